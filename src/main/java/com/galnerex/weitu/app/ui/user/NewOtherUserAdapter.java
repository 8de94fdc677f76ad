/*
 * Fills a list with one header row for another user's profile, then rows of three thumbnails of
 * that user's uploaded images. Row count is one plus the asset count divided by three and rounded
 * up. Position 0 always shows the single header view; when it is bound with no recycled view, the
 * profile and the first page of uploads are requested. refreshUploadedAssets replaces the asset
 * list with page 1, and loadMoreUploadedAssets appends the next page, tracked by the count field.
 * Each parsed server reply's code goes to ResetTicketService, whose success callback sends the
 * request again.
 */
package com.galnerex.weitu.app.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.common.MWTCallback;
import com.galnerex.weitu.app.model.MWTAsset;
import com.galnerex.weitu.app.model.MWTImageInfo;
import com.galnerex.weitu.app.protocol.CircleCommentContentData;
import com.galnerex.weitu.app.protocol.MWTError;
import com.easemob.chatuidemo.domain.UserInfoData;
import com.easemob.chatuidemo.domain.UserOtherInfoResult;
import com.galnerex.weitu.app.protocol.UserUploadData;
import com.galnerex.weitu.app.protocol.UserUploadResult;
import com.galnerex.weitu.app.protocol.recognitionService.CircleManager;
import com.galnerex.weitu.app.protocol.recognitionService.HttpUserManager;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncHttpResultListener;
import com.galnerex.weitu.app.protocol.service.ResetTicketService;
import com.galnerex.weitu.app.ui.asset.MWTAssetActivity;
import com.galnerex.weitu.app.utils.ErrorPageManager;
import com.galnerex.weitu.app.utils.ImageLoaderManager;

import java.util.ArrayList;

