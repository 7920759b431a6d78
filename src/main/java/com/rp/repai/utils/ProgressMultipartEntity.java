/*
 * Wraps the stream that the superclass writes to in a counting filter. Every byte of the body,
 * boundaries and part headers included, passes the counter, and the running total goes to the
 * callback.
 */
package com.rp.repai.utils;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart body that reports, after each write, the number of bytes written so far.
 */
public class ProgressMultipartEntity extends MultipartEntity {

	private final LongCallback callback;

	public ProgressMultipartEntity(LongCallback callback) {
		this.callback = callback;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new FilterOutputStream(out) {
			// The filter is new on each writeTo call, so the count restarts at 0 every time the
			// body is written.
			long written;

			// Overridden because FilterOutputStream's default splits an array into single-byte
			// writes. Forwarding the whole chunk gives one write and one callback per chunk.
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				written += len;
				callback.onUpdate(written);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				written++;
				callback.onUpdate(written);
			}
		});
	}
}
