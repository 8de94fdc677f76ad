/*
 * Lists MWTAsset entries as image cells whose height follows each image's aspect ratio, with the
 * asset ID below. notifyData fills the list and setKeyWords stores the search key. getView binds
 * each cell and sets a click that opens MWTAssetActivity with the asset's ID, image details and
 * that key. FoundsImgActivity, the caller shown here, sets the key once in its header setup and
 * then feeds pages of search results.
 */
package com.galnerex.weitu.app.ui.found;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.model.MWTAsset;
import com.galnerex.weitu.app.model.MWTImageInfo;
import com.galnerex.weitu.app.protocol.CircleCommentContentData;
import com.galnerex.weitu.app.ui.asset.MWTAssetActivity;
import com.galnerex.weitu.app.utils.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class FoundsImgAdapter extends BaseAdapter {



    private Context mContext;
    private List<MWTAsset> assets = new ArrayList<>();
    /**
     * Null until setKeyWords runs; sent as the searchKey extra when a cell is tapped.
     */
    private String keywords;

    public FoundsImgAdapter(Context mcontext) {
        this.mContext = mcontext;
    }

    /**
     * isClear true replaces the current assets and false appends. newAssets must not be null,
     * because addAll throws on null.
     */
    public void notifyData(List<MWTAsset> newAssets, boolean isClear) {
        if (isClear) {
            assets.clear();
            assets.addAll(newAssets);
        } else {
            assets.addAll(newAssets);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return assets.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives null and getItemId gives 0 for every position; cells are identified only
        // by their position in assets.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holedr holedr;
        if (convertView == null) {
            // A new cell is inflated and its two views are cached in a Holedr tag; a recycled cell
            // reuses that holder.
            holedr = new Holedr();
            convertView = View.inflate(mContext, R.layout.foundsimgitem, null);
            holedr.iv_foundsimg = (DynamicHeightImageView)convertView.findViewById(R.id.iv_foundsimg);
            holedr.tv_imgids =(TextView)convertView.findViewById(R.id.tv_imgids) ;
            convertView.setTag(holedr);
        } else {
            holedr = (Holedr) convertView.getTag();
        }

        final  MWTAsset asset = assets.get(position);
        final MWTImageInfo imageInfo = asset.getImageInfo();

        holedr.tv_imgids.setText("ID:" + asset.getAssetID());
        // With no image info, the ID text is updated and the picture and click listener are
        // cleared; a recycled row keeps only its previous height ratio.
        if(imageInfo!=null){
            // Height over width: a 600×900 image gives 1.5. A zero width gives 1 instead of
            // dividing by zero, and a zero height gives 0, which the next line turns into 1, so
            // the cell is never flat.
            float heightRatio = (imageInfo.width == 0) ? 1 : (float) imageInfo.height / (float) imageInfo.width;
            if (heightRatio == 0) heightRatio = 1;
            // CENTER_CROP fills the ratio-sized cell and crops the overflow instead of
            // letterboxing.
            holedr.iv_foundsimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holedr.iv_foundsimg.setHeightRatio(heightRatio);

            // A null smallURL clears the cell (the loader shows nothing for no address), so a
            // recycled cell does not keep the bitmap it last showed.
            if (imageInfo.smallURL != null) {
                ImageLoaderManager.getImageLoaderManager(mContext).
                        setDisplayImage(imageInfo.smallURL, holedr.iv_foundsimg, 0, 0, 1);
            } else {
                ImageLoaderManager.getImageLoaderManager(mContext).setDisplayImage(null, holedr.iv_foundsimg, 0, 0, 1);
            }

            // A new listener per bind captures this row's final asset, so a recycled cell opens
            // the asset it currently shows.
            holedr.iv_foundsimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MWTAssetActivity.class);
                    intent.putExtra("ARG_ASSETID", asset.getAssetID());
                    intent.putExtra("ACTIVITYSOURCE", 1); //从哪跳转进去的
                    intent.putExtra("ARG_PARAM_TYPE", 1);  // 类型是图片还是视频
                    intent.putExtra("searchKey", keywords);
                    intent.putExtra("ImageTag", asset.getImageInfo().tag);
                    intent.putExtra("IMAGEURL", asset.getImageInfo().smallURL);
                    // Width and height travel in a CircleCommentContentData under IMAGEINFO,
                    // alongside the tag and smallURL extras.
                    CircleCommentContentData mContentData = new CircleCommentContentData(asset.getImageInfo().width,asset.getImageInfo().height);
                    intent.putExtra("IMAGEINFO",mContentData);
                    mContext.startActivity(intent);

                }
            });
        } else {
            ImageLoaderManager.getImageLoaderManager(mContext).setDisplayImage(null, holedr.iv_foundsimg, 0, 0, 1);
            holedr.iv_foundsimg.setOnClickListener(null);
        }

        return convertView;
    }
    public void setKeyWords(String searchKey) {
        this.keywords = searchKey;
    }
    public void performShare() {

    }

    /**
     * Holds the cell's image and ID views, found once per inflated cell and kept as its tag.
     */
    class Holedr {
        DynamicHeightImageView iv_foundsimg;
        TextView tv_imgids;
    }



}
