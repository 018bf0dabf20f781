/*
 * Bootstraps a payment business from a merchant parameter string and routes it to the matching
 * screen. startPayment or retryPay sends the string to CommonServiceManager.pay, then reads the
 * returned JSON into the global Parameters and user state. It looks up the response's optCode in a
 * static table of Business entries, builds the named trans-info class by reflection, and starts
 * the entrance Activity with it. The singleton holds the current context, listener, business code
 * and progress dialog. Later outcome calls (onPaymentSuccess, onPaymentFailed, onPaymentTimeout,
 * onInterrupted) and exitSDK read that state, so they only make sense after a validation has set
 * it.
 */
package com.fenvetix.cashier.ui.core;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.binding.BindingInfoActivity;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.data.ShoudanRegisterInfo;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.swiper.ICCardInfo;
import com.fenvetix.cashier.swiper.SwiperDefine;
import com.fenvetix.cashier.swiper.devicemanager.controller.SwipeDefine;
import com.fenvetix.cashier.swiper.devicemanager.controller.SwiperManager;
import com.fenvetix.cashier.swiper.devicemanager.controller.SwiperManagerListener;
import com.fenvetix.cashier.ui.common.CorrectMerchantInfoActivity;
import com.fenvetix.cashier.ui.common.FenvetixLoginActivity;
import com.fenvetix.cashier.ui.common.ShouKuanDetailActivity;
import com.fenvetix.cashier.ui.custom.DialogCreator;
import com.fenvetix.cashier.ui.phone.balance.QueryBalanaceInfo;
import com.fenvetix.cashier.ui.phone.barcodecollection.BarCodeCollectionTransInfo;
import com.fenvetix.cashier.ui.phone.barcodecollection.BarcodeCollectionConfirmActivity;
import com.fenvetix.cashier.ui.phone.collection.CollectionTransInfo;
import com.fenvetix.cashier.ui.phone.common.FenvetixAmoutInputActivity;
import com.fenvetix.cashier.ui.phone.creditcardpayment.CreditCardPaymentInfo;
import com.fenvetix.cashier.ui.phone.creditcardpayment.CreditCardPaymentMainActivity;
import com.fenvetix.cashier.ui.phone.entrance.MainEntranceActivity;
import com.fenvetix.cashier.ui.phone.finance.purchase.FenvetixFinancePurchaseConfirmActivity;
import com.fenvetix.cashier.ui.phone.finance.purchase.FenvetixFinancePurchaseTransInfo;
import com.fenvetix.cashier.ui.phone.finance.recharge.FenvetixFinanceRechargeConfirmActivity;
import com.fenvetix.cashier.ui.phone.finance.recharge.FenvetixFinanceRechargeTransInfo;
import com.fenvetix.cashier.ui.phone.merchantrecharege.FenvetixMerchantRechargeConfirmActivity;
import com.fenvetix.cashier.ui.phone.merchantrecharege.MerchantRechargeTransInfo;
import com.fenvetix.cashier.ui.phone.merchantrecharege.MerchantRechargeUtil;
import com.fenvetix.cashier.ui.phone.mobilecharge.FenvetixRechargeOrderInputActivity;
import com.fenvetix.cashier.ui.phone.mobilecharge.MobileRechargeInfo;
import com.fenvetix.cashier.ui.phone.myaccount.FenvetixServiceProtocolActivity;
import com.fenvetix.cashier.ui.phone.recharge.FenvetixRechargeConfirmActivity;
import com.fenvetix.cashier.ui.phone.recharge.FenvetixRechargeInfo;
import com.fenvetix.cashier.ui.phone.recordsquery.RecordsQuerySelectionActivity;
import com.fenvetix.cashier.ui.phone.remittance.RemittanceOrderInputActivity;
import com.fenvetix.cashier.ui.phone.remittance.RemittanceTransInfo;
import com.fenvetix.cashier.ui.phone.revocation.RevocationConfirmActivity;
import com.fenvetix.cashier.ui.phone.revocation.RevocationDetaiActivity;
import com.fenvetix.cashier.ui.phone.revocation.RevocationInfo;
import com.fenvetix.cashier.util.ExceptionHandler;
import com.fenvetix.cashier.util.LogUtil;
import com.fenvetix.cashier.util.ResourceUtil;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉卡拉支付 事务发起类
 * 
 */
public class FenvetixPayment {

    /**
     * Eagerly created singleton; getInstance and setPackage both hand back this same object, so
     * every caller shares the context, listener and business code below.
     */
    public static FenvetixPayment instance = new FenvetixPayment();

    /**
     * Set by startPayment or setContext and cast to Activity by runOnUiThread, so it must be an
     * Activity before any dialog or callback is posted; retryPay does not replace it.
     */
    private Context context;

    /**
     * Receives every business outcome; startPayment only replaces it when a non-null listener is
     * passed, and exitSDK clears it for non-menu businesses.
     */
    private BusinessListener businessListener;

    /**
     * One-shot flag: when true, the launching Activity is finished right after the entrance screen
     * starts, and the flag drops back to false.
     */
    private boolean ifFinish = false;

    // 业务进行的时候，系统是否全部可用
    private boolean isMenuMode = false;

    /**
     * Built-in progress dialog, recreated on the UI thread on each show and dismissed only if
     * still showing.
     */
    private Dialog progress;

    /**
     * Host callbacks used instead of the built-in dialog when selfDialog is true; if it is null,
     * no progress is shown at all in that mode.
     */
    private ProgressListener progressListener;

