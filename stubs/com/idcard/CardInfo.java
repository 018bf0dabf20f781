// Stand-in for the bank-card OCR SDK's scan result (com.idcard), which no registry serves: the fields
// a scan read, by TFieldID.
package com.idcard;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CardInfo implements Serializable {
    private final Map<Integer, String> fields = new HashMap<>();

    CardInfo put(int field, String value) {
        fields.put(field, value);
        return this;
    }

    public String getFieldString(int field) {
        return fields.get(field);
    }
}
