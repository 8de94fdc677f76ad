package com.galnerex.weitu.app.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds a text of parts with their own size (sp) and colour and sets it on a TextView.
 */
public class TextParser {
	private SpannableStringBuilder builder = new SpannableStringBuilder();

	public void append(String text, int textSizeSp, int color) {
		int start = builder.length();
		builder.append(text);
		builder.setSpan(new AbsoluteSizeSpan(textSizeSp, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public void parse(TextView textView) {
		textView.setText(builder);
	}
}
