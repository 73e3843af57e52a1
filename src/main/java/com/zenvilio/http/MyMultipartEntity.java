/*
 * Wraps the stream handed to writeTo so that every byte the multipart body writes is counted, and
 * reports the running total to a ProgressListener. The counter lives in the wrapper created by
 * each writeTo call, so writing the same entity again starts again from zero.
 */
package com.zenvilio.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 上传时报告已写出字节数的 MultipartEntity
 */
public class MyMultipartEntity extends MultipartEntity {
	private ProgressListener listener;

	public MyMultipartEntity(HttpMultipartMode mode, ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	public void setPropressListener(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new FilterOutputStream(outstream) {
			private long transferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				transferred += len;
				// Reports the running total, not len: writes of 4096 and then 100 bytes report
				// 4096 and then 4196.
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				listener.transferred(++transferred);
			}
		});
	}

	public interface ProgressListener {
		void transferred(long num);
	}
}
