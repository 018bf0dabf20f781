/*
 * Talks to a Wi-Fi card reader reached at the network's DHCP gateway. A background thread listens
 * for UDP beacons on port 9889 to keep linkState and deviceAvailable up to date, and a Timer
 * reports the device unplugged after repeated silent ticks. getLormeZaKsn and startLormeZa load a
 * six-byte request into mBuffer and start a thread that sends a UDP string to the gateway every
 * 800 ms. They also run getSwipeOrKsn, which sends the request over TCP port 9888 and reassembles
 * one reply frame for RxdataProcess to parse. Listener callbacks run only from wifiHandler
 * messages, and state, KSN and the loop flags are shared across these threads.
 */
package com.fenvetix.wificat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("HandlerLeak")
public class LormeZaController {

    /**
     * A new request starts only from STATE_IDLE. startLormeZa moves to WAITING_FOR_DEVICE, and
     * RxdataProcess and the command handlers move through RECORDING and DECODING. The terminal
     * replies and stopLormeZa return the state to IDLE.
     */
    public enum LormeZaControllerState {
        STATE_IDLE,
        STATE_WAITING_FOR_DEVICE,
        STATE_RECORDING,
        STATE_DECODING,
    }

    /**
     * handleMessage turns message 10 into DECODE_SWIPE_FAIL and message 11 into
     * DECODE_UNKNOWN_ERROR.
     */
    public enum DecodeResult {
        DECODE_SWIPE_FAIL,             		// 刷卡失败
        DECODE_CRC_ERROR,                   // CRC错误
        DECODE_COMM_ERROR,                  // 通信错误
        DECODE_UNKNOWN_ERROR,               // 其它错误
    }

    /**
     * Each callback is invoked from wifiHandler.handleMessage and is chosen by a message code, for
     * example 0 for plugged, 1 for unplugged and 9 for decode completed. Callbacks therefore run
     * on the thread that owns the handler's Looper, not on the network threads.
     */
    public interface LormeZaStateChangedListener {

        /**
         * 设备插入事件
         */
        public void onDevicePlugged();

        /**
         * 设备拔出事件
         */
        public void onDeviceUnplugged();

        /**
         * 经过startCSwiper启动，等待设备
         */
        public void onWaitingForDevice();

        /**
         * 未检测到CSwiper设备
         */
        public void onNoDeviceDetected();

        /**
         * SDK等待开始刷卡的计时开始
         */
        public void onWaitingForCardSwipe();

        /**
         * SDK检测到刷卡动作并开始解码
         */
        public void onCardSwipeDetected();

        /**
         * 与CSwiper设备交互中断
         */
        public void onInterrupted();

        /**
         * 30秒计时超时
         */
        public void onTimeout();

        /**
         * 刷卡失败:磁道格式不对或CRC错误或通信错误
         */
        public void onDecodeError(DecodeResult decodeResult);

        /**
         * 发生错误
         */
        public void onError(int code, String errorMessage);

        /**
         * 开始解码
         */
        public void onDecodingStart();

        /**
         * 解码完成
         * @param formatID 数据格式
         * @param ksn key serial number
         * @param encTracks 	加密的磁道数据
         * @param track1Length 			加密前明文磁道一的长度
         * @param track2Length 			加密前明文磁道二的长度
         * @param track3Length 			加密前明文磁道三的长度
         * @param randomNumber 		刷卡时获取随机数
         * @param maskedPAN 		明文卡号,规则 前六后四
         * @param expiryDate 		卡片有效期
         * @param cardHolderName 	持卡人姓名
         */
        public void onDecodeCompleted(String formatID, String ksn, String encTracks, int track1Length, int track2Length,
                                      int track3Length, String randomNumber, String maskedPAN, String expiryDate,
                                      String cardHolderName);
    }
    /**
     * Set once in the constructor and called by handleMessage without a null check, so a listener
     * must be supplied.
     */
    private LormeZaStateChangedListener listener = null;

    private Context context;
    private WifiManager mwifiManager;
    /**
     * Started by the constructor; its linkState and deviceAvailable flags gate startLormeZa,
     * getLormeZaKsn and isDevicePresent.
     */
    private wifiStateThread stateThread;

    /**
     * Written by the caller's thread, the worker thread running getSwipeOrKsn, and the Timer
     * thread through stopLormeZa.
     */
    private LormeZaControllerState state = LormeZaControllerState.STATE_IDLE;

    /**
     * Field initializers, including wifiHandler, run before this body. The beacon thread then
     * binds UDP port 9889 and keeps it until deleteLormeZa closes the socket.
     */
    public LormeZaController(Context context, LormeZaStateChangedListener listener) {
        this.context = context;
        this.listener = listener;
        mwifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        stateThread = new wifiStateThread();

        stateThread.start();
    }

