/*
 * Drives the home screen: a collapsing header whose toolbar fades and swaps between two title bars
 * while it scrolls, a pull-to-refresh list of advert banners, and up to three floating icons. The
 * presenter loads data and calls back into the View methods. showAdvert stores banners in
 * LocalData and then requests messages, and getMessageSuccess merges messages into a leading type
 * "0" banner and lays out the floating icons from the cached user params. saveUserInfo caches the
 * user params that the click handlers later read. The tag and isShowWxDialog fields gate a
 * one-shot account-linking dialog behind any pending notice dialog.
 */
package com.selribex.app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.NoticeInfoBean;
import com.selribex.app.api.model.advert.BannerBean;
import com.selribex.app.api.model.advert.BannerListBean;
import com.selribex.app.api.model.advert.MessageBean;
import com.selribex.app.api.model.advert.SuspensionIcon;
import com.selribex.app.api.model.trade.TradeBean;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.contract.index.IndexHomeContract;
import com.selribex.app.listener.VerifyListener;
import com.selribex.app.presenter.index.IndexHomePresenter;
import com.selribex.app.ui.BaseFragment;
import com.selribex.app.ui.dialog.policy.NoticeRuleTipDialog;
import com.selribex.app.ui.dialog.system.WxRelationDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.score.ScoreActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.adapter.home.KaolaAdvertAdapter;
import com.selribex.app.utils.common.CommonUtil;
import com.selribex.app.utils.common.LoggerUtil;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.common.ToastUtil;
import com.selribex.app.utils.jpush.JpushUtil;
import com.selribex.app.utils.phone.ScreenConfig;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.selribex.app.view.RefreshHeader;
import com.fennovo.apngdrawable.ApngImageUtils;
import com.fennovo.apngdrawable.ApngLoader;
import com.liaoinstan.springview.widget.SpringView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

public class HomeFragment extends BaseFragment<IndexHomePresenter> implements IndexHomeContract.View {

    /**
     * Assigned by the generated injector when the view is bound and set back to null by its reset,
     * so they are usable only between those two calls.
     */
    @InjectView(R.id.rl_title1)
    RelativeLayout rlTitle1;
    @InjectView(R.id.iv_kaola)
    ImageView ivKaola;
    @InjectView(R.id.iv_floating)
    ImageView ivFloating;
    @InjectView(R.id.iv_floating2)
    ImageView ivFloating2;
    @InjectView(R.id.iv_floating3)
    ImageView ivFloating3;
    @InjectView(R.id.ll_header)
    RelativeLayout llHeader;

    @InjectView(R.id.sv_refresh)
    SpringView svRefresh;
    @InjectView(R.id.rv_advert)
    RecyclerView rvAdvert;
    @InjectView(R.id.rl_title2)
    RelativeLayout rlTitle2;
    @InjectView(R.id.app_topbar)
    AppBarLayout appTopbar;
    @InjectView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;

