/*
 * Draws a square, round aircraft-style instrument dial whose look, scale range and needle geometry
 * are chosen by an integer indicator type. The type, from code or the indicatorType XML attribute,
 * sets the range and starting value through initIndicatorType. reinitDrawingTools then rebuilds
 * every rectangle, path, shader and text size as a fraction of the current width, and it only does
 * so once a width is known. onSizeChanged supplies that width and onDraw sends each frame to one
 * per-type routine, which stacks rim, face, scale, labels and hands in order. Readings arrive
 * through setValue and setValue2, either directly or through 200 ms ObjectAnimator runs, and the
 * hand state is kept across configuration changes in a Bundle.
 */
package rc.balancer.androidbox;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class Thermometer extends View {        

	/**
	 * Codes accepted by setIndicatorType and the indicatorType attribute; every switch in the
	 * class sends an unknown code down its default branch, which is the DEFAULT dial.
	 */
	public static final int INDICATOR_TYPE_DEFAULT=0;
	public static final int INDICATOR_TYPE_VARIO=1;
	public static final int INDICATOR_TYPE_ALTIMETER=2;
	public static final int INDICATOR_TYPE_REVCOUNTER=3;
	public static final int INDICATOR_TYPE_HEADING=4;
	public static final int INDICATOR_TYPE_ATTITUDE=5;
	public static final int INDICATOR_TYPE_AIRSPEED=6;
	public static final int INDICATOR_TYPE_FUEL=7;
	public static final int INDICATOR_TYPE_TEMP=8;
	public static final int INDICATOR_TYPE_VOLTAGE=9;

    private final static String TAG = Thermometer.class.getSimpleName();
    	
	/**
	 * Scale value drawn at the top of the default dial; nickToDegree, degreeToAngle and
	 * getRelativeTemperaturePosition measure from it, and the min/max setters recompute it as
	 * (max-min)/2.
	 */
	private int centerDegree=120;
    private int minDegrees=0;
    private int maxDegrees=240;
    /**
     * 160 nicks times 2.25 degrees is exactly 360, so drawScale goes once around the circle and
     * ends where it started.
     */
    private final static int totalNicks=160;
    private final static float degreesPerNick=2.25f;

    /**
     * Step rotations for the attitude scale ticks, applied one after another: the running sum goes
     * -90, -60, -30, -20, -10, 0, 10, 20, 30, 60, 90, so index 5 is the straight-up tick where the
     * marker is drawn.
     */
    private static final int[] ATTITUDE_ANGLE={-90,30,30,10,10,10,10,10,10,30,30};
	
    // layout related stuff
    private float width=0f;
    
	// initialization control stuff
	private boolean handInitialized=false;
	/**
	 * Time span passed to setHandPosition or setAmount; it is only stored, read back by getAmount
	 * and reused by the one-argument setHandPosition. The animation length does not depend on it.
	 */
	private long amount=0;
	
	// positions
	private float value=centerDegree;
	/**
	 * Second reading. Fuel and temperature dials use it for the right-hand needle and the attitude
	 * dial uses it for the pitch offset of the horizon; unlike value it is never clamped.
	 */
	private float value2=0f;
	
	// movement
	private float handTarget=centerDegree;
	/**
	 * Hand motion fields that are written only by onRestoreInstanceState and persisted by
	 * onSaveInstanceState.
	 */
	private float handVelocity=0;
	private float handAcceleration=0;
	private long lastHandMoveTime=-1L;
	
	/**
	 * Selects range, layout, paints and draw routine; changing it should go through
	 * setIndicatorType so the range and drawing tools follow.
	 */
	private int indicatorType=INDICATOR_TYPE_DEFAULT;
	
	private Path titlePath;
	
	/**
	 * Float.MIN_VALUE is the smallest positive float, not the most negative, so a first setValue
	 * raises maxValue only when the value is above zero; minValue starts at MAX_VALUE, so any
	 * first value lowers it.
	 */
	private float maxValue=Float.MIN_VALUE;
	private float minValue=Float.MAX_VALUE;

	//--------------drawing tools
	private RectF rimRect;
	/**
	 * All paints and rectangles below are created once by initDrawingTools and then resized and
	 * recoloured in place by reinitDrawingTools; drawing code mutates several shared paints
	 * temporarily and must put them back.
	 */
	private Paint rimPaint;
	
	private RectF rim2Rect;
	private Paint rim2Paint;
	
	private Paint rimCirclePaint;
	
	private RectF faceRect;
	private Paint facePaint;
	/**
	 * Decoded once in initDrawingTools and kept so reinitDrawingTools can wrap it in a
	 * width-scaled shader; it stays null in the layout editor.
	 */
	private Bitmap faceTexture;

	private Paint rimShadowPaint;
	private Paint rim2ShadowPaint;
	

	private Paint scalePaint;
	private Paint scaleTextPaint;
	private RectF scaleRect;
	/**
	 * Inner label ring; only set for the shrunken-scale types and the voltage dial, and used by
	 * the airspeed knots scale.
	 */
	private RectF scale2Rect;

	
	private Paint handPaint;
	private Paint maxHandPaint;
	private Path handPath;
	/**
	 * Thin needle used for the min/max markers on the vario and default dials and as the short
	 * hand on the altimeter.
	 */
	private Path maxHandPath;

	
	/**
	 * Multi-purpose shape whose meaning depends on the type: the altimeter window, the heading
	 * aircraft outline, and the right-hand needle on fuel and temperature dials.
	 */
	private Path altiPath;    
	private Paint altiPaint;
	private Bitmap altiTexture;
	private RectF face2Rect;
	private Paint face2Paint;
	private Paint face3Paint;
	
	private Path headingPath;
	private Path headingPathSmall;
	private Paint headingPaint;
	
	private Paint xPaint;
	private Path xPath;
	
	private Paint kmPaint;
	private Paint kmUnderPaint;
	private Paint kmUnderPaintRed;
	
	private Paint labelPaint;
	
	private Path varioUpPath;
	private Path varioDownPath;
	private Paint varioFacePaint;
	
	private Paint handScrewPaint;
	
	private Paint face4Paint;
	
	private Path attPath;
	
	private Paint backgroundPaint;
	
	private Paint titlePaint;
	
	private Bitmap logo;
	private Paint logoPaint;
	private Matrix logoMatrix;
	private float logoScale;
	
	private Bitmap background;
	/**
	 * Set at the end of init; setIndicatorType checks it so the call made from loadAttributes,
	 * which runs before init, does not touch paints that are not yet created.
	 */
	private boolean initDone=false;
	
	
	/**
	 * Code-only constructor; the type stays DEFAULT until setIndicatorType is called.
	 */
	public Thermometer(Context context) {     
		super(context);
		init();
	}     
	
	public Thermometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attribute is read before init, so init's initIndicatorType and initDrawingTools both
		// work with the XML type.
		loadAttributes(context,attrs);
		init();
	}     
	
	public Thermometer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context,attrs);
		init();
	}  
	
	private void loadAttributes(Context context,AttributeSet attrs)
	{
    	// The indicator type defaults to DEFAULT.
    	TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.Thermometer);
    	// setIndicatorType also runs initIndicatorType here, and init runs it again, so the range
    	// and starting value for the type are applied twice with the same result.
    	setIndicatorType(a.getInteger(R.styleable.Thermometer_indicatorType, INDICATOR_TYPE_DEFAULT));
    }
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View#onDetachedFromWindow()
	 */
    @Override
    protected void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
    }
    
    
    /*
     * (non-Javadoc)
     * @see android.view.View#onRestoreInstanceState(android.os.Parcelable)
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
    	// The cast assumes the Parcelable is the Bundle built by onSaveInstanceState; the parent's
    	// own state travels inside it under "superState".
    	Bundle bundle=(Bundle)state;
    	Parcelable superState=bundle.getParcelable("superState");
    	super.onRestoreInstanceState(superState);
    	
    	handInitialized=bundle.getBoolean("handInitialized");
    	value=bundle.getFloat("value");
    	maxValue=bundle.getFloat("maxValue");
    	minValue=bundle.getFloat("minValue");
    	handTarget=bundle.getFloat("handTarget");
    	handVelocity=bundle.getFloat("handVelocity");
    	handAcceleration=bundle.getFloat("handAcceleration");
    	lastHandMoveTime=bundle.getLong("lastHandMoveTime");
    	// indicatorType is written directly without initIndicatorType, so minDegrees, maxDegrees
    	// and centerDegree are not in the Bundle and keep whatever the constructor set.
    	indicatorType=bundle.getInt("indicatorType");
    	
    	// Rebuilds the paints and paths for the restored type; it returns early while width is
    	// still zero.
    	reinitDrawingTools();
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.View#onSaveInstanceState()
     */
    @Override
    protected Parcelable onSaveInstanceState()
    {
    	Parcelable superState=super.onSaveInstanceState();
    	// Wraps the parent state and the hand fields in one Bundle; onRestoreInstanceState reads
    	// the same keys, so a key renamed here must be renamed there as well.
    	Bundle state=new Bundle();
    	state.putParcelable("superState", superState);
    	
    	// save the relevant member variables
    	state.putBoolean("handInitialized", handInitialized);
    	state.putFloat("value", value);
    	state.putFloat("maxValue", maxValue);
    	state.putFloat("minValue", minValue);
    	state.putFloat("handTarget", handTarget);
    	state.putFloat("handVelocity", handVelocity);
    	state.putFloat("handAcceleration", handAcceleration);
    	state.putLong("lastHandMoveTime", lastHandMoveTime);
    	state.putInt("indicatorType", indicatorType);

    	return state;
    }

	/**
	 * this is called in constructor to initialize class internals
	 */
	private void init() {     
		initIndicatorType();
		
		// getWidth is zero before the first layout, so width starts at 0 and the real size only
		// arrives in onSizeChanged.
		width=getWidth();
		
		initDrawingTools();
		
		// Marks the paints as existing; from here on setIndicatorType may call reinitDrawingTools.
		initDone=true;
		handInitialized=true;
	}     

	private void initIndicatorType()
	{
		// initial values
		maxValue=Float.MIN_VALUE;
		minValue=Float.MAX_VALUE;

		switch(indicatorType)
		{
		// Each case sets the scale range used for clamping in setValue and setHandTarget and a
		// starting value; the DEFAULT case leaves minDegrees and maxDegrees as they were, 0 and
		// 240 on a new view.
		case INDICATOR_TYPE_VARIO:
			value=2f;
			maxDegrees=20;
			minDegrees=-20;
			break;
		case INDICATOR_TYPE_ALTIMETER:
			maxDegrees=5000;
			minDegrees=0;
			value=0;
			break;
		case INDICATOR_TYPE_REVCOUNTER:
			value=0;
			maxDegrees=3500;
			minDegrees=0;
			break;		
		case INDICATOR_TYPE_HEADING:
			value=0;
			maxDegrees=360;
			minDegrees=0;
			break;		
		case INDICATOR_TYPE_ATTITUDE:
			value=0;
			// The attitude range of -1..1 is what setValue clamps the roll input to;
			// drawAttitudeFace multiplies it by 90, so the face rotates at most 90 degrees either
			// way.
			maxDegrees=1;
			minDegrees=-1;
			break;		
		case INDICATOR_TYPE_AIRSPEED:
			value=0;
			maxDegrees=240;
			minDegrees=0;
			break;		
		case INDICATOR_TYPE_FUEL:
			value=0;
			maxDegrees=100;
			minDegrees=0;
			break;		
		case INDICATOR_TYPE_TEMP:
			value=0;
			maxDegrees=140;
			minDegrees=0;
			break;		
		case INDICATOR_TYPE_VOLTAGE:
			value=0;
			maxDegrees=26;
			minDegrees=0;
			break;		
		case INDICATOR_TYPE_DEFAULT:
		default:
			// 120 equals the default centerDegree, so the default needle starts straight up.
			value=120f;
			break;			
		}
	}
	
	/**
	 * Returns the fixed text that drawTitle lays along titlePath.
	 */
	private String getTitle()
	{
    	return "Sample Avionics Ltd. - www.avionics-sample.example";
    }
	
	
    private void initDrawingTools()
    {
		// rectangle for our circle
    	rimRect=new RectF(0.01f*width,0.01f*width,0.99f*width,0.99f*width);
    	
		// smaller rectangle to draw circle inside the large one
		rim2Rect=new RectF(0.05f*width,0.05f*width,0.95f*width,0.95f*width);
	
		rimPaint=new Paint();
		rimPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		rim2Paint=new Paint();
		rim2Paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		rimCirclePaint=new Paint();
		rimCirclePaint.setAntiAlias(true);
		rimCirclePaint.setStyle(Paint.Style.STROKE);
		rimCirclePaint.setColor(Color.argb(79, 51, 54, 51));
		rimCirclePaint.setStrokeWidth(0.005f*width);
		
		// the dial rectangle
		faceRect=new RectF();
		face2Rect=new RectF();
    	
    	// BitmapFactory and the resources are skipped in the layout editor, so faceTexture, logo
    	// and altiTexture remain null in edit mode.
    	if(isInEditMode()==false)
    	{
			// load the texture
			faceTexture=BitmapFactory.decodeResource(getContext().getResources(),R.drawable.gold);
			BitmapShader paperShader=new BitmapShader(faceTexture,Shader.TileMode.MIRROR,Shader.TileMode.MIRROR);

			// scale the bitmap to the size of the dial
			Matrix paperMatrix=new Matrix();
			paperMatrix.setScale(1f/faceTexture.getWidth(),1f/faceTexture.getHeight());
			paperShader.setLocalMatrix(paperMatrix);
    	}
    	
		// paint for the background
    	facePaint=new Paint();
    	facePaint.setFilterBitmap(true);
    	facePaint.setStyle(Paint.Style.FILL);

    	varioFacePaint=new Paint();
    	varioFacePaint.setStyle(Paint.Style.FILL);
    	
    	face2Paint=new Paint();
    	face2Paint.setStyle(Paint.Style.FILL);
    	face2Paint.setAntiAlias(true);

    	face3Paint=new Paint();
    	face3Paint.setStyle(Paint.Style.FILL);
    	face3Paint.setAntiAlias(true);

    	face4Paint=new Paint();
    	face4Paint.setStyle(Paint.Style.FILL);
    	face4Paint.setStrokeWidth(1f);
    	
		rimShadowPaint=new Paint();
		rimShadowPaint.setStyle(Paint.Style.FILL);

		rim2ShadowPaint=new Paint();
		rim2ShadowPaint.setStyle(Paint.Style.FILL);

		// scale paint for the fat scale ticks
		scalePaint=new Paint();
		scaleTextPaint=new Paint();
		scalePaint.setStyle(Paint.Style.STROKE);
		scaleTextPaint.setStyle(Paint.Style.FILL);
		scalePaint.setStrokeWidth(0.005f*width);
		scalePaint.setAntiAlias(true);
		scalePaint.setTypeface(Typeface.SANS_SERIF);
		scalePaint.setTextScaleX(0.8f);
		scalePaint.setTextAlign(Paint.Align.CENTER);
		scaleTextPaint.setAntiAlias(true);
		scaleTextPaint.setTypeface(Typeface.SANS_SERIF);
		scaleTextPaint.setTextScaleX(0.8f);
		scaleTextPaint.setTextAlign(Paint.Align.CENTER);

		// paint for the labels around the dial
		labelPaint=new Paint();
		labelPaint.setColor(Color.WHITE);
		labelPaint.setAntiAlias(true);
		labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		labelPaint.setTextScaleX(0.8f);

    	// paint for km number drawing  		
		kmPaint=new Paint();
		kmPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		kmPaint.setColor(0x9fffeeff);
		kmPaint.setAntiAlias(true);
		kmPaint.setTextSize(0.1f*width);
		kmPaint.setTypeface(Typeface.DEFAULT_BOLD);
		kmPaint.setTextAlign(Paint.Align.CENTER);
		kmUnderPaint=new Paint();
		kmUnderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		kmUnderPaint.setColor(0xff000000);
		// Gradient in unit coordinates; reinitDrawingTools replaces it with the same stops
		// multiplied by width.
		kmUnderPaint.setShader(new LinearGradient(0f,0.22f,0f,0.265f,0xff444444,0xff000000,Shader.TileMode.MIRROR));
		kmUnderPaintRed=new Paint();
		kmUnderPaintRed.setStyle(Paint.Style.FILL_AND_STROKE);
		kmUnderPaintRed.setColor(0xffaa0000);
		kmUnderPaintRed.setShader(new LinearGradient(0f,0.22f,0f,0.265f,0xffaa4444,0xffaa0000,Shader.TileMode.MIRROR));
	

		// rectangle for drawing the labels inside dial
		scaleRect=new RectF();
		scale2Rect=new RectF();

		// paint for the title
		titlePaint=new Paint();
		titlePaint.setColor(0xaf946109);
		titlePaint.setAntiAlias(true);
		titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setTextSize(0.05f*width);
		titlePaint.setTextScaleX(0.8f);

		titlePath=new Path();

		// the logo
		logoPaint=new Paint();
		logoPaint.setFilterBitmap(true);
		logoMatrix=new Matrix();
		if(!isInEditMode())
		{
			logo=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.logo);
			// Scales the logo so it spans 0.3 units wide whatever the bitmap size.
			logoScale=0.3f*(1f/logo.getWidth());
			logoMatrix.setScale(logoScale, logoScale);
		}
		
		
		
		// paint for the hand
		handPaint=new Paint();
		handPaint.setAntiAlias(true);
		// Shadow offsets here are in unit coordinates and are reset in pixels by
		// reinitDrawingTools.
		handPaint.setShadowLayer(0.01f,-0.005f,-0.005f,0x7f000000);
		handPaint.setStyle(Paint.Style.FILL);
		
		// paint for the limit hand
		maxHandPaint=new Paint();
		maxHandPaint.setAntiAlias(true);
		maxHandPaint.setColor(0xffaa2f2c);
		maxHandPaint.setShadowLayer(0.01f,-0.005f,-0.005f,0x7f000000);
		maxHandPaint.setStyle(Paint.Style.FILL);

		handPath=new Path();
		maxHandPath=new Path();
		varioUpPath=new Path();
		varioDownPath=new Path();
		altiPath=new Path();
		headingPath=new Path();
		headingPathSmall=new Path();

		// paint for the screw holding the hand
		handScrewPaint=new Paint();
		handScrewPaint.setAntiAlias(true);
		handScrewPaint.setColor(0xff493f3c);
		handScrewPaint.setStyle(Paint.Style.FILL);
		
		// paint for the background of the gauge
		backgroundPaint=new Paint();
		backgroundPaint.setFilterBitmap(true);

		altiPaint=new Paint();
		altiPaint.setStyle(Paint.Style.FILL);
		if(isInEditMode()==false)
		{
			altiTexture=BitmapFactory.decodeResource(getContext().getResources(),R.drawable.alti_shader);
			// REPEAT tiling fills altiPath with the texture; the revcounter and heading branches
			// of reinitDrawingTools later clear this shader and use a plain colour.
			BitmapShader altiShader=new BitmapShader(altiTexture,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
			altiPaint.setShader(altiShader);   		
		}
		
		headingPaint=new Paint();
		headingPaint.setColor(0xfffc6500);
		headingPaint.setStyle(Paint.Style.FILL);

		// paint for the aircraft symbol of the attitude indicator
		xPaint=new Paint();
		xPaint.setColor(0xffe56800);
		xPaint.setStyle(Paint.Style.STROKE);
		xPaint.setAntiAlias(true);
		xPath=new Path();

		// marker path for the attitude scale
		attPath=new Path();
		
    }
    
    private void reinitDrawingTools()
    {
    	// Logs the stored width beside getWidth, which shows whether a rebuild ran before layout.
    	Log.d(TAG,String.format("reinitDrawingTools - indicatorType: %d; width: %fx%d ",indicatorType,width,getWidth()));
    	// Every size below is a fraction of width, so at zero all geometry would collapse; the
    	// early return defers the work to onSizeChanged.
    	if(width==0)
    	{
    		// nothing to lay out until the size is known
    		return;
    	}
    	
    	// ------------ custom settings based on indicator type
    	switch(indicatorType)
    	{
    	// Flat face colours per type; for the attitude dial the radial shaders set further down
    	// take over.
    	case INDICATOR_TYPE_ATTITUDE:
    		varioFacePaint.setColor(0xff006bf4);
        	face2Paint.setColor(0xff006bf4);
        	face3Paint.setColor(0xff8a2b00);
        	face4Paint.setColor(0xff240604);
    		break;
    	case INDICATOR_TYPE_FUEL:
    	case INDICATOR_TYPE_TEMP:
    		varioFacePaint.setColor(0xff222222);
    		break;
    	default:
        	varioFacePaint.setColor(0xff000000);    		
    		break;
    	}
    	
    	// scale paint
    	switch(indicatorType)
    	{
    	// The text sizes set in this switch are set again by the later numbers switch, so only the
    	// colours chosen here last; size changes belong there.
    	case INDICATOR_TYPE_DEFAULT:
        	scalePaint.setColor(0x9f004d0f);
        	scalePaint.setTextSize(0.045f*width);
        	scaleTextPaint.setColor(0x9f004d0f);
        	scaleTextPaint.setTextSize(0.045f*width);
    		break;
    	default:
    		scalePaint.setColor(0xffffffff);
    		scalePaint.setTextSize(0.065f*width);
    		scaleTextPaint.setColor(0xffffffff);
    		scaleTextPaint.setTextSize(0.065f*width);
    		break;
    	}
    	
    	
    	// Centred labels suit types that draw titles at the dial's middle; the default and vario
    	// dials use left alignment because drawLabels places its text from fixed left x positions.
    	switch(indicatorType)
    	{
    	case INDICATOR_TYPE_ALTIMETER:
    	case INDICATOR_TYPE_REVCOUNTER:
    	case INDICATOR_TYPE_HEADING:
    	case INDICATOR_TYPE_ATTITUDE:
    	case INDICATOR_TYPE_AIRSPEED:
    	case INDICATOR_TYPE_FUEL:
    	case INDICATOR_TYPE_TEMP:
    	case INDICATOR_TYPE_VOLTAGE:
        	labelPaint.setTextAlign(Paint.Align.CENTER);
    		break;
    	default:
    		labelPaint.setTextAlign(Paint.Align.LEFT);
    		break;
    	}
    	
    	// hand paint
    	switch(indicatorType)
    	{	
    	// Most types get a white needle; the altimeter's is translucent and gets an extra grey
    	// outline in drawHand.
    	case INDICATOR_TYPE_VARIO:
    	case INDICATOR_TYPE_REVCOUNTER:
    	case INDICATOR_TYPE_HEADING:
    	case INDICATOR_TYPE_ATTITUDE:
    	case INDICATOR_TYPE_AIRSPEED:
    	case INDICATOR_TYPE_FUEL:
    	case INDICATOR_TYPE_TEMP:
    	case INDICATOR_TYPE_VOLTAGE:
        	handPaint.setColor(0xffffffff);
    		break;
    	case INDICATOR_TYPE_ALTIMETER:
        	handPaint.setColor(0xaaffffff);
    		break;
    	default:
    		handPaint.setColor(0xff392f2c);
    		break;
    	}

    	
		rimRect.set(0.01f*width,0.01f*width,0.99f*width,0.99f*width);
		rim2Rect.set(0.05f*width,0.05f*width,0.95f*width,0.95f*width);

		// The outer rim fades from light at the top to dark at the bottom and the inner rim uses
		// the same stops reversed, which gives the rim its raised edge.
		rimPaint.setShader(new LinearGradient(0.4f*width,0.0f*width,0.6f*width,1.0f*width,Color.rgb(240,245,240),Color.rgb(48,49,48),Shader.TileMode.CLAMP));
		rim2Paint.setShader(new LinearGradient(0.4f*width,0.0f*width,0.6f*width,1.0f*width,Color.rgb(48,49,48),Color.rgb(240,245,240),Shader.TileMode.CLAMP));
		rimCirclePaint.setStrokeWidth(0.005f*width);		

		// ------- layout calculations
		// scale rectangle
		float dw=0.05f*width;
		float dw2=0.15f*width;
		
		faceRect.set(rimRect.left+dw,rimRect.top+dw,rimRect.right-dw,rimRect.bottom-dw);
        
        switch(indicatorType)
        {
        case INDICATOR_TYPE_REVCOUNTER:
        	dw2=0.09f*width;
        	face2Rect.set(rimRect.left+dw2,rimRect.top+dw2,rimRect.right-dw2,rimRect.bottom-dw2);
        	break;
        case INDICATOR_TYPE_AIRSPEED:
        	dw2=0.1f*width;
        	face2Rect.set(rimRect.left+dw2,rimRect.top+dw2,rimRect.right-dw2,rimRect.bottom-dw2);
        	break;
        case INDICATOR_TYPE_VOLTAGE:
        	dw2=0.13f*width;
        	face2Rect.set(rimRect.left+dw2,rimRect.top+dw2,rimRect.right-dw2,rimRect.bottom-dw2);
        	break;
        default:
        	face2Rect.set(rimRect.left+dw2,rimRect.top+dw2,rimRect.right-dw2,rimRect.bottom-dw2);
        	break;
        }
        
    	
        // reinit the background paint
		Bitmap faceTexture=this.faceTexture;
    	if(isInEditMode()==false)
    	{
	    	// load the texture
	    	BitmapShader paperShader=new BitmapShader(faceTexture,Shader.TileMode.MIRROR,Shader.TileMode.MIRROR);
		
	    	// scale the bitmap to the size of the dial
	    	Matrix paperMatrix=new Matrix();
	    	// Scaling by width over the bitmap size stretches one copy of the texture across the
	    	// whole dial.
	    	paperMatrix.setScale(width/faceTexture.getWidth(),width/faceTexture.getHeight());
	    	paperShader.setLocalMatrix(paperMatrix);
	    	facePaint.setShader(paperShader);
    	}

        // reinit the shadow paint
		rimShadowPaint.setShader(new RadialGradient(0.5f*width,0.5f*width,faceRect.width()/2.0f,new int[] {0x00000000,0x500,0x50000500},
					new float[] {0.96f*width,0.96f*width,0.99f*width},Shader.TileMode.MIRROR));
		// Both rim shadows are radial gradients centred on the dial with a radius of half the face
		// width.
		rim2ShadowPaint.setShader(new RadialGradient(0.5f*width,0.5f*width,faceRect.width()/2.0f,new int[] {0x00000000,0x500,0x50000500},
				new float[] {0.96f*width,0.96f*width,0.99f*width},Shader.TileMode.MIRROR));
		
    	// adjust stroke width
		scalePaint.setStrokeWidth(0.005f*width);		

		// These radial gradients replace the flat colours set above.
		if(indicatorType==INDICATOR_TYPE_ATTITUDE)
		{
			// Centre-to-edge shading for the attitude sky and ground; varioFacePaint and
			// face3Paint colour the outer ring halves, face2Paint and face4Paint the inner disc
			// and its ground segment.
			varioFacePaint.setShader(new RadialGradient(0.5f*width,0.5f*width,(width/2f)-(dw),0xff006bf4,0xff00276f,Shader.TileMode.CLAMP));
			face2Paint.setShader(new RadialGradient(0.5f*width,0.5f*width,(width/2f)-(dw2),0xff006bf4,0xff00276f,Shader.TileMode.CLAMP));
			face3Paint.setShader(new RadialGradient(0.5f*width,0.5f*width,(width/2f)-(dw),0xff8a2b00,0xff240604,Shader.TileMode.CLAMP));
			face4Paint.setShader(new RadialGradient(0.5f*width,0.5f*width,(width/2f)-(dw2),0xff8a2b00,0xff240604,Shader.TileMode.CLAMP));
		}
    	
    	// numbers
    	switch(indicatorType)
    	{
    	case INDICATOR_TYPE_VARIO:
    	case INDICATOR_TYPE_ALTIMETER:
    	case INDICATOR_TYPE_REVCOUNTER:
    	case INDICATOR_TYPE_HEADING:
    	case INDICATOR_TYPE_ATTITUDE:
    	case INDICATOR_TYPE_AIRSPEED:
    	case INDICATOR_TYPE_FUEL:
    	case INDICATOR_TYPE_TEMP:
    	case INDICATOR_TYPE_VOLTAGE:
    		scalePaint.setTextSize(0.065f*width);
    		scaleTextPaint.setTextSize(0.065f*width);
    		break;
    	default:
    		scalePaint.setTextSize(0.055f*width);
    		scaleTextPaint.setTextSize(0.045f*width);
    		break;
    	}
    	kmPaint.setTextSize(0.1f*width);

    	// Pixel version of the odometer cell gradient; it covers y from 0.22 to 0.265 of width and
    	// mirrors beyond, which matters because the cells drawn in drawScale reach down to 0.35.
    	kmUnderPaint.setShader(new LinearGradient(0f*width,0.22f*width,0f*width,0.265f*width,0xff444444,0xff000000,Shader.TileMode.MIRROR));
    	kmUnderPaintRed.setShader(new LinearGradient(0f*width,0.22f*width,0f*width,0.265f*width,0xffaa4444,0xffaa0000,Shader.TileMode.MIRROR));
 		// scale labels rectangles  	
    	dw=0.1f*width;
    	
		switch(indicatorType)
		{
			// shrink the size for some indicators
		case INDICATOR_TYPE_VARIO:
		case INDICATOR_TYPE_ALTIMETER:
		case INDICATOR_TYPE_REVCOUNTER:
		case INDICATOR_TYPE_HEADING:
		case INDICATOR_TYPE_ATTITUDE:
		case INDICATOR_TYPE_AIRSPEED:
		case INDICATOR_TYPE_FUEL:
		case INDICATOR_TYPE_TEMP:
			dw=0.06f*width;
			scaleRect.set(faceRect.left+dw,faceRect.top+dw,faceRect.right-dw,faceRect.bottom-dw);
			scale2Rect.set(faceRect.left+3f*dw,faceRect.top+3f*dw,faceRect.right-3f*dw,faceRect.bottom-3f*dw);
			break;
		case INDICATOR_TYPE_VOLTAGE:
			dw=0.070f*width;
			scaleRect.set(faceRect.left+dw,faceRect.top+dw,faceRect.right-dw,faceRect.bottom-dw);
			scale2Rect.set(faceRect.left+3*dw,faceRect.top+3*dw,faceRect.right-3*dw,faceRect.bottom-3*dw);
			break;
		default:
			scaleRect.set(faceRect.left+dw,faceRect.top+dw,faceRect.right-dw,faceRect.bottom-dw);
			break;
		}


    	// label
    	labelPaint.setTextSize(0.05f*width);
    	
    	// title
    	titlePaint.setTextSize(0.05f*width);
    	titlePath.reset();
    	// Starting at 180 degrees (left) with a negative sweep runs through the bottom to the
    	// right, so the title reads left to right along the lower half of a circle of radius 0.26
    	// width.
    	titlePath.addArc(new RectF(0.24f*width,0.24f*width,0.76f*width,0.76f*width),-180f,-180f);
    	
    	
    	// hand shadows
    	handPaint.setShadowLayer(0.01f*width,-0.005f*width,-0.005f*width,0x7f000000);
    	maxHandPaint.setShadowLayer(0.01f*width,-0.005f*width,-0.005f*width,0x7f000000);
    	
    	// hand paths
    	handPath.reset();
    	varioUpPath.reset();
    	varioDownPath.reset();
    	maxHandPath.reset();
    	altiPath.reset();
    	headingPath.reset();
    	headingPathSmall.reset();
    	xPath.reset();
    	attPath.reset();
    	
    	// Generic needle: a triangle from a base at the centre line to a tip at 0.1 width, closed
    	// by a half-circle hub below the centre; several types replace it below.
    	handPath.moveTo(0.45f*width,0.5f*width);
    	handPath.lineTo(0.5f*width,0.1f*width);
    	handPath.lineTo(0.55f*width,0.5f*width);
    	handPath.addArc(new RectF(0.45f*width,0.45f*width,0.55f*width,0.55f*width),0f,180f);
    	
    	switch(indicatorType)
    	{
    	case INDICATOR_TYPE_VARIO:
    		// Up and down arrow shapes left of centre, mirror images about the horizontal centre
    		// line.
    		varioUpPath.moveTo(0.27f*width,0.35f*width);
    		varioUpPath.quadTo(0.2f*width,0.4f*width,0.2f*width,0.45f*width);
    		varioUpPath.lineTo(0.25f*width,0.45f*width);
    		varioUpPath.quadTo(0.24f*width,0.4f*width,0.27f*width,0.35f*width);
    		varioDownPath.moveTo(0.27f*width,0.65f*width);
    		varioDownPath.quadTo(0.2f*width,0.6f*width,0.2f*width,0.55f*width);
    		varioDownPath.lineTo(0.25f*width,0.55f*width);
    		varioDownPath.quadTo(0.24f*width,0.6f*width,0.27f*width,0.65f*width);
    		
    		// A 0.004-width strip from just below the centre to 0.42 width above it, used by
    		// drawHand for the min and max markers.
    		maxHandPath.moveTo(0.5f*width-0.002f*width,0.5f*width+0.05f*width);
    		maxHandPath.lineTo(0.5f*width-0.002f*width,0.5f*width-0.42f*width);
    		maxHandPath.lineTo(0.5f*width+0.002f*width,0.5f*width-0.42f*width);
    		maxHandPath.lineTo(0.5f*width+0.002f*width,0.5f*width+0.05f*width);
    		break;
    	case INDICATOR_TYPE_ALTIMETER:
    		// Short kite-shaped hand reaching to 0.25 width; drawHand rotates it by value/100.
    		maxHandPath.moveTo(0.5f*width,0.52f*width);
    		maxHandPath.lineTo(0.51f*width,0.5f*width);
    		maxHandPath.lineTo(0.53f*width,0.30f*width);
    		maxHandPath.lineTo(0.5f*width,0.25f*width);    		
    		maxHandPath.lineTo(0.47f*width,0.3f*width);
    		maxHandPath.lineTo(0.485f*width,0.5f*width);    		
    		maxHandPath.lineTo(0.5f*width,0.52f*width);    		
    		altiPath.moveTo(0.4f*width,0.65f*width);
    		altiPath.quadTo(0.5f*width,0.7f*width,0.6f*width,0.65f*width);
    		altiPath.lineTo(0.65f*width,0.75f*width);
    		altiPath.quadTo(0.5f*width,0.82f*width,0.35f*width,0.75f*width);
    		// Set here for the altimeter but also set again in drawHand before each use.
    		maxHandPaint.setColor(0xffcccccc);
    		break;
    	case INDICATOR_TYPE_REVCOUNTER:
    		maxHandPath.moveTo(0.5f*width-0.002f*width,0.5f*width+0.05f*width);
    		maxHandPath.lineTo(0.5f*width-0.002f*width,0.5f*width-0.42f*width);
    		maxHandPath.lineTo(0.5f*width+0.002f*width,0.5f*width-0.42f*width);
    		maxHandPath.lineTo(0.5f*width+0.002f*width,0.5f*width+0.05f*width);
    		
    		altiPath.moveTo(0.67f*width,0.14f*width);
    		altiPath.quadTo(0.82f*width,0.23f*width,0.87f*width,.35f*width);
    		altiPath.lineTo(0.85f*width,0.356f*width);
    		altiPath.quadTo(0.79f*width,0.24f*width,0.66f*width,.165f*width);
    		// Turns altiPaint into a plain green stroke so drawRevcounter can draw its band as an
    		// arc over face2Rect.
    		altiPaint.setColor(0xaa00ff00);
    		altiPaint.setShader(null);
    		altiPaint.setStrokeWidth(0.02f*width);
    		altiPaint.setStyle(Paint.Style.STROKE);
    		break;
    	case INDICATOR_TYPE_AIRSPEED:
    		handPath.reset();
    		handPath.moveTo(0.45f*width,0.5f*width);
    		handPath.lineTo(0.495f*width,0.3f*width);
    		handPath.lineTo(0.5f*width,0.1f*width);
    		handPath.lineTo(0.505f*width,0.3f*width);
    		handPath.lineTo(0.55f*width,0.5f*width);
    		handPath.addArc(new RectF(0.45f*width,0.45f*width,0.55f*width,0.55f*width),0f,180f);
    		break;
    	case INDICATOR_TYPE_HEADING:
    		handPath.reset();
    		// Fixed pointer at the top of the heading dial; the card rotates under it instead.
    		handPath.moveTo(0.5f*width,0.45f*width);
    		handPath.lineTo(0.475f*width,0.43f*width);
    		handPath.lineTo(0.5f*width,0.15f*width);
    		handPath.lineTo(0.525f*width,0.43f*width);
    		
    		// Fixed aircraft outline at the centre of the heading dial, drawn with altiPaint made
    		// solid white just below.
    		altiPath.moveTo(0.495f*width,0.47f*width);
    		altiPath.lineTo(0.505f*width,0.47f*width);
    		altiPath.lineTo(0.505f*width,0.49f*width);
    		altiPath.lineTo(0.6f*width,0.49f*width);
    		altiPath.lineTo(0.6f*width,0.51f*width);
    		altiPath.lineTo(0.505f*width,0.52f*width);
    		altiPath.lineTo(0.505f*width,0.57f*width);
    		altiPath.lineTo(0.53f*width,0.58f*width);
    		altiPath.lineTo(0.5f*width,0.585f*width);
    		altiPath.lineTo(0.470f*width,0.58f*width);
    		altiPath.lineTo(0.495f*width,0.57f*width);	
    		altiPath.lineTo(0.495f*width,0.52f*width);
    		altiPath.lineTo(0.4f*width,0.51f*width);
    		altiPath.lineTo(0.4f*width,0.49f*width);	
    		altiPath.lineTo(0.495f*width,0.49f*width);	
    		altiPaint.setColor(0xffffffff);
    		altiPaint.setShader(null);
    		
    		// direction marks around the dial
    		headingPath.moveTo(0.49f*width,0.06f*width);
    		headingPath.lineTo(0.51f*width,0.06f*width);
    		headingPath.lineTo(0.5f*width,0.1f*width);
    		headingPathSmall.moveTo(0.49f*width,0.06f*width);
    		headingPathSmall.lineTo(0.51f*width,0.06f*width);
    		headingPathSmall.lineTo(0.5f*width,0.08f*width);
    		break;
    	case INDICATOR_TYPE_ATTITUDE:  
    		xPaint.setStrokeWidth(0.005f*width);
    		// Small fixed triangle near the top; drawAttitude draws it unrotated so it points at
    		// the rolling scale.
    		xPath.moveTo(0.5f*width,0.165f*width);
    		xPath.lineTo(0.49f*width,0.195f*width);
    		xPath.lineTo(0.51f*width,0.195f*width);
    		xPath.lineTo(0.5f*width,0.165f*width);
    		
    		// Marker that drawAttitudeFace fills at the straight-up tick of its rolling scale.
    		attPath.moveTo(0.5f*width,0.16f*width);
    		attPath.lineTo(0.49f*width,0.08f*width);
    		attPath.lineTo(0.51f*width,0.08f*width);
    		attPath.lineTo(0.5f*width,0.16f*width);
    		break;
    	case INDICATOR_TYPE_FUEL:
    	case INDICATOR_TYPE_TEMP:
    		
    		// left and right gauge hands
    		handPath.reset();
    		// Left needle pointing right from a pivot at (0.1, 0.5) of width; drawFuel and
    		// drawTemp rotate it about that point. altiPath is its mirror image about x = 0.5 with
    		// a pivot at (0.9, 0.5).
    		handPath.moveTo(0.1f*width,0.48f*width);
    		handPath.lineTo(0.48f*width,0.5f*width);
    		handPath.lineTo(0.1f*width,0.52f*width);
    		
    		altiPath.reset();
    		altiPath.moveTo(0.9f*width,0.48f*width);
    		altiPath.lineTo(0.52f*width,0.5f*width);
    		altiPath.lineTo(0.9f*width,0.52f*width);

    		break;
    	// Voltage keeps the generic needle built above.
    	case INDICATOR_TYPE_VOLTAGE:
    		break;
    	case INDICATOR_TYPE_DEFAULT:
    	default:
        	// create hand path
        	handPath.reset();
        	// Long thin default needle with a counterweight tail 0.2 width below the centre and a
        	// hub circle of radius 0.025 width.
        	handPath.moveTo(0.5f*width,0.5f*width+0.2f*width);
        	handPath.lineTo(0.5f*width-0.01f*width,0.5f*width+0.2f*width-0.007f*width);
        	handPath.lineTo(0.5f*width-0.002f*width,0.5f*width-0.42f*width);
        	handPath.lineTo(0.5f*width+0.002f*width,0.5f*width-0.42f*width);
        	handPath.lineTo(0.5f*width+0.01f*width,0.5f*width+0.2f*width-0.007f*width);
        	handPath.lineTo(0.5f*width,0.5f*width+0.2f*width);
        	handPath.addCircle(0.5f*width,0.5f*width,0.025f*width,Path.Direction.CW);

        	// Default min/max marker: same strip as the vario one but with a longer tail of 0.2
        	// width.
        	maxHandPath.moveTo(0.5f*width-0.002f*width,0.5f*width+0.2f*width);
        	maxHandPath.lineTo(0.5f*width-0.002f*width,0.5f*width-0.42f*width);
        	maxHandPath.lineTo(0.5f*width+0.002f*width,0.5f*width-0.42f*width);
        	maxHandPath.lineTo(0.5f*width+0.002f*width,0.5f*width+0.2f*width);
    		break;
    	}
    	
    }

	
    /* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
	{
		Log.d(TAG, "Width spec: " + MeasureSpec.toString(widthMeasureSpec));
		Log.d(TAG, "Height spec: " + MeasureSpec.toString(heightMeasureSpec));
		
		// Sizes for both axes go through chooseDimension and the smaller is used for both, so the
		// view is always square and drawing can rely on width alone.
		int widthMode=MeasureSpec.getMode(widthMeasureSpec);
		int widthSize=MeasureSpec.getSize(widthMeasureSpec);
		
		int heightMode=MeasureSpec.getMode(heightMeasureSpec);
		int heightSize=MeasureSpec.getSize(heightMeasureSpec);
		
		int chosenWidth=chooseDimension(widthMode,widthSize);
		int chosenHeight=chooseDimension(heightMode,heightSize);
		
		int chosenDimension=0;
		
		// we must have same width and height
		chosenDimension=Math.min(chosenWidth,chosenHeight);
		setMeasuredDimension(chosenDimension,chosenDimension);
	}
	
	
	/**
	 * AT_MOST and EXACTLY both return the offered size; UNSPECIFIED falls back to 300. An exact
	 * width of 400 with an unspecified height therefore measures as 300 by 300.
	 */
	private int chooseDimension(int mode,int size)
	{
		if((mode==MeasureSpec.AT_MOST) || (mode==MeasureSpec.EXACTLY))
		{
			return size;
		}
		else
		{
			return getPreferredSize();
		}
	}


	private int getPreferredSize()
	{
		return 300;
	}

		
	/**
	 * Draws the "rim" of the instrument.
	 * 
	 * @param canvas
	 * The Canvas
	 */
	private void drawRim(Canvas canvas)
	{
		// draw the rim circle
		canvas.drawOval(rimRect,rimPaint);
		// Thin dark outline over the gradient rim, then the inset second rim with the reversed
		// gradient.
		canvas.drawOval(rimRect,rimCirclePaint);

		canvas.drawOval(rim2Rect,rim2Paint);
	}
	
	/**
	 * Draws the "face" of the instrument.
	 * 
	 * @param canvas
	 * The Canvas
	 */
	private void drawFace(Canvas canvas)
	{
		// Textured face, outline, then the rim shadow; any exception thrown while drawing the
		// shadow is caught and ignored, so the face still shows.
		canvas.drawOval(faceRect,facePaint);
		canvas.drawOval(faceRect,rimCirclePaint);
		
		try
		{
			// shadow
			canvas.drawOval(faceRect,rimShadowPaint);
		}
		catch (Exception e)
		{
			
		}
		
	}
	
	/**
	 * Draws the plain "face" of the instrument.
	 * 
	 * @param canvas
	 * The Canvas
	 */
	private void drawVarioFace(Canvas canvas)
	{
		canvas.drawOval(faceRect,varioFacePaint);
		canvas.drawOval(faceRect,rimCirclePaint);
	}
	
	
	
	/**
	 * Rotates the whole face by -90 times value about the centre, so roll 1 turns it 90 degrees
	 * counter-clockwise, then shifts the horizon by value2.
	 */
	private void drawAttitudeFace(Canvas canvas)
	{
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.rotate(-(90f*value),0.5f*width,0.5f*width);
		// Pitch angle in degrees: value2 0.2 gives 18 degrees.
		float angle=90f*value2;

		// background 
		RectF r=new RectF(face2Rect);
		// Grows the disc by two pixels left, right and down, so the sky disc reaches the inner
		// edge of the ring drawn later.
		r.left-=2;
		r.right+=2;
		r.bottom+=2;
		
		canvas.drawOval(r,face2Paint);
		// A chord segment from angle to 180-angle, clockwise through the bottom; at 18 degrees it
		// spans 18..162, so larger value2 shrinks the ground and moves the horizon down.
		canvas.drawArc(r,angle,180f-(2f*angle),false,face4Paint);

		// lines
		float rad=(float)Math.toRadians(angle);
		float dx=0.5f*(1f-(float)Math.cos(rad));
		float dy2=0.5f*(float)Math.sin(rad);

		float h=face2Rect.height();
		canvas.drawLine(0.165f*width+dx*h,0.5f*width+dy2*h,0.835f*width-dx*h,0.5f*width+dy2*h,scalePaint);
		// Pitch ladder: short and long bars 0.04 and 0.08 width above and below the horizon, all
		// moved by the same dy2 offset.
		canvas.drawLine(0.48f*width,0.54f*width+dy2*h,0.52f*width,0.54f*width+dy2*h,scalePaint);
		canvas.drawLine(0.45f*width,0.58f*width+dy2*h,0.55f*width,0.58f*width+dy2*h,scalePaint);
		canvas.drawLine(0.48f*width,0.46f*width+dy2*h,0.52f*width,0.46f*width+dy2*h,scalePaint);
		canvas.drawLine(0.45f*width,0.42f*width+dy2*h,0.55f*width,0.42f*width+dy2*h,scalePaint);

		Path p=new Path();
		
		// top half
		p.addArc(faceRect,180f,180f);
		p.moveTo(face2Rect.right,face2Rect.top);
		p.addArc(face2Rect,0f,-180f);
		canvas.drawPath(p,varioFacePaint);
		
		// bottom half
		p.reset();
		p.addArc(faceRect,0f,180f);
		p.moveTo(face2Rect.left,face2Rect.top);
		p.addArc(face2Rect,180f,-180f);
		canvas.drawPath(p,face3Paint);

		
		// scale
		float y1=scaleRect.top;
		
		for(int i=0;i<ATTITUDE_ANGLE.length;i++)
		{
			// Rotations accumulate because there is no restore inside the loop; see ATTITUDE_ANGLE
			// for the resulting tick angles.
			canvas.rotate(ATTITUDE_ANGLE[i],0.5f*width,0.5f*width);
			float y2=y1-0.02f*width;
			canvas.drawLine(0.5f*width,y1,0.5f*width,y2-0.015f*width,scalePaint);
			
			// draw indicator
			if(i==5)
			{
				// scalePaint is shared, so the fill style used for the marker is switched back to
				// stroke at once.
				scalePaint.setStyle(Paint.Style.FILL);
				canvas.drawPath(attPath,scalePaint);
				scalePaint.setStyle(Paint.Style.STROKE);
			}
		}
		
		// Undoes the roll rotation so the fixed aircraft symbol drawn by drawAttitude stays
		// upright.
		canvas.restore();
		
		
	}
	
	private void drawAirspeedFace(Canvas canvas)
	{
		// Plain face first, then coloured bands drawn as thick stroked arcs on xPath; xPath is
		// only a scratch path here and drawAttitude is the only caller that draws it as a symbol.
		drawVarioFace(canvas);
		
		xPath.reset();
		
		// scalePaint is shared with the scale drawn next, so its stroke width is saved here and
		// restored at the end.
		float savedScaleWidth=scalePaint.getStrokeWidth();
		float ww=0.03f*width;
		
		scalePaint.setStrokeWidth(ww);
		
		// The airspeed mapping gives 40 -> 20 degrees and 90 -> 100 degrees, so this band sweeps
		// 80 degrees; -90 converts a top-based angle to drawArc's 3-o'clock zero.
		float angle=degreeToAngle(40);
		float swipe=degreeToAngle(90)-angle;
		
		RectF r=new RectF(face2Rect);
		xPath.addArc(r,-90f+angle,swipe);
		scalePaint.setColor(0xffffffff);
		canvas.drawPath(xPath,scalePaint);

		// The second and third bands sit one stroke width further in; 50..160 maps to 36..212
		// degrees and 160..200 to 212..276.
		angle=degreeToAngle(50);
		swipe=degreeToAngle(160)-angle;
		r.left+=ww;
		r.right-=ww;
		r.top+=ww;
		r.bottom-=ww;
		xPath.reset();
		xPath.addArc(r,-90f+angle,swipe);
		scalePaint.setColor(0xff00ff00);
		canvas.drawPath(xPath,scalePaint);

		angle=degreeToAngle(160);
		swipe=degreeToAngle(200)-angle;
		xPath.reset();
		xPath.addArc(r,-90f+angle,swipe);
		scalePaint.setColor(0xffffff00);
		canvas.drawPath(xPath,scalePaint);
		
		//cleanup
		scalePaint.setColor(0xffffffff);
		scalePaint.setStrokeWidth(savedScaleWidth);
		
		
	}
	
	/**
	 * Draws the scale of the instrument
	 * 
	 * @param canvas
	 * The Canvas
	 */
	private void drawScale(Canvas canvas)
	{
		// Ring at the scale radius; ticks grow outward from it and labels sit beyond the ticks.
		canvas.drawOval(scaleRect,scalePaint);
		canvas.save(Canvas.MATRIX_SAVE_FLAG);

		// One pass per nick, rotating 2.25 degrees after each. Every 10th nick is long and
		// labelled, every 5th medium, the rest short; labels outside minDegrees..maxDegrees are
		// skipped, so the default 0..240 range leaves the bottom arc unlabelled.
		for(int i=0;i<totalNicks;i++)
		{
			float y1=scaleRect.top;
			float y2=y1-0.02f*width;
			String valueString=null;
			int value=0;

			if((i%10)==0)
			{
				// bottom dashes
				canvas.drawLine(width*0.5f,y1,width*0.5f,y2-0.015f*width,scalePaint);
			
				// values
				value=nickToDegree(i);
				if((value>=minDegrees) && (value<=maxDegrees))
				{
					valueString=Integer.toString(value);
					canvas.drawText(valueString,0.5f*width,y2-0.02f*width,scalePaint);
				}
			}
			else if((i%5)==0)
			{
				canvas.drawLine(width*0.5f,y1,width*0.5f,y2-0.01f*width,scalePaint);
			}
			else
			{
				canvas.drawLine(width*0.5f,y1,width*0.5f,y2,scalePaint);				
			}
			
			// rotate
			canvas.rotate(degreesPerNick,0.5f*width,0.5f*width);
		}
				
		canvas.restore();
		

		// odometer style digits
		long km=(long)(value*10f);
		
		float divider=1000000f;
		float dx=0.33f*width;
		km=km*10;
		
		for(int i=0;i<6;i++)
		{
			// Integer division by the running divider picks one digit per cell, and the remainder
			// carries to the next, smaller divider.
			int number=(int)(km/divider);
			km=(long)(km%divider);
			divider=divider/10f;
			
			canvas.drawRect(dx-0.033f*width,0.24f*width,dx+0.033f*width,0.35f*width,(i==5)?kmUnderPaintRed:kmUnderPaint);
			canvas.drawText(String.valueOf(number),dx,0.33f*width,kmPaint);
		
			// Each cell is 0.066 width wide and the pitch is 0.07, leaving a small gap between
			// cells.
			dx+=(0.07*width);
		}
	
	}

	private void drawVarioScale(Canvas canvas)
	{
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		float dpn=8.75f;
		float dw=0.03f*width;
		
		float y1=scaleRect.top;
		float y2=y1-dw;
		
		// draw 20
		canvas.rotate(90f,0.5f*width,0.5f*width);
		canvas.drawText("20",0.5f*width,y2+0.11f*width,scalePaint);
		canvas.rotate(5f,0.5f*width,0.5f*width);
		canvas.drawLine(width*0.5f,y1,width*0.5f,y2-0.02f*width,scalePaint);
		canvas.rotate(dpn,0.5f*width,0.5f*width);
		
		
		// At step i the rotation is 95 + 8.75i, so i = 20 lands at 270 (left), where value 0
		// points, and i = 5 at 138.75, where value -15 points; nickToDegree's |20-i| labels both
		// halves with positive numbers.
		for(int i=1;i<40;i++)
		{
			if((i%5)==0)
			{
				// bottom dashes
				canvas.drawLine(0.5f*width,y1+0.015f*width,0.5f*width,y2,scalePaint);
				
			
				// values
				int value=nickToDegree(i);
				String valueString=Integer.toString(value);
				canvas.drawText(valueString,0.5f*width,y2+0.11f*width,scalePaint);
			}
			else if((i%5)==0)
			{
				canvas.drawLine(0.5f*width,y1+0.01f*width,0.5f*width,y2,scalePaint);
			}
			else if((i<=29)&(i>9))
			{
				canvas.drawLine(width*0.5f,y1,width*0.5f,y2,scalePaint);				
			}
			
			// rotate
			canvas.rotate(dpn,0.5f*width,0.5f*width);
		}
		
		// -20
		canvas.drawLine(width*0.5f,y1,width*0.5f,y2-0.02f*width,scalePaint);

		
		canvas.restore();
	}
	
	/**
	 * Draws the altitude scale of the instrument
	 * 
	 * @param canvas
	 * The Canvas
	 */
	private void drawAltimeterScale(Canvas canvas)
	{
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		// 50 ticks of 7.2 degrees complete one turn; labels 0..9 sit 36 degrees apart.
		float dpn=7.2f;
		float dw=0.03f*width;
		
		float y1=scaleRect.top;
		float y2=y1-dw;
		

		for(int i=0;i<50;i++)
		{
			if((i%5)==0)
			{
				// bottom dashes
				canvas.drawLine(0.5f*width,y1+0.015f*width,0.5f*width,y2,scalePaint);
				
			
				// values
				int value=i/5;
				String valueString=Integer.toString(value);
				canvas.drawText(valueString,0.5f*width,y2+0.11f*width,scalePaint);
			}
			else
			{
				canvas.drawLine(0.5f*width,y1,0.5f*width,y2,scalePaint);				
			}
			
			// rotate
			canvas.rotate(dpn,width*0.5f,width*0.5f);
		}
		
		
		canvas.restore();
	}

	/**
	 * Draws the revcounter scale of the instrument
	 * 
	 * @param canvas
	 * The Canvas
	 */
	private void drawRevcounterScale(Canvas canvas)
	{
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		float dpn=7.2f;
		float dw=0.03f*width;
		
		float y1=scaleRect.top;
		float y2=y1-dw;
		int begin=0;
		
		// Starts at -126 degrees; 36 ticks of 7.2 end at +126, and the revcounter degreeToAngle,
		// (d/100)·7.2 - 126, puts each label i at i hundred.
		canvas.rotate(-126,width*0.5f,width*0.5f);
		
		for(int i=begin;i<(60-24);i++)
		{
			if((i%5)==0)
			{
				// bottom dashes
				canvas.drawLine(0.5f*width,y1+width*0.015f,0.5f*width,y2,scalePaint);
				
			
				// values
				int value=i;
				String valueString=Integer.toString(value);
				canvas.drawText(valueString,0.5f*width,y2+0.11f*width,scalePaint);
			}
			else if(i==27)
			{
				scalePaint.setColor(0xffff0000);
				canvas.drawLine(0.5f*width,y1+width*0.015f,0.5f*width,y2,scalePaint);
				scalePaint.setColor(0xffffffff);
			}
			else 
			{
				canvas.drawLine(0.5f*width,y1,0.5f*width,y2,scalePaint);				
			}
			
			// rotate
			canvas.rotate(dpn,width*0.5f,width*0.5f);
		}
		
		canvas.restore();
	}

	private void drawHeadingScale(Canvas canvas)
	{
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		float dpn=5f;
		float dw=0.03f*width;
		
		float y1=scaleRect.top;
		float y2=y1-dw;
		
		// draw indicator plane
		for(int i=0;i<8;i++)
		{
			if((i%2)==0)
				canvas.drawPath(headingPath,headingPaint);
			else
				canvas.drawPath(headingPathSmall,headingPaint);
			
			canvas.rotate(45,width*0.5f,width*0.5f);
		}
		canvas.restore();
		
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		
		// The card turns by -value so the current heading comes under the fixed top pointer; value
		// 90 brings E to the top.
		canvas.rotate(-value,width*0.5f,width*0.5f);
		
		for(int i=0;i<72;i++)
		{
			if((i%6)==0)
			{
				// bottom dashes
				canvas.drawLine(0.5f*width,y1+width*0.015f,0.5f*width,y2,scalePaint);				
			
				// values
				int value=i*5/10;
				String valueString=Integer.toString(value);
				switch(value)
				{
				case 0:
					valueString="N";
					break;
				case 9:
					valueString="E";
					break;
				case 18:
					valueString="S";
					break;
				case 27:
					valueString="W";
					break;
				default:
					break;
				}
				canvas.drawText(valueString,0.5f*width,y2+0.11f*width,scalePaint);
			}
			else
			{
				canvas.drawLine(0.5f*width,y1,0.5f*width,y2,scalePaint);				
			}
			
			// rotate
			canvas.rotate(dpn,width*0.5f,width*0.5f);
		}
		
		canvas.restore();
		
		
	}
	
	private void drawAirspeedScale(Canvas canvas)
	{
		// knots / km/h 
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		float dpn=8f;
		
		float y1=scaleRect.top;
		float y2=y1-0.027f*width;
		float ww=scalePaint.getStrokeWidth();
		
		// Outer km/h ring: tick i sits at 20 + 8i degrees and carries 40 + 5i, matching the
		// airspeed degreeToAngle above 40; the 41 ticks span 20..340 degrees and 40..240 km/h.
		canvas.rotate(20,0.5f*width,0.5f*width);
		
		for(int i=0;i<41;i++)
		{
			if((i%4)==0)
			{
				// values
				int value=i*5+40;
				
				// The 200 mark is drawn red at double width and the paint is set back before the
				// next tick.
				if(value==200)
				{
					scalePaint.setColor(0xffff0000);
					scalePaint.setStrokeWidth(2*ww);
				}

				// bottom dashes
				canvas.drawLine(width*0.5f,y1+0.04f*width,width*0.5f,y2,scalePaint);
				
				String valueString=Integer.toString(value);

				if(value==200)
				{
					scalePaint.setColor(0xffffffff);
					scalePaint.setStrokeWidth(ww);
				}

				canvas.drawText(valueString,0.5f*width,y2+0.12f*width,scaleTextPaint);
			}
			else
			{
				// Even ticks between labels start 0.04 width further out, giving them the same
				// length as labelled ticks; odd ticks are longer and reach down to the ring.
				canvas.drawLine(width*0.5f,y1+((i%2)==0?0.04f*width:0),width*0.5f,y2,scalePaint);				
			}
			
			// rotate
			canvas.rotate(dpn,0.5f*width,0.5f*width);
		}
		
		canvas.restore();

		
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		
		// Inner ring starts at knottToAngle(30), about 44.9 degrees, and spreads 32 gaps
		// symmetrically so it ends at 360 minus that angle, about 8.44 degrees per step.
		float angle=knottToAngle(30);
		dpn=(360f-2f*angle)/32f;
		
		y1=scale2Rect.top;
		y2=y1;
		float h=scaleTextPaint.getTextSize();
		// Smaller grey text and ticks for the inner ring; size and colours are restored after the
		// loop because both paints are shared.
		scaleTextPaint.setTextSize(h/1.5f);
		scaleTextPaint.setColor(0xff888888);
		scalePaint.setColor(0xff888888);
		
		
		canvas.rotate(angle,0.5f*width,0.5f*width);
		
		for(int i=0;i<33;i++)
		{
			if((i%4)==0)
			{
				// bottom dashes
				int value=i*5+30;
				canvas.drawLine(width*0.5f,y1+0.04f*width,width*0.5f,y2,scalePaint);
			
				// values
				String valueString=Integer.toString(value);
				canvas.drawText(valueString,0.5f*width,y2+0.085f*width,scaleTextPaint);
			}
			else
			{
				canvas.drawLine(width*0.5f,y1+((i%2)==0?0.04f*width:0.02f*width),width*0.5f,y2,scalePaint);				
			}
			
			// rotate
			canvas.rotate(dpn,0.5f*width,0.5f*width);
		}
		
		scaleTextPaint.setTextSize(h);
		scaleTextPaint.setColor(0xffffffff);
		scalePaint.setColor(0xffffffff);

		canvas.restore();
	}
	
	private void drawFuelScale(Canvas canvas)
	{
		// left side
		canvas.save(Canvas.MATRIX_SAVE_FLAG);

		// Left gauge: an arc from -45 to 45 degrees on a circle of radius 0.35 width centred on
		// the left needle pivot (0.1, 0.5).
		RectF r=new RectF(-0.25f*width,0.15f*width,0.45f*width,0.85f*width);
		float dpn=15;
		float dd=45;
		
		float y1=0.465f*width;
		float y2=y1-0.027f*width;
		
		canvas.drawArc(r,-45f,90,false,scalePaint);
		// Seven ticks 15 degrees apart, from -45 to +45 about the pivot; each is a horizontal
		// segment at y = 0.5 rotated into place.
		canvas.rotate(-dd,0.1f*width,0.5f*width);
		
		for(int i=0;i<7;i++)
		{
			canvas.drawLine(y1,0.5f*width,y2,0.5f*width,scalePaint);
			canvas.rotate(dpn,0.1f*width,0.5f*width);			
		}
		canvas.restore();

		// right side
		canvas.save(Canvas.MATRIX_SAVE_FLAG);

		// Right gauge mirrors the left about x = 0.5, with its arc from 135 to 225 degrees around
		// pivot (0.9, 0.5).
		r.set(0.55f*width,0.15f*width,1.25f*width,0.85f*width);
		canvas.drawArc(r,135f,90,false,scalePaint);
		
		y1=0.565f*width;
		y2=y1-0.027f*width;
		canvas.rotate(-dd,0.9f*width,0.5f*width);
		
		for(int i=0;i<7;i++)
		{
			canvas.drawLine(y1,0.5f*width,y2,0.5f*width,scalePaint);
			canvas.rotate(dpn,0.9f*width,0.5f*width);			
		}
		canvas.restore();
		
	}
	
	private void drawTempScale(Canvas canvas)
	{
		// left side
		float ww=scalePaint.getStrokeWidth();
		
		// The left arc is drawn as a thick green band, then the stroke is put back to its saved
		// width for the ticks.
		scalePaint.setStrokeWidth(0.03f*width);
		scalePaint.setColor(0xff00ff00);

		canvas.save(Canvas.MATRIX_SAVE_FLAG);

		RectF r=new RectF(-0.25f*width,0.15f*width,0.45f*width,0.85f*width);
		float dpn=15;
		float dd=45;
		
		float y1=0.465f*width;
		float y2=y1-0.04f*width;
		
		canvas.drawArc(r,-45f,90,false,scalePaint);
		canvas.rotate(-dd,0.1f*width,0.5f*width);
		
		scalePaint.setStrokeWidth(ww);
		scalePaint.setColor(0xffff0000);

		// First tick at -45 degrees is red; the loop then rotates before drawing, so the remaining
		// six are white.
		canvas.drawLine(y1,0.5f*width,y2,0.5f*width,scalePaint);
		
		scalePaint.setColor(0xffffffff);
		
		for(int i=0;i<6;i++)
		{
			canvas.rotate(dpn,0.1f*width,0.5f*width);
			canvas.drawLine(y1,0.5f*width,y2,0.5f*width,scalePaint);			
		}
		canvas.restore();

		// right side
		canvas.save(Canvas.MATRIX_SAVE_FLAG);

		r.set(0.55f*width,0.15f*width,1.25f*width,0.85f*width);
		// A 35-degree green band from 175 degrees on the right gauge; colour and width are
		// restored before the ticks.
		scalePaint.setStrokeWidth(0.02f*width);
		scalePaint.setColor(0xff00ff00);
		canvas.drawArc(r,175f,35,false,scalePaint);
		scalePaint.setColor(0xffffffff);
		scalePaint.setStrokeWidth(ww);
		
		y1=0.565f*width;
		y2=y1-0.027f*width;
		canvas.rotate(-dd,0.9f*width,0.5f*width);
		
		for(int i=0;i<7;i++)
		{
			// Ticks 1 and 6 on the right are red and the colour goes back to white after each one.
			if((i==1) || (i==6))
			{
				scalePaint.setColor(0xffff0000);
			}
			
			canvas.drawLine(y1,0.5f*width,y2,0.5f*width,scalePaint);

			if((i==1) || (i==6))
			{
				scalePaint.setColor(0xffffffff);
			}

			canvas.rotate(dpn,0.9f*width,0.5f*width);			
		}
		canvas.restore();
		
	}
	
	private void drawVoltageScale(Canvas canvas)
	{
		// volt scale - starts at 6 volt -26volt
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		// Voltage mapping: 18 degrees per volt from 6 V, so 26 V is a full turn and 12 V sits at
		// 108 degrees.
		float da1=degreeToAngle(6);
		float da2=degreeToAngle(6.6f);
		float dpn=1.8f;
		
		float y1=scaleRect.top;
		float y2=y1-0.027f*width;
		float ww=scalePaint.getStrokeWidth();
		
		scalePaint.setStrokeWidth(4f*ww);

		// color segmentation sectors
		RectF r=new RectF(face2Rect);
		r.top-=0.025f*width;
		r.left-=0.025f*width;
		r.right-=(-0.025f)*width;
		r.bottom-=(-0.025f)*width;

		// Five band pairs, for i = 2..6: red from 3i to 3.3i volts and green from 3.3i to 4.2i;
		// for i = 3 that is red at 54..70.2 degrees and green at 70.2..118.8. Bands 4 and 6 use
		// the rectangle grown by 0.025 width on each side, so they sit on a larger radius.
		for(int i=2;i<7;i++)
		{
			scalePaint.setColor(0xffff0000);
			da1=degreeToAngle(i*3);
			da2=degreeToAngle(i*(3.3f));
			canvas.drawArc((i!=4) && (i!=6)?face2Rect:r,da1-90f,da2-da1,false,scalePaint);
			da1=degreeToAngle(i*(4.2f));
			scalePaint.setColor(0xff00ff00);
			canvas.drawArc((i!=4) && (i!=6)?face2Rect:r,da2-90f,da1-da2,false,scalePaint);
		}
		
		
		// numbers
		float h=scaleTextPaint.getTextSize();
		scaleTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD));
		scaleTextPaint.setTextSize(0.045f*width);
		
		scalePaint.setStrokeWidth(ww);
		scalePaint.setColor(0xffffffff);

		// 191 ticks of 1.8 degrees, 0.1 V each, from 6.0 V at the top to 25.0 V at 342 degrees;
		// long ticks fall on whole volts and numbers every 2 V.
		for(int i=0;i<191;i++)
		{
			if((i%10)==0)
			{
				// bottom dashes
				canvas.drawLine(width*0.5f,y1+0.03f*width,width*0.5f,y2,scalePaint);
				
			
				// values
				int value=(int)(6f+i*(0.1f));
				// At 7, 11, 14, 18 and 22 V a cell count is drawn near the rim, truncating
				// value/3.5: 2, 3, 4, 5 and 6.
				switch(value)
				{
				case 7:
				case 11:
				case 14:
				case 18:
				case 22:
					canvas.drawText(Integer.toString((int)(value/3.5f))+"cell",0.5f*width,0.1f*width,scaleTextPaint);
					break;
				}
				
				if((i%20)==0)
				{
					String valueString=Integer.toString(value);
					canvas.drawText(valueString,0.5f*width,y2+0.12f*width,scalePaint);
				}
			}
			else
			{
				canvas.drawLine(width*0.5f,y1+((i%5)==0?0.015f*width:0),width*0.5f,y2,scalePaint);				
			}
			
			// rotate
			canvas.rotate(dpn,0.5f*width,0.5f*width);
		}
				
		canvas.restore();
		
		
	}

	/**
	 * @param nick
	 * The scale nick index
	 * @return The value shown at the given nick.
	 */
	private int nickToDegree(int nick) {     
		// Nicks in the second half count as negative, so the scale wraps: with centre 120, nick
		// 150 gives -10·2 + 120 = 100.
		int shifted=(nick<(totalNicks/2))?nick:nick-totalNicks;

		shifted*=2;
		int degrees=shifted+centerDegree;
		
		switch(indicatorType)
		{
		case INDICATOR_TYPE_VARIO:
			// The vario ignores the shifted value and returns |20 - nick|, which drawVarioScale
			// relies on for its mirrored labels.
			degrees=Math.abs(20-nick);
			break;
		case INDICATOR_TYPE_DEFAULT:
		default:
			break;
				
		} 
		
		return degrees;
	}

	/**
	 * Converts a scale value into degrees of clockwise rotation from straight up, used for needles
	 * and arcs; callers that pass it to drawArc subtract 90 first.
	 */
	private float degreeToAngle(float degree)
	{
		float angle=0;
		
		switch(indicatorType)
		{
		case INDICATOR_TYPE_VARIO:
			angle=8.75f*degree-90f;
			break;
		case INDICATOR_TYPE_ALTIMETER:
			angle=3.6f*degree;
			break;
		case INDICATOR_TYPE_REVCOUNTER:
			angle=(degree/100.0f)*7.2f-126.0f;
			break;
		case INDICATOR_TYPE_HEADING:
			// the scale rotates instead of the hand
			angle=0;
			break;
		case INDICATOR_TYPE_AIRSPEED:
			// Below 40 the dial compresses: 20 maps to 10 degrees, and from 40 upward each unit
			// adds 1.6 degrees.
			angle=degree<40f?angle=(degree*20f)/40f:20f+((degree-40f)*1.6f);
			break;
		case INDICATOR_TYPE_VOLTAGE:
			angle=degree<6f?0:(degree-6f)*18f;
			break;
		case INDICATOR_TYPE_DEFAULT:
		default:
			// Default and any type without its own case (attitude, fuel, temperature): with centre
			// 120, value 160 gives (160-120)/2·2.25 = 45 degrees.
			degree=(degree-centerDegree)/2;
			angle=degree*degreesPerNick;
			break;
		}
		
		return angle;
	}
	
	
	
	
	private float knottToAngle(float knotts)
	{
		// Linear map used only for the start angle of the inner airspeed ring; 30 gives about 44.9
		// degrees.
		return 20f+(knotts-21.598272f)*2.9631999f;
	}
	private void drawTitle(Canvas canvas)
	{
		String title=getTitle();
		// Text follows titlePath, the lower arc built in reinitDrawingTools, and is centred on it
		// by titlePaint's alignment.
		canvas.drawTextOnPath(title,titlePath, 0f, 0f, titlePaint);
	}

	private void drawLogo(Canvas canvas)
	{
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.translate(0.5f-logo.getWidth()*logoScale/2f,0.5f-logo.getHeight()*logoScale/2f);
		
		int color=0;
		// Tints the logo by how far value is from centre: below centre, -0.5 adds 120 to the blue
		// channel; above centre, 0.5 adds 120 to the red channel through the 16-bit shift.
		float position=getRelativeTemperaturePosition();
		if(position<0)
		{
			color=color|(int)(-position*240);
		}
		else
		{
			color=color|((int)(position*240))<<16;
		}
		
		LightingColorFilter logoFilter=new LightingColorFilter(0xff338822,color);
		logoPaint.setColorFilter(logoFilter);
		if(logo!=null)
			canvas.drawBitmap(logo,logoMatrix,logoPaint);
		
		canvas.restore();
    	
	}
	/**
	 * Draws the hands in the center of the instrument
	 * 
	 * @param canvas
	 * The Canvas
	 */
    private void drawHand(Canvas canvas)
    {
    	float angle = 0;

    	// Vario and default dials show two thin markers: the first rotated to minDegrees, the
    	// scale's lower bound, and the second to maxValue, the highest value recorded by setValue.
    	if((indicatorType==INDICATOR_TYPE_VARIO) || (indicatorType==INDICATOR_TYPE_DEFAULT))
    	{
    		// first draw the minimum hand
        	angle=degreeToAngle(minDegrees);
        	canvas.save(Canvas.MATRIX_SAVE_FLAG);
        	canvas.rotate(angle,width*0.5f,width*0.5f);
        	maxHandPaint.setColor(0xff2f2caa);
        	canvas.drawPath(maxHandPath,maxHandPaint);
        	canvas.restore();

        	// then maxvalue
        	angle=degreeToAngle(maxValue);
        	canvas.save(Canvas.MATRIX_SAVE_FLAG);
        	canvas.rotate(angle,width*0.5f,width*0.5f);
        	maxHandPaint.setColor(0xffaa2f2c);
        	canvas.drawPath(maxHandPath,maxHandPaint);
        	canvas.restore();
    	}

    	// The altimeter's short hand turns 100 times slower than the main hand.
    	if(indicatorType==INDICATOR_TYPE_ALTIMETER)
    	{
     		// draw max hand
    		angle=degreeToAngle(value/100f);
    		canvas.save(Canvas.MATRIX_SAVE_FLAG);
    		canvas.rotate(angle,width*0.5f,width*0.5f);
    		maxHandPaint.setColor(0xffcccccc);
    		canvas.drawPath(maxHandPath,maxHandPaint);
    		canvas.restore();
    	}
    	
    	// draw the normal hand
    	angle=degreeToAngle(value);
    	canvas.save(Canvas.MATRIX_SAVE_FLAG);
    	canvas.rotate(angle,width*0.5f,width*0.5f);
    	canvas.drawPath(handPath,handPaint);

    	if(indicatorType==INDICATOR_TYPE_ALTIMETER)
    	{
			// Adds a grey outline to the altimeter needle, then restores colour and fill style
			// because handPaint is shared by later frames.
			int c=handPaint.getColor();
			handPaint.setColor(0xff888888);
			handPaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(handPath,handPaint);
			handPaint.setColor(c);
			handPaint.setStyle(Paint.Style.FILL);
    	}
    	
    	canvas.restore();
    	
    	// draw the screw holding the hand
    	canvas.drawCircle(0.501f*width,width*0.5f,0.01f*width,handScrewPaint);
    }
    
	/**
	 * Draws the background image that is pre-generated
	 * 
	 * @param canvas
	 * The Canvas
	 */
	private void drawBackground(Canvas canvas) {     
		// Draws nothing and logs a warning while the background bitmap is null.
		if (background == null) {          
			Log.w(TAG, "Background not created");     
		} else {          
			canvas.drawBitmap(background, 0, 0, backgroundPaint);    
	    	}     
	} 
	
	/**
	 * Draws the indicator on the top
	 * 
	 * @param canvas
	 * The Canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {      


		// Each frame is drawn in full by the routine for the current type; the default routine
		// draws the textured dial with the odometer.
		switch(indicatorType)
		{
		case INDICATOR_TYPE_VARIO:
			drawVario(canvas); 
			break;
		case INDICATOR_TYPE_ALTIMETER:
			drawAltimeter(canvas);
			break;
		case INDICATOR_TYPE_REVCOUNTER:
			drawRevcounter(canvas);
			break;
		case INDICATOR_TYPE_HEADING:
			drawHeading(canvas);
			break;
		case INDICATOR_TYPE_ATTITUDE:
			drawAttitude(canvas);
			break;
		case INDICATOR_TYPE_AIRSPEED:
			drawAirspeed(canvas);
			break;
		case INDICATOR_TYPE_FUEL:
			drawFuel(canvas);
			break;
		case INDICATOR_TYPE_TEMP:
			drawTemp(canvas);
			break;
		case INDICATOR_TYPE_VOLTAGE:
			drawVoltage(canvas);
			break;
		case INDICATOR_TYPE_DEFAULT:
		default:
			regenerateBackground(canvas);
			break;
		}
	}
	
	/**
	 * Called when the size of the window changes.
	 */
	@Override
	protected void onSizeChanged(int w,int h,int oldw,int oldh)
	{
		Log.d(TAG, "Size changed to " + w + "x" + h);
		// Only the new width is kept; onMeasure makes the view square, so height matches.
		width=w;
		
    	// reinit drawing tools
    	reinitDrawingTools();
		
    	// force redraw
    	invalidate();
	}

	/**
	 * Draws the default instrument.
	 * 
	 * @param canvas
	 * The Canvas
	 */
	private void regenerateBackground(Canvas canvas)
	{
		// Layers are painted in this order so the face covers the rim's inner part, the scale and
		// title sit on the face, and the hand ends on top.
		float width = getWidth();
		
		// draw the rim
		drawRim(canvas);
		
		// draw the face
		drawFace(canvas);

		// draw the scale
		drawScale(canvas);

		// draw the title
		drawTitle(canvas);
		
		// draw the hand
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		drawHand(canvas);
		canvas.restore();
	}
	
    private void drawVario(Canvas canvas)
    {
		// draw the rim
		drawRim(canvas);
		
		// draw the face
		drawVarioFace(canvas);

		// draw the scale
		drawVarioScale(canvas);

		// draw labels
		drawLabels(canvas);

		// draw the hand
		drawHand(canvas);

   }

    private void drawAltimeter(Canvas canvas)
    {
		// draw the rim
		drawRim(canvas);
		
		// draw the face
		drawVarioFace(canvas);

		// draw the scale
		drawAltimeterScale(canvas);

		// draw labels
		drawAltimeterLabels(canvas);

		// draw little hand
		canvas.drawPath(altiPath, altiPaint);
		
		// draw hand
		drawHand(canvas);
    }

    private void drawRevcounter(Canvas canvas)
    {
		// draw the rim
		drawRim(canvas);
		
		// draw the face
		drawVarioFace(canvas);

		// draw the scale
		drawRevcounterScale(canvas);

		// draw labels
		drawRevcounterLabels(canvas);

		// The revcounter band spans 2100..2700, which is 25.2 to 68.4 degrees, drawn with the
		// green stroke set up in reinitDrawingTools.
		float da1=degreeToAngle(2100f);
		float da2=degreeToAngle(2700f);
		canvas.drawArc(face2Rect,da1-90f,da2-da1,false,altiPaint);
		
		// draw hand
		drawHand(canvas);
    }

    private void drawHeading(Canvas canvas)
    {
		// draw the rim
		drawRim(canvas);
		
		// draw the face
		drawVarioFace(canvas);

		// draw the scale
		drawHeadingScale(canvas);

		// draw labels
		drawHeadingLabels(canvas);

		// draw little hand
		canvas.drawPath(altiPath, altiPaint);
		
		// draw the hand
		canvas.drawPath(handPath, handPaint);
    }

    
    private void drawAttitude(Canvas canvas)
    {
		// draw the rim
		drawRim(canvas);
		
    	// draw attitude face
		drawAttitudeFace(canvas);
		
		// draw the hand
		canvas.drawPath(xPath,xPaint);
		
		// Wings and centre dot are drawn after the face's rotation is restored, so the aircraft
		// symbol stays level while the horizon rolls.
		canvas.drawLine(width*0.3f,0.5f*width,width*0.45f,0.5f*width,xPaint);
		canvas.drawLine(width*0.49f,0.5f*width,width*0.51f,0.5f*width,xPaint);
		canvas.drawLine(width*0.55f,0.5f*width,width*0.70f,0.5f*width,xPaint);
		
    }
    
    private void drawAirspeed(Canvas canvas)
    {
		// draw the rim
		drawRim(canvas);
			
		// draw the face
		drawAirspeedFace(canvas);
    	
		// draw the scale
		drawAirspeedScale(canvas);

		// draw labels
		drawAirspeedLabels(canvas);
		
		// draw the hand
		drawHand(canvas);
    }
    
    private void drawFuel(Canvas canvas)
    {
		// draw the rim
		drawRim(canvas);
		
		// draw the face
		drawVarioFace(canvas);

		// draw the scale
		drawFuelScale(canvas);

		// center text
		canvas.drawText("FUEL",width*0.5f,0.2f*width,scalePaint);
		
		
		// edge letters
		canvas.drawText("F",width*0.3f,width*0.25f,scalePaint);
		canvas.drawText("F",width*0.7f,width*0.25f,scalePaint);
		canvas.drawText("E",width*0.3f,width*0.77f,scalePaint);
		canvas.drawText("E",width*0.7f,width*0.77f,scalePaint);

		// center fraction text
		float h=scalePaint.getTextSize();
		// Fraction labels use 80% of the scale text size, restored right after because scalePaint
		// is shared.
		scalePaint.setTextSize(h*0.8f);
		
		canvas.drawText("3/4",width*0.5f,width*0.36f,scalePaint);
		canvas.drawText("1/2",width*0.5f,width*0.52f,scalePaint);
		canvas.drawText("1/4",width*0.5f,width*0.67f,scalePaint);
		
		scalePaint.setTextSize(h);

		float angle=0;
		
		// left hand
		angle=45+0.9f*value*-1.0f;
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.rotate(angle,0.1f*width,width*0.5f);
		canvas.drawPath(handPath,handPaint);
		canvas.restore();
		
		// right hand
		angle=0.9f*value2-45f;
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.rotate(angle,width*0.9f,width*0.5f);
		canvas.drawPath(altiPath,handPaint);
		canvas.restore();
		
		// fix edges
		varioFacePaint.setColor(0xff000000);	
		canvas.drawArc(faceRect,135f,90f,false,varioFacePaint);
		canvas.drawArc(faceRect,-45f,90f,false,varioFacePaint);
		
		// right left text on sides
		varioFacePaint.setColor(0xff222222);
		String text="LEFT";
		String s=null;
		float cs=0.06f;
		// Writes the word one letter per line, 0.06 width apart, down the side of the dial.
		for(int i=0;i<text.length();i++)
		{
			s=text.substring(i,i+1);
			canvas.drawText(s,0.15f*width,0.4f*width+(i*cs*width),labelPaint);
		}
		
		text="RIGHT";
		for(int i=0;i<text.length();i++)
		{
			s=text.substring(i,i+1);
			canvas.drawText(s,0.85f*width,0.38f*width+(i*cs*width),labelPaint);
		}
		
		
    }
    
    private void drawTemp(Canvas canvas)
    {
		// draw the rim
		drawRim(canvas);
		
		// draw the face
		drawVarioFace(canvas);

		// draw the scale
		drawTempScale(canvas);

		// dial numbers		
		float h=scalePaint.getTextSize();
		scalePaint.setTextSize(h*0.8f);
		
		// left numbers
		canvas.drawText("140",width*0.3f,width*0.3f,scalePaint);
		canvas.drawText("100",width*0.35f,width*0.38f,scalePaint);
		canvas.drawText("60",width*0.38f,width*0.52f,scalePaint);
		canvas.drawText("20",width*0.35f,width*0.65f,scalePaint);
		canvas.drawText("0 \u00b0C",width*0.35f,width*0.8f,scalePaint);
		// right numbers
		canvas.drawText("115",width*0.7f,width*0.3f,scalePaint);
		canvas.drawText("100",width*0.65f,width*0.38f,scalePaint);
		canvas.drawText("60",width*0.62f,width*0.52f,scalePaint);
		canvas.drawText("20",width*0.65f,width*0.65f,scalePaint);
		canvas.drawText("0 PSI",width*0.65f,width*0.8f,scalePaint);

		
		scalePaint.setTextSize(h);

		float angle=0;
		
		// left arrow
		float angleRange=180f-2f*45f;
		
		// Left scale covers 90 degrees over 0..140: value 70 gives 0 degrees (horizontal) and 140
		// gives -45.
		angle=45+(angleRange/140f)*value*-1.0f;
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.rotate(angle,0.1f*width,width*0.5f);
		canvas.drawPath(handPath,handPaint);
		canvas.restore();
		
		// right arrow
		angleRange=180f-2f*45f;
		
		// Right scale covers 90 degrees over 0..120, so value2 120 gives +45.
		angle=(angleRange/120f)*value2-45f;
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.rotate(angle,0.9f*width,width*0.5f);
		canvas.drawPath(altiPath,handPaint);
		canvas.restore();
		
		// fix edges
		varioFacePaint.setColor(0xff000000);	
		canvas.drawArc(faceRect,135f,90f,false,varioFacePaint);
		canvas.drawArc(faceRect,-45f,90f,false,varioFacePaint);
		
		// right left text on sides
		varioFacePaint.setColor(0xff222222);
		String text="TEMP";
		String s=null;
		float cs=0.06f;
		for(int i=0;i<text.length();i++)
		{
			s=text.substring(i,i+1);
			canvas.drawText(s,0.15f*width,0.4f*width+(i*cs*width),labelPaint);
		}
		
		text="PRESS";
		for(int i=0;i<text.length();i++)
		{
			s=text.substring(i,i+1);
			canvas.drawText(s,0.85f*width,0.38f*width+(i*cs*width),labelPaint);
		}
    }

	private void drawVoltage(Canvas canvas)
	{
		// draw the rim
		drawRim(canvas);
		
		// draw the face
		drawVarioFace(canvas);

		// draw the scale
		drawVoltageScale(canvas);
		
		// draw the hand
		drawHand(canvas);

		// volt label
		canvas.drawText("VOLTS",0.5f*width,0.7f*width,labelPaint);
	}

	private void drawLabels(Canvas canvas)
	{
		// up/down labels
		canvas.drawText("UP",width*0.27f,0.42f*width,labelPaint);
		canvas.drawText("DN",width*0.27f,0.62f*width,labelPaint);
		
		// vertical labels
		canvas.drawText("VERTICAL",width*0.55f,0.38f*width,labelPaint);
		canvas.drawText("SPEED",width*0.55f,0.43f*width,labelPaint);

		canvas.drawText("METER",width*0.55f,0.6f*width,labelPaint);
		canvas.drawText("PER SEC",width*0.55f,0.65f*width,labelPaint);
	}

	private void drawAltimeterLabels(Canvas canvas)
	{
		canvas.drawText("ALTIMETER",0.5f*width,0.3f*width,labelPaint);
	}

	private void drawRevcounterLabels(Canvas canvas)
	{
		labelPaint.setTextSize(0.05f*width);
		canvas.drawText("RPM",width*0.5f,0.26f*width,labelPaint);
		// Leaves labelPaint at the smaller size; the next frame sets 0.05 width again before
		// drawing "RPM".
		labelPaint.setTextSize(0.04f*width);
		canvas.drawText("x100",width*0.5f,0.3f*width,labelPaint);
	}
	
	private void drawHeadingLabels(Canvas canvas)
	{
		canvas.drawText("VACUUM",0.5f*width,0.7f*width,labelPaint);
	}

	private void drawAirspeedLabels(Canvas canvas)
	{
		canvas.drawText("AIRSPEED",width*0.5f,0.3f*width,labelPaint);
		float h=labelPaint.getTextSize();
		// Shrinks and greys the paint for the unit labels, then restores colour and size because
		// labelPaint is shared.
		labelPaint.setTextSize(h/1.3f);
		canvas.drawText("km/h",width*0.5f,0.13f*width,labelPaint);
		labelPaint.setColor(0xff888888);
		canvas.drawText("KNOTS",width*0.5f,0.65f*width,labelPaint);
		labelPaint.setColor(0xffffffff);
		labelPaint.setTextSize(h);
	}
	
	/**
	 * @return The position of the value, relative to the center, between -1 and +1
	 * -1 indicates minimum, +1 indicates maximum, 0 indicates it's in the center
	 */
	private float getRelativeTemperaturePosition() {     
		float result = 0;     
		// Scales the distance from centre by the half-range on that side: with 0..240 and centre
		// 120, value 60 gives -0.5 and 180 gives 0.5.
		if (value < centerDegree) {          
			result = -((float) (centerDegree - value)) / (float) (centerDegree - minDegrees);     
		} else {          
			result = ((float) (value - centerDegree)) / (float) (maxDegrees - centerDegree);     
		}          
		return result;

	}

	/**
	 * Sets the target destination of the hand, clamped to the scale range.
	 * 
	 * @param value
	 * The target position
	 */
	public void setHandTarget(float value) {     
		// check if target exceeds bounds
		if (value < minDegrees) {          
			value = minDegrees;     
		} else if (value > maxDegrees) {          
			value = maxDegrees;     
		}               

		handTarget = value;          
		handInitialized = true;          
		this.invalidate();     
	}      

	/**
	 * Animates the hand to the new value over 200 ms.
	 * 
	 * @param value
	 * The new value
	 * @param timeSpan
	 * Stored as the amount
	 */
	public void setHandPosition(float value,long timeSpan) {     

		// ObjectAnimator drives the "Value" property, so each frame calls setValue and passes
		// through its clamp and min/max tracking. The run starts from the current value and always
		// lasts 200 ms.
		ObjectAnimator anim = ObjectAnimator.ofFloat(
				this, "Value", this.value, value
				);
		anim.setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator());
		anim.start();
		
		anim.addListener(new Animator.AnimatorListener() {  
			@Override  
			public void onAnimationStart(Animator animation) {}  
			@Override  
			public void onAnimationRepeat(Animator animation) {}  
			@Override  
			public void onAnimationEnd(Animator animation) {       
				// When the run ends, setValue is called with the exact requested value, so the
				// final reading does not depend on the last animated frame.
				setValue(value);  
			}  
			@Override  
			public void onAnimationCancel(Animator animation) {}
		});
		

		// save the time span in order to use it later
		amount = timeSpan;
	}

	/**
	 * Animates the hand to the new value, keeping the stored amount.
	 * 
	 * @param value
	 * The new value
	 */
	public void setHandPosition(float value) {

		// Reuses the span stored by the last two-argument call or by setAmount.
		setHandPosition(value, amount);
	}

	/**
	 * Returns the current value of the hand.
	 * 
	 * @return The hand position
	 */
	public float getHandPosition() {
		return value;
	}

	/**
	 * Sets the value, clamped to the scale range, and tracks the
	 * minimum and maximum values seen.
	 * 
	 * @param value
	 * The new value
	 */
	public void setValue(float value) {     
		// check if target exceeds bounds
		if (value < minDegrees) {          
			value = minDegrees;     
		} else if (value > maxDegrees) {          
			value = maxDegrees;     
		}               

		// check max/min
		if(value>maxValue)
			maxValue=value;
		
		if(value<minValue)
			minValue=value;
		
		// set hand position
		this.value = value;          
		this.invalidate();     
	}

	/**
	 * @return the current value
	 */
	public float getValue() {     
		return value; 
	} 

	/**
	 * Sets the secondary value.
	 * 
	 * @param value
	 * The new secondary value
	 */
	public void setValue2(float value) {     

		// Not clamped; the fuel, temperature and attitude drawers use it unchanged.
		this.value2 = value;          
		this.invalidate();     
	}      

	/**
	 * @return the secondary value
	 */
	public float getValue2() {     
		return value2; 
	} 
	
	public void setAttitude(float attit)
	{
    	// Same 200 ms animation as setHandPosition, but driving "Value2", so each frame goes
    	// through setValue2.
    	ObjectAnimator anim = ObjectAnimator.ofFloat(
    				this, "Value2", this.value2, attit
    				);
    	anim.setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator());
    	anim.start();
		
		anim.addListener(new Animator.AnimatorListener() {  
			@Override  
			public void onAnimationStart(Animator animation) {}  
			@Override  
			public void onAnimationRepeat(Animator animation) {}  
			@Override  
			public void onAnimationEnd(Animator animation) {       
				setValue2(attit);  
			}  
			@Override  
			public void onAnimationCancel(Animator animation) {}
		});

	}
	
	public float getAttitude()
	{
		return value2;
	}

	/**
	 * @return the minimum value of the scale
	 */
	public int getMinDegrees() {     
		return minDegrees; 
	} 

	/**
	 * Set the minimum value of the scale
	 * @param minDegrees the minimum value
	 */
	public void setMinDegrees(int minDegrees) {     
		this.minDegrees = minDegrees;
		
		// Raising min past max pulls max up to match. centerDegree becomes half the span, so
		// 0..240 gives 120 and 40..240 gives 100.
		if(this.minDegrees>maxDegrees)
		{
			maxDegrees=this.minDegrees;
		}
		
		centerDegree=(maxDegrees-minDegrees)/2;
	} 

	/**
	 * @return the maximum value of the scale
	 */
	public int getMaxDegrees() {     
		return maxDegrees; 
	} 

	/**
	 * Set the maximum value of the scale
	 * @param maxDegrees the maximum value
	 */
	public void setMaxDegrees(int maxDegrees) {     
		this.maxDegrees = maxDegrees;     
		
		// Lowering max below min pulls min down to match, then centerDegree is recomputed as in
		// setMinDegrees.
		if(minDegrees>this.maxDegrees)
		{
			minDegrees=this.maxDegrees;
		}
		
		centerDegree=(maxDegrees-minDegrees)/2;
	} 

	/**
	 * Set the minimum and maximum values of the scale
	 * @param minDegrees the minimum value
	 * @param maxDegrees the maximum value
	 */
	public void setMinMaxDegrees(int minDegrees,int maxDegrees) {     
		// Both bounds are stored as given with no ordering check, and centerDegree is again half
		// the span.
		this.minDegrees = minDegrees;     
		this.maxDegrees = maxDegrees;     
		
		centerDegree=(this.maxDegrees-this.minDegrees)/2;
	} 

	/**
	 * @return The stored time span in milliseconds
	 */
	public long getAmount() {     
		return amount; 
	} 

	/**
	 * Set the stored time span in milliseconds
	 * @param amount
	 */
	public void setAmount(long amount) {     
		this.amount = amount; 
		this.invalidate();
	} 

	public void setIndicatorType(int type)
	{
		// initIndicatorType resets value, the tracked extremes and, for every named type, the
		// range; centerDegree is not changed by it.
		this.indicatorType=type;
		
		initIndicatorType();
		
		// The paints exist only after init, so before that the layout work is left to init and
		// onSizeChanged.
		if(initDone)
			reinitDrawingTools();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events go straight to View's default handling.
		return super.onTouchEvent(event);
	}
	
}
