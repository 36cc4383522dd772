/*
 * A 60-second captcha countdown button. Each way of starting (startCountdown, saveAndStart,
 * resumeCountdown) sets countdown and calls restartTimer. restartTimer schedules a one-second
 * TimerTask, and every tick hops to the UI thread through the stored context cast to Activity.
 * While the count runs, the button is disabled and shows the seconds left. At zero the tick
 * enables the button and cancels its task. The time of each request is kept per type in
 * SharedPreferencesUtil, so resumeCountdown can continue an earlier countdown.
 */
package beltaria.ghana.main.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import java.util.Timer;
import java.util.TimerTask;

import beltaria.ghana.main.BaseApplication;
import beltaria.ghana.main.R;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

public class TimeButton extends AppCompatButton {
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left. Each tick shows this value and then decrements it, so 0 means the next tick
     * ends the countdown.
     */
    private int countdown;
    private boolean textChanged = false;
    private boolean started = false;
    /**
     * True while ticks are counting down. The tick that reaches zero sets it back to false.
     */
    public boolean counting = false;
    /**
     * This must be an Activity by the time the timer fires, because every tick casts it to call
     * runOnUiThread. resumeCountdown replaces it.
     */
    private Context context;
    private SharedPreferencesUtil preferences;
    public boolean restoreText = true;
    private int textColor;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context,attrs);
    }

    /**
     * 创建定时任务
     */
    private void createTimer() { timer = new Timer(); }

    /**
     * 初始化视图
     */
    private void initView(Context context, AttributeSet attrs) {
        setText(context.getString(R.string.obtain_captcha));
        setTextColor(ContextCompat.getColor(context, R.color.blue_base));
        createTimer();
        preferences = SharedPreferencesUtil.getInstance(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.time_button);
        // The text color falls back to blue_base; this call overrides the color set above.
        setTextColor(textColor = typedArray.getColor(R.styleable.time_button_time_text_color, context.getResources().getColor(R.color.blue_base)));
        typedArray.recycle();
    }

    /**
     * Stores 0 as the last request time for type. A later resumeCountdown with that value gets an
     * interval far above 60 seconds, so it starts from 0 and the first tick enables the button.
     */
    public static void resetLastObtainTime(String type) {
        SharedPreferencesUtil.getInstance(BaseApplication.getInstance())
                .setLastObtainCaptcha(type, 0L);
    }

    /**
     * 根据上次获取验证码的时间继续倒计时
     */
    public void resumeCountdown(Context context, long lastObtainCaptchaTime) {
        this.context = context;
        long now = System.currentTimeMillis();
        // Whole seconds elapsed, truncated by integer division. A request made 15.8 s ago gives 15
        // and a countdown of 45.
        long interval = (now - lastObtainCaptchaTime) / 1000;
        countdown = (int)interval;
        // More than 60 seconds gives 0. Exactly 60 also ends at 60 - 60 = 0.
        if (countdown > 60) {
            countdown = 0;
        } else {
            countdown = 60 - countdown;
        }
        restartTimer();
    }

    /**
     * 启动倒计时
     */
    public void startCountdown() {
        countdown = 60;
        restartTimer();
    }

    /**
     * 存储当前验证码请求的时间并开始倒计时
     */
    public void saveAndStart(String type) {
        // Saved under type; callers later pass this timestamp back to resumeCountdown.
        long time = System.currentTimeMillis();
        SharedPreferencesUtil.getInstance(context).setLastObtainCaptcha(type, time);
        countdown = 60;
        restartTimer();
    }

    /**
     * 重启定时任务
     */
    public void restartTimer() {
        // Cancelling and purging the old task first keeps a single task ticking, so a restart in
        // mid-count never decrements twice a second.
        if (timerTask != null) {
            timerTask.cancel();
            timer.purge();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity)(getButtonContext(TimeButton.this)))
                        .runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Starting from 60, the ticks show 60 down to 1, and the 61st tick
                                // reaches this branch.
                                if (getCountdown(TimeButton.this) == 0) {
                                    setEnabled(true);
                                    if (isTextChanged(TimeButton.this)) {
                                        setText(getResources().getString(R.string.obtain_captcha));
                                    }
                                    setTextColor(ContextCompat.getColor(getButtonContext(TimeButton.this), R.color.white));
                                    counting = false;
                                    // The countdown is over: no more ticks until the next restart.
                                    timerTask.cancel();
                                } else {
                                    // Records that the label was replaced, so the zero branch
                                    // knows to restore it.
                                    setTextChanged(TimeButton.this, true);
                                    setEnabled(false);
                                    setTextColor(ContextCompat.getColor(getButtonContext(TimeButton.this), R.color.white));
                                    setText(getResources().getString(R.string.obtain_captcha)
                                            + " ("+ getCountdown(TimeButton.this) + "s)");
                                    // The decrement comes after setText, so the number shown is
                                    // the value from before this tick.
                                    decrementCountdown(TimeButton.this);
                                    counting = true;
                                }
                            }
                        });
            }
        };
        // A delay of 0 runs the first tick at once, then one every 1000 ms on the Timer's
        // background thread.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * The screen is gone: its ticks stop, so the timer no longer holds the Activity.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    public static int getCountdown(TimeButton button) {
        return button.countdown;
    }

    /**
     * Post-decrement: returns the value from before the decrement. The tick ignores that return
     * value.
     */
    public static int decrementCountdown(TimeButton button) {
        return button.countdown--;
    }

    public static boolean isTextChanged(TimeButton button) {
        return button.textChanged;
    }

    public static boolean setTextChanged(TimeButton button, boolean textChanged) {
        return button.textChanged = textChanged;
    }

    public static Context getButtonContext(TimeButton button) {
        return button.context;
    }
}