    /**
     * Chooses who draws the progress indicator: false uses DialogCreator's dialog, true delegates
     * to progressListener.
     */
    private boolean selfDialog = false;

    /**
     * Static, so it outlives any single payment; screens register here through addActivity and are
     * all finished together by exitSDK.
     */
    private static ArrayList<Activity> activityArrayList = new ArrayList<Activity>();

    /**
     * Code of the business last chosen from the optCode table; every outcome callback reports
     * under it, and exitSDK checks it to decide whether to clear state.
     */
    private BusinessCode businessCode;

    /**
     * Callback URL taken from the trans info of the most recent successful validation.
     */
    private String callBackAction;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private FenvetixPayment() {

    }

    /**
     * 获取SDK实例.
     * 
     * @return SDK实例
     */
    public synchronized static FenvetixPayment getInstance() {
        // Synchronization adds nothing beyond returning the eagerly built instance.
        return instance;
    }

    /**
     * 设置资源包名
     * 
     * @param name 资源包名.
     * @return SDK实例
     */
    public FenvetixPayment setPackage(final String name) {
        // Stores the resource package name in ResourceUtil and returns the singleton so calls can
        // be chained.
        ResourceUtil.setPackageName(name);
        return instance;
    }

    public BusinessListener getBusinessListener() {
        return this.businessListener;
    }

    public void setBusinessListener(BusinessListener businessListener) {
        this.businessListener = businessListener;
    }

    public boolean isIfFinish() {
        return ifFinish;
    }

    public void setIfFinish(boolean ifFinish) {
        this.ifFinish = ifFinish;
    }

    public Dialog getProgress() {
        return progress;
    }

    public void setProgress(Dialog progress) {
        this.progress = progress;
    }

    /**
     * 启动支付。
     * 
     * @param context 上下文环境.
     * @param businessListener 业务结果监听器
     * @param param 传入的用户和终端信息
     */
    public void startPayment(Context context, final BusinessListener businessListener, final String param) {
        // Passes empty coordinates, which the five-argument form stores as empty strings in
        // Parameters.
        startPayment(context, businessListener, param, "", "");
    }

    /**
     * 启动支付。
     * 
     * @param context 上下文环境.
     * @param businessListener 业务结果监听器
     * @param param 传入的用户和终端信息
     * @param longitude 经度
     * @param latitude 纬度
     */
    public void startPayment(Context context, final BusinessListener businessListener, final String param,
            String longitude, String latitude) {
        // Null or empty coordinates are stored as "" so later readers of Parameters never see null
        // here.
        Parameters.longitude = TextUtils.isEmpty(longitude) ? "" : longitude;
        Parameters.latitude = TextUtils.isEmpty(latitude) ? "" : latitude;
        this.context = context;
        // The application context and display setup are stored before the background validation
        // starts, so code on that thread can rely on them.
        Parameters.applicationContext = this.context.getApplicationContext();
        Parameters.initDisply();
        // A null listener keeps whatever listener an earlier call installed; the Runnable reads
        // the field, not the argument.
        if (null != businessListener)
            this.businessListener = businessListener;
        // Hands the validation to MutexThreadManager under the name "validate"; results come back
        // to the listener through runOnUiThread on the stored context.
        MutexThreadManager.runThread("validate", new Runnable() {

            public void run() {
                validateTransData(param, FenvetixPayment.this.context, FenvetixPayment.this.businessListener);
            }
        });

    }

    /**
     * 重试。
     * 
     * @param context 上下文环境.
     * @param retryListener 业务结果监听器
     * @param param 传入的用户和终端信息
     */
    public void retryPay(final Context context, final BusinessListener retryListener, final String param) {
        // Uses the given context and listener only for this validation and does not store them.
        // Dialogs and callback posting still go through the field context set by the last
        // startPayment.
        MutexThreadManager.runThread("validate", new Runnable() {

            public void run() {
                validateTransData(param, context, retryListener);
            }
        });

    }

    /**
     * 透传获取的数据，解析页面数据，告知页面状态
     * 
     * @param param 商户传递的交易数据
     * @param context 启动拉卡拉支付的Activity
     * @param businessListener 业务执行结果监听器
     */
    private void validateTransData(String param, final Context context, final BusinessListener businessListener) {
        try {
            // Progress is shown before the network call and hidden on every exit path: below on
            // failure or exception, or at the end of onValidateTransInfoSucceed on success.
            showProgressDialog();
            ResultForService service = CommonServiceManager.getInstance().pay(param);
            // Only retCode "0000" counts as success; its retData must be a JSONObject, otherwise
            // the cast throws and the catch reports a timeout.
            if ("0000".equals(service.retCode)) {
                onValidateTransInfoSucceed((JSONObject) service.retData, context, businessListener);
            } else {
                // The dialog is hidden before the failure callback is posted, so the listener
                // never sees a spinner still up.
                hideProgressDialog();
                onValidateTransInfoFailed(service.errMsg, businessListener);
            }

        } catch (Exception ex) {
            // Every exception, whether from the network call or from handling a successful
            // response, reaches the listener as a PARAM_VALIDATION timeout rather than a failure.
            Util.debug(ex);
            onValidateTimeout(businessListener);
            hideProgressDialog();
        }
    }

    public String getCallBackAction() {
        return callBackAction;
    }

    public boolean isMenuMode() {
        return isMenuMode;
    }

