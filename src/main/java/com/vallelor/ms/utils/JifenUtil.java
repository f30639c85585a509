/*
 * Reports an action to the points service on a background thread, so callers on the main thread do
 * not block. The request is a single GET on the configured address with URL-encoded query values,
 * and the answer is never read.
 */
package com.vallelor.ms.utils;

import com.vallelor.ms.api.ApiConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Adds points to a user for an action; the server decides how many each type is worth.
 */
public class JifenUtil {

	public static void addJifen(final String type, final String userType, final String userID) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.URL_ADD_JIFEN
							+ "type=" + URLEncoder.encode(type, "utf-8") + "&userType="
							+ URLEncoder.encode(String.valueOf(userType), "utf-8") + "&userID="
							+ URLEncoder.encode(String.valueOf(userID), "utf-8")).openConnection();
					// Reading the status code is what sends the request and waits for the answer;
					// the body is ignored, and failures are only printed.
					connection.getResponseCode();
					connection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
