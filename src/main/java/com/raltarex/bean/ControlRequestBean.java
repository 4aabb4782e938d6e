/*
 * Builds fixed-size command frames as byte arrays. Each constructor fills a different mix of the
 * cmd, param0, param1 and state header fields and the 20-slot paramn array. The serializers then
 * copy these into a buffer of ByteArrayCodecFactory.FRAME_LENGTH bytes. Each serializer writes
 * four header bytes, each keeping only the low 8 bits of its int (300 becomes 44), followed by the
 * int parameters. Bytes the serializer does not reach stay zero.
 */
package com.raltarex.bean;

import com.raltarex.client.ByteArrayCodecFactory;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ControlRequestBean {
    private int cmd;
    private int param0;
    private int param1;
    private int param2;
    private int param3;
    private int state;
    private char cmds;
    private int paramn[];

    /**
     * The header's state byte comes from state here, and every paramn slot stays zero.
     */
    public ControlRequestBean(int cmd, int param0, int param1, int state) {
        this.cmd = cmd;
        this.param0 = param0;
        this.param1 = param1;
        this.paramn = new int[20];
        this.state = state;
    }

    /**
     * Only paramn[0] and paramn[1] are set, and param1 keeps its default of zero in the header.
     */
    public ControlRequestBean(int cmd, int param0, int state, int p1, int p2) {
        this.cmd = cmd;
        this.param0 = param0;
        this.state = state;
        this.paramn = new int[20];
        this.paramn[0] = p1;
        this.paramn[1] = p2;
        this.i = 1;
    }

    /**
     * id goes to paramn[2]. A value of 1 there makes toWire2 rewrite that slot's bytes.
     */
    public ControlRequestBean(int cmd, int param0, int state, int p1, int p2, int id, String test) {
        this.cmd = cmd;
        this.param0 = param0;
        this.state = state;
        this.paramn = new int[20];
        this.paramn[0] = p1;
        this.paramn[1] = p2;
        LogUtils.w("E-LENGTH", "ControlRequestBean===============id " + id);
        this.paramn[2] = id;
        this.i = 2;
    }

    /**
     * The four values go into paramn[0..3], not into the header. The header's param0, param1 and
     * state bytes all stay zero. frameCount mirrors param3, and this is the only constructor that
     * sets it.
     */
    public ControlRequestBean(int cmd, int param0, int param1, int param2, int param3, int jip) {
        this.cmd = cmd;
        this.i = jip;
        this.paramn = new int[20];
        this.paramn[0] = param0;
        this.paramn[1] = param1;
        this.paramn[2] = param2;
        this.paramn[3] = param3;
        this.frameCount = param3;
    }

    /**
     * Only cmd and paramn[0] are filled, so the last three header bytes are zero.
     */
    public ControlRequestBean(int cmd, int param0, int jip) {
        this.cmd = cmd;
        this.i = jip;
        this.paramn = new int[20];
        this.paramn[0] = param0;
    }

    /**
     * @param state 写入paramn[0]
     */
    public ControlRequestBean(int cmd, int param0, int state, String p3) {
        this.cmd = cmd;
        this.param0 = param0;
        this.paramn = new int[20];
        this.paramn[0] = state;
        this.i = 1;
    }

    /**
     * param3 is stored in paramn[0], and state stays zero.
     */
    public ControlRequestBean(int cmd, int param0, int param1, int param3, String param4) {
        this.cmd = cmd;
        this.param0 = param0;
        this.param1 = param1;
        this.paramn = new int[20];
        this.paramn[0] = param3;
        this.i = 1;
    }

    /**
     * 84字节: 4字节命令头(第4字节为0) + paramn前4个int
     */
    public byte[] toWireRecord() throws IOException {

        // Indices past the 20 bytes written below keep their zero value.
        byte[] result = new byte[ByteArrayCodecFactory.FRAME_LENGTH];

        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteArray);

        try {
            dataOut.writeByte(this.cmd);
            dataOut.writeByte(this.param0);
            dataOut.writeByte(this.param1);
            // The fourth header byte is always 0 here, whatever state holds.
            dataOut.writeByte(0);
        } catch (IOException e) {
            e.printStackTrace();
        }


        byte[] header = byteArray.toByteArray();
        for (int i = 0; i < header.length; i++) {
            result[i] = header[i];
        }

        byte[] params = new byte[16];
        // Each slot is converted with Utils.intToBytes, and only its first four bytes are copied.
        // Slots 4 and up are never written by this method.
        byte[] paramBytes = Utils.intToBytes(this.paramn[0]);
        for (int i = 0; i < 4; i++) {
            params[i] = paramBytes[i];
        }

        paramBytes = Utils.intToBytes(this.paramn[1]);
        for (int i = 0; i < 4; i++) {
            params[i + 4] = paramBytes[i];
        }

        paramBytes = Utils.intToBytes(this.paramn[2]);
        for (int i = 0; i < 4; i++) {
            params[i + 8] = paramBytes[i];
        }

        paramBytes = Utils.intToBytes(this.paramn[3]);
        for (int i = 0; i < 4; i++) {
            params[i + 12] = paramBytes[i];
        }

        for (int i = 0; i < params.length; i++) {
            result[header.length + i] = params[i];
        }


        return result;
    }

    /**
     * 84字节: 4字节命令头 + 全部paramn
     */
    public byte[] toWire() throws IOException {

        // With the default 20-slot paramn this fills 4 + 80 = 84 bytes. If setParamn installs a
        // longer array, the copy runs past the buffer and throws ArrayIndexOutOfBoundsException.
        byte[] result = new byte[ByteArrayCodecFactory.FRAME_LENGTH];

        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteArray);

        try {
            dataOut.writeByte(this.cmd);
            dataOut.writeByte(this.param0);
            dataOut.writeByte(this.param1);
            dataOut.writeByte(state);
        } catch (IOException e) {
            e.printStackTrace();
        }


        byte[] header = byteArray.toByteArray();
        // This uses the private big-endian intToBytes below, not Utils.intToBytes.
        byte[] params = intToBytes(this.paramn);
        for (int i = 0; i < header.length; i++) {
            result[i] = header[i];
        }
        for (int j = 0; j < params.length; j++) {
            result[header.length + j] = params[j];
        }
        return result;
    }

    /**
     * 同toWire，paramn[2]为1时改写第12和第15字节
     */
    public byte[] toWire2() throws IOException {
        byte[] result = new byte[ByteArrayCodecFactory.FRAME_LENGTH];

        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteArray);

        try {
            dataOut.writeByte(this.cmd);
            dataOut.writeByte(this.param0);
            dataOut.writeByte(this.param1);
            dataOut.writeByte(state);
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] header = byteArray.toByteArray();
        byte[] params = intToBytes(this.paramn);
        for (int i = 0; i < header.length; i++) {
            result[i] = header[i];
        }
        for (int j = 0; j < params.length; j++) {
            result[header.length + j] = params[j];
        }


        // Bytes 12 to 15 hold paramn[2], starting after the 4 header bytes plus 8 bytes for two
        // slots. The value 1 encodes as 00 00 00 01, and this rewrite turns it into 01 00 00 00,
        // with the set bit moved to the first byte.
        if (paramn[2] == 1) {
            result[12] = 1;
            result[15] = 0;
        }

        LogUtils.printByte("E-LENGTH", result);

        return result;
    }


    /**
     * int[]转字节数组(大端)
     *
     * @param n 要转换的int数组
     */
    private byte[] intToBytes(int[] n) {
        // Four bytes per int, most significant byte first. For example, 0x01020304 becomes 01 02
        // 03 04, since the cast keeps only the low 8 bits of each shift.
        byte[] b = new byte[n.length * 4];
        for (int i = 0; i < n.length; i++) {
            int temp = n[i];
            for (int ii = 0; ii < 4; ii++) {
                //将每个int数的4个字节存放到byte数组中
                b[i * 4 + ii] = (byte) (temp >> (24 - ii * 8));
            }
        }
        return b;
    }


    public char getCmds() {
        return cmds;
    }

    public void setCmds(char cmds) {
        this.cmds = cmds;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getParam0() {
        return param0;
    }

    public void setParam0(int param0) {
        this.param0 = param0;
    }

    public int getParam1() {
        return param1;
    }

    public void setParam1(int param1) {
        this.param1 = param1;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int[] getParamn() {
        return paramn;
    }

    /**
     * The array is stored by reference, and its length decides how many bytes toWire and toWire2
     * copy.
     */
    public void setParamn(int[] paramn) {
        this.paramn = paramn;
    }

    /**
     * Each constructor except the first sets this: to 1, to 2, or to the jip argument.
     */
    public int i;
    public int frameCount;

}
