/*
 * Runs the personal-center side menu. It shows either the login/register strip or the signed-in
 * user's avatar, points, grade, balance and role, taken from the User held by UserManager, and
 * sends each tapped row to its screen. On creation, and on the "cn.abel.action.broadcast"
 * broadcast, it reloads the stored user and fetches fresh profile fields from the person-center
 * URL. It then stores them and repaints through the handler. The background picture goes from
 * camera or gallery to the crop request (code 3), then to setPicToView, then to uploadPic on a
 * worker thread, whose JSON ret value becomes the handler's message code.
 */
package com.vallelor.ms.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.commontools.MyPostTool;
import com.vallelor.ms.dialog.ShareAppDialog;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.MyCollectNewActivity;
import com.vallelor.ms.ui.MyConsultListActivity;
import com.vallelor.ms.ui.MyHistyoyActivity;
import com.vallelor.ms.ui.MyJiFenActivity;
import com.vallelor.ms.ui.MyPhoneZXActivity;
import com.vallelor.ms.ui.MyYueActivity;
import com.vallelor.ms.ui.SettingActivity;
import com.vallelor.ms.ui.UserCenterActivity;
import com.vallelor.ms.ui.UserLoginActivity;
import com.vallelor.ms.ui.UserRegisterActivity;
import com.vallelor.ms.utils.CommonUtil;
import com.vallelor.ms.utils.ToastUtil;
import com.vallelor.ms.widget.UpdateUserAvatar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for every menu row and also for the buttons of the
 * UpdateUserAvatar popup, so one onClick serves both.
 */
public class LeftMainMenuFragment extends BaseFragment implements View.OnClickListener{
	private static final String TAG = "LeftMainMenuFragment";
	
	private LinearLayout userLinearView;
	private ImageView userImageView;
	private LinearLayout unloginLinear;
	private LinearLayout mySettingLayout,myConsultLayout,myCollectLayout,myHistroyLayout,mySharetoFriendLayout,myKefu;
	private TextView topBackView, topTitleView;
	/**
	 * Set through setOnLeftMainMenuClickListener and read only by the OnClick inner class, which
	 * gives up when it is null.
	 */
	private OnLeftMainMenuClickListener listener;
	private TextView loginBtn,registerBtn;
	private Activity mActivity;
	private TextView userName,goldView,myconsultView;
	private TextView userTypeView;
	private LinearLayout jifen,user_yue;
	/**
	 * Cached copy of the stored user, replaced each time setUserHead or initUserData runs; several
	 * onClick branches read this field rather than asking UserManager again.
	 */
	private User user;
	private String userType;
	private TextView user_grade,user_points;
	private Button user_zhanghu_jifen,user_zhanghu_jine;
	private LinearLayout user_jifen_yue;
	private RelativeLayout user_touxiang;
	private ImageView user_beijing_pic;
	
	private UpdateUserAvatar mUpdateUserAvatar;

