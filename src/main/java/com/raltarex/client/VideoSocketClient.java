/*
 * Keeps one TCP connection to a camera host, writes plain-text commands to it, and reads
 * length-prefixed frames on a background thread, handing the picture bytes and the payload to a
 * CameraWrapper. Callers open the socket and send a "start" command (startVedio, reStartVedio),
 * which launches a new RecevieThread; stopVedio and stopLivingFromShutsnap send a final command
 * and then close. The streams, currentReceiveThread, reStartFlag and isCloseByManul are shared by
 * the calling thread and the receive thread. A bad frame or read error ends the receive thread,
 * which calls reStartSocket to reconnect unless the stream was closed deliberately.
 */
package com.raltarex.client;

import com.raltarex.utils.LogUtils;
import com.raltarex.utils.Utils;
import com.renraria.eyebox.CameraWrapper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

public class VideoSocketClient {
	/**
	 * Created on the first getInstance call and returned unchanged after that.
	 */
	private static VideoSocketClient single=null;
	private Socket clientSocket;
	private OutputStream outputStream;
	private InputStream inputStream;
	private CameraWrapper mxstream;
	private VideoClientListner mVideoClientListner;
	/**
	 * The host comes from the camera.host system property, with a fixed fallback; the port is not
	 * configurable.
	 */
	private String ip = System.getProperty("camera.host", "192.168.1.1");
	private int port = 61001;
	/**
	 * Timestamp for the 650 ms debounce in startVedio; reStartSocket resets it to 0 so its own
	 * restart is never swallowed.
	 */
	private long lastClickTime = 0;
	public byte[] videoBuffer;
	public byte[] audioBuffer;
	private String currentCmd = null;
	private RecevieThread currentReceiveThread;
	/**
	 * When true, reStartSocket makes no further reconnect attempt; startVedio, stopVedio and the
	 * receive thread's failure paths clear it.
	 */
	private static boolean reStartFlag = false;
	private int isOnlyVedio;
	/**
	 * Set by the stop methods so that a read failure caused by closing the socket does not trigger
	 * a reconnect.
	 */
	private boolean isCloseByManul;
	public List<ByteBuffer> dataBuffers; 
	
	/**
	 * If CameraWrapper.getInstance returns null, frames are still read but nothing is decoded.
	 */
	VideoSocketClient(){
		mxstream = CameraWrapper.getInstance();
		if(mxstream != null){
			mxstream.attach();
		}
	}
	
	public static VideoSocketClient getInstance(){
		if(single ==null){
			single = new VideoSocketClient();
		}
		return single;
	}
	
	
	public void setmVideoClientListner(VideoClientListner mVideoClientListner) {
		this.mVideoClientListner = mVideoClientListner;
	}



	/**
	 * Any previous socket and streams are closed first, so calling this twice leaves only one
	 * connection; the Socket constructor connects immediately and throws IOException on failure.
	 */
	public void startClientSocket() throws IOException {
		LogUtils.e("shutsnap", "startClientSocket------------------------------------------------");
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

		this.clientSocket = new Socket(this.ip, this.port);
		clientSocket.setKeepAlive(true);
		clientSocket.setReceiveBufferSize(64 * 1024);// 接收缓冲区
		this.inputStream = new DataInputStream(clientSocket.getInputStream());
		this.outputStream = new DataOutputStream(clientSocket.getOutputStream());
		dataBuffers = new ArrayList<>();
		LogUtils.w("shutsnap", "数据通道开启了");
	}
	
	/**
	 * True for a connected socket with no receive thread yet, or with one whose isThreadRun is
	 * still set.
	 */
	public boolean  isPlaying(){
		if (clientSocket != null && clientSocket.isConnected() ){
			LogUtils.e("VIDEO_DATA", "数据-------------------isPlaying:  " );
			if (currentReceiveThread != null) {
				LogUtils.e("VIDEO_DATA", "数据-------------------isThreadRun:  " +currentReceiveThread.isThreadRun + "" + "  inputStream==null :" +  ( inputStream==null)+ "   outputStream==null :" + (outputStream==null));
				if (currentReceiveThread.isThreadRun == false) {
					return false;
				} else {
					return true;
				}
			}
			return true;
		}else{
			LogUtils.e("VIDEO_DATA", "数据-------------------is not Playing" );
			return false;
		}
	}
	
