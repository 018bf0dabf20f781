/*
 * Add-card screen contract. Each of the four Presenter requests has a View callback with a
 * matching name, for instance getBankInfo and getBankInfoSuccess. The View also inherits
 * BaseView's loading and tip callbacks.
 */
package com.selribex.app.contract.card;

import com.selribex.app.api.model.advert.BranchBankBean;
import com.selribex.app.api.model.card.AddCard;
import com.selribex.app.api.model.card.BankBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

import java.io.File;
import java.util.ArrayList;

/**
 * 添加信用卡
 */
public interface AddCardContract {
    interface View extends BaseView {

        void getBankListSuccess(ArrayList<BankBean> bankList);

        void addCardSuccess(AddCard cardInfo);

        void getBranchListSuccess(ArrayList<BranchBankBean> branchList);

        void getBankInfoSuccess(BankBean bankInfo);
    }

    interface Presenter extends IPresenter {

        /**
         * The bank is passed as a name string, while the branch is passed as a BranchBankBean,
         * together with a card image file, a phone and a type string.
         */
        void addCard(String cardNo, String bankName, BranchBankBean branch, File cardImg, String phone, String type);

        /**
         * The BankBean this needs is the type that getBankListSuccess and getBankInfoSuccess
         * deliver to the View.
         */
        void getBranchList(BankBean bankBean, String keyword);

        void getBankInfo(String cardNo);

        void getBankList();


    }
}
