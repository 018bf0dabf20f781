/*
 * Exercises the native cube driver: test prints a fixed 16-byte command, passes it to execute with
 * this object as the sender, and prints the returned bytes. As the sender, sendData forwards each
 * sample block to the driver's pushData, logs the count and returns 0 or -1. The driver comes from
 * getDriver when the object is built and is null if the native library failed to load.
 */
package cn.com.melrevik.cube.util.os;

import cn.com.melrevik.cube.util.IDataSender;

public class CubeDriverJniTester implements IDataSender{
	
	public final byte[] cmdData = new byte[]{48,49,50,51,52,53,54,55,56,57,65,66,67,68,69,70};
	
	CubeDriverJni cubeJni = CubeDriverJni.getDriver();
	
	public int sendData(short[] buf){
		System.out.println(">>>>>>>\tsend data : " + buf.length);		
		int num = cubeJni.pushData(buf);
		if(num < 0){
			System.out.println(">>>>>>>\tpushData() failed : " + num);
		}else{
			System.out.println(">>>>>>>\tpush data : " + num);
		}
		// Reports 0 on success and -1 when pushData failed.
		return num < 0 ? -1 : 0;
	}
	public void test(){
		if(cubeJni == null){
			System.err.println(">>>>>>>\tCube-JNI Invalid!");
			return;
		}
		System.out.print(">>>>>>>\tcommand data [ " + cmdData.length + " ] : ");
		for(int i = 0; i < cmdData.length;i++){
			System.out.print(cmdData[i] + " ");
		}
		System.out.println("");
		byte[] result = cubeJni.execute(this, cmdData);
		
		System.out.print(">>>>>>>\tresult data [ " + result.length + " ] : ");
		for(int i = 0; i < result.length;i++){
			System.out.print(result[i] + " ");
		}
		System.out.println("");
	}
}
