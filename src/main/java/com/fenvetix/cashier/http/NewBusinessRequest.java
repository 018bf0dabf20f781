package com.fenvetix.cashier.http;

import android.content.Context;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.encrypt.MabFilter;
import com.fenvetix.cashier.http.param.HttpRequestParams;
import com.fenvetix.cashier.http.param.NameValuePairOkhttp;
import com.fenvetix.cashier.swiper.TerminalKey;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新交易接口(accessToken、sign、checkin、consumption)：参数以JSON发送，{sid, tenantId, appId, body}。
 */
public class NewBusinessRequest extends BusinessRequest {

    protected NewBusinessRequest(Context context, String path, RequestMethod method) {
        super(context, path, method);
    }

    public static NewBusinessRequest obtainRequest(String path, RequestMethod method) {
        return new NewBusinessRequest(Parameters.context, path, method);
    }

    /**
     * @param showProgress 保留参数，进度由页面自己显示
     */
    public static NewBusinessRequest obtainRequest(Context context, String path, RequestMethod method,
            boolean showProgress) {
        return new NewBusinessRequest(context, path, method);
    }

    @Override
    protected void onExecuteBefore() {
        isOldInte = false;
    }

    /**
     * 交易MAC：按MabFilter组成MAC数据，用该终端签到得到的MAK计算(ANSI X9.9, DES-CBC取末块)，十六进制大写
     */
    public static String getMac(HttpRequestParams params, String ksn) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (NameValuePairOkhttp pair : params.getParamsList()) {
            list.add(new BasicNameValuePair(pair.getName(), pair.getValue()));
        }
        byte[] mab = MabFilter.resolveMacData(list).getBytes();
        byte[] data = new byte[(mab.length + 7) / 8 * 8];
        System.arraycopy(mab, 0, data, 0, mab.length);
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hexToBytes(TerminalKey.getMacKey(ksn)), "DES"),
                    new IvParameterSpec(new byte[8]));
            byte[] out = cipher.doFinal(data);
            StringBuilder mac = new StringBuilder();
            for (int i = out.length - 8; i < out.length; i++) {
                mac.append(String.format("%02X", out[i]));
            }
            return mac.toString();
        } catch (Exception e) {
            // 无MAK(未签到)时不能计算MAC
            return "";
        }
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
