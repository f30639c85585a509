/*
 * Lists phone-consultation orders, and lets the user play or download each order's call recording.
 * getView rebuilds every row by looking up its views, then sets the order fields, a status text,
 * an avatar and a play handler. The play handler builds a local .wav path from the recording URL's
 * file name. It opens that file if it exists, and otherwise asks for confirmation and queues a
 * download on DownloadManagerPro. The adapter itself is the download listener: progress goes to
 * pbPercent, and completion sends a message to a Handler that shows a toast. The dialog, progress
 * bar and percent are single fields shared by all rows.
 */
package com.vallelor.ms.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.model.PhoneZX.PhoneQDEntity;
import com.vallelor.ms.utils.ToastUtil;
import com.golshadi.majid.core.DownloadManagerPro;
import com.golshadi.majid.report.listener.DownloadManagerListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**电话咨询MyAdapter
 */
public class MyPhoneZXAdapter extends BaseAdapter implements DownloadManagerListener{
	private Context context;
	private List<PhoneQDEntity> qdList;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Only one dialog reference exists for all rows. Each tap replaces it, and both buttons
	 * dismiss whichever dialog the field holds at click time.
	 */
	private AlertDialog myDialog = null;
	private DownloadManagerPro dm;
	/**
	 * Relative to external storage. It is used both as the download folder and to build the
	 * playback path, so both must agree for a finished download to be found.
	 */
	private static String filePath = "Efawu/record/";
	private static final String TAG = "MyPhoneZXAdapter";
	private ProgressBar pb;
	private int pbPercent;

