/*
 * Lists devices as rows of name and image and reports a tap on a row as its adapter position. The
 * owner passes the data with setDeviceList and a handler with setOnItemClickListener. Glide loads
 * each row's image from the item's getImg value every time the row is bound.
 */
package com.selribex.app.utils.adapter.device;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.device.DeviceBean;
import com.selribex.app.listener.NoDoubleClickListener;

import java.util.ArrayList;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder>
{

    protected Context mContext;
    protected ArrayList<DeviceBean> mList;
    protected OnItemClickListener mOnItemClickListener;

    public DeviceAdapter(Context context)
    {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_device, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        holder.tvDevice.setText(mList.get(position).getName());
        // Glide.with(mContext) ties the load to the given context, and loading into a recycled
        // ImageView replaces any request still pending for the row it showed before.
        Glide.with(mContext).load(mList.get(position).getImg()).into(holder.ivDevice);
        holder.llDevice.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // There is no null check here, so setOnItemClickListener has to be called before
                // the first tap on a row.
                mOnItemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list reads as zero rows, so no row is bound before setDeviceList.
        if (mList == null) return 0;
        return mList.size();
    }

    public void setDeviceList(ArrayList<DeviceBean> list)
    {
        // Stores the reference without copying it or notifying, so the caller triggers the
        // refresh.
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
        @InjectView(R.id.ll_device)
        LinearLayout llDevice;
        @InjectView(R.id.iv_device)
        ImageView ivDevice;
        @InjectView(R.id.tv_device)
        TextView tvDevice;

        ViewHolder(View view)
        {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

}
