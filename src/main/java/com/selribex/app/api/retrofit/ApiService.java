/*
 * Declares the app's HTTP calls as a Retrofit interface. Each method is a POST whose reply is
 * wrapped in an RxJava 2 Observable of BaseResponse, and the type argument names the payload the
 * converter should build, from a single bean to an ArrayList of beans or strings. Almost every
 * method targets the same relative path klcfApi/receive with a Map<String, String> body. The path
 * therefore never tells these operations apart, and whatever selects the operation has to travel
 * in the request the caller builds. getKsn and swipTrade are the exceptions: they post a prebuilt
 * RequestBody to klsystem/index/App paths, while addCard and uploadBill send a RequestBody to the
 * shared path. Relative paths resolve against the base URL of the Retrofit instance that creates
 * this interface.
 */
package com.selribex.app.api.retrofit;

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

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation when Retrofit.create is called with this interface. It
 * accepts these Observable return types only if an RxJava 2 call adapter is registered on the
 * builder. With that adapter, no request is sent until the Observable is subscribed, and each
 * subscription sends its own request, emits one BaseResponse and completes. A non-2xx HTTP status
 * arrives as an error instead of a value. Methods declared with the raw BaseResponse give callers
 * no typed payload, so only what BaseResponse itself exposes is usable from their replies.
 */
public interface ApiService {
    //获取验证码
    @POST("klcfApi/receive")
    Observable<BaseResponse> getRegistCode(@Body Map<String, String> map);

    //注册
    @POST("klcfApi/receive")
    Observable<BaseResponse> regist(@Body Map<String, String> map);

    //登陆
    @POST("klcfApi/receive")
    Observable<BaseResponse<LoginBean>> login(@Body Map<String, String> map);

    //退出账号
    @POST("klcfApi/receive")
    Observable<BaseResponse> logout(@Body Map<String, String> map);

    //设置密码
    @POST("klcfApi/receive")
    Observable<BaseResponse> setPwd(@Body Map<String, String> map);

    //绑定设备
    @POST("klcfApi/receive")
    Observable<BaseResponse> bindDevice(@Body Map<String, String> map);

    //检查code
    @POST("klcfApi/receive")
    Observable<BaseResponse> checkCode(@Body Map<String, String> map);

    //重置密码
    @POST("klcfApi/receive")
    Observable<BaseResponse> resetPwd(@Body Map<String, String> map);

    //下单
    @POST("klcfApi/receive")
    Observable<BaseResponse<PreOrderBean>> order(@Body Map<String, String> map);


    //绑定pos
    @POST("klcfApi/receive")
    Observable<BaseResponse<PreOrderBean>> Pay_bindPos(@Body Map<String, String> map);

    //修改用户pos绑定状态
    @POST("klcfApi/receive")
    Observable<BaseResponse> User_changePosState(@Body Map<String, String> map);

    //查询用户信息
    @POST("klcfApi/receive")
    Observable<BaseResponse<UserParams>> getUserInfo(@Body Map<String, String> map);

    //获取收货地址
    @POST("klcfApi/receive")
    Observable<BaseResponse<AddressBean>> getAddress(@Body Map<String, String> map);

    //添加收货地址
    @POST("klcfApi/receive")
    Observable<BaseResponse> addAddress(@Body Map<String, String> map);

    //查询设备状态
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<DeviceBean>>> getDeviceList(@Body Map<String, String> map);

    //购买设备记录
    @POST("klcfApi/receive")
    Observable<BaseResponse<BuyDeviceBean>> getBuyDeviceList(@Body Map<String, String> map);

    //设备记录
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<DeviceRecordBean>>> getDeviceRecord(@Body Map<String, String> map);

    //获取卡类型
    @POST("klcfApi/receive")
    Observable<BaseResponse<CardTypeBean>> getCardType(@Body Map<String, String> map);

    //添加银行卡
    @POST("klcfApi/receive")
    Observable<BaseResponse<AddCard>> addCard(@Body RequestBody body);

    //更改主卡
    @POST("klcfApi/receive")
    Observable<BaseResponse> setMainCard(@Body Map<String, String> map);

    //获取省市区
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<ProCityAreaBean>>> getArea(@Body Map<String, String> map);

    //上传账单
    @POST("klcfApi/receive")
    Observable<BaseResponse> uploadBill(@Body RequestBody map);

    //用户信息
    @POST("klcfApi/receive")
    Observable<BaseResponse<MineInfoBean>> getMineInfo(@Body Map<String, String> map);

