// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model.Marker): a marker shown on a map, with the tag the app keeps on it.
package com.google.android.gms.maps.model;

public final class Marker {
    public interface Owner {
        void onRemove(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private Object tag;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        owner.onRemove(this);
    }
}
