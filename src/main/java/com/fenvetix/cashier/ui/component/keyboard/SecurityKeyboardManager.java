/*
 * Configures and tracks a set of secure-keyboard fields keyed by input ID. The constructor
 * initialises every field from its SecurityInfo, and getText reads one field's value by ID.
 * onDestory tears all fields down and drops the map, after which getText returns an empty string
 * and a second onDestory returns at once.
 */
package com.fenvetix.cashier.ui.component.keyboard;

import com.sa.isecurity.plugin.SAEditText;
import com.sa.isecurity.plugin.SAEditTextAttrSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 安全键盘管理器
 */
public class SecurityKeyboardManager {
    private HashMap<String, SecurityInfo> mSecurityInfos;

    public SecurityKeyboardManager(HashMap<String, SecurityInfo> securityInfos) {
        // The caller's map is kept by reference, so the clear in onDestory also empties it.
        this.mSecurityInfos = securityInfos;

        for (Iterator<Map.Entry<String, SecurityInfo>> iterator = mSecurityInfos.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, SecurityInfo> entry = iterator.next();
            String inputID = entry.getKey();
            SecurityInfo info = entry.getValue();

            SAEditTextAttrSet set = new SAEditTextAttrSet();
            // The map key becomes the field name given to the plugin.
            set.name = inputID;
            set.softkbdType = info.getSoftkbdType();
            set.contentType = info.getContentType();
            set.softkbdView = info.getSoftkbdView();
            set.kbdRandom = info.isSoftkbdRandom();
            set.maxLength = info.getMaxLength();

            info.getSecurityEditText().initialize(set);
        }

    }

    public String getText(String inputID) {
        String userSeed = String.valueOf(System.currentTimeMillis() / 1000);
        if(mSecurityInfos == null) return "";
        // inputID must be a key given to the constructor; for any other ID get returns null and
        // this call throws.
        SAEditText editText = mSecurityInfos.get(inputID).getSecurityEditText();
        return editText.getValue(null);
    }

    public void onDestory() {
        if(mSecurityInfos == null) return;
        for (Iterator<Map.Entry<String, SecurityInfo>> iter = mSecurityInfos.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, SecurityInfo> entry = iter.next();
            SecurityInfo info = entry.getValue();
            SAEditText editText = info.getSecurityEditText();
            editText.onDestroy();
        }
        mSecurityInfos.clear();
        mSecurityInfos = null;
    }
}
