/*
 * Holds process-wide values shared between screens in public static fields, each with a plain
 * getter and setter, so code can read or write a field either way. Values live only in memory for
 * the life of the process. isLogin starts as true and wxAppId as an empty string. Every other
 * field starts as null, false or 0. In the shown code, VerifySuccessActivity writes userParams and
 * sets showChargePage once user info arrives.
 */
package com.selribex.app.utils;

import com.selribex.app.api.model.advert.BannerListBean;
import com.selribex.app.api.model.mine.MineInfoBean;
import com.selribex.app.api.model.trade.TradeBean;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.ui.dialog.verify.UserDialog;

import java.util.ArrayList;

public class LocalData {
  /**
   * Replaced with the fetched params in VerifySuccessActivity.getUserInfoSuccess.
   */
  public static UserParams userParams;
  public static boolean isDialogShowing;
  public static ArrayList<BannerListBean> banners;
  public static MineInfoBean mineInfo;
  public static ArrayList<String> schemes;
  public static boolean isLogin = true;
  public static boolean shareTag;
  public static String wxAppId = "";
  /**
   * Set to true just before VerifySuccessActivity returns to the home activity.
   */
  public static boolean showChargePage;
  public static int loadJs;
  public static TradeBean tradeInfo;
  /**
   * Being static, the stored callback stays reachable until it is replaced or set to null.
   */
  public static UserDialog.OnConfirmClick listener;

  public static UserParams getUserParams() {
    return userParams;
  }

  public static void setUserParams(UserParams userParams) {
    LocalData.userParams = userParams;
  }

  public static boolean isIsDialogShowing() {
    return isDialogShowing;
  }

  public static void setIsDialogShowing(boolean isDialogShowing) {
    LocalData.isDialogShowing = isDialogShowing;
  }

  public static ArrayList<BannerListBean> getBanners() {
    return banners;
  }

  public static void setBanners(ArrayList<BannerListBean> banners) {
    // Stores the caller's list itself, so later changes to that list show through getBanners.
    LocalData.banners = banners;
  }

  public static MineInfoBean getMineInfo() {
    return mineInfo;
  }

  public static void setMineInfo(MineInfoBean mineInfo) {
    LocalData.mineInfo = mineInfo;
  }

  public static ArrayList<String> getSchemes() {
    return schemes;
  }

  public static void setSchemes(ArrayList<String> schemes) {
    // Stores the given list reference without copying it.
    LocalData.schemes = schemes;
  }

  public static boolean isIsLogin() {
    return isLogin;
  }

  public static void setIsLogin(boolean isLogin) {
    LocalData.isLogin = isLogin;
  }

  public static boolean isShareTag() {
    return shareTag;
  }

  public static void setShareTag(boolean shareTag) {
    LocalData.shareTag = shareTag;
  }

  public static String getWxAppId() {
    return wxAppId;
  }

  public static void setWxAppId(String wxAppId) {
    LocalData.wxAppId = wxAppId;
  }

  public static boolean isShowChargePage() {
    return showChargePage;
  }

  public static void setShowChargePage(boolean showChargePage) {
    LocalData.showChargePage = showChargePage;
  }

  public static int getLoadJs() {
    return loadJs;
  }

  public static void setLoadJs(int loadJs) {
    LocalData.loadJs = loadJs;
  }

  public static TradeBean getTradeInfo() {
    return tradeInfo;
  }

  public static void setTradeInfo(TradeBean tradeInfo) {
    // Replaces the stored trade info with the given reference, which may be null.
    LocalData.tradeInfo = tradeInfo;
  }

  public static UserDialog.OnConfirmClick getListener() {
    return listener;
  }

  public static void setListener(UserDialog.OnConfirmClick listener) {
    LocalData.listener = listener;
  }
}
