/*
 * Turns decoded audio-jack packets into controller state changes and posted callbacks. onPacket
 * reads byte 3 of each frame: header types 58 and 59 go through handleHeader, which stores the KSN
 * on the session and the core and starts recording once; types 90 and 94 report an error or a
 * swipe failure; type 93 is parsed into a CardData. Each outcome sets fields on the session or on
 * SwiperCore before posting one of the core's Runnables, so those tasks read the values just
 * written. Timeouts and retries are scheduled on the core's monitors, whose action codes lead back
 * to onTimeout, onCancel and retryConnect.
 */
package com.newland.mobjack.inner;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.fenvetix.lormeza3.LormeZaController;

// Handler used to post SwiperCore callbacks to the thread that created this session
final class SwipeSession {
   /**
    * Built when a type-93 frame arrives, read by the core's cardDataTask after onCardData, and
    * cleared by startSwipeTimeout.
    */
   CardData cardData;
   /**
    * Counts packets with a non-zero status outside detect-only mode; reset after the fourth one
    * triggers a command.
    */
   int failCount;
    /**
     * Stays empty until a header is parsed; onDecodeResult checks this in detect-only mode.
     */
    String ksn;
    private Handler handler;
  
  int mode;
  SwipeError lastError;
  /**
   * Last value passed to onDecodeResult, read by the core's decodeResultTask.
   */
  LormeZaController.DecodeResult decodeResult;
  byte[] pendingBytes;
  /**
   * Set when the first header starts recording, so later headers do not start it again and
   * retryConnect stops resending.
   */
  boolean started;

  private Context context;

  final SwiperCore core;

  public SwipeSession(SwiperCore core, Context context)
  {
    this.core = core;
    this.ksn = "";
    this.mode = 0;
    this.cardData = null;
    this.pendingBytes = null;
    this.started = false;
    this.failCount = 0;
    this.context = context;
    this.handler = new Handler();
  }

  // formats the eight bytes starting at startIndex; count is not used
  private String extractHex(byte[] packet, int startIndex, int count) {
      // Reads packet[startIndex] through packet[startIndex + 7], so the array must hold at least
      // startIndex + 8 bytes; the only call, with 5, is preceded by a 23-byte length check.
      Object[] objArr = new Object[8];
      objArr[0] = Byte.valueOf(packet[startIndex]);
      objArr[1] = Byte.valueOf(packet[startIndex + 1]);
      objArr[2] = Byte.valueOf(packet[startIndex + 2]);
      objArr[3] = Byte.valueOf(packet[startIndex + 3]);
      objArr[4] = Byte.valueOf(packet[startIndex + 4]);
      objArr[5] = Byte.valueOf(packet[startIndex + 5]);
      objArr[6] = Byte.valueOf(packet[startIndex + 6]);
      objArr[7] = Byte.valueOf(packet[startIndex + 7]);
      return String.format("", objArr);
  }
  /**
   * A negative delay cancels the pending action instead of scheduling it.
   */
  private void scheduleTimeout(int timeoutType, long delayMs) {
      core.timeoutMonitor.scheduleAction(timeoutType, delayMs);
  }

