/*
 * Shows a history of device records, one row per entry with a time, a quantity and two money
 * values, and reports a tap on the row's action text as the row's adapter position. Data comes in
 * through setDeviceRecord and the handler through setOnItemClickListener. Neither setter refreshes
 * the list, so the caller must notify the adapter afterwards.
 */
package com.selribex.app.utils.adapter.device;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selribex.app.R;
import com.selribex.app.api.model.device.DeviceRecordBean;
import com.selribex.app.listener.NoDoubleClickListener;

import java.util.ArrayList;

public class DeviceRecordAdapter extends RecyclerView.Adapter<DeviceRecordAdapter.ViewHolder>
{

    protected Context mContext;
    protected ArrayList<DeviceRecordBean> mList;
    protected OnItemClickListener mOnItemClickListener;

    public DeviceRecordAdapter(Context context)
    {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_device_record, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        holder.tvTime.setText(mList.get(position).getTime());
        // Values are shown as the model returns them, with a prefix: a number 2 appears as x 2 and
        // an amount 15 as ¥ 15, and no decimal formatting is applied here.
        holder.tvNumber.setText("x " + mList.get(position).getNumber());
        holder.tvAmount.setText("¥ " + mList.get(position).getAmount());
        holder.tvPrice.setText("¥ " + mList.get(position).getPrice());

        // Only the action text is clickable, and the handler receives the position captured at
        // bind time.
        holder.tvGo.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // The handler is called without a null check, so it must be set before any row can
                // be tapped.
                mOnItemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list means zero rows, which keeps onBindViewHolder from reading mList before
        // setDeviceRecord has been called.
        if (mList == null) return 0;
        return mList.size();
    }

    public void setDeviceRecord(ArrayList<DeviceRecordBean> list)
    {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener
    {
        void onClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_status)
        TextView tvStatus;
        @InjectView(R.id.iv_device)
        ImageView ivDevice;
        @InjectView(R.id.tv_device)
        TextView tvDevice;
        @InjectView(R.id.tv_amount)
        TextView tvAmount;
        @InjectView(R.id.tv_number)
        TextView tvNumber;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_go)
        TextView tvGo;

        ViewHolder(View view)
        {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
