/*
 * Lists every settlement card and lets the user make one the main card, unbind one, or start
 * adding one. The list comes from the "user_cards" extra sent by CardActivity, or from the
 * presenter when that extra is missing or null. getCardListSuccess replaces userCards and redraws.
 * After a main-card change or a delete succeeds, the list is fetched again and redrawn.
 * showCardList moves the main card to the front before giving the list to CardAdapter.
 */
package com.selribex.app.ui.card;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.card.CardBean;
import com.selribex.app.contract.card.CardListContract;
import com.selribex.app.presenter.card.CardListPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.ChooseDialog;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.adapter.card.CardAdapter;
import com.selribex.app.utils.phone.ScreenConfig;
import com.selribex.app.view.PullSeparateRecyclerView;

import java.util.ArrayList;

public class CardListActivity extends BaseActivity<CardListPresenter> implements CardListContract.View {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.rv_content)
    PullSeparateRecyclerView rvContent;
    /**
     * Created in initData; showCardList dereferences it, so presenter results must not arrive
     * before initData has run.
     */
    CardAdapter mCardAdapter;
    private ArrayList<CardBean> userCards;


    @Override
    protected CardListPresenter getPresenter() {
        return new CardListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_list;
    }

    @Override
    protected void initView() {
        tvTitle.setText("更换结算卡");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mCardAdapter = new CardAdapter(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(mCardAdapter);
        rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Middle cards overlap the next one
                if (parent.getChildPosition(view) != 0 && parent.getChildPosition(view) != userCards.size() - 1) {
                    outRect.bottom = -ScreenConfig.dp2px(CardListActivity.this, 40.0F);
                }
            }
        });
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("user_cards")) {
            userCards = (ArrayList<CardBean>) getIntent().getExtras().getSerializable("user_cards");
            // A key that is present but holds null still triggers a fetch.
            if (userCards == null) {
                mPresenter.getCardList();
            }
        } else {
            mPresenter.getCardList();
        }
        // Returns at once when userCards is still null; the fetched list is drawn later through
        // getCardListSuccess.
        showCardList();
    }

    protected void showCardList() {
        if (userCards == null) {
            return;
        }
        // The list is changed during a for-each loop, so the break is needed to stop a
        // ConcurrentModificationException on the next step. For example, [A, B(main), C] becomes
        // [B, A, C].
        for (CardBean temp : userCards) {
            if ("1".equals(temp.getMain())) {
                userCards.remove(temp);
                userCards.add(0, temp);
                break;
            }
        }
        mCardAdapter.setCardList(userCards);
        // The callbacks look up userCards when clicked, so each position maps into the list most
        // recently drawn.
        mCardAdapter.setOnItemClickListener(new CardAdapter.OnItemClickListener() {
            @Override
            public void onMain(int position) {
                mPresenter.setMainCard(userCards.get(position).getCardno());
            }

            @Override
            public void onDelete(int position) {
                // Unbinding runs only after the user confirms in the dialog; closing the dialog
                // does nothing.
                new ChooseDialog(
                        CardListActivity.this,
                        "确定要解绑银行卡吗？",
                        new ChooseDialog.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                mPresenter.deleteCard(userCards.get(position).getCardno());
                            }

                            @Override
                            public void onClose() {

                            }
                        }
                ).showDialog();
            }

            @Override
            public void onAddClick() {
                AppManager.getInstance().showActivity(ConfirmUserInfoActivity.class, null);
            }
        });
        mCardAdapter.notifyDataSetChanged();
    }

    @Override
    protected void reloadData() {
        mPresenter.getCardList();
    }

    /**
     * The list is fetched again so the new main card moves to the top.
     */
    @Override
    public void setMainCardSuccess() {
        showTip("设置主卡成功");
        mPresenter.getCardList();
    }

    @Override
    public void deleteCardSuccess() {
        showTip("删除借记卡成功");
        mPresenter.getCardList();
    }

    @Override
    public void getCardListSuccess(ArrayList<CardBean> datas) {
        userCards = datas;
        showCardList();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if (antiShake.check()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
        }
    }
}
