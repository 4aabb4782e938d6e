/*
 * Holds app-wide state in one lazily created instance: a list of integers plus the current camera
 * info and lens beans, each replaceable through its setter. Until a setter replaces them, the
 * getters return the empty objects created along with the instance.
 */
package com.raltarex.utils;

import com.raltarex.bean.CameraInfoBean;
import com.raltarex.bean.CameraLensBean;

import java.util.ArrayList;

public class GlobalTools {
    private static GlobalTools single=null;

    private GlobalTools() {
    }


    private ArrayList<Integer> lengthArray = new ArrayList<Integer>();
    private CameraInfoBean cameraInfoBean= new CameraInfoBean();
    private CameraLensBean cameraLensBean= new CameraLensBean();

    public ArrayList<Integer> getLengthArray() {
        return lengthArray;
    }

    public void setLengthArray(ArrayList<Integer> lengthArray) {
        this.lengthArray = lengthArray;
    }

    public CameraInfoBean getCameraInfoBean() {
        return cameraInfoBean;
    }

    public void setCameraInfoBean(CameraInfoBean cameraInfoBean) {
        this.cameraInfoBean = cameraInfoBean;
    }

    public CameraLensBean getCameraLensBean() {
        return cameraLensBean;
    }

    public void setCameraLensBean(CameraLensBean cameraLensBean) {
        this.cameraLensBean = cameraLensBean;
        // toString() is called on the argument, so passing null throws NullPointerException here,
        // after the field has already been set.
        LogUtils.e("cparam"," setCameraLensBean: "+cameraLensBean.toString());
    }

    public static GlobalTools getInstance() {
        if(single==null) {
            single=new GlobalTools();
        }
        return single;
    }
}
