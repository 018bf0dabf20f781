/*
 * Contract for the frame codec. CMD lists the requests a caller can build (TO values) and the
 * results a parse can report (FROM values), with CMD_MAX used by the implementation for no result.
 * ERROR tells why the last parse failed. Callers build frames with GetCommand or
 * GetCommandWithParam, pass replies to ParseCommand, then read the getters.
 */
package com.fenvetix.lormeza5;

public interface IInstruct {
    public enum CMD {
        CMD_TO_RAND,
        CMD_TO_ID,
        CMD_TO_AUTH,
        CMD_TO_AUTHCLEAN,
        CMD_TO_CARD,
        CMD_TO_DATA,
        CMD_TO_FINISH,

        CMD_TO_PASSTHROUGH,
        CMD_FROM_RAND,
        CMD_FROM_ID,
        CMD_FROM_AUTH,
        CMD_FROM_AUTHCLEAN,
        CMD_FROM_CARD,
        CMD_FROM_DATA,
        CMD_FROM_FINISH,
        CMD_FROM_TIMEOUT,
        CMD_FROM_FINISTH,
        CMD_FROM_ABNORMAL,

		CMD_FROM_PASSTHROUGH,
		CMD_MAX;
	}
	public enum ERROR {
		ERROR_SUCCESS,
		ERROR_CHECK,
		ERROR_CMD,
		ERROR_LEN,
		ERROR_FRAME,
		ERROR_DATA,
		ERROR_UNKNOW,
		ERROR_MAX;
	}
	CMD	ParseCommand(byte[] buffer);
	byte[]	GetCommand(CMD cmd);
	byte[]  GetCommandWithParam(CMD cmd, byte[]param);
	String	GetKsn();
	String	GetFormatID();
	String	GetEncTracks();
    int GetTrack1Length();
    int GetTrack2Length();
    int GetTrack3Length();
	String	GetRandomNumber();
	String	GetMaskedPAN();
	String	GetExpiryDate();
	String	GetCardHolderName();
	ERROR	GetError();	
	
	String	GetRand();
	String	GetAuth();

	byte[]	GetPassthroughData();
}
