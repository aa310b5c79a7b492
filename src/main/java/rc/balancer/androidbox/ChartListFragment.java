package rc.balancer.androidbox;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists ".all" files from the "rcdroidbox" folder on external storage, newest name first.
 */
public class ChartListFragment extends ListFragment {
	private OnRulerSelectedListener mOnRulerSelectedListener;
	private List<String> files = new ArrayList<String>();
	private TextView no_files;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Context ctx = getActivity();
		// The adapter wraps the same list filled in onCreateView, which runs before
		// onActivityCreated.
		setListAdapter(new ArrayAdapter<String>(ctx, 
				R.layout.list_item, files));
	}

	// The container Activity must implement this interface so the frag can deliver messages
	public interface OnRulerSelectedListener {
		/** Called by ChartListFragment when a list item is selected */
		public void onRulerSelected(String filename);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mOnRulerSelectedListener = (OnRulerSelectedListener)activity; 
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnRulerSelectedListener"); 
		}
	}


	/**
	 * Rebuilds the full path from the bare name; this must match the directory scanned in
	 * onCreateView.
	 */
	public void onListItemClick(ListView l, View v, int position, long id) {
		String fileName = Environment.getExternalStorageDirectory().toString();
		fileName = fileName + File.separator + Constants.mainDir;
		fileName = fileName + File.separator + files.get(position);
		mOnRulerSelectedListener.onRulerSelected(fileName); 
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.file_list, null);
    	String dir = Environment.getExternalStorageDirectory().toString();
        dir = dir + File.separator + Constants.mainDir;

    	{
	    	// the fragment may outlive its view: the list is built anew each time
	    	files.clear();
	    	File d = new File(dir);
	        File[] filesInDir = d.listFiles();
	        // listFiles() returns null when the directory does not exist
	        if (filesInDir != null)
	        for (File f : filesInDir)
	        {
	        	String fileName = f.getName();
	        	// For a name with no dot lastIndexOf gives -1, so the whole name is taken as the
	        	// extension.
	        	String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
	            Log.d("file", ext);
	            // Only exact, case-sensitive "all" extensions are listed.
	            if (ext.compareTo("all") == 0)
	            	files.add(fileName);
	        }
    	}

        // sort list
        Collections.sort(files, new Comparator<String>() {
            // Reversed string order, so names that sort by date put the latest on top.
            public int compare(final String object1, final String object2) {
                return object2.compareTo(object1);
            }
        } );
        
        no_files= (TextView)view.findViewById(R.id.no_files);
		// The empty-state text is shown only when no matching file was found.
		if (files.size()>0) 
		{
			no_files.setVisibility(View.GONE);
		}
		else 
			no_files.setVisibility(View.VISIBLE);
        
		return view;
    }
}
