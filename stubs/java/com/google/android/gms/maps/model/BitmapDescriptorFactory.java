// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model.BitmapDescriptorFactory): marker images from bitmaps.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) throw new NullPointerException("image must not be null");
        return new BitmapDescriptor(image);
    }
}
