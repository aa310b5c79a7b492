/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no served version fits and
 * whose renderer is not rebuilt here: only the members the app calls, keeping what it is given.
 */
package com.google.android.gms.maps;

public final class UiSettings {
	boolean scrollGesturesEnabled = true;

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}
}
