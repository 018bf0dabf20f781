/*
 * Shows product advertisements in a RecyclerView, two per row, taken from index 0 and 1 of each
 * inner list of mList. For each card, onBindViewHolder loads the image with Glide and writes the
 * name, then the amount and exAmount as yuan with two decimals, with exAmount struck through. It
 * also shows the score inside fixed text and sends a tap to the listener set through
 * setOnItemClickListener. The second card is filled only when its amount is non-empty; otherwise
 * its slot is made invisible. onCreateViewHolder inflates layout_item_sample3, and the holder
 * constructor binds the views.
 */
package com.selribex.app.utils.adapter.home;

import android.content.Context;
import android.graphics.Paint;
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
import com.selribex.app.utils.common.TextUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 广告样式3
 */
public class Advert3SampleAdapter extends RecyclerView.Adapter<Advert3SampleAdapter.ViewHolder> {
    public Context mContext;
    /**
     * Each inner list needs at least two entries, because index 1 is read even when the second
     * card ends up hidden.
     */
    public ArrayList<ArrayList<BannerBean>> mList;
    /**
     * Must be set before any tap, because the click handlers call it with no null check.
     */
    public OnItemClickListener mOnItemClickListener;

    public Advert3SampleAdapter(Context context, ArrayList<ArrayList<BannerBean>> list) {
        this.mContext = context;
        this.mList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_content)
        ImageView ivContent;
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_ex_amount)
        TextView tvExAmount;
        @InjectView(R.id.tv_score)
        TextView tvScore;
        @InjectView(R.id.rl_item)
        RelativeLayout rlItem;
        @InjectView(R.id.iv_content1)
        ImageView ivContent1;
        @InjectView(R.id.tv_title1)
        TextView tvTitle1;
        @InjectView(R.id.tv_price1)
        TextView tvPrice1;
        @InjectView(R.id.tv_ex_amount1)
        TextView tvExAmount1;
        @InjectView(R.id.tv_score1)
        TextView tvScore1;
        @InjectView(R.id.rl_item1)
        RelativeLayout rlItem1;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_sample3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(mContext).load(mList.get(position).get(0).getImage()).into(holder.ivContent);
        holder.tvTitle.setText(mList.get(position).get(0).getName());
        // The amount is parsed into a BigDecimal and rounded half up to two places. For example, 5
        // shows as ¥ 5.00 and 2.125 as ¥ 2.13. A value that cannot be parsed throws during
        // binding.
        BigDecimal price = new BigDecimal(mList.get(position).get(0).getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
        holder.tvPrice.setText("¥ " + price.toString());
        BigDecimal exAmount = new BigDecimal(mList.get(position).get(0).getExAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
        holder.tvExAmount.setText("¥ " + exAmount.toString());
        // The original price is struck through. The strike-through flag is added to the existing
        // paint flags.
        holder.tvExAmount.getPaint().setFlags(holder.tvExAmount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The score is placed between fixed prefix and suffix text.
        holder.tvScore.setText("最高返" + mList.get(position).get(0).getScore() + "考拉积分");
        holder.rlItem.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mOnItemClickListener.onClick(mList.get(position).get(0).getCardId(), mList.get(position).get(0).getLink(), mList.get(position).get(0).getWebclickType(), mList.get(position).get(0).getShorthand());
            }
        });
        // An empty amount at index 1 marks a row with only one product. INVISIBLE, unlike GONE,
        // keeps the slot's space in the layout.
        if(TextUtil.isEmpty(mList.get(position).get(1).getAmount()))
        {
            holder.rlItem1.setVisibility(View.INVISIBLE);
        }
        else {
            // VISIBLE has to be set again, because a recycled holder may still carry INVISIBLE
            // from a row bound earlier.
            holder.rlItem1.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mList.get(position).get(1).getImage()).into(holder.ivContent1);
            holder.tvTitle1.setText(mList.get(position).get(1).getName());
            BigDecimal price1 = new BigDecimal(mList.get(position).get(1).getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
            holder.tvPrice1.setText("¥ " + price1.toString());
            BigDecimal exAmount1 = new BigDecimal(mList.get(position).get(1).getExAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
            holder.tvExAmount1.setText("¥ " + exAmount1.toString());
            // Running this again on a recycled holder changes nothing. OR with a flag that is
            // already present leaves the flags as they were.
            holder.tvExAmount1.getPaint().setFlags(holder.tvExAmount1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvScore1.setText("最高返" + mList.get(position).get(1).getScore() + "考拉积分");
            holder.rlItem1.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    mOnItemClickListener.onClick(mList.get(position).get(1).getCardId(), mList.get(position).get(1).getLink(), mList.get(position).get(1).getWebclickType(), mList.get(position).get(1).getShorthand());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public interface OnItemClickListener {
        void onClick(String cardId, String url, String clickType, String shorthand);
    }

    public void setOnItemClickListener(Advert3SampleAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
