/*
 * Lists advertisements in a RecyclerView, one banner per row, taken straight from mList.
 * onBindViewHolder loads the image with Glide and fills the title, description and button text. A
 * tap on the button sends the card id, link, click type and shorthand to the listener set through
 * setOnItemClickListener. The spacer view is hidden on the last row. onCreateViewHolder inflates
 * layout_item_sample4, and the holder's constructor binds its views.
 */
package com.selribex.app.utils.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.advert.BannerBean;
import com.selribex.app.listener.NoDoubleClickListener;

import java.util.ArrayList;

/**
 * 广告样式4
 */
public class Advert4SampleAdapter extends RecyclerView.Adapter<Advert4SampleAdapter.ViewHolder> {
    public Context mContext;
    public ArrayList<BannerBean> mList;
    /**
     * Must be set before the button is tapped, because the handler calls it without a null check.
     */
    public OnItemClickListener mOnItemClickListener;

    public Advert4SampleAdapter(Context context, ArrayList<BannerBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_content)
        ImageView ivContent;
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_content)
        TextView tvContent;
        @InjectView(R.id.tv_go)
        TextView tvGo;
        @InjectView(R.id.v_space)
        View vSpace;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_sample4, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(mContext).load(mList.get(position).getImage()).into(holder.ivContent);
        holder.tvTitle.setText(mList.get(position).getContentTitle());
        holder.tvContent.setText(mList.get(position).getContentDesc());
        holder.tvGo.setText(mList.get(position).getButtonContent());
        // Only the button carries a click handler in this adapter. It reads mList at tap time,
        // using the position captured when the row was bound.
        holder.tvGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mOnItemClickListener.onClick(mList.get(position).getCardId(), mList.get(position).getLink(), mList.get(position).getWebclickType(), mList.get(position).getShorthand());
            }
        });
        // With three banners, rows 0 and 1 show the spacer and row 2 hides it. INVISIBLE keeps its
        // space, and the else branch resets holders recycled from the last row.
        if (position == mList.size() - 1) {
            holder.vSpace.setVisibility(View.INVISIBLE);
        } else {
            holder.vSpace.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding never runs.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public interface OnItemClickListener {
        void onClick(String cardId, String url, String clickType, String shorthand);
    }

    public void setOnItemClickListener(Advert4SampleAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
