/*
 * Reads a comma-separated app configuration file from the app's assets and copies the first data
 * row into SSBPCache under csv_config keys. init() opens the asset, loadAppInfo turns each row
 * after the header into a TSsbpApp, and getHost adds a scheme to the host before it is stored. The
 * secret key goes through storeEncrypt while the other values use store, and init also writes
 * fixed values for the locale, timeout and retry keys. Without a cache, or when the file yields no
 * row, nothing is stored.
 */
package jp.dormelix.ssbp.lite;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.cache.SSBPCache;
import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.model.TSsbpApp;

/**
 * Rule initializer load file
 * from your assets folder, value
 * config with your host, app key
 * and secret key.
 */
public final class SSBPAssetRulesInitializer extends SSBPRulesInitializer {

    public final static String TAG = "SSBPAssetRulesInitializer";

    public final Context context;
    public final String appInfoPath;
    /**
     * May be null; init() then logs and returns before the asset is opened.
     */
    public SSBPCache ssbpCache;

    /**
     * Create rule initializer
     *
     * @param context      current context
     * @param appInfoPath load file
     * @param cache      SSBP Cache
     */
    public SSBPAssetRulesInitializer(
            @NonNull final Context context,
            @NonNull final String appInfoPath,
            @Nullable final SSBPCache cache) {
        this.context = context;
        this.appInfoPath = appInfoPath;
        this.ssbpCache = cache;
    }

    /**
     * Append protocol for host
     *
     * @param host host
     * @return url with protocol
     */
    private String getHost(@NonNull String host) {

        // A host that already begins with http in any letter case is returned as is; for example,
        // a value starting with "Https" stays unchanged.
        if (host.trim().length() > 4 && host.contains("http") && host.substring(0, 4).equalsIgnoreCase("http"))
            return host;

        // Only the first dot-separated label decides the scheme: when SSBPUtility.isCreatable
        // accepts it, or the host is only dots and splits to an empty array, http is used; any
        // other host gets https.
        String[] domainComponent = host.split("\\.");
        boolean isCreatable = domainComponent.length == 0 || SSBPUtility.isCreatable(domainComponent[0]);
        // If app use ip instead of domain, or with initial char is number
        if (isCreatable) {
            return String.format(Locale.getDefault(),
                    "http://%s", host);
        } else {
            return String.format(Locale.getDefault(),
                    "https://%s", host);
        }
    }

