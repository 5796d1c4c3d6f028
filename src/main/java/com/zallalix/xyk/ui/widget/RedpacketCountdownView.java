package com.zallalix.xyk.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A title and the seconds left, counting down once a second; at zero it shows the end text and
 * tells its finish listener. A count that starts at zero or below shows the end text at once and
 * tells no one.
 */
public class RedpacketCountdownView extends AppCompatTextView {

    public interface OnCounDownFinishListener {
        void onFinish();
    }

    public interface OnCountStartListener {
        void onStartCount();
    }

    private String title = "";
    private String endText = "";
    private int seconds;
    private OnCounDownFinishListener finishListener;
    private OnCountStartListener startListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds--;
            if (seconds > 0) {
                show();
                postDelayed(this, 1000);
            } else {
                setText(title + endText);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }
    };

    public RedpacketCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
        setText(title);
    }

    public void startCountDown(int seconds, String endText) {
        stopCountDown();
        this.seconds = seconds;
        this.endText = endText;
        if (seconds <= 0) {
            setText(title + endText);
            return;
        }
        show();
        if (startListener != null) {
            startListener.onStartCount();
        }
        postDelayed(tick, 1000);
    }

    public void stopCountDown() {
        removeCallbacks(tick);
    }

    private void show() {
        setText(title + seconds + "秒");
    }

    public void setOnFinishListener(OnCounDownFinishListener listener) {
        finishListener = listener;
    }

    public void setOnStartListener(OnCountStartListener listener) {
        startListener = listener;
    }
}
