/*
 * Shows one saved payee card and lets the user delete it. initUI reads the card id from the "id"
 * extra, and getHistoryCard fetches that record on a worker thread, then posts INIT_DATA so
 * initData fills three label/value rows. The delete button opens a confirmation dialog whose
 * positive button runs deleteData on another worker thread; success leads to nextStep, which
 * returns an isdelete result to the list screen. The worker threads touch no views and only send
 * message codes, which handleMessage switches on.
 */
package com.fenvetix.cashier.ui.phone.remittance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.datadefine.OrderItemData;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.ui.custom.CustomOrderListAdapter;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收款账号编辑界面
 */
public class RemittanceEditHistoryCardActivity extends BaseActivity
	implements View.OnClickListener{

	private BtnWithTopLine deleteBtn;
	/**
	 * Written by getHistoryCard on its worker thread and read later by initData and deleteData;
	 * info keeps the last server errMsg for the ERROR_MSG toast.
	 */
	private String name = null, cardNo = null, bank = null, cardId = null, info = "";
	
	/**
	 * Message codes sent by the worker threads; each value must stay distinct because
	 * handleMessage switches on them.
	 */
	private final int DIALOG_SHOW = 0;
	private final int DIALOG_CANCEL = 1;
	private final int INIT_DATA = 2;
	private final int NEXT_STEP = 3;
	private final int ERROR_MSG = 4;
    
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getLayout("fenvetix_activity_remittance_edit_history_card"));
        initUI();
        getHistoryCard();
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        navigationBar.setTitle("收款账号");
        deleteBtn = (BtnWithTopLine) this.findViewById(this.getId("id_common_guide_button"));
        deleteBtn.setBtnText("删除");
        deleteBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				createDeleteDataDialog();
			}
        });
        
        // This must run before getHistoryCard in onCreate, since the fetch uses cardId as the
        // record key.
        cardId = this.getIntent().getStringExtra("id");
    }
    
    /**
     * 删除记录的收款人信息确认框
     */
    public void createDeleteDataDialog() {
		DialogInterface.OnClickListener neListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
			}
		};
	
		CustomDialog dialog = new CustomDialog(this);
		dialog.setNegativeButton(neListener);
		dialog.setMessage("确定删除记录的收款人信息?");
		// deleteListener is a field set at construction, so it is ready here; the negative button
		// only dismisses the dialog and deletes nothing.
		dialog.setPositiveButton(deleteListener);
		dialog.show();
	}
    
    /**
     * 下一步
     */
    protected void nextStep() {
    	// Result code 990 with isdelete true and the id lets the list screen, which started this
    	// one with request code 1556, drop the matching row; cardId now holds the value from the
    	// fetched record.
    	Intent deleteIntent = new Intent(this, RemittanceHistoryCardDataActivity.class);
    	deleteIntent.putExtra("isdelete", true);
    	deleteIntent.putExtra("id", cardId);
    	this.setResult(990, deleteIntent);
    	this.finish();	
    }

    public boolean handleMessage(Message msg) {
		// Runs first for every code, so any reply clears the spinner; DIALOG_CANCEL does nothing
		// beyond that, and DIALOG_SHOW hides and then shows it again.
		this.hideProgressDialog();
		switch (msg.what) {
		case DIALOG_SHOW:
			this.showProgressDialog(null);
			break;
		case DIALOG_CANCEL:
			break;
		case INIT_DATA:
			initData();
			break;
		case NEXT_STEP:
			nextStep();
			break;
		case ERROR_MSG:
			Util.toast(info);
			break;
		}
		return true;
	}
    
    private void initData(){
    	// Rows appear as bank, card number, holder name, with the card number spaced for display.
    	ArrayList<OrderItemData> columnsData = new ArrayList<OrderItemData>();
		OrderItemData data = new OrderItemData("收款银行", bank);
		OrderItemData subData1 = new OrderItemData("收款账号",
				Util.formatCardNumberWithSpace(cardNo));
		OrderItemData subData2 = new OrderItemData("真实姓名", name);
		columnsData.add(data);
		columnsData.add(subData1);
		columnsData.add(subData2);
		CustomOrderListAdapter adapter = new CustomOrderListAdapter(
				RemittanceEditHistoryCardActivity.this, columnsData);
		adapter.setFormatString(false);
		adapter.setTextSize(16.0F);
		adapter.setDataToLayout();
    }
    
    /**
     * 获取收款账号信息
     */
    private void getHistoryCard() {
		Thread thr = new Thread(new Runnable() {
			public void run() {
				try {
					defaultHandler.sendEmptyMessage(DIALOG_SHOW);
					ResultForService result =
						CommonServiceManager.getInstance().getUserCardRecord(Parameters.user.userName,cardId);
					String retCode = result.retCode;
					Object retData = result.retData;
					info = result.errMsg;
					
					if(retCode.equals("0000")){
						if(retData instanceof JSONArray){
							JSONArray array = (JSONArray) retData;
							
							// Each entry overwrites the same fields, so the last wins: with two
							// records the screen shows, and later deletes, the second. A non-array
							// retData leaves them null yet still posts INIT_DATA.
							for(int j = 0 ; j < array.length(); j ++){
								JSONObject jsonObject = array.getJSONObject(j);
								name = jsonObject.getString("accountName");
								bank = jsonObject.getString("bankName");
								cardNo = jsonObject.getString("cardNo");
								cardId = jsonObject.getString("cardId");
							}
						}
						defaultHandler.sendEmptyMessage(INIT_DATA);
					} else {
						defaultHandler.sendEmptyMessage(ERROR_MSG);
					}
				} catch (Exception e) {
					// Any exception, such as a missing JSON key, only clears the spinner and goes
					// to exceptionFilter; INIT_DATA is not sent.
					defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
					exceptionFilter(e);
				}	
			}
		});
		thr.start();
	}
    
    private DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			deleteData();
		}
	};
    
    /**
     * 删除记录的收款账号
     */
    private void deleteData(){
    	Thread thr = new Thread(new Runnable() {
			public void run() {
				try {
					defaultHandler.sendEmptyMessage(DIALOG_SHOW);
					ResultForService result =
						CommonServiceManager.getInstance().deleteUserCard(cardId, Parameters.user.userName);
					String retCode = result.retCode;
					info = result.errMsg;

					// Only 0000 counts as success; any other code toasts errMsg and the screen
					// stays open.
					if(retCode.equals("0000"))
						defaultHandler.sendEmptyMessage(NEXT_STEP);
					else
						defaultHandler.sendEmptyMessage(ERROR_MSG);
				} catch (Exception e) {
					defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
					exceptionFilter(e);
				}	
			}
		});
    	thr.start();
	}
    
	public void onClick(View v) {
	}
}
