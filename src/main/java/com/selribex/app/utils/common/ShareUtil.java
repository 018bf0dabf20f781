/*
 * Shares a web link, a large image or a WeChat mini-program card through the Umeng social SDK, or
 * copies a link to the clipboard, all from the activity given at construction. Each entry point
 * builds a media object, picks a platform and hands the SDK one shared callback object. That
 * callback reports to whichever listener was stored most recently, so overlapping shares on one
 * instance all report to the later listener.
 */
package com.selribex.app.utils.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.LocalData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

/**
 * 调用第三方分享工具类
 */

public class ShareUtil {

    /**
     * Used both as the SDK's activity and as the Toast context. The copy case also casts it to
     * BaseActivity, so that branch throws ClassCastException for any other activity.
     */
    public Activity mContext;
    public OnShareSuccessListener mListener;

    public ShareUtil(Activity activity) {
        this.mContext = activity;
    }

    /**
     * The type string selects the branch. An unknown type does nothing and calls no listener, and
     * a null type throws NullPointerException from the string switch.
     */
    public void share(String imageUrl, String title, String des, String shareUrl, String type,
                      OnShareSuccessListener listener) {
        mListener = listener;
        switch (type) {
            case "wechat":
                // The four web-link branches (WeChat chat, WeChat moments, QQ and Weibo) differ
                // only in platform. Each sets the share tag in LocalData before the share starts;
                // the copy branch does not.
                LocalData.setShareTag(true);
                UMImage umImage = new UMImage(mContext, imageUrl);
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(title);//标题
                web.setThumb(umImage);  //缩略图
                web.setDescription(des);//描述
                ShareAction shareAction = new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .withMedia(web);
                shareAction.share();
                break;
            case "square":
                LocalData.setShareTag(true);
                UMImage UUmImage = new UMImage(mContext, imageUrl);
                UMWeb UWeb = new UMWeb(shareUrl);
                UWeb.setTitle(title);//标题
                UWeb.setThumb(UUmImage);  //缩略图
                UWeb.setDescription(des);//描述
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withMedia(UWeb).share();
                break;
            case "qq":
                LocalData.setShareTag(true);
                UMImage QQImage = new UMImage(mContext, imageUrl);
                UMWeb QQWeb = new UMWeb(shareUrl);
                QQWeb.setTitle(title);//标题
                QQWeb.setThumb(QQImage);  //缩略图
                QQWeb.setDescription(des);//描述
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .withMedia(QQWeb).share();
                break;
            case "weibo":
                LocalData.setShareTag(true);
                UMImage wbImage = new UMImage(mContext, imageUrl);
                UMWeb wbWeb = new UMWeb(shareUrl);
                wbWeb.setTitle(title);//标题
                wbWeb.setThumb(wbImage);  //缩略图
                wbWeb.setDescription(des);//描述
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .withMedia(wbWeb).share();
                break;
            // Copies only shareUrl, not the title or description, and reports through a tip
            // instead of the listener, so neither onShareSuccess nor onShareFail fires here.
            case "copy":
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData clip = ClipData.newPlainText("text", shareUrl);
                clipboard.setPrimaryClip(clip);
                ((BaseActivity) mContext).showTip("复制成功");
                break;
        }
    }

    public void shareBigImg(Bitmap share, SHARE_MEDIA platform, OnShareSuccessListener listener) {
        mListener = listener;
        // The same bitmap serves as both the shared image and its thumbnail; SCALE selects scaling
        // as the compression style.
        UMImage ThumbImg = new UMImage(mContext, share);
        //图片压缩方式
        ThumbImg.compressStyle = UMImage.CompressStyle.SCALE;
        ThumbImg.setThumb(new UMImage(mContext, share));
        new ShareAction(mContext).withMedia(ThumbImg)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
    }

    /**
     * @param img         缩略图
     * @param accountUrl  链接地址
     * @param title       分享小程序title
     * @param description 分享小程序描述
     * @param accountPath 分享小程序页面路径
     * @param userName    分享发起的微信小程序的原始id
     */
    public void shareMin(Bitmap img, String accountUrl, String title, String description, String accountPath,
                         String userName) {
        // Unlike the other methods, this one does not set mListener. Its result therefore goes to
        // the listener left by an earlier share on this instance, or to none.
        UMMin accountMin = new UMMin(accountUrl);
        accountMin.setThumb(new UMImage(mContext, img));
        accountMin.setTitle(title);
        accountMin.setDescription(description);
        accountMin.setPath(accountPath);
        accountMin.setUserName(userName);
        new ShareAction(mContext).withMedia(accountMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Created once per instance and shared by every share call; it reads mListener when a callback
     * arrives, not when the share starts.
     */
    UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {


        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (mListener != null) {
                mListener.onShareSuccess();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            // An error shows a long toast with the throwable's message and then reports failure; a
            // cancel also reports failure, but without a toast.
            Toast.makeText(mContext, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            if (mListener != null) {
                mListener.onShareFail();
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (mListener != null) {
                mListener.onShareFail();
            }
        }
    };

    public interface OnShareSuccessListener {
        void onShareSuccess();

        void onShareFail();
    }
}
