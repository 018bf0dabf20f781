/*
 * Shows a bottom-anchored dialog that cannot be cancelled and lists Bluetooth devices in a
 * RecyclerView through BlueAdapter. Callers set the device list and the OnItemListenr before
 * calling showDialog, which builds the view on each call and then shows it. Tapping a row or the
 * OK button first dismisses the dialog, then reports onItemClick with the row position or
 * onCancel. refreshData lets the caller redraw the list after the device data changes.
 */
package com.selribex.app.ui.dialog.device;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selribex.app.R;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.adapter.device.BlueAdapter;
import com.selribex.app.utils.phone.ScreenConfig;

import java.util.ArrayList;

/*蓝牙列表弹窗*/
public class BluetoothDialog extends Dialog {

    public Context context;

    public OnItemListenr mListener;

    public ArrayList<BluetoothDevice> mList;

    public BlueAdapter mAdapter;

    public BluetoothDialog(Context context) {
        super(context, R.style.processDialog);
        this.context = context;
    }

    /**
     * Builds the view from the current mList and mListener, so both must be set first. showDialog
     * calls this every time, creating a new adapter each time.
     */
    public void initDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_bluetooth, null, false);
        TextView btn_ok = view.findViewById(R.id.tv_ok);
        RecyclerView rv_blue = view.findViewById(R.id.rv_blue);

        btn_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                // The listener is called after dismiss and without a null check.
                mListener.onCancel();
            }
        });
        rv_blue.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BlueAdapter(context);
        // The adapter receives mList as it stands when the dialog is built.
        mAdapter.setBlueList(mList);
        mAdapter.setOnItemClickListener(position -> {
            dismiss();
            mListener.onItemClick(position);
        });
        rv_blue.setAdapter(mAdapter);

        setContentView(view);
        // The back key and outside taps don't close it, so the only ways out are OK or picking a
        // device.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the stored screen width minus 30 pixels. y = 50 lifts the window by that
        // amount from the bottom edge under BOTTOM gravity.
        params.width = ScreenConfig.screenWidth - 30;
        params.y = 50;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_in_and_out);
    }

    public void showDialog() {
        initDialog();
        show();
    }

    public void refreshData() {
        // Before the first showDialog there is no adapter yet, so the call does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setBlueList(ArrayList<BluetoothDevice> blueList) {
        this.mList = blueList;
    }

    public void setmListener(OnItemListenr listener) {
        this.mListener = listener;
    }

    public interface OnItemListenr {
        void onCancel();

        void onItemClick(int position);
    }

}
