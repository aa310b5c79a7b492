/*
 * Renders a text string as a dot-matrix character panel on a custom Android View and turns swipes
 * over it into one-byte direction codes. Each character is mapped to an 8-row, 5-column glyph
 * bitmap by subtracting 32 from its code. onDraw fills the background, paints a light panel
 * centred in the view, then paints one square per glyph cell in the lit, unlit or disabled colour,
 * with every cell sized from the view height. onTouchEvent pairs ACTION_DOWN with ACTION_UP
 * through stored start coordinates and reports the dominant direction to the registered
 * OnMoveListener. Most setters store a value and call invalidate() to schedule a redraw.
 */
package rc.balancer.androidbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Cell size is computed from getHeight() in onDraw, so the height the layout gives this view sets
 * the character size, while the width is only used to centre the panel horizontally.
 */
public class DigitalDisplay extends View
{
  // values
  private Bitmap mBitmap;
  /**
   * One Paint shared by the panel rectangle and every dot; onDraw sets its colour before each
   * drawRect, so a colour left from an earlier rectangle never carries over.
   */
  private Paint mPaint;

  /**
   * For onTouch detection.
   */
  private float oldX;
  private float oldY;

  /**
   * Listener for detection of user movements.
   */
  public static interface OnMoveListener
  {
    /**
     * Callback method to be invoked when the user swipes over the display.
     *
     * @param direction
     *            direction of the swipe: 0xE0 == right; 0x70 == left;
     *            0xB0 == down; 0xD0 == up;
     */
    public void onMove(byte direction);
  }

  /**
   * Package-visible; while it is null, swipes are still recognised in onTouchEvent but nobody is
   * notified.
   */
  OnMoveListener onMoveListener = null;

  /**
   * Read by character index l * lineChars + k in onDraw, so it fills the panel row by row and a
   * newline does not start a new row. It must not be null, because onDraw calls text.length()
   * without a check.
   */
  private String text = "";
  /**
   * pointSize, pointDistance and charDistance enter the internalWidth formula in onSizeChanged;
   * the dot squares that onDraw paints are sized from the view height, not from these.
   */
  private int pointSize = 4;
  private int pointDistance = 1;
  private int charDistance = 2;
  /**
   * Number of character rows. onDraw divides the height by lines * 8 + (lines + 1) / 2, so it must
   * be at least 1: with 0 that integer divisor is 0 and the division throws ArithmeticException.
   */
  private int lines = 2;
  /**
   * Characters per row; with the default 2 rows of 16 the panel shows the first 32 characters of
   * text, and any beyond that are not drawn.
   */
  private int lineChars = 16;
  private int lineDistance = 2;
  /**
   * Both are recomputed only in onSizeChanged, so a later change to the spacing fields or to
   * density is not reflected here until the view's size changes.
   */
  private int internalPadding = 0;
  private int internalWidth = 0;

  private int border = 3;
  /**
   * Colours are packed ARGB ints with alpha in the top byte, so the 0xFF prefix makes each one
   * opaque. The background fills the whole canvas, and by default lit dots share its colour,
   * painted over the lighter panel.
   */
  private int backgroundColor = 0xFF000000;
  private int dotOnColor = 0xFF000000;
  private int dotOffColor = 0xFF888888;
  /**
   * Colour of the panel rectangle painted behind all dots; it stays visible only in the margins
   * and in the gaps between the dot squares.
   */
  private int lightColor = 0xFFAAAAAA;
  /**
   * Used instead of dotOnColor for lit dots while enabled is false; unlit dots keep dotOffColor in
   * both states.
   */
  private int disabledColor = 0xFFFF8888;

  /**
   * Scale factor applied to internalWidth in onSizeChanged; setDensity turns 0 into 1.0, the value
   * at which the scaling is skipped.
   */
  private float density = 1.0f;
  /**
   * Shadows View's own enabled state: isEnabled and setEnabled are overridden to use this field,
   * which onDraw reads to pick the lit-dot colour and onTouchEvent reads to decide whether to
   * track swipes.
   */
  private boolean enabled = true;
  /**
   * Reused for every drawRect in onDraw, so painting the panel allocates no Rect per dot.
   */
  Rect r = new Rect();

