package com.dralero.mpos.util;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;

/**
 * Asks the system to pair with the reader at the given address, off the caller's thread.
 */
public class PairTask extends AsyncTask<String, Void, Boolean> {

    @Override
    protected Boolean doInBackground(String... addresses) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(addresses[0]).createBond();
    }
}
