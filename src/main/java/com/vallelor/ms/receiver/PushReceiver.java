/*
 * Reads the push's JSON extra and, only when its PushType is "2", rebroadcasts the intent's extras
 * under the "QDLawerBroadcast" action. All other pushes are dropped.
 */
package com.vallelor.ms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.vallelor.ms.utils.JSONUtils;

/**
 * Hears the push service's notifications. A lawyer's push (PushType "2": a lawyer took the
 * order) goes on, with its extras, as the "QDLawerBroadcast" broadcast the waiting screen hears.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		if ("2".equals(JSONUtils.getString(extra, "PushType", ""))) {
			Intent lawyer = new Intent("QDLawerBroadcast");
			// All extras are copied, so the receiver of QDLawerBroadcast reads the same keys the
			// push delivered.
			lawyer.putExtras(intent.getExtras());
			context.sendBroadcast(lawyer);
		}
	}
}
