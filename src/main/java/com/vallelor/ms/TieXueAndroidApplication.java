/*
 * Sets up process-wide services when the app starts: onCreate records the one instance for
 * getInstance, builds the Volley request queue the screens share, and starts the image loader with
 * its default configuration. Every URL the queue sends first passes through encodeNonAscii, which
 * percent-encodes each non-ASCII character as UTF-8 and leaves the rest untouched.
 */
package com.vallelor.ms;

import android.app.Application;
import android.widget.FrameLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The app: holds the Volley queue every screen posts to and starts the image loader.
 */
public class TieXueAndroidApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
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
		// The HurlStack rewriter runs on each request's URL before the connection opens, so
		// callers may build URLs with raw non-ASCII text.
		mQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
			@Override
			public String rewriteUrl(String originalUrl) {
				return encodeNonAscii(originalUrl);
			}
		}));
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Percent-encodes the characters of a URL that are not ASCII, such as the Chinese words some
	 * requests carry in their query, as Android's own HTTP stack does and a plain Java one does not.
	 */
	static String encodeNonAscii(String url) {
		StringBuilder encoded = new StringBuilder();
		for (char c : url.toCharArray()) {
			try {
				// The URL is encoded one char at a time: 中 becomes %E4%B8%AD, while ASCII
				// characters, including any existing % escapes, are kept as they are.
				encoded.append(c < 0x80 ? String.valueOf(c) : URLEncoder.encode(String.valueOf(c), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this path is not expected to run.
				throw new IllegalStateException(e);
			}
		}
		return encoded.toString();
	}
}
