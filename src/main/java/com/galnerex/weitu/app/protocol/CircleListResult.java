/*
 * Answer carrying a CircleListData list in data alongside the CodeData fields.
 */
package com.galnerex.weitu.app.protocol;

import com.galnerex.weitu.app.protocol.service.CodeData;

import java.util.ArrayList;

public class CircleListResult extends CodeData {
    public ArrayList<CircleListData> data;
}
