/*
 * A Volley string request that always decodes the body as UTF-8 and still builds cache entries
 * from the response headers.
 */
package android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;

/**
 * 按 UTF-8 解析返回内容的 StringRequest
 */
public class StringRequestChina extends StringRequest {

	public StringRequestChina(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Without this override, StringRequest takes the charset from Content-Type and falls back
		// to ISO-8859-1, which garbles Chinese text sent without a charset.
		return Response.success(new String(response.data, Charset.forName("UTF-8")), HttpHeaderParser.parseCacheHeaders(response));
	}
}
