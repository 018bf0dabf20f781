/*
 * Lists the user's cards registered for large-amount transfers and lets the user delete one.
 * LoadCardListData runs on a background thread, calls queryBigAmountRemitBusiness, and splits the
 * delimited reply into OpenBankInfo rows. It appends those rows on the UI thread and posts a
 * message code that handleMessage uses to update the adapter, the visibility and the loadStatus
 * field. The status field gates paging: a first load keeps chaining requests while fewer than
 * fifteen rows are loaded, and later pages load when the list is scrolled to its end. When no card
 * comes back, a web page with instructions replaces the list.
 */
package com.fenvetix.cashier.ui.phone.remittance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.OpenBankInfo;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.net.service.Service_ZhuanZhang;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.ui.component.ScrollBitmap;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.ui.custom.RefreshListView;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class RemittanceCardListActivity extends BaseActivity implements RefreshListView.OnLoadDataListener, View.OnClickListener {
	/**
	 * Message codes posted to defaultHandler by the worker threads and by the UI runnable in
	 * LoadCardListData.
	 */
	private final int DIALOG_SHOW = 0;
	private final int DIALOG_CANCEL = 1; 
	private final int UPDATE_UI = 2;
	private final int ERROR_MSG = 3;
	private final int DELETE_CARD_DONE = 4;
	private final int LOAD_FINISHED = 5;//全部加载完毕标记
	private final int FIRST_LOAD_DATA = 6;
	
	/**
	 * verifyStatus codes as they arrive in the reply. Codes 1 and 2 get the same label.
	 */
	private final int STATUS_CLOSE = 0;
	private final int STATUS_HAD_OPEN_OK = 1;// 1- 已开通
	private final int STATUS_GONGING = 2;
	private final int STATUS_FAIL = 9;	// 9- 未通过审核	
	private ArrayList<OpenBankInfo> cardLists = new ArrayList<OpenBankInfo>();
	//返回的参数
	private int rownum = 0;
	/**
	 * Total card count reported by the server. rownum is sent as the offset of the next request
	 * and is then replaced by the rownum in each reply.
	 */
	private int acctsum = 0;
	/**
	 * Index of the card picked for deletion. It is set by onClickItemListener and read both by
	 * deleteCardData's thread and by DELETE_CARD_DONE.
	 */
	private int position = 0;
	private CardListDataAdapter adapter = null;
	/**
	 * Request code for the open-card screen. A RESULT_OK return for it closes this list.
	 */
	private final int REQUEST_CODE = 2;
	//分页加载数据时的当前状态
	private loadStatus status = loadStatus.firstLoad;
	
	private Context mContext;
	private RefreshListView mRefreshListView;
	private ScrollBitmap mScrollBitmap;
	private LinearLayout mFootView;
	
	private WebView promptView;
	private View layoutWebView;
	private BtnWithTopLine openButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(getLayout("fenvetix_activity_remittance_card_list"));
		initUI();
		rownum = 0;
		// getView loads every row's bank icon through mScrollBitmap, so it is created before the
		// first load can build the adapter.
		mScrollBitmap = new ScrollBitmap(1, 5, null, this, false);
		showProgressBar();
		LoadCardListData();
	}
	@Override
	protected void initUI() {
		super.initUI();
		navigationBar.setTitle("大额开通管理");
		navigationBar.setActionBtnText("编辑");
		// Toggles the adapter's delete mode and swaps the button text. It does nothing until the
		// adapter exists, which happens only once at least one card is loaded.
		navigationBar.setOnActionClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(adapter != null) {
					if(adapter.isEditEnable()) {
						adapter.setEditEnable(false);
						navigationBar.setActionBtnText("编辑");
					} else {
						adapter.setEditEnable(true);
						navigationBar.setActionBtnText("完成");						
					}
					adapter.notifyDataSetChanged();
				}				
			}
		});
		navigationBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();		
			}
			
		});
		
		layoutWebView = findViewById(getId("layout_webView"));
		promptView = (WebView) findViewById(getId("id_null_prompt_layout"));
		promptView.getSettings().setDefaultTextEncodingName("utf-8");
		mRefreshListView = (RefreshListView) findViewById(getId("id_card_list"));
		// The list stays hidden until a message handler finds cards to show.
		mRefreshListView.setVisibility(View.GONE);
		mRefreshListView.setonLoadDataListener(this);
		
		openButton = (BtnWithTopLine) findViewById(getId("id_common_guide_button"));
		openButton.setOnClickListener(this);
		openButton.setBtnText("开通另一张储蓄卡的大额转账");
		
		// The footer is inflated once, added while a scroll-triggered page loads, and removed when
		// any load ends.
		mFootView = (LinearLayout)LayoutInflater.from(this).inflate(getLayout("common_listview_footer_load_view"), null);
	}
	
	@Override
	public void onClick(View v) {
		int i = v.getId(); 
		if (i == getId("id_common_guide_button")) {
			Intent intent = new Intent(mContext, RemittanceOpenActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		if(resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			finish();
		}
	}
	
	private void removeHeadView() {
		if(mRefreshListView != null) {
			mRefreshListView.onRefreshComplete();//移除下拉刷新进度条
		}
	}
	
	private void removeFootView() {
		if(mRefreshListView != null) {
			mRefreshListView.removeFooterView(mFootView);
		}
	}
	
	private void addFootView(){
		mFootView.setVisibility(View.VISIBLE);
		mRefreshListView.addFooterView(mFootView);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState, int visibleItemCount) {
		// A next page loads only when scrolling is idle, the previous load is complete, and the
		// visible count equals the list size. With acctsum 20 and rownum 20, the user gets a toast
		// instead of a request.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
				&& status == loadStatus.loadComplete//由上一次加载完成才能加载下一页
				&& visibleItemCount == cardLists.size()//当前listview可见项等于集合大小
				) {
			//  刷新状态  全部加载完成
			if(rownum != 0 && acctsum <= rownum){
				Util.toast("已加载完所有大额开通付款卡");
			} else {
				// Setting loading blocks further scroll triggers until a handler case or a failure
				// sets loadComplete again.
				status = loadStatus.loading;
				addFootView();
				LoadCardListData();
			}
		}
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case DIALOG_SHOW:
			showProgressBar();
			break;
			
		case DIALOG_CANCEL:
			hideProgressBar();
			removeHeadView();
			removeFootView();
			break;
			
		case ERROR_MSG:
			hideProgressBar();
			removeHeadView();
			removeFootView();
			Util.toast((String)msg.obj);
			break;
			
		case LOAD_FINISHED:
			hideProgressBar();
			removeHeadView();
			removeFootView();
			// The description shows only if no card was ever loaded; an empty later page shows
			// the loaded cards and drops the footer.
			if (cardLists == null || cardLists.size() == 0) {
				showBigBusinessDescription();
			} else {
				mRefreshListView.setVisibility(View.VISIBLE);
				navigationBar.setActionBtnVisibility(View.VISIBLE);
			}
			status = loadStatus.loadComplete;
			break;
			
		case UPDATE_UI:
			hideProgressBar();
			// UPDATE_UI handles pages that are not first loads, after the UI runnable has already
			// appended them to cardLists.
			if (cardLists.size() > 0) {
				if(adapter == null){
					adapter = new CardListDataAdapter(mContext);
					mRefreshListView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				mRefreshListView.setVisibility(View.VISIBLE);
				navigationBar.setActionBtnVisibility(View.VISIBLE);								
			}

			status = loadStatus.loadComplete;//设置当前数据加载的状态为完成状态
			removeHeadView();//移除下拉刷新进度条
			removeFootView();//移除listview的底部正在加载进度条
			
			break;
			
		case DELETE_CARD_DONE:
			hideProgressBar();
			// Removes the entry at the index recorded when the delete button was tapped.
			cardLists.remove(position);
			adapter.notifyDataSetChanged();
			if(cardLists == null || cardLists.size() == 0 ){
				showBigBusinessDescription();
			}
			break;
			
		case FIRST_LOAD_DATA:
			if (cardLists.size() > 0) {
				if(adapter == null){
					adapter = new CardListDataAdapter(mContext);
					mRefreshListView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				
				Util.log(rownum+"   "+acctsum);
				// Example: the first reply gives rownum 10 and acctsum 30, so another first-load
				// request is sent with offset "10" while the progress bar stays up. Once rownum
				// reaches 15 or acctsum, the list is shown.
				if(rownum < 15 && rownum < acctsum){		
					//第一次最多只查出十五条记录，在这里判断是否需要继续加载
					status = loadStatus.firstLoad;
					LoadCardListData();
				}else{
					mRefreshListView.setVisibility(View.VISIBLE);
					navigationBar.setActionBtnVisibility(View.VISIBLE);
					status = loadStatus.loadComplete;//设置当前数据加载的状态为完成状态
					hideProgressBar();
				}
			} else{
				hideProgressBar();
				showBigBusinessDescription();
				status = loadStatus.loadComplete;//设置当前数据加载的状态为完成状态
			}
			
			break;
		}
		return true;
	}
	
	// 当还未开通大额转账服务时显示的内容
	private void showBigBusinessDescription() {
		mRefreshListView.setVisibility(View.GONE);
		navigationBar.setActionBtnVisibility(View.GONE);
		
		layoutWebView.setVisibility(View.VISIBLE);
		promptView.setVisibility(View.VISIBLE);
		// Shows a fixed remote instruction page in promptView.
		promptView.loadUrl("http://download.example/html/open_instruction.html");
	}
	
	private void LoadCardListData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Service_ZhuanZhang service = Service_ZhuanZhang.getInstance();
					// A refresh restarts from offset 0 with a new empty list.
					if(status == loadStatus.refresh) {
						rownum = 0; 
						cardLists = new ArrayList<OpenBankInfo>();
					}
					// The last argument is the current rownum as a string, which is the paging
					// offset.
					ResultForService r = service.queryBigAmountRemitBusiness("M50030", Parameters.user.exMobileNum, "FENVETIX", Parameters.user.userId, "", rownum + "");
					if (r.retCode.equals("0000")) {
						JSONObject obj = (JSONObject) r.retData;
						String info = obj.getString("info");
						Log.e(getClass().getName(), "J J J J  = " + r.retCode);
						// An empty info, or the literal text "null", means no rows are left and
						// leads to LOAD_FINISHED.
						if(!Util.isEmpty(info)&& !"null".equals(info)){
							// Counts are parsed before the cards, so a non-numeric value throws
							// and ends in the catch block.
							acctsum =  Integer.parseInt(obj.getString("acctsum"));
							rownum = Integer.parseInt(obj.getString("rownum"));
							// Cards are separated by ^^ and fields by ||, in the order cardNo,
							// name, bankname, verifyStatus and bankimg. A trailing ^^ is stripped
							// from the image. For example, "c||n||b||9||u" gives the label 审核失败. A
							// card with fewer than five fields throws into the catch block.
							String[] cards = info.split("\\^\\^");
							final ArrayList<OpenBankInfo> pageCards = new ArrayList<OpenBankInfo>();
							// The mode is captured now, so the UI runnable routes this page by the
							// status in force when the request ran.
							final boolean firstLoad = status == loadStatus.firstLoad;
							for (int i = 0; i < cards.length; i++) {
								String[] lines = cards[i].split("\\|\\|");
								OpenBankInfo bankinfo = new OpenBankInfo();
								bankinfo.cardNo =lines[0];
								bankinfo.name = lines[1];
								bankinfo.bankname = lines[2];
								bankinfo.verifyStatus = lines[3];
								bankinfo.bankimg = lines[4].replaceAll("\\^\\^", "");
								// An unlisted status code leaves verifyStatusText null.
								switch (Integer.parseInt(bankinfo.verifyStatus)) {
								case STATUS_CLOSE:
									bankinfo.verifyStatusText = "已关闭";
									break;
								case STATUS_HAD_OPEN_OK:
									bankinfo.verifyStatusText = "已开通　";
									break;
								case STATUS_GONGING:
									bankinfo.verifyStatusText = "已开通　";
									break;
								case STATUS_FAIL:
									bankinfo.verifyStatusText = "审核失败";
									break;
								default:
									break;
								}	
								pageCards.add(bankinfo);
							}							
							// The page is appended on the UI thread. Only a first-load response
							// goes to FIRST_LOAD_DATA, which may chain another request.
							RemittanceCardListActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									cardLists.addAll(pageCards);
									if(firstLoad){
										defaultHandler.sendEmptyMessage(FIRST_LOAD_DATA);//第一次加载数据，是需要判断是否需要继续加载数据
									} else {
										defaultHandler.sendEmptyMessage(UPDATE_UI);
									}
								}
							});
						} else {
							defaultHandler.sendEmptyMessage(LOAD_FINISHED);//无数据返回	
						}
					} else {
						// Resetting status lets a later scroll retry after an error reply.
						status = loadStatus.loadComplete;
						Message msg = new Message();
						msg.what=ERROR_MSG;
						msg.obj = r.errMsg;
						defaultHandler.sendMessage(msg);		
					}
				} catch (Exception e) {
					// A failure clears both bars through DIALOG_CANCEL and shows a network toast
					// on the UI thread.
					status = loadStatus.loadComplete;
					defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
					RemittanceCardListActivity.this.runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							Util.toast("网络连接异常");
						}
					});	
					exceptionFilter(e);
				}
			}
		}).start();
	}
	
