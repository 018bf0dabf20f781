/*
 * Abstract card-reader screen that runs a token-gated card read and then a trade request.
 * startSwipe posts an accessToken request on the UI thread. When retcode is "00", the returned
 * token is put with the amount and additional message into a TransFactor, and the binding manager
 * starts the read. While it waits for a card, the prompt text and images are picked from the
 * reader's PBOC and QPBOC support. startPayment then builds the "consumption" request from the
 * card data, a MAC and the subclass's own fields, and this activity handles the response.
 */
package com.fenvetix.cashier.binding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.http.HttpConnectEvent;
import com.fenvetix.cashier.http.HttpRequest;
import com.fenvetix.cashier.http.NewBusinessRequest;
import com.fenvetix.cashier.http.ResultServices;
import com.fenvetix.cashier.http.ServiceResultCallback;
import com.fenvetix.cashier.http.param.HttpRequestParams;
import com.fenvetix.cashier.http.param.RequestParams;
import com.fenvetix.cashier.swiper.devicemanager.SwiperInfo;
import com.fenvetix.cashier.swiper.devicemanager.SwiperProcessState;
import com.fenvetix.cashier.swiper.devicemanager.controller.TransFactor;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.util.LklPreferences;
import com.fenvetix.cashier.util.Utils;
import com.fenvetix.shoukuanhy.R;
import com.newland.mtype.module.common.security.GetDeviceInfo;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommandProtocolBindingActivity extends CommonBindingActivity {

	/**
	 * Holds the command from the most recent sendSwipeCommand; downGradeSwipe reuses it, so a
	 * token must have arrived before a downgrade.
	 */
	private TransFactor newCommandPro;
	protected String btoken;

	private ServiceResultCallback serviceResultCallback = new ServiceResultCallback() {

		@Override
		public void onSuccess(ResultServices result) {
            // Success is checked at two levels: the outer result code, then a "retcode" of "00"
            // inside the retData JSON. Only when both pass does the card read start.
            if (result.isRetCodeSuccess()) {
                try {
                    JSONObject json = new JSONObject(result.retData);
                    if("00".equals(json.optString("retcode"))){
                        String accessToken = json.optString("accesstoken");
                        sendSwipeCommand(accessToken);
					}else {
                        // Inner failure shows the server's errmsg; an outer failure toasts retMsg;
                        // unparseable retData toasts a parse error.
                        showMsg(false, json.optString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("解析异常");
                }
            } else {
				toast(result.retMsg);
            }
        }

		@Override
		public void onEvent(HttpConnectEvent httpConnectEvent) {
			toastInternetError();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A PIN is always requested, and forced QPBOC follows a stored preference that defaults to
		// false.
		bindingManagerHandler.setInputPinNeeded(true);
		bindingManagerHandler.setForceQpboc(LklPreferences.getInstance().getBoolean(
				"force_qpboc", false));
	}

	@Override
	protected void startSwipe() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				requestForSRandom();
			}
		});
	}

	@Override
	public void onProcessEvent(SwiperProcessState state, SwiperInfo swiperInfo) {
		// Only the waiting-for-card state is handled here; every other state goes to the parent
		// unchanged.
		if (state == SwiperProcessState.WAITING_FOR_CARD_SWIPE) {
			showSwipeView();
			setProgressVisibility(false);
			String swipeTextStr = "";
			int swipeImg = R.drawable.fenvetix_swipe_only;
			int swipeTipImg = R.drawable.fenvetix_pic_sk_wz_cksk;
			// Example: a reader with PBOC and QPBOC support, a transaction type that supports
			// QPBOC and force off gives the swipe/insert/tap text and the triple images. With
			// force on, it shows the tap-only set instead.
			if (bindingManagerHandler.isPbocSupported()) {
				if (bindingManagerHandler.isQPbocSupported()
						&& baseTransInfo.getType().isSupportQPBOC()) {
					if (bindingManagerHandler.isForceQpboc()) {
						swipeTextStr = getString(R.string.fenvetix_use_card_reader_pass);
						swipeImg = R.drawable.fenvetix_swipe_force_qpboc;
						swipeTipImg = R.drawable.fenvetix_pic_sk_wz_sf;
					} else {
						swipeTextStr = getString(R.string.fenvetix_use_card_reader_swip_or_insert_or_pass);
						swipeImg = R.drawable.fenvetix_swipe_triple;
						swipeTipImg = R.drawable.fenvetix_pic_sk_wz_3;
					}
				} else {
					swipeTextStr = getString(R.string.fenvetix_use_card_reader_swip_or_insert);
					swipeImg = R.drawable.fenvetix_pic_sk1;
					swipeTipImg = R.drawable.fenvetix_pic_sk_wz_cksk;
				}
			} else {
				// Without PBOC support, only the text changes; both images keep the swipe-only
				// defaults set above.
				swipeTextStr = getString(R.string.fenvetix_use_card_reader_swipe);
			}
			updatePrompt(swipeTextStr);
			updateTipPic(swipeImg, swipeTipImg);
		} else
			super.onProcessEvent(state, swiperInfo);
	}

	/**
	 * 发送刷卡命令
	 * 
	 */
	protected void sendSwipeCommand(String btoken) {
		// The token received from accessToken goes into the command as its service code, next to
		// the amount and additional message from baseTransInfo.
		String amount = baseTransInfo.getSwipeAmount();
		String otherAmount = baseTransInfo.getAdditionalMsg();
		newCommandPro = new TransFactor(baseTransInfo.getType());
		newCommandPro.setAdditionalMsg(otherAmount);
		newCommandPro.setAmount(amount);
		newCommandPro.setServiceCode(btoken);
		bindingManagerHandler.startCommonTrans(newCommandPro);
	}

	private void showBtokenGetFailedDialog() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					final CustomDialog customDialog = new CustomDialog(context);
					customDialog.setCanable(false);
					customDialog.setMessage("您的手机收款宝验证未成功，请重新验证。");

					customDialog.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									customDialog.dismiss();
									finish();
								}
							});
					customDialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									customDialog.dismiss();
									requestForSRandom();
								}
							});
					customDialog.show();
				} catch (Exception e) {

				}
			}
		});
	}

	private void requestForSRandom() {
		NewBusinessRequest mBusinessRequest = NewBusinessRequest.obtainRequest(this,
                "accessToken", HttpRequest.RequestMethod.POST, true);
		// The sid is a random UUID with its 4 dashes removed and uppercased, so 36 characters
		// become 32 hex digits.
		mBusinessRequest.getRequestParams().put("sid",
				UUID.randomUUID().toString().replace("-", "").toUpperCase());
		mBusinessRequest.getRequestParams().put("tenantId", Parameters.user.channelCode);
		mBusinessRequest.getRequestParams().put("appId", Parameters.user.appId);

		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("termid", Parameters.KSN);
			jsonObject.put("busid", "X10001");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mBusinessRequest.getRequestParams().put("body", jsonObject);
		// The response goes to serviceResultCallback, which starts the card read when the token
		// check passes.
		mBusinessRequest.setResponseHandler(serviceResultCallback);
        mBusinessRequest.execute();
	}

	/**
	 * Subclasses can override this to send to another endpoint; startPayment fills in whatever
	 * request this returns.
	 */
	protected NewBusinessRequest createDefaultTradeRequest() {
        return NewBusinessRequest.obtainRequest(this, "consumption",
                HttpRequest.RequestMethod.POST, true);
    }

    @Override
    protected void startPayment(final SwiperInfo swiperInfo) {
        NewBusinessRequest mobileBindingRequest = createDefaultTradeRequest();
		// Default params come first because they put the "body" object that addTransParams then
		// casts and extends. In the other order, the subclass would find no body, and the later
		// put would replace its fields.
		addDefaultRequestParams(swiperInfo,
				mobileBindingRequest.getRequestParams());
		addTransParams(mobileBindingRequest.getRequestParams());
		addHeader(mobileBindingRequest);
		// The trade response is handled by this activity itself as the callback.
		mobileBindingRequest.setResponseHandler(this);
        mobileBindingRequest.execute();
	}
	private void addHeader(NewBusinessRequest businessRequest) {
	}

	protected abstract void addTransParams(RequestParams mobileTransParams);

	private void addDefaultRequestParams(SwiperInfo swiperInfo,
			RequestParams mobileBindingParams) {
		mobileBindingParams.put("sid",
				UUID.randomUUID().toString().replace("-", "").toUpperCase());
		mobileBindingParams.put("tenantId", Parameters.user.channelCode);
		mobileBindingParams.put("appId", Parameters.user.appId);

		JSONObject jsonBody = new JSONObject();
		try {
			// tdtm and series are generated once and go into both the body and the MAC params, so
			// the MAC covers the same values the server receives.
			String tdtm = Utils.createTdtm();
			String series = Utils.createSeries();

			jsonBody.put("termid", Parameters.KSN);
			jsonBody.put("tranceCardType", Parameters.tranceCardType);

			jsonBody.put("telecode", "");

            jsonBody.put("posemc", swiperInfo.getPosemc());

			// An empty card sequence number is sent as "0".
			jsonBody.put("cardsn", swiperInfo.getCardsn().length()<1?"0":
					swiperInfo.getCardsn());
			jsonBody.put("lpmercd", "");
			jsonBody.put("pan", swiperInfo.getMaskedPan());
			jsonBody.put("icc55", swiperInfo.getIcc55());
			jsonBody.put("track1", swiperInfo.getTrack1());
			jsonBody.put("track2", swiperInfo.getTrack2());

			jsonBody.put("chntyp", "02101");
			jsonBody.put("rnd",  swiperInfo.getRandomNumber());

			jsonBody.put("chncode", "LAKALASD");
			jsonBody.put("thirdpartyorderno", Parameters.user.fenvetixOrderId);

			jsonBody.put("pinkey",  swiperInfo.getPin());
			jsonBody.put("series", series);
			jsonBody.put("custid", Parameters.id);
			jsonBody.put("otrack",  swiperInfo.getEncTracks());
			jsonBody.put("tdtm", tdtm);
            jsonBody.put("macflag", "1");
			// tmac, icinfo and the contactless flag are sent only when the reader returned a MAC;
			// a null icinfo becomes an empty string.
			if (!TextUtils.isEmpty(swiperInfo.getMac())) {
				jsonBody.put("tmac", swiperInfo.getMac());
				jsonBody.put("icinfo",
						swiperInfo.getIcinfo() == null ? "" : swiperInfo.getIcinfo());
				// 非接标记
				if (swiperInfo.getCardType() == SwiperInfo.CardType.QPBOC) {
					jsonBody.put("unContact", "true");
				} else {
					jsonBody.put("unContact", "false");
				}
			}

			// Firmware and app versions are added only when the reader reported device info.
			if (swiperInfo.getDeviceInfo() != null) {
				GetDeviceInfo deviceInfo = swiperInfo.getDeviceInfo();
				jsonBody.put("mver", deviceInfo.getFirmwareVersion());
				jsonBody.put("aver", deviceInfo.getAppVersion());
			}

			jsonBody.put("trans_label", "收款");
			jsonBody.put("trans_value",Parameters.merchantNo);

			// The MAC is computed over this separate, smaller parameter set keyed with the KSN,
			// not over the whole body, and its result is stored as "mac".
			HttpRequestParams paramsMac = new HttpRequestParams();
            paramsMac.put("busid", "18X");
			paramsMac.put("termid", Parameters.KSN);
			paramsMac.put("tdtm", tdtm);
			paramsMac.put("series", series);
			paramsMac.put("rnd", swiperInfo.getRandomNumber());
			paramsMac.put("pan", swiperInfo.getMaskedPan());
			paramsMac.put("inpan", "");
			// The MAC amount comes from baseTransInfo, not from the amount a subclass puts in the
			// body. It is given in yuan: MabFilter turns it into 12 digits of fen.
			paramsMac.put("amount", baseTransInfo.getSwipeAmount());
			paramsMac.put("fee", Utils.yuan2Fen("0"));
			jsonBody.put("mac",
					NewBusinessRequest.getMac(paramsMac, Parameters.KSN));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is put even after a JSONException, holding whatever fields were added before
		// the failure.
		mobileBindingParams.put("body", jsonBody);
	}
	@Override
	protected void downGradeSwipe() {
		// Reruns the stored command with the same amount and token, now with the downgrade flag
		// set.
		newCommandPro.setDownGrade(true);
		bindingManagerHandler.startCommonTrans(newCommandPro);
	}

}
