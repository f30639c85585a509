/*
 * Shows the signed-in user's phone consultation records in a pull-to-refresh list and pages
 * through them by page number. getData builds a URL for the user and page, sends an uncached
 * Volley GET, parses the reply and posts a status code to mHandler. The handler then replaces or
 * extends the list, switches between the loading, failure and no-data panels, and ends the pull
 * state through onLoad. The codes are 1 for the first load, 2 for refresh, 3 for load-more, 6 for
 * an error code on page 1, and 0 for an error code on a later page or a network error.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.MyPhoneZXAdapter;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.model.PhoneZX.PhoneQDEntity;
import com.vallelor.ms.model.PhoneZX.PhoneQDRootEntity;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.widget.MyListView;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的电话订单界面
 */
public class MyPhoneZXActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private static final String TAG = "MyPhoneZXActivity";

	private MyListView mListView;
	private LinearLayout listLoading;
	private LinearLayout loadFaillayout;
	private LinearLayout loadNodata;
	private TextView title;
	private TextView back;
	/**
	 * qdList backs the adapter, and qdTempList holds the items parsed from the latest response
	 * until the handler merges them in.
	 */
	private List<PhoneQDEntity> qdList = new ArrayList<PhoneQDEntity>();
	private List<PhoneQDEntity> qdTempList = new ArrayList<PhoneQDEntity>();
	private MyPhoneZXAdapter mAdapter;
	/**
	 * Holds the latest parsed response, and onLoadMore reads its page index, so it stays null
	 * until the first response arrives.
	 */
	private PhoneQDRootEntity rootEntity;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// An error code on a later page, or a failed request, keeps the current list and only
			// drops the footer and ends the pull state.
			case 0:
				// 去除footer
				mListView.removeFooter(true);
				// 没数据不刷新
				onLoad();
				break;
			case 1:
				// 第一次进入
				qdList = qdTempList;
				mAdapter = new MyPhoneZXAdapter(MyPhoneZXActivity.this, qdList);
				mListView.setAdapter(mAdapter);

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 2:
				// 刷新啦
				qdList = qdTempList;
				mAdapter = new MyPhoneZXAdapter(MyPhoneZXActivity.this, qdList);
				mListView.setAdapter(mAdapter);

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// 结束刷新
				onLoad();
				break;
			case 3:
				// 加载更多啦
				qdList.addAll(qdTempList);
				mAdapter.notifyDataSetChanged();

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// 结束刷新
				onLoad();
				break;
			// Code 6 comes from an error code on page 1, on the first load or on a refresh; the
			// no-data panel is shown while the list keeps its old contents.
			case 6:
				// nodata
				mListView.removeFooter(true);

				loadNodata.setVisibility(View.VISIBLE);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				// 结束刷新
				onLoad();

				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myphonezx);
		title = (TextView) findViewById(R.id.title);
		title.setText("电话咨询");
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		loadFaillayout.setOnClickListener(this);
		loadNodata = (LinearLayout) findViewById(R.id.view_load_nodata);
		mListView = (MyListView) findViewById(R.id.lv_phonezx);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

		// The first load uses status 1 and page 1.
		getData(1, 1);
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			MyPhoneZXActivity.this.finish();
		}

		if (v == loadFaillayout) {
			listLoading.setVisibility(View.VISIBLE);
			loadFaillayout.setVisibility(View.GONE);
			loadNodata.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			// Retrying from the failure panel repeats the first load, and the spinner stays up
			// until the handler answers.
			getData(1, 1);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-load is disabled while a refresh is running. onLoad turns both pulls back on
		// when a 0, 2, 3 or 6 message arrives.
		mListView.setPullLoadEnable(false);
		getData(2, 1);
		mListView.addFooter();
	}

	@Override
	public void onLoadMore() {
		// Refresh stays off during load-more until onLoad turns it back on. The next page is the
		// response's page index plus one, so "2" gives 3; a null rootEntity or a non-numeric index
		// lands in the catch, and no request is sent.
		mListView.setPullRefreshEnable(false);
		try {
			getData(3, (Integer.valueOf(rootEntity
					.getPageIndex())) + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 加载/刷新停止记录时间 */
	private void onLoad() {
		// Runs for codes 0, 2, 3 and 6 but not 1, because the first load is not started by a pull.
		// It stamps the time as "yyyy-MM-dd HH:mm" and shows "刚刚" if formatting throws.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// 格式化时间
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			mListView.setRefreshTime(df.format(date));
		} catch (Exception e) {
			mListView.setRefreshTime("刚刚");
		}
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	/**
	 * 获取用户电话咨询记录
	 * 
	 * @param mLoadStatus
	 *            上啦加载 还是 下拉刷新
	 * @param pageIndex
	 *            当前页
	 */
	private void getData(final int mLoadStatus, final int pageIndex) {

		String url = "";
		// The URL is the record endpoint followed by the user ID, "/" and the page number;
		// getUser() is dereferenced without a check, so a signed-in user is needed.
		url = ApiConfig.URL_QD_RECORD
				+ UserManager.getUserManager(this).getUser().getUserID()
				+ "/"
				+ pageIndex;

		Log.e(TAG, "用户电话记录url :" + url);
		JsonObjectRequest req = new JsonObjectRequest(Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						String result = response.toString();
						Log.i(TAG, "用户电话记录:" + result);
						rootEntity = (PhoneQDRootEntity) JsonPaser.getObjectDatas(
								PhoneQDRootEntity.class, result);
						// Only the error code "00000" counts as success; any other code becomes 6
						// on page 1 and 0 on later pages.
						if ("00000".equals(rootEntity
								.getErrorCode())) {
							qdTempList = JsonPaser.getArrayDatas(
									PhoneQDEntity.class,
									rootEntity.getOrderAuditInfo());
							// Duplicates already in the list are dropped from every later page.
							// Page 1 replaces the list and is handed over as received.
							if (pageIndex >= 2) {
								// 加载更多
								int length = qdTempList.size();
								// 加载到的数据
								PhoneQDEntity tempEntity;
								// Walking backwards keeps the indices of unchecked items valid
								// after remove(i). Example: the list holds IDs A and B and the
								// page returns B and C; i=1 keeps C, i=0 removes B, and [C] is
								// left.
								for (int i = length - 1; i >= 0; i--) {
									// 拿最后一条开始与现有的数据去比较
									tempEntity = qdTempList.get(i);
									for (PhoneQDEntity entity : qdList) {
										// 若有重复的 则在加载到的数据中减去此条数据
										if (TextUtils.equals(tempEntity.getUserOrderID(), entity
												.getUserOrderID())) {
											qdTempList.remove(i);
											break;
										}
									}
								}
							}
							mHandler.sendEmptyMessage(mLoadStatus);
						} else {
							if (pageIndex == 1) {
								mHandler.sendEmptyMessage(6);
							} else {
								mHandler.sendEmptyMessage(0);
							}

						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						
						Log.i(TAG, "用户电话记录失败:" + error.toString());
						// Code 0 ends the pull state, then the failure panel replaces the list,
						// and tapping the panel retries.
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						loadNodata.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);

					}
				});
		// Caching is off, so every refresh or page request goes to the network.
		req.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(req);
	}
}
