/*
 * Does process-wide setup: keeps a static handle to the application, initializes Fresco and
 * Universal Image Loader, and loads a shared typeface from assets.
 */
package com.solririx.sj.application;

import android.app.Application;
import android.graphics.Typeface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppApplication extends Application {
    private static AppApplication instance;
    //数字和标题用的粗体字
    public static Typeface typeface;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, so it must not be called before the
        // application is created.
        instance = this;
        Fresco.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        typeface = Typeface.createFromAsset(getAssets(), "cuti.ttf");
    }
}
