/*
 * Checks that user name and password are filled in, posts them with AsyncHttpClient and handles
 * the answer in loginHandler. On ret 0 it parses the content field into a User, stores it through
 * UserManager, sends the reload broadcast and finishes. On any other ret it shows the server's
 * msg. A network failure or a parse error each ends in a short toast.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallelor.ms.R;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Logs in with user name and password. The server answers the user, which is stored; the
 * "cn.abel.action.broadcast" broadcast then tells the menu to reload.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "UserLoginActivity";
	private EditText userNameEdit, passwordEdit;
	private TextView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		((TextView) findViewById(R.id.title)).setText("用户登录");
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		userNameEdit = (EditText) findViewById(R.id.et_username);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
			return;
		}
		// The name is trimmed but the password is not, so spaces in a password are sent as typed.
		String userName = userNameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		// An empty field stops here with a toast, and no request is sent.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			ToastUtil.showShortToast(this, "用户名和密码不能为空");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("UserName", userName);
		params.put("PassWord", password);
		// Each tap makes a new client, so tapping twice sends two requests, both answered through
		// the same handler.
		new AsyncHttpClient().post(ApiConfig.URL_USER_LOGIN, params, loginHandler);
	}

	/** Kept in a field: the client holds its handler only weakly while the answer is on its way. */
	private final AsyncHttpResponseHandler loginHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				String result = new String(responseBody, "utf-8");
				// Only a ret read as the text "0" counts as success; anything else takes the error
				// branch.
				if ("0".equals(JSONUtils.getString(result, "ret", ""))) {
					User user = JSON.parseObject(JSONUtils.getString(result, "content", ""), User.class);
					UserManager.getUserManager(UserLoginActivity.this).storeUser(user);
					// The broadcast is sent after storeUser, so the menu finds the new user when
					// it reloads.
					sendBroadcast(new Intent("cn.abel.action.broadcast"));
					finish();
				} else {
					ToastUtil.showShortToast(UserLoginActivity.this, JSONUtils.getString(result, "msg", "登录失败"));
				}
			} catch (Exception e) {
				// Undecodable bytes or JSON that fastjson cannot parse land here with a generic
				// toast, and the screen stays open.
				e.printStackTrace();
				ToastUtil.showShortToast(UserLoginActivity.this, "登录失败");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Called for connection errors and for non-2xx status codes, so a server error also
			// shows this toast.
			ToastUtil.showShortToast(UserLoginActivity.this, "服务器连接失败！");
		}
	};

	@Override
	protected String getPageTag() {
		return TAG;
	}
}
