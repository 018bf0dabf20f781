/*
 * Interprets reader frames and timer expiries for a SwiperSession and passes the outcomes to the
 * session's Runnables. Packet batches enter through onPacketBatch, which dispatches on the
 * frame-type byte at index 3. Identification frames record the device serial and may start a swipe
 * or a command. Data frames become SwipeData or CommandResponse objects, statuses or decode
 * results. Each outcome is written to a field such as swipeData, response, lastStatus or
 * decodeResult before the matching session task is posted, so the post always follows the write.
 * Waits and retries are armed by action code on the session's timeoutMonitor and retryMonitor, and
 * HeadsetMonitor dispatches such codes back to onRetryTick, retryWrite, onFailure, onCancel and
 * onStatus.
 */
package com.newland.mobjack_me30e.inner;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.fenvetix.lormeza6.LormeZaController;
import com.fenvetix.lormeza6.LormeZaController.LormeZaControllerState;
import com.fenvetix.lormeza6.LormeZaController.DecodeResult;

final class SwiperEventHandler {
    final SwiperSession session;
    String deviceSerial;
    /**
     * Low six bits of byte 4 of the last type-58 frame.
     */
    int mode;
    SwiperStatus lastStatus;
    SwipeData swipeData;
    CommandResponse response;
    LormeZaController.DecodeResult decodeResult;
    byte[] pendingData;
    /**
     * Set once an identification frame has been handled; onRetryTick stops probing after that.
     */
    boolean dataReceived;
    /**
     * Counts failed batches that carry a nonzero errorCode. It returns to zero on the fourth such
     * batch, or on any failed batch whose errorCode is 0.
     */
    int errorCount;
    /**
     * Gates retryWrite. It is cleared when the matching acknowledgement arrives or when the
     * resends run out.
     */
    boolean retryPending;
    boolean active;
    /**
     * Number of resends of lastCommand made so far; the limit is two before the session is
     * cancelled.
     */
    int retryCount;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs this object, and that thread must have a Looper.
     */
    private Handler handler;
    private Context context;

    public SwiperEventHandler(SwiperSession session, Context context) {
        this.session = session;
        this.deviceSerial = "";
        this.mode = 0;
        this.swipeData = null;
        this.response = null;
        this.pendingData = null;
        this.dataReceived = false;
        this.errorCount = 0;
        this.retryPending = false;
        this.active = false;
        this.retryCount = 0;
        this.context = context;
        this.handler = new Handler();
    }

    // Formats the eight bytes starting at start; count is not used.
    private String hexFrame(byte[] buf, int start, int count) {
        // buf must hold at least start + 8 bytes. The type-93 parser checks for 23 bytes before
        // reading bytes 5 to 12.
        return String.format("", new Object[] {
            buf[start++], buf[start++], buf[start++], buf[start++],
            buf[start++], buf[start++], buf[start++], buf[start++]
        });
    }

    /**
     * A negative maxMs disarms the monitor while recording the code. Frame handlers use this to
     * cancel the wait they were under.
     */
    private void startTimer(int timerId, long maxMs) {
        this.session.timeoutMonitor.scheduleAction(timerId, maxMs);
    }

    /**
     * Handles identification frames. Type 59 needs 27 bytes and carries the serial in bytes 17 to
     * 24. Type 58 needs 15 bytes and carries the mode in byte 4 and the serial in bytes 5 to 12. A
     * frame that is too short still counts as received, with the serial left at its initial
     * literal.
     */
    private void handleFrame(byte[] frame) {
        System.out.println("");
        if (frame == null || frame.length < 4) {
            return;
        }

        String deviceSerial = "";
        byte frameType = frame[3];

        switch (frameType) {
            case 59:
                if (frame.length >= 27) {
                    deviceSerial = String.format("", new Object[] {
                        frame[17], frame[18], frame[19], frame[20],
                        frame[21], frame[22], frame[23], frame[24]
                    });
                }
                break;
            case 58:
                if (frame.length >= 15) {
                    byte modeByte = frame[4];
                    this.mode = modeByte & 0x3F;
                    deviceSerial = String.format("", new Object[] {
                        frame[5], frame[6], frame[7], frame[8],
                        frame[9], frame[10], frame[11], frame[12]
                    });
                    System.out.println("" + (int) modeByte + "" + deviceSerial);
                    System.out.println("");
                }
                break;
            default:
                return;
        }

        this.dataReceived = true;
        this.deviceSerial = deviceSerial;
        this.session.deviceSerial = deviceSerial;

        // Nothing more happens until recordingState is nonzero. After that, a non-passive session
        // starts the job chosen by workMode: 0 swipes with the empty parameter, 1 swipes with
        // modeParameter, 2 enters command mode, and other values do nothing.
        if (this.session.recordingState == 0) {
            return;
        }

        if (!this.session.passiveMode) {
            if (this.session.workMode == 0) {
                this.session.startSwipe("");
            } else if (this.session.workMode == 1) {
                this.session.startSwipe(this.session.modeParameter);
            } else if (this.session.workMode == 2) {
                this.session.startCommandMode();
            }
        }
    }

