package jp.dormelix.ssbp.core.network;

import com.android.volley.VolleyError;

/**
 * Receives the parsed response of an SSBPRequest, or the error that ended it.
 */
public interface Call<T> {
    void success(T data);

    void error(VolleyError error);
}
