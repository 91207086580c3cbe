/*
 * Sends SSBP requests through a lazily created Volley queue held by a process-wide singleton. Each
 * call reads the host, app key and decrypted secret key from the shared-preference cache, and
 * refuses to send when either key is empty. It then turns the request into a GsonRequest through
 * the factory and queues it with the timeout and retry count held in mutable fields. A second call
 * overload takes the keys directly and builds a queue around a supplied cache.
 */
package jp.dormelix.ssbp.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.concurrent.Executors;

import jp.dormelix.ssbp.core.cache.SSBPCache;
import jp.dormelix.ssbp.core.cache.SharePrefCache;
import jp.dormelix.ssbp.core.logger.LogUtil;

public class SSBPHttpManager {
  public WeakReference<Context> mWeakContext;
  public SSBPRequestFactory mRequestFactory = new SSBPRequestFactory();
  public RequestQueue mRequestQueue;
  public SharePrefCache mSSBPCache;
  /**
   * Volatile so that the double-checked locking in getInstance sees a fully built instance.
   */
  public static volatile SSBPHttpManager instance = null;

  public Integer TIMEOUT_MS = 60000;

  /**
   * Zero retries means each request is tried once, waiting up to TIMEOUT_MS milliseconds.
   */
  public Integer MAX_RETRY = 0;

  public static SSBPHttpManager getInstance(Context context) {
    if (instance == null) {
      synchronized (SSBPHttpManager.class) {
        if (instance == null) {
          // Only the first caller's context is used, and later context arguments are ignored.
          SharePrefCache prefCache = SSBPCache.getInstance(context);
          instance = new SSBPHttpManager(context, prefCache);
        }
      }
    }
    // Set global policy
    // enable HTTP redirects
    HttpURLConnection.setFollowRedirects(true);
    return instance;
  }

  public SSBPHttpManager(Context context, String baseUrl) {
    mWeakContext = new WeakReference<>(context);
    mRequestFactory.setBaseUrl(baseUrl);
  }

  public SSBPHttpManager(Context context, SharePrefCache cache) {
    // The application context is stored rather than the given one, so the singleton does not hold
    // on to an Activity.
    mWeakContext = new WeakReference<>(context.getApplicationContext());
    mSSBPCache = cache;
  }

  public <T> void call(SSBPRequest<T> request, Call<T> call) {
    // The host is read again on every call, so a changed stored host applies from the next
    // request.
    mRequestFactory.setBaseUrl(mSSBPCache.getString("csv_config:host", ""));
    String appKey = mSSBPCache.getString("csv_config:app_key", "");
    String secretKey = mSSBPCache.getDecrypt("csv_config:secret_key");

    // When a key is missing, the request is dropped after logging, and neither callback of the
    // Call is invoked.
    if (TextUtils.isEmpty(appKey)) {
      LogUtil.e("AppKey must be not null");
      return;
    }

    if (TextUtils.isEmpty(secretKey)) {
      LogUtil.e("SecretKey must be not null");
      return;
    }

    // The queue is created once and then reused; whichever call overload creates it first decides
    // which queue both overloads use.
    if (mRequestQueue == null)
      mRequestQueue = Volley.newRequestQueue(mWeakContext.get());

    mRequestQueue.add(
            mRequestFactory.create(request, appKey, secretKey, call)
            .setRetryPolicy(new DefaultRetryPolicy(
                    TIMEOUT_MS,
                    MAX_RETRY,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
    );
  }

  public RequestQueue newVolleyRequestQueueForTest(Cache cache) {
    final BasicNetwork network = new BasicNetwork(new HurlStack());
    // Responses are delivered on one background thread rather than the main thread, and the queue
    // runs four network threads.
    final ExecutorDelivery executorDelivery =
            new ExecutorDelivery(Executors.newSingleThreadExecutor());
    final RequestQueue queue =
            new RequestQueue(cache, network, 4, executorDelivery);
    queue.start();
    return queue;
  }

  public void setMAX_RETRY(Integer MAX_RETRY) {
    this.MAX_RETRY = MAX_RETRY;
  }

  public void setTIMEOUT_MS(Integer TIMEOUT_MS) {
    this.TIMEOUT_MS = TIMEOUT_MS;
  }

  public <T> void call(SSBPRequest<T> request, Cache cache, Call<T> call, String appKey, String secretKey) {
    if (TextUtils.isEmpty(appKey)) {
      LogUtil.e("AppKey must be not null");
      return;
    }

    if (TextUtils.isEmpty(secretKey)) {
      LogUtil.e("SecretKey must be not null");
      return;
    }

    // The base URL is not refreshed here, so the factory's earlier value is used.
    if (mRequestQueue == null)
      mRequestQueue = newVolleyRequestQueueForTest(cache);

    mRequestQueue.add(
            mRequestFactory.create(request, appKey, secretKey, call)
                    .setRetryPolicy(new DefaultRetryPolicy(
                            TIMEOUT_MS,
                            MAX_RETRY,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
    );
  }
}
