/*
 * Keeps the TCP control connection to the camera on port 5102, sends periodic requests and
 * dispatches the replies. startDoDataChannelConnect runs openConnect on a new thread. openConnect
 * builds a connector with logging and byte-array codec filters, waits for the connect, then starts
 * a 1-second heartbeat timer. Until hadSendOpenDataChannel is set, each tick sends
 * SDB_SET_DEV_DATA_CHANNEL and starts DataSocketClient; after that, ticks send SDB_GET_DEVICEINFO.
 * messageReceived decodes each reply, fills the shared CameraInfoBean from device-info replies,
 * and passes the frame to the focus and living callbacks and to the one-shot callback kept in
 * RequestUtil. When the session closes, socketClose tears everything down and reports the loss.
 */
package com.raltarex.client;

import com.raltarex.bean.ControlRequestBean;
import com.raltarex.bean.FrameDownEvent;
import com.raltarex.bean.SDB_COMM_SIG_TYPE;
import com.raltarex.callback.DataChannelCallback;
import com.raltarex.callback.LivingCallBack;
import com.raltarex.request.ControlCallBack;
import com.raltarex.request.FoucUpCallBack;
import com.raltarex.request.RequestUtil;
import com.raltarex.utils.GlobalTools;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.Utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.greenrobot.eventbus.EventBus;

/**
 * 心跳包client
 */
public class ControlClient extends IoHandlerAdapter implements Runnable {

    private Thread mThread;
    private String ip = System.getProperty("camera.host", "192.168.1.134");
    private int port = 5102;
    private TimerTask heartBeatTask;
    private Timer heartBeatTimer;
    private ConnectFuture cf;
    private NioSocketConnector connector;
    private RequestUtil mRequestUtil;
    private static ControlClient single = null;
    /**
     * Also set from the data-socket field of each device-info reply and cleared in socketClose.
     * While it is false, each heartbeat tick sends the open request again.
     */
    private boolean hadSendOpenDataChannel = false;//是否已经启动数据通道
    private DataChannelCallback mDataChannelCallback;
    public FoucUpCallBack mFoucUpCallBack;
    public LivingCallBack mLivingCallBack;
    private int exceptionTime = 0;
    /**
     * One-shot flag: the next device-info reply posts CONNECT_DEV_MSG and clears it.
     */
    private boolean needConnectDev =false;
    private DataSocketClient dataChannelClient;
    private GlobalTools globalTools;

    /**
     * Lazily creates the shared instance; CheckUdpClient's constructor reaches it through this
     * method.
     */
    public static ControlClient getInstance() {
        if (single == null) {

            single = new ControlClient();
        }
        return single;
    }


    public ControlClient() {
        dataChannelClient = DataSocketClient.getInstance();
        globalTools = GlobalTools.getInstance();
        mRequestUtil = RequestUtil.getInstance();
    }


    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void setmDataChannelCallback(DataChannelCallback mDataChannelCallback) {
        this.mDataChannelCallback = mDataChannelCallback;
    }

    /**
     * Returns the session only while the connect future reports connected, otherwise null, so
     * callers must check for null.
     */
    public IoSession getControlSocket() {
        IoSession session = null;
        if (mRequestUtil == null)
            mRequestUtil = RequestUtil.getInstance();
        if (cf != null && cf.isConnected()) {
            session = cf.getSession();
        }
        return session;
    }


    @Override
    public void run() {
        openConnect();
    }




