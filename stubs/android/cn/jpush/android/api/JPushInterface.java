// Stand-in for the push service SDK (see README, Stand-ins).
package cn.jpush.android.api;

/**
 * Stand-in for the push service SDK (the push service is not part of this app): only the names
 * of the broadcast that delivers a notification and of its extras, as the app reads them.
 */
public class JPushInterface {
	/** Action of the broadcast the push service sends when a notification arrives. */
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	/** The notification's own data, as JSON text. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
