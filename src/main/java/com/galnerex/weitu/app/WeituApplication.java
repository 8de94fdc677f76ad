package com.galnerex.weitu.app;

import android.app.Application;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.galnerex.weitu.app.utils.ImageLoaderManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Sets the backend address before anything reads NetUr, then the session and the image loader.
 */
public class WeituApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        NetRequestParams.BASETURL = getString(R.string.base_url);
        MWTUserManager.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderManager.getImageLoaderConfiguration(this));
    }
}
