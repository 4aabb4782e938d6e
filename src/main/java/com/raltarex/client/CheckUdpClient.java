/*
 * Probes the camera over UDP and, once the camera echoes the probe, asks ControlClient to open the
 * control and data channels. startThread runs a thread that starts an asynchronous datagram
 * connect, and on success a Timer writes one 8-byte long every 3 seconds. A reply holding the same
 * long starts the channel once, and isStartDataChannel blocks further starts. ControlClient resets
 * that flag through channelOpenCallback when its session opens or closes. sessionClosed restarts
 * probing unless the app is in the background, the channel is up, or stopCheckCamera ran.
 */
package com.raltarex.client;

import com.raltarex.callback.DataChannelCallback;
import com.raltarex.rtmp.ui.RaltarexApplication;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.Utils;

import java.net.InetSocketAddress;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioDatagramConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 心跳包client
 */
public class CheckUdpClient extends IoHandlerAdapter implements Runnable, DataChannelCallback {

    private static CheckUdpClient single = null;
    private static final Logger LOGGER = LoggerFactory.getLogger(CheckUdpClient.class);
    String TAG=CheckUdpClient.class.getSimpleName();
    private Thread mThread;
    /**
     * The host comes from the camera.host system property with a fixed fallback, the same lookup
     * ControlClient uses for its TCP address.
     */
    private String DatagramPackethost = System.getProperty("camera.host", "192.168.1.134");
    private int DatagramPacketport = 7787;
    private IoConnector connector;
    private IoSession session;
    private static boolean isFirstRun = false;
    /**
     * Value written in every probe and compared with each reply; only a reply whose first 8 bytes
     * read back as this long counts as an echo.
     */
    private static long sendUdpData = 1000;
    private Timer udpTimer;
    private TimerTask udpTask;
    private boolean isStartDataChannel = false;//是否已经启动数据通道 因为udp是一直连的，但是数据通道只要启动一次就ok了
    /**
     * Exceptions counted since the last close; sessionClosed resets it to 0.
     */
    private int exceptionTime = 0;
    private ControlClient mControlDataClient;
    /**
     * Set by stopCheckCamera so that the sessionClosed caused by stopping does not start a new
     * probe thread.
     */
    private boolean isStopped = false;

    /**
     * Registers this object as ControlClient's single DataChannelCallback, replacing any earlier
     * one, so ControlClient's session events reach channelOpenCallback here.
     */
    public CheckUdpClient() {
        mControlDataClient = ControlClient.getInstance();
        mControlDataClient.setmDataChannelCallback(this);
        isStartDataChannel =false;
    }

    /**
     * Lazily creates the shared instance on the first call; later calls return it unchanged.
     */
    public static CheckUdpClient getInstance() {
        if (single == null) {
            LogUtils.w("test","single = new CheckUdpClient()");
            isFirstRun = false;
            single = new CheckUdpClient();
        }
        return single;
    }


