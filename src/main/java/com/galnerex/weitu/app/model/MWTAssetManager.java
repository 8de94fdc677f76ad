/*
 * Converts the two image-search answer shapes into MWTAsset lists through a shared eager
 * singleton. getQJSearchToAppSearch parses JSON with MWTHttp.parse into QJSearchResult, whose
 * items subclass MWTImageInfo and so serve directly as image info. getHttpToAppSearch copies URL
 * and size from an already parsed HttpImgResult into new MWTImageInfo objects.
 */
package com.galnerex.weitu.app.model;

import com.galnerex.weitu.app.protocol.HttpImgResult;
import com.galnerex.weitu.app.protocol.ImageDetailLikeData;
import com.galnerex.weitu.app.protocol.recognitionService.MWTHttp;
import com.galnerex.weitu.app.protocol.service.CodeData;

import java.util.ArrayList;
import java.util.List;

/** Turns image-search answers into MWTAsset lists (empty when the answer can't be read). */
public class MWTAssetManager {
    private static MWTAssetManager instance = new MWTAssetManager();

    public static MWTAssetManager getInstance() {
        return instance;
    }

    public List<MWTAsset> getQJSearchToAppSearch(String json) {
        List<MWTAsset> assets = new ArrayList<MWTAsset>();
        QJSearchResult result = MWTHttp.parse(json, QJSearchResult.class);
        // A null parse result or a null data yields an empty list, not null.
        if (result != null && result.data != null) {
            for (QJSearchResult.Item item : result.data.list) {
                MWTAsset asset = new MWTAsset();
                asset.setAssetID(item.id);
                // The item is itself an MWTImageInfo, so the item object is stored as the image
                // info.
                asset.setImageInfo(item);
                asset.user = item.user;
                assets.add(asset);
            }
        }
        return assets;
    }

    public List<MWTAsset> getHttpToAppSearch(HttpImgResult result) {
        List<MWTAsset> assets = new ArrayList<MWTAsset>();
        for (HttpImgResult.DataBean.ImgInfoListBean bean : result.Data.ImgInfoList) {
            MWTImageInfo info = new MWTImageInfo();
            // Only the small URL and the size are filled; the other MWTImageInfo fields keep their
            // defaults.
            info.smallURL = bean.url;
            // Sizes arrive as strings, so "640" becomes 640. A null or non-numeric value makes
            // parseInt throw NumberFormatException, ending the whole conversion.
            info.width = Integer.parseInt(bean.width);
            info.height = Integer.parseInt(bean.height);
            MWTAsset asset = new MWTAsset();
            asset.setAssetID(bean.picid);
            asset.setImageInfo(info);
            assets.add(asset);
        }
        return assets;
    }

    /** Answer of the keyword search: data.list items are MWTImageInfo fields plus id and an optional user. */
    public static class QJSearchResult extends CodeData {
        public Data data;

        public static class Data {
            public List<Item> list;
        }

        /**
         * Extending MWTImageInfo lets the parser fill the inherited image fields straight from
         * each JSON item.
         */
        public static class Item extends MWTImageInfo {
            public String id;
            public ImageDetailLikeData user;
        }
    }
}
