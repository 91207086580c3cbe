package jp.lorvizo.captive;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import java.util.Collection;
import java.util.LinkedList;

import jp.lorvizo.captive.util.WifiUtil;
import jp.lorvizo.moogle.models.AccessPointRef;

/**
 * This class is a service that drives captive authentication asynchronously.
 *
 * <h1>How to Use</h1>
 *
 * On application initialize, bind this service and invoke
 * {@link #getCaptiveManager()} to check whether captive authentication is required
 * or not. Then startService using {@link #ACTION_AUTHENTICATION_REQUESTED}.
 *
 * <pre>
 * ...
 * private AuthService service;
 * private ServiceConnection connection = new Connection() {
 *   public void onServiceConnected(ComponentName name, AuthService service) {
 *     AuthService.this.service = service;
 *
 *     IntentFilter filter = new IntentFilter();
 *     filter.addAction(AuthService.ACTION_AUTHENTICATING);
 *     filter.addAction(AuthService.ACTION_AUTHENTICATED);
 *     registerReceiver(receiver, filter);
 *
 *     // check captive state of wifi network
 *     CaptiveManager manager = service.getCaptiveManager();
 *
 *     Intent intent = new Intent(AuthService.ACTION_AUTHENTICATION_REQUESTED);
 *
 *     intent.putExtra(AuthService.EXTRA_CONTEXT, manager.getCaptiveContext());
 *
 *     startService(intent);
 *   }
 * };
 *
 * private BroadcastReceiver receiver = new BroadcastReceiver() {
 *   public void onReceive(Context context, Intent intent) {
 *     String action = intent.getAction();
 *
 *     if (AuthService.ACTION_AUTHENTICATING.equals(action)) {
 *       // authentication has started
 *       // ...
 *     } else if (AuthService.ACTION_AUTHENTICATED.equals(action)) {
 *       // authentication finished with result intent
 *       AuthenticationResult result =
 *         intent.getParcelableExtra(AuthService.EXTRA_AUTHENTICATION_RESULT);
 *       // ...
 *     }
 *   }
 * };
 *
 * public void onCreate() {
 *   ...
 *
 *   Intent intent = new Intent(this, AuthService.class);
 *
 *   startService(intent);
 *   bindService(intent, connection, 0);
 * }
 * </pre>
 *
 * You can get the result of authentication by broadcast receiver with filter for
 * {@link #ACTION_AUTHENTICATING} or {@link #ACTION_AUTHENTICATED}. Extract {@link AuthenticationResult} from the
 * intent with the {@link #EXTRA_AUTHENTICATION_RESULT}.
 *
 * When {@link android.net.ConnectivityManager#CONNECTIVITY_ACTION} is broadcasted and
 * captive authentication is required, startService using {@link #ACTION_AUTHENTICATION_REQUESTED}.
 *
 * <h1>Extras of Intent</h1>
 *
 * <dl>
 *
 * <dt>{@link #EXTRA_AUTHENTICATION_RESULT}</dt>
 * <dd><code>{@link AuthenticationResult}</code> is retrieved from the intent with result. This is
 * valid only when the intent action is
 * {@link #ACTION_AUTHENTICATED}.</dd>
 *
 * <dt>{@link #EXTRA_CONTEXT}</dt>
 * <dd><code>{@link CaptiveContext}</code> may be set to the intent with
 * {@link #ACTION_AUTHENTICATION_REQUESTED}. Without it, the previous context is used.</dd>
 *
 * </dl>
 */
@SuppressWarnings("WeakerAccess")
public class AuthService extends IntentService {
    /**
     * Action names carry the package name as a prefix, so they cannot clash with actions from
     * other packages.
     */
    private static final String NAME_PREFIX = AuthService.class.getPackage().getName();
    public static final String ACTION_AUTHENTICATION_REQUESTED = NAME_PREFIX + ".AUTHENTICATION_REQUESTED";
    public static final String ACTION_MAINTENANCE_REQUESTED = NAME_PREFIX + ".MAINTENANCE_REQUESTED";
    public static final String ACTION_AUTHENTICATING = NAME_PREFIX + ".AUTHENTICATING";
    public static final String ACTION_AUTHENTICATED = NAME_PREFIX + ".AUTHENTICATED";
    public static final String ACTION_MAINTAINED = NAME_PREFIX + ".MAINTAINED";

