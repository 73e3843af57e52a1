/*
 * Provides HTTP plumbing in three styles. commons-httpclient GetMethod is used for the sound
 * download, Apache HttpComponents DefaultHttpClient for multipart uploads that report progress,
 * and HttpURLConnection for simple GETs. A caller first takes an endpoint-specific HttpPost from
 * one of the getHttppost factories, then passes it to an upload method. The upload method attaches
 * the multipart body and a client_tag header and returns the raw response text. Connect timeouts
 * are 30 seconds everywhere. Read timeouts are 2 minutes for GetMethod and 30 seconds for URL
 * connections.
 */
package com.zenvilio.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * <b>功能：</b>HttpHelper<br>
 * <p>
 * <b>用途：</b>Http请求帮助类<br>
 * 
 */
public class HttpHelper {
	/**
	 * Read timeout for HttpURLConnection reads: 30 * 1000 = 30000 ms.
	 */
	private static final int REQUEST_TIMEOUT = 30 * 1000;
	/**
	 * Socket timeout for GetMethod reads: 2 * 60 * 1000 = 120000 ms.
	 */
	private static final int SO_TIMEOUT = 2 * 60 * 1000;
	private static final String CHARSET = "UTF-8";
	/**
	 * Connect timeout shared by the commons client and the URL connections.
	 */
	public static final int TIME_OUT_MILL = 30 * 1000;

	public static HttpClient getHttpClient() {
		
		// A new client is created per call, so no connection pool is shared between downloads.
		HttpClient httpclient = new HttpClient();
		httpclient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(TIME_OUT_MILL);
		return httpclient;
	}
	
