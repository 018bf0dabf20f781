/*
 * Lists unused tickets in a RecyclerView with the same amount, title, description, expiry and rule
 * text as the expired list, plus a use action on each row. Tapping use records in LocalData that
 * the charge page should be shown and then returns the app to its home activity. Data comes from
 * setTickets and is read on every bind.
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
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TicketNotUsedAdapter extends RecyclerView.Adapter<TicketNotUsedAdapter.ViewHolder> {

    protected Context mContext;

    protected ArrayList<TicketItem> mList;

    public TicketNotUsedAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_ticket_not_used, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rounding to two decimals, half-up, means the string always splits into a whole part and
        // two decimals. For example, "3.456" becomes "3.46", shown as "3" and ".46".
        String s = new BigDecimal(mList.get(position).getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        holder.tvAmount.setText(s.split("\\.")[0]);
        holder.tvAmountRest.setText("." + s.split("\\.")[1]);

        holder.tvTitle.setText(mList.get(position).getTitle());
        holder.tvContent.setText("说明：" + mList.get(position).getContent());
        holder.tvValidate.setText("有效期：" + mList.get(position).getExpire());

        // Rules are joined with newlines and no trailing newline; an empty rule list gives an
        // empty tip.
        String s1 = "";
        for (int i = 0; i < mList.get(position).getRule().size(); i++) {
            s1 += mList.get(position).getRule().get(i);
            if (i != mList.get(position).getRule().size() - 1) {
                s1 += "\n";
            }
        }

        holder.tvTip.setText(s1);

        // Every row gets the same action whatever ticket it shows: set the show-charge flag, then
        // go back to the home activity.
        holder.tvUse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LocalData.setShowChargePage(true);
                AppManager.getInstance().backToHomeActivity();
            }
        });

        // Only the final row shows the spacer.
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
     * Stores the list by reference without a redraw, so callers notify the adapter themselves.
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

        @InjectView(R.id.tv_use)
        TextView tvUse;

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
