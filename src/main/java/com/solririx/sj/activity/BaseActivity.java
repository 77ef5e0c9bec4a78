/*
 * Registers every subclass instance with the application-wide activity list when it is created and
 * removes it when it is destroyed.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solririx.sj.application.SysApplication;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
