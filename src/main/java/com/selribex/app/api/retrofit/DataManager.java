/*
 * Builds the app's server requests, one static method per server action, and returns each one as
 * an RxJava Observable of a BaseResponse for the caller to subscribe to. Most methods fill a fresh
 * HashMap with a "route" key naming the action plus that call's own fields, pass it through
 * ParamsManager.arrangeParams, and hand the resulting map to the matching method of the shared
 * apiService. addCard and uploadBill carry a file, so they build a multipart body with
 * ParamsManager.getMutipartBody instead. getKsn and swipTrade have no route: they serialize their
 * fields with Gson, encrypt the JSON with DesUtil and post it as a JSON body. Methods that take a
 * password send only its MD5Util digest, and both login methods also write a timestamp to shared
 * preferences.
 */
package com.selribex.app.api.retrofit;

import com.google.gson.Gson;
import com.selribex.app.api.model.BaseResponse;
import com.selribex.app.api.model.LoginBean;
import com.selribex.app.api.model.NoticeBean;
import com.selribex.app.api.model.NoticeInfoBean;
import com.selribex.app.api.model.VersionBean;
import com.selribex.app.api.model.advert.AdvertBean;
import com.selribex.app.api.model.advert.BannerListBean;
import com.selribex.app.api.model.advert.BranchBankBean;
import com.selribex.app.api.model.advert.MessageBean;
import com.selribex.app.api.model.advert.SuccessAdvertBean;
import com.selribex.app.api.model.card.AddCard;
import com.selribex.app.api.model.card.BankBean;
import com.selribex.app.api.model.card.BankTipBean;
import com.selribex.app.api.model.card.CardBean;
import com.selribex.app.api.model.device.AddressBean;
import com.selribex.app.api.model.device.BuyDeviceBean;
import com.selribex.app.api.model.device.DeviceBean;
import com.selribex.app.api.model.device.DeviceRecordBean;
import com.selribex.app.api.model.device.KsnBean;
import com.selribex.app.api.model.device.LandyTrackBean;
import com.selribex.app.api.model.device.ProCityAreaBean;
import com.selribex.app.api.model.device.TransDetailBean;
import com.selribex.app.api.model.device.TransInfoBean;
import com.selribex.app.api.model.mine.KaolaScoreBean;
import com.selribex.app.api.model.mine.MineInfoBean;
import com.selribex.app.api.model.policy.EnpowerAppBean;
import com.selribex.app.api.model.policy.RuleItem;
import com.selribex.app.api.model.policy.SecretBean;
import com.selribex.app.api.model.policy.VerifyRuleBean;
import com.selribex.app.api.model.score.ScoreBean;
import com.selribex.app.api.model.score.TicketBean;
import com.selribex.app.api.model.score.TicketSwipItem;
import com.selribex.app.api.model.trade.CardTypeBean;
import com.selribex.app.api.model.trade.ChargeBean;
import com.selribex.app.api.model.trade.ChargeOrderBean;
import com.selribex.app.api.model.trade.CheckLklBean;
import com.selribex.app.api.model.trade.OrderBean;
import com.selribex.app.api.model.trade.PayUrlBean;
import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.trade.SwipTradeBean;
import com.selribex.app.api.model.trade.TradeBean;
import com.selribex.app.api.model.verify.AliVerifyBean;
import com.selribex.app.api.model.verify.AliVerifyUserInfoBean;
import com.selribex.app.api.model.verify.CustomerBean;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.api.model.verify.VerifyBean;
import com.selribex.app.api.retrofit.common.ParamsManager;
import com.selribex.app.api.retrofit.common.RetrofitUtils;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.CommonUtil;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.enctype.DesUtil;
import com.selribex.app.utils.enctype.MD5Util;
import com.selribex.app.utils.phone.SharedPreferencesUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DataManager {
    /**
     * Created once when the class loads and shared by every static method below, so all requests
     * go through this single ApiService obtained from RetrofitUtils.getInstance().
     */
    private static ApiService apiService = RetrofitUtils.getInstance();

    /**
     * Takes no arguments; the only field it adds is the route, and the server's answer is typed as
     * a list of AdvertBean.
     */
    public static Observable<BaseResponse<ArrayList<AdvertBean>>> adverts() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Home_getHomeBanner");
        // The map returned by arrangeParams replaces the local one, so whatever arrangeParams
        // produces is what reaches apiService. Every map-based method below repeats this
        // reassignment as its last step before the call.
        params = ParamsManager.arrangeParams(params);
        return apiService.adverts(params);
    }

    /**
     * Asks for a registration code for the given mobile number. The result is the raw BaseResponse
     * envelope with no typed payload.
     */
    public static Observable<BaseResponse> getRegistCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Login_getRegistCode");
        params.put("mobile", phone);
        params = ParamsManager.arrangeParams(params);
        return apiService.getRegistCode(params);
    }

    /**
     * The password goes out only as its MD5Util.md5 digest. login, resetPwd, setPwd and
     * checkOldPwd hash the same way, so the values they send are comparable.
     */
    public static Observable<BaseResponse> regist(String phone, String code, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Login_regist");
        params.put("mobile", phone);
        params.put("code", code);
        params.put("pwd", MD5Util.md5(password));
        params = ParamsManager.arrangeParams(params);
        return apiService.regist(params);
    }

    /**
     * Registers from a WeChat profile instead of a phone and password. It calls the same
     * apiService.regist method as regist, so the two requests differ only in the route value and
     * the fields placed in the map.
     */
    public static Observable<BaseResponse> WxRegist(String openid, String unionid, String name, String gender,String city, String province, String country, String iconurl) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Login_wxRegist");
        params.put("openid", openid);
        params.put("unionid", unionid);
        params.put("name", name);
        params.put("gender", gender);
        params.put("city", city);
        params.put("province", province);
        params.put("country", country);
        params.put("iconurl", iconurl);
        params = ParamsManager.arrangeParams(params);
        return apiService.regist(params);
    }

    public static Observable<BaseResponse<LoginBean>> login(String phone, String password) {

        // Writes the current time in seconds under save_timeStamp as soon as this method runs,
        // before anything subscribes to the returned Observable. The value is therefore stored
        // whether the login later succeeds or fails. The result of getInstance() is discarded;
        // getCurrent() supplies the first argument to setParam.
        AppManager.getInstance();
        SharedPreferencesUtils.setParam(AppManager.getCurrent(), "save_timeStamp", CommonUtil.getSecondTimestamp());

        // The parameter is replaced by its digest, so the plain text is not used past this point.
        password = MD5Util.md5(password);
        Map<String, String> params = new HashMap<>();
        params.put("route", "Login_login");
        params.put("mobile", phone);
        params.put("pwd", password);
        params = ParamsManager.arrangeParams(params);
        return apiService.login(params);
    }

    /**
     * Repeats the timestamp step of login, then logs in with the WeChat openid and unionid. It
     * shares apiService.login and the LoginBean result type with password login.
     */
    public static Observable<BaseResponse<LoginBean>> Wxlogin(String openid, String unionid) {

        AppManager.getInstance();
        SharedPreferencesUtils.setParam(AppManager.getCurrent(), "save_timeStamp", CommonUtil.getSecondTimestamp());

        Map<String, String> params = new HashMap<>();
        params.put("route", "Login_wxLogin");
        params.put("openid", openid);
        params.put("unionid", unionid);
        params = ParamsManager.arrangeParams(params);
        return apiService.login(params);
    }
    /**
     * Sends only the route and receives a UserParams payload.
     */
    public static Observable<BaseResponse<UserParams>> getUserInfo() {

        Map<String, String> params = new HashMap<>();
        params.put("route", "User_requireParams");
        params = ParamsManager.arrangeParams(params);
        return apiService.getUserInfo(params);
    }

    /**
     * Sends only the route; the status comes back typed as CustomerBean.
     */
    public static Observable<BaseResponse<CustomerBean>> getCustomerStatus() {

        Map<String, String> params = new HashMap<>();
        params.put("route", "User_getLklMsg");
        params = ParamsManager.arrangeParams(params);
        return apiService.getCustomerStatus(params);
    }

    /**
     * Records a tap on a card by its cardId; the caller gets only the response envelope.
     */
    public static Observable<BaseResponse> itemClick(String cardId) {

        Map<String, String> params = new HashMap<>();
        params.put("route", "Home_recordCardLog");
        params.put("cardId", cardId);
        params = ParamsManager.arrangeParams(params);
        return apiService.itemClick(params);
    }

    /**
     * Sends only the route; the result is a list of MessageBean.
     */
    public static Observable<BaseResponse<ArrayList<MessageBean>>> getMessage() {

        Map<String, String> params = new HashMap<>();
        params.put("route", "Home_getHomeNotice");
        params = ParamsManager.arrangeParams(params);
        return apiService.getMessage(params);
    }

    /**
     * Sends only the route; the result is typed as VersionBean.
     */
    public static Observable<BaseResponse<VersionBean>> update() {

        Map<String, String> params = new HashMap<>();
        params.put("route", "User_versionInfo");
        params = ParamsManager.arrangeParams(params);
        return apiService.update(params);
    }

    /**
     * Sends only the route; the server answers with a plain list of strings.
     */
    public static Observable<BaseResponse<ArrayList<String>>> getSchemeUrl() {

        Map<String, String> params = new HashMap<>();
        params.put("route", "User_getJumpApp");
        params = ParamsManager.arrangeParams(params);
        return apiService.getSchemeUrl(params);
    }

    /**
     * Sends only the route; the result is a single NoticeBean.
     */
    public static Observable<BaseResponse<NoticeBean>> getNotice() {

        Map<String, String> params = new HashMap<>();
        params.put("route", "Message_getNoticeNew");
        params = ParamsManager.arrangeParams(params);
        return apiService.getNotice(params);
    }

    /**
     * The route sent is Home_getCardList, whatever the method name suggests, and the result is a
     * list of BannerListBean.
     */
    public static Observable<BaseResponse<ArrayList<BannerListBean>>> getAdvert() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Home_getCardList");
        params = ParamsManager.arrangeParams(params);
        return apiService.getAdvert(params);
    }

    /**
     * Requests a code for the mobile number under route Login_getCode, separate from the
     * registration-code route used by getRegistCode.
     */
    public static Observable<BaseResponse> getRestPwdCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Login_getCode");
        params.put("mobile", phone);
        params = ParamsManager.arrangeParams(params);
        return apiService.getRestPwdCode(params);
    }

    /**
     * Sends both the mobile number and the code so the server can match them; only the envelope
     * comes back.
     */
    public static Observable<BaseResponse> checkCode(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Login_checkCode");
        params.put("mobile", phone);
        params.put("code", code);
        params = ParamsManager.arrangeParams(params);
        return apiService.checkCode(params);
    }

    /**
     * Sends the same two fields as setPwd, a mobile number and a hashed password, but under a
     * different route.
     */
    public static Observable<BaseResponse> resetPwd(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Login_resetPassword");
        params.put("mobile", phone);
        params.put("pwd", MD5Util.md5(password));
        params = ParamsManager.arrangeParams(params);
        return apiService.resetPwd(params);
    }

    /**
     * Differs from resetPwd only in its route value.
     */
    public static Observable<BaseResponse> setPwd(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Login_setPassword");
        params.put("mobile", phone);
        params.put("pwd", MD5Util.md5(password));
        params = ParamsManager.arrangeParams(params);
        return apiService.setPwd(params);
    }

    /**
     * Sends the hashed current password with no mobile number.
     */
    public static Observable<BaseResponse> checkOldPwd(String oldPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "ManagerPassword_checkPassword");
        params.put("pwd", MD5Util.md5(oldPassword));
        params = ParamsManager.arrangeParams(params);
        return apiService.checkOldPwd(params);
    }

    /**
     * Sends only the route and returns just the envelope.
     */
    public static Observable<BaseResponse> realNameAccountUser() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "User_realNameAccountUser");
        params = ParamsManager.arrangeParams(params);
        return apiService.realNameAccountUser(params);
    }

    /**
     * Looks up a single BankBean from a card number.
     */
    public static Observable<BaseResponse<BankBean>> getBankInfo(String cardNo) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "DebitCard_identifyBankName");
        params.put("cardNo", cardNo);
        params = ParamsManager.arrangeParams(params);
        return apiService.getBankInfo(params);
    }

    /**
     * Returns a list of the same BankBean type that getBankInfo returns for one card.
     */
    public static Observable<BaseResponse<ArrayList<BankBean>>> getBankList() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "DebitCard_bankList");
        params = ParamsManager.arrangeParams(params);
        return apiService.getBankList(params);
    }


    /**
     * Both fields are put exactly as given. HashMap accepts null values, so a null keyword reaches
     * arrangeParams as a null entry rather than being left out.
     */
    public static Observable<BaseResponse<ArrayList<BranchBankBean>>> getBranchList(String bankCode, String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "DebitCard_branchInfo");
        params.put("bankCode", bankCode);
        params.put("keyword", keyword);

        params = ParamsManager.arrangeParams(params);
        return apiService.getBranchList(params);
    }

    /**
     * Does not call arrangeParams. The text fields and the image file are handed together to
     * getMutipartBody, and the resulting body goes to apiService.addCard.
     */
    public static Observable<BaseResponse<AddCard>> addCard(String cardNo, String bankName, String branchName, String branchNo, File file, String phone, String imageType) {

        Map<String, String> params = new HashMap<>();
        params.put("route", "DebitCard_addCard");
        params.put("cardNo", cardNo);
        params.put("bankName", bankName);
        params.put("branchName", branchName);
        params.put("branchNo", branchNo);
        params.put("branchNo", branchNo);
        params.put("mobile", phone);
        // The image type travels under the generic key "type".
        params.put("type", imageType);

        Map<String, File> fileParams = new HashMap<>();
        // The file is attached as the part named debitImage.
        fileParams.put("debitImage",file);
        RequestBody body = ParamsManager.getMutipartBody(params, fileParams);
        return apiService.addCard(body);
    }

    /**
     * Sends only the route; the bound cards come back as a list of CardBean.
     */
    public static Observable<BaseResponse<ArrayList<CardBean>>> getCardList() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "DebitCard_cardList");
        params = ParamsManager.arrangeParams(params);
        return apiService.getCardList(params);
    }

    /**
     * The card to promote is identified only by its card number.
     */
    public static Observable<BaseResponse> setMainCard(String cardNo) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "DebitCard_setMain");
        params.put("cardNo", cardNo);
        params = ParamsManager.arrangeParams(params);
        return apiService.setMainCard(params);
    }

    /**
     * Uses the route DebitCard_unBindCard, again keyed only by card number.
     */
    public static Observable<BaseResponse> deleteCard(String cardNo) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "DebitCard_unBindCard");
        params.put("cardNo", cardNo);
        params = ParamsManager.arrangeParams(params);
        return apiService.deleteCard(params);
    }

    /**
     * Sends only the route; the result is typed as BankTipBean.
     */
    public static Observable<BaseResponse<BankTipBean>> getBankTip() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "DebitCard_getInfo");
        params = ParamsManager.arrangeParams(params);
        return apiService.getBankTip(params);
    }

    /**
     * Uses route Pos_getDefaultPosList and returns a list of DeviceBean. getBuyDeviceList uses a
     * different route and returns a single BuyDeviceBean.
     */
    public static Observable<BaseResponse<ArrayList<DeviceBean>>> getDeviceList() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pos_getDefaultPosList");
        params = ParamsManager.arrangeParams(params);
        return apiService.getDeviceList(params);
    }

    /**
     * The device code is sent under the key posNo, next to posType.
     */
    public static Observable<BaseResponse> bindDevice(String deviceCode, String posType) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pos_bindPos");
        params.put("posNo", deviceCode);
        params.put("posType", posType);

        params = ParamsManager.arrangeParams(params);
        return apiService.bindDevice(params);
    }

    /**
     * Returns one BuyDeviceBean, not a list.
     */
    public static Observable<BaseResponse<BuyDeviceBean>> getBuyDeviceList() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pos_getPosList");
        params = ParamsManager.arrangeParams(params);
        return apiService.getBuyDeviceList(params);
    }

    /**
     * Sends only the route; the result is typed as AddressBean.
     */
    public static Observable<BaseResponse<AddressBean>> getAddress() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pos_getAddress");
        params = ParamsManager.arrangeParams(params);
        return apiService.getAddress(params);
    }

    /**
     * Returns the area data as a list of ProCityAreaBean, with no input fields.
     */
    public static Observable<BaseResponse<ArrayList<ProCityAreaBean>>> getArea() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pos_getAreaJson");
        params = ParamsManager.arrangeParams(params);
        return apiService.getArea(params);
    }

    /**
     * The map keys differ from the parameter names: userName becomes name, province becomes prov
     * and phone becomes mobile.
     */
    public static Observable<BaseResponse> addAddress(String userName, String province, String city, String area, String address, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pos_uploadUserAddress");
        params.put("name", userName);
        params.put("prov", province);
        params.put("city", city);
        params.put("area", area);
        params.put("address", address);
        params.put("mobile", phone);
        params = ParamsManager.arrangeParams(params);
        return apiService.addAddress(params);
    }


    /**
     * Sends only the route; the result is a list of DeviceRecordBean.
     */
    public static Observable<BaseResponse<ArrayList<DeviceRecordBean>>> getDeviceRecord() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pos_getBuyPosRecord");
        params = ParamsManager.arrangeParams(params);
        return apiService.getDeviceRecord(params);
    }

    /**
     * Takes the same orderNo as getTransDetail but uses route Pos_getLogisticsRecord and returns
     * TransInfoBean.
     */
    public static Observable<BaseResponse<TransInfoBean>> getTransInfo(String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pos_getLogisticsRecord");
        params.put("orderNo", orderNo);
        params = ParamsManager.arrangeParams(params);
        return apiService.getTransInfo(params);
    }

    /**
     * Uses route Pos_getLogisticsRecordNew and returns TransDetailBean.
     */
    public static Observable<BaseResponse<TransDetailBean>> getTransDetail(String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pos_getLogisticsRecordNew");
        params.put("orderNo", orderNo);
        params = ParamsManager.arrangeParams(params);
        return apiService.getTransDetail(params);
    }
    /**
     * Uses route UserIdentify_getIdentifyValue. getCancelVerifyInfo uses the V2 route and returns
     * the same VerifyBean type.
     */
    public static Observable<BaseResponse<VerifyBean>> getVerifyInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "UserIdentify_getIdentifyValue");
        params = ParamsManager.arrangeParams(params);
        return apiService.getVerifyInfo(params);
    }

    /**
     * Every value is sent as a plain string field, not a file part. validate goes out as validity,
     * the face and back names as cardFrontUrl and cardBackUrl, compressedImage as bodyUrl,
     * lklResult as ydmsg and authType as type.
     */
    public static Observable<BaseResponse> saveUserInfo(String idCardNo, String name, String address, String validate, String imageFaceName, String imageBackName, String compressedImage, String lklResult, String authType) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "UserIdentify_identityCardImg");
        params.put("idCardNo", idCardNo);
        params.put("name", name);
        params.put("address", address);
        params.put("validity", validate);
        params.put("cardFrontUrl", imageFaceName);
        params.put("cardBackUrl", imageBackName);
        params.put("bodyUrl", compressedImage);
        params.put("ydmsg", lklResult);
        params.put("type", authType);
        params = ParamsManager.arrangeParams(params);
        return apiService.saveUserInfo(params);
    }

    /**
     * Sends only the route; the result is typed as MineInfoBean.
     */
    public static Observable<BaseResponse<MineInfoBean>> getMineInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Home_getUserData");
        params = ParamsManager.arrangeParams(params);
        return apiService.getMineInfo(params);
    }

    public static Observable<BaseResponse<MineInfoBean>> untieWeChat() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "User_untieWeChat");
        params = ParamsManager.arrangeParams(params);
        return apiService.untieWeChat(params);
    }

    /**
     * Sends route User_getUserInfo; the result is typed as KaolaScoreBean.
     */
    public static Observable<BaseResponse<KaolaScoreBean>> getScore() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "User_getUserInfo");
        params = ParamsManager.arrangeParams(params);
        return apiService.getScore(params);
    }

    /**
     * Sends only the route; the result is typed as ChargeBean.
     */
    public static Observable<BaseResponse<ChargeBean>> getChargeInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Purchase_getServicePayInfo");
        params = ParamsManager.arrangeParams(params);
        return apiService.getChargeInfo(params);
    }



    /**
     * Uses route Home_getUserRate; the result is typed as TradeBean.
     */
    public static Observable<BaseResponse<TradeBean>> getTradeInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Home_getUserRate");
        params = ParamsManager.arrangeParams(params);
        return apiService.getTradeInfo(params);
    }
    /**
     * Fetches coupons through route Coupon_getCanUseCoupon as a list of TicketSwipItem.
     */
    public static Observable<BaseResponse<ArrayList<TicketSwipItem>>> getTickets() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Coupon_getCanUseCoupon");
        params = ParamsManager.arrangeParams(params);
        return apiService.getTickets(params);
    }


    /**
     * One of four methods, with getAlipayUrl, getWechatUrl and getCodeUrl, that all go through
     * apiService.getPayUrl and get a PayUrlBean back. They differ only in route and fields. This
     * one sends posId, num and type as given.
     */
    public static Observable<BaseResponse<PayUrlBean>> getBuyDeviceUrl(String posId, String num, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Purchase_payForPosService");
        params.put("posId", posId);
        params.put("num", num);
        params.put("type", type);
        params = ParamsManager.arrangeParams(params);
        return apiService.getPayUrl(params);
    }

    /**
     * The amount string is passed on unchanged, and is_newbill is always fixed to "1".
     */
    public static Observable<BaseResponse<PayUrlBean>> getAlipayUrl(String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pay_aliPay");
        params.put("amount", amount);
        params.put("is_newbill", "1");
        params = ParamsManager.arrangeParams(params);
        return apiService.getPayUrl(params);
    }

    /**
     * Identical to getAlipayUrl except for the route Pay_weChatPay.
     */
    public static Observable<BaseResponse<PayUrlBean>> getWechatUrl(String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pay_weChatPay");
        params.put("amount", amount);
        params.put("is_newbill", "1");
        params = ParamsManager.arrangeParams(params);
        return apiService.getPayUrl(params);
    }

    /**
     * Sends the same posId and num as getBuyDeviceUrl but without a type, under route
     * Pos_saveOrder. Only the envelope comes back.
     */
    public static Observable<BaseResponse> getFirstDevice(String posId, String num) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pos_saveOrder");
        params.put("posId", posId);
        params.put("num", num);

        params = ParamsManager.arrangeParams(params);
        return apiService.getFirstDevice(params);
    }

    /**
     * Identical to getAlipayUrl apart from the route Pay_ylCodePay.
     */
    public static Observable<BaseResponse<PayUrlBean>> getCodeUrl(String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pay_ylCodePay");
        params.put("amount", amount);
        params.put("is_newbill", "1");
        params = ParamsManager.arrangeParams(params);
        return apiService.getPayUrl(params);
    }

    /**
     * Sends only the route; no local state is cleared here.
     */
    public static Observable<BaseResponse> logout() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Login_quitLogin");
        params = ParamsManager.arrangeParams(params);
        return apiService.logout(params);
    }

    /**
     * Sends the same eight profile fields as WxRegist, but under route User_bindWeChat through its
     * own apiService method.
     */
    public static Observable<BaseResponse> UserBindWeChat(String openid, String unionid, String name, String gender,String city, String province, String country, String iconurl) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "User_bindWeChat");
        params.put("openid", openid);
        params.put("unionid", unionid);
        params.put("name", name);
        params.put("gender", gender);
        params.put("city", city);
        params.put("province", province);
        params.put("country", country);
        params.put("iconurl", iconurl);
        params = ParamsManager.arrangeParams(params);
        return apiService.UserBindWeChat(params);
    }


    /**
     * Sends the same eight fields as UserBindWeChat; only the route and the apiService method
     * differ.
     */
    public static Observable<BaseResponse> changeBindWeChat(String openid, String unionid, String name, String gender,String city, String province, String country, String iconurl) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "User_changeBindWeChat");
        params.put("openid", openid);
        params.put("unionid", unionid);
        params.put("name", name);
        params.put("gender", gender);
        params.put("city", city);
        params.put("province", province);
        params.put("country", country);
        params.put("iconurl", iconurl);
        params = ParamsManager.arrangeParams(params);
        return apiService.changeBindWeChat(params);
    }


    /**
     * Queries one order by orderNo together with a type value; the result is typed as OrderBean.
     */
    public static Observable<BaseResponse<OrderBean>> getOrderStatus(String orderNo, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Purchase_queryOrderStatus");
        params.put("orderNo", orderNo);
        params.put("type", type);
        params = ParamsManager.arrangeParams(params);
        return apiService.getOrderStatus(params);
    }

    /**
     * Sends only the route; the result is typed as NoticeInfoBean.
     */
    public static Observable<BaseResponse<NoticeInfoBean>> getMsgInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Message_getNoticeLkl");
        params = ParamsManager.arrangeParams(params);
        return apiService.getMsgInfo(params);
    }


    /**
     * Uses no route and no arrangeParams. The user number is read from LocalData at call time and
     * becomes the single field outerUserno. Gson turns the map into JSON, DesUtil.encryptDES
     * encrypts it, and the result is posted as the whole body with a UTF-8 JSON media type.
     */
    public static Observable<BaseResponse<KsnBean>> getKsn() {
        Map<String, String> param = new HashMap<>();
        param.put("outerUserno", LocalData.getUserParams().getUserNo());
        String postParams=DesUtil.encryptDES(new Gson().toJson(param));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postParams);
        return apiService.getKsn(body);
    }


    /**
     * Looks up the card type for a card number; the result is typed as CardTypeBean.
     */
    public static Observable<BaseResponse<CardTypeBean>> getCardType(String cardNo) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pay_getCardType");
        params.put("cardNo", cardNo);
        params = ParamsManager.arrangeParams(params);
        return apiService.getCardType(params);
    }

    /**
     * Sends isIntegral and integral exactly as given, with no defaults, unlike orderLkl. It shares
     * apiService.order with orderLkl, orderService and orderVerify.
     */
    public static Observable<BaseResponse<PreOrderBean>> order(String amount, String deviceNo, String cardNo, String isIntegral, String integral) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pay_payForD0");
        params.put("amount", amount);
        params.put("posNo", deviceNo);
        params.put("cardNo", cardNo);
        params.put("isIntegral", isIntegral);
        params.put("integral", integral);
        params = ParamsManager.arrangeParams(params);
        return apiService.order(params);
    }

    /**
     * Always sends type "bd". The integral and coupon fields get defaults when their inputs are
     * empty.
     */
    public static Observable<BaseResponse<PreOrderBean>> orderLkl(String amount, String isIntegral, String integral,String couponId) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pay_newPayForD0");
        params.put("amount", amount);
        params.put("isIntegral", isIntegral);
        params.put("integral", integral);
        // HashMap.put replaces the earlier values, so an empty integral also discards the caller's
        // isIntegral. For example, orderLkl("100", "2", "", "") sends isIntegral 1, integral 0,
        // type bd and isCoupon 2, with no couponId key.
        if(TextUtil.isEmpty(integral)){
            params.put("isIntegral", "1");
            params.put("integral", "0");
        }
        params.put("type", "bd");

        // An empty coupon id sends isCoupon 2 and leaves couponId out. Any other value sends
        // isCoupon 1 plus the id.
        if(TextUtil.isEmpty(couponId)){
            params.put("isCoupon", "2");
        }else{
            params.put("isCoupon", "1");
            params.put("couponId", couponId);
        }

        params = ParamsManager.arrangeParams(params);
        return apiService.order(params);
    }

    /**
     * Sends only an amount and uses its own apiService method, though the result is the same
     * PreOrderBean type that the order methods return.
     */
    public static Observable<BaseResponse<PreOrderBean>> Pay_bindPos(String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Pay_bindPos");
        params.put("amount", amount);
        params = ParamsManager.arrangeParams(params);
        return apiService.Pay_bindPos(params);
    }

    /**
     * Identifies the device by posNo; only the envelope comes back.
     */
    public static Observable<BaseResponse> User_changePosState(String posNo) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "User_changePosState");
        params.put("posNo", posNo);
        params = ParamsManager.arrangeParams(params);
        return apiService.User_changePosState(params);
    }

    /**
     * Sends the amount with is_newbill fixed to "1" and reuses apiService.order.
     */
    public static Observable<BaseResponse<PreOrderBean>> orderService(String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Purchase_newPayForService");
        params.put("amount", amount);
        params.put("is_newbill", "1");
        params = ParamsManager.arrangeParams(params);
        return apiService.order(params);
    }

    /**
     * Sends only the route; the result is typed as CheckLklBean.
     */
    public static Observable<BaseResponse<CheckLklBean>> checkLkl() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Purchase_checkUserChannel");
        params = ParamsManager.arrangeParams(params);
        return apiService.checkLkl(params);
    }

    /**
     * Follows the same Gson, DES and JSON-body path as getKsn, with no route. landyTrackBean must
     * be non-null because each getter is called on it directly.
     */
    public static Observable<BaseResponse<SwipTradeBean>> swipTrade(LandyTrackBean landyTrackBean) {

        Map<String, String> param = new HashMap<>();

        // The outgoing keys rename the bean's fields: orderNo becomes outerOrderno, cardSn becomes
        // icNo, track2 and track3 become twoChannel and thrChannel, pinBlock becomes pin and
        // data55 becomes icData.
        param.put("outerOrderno", landyTrackBean.getOrderNo());
        param.put("cardNo", landyTrackBean.getCardNo());
        param.put("expDate", landyTrackBean.getExpireDate());
        param.put("icNo", landyTrackBean.getCardSn());
        param.put("twoChannel", landyTrackBean.getTrack2());
        param.put("thrChannel", landyTrackBean.getTrack3());
        param.put("pin", landyTrackBean.getPinBlock());
        param.put("icData", landyTrackBean.getData55());
        param.put("pointService", landyTrackBean.getPointService());


        String postParams=DesUtil.encryptDES(new Gson().toJson(param));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postParams);
        return apiService.swipTrade(body);
    }

    /**
     * Multipart like addCard, so arrangeParams is skipped. The image is attached as the part named
     * signImage, next to the order number.
     */
    public static Observable<BaseResponse> uploadBill(String orderNo, File imageFile) {


        Map<String, String> params = new HashMap<>();
        params.put("route", "Pay_signImage");
        params.put("orderNo", orderNo);

        Map<String, File> fileParams = new HashMap<>();
        fileParams.put("signImage",imageFile);
        RequestBody body = ParamsManager.getMutipartBody(params, fileParams);
        return apiService.uploadBill(body);


    }

    /**
     * The name is sent under the lowercase key adname; only the envelope comes back.
     */
    public static Observable<BaseResponse> getSuccesshasBeenClicked(String adName) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Home_adread");
        params.put("adname", adName);
        params = ParamsManager.arrangeParams(params);
        return apiService.getSuccesshasBeenClicked(params);
    }




    /**
     * Uses route Home_getYsfPayImage; the result is typed as SuccessAdvertBean.
     */
    public static Observable<BaseResponse<SuccessAdvertBean>> getSuccessAdvert() {

        Map<String, String> params = new HashMap<>();
        params.put("route", "Home_getYsfPayImage");
        params = ParamsManager.arrangeParams(params);
        return apiService.getSuccessAdvert(params);
    }

    /**
     * Sends the same amount, posNo and cardNo as order but no integral fields, under route
     * Purchase_payForService.
     */
    public static Observable<BaseResponse<PreOrderBean>> orderVerify(String amount, String deviceNo, String cardNo) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Purchase_payForService");
        params.put("amount", amount);
        params.put("posNo", deviceNo);
        params.put("cardNo", cardNo);
        params = ParamsManager.arrangeParams(params);
        return apiService.order(params);
    }


    /**
     * Shares apiService.getOrder and the ChargeOrderBean result with getOrderWechat; the two
     * differ only in route.
     */
    public static Observable<BaseResponse<ChargeOrderBean>> getOrderAlipay(String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Purchase_payForServiceAl");
        params.put("amount", amount);
        params.put("is_newbill", "1");
        params = ParamsManager.arrangeParams(params);
        return apiService.getOrder(params);
    }

    /**
     * Identical to getOrderAlipay apart from route Purchase_payForServiceWx.
     */
    public static Observable<BaseResponse<ChargeOrderBean>> getOrderWechat(String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Purchase_payForServiceWx");
        params.put("amount", amount);
        params.put("is_newbill", "1");
        params = ParamsManager.arrangeParams(params);
        return apiService.getOrder(params);
    }

    /**
     * An empty lastIntegralId leaves the lastId key out entirely instead of sending an empty
     * value. Only a non-empty id adds it.
     */
    public static Observable<BaseResponse<ArrayList<ScoreBean>>> getScores(String type, String lastIntegralId) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "User_getUserIntegral");
        params.put("type", type);
        if(!TextUtil.isEmpty(lastIntegralId)){
            params.put("lastId", lastIntegralId);
        }
        params = ParamsManager.arrangeParams(params);
        return apiService.getScores(params);
    }

    /**
     * Same optional-key rule as getScores, but here the key is named lastCouponId.
     */
    public static Observable<BaseResponse<TicketBean>> getTicketList(String type, String lastCouponId) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Coupon_getCouponList");
        params.put("type", type);
        if(!TextUtil.isEmpty(lastCouponId)){
            params.put("lastCouponId", lastCouponId);
        }
        params = ParamsManager.arrangeParams(params);
        return apiService.getTicketList(params);
    }


    /**
     * Sends only the route; the result is a list of RuleItem.
     */
    public static Observable<BaseResponse<ArrayList<RuleItem>>> getRules() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Lkl_getUserPolicyStatus");
        params = ParamsManager.arrangeParams(params);
        return apiService.getRules(params);
    }

    /**
     * Sends only the route; the result is a list of EnpowerAppBean.
     */
    public static Observable<BaseResponse<ArrayList<EnpowerAppBean>>> getEnpowerApp() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Lkl_getSignAppList");
        params = ParamsManager.arrangeParams(params);
        return apiService.getEnpowerApp(params);
    }

    /**
     * The app name goes out as app_name, and the isEnpower string is sent unchanged under the key
     * type.
     */
    public static Observable<BaseResponse> enpowerApp(String appName, String isEnpower) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Lkl_signApp");
        params.put("app_name", appName);
        params.put("type", isEnpower);
        params = ParamsManager.arrangeParams(params);
        return apiService.enpowerApp(params);
    }

    /**
     * Same VerifyBean result as getVerifyInfo, but through route UserIdentify_getIdentifyValueV2
     * and its own apiService method.
     */
    public static Observable<BaseResponse<VerifyBean>> getCancelVerifyInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "UserIdentify_getIdentifyValueV2");
        params = ParamsManager.arrangeParams(params);
        return apiService.getCancelVerifyInfo(params);
    }

    /**
     * Sends only the route and returns just the envelope.
     */
    public static Observable<BaseResponse> cancel() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Lkl_cancelUser");
        params = ParamsManager.arrangeParams(params);
        return apiService.cancel(params);
    }

    /**
     * Sends only the route; the result is typed as SecretBean.
     */
    public static Observable<BaseResponse<SecretBean>> getSecretRuleInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Lkl_getPolicyContent");
        params = ParamsManager.arrangeParams(params);
        return apiService.getSecretRuleInfo(params);
    }

    /**
     * Sends only the route; the result is typed as VerifyRuleBean.
     */
    public static Observable<BaseResponse<VerifyRuleBean>> getVerifyRuleBean() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Lkl_getWorkPolicyContent");
        params = ParamsManager.arrangeParams(params);
        return apiService.getVerifyRuleBean(params);
    }


    /**
     * Sends only the route; only the envelope comes back.
     */
    public static Observable<BaseResponse> agreePolicy() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Lkl_agreePolicy");
        params = ParamsManager.arrangeParams(params);
        return apiService.agreePolicy(params);
    }


    /**
     * Uses route UserIdentify_getOcrToken and returns AliVerifyBean, the same type that
     * getCancelAliVerifyInfo returns.
     */
    public static Observable<BaseResponse<AliVerifyBean>> getAliVerifyInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "UserIdentify_getOcrToken");
        params = ParamsManager.arrangeParams(params);
        return apiService.getAliVerifyInfo(params);
    }


    /**
     * Uses route UserIdentify_getOcrData and returns AliVerifyUserInfoBean.
     */
    public static Observable<BaseResponse<AliVerifyUserInfoBean>> getAliUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "UserIdentify_getOcrData");
        params = ParamsManager.arrangeParams(params);
        return apiService.getAliUserInfo(params);
    }

    /**
     * Overload of the nine-argument saveUserInfo that uses route UserIdentify_saveOcrInfo. The ID
     * number goes under idNo rather than idCardNo, and both overloads call
     * apiService.saveUserInfo.
     */
    public static Observable<BaseResponse> saveUserInfo(String idNo, String name, String address, String authType) {
        Map<String, String> params = new HashMap<>();
        params.put("route", "UserIdentify_saveOcrInfo");
        params.put("idNo", idNo);
        params.put("name", name);
        params.put("address", address);
        params.put("type", authType);
        params = ParamsManager.arrangeParams(params);
        return apiService.saveUserInfo(params);
    }

    /**
     * Uses route Lkl_getUserCancelValue through its own apiService method.
     */
    public static Observable<BaseResponse<AliVerifyBean>> getCancelAliVerifyInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Lkl_getUserCancelValue");
        params = ParamsManager.arrangeParams(params);
        return apiService.getCancelAliVerifyInfo(params);
    }

    /**
     * Goes through apiService.getAliUserInfo, the same method getAliUserInfo uses, so only the
     * route Lkl_getOcrData differs between the two requests.
     */
    public static Observable<BaseResponse<AliVerifyUserInfoBean>> getCancelAliUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("route", "Lkl_getOcrData");
        params = ParamsManager.arrangeParams(params);
        return apiService.getAliUserInfo(params);
    }
}