public class NewOtherUserAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Built once in the constructor and returned for every position 0, so profile data set on it
     * stays visible while rows scroll.
     */
    private MWTOtherUserHeader otherUserHeader;
    private String otherUserID;
    private ErrorPageManager mErrorPageManager;
    private PullToRefreshStaggeredGridView mPullToRefreshStaggeredGridView;
    private ChatInputFrament mFrament;
    private NewOtherUserActivity newOtherUserActivity;

    /**
     * Page number of the last upload page requested. It is reset to 1 by a refresh and moved by
     * load-more. getCount declares a local of the same name, so it never reads this field.
     */
    private int count;
    /**
     * Stays null until the first upload reply is parsed; getCount then reports only the header
     * row.
     */
    private ArrayList<MWTAsset> mWTAssetList;


    /**
     * Row types returned by getItemViewType, so the list never recycles the header as a thumbnail
     * row or the other way round; getViewTypeCount returns 2 to match.
     */
    public static int HEADVIEW = 0;
    public static int COMMONVIEW = 1;

    public NewOtherUserAdapter(Context context, NewOtherUserActivity activity, String userID, ErrorPageManager errorPageManager, ChatInputFrament frament) {
        this.mContext = context;
        this.otherUserID = userID;
        this.mErrorPageManager = errorPageManager;
        this.mFrament = frament;
        this.newOtherUserActivity = activity;
        otherUserHeader = new MWTOtherUserHeader(mContext);
        otherUserHeader.set_otherUserActivity(activity);
        // Page 1 counts as loaded from the start, so the first load-more asks for page 2.
        count = 1;
    }

    @Override
    public int getCount() {
        int count=1;
        if(mWTAssetList != null){
            // Dividing by 3.0 keeps the fraction for ceil; integer division would drop a last,
            // partly filled row. Example: 7 assets give 2.33, ceil 3, plus the header row gives 4.
            // An empty list gives 0 + 1 = 1.
            double itemCount = mWTAssetList.size() / 3.0;
            double itemC = Math.ceil(itemCount);
            count=(int) itemC +1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADVIEW;
        } else {
            return COMMONVIEW;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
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
    public View getView(final int postion, View convertView, ViewGroup viewGroup) {

        // Position 0 is always the header, whatever convertView holds.
        if (postion == 0) {
            // The profile and first page are loaded only when no recycled view is passed in. A
            // later bind returns the given view as it is and sends no new requests.
            if (convertView == null) {
                convertView = otherUserHeader;
                syncGridViewAdapterData((MWTOtherUserHeader) convertView);
            }
        } else {
            Holder holder;
            if (convertView == null) {

                holder = new Holder();
                // The holder is stored as the view's tag, so a recycled row skips the three
                // findViewById lookups.
                convertView = View.inflate(mContext, R.layout.item_newother_imageview, null);
                holder.bannerLeft = (ImageView) convertView.findViewById(R.id.other_banner_left);
                holder.bannerCenter = (ImageView) convertView.findViewById(R.id.other_banner_center);
                holder.bannerRight = (ImageView) convertView.findViewById(R.id.other_banner_right);
                holder.bannerLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.bannerCenter.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.bannerRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }

            if(postion-1 >= 0) {
                // Row r shows assets 3(r-1) to 3(r-1)+2. Example: with 7 assets, row 3 gets index
                // 6 and clears the cells for 7 and 8.
                setImageSrc((postion - 1) * 3, holder.bannerLeft);
                setImageSrc((postion - 1) * 3 + 1, holder.bannerCenter);
                setImageSrc((postion - 1) * 3 + 2, holder.bannerRight);
            }

        }


        return convertView;
    }

    /**
     * Requests a thumbnail sized to one third of the screen width, one grid cell. Indices past the
     * end of the list clear the cell's image and click listener left from an earlier bind.
     */
    private void setImageSrc(int postion,ImageView imageView){
        if(postion < mWTAssetList.size()){
            MWTAsset asset = mWTAssetList.get(postion);
            ImageLoaderManager.getImageLoaderManager(mContext).setloadImageSmall(asset.getImageInfo().url,imageView, getScreenWidth()/3, getScreenWidth()/3, 1);
            // The view ID is replaced by the list index, which myOnclic reads back to find the
            // tapped asset.
            imageView.setId(postion);
            imageView.setOnClickListener(new myOnclic());
        }else {
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);
            imageView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * One listener type serves every cell. The asset comes from the index stored as the view ID,
     * not from a captured variable, so a recycled cell opens whatever asset it was last bound to.
     */
    class myOnclic implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            int postion = view.getId();
            MWTAsset asset = mWTAssetList.get(postion);
            if (asset != null) {
                Intent intent = new Intent(mContext, MWTAssetActivity.class);
                intent.putExtra("ARG_ASSETID", asset.getAssetID());
                // Sent unchanged to MWTAssetActivity.
                intent.putExtra("ARG_PARAM_TYPE", 2);
                if (!TextUtils.isEmpty(otherUserID)) {
                    // The user ID goes through Integer.parseInt, so it must be a decimal integer
                    // string.
                    intent.putExtra("ARG_USER_ID", Integer.parseInt(otherUserID));
                }
                if (asset.getImageInfo() != null) {
                    // Passes the image's width and height to the detail screen.
                    CircleCommentContentData mContentData = new CircleCommentContentData(asset.getImageInfo().width, asset.getImageInfo().height);
                    intent.putExtra("IMAGEINFO", mContentData);
                }
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Caches a thumbnail row's views. getView fills only the three banner image views.
     */
    class Holder {
        RelativeLayout imageRight;
        RelativeLayout imageLeft;
        ImageView bannerLeft;
        ImageView bannerCenter;
        ImageView bannerRight;
        TextView titleLeft;
        TextView titleRight;

    }

    /**
     * Width of the default display in pixels; setImageSrc takes a third of it as the size of a
     * square grid cell.
     */
    private int getScreenWidth(){
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
            return display.getWidth();
    }


    /**
     * 同步数据
     */
    private void syncGridViewAdapterData(final MWTOtherUserHeader _headerView) {
        // With an empty user ID, neither the profile nor the uploads are requested.
        if(!TextUtils.isEmpty(otherUserID)) {
            HttpUserManager.getInstall(mContext).getOtherUserInfo(Integer.valueOf(otherUserID), new OnAsyncHttpResultListener() {
                @Override
                public void onCache(int requestID, String result) {

                }

                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    try {
                        UserOtherInfoResult userInfoResult = gson.fromJson(result, UserOtherInfoResult.class);
                        if (userInfoResult != null) {
                            // Every parsed reply's code goes to the ticket service. When it
                            // reports success, the whole sync runs again, which also reloads the
                            // upload list.
                            ResetTicketService.getInstall(mContext).getResetTicket(userInfoResult.code, new MWTCallback() {
                                @Override
                                public void success() {
                                    syncGridViewAdapterData(_headerView);
                                }

                                @Override
                                public void failure(MWTError error) {

                                }
                            });
                            // The header and the chat input frament get the user only when the
                            // reply is marked successful. An exception from parsing or from
                            // missing data is caught and printed, and the header keeps what it
                            // had.
                            if (userInfoResult.success) {
                                UserInfoData userInfoData = userInfoResult.data.user;
                                _headerView.setUser(userInfoData);
                                if (mFrament != null) {
                                    mFrament.setUserInfo(userInfoData);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int requestID, String messages) {

                }
            });

            // Loads the first page of uploads alongside the profile. The callback ignores the
            // result, since notifyDataSetChanged inside the refresh redraws the rows.
            if (!TextUtils.isEmpty(otherUserID)) {
                refreshUploadedAssets(new MWTCallback() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void failure(MWTError error) {

                    }
                });
            }

        }
    }

    /**
     * 刷新数据
     */

    public void refreshUploadedAssets(final MWTCallback callback) {
        if (!TextUtils.isEmpty(otherUserID)) {
            // Always requests page 1 with 20 items per page.
            CircleManager.getInstall(mContext).getUserUploadList(Integer.parseInt(otherUserID), 1, 20, new OnAsyncHttpResultListener() {
                @Override
                public void onCache(int requestID, String result) {

                }

                @Override
                public synchronized void onSuccess(String result) {
                    Gson gson = new Gson();
                    try {
                        UserUploadResult _mwtUserInfo = gson.fromJson(result, UserUploadResult.class);
                        if (_mwtUserInfo != null) {
                            // When the ticket service succeeds, the refresh is sent again with the
                            // same callback.
                            ResetTicketService.getInstall(mContext).getResetTicket(_mwtUserInfo.code, new MWTCallback() {
                                @Override
                                public void success() {
                                    refreshUploadedAssets(callback);
                                }

                                @Override
                                public void failure(MWTError error) {

                                }
                            });
                            // Each upload record becomes an MWTAsset holding its URL, width,
                            // height and its numeric ID as a string.
                            ArrayList<UserUploadData> _userUploadList = _mwtUserInfo.data.list;
                            ArrayList<MWTAsset> _mwtAssetList = new ArrayList<MWTAsset>();
                            for (int i = 0; i < _userUploadList.size(); i++) {
                                UserUploadData _userUploadData = _userUploadList.get(i);
                                MWTAsset _mwtAsset = new MWTAsset();
                                MWTImageInfo _mwtImageInfo = new MWTImageInfo();
                                _mwtImageInfo.url = _userUploadData.url;
                                _mwtImageInfo.width = _userUploadData.width;
                                _mwtImageInfo.height = _userUploadData.height;
                                _mwtAsset.setImageInfo(_mwtImageInfo);
                                _mwtAsset.setAssetID(String.valueOf(_userUploadData.id));
                                _mwtAssetList.add(_mwtAsset);
                            }
                            // The old list is emptied and then replaced by the new one, so a
                            // refresh discards every page loaded earlier and load-more starts
                            // again after page 1.
                            if(mWTAssetList != null){
                                mWTAssetList.clear();
                            }
                            mWTAssetList = _mwtAssetList;
                            // Resets the page counter so the next load-more asks for page 2.
                            count = 1;
                            // Makes the list call getCount again, so the row count follows the new
                            // list size.
                            notifyDataSetChanged();
                            callback.success();
                        } else {
                            // An unparsable reply and an exception both go to the callback as an
                            // error with code 1 and an empty message.
                            callback.failure(new MWTError(1, ""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.failure(new MWTError(1, ""));
                    }
                }

                @Override
                public void onFailure(int requestID, String msg) {
                    callback.failure(new MWTError(1, ""));
                }
            });
        }
    }

    /**
     * 加载更多数据
     */

    public void loadMoreUploadedAssets(final MWTCallback callback) {
        if (!TextUtils.isEmpty(otherUserID)) {
            // The counter is incremented before the request, so the first load-more asks for page
            // 2. It is stepped back when the request fails, so a retry asks for the same page.
            ++count;
            // Requests the page number just stepped in count, with the same page size as a
            // refresh.
            CircleManager.getInstall(mContext).getUserUploadList(Integer.parseInt(otherUserID), count, 20, new OnAsyncHttpResultListener() {
                @Override
                public void onCache(int requestID, String result) {

                }

                @Override
                public synchronized void onSuccess(String result) {
                    Gson gson = new Gson();
                    try {
                        UserUploadResult userUploadResult = gson.fromJson(result, UserUploadResult.class);
                        if (userUploadResult != null) {
                            // When the ticket service succeeds here, refreshUploadedAssets runs,
                            // not load-more. The list is rebuilt from page 1 and count goes back
                            // to 1.
                            ResetTicketService.getInstall(mContext).getResetTicket(userUploadResult.code, new MWTCallback() {
                                @Override
                                public void success() {
                                    refreshUploadedAssets(callback);
                                }

                                @Override
                                public void failure(MWTError error) {

                                }
                            });
                            ArrayList<UserUploadData> userUploadList = userUploadResult.data.list;
                            ArrayList<MWTAsset> _mwtAssetList = new ArrayList<MWTAsset>();
                            for (int i = 0; i < userUploadList.size(); i++) {
                                UserUploadData _userUploadData = userUploadList.get(i);
                                MWTAsset _mwtAsset = new MWTAsset();
                                MWTImageInfo _mwtImageInfo = new MWTImageInfo();
                                _mwtImageInfo.url = _userUploadData.url;
                                _mwtImageInfo.width = _userUploadData.width;
                                _mwtImageInfo.height = _userUploadData.height;
                                _mwtAsset.setImageInfo(_mwtImageInfo);
                                _mwtAsset.setAssetID(String.valueOf(_userUploadData.id));
                                _mwtAssetList.add(_mwtAsset);
                            }
                            // Load-more can arrive before any refresh has set the list, so an
                            // empty one is created to append to.
                            if (mWTAssetList == null) {
                                mWTAssetList = new ArrayList<MWTAsset>();
                            }
                            // New assets are appended after the earlier ones. Example: 20 assets
                            // plus 5 more make 25, which is 9 thumbnail rows plus the header.
                            mWTAssetList.addAll(_mwtAssetList);
                            notifyDataSetChanged();
                            callback.success();
                        } else {
                            // Only onFailure steps count back. After a null parse or an exception
                            // the counter stays advanced, so the next load-more asks for the
                            // following page.
                            callback.failure(new MWTError(1, ""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.failure(new MWTError(1, ""));
                    }
                }

                @Override
                public void onFailure(int requestID, String msg) {
                    --count;
                    callback.failure(new MWTError(1, msg));
                }
            });
        }
    }

    /**
     * Returns the same header instance that getView places at position 0.
     */
    public View getOtherUserHeader() {
        return otherUserHeader;
    }

}
