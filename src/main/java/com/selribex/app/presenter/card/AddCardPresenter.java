/*
 * Presenter for adding a bank card. Each request is built by DataManager, subscribed on the io
 * scheduler, delivered on the main thread, and registered through addDisposable on BasePresenter.
 * Results go to the matching view callback, and ApiConsumer routes failures to showMsg.
 * getBranchList and addCard validate their input first and return early with a tip, sending no
 * request. Only addCard shows a loading indicator, and it ends the indicator on both success and
 * failure.
 */
package com.selribex.app.presenter.card;

import com.selribex.app.api.model.advert.BranchBankBean;
import com.selribex.app.api.model.card.BankBean;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.card.AddCardContract;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class AddCardPresenter extends BasePresenter<AddCardContract.View> implements AddCardContract.Presenter {

    public AddCardPresenter(AddCardContract.View view) {
        super(view);
    }


    @Override
    public void getBankList() {
        // No loading indicator here. Response data goes straight to the view, and errors appear
        // only as a tip.
        addDisposable(DataManager.getBankList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respond -> mView.getBankListSuccess(respond.getRespData()),
                        new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void getBranchList(BankBean bankBean, String keyword) {
        // A bank code is needed because it keys the branch query, so a bank with an empty code is
        // treated the same as no bank selected.
        if (bankBean == null || TextUtil.isEmpty(bankBean.getBankCode())) {
            mView.showTip("请选择银行");
            return;
        }
        if (TextUtil.isEmpty(keyword)) {
            mView.showTip("请输入关键字");
            return;
        }
        addDisposable(DataManager.getBranchList(bankBean.getBankCode(), keyword).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respond -> mView.getBranchListSuccess(respond.getRespData()),
                        new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void getBankInfo(final String cardNo) {
        // cardNo is sent without local validation; the server response decides the outcome.
        addDisposable(DataManager.getBankInfo(cardNo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respond -> mView.getBankInfoSuccess(respond.getRespData()),
                        new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void addCard(String cardNo, String bankName, BranchBankBean branch, File file, String phone, String type) {
        // Checks run in order and stop at the first failure. For example, an empty card number
        // together with an empty phone shows only "请输入卡号".
        if (TextUtil.isEmpty(cardNo)) {
            mView.showTip("请输入卡号");
            return;
        }
        if (TextUtil.isEmpty(bankName)) {
            mView.showTip("请选择银行");
            return;
        }
        if(branch==null){
            mView.showTip("请选择支行");
            return;
        }
        if (TextUtil.isEmpty(phone)) {
            mView.showTip("请输入手机号");
            return;
        }
        // Only the length is checked at this step, so any 11-character string passes.
        if (phone.length() != 11) {
            mView.showTip("手机号格式不正确");
            return;
        }
        mView.showLoading();
        // The branch supplies both its name and its code. The file and type are forwarded without
        // checks.
        addDisposable(DataManager.addCard(cardNo, bankName, branch.getBranchName(), branch.getBranchCode(), file, phone, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respond -> {
                    // Loading ends before the server's message is shown, and then the response
                    // data is handed to the view.
                    mView.endLoading();
                    mView.showTip(respond.getRespMsg());
                    mView.addCardSuccess(respond.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        // Failure is shown as a dialog with argument 0, unlike the plain tips used
                        // by the other requests in this class.
                        mView.showTipDialog(msg,0);
                    }
                }));
    }
}
