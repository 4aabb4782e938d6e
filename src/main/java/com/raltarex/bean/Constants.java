/*
 * Compile-time constants shared across the app: a release switch, firmware package file names,
 * versions and sizes for two device kinds, and two audio-source codes. Static final primitives and
 * strings are inlined into the classes that read them, so a class that reads a changed value must
 * be rebuilt.
 */
package com.raltarex.bean;

/**
 * 应用常量: 发布开关, 固件包(assets)信息, 音频源
 */
public class Constants {
    /** 生产环境 */
    public static final boolean Release_Flag = true;
    public static final String UpdateTimes = "2017-06-20";
    public static final String Update_Version = "1.0";
    /** 开发者页面管理员密码的SHA-256 */
    public static final String AGENT_PASSWORD_SHA256 = "819090e0f761ffc41335699ea4ca3e342d48414e449f69e6d4cfe7328a2cea2d";

    /** MFI固件包(product 11/12), 大小与assets中文件一致; 长度与校验和为-1时由升级页面计算 */
    public static final String VERSION_NAME_MFI = "COOX-T3.52_eyemore.UMI";
    public static final String VERSION_MFI = "3.52";
    /**
     * 1048576 bytes is 1024 × 1024, one mebibyte.
     */
    public static final long VERSION_SIZE_MFI = 1048576;
    public static final int VERSION_SIZE_MFI_FL = -1;
    public static final int VERSION_SIZE_MFI_FLC = -1;

    /** 直播机固件包 */
    public static final String VERSION_NAME_RALTAREX = "COOX-T3.52_eyemore.UPO";
    public static final String VERSION_RALTAREX = "3.52";
    public static final long VERSION_SIZE_RALTAREX = 1048576;
    public static final int VERSION_SIZE_RALTAREX_FL = -1;
    public static final int VERSION_SIZE_RALTAREX_FLC = -1;

    /** 相机音频源: 发送与应答中的值 */
    public static final int AUDIO_SOURCE_MIC = 123;
    public static final int AUDIO_SOURCE_LINE_IN = 234;
}
