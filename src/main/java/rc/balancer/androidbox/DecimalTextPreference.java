/*
 * Edit-text preference that keeps its text as a clamped decimal. setText parses the input, limits
 * it to the range minValue..maxValue and stores Double.toString of the result. getSummary uses the
 * summary as a format string filled with the parsed current value.
 */
package rc.balancer.androidbox;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.util.Log;

public class DecimalTextPreference extends EditTextPreference
{
    protected static final String TAG = "DecimalTextPreference";

    public DecimalTextPreference(Context context)
    {
        super(context);

        init();
    }

    public DecimalTextPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public DecimalTextPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init();
    }

    private double maxValue = Double.MAX_VALUE;

    /**
     * With the default minimum of 0, any negative input is stored as "0.0".
     */
    private double minValue = 0;

    private String summary = null;

    private void init()
    {

    }

    @Override
    public void setSummary(CharSequence summary)
    {
        super.setSummary(summary);
    }

    public void updateSummary()
    {
        if (summary != null)
        {
            double score = CommonCode.tryValueOfDouble(String.valueOf(this.getText()), 0);
            String formatted = String.format(summary, score);

            Log.d(TAG, String.format("pref set summary: %s", formatted));
            super.setSummary(formatted);
        }
    }

    @Override
    public CharSequence getSummary()
    {
        // the summary is used as a format string for the current value
        if (super.getSummary() == null)
            return null;
        String actualSummary = super.getSummary().toString();

        Log.d(TAG, String.format("pref get summary: %s", actualSummary));

        double score = CommonCode.tryValueOfDouble(String.valueOf(this.getText()), 0);
        // The summary may only hold specifiers that accept a double. For example, "%.1f V" with
        // text "3.25" gives "3.3 V", while "%d" would throw IllegalFormatConversionException.
        return String.format(actualSummary, score);

    }

    @Override
    public String getText()
    {
        return super.getText();
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
    {
        // Calls super.setText directly, so the restored or default string is stored without
        // parsing or clamping.
        super.setText(restoreValue ? this.getPersistedString(null) : (String) defaultValue);
    }

    @Override
    public void setText(String text)
    {
        // The fallback passed here is 10, unlike 0 in the summary paths. Example: with maxValue 5,
        // "7.5" is clamped to 5 and stored as "5.0".
        double val = CommonCode.tryValueOfDouble(text, 10);

        if (val > maxValue)
            val = maxValue;

        if (val < minValue)
            val = minValue;

        super.setText(Double.toString(val));
    }

    public double getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(double maxValue)
    {
        // Changing a bound does not re-clamp the stored text; it applies from the next setText.
        this.maxValue = maxValue;
    }

    public double getMinValue()
    {
        return minValue;
    }

    public void setMinValue(double minValue)
    {
        this.minValue = minValue;
    }
}
