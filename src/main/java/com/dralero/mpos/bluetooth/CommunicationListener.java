package com.dralero.mpos.bluetooth;

import com.dralero.mpos.model.CommandReturn;

/**
 * Callbacks for card reader events. An implementer must provide every method, including both
 * overloads of onGetCardNoExpiryDate.
 */
public interface CommunicationListener {

    /**
	 * Callback whenever required key is not found  在必须要的key不存在的时候，调用
	 * @param iKeyType The key type of the required key
	 */
	public void onDidUpdateKey(int iKeyType);

	/**
	 * Callback whenever a timeout occurs  在超时的时候调用
	 * @param iCommandId command Id of command which is currently being executed
	 */
	public void onTimeout(int iCommandId);

	/**
	 * Callback whenever an error occurs  在出错的时候调用
	 * @param type error type
	 * @param message error message
	 */
	public void OnError(int type,String message);

	/**
	 * Callback whenver user needs to hit <ENTER> key in order to continue 当用户要进入下一个页面前，调用
	 * @param type type of action user has to enter key for
	 */
	public void onPinEnterDetected(int type);

	/**
	 * Callback whenever card detection timeout occurs 当卡信号检测到失败的时候，调用
	 */
	public void onCancleStatEmvSwiper();

	/**
	 * Callback whenever a problem with card has to be solved 当卡需要被重试的时候，调用
	 */
	public void onAgainSwiper();

	/**
	 * Callback whenever a reader is waiting for card 当要读取卡的时候，调用
	 */
	public void onWaitingcard();

	/**
	 * Callback whenever a ic card is inserted 当IC卡插入的时候调用
	 */
	public void onIcinsert();

	/**
	 * Callback whenever a nfc card is present 当存在nfc的时候，调用
	 */
	public void onNFCinsert();

	/**
	 * Callback whenever a card is read 当卡被读取的时候，调用
	 * @param lastResponse {@link CommandReturn}
	 */
	public void onReadCard(CommandReturn lastResponse);

	/**
	 * Callback whenever a pin is finished processing 当pin完成加密的时候，调用
	 */
	public void onICAfterInputPin();

	/**
	 * Callback once connection operation is successful  当链接成功的时候，调用
	 */
	public void onConnectSuccess();

	/**
	 * Callback once connection operation failes 当链接失败,或者掉线的时候，调用
	 * @param type	type of error happened
	 */
	public void onConnectErr(String type);

	/**
	 * Callback with the ksn 获取到ksn的时候，调用
	 * @param ksn ksn material
	 */
	public void onGetKsn(String ksn);

	/**
	 * 获取mkey kcv
	 */
	public void isSetMkey(int judge);

	/**
	 * Callback once card number and expiry date can be retrieved from card reader
	 * 当从读卡器中获取到卡号和过期时间的时候，调用
	 * @param cardNo card number
	 * @param date expiry date
	 * @param serviceCode service code
	 */
	public void onGetCardNoExpiryDate(String cardNo, String date,String serviceCode);

	/**
	 * Overload without the service code; both are abstract, so each must be implemented, even if
	 * one is empty.
	 */
	void onGetCardNoExpiryDate(String cardNo, String date);

	/**
     * 获取二维码结果
	 */
	void qrCodeResult(int status, String devID);

	/**
	 * Callback when card reading is cancelled on the reader
	 */
	void onCancelSwipeCard(int code);

	/**
	 * Callback when the card could not be read, with the reader's code and its message
	 */
	void onCardCheckErr(int code, String message);

	/**
	 * Callback with the card number and expiry date of a contactless card
	 */
	void onGetCardNoAndValidity(String cardNo, String date);

	/**
	 * Callback when the IC card transaction is aborted
	 */
	void onPbocAbort(int code);

	/**
	 * Callback when the card was not read and has to be presented again
	 */
	void onSqbtnResetClick(int code);
}
