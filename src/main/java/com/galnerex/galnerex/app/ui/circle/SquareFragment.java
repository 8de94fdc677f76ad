/*
 * Hosts three pages in a ViewPager (a circle page, a friend-circle page and a chat list) under
 * three title tabs, and keeps an unread-message marker on the header. mPostion holds the selected
 * page index, and tab taps, swipes and a STARTMESSAGE broadcast all route through a guarded select
 * step that updates it, moves the pager and restyles the tabs. A popup from the header offers
 * actions chosen by mPostion: camera or picture publishing on pages 0 and 1, contacts or a new
 * group chat on page 2. init() runs on each view creation and registers the chat listener and
 * receiver that onDestroyView() removes.
 */
package com.galnerex.galnerex.app.ui.circle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.galnerex.galnerex.app.R;
import com.galnerex.galnerex.app.ui.im.QJAddGroupActivity;
import com.galnerex.galnerex.app.ui.im.QJChatListFragment;
import com.galnerex.galnerex.app.ui.im.QJContactActivity;
import com.galnerex.weitu.app.common.MWTCallback;
import com.galnerex.weitu.app.protocol.MWTError;
import com.galnerex.weitu.app.ui.circle.ChatMessageChanger;
import com.galnerex.weitu.app.ui.circle.CircleFragment;
import com.galnerex.weitu.app.ui.circle.FriendCircleFragment;
import com.galnerex.weitu.app.ui.circle.Publish;
import com.galnerex.weitu.app.ui.common.MWTPageFragment;
import com.galnerex.weitu.app.ui.photo.Bimp;
import com.galnerex.weitu.app.ui.photo.ImageItem;
import com.galnerex.weitu.app.ui.photo.PictureUtil;
import com.galnerex.weitu.app.ui.user.UpLoadPictureActivity;

import java.io.File;
import java.util.List;

/**
 * Taps on the popup's two buttons arrive through this class's onClick, while header and tab taps
 * go through myOnclick instead.
 */
public class SquareFragment extends MWTPageFragment implements View.OnClickListener{
    /**
     * Set to the activity in init(). It is later used to start activities, send the side-menu
     * broadcast and register and unregister the receiver.
     */
    public Context mContext = null;
    private ViewAdapter mViewPagerAdapter;
    /**
     * Root view from onCreateView(), which myHandler invalidates after each chat event.
     */
    private View squareView;
    private CircleFragment mCircleFragment;
    private FriendCircleFragment mFriendCircleFragment;
    private TextView  mTitleMessage, mTitleCircle,mTitleDongTai;
    private RelativeLayout homeTab;
    /**
     * Unread marker, shown or hidden by chat events and refreshMessage(), and hidden when the chat
     * page is selected.
     */
    private ImageView mHaveMesageRemark;
    private QJChatListFragment chatFragment;
    private ViewPager mViewPager;
    private PopupWindow mPopupwindow;
    /**
     * Request code passed to the camera in photo() and matched in onActivityResult().
     */
    private static final int TAKE_PICTURE = 1;
    private LinearLayout myCollect,mInfornation;

    private MyBroadcastReceiver myBroadcastReceiver;
    private EMEventListener mEventListener;
    /**
     * Selected page, 0 to 2, starting at 0 to match the pager's first page. The select methods
     * compare against it before acting, and the popup reads it to choose labels and actions.
     */
    private int mPostion = 0;

    public static SquareFragment newInstance(){
        return new SquareFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        squareView = inflater.inflate(R.layout.fragment_square_circle, container, false);

        init(squareView);

        return squareView;
    }

    /**
     * Order matters: mContext is needed by registerReceiver(), refreshMessage() touches the marker
     * view, and construct() must run before the adapter is set so getItem() has fragments to
     * return.
     */
    private void init(View squareView) {
        mContext = getActivity();
        initFindById(squareView);
        construct();
        inintViewPagerAdapter();
        havaMessageLintener();
        refreshMessage();
        registerReceiver();
    }

