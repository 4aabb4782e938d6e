package com.raltarex.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raltarex.Await;
import com.raltarex.bean.CameraLensBean;
import com.raltarex.bean.SDB_CAMERA_PARAMS;
import com.raltarex.bean.SDB_COMM_SIG_TYPE;
import com.raltarex.request.RequestUtil;
import com.raltarex.utils.GlobalTools;
import com.renraria.eyebox.CameraLib;
import com.renraria.eyebox.CameraWrapper;

import net.ossrs.yasea.SrsPublisher;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import camera.CameraDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CameraProtocolTest {
    private static CameraDevice camera;

    @BeforeClass
    public static void startCamera() throws Exception {
        // Set before any client is created, so the app's clients look for the camera on this
        // machine.
        System.setProperty("camera.host", "127.0.0.1");
        camera = new CameraDevice().start();
    }

    @AfterClass
    public static void stopCamera() {
        ControlClient.getInstance().stopConnect();
        camera.stop();
    }

    /**
     * A control socket left open by an earlier test is reused. Either way this returns only once
     * the socket exists, or fails at Await's timeout.
     */
    private static void connect() throws Exception {
        if (ControlClient.getInstance().getControlSocket() == null) {
            ControlClient.getInstance().startDoDataChannelConnect("test");
        }
        Await.until("control channel", () -> ControlClient.getInstance().getControlSocket() != null);
    }

    @Test
    public void requestReachesCameraAndItsAnswerReachesTheCallback() throws Exception {
        connect();
        AtomicReference<byte[]> answer = new AtomicReference<>();
        // Asks the camera to set brightness to 300. The callback keeps the answer's bytes. Their
        // first byte must be the set-parameters ack, masked to 0-255 so it compares with the
        // enum's unsigned value.
        RequestUtil.getInstance().sendControlLaterData(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_PARAMS,
                SDB_CAMERA_PARAMS.SDB_PARAMS_BRIGHTNESS.getValue(), 300, (ack, state, data) -> answer.set(data));
        Await.until("set answer", () -> answer.get() != null);
        assertEquals(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_PARAMS_ACK.getValue(), answer.get()[0] & 0xff);
        // The camera has stored 300, and the ack's entry has left the callback map, so an answered
        // request leaves no callback behind.
        assertEquals(300, camera.cameraParam(SDB_CAMERA_PARAMS.SDB_PARAMS_BRIGHTNESS.getValue()));
        assertFalse(RequestUtil.getInstance().getCallbackMap().containsKey(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_PARAMS_ACK));

        AtomicReference<CameraLensBean> lens = new AtomicReference<>();
        // A failed answer stores null, so the wait below keeps polling until a successful read or
        // the timeout. The read must return the 300 set above.
        RequestUtil.getInstance().sendControlData(SDB_COMM_SIG_TYPE.SDB_GET_LENS_PARAMS, 0, 0,
                (ack, state, data) -> lens.set(state ? new CameraLensBean().initConstants(data) : null));
        Await.until("lens parameters", () -> lens.get() != null);
        assertEquals(300, lens.get().getCurrent_brightness_value());
    }

    @Test
    public void heartbeatOpensDataChannelAndFillsDeviceInfo() throws Exception {
        connect();
        Await.until("device info", () -> "COOX-T3.50".equals(GlobalTools.getInstance().getCameraInfoBean().getCameraFirmware()));
        assertEquals(1, GlobalTools.getInstance().getCameraInfoBean().getOn_line());
        assertTrue(camera.receivedCommand(SDB_COMM_SIG_TYPE.SDB_SET_DEV_DATA_CHANNEL.getValue()));
        assertTrue(camera.receivedCommand(SDB_COMM_SIG_TYPE.SDB_GET_DEVICEINFO.getValue()));
    }

    @Test
    public void codecCutsTheByteStreamIntoWholeFrames() throws Exception {
        // A bare codec session with socket-like transport metadata lets the decoder run without a
        // real connection.
        ProtocolCodecSession session = new ProtocolCodecSession();
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
                InetSocketAddress.class, SocketSessionConfig.class, Object.class));
        ProtocolDecoder decoder = new ByteArrayCodecFactory().getDecoder(session);
        // The 178 bytes are two 84-byte frames, starting with 2 and 24, followed by 10 bytes that
        // make no whole frame. The first call delivers bytes 0-99: frame one plus 16 bytes of
        // frame two. The second delivers the remaining 78, which complete frame two. Exactly two
        // frames must come out, in order.
        byte[] stream = new byte[84 * 2 + 10];
        stream[0] = 2;
        stream[84] = 24;
        decoder.decode(session, IoBuffer.wrap(stream, 0, 100), session.getDecoderOutput());
        decoder.decode(session, IoBuffer.wrap(stream, 100, stream.length - 100), session.getDecoderOutput());
        assertEquals(2, session.getDecoderOutputQueue().size());
        assertEquals(2, ((byte[]) session.getDecoderOutputQueue().poll())[0]);
        assertEquals(24, ((byte[]) session.getDecoderOutputQueue().poll())[0]);
    }

    @Test
    public void jpegFromVideoPortIsDecodedToI420AndReachesTheHandlerAndComesBackWhenCut() throws Exception {
        List<Message> frames = new CopyOnWriteArrayList<>();
        // The handler runs on the main looper, which Await idles. The looper recycles a message
        // once it has been handled, so a copy is kept.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                frames.add(Message.obtain(msg));
            }
        };
        CameraWrapper wrapper = CameraWrapper.getInstance(new SrsPublisher(), handler);
        wrapper.attach();
        wrapper.setSurfaceData(false);
        VideoSocketClient.getInstance().startVedio("test");
        Await.until("a decoded frame", () -> !frames.isEmpty());

        assertEquals(CameraLib.SURFACE_WHAT, frames.get(0).what);
        byte[] yuv = (byte[]) frames.get(0).obj;
        // An I420 frame is a full-size Y plane followed by two quarter-size chroma planes, so its
        // length is w*h*3/2. For 640x480 that would be 307200 + 2*76800 = 460800.
        int w = CameraDevice.WIDTH, h = CameraDevice.HEIGHT;
        assertEquals(w * h * 3 / 2, yuv.length);
        // The picture draw(0) gives is compared with the decoded Y plane on a grid every 50 pixels
        // from (5,5). Each pixel's BT.601 luma must match the Y byte at y*w+x within 12, which
        // allows for JPEG loss.
        BufferedImage drawn = CameraDevice.draw(0);
        for (int y = 5; y < h; y += 50) {
            for (int x = 5; x < w; x += 50) {
                int rgb = drawn.getRGB(x, y);
                double luma = 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
                assertEquals("Y at " + x + "," + y, luma, yuv[y * w + x] & 0xff, 12);
            }
        }

        camera.cutVideo(5000, 0); // mid-frame, then between frames with the first frame after reconnecting
        int cut = camera.framesSent();
        Await.until("the stream to come back twice", () -> camera.framesSent() > cut + CameraDevice.FPS);
    }
}
