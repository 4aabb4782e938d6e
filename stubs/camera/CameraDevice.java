/*
 * Stand-in for the Wi-Fi camera (EYEMORE box), which cannot be had here. It plays
 * the device on 127.0.0.1 for the app and its tests:
 *   control port 5102  84-byte commands, each answered with its _ACK code in byte 0
 *                      and 1 (success) in byte 3; settings are kept and read back
 *   data port 5103     the data channel: a photo taken (SDB_SET_SNAPSHOT, its length in the answer's
 *                      bytes 4-7) is a JPEG of the current picture sent here; a firmware image
 *                      announced with SDB_SET_UPLOAD_ZYNQ_FIRMWARE comes in here, is checked, and
 *                      SDB_GET_UPLOAD_STATE reports the upgrade's states
 *   video port 61001   "start 1"/"start 0" streams frames: 4-byte length, 4-byte frame
 *                      number, 4-byte JPEG length, a 960x540 JPEG drawn here, 4-byte
 *                      PCM length (little-endian) and a generated 16-bit PCM tone
 *   UDP 65001          the Wi-Fi password request (REQUEST-SETAP)
 * Start it with `java stubs/camera/CameraDevice.java`; tests start it in-process.
 */
package camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class CameraDevice {
    public static final int CONTROL_PORT = 5102;
    public static final int DATA_PORT = 5103;
    public static final int VIDEO_PORT = 61001;
    public static final int WIFI_PORT = 65001;
    public static final int WIDTH = 960;
    public static final int HEIGHT = 540;
    public static final int FRAME = 84;
    public static final int FPS = 25;
    /** The volume it starts at, within the app's 0-35. */
    public static final int VOLUME = 25;
    public static final int SAMPLE_RATE = 44100;

    // command codes (SDB_COMM_SIG_TYPE); each answer is the code + 1
    static final int GET_DEVICEINFO = 1, SET_UPLOAD_FIRMWARE = 11, GET_LENS_PARAMS = 23,
            SET_SNAPSHOT = 37, GET_UPLOAD_STATE = 49,
            SET_IRIS_PARAM = 25, SET_EXPOSURE_PARAM = 29, SET_LENS_FOCUS_PARAM = 35, SET_FOCUS_POINT = 69,
            SET_CAMERA_FOCUS_LENGTH = 87,
            SET_CAMERA_PARAMS = 85, GET_CAMERA_PARAMS = 170;
    // reads answered from the setting kept for their set command: {get, set}
    static final int[][] GET_SET = {
            {57, 55}, {77, 75}, {108, 106}, {112, 110}, {116, 114},
            {120, 118}, {122, 124}, {126, 128}};
    // focus lens steps: the answer's byte 1 says when the farthest (15) or nearest (14) is reached
    public static final int FOCUS_STEPS = 5, FARTHEST = 15, NEAREST = 14;
    // firmware upload states (SDB_UPLOAD_STATE) in the order the device goes through them once all has arrived
    static final int TRANSMITTING = 1, TRANSMIT_FAILED = 3;
    static final int[] CHECKED = {2, 4, 5, 7, 8, 13}, CHECK_FAILED = {2, 4, 6};
    // SDB_CAMERA_PARAMS indices
    static final int PARAM_EXPOSURE = 8, PARAM_RESET_WIFI_PWD = 11;

    private final String firmware;
    private final int productId;
    private final Map<Integer, Integer> settings = new HashMap<>();
    private final int[] cameraParams = new int[14];
    private final int[] exposureParams = {0, 30, 1, 8};
    private final int[] focusLength = {FOCUS_STEPS / 2, FOCUS_STEPS / 2, FOCUS_STEPS / 2};
    private int[] focusPoint = {0, 0};
    private final List<byte[]> received = new CopyOnWriteArrayList<>();
    private final List<Integer> refused = new CopyOnWriteArrayList<>();
    private byte[] photo;
    private final List<Object> open = new CopyOnWriteArrayList<>();
    private volatile Socket dataSocket;
    private volatile int framesSent;
    private final ConcurrentLinkedQueue<Integer> videoCuts = new ConcurrentLinkedQueue<>();
    private int uploadState = 0;
    private int[] uploadSteps = {};
    private int uploadStep;
    private int firmwareReceived;
    private boolean firmwareChecked;
    private int bytesToLose;
    private String wifiSsid = "";
    private String wifiPassword = "";

    public CameraDevice(String firmware, int productId) {
        this.firmware = firmware;
        this.productId = productId;
        settings.put(118, 123);     // sound source: camera microphone
        settings.put(114, VOLUME);  // volume
        settings.put(124, 123);     // USB output format: PC
        settings.put(128, 2);       // USB output resolution
        settings.put(SET_EXPOSURE_PARAM, 10);
        settings.put(SET_IRIS_PARAM, 2);
        int[] defaults = {8, 8, 0, 1, 8, 1, 2, 1, 0, 55, 0, 0, 0, 0};
        System.arraycopy(defaults, 0, cameraParams, 0, defaults.length);
    }

    public CameraDevice() {
        this("COOX-T3.50", 1);
    }

    public static void main(String[] args) throws Exception {
        new CameraDevice().start();
        System.out.println("camera stand-in on 127.0.0.1: control " + CONTROL_PORT + ", data " + DATA_PORT
                + ", video " + VIDEO_PORT + ", udp " + WIFI_PORT);
        Thread.currentThread().join();
    }

    public CameraDevice start() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        final ServerSocket control = listen(new ServerSocket(CONTROL_PORT, 8, local));
        final ServerSocket data = listen(new ServerSocket(DATA_PORT, 8, local));
        final ServerSocket video = listen(new ServerSocket(VIDEO_PORT, 8, local));
        final DatagramSocket udp = new DatagramSocket(WIFI_PORT, local);
        open.add(udp);
        accept(control, new Handler() {
            public void handle(Socket s) throws IOException {
                serveControl(s);
            }
        });
        accept(data, new Handler() {
            public void handle(Socket s) {
                dataSocket = s;
            }
        });
        accept(video, new Handler() {
            public void handle(Socket s) throws IOException {
                serveVideo(s);
            }
        });
        thread(new Runnable() {
            public void run() {
                serveWifi(udp);
            }
        });
        return this;
    }

    public void stop() {
        for (Object o : open) {
            try {
                ((java.io.Closeable) o).close();
            } catch (IOException ignored) {
            }
        }
        open.clear();
    }

    // ---- what the device has seen and keeps, for tests ----

    /** Every command frame received on the control port, in order. */
    public List<byte[]> received() {
        return new ArrayList<>(received);
    }

    public boolean receivedCommand(int cmd) {
        for (byte[] frame : received) {
            if ((frame[0] & 0xff) == cmd) return true;
        }
        return false;
    }

    public synchronized Integer setting(int setCmd) {
        return settings.get(setCmd);
    }

    public synchronized int cameraParam(int index) {
        return cameraParams[index];
    }

    public synchronized int exposureParam(int sub) {
        return exposureParams[sub];
    }

    public synchronized int focusLength(int lens) {
        return focusLength[lens];
    }

    public synchronized int[] focusPoint() {
        return focusPoint.clone();
    }

    /** How many firmware bytes arrived on the data channel, and whether their checksum matched the announced one. */
    public synchronized int firmwareReceived() {
        return firmwareReceived;
    }

    public synchronized boolean firmwareChecked() {
        return firmwareChecked;
    }

    /** The next firmware image loses its first bytes on the way (they arrive as zeros). */
    public synchronized void loseFirmwareBytes(int count) {
        bytesToLose = count;
    }

    public synchronized String wifiPassword() {
        return wifiPassword;
    }

    public int framesSent() {
        return framesSent;
    }

    /** Each next video frame breaks off after the given number of its bytes, and the camera closes that connection. */
    public void cutVideo(Integer... bytesThrough) {
        videoCuts.addAll(Arrays.asList(bytesThrough));
    }

    /** The device answers the next such command with a failure (state 0). */
    public void refuse(int cmd) {
        refused.add(cmd);
    }

    // ---- control channel ----

    private void serveControl(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        byte[] frame = new byte[FRAME];
        while (true) {
            in.readFully(frame);
            byte[] request = frame.clone();
            received.add(request);
            byte[] answer = answer(request);
            synchronized (out) {
                out.write(answer);
                out.flush();
            }
            sendPhoto();
        }
    }

    synchronized byte[] answer(byte[] request) {
        int cmd = request[0] & 0xff;
        int p0 = request[1] & 0xff;
        int p1 = request[2] & 0xff;
        ByteBuffer req = ByteBuffer.wrap(request);
        ByteBuffer ack = ByteBuffer.allocate(FRAME);
        ack.put(0, (byte) (cmd + 1));
        if (refused.remove((Integer) cmd)) {
            return ack.array();
        }
        ack.put(3, (byte) 1);
        switch (cmd) {
            case GET_DEVICEINFO:
                byte[] name = firmware.getBytes(StandardCharsets.UTF_8);
                ack.position(4);
                ack.put(name, 0, Math.min(name.length, 20));
                ack.putInt(24, 1);                        // evf
                ack.putInt(28, 30);                       // power-off minutes
                ack.put(33, (byte) cameraParams[10]);     // bundle id
                ack.put(65, (byte) 1);                    // lens on line
                ack.putInt(72, dataSocket != null ? 1 : 0);
                ack.put(77, (byte) 110);                  // hardware version
                break;
            case GET_LENS_PARAMS:
                ack.put(4, (byte) cameraParams[7]);       // exposure mode
                ack.put(5, (byte) setting(SET_LENS_FOCUS_PARAM, 1));
                ack.put(6, (byte) setting(SET_LENS_FOCUS_PARAM, 1));
                ack.put(7, (byte) productId);
                int[] values = {exposureParams[1], exposureParams[0], exposureParams[3], exposureParams[2],
                        settings.get(SET_EXPOSURE_PARAM), settings.get(SET_IRIS_PARAM), 0, 10,
                        cameraParams[0], cameraParams[1], cameraParams[2], cameraParams[4],
                        cameraParams[5], cameraParams[6]};
                for (int i = 0; i < values.length; i++) {
                    ack.putShort(8 + 2 * i, (short) values[i]);
                }
                ack.put(60, (byte) cameraParams[9]);      // colour temperature, hundreds of K
                break;
            case SET_UPLOAD_FIRMWARE:   // length and checksum as little-endian words in paramn[0], paramn[1]
                ByteBuffer announced = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
                receiveFirmware(announced.getInt(4), announced.getInt(8));
                break;
            case GET_UPLOAD_STATE:      // the state goes in byte 3
                if (uploadStep < uploadSteps.length) {
                    uploadState = uploadSteps[uploadStep++];
                }
                ack.put(3, (byte) uploadState);
                break;
            case SET_SNAPSHOT:
                try {
                    photo = jpeg(draw(framesSent));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                ack.putInt(4, photo.length);
                break;
            case SET_CAMERA_FOCUS_LENGTH:               // p0: 1 wide, 2 thin; p1: 2 farther, 1 nearer
                int step = Math.max(0, Math.min(FOCUS_STEPS, focusLength[p0] + (p1 == 2 ? 1 : -1)));
                focusLength[p0] = step;
                ack.put(1, (byte) (step == FOCUS_STEPS ? FARTHEST : step == 0 ? NEAREST : 0));
                break;
            case SET_FOCUS_POINT:
                focusPoint = new int[]{req.getInt(4), req.getInt(8)};
                break;
            case SET_CAMERA_PARAMS:
                int value = req.getInt(4);
                if (p0 == PARAM_EXPOSURE) {
                    exposureParams[p1] = value;
                } else if (p0 == PARAM_RESET_WIFI_PWD) {
                    wifiPassword = "";
                } else {
                    cameraParams[p0] = value;
                }
                break;
            case GET_CAMERA_PARAMS:
                ack.putInt(4, cameraParams[p0]);
                break;
            default:
                Integer set = setFor(cmd);
                if (set != null) {
                    ack.put(1, (byte) setting(set, 0));
                } else {
                    settings.put(cmd, p0);
                    ack.put(1, (byte) p0);
                }
        }
        return ack.array();
    }

    /** The photo just taken goes out on the data channel once its answer is sent. */
    private void sendPhoto() throws IOException {
        byte[] jpg;
        synchronized (this) {
            jpg = photo;
            photo = null;
        }
        if (jpg != null && dataSocket != null) {
            OutputStream data = dataSocket.getOutputStream();
            data.write(jpg);
            data.flush();
        }
    }

    /** Reads the announced firmware from the data channel and checks it the way the app sums it. */
    private void receiveFirmware(final int length, final int checksum) {
        uploadState = TRANSMITTING;
        uploadSteps = new int[0];
        firmwareReceived = 0;
        firmwareChecked = false;
        final Socket data = dataSocket;
        final int lose = bytesToLose;
        bytesToLose = 0;
        thread(new Runnable() {
            public void run() {
                try {
                    byte[] image = new byte[length];
                    new DataInputStream(data.getInputStream()).readFully(image);
                    java.util.Arrays.fill(image, 0, Math.min(lose, length), (byte) 0);
                    ByteBuffer words = ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN);
                    int sum = 0;
                    while (words.remaining() >= 4) {
                        sum += words.getInt();
                    }
                    synchronized (CameraDevice.this) {
                        firmwareReceived = length;
                        firmwareChecked = sum == checksum;
                        uploadSteps = firmwareChecked ? CHECKED : CHECK_FAILED;
                        uploadStep = 0;
                    }
                } catch (IOException | NullPointerException e) {
                    synchronized (CameraDevice.this) {
                        uploadState = TRANSMIT_FAILED;
                    }
                }
            }
        });
    }

    private static Integer setFor(int get) {
        for (int[] pair : GET_SET) {
            if (pair[0] == get) return pair[1];
        }
        return null;
    }

    private int setting(int cmd, int otherwise) {
        Integer v = settings.get(cmd);
        return v == null ? otherwise : v;
    }

    // ---- video ----

    private void serveVideo(final Socket s) throws IOException {
        InputStream in = s.getInputStream();
        byte[] buf = new byte[64];
        Thread streaming = null;
        int n;
        while ((n = in.read(buf)) > 0) {
            String command = new String(buf, 0, n, StandardCharsets.US_ASCII).trim();
            if (command.startsWith("start") && streaming == null) {
                streaming = thread(new Runnable() {
                    public void run() {
                        stream(s);
                    }
                });
            } else if (command.equals("stop") || command.equals("END")) {
                break;
            }
        }
        s.close();
    }

    private void stream(Socket s) {
        try {
            OutputStream out = s.getOutputStream();
            long start = System.nanoTime();
            for (int i = 0; !s.isClosed(); i++) {
                byte[] jpg = jpeg(draw(i));
                byte[] pcm = tone(i);
                ByteBuffer frame = ByteBuffer.allocate(4 + 8 + jpg.length + 4 + pcm.length);
                frame.putInt(8 + jpg.length + 4 + pcm.length).putInt(i).putInt(jpg.length).put(jpg);
                frame.order(ByteOrder.LITTLE_ENDIAN).putInt(pcm.length).put(pcm);
                Integer cut = videoCuts.poll();
                if (cut != null) {
                    out.write(frame.array(), 0, cut);
                    out.flush();
                    s.close();
                    return;
                }
                out.write(frame.array());
                out.flush();
                framesSent++;
                long next = start + (i + 1) * 1_000_000_000L / FPS;
                Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
            }
        } catch (IOException | InterruptedException ignored) {
            // the app closed the stream
        }
    }

    /** The picture the camera sees: a colour field that shifts with time and a moving bar. */
    public static BufferedImage draw(int frameNumber) {
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((frameNumber % 200) / 200f, 0.6f, 0.8f)));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(Color.WHITE);
        g.fillRect((frameNumber * 12) % WIDTH, HEIGHT / 3, 80, HEIGHT / 3);
        g.dispose();
        return img;
    }

    public static byte[] jpeg(BufferedImage img) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", bytes);
        return bytes.toByteArray();
    }

    /** One frame's worth of a 440 Hz tone, 16-bit mono little-endian. */
    static byte[] tone(int frameNumber) {
        int samples = SAMPLE_RATE / FPS;
        ByteBuffer pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            double t = (double) (frameNumber * samples + i) / SAMPLE_RATE;
            pcm.putShort((short) (Math.sin(2 * Math.PI * 440 * t) * 8000));
        }
        return pcm.array();
    }

    // ---- Wi-Fi password (UDP) ----

    private void serveWifi(DatagramSocket udp) {
        byte[] buf = new byte[512];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                udp.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                String reply = "RESPONSE-SETAP:FAIL";
                if (request.startsWith("REQUEST-SETAP:")) {
                    Map<String, String> fields = new HashMap<>();
                    for (String field : request.substring("REQUEST-SETAP:".length()).split(",")) {
                        int eq = field.indexOf('=');
                        if (eq > 0) fields.put(field.substring(0, eq), field.substring(eq + 1));
                    }
                    synchronized (this) {
                        wifiSsid = fields.containsKey("SSID") ? fields.get("SSID") : wifiSsid;
                        wifiPassword = fields.containsKey("PASSWORD") ? fields.get("PASSWORD") : "";
                    }
                    reply = "RESPONSE-SETAP:OK,SSID=" + wifiSsid;
                }
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---- plumbing ----

    private interface Handler {
        void handle(Socket s) throws IOException;
    }

    private ServerSocket listen(ServerSocket server) {
        open.add(server);
        return server;
    }

    private void accept(final ServerSocket server, final Handler handler) {
        thread(new Runnable() {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket s = server.accept();
                        open.add(s);
                        thread(new Runnable() {
                            public void run() {
                                try {
                                    handler.handle(s);
                                } catch (IOException ignored) {
                                    // the app went away
                                }
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
    }

    private static Thread thread(Runnable r) {
        Thread t = new Thread(r, "camera-stand-in");
        t.setDaemon(true);
        t.start();
        return t;
    }
}
