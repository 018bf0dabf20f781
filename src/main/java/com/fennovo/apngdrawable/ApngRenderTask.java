/*
 * Advances an APNG drawable by one frame per run: it decodes the next frame, wrapping to frame 0
 * only when the drawable should repeat, gives the previous bitmap to the drawable's bitmap cache
 * for reuse, reschedules itself and requests a redraw. The task and the drawable share
 * currentFrame and frameBp, which run changes directly.
 */
package com.fennovo.apngdrawable;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class ApngRenderTask implements Runnable {

    private ApngDrawable apngDrawable;
    private ApngFrameDecode apngDecode;

    public ApngRenderTask(ApngDrawable apngDrawable, ApngFrameDecode apngDecode) {
        this.apngDrawable = apngDrawable;
        this.apngDecode = apngDecode;
    }

    @Override
    public void run() {
        int next = apngDrawable.currentFrame + 1;

        if (next >= apngDecode.frameCount) {
            if (!apngDrawable.needRepeat()) {
                return;
            }
            // Setting -1 lets the shared increment below land on frame 0.
            apngDrawable.currentFrame = -1;
            next = 0;
        }
        long startTime = SystemClock.uptimeMillis();
        Bitmap bp = apngDecode.createFrameBitmap(next);

        if (apngDrawable.frameBp != null && apngDrawable.frameBp != bp) {//先添加复用池,下一次解码直接用作复用
            apngDrawable.bitmapCache.reuseBitmap(apngDrawable.frameBp);
        }
        apngDrawable.frameBp = bp;
        apngDrawable.currentFrame++;
        long curTime = SystemClock.uptimeMillis();
        // Decoding time is subtracted from the frame delay, e.g. a 100 ms frame that took 30 ms to
        // decode waits 70 ms more.
        int delay = (int) (apngDecode.getFrameDelay(next) - (curTime - startTime));

        apngDrawable.excutor.schedule(this, delay, TimeUnit.MILLISECONDS);

        if (apngDrawable.isVisible() && apngDrawable.isRunning()) {
            if (!apngDrawable.invalidationHandler.hasMessages(0)) {
                apngDrawable.invalidationHandler.sendEmptyMessageAtTime(0, 0);
            }
        }
    }

}
