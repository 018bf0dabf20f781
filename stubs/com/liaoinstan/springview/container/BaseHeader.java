// Stand-in for the SpringView library's header/footer base (com.liaoinstan.springview.container), which
// no registry serves: gives the view shown while a refresh or load runs.
package com.liaoinstan.springview.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHeader {
    public abstract View getView(LayoutInflater inflater, ViewGroup viewGroup);

    public void onStartAnim() {
    }

    public void onFinishAnim() {
    }
}
