/*
 * Owns the one Bluetooth socket to the card reader. setSocket starts a ConnectedThread whose run
 * loop, openRead, cuts the incoming byte stream into framed replies and appends each to
 * CorresponseUtil.responseQueue. write empties that queue, then sends command bytes out on the
 * same socket. setState keeps a connection code and the static isBlueLost flag, and reports codes
 * 2, 3 and 4 to the registered BluetoothStateListener. write sends nothing until setSocket has
 * been called, and stop or a new setSocket closes the current socket.
 */
package com.dralero.mpos.bluetooth;

import android.bluetooth.BluetoothSocket;

import com.dralero.mpos.command.CorresponseUtil;
import com.dralero.mpos.util.ByteUtil;
import com.dralero.mpos.util.Logger;
import com.dralero.mpos.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BluetoothIO {

    private String TAG = "BluetoothIO";
    /**
     * Created eagerly and never set to null, so getInstance returns this same object on every
     * call.
     */
    private static BluetoothIO mBluetoothIO = new BluetoothIO();
    private int state = 0;
    /**
     * Set true by codes 4 and 5 and cleared by code 3 in setState; any other code leaves it as it
     * was.
     */
    public static boolean isBlueLost= false;
    private BluetoothStateListener mListener;
    private BluetoothSocket socket;
    private ConnectedThread mConnectedThread;

    private BluetoothIO(){

    }

    public int getState(){
        return state;
    }

    public static BluetoothIO getInstance(){
        if(mBluetoothIO==null){
            mBluetoothIO = new BluetoothIO();
        }
        return mBluetoothIO;
    }

    public BluetoothSocket getSocket() {
        return socket;
    }

    public void setListener(BluetoothStateListener listener){
        mListener = listener;
    }

    /**
     * Closes the old thread's socket before the new reader starts, which ends the old reader's
     * loop with a read error. A null socket is rejected before any field changes.
     */
    public synchronized void setSocket(BluetoothSocket socket) {
        if(socket == null){
            throw new NullPointerException();
        }
        this.socket = socket;

        if (mConnectedThread != null) {mConnectedThread.cancel(); mConnectedThread = null;}

        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        setState("62",3);
    }

    public void write(byte[] command) {
        synchronized (this) {

            ConnectedThread r;

            synchronized (this) {
                r = mConnectedThread;
            }
            Logger.d("write:" + StringUtil.byte2HexStr(command));
            Logger.e("写入", "write:" + StringUtil.byte2HexStr(command));
            // 发送指令之前先清空消息队列
            CorresponseUtil.responseQueue.clear();
            if(mConnectedThread == null){
                return;
            }

            if(r == null){
                return;
            }
            // Sent while holding the instance lock, so two callers' commands never interleave on
            // the stream.
            r.write(command);
            Logger.e("写入", "cmd_read" + ByteUtil.byteToInt(command) + "传入蓝牙");


        }
    }


    //接收数据
    private class ConnectedThread extends Thread {

        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        public ConnectedThread(BluetoothSocket socket) {
            Logger.d( "create ConnectedThread: ");
            mmSocket = socket;
            InputStream is = null;
            OutputStream os = null;

            // Get the BluetoothSocket input and output streams
            try {
                is = socket.getInputStream();
                os = socket.getOutputStream();
            } catch (IOException e) {
                Logger.d("temp sockets not created");
                setState("102",5);
            }

            mmInStream = is;
            mmOutStream = os;
        }

        @Override
        public void run() {
            openRead(mmInStream);
        }


        /**
         * Flushes after each command so it leaves at once. A failed write sets state 5 but is not
         * rethrown, so callers of write see no error.
         */
        public void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                mmOutStream.flush();
            } catch (IOException e) {
                Logger.e("Exception during write" + "\n" + e);
                setState("124",5);
            }
        }

        public void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                Logger.e("close() of connect socket failed");
            }
        }
    }

    /**
     * 持续读取IO数据
     */
    public void openRead(InputStream mmInStream) {
        try {
            Logger.i("BEGIN READ");
            while (true) {
                //读取二级协议头
                byte[] head = read_fixed_bytes(mmInStream, 2);
                // A frame is 0x55 0xAA, then four length bytes, then a body that ends in 0xCC
                // 0x33. Anything else is dropped one byte at a time until a header lines up.
                while (!(0x55 == head[0] && 0xaa == (head[1] & 0xff))) {
                    // Slides a two-byte window forward one byte at a time: for input 12 55 AA the
                    // window goes 12 55, then 55 AA, and the loop exits.
                    head[0] = head[1];
                    head[1] = read_fixed_bytes(mmInStream, 1)[0];
                }
                if (0x55 == head[0] && 0xaa == (head[1] & 0xff)) {
                    byte[] lengthByte = read_fixed_bytes(mmInStream, 4);
                    // Only bytes 2 (low) and 3 (high) of the length field count, plus 3. For
                    // example, length bytes 00 00 05 00 give 5 + 3 = 8 body bytes, the last two
                    // being the trailer.
                    int length = ((lengthByte[3] << 8) & 0xff00 | (lengthByte[2] & 0xff)) + 3;
                    byte[] buff = new byte[length];
                    buff = read_fixed_bytes(mmInStream, length);
                    //判断二级协议尾
                    if (0xcc == (buff[buff.length - 2] & 0xff) && 0x33 == buff[buff.length - 1]) {
                        // A frame with a good trailer is stored whole, header and length included,
                        // so the 8-byte body above becomes a 14-byte entry. A bad trailer drops
                        // the frame without logging it.
                        byte[] readData = new byte[head.length
                                + lengthByte.length + buff.length];
                        System.arraycopy(head, 0, readData, 0, 2);
                        System.arraycopy(lengthByte, 0, readData, 2, 4);
                        System.arraycopy(buff, 0, readData, 6, buff.length);
                        Logger.d("read:" + StringUtil.byte2HexStr(readData));
                        CorresponseUtil.responseQueue.add(readData);
                    }

                }
            }
        } catch (IOException e) {
            Logger.e("Exception during read" + "\n" + e);
            // Reached on any read error, including end of stream; a stream already replaced or
            // closed by setSocket or stop is not reported.
            synchronized (this) {
                // setSocket and stop hold the same instance lock, so a reader whose socket was
                // swapped only reaches this check after mConnectedThread already points at its
                // replacement.
                if (mConnectedThread != null && mConnectedThread.mmInStream == mmInStream) {
                    setState("173",5);
                }
            }
        }
    }

    public synchronized void stop(){
        Logger.d("stop");
        if (mConnectedThread != null) {mConnectedThread.cancel(); mConnectedThread = null;}
        setState("187",0);
    }

    /**
     * The String parameter only prefixes the log line; it shadows the field TAG. Only 2, 3 and 4
     * reach the listener, so failures reported as 5 and the stop code 0 are never passed to it.
     */
    private synchronized void setState(String TAG, int state){
        if(state == 4
                || state == 5){
            isBlueLost = true;
        }
        if(state == 3){
            isBlueLost = false;
        }
        Logger.d( TAG + "setState() " + this.state + " -> " + state);
        this.state = state;
        if(state == 3
                || state == 4
                || state == 2) {
            if (mListener != null) {
                mListener.onDidConnectBlueDevice(state);
            }
        }
    }

    /**
     * Blocks until exactly the requested count has arrived, joining partial reads. A count of 0
     * returns an empty array without reading, and end of stream becomes an IOException.
     */
    private byte[] read_fixed_bytes(InputStream mmInStream, int bytes)
            throws IOException {
        int index = 0;
        byte[] buff = new byte[bytes];
        byte[] temp = new byte[bytes];
        int len;
        while (bytes != 0) {
            len = mmInStream.read(temp);
            if (len < 0) {
                throw new IOException("end of stream");
            }
            bytes -= len;
            System.arraycopy(temp, 0, buff, index, len);
            index += len;
            // Sized to what is still missing, so a read never takes bytes belonging to the next
            // frame.
            temp = new byte[bytes];
        }
        return buff;
    }

    /**
     * Appends each byte as two decimal numbers, high nibble then low; a nibble above 9 gives two
     * characters, e.g. 0xA5 gives "105". An empty array makes substring throw.
     */
    public static String bcd2Str(byte[] bytes) {
        StringBuffer temp = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            temp.append((byte) ((bytes[i] & 0xf0) >>> 4));
            temp.append((byte) (bytes[i] & 0x0f));
        }
        // Drops only one leading '0': {0x01,0x23} gives "0123" and then "123", while {0x00,0x12}
        // gives "0012" and then "012".
        return temp.toString().substring(0, 1).equalsIgnoreCase("0") ? temp
                .toString().substring(1) : temp.toString();
    }
}
