/*
 * Notice popup filled from a NoticeInfoBean with an optional title picture, a title, body text and
 * a confirm button labelled with btn_note. Two addresses can open a web screen through AppManager:
 * pic_url when the picture is tapped and btn_url when confirm is pressed. The dialog is not
 * cancelable, so the close icon, the linked picture and confirm are the only exits set up here.
 * Setup runs in the constructor, and showDialog displays it.
 */
package com.selribex.app.ui.dialog.system;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.NoticeInfoBean;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.ScreenConfig;

/**
 * 通知弹窗
 */

public class NoticeDialog extends Dialog{

    public NoticeDialog(Context context,final NoticeInfoBean noticeInfoBean){
        super(context, R.style.processDialog);
        initDialog(context, noticeInfoBean);
    }

    public void initDialog(final Context context, final NoticeInfoBean noticeInfoBean){

        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_notice, null, false);

        ImageView ivTitle = (ImageView) inflate.findViewById(R.id.iv_title);
        ImageView ivClose = (ImageView) inflate.findViewById(R.id.iv_close);
        //加载标题图片
        if(!TextUtil.isEmpty(noticeInfoBean.getPic())) {
            // The close icon follows the picture: it is visible when there is a pic and GONE when
            // there is none, which leaves confirm as the usual way out.
            Glide.with(context)
                    .load(noticeInfoBean.getPic())
                    .placeholder(R.mipmap.icon_notice)
                    .into(ivTitle);
            ivClose.setVisibility(View.VISIBLE);
        }else{
            ivClose.setVisibility(View.GONE);
        }

        ivClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NoticeDialog.this.dismiss();
            }
        });

        // pic_url is checked separately from pic, so the title view can get a link even when no
        // picture address was given.
        if(!TextUtil.isEmpty(noticeInfoBean.getPic_url())){
            ivTitle.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    NoticeDialog.this.dismiss();
                    AppManager.getInstance().showWebActivity(noticeInfoBean.getPic_url());
                }
            });
        }

        TextView tvTitle = (TextView)inflate.findViewById(R.id.tv_title);
        tvTitle.setText(noticeInfoBean.getTitle());

        TextView tvContent = (TextView)inflate.findViewById(R.id.tv_content);
        tvContent.setText(noticeInfoBean.getContent());

        TextView tvConfirm = (TextView)inflate.findViewById(R.id.tv_confirm);
        tvConfirm.setText(noticeInfoBean.getBtn_note());
        tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Confirm always dismisses. The web screen opens only when btn_url is non-empty,
                // and otherwise the tap just closes the notice.
                dismiss();
                if(!TextUtil.isEmpty(noticeInfoBean.getBtn_url())) {
                    AppManager.getInstance().showWebActivity(noticeInfoBean.getBtn_url());
                }
            }
        });

        setContentView(inflate);
        setCancelable(false);

        //获取对话框所在的窗体
        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Uses eighty percent of screen width, e.g. 1080 px gives 864.
        layoutParams.width = (int) (ScreenConfig.screenWidth * 0.8);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);

    }

    public void showDialog(){
        show();
    }

}
