/*
 * Hosts the main screen: a bottom bar whose tab listener hides every tagged fragment and then
 * shows or adds the one for the chosen tab in the fl_content container, with tab 0 choosing among
 * trade, charge and POS activation fragments from the cached user params. The presenter is asked
 * for a notice and for customer status, and the results come back through showNotice and
 * getCustomerStatusSuccess. The isShowChargeFragment flag is set when the charge fragment is shown
 * and cleared on every tab switch, which lets reloadData send the user back to tab 0. A numeric
 * keyboard helper lives in the injected llKeyboard container and is reached through openKeyBoard
 * and closeKeyBoard.
 */
package com.selribex.app.ui.index;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.selribex.app.R;
import com.selribex.app.api.model.NoticeBean;
import com.selribex.app.api.model.verify.CustomerBean;
import com.selribex.app.contract.index.HomeContract;
import com.selribex.app.presenter.index.HomePresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.NoticeDialog;
import com.selribex.app.ui.fragment.HomeFragment;
import com.selribex.app.ui.fragment.MineFragment;
import com.selribex.app.ui.fragment.home_rewrite.ActivatePosFragment;
import com.selribex.app.ui.fragment.home_rewrite.ChargeFragment;
import com.selribex.app.ui.fragment.home_rewrite.TradeFragment;
import com.selribex.app.ui.verify.CustomerReusltActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.phone.NumKeyboardUtil;
import com.selribex.app.view.BottomBar;

/**
 * 首页
 */


public class HomeActivity extends BaseActivity<HomePresenter> implements HomeContract.View {


    @InjectView(R.id.bb_content)
    BottomBar bbContent;
    @InjectView(R.id.ll_keyboard)
    LinearLayout llKeyboard;
    /**
     * Created in initView around llKeyboard, so openKeyBoard and closeKeyBoard need initView to
     * have run first.
     */
    NumKeyboardUtil keyboardUtil;
    /**
     * These five fragment fields are reloaded from the fragment manager by tag on every tab
     * switch, so they reflect what the manager holds rather than what was last created.
     */
    ActivatePosFragment activatePosFragment;
    ChargeFragment chargeFragment;
    TradeFragment swipFragment;
    HomeFragment homeFragment;
    MineFragment mineFragment;
    FragmentManager fm;
    /**
     * True only between showing ChargeFragment on tab 0 and the next tab switch, because
     * hideFragments resets it each time.
     */
    private boolean isShowChargeFragment = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected HomePresenter getPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initView() {
        //得到fragmentmanager的实例。
        fm = getSupportFragmentManager();
        // Needs llKeyboard injected before this runs, since the helper is built around that
        // container.
        keyboardUtil = new NumKeyboardUtil(this, llKeyboard);
    }

    @Override
    protected void initData() {
        // Selects tab 1 at start, then requests the notice, whose result is shown later in
        // showNotice.
        bbContent.changeTab(1);
        mPresenter.getNotice();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }


