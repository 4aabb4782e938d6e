/*
 * Lazily created singleton that turns control commands into frames and writes them to the control
 * channel's MINA session. Before each write, the callback is registered under the reply type,
 * taken as the command code plus one, in a ConcurrentHashMap that can be read from the MINA thread
 * while commands are being sent. The helpers differ only in how they fill the ControlRequestBean
 * and whether toWire or toWire2 encodes it. The set methods send without a callback.
 */
package com.raltarex.request;

import com.raltarex.bean.ControlRequestBean;
import com.raltarex.bean.SDB_CAMERA_PARAMS;
import com.raltarex.bean.SDB_COMM_SIG_TYPE;
import com.raltarex.client.ControlClient;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.Utils;

import org.apache.mina.core.session.IoSession;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 控制通道命令发送: 84字节命令帧, 回调按应答(_ACK)类型登记, 由ControlClient收到应答时取出
 */
public class RequestUtil {
    private static RequestUtil single = null;
    /**
     * There is one callback per reply type: if a second command awaiting the same reply is sent
     * before the first is answered, its callback replaces the earlier one.
     */
    private final Map<SDB_COMM_SIG_TYPE, ControlCallBack> callbackMap = new ConcurrentHashMap<>();

    /**
     * synchronized so that two threads calling first at the same moment still share one instance.
     */
    public static synchronized RequestUtil getInstance() {
        if (single == null) {
            single = new RequestUtil();
        }
        return single;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<SDB_COMM_SIG_TYPE, ControlCallBack> getCallbackMap() {
        return callbackMap;
    }

    /** 命令头: cmd, param0, param1 */
    public void sendControlData(SDB_COMM_SIG_TYPE type, int param0, int param1, ControlCallBack callBack) {
        sendControlData(type.getValue(), param0, param1, callBack);
    }

    public void sendControlData(int cmd, int param0, int param1, ControlCallBack callBack) {
        send(cmd, new ControlRequestBean(cmd, param0, param1, 0), false, callBack);
    }

    /** 对焦/音量类命令, 帧同sendControlData */
    public void sendControlDataFoucus(SDB_COMM_SIG_TYPE type, int param0, int param1, ControlCallBack callBack) {
        sendControlData(type, param0, param1, callBack);
    }

    /** 参数值另以int写在命令头之后(paramn[0]), 大于255的值也能完整传送 */
    public void sendControlLaterData(SDB_COMM_SIG_TYPE type, int param0, int value, ControlCallBack callBack) {
        send(type.getValue(), new ControlRequestBean(type.getValue(), param0, value, value, ""), false, callBack);
    }

    /** 曝光参数: param0为参数索引, param1为子命令, value写在paramn[0] */
    public void sendControlAWBData(SDB_COMM_SIG_TYPE type, int param0, int param1, int value, ControlCallBack callBack) {
        send(type.getValue(), new ControlRequestBean(type.getValue(), param0, param1, value, ""), false, callBack);
    }

    /** 对焦点: x, y写在paramn[0], paramn[1] */
    public void sendFocusControlData(SDB_COMM_SIG_TYPE type, int param0, int state, int x, int y, ControlCallBack callBack) {
        send(type.getValue(), new ControlRequestBean(type.getValue(), param0, state, x, y), false, callBack);
    }

    /** 固件升级: 长度, 校验和, id写在paramn[0..2] */
    public void sendUpdateControlData(SDB_COMM_SIG_TYPE type, int param0, int state, int length, int checksum, int id, ControlCallBack callBack) {
        // Only this helper encodes with toWire2; every other one uses toWire.
        send(type.getValue(), new ControlRequestBean(type.getValue(), param0, state, length, checksum, id, ""), true, callBack);
    }

    public void set3DNoiseMode(int mode) {
        // Sent with a null callback, so nothing is registered and any earlier handler for the same
        // reply type stays in the map.
        sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_PARAMS, SDB_CAMERA_PARAMS.SDB_PARAMS_3DNOISEREDUCE.getValue(), mode, null);
    }

    public void setWideynamicMode(int mode) {
        sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_PARAMS, SDB_CAMERA_PARAMS.SDB_PARAMS_WIDEDYNAMIC.getValue(), mode, null);
    }

    public void setExposureMode(int mode) {
        sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_PARAMS, SDB_CAMERA_PARAMS.SDB_PARAMS_EXPOSURE_MODE.getValue(), mode, null);
    }

    public void setColorTemperature(int temperature) {
        sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_PARAMS, SDB_CAMERA_PARAMS.SDB_AWB_MANUAL_COLORTEMPERATURE.getValue(), temperature, null);
    }

    private void send(int cmd, ControlRequestBean bean, boolean wire2, ControlCallBack callBack) {
        IoSession session = ControlClient.getInstance().getControlSocket();
        // With no session the command is dropped and nothing is registered, so the callback is
        // never called.
        if (session == null) {
            LogUtils.w("E-SOCKET", "控制通道未连接, 丢弃命令: " + Utils.getCommondType(cmd));
            return;
        }
        SDB_COMM_SIG_TYPE ackType = Utils.getCommondType(cmd + 1);
        if (callBack != null) {
            // Registered before the write, so a reply that arrives right after the write still
            // finds its callback.
            callbackMap.put(ackType, callBack);
        }
        try {
            session.write(wire2 ? bean.toWire2() : bean.toWire());
        } catch (IOException e) {
            // If encoding or writing throws, the registration is removed so that a later reply of
            // that type does not reach this callback.
            callbackMap.remove(ackType);
            LogUtils.e(e);
        }
    }
}