    public void onWaitingForDevice() {
        this.session.state = LormeZaControllerState.STATE_WAITING_FOR_DEVICE;
        this.handler.post(this.session.waitingForDeviceTask);
    }

    public void scheduleTimer(int timerId, int maxMs) {
        this.session.timeoutMonitor.scheduleAction(timerId, maxMs);
    }

    /**
     * Retry ticks use action 1 on retryMonitor rather than on timeoutMonitor.
     */
    public void scheduleRetry(long delay) {
        this.session.retryMonitor.scheduleAction(1, delay);
    }

    protected void onDecodeResult(DecodeResult result) {
        // In passive mode, results are dropped while deviceSerial still equals the value set in
        // the constructor, that is, until an identification frame has been handled.
        if (this.session.passiveMode && "".equals(this.deviceSerial)) {
            return;
        }

        // An unknown decode error restarts decoding instead of reaching the session.
        if (result == DecodeResult.DECODE_UNKNOWN_ERROR) {
            this.session.restartDecoding();
            return;
        }

        this.decodeResult = result;
        this.handler.post(this.session.decodeResultTask);
    }

    protected void onDecoding() {
        this.handler.post(this.session.swipeDetectedTask);
    }

    /**
     * Stops the decoder, then overwrites the code on the passed object itself. A code of -3 stays.
     * Any code above -4 becomes -2, so 7 becomes -2. Lower codes are looked up again with
     * fromCode: they become -3 when that entry's message equals the empty literal and -1
     * otherwise. A null status is replaced by a new one with code -1.
     */
    public void onStatus(SwiperStatus status) {
        this.session.stopLormeZa();
        if (status == null) {
            status = new SwiperStatus(-1, "");
        } else if (status.code != -3) {
            if (status.code > -4) {
                status.code = -2;
            } else {
                SwiperStatus found = SwiperStatus.fromCode((byte) status.code);
                if ("".equals(found.message)) {
                    status.code = -3;
                } else {
                    status.code = -1;
                }
            }
        }

        this.lastStatus = status;
        this.handler.post(this.session.statusTask);
    }