  // parses a header packet of type ':' (58) or ';' (59) and stores the formatted bytes in ksn;
  // other packet types are ignored
  private void handleHeader(byte[] headerPacket) {
      String ksn = "";
      System.out.println("");
      // Index 3 holds the packet type, so at least four bytes are needed.
      if (headerPacket == null || headerPacket.length < 4) {
          return;
      }
      switch (headerPacket[3]) {
          case 58:
              if (headerPacket.length >= 15) {
                  byte rawMode = headerPacket[4];
                  // Keeps the low six bits of byte 4; for example 0x6A (106) gives 42.
                  this.mode = headerPacket[4] & 63;
                  ksn = String.format("", headerPacket[5], headerPacket[6], headerPacket[7],
                          headerPacket[8], headerPacket[9], headerPacket[10], headerPacket[11], headerPacket[12]);
                  System.out.println("" + rawMode + "" + ksn);
                  System.out.println("SDK:3.2.0");
              } else {
                  ksn = "";
              }
              break;
          case 59:
              // Type 59 takes its eight KSN bytes from indexes 17 to 24 instead of 5 to 12.
              if (headerPacket.length >= 27) {
                  ksn = String.format("", headerPacket[17], headerPacket[18], headerPacket[19],
                          headerPacket[20], headerPacket[21], headerPacket[22], headerPacket[23], headerPacket[24]);
              } else {
                  ksn = "";
              }
              break;
          default:
              return;
      }
      // Reached for both header types even when the packet was too short, so the stored KSN is
      // replaced on every such header.
      this.ksn = ksn;
      this.core.ksn = ksn;
      // Nothing more happens unless core.recordState is non-zero; in detect-only mode the header
      // stops the swiper instead of starting recording.
      if (this.core.recordState != 0) {
          if (this.core.detectOnly) {
              this.core.stopLormeZa();
              return;
          }
          // started makes startRecording, and with it the 45 s cancel, run once per session even
          // if several headers arrive.
          if (!this.started) {
              this.started = true;
              startRecording();
          }
      }
  }

  // sets state to STATE_WAITING_FOR_DEVICE and posts the matching callback
  public void waitForDevice() {
    // State is written before the post so the queued task sees it.
    core.state = LormeZaController.LormeZaControllerState.STATE_WAITING_FOR_DEVICE;
    handler.post(core.waitingForDeviceTask);
  }

  // schedules a retry (action type 3) after delayMs milliseconds
  public void startDelayedCheck(long delayMs) {
    core.retryMonitor.scheduleAction(3, delayMs);
  }

  // stores the decode result and posts it; skipped in detect-only mode while ksn is empty
  protected void onDecodeResult(LormeZaController.DecodeResult result) {
    // In detect-only mode a result is dropped until a header has supplied a KSN.
    if (core.detectOnly && "".equals(ksn)) {
      return;
    }
    decodeResult = result;
    handler.post(core.decodeResultTask);
  }

