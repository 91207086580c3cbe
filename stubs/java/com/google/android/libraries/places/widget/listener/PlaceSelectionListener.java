// Stand-in for the Places SDK (com.google.android.libraries.places.widget.listener.PlaceSelectionListener): told of the place picked in
// an autocomplete widget, or of the error that stopped it.
package com.google.android.libraries.places.widget.listener;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

public interface PlaceSelectionListener {
    void onPlaceSelected(Place place);

    void onError(Status status);
}
