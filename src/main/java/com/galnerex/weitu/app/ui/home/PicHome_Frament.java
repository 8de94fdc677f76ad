/*
 * Builds a picture home screen: a staggered grid whose header holds an auto-sliding banner, a
 * horizontal category strip and a search entry. Creating the view adds the header, and the header
 * starts two requests. The banner request fills parallel lists of items, image views and captions,
 * then builds the pager and its dots. The category request, whether it succeeds or fails, starts
 * the first grid search. Refresh handlers reset the shared page counter num to 1 and ask for a
 * cleared grid, while pulling up increments num and appends. The banner pager reports an
 * effectively endless count and maps each position onto the image views by modulo.
 */
package com.galnerex.weitu.app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.lzy.widget.PullZoomView;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.model.MWTAsset;
import com.galnerex.weitu.app.model.MWTAssetManager;
import com.galnerex.weitu.app.model.MWTHomeRotation;
import com.galnerex.weitu.app.protocol.CircleCommentContentData;
import com.galnerex.weitu.app.protocol.FoundSerachAll;
import com.galnerex.weitu.app.protocol.LbtAndTalkResult;
import com.galnerex.weitu.app.protocol.recognitionService.HomeManager;
import com.galnerex.weitu.app.protocol.recognitionService.HttpUserManager;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncResultListener;
import com.galnerex.weitu.app.protocol.service.HomeIndexData;
import com.galnerex.weitu.app.protocol.service.HomeIndexResult;
import com.galnerex.weitu.app.ui.activity.Activity_Info;
import com.galnerex.weitu.app.ui.activity.NewActicityActivity;
import com.galnerex.weitu.app.ui.asset.MWTAssetActivity;
import com.galnerex.weitu.app.ui.common.MWTPageFragment;
import com.galnerex.weitu.app.ui.found.Hor_Item_Adapter;
import com.galnerex.weitu.app.ui.found.MWTAutoSlidingPagerView;
import com.galnerex.weitu.app.ui.found.MWTContentActivity;
import com.galnerex.weitu.app.ui.found.NewFoundActivity;
import com.galnerex.weitu.app.ui.found.NewTouTiaoDetialActivity;
import com.galnerex.weitu.app.ui.qjSearch.QJAPiSearchManager;
import com.galnerex.weitu.app.ui.qjSearch.QJApiClientParam;
import com.galnerex.weitu.app.ui.search.SerachActivity;
import com.galnerex.weitu.app.utils.ImageLoaderManager;
import com.galnerex.weitu.app.utils.SystemUtils;
import com.galnerex.weitu.app.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.lcsky.SVProgressHUD;

public class PicHome_Frament extends MWTPageFragment {

    /**
     * Declared but never assigned in this class.
     */
    private PullZoomView pzv;
    private StaggeredGridView gridView;
    private PicHomeFrament_Adapter adapter;
    /**
     * Pull-to-refresh wrapper around the grid. It only handles pulling up from the end, while the
     * SwipeRefreshLayout below handles pulling down at the top.
     */
    private PullToRefreshStaggeredGridView staggeredGridView;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Banner items, possibly duplicated to pad short lists. Indexes here match imageViews,
     * homeRotations, imageIdList and Captions, because all of them are built from this list in the
     * same order.
     */
    private ArrayList<HomeIndexData> mCarouselFigures = new ArrayList<HomeIndexData>();
    private MWTAutoSlidingPagerView autoSlidingPagerView;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * First banner group from the last successful banner response. Its data list keeps the
     * original, undoubled item count that the dots use.
     */
    private HomeIndexResult homeIndexResult;//首页
    private ArrayList<MWTHomeRotation> homeRotations = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private ArrayList<String> imageIdList = new ArrayList<String>();
    private Context mContext;
    String imagUrl = null;
    /**
     * One dot view per original banner item. The page listener disables the dot for the current
     * item and enables the others.
     */
    private ArrayList<ImageView> topcount;
    /**
     * Banner width and height in pixels, set by mesureWidthHightFigure before the pager is laid
     * out.
     */
    int mWidthFigure, mHidthFigure;
    private LinearLayout ll_countLayout;
    private List<String> Captions = new ArrayList<>();

    @Override


