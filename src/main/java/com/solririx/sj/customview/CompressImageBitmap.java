/*
 * Decodes an image file downsampled by a power of two until the source's longer side divided by
 * the sample size is at most 800 pixels.
 */
package com.solririx.sj.customview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

//压缩图片:按比例缩小到宽高不超过800
public class CompressImageBitmap {
    private static final int MAX_SIZE = 800;

    public static Bitmap getBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // For a 3000 x 2000 image, 3000/1 and 3000/2 exceed 800 but 3000/4 = 750 does not, so
        // sample size 4 gives about 750 x 500.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
