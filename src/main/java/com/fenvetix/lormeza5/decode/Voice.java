/*
 * Holds the state shared by the decoders: PCM input with its read cursor and sample count, the
 * demodulated bit buffer with its write cursor and size, and the decoded byte buffer with its
 * size. Decoders read the cursors, advance them and write them back, so one Voice can be fed
 * across several calls. The getters and setters pass the arrays themselves, so decoders fill
 * bit_data and result_data in place.
 */
package com.fenvetix.lormeza5.decode;

/**
 * Voice 封装了pcm数据及其解码数据
 * 
 */
public class Voice {

    /**
     * current state of decoding or encoding
     */
    private int voice_point = 0;
    /**
     * Number of valid samples in voice_data. The demodulators stop at this index, not at the array
     * length.
     */
    private int voice_size = 0;
    private int bit_point = 0;
    private int bit_size = 0;
    private int result_point = 0;
    private int result_size = 0;
    private int sample_point = 0;
    
    /**
     * Neither constructor allocates this, so it must be set before a demodulator reads it.
     */
    private short[] voice_data;
    private byte[] bit_data;
    private byte[] result_data;
    
    /**
     * Default capacities are 102400 demodulated bits and 1024 decoded bytes.
     */
    private final int BUFSIZEOFBIT = 1024 * 100;
    private final int BUFSIZEOFBYTE = 1024;
    
    public Voice(){
    	bit_data = new byte[BUFSIZEOFBIT];
    	result_data = new byte[BUFSIZEOFBYTE];
    }
    
    /**
     * Sizes of zero or less fall back to the defaults.
     */
    public Voice (int bufbit, int buftrack){
    	if (bufbit <= 0)
    		bufbit = BUFSIZEOFBIT;
    	if (buftrack <= 0)
    		buftrack = BUFSIZEOFBYTE;
    	
    	bit_data = new byte[bufbit];
    	result_data = new byte[buftrack];
    }
    
    /**
     * Resets counters only; the arrays and sample_point keep their contents.
     */
    public void clear(){
    	voice_point = 0;
		voice_size = 0;
		bit_point = 0;
		bit_size = 0;
		result_point = 0;
		result_size = 0;
    }
    
	public short[] getVoice_data() {
		return voice_data;
	}
	public void setVoice_data(short[] voice_data) {
		this.voice_data = voice_data;
	}
	public int getVoice_point() {
		return voice_point;
	}
	public void setVoice_point(int voice_point) {
		this.voice_point = voice_point;
	}
	public int getVoice_size() {
		return voice_size;
	}
	public void setVoice_size(int voice_size) {
		this.voice_size = voice_size;
	}
	public byte[] getBit_data() {
		return bit_data;
	}
	public void setBit_data(byte[] bit_data) {
		this.bit_data = bit_data;
	}
	public int getBit_point() {
		return bit_point;
	}
	public void setBit_point(int bit_point) {
		this.bit_point = bit_point;
	}
	public int getBit_size() {
		return bit_size;
	}
	public void setBit_size(int bit_size) {
		this.bit_size = bit_size;
	}
	public byte[] getResult_data() {
		return result_data;
	}
	public void setResult_data(byte[] result_data) {
		this.result_data = result_data;
	}
	public int getResult_point() {
		return result_point;
	}
	public void setResult_point(int result_point) {
		this.result_point = result_point;
	}
	public int getResult_size() {
		return result_size;
	}
	public void setResult_size(int result_size) {
		this.result_size = result_size;
	}
	public int getSample_point() {
		return sample_point;
	}
	public void setSample_point(int sample_point) {
		this.sample_point = sample_point;
	}
    
    

}
