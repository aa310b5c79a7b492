/*
 * A ListPreference whose dialog shows the telemetry_type_array strings as checkable rows in a
 * custom ListView. onCreateDialogView sets the adapter, rebuilds the shared items list with one
 * unchecked Row per string, and sets entries and entry values from telemetry_type_array and
 * telemetry_type_values. DisabledAdapter draws each row from items and enables only the first one.
 * A click toggles its row and stores the new state back in items.
 */
package rc.balancer.androidbox;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class SingleChoicePreference extends ListPreference {
	
	/**
	 * Shared by the adapter and the row click handlers; it is rebuilt each time the dialog view is
	 * created, so checked states start cleared.
	 */
	private ArrayList<Row> items=new ArrayList<Row>();
	
	class DisabledAdapter extends ArrayAdapter {

		public final String TAG="DisabledAdapter";

		DisabledAdapter(Context context, int textViewResourceId) {
			
			// ArrayAdapter keeps a reference to items rather than a snapshot, so rows added later
			// are what it draws.
			super(context, textViewResourceId, items);
			
		}
		
		@Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
			
	        View row=super.getView(position, convertView, parent);
	        Log.d(TAG, String.format("drawing item %d", position));
	        CheckedTextView cb=((CheckedTextView)row.findViewById(android.R.id.text1));
	        if(cb!=null) {
		        // Only the row at position 0 can be clicked; the rest appear disabled.
		        cb.setEnabled(position==0);
		        // Text and check state come from items, replacing what the base adapter bound.
		        cb.setText(items.get(position).text);
		        cb.setChecked(items.get(position).checked);
		        cb.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						// Toggles the row and records its new state.
						((CheckedTextView)v).toggle();
						items.get(position).checked=((CheckedTextView)v).isChecked();
					}
				});
	        }
	        return row;
	    }
	}
	
	class Row {
		
		String text;
		boolean enabled;
		boolean checked;
		
		Row(String text, boolean enabled, boolean checked) {
			this.text=text;
			this.enabled=enabled;
			this.checked=checked;
		}
	}
	
	public SingleChoicePreference(Context context) {
		super(context);
	}

	public SingleChoicePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		
		ListView view=new ListView(getContext());
		// The adapter is set before items is refilled; rows are drawn later, after the list
		// already holds the new entries.
		view.setAdapter(adapter());
		
		String[] entr=getContext().getResources().getStringArray(R.array.telemetry_type_array);
		
		items.clear();
		
		for(int i=0; i<entr.length; i++) {
			
			items.add(new Row(entr[i], true, false));
		}
        
		setEntries(entries());
		setEntryValues(entryValues());
		
		return view;
	}

	private ListAdapter adapter() {
		
		// Each row of this platform layout is a CheckedTextView with id text1, which getView looks
		// up.
		return new DisabledAdapter(getContext(), android.R.layout.select_dialog_singlechoice);
	}
	
	private CharSequence[] entries() {
		
		return getContext().getResources().getStringArray(R.array.telemetry_type_array);
	}
	
	private CharSequence[] entryValues() {
		
		// Paired by index with the entries array, so both resource arrays must have the same order
		// and length.
		return getContext().getResources().getStringArray(R.array.telemetry_type_values);
	}
}
