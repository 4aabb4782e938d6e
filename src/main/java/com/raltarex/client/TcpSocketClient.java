/*
 * Holds one TCP connection to the camera host for sending a local file and reading fixed-size
 * replies. startClientSocket closes any earlier connection, connects, wraps the streams and starts
 * a fresh dataBuffers list. sendDataCommond writes through the shared output stream, and
 * receiveData reads exactly the requested count. Each complete reply is appended to dataBuffers
 * and also kept as responseByte.
 */
package com.raltarex.client;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class TcpSocketClient {

    private static String TAG = TcpSocketClient.class.getName();
    private static TcpSocketClient instance = null;

    private Socket clientSocket;

    /**
     * Replaced with an empty list on every startClientSocket, so replies from an earlier
     * connection are dropped.
     */
    public List<ByteBuffer> dataBuffers;

    /**
     * Holds the latest full reply from receiveData; it is null after any receiveData that fails.
     */
    public byte[] responseByte;

    private String ip = System.getProperty("camera.host", "192.168.1.134");
    private int port = 5103;

    private OutputStream outputStream;
    private InputStream inputStream;

    private TcpSocketClient() {
    }

    public static TcpSocketClient getInstance() {

        if (instance == null) {
            instance = new TcpSocketClient();
        }
        return instance;
    }

    public void startClientSocket() {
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

            // No read timeout is set here, so receiveData can block until the peer sends data or
            // closes.
            clientSocket = new Socket();
            clientSocket.setReceiveBufferSize(64 * 1024);
            InetSocketAddress socketAddress = new InetSocketAddress(ip, port);
            clientSocket.connect(socketAddress);
            inputStream = new DataInputStream(clientSocket.getInputStream());
            outputStream = new DataOutputStream(clientSocket.getOutputStream());
            dataBuffers = new ArrayList<>();
            Log.i(TAG, "重启数据通道");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing the socket also closes both streams obtained from it. Calling this when the socket
     * is already closed or null does nothing.
     */
    public void stopClientSocket() throws IOException {
        if (clientSocket != null && !clientSocket.isClosed()) {
            Log.i(TAG, "关闭数据通道");
            clientSocket.close();
            clientSocket = null;

        }
    }


    /**
     * Writes the whole file in 1024-byte chunks. It does nothing when not connected, and any
     * failure is only printed. Closing out at the end also closes the socket's output stream.
     */
    public void sendDataCommond(File file) {
        if (outputStream != null) {
            Log.i(TAG, "开始发送文件");
            Log.i(TAG, "start send updata file");
            DataOutputStream out = null;
            FileInputStream reader = null;
            try {
                reader = new FileInputStream(file);
                out = new DataOutputStream(outputStream);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = reader.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                Log.i(TAG, "文件发送完毕");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 关闭流
                try {
                    if (out != null)
                        out.close();
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only after exactly length bytes have been read. It returns false when not
     * connected, at end of stream or on IOException.
     */
    public boolean receiveData(int length) {
        boolean ret = false;
        try {
            // Cleared first, so a failed or partial read leaves responseByte null instead of the
            // previous reply.
            responseByte = null;
            if (inputStream == null) {
                return ret;
            }
            byte[] buffer = new byte[length];
            int allReadLen = 0;
            while (allReadLen < length) {
                int readLen = inputStream.read(buffer, allReadLen, length - allReadLen);
                if (readLen == -1) {
                    // stream ended before the expected length arrived
                    return ret;
                }
                allReadLen += readLen;
            }
            ByteBuffer buf = ByteBuffer.wrap(buffer);
            // The list entry and responseByte share the same array. clear only resets position to
            // 0 and limit to capacity, leaving the bytes intact.
            dataBuffers.add(buf);
            ((Buffer) buf).clear();
            responseByte = buffer;
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
