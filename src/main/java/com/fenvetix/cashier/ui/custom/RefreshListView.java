package com.fenvetix.cashier.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滚动到底停下时通知加载下一页的列表
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadDataListener {
        void onScrollStateChanged(AbsListView view, int scrollState, int visibleItemCount);
    }

    private OnLoadDataListener listener;
    private int visibleItemCount;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setonLoadDataListener(OnLoadDataListener listener) {
        this.listener = listener;
    }

    /**
     * 一页加载完成
     */
    public void onRefreshComplete() {
        invalidateViews();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState, visibleItemCount);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = firstVisibleItem + visibleItemCount - getFooterViewsCount();
    }
}
