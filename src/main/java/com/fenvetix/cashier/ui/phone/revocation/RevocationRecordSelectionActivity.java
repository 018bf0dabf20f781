/*
 * Lists revocable records passed in under "Cancelable_Records" and returns the one the user ticks.
 * The confirm button puts the chosen RecordDetail into this activity's own intent under
 * "Revocation_Submit" and finishes with RESULT_OK. Back press or a failed query finishes with
 * RESULT_CANCELED. Scrolling to the bottom while more pages remain calls queryRecords, which
 * advances prepage and posts GET_MORE. A static field exposes the open instance to other classes
 * until finish runs.
 */
package com.fenvetix.cashier.ui.phone.revocation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetix.cashier.common.util.DateUtil;
import com.fenvetix.cashier.data.RspQueryCardType;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.ui.phone.recordsquery.RecordDetail;
import com.fenvetix.cashier.ui.phone.recordsquery.SerializableRecords;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.List;

/** 获取撤销交易流水号的界面
 */
public class RevocationRecordSelectionActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	/**
	 * Filled only when the launching intent carries a "Card_type" extra.
	 */
	private TextView tvBankName, tvBankCardType, tvBandkCardNum;
	private BtnWithTopLine revocationComfirm;
	private TextView selectionTips;
	private CheckBox preView;
	/**
	 * The same list object is given to the adapter, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	private List<RecordDetail> recordList;
	private RevocationListAdapter recordListAdapter;
	/**
	 * Taken from the incoming SerializableRecords; if reading fails they keep 0 and 1, so no
	 * paging happens.
	 */
	private int totalPage = 0, prepage = 1;
	private boolean isLoadFinish = true;
	/**
	 * Index of the last visible row, updated on every scroll callback.
	 */
	private int lastItem = 0;
	/**
	 * Index of the ticked row, or -1 when nothing is ticked.
	 */
	private int selection = -1;
	private final static int SHOW_TRANS_RESULT = 1;
	private final static int NOTIFY_DATA_CHANGED = 2;
	private final static int GET_MORE = 5;
	private final static int LOADING_FINISHED = 3;
	private final static int NO_RECORDS = 4;
	private final static int QUERY_FAILED = 6;
	/**
	 * Static, so it outlives the instance; finish resets it to null.
	 */
	private static Activity selectionActivity;

	// 当前打开的撤销列表Activity，关闭后为null
	public static Activity getSelectionActivity() {
		return selectionActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(this
				.getLayout("fenvetix_activity_collections_cancel_selection"));
		initUI();
		// Set only after initUI has finished.
		selectionActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initUI() {
		ListView listView = (ListView) findViewById(this
				.getId("revocation_list"));

		try {
			SerializableRecords serializableRecords = (SerializableRecords) this
					.getIntent().getSerializableExtra(
							"Cancelable_Records");
			recordList = serializableRecords.getRecordDetailList();
			prepage = serializableRecords.getPrePage();
			totalPage = serializableRecords.getTotalPage();
		} catch (Exception e) {
			recordList = new ArrayList<RecordDetail>();
		}

		selectionTips = (TextView) findViewById(this.getId("selections_tips"));
		recordListAdapter = new RevocationListAdapter(this, recordList);
		listView.setAdapter(recordListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Tapping a different row first unticks the previously tapped box; the same row
				// just toggles.
				if (preView != null) {
					if (selection != position) {
						preView.setChecked(false);
					}
				}
				CheckBox checkBox = (CheckBox) itemView.findViewById(getId("if_selected"));
				preView = checkBox;
				checkBox.setChecked(!checkBox.isChecked());
				// For example, tapping row 2 sets selection to 2, tapping it again gives -1, and
				// tapping row 5 instead unticks row 2 and sets 5.
				if (checkBox.isChecked())
					selection = position;
				else
					selection = -1;
				setButtonEnable();
			}
		});
		listView.setOnScrollListener(this);
		// "确定"按钮
		revocationComfirm = (BtnWithTopLine) this.findViewById(this
				.getId("shoudan_cancel_pwd_next"));
		revocationComfirm.setBtnText("确定");
		revocationComfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button can still be pressed while disabled-looking, so the pick is checked
				// again here.
				boolean isHasSelection =(selection>=0);
				if (!isHasSelection) {
					Util.toastCenter("请先选择一笔交易");
					return;
				}
				// The result travels in the intent this activity was started with, which setResult
				// hands back to the caller.
				getIntent().putExtra("Revocation_Submit", recordList.get(selection));
				RevocationRecordSelectionActivity.this.setResult(RESULT_OK,getIntent());
				finish();
			}
		});
		 revocationComfirm.setBtnBackgroundDrawable(getResources().getDrawable(
				 getDrawable("fenvetix_btn_bottom_corners_blue_gray_selector")));
		 
		// 显示撤销银行、卡类型
		tvBankName = (TextView) findViewById(this.getId("tv_bank_name"));
		tvBankCardType = (TextView) findViewById(this.getId("tv_card_type"));
		tvBandkCardNum = (TextView) findViewById(this.getId("tv_card_num"));
		showBankAndCardInfo();
	}

	/**
	 * 展示银行名称、卡类型及卡号
	 */
	private void showBankAndCardInfo() {
		RspQueryCardType cardType = (RspQueryCardType) this.getIntent()
				.getSerializableExtra("Card_type");
		if (null != cardType) {
			tvBankName.setText(Util.formatBankWithBankCode(cardType.getBankName()));
			tvBankCardType.setText(cardType.getCardType());
			tvBandkCardNum.setText(StringUtil.formatCardNumberN6S4N4(cardType
					.getCardNum()));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, if the first visible row is 3 and 5 rows are visible, lastItem is 7.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (null != recordListAdapter) {
			int maxPosition = recordListAdapter.getCount() - 1;
			// On the last page this toast fires on every scroll state change while the last row is
			// visible.
			if (prepage == totalPage && lastItem == maxPosition) {
				defaultHandler.sendEmptyMessage(LOADING_FINISHED);
			}
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// More is loaded only once scrolling has stopped at the last row and prepage is
				// below totalPage.
				if (lastItem == maxPosition && prepage < totalPage
						&& isLoadFinish) {
					queryRecords();
					recordListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case SHOW_TRANS_RESULT:
			break;
		case NOTIFY_DATA_CHANGED:
			recordListAdapter.notifyDataSetChanged();
			break;
		case LOADING_FINISHED:
			Util.toastCenter("已经是最后一条");
			break;
		case NO_RECORDS:
			selectionTips.setText("无交易记录");
			Util.toastCenter("无交易记录");
			break;
		case GET_MORE:
			// Queries again only while the list is still empty and prepage has not passed
			// totalPage.
			if (recordList.size() == 0 && prepage <= totalPage) {
				queryRecords();
			}
			break;
		case QUERY_FAILED:
			queryFailed();
			break;
		}
		return super.handleMessage(message);
	}

	/**
	 * 获取交易记录失败
	 */
	public void queryFailed() {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setMessage("获取交易记录失败");
		dialog.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// Dismissing the failure dialog returns RESULT_CANCELED, so the caller does not
				// start a payment.
				RevocationRecordSelectionActivity.this.setResult(RESULT_CANCELED);
				RevocationRecordSelectionActivity.this.finish();
			}
		});
		dialog.show();
	}

	/**
	 * The confirm button is enabled only while a row is ticked.
	 */
	private void setButtonEnable() {
		if (selection > -1) {
			revocationComfirm.setEnabled(true);
		} else {
			revocationComfirm.setEnabled(false);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Cleared here so getSelectionActivity returns null once this screen is closing.
		selectionActivity = null;
	}

	@Override
	public void onBackPressed() {
		// Back always reports a cancel, whatever row is ticked.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	private class RevocationListAdapter extends BaseAdapter {
		private List<RecordDetail> recordInfoList;
		private boolean firstInit = true;
		private Context context;

		public RevocationListAdapter(Context context,
				List<RecordDetail> recordInfoList) {
			this.recordInfoList = recordInfoList;
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			if (recordInfoList != null)
				return recordInfoList.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the record; callers read recordList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			public TextView cardNo;
			public TextView mrchName;
			public TextView amount;
			public CheckBox selector;
			public TextView status;
			public TextView time;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			String submitStatus = null;
			if (convertView == null) {
				convertView = LinearLayout.inflate(context, getLayout("fenvetix_revocation_list_item"),
						null);
				holder = new ViewHolder();
				holder.cardNo = (TextView) convertView.findViewById(getId(
						"card_no"));
				holder.mrchName = (TextView) convertView.findViewById(getId(
						"mrch_name"));
				holder.time = (TextView) convertView.findViewById(getId(
						"date_and_time"));
				holder.amount = (TextView) convertView.findViewById(getId(
						"trans_amount"));
				holder.selector = (CheckBox) convertView.findViewById(getId(
						"if_selected"));
				holder.status = (TextView) convertView.findViewById(getId(
						"trans_status"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Runs once, on the first row drawn, so the button starts disabled while selection is
			// -1.
			if (firstInit) {
				firstInit = false;
				setButtonEnable();
			}
			RecordDetail recordDetail = recordInfoList.get(position);
			String amount = recordDetail.getDealAmount();
			String cardNo = recordDetail.getPaymentAccount();
			String mrchName = recordDetail.getMerchantName();
			String date = recordDetail.getDealDateTime();

			String formatDate = DateUtil.formatDateStr(date, "yyyy/MM/dd HH:mm:ss");

			RecordDetail.EPosStatus status = recordDetail.getPosStatus();

			holder.amount.setText(Util.formatDisplayAmount(amount));
			holder.cardNo.setText(Util.formatCardNumberWithStar(cardNo));
			holder.mrchName.setText(mrchName);
			holder.time.setText(formatDate);
			// Driven by selection, not by view state, so recycled rows never show a stale tick.
			holder.selector.setChecked(position == selection);
			// Only these four statuses get a label; any other status leaves the text null.
			if (status == RecordDetail.EPosStatus.RECEIVE_FAILURE) {
				submitStatus = "收款失败";
			} else if (status == RecordDetail.EPosStatus.RECEIVE_SUCCESS) {
				submitStatus = "收款成功";
			} else if (status == RecordDetail.EPosStatus.REVOCATION_FAILURE) {
				submitStatus = "撤销失败";
			} else if (status == RecordDetail.EPosStatus.REVOCATION_SUCCESS) {
				submitStatus = "撤销成功";
			}
			holder.status.setText(submitStatus);
			return convertView;
		}
	}
	
	/**
	 * Synchronized on the activity. The background task advances prepage, posts GET_MORE, and on
	 * an exception posts QUERY_FAILED. Its progress dialog is hidden in finally either way.
	 */
	private synchronized void queryRecords() {
		MutexThreadManager.runThread("Records Inquiry", new Runnable() {
			public void run() {
				showProgressDialog(null);
				try {
					prepage++;
					defaultHandler.sendEmptyMessage(GET_MORE);
				} catch (Exception e) {
					Util.debug(e);
					defaultHandler.sendEmptyMessage(QUERY_FAILED);
					exceptionFilter(e);
				} finally {
					hideProgressDialog();
				}
			}
		});
	}
}
