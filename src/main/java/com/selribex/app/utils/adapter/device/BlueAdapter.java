/*
 * Shows Bluetooth devices in a RecyclerView, one text row per device name, and reports taps by
 * adapter position. The caller supplies the devices with setBlueList and a tap handler with
 * setOnItemClickListener, then has to notify the adapter itself, since neither setter triggers a
 * refresh.
 */
package com.selribex.app.utils.adapter.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selribex.app.R;
import com.selribex.app.listener.NoDoubleClickListener;

import java.util.ArrayList;

public class BlueAdapter extends RecyclerView.Adapter<BlueAdapter.ViewHolder>
{

    public Context mContext;
    public ArrayList<BluetoothDevice> mList;
    public OnItemClickListener mOnItemClickListener;

    public BlueAdapter(Context context)
    {
        mContext=context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView blue_name;

        public ViewHolder(View itemView)
        {
            super(itemView);
            blue_name = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the attaching to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_bluetooth, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.blue_name.setText(mList.get(position).getName());
        // The handler is read at bind time, so a row bound while no handler is set gets no new
        // click listener until it is bound again.
        if(mOnItemClickListener!=null){
            holder.blue_name.setOnClickListener(new NoDoubleClickListener(){
                @Override
                public void onNoDoubleClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() 
    {
        // A null list counts as empty, so the adapter can be attached before setBlueList is
        // called.
        if (mList == null) return 0;
        return mList.size();
    }

    public void setBlueList(ArrayList<BluetoothDevice> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener =listener;
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }
}