    /**
     * run only starts an asynchronous connect and returns, so the old thread is usually finished
     * already. Clearing isStopped lets sessionClosed restart probing again.
     */
    public void startThread() {
        if (!isFirstRun) {
            LogUtils.w("E-SOCKET","开启CheckUdpClient 线程");
            LogUtils.w("EYEWIFI","开启CheckUdpClient 线程");
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
            }
            isStopped = false;
            mThread = new Thread(this);
            mThread.start();
        }
    }

    @Override
    public void run() {
        startChecktCamera();
    }

    private void startChecktCamera() {
        LOGGER.debug("start send udp broadcast");
        LogUtils.d("E-SOCKET", "-------- startChecktCamera--------");
        // Each run builds a fresh connector, so the previous one is disposed first to release its
        // I/O resources.
        if (connector != null) {
            connector.dispose();
        }
        connector = new NioDatagramConnector();
        connector.setHandler(this);
        // connect returns at once; the outcome is handled only in the listener below.
        ConnectFuture connFuture = connector.connect(new InetSocketAddress(DatagramPackethost, DatagramPacketport));
        connFuture.addListener(new IoFutureListener() {
            @Override
            public void operationComplete(IoFuture future) {
                ConnectFuture connFuture = (ConnectFuture) future;
                if (connFuture.isConnected()) {
                    LogUtils.w("test","CheckUdpClientk开启时间调度");
                    isFirstRun = false;
                    // The session is stored before the timer check, so a timer that is already
                    // running sends its probes on this new session.
                    session = future.getSession();
                    // A timer left from an earlier connection keeps running, and a second one
                    // would double the probes. stopCheckCamera nulls the timer so that the next
                    // connection schedules a new one.
                    if (udpTimer != null) {
                        LogUtils.i("W-SOCKET", "-------- udpTimer!=null  =========return--------");
                        return ;
                    }
                    udpTimer = new Timer();
                    udpTask = new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                sendData();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // The first probe goes out immediately, then one every 3000 ms.
                    udpTimer.schedule(udpTask, 0, 3000);
                } else {
                    LOGGER.error("Not connected...exiting");
                    LogUtils.e("E-SOCKET", "send -startChecktCamera- error(Not connected...exiting)");
                }
            }
        });
    }


    private void sendData() throws InterruptedException {
        LogUtils.i("W-SOCKET", "-------- Check client =========sendData--------sendUdpData：" + sendUdpData);
        IoBuffer buffer = IoBuffer.allocate(8);
        // 8 bytes hold exactly one long. flip sets position 0 and limit 8; without it nothing
        // would remain to write.
        buffer.putLong(sendUdpData);
        buffer.flip();
        session.write(buffer);

    }


    @Override
    public void messageSent(IoSession session, Object message) throws Exception {

    }

    @Override
    public void messageReceived(IoSession session, Object message) {
        IoBuffer buffer = (IoBuffer) message;
        // Reads the first 8 bytes of the reply; a reply shorter than 8 bytes throws here.
        long received = buffer.getLong();
        LogUtils.i("W-SOCKET", "messageReceived：" + " buffer.getLong() :" + received + "   udp ." + sendUdpData + " isStartDataChannel: " + isStartDataChannel + "  " + (received == sendUdpData));
        if (received == sendUdpData) {
            // Only the first matching echo starts the channel. Later echoes every 3 s are ignored
            // until channelOpenCallback(false) or stopCheckCamera clears the flag.
            if (!isStartDataChannel) {
                LogUtils.d("E-SOCKET", "启动数据通道： udp broadcast recv..." + sendUdpData);
                Utils.isWifiConnect = true;
                isStartDataChannel = true;
                mControlDataClient.startDoDataChannelConnect(TAG);
            }
        }
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        System.out.println("udp broadcast Session closed...");
        exceptionTime = 0;
        // Restarts only while the app is in the foreground, no data channel is up and
        // stopCheckCamera has not run.
        if (!RaltarexApplication.isApplicationInBackground && !isStartDataChannel && !isStopped){
            LogUtils.d("E-SOCKET"," sessionClosed -重启UDP线程");
            startThread();
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        cause.printStackTrace();
        System.out.println("udp broadcast Session exceptionCaught...");
        exceptionTime++;
        // For example, the fourth exception with no data channel pushes the count to 4. That marks
        // Wi-Fi down and closes the session, and sessionClosed may then restart the probe. While
        // the channel is up, exceptions only accumulate.
        if (exceptionTime > 3&&!isStartDataChannel) {
            Utils.isWifiConnect = false;
            exceptionTime = 0;
            session.close(true);
            LogUtils.d("E-SOCKET"," exceptionCaught +3 -重启UDP线程");
        }

    }


    @Override
    public void channelOpenCallback(boolean isOpen) {
        LogUtils.w("E-SOCKET", "channelOpenCallback exception..."+isOpen);
        Utils.isWifiConnect = isOpen;
        this.isStartDataChannel = isOpen;
        if (!isOpen) {
            LogUtils.w("E-SOCKET", "数据通道关闭");
        }
    }

    /**
     * isStopped is set before the session closes, so the resulting sessionClosed does not restart
     * probing. The timer is nulled so that a later connection schedules a new one. The control and
     * data clients are stopped as well.
     */
    public void stopCheckCamera() {
        LogUtils.w("E-SOCKET", "CheckUdpClient stopCheckCamera");
        isStopped = true;
        if (session != null) {
            session.closeNow();
        }
        if (udpTimer != null) {
            udpTimer.cancel();
            udpTimer=null;
        }
        isFirstRun = false;
        isStartDataChannel = false;
        if (connector != null) {
            connector.dispose(false);
        }
        mControlDataClient.stopConnect();
        DataSocketClient.getInstance().stopClientSocket();
    }
}
