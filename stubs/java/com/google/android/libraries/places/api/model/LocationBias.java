// Stand-in for the Places SDK (com.google.android.libraries.places.api.model.LocationBias): an area results should favour.
package com.google.android.libraries.places.api.model;

public interface LocationBias {
}