	public MyPhoneZXAdapter(Context con,List<PhoneQDEntity> list ){
		this.context = con;
		this.qdList = list;
		
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.NONE)    
		.resetViewBeforeLoading(false)
		.considerExifParams(false)
		.build();
		dm = new DownloadManagerPro(context);
		// Registers this adapter as the listener, so download callbacks arrive in the On...
		// methods below.
		dm.init(filePath, 12, this);
		
	}
	/**
	 * Built without a Looper argument, the Handler binds to the thread that creates the adapter,
	 * so the completion toast runs on that thread.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only what 3 shows a toast; any other code falls to default and does nothing.
			case 3:
				ToastUtil.showShortToast(context, "下载成功");
				break;

			default:
				break;
			}
		}
	};

	@Override
	public int getCount() {
		return qdList.size();
	}

	@Override
	public Object getItem(int position) {
		return qdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PhoneQDEntity entity = qdList.get(position);
		// There is no view holder, so every bind repeats all the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_myphonezx_item1, null);
		}
		TextView tv_orderid = (TextView) convertView
				.findViewById(R.id.tv_orderid);
		tv_orderid.setText(entity.getUserOrderID());
		
		TextView tv_state = (TextView) convertView
				.findViewById(R.id.tv_state);
		
		// The status text depends on two codes. ComplaintStatus "-1" with AuditStatus "1" shows
		// 审核中. Any other ComplaintStatus with AuditStatus "1" shows 申诉中. AuditStatus "2" or "3"
		// overrides both. Any other combination leaves the text empty.
		tv_state.setText("");
		if ("-1".equals(entity.getComplaintStatus())) {
			if ("1".equals(entity.getAuditStatus())) {
				tv_state.setText("审核中");
			}
		} else if ("1".equals(entity.getAuditStatus())) {
			tv_state.setText("申诉中");
		}
		if ("2".equals(entity.getAuditStatus())) {
			tv_state.setText("已退款");
		} else if("3".equals(entity.getAuditStatus())){
			tv_state.setText("已完成");
		}
		
		TextView tv_lawername = (TextView) convertView
				.findViewById(R.id.tv_lawername);
		tv_lawername.setText(entity.getLawyerName());
		TextView tv_zxtype = (TextView) convertView
				.findViewById(R.id.tv_zxtype);
		tv_zxtype.setText(entity.getSkillName());
		TextView tv_cost = (TextView) convertView
				.findViewById(R.id.tv_cost);
		// A CostValue of "50" shows as "￥50元".
		tv_cost.setText("￥"+entity.getCostValue()+"元");
		TextView tv_time = (TextView) convertView
				.findViewById(R.id.tv_time);
		tv_time.setText(entity.getCreateDate());
		
		ImageView iv_lawerpic = (ImageView) convertView
				.findViewById(R.id.iv_lawerpic);
		if (!TextUtils.isEmpty(entity.getFace())) {
			ImageLoader.getInstance().displayImage(entity.getFace(),
					iv_lawerpic, options);
		} else {
			// a load still running for the row's earlier order must not replace the placeholder
			ImageLoader.getInstance().cancelDisplayTask(iv_lawerpic);
			iv_lawerpic.setImageResource(R.drawable.nofacepic);
		}
		
		
		ImageView iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
		// Overwritten on each bind, so it refers to the progress bar of the most recently bound
		// row.
		pb = (ProgressBar) convertView.findViewById(R.id.down_pb);
		iv_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(entity.getRecordurl())) {
					ToastUtil.showShortToast(context, "通话未建立,无录音");
				}else{
					// Takes the text between the last '/' and the last '.' of the URL, so
					// "a/b/abc123.mp3" gives "abc123".
					final String saveName= entity.getRecordurl().substring(entity.getRecordurl().lastIndexOf("/") + 1, entity.getRecordurl().lastIndexOf("."));
					// This yields the external storage root plus "/Efawu/record/abc123.wav". A
					// file at that path is played, and no download is offered.
					String path = Environment.getExternalStorageDirectory()
							.getAbsolutePath()+"/" + filePath + saveName+ ".wav";	
					File file = new File(path);
					if(file.exists()){//如果文件存在，从本地播放
						Intent intent= new  Intent(Intent.ACTION_VIEW);       
						String type = "audio/wav"; 
						Uri uri = Uri.parse("file://" + path);     
						intent.setDataAndType(uri, type);     
						context.startActivity(intent);    
					}else{//如果文件不存在，从网络下载
				  // show() must run before the window's content view is replaced, or the
				  // AlertDialog installs its own layout over it.
				  myDialog = new AlertDialog.Builder(context).create();
					myDialog.show();
					myDialog.getWindow().setContentView(R.layout.dialog_confirm);
					((TextView) myDialog.getWindow().findViewById(R.id.title))
							.setText("下载提示");
					((TextView) myDialog.getWindow().findViewById(R.id.text))
							.setText("确认下载录音?");
					myDialog.getWindow().findViewById(R.id.confirm_ok)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The dialog closes before the download is queued, so a
									// failure toast from downloadRecord appears after it is gone.
									myDialog.dismiss();
									downloadRecord(saveName,entity.getRecordurl());
								}
							});
					myDialog.getWindow().findViewById(R.id.confirm_cancel)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									myDialog.dismiss();
								}
							});
					}
				}
			}
		});
		return convertView;
	}
	private void downloadRecord(String saveName,String downLoadUrl) {
		// The returned token identifies this task when starting it.
		int tasktoken = dm.addTask(saveName, downLoadUrl, true, false);
		try {
			dm.startDownload(tasktoken);
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.showShortToast(context, "未找到手机SD卡");
		}catch (Exception e) {
			ToastUtil.showShortToast(context, "网络异常，请稍后重试");
		}
	}
	@Override
	public void OnDownloadStarted(long taskId) {
		Log.e(TAG, "开始下载录音...");
		
	}

	@Override
	public void onDownloadProcess(long taskId, double percent,
			long downloadedLength) {
		// The percent is truncated, so 57.9 becomes 57. Here it is only logged.
		pbPercent = (int) percent;
		Log.e(TAG, "下载进度:"+pbPercent);
	}

	@Override
	public void OnDownloadFinished(long taskId) {
	}

	@Override
	public void OnDownloadRebuildStart(long taskId) {
	}

	@Override
	public void OnDownloadRebuildFinished(long taskId) {
	}

	@Override
	public void OnDownloadCompleted(long taskId) {
		// Message 2 has no case in the handler; message 3 brings up the success toast.
		pbPercent = 100;
		handler.sendEmptyMessage(2);
		handler.sendEmptyMessage(3);
		Log.e(TAG, "录音下载完成");
	}

	@Override
	public void connectionLost(long taskId) {
	}

	@Override
	public void OnDownloadPaused(long taskId) {
	}
}