    /**
     * 将支付的数据打包 去相应的页面
     * 
     * @param res 商户传递的支付的交易数据
     * @param context 启动拉卡拉支付的Activity
     * @param businessListener 业务执行结果监听器
     */
    private void onValidateTransInfoSucceed(final JSONObject res, final Context context,
            final BusinessListener businessListener) {
        // Missing optCode becomes "", which matches no table entry and ends in the "sdk version"
        // interrupt below.
        final String optCode = res.optString("optCode", "");
        // Missing channelType defaults to "0", which takes the else branch; only the exact string
        // "1" selects the first set of screens.
        String channelType = res.optString("channelType", "0");
        boolean isFinancing = res.optBoolean("financing", false);// true
                                                                 // 理财功能
                                                                 // false
                                                                 // 没理财功能
        if ("1".equals(channelType)) {
            // These puts change the shared static table, so entries for P00011, P00001, P00003 and
            // M00001 exist only after a validation and reflect the latest response. For example,
            // channelType "1" sends P00003 to RevocationConfirmActivity; any other value sends it
            // to RevocationDetaiActivity.
            map.put("P00011", new Business(BusinessCode.COLLECTION, FenvetixAmoutInputActivity.class.getName(),
                    CollectionTransInfo.class.getName()));
            map.put("P00001", new Business(BusinessCode.COLLECTION, FenvetixAmoutInputActivity.class.getName(),
                    CollectionTransInfo.class.getName()));
            map.put("P00003", new Business(BusinessCode.REVOCATION, RevocationConfirmActivity.class.getName(),
                    RevocationInfo.class.getName()));
            map.put("M00001",
                    new Business(BusinessCode.LKLBind, MainEntranceActivity.class.getName(),
                            QueryBalanaceInfo.class.getName()));
        } else {
            // With any other channelType, P00011 and P00001 open ShouKuanDetailActivity and M00001
            // opens BindingInfoActivity, replacing whatever an earlier "1" response had put.
            map.put("P00003", new Business(BusinessCode.REVOCATION, RevocationDetaiActivity.class.getName(),
                    RevocationInfo.class.getName()));
            map.put("P00011",
                    new Business(BusinessCode.COLLECTION, ShouKuanDetailActivity.class.getName(),
                            CollectionTransInfo.class.getName()));
            map.put("P00001",
                    new Business(BusinessCode.COLLECTION, ShouKuanDetailActivity.class.getName(),
                            CollectionTransInfo.class.getName()));
            map.put("M00001",
                    new Business(BusinessCode.LKLBind, BindingInfoActivity.class.getName(),
                            CollectionTransInfo.class.getName()));
        }

        if (isFinancing) {
            // With financing on, this replaces the static defaults for P00007 (RECHARGE) and
            // P00004 (ORDER_COLLECTION) with the finance flows. Without financing, the defaults
            // are put back.
            map.put("P00007", new Business(BusinessCode.FINANCE_RECHARGE,
                    FenvetixFinanceRechargeConfirmActivity.class.getName(), FenvetixFinanceRechargeTransInfo.class
                            .getName()));
            map.put("P00004", new Business(BusinessCode.FINANCE_PURCHASE,
                    FenvetixFinancePurchaseConfirmActivity.class.getName(), FenvetixFinancePurchaseTransInfo.class
                            .getName()));
        } else {
            // Example: a response with financing false and optCode "P00007" resolves to RECHARGE
            // with FenvetixRechargeConfirmActivity, even if an earlier response had financing
            // true.
            map.put("P00007", new Business(BusinessCode.RECHARGE, FenvetixRechargeConfirmActivity.class.getName(),
                    FenvetixRechargeInfo.class.getName()));
            map.put("P00004", new Business(BusinessCode.ORDER_COLLECTION, ShouKuanDetailActivity.class.getName(),
                    CollectionTransInfo.class.getName()));
        }
        // The listener gets a PARAM_VALIDATION success as soon as the server accepts the data,
        // before the optCode is looked up. An unknown code therefore produces this success
        // followed by an interrupt.
        runOnUiThread(new Runnable() {

            public void run() {
                businessListener.onBusinessSucceed(BusinessCode.PARAM_VALIDATION, null);
            }
        });
        // The try covers only the lookup branch; the else below handles an optCode absent from the
        // table.
        if (map.containsKey(optCode))
            try {
                final Business business = map.get(optCode);
                // Builds the trans-info object from the first public constructor, which must take
                // no arguments, then lets it read its own fields from the response.
                final PaymentForCallTransInfo transInfo = (PaymentForCallTransInfo) Class
                        .forName(business.transInfo).getConstructors()[0].newInstance();
                transInfo.unpackValidateResult(res);
                Log.e("", "PaymentForCallTransInfo = \n" + transInfo.toString());

                // 用户ID
                JSONObject userInfo = res.optJSONObject("userInfo");
                // 获取数据
                if (userInfo != null) {
                    // The user id is only updated when a userInfo object is present; otherwise the
                    // previous value in Parameters stays.
                    Parameters.id = userInfo.optString("id");
                }
                // optString yields "" for absent keys, so these globals are overwritten with empty
                // strings rather than kept when the response omits them.
                Parameters.areaCode = res.optString("areaCode");
                Parameters.tranceCardType = res.optString("tranceCardType");
                Parameters.merchantNoNew = res.optString("merchantNo");
                Parameters.targettermid = res.optString("terminalNo");
                Parameters.business = res.optString("business");

                Log.e("", "PaymentForCallTransInfo = \n" + transInfo.toString());
                // Registration (B00002) reads merchant fields from the top-level response; every
                // other business reads the nested merchantInfo object. Both helpers return a new
                // object, so merchantInfo is never null afterward.
                if (business.businessCode == BusinessCode.MERCHANT_REGISTER) {
                    Parameters.merchantInfo = unpackMechantInfoForRegister(res);
                } else {
                    Parameters.merchantInfo = unpackMechantInfo(res.optJSONObject("merchantInfo"));
                }

                // Stored for later readers through getCallBackAction.
                callBackAction = transInfo.getCallbackUrl();
                JSONArray menuArray = res.optJSONArray("menu");
                // The menu list is attached only when the response has a "menu" array; without it,
                // the freshly built merchantInfo keeps no menu list from this call.
                if (menuArray != null) {
                    List<String> menuList = new ArrayList<String>();
                    // 开通的功能模块
                    for (int i = 0; i < menuArray.length(); i++) {
                        menuList.add(menuArray.getString(i));
                    }
                    Parameters.merchantInfo.setMenuList(menuList);
                }
                // Session identity for the rest of the flow comes from the trans info, not from
                // the raw JSON, so it depends on unpackValidateResult having read these fields.
                Parameters.user.token = transInfo.getUserToken();
                Parameters.user.userId = transInfo.getUserId();
                Parameters.user.userName = transInfo.getPhoneNumber();
                Parameters.user.walletTerminalNO = transInfo.getPsamNo();

                Parameters.user.exMobileNum = transInfo.getExMobileNum();
                Parameters.user.channelCode = transInfo.getChannelCode();
                Parameters.user.appId = transInfo.getAppId();
                LogUtil.d("startValidate", "tenantId:" + Parameters.user.channelCode);
                LogUtil.d("startValidate", "appId:" + Parameters.user.appId);
                Parameters.user.fenvetixOrderId = transInfo.getFenvetixOrderId();
                Parameters.user.orderId = transInfo.getOrderId();
                Parameters.user.imgOpenFlag = transInfo.getImgOpenFlag();

                // Recorded before any screen starts, so outcome callbacks from the launched
                // screens report under this code.
                businessCode = business.businessCode;
                if (businessCode == BusinessCode.BUSINESS_MENU) {
                    isMenuMode = true;
                }

                // The sign-up runs here on the validation thread and completes before the entrance
                // Activity is posted.
                if ("P00002".equals(transInfo.getOptCode())) {
                    MerchantRechargeUtil.psamSignUp(transInfo); // 如果是商户自主充值
                                                                // 进行终端签到交易
                }
                // For both barcode businesses the globals are filled but no Activity is started
                // here; only the dialog is hidden at the end.
                if ((businessCode != BusinessCode.SHOP_BARCODE_COLLECTION)
                        && (businessCode != BusinessCode.BARCODE_COLLECTION))
                    runOnUiThread(new Runnable() {

                        public void run() {
                            try {

                                Intent intent = new Intent();
                                // The entrance class is resolved by name at launch time and
                                // started from the context passed into validation, which must be
                                // an Activity.
                                intent.setClass(context, Class.forName(business.businessEntrance));
                                intent.putExtra("trans_info", transInfo);
                                ((Activity) context).startActivity(intent);
                                Log.e(getClass().getName(), "start payment!!!!!!!!!!!!!");

                                // Finishing happens after startActivity so the new screen is
                                // already queued when the caller closes.
                                if (ifFinish) {
                                    ifFinish = false;
                                    ((Activity) context).finish();
                                }
                            } catch (Exception ex) {
                                // This code already runs on the UI thread, so a launch failure is
                                // reported to the listener directly as a PARAM_VALIDATION
                                // interrupt with error code 0.
                                Log.e(getClass().getName(), "sdk exception @More", ex);
                                businessListener.onInterrupted(BusinessCode.PARAM_VALIDATION, 0,
                                        ExceptionHandler.filter(ex));
                            }
                        }
                    });
            } catch (Exception ex) {
                // Covers reflection failures and JSON errors while unpacking; the message is
                // passed through ExceptionHandler.filter before it reaches the listener.
                Log.e(getClass().getName(), "sdk exception @More", ex);
                // Like the success callback, this interrupt is delivered through runOnUiThread.
                final String errMsg = ExceptionHandler.filter(ex);
                runOnUiThread(new Runnable() {

                    public void run() {
                        businessListener.onInterrupted(BusinessCode.PARAM_VALIDATION, 0, errMsg);
                    }
                });
            }
        else {
            // Reached when the optCode has no table entry, for example an empty optCode or one
            // never registered.
            runOnUiThread(new Runnable() {

                public void run() {
                    businessListener.onInterrupted(BusinessCode.PARAM_VALIDATION, 0, "sdk版本异常!@More");
                }
            });
        }

        // Runs after every branch above, including the failure branches, so the dialog is always
        // closed at the end of a successful validation response.
        hideProgressDialog();
    }

