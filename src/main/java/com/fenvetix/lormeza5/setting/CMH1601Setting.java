/*
 * Extends the base directly rather than the IO setting. It returns a version-1 instruct, its own
 * encoder and decoder, the same play thread and communication type 144, an invalid-cycle limit of
 * 18 and a bit-stream minimum of 45.
 */
package com.fenvetix.lormeza5.setting;

import com.fenvetix.lormeza5.IInstruct;
import com.fenvetix.lormeza5.decode.Decode;
import com.fenvetix.lormeza5.decode.MH1601Decode;
import com.fenvetix.lormeza5.encode.Encode;
import com.fenvetix.lormeza5.encode.MH1601Encode;
import com.fenvetix.lormeza5.thread.MH1601PlayThread;
import com.fenvetix.lormeza5.thread.PlayThread;

public class CMH1601Setting extends CSetting {

	@Override
	protected IInstruct selectInstruct(byte communicationType) {
		return selectInstruct(communicationType,INSTRUCT_VER_01);
	}

	@Override
	public IInstruct getInstruct() {
		// Calls the two-argument overload directly, so the version stays 1 even if a subclass
		// overrides only the one-argument overload.
		return selectInstruct((byte)getCommunicationType(),INSTRUCT_VER_01);
	}

	@Override
	public Decode getDecode() {
		return new MH1601Decode();
	}

	@Override
	public Encode getEncode() {
		return new MH1601Encode();
	}

	@Override
	public PlayThread getPlayThread() {
		return new MH1601PlayThread(this);
	}

	@Override
    public int getCommunicationType()
    {
	    return 144;
    }

	@Override
	public int getPlayBufRate() {
		// Returns the same value the base uses.
		return 2;
	}

	@Override
	public int getUInvalidCycleCountMax() {
		return 18;
	}

	@Override
	public int getURefCycleD() {
		return 2;
	}

	@Override
	public int getURefCycleM() {
		return 1;
	}

	@Override
	public int getUThrshOffVal() {
		return 2000;
	}

	@Override
	public int getUValidBitStreamMin() {
		return 45;
	}
}
