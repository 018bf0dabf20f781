/*
 * Lists EnpowerAppBean entries in a RecyclerView, each row showing the app name and a switch that
 * is on when the status is "1". setApps supplies the list and setmListener the callback. Until
 * setApps is called getItemCount returns 0, so no row binds. Turning a switch off reports the row
 * position to OnItemListener.closeApp, and turning it on reports nothing.
 */
package com.selribex.app.utils.adapter.policy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selribex.app.R;
import com.selribex.app.api.model.policy.EnpowerAppBean;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

public class EnpowerAppAdapter extends RecyclerView.Adapter<EnpowerAppAdapter.ViewHolder> {

    protected Context mContext;
    protected ArrayList<EnpowerAppBean> mList;

    public EnpowerAppAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public EnpowerAppAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_enpower_app, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EnpowerAppAdapter.ViewHolder holder, final int position) {
        holder.tvName.setText(mList.get(position).getApp_name());
        // Any status other than "1", null included, leaves the switch off, and "1".equals cannot
        // throw on a null status.
        if ("1".equals(mList.get(position).getStatus())) {
            holder.svBtn.setChecked(true);
        } else {
            holder.svBtn.setChecked(false);
        }
        // The lambda captures the position given to this bind, so closeApp receives the index the
        // row had when it was bound, and nothing is called while no listener is set.
        holder.svBtn.setOnCheckedChangeListener((view, isChecked) -> {
            if (!isChecked && listener != null) {
                listener.closeApp(position);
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

    /**
     * Stores the reference without copying and without notifying the adapter, so the caller must
     * trigger a refresh for visible rows to change.
     */
    public void setApps(ArrayList<EnpowerAppBean> list) {
        this.mList = list;
    }

    public OnItemListener listener;

    public void setmListener(OnItemListener listener) {
        this.listener = listener;
    }

    public interface OnItemListener {
        void closeApp(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.sv_btn)
        SwitchButton svBtn;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
