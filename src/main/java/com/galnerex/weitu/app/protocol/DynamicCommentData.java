/*
 * Serializable comment list, initialised empty so that callers can add to it without a null check.
 */
package com.galnerex.weitu.app.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicCommentData implements Serializable {
    public List<CircleCommentData> list = new ArrayList<CircleCommentData>();
}
