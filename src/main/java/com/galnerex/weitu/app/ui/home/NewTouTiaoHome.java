/*
 * Shows a news home screen with one fixed page, then category pages once categories are fetched.
 * onCreateView inflates the layout, sizes the status bar spacer, wires the search and classify
 * controls, adds an id 0 page to its own container and starts the Retrofit category request. On
 * success the callback rebuilds categoryList, builds one page per category into newsFragments,
 * attaches the Adapter to the pager and binds the MagicIndicator to it. The titles and the pages
 * come from the same list, so their counts match. On failure nothing changes, and only the id 0
 * page is shown.
 */
package com.galnerex.weitu.app.ui.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.model.MWTRestManager;
import com.galnerex.weitu.app.protocol.service.Category;
import com.galnerex.weitu.app.protocol.service.MWTArticleService;
import com.galnerex.weitu.app.protocol.service.MWTNewArticleCategory;
import com.galnerex.weitu.app.ui.search.SerachActivity;
import com.galnerex.weitu.app.ui.user.CommonSearchView;
import com.galnerex.weitu.app.utils.ScaleTransitionPagerTitleView;
import com.galnerex.weitu.app.utils.SystemUtils;
import com.galnerex.weitu.app.utils.UpPictureDialog;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewTouTiaoHome extends Fragment {
    private Adapter adapter;
    /**
     * Replaced by a new list on each successful category fetch; the indicator's count and titles
     * read it directly.
     */
    private ArrayList<MWTNewArticleCategory> categoryList = new ArrayList<MWTNewArticleCategory>();
    /**
     * Pages for the pager, in category order; the Adapter reads them by position, so this list
     * must be filled before the adapter is attached.
     */
    private List<NewTouTiaoHomefragnemt> newsFragments = new ArrayList<NewTouTiaoHomefragnemt>();
    private MagicIndicator magicIndicator;
    private ViewPager vp_toutiao;
    private Context mContext;
    private RelativeLayout rl_toutiaoserach, rl_nb;
    private LinearLayout ll_lltittle;
    private RelativeLayout rl_StatusBar;
    private int barHeight;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = View.inflate(mContext, R.layout.toutiaohome_layout, null);
        // Must be read before initView, which sets the status bar spacer to exactly this height.
        barHeight = SystemUtils.getStatusBarHeight(mContext);
        initView(view);
        initSearch(view);
        // Created here but attached to the pager only in getCategory's success callback, after
        // newsFragments has been filled. Its pages are kept by this fragment's own manager, which
        // puts them back into a recreated view.
        adapter = new Adapter(getChildFragmentManager());
        // Runs after initView because it uses ll_lltittle, and before getCategory so something is
        // shown while the request is pending.
        initonePage();
        // Runs after the adapter exists, because the success callback attaches that adapter to the
        // pager.
        getCategory();
        return view;
    }

    /**
     * Adds the id 0 page into fl_oneFragment straight away, so something shows before or without
     * any category request. The page is kept by this fragment's own manager, which puts it back
     * into a recreated view, so it is added only once.
     */
    private void initonePage() {
        // A new page is built on every call but used only when the container is empty; on a
        // recreated view the restored page stays and this instance is dropped.
        NewTouTiaoHomefragnemt newsFragment = NewTouTiaoHomefragnemt.newInstance(0, "推荐");
        SystemUtils.setHomeTittle(ll_lltittle);
        if (getChildFragmentManager().findFragmentById(R.id.fl_oneFragment) == null)
            getChildFragmentManager().beginTransaction().add(R.id.fl_oneFragment, newsFragment).commit();
    }

    private void initView(View view) {
        ll_lltittle = (LinearLayout) view.findViewById(R.id.ll_lltittle);
        rl_StatusBar = view.findViewById(R.id.rl_StatusBar);
        // The spacer is full width and exactly barHeight tall, so the content below starts under
        // the system status bar.
        LinearLayout.LayoutParams rl_StatusBarp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight);
        rl_StatusBar.setLayoutParams(rl_StatusBarp);
        rl_toutiaoserach = view.findViewById(R.id.rl_toutiaoserach);
        rl_toutiaoserach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        magicIndicator = view.findViewById(R.id.magic_indicator);
        vp_toutiao = view.findViewById(R.id.vp_toutiao);
        // With a limit this high, the pager creates every category page as soon as the adapter is
        // set, and none is destroyed while scrolling; for example, all 12 pages stay alive when
        // there are 12 categories.
        vp_toutiao.setOffscreenPageLimit(999);
        rl_nb = view.findViewById(R.id.rl_nb);
        // Opens HomeClassifyAcitivty from the fragment's context.
        rl_nb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, HomeClassifyAcitivty.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Adds a CommonSearchView to qj_home_search. Tapping the container opens the search screen,
     * and tapping the picture part, when there is one, opens the picture search dialog.
     */
    private void initSearch(View view) {
        CommonSearchView searchHeaderView = new CommonSearchView(mContext);
        searchHeaderView.setChatLP(mContext);
        searchHeaderView.setFoundBK();
        searchHeaderView.SetText("搜索");
        searchHeaderView.showShow();
        searchHeaderView.setfoundSerach();
        LinearLayout homeSearch = (LinearLayout) view.findViewById(R.id.qj_home_search);
        homeSearch.addView(searchHeaderView);
        homeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The double-click guard keeps a quick second tap from starting a second search
                // activity.
                if (!SystemUtils.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SerachActivity.class);
                    intent.putExtra("WeiTuSerachFragmentISFROM", "found");
                    intent.putExtra("ISHOT", true);
                    startActivity(intent);
                    // This is called right after startActivity, so these alpha animations replace
                    // the default transition.
                    getActivity().overridePendingTransition(R.anim.serachenteralpha, R.anim.serachexitalpha);
                }
            }
        });
        RelativeLayout picRL = searchHeaderView.getPicSerach();
        // getPicSerach may return null; in that case the header has no picture search handler.
        if (picRL != null) {
            picRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpPictureDialog pictureDialog = new UpPictureDialog(NewTouTiaoHome.this.getActivity(), R.layout.ly_qjsearchfound);
                    pictureDialog.setPopTittle("以图搜图");
                    pictureDialog.showmPopWindow();
                }
            });
        }
    }

    /**
     * Builds one page per category; newsFragments is cleared first, so a recreated view does not
     * add a second set of pages.
     */
    private void initTitle() {
        newsFragments.clear();
        for (int i = 0; i < categoryList.size(); i++) {

            NewTouTiaoHomefragnemt newsFragment = NewTouTiaoHomefragnemt.newInstance(categoryList.get(i).id, categoryList.get(i).name);
            newsFragments.add(newsFragment);
        }
    }

    /**
     * Must run after categoryList is set, because the navigator takes its count and titles from
     * it. The final bind makes the indicator follow the pager's scrolling and selection.
     */
    private void initIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categoryList == null ? 0 : categoryList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // index stays within range because getCount returns categoryList.size().
                simplePagerTitleView.setText(categoryList.get(index).name);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#dd4916"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title only moves the pager; the bind in initIndicator then
                        // moves the indicator to match.
                        vp_toutiao.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator linePagerIndicator = new BezierPagerIndicator(context);
                linePagerIndicator.setColors(Color.parseColor("#ffffff"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vp_toutiao);
    }

    public void getCategory() {
        MWTRestManager restManager = MWTRestManager.getInstance();
        MWTArticleService mwtArticleService = restManager.create(MWTArticleService.class);
        mwtArticleService.fetchMWTNewArticleCategory(new Callback<Category>() {
            @Override
            public void success(Category category, Response response) {
                // The order matters: pages are built before the adapter is attached, so the pager
                // sees the full count, and the indicator is built last from the same list.
                categoryList = new ArrayList<>();
                categoryList.addAll(category.data);
                initTitle();
                vp_toutiao.setAdapter(adapter);
                initIndicator();
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    /**
     * Serves the pages in newsFragments by position. FragmentPagerAdapter calls getItem only when
     * its manager has no fragment for that position, so on a recreated view a restored page is
     * reused in place of the fresh list entry.
     */
    class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return newsFragments.get(position);
        }

        @Override
        public int getCount() {
            return newsFragments.size();
        }
    }
}
