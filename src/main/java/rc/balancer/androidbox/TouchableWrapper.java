/*
 * Wraps child views and watches every touch before passing it on unchanged, reporting down, move
 * and up to the hosting context. It keeps the previous touch point so each move reports both the
 * old and the new position. It also notes when the touch began, so a gesture held longer than 200
 * ms triggers an update callback before the up callback.
 */
package rc.balancer.androidbox;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {

	private static final long SCROLL_TIME = 200L;
	private UpdateMapAfterUserInterection updateMapAfterUserInterection;
	private float oldX, oldY;
	private long lastTouched = 0;

	public interface UpdateMapAfterUserInterection {
		public void onUpdateMapAfterUserInterection();

		public void onMove(float oldX, float oldY, float newX, float newY);

		public void onTouchDown(float x, float y);

		public void onTouchUp(float x, float y);
	}

	public TouchableWrapper(Context context) {
		super(context);
		try {
			// The context must be a MapsV2; anything else raises a ClassCastException naming the
			// context.
			updateMapAfterUserInterection = (MapsV2) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement UpdateMapAfterUserInterection");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		long now;
		float x, y;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouched = SystemClock.uptimeMillis();
			oldX = event.getX();
			oldY = event.getY();
			updateMapAfterUserInterection.onTouchDown(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			x = event.getX();
			y = event.getY();
			updateMapAfterUserInterection.onMove(oldX, oldY, x, y);
			// Stored so the next move reports its segment from this point.
			oldX = x;
			oldY = y;
			break;
		case MotionEvent.ACTION_UP:
			now = SystemClock.uptimeMillis();
			// Only gestures lasting more than 200 ms since the down get the update callback; short
			// taps receive only onTouchUp.
			if (now - lastTouched > SCROLL_TIME) {
				// update
				updateMapAfterUserInterection.onUpdateMapAfterUserInterection();
			}

			updateMapAfterUserInterection.onTouchUp(event.getX(), event.getY());

			break;
		default:
			break;
		}
		// Returning the base dispatch result lets child views still receive every event.
		return super.dispatchTouchEvent(event);
	}
}
