/*
 * Drives the trade home screen. A header shows the merchant's name, phone and receiving account
 * according to the shared Parameters.merchantState, with a trade menu list below and a bottom bar
 * that switches between two list pages and a settings panel. onCreate builds the views and
 * listeners once; onResume and a successful REQUEST_CODE_LOGIN result redraw the header from the
 * static Parameters fields. The inner adapter draws rows from a two-page table chosen by its
 * index, and a touch listener passes each row's tag to onListViewClick, which opens screens
 * through forwardActivity or startActivity(Class). The update check and wallet lookup run on
 * MutexThreadManager threads and reach the UI through mHandler or defaultHandler.
 */
package com.fenvetix.cashier.ui.phone.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.binding.BindingInfoActivity;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.swiper.TerminalKey;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.ProtocalMenuActivity;
import com.fenvetix.cashier.ui.common.CorrectMerchantInfoActivity;
import com.fenvetix.cashier.ui.custom.DialogCreator;
import com.fenvetix.cashier.ui.phone.collection.CollectionTransInfo;
import com.fenvetix.cashier.ui.phone.common.FenvetixAmoutInputActivity;
import com.fenvetix.cashier.ui.phone.common.ProtocalActivity;
import com.fenvetix.cashier.ui.phone.common.UpdateActivity;
import com.fenvetix.cashier.ui.phone.creditcardpayment.CreditCardPaymentInfo;
import com.fenvetix.cashier.ui.phone.creditcardpayment.CreditCardPaymentMainActivity;
import com.fenvetix.cashier.ui.phone.mobilecharge.FenvetixRechargeOrderInputActivity;
import com.fenvetix.cashier.ui.phone.mobilecharge.MobileRechargeInfo;
import com.fenvetix.cashier.ui.phone.myaccount.AccountAboutFenvetixActivity;
import com.fenvetix.cashier.ui.phone.myaccount.AccountInfoActivity;
import com.fenvetix.cashier.ui.phone.myaccount.FollowActivity;
import com.fenvetix.cashier.ui.phone.recordsquery.RecordsQuerySelectionActivity;
import com.fenvetix.cashier.ui.phone.remittance.RemittanceOrderInputActivity;
import com.fenvetix.cashier.ui.phone.revocation.RevocationConfirmActivity;
import com.fenvetix.cashier.ui.phone.revocation.RevocationInfo;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉卡拉主页
 *
 */
public class MainEntranceActivity extends BaseActivity {
    /**
     * 账号状态
     */
    private final int NOT_OPEN = 0;
	/**
	 * These codes are matched against Parameters.merchantState. OPEN and REVERIFIED share one
	 * branch in dealMerchState, and FREEZE and NOT_OPEN are the two states that block collection
	 * and revocation.
	 */
	private final int OPEN = 1;
	private final int FREEZE = 2;
	private final int VERIFYING = 3;
	private final int REVERIFIED = 4;
	/**
	 * The result for this request code decides whether the screen stays: RESULT_OK redraws the
	 * header, and any other result closes the activity.
	 */
	private static final int REQUEST_CODE_LOGIN = 0x001;
	/**
	 * Static flag shared by every adapter instance. When it is true, the next notifyDataSetChanged
	 * rebuilds both menu pages and resets it to false, so one set causes one rebuild.
	 */
	public static boolean ifReloadType2 = false;

	/*message标识*/
	private static final int MESSAGE_WHAT_SHOW_LOADING_DIALOG = 0;
    /**
     * checkAppUpdate sends these by their literal values 0, 1 and 3, so renumbering them would
     * break the dialog handling from that thread.
     */
    private static final int MESSAGE_WHAT_SHOW_CANCEL_DIALOG = 1;
    private static final int MESSAGE_WHAT_SHOW_UPDATE_DIALOG = 2;
    private static final int MESSAGE_WHAT_ALREADY_NEW_VERSION = 3;

