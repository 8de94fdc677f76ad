/*
 * Serializable list of ImageDetailLikeData users, initialised empty rather than null.
 */
package com.galnerex.weitu.app.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicLikeData implements Serializable {
    public List<ImageDetailLikeData> list = new ArrayList<ImageDetailLikeData>();
}