    /**
     * "1" lets saveUserInfo show the linking dialog; getMsgInfoSuccess sets "2" while a notice
     * dialog awaits confirmation, and that dialog's confirm callback restores "1".
     */
    private String tag = "1";
    /**
     * Limits the linking-dialog check to once per load: saveUserInfo clears it after checking
     * while tag is "1", and reloadData sets it again.
     */
    private boolean isShowWxDialog = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_rewrite;
    }

    @Override
    protected IndexHomePresenter getPresenter() {
        return new IndexHomePresenter(this);
    }

    KaolaAdvertAdapter mAdvertAdapter;

    @Override
    protected void initView() {

        // Pushes the header down by ScreenConfig.titleHeight pixels so it starts below the title
        // area; the cast requires the header's parent to be a CollapsingToolbarLayout, since the
        // params type follows the parent.
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) llHeader.getLayoutParams();
        layoutParams.setMargins(0, ScreenConfig.titleHeight, 0, 0);
        llHeader.setLayoutParams(layoutParams);

        // The refresh listener is set before callFreshDelay, because the delayed refresh reaches
        // onRefresh, which loads user params and adverts.
        initSpringView();
        mAdvertAdapter = new KaolaAdvertAdapter(getActivity());
        rvAdvert.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAdvert.setAdapter(mAdvertAdapter);
        svRefresh.callFreshDelay(200);

        // The loader is initialised with the activity before its first loadImage, which plays the
        // animated asset in ivKaola.
        ApngLoader.init(getActivity());
        ApngLoader.loadImage(ApngImageUtils.Scheme.ASSETS.wrap("kaolaAnim.png"), ivKaola, null);
    }

    @Override
    protected void initData() {
        // Fires three requests without waiting on each other; the advert list itself comes from
        // the refresh scheduled in initView, not from here.
        mPresenter.getMsgInfo();
        mPresenter.getUserParams();
        mPresenter.getTradeInfo();
    }

    @Override
    protected void initListener() {

        appTopbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Toolbar alpha scales with how far the bar has collapsed, using fraction = |offset| /
            // totalScrollRange. With a range of 400 and an offset of -100, the fraction is 0.25
            // and changeAlpha gives alpha 255 * 0.25 = 63 after truncation.
            toolbar.setBackgroundColor(changeAlpha(Color.parseColor("#3173E5"), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
            // The title swap threshold is half the scroll range, by integer division. With a range
            // of 400, myScore is 200: offset 0 shows title 1, |offset| 150 keeps title 1 (200 -
            // 150 >= 0), |offset| 250 shows title 2, and |offset| >= 400 shows title 2 by the
            // full-collapse branch.
            int myScore = (appBarLayout.getTotalScrollRange()) / 2;
            if (verticalOffset == 0) {
                rlTitle1.setVisibility(View.VISIBLE);
                rlTitle2.setVisibility(View.GONE);
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                rlTitle1.setVisibility(View.GONE);
                rlTitle2.setVisibility(View.VISIBLE);
            } else if (myScore - Math.abs(verticalOffset) < 0) {
                rlTitle1.setVisibility(View.GONE);
                rlTitle2.setVisibility(View.VISIBLE);
            } else {
                rlTitle1.setVisibility(View.VISIBLE);
                rlTitle2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets title 1 opacity to numerator / denominator in float, so 1 and 4 give 0.25 rather than
     * integer 0; a zero denominator gives Infinity, or NaN when the numerator is also zero.
     */
    private void setToolbar1Alpha(int numerator, int denominator){
        Float flNumerator = Float.parseFloat(numerator + "");
        Float flDenominator = Float.parseFloat(denominator + "");
        Float alpha = flNumerator / flDenominator;
        LoggerUtil.i("toolbar1", numerator + "   " + denominator);
        rlTitle1.setAlpha(alpha);
    }
    /**
     * Same computation as setToolbar1Alpha, applied to title 2 and logged under its own tag.
     */
    private void setToolbar2Alpha(int numerator, int denominator){
        Float flNumerator = Float.parseFloat(numerator + "");
        Float flDenominator = Float.parseFloat(denominator + "");
        Float alpha = flNumerator / flDenominator;
        LoggerUtil.i("toolbar2", numerator + "   " + denominator);
        rlTitle2.setAlpha(alpha);
    }
    /**
     * Keeps the RGB channels and scales only the alpha channel: an opaque colour (alpha 255) with
     * fraction 0.5 gives alpha 127 after truncation.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    protected void reloadData() {
        // Re-arms the linking dialog so the next saveUserInfo may show it again, then reloads user
        // params and messages; adverts are not fetched again here.
        isShowWxDialog = true;
        mPresenter.getUserParams();
        mPresenter.getMessage();
    }

    @Override
    public void showAdvert(ArrayList<BannerListBean> data) {
        // A null list skips the banner update but still requests messages.
        if (data == null) {
            mPresenter.getMessage();
        } else {

            // Before the cache is replaced, a leading type "0" banner (the kind built from
            // messages in getMessageSuccess) is carried to the head of the new list, so the
            // message row survives an advert refresh. The caller's list is modified in place.
            if (LocalData.getBanners() != null && !LocalData.getBanners().isEmpty() && "0".equals(LocalData.getBanners().get(0).getType())) {
                data.add(0, LocalData.getBanners().get(0));
            }

            LocalData.setBanners(data);
            mAdvertAdapter.setData(data);
            // Banner click rules: an empty url does nothing. If isVerify is "1" or "2", or
            // innerurl is "kljf", an unverified user gets the verification dialog instead. A
            // verified "kljf" banner whose user is not activated (is_activate not "1") switches
            // the host activity to tab 0. Otherwise the banner id is reported and the url opens in
            // the web activity.
            mAdvertAdapter.setmListener((bannerid, url, isVerify, innerurl) -> {
                if (!TextUtil.isEmpty(url)) {
                    if (("1".equals(isVerify) || "2".equals(isVerify)) && !VerifyListener.verified()) {
                        VerifyListener.isLoadVerifyDialog(getActivity());
                        return;
                    } else if ("kljf".equals(innerurl) && !VerifyListener.verified()) {
                        VerifyListener.isLoadVerifyDialog(getActivity());
                        return;
                    } else if ("kljf".equals(innerurl) && !"1".equals(LocalData.getUserParams().getIs_activate())) {
                        ((HomeActivity) getActivity()).changeTab(0);
                        return;
                    }
                    mPresenter.itemClick(bannerid);
                    AppManager.getInstance().showWebActivity(url);
                }
            });

            // A full data refresh redraws every row, and the list then scrolls back to the top.
            mAdvertAdapter.notifyDataSetChanged();
            rvAdvert.smoothScrollToPosition(0);
            mPresenter.getMessage();
        }
    }

    @Override
    public void saveUserInfo(UserParams userParams) {
        // Persists the user number and the current second timestamp. save_timeCount is written
        // only when overtime is non-empty and parses as an int; a parse failure is swallowed so
        // the rest of the method still runs.
        SharedPreferencesUtils.setParam(getActivity(), "userno", userParams.getUserNo());
        SharedPreferencesUtils.setParam(getActivity(), "save_timeStamp", CommonUtil.getSecondTimestamp());
        try {
            if (!TextUtil.isEmpty(userParams.getOvertime())) {
                SharedPreferencesUtils.setParam(getActivity(), "save_timeCount", Integer.parseInt(userParams.getOvertime()));
            }
        } catch (Exception e) {
        }
        AppManager.getInstance();
        // lkey is read from preferences through AppManager's current context, defaulting to an
        // empty string, and is passed with the bill list to set the push alias.
        String lkey = (String) SharedPreferencesUtils.getParam(AppManager.getCurrent(), "lkey", "");
        JpushUtil.setAlise(getActivity(), lkey, userParams.getBillList());
        // Cached before the dialog check, so the click handlers and the floating-icon layout in
        // getMessageSuccess read these params.
        LocalData.setUserParams(userParams);
        // The check runs only when no notice dialog is pending (tag "1") and it has not run since
        // the last reload. The flag is cleared even when wxTkState is not "1", so a later save in
        // the same load shows nothing.
        if ("1".equals(tag) && isShowWxDialog) {
            if ("1".equals(userParams.getWxTkState())) {
                // In the first callback, a missing WEIXIN app gets a toast and otherwise platform
                // authorisation starts. The second callback and the call right after showDialog
                // both report the dialog to the presenter.
                new WxRelationDialog(getActivity(), () -> {
                    if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                        ToastUtil.showToast(getActivity(), "尚未安装微信,请先安装微信");
                    } else {
                        authorization(SHARE_MEDIA.WEIXIN);
                    }
                }, () -> {
                    mPresenter.getSuccesshasBeenClicked("微信关联弹框");
                }).showDialog();
                mPresenter.getSuccesshasBeenClicked("微信关联弹框");
            }
            isShowWxDialog = false;
        }
    }

    @Override
    public void getMessageSuccess(ArrayList<MessageBean> data) {
        // Null messages end the refresh at once and leave the banners and floating icons
        // unchanged.
        if (data == null) {
            svRefresh.onFinishFreshAndLoadDelay();
            rvAdvert.setVisibility(View.VISIBLE);
            return;
        }
        // Two paths. If the cache already leads with a type "0" banner, its list is rebuilt from
        // the messages and the visible row 0 is patched directly. Otherwise a new type "0" banner
        // is built and put in front of the cached list. Each message becomes a BannerBean with its
        // date stored as contentTitle.
        if (LocalData.getBanners() != null && !LocalData.getBanners().isEmpty() && "0".equals(LocalData.getBanners().get(0).getType())&&mAdvertAdapter!=null) {
            BannerListBean cached = LocalData.getBanners().get(0);
            cached.setList(new ArrayList<>());
            for (MessageBean mbean : data) {
                BannerBean banner = new BannerBean();
                banner.setTitle(mbean.getTitle());
                banner.setContentTitle(mbean.getDate());
                cached.getList().add(banner);
            }
            // Patching the holder avoids a full redraw but needs row 0 to be laid out and to be a
            // SampleHolder. When no holder is found, the method finishes the refresh and returns
            // early, so the floating-icon update below does not run.
            KaolaAdvertAdapter.SampleHolder sampleHolder = (KaolaAdvertAdapter.SampleHolder) rvAdvert.findViewHolderForAdapterPosition(0);
            if (sampleHolder==null){
                svRefresh.onFinishFreshAndLoadDelay(300);
                rvAdvert.setVisibility(View.VISIBLE);
                return;
            }
            // Only the first two messages are shown. With fewer than two, the second row is
            // hidden; with an empty list, the first row keeps its earlier visibility and text.
            if (data.size() >= 1) {
                sampleHolder.llItem1.setVisibility(View.VISIBLE);
                sampleHolder.tvInfo1.setText(data.get(0).getTitle());
                sampleHolder.tvTime1.setText(data.get(0).getDate());
            }

            if (data.size() >= 2) {
                sampleHolder.llItem2.setVisibility(View.VISIBLE);
                sampleHolder.tvInfo2.setText(data.get(1).getTitle());
                sampleHolder.tvTime2.setText(data.get(1).getDate());
            } else {
                sampleHolder.llItem2.setVisibility(View.GONE);
            }

        } else {

            BannerListBean bb = new BannerListBean();
            bb.setList(new ArrayList<>());
            bb.setType("0");
            for (MessageBean mbean : data) {
                BannerBean banner = new BannerBean();
                banner.setTitle(mbean.getTitle());
                banner.setContentTitle(mbean.getDate());
                bb.getList().add(banner);
            }

            // With no cached list, the new banner is not stored anywhere, and setData then
            // receives whatever getBanners returns.
            if (LocalData.getBanners() != null) {
                LocalData.getBanners().add(0, bb);
            }

            if (mAdvertAdapter != null) {
                mAdvertAdapter.setData(LocalData.getBanners());
                mAdvertAdapter.notifyDataSetChanged();
            }
        }
        // Every path that reaches here finishes the refresh after 300 ms and makes the list
        // visible.
        svRefresh.onFinishFreshAndLoadDelay(300);
        rvAdvert.setVisibility(View.VISIBLE);
        // Floating icons follow the size of the cached ad list. With 1, 2 or 3 entries, icon i is
        // shown and loaded with Glide only when entry i has state "2", and icons past the list
        // length are hidden. Any other size, a null list or no cached params hides all three.
        // Order matters because onViewClicked reads the entry at the same index.
        if (LocalData.getUserParams() != null) {
            ArrayList<SuspensionIcon> suspensionIcons = LocalData.getUserParams().getAd();
            if (suspensionIcons != null && suspensionIcons.size() == 1) {
                ivFloating2.setVisibility(View.GONE);
                ivFloating3.setVisibility(View.GONE);
                SuspensionIcon suspensionIcon = suspensionIcons.get(0);
                if ("2".equals(suspensionIcon.getState())) {
                    ivFloating.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(suspensionIcon.getImg()).into(ivFloating);
                } else {
                    ivFloating.setVisibility(View.GONE);
                }
            } else if (suspensionIcons != null && suspensionIcons.size() == 2) {
                ivFloating3.setVisibility(View.GONE);

                SuspensionIcon suspensionIcon1 = suspensionIcons.get(0);
                if ("2".equals(suspensionIcon1.getState())) {
                    ivFloating.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(suspensionIcon1.getImg()).into(ivFloating);
                } else {
                    ivFloating.setVisibility(View.GONE);
                }

                SuspensionIcon suspensionIcon2 = suspensionIcons.get(1);
                if ("2".equals(suspensionIcon2.getState())) {
                    ivFloating2.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(suspensionIcon2.getImg()).into(ivFloating2);
                } else {
                    ivFloating2.setVisibility(View.GONE);
                }
            } else if (suspensionIcons != null && suspensionIcons.size() == 3) {
                SuspensionIcon suspensionIcon1 = suspensionIcons.get(0);
                if ("2".equals(suspensionIcon1.getState())) {
                    ivFloating.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(suspensionIcon1.getImg()).into(ivFloating);
                } else {
                    ivFloating.setVisibility(View.GONE);
                }

                SuspensionIcon suspensionIcon2 = suspensionIcons.get(1);
                if ("2".equals(suspensionIcon2.getState())) {
                    ivFloating2.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(suspensionIcon2.getImg()).into(ivFloating2);
                } else {
                    ivFloating2.setVisibility(View.GONE);
                }
                SuspensionIcon suspensionIcon3 = suspensionIcons.get(2);
                if ("2".equals(suspensionIcon3.getState())) {
                    ivFloating3.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(suspensionIcon3.getImg()).into(ivFloating3);
                } else {
                    ivFloating3.setVisibility(View.GONE);
                }
            } else {
                ivFloating.setVisibility(View.GONE);
                ivFloating2.setVisibility(View.GONE);
                ivFloating3.setVisibility(View.GONE);
            }

        } else {
            ivFloating.setVisibility(View.GONE);
            ivFloating2.setVisibility(View.GONE);
            ivFloating3.setVisibility(View.GONE);
        }


    }

    @Override
    public void getMsgInfoSuccess(NoticeInfoBean bean) {
        // Only type "1" shows the notice dialog. tag becomes "2" so saveUserInfo holds back the
        // linking dialog until the user confirms; then tag returns to "1" and the agreement is
        // sent. The dialog uses AppManager's current activity as its context rather than this
        // fragment's activity.
        String type = bean.getType();
        if (("1").equals(type)) {
            tag = "2";
           new NoticeRuleTipDialog(AppManager.getInstance().getCurrent(), bean.getTitle(),
                    bean.getContent(), bean.getBtn_note(), bean.getTextName(), bean.getLink(), new NoticeRuleTipDialog.OnCloseListener() {
                @Override
                public void onConfirm() {
                    tag = "1";
                    mPresenter.agreePolicy();
                }
            }).showDialog();
        }
        Log.e("-------22-type----", String.valueOf(type));

    }

    @Override
    public void showTradeInfo(TradeBean tradeBean) {
        // Only caches the trade info; nothing on this screen is redrawn.
        LocalData.setTradeInfo(tradeBean);
    }

    /**
     * Installs the custom header and a listener whose pull refresh reloads user params and
     * adverts; load-more does nothing. Called from initView and again after a state restore,
     * setting both each time.
     */
    public void initSpringView() {
        svRefresh.setHeader(new RefreshHeader());
        svRefresh.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getUserParams();
                mPresenter.getAdvert();
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only a real restore (a non-null bundle) wires the refresh view again and starts a new
        // refresh after 300 ms, so the screen reloads its data.
        if (savedInstanceState != null) {
            initSpringView();
            svRefresh.callFreshDelay(300);
        }
    }

    @OnClick({R.id.iv_kefu, R.id.iv_message,R.id.iv_floating,R.id.iv_floating2,R.id.iv_floating3, R.id.ll_score, R.id.iv_score, R.id.ll_trade, R.id.iv_trade,
            R.id.ll_park, R.id.iv_park, R.id.ll_bill, R.id.iv_bill,
            R.id.iv_message_icon,R.id.iv_kefu_icon})
    public void onViewClicked(View view) {
        // When antiShake.check() returns true, the click is treated as a repeat and dropped.
        if (antiShake.check())
            return;
        switch (view.getId()) {
            case R.id.iv_kefu_icon:
            case R.id.iv_kefu:
                // Both help icons need cached user params; without them the click does nothing.
                // The help page gets the user number, merchant number, name and code merchant
                // number as query values.
                if (LocalData.getUserParams() == null) {
                    return;
                }
                AppManager.getInstance().showWebActivity("http://helpcenter.example/helpCenterNew/index.html?platform=KLCF&fromSource=APP&agentId=" +
                        LocalData.getUserParams().getUserNo() + "&merchantNo=" + LocalData.getUserParams().getMerchantNo() +
                        "&agentName=" + LocalData.getUserParams().getName() + "&codeMerchantNo=" + LocalData.getUserParams().getCodeMerchantNo()
                );
                break;
            case R.id.iv_message_icon:
            case R.id.iv_message:
                // Opens the notice link only when user params are cached; otherwise the click does
                // nothing.
                if (LocalData.getUserParams() != null) {
                    AppManager.getInstance().showWebActivity(LocalData.getUserParams().getUserNoticeLink());
                }
                break;
            case R.id.ll_score:
            case R.id.iv_score:
                // Score, bill and park share one gate: unverified users get the verification
                // dialog, verified users who are not activated (is_activate not "1") go to tab 0,
                // and only then is the target opened. After the verification check these branches
                // read the cached user params without a null check, so saveUserInfo must have run
                // first.
                if (!VerifyListener.verified()) {
                    VerifyListener.isLoadVerifyDialog(getActivity());
                    return;
                }
                if (!"1".equals(LocalData.getUserParams().getIs_activate())) {
                    ((HomeActivity) getActivity()).changeTab(0);
                    return;
                } else {
                    AppManager.getInstance().showActivity(ScoreActivity.class, null);
                }
                break;
            case R.id.ll_trade:
            case R.id.iv_trade:
                // Trade never opens a screen of its own: unverified users get the dialog and
                // verified users always switch to tab 0. Both branches return, so control never
                // falls through to the bill case.
                if (!VerifyListener.verified()) {
                    VerifyListener.isLoadVerifyDialog(getActivity());
                    return;
                } else {
                    ((HomeActivity) getActivity()).changeTab(0);
                    return;
                }
            case R.id.ll_bill:
            case R.id.iv_bill:
                if (!VerifyListener.verified()) {
                    VerifyListener.isLoadVerifyDialog(getActivity());
                    return;
                }
                if (!"1".equals(LocalData.getUserParams().getIs_activate())) {
                    ((HomeActivity) getActivity()).changeTab(0);
                    return;
                }
                AppManager.getInstance().showWebActivity(LocalData.getUserParams().getBillLink());
                break;
            case R.id.ll_park:
            case R.id.iv_park:
                if (!VerifyListener.verified()) {
                    VerifyListener.isLoadVerifyDialog(getActivity());
                    return;
                }
                if (!"1".equals(LocalData.getUserParams().getIs_activate())) {
                    ((HomeActivity) getActivity()).changeTab(0);
                    return;
                }
                AppManager.getInstance().showWebActivity(LocalData.getUserParams().getIntegralLink());
                break;
                case R.id.iv_floating:
                    // Each floating icon reads the ad entry at its own index (0, 1, 2), matching
                    // the layout in getMessageSuccess. Type "1" opens the entry's url; otherwise a
                    // url equal to the fixed park label opens the integral link, and any other
                    // value switches to tab 0.
                    ArrayList<SuspensionIcon> icon = LocalData.getUserParams().getAd();
                    if ("1".equals(icon.get(0).getType())) {
                        AppManager.getInstance().showWebActivity(icon.get(0).getUrl());
                    }else {
                        if ("考拉公园".equals(icon.get(0).getUrl()) ) {
                            AppManager.getInstance().showWebActivity(LocalData.getUserParams().getIntegralLink());
                        }else {
                            ((HomeActivity) getActivity()).changeTab(0);
                        }
                    }
                    break;
                case R.id.iv_floating2:
                    ArrayList<SuspensionIcon> icon2 = LocalData.getUserParams().getAd();
                    if ("1".equals(icon2.get(1).getType())) {
                        AppManager.getInstance().showWebActivity(icon2.get(1).getUrl());
                    }else {
                        if ("考拉公园".equals(icon2.get(1).getUrl())) {
                            AppManager.getInstance().showWebActivity(LocalData.getUserParams().getIntegralLink());
                        }
                        else {
                            ((HomeActivity) getActivity()).changeTab(0);
                        }
                    }
                    break;
                case R.id.iv_floating3:
                    ArrayList<SuspensionIcon> icon3 = LocalData.getUserParams().getAd();
                    if ("1".equals(icon3.get(2).getType())) {
                        AppManager.getInstance().showWebActivity(icon3.get(2).getUrl());
                    }else {
                        if ("考拉公园".equals(icon3.get(2).getUrl())) {
                            AppManager.getInstance().showWebActivity(LocalData.getUserParams().getIntegralLink());
                        }else {
                            ((HomeActivity) getActivity()).changeTab(0);
                        }
                    }
                    break;
        }
    }

    /**
     * Requests the user's profile from the given platform through UMShareAPI, with loading shown
     * on start and ended on completion, error and cancel. On completion, the profile values are
     * read from the result map by key and passed to the presenter to bind the account. A key
     * missing from the map gives null for that argument.
     */
    private void authorization(SHARE_MEDIA share_media) {
        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("11", "onStart 授权开始");
                showLoading();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int integer, Map<String, String> map) {
                Log.d("22", "onComplete 授权完成");
                endLoading();
                String openid = map.get("openid");
                String unionid = map.get("unionid");
                String name = map.get("name");
                String gender = map.get("gender");
                String city= map.get("city");
                String province= map.get("province");
                String country= map.get("country");
                String iconurl = map.get("iconurl");//头像
                mPresenter.UserBindWeChat(openid, unionid, name, gender,city,province,country,iconurl);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtil.showToast(getActivity(), "授权失败");
                endLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtil.showToast(getActivity(), "授权取消");
                endLoading();
            }
        });
    }

}
