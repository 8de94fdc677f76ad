/*
 * Shows a pull-to-refresh staggered grid of found images beneath a header that holds one featured
 * category image and a horizontal strip of more categories. onCreateView builds the grid and the
 * header, asks for a first page starting at a random page number, and attaches a
 * Found_imgs_Adapter with the header. Pull-down picks a new random page and replaces the grid,
 * while pull-up asks for the next page and appends it. The header loads the category list once:
 * the first category becomes the large image and the rest fill the strip, and tapping either opens
 * FoundsImgActivity with that category.
 */
package com.galnerex.weitu.app.ui.found;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.protocol.FoundImgsResult;
import com.galnerex.weitu.app.protocol.FoundSearchData;
import com.galnerex.weitu.app.protocol.recognitionService.HomeManager;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncResultListener;
import com.galnerex.weitu.app.ui.activity.ActivitySerach;
import com.galnerex.weitu.app.ui.activity.NewActicityActivity;
import com.galnerex.weitu.app.utils.SystemUtils;
import com.galnerex.weitu.app.widget.HorizontalListView;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class ActivityHotsFoundFragment extends Fragment {
    private Context mContext;
    private PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;
    private StaggeredGridView gridView;
    private ImageView new_serach;
    /**
     * This is the page number sent to getFoundImgsList. It is set from random.nextInt(50), so it
     * runs from 0 to 49, and each pull-up raises it by one.
     */
    private int pageNum = 1;
    private Found_imgs_Adapter adapter;
    private View headView;
    private FoundNews_List_HorAdapter horAdapter;
    private ImageView iv_acthead;
    private TextView tv_moreact;
    private Random random;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the context for inflating views, starting activities and
        // making HomeManager requests.
        mContext = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = View.inflate(mContext, R.layout.ly_foundnews, null);
        initView(view);
        initHeadView();
        random = new Random();
        pageNum = random.nextInt(50);
        adapter = new Found_imgs_Adapter(getActivity(), mContext);
        // The header built in initHeadView is placed above the image items of the grid.
        gridView.addHeaderView(headView);

        gridView.setAdapter(adapter);
        return view;
    }

    private void initView(View view) {
        pullToRefreshStaggeredGridView = (PullToRefreshStaggeredGridView) view.findViewById(R.id.activity_news_GridView);
        gridView = pullToRefreshStaggeredGridView.getRefreshableView();
        new_serach = (ImageView) view.findViewById(R.id.new_serach);
        // BOTH enables pull-down and pull-up, which reach the two callbacks of the
        // OnRefreshListener2 set below.
        pullToRefreshStaggeredGridView.setMode(PullToRefreshBase.Mode.BOTH);
        new_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ActivitySerach.class);
                startActivity(intent);
                // Swaps the default screen transition for the login enter and exit animations.
                getActivity().overridePendingTransition(R.anim.enter_login, R.anim.exit_login);
            }
        });
        downloadlist(true);

        pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // Example: a pull-down may pick page 31 and replace the grid with it. Pull-ups
                // then load pages 32, 33 and so on, each appended to the grid.
                pageNum = random.nextInt(50);
                downloadlist(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                pageNum++;
                downloadlist(false);
            }
        });
    }

    private void initHeadView() {
        // The header layout holds the strip, the featured image iv_acthead and the tv_moreact
        // link, which opens NewActicityActivity.
        headView = View.inflate(mContext, R.layout.foundnewsactlist, null);
        horAdapter = new FoundNews_List_HorAdapter(mContext);
        HorizontalListView act_list_view = (HorizontalListView) headView.findViewById(R.id.act_list_view);
        act_list_view.setAdapter(horAdapter);

        iv_acthead = (ImageView) headView.findViewById(R.id.iv_acthead);
        tv_moreact = (TextView) headView.findViewById(R.id.tv_moreact);
        tv_moreact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, NewActicityActivity.class);
                mContext.startActivity(intent);
            }
        });
        // The category request starts here, and the header is filled in when its result comes
        // back.
        downActListdata();

    }

    /**
     * Pages hold 20 items. isClear true replaces the grid content and false appends to it. The
     * refresh indicator is reset on success and on failure; a failed pull-up gives its page back.
     */
    private void downloadlist(final boolean isClear) {
        // Asks for page pageNum with 20 items. onCache does nothing, so only a success or a
        // failure changes the grid.
        HomeManager.getInstall(mContext).getFoundImgsList(pageNum, 20, new OnAsyncResultListener<FoundImgsResult>() {
            @Override
            public void onSuccess(FoundImgsResult reustlt) {

                if (isClear) {
                    adapter.setList(reustlt.data.list, isClear);
                } else {
                    adapter.setList(reustlt.data.list, isClear);
                }

                pullToRefreshStaggeredGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String message) {
                if (!isClear) pageNum--;
                pullToRefreshStaggeredGridView.onRefreshComplete();
                // Shows a short toast saying that loading failed.
                SystemUtils.showToastShort(mContext, "加载失败");
            }

            @Override
            public void onCache(int code, FoundImgsResult reustlt) {

            }
        });
    }

    private void downActListdata() {

        HomeManager.getInstall(mContext).getFoundImgCategory(new OnAsyncResultListener<FoundSearchData>() {
            @Override
            public void onSuccess(final FoundSearchData reustlt) {
                // The header changes only when at least one category comes back. Example: with
                // five categories, entry 0 becomes the featured image and entries 1 to 4 fill the
                // strip. With exactly one category, the strip gets an empty list.
                if (reustlt != null && reustlt.data != null && reustlt.data.size() > 0) {
                    Picasso.get().load(reustlt.data.get(0).logo).into(iv_acthead);
                    // reustlt is final so that this listener can reach the first category when it
                    // is tapped later.
                    iv_acthead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, FoundsImgActivity.class);
                            // The whole category bean goes to FoundsImgActivity under this key.
                            intent.putExtra(FoundsImgActivity.IMAGEDATA, reustlt.data.get(0));
                            startActivity(intent);
                        }
                    });
                    // The strip gets every category after the first.
                    horAdapter.notifyData(reustlt.data.subList(1, reustlt.data.size()), true);


                }
            }

            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onCache(int code, FoundSearchData reustlt) {

            }
        });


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
