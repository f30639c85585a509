/*
 * Sends blocking HTTP POSTs and returns the answer body as UTF-8 text. The form overload
 * URL-encodes name=value pairs joined by &. The picture overload writes each pair as a multipart
 * part, then the bitmap as a JPEG file part, then the closing boundary. Both hand their bytes to
 * send, which writes them, reads the body and always disconnects.
 */
package com.vallelor.ms.commontools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Blocking HTTP posts; callers run them off the main thread. Each returns the answer's body.
 */
public class MyPostTool {
	/**
	 * Fixed multipart separator shared by the body and its Content-Type header; each part starts
	 * with -- followed by this text.
	 */
	private static final String BOUNDARY = "----MyPostToolBoundary";

	/** Posts the pairs as a form. */
	public String post(String url, List<NameValuePair> pairs) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : pairs) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "utf-8")).append('=');
			// A null value sends the name with an empty value, as in a=1&b=.
			if (pair.getValue() != null) {
				form.append(URLEncoder.encode(pair.getValue(), "utf-8"));
			}
		}
		return send(url, "application/x-www-form-urlencoded", form.toString().getBytes("utf-8"));
	}

	/** Posts the pairs and the picture, as JPEG, in one multipart form. */
	public String post(String url, List<NameValuePair> pairs, Bitmap picture, String fileName)
			throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (NameValuePair pair : pairs) {
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
					+ "\"\r\n\r\n" + (pair.getValue() == null ? "" : pair.getValue()) + "\r\n").getBytes("utf-8"));
		}
		body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ (fileName == null ? "picture.jpg" : fileName) + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("utf-8"));
		// A quality-90 JPEG is written straight into the body, between the part header and the
		// closing boundary.
		picture.compress(Bitmap.CompressFormat.JPEG, 90, body);
		body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("utf-8"));
		return send(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
	}

	private String send(String url, String contentType, byte[] body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			// Codes of 400 and up are read from the error stream, so an error answer's body is
			// returned rather than thrown.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// getErrorStream can be null when there is no body, and the result is then an empty
			// string.
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			return answer.toString("utf-8");
		} finally {
			connection.disconnect();
		}
	}
}