	public void stopClientSocket() {
		if (clientSocket == null) {
			LogUtils.w("snap_prew", "stopClientSocket return");
			return;
		}
		// The thread is flagged before the socket closes, so the exception its blocked read then
		// gets is treated as a stop at the catch, not as a failure.
		if (currentReceiveThread != null) {
			currentReceiveThread.isThreadRun = false;
		}
		
		try {
			if (clientSocket != null) {
				SocketChannel channel=clientSocket.getChannel();
		        if(channel!=null && channel.isConnected()){
		        	channel.finishConnect();
		        }
		        
				// If any of these calls throws, the remaining closes are skipped and the fields
				// keep their old values.
				clientSocket.shutdownInput();
				clientSocket.shutdownOutput();
				LogUtils.w("snap_prew", "数据通道关闭了");
				clientSocket.close();
				clientSocket = null;
			}
			
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
			
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
			
		} catch (IOException e) {
			// DO NOTING
		}
		
		LogUtils.w("VIDEO_DATA", "数据通道关闭了");
		
	}

	/**
	 * Closes only the streams; the socket object stays in clientSocket until stopClientSocket or
	 * startClientSocket closes it.
	 */
	public void stopClientStream() {
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
			
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
			
		} catch (IOException e) {
			// DO NOTING
		}
		
		if (currentReceiveThread != null) {
			currentReceiveThread.isThreadRun = false;
		}
		
