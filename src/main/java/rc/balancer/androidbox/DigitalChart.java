package rc.balancer.androidbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws one curve per sensor over time (milliseconds), with a y axis per unit on the left and the
 * right, blackouts, comments at a time and a selection. The buttons on top report which one was
 * hit through getContextMenuSelected: 1 add sensor, 2 remove sensor, 4 left axis, 5 right axis and
 * 8 comment; then the chart clicks itself (1, 2, 8) or opens its context menu (4, 5). Its own buttons
 * are 3 lock (touches on the plot do nothing), 6 measure (the selection's length and each curve's
 * change across it) and 7 reset zoom, shown while a pinch has zoomed the time axis.
 */
public class DigitalChart extends View {
	private static final String TAG = "DigitalChart";

	public static final int BUTTON_ADD = 1, BUTTON_REMOVE = 2, BUTTON_LEFT_AXIS = 4, BUTTON_RIGHT_AXIS = 5, BUTTON_COMMENT = 8;
	private static final int BUTTON_LOCK = 3, BUTTON_MEASURE = 6, BUTTON_RESET_ZOOM = 7;
	private static final int BUTTON_FONT_UP = 100, BUTTON_FONT_DOWN = 101;
	private static final int MIN_FONT_SIZE = 6, MAX_FONT_SIZE = 40;

	/**
	 * One curve and its samples.
	 */
	public static class Chart {
		public DroidBoxSensor device;
		public int deviceIndex;
		String label;
		String unit;
		int color;
		int rounding;
		int yAxisMin, yAxisMax, yAxisType, valueType;
		long modelEquipId;
		int count = 0;
		int[] times = new int[100];
		double[] values = new double[100];

		void add(int time, double value) {
			// The arrays are full, so both double together and stay the same length, for example
			// 100 to 200.
			if (count == times.length) {
				times = Arrays.copyOf(times, count * 2);
				values = Arrays.copyOf(values, count * 2);
			}
			times[count] = time;
			values[count] = value;
			count++;
		}

		double min() {
			// An empty curve returns Double.MAX_VALUE; callers only use it with shown() for
			// existing samples.
			double min = Double.MAX_VALUE;
			for (int i = 0; i < count; i++)
				min = Math.min(min, values[i]);
			return min;
		}

		/**
		 * The value as drawn: absolute, relative to the first sample or relative to the minimum.
		 */
		double shown(int i, double min) {
			switch (valueType) {
				case DBHelper.VALUE_TYPE_RELATIVE_ZERO_START:
					return values[i] - values[0];
				case DBHelper.VALUE_TYPE_RELATIVE_ZERO_MIN:
					return values[i] - min;
				default:
					return values[i];
			}
		}
	}

	public List<Chart> charts = new ArrayList<Chart>();
	// units in the order their first curve came; the axes are per unit
	private List<String> axes = new ArrayList<String>();
	private int leftAxis = -1;
	private int rightAxis = -1;
	SparseArray<String> comments = new SparseArray<String>();
	List<int[]> blackouts = new ArrayList<int[]>();
	private int selectionStart = -1;
	private int selectionEnd = -1;
	private int selectedTime = -1;
	private int contextMenuSelected = 0;
	private boolean buttonsDisabled = false;
	private boolean fontResizeEnabled = true;
	private boolean separated = false;
	private boolean displayOppositeValue = false;
	private int continuousInterval = 0;
	private boolean locked = false;
	private boolean measure = false;
	// the time span shown after a pinch, null while every sample is shown
	private long[] zoom = null;
	private float pinchDistance = 0;
	private long[] pinchRange;
	private int axisFontSize = 10;
	private float density;

	private int axisColor = 0xffaaaaaa;
	private int gridColor = 0xff444444;
	private int legendBackgroundColor = 0xaa000000;
	private int legendBorderColor = 0xaacccccc;

