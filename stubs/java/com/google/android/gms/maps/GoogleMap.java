// Stand-in for the Google Maps SDK (com.google.android.gms.maps.GoogleMap): the map a SupportMapFragment shows. It holds the camera,
// the markers and the listeners; the view draws the markers where the camera puts them (no map tiles: they
// need Google's service) and turns drags into camera moves and taps into marker clicks.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapCanvasView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Marker.Owner owner = marker -> {
        synchronized (markers) {
            markers.remove(marker);
        }
        invalidate();
    };
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnCameraMoveListener onCameraMoveListener;
    private OnMarkerClickListener onMarkerClickListener;
    private boolean indoorEnabled = true;
    private boolean myLocationEnabled;

    GoogleMap(MapCanvasView view) {
        this.view = view;
    }

    private void invalidate() {
        view.postInvalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera);
        invalidate();
        if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
    }

    /**
     * Jumps straight to the new position; unlike the SDK, nothing is animated.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Only the flag and the SDK's permission check are kept; no location dot or button is ever
     * drawn.
     */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = view.getContext();
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(owner, options);
        synchronized (markers) {
            markers.add(marker);
        }
        invalidate();
        return marker;
    }

    public void clear() {
        synchronized (markers) {
            markers.clear();
        }
        invalidate();
    }

    List<Marker> markers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    void panBy(float dx, float dy) {
        Projection projection = getProjection();
        android.graphics.Point center = new android.graphics.Point(
                Math.round(view.getWidth() / 2f + dx), Math.round(view.getHeight() / 2f + dy));
        moveCamera(CameraUpdateFactory.newLatLng(projection.fromScreenLocation(center)));
    }

    /**
     * When the listener does not consume the tap, the SDK also opens the marker's info window;
     * here only the camera moves.
     */
    void click(Marker marker) {
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!consumed) moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }
}
