// Stand-in for the Places SDK (com.google.android.libraries.places.api.net.PlacesClient): autocomplete searches, asked of the
// place search at the system property townwifi.places.url (the API stand-in's /places/autocomplete) on a thread of their own and
// answered on the main thread, as the SDK answers; a search cancelled by then is answered no more.
package com.google.android.libraries.places.api.net;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    final class Served implements PlacesClient {
        private final OkHttpClient http = new OkHttpClient();
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            Task<FindAutocompletePredictionsResponse> task = new Task<>();
            String base = System.getProperty("townwifi.places.url");
            new Thread(() -> {
                Runnable answer;
                try {
                    if (base == null) throw new IOException("no place search: townwifi.places.url is not set");
                    // Only the query and country reach the search; the location bias is ignored
                    // here, whereas the Places SDK uses it to favour results in that area.
                    HttpUrl url = HttpUrl.get(base + "/autocomplete").newBuilder().addQueryParameter("input", request.getQuery())
                            .addQueryParameter("country", request.getCountry()).build();
                    try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
                        if (!response.isSuccessful()) throw new IOException("place search answered " + response.code());
                        List<AutocompletePrediction> predictions = new ArrayList<>();
                        for (JsonElement each : JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("predictions")) {
                            JsonObject p = each.getAsJsonObject();
                            predictions.add(new AutocompletePrediction(p.get("place_id").getAsString(), p.get("primary_text").getAsString(),
                                    p.get("secondary_text").getAsString()));
                        }
                        answer = () -> task.setResult(FindAutocompletePredictionsResponse.newInstance(predictions));
                    }
                } catch (Exception e) {
                    answer = () -> task.setException(e);
                }
                Runnable then = answer;
                main.post(() -> {
                    if (request.getCancellationToken() == null || !request.getCancellationToken().isCancellationRequested()) then.run();
                });
            }, "places-search").start();
            return task;
        }
    }
}
