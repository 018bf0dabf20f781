// Stand-in for the expandable-layout library's listener (com.github.aakira.expandablelayout), which no
// registry serves: told before the layout opens or closes.
package com.github.aakira.expandablelayout;

public class ExpandableLayoutListenerAdapter {
    public void onPreOpen() {
    }

    public void onPreClose() {
    }
}