	public static GetMethod getMethod(String url) {
		GetMethod gm = new GetMethod(url);
		gm.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET,
				"utf-8");
		gm.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, SO_TIMEOUT);
		// Attaches the library's default retry handler, so transient I/O failures on this GET may
		// be retried before executeMethod throws.
		gm.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler());
		return gm;
	}

	/**
	 * 上传图片参数的设置
	 * 
	 * @return
	 */
	public HttpPost getHttppost() {
		// Each factory returns a fresh HttpPost bound to one UrlConstont endpoint. It carries no
		// body until an upload method sets the entity.
		HttpPost httppost = new HttpPost(UrlConstont.YIREN_UPIMAGE);
		httppost.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
		return httppost;
	}
	/**
	 * 上传头像参数的设置
	 * @return
	 */
	public HttpPost getHttppostHead() {
		HttpPost httppost = new HttpPost(UrlConstont.YIREN_UPHEAD);
		httppost.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
		return httppost;
	}
	/**
	 * 修改资料上传参数的设置
	 * @return
	 */
	public HttpPost getHttppostdatum() {
		HttpPost httppost = new HttpPost(UrlConstont.YIREN_UPDATE_DATUM);
		httppost.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
		return httppost;
	}
	/**
	 * 上传声音参数的设置
	 * @return
	 */
	public HttpPost getMp3Httppost() {
		HttpPost httppost = new HttpPost(UrlConstont.YIREN_UPMP3);
		httppost.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
		return httppost;
	}
	
    public String uploadtoMP3(String isEnd,String uid, String qid, File filePath, String from, MyMultipartEntity.ProgressListener progressListener,HttpPost httppost)
            throws ClientProtocolException, IOException {
        // Logging dereferences filePath first, so a null file throws here before any request is
        // made.
        Log.e("上传参数", "isEnd=="+isEnd+"uid=="+uid + ",qid=="+qid+",filepath=="+filePath.getAbsolutePath());
        DefaultHttpClient httpclient = new DefaultHttpClient();
        FileBody filebody = new FileBody(filePath, "image/jpeg");
        // The progress listener is given to the entity both at construction and through the
        // setter.
        MyMultipartEntity entity = new MyMultipartEntity(null, progressListener);
        entity.setPropressListener(progressListener);
        // Parts are the file, declared as image/jpeg, plus uid, qid and isEnd as UTF-8 text
        // fields.
        entity.addPart("msgImgFile", filebody);
        entity.addPart("uid", new StringBody(uid, Charset.forName("UTF-8")));
        entity.addPart("qid", new StringBody(qid, Charset.forName("UTF-8")));
        entity.addPart("isEnd", new StringBody(isEnd, Charset.forName("UTF-8")));
        httppost.setEntity(entity);
        // Every upload sends the header client_tag=0.
        httppost.setHeader("client_tag", "0");
        HttpResponse response = httpclient.execute(httppost);
        // The body is read in full before the status is checked, and it is returned for any
        // status. Callers must therefore parse error bodies too.
        String responseContent = EntityUtils.toString(response.getEntity());
        int statusCode = response.getStatusLine().getStatusCode();
        if (HttpStatus.SC_OK == statusCode) {
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                httpEntity.consumeContent();
            }
        }
        return responseContent;
    }
    
    /**
     * Same flow as uploadtoMP3, but the text parts are uid and type.
     */
    public String uploadNewto(String uid, String type, String token, File filePath, String from, MyMultipartEntity.ProgressListener progressListener,HttpPost httppost)
            throws ClientProtocolException, IOException {
        Log.e("上传参数", "uid=="+uid + ",filepath=="+filePath.getAbsolutePath());
        DefaultHttpClient httpclient = new DefaultHttpClient();
        FileBody filebody = new FileBody(filePath, "image/jpeg");
        MyMultipartEntity entity = new MyMultipartEntity(null, progressListener);
        entity.setPropressListener(progressListener);
        entity.addPart("msgImgFile", filebody);
        entity.addPart("uid", new StringBody(uid, Charset.forName("UTF-8")));
        entity.addPart("type", new StringBody(type, Charset.forName("UTF-8")));
        httppost.setEntity(entity);
        httppost.setHeader("client_tag", "0");
        HttpResponse response = httpclient.execute(httppost);
        String responseContent = EntityUtils.toString(response.getEntity());
        int statusCode = response.getStatusLine().getStatusCode();
        if (HttpStatus.SC_OK == statusCode) {
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                httpEntity.consumeContent();
            }
        }
        return responseContent;
    }
    /**
     * Minimal upload variant: only the file and uid are sent as parts.
     */
    public String uploadNewto(String uid,  String token, File filePath, String from, MyMultipartEntity.ProgressListener progressListener,HttpPost httppost)
            throws ClientProtocolException, IOException {
        Log.e("上传参数", "uid=="+uid + ",filepath=="+filePath.getAbsolutePath());
        DefaultHttpClient httpclient = new DefaultHttpClient();
        FileBody filebody = new FileBody(filePath, "image/jpeg");
        MyMultipartEntity entity = new MyMultipartEntity(null, progressListener);
        entity.setPropressListener(progressListener);
        entity.addPart("msgImgFile", filebody);
        entity.addPart("uid", new StringBody(uid, Charset.forName("UTF-8")));
        httppost.setEntity(entity);
        httppost.setHeader("client_tag", "0");
        HttpResponse response = httpclient.execute(httppost);
        String responseContent = EntityUtils.toString(response.getEntity());
        int statusCode = response.getStatusLine().getStatusCode();
        if (HttpStatus.SC_OK == statusCode) {
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                httpEntity.consumeContent();
            }
        }
        return responseContent;
    }
	
	public GetMethod downloadTo(String uid, String id) {
		GetMethod gm = null;
		try {
			HttpClient httpclient = getHttpClient();
			// id is appended unencoded as the qid query value and also sent as an "id" header. For
			// example, id "42" gives the download endpoint plus "?qid=42".
			String url = UrlConstont.YIREN_MP3DOWNLOAD + "?qid=" + id;
			gm = getMethod(url);
			gm.setRequestHeader("id", id);
			int statusCode = httpclient.executeMethod(gm);
			Log.e("statusCode", String.valueOf(statusCode));
			// On 200 the method comes back with its response unread. The caller must consume the
			// stream and call releaseConnection.
			if (statusCode == HttpStatus.SC_OK) {
				Header hd = gm.getResponseHeader("code");
				// The "code" response header is only logged, as "" when absent.
				String code = hd == null ? "" : hd.getValue();
				Log.e("code", code);

			} else {
				// Any other status, or an IOException, releases the connection and returns null,
				// so null means failure.
				gm.releaseConnection();
				gm = null;
			}

		} catch (IOException e) {

			e.printStackTrace();
			if (gm != null) {
				gm.releaseConnection();
			}
			gm = null;
		}
		return gm;
	}
	
	/**
	 * getResponseCode sends the request. A connection is returned only on 200, still open for the
	 * caller to read and disconnect; otherwise null.
	 */
	public static HttpURLConnection getHttpUrlConn(String path) throws Exception {
		HttpURLConnection conn = null;
		URL url = null;
		url = new URL(path);
		conn=(HttpURLConnection) url.openConnection();
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		// Sets a process-wide system property, which affects every later HttpURLConnection in the
		// app, not just this one.
		System.setProperty("http.keepAlive", "false"); 
		conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setConnectTimeout(TIME_OUT_MILL);
		conn.setReadTimeout(REQUEST_TIMEOUT);
		if(conn.getResponseCode()!=HttpStatus.SC_OK){
			conn.disconnect();
			conn=null;
		}
		return conn;
	}
	
	/**
	 * 根据url从服务器上下载数据(通过HttpURLConnection)
	 * 
	 * @param url
	 */
	public static String getHttpUrlConnData(String url) throws Exception {
		// Stays "" unless the status is 200, so a non-200 reply looks the same as an empty body.
		// Connection exceptions propagate to the caller.
		String result = "";
		URL realUrl;

		HttpURLConnection conn = null;
		InputStream is = null;
		ByteArrayOutputStream dis = null;
		realUrl = new URL(url);
		// 打开连接
		conn = (HttpURLConnection) realUrl.openConnection();
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		System.setProperty("http.keepAlive", "false");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setDoInput(true);
		conn.setConnectTimeout(TIME_OUT_MILL);
		conn.setReadTimeout(REQUEST_TIMEOUT);
		try {
			int code = conn.getResponseCode();
			if (code == HttpStatus.SC_OK) {
				is = conn.getInputStream();
				dis = new ByteArrayOutputStream();
				// 缓存
				byte[] buff = new byte[1024];
				// Reads in 1024-byte chunks until read returns -1.
				int realRead = 0;
				while ((realRead = is.read(buff)) != -1) {
					dis.write(buff, 0, realRead);
				}
				// Decoding happens once over all collected bytes, so a UTF-8 character split
				// across chunk boundaries is still decoded correctly. Surrounding whitespace is
				// trimmed.
				result = new String(dis.toByteArray(), "UTF-8").trim();

			}
		} finally {
			// The finally block runs on success and on exceptions, closing both streams and then
			// the connection.
			if (is != null)
				is.close();
			if (dis != null)
				dis.close();
			if (conn != null)
				conn.disconnect();
		}
		return result;
	}
}
