package com.fenvetix.cashier.common;

import android.os.Handler;
import android.os.Looper;

import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.net.service.CommonServiceManager;

import org.json.JSONObject;

/**
 * 查询卡号所属银行和卡种，结果在主线程交给ICardNumberCheck。卡种代码2为信用卡。
 */
public class CardNumberChecker {

    public interface ICardNumberCheck {
        void onPreCardCheck();

        void onCardCheckException(Exception e);

        void onCardCheckComplete(int errorCode, String cardCategory, JSONObject cardInfo);
    }

    private final String cardNo;
    private final String bankCode;
    private final ICardNumberCheck listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CardNumberChecker(String cardNo, String bankCode, ICardNumberCheck listener) {
        this.cardNo = cardNo;
        this.bankCode = bankCode;
        this.listener = listener;
    }

    public void execute() {
        listener.onPreCardCheck();
        MutexThreadManager.runThread("CardNumberChecker", new Runnable() {
            @Override
            public void run() {
                try {
                    ResultForService result = CommonServiceManager.getInstance().getbankByCardNo(cardNo, bankCode);
                    final JSONObject info = "0000".equals(result.retCode) ? (JSONObject) result.retData : null;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCardCheckComplete(info == null ? -1 : info.optInt("cardType", -1),
                                    info == null ? "" : info.optString("cardCategory"), info);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCardCheckException(e);
                        }
                    });
                }
            }
        });
    }
}
