/*
 * Shows a read-only list of expired tickets in a RecyclerView. Each row holds the split amount,
 * title, description, expiry and the ticket's rules on separate lines. The list comes from
 * setTickets and is read again on each bind, and rows have no click handling.
 */
package com.selribex.app.utils.adapter.score;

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
import com.selribex.app.api.model.score.TicketItem;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TicketExpireAdapter extends RecyclerView.Adapter<TicketExpireAdapter.ViewHolder> {

    protected Context mContext;

    protected ArrayList<TicketItem> mList;

    public TicketExpireAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_ticket_expire, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rounding to two decimals, half-up, guarantees a point to split on. For example, "8"
        // becomes "8.00", shown as "8" and ".00".
        String s = new BigDecimal(mList.get(position).getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        holder.tvAmount.setText(s.split("\\.")[0]);
        holder.tvAmountRest.setText("." + s.split("\\.")[1]);

        holder.tvTitle.setText(mList.get(position).getTitle());
        holder.tvContent.setText("说明：" + mList.get(position).getContent());
        holder.tvValidate.setText("有效期：" + mList.get(position).getExpire());

        // Puts a newline between rules but none after the last one, so ["a", "b"] gives "a\nb" and
        // an empty rule list leaves the tip blank.
        String s1 = "";
        for (int i = 0; i < mList.get(position).getRule().size(); i++) {
            s1 += mList.get(position).getRule().get(i);
            if (i != mList.get(position).getRule().size() - 1) {
                s1 += "\n";
            }
        }

        holder.tvTip.setText(s1);

        // The spacer image appears only under the last row.
        if (position == getItemCount() - 1) {
            holder.ivSpace.setVisibility(View.VISIBLE);
        } else {
            holder.ivSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps the caller's list by reference; nothing is redrawn here, so the caller must notify the
     * adapter.
     */
    public void setTickets(ArrayList<TicketItem> list) {
        mList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_amount)
        TextView tvAmount;

        @InjectView(R.id.tv_amount_rest)
        TextView tvAmountRest;

        @InjectView(R.id.tv_title)
        TextView tvTitle;

        @InjectView(R.id.tv_tip)
        TextView tvTip;

        @InjectView(R.id.tv_content)
        TextView tvContent;

        @InjectView(R.id.tv_validate)
        TextView tvValidate;

        @InjectView(R.id.iv_space)
        ImageView ivSpace;

        ViewHolder(View view) {
            super(view);

            ButterKnife.inject(this, view);
        }
    }
}
