/*
 * Shows the result of a trade record query. initUI reads the first page of records, the date
 * range, summary figures, page count and selected deal type from the launching intent, fills six
 * deal-type tabs with per-type counts and amounts, and lists the records. Scrolling to the last
 * row while idle calls queryRecords, which fetches the next page through MutexThreadManager and
 * appends it. Tapping a tab calls queryOtherType, which reloads page 1 for that type and replaces
 * the list. Both queries write prepage, totalPage and the summary strings off the handler, and
 * pass list changes to mHandler, because the adapter reads recordDetailLists itself.
 */
package com.fenvetix.cashier.ui.phone.recordsquery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetix.cashier.common.util.DateUtil;
import com.fenvetix.cashier.data.QueryRecordsResponse;
import com.fenvetix.cashier.data.RspDealType;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.net.service.ShoudanService;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the six tab layouts; initView registers this activity as their listener, so
 * onClick can only run on the path where initView ran.
 */
public class TradeRecordQueryResultActivity extends BaseActivity implements OnClickListener {

	ListView recordDetailListView;
	/**
	 * Created in initUI over recordDetailLists itself; it stays null when the first page is empty.
	 */
	RecordDetailListAdapter recordDetailListAdapter;
	/**
	 * Starts as the list object taken from the intent's records; the handler and both queries
	 * change it in place rather than replacing it, because the adapter holds the same reference.
	 */
	List<RecordDetail> recordDetailLists;
	private ArrayList<RspDealType> rspDealTypes;
	/**
	 * Deal type whose name and code are sent with every query. onClick renames this object in
	 * place for most tabs and replaces it with a new instance for the 全部 tab.
	 */
	RspDealType rspDealType;
	/**
	 * Name of the deal type the screen opened with; initViewData fills the 全部 tab's totals when it
	 * equals 全部 or the current type's name is empty.
	 */
	String fromDealType;

	/**
	 * tvStartAndEndDate shows the queried range; each view ending in N shows one tab's success
	 * count in brackets.
	 */
	private TextView tvStartAndEndDate, tvAllN, tvReceivableN, tvTransN, tvMobileN, tvCreditN, tvContributionN;
	/**
	 * Tab labels; initViewData sets some from the type name and some to fixed text.
	 */
	private TextView tvAll, tvReceivable, tvTrans, tvMobile, tvCredit, tvContribution;
	/**
	 * Tab amounts in yuan, made visible by initViewData once a total for that type arrives.
	 */
	private TextView tvAllNum, tvReceivableNum, tvTransNum, tvMobileNum, tvCreditNum, tvContributionNum;
	/**
	 * The four summary strings come from RECORDS_AMOUNT_SIZE and are overwritten by each
	 * successful query.
	 */
	private String successAmount;
	private String successCount;
	private String cancelAmount;
	private String cancelCount;
	/**
	 * Both dates come from QUERY_DATE and are sent unchanged with each query; only the part before
	 * the first space is shown.
	 */
	private String startDate;
	private String endDate;
	private View noResultView, resultView;
	/**
	 * Set by onScroll and compared with the adapter's last index to detect the bottom;
	 * queryOtherType resets it to 0.
	 */
	private int lastItem = 0; // 最后一个可见项的索引
	/**
	 * Number of pages already in recordDetailLists. It starts at 1 because the first page arrives
	 * through the intent, and it only advances after a page has been fetched; the append itself is
	 * posted to the UI thread.
	 */
	private int prepage = 1;
	/**
	 * Read from the fifth RECORDS_AMOUNT_SIZE field, then from each response. Paging stops once
	 * prepage reaches it, and a value of 0 stops paging entirely.
	 */
	private int totalPage;// 总页数
	private static final int MSG_QUERY_RESULT = 816;
	/**
	 * Created during activity construction, so it is bound to the main looper. Both queries hand
	 * their records to this looper, where recordDetailLists is changed and the adapter notified.
	 * MSG_QUERY_RESULT carries the new SerializableRecords in obj; what 0 only refreshes the list
	 * after a page is appended.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_QUERY_RESULT:
				// Cleared and refilled rather than reassigned, since the adapter reads this same
				// object.
				recordDetailLists.clear();
				recordDetailLists.addAll(((SerializableRecords) msg.obj).getRecordDetailList());
				recordDetailListAdapter.notifyDataSetChanged();
				// An empty result leaves the tabs showing their previous totals; only the
				// no-record view changes.
				if (recordDetailLists.size() > 0) {
					initViewData((SerializableRecords) msg.obj);
					noResultView.setVisibility(View.GONE);
				} else {
					noResultView.setVisibility(View.VISIBLE);
				}
				break;
			case 0:
				// 刷新Listview
				recordDetailListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};
	private View layoutAll, layoutReceivable, layoutTrans, layoutMobile, layoutCredit, layoutContribution;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must follow setContentView because it finds its views in this layout.
		setContentView(this.getLayout("fenvetix_activity_query_trade_record"));
		initUI();
	}

	/**
	 * 无交易记录界面
	 */
	private void noRecordUI() {
		// Only this icon is shown. initView is skipped on this path, so the tab layouts get no
		// listeners and the list gets no adapter.
		findViewById(this.getId("no_record_icon")).setVisibility(View.VISIBLE);
	}

