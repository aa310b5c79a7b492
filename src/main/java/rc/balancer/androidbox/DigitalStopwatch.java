/*
 * Runs a countdown view on a Handler. start posts the tick runnable one second ahead, and each
 * tick lowers value, posts itself again until value reaches 0, asks isSoundStep whether to report,
 * and redraws. stopTimer removes any pending tick. A finished touch picks reset, stop or start
 * from the press length and the started flag, and setup replaces the thresholds and then resets.
 */
package rc.balancer.androidbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A countdown in whole seconds, started by a tap and stopped by another; a long press sets it back
 * to its initial time. While counting it reports the seconds left every moduloTime seconds, and
 * below minimalTime every minimalModuloTime seconds; it stops at 0.
 */
public class DigitalStopwatch extends View {

	public interface OnStartListener {
		void onStart();
	}

	public interface OnSoundListener {
		void onSound(int value);
	}

	private int initialTime = 300;
	private int moduloTime = 30;
	private int minimalTime = 30;
	private int minimalModuloTime = 5;
	private boolean beepInTheEnd = true;
	private boolean showWholeTime = false;
	private int value = initialTime;
	private boolean started = false;
	private OnStartListener onStartListener = null;
	private OnSoundListener onSoundListener = null;
	private Handler handler = new Handler();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Ends its own chain by not posting again at 0. Clamping covers a start at 0 or below:
	 * start(0) ticks to -1, which becomes 0 with started false.
	 */
	private Runnable tick = new Runnable() {
		public void run() {
			value--;
			if (value <= 0) {
				value = 0;
				started = false;
			} else {
				handler.postDelayed(this, 1000);
			}
			// Tests the value after the decrement, so going from 31 to 30 with moduloTime 30
			// reports 30.
			if (onSoundListener != null && isSoundStep(value)) {
				onSoundListener.onSound(value);
			}
			invalidate();
		}
	};

	public DigitalStopwatch(Context context) {
		super(context);
		init();
	}

	public DigitalStopwatch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * With minimalTime 30, minimalModuloTime 5 and moduloTime 30, 60 and 30 sound (30 is not below
	 * 30), 25 sounds and 27 does not. Both moduli must be nonzero, since % by zero throws
	 * ArithmeticException.
	 */
	private boolean isSoundStep(int value) {
		if (value == 0) {
			return beepInTheEnd;
		}
		return value < minimalTime ? value % minimalModuloTime == 0 : value % moduloTime == 0;
	}

	public void setup(int initialTime, int moduloTime, int minimalTime, int minimalModuloTime, boolean beepInTheEnd) {
		this.initialTime = initialTime;
		this.moduloTime = moduloTime;
		this.minimalTime = minimalTime;
		this.minimalModuloTime = minimalModuloTime;
		this.beepInTheEnd = beepInTheEnd;
		reset();
	}

	public void setShowWholeTime(boolean showWholeTime) {
		this.showWholeTime = showWholeTime;
		invalidate();
	}

	/**
	 * Counts down from value, in seconds.
	 */
	public void start(int value) {
		// Removing a pending tick first keeps a single chain, so a second start never counts twice
		// per second.
		stopTimer();
		this.value = value;
		started = true;
		handler.postDelayed(tick, 1000);
		invalidate();
	}

	public void stopTimer() {
		handler.removeCallbacks(tick);
		started = false;
	}

	public void reset() {
		stopTimer();
		value = initialTime;
		invalidate();
	}

	public boolean isStarted() {
		return started;
	}

	public int getValue() {
		return value;
	}

	public void setOnStart(OnStartListener listener) {
		onStartListener = listener;
	}

	public void setOnSound(OnSoundListener listener) {
		onSoundListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taking DOWN and MOVE as handled keeps the gesture coming to this view, so its UP arrives
		// here.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
			reset();
		} else if (started) {
			stopTimer();
		} else {
			// Resumes from the remaining seconds after a stop, and starts again from initialTime
			// once 0 is reached.
			start(value > 0 ? value : initialTime);
			if (onStartListener != null) {
				onStartListener.onStart();
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With whole time shown, 125 reads "2:05".
		String text = showWholeTime ? String.format("%d:%02d", value / 60, value % 60) : String.format("%d", value);
		paint.setTextSize(getHeight() * 0.7f);
		canvas.drawText(text, getWidth() / 2f, getHeight() * 0.8f, paint);
	}
}
