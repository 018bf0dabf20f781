/*
 * Drives a card-payment terminal over classic Bluetooth RFCOMM and runs its card, key and display
 * commands. Scanning, bonding and connecting share state kept in this single instance. When the
 * adapter is off, the requested operation is recorded in open_state, and BluetoothReceiver resumes
 * it once the adapter reports STATE_ON or the target device finishes bonding. ConnectThread opens
 * the socket, hands it to BluetoothIO through connected(), reads the device type and then notifies
 * listenerr. Card flows run on background threads: statEmvSwiper polls for a card and branches
 * into contact, contactless or magnetic-stripe handling, and the contact flow continues into
 * startInputPIN. getInstance(Context, listener) has to be called first, because it sets
 * appContext, listenerr and timeSetting, which the other methods use.
 */
package com.dralero.mpos.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dralero.mpos.command.CommandCodes;
import com.dralero.mpos.command.CorresponseUtil;
import com.dralero.mpos.constant.SdkConstants;
import com.dralero.mpos.exception.MPOSException;
import com.dralero.mpos.model.CommandReturn;
import com.dralero.mpos.model.DeviceInfo;
import com.dralero.mpos.util.ByteUtil;
import com.dralero.mpos.util.HexUtil;
import com.dralero.mpos.util.Logger;
import com.dralero.mpos.util.PairTask;
import com.dralero.mpos.util.StringUtil;
import com.dralero.mpos.util.TimeSetting;
import com.dralero.mpos.util.TlvUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

/**
 * Only one shared instance is kept, in mController. Its fields carry scan, connect and transaction
 * state between caller threads, the broadcast receiver and the worker threads started here.
 */
public final class BLECommandController {
    
    /**
     * Uniform resource identifier
     */
    static final UUID SPPUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * String form of SPPUUID, parsed again by the ConnectThread fallbacks, so the two constants
     * have to stay equal.
     */
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    
    /**
     * Created lazily by getInstance(Context, listener); getInstance() returns null until that has
     * happened.
     */
    private static BLECommandController mController;
    /**
     * Sends raw command codes such as CMD_1_1 and CMD_2_3 and leaves the reply in the static
     * CorresponseUtil.lastResponse, which getDeviceKsn, get_MAC, get_Type, getTwentyth and
     * throwException read afterwards.
     */
    CorresponseUtil util = new CorresponseUtil();
    /**
     * Static and replaced on every getInstance(Context, ...) and scanBlueDevice call. The receiver
     * is registered and unregistered through it, so both calls have to see the same context.
     */
    private static Context appContext;
    
    private ReflectionHelper improvedBluetoothDevice;
    
    /**
     * Non-null exactly while a BluetoothReceiver is registered. Both registDiscoveryBluetooth and
     * unRegistDiscoveryBluetooth test it, so repeated calls register at most one receiver.
     */
    private BluetoothReceiver receiver;
    
    // Current connection status
    public static final int STATE_NONE = 0;
    /**
     * setState passes only CONNECTING, CONNECTED and DISCONNECT on to stateListener; STATE_NONE
     * changes mState without a callback.
     */
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_DISCONNECT = 4;
    public static final int STATE_CONNECT_LOST = 5;

    int event = 0;
    
    /**
     * Static listener that receives every result and error in this class; each
     * getInstance(Context, listener) call replaces it.
     */
    public static CommunicationListener listenerr;
    
