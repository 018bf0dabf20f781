// Stand-in for the XPopup library's builder (com.lxj.xpopup), which no registry serves: hands the
// watched view to the popup as its anchor.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.AttachPopupView;

public class XPopup {
    public static class Builder {
        private View anchor;
        private boolean shadow = true;

        public Builder(Context context) {
        }

        public Builder hasShadowBg(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        public Builder watchView(View view) {
            anchor = view;
            return this;
        }

        public AttachPopupView asCustom(AttachPopupView popup) {
            popup.attach(anchor, shadow);
            return popup;
        }
    }
}
