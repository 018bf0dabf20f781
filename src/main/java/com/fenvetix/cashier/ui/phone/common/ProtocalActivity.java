/*
 * Shows one help or agreement page in a WebView, picked by the EProtocalType value passed in the
 * starting intent. showProtocol packs that value into the intent. onCreate sets the layout and
 * then initUI configures the WebView, reads the value back and hands it to fillProtocal, which
 * sets the navigation title and loads the matching page. The navigation back button and the
 * hardware back key apply the same rule: only NIGHT_HELP walks back through the WebView history
 * before closing. For the purchase page, a call button dials the support number cached in
 * Parameters.serverTel, which getPhone fetches on a background thread while the cache is empty.
 */
package com.fenvetix.cashier.ui.phone.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.net.service.ShoudanService;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.util.PhoneUtils;

import java.io.Serializable;

/**
 * 显示协议.
 * 
 */
public class ProtocalActivity extends BaseActivity {
	private WebView webView = null;

	public static final String PROTOCAL_KEY = "protocalKey";

	/**
	 * Starts as NONE and is replaced in initUI with the type from the intent; back() and onKeyDown
	 * read it to decide whether to walk the page history or close at once.
	 */
	private EProtocalType protocalType = EProtocalType.NONE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout("fenvetix_activity_protocal_list"));
		initUI();
	}

	/**
	 * Static entry point: the type travels as a Serializable extra under PROTOCAL_KEY, which
	 * initUI reads back with getSerializableExtra.
	 */
	public static void showProtocol(Context context, EProtocalType type) {
		Intent intent = new Intent(context, ProtocalActivity.class);
		intent.putExtra(PROTOCAL_KEY, type);
		context.startActivity(intent);
	}

	/*
	 * 初始化界面.
	 */
	@Override
	protected void initUI() {
		super.initUI();
		
		// Routing the navigation back button through back() keeps it consistent with the hardware
		// back key in onKeyDown.
		navigationBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		webView = (WebView) findViewById(getId("id_webview"));
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// Loading every clicked link in the same view and returning true keeps navigation inside
		// this WebView, which builds the history that the NIGHT_HELP back handling steps through.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient());

		// Read only after the WebView is configured, because fillProtocal starts loading into
		// webView straight away.
		protocalType = (EProtocalType) getIntent().getSerializableExtra(
				PROTOCAL_KEY);

		fillProtocal(protocalType);
	}

	/*
	 * 填充协议内容.
	 */
	private void fillProtocal(EProtocalType protocal) {
		// Each case sets a title and loads a fixed page; SERVICE_PROTOCAL keeps whatever title the
		// layout provides, and NONE, SCAN_REVOCATION_PROTOCOL and SCAN_COLLECTION_PROTOCOL fall to
		// default, so nothing is loaded for them.
		switch(protocal){
		case SERVICE_PROTOCAL:
			webView.loadUrl("http://download.example/lklmbl/html/lkl_user.html");
			break;
		case WALLET_PROTOCAL:   //钱包协议
			navigationBar.setTitle("钱包协议");
			webView.loadUrl("http://download.example/lklmbl/html/wallet_service.html");
			break;
		case WALLET_DESCRIPTION:   //充值说明
			navigationBar.setTitle("充值说明");
			webView.loadUrl("http://" + getIntent().getStringExtra("url"));
			break;
		case HONG_BAO_USE_PROTOCAL:   //红包说明
			navigationBar.setTitle("红包使用规则");
			webView.loadUrl("http://download.example/lklmbl/html/bonus.html");
			break;
		case MORE_HELP_PAGE:
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/html/skb_help.html");
			break;
		case MOVIE_BUG_TICKET_HELP:
			navigationBar.setTitle("购票帮助");
			webView.loadUrl("http://download.example/lklmbl/html/movie_help.html");
			break;
		case BIG_AMOUNT_REMITP_ROTOCAL:
			navigationBar.setTitle("服务协议");
			webView.loadUrl("http://download.example/lklmbl/html/largetransfers.html");
			break;
		case NOCARD_REPAYMENT_PROTOCAL:
			navigationBar.setTitle("无卡还款服务协议");
			webView.loadUrl("http://download.example/lklmbl/html/no_card_service.html");
			break;
		case ZHUAN_ZHANG_FEE_RULE:
			navigationBar.setTitle("收费规则");
			webView.loadUrl("http://download.example/lklmbl/html/fee_scale.html");
			break;
		case MOBILE_REMITTANCE_MORE_PROTOCAL:   //手机号汇款协议
			navigationBar.setTitle("手机号汇款");
			webView.loadUrl("http://download.example/lklmbl/html/mobile_more.html");
			break;
		case MOBILE_REMITTANCE_PROTOCAL:   //手机号汇款协议
			navigationBar.setTitle("手机号汇款");
			webView.loadUrl("http://download.example/lklmbl/html/mobile_transfer.html");
			break;
		case SHOU_KUAN_BAO_PROTOCAL://收款宝服务协议
			navigationBar.setTitle("示例收款宝服务协议");
			webView.loadUrl("http://download.example/lklmbl/html/skb_service.html");
			break;
		case BUY_FENVETIX_SWIPE://购买手机收款宝
			// The result is set to RESULT_OK as soon as this page opens, whether or not the user
			// calls. getPhone runs here so the number is usually fetched before the button is
			// tapped.
			setResult(RESULT_OK);
			getPhone();
			navigationBar.setTitle("购买示例手机收款宝");
			webView.loadUrl("http://m.example/quote/buy_skb.html"); 
			BtnWithTopLine btnWithTopLine = (BtnWithTopLine) findViewById(getId("buy_fenvetix"));
			btnWithTopLine.setBtnText("拨打电话");
			btnWithTopLine.setVisibility(View.VISIBLE);
			btnWithTopLine.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty serverTel means the number has not been fetched yet or the fetch
					// failed, so the tap shows a toast and starts another fetch; a later tap can
					// then place the call.
					if(!"".equals(Parameters.serverTel)){
						PhoneUtils.getInstance(ProtocalActivity.this).callPhone(ProtocalActivity.this, Parameters.serverTel);	
					} else {
						showToast("获取客服电话失败，请稍后重试");
						getPhone();
					}
				}
			});
			break;
		case SHOUDAN_RATE_PROTOCAL://手刷费率政策
			navigationBar.setTitle("收费规则");
			webView.loadUrl("http://download.example/lklmbl/html/skb_rate.html");
			break;
		case TRANSACTION_RULES://手刷费率政策
			navigationBar.setTitle("收款宝交易规则");
			webView.loadUrl("http://download.example/lklmbl/html/skb_rate.html");
			break;
		case COLLECTION_CANCEL_HELP://帮助
			navigationBar.setTitle("撤销-使用帮助");
			webView.loadUrl("http://download.example/lklmbl/html/skb_abolish_help.html");
			break;
		case ELECTRONIC_SIGNATURE_HELP://帮助
			navigationBar.setTitle("收款-签名说明");
			webView.loadUrl("http://download.example/lklmbl/html/skb_sign_help.html");
			break;
		case CONNECTION_HELP://帮助
			navigationBar.setTitle("连接帮助");
			webView.loadUrl("http://download.example/lklmbl/html/skb_connect.html");
			break;
		case FOLLOW_FENVETIX_HELP://帮助
			navigationBar.setTitle("关注示例帮助");
			webView.loadUrl("http://download.example/lklmbl/html/skb_lklwx.html");
			break;
		case TEYUEJIAOFEI_PRO://特约商户缴费服务协议
			navigationBar.setTitle("特约商户缴费服务协议");
			webView.loadUrl("http://download.example/lklmbl/html/skb_teyuexieyi.html");
			break;
		case HELP_MERCHANT_COLLECTION://收款
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/newhtml/skb_help_shoukuan.html");
			break;
		case HELP_CANCEL_TRANS://撤销
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/newhtml/skb_help_chexiao.html");
			break;
		case HELP_CREDIT_CARD_BACK://信用卡还款
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/newhtml/skb_help_huankuan.html");
			break;
		case HELP_TRANSFER://转账
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/newhtml/skb_help_zhuanzhang.html");
			break;
		case HELP_PRODUCT_ADAPTER://机器适配
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/newhtml/skb_help_shipei.html");
			break;
		case HELP_PRODUCT_CON://产品连接
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/newhtml/skb_help_lianjie.html");
			break;
		case HELP_REGISTER_OPEN://注册开户
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/newhtml/skb_help_zhuce.html");
			break;
		case HELP_ABOUT_SWIP://刷卡相关
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/newhtml/skb_help_shuaka.html");
			break;
		case HELP_TRANS_SAFE://交易安全
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/newhtml/skb_help_anquan.html");
			break;
		case HELP_INFO_SHENHE_UPDATE://信息审核更新
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/newhtml/skb_help_ziliao.html");
			break;
		case HELP_MERCHANT_UP://商户升级
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/newhtml/skb_help_shengji.html");
			break;
		case HELP_PRODUCT_SERVICE://产品售后
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/newhtml/skb_help_shouhou.html");
			break;
		case SETTLEMENT_MERCHANT_CHANGE://结算账户变更
			navigationBar.setTitle("结算账户变更协议");
			webView.loadUrl("http://download.example/lklmbl/newhtml/shengji/zhaohang.html");
			break;
		case NIGHT_HELP:
			navigationBar.setTitle("使用帮助");
			webView.loadUrl("http://download.example/lklmbl/newhtml/skb_help_bak.html");
			break;
		case COOPERATION_AGREEMENT:
			navigationBar.setTitle("合作协议");
			webView.loadUrl("https://files.example/lklmbl/html/skb_service.html");
			break;
			default:
				break;
		}
	}
	
	/**
	 * For NIGHT_HELP, each press goes back one page while the WebView has history and closes the
	 * activity only when none is left; every other type closes immediately.
	 */
	private void back(){
		if(protocalType != EProtocalType.NIGHT_HELP) {
			finish();
		}else {
			if(webView.canGoBack()) {
				webView.goBack();
			}else {
				finish();
			}
		}
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For NIGHT_HELP with history, returning false after goBack skips the super call so the
		// activity stays open; in the other cases finish() is called and the key still reaches
		// super.onKeyDown.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(protocalType != EProtocalType.NIGHT_HELP) {
				finish();
			}else {
				if(webView.canGoBack()) {
					webView.goBack();
					return false;
				}else {
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Each value selects one branch in fillProtocal; being an enum that is Serializable lets it
	 * travel as an intent extra.
	 */
	public static enum EProtocalType implements Serializable {
		NONE, // 空
		SERVICE_PROTOCAL,// 服务协议
		WALLET_PROTOCAL,   //钱包协议
		WALLET_DESCRIPTION,   //钱包充值说明
		MORE_HELP_PAGE, //更多中的使用帮助
		BIG_AMOUNT_REMITP_ROTOCAL, //大额转账服务协议
		MOVIE_BUG_TICKET_HELP,  //电影票购票帮助
		HONG_BAO_USE_PROTOCAL,    //红包使用协议
		ZHUAN_ZHANG_FEE_RULE,   //转账收费规则
		MOBILE_REMITTANCE_MORE_PROTOCAL,     //手机号汇款更多
		MOBILE_REMITTANCE_PROTOCAL,  //手机号汇款
		NOCARD_REPAYMENT_PROTOCAL,   //无卡还款服务协议
		SHOU_KUAN_BAO_PROTOCAL,  //收款宝服务协议
		BUY_FENVETIX_SWIPE, //购买手机收款宝
		SHOUDAN_RATE_PROTOCAL, //手刷费率政策
		TRANSACTION_RULES, //手刷费率政策
		ELECTRONIC_SIGNATURE_HELP,//收款-签名说明
		COLLECTION_CANCEL_HELP,//收款-撤销帮助
		CONNECTION_HELP,//收款-连接帮助
		FOLLOW_FENVETIX_HELP,//关注微信平台帮助
		TEYUEJIAOFEI_PRO,//特约商户缴费服务协议
		HELP_MERCHANT_COLLECTION, //使用帮助-收款
		HELP_CANCEL_TRANS, //使用帮助-撤销
		HELP_CREDIT_CARD_BACK, //使用帮助-信用卡还款
		HELP_TRANSFER, //使用帮助-转账
		HELP_PRODUCT_ADAPTER,  //使用帮助-产品适配
		HELP_PRODUCT_CON, //使用帮助-产品连接
		HELP_REGISTER_OPEN, //使用帮助-注册开户
		HELP_ABOUT_SWIP, //使用帮助-刷卡相关
		HELP_TRANS_SAFE, //使用帮助-交易安全
		HELP_INFO_SHENHE_UPDATE,  //使用帮助-信息审核更新
		HELP_MERCHANT_UP, //使用帮助-商户升级
		HELP_PRODUCT_SERVICE, //使用帮助-产品售后
		SETTLEMENT_MERCHANT_CHANGE, //结算账户变更协议
		NIGHT_HELP,//使用帮助
		SCAN_REVOCATION_PROTOCOL, // 扫码撤销协议
		SCAN_COLLECTION_PROTOCOL, // 扫码收款协议
		COOPERATION_AGREEMENT // 合作协议
	}
	
	/**
	 * Queries only while the cached number is empty. The network call runs on a new thread and
	 * writes straight into the static Parameters.serverTel; on an exception the trace is printed
	 * and the value stays empty, so the next button tap triggers another attempt.
	 */
	private void getPhone() {
		if("".equals(Parameters.serverTel)){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Parameters.serverTel = ShoudanService.getInstance().queryFenvetixService();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}	
	}
}
