/*
 * Byte-array and protocol helpers: slicing, big- and little-endian int conversion, command lookup
 * and recursive directory removal, plus a shared static connection flag.
 */
package com.raltarex.utils;

import com.raltarex.bean.SDB_COMM_SIG_TYPE;

import java.io.File;

/**
 * 字节与协议工具
 */
public class Utils {
    /** 与相机的控制通道是否连通 */
    public static boolean isWifiConnect = false;

    /** 从begin起取count个字节 */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        // Throws if begin plus count runs past the end of src.
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    /** 4字节大端(协议字段) */
    public static int byteToInt(byte[] b) {
        // Example: bytes 00 00 01 02 give 258; the 0xff masks stop a byte such as 0x80 from
        // turning negative and filling the upper bits.
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    /** 4字节小端(音频长度) */
    public static int bytesToInt(byte[] b) {
        // The same bytes 00 00 01 02 read little-endian give 0x02010000.
        return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

    /** int转4字节大端 */
    public static byte[] intToBytes(int n) {
        return new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n};
    }

    public static int BigEndian2LittleEndian32(int x) {
        // Swaps the byte order, e.g. 0x01020304 becomes 0x04030201.
        return Integer.reverseBytes(x);
    }

    /** 命令/应答字节转命令类型 */
    public static SDB_COMM_SIG_TYPE getCommondType(int value) {
        // Linear scan over the constants; a value none matches yields SDB_UNKNOWN.
        for (SDB_COMM_SIG_TYPE type : SDB_COMM_SIG_TYPE.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return SDB_COMM_SIG_TYPE.SDB_UNKNOWN;
    }

    /** 递归删除目录 */
    public static void deleteDir(File dir) {
        // listFiles returns null for a plain file, which ends the recursion; children go first
        // because a directory must be empty before delete succeeds.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }
}
