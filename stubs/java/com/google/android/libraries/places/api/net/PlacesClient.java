// Stand-in for the Places SDK (com.google.android.libraries.places.api.net.PlacesClient): autocomplete searches. With no Places backend
// here, every search finds no predictions.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

import java.util.Collections;

public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    final class Offline implements PlacesClient {
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            return Task.forResult(FindAutocompletePredictionsResponse.newInstance(Collections.emptyList()));
        }
    }
}