    //用户积分列表
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<ScoreBean>>> getScores(@Body Map<String, String> map);

    //用户积分
    @POST("klcfApi/receive")
    Observable<BaseResponse<KaolaScoreBean>> getScore(@Body Map<String, String> map);

    //应用授权
    @POST("klcfApi/receive")
    Observable<BaseResponse> enpowerApp(@Body Map<String, String> map);

    //查询银行卡列表
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<CardBean>>> getCardList(@Body Map<String, String> map);

    //获取用户实名认证状态
    @POST("klcfApi/receive")
    Observable<BaseResponse<CustomerBean>> getCustomerStatus(@Body Map<String, String> map);

    //获取认证信息
    @POST("klcfApi/receive")
    Observable<BaseResponse<VerifyBean>> getVerifyInfo(@Body Map<String, String> map);

    //获取支付宝认证初始化数据
    @POST("klcfApi/receive")
    Observable<BaseResponse<AliVerifyBean>> getAliVerifyInfo(@Body Map<String, String> map);

    //获取支付宝认证的用户信息
    @POST("klcfApi/receive")
    Observable<BaseResponse<AliVerifyUserInfoBean>> getAliUserInfo(@Body Map<String, String> map);

    //认证规则
    @POST("klcfApi/receive")
    Observable<BaseResponse<VerifyRuleBean>> getVerifyRuleBean(@Body Map<String, String> map);

    //查询授权应用
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<EnpowerAppBean>>> getEnpowerApp(@Body Map<String, String> map);

    //实名认证开户
    @POST("klcfApi/receive")
    Observable<BaseResponse> realNameAccountUser(@Body Map<String, String> map);


    //公告
    @POST("klcfApi/receive")
    Observable<BaseResponse<NoticeBean>> getNotice(@Body Map<String, String> map);

    //公告详情
    @POST("klcfApi/receive")
    Observable<BaseResponse<NoticeInfoBean>> getMsgInfo(@Body Map<String, String> map);

    //消息列表
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<MessageBean>>> getMessage(@Body Map<String, String> map);

    //获取规则
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<RuleItem>>> getRules(@Body Map<String, String> map);

    //获取票券列表
    @POST("klcfApi/receive")
    Observable<BaseResponse<TicketBean>> getTicketList(@Body Map<String, String> map);

    //获取刷卡票券
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<TicketSwipItem>>> getTickets(@Body Map<String, String> map);

    //保存用户信息
    @POST("klcfApi/receive")
    Observable<BaseResponse> saveUserInfo(@Body Map<String, String> map);

    //点击上报
    @POST("klcfApi/receive")
    Observable<BaseResponse> itemClick(@Body Map<String, String> map);

    //上报成功页广告已点击
    @POST("klcfApi/receive")
    Observable<BaseResponse> getSuccesshasBeenClicked(@Body Map<String, String> map);

    //查询用户成功广告
    @POST("klcfApi/receive")
    Observable<BaseResponse<SuccessAdvertBean>> getSuccessAdvert(@Body Map<String, String> map);

    //获取广告
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<BannerListBean>>> getAdvert(@Body Map<String, String> map);

    //广告列表
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<AdvertBean>>> adverts(@Body Map<String, String> map);

    //检查老密码
    @POST("klcfApi/receive")
    Observable<BaseResponse> checkOldPwd(@Body Map<String, String> map);

    //返回交易方式
    @POST("klcfApi/receive")
    Observable<BaseResponse<TradeBean>> getTradeInfo(@Body Map<String, String> map);

    //查询订单状态
    @POST("klcfApi/receive")
    Observable<BaseResponse<OrderBean>> getOrderStatus(@Body Map<String, String> map);

    //获取scheme链接
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<String>>> getSchemeUrl(@Body Map<String, String> map);

    //查询银行列表
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<BankBean>>> getBankList(@Body Map<String, String> map);

    //根据卡号查询银行
    @POST("klcfApi/receive")
    Observable<BaseResponse<BankBean>> getBankInfo(@Body Map<String, String> map);
    //解绑银行卡
    @POST("klcfApi/receive")
    Observable<BaseResponse> deleteCard(@Body Map<String, String> map);
    //查询支行列表
    @POST("klcfApi/receive")
    Observable<BaseResponse<ArrayList<BranchBankBean>>> getBranchList(@Body Map<String, String> map);