//	删除储蓄卡
	private void showPromptDialog(String msg) {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				deleteCardData();
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setMessage(msg);
		dialog.show();
	}
	
	private void deleteCardData() {
		MutexThreadManager.runThread("zkhkktdedeleteCardData", new Runnable() {
			@Override
			public void run() {
				try {
					defaultHandler.sendEmptyMessage(DIALOG_SHOW);
					Service_ZhuanZhang service = Service_ZhuanZhang.getInstance();
					// Closes the large-amount service for the card at the index recorded when the
					// delete button was tapped.
					ResultForService r = service.closeBigAmountRemitBusiness("M30030", Parameters.user.userName, "FENVETIX", Parameters.user.userId, "", cardLists.get(position).cardNo);
					if (r.retCode.equals("0000")) {
						defaultHandler.sendEmptyMessage(DELETE_CARD_DONE);
					} else {
						Message msg = new Message();
						msg.what =ERROR_MSG ;
						msg.obj = r.errMsg;
						defaultHandler.sendMessage(msg);					
					}
				} catch (Exception e) {
					defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
					exceptionFilter(e);
				}
			}
		});
	}

    private View.OnClickListener onClickItemListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// The tag is the row index that getView stored on the right-hand text.
			position = (Integer) v.getTag();
			if(cardLists.get(position).verifyStatus.equals("9")||cardLists.get(position).verifyStatus.equals("9")){
				showPromptDialog("确定删除此储蓄卡？");
			}
			// Status 9 and statuses 1 or 2 get different confirm texts. Status 0 and any other
			// code open no dialog.
			if(cardLists.get(position).verifyStatus.equals("1")||cardLists.get(position).verifyStatus.equals("2")){
				showPromptDialog("删除后将取消此储蓄卡的大额转账功能，确定删除？");
			}
		}
	};
	
	/**
	 * Reads the activity's cardLists directly, so the row count follows addAll and remove once
	 * notifyDataSetChanged is called.
	 */
	private class CardListDataAdapter extends BaseAdapter {
		private Context context = null;
		private boolean isEditEnable = false;		
		
		public CardListDataAdapter(Context context) {
			this.context = context;
		}
		
		public boolean isEditEnable() {
			return isEditEnable;
		}

		public void setEditEnable(boolean editEnable) {
			this.isEditEnable = editEnable;
		}

		@Override
		public int getCount() {
			return cardLists.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the index, not the card.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LinearLayout.inflate(context,
						getLayout("card_list_item"), null);
			}
			ImageView leftIcon = (ImageView) convertView.findViewById(getId("left_icon"));
			TextView tvLine1 = (TextView) convertView.findViewById(getId("first_line_text"));
			TextView tvLine2 = (TextView) convertView.findViewById(getId("second_line_text"));
			TextView tvLine3 = (TextView) convertView.findViewById(getId("right_text"));
			// Sets the row view's id to its row index.
			convertView.setId(position);
			if (cardLists != null && cardLists.size() > 0) {
				OpenBankInfo map = cardLists.get(position);
				mScrollBitmap.loadImage(leftIcon, map.bankimg, true);				
				tvLine1.setText(map.bankname + "    " + map.name);
				tvLine2.setText(Util.formatCardNumberWith4Star(map.cardNo, "*"));
				
				tvLine3.setTag(position);
				// Every branch sets the clickable state, background, text and color, because
				// recycled views keep whatever the previous row set. In edit mode the right-hand
				// text becomes a Delete button. Otherwise it shows the status label, blue for code
				// 9 and green for the rest.
				if(isEditEnable) {
					tvLine3.setClickable(true);
					tvLine3.setOnClickListener(onClickItemListener);
					tvLine3.setBackgroundDrawable(getResources().getDrawable(getDrawable("fenvetix_common_button_selector")));
					tvLine3.setText("删除");
					tvLine3.setTextColor(Color.WHITE);
				} else {
					tvLine3.setClickable(false);
					tvLine3.setBackgroundDrawable(null);
					tvLine3.setText(map.verifyStatusText);
					if(map.verifyStatus.equals(String.valueOf(STATUS_FAIL)))	{
						 tvLine3.setTextColor(Color.BLUE);
					} else {
					    tvLine3.setTextColor(getResources().getColor(getColor("fenvetix_deep_green")));						 
					}					
				}			
			}
			return convertView;
		}
	}

	/**
	 * Paging state shared by the scroll listener, the worker thread and the handler. firstLoad is
	 * the start state, refresh resets the offset, loading marks a scroll-triggered page in flight,
	 * and loadComplete allows the next trigger.
	 */
	private enum loadStatus {
		firstLoad, refresh, loading, loadFinished, loadComplete;
	}
}
