package rc.balancer.androidbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map of the map screen; its view is wrapped in a TouchableWrapper, so that the user's touches
 * on the map reach MapsV2 too.
 */
public class TouchableMapFragment extends SupportMapFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TouchableWrapper wrapper = new TouchableWrapper(getActivity());
		// The super class builds the map view, and it becomes the wrapper's child, so touches pass
		// through the wrapper before they reach the map.
		wrapper.addView(super.onCreateView(inflater, container, savedInstanceState));
		return wrapper;
	}
}