    public static final String EXTRA_CONTEXT = "context";
    public static final String EXTRA_AUTHENTICATION_RESULT = "authenticationResult";
    public static final String EXTRA_MAINTENANCE_SUCCESS = "maintenanceSuccess";
    public static final String EXTRA_WIFI_INFO = "wifiInfo";

    private CaptiveManager captiveManager;
    private final IBinder binder = new Binder();
    /**
     * Guarded by its own monitor. cancel() is public and may run on a client's thread while
     * onHandleIntent() is blocked in a task on the worker thread.
     */
    private final Collection<Cancellable> cancellables = new LinkedList<Cancellable>();

    private IntentSender sender;

    public AuthService() {
        super("AuthService");
    }

    public CaptiveManager getCaptiveManager() {
        return captiveManager;
    }

    @Override public void onCreate() {
        super.onCreate();

        Log.d("CaptiveMoogle", "captive service has been created");

        this.sender = new IntentSender(getApplicationContext());
    }

    @Override public IBinder onBind(Intent intent) {
        return binder;
    }

    public IntentSender getSender() {
        return sender;
    }

    /**
     * Cancels every task registered so far and forgets them. A task registered after this call is
     * not affected.
     */
    public void cancel() {
        synchronized (cancellables) {
            for (Cancellable cancellable : cancellables)
                cancellable.cancel();

            cancellables.clear();
        }
    }

    /**
     * IntentService handles one intent at a time on a single worker thread. A null intent is
     * ignored, and so is any unknown action.
     */
    @Override protected void onHandleIntent(Intent intent) {
        if (intent == null) return;

        String action = intent.getAction();

        if (ACTION_AUTHENTICATION_REQUESTED.equals(action)) {
            CaptiveContext context = intent.getParcelableExtra(EXTRA_CONTEXT);

            authenticate(intent, context);
        } else if (ACTION_MAINTENANCE_REQUESTED.equals(action)) {
            maintain(intent);
        }
    }

    private void authenticate(Intent intent, CaptiveContext context) {
        WifiInfo wifiInfo = getWifiInfo();

        if ((wifiInfo == null) || (wifiInfo.getIpAddress() == 0)) {
            Log.w("CaptiveMoogle", "authentication requested but the wifi is not available");
            return;
        }

        CaptiveManager manager;

        // A new context cancels whatever is still running before the manager is replaced. Without
        // a context, the manager from an earlier request is reused.
        if (context != null) {
            cancel();

            Log.i("CaptiveMoogle", "authentication requested with new context");

            manager = new CaptiveManager(context);
        } else {
            Log.i("CaptiveMoogle", "authentication requested with previous context");

            manager = this.captiveManager;
        }

        // Reached when no context was given and no earlier manager is kept. The manager is cleared
        // after a success or a cancellation.
        if (manager == null) {
            Log.e("CaptiveMoogle", "authentication failed because previous context is missing");
            return;
        }

        this.captiveManager = manager;

        // Only logged. The task runs and a result is broadcast whether or not the network is
        // captive.
        if (!manager.getCaptiveContext().isCaptive()) {
            Log.d("CaptiveMoogle", "authentication is not required");
        } else {
            Log.d("CaptiveMoogle", "authentication is required");
        }

        {
            // Sent before the task starts, so receivers learn about the attempt before any result.
            Intent authenticatingIntent = new Intent(ACTION_AUTHENTICATING);

            authenticatingIntent.putExtra(EXTRA_WIFI_INFO, wifiInfo);
            sender.send(authenticatingIntent);
        }

        Task<AuthenticationResult> task = manager.authenticate();

        synchronized (cancellables) {
            // Registered before consume() so that cancel() can reach the task while it runs.
            cancellables.add(task);
        }

        AuthenticationResult result = task.consume();

        synchronized (cancellables) {
            cancellables.remove(task);
        }

        // Cancellation, or a Wi-Fi connection that differs from the one captured at the start,
        // drops the result. No broadcast is sent, and the next request must supply a new context.
        if (task.isCancelled() || result.isCancelled() || !WifiUtil.equals(wifiInfo, getWifiInfo())) {
            Log.w("CaptiveMoogle", "authentication cancelled");

            this.captiveManager = null;
            return;
        }

        // Success clears the manager. A failure keeps it, so a retry without EXTRA_CONTEXT reuses
        // it. Both outcomes broadcast the same action.
        if (result.isSuccess()) {
            this.captiveManager = null;

            Log.i("CaptiveMoogle", "authentication succeeded: verified = " + result.isVerified());

            {
                Intent resultIntent = new Intent(ACTION_AUTHENTICATED);

                resultIntent.putExtra(EXTRA_AUTHENTICATION_RESULT, result);
                resultIntent.putExtra(EXTRA_WIFI_INFO, wifiInfo);

                sender.send(resultIntent);
            }
        } else {
            Log.i("CaptiveMoogle", "authentication failed: category = " + result.getCategory());

            {
                Intent resultIntent = new Intent(ACTION_AUTHENTICATED);

                resultIntent.putExtra(EXTRA_AUTHENTICATION_RESULT, result);
                resultIntent.putExtra(EXTRA_WIFI_INFO, wifiInfo);

                sender.send(resultIntent);
            }
        }
    }

