/*
 * Loads an image URI into an ImageView through the shared ImageLoader singleton, which must
 * already be initialised with a configuration before this is called.
 */
package com.solririx.sj.tools;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderTools {
    //用ImageLoader加载图片(支持 http:// 和 drawable:// )
    public static void getImageByloader(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
