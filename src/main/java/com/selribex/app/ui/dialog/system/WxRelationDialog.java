/*
 * Two-action dialog. One view calls OnRelationListener and the other calls the cancel listener.
 * Both close the dialog first and then call their listener, the reverse of the order in WxDialog.
 * Cancelable is left on, so the back key closes it with no callback.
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

public class WxRelationDialog extends Dialog {

    /**
     * Both listeners are called directly on click, so neither may be null.
     */
    public WxRelationDialog(Context context, final OnRelationListener relationListener, final OnWxDiologCancleListener wxDiologCancleListener) {
        super(context, R.style.processDialog);
        initDialog(context,relationListener,wxDiologCancleListener);
    }

    public void initDialog(Context context,final OnRelationListener relationListener, final OnWxDiologCancleListener onWxDiologCancleListener) {
        View mDialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_relation, null,false);
        View tv_relation= mDialogView. findViewById(R.id.tv_relation);
        View ll_cancle= mDialogView. findViewById(R.id.ll_cancle);
        tv_relation.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // dismiss comes first, so toRelation runs with this dialog already closing.
                dismiss();
                relationListener.toRelation();
            }
        });
        ll_cancle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                onWxDiologCancleListener.wxDiologCancle();

            }
        });
        setContentView(mDialogView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80 percent of the screen. For example, 720 px gives 576.
        lp.width = (int) (ScreenConfig.screenWidth * 0.8); // 宽度
        dialogWindow.setGravity(Gravity.CENTER );
        dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);//添加动画

    }

    /**
     * Construction only builds the window; nothing appears until this is called.
     */
    public void showDialog() {
        show();
    }

    public interface OnRelationListener{
        void toRelation();
    }
    public interface OnWxDiologCancleListener{
        void wxDiologCancle();
    }

}