  // reads the packet type byte at index 3 of each frame and dispatches to the appropriate handler
  public void onPacket(DecodeResult packet) {
    // Outside detect-only mode the first three failing packets only raise failCount; the fourth
    // sends a command and resets the count, e.g. counts 1, 2, 3 return and count 4 sends. In
    // detect-only mode failures are not counted.
    if (packet.getStatus() != 0) {
      if (!core.detectOnly) {
        packet.getStatus();
        if (packet.status != 0) {
          failCount++;
          if (failCount <= 3) {
            return;
          }
          core.commandSender.send(new byte[]{});
        }
        failCount = 0;
      }
      return;
    }

    // Frames are handled in order; a short frame, or a return in any case below, ends the whole
    // packet and skips the remaining frames.
    for (int i = 0; i < packet.getFrameCount(); i++) {
      byte[] frame = packet.getFrame(i);
      if (frame == null || frame.length < 4) {
        return;
      }

      switch (frame[3]) {
          case 58: // ':' - header packet
              // Mode values 40 to 45 in a type-58 header end the packet, e.g. 0x6A masked to 42.
              if ((frame[4] & 63) >= 40 && (frame[4] & 63) <= 45) {
                  return;
              }
              // falls through to the common header handling

          case 59: // ';' - header packet
              core.onHeaderPacket();
              // On some device models, or when packet.type is 1 outside detect-only mode, a
              // command is sent and the thread pauses 200 ms before the header is parsed.
              if (android.os.Build.MODEL.equalsIgnoreCase("") ||
                      android.os.Build.MODEL.equalsIgnoreCase("") ||
                      (packet.type == 1 && !core.detectOnly)) {
                  core.commandSender.send(new byte[]{});
                  try {
                      java.lang.Thread.sleep(200L);
                  } catch (java.lang.InterruptedException e) {
                      e.printStackTrace();
                  }
              }
              handleHeader(frame);
              break;
          case 90:
              notifySwipeDetected();
              // Types 90, 93 and 94 all post swipe-detected and then decoding before their own
              // result, and a Handler runs posts in order.
              core.state = LormeZaController.LormeZaControllerState.STATE_DECODING;
              handler.post(core.decodingTask);
              // Byte 4 equal to 0x21 is reported as a swipe failure; other values are mapped
              // through SwipeError.fromCode and sent to onError.
              if(frame[4] == 0x21)
              {
                  onDecodeResult(LormeZaController.DecodeResult.DECODE_SWIPE_FAIL);
              }
              else
              {
                  SwipeError error = SwipeError.fromCode(frame[4]);
                  onError(error);
              }
              break;

              case 93: // ']' - card data
                  notifySwipeDetected();
                  core.state = LormeZaController.LormeZaControllerState.STATE_DECODING;
                  handler.post(core.decodingTask);

                  this.cardData = new CardData();
                  // Cancels the pending timeout through a negative delay.
                  scheduleTimeout(2, -1L);

                  // 23 bytes cover indexes 5 to 20 and the two bytes at 21 and 22 read below when
                  // no all-F block is present.
                  if (frame.length < 23) {
                      onError(SwipeError.INVALID_LENGTH);
                      return;
                  }

                  // Bytes 5 to 12 end up as track1 when the card data is filled in below.
                  String f2 = extractHex(frame, 5, 8);
                  String f3;
                  Object[] objArr = new Object[8];
                  objArr[0] = frame[13];
                  objArr[1] = frame[14];
                  objArr[2] = frame[15];
                  objArr[3] = frame[16];
                  objArr[4] = frame[17];
                  objArr[5] = frame[18];
                  objArr[6] = frame[19];
                  objArr[7] = frame[20];
                  int idx = 21;

              f3 = String.format("", objArr);

          // an all-F block means the value follows in the next eight bytes
          if ("FFFFFFFFFFFFFFFF".equals(f3)) {
              // With the all-F block the number comes from bytes 21 to 28 and parsing resumes at
              // 29; 31 bytes also cover the two bytes read at 29 and 30.
              if (frame.length < 31) {
                  onError(SwipeError.INVALID_LENGTH);
                  return;
              }
              Object[] objArr2 = new Object[8];
              objArr2[0] = frame[21];
              objArr2[1] = frame[22];
              objArr2[2] = frame[23];
              objArr2[3] = frame[24];
              objArr2[4] = frame[25];
              objArr2[5] = frame[26];
              objArr2[6] = frame[27];
              objArr2[7] = frame[28];
              f3 = String.format("", objArr2);
              idx = 29;
          }
          this.cardData.setCardNumber(f3);
          int idx2 = idx + 1;
          // The two bytes after the number are the display width and a length byte that sets how
          // many first-part bytes follow.
          int maxWidth = frame[idx] & 255;
          int idx3 = idx2 + 1;
          int lengthHigh = frame[idx2] & 255;
          // packet length is stored big-endian in bytes 1 and 2
          int length = ((frame[1] & 255) << 8 | frame[2] & 255) + 5;
          // Adds the first-part bytes and 7 more: two for the last four, two for expiry and three
          // length bytes. Example: idx3 23 and lengthHigh 16 give (16 - 4) / 2 = 6 and fieldsEnd
          // 36, so length must be at least 38. Math.max keeps lengthHigh below 4 from going
          // negative.
          int fieldsEnd = idx3 + Math.max(0, (lengthHigh - 4) / 2) + 7;
          // The declared length, e.g. frame[1] 0x00 and frame[2] 0x30 giving 48 + 5 = 53, must fit
          // in the frame and leave two bytes after the fields; those two are left out of rawData
          // below.
          if (length > frame.length || fieldsEnd + 2 > length) {
              onError(SwipeError.INVALID_LENGTH);
              return;
          } else {
              this.cardData.setTotalWidth(maxWidth);
              try {
                  int realLength = (lengthHigh - 4) / 2;
                  StringBuffer sb = new StringBuffer();
                  for (int i3 = 0; i3 < realLength; i3++) {
                      sb.append(String.format("", frame[idx3]));
                      idx3++;
                  }
                  // When the built string is eight characters long only its first six are kept.
                  if (sb.toString().length() == 8) {
                      this.cardData.setFirstPart(sb.toString().substring(0, 6));
                  } else {
                      this.cardData.setFirstPart(sb.toString());
                  }
                  this.cardData.setLastFour(String.format("", frame[idx3], frame[idx3 + 1]));
                  int idx4 = idx3 + 2;
                  this.cardData.setExpiry(String.format("", frame[idx4], frame[idx4 + 1]));
                  idx3 = idx4 + 2;
              } catch (Exception e) {
                  e.printStackTrace();
              }
              int idx5 = idx3 + 1;
              // The three length bytes are stored through setSequence, setStatusCode and
              // setChecksum in that order; 255 in the second or third is treated as a failed
              // swipe.
              int track1Length = frame[idx3] & 255;
              int idx6 = idx5 + 1;
              int track2Length = frame[idx5] & 255;
              int dataStart = idx6 + 1;
              int track3Length = frame[idx6] & 255;
              if (track3Length == 255 || track2Length == 255) {
                  onDecodeResult(LormeZaController.DecodeResult.DECODE_SWIPE_FAIL);
                  return;
              } else {
                  // dataStart equals fieldsEnd here, so the earlier fieldsEnd + 2 <= length check
                  // keeps rawLen at zero or more; e.g. length 53 and dataStart 40 copy 11 bytes.
                  int rawLen = length - dataStart - 2;
                  byte[] rawData = new byte[rawLen];
                  System.arraycopy(frame, dataStart, rawData, 0, rawLen);
                  if (this.cardData == null) {
                      this.cardData = new CardData();
                  }
                  this.cardData.setMode(32);
                  this.cardData.setRawData(rawData);
                  this.cardData.setTrack1(f2);
                  this.cardData.setStatusCode(track2Length);
                  this.cardData.setSequence(track1Length);
                  this.cardData.setChecksum(track3Length);
                  onCardData(this.cardData);
                  break;
              }
          }
          case 94:
              notifySwipeDetected();
              core.state = LormeZaController.LormeZaControllerState.STATE_DECODING;
              handler.post(core.decodingTask);
              // Type 94 is always reported as a swipe failure.
              onDecodeResult(LormeZaController.DecodeResult.DECODE_SWIPE_FAIL);
          }
      }
  }
  public void onCardData(CardData cardData)
  {
    // The swiper is stopped before the result is stored and posted.
    core.stopLormeZa();
    this.cardData = cardData;
    handler.post(core.cardDataTask);
  }

