/*
 * Lets the user appeal a consultation order for a refund. It reads the order, lawyer and rating
 * details from the launching Intent and shows four reason radio buttons and a free-text box. On
 * submit, it posts everything as one form request from a background thread. The worker thread
 * reports the outcome only by sending message 2 for success or 3 for failure to the handler, which
 * shows a dialog or toast on the main thread. initData runs in onCreate before any tap can submit,
 * so the request fields are filled first.
 */
package com.vallelor.ms.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.commontools.MyPostTool;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShenSuActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = "ShenSuActivity";
	private TextView title, back;
	private Button btn_shensu;
	private EditText et_shensu;
	private User user;
	private RadioButton radio0,radio1,radio2,radio3;
	
	private String LawyerID,LawerName,LawerPic,areaID,orderId,CategoryID,zxtype,zxfy,callSid,OrderContent,servicegrade,specialtygrade,questiongrade,commendSum;
	/**
	 * Reason code sent as ComplaintStatus, from 0 to 3 by the checked radio button. When no button
	 * is checked it keeps its last value, which starts at 0.
	 */
	private int shensuReason = 0;//申诉理由

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shensu);
        initData();
        initView();
	}

	/**
	 * Copies every extra once at creation. getStringExtra yields null for any key the caller did
	 * not supply, and such nulls go into the request pairs as they are.
	 */
	private void initData() {
	    user = UserManager.getUserManager(ShenSuActivity.this).getUser();
		LawyerID = getIntent().getStringExtra("LawerId");
		LawerName = getIntent().getStringExtra("LawerName");
		LawerPic = getIntent().getStringExtra("LawerPic");
		areaID = getIntent().getStringExtra("AreaId");
        orderId = getIntent().getStringExtra("orderId");
        CategoryID = getIntent().getStringExtra("zxTypeId");
        zxtype = getIntent().getStringExtra("zxtype");
        zxfy = getIntent().getStringExtra("zxfy");
        callSid = getIntent().getStringExtra("callSid");
        OrderContent = getIntent().getStringExtra("OrderContent");
        servicegrade = getIntent().getStringExtra("servicegrade");
		specialtygrade = getIntent().getStringExtra("specialtygrade");
		questiongrade = getIntent().getStringExtra("questiongrade");
		commendSum = getIntent().getStringExtra("commendSum");
		
	}

	private void initView() {
		this.title = (TextView)findViewById(R.id.title);
		title.setText("申诉退款");
		this.back = (TextView)findViewById(R.id.back);
		back.setOnClickListener(this);
		this.radio0 = (RadioButton)findViewById(R.id.radio0);
		this.radio1 = (RadioButton)findViewById(R.id.radio1);
		this.radio2 = (RadioButton)findViewById(R.id.radio2);
		this.radio3 = (RadioButton)findViewById(R.id.radio3);
		this.et_shensu = (EditText)findViewById(R.id.et_shensu);
		this.btn_shensu = (Button)findViewById(R.id.btn_shensu);
		btn_shensu.setOnClickListener(this);
	}

	 

	@Override
	public void onClick(View v) {
		if(v == back){
			finish();
		}else if(v == btn_shensu){
			// The first checked button in this order sets the code. For example, with radio2
			// checked the request carries ComplaintStatus "2".
			if(radio0.isChecked()){
				shensuReason = 0;
			}else if(radio1.isChecked()){
				shensuReason = 1;
			}else if(radio2.isChecked()){
				shensuReason = 2;
			}else if(radio3.isChecked()){
				shensuReason = 3;
			}
			ShenSu();
		}
		
	}
	
	 
	/**
	 * Starts a new thread for the post, since blocking network I/O must stay off Android's main
	 * thread. Each tap starts another thread, so repeated taps send repeated requests.
	 */
	private void ShenSu() {
		new Thread(){

			@Override
			public void run() {
				try {

					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("userid", user.getUserID()));
					pairs.add(new BasicNameValuePair("userName", user.getUserName()));
					pairs.add(new BasicNameValuePair("areaID", areaID));
					pairs.add(new BasicNameValuePair("LawyerID", LawyerID));
					pairs.add(new BasicNameValuePair("LawyerName",LawerName));
					pairs.add(new BasicNameValuePair("CategoryID",CategoryID));
					pairs.add(new BasicNameValuePair("callSid",callSid));
					
					pairs.add(new BasicNameValuePair("servicegrade",servicegrade));
					pairs.add(new BasicNameValuePair("specialtygrade",specialtygrade));
					pairs.add(new BasicNameValuePair("questiongrade",questiongrade));
					pairs.add(new BasicNameValuePair("commendSum",commendSum));
					pairs.add(new BasicNameValuePair("version","2"));
					pairs.add(new BasicNameValuePair("OrderContent",OrderContent));
					
					pairs.add(new BasicNameValuePair("OrderID",orderId));
					pairs.add(new BasicNameValuePair("ComplaintStatus",shensuReason + ""));
					pairs.add(new BasicNameValuePair("ComplaintCause",et_shensu.getText().toString()));
					
					MyPostTool tool = new MyPostTool();
					String result = tool.post(ApiConfig.URL_PHONEZX_PJ, pairs);
					Log.e(TAG, "申诉退款:" + result);
					// Only a "ret" value of exactly "0" counts as success. Any other value leads
					// to the failure toast.
					if ("0".equals(JSONUtils.getString(result, "ret", ""))) {
						handler.sendEmptyMessage(2);
					}
					else {
						handler.sendEmptyMessage(3);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
			}
			
		}.start();
		
	}
	
	
	/**
	 * A Handler built with no arguments binds to the looper of the thread creating the activity,
	 * which is the main thread. That is why these branches can build dialogs and toasts although
	 * the messages come from the worker thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:  //成功
				DialogAlert dialog = new DialogAlert(ShenSuActivity.this, "申诉退款请求成功", "我们会尽快为您处理,审核完成后退款至余额");
				// Moving on happens only when the success dialog is cancelled, so the user stays
				// on this screen until then.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						// Forwards only the lawyer name and picture, consultation type and fee,
						// call and order IDs. The ratings, content and complaint reason are not
						// passed on.
						Intent intent = new Intent(ShenSuActivity.this, DHZiXunActivity5.class);
						intent.putExtra("LawerName", LawerName);
						intent.putExtra("LawerPic", LawerPic);
						intent.putExtra("zxtype", zxtype);
						intent.putExtra("callSid", callSid);
						intent.putExtra("zxfy", zxfy);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
						// Closes the earlier screen through its static instance, while it is still
						// open, so going back from the new screen skips both it and this one.
						if (DHZiXunActivity4.instance != null) {
							DHZiXunActivity4.instance.finish();
						}
						ShenSuActivity.this.finish();
					}
				});
				dialog.show();
				break;
			case 3:  //失败
				ToastUtil.showShortToast(ShenSuActivity.this, "申诉失败,请稍后重试");
				break;
			default:
				break;
			}
		}
	};
	
	

	/**
	 * Gives the base activity the same tag used for logging here.
	 */
	@Override
	protected String getPageTag() {
		return TAG;
	}
}
