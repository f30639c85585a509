/*
 * Runs the screen shown after the consultation call, where the user rates the lawyer on three bars
 * and may write a comment. It can post that rating, open ShenSuActivity with the same data plus
 * the scores, or skip rating by submitting a call record. initData copies the Intent extras into
 * fields before initView uses LawerName and LawerPic. Every network result ends in the single
 * handler, which either moves on to DHZiXunActivity5 or stays for a retry.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.commontools.MyPostTool;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.JifenUtil;
import com.vallelor.ms.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 拨号返回界面
 */
public class DHZiXunActivity4 extends BaseActivity implements View.OnClickListener {
	private static final String TAG = DHZiXunActivity4.class.getSimpleName();
	/**
	 * Cleared in onDestroy only while it still points to this object.
	 */
	public static DHZiXunActivity4 instance = null;
	private TextView title, back;
	private ImageView iv_pic;
	private TextView tv_lawername;
	private RatingBar rb_fwtd, rb_zycd, rb_wdjj;
	private EditText et_pingjia;
	private Button btn_pingjia, btn_shensu, btn_next;
	private String zxtype, LawerName, LawerPic, LawyerID, callSid, zxfy,
			orderId;
	/**
	 * areaID and CategoryID come in as ints, defaulting to 0 when absent.
	 */
	private int areaID;
	private int CategoryID;
	private User user;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixun_phone4);
		instance = this;
		initData();
		initView();
	}

	private void initData() {
		user = UserManager.getUserManager(this).getUser();
		LawyerID = getIntent().getStringExtra("LawerId");
		LawerName = getIntent().getStringExtra("LawerName");
		LawerPic = getIntent().getStringExtra("LawerPic");
		zxtype = getIntent().getStringExtra("zxtype");
		areaID = getIntent().getIntExtra("AreaId", 0);
		CategoryID = getIntent().getIntExtra("zxTypeId", 0);
		callSid = getIntent().getStringExtra("callSid");
		zxfy = getIntent().getStringExtra("zxfy");
		orderId = getIntent().getStringExtra("orderId");
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("电话咨询");
		back = (TextView) findViewById(R.id.back);
		back.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_lawername = (TextView) findViewById(R.id.tv_lawername);
		tv_lawername.setText(LawerName + "律师");
		rb_fwtd = (RatingBar) findViewById(R.id.rb_fwtd);
		rb_zycd = (RatingBar) findViewById(R.id.rb_zycd);
		rb_wdjj = (RatingBar) findViewById(R.id.rb_wtjj);
		et_pingjia = (EditText) findViewById(R.id.et_pingjia);
		btn_shensu = (Button) findViewById(R.id.btn_shensu);
		btn_shensu.setOnClickListener(this);
		btn_pingjia = (Button) findViewById(R.id.btn_pingjia);
		btn_pingjia.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		// Caches the lawyer photo in memory and on disk. RGB_565 uses 2 bytes per pixel with no
		// alpha, and the image is not scaled.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE)
				.resetViewBeforeLoading(false).considerExifParams(false)
				.build();
		ImageLoader.getInstance().displayImage(LawerPic, iv_pic,options);
	}

	/**
	 * Hold the last scores read when the rating button was pressed. They stay 0 if ShenSuActivity
	 * is opened before any rating attempt.
	 */
	private int r_fwtd, r_zycd, r_wdjj;

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == btn_pingjia) {
			// The cast truncates, so a 2.5 rating becomes 2 and a 0.5 rating becomes 0. A 0
			// triggers the prompt.
			r_fwtd = (int) rb_fwtd.getRating();
			r_zycd = (int) rb_zycd.getRating();
			r_wdjj = (int) rb_wdjj.getRating();
			if (r_fwtd == 0 || r_zycd == 0 || r_wdjj == 0) {
				ToastUtil.showShortToast(this, "请给律师打分");
			} else {
				getPingjiaData();
			}
		} else if (v == btn_shensu) {
			Intent intent = new Intent(DHZiXunActivity4.this,ShenSuActivity.class);
			intent.putExtra("LawerId", LawyerID);
			intent.putExtra("LawerName", LawerName);
			intent.putExtra("LawerPic", LawerPic);
			// Unlike DHZiXunActivity3's handoff, AreaId and zxTypeId are passed on as strings
			// here.
			intent.putExtra("AreaId", areaID + "");
			intent.putExtra("orderId", orderId);
			intent.putExtra("zxTypeId", CategoryID + "");
			intent.putExtra("zxtype", zxtype);
			intent.putExtra("zxfy", zxfy);
			intent.putExtra("callSid", callSid);
			intent.putExtra("servicegrade", r_fwtd + "");
			intent.putExtra("specialtygrade", r_zycd + "");
			intent.putExtra("questiongrade", r_wdjj + "");
			// The ints are added before concatenation, so scores 4, 5 and 3 give "12", not "453".
			intent.putExtra("commendSum", r_fwtd + r_zycd + r_wdjj + "");
			intent.putExtra("OrderContent", et_pingjia.getText().toString());
			startActivity(intent);
		} else if (v == btn_next) {
			getPhoneRecordData();
		}
	}

	/**
	 * MyPostTool.post returns its result synchronously, so the request runs on a new thread. The
	 * outcome goes back through the handler as message 2 when "ret" is "0", or message 3 on any
	 * other value or exception.
	 */
	private void getPingjiaData() {
		new Thread() {
			public void run() {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("userid", user.getUserID()));// 用户ID
					pairs.add(new BasicNameValuePair("userName", user
							.getUserName()));// 用户名
					pairs.add(new BasicNameValuePair("areaID", areaID + ""));// 省市县ID
					pairs.add(new BasicNameValuePair("LawyerID", LawyerID));// 律师ID
					pairs.add(new BasicNameValuePair("LawyerName", LawerName));// 律师名称
					pairs.add(new BasicNameValuePair("CategoryID", CategoryID
							+ ""));// 案件分类ID
					pairs.add(new BasicNameValuePair("callSid", callSid));// 编号
					pairs.add(new BasicNameValuePair("servicegrade", r_fwtd
							+ ""));// 服务态度
					pairs.add(new BasicNameValuePair("specialtygrade", r_zycd
							+ ""));// 专业程度
					pairs.add(new BasicNameValuePair("questiongrade", r_wdjj
							+ ""));// 问题解决
					pairs.add(new BasicNameValuePair("commendSum", String
							.valueOf(r_fwtd + r_zycd + r_wdjj)));// 评论订单总分数

					// Order feedback is sent with ComplaintStatus and ComplaintCause empty. The
					// complaint path goes through ShenSuActivity instead.
					pairs.add(new BasicNameValuePair("version", "2"));
					pairs.add(new BasicNameValuePair("OrderContent", et_pingjia
							.getText().toString()));// 评论订单内容
					pairs.add(new BasicNameValuePair("OrderID", orderId));// 服务订单编号
					pairs.add(new BasicNameValuePair("ComplaintStatus", ""));// 投诉状态
					pairs.add(new BasicNameValuePair("ComplaintCause", ""));// 投诉原因
					MyPostTool tool = new MyPostTool();
					String result = tool.post(ApiConfig.URL_PHONEZX_PJ, pairs);
					Log.e(TAG, "电话评价:" + result);
					if ("0".equals(JSONUtils.getString(result, "ret", ""))) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
			};
		}.start();
	}

	/**
	 * Submits the call record without a rating. "ret" of "0" posts message 0, and any other value
	 * or a Volley error posts 1. The handler treats both codes alike, so this button always moves
	 * on.
	 */
	private void getPhoneRecordData() {
		String url = ApiConfig.URL_PHONEZX_RECORD + "UserID="
				+ user.getUserID() + "&areaID=" + areaID + "&LawyerID="
				+ LawyerID + "&CategoryID=" + CategoryID + "&callSid="
				+ callSid;

		Log.i(TAG, "电话记录url:" + url);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						String result = response.toString();
						Log.i(TAG, "提交电话记录:" + result);
						if ("0".equals(JSONUtils.getString(response, "ret", ""))) {
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "电话记录请求失败:" + error.toString());
						handler.sendEmptyMessage(1);
					}
				});
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	/**
	 * Each message builds the DHZiXunActivity5 Intent, whether or not it is used. Codes 0, 1 and 2
	 * start it and finish this screen. Code 3 only shows a toast, leaving the ratings in place for
	 * another attempt.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent(DHZiXunActivity4.this,DHZiXunActivity5.class);
			intent.putExtra("LawerName", LawerName);
			intent.putExtra("LawerPic", LawerPic);
			intent.putExtra("zxtype", zxtype);
			intent.putExtra("callSid", callSid);
			intent.putExtra("zxfy", zxfy);
			intent.putExtra("orderId", orderId);
			switch (msg.what) {
			case 0:
			case 1:
				startActivity(intent);
				finish();
				break;
			case 2:// 评分成功
				// Runs before navigation, and only after a successful rating.
				JifenUtil.addJifen("4", "1", LawyerID);
				ToastUtil.showShortToast(DHZiXunActivity4.this, "评价成功");
				startActivity(intent);
				finish();
				break;
			case 3:// 评分失败
				ToastUtil.showShortToast(DHZiXunActivity4.this, "评价失败,请稍后重试");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press skips super, so it does not leave the screen. Only repeated events
		// fall through.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected String getPageTag() {
		// Gives BaseActivity this screen's tag.
		return TAG;
	}
}
