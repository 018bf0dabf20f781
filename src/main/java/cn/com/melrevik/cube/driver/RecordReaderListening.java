package cn.com.melrevik.cube.driver;

import cn.com.melrevik.cube.util.os.CubeDriverJni;

/**
 * 录音数据监听类
 *
 */
public class RecordReaderListening implements Runnable{

	private boolean isRun = true;
	private boolean isPushData = false;
	/**
	 * 录音数据监听构造函数
	 */
	public RecordReaderListening()
	{
	}
	
	public synchronized boolean isPushData() {
		return isPushData;
	}

	public synchronized void setPushData(boolean isPushData) {
		this.isPushData = isPushData;
	}

	@Override
	public void run() 
	{
		// Each pass sets isPushData and waits up to 3 s. Unless stop or setPushData(false) clears
		// the flag meanwhile, three fixed samples are then pushed to the driver. wait releases the
		// lock, so setPushData can run during it.
		while(isRun){
			try {
				synchronized(this) {  //阻塞
					isPushData = true;
					this.wait(3000);
				}			
		    } catch (InterruptedException e)
		    {
		    	e.printStackTrace();
		    }		
			if(isPushData == true){
				CubeDriverJni.getDriver().pushData(new short[]{0x5BA0, 0x5BA0, 0x5BA0});		
			}
		}
	}
	
	/**
	 * 停止
	 */
	public void stop() {
		synchronized(this) {
			// The flag is cleared before notify, so the woken loop does not push once more.
			this.isPushData = false;
			this.notify();
			this.isRun = false;
		}
	}
}