    private String TAG = getClass().getCanonicalName();

    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            stopScanBlueDevice();
        }
    };

    /**
     * Handler() binds to the Looper of the thread that builds the controller, so the first
     * getInstance call has to run on a thread that has a Looper, such as the main thread. Each
     * message's what is stored in event.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            event = msg.what;
        }
    };

    /**
     * Every device operation in this class goes through this MposCommands object, which the
     * constructor creates.
     */
    MposCommands command;
    
    BluetoothSearchListener searchListener;
    
    /**
     * Set by get_Type to the 8 bytes at offset 48 of the reply that follows a connection.
     */
    byte[] deviceType;

    private String pwd = "0000";

    /**
     * Scanning state
     */
    private boolean isExist = false;
    /**
     * Addresses already reported in the current scan, compared case-insensitively. scanBlueDevice
     * clears it, so each device is reported once per scan.
     */
    List<String> existList = new ArrayList<String>();
    /**
     * Written through setState and directly by connected(); isConnected reads it.
     */
    int mState = 0;
    private ConnectThread mConnectThread;
    /**
     * Kept, together with stateListener and addressMac, so that BluetoothReceiver can repeat
     * connectBlueDevice with the same arguments after the adapter turns on or bonding completes.
     */
    private int connectOutTime;
    private BluetoothStateListener stateListener;
    /**
     * Scan length given to scanBlueDevice. statEmvSwiper reuses it as the card-polling limit,
     * where 0 or less means no limit.
     */
    private int timeoutSeconds = 0;
    
    private BluetoothAdapter madapter;
    
    private String addressMac;
    
    private static TimeSetting timeSetting;

    /**
     * Timer for the current connect attempt. It is replaced on every connectBlueDevice call and
     * cancelled on the success and failure paths of ConnectThread.
     */
    private Timer connectTime;

    // What to resume once the adapter has been switched on
    private int open_state = 0;
    /**
     * open_state takes open_discovery or open_connect. The receiver uses it to decide whether to
     * restart a scan or a connection when the adapter comes on.
     */
    private final int open_discovery = 1;
    private final int open_connect = 2;
    
    // Whether a discovery is running
    boolean isDiscovering = false;
    
    /**
     * Synchronized so that the connect thread and callers see a consistent mState. For example,
     * CONNECTING then CONNECTED each reach stateListener, while stop() setting STATE_NONE is
     * silent.
     */
    private synchronized void setState(int state) {
        Logger.d("setState() " + mState + " -> " + state);
        mState = state;
        if (state == STATE_CONNECTED || state == STATE_DISCONNECT || state == STATE_CONNECTING) {
            if (stateListener != null) {
                stateListener.onDidConnectBlueDevice(state);
            }
        }
    }
    
    /**
     * Takes the default adapter and creates the command object. It does not set the static
     * context, listener or timer helper; only getInstance(Context, listener) does that.
     */
    public BLECommandController() {
        madapter = BluetoothAdapter.getDefaultAdapter();
        mState = STATE_NONE;
        if(command == null) {
            command = new MposCommands();
        }
    }

    /**
     * Updates appContext and listenerr on every call, even when the instance already exists, and
     * builds a new TimeSetting bound to that listener. Callbacks therefore go to the most recently
     * supplied listener.
     */
    public static BLECommandController getInstance(Context context, CommunicationListener listener) {
        appContext = context;
        listenerr = listener;
        if (mController == null) {
            mController = new BLECommandController();
        }
        Log.e("sdk 日期", "" + SdkConstants.SDK_DATE);
        timeSetting = new TimeSetting(listenerr);
        return mController;
    }

    /**
     * Returns null until getInstance(Context, listener) has run once.
     */
    public static BLECommandController getInstance() {
        return mController;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Start Bluetooth
     *
     */
    public boolean openBluetooth() {
        // Returns true only when the adapter is already on. If it is off, enable() is requested
        // and false is returned; the caller then waits for BluetoothReceiver to see STATE_ON and
        // re-run the pending scan or connect.
        boolean result = true;
        if (!madapter.isEnabled()) {
            madapter.enable();
            result = false;
        }

        return result;
    }
    
    /**
     * Useable	Start Scanning Bluetooth Device<br>
     * @param timeout				Set scan duration: Incoming seconds, app input <= 0 will find all devices until cancel search.
     */
    public synchronized void scanBlueDevice(Context appContext, int timeout, BluetoothSearchListener searchListener) {
        // The receiver is registered before openBluetooth so that the ACTION_STATE_CHANGED
        // broadcast from switching the adapter on is caught. That broadcast re-enters this method
        // with the stored context, timeout and listener.
        this.searchListener = searchListener;
        open_state = open_discovery; 
        this.appContext = appContext;
        this.timeoutSeconds = timeout;
        isDiscovering = true;
        registDiscoveryBluetooth(appContext);
        if(!openBluetooth()) {
            return;
        }
        // Cleared so that devices found in an earlier scan are reported again.
        existList.clear();
        madapter.startDiscovery();
        // The watcher thread counts whole seconds. With timeout 10, the check passes for second 0
        // through 10, so onFailed and stopScanBlueDevice follow after about 11 seconds. If
        // stopScanBlueDevice has already cleared isDiscovering, the thread exits at its next check
        // without calling onFailed. An interrupt ends the wait early and still reports onFailed.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                int second = 0;
                while (second <= timeout || timeout <= 0) {
                    if(!isDiscovering) {
                        stopScanBlueDevice();
                        return;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                    second++;
                }
                searchListener.onFailed("stopSearch false");
                stopScanBlueDevice();
            }
        }).start();
    }

    /**
     * Useable	connection Bluetooth Device<br>
     * @param addressMac		bluetooth address
     * @param stateListener		notify connection status
     */
    public boolean connectBlueDevice(final String addressMac, BluetoothStateListener stateListener, int connectOutTime) {
        // Returning true means a connect thread was started, or the method had nothing more to do
        // at this point. It does not mean the device is connected; onConnectSuccess or
        // onConnectErr reports the outcome later.
        this.connectOutTime = connectOutTime;
        Logger.e("posvendor", "连接===" + addressMac);

        if (connectTime != null) {
            timeSetting.cancelTimer(connectTime);
        }
        // The connect timeout starts before the adapter check. A retry from the receiver first
        // cancels the previous timer, so only one timer runs per attempt.
        connectTime = new Timer();
        timeSetting.setTimeoutTimer(SdkConstants.CODE_CONNECT_TIMEOUT, connectOutTime, connectTime);

        this.stateListener = stateListener;
        open_state = open_connect;
        this.addressMac = addressMac;
        // Registered so that the adapter STATE_ON broadcast can resume this call. Once the adapter
        // is confirmed on, the receiver is removed again.
        registDiscoveryBluetooth(appContext);
        if(!openBluetooth()) {
            return false;
        }
        //Stop listening for discovery events
        unRegistDiscoveryBluetooth(); 
        BluetoothAdapter madapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice throws IllegalArgumentException for a malformed address. This call is
        // outside the try block, so that exception reaches the caller.
        BluetoothDevice device = madapter.getRemoteDevice(addressMac);

        if (null == device) {
            // connection failure
            setState(STATE_DISCONNECT);
            return false;
        }

        // cancel the connection thread if one is still connecting
        if (mState == STATE_CONNECTING) {
            // Closing the old socket stops a connection still being attempted before a new thread
            // starts on the same device.
            if (mConnectThread != null) {
                mConnectThread.cancel();
                mConnectThread = null;
            }
        }
        // stop the current connection
        BluetoothIO.getInstance().stop();
        
        try {
            boolean isPaired = false;
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                // listen again: the receiver connects once the device is bonded
                registDiscoveryBluetooth(appContext);
                new PairTask().execute(addressMac);
                // Bonding completes asynchronously, so this check is normally still unbonded, and
                // false is returned while the receiver waits for the bond.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    return false;
                }
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                // connection pair device
                mConnectThread = new ConnectThread(device);
                mConnectThread.start();
                setState(STATE_CONNECTING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Starts a connection to the given device directly, without the adapter, bonding or timeout
     * steps of connectBlueDevice.
     */
    public void tmptmp(BluetoothDevice device) {
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    /**
     * Useble	Stop Search Bluetooth Device<br>
     * You can stopDiscovery if it is scanning the device.<br>
     */
    public void stopScanBlueDevice() {
        // Also removes the receiver, so later adapter and bond broadcasts are no longer handled.
        // Clearing isDiscovering makes the scan watcher exit at its next one-second check.
        if(madapter.isDiscovering()) {
            madapter.cancelDiscovery();
        }
        unRegistDiscoveryBluetooth();
        isDiscovering = false;
    }

    /**
     * Usable	Disconnected and turn off the power of Bluetooth<br>
     */
    public void closeBluetooth() {
        // Disconnects first, so the socket and BluetoothIO are stopped before the adapter is
        // switched off.
        stop();
        if(madapter.isEnabled()) {
            madapter.disable();
        }
    }

    /**
     * Get connection status<br>
     * 
     * @return 
     * 	true Connected 
     * 	false Not connected
     */
    public boolean isConnected() {
        // Reads this controller's own mState, whereas getState reads BluetoothIO's state. The two
        // are kept separately and can differ.
        Logger.e("mState" + mState);
        return mState == STATE_CONNECTED;
    }

    public synchronized int getState() {
        return BluetoothIO.getInstance().getState();
    }

    public void release() {
        stop();
    }

    /**
     * stop all thread
     */
    private synchronized void stop() {
        // Order matters: the connect thread's socket is closed, then BluetoothIO is stopped, then
        // mState is set to STATE_NONE, which setState does not report to stateListener.
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        BluetoothIO.getInstance().stop();
        setState(STATE_NONE);
    }

    /**
     * One receiver covers three jobs: resuming work when the adapter turns on, reporting devices
     * found during a scan, and resuming a connection once the target device is bonded.
     */
    class BluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) { 
            if((intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED))) {
                // The 200 ms pause runs on the broadcast thread before the pending scan or connect
                // is repeated. Only one of the two branches can match, because open_state holds a
                // single value.
                if(madapter.getState() == BluetoothAdapter.STATE_ON) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                    if(open_state == open_discovery) {
                        scanBlueDevice(appContext, timeoutSeconds, searchListener);
                    }
                    if(open_state == open_connect) {
                        connectBlueDevice(addressMac, stateListener, connectOutTime);
                    }
                }
            }
            // Adapter broadcasts carry no EXTRA_DEVICE, so btDevice is null for them. The check
            // lets ACTION_DISCOVERY_FINISHED through even without a device.
            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if(btDevice != null || intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                if(intent.getAction().equals(BluetoothDevice.ACTION_FOUND)) {
                    // When discovery finds a device
                    isExist = false;
                    // Linear scan of the addresses seen so far. For example, "AA:BB:CC:DD:EE:FF"
                    // and "aa:bb:cc:dd:ee:ff" count as the same device.
                    for(String list_address : existList) {
                        if(list_address.equalsIgnoreCase(btDevice.getAddress())) {
                            Logger.d("list_address:" + list_address + ":" + btDevice.getAddress());
                            isExist = true;
                        }
                    }
                    if(!isExist) {
                        existList.add(btDevice.getAddress());
                        DeviceInfo device = new DeviceInfo();
                        device.setAddress(btDevice.getAddress());
                        device.setName(btDevice.getName());
                        searchListener.onFindBlueDevice(device);
                    }
                }else if(intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                    // After discovery is over
                    unRegistDiscoveryBluetooth();
                }else if(intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED) && open_state == open_connect
                        && btDevice.getAddress().equalsIgnoreCase(addressMac) && btDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                    // Paired at last: connect as asked
                    connectBlueDevice(addressMac, stateListener, connectOutTime);
                }
            }
        } 
    }

    /**
     * This thread runs while attempting to make an outgoing connection with a device. It runs straight through; 
     * the connection either succeeds or fails.
     */
    private class ConnectThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final BluetoothDevice mmDevice;

        /**
         * Calls the hidden BluetoothDevice.createRfcommSocket(int) through reflection. Any
         * reflection failure returns null, so the constructor moves on to the next socket type.
         */
        BluetoothSocket createSecureSocketWithChannel(BluetoothDevice device, int channel) {
            Method method = null;
            try {
                method = BluetoothDevice.class.getMethod("createRfcommSocket", new Class[] { int.class });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (method != null) {
                try {
                    return (BluetoothSocket) method.invoke(device, new Object[] { Integer.valueOf(channel) });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Same reflective approach for createInsecureRfcommSocket(int); null tells the caller to
         * try the next socket type.
         */
        BluetoothSocket createInsecureSocketWithChannel(BluetoothDevice device, int channel) {
            Method method = null;
            try {
                method = BluetoothDevice.class.getMethod("createInsecureRfcommSocket", new Class[] { int.class });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (method != null) {
                try {
                    return (BluetoothSocket) method.invoke(device, new Object[] { Integer.valueOf(channel) });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Uses the public API with SPPUUID. An IOException is printed and null is returned.
         */
        BluetoothSocket createSecureSocket(BluetoothDevice device) {
            BluetoothSocket socket = null;
            try {
                socket = device.createRfcommSocketToServiceRecord(SPPUUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return socket;
        }

        /**
         * Reaches createInsecureRfcommSocketToServiceRecord through reflection, passing SPPUUID,
         * and returns null when the method cannot be found or invoked.
         */
        BluetoothSocket createInsecureSocket(BluetoothDevice device) {
            Method method = null;
            try {
                method = BluetoothDevice.class.getMethod("createInsecureRfcommSocketToServiceRecord", new Class[] { UUID.class });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (method != null) {
                try {
                    return (BluetoothSocket) method.invoke(device, new Object[] { SPPUUID });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @SuppressLint("NewApi")
        public ConnectThread(BluetoothDevice device) {
            mmDevice = device;
            improvedBluetoothDevice = new ReflectionHelper(device);
            
            BluetoothSocket tmp = null;
            try {
                int sdkVersion = getSdkVersion();
				Logger.d("SdkVersion: " + sdkVersion);
				Log.e("PosVendorMposVersion", "1.30");
            	if(sdkVersion >= 3.1) {
                    int v = 0;
                    // Try each socket type in turn until one can be created
                    for(v = 0; v < 5; v ++) {
                        switch(v) {
                        case 0:
                            tmp = createSecureSocketWithChannel(mmDevice, 6);
                            break;
                        case 1:
                            tmp = createInsecureSocket(mmDevice);
                            break;
                        case 2:
                            tmp = createInsecureSocketWithChannel(mmDevice, 6);
                            break;
                        case 3:
                            tmp = createSecureSocket(mmDevice);
                            break;
                        }
                        if(tmp != null) {
                            v = 5;
                        }
                    }
                    if(tmp == null) {
                        tmp = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString(SPP_UUID));
                    }
                } else {
                    tmp = device.createRfcommSocketToServiceRecord(UUID.fromString(SPP_UUID));
                }
            } catch (Exception e) {
                Logger.e("Socket Type: " + "create() failed");
                setState(STATE_DISCONNECT);
                listenerr.onConnectErr("Socket Type: " + "create() failed " + e.getMessage());
                timeSetting.cancelTimer(connectTime);

            }
            mmSocket = tmp;
        }

        @Override
        public void run() {
            // Runs on its own thread, so mmSocket.connect() blocks only this thread.
            Logger.i("BEGIN mConnectThread ");
            setName("ConnectThread");
            
            // Cancel discovery before connecting
            stopScanBlueDevice();

            // Socket creation failed and was already reported
            if (mmSocket == null) {
                return;
            }

            // Make a connection to the BluetoothSocket
            try {
                // Blocking call, will only return on a successful connection or an exception
                mmSocket.connect();
            } catch (IOException e) { 
                // On a failed connect the socket is closed, the state set to STATE_DISCONNECT, the
                // error reported and the timeout cancelled, in that order, before the thread ends.
                try {
                    mmSocket.close();
                } catch (IOException e2) {
                    Logger.e("unable to close() socket during connection failure e2");
                }

                setState(STATE_DISCONNECT);
                listenerr.onConnectErr("error: " + e.getMessage());
                timeSetting.cancelTimer(connectTime);
                return;
            }

            // Reset the ConnectThread because we're done
            synchronized (BLECommandController.this) {
                mConnectThread = null;
            }

            // Hand the socket over to BluetoothIO
            connected(mmSocket, mmDevice);
            // get_Type sends a cancel command and records deviceType. Its failures are only
            // printed, so onConnectSuccess is still reported.
            try {
                get_Type();
            } catch (Exception e) {
                e.printStackTrace();
            }
            listenerr.onConnectSuccess();
            timeSetting.cancelTimer(connectTime);

        }

        public void cancel() {
            // Closing the socket makes a connect() blocked in run() fail with an IOException,
            // which ends that thread.
            if (mmSocket == null) {
                return;
            }
            try {
                mmSocket.close();
            } catch (IOException e) {
                Logger.e("close() of connect " + " socket failed");
            }
        }
    }

    /**
     * Hand a connected socket over to BluetoothIO
     * 
     * @param socket The BluetoothSocket on which the connection was made
     * @param device The BluetoothDevice that has been connected
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        Logger.e("posvendor", "连接===" + addressMac + "===成功");
        Logger.d("connected");

        // Cancel the thread that completed the connection
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }

        BluetoothIO.getInstance().setListener(stateListener);
        BluetoothIO.getInstance().setSocket(socket);
        mState = STATE_CONNECTED;
    }

    private int getSdkVersion() {
        // Build.VERSION.SDK is the API level as a string; it is parsed to an int.
        return Integer.parseInt(Build.VERSION.SDK);
    }

    /**
     * Work key loading<br>
     * Useable 
     * 
     * @param keyData 	The work key encrypted by the main key, ciphertext
     * @param checkValue The value used to check the working key correction, ciphertext
     *
     * @return if success return true and work key will be set to mpos, otherwise return false<br>
     */
    public boolean updateKey(String keyData, String checkValue) {
        byte[] key = HexUtil.toBCD(keyData);
        byte[] check = HexUtil.toBCD(checkValue);
        try
        {
            if (command.loadWorkingKey(key, key, check)) 
            {
                Logger.i("更新工作密钥回调0");
                listenerr.onDidUpdateKey(0);
                return true;
            }
            listenerr.onDidUpdateKey(1);
            return false;
        }
        catch (MPOSException e)
        {
            e.printStackTrace();
        }
        listenerr.onDidUpdateKey(1);
        return false;
    }

    /**
     * MKey loading<br>
     * Useable
     *
     * @param keyData 	The main key used for encrypt other keys, ciphertext 
     * @param checkValue The value used to check the main key correction, ciphertext
     *
     * @return if success return true, otherwise return false<br>
     */
    public boolean updateMKey(String keyData, String checkValue) throws MPOSException {
        boolean state;
        byte[] key = HexUtil.toBCD(keyData);
        // Only the first 8 characters of checkValue are used; a shorter string throws
        // StringIndexOutOfBoundsException before the try block. isSetMkey receives 0 on success
        // and 1 on any failure.
        byte[] check = HexUtil.toBCD(checkValue.substring(0, 8));
        try
        {
            if(command.loadKey(key, check))
            {
                state =  true ;
                listenerr.isSetMkey(0);
            }
            else 
            {
                state = false ;
                listenerr.isSetMkey(1);
            }
        }
        catch (Exception e)
        {
            listenerr.isSetMkey(1);

            state = false ;
            e.printStackTrace();
        }
        return state ;
    }

    /**
     * Get the KSN of the device, plaintext<br>
     * Usable
     *  
     * The KSN is reported through onGetKsn.
     */
    public void getDeviceKsn() throws MPOSException {
        // A non-zero status from CMD_1_1 becomes an MPOSException built from the reply. On
        // success, the first 64 bytes of the reply are skipped and the rest is parsed as TLV.
        int demo = util.sendCommand(CommandCodes.CMD_1_1, null, 0, CorresponseUtil.TimeoutType.SHORT);
        if(demo != 0) {
            throw throwException(CorresponseUtil.lastResponse);
        } 
        byte[] info = CorresponseUtil.lastResponse;
        byte[] temp = ByteUtil.cut(info, 64, info.length - 64);
        Map<String, String> map = TlvUtil.tlvToMap(temp);
        if(map != null) {
            // Tag "05" has to be longer than 16 characters. The first 16 are dropped and the
            // remainder goes through toBCD and bytetoString before the fixed prefix is added; for
            // example, a 20-character value keeps its last 4 characters.
            if(map.get("05") != null && map.get("05").length() > 16) {
                String asiistr = map.get("05").substring(16);
                Logger.i("asiistr:  " + asiistr);
                byte[] hextr = HexUtil.toBCD(asiistr);
                String bytetostring = HexUtil.bytetoString(hextr) ;
                listenerr.onGetKsn("00001103" + bytetostring);
            }else {
                listenerr.OnError(1010100, "ksn数据异常");
            }
        }else {
               listenerr.OnError(1010101, "无ksn");
        }
 
    }

    /**
     *Set the date of device, plaintext<br>
     *Usable
     * 
     * @param date the date to set
     * 
     * @throws Exception
     *             the exception info  
     */
    public void set_DeviceDate(Date date) throws Exception{
        try {
            // The date is formatted as fourteen digits, year through seconds, in the default time
            // zone. On any failure a reset is scheduled and the exception is rethrown.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss"); 
            String strings = sdf.format(date);

            command.sendHexCommand(strings);
        } catch (Exception e) {
            reset();
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Runs after each connection. It sends cancelOperation and, if that succeeds, takes 8 bytes at
     * offset 48 of the reply as deviceType. Errors schedule a reset and are only printed.
     */
    private void get_Type() throws Exception{
        try {
            if(command.cancelOperation()) {
                byte[] info = CorresponseUtil.lastResponse;
                byte[] temp = ByteUtil.cut(info, 48, 8);
                deviceType = temp;
                byte[] temp2 = ByteUtil.cut(info, 64, info.length - 64);
                Map<String, String> map = TlvUtil.tlvToMap(temp2);
            }
        } catch (Exception e) {
            reset();
            e.printStackTrace();
        }
    }

    /**
     * Sends cancelOperation and returns the reply without its first 64 bytes, or null when the
     * command fails or throws. Callers store the result as the 21th field, so calling this also
     * sends a cancel to the device.
     */
    private byte[] getTwentyth()throws Exception {
        byte[] twentyth = null;
        try {
            if(command.cancelOperation()) {
                byte[] info = CorresponseUtil.lastResponse;
                twentyth = ByteUtil.cut(info, 64, info.length - 64);
                return twentyth;
            }
        } catch (Exception e) {
            reset();
            e.printStackTrace();
        }
        return twentyth;
    }

    /**
     * Upadate terminal parameters<br>
     * Usable
     * 
     * @param type 
     * 	terminal parameters option flag, nothing is updated when its first bit is 0
     * @param code 
     * 	0 updates with the default parameters, otherwise the given AID data is sent
     * @param first
     * 	AID data as hex string
     * @return bool<br>
     *   true:success
     *   false:fail
     */
    public boolean updateTerminalParameters(int type, int code, String first) throws Exception {

        // The first byte from ByteUtil.intToBytes is split into bits. When bitamount[0] is 0, the
        // method returns true without sending anything.
        byte[] bt = ByteUtil.intToBytes(type);
        byte[] bitamount = ByteUtil.byteToIntBit(bt[0]);
        if(bitamount[0] == 0) {
            return true;
        }
        else {
            // code 0 sends update type 1 with no data; any other code converts first from hex and
            // sends it as type 2.
            if(code == 0) {
                return updateAID(1, null);
            } else {
                String Nfirst = first;
                byte[] flast = StringUtil.hexStr2Bytes(Nfirst);
                return updateAID(2, flast);
            }
        }
    }

    public boolean updateAID(int updateType, byte[] tag) throws Exception {
        boolean result = false;
        byte[] param = null;
        // Type 1 always sends no data; every other type sends tag as given.
        if(updateType == 1) { // no data is sent for type 1
            param = null;
        }else {
            param = tag;
        }
        result = command.sendCommandWithData(updateType, param);
        return result;
    }

    /**
     * Start the card reader of the device to read card info<br>
     * 
     * @param dispData 
     * 		display data
     * @param command_22th 
     * 		22th command
     * @param amount 
     * 		consumption amount<br>
     */
    public void statEmvSwiper(byte[] dispData, int command_22th, String amount) throws MPOSException {
        Logger.e("posvendor","刷卡======");
        // A null amount is rejected on the calling thread; every other outcome is reported through
        // listenerr from the polling thread.
        if(amount == null) {
            throw new MPOSException((byte) 4, "Illegal parameters：Amount of money");
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    CommandReturn commandReturn = new CommandReturn();
                    boolean result = false;
                    int second = 0;
                    long start = System.currentTimeMillis();
                    // The limit is timeoutSeconds, last set by scanBlueDevice. With 30, polling
                    // stops once 30000 ms have passed since start; with 0 or less it runs until a
                    // final result arrives.
                    while(!result && (timeoutSeconds <= 0 || System.currentTimeMillis() - start <= timeoutSeconds * 1000L)) {
                        second++;
                        if(result == true){
                            break;
                        }
                        ResultInfo info = command.checkCard();

                        // Contactless and contact cards stop the detection with cancelOperation
                        // before the transaction flow starts on another thread.
                        if(info.getResultCode() == 0) {//NFC
                            result = true;
                            command.cancelOperation();
                            startQPBOCNoMoney(amount);
                            break;
                        }
                        if(info.getResultCode() == 1) {//检测到IC卡
                            result = true;
                            command.cancelOperation();
                            startPBOCNoMoney(amount);
                            break;
                        }
                        // Code 100 and every code other than 0, 1, 2 and 88 mean keep polling
                        // every 200 ms.
                        if(info.getResultCode() == 100) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                            }
                            continue;
                        }
                        if(info.getResultCode() == 88) {
                            result = true;
                            reset();
                            listenerr.onTimeout(SdkConstants.CODE_TIMEOUT);
                            break;
                        }
                        if(info.getResultCode() == 2) {//检测到磁条卡
                            result = true;
                            reset();
                            // For a magnetic-stripe card, the card number and tracks are reported
                            // with IsICCard 0, and no PIN entry follows.
                            commandReturn.setReturn_CardNo(info.getCardNum());
                            commandReturn.setReturn_SecondTrackData(info.getSecondTrackData());
                            commandReturn.setReturn_ThreeTrackData(info.getThreeTrackData());
                            commandReturn.setReturn_IsICCard(0);
                            listenerr.onReadCard(commandReturn);
                            break;
                        }
                        else {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e2) {
                            }
                            continue;
                        }
                    }
                    // On timeout the thread waits 2 s before scheduling the reset and reporting
                    // onTimeout.
                    if(!result) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                        }
                        reset();
                        listenerr.onTimeout(SdkConstants.CODE_TIMEOUT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Polls checkCard every 500 ms with no time limit. It stops only on code 0, which reports the
     * card number and date, or on code 88, which reports a timeout.
     */
    private void getCardNoAndDate() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    boolean result = false;
                    while(!result) {
                        ResultInfo info = command.checkCard();
                        if(info.getResultCode() == 0) {//检测到NFC卡
                            result = true;
                            reset();
                            listenerr.onGetCardNoAndValidity(info.getCardNum(),info.getDate());
                            break;
                        }else if(info.getResultCode() == 88) {
                            result = true;
                            reset();
                            listenerr.onTimeout(SdkConstants.CODE_TIMEOUT);
                            break;
                        }else {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                            }
                            continue;
                        } 
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The amount goes directly into tag 9F02, and 9F03 is fixed at twelve zeros. Code 0 fills a
     * CommandReturn with IsICCard 1 and moves on to PIN entry with the card number converted by
     * toBCD. Code 22 only ends the transaction, code 23 aborts, and any other code ends the
     * transaction, resets and reports the error.
     */
    final void startPBOC(String amount) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("9F02", amount);//交易金额
        map.put("9F03", "000000000000");//其他金额
        map.put("9C", "00");//交易类型
        map.put("DF7C", "01");
        map.put("DF71", "06");
        map.put("DF72", "01");
        map.put("DF73", "00");


        byte[] data = TlvUtil.mapToTlv(map);

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ResultInfo info = command.startPBOC(data);
                    if(info.getResultCode() == 0) {
                        CommandReturn commandReturn = new CommandReturn();
                        commandReturn.setReturn_TlvTermRandom(info.getRand());
                        commandReturn.setReturn_IsICCard(1);
                        commandReturn.setReturn_ICCardInfo(info.getTLVInfo());
                        commandReturn.setReturn_ICCardNo(info.getCardNum());
                        commandReturn.setReturn_TlvNo57(info.getTLVInfo59());
                        commandReturn.setReturn_TlvNo9F39(info.getTLV9F39());
                        commandReturn.setReturn_TlvNo95(info.getTLV95());
                        commandReturn.setReturn_TlvNo9B(info.getStrTagData9B());
                        commandReturn.setReturn_TlvNo82(info.getStrTagData82());
                        commandReturn.setReturn_TlvNo9F34(info.getStrTagData9F34());
                        commandReturn.setReturn_TlvNo9F33(info.getStrTagData9F33());
                        commandReturn.setReturn_TlvNo9F10(info.getStrTagData9F10());

                        startInputPIN(commandReturn , 1, HexUtil.toBCD(info.getCardNum())
                                , 0, 0, 0,""+ SdkConstants.TRANSACTION_TYPE, info.getCardNum(), null);
                    }else if(info.getResultCode() == 22) {
                        endPBOC(888);
                    }
                    else if(info.getResultCode() == 23) {
                        reset();
                        listenerr.onPbocAbort(SdkConstants.CODE_PBOC_ABORT);
                    }
                    else {
                        endPBOC(888);
                        reset();
                        listenerr.onCardCheckErr(info.getResultCode(), info.getResultMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same flow as startPBOC, but tag 9C is "30" instead of "00". statEmvSwiper starts this
     * variant for contact cards.
     */
    final void startPBOCNoMoney(String amount) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("9F02", amount);//交易金额
        map.put("9F03", "000000000000");//其他金额
        map.put("9C", "30");//交易类型
        map.put("DF7C", "01");
        map.put("DF71", "06");
        map.put("DF72", "01");
        map.put("DF73", "00");


        byte[] data = TlvUtil.mapToTlv(map);

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ResultInfo info = command.startPBOC(data);
                    if(info.getResultCode() == 0) {
                        CommandReturn commandReturn = new CommandReturn();
                        commandReturn.setReturn_TlvTermRandom(info.getRand());
                        commandReturn.setReturn_IsICCard(1);
                        commandReturn.setReturn_ICCardInfo(info.getTLVInfo());
                        commandReturn.setReturn_ICCardNo(info.getCardNum());
                        commandReturn.setReturn_TlvNo57(info.getTLVInfo59());
                        commandReturn.setReturn_TlvNo9F39(info.getTLV9F39());
                        commandReturn.setReturn_TlvNo95(info.getTLV95());
                        commandReturn.setReturn_TlvNo9B(info.getStrTagData9B());
                        commandReturn.setReturn_TlvNo82(info.getStrTagData82());
                        commandReturn.setReturn_TlvNo9F34(info.getStrTagData9F34());
                        commandReturn.setReturn_TlvNo9F33(info.getStrTagData9F33());
                        commandReturn.setReturn_TlvNo9F10(info.getStrTagData9F10());
                        startInputPIN(commandReturn, 1, HexUtil.toBCD(info.getCardNum())
                                , 0, 0, 0,""+ SdkConstants.TRANSACTION_TYPE, info.getCardNum(), null);
                    }else if(info.getResultCode() == 22) {
                        endPBOC(888);
                    }
                    else if(info.getResultCode() == 23) {
                        reset();
                        listenerr.onPbocAbort(SdkConstants.CODE_PBOC_ABORT);
                    }
                    else {
                        endPBOC(888);
                        reset();
                        listenerr.onCardCheckErr(info.getResultCode(), info.getResultMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * TransactionType becomes a 10-byte field. null gives ten 0x20 bytes; otherwise its GBK bytes
     * are copied to the start and the rest stays zero. For example, "12" gives two bytes followed
     * by eight zero bytes, and anything longer than 10 bytes throws.
     */
    final void startInputPIN(CommandReturn commandReturn, int CardNum, byte[] cardBlock,
            int state, int FlagStatus, int Timeout, String TransactionType,
            String PBOC_ICs, byte[] UserInfo)throws Exception {
        byte[] delhyTran = new byte[10];
        byte[] transactionType = null;
        if(TransactionType == null) {
            transactionType = new byte[10];
            for(int i = 0; i < transactionType.length; i ++) {
                transactionType[i] = 0x20;
            }
        }else {
            transactionType = TransactionType.getBytes("GBK");
        }
        int type_len = transactionType.length;
        if(type_len > 10) {
            throw new MPOSException((byte) 4, "Illegal data：Transaction Type");
        } else {
            System.arraycopy(transactionType, 0, delhyTran, 0, type_len);
        }
        byte[] PBOC = StringUtil.hexStr2Bytes(PBOC_ICs);

        // getTwentyth sends a cancel and reads the reply before inputPin starts. Its result is
        // stored in commandReturn whether or not PIN entry succeeds.
        byte[] twentyth = getTwentyth();
        commandReturn.setReturn_21th(twentyth);
        boolean flag = true;
        flag = command.inputPin(cardBlock, state, FlagStatus, 
                Timeout, delhyTran, PBOC, (byte) 0, null);
        if(flag) {
            // Status 2 is reported as a user cancel and 3 as a timeout, both after a reset. Status
            // 0 and 1 read the PIN data; any other status reports nothing.
            int status = command.getFlag(state);
            if(status == 2) {//用户取消
                reset();
                listenerr.onPinEnterDetected(2);
            }else if(status == 3) {//超时
                reset();
                listenerr.onTimeout(SdkConstants.CODE_TIMEOUT);
            }
            else if(status == 1 || status == 0) {
                byte[] infos = command.readData();
                // psamPin stays twelve zero bytes unless the length byte at offset 8 is non-zero.
                // In that case it holds 8 bytes from offset 9 followed by 4 bytes from offset 1.
                byte[] psamPin = new byte[12];
                byte[] temps = ByteUtil.cut(infos, 1, 4);
                byte[] temps1 = ByteUtil.cut(infos, 8, 1);
                int dataLen = StringUtil.byteToInt(temps1);
                if(dataLen != 0) {
                    byte[] temp = ByteUtil.cut(infos, 9, 8);
                    System.arraycopy(temp, 0, psamPin, 0, 8);
                    System.arraycopy(temps, 0, psamPin, 8, 4);
                }
                // Status 0 attaches psamPin, while status 1 reports the card with PSAMPIN null.
                if(status == 0) {
                    listenerr.onPinEnterDetected(0);
                    commandReturn.setReturn_PSAMPIN(psamPin);
                    listenerr.onReadCard(commandReturn);
                }
                else {
                    listenerr.onPinEnterDetected(1);
                    commandReturn.setReturn_PSAMPIN(null);
                    listenerr.onReadCard(commandReturn);
                }
                // Both PBOC flows pass 1 here, so onICAfterInputPin follows their card result.
                if(CardNum == 1) {
                    listenerr.onICAfterInputPin();
                }
            }
        }
    }

    /**
     * Builds the contactless parameter TLV with tag 9C "00" and the given amount in 9F02. Code 0
     * reports IsICCard 2 together with the 21th field. Code 22 resets and reports a cancelled
     * swipe, code 32 only notifies onSqbtnResetClick, and code 31 or any other code ends the
     * transaction with 999 and reports the error.
     */
    final void startQPBOC(String trandata) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, String> qpbocMap = new HashMap<String, String>();
                    qpbocMap.put("DF71", "07");
                    qpbocMap.put("DF70", "06");
                    qpbocMap.put("DF72", "01");
                    qpbocMap.put("DF73", "00");
                    qpbocMap.put("9F02", trandata);
                    qpbocMap.put("9F03", "000000000000");
                    qpbocMap.put("9C", "00");
                    qpbocMap.put("9F09", "0002");
                    byte[] qposQPBOCPara = TlvUtil.mapToTlv(qpbocMap);
                    ResultInfo info = command.sendCommandWithqPBOCPara(qposQPBOCPara);
                    if(info.getResultCode() == 0) {
                        CommandReturn commandReturn = new CommandReturn();

                        commandReturn.setReturn_IsICCard(2);
                        commandReturn.setReturn_ICCardNo(info.getCardNum());
                        commandReturn.setReturn_ICCardInfo(info.getTLVInfo());
                        commandReturn.setReturn_TlvNo57(info.getTLVInfo59());
                        commandReturn.setReturn_TlvNo9F39(info.getTLV9F39());
                        commandReturn.setReturn_TlvNo95(info.getTLV95());
                        commandReturn.setReturn_TlvNo9B(info.getStrTagData9B());
                        commandReturn.setReturn_TlvNo82(info.getStrTagData82());
                        commandReturn.setReturn_TlvNo9F34(info.getStrTagData9F34());
                        commandReturn.setReturn_TlvNo9F33(info.getStrTagData9F33());
                        commandReturn.setReturn_TlvNo9F10(info.getStrTagData9F10());
                        byte[] twentyth = getTwentyth();
                        commandReturn.setReturn_21th(twentyth);
                        listenerr.onReadCard(commandReturn);
                    }else if (info.getResultCode() == 22) {
                        reset();
                        listenerr.onCancelSwipeCard(SdkConstants.CODE_SWIPE_CANCELLED);
                    }else if (info.getResultCode() == 31) {
                        endPBOC(999);
                        listenerr.onCardCheckErr(info.getResultCode(), info.getResultMsg());

                    }
                    else if (info.getResultCode() == 32) {
                        listenerr.onSqbtnResetClick(SdkConstants.CODE_CARD_NOT_READ);
                    }else {
                        endPBOC(999);
                        listenerr.onCardCheckErr(info.getResultCode(), info.getResultMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same as startQPBOC except tag 9C is "30". statEmvSwiper starts this variant for contactless
     * cards.
     */
    final void startQPBOCNoMoney(String trandata) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, String> qpbocMap = new HashMap<String, String>();
                    qpbocMap.put("DF71", "07");
                    qpbocMap.put("DF70", "06");
                    qpbocMap.put("DF72", "01");
                    qpbocMap.put("DF73", "00");
                    qpbocMap.put("9F02", trandata);
                    qpbocMap.put("9F03", "000000000000");
                    qpbocMap.put("9C", "30");
                    qpbocMap.put("9F09", "0002");
                    byte[] qposQPBOCPara = TlvUtil.mapToTlv(qpbocMap);
                    ResultInfo info = command.sendCommandWithqPBOCPara(qposQPBOCPara);
                    if(info.getResultCode() == 0) {
                        CommandReturn commandReturn = new CommandReturn();

                        commandReturn.setReturn_IsICCard(2);
                        commandReturn.setReturn_ICCardNo(info.getCardNum());
                        commandReturn.setReturn_ICCardInfo(info.getTLVInfo());
                        commandReturn.setReturn_TlvNo57(info.getTLVInfo59());
                        commandReturn.setReturn_TlvNo9F39(info.getTLV9F39());
                        commandReturn.setReturn_TlvNo95(info.getTLV95());
                        commandReturn.setReturn_TlvNo9B(info.getStrTagData9B());
                        commandReturn.setReturn_TlvNo82(info.getStrTagData82());
                        commandReturn.setReturn_TlvNo9F34(info.getStrTagData9F34());
                        commandReturn.setReturn_TlvNo9F33(info.getStrTagData9F33());
                        commandReturn.setReturn_TlvNo9F10(info.getStrTagData9F10());
                        byte[] twentyth = getTwentyth();
                        commandReturn.setReturn_21th(twentyth);
                        listenerr.onReadCard(commandReturn);
                    }else if(info.getResultCode() == 22) {
                        reset();
                        listenerr.onCancelSwipeCard(SdkConstants.CODE_SWIPE_CANCELLED);
                    }else if(info.getResultCode() == 31) {
                        endPBOC(999);
                        listenerr.onCardCheckErr(info.getResultCode(), info.getResultMsg());
                    }
                    else if (info.getResultCode() == 32) {
                        listenerr.onSqbtnResetClick(SdkConstants.CODE_CARD_NOT_READ);
                    }else {
                        endPBOC(999);
                        listenerr.onCardCheckErr(info.getResultCode(), info.getResultMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The second issuance<br>
     * Useable<br>
     * 
     * @param arpc
     * 		ARPC value, sent as tag 8A<br>
     * @param script
     * 		script data as hex string, appended after the ARPC<br>
     *
     * @return 
     * 	1	success<br>
     *  0	fail<br>
     */
    public int secondIssuance(String arpc, String script) throws Exception {
        // arpc passes through StringUtil.str2HexStr and space removal before hexStr2Bytes, while
        // script goes straight to hexStr2Bytes, so the two strings are expected in different
        // forms.
        byte[] arpc_bytes = StringUtil.hexStr2Bytes(StringUtil.str2HexStr(arpc).replace(" ", ""));
        byte[] scripts = StringUtil.hexStr2Bytes(script);
        return secondPBOC(arpc_bytes, scripts);
    }

    /**
     * Get MAC<br>
     * Useable<br>
     * 
     * @param keyIndex the index of the key
     * @param calcMethod MAC calculation method
     * @param PbocInfo its first 3 bytes are sent ahead of the data
     * @param MacData the data to calculate the MAC over, must not be null<br>
     * 
     * @return MAC information<br>
     * @throws MPOSException 
     */
    public CommandReturn get_MAC(int keyIndex, int calcMethod, byte[] PbocInfo, byte[] MacData) throws MPOSException {
        if(MacData == null){
            throw new MPOSException((byte) 4, "Illegal data：The data used to calculate mac can not be empty");
        }
        // Layout: bytes 0 to 2 come from PbocInfo, byte 3 is calcMethod, bytes 4 and 5 are the
        // data length, and the data follows. For example, 16 bytes of data give a 22-byte buffer.
        // PbocInfo needs at least 3 bytes, or arraycopy throws.
        byte[] bytes_data = new byte[6 + MacData.length];
        System.arraycopy(PbocInfo, 0, bytes_data, 0, 3);
        bytes_data[3] = (byte)calcMethod;
        byte[] temp = ByteUtil.intTo2Bytes(MacData.length);
        System.arraycopy(temp, 0, bytes_data, 4, 2);
        System.arraycopy(MacData, 0, bytes_data, 6, MacData.length);
        int demo = util.sendCommand(CommandCodes.CMD_2_3, bytes_data, 0, CorresponseUtil.TimeoutType.SHORT);
        if(demo != 0) {
            throw throwException(CorresponseUtil.lastResponse);
        } 
        CommandReturn commandReturn = new CommandReturn();
        // The whole reply of CMD_2_3 is stored as the MAC, without trimming.
        commandReturn.setReturn_PSAMMAC(CorresponseUtil.lastResponse);
        return commandReturn;
    }

    /**
     * Showcode<br>
     * Useable
     * 
     * @param dispData the code data as hex string, sent after its length byte<br>
     * @param operation_flag
     * 			display flag, sent as the last byte<br>
     */
    public void showQrCode(final String dispData, int operation_flag) {
        byte[] displayCodeInfo = HexUtil.toByte(dispData);
        int len = displayCodeInfo.length;
        String hex = Integer.toHexString(operation_flag).toUpperCase();
        byte isForce = (byte) operation_flag;
        // The buffer is the length byte, then the code bytes, then the flag byte. A 3-byte code
        // with flag 1 becomes 5 bytes: 3, the three bytes, then 1. The length fits in one byte, so
        // the code data is expected to be at most 255 bytes.
        byte[] bytes = new byte[len+1+1];
        bytes[0] = (byte)len;
        for(int i = 0; i < len; i++) {
            bytes[i+1] = displayCodeInfo[i];
        }
        bytes[len+1] = isForce;
        boolean flag;
        try {
            flag = command.showDisplayCode(bytes,operation_flag);
            if(flag)
            {
                listenerr.qrCodeResult(1070200, "二维码显示成功");
                // Polls getCodeResult on a new thread. Result 0 reports a timeout and stops after
                // one more 500 ms pause, result 1 stops silently, and any other result waits 500
                // ms and polls again.
                new Thread()
                {
                    @Override
                    public void run(){
                        try {
                            boolean isTrue = true;
                            while (isTrue){
                                int flags = command.getCodeResult();
                                if(flags ==0){
                                    listenerr.qrCodeResult(1070201, "二维码识别超时");
                                    isTrue = false;
                                }else if(flags == 1){
                                    isTrue = false;
                                }
                                if(flags !=1){
                                    try
                                    {
                                        Thread.sleep(500L);
                                    }
                                    catch (InterruptedException e) {}
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same polling as the thread in showQrCode, without showing a code first; it ends immediately
     * on result 0 or 1.
     */
    public void reportQrcodeResult() {
        new Thread()
        {
            boolean isTrue = true;
            @Override
            public void run(){
                try {
                    while (isTrue){
                        int flags = command.getCodeResult();
                        if(flags == 0){
                            listenerr.qrCodeResult(1070201, "二维码识别超时");
                            isTrue = false;
                        }else if(flags == 1){
                            isTrue = false;
                        } else {
                            try
                            {
                                Thread.sleep(500L);
                            }
                            catch (InterruptedException e) {}
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Get Card NO. and the valid date.<br>
     * The result is reported through onGetCardNoAndValidity.
     *  Useable
     */
    public void getCardNoExpiryDate()  {
        // The result arrives later through onGetCardNoAndValidity or onTimeout, from the thread
        // started by getCardNoAndDate.
        getCardNoAndDate();
    }

    /**
     * Reset the card reader and disconnect<br> 
     */
    public void releaseAll() {
        // The device reset is issued before release() tears down the connection. Its failures are
        // only printed, and the disconnect still happens.
        try {
            command.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        release();
    }

    /**
     * cancel the action <br> 
     * 
     */
    public void cancel() {
        try {
            command.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 only when sendData and setFlag(60) both succeed; in that case the issuer reply is
     * read and endPBOC(0) is sent. Otherwise it returns 0. A reset is scheduled on every path that
     * does not throw.
     */
    private int secondPBOC(final byte[] ARPC, final byte[] script) throws Exception {
        int result = 0;
        Map<String, String> arpcmMap = new HashMap<String, String>();
        String arpcHex = StringUtil.byte2HexStr(ARPC);
        arpcmMap.put("8A", arpcHex);
        // The ARPC is wrapped as tag 8A, and the raw script bytes are appended after that TLV
        // unchanged.
        byte[] arpcBytes = TlvUtil.mapToTlv(arpcmMap);
        byte[] arg = new byte[arpcBytes.length + script.length];
        System.arraycopy(arpcBytes, 0, arg, 0, arpcBytes.length);
        System.arraycopy(script, 0, arg, arpcBytes.length, script.length);
        boolean isSuccess;
        isSuccess = command.sendData(arg);
        if(isSuccess) {
            isSuccess = command.setFlag(60);
            if(isSuccess) {
                byte[] issureData = command.readInfo();
                Map<String, String> IssuerMap = TlvUtil.tlvToMap(issureData);
                endPBOC(0);
                result = 1;
            }
        }
        reset();
        return result;
    }

    /**
     *  Sends the end of the transaction to the device<br> 
     */ 
    final void endPBOC(final int resultData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    command.sendHexCommand(resultData + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Schedules cancelOperation on a new thread and returns at once. Listener callbacks made right
     * after reset() can therefore arrive before the device has processed the cancel.
     */
    final void reset() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    command.cancelOperation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * A new filter is built on every call, but the receiver is registered only when none exists
     * yet, and always on the static appContext.
     */
    private void registDiscoveryBluetooth(Context context) {
        IntentFilter filter = new IntentFilter(); 
        filter.addAction(BluetoothDevice.ACTION_FOUND); 
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        if(receiver == null) {
            receiver = new BluetoothReceiver();
            appContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Exceptions from unregisterReceiver are ignored. receiver is cleared only when the unregister
     * call succeeds.
     */
    private void unRegistDiscoveryBluetooth() {
        try {
            if(receiver != null) {
                appContext.unregisterReceiver(receiver);
                receiver = null;
            }
        }catch(Exception e) {

        }
    }

    /**
     * Builds and returns the exception; callers throw it. A null or empty lastResponse gives code
     * 21, "Communication error"; otherwise byte 2 of the reply becomes the error code, and callers
     * pass lastResponse itself.
     */
    private MPOSException throwException(byte[] receivedBytes) {
        if(CorresponseUtil.lastResponse == null || CorresponseUtil.lastResponse.length <= 0) {
            return new MPOSException((byte) 21, "Communication error");
        }else {
            Logger.d("MPOSException:" + HexUtil.toString(CorresponseUtil.lastResponse));
            return new MPOSException(2, receivedBytes[2]);
        }
    }
}
