/*
 * Runs a keyword image search and opens the results screen. start_Activity_Search checks the
 * keyword, then performSearch shows a progress overlay, builds the request map through
 * QJApiClientParam and posts it through the shared manager. postQJApiSearch turns every map value
 * into a string and hands a POST request to a NetWorkTask together with the listener. When the
 * listener fires, the result string becomes an MWTAsset list, the overlay is dismissed, and the
 * asset IDs and keyword go to MWTSearchActivity.
 */
package com.galnerex.weitu.app.ui.qjSearch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnerex.weitu.app.model.MWTAsset;
import com.galnerex.weitu.app.model.MWTAssetManager;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.galnerex.weitu.app.protocol.recognitionService.NetWorkTask;
import com.galnerex.weitu.app.ui.search.MWTSearchActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.lcsky.SVProgressHUD;

public class QJAPiSearchManager {
	/**
	 * Created eagerly; getInstall builds a new one only if this is null.
	 */
	private static QJAPiSearchManager instance = new QJAPiSearchManager();
	private static HttpClient mClient;

	public static QJAPiSearchManager getInstall() {
		if (instance == null) {
			instance = new QJAPiSearchManager();
		}
		// The client is built lazily on the first getInstall call and is kept for all later calls.
		if (mClient == null)
			mClient = new DefaultHttpClient();
		return instance;
	}

	public void postQJApiSearch(String url, Map<String, Object> params,
			NetRequestParams.OnResultListener listener) {
		NetWorkTask netWorkTask = new NetWorkTask();
		NetRequestParams requestParams = new NetRequestParams();
		requestParams.url = url;
		requestParams.listener = listener;
		requestParams.params = new HashMap<String, String>();
		// Every value must be non-null, because toString is called on each one; a null value
		// throws before the task is started.
		for (Map.Entry<String, Object> item : params.entrySet()) {
			requestParams.params.put(item.getKey(), item.getValue().toString());
		}
		requestParams.type = NetRequestParams.RequestType.POST;
		netWorkTask.execute(requestParams);
	}

	public void start_Activity_Search(Context mContext, String keyword) {
		// TextUtils.isEmpty is true for both null and "", so either one only shows a toast, with
		// no overlay and no request.
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(mContext, "搜索的内容不要为空！", Toast.LENGTH_SHORT).show();
		} else {
			performSearch(mContext, keyword);
		}
	}

	private void performSearch(final Context mContext, final String keyword) {
		// The overlay stays up until the listener dismisses it.
		SVProgressHUD.showInView(mContext, "搜索中，请稍候...", true);
		// The keyword is the first argument; the other literals are the same for every search.
		Map<String, Object> params = QJApiClientParam.getqjApiClientParam()
				.SearchImage(keyword, "2", "", "", "", "50", "1", "");

		QJAPiSearchManager.getInstall().postQJApiSearch(
				QJApiClientParam.SearchImage, params,
				new NetRequestParams.OnResultListener() {

					@Override
					public synchronized void onGetResult(Object results, int iError) {
						// results is cast to String and parsed into assets before the overlay is
						// dismissed.
						List<MWTAsset> assetsArray = MWTAssetManager
								.getInstance().getQJSearchToAppSearch(
										(String) results);
						SVProgressHUD.dismiss(mContext);
						// IDs keep list order; for example three assets give a three-element
						// array, and an empty list still opens the search screen with an empty
						// array.
						int assetsCount = assetsArray.size();
						String assetIds[] = new String[assetsCount];
						for (int i = 0; i < assetsCount; i++) {
							assetIds[i] = assetsArray.get(i).getAssetID();
						}

						Intent intent = new Intent(mContext,
								MWTSearchActivity.class);
						intent.putExtra("ARG_KEYWORD", keyword);
						intent.putExtra("ARG_ASSETIDS",
								assetIds);
						intent.putExtra("FROMCLASSIFY", false);
						mContext.startActivity(intent);
					}
				});

	}
}
