/*
 * Lists ScoreBean entries in a RecyclerView, one row per entry, showing the activity name, the
 * date and a signed score. setScores hands in the list by reference. getItemCount reports 0 until
 * then, so onBindViewHolder only runs once a list exists.
 */
package com.selribex.app.utils.adapter.score;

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
import com.selribex.app.api.model.score.ScoreBean;

import java.util.ArrayList;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.ViewHolder> {

    protected Context mContext;
    protected ArrayList<ScoreBean> mList;

    public ScoreAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ScoreAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_score, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ScoreAdapter.ViewHolder holder, final int position) {
        holder.tvTitle.setText(mList.get(position).getActivityName());
        holder.tvTime.setText(mList.get(position).getDate());
        // Model "0" prefixes the number with a plus, and any other model, null included, prefixes
        // it with a minus; a number of 20 shows "+20" or "-20".
        if ("0".equals(mList.get(position).getModel())) {
            holder.tvScore.setText("+" + mList.get(position).getNumber());
        } else {
            holder.tvScore.setText("-" + mList.get(position).getNumber());
        }

    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Replaces the list reference without notifying the adapter, so callers must trigger a refresh
     * themselves for the rows to update.
     */
    public void setScores(ArrayList<ScoreBean> list) {
        this.mList = list;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_score)
        TextView tvScore;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