    /**
     * Posts the timeout to the given listener, not the stored one, so a retry reports to its own
     * listener.
     */
    private void onValidateTimeout(final BusinessListener businessListener) {
        runOnUiThread(new Runnable() {

            public void run() {
                businessListener.onBusinessTimeout(BusinessCode.PARAM_VALIDATION);
            }
        });
    }

    /**
     * The error code is null because the service result supplies only a message.
     */
    private void onValidateTransInfoFailed(final String errMsg, final BusinessListener businessListener) {
        runOnUiThread(new Runnable() {

            public void run() {
                businessListener.onBusinessFailed(BusinessCode.PARAM_VALIDATION, null, errMsg);
            }
        });
    }

    /**
     * @return the progressListener
     */
    public ProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * @param progressListener the progressListener to set
     */
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * @return the selfDialog
     */
    public boolean isSelfDialog() {
        return selfDialog;
    }

    /**
     * @param selfDialog the selfDialog to set
     */
    public void setSelfDialog(boolean selfDialog) {
        this.selfDialog = selfDialog;
    }

    /**
     * 统一的显示处理中的提示
     */
    private void showProgressDialog() {
        // In built-in mode a new dialog is created each time, replacing the reference in progress;
        // in listener mode nothing is shown when no listener is set.
        if (!selfDialog) {
            runOnUiThread(new Runnable() {

                public void run() {
                    progress = DialogCreator.getCustomProgressDialog(context);
                    progress.show();
                }
            });
        } else {
            if (progressListener != null) {
                progressListener.showProgressDialog();
            }
        }
    }

