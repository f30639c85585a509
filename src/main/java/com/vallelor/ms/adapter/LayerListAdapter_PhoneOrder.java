/*
 * Shows the lawyers attached to a phone-consultation order as rows of the qdlawer_list_item
 * layout, backed directly by the list given to the constructor. getCount, getItem and getView all
 * read that same list object. Each row shows a head image, a name, three grade scores and a case
 * count. Empty values are cleared explicitly so that recycled rows do not keep old text. The other
 * constructor arguments are only stored in fields.
 */
package com.vallelor.ms.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.model.PhoneZX.PhoneOrderPushEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 找律师 列表适配器
 *
 */
public class LayerListAdapter_PhoneOrder extends BaseAdapter {
    private static final String TAG = "LayerListAdapter_PhoneOrder";
    private Activity context;

    private int zxTypeId = 0;
    private int AreaId = 0;
    private String zxtype;
    private String zxfy;
    private String orderId;
    /**
     * The empty initial list is replaced by the constructor argument. The caller's list object is
     * kept, not copied, so changes the caller makes show up once the adapter is refreshed. A null
     * argument makes getCount throw a NullPointerException.
     */
    private List<PhoneOrderPushEntity> list = new ArrayList<PhoneOrderPushEntity>();
    private LayoutInflater inflater;

    public LayerListAdapter_PhoneOrder(Activity context,List<PhoneOrderPushEntity> list, int zxTypeId, int areaId, String zxtype, String zxfy,String orderId) {
        this.context = context;
        this.list = list;
        this.zxTypeId = zxTypeId;
        AreaId = areaId;
        this.zxtype = zxtype;
        this.zxfy = zxfy;
        this.orderId = orderId;
        // Built once from the Activity and reused for every inflated row.
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move whenever items are inserted or removed.
        return position;
    }

    /**
     * Cached in memory and on disk, decoded as RGB_565 and unscaled. The view is not reset before
     * loading, so a reused row shows its previous image until the new one loads.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.NONE)
            .resetViewBeforeLoading(false)
            .considerExifParams(false)
            .build();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer;
        // Inflate and cache the child lookups only when there is no recycled view; otherwise reuse
        // the holder kept in the tag.
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = inflater.inflate(R.layout.qdlawer_list_item,
                    null);
            holer.headView = (ImageView) convertView
                    .findViewById(R.id.layer_head);
            holer.nameView = (TextView) convertView
                    .findViewById(R.id.layer_name);
            holer.tv_attitude = (TextView) convertView
                    .findViewById(R.id.tv_attitude);
            holer.tv_professional= (TextView) convertView
                    .findViewById(R.id.tv_professional);
            holer.tv_solve = (TextView) convertView
                    .findViewById(R.id.tv_solve);
            holer.tv_caseno = (TextView) convertView
                    .findViewById(R.id.tv_caseno);
            holer.callView = (ImageView) convertView
                    .findViewById(R.id.layer_call);
            holer.ll_qdlist_item = (LinearLayout)convertView.findViewById(R.id.ll_qdlist_item);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        
        // position is supplied by the list view and lies within 0 to getCount()-1 of the same
        // list.
        final PhoneOrderPushEntity item = list.get(position);

        // An empty face URL shows the local placeholder instead of handing the loader an empty
        // address.
        if(TextUtils.isEmpty(item.getFace())){//防止数据库中该字段为null时出错
            // a load still running for the row's earlier item must not replace the placeholder
            ImageLoader.getInstance().cancelDisplayTask(holer.headView);
            holer.headView.setImageResource(R.drawable.nofacepic);
        }else{
            ImageLoader.getInstance().displayImage(item.getFace(),
                    holer.headView, options);
        }

        holer.nameView.setText(item.getAreaName()+item.getRealName() +"律师");
        // Each of the four text fields is either set or cleared, because a recycled row still
        // holds the previous lawyer's values.
        if (!TextUtils.isEmpty(item.getServiceGrade())) {
            holer.tv_attitude.setText(item.getServiceGrade());
        }else{
            holer.tv_attitude.setText("");
        }
        if (!TextUtils.isEmpty(item.getSpecialtyGrade())) {
            holer.tv_professional.setText(item.getSpecialtyGrade());
        }else{
            holer.tv_professional.setText("");
        }
        if (!TextUtils.isEmpty(item.getQuestionGrade())) {
            holer.tv_solve.setText(item.getQuestionGrade());
        }else{
            holer.tv_solve.setText("");
        }
        if (!TextUtils.isEmpty(item.getCaseNo())) {
            holer.tv_caseno.setText(item.getCaseNo());
        }else{
            holer.tv_caseno.setText("");
        }

        return convertView;
    }

    /**
     * Child views of one row, cached once per inflated row and stored as that row's tag.
     */
    class ViewHoler {
        ImageView headView;
        TextView nameView;// 姓名
        TextView tv_attitude;// 态度
        TextView tv_professional;// 专业
        TextView tv_solve;// 解决
        TextView tv_caseno;// 案例数
        ImageView callView;// 电话
        LinearLayout ll_qdlist_item;
    }
}
