/*
 * Stand-in for Google Maps' Marker, written for this project: a marker placed on a stand-in
 * GoogleMap. showInfoWindow asks the map's InfoWindowAdapter for a view and shows it on the map.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    /** What a marker needs from the map that owns it. */
    public interface Host {
        void showInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final Host host;
    private final LatLng position;
    private String snippet;

    /** Made by the stand-in GoogleMap.addMarker only. */
    public Marker(Host host, LatLng position) {
        this.host = host;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }
}