    /**
     * 统一的取消处理中的提示
     */
    private void hideProgressDialog() {
        // Mirrors showProgressDialog's mode check, so selfDialog must not change between a show
        // and its hide, or the other indicator is left open.
        if (selfDialog) {
            if (progressListener != null) {
                progressListener.hideProgressDialog();
            }
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (progress != null && progress.isShowing())
                        progress.dismiss();
                }
            });
        }
    }

    /**
     * 在主线程运行任务
     * 
     * @param runnable 要运行的任务
     */
    private void runOnUiThread(Runnable runnable) {
        ((Activity) context).runOnUiThread(runnable);

    }

    /**
     * 添加activity到归属sdk的代码中.
     * 
     * @param activity the activity to set
     */
    public void addActivity(final Activity activity) {
        // Duplicates are allowed; nothing here checks whether the Activity is already listed.
        activityArrayList.add(activity);
    }

    /**
     * 从SDK的Activity列表中移除第一个同类的Activity
     * 
     * @param activityClass 要移除的Activity类
     */
    public void remove(final Class<? extends Activity> activityClass) {
        // Compares class names and drops only the first match, leaving any later instances of the
        // same class listed. The Activity is not finished. Example: a list of [A, B, A] with A
        // given becomes [B, A].
        for (int i = 0; i < activityArrayList.size(); i++) {
            if (activityArrayList.get(i).getClass().getName().equals(activityClass.getName())) {
                activityArrayList.remove(i);
                return;
            }
        }
    }

    /**
     * 退出SDK及所有的Activity
     */
    public void exitSDK() {
        // Teardown is posted to the UI thread, while the card reader disconnect further down runs
        // at once on the calling thread.
        Util.log("exit sdk");
        runOnUiThread(new Runnable() {

            public void run() {
                try {
                    // Finishes from the newest entry back to the oldest, e.g. indexes 2, 1, 0 for
                    // three screens, skipping any already finishing.
                    for (int i = activityArrayList.size() - 1; i >= 0; i--) {
                        Activity activity = activityArrayList.get(i);
                        if (activity != null && !activity.isFinishing())
                            activity.finish();
                    }
                    activityArrayList.clear();
                    // For the two menu codes the listener and Parameters survive the exit; every
                    // other business loses both.
                    if ((businessCode != BusinessCode.BUSINESS_MENU)
                            && (businessCode != BusinessCode.FULL_BUSINESS_MENU)) {
                        // 业务中断错误响应，须在清空监听器之前发出
                        if (businessCode == BusinessCode.LKLBind) {
                            // Activity.runOnUiThread runs the action at once when already on the
                            // UI thread, so this interrupt reaches the listener before the next
                            // lines null it.
                            onInterrupted(0, "退出");
                        }

                        // 清空参数
                        businessListener = null;
                        // Resets the shared payment parameters so the next startPayment begins
                        // without values from this session.
                        Parameters.clear();
                    }
                } catch (Exception ex) {
                    // Any exception during teardown stops the remaining steps of this block and is
                    // not reported to the listener.
                    ex.fillInStackTrace();
                }
            }
        });
        // Supplies a listener whose callbacks are all empty, so reader events raised around the
        // disconnect produce no action here.
        SwiperManager swiperMg = SwiperManager.getInstance(new SwiperManagerListener() {

            public void otherError(int errorCode, String errorMessage) {
            }

            public void onWaitingForSwipe() {
            }

            public void onWaitingForPinEnter() {
            }

            public void onTimeOut() {
            }

            public void onSwipeSuccess(String track1, String track2, String track3,
                    SwipeDefine.SwipeKeyBoard keyBoard) {
            }

            public void onSwipeError() {
            }

            public void onReadICCardCompleted(ICCardInfo cardInfo, SwipeDefine.SwipeKeyBoard keyBoard) {
            }

            public void onQPBOCFinished(ICCardInfo cardInfo) {
            }

            public void onQPBOCDenied() {
            }

            public void onPinInputCompleted(String pinblock, String ksn, int pinlen, boolean needKeyboard,
                    byte[] pinKey, byte[] macKey) {
            }

            public void onNoDeviceDetected() {
            }

            public void onInterrupted() {
            }

            public void onFallback() {
            }

            public void onEmvFinished(boolean finished, ICCardInfo cardInfo) {
            }

            public void onDeviceDisconnected(SwiperDefine.SwiperPortType currentType) {
            }

            public void onDeviceConnected(SwiperDefine.SwiperPortType currentType) {
            }

            public void onCurrentDisconnected() {
            }

            public void onCurrentConnected() {
            }

            public void onCardSwipeDetected() {
            }

            public void icCardDemotionUsed() {
            }

            public void deviceAddressList(List<BluetoothDevice> devices, BluetoothDevice lastuseddevice) {
            }
        });
        // 断开刷卡器连接
        swiperMg.disconnect();
    }

    /**
     * 业务回调，成功结束收银台页面
     * 
     * @param data 返回数据
     */
    public void onPaymentSuccess(final String data) {
        // Reports success under the current businessCode; when the listener is null, for example
        // after exitSDK cleared it, the call does nothing.
        if (businessListener != null) {
            runOnUiThread(new Runnable() {

                public void run() {
                    businessListener.onBusinessSucceed(businessCode, data);
                }
            });
        }
    }

    /**
     * 收银台支付失败.
     * 
     * @param errCode 错误码
     * @param errMsg 异常信息
     */
    public void onPaymentFailed(final String errCode, final String errMsg) {
        // Both codes are passed through unchanged to the listener under the current business code;
        // nothing happens when no listener is set.
        if (businessListener != null) {
            runOnUiThread(new Runnable() {

                public void run() {
                    businessListener.onBusinessFailed(businessCode, errCode, errMsg);
                }
            });
        }
    }

    /**
     * Timeout uses the stored listener and business code, unlike the validation timeout, which
     * uses the listener it is given.
     */
    public void onPaymentTimeout() {
        if (businessListener != null) {
            runOnUiThread(new Runnable() {

                public void run() {
                    businessListener.onBusinessTimeout(businessCode);
                }
            });
        }
    }

    /**
     * 异常或中断回调
     * 
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    public void onInterrupted(final int errCode, final String errMsg) {
        // With no listener, the message is written to the error log instead of being dropped
        // silently.
        if (businessListener != null) {
            runOnUiThread(new Runnable() {

                public void run() {
                    businessListener.onInterrupted(businessCode, errCode, errMsg);
                }
            });
        } else
            Log.e(getClass().getName(), "Error" + errMsg);
    }

    /**
     * 获取业务代码.
     * 
     * @return 业务代码
     */
    public BusinessCode getBusinessCode() {
        return businessCode;
    }

    /**
     * 设置业务代码.
     * 
     * @param businessCode 业务代码
     */
    public void setBusinessCode(BusinessCode businessCode) {
        // Changing this redirects every later outcome callback and changes which branch exitSDK
        // takes.
        this.businessCode = businessCode;
    }

    /**
     * Builds the registration form from top-level response fields, recording each non-empty field
     * name in disableItems. Parameters.authState ends true on every path through this method.
     */
    private ShoudanRegisterInfo unpackMechantInfoForRegister(JSONObject res) throws JSONException {
        List<String> disableItems = new ArrayList<String>();
        ShoudanRegisterInfo usrInfoObj = new ShoudanRegisterInfo();

        // A null response leaves the form empty and only marks authentication as allowed.
        if ((res == null) || ("".equals(res)) || ("null".equals(res))) {
            Parameters.authState = true;
        } else {

            // 商户当前状态
            try {
                // Registration always starts from merchant state 0.
                Parameters.merchantState = Integer.valueOf("0");
            } catch (Exception e) {
                Util.debug(e);
            }

            // This block runs in order, so a failure part-way keeps the fields set before it and
            // skips the rest, including setDisable.
            try {
                usrInfoObj.setRealName(Util.trim(res.optString("realName")));
                if (!TextUtils.isEmpty(res.optString("realName"))) {
                    disableItems.add("realName");
                }
                usrInfoObj.setMobileNo(Util.trim(res.optString("phoneNumber")));
                if (res.has("userInfo")) {
                    JSONObject userInfo = res.optJSONObject("userInfo");
                    if (userInfo != null) {
                        Parameters.user.loginName = userInfo.optString("loginName");
                    }
                }
                // Unlike the optString reads around it, getString throws when idCardId is missing,
                // so accountType, businessName, accountName, accountNo, email and the disable list
                // are then skipped.
                usrInfoObj.setIdCardNo(Util.trim(res.getString("idCardId")));
                if (!TextUtils.isEmpty(res.optString("idCardId"))) {
                    disableItems.add("idCardId");

                }

                usrInfoObj.setAccountType(Util.trim(res.optString("accountType")));
                usrInfoObj.setBusinessName(Util.trim(res.optString("businessName")));
                if (!TextUtils.isEmpty(res.optString("businessName"))) {
                    disableItems.add("businessName");
                }
                usrInfoObj.setAccountName(Util.trim(res.optString("accountName")));
                if (!TextUtils.isEmpty(res.optString("accountName"))) {
                    disableItems.add("accountName");
                }
                usrInfoObj.setAccountNo(Util.trim(res.optString("accountNo")));
                if (!TextUtils.isEmpty(res.optString("accountNo"))) {
                    disableItems.add("accountNo");
                }
                usrInfoObj.setEmail(Util.trim(res.optString("email")));
                if (!TextUtils.isEmpty(res.optString("email"))) {
                    disableItems.add("email");
                }
                // Example: a response with realName and email filled and the rest empty yields a
                // disable list of [realName, email].
                usrInfoObj.setDisable(disableItems);
                Parameters.authState = true;
            } catch (Exception e) {
                Parameters.authState = true;
            }
            // Field errors are only read when "error" is a JSON array; other types are ignored and
            // failures are logged only in debug mode.
            try {
                if (res.has("error") && res.get("error") instanceof JSONArray) {
                    JSONArray errorArr = res.getJSONArray("error");
                    usrInfoObj.unpackError(errorArr);
                }
            } catch (Exception e) {
                if (Parameters.debug) {
                    Log.e(getClass().getName(), "unpackerror", e);
                }
            }
        }
        return usrInfoObj;
    }

    /**
     * 解析商户信息
     * 
     * @param res 商户信息JSON
     * @return 商户信息
     * @throws JSONException
     */
    private ShoudanRegisterInfo unpackMechantInfo(JSONObject res) throws JSONException {
        // Fills a merchant form from the nested merchantInfo object in independent blocks, so a
        // failure in one block does not stop the others.
        List<String> disableItems = new ArrayList<String>();
        ShoudanRegisterInfo usrInfoObj = new ShoudanRegisterInfo();

        // A null object returns an empty form and leaves merchantState and authState as they were.
        if ((res == null) || ("".equals(res)) || ("null".equals(res))) {
            // null无商户信息
        } else {

            // 商户当前状态
            try {
                // Example: "3" sets merchantState to 3; "" or "null" leaves it unchanged; a
                // non-numeric value throws inside Integer.valueOf and is caught here.
                String ms = res.optString("merchantStatus");
                if (!"".equals(ms) && !"null".equals(ms)) {
                    Parameters.merchantState = Integer.valueOf(ms);
                }
            } catch (Exception e) {
                Util.debug(e);
            }

            // 用户基础信息
            try {
                // res.get throws when "user" is missing, which lands in the catch and sets
                // authState true; a present but non-object value also gives true.
                Object user = res.get("user");
                if (user instanceof JSONObject) {

                    JSONObject userTmp = (JSONObject) user;
                    usrInfoObj.setRealName(Util.trim(userTmp.getString("realName")));
                    usrInfoObj.setMobileNo(Util.trim(userTmp.getString("mobileNum")));
                    Parameters.user.loginName = userTmp.optString("loginName");

                    // Whether editing is allowed comes from the ID card's authStatus only when
                    // idCardInfo is an object; otherwise editing stays allowed.
                    if (userTmp.get("idCardInfo") instanceof JSONObject) {
                        JSONObject idCardObj = userTmp.getJSONObject("idCardInfo");
                        usrInfoObj.setIdCardNo(Util.trim(idCardObj.getString("idCardId")));
                        // A present picPaths must be an array with at least two entries; a shorter
                        // array throws, skipping authRemark and authStatus and falling to the
                        // catch, which sets authState true.
                        String picPaths = idCardObj.getString("picPaths");
                        if (picPaths != null && !picPaths.equals("null")) {
                            JSONArray jsonArray = idCardObj.getJSONArray("picPaths");
                            usrInfoObj.setPicPath1(Util.trim(jsonArray.getString(0))); // 拍照图片路径
                            usrInfoObj.setPicPath2(Util.trim(jsonArray.getString(1))); // 拍照图片路径
                        }
                        usrInfoObj.setAuthRemark(Util.trim(idCardObj.getString("authRemark")));
                        // 判断用户认证状态
                        usrInfoObj.setUsrInfoEditable(ShoudanRegisterInfo.handleAuthStatus(Util.trim(idCardObj
                                .getString("authStatus"))));
                        // authState mirrors the editability that handleAuthStatus derived from
                        // authStatus.
                        Parameters.authState = usrInfoObj.isUsrInfoEditable();
                    } else {
                        // 无认证信息,可以点击。
                        Parameters.authState = true;
                    }
                } else {
                    // A user value that is not a JSON object leaves editing allowed.
                    Parameters.authState = true;
                }
            } catch (Exception e) {
                if (Parameters.debug) {
                    Log.e(" ** ", "Exceptions" + e);
                }
                // 异常,可以点击。
                Parameters.authState = true;
            }

            try {
                // The address is read only when it is an object. Each field uses getString, so a
                // missing key keeps the fields read before it and drops the rest.
                Object businessAddressObj = res.get("businessAddress");
                if (businessAddressObj instanceof JSONObject) {
                    JSONObject businessAddressTmp = (JSONObject) businessAddressObj;
                    usrInfoObj.setProvince(Util.trim(businessAddressTmp.getString("provinceName")));
                    usrInfoObj.setCity(Util.trim(businessAddressTmp.getString("cityName")));
                    usrInfoObj.setDistrict(Util.trim(businessAddressTmp.getString("districtName")));
                    usrInfoObj.setHomeAddr(Util.trim(businessAddressTmp.getString("homeAddr")));
                    usrInfoObj.setProvinceCode(businessAddressTmp.getString("province"));
                    usrInfoObj.setCityCode(businessAddressTmp.getString("city"));
                    usrInfoObj.setDistrictCode(businessAddressTmp.getString("district"));
                    usrInfoObj.setZipCode(Util.trim(businessAddressTmp.getString("zipCode")));
                }
            } catch (Exception e) {
                if (Parameters.debug) {
                    Log.e("**", "Exeception" + e);
                }
            }

            // 商户信息
            try {
                // 商户名称
                usrInfoObj.setBusinessName(Util.trim(res.optString("businessName")));

                // The merchant name is copied into Parameters after businessName is set, so it
                // always matches the form's value.
                usrInfoObj.setBusinessNo(Util.trim(res.optString("merNo"))); // 商户号
                Parameters.merchantName = usrInfoObj.getBusinessName();
                usrInfoObj.setAccountType(Util.trim(res.optString("accountType"))); // 账户类型
                usrInfoObj.setBankNo(Util.trim(res.optString("bankNo"))); // 银行编号
                usrInfoObj.setBankName(Util.trim(res.optString("bankName"))); // 开户行名称
                usrInfoObj.setAccountName(Util.trim(res.optString("accountName"))); // 开户名用
                usrInfoObj.setAccountNo(Util.trim(res.optString("accountNo"))); // 开户账户
                usrInfoObj.setEmail(Util.trim(res.optString("email"))); // 常用邮箱
                usrInfoObj.setSubBankName(Util.trim(res.optString("subBankName"))); // 支行名称
                usrInfoObj.setSubBankCode(Util.trim(res.optString("subBankCode"))); // 支行编号
            } catch (Exception e) {
                Log.e("ex", "", e);
            }

            // 错误信息
            try {
                // Same error handling as the registration path: only a JSON array under "error" is
                // unpacked, and failures are logged only in debug mode.
                if (res.has("error") && res.get("error") instanceof JSONArray) {
                    JSONArray errorArr = res.getJSONArray("error");
                    usrInfoObj.unpackError(errorArr);
                }
            } catch (Exception e) {
                if (Parameters.debug) {
                    Log.e(getClass().getName(), "unpackerror", e);
                }
            }
        }
        return usrInfoObj;
    }

    /**
     * Maps each optCode to its business: the code, the entrance Activity class name and the
     * trans-info class name. It is static and shared by every validation.
     */
    private static final Map<String, Business> map = new HashMap<String, Business>();
    static {
        // Fixed entries that do not depend on the response; onValidateTransInfoSucceed adds the
        // channel- and financing-dependent ones.
        map.put("P00002", new Business(BusinessCode.MERCHANT_RECHARGE,
                FenvetixMerchantRechargeConfirmActivity.class.getName(),
                MerchantRechargeTransInfo.class.getName()));
        map.put("B00001",
                new Business(BusinessCode.USR_BIND, FenvetixLoginActivity.class.getName(), CollectionTransInfo.class
                        .getName()));
        map.put("B00002", new Business(BusinessCode.MERCHANT_REGISTER, FenvetixServiceProtocolActivity.class.getName(),
                CollectionTransInfo.class.getName()));
        map.put("B00003", new Business(BusinessCode.CORRECT_MERCHANT_INFO, CorrectMerchantInfoActivity.class
                .getName(), CollectionTransInfo.class.getName()));
        map.put("B00004", new Business(BusinessCode.SET_PASSWORD, FenvetixServiceProtocolActivity.class.getName(),
                CollectionTransInfo.class.getName()));
        map.put("C00002", new Business(BusinessCode.PHONE_RECHARGE, FenvetixRechargeOrderInputActivity.class.getName(),
                MobileRechargeInfo.class.getName()));
        map.put("C00003", new Business(BusinessCode.REMITTANCE, RemittanceOrderInputActivity.class.getName(),
                RemittanceTransInfo.class.getName()));
        map.put("C00004", new Business(BusinessCode.CREDIT_CARD_PAYMENT,
                CreditCardPaymentMainActivity.class.getName(), CreditCardPaymentInfo.class.getName()));
        map.put("Q00001", new Business(BusinessCode.RECORD_QUERY, RecordsQuerySelectionActivity.class.getName(),
                QueryBalanaceInfo.class.getName()));
        map.put("M00002", new Business(BusinessCode.FULL_BUSINESS_MENU, MainEntranceActivity.class.getName(),
                CollectionTransInfo.class.getName()));
        map.put("P00006", new Business(BusinessCode.MERCHANT_COLLECTION, FenvetixAmoutInputActivity.class.getName(),
                CollectionTransInfo.class.getName()));
        // The P00004 and P00007 entries here apply until the first validation, which overwrites
        // both according to the financing flag.
        map.put("P00004", new Business(BusinessCode.ORDER_COLLECTION, ShouKuanDetailActivity.class.getName(),
                CollectionTransInfo.class.getName()));
        map.put("P00007", new Business(BusinessCode.RECHARGE, FenvetixRechargeConfirmActivity.class.getName(),
                FenvetixRechargeInfo.class.getName()));

        map.put("P00008", new Business(BusinessCode.SHOP_COLLECTION, ShouKuanDetailActivity.class.getName(),
                CollectionTransInfo.class.getName()));
        map.put("P00009", new Business(BusinessCode.BARCODE_COLLECTION, BarcodeCollectionConfirmActivity.class
                .getName(), BarCodeCollectionTransInfo.class.getName()));
        map.put("P00010", new Business(BusinessCode.SHOP_BARCODE_COLLECTION, BarcodeCollectionConfirmActivity.class
                .getName(), BarCodeCollectionTransInfo.class.getName()));
    }

    /**
     * Class names are kept as strings and resolved with Class.forName only when the business is
     * chosen, so a wrong name fails at that point and is reported as an interrupt.
     */
    private static class Business {
        private String transInfo;
        private String businessEntrance;
        private BusinessCode businessCode;

        /**
         * Argument order is code, entrance screen, then trans-info class; it differs from the
         * field declaration order above.
         */
        private Business(BusinessCode code, String entrance, String transCode) {
            this.businessCode = code;
            this.businessEntrance = entrance;
            this.transInfo = transCode;
        }
    }

}
