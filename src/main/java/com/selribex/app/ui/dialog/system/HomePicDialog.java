/*
 * Home-screen picture popup that loads the notice's pic into a centred image with Glide and offers
 * a close icon. When the notice has a btn_url, tapping the image opens that address in a web
 * screen through AppManager. Building the dialog also displays it, because initDialog ends with
 * show(), so callers should construct it only when it should appear.
 */
package com.selribex.app.ui.dialog.system;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.NoticeInfoBean;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;

/**
 * 首页弹窗
 */

public class HomePicDialog extends Dialog{

    public HomePicDialog(Context context, final NoticeInfoBean noticeInfoBean){
        super(context, R.style.processDialog);
        initDialog(context, noticeInfoBean);
    }

    public void initDialog(final Context context, final NoticeInfoBean noticeInfoBean){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_homepic, null, false);
        final ImageView ivImg = (ImageView)view.findViewById(R.id.iv_img);
        final ImageView ivClose = (ImageView)view.findViewById(R.id.iv_close);
        // With an empty pic the image view keeps its layout content, and the placeholder shows
        // only while a real address loads.
        if(!TextUtil.isEmpty(noticeInfoBean.getPic())) {
            Glide.with(context)
                    .load(noticeInfoBean.getPic())
                    .placeholder(R.mipmap.home_kaola)
                    .dontAnimate()
                    .into(ivImg);
        }

        ivClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HomePicDialog.this.dismiss();
            }
        });

        // Without btn_url the image gets no listener, so tapping it does nothing.
        if(!TextUtil.isEmpty(noticeInfoBean.getBtn_url())){
            ivImg.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    HomePicDialog.this.dismiss();
                    AppManager.getInstance().showWebActivity(noticeInfoBean.getBtn_url());
                }
            });
        }

        this.setContentView(view);
        // The back key cannot close it, so the close icon and the linked image are the only
        // dismiss paths set up here.
        this.setCancelable(false);
        Window dialogWindow = this.getWindow();
        if(dialogWindow!=null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);
        }
        // Stays last so that content, gravity and animation are set before the window appears.
        show();
    }

}
