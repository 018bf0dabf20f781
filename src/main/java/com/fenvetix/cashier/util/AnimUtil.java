/*
 * Keeps one shared instance that loads an animation resource with a decelerating interpolator and
 * a start delay, then plays it on views. Callers chain getInstance, a setAnim overload, then
 * startAnim.
 */
package com.fenvetix.cashier.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

public class AnimUtil {

    private Animation animation;

    private static Context contexts;

    private static AnimUtil animUtil;

    /**
     * The context is stored only on the first call, when the instance is created; later calls
     * return that instance and keep the first context.
     */
    public static AnimUtil getInstance(Context context) {
        if (animUtil == null) {
            animUtil = new AnimUtil();
            contexts = context;
        }
        return animUtil;
    }

    public AnimUtil setAnim(int animid, int time) {
        this.animation = AnimationUtils.loadAnimation(contexts, animid);
        this.animation.setInterpolator(new DecelerateInterpolator());
        this.animation.setStartOffset(time);
        return animUtil;
    }

    public AnimUtil setAnim(int animid, int time, int repeatTime) {
        this.animation = AnimationUtils.loadAnimation(contexts, animid);
        this.animation.setInterpolator(new DecelerateInterpolator());
        this.animation.setStartOffset(time);
        this.animation.setRepeatCount(repeatTime);
        return animUtil;
    }

    public void startAnim(View view) {
        view.startAnimation(animation);
    }

    /**
     * Changes the start offset on the shared animation, so later startAnim(View) calls also use
     * this delay.
     */
    public void startAnim(View view, int time) {
        animation.setStartOffset(time);
        view.startAnimation(animation);
    }

}
