/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no served version fits and
 * whose renderer is not rebuilt here: only the members the app calls, keeping what it is given.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker's image: a drawable resource or a bitmap. */
public final class BitmapDescriptor {
	public final int resource;
	public final Bitmap bitmap;

	BitmapDescriptor(int resource, Bitmap bitmap) {
		this.resource = resource;
		this.bitmap = bitmap;
	}
}
