/*
 * Lists the stages of an upload (transmitting, checking, saving, rechecking, then success or
 * reset) as enum constants, each with an int code from 0 to 14. A parallel array holds one display
 * label per code at the same index, so getStrValue turns a received code into its label.
 */
package com.raltarex.bean;

public enum SDB_UPLOAD_STATE
{

		SDB_STATE_UPLOAD_UNKNOWN(0),
		SDB_STATE_TRANSMITTING(1),
		SDB_STATE_TRANSMIT_SUCCESS(2),
		SDB_STATE_TRANSMIT_FAILED(3),
		SDB_STATE_CHECKING(4),
		SDB_STATE_CHECK_SUCCESS(5),
		SDB_STATE_CHECK_FAILED(6),
		SDB_STATE_SAVING(7),
		SDB_STATE_SAVE_SUCCESS(8),
		SDB_STATE_SAVE_FAILED(9),
		SDB_STATE_RECHECKING(10),
		SDB_STATE_RECHECK_SUCCESS(11),
		SDB_STATE_RECHECK_FAILED(12),
		SDB_STATE_UPLOAD_SUCCESS(13),
		SDB_STATE_UPLOAD_RESET(14);
		
		public static String[] UPLOAD_STATE_VALUE = { "UNKNOWN", "固件传输中", "固件传输完成", "固件传输失败", "正在 checksum 校验", "校验成功", "校验失败", 
				"正在保存固件", "保存成功", "保存失败","重校验", "重校验成功", "重校验失败", "升级成功", "即将重启" };
		
		private int value;
		
		private SDB_UPLOAD_STATE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}
		
		public static String getStrValue(int value){
			
			// Codes at or past the array length fall back to index 0. For example, 15 returns the
			// same label as 0.
			return (value < UPLOAD_STATE_VALUE.length) ? UPLOAD_STATE_VALUE[value] : UPLOAD_STATE_VALUE[0];
			
		}
}
