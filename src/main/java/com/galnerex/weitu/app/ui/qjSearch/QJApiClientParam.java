/*
 * Holds the image-search URL and builds its POST parameter map. One shared instance is reached
 * through getqjApiClientParam.
 */
package com.galnerex.weitu.app.ui.qjSearch;

import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;

import java.util.HashMap;
import java.util.Map;

/** The keyword image search: its URL (under the base setting) and its POST parameters. */
public class QJApiClientParam {
    /**
     * This is built once, when the class loads, from BASETURL.
     */
    public static String SearchImage = NetRequestParams.BASETURL + "search/image";
    private static QJApiClientParam qjApiClientParam = new QJApiClientParam();

    public static QJApiClientParam getqjApiClientParam() {
        return qjApiClientParam;
    }

    public Map<String, Object> SearchImage(String keyword, String type, String color, String orientation,
                                           String category, String pageSize, String page, String sort) {
        // Every argument becomes an entry, including nulls, which HashMap accepts as values.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);
        params.put("type", type);
        params.put("color", color);
        params.put("orientation", orientation);
        params.put("category", category);
        // pageSize is sent under the key "size", not "pageSize".
        params.put("size", pageSize);
        params.put("page", page);
        params.put("sort", sort);
        return params;
    }
}
