/*
 * Shows a floating ad image described by a SuspensionIcon, and shows itself as soon as it is
 * built. Closing it, or tapping the image when the icon has a url, reports the icon's ad position
 * to the presenter. A tap also opens that url in the app's web page first.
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
import com.selribex.app.presenter.trade.CodeSuccessPresenter;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;

public class SuspensionDialog extends Dialog {

    /**
     * Read only inside the click handlers, where it receives the ad position of the icon that was
     * closed or tapped.
     */
    CodeSuccessPresenter mSuccessPresenter;

    public SuspensionDialog(Context context, SuspensionIcon suspensionIcon, CodeSuccessPresenter successPresenter) {
        super(context, R.style.processDialog);
        this.mSuccessPresenter=successPresenter;
        initDialog(context,suspensionIcon);
    }

    public void initDialog(Context context, final SuspensionIcon suspensionIcon) {
        View mDialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_sucpension, null,false);
        ImageView imageView = (ImageView)mDialogView. findViewById(R.id.iv_img);
        ImageView iv_close = (ImageView)mDialogView. findViewById(R.id.iv_close);
        // With an empty image address Glide is skipped and the view keeps what the layout gives
        // it. Otherwise the placeholder shows until loading finishes, with no fade-in.
        if (!TextUtil.isEmpty(suspensionIcon.getImg())) {
            Glide.with(context).load(suspensionIcon.getImg()).placeholder(R.mipmap.home_kaola).dontAnimate().into(imageView);
        }
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                mSuccessPresenter.getSuccesshasBeenClicked(suspensionIcon.getAdPosition());
            }
        });
        // With no url the image gets no click listener. The close button is then the only way out
        // of this non-cancelable dialog.
        if(!TextUtil.isEmpty(suspensionIcon.getUrl())){
            imageView. setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dismiss();
                    AppManager.getInstance().showWebActivity(suspensionIcon.getUrl());
                    mSuccessPresenter.getSuccesshasBeenClicked(suspensionIcon.getAdPosition());
                }
            });
        }
        setContentView(mDialogView);
        setCancelable(false);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER );
            dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);
        }


        // show() runs inside the constructor, so callers receive a dialog that is already visible
        // and should not show it again.
        show();
    }



}
