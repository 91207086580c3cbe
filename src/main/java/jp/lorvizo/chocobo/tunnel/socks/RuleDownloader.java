/*
 * Fetches the rule file from Config.ruleURL in the background and installs it as rules.db.
 * download() sends the time of the last successful install, read from shared preferences, as a GMT
 * date header, then returns. The OkHttp callback writes a 200–203 response body to rules.tmp and
 * renames it over rules.db. It then swaps the RuleDatabase and stores the new download time for
 * the next request. The one SimpleDateFormat is shared by download() and the callback, so each use
 * holds this object's lock.
 */
package jp.lorvizo.chocobo.tunnel.socks;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.lorvizo.chocobo.ChocoboVpnService;
import jp.lorvizo.chocobo.Config;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RuleDownloader {
    private static String TAG = "RuleDownloader";
    /**
     * Supplies the HTTP client, the application context for file paths and the shared preferences.
     */
    private ChocoboVpnService vpnService;

    /**
     * RFC 1123-style pattern in English; the constructor fixes it to GMT so formatted and parsed
     * dates match HTTP Date headers.
     */
    private DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

    public RuleDownloader(ChocoboVpnService vpnService) {
        this.vpnService = vpnService;
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public synchronized void download() {
        // With nothing stored this is epoch 0, so the header reads "Thu, 01 Jan 1970 00:00:00
        // GMT".
        Date lastDownloadedDate = new Date(lastDownloadedAt());
        String header = df.format(lastDownloadedDate);

        Request request = new Request.Builder()
                .url(Config.ruleURL)
                .addHeader("X-If-Modified-Since", header)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        // The call is queued and this method returns at once; the lock covers building and
        // queuing, and the callback takes it only to parse the Date header.
        Client.getClient(vpnService).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "failed to download: " + e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, "downloaded. status=" + response.code());

                // isSuccessful() admits 200–299, and the next check drops 204 and up, so only
                // 200–203 reach the file write.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                // 204 and above carry no new rules
                if (response.code() >= 204) {
                    response.close();
                    return;
                }

                try {
                    Context context = vpnService.getApplicationContext();
                    // The body goes to a temporary file first so rules.db is replaced only after
                    // the whole body is on disk.
                    OutputStream output = context.openFileOutput("rules.tmp", Context.MODE_PRIVATE);
                    try {
                        output.write(response.body().bytes());
                    } finally {
                        output.close();
                    }

                    File tmpFile = new File(context.getFilesDir(), "rules.tmp");
                    File newFile = new File(context.getFilesDir(), "rules.db");
                    // If the rename fails, the database is not swapped and the stored time stays
                    // unchanged, so the next download sends the old date again.
                    boolean result = tmpFile.renameTo(newFile);
                    if (result) {
                        // Falls back to the local send time; a parseable Date header replaces it
                        // so the stored time follows the server's clock.
                        long downloadTime = response.sentRequestAtMillis();
                        String dateHeader = response.header("Date");
                        if (dateHeader != null) {
                            try {
                                synchronized (RuleDownloader.this) {
                                    downloadTime = df.parse(dateHeader).getTime();
                                }
                            } catch (ParseException e) {
                                Log.d(TAG, "unable to parse date" + dateHeader, e);
                            }
                        }

                        RuleDatabase.get(vpnService).swap(vpnService);
                        // Stored only after the swap succeeds; any exception above skips it and
                        // lands in the catch below.
                        setLastDownloadedAt(downloadTime);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "failed to write new file", e);
                }
            }
        });
    }

    private long lastDownloadedAt() {
        SharedPreferences prefs = vpnService.getSharedPreferences("chocobo.preferences", Context.MODE_PRIVATE);
        // Returns 0 when no download has been recorded.
        return prefs.getLong("chocobo.rules.downloaded", 0);
    }

    private void setLastDownloadedAt(long time) {
        SharedPreferences prefs = vpnService.getSharedPreferences("chocobo.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("chocobo.rules.downloaded", time);
        // apply() commits to memory at once and writes to disk asynchronously.
        editor.apply();
    }
}
