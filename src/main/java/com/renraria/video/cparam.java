/*
 * Holds one adjustable camera setting, made of a range, a current value, a device command code and
 * a slot index, and keeps it in step with the device. prossValueWithout clamps a requested value
 * into [min, max], stores it and sends it through the RequestUtil call its index selects, then
 * logs the acknowledgement. inquryValue works the other way, reading the lens state held by
 * GlobalTools into value. The index fixes which setting this is for good, while cmd and max can be
 * changed.
 */
package com.renraria.video;

import android.util.Log;

import com.raltarex.bean.SDB_CAMERA_PARAMS;
import com.raltarex.bean.SDB_COMM_SIG_TYPE;
import com.raltarex.request.ControlCallBack;
import com.raltarex.request.RequestUtil;
import com.raltarex.utils.GlobalTools;
import com.raltarex.utils.LogUtils;

public class cparam {
    public String name = null;
	/**
	 * Slots 0 to 7 are gain, shutter, exposure, iris, brightness, saturation, contrast and color
	 * bias, as read by inquryValue. The slot picks both the send path and the read source.
	 */
	private final int mIndex;
	public int max = 0;
	public int min = 0;
	public int value = 0;
	public int width = 0;
	/**
	 * Sent along with the value; for slots 0 and 1 it also picks auto (0x01, 0x03) or manual
	 * readings in inquryValue.
	 */
	public int cmd = 0;
	private RequestUtil requestUtils;
	
	/**
	 * max comes before min in the argument list; nothing here checks that min <= max or clamps the
	 * initial value.
	 */
	public cparam(String lname, int max, int min, int value, int cmd, int index,RequestUtil requestUtils) {
		this.name = lname;
		this.mIndex = index;
		this.max = max;
		this.min = min;
		this.value = value;
		this.cmd = cmd;
		this.requestUtils=requestUtils;
	}

	public String toString() {
		return("name="+name+"--max="+max+"--min="+min+"--value="+value+"--cmd="+cmd);
	}

	/**
	 * 设置命令
	 */
	public void setCmd(int cmd){	
		// The acknowledgement callbacks read this field when they run, so their logs show the
		// current cmd, not the one that was sent.
		this.cmd=cmd;
	}

