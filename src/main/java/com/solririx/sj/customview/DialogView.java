/*
 * A dialog with three chained wheels for province, city and district, fed from a JSON asset; it
 * returns the chosen names as one space-separated string through a callback. The JSON's top-level
 * keys are provinces. Each province maps to an object whose keys are cities, and each city maps to
 * an array of district names. Turning the province wheel refills the cities and then the
 * districts, and turning the city wheel refills the districts. The inner AreaAdapter supplies each
 * wheel's text and notifies the wheel when its list is replaced.
 */
package com.solririx.sj.customview;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solririx.sj.R;
import com.solririx.sj.widgt.OnWheelChangedListener;
import com.solririx.sj.widgt.WheelView;
import com.solririx.sj.widgt.adapters.WheelViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//选择省市区的对话框,地区数据在assets/area.json
public class DialogView extends Dialog implements OnWheelChangedListener {
    private Dialogcallback dialogcallback;
    private JSONObject areaJson;
    private WheelView wheelProvince, wheelCity, wheelDistrict;
    private AreaAdapter provinceAdapter = new AreaAdapter();
    private AreaAdapter cityAdapter = new AreaAdapter();
    private AreaAdapter districtAdapter = new AreaAdapter();

    public interface Dialogcallback {
        void dialogDo(String string);
    }

    public DialogView(Context context) {
        super(context);
        setContentView(R.layout.dialog_area);
        wheelProvince = (WheelView) findViewById(R.id.wheel_province);
        wheelCity = (WheelView) findViewById(R.id.wheel_city);
        wheelDistrict = (WheelView) findViewById(R.id.wheel_district);
        wheelProvince.setViewAdapter(provinceAdapter);
        wheelCity.setViewAdapter(cityAdapter);
        wheelDistrict.setViewAdapter(districtAdapter);
        // Only the province and city wheels are observed, so onChanged can treat every wheel other
        // than the province wheel as the city wheel.
        wheelProvince.addChangingListener(this);
        wheelCity.addChangingListener(this);
        try {
            InputStream in = context.getAssets().open("area.json");
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            areaJson = new JSONObject(new String(buffer, "UTF-8"));
            // Province names come from the top-level keys; names() returns null for an empty
            // object, and names(JSONArray) turns that into an empty list.
            provinceAdapter.setItems(names(areaJson.names()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block and fills the city and district wheels for the initially
        // selected province.
        updateCities();
        findViewById(R.id.btn_area_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty wheel contributes an empty string, so the result can have blank parts
                // between the spaces.
                dialogcallback.dialogDo(provinceAdapter.get(wheelProvince) + " " + cityAdapter.get(wheelCity)
                        + " " + districtAdapter.get(wheelDistrict));
                dismiss();
            }
        });
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wheelProvince) {
            updateCities();
        } else {
            updateDistricts();
        }
    }

    private void updateCities() {
        JSONObject cities = areaJson.optJSONObject(provinceAdapter.get(wheelProvince));
        // A province missing from the JSON gives an empty city list instead of an error.
        cityAdapter.setItems(names(cities == null ? null : cities.names()));
        // Districts are refreshed as well, because they depend on the newly current city.
        updateDistricts();
    }

    private void updateDistricts() {
        JSONObject cities = areaJson.optJSONObject(provinceAdapter.get(wheelProvince));
        JSONArray districts = cities == null ? null : cities.optJSONArray(cityAdapter.get(wheelCity));
        districtAdapter.setItems(names(districts));
    }

    private static List<String> names(JSONArray array) {
        List<String> list = new ArrayList<>();
        // A null array yields an empty list; optString turns entries that are not strings into
        // text.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    //一个滚轮的文字
    private class AreaAdapter implements WheelViewAdapter {
        private List<String> items = new ArrayList<>();
        private DataSetObservable observable = new DataSetObservable();

        void setItems(List<String> items) {
            this.items = items;
            // Tells the registered wheels that the data changed so they redraw with the new list.
            observable.notifyChanged();
        }

        String get(WheelView wheel) {
            // Returns the text at the wheel's current index, or an empty string when the list is
            // empty.
            return items.isEmpty() ? "" : items.get(wheel.getCurrentItem());
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Reuses the wheel's cached view when it is a TextView; otherwise creates a new one.
            TextView textView = cachedView instanceof TextView ? (TextView) cachedView : new TextView(getContext());
            textView.setText(items.get(index));
            return textView;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return new TextView(getContext());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }
}
