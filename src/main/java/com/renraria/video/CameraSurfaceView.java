/*
 * GLSurfaceView subclass declared for layouts; it adds only constructors, so all drawing comes
 * from the renderer set on it.
 */
package com.renraria.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 相机预览的GL画面, 由PlayRender绘制
 */
public class CameraSurfaceView extends GLSurfaceView {

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
