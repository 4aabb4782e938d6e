package com.raltarex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.raltarex.rtmp.ui.SplashActivity;
import com.renraria.video.CameraSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Starts the app on Robolectric, the phone here: on the camera's Wi-Fi, against the camera stand-in
 * (start it first) and the update server given by -Dupdate.host. Not part of the test run: README says how
 * to start it. It launches SplashActivity as Android would, follows it to the main screen, runs the app
 * for -Dlauncher.seconds (default 20) and saves a screenshot to target/screenshot.png. Robolectric draws
 * no OpenGL, so the launcher lays the preview surface over the screen from the frame its renderer holds, as
 * the phone's display would show it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        Phone.useThisMachine(System.getProperty("update.host", "127.0.0.1:8000"));
        Phone.joinWifi("EYEMORE-LIVE");
        Phone.letMediaPlay();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity screen = Phone.run(splash, Long.getLong("launcher.seconds", 20) * 1000);

        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        root.draw(canvas);
        // Depth-first, and the first match is used.
        CameraSurfaceView surface = find(root, CameraSurfaceView.class);
        if (surface != null) {
            // mPlayRender must be declared on the final screen's class or a superclass, or field()
            // throws.
            Bitmap preview = preview(field(screen, "mPlayRender"));
            if (preview != null) {
                int[] at = new int[2];
                surface.getLocationInWindow(at);
                // Scaled to the surface and placed at its window position, so it lines up with the
                // drawn views.
                canvas.drawBitmap(Bitmap.createScaledBitmap(preview, surface.getWidth(), surface.getHeight(), true),
                        at[0], at[1], null);
            }
        }
        // The path is relative to the working directory.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot of " + screen.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The I420 frame the preview's renderer holds, as the GPU would show it (rotate(2): turned 90°). */
    private static Bitmap preview(Object renderer) throws ReflectiveOperationException {
        // Null until the first frame arrives. The screenshot then shows only the views.
        byte[] frame = (byte[]) field(renderer, "mFrame");
        if (frame == null) {
            return null;
        }
        int w = (Integer) field(renderer, "mWidth"), h = (Integer) field(renderer, "mHeight");
        boolean turned = (Integer) field(renderer, "mRotate") == 2;
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int luma = frame[y * w + x] & 0xff;
                // Same I420 offsets as PlayRender: U starts at w*h and V at w*h*5/4, and each 2x2
                // block shares one chroma sample.
                int u = (frame[w * h + (y / 2) * (w / 2) + x / 2] & 0xff) - 128;
                int v = (frame[w * h * 5 / 4 + (y / 2) * (w / 2) + x / 2] & 0xff) - 128;
                // Same coefficients as the fragment shader, so the colours match what the device
                // shows.
                int r = clamp(luma + 1.402 * v), g = clamp(luma - 0.344 * u - 0.714 * v), b = clamp(luma + 1.772 * u);
                // When turned, pixel (x, y) goes to row x, column h - 1 - y of an h-wide image,
                // clockwise like TEX_ROTATED. With w = 4 and h = 2, (0, 0) lands at the top-right.
                int at = turned ? x * h + (h - 1 - y) : y * w + x;
                argb[at] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return turned ? Bitmap.createBitmap(argb, h, w, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(double value) {
        // The conversion can fall below 0 or exceed 255. Values in range are truncated by the
        // cast.
        return (int) Math.max(0, Math.min(255, value));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Walks up through superclasses, because getDeclaredField sees only one class.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