    /**
     * Instance field holding the what value that handleMessage treats as a header refresh. It
     * equals MESSAGE_WHAT_SHOW_LOADING_DIALOG, but the two are read by different handlers.
     */
    private int UPDATE_MERCHANT_NAME = 0;
    /*ProgressDialog 处理（弹出、关闭）及升级跳转*/
    private Handler mHandler = new Handler() {
        // The Handler is built with the no-argument constructor while the activity is being
        // constructed, so messages run on the main thread's looper. This is what lets worker
        // threads show dialogs and start activities through it.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_SHOW_LOADING_DIALOG:
                    //显示ProgressDialog
                    showProgressDialog(null);
                    break;
                case MESSAGE_WHAT_SHOW_CANCEL_DIALOG:
                    //取消ProgressDialog
                    hideProgressDialog();
                    break;
                case MESSAGE_WHAT_SHOW_UPDATE_DIALOG:
                    //取消ProgressDialog 并打开更新界面
                    hideProgressDialog();
                    // msg.obj must be the Intent built by startUpdate; any other object would fail
                    // this cast.
                    Intent updateIntent = (Intent) msg.obj;
                    startActivity(updateIntent);
                    break;
                case MESSAGE_WHAT_ALREADY_NEW_VERSION:
                    hideProgressDialog();
                    Util.toastCenter("已经是最新版本");
                    break;
            }
        }
    };

    private TextView accountInfo;
	private ImageView merchantState;

	private ListView menuListView;
	MainMenuListViewAdapter mainMenuListViewAdapter;
	private LinearLayout settingList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.getLayout(("fenvetix_activity_main_entrance")));
		// initUI must follow setContentView, because every view lookup in it and in initNewUI
		// reads the inflated layout.
		initUI();
		fenvetixPayment.remove(MainEntranceActivity.class);
	}


	@Override
	protected void initUI() {

		//账号相关信息
		accountInfo = (TextView) findViewById(getId("merchant_name"));
		merchantState = (ImageView) findViewById(getId("merchant_state"));
		initNewUI();
	}


	/**
	 * 跳转到展示用户信息界面
	 * @param forwardClass
	 */
	private void startActivity(Class forwardClass){
		// This copies the intent that launched this activity, so every extra from the caller is
		// passed on along with Modify_accountInfo.
		Intent targetIntent = new Intent(getIntent());
		targetIntent.setClass(this, forwardClass);
		targetIntent.putExtra("Modify_accountInfo", true);
		startActivity(targetIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_LOGIN) { //登录返回后调用
			if (resultCode == Activity.RESULT_OK) {
				dealMerchState();
			} else {
				// Any other result, including a cancelled login, closes the home screen.
				finish();
			}
		}
	}

	/**
	 * 处理商户状态界面改变
	 */
	private void dealMerchState() {
		// Reads the shared Parameters.merchantState on each call. Values outside 0–4 match no case
		// and leave the header as it was. Every case except NOT_OPEN dereferences
		// Parameters.merchantInfo, so that must be loaded before those states are set.
		switch (Parameters.merchantState) {
			/*休眠状态*/
			case NOT_OPEN:
				// NOT_OPEN clears the state icon and hides the account row; showMerchantCardNo
				// makes the row visible again once the state changes.
				merchantState.setImageDrawable(null);
				accountInfo.setText("请点击开通商户");
				findViewById(getId("merchant_account")).setVisibility(View.GONE);
				break;
				/*激活状态*/
			case OPEN:
			// OPEN and REVERIFIED fall through to the same name, phone and card display.
			case REVERIFIED:
				accountInfo.setText(Parameters.merchantInfo.getRealName() + " " + StringUtil.formatPhoneN3S4N4(Parameters.merchantInfo.getMobileNo()));
				showMerchantCardNo();
				break;
				/*冻结状态*/
			case FREEZE:
				accountInfo.setText(Parameters.merchantInfo.getRealName() + " " + StringUtil.formatPhoneN3S4N4(Parameters.merchantInfo.getMobileNo()));
				showMerchantCardNo();
				break;
			case VERIFYING:
				accountInfo.setText(Parameters.merchantInfo.getRealName() 
						+ " " + Util.formatPhoneNo(Parameters.merchantInfo.getMobileNo()));
				accountInfo.setText(Parameters.merchantInfo.getRealName() + " " 
						+ StringUtil.formatPhoneN3S4N4(Parameters.merchantInfo.getMobileNo()));
				//商户卡
				showMerchantCardNo();
				break;
		}
	}
	
	/**
	 * 显示账户的卡号信息
	 */
	private void showMerchantCardNo() {
		//加载商户卡 1：对公账户 其他：结算卡
		TextView merchantCardText = (TextView) findViewById(getId("merchant_account"));
		findViewById(getId("merchant_account")).setVisibility(View.VISIBLE);
		// Only account type "1" uses the company account format. Any other value, including null,
		// takes the card-number format, because "1".equals(null) is false.
		if ("1".equals(Parameters.merchantInfo.getAccountType())) { //对公账户
			merchantCardText.setText("收款账户   " + Util.formatCompanyAccount(Parameters.merchantInfo.getAccountNo()));
		} else {//结算卡
			merchantCardText.setText("收款账户   " + StringUtil.formatCardNumberN6S4N4(Parameters.merchantInfo.getAccountNo()));
		}
	}
	
	/**
	 * 提示用户不能再进行交易操作
	 */
	private void noAccessToDoTrans() {
		// The two checks are separate ifs, but both callers only reach here for FREEZE or
		// NOT_OPEN, so exactly one prompt appears.
		if (Parameters.merchantState == FREEZE) {
			showMessage("您的账户被冻结,不能进行交易");
		}
		if(Parameters.merchantState == NOT_OPEN) {
			showNotOpenDialog();
		}
	}
	
	/**
	 * 提示用户未开通商户信息
	 */
	private void showNotOpenDialog() {
		
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//跳转开通商户页
				Intent targetIntent = getIntent();
				// getIntent is retargeted in place rather than copied, so the activity's own
				// launching intent now names CorrectMerchantInfoActivity. The copying helpers set
				// their own class, so they still open the right screen.
				targetIntent.setClass(MainEntranceActivity.this, CorrectMerchantInfoActivity.class);
				startActivity(targetIntent);
			}
		};
		DialogCreator.createFullContentDialog(super.context, "取消", "立即开通", "您尚未开通拉卡拉收款宝服务", cancelListener, confirmListener).show();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Any message with what 0 that reaches this callback redraws the header before the message
		// is passed to BaseActivity.
		if (msg.what == UPDATE_MERCHANT_NAME) {
			dealMerchState();
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onBackPressed() {
		// Parameters.clear runs after finish and drops the shared merchant and user state.
		// super.onBackPressed is not called, so finish is the only exit taken here.
		this.finish();
		Parameters.clear();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing on every resume picks up any change made to Parameters while another screen
		// was in front.
		dealMerchState();
	}

	/**
	 * 切换到交易主界面
	 */
	private void switchToTransferAdapter() {
		settingList.setVisibility(View.GONE);
		menuListView.setVisibility(View.VISIBLE);
		findViewById(getId("fenvetix_logo")).setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the logo and merchant info in the layout, so swapping
		// them does not shift the header.
		findViewById(getId("merchant_info")).setVisibility(View.INVISIBLE);
	}

	/**
	 * 切换到设置界面
	 */
	private void switchToSettingAdapter() {
		settingList.setVisibility(View.VISIBLE);
		menuListView.setVisibility(View.GONE);
		findViewById(getId("merchant_info")).setVisibility(View.VISIBLE);
		findViewById(getId("fenvetix_logo")).setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化新的UI
	 */
	private void initNewUI() {

		// Tapping the header goes to showUsrInfo, which picks the opening or account screen by
		// merchant state.
		findViewById(getId("merchant_info")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUsrInfo();
			}
		});

		// These listeners read menuListView, settingList and the adapter only when clicked, so
		// assigning those fields below still comes before any use.
		setBottomMenuClickListener();
		initSettingItemClickListener();
		menuListView = (ListView) findViewById(getId("shoudan_main_new_listview"));
		mainMenuListViewAdapter = new MainMenuListViewAdapter(this);
		menuListView.setAdapter(mainMenuListViewAdapter);

		settingList = (LinearLayout) findViewById(getId("settings"));

		// The starting highlight on mobile_shoukuan matches the adapter's default index 0.
		findViewById(getId("mobile_shoukuan")).setBackgroundColor(getResources().getColor(getColor("fenvetix_gray_main1")));
		findViewById(getId("mobile_bank")).setBackgroundColor(getResources().getColor(getColor("fenvetix_transparence")));
		findViewById(getId("set_manage")).setBackgroundColor(getResources().getColor(getColor("fenvetix_transparence")));
	}

	/**
	 * 设置底部菜单按钮单击事件
	 */
	private void setBottomMenuClickListener() {
		//设置管理
		findViewById(getId("set_manage")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each bottom button highlights itself with fenvetix_gray_main1 and clears the
				// other two to transparent, so only one stays highlighted.
				switchToSettingAdapter();

				((ImageView) v).setImageDrawable(getResources().getDrawable(getDrawable("fenvetix_set_manage_nor")));
				v.setBackgroundColor(getResources().getColor(getColor("fenvetix_gray_main1")));

				findViewById(getId("mobile_shoukuan")).setBackgroundColor(getResources().getColor(android.R.color.transparent));
				findViewById(getId("mobile_bank")).setBackgroundColor(getResources().getColor(android.R.color.transparent));
			}
		});

		//移动银行
		findViewById(getId("mobile_bank")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				switchToTransferAdapter();

				// Index 1 selects the second page of the adapter table. notifyDataSetChanged
				// redraws the rows, and rebuilds the table first when ifReloadType2 is set.
				mainMenuListViewAdapter.setIndex(1);
				mainMenuListViewAdapter.notifyDataSetChanged();

				((ImageView) v).setImageDrawable(getResources().getDrawable(getDrawable("fenvetix_mobbank_nor")));
				v.setBackgroundColor(getResources().getColor(getColor("fenvetix_gray_main1")));

				findViewById(getId("mobile_shoukuan")).setBackgroundColor(getResources().getColor(android.R.color.transparent));
				findViewById(getId("set_manage")).setBackgroundColor(getResources().getColor(android.R.color.transparent));

			}
		});

		//移动收款
		findViewById(getId("mobile_shoukuan")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				switchToTransferAdapter();

				// Index 0 returns to the three collection rows.
				mainMenuListViewAdapter.setIndex(0);
				mainMenuListViewAdapter.notifyDataSetChanged();

				((ImageView) v).setImageDrawable(getResources().getDrawable(getDrawable("fenvetix_mobcoll_nor")));
				v.setBackgroundColor(getResources().getColor(getColor("fenvetix_gray_main1")));

				findViewById(getId("mobile_bank")).setBackgroundColor(getResources().getColor(android.R.color.transparent));
				findViewById(getId("set_manage")).setBackgroundColor(getResources().getColor(android.R.color.transparent));

			}
		});
	}

	private void onListViewClick(String tradeType) {
		// Routing uses the visible label stored as the row tag, so a label renamed in
		// initAdapterData must be renamed here too, or its tap matches no branch.
		if (mainMenuListViewAdapter.getIndex() == 0) { //移动收款

			if (tradeType.equals("收款")) {
				// Collection and revocation are refused for FREEZE and NOT_OPEN; noAccessToDoTrans
				// then shows the freeze message or the opening dialog.
				if (Parameters.merchantState == FREEZE || (Parameters.merchantState == NOT_OPEN)) {
					noAccessToDoTrans();
				} else {
					forwardActivity(FenvetixAmoutInputActivity.class, new CollectionTransInfo());
				}
			} else if (tradeType.equals("撤销交易")) {
				if (Parameters.merchantState == FREEZE || (Parameters.merchantState == NOT_OPEN)) {
					noAccessToDoTrans();
				} else {
					forwardActivity(RevocationConfirmActivity.class, new RevocationInfo());
				}
			} else if (tradeType.equals("交易查询")) {
				// The query is allowed in every merchant state. It uses startActivity(Class), so
				// it receives Modify_accountInfo instead of trans_info.
				startActivity(RecordsQuerySelectionActivity.class);
			}

		} else { //移动银行

			// Bank page entries launch without any merchant state check.
			if (tradeType.equals("信用卡还款")) {

				forwardActivity(CreditCardPaymentMainActivity.class, new CreditCardPaymentInfo());
			} else if (tradeType.equals("转账汇款")) {

				forwardActivity(RemittanceOrderInputActivity.class, new CreditCardPaymentInfo());
			} else if (tradeType.equals("手机充值")) {

				forwardActivity(FenvetixRechargeOrderInputActivity.class, new MobileRechargeInfo());
			} else if (tradeType.equals("余额查询")) {

			} else if (tradeType.contains("特约商户缴费")) {
				/*特约商户缴费*/
				queryWallet(false);

			} else if (tradeType.equals("社区商城")) {
				/*社区商城*/
			}
		}
	}

	protected void forwardActivity(Class forwardClass, PaymentForCallTransInfo transInfo) {
		// The launching intent is copied here too, so the caller's extras travel with trans_info
		// to the target screen.
		Intent targetIntent = new Intent(getIntent());
		targetIntent.setClass(this, forwardClass);
		// Each caller passes a freshly built info object, so no trade data carries over from one
		// launch to the next.
		targetIntent.putExtra("trans_info", transInfo);
		startActivity(targetIntent);
	}

	private void queryWallet(boolean canOpen) {
		// With canOpen true, NOT_OPEN merchants see the opening dialog and stop here. With false,
		// as passed from the menu, the wallet check runs in any state.
		if(canOpen){
			if(Parameters.merchantState == NOT_OPEN){
				showNotOpenDialog();
				return;
			}
		}
		/*钱包是否存在*/
		if (!TerminalKey.hasKey(Parameters.user.walletTerminalNO))
		{
			// The worker thread starts only when TerminalKey reports no key for the user's wallet
			// terminal number.
			MutexThreadManager.runThread("query wallet", new Runnable() {
				@Override
				public void run() {
					try {
						showProgressDialog(null);
						new StringBuilder();
					} catch (Exception e) {
                        if(Parameters.debug){
                            Log.d("queryWallet", "error", e);
                        }
						// The toast is posted to defaultHandler because this catch block runs on
						// the worker thread.
						defaultHandler.post(new Runnable() {
							@Override
							public void run() {
								Util.toastCenter("当前网络不可用");
							}
						});
					}finally{
						hideProgressDialog();
					}
				}
			});
		}
	}

	/**
	 * 初始化设置按钮点击事件
	 */
	private void initSettingItemClickListener() {
		// device_management, id_weibo and id_about_us all go through startActivity(Class), so they
		// receive the launching intent's extras plus Modify_accountInfo.
		findViewById(getId("device_management")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(BindingInfoActivity.class);
					}
				});

		findViewById(getId("id_help")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent itent = new Intent();
						itent.putExtra("protocalKey", ProtocalActivity.EProtocalType.NIGHT_HELP);
						// The help screen is opened with a fresh intent that carries no extras.
						Intent targetIntent = new Intent(MainEntranceActivity.this, ProtocalMenuActivity.class);
						startActivity(targetIntent);
					}
				});

		findViewById(getId("id_weibo")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(FollowActivity.class);
					}
				});

		findViewById(getId("id_update")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						checkAppUpdate();
					}
				});

		findViewById(getId("id_about_us")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(AccountAboutFenvetixActivity.class);
					}
				});
	}

	/**
	 * A new intent is used here, so protocalKey is the only extra and none of the launching
	 * intent's extras are passed on.
	 */
	protected void showProtocalActivity(ProtocalActivity.EProtocalType protocalType) {
		Intent targetIntent = new Intent();
		targetIntent.setClass(this, ProtocalActivity.class);
		targetIntent.putExtra("protocalKey", protocalType);
		startActivity(targetIntent);
	}
	
	/**
	 * 展示用户信息
	 */
	private void showUsrInfo() {
        // NOT_OPEN merchants go to the opening screen with Modify_accountInfo set; all other
        // states open the account info screen.
        if (Parameters.merchantState == NOT_OPEN) { //未开通
            startActivity(CorrectMerchantInfoActivity.class);
        } else {
            // As in the not-open dialog, the launching intent itself is retargeted, so its extras
            // reach AccountInfoActivity unchanged.
            Intent accountInfoIntent = getIntent();
            accountInfoIntent.setClass(MainEntranceActivity.this, AccountInfoActivity.class);
            startActivity(accountInfoIntent);
        }
	}
	
	/**
	 * 检查APP升级
	 */
	private void checkAppUpdate() {

		// The update check runs off the main thread. Dialogs and navigation are driven through
		// mHandler: 0 shows the loading dialog, 3 reports the version is current, 1 hides the
		// dialog after an exception or a failed return code.
		MutexThreadManager.runThread("checkAppUpdate", new Runnable() {
			@Override
			public void run() {
				try {
                    mHandler.sendEmptyMessage(0);
					// retData is treated as a JSONArray only when retCode equals "0000". A
					// non-array retData throws ClassCastException, and the catch block then hides
					// the dialog.
					ResultForService rfs = CommonServiceManager.getInstance().checkAppUpdate("skbhysdk_07");
					
					if (rfs.retCode.equals("0000")) {
						JSONArray jsonArray = (JSONArray) rfs.retData;
						//已经是最新版本
						if(jsonArray.length() == 0) {
                            mHandler.sendEmptyMessage(3);
						}else {
							// Each array element is handed to startUpdate, which posts its own
							// MESSAGE_WHAT_SHOW_UPDATE_DIALOG; that message both hides the loading
							// dialog and opens UpdateActivity.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
									startUpdate(jsonObject);
							}
						}
					} else {
                        mHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
                    mHandler.sendEmptyMessage(1);
					Util.debug(e);
				}
			}
		});
	}
	
	private void logout() {
	}
	
	/**
	 * 开始app升级
	 */
	protected void startUpdate(JSONObject jsonObject) {
		// This runs on the update thread, so it only builds the Intent and posts it, leaving
		// mHandler to start UpdateActivity on the main thread. Missing string fields default to
		// empty. mustup is true only for the exact string "1": "1" gives true, while "0", "2" or
		// an absent key give false.
		Intent targetIntent = new Intent(this, UpdateActivity.class);
		targetIntent.putExtra("descTitle", jsonObject.optString("descTitle", ""));
		targetIntent.putExtra("clientDesc", jsonObject.optString("clientDesc", ""));
		targetIntent.putExtra("clientUrl", jsonObject.optString("clientUrl", ""));
		targetIntent.putExtra("mustup", jsonObject.optString("mustup", "0").equals("1"));

		Message msg = new Message();
		msg.what = MESSAGE_WHAT_SHOW_UPDATE_DIALOG;
		msg.obj = targetIntent;
		mHandler.sendMessage(msg);
	}

	/**
	 * Holds both menu pages in items and shows the page chosen by index. getCount and getView both
	 * read items[index], so index must be 0 or 1.
	 */
	class MainMenuListViewAdapter extends BaseAdapter{
		Context context;
		int index = 0; //	显示的是第一个 ListView
		MainMenuItem[][] items = new MainMenuItem[2][];

		public MainMenuListViewAdapter(Context context) {
			this.context = context;
			initAdapterData();
		}

		private void initAdapterData() {

		   /*交易说明*/
			String[] trans = {"一个工作日后到账", "当日的收款交易可撤销", "交易记录，一目了然"};
			String[][] transInfo = {{"收款", "撤销交易", "交易查询"}, trans};
			/*交易的图标*/
			Drawable[] transInfoDrawable = new Drawable[trans.length];
			transInfoDrawable[0] = context.getResources().getDrawable(getDrawable("fenvetix_selector_main_shoukuan"));
			transInfoDrawable[1] = context.getResources().getDrawable(getDrawable("fenvetix_selector_main_revoke"));
			transInfoDrawable[2] = context.getResources().getDrawable(getDrawable("fenvetix_selector_main_trade_query"));
			/*交易列表项*/
			items[0] = new MainMenuItem[transInfoDrawable.length];
			// The label, detail and icon arrays are parallel: entry i of each forms row i, so all
			// three must keep the same length or this loop throws.
			for(int i=0; i<transInfoDrawable.length; i++ ){
				MainMenuItem item = new MainMenuItem(transInfo[0][i], transInfo[1][i], transInfoDrawable[i]);
				items[0][i] = item;
			}

             /*02 项*/
			String[] bankType2 = {"信用卡还款", "转账汇款", "手机充值", "余额查询"};
			String[][] bankTypeList2 = {bankType2,
					 {"24小时跨行异地信用卡还款", "跨行转账汇款手续费低到账快", "支持全国移动联通电信话费充值，便捷，优惠，安全","自助查询所有银联借记卡余额"}};
		   /*02项的图标*/
			Drawable[] drawables2 = {context.getResources().getDrawable(getDrawable("fenvetix_selector_main_credit")),
									context.getResources().getDrawable(getDrawable("fenvetix_selector_main_trans")),
									context.getResources().getDrawable(getDrawable("fenvetix_selector_main_mobile")),
		   							context.getResources().getDrawable(getDrawable("fenvetix_selector_main_balance_query"))};

			items[1] = new MainMenuItem[drawables2.length];
			// The bank page follows the same parallel-array rule, with four rows.
			for(int i=0; i<drawables2.length; i++ ){
				MainMenuItem item = new MainMenuItem(bankTypeList2[0][i], bankTypeList2[1][i], drawables2[i]);
				items[1][i] = item;
			}

		}
		
		@Override
		public int getCount() {
			// Page 0 gives 3 rows and page 1 gives 4, as built by initAdapterData.
			return items[index].length;
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from items in getView, so getItem and getItemId carry no
			// data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, and every text, icon and the tag are rewritten each
			// time, so a reused view never keeps the previous row's label.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(getLayout("lakaka_listview_item_main_menu"), null);
			}
			MainMenuItem item = items[index][position];
			((TextView)convertView.findViewById(getId("shoudan_main_menu_listview_item_trade_type"))).setText(item.getTradeType());
			((TextView)convertView.findViewById(getId("shoudan_main_menu_listview_item_trade_type_detail"))).setText(item.getTradeDetail());
			((ImageButton)convertView.findViewById(getId("shoudan_main_menu_listview_item_icon"))).setBackgroundDrawable(item.getIcon());
			// The tag is the label string that the touch listener passes to onListViewClick.
			convertView.setTag(item.getTradeType());
			
			// All rows share one touch listener, which finds its own child views through the row
			// passed to it.
			convertView.setOnTouchListener(myListViewOnTouchListener);
			
			return convertView;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
		
		@Override
		public void notifyDataSetChanged() {

			// Rebuilding inside this override means every page switch can reload the table when
			// the static flag has been set elsewhere.
			if (ifReloadType2) {
				ifReloadType2 = false;
				initAdapterData();
			}

			super.notifyDataSetChanged();
		}
	}

	
	/**
	 * 设置 ListView 的触键事件监听器
	 */
	View.OnTouchListener myListViewOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes every event, so the ListView's own item click never fires
			// and all routing depends on ACTION_UP here.
			ImageButton imageButton = (ImageButton) v.findViewById(getId("shoudan_main_menu_listview_item_icon"));

			TextView tradeTypeText = (TextView) v.findViewById(getId("shoudan_main_menu_listview_item_trade_type"));
			TextView detailText = (TextView) v.findViewById(getId("shoudan_main_menu_listview_item_trade_type_detail"));

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					imageButton.setPressed(true);

					tradeTypeText.setTextColor(getResources().getColor(getColor("fenvetix_blue_main_color")));
					detailText.setTextColor(getResources().getColor(getColor("fenvetix_blue_main_color")));
					break;

				case MotionEvent.ACTION_MOVE:
					break;

				// ACTION_UP dispatches from the row's tag without checking the pointer position.
				// ACTION_CANCEL, sent when the list takes over for a scroll, only resets the
				// colours and dispatches nothing.
				case MotionEvent.ACTION_UP:

					tradeTypeText.setTextColor(Color.BLACK);
					detailText.setTextColor(Color.BLACK);

					onListViewClick((String) v.getTag());

					imageButton.setPressed(false);
					break;
				case MotionEvent.ACTION_CANCEL:

					tradeTypeText.setTextColor(Color.BLACK);
					detailText.setTextColor(Color.BLACK);

					imageButton.setPressed(false);
					break;
				default:
					break;
			}

			return true;
		}
	};
	/**
	 * Plain holder for one row's label, detail text and icon; the label doubles as the routing key
	 * in onListViewClick.
	 */
	class MainMenuItem {
		String tradeType;
		String tradeDetail;
		Drawable icon;
		public MainMenuItem(String tradeType, String tradeDetail, Drawable icon) {
			this.tradeType = tradeType;
			this.tradeDetail = tradeDetail;
			this.icon = icon;
		}
		public String getTradeType() {
			return tradeType;
		}
		public void setTradeType(String tradeType) {
			this.tradeType = tradeType;
		}
		public String getTradeDetail() {
			return tradeDetail;
		}
		public void setTradeDetail(String tradeDetail) {
			this.tradeDetail = tradeDetail;
		}
		public Drawable getIcon() {
			return icon;
		}
		public void setIcon(Drawable icon) {
			this.icon = icon;
		}
	}
}
