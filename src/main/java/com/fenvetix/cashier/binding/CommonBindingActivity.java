/*
 * Runs one card-reader payment screen. It shows the order details and reader prompts, reacts to
 * reader state events, turns the server reply into a success, failure or timeout, and routes to
 * the next screen. The BaseTransInfo read from the "trans_info" intent extra is the shared state.
 * Reader callbacks write the card type and masked card number into it, onExecuteSuccess and
 * onEvent write the result and message, and toResultPage reads them to pick a screen or dialog.
 * Swipes start on a worker thread through startSwipe, and most dialog and navigation work is
 * posted with runOnUiThread. IC cards first go through doSecIss with a progress dialog shown,
 * while other cards go straight to toResultPage.
 */
package com.fenvetix.cashier.binding;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvetix.cashier.bean.TransactionType;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.http.BusinessRequest;
import com.fenvetix.cashier.http.HttpConnectEvent;
import com.fenvetix.cashier.http.HttpRequest;
import com.fenvetix.cashier.http.ResultServices;
import com.fenvetix.cashier.http.ServiceResultCallback;
import com.fenvetix.cashier.http.param.RequestParams;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.swiper.bean.BaseTransInfo;
import com.fenvetix.cashier.swiper.bean.TransResult;
import com.fenvetix.cashier.swiper.devicemanager.SwiperInfo;
import com.fenvetix.cashier.swiper.devicemanager.SwiperProcessState;
import com.fenvetix.cashier.ui.component.DialogCreator;
import com.fenvetix.cashier.ui.component.ProgressDialog;
import com.fenvetix.cashier.ui.component.VerticalListView2;
import com.fenvetix.cashier.ui.core.FenvetixPayment;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.ui.phone.BillSignatureActivity;
import com.fenvetix.cashier.ui.phone.ConfirmResultActivity;
import com.fenvetix.cashier.util.AnimUtil;
import com.fenvetix.cashier.util.ConstKey;
import com.fenvetix.cashier.util.LogUtil;
import com.fenvetix.cashier.util.StatusBarUtil;
import com.fenvetix.cashier.util.Utils;
import com.fenvetix.shoukuanhy.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for payment screens. Subclasses must implement startPayment and can override
 * divideNeed, reStartSwipe and the protected timeout and error handlers. It also acts as the HTTP
 * result callback (onSuccess/onEvent) and as the click listener for the two buttons on the failure
 * view.
 */
public abstract class CommonBindingActivity extends BaseBindingActivity implements ServiceResultCallback, View.OnClickListener {
    /**
     * View fields are looked up in initUI and stay null until it has run, so no method that
     * touches them may be called earlier.
     */
    protected VerticalListView2 confirmInfo;
    protected TextView prompt;
    protected TextView soukuanAcount;
    protected TextView errorMsg;
    protected LinearLayout swipeLayout;
    protected LinearLayout errorView;
    protected View progressBar;
    protected ImageView tipsImage, tipsImage2;
    /**
     * Transaction state taken from the intent in initUI. It is put back into the intent for the
     * next activity, so it carries the result, message, card number and card type forward.
     */
    protected BaseTransInfo baseTransInfo;
    /**
     * Created lazily on the first showProgress and then reused, so repeated show and hide calls
     * act on a single dialog.
     */
    ProgressDialog progressDialog;
    protected TextView secTitle;
    public String industryId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait lock and layout are set before initUI because initUI looks up views in this
        // layout. Calling initUI before setContentView would make every findViewById return null.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.fenvetix_activity_common_binding);

        initUI();

        // On API 21 and above the status bar is switched from translucent to a solid white
        // background. setStatusBarLightMode runs after initUI's setStatusBarDarkMode, so on these
        // versions the light-mode call is the last one applied.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.htjc_white));

