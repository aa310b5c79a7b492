package rc.balancer.androidbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * The four Jetibox keys: up at the top, down at the bottom, left and right at the sides. The key
 * state is the high nibble the box expects, active low: 0xF0 with one bit cleared for each key
 * held (up 0xD0, down 0xB0, left 0x70, right 0xE0).
 */
public class JetiboxButton extends View {

	public interface OnButtonClickListener {
		void onButtonClick(int buttons, int time);
	}

	public interface OnButtonChangeListener {
		void onButtonChange(int buttons, int oldButtons, boolean up);
	}

	public static final int RELEASED = 0xF0;
	/**
	 * Index order matches LABELS and the centers in onDraw: 0 up, 1 down, 2 left, 3 right.
	 */
	private static final int[] KEYS = { 0x20, 0x40, 0x80, 0x10 }; // up, down, left, right
	private static final String[] LABELS = { "UP", "DOWN", "LEFT", "RIGHT" };

	private int buttons = RELEASED;
	private long pressTime;
	// key bit held by each pointer id
	private SparseIntArray pointers = new SparseIntArray();
	private OnButtonClickListener onButtonClickListener = null;
	private OnButtonChangeListener onButtonChangeListener = null;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public JetiboxButton(Context context) {
		super(context);
	}

	public JetiboxButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnButtonClick(OnButtonClickListener listener) {
		onButtonClickListener = listener;
	}

	public void setOnButtonChange(OnButtonChangeListener listener) {
		onButtonChangeListener = listener;
	}

	/**
	 * The key under a point: the view is cut by its diagonals into four triangles.
	 */
	private int keyAt(float x, float y) {
		// Normalised to the view size, so on a non-square view the split still runs corner to
		// corner.
		float dx = x / getWidth() - 0.5f;
		float dy = y / getHeight() - 0.5f;
		// A point exactly on a diagonal goes to left or right.
		if (Math.abs(dy) > Math.abs(dx)) {
			return dy < 0 ? KEYS[0] : KEYS[1];
		}
		return dx < 0 ? KEYS[2] : KEYS[3];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = event.getActionIndex();
		int id = event.getPointerId(index);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Each pointer keeps the key it first touched. Moves are not handled, so sliding a
				// finger onto another key changes nothing until it lifts.
				pointers.put(id, keyAt(event.getX(index), event.getY(index)));
				change(false);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				pointers.delete(id);
				change(true);
				break;
			case MotionEvent.ACTION_CANCEL:
				pointers.clear();
				change(true);
				break;
		}
		return true;
	}

	private void change(boolean up) {
		int newButtons = RELEASED;
		// Rebuilt from all held pointers. Two fingers on one key clear the same bit, so lifting
		// one leaves the key held.
		for (int i = 0; i < pointers.size(); i++) {
			newButtons &= ~pointers.valueAt(i);
		}
		// No callbacks or redraw when the held keys are unchanged, for example a second finger on
		// a key already held.
		if (newButtons == buttons) {
			return;
		}
		int oldButtons = buttons;
		buttons = newButtons;
		long now = System.currentTimeMillis();
		if (onButtonChangeListener != null) {
			onButtonChangeListener.onButtonChange(buttons, oldButtons, up);
		}
		if (up && onButtonClickListener != null) {
			// Reports the keys held before this release and the milliseconds since the last press
			// that changed the keys. Releasing one of two held keys reports both.
			onButtonClickListener.onButtonClick(oldButtons, (int) (now - pressTime));
		}
		if (!up) {
			pressTime = now;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		float[][] centers = { { w / 2, h / 6 }, { w / 2, h * 5 / 6 }, { w / 6, h / 2 }, { w * 5 / 6, h / 2 } };
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(Math.min(w, h) / 10);
		for (int i = 0; i < 4; i++) {
			// Active low: a cleared bit means the key is held.
			boolean pressed = (buttons & KEYS[i]) == 0;
			paint.setColor(pressed ? 0xffffaa00 : 0xff444444);
			canvas.drawCircle(centers[i][0], centers[i][1], Math.min(w, h) / 7, paint);
			paint.setColor(pressed ? Color.BLACK : Color.WHITE);
			canvas.drawText(LABELS[i], centers[i][0], centers[i][1] + paint.getTextSize() / 3, paint);
		}
	}
}
