/*
 * Supplies a RecyclerView with rows inflated from layout_item_message, each wrapped in a
 * ViewHolder whose four views ButterKnife binds in the constructor. The adapter holds no data list
 * and onBindViewHolder sets nothing, so every row shows the layout as inflated and the row count
 * is fixed at four.
 */
package com.selribex.app.utils.adapter.message;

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

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    protected Context mContext;

    public MessageAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false takes the row's layout params from the
        // RecyclerView while leaving the attaching to it.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_message, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageAdapter.ViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_message)
        ImageView ivMessage;
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_content)
        TextView tvContent;
        @InjectView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            // ButterKnife.inject fills the @InjectView fields here, so they are set as soon as the
            // holder exists.
            ButterKnife.inject(this, view);
        }
    }
}
