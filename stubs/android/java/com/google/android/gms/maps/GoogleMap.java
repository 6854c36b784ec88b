/*
 * Stand-in for Google Maps' GoogleMap, written for this project (there is no map renderer here).
 * The map's view is a FrameLayout: each marker is a Button with text and content description
 * "marker" whose tag is its Marker, and tapping it calls Marker.showInfoWindow. The info window is
 * the view from the InfoWindowAdapter (getInfoWindow, else getInfoContents) in a container with
 * content description "info_window"; tapping that container calls the OnInfoWindowClickListener.
 */
package com.google.android.gms.maps;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final FrameLayout view;
    private final LinearLayout markerViews;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private View infoWindow;
    private Marker infoWindowMarker;
    private CameraUpdate camera;

    private final Marker.Host host = new Marker.Host() {
        @Override
        public void showInfoWindow(Marker marker) {
            GoogleMap.this.showInfoWindow(marker);
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }
    };

    GoogleMap(FrameLayout view) {
        this.view = view;
        markerViews = new LinearLayout(view.getContext());
        markerViews.setOrientation(LinearLayout.VERTICAL);
        view.addView(markerViews, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    FrameLayout getView() {
        return view;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(host, options.getPosition());
        Button button = new Button(view.getContext());
        button.setText("marker");
        button.setContentDescription("marker");
        button.setTag(marker);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.showInfoWindow();
            }
        });
        markerViews.addView(button);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void clear() {
        markerViews.removeAllViews();
        hideInfoWindow();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    private void showInfoWindow(final Marker marker) {
        View contents = null;
        if (infoWindowAdapter != null) {
            contents = infoWindowAdapter.getInfoWindow(marker);
            if (contents == null) {
                contents = infoWindowAdapter.getInfoContents(marker);
            }
        }
        hideInfoWindow();
        // With no adapter, or null from both adapter methods, no window is shown here and the one
        // already open stays closed; Google Maps would instead fall back to its default info
        // window.
        if (contents == null) {
            return;
        }
        // Adapters may hand back the same view each time, still inside the previous container.
        if (contents.getParent() instanceof ViewGroup) {
            ((ViewGroup) contents.getParent()).removeView(contents);
        }
        // Like a real info window, the contents are a picture: the container takes every touch.
        FrameLayout container = new FrameLayout(view.getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return true;
            }
        };
        container.setContentDescription("info_window");
        container.addView(contents);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        view.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        infoWindow = container;
        infoWindowMarker = marker;
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
        }
        infoWindow = null;
        infoWindowMarker = null;
    }
}
