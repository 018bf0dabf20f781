/*
 * Shows the user's main settlement card. On start and on reload the activity asks its presenter
 * for the card list. The presenter's showCardList callback draws the card whose main flag is "1"
 * into the card panel and keeps the whole list. The change button hands that list to
 * CardListActivity.
 */
package com.selribex.app.ui.card;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.card.CardBean;
import com.selribex.app.contract.card.CardContract;
import com.selribex.app.presenter.card.CardPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.CommonUtil;

import java.util.ArrayList;

public class CardActivity extends BaseActivity<CardPresenter> implements CardContract.View {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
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
    /**
     * Stays null until the first showCardList; if the change button is tapped before then,
     * CardListActivity gets a null list and fetches the cards itself.
     */
    private ArrayList<CardBean> userCards;

    @Override
    protected CardPresenter getPresenter() {
        return new CardPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card;
    }

    @Override
    protected void initView() {
        tvTitle.setText("卡片管理");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        mPresenter.getCardList();
    }

    @Override
    protected void reloadData() {
        mPresenter.getCardList();
    }

    /**
     * 显示银行列表数据
     */
    @Override
    public void showCardList(ArrayList<CardBean> datas) {
        userCards = datas;
        // If several cards are marked main, each one overwrites the views and the last one wins;
        // if none is, the views keep their layout defaults.
        for (CardBean temp : datas) {
            if ("1".equals(temp.getMain())) {
                // As used here, index 0 of the returned list is the panel background and index 1
                // is the bank icon.
                ArrayList<Integer> intList = CommonUtil.backImgResource(temp.getBankMark());
                llCard.setBackgroundResource(intList.get(0));
                ivBank.setImageResource(intList.get(1));
                tvBank.setText(temp.getCardname());
                // Keeps the first six and last four digits, so "6222021234567890" shows as "622202
                // **** 7890"; substring needs at least six characters.
                tvCard.setText(temp.getCardno().substring(0, 6) + " **** " + temp.getCardno().substring(temp.getCardno().length() - 4, temp.getCardno().length()));
                tvName.setText(CommonUtil.hideName(temp.getUname()));
            }
        }
    }


    @OnClick({R.id.iv_back, R.id.rl_change})
    public void onViewClicked(View view) {
        // When antiShake.check() reports true, the click is dropped before any navigation.
        if (antiShake.check()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;

            case R.id.rl_change:
                Bundle bundle = new Bundle();
                // CardListActivity reads this list back under the same "user_cards" key.
                bundle.putSerializable("user_cards", userCards);
                AppManager.getInstance().showActivity(CardListActivity.class, bundle);
                break;
        }
    }
}
