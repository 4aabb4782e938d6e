package com.raltarex.popu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.raltarex.Await;
import com.raltarex.CameraAppTest;
import com.raltarex.Phone;
import com.raltarex.rtmp.ui.DeveloperActivity;
import com.raltarex.rtmp.ui.PushRecordActivity;
import com.raltarex.rtmp.ui.RaltarexApplication;
import com.raltarex.rtmp.ui.UploadActivity;
import com.renraria.wifieyebox.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import camera.CameraDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest extends CameraAppTest {
    private PushRecordActivity main;
    private LeftMenuPopu menu;

    @Before
    public void openMenu() throws Exception {
        main = launch();
        Phone.tap(main.findViewById(R.id.iv_leftbar));
        // The tap starts the menu as an activity. follow builds it from the started intent, so the
        // cast holds only if that intent names LeftMenuPopu.
        menu = (LeftMenuPopu) Phone.follow(main);
        Await.until("the camera's settings in the menu", () -> checked(R.id.rg_mic_set) != -1
                && checked(R.id.rg_resolution_set) != -1 && checked(R.id.rg_mode_set) != -1 && answered());
    }

    /**
     * Returns -1 while no button in the group is checked, which the setup's wait relies on.
     */
    private int checked(int group) {
        return ((RadioGroup) menu.findViewById(group)).getCheckedRadioButtonId();
    }

    @Test
    public void choicesInTheMenuReachTheCamera() throws Exception {
        assertEquals(R.id.rb_camera_mic, checked(R.id.rg_mic_set));   // as the camera reports them
        assertEquals(R.id.rb_960x540, checked(R.id.rg_resolution_set));
        assertEquals(R.id.rb_pc, checked(R.id.rg_mode_set));
        assertEquals(CameraDevice.VOLUME, ((DiscreteSeekBar) menu.findViewById(R.id.dsb_mic_voice)).getProgress());
        assertEquals(Integer.valueOf(CameraDevice.VOLUME), camera.setting(114)); // shown, and left as it was
        // Each choice waits both for the camera's setting and for answered(), so no tap is sent
        // while an earlier request is still outstanding.
        Phone.tap(menu.findViewById(R.id.rb_out_mic));
        Await.until("line in on the camera", () -> Integer.valueOf(234).equals(camera.setting(118)) && answered());
        ((DiscreteSeekBar) menu.findViewById(R.id.dsb_mic_voice)).setProgress(20);
        Await.until("volume 20 on the camera", () -> Integer.valueOf(20).equals(camera.setting(114)) && answered());
        Phone.tap(menu.findViewById(R.id.rb_480x270));
        Await.until("480x270 on the camera", () -> Integer.valueOf(1).equals(camera.setting(128)) && answered());
        // Choosing MP must change two settings: 124, then 128 to 2, which differs from the 1 that
        // 480x270 just set.
        Phone.tap(menu.findViewById(R.id.rb_mp));
        Await.until("MP output on the camera", () -> Integer.valueOf(234).equals(camera.setting(124)));
        Await.until("the MP default resolution on the camera", () -> Integer.valueOf(2).equals(camera.setting(128)));

        // The watermark switch only flips the application's flag, so it is checked right after the
        // tap, with no wait on the camera.
        assertTrue(RaltarexApplication.getInstance().isWaterMark());
        Phone.tap(menu.findViewById(R.id.switch_play));
        assertFalse(RaltarexApplication.getInstance().isWaterMark());
    }

    @Test
    public void wifiPasswordIsCheckedSentAndReset() throws Exception {
        // The mismatch is reported first ("the two entries differ"). Then a four-character
        // password is refused ("must be empty or at least 8 characters"). Neither attempt reaches
        // the camera, whose password is still empty.
        assertEquals("两次密码输入不一致", changePassword("eyebox2026", "eyebox2027"));
        assertEquals("密码长度须为空或者不小于8位", changePassword("1234", "1234"));
        assertEquals("", camera.wifiPassword());
        // Matching passwords of eight or more characters give "password changed", and the camera
        // stores them.
        assertEquals("密码修改成功", changePassword("eyebox2026", "eyebox2026"));
        assertEquals("eyebox2026", camera.wifiPassword());
        System.setProperty("camera.host", "127.0.0.2"); // no camera answers there
        assertEquals("密码修改失败", changePassword("eyebox2028", "eyebox2028"));
        System.setProperty("camera.host", "127.0.0.1");
        assertEquals("eyebox2026", camera.wifiPassword());

        // The reset entry needs no dialog. Its toast reads "password cleared", and the camera's
        // password is empty again.
        Phone.tap(menu.findViewById(R.id.tv_reset_pre));
        Await.until("the password cleared", () -> "清除密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", camera.wifiPassword());
    }

    /** Types the password twice in the menu's dialog and confirms; returns the toast the app shows. */
    private String changePassword(String password, String again) throws Exception {
        // With the toasts reset, any non-null toast text below can only come from this attempt.
        ShadowToast.reset();
        Phone.tap(menu.findViewById(R.id.tv_reset_ps));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's fields are searched for rather than found by id. The first two text fields,
        // in all()'s depth-first order, are taken as the password and its repeat. Every button
        // reading 确定 (confirm) is tapped.
        List<View> views = all(dialog.getWindow().getDecorView());
        List<EditText> inputs = new ArrayList<>();
        for (View view : views) {
            if (view instanceof EditText) {
                inputs.add((EditText) view);
            }
        }
        inputs.get(0).setText(password);
        inputs.get(1).setText(again);
        for (View view : views) {
            if (view instanceof Button && "确定".contentEquals(((Button) view).getText())) {
                Phone.tap(view);
            }
        }
        Await.until("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        dialog.dismiss();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Pre-order walk: each view comes before its children, and the children follow in index order.
     */
    private static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    @Test
    public void fiveQuickTapsOnTheVersionOpenTheDeveloperScreenWithItsUpgrades() throws Exception {
        // Each Phone.tap advances Android's clock by only about 20 ms, so the five taps come close
        // together in Android time.
        for (int i = 0; i < 5; i++) {
            Phone.tap(menu.findViewById(R.id.tv_version_show));
        }
        // The developer screen is started by the menu, so it is followed from there.
        Activity developer = Phone.follow(menu);
        assertTrue(developer instanceof DeveloperActivity);

        Phone.tap(developer.findViewById(R.id.abt_android_up));
        // getNextStartedActivity takes the intent off the queue. The extra defaults to 0, so the
        // assertion fails if the mode is absent. The developer screen must also be finishing.
        Intent upgrade = shadowOf(developer).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(1, upgrade.getIntExtra("StartUpdateFirMode", 0));
        assertTrue(developer.isFinishing());
    }

    @Test
    public void backLeavesTheMenuForTheMainScreen() throws Exception {
        // Back finishes the menu and starts the main screen, which follow must produce.
        menu.onBackPressed();
        assertTrue(Phone.follow(menu) instanceof PushRecordActivity);
        assertTrue(menu.isFinishing());
    }
}
