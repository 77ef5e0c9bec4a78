/*
 * Full-screen pager for a set of images whose URLs arrive in one intent string, together with a
 * count and a starting index. setupIntent must run before setupViews, because the views split that
 * URL string, put the first count entries into the pager's list, jump to the starting index and
 * fill the "n/total" counter. As the user swipes, onPageSelected rewrites the counter from the new
 * page position.
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.TextView;

import com.solririx.sj.R;
import com.solririx.sj.adapter.ShowDetailImagePagerAdapter;
import com.solririx.sj.tools.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys a caller uses to pass the image URL string, the starting page and the
     * number of images to show.
     */
    public static final String EXTRA_BODY_PICTURE_URL = "solririx.PICTURE_URL";
    public static final String EXTRA_BODY_PICTURE_INDEX = "solririx.PICTURE_INDEX";
    public static final String EXTRA_BODY_PICTURE_COUNT = "solririx.PICTURE_COUNT";
    public static final String TAG = ShowDetailImageActivity.class.getSimpleName();
    /**
     * Both default to 0 when the extras are missing, which leaves the pager empty and starting at
     * the first page.
     */
    private int mImageIndex = 0;
    private int mImageCount = 0;
    private ViewPager mViewPager;
    private String mBodyPictureUrl;
    private List<String> mList;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail);
        setupIntent();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupViews() {
        mList = new ArrayList<String>();
        mViewPager = (ViewPager) findViewById(R.id.vg_image_detail);
        tvCount=(TextView)findViewById(R.id.count);
        // Only the first mImageCount entries of the split string are used; any entries beyond the
        // count are ignored.
        for (int i = 0; i < mImageCount; i++) {
            String url = Utils.convertStrToArray(mBodyPictureUrl)[i];
            mList.add(url);
        }
        mViewPager.setAdapter(new ShowDetailImagePagerAdapter(this, mList));
        mViewPager.setCurrentItem(mImageIndex);
        mViewPager.setOnPageChangeListener(this);

        if (mList != null && mList.size() > 0) {
			// The counter is one-based: starting index 2 with five images shows "3/5". With no
			// images the counter keeps its layout text.
			tvCount.setText((mImageIndex + 1) + "/" + mList.size());
		}

    }

    private void setupIntent() {
        Intent intent = getIntent();
        mBodyPictureUrl = intent.getStringExtra(EXTRA_BODY_PICTURE_URL);
        mImageCount = intent.getIntExtra(EXTRA_BODY_PICTURE_COUNT, 0);
        mImageIndex = intent.getIntExtra(EXTRA_BODY_PICTURE_INDEX, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int curr_page = position + 1;
        if (mList != null && mList.size() > 0) {
			tvCount.setText(curr_page + "/" + mList.size());
		}

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
