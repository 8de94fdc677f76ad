package com.galnerex.weitu.app.ui.found;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.model.MWTAsset;
import com.galnerex.weitu.app.model.MWTAssetManager;
import com.galnerex.weitu.app.protocol.FoundSearchData;
import com.galnerex.weitu.app.protocol.HttpImgResult;
import com.galnerex.weitu.app.protocol.recognitionService.HomeManager;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncResultListener;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;
import com.galnerex.weitu.app.ui.qjSearch.QJAPiSearchManager;
import com.galnerex.weitu.app.ui.qjSearch.QJApiClientParam;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.lcsky.SVProgressHUD;

public class FoundsImgActivity extends MWTBase2Activity {

    private Context mContext;
    /**
     * Intent extra key for the FoundSearchData.DataBean; onCreate reads its searchKey without a
     * null check, so starting this activity without it throws.
     */
    public static final String IMAGEDATA = "com.galnerex.weitu.app.ui.found.IMAGEDATA";

    public FoundsImgAdapter adapter;
    public PullToRefreshListView foundimg_ListView;
    public FoundSearchData.DataBean imageData;
    /**
     * 1-based page for loadImg; 1 means the next result replaces the list, and higher values
     * append.
     */
    private int pageNum = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.foundsimflay);
        imageData = (FoundSearchData.DataBean) getIntent().getSerializableExtra(IMAGEDATA);
        foundimg_ListView = (PullToRefreshListView) findViewById(R.id.foundimg_ListView);
        adapter = new FoundsImgAdapter(mContext);
        // Must run after the adapter exists, since it sets that adapter on the list and hands it
        // the search key; the header is added before setAdapter, which older ListView versions
        // require.
        addheadView();
        if(imageData.searchKey.startsWith("http://")){
            foundimg_ListView.setMode(PullToRefreshBase.Mode.DISABLED);
            getHttpResult();
        }else{
            foundimg_ListView.setMode(PullToRefreshBase.Mode.BOTH);
            loadImg();
            foundimg_ListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    pageNum = 1;
                    loadImg();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Incremented before the request; the failure branch in loadImg steps it back
                    // so a retry asks for the same page.
                    pageNum++;
                    loadImg();
                }
            });
        }
    }

    private void addheadView() {
        View view = View.inflate(mContext, R.layout.foundsimghead, null);
        ImageView iv_foundsimghead = (ImageView) view.findViewById(R.id.iv_foundsimghead);
        TextView  tv_foundshead  = (TextView)  view.findViewById(R.id.tv_foundshead);
        Picasso.get().load(imageData.logo).into(iv_foundsimghead);
        tv_foundshead.setText(imageData.introduce);
        foundimg_ListView.getRefreshableView().addHeaderView(view);
        foundimg_ListView.setAdapter(adapter);
        adapter.setKeyWords(imageData.searchKey);
    }

    private void getHttpResult() {
        HomeManager.getInstall(mContext).getHttpIMGResult(imageData.searchKey, new OnAsyncResultListener<HttpImgResult>() {
            @Override
            public void onCache(int i, HttpImgResult httpImgResult) {

            }

            @Override
            public void onSuccess(HttpImgResult reustlt) {
                List<MWTAsset> assets = MWTAssetManager.getInstance().getHttpToAppSearch(reustlt);
                SVProgressHUD.dismiss(mContext);
                assets.size();
                 // The single fetch always replaces the list contents.
                 adapter.notifyData(assets, true);
                 foundimg_ListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    private void loadImg() {
        // pageNum is sent as a string, for example page 3 as "3".
        Map<String, Object> params = QJApiClientParam.getqjApiClientParam().SearchImage(imageData.searchKey, "2", "", "", "", "50", "" + pageNum, "");
        QJAPiSearchManager.getInstall().postQJApiSearch(QJApiClientParam.SearchImage, params, new NetRequestParams.OnResultListener() {
            @Override
            public synchronized void onGetResult(Object result, int iError) {
                // A failed request leaves the list as it is and gives a pulled-up page number back.
                if (iError != NetRequestParams.NETSUCCESS) {
                    if (pageNum > 1) pageNum--;
                    foundimg_ListView.onRefreshComplete();
                    return;
                }
                List<MWTAsset> assets = MWTAssetManager.getInstance().getQJSearchToAppSearch((String) result);
                SVProgressHUD.dismiss(mContext);
                assets.size();
                // Page 1, from the first load or a pull-down, replaces the list; later pages
                // append.
                if (pageNum == 1) {
                    adapter.notifyData(assets, true);
                } else {
                    adapter.notifyData(assets, false);
                }
                foundimg_ListView.onRefreshComplete();

            }

        });
    }
}
