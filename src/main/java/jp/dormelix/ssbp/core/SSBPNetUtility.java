/*
 * Process-wide singleton that runs HTTP GET and POST calls through one Volley RequestQueue and
 * loads images through an ImageLoader backed by an in-memory LRU cache. Each request method checks
 * its arguments and then calls setInit, which reloads the timeout and retry settings and creates
 * the queue and loader on first use. Every request type overrides deliverError: on a 301, 302 or
 * 303 response, the same method calls itself again with the Location header URL. cancelRequest
 * stops the queue and drops it, so the next request builds a new one. The class also has
 * connectivity and socket checks, percent-encoding and file-name helpers.
 */
package jp.dormelix.ssbp.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.util.Map;

import jp.dormelix.ssbp.core.logger.LogUtil;

import org.json.JSONObject;

public class SSBPNetUtility {
    public static final String TAG = SSBPNetUtility.class.getSimpleName() + " - ";
    /**
     * Volatile, so the double-checked locking in getInstance cannot hand another thread a partly
     * built instance.
     */
    public static volatile SSBPNetUtility instance = null;

    public ImageLoader mImageLoader;
    public RequestQueue mRequestQueue;

    /**
     * Shared by all requests. Every request method calls setInit first, which overwrites both
     * values from storage.
     */
    public Integer TIMEOUT_MS = 60000;
    public Integer MAX_RETRY = 0;

    public static SSBPNetUtility getInstance() {
        if(instance == null) {
            synchronized (SSBPNetUtility.class) {
                if(instance == null) {
                    instance = new SSBPNetUtility();
                }
            }
        }
        // Runs on every getInstance call. It sets the static redirect default for all
        // HttpURLConnection use in the process, not only for this class.
        HttpURLConnection.setFollowRedirects(true);
        return instance;
    }

