/*
 * Binds lawyer list entries to rows of the findlayer_listitem layout, and reuses row views through
 * a ViewHoler stored as each row's tag. For each row, getView fills in the head image, the name,
 * the grade and the years of practice. It also works out a distance from the entry's MAP string
 * and the "lat"/"long" values saved in SharedPreferences. The map button opens MapLocationActivity
 * with both coordinate pairs, and the call button only shows a toast. The items list and the
 * inflater are inherited from NormalAdapter.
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
import com.vallelor.ms.model.LawerListEntity;
import com.vallelor.ms.utils.CommonUtil;
import com.vallelor.ms.utils.SharedPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 找律师 列表适配器
 *
 */
public class LayerListAdapter extends NormalAdapter<LawerListEntity> {

    /**
     * Activity used to read the preferences, show toasts and start the map screen.
     */
    Activity context;

    private int zxTypeId = 0;
    private int AreaId = 0;
    private String zxtype;
    private String zxfy;
    /**
     * Holds the "_"-split pieces of MAP for the row bound most recently; as a field it is
     * overwritten on every getView call.
     */
    private String[] info = {};
    public LayerListAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    public LayerListAdapter(Activity context, int zxTypeId, int areaId, String zxtype, String zxfy) {
        super(context);
        this.context = context;
        this.zxTypeId = zxTypeId;
        AreaId = areaId;
        this.zxtype = zxtype;
        this.zxfy = zxfy;
    }

    /**
     * Display options shared by every row: images are cached in memory and on disk, decoded as
     * RGB_565 (2 bytes per pixel) and left unscaled. Since views are not reset before loading, a
     * recycled row keeps its old picture until the new one arrives.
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
        // A null convertView means there is no row to recycle, so a row is inflated and its child
        // lookups are cached in a holder; otherwise the tag's holder saves the findViewById calls.
        if (convertView == null) {
            holer = new ViewHoler();
            // Inflating with a null parent means the root element's layout attributes from XML are
            // not applied.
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
            holer.distanceView= (TextView) convertView
                    .findViewById(R.id.layer_distance);
            holer.mapView = (ImageView) convertView
                    .findViewById(R.id.layer_map);
            holer.callView = (ImageView) convertView
                    .findViewById(R.id.layer_call);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        final LawerListEntity item = items.get(position);

        final String address = item.getMAP();
        // Cleared first, so a recycled row never keeps the earlier item's distance when this item
        // has no coordinates or parsing fails.
        holer.distanceView.setText("");
        if (!TextUtils.isEmpty(address)) {
            // The first "_" piece is read as "lat-lon": for "30.5-114.3_x", info[0] is
            // "30.5-114.3", which splits into "30.5" and "114.3".
            info = address.split("_");

            if (address.contains("-")) {
                // A bad number or a missing "-" part throws here; the row still renders, with no
                // distance.
                try {
                    String lo[] = info[0].split("-");
                    Double lat = Double.parseDouble(lo[0]);
                    Double lot = Double.parseDouble(lo[1]);
                    // The device position comes from the preference keys "lat" and "long"; when
                    // none is saved they default to "0", so the distance is measured from 0,0.
                    Double lat1 = Double
                            .parseDouble(SharedPreferencesHelper.getInstance(
                                    context).getString("lat", "0"));
                    Double lon1 = Double
                            .parseDouble(SharedPreferencesHelper.getInstance(
                                    context).getString("long", "0"));
                    Double dis = CommonUtil.GetShortDistance(lat, lot, lat1,
                            lon1);
                    // The Double is appended through its string form, for example 3.2 becomes
                    // "3.2km", with no rounding done here.
                    holer.distanceView.setText(dis + "km");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            holer.distanceView.setText("");
        }

        if(TextUtils.isEmpty(item.getFace())){//防止数据库中该字段为null时出错
            // a load still running for the row's earlier item must not replace the placeholder
            ImageLoader.getInstance().cancelDisplayTask(holer.headView);
            holer.headView.setImageResource(R.drawable.nofacepic);
        }else{
            ImageLoader.getInstance().displayImage(item.getFace(),
                    holer.headView, options);
        }

        holer.nameView.setText(item.getAreaName()+item.getRealName() +"律师");
        if (!TextUtils.isEmpty(item.getAccountsGrade())) {
            holer.goodMarkView.setText(item.getAccountsGrade());
        }else{
            holer.goodMarkView.setText("");
        }
        // Zero years counts as missing, so the text is cleared instead of showing 执业0年.
        if(!TextUtils.isEmpty(item.getProfessionalLife())&&!"0".equals(item.getProfessionalLife())){
            holer.commentView.setText("执业"+item.getProfessionalLife() + "年");
        }else{
            holer.commentView.setText("");
        }

        // The listener is replaced on every bind so that a click acts on the final item captured
        // in this call, not on the item that last used this recycled row.
        holer.mapView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A MAP string without "-" gets the toast. Malformed numbers pass this check, fail
                // in the parse and reach the catch, and then nothing opens.
                if (!TextUtils.isEmpty(item.getMAP())&&item.getMAP().contains("-")) {
                    try {
                        // use this row's own location, not the last bound row's
                        String lo[] = item.getMAP().split("_")[0].split("-");
                        Double lat = Double.parseDouble(lo[0]);
                        Double lot = Double.parseDouble(lo[1]);
                        Double lat1 = Double.parseDouble(SharedPreferencesHelper
                                .getInstance(context).getString("lat", "0"));
                        Double lon1 = Double.parseDouble(SharedPreferencesHelper
                                .getInstance(context).getString("long", "0"));
                        // lat1/lon1 carry the device position, lat2/lon2 the lawyer's, and address
                        // the raw MAP string.
                        Intent go = new Intent(context,
                                MapLocationActivity.class);
                        go.putExtra("lat1", lat1);
                        go.putExtra("lon1", lon1);
                        go.putExtra("address", item.getMAP());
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
        // The call button places no call; it only points the user to ordering from the home
        // screen.
        holer.callView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(context, "请到首页下单咨询", Toast.LENGTH_SHORT).show();
            }
        });

        return convertView;
    }

    /**
     * Per-row cache of child views, stored as the row view's tag and looked up once per inflated
     * row.
     */
    class ViewHoler {
        ImageView headView;
        ImageView renzhengView;// 认证标记
        TextView nameView;// 姓名
        TextView goodMarkView;// 好评率
        TextView commentView;// 执业时间
        TextView distanceView;// 距离
        ImageView mapView;// 地图
        ImageView callView;// 电话
    }
}
