package com.raltarex.bean;

/**
 * 当前相机类型(RaltarexApplication.currentCameraType)
 */
public enum CameraType {
}