    /**
     * Maintenance always cancels running tasks first. It builds a fresh context from the current
     * connection and never stores the manager.
     */
    private void maintain(Intent intent) {
        cancel();

        WifiInfo wifiInfo = getWifiInfo();

        if ((wifiInfo == null) || (wifiInfo.getIpAddress() == 0)) {
            Log.w("CaptiveMoogle", "maintenance requested but the wifi is not available");
            return;
        }

        CaptiveContext context = CaptiveContext.createGeneral(wifiInfo);
        String ssid = WifiUtil.normalizeSsid(wifiInfo.getSSID());

        // When no SSID is obtained, the SSID, BSSID and wifi id all stay unset on the context.
        if (ssid != null) {
            context.setSsid(ssid);
            context.setBssid(wifiInfo.getBSSID());

            AccessPointRef accessPointRef = AccessPointRef.find(ssid);

            if (accessPointRef != null)
                context.setWifiId(accessPointRef.getWifiId());
        }

        Log.d("CaptiveMoogle", "maintenance started");

        Task<Boolean> task = new CaptiveManager(context).maintain();

        synchronized (cancellables) {
            cancellables.add(task);
        }

        boolean success = task.consume();

        // As in authenticate(), a cancelled task or a changed connection means no
        // ACTION_MAINTAINED broadcast.
        if (task.isCancelled() || !WifiUtil.equals(wifiInfo, getWifiInfo())) {
            Log.w("CaptiveMoogle", "maintenance cancelled");
        } else {
            Log.d("CaptiveMoogle", "maintenance completed: success = " + success);

            {
                Intent resultIntent = new Intent(ACTION_MAINTAINED);

                resultIntent.putExtra(EXTRA_MAINTENANCE_SUCCESS, success);
                resultIntent.putExtra(EXTRA_WIFI_INFO, wifiInfo);

                sender.send(resultIntent);
            }
        }
    }

    /**
     * Returns null when there is no WifiManager, no connection info, or an IP address of 0.
     * Callers treat all three as Wi-Fi not available.
     */
    private WifiInfo getWifiInfo() {
        WifiManager wifiManager =
                (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        if (wifiManager == null)
            return null;

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if ((wifiInfo == null) || (wifiInfo.getIpAddress() == 0))
            return null;

        return wifiInfo;
    }

    @Override public void onDestroy() {
        Log.d("CaptiveMoogle", "captive service will be destroyed");

        super.onDestroy();
    }

    /**
     * Hands bound clients a direct reference. This works only when the client runs in the same
     * process.
     */
    class Binder extends android.os.Binder {
        public AuthService getService() {
            return AuthService.this;
        }
    }

    abstract public static class Connection
            implements ServiceConnection {
        abstract public void onServiceConnected(ComponentName name, AuthService service);

        @Override public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast holds only for the local Binder above, so this adapter suits same-process
            // binding only.
            onServiceConnected(name, ((Binder)binder).getService());
        }

        @Override public void onServiceDisconnected(ComponentName name) {
        }
    }
}
