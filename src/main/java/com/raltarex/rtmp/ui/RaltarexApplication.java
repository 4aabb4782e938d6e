/*
 * Holds process-wide state for the app: the singleton instance, base context, main-thread handler
 * and id, the current camera type, and the video, TCP and frame callbacks. Those callbacks are
 * kept in static fields, written through instance setters and read through static getters.
 * setProduct_id chooses one of two firmware descriptors (name, version, size, length, checksum)
 * and sets the hardware-flip and gain-limit flags from the product id. onCreate stores the
 * references and starts a timer that reports Utils.isWifiConnect to the registered listener every
 * 500 ms. getBaseUrl picks the update URL and log level from Constants.Release_Flag.
 */
package com.raltarex.rtmp.ui;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raltarex.bean.CameraType;
import com.raltarex.bean.Constants;
import com.raltarex.callback.TcpReceiveCallBack;
import com.raltarex.callback.VideoFrameReceiveCallBack;
import com.raltarex.callback.VideoReceiveCallBack;
import com.raltarex.callback.WifiListner;
import com.raltarex.utils.BasicUiUtils;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 单例模式
 * <p/>
 */
public class RaltarexApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null before the Application is created.
	 */
	private static RaltarexApplication instance;
	private static Context mContext;
	private static long mMainThreadId;
	private Thread mMainThread;
	private Looper mMainThreadLooper;
	private static Handler mMainThreadHandler;
	public static CameraType currentCameraType;
	public static boolean isApplicationInBackground = false;
	/**
	 * These defaults hold until setProduct_id overwrites them with values from Constants.
	 */
	public String FirmwareFileName = "";
	public String FirmwareFileVersion = "3.50";
	public long FirmwareSize = 9772212;
	public boolean isStartRecord = false;
	/**
	 * Both stay -1 until setProduct_id or their setters assign them.
	 */
	private int f_length = -1;
	private int f_length_checksum = -1;
	public static final String SDCardFileUpdate_C003= "/sdcard/raltarex/assistant/firmware/";
	// 当前手机的像素宽度
	public int mHeightPixels = 0;
	public  int mWidthPixels = 0;
	private boolean isOpenHwV = false;//是否开启从硬件层方向翻转
	private boolean isVersionHas_newParams = false;//设备固件版本是否支持最新的影像参数--高斯模糊和美肤
	private int Product_id = 0;
	private String mSSID = "";
	
	boolean isWaterMark = true;
	
	/**
	 * Static, so any code can read them through the static getters without holding the instance.
	 */
	private static VideoReceiveCallBack mVideoReceiveCallBack;
	private static TcpReceiveCallBack mTcpReceiveCallBack;
	private static VideoFrameReceiveCallBack mVideoFrameReceiveCallBack;
	private boolean mannulGainLimitMin = false;//手动增益范围

	

	public boolean getIsRecording(){
		return isStartRecord;
	}
	public int getF_length() {
		return f_length;
	}

	public void setF_length(int f_length) {
		this.f_length = f_length;
	}

	public int getF_length_checksum() {
		return f_length_checksum;
	}

	public void setF_length_checksum(int f_length_checksum) {
		this.f_length_checksum = f_length_checksum;
	}

	public void setSSID(String ssid){
		mSSID = ssid;
	}
	
	public String getSSID(){
		return mSSID;
	}
	
	public int getProduct_id() {
		return Product_id;
	}
	
	
	
	public boolean isOpenHwV() {
		return isOpenHwV;
	}

	public void setOpenHwV(boolean isOpenHwV) {
		this.isOpenHwV = isOpenHwV;
	}

	
	public boolean isVersionHas_newParams(){
		return isVersionHas_newParams;
	}
	
	public void setVersionHas_newParams(boolean isSigleParams){
		this.isVersionHas_newParams = isSigleParams;
	}
	/**
	 * 
	 * ：获取固件版本
	 */
	public String getFirwareVersion() {
		return FirmwareFileVersion;
	}
	/**
	 * 
	 * ：固件名字
	 */
	public String getFirwareName() {
		return FirmwareFileName;
	}

	public long getFirwareSize() {
		return FirmwareSize;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mContext = getBaseContext();
		// 获得主线程ID
		mMainThread = Thread.currentThread();
        // onCreate runs on the main thread, so the thread id recorded here is the main thread's.
        mMainThreadId = android.os.Process.myTid();
		// Created on the main thread, so posts through getAppMainThreadHandler run on the UI
		// thread.
		mMainThreadHandler = new Handler(); // 获得一个主线程中的Handler
        mMainThreadLooper = getMainLooper(); // 获得主线程的looper
        initEvent();
	}

	private void initEvent() {
		checkWifiConnect();
	}

	public boolean isWaterMark() {
		return isWaterMark;
	}

	public void setWaterMark(boolean isWaterMark) {
		this.isWaterMark = isWaterMark;
	}

	public static long getMainThreadId() {
		return mMainThreadId;
	}

	public static Handler getAppMainThreadHandler() {
		return mMainThreadHandler;
	}

	// 得到Application对象
	public static RaltarexApplication getInstance() {
		return instance;
	}

	public void setCurrentCameraType(CameraType currentCameraType) {
		RaltarexApplication.currentCameraType = currentCameraType;
	}

	public static Context getContext() {
		return mContext;
	}

	public static VideoReceiveCallBack getVideoReceiveCallBack() {
		return mVideoReceiveCallBack;
	}

	public void setVideoReceiveCallBack(
			VideoReceiveCallBack mVideoReceiveCallBack) {
		// Writes the static field through this, so the value is shared process-wide.
		this.mVideoReceiveCallBack = mVideoReceiveCallBack;
	}

	public static TcpReceiveCallBack getTcpReceiveCallBack() {
		return mTcpReceiveCallBack;
	}

	public void setTcpReceiveCallBack(TcpReceiveCallBack mTcpReceiveCallBack) {
		this.mTcpReceiveCallBack = mTcpReceiveCallBack;
	}

	public static VideoFrameReceiveCallBack getVideoFrameReceiveCallBack() {
		return mVideoFrameReceiveCallBack;
	}

	public void setVideoFrameReceiveCallBack(
			VideoFrameReceiveCallBack mVideoFrameReceiveCallBack) {
		this.mVideoFrameReceiveCallBack = mVideoFrameReceiveCallBack;
	}

	/**
	 * Read by the timer task on the Timer's own thread, not the main thread.
	 */
	WifiListner mWifiCallBack;
	
	public void setmWifiCallBack(WifiListner mVideoFrameReceiveCallBack){
		this.mWifiCallBack = mVideoFrameReceiveCallBack;
	}
	
	private void checkWifiConnect(){
		LogUtils.e("test", "checkWifiConnect 开启时间调度");
		// Timer runs its task on a background thread: the first tick is immediate and then one
		// follows every 500 ms, so listeners are called off the UI thread.
		Timer heartBeatTimer = new Timer();
		TimerTask heartBeatTask = new TimerTask() {
			
			@Override
			public void run() {
				if(mWifiCallBack != null){
					// Forwards the current flag on every tick, not only when it changes.
					mWifiCallBack.wifiChangeCallback(Utils.isWifiConnect);
				}
			}
		};
		
		heartBeatTimer.schedule(heartBeatTask, 0, 500);
	}
	
	public void setProduct_id(int pid) {
		Product_id = pid;
		// Examples: pid 12 gets the gain limit and the 11/12 firmware set; pid 2 gets the gain
		// limit but the default firmware set; pid 11 gets the 11/12 set without the limit.
		if(Product_id == 2 || Product_id == 12 || Product_id == 23){
			setMannulGainLimitMin(true);
		}else{
			setMannulGainLimitMin(false);
		}
		
		// Only 11 and 12 select the MFI constants with hardware flip off; any other value,
		// including the initial 0, selects the other set with flip on.
		switch(pid){
		case 11:
		case 12:
			
			FirmwareFileName = Constants.VERSION_NAME_MFI;
			FirmwareFileVersion = Constants.VERSION_MFI;
			FirmwareSize = Constants.VERSION_SIZE_MFI;
			f_length = Constants.VERSION_SIZE_MFI_FL;
			f_length_checksum = Constants.VERSION_SIZE_MFI_FLC;
			setOpenHwV(false);
			break;
		default:
			FirmwareFileName = Constants.VERSION_NAME_RALTAREX;
			FirmwareFileVersion = Constants.VERSION_RALTAREX;
			FirmwareSize = Constants.VERSION_SIZE_RALTAREX;
			f_length = Constants.VERSION_SIZE_RALTAREX_FL;
			f_length_checksum = Constants.VERSION_SIZE_RALTAREX_FLC;
			setOpenHwV(true);
			break;
		}
		
	}
	//设置曝光增益下限
	private void setMannulGainLimitMin(boolean islimit){
		mannulGainLimitMin = islimit;
	}
	public boolean getIsMGianLimit(){
		return mannulGainLimitMin;
	}

	
	//获取最新固件信息url
	public String getBaseUrl(){
		String env_name = "";
		String release_env = "";
		
		if(Constants.Release_Flag){
			env_name = "生产环境";
			LogUtils.mDebuggable = 5;
			release_env = "http://" + System.getProperty("update.host", "203.0.113.10") + "/firmware/android/android_ass/release/android_version_desc";
		}else{
			env_name = "测试环境";
			LogUtils.mDebuggable = 0;
			release_env = "http://" + System.getProperty("update.host", "203.0.113.10") + "/firmware/android/android_ass/android_version_desc";
		}
		
		String dev_info = "--------------------------begin------------------------------\n"
				+"--------APP发布环境: "+env_name+"\n"
				+"--------APP更新日期 : "+Constants.UpdateTimes+"\n"
				+"--------APP日志开关等级: "+LogUtils.mDebuggable+"\n"
				+"--------APP更新版本: "+Constants.Update_Version+"\n"
				+"--------APP VersionCode: "+getVersionCode()+"\n"
				+"--------MFI固件: "+Constants.VERSION_NAME_MFI+" 发布版本："+Constants.VERSION_MFI+" 大小： "+Constants.VERSION_SIZE_MFI + " f_length： "+Constants.VERSION_SIZE_MFI_FL + " f_length_checksum："+Constants.VERSION_SIZE_MFI_FLC+"\n"
				+"--------直播机固件: "+Constants.VERSION_NAME_RALTAREX+" 发布版本："+Constants.VERSION_RALTAREX+" 大小： "+Constants.VERSION_SIZE_RALTAREX + " f_length： "+Constants.VERSION_SIZE_RALTAREX_FL + " f_length_checksum："+Constants.VERSION_SIZE_RALTAREX_FLC+"\n"
				+"--------------------------end------------------------------";
		
		Log.d("config_info", dev_info);
		
		return release_env;
	}
	
	private int getVersionCode(){
		return BasicUiUtils.getVersionCode(getApplicationContext());
	}
}
