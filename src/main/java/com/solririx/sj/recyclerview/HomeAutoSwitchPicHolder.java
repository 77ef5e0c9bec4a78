/*
 * Drives a home-page banner that pages forward on its own and, for each page, feeds a jumping
 * price display with the original and buy prices from a list of MainUrlInfo items. refreshUI
 * builds a price list, mlist, whose entry k holds the prices of item k+1. It then installs an
 * adapter that presents the items as an endless ring and starts AutoSwitchTask. Each task run
 * loads the entry for the current page into priceTextView, advances the pager by one and, five
 * seconds later, slides the name and price labels through getAnimation. A touch stops the task and
 * the timer, and lifting the finger restarts both and advances one page at once.
 */
package com.solririx.sj.recyclerview;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solririx.sj.R;
import com.solririx.sj.application.AppApplication;
import com.solririx.sj.customview.PriceTextView1;
import com.solririx.sj.model.MainUrlInfo;
import com.solririx.sj.model.TimeInte;
import com.solririx.sj.tools.ImageLoaderTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页自动轮播图片ViewHolder
 */
public class HomeAutoSwitchPicHolder extends BaseHolder<List<MainUrlInfo>> implements ViewPager.OnPageChangeListener {
	private CanotSlidingViewpager mPager;
	private HomeAutoSwitchPicAdapter adapter;
	private AutoSwitchTask mSwitchTask;
	/**
	 * One TimeInte per picture, appended in refreshUI. Every lookup uses current % mlist.size(),
	 * so the list has to be filled before the task or the touch listener first reads it.
	 */
	private List<TimeInte> mlist =new ArrayList<>();
	private List<MainUrlInfo> mPictures;
	private CountDownTimer timer;
	private PriceTextView1 priceTextView;
	private LinearLayout linWind;
	/**
	 * tv_p, tv_g and tv_g2 are set by the adapter to the label views held just before it inflates
	 * a new page, and they are the views getAnimation later moves.
	 */
	private TextView tv_time,tv_price,tvgoodname2,tv_g,tv_p,tv_g2,tv_good_name,tv_good_name_two;
	private RelativeLayout linShowTwo;
	private CountDownTimer timer1;
	/**
	 * Counts start() calls: only the first one schedules the task after 50 ms, and later ones wait
	 * the full 15 s.
	 */
	private int startCount = 0;
	public HomeAutoSwitchPicHolder(Context context) {
		super(context);
	}

