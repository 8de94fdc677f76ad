/*
 * Shows category cells, each a logo and name from a FoundSerachAll.DataBean; tapping the logo
 * starts a search through QJAPiSearchManager.start_Activity_Search with that bean's searchKey. The
 * constructor keeps the caller's list itself rather than a copy, so the caller's changes show
 * after notifyDataSetChanged, and a null list makes getCount throw.
 */
package com.galnerex.weitu.app.ui.found;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.protocol.FoundSerachAll;
import com.galnerex.weitu.app.ui.qjSearch.QJAPiSearchManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Hor_Item_Adapter extends BaseAdapter {

    private List<FoundSerachAll.DataBean> datas = new ArrayList<>();
    private Context mContext;

    public Hor_Item_Adapter(Context mcontext, List<FoundSerachAll.DataBean> data) {
        this.mContext = mcontext;
        this.datas = data;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Unlike getItem, which is always null, the id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HorHolder horHolder;
        if (convertView == null) {
            horHolder = new HorHolder();
            convertView = View.inflate(mContext, R.layout.lay_hor_home, null);
            horHolder.iv_hor_pic = (ImageView) convertView.findViewById(R.id.iv_hor_pic);
            horHolder.tv_cate_name = (TextView) convertView.findViewById(R.id.tv_cate_name);
            convertView.setTag(horHolder);
        } else {
            horHolder = (HorHolder) convertView.getTag();
        }
        // Set to a no-op listener first, so a recycled cell whose bean is null does not keep the
        // earlier row's search click.
        horHolder.iv_hor_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        final FoundSerachAll.DataBean dataBean = datas.get(position);
        // A null bean leaves the name and logo from whatever the recycled cell last showed.
        if (dataBean != null) {
            horHolder.tv_cate_name.setText(dataBean.name);
            // Logo is decoded as RGB_565, two bytes per pixel.
            Picasso.get().load(dataBean.logo).config(Bitmap.Config.RGB_565).into(horHolder.iv_hor_pic);
            horHolder.iv_hor_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // dataBean is final and captured per bind, so the tap searches with this row's
                  // key.
                  QJAPiSearchManager.getInstall().start_Activity_Search(mContext, dataBean.searchKey);
                }
            });
        }


        return convertView;
    }


    class HorHolder {
        ImageView iv_hor_pic;
        TextView tv_cate_name;
    }


}
