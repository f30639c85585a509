package com.vallelor.ms;

import android.app.Application;
import android.widget.FrameLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app: holds the Volley queue every screen posts to and starts the image loader.
 */
public class TieXueAndroidApplication extends Application {
	private static TieXueAndroidApplication instance;
	public RequestQueue mQueue;
	/** The share view, inflated once by the menu and reused. */
	public static FrameLayout pop_window_share_view;

	public static TieXueAndroidApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mQueue = Volley.newRequestQueue(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
