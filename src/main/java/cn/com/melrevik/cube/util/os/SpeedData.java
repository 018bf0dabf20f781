/*
 * Holds a private copy of the communication test's int results; the four getters read indexes 0 to
 * 3, so setData must first receive at least four values.
 */
package cn.com.melrevik.cube.util.os;

import android.util.Log;

public class SpeedData {

	private int[] data;
	public int[] getData() {
		return data;
	}
	public void setData(int[] data) {
		if(data != null)
		{
			this.data = new int[data.length];
			for(int i =0; i < data.length; i++)
			{
				this.data[i] = data[i];
			}
		}
		else
		{
			Log.w("cn.com.melrevik.cube.util.os.SpeedData", "setData,data is null"); 
		}
	}
	public int getDownSampleRate()
	{
		return data[0];
	}
	public int getUpSampleRate()
	{
		return data[1];
	}
	public int getDownStreamSpeed()
	{
		return data[2];
	}
	public int getUpStreamSpeed()
	{
		return data[3];
	}
	
}