    /**
     * TAG is only logged. A still-running thread is interrupted and the old connection torn down
     * before a new thread calls openConnect.
     */
    public void startDoDataChannelConnect(String TAG) {
        LogUtils.w("E-SOCKET", "------------------startDoDataChannelConnect----------->" + "from " + TAG);
        LogUtils.d("EYEWIFI", "------------------startDoDataChannelConnect----------->" + "from " + TAG);
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            stopConnect();
        }
        mThread = new Thread(this);
        mThread.start();
    }

    public void openConnect() {

        connector = new NioSocketConnector();
        connector.getSessionConfig().setKeepAlive(true);
        // The chain of a new connector is cleared here, so both contains checks find nothing. The
        // logger and codec filters are then added in that order.
        connector.getFilterChain().clear();
        if (connector.getFilterChain().contains("logger")) {
            LogUtils.e("E-SOCKET", "---------------NioSocketConnector 已经包含filter");
        } else {
            connector.getFilterChain().addLast("logger", new LoggingFilter());//加入日志过滤器
        }
        if (!connector.getFilterChain().contains("codec")) {
            connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ByteArrayCodecFactory()));//加入编解码过滤器
        }
        connector.setHandler(this);
        // The read buffer is sized to FRAME_LENGTH, the same minimum that messageReceived
        // requires.
        connector.getSessionConfig().setReadBufferSize(ByteArrayCodecFactory.FRAME_LENGTH);
        connector.setConnectTimeout(30);
        cf = connector.connect(new InetSocketAddress(ip, port));
        // Blocks this thread until the connect finishes. The heartbeat is scheduled even if the
        // connect failed, and each tick skips sending while cf is not connected.
        cf.awaitUninterruptibly();
        if (heartBeatTimer != null) {//启动心跳包之前关闭上次的心跳线程
            LogUtils.d("E-SOCKET", "---------------heartBeatTimer != null  do cancle");
            try {
                heartBeatTimer.cancel();
            } catch (Exception e) {
                LogUtils.e("E-SOCKET", "------------------heartBeatTimer cancle Exception");
            }

        }
        LogUtils.w("E-SOCKET", "---------------启动心跳线程");
        heartBeatTimer = new Timer();
        heartBeatTask = new TimerTask() {
            @Override
            public void run() {
                if (!hadSendOpenDataChannel) {
                    ControlRequestBean bean = new ControlRequestBean(SDB_COMM_SIG_TYPE.SDB_SET_DEV_DATA_CHANNEL.getValue(), 0x72, 0, 0);
                    try {
                        if (cf != null && cf.isConnected() && cf.getSession() != null) {
                            cf.getSession().write(bean.toWire());
                            // The data socket starts and the flag is set only after the write
                            // succeeds. An IOException leaves the flag false, so the next tick
                            // retries.
                            dataChannelClient.startClientSocket("启动心跳线程");//开启数据通道
                            hadSendOpenDataChannel = true;//已启动成功opendatachannel
                            LogUtils.e("E-SOCKET", "------------心跳包连接正常------------");

                        }
                    } catch (IOException e) {
                        LogUtils.e("E-SOCKET", "send -SDB_SET_DEV_DATA_CHANNEL- error(IOException)");
                    }
                } else {
                    LogUtils.e("E-SOCKET", "------------获取硬件信息接口------------");//已经建立数据通道 开始定时获取硬件信息

                    ControlRequestBean bean = new ControlRequestBean(SDB_COMM_SIG_TYPE.SDB_GET_DEVICEINFO.getValue(), 0, 0, 0);
                    try {
                        if (cf != null && cf.isConnected() && cf.getSession() != null) {
                            cf.getSession().write(bean.toWire());
                            LogUtils.e("E-SOCKET", "------------心跳包连接正常------------");
                        }
                    } catch (IOException e) {
                        LogUtils.e("E-SOCKET", "send -SDB_GET_DEVICEINFO- error(IOException)");
                    }
                }
            }
        };
        try {
            // First tick runs immediately, then one every 1000 ms.
            heartBeatTimer.schedule(heartBeatTask, 0, 1000);
        } catch (Exception e) {
            LogUtils.e("E-SOCKET", " TimeTask Exception  " + e);
        }
    }


    /**
     * Cancels the heartbeat, closes the session without waiting for queued writes, and disposes
     * the connector. hadSendOpenDataChannel is left as it is; socketClose resets it.
     */
    public void stopConnect() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
        if (cf != null && cf.isConnected() && cf.getSession() != null) {
            // Closing fires sessionClosed, which calls socketClose and this method again; that
            // second pass finds heartBeatTimer already null.
            cf.getSession().closeNow();//不会等待所有data 发送完成
        }
        if (connector != null) {
            connector.dispose();
        }
    }


    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {

    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        byte data[] = (byte[]) message;
        // Frames shorter than FRAME_LENGTH are dropped without notice.
        if (data.length >= ByteArrayCodecFactory.FRAME_LENGTH) {
            // The ack code is byte 0 read as 0–255; state is true only when byte 3 equals 1.
            int ack = data[0] & 0xff;
            boolean state = (data[3] & 0xff) == 1;
            LogUtils.d("EYEWIFI", "收到相机侧命令：" + Utils.getCommondType(ack) + " data.length: " + data.length + " ack: " + ack + " state: " + state);
            if (ack == SDB_COMM_SIG_TYPE.SDB_GET_LENS_PARAMS_ACK.getValue()) {
                LogUtils.printByte("EYEWIFI", data);
            }
            if (ack > 0) {
                if (ack == SDB_COMM_SIG_TYPE.SDB_GET_DEVICEINFO_ACK.getValue()) {
                    // Layout read below: 20 firmware bytes from offset 4, ints at 24 and 28,
                    // bundle id at 33, online flag at 65, data-socket flag at 72, hardware version
                    // at 77, mode at 78, and 6 reserved bytes from 78. A reply therefore needs at
                    // least 84 bytes.
                    byte formward[] = Utils.subBytes(data, 4, 20);
                    byte evfByte[] = Utils.subBytes(data, 24, 4);
                    int evf = Utils.byteToInt(evfByte);
                    byte poweroffByte[] = Utils.subBytes(data, 28, 4);
                    int poweroff = Utils.byteToInt(poweroffByte);
                    int status = data[32] & 0xff;
                    int BundleId = data[33] & 0xff;
                    byte dataSocketByte[] = Utils.subBytes(data, 72, 4);
                    int dataSocketOpen = Utils.byteToInt(dataSocketByte);
                    // A zero flag means the camera's data socket is closed. Clearing
                    // hadSendOpenDataChannel makes the next heartbeat tick resend the open request
                    // and restart DataSocketClient.
                    if (dataSocketOpen == 0) {
                        System.out.println("tcp disconnect");
                        hadSendOpenDataChannel = false;
                    } else {
                        hadSendOpenDataChannel = true;
                    }
                    byte res[] = Utils.subBytes(data, 78, 6);
                    globalTools.getCameraInfoBean().setOn_line(data[65] & 0xff);
                    globalTools.getCameraInfoBean().setBundleId(BundleId);
                    globalTools.getCameraInfoBean().setCamera_mode(data[78] & 0xff);
                    globalTools.getCameraInfoBean().setHwversion(data[77] & 0xff);
                    globalTools.getCameraInfoBean().setReserved(new String(res, "UTF-8"));
                    globalTools.getCameraInfoBean().setCameraEvf(evf);
                    globalTools.getCameraInfoBean().setCameraTimeoff(poweroff);
                    globalTools.getCameraInfoBean().setCameraFirmware(new String(formward, "UTF-8"));
                    if (needConnectDev){
                        needConnectDev=false;
                        EventBus.getDefault().post(new FrameDownEvent("CONNECT_DEV_MSG"));
                    }
                }
                SDB_COMM_SIG_TYPE sdb_comm_sig_type = Utils.getCommondType(ack);

                // The focus and living callbacks receive every reply with a positive ack, whatever
                // its type.
                if(mFoucUpCallBack!=null) {
                    mFoucUpCallBack.onFoucUpCallback(ack,state,data);
                }

                if(mLivingCallBack!=null){
                    mLivingCallBack.onLivingCallBack(ack,state,data);
                }

                Utils.isWifiConnect = true;
                // The request callback is looked up by command type and removed after this reply,
                // so each registered request gets at most one answer. The remove runs even when no
                // callback was registered.
                ControlCallBack controlCallBack = mRequestUtil.getCallbackMap().get(sdb_comm_sig_type);
                if (controlCallBack != null) {
                    controlCallBack.AckResponseCallback(ack, state, data);
                }
                mRequestUtil.getCallbackMap().remove(sdb_comm_sig_type);//处理完后从集合中删除
            }
        }
    }

    public void setFoucUpCallBack(FoucUpCallBack foucUpCallBac) {
        this.mFoucUpCallBack = foucUpCallBac;
    }
    public void setLivingCallBack(LivingCallBack livingCallBack) {
        this.mLivingCallBack = livingCallBack;
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        // Messages leave the codec as byte arrays; byte 0 is the command code, used here only for
        // logging.
        LogUtils.e("E-SOCKET", "发送了消息了............................ " + Utils.getCommondType(((byte[]) message)[0] & 0xff));
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        System.out.println("one client Disconnect");
        LogUtils.e("E-SOCKET", "ControlClient---------sessionClosed------------------心跳包socket停止");
        socketClose();
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        LogUtils.e("E-SOCKET", "ControlClient-----------sessionOpened-------" + (mDataChannelCallback != null));
        Utils.isWifiConnect = true;
        // Notifies the registered listener, the UDP prober when it registered itself, that the
        // channel is open.
        if (mDataChannelCallback != null) {
            mDataChannelCallback.channelOpenCallback(true);
        }
    }

    /**
     * Pending request callbacks are cleared so that they never fire on a dead connection. The flag
     * reset means the next connection sends the open request first. The listener receives false.
     */
    private void socketClose() {
        stopConnect();
        Utils.isWifiConnect = false;
        LogUtils.e("E-SOCKET", "-------socketClose--------WIFI_CONNECT_CUT");
        EventBus.getDefault().post(new FrameDownEvent("WIFI_CONNECT_CUT"));
        if(mDataChannelCallback!=null) {
            mDataChannelCallback.channelOpenCallback(false);
        }
        if (mRequestUtil != null) {
            mRequestUtil.getCallbackMap().clear();
        }
        hadSendOpenDataChannel = false;
    }

    /**
     * Makes the next device-info reply post CONNECT_DEV_MSG.
     */
    public void setConnectDevDelay(){
        needConnectDev =true;
    }



}
