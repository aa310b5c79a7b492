/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no served version fits and
 * whose renderer is not rebuilt here: only the members the app calls, keeping what it is given.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on the map; remove takes it off. */
public class Marker {
	private final List<Marker> map;
	private LatLng position;
	private BitmapDescriptor icon;
	private float anchorU, anchorV, rotation;
	private String title;
	private boolean visible;
	private final boolean draggable;

	public Marker(List<Marker> map, MarkerOptions o) {
		this.map = map;
		position = o.position;
		icon = o.icon;
		anchorU = o.anchorU;
		anchorV = o.anchorV;
		title = o.title;
		visible = o.visible;
		draggable = o.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void setAnchor(float u, float v) {
		anchorU = u;
		anchorV = v;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void remove() {
		map.remove(this);
	}
}
