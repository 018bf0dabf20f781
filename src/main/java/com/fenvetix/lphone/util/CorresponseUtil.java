/*
 * Talks to a card reader over a serial port: it builds request frames with HandleProtocol, sends
 * them through Uart and turns the payload of each reply into strings, numbers or byte arrays. Most
 * command methods first clear the shared readData and cBuffer, then call translate, which sends
 * the request, rejoins split replies and retries up to three times; on success the caller reads
 * its fields out of cBuffer. getLormeZaResult and getTestResult work the other way: they wait for
 * frames the device sends on its own, answer each one, and stop after a success, three received
 * frames or a 35-second flag set by a helper thread. All state is kept in static fields shared by
 * every method, and translate holds the class lock for the length of one exchange.
 */
package com.fenvetix.lphone.util;

import com.fenvetix.lphone.protocol.HandleProtocol;
import com.uart.jnilib.Uart;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class CorresponseUtil {
    /**
     * Single shared protocol instance; after each unpack call its getBuffer() returns the payload
     * of the frame just parsed, which the methods below copy into cBuffer.
     */
    public static HandleProtocol handleProtocol = new HandleProtocol();
    /**
     * Payload of the most recent decoded reply, or null. Most commands reset it before sending so
     * a failed exchange does not leave an older payload to be read as the new result.
     */
    public static byte[] cBuffer;
    private static final String TAG = "corresponseutil";
    /**
     * Advanced by translate each time the device answers with the 0x00, 0x03 error pair;
     * getVersion only logs it.
     */
    public static int packageId = 0;

    private static Logger log = Logger.getInstace();
    public static Uart.ReadData readData; //接收成功后报文
    /**
     * Passed as the idle-time argument on every Uart read and write-then-read call in this class.
     */
    public static final int LMaxIdleTime = 1000; //最大空闲时间
    public static final int LMaxInterval = 40;  //最大间隔时间
    public static final int CSWIP_SUCCESS = 0x00;
    public static final int CSWIP_FAIL = 0x02;
    /**
     * Milliseconds translate sleeps after every attempt, successful or not.
     */
    public static final int ReCorresponse = 60;    //通讯间隔延时

    /**
     * translate checks for this as the second payload byte, after a first byte of 0x00, and then
     * moves to the next pid.
     */
    public static final int CSWIP_ERROR_HARD_UNAVAILABLE = 0x03;
    public static final int CSWIP_INVALID = 0x01;
    /**
     * Command codes placed in the type byte of each request by packProtocol; the reply parsers are
     * given the same code to match against.
     */
    public static final int CMD_TO_VERSION = 0x01;
    public static final int CMD_TO_KSN = 0x02;
    public static final int CMD_TO_SERIAL = 0x03;
    public static final int CMD_TO_LORMEZA = 0x04;
    public static final int CMD_TO_CSWIPERRESULT = 0x05;
    public static final int CMD_TO_STOP = 0x07;
    public static final int CMD_TO_RANDOM = 0x08;
    public static final int CMD_TO_DATA = 0x06;
    public static final int CMD_TO_SETTIME = 0x09;
    public static final int CMD_TO_GETTIME = 0x10;
    public static final int CMD_TO_TEST_LORMEZA = 0x81; //点取硬件测试
    public static final int CMD_TO_TEST_RESULT = 0x82;  //取刷卡测试结果
    public static final int CMD_TO_VERIFY = 0x83;       //取签名校验随机数
    public static final int CMD_TO_PUBLISH_DATA = 0x84;  //加载公钥数据
    public static final int CMD_TO_PUBLISH_STATE = 0x85; //取公钥状态
    public static final int CMD_TO_PUBLISH_CLEAR = 0x86; //清公钥状态
    public static final int CMD_TO_DOWNLOAD_DEVICE = 0x87;  //脱机设备数据下载
    public static final int CMD_TO_READ_DEVICE = 0x88;      //脱机设备数据上传

    public static final int PUBLISH_ERROR_WRONG_CHECK = 0x01;
    public static final int PUBLISH_ERROR_BAD_INDEX = 0x02;
    public static final int PUBLISH_ERROR_PUBLISHED = 0x03;
    public static final int PUBLISH_ERROR_WITHOUT_RANDOM = 0x04;
    public static final int PUBLISH_ERROR_UNDO = 0x01;


    public static final int PACKAGE_ERROR_UNRECOGNIZE = 0x01;
    public static final int PACKAGE_ERROR_CHECK_WRONG = 0x02;
    public static final int PACKAGE_ERROR_PID_REPEAT = 0x03;
    public static final int PACKAGE_ERROR_CMD_UNRECOGNIZE = 0x04;

    public static final int CLEAR_ERROR_UNDO = 0x01;

    public static final int TEST_IN_FACTORY = 0x01;
    public static final int TEST_OUT_FACTORY = 0x02;


    public static final int CSWIP_ERROR_UNAVAILABLE = 0x01;
    public static final int CSWIP_ERROR_REPEAT = 0x02;
    public static final int CSWIP_ENCRYP_FAIL = 0x03;

    public static boolean isStopLormeza;
    /**
     * Written by the helper thread in the two polling methods and read by their loops; volatile so
     * the loop sees the flag set by the other thread.
     */
    private static volatile boolean isTimeOut = false;

    /**
     * Any reply to a KSN request counts as presence; the reply is logged but not parsed, so even
     * an error frame returns true. It returns false when nothing arrives or the wait is
     * interrupted.
     */
    public static boolean isPresent(int pid) {
        cBuffer = null;
        byte[] packageData = handleProtocol.packProtocol((byte) pid, (byte) CMD_TO_KSN, null);
        try {
            log.print(TAG, "设备是否存在请求报文" + bcdBytes2Str(packageData));
            readData = Uart.WriteAndRead(packageData, 30, LMaxIdleTime, LMaxInterval);

            if (readData != null) {
                log.print(TAG, "设备是否存在应答报文" + bcdBytes2Str(readData.caReadBuf));
                // Performs one more read with the same timing values and discards what it returns.
                Uart.read(30, LMaxIdleTime, LMaxInterval);
                return true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Decodes the first six payload bytes as twelve nibbles into three comma-terminated parts.
     * Example: 12 34 10 05 21 12 gives "1234,1.00 Build 05,2.11 Build 02,". A payload shorter than
     * six bytes raises an index exception, which the catch turns into a null return.
     */
    public static String getVersion(int pid) {
        StringBuffer sb = null;
        cBuffer = null;
        readData = null;
        try {
            log.print(TAG, "" + pid + "包长度" + packageId);
            int i = translate(pid, CMD_TO_VERSION, null, 30);
            if (i == 0) {
                if (cBuffer != null && cBuffer.length > 0) {
                    sb = new StringBuffer();
                    // The shift happens before the mask, so sign extension of a negative byte is
                    // cut off and the value stays within 0–15.
                    int upv = cBuffer[0] >> 4 & 0xF;
                    int dpv1 = cBuffer[0] & 0xF;
                    int downv = cBuffer[1] >> 4 & 0XF;
                    int tpv = cBuffer[1] & 0xF;
                    sb.append("" + upv + dpv1 + downv + tpv + ",");
                    int hupv = cBuffer[2] >> 4 & 0xF;
                    int hdpv1 = cBuffer[2] & 0xF;
                    int hdownv = cBuffer[3] >> 4 & 0xF;
                    int htpv = cBuffer[3] & 0xF;
                    // Build numbers are padded to two digits; a nibble can be at most 15, so the
                    // else branch prints 10 to 15 as they are.
                    if (htpv < 10) {
                        sb.append("" + hupv + "." + hdpv1 + hdownv + " "+"Build 0" + htpv + "," );
                    } else {
                        sb.append("" + hupv + "." + hdpv1 + hdownv + " "+"Build " + htpv + ",");
                    }
                    int supv = cBuffer[4] >> 4 & 0xF;
                    int sdpv1 = cBuffer[4] & 0xF;
                    int sdownv = cBuffer[5] >> 4 & 0XF;
                    int stpv = cBuffer[5] & 0xF;
                    if (stpv < 10) {
                        sb.append("" + supv + "." + sdpv1 + sdownv + " "+"Build 0" + stpv + ",");
                    } else {
                        sb.append("" + supv + "." + sdpv1 + sdownv + " "+"Build " + stpv + ",");
                    }
                }

            }

            if (sb != null) {
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the whole payload as uppercase hex without separators, for example 12 AB becomes
     * "12AB", or null when translate does not return 0.
     */
    public static String getKsn(int pid) {
        String ksn = null;
        readData = null;
        cBuffer = null;
        try {
            int i = translate(pid, CMD_TO_KSN, null, 30);
            if (i == 0 && cBuffer != null && cBuffer.length > 0) {
                ksn = bcd2Str(cBuffer);
                log.print(TAG, cBuffer.length + "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ksn;
    }

    /**
     * Sends the int big-endian in four bytes; for example 1000 (0x3E8) is sent as 00 00 03 E8. The
     * result of translate is ignored, so the caller is not told whether the device accepted it.
     */
    public static void setOutOfCtrlTimer(int pid, int value) {

        try {
            byte[] bytes = new byte[4];
            bytes[0] = (byte) ((value >> 24) & 0xff);
            bytes[1] = (byte) ((value >> 16) & 0xff);
            bytes[2] = (byte) ((value >> 8) & 0xff);
            bytes[3] = (byte) (value & 0xff);
            translate(pid, CMD_TO_SETTIME, bytes, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取硬件超时时间
    public static int getOutOfCtrlTimer(int pid) {
        int time = 0;

        try {
            // cBuffer is not reset here first; translate sets it from each reply it parses.
            int a = translate(pid, CMD_TO_GETTIME, null, 30);
            if (a == 0 && cBuffer != null && cBuffer.length > 0) {
                int[] intArr = new int[4];
                for (int i = 0; i < intArr.length; i++) {
                    // Masking with 0xff stops a byte such as 0xE8 from sign-extending into the
                    // upper bits when shifted.
                    intArr[i] = cBuffer[i] & 0xff;
                }
                // Rebuilds the big-endian value that setOutOfCtrlTimer sends; 00 00 03 E8 becomes
                // 1000. It stays 0 on any failure.
                time = intArr[0] << 24 | intArr[1] << 16 | intArr[2] << 8 | intArr[3];
                log.print(TAG, time + "chaoshi");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getSerial(int pid) {
        String serial = null;
        readData = null;
        cBuffer = null;
        try {
            // This request waits up to 36 rather than 30.
            int i = translate(pid, CMD_TO_SERIAL, null, 36);
            if (i == 0 && cBuffer != null && cBuffer.length > 0) {
                byte[] destByte = new byte[]{
                        (byte) 0xFF,
                        (byte) 0xFF,
                        (byte) 0xFF,
                        (byte) 0xFF,
                        (byte) 0xFF,
                        (byte) 0xFF,
                        (byte) 0xFF,
                        (byte) 0xFF,
                        (byte) 0xFF,
                        (byte) 0xFF,
                        (byte) 0xFF,
                        (byte) 0xFF,
                        (byte) 0xFF,
                        (byte) 0xFF,};

                // Arrays.equals matches only a payload of exactly fourteen bytes, all 0xFF. That
                // case is returned as 28 'F' characters; any other payload is decoded as UTF-8
                // text.
                boolean isEquals = Arrays.equals(cBuffer, destByte);
                if (isEquals) {
                    serial = bcd2Str(cBuffer);
                } else {
                    try {
                        serial = new String(cBuffer, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serial;
    }

    /**
     * 打开读卡器
     */
    public static boolean startLormeZa(int pid) {

        readData = null;
        cBuffer = null;
        try {
            // True only when translate returns 0; every other result, and any exception, gives
            // false.
            int value = translate(pid, CMD_TO_LORMEZA, null, 20);
            if (value == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 刷卡结果
     */
    public static boolean getLormeZaResult(int pid) {
        // No request is sent; the method waits for result frames that the device sends by itself.
        try {
            readData = null;
            cBuffer = null;
            int value = 1;
            int i = 0;
            // 35秒后置超时标志
            Thread thread = new Thread() {
                @Override
                public void run() {
                    synchronized (this) {
                        try {
                            isTimeOut = false;
                            wait(35000);
                            isTimeOut = true;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            isTimeOut = false;
            thread.start();

            // i counts frames received, not read attempts. Empty reads do not advance it, so
            // without frames the loop runs until the 35-second flag is set, each pass costing the
            // read timeout plus a one-second sleep.
            while (1 == value && i < 3 && !isTimeOut) {

                readData = Uart.ReadFromUart(20, LMaxIdleTime, LMaxInterval);

                if (readData != null) {
                    log.print(TAG, "" + value);
                    // Parsed with unpackageRequest against the expected command and pid; 1 keeps
                    // the loop going, 2 means the frame is incomplete, and 0 ends the loop after
                    // the acknowledgement below.
                    value = handleProtocol.unpackageRequest(readData.caReadBuf, (byte) CMD_TO_CSWIPERRESULT, (byte) pid);
                    log.print(TAG, "解析结果：" + value);
                    // A result of 2 gets exactly one more read joined onto it before parsing
                    // again. If that read returns nothing, the frame is left unparsed.
                    if (2 == value) {
                        byte[] a = readData.caReadBuf.clone();
                        readData = Uart.ReadFromUart(20, LMaxIdleTime, LMaxInterval);
                        if (readData != null) {
                            byte[] b = new byte[a.length + readData.lReadLen];
                            System.arraycopy(a, 0, b, 0, a.length);
                            System.arraycopy(readData.caReadBuf, 0, b, a.length, readData.lReadLen);
                            value = handleProtocol.unpackageRequest(b, (byte) CMD_TO_CSWIPERRESULT, (byte) pid);
                        }
                    }
                    // Taken after the parse, so on an error it holds the error payload whose first
                    // byte is echoed back in the 0x45 reply.
                    cBuffer = handleProtocol.getBuffer();
                    i++;
                }

                log.print(TAG, "" + value);
                byte[] result = null;
                if (value == 0) {
                    // A successful frame is answered with status 0x41 and a 0x00 code for the same
                    // command.
                    result = handleProtocol.packResponse((byte) pid, (byte) CMD_TO_CSWIPERRESULT, (byte) 0x41, (byte) 0x00, null);
                    Uart.WriteToUart(result);
                } else if (readData != null) {

                    if (cBuffer != null) {
                        // Replies to an unsuccessful frame use command 0x00, status 0x45 and the
                        // first byte of the error payload.
                        result = handleProtocol.packResponse((byte) pid, (byte) 0x00, (byte) 0x45, cBuffer[0], null);

                    }
                    log.print("handleProtocol", "发送应答报文:" + bcdBytes2Str(result));
                    Uart.WriteToUart(result);
                }
                if (readData == null) {
                    Thread.sleep(1000);
                }
            }
            thread.interrupt();
            // A timeout with no frame in hand is recorded as the payload 0x00, 0x03, the same pair
            // translate treats as the hardware-unavailable error.
            if (isTimeOut && readData == null) {
                cBuffer = new byte[2];
                cBuffer[0] = 0;
                cBuffer[1] = 3;
            }
            // Success needs a 0 parse result, a non-zero first payload byte and a zero second
            // byte; for example 01 00 returns true, while 00 03 returns false.
            if (value == 0 && cBuffer[0] != 0x00 && cBuffer[1] == 0x00) {
                return true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 取读卡结果数据
     */
    public static String getResultData(int pid) {
        String data = null;
        readData = null;
        cBuffer = null;
        try {
            int i = translate(pid, CMD_TO_DATA, null, 400);
            if (i == 0) {
                if (cBuffer != null && cBuffer.length > 0) {
                    log.print(TAG, "磁道数据" + cBuffer.length);
                    StringBuffer sBuffer = new StringBuffer();
                    // Bytes 0, 9, 10 and 11 are printed with Byte.toString, so values of 0x80 and
                    // above appear as negative numbers; 0xFF prints as "-1".
                    sBuffer.append(Byte.toString(cBuffer[0]) + ",");
                    byte[] kSnValue = new byte[8];
                    System.arraycopy(cBuffer, 1, kSnValue, 0, kSnValue.length);
                    sBuffer.append((bcd2Str(kSnValue)) + ",");
                    sBuffer.append(Byte.toString(cBuffer[9]) + ",");
                    sBuffer.append(Byte.toString(cBuffer[10]) + ",");
                    sBuffer.append(Byte.toString(cBuffer[11]) + ",");

                    byte[] macValue = new byte[8];
                    System.arraycopy(cBuffer, 12, macValue, 0, macValue.length);
                    String macData = bcd2Str(macValue);
                    sBuffer.append((macData) + ",");
                    // Each of bytes 20–22 is printed as its high nibble, then its low nibble; 0x62
                    // 0x22 0x01 gives "622201". Eight literal X characters follow, and then bytes
                    // 23–24 are added without a comma between them.
                    for (int j = 0; j < 3; j++) {
                        int value1 = cBuffer[20 + j];
                        int a1 = value1 & 0XF;
                        int a2 = value1 >> 4 & 0XF;
                        sBuffer.append(a2 + "" + a1);
                    }
                    sBuffer.append("XXXXXXXX");
                    byte[] exeCountValue = new byte[2];
                    System.arraycopy(cBuffer, 23, exeCountValue, 0, exeCountValue.length);
                    String exeCount = bcd2Str(exeCountValue);
                    sBuffer.append(exeCount + ",");
                    byte[] cardNo = new byte[2];
                    System.arraycopy(cBuffer, 25, cardNo, 0, cardNo.length);
                    String cardNoSeize = bcd2Str(cardNo);
                    sBuffer.append(cardNoSeize + ",");

                    // Byte 27 is read unsigned as the length n (0–255) of a UTF-8 text field that
                    // starts at byte 28; when n is 0, only the separating comma is added.
                    int totalSeize = cBuffer[27] & 0xFF;
                    byte[] phoneby = null;
                    if (totalSeize > 0) {
                        phoneby = new byte[totalSeize];
                        System.arraycopy(cBuffer, 28, phoneby, 0, totalSeize);
                    }
                    if (phoneby != null) {
                        try {
                            sBuffer.append(new String(phoneby, "UTF-8") + ",");
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        sBuffer.append(",");
                    }

                    // Everything after the text field is taken as hex track data. A payload
                    // shorter than 28 + n bytes throws, and the catch below turns that into a null
                    // return.
                    byte[] trackData = new byte[cBuffer.length - totalSeize - 28];
                    System.arraycopy(cBuffer, 28 + totalSeize, trackData, 0, trackData.length);
                    String track = bcd2Str(trackData);
                    sBuffer.append(track);

                    data = sBuffer.toString();
                }
            }

            if (data != null) {
                log.print(TAG, data);
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 停止获取卡号数据
     */
    public static void stopLormeZa(int pid) {

        readData = null;
        cBuffer = null;
        try {
            translate(pid, CMD_TO_STOP, null, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获得随机数
     *
     * @param length 随机数长度
     */
    public static byte[] getRandom(int length, int pid) {
        byte[] bytes = null;
        readData = null;
        cBuffer = null;

        try {

            // The length goes in one byte, so only its low 8 bits are sent; 256 would be sent as
            // 0.
            int i = translate(pid, CMD_TO_RANDOM, new byte[]{(byte) length}, 30);
            if (i == 0 && cBuffer != null && cBuffer.length > 0) {
                // Returns the cBuffer array itself without copying it here, or null on failure or
                // an empty payload.
                bytes = cBuffer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 启动读卡器硬件测试
     *
     * @param type 1为出厂测试；2为脱机测试
     */
    public static boolean startLormeZaTest(byte type, int pid) {

        readData = null;
        cBuffer = null;
        try {
            int value = translate(pid, CMD_TO_TEST_LORMEZA, new byte[]{type}, 20);
            if (value == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 取刷卡测试结果
     */

    public static String getTestResult(int pid) {
        StringBuffer sbBuffer = null;
        try {

            readData = null;
            cBuffer = null;

            int value = 1;
            int i = 0;
            // 35秒后置超时标志
            Thread thread = new Thread() {
                @Override
                public void run() {
                    synchronized (this) {
                        try {
                            isTimeOut = false;
                            wait(35000);
                            isTimeOut = true;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            isTimeOut = false;
            thread.start();
            while (!isTimeOut && 1 == value && i < 3) {
                log.print(TAG, "取刷卡测试结果");
                readData = Uart.ReadFromUart(25, LMaxIdleTime, LMaxInterval);

                if (readData != null) {
                    log.print(TAG, readData.caReadBuf.length + "");
                    value = handleProtocol.unpackageRequest(readData.caReadBuf, (byte) CMD_TO_TEST_RESULT, (byte) pid);
                    if (2 == value) {
                        byte[] a = readData.caReadBuf.clone();
                        readData = Uart.ReadFromUart(25, LMaxIdleTime, LMaxInterval);
                        if (readData != null) {
                            byte[] b = new byte[a.length + readData.lReadLen];
                            System.arraycopy(a, 0, b, 0, a.length);
                            System.arraycopy(readData.caReadBuf, 0, b, a.length, readData.lReadLen);
                            // Here the joined frame is parsed with unpackProtocol, without the
                            // expected command and pid that the first parse uses.
                            value = handleProtocol.unpackProtocol(b);
                        }
                    }
                    cBuffer = handleProtocol.getBuffer();
                    if (value == 0) {
                        if (cBuffer != null && cBuffer.length > 0) {
                            sbBuffer = new StringBuffer();
                            // Bytes 1–2 form an unsigned little-endian 16-bit value; 0x34 then
                            // 0x12 gives 4660. Bytes 3–5 follow as unsigned decimals, and byte 0
                            // is not included.
                            int a1 = cBuffer[1] & 0xFF;
                            int a2 = cBuffer[2] & 0xFF;
                            sbBuffer.append((a2 << 8 | a1) + ",");
                            sbBuffer.append((cBuffer[3] & 0XFF) + ",");
                            sbBuffer.append((cBuffer[4] & 0XFF) + ",");
                            sbBuffer.append((cBuffer[5] & 0XFF));
                            byte[] result = handleProtocol.packResponse((byte) pid, (byte) CMD_TO_TEST_RESULT, (byte) 0x41, (byte) 0x00, null);
                            Uart.WriteToUart(result);
                        }
                    }
                    // Only a result of 1 gets the 0x45 error reply; a result of 2 that could not
                    // be joined gets no reply and also ends the loop.
                    if (1 == value) {
                        byte[] result = null;
                        if (cBuffer != null) {
                            result = handleProtocol.packResponse((byte) pid, (byte) 0x00, (byte) 0x45, cBuffer[0], null);
                        }
                        Uart.WriteToUart(result);
                    }
                    i++;
                }
                if (readData == null) {
                    Thread.sleep(1000);
                }
            }
            thread.interrupt();
            // The timeout payload is set for consistency with getLormeZaResult, but the return
            // value here depends only on sbBuffer.
            if (isTimeOut && readData == null) {
                cBuffer = new byte[2];
                cBuffer[0] = 0;
                cBuffer[1] = 3;
            }
            if (sbBuffer != null) {
                return sbBuffer.toString();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 刷卡后取签名校验随机数
     */
    public static boolean doVerify(byte[] random8byte, int pid) {
        readData = null;
        cBuffer = null;
        try {
            int value = translate(pid, CMD_TO_VERIFY, random8byte, 20);
            if (value == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 加载公钥数据
     */

    public static boolean loadPublishData(byte[] pubKeyData, int pid) {
        // Only cBuffer is reset here; readData is replaced by translate when a reply arrives.
        cBuffer = null;
        try {
            int value = translate(pid, CMD_TO_PUBLISH_DATA, pubKeyData, 20);
            if (value == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清除状态
     */

    public static void clearPublishData(int pid) {
        cBuffer = null;
        try {
            // The result is ignored, so the caller gets no confirmation that the state was
            // cleared.
            translate(pid, CMD_TO_PUBLISH_CLEAR, null, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取公钥状态
     */

    public static byte[] getPublishState(int pid, int index) {
        readData = null;
        cBuffer = null;
        try {
            // The index is sent as one byte. On success the raw payload is returned, which may be
            // null or empty; otherwise null.
            int value = translate(pid, CMD_TO_PUBLISH_STATE, new byte[]{(byte) index}, 20);
            if (value == 0) {
                return cBuffer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 设置设备信息
     *
     * @param cardNo 刷卡器编号
     */
    public static boolean setPublishData(int cardNo, int pid) {

        readData = null;
        cBuffer = null;

        try {
            // The payload is the fixed byte 0xF5 followed by the low 8 bits of cardNo; 300 would
            // be sent as 0x2C.
            int i = translate(pid, CMD_TO_DOWNLOAD_DEVICE, new byte[]{(byte) 0xF5, (byte) cardNo}, 20);
            if (i == 0) {

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static byte[] getDeviceData(int pid, int type) {

        byte[] deviceData = null;
        readData = null;
        cBuffer = null;
        try {
            // The type is sent as one byte; on success the raw payload is returned as it is, which
            // may be null or empty.
            int i = translate(pid, CMD_TO_READ_DEVICE, new byte[]{(byte) type}, 20);
            if (i == 0) {
                deviceData = cBuffer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceData;
    }

    /**
     * 发送接收
     */
    public static synchronized int translate(int pid, final int type, final byte[] value, int timeout) throws Exception {
        int i = 1;
        int k = 0;
        while (i == 1 && k < 3) {

            try {
                byte[] requestData = handleProtocol.packProtocol((byte) pid, (byte) type, value);
                log.print(TAG, type + "手机发送的报文:" + bcdBytes2Str(requestData));
                // Uses the caller's timeout for the first reply; follow-up fragments below always
                // use 30.
                readData = Uart.WriteAndRead(requestData, timeout, LMaxIdleTime, LMaxInterval);
                if (readData != null) {
                    log.print(TAG, "手机接收的报文:" + bcdBytes2Str(readData.caReadBuf));
                    i = handleProtocol.unpackProtocol(readData.caReadBuf);//解析收到的消息包并存入
                    log.print(TAG, "解析结果：" + i);
                    byte[] bytes = null;
                    // 报文未收全时继续读取并拼接
                    while (2 == i) {
                        byte[] a = null;
                        if (bytes == null) {
                            // The first fragment is copied from the read buffer before the next
                            // read replaces readData.
                            a = readData.caReadBuf.clone();
                        } else {
                            a = new byte[bytes.length];
                            System.arraycopy(bytes, 0, a, 0, bytes.length);
                        }
                        readData = Uart.ReadFromUart(30, LMaxIdleTime, LMaxInterval);
                        if (readData == null) {
                            // This is not an InterruptedException, so it escapes the catch below
                            // and leaves translate; every caller catches Exception and returns its
                            // failure value.
                            throw new Exception("数据丢失");
                        }
                        log.print(TAG, bcdBytes2Str(readData.caReadBuf));
                        bytes = new byte[a.length + readData.lReadLen];
                        System.arraycopy(a, 0, bytes, 0, a.length);
                        // Only lReadLen bytes of the new read are appended, so unused space in the
                        // read buffer is not parsed.
                        System.arraycopy(readData.caReadBuf, 0, bytes, a.length, readData.lReadLen);
                        i = handleProtocol.unpackProtocol(bytes);
                    }
                    cBuffer = handleProtocol.getBuffer();
                    if (1 == i) {
                        if (cBuffer != null && cBuffer.length > 0) {
                            if (cBuffer[0] == 0x00) {
                                if (cBuffer[1] == CSWIP_ERROR_HARD_UNAVAILABLE) {
                                    // pid is a local copy: the next attempt in this call packs the
                                    // incremented id, but the caller's value is unchanged.
                                    // packageId is static and keeps the count across calls.
                                    pid += 1;
                                    packageId += 1;
                                }
                            } else {
                                //停止刷卡
                                if (type == CMD_TO_STOP && 1 == cBuffer[1]) {
                                    i = 0;
                                }
                            }
                        }

                    }
                }
                // The delay also runs after a successful attempt, so each exchange takes at least
                // 60 ms more than the reads themselves.
                Thread.sleep(ReCorresponse);
                k++;
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the retries and returns whatever result the last parse
                // produced.
                break;
            }
        }
        return i;
    }

    /**
     * 字节数组转十六进制字符串输出
     */
    public static String bcdBytes2Str(byte[] src) {
        final StringBuffer hexString = new StringBuffer();
        int tmp1;
        int tmp2;

        for (int i = 0; i < src.length; i++) {

            // Masking after the shift turns a negative byte such as 0xFF into 15 rather than a
            // sign-extended value.
            tmp1 = (src[i] >> 4) & 0x0F;
            tmp2 = src[i] & 0x0F;

            hexString.append(Integer.toHexString(tmp1).toUpperCase()).append(Integer.toHexString(tmp2).toUpperCase()).append(" ");
        }

        return hexString.toString().trim();
    }

    /**
     * bcd编码转字符串
     */
    public static String bcd2Str(byte[] bytes) {

        if (bytes == null) return null;

        int temp1;
        int temp2;

        final StringBuffer hexString = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {

            temp1 = (bytes[i] >> 4) & 0x0F;
            temp2 = bytes[i] & 0x0F;

            hexString.append(Integer.toHexString(temp1).toUpperCase()).append(Integer.toHexString(temp2).toUpperCase());
        }

        return hexString.toString().trim();
    }
}