    /***
	 * 上传参数值给设备
	 */
	public int prossValueWithout(int progress) {
		// Stays 0 in every case; the device reply only reaches the log.
		int result = 0;
		int tempPgress = progress;
		// Example: with min 0 and max 15, a progress of 20 is stored and sent as 15, and -3 as 0.
		if (tempPgress > max) {
			tempPgress = max;
		} else if (tempPgress < min) {
			tempPgress = min;
		}
		Log.w("cparam", "------------------------------prossValueWithout Value: " +  tempPgress+"---min="+min+"----max="+max+"     name="+name);
		this.value=tempPgress;
		// Slots 0 and 1, or any lower index, go out as exposure-group camera parameters with cmd
		// as the sub-command.
		if(mIndex<2){//手动增益,快门需要传值。
			requestUtils.sendControlAWBData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_PARAMS, SDB_CAMERA_PARAMS.SDB_EXPOSURE_PARAMS.getValue(), cmd, tempPgress, new ControlCallBack() {
				
				@Override
				public void AckResponseCallback(int flag, boolean busy,
						byte[] data) {
					LogUtils.w("cparam", "AckResponseCallback: "+flag+"---cmd="+cmd+"----mIndex="+mIndex+"     name="+name);
				}
			});
		}else {
			if (mIndex==2||mIndex==3) {//曝光量和光圈。
				// The anonymous callback can capture only effectively final locals, and tempPgress
				// is reassigned, so a final copy is made.
				final int fvalue=tempPgress;
				requestUtils.sendControlData(cmd, tempPgress, 0, new ControlCallBack() {
					
					@Override
					public void AckResponseCallback(int flag, boolean busy,
							byte[] data) {
						LogUtils.w("cparam", "AckResponseCallback: "+flag+"---cmd="+cmd+"----mIndex="+mIndex+"     name="+name+"     fvalue="+fvalue);
					}
				});
			}else {
				// Every index from 4 up goes through the set-camera-params signal with cmd as the
				// parameter id.
				requestUtils.sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_PARAMS, cmd, tempPgress, new ControlCallBack() {
					
					@Override
					public void AckResponseCallback(int flag, boolean busy,
							byte[] data) {
						LogUtils.w("cparam", "AckResponseCallback: "+flag+"---cmd="+cmd+"----mIndex="+mIndex+"     name="+name);
					}
				});				
			}
		}
		return result;
	}
	
	/**
	 * 从设备参数中读取当前值
	 */
	public void inquryValue(GlobalTools globalTools) {
		// Each slot treats 65535 and -1 as no reading and falls back to a fixed value that is not
		// clamped: 0, 1, 10, min, 8, 8, 0 and 8 for slots 0 to 7. A real reading is clamped, so 20
		// with a range of 0..15 gives 15.
		int tempValue=0;
		switch (mIndex) {
		case 0:
		    if (cmd==0x01) {//自动增益
		    	tempValue = globalTools.getCameraLensBean().getGain_limit();
				LogUtils.e("cparam", "-------------查询自动增益： "+tempValue);
			}else {//手动增益
				tempValue = globalTools.getCameraLensBean().getManual_gain();
				LogUtils.e("cparam", "-------------查询手动增益： "+tempValue);
			}
			if (tempValue == 65535||tempValue == -1) {
				value=0;
			}else{
				if (tempValue > max) {
					tempValue = max;
				} else if (tempValue < min) {
					tempValue = min;
				}
				value=tempValue;				
			}
			break;
		case 1:// 快门
			if (cmd==0x03) {//自动快门
		    	tempValue = globalTools.getCameraLensBean().getShutter_limit();
				LogUtils.e("cparam", "-------------查询自动快门： "+tempValue);
			}else {//手动快门
				tempValue = globalTools.getCameraLensBean().getManual_shutter();
				LogUtils.e("cparam", "-------------查询手动快门： "+tempValue);
			}
			if (tempValue == 65535||tempValue == -1) {
				value=1;
			}else{
				if (tempValue > max) {
					tempValue = max;
				} else if (tempValue < min) {
					tempValue = min;
				}
				value=tempValue;				
			}
			break;
		case 2:// 曝光量
			tempValue = globalTools.getCameraLensBean().getCurrent_exposure_value();
			if (tempValue == 65535||tempValue == -1) {
				value=10;
			}else{
				if (tempValue > max) {
					tempValue = max;
				} else if (tempValue < min) {
					tempValue = min;
				}
				value=tempValue;				
			}
			break;
		case 3:// 光圈
			tempValue = globalTools.getCameraLensBean().getCurrent_iris_value();
			if (tempValue == 65535||tempValue == -1) {
				value=min;
			}else{
				if (tempValue > max) {
					tempValue = max;
				} else if (tempValue < min) {
					tempValue = min;
				}
				value=tempValue;				
			}
			break;
		case 4:// 亮度
			tempValue = globalTools.getCameraLensBean().getCurrent_brightness_value();
			if (tempValue == 65535||tempValue == -1) {
				value=8;
			}else{
				if (tempValue > max) {
					tempValue = max;
				} else if (tempValue < min) {
					tempValue = min;
				}
				value=tempValue;				
			}
			break;

		case 5:// 饱和度
			tempValue = globalTools.getCameraLensBean().getCurrent_saturation_value();
			if (tempValue == 65535||tempValue == -1) {
				value=8;
			}else{
				if (tempValue > max) {
					tempValue = max;
				} else if (tempValue < min) {
					tempValue = min;
				}
				value=tempValue;
			}
			break;

		case 6:// 对比度
			tempValue = globalTools.getCameraLensBean().getCurrent_contrast_value();
			if (tempValue == 65535||tempValue == -1) {
				value=0;
			}else{
				if (tempValue > max) {
					tempValue = max;
				} else if (tempValue < min) {
					tempValue = min;
				}
				value=tempValue;				
			}			
			break;

		case 7:// 色偏

			tempValue = globalTools.getCameraLensBean().getCurrent_colorbias_value();
			if (tempValue == 65535||tempValue == -1) {
				value=8;
			}else{
				if (tempValue > max) {
					tempValue = max;
				} else if (tempValue < min) {
					tempValue = min;
				}
				value=tempValue;				
			}
			break;

		// An unknown index leaves value unchanged.
		default:
			break;
		}

	}
	/**
	 * 设置手动增益的最大值
	 */
	public void setMax(int max) {
	    // value is not clamped again here; the next send or read clamps it against the new max.
	    this.max=max;	
	}
}
