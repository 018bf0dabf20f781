/*
 * Stub data handler: recvData pushes a zero-filled 1024-sample block into a non-null buffer, and
 * both methods return 0.
 */
package cn.com.melrevik.cube.util;

public class AudioHandler implements IDataSender{
	
	static final int RECV_DATA_SIZE = 1024; 
	
	public int recvData(IDataBuffer buffer){
		short[] sh = new short[RECV_DATA_SIZE];
		if(buffer != null)
		{
			buffer.pushData(sh);
		}
		return 0;
	}
	public int sendData(short samples[]){

		return 0;
		
	}
}
