/*
 * Lists the user's saved payee cards and returns the chosen one, once its bank is checked, as this
 * screen's result. getHistoryCard loads the records on a worker thread into lists, one map per
 * card, and UPDATE_UI either binds a new CardDataAdapter or shows the empty tip. Picking a row
 * stores its position in pos and its subCode in checkBankCode, then checkBank asks the server for
 * that bank's details; success reaches nextStep, which returns them under result code 2184. Each
 * row's edit icon opens RemittanceEditHistoryCardActivity, and onActivityResult removes a row
 * reported deleted or passes back payee fields returned under request code 1638.
 */
package com.fenvetix.cashier.ui.phone.remittance;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.OpenBankInfo;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.custom.DialogCreator;
import com.fenvetix.cashier.util.ImageUtil;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemittanceHistoryCardDataActivity extends BaseActivity {

	private ListView cardList;
	
	private CardDataAdapter adapter = null;
	private List<Map<String, String>> lists;
	public static final int TAG_POSITION = 560;
	/**
	 * Scratch values reused for each record while parsing in getHistoryCard; the per-card data
	 * that matters lives in the maps of lists.
	 */
	private String name = "", cardNo = "", bank = "", subName = "", bankCode = "", subCode = "";
	private String bankCodeZ = "";
	/**
	 * checkBankCode is the subCode of the row being checked; info keeps the last server errMsg for
	 * the ERROR_MSG toast.
	 */
	private String cardId = "", info = "", checkBankCode = "";
	/**
	 * Index into lists of the row being checked; -1 until a row is picked, and nextStep reads it,
	 * so it must be set before checkBank starts.
	 */
	private int pos = -1;
	/**
	 * Bank details from the last successful checkBank; null when that reply held an empty array,
	 * which keeps nextStep from running.
	 */
	private OpenBankInfo openBankInfo = null;
	private TextView tipsText;
	private LinearLayout listLayout;

	/**
	 * Message codes sent by the worker threads; each value must stay distinct because
	 * handleMessage switches on them.
	 */
	private final int DIALOG_SHOW = 0;
	private final int DIALOG_CANCEL = 1;
	private final int UPDATE_UI = 2;
	private final int ERROR_MSG = 3;
	private final int CHECK_BANK_DONE = 4;
	private final int BANK_NOT_SUPPORT = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.getLayout("fenvetix_activity_remittance_history_card_data"));
		
		initUI();
		getHistoryCard();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		
		navigationBar.setTitle("常用收款人");

		cardList = (ListView) findViewById(this.getId("cardList"));
		// 列表点击
		cardList.setOnItemClickListener(onItemClick);
		
		tipsText = (TextView) this.findViewById(this.getId("tips_text"));
		
		listLayout = (LinearLayout) this.findViewById(this.getId("list_layout"));
		// The list stays hidden until UPDATE_UI finds at least one card.
		listLayout.setVisibility(View.GONE);
		
		// Created before getHistoryCard starts, because its worker thread clears and refills this
		// same list.
		lists = new ArrayList<Map<String, String>>();
	}

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The ListView position indexes lists directly, since the adapter shows lists in
			// order.
			checkBankCode = lists.get(position).get("subCode");
			pos = position;
			checkBank();
		}
	};

	private View.OnTouchListener itemOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView sel = (ImageView) v.findViewById(
                    RemittanceHistoryCardDataActivity.this.getId("id_combination_up_down_image_image"));

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				sel.setVisibility(View.VISIBLE);
				break;
			case MotionEvent.ACTION_UP:
				CardDataAdapter.Holder hd = (CardDataAdapter.Holder) v.getTag();
				onListViewClick((Integer) hd.imgBank.getTag());
				break;
			case MotionEvent.ACTION_CANCEL:
				sel.setVisibility(View.GONE);
				break;
			}
			return true;
		}

	};
	
	@Override
	public boolean handleMessage(Message msg) {
		// Runs first for every code, so any reply clears the spinner; DIALOG_SHOW hides and then
		// shows it again.
		hideProgressDialog();
		switch (msg.what) {
		case DIALOG_SHOW:
			showProgressDialog(null);
			break;
		case DIALOG_CANCEL:
			break;
		case UPDATE_UI:
			// UI display
			if (lists.size() > 0) {
				tipsText.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
				// The adapter is only created when there are cards, so it stays null while the
				// first load returns none.
				adapter = new CardDataAdapter(this);
				cardList.setAdapter(adapter);
			}else{
				tipsText.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.GONE);
			}
			break;
		case CHECK_BANK_DONE:
			// An empty bank array leaves openBankInfo null, so the tap ends with only the spinner
			// cleared.
			if (openBankInfo != null)   
				nextStep();
			break;
		case ERROR_MSG:
			Util.toast(info);
			break;
		case BANK_NOT_SUPPORT:
			DialogCreator.createConfirmDialog(RemittanceHistoryCardDataActivity.this, "知道了",
					"很抱歉，暂不支持该银行转账汇款业务").show();
			break;
		}
		return true;
	}
	
	/**
	 * 下一步
	 */
	protected void nextStep() {
		// Returns the checked bank plus the chosen row's name and card number; the card id and
		// other map fields are not passed.
		Intent data = new Intent(RemittanceHistoryCardDataActivity.this,
				RemittanceOrderInputActivity.class);
		data.putExtra("openBankInfo", openBankInfo);
		data.putExtra("name", lists.get(pos).get("name"));
		data.putExtra("cardNo", lists.get(pos).get("cardNo"));

		setResult(2184, data);
		finish();
	}

	private void getHistoryCard() {
		Thread thr = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					defaultHandler.sendEmptyMessage(DIALOG_SHOW);

					ResultForService result = CommonServiceManager
							.getInstance().getUserCardRecord(
									Parameters.user.exMobileNum, "");
					
					String retCode = result.retCode;
					Object retData = result.retData;
					info = result.errMsg;

					// Cleared before refilling, so a repeated load does not duplicate rows.
					lists.removeAll(lists);
					
					if (retCode.equals("0000")) {
						if (retData instanceof JSONArray) {
							JSONArray array = (JSONArray) retData;
							// Each record becomes one map with eight string keys; three JSON
							// entries give three rows in server order. A missing key throws, and
							// the catch posts only DIALOG_CANCEL, so no UPDATE_UI follows.
							for (int j = 0; j < array.length(); j++) {
								JSONObject jsonObject = array.getJSONObject(j);
								name = jsonObject.getString("accountName");
								bank = jsonObject.getString("bankName");
								subName = jsonObject.getString("bankFullName");
								cardNo = jsonObject.getString("cardNo");
								bankCode = jsonObject
										.getString("bankFullNameCode");
								subCode = jsonObject
										.getString("subBankFullNameCode");
								cardId = jsonObject.getString("cardId");
								bankCodeZ = jsonObject.getString("bankCode");
								
								Map<String, String> map = new HashMap<String, String>();
								map.put("name", name);
								map.put("bank", bank);
								map.put("bankFullName", subName);
								map.put("cardNo", cardNo);
								map.put("bankCode", bankCode);
								map.put("subCode", subCode);
								map.put("bankCodeZ", bankCodeZ);
								map.put("cardId", cardId);
								lists.add(map);
							}
						}
						// Sent for any 0000 reply, so a non-array retData leaves lists empty and
						// shows the tip.
						defaultHandler.sendEmptyMessage(UPDATE_UI);
					} else {
						defaultHandler.sendEmptyMessage(ERROR_MSG);
					}
				} catch (Exception e) {
					defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
					exceptionFilter(e);
				}
			}
		});
		thr.start();
	}

	private void checkBank() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				defaultHandler.sendEmptyMessage(DIALOG_SHOW);
				try {
					ResultForService result = CommonServiceManager
							.getInstance().getBankListForPay(
									checkBankCode, "M50010");
					info = result.errMsg;
					
					// 0000 means the bank is supported, 1041 shows the not-supported dialog, and
					// any other code toasts errMsg.
					if(result.retCode.equals("0000")){
						// Reset before parsing so a result from an earlier row cannot reach
						// nextStep; with several entries only the last one is kept.
						openBankInfo = null;
						JSONArray array = (JSONArray) result.retData;
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							OpenBankInfo info = OpenBankInfo
									.construct(jsonObject);
							openBankInfo = info;
						}
						defaultHandler.sendEmptyMessage(CHECK_BANK_DONE);
					}else if(result.retCode.equals("1041")){
						defaultHandler.sendEmptyMessage(BANK_NOT_SUPPORT);
					}else{
						defaultHandler.sendEmptyMessage(ERROR_MSG);
					}
				} catch (Exception e) {
					defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
					exceptionFilter(e);
				}
			}
		}).start();
	}

	private void onListViewClick(final int pos) {

		checkBankCode = lists.get(pos).get("subCode");
		this.pos = pos;
		checkBank();
		
	}

	/**
	 * Reads lists directly without copying it, so changes to lists appear after
	 * notifyDataSetChanged or when a new adapter is set.
	 */
	public class CardDataAdapter extends BaseAdapter {

		private Context context;

		public CardDataAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return lists.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the map; rows are looked up in lists.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View view, ViewGroup parent) {
			Holder holder = null;
			// The ListView reuses row views; the Holder tag spares repeated findViewById lookups,
			// and every field is rebound below because a recycled view still shows the previous
			// row.
			if (view == null) {
				view = LinearLayout.inflate(context, RemittanceHistoryCardDataActivity.this
						.getLayout("fenvetix_combination_up_down_image"), null);

				holder = new Holder();
				holder.nameText = (TextView) view.findViewById(
						RemittanceHistoryCardDataActivity.this.getId("id_combination_up_down_image_up"));
				holder.cardText = (TextView) view.findViewById(
						RemittanceHistoryCardDataActivity.this.getId("id_combination_up_down_image_down"));
				holder.imageView = (ImageView) view.findViewById(
                        RemittanceHistoryCardDataActivity.this.getId("id_combination_up_down_image_image"));
				holder.imgBank = (ImageView) view.findViewById(
                        RemittanceHistoryCardDataActivity.this.getId("img_yihang"));

				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}

			holder.nameText.setText(lists.get(position).get("name"));
			// Card numbers are masked by Util.formatCardNumberWithStar before display.
			holder.cardText.setText(Util.formatCardNumberWithStar(lists
					.get(position).get("cardNo")));
            
			
			// 银行图标依次按 bankCodeZ、bankCode、subCode 查找
			Drawable drawble = ImageUtil.getDrawbleFromAssets(lists.get(position).get("bankCodeZ") + ".png");
			if(drawble == null){
				drawble = ImageUtil.getDrawbleFromAssets(lists.get(position).get("bankCode") + ".png");
			} 
			if(drawble == null){
				drawble = ImageUtil.getDrawbleFromAssets(lists.get(position).get("subCode") + ".png");
			}
			// If none of the three assets exists, drawble is null and the icon background is
			// cleared, though the view is still made visible.
			holder.imgBank.setBackgroundDrawable(drawble);
            holder.imgBank.setVisibility(View.VISIBLE);
			// The edit icon carries the row's cardId, which OnClick sends as the id extra.
			holder.imageView.setTag(lists.get(position).get("cardId"));
			holder.imageView.setOnClickListener(OnClick);

			holder.nameText.setTag(position);
			holder.cardText.setTag(position);
			holder.imgBank.setTag(position);

			return view;
		}

		public View.OnClickListener OnClick = new View.OnClickListener() {

			public void onClick(View view) {
				Intent i = new Intent(context, RemittanceEditHistoryCardActivity.class);
				i.putExtra("id", (String) view.getTag());
				// Request code 1556 is what onActivityResult checks before applying a deletion.
				startActivityForResult(i, 1556);
			}
		};

		public class Holder {
			private TextView nameText;
			private TextView cardText;
			private ImageView imageView;
			private ImageView imgBank;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as when the edit screen is left with back, skips both branches.
        if(data != null){
	        if (requestCode == 1556) {
	        	boolean isdelete = data.getBooleanExtra("isdelete", false);
	        	String delId = data.getStringExtra("id");
	        	if(isdelete){
	        		// Removes only the first map whose values include delId; the break also stops
	        		// the loop before indexes shift after the removal.
	        		for(int i = 0 ; i < lists.size(); i++){
	        			HashMap<String, String> local_map = (HashMap<String, String>) lists.get(i);
	    				if(local_map.containsValue(delId)){
	    					lists.remove(local_map);
	    					break;
	    				}
	        		}
	        		// adapter exists here because the edit screen can only be opened from an
	        		// adapter row.
	        		adapter.notifyDataSetChanged();
	        	}
	        	// Shows the empty tip once the last card has been deleted.
	        	if(lists.size() == 0){
	        		tipsText.setVisibility(View.VISIBLE);
	    			listLayout.setVisibility(View.GONE);
	        	}
	        }
	        
	        // Payee fields returned under request code 1638 are copied into a new intent and
	        // passed back with result code 1, so this screen finishes without a bank check.
	        if(requestCode == 1638){
        		
        		String cardNumber = data.getStringExtra("cardNumber");
        		String name = data.getStringExtra("name");
        		String bank = data.getStringExtra("bank");
        		String bankCode = data.getStringExtra("bankCode");
        		String subCode = data.getStringExtra("subCode");
        		String subName = data.getStringExtra("subName");
        		String bankCodeZ = data.getStringExtra("bankCodeZ");
        		String savMark = data.getStringExtra("savMark");
        		
        		Intent intent = new Intent(RemittanceHistoryCardDataActivity.this, RemittanceOrderInputActivity.class);
        		intent.putExtra("cardNumber", cardNumber);
        		intent.putExtra("name", name);
        		intent.putExtra("bank", bank);
        		intent.putExtra("subName", subName);
        		intent.putExtra("bankCode", bankCode);
        		intent.putExtra("subCode", subCode);
        		intent.putExtra("bankCodeZ", bankCodeZ);
        		intent.putExtra("savMark", savMark);
        		this.setResult(1, intent);
            	this.finish();
        	}
        }
    }
}
