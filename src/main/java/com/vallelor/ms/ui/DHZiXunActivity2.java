/*
 * Runs the waiting screen after a user places a phone consultation: a one-minute countdown runs
 * while lawyers who grab the order arrive as broadcasts, each parsed into a PhoneOrderPushEntity
 * and appended to the list the adapter shows. Tapping a listed lawyer stops the countdown and
 * opens DHZiXunActivity3 with that lawyer's details plus the order extras read in onCreate. If the
 * countdown ends first, the first default lawyer from the server is opened the same way and the
 * order is withdrawn. Backing out asks for confirmation, withdraws the order and closes the page.
 */
package com.vallelor.ms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.vallelor.ms.R;
import com.vallelor.ms.adapter.LayerListAdapter_PhoneOrder;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dialog.DialogConfirm;
import com.vallelor.ms.model.LawerListEntity;
import com.vallelor.ms.model.PhoneZX.PhoneOrderPushEntity;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.CountdownView;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**       推荐律师列表填充
 * 电话咨询页面
 */
public class DHZiXunActivity2 extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "DHZiXunActivity2";
	private LayerListAdapter_PhoneOrder adapter;
	private CountdownView cv_countdown;
	private TextView back;
	private TextView title;
	private ListView listview;
	private List<LawerListEntity> defaultEntityList;

	/**
	 * zxTypeId, AreaId, ProvinceID, zxtype, zxfy and orderId are read once in onCreate and
	 * forwarded unchanged to the adapter and to every DHZiXunActivity3 start.
	 */
	private int zxTypeId = 0;
	private int AreaId = 0;
	private int ProvinceID = 0;
	private String zxtype;
	private String zxfy;
	
	private QDLawerReceiver orderReceiver;
	private String orderId;
	/**
	 * lawerlist is the same list object given to the adapter, so the receiver adds to it and only
	 * needs notifyDataSetChanged to refresh the ListView.
	 */
	private List<PhoneOrderPushEntity> lawerlist = new ArrayList<>();
	
	
	//该页面实例，全局可用
	public static DHZiXunActivity2 instance = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixun_phone2);
		// Set before any view work so code outside this class can reach the live page; onDestroy
		// clears it only when it still points here.
		instance = DHZiXunActivity2.this;

		//获取传递过来的地区id和类型id
		AreaId = getIntent().getIntExtra("AreaId", 8);
		// ProvinceID falls back to AreaId when the extra is absent or 0; e.g. AreaId 12 with no
		// ProvinceID gives ProvinceID 12. AreaId itself defaults to 8.
		ProvinceID = getIntent().getIntExtra("ProvinceID", 0);
		if(ProvinceID == 0){
			ProvinceID = AreaId;
		}
		zxTypeId = getIntent().getIntExtra("zxTypeId", 0);
		
		//咨询类型和咨询费用
    	zxtype = getIntent().getStringExtra("zxtype");
    	zxfy = getIntent().getStringExtra("zxfy");
    	//订单ID
    	orderId = getIntent().getStringExtra("orderId");
		
		Log.i(TAG, "省id:"+ProvinceID+"地区id："+AreaId+" 类型id："+zxTypeId);
		
		// initView must run before the receiver is registered, because onReceive calls
		// adapter.notifyDataSetChanged and the adapter is created there.
		initView();

		// 接收抢单律师的广播消息; only senders holding the app's own signature permission reach it
		orderReceiver = new QDLawerReceiver();
		IntentFilter intentFilter = new IntentFilter("QDLawerBroadcast");
		// Registered with a null handler, so onReceive runs on the main thread and can touch
		// lawerlist and the adapter directly.
		registerReceiver(orderReceiver, intentFilter, "com.vallelor.ms.permission.APP_BROADCAST", null);
		
	}
		
	private void initView(){
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(this);
		title.setText("电话咨询");
		
		cv_countdown = (CountdownView) findViewById(R.id.cv_countdown);
		cv_countdown.start(60000);// 倒计时1分钟
		//倒计时结束的处理
					cv_countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
					    @Override
					    public void onEnd(CountdownView cv) {
					        // Both requests are asynchronous: the default-lawyer lookup and the
					        // withdrawal go out together, and the call screen opens only when the
					        // lookup succeeds.
					        getDefaultLawer();//获取默认律师
					        
					        //消除该订单
					        Push2DelOrder();
					    }
		});
		
		listview = (ListView) findViewById(R.id.findlayer_list);
		adapter = new LayerListAdapter_PhoneOrder(this,lawerlist,zxTypeId,AreaId,zxtype,zxfy,orderId);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//电话咨询中点击律师
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	PhoneOrderPushEntity job = lawerlist.get(position);
            	
            	// isEmpty treats null and empty alike, so a pushed lawyer without a phone number
            	// can't be selected.
            	if(TextUtils.isEmpty(job.getTelephone())){
            		Toast.makeText(DHZiXunActivity2.this, "暂时无法获取其电话信息！", Toast.LENGTH_SHORT).show();
            	}else{
            		if(UserManager.getUserManager(DHZiXunActivity2.this).getUser() != null){
            			
            			// Stopping the countdown first keeps its end handler from fetching a
            			// default lawyer and withdrawing the order after the user has chosen.
            			DHZiXunActivity2.this.cv_countdown.stop();
            			Intent intent = new Intent(DHZiXunActivity2.this, DHZiXunActivity3.class);
            			intent.putExtra("PhoneNo", job.getTelephone());
            			intent.putExtra("LawerId", job.getLawyerID());
            			intent.putExtra("LawerName", job.getRealName());
            			intent.putExtra("LawerPic", job.getFace());
            			intent.putExtra("AreaId", AreaId);
                        intent.putExtra("zxTypeId", zxTypeId);
                        intent.putExtra("zxtype", zxtype);
                		intent.putExtra("zxfy",zxfy);
                		intent.putExtra("orderId", orderId);
                		DHZiXunActivity2.this.startActivity(intent);
            		}else{
            			// A guest goes to login while the countdown keeps running, so the default
            			// lawyer may still be picked on expiry.
            			startActivity(new Intent(DHZiXunActivity2.this, UserLoginActivity.class));
            		}
            	}
            }
        });
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			
			alertDialog();
			
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// repeatCount 0 reacts only to the first press, so holding Back doesn't stack dialogs, and
		// returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
    		alertDialog();
    		
    		return true;
    	}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 *  弹窗        _回退键点击
	 */
	private void alertDialog(){
		DialogConfirm confirmDialog = new DialogConfirm(DHZiXunActivity2.this,"提醒","您是否要取消订单？");
		confirmDialog.setClickListener(new DialogConfirm.ClickHandler() {
		
		@Override
	    public void onOkClick() {
			//通知律师端：订单消失     并finish页面
			Push2DelOrder();
			// The withdrawal request is only started before finish; its result is logged and not
			// awaited.
			DHZiXunActivity2.this.finish();
	    }
		
	    @Override
	    public void onCancelClick() {
	    	
	    }
	});
	confirmDialog.show();
	}
	
	/**
	 * 倒计时完毕，没有抢单。即取缺省律师
	 */
	private void getDefaultLawer() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(ApiConfig.URL_DEFAULT_LAWER, keep(new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String json = new String(responseBody, "gb2312");
					Log.e(TAG, "默认律师ss : " + json);
					//解析json串
					String status = JSONUtils.getString(json, "ret", "");
					// ret "0" means success; any other value, a missing ret or a parse error shows
					// the same failure toast.
					if ("0".equals(status)) {
						String list = JSONUtils.getString(json, "content", "");
						defaultEntityList = JsonPaser.getArrayDatas(LawerListEntity.class, list);

						//按顺利取获取到的缺省律师中的第一个
						
						DHZiXunActivity2.this.cv_countdown.stop();
						Intent intent = new Intent(DHZiXunActivity2.this, DHZiXunActivity3.class);
            			// Only the first default lawyer is used; an empty list throws here and
            			// ends in the catch, which shows the failure toast. The lawyer id comes
            			// from getUserID, whereas a pushed lawyer uses getLawyerID.
            			intent.putExtra("PhoneNo", defaultEntityList.get(0).getTelephone());
            			intent.putExtra("LawerId", defaultEntityList.get(0).getUserID());
            			intent.putExtra("LawerName", defaultEntityList.get(0).getRealName());
            			intent.putExtra("LawerPic", defaultEntityList.get(0).getFace());
            			intent.putExtra("AreaId", AreaId);
                        intent.putExtra("zxTypeId", zxTypeId);
                        intent.putExtra("zxtype", zxtype);
                		intent.putExtra("zxfy",zxfy);
                		intent.putExtra("orderId", orderId);
                		DHZiXunActivity2.this.startActivity(intent);
						
					} else {
						ToastUtil.showShortToast(DHZiXunActivity2.this, "获取推荐律师失败,请稍后再试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast(DHZiXunActivity2.this, "获取推荐律师失败,请稍后再试");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Log.e(TAG, "默认律师fail : " + content);
				ToastUtil.showShortToast(DHZiXunActivity2.this, "获取推荐律师失败,请稍后再试");
			}
		}));
	}
	
	/**
	 * 通知律师端订单消失
	 */
	private void Push2DelOrder() {
		AsyncHttpClient client = new AsyncHttpClient();
		StringBuilder url = new StringBuilder();
		url.append(ApiConfig.URL_ORDER_DISAPPEAR);
		// The query is appended directly after URL_ORDER_DISAPPEAR with no separator added, and
		// orderId goes in as given; a null orderId becomes the text "null".
		url.append("appName=E法务&appID=1&orderNo="+orderId);
		
		Log.e(TAG, "通知律师端订单消失url : " + url.toString());
		
		client.get(url.toString(), keep(new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					String json = new String(responseBody, "utf-8");
					Log.e(TAG, "订单消失ss..." + json);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					String json = new String(responseBody, "utf-8");
					Log.e(TAG, "订单消失ff..." + json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would outlive the page
		// and keep writing to its list.
		unregisterReceiver(orderReceiver);
		// The check keeps an older page being destroyed from clearing instance after a newer one
		// has set it.
		if (instance == this) {
			instance = null;
		}
		
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}


	private class QDLawerReceiver extends BroadcastReceiver {
		    @Override
	        public void onReceive(Context context, Intent intent) {
	            Bundle bundle = intent.getExtras();
	          
	            int msgId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
	            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
	            String message = bundle.getString(JPushInterface.EXTRA_ALERT);
	            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
	           
	            // Only the JPush extra string is parsed; each broadcast appends one more lawyer,
	            // and repeated pushes for the same lawyer are added again.
	            PhoneOrderPushEntity job = (PhoneOrderPushEntity) JsonPaser.getObjectDatas(PhoneOrderPushEntity.class, extra);
	            
	            lawerlist.add(job);
	            adapter.notifyDataSetChanged();
	            
	            
		    }
	}
}