    /**
     * volatile because getLormeZaKsn spins on this field while the getSwipeOrKsn worker thread
     * publishes a 0x0300 reply into it.
     */
    private volatile String KSN = null;
    /**
     * The fields from here down to track3Length are filled by Command_0A00 on the worker thread
     * and read when message 9 builds onDecodeCompleted.
     */
    private String maskedPan = null;
    private String random = null;
    private String enCode = null;
    private String expiryDate = null;
    private int track1Length = 0;
    private int track2Length = 0;
    private int track3Length = 0;

    //异或校验协议请求数据
    private byte[] mBuffer = new byte[6];
    //服务器的ip
    private String gateWay;
    //发送UDP广播使用
    private boolean sendFlag;
    /**
     * Shared by every UDP sender thread; each new sender replaces both fields.
     */
    private DatagramPacket dataPack = null;
    private DatagramSocket sendSocket = null;

    //Socket连接
    private Socket mSocketClient = null;
    private InputStream mInputStream = null;
    private OutputStream mOutputStream = null;
    // 定义缓冲区和指针
    private final int MAX_RXD_LEN = 256;
    /**
     * Ring buffer of received frame bytes. w_Rx_Data wraps modulo 256 as bytes are stored;
     * RxdataProcess reads from r_Rx_Data and resets both indexes to 0 after it accepts a frame.
     */
    private byte Rx_Data[] = new byte[MAX_RXD_LEN];
    private int w_Rx_Data = 0;
    private int r_Rx_Data = 0;
    /**
     * Command code of the last frame RxdataProcess accepted. getSwipeOrKsn reads it right after
     * parsing to decide which event to post.
     */
    private int Command = 0;

    /**
     * Keeps the receive loop in getSwipeOrKsn running. The beacon thread also reads it to decide
     * whether a "-1" beacon still counts as available.
     */
    private boolean socketState = false;

