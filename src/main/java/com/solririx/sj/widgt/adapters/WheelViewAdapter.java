package com.solririx.sj.widgt.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelViewAdapter设计来提供滚轮的View（一行）<br>
 * WheelView或者他的子类在AlertDialog,Dialog，Activity中<br>
 * WheelViewAdapter只是一个配置，来配置滚轮的View的展现，仅此而已
 */
public interface WheelViewAdapter {
	/**
	 * 得到滚轮的数据个数
	 * Gets items count
	 * 
	 * @return the count of wheel items 滚轮的数据个数
	 */
	public int getItemsCount();
	
	/**
	 * 得到一个滚轮的View<br>
	 *
	 * Gets a wheel item by index (0 lt;= index lt; getItemsCount)
	 * 
	 * @param index : 要获得View的index
	 * @param cachedView:可复用的view,可能为null
	 * @param parent：父类View，属于滚轮
	 * @return the wheel item view 滚轮的View
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * Gets a view that shown before first and past the last item 
	 * 得到view拥有在第一个item之前，和最后一个item之后
	 * 
	 * @param convertView:如果convertView为null，则new 一个对象
	 * @param parent
	 * @return the empty item view 返回空的view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Register an observer that is called when changes happen to the data used by this adapter adapter-->适配器的意思<br>
	 * Register 注册<br>
	 * 注册一个观察者：当改变发生的时候被调用（这些改变已经被使用的适配器） .<br>
	 * 观察者模式<br>
	 * @param observer the observer to be registered
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that has previously been registered with this adapter via
	 * {@link #registerDataSetObserver}.
	 *
	 * @param observer the observer to be unregistered
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