	protected void initView() {

		tvStartAndEndDate = (TextView) this.findViewById(this.getId("tv_start_end_date"));
		// Each date keeps only the part before its first space, reformatted from yyyy-MM-dd to
		// yyyy/MM/dd. A null startDate, left when QUERY_DATE was missing, throws here and is
		// caught in initUI.
		tvStartAndEndDate.setText(DateUtil.formatDateStrToPattern(startDate.split(" ")[0], "yyyy-MM-dd", "yyyy/MM/dd") + " 至 " + DateUtil.formatDateStrToPattern(endDate.split(" ")[0], "yyyy-MM-dd", "yyyy/MM/dd"));

		layoutAll = this.findViewById(this.getId("layout_all"));
		layoutReceivable = this.findViewById(this.getId("layout_receivable"));
		layoutTrans = this.findViewById(this.getId("layout_trans"));
		layoutMobile = this.findViewById(this.getId("layout_mobile_recharge"));
		layoutCredit = this.findViewById(this.getId("layout_credit_payment"));
		layoutContribution = this.findViewById(this.getId("layout_contribution"));
		layoutAll.setOnClickListener(this);
		layoutReceivable.setOnClickListener(this);
		layoutTrans.setOnClickListener(this);
		layoutMobile.setOnClickListener(this);
		layoutCredit.setOnClickListener(this);
		layoutContribution.setOnClickListener(this);

		// all
		tvAll = (TextView) this.findViewById(this.getId("tv_all"));
		tvAllN = (TextView) this.findViewById(this.getId("tv_all_n"));
		tvAllNum = (TextView) this.findViewById(this.getId("tv_all_num"));
		// receivable
		tvReceivable = (TextView) this.findViewById(this.getId("tv_receivable"));
		tvReceivableN = (TextView) this.findViewById(this.getId("tv_receivable_n"));
		tvReceivableNum = (TextView) this.findViewById(this.getId("tv_receivable_num"));

		// trans
		tvTrans = (TextView) this.findViewById(this.getId("tv_trans"));
		tvTransN = (TextView) this.findViewById(this.getId("tv_trans_n"));
		tvTransNum = (TextView) this.findViewById(this.getId("tv_trans_num"));
		// mobile
		tvMobile = (TextView) this.findViewById(this.getId("tv_mobile_recharge"));
		tvMobileN = (TextView) this.findViewById(this.getId("tv_mobile_recharge_n"));
		tvMobileNum = (TextView) this.findViewById(this.getId("tv_mobile_recharge_num"));
		// credit
		tvCredit = (TextView) this.findViewById(this.getId("tv_credit_payment"));
		tvCreditN = (TextView) this.findViewById(this.getId("tv_credit_payment_n"));
		tvCreditNum = (TextView) this.findViewById(this.getId("tv_credit_payment_num"));
		// contribution
		tvContribution = (TextView) this.findViewById(this.getId("tv_contribution"));
		tvContributionN = (TextView) this.findViewById(this.getId("tv_contribution_n"));
		tvContributionNum = (TextView) this.findViewById(this.getId("tv_contribution_num"));
		// The same view noRecordUI shows; the handler toggles it after each reload.
		noResultView = this.findViewById(this.getId("no_record_icon"));
		resultView = this.findViewById(this.getId("all_record"));

	}

