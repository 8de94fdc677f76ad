/*
 * Binds a list of found-image entries to rows inflated from found_imgs_item, one row per
 * FoundImgsResult.DataBean.ListBean. setList replaces or extends the backing list and triggers a
 * redraw. getView then reads the entry at the row's position, sizes and loads its picture through
 * ImageLoaderManager and Picasso, and fills the ID text, avatar and nickname. Row views are looked
 * up once into an InfoViewHolder kept in the row's tag. A recycled row therefore skips inflation,
 * but it keeps whatever its previous binding set wherever the current entry sets nothing.
 */
package com.galnerex.weitu.app.ui.found;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.common.ReportView;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.protocol.FoundImgsResult;
import com.galnerex.weitu.app.ui.Video.VideoSuperPlayer;
import com.galnerex.weitu.app.utils.ImageLoaderManager;
import com.galnerex.weitu.app.utils.SystemUtils;
import com.galnerex.weitu.app.widget.HorizontalListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Found_imgs_Adapter extends BaseAdapter {


    private String TAG = "Activity_Info_Adapter";
    /**
     * Backing list for getCount and getView, owned by the adapter; setList copies entries into it
     * rather than keeping the caller's list.
     */
    private List<FoundImgsResult.DataBean.ListBean> list = new ArrayList<FoundImgsResult.DataBean.ListBean>();
    private boolean isOld = false;
    private android.content.Context mContext;
    private int column = 2; // 展示列数（水平个数）
    /**
     * Read once in the constructor from MWTUserManager, so a later change of current user is not
     * reflected in this adapter.
     */
    private int myUserId = 0;
    private ReportView reportView;
    private int motionY;
    private int motionX;
    private PopupWindow pw;
    /**
     * Snapshot of SystemUtils.getDisplayWidth taken at construction; getView and mWidth call that
     * method again instead of reading this array.
     */
    private int[] display;
    private Activity activity;

    /**
     * Both the activity and the context are stored; inflation and image loading in getView use
     * mContext.
     */
    public Found_imgs_Adapter(Activity activity, android.content.Context mContext) {
        super();
        this.mContext = mContext;
        this.activity = activity;
        this.display = SystemUtils.getDisplayWidth(mContext);
        this.myUserId = MWTUserManager.getInstance().getmCurrentUserId();
    }

    /**
     * isClear true clears the list before adding mlist, and false appends it; either way
     * notifyDataSetChanged makes the list redraw. mlist must not be null, as addAll throws on
     * null, and an empty mlist with isClear true leaves an empty list.
     */
    public void setList(List<FoundImgsResult.DataBean.ListBean> mlist, boolean isClear) {
        if (isClear) {
            list.clear();
            list.addAll(mlist);
            notifyDataSetChanged();
        } else {
            list.addAll(mlist);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Row count follows the backing list; getItem gives null and getItemId gives 0 for any
        // position, so rows are told apart only by position.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private int mWidth(int width) {
        // Calls SystemUtils.getDisplayWidth on every use and returns its first element; the width
        // argument does not affect the result.
        return SystemUtils.getDisplayWidth(mContext)[0];
    }

    private int mHeight(int width, int height) {
        // Scales the entry's height by half the display-to-image width ratio. On a 1080-pixel
        // display, a 600×900 image gives 1080 / 600 / 2 = 0.9, and 0.9 × 900 = 810. A height of
        // zero or less gives 0.
        return height > 0 ? (int) (((float) mWidth(width) / (float) width / 2) * height) : 0;
    }

    private int mHeightone(int width, int height) {
        // Same scaling as mHeight, doubled after truncation to int: the 600×900 example on a
        // 1080-pixel display gives 810 × 2 = 1620.
        return height > 0 ? (int) (((float) mWidth(width) / (float) width / 2) * height) * 2 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InfoViewHolder infoViewHolder = null;

        // A null convertView means a new row, so the row is inflated and its views are looked up
        // once into a holder stored as the tag; otherwise the holder from the earlier inflation is
        // reused.
        if (convertView == null) {

            infoViewHolder = new InfoViewHolder();
            convertView = View.inflate(mContext, R.layout.found_imgs_item, null);

            infoViewHolder.item_ImageView = convertView.findViewById(R.id.item_ImageView);
            infoViewHolder.item_likeBtn = convertView.findViewById(R.id.item_likeBtn);
            infoViewHolder.item_like = convertView.findViewById(R.id.item_like);
            infoViewHolder.item_like_text = convertView.findViewById(R.id.item_like_text);
            infoViewHolder.item_user_ImageView = convertView.findViewById(R.id.item_user_ImageView);
            infoViewHolder.item_user_TextView = convertView.findViewById(R.id.item_user_TextView);
             infoViewHolder.iv_userv = convertView.findViewById(R.id.iv_userv);
             infoViewHolder.tv_likes = convertView.findViewById(R.id.tv_likes);
             infoViewHolder.tv_coms = convertView.findViewById(R.id.tv_coms);

             infoViewHolder.ll_acUI = (LinearLayout)convertView.findViewById(R.id.ll_acUI);
            infoViewHolder.ll_cicleUI = (LinearLayout) convertView.findViewById(R.id.ll_cicleUI);
            infoViewHolder.iv_userv2 = convertView.findViewById(R.id.iv_userv2);
            infoViewHolder.rl_playbtn =convertView.findViewById(R.id.rl_playbtn);
            infoViewHolder.vsp_video = (VideoSuperPlayer) convertView.findViewById(R.id.vsp_video);
            infoViewHolder.pb_loadvideo = convertView.findViewById(R.id.pb_loadvideo);
            infoViewHolder.iv_videoshot =convertView.findViewById(R.id.iv_videoshot);
            infoViewHolder.rl_videoRl =convertView.findViewById(R.id.rl_videoRl);
            infoViewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            infoViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            infoViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            infoViewHolder.imagePicture = (ImageView) convertView.findViewById(R.id.image_picture);
            infoViewHolder.idGallery = (LinearLayout) convertView.findViewById(R.id.id_gallery);
            infoViewHolder.myHorizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.id_horizontalScrollView);
            infoViewHolder.tvPictureTitle = (TextView) convertView.findViewById(R.id.tv_picture_title);
            infoViewHolder.like = (LinearLayout) convertView.findViewById(R.id.likeButton);
            infoViewHolder.collect = (LinearLayout) convertView.findViewById(R.id.CollectButton);
            infoViewHolder.share = (LinearLayout) convertView.findViewById(R.id.ShareButton);
            infoViewHolder.likeimageView = (ImageView) convertView.findViewById(R.id.btn_favorate);
            infoViewHolder.common = (LinearLayout) convertView.findViewById(R.id.commonButton);
            infoViewHolder.likeRL = (RelativeLayout) convertView.findViewById(R.id.click_likeRL);
            infoViewHolder.LikeImage = (ImageView) convertView.findViewById(R.id.click_likerImage);
            infoViewHolder.commentList = (ListView) convertView.findViewById(R.id.click_commentList);
            infoViewHolder.commentLikeBackgrod = (LinearLayout) convertView.findViewById(R.id.comment_like_backgrod);
            //底部显示start
            infoViewHolder.linearLayoutCircleFollow = (LinearLayout) convertView.findViewById(R.id.LinearLayoutCircleFollow);
            infoViewHolder.textCircleFollow = (TextView) convertView.findViewById(R.id.textCircleFollow);
            infoViewHolder.circleViewPager = (ViewPager) convertView.findViewById(R.id.circle_heroPager);
            infoViewHolder.horizontalListView = (HorizontalListView) convertView.findViewById(R.id.listview);
            infoViewHolder.twFlag = (TextView) convertView.findViewById(R.id.twFlag);
            infoViewHolder.LinearLayouttg = (LinearLayout) convertView.findViewById(R.id.LinearLayouttg);
            infoViewHolder.ll_bar = convertView.findViewById(R.id.ll_bar);
            infoViewHolder.rl_ad =  convertView.findViewById(R.id.rl_ad);
            infoViewHolder.tv_loc =   convertView.findViewById(R.id.tv_loc);
            //底部显示end
            infoViewHolder.tv_likesize = (TextView) convertView.findViewById(R.id.tv_likesize);
            infoViewHolder.PresentButton = (LinearLayout) convertView.findViewById(R.id.PresentButton);
            infoViewHolder.tv_liketext = (TextView) convertView.findViewById(R.id.tv_liketext);
            infoViewHolder.tv_commentsize = (TextView) convertView.findViewById(R.id.tv_commentsize);
            infoViewHolder.tv_act_name = convertView.findViewById(R.id.tv_act_name);


            // The holder must be set as the tag here, because the recycled branch casts getTag to
            // InfoViewHolder.
            convertView.setTag(infoViewHolder);

        } else {
            infoViewHolder = (InfoViewHolder) convertView.getTag();
        }

        // Reset on every bind so a recycled row always shows ll_acUI and hides ll_cicleUI.
        infoViewHolder.ll_cicleUI.setVisibility(View.GONE);
        infoViewHolder.ll_acUI.setVisibility(View.VISIBLE);

        // position comes from the list view and is below getCount, so it indexes the backing list
        // directly.
        final  FoundImgsResult.DataBean.ListBean imageInfo = list.get(position);

        // These half-display defaults stay as the thumbnail request size if the try block below
        // throws, as the integer division does for a zero width.
        int thumbHeight = SystemUtils.getDisplayWidth(mContext)[1] / 2;
        int thumbWidth = SystemUtils.getDisplayWidth(mContext)[0] / 2;

        try {
            // Keeps the image's aspect ratio at half display width: with thumbWidth 540 and a
            // 600×900 image, 540 × 900 / 600 = 810.
            thumbHeight = thumbWidth * imageInfo.height / imageInfo.width;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The address handed to Picasso comes from smallImageSrc, given the entry url and the
        // thumbnail size computed above.
        String url =  ImageLoaderManager.getImageLoaderManager(mContext).smallImageSrc(imageInfo.url, thumbWidth, thumbHeight);
        // Cell width is mWidth's display width and height is mHeight's scaled value; both are set
        // before loading so the view has its size when the picture arrives.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth(imageInfo.width), mHeight(imageInfo.width, imageInfo.height));
        infoViewHolder.item_ImageView.setLayoutParams(params);

        // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, halving bitmap memory at the
        // cost of transparency.
        Picasso.get().load(url).config(Bitmap.Config.RGB_565).into(infoViewHolder.item_ImageView);




        infoViewHolder.tv_act_name.setText("ID:" + imageInfo.picId);

        // With no user, the avatar, nickname and V mark are not touched, so a recycled row keeps
        // those of the entry it showed before.
        if (imageInfo.user != null) {


            if (!TextUtils.isEmpty(imageInfo.user.avatar)) {

                // Avatar is loaded at 40 dp square, converted to pixels for the current density by
                // dip2px.
                ImageLoaderManager.getImageLoaderManager(mContext).setDisplayImageSmall(imageInfo.user.avatar, infoViewHolder.item_user_ImageView,
                        SystemUtils.dip2px(mContext, 40), SystemUtils.dip2px(mContext, 40), 0);

            } else {
                // TextUtils.isEmpty covers both null and empty avatar strings, and the default
                // avatar replaces any image a recycled row still shows.
                infoViewHolder.item_user_ImageView.setImageResource(R.drawable.icon_default_avatar);
            }
            infoViewHolder.item_user_TextView.setText(imageInfo.user.nickName);
            // The V mark is hidden for every entry that has a user.
            infoViewHolder.iv_userv.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so each is found once per inflation. getView fills only the
     * picture, ID, avatar, nickname and V mark and sets the two layout visibilities; the other
     * views are looked up but not filled here.
     */
    class InfoViewHolder {
        ImageView item_ImageView;//图片
        TextView item_user_TextView;//名称
        ImageView iv_userv; //v标
        RelativeLayout item_likeBtn;

        ImageView item_like;
        TextView item_like_text;
        TextView tv_likes; //喜欢个数
        TextView tv_coms; //评论个数

        TextView tv_act_name;
        TextView tv_likesize; //喜欢个数

        ImageView item_user_ImageView;
        LinearLayout listviewLayout;  // 评论列表
        //listview item  广场列表start

        LinearLayout PresentButton;// 送文图按钮
        LinearLayout ll_cicleUI;
        LinearLayout ll_acUI;
        RelativeLayout ll_bar;
        RelativeLayout rl_ad;

        LinearLayout like; // 喜欢按钮

        LinearLayout collect; // 收藏按钮
        ImageView likeimageView; // 喜欢按钮
        LinearLayout share; // 分享按钮
        LinearLayout common; // 评论按钮
        TextView tv_liketext; // 喜欢+文字提示
        TextView tv_commentsize; // 评论字数文字提示

        ImageView ivAvatar; //头像
        TextView tvTitle; // 标题
        TextView tvTime; // 时间
        ImageView imagePicture; // 图片
        LinearLayout idGallery; // 点赞头像栏的容器
        HorizontalScrollView myHorizontalScrollView; //点赞头像的水平滚动条
        TextView tvPictureTitle; // 图片标题
        TextView textCircleFollow; // 底部详情显示文字

        TextView twFlag; // 底部评论显示文字
        LinearLayout linearLayoutCircleFollow; //底部评论显示容器
        LinearLayout LinearLayouttg; // 底部评论显示列表容器
        LinearLayout commentLikeBackgrod; // 圈子评论喜欢容器
        RelativeLayout likeRL;
        ImageView LikeImage;
        ViewPager circleViewPager; // 多图显示
        ListView commentList; //  评论列表显示
        boolean mHavelikes;

        TextView tv_loc; //  定位
        HorizontalListView horizontalListView; //多图listview
        //视频展示
        RelativeLayout rl_playbtn;
        VideoSuperPlayer vsp_video;
        ImageView pb_loadvideo; // 加载loading
        ImageView iv_videoshot;
        RelativeLayout rl_videoRl; // 视频播放容器
        ImageView iv_userv2; // 视频V标
    }

}
