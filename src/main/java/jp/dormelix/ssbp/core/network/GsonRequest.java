/*
 * Builds Volley requests that send any object as a Gson-serialized JSON body and parse the JSON
 * reply into a given class. The nested Builder collects the method, URL parts, body, headers and
 * listeners, and then calls the private constructor. When sending, Volley calls getBody and
 * getHeaders. It calls parseNetworkResponse on a worker thread, then deliverResponse or
 * deliverError with the outcome. Dates in replies are read with a UTC "yyyy-MM-dd HH:mm:ss"
 * pattern, and requests and responses are logged with their HTTP method label and URL.
 */
package jp.dormelix.ssbp.core.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.logger.Logger;

public class GsonRequest<T> extends JsonRequest<T> {
  // Using a GsonBuilder here so that Date is parsed the proper way
  public final Gson mGson = new GsonBuilder()
      .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> {
        // A new formatter is made for each date value, so no formatter instance is shared between
        // threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Setting UTC means a value in the pattern is read as a UTC instant whatever the device
        // time zone is.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = json.getAsString();
        try {
          return dateFormat.parse(date);
        } catch (final Exception e) {
          // Any failure to parse the string is rethrown as a JsonParseException that keeps only
          // the original message.
          throw new JsonParseException(e.getMessage());
        }
      }).create();

  public final Class<T> mResponseClazz;

  public final Map<String, String> mHeaders;

  public final Object mRequestObjBody;

  public final Response.Listener<T> mResponseListener;

  /**
   * Maps the Volley method constant to a label used only in log lines; DEPRECATED_GET_OR_POST and
   * any other constant give null.
   */
  private String getMethodName() {
    switch (getMethod()) {
      case Method.POST:
        return "POST";
      case Method.GET:
        return "GET";
      case Method.PUT:
        return "PUT";
      case Method.DELETE:
        return "DELETE";
      case Method.DEPRECATED_GET_OR_POST:
        break;
    }
    return null;
  }

  public static class Builder<R> {
    public String baseUrl;
    public String endpoint;
    public String url;
    public Object requestBody;
    public Class<R> clazz;
    public Map<String, String> headers;
    public Response.Listener<R> response;
    public Response.ErrorListener error;
    public int method;

    public int getMethod() {
      return method;
    }

    public Builder<R> setMethod(int method) {
      this.method = method;
      return this;
    }

    public Builder<R> setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder<R> setResponseClazz(Class<R> clazz) {
      this.clazz = clazz;
      return this;
    }

    public Builder<R> setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return this;
    }

    public Builder<R> setEndpoint(String endpoint) {
      this.endpoint = endpoint;
      return this;
    }

    public Builder<R> setBody(Object o) {
      this.requestBody = o;
      return this;
    }

    public Builder<R> setHeaders(Map<String, String> headers) {
      this.headers = headers;
      return this;
    }

    public Builder<R> setResponse(Response.Listener<R> response) {
      this.response = response;
      return this;
    }

    public Builder<R> setError(Response.ErrorListener error) {
      this.error = error;
      return this;
    }

    public GsonRequest<R> build() {
      // A given url is used as is only when it is non-empty and starts with "http"; otherwise it
      // is built from baseUrl plus endpoint, e.g. baseUrl "H" and endpoint "/v1/ssbp/getUuids"
      // give "H/v1/ssbp/getUuids".
      if (url == null || url.isEmpty() || !url.startsWith("http")) {
        if (baseUrl == null)
          throw new IllegalArgumentException("url or baseUrl must be not null");

        // An empty baseUrl skips the join, so the url field, even if null or empty, is passed on
        // unchanged.
        if (!baseUrl.isEmpty()) {
          if (endpoint == null || endpoint.isEmpty())
            throw new IllegalArgumentException("Endpoint must be not null");

          url = baseUrl + endpoint;
        }
      }

      return new GsonRequest<>(method, url, requestBody, clazz, headers, response, error);
    }
  }

  @Override
  public void deliverError(VolleyError error) {
    // super invokes the error listener first, and the logging below only adds detail. A
    // JsonSyntaxException cause comes from parseNetworkResponse wrapping it in a ParseError.
    // Otherwise, if there was an HTTP reply, its status and raw body are logged.
    super.deliverError(error);
    if (error.getCause() instanceof JsonSyntaxException) {
      Logger.e("[Response] [%s] [API = %s], \n\n [Error =\n %s \n]", getMethodName(), getUrl(), error.getMessage());
    } else if (error.networkResponse != null) {
      Logger.i("[Response] [%s] [API = %s], [code= %s]", getMethodName(), getUrl(), error.networkResponse.statusCode);
      Logger.json(new String(error.networkResponse.data));
    }
  }

  @Override
  public void deliverResponse(T response) {
    mResponseListener.onResponse(response);
  }

  @Override
  public byte[] getBody() {
    // The parent is built with a null body string, so the body is produced here instead:
    // mRequestObjBody is serialized on each call and encoded in JsonRequest's protocol charset.
    String json = mGson.toJson(mRequestObjBody);
    try {
      Logger.i("[Request] [%s] [API = %s]", getMethodName(), getUrl());
      LogUtil.json(json);
      return json == null ? null : json.getBytes(PROTOCOL_CHARSET);
    } catch (UnsupportedEncodingException uee) {
      LogUtil.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", json, PROTOCOL_CHARSET);
      return null;
    }
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    // A non-null custom header map replaces the default headers entirely and is not merged with
    // them.
    return (mHeaders != null) ? mHeaders : super.getHeaders();
  }

  @Override
  public Response<T> parseNetworkResponse(NetworkResponse response) {
    try {
      // The charset comes from the reply's Content-Type header, and Volley's default charset is
      // used when none is given.
      String json = new String(response.data,
          HttpHeaderParser.parseCharset(response.headers));
      Logger.i("[Response] [%s] [API = %s]", getMethodName(), getUrl());
      Logger.json(json);
      // The decoded object is paired with cache metadata taken from the reply headers so that
      // Volley can cache the result.
      return Response.success(
          mGson.fromJson(json, mResponseClazz),
          HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      // Charset and JSON syntax failures both become a ParseError, which Volley then passes to
      // deliverError.
      return Response.error(new ParseError(e));
    } catch (JsonSyntaxException e) {
      return Response.error(new ParseError(e));
    }
  }

  private GsonRequest(
      int method,
      String url,
      Object requestBody,
      Class<T> resClazz,
      Map<String, String> headers,
      Response.Listener<T> response,
      Response.ErrorListener error) {
    // The listener is also kept in a field because deliverResponse calls it directly.
    super(method, url, null, response, error);
    mResponseClazz = resClazz;
    mHeaders = headers;
    mRequestObjBody = requestBody;
    mResponseListener = response;
  }
}