    /**
     * Blocking request and reply for one command. The caller must first fill bytes 0–4 of mBuffer
     * and zero byte 5. It runs on a worker thread started by startLormeZa or getLormeZaKsn and
     * returns once one frame has been handled or the streams fail.
     */
    public void getSwipeOrKsn(){
        //获取网关地址
        gateWay = Formatter.formatIpAddress(mwifiManager.getDhcpInfo().gateway);
        //连接Socket
        String urlString = gateWay + ":9888";
        // The gateway and port are joined, then split again at the first colon, so sip is the
        // dotted gateway address and port is 9888.
        String sip = urlString.substring(0, urlString.indexOf(":"));
        Log.d("koalsc", "sip" + sip);
        int port = Integer.parseInt(urlString.substring(urlString.indexOf(":") + 1));
        Log.d("koalsc", "port" + port);
        try {
            mSocketClient = new Socket(sip, port);
            mSocketClient.setSoTimeout(1500);
            mOutputStream = mSocketClient.getOutputStream();
            mInputStream = mSocketClient.getInputStream();
            // If connecting fails, socketState keeps its previous value, so the receive loop below
            // is normally skipped.
            socketState = true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("koalsc", "socket连接失败了.");
            state = LormeZaControllerState.STATE_IDLE;
            sendFlag = false;
        }
        //发送数据
        byte bCheck = 0x00;
        // XORs all six bytes, including the last slot, which the callers set to zero, so byte 5
        // ends up as the XOR of bytes 0–4. For the KSN request AA 02 03 00 0F: AA^02=A8, ^03=AB,
        // ^00=AB, ^0F=A4, so byte 5 becomes 0xA4. For the swipe request the same steps give 0xAD.
        for (int i = 0; i < mBuffer.length; i++) {
            bCheck ^= mBuffer[i];
        }
        mBuffer[(mBuffer.length - 1)] = bCheck;
        if (mOutputStream != null) {
            try {
                mOutputStream.write(mBuffer);
                mOutputStream.flush();
            } catch (IOException e) {
                // Message 7 reaches the listener as onInterrupted.
                wifiHandler.sendEmptyMessage(7);
                e.printStackTrace();
            }
        } else {
            Log.d("koalsc", "数据发送失败，Socket没有连接");
        }
        //接收socket数据
        byte[] TempBuf = new byte[MAX_RXD_LEN];
        // Frames are head, length byte, that many body bytes, tail and check byte, so a frame is 4
        // bytes longer than its length byte. pkglentemp is taken from byte 1 of the first chunk
        // only, while RxdCnt is still 0.
        int RxdCnt = 0;
        int pkglentemp = 0;
        int totalcount = 0;
        // read() is called only when available() reports bytes. The loop ends when this method,
        // stopLormeZa or deleteLormeZa clears socketState, or when an IOException is thrown.
        while (socketState) {
            try {
                if (mInputStream != null) {
                    int bytesRead = 0;
                    if (mInputStream.available() > 0) {
                        byte[] data = new byte[64];
                        bytesRead = mInputStream.read(data);
                        if (RxdCnt == 0) {
                            pkglentemp = (data[1] & 0xff);
                        }
                        // A length byte above 252 cannot fit in the 256-byte buffer, so the
                        // counters are reset and this chunk is dropped.
                        if (pkglentemp + 4 > MAX_RXD_LEN) {
                            RxdCnt = 0;
                            totalcount = 0;
                            continue;
                        }
                        totalcount += bytesRead;
                        for (int i = 0; i < bytesRead; i++) {
                            // Each chunk is placed after the earlier ones. If a first read returns
                            // 64 bytes, totalcount is 64 and they fill positions 0–63; a second
                            // read of 20 bytes makes totalcount 84 and fills positions 64–83.
                            int pos = (totalcount - bytesRead) + i;
                            if (pos >= MAX_RXD_LEN) {
                                break;
                            }
                            TempBuf[pos] = data[i];
                        }
                        // The frame is complete once enough bytes have arrived. For a length byte
                        // of 0x10, that is 16+4 = 20 bytes.
                        if (totalcount >= pkglentemp + 4) {
                            if (bytesRead > 0) {
                                int pkglen = pkglentemp + 4;
                                // Copies exactly one frame into the ring, wrapping the write index
                                // at 256. Any bytes read beyond the frame stay only in TempBuf.
                                for (int i = 0; i < pkglen; i++) {
                                    Rx_Data[(w_Rx_Data++)] = TempBuf[i];
                                    w_Rx_Data %= MAX_RXD_LEN;
                                }
                                Log.d("koalsc", "w_Rx_Data = " + w_Rx_Data);
                                String sMsg = null;
                                // A non-null result is appended to smsg. A null result means no
                                // frame was found, and smsg is reset.
                                sMsg = RxdataProcess();
                                if (sMsg != null) {
                                    smsg += sMsg;
                                } else {
                                    smsg = "";
                                }
                                // smsg is only ever assigned "" or appended to, so it is never
                                // null here. This block therefore runs after each complete frame
                                // and ends the connection.
                                if (smsg != null) {
                                    String newKsn = null;
                                    // For a KSN reply, the parsed payload hex becomes the new KSN.
                                    // It is held in newKsn and published only after the streams
                                    // are closed.
                                    if (Command == 0x0300) {
                                        //刷UIDSN
                                        if (!"".equals(KSN) && KSN != null) {
                                            KSN = "";
                                        }
                                        newKsn = smsg;
                                        smsg = "";
                                    }
                                    // Message 9 reads the card fields that Command_0A00 has just
                                    // stored.
                                    if (Command == 0x0A00) {
                                        //刷卡成功
                                        wifiHandler.sendEmptyMessage(9);
                                        smsg = "";
                                        state = LormeZaControllerState.STATE_IDLE;
                                    }
                                    if (Command == 0x0A02) {
                                        //刷卡超时
                                        wifiHandler.sendEmptyMessage(8);
                                        smsg = "";
                                        state = LormeZaControllerState.STATE_IDLE;
                                    }
                                    if (Command == 0x0A03) {
                                        //刷卡错误
                                        wifiHandler.sendEmptyMessage(10);
                                        smsg = "";
                                        state = LormeZaControllerState.STATE_IDLE;
                                    }
                                    if (Command == 0x0B00) {
                                        //退出刷卡
                                        smsg = "";
                                        state = LormeZaControllerState.STATE_IDLE;
                                    }
                                    if (Command ==  0x0B01) {
                                        smsg = "";
                                        state = LormeZaControllerState.STATE_IDLE;

                                    }
                                    // One request per connection. Closing a socket stream also
                                    // closes the socket, and clearing sendFlag stops the UDP
                                    // sender thread.
                                    socketState = false;
                                    mInputStream.close();
                                    mOutputStream.close();
                                    sendFlag = false;
                                    // KSN is published last, so when getLormeZaKsn sees a non-null
                                    // value, this exchange has already finished.
                                    if (newKsn != null) {
                                        KSN = newKsn;
                                    }
                                }
                            }
                        } else {
                            // A partial frame only raises RxdCnt, so the next chunk is not read as
                            // a new length byte.
                            RxdCnt++;
                            continue;
                        }
                    }
                } else {
                    Log.d("koalsc", "接收不了数据，Socket是关闭的");
                }
            } catch (IOException e) {
                e.printStackTrace();
                socketState = false;
            }
        }
    }

    /**
     * Cleared by the first getLormeZaKsn call, so only that first call sleeps 1200 ms before
     * sending.
     */
    boolean ksnFlag = true;

