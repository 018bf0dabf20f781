package com.selribex.app.api.retrofit.common;

import com.selribex.app.ui.BaseApplication;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Adds to every request what the backend needs besides the call's own keys: the session key
 * "lkey" that the login saved (absent before a login and after a logout).
 */
public class ParamsManager {

    public static Map<String, String> arrangeParams(Map<String, String> params) {
        String lkey = (String) SharedPreferencesUtils.getParam(BaseApplication.getINSTANCE(), "lkey", "");
        if (!TextUtil.isEmpty(lkey)) {
            params.put("lkey", lkey);
            // A request that carries a session again (after a new login) re-arms the
            // session-expired handling of ApiConsumer.
            LocalData.setIsLogin(true);
        }
        return params;
    }

    /**
     * The same keys as form fields, plus each file as a part named by its key.
     */
    public static RequestBody getMutipartBody(Map<String, String> params, Map<String, File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : arrangeParams(params).entrySet()) {
            if (entry.getValue() != null) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            if (file != null) {
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        return builder.build();
    }
}