    public void onPacketBatch(PacketBatch packets) {
        // For a failed batch, decoding restarts and none of its frames are looked at. The
        // errorCount handling takes no other action either way.
        if (packets.getStatus() != 0) {
            packets.getStatus();
            this.session.restartDecoding();

            if (packets.errorCode != 0) {
                this.errorCount++;
                if (this.errorCount <= 3) {
                    return;
                }
            }
            this.errorCount = 0;
            return;
        }

        // Frames are handled in order. A null entry ends the batch, and several branches return
        // early, which drops any frames after them.
        for (int i = 0; i < packets.size(); i++) {
            byte[] frame = packets.get(i);
            if (frame == null) {
                break;
            }

            // Java bytes are signed, so the acknowledgement cases -117 to -115 match the unsigned
            // type bytes 0x8B to 0x8D.
            int frameType = frame[3];
            if (frameType == 58 || frameType == 59) {
                if (frame[3] == 58) {
                    int val = frame[4] & 0x3F;
                    // A type-58 frame whose mode bits fall outside 40 to 45 ends the whole batch
                    // before the device is announced. For example, byte 4 = 0x6A gives 0x6A & 0x3F
                    // = 42, which is accepted.
                    if (val < 40 || val > 45) {
                        return;
                    }
                }

                this.session.onDeviceDetected();
                // Disarms timeoutMonitor, so a wait already pending does not fire once a device
                // answers.
                this.startTimer(1, -1L);

                // On models other than the two listed, and when the batch mode is 1, a command is
                // sent and the calling thread sleeps 500 ms before the frame is handled.
                if (!Build.MODEL.equalsIgnoreCase("") &&
                    !Build.MODEL.equalsIgnoreCase("") &&
                    packets.mode == 1) {

                    this.session.transport.send(new byte[] { });
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                this.handleFrame(frame);

            } else {
                int statusCode;
                switch (frameType) {
                    case 90: // Z
                        if (this.session.cancelled) {
                            return;
                        }
                        this.onDecoding();
                        this.session.state = LormeZaControllerState.STATE_DECODING;
                        this.handler.post(this.session.decodingTask);
                        // A value of 0x21 in byte 4 is reported as DECODE_SWIPE_FAIL. Any other
                        // value is passed through fromCode as a status.
                        if (frame[4] == 0x21) {
                            this.onDecodeResult(DecodeResult.DECODE_SWIPE_FAIL);
                        } else {
                            statusCode = frame[4];
                            this.onStatus(SwiperStatus.fromCode((byte) statusCode));
                        }
                        break;

                    case 94: // ^
                        if (this.session.cancelled) {
                            return;
                        }
                        this.onDecoding();
                        this.session.state = LormeZaControllerState.STATE_DECODING;
                        this.handler.post(this.session.decodingTask);
                        this.onDecodeResult(DecodeResult.DECODE_SWIPE_FAIL);
                        break;

                    case 82: // R
                        if (this.session.cancelled) {
                            return;
                        }
                        // Bytes 1 and 2 hold a big-endian length, and the frame spans that length
                        // plus 5. Of those bytes, 14 are header and 2 are trailer. For example, a
                        // length of 20 gives 20 + 5 - 14 - 2 = 9 data bytes, copied from offset
                        // 14.
                        int dataLen = ((frame[1] & 0xFF) << 8 | (frame[2] & 0xFF)) + 5 - 14 - 2;
                        if (dataLen < 0 || dataLen > frame.length - 14) {
                            this.onStatus(SwiperStatus.DATA_ERROR);
                            return;
                        }

                        this.response = new CommandResponse();
                        // Disarms the response wait that onResponseTimeout armed as action 4.
                        this.startTimer(4, -1L);

                        String serial = String.format("", new Object[] {
                            frame[5], frame[6], frame[7], frame[8],
                            frame[9], frame[10], frame[11], frame[12]
                        });
                        this.response.setSerial(serial);
                        // Byte 13 is the response status, read unsigned (0 to 255).
                        this.response.setStatus(frame[13] & 0xFF);

                        byte[] respData = new byte[dataLen];
                        System.arraycopy(frame, 14, respData, 0, dataLen);
                        this.response.setData(respData);
                        this.onResponse(this.response);
                        break;

                    case 81: // Q
                        if (this.session.cancelled) {
                            return;
                        }
                        statusCode = frame[4];
                        this.onStatus(SwiperStatus.fromCode((byte) statusCode));
                        break;

                    case 93: // ]
                        if (this.session.cancelled) {
                            return;
                        }
                        this.onDecoding();
                        this.session.state = LormeZaControllerState.STATE_DECODING;
                        this.handler.post(this.session.decodingTask);

                        this.swipeData = new SwipeData();
                        this.startTimer(3, -1L);

                        // This check runs after swipeData has been replaced and the timer
                        // disarmed. On DATA_ERROR the wait is therefore already cancelled and
                        // swipeData holds an empty object.
                        if (frame.length < 23) {
                            this.onStatus(SwiperStatus.DATA_ERROR);
                            return;
                        }

                        String readerSerial = this.hexFrame(frame, 5, 8);
                        String randomNumber = String.format("", new Object[] {
                            frame[13], frame[14], frame[15], frame[16],
                            frame[17], frame[18], frame[19], frame[20]
                        });
                        int p = 21;

                        // When the first random-number field formats to all F, the real value is
                        // in bytes 21 to 28 and parsing resumes at byte 29; otherwise it resumes
                        // at byte 21.
                        if ("FFFFFFFFFFFFFFFF".equals(randomNumber)) {
                            if (frame.length < 31) {
                                this.onStatus(SwiperStatus.DATA_ERROR);
                                return;
                            }
                            randomNumber = String.format("", new Object[] {
                                frame[21], frame[22], frame[23], frame[24],
                                frame[25], frame[26], frame[27], frame[28]
                            });
                            p = 29;
                        }

                        this.swipeData.setRandomNumber(randomNumber);

                        // Both bytes are read unsigned. The first is the card length used for
                        // masking; the second, minus 4, sets how many prefix digits follow.
                        int panLength = frame[p++] & 0xFF;
                        int digitCount = frame[p++] & 0xFF;

                        int payloadLen = ((frame[1] & 0xFF) << 8 | (frame[2] & 0xFF)) + 5;
                        if (payloadLen > frame.length) {
                            this.onStatus(SwiperStatus.DATA_ERROR);
                            return;
                        }

                        this.swipeData.setCardLength(panLength);

                        digitCount -= 4;
                        try {
                            StringBuffer tempBuffer = new StringBuffer();
                            // Reads digitCount / 2 bytes for the prefix. For example, digitCount
                            // 16 gives 12, so 6 bytes are read; if their formatted text is 8
                            // characters, only the first 6 are kept. A digitCount below 6 reads no
                            // prefix bytes.
                            for (int j = 0; j < digitCount / 2; j++) {
                                tempBuffer.append(String.format("", new Object[] { frame[p++] }));
                            }

                            String accountNo = tempBuffer.toString();
                            if (accountNo.length() == 8) {
                                this.swipeData.setCardPrefix(tempBuffer.toString().substring(0, 6));
                            } else {
                                this.swipeData.setCardPrefix(tempBuffer.toString());
                            }

                            this.swipeData.setCardSuffix(String.format("", new Object[] { frame[p++], frame[p++] }));

                            this.swipeData.setExpiryDate(String.format("", new Object[] { frame[p++], frame[p++] }));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The three track-length bytes must lie inside the declared payload.
                        if (p + 3 > payloadLen) {
                            this.onStatus(SwiperStatus.DATA_ERROR);
                            return;
                        }

                        int track1Length = frame[p++] & 0xFF;
                        int track2Length = frame[p++] & 0xFF;
                        int track3Length = frame[p++] & 0xFF;

                        // A track-2 or track-3 length of 0xFF is reported as a failed swipe, not
                        // as a data error.
                        if (track3Length == 0xFF || track2Length == 0xFF) {
                            this.onDecodeResult(DecodeResult.DECODE_SWIPE_FAIL);
                            return;
                        }

                        // Encrypted track bytes run from p up to the payload end, minus the 2
                        // trailing bytes.
                        int encLen = payloadLen - p - 2;
                        if (encLen < 0) {
                            this.onStatus(SwiperStatus.DATA_ERROR);
                            return;
                        }
                        byte[] encTracks = new byte[encLen];
                        System.arraycopy(frame, p, encTracks, 0, encLen);

                        if (this.swipeData == null) {
                            this.swipeData = new SwipeData();
                        }

                        this.swipeData.setType(32);
                        this.swipeData.setRawData(encTracks);
                        this.swipeData.setSerialNumber(readerSerial);
                        this.swipeData.setTrack1Length(track1Length);
                        this.swipeData.setTrack2Length(track2Length);
                        this.swipeData.setTrack3Length(track3Length);

                        this.onSwipeData(this.swipeData);
                        break;

                    case -117:
                    case -116:
                        // Acknowledgement of the last command sent
                        if (frame[3] == this.session.lastCommand[0]) {
                            this.retryPending = false;
                            this.retryCount = 0;
                            if (!this.session.cancelled) {
                                this.onRecording();
                            } else {
                                this.startTimer(3, -1L);
                                this.onRestart();
                            }
                        }
                        break;

                    case -115:
                        if (frame[3] == this.session.lastCommand[0]) {
                            this.retryPending = false;
                            this.retryCount = 0;
                            // For this type, only a zero in byte 4 restarts the session; any other
                            // value just ends the resend cycle.
                            if (frame[4] == 0) {
                                this.startTimer(3, -1L);
                                this.onRestart();
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public void onResponse(CommandResponse resp) {
        this.response = resp;
        this.handler.post(this.session.responseTask);
    }

    public void onSwipeData(SwipeData data) {
        this.swipeData = data;
        this.handler.post(this.session.swipeDataTask);
    }

    public void onSwipeTimeout() {
        this.swipeData = null;
        this.handler.post(this.session.swipeWaitTask);
        // Arms action 2 for 45 s. In HeadsetMonitor's dispatch, an expired action 2 or 4 calls
        // onCancel.
        this.session.timeoutMonitor.scheduleAction(2, 45000L);
    }

    public void onResponseTimeout() {
        this.response = null;
        this.handler.post(this.session.responseWaitTask);
        this.session.timeoutMonitor.scheduleAction(4, 45000L);
    }

    /**
     * Probes for the reader while no identification frame has arrived. Ticks 1 to 5 send a probe
     * and re-arm for 2000 ms later, and the sixth tick calls onFailure. On models other than the
     * two listed, only ticks 1 to 3 send anything; on the listed models every tick sends. Once
     * dataReceived is true, a tick does nothing and the loop ends.
     */
    public void onRetryTick() {
        this.session.retryCounter++;

        if (!this.dataReceived) {
            if (this.session.retryCounter <= 5) {
                if (!Build.MODEL.equalsIgnoreCase("") &&
                    !Build.MODEL.equalsIgnoreCase("")) {

                    if (this.session.retryCounter == 1) {
                        this.session.transport.send(new byte[] { 0x3D, 0 });
                    } else if (this.session.retryCounter == 2) {
                        this.session.transport.send(new byte[] { });
                    } else if (this.session.retryCounter == 3) {
                        this.session.transport.send(new byte[] { });
                    }
                } else {
                    this.session.transport.send(new byte[] { });
                }

                this.scheduleRetry(2000L);
                return;
            }
            this.onFailure();
        }
    }

    public boolean isEnabled() {
        return false;
    }

    public void onReady() {
        if (!this.session.notifyEnabled) {
            return;
        }
        this.handler.post(this.session.readyTask);
    }

    public void onPause() {
    }

    /**
     * Clears the session serial and stops the decoder even when notifications are off; only the
     * posts depend on notifyEnabled.
     */
    public void onStop() {
        this.session.deviceSerial = "";
        this.session.stopLormeZa();
        if (!this.session.notifyEnabled) {
            return;
        }
        this.handler.post(this.session.resetTask);
        this.handler.post(this.session.stopTask);
    }

    /**
     * Setting recordingState to 1 is what lets handleFrame start a job. Work modes 0 and 1 wait
     * for a swipe, 2 waits for a response, and any other mode arms nothing.
     */
    public void onRecording() {
        this.session.recordingState = 1;
        this.session.state = LormeZaControllerState.STATE_RECORDING;
        if (this.session.workMode == 0 || this.session.workMode == 1) {
            this.onSwipeTimeout();
        } else if (this.session.workMode == 2) {
            this.onResponseTimeout();
        }
    }

    public void onFailure() {
        this.session.stopLormeZa();
        if (!this.session.notifyEnabled) {
            return;
        }
        this.handler.post(this.session.failureTask);
    }

    public void onCancel() {
        this.session.stopLormeZa();
        this.handler.post(this.session.cancelTask);
    }

    public void onRestart() {
        this.handler.post(this.session.restartTask);
    }

    /**
     * Runs when action 5 expires, and does nothing unless retryPending is set. While fewer than
     * two resends have been made, it resends lastCommand and re-arms for 1500 ms. The next expiry
     * after the second resend clears the retry state and cancels.
     */
    public void retryWrite() {
        if (!this.retryPending) {
            return;
        }

        if (this.retryCount < 2) {
            this.session.transport.send(this.session.lastCommand);
            this.session.retryMonitor.scheduleAction(5, 1500L);
            this.retryCount++;
        } else {
            this.retryPending = false;
            this.retryCount = 0;
            this.onCancel();
        }
    }

    public String getStoragePath() {
        String base = Environment.getExternalStorageDirectory().getAbsolutePath();
        String packageName = this.context.getPackageName();
        return new StringBuilder(base).append("").append(packageName).append("").toString();
    }

    public AudioManager getAudioManager() {
        return (AudioManager) this.context.getSystemService("");
    }

    public Context getContext() {
        return this.context;
    }
}
