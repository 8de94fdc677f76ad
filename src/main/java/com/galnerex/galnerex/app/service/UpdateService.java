/*
 * IntentService that downloads the file named by the "url" extra into the folder com.galnerex on
 * external storage. The file takes the URL's last path segment as its name. Intents are handled
 * one at a time on the service's worker thread, and the service stops itself when the queue is
 * empty.
 */
package com.galnerex.galnerex.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the "url" extra into <external storage>/com.galnerex/ on a worker thread, then stops.
 */
public class UpdateService extends IntentService {

	public UpdateService() {
		super("UpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		// A URL ending in /files/app.apk is saved as com.galnerex/app.apk. FileOutputStream
		// overwrites any existing file of that name.
		File file = new File(Environment.getExternalStorageDirectory() + "/com.galnerex", Uri.parse(url).getLastPathSegment());
		// Creates the folder when it is missing; the boolean result is not checked.
		file.getParentFile().mkdirs();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			// Copies in 8192-byte chunks until read returns -1 at end of stream, writing only the
			// len bytes read each time.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
