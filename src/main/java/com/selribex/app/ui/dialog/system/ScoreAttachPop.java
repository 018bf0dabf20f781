/*
 * Attached popup from the XPopup library that offers three score filters, all, get and cost. Each
 * is forwarded to an OnItemClickListener. The layout comes from getImplLayoutId, and the three
 * clicks are wired in onCreate once super.onCreate has run.
 */
package com.selribex.app.ui.dialog.system;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.selribex.app.R;
import com.selribex.app.listener.NoDoubleClickListener;
import com.lxj.xpopup.core.AttachPopupView;

public class ScoreAttachPop extends AttachPopupView{

    /**
     * Supplied once in the constructor and used by all three items without a null check.
     */
    private OnItemClickListener mListener;

    public ScoreAttachPop(@NonNull Context context,OnItemClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_dialog_score_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.tv_all).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener runs first and then dismiss, so the caller gets the choice while
                // the popup is still up. The other two items follow the same order.
                mListener.clickAll();
                dismiss();
            }
        });
        findViewById(R.id.tv_get).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mListener.clickGet();
                dismiss();
            }
        });
        findViewById(R.id.tv_cost).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mListener.clickCost();
                dismiss();
            }
        });
    }

    public interface OnItemClickListener{
        void clickAll();
        void clickGet();
        void clickCost();
    }
}