    private void inintViewPagerAdapter() {
        // A limit far above the 3 pages keeps every page attached. The pages live in this
        // fragment's own manager, so they come back with its view when it is created anew.
        mViewPager.setOffscreenPageLimit(999);
        mViewPagerAdapter = new ViewAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    /**
     * Fresh instances are made on every view creation, but FragmentPagerAdapter only calls
     * getItem() for a page its manager does not already hold. So on a later view the circle pages
     * the manager kept stay in use.
     */
    private void construct() {
        mCircleFragment = new CircleFragment();
        mFriendCircleFragment = new FriendCircleFragment();
        chatFragment = new QJChatListFragment();
    }

    private void initFindById(View vi) {
        mViewPager = (ViewPager) vi.findViewById(R.id.circleViewPager);
        myCollect = (LinearLayout)vi.findViewById(R.id.new_home_collect);
        mInfornation = (LinearLayout)vi.findViewById(R.id.new_home_infornation);
        mTitleMessage = (TextView)vi.findViewById(R.id.squre_tilte_message);
        homeTab = (RelativeLayout)vi.findViewById(R.id.new_home_tab);
        mHaveMesageRemark = (ImageView)vi.findViewById(R.id.circleHaveMessage);
        mTitleCircle = (TextView)vi.findViewById(R.id.squre_tilte_circle);
        mTitleDongTai = (TextView)vi.findViewById(R.id.squre_tilte_dongtai);
        // Hidden until refreshMessage() or a chat event sets it.
        mHaveMesageRemark.setVisibility(View.GONE);

        myCollect.setOnClickListener(new myOnclick());
        mInfornation.setOnClickListener(new myOnclick());
        mTitleMessage.setOnClickListener(new myOnclick());
        mTitleCircle.setOnClickListener(new myOnclick());
        mTitleDongTai.setOnClickListener(new myOnclick());

        // Swipes reach the same select logic as the tab taps, which keeps the tab styling in step
        // with the page shown.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switcthSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Combines the three set*Selected methods by index. mPostion is updated before
     * setCurrentItem(), so if the pager reports the page again the guard turns the second pass
     * into a no-op. Example: swiping from page 0 to page 2 gives onPageSelected(2), mPostion
     * becomes 2, the marker is hidden, the chat list refreshes and only the message tab is
     * underlined. Any index outside 0 to 2 is ignored.
     */
    private void switcthSelected(int position) {
        if (position ==0){
            if (mPostion != 0){
                mPostion = 0;
                mViewPager.setCurrentItem(0);
                circleSelected(true);
                dongTaiSelected(false);
                messageSelected(false);
            }
        }else if (position ==1){
            if (mPostion != 1){
                mPostion = 1;

                mViewPager.setCurrentItem(1);
                circleSelected(false);
                dongTaiSelected(true);
                messageSelected(false);
            }
        }else if (position ==2){
            if (mPostion != 2){
                mPostion = 2;
                mHaveMesageRemark.setVisibility(View.GONE);
                mViewPager.setCurrentItem(2);
                chatFragment.refresh();
                circleSelected(false);
                dongTaiSelected(false);
                messageSelected(true);
            }
        }
    }

    @Override
    public void onClick(View view) {

        // The popup is closed and dropped first, so the next header tap builds it again with
        // labels for the page current at that time.
        if (mPopupwindow != null && mPopupwindow.isShowing()){
            mPopupwindow.dismiss();
            mPopupwindow=null;
        }

        // What each button does depends on mPostion, the same value that chose its label in
        // initmPopupWindowView().
        switch (view.getId()){
            case R.id.listButton:
                if (mPostion == 2){
                    Intent groupIntnet = new Intent(mContext,QJContactActivity.class);
                    startActivity(groupIntnet);
                }else if (mPostion == 0 || mPostion == 1){
                    // Empties the shared selection list that onActivityResult() later adds the
                    // taken photo to.
                    Bimp.tempSelectBitmap.clear();
                    photo();
                }

                break;
            case R.id.chatButton:
                if (mPostion == 2){
                    Intent createGroup = new Intent(mContext,QJAddGroupActivity.class);
                    createGroup.putExtra("groupId","");
                    startActivity(createGroup);
                }else if (mPostion == 0 || mPostion == 1){
                    Publish.publishPicture(mContext);
                }
                break;
        }
    }

    private void sidlingMene() {
        sendResideBroadcast();
    }

    /**
     * Sends an implicit broadcast with a fixed action, which nothing in this class listens for.
     */
    private void sendResideBroadcast() {
        Intent sidlingIntent = new Intent();
        sidlingIntent.setAction("com.quangjing.circle.openresideMenu");
        mContext.sendBroadcast(sidlingIntent);
    }

    /**
     * Does nothing if page 0 is already selected, and otherwise does the same as the page 0 branch
     * of switcthSelected().
     */
    private void setCircleSelected() {
        if (mPostion != 0){
            mPostion = 0;
            mViewPager.setCurrentItem(0);
            circleSelected(true);
            dongTaiSelected(false);
            messageSelected(false);
        }
    }

    private void setDongTaiSelected() {
        if (mPostion != 1){
            mPostion = 1;
            mViewPager.setCurrentItem(1);
            circleSelected(false);
            dongTaiSelected(true);
            messageSelected(false);
        }
    }

    /**
     * Unlike the swipe path, it refreshes the chat list before hiding the marker. It is also what
     * a STARTMESSAGE broadcast calls.
     */
    private void setMessageSelected() {
        if (mPostion != 2){
            mPostion = 2;
            mViewPager.setCurrentItem(2);
            chatFragment.refresh();
            mHaveMesageRemark.setVisibility(View.GONE);
            circleSelected(false);
            dongTaiSelected(false);
            messageSelected(true);
        }
    }

    /**
     * Builds a new popup on each call, sized from dimension resources. Because it is focusable and
     * outside-touchable, an outside touch or the back key closes it, and the header handler then
     * rebuilds it.
     */
    public void initmPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = getActivity().getLayoutInflater().inflate(R.layout.view_contact_pou, null, false);
        // 创建PopupWindow实例,宽度和高度取自尺寸资源
        mPopupwindow = new PopupWindow(customView,(int)getResources().getDimension(R.dimen.pop_width),(int)getResources().getDimension(R.dimen.pop_height));
        // 设置动画效果 [R.style.AnimationFade 是自定义的一个动画效果 ]
        mPopupwindow.setAnimationStyle(R.style.AnimationFade);
        mPopupwindow.setFocusable(true);
        mPopupwindow.setOutsideTouchable(true);
        // Fires for touches that no child button takes. Returning false lets the touch carry on
        // after the popup is closed and the field cleared.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopupwindow != null && mPopupwindow.isShowing()){
                    mPopupwindow.dismiss();
                    mPopupwindow=null;
                }
                return false;
            }
        });
        Button listButton = (Button)customView.findViewById(R.id.listButton);
        Button chatButton = (Button)customView.findViewById(R.id.chatButton);
        ImageView contactImage = (ImageView)customView.findViewById(R.id.contactImage);
        ImageView chatImage = (ImageView)customView.findViewById(R.id.chatImage);

        // Labels and icons are fixed at build time from mPostion and match the branches in
        // onClick().
        if (mPostion == 0 || mPostion == 1){
            listButton.setText("拍  照");
            chatButton.setText("发布图片");
            contactImage.setBackgroundResource(R.drawable.ic_chonse_album);
            chatImage.setBackgroundResource(R.drawable.icon_photo_image);
        }else if (mPostion == 2){
            listButton.setText("通讯录");
            chatButton.setText("发起群聊");
            contactImage.setBackgroundResource(R.drawable.ic_contact);
            chatImage.setBackgroundResource(R.drawable.ic_chat);
        }
        listButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
    }
    /**
     * setCompoundDrawables() draws with the drawable's own bounds, so they are first set to its
     * minimum size; without bounds the underline would not show. The three tab methods differ only
     * in the TextView they style.
     */
    private void circleSelected(boolean flag){
        if (flag){
            Drawable drawable = getResources().getDrawable(R.drawable.line);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTitleCircle.setCompoundDrawables(null, null, null, drawable);
            mTitleCircle.setTextColor(getResources().getColor(R.color.white));
        }else {
            mTitleCircle.setCompoundDrawables(null, null, null, null);
            mTitleCircle.setTextColor(getResources().getColor(R.color.gray));
        }
    }
    private void dongTaiSelected(boolean flag){
        if (flag){
            Drawable drawable = getResources().getDrawable(R.drawable.line);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTitleDongTai.setCompoundDrawables(null, null, null, drawable);
            mTitleDongTai.setTextColor(getResources().getColor(R.color.white));
        }else {
            mTitleDongTai.setCompoundDrawables(null, null, null, null);
            mTitleDongTai.setTextColor(getResources().getColor(R.color.gray));
        }
    }
    private void messageSelected(boolean flag){
        if (flag){
            Drawable drawable = getResources().getDrawable(R.drawable.line);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTitleMessage.setCompoundDrawables(null, null, null, drawable);
            mTitleMessage.setTextColor(getResources().getColor(R.color.white));
        }else {
            mTitleMessage.setCompoundDrawables(null, null, null, null);
            mTitleMessage.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * 拍照
     */
    String localTempImgDir = "com.galnerex";
    /**
     * photo() and onActivityResult() each build the same path from these two fields, under the
     * external storage root.
     */
    String localTempImgFileName = "galnerex_temp.jpg";
    /**
     * The camera app writes the full image to the EXTRA_OUTPUT file, so onActivityResult()
     * rebuilds the path instead of reading the returned Intent. The folder is created first so the
     * camera has somewhere to write.
     */
    public void photo() {

        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // 存储照片文件
        new File(Environment.getExternalStorageDirectory(), localTempImgDir).mkdirs();
        Uri imageUri = Uri.fromFile(new File(
                Environment.getExternalStorageDirectory() + "/"
                        + localTempImgDir + "/"
                        + localTempImgFileName));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(openCameraIntent, TAKE_PICTURE);// 启动相机程序

    }

    /**
     * Example: with a storage root of /sdcard, the file read is
     * /sdcard/com.galnerex/galnerex_temp.jpg. The name is fixed, so each capture overwrites the
     * last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK) {

            final String path = Environment.getExternalStorageDirectory()
                    + "/" + localTempImgDir + "/"
                    + localTempImgFileName;

            // Decoding runs off the main thread. PictureUtil scales the photo down, the item joins
            // the shared Bimp list, and the upload screen opens with "photograph" set to true.
            Thread mSxthread = new Thread(new Runnable() {
                @Override
                public void run() {

                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);


                    takePhoto.setBitmap(PictureUtil.getSmallBitmap(path));

                    Bimp.tempSelectBitmap.add(takePhoto);

                    Intent instertFiledIntent = new Intent(
                            getActivity(), UpLoadPictureActivity.class);
                    instertFiledIntent.putExtra("photograph", true);
                    startActivity(instertFiledIntent);
                }
            });
            mSxthread.start();
        }
    }
    /**
     * Routes header and tab taps. Tab taps go to the guarded set methods, so tapping the tab
     * already selected does nothing.
     */
    class myOnclick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.new_home_collect:
                    // A popup closed by an outside touch or the back key is rebuilt too.
                    if (mPopupwindow == null || !mPopupwindow.isShowing()) {
                        initmPopupWindowView();
                    }
                    // Shown below the header button, offset 4 pixels down.
                    mPopupwindow.showAsDropDown(v,0,4);
                    break;
                case R.id.new_home_infornation:
                    sidlingMene();
                    break;
                case R.id.squre_tilte_message:
                    setMessageSelected();
                    break;
                case R.id.squre_tilte_circle:
                    setCircleSelected();
                    break;
                case R.id.squre_tilte_dongtai:
                    setDongTaiSelected();
                    break;
            }
        }
    }
    /**
     * New and offline messages show the marker and read acks hide it. Every event, handled or not,
     * then triggers a redraw through myHandler, which also sets the marker.
     */
    private void havaMessageLintener(){
        EMChatManager.getInstance()
                .registerEventListener(mEventListener = new EMEventListener() {

                    @Override
                    public void onEvent(EMNotifierEvent event) {
                        // Stays null for other event types, so the handler redraws without
                        // touching the marker.
                        Integer visibility = null;
                        switch (event.getEvent()) {
                            case EventNewMessage:
                                EMMessage message = (EMMessage) event.getData();
                                visibility = View.VISIBLE;
                                break;
                            case EventNewCMDMessage:
                                visibility = View.VISIBLE;
                                break;
                            case EventReadAck:
                                visibility = View.GONE;
                                break;
                            case EventOfflineMessage:
                                List<EMMessage> offlineMessages = (List<EMMessage>) event.getData();
                                visibility = View.VISIBLE;
                                break;
                            default:
                                break;
                        }
                        // The marker and the redraw are posted to myHandler, so they run on the
                        // thread that created the fragment rather than on the thread delivering
                        // the event.
                        myHandler.obtainMessage(0, visibility).sendToTarget();
                    }
                });
    }
    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the fragment. msg.obj carries the marker visibility as an Integer, or null to leave the
     * marker as it is.
     */
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                mHaveMesageRemark.setVisibility((Integer) msg.obj);
            }
            squareView.invalidate();
        }
    };

    /**
     * Pages: 0 is the circle page, 1 the friend circle and 2 the chat list.
     */
    class ViewAdapter extends FragmentPagerAdapter {
        public ViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 gives the chat list, and getCount() keeps positions
            // within 0 to 2.
            return position ==0?mCircleFragment:position ==1?mFriendCircleFragment:chatFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // On a view created anew the manager hands back the chat page it already holds, and
            // that is the one refresh() must reach.
            Object page = super.instantiateItem(container, position);
            if (position == 2) {
                chatFragment = (QJChatListFragment) page;
            }
            return page;
        }

        @Override
        public int getCount() {
            return 3;
        }

    }
    /**
     * Loads the recent conversations. Success shows the marker and failure hides it.
     */
    private void refreshMessage(){
        ChatMessageChanger changer = new ChatMessageChanger();
       changer.loadConversationsWithRecentChat(new MWTCallback() {
           @Override
           public void success() {
               mHaveMesageRemark.setVisibility(View.VISIBLE);
           }

           @Override
           public void failure(MWTError mwtError) {
               mHaveMesageRemark.setVisibility(View.GONE);
           }
       });
    }
    /**
     * Listens only for CircleFragment.STARTMESSAGE, whose arrival switches to the chat page.
     */
    private void registerReceiver(){
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CircleFragment.STARTMESSAGE);
        // The receiver is registered on the activity context, and onDestroyView() unregisters it
        // through the same mContext.
        mContext.registerReceiver(myBroadcastReceiver,filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Non-null only if init() ran, which also guarantees mContext is set. init() registers
        // the receiver and the chat listener again when the view is created anew.
        if (myBroadcastReceiver != null) {
            mContext.unregisterReceiver(myBroadcastReceiver);
        }
        // Removes the listener registered in havaMessageLintener(), so events stop reaching
        // myHandler while the view is gone.
        EMChatManager.getInstance().unregisterEventListener(mEventListener);
    }

    /**
     * A receiver registered through a Context runs onReceive() on the main thread by default, so
     * setMessageSelected() can touch views here.
     */
    class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(CircleFragment.STARTMESSAGE)){
                setMessageSelected();
            }
        }
    }
}
