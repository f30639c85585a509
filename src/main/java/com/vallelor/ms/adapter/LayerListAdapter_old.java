/*
 * Binds LayerBean entries to rows of the findlayer_listitem layout. Each entry's locate string
 * carries "_"-separated pieces, with a "lat-lon" piece second from the end and a tag piece at the
 * end. getView parses that string to show a distance from the device position saved in preferences
 * and to choose the certification icon. It also fills in the name, the positive-rating percentage
 * and the comment count. A map button opens MapLocationActivity, and a call button only shows a
 * toast. Rows are recycled through a ViewHoler tag, and items and the inflater are inherited from
 * NormalAdapter.
 */
package com.vallelor.ms.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelor.ms.R;
import com.vallelor.ms.commontools.MapLocationActivity;
import com.vallelor.ms.utils.CommonUtil;
import com.vallelor.ms.utils.SharedPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 找律师 列表适配器
 *
 */
public class LayerListAdapter_old extends NormalAdapter<LayerBean> {

	/**
	 * Activity used to read preferences, show toasts and start the map screen.
	 */
	Activity context;
	
	private int zxTypeId = 0;
	private int AreaId = 0;
	private String zxtype;
	private String zxfy;
	
	public LayerListAdapter_old(Activity context) {
		super(context);
		this.context = context;
	}
	
	
	public LayerListAdapter_old(Activity context,int zxTypeId,int areaId,String zxtype,String zxfy) {
		super(context);
		this.context = context;
		this.zxTypeId = zxTypeId;
		AreaId = areaId;
		this.zxtype = zxtype;
		this.zxfy = zxfy;
	}

	/**
	 * Memory and disk caching with RGB_565 decoding and no scaling. Since views are not reset
	 * before loading, a reused row keeps its old picture until the new one is shown.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.NONE)
			.resetViewBeforeLoading(false)
			.considerExifParams(false)
			.build();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		// Inflate only when there is nothing to recycle; otherwise the holder in the tag skips the
		// findViewById calls.
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = inflater.inflate(R.layout.findlayer_listitem,
					null);
			holer.headView = (ImageView) convertView
					.findViewById(R.id.layer_head);
			holer.renzhengView = (ImageView) convertView
					.findViewById(R.id.layer_renzheng);
			holer.nameView = (TextView) convertView
					.findViewById(R.id.layer_name);
			holer.goodMarkView = (TextView) convertView
					.findViewById(R.id.layer_goodmark);
			holer.commentView = (TextView) convertView
					.findViewById(R.id.layer_comment);
            holer.distanceView=(TextView) convertView.findViewById(R.id.layer_distance);
            holer.mapView = (ImageView) convertView
                    .findViewById(R.id.layer_map);
            holer.callView = (ImageView) convertView
                    .findViewById(R.id.layer_call);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		final LayerBean item = items.get(position);

		// getLocate must return non-null, since split and contains are called on it directly.
		final String address = item.getLocate();
        // Local and final so that the map listener below captures this row's own pieces. For
        // example, "a_30.5-114.3_vip1" gives ["a","30.5-114.3","vip1"].
        final String[] info = address.split("_");
        // Cleared so a recycled row never keeps a distance from its earlier item.
        holer.distanceView.setText("");

        if (address.contains("-")) {
            try {
                // With fewer than two "_" pieces the index becomes -1. The resulting
                // ArrayIndexOutOfBoundsException is caught like a number parse error, and the
                // distance stays blank.
                String lo[] = info[info.length - 2].split("-");
                Double lat = Double.parseDouble(lo[0]);
                Double lot = Double.parseDouble(lo[1]);
                // Device position from the preference keys "lat" and "long", falling back to "0"
                // when absent.
                Double lat1 = Double
                        .parseDouble(SharedPreferencesHelper.getInstance(
                                context).getString("lat", "0"));
                Double lon1 = Double
                        .parseDouble(SharedPreferencesHelper.getInstance(
                                context).getString("long", "0"));
                Double dis = CommonUtil.GetShortDistance(lat, lot, lat1, lon1);
                holer.distanceView.setText(dis + "km");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

		// No empty check is made here; the URL goes straight to the loader.
		ImageLoader.getInstance().displayImage(item.getImageUrl(),
				holer.headView, options);
		holer.nameView.setText(item.getAddress() + item.getName() + "律师");
		if (!TextUtils.isEmpty(item.getGoodMark())) {
			// A goodMark of "98" shows as 好评率98%.
			holer.goodMarkView.setText("好评率" + item.getGoodMark() + "%");
		} else {
			holer.goodMarkView.setText("");
		}
		if (!TextUtils.isEmpty(item.getCommentNum())) {
			holer.commentView.setText("评论" + item.getCommentNum());
		} else {
			holer.commentView.setText("");
		}

        // Only a last piece exactly equal to "vip1" gets the xin icon. Anything else gets unxin,
        // including a string with no "_", where the last piece is the whole string.
        if (info[info.length - 1].equals("vip1")) {
            holer.renzhengView.setImageResource(R.drawable.xin);
        } else {
            holer.renzhengView.setImageResource(R.drawable.unxin);
        }
        holer.mapView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The coordinates are parsed again at click time from the captured info. A failure
                // is caught, and then no screen opens.
                if (item.getLocate().contains("-")) {
                    try {
                        String lo[] = info[info.length - 2].split("-");
                        Double lat = Double.parseDouble(lo[0]);
                        Double lot = Double.parseDouble(lo[1]);
                        Double lat1 = Double.parseDouble(SharedPreferencesHelper
                                .getInstance(context).getString("lat", "0"));
                        Double lon1 = Double.parseDouble(SharedPreferencesHelper
                                .getInstance(context).getString("long", "0"));
                        // lat1/lon1 carry the device position, lat2/lon2 the lawyer's, and address
                        // the full locate string.
                        Intent go = new Intent(context,
                                MapLocationActivity.class);
                        go.putExtra("lat1", lat1);
                        go.putExtra("lon1", lon1);
                        go.putExtra("address", item.getLocate());
                        go.putExtra("lat2", lat);
                        go.putExtra("lon2", lot);
                        context.startActivity(go);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, "暂时无法获取其位置信息！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The call button only shows a toast asking the user to order from the home screen.
        holer.callView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(context, "请到首页下单咨询", Toast.LENGTH_SHORT).show();
            }
        });
		
		return convertView;
	}

	/**
	 * Child views of one row, cached once when the row is inflated and kept as its tag.
	 */
	class ViewHoler {
		ImageView headView;
		ImageView renzhengView;// 认证标记
		TextView nameView;// 姓名
		TextView goodMarkView;// 好评率
		TextView commentView;// 评论数
        TextView distanceView;// 距离
        ImageView mapView;//地图
        ImageView callView;// 电话
	}
}