    public void onCreate(@Nullable Bundle savedInstanceState) {
        // mContext is taken here so it is already set when onCreateView inflates with it.
        super.onCreate(savedInstanceState);
        mContext=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initHeadView, because initHeadView adds its header to the
        // gridView that initView assigns.
        View view=View.inflate(mContext, R.layout.pichome_fragment_lay, null);
        initView(view);
        initHeadView();
        // The grid adapter is set synchronously. The search that fills it only starts later, from
        // a callback of loadHeadData.
        adapter=new PicHomeFrament_Adapter(mContext);
        gridView.setAdapter(adapter);
        return view;
    }
    /**head 部分布局*/
    private void initHeadView(){
        // The header view is also passed to getHomeIndex, which looks up the banner pager and dot
        // row inside it once the banner data arrives.
        View view=View.inflate(mContext, R.layout.pic_home_top_head, null);
        h_listview=(HorizontalListView) view.findViewById(R.id.h_listview);
        gridView.addHeaderView(view);
        getHomeIndex(view);
        loadHeadData();
        LinearLayout ll_pichome=(LinearLayout)view.findViewById(R.id.ll_pichome);
        ll_pichome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // Ignores a tap that comes too soon after the previous one, so the search screen is
               // not opened twice.
               if(!SystemUtils.isFastDoubleClick()) {
                   Intent it = new Intent();
                   it.setClass(mContext, SerachActivity.class);
                   it.putExtra("WeiTuSerachFragmentISFROM", "found");
                   it.putExtra("ISHOT", true);
                   startActivity(it);
                   getActivity().overridePendingTransition(R.anim.serachenteralpha, R.anim.serachexitalpha);
               }
            }
        });
    }
    /**请求搜索的数据*/
    private void loadHeadData(){
        // Fetches the category list for the horizontal strip. Both the success and failure paths
        // go on to load the first grid page with a cleared grid.
        HomeManager homeManager=HomeManager.getInstall(mContext);
        homeManager.getFoundImgCategoryAll(new OnAsyncResultListener<FoundSerachAll>() {
            @Override
            public void onSuccess(FoundSerachAll reustlt) {
                // A null result leaves the strip empty and starts no grid search at all.
                if(reustlt!=null){
                    h_listview.setAdapter(new Hor_Item_Adapter(mContext, reustlt.data));
                    initSearch(true);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                 initSearch(true);
            }

            @Override
            public void onCache(int code, FoundSerachAll reustlt) {

            }
        });
    }
    /** 初始化布局 */
    private void initView(View view) {

        staggeredGridView = (PullToRefreshStaggeredGridView) view.findViewById(R.id.fragment_Info_GridView);
        // Only pulling up from the end is enabled on this wrapper. Pull-down at the top is left to
        // swipeLayout.
        staggeredGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//configure pull-to-refresh
        swipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        //设置下拉刷新的色调。
        swipeLayout.setColorSchemeResources(R.color.userinfo);
        // gridView is the inner StaggeredGridView. Headers and the adapter are attached to it, not
        // to the wrapper.
        gridView = staggeredGridView.getRefreshableView();
        staggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                //下拉刷新
                num = 1;
                // A pull-down starts again from page 1 and asks for a cleared grid.
                initSearch(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // Moves to the next page before the request. initSearch steps num back if that
                // request fails.
                num++;
                initSearch(false);
            }
        });



        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //在第一项时启用刷新功能
                View child = absListView.getChildAt(firstVisibleItem);
                // The swipe refresh is enabled only at the very top, so a downward drag elsewhere
                // scrolls the list instead of starting a refresh.
                if (firstVisibleItem == 0 && (child == null || child.getTop() == 0))
                    swipeLayout.setEnabled(true);
                else
                    swipeLayout.setEnabled(false);
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //将setRefreshing赋值为false可以取消刷新
                swipeLayout.setRefreshing(true);
                // Same reset as the grid's own pull-down: page 1 and a cleared grid.
                num = 1;
                initSearch(true);

            }
        });
    }

    /**
     * Horizontal category strip in the header, assigned in initHeadView.
     */
    HorizontalListView h_listview;
    /**
     * Page number shared by every refresh path and sent with each search. It starts at 1 and
     * changes before the request is made.
     */
    private int num = 1;

    private void initSearch(final boolean isClear) {
        //开始search
        Map<String, Object> map = QJApiClientParam.getqjApiClientParam().SearchImage("竖图精品", "2", "", "", "", "50", num + "", "");
        QJAPiSearchManager.getInstall().postQJApiSearch(QJApiClientParam.SearchImage, map, new NetRequestParams.OnResultListener() {
            @Override
            public synchronized void onGetResult(Object result, int iError) {
                // A failed request leaves the grid as it is and gives a pulled-up page number back.
                if (iError != NetRequestParams.NETSUCCESS) {
                    if (!isClear) num--;
                    swipeLayout.setRefreshing(false);
                    staggeredGridView.onRefreshComplete();
                    return;
                }
              // A successful result is cast to String and converted into the list of assets for
              // the grid.
              List<MWTAsset> assets=MWTAssetManager.getInstance().getQJSearchToAppSearch((String) result);
                // The page is shuffled before it reaches the adapter, so the same page can show in
                // a different order on each load.
                Collections.shuffle(assets);
                // isClear is passed as the adapter's first argument: true from the pull-down and
                // initial paths, false from pull-up.
                if(isClear) {
                    adapter.setData(true, assets, "竖图精品");
                }else{
                    adapter.setData(false, assets, "竖图精品");
                }
                // Both refresh indicators are stopped on every path, whichever gesture started the
                // request.
                swipeLayout.setRefreshing(false);
                staggeredGridView.onRefreshComplete();
            }
        });
    }

    /**
     * 获取首页信息
     */
    public void getHomeIndex(final View view) {
         // Banner request. Only the success callback acts: failures and cached results leave the
         // banner unbuilt.
         HttpUserManager.getInstall(mContext).getLbtAndTalk(new OnAsyncResultListener<LbtAndTalkResult>() {
            @Override
            public void onSuccess(LbtAndTalkResult reustlt) {
                SVProgressHUD.dismiss(mContext);
                if (reustlt.data.lbt != null && reustlt.data.lbt.size() > 0) {
                    // Only the first group of the returned list is used for the banner.
                    homeIndexResult = reustlt.data.lbt.get(0);
                    if (homeIndexResult != null) {
                        // A recreated view loads the banner again, so the lists start empty.
                        mCarouselFigures.clear();
                        imageViews.clear();
                        // Items are copied only when the group's name passes this check. Otherwise
                        // the list stays empty, no image views are made and the pager is not
                        // built.
                        if ("lbt".contains(homeIndexResult.name)) {

                            mCarouselFigures.addAll(homeIndexResult.data);

                            // With three or fewer items the list is doubled against itself (e.g. 2
                            // items become 4), and a single item twice (to 4), so the modulo pager
                            // has more distinct views than the three pages it keeps at once. The
                            // dots in setcount still use homeIndexResult.data, one per original item.
                            if (mCarouselFigures.size() <= 3)
                                mCarouselFigures.addAll(mCarouselFigures);
                            if (mCarouselFigures.size() == 2)
                                mCarouselFigures.addAll(mCarouselFigures);
                        }
                        // One full-size ImageView is created per banner item, duplicates included,
                        // so imageViews.size() equals mCarouselFigures.size().
                        int size = mCarouselFigures.size();
                        for (int i = 0; i < size; i++) {
                            ImageView imageView = new ImageView(mContext);
                            ViewGroup.LayoutParams viewPagerImageViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            imageView.setLayoutParams(viewPagerImageViewParams);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageViews.add(imageView);
                        }
                        if (mCarouselFigures != null && mCarouselFigures.size() > 0)
                            initViewPager(view);

                    }
                }

            }

            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onCache(int code, LbtAndTalkResult reustlt) {

            }
        });
    }

    /**
     * The order matters here. The size is measured before the pager's layout params are set, and
     * the dots are built before homecarouselFigure starts the page listener that reads them.
     */
    public void initViewPager(View headview) {
        mesureWidthHightFigure();
        autoSlidingPagerView = (MWTAutoSlidingPagerView) headview.findViewById(R.id.autoSlideImagehome);
        ll_countLayout = (LinearLayout) headview.findViewById(R.id.ll_countLayout);
        RelativeLayout.LayoutParams figureMargin = new RelativeLayout.LayoutParams(mWidthFigure, mHidthFigure);
        autoSlidingPagerView.setLayoutParams(figureMargin);
        setcount();
        homecarouselFigure();
    }

    private void mesureWidthHightFigure() {
        // Fixed reference size of 320 by 206. The banner keeps this aspect ratio at the full
        // display width.
        int imageWidth = 320;
        int imagHeight = 206;
        mWidthFigure = SystemUtils.getDisplayWidth(mContext)[0];
        float scale = (float) mWidthFigure / imageWidth;
        // Example: a width of 1080 gives a scale of 3.375, and 206 × 3.375 = 695.25 rounds up to
        // 696.
        mHidthFigure = (int) Math.ceil(imagHeight * scale);

    }

    /**
     * viewpgage 底部圆点处理
     */
    private void setcount() {
        // The dots are rebuilt from scratch each time, so a second banner load does not stack
        // extra dots.
        topcount = new ArrayList<ImageView>();
        if (ll_countLayout != null)
            ll_countLayout.removeAllViews();
        if (homeIndexResult != null && homeIndexResult.data != null) {
            // The loop runs over the original data list, so the dot count ignores any doubling
            // done in getHomeIndex.
            for (int i = 0; i < homeIndexResult.data.size(); i++) {

                ImageView icon = new ImageView(mContext);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(Width() / 55, Width() / 55);
                layoutParams.setMargins(Width() / 65, 0, 0, 0);

                icon.setLayoutParams(layoutParams);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                icon.setBackgroundResource(R.drawable.viewpagercoint);
                topcount.add(icon);
                ll_countLayout.addView(icon);

            }
        }
    }

    private int Width() {
        // Display width in pixels, taken from index 0 of the array that SystemUtils returns.
        int width = SystemUtils.getDisplayWidth(mContext)[0];


        return width;
    }

    /**
     * Rebuilds the rotation, URL and caption lists from mCarouselFigures, then sets up the
     * auto-sliding pager.
     */
    private void homecarouselFigure() {
        homeRotations.clear();
        imageIdList.clear();
        Captions.clear();
        try {
            for (int i = 0; i < mCarouselFigures.size(); i++) {
                HomeIndexData carouselFigureDatas = mCarouselFigures.get(i);
                MWTHomeRotation homeRotation = new MWTHomeRotation();
                imagUrl = carouselFigureDatas.imageUrl;
                homeRotation.HCoverUrl = imagUrl;
                homeRotation.Url = carouselFigureDatas.linkData;
                homeRotation.Caption = carouselFigureDatas.text1;
                homeRotation.Subtitle = carouselFigureDatas.text2;
                homeRotations.add(homeRotation);
                imageIdList.add(imagUrl);
                Captions.add(carouselFigureDatas.text1);

                // This block runs on every loop pass and rebuilds the adapter from the lists
                // filled so far. The adapter set on the last pass therefore covers every item.
                imagePagerAdapter = new ImagePagerAdapter();
                autoSlidingPagerView.setAdapter(imagePagerAdapter);
                autoSlidingPagerView.setOnPageChangeListener(new MyOnPageChangeListener());
                // Starts far from both ends of the Integer.MAX_VALUE count, so the user can swipe
                // either way for a long time before reaching an end.
                autoSlidingPagerView.setCurrentItem(1073741823);
                // Turns the page every 3000 ms, and the scroll animation is stretched by a factor
                // of 2.
                autoSlidingPagerView.setInterval(3000);
                autoSlidingPagerView.setScrollDurationFactor(2);
                autoSlidingPagerView.startAutoScroll();

            }
        } catch (Exception e) {
            // Any exception is printed and ends the setup at that point, leaving the banner as far
            // as it got.
            e.printStackTrace();
        }
    }

    /**
     * Endless banner adapter. Page positions are mapped onto imageViews by modulo, so the same few
     * views are reused as the user scrolls.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public ImagePagerAdapter() {

            setImage();
        }

        public void setImage() {
            // Loads each image and attaches one click handler per view. This relies on
            // imageIdList, imageViews and mCarouselFigures having the same order and length.
            for (int i = 0; i < imageIdList.size(); i++) {

                // The image is loaded at the screen width by half the screen width.
                ImageLoaderManager.getImageLoaderManager(mContext).setDisplayImageSmall(
                        imageIdList.get(i),
                        imageViews.get(i),
                        getScreenWidth(),
                        getScreenWidth() / 2, 1);

                final int position = i;
                // The link checks run in this order and the first match wins. For example,
                // "activityId:adv1" opens the activity page, because the startsWith check comes
                // before the "adv" contains check.
                if (mCarouselFigures.get(position).linkData.equals("activitylist")) {
                    imageViews.get(position).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isFastDoubleClick()) {
                                Intent it = new Intent();
                                it.setClass(mContext, NewActicityActivity.class);
                                mContext.startActivity(it);
                            }
                        }
                    });
                } else if (mCarouselFigures.get(position).linkData.equals("articlelist")) {
                    imageViews.get(position).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isFastDoubleClick()) {
                                Intent it = new Intent();
                                it.setClass(mContext, NewFoundActivity.class);
                                mContext.startActivity(it);
                            }
                        }
                    });
                } else if (mCarouselFigures.get(position).linkData.startsWith("activityId:")) {
                    imageViews.get(position).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!isFastDoubleClick()) {
                                Intent it = new Intent();
                                it.setClass(mContext, Activity_Info.class);
                                // The ID is everything after the first colon of the link. For
                                // example, "activityId:12" gives "12".
                                it.putExtra(Activity_Info.ACTIVITY_ID, SplitLinkData(mCarouselFigures.get(position).linkData));
                                mContext.startActivity(it);
                            }
                        }
                    });
                } else if (mCarouselFigures.get(position).linkData.contains("adv")) {

                    imageViews.get(position).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isFastDoubleClick()) {
                                HomeIndexData carouselFigureDatas = mCarouselFigures.get(position);
                                // The link part after the first colon becomes both the share URL
                                // and the content URL. Nothing opens if that part is empty.
                                String link = SplitLinkData(carouselFigureDatas.linkData);
                                MWTHomeRotation homeRotation = new MWTHomeRotation();
                                homeRotation.HCoverUrl = carouselFigureDatas.imageUrl;
                                homeRotation.Url = link;
                                homeRotation.Caption = carouselFigureDatas.text1;
                                homeRotation.Subtitle = carouselFigureDatas.text2;
                                //点击事件
                                Intent intent = new Intent();
                                intent.setClass(mContext, MWTContentActivity.class);
                                intent.putExtra("content", homeRotation.Caption);
                                intent.putExtra("shareUrl", homeRotation.Url);
                                intent.putExtra("contentUrl", homeRotation.Url);
                                intent.putExtra("imageUrl", homeRotation.HCoverUrl);
                                intent.putExtra("caption", homeRotation.Caption);
                                if (!TextUtils.isEmpty(homeRotation.Url))
                                    mContext.startActivity(intent);
                            }
                        }
                    });
                }  else if (mCarouselFigures.get(position).linkData.startsWith("articleSys:")) {
                    imageViews.get(position).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeIndexData carouselFigureDatas = mCarouselFigures.get(position);
                            String linkid = SplitLinkData(carouselFigureDatas.linkData);
                            Intent itReport = new Intent(mContext, NewTouTiaoDetialActivity.class);
                            itReport.putExtra("tittle", carouselFigureDatas.text1);
                            // The same article ID is placed into a versioned content URL and a
                            // plain share URL, and is also passed as a long.
                            itReport.putExtra("contentUrl", (NetRequestParams.NetUr.articleSys + "/v1.1?id=" + linkid));
                            itReport.putExtra("shareUrl", (NetRequestParams.NetUr.articleSys + "?id=" + linkid));
                            itReport.putExtra("actcle_id", Long.parseLong(linkid));
                            startActivity(itReport);
                        }
                    });
                }   else if (mCarouselFigures.get(position).linkData.startsWith("QJI=")) {
                    imageViews.get(position).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeIndexData carouselFigureDatas = mCarouselFigures.get(position);
                            String linkData = carouselFigureDatas.linkData;
                            // Splits the link into five parts. The last two are parsed as ints for
                            // CircleCommentContentData.
                            String[] strings=getOneImage(linkData);
                            Intent it = new Intent(mContext, MWTAssetActivity.class);
                            it.putExtra("ARG_ASSETID", strings[0]);
                            it.putExtra("ACTIVITYSOURCE", 1);
                            it.putExtra("ARG_PARAM_TYPE", 1);
                            it.putExtra("searchKey", strings[1]);
                            it.putExtra("ImageTag", strings[1]);
                            it.putExtra("IMAGEURL", strings[2]);
                            CircleCommentContentData mContentData = new CircleCommentContentData(Integer.parseInt(strings[3]), Integer.parseInt(strings[4]));
                            it.putExtra("IMAGEINFO", mContentData);
                            mContext.startActivity(it);
                        }
                    });
                }
                else {
                    imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isFastDoubleClick()) {
                                // Uses the rotation built for this index in homecarouselFigure,
                                // whose Url is the full, unsplit link.
                                MWTHomeRotation homeRotation = homeRotations.get(position);
                                //点击事件
                                Intent intent = new Intent(mContext, MWTContentActivity.class);
                                intent.putExtra("content", homeRotation.Caption);
                                intent.putExtra("shareUrl", homeRotation.Url);
                                intent.putExtra("contentUrl", homeRotation.Url);
                                intent.putExtra("imageUrl", homeRotation.HCoverUrl);
                                intent.putExtra("caption", homeRotation.Caption);
                                if (!TextUtils.isEmpty(homeRotation.Url))
                                    mContext.startActivity(intent);
                            }
                        }
                    });
                }


            }
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with 4 views, position 1073741825 gives 1073741825 % 4 = 1, so the second
            // view is shown.
            int nowcount = position % imageViews.size();
            // A view still attached to another page is detached first, because a View can have
            // only one parent.
            if (imageViews.get(nowcount).getParent() == null) {
                container.addView(imageViews.get(nowcount), 0);
            } else {
                ((ViewGroup) imageViews.get(nowcount).getParent()).removeView(
                        imageViews.get(nowcount));
                container.addView(imageViews.get(nowcount));
            }
            return imageViews.get(nowcount);
        }

        @Override
        public int getCount() {
            // Reports an effectively endless count. instantiateItem and destroyItem fold each
            // position back onto the real views.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so identity comparison is enough.
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the view that this position maps to. A view that is shared through
            // duplicates may already have been moved to another page.
            container.removeView(imageViews.get(position % imageViews.size()));
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Positions 0 and the item count are treated as edges and redirected without
            // animation. Every other position only updates the dots.
            int pageIndex = position;
            if (position == 0)
                pageIndex = mCarouselFigures.size() - 1;
            else if (position == mCarouselFigures.size())
                pageIndex = 1;
            if (position != pageIndex)
                autoSlidingPagerView.setCurrentItem(pageIndex, false);
            else {
                // Folds a page back to its original item when the list was doubled. Example: 3
                // items doubled to 6, p = 4 gives 4 % 3 = 1, the second dot.
                int p = position % imageViews.size();
                if (homeIndexResult.data.size() <= 3 && p > homeIndexResult.data.size() - 1)
                    p %= homeIndexResult.data.size();

                // Enables every dot first, so that only the current item's dot ends up disabled.
                for (int i = 0; i < topcount.size(); i++) {
                    topcount.get(i).setEnabled(true);
                }
                topcount.get(p).setEnabled(false);
                if (p < mCarouselFigures.size())
                    if (mCarouselFigures.get(p).text1 != null) {

                    }
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Screen width in pixels from the default display. It sets the size used to load the banner
     * images.
     */
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(
                Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        return width;
    }

    private String SplitLinkData(String LinkData) {
        // If there is no colon, indexOf returns -1 and the whole string is returned. For example,
        // "articleSys:88" gives "88".
        int sp = LinkData.indexOf(":");
        String articleId = LinkData.substring(sp + 1, LinkData.length());
        return articleId;
    }
    /**
     * Static, so the one-second window is shared by every instance and by every guarded click in
     * the process.
     */
    private static long lastClickTime;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Returns true only for a click that comes 1 to 999 ms after the last accepted one. A
        // rejected click does not move lastClickTime, so the window is counted from the last
        // accepted click.
        if ( 0 < timeD && timeD< 1000 ) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    /**
     * Splits on semicolons, and the first part on "=". For example, "QJI=a1;tag;u;640;480" gives
     * {"a1","tag","u","640","480"}. Fewer than five parts throws an
     * ArrayIndexOutOfBoundsException.
     */
    private String[] getOneImage(String linkData) {
        String[] strings=new String[5];
        String[] sps = linkData.split(";");
        strings[0]=sps[0].split("=")[1];
        strings[1]=sps[1];
        strings[2]=sps[2];
        strings[3]=sps[3];
        strings[4]=sps[4];
        return strings;
    }
}
