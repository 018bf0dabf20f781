/*
 * Shows an update prompt built from intent extras and drives an APK download through
 * DownloadAppService. onCreate reads the title, description, download address and the mustup flag,
 * then shows the dialog from createUnpdateAppDialog. Pressing update opens a progress dialog,
 * registers AppStatusChangedReceiver and starts the service with the address. The receiver moves
 * the progress bar, records the finished file path and reacts to cancel or lost network. In a
 * forced update the prompt stays open, so a second press installs the saved file; onDestroy
 * unregisters the receiver and dismisses both dialogs.
 */
package com.fenvetix.cashier.ui.phone.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.common.service.DownloadAppService;
import com.fenvetix.cashier.ui.core.FenvetixPayment;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.ui.custom.DialogCreator;
import com.fenvetix.cashier.ui.phone.entrance.MainEntranceActivity;
import com.fenvetix.cashier.util.Util;

import java.io.File;
import java.lang.reflect.Field;

/**
 * 处理下载更新界面逻辑：显示更新信息，开始进入后台下载
 */
public class UpdateActivity extends Activity{

	/**
	 * Extra keys that a caller must use when it starts this activity with update details.
	 */
	private static final String UPDATE_DESCTITLE="descTitle";
	private static final String UPDATE_CLIENTDESC="clientDesc";
	private static final String UPDATE_CLIENTURL="clientUrl";
	
	//是否必须更新
	private static final String UPDATE_MUSTUP="mustup";
	
    private String clientUrl = null;
    private boolean mustup = false;
    private CustomDialog dialog;
    /**
     * Stays empty until the completion broadcast supplies the path; the forced-update button
     * checks it to choose between downloading and installing.
     */
    private String filepath = "";
    
    private AppStatusChangedReceiver appStatusChangedReceiver;
    private ProgressDialog progressDialog;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// 从intent中取出更新信息
		String descTitle = intent.getStringExtra(UPDATE_DESCTITLE);
		String clientDesc = intent.getStringExtra(UPDATE_CLIENTDESC);
		clientUrl = intent.getStringExtra(UPDATE_CLIENTURL);
		mustup = intent.getBooleanExtra(UPDATE_MUSTUP, false);
		
