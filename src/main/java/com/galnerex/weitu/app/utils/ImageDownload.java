package com.galnerex.weitu.app.utils;

/**
 * Image download state: true while an image is being downloaded.
 */
public class ImageDownload {
	public static boolean isDownloading;
}
