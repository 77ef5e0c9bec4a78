// Stand-in for the multi_image_selector library's picker (me.nereo), which can't be had here.
// A small working picker: it lists the image files in the device's pictures folder, lets the user
// tick up to EXTRA_SELECT_COUNT of them (one in MODE_SINGLE), starts with EXTRA_DEFAULT_SELECTED_LIST
// ticked, and returns the chosen paths in EXTRA_RESULT when "完成" is pressed.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private final ArrayList<String> mImages = new ArrayList<>();
    private ListView mListView;
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE
                ? 1 : intent.getIntExtra(EXTRA_SELECT_COUNT, 9);

        // Only files directly in the public Pictures folder named .jpg, .jpeg or .png are listed,
        // sorted by path, and EXTRA_SHOW_CAMERA is never read, so no camera entry appears. The
        // library instead queries the device's media store for all images and can offer the camera
        // as the first item.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    mImages.add(file.getAbsolutePath());
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mImages));
        root.addView(done);
        root.addView(mListView);
        setContentView(root);

        ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (selected != null) {
            for (String path : selected) {
                int index = mImages.indexOf(path);
                if (index >= 0 && mListView.getCheckedItemCount() < mMaxCount) {
                    mListView.setItemChecked(index, true);
                }
            }
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListView.isItemChecked(position) && mListView.getCheckedItemCount() > mMaxCount) {
                    mListView.setItemChecked(position, false);
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = new ArrayList<>();
                for (int i = 0; i < mImages.size(); i++) {
                    if (mListView.isItemChecked(i)) {
                        result.add(mImages.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
                finish();
            }
        });
    }
}