		LogUtils.w("VIDEO_DATA", "数据通道关闭了");
		
	}


	/**
	 * start socket and then streaming
	 * @param tag tag for the log
	 * @throws IOException
	 */
	public void startVedio(String tag) throws IOException {
		long currentTime = System.currentTimeMillis();

		// With a call at 1000 ms, a second call at 1500 ms is ignored (500 is not above 650), but
		// one at 1700 ms proceeds.
		if (currentTime - lastClickTime > 650) {
			lastClickTime = currentTime;
			LogUtils.w("shutsnap", "startVedio 开启视频流--------------" + tag);
			isCloseByManul = false;
			reStartFlag = false;
			startClientSocket();
			sendCommond("start 1");
		}
	}

	/**
	 * from snap to start live,only streaming
     */
	public void startLivingFromSnap(){
		// Reuses the open connection; if no output stream exists, sendCommond does nothing and no
		// thread starts.
		sendCommond("start 1");
	}

	long timesYet = 0;

	public void reStartVedio() throws IOException {
		long currentTimes = System.currentTimeMillis();
		long cutTimes = currentTimes - timesYet;
		LogUtils.w("VIDEO_DATA", "----------------------------cutTimes: " + cutTimes);
		// Throttles to one restart per 2000 ms: calls at 10000 and 11500 ms run only the first.
		if (cutTimes < 2000) {
			LogUtils.w("VIDEO_DATA", "----------------------return------currentTimes: " + currentTimes);
			return;
		}
		
		timesYet = currentTimes;
		LogUtils.w("E-LENGTH", "startVedio 开启视频流");
		isCloseByManul = false;
		startClientSocket();
		sendCommond("start 0");
	}

	public void stopVedio() throws IOException {
		LogUtils.w("E-LENGTH", "stopVedio数据通道关闭了");
		isCloseByManul = true;
		reStartFlag = false;
		// Sent before stopClientSocket because the output stream must still be open to deliver it.
		sendCommond("stop");
		stopClientSocket();
	}

	int count = 0 ;
	public void stopLivingFromShutsnap(){
		isCloseByManul = true;
		// "END" does not contain "start", so no receive thread is launched.
		sendCommond("END");
		stopClientSocket();
	}

	
	/**
	 * Does nothing when no output stream is open. A command containing "start" needs a second
	 * space-separated token: without it, split(" ")[1] throws after the bytes are sent, and the
	 * catch only prints it.
	 */
	public void sendCommond(String commond) {
		try {
			if (outputStream != null) {
				if (!commond.equals("stop")) {
					currentCmd = commond;
				}
				
				isOnlyVedio = 0;
				
				System.out.println("发送命令:" + commond);
				byte[] data = commond.getBytes();
				
				outputStream.write(data);
				outputStream.flush();
				
				if (commond.contains("start")) {
					if (commond.split(" ")[1].equals("0")) {
						isOnlyVedio = 0;
					} else {
						isOnlyVedio = 1;
					}
					// The previous reader is told to end so that, after its current loop, only the
					// new thread keeps reading the stream.
					if (currentReceiveThread != null) {
						currentReceiveThread.isThreadRun = false;
					}
					currentReceiveThread = new RecevieThread();
					Thread thread = (new Thread(currentReceiveThread));
					thread.start();
				}
			}
		} catch (Exception e) {
			System.out.println("发送超时了");
			e.printStackTrace();
		}

	}
	
	public void setRestart(boolean restart) {
		reStartFlag = restart;
		if (currentReceiveThread != null) {
			currentReceiveThread.isThreadRun = false;
		}
	}

	/**
	 * Each frame is a 4-byte length, then a payload whose bytes 4 to 7 hold a picture length and
	 * whose picture starts at byte 8.
	 */
	class RecevieThread implements Runnable {
		public volatile boolean isThreadRun = true;

		public RecevieThread() {
		}
		@Override
		public void run() {
			while (isThreadRun) {

				try {
					// 读取视频流长度
					byte[] byteBuffer = new byte[4];

					// A single read may return fewer than 4 bytes; readFully completes the header
					// or throws EOFException.
					int readCount = inputStream.read(byteBuffer, 0, byteBuffer.length);
					if (readCount == -1) {
						throw new EOFException();
					}
					new DataInputStream(inputStream).readFully(byteBuffer, readCount, byteBuffer.length - readCount);
					int totalLength = 0;
					totalLength = Utils.byteToInt(byteBuffer);
					// Accepts lengths 1 through 1,023,999; zero, negative or larger values end
					// this thread and trigger a reconnect.
					if (totalLength > 0 && totalLength < 1024 * 1000) {
						byte[] dataBuffer = new byte[totalLength];
						int bufferLength = dataBuffer.length;
						int currentLength = 0;

						while (bufferLength > currentLength) {
							int readlen = inputStream.read(dataBuffer, currentLength, bufferLength - currentLength);
							if(readlen!=-1)
								currentLength = currentLength + readlen;
							else
								throw new EOFException();
						}

						byte[] vedioLengthByte = Utils.subBytes(dataBuffer, 4, 4);
						int jpgLength = Utils.byteToInt(vedioLengthByte);

						// With a payload of 5000 bytes and a picture length of 4000, the picture
						// is bytes 8 to 4007, and the audio call receives the whole payload and
						// 4008.
						if (8 + jpgLength <= dataBuffer.length) {
							byte[] jpgbytes = Utils.subBytes(dataBuffer, 8, jpgLength);
							// 视频流输出
							if (mxstream != null) {
								mxstream.startDecodeBuffer(jpgbytes, jpgLength);
								mxstream.startAudioBuffer(dataBuffer, 8 + jpgLength);
							}
						} else {
							isThreadRun = false;
							reStartFlag = false;

							LogUtils.e("shutsnap", "8 + jpgLength !<= dataBuffer.length " + totalLength);
							reStartSocket();
						}

					} else {
						reStartFlag = false;
						isThreadRun = false;
						LogUtils.e("shutsnap", "reStartSocket totalLength" + totalLength);
						reStartSocket();
					}

				} catch (Exception e) {
					if (!isThreadRun) break; // this stream was stopped or replaced: its end is no failure
					// Clearing the flag makes the loop exit after the reconnect attempt instead of
					// reading the closed stream again.
					isThreadRun = false;
					LogUtils.e("shutsnap", "reStartSocket Exception: " + e.getCause()+ "       " + e.getMessage() + "    " + e.toString());
					reStartFlag = false;
					reStartSocket();
					System.out.println("接收超时了");
				}
			}

		}

	}
	
	private void reStartSocket(){
		
		if (isCloseByManul) {
			LogUtils.e("snap_prew", "reStartSocket isCloseByManul");
			return;
		}
		
		LogUtils.e("VIDEO_DATA", "reStartSocket 开启视频流对接");
		
		try {
			// Only the first failure reconnects. If startVedio throws inside, the flag stays true,
			// and later failures are ignored until setRestart(false), startVedio or stopVedio
			// clears it.
			if (!reStartFlag) {
				reStartFlag = true;
				stopClientSocket();
				lastClickTime = 0;
				startVedio("reStartSocket");
			} else {
				LogUtils.e("snap_prew", "reStartSocket 中断");
			}
		} catch (IOException e1) {
			LogUtils.e("snap_prew", "reStartSocket 中断 e1");
			LogUtils.e("VIDEO_DATA", "reStartSocket IOException " + e1.toString() + e1.getMessage() + e1.getCause());
			e1.printStackTrace();
		}
	}
	
	public static interface VideoClientListner{
		public abstract void stopVedioForSocket();
	}
}
