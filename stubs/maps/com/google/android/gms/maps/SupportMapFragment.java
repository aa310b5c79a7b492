/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no served version fits and
 * whose renderer is not rebuilt here: only the members the app calls, keeping what it is given.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The fragment that shows a map; its map is there from the start. */
public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	/**
	 * Never null here; the real getMap gives null until the fragment's view is ready.
	 */
	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return map.createView(getActivity());
	}
}
