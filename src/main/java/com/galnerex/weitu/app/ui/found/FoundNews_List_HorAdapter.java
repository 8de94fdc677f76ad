/*
 * Feeds the horizontal category strip in the found-images header. Each item shows a category logo
 * and name, and tapping the logo opens FoundsImgActivity with that category. notifyData either
 * replaces the backing list or appends to it, then redraws the strip.
 */
package com.galnerex.weitu.app.ui.found;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.protocol.FoundSearchData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FoundNews_List_HorAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list starts empty, so getCount returns 0 until notifyData is called.
     */
    private List<FoundSearchData.DataBean> data = new ArrayList<>();

    public FoundNews_List_HorAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * With isfrush true, the old list is emptied and the adapter then holds the caller's list
     * itself, not a copy. Later calls with false append to that same list object.
     */
    public void notifyData(List<FoundSearchData.DataBean> datas, boolean isfrush) {
        if (isfrush) {
            this.data.clear();
            this.data = datas;
        } else {
            this.data.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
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
        // A row view is inflated only when convertView is null. Its holder is kept in the view tag
        // so a reused view skips the findViewById lookups.
        IHolder iHolder;
        if (convertView == null) {
            iHolder = new IHolder();
            convertView = View.inflate(mContext, R.layout.act_list_item, null);
            iHolder.iv_act_img = (ImageView) convertView.findViewById(R.id.iv_act_img);
            iHolder.tv_actname = (TextView) convertView.findViewById(R.id.tv_actname);
            convertView.setTag(iHolder);
        } else {
            iHolder = (IHolder) convertView.getTag();
        }
        final FoundSearchData.DataBean listdata = data.get(position);
        Picasso.get().load(listdata.logo).into(iHolder.iv_act_img);
        iHolder.tv_actname.setText(listdata.name);
        // A new listener is set on every bind, so a reused view opens the category it now shows
        // and not the one it showed before.
        iHolder.iv_act_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent = new Intent();
                intent.setClass(mContext,FoundsImgActivity.class);
                intent.putExtra(FoundsImgActivity.IMAGEDATA,listdata);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class IHolder {
        ImageView iv_act_img;
        TextView tv_actname;

    }
    private String convert2String(long timelong) {
        long currentTime = System.currentTimeMillis();
        String times = "";
        if ((timelong - currentTime) / 1000 < 3600) {

            long t = (timelong - currentTime) / 1000 / 60;
            if (t <= 0) {
                times = "已结束";
            } else {
                times = t + " 分钟";
            }


        } else if ((timelong - currentTime) / 1000 >= 3600 && (timelong - currentTime) / 1000 < 86400) {

            times = (timelong - currentTime) / 1000 / 3600 + " 小时";

        } else {
            times = (timelong - currentTime) / 1000 / 86400 + " 天";
        }
        return times;
    }

}
