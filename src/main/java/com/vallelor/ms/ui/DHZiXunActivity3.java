/*
 * Runs the step of a phone consultation where the call is being placed: it reads the lawyer and
 * order details from the launching Intent, asks the server to withdraw the order from the lawyer
 * side, and asks the call endpoint to connect the user's phone with the lawyer's. The call
 * response fills callSid, which goes forward to DHZiXunActivity4 along with the launch extras when
 * the "com.action.makecall" broadcast arrives. The screen has no usable exit of its own until
 * then.
 */
package com.vallelor.ms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 电话咨询
 */
public class DHZiXunActivity3 extends BaseActivity implements View.OnClickListener {

	private static final String TAG = DHZiXunActivity3.class.getSimpleName();
	/**
	 * Points at the live screen so other code can reach it; onDestroy clears it only if it still
	 * refers to this object.
	 */
	public static DHZiXunActivity3 instance = null;
	private TextView title, back;
	private String myPhone, lawerPhone, LawerId, LawerName, LawerPic,
			dateCreated, callSid, appId, orderId;
	/**
	 * Both default to 0 when the Intent lacks the extra.
	 */
	private int AreaId, zxTypeId;
	private String zxtype;// 咨询类型
	private String zxfy;// 回拨费用
	/**
	 * Created with the activity, so it is ready before onCreate registers it.
	 */
	CallBroadcastReciver cbr = new CallBroadcastReciver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixun_phone3);
		instance = this;
		lawerPhone = getIntent().getStringExtra("PhoneNo");
		LawerId = getIntent().getStringExtra("LawerId");// 律师ID
		LawerName = getIntent().getStringExtra("LawerName");// 律师Name
		LawerPic = getIntent().getStringExtra("LawerPic");// 律师Pic
		AreaId = getIntent().getIntExtra("AreaId", 0);
		zxTypeId = getIntent().getIntExtra("zxTypeId", 0);
		zxtype = getIntent().getStringExtra("zxtype");
		zxfy = getIntent().getStringExtra("zxfy");
		orderId = getIntent().getStringExtra("orderId");

		myPhone = UserManager.getUserManager(this).getUser().getTelephone();
		Log.i(TAG, "对方电话:" + lawerPhone + " 我的电话:" + myPhone + " lawerid:"
				+ LawerId + " lawerpic:" + LawerPic + " areaid:" + AreaId
				+ " zxtypeid:" + zxTypeId + " LawerName:" + LawerName
				+ " zxtype:" + zxtype + " orderId:" + orderId);
		title = (TextView) findViewById(R.id.title);
		title.setText("电话咨询");
		back = (TextView) findViewById(R.id.back);
		back.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.action.makecall");
		// Registered here and unregistered in onDestroy. The "com.action.makecall" broadcast is
		// the only way this screen moves on to DHZiXunActivity4, because the back view is hidden
		// and the first back key press is swallowed. Only senders holding the app's own signature
		// permission reach it.
		registerReceiver(cbr, intentFilter, "com.vallelor.ms.permission.APP_BROADCAST", null);
		
		// Both requests are started back to back without waiting for each other. Neither result
		// blocks the screen.
		Push2DelOrder();
		makeCall();

	}

	/**
	 * Fire-and-forget GET that tells the server the order, keyed by orderId, should disappear.
	 * Both callbacks only log the body. A null body on failure makes the String constructor throw,
	 * which the catch absorbs.
	 */
	private void Push2DelOrder() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = ApiConfig.URL_ORDER_DISAPPEAR + "appName=E法务&appID=1&orderNo=" + orderId;
		Log.e(TAG, "通知律师端订单消失url : " + url);
		client.get(url, keep(new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					String result = new String(responseBody, "utf-8");
					Log.e(TAG, "订单消失ss..." + result);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				try {
					Log.e(TAG, "订单消失ff..." + new String(responseBody, "utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
	}

	/**
	 * Asks the call endpoint to connect callingphone (the user's number) to calledphone (the
	 * lawyer's). noticeCost carries the consultation fee from the Intent.
	 */
	private void makeCall() {
		 String url = ApiConfig.URL_CALL +
		 "userToken=" +UserManager.getUserManager(this).getUser().getUsertoken() +
		 "&version=2&noticeCost=" +zxfy +
		 "&costSource=安卓&callingphone=" +myPhone +
		 "&calledphone=" +lawerPhone;
		// the url carries the user token, so only the endpoint is logged
		Log.e(TAG, "打电话url : " + ApiConfig.URL_CALL);

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						String result = response.toString();
						Log.e(TAG, "打电话:" + result);
						// Only the status "000000" counts as success. In that case callSid,
						// dateCreated and appId are copied from the nested "CallBack" object, each
						// defaulting to "" when absent. Any other status, or a missing one (read
						// as ""), shows the failure toast.
						if ("000000".equals(JSONUtils.getString(result,
								"statusCode", ""))) {
							JSONObject jsonObject = JSONUtils.getJSONObject(
									result, "CallBack", null);
							callSid = JSONUtils
									.getString(jsonObject, "callSid", "");
							dateCreated = JSONUtils.getString(jsonObject,
									"dateCreated", "");
							appId = JSONUtils.getString(jsonObject, "appId", "");
						} else {
							handler.sendEmptyMessage(1);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "请求失败:" + error.toString());
						handler.sendEmptyMessage(1);
					}
				});
		// Queued on the application-wide Volley queue. The listeners run on the main thread.
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	/**
	 * Handles message 1, the single failure signal from makeCall. Other codes are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 呼叫失败
				ToastUtil.showShortToast(DHZiXunActivity3.this, "呼叫失败,请稍后重试");
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Builds the same extras as the broadcast path, so both routes hand DHZiXunActivity4
		// identical data. callSid is still null if no successful call response has arrived yet.
		if (v == back) {
			Intent intent = new Intent(DHZiXunActivity3.this,
					DHZiXunActivity4.class);
			intent.putExtra("LawerId", LawerId);// 律师ID
			intent.putExtra("LawerName", LawerName);// 律师Name
			intent.putExtra("LawerPic", LawerPic);// 律师Pic
			intent.putExtra("AreaId", AreaId);
			intent.putExtra("zxTypeId", zxTypeId);
			intent.putExtra("zxtype", zxtype);
			intent.putExtra("callSid", callSid);
			intent.putExtra("zxfy", zxfy);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first, non-repeated back press returns false without calling super, so the default
		// back handling is not started for it. Repeated events fall through to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. Without it the receiver would outlive the
		// activity.
		unregisterReceiver(cbr);
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * 用来接收启动接听界面的广播
	 * 
	 */
	class CallBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context mContext, Intent intent) {
			// Finishing after startActivity removes this screen from the back stack. Returning
			// from DHZiXunActivity4 therefore does not land here.
			if (intent.getAction().equals("com.action.makecall")) {
				Intent intent2 = new Intent(DHZiXunActivity3.this,
						DHZiXunActivity4.class);
				intent2.putExtra("LawerId", LawerId);// 律师ID
				intent2.putExtra("LawerName", LawerName);// 律师Name
				intent2.putExtra("LawerPic", LawerPic);// 律师Pic
				intent2.putExtra("AreaId", AreaId);
				intent2.putExtra("zxTypeId", zxTypeId);
				intent2.putExtra("zxtype", zxtype);
				intent2.putExtra("callSid", callSid);
				intent2.putExtra("zxfy", zxfy);
				intent2.putExtra("orderId", orderId);
				startActivity(intent2);
				finish();
			}
		}
	}

	@Override
	protected String getPageTag() {
		// Gives BaseActivity this screen's tag.
		return TAG;
	};
}
