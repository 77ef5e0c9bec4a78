/*
 * Asserts nothing: the test fails only if starting the launcher or paging its guide throws.
 */
package com.solririx.sj;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solririx.sj.activity.QidongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Starts the app from its launcher under Robolectric, against the backend stand-in, and prints what the
// first screen shows. Run with: mvn -q test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Waits.server();
        QidongActivity launcher = Waits.start(QidongActivity.class, new Intent(Intent.ACTION_MAIN));
        ViewPager pager = (ViewPager) launcher.findViewById(R.id.qidong_viewpager);
        System.out.println("First screen: " + launcher.getClass().getSimpleName() + ", the guide with "
                + pager.getAdapter().getCount() + " pages; on the last page:");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // A condition that is true at once still lets the main looper run one 20 ms round, so the
        // page change takes effect before printing.
        Waits.until(() -> true);
        print(pager);
    }

    /**
     * Walks the tree depth first and prints each visible TextView, subclasses included. Hidden
     * ViewGroups are still walked, so visible texts inside them print.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
