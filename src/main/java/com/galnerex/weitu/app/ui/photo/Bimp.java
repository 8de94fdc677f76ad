package com.galnerex.weitu.app.ui.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos currently selected for upload.
 */
public class Bimp {
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
