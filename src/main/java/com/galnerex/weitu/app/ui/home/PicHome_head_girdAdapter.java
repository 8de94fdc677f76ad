/*
 * Fills a grid with one cell per FoundSerachAll.DataBean, each showing its name and a square logo
 * loaded through Picasso. Tapping a logo starts a search for that item's searchKey through
 * QJAPiSearchManager. The list passed to the constructor is kept and read directly, so changes the
 * caller makes to it appear after a refresh.
 */
package com.galnerex.weitu.app.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.protocol.FoundSerachAll;
import com.galnerex.weitu.app.ui.qjSearch.QJAPiSearchManager;
import com.galnerex.weitu.app.utils.SystemUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PicHome_head_girdAdapter extends BaseAdapter {
    private Context mContext;
    private List<FoundSerachAll.DataBean> datas =new ArrayList<>();
    public PicHome_head_girdAdapter(Context mcontext,List<FoundSerachAll.DataBean>data) {
        this.mContext=mcontext;
        // The caller's list replaces the empty default, and no copy is made.
        datas=data;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The holder is stored as the view's tag, so a recycled cell skips the findViewById
        // lookups.
        HOlder holder=null;
        if (view==null){
            holder=new HOlder();
            view=View.inflate(mContext, R.layout.pichome_head_item,null);
            holder.iv_headimage_item= (ImageView) view.findViewById(R.id.iv_headimage_item);
            holder.tv_headimage_item= (TextView) view.findViewById(R.id.tv_headimage_item);
            view.setTag(holder);
        }else{
            holder= (HOlder) view.getTag();
        }
        final  FoundSerachAll.DataBean  dataBean =datas.get(position);
        // A null entry leaves the recycled cell showing its previous content.
        if (dataBean!=null){
            holder.tv_headimage_item.setText(dataBean.name);
            // The side of the square is half of the screen width minus 24dp. On a 1080-pixel
            // screen where dip2px gives 72, the side is (1080 - 72) / 2 = 504 pixels.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((SystemUtils.getScreenWidth(mContext)-SystemUtils.dip2px(mContext, 24))/2,
                    (SystemUtils.getScreenWidth(mContext)-SystemUtils.dip2px(mContext, 24))/2);
            holder.iv_headimage_item.setLayoutParams(layoutParams);
            //加载图片
            Picasso.get().load(dataBean.logo)
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.iv_headimage_item);
            // The listener is set again on each bind, so it always uses the searchKey of the
            // current position.
            holder.iv_headimage_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //主搜对应   searchKey
                    QJAPiSearchManager.getInstall().start_Activity_Search(mContext,dataBean.searchKey);
                }
            });


        }
        return view;
    }
    class HOlder{
        public ImageView iv_headimage_item;
        public TextView tv_headimage_item;
    }
}
