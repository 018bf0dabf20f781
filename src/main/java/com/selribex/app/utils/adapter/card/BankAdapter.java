/*
 * Shows either a list of banks or a list of branch banks as tappable text rows in a RecyclerView.
 * The caller supplies one list through setBankList or setBranchList and a callback through
 * setOnItemClickListener before the rows are bound. getItemCount and onBindViewHolder both check
 * the bank list first, so when both lists are set the branch list is ignored. Each row click
 * reports only its position, and the caller maps it back to whichever list it supplied.
 */
package com.selribex.app.utils.adapter.card;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selribex.app.R;
import com.selribex.app.api.model.advert.BranchBankBean;
import com.selribex.app.api.model.card.BankBean;
import com.selribex.app.listener.NoDoubleClickListener;

import java.util.ArrayList;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.ViewHolder> {

    protected Context mContext;
    protected ArrayList<BankBean> bankList;
    protected ArrayList<BranchBankBean> branchList;
    //声明自定义的接口
    protected OnItemClickListener mOnItemClickListener;

    public BankAdapter(Context context)
    {
        this.mContext = context;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Passing parent with attachToRoot false lets the row layout's parameters apply while
        // leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_bank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
    {
        // This check uses the same precedence as getItemCount, so position stays within the list
        // that was counted.
        if(bankList != null)
            holder.tvBank.setText(bankList.get(position).getBankName());
        else if(branchList != null)
            holder.tvBank.setText(branchList.get(position).getBranchName());

        //利用回调接口对onClick事件进行统一处理
        holder.llBank.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The position is captured when the row is bound. The listener must be set
                // beforehand, because the click calls it directly.
                mOnItemClickListener.onClick(position);
            }
        });
    }


    @Override
    public int getItemCount()
    {
        if(bankList != null)
            return bankList.size();
        else if(branchList != null)
            return branchList.size();
        else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @InjectView(R.id.ll_bank)
        LinearLayout llBank;
        @InjectView(R.id.tv_bank)
        TextView tvBank;

        ViewHolder(View view)
        {
            super(view);
            ButterKnife.inject(this,view);
        }
    }

    public void setBankList(ArrayList<BankBean> bankList)
    {
        this.bankList = bankList;
    }

    public void setBranchList(ArrayList<BranchBankBean> branchList)
    {
        this.branchList = branchList;
    }

    //定义监听接口
    public interface OnItemClickListener {
        void onClick(int position);
    }

    //传入监听类的指令方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.mOnItemClickListener = onItemClickListener;
    }
}