	private LinearLayout myconsult_phone;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_left_main_menu, null);
		// Starts from the application-level share view, which may be null; initPopupWindow_Share
		// inflates its own when it is and keeps it in this fragment's field.
		pop_window_share_view = TieXueAndroidApplication.pop_window_share_view;
		// initView must run first: it sets mActivity and finds every view that initUserData then
		// fills.
		initView(v);
		initUserData();
		return v;
	}
	private void initView(View v) {
		// Captured once here; UserManager lookups, receiver registration and activity launches all
		// go through this reference.
		mActivity = getActivity();
		user_zhanghu_jifen = (Button)v.findViewById(R.id.user_zhanghu_jifen);
		TextView splash_app_name = (TextView)v.findViewById(R.id.splash_app_name);
		String appname = getResources().getString(R.string.app_name);
		splash_app_name.setText("欢迎使用" + appname);
		//余额
		user_zhanghu_jine = (Button)v.findViewById(R.id.user_zhanghu_jine);
		user_points = (TextView)v.findViewById(R.id.user_points);
		user_grade = (TextView)v.findViewById(R.id.user_grade);
		user_jifen_yue = (LinearLayout)v.findViewById(R.id.user_jifen_yue);//账户
		user_touxiang = (RelativeLayout)v.findViewById(R.id.user_touxiang);
		user_beijing_pic = (ImageView)v.findViewById(R.id.user_beijing_pic);//设置背景
		
		topBackView = (TextView) v.findViewById(R.id.back);
		topTitleView = (TextView) v.findViewById(R.id.title);

		userLinearView = (LinearLayout) v.findViewById(R.id.personal_login_account);
		userImageView = (ImageView) v.findViewById(R.id.setting_user_header_imgview);

		unloginLinear = (LinearLayout) v.findViewById(R.id.linear_unlogin);
		mySettingLayout = (LinearLayout) v.findViewById(R.id.mysetting);
		myConsultLayout = (LinearLayout) v.findViewById(R.id.myconsult);
		myconsult_phone = (LinearLayout) v.findViewById(R.id.myconsult_phone);
		myCollectLayout = (LinearLayout) v.findViewById(R.id.mycollect);
		myHistroyLayout = (LinearLayout) v.findViewById(R.id.myhistroy);
		mySharetoFriendLayout = (LinearLayout) v.findViewById(R.id.myshare);
		myKefu = (LinearLayout) v.findViewById(R.id.mykefu);

		loginBtn = (TextView) v.findViewById(R.id.user_login);
		registerBtn = (TextView) v.findViewById(R.id.user_register);
		jifen = (LinearLayout) v.findViewById(R.id.user_jifen);
		user_yue = (LinearLayout) v.findViewById(R.id.user_yue);
		userName = (TextView) v.findViewById(R.id.user_login_name);
		userTypeView = (TextView) v.findViewById(R.id.isconfirmed);
		goldView = (TextView) v.findViewById(R.id.user_gold);
		TextView settings = (TextView)v.findViewById(R.id.settings);
		myconsultView = (TextView)v.findViewById(R.id.personal_myconsult_text);

		topBackView.setVisibility(View.GONE);
		topTitleView.setText("个人中心");
		
		userLinearView.setOnClickListener(this);
		mySettingLayout.setOnClickListener(this);
		myConsultLayout.setOnClickListener(this);
		myconsult_phone.setOnClickListener(this);
		myCollectLayout.setOnClickListener(this);
		myHistroyLayout.setOnClickListener(this);
		mySharetoFriendLayout.setOnClickListener(this);
		myKefu.setOnClickListener(this);

		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		jifen.setOnClickListener(this);
		user_yue.setOnClickListener(this);
		userImageView.setOnClickListener(this);
		settings.setOnClickListener(this);
		user_zhanghu_jifen.setOnClickListener(this);
		user_zhanghu_jine.setOnClickListener(this);
		
		// The same receiver instance is unregistered in onDestroy; registering on the activity
		// ties it to the activity's context.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.abel.action.broadcast");
		mActivity.registerReceiver(myBroadcastReciver, intentFilter);
	}
	
	@Override
	public void onResume() {
		// Repaints from the stored user on every resume, so changes made in login or user-center
		// screens show up on return.
		setUserHead();
		super.onResume();
	}
	/**
	 * Hides the avatar and account blocks when nobody is signed in, otherwise shows them and loads
	 * the face URL or the default drawable. Gold is written only when non-empty, so an empty value
	 * leaves the old text. A null points or grade falls back to the placeholder text or "LV1". A
	 * user type of "0" or "Member" labels an ordinary user and shows the phone-consult row. "1"
	 * and "6" label lawyer and judge and hide that row; any other type leaves the labels as they
	 * were.
	 */
	private void setUserHead()
	{
		user = UserManager.getUserManager(mActivity).getUser();
		if(user==null){
			user_touxiang.setVisibility(View.GONE);
			user_jifen_yue.setVisibility(View.GONE);
		}else{
			user_touxiang.setVisibility(View.VISIBLE);
			user_jifen_yue.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(user.getFace())){
				userImageView.setImageResource(R.drawable.toux);	
			}else{
				ImageLoader.getInstance().displayImage(user.getFace(), userImageView,options);
			}
		}
		if (user != null && !TextUtils.isEmpty(user.getGold())) {
			goldView.setText(user.getGold() + "元");
		}
		
		if (user != null && user.getWorking() != null) {
			user_points.setText(user.getWorking());
		}else{
			user_points.setText("暂无积分");
		}
		
		if (user != null && user.getAccountsGrade() != null) {
			user_grade.setText(user.getAccountsGrade());
		}else{
			user_grade.setText("LV1");
		}
		
		if (user != null && !TextUtils.isEmpty(user.getUserType())) {
			userType = user.getUserType();
			if (userType.equals("0")||userType.equals("Member")) {
				userTypeView.setText("普通用户");
				myconsultView.setText("我的咨询");
				myconsult_phone.setVisibility(View.VISIBLE);
			} else if (userType.equals("1")) {
				userTypeView.setText("认证律师");
				myconsultView.setText("我的解答");
				myconsult_phone.setVisibility(View.GONE);
			} else if (userType.equals("6")) {
				userTypeView.setText("认证法官");
				myconsultView.setText("我的解答");
				myconsult_phone.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called from onCreateView and from the broadcast receiver. With a user it hides the login
	 * strip, fills the name, repaints and starts a network refresh. Without one it only shows the
	 * login strip and does not clear the other views.
	 */
	private void initUserData() {
		user = UserManager.getUserManager(mActivity).getUser();
		if (user != null) {
			unloginLinear.setVisibility(View.GONE);
			userName.setText(user.getUserName());
			setUserHead();
			getUserData();
		} else {
			unloginLinear.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that builds the
	 * fragment. Codes: -3 means the upload thread threw; 0 means upload ret 0; -1 means ret -1
	 * (account problem); 1 means profile refresh failure or upload ret 1; 5 means the profile
	 * refresh is done.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -3:
				Toast.makeText(mActivity,"服务器连接失败！", Toast.LENGTH_SHORT).show();
				break;
			case 0:	//上传背景成功
				// Reads the stored user that uploadPic saved before sending 0, so the new
				// background URL is already there.
				User user = UserManager.getUserManager(mActivity).getUser();
				ImageLoader.getInstance().displayImage(user.getHomeBackground(), user_beijing_pic,options);
				Toast.makeText(mActivity,"上传背景图片成功！", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(mActivity,"账号异常，请重新登录！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				ToastUtil.showShortToast(mActivity, "更新信息失败,请稍后重试");
				break;
			case 5:
				setUserHead();
				break;
			}
		}
	};
	
	/**
	 * Sends a GET for the person-center URL with the user ID appended. On ret 0 it copies six
	 * fields from the first element of "content" onto the stored user, saves it and sends message
	 * 5 so setUserHead repaints. A non-zero ret, for example 2, does nothing. Any exception while
	 * decoding or reading JSON, and any HTTP failure, sends message 1.
	 */
	private void getUserData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.get(ApiConfig.URL_USER_PERSONCENTER + user.getUserID(), keep(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The response bytes are decoded as GB2312; a body in another charset would
					// come out garbled.
					String result = new String(responseBody,"gb2312");
					Log.i(TAG, "url:" + ApiConfig.URL_USER_PERSONCENTER + user.getUserID() + " 用户信息:"+result);
					JSONObject outer = new JSONObject(result);
					int ret = outer.getInt("ret");
					if (ret == 0) {
						JSONObject inner = (JSONObject) outer.getJSONArray("content").get(0);
						String UserType = inner.getString("UserType");
						String face = inner.getString("face");
						String Gold = inner.getString("Gold");
						String HomeBackground = inner.getString("HomeBackground");
						String Working	= inner.getString("Working");
						String AccountsGrade	= inner.getString("AccountsGrade");
						// Writes go onto the user object from UserManager and are persisted by
						// storeUser, so later getUser calls see the refreshed fields.
						User user = UserManager.getUserManager(mActivity).getUser();
						user.setUserType(UserType);
						user.setFace(face);
						user.setGold(Gold);
						user.setHomeBackground(HomeBackground);
						user.setWorking(Working);
						user.setAccountsGrade(AccountsGrade);
						UserManager.getUserManager(mActivity).storeUser(user);
						handler.sendEmptyMessage(5);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				handler.sendEmptyMessage(1);
			}
		}));
	}

	public void setOnLeftMainMenuClickListener(OnLeftMainMenuClickListener onLeftMainMenuClickListener) {
		this.listener = onLeftMainMenuClickListener;
	}

	@Override
	public void onDestroy() {
		// Any exception from unregistering is swallowed so that super.onDestroy still runs.
		try {
			mActivity.unregisterReceiver(myBroadcastReciver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Callers receive fixed codes rather than view IDs: 2 history, 3 collect, 5 settings, 6 login,
	 * 8 share, 14 consult, as sent by OnClick.
	 */
	public interface OnLeftMainMenuClickListener {
		void onClick(int id);
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public void onClick(View view) {
		// The first if/else chain routes menu rows. The three separate ifs after it handle the
		// avatar popup's buttons, whose IDs do not appear in the chain.
		if (view.getId() == R.id.mysetting) {
			Intent intent = new Intent(mActivity, SettingActivity.class);
			mActivity.startActivity(intent);
		} else if (view.getId() == R.id.user_login) {
			Intent loginintent = new Intent(mActivity, UserLoginActivity.class);
			mActivity.startActivity(loginintent);
		} else if (view.getId() == R.id.user_register) {
			Intent registerIntent = new Intent(mActivity, UserRegisterActivity.class);
			mActivity.startActivity(registerIntent);

		}else if (view.getId() == R.id.myhistroy) {
			Intent historyintent = new Intent(mActivity, MyHistyoyActivity.class);
			mActivity.startActivity(historyintent);

		} else if (view.getId() == R.id.mycollect) {
			Intent collectintent = new Intent(mActivity, MyCollectNewActivity.class);
			mActivity.startActivity(collectintent);

		} else if (view.getId() == R.id.myshare) {
			initPopupWindow_Share();
		} else if (view.getId() == R.id.setting_user_header_imgview) {
			// Uses the cached field; without a non-empty token the tap does nothing, unlike the
			// consult rows, which fall back to the login screen.
			if (user != null && !TextUtils.isEmpty(user.getUsertoken())) {
				Intent centerintent = new Intent(mActivity, UserCenterActivity.class);
				mActivity.startActivity(centerintent);
			}
		} else if (view.getId() == R.id.myconsult) {
			User user = UserManager.getUserManager(mActivity).getUser();
			if (user != null && !TextUtils.isEmpty(user.getUsertoken())) {
				Intent consultIntent = new Intent(mActivity, MyConsultListActivity.class);
				mActivity.startActivity(consultIntent);
			} else {
				Intent loginintent1 = new Intent(mActivity, UserLoginActivity.class);
				mActivity.startActivity(loginintent1);
			}

		}else if (view.getId() == R.id.myconsult_phone) {
			User user = UserManager.getUserManager(mActivity).getUser();
			if (user != null && !TextUtils.isEmpty(user.getUsertoken())) {
				 Intent intent = new Intent(mActivity, MyPhoneZXActivity.class);
				 intent.putExtra("zxType", "phone");
				mActivity.startActivity(intent);
			} else {
				mActivity.startActivity(new Intent(mActivity, UserLoginActivity.class));
			}
		} else if (view.getId() == R.id.mykefu) {
			Intent kefuIntent = new Intent(Intent.ACTION_CALL);
			// ACTION_CALL places the call directly instead of opening the dialer; the number comes
			// from CommonUtil.getThirdKey.
			kefuIntent.setData(Uri.parse("tel:" + CommonUtil.getThirdKey(getActivity()).getKefuphone()));
			startActivity(kefuIntent);
		}else if(view.getId() == R.id.user_zhanghu_jifen){//账户
			Intent jifenIntent = new Intent(mActivity, MyJiFenActivity.class);
			startActivity(jifenIntent);
		} else if (view.getId() == R.id.user_zhanghu_jine) {
			Intent yueIntent = new Intent(mActivity, MyYueActivity.class);
			// Passes the balance string to the balance screen as the "gold" extra.
			String gold = user.getGold();
			yueIntent.putExtra("gold", gold);
			startActivity(yueIntent);
		}else if(view.getId() ==R.id.settings){
			// Passing this as the listener routes the popup's capture, pick and close buttons back
			// into this method.
			mUpdateUserAvatar = new UpdateUserAvatar(getActivity(), this);
			// 0x000000 read as ARGB has alpha 0, so the popup background is fully transparent.
			ColorDrawable cd = new ColorDrawable(0x000000);  
			mUpdateUserAvatar.setBackgroundDrawable(cd);//设置pop透明效果 
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			// Dims the whole activity window to 40% while the popup shows; onDismiss sets it back
			// to 1.
			lp.alpha = 0.4f;
			getActivity().getWindow().setAttributes(lp);
			mUpdateUserAvatar.showAtLocation((View) getView().findViewById(R.id.user_jifen_yue), Gravity.BOTTOM,0,0);
		}
		
		if(view.getId() == R.id.capture_pic_bt){	//拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its photo to this file in external storage; onActivityResult
			// rebuilds the same path for CAMERA_REQUEST_CODE.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
			mUpdateUserAvatar.dismiss();
			onDismiss();
		}
		if (view.getId() == R.id.select_pic_bt){	//本地相册
			Intent imageIntent = new Intent(Intent.ACTION_PICK, null);
			imageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(imageIntent, IMAGE_REQUEST_CODE);//异步
			mUpdateUserAvatar.dismiss();
			onDismiss();
		}
		// Dismisses and restores window alpha only when the popup exists and is showing, so a
		// repeated close does nothing.
		if (view.getId() == R.id.close_update_avatar){
			if(mUpdateUserAvatar!=null&&mUpdateUserAvatar.isShowing()){
				mUpdateUserAvatar.dismiss();
				onDismiss();
			}
		}
	}
	//蒙版消失
	public void onDismiss() {
		// Undoes the 0.4 dimming set when the popup opened.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);
	}
	
	/**
	 * Holds the crop result so the upload thread can read the cropped bitmap after setPicToView
	 * returns.
	 */
	private Intent dataIntent = null;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only Activity.RESULT_OK goes on; a cancelled camera, picker or crop screen leaves the
		// background unchanged.
		if (resultCode != Activity.RESULT_OK)
			return;
		// Camera and gallery results both go to the crop screen. Only its result (code 3) reaches
		// setPicToView and the upload.
		switch (requestCode) {
		case CAMERA_REQUEST_CODE:
			File temp = new File(Environment.getExternalStorageDirectory()+"/"+IMAGE_FILE_NAME);
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case IMAGE_REQUEST_CODE:
			startPhotoZoom(data.getData());
			break;
		// Matches the request code used in startPhotoZoom; a crop result without data stops here.
		case 3:
			if (data == null)
				return;
			dataIntent = data;
			setPicToView(data);
			break;
		default:
			break;
		}
	}
	/**
	 * Asks the system crop activity for a 2:1 crop scaled to screen width. For example, a
	 * 1080-pixel-wide display gives 1080×540. return-data true puts the bitmap in the "data" extra
	 * that setPicToView reads.
	 */
	public void startPhotoZoom(Uri uri) { 
		WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);//宽高比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", width/2);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3); 
		} 
	/**
	 * Shows the cropped bitmap as the background at once, then uploads it. With no extras bundle,
	 * neither step happens.
	 */
	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = (Bitmap) bundle.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			user_beijing_pic.setBackgroundDrawable(drawable);
			uploadPic();
		}
	}
	/**
	 * Posts the cropped bitmap on a new thread to the upload URL with the user ID and
	 * upLoadType=2. The JSON ret becomes the message code, so ret -1 shows the account toast and
	 * ret 0 the success toast; codes with no case show nothing. On ret 0 the first "parts" URL is
	 * stored as the home background before the message is sent. Any exception sends -3.
	 */
	private void uploadPic() {
		new Thread(){
			@Override
			public void run() {
				MyPostTool tool = new MyPostTool();
				// Empty list: the request carries no extra form fields besides the bitmap.
				List<NameValuePair> result = new ArrayList<NameValuePair>();
				try {
					String con=tool.post(ApiConfig.URL_UPLOAD_USERHEAD+UserManager.getUserManager(mActivity).getUser().getUserID()+"&upLoadType=2", result,(Bitmap)dataIntent.getExtras().getParcelable("data"),null);
					Log.i(TAG, "上传背景:"+con);
					JSONObject jsonObject=new JSONObject(con);
					int ret=jsonObject.getInt("ret");
					Message msg=new Message();
					msg.what=ret;
					if(ret==0){
						String url=((JSONObject)jsonObject.getJSONArray("parts").get(0)).getString("url");
						User user = UserManager.getUserManager(mActivity).getUser();
						user.setHomeBackground(url);
						UserManager.getUserManager(mActivity).storeUser(user);
						
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					handler.sendEmptyMessage(-3);
					e.printStackTrace();
				}
			};
		}.start();
	}

	//share to friends
	FrameLayout pop_window_share_view = null ;
	/**
	 * Builds a ShareAppDialog at x 0 and y equal to the second value from CommonUtil.getDeviceWH,
	 * stretched to full width.
	 */
	private void initPopupWindow_Share() {
		Dialog dialog = new ShareAppDialog(mActivity);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		int[] screenSize = CommonUtil.getDeviceWH(mActivity);
		layoutParams.x = 0;
		layoutParams.y = screenSize[1];
		window.setAttributes(layoutParams);
		// The share content view is inflated once and then reused for later dialogs, taken out of
		// the earlier dialog first.
		if(null == pop_window_share_view){
			pop_window_share_view  = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.pop_window_news_share_action, null);
		} else if (pop_window_share_view.getParent() != null) {
			((ViewGroup) pop_window_share_view.getParent()).removeView(pop_window_share_view);
		}
		dialog.setContentView(pop_window_share_view);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Refreshes the menu whenever the action registered in initView arrives, for example after
	 * another screen changes the signed-in user.
	 */
	class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("cn.abel.action.broadcast")) {
				initUserData();// 在这里更新首页……
			}
		}
	}

	/**
	 * Turns taps into the numeric codes of OnLeftMainMenuClickListener, comparing view IDs against
	 * the fields found in initView. It returns early when no listener is set.
	 */
	class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Log.d(TAG, "点击了设置");
			if (listener == null)
				return;
			if (view.getId() == loginBtn.getId()) {
				listener.onClick(6);
			}
			if (view.getId() == myConsultLayout.getId()) {
				listener.onClick(14);
			}
			if (view.getId() == mySettingLayout.getId()) {
				listener.onClick(5);
			}
			if (view.getId() == myCollectLayout.getId()) {
				listener.onClick(3);
			}
			if (view.getId() == myHistroyLayout.getId()) {
				listener.onClick(2);
			}
			if (view.getId() == mySharetoFriendLayout.getId()) {
				listener.onClick(8);
			}
		}
	}
	
	/**
	 * Request codes 0 and 1 must stay distinct from the crop request's 3, because onActivityResult
	 * branches on them.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Shared by the capture intent and onActivityResult so that both name the same
	 * external-storage file.
	 */
	private static final String IMAGE_FILE_NAME = "avart.jpg";
	/**
	 * Built with the fragment so that the same instance is used for registration and
	 * unregistration.
	 */
	MyBroadcastReciver myBroadcastReciver = new MyBroadcastReciver();
	/**
	 * Used for the avatar and the background. Images are cached in memory and on disk, decoded as
	 * RGB_565 (2 bytes per pixel instead of 4), not scaled, and EXIF rotation is ignored.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)
			// 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.NONE)
			.resetViewBeforeLoading(false)
			// default 设置图片在加载前是否重置、复位
			.considerExifParams(false)
			// default //是否考虑JPEG图像EXIF参数（旋转，翻转）
			.build();

}
