package com.galnerex.weitu.app.common;

import android.content.Context;
import android.view.View;

/**
 * Report view of an image; only a field type in the code.
 */
public class ReportView extends View {
	public ReportView(Context context) {
		super(context);
	}
}
