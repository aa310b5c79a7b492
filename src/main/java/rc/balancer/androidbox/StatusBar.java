/*
 * Draws a strip of coloured cells: a top row of panels, then, once any line exists, a centred
 * special-text row, one row per line, and an mm:ss time readout. Panels and lines are added by id,
 * which blocks duplicates, but later updates address them by list position. Each panel's width is
 * a relative unit, scaled at draw time by its row's maxWidth so the row fills the view width minus
 * 3-px gaps. Most mutators call invalidate, and onDraw then runs initialDraw, which uses the
 * shared left cursor and the paints. Only the top-row panels and their colours go into saved
 * instance state.
 */
package rc.balancer.androidbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StatusBar extends View {

	/**
	 * Values for Panel.align; drawPanel treats any other value the same as STATUSBAR_ALIGN_LEFT.
	 */
	public static final int STATUSBAR_ALIGN_LEFT = 0;
	public static final int STATUSBAR_ALIGN_CENTER = 1;
	public static final int STATUSBAR_ALIGN_RIGHT = 2;
	private static final String TAG = "StatusBar";
	private Paint panelPaint;
	private Paint textPaint;
	private Paint backgroundPaint;
	private int textColor;
	/**
	 * Colour of the dashed divider drawn after each panel; it is copied into panelPaint only in
	 * init.
	 */
	private int panelColor = Color.GRAY;
	/**
	 * Sum of the top-row panel widths, recomputed by updateMaxWidth(); each relative panel width
	 * is divided by this sum when drawn.
	 */
	private int maxWidth;
	/**
	 * Running x cursor in pixels, shared by initialDraw and drawPanel: set to 0 at the start of
	 * each row and advanced past every drawn panel; the time readout starts where the last line
	 * row ended.
	 */
	private int left;
	/**
	 * Scratch rectangle reused by every draw step instead of allocating one per frame.
	 */
	private Rect r = new Rect();
	private String specialText = "";

	private List<Panel> panels = new ArrayList<Panel>();
	public List<Line> lines = new ArrayList<StatusBar.Line>();
	/**
	 * One pixel on, one off, which makes the dividers dotted.
	 */
	private DashPathEffect pathEffect = new DashPathEffect(new float[] { 1, 1 }, 0);
	/**
	 * Elapsed time in milliseconds, shown as mm:ss under the line rows.
	 */
	private long time = -1;

	/**
	 * Inner, not static, so its constructors can call the view's getResources() to decode the
	 * panel's bitmap.
	 */
	public class Panel implements Parcelable {
		int id;
		String text;
		int width;
		int color;
		int backgroundColor;
		int align;
		int bitmapId;
		Bitmap bm;

		public Panel(int id, String text, int width, int color, int align, int bitmapId) {
			this.id = id;
			this.text = text;
			this.width = width;
			this.color = color;
			// Each new panel starts with a semi-transparent black background; restore code
			// overrides it after construction.
			this.backgroundColor = 0xaa000000;
			this.align = align;
			this.bitmapId = bitmapId;
			this.bm = null;
			// A bitmapId of 0 or less leaves bm null, and drawPanel then draws the text instead of
			// an image.
			if (bitmapId > 0)
				this.bm = BitmapFactory.decodeResource(getResources(), bitmapId);
		}

		/**
		 * Reads fields in exactly the order writeToParcel writes them; the bitmap itself is not
		 * parcelled and is decoded again from bitmapId.
		 */
		public Panel(Parcel in) {
			id = in.readInt();
			text = in.readString();
			width = in.readInt();
			color = in.readInt();
			backgroundColor = in.readInt();
			align = in.readInt();
			bitmapId = in.readInt();
			this.bm = null;
			if (bitmapId > 0)
				this.bm = BitmapFactory.decodeResource(getResources(), bitmapId);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(text);
			dest.writeInt(width);
			dest.writeInt(color);
			dest.writeInt(backgroundColor);
			dest.writeInt(align);
			dest.writeInt(bitmapId);
		}
	}

	/**
	 * A row drawn below the special-text row; its maxWidth is 3 plus the sum of its panel widths,
	 * set by updateMaxWidth(int).
	 */
	public class Line implements Parcelable {
		int id;
		int height;
		int maxWidth;
		List<Panel> panels = new ArrayList<Panel>();

		public Line(int id, int height) {
			this.id = id;
			this.height = height;
		}

		/**
		 * Expects id, height and then a panel count followed by that many panels.
		 */
		public Line(Parcel in) {
			id = in.readInt();
			height = in.readInt();
			int panelSize = in.readInt();
			for (int i = 0; i < panelSize; i++) {
				Panel tmp = new Panel(in);
				panels.add(tmp);
			}

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeInt(height);

			// The count goes first so the reader knows how many panels follow.
			dest.writeInt(panels.size());
			for (int i = 0; i < panels.size(); i++) {
				dest.writeParcelable(panels.get(i), flags);
			}
		}
	}

	public StatusBar(Context context) {
		super(context);
		Log.d("MyView", "DigitalDisplay(Context context)");
		init();
	}

	public StatusBar(Context c, AttributeSet attrs) {
		super(c, attrs);
		Log.d("MyView", "DigitalChart(Context c, AttributeSet attrs, int defStyle)");
		// The styled attributes are obtained and recycled without reading any value; all paint
		// settings come from init.
		TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.DigitalChart);
		init();
		a.recycle();
	}

	/**
	 * Rebuilds the top-row panels from the flat keys that onSaveInstanceState writes, so key names
	 * and indexes must match on both sides; lines are not in the bundle.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			Parcelable superState = bundle.getParcelable("superState");
			super.onRestoreInstanceState(superState);

			// Cleared first so the restored list replaces, rather than extends, any panels added
			// earlier.
			this.panels.clear();
			this.textColor = bundle.getInt("textColor");
			this.panelColor = bundle.getInt("panelColor");
			this.maxWidth = bundle.getInt("maxWidth");

			int panelSize = bundle.getInt("panelSize");
			for (int i = 0; i < panelSize; i++) {
				int id = bundle.getInt(String.format("panel-%d-id", i));
				String text = bundle.getString(String.format("panel-%d-text", i));
				int width = bundle.getInt(String.format("panel-%d-width", i));
				int color = bundle.getInt(String.format("panel-%d-color", i));
				int backgroundColor = bundle.getInt(String.format("panel-%d-backgroundColor", i));
				int align = bundle.getInt(String.format("panel-%d-align", i));
				int bitmapId = bundle.getInt(String.format("panel-%d-bitmapId", i));
				Panel p = new Panel(id, text, width, color, align, bitmapId);
				// The constructor sets the default background, so the saved colour is applied
				// afterwards.
				p.backgroundColor = backgroundColor;
				this.panels.add(p);
			}

		} else {
			// Hands the base View its empty state instead of an object it does not recognise.
			super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Each panel is saved as seven keys named "panel-i-field", with the bitmap saved only as
		// its resource id.
		Parcelable superState = super.onSaveInstanceState();
		Bundle bundle = new Bundle();
		bundle.putParcelable("superState", superState);

		bundle.putInt("textColor", this.textColor);
		bundle.putInt("panelColor", this.panelColor);
		bundle.putInt("maxWidth", this.maxWidth);
		bundle.putInt("panelSize", this.panels.size());

		for (int i = 0; i < this.panels.size(); i++) {
			Panel p = this.panels.get(i);
			bundle.putInt(String.format("panel-%d-id", i), p.id);
			bundle.putString(String.format("panel-%d-text", i), p.text);
			bundle.putInt(String.format("panel-%d-width", i), p.width);
			bundle.putInt(String.format("panel-%d-color", i), p.color);
			bundle.putInt(String.format("panel-%d-backgroundColor", i), p.backgroundColor);
			bundle.putInt(String.format("panel-%d-align", i), p.align);
			bundle.putInt(String.format("panel-%d-bitmapId", i), p.bitmapId);
		}
		return bundle;
	}

	protected void init() {
		panelPaint = new Paint();
		panelPaint.setColor(this.panelColor);
		panelPaint.setDither(true);
		panelPaint.setTextSize(10);
		panelPaint.setPathEffect(pathEffect);

		textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setStyle(Style.FILL_AND_STROKE);
		textPaint.setAntiAlias(true);

		backgroundPaint = new Paint();
		backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(0xaa000000);
		backgroundPaint.setStyle(Style.FILL_AND_STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.initialDraw(canvas, this.getWidth(), this.getHeight());
	}

	// Draws one panel at the current left position of the given row and advances left.
	private void drawPanel(Canvas canvas, Panel panel, float panelsWidth, float maxWidth, float height, int col, int row) {
		// Panels with width 0 or less are skipped and do not move left. Example: view 300 px wide,
		// panels of width 1 and 2 (maxWidth 3): panelsWidth = 300 - 2*3 = 294, giving 98 and 196
		// px; with a 3-px gap after each, the row ends exactly at 300.
		float left2 = 0;
		float newWidth;
		// Row 0 is the top panel row; line i is drawn in row i + 2.
		float top = row * height;
		if (panel.width > 0) {
			textPaint.setColor(panel.color);
			newWidth = panelsWidth / maxWidth * panel.width;
			float textWidth = textPaint.measureText(panel.text);
			switch (panel.align) {
			case STATUSBAR_ALIGN_LEFT:
			default:
				left2 = this.left;
				break;
			case STATUSBAR_ALIGN_CENTER:
				left2 = this.left + (newWidth - textWidth) / 2;
				break;
			case STATUSBAR_ALIGN_RIGHT:
				left2 = this.left + (newWidth - textWidth);
				break;
			}

			backgroundPaint.setColor(panel.backgroundColor);
			// The background runs 3 px past the cell to fill the gap up to the divider.
			r.set(this.left, (int) top, (int) (this.left + newWidth + 3), (int) (top + height));
			canvas.drawRect(r, backgroundPaint);

			if (panel.bm == null) {
				// The baseline sits at 80% of the row height, matching the 0.8*h text size set in
				// initialDraw.
				canvas.drawText(panel.text, left2, top + height * 0.8f, textPaint);
			} else {
				int bmWidth = panel.bm.getWidth();
				int bmHeight = panel.bm.getHeight();
				float newHeight = height;
				// Fits the image into a box the cell width less 4 px wide and one row high,
				// keeping its aspect ratio. Example: cell 44 wide, row 50 high, bitmap 20x10
				// (ratio 2): imageWidth 40, and 50 > 40, so newHeight = 20; the image lands at
				// left+2 and top+15.
				float imageWidth = newWidth - 4;
				float pomer = (float) panel.bm.getWidth() / (float) panel.bm.getHeight();
				if (newHeight > imageWidth) {
					newHeight = imageWidth / pomer;
				} else {
					// When the row is not taller than the box is wide, the image takes the full
					// row height and its width follows the ratio.
					imageWidth = newHeight * pomer;
				}
				left2 = this.left + (newWidth - imageWidth) / 2;
				float imageTop = top + (height - newHeight) / 2;
				canvas.drawBitmap(
						panel.bm,
						new Rect(0, 0, panel.bm.getWidth(), panel.bm.getHeight()),
						new Rect((int) left2, (int) imageTop, (int) (left2 + imageWidth), (int) (imageTop + newHeight)),
						textPaint);
			}

			this.left += 3 + newWidth;
			// The divider sits in the last pixel of the 3-px gap.
			canvas.drawLine(this.left - 1, top, this.left - 1, top + height, panelPaint);
		}
	}

	private void initialDraw(Canvas canvas, int width, int height) {
		float lineCount;
		float left2 = 0;
		float textWidth;
		int j;
		float top;
		float newWidth;
		this.left = 0;
		// Counts the top row, plus the special-text row and one row per line when any line exists.
		// Example: 2 lines give 4 rows, h = height/4, and the lines go in rows 2 and 3.
		lineCount = this.lines.size() + 1;
		lineCount += this.lines.size() > 0 ? 1 : 0;
		// Reserves 3 px of gap per panel before the relative widths are scaled.
		float newWidth2 = width - this.panels.size() * 3;
		float h = height / lineCount;
		this.textPaint.setTextSize(0.8f * h);

		for (int c = 0; c < this.panels.size(); c++) {
			Panel p = this.panels.get(c);
			this.drawPanel(canvas, p, newWidth2, this.maxWidth, h, c, 0);
		}
		// Fills the rest of the top row with the default background; reset here because drawPanel
		// left the last panel's colour on the paint.
		this.backgroundPaint.setColor(0xaa000000);
		this.r.set(this.left, 0, width, (int) h);
		canvas.drawRect(this.r, this.backgroundPaint);

		for (int i = 0; i < this.lines.size(); i++) {

			// After this loop, newWidth2 holds the last line's pixel width and left holds the end
			// of that line's row.
			this.left = 0;
			Line tmp2 = this.lines.get(i);
			newWidth2 = width - tmp2.panels.size() * 3;
			for (j = 0; j < tmp2.panels.size(); j++) {
				Panel p = tmp2.panels.get(j);
				this.drawPanel(canvas, p, newWidth2, tmp2.maxWidth, h, j, i + 2);
			}
		}

		// zobrazeni casu
		if (this.lines.size() > 0) {
			Line tmp = this.lines.get(0);
			// Width of the time cell is three units at the first line's scale, applied to the last
			// line's pixel width. Example: newWidth2 294 and first-line maxWidth 6 give 294/6*3 =
			// 147 px.
			newWidth = newWidth2 / tmp.maxWidth * 3;
			// Splits milliseconds into minutes and seconds: 125000 gives 2 and 125 % 60 = 5, so
			// "02:05"; the initial -1 truncates to "00:00".
			String timeTxt = String.format("%02d:%02d", (int) (this.time / 60000), (int) (this.time / 1000) % 60);
			textWidth = this.textPaint.measureText(timeTxt);
			left2 = this.left + (newWidth - textWidth) / 2;
			// Vertical position in row units: 3 rows give 2, a baseline at 2.8h; 5 rows give 2 +
			// 2/2 = 3, a baseline at 3.8h.
			if (lineCount > 3)
				top = 2f + (lineCount - 3f) / 2;
			else
				top = 2f;
			this.backgroundPaint.setColor(0xaa000000);
			// Covers from the current left to the right edge, from row 2 to the bottom of the
			// view.
			this.r.set(this.left, (int) (h * 2), width, height);
			canvas.drawRect(this.r, this.backgroundPaint);
			canvas.drawText(timeTxt, left2, height / lineCount * (top + 0.8f), this.textPaint);

			// The special text is drawn yellow at double horizontal scale, centred with its
			// baseline at 1.8h, and the scale is then put back to 1 for the next frame.
			this.textPaint.setTextScaleX(2f);
			textWidth = this.textPaint.measureText(this.specialText);

			this.textPaint.setColor(Color.YELLOW);
			this.r.set(0, (int) h, width, (int) (h * 2));
			canvas.drawRect(this.r, this.backgroundPaint);
			canvas.drawText(this.specialText, (width - textWidth) / 2, h * 1.8f, this.textPaint);
			this.textPaint.setTextScaleX(1f);
		}
	}

	/**
	 * Does not invalidate; the text appears on the next redraw, and only while at least one line
	 * exists.
	 */
	public void addSpecialText(String text) {
		this.specialText = text;
	}

	/**
	 * Returns the last index in the list, which is the new panel's index only when one was added;
	 * an existing id is ignored.
	 */
	public int addPanel(int id, String text, int width, int color, int align, int bitmapId) {
		boolean addPanel = true;
		for (int i = 0; i < this.panels.size(); i++) {
			Panel p = this.panels.get(i);
			if (p.id == id) {
				addPanel = false;
				break;
			}
		}
		if (addPanel) {
			this.panels.add(new Panel(id, text, width, color, align, bitmapId));
			// Recomputing the sum shrinks the existing panels to make room for the new one.
			updateMaxWidth();
			invalidate();
		}
		return this.panels.size() - 1;
	}

	/**
	 * 
	 * Return line index or -1 if not found
	 * 
	 * @param idline
	 * @return
	 */
	public int getLine(int idline) {
		int index = -1;
		for (int i = 0; i < this.lines.size(); i++) {
			Line l = lines.get(i);
			if (l.id == idline) {
				index = i;
				break;
			}

		}
		return index;
	}

	/**
	 * Same return rule as addPanel; a new line has no panels and maxWidth 0 until addLinePanel
	 * runs.
	 */
	public int addLine(int idline, int height) {
		if (getLine(idline) == -1) {
			this.lines.add(new Line(idline, height));
			invalidate();
		}
		return this.lines.size() - 1;
	}

	/**
	 * Later lines move up one index, so any saved lineIndex values for the update methods must be
	 * refreshed.
	 */
	public boolean deleteLine(int idline) {
		boolean ret = false;
		int index = getLine(idline);
		if (index != -1) {

			ret = true;
			this.lines.remove(index);
			invalidate();
		}
		return ret;
	}

	/**
	 * Does nothing for an unknown idline; line panels never get a bitmap. Returns the last line's
	 * index, not the panel's.
	 */
	public int addLinePanel(int idline, int idpanel, String text, int width, int color, int align) {
		int index = getLine(idline);
		if (index > -1) {
			boolean addPanel = true;
			Line l = this.lines.get(index);

			for (int i = 0; i < l.panels.size(); i++) {
				Panel p = l.panels.get(i);
				if (p.id == idpanel) {
					addPanel = false;
					break;
				}
			}

			if (addPanel) {
				l.panels.add(new Panel(idpanel, text, width, color, align, 0));
				updateMaxWidth(index);
				invalidate();
			}
		}

		return this.lines.size() - 1;
	}

	private void updateMaxWidth() {
		int width = 0;
		for (int i = 0; i < this.panels.size(); i++) {
			Panel p = this.panels.get(i);
			width += p.width;
		}
		this.maxWidth = width;
	}

	private void updateMaxWidth(int index) {
		Line l = this.lines.get(index);
		// The base of 3 adds three units to the row. Example: panels of width 2 and 4 give
		// maxWidth 9, and the first line's value also sizes the time cell.
		l.maxWidth = 3;
		if (l != null) {
			for (int i = 0; i < l.panels.size(); i++) {
				Panel p = l.panels.get(i);
				l.maxWidth += p.width;
			}
		}
		return;
	}

	/**
	 * Only the upper bound is checked; a negative index throws from ArrayList.get. It redraws even
	 * when nothing changed.
	 */
	public void updatePanel(int index, String text) {
		if (index < this.panels.size()) {
			Panel tmp = this.panels.get(index);
			tmp.text = text;
		}
		invalidate();
	}

	public void updatePanel(int lineIndex, int index, String text) {
		// A lineIndex outside the list throws from ArrayList.get; the same holds for the other
		// per-line methods.
		Line l = this.lines.get(lineIndex);
		if (l != null && index < l.panels.size()) {
			Panel tmp = l.panels.get(index);
			tmp.text = text;
		}
		invalidate();
	}

	public void updateColor(int index, int color) {
		if (index < this.panels.size()) {
			Panel tmp = this.panels.get(index);
			tmp.color = color;
		}
		invalidate();
	}

	public void updateColor(int lineIndex, int index, int color) {
		Line l = this.lines.get(lineIndex);
		if (l != null && index < l.panels.size()) {
			Panel tmp = l.panels.get(index);
			tmp.color = color;
		}
		invalidate();
	}

	public void updateColors(int lineIndex, int index, int color, int back) {
		Line l = this.lines.get(lineIndex);
		if (l != null && index < l.panels.size()) {
			// Sets text and background colour together so both show in one redraw.
			l.panels.get(index).color = color;
			l.panels.get(index).backgroundColor = back;
		}
		invalidate();
	}

	public void updateBackgroundColor(int index, int color) {
		if (index < this.panels.size()) {
			Panel tmp = this.panels.get(index);
			tmp.backgroundColor = color;
		}
		invalidate();
	}

	public void updateBackgroundColor(int lineIndex, int index, int color) {
		Line l = this.lines.get(lineIndex);
		if (l != null) {
			Log.d(TAG, String.format("Status bar updateBackgroundColor index: %d; count: %d", index, l.panels.size()));
			if (index < l.panels.size()) {
				Panel tmp = l.panels.get(index);
				tmp.backgroundColor = color;
			}
		}
		invalidate();
	}

	public void clearPanels() {
		// maxWidth keeps its old value; the next addPanel recomputes it.
		this.panels.clear();
		invalidate();
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		// Only stores the value; drawPanel paints each panel's text in that panel's own colour.
		this.textColor = textColor;
	}

	public void updateWidth(int index, int width) {
		if (index < this.panels.size()) {
			Panel tmp = this.panels.get(index);
			tmp.width = width;
			// Other top-row panels resize too, because the sum changes.
			updateMaxWidth();
		}
		invalidate();
	}

	public int getPanelCount() {
		return this.panels.size();
	}

	public void setTime(long time) {
		// Does not invalidate; the new time shows on the next redraw.
		this.time = time;
	}

	public int getPanelCount(int lineIndex) {
		Line l = this.lines.get(lineIndex);
		int cnt = 0;
		if (l != null)
			cnt = l.panels.size();
		return cnt;
	}

	public int getLineCount() {
		return this.lines.size();
	}

	public String getPanelText(int index) {
		String res = "";
		// Any index outside the list gives an empty string instead of an exception.
		if (index < this.panels.size() && index >= 0) {
			Panel tmp = this.panels.get(index);
			res = tmp.text;
		}
		return res;
	}

}
