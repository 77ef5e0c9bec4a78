/*
 * Base class for view holders: the constructor builds the root view once through initView, and
 * each setData call hands the new item to refreshUI so the subclass can redraw that view.
 */
package com.solririx.sj.recyclerview;

import android.content.Context;
import android.view.View;

//ViewHolder的基类:创建时生成View,设置数据时刷新View
public abstract class BaseHolder<T> {
    protected Context mContext;
    private View mRootView;

    public BaseHolder(Context context) {
        mContext = context;
        // initView runs inside the base constructor, before the subclass's own field initializers,
        // so subclass fields are still unset while it runs.
        mRootView = initView();
    }

    protected abstract View initView();

    protected abstract void refreshUI(T data);

    public View getRootView() {
        return mRootView;
    }

    public void setData(T data) {
        refreshUI(data);
    }
}
