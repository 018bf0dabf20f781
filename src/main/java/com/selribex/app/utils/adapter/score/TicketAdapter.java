/*
 * Renders tickets in a RecyclerView where tapping a row makes it the only selected ticket or
 * clears the selection, and reports the choice to an OnChooseListener. Callers supply the list
 * with setTickets, the fee amount and time state with setTradeFeeAmtAndTime, and the listener with
 * setListener, before rows are bound or tapped. Each bind styles a row red and enabled when the
 * fee amount covers the ticket amount, and grey and disabled when it does not. While inTime is
 * set, every row is grey and a tap shows a tip instead of selecting.
 */
package com.selribex.app.utils.adapter.score;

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

import com.selribex.app.R;
import com.selribex.app.api.model.score.TicketSwipItem;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.common.ShowTipUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> {

    protected Context mContext;

    protected ArrayList<TicketSwipItem> mList;

    /**
     * Compared with each ticket amount during binding and unboxed there, so it must be non-null
     * whenever inTime is false.
     */
    private Double tradeFeeAmt;
    private boolean inTime;
    private String inTimeMsg;

    private OnChooseListener mListener;

    public TicketAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_ticket_swip, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rounds the amount string to two decimals, half-up, so it always contains a point. For
        // example, "12.5" becomes "12.50", shown as "12" in the large view and ".50" beside it. A
        // non-numeric amount throws here.
        String s = new BigDecimal(mList.get(position).getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        holder.tvAmount.setText(s.split("\\.")[0]);
        holder.tvAmountRest.setText("." + s.split("\\.")[1]);

        holder.tvTitle.setText(mList.get(position).getTitle());
        holder.tvStatus.setText("手续费满" + s + "可用");
        holder.tvContent.setText("有效期：" + mList.get(position).getExpire());

        // Only the last row shows the spacer image.
        if (position == getItemCount() - 1) {
            holder.ivSpace.setVisibility(View.VISIBLE);
        } else {
            holder.ivSpace.setVisibility(View.GONE);
        }

        if(mList.get(position).isSelect()) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }

        // Selection is exclusive because every item's flag is cleared first. A tap on an
        // unselected row then marks that row and reports its position; a tap on the selected row
        // leaves nothing marked and reports -1. notifyDataSetChanged rebinds all rows so the check
        // marks match the flags, which live on the items passed to setTickets.
        holder.llTicket.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mList.get(position).isSelect()) {
                    for(TicketSwipItem item : mList) {
                        item.setSelect(false);
                    }
                    mListener.onChoose(-1);
                } else {
                    for(TicketSwipItem item : mList) {
                        item.setSelect(false);
                    }

                    mList.get(position).setSelect(true);
                    mListener.onChoose(position);
                }

                notifyDataSetChanged();
            }
        });

        // The tip listener replaces the selection listener set above. The early return skips the
        // fee check, so nothing can be selected while this flag holds.
        if (inTime) {
            holder.llTicket.setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner_gray_10rad));
            holder.tvAmount.setTextColor(0xFF9EA3B7);
            holder.tvAmountRest.setTextColor(0xFF9EA3B7);
            holder.tvStatus.setTextColor(0xFFD5D9E9);
            holder.tvTitle.setTextColor(0xFF949AB0);
            holder.tvContent.setTextColor(0xFFD5D9E9);
            holder.ivBottom.setBackground(mContext.getResources().getDrawable(R.drawable.bg_ticket_gray_10rad));

            holder.llTicket.setEnabled(true);

            holder.llTicket.setOnClickListener(v -> ShowTipUtil.showTip(inTimeMsg));
            return;
         }

        // Example: with a fee amount of 30.0, a ticket amount of "20" enables the row in red,
        // while "50" greys and disables it, so its selection listener gets no taps.
        if (tradeFeeAmt >= Double.parseDouble(mList.get(position).getAmount())) {
            holder.llTicket.setEnabled(true);
            holder.llTicket.setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner_red_10rad));
            holder.tvAmount.setTextColor(0xFFE54353);
            holder.tvAmountRest.setTextColor(0xFFE54353);
            holder.tvStatus.setTextColor(0xFF999999);
            holder.tvTitle.setTextColor(0xFF333333);
            holder.tvContent.setTextColor(0xFF888888);
            holder.ivBottom.setBackground(mContext.getResources().getDrawable(R.drawable.bg_ticket_red_10rad));
        } else {
            holder.llTicket.setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner_gray_10rad));
            holder.tvAmount.setTextColor(0xFF9EA3B7);
            holder.tvAmountRest.setTextColor(0xFF9EA3B7);
            holder.tvStatus.setTextColor(0xFFD5D9E9);
            holder.tvTitle.setTextColor(0xFF949AB0);
            holder.tvContent.setTextColor(0xFFD5D9E9);
            holder.ivBottom.setBackground(mContext.getResources().getDrawable(R.drawable.bg_ticket_gray_10rad));

            holder.llTicket.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps the caller's list by reference and does not redraw; call notifyDataSetChanged
     * afterwards.
     */
    public void setTickets(ArrayList<TicketSwipItem> list) {
        mList = list;
    }

    public void setTradeFeeAmtAndTime(Double tradeFeeAmt, boolean inTime, String inTimeMsg) {
        this.tradeFeeAmt = tradeFeeAmt;
        this.inTime = inTime;
        this.inTimeMsg = inTimeMsg;
    }

    public void setListener(OnChooseListener listener) {
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_amount)
        TextView tvAmount;

        @InjectView(R.id.tv_amount_rest)
        TextView tvAmountRest;

        @InjectView(R.id.tv_title)
        TextView tvTitle;

        @InjectView(R.id.tv_content)
        TextView tvContent;

        @InjectView(R.id.tv_status)
        TextView tvStatus;

        @InjectView(R.id.ll_ticket)
        LinearLayout llTicket;

        @InjectView(R.id.iv_space)
        ImageView ivSpace;

        @InjectView(R.id.iv_select)
        ImageView ivSelect;

        @InjectView(R.id.iv_bottom)
        ImageView ivBottom;

        ViewHolder(View view) {
            super(view);

            ButterKnife.inject(this, view);
        }
    }

    /**
     * Receives the position of the newly selected ticket, or -1 when the selection was cleared.
     */
    public interface OnChooseListener {

        void onChoose(int pos);
    }
}