    private void setInit(Context context) {
        TIMEOUT_MS = SSBPUtility.storeInteger(context, SSBPCommon.TIMEOUT_INTERVAL);
        // Timeouts are never shorter than 60 s. A stored 30000 becomes 60000, while a stored 90000
        // stays as it is.
        if (TIMEOUT_MS < 60000) {
            TIMEOUT_MS = 60000;
        }

        MAX_RETRY = SSBPUtility.storeInteger(context, SSBPCommon.RETRY_COUNT);
        // A negative stored count is treated as no retries.
        if (MAX_RETRY < 1) {
            MAX_RETRY = 0;
        }

        if (this.mRequestQueue == null) {
            // The queue is built from the application context, so the singleton never holds on
            // to an Activity.
            this.mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        // Built only once, on the first queue. After cancelRequest clears both fields, it is built
        // again on the new queue.
        if (this.mImageLoader == null) {
            this.mImageLoader = new ImageLoader(this.mRequestQueue, new ImageLruCache());
        }
    }

    /**
     * Percent-encodes the string byte by byte after encoding it with the given charset. Bytes that
     * are not escaped are copied as ASCII characters. An unsupported charset name makes the method
     * return null.
     */
    public static String stringByAddingPercentEscapesUsingEncoding(String input, String encode) {

        String output = null;
        try {
            byte[] bytes = input.getBytes(encode);
            StringBuilder sb = new StringBuilder(bytes.length);
            int c;
            for (int i = 0; i < bytes.length; i++) {
                // Java bytes are signed, so this maps them to 0 to 255. For example, byte -29
                // becomes 227 and is written as %E3.
                c = bytes[i] < 0 ? bytes[i] + 256 : (int) bytes[i];

                // escape control chars, space, non-ASCII bytes and ", %, <, >, [, \, ], ^, `, {, |, }
                if(c <= 32 || c >= 127 || c == 34 || c == 37 || c == 60 || c == 62 || c == 91 || c == 92 || c == 93 || c == 94 || c == 96 || c == 123 || c == 124 || c == 125){
                    sb.append(String.format("%%%02X", c));
                } else {
                    sb.append((char) c);
                }
            }
            output = sb.toString();

        } catch (UnsupportedEncodingException ex) {
        }

        return output;
    }
    /**
     * GETs the raw response body as bytes. No retry policy is set, so Volley's default timeout and
     * retry count apply here, not TIMEOUT_MS and MAX_RETRY.
     */
    public void getByte(final Context context, String url, final Response.Listener<byte[]> listener, final Response.ErrorListener errorListener) {

        // Without a Context the request is never queued. The error listener is called at once on
        // the caller's thread.
        if(context == null) {
            errorListener.onErrorResponse(new VolleyError("@NonNull Context"));
            return;
        }
        setInit(context);
        InputStreamRequest request = new InputStreamRequest(url, listener, errorListener) {
            @Override
            public void deliverError(VolleyError error) {
                try {
                    // If networkResponse is null, as with a timeout or no connection, this throws.
                    // The catch below absorbs it, and the error is then delivered as usual.
                    int statusCode = error.networkResponse.statusCode;
                    if(HttpURLConnection.HTTP_MOVED_PERM == statusCode
                            || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                            || statusCode == HttpURLConnection.HTTP_SEE_OTHER){

                        // The redirect becomes a new request, and the error listener does not hear
                        // about this error. Each further redirect starts another request in the
                        // same way.
                        String newUrl = error.networkResponse.headers.get("Location");
                        getByte(context, newUrl, listener, errorListener);
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                super.deliverError(error);
            }
        };

        mRequestQueue.add(request);
    }

    public void getImage(final Context context,
                         String url,
                         final Response.Listener<Bitmap> listener,
                         final Response.ErrorListener errorListener) {

        if(context == null) {
            errorListener.onErrorResponse(new VolleyError("@NonNull Context"));
            return;
        }

        setInit(context);
        // A max width and height of 0 decode the image at full size, with no scaling.
        ImageRequest request = new ImageRequest(url, listener, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, errorListener) {
            @Override
            public void deliverError(VolleyError error) {
                // A missing networkResponse maps to status 0, so errors with no HTTP response go
                // straight to the listener.
                int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                if(HttpURLConnection.HTTP_MOVED_PERM == statusCode
                        || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || statusCode == HttpURLConnection.HTTP_SEE_OTHER) {

                    String newUrl = error.networkResponse.headers.get("Location");
                    getImage(context, newUrl, listener, errorListener);
                } else {
                    super.deliverError(error);
                }
            }
        };
        // The backoff multiplier of 1 keeps the same timeout for each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRY,1));
        mRequestQueue.add(request);
    }

    /**
     * The loader shows imageIdDefault while loading and imageIdError if loading fails. It serves
     * bitmaps from ImageLruCache when it can. A null Context returns without any callback.
     */
    public void getImage(Context context, String url, ImageView imageView, int imageIdDefault, int imageIdError) {
        if (context == null) return;
        setInit(context);
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, imageIdDefault, imageIdError);
        mImageLoader.get(url, listener);
    }

    /**
     * Plain GET that returns the body as a string, with the same redirect handling and retry
     * policy as getImage.
     */
    public void getString(final Context context, String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {

        if(context == null) {
            errorListener.onErrorResponse(new VolleyError("@NonNull Context"));
            return;
        }

        setInit(context);
        StringRequest stringRequest = new StringRequest(url, listener, errorListener) {
            @Override
            public void deliverError(VolleyError error) {
                int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                if(HttpURLConnection.HTTP_MOVED_PERM == statusCode
                        || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || statusCode == HttpURLConnection.HTTP_SEE_OTHER){
                    String newUrl = error.networkResponse.headers.get("Location");
                    getString(context, newUrl, listener, errorListener);
                } else {
                    super.deliverError(error);
                }
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRY,1));
        mRequestQueue.add(stringRequest);
    }

    /**
     * POSTs params as a form body and returns the raw bytes. Like getByte, it keeps Volley's
     * default retry policy.
     */
    public void postByte(final Context context, final String url, final Map<String, String> params, final Response.Listener<byte[]> listener, final Response.ErrorListener errorListener) {

        if(context == null || params == null) {
            errorListener.onErrorResponse(new VolleyError("@NonNull context & params"));
            return;
        }

        setInit(context);
        InputStreamRequest request = new InputStreamRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public void deliverError(VolleyError error) {

                int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                if(HttpURLConnection.HTTP_MOVED_PERM == statusCode
                        || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || statusCode == HttpURLConnection.HTTP_SEE_OTHER) {

                    String newUrl = error.networkResponse.headers.get("Location");
                    postByte(context, newUrl, params, listener, errorListener);
                } else {
                    super.deliverError(error);
                }
            }
        };

        mRequestQueue.add(request);
    }

    /**
     * POSTs params as a JSON body and parses the reply as a JSONObject. Unlike the other methods,
     * it accepts a null params object.
     */
    public void postJson(final Context context, final String url, final JSONObject params, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {

        if(context == null) {
            errorListener.onErrorResponse(new VolleyError("@NonNull Context"));
            return;
        }

        setInit(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, listener, errorListener) {
            @Override
            public void deliverError(VolleyError error) {
                try {
                    // Null checks here mean that errors with no HTTP response fall through to
                    // normal delivery.
                    if(error != null && error.networkResponse != null) {
                        int statusCode = error.networkResponse.statusCode;
                        if(HttpURLConnection.HTTP_MOVED_PERM == statusCode
                                || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                                || statusCode == HttpURLConnection.HTTP_SEE_OTHER){

                            String newUrl = error.networkResponse.headers.get("Location");
                            postJson(context, newUrl, params, listener, errorListener);
                            return;
                        }
                    }
                } catch (Exception ex) {
                    // If reading the redirect throws, the same URL is posted again. The error is
                    // still delivered by the line below as well.
                    ex.printStackTrace();
                    postJson(context, url, params, listener, errorListener);
                }

                super.deliverError(error);
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRY,1));
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Form POST that returns a string. Params follow the same rules as postByte, and the retry
     * policy matches getString.
     */
    public void postString(final Context context, final String url, final Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {

        if(context == null || params == null) {
            errorListener.onErrorResponse(new VolleyError("@NonNull context & params"));
            return;
        }

        setInit(context);
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public void deliverError(VolleyError error) {
                int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                if(HttpURLConnection.HTTP_MOVED_PERM == statusCode
                        || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || statusCode == HttpURLConnection.HTTP_SEE_OTHER){
                    String newUrl = error.networkResponse.headers.get("Location");
                    postString(context, newUrl, params, listener, errorListener);
                } else {
                    super.deliverError(error);
                }
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRY,1));
        mRequestQueue.add(request);
    }
    /**
     * Returns true when a network is connected or connecting, and false on any exception,
     * including a null context. When onlyWifi is true, only TYPE_WIFI networks count.
     */
    public boolean checkConnected(Context context, boolean onlyWifi) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager == null) {
                throw new NullPointerException("ConnectivityManager is null");
            }

            // Uses getAllNetworks on API 21 and above, and getAllNetworkInfo on older versions.
            // Both branches apply the same rules.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] allNetworks = connectivityManager.getAllNetworks();
                for (Network network : allNetworks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo != null) {
                        if (onlyWifi) {
                            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                result = networkInfo.isConnectedOrConnecting();
                            }
                        } else {
                            result = networkInfo.isConnectedOrConnecting();
                        }
                        // When onlyWifi is false, the first non-null NetworkInfo decides the
                        // result. With a disconnected mobile network listed before a connected
                        // Wi-Fi network, the result is false. When onlyWifi is true, the loop
                        // keeps scanning until a connected Wi-Fi network is found.
                        if (result || !onlyWifi) break;
                    }
                }
            } else {
                NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                for (NetworkInfo networkInfo : allNetworkInfo) {
                    if (networkInfo != null) {
                        if (onlyWifi) {
                            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                result = networkInfo.isConnectedOrConnecting();
                            }
                        } else {
                            result = networkInfo.isConnectedOrConnecting();
                        }
                        if (result || !onlyWifi) break;
                    }
                }
            }


        } catch (Exception ex) {
            // Failures end up only in this log line. The caller just sees false.
            LogUtil.e(TAG, ex.getMessage());
        }

        return result;
    }

    /**
     * Blocking TCP connect with a 2 s timeout. Any failure returns false, including an
     * unresolvable host, a refused connection or a null port. The socket is always closed.
     */
    public boolean checkHost(String host, Integer port) {
        final Socket s = new Socket();
        boolean isExist = false;
        try {
            final SocketAddress sockaddr = new InetSocketAddress(host, port);
            s.setSoTimeout(2000);
            s.connect(sockaddr, 2000);
            isExist = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isExist;
    }

    /**
     * Non-static inner class, so each request holds a reference to the singleton. It delivers the
     * response body exactly as received.
     */
    public class InputStreamRequest extends Request<byte[]> {
        /**
         * Guards mListener, because cancel can run on a different thread from deliverResponse.
         */
        public final Object mLock = new Object();

        public Response.Listener<byte[]> mListener;

        public InputStreamRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
            this(Request.Method.GET, url, listener, errorListener);
        }

        public InputStreamRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Response caching is off for byte requests, even though parseNetworkResponse still
            // passes on the cache headers.
            setShouldCache(false);
            mListener = listener;
        }

        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        public void deliverResponse(byte[] response) {
            Response.Listener<byte[]> listener;
            // The listener is copied under the lock and called outside it. A cancel that runs
            // first clears the listener, so nothing is delivered.
            synchronized (mLock) {
                listener = mListener;
            }
            if (listener != null) {
                listener.onResponse(response);
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            synchronized (mLock) {
                mListener = null;
            }
        }
    }

    /**
     * Holds decoded bitmaps in memory, keyed by the URL key that ImageLoader passes in.
     */
    public class ImageLruCache implements ImageLoader.ImageCache {
        public LruCache<String, Bitmap> mMemoryCache;

        public ImageLruCache() {
            // The cache gets one eighth of the maximum heap, counted in KB. A 256 MB heap gives
            // 262144 KB, so the cache holds 32768 KB.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;
            mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                public int sizeOf(String key, Bitmap bitmap) {
                    // Entries are measured in KB to match the unit used for the cache size. A
                    // 100x100 ARGB_8888 bitmap is 40000 bytes, which counts as 39.
                    return bitmap.getByteCount() / 1024;
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            return mMemoryCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mMemoryCache.put(url, bitmap);
        }

    }
    /**
     * Cancels every pending request and stops the queue. The queue and image loader are then
     * cleared, so the next setInit creates them again.
     */
    public void cancelRequest() {
        // A null queue means nothing has run since the last cancel, or ever, so there is nothing
        // to do.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {

                @Override
                public boolean apply(Request<?> request) {
                    // Matches every request, so all queued and in-flight requests are cancelled.
                    return true;
                }
            });
            mRequestQueue.stop();
            mRequestQueue = null;
            mImageLoader = null;
        }
    }
    /**
     * Path から File Name を取得
     *
     * @param path String
     * @return String
     */
    public String getFileName(String path) {
        // A null or empty path, or a path that cannot be parsed as a URL, gives an empty string.
        if(TextUtils.isEmpty(path)) return "";

        try {
            return this.getFileName(new URL(path));
        } catch (MalformedURLException e) { }
        return "";
    }

    /**
     * URL から File Name を取得
     *
     * @param url URL
     * @return String
     */
    public String getFileName(URL url) {
        String fileName = "";
        // getPath leaves out the query, so the name comes only from the path part of the URL.
        String file = url.getPath();
        String[] afile = file.split("/");

        if(afile.length > 0) {
            fileName = afile[afile.length - 1];
            int index=fileName.indexOf("?");
            if (index>1){
                fileName=fileName.substring(0,index-1);
            }
        }

        return fileName;
    }

    /**
     * This value lasts only until the next request, because setInit replaces it with the stored
     * RETRY_COUNT.
     */
    public void setRetryCount(Integer retryCount) {
        MAX_RETRY = retryCount;
    }

    /**
     * This value lasts only until the next request. setInit then replaces it with the stored
     * TIMEOUT_INTERVAL and raises it to at least 60000.
     */
    public void setTimeoutInterval(Integer timeoutInterval) {
        TIMEOUT_MS = timeoutInterval;
    }
}
