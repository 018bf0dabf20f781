// Stand-in for the SpringView pull-to-refresh container (com.liaoinstan.springview.widget), which no
// registry serves. Pulling down at the top of its content (or callFresh) shows the header and asks the
// listener to refresh; pulling up at the bottom with a footer set asks it to load more;
// onFinishFreshAndLoad hides both again.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.BaseHeader;

public class SpringView extends LinearLayout {
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private OnFreshListener listener;
    private BaseHeader header, footer;
    private View headerView, footerView, content;
    private float downY;
    private final int pull;
    private final Runnable finish = this::onFinishFreshAndLoad;
    private final Runnable fresh = this::callFresh;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pull = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(BaseHeader header) {
        removeView(headerView);
        this.header = header;
        headerView = header.getView(LayoutInflater.from(getContext()), this);
        headerView.setVisibility(GONE);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooter(BaseHeader footer) {
        removeView(footerView);
        this.footer = footer;
        footerView = footer.getView(LayoutInflater.from(getContext()), this);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void callFresh() {
        if (headerView != null) {
            headerView.setVisibility(VISIBLE);
            header.onStartAnim();
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void callFreshDelay(int delay) {
        postDelayed(fresh, delay);
    }

    private void callLoadMore() {
        footerView.setVisibility(VISIBLE);
        footer.onStartAnim();
        if (listener != null) {
            listener.onLoadmore();
        }
    }

    public void onFinishFreshAndLoad() {
        if (headerView != null && headerView.getVisibility() == VISIBLE) {
            headerView.setVisibility(GONE);
            header.onFinishAnim();
        }
        if (footerView != null && footerView.getVisibility() == VISIBLE) {
            footerView.setVisibility(GONE);
            footer.onFinishAnim();
        }
    }

    public void onFinishFreshAndLoadDelay() {
        onFinishFreshAndLoadDelay(1000);
    }

    public void onFinishFreshAndLoadDelay(int delay) {
        removeCallbacks(finish);
        postDelayed(finish, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(fresh);
        removeCallbacks(finish);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && pulled(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int way = pulled(ev.getY() - downY);
            if (way > 0) {
                callFresh();
            } else if (way < 0) {
                callLoadMore();
            }
        }
        return true;
    }

    /** 1 for a pull down at the top, -1 for a pull up at the bottom (with a footer), else 0. */
    private int pulled(float dy) {
        if (dy > pull && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -pull && footerView != null && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }
}
