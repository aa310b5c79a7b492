package rc.balancer.androidbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Dialog rows with an enabled state; a disabled row is drawn in the disabled colour and cannot be
 * picked.
 */
public class MenuItemAdapter extends ArrayAdapter<MenuItemAdapter.MenuItem> {
	private int color;
	private int disabledColor;

	public static class MenuItem {
		private String text;
		private boolean enabled;
		private int index;

		public MenuItem(String text, boolean enabled, int index) {
			this.text = text;
			this.enabled = enabled;
			this.index = index;
		}

		public boolean isEnabled() {
			return enabled;
		}

		/**
		 * A device index or an action code, as the caller chose.
		 */
		public int getIndex() {
			return index;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	public MenuItemAdapter(Context context, int resource, List<MenuItem> items, int color, int disabledColor) {
		super(context, resource, items);
		this.color = color;
		this.disabledColor = disabledColor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is the resource's TextView. Its colour is set on every call because convertView
		// may be a reused row that was drawn in the other state.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setTextColor(getItem(position).isEnabled() ? color : disabledColor);
		return row;
	}

	/**
	 * Lets the list refuse clicks on disabled rows, not only draw them grey.
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItem(position).isEnabled();
	}
}
