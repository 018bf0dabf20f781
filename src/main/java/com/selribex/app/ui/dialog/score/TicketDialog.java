/*
 * Shows a bottom sheet that lists tickets in a RecyclerView driven by TicketAdapter. The
 * constructor does all setup through initDialog and passes the adapter the ticket list, the fee
 * amount, the show-time flag, the selected position and the caller's OnChooseListener. Choosing a
 * ticket is therefore reported straight to the caller rather than through this dialog. Callers
 * display it with showDialog.
 */
package com.selribex.app.ui.dialog.score;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selribex.app.R;
import com.selribex.app.api.model.score.TicketSwipItem;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.adapter.score.TicketAdapter;
import com.selribex.app.utils.phone.ScreenConfig;

import java.util.ArrayList;

public class TicketDialog extends Dialog{
    private Double amount;

    public TicketDialog(Context context, ArrayList<TicketSwipItem> tickets,Double amt,boolean isShowTime,String selectedPosition, TicketAdapter.OnChooseListener listener){
        super(context, R.style.processDialog);
        initDialog(context, tickets,amt,isShowTime,selectedPosition,listener);
    }

    /**
     * Inflates the layout, wires cancel, fills the list and sizes the window. The constructor runs
     * it once, and a second call would inflate and set a fresh content view.
     */
    public void initDialog(Context context, ArrayList<TicketSwipItem> tickets,Double amt,boolean isShowTime,String selectedPosition, TicketAdapter.OnChooseListener listener){

        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_ticket, null, false);


        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        RecyclerView rvContent = (RecyclerView) inflate.findViewById(R.id.rv_content);
        TicketAdapter adapter = new TicketAdapter(context);
        adapter.setTickets(tickets);
        // The fee amount, time flag and selected position go to the adapter in one call, and the
        // dialog keeps none of them.
        adapter.setTradeFeeAmtAndTime(amt,isShowTime,selectedPosition);
        adapter.setListener(listener);
        rvContent.setAdapter(adapter);

        setContentView(inflate);
        setCancelable(true);
        //获取对话框所在的窗体
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Sets full screen width and a height from ScreenConfig.dp2px with 320. With
        // Gravity.BOTTOM set below, the sheet sits on the bottom edge, and a y of -2 shifts it two
        // pixels further down.
        layoutParams.width = ScreenConfig.screenWidth;
        layoutParams.height = ScreenConfig.dp2px(context,320);
        layoutParams.y = -2;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_in_and_out);
    }



    public void showDialog(){
        show();
    }

    public Double getAmount(){
        return amount;
    }

}
