/*
 * Runs a request/response protocol over a byte stream whose reads and writes subclasses supply.
 * executeRequest registers a PendingRequest under a serial number, writes a frame of "LK", length,
 * sign, command, serial, body, ETX and an XOR check byte, then blocks until that entry is
 * completed. ReaderThread parses incoming frames, routes responses to the entry with the matching
 * serial and hands notify frames to listeners on their own threads, while TimeoutWatcher completes
 * entries that waited too long. Subclasses call startThreads() once the stream is ready; close(),
 * or the reader ending, wakes all waiters and calls implClose() once.
 */
package com.newland.mtypex.connection;

import com.newland.mtype.DeviceException;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtype.util.SimIdGenerator;
import com.newland.mtypex.protocol.PacketCodec;
import com.newland.mtypex.protocol.Request2;
import com.newland.mtypex.protocol.Response2;
import com.newland.mtypex.protocol.ResultStatus;
import com.newland.mtypex.protocol.header.RequestHeader;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class FramedDeviceConnection extends AbstractDeviceConnection {
	/**
	 * Thrown by the subclass's reads with code -101; ReaderThread treats it as a read timeout and
	 * keeps looping instead of discarding data.
	 */
	public class ConnectionException extends DeviceException {
		private static final long SERIAL_VERSION = 5681193366541171545L;

		public ConnectionException(String message) {
			super(-101, message);
		}

        public ConnectionException(String message, Throwable cause) {
            super(-101, message, cause);
        }
	}

    /**
     * State of one in-flight request: the waiting caller and the reader or watcher thread meet on
     * lock, and done makes completion happen once, so a late frame cannot overwrite the stored
     * response.
     */
    private class PendingRequest {
        private Response2 response;
        private volatile boolean done = false;
        private final Object lock = new Object();
        private int serialId;
        private Request2 request;
        private Long timeoutMillis;
        private Long startTime = System.currentTimeMillis();
        private ResponseCallback callback;

        private PendingRequest(Request2 request, ResponseCallback callback,
                               Long timeoutMillis) {
            this.callback = callback;
            // The low byte of this id is sent as the frame's serial, and the id keys
            // pendingRequests.
            this.serialId = serialIdGenerator.getId(ID_LOCK, 2).intValue();
            this.request = request;
            // Zero or negative falls back to DEFAULT_TIMEOUT_MS; e.g. 0 becomes 120000 ms, while
            // 5000 is kept.
            if (timeoutMillis > 0) {
                this.timeoutMillis = timeoutMillis;
            } else {
                this.timeoutMillis = DEFAULT_TIMEOUT_MS;
            }
        }

        /**
         * Completes the request from a body whose first two bytes are an ASCII decimal status, or
         * with no response when data is null, as the watcher and close do. Returns true when the
         * entry is finished, also when it was already done, so callers can drop it; false only for
         * status 8.
         */
        public boolean handleResponse(byte[] data) {
            synchronized (lock) {
                boolean isFinished = true;
                if (!done) {
	                if (data != null) {
		                byte[] respCmdCodeBytes = new byte[2];
		                byte[] respBody = new byte[data.length - respCmdCodeBytes.length];
		                isFinished = false;
		                System.arraycopy(data, 0, respCmdCodeBytes, 0, respCmdCodeBytes.length);
		                System.arraycopy(data, respCmdCodeBytes.length, respBody, 0, respBody.length);
		                try {
		                    // e.g. bytes '0','7' give "07", Integer.valueOf yields 7 and the
		                    // request fails with a ProcessTimeoutException; non-digit bytes throw
		                    // and land in the outer catch.
		                    String nativeStrCode = new String(respCmdCodeBytes, "iso8859-1"); // codepage
		                    int resultNativeCode = Integer.valueOf(nativeStrCode);
		                    LOGGER.debug("receive resp nativeCode:" + resultNativeCode);
			                // Status 0 is success: the rest of the body goes to the codec and its
			                // result is what the waiter receives.
			                if (resultNativeCode == 0) {
				                LOGGER.debug("start unpack response,content[" + Dump.getHexDump(respBody) + "]");
				                response = unpackResponse(request, respBody);
				                isFinished = true;
			                } else {
				                switch (resultNativeCode) {
					                case 7:
						                Exception invokeException = new ProcessTimeoutException("device invoke timeout!" + resultNativeCode);
						                response = new FailedResult(invokeException);
						                isFinished = true;
						                break;
					                case 8:
						                // 中间结果交给回调,请求仍未结束
						                try {
							                if (callback != null) {
								                callback.onResponse(sendRequest(request, respBody));
							                }
						                } catch (Exception e) {
							                // A callback failure stores a FailedResult but leaves
							                // the request open; the waiter gets it when a final
							                // frame, the watcher or close finishes the entry,
							                // unless a later status-0 frame overwrites it.
							                Exception rt = new DeviceRTException(-105,
								                "serialize response failed![" + Dump.getHexDump(data) + "]", e);
							                response = new FailedResult(rt);
						                }
						                break;
					                default:
						                Exception unknowException = new DeviceInvokeException(nativeStrCode,
							                "device invoke failed!" + resultNativeCode);
						                response = new FailedResult(unknowException);
						                isFinished = true;
						                break;
				                }
			                }
		                } catch (Exception e) {
			                // Any decode failure, an unparsable status included, still finishes
			                // the request so the waiter is woken.
			                Exception rt = new DeviceRTException(-105,
				                "serialize response failed![" + Dump.getHexDump(data) + "]", e);
			                response = new FailedResult(rt);
			                isFinished = true;
		                }
	                }

                    // Notify and done happen under the same lock awaitResponse holds while
                    // checking done, so a reply arriving before the caller starts waiting is not
                    // missed.
                    if (isFinished) {
                        LOGGER.debug("notify thread:" + lock + ",serialId:" + serialId);
                        lock.notify();
                        this.done = true;
                    }
                }

                return isFinished;
            }
        }

        /**
         * Frame is "LK", the payload from packPayload (request sign, serial low byte, codec
         * command code, packed body), then one LRC byte over the payload; e.g. a 5-byte body gives
         * a 12-byte payload and a 15-byte frame.
         */
        public byte[] buildFrame() {
            RequestHeader requestHeader = describeRequest(request);
            /**包含长度(不含自己) 签名符 CMD SERIAL BODY ETX*/
            byte[] payload = packPayload(REQUEST_SIGN, new byte[]{(byte) (this.serialId & 0xFF)}, requestHeader.getCmdCode(),
                packRequest(request));

            byte[] LRC = computeLrc(payload);

	        byte[] frame = new byte[payload.length + STX_LEN + LRC.length];
	        int destPos = 0;
	        LOGGER.debug("start pack up request...");
	        LOGGER.debug("pack up stx[" + Dump.getHexDump(STX) + "]");
            System.arraycopy(STX, 0, frame, 0, STX.length);
	        destPos += STX.length;
	        LOGGER.debug("pack up payload[" + Dump.getHexDump(payload) + "]");
            System.arraycopy(payload, 0, frame, destPos, payload.length);
	        destPos += payload.length;
	        LOGGER.debug("pack up lrc[" + Dump.getHexDump(LRC) + "]");
            System.arraycopy(LRC, 0, frame, destPos, LRC.length);
	        LOGGER.debug("end pack up request...[" + Dump.getHexDump(frame) + "]");
            return frame;
        }

        /**
         * Skips the wait if already done; the result is null when the entry was finished with no
         * data, as by the watcher or close.
         */
        public Response2 awaitResponse() throws InterruptedException {
            synchronized (lock) {
                LOGGER.debug("start waiting!!thread:" + lock + ",serialId:" + serialId);
                if (!done) {
                    lock.wait(TimeUnit.SECONDS.toMillis(DEFAULT_TIMEOUT_MS));
                }
                LOGGER.debug("notify finished!thread:" + lock + ",serialId:" + serialId + " finished!");
                return response;
            }
        }
    }

	private class ReaderThread extends Thread {
		@Override
		public void run() {
			try {
				while (!this.isInterrupted() && !isClosed()) {
					try {
						/** 读帧头,找“LK */
						byte[] stxBytes = new byte[STX.length];
						// e.g. input 'x','L','K': the window reads "xL", shifts to "L" plus the
						// next byte 'K' and matches, so stray bytes before a frame are skipped.
						readBytes(stxBytes);
						while (!Arrays.equals(stxBytes, STX)) {
							/** 左移一位,再读入下一个字节 */
							byte[] shifted = new byte[STX.length];
							System.arraycopy(stxBytes, 1, shifted, 0, STX.length - 1);
							stxBytes = shifted;
							readBytes(stxBytes, STX.length - 1, 1);
							LOGGER.debug("read \"stx\" :"+ Dump.getHexDump(stxBytes));
						}
						try {
							byte[] lenBytes = new byte[LEN_FIELD_LEN];
							// Four BCD digits counting sign, command, serial and body, but not
							// itself, ETX or LRC; e.g. 14 means a 10-byte body.
							readBytes(lenBytes);
							LOGGER.debug("get response len["+Dump.getHexDump(lenBytes)+"]");
							/** 计算len数据 */
							int realLen = ISOUtils.bcdToInt(lenBytes, 0, BCD_LEN * 2, true);
							LOGGER.debug("get response len["+Dump.getHexDump(lenBytes)+"]:"+realLen);
							/** 长度信息(实际报文的长度需要 +2) */
							if (realLen > MAX_PAYLOAD_LEN || realLen < MIN_FRAME_LEN) {
								throw new DeviceException(-100, "response len should between [" + MIN_FRAME_LEN + ","
									+ MAX_PAYLOAD_LEN + "],but receive " + realLen);
							}
							/** 读signedSymbol */
							byte[] responseSign = new byte[SIGN_LEN];
							readBytes(responseSign);
							// Only response ('O') and notify ('_') signs are accepted; any other,
							// a request sign included, is a framing error.
							if (Arrays.equals(responseSign, RESPONSE_SIGN) || Arrays.equals(responseSign, NOTIFY_SIGN)) {
								LOGGER.debug("got a response...");
								/** 读cmd */
								byte[] cmdBytes = new byte[CMD_LEN];
								readBytes(cmdBytes);
								LOGGER.debug("reached cmd["+Dump.getHexDump(cmdBytes)+"]...");
								byte[] serialBytes = new byte[SERIAL_LEN];
								readBytes(serialBytes);
								LOGGER.debug("and serial["+Dump.getHexDump(serialBytes)+"]");
								/** 去掉之前读取的两个字节,因为接下来读取DATA数据 */
								realLen -= CMD_LEN;
                                // After the command length is taken off, removing sign and serial
                                // leaves the body size; e.g. length 14 becomes 12, then 10.
                                byte[] body = new byte[realLen - SIGN_LEN - SERIAL_LEN];
								/** 读body */
								readBytes(body);
								LOGGER.debug("and body[" + Dump.getHexDump(body) + "]");
								byte[] etxBytes = new byte[ETX_LEN];
								readBytes(etxBytes);

                                if (Arrays.equals(ETX, etxBytes)) {
                                    // Rebuilds the payload in wire order, length field through
                                    // ETX, so the LRC is checked over the same bytes the sender
                                    // covered.
                                    byte[] payload = packPayload(responseSign, serialBytes, cmdBytes, body);
                                    byte[] lrcBytes = new byte[1];
                                    readBytes(lrcBytes);
                                    LOGGER.debug("and lrc[" + Dump.getHexDump(lrcBytes) + "]");
                                    verifyLrc(payload, lrcBytes);
                                    if (Arrays.equals(responseSign, NOTIFY_SIGN)) {
                                    	try {
                                            notifyListeners(cmdBytes, body);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        dispatchResponse(serialBytes, body);
                                    }
                                } else {
                                    throw new DeviceException(-100,"etx not match!expected[" + Dump.getHexDump(ETX) + "],but is ["+Dump.getHexDump(etxBytes)+"]");
                                }

							} else {
								throw new DeviceException(-100,
									"signedSymbol not match,expected:" + Dump.getHexDump(RESPONSE_SIGN)
										+ ",but is " + Dump.getHexDump(responseSign));
							}
						} catch (ConnectionException e) {
                            // A read error after the marker is only logged; bytes already read are
                            // dropped and the next pass searches for "LK" again.
                            LOGGER.debug("meeting read timeout,may be corrupted data!",e);
                        }
					} catch (ConnectionException e) {
						// 读帧头超时,继续等待
					} catch (DeviceException e) {
						// Framing errors (length, sign, ETX or LRC) ask the subclass to discard
						// MAX_PAYLOAD_LEN bytes before resynchronising; ConnectionException
						// extends DeviceException, so its catch has to stay above this one.
						LOGGER.error("read meet unknown failed!", e);
						discardBytes(MAX_PAYLOAD_LEN);
					}
				}
			} catch (InterruptedException e) {
				// Interruption and disconnection end the reader with a warning; every exit path
				// reaches the finally block that closes the connection.
				LOGGER.warn("output reader meet interrupt event!", e);
			} catch (DeviceOutofLineException e) {
				LOGGER.warn("output reader meet device disconnected event!", e);
			} catch (Exception e) {
				LOGGER.error("output reader meet fatal exception! connection should be closed!", e);
			} finally {
				LOGGER.debug("OutputReader finished:close[" + isClosed() + "],interrupt:[" + isInterrupted() + "]");
				closeInternal(true);
			}
		}
	}

	/**
	 * Result for a request that ended in error: reports FAILED and not finished, and carries the
	 * cause for getError().
	 */
	public static class FailedResult implements Response2 {
		private static final long SERIAL_VERSION = 2145917585985176155L;
		private Throwable error;

		public FailedResult(Throwable error) {
			this.error = error;
		}

		@Override
		public ResultStatus getStatus() {
			return ResultStatus.FAILED;
		}

		@Override
		public boolean isCancelled() {

			return false;
		}

		@Override
		public boolean isFinished() {
			return false;
		}

		@Override
		public Throwable getError() {

			return this.error;
		}

	}

	private class TimeoutWatcher extends Thread {
		@Override
		public void run() {
			Long now = 0L;
			while (!this.isInterrupted() && !isClosed()) {
				if (pendingRequests != null) {
					now = System.currentTimeMillis();
					/** 需要同步,因为如果还有停留在awaitResponse处,那么需要主动notify一下 */
					synchronized (pendingRequests) {
						Iterator<Map.Entry<Integer, PendingRequest>> its = pendingRequests.entrySet().iterator();
						while (its.hasNext()) {
							PendingRequest next = its.next().getValue();
							if (next != null) {
								// Example: timeout 5000 ms, started at 1000, checked at 6001 gives
								// beforeTime 1001, so it has expired; at 6000 it has not, as the
								// test is strict.
								Long beforeTime = now - next.timeoutMillis;
								/** 经过的时间超过了允许的时间,则标记超时 */
								if (next.startTime < beforeTime) {
									LOGGER.debug("notify a timeout cmd!" + next.serialId);
									// Wakes the waiter with whatever response is stored, null if
									// none; the entry is removed below, as are null entries.
									next.handleResponse(null);
								} else {
									continue;
								}
							}
							its.remove();
						}
					}
					try {
						// Pauses DEFAULT_TIMEOUT_MS / 1000, i.e. 120 ms; an interrupt during the
						// pause, as close sends, ends the thread.
						Thread.sleep(DEFAULT_TIMEOUT_MS / 1000);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Upper bound for the decoded length field, and the count of bytes discarded after a framing
	 * error.
	 */
	protected static final int MAX_PAYLOAD_LEN = 1536;

	/** 报文格式: 长度 签名符 CMD SERIAL BODY ETX */
	private static final int SIGN_LEN = 1;
	private static final int SERIAL_LEN = 1;
	private static final int CMD_LEN = 2;
	private static final int LEN_FIELD_LEN = 2;
	@SuppressWarnings("unused")
	private static final int RESULT_LEN = 1;
	private static final int BCD_LEN = 2;
	/**
	 * Smallest accepted length: sign, command and serial make 4, so a response body has at least
	 * the 2 status bytes handleResponse reads.
	 */
	private static final int MIN_FRAME_LEN = 6;

	/**
	 * Per-request default in milliseconds; divided by 1000 it also sets the watcher's pause.
	 */
	private static final long DEFAULT_TIMEOUT_MS = 120 * 1000L;
	private static final Object ID_LOCK = new Object();
	private static DeviceLogger LOGGER = DeviceLoggerFactory.getLogger(FramedDeviceConnection.class);
	/**
	 * Keyed by serial id; closeInternal detaches it by setting the field to null.
	 */
	private Map<Integer, PendingRequest> pendingRequests = Collections.synchronizedMap(new HashMap<Integer, PendingRequest>());
	private SimIdGenerator serialIdGenerator = new SimIdGenerator(254L);
	/** 前导帧符 */
	private static final byte[] STX = new byte[] { 'L', 'K' };
    /**
     * Sign byte after the length field: 'O' response, '/' request, '_' unsolicited notify.
     */
    private static final byte[] RESPONSE_SIGN = new byte[] { 'O' };
	private static final byte[] REQUEST_SIGN = new byte[] { '/' };
    private static final byte[] QUERY_SIGN = new byte[] { '?' };
    private static final byte[] NOTIFY_SIGN = new byte[] { '_' };

	private static final byte[] ETX = new byte[] { 0x03 };
	private static final int STX_LEN = STX.length;
	private static final int ETX_LEN = ETX.length;

	/**
	 * Keyed by listener id; guarded by synchronizing on the map itself.
	 */
	private final Map<String, ResponseListener> listeners = new HashMap<String, ResponseListener>();
	/**
	 * Set to true by closeInternal; the reader and watcher loops stop once they see it.
	 */
	private Boolean closed = false;
	/** 读取线程 */
	private final ReaderThread readerThread = new ReaderThread();

	/**
	 * Both threads are created with the connection but run only after startThreads().
	 */
	private final TimeoutWatcher timeoutWatcher = new TimeoutWatcher();

	public FramedDeviceConnection(PacketCodec codec) {
		super(codec);
	}

	/**
	 * Lays out length(2), sign(1), command(2), serial(1), body, ETX(1); the sender and the
	 * reader's LRC check both use it, so changing the order breaks checks on received frames.
	 */
	private byte[] packPayload(byte[] sign, byte[] serial, byte[] cmdcode, byte[] body) {
		if (serial == null) {
			throw new IllegalArgumentException("serial should not be null!");
		}
		if (cmdcode == null) {
			throw new IllegalArgumentException("cmdcode should not be null!");
		}
		if (body == null) {
			throw new IllegalArgumentException("body should not be null!");
		}
        byte[] payload = new byte[LEN_FIELD_LEN + SIGN_LEN + SERIAL_LEN + CMD_LEN + body.length + ETX_LEN];
		LOGGER.debug("start make request payload...");
		/** 长度信息(不含长度自身及ETX) */
		byte[] lenArray = ISOUtils.intToBCD(body.length + SIGN_LEN + CMD_LEN + SERIAL_LEN, BCD_LEN * 2, true);
		// Length is the body size plus 4 for sign, command and serial; e.g. a 5-byte body gives 9.
		System.arraycopy(lenArray, 0, payload, 0, LEN_FIELD_LEN);
		LOGGER.debug("pack up len["+Dump.getHexDump(lenArray)+"]");
		LOGGER.debug("pack up signedSymbol["+Dump.getHexDump(sign)+"]");
		System.arraycopy(sign, 0, payload, 2, SIGN_LEN);
		LOGGER.debug("pack up cmd["+Dump.getHexDump(cmdcode)+"]");
		System.arraycopy(cmdcode, 0, payload, 3, CMD_LEN);
        LOGGER.debug("pack up serial["+Dump.getHexDump(serial)+"]");
        System.arraycopy(serial, 0, payload, 5, SERIAL_LEN);

		LOGGER.debug("pack up body["+Dump.getHexDump(body)+"]");
        System.arraycopy(body, 0, payload, 6, body.length);
		// Index just past the body, e.g. 11 for a 5-byte body, where ETX goes.
		int endIndex = LEN_FIELD_LEN + SIGN_LEN + SERIAL_LEN + CMD_LEN + body.length;
		LOGGER.debug("pack up ETX["+Dump.getHexDump(ETX)+"]");
        System.arraycopy(ETX, 0, payload, endIndex, ETX_LEN);
		LOGGER.debug("make payload finish...["+Dump.getHexDump(payload)+"],total len:"+payload.length);
		return payload;
	}

	/**
	 * 校验接收报文的LRC
	 */
	private void verifyLrc(byte[] payload, byte[] lrc) throws DeviceException {
		// A mismatch throws DeviceException, so the reader discards bytes and resynchronises
		// rather than dispatching the frame.
		byte[] s2 = computeLrc(payload);
		if (!Arrays.equals(s2, lrc)) {
			throw new DeviceException(-100, "lrc not match!expected:" + Dump.getHexDump(lrc) + ",but is " + Dump.getHexDump(s2));
		}
	}

	/**
	 * 获取末位lrc
	 */
	private byte[] computeLrc(byte[] data) {
		// XOR of every byte in order; e.g. 0x01, 0x02, 0x03 give 0x00. Payloads from packPayload
		// are at least 7 bytes.
		byte t = data[0];
		int i = 0;
		do {
			i++;
			t ^= data[i];
		} while (i < data.length - 1);
		return new byte[] { t };
	}

	/**
	 * The reader parses buf right after each call, so implementations are expected to fill it;
	 * ConnectionException is treated as a read timeout.
	 */
	protected abstract int readBytes(byte[] buf) throws ConnectionException, IOException, InterruptedException;

	/**
	 * Reads len bytes into buf from index start; the marker search uses it to refill the last byte
	 * of its window.
	 */
	protected abstract int readBytes(byte[] buf, int start, int len)
		throws ConnectionException, IOException, InterruptedException;

	@Override
	public Response2 executeRequest(Request2 request, long timeoutMillis) throws IOException, InterruptedException {
		return executeRequest(request, null, timeoutMillis);
	}

	/**
	 * Registers the entry before writing, so a fast reply still finds it, then blocks in
	 * awaitResponse; a failure while building the frame comes back as a FailedResult rather than
	 * an exception.
	 */
	@Override
	public Response2 executeRequest(Request2 request, ResponseCallback callback, long timeoutMillis) throws IOException,
		InterruptedException {
		RequestHeader requestHeader = describeRequest(request);
		PendingRequest pending = new PendingRequest(request, callback, timeoutMillis);
		pendingRequests.put(pending.serialId, pending);
		byte[] frame = null;
		try {
			frame = pending.buildFrame();
		} catch (Exception e) {
			return new FailedResult(e);
		}
		LOGGER.debug("send request["+Dump.getHexDump(requestHeader.getCmdCode())+"], full package:"+ Dump.getHexDump(frame));
		writeBytes(frame);
		return pending.awaitResponse();
	}

	protected abstract void implClose();

	public abstract void discardBytes(int len) throws IOException, InterruptedException;

	/**
	 * A listener whose id is already present replaces the old one.
	 */
	public void addListener(ResponseListener responseListener) {
		synchronized (listeners) {
			if (listeners.containsKey(responseListener.getListenerId())) {
				LOGGER.debug("listenerId "+responseListener.getListenerId() + " exists!will replace!");
			}
			listeners.put(responseListener.getListenerId(), responseListener);
		}
	}

    /**
     * Only the first caller passes the flag and shuts down; other callers than the reader
     * interrupt it and wait up to one second.
     */
    private void closeInternal(boolean fromReaderThread) {
        LOGGER.debug("receiving conn close signal!");
        boolean canClose = false;
        synchronized (closed) {
            if (!closed) {
                this.closed = true;
                canClose = true;
            }
        }
        if (canClose) {
            LOGGER.debug("start to close connection!");
            if(!readerThread.isInterrupted() && !fromReaderThread) {
                readerThread.interrupt();
                try {
                    readerThread.join(1000);
                } catch (InterruptedException e) {
                }
            }
            try {
                Map<Integer, PendingRequest> copy;
                // Detaches the map under its own lock, then completes each remaining request with
                // no data so every blocked caller returns.
                synchronized (this.pendingRequests) {
                    copy = this.pendingRequests;
                    if (this.pendingRequests != null) {
                        this.pendingRequests = null;
                    }
                }
                synchronized (copy) {
                    if (copy != null) {
                        for (Integer next : copy.keySet()) {
                            PendingRequest p = copy.get(next);
                            if (p != null) {
                                p.handleResponse(null);
                            }
                        }
                    }
                }
                copy.clear();
                timeoutWatcher.interrupt();
            } catch (Exception e) {
                LOGGER.warn("close connection meet error!", e);
            } finally {
                // In finally, so implClose runs even if waking waiters fails.
                try {
                    implClose();
                } catch (Exception e) {
                    LOGGER.warn("close implClose meet error!", e);
                }
            }
        }
    }

	/**
	 * Each listener runs on a new thread, so a slow or failing one does not stall the reader; all
	 * share the same byte arrays.
	 */
	protected void notifyListeners(final byte[] cmdBytes, final byte[] data) {
		synchronized (listeners) {
			for (final ResponseListener l : listeners.values()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							l.onMessage(cmdBytes, data);
						} catch (Exception e) {
							LOGGER.info("notify msg meet error!", e);
						}
					}
				}).start();
			}
		}
	}

	public abstract void writeBytes(byte[] frame) throws IOException;

	public void dispatchResponse(byte[] serialBytes, byte[] body) {
		// The incoming serial byte minus one is the key; e.g. byte 0x05 looks up serial id 4.
		int serialId = (serialBytes[0] & 0xFF) - 1;
		PendingRequest pendingRequest2 = null;
		synchronized (pendingRequests) {
			pendingRequest2 = pendingRequests.get(serialId);
			if (pendingRequest2 != null) {
				LOGGER.debug("notify request:" + serialId + ",data[" + Dump.getHexDump(body) + "]");
				// After a status-8 frame the entry stays registered, so later frames with that
				// serial still reach it.
				if (pendingRequest2.handleResponse(body)) {
					pendingRequests.remove(serialId);
				}
			} else {
				LOGGER.debug("dataFramePackage not found!by serial:" + serialId);
			}
		}
	}

	@Override
	public boolean isClosed() {
		return this.closed;
	}

	@Override
	public void close() {
		LOGGER.debug("someone try to close connection!");
        closeInternal(false);
	}

	/**
	 * Call once, after the stream is ready; a second Thread.start() throws
	 * IllegalThreadStateException.
	 */
	protected void startThreads() {
		readerThread.start();
		timeoutWatcher.start();
	}
}
