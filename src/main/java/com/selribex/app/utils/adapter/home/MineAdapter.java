/*
 * Fills a RecyclerView of menu rows from MineItemBean entries, each inflated from
 * layout_item_mine. The adapter is built with only a context: setmList supplies the data,
 * setOnItemClickListener supplies the callback, and getItemCount reports zero until a list is set.
 * onBindViewHolder sets the icon and title and splits the description across three text views so
 * that one substring can be coloured differently. It also picks either a divider line or a spacer
 * block, and on tap passes the entry's mark and a URL to the listener.
 */
package com.selribex.app.utils.adapter.home;

import android.content.Context;
import android.graphics.Color;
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
import com.selribex.app.api.model.mine.MineItemBean;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;

import java.util.ArrayList;

public class MineAdapter extends RecyclerView.Adapter<MineAdapter.ViewHolder> {

    public Context mContext;
    public ArrayList<MineItemBean> mList;
    public OnItemClickListener mOnItemClickListener;

    /**
     * mList stays null here, so the list shows no rows until setmList is called.
     */
    public MineAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_mine, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //图片
        Glide.with(mContext).load(mList.get(position).getImage()).into(holder.ivItem);
        holder.tvItem.setText(mList.get(position).getTitle());//名字
        // The three description views are cleared first because holders are recycled; without
        // this, a row with no description would show text from an earlier entry.
        holder.tvDesc.setText("");
        holder.tvDescRange.setText("");
        holder.tvDescEnd.setText("");
        //描述是否为空
        if (!TextUtil.isEmpty(mList.get(position).getDesc())) {
            // Without a range, the whole description goes into tvDesc in the default colour.
            // Color.parseColor expects a string such as "#333333" and throws on a value it cannot
            // parse.
            if (TextUtil.isEmpty(mList.get(position).getDescRange())) {
                //设置描述
                holder.tvDesc.setText(mList.get(position).getDesc());
                //设置描述颜色
                holder.tvDesc.setTextColor(Color.parseColor(mList.get(position).getDescDefaultColor()));
            } else {
                //描述范围的起始位置
                int start = mList.get(position).getDesc().indexOf(mList.get(position).getDescRange());
                // Example: desc "Earn 50 points today" with range "50" gives start 5, so tvDesc
                // gets "Earn ", tvDescRange gets "50" and the tail is " points today". When the
                // range opens the description, start is 0 and tvDesc stays empty.
                if (start != 0) {
                    //设置描述范围前的描述
                    holder.tvDesc.setText(mList.get(position).getDesc().substring(0, start));
                    //设置描述开头颜色
                    holder.tvDesc.setTextColor(Color.parseColor(mList.get(position).getDescDefaultColor()));
                }

                // The range text is cut from desc itself, from start up to start plus the range
                // length.
                holder.tvDescRange.setText(mList.get(position).getDesc().substring(start, mList.get(position).getDescRange().length()+start));
                holder.tvDescRange.setTextColor(Color.parseColor(mList.get(position).getDescRangeColor()));
                String end = mList.get(position).getDesc().substring(mList.get(position).getDescRange().length()+start, mList.get(position).getDesc().length());
                // The tail view is filled only when text follows the range, and it is drawn in the
                // range colour.
                if (!TextUtil.isEmpty(end)){
                    holder.tvDescEnd.setText(mList.get(position).getDesc().substring(start + mList.get(position).getDescRange().length(), mList.get(position).getDesc().length()));
                    holder.tvDescEnd.setTextColor(Color.parseColor(mList.get(position).getDescRangeColor()));
                }
            }
        }

        //是否需要分割线
        if("0".equals(mList.get(position).getIsSpace())) {
            // isSpace "0" shows the thin divider; any other value, including null, shows the
            // spacer block instead.
            holder.vLine.setVisibility(View.VISIBLE);
            holder.vSpace.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.GONE);
            holder.vSpace.setVisibility(View.VISIBLE);
        }

        //监听
        holder.llItem.setOnClickListener(new NoDoubleClickListener() {
            // A row whose title is exactly the customer service centre title gets a help-centre
            // URL, built at tap time from the current user parameters in LocalData. Every other
            // row passes its own linkUrl.
            @Override
            public void onNoDoubleClick(View v) {
                //客服中心
                if ("客服中心".equals(mList.get(position).getTitle())) {
                    mOnItemClickListener.onClick(mList.get(position).getMark(), "http://help.example/helpCenterNew/index.html?platform=KLCF&fromSource=APP"
                            + "&agentId=" + LocalData.getUserParams().getUserNo() + "&merchantNo=" + LocalData.getUserParams().getMerchantNo()
                            + "&agentName=" + LocalData.getUserParams().getName() + "&codeMerchantNo=" + LocalData.getUserParams().getCodeMerchantNo());

                } else {
                    mOnItemClickListener.onClick(mList.get(position).getMark(), mList.get(position).getLinkUrl());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_item)
        ImageView ivItem;//图片

        @InjectView(R.id.tv_item)
        TextView tvItem;//标题

        @InjectView(R.id.tv_desc)
        TextView tvDesc;//描述

        @InjectView(R.id.tv_desc_range)
        public TextView tvDescRange;//描述范围

        @InjectView(R.id.tv_desc_end)
        TextView tvDescEnd;//描述结尾

        @InjectView(R.id.ll_item)
        LinearLayout llItem;//条目

        @InjectView(R.id.v_space)
        LinearLayout vSpace;//空白

        @InjectView(R.id.v_line)
        View vLine;//分割线

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view); //绑定
        }
    }

    /**
     * 条目点击回调接口
     */
    public interface OnItemClickListener {
        void onClick(String mark, String url);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setmList(ArrayList<MineItemBean> mList) {
        this.mList = mList;
    }
}
