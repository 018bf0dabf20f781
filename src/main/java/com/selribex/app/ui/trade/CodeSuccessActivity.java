/*
 * Shows the result screen after a trade. It formats the amount, and the amount minus the fee, from
 * the launching intent's extras. It then asks the presenter for the card list and adverts, and
 * fills the debit card label and advert image when getMainCard and getAdvertSuccess are called. A
 * click on the advert opens its stored url in a web activity. The back view and the hardware back
 * key both return to the home activity instead of the previous screen.
 */
package com.selribex.app.ui.trade;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.advert.SuccessAdvertBean;
import com.selribex.app.api.model.advert.SuspensionIcon;
import com.selribex.app.api.model.card.CardBean;
import com.selribex.app.contract.trade.CodeSuccessContract;
import com.selribex.app.presenter.trade.CodeSuccessPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.SuspensionDialog;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;

import java.math.BigDecimal;

public class CodeSuccessActivity extends BaseActivity<CodeSuccessPresenter> implements CodeSuccessContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_amount)
    TextView tvAmount;
    @InjectView(R.id.tv_fact)
    TextView tvFact;
    @InjectView(R.id.tv_debit)
    TextView tvDebit;
    @InjectView(R.id.tv_tel)
    TextView tvTel;
    @InjectView(R.id.iv_advert)
    ImageView ivAdvert;

    /**
     * The target of an advert click. It starts empty, so a click before any advert is shown does
     * nothing. Each advert item whose show flag is "1" overwrites it.
     */
    private String url = "";

    @Override
    protected CodeSuccessPresenter getPresenter() {
        return new CodeSuccessPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_success;
    }

    @Override
    protected void initView() {
        tvTitle.setText("交易成功");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Both values arrive as strings, and BigDecimal parses them exactly and rounds half-up to
        // two places. For example, "100" shows "¥ 100.00", and with trade_rate "0.6" the fact line
        // shows "¥ 99.40". A non-numeric string makes the BigDecimal constructor throw.
        if(getIntent().getExtras()!=null){
            if(getIntent().getExtras().containsKey("trade_amount")){
                tvAmount.setText("¥ "+new BigDecimal(getIntent().getExtras().getString("trade_amount")).setScale(2,BigDecimal.ROUND_HALF_UP).toString());
                // The net amount is computed only when trade_amount is also present, because it
                // subtracts the fee from that amount.
                if(getIntent().getExtras().containsKey("trade_rate")){
                    BigDecimal d = new BigDecimal(getIntent().getExtras().getString("trade_amount")).subtract(new BigDecimal(getIntent().getExtras().getString("trade_rate")));
                    tvFact.setText("¥ "+d.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
                }
            }
        }
        // Both requests are issued after the extras are displayed; their results are shown through
        // getMainCard and getAdvertSuccess.
        mPresenter.getCardList();
        mPresenter.getAdvert();
    }

    @Override
    protected void reloadData() {

    }

    @OnClick({R.id.iv_advert, R.id.iv_back})
    public void onViewClicked(View view) {
        // Returns without acting when antiShake.check() reports true, on top of the injector's
        // debouncing.
        if (antiShake.check()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_advert:
                // Without a url from an advert item, the click is ignored.
                if(!TextUtil.isEmpty(url)){
                    AppManager.getInstance().showWebActivity(url);
                }
                break;
            case R.id.iv_back:
                // Back goes to the home activity rather than to the screen that launched this one.
                AppManager.getInstance().backToHomeActivity();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed by returning true and behaves like the back view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().backToHomeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getMainCard(CardBean bean) {
        // Shows the card name with the last four characters of the card number. For example,
        // number "6222021234" gives "name(尾号1234)". The number must have at least four characters,
        // or substring throws.
        tvDebit.setText(bean.getCardname()+"(尾号"+bean.getCardno().substring(bean.getCardno().length()-4,bean.getCardno().length())+")");
    }

    @Override
    public void getAdvertSuccess(SuccessAdvertBean bean) {
        // A null result hides the advert image entirely.
        if(bean==null){
            ivAdvert.setVisibility(View.GONE);
            return;
        }
        // An empty or missing list leaves the image as laid out. An item with show "1" loads its
        // image into the inline advert and sets the click url, and a later such item replaces
        // both. Any other show value builds a SuspensionDialog from that item and the presenter.
        if(bean.getAd()!=null && bean.getAd().size()>0){
            for(int i=0;i<bean.getAd().size();++i){
                SuspensionIcon suspensionIcon = bean.getAd().get(i);
                String show = suspensionIcon.getShow();
                String img = suspensionIcon.getImg();
                if("1".equals(show)){
                    url = suspensionIcon.getUrl();
                    Glide.with(this).load(img).into(ivAdvert);
                }else {
                    new SuspensionDialog(this,suspensionIcon,mPresenter);
                }
            }
        }
    }
}
