package cn.com.melrevik.cube.driver;

import android.os.Environment;

import cn.com.melrevik.util.FM_Bytes;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * 音频数据处理线程类
 * 将队列中的音频数据写入文件
 * 
 *
 */

public class HandlerThread implements Runnable {
    /**
     * put adds at the head and get takes from the tail, so arrays are written in the order they
     * were queued. get returns null when the queue is empty.
     */
    private Queruy queruy = new Queruy();
    
    private volatile boolean isRecording = true;
    
    public void put(short[] shorts){
    	queruy.put(shorts);
    }
	
    @Override
    public void run() {
		File file = null;
		// 创建文件保存音频录音数据内容
	    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
	    		+System.currentTimeMillis()+"_"
	            + "input" + "_" + "reverseme.pcm");
	    if (file.exists()) {
	    	file.delete();
	    }
		
	    DataOutputStream dos = null;
		try {
			// If the file cannot be opened, the loop still drains the queue but writes nothing.
			dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
	    } catch (FileNotFoundException e) {
	    	e.printStackTrace();
	    }
	   	
    	// Polls without sleeping. Arrays still queued when stop is called are not written.
    	while(isRecording){    
    		short[] data = queruy.get();
    		if(data != null){
    			for(int i=0;i<data.length;i++){
    				//写入文件
    				byte[] bytes = FM_Bytes.intToBytes(data[i], 2, false);
    				if (dos != null){
    					try{    	
    						dos.write(bytes);
    					}catch(IOException e){
    						e.printStackTrace();
    					}
    				}
    			}
    		}
    	}

    	if (dos != null){
    		try{
    		    dos.close();
    		} catch(IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    public void stop(){
        isRecording = false;
    }    
        
                
    /**
     * 保存队列，当从ＡＤ获取数据后，先放入队列
     * 然后将队列中的数据交给处理程序
     *
     */
    private class Queruy{
    	private LinkedList<short[]> linkedList;
    	
    	public Queruy() {
    		linkedList = new LinkedList<short[]>();
    	}
    	
    	public synchronized void put(short[] data) {
    		linkedList.addFirst(data);
    	}
    	
    	public synchronized short[] get() {
    		if (linkedList.isEmpty()) {
    			return null;
    		}	
    		else {
    			return linkedList.removeLast();
    		}
    	}
    }

}
