/*
 * Renders BannerBean entries as image rows with a title and a second line taken from the content
 * description, using layout_item_sample6. The list comes in through the constructor. Rows are
 * created in onCreateViewHolder and filled in onBindViewHolder. A tap on a row hands the entry's
 * card id, link, click type and shorthand to the listener set with setOnItemClickListener. The
 * spacer view under each row is hidden on the last row only.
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

public class Advert6SampleAdapter extends RecyclerView.Adapter<Advert6SampleAdapter.ViewHolder> {

    public Context mContext;
    public ArrayList<BannerBean> mList;
    public Advert6SampleAdapter.OnItemClickListener mOnItemClickListener;

    public Advert6SampleAdapter(Context context, ArrayList<BannerBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public Advert6SampleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_sample6, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final Advert6SampleAdapter.ViewHolder holder, final int position) {
        //图片
        Glide.with(mContext).load(mList.get(position).getImage()).into(holder.ivContent);

        //文字
        holder.tvTitle.setText(mList.get(position).getContentTitle());
        // tvFrom shows getContentDesc; the bean has no separate source field in use here.
        holder.tvFrom.setText(mList.get(position).getContentDesc());

        //条目点击
        holder.rlItem.setOnClickListener(new NoDoubleClickListener() {
            // Reads mList at the bound position when tapped, so the listener must be set by then.
            @Override
            public void onNoDoubleClick(View v) {
                //跳转详情
                mOnItemClickListener.onClick(mList.get(position).getCardId(), mList.get(position).getLink(), mList.get(position).getWebclickType(), mList.get(position).getShorthand());

            }
        });

        // With three entries, positions 0 and 1 keep the spacer visible and position 2 makes it
        // INVISIBLE, which still reserves its space. The else branch is needed because recycled
        // holders keep the visibility set by earlier binds.
        if(position == (mList.size()-1)) {
            holder.vSpace.setVisibility(View.INVISIBLE);
        } else {
            holder.vSpace.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_title)
        TextView tvTitle;//标题

        @InjectView(R.id.tv_from)
        TextView tvFrom;//来源

        @InjectView(R.id.iv_content)
        ImageView ivContent;//图片

        @InjectView(R.id.rl_item)
        RelativeLayout rlItem;

        @InjectView(R.id.v_space)
        View vSpace;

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

    public void setOnItemClickListener(Advert6SampleAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