		// Kept in a field so that onDestroy and the lost-network handler can cancel it.
		dialog = createUnpdateAppDialog(descTitle, clientDesc, clientUrl, mustup);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * 根据是否必须更新版本标志判断创建带有取消按钮的更新还是不带有取消按钮的更新
	 * 
	 * @param title
	 *            更新标题
	 * @param descrip
	 *            更新内容
	 * @param url
	 *            下载地址
	 * @param updateFlag
	 *            更新标识
	 * @return 更新对话框
	 */
	public CustomDialog createUnpdateAppDialog(String title, String descrip,final String url, final boolean updateFlag) {
		
		// Attached only when updateFlag is false (see below). A forced flag calls exitSDK on the
		// payment singleton; otherwise the prompt and this activity are closed.
		DialogInterface.OnClickListener cancelBtnlistener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (updateFlag) {
					FenvetixPayment.getInstance().exitSDK();
				} else {
					dialog.cancel();
					finish();
				}
			}
		};
		
		DialogInterface.OnClickListener updateBtnlistener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
						
				if (updateFlag) {
					// 通过反射让对话框在点击按钮后不关闭
					try {
						// The field is looked up on the superclass of the dialog's runtime class;
						// if the lookup or write fails, the exception is only passed to Util.debug
						// and the dialog closes as usual.
						Class<?> superclass = dialog.getClass().getSuperclass();
						Field field = superclass.getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, false);
					} catch (Exception e) {
						Util.debug(e);
					}	
					
					// In a forced update the first press downloads; after the completion broadcast
					// fills filepath, the next press installs. An optional update always
					// downloads, and the receiver then finishes the activity.
					if(filepath.equals("")) {
						startDownload();
					}else {
						instanllApk(new File(filepath), UpdateActivity.this);
					}
				}else {
					startDownload();
				}					
			}
		};
		// context is a field that holds this activity.
		CustomDialog updateDialog = new CustomDialog(context);
		updateDialog.setPositiveButton("更新", updateBtnlistener);
		
		String negativeBtnText = "取消";
		if (mustup) {
			negativeBtnText = "关闭应用";
		}
		
		if (!updateFlag){//非强制更新
			updateDialog.setNegativeButton(negativeBtnText,cancelBtnlistener);
			// In an optional update the back key closes both the prompt and the activity;
			// returning false lets the event continue to the dialog.
			updateDialog.setKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						dialog.cancel();
						finish();
					}
					return false;
				}
			});
		}
		
		updateDialog.setTitle(title);
		updateDialog.setMessage(descrip);
		updateDialog.setCanceledOnTouchOutside(true);
		
		if(updateFlag){//强制更新
			updateDialog.setCanable(false);
		}
		
		return updateDialog;
	}
	
	/**
	 * The progress dialog is created first so that receiver callbacks find progressDialog set. The
	 * receiver is built only once, and its constructor registers it, so repeated presses do not
	 * register it twice.
	 */
	private void startDownload(){
		createDownloadDialog();
		if (appStatusChangedReceiver == null) {
			appStatusChangedReceiver = new AppStatusChangedReceiver(this);
		}
		startDownloadService();
	}
	
	/**
	 * 下载失败提示框的确认按钮监听
	 */
	private DialogInterface.OnClickListener connectExcptionOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// In a forced update the caller gets result code 1988 with an intent carrying "close"
			// set to true and CLEAR_TOP plus NO_HISTORY flags; in either case the activity then
			// finishes.
			if (mustup) {	
				Intent i=new Intent(UpdateActivity.this,MainEntranceActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);		
				i.putExtra("close", true);
				UpdateActivity.this.setResult(1988,i); 				
				if (dialog != null) {
					dialog.cancel();
				}					
			} 
			finish();		
		}		
	};
	
	private void startDownloadService(){
		// The service receives the address under "downloadUrl" and reports back through the
		// broadcasts the receiver listens for.
		Intent intent = new Intent(this,DownloadAppService.class);
		intent.putExtra("downloadUrl", clientUrl);
		startService(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only if a download was started, so unregistering is guarded to avoid
		// removing a registration that never happened.
		if (appStatusChangedReceiver != null) {
			appStatusChangedReceiver.unregisterReceiver();
		}	
		if(progressDialog != null) {
			progressDialog.cancel();
		}
		if(dialog != null) {
			dialog.cancel();
		}
	}
	
	private void createDownloadDialog(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("下载");
		progressDialog.setMessage("开始下载");
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	
	private Context context = this;
	/**
	 * ACTION_VIEW with the package-archive MIME type on a file Uri hands the APK to the system
	 * installer; NEW_TASK is set because the passed context need not be an activity.
	 */
	private void instanllApk(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Constructing one registers it with the given context, so every instance must be paired with
	 * unregisterReceiver, which onDestroy does.
	 */
	public class AppStatusChangedReceiver extends BroadcastReceiver {

		private Context context = null;

		public AppStatusChangedReceiver(Context context) {
			this.context = context;
			this.registerReceiver();
		}

		/**
		 * 注册广播接收器
		 */
		public void registerReceiver() {
			if (this.context != null) {
				IntentFilter filter = new IntentFilter();

				filter.addAction(Parameters.DOWNLOAD_SERVICE_DOWNLOAD_START_ACTION);
				filter.addAction(Parameters.DOWNLOAD_SERVICE_DOWNLOAD_PROGRESS_ACTION);
				filter.addAction(Parameters.DOWNLOAD_SERVICE_DOWNLOAD_COMPLETE_ACTION);
				filter.addAction(Parameters.DOWNLOAD_SERVICE_DISCONNECT_NETWORK_ACTION);
				filter.addAction(Parameters.DWONLOAD_SERVICE_DOWNLOAD_CANCEL_ACTION);

				this.context.registerReceiver(this, filter);
			}
		}

		public void unregisterReceiver() {
			if (this.context != null) {
				this.context.unregisterReceiver(this);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The path arrives under the "filepath" extra. An optional update closes the activity
			// here, while a forced one stays so that the next update press installs the file.
			if (Parameters.DOWNLOAD_SERVICE_DOWNLOAD_COMPLETE_ACTION.equals(action)) {   //下载完成
				filepath = intent.getExtras().getString("filepath");
				progressDialog.cancel();
			
				if (!mustup) {//不是必须更新
					UpdateActivity.this.finish();
				}
			} else if (Parameters.DOWNLOAD_SERVICE_DOWNLOAD_START_ACTION.equals(action)) {   //start
				
			}else if (Parameters.DWONLOAD_SERVICE_DOWNLOAD_CANCEL_ACTION.equals(action)) {  //cancel
				progressDialog.cancel();
			} else if (Parameters.DOWNLOAD_SERVICE_DISCONNECT_NETWORK_ACTION.equals(action)) {  //丢失网络连接
				progressDialog.cancel();
				// Both the progress bar and the prompt are closed, and a single-button dialog is
				// shown whose button runs connectExcptionOnClickListener.
				dialog.cancel();
				DialogCreator.createOneConfirmButtonDialog(UpdateActivity.this, "确认", "下载更新文件失败", 
						connectExcptionOnClickListener).show();
			} else if (Parameters.DOWNLOAD_SERVICE_DOWNLOAD_PROGRESS_ACTION.equals(action)) {   //progress
				if(intent != null){
					// Progress comes as a string under "download_precent"; null or the text "null"
					// is ignored. Otherwise it is parsed on the 0–100 scale set in
					// createDownloadDialog, so "42" puts the bar at 42 of 100.
					String precentStr = intent.getExtras().getString("download_precent");
					if(precentStr == null || precentStr.equals("null")) {
						return;
					}
					int precent = Integer.parseInt(precentStr);
					progressDialog.setProgress(precent);
				}
			}
		}
	}
}
