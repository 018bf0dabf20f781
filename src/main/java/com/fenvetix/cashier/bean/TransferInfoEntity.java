package com.fenvetix.cashier.bean;

import com.fenvetix.cashier.ui.component.VerticalListView;

import java.io.Serializable;

/**
 * 确认页、结果页和签购单上的一行：名称和值
 */
public class TransferInfoEntity implements Serializable {

    private String name;
    private String value;
    private String valueHint;
    private boolean diffColor;
    private boolean needDevider;
    private int valueColor = -1;
    private VerticalListView.IconType type;

    public TransferInfoEntity(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public TransferInfoEntity(String name, String valueHint, String value) {
        this(name, value);
        this.valueHint = valueHint;
    }

    /**
     * @param diffColor 值用金额颜色显示
     */
    public TransferInfoEntity(String name, String value, boolean diffColor) {
        this(name, value);
        this.diffColor = diffColor;
    }

    public TransferInfoEntity(String name, String value, int valueColor) {
        this(name, value);
        this.valueColor = valueColor;
    }

    public TransferInfoEntity(String name, String value, int valueColor, boolean needDevider) {
        this(name, value, valueColor);
        this.needDevider = needDevider;
    }

    public TransferInfoEntity(String name, String value, VerticalListView.IconType type) {
        this(name, value);
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getValueHint() {
        return valueHint;
    }

    public void setValueHint(String valueHint) {
        this.valueHint = valueHint;
    }

    public boolean isDiffColor() {
        return diffColor;
    }

    public boolean isNeedDevider() {
        return needDevider;
    }

    public int getValueColor() {
        return valueColor;
    }

    public VerticalListView.IconType getType() {
        return type;
    }
}
