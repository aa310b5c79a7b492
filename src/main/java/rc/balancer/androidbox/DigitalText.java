/*
 * Draws one measurement tile: a large value with its unit, a caption at the top, optional
 * MIN/MAX/AVG boxes and an optional sound toggle icon. Callers push samples through setValue,
 * which updates the running statistics and restarts a validity countdown. onDraw then formats the
 * value as a number, time, date or geographic coordinate according to the mode flags, and lays
 * everything out from the view's current size. When reporting is enabled, tapping the icon flips
 * soundOn and reports it through OnSoundClickListener. Both timers share one Handler, and a Bundle
 * carries text and statistics across recreation.
 */
package rc.balancer.androidbox;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DigitalText extends View {


    /**
     * Called on every setSoundOn, from resetAll when sound was on, and from updateTimerTask. tag
     * is the view's tag unboxed to int, so the tag must be an Integer whenever any of these fire.
     */
    public interface OnSoundClickListener {
        void onSoundClick( boolean soundOn, int index, String unitName, int tag);
    }

    private static  final  String TAG = "DigitalText";
    /**
     * Upper bound, in pixels, for the MIN/MAX/AVG text size, so tall views do not keep growing
     * those boxes with contentHeight/3.5.
     */
    private static final float MAX_MINMAX_FONT_SIZE = 60;
    /**
     * Content height in pixels at or below which the statistic boxes are not drawn.
     */
    private static final int MINIMAL_SIZE_FOR_MINMAX = 40;

    private int count = 5;


    private int ledValue = 50;
    private int disableColor = 0xFF888888;
    private int backgroundColor = 0xAA000000;
    private int borderColor = 0xFF00FF00;
    private int minMaxColor = 0xFFCCCCCC;
    private int unitColor = 0xFFCCCCCC;
    private int textColor = 0xFFFFFFFF;

    private boolean isGeo=false;

    private boolean autoMax=true;
    private boolean autoMin=true;
    private boolean autoAvg=true;
    private boolean useMax=true;
    private boolean useMin=true;
    private boolean useAvg=true;
    private boolean useReport =false;


    /**
     * init replaces these defaults with sentinels: min = Double.MAX_VALUE, and max and avg =
     * -Double.MAX_VALUE, mean no sample yet, and onDraw prints "----" for them.
     */
    private double min=0;
    private double max=100;
    private double avg=0;
    /**
     * Running count and sum of the averaged samples, saved in the Bundle with the other
     * statistics.
     */
    private double cnt=0;
    private double sum=0;

    // left edge of the sound icon, used for hit testing in onTouchEvent
    private int soundXPos = 0;

    /**
     * Scratch rectangle reused, in turn, for the border, text bounds, statistic boxes and icon
     * target within one onDraw, so no Rect is allocated per frame.
     */
    private Rect r = new Rect();
    /**
     * Source rectangle covering the whole sound bitmap.
     */
    private Rect rs = new Rect();
    private Rect rUnit = new Rect();

    private DisplayMetrics metrics;

    /**
     * Raw sample: milliseconds in time mode, and a packed integer in date and geo modes whose bit
     * fields onDraw unpacks.
     */
    private double value = 0;


    private String unit = "-";

    private String velicina = "";
    private String velicinaText = "";
    private String text;

    private String  format = "%.1f";

    private Bitmap soundOff;
    private Bitmap sound;
    private boolean soundOn = false;

    private boolean iconType = true;


    private long lastTap = 0;

    private Paint borderPaint;
    private Paint backgroundPaint;
    private Paint disablePaint;
    private Paint textPaint;
    private Paint soundPaint;
    private Paint sentPaint;

    private LightingColorFilter logoFilter;

    /**
     * validityTimerTask clears validData when no sample arrives in time, and validDataDashes then
     * toggles each second. onDraw shows "---" only while data is invalid and dashes are on.
     */
    private boolean validData=false;
    private boolean validDataDashes=false;

    private String sentName;

    private boolean isTime,isDate;

    private boolean delkaSirka;
    private boolean vychodSever;

    private int deviceIndex=-1;
    /**
     * Milliseconds without a new sample before the value starts alternating with dashes.
     */
    private long validityTime=5000;

    /**
     * Number of decimal places for plain numbers and statistics; in geo mode it also picks between
     * two bit layouts (0 or any other value).
     */
    private  int rounding;


    /**
     * Pattern of 3 px on and 3 px off, used for the separator before the wide-layout icon.
     */
    private DashPathEffect dpe=new DashPathEffect(new float[]{3,3}, 0);


    public DigitalText(Context context) {
        super(context);


        init(null, 0);
    }

    public DigitalText(Context context, AttributeSet attrs) {
        super(context, attrs);


        init(attrs, 0);
    }

    public DigitalText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        init(attrs, defStyle);
    }

    /**
     * Called from every constructor. Reads the DigitalLed styled attributes and fills display
     * metrics; this is skipped in the layout editor, and otherwise the context must be an Activity
     * because of the cast. Then sets the statistic sentinels and builds the paints and bitmaps.
     */
    private void init(AttributeSet attrs, int defStyle) {

        validData = true;
        validDataDashes = false;

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.DigitalLed, defStyle, 0);

        borderColor = a.getColor(
                R.styleable.DigitalLed_borderColor,
                borderColor);

        disableColor = a.getColor(
                R.styleable.DigitalLed_disableColor,
                disableColor);

        ledValue = a.getInt(
                R.styleable.DigitalLed_ledValue,
                ledValue);
        count = a.getInt(
                R.styleable.DigitalLed_count,
                count);




        a.recycle();

        metrics = new DisplayMetrics();
        if (!isInEditMode()) {
            ((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        // Any first sample is below Double.MAX_VALUE and above -Double.MAX_VALUE, so setValue's
        // comparisons adopt it as both min and max.
        min=Double.MAX_VALUE;
        max=-Double.MAX_VALUE;
        avg=-Double.MAX_VALUE;
        sum=0;
        cnt=0;


        // Set up text borderPaint with specified settings
        borderPaint = new Paint();
        borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint = new Paint();
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        disablePaint = new Paint();
        disablePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        sentPaint = new Paint();
        sentPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        soundPaint = new Paint();
        soundPaint.setFilterBitmap(true);

        soundOff = BitmapFactory.decodeResource
                (getContext().getResources(), R.drawable.sound_muted);

        sound = BitmapFactory.decodeResource
                (getContext().getResources(), R.drawable.sound_on);

        // The multiply color zeroes the icon's RGB and the add color supplies a flat gray, so the
        // icon is drawn as a gray silhouette keeping its own alpha. The filter is built here with
        // the starting backgroundColor and soundOn = false.
        logoFilter=new LightingColorFilter(0xFF000000, backgroundColor==0xAA000000?(soundOn?0xFFCCCCCC:0xFF666666):(soundOn?0xFF666666:0xFFCCCCCC));


        // Update TextPaint and text measurements from attributes
        invalidateTextPaintAndMeasurements();

        // Force a redraw
        invalidate();
    }

//------------------------------------------------------------------------------------
// Section for TextPaint initialization based on attribute values
//------------------------------------------------------------------------------------

    private void invalidateTextPaintAndMeasurements() {
        // Runs at the start of every onDraw. onDraw later switches borderPaint to minMaxColor and
        // textPaint to other colors and sizes, so the base colors are restored from the fields
        // each frame, which also applies setter changes.
        borderPaint.setTextSize(10);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        disablePaint.setTextSize(10);
        disablePaint.setColor(disableColor);

        sentPaint.setColor(disableColor);

        textPaint.setColor(textColor);



    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle written by onSaveInstanceState is unpacked, and its keys must match the
        // ones used there. A missing key yields null, 0 or false. validDataDashes, the use/auto
        // flags and the colors are not in the Bundle and keep their current values.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable superState = bundle.getParcelable("superState");
            super.onRestoreInstanceState(superState);

            this.text = bundle.getString("text");
            this.unit = bundle.getString("unit");
            this.velicina = bundle.getString("velicina");
            this.velicinaText = bundle.getString("velicinaText");
            this.sentName = bundle.getString("sentName");
            this.tMin = bundle.getString("tMin");
            this.tMax = bundle.getString("tMax");
            this.tAvg = bundle.getString("tAvg");
            this.format = bundle.getString("format");

            this.value = bundle.getDouble("value");
            this.min = bundle.getDouble("min");
            this.max = bundle.getDouble("max");
            this.avg = bundle.getDouble("avg");
            this.cnt = bundle.getDouble("cnt");
            this.sum = bundle.getDouble("sum");

            this.isDate = bundle.getBoolean("isDate");
            this.isTime = bundle.getBoolean("isTime");
            this.delkaSirka = bundle.getBoolean("delkaSirka");
            this.vychodSever = bundle.getBoolean("vychodSever");
            this.validData = bundle.getBoolean("validData");

            this.deviceIndex = bundle.getInt("deviceIndex");



        } else {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent state is nested under "superState" so that onRestoreInstanceState can hand it
        // back to View.
        Parcelable superState = super.onSaveInstanceState();

        Bundle state = new Bundle();
        state.putParcelable("superState", superState);
        state.putString("text", this.text);
        state.putString("unit", this.unit);
        state.putString("velicina", this.velicina);
        state.putString("velicinaText", this.velicinaText);
        state.putString("sentName", this.sentName);
        state.putString("tMin", this.tMin);
        state.putString("tMax", this.tMax);
        state.putString("tAvg", this.tAvg);
        state.putString("format", this.format);


        state.putDouble("value", this.value);
        state.putDouble("min", this.min);
        state.putDouble("max", this.max);
        state.putDouble("avg", this.avg);
        state.putDouble("cnt", this.cnt);
        state.putDouble("sum", this.sum);

        state.putBoolean("isDate", this.isDate);
        state.putBoolean("isTime", this.isTime);
        state.putBoolean("delkaSirka", this.delkaSirka);
        state.putBoolean("vychodSever", this.vychodSever);
        state.putBoolean("validData", this.validData);

        state.putInt("deviceIndex", this.deviceIndex);



        return state;
    }

    private String tAvg;
    private String tMin,tMax;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        invalidateTextPaintAndMeasurements();





        // Fills the whole view, padding included, with backgroundColor. The overridden
        // setBackgroundColor feeds this paint instead of View's own background.
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), backgroundPaint);


        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();


        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;



        // Border inset 2 px from the top left and 3 px from the content's far edges; its height
        // later sets the value text size.
        r.set(2,2,contentWidth-3,contentHeight-3);


        canvas.drawRect(r,borderPaint);

        int w,wx;
        int wMin,wMax,wAvg;
        w=0;wMin=0;wMax=0;wAvg=0;

        // Counts the enabled statistics. This local shadows the cnt field and is not the sample
        // count.
        int cnt=0;

        if(useMin)cnt++;
        if(useMax)cnt++;
        if(useAvg)cnt++;



        // Modes are tested in the order time, date, geo, plain number, so when several flags are
        // set the first one wins. Each branch rewrites format.
        if(isTime) {
            format = "%d:%02d:%02d";
            int time_h,time_m,time_s;

            // value is milliseconds: 3 723 000 gives 1 h, 2 min and 3 s, shown as "1:02:03".
            time_h=(int)value/3600000;
            time_m=(int)value%3600000/60000;
            time_s=((int)value%60000)/1000;

            if(!validData && validDataDashes)
                text = "---";
            else
                text = String.format(format, time_h,time_m,time_s);
        } else if (isDate) {
            format = "%02d.%02d.%04d";
            int day,month,year;
            // Packed date layout: day in bits 16-23, month in bits 8-15, and the year as an offset
            // from 2000 in bits 0-7.
            day=((int)value >> 16) & 0xFF;
            month=((int)value >> 8) & 0xFF;
            year=(int)value & 0xFF;

            if(!validData && validDataDashes)
                text = "---";
            else
                text = String.format(format, day,month,year+2000);

        } else if(isGeo) {

            String name;
            // setWE sets delkaSirka and setNS sets vychodSever. With delkaSirka set the letter is
            // W or E, otherwise S or N.
            if(delkaSirka) {
                if (vychodSever) name = "W";
                else name = "E";
            } else {
                if (vychodSever) name = "S";
                else name = "N";
            }

            format = "%d°%02d'%04d%s";
            int  val1,val2,val3;




            if(rounding==0) {


                // With rounding 0, degrees sit in the upper 16 bits and the lower 16 bits are
                // split by 1000. For example, (49 << 16) | 12345 gives 49, 12 and 345, printed as
                // "49°12'0345" followed by the letter.
                val1 = ((int) value) >> 16;
                val2 = (((int) value) & 0xFFFF) / 1000;
                val3 = (((int) value) & 0xFFFF) % 1000;
            } else {
                // In the other layout, degrees are bits 20-27, minutes bits 14-19 (0-63) and the
                // fraction the low 14 bits (0-16383).
                val1 = (((int) value) & 0xFF00000)>>20;
                val2 = (((int) value) & 0xFFFFF) >> 14;
                val3 = ((int) value) & 0x3FFF;
            }

            if(!validData && validDataDashes)
                text = "---";
            else
            text = String.format(format, val1,val2,val3,name);
        } else {


            // Rounding doubles as the decimal count here, so rounding 2 builds "%.2f", the same
            // pattern min, max and avg use below.
            format = String.format("%%.%df",rounding);
            if(Double.isNaN(value) || (!validData && validDataDashes))
                text = "---";
            else
                text = String.format(format, value);
        }

        // h is two thirds of the border height and hJ a third of h. A content height of 120 gives
        // a border from 2 to 117, h = (115/3)*2 = 76, and a unit size of about 25.3.
        int h=Math.abs(r.bottom-r.top);

        h=(h/3)*2;

        float hJ = h/3f;


        // Shared baseline for the unit and the value, 10 px above the content bottom.
        int y = (contentHeight - 10);
        int x;



        int soundWidth =0;

        if(sound!=null) {
            rs.set(0, 0, sound.getWidth(), sound.getHeight());

            float pomer=(float) contentHeight / sound.getHeight();


            // The integer ratio must exceed 4, so the width must be at least five times the
            // height: 500x100 qualifies, 450x100 does not. Only then is horizontal room reserved
            // for the icon.
            if(useReport && contentWidth/contentHeight > 4) {

                // Icon width scaled to the content height, less 10 dp; the unit and value shift
                // left by this amount.
                soundWidth = (int) (sound.getWidth() * pomer - 10*metrics.density);

                int lineX = contentWidth + paddingLeft - soundWidth;

                // dashed separator between the value and the sound icon
                borderPaint.setPathEffect(dpe);
                canvas.drawLine(lineX, paddingTop+10, lineX, contentHeight-paddingBottom-10, borderPaint);
                // The effect is cleared again so the border and boxes drawn later stay solid.
                borderPaint.setPathEffect(null);
            }
        }

        String unitS=unit;

        textPaint.setColor(unitColor);
        textPaint.setTextSize(hJ);



        textPaint.getTextBounds(unitS, 0, unitS.length(), rUnit);
        float w1=textPaint.measureText(unitS);


        // The unit is right-aligned 10 px from the content's right edge, or from the icon area,
        // and the value is then placed 5 px to its left.
        x = (int)(contentWidth + paddingLeft - w1-10-soundWidth);
        canvas.drawText(unitS, x, y, textPaint);

        textPaint.setColor(textColor);

        textPaint.setTextSize(h);
        textPaint.getTextBounds(text, 0, text.length(), r);
        float textWidth=textPaint.measureText(text);

        x-=(int)(5+textWidth);
            canvas.drawText(text,x , y, textPaint);



        // Caption row at a quarter of the content height, with its baseline at the measured glyph
        // height so it sits at the top edge.
        textPaint.setTextSize((contentHeight-10)/4f);

        // The bounds of "Čj" span an accent and a descender, giving a row height h that does not
        // depend on the caption's own letters.
        textPaint.getTextBounds("Čj", 0, 2, rUnit);
        h = Math.abs(rUnit.bottom - rUnit.top);

        y=h;
        float wVelicinaText=0;
        if(velicinaText!=null) {
            canvas.drawText(velicinaText, 10, y, textPaint);
            wVelicinaText = textPaint.measureText(velicinaText);
        }


        // sentName is right-aligned on the caption row, in a smaller size and in sentPaint's
        // disableColor.
        if(sentName != null && !sentName.equals("")) {
            sentPaint.setTextSize((contentHeight - 10) / 5f);

            float sentNameWidth = sentPaint.measureText(sentName);


            x = (int) (contentWidth + paddingLeft - sentNameWidth - 10 - soundWidth);
            canvas.drawText(sentName, x, y, sentPaint);
        }

        // A content height of 120 gives 110/3.5, about 31.4 px. Heights above 220 hit the 60 px
        // cap.
        float tsize = (contentHeight-10)/3.5f;

        textPaint.setTextSize(tsize>MAX_MINMAX_FONT_SIZE?MAX_MINMAX_FONT_SIZE:tsize);



        textPaint.getTextBounds("Čj", 0, 2, rUnit);
        h = Math.abs(rUnit.bottom - rUnit.top);

        // wx is the label column width. w starts at the width of "0.0" and grows to the widest
        // formatted statistic, so all boxes share one width and the numbers right-align.
        wx=(int)textPaint.measureText("MAX:");
        w=(int)textPaint.measureText("0.0");

        // Time, date and geo patterns take whole numbers: the statistics keep the decimal one.
        String statFormat = String.format("%%.%df", rounding);
        if(useMin) {
            // The sentinel value prints as "----".
            tMin = (min==Double.MAX_VALUE)?"----":String.format(statFormat, min);
            wMin = (int) textPaint.measureText(tMin);
            if (wMin > w) w = wMin;
        }
        if(useMax) {
            tMax = (max==-Double.MAX_VALUE)?"----":String.format(statFormat, max);
            wMax = (int) textPaint.measureText(tMax);
            if (wMax > w) w = wMax;
        }
        if(useAvg) {
            tAvg = (avg==-Double.MAX_VALUE)?"----":String.format(statFormat, avg);
            wAvg = (int) textPaint.measureText(tAvg);
            if (wAvg > w) w = wAvg;
        }



        textPaint.setColor(minMaxColor);

        borderPaint.setColor(minMaxColor);

        y=contentHeight-6;


        // The boxes are skipped when the content is 40 px tall or less, or too narrow to fit a box
        // next to the value and unit text.
        boolean tisnout=contentHeight<=MINIMAL_SIZE_FOR_MINMAX || contentWidth<=wx+20+w+textWidth + w1;

        if((useMin) && !tisnout) {
            // Each box runs from x 8 to wx+20+w and is h-3 tall, with its number right-aligned at
            // wx+10+w. Rows stack upward by h-2, starting 6 px above the bottom: MIN lowest, then
            // MAX.
            r.set(8,y-h+3,wx+20+w,y);
            canvas.drawRect(r, borderPaint);

            canvas.drawText("MIN:", 10, y - 2, textPaint);
            canvas.drawText(tMin, wx + 10 + w - wMin, y - 2, textPaint);
            y -= h - 2;
        }


        if((useMax) && !tisnout) {
            r.set(8,y-h+3,wx+20+w,y);
            canvas.drawRect(r, borderPaint);
            canvas.drawText("MAX:", 10, y - 2, textPaint);
            canvas.drawText(tMax, wx + 10 + w - wMax, y -2, textPaint);
            y -= h - 2;
        }

        // AVG appears only when MIN and MAX are not both shown, so at most two rows are drawn.
        if((useAvg && !(useMin && useMax))&& !tisnout) {
            r.set(8,y-h+3,wx+20+w,y);
            canvas.drawRect(r, borderPaint);
            canvas.drawText("AVG:", 10, y - 2, textPaint);
            canvas.drawText(tAvg, wx + 10 + w - wAvg, y - 2, textPaint);
        }



        if(sound!=null) {
            rs.set(0, 0, sound.getWidth(), sound.getHeight());

            float pomer=(float) contentHeight/sound.getHeight();

            // soundXPos is stored here even when useReport is off, and onTouchEvent tests against
            // the value from the last draw.
            if (contentWidth/contentHeight > 4) {
                // In the wide layout the icon sits flush right, scaled to the content height, with
                // a 10 dp horizontal inset and 10 px vertical insets.
                soundXPos = (int) (contentWidth + paddingLeft - (int) (sound.getWidth() * pomer) + 10*metrics.density);
                r.set(soundXPos, 10, contentWidth - 5, contentHeight-10);
            } else {
                // Otherwise the icon is a 24 dp square at the top, placed right of whichever is
                // wider: the statistic column or the caption.
                soundXPos=(int) Math.max(wx + 12 + w,wVelicinaText+10);
                r.set(soundXPos, 0, (int)(soundXPos + 24*metrics.density),(int)(0 + 24*metrics.density));
            }

            if(useReport) {
                    soundPaint.setColorFilter(logoFilter);

                    if (soundOn) {

                        canvas.drawBitmap(sound,rs,r,soundPaint);
                    } else {
                        canvas.drawBitmap(soundOff, rs, r,soundPaint);
                    }
                }
            }
    }


    private Handler timerHandler = new Handler();

    OnSoundClickListener onSoundClickListener=null;

    /**
     * Once run, this reports the current sound state every 10 s. Calling removeCallbacks before
     * postDelayed keeps only one copy pending.
     */
    private Runnable updateTimerTask = new Runnable() {
        public void run()
        {
            if(onSoundClickListener!=null)
                onSoundClickListener.onSoundClick(soundOn, deviceIndex, unit, (int)getTag());
            timerHandler.removeCallbacks(updateTimerTask);
            timerHandler.postDelayed(this, 10*1000);
        }
    };

    /**
     * setValue posts this task validityTime ms after a sample; with no new sample it then runs
     * every second, clearing validData and toggling validDataDashes so the value alternates with
     * "---". The next setValue cancels it and marks the data valid again.
     */
    private Runnable validityTimerTask = new Runnable() {
        public void run()
        {
                validData = false;
                validDataDashes = !validDataDashes;
                invalidate();

            timerHandler.removeCallbacks(validityTimerTask);
            timerHandler.postDelayed(this, 1000);
        }
    };


    /**
     * A tap on the icon toggles sound at most once per 1000 ms, and only while useReport is set;
     * the hit areas mirror the two icon placements in onDraw. The event reaches View only when not
     * consumed, yet true is returned in every case, so this view keeps receiving the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed=false;


        if(useReport) {


            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();


            int contentWidth = getWidth() - paddingLeft - paddingRight;
            int contentHeight = getHeight() - paddingTop - paddingBottom;

            if (contentWidth/contentHeight > 4) {
                if (event.getX(0)>soundXPos && event.getX(0)<contentWidth && event.getY()> 0 && event.getY() < contentHeight) {

                    if (System.currentTimeMillis() - lastTap > 1000) {

                        lastTap = System.currentTimeMillis();

                        setSoundOn(!soundOn);
                        invalidate();
                        Log.d("text", "sound tap");
                        consumed = true;
                    }
                }

            } else {
                if (event.getX(0)>soundXPos && event.getX(0) < soundXPos+24*metrics.density && event.getY()> 0 && event.getY() < 24*metrics.density) {
                    if(System.currentTimeMillis()-lastTap> 1000) {
                        lastTap = System.currentTimeMillis();

                        setSoundOn(!soundOn);
                        invalidate();
                        Log.d("text", "sound tap");
                        consumed=true;
                    }
                }
            }
        }
        if(!consumed)
            super.onTouchEvent(event);

        return true;
    }


    /** A removed view runs no timers. */
    @Override
    protected void onDetachedFromWindow() {
        timerHandler.removeCallbacks(updateTimerTask);
        timerHandler.removeCallbacks(validityTimerTask);
        super.onDetachedFromWindow();
    }

    /**
     * Stops the periodic report and clears soundOn without notifying the listener, unlike
     * setSoundOn.
     */
    public void stopTimer() {
        timerHandler.removeCallbacks(updateTimerTask);
        soundOn=false;
        invalidate();
    }
    /**
     * Restores the min, max and avg sentinels so they print "----". sum and cnt are kept, so the
     * next setValue computes avg over all earlier samples.
     */
    public void reset() {
        min=Double.MAX_VALUE;
        max=-Double.MAX_VALUE;
        avg=-Double.MAX_VALUE;
        invalidate();
    }

    /**
     * Returns the tile to its empty state: stops both timers, tells the listener the sound is off
     * if it was on, turns off reporting, clears the device index and restarts the average from
     * zero.
     */
    public void resetAll() {
        unit="-";
        value=0;
        text="";

        velicina = "";
        velicinaText = "";
        timerHandler.removeCallbacks(updateTimerTask);
        timerHandler.removeCallbacks(validityTimerTask);


        // The listener is told before soundOn is cleared, and only if sound was on.
        if(soundOn && (onSoundClickListener != null)) {
            onSoundClickListener.onSoundClick(false,deviceIndex, unit,(int)getTag());
        }
        soundOn=false;
        useReport =false;
        validData = true;
        deviceIndex=-1;
        // a new sensor starts a new average
        sum=0;
        cnt=0;

        reset();
        invalidate();
    }





    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        // Update the UI after attribute value changed.
        invalidate();
    }
    public double getValue() {
        return value;
    }

    /**
     * Each sample updates min and max when their auto flags are set and the average when useAvg is
     * set, then marks the data valid and restarts the validity countdown.
     */
    public void setValue(double value) {
        this.value = value;

        // NaN fails both comparisons, so it never becomes min or max.
        if(autoMax && value>max) {
            this.max = value;
        }
        if(autoMin&& value<min)
            this.min=value;


        // Average counts every non-NaN sample while useAvg is set; reset() and clearMinMax() do
        // not clear sum or cnt, so later averages include earlier samples. resetAll() clears them.
        if(useAvg && !Double.isNaN(value)) {

            // Samples 10, 20 and NaN give cnt 2, sum 30 and avg 15.
            cnt++;
            sum+=value;

            avg=sum/cnt;
        }

        validData = true;


        // Update the UI
        timerHandler.removeCallbacks(validityTimerTask);
        // Cancelling before reposting makes the blink start validityTime ms after the latest
        // sample, not the first.
        timerHandler.postDelayed(validityTimerTask,validityTime);

        invalidate();
    }

    public int getDisableColor() {
        return disableColor;
    }

    public void setDisableColor(int color) {
        this.disableColor = color;
        // Update the UI
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        // Update the UI
        invalidate();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Overrides View's version without calling it. The color reaches backgroundPaint at the next
     * onDraw, which fills the view itself.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public boolean isAutoMax() {
        return autoMax;
    }

    /**
     * Enabling auto tracking resets max to its sentinel, so tracking starts fresh.
     */
    public void setAutoMax(boolean autoMax) {
        this.autoMax = autoMax;
        if(autoMax)
            max=-Double.MAX_VALUE;
    }

    public boolean isAutoMin() {
        return autoMin;
    }

    /**
     * Enabling sets min to Float.MAX_VALUE, so the next sample below that becomes the minimum.
     */
    public void setAutoMin(boolean autoMin) {
        this.autoMin = autoMin;
        if(autoMin)
            min=Float.MAX_VALUE;
    }

    public double getMin() {
        return min;
    }

    /**
     * Writes the field directly; with autoMin on, a later lower sample in setValue replaces it.
     */
    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }



    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public String getVelicina() {
        return velicina;
    }

    /**
     * velicinaText is the caption drawn top left, and sentName is drawn on the same row at the
     * right.
     */
    public void setVelicina(String velicina,String velicinaText, String sentName) {
        this.velicina = velicina;
        this.velicinaText = velicinaText;
        this.sentName=sentName;
        invalidate();
    }

    /**
     * Unlike reset, avg becomes 0 rather than its sentinel, so it prints as a formatted zero until
     * the next sample.
     */
    public void clearMinMax() {
        max=-Double.MAX_VALUE;
        min=Double.MAX_VALUE;
        avg=0;
        invalidate();
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getMinMaxColor() { return minMaxColor; }

    public void setMinMaxColor(int minMaxColor) {
        this.minMaxColor = minMaxColor;
    }

    public int getUnitColor() {
        return unitColor;
    }

    public void setUnitColor(int unitColor) {
        this.unitColor = unitColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * These color setters do not call invalidate, so the new color appears on the next redraw.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * true selects sound_muted and sound_on, false their _light variants; both bitmaps are
     * replaced together.
     */
    public void setIconType(boolean type) {
        iconType=type;
        if(type) {
            soundOff = BitmapFactory.decodeResource
                    (getContext().getResources(), R.drawable.sound_muted);

            sound = BitmapFactory.decodeResource
                    (getContext().getResources(), R.drawable.sound_on);
        } else {
            soundOff = BitmapFactory.decodeResource
                    (getContext().getResources(), R.drawable.sound_muted_light);

            sound = BitmapFactory.decodeResource
                    (getContext().getResources(), R.drawable.sound_on_light);
        }
        invalidate();
    }

    public boolean isGeo() {
        return isGeo;
    }

    public void setGeo(boolean geo) {
        isGeo = geo;
    }

    public boolean isDate() {
        return isDate;
    }

    public void setDate(boolean date) {
        isDate = date;
    }

    public boolean isTime() {
        return isTime;
    }

    public void setTime(boolean time) {
        isTime = time;
    }

    public boolean isUseMax() {
        return useMax;
    }

    public void setUseMax(boolean useMax) {
        this.useMax = useMax;
    }

    public boolean isUseMin() {
        return useMin;
    }

    public void setUseMin(boolean useMin) {
        this.useMin = useMin;
    }

    public boolean isAutoAvg() {
        return autoAvg;
    }

    public void setAutoAvg(boolean autoAvg) {
        this.autoAvg = autoAvg;
    }

    public boolean isUseAvg() {
        return useAvg;
    }

    public void setUseAvg(boolean useAvg) {
        this.useAvg = useAvg;
    }

    public boolean isUseReport() {
        return useReport;
    }

    public void setUseReport(boolean useReport) {
        this.useReport = useReport;
    }

    public long getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(long validityTime) {
        this.validityTime = validityTime;
    }

    public boolean isSoundOn() { return soundOn; }

    /**
     * Notifies the listener on every call, including taps from onTouchEvent, even when the state
     * does not change.
     */
    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;

        if(onSoundClickListener!=null) {
            onSoundClickListener.onSoundClick(soundOn,deviceIndex, unit,(int)getTag());

        }
        invalidate();
    }

    /**
     * Takes effect on the next draw: decimals for number mode and statistics, and the geo bit
     * layout.
     */
    public void setRounding(int rounding) {
        this.rounding = rounding;
        invalidate();
    }

    public void setNS(boolean nS) {

        vychodSever = nS;
    }

    public void setWE(boolean wE) {

        delkaSirka = wE;
    }

    public void setDeviceIndex(int deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    /**
     * Replaces any previous listener; passing null stops the callbacks.
     */
    public void setOnSoundClick(OnSoundClickListener soundClickListener) {

        onSoundClickListener = soundClickListener;
    }
}