	/**
	 * Amounts are integer strings in fen, and fen2Yuan converts them for display. The 撤销 success
	 * amount is subtracted from 收款: 10000 fen received with 2500 revoked shows 7500 fen, 75.00
	 * yuan. The receivable count is the 收款 success count, like each other type's.
	 * Integer.parseInt throws on null or non-numeric counts and amounts. int sums wrap past
	 * 2147483647 fen, 21474836.47 yuan.
	 */
	private void initViewData(SerializableRecords rspRecords) {
		List<SerializableRecords.TransTotal> transTotalList = rspRecords.getTransTotalList();

		// Stays empty when no 撤销 total exists, and an empty value skips the subtraction below.
		String revoAtm = "";
		int allN = 0;
		int allNum = 0;
		// Only the first 撤销 entry's success amount is used.
		for (int i = 0; i < transTotalList.size(); i++) {

			if ("撤销".equals(transTotalList.get(i).getDealTypeName())) {

				transTotalList.get(i).getSuccessCount();
				revoAtm = transTotalList.get(i).getSuccessAmount();
				break;
			}
		}
		// Types matched by none of the branches, 撤销 among them, keep count and amount at 0 and add
		// nothing to the 全部 totals. Worked case: 收款 3 for 10000 fen with 2500 revoked, plus 转账 2
		// for 5000, gives 5 and 12500 fen, 125.00 yuan. A tab whose type is absent from this list
		// keeps the text it had before.
		for (SerializableRecords.TransTotal transTotal : transTotalList) {

			int count = 0;
			int amount = 0;
			String typeName = transTotal.getDealTypeName();
			String typeAmount = transTotal.getSuccessAmount();
			String typeCount = transTotal.getSuccessCount();
			if ("收款".equals(transTotal.getDealTypeName())) {
				tvReceivable.setText(typeName);
				// The subtraction is skipped when the 撤销 amount is null, empty or the text null.
				if (revoAtm == null || "".equals(revoAtm) || "null".equals(revoAtm)) {
				} else
					typeAmount = String.valueOf(Integer.parseInt(typeAmount) - Integer.parseInt(revoAtm));

				tvReceivableNum.setText(Util.formatDisplayAmount(Util.fen2Yuan(typeAmount)));
				tvReceivableNum.setVisibility(View.VISIBLE);
				tvReceivableN.setText(Util.addBrackets(typeCount));
				count = Integer.parseInt(typeCount);
				amount = Integer.parseInt(typeAmount);
			}
			else if ("转账".equals(transTotal.getDealTypeName())) {
				tvTrans.setText("转账");
				tvTransNum.setText(Util.formatDisplayAmount(Util.fen2Yuan(typeAmount)));
				tvTransNum.setVisibility(View.VISIBLE);
				tvTransN.setText(Util.addBrackets(typeCount));
				 count = Integer.parseInt(typeCount);
				 amount = Integer.parseInt(typeAmount);
					
			} else if ("手机充值".equals(transTotal.getDealTypeName())) {
				tvMobile.setText(typeName);
				tvMobileNum.setText(Util.formatDisplayAmount(Util.fen2Yuan(typeAmount)));
				tvMobileNum.setVisibility(View.VISIBLE);
				tvMobileN.setText(Util.addBrackets(typeCount));
				 count = Integer.parseInt(typeCount);
				 amount = Integer.parseInt(typeAmount);
			} else if ("信用卡还款".equals(transTotal.getDealTypeName())) {
				tvCredit.setText(typeName);
				tvCreditNum.setText(Util.formatDisplayAmount(Util.fen2Yuan(typeAmount)));
				tvCreditNum.setVisibility(View.VISIBLE);
				tvCreditN.setText(Util.addBrackets(typeCount));
				 count = Integer.parseInt(typeCount);
				 amount = Integer.parseInt(typeAmount);
			} else if ("资金归集".equals(transTotal.getDealTypeName())) {
				// 资金归集 totals are labelled 商户缴费 on this tab.
				tvContribution.setText("商户缴费");
				tvContributionNum.setText(Util.formatDisplayAmount(Util.fen2Yuan(typeAmount)));
				tvContributionNum.setVisibility(View.VISIBLE);
				tvContributionN.setText(Util.addBrackets(typeCount));
				 count = Integer.parseInt(typeCount);
				 amount = Integer.parseInt(typeAmount);
			} 

			allN += count;
			allNum += amount;

		}
		// On any other path the 全部 tab keeps the figures it showed before.
		if ("全部".equals(fromDealType) || "".equals(rspDealType.getName())) {

			tvAll.setText("全部");
			tvAllN.setText(Util.addBrackets(allN + ""));
			tvAllNum.setVisibility(View.VISIBLE);
			tvAllNum.setText(Util.formatDisplayAmount(Util.fen2Yuan(allNum + "")));
		}
	}

