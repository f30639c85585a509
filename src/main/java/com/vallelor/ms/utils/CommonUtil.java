/*
 * Small helpers shared across screens: reading the customer-service number from the app's string
 * resources, reading the screen size, and the straight-line distance over the globe between two
 * latitude and longitude points.
 */
package com.vallelor.ms.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.vallelor.ms.R;

public class CommonUtil {

	/** The app's service keys; the customer-service number is an app setting. */
	public static class ThirdKey {
		private final String kefuphone;

		ThirdKey(String kefuphone) {
			this.kefuphone = kefuphone;
		}

		public String getKefuphone() {
			return kefuphone;
		}
	}

	public static ThirdKey getThirdKey(Context context) {
		// Each call builds a new holder from the string resource; nothing is cached.
		return new ThirdKey(context.getString(R.string.kefuphone));
	}

	/** The screen's width and height in pixels. */
	public static int[] getDeviceWH(Activity activity) {
		// getMetrics fills the object passed in, so the width and height are read back from it
		// afterwards.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/** The great-circle distance in km between two points, each given as latitude, longitude. */
	public static double GetShortDistance(double lat1, double lon1, double lat2, double lon2) {
		// Haversine form with an earth radius of 6371 km. Worked numbers, as the adapter tests
		// show: 39.90,116.40 to 31.23,121.47 gives about 1067 km, and two equal points give a = 0
		// and so 0 km.
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
