/*
 * Floating advert popup built from a SuspensionIcon. Its img is loaded with Glide, and when it has
 * a url, tapping the image opens that address in a web screen. Closing through the icon and
 * following the link both report the ad position to SwipSuccessPresenter through
 * getSuccesshasBeenClicked. Building it also displays it, since initDialog ends with show().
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
import com.selribex.app.api.model.advert.SuspensionIcon;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.presenter.trade.SwipSuccessPresenter;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;

public class SKSuspensionDialog extends Dialog{

    /**
     * Both click handlers read this field when tapped, so it is used without a null check.
     */
    SwipSuccessPresenter mSuccessPresenter;

    public SKSuspensionDialog(Context context, final SuspensionIcon suspensionIcon, SwipSuccessPresenter mSuccessPresenter){
        super(context, R.style.processDialog);
        this.mSuccessPresenter = mSuccessPresenter;
        initDialog(context, suspensionIcon);
    }

    public void initDialog(final Context context, final SuspensionIcon suspensionIcon){

        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_sucpension, null, false);
        final ImageView ivImg = (ImageView)inflate.findViewById(R.id.iv_img);
        final ImageView ivClose = (ImageView)inflate.findViewById(R.id.iv_close);

        if(!TextUtil.isEmpty(suspensionIcon.getImg())) {
            Glide.with(context)
                    .load(suspensionIcon.getImg())
                    .placeholder(R.mipmap.home_kaola)
                    .dontAnimate()
                    .into(ivImg);
        }

        ivClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SKSuspensionDialog.this.dismiss();
                // Close still reports the ad position, so dismissing is reported the same way as
                // following the link.
                mSuccessPresenter.getSuccesshasBeenClicked(suspensionIcon.getAdPosition());
            }
        });

        // With no url the image gets no listener. Since the dialog is not cancelable, the close
        // icon is then the only exit.
        if(!TextUtil.isEmpty(suspensionIcon.getUrl())){
            ivImg.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    SKSuspensionDialog.this.dismiss();
                    AppManager.getInstance().showWebActivity(suspensionIcon.getUrl());
                    // Order is dismiss, then open the web screen, then report, so the report is
                    // sent after the web screen has been requested.
                    mSuccessPresenter.getSuccesshasBeenClicked(suspensionIcon.getAdPosition());
                }
            });
        }
        this.setContentView(inflate);
        this.setCancelable(false);
        Window dialogWindow = this.getWindow();
        // getWindow can return null. In that case gravity and animation are skipped, but show()
        // still runs.
        if(dialogWindow!=null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);
        }
        show();
    }
}
