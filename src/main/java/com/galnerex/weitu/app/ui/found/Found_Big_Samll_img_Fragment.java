/*
 * Lists every found-image category as a row with its own grid of subcategories, beneath a search
 * header. onCreateView attaches an empty Found_big_samll_Adapter, adds the header and starts the
 * category request, and a successful result fills the adapter. Tapping the header area opens
 * SerachActivity, and tapping its picture part opens an image-search dialog.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.protocol.FoundSerachAll;
import com.galnerex.weitu.app.protocol.recognitionService.HomeManager;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncResultListener;
import com.galnerex.weitu.app.ui.search.SerachActivity;
import com.galnerex.weitu.app.ui.user.CommonSearchView;
import com.galnerex.weitu.app.utils.SystemUtils;
import com.galnerex.weitu.app.utils.UpPictureDialog;

public class Found_Big_Samll_img_Fragment extends Fragment {
    private Context mContext;
    private ListView lv_foundbigsmall;
    private Found_big_samll_Adapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the context for the adapter, the search view and the
        // activities started from here.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.lay_foundbigsamll, null);
        lv_foundbigsmall = (ListView) view.findViewById(R.id.lv_foundbigsmall);
        // The adapter is attached while empty, so the list exists before the request answers;
        // setData redraws it later.
        adapter = new Found_big_samll_Adapter(mContext);
        lv_foundbigsmall.setAdapter(adapter);
        addSerachHead(view);
        initData(view);
        return view;
    }

    private void initData(View view) {
        HomeManager manager = HomeManager.getInstall(mContext);
        // Only a non-null result with non-null data reaches the adapter. A failure or a cached
        // result leaves the list unchanged.
        manager.getFoundImgCategoryAll(new OnAsyncResultListener<FoundSerachAll>() {
            @Override
            public void onSuccess(FoundSerachAll reustlt) {
                if (reustlt != null)
                    if (reustlt.data != null) adapter.setData(reustlt.data);
            }

            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onCache(int code, FoundSerachAll reustlt) {

            }
        });

    }

    private void addSerachHead(View view) {
        CommonSearchView searchHeaderView = new CommonSearchView(mContext);
        // These calls set up the shared CommonSearchView for this screen before it is added to the
        // layout.
        searchHeaderView.setChatLP(mContext);
        searchHeaderView.setFoundBK();
        searchHeaderView.SetText("搜索");
        searchHeaderView.showShow();
        searchHeaderView.setfoundSerach();

        // The search view goes inside the qj_home_search container, and the click listener is set
        // on that container rather than on the inner view.
        LinearLayout FoundSerach = (LinearLayout) view.findViewById(R.id.qj_home_search);
        FoundSerach.addView(searchHeaderView);
        FoundSerach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps for which SystemUtils.isFastDoubleClick returns true are ignored.
                if (!SystemUtils.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SerachActivity.class);
                    // The extras mark the search as opened from "found" and set ISHOT to true.
                    intent.putExtra("WeiTuSerachFragmentISFROM", "found");
                    intent.putExtra("ISHOT", true);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.serachenteralpha, R.anim.serachexitalpha);
                }
            }
        });

        RelativeLayout picRL = searchHeaderView.getPicSerach();
        // getPicSerach may return null. In that case no picture-search tap is set up.
        if (picRL != null) {
            picRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built on the host activity with the ly_qjsearchfound layout
                    // and titled 以图搜图 (search by image).
                    UpPictureDialog pictureDialog = new UpPictureDialog(getActivity(), R.layout.ly_qjsearchfound);
                    pictureDialog.setPopTittle("以图搜图");
                    pictureDialog.showmPopWindow();
                }
            });
        }

    }

}
