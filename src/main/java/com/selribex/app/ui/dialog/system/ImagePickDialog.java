/*
 * Centred chooser that offers album, camera or cancel. Each choice is reported to an OnBtnClick
 * after the dialog is dismissed. All setup runs from the constructor, and showDialog displays it.
 */
package com.selribex.app.ui.dialog.system;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selribex.app.R;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.phone.ScreenConfig;

public class ImagePickDialog extends Dialog{

    public ImagePickDialog(Context context, final OnBtnClick mListener){
        super(context, R.style.processDialog);
        initDialog(context, mListener);
    }

    /**
     * mListener is called on every button without a null check, so it is required.
     */
    public void initDialog(Context context, final OnBtnClick mListener){

        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_image_pick, null, false);

        inflate.findViewById(R.id.tv_album).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                mListener.onAlbumClick();
            }
        });

        inflate.findViewById(R.id.tv_photo).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                mListener.onCameraClick();
            }
        });

        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                mListener.onCancel();
            }
        });

        setContentView(inflate);
        // Not cancelable, so a back press neither closes the dialog nor fires onCancel. onCancel
        // comes only from the cancel button.
        setCancelable(false);

        //获取对话框所在的窗体
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Uses eighty percent of screen width, e.g. 720 px gives 576.
        layoutParams.width = (int) (ScreenConfig.screenWidth * 0.8);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);
    }

    /**
     * One method per button, and each fires after dismiss() rather than before it.
     */
    public interface OnBtnClick{
        void onCameraClick();
        void onAlbumClick();
        void onCancel();
    }

    public void showDialog(){
        show();
    }


}
