/*
 * Shows a list of BannerBean entries as image-plus-text rows in a RecyclerView, each inflated from
 * layout_item_sample5. The caller passes the list to the constructor and registers a callback
 * through setOnItemClickListener. RecyclerView calls onCreateViewHolder, whose ViewHolder binds
 * its views through ButterKnife, and then onBindViewHolder, which fills those views from the entry
 * at that position. A tap on the row forwards four of the entry's string fields to the listener,
 * so the listener must be set before rows can be tapped.
 */
package com.selribex.app.utils.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.advert.BannerBean;
import com.selribex.app.listener.NoDoubleClickListener;

import java.util.ArrayList;

/**
 * <列表适配器> 图+文
 */

public class Advert5SampleAdapter extends RecyclerView.Adapter<Advert5SampleAdapter.ViewHolder> {

    public Context mContext;
    /**
     * Holds the caller's own list reference, so the caller must notify the adapter after changing
     * it.
     */
    public ArrayList<BannerBean> mList;
    public Advert5SampleAdapter.OnItemClickListener mOnItemClickListener;

    public Advert5SampleAdapter(Context context, ArrayList<BannerBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public Advert5SampleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_sample5, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final Advert5SampleAdapter.ViewHolder holder, final int position) {
        //图片
        Glide.with(mContext).load(mList.get(position).getImage()).into(holder.ivContent);

        //文字
        holder.tvTitle.setText(mList.get(position).getContentTitle());
        holder.tvContent.setText(mList.get(position).getContentDesc());

        //是否推荐
        if ("1".equals(mList.get(position).getIsRecommend())) {
            // Only the exact string "1" shows the badge; null, "0" or any other value hides it
            // with GONE, so it takes no space.
            holder.tvNew.setVisibility(View.VISIBLE);
        } else {
            holder.tvNew.setVisibility(View.GONE);
        }

        //条目点击
        holder.rlSample5.setOnClickListener(new NoDoubleClickListener() {
            // NoDoubleClickListener routes the click here. The position captured at bind time
            // selects the entry whose card id, link, click type and shorthand are passed on.
            @Override
            public void onNoDoubleClick(View v) {
                //跳转直接传链接的跳转
                mOnItemClickListener.onClick(mList.get(position).getCardId(), mList.get(position).getLink(), mList.get(position).getWebclickType(), mList.get(position).getShorthand());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_title)
        TextView tvTitle;//标题
        @InjectView(R.id.tv_content)
        TextView tvContent;//文本
        @InjectView(R.id.iv_content)
        ImageView ivContent;//图片

        @InjectView(R.id.tv_new)
        TextView tvNew;//New
        @InjectView(R.id.rl_sample5)
        RelativeLayout rlSample5;

        /**
         * ButterKnife.inject fills the annotated fields from the row view; they stay null until it
         * returns.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view); //绑定
        }
    }

    /**
     * 条目点击回调接口
     */
    public interface OnItemClickListener {
        void onClick(String cardId, String link, String webclickType, String shorthand);
    }

    public void setOnItemClickListener(Advert5SampleAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
