/*
 * A ListView used as a picker: an inner BaseAdapter wraps a WheelViewAdapter and paints the
 * current row light grey, and a tap selects that row. Selection changes, whether from a tap, from
 * setCurrentItem or from a data reset, reach the changing listeners with the old and new index;
 * taps also reach the clicking listeners, after that change. setViewAdapter must be called before
 * any rows appear.
 */
package com.solririx.sj.widgt;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solririx.sj.widgt.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直的滚轮:显示适配器的各项,当前项高亮,点击一项即选中它
 */
public class WheelView extends ListView {
    /**
     * Null until setViewAdapter runs; getCount then reports 0, so getView is not reached.
     */
    private WheelViewAdapter viewAdapter;
    /**
     * Index of the highlighted row; setCurrentItem accepts only indexes inside the current count,
     * and a data change or a new adapter resets it to 0.
     */
    private int currentItem = 0;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private BaseAdapter listAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        }

        @Override
        public Object getItem(int position) {
            // The row's position serves as both item and id, because the rows are built by
            // viewAdapter and not by this list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = viewAdapter.getItem(position, convertView, parent);
            // The background is set on every bind, so a recycled row that was once current loses
            // its grey when it is reused.
            view.setBackgroundColor(position == currentItem ? Color.LTGRAY : Color.TRANSPARENT);
            return view;
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        // dataObserver is declared further down, yet every field initializer runs before this
        // constructor body, so it is ready by the time setViewAdapter is called.
        super(context, attrs);
        // The inner adapter is attached only here; new data goes through setViewAdapter, which
        // refreshes it.
        setAdapter(listAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is updated before the clicking listeners run, so they read the new
                // getCurrentItem; tapping the current row changes nothing but still reports the
                // click.
                setCurrentItem(position);
                for (OnWheelClickedListener listener : clickingListeners) {
                    listener.onItemClicked(WheelView.this, position);
                }
            }
        });
    }

    //适配器数据变了:回到第一项并通知监听者
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeping the old index tells listeners where the selection was: at row 3 a data
            // change reports onChanged(3, 0), while at row 0 it reports nothing.
            int old = currentItem;
            currentItem = 0;
            listAdapter.notifyDataSetChanged();
            if (old != 0) {
                for (OnWheelChangedListener listener : changingListeners) {
                    listener.onChanged(WheelView.this, old, 0);
                }
            }
        }
    };

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            // Unregistering the previous adapter stops its later changes from resetting this
            // wheel.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        // The adapter must not be null, since the observer is registered on it at once.
        viewAdapter.registerDataSetObserver(dataObserver);
        // Unlike a data change, this reset does not notify the changing listeners.
        currentItem = 0;
        listAdapter.notifyDataSetChanged();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With 5 rows, indexes 5 and -1 are ignored, as is the current index, so listeners hear
        // only real changes.
        if (index == currentItem || index < 0 || index >= listAdapter.getCount()) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        listAdapter.notifyDataSetChanged();
        // setSelection scrolls the new row into view.
        setSelection(index);
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }
}
