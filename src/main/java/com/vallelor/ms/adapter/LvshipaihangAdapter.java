/*
 * Binds a ranked list of lawyer entries to list rows and reuses each row through a view holder
 * kept in the row's tag. Rows 0 to 2 get a badge drawable, and later rows show the entry's own
 * RowNum as text instead. The MAP string is read twice for coordinates: once while binding, and
 * again when the map icon is tapped. On that tap, the lawyer's position and the user's stored
 * position go to MapLocationActivity. Avatars load through Universal Image Loader with memory and
 * disk caching, and the call icon only shows a toast.
 */
package com.vallelor.ms.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelor.ms.R;
import com.vallelor.ms.commontools.MapLocationActivity;
import com.vallelor.ms.model.LvshiPaihangEntity;
import com.vallelor.ms.utils.CommonUtil;
import com.vallelor.ms.utils.SharedPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class LvshipaihangAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Stored as passed, without a copy, so getCount and getView always read the caller's current
	 * list contents.
	 */
	private ArrayList<LvshiPaihangEntity> lawerlist;
	DisplayImageOptions options;
	/**
	 * Replaced by the split of MAP each time a row with a non-empty MAP is bound, so it holds only
	 * the last bound row's parts.
	 */
	private String[] info = new String[] {  };
	private int zxTypeId=0;
	private int AreaId=0;
	private String zxtype;
	private String zxfy;

	public LvshipaihangAdapter(Context context,
			ArrayList<LvshiPaihangEntity> lawerlist) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.lawerlist = lawerlist;
		
		// RGB_565 uses two bytes per pixel with no alpha. With resetViewBeforeLoading off, a
		// recycled row keeps its old avatar until the new one arrives.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.NONE)    
		.resetViewBeforeLoading(false)
		.considerExifParams(false)
		.build();
	}

	@Override
	public int getCount() {
		return lawerlist.size();
	}

	@Override
	public Object getItem(int position) {
		return lawerlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler; // convertView每个项一样大，所以使用了优化方案，如果该项存在则重用，否则重新生成
		if (convertView == null) {
			viewHoler = new ViewHoler();
			// Inflating with a null parent means the layout root's XML layout params are not
			// applied.
			convertView = mInflater.inflate(R.layout.findlayer_listitem, null);
			viewHoler.layer_paiming = (ImageView) convertView.findViewById(R.id.layer_paiming);
			viewHoler.layer_paiming2 = (TextView) convertView.findViewById(R.id.layer_paiming2);
			viewHoler.headView = (ImageView) convertView.findViewById(R.id.layer_head);
			viewHoler.renzhengView = (ImageView) convertView.findViewById(R.id.layer_renzheng);
			viewHoler.nameView = (TextView) convertView.findViewById(R.id.layer_name);
			viewHoler.goodMarkView = (TextView) convertView.findViewById(R.id.layer_goodmark);
			viewHoler.commentView = (TextView) convertView.findViewById(R.id.layer_comment);
			viewHoler.distanceView = (TextView) convertView.findViewById(R.id.layer_distance);
			viewHoler.mapView = (ImageView) convertView.findViewById(R.id.layer_map);
			viewHoler.callView = (ImageView) convertView.findViewById(R.id.layer_call);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}

		// Resets the rank views first, because a recycled row may come from position 3 or later,
		// where the badge was hidden and the number text shown.
		viewHoler.layer_paiming.setVisibility(View.VISIBLE);
		viewHoler.layer_paiming2.setVisibility(View.GONE);

		final LvshiPaihangEntity item = lawerlist.get(position);
		//设置排名
		if(position == 0 ){
			viewHoler.layer_paiming.setVisibility(View.VISIBLE);
			viewHoler.layer_paiming.setBackgroundResource(R.drawable.top502222_03);
		}else if(position == 1 ){
			viewHoler.layer_paiming.setVisibility(View.VISIBLE);
			viewHoler.layer_paiming.setBackgroundResource(R.drawable.top502222_06);
		}else if(position == 2 ){
			viewHoler.layer_paiming.setVisibility(View.VISIBLE);
			viewHoler.layer_paiming.setBackgroundResource(R.drawable.top502222_08);
		}
		
		//计算距离
		if (!TextUtils.isEmpty(item.getMAP())) {
			String string = item.getMAP();
			info = string.split("_");
			if (string.contains("-")) {
				try {
					String[] split1 = info[0].split("-");
					Double lat2 = Double.parseDouble(split1[0]);
					Double lon2 = Double.parseDouble(split1[1]);
					// The current position is stored as strings under "lat" and "long". With
					// nothing stored, both parse from the default "0" to 0.0.
					String l1 = SharedPreferencesHelper.getInstance(context).getString("lat", "0");
					String l2 = SharedPreferencesHelper.getInstance(context).getString("long", "0");
					Double lat1 = Double.parseDouble(l1);
					Double lon1 = Double.parseDouble(l2);
					CommonUtil.GetShortDistance(lat2, lon2, lat1, lon1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		//设置头像
		if (TextUtils.isEmpty(item.getFace())) {
			// a load still running for the row's earlier item must not replace the placeholder
			ImageLoader.getInstance().cancelDisplayTask(viewHoler.headView);
			viewHoler.headView.setImageResource(R.drawable.nofacepic);
		} else {
			ImageLoader.getInstance().displayImage(
					item.getFace(), viewHoler.headView, options);
		}
		//设置姓名
		viewHoler.nameView
				.setText(item.getAreaName() + item.getRealName() + "律师");

		//设置好评率
		if (!TextUtils.isEmpty(item.getAccountsGrade())) {
			viewHoler.goodMarkView.setText(item.getAccountsGrade());
		}else{
			// 清除view信息
			viewHoler.goodMarkView.setText("");
		}
		
		//设置执业年份
		if(!TextUtils.isEmpty(item.getProfessionalLife()) && !"0".equals(item.getProfessionalLife())){
			viewHoler.commentView.setText("执业"+item.getProfessionalLife()+"年");
		}else{
			// 清除view信息
			viewHoler.commentView.setText("");
		}
		
		//设置办案数
		if(!TextUtils.isEmpty(item.getCaseNo())){
			viewHoler.distanceView.setText("受理案件"+item.getCaseNo()+"件");
		}else{
			// 清除view信息
			viewHoler.distanceView.setText("");
		}
		// From the fourth row on, the rank comes from RowNum. The badge is set INVISIBLE, not
		// GONE, so it still takes its space. When RowNum is empty or "0", the number text stays
		// GONE from the reset above.
		if (position >= 3) {
			if (!TextUtils.isEmpty(item.getRowNum()) && !"0".equals(item.getRowNum())) {
				viewHoler.layer_paiming.setVisibility(View.INVISIBLE);
				viewHoler.layer_paiming2.setVisibility(View.VISIBLE);
				viewHoler.layer_paiming2.setText(item.getRowNum());
			} else {
				// 清除view信息
				viewHoler.layer_paiming.setVisibility(View.INVISIBLE);
				viewHoler.commentView.setText("");
			}
		}

		//设置地图监听
		viewHoler.mapView.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// MAP must be non-empty and contain '-'. Otherwise the toast is shown and no
				// activity starts.
				if (!TextUtils.isEmpty(item.getMAP())&&item.getMAP().contains("-")) {
					try {
						String[] split1 = item.getMAP().split("_")[0].split("-");
						Double lat2 = Double.parseDouble(split1[0]);
						Double lon2 = Double.parseDouble(split1[1]);
						String l1 = SharedPreferencesHelper.getInstance(context).getString("lat", "0");
						String l2 = SharedPreferencesHelper.getInstance(context).getString("long", "0");
						Double lat1 = Double.parseDouble(l1);
						Double lon1 = Double.parseDouble(l2);
						Intent intent = new Intent(context,
								MapLocationActivity.class);
						// lat1 and lon1 carry the user's stored position, lat2 and lon2 the
						// lawyer's, and address the whole unsplit MAP string.
						intent.putExtra("lat1", lat1);
						intent.putExtra("lon1", lon1);
						intent.putExtra("address", item.getMAP());
						intent.putExtra("lat2", lat2);
						intent.putExtra("lon2", lon2);
						context.startActivity(intent);
					} catch (Exception e) {
						// A parse error here only prints the trace, so the user sees neither the
						// map nor the toast.
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "暂时无法获取其位置信息！", Toast.LENGTH_SHORT).show();
				}

			}
		});
		viewHoler.callView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "请到首页下单咨询律师", Toast.LENGTH_SHORT).show();
			}
		});
		return convertView;
	}
	
		/**
		 * Caches each row's child views so findViewById runs only when a row is first inflated.
		 */
		class ViewHoler {
			ImageView layer_paiming;
			TextView layer_paiming2;
			ImageView headView;
			ImageView renzhengView;
			TextView nameView;
			TextView goodMarkView;
			TextView commentView;
			TextView distanceView;
			ImageView mapView;
			ImageView callView;
		}
}
