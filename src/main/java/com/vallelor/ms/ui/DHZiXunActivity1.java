/*
 * Runs a phone-consultation order screen: the user picks a city, a consultation category and a
 * form of address, sees the fee and account balance, accepts the service agreement, and then
 * places an order. onCreate reads the starting category from the intent, opens the local city
 * database and requests the fee with Volley; the fee response reaches the UI through the handler's
 * cases 1 and 2. onResume refetches the balance each time the screen returns, so a top-up made in
 * AlipayActivity shows up. The next button checks the fields, compares balance with fee and
 * requires the checkbox before PlacePhoneOrder runs. On success it pushes the order out with
 * PushOrder2Lawer and opens DHZiXunActivity2 with the chosen IDs.
 */
package com.vallelor.ms.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.alipay.AlipayActivity;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.citylist.CityActivity;
import com.vallelor.ms.commontools.Constants;
import com.vallelor.ms.commontools.DataBaseHelper;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class DHZiXunActivity1 extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so it refers to the most recently created instance
	 * of this activity while that instance lives.
	 */
	public static DHZiXunActivity1 instance = null;
	private static final String TAG = "DHZiXunActivity1";
	/**
	 * Message shown in a dialog when the next button is pressed while the agreement checkbox is
	 * unchecked.
	 */
	private static final String FUXY_TAG = "无法跳转。您没有选中服务协议";
	/**
	 * Opens the local database at the current schema version; db serves only the city-name lookup
	 * in onActivityResult.
	 */
	private DataBaseHelper helper;
	private SQLiteDatabase db;
	private User user;
	private TextView title, back;
	private TextView tv_city, tv_zxtype, tv_zc, tv_fy, tv_yue;
	private RelativeLayout rl_city, rl_zxtype, rl_zc;

	private Button btn_next, btn_chongzhi;
	/**
	 * Each text field starts non-empty. zxtype is defaulted in onCreate, so the emptiness check on
	 * the next button passes unless a picker returns an empty value. zxfy stays "0" until the fee
	 * request succeeds.
	 */
	private String zxcity = "北京", zxtype, zxzc = "先生", zxfy = "0";
	/**
	 * The zxIndex default of 11 in onCreate is the ID paired with zxTypes[0], which is also the
	 * default zxtype, so label and ID agree. cityIndex and provinceid hold these defaults until a
	 * city is picked, and then hold the lookup result.
	 */
	private int zxIndex, zcIndex = 0, cityIndex = 8, provinceid = 8;
	private ImageView iv_tyq;
	private CheckBox cb;
	private TextView fuxyTV;
	/**
	 * orderId comes from the ErrorMsg field of a successful order response and must be set before
	 * PushOrder2Lawer builds its URL.
	 */
	private String ErrorCode, orderId;
	/**
	 * Balance parsed in getyue. It stays 0 until a balance response parses as an integer.
	 */
	private int leftgold;
	private DialogProgress mProgress;
	/**
	 * zxTypes and zxIDs are parallel arrays: the category dialog uses the tapped position in both.
	 * They must keep the same length and order, or the label and the ID sent to the server will
	 * disagree.
	 */
	private String[] zxTypes = { "民事法律", "婚姻法律", "刑事法律", "房产法律", "公司法律",
			"合同法律", "劳动法律", "知识产权", "医疗事故", "债权债务", "消费维权", "交通事故" };
	private int[] zxIDs = { 11, 4, 8, 25, 13, 14, 15, 26, 33, 1, 40, 32 };
	/**
	 * Parallel to zcIDs in the same way as the category arrays.
	 */
	private String[] zcTypes = { "先生", "女士" };
	private int[] zcIDs = { 0, 1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixun_phone1);
		AppManager.getAppManager().addActivity(this);
		instance = this;
		helper = new DataBaseHelper(this, "fayi.db", null, Constants.DataVersion);
		db = helper.getReadableDatabase();
		user = UserManager.getUserManager(this).getUser();
		// A caller may pass a category label and its ID. When the label is missing or empty, the
		// label falls back to the first category, and the ID falls back to 11, which is that
		// category's ID.
		zxtype = getIntent().getStringExtra("zxtype");
		zxIndex = getIntent().getIntExtra("zxIndex", 11);
		if (TextUtils.isEmpty(zxtype)) {
			zxtype = "民事法律";
		}
		// initView must run before getZXPrice, because the fee callbacks write to tv_fy, iv_tyq
		// and btn_next.
		initView();
		getZXPrice();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getyue();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("电话咨询");
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_zxtype = (TextView) findViewById(R.id.tv_zxtype);
		tv_zxtype.setText(zxtype);
		tv_zc = (TextView) findViewById(R.id.tv_zc);
		tv_fy = (TextView) findViewById(R.id.tv_fy);
		rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		rl_city.setOnClickListener(this);
		rl_zxtype = (RelativeLayout) findViewById(R.id.rl_zxtype);
		rl_zxtype.setOnClickListener(this);

		rl_zc = (RelativeLayout) findViewById(R.id.rl_zc);
		rl_zc.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		// Starts clickable. A failed fee request later turns it off through handler case 2, and
		// nothing shown turns it back on for this instance.
		btn_next.setClickable(true);
		btn_next.setOnClickListener(this);
		btn_chongzhi = (Button) findViewById(R.id.btn_chongzhi);
		btn_chongzhi.setOnClickListener(this);
		iv_tyq = (ImageView) findViewById(R.id.iv_tyq);
		cb = (CheckBox) findViewById(R.id.applygg_checkBox);
		fuxyTV = (TextView) findViewById(R.id.fuxy_textView);
		fuxyTV.setOnClickListener(this);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
	}

	private void getZXPrice() {
		String url = ApiConfig.URL_ZX_PRICE;
		Log.e(TAG, "咨询费用url:" + url);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						String result = response.toString();
						Log.e(TAG, "咨询费用:" + result);
						// ErrorCode "00003", or a CostValue that is missing or not a whole number,
						// counts as a failure. Any other code, or a missing one, takes CostValue.
						if (!"00003".equals(JSONUtils.getString(response,
								"ErrorCode", "")) && JSONUtils.getString(response,
								"CostValue", "").matches("\\d{1,9}")) {
							// A value that passes the nine-digit check always parses as an int
							// later, since 999,999,999 is below Integer.MAX_VALUE.
							zxfy = JSONUtils.getString(response, "CostValue", "");
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "请求失败:" + error.toString());
						handler.sendEmptyMessage(2);
					}
				});
		// Requests go through the shared Volley queue held by the application object.
		TieXueAndroidApplication.getInstance().mQueue.add(jsObjRequest);
	}

	private void getyue() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The user token is appended directly to the balance URL, so user must be non-null here.
		client.get(ApiConfig.BBS_POST_GETLEFTMONEY + user.getUsertoken(),
				keep(new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String res;
						try {
							// The body is decoded as GB2312 and must be a bare integer. Any body
							// that fails to parse lands in the catch and leaves leftgold and
							// tv_yue unchanged.
							res = new String(responseBody, "gb2312");
							leftgold = Integer.parseInt(res);
							tv_yue.setText("￥" + leftgold+"元");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A failed request is ignored, so the previous balance remains in effect for
					// the next-button check.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
					}
				}));
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Clicks are told apart by comparing the view with the stored references.
		if (v == back) {
			finish();
		} else if (v == rl_city) {
			// Request code 2 is the one handled in onActivityResult, where the chosen city is read
			// back.
			startActivityForResult(new Intent(this, CityActivity.class), 2);
		} else if (v == rl_zxtype) {
			AlertDialog ad = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("选择咨询类型")
					.setItems(zxTypes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Stores the server ID for the tapped row, not the row position. For
							// example, tapping the second row sets zxIndex to zxIDs[1], which is
							// 4.
							zxIndex = zxIDs[which];
							zxtype = zxTypes[which];
							dialog.dismiss();
							tv_zxtype.setText(zxtype);
						}
					}).show();
			// Called after show() because the dialog's title and divider views only exist once the
			// dialog has been shown.
			buildAlertDialog(ad);
		} else if (v == rl_zc) {
			AlertDialog ad = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("选择尊称")
					.setItems(zcTypes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							zcIndex = zcIDs[which];
							zxzc = zcTypes[which];
							dialog.dismiss();
							tv_zc.setText(zxzc);
						}
					}).show();
			buildAlertDialog(ad);
		}

		else if (v == fuxyTV) {
			// Shows the full agreement text. The OK button has an empty listener, so pressing it
			// just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("服务协议");
			builder.setMessage("法易网和中国法治客户端网络服务使用协议\n"
					+ "甲方：通过成功注册成为法易网和中国法治客户端会员的企业或个人用户\n"
					+ "乙方：法易网和中国法治客户端，一家为终端用户提供法律咨询信息服务的电子商务公司鉴于:甲方拟通过乙方提供的互联网法律信息服务寻求法律咨询服务。甲方通过点击确认方式与乙方订立《用户服务协议》（以下简称“本协议”）并完成法律服务订单。甲方经认真阅读本协议条款内容，同意与乙方达成本协议条款如下：\n"
					+ "1、确认并接受协议法易网和中国法治客户端提供的网络服务的所有权和最终解释权归法易网和中国法治客户端所有。用户为获得网络服务，应当确认并接受本协议的全部条款。用户在注册过程中点击“我接受”按钮即表示用户完全接受本协议中的全部条款。随后按照页面给予的提示完成全部的注册步骤。\n"
					+ "2、服务内容\n"
					+ "法易网和中国法治客户端网络服务的具体内容由法易网和中国法治客户端根据实际情况提供，例如搜索、交友、聊天、发表和获取评论等。注：法易网和中国法治客户端仅提供相关的网络服务及存储空间。除此之外的与相关网络服务有关的设备（如个人电脑、调制解调器等其他相关的上网设备）及所需的费用（个人上网和支付与此服务有关的电话费用）均应由用户自行负担。\n"
					+ "3、协议的修改\n"
					+ "法易网和中国法治客户端保留在必要时对此协议中的所有条款进行随时修改的权利。一旦协议有所修改，法易网和中国法治客户端会在用户访问法易网网站或社区的第一时间给予通知（您进入下一步使用前的页面提示修改内容和最后一次修改协议的时间）。如果您接受协议的改动内容，会再一次激活“我接受”按钮。如果您不接受，法易网和中国法治客户端会及时取消您的服务使用权限。\n"
					+ "4、服务的中断或终止\n"
					+ "因为以下三种情况导致服务中断或终止，法易网和中国法治客户端无需为此承担任何责任.4.1 法易网和中国法治客户端需要定期或不定期地对提供网络服务的平台或相关的设备进行检修或者维护而造成网络服务在合理时间内的中断。4.2 由于其他人为情况（如恶意攻击）导致系统瘫痪造成的服务中断。4.3 若因线路及非本公司控制范围外的硬件故障或其它不可抗力导致的服务中断。上述三种情况，法易网和中国法治客户端会在事前尽可能及时通知用户。\n"
					+ "5、用户的帐号、密码和安全性\n"
					+ "当您正确完成所有的注册步骤后，页面会给予注册成功的提示。此时，您已经拥有一个私人的帐户及此帐号的密码。用户不应将其帐号、密码转让或出借予其他人使用。因黑客行为或用户的保管疏忽导致帐号、密码遭他人非法使用，因以上三种情况对您造成的损失。法易网和中国法治客户端不承担任何责任。如用户发现其帐号遭他人非法使用，请立即和法易网和中国法治客户端联系。特别提示：户用注册成功后，可以随时对自己的帐号密码进行修改。法易网和中国法治客户端建议您将密码修改成数字加英文的复合密码。\n"
					+ "6、帐号的禁用和保留\n"
					+ "如果用户在网站或社区娱乐的同时违反了协议内容或国家相关法律法规。法易网和中国法治客户端有权在不通知用户的情况下，随时对此帐号进行有限时间的禁用，并且在禁用期间中断法易网和中国法治客户端对此帐号的所有服务。所有用户的帐号不存在登陆的时间限制。法易网和中国法治客户端有权对六个月不使用的帐号进行清除。\n"
					+ "7、金币只能在法易平台内消费，包含律师、律所的推广消费，公众会员、企业会员的法律咨询消费，不论是赚取的金币还是充值取得的金币，只能在法易网和中国法治客户端内消费，并且不能兑换现金。法易网和中国法治客户端会员虚拟金币一旦售出概不能退。\n"
					+ "8、免责条款\n"
					+ "8.1 在法易网和中国法治客户端发表的内容仅代表用户本人的观点，与本网站立场无关。出于遵守国家相关法律法规的前提，法易网和中国法治客户端有权在不经作者允许的情况下删除其在法易网和中国法治客户端所发表的内容。\n"
					+ "8.2 法易网和中国法治客户端的所有文章，内容，信息，资料。都不保证其准确性，完整性，有效性，时间性。请依据实际情况做出判断。访问法易网和中国法治客户端社区内容因误导等其他因素而造成的损失责任自负。本站没有任何责任。\n"
					+ "8.3 在法易网和中国法治客户端站发表帖文(图片)即意味着同意其帖文(图片)在本站内的公开发布与传播以及本站引用所产生的使用权，由于第三方下载而引起的传播和修改等衍生责任，本站不承担责任。\n"
					+ "8.4本站仅提供帖文、图片存储空间服务，帖文(图片)上传者应自行负责所上传帖文(图片)涉及的法律责任，本站对帖文真实性、版权等概不负责，亦不承担任何法律责任。\n"
					+ "8.5本站对于上传的帖文、图片保留未经通知到本人立即删除的权利。\n"
					+ "8.6任何单位或个人认为本站所保存的帖文(图片)内容可能涉嫌侵犯其合法权益，应该及时向本站书面反馈，并提供身份证明、权属证明及详细侵权情况证明，本站在收到上述法律文件后，将会尽快移除被控侵权内容。\n"
					+ "8.7 用户因为违反本协议中的条款而触犯中华人民共和国法律的，一切后果自己负责，法易网和中国法治客户端不承担任何责任。\n"
					+ "8.8当您访问我们的网站时，我们会通过第三方广告公司来投放广告。这些公司可能会使用有关您对此网站和其他网站的访问情况的信息（不包括您的姓名、地址、电子邮件地址或电话号码），以便向您展示您可能感兴趣的产品和服务的广告。\n"
					+ "8.9凡以任何方式登录法易网和中国法治客户端或直接、间接使用法易网和中国法治客户端资料的用户，视为自愿接受法易网和中国法治客户端网络服务使用协议的约束。本协议未涉及的问题参见国家有关法律法规，当本协议与国家法律法规发生冲突时，以国家法律法规为准。\n"
					+ "9、\u00a0费用结算\n"
					+ "9.1\u00a0甲方向乙方支付法律咨询信息服务费，并向提供咨询服务的律师支付法律咨询服务费（如有）（以下统称“服务费用”）。甲乙双方同意如下：（1）甲方应向律师支付的服务费用由乙方代收代付，由乙方在甲方会员账户或指定支付方式进行代扣，并将代扣款项支付给律师，甲方将服务费用足额支付至乙方后即视为甲方已向提供咨询服务的律师支付该次法律咨询的服务费用。（2）甲方通过注册成为法易网和中国法治客户端会员后，可以向其会员账户内直接存入一定数额的资金，作为甲方今后接受服务时的消费资金，无需每次单独交纳任何费用。（3）甲方同意在使法律咨询服务过程中产生的电话费用、网络流量费用等其他临时费用由甲方承担。\n"
					+ "9.2\u00a0甲方同意，服务费用的收取标准参见乙方通过法易网和中国法治客户端所作的公告及其不时的更新。甲方具体使用法律咨询服务的收费以乙方接受甲方语音咨询订单请求时发送的报价为准。\n"
					+ "9.3\u00a0甲乙双方确认采用以下方式之一完成语音咨询服务费用的结算：（1）甲方向乙方发出语音咨询请求，甲方同意并支付服务费用由乙方代收代付。甲方没有成功提供语音咨询服务的情况下，上述划扣费用将退回甲方的法易网和中国法治客户端会员账户。甲乙双方确认，没有成功提供语音咨询服务的情况包括且不限于：律师提供语音咨询服务未满足规定时长；甲方发出语音咨询订单但无律师接单；甲方发出语音咨询订单但甲方或律师方的语音电话未成功接通；律师点击接单按钮后甲方未在规定时间内选择律师等。（2）甲方可通过已签署给乙方的支付授权书所列的支付信息，每次接受服务前交纳相应服务费用。\n"
					+ "9.4\u00a0若通过第9.3条第（2）款的方式结算语音咨询服务费用，甲方同意服务费用以乙方记录的数据为准，由乙方在律师向甲方成功提供法律咨询服务后告知甲方该次法律咨询服务的服务费用金额，若甲方在语音咨询通话后3小时内未提出异议的，即视为甲方同意并授权乙方直接从甲方法易网和中国法治客户端会员账户划扣服务费用，自动扣款完成之后，乙方应当告知甲方扣款已完成。\u00a0甲方对法律咨询服务有异议的，仍可在每次接受服务后72小时内通知乙方并提供相关证据以供乙方核实，乙方应对甲方提出的异议进行解释和及时处理。超出72小时甲方未提异议的，视为甲方已认可并接受律师的法律咨询服务。\n"
					+ "9.5\u00a0如甲方法易网和中国法治客户端会员账户内剩余金额不足乙方规定的最低金额时，经乙方通知后，甲方需及时为账户充值；如未及时充值，则乙方有权拒绝向甲方提供法律咨询服务。\n"
					+ "9.6\u00a0对于甲方法易网和中国法治客户端会员账户中未实际消费的预付款，甲方有权随时按乙方公告的操作程序提取。\n"
					+ "10、\u00a0责任、损失承担\n"
					+ "10.1\u00a0与甲方行为有关的责任与损失（1）\u00a0因甲方在语音咨询订单成立后不使用律师提供的法律咨询服务的，甲方应按乙方通过法易网和中国法治客户端公布的计费规则支付违约金，且乙方有权根据相关规则限制或取消甲方法易网和中国法治客户端会员权限。（2）甲方在接受法律咨询服务过程中以任何方式侮辱律师，由此造成的一切法律后果，由甲方对律师承担赔偿责任。（3）甲方使用本协议项下其他各方提供的服务进行任何违法违规行为的，包括但不限于非法活动，乙方有权终止履行本协议，并不再受理甲方的法律咨询需求或向甲方提供任何法律咨询服务。\n"
					+ "10.2\u00a0其他责任与损失\n"
					+ "（1）如因律师不能向甲方提供法律咨询服务的情况，律师有过错的，由乙方协调律师根据过错程度对甲方的损失承担相应的赔偿责任，乙方不承担任何责任\u00a0。（2）对甲方因在接受律师提供的法律咨询服务过程中遭遇的其他间接损失或可预期利益损失，无论该损失是否成立，乙方均不负任何责任。\n"
					+ "10.3\u00a0如前述事项发生后，依据前述约定不应承担责任的一方基于与甲方的约定而先行向甲方或第三方赔偿，或因法律、法规规定或法院、仲裁机关、行政机关的裁决被要求与另一方承担连带赔偿责任的，在作出赔偿后有权向按本协议约定应承担责任的另一方追偿。\n"
					+ "11、\u00a0质量控制和投诉处理\n"
					+ "11.1\u00a0若律师未能按照甲方预先指定条件向甲方提供法律咨询服务，甲方应及时联系乙方，乙方负责协调解决甲方与律师之间的争议，但不承担该争议给甲方造成的损失及赔偿责任。11.2\u00a0除本协议另有约定外，乙方负责对服务过程中发生的甲方投诉情况进行处理。在收到甲方投诉后，乙方应尽快通过与甲方、律师充分沟通，辅以测听电话录音的方式，对投诉进行调查，并将调查结果反馈至甲方。\n"
					+ "12、\u00a0特别声明\n"
					+ "12.1\u00a0甲方确认并知悉，乙方仅通过法易网和中国法治客户端为甲方提供法律语音咨询服务，并不实际提供也不代理任何第三方提供本协议项下法律咨询服务。除本协议载明由乙方承担责任或乙方负责协调处理的事宜外，乙方不对律师实际向甲方提供法律咨询服务过程中产生的纠纷或争议承担责任，也不对甲方法律咨询服务过程中可能遭受的损失承担责任。\n"
					+ "12.2\u00a0鉴于网络服务的特殊性，甲方同意乙方可随时变更、中断或终止部分或全部的网络服务（包括但不限于因法易网和中国法治客户端软硬件维护、不可抗力等原因），乙方均无需为此向甲方承担责任。如甲方发生下列任何一种情形，乙方有权在通知相关方后中断或终止向其提供部分或全部网络服务而无需承担任何责任：（1）提供的信息资料不真实、不准确或存在重大遗漏；（2）违反本协议项下相关权利义务。\n"
					+ "12.3\u00a0甲方明确同意其使用法易网和中国法治客户端所存在的风险及产生的一切后果将完全由其自己承担，乙方不承担任何责任。乙方将为达到服务便利、优质、广泛等目的而设置外部链接。但该等外部链接指向的网页内容不由乙方实际控制，因此，乙方不保证上述网页内容的准确性和完整性，并对网页内容不承担任何法律责任。\n"
					+ "12.4\u00a0甲方一经注册成为法易网和中国法治客户端会员，则视为甲方已同意本协议的全部内容。\n"
					+ "12.5\u00a0本协议项下乙方对于甲方所有的通知均可通过网页公告、电子邮件、手机推送或常规的信件传送等方式进行；乙方可任意选择其中一种方式通知甲方，该通知于发送之日视为已送达甲方，甲方知悉并接受通知之内容。\n"
					+ "12.6\u00a0甲方如有任何事宜需通知乙方，应当通过乙方对外正式公布的通信地址、传真号码、电子邮件地址等联系方式进行联系及送达。\n"
					+ "12.7\u00a0本协议履行过程中发生的争议，双方应友好协商解决，无法协商解决的，双方一致同意将争议提交乙方所在地的人民法院诉讼解决。\n"
					+ "12.8本协议项下的附件属于本协议不可分割的组成部分，与本协议具有同等法律效力。\n"
					+ "12.9\u00a0甲方、乙方在此确认并声明，其已认真阅读以上协议内容并充分理解其含义，并同意本协议中之内容约定，并进一步同意受其约束。");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.create().show();
		} else if (v == btn_chongzhi) {
			// Opens the top-up screen. The balance refreshes in onResume when the user returns.
			startActivity(new Intent(this, AlipayActivity.class));
		} else if (v == btn_next) {
			if (!TextUtils.isEmpty(zxcity) && !TextUtils.isEmpty(zxtype)
					&& !TextUtils.isEmpty(zxzc)) {
				// Checks the balance before the checkbox. For example, a fee of "30" with leftgold
				// 20 shows the low-balance toast, even if the agreement is unchecked. With the
				// default fee "0", any balance of 0 or more passes.
				if (leftgold < Integer.valueOf(zxfy)) {
					ToastUtil.showShortToast(this, "余额不足，请充值");
				} else if (!cb.isChecked()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("服务协议");
					builder.setMessage(FUXY_TAG);
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.create().show();
				} else {
					PlacePhoneOrder();
				}

			} else {
				ToastUtil.showShortToast(this, "信息不能为空");
			}
		}
	}

	private void PlacePhoneOrder() {
		// The progress dialog is dismissed in both the success and failure callbacks.
		mProgress = DialogProgress.show(this, "下单中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// CategoryID is the server ID chosen from zxIDs, or the intent value, not the list
		// position.
		params.put("CategoryID", zxIndex + "");
		params.put("UserID", user.getUserID());
		params.put("OrderSource", "1");
		client.put(ApiConfig.URL_PLACE_ORDER, params,
				keep(new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						mProgress.dismiss();
						String result;
						try {
							result = new String(responseBody, "utf-8");
								Log.e(TAG, "电话订单ss..." + result);
								ErrorCode = JSONUtils
										.getString(result, "ErrorCode", "");
								// Only the code "00000" counts as success. Any other code shows
								// the server's ErrorMsg, or the fallback text when it has none.
								if ("00000".equals(ErrorCode)) {
									orderId = JSONUtils.getString(result, "ErrorMsg",
											"").trim();
									// The push request is sent without waiting for its result, and
									// the next screen opens straight away. ProvinceID and AreaId
									// carry the values from the city lookup, or the defaults if no
									// city was picked.
									PushOrder2Lawer();
									Intent intent = new Intent(DHZiXunActivity1.this,
											DHZiXunActivity2.class);
									intent.putExtra("ProvinceID", provinceid);
									intent.putExtra("AreaId", cityIndex);
									intent.putExtra("zxTypeId", zxIndex);
									intent.putExtra("zxtype", zxtype);
									intent.putExtra("zxfy", zxfy);
									intent.putExtra("orderId", orderId);
									startActivity(intent);
							} else {
								ToastUtil.showShortToast(DHZiXunActivity1.this,
										JSONUtils.getString(result, "ErrorMsg",
												"下订单失败,请稍后重试"));
							}
						} catch (Exception e) {
							// An exception while decoding or parsing the response ends in the same
							// failure toast as a network error.
							e.printStackTrace();
							ToastUtil.showShortToast(DHZiXunActivity1.this,
									"下订单失败,请稍后重试");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						mProgress.dismiss();
						try {
							// Logs the error body before the toast. If decoding throws, the catch
							// still shows the same toast.
							Log.e(TAG, "电话订单ff..." + new String(responseBody, "utf-8"));
							ToastUtil.showShortToast(DHZiXunActivity1.this,
									"下订单失败,请稍后重试");
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showShortToast(DHZiXunActivity1.this,
									"下订单失败,请稍后重试");
						}
					}
				}));
	}

	/**
	 * Sends the new order's category label, order number, user ID and fee as query parameters on a
	 * GET request. The response is only logged and does not affect the flow.
	 */
	private void PushOrder2Lawer() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Two specific app_name values map to source IDs "2" and "3". Any other name sends an
		// empty sourceAppID.
		String sourceAppID = "";
		String appName = getResources().getString(R.string.app_name);
		if ("中国法治".equals(appName)) {
			sourceAppID = "2";
		} else if ("中国法律法规大全".equals(appName)) {
			sourceAppID = "3";
		}
		StringBuilder sb = new StringBuilder();
		// The query string is built by plain concatenation, so zxtype and the other values go into
		// the URL exactly as held.
		String url = sb.append(ApiConfig.URL_PUSHORDER2LAWER)
				.append("appID=1&appName=E法务&adviceTypeName=").append(zxtype)
				.append("&orderNo=").append(orderId).append("&userID=")
				.append(user.getUserID()).append("&cost=").append(zxfy)
				.append("&sourceAppID=").append(sourceAppID).toString();
		Log.e(TAG, "用户下单推给律师 : " + url);
		client.get(url, keep(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String result;
				try {
					result = new String(responseBody, "utf-8");
					Log.e(TAG, "订单推律師ss..." + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				try {
					Log.e(TAG, "订单推律師ff..." + new String(responseBody, "utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
	}

	/**
	 * Colors the divider and title of a shown dialog with R.color.basic. It finds them by looking
	 * up the platform's id names at runtime, because those ids are not available as constants.
	 */
	private void buildAlertDialog(AlertDialog ad) {
		int divierId = ad.getContext().getResources()
				.getIdentifier("android:id/titleDivider", null, null);
		View divider = ad.findViewById(divierId);
		divider.setBackgroundColor(getResources().getColor(R.color.basic));
		int titleId = ad.getContext().getResources()
				.getIdentifier("android:id/alertTitle", null, null);
		TextView title = (TextView) ad.findViewById(titleId);
		title.setTextColor(getResources().getColor(R.color.basic));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED leaves the current city and IDs as they were. Any other result is
		// assumed to carry CityName.
		if (resultCode == RESULT_CANCELED) {
		} else {
			switch (requestCode) {
			case 2:
				// Reads the chosen name from the CityName extra and shows it at once.
				zxcity = data.getStringExtra("CityName");
				tv_city.setText(zxcity);
				// Looks the city up by exact name in the local city table. The first matching row
				// supplies AreaID, stored in cityIndex, and AreaParentID, stored in provinceid;
				// both are later sent to DHZiXunActivity2.
				Cursor cursor = db.rawQuery("select * from city where AreaName=?",
						new String[] { zxcity });
				cursor.moveToFirst();
				cityIndex = cursor.getInt(cursor.getColumnIndex("AreaID"));
				provinceid = cursor.getInt(cursor.getColumnIndex("AreaParentID"));
				cursor.close();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points to this instance. A newer instance
		// created before this one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}

	/**
	 * Routes fee results to the UI: case 1 shows the fetched fee and hides iv_tyq, and case 2
	 * shows an error toast and disables the next button. Case 0 shows a zero fee and makes iv_tyq
	 * visible.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				ToastUtil.showShortToast(DHZiXunActivity1.this, "获取咨询费用失败,无法下单");
				btn_next.setClickable(false);
				break;
			case 1:
				tv_fy.setText("￥" + zxfy+"元");
				iv_tyq.setVisibility(View.INVISIBLE);
				break;
			case 0:
				tv_fy.setText("￥0元");
				iv_tyq.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

}
