package com.fenvetix.cashier.ui.custom;

/**
 * 同ui.component.ListViewBaseAdapter
 */
public abstract class ListViewBaseAdapter extends com.fenvetix.cashier.ui.component.ListViewBaseAdapter {
}
