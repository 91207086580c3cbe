/*
 * Fetches a proxy token by POSTing the user's username and password as JSON to Config.tokenURL and
 * passes the outcome to the OnFinished callback as a Result. run is synchronous: it blocks on the
 * network call and invokes the callback on the same thread, so it is meant to run on a worker
 * thread. On success the token is written to the shared Config.proxyToken; an over-cap reply
 * stores nothing. Failures are split into missing user, non-2xx status (with its code kept) and
 * any thrown exception.
 */
package jp.lorvizo.chocobo.tunnel.socks;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;

import jp.lorvizo.chocobo.ChocoboUser;
import jp.lorvizo.chocobo.Config;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

public final class ProxyApi implements Runnable {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Failure kinds; a successful Result carries a null reason.
     */
    public enum Reason {
        MISSING_USER,
        OUT_OF_BANDWIDTH,
        ERROR_RESPONSE,
        CATCH_ERROR
    }

    /**
     * Outcome record: responseCode holds the HTTP status only for ERROR_RESPONSE and is -1
     * otherwise, and throwable is set only for CATCH_ERROR.
     */
    public static class Result {
        public final boolean success;
        public final Reason reason;
        public final Throwable throwable;
        public final int responseCode;

        public Result(boolean success, Reason reason, Throwable throwable, int responseCode) {
            this.success = success;
            this.reason = reason;
            this.throwable = throwable;
            this.responseCode = responseCode;
        }

        public static Result success() {
            return new Result(true, null, null, -1);
        }

        public static Result failureMissingUser() {
            return new Result(false, Reason.MISSING_USER, null, -1);
        }

        public static Result failureOutOfBandwidth() {
            return new Result(false, Reason.OUT_OF_BANDWIDTH, null, -1);
        }

        public static Result failureErrorResponse(int code) {
            return new Result(false, Reason.ERROR_RESPONSE, null, code);
        }

        public static Result failureCatchError(Throwable throwable) {
            return new Result(false, Reason.CATCH_ERROR, throwable, -1);
        }
    }

    public interface OnFinished {
        void gotResult(final Result result);
    }

    /**
     * Shape of the JSON reply read by Gson; the field names must match the JSON keys, such as
     * over_cap.
     */
    private static class ProxyTokenResponse {
        String token;
        boolean over_cap;
    }

    /**
     * Gson serializes this as an object with username and password keys, both copied from the user
     * at construction.
     */
    private static class ProxyTokenRequest {
        String username;
        String password;

        ProxyTokenRequest(final ChocoboUser user) {
            this.username = user.getUsername();
            this.password = user.getPassword();
        }
    }

    private OkHttpClient client;
    private int attempts = 0;
    private int maxAttempts = 2;
    private ChocoboUser user;
    private OnFinished onFinished;

    public ProxyApi(final ChocoboUser user, final OnFinished onFinished, int maxAttempts) {
        this.maxAttempts = maxAttempts;
        this.user = user;
        this.onFinished = onFinished;

        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_0, TlsVersion.TLS_1_1, TlsVersion.TLS_1_2)
                .build();

        // Uses the same TLS 1.0 to 1.2 restriction as Client, but builds a separate client with no
        // socket protection and no mock DNS.
        this.client = new OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(spec))
                .build();
    }

    public ProxyApi(final ChocoboUser user, final OnFinished onFinished) {
        this(user, onFinished, 2);
    }

    /**
     * Blocks the calling thread for the whole request and then hands the result to onFinished,
     * which must be non-null.
     */
    @Override public void run() {
        Result result = getTokenAndCheckBandwidth();
        onFinished.gotResult(result);
    }

    private Result getTokenAndCheckBandwidth() {
        // Checked before any request is built, so no network work happens without a user.
        if (this.user == null) {
            return Result.failureMissingUser();
        }

        // retrieve new token using username and password
        Gson gson = new GsonBuilder().create();
        String postData = gson.toJson(new ProxyTokenRequest(this.user));

        RequestBody body = RequestBody.create(JSON, postData);
        Request request = new Request.Builder()
                .url(Config.tokenURL)
                .method("POST", body)
                .build();

        try {
            Log.d("proxy", "sending token request");
            // execute is synchronous; any exception here or in the JSON parsing below ends up in
            // the catch as CATCH_ERROR.
            Response response = client.newCall(request).execute();
            Log.d("proxy", "got token response status=" + response.code());

            if (response.isSuccessful()) {
                // string() reads the whole body and closes it, which is why only the failure path
                // closes the body explicitly.
                ProxyTokenResponse tokenResponse = gson.fromJson(response.body().string(), ProxyTokenResponse.class);

                // Checked before the token is stored, so an over-cap reply leaves the previous
                // Config.proxyToken untouched.
                if (tokenResponse.over_cap) {
                    return Result.failureOutOfBandwidth();
                }

                // write token to global scope
                Config.proxyToken = tokenResponse.token;

                return Result.success();
            }

            // Closes the unread body to release the connection; for example, a 401 reply becomes
            // ERROR_RESPONSE with responseCode 401.
            response.body().close();
            return Result.failureErrorResponse(response.code());
        } catch (Exception e) {
            Log.d("proxy", "err", e);
            return Result.failureCatchError(e);
        }
    }
}
