/*
 * Shows the user's account page: a masked name, phone and user number at the top, a list of menu
 * items in rvContent, an optional banner, and a score amount written into one list row. initPage
 * takes the cached UserParams and MineInfoBean from LocalData and shows them, or asks the
 * presenter for whichever is missing. saveUserInfo, showMineInfo and getScoreSuccess are the view
 * callbacks that store and display results. showMineInfo must set scorePosition before it requests
 * the score, because getScoreSuccess writes into the row at that index. Header and row clicks
 * arrive in onViewClicked, which opens activities or web pages through AppManager.
 */
package com.selribex.app.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.mine.KaolaScoreBean;
import com.selribex.app.api.model.mine.MineInfoBean;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.contract.index.IndexMineContract;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.listener.VerifyListener;
import com.selribex.app.presenter.index.IndexMinePresenter;
import com.selribex.app.ui.BaseFragment;
import com.selribex.app.ui.card.CardActivity;
import com.selribex.app.ui.card.ConfirmUserInfoActivity;
import com.selribex.app.ui.device.BuyDeviceActivity;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.system.SettingActivity;
import com.selribex.app.ui.verify.VerifyActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.adapter.home.MineAdapter;
import com.selribex.app.utils.common.CommonUtil;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;

//我的界面
public class MineFragment extends BaseFragment<IndexMinePresenter> implements IndexMineContract.View {
    /**
     * The view fields are package-private so the injector in this package can assign them; they
     * are null before injection and again after reset.
     */
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_phone)
    TextView tvPhone;
    @InjectView(R.id.tv_number)
    TextView tvNumber;
    /**
     * ivKaola and llKaola form the banner, which showMineInfo shows only when an image is present
     * and the cached isHot is "1".
     */
    @InjectView(R.id.iv_kaola)
    ImageView ivKaola;

    @InjectView(R.id.iv_record)
    ImageView ivRecord;
    @InjectView(R.id.tv_record)
    TextView tvRecord;
    @InjectView(R.id.tv_record_desc)
    TextView tvRecordDesc;
    @InjectView(R.id.iv_score)
    ImageView ivScore;
    @InjectView(R.id.tv_score)
    TextView tvScore;
    @InjectView(R.id.tv_score_desc)
    TextView tvScoreDesc;
    @InjectView(R.id.iv_card)
    ImageView ivCard;
    @InjectView(R.id.tv_card)
    TextView tvCard;
    @InjectView(R.id.tv_card_desc)
    TextView tvCardDesc;
    @InjectView(R.id.iv_device)
    ImageView ivDevice;
    @InjectView(R.id.tv_device)
    TextView tvDevice;
    @InjectView(R.id.tv_device_desc)
    TextView tvDeviceDesc;
    @InjectView(R.id.iv_customer)
    ImageView ivCustomer;
    @InjectView(R.id.tv_customer)
    TextView tvCustomer;
    @InjectView(R.id.tv_customer_desc)
    TextView tvCustomerDesc;
    @InjectView(R.id.iv_kefu)
    ImageView ivKefu;
    @InjectView(R.id.tv_kefu)
    TextView tvKefu;
    @InjectView(R.id.tv_kefu_desc)
    TextView tvKefuDesc;

    @InjectView(R.id.ll_kaola)
    LinearLayout llKaola;
    /**
     * llNormal is shown in place of rvContent when showMineInfo receives null.
     */
    @InjectView(R.id.ll_normal)
    LinearLayout llNormal;

    @InjectView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Created in initView; showMineInfo dereferences it, so initView has to run before any mine
     * info is shown.
     */
    private MineAdapter mineAdapter;
    /**
     * Index in the adapter list of the first item whose mark is "integral", where getScoreSuccess
     * writes the amount. It is -1 when the current list has no match.
     */
    private int scorePosition = -1;

    @Override
    protected IndexMinePresenter getPresenter() {
        return new IndexMinePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_rewrite;
    }

    @Override
    protected void initView() {
        // Runs after injection, since rvContent must already hold the RecyclerView.
        mineAdapter = new MineAdapter(getActivity());
        rvContent.setAdapter(mineAdapter);
    }

    @Override
    protected void initData() {
        // Both first-time setup and restored state go through initPage, which prefers cached data.
        initPage();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Requests the score only when the cached user params have isHot "1", then refreshes the
     * params. Before the params have come, only the refresh is made.
     */
    @Override
    protected void reloadData() {
        if(LocalData.getUserParams() != null && "1".equals(LocalData.getUserParams().getIsHot())){
            mPresenter.getScore();
        }
        mPresenter.getUserParams();
    }

    @Override
    public void showMineInfo(final MineInfoBean data) {
        if (data != null) {
            llNormal.setVisibility(View.GONE);
            rvContent.setVisibility(View.VISIBLE);
            // The whole list is replaced and then redrawn; a tapped item is handed to the
            // presenter together with its position.
            mineAdapter.setmList(data.getList());
            mineAdapter.setOnItemClickListener((itemBean, position) -> mPresenter.itemClick(itemBean, position));
            mineAdapter.notifyDataSetChanged();
            // Example: a non-empty image with isHot "0" still hides the banner, and so does the
            // case where no params are cached.
            if (!TextUtil.isEmpty(data.getImage()) && LocalData.getUserParams() != null && "1".equals(LocalData.getUserParams().getIsHot())) {
                Glide.with(getActivity())
                        .load(data.getImage())
                        .placeholder(R.mipmap.icon_mine_banner)
                        .into(ivKaola);
                llKaola.setVisibility(View.VISIBLE);
                // A new listener is set on each showMineInfo call, replacing the previous one, so
                // the link it opens is always from the latest data.
                llKaola.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // After verification, is_activate "1" opens data.getLink() in a web page;
                        // any other value switches the host HomeActivity to tab 0.
                        VerifyListener.isVerified(() -> {
                            if ("1".equals(LocalData.getUserParams().getIs_activate())) {
                                AppManager.getInstance().showWebActivity(data.getLink());
                            } else {
                                ((HomeActivity) getActivity()).changeTab(0);
                            }
                        });
                    }
                });
            } else {
                llKaola.setVisibility(View.GONE);
            }
            // Reset first so that a list without an "integral" item leaves no stale index; e.g. an
            // earlier match at 2 followed by a list with no match gives -1, and getScoreSuccess
            // then returns early.
            scorePosition = -1;
            // Stops at the first match: for marks [a, integral, integral] scorePosition becomes 1.
            for (int i = 0; i < data.getList().size(); i++) {
                if ("integral".equals(data.getList().get(i).getMark())) {
                    scorePosition = i;
                    break;
                }
            }
            // The score is requested only after scorePosition is set, so the result can find its
            // row.
            if(LocalData.getUserParams() != null && "1".equals(LocalData.getUserParams().getIsHot())){
                mPresenter.getScore();
            }
        } else {
            // scorePosition is left unchanged here, but getScoreSuccess still needs a bound holder
            // at that position before it writes anything.
            llNormal.setVisibility(View.VISIBLE);
            rvContent.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A non-null bundle means the fragment is being re-created, so the page is rebuilt from
        // cache; a fresh start goes through initData instead.
        if (savedInstanceState != null) {
            initPage();
        }
    }

    @Override
    public void getScoreSuccess(KaolaScoreBean data) {
        if(scorePosition < 0){
            return;
        }

        // findViewHolderForAdapterPosition returns null when the row is not laid out, for example
        // when it is scrolled off screen; the amount is then dropped and is not stored in the
        // adapter.
        MineAdapter.ViewHolder holder = (MineAdapter.ViewHolder) rvContent.findViewHolderForAdapterPosition(scorePosition);
        if(holder == null){
            return;
        }
        // An amount of 12.5 is shown as " ¥ 12.5".
        holder.tvDescRange.setText(" ¥ " + data.getIntegralAmount());
    }

    public void initPage() {
        // Each of the two data sets comes from the cache if present and is otherwise requested
        // from the presenter, independently of the other.
        if (LocalData.getUserParams() == null) {
            mPresenter.getUserParams();
        } else {
            initUserParams(LocalData.getUserParams());
        }

        if (LocalData.getMineInfo() == null) {
            mPresenter.getMineInfo();
        } else {
            showMineInfo(LocalData.getMineInfo());
        }
    }

    public void initUserParams(UserParams data) {
        // onViewClicked compares tvName against this same literal to decide whether to open
        // VerifyActivity, so the two strings must stay identical.
        if (TextUtil.isEmpty(data.getName())) {
            tvName.setText("请先认证");
        } else {
            tvName.setText(CommonUtil.hideName(data.getName()));
        }
        // With no mobile number, the phone, user number and copy-on-long-click are all left unset.
        if (TextUtil.isEmpty(data.getMobile())) {
            return;
        }
        // Masks the middle four digits of a run of 3+4+4 digits: "12345678901" becomes
        // "123****8901"; a string with no such run is shown unchanged.
        tvPhone.setText(data.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        tvNumber.setText(data.getUserNo());
        tvNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies whatever tvNumber shows at the moment of the long click; returning false
                // leaves the long click unconsumed.
                ClipData clipData = ClipData.newPlainText("text", tvNumber.getText().toString());
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(clipData);
                showTip("已复制到剪切板");
                return false;
            }
        });

    }

    @Override
    public void showChargePage() {
        ((HomeActivity) getActivity()).changeTab(0);
    }

    @Override
    public void saveUserInfo(UserParams data) {
        // The user number is stored under "userno" in shared preferences, and the params are
        // cached in LocalData, where reloadData, the banner and onViewClicked read them.
        SharedPreferencesUtils.setParam(getActivity(), "userno", data.getUserNo());
        LocalData.setUserParams(data);
        initUserParams(data);
    }

    @OnClick({R.id.iv_setting, R.id.tv_name, R.id.rl_record, R.id.rl_score, R.id.rl_card, R.id.rl_device, R.id.rl_customer, R.id.rl_kefu})
    public void onViewClicked(View view) {

        // When antiShake.check() reports true, the click is ignored.
        if (antiShake.check()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_setting:
                AppManager.getInstance().showActivity(SettingActivity.class, null);
                break;
            case R.id.tv_name:
                // Only the prompt text opens verification; clicking a real name does nothing.
                if("请先认证".equals(tvName.getText().toString())){
                    AppManager.getInstance().showActivity(VerifyActivity.class, null);
                }
                break;
            case R.id.rl_record:
                AppManager.getInstance().showWebActivity(ApiConstants.URL_TRADE_RECORD);
                break;
            case R.id.rl_card:
                // isMainCard "1" opens CardActivity; any other value, or no cached params, opens
                // ConfirmUserInfoActivity.
                if (LocalData.getUserParams() != null && "1".equals(LocalData.getUserParams().getIsMainCard())) {
                    AppManager.getInstance().showActivity(CardActivity.class, null);
                } else {
                    AppManager.getInstance().showActivity(ConfirmUserInfoActivity.class, null);
                }
                break;
            case R.id.rl_device:
                AppManager.getInstance().showActivity(BuyDeviceActivity.class, null);
                break;
            case R.id.rl_customer:
                AppManager.getInstance().showWebActivity(ApiConstants.URL_CUSTOMER);
                break;
            case R.id.rl_kefu:
                // The help page query is built from the cached params, so without them nothing
                // opens.
                if(LocalData.getUserParams() == null){
                    return;
                }
                // The user number, merchant number, name and code merchant number are appended to
                // the query as-is, in that order.
                AppManager.getInstance().showWebActivity("http://help-center.example/kola/helpCenterNew/index.html?platform=KLCF&fromSource=APP&agentId="+
                        LocalData.getUserParams().getUserNo() + "&merchantNo=" + LocalData.getUserParams().getMerchantNo() + "&agentName=" + LocalData.getUserParams().getName()+"&codeMerchantNo="+LocalData.getUserParams().getCodeMerchantNo());
                break;
            default:
                break;
        }
    }
}