    @Override
    protected void reloadData() {

        // Example: the user was on ChargeFragment (is_activate not "1", posNo not "0"); when this
        // screen reloads after is_activate has become "1", tab 0 is requested again, and its case
        // now picks TradeFragment.
        if (isShowChargeFragment) {
            if (LocalData.getUserParams() != null) {
                if ("1".equals(LocalData.getUserParams().getIs_activate())) {
                    bbContent.changeTab(0);
                }
            }
        }
        // One-shot request stored in LocalData: it is cleared before switching, so the next reload
        // does not jump to tab 0 again.
        if (LocalData.isShowChargePage()) {
            LocalData.setShowChargePage(false);
            bbContent.changeTab(0);
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    @Override
    protected void initListener() {
        bbContent.setListener(index -> {
            //开启一个Fragment事务
            FragmentTransaction transaction = obtainFragmentTransaction();
            // Hides are queued first, so whichever fragment is shown or added below is the only
            // visible one once the transaction commits.
            hideFragments(transaction);
            switch (index) {


                // Tab 0 picks by user params: lklStatus "1" with is_activate "1" gives
                // TradeFragment; lklStatus "1", not activated and posNo "0" gives
                // ActivatePosFragment; lklStatus "1", not activated and any other posNo gives
                // ChargeFragment; missing params or another lklStatus asks the presenter for
                // customer status instead.
                case 0:

                    //交易
                    if (LocalData.getUserParams() != null) {
                        //先判断是否通过
                        if ("1".equals(LocalData.getUserParams().getLklStatus())) {
                            //然后再判断是否开通
                            if ("1".equals(LocalData.getUserParams().getIs_activate())) {
                                // Looking up by tag first reuses a fragment the manager already
                                // holds, so returning to a tab shows it instead of adding a second
                                // copy; every tab follows this pattern.
                                swipFragment = (TradeFragment) fm.findFragmentByTag(TradeFragment.class.getName());
                                if (swipFragment == null) {
                                    swipFragment = new TradeFragment();
                                    transaction.add(R.id.fl_content, swipFragment, TradeFragment.class.getName());
                                } else {
                                    transaction.show(swipFragment);
                                }
                                transaction.commit();
                            }
                            //如果未开通
                            else {

                                if ("0".equals(LocalData.getUserParams().getPosNo())) {
                                    activatePosFragment = (ActivatePosFragment) fm.findFragmentByTag(ActivatePosFragment.class.getName());
                                    if (activatePosFragment == null) {
                                        activatePosFragment = new ActivatePosFragment();
                                        transaction.add(R.id.fl_content, activatePosFragment, ActivatePosFragment.class.getName());
                                    } else {
                                        transaction.show(activatePosFragment);
                                    }
                                    transaction.commit();
                                } else {
                                    chargeFragment = (ChargeFragment) fm.findFragmentByTag(ChargeFragment.class.getName());
                                    if (chargeFragment == null) {
                                        chargeFragment = new ChargeFragment();
                                        transaction.add(R.id.fl_content, chargeFragment, ChargeFragment.class.getName());
                                    } else {
                                        transaction.show(chargeFragment);
                                    }
                                    // Recorded so reloadData can request tab 0 again once the
                                    // account is activated.
                                    isShowChargeFragment = true;
                                    transaction.commit();
                                }
                            }
                        } else {
                            // No commit on this path, so the hides queued above are dropped and
                            // the current fragment stays visible while the presenter is asked for
                            // customer status.
                            mPresenter.getCustomerStatus();
                        }
                    } else {
                        // Same as the branch above when no user params are cached.
                        mPresenter.getCustomerStatus();
                    }

                    break;
                case 1:
                    homeFragment = (HomeFragment) fm.findFragmentByTag(HomeFragment.class.getName());
                    if (homeFragment == null) {
                        homeFragment = new HomeFragment();
                        transaction.add(R.id.fl_content, homeFragment, HomeFragment.class.getName());
                    } else {
                        transaction.show(homeFragment);
                    }
                    transaction.commit();
                    break;


                case 2:
                    mineFragment = (MineFragment) fm.findFragmentByTag(MineFragment.class.getName());
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                        transaction.add(R.id.fl_content, mineFragment, MineFragment.class.getName());
                    } else {
                        transaction.show(mineFragment);
                    }
                    transaction.commit();
                    break;
            }

        });
    }


    /**
     * 开启一个Fragment事务
     */
    private FragmentTransaction obtainFragmentTransaction() {
        // A committed transaction cannot be reused, so the listener takes a fresh one for each tab
        // change.
        return getSupportFragmentManager().beginTransaction();
    }

    /**
     * 隐藏传入的所有Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {

        // Looked up by tag rather than taken from the fields, so fragments the manager restored or
        // kept are hidden too; any not yet added come back null and are skipped.
        swipFragment = (TradeFragment) fm.findFragmentByTag(TradeFragment.class.getName());
        homeFragment = (HomeFragment) fm.findFragmentByTag(HomeFragment.class.getName());
        mineFragment = (MineFragment) fm.findFragmentByTag(MineFragment.class.getName());
        chargeFragment = (ChargeFragment) fm.findFragmentByTag(ChargeFragment.class.getName());
        activatePosFragment = (ActivatePosFragment) fm.findFragmentByTag(ActivatePosFragment.class.getName());
        if (swipFragment != null) {
            transaction.hide(swipFragment);
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }

        if (chargeFragment != null) {
            transaction.hide(chargeFragment);
        }

        if (activatePosFragment != null) {
            transaction.hide(activatePosFragment);
        }

        // Cleared on every switch, including a switch to tab 0 that then sets it again for
        // ChargeFragment.
        isShowChargeFragment = false;

    }


    @Override
    public void showNotice(NoticeBean noticeBean) {
        // Only the bean's data payload is handed to the dialog.
        NoticeDialog noticeDialog = new NoticeDialog(this, noticeBean.getData());
        noticeDialog.showDialog();
    }

    @Override
    public void getCustomerStatusSuccess(CustomerBean customerBean) {
        Bundle bundle = new Bundle();
        // The receiving activity must read the bean under the key "customer_status".
        bundle.putSerializable("customer_status", customerBean);
        AppManager.getInstance().showActivity(CustomerReusltActivity.class, bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent delivered to this running activity returns it to tab 1.
        bbContent.changeTab(1);
    }


    public void closeKeyBoard() {
        keyboardUtil.closeKeyBoard();
    }

    public void openKeyBoard(TextView tv_content) {
        keyboardUtil.openKeyBoard(tv_content);
        // The container is made visible after the helper has been given the target text view.
        llKeyboard.setVisibility(View.VISIBLE);
    }

    /**
     * Public entry for switching tabs through the bottom bar from outside this class.
     */
    public void changeTab(int position) {
        bbContent.changeTab(position);
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms with mExitTime 0 gives 10000 > 2000, so the toast shows
            // and mExitTime becomes 10000; a press at 11500 gives 1500, so every activity is
            // finished.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次返回键退出考拉畅付", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();

            } else {
                AppManager.getInstance().finishAllActivity();

            }
            // Back is consumed in both cases, so the default handling never finishes just this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