  /**
   * Each glyph is 8 rows, top to bottom, of 5-bit values written as binary strings; bit 0x10 is
   * the leftmost column and 0x01 the rightmost, matching the mask that onDraw shifts right across
   * a row. The strings are parsed again for every instance: 96 glyphs times 8 rows make 768
   * Integer.parseInt calls per constructed view. Glyphs are found by their position in ascii, not
   * by field name.
   */
  private int letter32[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2)
    }; // " " //32
  private int letter33[] =
    {
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2)
    }; // "!" //33
  private int letter34[] =
    {
      Integer.parseInt("01010",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2)
    }; // """" //34
  private int letter35[] =
    {
      Integer.parseInt("01010",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("00000",2)
    }; // "#" //35
  private int letter36[] =
    {
      Integer.parseInt("01110",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("10100",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00101",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "$" //36
  private int letter37[] =
    {
      Integer.parseInt("00001",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("00000",2)
    }; // "%" //37
  private int letter38[] =
    {
      Integer.parseInt("00010",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("01101",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("11101",2),
      Integer.parseInt("00000",2)
    }; // "&" //38
  private int letter39[] =
    {
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2)
    }; // "'" //39
  private int letter40[] =
    {
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00000",2)
    }; // "(" //40
  private int letter41[] =
    {
      Integer.parseInt("01000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("00000",2)
    }; // ")" //41
  private int letter42[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("00000",2)
    }; // "*" //42
  private int letter43[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2)
    }; // "+" //43
  private int letter44[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2)
    }; // "," //44
  private int letter45[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2)
    }; // "-" //45
  private int letter46[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2)
    }; // "." //46
  private int letter47[] =
    {
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("00000",2)
    }; // "/" //47
  private int letter48[] =
    {
      Integer.parseInt("01100",2),
      Integer.parseInt("11010",2),
      Integer.parseInt("11010",2),
      Integer.parseInt("10110",2),
      Integer.parseInt("10110",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("00000",2)
    }; // "0" //48
  private int letter49[] =
    {
      Integer.parseInt("00100",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "1" //49
  private int letter50[] =
    {
      Integer.parseInt("01100",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("11110",2),
      Integer.parseInt("00000",2)
    }; // "2" //50
  private int letter51[] =
    {
      Integer.parseInt("01100",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("00000",2)
    }; // "3" //51
  private int letter52[] =
    {
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("11110",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2)
    }; // "4" //52
  private int letter53[] =
    {
      Integer.parseInt("11110",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("00000",2)
    }; // "5" //53
  private int letter54[] =
    {
      Integer.parseInt("01100",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("11100",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("00000",2)
    }; // "6" //54
  private int letter55[] =
    {
      Integer.parseInt("11110",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("00000",2)
    }; // "7" //55
  private int letter56[] =
    {
      Integer.parseInt("01100",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("00000",2)
    }; // "8" //56
  private int letter57[] =
    {
      Integer.parseInt("01100",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("00000",2)
    }; // "9" //57
  private int letter58[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2)
    }; // ":" //58
  private int letter59[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2)
    }; // ";" //59
  private int letter60[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00000",2)
    }; // "<" //60
  private int letter61[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("11110",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("11110",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2)
    }; // "=" //61
  private int letter62[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("00000",2)
    }; // ">" //62
  private int letter63[] =
    {
      Integer.parseInt("01100",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("00000",2)
    }; // "?" //63
  private int letter64[] =
    {
      Integer.parseInt("01110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10111",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("10111",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("01111",2),
      Integer.parseInt("00000",2)
    }; // "@" //64
  private int letterA[] =
    {
      Integer.parseInt("01110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("00000",2)
    }; // "A" //65
  private int letterB[] =
    {
      Integer.parseInt("11110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("11110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("11110",2),
      Integer.parseInt("00000",2)
    }; // "B" //66
  private int letterC[] =
    {
      Integer.parseInt("01110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "C" //67
  private int letterD[] =
    {
      Integer.parseInt("11110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("11110",2),
      Integer.parseInt("00000",2)
    }; // "D" //68
  private int letterE[] =
    {
      Integer.parseInt("11111",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("11110",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("00000",2)
    }; // "E" //69
  private int letterF[] =
    {
      Integer.parseInt("11111",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("11110",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("00000",2)
    }; // "F" //70
  private int letterG[] =
    {
      Integer.parseInt("01110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10111",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "G" //71
  private int letterH[] =
    {
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("00000",2)
    }; // "H" //72
  private int letterI[] =
    {
      Integer.parseInt("01110",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "I" //73
  private int letterJ[] =
    {
      Integer.parseInt("01111",2),
      Integer.parseInt("00001",2),
      Integer.parseInt("00001",2),
      Integer.parseInt("00001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "J" //74
  private int letterK[] =
    {
      Integer.parseInt("10001",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("10100",2),
      Integer.parseInt("11000",2),
      Integer.parseInt("10100",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("00000",2)
    }; // "K" //75
  private int letterL[] =
    {
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("00000",2)
    }; // "L" //76
  private int letterM[] =
    {
      Integer.parseInt("10001",2),
      Integer.parseInt("11011",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("00000",2)
    }; // "M" //77
  private int letterN[] =
    {
      Integer.parseInt("10001",2),
      Integer.parseInt("11001",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("10011",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("00000",2)
    }; // "N" //78
  private int letterO[] =
    {
      Integer.parseInt("01110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "O" //79
  private int letterP[] =
    {
      Integer.parseInt("11110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("11110",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("00000",2)
    }; // "P" //80
  private int letterQ[] =
    {
      Integer.parseInt("01110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("10011",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "Q" //81
  private int letterR[] =
    {
      Integer.parseInt("11110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("11110",2),
      Integer.parseInt("10100",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("00000",2)
    }; // "R" //82
  private int letterS[] =
    {
      Integer.parseInt("01110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "S" //83
  private int letterT[] =
    {
      Integer.parseInt("11111",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2)
    }; // "T" //84
  private int letterU[] =
    {
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "U" //85
  private int letterV[] =
    {
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2)
    }; // "V" //86
  private int letterW[] =
    {
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("00000",2)
    }; // "W" //87
  private int letterX[] =
    {
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("00000",2)
    }; // "X" //88
  private int letterY[] =
    {
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2)
    }; // "Y" //89
  private int letterZ[] =
    {
      Integer.parseInt("11111",2),
      Integer.parseInt("00001",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("00000",2)
    }; // "Z" //90
  /**
   * The three bracket glyphs are declared in the order 93, 92, 91, but ascii lists them as
   * letter91, letter92, letter93, and only the position in that table decides which code draws
   * which glyph.
   */
  private int letter93[] =
    {
      Integer.parseInt("01110",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "]" //93
  private int letter92[] =
    {
      Integer.parseInt("10000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00001",2),
      Integer.parseInt("00000",2)
    }; // "\" //92
  private int letter91[] =
    {
      Integer.parseInt("01110",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "[" //91
  private int letter94[] =
    {
      Integer.parseInt("00100",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2)
    }; // "^" //94
  private int letter95[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("11111",2)
    }; // "_" //95
  private int letter96[] =
    {
      Integer.parseInt("00100",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2)
    }; // "`" //96
  private int letter97[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00001",2),
      Integer.parseInt("01111",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "a" //97
  private int letter98[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("01001",2),
      Integer.parseInt("01001",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "b" //98
  private int letter99[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "c" //99
  private int letter100[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "d" //100
  private int letter101[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "e" //101
  private int letter102[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00011",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2)
    }; // "f" //102
  private int letter103[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01111",2),
      Integer.parseInt("00011",2),
      Integer.parseInt("00101",2),
      Integer.parseInt("00010",2)
    }; // "g" //103
  private int letter104[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10110",2),
      Integer.parseInt("11001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("00000",2)
    }; // "h" //104
  private int letter105[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "i" //105
  private int letter106[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("11000",2)
    }; // "j" //106
  private int letter107[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("10100",2),
      Integer.parseInt("11000",2),
      Integer.parseInt("10100",2),
      Integer.parseInt("10010",2),
      Integer.parseInt("00000",2)
    }; // "k" //107
  private int letter108[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "l" //108
  private int letter109[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("11010",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("00000",2)
    }; // "m" //109
  private int letter110[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("10110",2),
      Integer.parseInt("11001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("00000",2)
    }; // "n" //110
  private int letter111[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "o" //111
  private int letter112[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("10110",2),
      Integer.parseInt("11001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("11110",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2)
    }; // "p" //112
  private int letter113[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("01101",2),
      Integer.parseInt("10011",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01111",2),
      Integer.parseInt("00001",2),
      Integer.parseInt("00001",2)
    }; // "q" //113
  private int letter114[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("10110",2),
      Integer.parseInt("11001",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("00000",2)
    }; // "r" //114
  private int letter115[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00001",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "s" //115
  private int letter116[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("00110",2),
      Integer.parseInt("00000",2)
    }; // "t" //116
  private int letter117[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01111",2),
      Integer.parseInt("00000",2)
    }; // "u" //117
  private int letter118[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2)
    }; // "v" //118
  private int letter119[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10101",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("00000",2)
    }; // "w" //119
  private int letter120[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01010",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("00000",2)
    }; // "x" //120
  private int letter121[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("10001",2),
      Integer.parseInt("01111",2),
      Integer.parseInt("00001",2),
      Integer.parseInt("01110",2),
      Integer.parseInt("00000",2)
    }; // "y" //121
  private int letter122[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("00000",2)
    }; // "z" //122
  private int letter123[] =
    {
      Integer.parseInt("00110",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("10000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("00110",2),
      Integer.parseInt("00000",2)
    }; // "{" //123
  private int letter124[] =
    {
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2)
    }; // "|" //124
  private int letter125[] =
    {
      Integer.parseInt("01100",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00001",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("01100",2),
      Integer.parseInt("00000",2)
    }; // "}" //125
  private int letter126[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("00010",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2)
    }; // "~" //126
  /**
   * Last glyph, at position 95 in ascii, the highest index a character can reach; codes above 127
   * fall outside the table and are drawn as blanks.
   */
  private int letter127[] =
    {
      Integer.parseInt("00000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("11111",2),
      Integer.parseInt("01000",2),
      Integer.parseInt("00100",2),
      Integer.parseInt("00000",2),
      Integer.parseInt("00000",2)
    }; // DEL //127

  /**
   * Glyph table indexed by character code minus 32, with 96 entries covering codes 32 to 127, so
   * 'A' (65) selects entry 33, letterA. Instance field initializers run in declaration order, and
   * a simple-name use of a field declared further down is a compile-time forward-reference error,
   * so this array has to stay below all the glyph fields it lists.
   */
  private int ascii[][] =
    { letter32, letter33, letter34, letter35, letter36, letter37, letter38,
      letter39, letter40, letter41, letter42, letter43, letter44, letter45,
      letter46, letter47, letter48, letter49, letter50, letter51, letter52,
      letter53, letter54, letter55, letter56, letter57, letter58, letter59,
      letter60, letter61, letter62, letter63, letter64, letterA, letterB,
      letterC, letterD, letterE, letterF, letterG, letterH, letterI, letterJ,
      letterK, letterL, letterM, letterN, letterO, letterP, letterQ, letterR,
      letterS, letterT, letterU, letterV, letterW, letterX, letterY, letterZ,
      letter91, letter92, letter93, letter94, letter95, letter96, letter97,
      letter98, letter99, letter100, letter101, letter102, letter103,
      letter104, letter105, letter106, letter107, letter108, letter109,
      letter110, letter111, letter112, letter113, letter114, letter115,
      letter116, letter117, letter118, letter119, letter120, letter121,
      letter122, letter123, letter124, letter125, letter126, letter127
    };

  // constructors
  public DigitalDisplay(Context context)
  {
    // Constructor for views built in code; text stays empty, so the panel shows only unlit dots
    // until setText is called.
    super(context);
    Log.d("MyView", "DigitalDisplay(Context context)");
    // init has to run in each constructor because onDraw uses mPaint with no null check.
    init();
  }

  public DigitalDisplay(Context c, AttributeSet attrs)
  {
    // Layout inflation calls this two-argument constructor for a view declared in XML.
    super(c, attrs);
    Log.d("MyView", "DigitalDisplay(Context c, AttributeSet attrs, int defStyle)");
    // get the android:text attribute from the layout
    String ns = "http://schemas.android.com/apk/res/android";
    // Reads android:text from the standard Android namespace; getAttributeValue returns null when
    // the tag has no such attribute, and text then keeps its empty default. setText's invalidate()
    // only schedules a redraw, so calling it before init() does not touch the still-null paint.
    String s = attrs.getAttributeValue(ns, "text");
    if (s != null)
      setText(s);
    init();
  }

  protected void init()
  {
    // The colour set here is overwritten before each rectangle is drawn in onDraw.
    mPaint = new Paint();
    mPaint.setColor(0xff888888);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // A new full-size ARGB bitmap is allocated on every size change. onDraw draws it on top of the
    // display.
    // A bitmap needs at least one pixel each way, also while the view is laid out at zero size.
    mBitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
    // Width the characters take at the pointSize and spacing settings: 5 columns of (pointSize +
    // pointDistance) per character plus charDistance between neighbours. With the defaults, (4 +
    // 1) * 5 * 16 + 15 * 2 = 400 + 30 = 430.
    internalWidth = (pointSize + pointDistance) * 5 * lineChars
                    + (lineChars - 1) * charDistance;
    // Scaling is skipped at exactly 1.0; otherwise the product is truncated to an int, e.g. 430 *
    // 1.5 = 645.
    if (density != 1.0f)
    {
      internalWidth = (int) (internalWidth * density);
    }
    // Left offset that centres internalWidth in the new width, e.g. (480 - 430) / 2 = 25; integer
    // division drops an odd leftover pixel, and the result is negative when the view is narrower
    // than internalWidth.
    internalPadding = (w - internalWidth) / 2;
    RepaintView();
  }

  private void RepaintView()
  {
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // drawColor covers the whole canvas, clearing the previous frame before the panel is painted.
    canvas.drawColor(backgroundColor);
    int startX;
    int startY;
    mPaint.setColor(lightColor);
	float pointWidth = (pointSize + pointDistance) * density;
	// Cell pitch in pixels. getHeight() and the divisor are both ints, so the division truncates
	// before the result becomes a float: with lines = 2 the divisor is 16 + 3 / 2 = 17, and a
	// 100-pixel-high view gives 100 / 17 = 5.0. A view shorter than 17 pixels gives 0, and the
	// panel and dots then have zero size.
	float pointHeight = getHeight() / (lines * 8 + (lines+1)/2  );
	// Gap between neighbouring squares, a fifth of the pitch: a 10-pixel pitch gives 8-pixel
	// squares with 2-pixel gaps.
	float dotSpace = pointHeight / 5;
		
	// Panel size in pitches: 17 high for 2 lines, and 5 * 16 + 17 / 2 = 88 wide for 16 characters,
	// so a 10-pixel pitch gives an 880 by 170 panel. totalWidth follows from the height, not from
	// the view width.
	float totalHeight = pointHeight * (lines * 8  +(lines+1)/2 );
	float totalWidth = pointHeight * (5 * lineChars + (lineChars+1)/2 );
	
    // Centres the panel; when the view is narrower than totalWidth, startX goes negative and the
    // panel extends past both sides by the same amount.
    startX = (int) ( (getWidth() - totalWidth) / 2 ) ;
    startY = (int) ( (getHeight() - totalHeight) / 2 ) ;
	r.set(startX, startY, (int) ( startX+totalWidth) , (int) ( startY+totalHeight )  );
	canvas.drawRect(r, mPaint);
	 
    int x; // position x/y
    int y;
    int mask;
    int i;
    int j;
    int k;
    int l;
    int asciiNum;
    // Row-major walk: l picks the text row, k the character in it, then i and j the glyph row and
    // column, giving lines * lineChars * 40 squares per frame, 1280 with the defaults. Every cell
    // is painted, unlit ones included.
    for (l = 0; l < lines; l++)
    {
      for (k = 0; k < lineChars; k++)
      {
        // Positions past the end of text show as blanks, which also covers the empty default text.
        if (l * lineChars + k >= text.length())
          asciiNum = 0; // space
        else asciiNum = text.charAt(l * lineChars + k) - 32;
        // Codes below 32, such as newline or tab, and above 127, such as any accented letter, fall
        // outside the 96-entry table and draw as blanks instead of throwing
        // ArrayIndexOutOfBoundsException.
        if (asciiNum < 0 || asciiNum >= ascii.length)
          asciiNum = 0; // space
    for (i = 0; i < 8; i++)
    {
      // mask starts at 0x10, the leftmost glyph column, and moves one bit right per column, so j =
      // 0 tests 0x10 and j = 4 tests 0x01.
      mask = 0x10;
      for (j = 0; j < 5; j++)
      {
        if ((ascii[asciiNum][i] & mask) == 0)
        {//point off
        mPaint.setColor(dotOffColor);
        }
        else
        {//point on
        if (enabled) mPaint.setColor(dotOnColor);
        else mPaint.setColor(disabledColor);
        }
        // Shifting here, after the test, leaves the position below unaffected because it is
        // computed from j, not from mask.
        mask = mask >> 1;
		// Left edge of the square: each character is 5 pitches wide plus a half-pitch gap, and the
		// grid starts half a pitch in from startX. With pitch 10, startX 0, k = 1 and j = 2: 50 +
		// 5 + 20 + 0 + 5 = 80. The whole float sum is truncated by the cast, so with a pitch of 5
		// the half-pitch terms of 2.5 lose their fraction in the total.
		x = (int) (k * 5 * pointHeight + k * pointHeight/2 + j * (pointHeight ) + startX + (pointHeight)/2   );
        // Top edge, the same scheme vertically: each text row is 8 pitches plus a half-pitch gap,
        // e.g. pitch 10, startY 0, l = 1, i = 3 gives 80 + 5 + 30 + 0 + 5 = 120.
        y = (int) (l * 8 * pointHeight + l * pointHeight/2  + i * (pointHeight ) + startY+ (pointHeight)/2  );
        // Each square spans pointHeight - dotSpace, four fifths of the pitch, leaving the last
        // fifth as panel colour on its right and bottom; the last column and row therefore end
        // dotSpace short of the panel edge, e.g. at 878 of 880.
        r.set(x, y, (int) ( x + pointHeight-dotSpace), (int) (y + pointHeight-dotSpace) );
        canvas.drawRect(r, mPaint);
      }// for j
     } // for i
    }
    }
    // Painted last, so any non-transparent pixel in mBitmap covers the panel and dots beneath it.
    canvas.drawBitmap(mBitmap, 0, 0, null);
  }

  /**
   * Sets the listener that receives a notification when controls are moved by
   * the user.
   *
   * @param onMoveListener
   *            The listener that will be notified of moves.
   */
  public void setOnMoveListener(OnMoveListener onMoveListener)
  {
    // Replaces any earlier listener; passing null stops notifications while swipe detection
    // continues.
    this.onMoveListener = onMoveListener;
  }

  /**
   * Check and notify user move.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // While disabled, every event is still consumed by the return below, but no swipe is tracked
    // or reported.
    if (enabled)
    {
      float x = event.getX();
      float y = event.getY();
      // getAction() is compared as a whole value, so ACTION_MOVE, ACTION_CANCEL and
      // secondary-pointer actions match neither case and are ignored.
      switch (event.getAction())
      {
      case MotionEvent.ACTION_DOWN:
        oldX = x;
        oldY = y;
        break;
      // Each of the four tests needs a displacement over 20 pixels along its axis with that axis
      // strictly dominant, so at most one fires, and an exactly diagonal or shorter swipe reports
      // nothing. Example: down at (100, 100), up at (150, 110) gives dx = 50 and dy = 10, so only
      // the rightward test passes and 0xE0 is sent. The threshold is in raw pixels and is not
      // scaled by density.
      case MotionEvent.ACTION_UP:
        // check more horizontal or vertical move
        if (x - oldX > 20.0f && Math.abs(x - oldX) > Math.abs(y - oldY)) // to
          // right
          if (onMoveListener != null)
            onMoveListener.onMove((byte) 0xE0);
        // Mirror of the rightward test, e.g. dx = -40, dy = 15 reports left.
        if (x - oldX < -20.0f && Math.abs(x - oldX) > Math.abs(y - oldY)) // to
          // left
          if (onMoveListener != null)
            onMoveListener.onMove((byte) 0x70);
        // Screen y grows downward, so a positive dy that outweighs dx is a downward swipe, e.g. dx
        // = 5, dy = 60.
        if (y - oldY > 20.0f && Math.abs(x - oldX) < Math.abs(y - oldY)) // to
          // down
          if (onMoveListener != null)
            onMoveListener.onMove((byte) 0xB0);
        // Negative dy beyond -20 with vertical movement dominant, e.g. dx = 10, dy = -30, reports
        // up.
        if (y - oldY < -20.0f && Math.abs(x - oldX) < Math.abs(y - oldY)) // to
          // top
          if (onMoveListener != null)
            onMoveListener.onMove((byte) 0xD0);
        break;
      }
    }
    // Returning true for ACTION_DOWN is what makes Android deliver the matching ACTION_UP to this
    // view; true is returned for every event, enabled or not, so none is passed on as unhandled.
    return true;
  }

  // setter/getter
  public String getText()
  {
    // Returns the stored reference itself.
    return this.text;
  }

  public void setText(String mText)
  {
    // Callers must pass a non-null string, since onDraw reads its length; an empty string draws an
    // all-blank panel.
    this.text = mText;
    invalidate();
  }

  public int getPointSize()
  {
    return pointSize;
  }

  public void setPointSize(int pointSize)
  {
    // The new value reaches internalWidth only at the next onSizeChanged; the redraw requested
    // here keeps the same dot size, which comes from the view height.
    this.pointSize = pointSize;
    invalidate();
  }

  public int getPointDistance()
  {
    return pointDistance;
  }

  public void setPointDistance(int pointDistance)
  {
    // Like pointSize, read by the internalWidth formula in onSizeChanged, so the new spacing shows
    // up there only after the next size change.
    this.pointDistance = pointDistance;
    invalidate();
  }

  public int getCharDistance()
  {
    return charDistance;
  }

  public void setCharDistance(int charDistance)
  {
    // Enters internalWidth once per gap, lineChars - 1 times; onDraw spaces characters by half a
    // pitch regardless of this value.
    this.charDistance = charDistance;
    invalidate();
  }

  public int getLines()
  {
    return lines;
  }

  public void setLines(int lines)
  {
    // Must be at least 1, as onDraw's divisor requires. More rows shrink the pitch, e.g. 4 rows on
    // a 170-pixel view give 170 / (32 + 2) = 5 instead of 10.
    this.lines = lines;
    invalidate();
  }

  public int getLineChars()
  {
    return lineChars;
  }

  public void setLineChars(int lineChars)
  {
    // Changes both how text is split into rows and the panel width, e.g. 20 characters per row
    // give 5 * 20 + 21 / 2 = 110 pitches across. internalWidth keeps its old value until the next
    // size change.
    this.lineChars = lineChars;
    invalidate();
  }

  public int getLineDistance()
  {
    return lineDistance;
  }

  public void setLineDistance(int lineDistance)
  {
    this.lineDistance = lineDistance;
    invalidate();
  }

  public int getBorder()
  {
    return border;
  }

  public void setBorder(int border)
  {
    this.border = border;
  }

  public int getDotOnColor()
  {
    return dotOnColor;
  }

  public void setDotOnColor(int dotOnColor)
  {
    // Takes effect only for lit dots while enabled is true; a disabled display paints them with
    // disabledColor.
    this.dotOnColor = dotOnColor;
    invalidate();
  }

  public int getDotOffColor()
  {
    return dotOffColor;
  }

  public void setDotOffColor(int dotOffColor)
  {
    this.dotOffColor = dotOffColor;
    invalidate();
  }

  public int getLightColor()
  {
    return lightColor;
  }

  public void setLightColor(int lightColor)
  {
    this.lightColor = lightColor;
    invalidate();
  }

  public int getBackgroundColor()
  {
    return backgroundColor;
  }

  @Override
  public void setBackgroundColor(int backgroundColor)
  {
    // Overrides View.setBackgroundColor without calling super, so the View's background drawable
    // is left as it is; the colour is used only by the drawColor call at the top of onDraw.
    this.backgroundColor = backgroundColor;
    invalidate();
  }

  public float getDensity()
  {
    return density;
  }

  public void setDensity(float density)
  {
    // Stored as given except for 0, which becomes 1.0 so the internalWidth product cannot collapse
    // to 0; negative values are kept. No invalidate() follows, and internalWidth picks the value
    // up only at the next onSizeChanged.
    this.density = density;
    if (this.density == 0f)
      this.density = 1.0f;
  }

  @Override
  public boolean isEnabled()
  {
    // Reports this class's own flag rather than View's, so it matches what onDraw and onTouchEvent
    // use.
    return enabled;
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    // super.setEnabled is not called, so View's own enabled state stays as it was; only this field
    // drives touch handling and the lit-dot colour, and invalidate() repaints the dots in the
    // matching colour.
    this.enabled = enabled;
    invalidate();
  }
}
