/*
 * Shows a slide-to-match puzzle. A random one of four background images goes into the captcha
 * view, and dragging the seek bar moves the piece. Releasing the bar asks the view to check the
 * match. A match calls the listener and closes the dialog, while a miss shakes the panel and loads
 * a fresh puzzle, as the refresh button also does. Because the dialog is not cancelable, the back
 * key does nothing; only the close button or a match closes it.
 */
package com.selribex.app.ui.dialog.system;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selribex.app.R;
import com.selribex.app.utils.phone.ScreenConfig;
import com.selribex.app.view.slide.CustomSeekBar;
import com.selribex.app.view.slide.SwipeCaptchaView;

import java.util.Random;

/**
 * 拼图弹窗
 */
public class SlideDialog extends Dialog {

    public SlideDialog(Context context, final SlideListener listener) {
        super(context, R.style.processDialog);
        // resources is a field initializer. Java runs it after super() and before this call, so
        // the array is already filled when init picks an image.
        init(context, listener);
    }

    public void init(final Context context, final SlideListener listener) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_slide, null, false);
        ImageView cancel = (ImageView) contentView.findViewById(R.id.iv_close);
        final SwipeCaptchaView slideview = (SwipeCaptchaView) contentView.findViewById(R.id.iv_slide);
        // nextInt(4) returns 0 to 3, matching the four entries of resources. Adding an image means
        // changing both the array and this bound, which also appears in the refresh and failure
        // handlers.
        slideview.setImageResource(resources[new Random().nextInt(4)]);
        final CustomSeekBar seekBar = (CustomSeekBar) contentView.findViewById(R.id.seekBar);
        seekBar.interceptAction(true);
        ImageView refresh = (ImageView) contentView.findViewById(R.id.iv_refresh);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same reset as a failed match, without the shake: a new image, a new
                // captcha, and the slider enabled and back at zero.
                slideview.setImageResource(resources[new Random().nextInt(4)]);
                slideview.createCaptcha();
                seekBar.setEnabled(true);
                seekBar.setProgress(0);
            }
        });

        slideview.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView v) {
                listener.checkSuccess();
                dismiss();
            }

            @Override
            public void matchFailed(SwipeCaptchaView v) {
                //平移操作
                Animation shake = new TranslateAnimation(-20, 20, 0, 0);
                shake.setDuration(50);
                shake.setRepeatCount(2);
                shake.setRepeatMode(Animation.REVERSE);
                contentView.startAnimation(shake);
                // The puzzle is replaced after every miss, so the user never retries the same
                // piece.
                slideview.setImageResource(resources[new Random().nextInt(4)]);
                slideview.createCaptcha();
                seekBar.setEnabled(true);
                seekBar.setProgress(0);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                slideview.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The maximum is reset at each touch start, so progress is measured in the captcha
                // view's own swipe units, which setCurrentSwipeValue receives unchanged.
                seekBar.setMax(slideview.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The match is checked only on release. The result comes back through matchSuccess
                // or matchFailed above.
                slideview.matchCaptcha();
            }
        });
        setContentView(contentView);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 90 percent of the screen. For example, 1080 px gives 972, and the cast drops
        // any fraction.
        lp.width = (int) (ScreenConfig.screenWidth * 0.9); // 宽度
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_in_and_out);
    }

    /**
     * These are the four puzzle backgrounds. Their count must equal the nextInt bound used when
     * picking one.
     */
    int[] resources = {
            R.mipmap.bg_slide1,
            R.mipmap.bg_slide2,
            R.mipmap.bg_slide3,
            R.mipmap.bg_slide4};

    public interface SlideListener {
        void checkSuccess();
    }
}