    public void onError(SwipeError error) {
      core.stopLormeZa();

      // The incoming SwipeError is changed in place: null becomes a new -1 error, -3 is kept,
      // codes above -4 such as 7 or -1 become -2, and codes of -4 or below become -3 or -1
      // depending on the message SwipeError.fromCode gives for that code.
      if(error == null) {
          error = new SwipeError(-1, "unknown error");
      }
      else if(error.code != -3) {
          if(error.code > -4) {
              error.code = -2;
          } else {
              if("".equals(SwipeError.fromCode((byte) error.code).message))
              {
                error.code = -3;
              }
              else
              {
                  error.code = -1;
              }
          }
      }

      lastError = error;
      handler.post(core.errorTask);
  }
  // clears any previous cardData, posts the swipe-started callback
  // and schedules a cancel (action type 1) after 45000ms
  public void startSwipeTimeout() {
    cardData = null;
    handler.post(core.swipeStartedTask);
    core.timeoutMonitor.scheduleAction(1, 45000L);
  }

  // increments the retry count; after more than 3 attempts gives up via onTimeout().
  // Only acts while no header has been received: re-sends the start command
  // (its form depends on the device model and the attempt) and schedules the next retry
  public void retryConnect() {
    // The count rises on every call, even after a header has arrived, when nothing else happens.
    core.retryCount = (core.retryCount + 1);
    if (!started) {
      if (core.retryCount > 3) {
        onTimeout();
        return;
      }
      int savedCount = core.retryCount;
      String model = Build.MODEL;
      if (model.equalsIgnoreCase("") || model.equalsIgnoreCase("") || model.equalsIgnoreCase("")
          || model.equalsIgnoreCase("") || model.equalsIgnoreCase("K-Touch T789")
          || model.equalsIgnoreCase("K-Touch S5t") || model.equalsIgnoreCase("8085")
          || model.equalsIgnoreCase("8720") || model.equalsIgnoreCase("")
          || model.equalsIgnoreCase("") || model.equalsIgnoreCase("8185") || model.equalsIgnoreCase("")
          || model.equalsIgnoreCase("Coolpad8198T") || model.equalsIgnoreCase("Coolpad8908")) {
        core.commandSender.send(new byte[]{});
      } else if (model.equalsIgnoreCase("") || model.equalsIgnoreCase("")) {

        core.commandSender.send(new byte[]{});
      } else {
        // On other models the first two attempts send {0x3D, 0} and the third sends a different
        // command.
        if (core.retryCount==1){
          core.commandSender.send(new byte[]{0x3D, 0});
        }
        else if (core.retryCount==2){
          core.commandSender.send(new byte[]{0x3D, 0});
        }
        else if(core.retryCount==3){
          core.commandSender.send(new byte[]{});
        }


      }
      core.retryCount = savedCount;
      // Each attempt schedules the next one 2000 ms later, so calls with counts 1, 2 and 3 send
      // commands and the call with count 4 ends in onTimeout.
      startDelayedCheck(2000L);
    }
  }

