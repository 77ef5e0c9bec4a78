/*
 * Keeps a lazily created, process-wide registry of open activities so that exit() can finish all
 * of them at once.
 */
package com.solririx.sj.application;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

//保存打开的Activity,退出时全部关闭
public class SysApplication {
    private static SysApplication instance;
    private List<Activity> mList = new LinkedList<>();

    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first matching entry, so an activity added twice stays listed once.
        mList.remove(activity);
    }

    //关闭所有打开的Activity(刚打开的登录页除外的都已经在列表里)
    public void exit() {
        // Iterating over a copy lets the list change during the loop without a
        // ConcurrentModificationException; activities that are already finishing are skipped.
        for (Activity activity : new LinkedList<>(mList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
