/*
 * Control passes back and forth between the fragment and IndexActivatePosPresenter. The button
 * click calls Pay_bindPos, orderSuccess forwards the order's RSA data to the payment SDK, and the
 * SDK listener calls User_changePosState. The presenter's changePosStateSuccess and saveUserInfo
 * callbacks then finish the chain. Each step is started by the answer to the one before it rather
 * than by the previous method directly.
 */
package com.selribex.app.ui.fragment.home_rewrite;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.contract.index.IndexActivateContract;
import com.selribex.app.presenter.index.IndexActivatePosPresenter;
import com.selribex.app.ui.BaseFragment;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.ShowTipUtil;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.enctype.CipherUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.fenvetix.cashier.ui.core.BusinessCode;
import com.fenvetix.cashier.ui.core.BusinessListener;
import com.fenvetix.cashier.ui.core.FenvetixPayment;

import org.json.JSONObject;

/**
 * Binds a POS device by running a FenvetixPayment transaction. The ksn returned on success is sent
 * to the server, then user params are reloaded and HomeActivity opens.
 */
public class ActivatePosFragment extends BaseFragment<IndexActivatePosPresenter> implements IndexActivateContract.View{


    @InjectView(R.id.tv_activate)
    TextView tv_activate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activatepos;
    }

    @Override
    protected void initData() {

    }

    /**
     * Obtained in initView and used by orderSuccess to start the SDK transaction.
     */
    FenvetixPayment fenvetixPayment;
    @Override
    protected void initView() {
        fenvetixPayment=FenvetixPayment.getInstance();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected IndexActivatePosPresenter getPresenter() {
        return new IndexActivatePosPresenter(this);
    }

    @OnClick({R.id.tv_activate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_activate:
                // The binding is placed as an order of the fixed amount "0.01"; the presenter
                // answers through orderSuccess.
                mPresenter.Pay_bindPos("0.01");
                break;
        }
    }

    @Override
    public void orderSuccess(PreOrderBean bean) {
        // Location is read from shared preferences; when no longitude or latitude has been stored,
        // "0" is sent for each.
        fenvetixPayment.startPayment(getActivity(), listener, bean.getRsaData(), (String) SharedPreferencesUtils.getParam(getActivity(),"longitude","0"), (String) SharedPreferencesUtils.getParam(getActivity(),"latitude","0"));
    }

    BusinessListener listener = new BusinessListener() {
        @Override
        public void onBusinessSucceed(BusinessCode code, String respData) {
            //验证respData
            if(TextUtil.isEmpty(respData))
                return;
            try {
                // respData arrives Base64-encoded and is decoded to JSON text before parsing. A
                // missing ksn entry or malformed JSON throws, is caught below and only printed, so
                // no state change is requested.
                respData=CipherUtil.decodeBase64String(respData);
                Log.e("------resp--",respData);
                JSONObject obj=new JSONObject(respData);
                String ksn = obj.getString("ksn");
                Log.e("------ksn--",ksn);
                // Only a non-empty ksn leads to User_changePosState, whose success comes back as
                // changePosStateSuccess.
                if(ksn!=null&&ksn.length()>0){
                    mPresenter.User_changePosState(ksn);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onInterrupted(BusinessCode code, int cause, String message) {
            ShowTipUtil.showTip(message);
        }

        @Override
        public void onBusinessFailed(BusinessCode code, String causeCode, String causeMsg) {
            ShowTipUtil.showTip(causeMsg);
        }

        @Override
        public void onBusinessTimeout(BusinessCode code) {
            // Timeouts carry no message, so the tip shows the business code's string form.
            ShowTipUtil.showTip(code+"");
        }
    };

    @Override
    public void changePosStateSuccess() {
        // Reloading user params makes the presenter call saveUserInfo, which stores them in
        // LocalData before HomeActivity is shown.
        mPresenter.getUserParams();
    }

    @Override
    public void saveUserInfo(UserParams userParams) {
        LocalData.setUserParams(userParams);
        AppManager.getInstance().showActivity(HomeActivity.class,null);
    }
}