            StatusBarUtil.setStatusBarLightMode(this);
        }
    }

    /**
     * Returns the same extra that initUI casts to BaseTransInfo, but uncast, for callers that need
     * the raw Serializable.
     */
    protected Serializable getSerializableTransInfo() {
        return getIntent().getSerializableExtra("trans_info");
    }

    @Override
    protected void initUI() {
        setBarColour(getResources().getColor(R.color.fenvetix_white2));
        // "收款" is only a default title, because the title is replaced with the transaction type
        // name once the trans info has been read below.
        navigationBar.setTitle("收款");
        navigationBar.setNavBackground(R.color.fenvetix_white2);
        navigationBar.setBackText("返回");

        navigationBar.setTitleTextColor(getResources().getColor(R.color.fenvetix_gray_333333));
        navigationBar.setBackBtnTextColor(getResources().getColor(R.color.fenvetix_gray_333333));
        navigationBar.setBackButtonBackground(R.drawable.fenvetix_arrow_nav_return_black_nor);
        showNavigationBarLine();

        StatusBarUtil.setStatusBarDarkMode(this);

        // The launching intent must carry a BaseTransInfo under "trans_info". The next line
        // dereferences it at once, so a launch without it fails here.
        baseTransInfo = (BaseTransInfo) getIntent().getSerializableExtra("trans_info");
        confirmInfo = (VerticalListView2) findViewById(R.id.confirm_info);
        // divideNeed() is passed through so a subclass can change that argument. The reader
        // handler then gets the same swipe amount that soukuanAcount displays.
        confirmInfo.addList(this, baseTransInfo.getConfirmInfo(), divideNeed(), getResources().getColor(R.color.fenvetix_white2));
        bindingManagerHandler.setAmount(baseTransInfo.getSwipeAmount());
        navigationBar.setTitle(baseTransInfo.getTransTypeName());
        prompt = (TextView) findViewById(R.id.prompt);
        prompt.setText(getString(R.string.fenvetix_connect_yout_card_reader));
        soukuanAcount = (TextView) findViewById(R.id.soukuan_acount);
        // The empty-string concatenation turns the amount String into text, so a null amount would
        // show as "null".
        soukuanAcount.setText(""+baseTransInfo.getSwipeAmount());
        errorMsg = (TextView) findViewById(R.id.failed_reason);
        errorView = (LinearLayout) findViewById(R.id.failed_layout);
        swipeLayout = (LinearLayout) findViewById(R.id.image_layout);
        progressBar = findViewById(R.id.v_pro);
        tipsImage = (ImageView) findViewById(R.id.tips_image);
        tipsImage2 = (ImageView) findViewById(R.id.tips_image2);
        secTitle = (TextView)findViewById(R.id.sec_title);
        // Only these two buttons are wired to onClick. The retry button's label is "重新" (again)
        // followed by the trans info's repay name.
        int[] clicks = {R.id.goback_app, R.id.re_swip};
        ((TextView) findViewById(R.id.re_swip)).setText("重新" + baseTransInfo.getRepayName());
        for (int i : clicks) {
            findViewById(i).setOnClickListener(this);
        }
    }

    /**
     * Records the card type so that handleTransResult can later decide whether the IC path through
     * doSecIss runs.
     */
    @Override
    public void onMscProcessEnd(SwiperInfo swiperInfo) {
        super.onMscProcessEnd(swiperInfo);
        baseTransInfo.setCardType(swiperInfo.getCardType());
    }

    @Override
    public void onRequestUploadIC55(SwiperInfo swiperInfo) {
        super.onRequestUploadIC55(swiperInfo);
        baseTransInfo.setCardType(swiperInfo.getCardType());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.goback_app) {
            FenvetixPayment.getInstance().exitSDK();
        } else  if (view.getId() == R.id.re_swip) {
            reStartSwipe();
        }
    }

    /**
     * Switches to the failure layout only on the first call, while errorView is still GONE. Later
     * calls only replace the message text. A null error shows "未知错误,请重试" (unknown error, please
     * retry). The dialog methods fall back to this when a dialog cannot be shown.
     */
    protected void showReswipeView(String error) {
        if(errorView.getVisibility() == View.GONE) {
            prompt.setText("交易失败");
            errorView.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        if(error == null)
            error = "未知错误,请重试";
        errorMsg.setText(error);
    }

    @Override
    protected void onResume() {
        // The prompt and first tip image get 0 as the second setAnim argument and the second image
        // gets 200, the same pairing as in updateTipPic, so the animation replays each time the
        // screen returns.
        AnimUtil.getInstance(this).setAnim(R.anim.fenvetix_anim_right_into, 0).startAnim(prompt);
        AnimUtil.getInstance(this).setAnim(R.anim.fenvetix_anim_right_into, 0).startAnim(tipsImage);
        AnimUtil.getInstance(this).setAnim(R.anim.fenvetix_anim_right_into, 200).startAnim(tipsImage2);
        super.onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Retry hook for the failure-view button. By default it is just startSwipe, and subclasses may
     * override it.
     */
    protected void reStartSwipe() {
        startSwipe();
    }

    protected void showProgress() {
        // Posted to the UI thread so that network and reader callbacks can call it from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(progressDialog == null) {
                    progressDialog = DialogCreator.createDialogWithNoMessage(CommonBindingActivity.this);
                }
                progressDialog.show();
            }
        });
    }

    protected void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no dialog exists or none is showing. Exceptions thrown by
                // dismiss are logged rather than propagated.
                try {
                    if(progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }catch (Exception e) {
                    LogUtil.print(e);
                }

            }
        });
    }

    @Override
    public void requestUploadTc(SwiperInfo swiperInfo) {
        toResultPage();
    }

    private void uploadTc(SwiperInfo swiperInfo) {
        LogUtil.d("ccxzczz","tc");
        baseTransInfo.setTransResult(TransResult.SUCCESS);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessRequest busineRequest = BusinessRequest.obtainRequest((ConstKey.transactionType == TransactionType.SHOUDAN || ConstKey.transactionType ==  TransactionType.CANCLE_TRANSACTION || ConstKey.transactionType == TransactionType.LEASE_TRADE ) ? "v1.0/trade/receipt" : "v1.0/trade", HttpRequest.RequestMethod.POST);
                RequestParams param = busineRequest.getRequestParams();
                param.put("busid", "TCCHK");
                param.put("termid", Parameters.KSN);
                param.put("mobile", Parameters.user.exMobileNum);
                param.put("cardtype", "2");//磁条卡也按2传
                param.put("series", Utils.createSeries());
                param.put("tdtm", Utils.createTdtm());
                param.put("tcicc55", swiperInfo.getTcIcc55());
                param.put("scpic55", swiperInfo.getScpicc55());
                param.put("tcvalue", swiperInfo.getTcValue());
                if (baseTransInfo.getTcAsyFlag() == 1) {
                    param.put("sid", baseTransInfo.getSid());
                } else {
                    param.put("srcsid", baseTransInfo.getSid());
                    param.put("sytm", baseTransInfo.getSyTm());
                    param.put("sysref", baseTransInfo.getSysRef());
                }
                param.put("tc_asyflag", baseTransInfo.getTcAsyFlag());
                param.put("posemc", "1");
                param.put("hsmtrade", "02");
                param.put("acinstcode", baseTransInfo.getAcinstcode());
                busineRequest.setResponseHandler(new ServiceResultCallback() {
                    @Override
                    public void onSuccess(ResultServices resultServices) {
                        if (baseTransInfo.getTcAsyFlag() == 1) {
                            if (resultServices.isTimeoutCode()) {
                                baseTransInfo.setTransResult(TransResult.TIMEOUT);
                            } else {
                                baseTransInfo.setTransResult("000000".equals(resultServices.retCode) ? TransResult.SUCCESS : TransResult.FAILED);
                            }
                            try {
                                JSONObject jb = new JSONObject(resultServices.retData);
                                baseTransInfo.setSysRef(jb.optString("sysref"));
                                baseTransInfo.setSyTm(jb.optString("sytm"));
                                baseTransInfo.setSid(jb.optString("sid"));
                            } catch (JSONException e) {
                            }
                            baseTransInfo.setMsg(resultServices.retMsg);
                        }
                        toResultPage();
                    }

                    @Override
                    public void onEvent(HttpConnectEvent httpConnectEvent) {
                        if (baseTransInfo.getTcAsyFlag() == 1) {
                            baseTransInfo.setTransResult(TransResult.TIMEOUT);
                        }
                        LogUtil.print("<AS>", "A3");
                        toResultPage();
                    }
                });
                busineRequest.execute();
            }
        });
    }

    /**
     * Reuses this activity's own intent with the updated trans info. It picks the signature screen
     * when isSignatureNeeded is true and the confirmation screen otherwise, then finishes so that
     * Back does not return to the reader screen.
     */
    public void onPaymentSucceed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                intent.putExtra("trans_info", baseTransInfo);
                if (baseTransInfo.isSignatureNeeded()) {
                    intent.setClass(CommonBindingActivity.this, BillSignatureActivity.class);
                } else {
                    intent.setClass(CommonBindingActivity.this, ConfirmResultActivity.class);
                }
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Shows the inline failure view with whatever message baseTransInfo currently holds.
     */
    public void onPaymentFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorView();
            }
        });
    }

    /**
     * Sets TIMEOUT itself and always forwards to the confirmation screen, never to the signature
     * screen, before finishing this activity.
     */
    public void onPaymentTimeout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baseTransInfo.setTransResult(TransResult.TIMEOUT);
                Intent intent = getIntent();
                intent.putExtra("trans_info", baseTransInfo);
                intent.setClass(CommonBindingActivity.this, ConfirmResultActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Without a reader handler the call only logs and returns, leaving the UI unchanged. Amount
     * and type name are captured on the calling thread, and the reader call itself runs through
     * MutexThreadManager under the name "start swipe".
     */
    protected void startSwipe() {
        if (bindingManagerHandler == null) {
            LogUtil.print("Swiper Manger handler = Null");
            return;
        }

        final String amount = baseTransInfo.getSwipeAmount();
        final String transTypeName = baseTransInfo.getTransTypeName();

        MutexThreadManager.runThread("start swipe", new Runnable() {
            @Override
            public void run() {
                // ifSupportIC is read when the worker runs. True calls startPboc, and false calls
                // startMsc.
                if(baseTransInfo.ifSupportIC()) {
                    bindingManagerHandler.startPboc(transTypeName, amount);
                } else {
                    bindingManagerHandler.startMsc(transTypeName, amount);
                }

            }
        });
    }

    /**
     * Touches a view directly, so Android requires the caller to be on the UI thread. The prompt
     * animation restarts on every update.
     */
    protected void updatePrompt(String promptText) {
        prompt.setText(promptText);
        AnimUtil.getInstance(this).setAnim(R.anim.fenvetix_anim_right_into, 0).startAnim(prompt);
    }

    protected void showSwipeView() {
        errorView.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both arguments are drawable resource IDs. As in onResume, the second image is animated with
     * 200 instead of 0.
     */
    protected void updateTipPic(int image, int image2) {
        tipsImage.setImageDrawable(getResources().getDrawable(image));
        tipsImage2.setImageDrawable(getResources().getDrawable(image2));
        AnimUtil.getInstance(this).setAnim(R.anim.fenvetix_anim_right_into, 0).startAnim(tipsImage);
        AnimUtil.getInstance(this).setAnim(R.anim.fenvetix_anim_right_into, 200).startAnim(tipsImage2);
    }

    /**
     * Unlike showReswipeView, this always switches the layout and takes its message from
     * baseTransInfo rather than from a parameter. progressBar is left as it is.
     */
    protected void showErrorView() {
        updatePrompt("交易失败");
        errorMsg.setText(baseTransInfo.getMsg());
        errorView.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.GONE);
    }

    /**
     * Maps each reader state to a prompt and tip images. SIGN_UP_SUCCESS starts the swipe, and
     * RND_ERROR, PIN_INPUT_TIMEOUT and SWIPE_TIMEOUT open retry dialogs. ON_FALL_BACK and
     * QPBOC_DENIED open read-error dialogs, and SWIPE_END stores the masked card number for the
     * later screens. States not listed are ignored.
     */
    @Override
    public void onProcessEvent(SwiperProcessState state, SwiperInfo msg) {
        switch (state) {
            case DEVICE_PLUGGED:

                updatePrompt(getString(R.string.fenvetix_detect_card_connected));
                break;
            case DEVICE_UNPLUGGED:
                updatePrompt(getString(R.string.fenvetix_dis_connect));
                updateTipPic(R.drawable.fenvetix_pic_smsb, R.drawable.fenvetix_pic_sk_wz_ljly);
                break;
            case WAITING_FOR_CARD_SWIPE:
                // Brings the swipe layout back in case the failure view was showing. The tips
                // depend on isPbocSupported: swipe-or-insert text and image when true, swipe-only
                // otherwise. The second image is the same in both cases.
                showSwipeView();
                setProgressVisibility(false);
                String promptText;
                int image;
                int image2;
                if (bindingManagerHandler.isPbocSupported()) {
                    promptText = getString(R.string.fenvetix_use_card_reader_swip_or_insert);
                    image = R.drawable.fenvetix_pic_sk1;
                    image2 = R.drawable.fenvetix_pic_sk_wz_cksk;
                } else {
                    promptText = getString(R.string.fenvetix_use_card_reader_swipe);
                    image = R.drawable.fenvetix_swipe_only;
                    image2 = R.drawable.fenvetix_pic_sk_wz_cksk;
                }
                updatePrompt(promptText);
                updateTipPic(image, image2);
                break;
            case SWIPE_END:
                // The masked PAN goes into baseTransInfo, which is handed to the result screens.
                baseTransInfo.setPayCardNo(msg.getMaskedPan());
                break;
            case WAITING_FOR_PIN_INPUT:
                updateTipPic(R.drawable.fenvetix_pic_srmm, R.drawable.fenvetix_pic_sk_wz_srmm);
                updatePrompt(getString(R.string.fenvetix_use_card_reader_input_pwd));
                break;
            case ONLINE_VALIDATING:
                updatePrompt(getString(R.string.fenvetix_verifacting_your_device));
                break;
            case SIGN_UP_FAILED:
                updatePrompt(getString(R.string.fenvetix_device_verifaction_not_pass));
                break;
            case NEW_DEVICE:
                updatePrompt(getString(R.string.fenvetix_new_device));
                break;
            case BINDING:
                updatePrompt(getString(R.string.fenvetix_binding));
                break;
            // A passed device check leads straight into the swipe, so the user does nothing
            // between verification and the card read.
            case SIGN_UP_SUCCESS:
                updatePrompt(getString(R.string.fenvetix_device_verifaction_passed));
                startSwipe();
                break;
            case SEARCHING:
                updatePrompt(getString(R.string.fenvetix_searing_bluetooth_device));
                break;
            case PIN_INPUT_COMPLETE:
                updatePrompt(getString(R.string.fenvetix_now_transacting));
                break;
            case RND_ERROR:
                updatePrompt(getString(R.string.fenvetix_pwd_error_and_reswip));
                handleRndError();
                break;
            case PIN_INPUT_TIMEOUT:
                updatePrompt(getString(R.string.fenvetix_pwd_input_time_out));
                handlePinInputTimeout();
                break;
            case SWIPE_TIMEOUT:
                handleSwipeTimeout();
                updatePrompt(getString(R.string.fenvetix_swiper_time_out));
                break;
            case ON_FALL_BACK:
                handleFallback();
                break;
            case QPBOC_DENIED:
                alertQPBOCReadErrorDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the downgrade request straight to the reader handler.
     */
    protected void downGradeSwipe() {
        bindingManagerHandler.downGradeSwipe();
    }

    /**
     * A fallback event is shown as an IC read failure. Confirming restarts the whole swipe, and
     * cancelling finishes the activity.
     */
    private void handleFallback() {
        alertIcReadErrorDialog();
    }

    /**
     * The dialog methods below share one shape. Cancel finishes this activity, and Confirm
     * dismisses the dialog and retries. If the dialog cannot be built or shown, the error is
     * logged and the inline failure view shows the same text. This one handles QPBOC_DENIED and
     * asks the user to tap the card again.
     */
    private void alertQPBOCReadErrorDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final CustomDialog dialog = new CustomDialog(context);
                    dialog.setTitle("提示");
                    dialog.setMessage("读卡失败，请重新挥卡");
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            startSwipe();
                        }
                    });
                    dialog.show();
                }catch (Exception e) {
                    LogUtil.print(e);
                    showReswipeView("读卡失败，请重新挥卡");
                }
            }
        });
    }

    /**
     * Handles ON_FALL_BACK by asking the user to reinsert the IC card and press Confirm, which
     * restarts the whole swipe.
     */
    private void alertIcReadErrorDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final CustomDialog dialog = new CustomDialog(context);
                    dialog.setTitle("提示");
                    dialog.setMessage("读取IC卡信息失败，请重新插卡后点击确认");
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            startSwipe();
                        }
                    });
                    dialog.show();
                }catch (Exception e) {
                    LogUtil.print(e);
                    showReswipeView("读取IC卡信息失败，请重新插卡后点击确认");
                }
            }
        });
    }

    /**
     * Handles SWIPE_TIMEOUT, where Confirm restarts the full swipe. It is protected, so a subclass
     * can replace this dialog.
     */
    protected void handleSwipeTimeout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final CustomDialog dialog = new CustomDialog(context);
                    dialog.setTitle("提示");
                    dialog.setMessage("刷卡超时, 请重新刷卡");
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            startSwipe();
                        }
                    });
                    dialog.show();
                }catch (Exception e) {
                    LogUtil.print(e);
                    showReswipeView("刷卡超时, 请重新刷卡");
                }
            }
        });
    }

    /**
     * Handles PIN_INPUT_TIMEOUT. Confirm restarts only PIN entry through startInputPin, not the
     * card read. There is no fallback to the inline failure view here.
     */
    protected void handlePinInputTimeout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final CustomDialog dialog = new CustomDialog(context);
                    dialog.setTitle("提示");
                    dialog.setMessage("密码输入超时, 请重新输密");
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            bindingManagerHandler.startInputPin();
                        }
                    });
                    dialog.show();
                }catch (Exception e) {}
            }
        });
    }

    /**
     * Handles RND_ERROR, where Confirm restarts the full swipe rather than only PIN entry.
     */
    protected void handleRndError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final CustomDialog dialog = new CustomDialog(context);
                    dialog.setTitle("提示");
                    dialog.setMessage("数据异常, 请重新刷卡");
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            startSwipe();
                        }
                    });
                    dialog.show();
                }catch (Exception e) {
                    LogUtil.print(e);
                    showReswipeView("数据异常, 请重新刷卡");
                }
            }
        });
    }

    /**
     * Turns an HTTP reply into a result. outSdk is reset first so that a value from an earlier
     * attempt cannot carry over, and optBaseData gets the raw reply before it is classified. The
     * checks run in order: outer code success together with body retcode "00" gives SUCCESS, then
     * a timeout code gives TIMEOUT, and anything else gives FAILED.
     */
    protected void onExecuteSuccess(ResultServices resultServices) {
        baseTransInfo.setOutSdk(false);
        JSONObject jo = null;
        try {
            jo = new JSONObject(resultServices.retData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseTransInfo.optBaseData(resultServices.retCode, resultServices.retMsg, resultServices.retData);
        // Example: the outer code succeeds but the body retcode is "51". That is not SUCCESS, and
        // if the code is not a timeout code it lands in the branch below, which takes errmsg from
        // the body and sets outSdk to true.
        if (resultServices.isRetCodeSuccess() && jo != null && "00".equals(jo.optString("retcode"))) {
            baseTransInfo.setTransResult(TransResult.SUCCESS);
        } else if (resultServices.isTimeoutCode()) {
            baseTransInfo.setTransResult(TransResult.TIMEOUT);
        } else {
            // Body retcode "51" or "55" is the only failure that sets outSdk to true, which makes
            // showMsg's Confirm retry the swipe. In both branches the message is retMsg when the
            // outer code failed and the body's errmsg otherwise. "未知错误" remains only when the
            // outer code succeeded but retData was not valid JSON.
            if (jo != null && ("51".equals(jo.optString("retcode")) || "55".equals(jo.optString("retcode")))) {
                String msg = "未知错误";
                if (!resultServices.isRetCodeSuccess()) {
                    msg = resultServices.retMsg;
                } else if(jo != null) {
                    msg = jo.optString("errmsg");
                }
                baseTransInfo.setOutSdk(true);
                baseTransInfo.setTransResult(TransResult.FAILED);
                baseTransInfo.setMsg(msg);
            } else {
                String msg = "未知错误";
                if (!resultServices.isRetCodeSuccess()) {
                    msg = resultServices.retMsg;
                } else if(jo != null) {
                    msg = jo.optString("errmsg");
                }
                baseTransInfo.setTransResult(TransResult.FAILED);
                baseTransInfo.setMsg(msg);
            }
        }
        handleTransResult();
    }

    /**
     * IC cards show the progress dialog and call doSecIss with whether the result is SUCCESS, plus
     * the stored icc55 and authcode. The dialog stays up until hideProgress runs. Any other card
     * type goes straight to toResultPage.
     */
    protected void handleTransResult() {
        if (baseTransInfo.getCardType() == SwiperInfo.CardType.ICCard) {
            showProgress();
            doSecIss(baseTransInfo.getTransResult() == TransResult.SUCCESS, baseTransInfo.getIcc55(), baseTransInfo.getAuthcode());
        } else {
            LogUtil.print("<AS>", "A4");
            toResultPage();
        }
    }

    /**
     * Progress is hidden first for every outcome. SUCCESS and TIMEOUT leave the screen, and FAILED
     * opens showMsg, where outSdk decides whether Confirm retries or exits.
     */
    protected void toResultPage() {
        hideProgress();
        switch (baseTransInfo.getTransResult()) {
            case SUCCESS:
                onPaymentSucceed();
                break;
            case FAILED:
                showMsg(baseTransInfo.isOutSdk(), baseTransInfo.getMsg());
                break;
            case TIMEOUT:
                onPaymentTimeout();
                break;
        }
    }

    @Override
    public void onSuccess(ResultServices resultServices) {
        onExecuteSuccess(resultServices);
    }

    @Override
    public void onEvent(HttpConnectEvent httpConnectEvent) {
        hideProgress();
        if(httpConnectEvent == HttpConnectEvent.ERROR) {
            baseTransInfo.setOutSdk(true);
            baseTransInfo.setTransResult(TransResult.FAILED);
            baseTransInfo.setMsg(getString(R.string.fenvetix_http_error));
        } else {
            baseTransInfo.setOutSdk(false);
            baseTransInfo.setTransResult(TransResult.TIMEOUT);
        }
        handleTransResult();
    }

    /**
     * Null messages are ignored. The int overload has no check and expects a valid string resource
     * ID.
     */
    public void toast(String msg) {
        if (msg == null) return;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int msgId) {
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }

    public void toastInternetError() {
        Toast.makeText(this, getString(R.string.fenvetix_socket_fail), Toast.LENGTH_SHORT).show();
    }


    /**
     * Each concrete subclass supplies the payment step that receives the reader's SwiperInfo.
     */
    @Override
    protected abstract void startPayment(SwiperInfo swiperInfo);

    /**
     * Cancel always exits the SDK, and Confirm retries the swipe only when isOutSdk is true.
     * Example: a body retcode of "55" sets outSdk, so Confirm restarts the swipe, while a generic
     * failure makes Confirm exit just like Cancel. If the dialog cannot be shown, the message goes
     * to the inline failure view.
     */
    protected void showMsg(final boolean isOutSdk, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final CustomDialog dialog = new CustomDialog(context);
                    dialog.setTitle("提示");
                    dialog.setMessage(msg);
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            FenvetixPayment.getInstance().exitSDK();
                        }
                    });
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            if(isOutSdk) {
                                startSwipe();
                            } else {
                                FenvetixPayment.getInstance().exitSDK();
                            }
                        }
                    });
                    dialog.show();
                }catch (Exception e) {
                    LogUtil.print(e);
                    showReswipeView(msg);
                }
            }
        });
    }

    /**
     * The default true is passed to confirmInfo.addList in initUI. Subclasses override this to
     * change that argument.
     */
    protected boolean divideNeed() { return true; }

    protected void setProgressVisibility(boolean isVisable) {

    }
}
