package com.dalvebex.rider.view;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

/**
 * 验证码倒计时：run() (from any thread) starts counting down on the UI thread. The button is not
 * clickable and shows the seconds left ("60s", "59s", ... "1s"), one step a second; then it shows
 * endText and is clickable again.
 */
public class HandlerTimeGo implements Runnable {

    private int time;
    private Handler handler;
    private TextView button;
    private String endText;

    /**
     * @param time    seconds to count down
     * @param handler the handler the steps run on; null means one on the activity's main looper
     * @param button  the send-code button
     * @param endText the button's text when the count is over
     */
    public HandlerTimeGo(int time, Handler handler, TextView button, Activity activity, String endText) {
        this.time = time;
        this.handler = handler != null ? handler : new Handler(activity.getMainLooper());
        this.button = button;
        this.endText = endText;
    }

    @Override
    public void run() {
        handler.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (time > 0) {
                button.setClickable(false);
                button.setText(time + "s");
                time--;
                handler.postDelayed(this, 1000);
            } else {
                button.setText(endText);
                button.setClickable(true);
            }
        }
    };
}