	// plus, minus, lock, meas, locked, yaxis A, P, S, reset zoom, comment, font up, font down
	private int[] icons = { R.drawable.plus, R.drawable.minus, R.drawable.lock, R.drawable.meas, R.drawable.locked,
			R.drawable.yaxis_light_a, R.drawable.yaxis_light_p, R.drawable.yaxis_light_s, R.drawable.reset_zoom,
			R.drawable.comment, R.drawable.font_up, R.drawable.font_down };
	private static final int ICON_PLUS = 0, ICON_MINUS = 1, ICON_LOCK = 2, ICON_MEAS = 3, ICON_LOCKED = 4, ICON_YAXIS_A = 5,
			ICON_YAXIS_P = 6, ICON_YAXIS_S = 7, ICON_RESET_ZOOM = 8, ICON_COMMENT = 9, ICON_FONT_UP = 10, ICON_FONT_DOWN = 11;
	private Bitmap[] bitmaps = null;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX;

	public DigitalChart(Context context) {
		super(context);
		init();
	}

	public DigitalChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		density = getResources().getDisplayMetrics().density;
	}

	/**
	 * Adds a curve and returns its index. A sensor that already has samples brings its past along,
	 * converted into the curve's unit.
	 */
	public int addChart(String yAxisLabel, String unit, int color, float value, int rounding, DroidBoxSensor device, int deviceIndex,
			int yAxisMin, int yAxisMax, long modelEquipId, boolean visible, int width, int yAxisType, int valueType, boolean redraw) {
		Chart c = new Chart();
		c.label = yAxisLabel;
		c.unit = unit == null ? "" : unit;
		c.color = color;
		c.rounding = rounding;
		c.device = device;
		c.deviceIndex = deviceIndex;
		c.yAxisMin = yAxisMin;
		c.yAxisMax = yAxisMax;
		c.modelEquipId = modelEquipId;
		c.yAxisType = yAxisType;
		c.valueType = valueType;
		if (device != null) {
			for (int i = 0; i < device.valueCounter; i++) {
				double v = device.values[i];
				// A sensor without a unit, or with the curve's unit, keeps its values as they are.
				if (device.unit != null && !device.unit.equals(c.unit))
					v = Units.convert(device.unit, c.unit, v);
				c.add(device.times[i], v);
			}
		}
		charts.add(c);
		// The first unit seen becomes the left axis and the second the right one. Later units get
		// an axis entry but are shown only once chosen.
		if (!axes.contains(c.unit)) {
			axes.add(c.unit);
			if (leftAxis == -1)
				leftAxis = axes.size() - 1;
			else if (rightAxis == -1)
				rightAxis = axes.size() - 1;
		}
		invalidate();
		return charts.size() - 1;
	}

	/**
	 * A sample for a curve that does not exist (deleted, or -1) is dropped.
	 */
	public void addItem(int chartNr, double value, int time, boolean redraw) {
		if (chartNr < 0 || chartNr >= charts.size())
			return;
		charts.get(chartNr).add(time, value);
		if (redraw)
			invalidate();
	}

	public void changeChartRounding(int chartNr, int rounding) {
		if (chartNr >= 0 && chartNr < charts.size())
			charts.get(chartNr).rounding = rounding;
	}

	/**
	 * The curves after it move down by one. An axis left without a curve is dropped.
	 */
	public void deleteChart(int chartNr) {
		if (chartNr < 0 || chartNr >= charts.size())
			return;
		charts.remove(chartNr);
		// Axes are remembered by unit because indices shift once the list is rebuilt. A unit with
		// no curve left gives indexOf -1, which leaves that side without an axis.
		String left = leftAxis > -1 ? axes.get(leftAxis) : null;
		String right = rightAxis > -1 ? axes.get(rightAxis) : null;
		axes.clear();
		for (Chart c : charts)
			if (!axes.contains(c.unit))
				axes.add(c.unit);
		leftAxis = axes.indexOf(left);
		rightAxis = axes.indexOf(right);
		invalidate();
	}

	public void deleteAllCharts() {
		charts.clear();
		axes.clear();
		leftAxis = -1;
		rightAxis = -1;
		invalidate();
	}

	public long getModelEquipId(int chartNr) {
		return charts.get(chartNr).modelEquipId;
	}

	public int getChartCount() {
		return charts.size();
	}

	public String getChartName(int chartNr) {
		return charts.get(chartNr).label;
	}

	public boolean containsDroidBoxSensor(int deviceIndex) {
		for (Chart c : charts)
			if (c.deviceIndex == deviceIndex)
				return true;
		return false;
	}

	public int getYAxisIndex(int chartNr) {
		return axes.indexOf(charts.get(chartNr).unit);
	}

	public int getAxisCount() {
		return axes.size();
	}

	public String getAxisName(int axisIndex) {
		return axes.get(axisIndex);
	}

	/**
	 * side 0 is the left axis, 1 the right one. An index that names no axis is ignored.
	 */
	public void changeYAxis(int axisIndex, int side, boolean redraw) {
		if (axisIndex < 0 || axisIndex >= axes.size())
			return;
		if (side == 0)
			leftAxis = axisIndex;
		else
			rightAxis = axisIndex;
		if (redraw)
			invalidate();
	}

	/**
	 * The device index of the first curve on the axis, -1 when the axis has none.
	 */
	private int axisChart(int axis) {
		// This returns the curve's device index, not its position in charts.
		if (axis > -1)
			for (Chart c : charts)
				if (c.unit.equals(axes.get(axis)))
					return c.deviceIndex;
		return -1;
	}

	public int getLeftAxisChart() {
		return axisChart(leftAxis);
	}

	public int getRightAxisChart() {
		return axisChart(rightAxis);
	}

	public int getContextMenuSelected() {
		return contextMenuSelected;
	}

	/**
	 * The time under the cursor, or the last sample's time when no time was picked.
	 */
	public int getSelectedTime() {
		// With no samples, timeRange gives 0..0, so this returns 0.
		return selectedTime > -1 ? selectedTime : (int) timeRange()[1];
	}

	public String getComment(int time) {
		return comments.get(time);
	}

	/**
	 * Returns the key the comment is kept under, its time. An empty text removes the comment.
	 */
	public int setComment(int time, String text, boolean user) {
		if (text == null || text.isEmpty())
			comments.remove(time);
		else
			comments.put(time, text);
		invalidate();
		return time;
	}

	/**
	 * Telemetry lost at time for value milliseconds.
	 */
	public void addBlackout(int time, int value) {
		blackouts.add(new int[] { time, value });
		invalidate();
	}

	public int getSelectionStartTime() {
		return selectionStart;
	}

	public int getSelectionEndTime() {
		return selectionEnd;
	}

	/**
	 * Writes the chart as a PNG; -1 for width and height means the chart's current size.
	 */
	public void saveToBitmap(String fileName, int width, int height) {
		if (fileName == null)
			return;
		if (width <= 0 || height <= 0) {
			width = getWidth();
			height = getHeight();
		}
		// Bitmap.createBitmap rejects a zero size, which a view not laid out yet would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (getBackground() != null) {
			getBackground().setBounds(0, 0, width, height);
			getBackground().draw(canvas);
		}
		drawChart(canvas, width, height);
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "save picture", e);
		}
		bitmap.recycle();
	}

	public void setButtonsDisabled(boolean disabled) {
		buttonsDisabled = disabled;
		invalidate();
	}

	/**
	 * Samples further apart than this many milliseconds are not joined by a line; 0 joins all.
	 */
	public void setContinuousInterval(int interval) {
		continuousInterval = interval;
	}

	public void setDisplayOppositeValue(boolean displayOppositeValue) {
		this.displayOppositeValue = displayOppositeValue;
	}

	/**
	 * Hides the font buttons; the size is then changed from the menu.
	 */
	public void disableFontResize() {
		fontResizeEnabled = false;
	}

	public int fontResize(int delta) {
		setAxisFontSize(axisFontSize + delta);
		return axisFontSize;
	}

	public void setAxisFontSize(int size) {
		axisFontSize = Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, size));
		invalidate();
	}

	public void setDensity(float density) {
		this.density = density;
		invalidate();
	}

	public boolean isSeparated() {
		return separated;
	}

	public void setSeparated(boolean separated) {
		this.separated = separated;
		invalidate();
	}

	public void loadBitmaps() {
		recycleBitmaps();
		bitmaps = new Bitmap[icons.length];
		for (int i = 0; i < icons.length; i++)
			bitmaps[i] = BitmapFactory.decodeResource(getResources(), icons[i]);
	}

	public void recycleBitmaps() {
		if (bitmaps != null)
			for (Bitmap b : bitmaps)
				if (b != null)
					b.recycle();
		bitmaps = null;
	}

	public void setAxisColor(int color) {
		axisColor = color;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setLegendBackgroundColor(int color) {
		legendBackgroundColor = color;
	}

	public void setLegendBorderColor(int color) {
		legendBorderColor = color;
	}

	private void setIcon(int index, int res) {
		icons[index] = res;
		bitmaps = null;
		invalidate();
	}

	public void setPlus(int res) { setIcon(0, res); }
	public void setMinus(int res) { setIcon(1, res); }
	public void setLock(int res) { setIcon(2, res); }
	public void setMeas(int res) { setIcon(3, res); }
	public void setLocked(int res) { setIcon(4, res); }
	public void setYAxisA(int res) { setIcon(5, res); }
	public void setYAxisP(int res) { setIcon(6, res); }
	public void setYAxisS(int res) { setIcon(7, res); }
	public void setResetZoom(int res) { setIcon(8, res); }
	public void setCommentInt(int res) { setIcon(9, res); }
	public void setFontUp(int res) { setIcon(10, res); }
	public void setFontDown(int res) { setIcon(11, res); }

	/**
	 * Reads a chart file (.all) as the README describes it and shows its curves, comments and
	 * blackouts.
	 */
	public void loadFromFile(String path) {
		deleteAllCharts();
		comments.clear();
		blackouts.clear();
		try {
			File file = new File(path);
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			int read = 0;
			// A single read may return fewer bytes than asked for. It is repeated until the buffer
			// is full or the stream ends.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0)
					break;
				read += n;
			}
			in.close();
			ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			int version = b.getInt();
			if (version != Constants.FILE_FORMAT_NR) {
				Log.e(TAG, String.format("unknown chart file version %x", version));
				return;
			}
			// left and right are stream numbers, not axis indices. They are turned into units
			// while the streams are read and into axis indices at the end, because axes are
			// ordered by each unit's first curve, not by stream.
			int left = b.getInt();
			int right = b.getInt();
			readString(b); // the recording's comment
			int streams = b.getInt();
			String leftUnit = null, rightUnit = null;
			for (int i = 0; i < streams; i++) {
				String deviceName = readString(b);
				String name = readString(b);
				String sentName = readString(b);
				String unit = readString(b);
				String label = sentName.isEmpty() ? String.format("%s - %s [%s]", deviceName, name, unit)
						: String.format("%s - %s (%s) [%s]", deviceName, name, sentName, unit);
				int color = b.getInt();
				int rounding = b.getInt();
				int yAxisType = b.getInt();
				int yAxisMin = b.getInt();
				int yAxisMax = b.getInt();
				int valueType = b.getInt();
				int n = b.getInt();
				// No device is passed, so the curve starts empty. Its device index is the stream
				// number.
				int chartNr = addChart(label, unit, color, 0, rounding, null, i, yAxisMin, yAxisMax, 0, true, 1, yAxisType, valueType, false);
				for (int k = 0; k < n; k++) {
					// The time must be read before the value because the file stores each sample
					// as time then double. Passing b.getInt() straight as the third argument would
					// read the double's bytes first, since Java evaluates arguments left to right.
					int time = b.getInt();
					addItem(chartNr, b.getDouble(), time, false);
				}
				if (i == left)
					leftUnit = unit;
				if (i == right)
					rightUnit = unit;
			}
			int n = b.getInt();
			for (int i = 0; i < n; i++)
				comments.put(b.getInt(), readString(b));
			n = b.getInt();
			for (int i = 0; i < n; i++)
				blackouts.add(new int[] { b.getInt(), b.getInt() });
			if (leftUnit != null)
				leftAxis = axes.indexOf(leftUnit);
			if (rightUnit != null)
				rightAxis = axes.indexOf(rightUnit);
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "load " + path, e);
		}
		invalidate();
	}

	private static String readString(ByteBuffer b) {
		// The length counts characters; each takes two bytes in the buffer's little-endian order.
		char[] c = new char[b.getInt()];
		for (int i = 0; i < c.length; i++)
			c[i] = b.getChar();
		return new String(c);
	}

	/**
	 * A string of the chart file: its length in characters, then the characters.
	 */
	public static void writeString(LEDataOutputStream out, String s) throws IOException {
		// null is written as an empty string, so the reader always finds a length.
		if (s == null)
			s = "";
		out.writeInt(s.length());
		out.writeChars(s);
	}

	// ---- drawing

	/**
	 * The first and last time of all curves.
	 */
	private long[] timeRange() {
		long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
		for (Chart c : charts)
			if (c.count > 0) {
				min = Math.min(min, c.times[0]);
				max = Math.max(max, c.times[c.count - 1]);
			}
		// min stays above max only when no curve has a sample; the range is then 0..0.
		if (min > max)
			return new long[] { 0, 0 };
		return new long[] { min, max };
	}

	/**
	 * The time span on the screen: the zoomed one, or every sample (at least a second).
	 */
	private long[] shownRange() {
		if (zoom != null)
			return zoom;
		long[] t = timeRange();
		// The span is at least 1000 ms, so the unzoomed xScale never divides by zero. Example: a
		// single sample at 5000 gives 5000..6000.
		return new long[] { t[0], Math.max(t[1], t[0] + 1000) };
	}

	/**
	 * The range of the curves of one unit, by the axis type of its first curve: auto fits the
	 * data, predefined and user take the given minimum and maximum, smart widens them to the data.
	 */
	private double[] valueRange(String unit) {
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		Chart first = null;
		for (Chart c : charts) {
			if (!c.unit.equals(unit))
				continue;
			if (first == null)
				first = c;
			double m = c.min();
			for (int i = 0; i < c.count; i++) {
				min = Math.min(min, c.shown(i, m));
				max = Math.max(max, c.shown(i, m));
			}
		}
		// A fixed range is used only when its minimum is below its maximum; otherwise the data
		// range alone is used. The first curve of the unit decides the axis type for all of them.
		if (first != null && first.yAxisType != DBHelper.Y_AXIS_TYPE_AUTO && first.yAxisMin < first.yAxisMax) {
			if (first.yAxisType == DBHelper.Y_AXIS_TYPE_SMART) {
				min = Math.min(min, first.yAxisMin);
				max = Math.max(max, first.yAxisMax);
			} else {
				min = first.yAxisMin;
				max = first.yAxisMax;
			}
		}
		// Having no samples leaves min above max, so the range falls back to 0..1.
		if (min > max) {
			min = 0;
			max = 1;
		}
		// A flat curve gets a range of ±1 around its value, so yScale stays finite. Example: all
		// values 3 gives 2..4.
		if (min == max) {
			min -= 1;
			max += 1;
		}
		return new double[] { min, max };
	}

	private int axisIcon(int axis) {
		for (Chart c : charts)
			if (axis > -1 && c.unit.equals(axes.get(axis)))
				return c.yAxisType == DBHelper.Y_AXIS_TYPE_AUTO ? ICON_YAXIS_A
						: c.yAxisType == DBHelper.Y_AXIS_TYPE_SMART ? ICON_YAXIS_S : ICON_YAXIS_P;
		return ICON_YAXIS_A;
	}

	/**
	 * The buttons on top, left to right; reset zoom only while zoomed, the font buttons only while
	 * the font can be resized.
	 */
	private List<Integer> buttons() {
		// The order here is both the drawing order and the hit test, which maps a tap to x /
		// buttonSize. Any button added or removed moves every button after it.
		List<Integer> b = new ArrayList<Integer>(Arrays.asList(BUTTON_ADD, BUTTON_REMOVE, BUTTON_LOCK, BUTTON_LEFT_AXIS, BUTTON_RIGHT_AXIS, BUTTON_MEASURE));
		if (zoom != null)
			b.add(BUTTON_RESET_ZOOM);
		b.add(BUTTON_COMMENT);
		if (fontResizeEnabled)
			b.addAll(Arrays.asList(BUTTON_FONT_UP, BUTTON_FONT_DOWN));
		return b;
	}

	private int icon(int button) {
		switch (button) {
			case BUTTON_ADD: return ICON_PLUS;
			case BUTTON_REMOVE: return ICON_MINUS;
			case BUTTON_LOCK: return locked ? ICON_LOCKED : ICON_LOCK;
			case BUTTON_LEFT_AXIS: return axisIcon(leftAxis);
			case BUTTON_RIGHT_AXIS: return axisIcon(rightAxis);
			case BUTTON_MEASURE: return ICON_MEAS;
			case BUTTON_RESET_ZOOM: return ICON_RESET_ZOOM;
			case BUTTON_COMMENT: return ICON_COMMENT;
			case BUTTON_FONT_UP: return ICON_FONT_UP;
			default: return ICON_FONT_DOWN;
		}
	}

	private float buttonSize() {
		return 28 * density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawChart(canvas, getWidth(), getHeight());
	}

	private void drawChart(Canvas canvas, int width, int height) {
		if (bitmaps == null)
			loadBitmaps();
		float textSize = axisFontSize * density;
		paint.setTextSize(textSize);
		paint.setStrokeWidth(1);
		paint.setPathEffect(null);

		// buttons
		float bs = buttonSize();
		// Disabled buttons are still drawn, faded, and taps on them are ignored.
		paint.setAlpha(buttonsDisabled ? 80 : 255);
		List<Integer> buttons = buttons();
		for (int i = 0; i < buttons.size(); i++) {
			Bitmap bm = bitmaps[icon(buttons.get(i))];
			if (bm != null)
				canvas.drawBitmap(bm, null, new RectF(i * bs + 2, 2, (i + 1) * bs - 2, bs - 2), paint);
		}
		paint.setAlpha(255);

		// Four text sizes on each side hold the axis labels. Example: font 10 at density 2 gives
		// textSize 20, so the plot starts at x = 80.
		float left = 4 * textSize, right = width - 4 * textSize, top = bs + 2, bottom = height - 1.6f * textSize;
		if (right <= left || bottom <= top)
			return;
		long[] t = shownRange();
		long t0 = t[0], t1 = t[1];
		float xScale = (right - left) / (t1 - t0);

		// grid and time labels
		paint.setColor(gridColor);
		for (int i = 0; i <= 4; i++) {
			float y = top + (bottom - top) * i / 4;
			canvas.drawLine(left, y, right, y, paint);
			float x = left + (right - left) * i / 4;
			canvas.drawLine(x, top, x, bottom, paint);
		}
		paint.setColor(axisColor);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i <= 4; i++) {
			long time = t0 + (t1 - t0) * i / 4;
			// Time labels are minutes and seconds. Example: 125000 ms shows as "2:05".
			canvas.drawText(String.format("%d:%02d", time / 60000, time / 1000 % 60), left + (right - left) * i / 4, height - 2, paint);
		}

		// selection, blackouts, comments; a zoomed span keeps them inside the plot
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		if (selectionStart > -1 && selectionEnd > -1) {
			paint.setColor(0x44ffffff);
			canvas.drawRect(left + (selectionStart - t0) * xScale, top, left + (selectionEnd - t0) * xScale, bottom, paint);
		}
		paint.setColor(0x66ff0000);
		for (int[] b : blackouts)
			canvas.drawRect(left + (b[0] - t0) * xScale, top, left + (b[0] + Math.max(b[1], 1) - t0) * xScale + 1, bottom, paint);
		paint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < comments.size(); i++) {
			float x = left + (comments.keyAt(i) - t0) * xScale;
			paint.setColor(0xffffff00);
			paint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));
			canvas.drawLine(x, top, x, bottom, paint);
			paint.setPathEffect(null);
			// Comment texts step down over three rows by their index, so comments close in time
			// overlap less.
			canvas.drawText(comments.valueAt(i), x + 2, top + textSize * (1 + i % 3), paint);
		}
		if (selectedTime > -1) {
			paint.setColor(axisColor);
			float x = left + (selectedTime - t0) * xScale;
			canvas.drawLine(x, top, x, bottom, paint);
		}
		canvas.restore();

		// curves
		int n = charts.size();
		for (int k = 0; k < n; k++) {
			Chart c = charts.get(k);
			double[] range = separated ? ownRange(c) : valueRange(c.unit);
			// When separated, each curve gets its own band with its own range. Example: three
			// curves in a 300 px plot get 100 px each.
			float bandTop = separated ? top + (bottom - top) * k / n : top;
			float bandBottom = separated ? top + (bottom - top) * (k + 1) / n : bottom;
			float yScale = (float) ((bandBottom - bandTop) / (range[1] - range[0]));
			double min = c.min();
			paint.setColor(c.color);
			paint.setStrokeWidth(2 * density);
			canvas.save();
			canvas.clipRect(left, top, right, bottom);
			for (int i = 1; i < c.count; i++) {
				// Samples further apart than the interval leave a gap instead of a line.
				if (continuousInterval > 0 && c.times[i] - c.times[i - 1] > continuousInterval)
					continue;
				canvas.drawLine(left + (c.times[i - 1] - t0) * xScale, (float) (bandBottom - (c.shown(i - 1, min) - range[0]) * yScale),
						left + (c.times[i] - t0) * xScale, (float) (bandBottom - (c.shown(i, min) - range[0]) * yScale), paint);
			}
			// A lone sample has no line to draw, so it is shown as a dot at the plot's left edge.
			if (c.count == 1)
				canvas.drawCircle(left, (float) (bandBottom - (c.shown(0, min) - range[0]) * yScale), 2 * density, paint);
			canvas.restore();
			paint.setStrokeWidth(1);
			if (separated) {
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(format(range[1], c.rounding), left - 2, bandTop + textSize, paint);
				canvas.drawText(format(range[0], c.rounding), left - 2, bandBottom, paint);
			}
		}

		// axes
		paint.setColor(axisColor);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(right, top, right, bottom, paint);
		if (!separated) {
			drawAxisLabels(canvas, leftAxis, left - 2, Paint.Align.RIGHT, top, bottom, textSize);
			drawAxisLabels(canvas, rightAxis, right + 2, Paint.Align.LEFT, top, bottom, textSize);
		}

		// legend: label and last value of each curve
		if (n > 0) {
			float lh = textSize * 1.2f;
			float lw = 0;
			String[] lines = new String[n];
			for (int k = 0; k < n; k++) {
				Chart c = charts.get(k);
				// The legend shows the last sample as drawn, with the curve's rounding.
				lines[k] = c.count > 0 ? String.format("%s %s", c.label, format(c.shown(c.count - 1, c.min()), c.rounding)) : c.label;
				lw = Math.max(lw, paint.measureText(lines[k]));
			}
			RectF box = new RectF(left + 4, top + 4, left + 12 + lw, top + 8 + n * lh);
			paint.setColor(legendBackgroundColor);
			canvas.drawRect(box, paint);
			paint.setColor(legendBorderColor);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(box, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.LEFT);
			for (int k = 0; k < n; k++) {
				paint.setColor(charts.get(k).color);
				canvas.drawText(lines[k], left + 8, top + 4 + (k + 1) * lh, paint);
			}
		}

		// measure: the selection's length, then each curve's change across it
		if (measure && selectionStart > -1 && selectionEnd > -1) {
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setColor(axisColor);
			canvas.drawText(String.format("%.1f s", (selectionEnd - selectionStart) / 1000.0), right - 4, top + textSize, paint);
			for (int k = 0; k < n; k++) {
				Chart c = charts.get(k);
				// The raw values are enough here: shown() only subtracts a constant per curve, so
				// the change across the selection is the same for every value type.
				double change = valueAt(c, selectionEnd) - valueAt(c, selectionStart);
				paint.setColor(c.color);
				canvas.drawText(String.format("%s %s%s", c.label, change < 0 ? "" : "+", format(change, c.rounding)), right - 4,
						top + textSize + (k + 1) * textSize * 1.2f, paint);
			}
		}
	}

	/**
	 * The curve's last sample at or before the time, or its first one.
	 */
	private static double valueAt(Chart c, int time) {
		// A time before the first sample gives the first sample, and an empty curve gives 0.
		int i = 0;
		while (i + 1 < c.count && c.times[i + 1] <= time)
			i++;
		return c.count > 0 ? c.values[i] : 0;
	}

	private double[] ownRange(Chart c) {
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, m = c.min();
		for (int i = 0; i < c.count; i++) {
			min = Math.min(min, c.shown(i, m));
			max = Math.max(max, c.shown(i, m));
		}
		// These are the same guards as valueRange: an empty curve gives 0..1 and a flat one ±1.
		if (min >= max)
			return new double[] { min > max ? 0 : min - 1, min > max ? 1 : max + 1 };
		return new double[] { min, max };
	}

	private void drawAxisLabels(Canvas canvas, int axis, float x, Paint.Align align, float top, float bottom, float textSize) {
		if (axis < 0)
			return;
		double[] range = valueRange(axes.get(axis));
		paint.setTextAlign(align);
		for (int i = 0; i <= 4; i++) {
			double v = range[1] - (range[1] - range[0]) * i / 4;
			// Axis labels always use one decimal, whatever each curve's rounding.
			canvas.drawText(format(v, 1), x, top + (bottom - top) * i / 4 + textSize / 3, paint);
		}
		canvas.drawText(axes.get(axis), x, top - 2, paint);
	}

	private static String format(double value, int rounding) {
		// For example, rounding 2 builds "%.2f". A negative rounding counts as 0.
		return String.format(String.format("%%.%df", Math.max(rounding, 0)), value);
	}

	// ---- touch

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float bs = buttonSize();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchX = event.getX();
				return true;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (event.getPointerCount() == 2 && !locked) {
					pinchDistance = Math.abs(event.getX(0) - event.getX(1));
					// The span is snapshotted so each move scales from the pinch start rather than
					// compounding. A pinch starts only with exactly two fingers while unlocked.
					pinchRange = shownRange();
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (pinchDistance > 0 && event.getPointerCount() == 2)
					zoom(Math.abs(event.getX(0) - event.getX(1)));
				return true;
			case MotionEvent.ACTION_UP:
				// A finger lifted after a pinch ends it without selecting or pressing a button.
				if (pinchDistance > 0) {
					// the end of a pinch
					pinchDistance = 0;
				} else if (event.getY() < bs) {
					int i = (int) (event.getX() / bs);
					List<Integer> buttons = buttons();
					if (!buttonsDisabled && i < buttons.size())
						pressButton(buttons.get(i));
				} else if (!locked) {
					select(touchX, event.getX());
				}
				return true;
		}
		return true;
	}

	/**
	 * Shrinks or stretches the span shown when the pinch began, around its middle, as the fingers
	 * move apart or together; no further than every sample.
	 */
	private void zoom(float distance) {
		long[] all = timeRange();
		double middle = (pinchRange[0] + pinchRange[1]) / 2.0;
		// The new span is the span at the pinch start scaled by old over new finger distance, and
		// it is never under 100 ms. Example: 0..10000 with fingers going from 100 to 200 px gives
		// a half of 2500, so 2500..7500.
		double half = Math.max(50, (pinchRange[1] - pinchRange[0]) / 2.0 * pinchDistance / Math.max(distance, 1));
		long start = Math.max(all[0], (long) (middle - half)), end = Math.min(all[1], (long) (middle + half));
		// A span that reaches every sample is stored as null. That hides the reset zoom button and
		// lets the chart follow new samples again.
		zoom = start <= all[0] && end >= all[1] ? null : new long[] { start, end };
		invalidate();
	}

	private void pressButton(int code) {
		switch (code) {
			case BUTTON_FONT_UP:
				fontResize(1);
				return;
			case BUTTON_FONT_DOWN:
				fontResize(-1);
				return;
			case BUTTON_LOCK:
				locked = !locked;
				invalidate();
				return;
			case BUTTON_MEASURE:
				measure = !measure;
				invalidate();
				return;
			case BUTTON_RESET_ZOOM:
				zoom = null;
				invalidate();
				return;
		}
		// The code is stored before clicking or opening the menu, so the listener can read it
		// through getContextMenuSelected.
		contextMenuSelected = code;
		if (code == BUTTON_LEFT_AXIS || code == BUTTON_RIGHT_AXIS)
			showContextMenu();
		else
			performClick();
	}

	/**
	 * A tap picks the time under it and clears the selection; a drag selects the times between
	 * its ends.
	 */
	private void select(float x1, float x2) {
		float textSize = axisFontSize * density;
		float left = 4 * textSize, right = getWidth() - 4 * textSize;
		long[] t = shownRange();
		long t0 = t[0], t1 = t[1];
		// This is the inverse of the drawing's time-to-x mapping, with x clamped to the plot so a
		// drag past its edge stops at the shown span.
		int a = (int) (t0 + (Math.max(left, Math.min(right, Math.min(x1, x2))) - left) * (t1 - t0) / (right - left));
		int b = (int) (t0 + (Math.max(left, Math.min(right, Math.max(x1, x2))) - left) * (t1 - t0) / (right - left));
		// A movement under 10 dp counts as a tap.
		if (Math.abs(x2 - x1) < 10 * density) {
			selectedTime = a;
			selectionStart = -1;
			selectionEnd = -1;
		} else {
			selectionStart = a;
			selectionEnd = b;
		}
		invalidate();
	}
}
