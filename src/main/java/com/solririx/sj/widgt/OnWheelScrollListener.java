package com.solririx.sj.widgt;

/**
 * Wheel scrolled listener interface. 滚轮上下滚动的接口
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started. 开始滚动
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended. 结束滚动
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
