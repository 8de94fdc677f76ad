/*
 * Fills a list view with one image cell per MWTAsset. setData replaces or extends the list and
 * refreshes it. getView sizes each recycled Recf_DeinfoImageView by the image's height-to-width
 * ratio, sets its background colour, loads the small image and sets a click handler. A click opens
 * ActivityViewPageImageInfo with a one-entry ImageInfoModel when the asset has a user; otherwise
 * it opens MWTAssetActivity with the asset id, the image details and searchName. Click handlers
 * read searchName when they run, so they use the value from the latest setData.
 */
package com.galnerex.weitu.app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnerex.weitu.app.model.ImageInfoModel;
import com.galnerex.weitu.app.model.MWTAsset;
import com.galnerex.weitu.app.model.MWTImageInfo;
import com.galnerex.weitu.app.protocol.CircleCommentContentData;
import com.galnerex.weitu.app.protocol.ImageDetailLikeData;
import com.galnerex.weitu.app.ui.asset.ActivityViewPageImageInfo;
import com.galnerex.weitu.app.ui.asset.MWTAssetActivity;
import com.galnerex.weitu.app.utils.ImageLoaderManager;
import com.galnerex.weitu.app.widget.Recf_DeinfoImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicHomeFrament_Adapter extends BaseAdapter {

    private Context mContext;

    private List<MWTAsset> mlist = new ArrayList<>();
    private String searchName;

    public PicHomeFrament_Adapter(Context mcontext) {

        this.mContext = mcontext;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads mlist directly, so item lookup and ids are not used.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * With isclear the caller's list object itself becomes the backing list, so later appends go
     * into it; otherwise entries are appended. For example, 20 entries followed by an append of 20
     * gives 40 cells.
     */
    public void setData(boolean isclear, List<MWTAsset> list, String searchname) {
        if (isclear) {
            mlist = list;
        } else {
            mlist.addAll(list);
        }
        searchName = searchname;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

       // Every cell this adapter creates is a Recf_DeinfoImageView, so a recycled view can be cast
       // directly.
       Recf_DeinfoImageView imageView = (Recf_DeinfoImageView) convertView;
        if (imageView==null){
            imageView=new Recf_DeinfoImageView(mContext);
        }

        MWTAsset mwtAsset = mlist.get(position);
        // A null entry returns the recycled view unchanged.
        if (null!=mwtAsset){

            final MWTImageInfo image_moudel=mwtAsset.getImageInfo();
            if (null!=image_moudel){
                // The ratio is height divided by width: a width of 800 and a height of 600 give
                // 0.75. A zero width or a zero height falls back to 1, so the cell is square.
                float heightRatio;
                if (image_moudel.width==0){
                    heightRatio=1f;
                }else{
                    heightRatio= (float) image_moudel.height/image_moudel.width;
                }

                if (0==heightRatio){
                    heightRatio=1;
                }

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setHeightRatio(heightRatio);

                // Only a 6-character value is used, prefixed with '#'; for example, "ff8800"
                // becomes "#ff8800". Any other value leaves the cell with no background.
                if (!TextUtils.isEmpty(image_moudel.bgcolor) && image_moudel.bgcolor.length() == 6){
                    imageView.setBackgroundColor(Color.parseColor("#"+image_moudel.bgcolor));
                } else {
                    // The background is cleared explicitly so a recycled cell does not keep the
                    // previous image's colour.
                    imageView.setBackground(null);
                }
                // The load size is 320 wide and 320 times the ratio high; a ratio of 0.75 requests
                // 320 by 240. When there is no small URL, a null URL is passed to replace the
                // recycled image.
                if (null!=image_moudel.smallURL)
                    ImageLoaderManager.getImageLoaderManager(mContext).setloadImageSmall(image_moudel.smallURL,imageView, 320, (int) (320 * heightRatio),1);
                else
                    ImageLoaderManager.getImageLoaderManager(mContext).setDisplayImage(null, imageView, 0, 0, 1);

                // The handler is set on every bind, so a recycled cell never keeps the previous
                // asset's handler.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mwtAsset.user != null) {

                            int uid = mwtAsset.user.id;

                            ImageInfoModel imageInfoModel = new ImageInfoModel();
                            ArrayList<CircleCommentContentData> datas = new ArrayList<CircleCommentContentData>();
                            HashMap<Long,ImageDetailLikeData>users = new HashMap<>();

                            imageInfoModel.setDatas(datas);
                            imageInfoModel.setUsers(users);
                            imageInfoModel.setSourceType(0);

                            // The loop body runs once and builds the single entry that the viewer
                            // opens at position 0.
                            for (int i = 0; i < 1; i++) {

                                if (!TextUtils.isEmpty(""+uid)) {
                                    if (mwtAsset.user != null){
                                        // The user is keyed by the numeric uid as a long, and the
                                        // entry's userId holds the same uid.
                                        users.put(Long.parseLong("" + uid), mwtAsset.user);

                                    }
                                }

                                CircleCommentContentData data = new CircleCommentContentData();

                                data.height = mwtAsset.getImageInfo().height;
                                data.width = mwtAsset.getImageInfo().width;
                                // The asset id must be a decimal number here; parseLong throws
                                // otherwise.
                                data.id = Long.parseLong(mwtAsset.getAssetID());
                                data.url = mwtAsset.getImageInfo().smallURL;
                                data.userId = uid;
                                datas.add(data);
                            }

                            Intent intent = new Intent(mContext, ActivityViewPageImageInfo.class);

                            intent.putExtra("DATAINFO", imageInfoModel);
                            intent.putExtra("postion", 0);
                            mContext.startActivity(intent);
                        } else {
                            // Assets without a user open the asset screen, which receives the id,
                            // tag, URL, size and the search name.
                            Intent intent = new Intent(mContext, MWTAssetActivity.class);
                            intent.putExtra("ARG_ASSETID", mwtAsset.getAssetID());
                            intent.putExtra("ACTIVITYSOURCE", 1);
                            intent.putExtra("ARG_PARAM_TYPE", 1);
                            intent.putExtra("searchKey",searchName);

                            intent.putExtra("ImageTag",mwtAsset.getImageInfo().tag);
                            intent.putExtra("IMAGEURL",mwtAsset.getImageInfo().smallURL);
                            CircleCommentContentData mContentData=new CircleCommentContentData(mwtAsset.getImageInfo().width,mwtAsset.getImageInfo().height);
                            intent.putExtra("IMAGEINFO", mContentData);
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                // Without image info, a null image is shown and the click handler is removed, so
                // the cell does not open an older asset.
                ImageLoaderManager.getImageLoaderManager(mContext).setDisplayImage(null, imageView, 0, 0, 1);
                imageView.setOnClickListener(null);
            }
        }
        return imageView;
    }
}
