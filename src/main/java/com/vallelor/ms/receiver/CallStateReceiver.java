/*
 * Turns a phone-state broadcast whose state is ringing into the app's own "com.action.makecall"
 * broadcast. Idle and off-hook states are ignored.
 */
package com.vallelor.ms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Hears the phone's call state. When a call rings in, which is the consultation's call back, it
 * sends "com.action.makecall" so the call screen moves on.
 */
public class CallStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
			context.sendBroadcast(new Intent("com.action.makecall"));
		}
	}
}
