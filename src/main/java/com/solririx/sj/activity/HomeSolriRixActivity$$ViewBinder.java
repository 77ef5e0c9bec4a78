/*
 * Binds three views of HomeSolriRixActivity by id into its fields and routes taps on the share and
 * like rows to the activity's onClick; unbind drops those field references.
 */
package com.solririx.sj.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solririx.sj.R;

public class HomeSolriRixActivity$$ViewBinder<T extends com.solririx.sj.activity.HomeSolriRixActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source
    // layout.
    view = finder.findRequiredView(source, R.id.text_like, "field 'textLike'");
    target.textLike = finder.castView(view, R.id.text_like, "field 'textLike'");
    view = finder.findRequiredView(source, R.id.lin_share, "field 'linShare' and method 'onClick'");
    target.linShare = finder.castView(view, R.id.lin_share, "field 'linShare'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener drops clicks that arrive before the previous one has been
      // handled, so quick repeated taps reach onClick once.
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.lin_like, "field 'linLike' and method 'onClick'");
    target.linLike = finder.castView(view, R.id.lin_like, "field 'linLike'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0
        );
      }
    });
  }

  /**
   * Clears exactly the fields that bind set, so the views can be released.
   */
  @Override public void unbind(T target) {
    target.textLike = null;
    target.linShare = null;
    target.linLike = null;
  }
}
