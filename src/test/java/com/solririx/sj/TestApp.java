package com.solririx.sj;

import com.facebook.soloader.SoLoader;
import com.solririx.sj.application.AppApplication;

// The app's Application for tests: Robolectric has no native library folder for SoLoader.
public class TestApp extends AppApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate, so it applies to any SoLoader use during the app's startup.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
