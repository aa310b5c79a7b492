/*
 * Draws a label at the left edge, centred vertically, followed by a thick grey gradient rule from
 * just past the text to the right edge. The label comes from XML or setLabel, in a fixed 30-px
 * white font. During measuring the view takes whatever size its parent offers; with no limit it
 * asks for 300 px wide by one line of text high.
 */
package rc.balancer.androidbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.View;

public class TextLine extends View {

	private String label;

	private Paint linePaint;
	private Paint textPaint;

	private int borderColor;
	private Rect r = new Rect();
	private static final String TAG = TextLine.class.getSimpleName();

	public TextLine(Context context) {
		super(context);
		init(null, 0);
	}

	public TextLine(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(attrs, 0);
	}

	public TextLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * The label comes from the label attribute; without it the label is empty.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextLine, defStyle, 0);

		borderColor = a.getColor(R.styleable.TextLine_borderColor, borderColor);
		CharSequence text = a.getText(R.styleable.TextLine_label);
		label = text == null ? "" : text.toString();
		a.recycle();

		textPaint = new Paint();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(30);
		textPaint.setColor(Color.WHITE);

		linePaint = new Paint();
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(5);
		linePaint.setColor(Color.WHITE);
		linePaint.setStyle(Style.FILL_AND_STROKE);
		// Vertical gradient from light to dark grey between y 15 and 25, mirrored beyond that
		// range, so the rule's shading depends on where it falls in the view.
		linePaint.setShader(new LinearGradient(0,15, 0, 25, 0xffaaaaaa, 0xff444444, TileMode.MIRROR));

		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int chosenWidth = chooseWidthDimension(widthMode, widthSize);
		int chosenHeight = chooseHeightDimension(heightMode, heightSize);
		setMeasuredDimension(chosenWidth, chosenHeight);
	}

	private int chooseWidthDimension(int mode, int size) {
		// AT_MOST also returns the full size on offer, so the view fills its parent; only
		// UNSPECIFIED uses the preferred sizes.
		if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
			return size;
		} else { // (mode == MeasureSpec.UNSPECIFIED)
			return getPreferredWidthSize();
		}
	}

	private int chooseHeightDimension(int mode, int size) {
		if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
			return size;
		} else { // (mode == MeasureSpec.UNSPECIFIED)
			return getPreferredHeightSize();
		}
	}

	private int getPreferredWidthSize() {
		return 300;
	}

	/**
	 * "Wj" covers both ascender and descender height, measured at the size the label is drawn at.
	 */
	private int getPreferredHeightSize() {
		// Bounds are relative to the baseline with top negative, so abs(top - bottom) is the full
		// glyph height.
		textPaint.getTextBounds("Wj", 0, 2, r);
		return Math.abs(r.top - r.bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float scaleW = getWidth();
		float scaleH = getHeight();
		float texWidth = 0;
		// r keeps the label's bounds for the rule's start point below.
		textPaint.getTextBounds(label, 0, label.length(), r);
		// Centres the text block vertically: height 40 and text height 22 give a baseline at 40 -
		// 9 = 31.
		canvas.drawText(label, texWidth, scaleH-(scaleH - (Math.abs(r.top - r.bottom))) / 2 , textPaint);
		// The rule starts 10 px past the text's right bound and sits at height/1.8, e.g. about
		// 22.2 for 40.
		canvas.drawLine(r.right + 10, scaleH / 1.8f, scaleW, scaleH / 1.8f, linePaint);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		// Redraws only; the measured height depends on "Wj", not on the label, so no new layout is
		// needed.
		this.label = label;
		invalidate();
	}
	

}
