/*
 * Binds the views of a LeftMenuPopu layout to its fields and wires click handling. bind looks up
 * every view by id, casts it to the field's type and stores it on the target; three text views,
 * the two reset labels and the version label, also get a debounced click listener that forwards to
 * target.onClick. unbind sets every field bound here back to null. Binding runs top to bottom, so
 * the first id missing from the layout stops it, and the fields after that id stay unset.
 */
package com.raltarex.popu;

import android.view.View;

import butterknife.ButterKnife;

import com.renraria.wifieyebox.R;

/**
 * Writes the target's fields directly, so each bound field must stay visible to this package.
 */
public class LeftMenuPopu$$ViewBinder<T extends com.raltarex.popu.LeftMenuPopu> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches, such as a View or an Activity. The target's fields are
   * filled one after another, so a failure partway leaves the earlier fields set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused holder for each looked-up view before it is cast into its field.
    View view;
    // findRequiredView throws when the id is absent; the quoted description names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.wifips_rotate, "field 'mWifipsRotate'");
    // castView converts to the field's declared type and fails when the view's actual class does
    // not match it.
    target.mWifipsRotate = finder.castView(view, R.id.wifips_rotate, "field 'mWifipsRotate'");
    view = finder.findRequiredView(source, R.id.ll_wifips, "field 'mLlWifips'");
    target.mLlWifips = finder.castView(view, R.id.ll_wifips, "field 'mLlWifips'");
    view = finder.findRequiredView(source, R.id.wifi_expend, "field 'mWifiExpend'");
    target.mWifiExpend = finder.castView(view, R.id.wifi_expend, "field 'mWifiExpend'");
    view = finder.findRequiredView(source, R.id.switch_play, "field 'mSwitchPlay'");
    target.mSwitchPlay = finder.castView(view, R.id.switch_play, "field 'mSwitchPlay'");
    view = finder.findRequiredView(source, R.id.view_play_water, "field 'mViewPlayWater'");
    target.mViewPlayWater = finder.castView(view, R.id.view_play_water, "field 'mViewPlayWater'");
    // The three radio groups for mic, mode and resolution settings are bound as groups here; their
    // buttons are bound on their own further down.
    view = finder.findRequiredView(source, R.id.rg_mic_set, "field 'rg_mic_set'");
    target.rg_mic_set = finder.castView(view, R.id.rg_mic_set, "field 'rg_mic_set'");
    view = finder.findRequiredView(source, R.id.rg_mode_set, "field 'rg_mode_set'");
    target.rg_mode_set = finder.castView(view, R.id.rg_mode_set, "field 'rg_mode_set'");
    view = finder.findRequiredView(source, R.id.rg_resolution_set, "field 'rg_resolution_set'");
    target.rg_resolution_set = finder.castView(view, R.id.rg_resolution_set, "field 'rg_resolution_set'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'll_left'");
    target.ll_left = finder.castView(view, R.id.ll_left, "field 'll_left'");
    view = finder.findRequiredView(source, R.id.left_menu, "field 'left_menu'");
    target.left_menu = finder.castView(view, R.id.left_menu, "field 'left_menu'");
    view = finder.findRequiredView(source, R.id.tv_voice_title, "field 'tv_voice_title'");
    target.tv_voice_title = finder.castView(view, R.id.tv_voice_title, "field 'tv_voice_title'");
    view = finder.findRequiredView(source, R.id.tv_mode_set, "field 'tv_mode_set'");
    target.tv_mode_set = finder.castView(view, R.id.tv_mode_set, "field 'tv_mode_set'");
    view = finder.findRequiredView(source, R.id.tv_resolution_set, "field 'tv_resolution_set'");
    target.tv_resolution_set = finder.castView(view, R.id.tv_resolution_set, "field 'tv_resolution_set'");
    // The *_rotate views are bound separately from the *_expend containers further down, so code
    // can turn an indicator without touching the section it controls.
    view = finder.findRequiredView(source, R.id.mic_rotate, "field 'mic_rotate'");
    target.mic_rotate = finder.castView(view, R.id.mic_rotate, "field 'mic_rotate'");
    view = finder.findRequiredView(source, R.id.about_rotate, "field 'about_rotate'");
    target.about_rotate = finder.castView(view, R.id.about_rotate, "field 'about_rotate'");
    view = finder.findRequiredView(source, R.id.mode_rotate, "field 'mode_rotate'");
    target.mode_rotate = finder.castView(view, R.id.mode_rotate, "field 'mode_rotate'");
    view = finder.findRequiredView(source, R.id.iv_resolution_rotate, "field 'iv_resolution_rotate'");
    target.iv_resolution_rotate = finder.castView(view, R.id.iv_resolution_rotate, "field 'iv_resolution_rotate'");
    view = finder.findRequiredView(source, R.id.update_rotate, "field 'update_rotate'");
    target.update_rotate = finder.castView(view, R.id.update_rotate, "field 'update_rotate'");
    view = finder.findRequiredView(source, R.id.ll_voice_setbg, "field 'll_voice_setbg'");
    target.ll_voice_setbg = finder.castView(view, R.id.ll_voice_setbg, "field 'll_voice_setbg'");
    // dsb_mic_voice is cast to whatever type the target declares for it, so changing the layout
    // widget means changing that field type too.
    view = finder.findRequiredView(source, R.id.dsb_mic_voice, "field 'dsb_mic_voice'");
    target.dsb_mic_voice = finder.castView(view, R.id.dsb_mic_voice, "field 'dsb_mic_voice'");
    view = finder.findRequiredView(source, R.id.tv_mic_export, "field 'tv_mic_export'");
    target.tv_mic_export = finder.castView(view, R.id.tv_mic_export, "field 'tv_mic_export'");
    view = finder.findRequiredView(source, R.id.tv_desc_title, "field 'tv_desc_title'");
    target.tv_desc_title = finder.castView(view, R.id.tv_desc_title, "field 'tv_desc_title'");
    // The description mentions both the field and the onClick method, because this view feeds the
    // field and the click handler.
    view = finder.findRequiredView(source, R.id.tv_reset_ps, "field 'tv_reset_ps' and method 'onClick'");
    target.tv_reset_ps = finder.castView(view, R.id.tv_reset_ps, "field 'tv_reset_ps'");
    // The debouncing listener collapses rapid repeated clicks into a single doClick call, so
    // target.onClick is not run twice for one tap.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Every wired view calls the same target.onClick, which must tell the views apart by the
          // View passed in.
          target.onClick(p0);
        }
      });
    // Same wiring as tv_reset_ps: field plus debounced forwarding to target.onClick.
    view = finder.findRequiredView(source, R.id.tv_reset_pre, "field 'tv_reset_pre' and method 'onClick'");
    target.tv_reset_pre = finder.castView(view, R.id.tv_reset_pre, "field 'tv_reset_pre'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_desc_version, "field 'tv_desc_version'");
    target.tv_desc_version = finder.castView(view, R.id.tv_desc_version, "field 'tv_desc_version'");
    // Third and last clickable view in this binder; tv_update_now just below gets a field but no
    // listener here.
    view = finder.findRequiredView(source, R.id.tv_version_show, "field 'tv_version_show' and method 'onClick'");
    target.tv_version_show = finder.castView(view, R.id.tv_version_show, "field 'tv_version_show'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_update_now, "field 'tv_update_now'");
    target.tv_update_now = finder.castView(view, R.id.tv_update_now, "field 'tv_update_now'");
    // The two microphone choices are bound as individual buttons so each one's checked state can
    // be read or set directly.
    view = finder.findRequiredView(source, R.id.rb_camera_mic, "field 'rb_camera_mic'");
    target.rb_camera_mic = finder.castView(view, R.id.rb_camera_mic, "field 'rb_camera_mic'");
    view = finder.findRequiredView(source, R.id.rb_out_mic, "field 'rb_out_mic'");
    target.rb_out_mic = finder.castView(view, R.id.rb_out_mic, "field 'rb_out_mic'");
    // rb_mp and rb_pc are the two buttons inside the mode group.
    view = finder.findRequiredView(source, R.id.rb_mp, "field 'rb_mp'");
    target.rb_mp = finder.castView(view, R.id.rb_mp, "field 'rb_mp'");
    view = finder.findRequiredView(source, R.id.rb_pc, "field 'rb_pc'");
    target.rb_pc = finder.castView(view, R.id.rb_pc, "field 'rb_pc'");
    // The three resolution buttons are bound one by one; their names hold sizes from 1920x1080
    // down to 480x270.
    view = finder.findRequiredView(source, R.id.rb_1920x1080, "field 'rb_1920x1080'");
    target.rb_1920x1080 = finder.castView(view, R.id.rb_1920x1080, "field 'rb_1920x1080'");
    view = finder.findRequiredView(source, R.id.rb_960x540, "field 'rb_960x540'");
    target.rb_960x540 = finder.castView(view, R.id.rb_960x540, "field 'rb_960x540'");
    view = finder.findRequiredView(source, R.id.rb_480x270, "field 'rb_480x270'");
    target.rb_480x270 = finder.castView(view, R.id.rb_480x270, "field 'rb_480x270'");
    view = finder.findRequiredView(source, R.id.mic_expend, "field 'mic_expend'");
    target.mic_expend = finder.castView(view, R.id.mic_expend, "field 'mic_expend'");
    view = finder.findRequiredView(source, R.id.mode_expend, "field 'mode_expend'");
    target.mode_expend = finder.castView(view, R.id.mode_expend, "field 'mode_expend'");
    // mode_line is stored as a plain View with no cast, so any widget class in the layout works
    // for it.
    view = finder.findRequiredView(source, R.id.mode_line, "field 'mode_line'");
    target.mode_line = view;
    view = finder.findRequiredView(source, R.id.about_expend, "field 'about_expend'");
    target.about_expend = finder.castView(view, R.id.about_expend, "field 'about_expend'");
    view = finder.findRequiredView(source, R.id.update_expend, "field 'update_expend'");
    target.update_expend = finder.castView(view, R.id.update_expend, "field 'update_expend'");
    view = finder.findRequiredView(source, R.id.resolution_expend, "field 'resolution_expend'");
    target.resolution_expend = finder.castView(view, R.id.resolution_expend, "field 'resolution_expend'");
    // line_resolution, like mode_line, is kept as an uncast View.
    view = finder.findRequiredView(source, R.id.line_resolution, "field 'line_resolution'");
    target.line_resolution = view;
    // One loading indicator each for the three settings sections, bound like the other views.
    view = finder.findRequiredView(source, R.id.pb_loading_jh, "field 'pb_loading_jh'");
    target.pb_loading_jh = finder.castView(view, R.id.pb_loading_jh, "field 'pb_loading_jh'");
    view = finder.findRequiredView(source, R.id.pb_loading_mode, "field 'pb_loading_mode'");
    target.pb_loading_mode = finder.castView(view, R.id.pb_loading_mode, "field 'pb_loading_mode'");
    view = finder.findRequiredView(source, R.id.pb_loading_resolution, "field 'pb_loading_resolution'");
    target.pb_loading_resolution = finder.castView(view, R.id.pb_loading_resolution, "field 'pb_loading_resolution'");
    view = finder.findRequiredView(source, R.id.rl_update_setpage, "field 'rl_update_setpage'");
    target.rl_update_setpage = finder.castView(view, R.id.rl_update_setpage, "field 'rl_update_setpage'");
    // fl_root is the last lookup; if it succeeds, all 46 fields are set.
    view = finder.findRequiredView(source, R.id.fl_root, "field 'fl_root'");
    target.fl_root = finder.castView(view, R.id.fl_root, "field 'fl_root'");
  }

  /**
   * Clears only the fields; the click listeners stay attached to their views, and calling bind
   * again restores the references.
   */
  @Override public void unbind(T target) {
    // Nulling the fields lets the views be collected even while the target object stays alive.
    target.mWifipsRotate = null;
    target.mLlWifips = null;
    target.mWifiExpend = null;
    target.mSwitchPlay = null;
    target.mViewPlayWater = null;
    target.rg_mic_set = null;
    target.rg_mode_set = null;
    target.rg_resolution_set = null;
    target.ll_left = null;
    target.left_menu = null;
    target.tv_voice_title = null;
    target.tv_mode_set = null;
    target.tv_resolution_set = null;
    target.mic_rotate = null;
    target.about_rotate = null;
    target.mode_rotate = null;
    target.iv_resolution_rotate = null;
    target.update_rotate = null;
    target.ll_voice_setbg = null;
    target.dsb_mic_voice = null;
    target.tv_mic_export = null;
    target.tv_desc_title = null;
    target.tv_reset_ps = null;
    target.tv_reset_pre = null;
    target.tv_desc_version = null;
    target.tv_version_show = null;
    target.tv_update_now = null;
    target.rb_camera_mic = null;
    target.rb_out_mic = null;
    target.rb_mp = null;
    target.rb_pc = null;
    target.rb_1920x1080 = null;
    target.rb_960x540 = null;
    target.rb_480x270 = null;
    target.mic_expend = null;
    target.mode_expend = null;
    target.mode_line = null;
    target.about_expend = null;
    target.update_expend = null;
    target.resolution_expend = null;
    target.line_resolution = null;
    target.pb_loading_jh = null;
    target.pb_loading_mode = null;
    target.pb_loading_resolution = null;
    target.rl_update_setpage = null;
    // Last of the fields set in bind; any field added there needs a matching line here.
    target.fl_root = null;
  }
}
