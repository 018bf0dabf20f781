/*
 * Hosts the trade screen's four payment tabs in a ViewPager under a sliding tab strip, and hands
 * trade data on to those pages. The trade info comes from the LocalData cache or from the
 * presenter. showTradeInfo rebroadcasts it as an EventBus event, which child pages such as
 * WechatFragment receive in a subscriber method. Switching pages closes the keyboard through the
 * host HomeActivity. createRotateAnimator and startAnim build a repeating wobble animation for a
 * view.
 */
package com.selribex.app.ui.fragment.home_rewrite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.flyco.tablayout.SlidingTabLayout;
import com.github.aakira.expandablelayout.Utils;
import com.selribex.app.R;
import com.selribex.app.api.model.score.TicketSwipItem;
import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.trade.TradeBean;
import com.selribex.app.contract.index.IndexTradeContract;
import com.selribex.app.presenter.index.IndexTradePresenter;
import com.selribex.app.ui.BaseFragment;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.phone.ScreenConfig;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 交易
 *
 */

public class TradeFragment extends BaseFragment<IndexTradePresenter> implements IndexTradeContract.View {
    @InjectView(R.id.tl_title)
    SlidingTabLayout tlTitle;
    @InjectView(R.id.vp_content)
    ViewPager vpContent;
    @InjectView(R.id.iv_anim)
    ImageView ivAnim;


    FragmentPagerItemAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_rewrite;
    }

    @Override
    protected IndexTradePresenter getPresenter() {
        return new IndexTradePresenter(this);
    }

    @Override
    protected void initView() {
        initViewPager();
    }

    @Override
    protected void initData() {
        // With a cached TradeBean, the broadcast is posted 300 ms later on a Handler tied to the
        // calling thread's looper. This gives the child pages built in initView time to register
        // with EventBus, and a plain post reaches only subscribers already registered.
        if (LocalData.getTradeInfo() != null) {
            new Handler().postDelayed(()->{
                showTradeInfo(LocalData.getTradeInfo());
            },300);
        } else {
            mPresenter.getTradeInfo();
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Unlike initData, this always asks the presenter and ignores the LocalData cache.
     */
    @Override
    protected void reloadData() {
        mPresenter.getTradeInfo();
    }


    @Override
    public void showTradeInfo(TradeBean bean) {
        // post, not postSticky, so only subscribers registered right now get this bean, each once.
        EventBus.getDefault().post(bean);
    }

    /**
     * These contract callbacks do nothing on this screen; WechatFragment creates its own presenter
     * and handles them there.
     */
    @Override
    public void orderSuccess(PreOrderBean bean) {

    }

    @Override
    public void getCodeSuccess(String cashierUrl) {

    }

    @Override
    public void getTicketsSuccess(ArrayList<TicketSwipItem> ticketsData) {

    }

    /**
     * 设置viewPager adapter
     */
    public void initViewPager() {
        // Four pages in tab order, each labelled with the string beside it, created by class
        // through the child fragment manager so they are nested in this fragment.
        adapter = new FragmentPagerItemAdapter(getChildFragmentManager(),
                FragmentPagerItems.with(getActivity())
                        .add("刷卡", SwipFragment.class)
                        .add("支付宝", AlipayFragment.class)
                        .add("微信", WechatFragment.class)
                        .add("云闪付", CodeFragment.class)
                        .create());


        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Needs the host activity to be HomeActivity, because changeTitleText casts it.
                changeTitleText();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        vpContent.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page created from any position (on page 0,
        // pages 1 to 3 stay alive), so no child is destroyed while paging.
        vpContent.setOffscreenPageLimit(3);
        // The tab strip builds its titles from the pager's adapter, so setAdapter must come first.
        tlTitle.setViewPager(vpContent);
        tlTitle.setIndicatorColor(getResources().getColor(R.color.white));

    }

    /**
     * 设置旋转
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        // The pivot sits on the left edge, 20 dp down, so the view swings about a point near its
        // top-left corner rather than its centre.
        target.setPivotY(ScreenConfig.dp2px(getActivity(),20));
        target.setPivotX(0);
        animator.setDuration(200);
        animator.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));
        return animator;
    }


    /**
     * 动画
     */
    public void startAnim(View view) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();

        // Four 200 ms steps (0 to -5, back, again and back) make one 800 ms double wobble.
        ObjectAnimator animator1 = createRotateAnimator(view ,  0f , -5f);
        ObjectAnimator animator2 = createRotateAnimator(view ,  -5f , 0f);
        ObjectAnimator animator3 = createRotateAnimator(view ,  0f , -5f);
        ObjectAnimator animator4 = createRotateAnimator(view ,  -5f , 0f);

        animatorSet.play(animator1);
        animatorSet.play(animator2).after(animator1);
        animatorSet.play(animator3).after(animator2);
        animatorSet.play(animator4).after(animator3);
        // The listener sits on the whole set. After a normal end it restarts the set with a 500 ms
        // delay, looping until cancelled. mCanceled is cleared on each start, so a cancel stops
        // only the current run.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;
            @Override
            public void onAnimationStart(Animator animation) {
                mCanceled = false;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) return;
                animation.setStartDelay(500);
                animation.start();
            }
        });
        animatorSet.start();
    }


    /**
     * 关闭键盘
     */
    public void changeTitleText() {
        ((HomeActivity) getActivity()).closeKeyBoard();
    }


}
