/*
 * Keeps one TCP connection to a camera host, taken from the camera.host system property, and moves
 * raw bytes over it for the rest of the app. startClientSocket must run first: it closes any
 * earlier socket and streams, connects, and wraps the socket's streams, which receiveData and
 * sendDataCommond then share. receiveData reads an exact byte count and hands it to the
 * application's TCP receive callback. sendDataCommond streams an asset file out and reports
 * progress, completion or failure to a caller's Handler. stopClientSocket closes everything and
 * nulls the fields, so later calls see no connection.
 */
package com.raltarex.client;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltarex.bean.VideoBean;
import com.raltarex.rtmp.ui.RaltarexApplication;
import com.raltarex.utils.LogUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

public class DataSocketClient {

    private static String TAG = DataSocketClient.class.getName();
    /**
     * Created lazily by getInstance; every caller shares this one connection and its streams.
     */
    private static DataSocketClient instance = null;

    private Socket clientSocket;

    /**
     * The host comes from the camera.host system property when the instance is built, with a fixed
     * fallback; the port is fixed.
     */
    private String ip = System.getProperty("camera.host", "192.168.1.134");
    private int port = 5103;

    private OutputStream outputStream;
    private InputStream inputStream;
    private VideoBean mVideoBean;


    /**
     * What-codes posted to the caller's Handler by sendDataCommond: one on error, one per written
     * chunk, and one at the end.
     */
    private static final int SEND_DATE_ERROR = 0x001008;
    private static final int F_TRANS_ING = 0x001020;//传输中
    private static final int SEND_FILE_COM = 0x001022;//发送完毕
    private byte[] mBytes;

    private DataSocketClient() {
    }

    public static DataSocketClient getInstance() {

        if (instance == null) {
            instance = new DataSocketClient();
        }
        return instance;
    }

    /**
     * Old streams and socket are closed and nulled first, so each call starts a fresh connection.
     * Any IOException, including a failed connect, is only printed, and the fields may be left
     * null. The other methods then see a null stream and treat it as not connected. macString is
     * only logged.
     */
    public void startClientSocket(String macString) {
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }

            if (clientSocket != null) {
                clientSocket.close();
                clientSocket = null;
            }

            clientSocket = new Socket();
            // The timeout is in milliseconds: 8,000,000 ms is 8,000 seconds, so a read blocks for
            // over two hours before throwing SocketTimeoutException.
            clientSocket.setSoTimeout(8000000);
            clientSocket.setReceiveBufferSize(64 * 1024);//缓存地址指定大小
            InetSocketAddress socketAddress = new InetSocketAddress(ip, port);
            // No connect timeout is given, so this blocks until the connection succeeds or the OS
            // reports failure.
            clientSocket.connect(socketAddress);
            inputStream = new DataInputStream(clientSocket.getInputStream());
            outputStream = new DataOutputStream(clientSocket.getOutputStream());

            LogUtils.e("E-LENGTH", "=================startClientSocket "+macString);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopClientSocket() {
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }

            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }

            if (clientSocket != null) {
                clientSocket.close();
                clientSocket = null;
            }
            if (clientSocket != null) {
                clientSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Blocks until exactly length bytes arrive, returning false if not connected, if the stream
     * ends early or on IOException; only a full read reaches the callback. Example: with length
     * 10, the first read may return 6, and the next read then asks for 4 at offset 6.
     */
    public boolean receiveData(int length, int flag, VideoBean videoBean) {
        boolean ret = false;
        InputStream reader = inputStream;
        if (reader == null)
            return ret;
        try {
            byte[] buffer = new byte[length];
            int allReadLen = 0;
            while (allReadLen < length) {
                int readLen = reader.read(buffer, allReadLen, length - allReadLen);
                if (readLen == -1) {
                    // stream ended before the expected length arrived
                    return ret;
                }
                allReadLen += readLen;
            }

            LogUtils.d("shutSnap", "receiveData---------------------: " + length);
            ByteBuffer buf = ByteBuffer.wrap(buffer);
            // The callback gets the whole buffer at position 0, with flag and videoBean passed
            // through unchanged. With no callback registered the data is dropped, yet true is
            // still returned.
            if (RaltarexApplication.getTcpReceiveCallBack() != null) {
                RaltarexApplication.getTcpReceiveCallBack().receiveDataCallback(buf, flag, videoBean);
            }
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sends the named asset's bytes over the shared stream in 1024-byte chunks, posting
     * F_TRANS_ING after each chunk and SEND_FILE_COM at the end. A null stream posts
     * SEND_DATE_ERROR and sends nothing.
     */
    public void sendDataCommond(RaltarexApplication raltarexApplication, Handler mHandler, int filesize, String filename) {
        if (outputStream == null) {
            LogUtils.d("E-LENGTH","=======================outputStream == null");
            mHandler.sendEmptyMessage(SEND_DATE_ERROR);
            return;
        }
        // A disconnected socket only logs a warning; the send still goes ahead, and any write
        // failure is reported by the catch below.
        if (clientSocket == null || !clientSocket.isConnected()) {
            LogUtils.w("E-LENGTH","=======================clientSocket != isConnected:");
        }
        Log.i("E-LENGTH", "开始发送文件 ");
        DataOutputStream out = null;
        InputStream reader = null;
        AssetManager assetManager = raltarexApplication.getAssets();
        LogUtils.e("E-LENGTH", filename);
        try {
            // If the asset cannot be opened, reader stays null, the read loop throws, and the
            // catch below posts SEND_DATE_ERROR.
            reader = assetManager.open(filename);
        } catch (IOException e) {
            LogUtils.d("E-LENGTH","assets Exception " + e.getCause() + " " + e.getMessage() + " " + e.toString());
        }
        try {
            out = new DataOutputStream(outputStream);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = reader.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, len);
                mHandler.sendEmptyMessage(F_TRANS_ING);//显示进度
            }
            out.flush();
            Log.i("E-LENGTH", "文件发送完毕 ");
            Message m = Message.obtain();
            m.what = SEND_FILE_COM;
            // The receiver sees what = SEND_FILE_COM, with the F_TRANS_ING code boxed as obj.
            m.obj = F_TRANS_ING;
            mHandler.sendMessage(m);
        } catch (Exception e) {
            LogUtils.d("E-LENGTH","=============Exception " + e.getCause() + " " + e.getMessage() + " " + e.toString());
            mHandler.sendEmptyMessage(SEND_DATE_ERROR);
        } finally {
            // 关闭流
            try {
                // DataOutputStream.close also closes the wrapped socket output stream, which ends
                // the connection's write side after each send.
                if (out != null)
                    out.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                LogUtils.d("E-LENGTH","=============IOException " + e.getCause() + " " + e.getMessage() + " " + e.toString());
            }
        }
    }
}
