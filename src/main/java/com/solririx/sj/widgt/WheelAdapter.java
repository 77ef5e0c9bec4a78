package com.solririx.sj.widgt;

/**
 * 滚轮的开放数据源 接口<br>
 * 定义了：<br>
 * 滚轮的Item个数<br>
 * 滚轮Item的最大长度<br>
 * 滚轮的Item
 */
public interface WheelAdapter {

	/**
	 * Gets items count
	 * @return the count of wheel items 滚轮的Item个数
	 */
	public int getItemsCount();
	
	/**
	 * Gets a wheel item by index.
	 * 得到一个滚轮通过索引
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);
	
	/**
	 * Gets maximum item length. It is used to determine the wheel width.
	 * If -1 is returned there will be used the default wheel width.
	 *
	 * 得到滚轮最长item的长度,它被用来作为滚轮的宽度
	 *如果-1被返回，会使用默认的宽度
	 * @return the maximum item length
	 */
	public int getMaximumLength();
}
