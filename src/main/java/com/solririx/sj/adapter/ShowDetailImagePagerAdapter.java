/*
 * Pages through a list of image URI strings, creating a new Fresco SimpleDraweeView for each page
 * and removing it when the pager destroys that page.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

//查看大图,一页一张图片
public class ShowDetailImagePagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mList;

    public ShowDetailImagePagerAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(mContext);
        // Each string is parsed as a URI and handed to the drawee, which loads the image.
        imageView.setImageURI(Uri.parse(mList.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
