/*
 * Loads the user's saved repayment credit cards, lists them, and returns the tapped card's number
 * to the caller. onCreate starts a thread running requestData, which fills dataList and posts
 * codes to defaultHandler; handleMessage then shows either the list or the tips text. Each row's
 * image opens EditHistoryCardActivity with that card and its index. onActivityResult applies the
 * returned rename or deletion to dataList at that index and refreshes the adapter. dataList is
 * filled on the worker thread and read by the UI code afterwards, and the adapter exists only once
 * a load has returned at least one card.
 */
package com.fenvetix.cashier.ui.phone.creditcardpayment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.datadefine.CardInfo;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.custom.DialogCreator;
import com.fenvetix.cashier.ui.custom.ListViewBaseAdapter;
import com.fenvetix.cashier.util.Util;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史还款信用卡列表界面
 * 
 */
public class HistoryRecordCardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 请求成功 **/
	private final int MESSAGE_WHAT_REQUEST_OK = 0x01;
	/** 请求失败 **/
	private final int MESSAGE_WHAT_REQUEST_ERROR = 0x02;
	/** 发生异常 **/
	private final int MESSAGE_WHAT_EXCEPTION = 0x03;
	/** 显示进度条 **/
	private final int MESSAGE_WHAT_SHOW_DIALOG = 0x04;
	/** 取消进度条 **/
	private final int MESSAGE_WHAT_CANCEL_DIALOG = 0x05;

	private ListView listView; // /历史还款信用卡列表
	private InnerListAdapter adapter;
	/**
	 * Cards in the order the service returned them; the row index is the key used by item clicks,
	 * edit intents and onActivityResult.
	 */
	private List<CardInfo> dataList = new ArrayList<CardInfo>();
	private TextView tipsText;
	private LinearLayout listLayout;
	/**
	 * Used by dialogs shown from the worker thread and by the edit listener, which casts it to
	 * Activity to start the editor.
	 */
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(getLayout("fenvetix_activity_shoudan_creditcard_payment_history_card"));
		this.initUI();
		final Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				HistoryRecordCardActivity.this.requestData();
			}
		});
		t.start();
	}

	@Override
	protected void initUI() {
		super.initUI();

		this.navigationBar.setTitle("历史还款信用卡");

		this.navigationBar.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HistoryRecordCardActivity.this.setResult(RESULT_CANCELED, null);
				HistoryRecordCardActivity.this.finish();
			}
		});
		listView = (ListView) this.findViewById(getId("id_xykhk1_history_list")); // 历史还款信用卡列表
		tipsText = (TextView) this.findViewById(getId("tips_text"));
		listLayout = (LinearLayout) this.findViewById(getId("list_layout"));

		// Stays hidden until a load succeeds with at least one card.
		listLayout.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MESSAGE_WHAT_SHOW_DIALOG) {
			this.showProgressDialog(null);
		} else if (msg.what == MESSAGE_WHAT_REQUEST_OK) {
			this.hideProgressDialog();
			// The adapter is created only for a non-empty list, so with zero cards it stays null
			// and onActivityResult ignores any result.
			if (dataList.size() > 0) {
				tipsText.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
				adapter = new InnerListAdapter(this);
				listView.setAdapter(adapter);

			} else {
				listLayout.setVisibility(View.GONE);
				tipsText.setVisibility(View.VISIBLE);
			}
		} else if (msg.what == MESSAGE_WHAT_REQUEST_ERROR) {
			this.hideProgressDialog();
			Util.toast((String) msg.obj);
		} else if (msg.what == MESSAGE_WHAT_EXCEPTION) {
			this.hideProgressDialog();
		} else if (msg.what == MESSAGE_WHAT_CANCEL_DIALOG) {
			this.hideProgressDialog();
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Returns the card number formatted with spaces, not the card id or alias.
		Intent intent = new Intent().putExtra("creditCardNumber", Util.formatCardNumberWithSpace(dataList.get(position).getCardNo()));
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	/**
	 * Runs on the worker thread from onCreate and posts SHOW_DIALOG before calling the service, so
	 * progress shows while the request is pending.
	 */
	protected void requestData() {
		try {
			defaultHandler.sendEmptyMessage(MESSAGE_WHAT_SHOW_DIALOG);
			ResultForService rfs = CommonServiceManager.getInstance().getUserCardRecordForXYKHK(Parameters.user.exMobileNum, null);
			String retCode = rfs.retCode;
			if ("0000".equals(retCode)) {
				JSONArray array = (JSONArray) rfs.retData;
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					String cardId = obj.getString("cardId");
					String cardNo = obj.getString("cardNo");
					// A missing key makes getString throw a JSONException, which the generic catch
					// turns into MESSAGE_WHAT_EXCEPTION.
					String cardMemo = obj.getString("cardMemo");
					cardMemo = cardMemo.trim();
					// A blank memo or the literal text "null" shows as "无标识"; for example a memo
					// of "  " trims to "" and is replaced.
					if ("".equals(cardMemo) || "null".equals(cardMemo)) {
						cardMemo = "无标识";
					}

					CardInfo cardInfo = new CardInfo();
					cardInfo.setCardId(cardId);
					cardInfo.setCardNo(cardNo);
					cardInfo.setCardAlias(cardMemo);
					dataList.add(cardInfo);
				} // end for
				defaultHandler.sendEmptyMessage(MESSAGE_WHAT_REQUEST_OK);
			} else {
				Message msg = new Message();
				msg.what = MESSAGE_WHAT_REQUEST_ERROR;
				msg.obj = rfs.errMsg;
				// For code "1023" no message is posted and no toast shows; only the finally block
				// closes the progress dialog.
				if (!"1023".equals(rfs.retCode)) {
					defaultHandler.sendMessage(msg);
				}
			} // end if
		} catch (SocketException e) {
			// Network errors close the progress dialog and then show a dialog, posted to the UI
			// thread by the helpers below.
			defaultHandler.sendEmptyMessage(MESSAGE_WHAT_CANCEL_DIALOG);
			showSocketDialog(context);
		} catch (ConnectTimeoutException e) {
			defaultHandler.sendEmptyMessage(MESSAGE_WHAT_CANCEL_DIALOG);
			showTimeoutDialog(context);
		} catch (SocketTimeoutException e) {
			defaultHandler.sendEmptyMessage(MESSAGE_WHAT_CANCEL_DIALOG);
			showTimeoutDialog(context);
		} catch (Exception e) {
			Util.debug(e);
			defaultHandler.sendEmptyMessage(MESSAGE_WHAT_EXCEPTION);
		} finally {
			this.hideProgressDialog();
		}

	}

	/**
	 * Called from the worker thread, so the dialog is built and shown through runOnUiThread.
	 */
	protected void showTimeoutDialog(final Context context) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DialogCreator.createConnectionTimeOutDialog(context).show();
			}
		});
	}

	protected void showSocketDialog(final Context context) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DialogCreator.createSocketExceptionDialog(context).show();
			}
		});
	}

	/**
	 * Same as the overload above, but passes retryListener on to the created dialog.
	 */
	protected void showSocketDialog(final Context context, final DialogInterface.OnClickListener retryListener) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DialogCreator.createSocketExceptionDialog(context, retryListener).show();
			}
		});
	}

	// /////////Inner list adapter////////////////////////////
	private class InnerListAdapter extends ListViewBaseAdapter {
		private Context context;

		public InnerListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return HistoryRecordCardActivity.this.dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index, not the CardInfo; callers read dataList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder = null;
			if (convertView == null) {
				convertView = View.inflate(this.context, getLayout("fenvetix_combination_up_down_image"), null);
				holder = new Holder();
				holder.alias = (TextView) convertView.findViewById(getId("id_combination_up_down_image_up"));
				holder.cardNumber = (TextView) convertView.findViewById(getId("id_combination_up_down_image_down"));
				holder.imageView = (ImageView) convertView.findViewById(getId("id_combination_up_down_image_image"));
				convertView.setTag(holder); // bind
			} else {
				holder = (Holder) convertView.getTag();
			}
			this.setViewStyle(position, convertView, getCount());

			String cardNumber = HistoryRecordCardActivity.this.dataList.get(position).getCardNo();
			holder.cardNumber.setText(Util.formatCardNumberWithSpace(cardNumber));
			holder.alias.setText(dataList.get(position).getCardAlias());
			// The index is stored as a boxed Integer tag, and eidtOnClickListener casts it back to
			// find the card.
			holder.cardNumber.setTag(position);
			holder.imageView.setOnClickListener(eidtOnClickListener);
			holder.imageView.setTag(position);
			holder.imageView.setId(position);
			return convertView;
		}

		private class Holder {
			public TextView cardNumber;
			public TextView alias;
			public ImageView imageView;
		}

	} // end inner ListAdapter

	/** 此按钮点击进入编辑历史还款信用卡页面 **/
	private View.OnClickListener eidtOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(HistoryRecordCardActivity.this.context, EditHistoryCardActivity.class);

			// The tag set in getView maps the tapped image back to its dataList entry.
			int position = (Integer) v.getTag();
			CardInfo object = dataList.get(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("cardInfo", object);
			intent.putExtras(bundle);

			// 把对象的位置传过去，之后在列表中根据位置更新
			intent.putExtra("position", position + "");
			((Activity) context).startActivityForResult(intent, 1);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects non-null data whenever resultCode is RESULT_OK. If both flags were set, only the
		// update branch would run.
		if (resultCode == RESULT_OK && adapter != null) {
			boolean update = data.getBooleanExtra("update", false);
			boolean delete = data.getBooleanExtra("delete", false);
			if (update) {
				// 更新数据
				int position = Integer.parseInt(data.getStringExtra("position"));
				String alias = data.getStringExtra("cardAlias");
				CardInfo object = dataList.get(position);
				object.setCardAlias(alias);
				adapter.notifyDataSetChanged();
			} else if (delete) {
				int position = Integer.parseInt(data.getStringExtra("position"));
				// Removes by index, so later cards shift down; deleting index 1 of three moves the
				// third card to index 1. When the list becomes empty, the tips text replaces it.
				dataList.remove(position);
				adapter.notifyDataSetChanged();
				if (dataList.size() == 0) {
					listLayout.setVisibility(View.GONE);
					tipsText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
