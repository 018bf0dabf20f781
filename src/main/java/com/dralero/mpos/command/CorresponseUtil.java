/*
 * Sends one framed command over Bluetooth and waits for its answer. sendCommand numbers the
 * command and packs the frame with FrameCodec, writes it through BluetoothIO, and picks a wait
 * time from TimeoutType. It then calls readResponse, which polls responseQueue every 50 ms until
 * an entry appears, a one-shot Timer or onCommandDone sets timedOut, or BluetoothIO's state is no
 * longer 3. Most state is static, so all instances and onCommandDone share the current command,
 * the sequence number, the timer and the flags.
 */
package com.dralero.mpos.command;

import android.util.Log;

import com.dralero.mpos.bluetooth.BluetoothIO;
import com.dralero.mpos.protocol.FrameCodec;
import com.dralero.mpos.util.ByteUtil;
import com.dralero.mpos.util.Logger;
import com.dralero.mpos.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CorresponseUtil {

    /**
     * Increments before each send and wraps to 1 after 255, so values stay within 1 to 255; for
     * example, 255 becomes 256 and then 1.
     */
    public static int commandSeq;
    public static boolean responseReady;
    /**
     * Cleared before each send and afterwards set from frameCodec.getResponseData(), whether or
     * not a response arrived.
     */
    public static byte[] lastResponse;
    /**
     * Set by each sendCommand; readResponse and onCommandDone compare against it.
     */
    private static byte[] currentCmd;
    public static FrameCodec frameCodec = new FrameCodec();
    public static int retryCount = 0;
    //收到的响应队列
    public static List<byte[]> responseQueue = new ArrayList<byte[]>();
    /**
     * Overwritten on every send from the TimeoutType.
     */
    private int timeoutMs = 1000;// 超时时间

    private static Timer timeoutTimer;
    /**
     * Declared volatile because the Timer thread and onCommandDone write it while the polling loop
     * reads it on another thread.
     */
    private static volatile boolean timedOut = false;// 判断是否超时
    private static byte[] lastReceived = null;

    /**
     * Stores the seconds used for the QRCode case, so 30 becomes a 30000 ms wait. Other timeout
     * types ignore this value.
     */
    public synchronized int sendCommandWithTimeoutSec(byte[] cmdId, byte[] data, int maxResponseLen, TimeoutType isWaitLong, int timeoutSec) {
        qrTimeoutSec = timeoutSec;
        return sendCommand(cmdId, data, maxResponseLen, isWaitLong);
    }



    /**
     * Keeps its last value between calls and starts at 0.
     */
    int qrTimeoutSec;

    public synchronized int sendCommand(byte[] cmdId, byte[] data, int maxResponseLen, TimeoutType isWaitLong) {
        currentCmd = cmdId;
        Logger.e("写入","cmd"+ByteUtil.byteToInt(currentCmd));
        commandSeq++;
        if (commandSeq > 0xff) {
            commandSeq = 0x01;
        }

        // 无应答时的默认结果
        int commandResult = 2;
        lastResponse = null;
        byte[] cmdData = frameCodec.packFrame((byte) commandSeq, cmdId, data);
        Logger.i("请求报文" + StringUtil.byte2HexStr(cmdData));
        BluetoothIO.getInstance().write(cmdData);
        // Wait times: ONE is 1000 ms, SHORT is 3000 ms, LONG is 10000 ms, QRCode is qrTimeoutSec
        // seconds, and MIDDLE falls to the 5000 ms default.
        if (isWaitLong.equals(TimeoutType.SHORT)) {
            timeoutMs = 3000;
        } else if (isWaitLong.equals(TimeoutType.ONE)) {
            timeoutMs = 1000;
        } else if (isWaitLong.equals(TimeoutType.LONG)) {
            timeoutMs = 10000;
        } else if (isWaitLong.equals(TimeoutType.QRCode)) {
            timeoutMs = qrTimeoutSec * 1000;
        } else {
            timeoutMs = 5 * 1000;
        }
        Log.e("dralero","读取");

        // Blocks the calling thread for up to timeoutMs.
        byte[] response = readResponse(timeoutMs);
        if (null != response) {
            // The result code comes from FrameCodec checking the response against the sent cmdId.
            // With no response, the result stays 2.
            commandResult = frameCodec.parseResponse(response, cmdId);
            Logger.i("应答报文" + StringUtil.byte2HexStr(response));
        } else {
            Logger.i("无应答报文");
            if (isWaitLong.equals(TimeoutType.QRCode)) {

            }
        }

        // 结果为3且带有应答数据时返回3
        lastResponse = frameCodec.getResponseData();
        // Both branches return commandResult; they differ only in the log line they write.
        if (3 == commandResult && null != lastResponse && lastResponse.length > 0) {
            Logger.i("应答结果1:    " + commandResult);
            return 3;

        } else {
            Logger.i("应答结果2:    " + commandResult);
            return commandResult;
        }
    }

    /**
     * For the listed commands, this ends a wait in progress: it cancels the timer and sets
     * timedOut. readResponse then returns null unless an entry was already taken, and sendCommand
     * reports 2. For other commands, or before any command is sent, the wait keeps running.
     */
    public static void onCommandDone() {
        if(currentCmd == null){
            return;
        }
        // 以下指令完成时结束等待
        if (currentCmd.equals(CommandCodes.CMD_3_1)) {
        } else if (currentCmd.equals(CommandCodes.CMD_3_4)) {
        } else if (currentCmd.equals(CommandCodes.CMD_4_1)) {
        } else if (currentCmd.equals(CommandCodes.CMD_4_4)) {
        } else if (currentCmd.equals(CommandCodes.CMD_4_6)) {
        } else if (currentCmd.equals(CommandCodes.CMD_4_7)) {
        } else if (currentCmd.equals(CommandCodes.CMD_5_3)) {
        } else if (currentCmd.equals(CommandCodes.CMD_5_6)) {
        } else if (currentCmd.equals(CommandCodes.CMD_16_1)) {
        } else {
            return;
        }

        timeoutTimer.cancel();
        timedOut = true;

        // Also raises cancelled while ReportSender.reporting is set.
        if (ReportSender.reporting) {
            cancelled = true;
        }
    }

    public static boolean cancelled = false;

    // 获取响应报文
    public synchronized byte[] readResponse(long timeout) {

        // Reset before the new timer starts, so an earlier timeout or completion cannot end this
        // wait.
        timedOut = false;
        lastReceived = null;
        startTimer(timeout);
        int time =0;
        outter:
        while (!timedOut && BluetoothIO.getInstance().getState() == 3) {
            // Takes the oldest queued response first.
            if (responseQueue.size() > 0) {
                lastReceived = responseQueue.get(0);
                responseQueue.remove(0);
                Log.e("dralero","读取蓝牙");
                break outter;
            }
            // time counts 50 ms sleeps, so on every 40th pass, about every 2 seconds, the loop
            // writes an extra frame while the command is CMD_4_7 or CMD_3_4.
            time++;
            try {
                if(time%40==0){
                    if (currentCmd.equals(CommandCodes.CMD_4_7) || currentCmd.equals(CommandCodes.CMD_3_4)) {
                        // Builds an 11-byte frame that carries commandSeq at index 3; byte 8 is
                        // the XOR of bytes 2 through 7.
                        byte[] send = new byte[11];
                        send[0] = (byte) 0x55;
                        send[1] = (byte) 0xaa;
                        send[2] = (byte) 0x51;
                        send[3] = (byte) commandSeq;
                        send[4] = 2;
                        send[5] = 0;
                        send[6] = 0x01;
                        send[7] = 0x0b;
                        send[8] = (byte) (send[2] ^ send[3] ^ send[4] ^ send[5] ^ send[6] ^ send[7]);
                        send[9] = (byte) 0xCC;
                        send[10] = (byte) 0x33;
                        BluetoothIO.getInstance().write(send);
                    }
                }
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag for the caller and stops waiting.
                Thread.currentThread().interrupt();
                break outter;
            }
        }
        // Cancels the timer on every exit so that the Timer thread ends.
        timeoutTimer.cancel();
        return lastReceived;
    }

    /**
     * Replaces the shared timer with a new one-shot Timer that fires after time ms.
     */
    public static void startTimer(long time) {
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTimeoutTask(), time);
    }

    static class TimerTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Stops this Timer's thread. Setting timedOut ends the polling loop within one 50 ms
            // sleep.
            timeoutTimer.cancel();
            timedOut = true;
        }
    }

    public enum TimeoutType {
        /**
         * 超时类型
         */
        ONE, SHORT, MIDDLE, LONG, QRCode
    }
}
