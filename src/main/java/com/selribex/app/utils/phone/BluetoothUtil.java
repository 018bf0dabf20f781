package com.selribex.app.utils.phone;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selribex.app.device.MechineApi;
import com.selribex.app.ui.dialog.device.BluetoothDialog;
import com.selribex.app.utils.common.TextUtil;

import java.util.ArrayList;

/**
 * 蓝牙搜索: lists the readers found nearby in a BluetoothDialog; the one picked is saved as
 * "blue_address" and goes to the view listener to connect.
 */
public class BluetoothUtil {
    private final Activity activity;
    private final ArrayList<BluetoothDevice> devices = new ArrayList<>();
    private MechineApi.ViewListener viewListener;
    private BluetoothDialog dialog;
    private String nameFilter = "";
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null || devices.contains(device)) {
                return;
            }
            String name = device.getName();
            if (TextUtil.isEmpty(nameFilter) || (name != null && name.startsWith(nameFilter))) {
                devices.add(device);
                if (dialog != null) {
                    dialog.refreshData();
                }
            }
        }
    };

    public BluetoothUtil(Activity activity) {
        this.activity = activity;
    }

    public void setViewListener(MechineApi.ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Opens the list and searches again; nameFilter, when not empty, keeps only devices whose name
     * starts with it.
     */
    public void showAndStartSearch(Activity context, String nameFilter) {
        this.nameFilter = nameFilter;
        devices.clear();
        dialog = new BluetoothDialog(context);
        dialog.setBlueList(devices);
        dialog.setmListener(new BluetoothDialog.OnItemListenr() {
            @Override
            public void onCancel() {
                stopSearch();
            }

            @Override
            public void onItemClick(int position) {
                stopSearch();
                // SwipActivity connects straight to this saved reader next time.
                SharedPreferencesUtils.setParam(activity, "blue_address", devices.get(position).getAddress());
                viewListener.dealmenchine(devices.get(position));
            }
        });
        dialog.showDialog();
        if (!registered) {
            activity.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            registered = true;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.startDiscovery();
        }
    }

    private void stopSearch() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }

    public void ondestroy() {
        stopSearch();
        if (registered) {
            activity.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