	@Override
	protected View initView() {
		View view = View.inflate(mContext, R.layout.home_autoswitchpic, null);
		mPager = (CanotSlidingViewpager) view.findViewById(R.id.item_home_viewPager);
		priceTextView = (PriceTextView1)view.findViewById(R.id.cv_num);
		linWind = (LinearLayout)view.findViewById(R.id.lin_wind);
		tv_price = (TextView)view.findViewById(R.id.tv_price);
		tvgoodname2 = (TextView)view.findViewById(R.id.tv_good_name1);
		linShowTwo = (RelativeLayout)view.findViewById(R.id.lin_show_two);
		tv_good_name = (TextView)view.findViewById(R.id.tv_good_name);
		tv_good_name_two = (TextView)view.findViewById(R.id.tv_good_name_two);
		return view;
	}
	@Override
	protected void refreshUI(List<MainUrlInfo> data) {
		// An empty list leaves the pager without an adapter and the task unstarted.
		if (data.size() == 0) {
			return;
		}
		mPictures = data;
		adapter = new HomeAutoSwitchPicAdapter();
		mPager.setAdapter(adapter);
		mPager.setOnPageChangeListener(this);
		//设置ViewPager的默认项, 从一个较大的中间值开始
		int position = 2147483;
		// 让中间值对图片的长度取余，保证起始项对应第一张图片，并且左右滑动都不会越界。
		int currentItem = position - position % mPictures.size();
		// Example with 3 pictures: 2147483 % 3 is 2, so the pager starts at 2147481, which maps to
		// picture 0 and leaves millions of pages on either side.
		mPager.setCurrentItem(currentItem);
		// 第k项是下一张图片(k+1)的价格:跳动的价格显示在即将滑入的那一页
		for (int i = 0; i < mPictures.size(); i++) {
			// With 3 pictures, entry 2 holds picture 0's prices, because readers take entry
			// current % size just before moving to current + 1. A price string that is not numeric
			// makes Float.parseFloat throw NumberFormatException.
			MainUrlInfo next = mPictures.get((i + 1) % mPictures.size());
			TimeInte timeInte = new TimeInte();
			timeInte.setCount(Float.parseFloat(next.getOriginal_price()));
			timeInte.setCurrt(Float.parseFloat(next.getBuy_price()));
			mlist.add(timeInte);
		}
	//   开启定时轮播
		if (mSwitchTask == null) {
			mSwitchTask = new AutoSwitchTask();
		}
		// The one task instance is reused across calls, and start() calls stop() before posting it
		// again.
		mSwitchTask.start();
		//设置触摸任务
		mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// While the finger is down, neither the pending label animation nor an
						// automatic switch can fire.
						if (timer!=null){
							timer.cancel();
						}
						if (priceTextView.isRun()){
							priceTextView.setRun(false);//停止跳动
						}
						mSwitchTask.stop();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// On release, the same five-second label animation as in
						// AutoSwitchTask.run is rescheduled. Because startCount is already above
						// zero, the next automatic switch comes 15 s later.
						timer = new CountDownTimer(5000,1000) {
							@Override
							public void onTick(long millisUntilFinished) {

							}

							@Override
							public void onFinish() {
								if (tv_p!=null&&tv_g!=null){
									getAnimation(tv_g,tv_p,tv_g2);
								}
							}
						}.start();
						mSwitchTask.start();
						int current = mPager.getCurrentItem();

						// As in run(), the price for the page about to slide in is loaded before
						// setCurrentItem(current + 1).
						priceTextView.setValue(mlist.get(current%mlist.size()).getCount(), mlist.get(current%mlist.size()).getCurrt(),5000L);
						if (!priceTextView.isRun()) {
							priceTextView.run();//开始跳动
						}
						mPager.setCurrentItem(current+1);
						break;
				}
				// Returning false lets the pager still receive and handle the touch events itself.
				return false;
			}
		});

	}

	/**
	 * tvName is first offset down by tvPrice's height, then translated by a fifth of the parent's
	 * height over 500 ms after a 500 ms delay, so the move ends one second after the call. When it
	 * ends, tvPrice and tvGoodNameTwo become visible and tvName is hidden.
	 */
	private void getAnimation(final TextView tvName, final TextView tvPrice, final TextView tvGoodNameTwo) {
			final AnimationSet set = new AnimationSet(true);
			TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.2f);
			set.addAnimation(translate);
			// Fill-after holds the label at its end position until the listener clears the
			// animation.
			set.setFillAfter(true);
			set.setDuration(500);
			set.setStartOffset(500);
			tvName.offsetTopAndBottom(tvPrice.getHeight());
			tvName.startAnimation(set);
			set.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					tvPrice.setVisibility(View.VISIBLE);
					// Once the animation is cleared, the fill-after translation no longer applies,
					// so the name is made invisible to keep it from reappearing at its un-animated
					// place.
					tvName.clearAnimation();
					/**
					 * 清除动画的坑！
					 */
					tvName.setVisibility(View.INVISIBLE);
					tvGoodNameTwo.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}


	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING://滑动状态
				break;
			case ViewPager.SCROLL_STATE_SETTLING://滑动后自然沉降的状态
				// Reads the pager's current item at the moment settling starts and loads the
				// matching mlist entry, so swipes and programmatic moves both refresh the price.
				int current = mPager.getCurrentItem();
				priceTextView.setValue(mlist.get(current%mlist.size()).getCount(), mlist.get(current%mlist.size()).getCurrt(),5000L);
				break;
		}
	}

	class HomeAutoSwitchPicAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Integer.MAX_VALUE pages make the ring look endless, and instantiateItem reduces
			// every position modulo the picture count.
			return mPictures!= null ? Integer.MAX_VALUE : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}


		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Keeps the previous page's label views in tv_p, tv_g and tv_g2 before the fields
			// below are pointed at this new page's views.
			tv_p = tv_price;
			tv_g = tv_good_name;
			tv_g2 =tv_good_name_two;
			position = position % (mPictures.size());//记得把它对应到mPictures集合中
			View view = View.inflate(UIUtils.getContext(), R.layout.home_autoswitchpic, null);
			// Each page inflates the same layout as the holder root, and priceTextView, linWind
			// and the label fields are reassigned to it, so they refer to the page instantiated
			// last.
			priceTextView = (PriceTextView1)view.findViewById(R.id.cv_num);
			priceTextView.setVisibility(View.VISIBLE);
			linWind = (LinearLayout)view.findViewById(R.id.lin_wind);
			linWind .setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) view.findViewById(R.id.image_num);
			tv_price = (TextView)view.findViewById(R.id.tv_price);
			tv_good_name = (TextView)view.findViewById(R.id.tv_good_name);
			tv_good_name_two = (TextView)view.findViewById(R.id.tv_good_name_two);

			// Only the buy price is wrapped in a red font tag, and Html.fromHtml renders it.
			tv_price.setText(Html.fromHtml("恭喜"+ mPictures.get(position).getNickname()+"" +
					"以<font color=\"#ff0000\">"+ mPictures.get(position).getBuy_price()+"</font>元拍到"));
			tv_price.setTypeface(AppApplication.typeface);
			tvgoodname2 = (TextView)view.findViewById(R.id.tv_good_name1);
			tvgoodname2 .setTypeface(AppApplication.typeface);
			linShowTwo =(RelativeLayout) view.findViewById(R.id.lin_show_two);
			tv_good_name.setTypeface(AppApplication.typeface);
			tv_good_name .setText(mPictures.get(position).getName());
			tv_good_name_two.setTypeface(AppApplication.typeface);
			tv_good_name_two.setText(mPictures.get(position).getName());
			tvgoodname2  .setText(mPictures.get(position).getName());
			tv_time = (TextView)view.findViewById(R.id.tv_time);
			tv_time.setText(mPictures.get(position).getStart_time());
				ImageLoaderTools.getImageByloader( mPictures.get(position).getTop_img_url(), imageView);
			// The page view is also the returned key object, which isViewFromObject matches by
			// identity.
			container.addView(view);
			return view;
		}

		/**
		 * 当离开这个对象时调用的方法, position代表位置, object代表当前对象
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	
	/**
	 * 开启定时轮播播放的数据操作类
	 */
	class AutoSwitchTask implements Runnable {
		/**
		 * Each run cancels the previous label timer, loads the prices for the page about to appear
		 * and advances one page. It then hands itself to UIUtils.postDelayed with 15 s, and the
		 * labels animate 5 s into each cycle.
		 */
		@Override
		public void run() {
			if (timer!=null){
				timer.cancel();
			}
			timer = null;
			int current = mPager.getCurrentItem();
			priceTextView.setValue(mlist.get(current%mlist.size()).getCount(), mlist.get(current%mlist.size()).getCurrt(),5000L);
			if (!priceTextView.isRun()) {
				priceTextView.run();//开始跳动
			}
			mPager.setCurrentItem(current+1);
			UIUtils.postDelayed(this, 15 * 1000);
			timer = new CountDownTimer(5000,1000) {
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					if (tv_p!=null&&tv_g!=null){
						getAnimation(tv_g,tv_p,tv_g2);
					}
				}
			}.start();
		}

		/**
		 * 开启轮播
		 */
		public void start() {
			stop();
			if (startCount == 0) {
				UIUtils.postDelayed(this, 50);

			} else {
				UIUtils.postDelayed(this, 15 * 1000);
			}
			startCount++;

		}
		/**
		 * 停止轮播
		 */
		public void stop() {
			// Besides removing pending runs, stop() reloads entry current % size without starting
			// the jump, so a paused banner holds the prices of the next picture.
			UIUtils.removeCallbacks(this);
			int current = mPager.getCurrentItem();
			priceTextView.setValue(mlist.get(current%mlist.size()).getCount(), mlist.get(current%mlist.size()).getCurrt(),5000L);
		}
	}

}
