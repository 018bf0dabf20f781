// Stand-in for the pickerview library's item text (com.bigkoo.pickerview.model), which no registry serves.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
