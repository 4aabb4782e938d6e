/*
 * Binds the views of PushRecordActivity's layout to the activity's fields and routes their clicks
 * to it. bind looks up 32 views by resource id from the given source, stores each in a field on
 * the target, and attaches a debounced click listener to 19 of them. Every one of those listeners
 * calls the same target.onClick, so that method has to tell the views apart, for example by id.
 * unbind clears the same 32 fields, so it belongs after bind, once the views are no longer used.
 */
package com.raltarex.rtmp.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renraria.wifieyebox.R;

/**
 * T is bounded to PushRecordActivity so that bind and unbind can write its view fields directly,
 * without reflection.
 */
public class PushRecordActivity$$ViewBinder<T extends com.raltarex.rtmp.ui.PushRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches, such as the activity or a root view, and target
   * receives the fields; one lookup failure stops the binding of every view after it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is not in the layout, and the
    // text passed here names the field and method in that error.
    view = finder.findRequiredView(source, R.id.camera_surfaceview, "field 'mCameraSurfaceview' and method 'onClick'");
    // castView casts the found view to the field's declared type; if the layout holds a different
    // widget class, it fails with the same field description.
    target.mCameraSurfaceview = finder.castView(view, R.id.camera_surfaceview, "field 'mCameraSurfaceview'");
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks after the previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which onClick uses to decide what to do.
        target.onClick(p0);
      }
    });
    // From here on each block repeats the same steps for one id: a required lookup, a typed cast
    // into a field, and, where the description mentions 'onClick', a debounced listener that
    // forwards to target.onClick.
    view = finder.findRequiredView(source, R.id.player_focus, "field 'player_focus' and method 'onClick'");
    target.player_focus = finder.castView(view, R.id.player_focus, "field 'player_focus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_awb_switch, "field 'mIvAwbSwitch' and method 'onClick'");
    target.mIvAwbSwitch = finder.castView(view, R.id.iv_awb_switch, "field 'mIvAwbSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wh_switch, "field 'mIvWhSwitch' and method 'onClick'");
    target.mIvWhSwitch = finder.castView(view, R.id.iv_wh_switch, "field 'mIvWhSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_af_switch, "field 'mIvAfSwitch' and method 'onClick'");
    target.mIvAfSwitch = finder.castView(view, R.id.iv_af_switch, "field 'mIvAfSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_record_c, "field 'mIvRecordC' and method 'onClick'");
    target.mIvRecordC = finder.castView(view, R.id.iv_record_c, "field 'mIvRecordC'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'mIvMenu' and method 'onClick'");
    target.mIvMenu = finder.castView(view, R.id.iv_menu, "field 'mIvMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_leftbar, "field 'iv_leftbar' and method 'onClick'");
    target.iv_leftbar = finder.castView(view, R.id.iv_leftbar, "field 'iv_leftbar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bottom_bg, "field 'mRlBottomBg' and method 'onClick'");
    target.mRlBottomBg = finder.castView(view, R.id.rl_bottom_bg, "field 'mRlBottomBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views from here to ll_set_focus_bg, apart from root_pr and the four focus buttons, are only
    // stored; taps on them never reach onClick.
    view = finder.findRequiredView(source, R.id.raltarex_logo, "field 'mRaltarex_logo'");
    target.mRaltarex_logo = finder.castView(view, R.id.raltarex_logo, "field 'mRaltarex_logo'");
    view = finder.findRequiredView(source, R.id.show_time, "field 'mShow_time'");
    target.mShow_time = finder.castView(view, R.id.show_time, "field 'mShow_time'");
    view = finder.findRequiredView(source, R.id.red_point, "field 'mRed_point'");
    // Assigned without castView because the field holds a plain View, so no cast check is needed.
    target.mRed_point = view;
    view = finder.findRequiredView(source, R.id.push_time, "field 'mPush_time'");
    target.mPush_time = finder.castView(view, R.id.push_time, "field 'mPush_time'");
    view = finder.findRequiredView(source, R.id.push_speed, "field 'push_speed'");
    target.push_speed = finder.castView(view, R.id.push_speed, "field 'push_speed'");
    view = finder.findRequiredView(source, R.id.loading_frame, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_frame, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.loadingImageView, "field 'mLoadingImageView'");
    target.mLoadingImageView = finder.castView(view, R.id.loadingImageView, "field 'mLoadingImageView'");
    view = finder.findRequiredView(source, R.id.rl_title_bg, "field 'mRltitle_bg'");
    target.mRltitle_bg = finder.castView(view, R.id.rl_title_bg, "field 'mRltitle_bg'");
    // root_pr also forwards its clicks, so a tap on this container, not only on its child buttons,
    // reaches onClick.
    view = finder.findRequiredView(source, R.id.root_pr, "field 'root_pr' and method 'onClick'");
    target.root_pr = finder.castView(view, R.id.root_pr, "field 'root_pr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four set_focus_* buttons share the single onClick handler, so the click handling picks
    // the focus direction from the view id.
    view = finder.findRequiredView(source, R.id.set_focus_thin_far, "field 'set_focus_thin_far' and method 'onClick'");
    target.set_focus_thin_far = finder.castView(view, R.id.set_focus_thin_far, "field 'set_focus_thin_far'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_focus_thin_near, "field 'set_focus_thin_near' and method 'onClick'");
    target.set_focus_thin_near = finder.castView(view, R.id.set_focus_thin_near, "field 'set_focus_thin_near'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_focus_wide_far, "field 'set_focus_wide_far' and method 'onClick'");
    target.set_focus_wide_far = finder.castView(view, R.id.set_focus_wide_far, "field 'set_focus_wide_far'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_focus_wide_near, "field 'set_focus_wide_near' and method 'onClick'");
    target.set_focus_wide_near = finder.castView(view, R.id.set_focus_wide_near, "field 'set_focus_wide_near'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_set_focus_bg, "field 'll_set_focus_bg'");
    target.ll_set_focus_bg = finder.castView(view, R.id.ll_set_focus_bg, "field 'll_set_focus_bg'");
    view = finder.findRequiredView(source, R.id.frame_surface, "field 'mFrameSurface'");
    target.mFrameSurface = finder.castView(view, R.id.frame_surface, "field 'mFrameSurface'");
    // mCivPhotos is bound and wired like the earlier buttons, again through the shared onClick.
    view = finder.findRequiredView(source, R.id.civ_photos, "field 'mCivPhotos' and method 'onClick'");
    target.mCivPhotos = finder.castView(view, R.id.civ_photos, "field 'mCivPhotos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_times_control, "field 'll_times_control'");
    target.ll_times_control = finder.castView(view, R.id.ll_times_control, "field 'll_times_control'");
    // tv_ten_s and tv_sixty_s both forward to onClick, while ll_times_control, bound just before
    // them, only holds a reference.
    view = finder.findRequiredView(source, R.id.tv_ten_s, "field 'tv_ten_s' and method 'onClick'");
    target.tv_ten_s = finder.castView(view, R.id.tv_ten_s, "field 'tv_ten_s'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // get_params and set_flag are plain click targets routed through the same shared handler.
    view = finder.findRequiredView(source, R.id.get_params, "field 'get_params' and method 'onClick'");
    target.get_params = finder.castView(view, R.id.get_params, "field 'get_params'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_flag, "field 'set_flag' and method 'onClick'");
    target.set_flag = finder.castView(view, R.id.set_flag, "field 'set_flag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // et_set_colorw gets no listener, so anything it holds is read by other code of the activity,
    // not delivered by this binder.
    view = finder.findRequiredView(source, R.id.et_set_colorw, "field 'et_set_colorw'");
    target.et_set_colorw = finder.castView(view, R.id.et_set_colorw, "field 'et_set_colorw'");
    view = finder.findRequiredView(source, R.id.tv_sixty_s, "field 'tv_sixty_s' and method 'onClick'");
    target.tv_sixty_s = finder.castView(view, R.id.tv_sixty_s, "field 'tv_sixty_s'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // fl_control_bg is the last required view; if it is missing, every field above is already set
    // when the exception is thrown.
    view = finder.findRequiredView(source, R.id.fl_control_bg, "field 'fl_control_bg'");
    target.fl_control_bg = finder.castView(view, R.id.fl_control_bg, "field 'fl_control_bg'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity holds no more view
   * references; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mCameraSurfaceview = null;
    target.player_focus = null;
    target.mIvAwbSwitch = null;
    target.mIvWhSwitch = null;
    target.mIvAfSwitch = null;
    target.mIvRecordC = null;
    target.mIvMenu = null;
    target.iv_leftbar = null;
    target.mRlBottomBg = null;
    target.mRaltarex_logo = null;
    target.mShow_time = null;
    target.mRed_point = null;
    target.mPush_time = null;
    target.push_speed = null;
    target.mLoadingView = null;
    target.mLoadingImageView = null;
    target.mRltitle_bg = null;
    target.root_pr = null;
    target.set_focus_thin_far = null;
    target.set_focus_thin_near = null;
    target.set_focus_wide_far = null;
    target.set_focus_wide_near = null;
    target.ll_set_focus_bg = null;
    target.mFrameSurface = null;
    target.mCivPhotos = null;
    target.ll_times_control = null;
    target.tv_ten_s = null;
    target.get_params = null;
    target.set_flag = null;
    target.et_set_colorw = null;
    target.tv_sixty_s = null;
    target.fl_control_bg = null;
  }
}
