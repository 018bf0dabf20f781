/*
 * Non-cancelable loading indicator made of a frame animation on an image and a text line the
 * caller can change with setMsg. Setup is skipped when LocalData reports a dialog already showing.
 * In that case no content is set and both view fields stay null.
 */
package com.selribex.app.ui.dialog.system;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selribex.app.R;
import com.selribex.app.utils.LocalData;

public class LoadingDialog extends Dialog {

    public ImageView loadingImageView;

    public TextView tvLoading;

    public LoadingDialog(Context context){
        super(context,R.style.loadingDialog);
        initDialog(context);
    }

    public void initDialog(Context context){
        if(LocalData.isIsDialogShowing()){
            return;
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loading, null, false);
        loadingImageView = (ImageView) inflate.findViewById(R.id.loadingImageView);
        // Casts the background to AnimationDrawable. If the cast or start throws, the stack trace
        // is printed and the text view and content are still set up.
        try {
            loadingImageView.setBackgroundResource(R.drawable.src_loading);
            AnimationDrawable anim = (AnimationDrawable) loadingImageView.getBackground();
            anim.start();
        }catch (Exception e){
            e.printStackTrace();
        }
        tvLoading = (TextView) inflate.findViewById(R.id.tv_loading);
        this.setContentView(inflate);
        // The back key cannot dismiss it, so callers close it with dismissDialog.
        this.setCancelable(false);
    }

    public void showDialog(){
        show();
    }

    public void dismissDialog(){
        dismiss();
    }

    public void setMsg(String msg){
        tvLoading.setText(msg);
    }
}
