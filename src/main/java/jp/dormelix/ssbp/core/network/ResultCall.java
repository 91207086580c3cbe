/*
 * Call implementation whose success and error callbacks both do nothing.
 */
package jp.dormelix.ssbp.core.network;

import com.android.volley.VolleyError;

public class ResultCall<T> implements Call<T> {
  @Override
  public void success(T data) {

  }

  @Override
  public void error(VolleyError error) {

  }
}
