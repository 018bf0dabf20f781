/*
 * Shows advertisement rows in a RecyclerView, where each row holds two banner cards. Each element
 * of mList is one row, and its entries at index 0 and 1 fill the first and second card.
 * onCreateViewHolder inflates layout_item_sample1, and the holder's constructor binds the views.
 * onBindViewHolder loads each image with Glide, sets the title and description text, and attaches
 * click handlers. Those handlers pass the banner's card id, link, click type and shorthand to the
 * listener stored by setOnItemClickListener.
 */
package com.selribex.app.utils.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.advert.BannerBean;
import com.selribex.app.listener.NoDoubleClickListener;

import java.util.ArrayList;

/**
 * 广告样式2
 */
public class Advert2SampleAdapter extends RecyclerView.Adapter<Advert2SampleAdapter.ViewHolder> {
    public Context mContext;
    /**
     * The outer list holds the rows, and each inner list holds the two banners of a row. Every
     * inner list must hold at least two entries, or binding throws IndexOutOfBoundsException.
     */
    public ArrayList<ArrayList<BannerBean>> mList;
    /**
     * Must be set through setOnItemClickListener before a card is tapped, because the click
     * handlers call it without a null check.
     */
    public OnItemClickListener mOnItemClickListener;
    public Advert2SampleAdapter(Context context, ArrayList<ArrayList<BannerBean>> list) {
        this.mContext = context;
        this.mList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_content)
        ImageView ivContent;
        @InjectView(R.id.tv_content_title)
        TextView tvContentTitle;
        @InjectView(R.id.tv_content)
        TextView tvContent;
        @InjectView(R.id.ll_item)
        LinearLayout llItem;
        @InjectView(R.id.iv_content1)
        ImageView ivContent1;
        @InjectView(R.id.tv_content_title1)
        TextView tvContentTitle1;
        @InjectView(R.id.tv_content1)
        TextView tvContent1;
        @InjectView(R.id.ll_item1)
        LinearLayout llItem1;
        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_sample1, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(mContext).load(mList.get(position).get(0).getImage()).into(holder.ivContent);
        holder.tvContentTitle.setText(mList.get(position).get(0).getContentTitle());
        holder.tvContent.setText(mList.get(position).get(0).getContentDesc());
        // The handler reads mList when tapped, not when bound, using the captured position. It
        // reports whatever banner sits at that index at tap time.
        holder.llItem.setOnClickListener(v -> mOnItemClickListener.onClick(mList.get(position).get(0).getCardId(),mList.get(position).get(0).getLink(),mList.get(position).get(0).getWebclickType(),mList.get(position).get(0).getShorthand()));

        Glide.with(mContext).load(mList.get(position).get(1).getImage()).into(holder.ivContent1);
        holder.tvContentTitle1.setText(mList.get(position).get(1).getContentTitle());
        holder.tvContent1.setText(mList.get(position).get(1).getContentDesc());
        // The first card uses a plain lambda listener. The second card reaches the callback only
        // through NoDoubleClickListener's onNoDoubleClick.
        holder.llItem1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mOnItemClickListener.onClick(mList.get(position).get(1).getCardId(),mList.get(position).get(1).getLink(),mList.get(position).get(1).getWebclickType(),mList.get(position).get(1).getShorthand());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called for it.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public interface OnItemClickListener {
        void onClick(String cardId, String url, String clickType, String shorthand);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
