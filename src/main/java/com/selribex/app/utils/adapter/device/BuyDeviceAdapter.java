/*
 * Renders purchasable device rows with a selection mark, a price and a quantity stepper, and
 * reports quantity changes to one listener as a position and a count. The count shown in tvNumber
 * is the working value: the add and reduce handlers read it, change it and, for a selected item,
 * pass it on, while the list item itself is not written here. The row flagged as first device gets
 * a fixed label instead of a price and a stepper with no handlers. Because holders are recycled,
 * each bind resets the text size, icons and handlers for both kinds of row.
 */
package com.selribex.app.utils.adapter.device;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selribex.app.R;
import com.selribex.app.api.model.device.BuyDeviceItem;

import java.util.ArrayList;

public class BuyDeviceAdapter extends RecyclerView.Adapter<BuyDeviceAdapter.ViewHolder>
{

    protected Context mContext;
    protected ArrayList<BuyDeviceItem> mList;
    protected OnItemClickListener mOnItemClickListener;

    public BuyDeviceAdapter(Context context)
    {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_buy_device, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Keeps the layout's original add icon in the tag, so a holder that last showed a
        // first-device row can get it back in onBindViewHolder.
        holder.ivAdd.setTag(holder.ivAdd.getDrawable());
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // Reset to 14dip on every bind because the first-device branch enlarges this text to 16dip
        // on a holder that may be reused.
        holder.tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        holder.tvAmount.setText("¥ " + mList.get(position).getPrice());
        if (mList.get(position).isSelected()) {
            holder.ivSelect.setImageResource(R.mipmap.icon_buy_device_sel);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.icon_buy_device_nor);
        }
        holder.tvNumber.setText(mList.get(position).getNumber() + "");

        //选中切换数量
        holder.rlDevice.setOnClickListener(view -> {
            mOnItemClickListener.onPriceChange(position, Integer.parseInt(holder.tvNumber.getText().toString()));
        });

        if (!mList.get(position).isFirstDevice()) {
            holder.ivAdd.setImageDrawable((Drawable) holder.ivAdd.getTag());
            // A count of 1 or less shows the inactive reduce icon, matching the reduce handler's
            // refusal to go below 1.
            if (mList.get(position).getNumber() <= 1) {
                holder.ivReduce.setImageResource(R.mipmap.icon_buy_device_red_nor);
            } else {
                holder.ivReduce.setImageResource(R.mipmap.icon_buy_device_red);
            }

            holder.ivAdd.setOnClickListener(view -> {
                // Example: text 3 becomes 4 and the reduce icon turns active, since 4 can be
                // lowered again; the listener hears of it only when the item is selected.
                holder.tvNumber.setText(Integer.parseInt(holder.tvNumber.getText().toString()) + 1 + "");
                holder.ivReduce.setImageResource(R.mipmap.icon_buy_device_red);
                if (mList.get(position).isSelected()) {
                    mOnItemClickListener.onPriceChange(position, Integer.parseInt(holder.tvNumber.getText().toString()));
                }
            });

            holder.ivReduce.setOnClickListener(view -> {
                // The icon turns inactive while the count is still 2, just before it drops to 1;
                // at 1 the handler changes nothing, so 2 becomes 1 and further taps are ignored.
                if (Integer.parseInt(holder.tvNumber.getText().toString()) == 2) {
                    holder.ivReduce.setImageResource(R.mipmap.icon_buy_device_red_nor);
                }
                if (Integer.parseInt(holder.tvNumber.getText().toString()) != 1) {
                    holder.tvNumber.setText(Integer.parseInt(holder.tvNumber.getText().toString()) - 1 + "");
                    if (mList.get(position).isSelected()) {
                        mOnItemClickListener.onPriceChange(position, Integer.parseInt(holder.tvNumber.getText().toString()));
                    }
                }
            });
        } else {
            holder.ivReduce.setImageResource(R.mipmap.icon_buy_device_red_nor);
            holder.ivAdd.setImageResource(R.mipmap.icon_buy_device_add_nor);
            // Clearing the handlers matters on recycled holders, which would otherwise keep the
            // stepper handlers of the row they showed before.
            holder.ivAdd.setOnClickListener(null);
            holder.ivReduce.setOnClickListener(null);
            holder.tvAmount.setText("首台免费");
            holder.tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    @Override
    public int getItemCount()
    {
        if (mList == null) return 0;
        return mList.size();
    }

    public void setDeviceList(ArrayList<BuyDeviceItem> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener =listener;
    }

    public interface OnItemClickListener{
        void onPriceChange(int position, int pieceCount);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @InjectView(R.id.rl_device)
        RelativeLayout rlDevice;
        @InjectView(R.id.iv_select)
        ImageView ivSelect;
        @InjectView(R.id.iv_device)
        ImageView ivDevice;
        @InjectView(R.id.tv_device)
        TextView tvDevice;
        @InjectView(R.id.tv_amount)
        TextView tvAmount;
        @InjectView(R.id.tv_number)
        TextView tvNumber;
        @InjectView(R.id.iv_reduce)
        ImageView ivReduce;
        @InjectView(R.id.iv_add)
        ImageView ivAdd;

        ViewHolder(View view)
        {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

}