    /**
     * Load App info with file stream
     *
     * @param fileStream load file stream
     * @return list app model
     */
    private List<TSsbpApp> loadAppInfo(@NonNull final InputStream fileStream) {
        // Parsing is a plain split on commas, so a quoted value that contains a comma is cut into
        // two columns and shifts every later column.
        InputStreamReader isr = new InputStreamReader(fileStream);
        BufferedReader bufferedReader = new BufferedReader(isr);
        List<TSsbpApp> apps = new ArrayList<>();
        String line;
        boolean isSkip = true;
        try {
            while ((line = bufferedReader.readLine()) != null) {

                String[] tokens = line.split(",");

                // split drops trailing empty strings, so only a line of commas alone gives zero
                // tokens; an empty line gives one empty token and is dropped later by the empty
                // appId check, though an empty first line is taken as the header.
                if (tokens.length == 0)
                    continue;

                // The first line with any tokens counts as the header, whatever it contains.
                if (isSkip) {
                    //Skip header
                    isSkip = false;
                    continue;
                }

                int index = 0;
                TSsbpApp app = new TSsbpApp();

                for (String token : tokens) {

                    //Remove start and end quotes
                    String value = removeStartAndEndQuotes(token);

                    // A row whose first column is empty is discarded: app becomes null and the
                    // loop stops before any other column is read.
                    if (index == 0) {
                        app.appId = value;
                        if (TextUtils.isEmpty(value)) {
                            app = null;
                            break;
                        }
                    }

                    // Columns map by position: 1 name, 2 app key, 3 secret, 4 host, 5 to 9 log and
                    // notification flags, 10 device ID, 11 beacon file name. Columns past 11 are
                    // ignored, and fields for missing columns are never assigned.
                    switch (index) {
                        case 1:
                            app.appName = value;
                            break;
                        case 2:
                            app.appKey = value;
                            break;
                        case 3:
                            app.secretKey = value;
                            break;
                        case 4:
                            app.host = value;
                            break;
                        case 5:
                            // parseBoolean is true only for "true" in any letter case; "1", "yes"
                            // or an empty value all give false.
                            app.useBeaconLog = Boolean.parseBoolean(value);
                            break;
                        case 6:
                            app.useOfferLog = Boolean.parseBoolean(value);
                            break;
                        case 7:
                            app.useNotification = Boolean.parseBoolean(value);
                            break;
                        case 8:
                            app.useAdsLog = Boolean.parseBoolean(value);
                            break;
                        case 9:
                            app.useLaunchLog = Boolean.parseBoolean(value);
                            break;
                        case 10:
                            app.deviceId = value;
                            break;
                        case 11:
                            // The .csv suffix is added only to a non-empty value, so a blank
                            // column leaves csvBeacons unassigned.
                            if (!TextUtils.isEmpty(value))
                                app.csvBeacons = value + ".csv";
                            break;
                    }

                    index++;
                }

                if (app != null)
                    apps.add(app);

            }
        } catch (IOException error) {
            LogUtil.e("Load data app info csv error %s", error.getMessage());
        } finally {
            // Each reader is closed in its own try block, so a failure closing one does not skip
            // the other; init's try-with-resources also closes the underlying stream.
            try {
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return apps;
    }


    /**
     * Strips one quote from each end only when the value both starts and ends with a quote: "abc"
     * with its quotes becomes abc, while a value with only a leading quote is returned unchanged.
     */
    private String removeStartAndEndQuotes(String value) {
        int startQuotesIndex = value.indexOf("\"");
        int endQuotesIndex = value.lastIndexOf("\"");
        return startQuotesIndex == 0 && endQuotesIndex == value.length() - 1 ?
                value.substring(1, value.length() - 1) : value;
    }


    /**
     * Init SSBP application with rules
     * from load file
     */
    @Override
    public void init() {
        if (this.ssbpCache == null) {
            LogUtil.w(TAG, "Initializer skipped because cache is null", null);
            return;
        }
        try (InputStream fileStream = this.context.getAssets().open(appInfoPath)) {

            List<TSsbpApp> apps = loadAppInfo(fileStream);
            if (!apps.isEmpty()) {
                // Only the first parsed row is used and later rows are dropped; its appId,
                // deviceId and csvBeacons are not stored here.
                TSsbpApp app = apps.get(0);
                this.ssbpCache.store("csv_config:app_name", app.appName);
                this.ssbpCache.store("csv_config:app_key", app.appKey);
                this.ssbpCache.storeEncrypt("csv_config:secret_key", app.secretKey);
                // getHost calls trim on the host, so this step requires the row to reach the host
                // column.
                this.ssbpCache.store("csv_config:host", getHost(app.host));

                this.ssbpCache.store("csv_config:use_beacon_log", app.useBeaconLog);
                this.ssbpCache.store("csv_config:use_offer_log", app.useOfferLog);
                this.ssbpCache.store("csv_config:use_notify_log", app.useNotification);
                this.ssbpCache.store("csv_config:use_ad_log", app.useAdsLog);
                this.ssbpCache.store("csv_config:use_launch_log", app.useLaunchLog);

                // Fixed values written on each successful init, independent of the file's
                // contents.
                this.ssbpCache.store("ssbp:locale_id", "");
                this.ssbpCache.store("ssbp:locale_default", "");

                this.ssbpCache.store("_config:timeout_interval", 60000);
                this.ssbpCache.store("_config:retry_count", 0);

            } else {
                LogUtil.w(TAG, "Initializer failed because empty app info", null);
            }


        } catch (IOException error) {
            LogUtil.e(TAG, "App info assets initializer error ::: " + error.getMessage(), error);
        }
    }
}