	protected void initUI() {
		super.initUI();
		navigationBar.setTitle("查询结果");

		// Stays null if RECORDS_LIST is missing or the cast fails, which leads to the no-record
		// screen.
		SerializableRecords recordsList = null;
		try {
			recordsList = (SerializableRecords) this.getIntent().getSerializableExtra("RECORDS_LIST");
			rspDealType = (RspDealType) this.getIntent().getSerializableExtra("DEAL_TYPE");
			String queryDate = this.getIntent().getStringExtra("QUERY_DATE");
			// QUERY_DATE holds the start and end separated by a comma.
			String dates[] = queryDate.split(",");
			startDate = dates[0];
			endDate = dates[1];
			String amountSize = this.getIntent().getStringExtra("RECORDS_AMOUNT_SIZE");
			// RECORDS_AMOUNT_SIZE holds five comma-separated fields: success amount, success
			// count, cancel amount, cancel count and total pages.
			String amounts[] = amountSize.split(",");
			successAmount = amounts[0];
			successCount = amounts[1];
			cancelAmount = amounts[2];
			cancelCount = amounts[3];
			totalPage = Integer.valueOf(amounts[4]);
			rspDealTypes = (ArrayList<RspDealType>) this.getIntent().getSerializableExtra("DEAL_TYPES");

		} catch (Exception e) {
			// Any failure stops reading at that point, so later fields keep their defaults; for
			// example, totalPage stays 0, which disables paging.
			e.printStackTrace();
		}

		recordDetailListView = (ListView) this.findViewById(this.getId("record_detail_list"));
		// A null or empty first page shows only the no-record icon and sets up nothing else.
		if (recordsList == null || recordsList.getRecordDetailList() == null || recordsList.getRecordDetailList().size() == 0) {
			noRecordUI();
		} else {
			try {
				recordDetailLists = recordsList.getRecordDetailList();
				fromDealType = rspDealType.getName();
				// initView must run first, because initViewData and setSelectedType write to the
				// views it finds.
				initView();
				initViewData(recordsList);
				setSelectedType(rspDealType.getName());
				recordDetailListAdapter = new RecordDetailListAdapter(this, recordDetailLists);
				recordDetailListView.setAdapter(recordDetailListAdapter);

				// 滚动到底部时加载下一页
				recordDetailListView.setOnScrollListener(new OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// 滚动停止且已到最后一项时加载下一页
						if (recordDetailListAdapter != null) {
							// This toast appears on every scroll-state change while the last
							// page's final row is visible.
							if (prepage == totalPage && lastItem == recordDetailListAdapter.getCount() - 1) {
								Util.toast("全部加载完成");

							}
							int itemsLastIndex = recordDetailListAdapter.getCount() - 1; // 数据集最后一项的索引
							// Loads the next page only when scrolling has stopped at the last row
							// and pages remain. With totalPage 3 and prepage 1, page 2 is
							// requested.
							if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastItem == itemsLastIndex && prepage < totalPage) {
								queryRecords();
							}
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// 最后一个可见项的索引
						lastItem = firstVisibleItem + visibleItemCount - 1;

				}
				});
				recordDetailListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(TradeRecordQueryResultActivity.this, RecordDetailActivity.class);
						// position indexes recordDetailLists directly, matching the adapter's
						// rows.
						intent.putExtra("Record_detail", recordDetailLists.get(position));
						startActivity(intent);
					}
				});
			} catch (Exception e) {
				// Errors during view setup are only printed, leaving the screen partly built.
				e.printStackTrace();
			}

		}
	}

	class TypeList {
		boolean isFirstLoad = true;
		int totalPage;
		int prepage;
		List<RecordDetail> recordDetails = new ArrayList<RecordDetail>();
	}

	private synchronized void queryRecords() {
		// The request is run through MutexThreadManager under the key Register; results reach the
		// views only through mHandler and defaultHandler.
		MutexThreadManager.runThread("Register", new Runnable() {
			public void run() {
				try {
					if (prepage == 1) {
						showProgressDialog(null);
					} else {
						showProgressDialog(null);
					}

					// Asks for page prepage + 1 of the current deal type and date range; the other
					// arguments are left empty.
					QueryRecordsResponse queryRecordsResponse = ShoudanService.getInstance().queryFullRecords(rspDealType.getName(), rspDealType.getCode(), "", String.valueOf(prepage + 1), startDate,
							endDate, "");
					if (queryRecordsResponse.isPass()) {

						// totalPage is refreshed with each page, so a changed server count changes
						// when paging stops.
						totalPage = queryRecordsResponse.getCancelableRecords().getTotalPage();
						// Appended on the UI thread, together with the adapter notification.
						final List<RecordDetail> page = queryRecordsResponse.getCancelableRecords().getRecordDetailList();
						// The append is queued for the handler, while prepage is raised below
						// before it runs; the scroll check reads that new value.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								recordDetailLists.addAll(page);
								recordDetailListAdapter.notifyDataSetChanged();
							}
						});
						successCount = queryRecordsResponse.getSuccessCount();
						successAmount = queryRecordsResponse.getSuccessAmount();
						cancelCount = queryRecordsResponse.getCancelCount();
						cancelAmount = queryRecordsResponse.getCancelAmount();
						prepage = prepage + 1;
						// Queued after the posted append on the same handler, so this second
						// refresh follows it.
						mHandler.sendEmptyMessage(0);
					} else {
						// prepage stays the same on a failed response, so the next idle scroll at
						// the bottom asks for that page again.
						showErrorMessage(queryRecordsResponse.getErrMsg());
					}

				} catch (final Exception e) {
					Util.debug(e);

					// defaultHandler shows the toast; prepage is unchanged here as well.
					defaultHandler.post(new Runnable() {

						@Override
						public void run() {
							Util.toastCenter("联网失败");

						}
					});
				} finally {
					// The progress dialog is hidden on success, failure and exception alike.
					hideProgressDialog();

				}
			}
		});
	}

	/**
	 * Reloads page 1 for the current rspDealType and replaces the list contents instead of
	 * appending. It resets lastItem and prepage so paging restarts from this result. An error is
	 * logged, paging is reset and the list is emptied; no toast is shown.
	 */
	private synchronized void queryOtherType() {
		MutexThreadManager.runThread("Register", new Runnable() {
			public void run() {
				try {
					showProgressDialog(null);

					// Always page 1 of the newly chosen type over the original date range.
					QueryRecordsResponse queryRecordsResponse = ShoudanService.getInstance().queryFullRecords(rspDealType.getName(), rspDealType.getCode(), "", String.valueOf(1), startDate, endDate, "");
					if (queryRecordsResponse.isPass()) {

						totalPage = queryRecordsResponse.getCancelableRecords().getTotalPage();
						successCount = queryRecordsResponse.getSuccessCount();
						successAmount = queryRecordsResponse.getSuccessAmount();
						cancelCount = queryRecordsResponse.getCancelCount();
						cancelAmount = queryRecordsResponse.getCancelAmount();
						// Reset before the message is sent, so paging restarts from page 1 of the
						// new totalPage.
						lastItem = 0;
						prepage = 1;
						Message message = mHandler.obtainMessage(MSG_QUERY_RESULT);
						message.obj = queryRecordsResponse.getCancelableRecords();
						message.what = MSG_QUERY_RESULT;
						mHandler.sendMessage(message);

					} else {
						// A failed response leaves the list, paging and totals of the previous
						// type in place.
						showErrorMessage(queryRecordsResponse.getErrMsg());
					}

				} catch (final Exception e) {
					Util.debug(e);
					prepage = 1;
					totalPage = 0;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							recordDetailLists.clear();
							recordDetailListAdapter.notifyDataSetChanged();
							noResultView.setVisibility(View.VISIBLE);
						}
					});
				} finally {
					hideProgressDialog();
				}
			}
		});
	}

	private class RecordsInfo {
		public String type;
		public int count;
		public String amount;
	}

	/**
	 * Reads the activity's recordDetailLists by reference, so getCount reflects each in-place
	 * change once notifyDataSetChanged is called.
	 */
	private class RecordDetailListAdapter extends BaseAdapter {
		DateUtil dateUtil = new DateUtil();
		private Context context;
		private List<RecordDetail> recordInfoList;

		public RecordDetailListAdapter(Context context, List<RecordDetail> recordInfoList) {
			this.recordInfoList = recordInfoList;
			this.context = context;
		}

		public int getCount() {
			return recordInfoList.size();
		}

		/**
		 * Returns the position, not the record; the click listener indexes recordDetailLists
		 * itself.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, final ViewGroup parent) {
			Holder holder;
			if (null == convertView) {
				// Rows are inflated once and reused; Holder caches the child views in the row's
				// tag.
				convertView = LinearLayout.inflate(context, TradeRecordQueryResultActivity.this.getLayout("fenvetix_recordlist_item"), null);
				holder = new Holder();
				holder.amount = (TextView) convertView.findViewById(TradeRecordQueryResultActivity.this.getId("amount"));
				holder.collectionState = (TextView) convertView.findViewById(TradeRecordQueryResultActivity.this.getId("collection_state"));
				holder.time = (TextView) convertView.findViewById(TradeRecordQueryResultActivity.this.getId("time"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			RecordDetail recordDetail = recordInfoList.get(position);
			String amountStr = Util.formatAmount(recordDetail.getDealAmount());
			RecordDetail.EPosStatus posStatus = recordDetail.getPosStatus();
			String totalStr = "-";
			int cstr = Color.GREEN;
			String state = "";
			// state, 成功 or 失败, is used only by the last branch; a null status throws here.
			if (recordDetail.getStatus().equals("SUCCESS")) {
				state = "成功";

			} else {
				state = "失败";
			}
			if ("收款".equals(recordDetail.getDealTypeName())) {
				// A null posStatus makes this switch throw NullPointerException.
				switch (posStatus) {
				case RECEIVE_SUCCESS:
					holder.collectionState.setTextColor(Color.BLACK);
					holder.collectionState.setText("收款成功");

					// Received is shown with + in red and revoked with - in green; any other case
					// has no sign and is black.
					totalStr = "+";
					cstr = Color.RED;
					break;

				case REVOCATION_SUCCESS:
					holder.collectionState.setTextColor(Color.RED);
					holder.collectionState.setText("收款成功,撤销成功");

					totalStr = "-";
					cstr = Color.GREEN;
					break;
				case REVOCATION_FAILURE:
					holder.collectionState.setTextColor(Color.BLACK);
					holder.collectionState.setText("收款成功,撤销失败");
					totalStr = "";
					cstr = Color.BLACK;
					break;
				case RECEIVE_FAILURE:
					holder.collectionState.setTextColor(Color.BLACK);
					holder.collectionState.setText("收款失败");
					totalStr = "";
					cstr = Color.BLACK;
					break;
				default:
					totalStr = "";
					cstr = Color.BLACK;
					break;
				}
			} else if ("收款撤销".equals(recordDetail.getDealTypeName())) {
				if ("SUCCESS".equals(recordDetail.getStatus())) {
					holder.collectionState.setTextColor(Color.RED);
					holder.collectionState.setText("收款成功,撤销成功");
					totalStr = "-";
					cstr = Color.GREEN;
				} else {
					holder.collectionState.setTextColor(Color.BLACK);
					holder.collectionState.setText("收款成功,撤销失败");
					totalStr = "";
					cstr = Color.BLACK;
				}

			} else {
				holder.collectionState.setTextColor(Color.BLACK);
				if ("转账".equals(recordDetail.getDealTypeName())) {
					holder.collectionState.setText("转账" + state);
				} else {
					// Other types show their name followed by the result, so 手机充值 with 成功 gives
					// 手机充值成功.
					holder.collectionState.setText(recordDetail.getDealTypeName() + state);
				}

				totalStr = "";
				cstr = Color.BLACK;
			}

			holder.amount.setTextColor(cstr);
			holder.amount.setText(totalStr + amountStr);

			String time = recordDetail.getDealDateTime();
			// Only the part before the first space of the formatted time is shown.
			String formattedTime = RecordDetailActivity.date(time);
			holder.time.setText(formattedTime.split(" ")[0]);

			return convertView;
		}

		private class Holder {
			public TextView cardNo;
			public TextView amount;
			public TextView collectionState;
			public TextView time;
		}
	}

	/**
	 * All tabs are first re-enabled and repainted in their unselected colours. The tapped tab is
	 * then highlighted and disabled so it cannot be tapped again. Each branch sets the name and
	 * code of the type, and the list is reloaded for it.
	 */
	public void onClick(View v) {

		// changeLayoutState re-enables the tab the previous tap disabled, before this tap disables
		// its own.
		changeLayoutState();
		changeTextColor();
		changeLayoutBg();
		v.setBackgroundColor(getResources().getColor(getColor("fenvetix_blue_button_nor")));
		v.setEnabled(false);
		if (v.getId() == this.getId("layout_all")) {
			tvAll.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvAllNum.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvAllN.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			// A fresh RspDealType replaces the shared one, so its name and code are whatever a new
			// instance starts with.
			rspDealType = new RspDealType();
		} else if (v.getId() == this.getId("layout_receivable")) {
			tvReceivable.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvReceivableNum.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvReceivableN.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			// The other tabs rename the existing object in place, and queryOtherType sends these
			// names and codes.
			rspDealType.setName("收款");
			rspDealType.setCode("P01");

		} else if (v.getId() == this.getId("layout_trans")) {
			tvTrans.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvTransNum.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvTransN.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			rspDealType.setName("个人转账");
			rspDealType.setCode("P02");
		} else if (v.getId() == this.getId("layout_mobile_recharge")) {
			tvMobile.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvMobileNum.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvMobileN.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			rspDealType.setName("手机充值");
			rspDealType.setCode("P04");
		} else if (v.getId() == this.getId("layout_credit_payment")) {
			tvCredit.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvCreditNum.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvCreditN.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			rspDealType.setName("信用卡还款");
			rspDealType.setCode("P03");
		} else if (v.getId() == this.getId("layout_contribution")) {
			tvContribution.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvContributionNum.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvContributionN.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			rspDealType.setName("商户缴费");
			rspDealType.setCode("P05");
		}
		// Runs for every tab, including 全部, after rspDealType has been set.
		queryOtherType();

	}

	/**
	 * Paints all six tabs white, the unselected background.
	 */
	protected void changeLayoutBg() {
		int color = getResources().getColor(getColor("fenvetix_white"));
		layoutAll.setBackgroundColor(color);
		layoutReceivable.setBackgroundColor(color);
		layoutTrans.setBackgroundColor(color);
		layoutMobile.setBackgroundColor(color);
		layoutCredit.setBackgroundColor(color);
		layoutContribution.setBackgroundColor(color);
	}

	/**
	 * Re-enables all six tabs so a previously selected one can be tapped again.
	 */
	protected void changeLayoutState() {
		layoutAll.setEnabled(true);
		layoutReceivable.setEnabled(true);
		layoutTrans.setEnabled(true);
		layoutMobile.setEnabled(true);
		layoutCredit.setEnabled(true);
		layoutContribution.setEnabled(true);
	}

	@Deprecated
	protected void changeLayoutStateT() {
		layoutAll.setEnabled(true);
		layoutReceivable.setEnabled(true);
		layoutTrans.setEnabled(true);
		layoutMobile.setEnabled(true);
		layoutCredit.setEnabled(true);
		layoutContribution.setEnabled(true);
	}

	@Deprecated
	protected void changeLayoutStateF() {
		layoutAll.setEnabled(false);
		layoutReceivable.setEnabled(false);
		layoutTrans.setEnabled(false);
		layoutMobile.setEnabled(false);
		layoutCredit.setEnabled(false);
		layoutContribution.setEnabled(false);
		if ("收款".equals(rspDealType.getName())) {
			layoutReceivable.setEnabled(true);
		} else if ("个人转账".equals(rspDealType.getName())) {
			layoutTrans.setEnabled(true);
		} else if ("手机充值".equals(rspDealType.getName())) {
			layoutMobile.setEnabled(true);
		} else if ("信用卡还款".equals(rspDealType.getName())) {
			layoutCredit.setEnabled(true);
		} else if ("商户缴费".equals(rspDealType.getName())) {
			layoutContribution.setEnabled(true);
		}
	}

	/**
	 * Sets black text on all eighteen tab views, the unselected look.
	 */
	protected void changeTextColor() {
		// all
		tvAll.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		tvAllNum.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		tvAllN.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		// receivable
		tvReceivable.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		tvReceivableNum.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		tvReceivableN.setTextColor(getResources().getColor(getColor("fenvetix_black")));

		// trans
		tvTrans.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		tvTransNum.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		tvTransN.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		// mobile
		tvMobile.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		tvMobileNum.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		tvMobileN.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		// credit
		tvCredit.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		tvCreditNum.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		tvCreditN.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		// contribution
		tvContribution.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		tvContributionNum.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		tvContributionN.setTextColor(getResources().getColor(getColor("fenvetix_black")));
	}

	/**
	 * Only paints the matching tab as selected and resets none of the others, so it suits the
	 * first layout. A null, empty or 全部 name selects the 全部 tab, and an unmatched name selects
	 * none.
	 */
	private void setSelectedType(String fromDealType) {
		if (fromDealType == null || "全部".equals(fromDealType) || "".equals(fromDealType)) {
			layoutAll.setBackgroundColor(getResources().getColor(getColor("fenvetix_blue_button_nor")));
			tvAll.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvAllNum.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvAllN.setTextColor(getResources().getColor(getColor("fenvetix_white")));
		} else if ("收款".equals(fromDealType)) {
			layoutReceivable.setBackgroundColor(getResources().getColor(getColor("fenvetix_blue_button_nor")));
			tvReceivable.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvReceivableNum.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvReceivableN.setTextColor(getResources().getColor(getColor("fenvetix_white")));
		} else if ("转账".equals(fromDealType)) {
			layoutTrans.setBackgroundColor(getResources().getColor(getColor("fenvetix_blue_button_nor")));
			tvTrans.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvTransNum.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvTransN.setTextColor(getResources().getColor(getColor("fenvetix_white")));

		} else if ("手机充值".equals(fromDealType)) {
			layoutMobile.setBackgroundColor(getResources().getColor(getColor("fenvetix_blue_button_nor")));
			tvMobile.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvMobileNum.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvMobileN.setTextColor(getResources().getColor(getColor("fenvetix_white")));
		} else if ("信用卡还款".equals(fromDealType)) {
			layoutCredit.setBackgroundColor(getResources().getColor(getColor("fenvetix_blue_button_nor")));
			tvCredit.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvCreditNum.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvCreditN.setTextColor(getResources().getColor(getColor("fenvetix_white")));
		} else if ("商户缴费".equals(fromDealType)) {
			layoutContribution.setBackgroundColor(getResources().getColor(getColor("fenvetix_blue_button_nor")));
			tvContribution.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvContributionNum.setTextColor(getResources().getColor(getColor("fenvetix_white")));
			tvContributionN.setTextColor(getResources().getColor(getColor("fenvetix_white")));
		}
	}
}
