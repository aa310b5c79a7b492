/*
 * Binds a list of Row records to list or spinner item views, filling whichever text, image, colour
 * and checkbox views the inflated layout contains. Each Row is a plain holder whose constructors
 * fill different subsets of the same fields. getView takes the row at a position and copies its
 * fields into views found through a ViewWrapper cached in the view's tag. Checkbox clicks write
 * back into Row.selected, and in enable mode a tap on the icon toggles Row.enabled, redraws the
 * list and reports the row's id to an optional OnChangeStateListener. The setters only change
 * flags that getView reads, so they show once rows are bound again.
 */
package rc.balancer.androidbox;

import android.app.Activity;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.List;

public class ExPictureAdapter extends ArrayAdapter implements
        SpinnerAdapter {

    protected static final String TAG = "ExPictureAdapter";
    /**
     * When true, enable mode still tints icons by state but no click listener is attached, so taps
     * no longer toggle the row.
     */
    private boolean disableAutoEnableMode = false;
    /**
     * When true, rows whose text3 is null or empty hide both the text3 and label3 views instead of
     * showing an empty value.
     */
    private boolean hideSerialNumberWhenEmpty = false;

    /**
     * Called after an icon tap has already flipped the row's enabled flag, with the row id (or its
     * position when the id is negative) and the new state; this adapter ignores the returned
     * boolean.
     */
    public static interface  OnChangeStateListener {
    	boolean onChangeState(int id, boolean enabled);
    };

    OnChangeStateListener onChangeStateListener = null;

    /**
     * Fields a constructor leaves unset keep Java defaults: null strings, 0 for res, id and color,
     * and false for selected. Every constructor sets enabled to true.
     */
    public static class Row {

        private String text1;
        /**
         * Drawable resource id for the icon; getView shows an icon only when this is greater than
         * 0, so rows built without one have no image.
         */
        private int res;
        private String text2;
        private String text3;
        private String text4;
        private String text5;
        private String text6;
        /**
         * Reported to OnChangeStateListener when the icon is toggled; a negative value makes the
         * adapter report the list position instead.
         */
        private int id;
        private boolean selected;
        private boolean enabled;
        /**
         * Applied by getView as the background colour of the color button.
         */
        private int color;
        private String sentName;
        private double lat;  // szerokosc
        private double lng;  // dlugosc

        public Row(String text1, String text3, int res,
                   int id, String text4) {
            this.text1 = text1;
            this.text3 = text3;
            this.res = res;
            this.id = id;
            this.text4 = text4;
            this.enabled = true;

        }

        public Row(String text1, String text3, int res,
                   int id, int color, String sentName) {
            this.text1 = text1;
            this.text3 = text3;
            this.res = res;
            this.id = id;
            this.color = color;
            this.sentName = sentName;
            this.enabled = true;
            this.selected = false;
        }

        public Row(String text1, String text2, int res, int id) {

            this.text1 = text1;
            this.text2 = text2;
            this.res = res;
            this.id = id;
            this.enabled = true;
            this.selected = false;
        }

        public Row(String text1, String text2, double lat, double lng,
                   int res, int id) {

            this.text1 = text1;
            this.text2 = text2;
            this.lat = lat;
            this.lng = lng;
            this.res = res;
            this.id = id;
            this.enabled = true;
            this.selected = false;
        }

        public Row(String text1, String text2, int res, String text5,
                   int id, String sentName) {

            this.text1 = text1;
            this.text2 = text2;
            this.text5 = text5;
            this.res = res;
            this.id = id;
            this.sentName = sentName;
            this.enabled = true;
            this.selected = false;
        }

        public Row(String text1, String text2, String text3, String text4,
                   int res, int id, String sentName) {

            this.text1 = text1;
            this.text2 = text2;
            this.text3 = text3;
            this.text4 = text4;
            this.res = res;
            this.id = id;
            this.sentName = sentName;
            this.enabled = true;
            this.selected = false;
        }

        public Row(String text1, String text3, String text4,
                   String text5) {

            this.text1 = text1;
            this.text3 = text3;
            this.text4 = text4;
            this.text5 = text5;
            this.enabled = true;
            this.selected = false;
        }

        public Row(String text1, String text3, String text4,
                   String text5, String text6) {

            this.text1 = text1;
            this.text3 = text3;
            this.text4 = text4;
            this.text5 = text5;
            this.text6 = text6;
            this.enabled = true;
            this.selected = false;
        }

        public Row(String text1, String text3, String text4,
                   String text5, String text6, int res) {

            this.text1 = text1;
            this.text3 = text3;
            this.text4 = text4;
            this.text5 = text5;
            this.text6 = text6;
            this.res = res;

            // -1 marks a row without an id, so an icon toggle on it reports the row's list
            // position instead.
            this.id = -1;
            this.enabled = true;
            this.selected = false;
        }

        public String getText1() {
            return text1;
        }

        public String getText3() {
            return text3;
        }

        public int getRes() {
            return res;
        }

        public int getId() {
            return id;
        }

        public String getText4() {
            return text4;
        }

        public String getText5() {
            return text5;
        }

        public String getText6() {
            return text6;
        }

        public int getColor() {
            return color;
        }

        public String getSentName() {
            return sentName;
        }

        public String getText2() {
            return text2;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Orders rows by text1 using String.compareTo, which is case-sensitive; a null text1 on
         * this row throws NullPointerException.
         */
        public int compareTo(ExPictureAdapter.Row another) {
            return text1.compareTo(another.getText1());
        }

        private boolean disabled;

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }
    }

    /**
     * The same list object handed to ArrayAdapter; getView and its click handlers index it by
     * position.
     */
    private List<Row> items;
    /**
     * Layout resource that getView inflates for each new row view.
     */
    private int layout;
    private Activity act;
    /**
     * When true, icons get a click-to-toggle listener and a colour filter that shows the row's
     * enabled state.
     */
    private boolean useEnableMode;
    /**
     * When true, the image view is GONE for every row, even those with a resource.
     */
    private boolean hideIcon = false;

    /**
     * Rows are inflated from resource in getView. useEnableMode can be changed later through
     * setUseEnabledMode.
     */
    ExPictureAdapter(Activity act, int resource,
                     List<Row> items, boolean useEnableMode) {
        super(act, R.layout.list_item, items);
        this.act = act;
        this.items = items;
        this.layout = resource;
        this.useEnableMode = useEnableMode;
        this.disableAutoEnableMode = false;
    }


    /**
     * Holder kept in the row view's tag so recycled views skip repeated lookups. Each getter looks
     * its view up on first use and caches it. A view the layout lacks stays null, getView skips
     * it, and its lookup runs again on every call.
     */
    class ViewWrapper {
        View base;
        TextView tv1 = null;
        TextView tv2 = null;
        ImageView image = null;
        TextView tv3 = null;
        TextView tv4 = null;
        TextView tv5 = null;
        TextView tv6 = null;
        TextView tv7 = null;
        TextView tvLabel3 = null;
        TextView sentName = null;
        Button color = null;
        CheckBox selected = null;

        public ViewWrapper(View base) {
            this.base = base;
        }

        TextView getText1() {
            if (tv1 == null) {
                tv1 = (TextView) base.findViewById(R.id.text1);
            }
            return tv1;
        }

        TextView getText3() {
            if (tv3 == null) {
                tv3 = (TextView) base.findViewById(R.id.text3);
            }
            return tv3;
        }

        ImageView getImage() {
            if (image == null) {
                image = (ImageView) base.findViewById(R.id.image);
            }
            return image;
        }

        TextView getText4() {
            if (tv4 == null) {
                tv4 = (TextView) base.findViewById(R.id.text4);
            }
            return tv4;
        }

        TextView getText5() {
            if (tv5 == null) {
                tv5 = (TextView) base.findViewById(R.id.text5);
            }
            return tv5;
        }

        TextView getText6() {
            if (tv6 == null) {
                tv6 = (TextView) base.findViewById(R.id.text6);
            }
            return tv6;
        }

        TextView getText7() {
            if (tv7 == null) {
                tv7 = (TextView) base.findViewById(R.id.text7);
            }
            return tv7;
        }

        Button getColor() {
            if (color == null) {
                color = base.findViewById(R.id.color);
            }
            return color;
        }

        CheckBox getSelected() {
            if (selected == null) {
                selected = base.findViewById(R.id.selected);
            }
            return selected;
        }

        TextView getLabel3() {
            if (tvLabel3 == null) {
                tvLabel3 = base.findViewById(R.id.label3);
            }
            return tvLabel3;
        }

        TextView getText2() {
            if (tv2 == null) {
                tv2 = base.findViewById(R.id.text2);
            }
            return tv2;
        }

        TextView getSentName() {
            if (sentName == null) {
                sentName = base.findViewById(R.id.sent_name);
            }
            return sentName;
        }

    }

    /**
     * Gives Spinner drop-downs the same row layout and binding as the closed item.
     */
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return (getView(position, convertView, parent));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewWrapper wrapper;

        if (row == null) {
            LayoutInflater inflater = act.getLayoutInflater();

            // attachToRoot is false because the AdapterView adds the returned view to the parent
            // itself.
            row = inflater.inflate(layout, parent, false);
            wrapper = new ViewWrapper(row);
            row.setTag(wrapper);
        } else {
            // A recycled view came from the branch above, so its tag already holds its
            // ViewWrapper.
            wrapper = (ViewWrapper) row.getTag();
        }
        TextView text1 = wrapper.getText1();
        TextView text2 = wrapper.getText2();
        TextView text3 = wrapper.getText3();
        ImageView image = wrapper.getImage();
        TextView text4 = wrapper.getText4();
        TextView text5 = wrapper.getText5();
        TextView text6 = wrapper.getText6();
        Button color = wrapper.getColor();
        TextView text7 = wrapper.getText7();
        CheckBox selected = wrapper.getSelected();
        TextView label3 = wrapper.getLabel3();
        TextView sentName = wrapper.getSentName();

        // text7 is shown only for enabled rows and removed from layout for disabled ones.
        if (text7 != null) {
            text7.setVisibility(items.get(position).isEnabled() ? View.VISIBLE
                    : View.GONE);
        }

        if (text1 != null) {
            text1.setText(items.get(position).getText1());
        }

        if (text2 != null) {
            text2.setText(items.get(position).getText2());
        }

        if (sentName != null) {
            sentName.setText(items.get(position).getSentName());
        }

        // A missing text3, as rows built by constructors that never set it have, counts as empty.
        // INVISIBLE (not GONE) keeps the column width so other rows stay aligned.
        if (hideSerialNumberWhenEmpty && TextUtils.isEmpty(items.get(position).getText3())) {
            if (text3 != null) {
                text3.setVisibility(View.INVISIBLE);
            }
            if (label3 != null) {
                label3.setVisibility(View.INVISIBLE);
            }
        } else {
            if (text3 != null) {
                text3.setText(items.get(position).getText3());
                text3.setVisibility(View.VISIBLE);
            }
            if (label3 != null) {
                label3.setVisibility(View.VISIBLE);
            }
        }

        // The checkbox listener is replaced on every bind, so a recycled checkbox writes to the
        // row now at this position and not to the one it showed before.
        if (selected != null) {
            if ((position >= 0) && (position < items.size()))
                selected.setChecked(items.get(position).selected);

            selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, String.format("selected file on position: %d - %b", position, ((CheckBox) v).isChecked()));
                    // Stores the click straight into the row, so the next bind redraws the
                    // checkbox with this state.
                    items.get(position).selected = ((CheckBox) v).isChecked();
                }
            });
        }


        if (image != null) {
            int res = items.get(position).getRes();
            // No resource id, or hideIcon set, falls to the else branch and hides the image.
            if ((res > 0) && (!hideIcon)) {
                Drawable drawable = act.getResources().getDrawable(res);
                image.setImageDrawable(drawable);
                image.setVisibility(View.VISIBLE);
                if (useEnableMode) {
                    // With disableAutoEnableMode set, no listener is attached here, but the state
                    // tint below is still applied.
                    if (!disableAutoEnableMode)
                    image.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            items.get(position).setEnabled(!items.get(position).isEnabled());
                            // Re-binds the rows so the colour filter below is rebuilt for the new
                            // enabled state.
                            notifyDataSetChanged();
                            if (onChangeStateListener != null) {
                                int id = items.get(position).getId();
                                // rows without an id report their position instead
                                if (id < 0) {
                                    id = position;
                                }
                                onChangeStateListener.onChangeState(id, items.get(position).isEnabled());
                            }

                        }
                    });

                    // Enabled and disabled rows get different LightingColorFilter multiply/add
                    // pairs, so the icon's look shows the state set by the tap above.
                    ColorFilter filter;
                    if (items.get(position).isEnabled())
                        filter = new LightingColorFilter(0xFF55FF55, 0xFF55FF55);
                    else
                        filter = new LightingColorFilter(0xFF000000, 0xFF444444);
                    image.setColorFilter(filter);
                }
            } else {
                // GONE rather than INVISIBLE, so a row without an icon gives up its space.
                image.setVisibility(View.GONE);
            }

        }
        if (text4 != null) {
            text4.setText(items.get(position).getText4());
        }
        if (text5 != null) {
            text5.setText(items.get(position).getText5());
        }
        // text6 takes no space when the row's text is the empty string.
        if (text6 != null) {
            String txt = items.get(position).getText6();
            text6.setText(txt);
            if (txt.equals("")) {
                text6.setVisibility(View.GONE);
            } else {
                text6.setVisibility(View.VISIBLE);
            }

        }
        if (color != null) {
            // Each bind sets the colour, so a recycled button never keeps the previous row's
            // colour.
            color.setBackgroundColor(items.get(position).getColor());
        }


        return row;
    }

    public boolean isDisableAutoEnableMode() {
        return disableAutoEnableMode;
    }

    public void setDisableAutoEnableMode(boolean disableAutoEnableMode) {
        this.disableAutoEnableMode = disableAutoEnableMode;
    }

    /**
     * Read on each bind, so it affects rows only when they are drawn again.
     */
    public void setUseEnabledMode(boolean useEnableMode) {
        this.useEnableMode = useEnableMode;
    }

    public void setHideIcon(boolean hideIcon) {
        this.hideIcon = hideIcon;
    }

    public boolean isHideSerialNumberWhenEmpty() {
        return hideSerialNumberWhenEmpty;
    }

    /**
     * Read on each bind together with the row's text3; redraw the list for it to show.
     */
    public void setHideSerialNumberWhenEmpty(boolean hideSerialNumberWhenEmpty) {

        this.hideSerialNumberWhenEmpty = hideSerialNumberWhenEmpty;
    }

    /**
     * Replaces any earlier listener; pass null to stop notifications.
     */
    public void setOnChangeState (OnChangeStateListener listener) {
    	onChangeStateListener = listener;
    }
}
