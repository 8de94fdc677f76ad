/*
 * Supplies the top-level category rows. Each row shows a category name, a grid of its
 * subcategories built by Found_big_small_item, and a clickable area that starts a search with the
 * category's searchKey. The fragment passes the whole list to setData, which replaces every row.
 */
package com.galnerex.weitu.app.ui.found;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.protocol.FoundSerachAll;
import com.galnerex.weitu.app.ui.qjSearch.QJAPiSearchManager;
import com.galnerex.weitu.app.widget.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图Adapter
 */

public class Found_big_samll_Adapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter owns this list: setData copies entries into it rather than keeping the caller's
     * list.
     */
    private List<FoundSerachAll.DataBean> datas = new ArrayList<>();

    public Found_big_samll_Adapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * data must be non-null, because ArrayList.addAll throws on null. The fragment checks for null
     * before it calls this method.
     */
    public void setData(List<FoundSerachAll.DataBean> data) {

        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.ly_found_big_small_item, null);
            holder.tv_itemname = (TextView) convertView.findViewById(R.id.tv_itemname);
            holder.scrollGridView = (ScrollGridView) convertView.findViewById(R.id.fragmet_item_list);
            holder.rl_itemclick = (RelativeLayout) convertView.findViewById(R.id.rl_itemclick);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Example: row 2 shows datas.get(2).name, and every bind builds a new inner adapter over
        // that category's children.
        final FoundSerachAll.DataBean dataBean = datas.get(position);
        if (dataBean != null) {
            holder.tv_itemname.setText(dataBean.name);
            // When children is null, the inner grid is emptied, so it does not keep the adapter
            // from the row this view was recycled from.
            if (dataBean.children != null) {
                holder.scrollGridView.setAdapter(new Found_big_small_item(mContext, dataBean.children));
            } else {
                holder.scrollGridView.setAdapter(null);
            }
            // The listener is set again on every bind, so a recycled row searches with the key of
            // the category it now shows.
            holder.rl_itemclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QJAPiSearchManager.getInstall().start_Activity_Search(mContext,dataBean.searchKey);
                }
            });

        }
        return convertView;
    }

    class Holder {
        TextView tv_itemname;
        ScrollGridView scrollGridView;
        RelativeLayout rl_itemclick;
    }


}