    /**
     * Called on the caller's thread. If no KSN is known yet, it first blocks in getLormeZaKsn for
     * up to about 2.7 s. With no link it posts 3 (onNoDeviceDetected); with a busy device it posts
     * 12 (onError -4); if state is not IDLE it throws.
     */
    public void startLormeZa(){
        if (KSN == null) {
            KSN = getLormeZaKsn();
        }
        if (stateThread.linkState) {
            if (stateThread.deviceAvailable) {
                if (state == LormeZaControllerState.STATE_IDLE) {
                    state = LormeZaControllerState.STATE_WAITING_FOR_DEVICE;
                    wifiHandler.sendEmptyMessage(2);
                    // Request frame AA 02 0A 00 0F with a zero check slot. Bytes 2 and 3 carry the
                    // same 0A 00 pair that RxdataProcess reads as a reply's command code.
                    mBuffer[0] = (byte) 0xAA;
                    mBuffer[1] = 0x02;
                    mBuffer[2] = 0x0A;
                    mBuffer[3] = 0x00;
                    mBuffer[4] = 0x0F;
                    mBuffer[5] = 0x00;
                    //发送UDP广播
                    Thread sendThread = new Thread() {
                        @Override
                        public void run() {
                            sendFlag = true;
                            DatagramSocket socket = null;
                            try {
                                // The local reference lets finally close this thread's own socket
                                // even if another sender has replaced the sendSocket field.
                                socket = sendSocket = new DatagramSocket();
                                dataPack = new DatagramPacket("LKL_IDT_MOFi-3".getBytes(), "LKL_IDT_MOFi-3".getBytes().length, InetAddress.getByName(gateWay), 9889);
                                while (sendFlag) {
                                    try {
                                        // Sleeps before each send, so the first packet goes out
                                        // after 800 ms.
                                        sleep(800);
                                        sendSocket.send(dataPack);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            } finally {
                                if (socket != null) {
                                    socket.close();
                                }
                            }
                        }
                    };
                    sendThread.start();
                    //获取刷卡数据
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getSwipeOrKsn();
                        }
                    }).start();
                    // Posted at once, before any reply arrives.
                    wifiHandler.sendEmptyMessage(4);
                } else {
                    throw new IllegalStateException(
                            "设备状态非空闲"
                    );
                }
            } else {
                wifiHandler.sendEmptyMessage(12);
                Log.d("koalsc", "设备被占用");
            }
        } else {
            wifiHandler.sendEmptyMessage(3);
            state = LormeZaControllerState.STATE_IDLE;
        }
    }

    /**
     * Returns the device's KSN as hex, "" when the device is busy, or null when there is no link
     * or the wait times out. It blocks the calling thread and clears KSN first, so a stale value
     * is never returned.
     */
    public String getLormeZaKsn() {
        KSN = null;
        if (ksnFlag) {
            //第一次启动程序需要延迟时间
            try {
                ksnFlag = false;
                Thread.sleep(1200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        if (stateThread.linkState) {
            if (stateThread.deviceAvailable) {
                if (state == LormeZaControllerState.STATE_IDLE) {
                    // Request frame AA 02 03 00 0F. Its reply has command code 0x0300, which
                    // getSwipeOrKsn turns into KSN.
                    mBuffer[0] = (byte) 0xAA;
                    mBuffer[1] = 0x02;
                    mBuffer[2] = 0x03;
                    mBuffer[3] = 0x00;
                    mBuffer[4] = 0x0F;
                    mBuffer[5] = 0x00;
                    // Refreshed here so the sender thread targets the current gateway.
                    gateWay = Formatter.formatIpAddress(mwifiManager.getDhcpInfo().gateway);
                    Thread sendThread = new Thread() {
                        @Override
                        public void run() {
                            sendFlag = true;
                            DatagramSocket socket = null;
                            try {
                                socket = sendSocket = new DatagramSocket();
                                dataPack = new DatagramPacket("LKL_IDT_MOFi-3".getBytes(), "LKL_IDT_MOFi-3".getBytes().length, InetAddress.getByName(gateWay), 9889);
                                while (sendFlag) {
                                    try {
                                        sleep(800);
                                        sendSocket.send(dataPack);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            } finally {
                                if (socket != null) {
                                    socket.close();
                                }
                            }
                        }
                    };
                    sendThread.start();
                    //获取刷卡数据
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getSwipeOrKsn();
                        }
                    }).start();

                } else {
                    Log.d("koalsc", "设备非空闲！");
                }
                // KSN was nulled at entry, so this normally waits for the worker thread to publish
                // it. If more than 1500 ms pass, it posts 13 (onError -3) and falls through to
                // return null.
                if (KSN == null) {
                    long TimeNow = System.currentTimeMillis();
                    while (KSN == null) {
                        long TimeInterval = System.currentTimeMillis() - TimeNow;
                        if (TimeInterval > 1500) {
                            Log.d("koalsc", "获取KSN超时！");
                            wifiHandler.sendEmptyMessage(13);
                            break;
                        }
                    }
                } else {
                    state = LormeZaControllerState.STATE_IDLE;
                    return KSN;
                }
            } else {
                wifiHandler.sendEmptyMessage(12);
                Log.d("koalsc", "设备被占用！");
                return "";
            }
        } else {
            Log.d("koalsc", "设备没有连接！");
            wifiHandler.sendEmptyMessage(3);
            state = LormeZaControllerState.STATE_IDLE;
            KSN = null;
        }
        return KSN;
    }

    /**
     * Ends both the UDP sender and the receive loop. It posts 7 (onInterrupted) only if a request
     * was waiting or decoding, then forces IDLE. The beacon Timer also calls it when the device
     * goes silent. Exceptions are logged, not thrown.
     */
    public void stopLormeZa() {
        try {
            socketState = false;
            sendFlag = false;
            socketState = false;
            if (mInputStream != null && mOutputStream != null) {
                mInputStream.close();
                mOutputStream.close();
            }
            sendFlag = false;
            if (mInputStream != null && mOutputStream != null) {
                mInputStream.close();
                mOutputStream.close();
            }
            if (state == LormeZaControllerState.STATE_DECODING) {
                wifiHandler.sendEmptyMessage(7);
            }
            if (state == LormeZaControllerState.STATE_WAITING_FOR_DEVICE) {
                wifiHandler.sendEmptyMessage(7);
            }
            state = LormeZaControllerState.STATE_IDLE;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the beacon thread's receive loop running; only deleteLormeZa clears it.
     */
    private boolean udpIsConnect = true;

    /**
     * Teardown. Once receive() throws on the closed socket, the beacon thread's finally block
     * cancels its Timer and releases the multicast lock.
     */
    public void deleteLormeZa() {
        udpIsConnect = false;
        // the beacon listener waits in receive(): closing its socket ends it and frees the port
        DatagramSocket beaconSocket = stateThread.datagramSocket;
        if (beaconSocket != null) {
            beaconSocket.close();
        }
        socketState = false;
        if (mInputStream != null && mOutputStream != null) {
            try {
                mInputStream.close();
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs the controller, so
     * construction must happen on a Looper thread such as the main thread. Codes without a case,
     * such as 6, are ignored.
     */
    @SuppressWarnings("static-access")
    Handler wifiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    listener.onDevicePlugged();
                    break;
                case 1:
                    listener.onDeviceUnplugged();
                    break;
                case 2:
                    listener.onWaitingForDevice();
                    break;
                case 3:
                    listener.onNoDeviceDetected();
                    break;
                case 4:
                    listener.onWaitingForCardSwipe();
                    break;
                case 5:
                    listener.onDecodingStart();
                    break;
                case 7:
                    listener.onInterrupted();
                    break;
                case 8:
                    listener.onTimeout();
                    break;
                case 9:
                    // formatID and the cardholder name are fixed strings. The other arguments are
                    // the fields Command_0A00 stored before message 9 was posted.
                    listener.onDecodeCompleted("formatID", KSN, enCode, track1Length, track2Length, track3Length, random, maskedPan, expiryDate, "持卡人姓名");//需要再添加姓名
                    break;
                case 10:
                    listener.onDecodeError(DecodeResult.DECODE_SWIPE_FAIL);
                    break;
                case 11:
                    listener.onDecodeError(DecodeResult.DECODE_UNKNOWN_ERROR);
                    break;
                case 12:
                    listener.onError(-4, "设备被占用");
                    break;
                case 13:
                    listener.onError(-3, "ERROR_FAIL_TO_GET_KSN");
                    break;
                case 14:
                    listener.onCardSwipeDetected();
                    break;
            }
        }

    };

    public LormeZaControllerState getLormeZaState() {
        return state;
    }

    /**
     * Receives 14-byte beacons on port 9889. icount counts Timer ticks since the last datagram.
     * changeState makes the plugged event fire once per connection, and stopLine makes the
     * unplugged event fire once per silence.
     */
    class wifiStateThread extends Thread {
        boolean deviceAvailable = false;
        String strReciveString = "";
        String UDPReceive = "";
        DatagramSocket datagramSocket;
        DatagramPacket datagramPacket;
        int icount = 0;
        boolean changeState = true;
        boolean linkState = false;
        boolean stopLine = true;
        int port = 9889;

        public void run() {
            // A WifiManager multicast lock, held while listening, lets the app receive broadcast
            // and multicast datagrams.
            lock = mwifiManager.createMulticastLock("LKL_IDT_MOFI");
            lock.acquire();
            // Each beacon string compared below is 14 characters, and new String(getData())
            // decodes the whole buffer, so only exactly matching 14-byte payloads count.
            byte[] bt = new byte[14];
            Timer timer = null;
            try {
                datagramSocket = new DatagramSocket(port);
                datagramPacket = new DatagramPacket(bt, bt.length);
                timer = new Timer();
                // strReciveString is "" while receive() is waiting. The first tick comes at 500 ms
                // and then every 1200 ms. Each silent tick raises icount from 0 to 5; the sixth
                // silent tick, about 7 s after the last datagram, sees icount > 4, posts 1, clears
                // linkState and calls stopLormeZa.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (strReciveString.equalsIgnoreCase("")) {
                            if (icount > 4) {
                                if (stopLine) {
                                    wifiHandler.sendEmptyMessage(1);
                                    changeState = true;
                                    linkState = false;
                                    stopLine = false;
                                    Log.d("koalsc", "断开了..0=" + icount);
                                    stopLormeZa();
                                    lock.release();
                                    lock.acquire();
                                }
                            } else {
                                icount++;
                                stopLine = true;
                                Log.d("koalsc", "1=..." + icount);
                            }
                        }
                    }
                }, 500, 1200);
                while (udpIsConnect) {
                    strReciveString = "";
                    datagramSocket.receive(datagramPacket);
                    UDPReceive = new String(datagramPacket.getData());
                    // Any datagram, even one that does not match, resets the silence counter.
                    icount = 0;
                    strReciveString = UDPReceive;
                    if (!("LKL_IDT_MOFi-0".equals(UDPReceive) || "LKL_IDT_MOFi-1".equals(UDPReceive))) {
                        continue;
                    } else {
                        if (changeState) {
                            wifiHandler.sendEmptyMessage(0);
                            changeState = false;
                            Log.d("koalsc", "通知监听器设备连接了....");
                        }
                        linkState = true;
                    }
                    // A "-0" beacon always marks the device available. A "-1" beacon does so only
                    // while this controller's own receive loop is running.
                    if ("LKL_IDT_MOFi-0".equals(UDPReceive)) {
                        deviceAvailable = true;
                    }
                    if ("LKL_IDT_MOFi-1".equals(UDPReceive)) {
                        if (socketState) {
                            deviceAvailable = true;
                        } else {
                            deviceAvailable = false;
                        }
                    }
                }
                // Reached only when udpIsConnect turns false between datagrams. A closed socket
                // throws instead, and the finally block does the cleanup.
                datagramSocket.close();
                datagramSocket = null;
                lock.release();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (timer != null) {
                    timer.cancel();
                }
                if (lock.isHeld()) {
                    lock.release();
                }
            }

        }
    }

    /**
     * True only when linked and available. A linked but busy device also posts 12 (onError -4) as
     * a side effect.
     */
    public boolean isDevicePresent() {
        if (stateThread.linkState) {
            if (stateThread.deviceAvailable) {

                return true;
            } else {
                wifiHandler.sendEmptyMessage(12);
                Log.d("koalsc", "设备被占用");
            }
        }
        return false;
    }

    /**
     * isDevicePresent is evaluated twice, so a linked but busy device posts 12 twice along with 1.
     * The returned value comes from the second check.
     */
    @SuppressWarnings("static-access")
    public boolean detectDeviceChange() {
        if (isDevicePresent()) {
            wifiHandler.sendEmptyMessage(0);
        } else {
            wifiHandler.sendEmptyMessage(1);
        }
        return isDevicePresent();
    }

    /**
     * Holds the text parsed from the current reply; getSwipeOrKsn resets it to "" after each
     * handled frame.
     */
    private String smsg = "";

    android.net.wifi.WifiManager.MulticastLock lock = null;

    private final String TAG = "koalsc";

    /**
     * Parses one frame from the ring and returns its text (KSN hex for 0x0300). It returns null
     * when no frame is found, and sets Command only when one is found. First it counts stored
     * bytes by stepping from r_Rx_Data to w_Rx_Data; with r=0 and w=20, total is 20.
     */
    public String RxdataProcess() {
        int i, len = 0, total;
        int tmpdata = r_Rx_Data;
        int tmpdata2 = 0;
        int pkglen = 0;
        int datacomplete = 0;
        while (tmpdata != w_Rx_Data) {
            tmpdata++;
            tmpdata %= MAX_RXD_LEN;
            tmpdata2++;
        }
        tmpdata = tmpdata2;
        if (tmpdata != 0) {
            total = tmpdata;
        } else {
            return null;
        }
        byte ackData[] = new byte[MAX_RXD_LEN];
        String sMsg = null;
        for (i = 0; i < total; i++) {
            // Tries each start offset. A frame is accepted when the byte there is 0x55 and the
            // byte len+2 further on is 0x0F. Math.abs turns a signed length byte such as 0x90
            // (-112) into 112.
            int head = (int) Rx_Data[(r_Rx_Data + i) % MAX_RXD_LEN];
            len = Math.abs((int) Rx_Data[(r_Rx_Data + i + 1) % MAX_RXD_LEN]);
            byte tail = Rx_Data[(r_Rx_Data + i + len + 2) % MAX_RXD_LEN];
            byte LRC = Rx_Data[(r_Rx_Data + i + len + 3) % MAX_RXD_LEN];
            if (((head & 0xff) == 0x55) && (((tail & 0xff) == 0x0F))) {
                int pkgLenTemp = len;

                int i2;
                for (i2 = 0; i2 < (pkgLenTemp + 4); i2++) {
                    ackData[i2] = Rx_Data[(r_Rx_Data + i + i2) % MAX_RXD_LEN];
                }
                // 计算帧的异或值
                int lrc = 0;

                for (i2 = 0; i2 < len + 3; i2++) {
                    lrc ^= (int) ackData[i2];
                }
                datacomplete = 1;
                break;
            }
        }
        // The ring is cleared and both indexes reset, so any bytes after the accepted frame are
        // discarded.
        if (datacomplete == 1) {
            for (i = 0; i < MAX_RXD_LEN; i++) {
                Rx_Data[i] = 0x00;
            }
            w_Rx_Data = 0;
            r_Rx_Data = 0;
            byte cmdHigh = ackData[2];
            byte cmdLow = ackData[3];
            String resp = null;
            pkglen = len + 4;
            // Lowercase hex of the whole 256-byte ackData, trimmed to the frame. A length byte of
            // 16 gives 20 bytes, or 40 hex characters.
            resp = byteArr2HexStr(ackData);
            resp = resp.substring(0, pkglen * 2);
            // Bytes 2 and 3 form the command. For example, 0x0A and 0x00 give 10*256+0 = 0x0A00.
            Command = (cmdHigh * 256 + cmdLow) & 0xffff;
            // For 0x0A00 and 0x0A03, message 14 is posted and RECORDING is set before the handler
            // switches to DECODING.
            switch (Command) {
                case 0x0300:
                    sMsg = Command_0300(resp);
                    break;
                case 0x0A00:
                    wifiHandler.sendEmptyMessage(14);
                    state = LormeZaControllerState.STATE_RECORDING;
                    sMsg = Command_0A00(resp);
                    break;
                case 0x0A03:
                    wifiHandler.sendEmptyMessage(14);
                    state = LormeZaControllerState.STATE_RECORDING;
                    sMsg = Command_0A03(resp);
                    break;
                case 0x0A02:
                    sMsg = Command_0A02(resp);
                    break;
                case 0x0B00:
                    sMsg = "取消成功";
                    break;
                case 0x0B01:
                    sMsg = "取消成功";
                    break;
                default:
                    break;
            }

        } else {
            return null;
        }
        return sMsg;
    }

    //  0x0300 收到返回信息
    public String Command_0300(String resp) {
        // Drops the first 8 hex characters (head, length and two command bytes) and the last 4
        // (tail and check byte). With a length byte of 16, this keeps 14 payload bytes as 28
        // characters.
        return resp.substring(8, resp.length() - 4);
    }

    //	0x0A00 刷卡成功
    public String Command_0A00(String resp) {
        wifiHandler.sendEmptyMessage(5);

        state = LormeZaControllerState.STATE_DECODING;

        String swiperInfo = "";
        int ddl = 0;

        swiperInfo = "刷卡成功：\n";

        ddl = Integer.parseInt(resp.substring(2, 4), 16);

        String payload = resp.substring(8, resp.length() - 4);

        track1Length = Integer.parseInt(payload.substring(0, 2), 16);
        track2Length = Integer.parseInt(payload.substring(2, 4), 16);
        track3Length = Integer.parseInt(payload.substring(4, 6), 16);
        String CardNOTmp = payload.substring(6, 26);

        // Card digits come as hex nibbles padded with 'a', which is lowercase because
        // byteArr2HexStr emits lowercase. The cut at the first 'a' happens only if the string ends
        // with 'a'. For example, 123456789012345678aa becomes 18 digits, and masking below gives
        // 123456********5678.
        if (CardNOTmp.endsWith("a")) {
            int padIndex = CardNOTmp.indexOf("a");
            CardNOTmp = CardNOTmp.substring(0, padIndex);
        }

        String replayCard = "";
        for (int i = 0; i < (CardNOTmp.length() - 10); i++) {
            replayCard = replayCard + "*";
        }
        CardNOTmp = CardNOTmp.substring(0, 6) + replayCard + CardNOTmp.substring(CardNOTmp.length() - 4);
        String CardNO = CardNOTmp;
        // 42 = 6 + 20 + 16 hex characters, so the encrypted data starts right after the track
        // lengths, card number and random number.
        int index = 32 + 10;

        String RandomData = payload.substring(26, index).toUpperCase();

        int i = ddl - 2 - 3 - 10 - 8 - 4;

        index = index + (i * 2);

        String EncData = payload.substring(32 + 10, index);
        enCode = EncData;

        String ExpiryDate = payload.substring(index, payload.length());

        // Keeps the characters at positions 1, 3 and 5, then everything from 7 on. Eight hex
        // characters 31323334 become 1234, the low digit of each byte.
        ExpiryDate = ExpiryDate.substring(1, 2).concat(ExpiryDate.substring(3, 4)).concat(ExpiryDate.substring(5, 6)).concat(ExpiryDate.substring(7));
        expiryDate = ExpiryDate;

        swiperInfo += "银行卡号：" + CardNO + "\n";
        maskedPan = CardNO;
        swiperInfo += "随机数：" + RandomData + "\n";
        random = RandomData;
        swiperInfo += "T1：" + track1Length + "\n";
        swiperInfo += "T2：" + track2Length + "\n";
        swiperInfo += "T3：" + track3Length + "\n";

        return swiperInfo;
    }

    //刷卡超时
    public String Command_0A02(String resp) {
        state = LormeZaControllerState.STATE_IDLE;
        return "刷卡超时：请在启动后30秒内刷卡！";
    }

    //刷卡错误
    public String Command_0A03(String resp) {
        wifiHandler.sendEmptyMessage(5);
        state = LormeZaControllerState.STATE_DECODING;
        wifiHandler.sendEmptyMessage(14);
        return "刷卡错误：请注意刷卡姿势及速度！";
    }

    /**
     * Two lowercase hex characters per byte. For example, -1 becomes 255 and then "ff", and 5
     * becomes "05".
     */
    public static String byteArr2HexStr(byte[] arr) {
        int iLen = arr.length;
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++) {
            int intTmp = arr[i];
            // 把负数转换为正数
            while (intTmp < 0) {
                intTmp = intTmp + 256;
            }
            // 小于0F的数需要在前面补0
            if (intTmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }
        return sb.toString();
    }

    /**
     * Returns null for a null array. OR-ing with 0xFF00 yields at least four hex digits, and a
     * negative byte sign-extends to eight; taking the last two gives the byte either way, so 0x0A
     * produces "ff0a" and then "0a".
     */
    private String GetResultDataAsHexString(byte[] data, int dataLen) {
        if (data == null)
            return null;

        String str = "";
        for (int i = 0; i < dataLen; i++) {
            String tempStr = Integer.toHexString(0xFF00 | data[i]);
            str += tempStr.substring(tempStr.length() - 2);
        }
        return str;
    }

    /**
     * The key is the raw bytes of WorkingKey, not hex-decoded as in TriDesDecryption. A 16-byte
     * key becomes 24 bytes by appending its first 8. With ECB and NoPadding, the hex-decoded
     * plaintext must be a multiple of 8 bytes, or the exception path returns null.
     */
    protected String TriDesEecryption(String WorkingKey,
                                      String chPlainPinBlock) {
        // 明文是TDES加密
        SecretKeySpec keySpec = null;
        final String Algorithm = "DESede";
        byte[] data = WorkingKey.getBytes();

        if (data.length == 16) {
            byte[] tempkey = new byte[24];
            System.arraycopy(data, 0, tempkey, 0, 16);
            System.arraycopy(data, 0, tempkey, 16, 8);
            data = tempkey;
        }

        try {
            keySpec = new SecretKeySpec(data, Algorithm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            Cipher encryptCipher = Cipher.getInstance("DESede"
                    + "/ECB/NoPadding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] doFinal = encryptCipher.doFinal(parseHexStr2Byte(chPlainPinBlock));

            String testString = parseByte2HexStr(doFinal);

            return testString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The key is hex-decoded, and a 16-byte key is extended to 24 as in encryption. After
     * decryption, the output is cut at the first 0xFF byte and returned as uppercase hex, or null
     * on any exception.
     */
    protected String TriDesDecryption(String WorkingKey,
                                      String chEncryptPinBlock) {
        SecretKeySpec keySpec = null;
        final String Algorithm = "DESede";
		/* 生成密钥 */

        byte[] data = parseHexStr2Byte(WorkingKey);

        if (data.length == 16) {
            byte[] tempkey = new byte[24];
            System.arraycopy(data, 0, tempkey, 0, 16);
            System.arraycopy(data, 0, tempkey, 16, 8);
            data = tempkey;
        }

        try {
            keySpec = new SecretKeySpec(data, Algorithm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            Cipher encryptCipher = Cipher.getInstance("DESede"
                    + "/ECB/NoPadding");

            encryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] doFinal = encryptCipher.doFinal(parseHexStr2Byte(chEncryptPinBlock));

            byte[] ret = removePadding(doFinal);

            String testString = parseByte2HexStr(ret);

            return testString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps the bytes before the first 0xFF, so 12 34 FF FF becomes 12 34. If there is no 0xFF,
     * the same array is returned.
     */
    private byte[] removePadding(byte[] ret) {
        int i = 0;
        for (i = 0; i < ret.length; i++) {
            if (ret[i] == (byte) 0xff)
                break;
        }
        if (i == ret.length) {
            return ret;

        }
        byte[] tempbyte = new byte[i];
        System.arraycopy(ret, 0, tempbyte, 0, i);
        return tempbyte;
    }

    /**
     * Returns null for an empty string. With an odd length, the last character is ignored, and a
     * non-hex character throws NumberFormatException. For example, "1A" becomes 1*16+10 = 26.
     */
    public byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1)
            return null;
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2),
                    16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * 将二进制转换成16进制
     */
    public String parseByte2HexStr(byte buf[]) {

        // Two uppercase hex characters per byte. For example, 0x0A becomes "0A" and -1 becomes
        // "FF".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Replaces each hex digit with 15 minus it, which complements every nibble, so "1A" becomes
     * "E5".
     */
    private static String changeHexString2HexToggleString(String hexString) {

        StringBuffer buf = new StringBuffer();

        char[] chars = new char[hexString.length()];
        int j = 0;
        while (j < hexString.length()) {
            chars[j] = hexString.charAt(j);
            int i = Integer.valueOf(String.valueOf(chars[j]), 16);
            buf.append(Integer.toHexString(15 - i).toUpperCase());
            j++;
        }
        return buf.toString();
    }

    /**
     * 设置设备变化监听是否监听
     *
     * @param listenToStateChange 是否监听
     */
    public void setDetectDeviceChange(boolean listenToStateChange) {

    }

}
