/*
 * Binds the views of a DeveloperActivity to its fields and routes three of them to its onClick,
 * then clears those fields again. bind looks up each view by resource id in source through the
 * Finder, casts it to the field's declared type and stores it on target. unbind nulls the same
 * seventeen fields so the activity stops holding the views. bind has to run after the layout is
 * inflated, because every lookup here is required.
 */
package com.raltarex.rtmp.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renraria.wifieyebox.R;

/**
 * The bound T accepts DeveloperActivity or any subclass, and every field and onClick call goes
 * through that type.
 */
public class DeveloperActivity$$ViewBinder<T extends DeveloperActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for every lookup, and each listener is attached before view is
    // reassigned, so each button gets its own listener.
    View view;
    // findRequiredView fails with the quoted description when the id is not in source, so a layout
    // missing this view stops binding here instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.tv_dev_mode, "field 'mTvDevMode' and method 'onClick'");
    target.mTvDevMode = finder.castView(view, R.id.tv_dev_mode, "field 'mTvDevMode'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same find, cast and listener sequence as above, for the Android upload button.
    view = finder.findRequiredView(source, R.id.abt_android_up, "field 'mAbtAndroidUp' and method 'onClick'");
    target.mAbtAndroidUp = finder.castView(view, R.id.abt_android_up, "field 'mAbtAndroidUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.abt_ios_up, "field 'mAbtIosUp' and method 'onClick'");
    target.mAbtIosUp = finder.castView(view, R.id.abt_ios_up, "field 'mAbtIosUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views are bound to fields only and get no click listener from this binder.
    view = finder.findRequiredView(source, R.id.atv_bundle_id, "field 'mAtvBundleId'");
    target.mAtvBundleId = finder.castView(view, R.id.atv_bundle_id, "field 'mAtvBundleId'");
    view = finder.findRequiredView(source, R.id.tv_update_set, "field 'tv_update_set'");
    target.tv_update_set = finder.castView(view, R.id.tv_update_set, "field 'tv_update_set'");
    view = finder.findRequiredView(source, R.id.update_expend, "field 'mUpdateExpend'");
    target.mUpdateExpend = finder.castView(view, R.id.update_expend, "field 'mUpdateExpend'");
    view = finder.findRequiredView(source, R.id.update_line, "field 'mUpdateLine'");
    // mUpdateLine is declared as a plain View, so the found view is stored without a cast;
    // mRecoverdLine below works the same way.
    target.mUpdateLine = view;
    view = finder.findRequiredView(source, R.id.bundle_id_expend, "field 'mBundleIdExpend'");
    target.mBundleIdExpend = finder.castView(view, R.id.bundle_id_expend, "field 'mBundleIdExpend'");
    view = finder.findRequiredView(source, R.id.ll_dev_left, "field 'mLlDevLeft'");
    target.mLlDevLeft = finder.castView(view, R.id.ll_dev_left, "field 'mLlDevLeft'");
    view = finder.findRequiredView(source, R.id.sl_dev_menu, "field 'mSlDevMenu'");
    target.mSlDevMenu = finder.castView(view, R.id.sl_dev_menu, "field 'mSlDevMenu'");
    view = finder.findRequiredView(source, R.id.update_fir_rotate, "field 'update_fir_rotate'");
    target.update_fir_rotate = finder.castView(view, R.id.update_fir_rotate, "field 'update_fir_rotate'");
    view = finder.findRequiredView(source, R.id.bundle_rotate, "field 'bundle_rotate'");
    target.bundle_rotate = finder.castView(view, R.id.bundle_rotate, "field 'bundle_rotate'");
    view = finder.findRequiredView(source, R.id.rg_bundle_set, "field 'rg_bundle_set'");
    target.rg_bundle_set = finder.castView(view, R.id.rg_bundle_set, "field 'rg_bundle_set'");
    view = finder.findRequiredView(source, R.id.rb_raltarex, "field 'rb_raltarex'");
    target.rb_raltarex = finder.castView(view, R.id.rb_raltarex, "field 'rb_raltarex'");
    view = finder.findRequiredView(source, R.id.rb_raltarex_agent, "field 'rb_raltarex_agent'");
    target.rb_raltarex_agent = finder.castView(view, R.id.rb_raltarex_agent, "field 'rb_raltarex_agent'");
    view = finder.findRequiredView(source, R.id.recoverd_line, "field 'mRecoverdLine'");
    target.mRecoverdLine = view;
    view = finder.findRequiredView(source, R.id.recoverd_expend, "field 'mRecoverdExpend'");
    target.mRecoverdExpend = finder.castView(view, R.id.recoverd_expend, "field 'mRecoverdExpend'");
  }

  @Override
  public void unbind(T target) {
    target.mTvDevMode = null;
    target.mAbtAndroidUp = null;
    target.mAbtIosUp = null;
    target.mAtvBundleId = null;
    target.tv_update_set = null;
    target.mUpdateExpend = null;
    target.mUpdateLine = null;
    target.mBundleIdExpend = null;
    target.mLlDevLeft = null;
    target.mSlDevMenu = null;
    target.update_fir_rotate = null;
    target.bundle_rotate = null;
    target.rg_bundle_set = null;
    target.rb_raltarex = null;
    target.rb_raltarex_agent = null;
    target.mRecoverdLine = null;
    target.mRecoverdExpend = null;
  }
}