  // posts the device-ready callback if callbacks are enabled
  public void notifyReady() {
    if (!core.callbacksEnabled) return;
    handler.post(core.deviceReadyTask);
  }

  // clears the KSN, marks the device inactive and stops the swiper;
  // posts the reset callbacks if callbacks are enabled
  public void reset() {
    core.ksn = "";
    core.deviceActive = false;
    core.stopLormeZa();
    if (core.callbacksEnabled) {
      handler.post(core.resetTask);
     handler.post(core.resetNotifyTask);
    }
  }

  // marks recording as started, sets state to STATE_RECORDING and starts the swipe timeout
  public void startRecording() {
    core.recordState = 1;
    core.state = LormeZaController.LormeZaControllerState.STATE_RECORDING;
    startSwipeTimeout();
  }

  // stops the swiper, then (if callbacks are enabled) posts the timeout callback
  public void onTimeout() {
    core.stopLormeZa();
    if (!core.callbacksEnabled) return;
    handler.post(core.timeoutTask);
  }

  // stops the swiper and posts the cancel callback
  public void onCancel() {
    core.stopLormeZa();
    handler.post(core.cancelTask);
  }

  public String getExternalFilesPath()
  {
    // Builds the app-specific files path under the external storage root from the context's
    // package name.
    return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + this.context.getPackageName() + "/files";
  }

  public AudioManager getAudioManager()
  {
    return (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
  }

  public Context getContext()
  {
    return this.context;
  }

  public boolean isAvailable() {
      return false;
  }

  public void onIdle() {
    }

  protected void notifySwipeDetected() {
    // Posted before the decoding task, so handlers see the swipe as detected before decoding
    // starts.
    handler.post(core.swipeDetectedTask);
  }
}