    //获取收费信息
    @POST("klcfApi/receive")
    Observable<BaseResponse<ChargeBean>> getChargeInfo(@Body Map<String, String> map);

    //终端签到获取KSN
    @POST("klsystem/index/App/terminalSign")
    Observable<BaseResponse<KsnBean>> getKsn(@Body RequestBody body);

    //刷卡交易
    @POST("klsystem/index/App/posPay")
    Observable<BaseResponse<SwipTradeBean>> swipTrade(@Body RequestBody body);

    /**
     * getFirstDevice has no typed payload, unlike getDeviceList, getBuyDeviceList and
     * getDeviceRecord, which name DeviceBean lists, BuyDeviceBean and DeviceRecordBean lists. A
     * caller can act only on what the raw BaseResponse carries. The map it passes is the only
     * thing separating this call from the many others on klcfApi/receive.
     */
    @POST("klcfApi/receive")
    Observable<BaseResponse> getFirstDevice(@Body Map<String, String> map);

    //取消
    @POST("klcfApi/receive")
    Observable<BaseResponse> cancel(@Body Map<String, String> map);

    //获取支付链接
    @POST("klcfApi/receive")
    Observable<BaseResponse<PayUrlBean>> getPayUrl(@Body Map<String, String> map);

    //获取重置密码验证码
    @POST("klcfApi/receive")
    Observable<BaseResponse> getRestPwdCode(@Body Map<String, String> map);

    //同意协议
    @POST("klcfApi/receive")
    Observable<BaseResponse> agreePolicy(@Body Map<String, String> map);

    //查询是否有升级包
    @POST("klcfApi/receive")
    Observable<BaseResponse<VersionBean>> update(@Body Map<String, String> map);

    //获取隐私规则信息
    @POST("klcfApi/receive")
    Observable<BaseResponse<SecretBean>> getSecretRuleInfo(@Body Map<String, String> map);

    //绑定微信 接口
    @POST("klcfApi/receive")
    Observable<BaseResponse> UserBindWeChat(@Body Map<String, String> map);

    //换绑定微信 接口
    @POST("klcfApi/receive")
    Observable<BaseResponse> changeBindWeChat(@Body Map<String, String> map);

    //解绑定微信 接口
    @POST("klcfApi/receive")
    Observable<BaseResponse<MineInfoBean>> untieWeChat(@Body Map<String, String> map);

    /**
     * The reply is parsed as CheckLklBean. The map body is encoded by the converter factory
     * registered on the Retrofit builder, not by this interface. Text named lklStatus also arrives
     * inside UserParams from getUserInfo; the two calls are separate requests, and nothing here
     * keeps their results in step.
     */
    @POST("klcfApi/receive")
    Observable<BaseResponse<CheckLklBean>> checkLkl(@Body Map<String, String> map);

    /**
     * Three similarly named calls return different payloads: order yields PreOrderBean,
     * getOrderStatus yields OrderBean and getOrder yields ChargeOrderBean. Choose by the payload
     * needed, not by name, since all three share the path and the map body type.
     */
    @POST("klcfApi/receive")
    Observable<BaseResponse<ChargeOrderBean>> getOrder(@Body Map<String, String> map);

    //获取银行提示
    @POST("klcfApi/receive")
    Observable<BaseResponse<BankTipBean>> getBankTip(@Body Map<String, String> map);

    //获取注销认证信息
    @POST("klcfApi/receive")
    Observable<BaseResponse<VerifyBean>> getCancelVerifyInfo(@Body Map<String, String> map);

    //获取注销支付宝认证信息
    @POST("klcfApi/receive")
    Observable<BaseResponse<AliVerifyBean>> getCancelAliVerifyInfo(@Body Map<String, String> map);

    /**
     * getTransDetail and getTransInfo go through the shared klcfApi/receive path with a map body.
     * swipTrade, by contrast, sends a prebuilt RequestBody to klsystem/index/App/posPay. The reply
     * here is parsed as TransDetailBean.
     */
    @POST("klcfApi/receive")
    Observable<BaseResponse<TransDetailBean>> getTransDetail(@Body Map<String, String> map);

    /**
     * Same request shape as getTransDetail but typed as TransInfoBean. Both share the path and the
     * body type, so only the map contents decide which reply the server sends, and whatever JSON
     * comes back is still parsed as TransInfoBean.
     */
    @POST("klcfApi/receive")
    Observable<BaseResponse<TransInfoBean>> getTransInfo(@Body Map<String, String> map);
}
