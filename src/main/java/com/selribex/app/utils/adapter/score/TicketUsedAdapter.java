/*
 * Shows a list of TicketItem objects in a RecyclerView, one row from layout_item_ticket_used per
 * item. setTickets stores the list, and getItemCount treats a null list as empty, so no rows
 * appear until a list is set. Each ViewHolder gets its views through ButterKnife in its
 * constructor, and onBindViewHolder fills them from the item at that position.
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

public class TicketUsedAdapter extends RecyclerView.Adapter<TicketUsedAdapter.ViewHolder> {

    protected Context       mContext;
    protected ArrayList<TicketItem> mList;

    public TicketUsedAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_ticket_used, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With scale 2 the string always has a dot and two decimals, so index [1] below exists;
        // for example 12.345 rounds half-up to "12.35", giving "12" and ".35".
        String price = new BigDecimal(mList.get(position).getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        holder.tvAmount.setText(price.split("\\.")[0]);
        holder.tvAmountRest.setText("." + price.split("\\.")[1]);
        holder.tvTitle.setText(mList.get(position).getTitle());
        holder.tvContent.setText("说明：" + mList.get(position).getContent());
        holder.tvValidate.setText("有效期：" + mList.get(position).getExpire());
        String rules = "";
        // Joins the rule strings with a newline between them and none after the last one, so
        // ["A","B"] becomes "A\nB"; an empty list leaves tvTip blank.
        for (int i = 0; i < mList.get(position).getRule().size(); i++) {
            rules = rules + mList.get(position).getRule().get(i);
            if (i != mList.get(position).getRule().size() - 1) {
                rules = rules + "\n";
            }
        }
        holder.tvTip.setText(rules);
        // Both branches are needed because holders are recycled; without GONE, a holder reused
        // from the last row would keep the spacer visible.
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
        @InjectView(R.id.tv_use)
        TextView tvUse;
        @InjectView(R.id.tv_validate)
        TextView tvValidate;
        @InjectView(R.id.iv_space)
        ImageView ivSpace;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @InjectView fields from itemView through the generated injector.
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, and it is read at bind time.
     */
    public void setTickets(ArrayList<TicketItem> list) {
        mList = list;
    }
}
