package com.fenvetix.cashier.swiper.bean;

import com.fenvetix.cashier.ui.component.VerticalListView2;

import java.io.Serializable;

/**
 * 刷卡交易页(VerticalListView2)上的一行：名称和值
 */
public class TransferInfoEntity2 implements Serializable {

    private String name;
    private String value;
    private String valueHint;
    private boolean diffColor;
    private boolean needDevider;
    private int valueColor = -1;
    private VerticalListView2.IconType type;

    public TransferInfoEntity2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public TransferInfoEntity2(String name, String value, boolean diffColor) {
        this(name, value);
        this.diffColor = diffColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueHint() {
        return valueHint;
    }

    public boolean isDiffColor() {
        return diffColor;
    }

    public void setDiffColor(boolean diffColor) {
        this.diffColor = diffColor;
    }

    public boolean isNeedDevider() {
        return needDevider;
    }

    public int getValueColor() {
        return valueColor;
    }

    public VerticalListView2.IconType getType() {
        return type;
    }
}
