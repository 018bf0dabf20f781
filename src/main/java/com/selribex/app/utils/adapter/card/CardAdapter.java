/*
 * Lists a user's bank cards in a RecyclerView. The card at position 0 appears in a header layout
 * with the holder's name and an add button, and each later card appears as a row with a delete
 * button and a main action. The caller sets the list with setCardList and the callback with
 * setOnItemClickListener before binding. getItemViewType picks the layout by position,
 * onCreateViewHolder inflates it, and onBindViewHolder dispatches on holder type to setTopData or
 * setListData. Both paths read the list by adapter position, so list index and screen position
 * match, and the first card never appears as a normal row.
 */
package com.selribex.app.utils.adapter.card;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selribex.app.R;
import com.selribex.app.api.model.card.CardBean;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.common.CommonUtil;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected ArrayList<CardBean> mList;
    //声明自定义的接口
    protected OnItemClickListener mOnItemClickListener;

    public CardAdapter(Context context)
    {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        //按照数据的位置判断：第一项为顶部样式
        return (position == 0) ? 0: 1;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if(viewType == 0)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_card_top, parent, false);
            return new ViewHolderTop(view);
        }
        else
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_card, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position)
    {
        // Dispatch uses the holder's class rather than the view type, which gives the same result
        // because each type creates exactly one holder class.
        if(holder instanceof ViewHolderTop)
        {
            setTopData((ViewHolderTop) holder, mList.get(position));
        }
        else if(holder instanceof ViewHolder)
        {
            setListData((ViewHolder)holder, position);
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero items, so nothing is bound before setCardList is called.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolderTop extends RecyclerView.ViewHolder
    {
        @InjectView(R.id.ll_card)
        LinearLayout llCard;
        @InjectView(R.id.iv_bank)
        ImageView ivBank;
        @InjectView(R.id.tv_bank)
        TextView tvBank;
        @InjectView(R.id.tv_card)
        TextView tvCard;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.rl_add)
        RelativeLayout rlAdd;

        ViewHolderTop(View view)
        {
            super(view);
            ButterKnife.inject(this,view);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @InjectView(R.id.rl_bank)
        RelativeLayout rlBank;
        @InjectView(R.id.iv_bank)
        ImageView ivBank;
        @InjectView(R.id.tv_bank)
        TextView tvBank;
        @InjectView(R.id.tv_card)
        TextView tvCard;
        @InjectView(R.id.iv_delete)
        ImageView ivDelete;
        @InjectView(R.id.tv_main)
        TextView tvMain;
        @InjectView(R.id.tv_main_bottom)
        TextView tvMainBottom;
        @InjectView(R.id.iv_space)
        ImageView ivSpace;


        ViewHolder(View view)
        {
            super(view);
            ButterKnife.inject(this,view);
        }
    }

    public void setListData(ViewHolder holder, final int position)
    {
        CardBean item = mList.get(position);

        // The returned list holds the row background at index 0 and the bank icon at index 1, both
        // looked up from the card's bank mark.
        ArrayList<Integer> list = CommonUtil.backImgResource(item.getBankMark());
        holder.rlBank.setBackgroundResource(list.get(0));
        holder.ivBank.setImageResource(list.get(1));

        holder.tvBank.setText(item.getCardname());
        // Masks the number to its first six and last four characters: for example,
        // 1234567890123456 becomes 123456 **** 3456. The number needs at least six characters for
        // these substrings.
        holder.tvCard.setText(item.getCardno().substring(0, 6) + " **** " + item.getCardno().substring(
                item.getCardno().length() - 4,
                item.getCardno().length()));

        //最后一项显示底部按钮
        if (position == mList.size() - 1)
        {
            holder.tvMain.setVisibility(View.GONE);
            holder.tvMainBottom.setVisibility(View.VISIBLE);
            holder.ivSpace.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tvMain.setVisibility(View.VISIBLE);
            holder.tvMainBottom.setVisibility(View.GONE);
            holder.ivSpace.setVisibility(View.GONE);
        }

        holder.tvMain.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both main buttons report the same position, so the caller cannot tell which one
                // was tapped.
                mOnItemClickListener.onMain(position);
            }
        });
        holder.tvMainBottom.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mOnItemClickListener.onMain(position);
            }
        });

        //删卡事件
        holder.ivDelete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mOnItemClickListener.onDelete(position);
            }
        });
    }



    public void setTopData(ViewHolderTop holder, CardBean item)
    {
        ArrayList<Integer> list = CommonUtil.backImgResource(item.getBankMark());
        holder.llCard.setBackgroundResource(list.get(0));
        holder.ivBank.setImageResource(list.get(1));
        holder.tvBank.setText(item.getCardname());
        holder.tvCard.setText(item.getCardno().substring(0, 6) + " **** " + item.getCardno().substring(
                item.getCardno().length() - 4,
                item.getCardno().length()));
        holder.tvName.setText(CommonUtil.hideName(item.getUname()));
        // The header's add area carries no position; the callback receives only onAddClick.
        holder.rlAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mOnItemClickListener.onAddClick();
            }
        });
    }


    public void setCardList(ArrayList<CardBean> list)
    {
        this.mList = list;
    }


    //定义监听接口
    public interface OnItemClickListener {
        /**
         * onAddClick comes from the header, while onMain and onDelete carry the row's adapter
         * position, which is also its index in the card list.
         */
        void onAddClick();
        void onMain(int position);
        void onDelete(int position);
    }

    //传入监听类的指令方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.mOnItemClickListener = onItemClickListener;
    }
}
