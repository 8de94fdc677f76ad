/*
 * Fills the grid inside one category row with that category's subcategories. Each cell shows a
 * square logo, sized from the screen width minus a margin, and the subcategory name. Tapping the
 * logo starts a search with that subcategory's searchKey.
 */
package com.galnerex.weitu.app.ui.found;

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

import java.util.List;

/**
 * 小图Adapter
 */

public class Found_big_small_item extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is kept as given, not copied. It must be non-null because getCount reads
     * its size.
     */
    private List<FoundSerachAll.DataBean.ChildrenBean> childrens;


    public Found_big_small_item(Context mContext, List<FoundSerachAll.DataBean.ChildrenBean> childrens) {
        this.mContext = mContext;
        this.childrens = childrens;
    }

    @Override
    public int getCount() {
        return childrens.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // A cell is inflated only when no convertView is given, and its holder is stored in
            // the tag for reuse.
            convertView = View.inflate(mContext, R.layout.item_small_item, null);
            holder = new ItemHolder();
            holder.iv_item_pic = (ImageView) convertView.findViewById(R.id.iv_item_pic);
            holder.tv_item_small_name = (TextView) convertView.findViewById(R.id.tv_item_small_name);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        final FoundSerachAll.DataBean.ChildrenBean childrenBean = childrens.get(position);
        if (childrenBean != null) {
            holder.tv_item_small_name.setText(childrenBean.name);
            // Each side is (screen width minus 22dp in pixels) / 2. Example: on a 1080px-wide
            // screen where 22dp is 66px, each square is (1080 - 66) / 2 = 507px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((SystemUtils.getScreenWidth(mContext) - SystemUtils.dip2px(mContext, 22f)) / 2, (SystemUtils.getScreenWidth(mContext) - SystemUtils.dip2px(mContext, 22f)) / 2);
            holder.iv_item_pic.setLayoutParams(layoutParams);
            // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888. That halves
            // bitmap memory but drops transparency.
            Picasso.get().load(childrenBean.logo).config(Bitmap.Config.RGB_565).into(holder.iv_item_pic);
            // The listener is set again on every bind, so a reused cell searches with the key of
            // the subcategory it now shows.
            holder.iv_item_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    QJAPiSearchManager.getInstall().start_Activity_Search(mContext,childrenBean.searchKey);

                }
            });
        }
        return convertView;
    }

    class ItemHolder {
        ImageView iv_item_pic;
        TextView tv_item_small_name;
    }

}
