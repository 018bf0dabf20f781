/*
 * Shows RuleItem entries in a RecyclerView, and each row gets the rule title, the label "已签" when
 * the status is "1", and a click handler on the whole row. A click opens the item's link through
 * AppManager.showWebActivity, filtered by NoDoubleClickListener and skipped when the link is
 * empty. setRules supplies the list, and with none set the count is 0 and nothing binds.
 */
package com.selribex.app.utils.adapter.policy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selribex.app.R;
import com.selribex.app.api.model.policy.RuleItem;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;

import java.util.ArrayList;

public class RulesAdapter extends RecyclerView.Adapter<RulesAdapter.ViewHolder> {

    protected Context mContext;
    protected ArrayList<RuleItem> mList;

    public RulesAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RulesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_rule, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RulesAdapter.ViewHolder holder, final int position) {
        holder.tvRule.setText(mList.get(position).getTitle());
        if ("1".equals(mList.get(position).getStatus())) {
            holder.tvRuleStatus.setText("已签");
        } else {
            // Rows are recycled, so the status text must be cleared here, or a reused row would
            // keep the label of an earlier signed rule.
            holder.tvRuleStatus.setText("");
        }
        holder.llRule.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The link is read from mList when the click happens, not when the row binds, so
                // it reflects whatever list is set at that moment.
                if (!TextUtil.isEmpty(mList.get(position).getLink())) {
                    AppManager.getInstance().showWebActivity(mList.get(position).getLink());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public void setRules(ArrayList<RuleItem> list) {
        this.mList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_rule)
        TextView tvRule;
        @InjectView(R.id.tv_rule_status)
        TextView tvRuleStatus;
        @InjectView(R.id.ll_rule)
        LinearLayout llRule;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
