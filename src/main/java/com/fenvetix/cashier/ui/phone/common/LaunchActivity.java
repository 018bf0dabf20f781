/*
 * A countdown screen that starts at 3 and finishes itself when it reaches zero. A Timer ticks
 * every second on its own thread and posts each update to the UI thread, which lowers count and
 * shows it.
 */
package com.fenvetix.cashier.ui.phone.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动钟
 */
public class LaunchActivity extends Activity {
		
	private TextView tvTimer;
	private int count = 3;
	
	/**
	 * A TimerTask can be scheduled only once. startTimer runs only from onCreate, so this instance
	 * is used a single time.
	 */
	TimerTask timerTask = new TimerTask() {
		  public void run() {
		        runOnUiThread(new Runnable() {
					public void run() {
						count --;
						tvTimer.setText(count+"");
						if(count <= 0){
							timer.cancel();
							finish();
						}
					}
		        });
		    }
		};

	private Handler handler = new Handler();

	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutIdentifier(this, "fenvetix_activity_launch"));		
		tvTimer = (TextView) findViewById(ResourceUtil.getIdIdentifier(this, "timer_tips"));
		startTimer();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops ticks that would otherwise call finish() or update a destroyed
		// view.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	private void startTimer(){
		timer = new Timer(); 
		// The first tick comes after 1 s and shows "2". The third tick reaches 0, cancels the
		// timer and finishes, about 3 s after start.
		timer.schedule(timerTask, 1000, 1000);  
	}	
	
	private void showExitDialog(){
		final CustomDialog customDialog = new CustomDialog(this);
		customDialog.setMessage("请通过第三方应用来使用收款宝服务");
		customDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				customDialog.dismiss();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						LaunchActivity.this.finish();
					}
				}, 700);
				
			}
		});
		customDialog.show();
	}	
	
}
