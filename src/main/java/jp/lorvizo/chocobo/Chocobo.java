/*
 * Static entry points that start, stop and reconfigure ChocoboVpnService by sending it intents
 * that carry a ChocoboParams bundle. start first refuses if a tun0 interface is already up or a
 * start is already in progress. The captive-auth path then checks VPN permission and starts the
 * service directly. The encryption path also requires a user and runs a ProxyApi request on a new
 * thread; its callback either starts the service or broadcasts ACTION_START_FAILURE. Callers pass
 * an UNSATISFIED_PERMISSION result to handleResult to open the permission activity.
 */
package jp.lorvizo.chocobo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Build;
import android.util.Log;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

import jp.lorvizo.chocobo.tunnel.socks.ProxyApi;

import org.parceler.Parcels;

/**
 * Exposes static methods used for encryption.
 *
 * To check if VPN permission is needed, run the start() and handleResult() functions.
 * handleResult() starts the permission activity when the permission is missing.
 *
 * Register BroadcastReceivers to receive error messages
 * Ex. getReasonFrom(intent) broadcasting the action
 *     Chocobo.ACTION_START_FAILURE
 *
 * You can stop the VPN service by calling stop
 *
 * The network used by the VPN service can be changed using changeNetwork
 */
public class Chocobo {

    /**
     * Set just before the ProxyApi thread starts and cleared in its callback. While it is true,
     * start returns VPN_ALREADY_STARTING. Only the encryption path sets it.
     */
    private static boolean isStarting = false;

    public static final String ACTION_START_FAILURE = "jp.lorvizo.chocobo.action.START_FAILURE";

    public static final String EXTRA_REASON = "reason";
    public static final String EXTRA_THROWABLE = "throwable";
    public static final String EXTRA_RESPONSE_CODE = "responseCode";

    /**
     * Each constant matches the ProxyApi.Reason of the same name. It travels in the failure
     * broadcast as a Serializable extra and is read back with getReasonFrom.
     */
    public enum StartFailureReason {
        MISSING_USER,
        OUT_OF_BANDWIDTH,
        ERROR_RESPONSE,
        CATCH_ERROR;

        /**
         * A null reason throws NullPointerException at the switch itself.
         */
        public static StartFailureReason fromProxyApiReason(ProxyApi.Reason reason) {
            switch (reason) {
                case MISSING_USER:
                    return MISSING_USER;
                case OUT_OF_BANDWIDTH:
                    return OUT_OF_BANDWIDTH;
                case ERROR_RESPONSE:
                    return ERROR_RESPONSE;
                case CATCH_ERROR:
                    return CATCH_ERROR;
                default:
                    throw new IllegalArgumentException("Unexpected proxy api failure reason: " + reason);
            }
        }
    }

    /**
     * When non-null, getMobileNetwork returns it without querying ConnectivityManager.
     */
    public static Network mobileNetwork;

    /**
     * Packs the arguments into a ChocoboParams through startBuilder and delegates to
     * start(Context, ChocoboParams).
     */
    public static ChocoboStartResult start(Context context, ChocoboUser user, boolean checkForPermission,
                                           Class permissionRequestActivity) {
        ChocoboParams params = ChocoboParams
                .startBuilder()
                .user(user)
                .checkPermission(checkForPermission)
                .permissionClass(permissionRequestActivity)
                .build();

        return start(context, params);
    }

    /**
     * Failures come back as result values, never as exceptions. The tunnel check runs before the
     * isStarting check, so a live tunnel reports TUNNEL_ALREADY_UP even while a request is
     * pending.
     */
    public static ChocoboStartResult start(Context context, final ChocoboParams params) {
        ChocoboStartResult.Builder resultBuilder = new ChocoboStartResult.Builder(params);

        if (Chocobo.checkForActiveInterface()) {
            return resultBuilder.failure(ChocoboStartResult.Reason.TUNNEL_ALREADY_UP);
        }

        if (isStarting) {
            return resultBuilder.failure(ChocoboStartResult.Reason.VPN_ALREADY_STARTING);
        }

        if (params.isCaptiveAuth) {
            return startForCaptiveAuth(context, params);
        } else {
            return startForEncryption(context, params);
        }
    }

    /**
     * A success result only means the ProxyApi request was launched. The real outcome arrives
     * later, either as the service starting or as an ACTION_START_FAILURE broadcast.
     */
    private static ChocoboStartResult startForEncryption(final Context context, final ChocoboParams params) {
        final ChocoboStartResult.Builder resultBuilder = new ChocoboStartResult.Builder(params);

        if (params.user == null) {
            Log.e("Chocobo", "user not specified; cannot start vpn");
            return resultBuilder.failure(ChocoboStartResult.Reason.MISSING_USER);
        }

        // VpnService.prepare returns null once the user has granted VPN consent, and an Intent
        // while consent is still needed.
        if (params.checkPermission) {
            Intent intent = VpnService.prepare(context);
            if (intent != null) {
                return resultBuilder.failure(ChocoboStartResult.Reason.UNSATISFIED_PERMISSION);
            }
        }

        // Clears isStarting on both outcomes, so a failed request does not block later start
        // calls.
        ProxyApi.OnFinished onFinished  = new ProxyApi.OnFinished() {
            @Override public void gotResult(ProxyApi.Result result) {
                isStarting = false;

                if (result.success) {
                    Log.d("Chocobo", "starting service");

                    context.startService(createVpnServiceIntent(context, params));
                } else {
                    Log.d("Chocobo", "not starting vpn service");
                    handleProxyApiError(context, result);
                }
            }
        };

        ProxyApi proxyApi = new ProxyApi(params.user, onFinished);

        // Set before the thread starts so that a second start made during the request already sees
        // it.
        isStarting = true;

        new Thread(proxyApi).start();
        return resultBuilder.success();

    }

    /**
     * Every reason broadcasts errorIntent. ERROR_RESPONSE adds the response code and CATCH_ERROR
     * adds the throwable. OUT_OF_BANDWIDTH also sends a shutdown broadcast carrying a
     * Parcels-wrapped ChocoboStopNotification.
     */
    private static void handleProxyApiError(Context context, ProxyApi.Result result) {
        Intent errorIntent = new Intent(ACTION_START_FAILURE)
                .putExtra(EXTRA_REASON, StartFailureReason.fromProxyApiReason(result.reason));
        switch (result.reason) {
            case MISSING_USER:
                context.sendBroadcast(errorIntent);
                break;
            case OUT_OF_BANDWIDTH:
                context.sendBroadcast(errorIntent);

                ChocoboStopNotification localNotification =
                        new ChocoboStopNotification(ChocoboStopNotification.Reason.OUT_OF_BANDWIDTH);

                // also broadcast a shutdown notification
                Intent outApp = new Intent();
                outApp.setAction("jp.lorvizo.chocobo.shutdownbroadcast");
                outApp.putExtra("notification", Parcels.wrap(localNotification));
                context.sendBroadcast(outApp);

                break;
            case ERROR_RESPONSE:
                errorIntent.putExtra(EXTRA_RESPONSE_CODE, result.responseCode);
                context.sendBroadcast(errorIntent);
                break;
            case CATCH_ERROR:
                errorIntent.putExtra(EXTRA_THROWABLE, result.throwable);
                context.sendBroadcast(errorIntent);
                break;
        }
    }

    /**
     * Skips the user check and ProxyApi and leaves isStarting untouched, so the service starts as
     * soon as permission is confirmed.
     */
    private static ChocoboStartResult startForCaptiveAuth(Context context, ChocoboParams params) {
        ChocoboStartResult.Builder resultBuilder = new ChocoboStartResult.Builder(params);
        if (params.checkPermission) {
            Intent intent = VpnService.prepare(context);
            if (intent != null) {
                return resultBuilder.failure(ChocoboStartResult.Reason.UNSATISFIED_PERMISSION);
            }
        }
        Log.d("Chocobo", "starting service");

        context.startService(createVpnServiceIntent(context, params));
        return resultBuilder.success();
    }

    /**
     * Uses StartVpnActivity as the permission activity.
     */
    public static ChocoboStartResult start(Context context, final ChocoboUser user, boolean pauseOnPermission) {
        return start(context, user, pauseOnPermission, StartVpnActivity.class);
    }

    /**
     * Checks permission by default, so a missing consent comes back as UNSATISFIED_PERMISSION for
     * handleResult.
     */
    public static ChocoboStartResult start(Context context, final ChocoboUser user) {
        return start(context, user, true, StartVpnActivity.class);
    }

    /**
     * Acts only on UNSATISFIED_PERMISSION and ignores every other result. FLAG_ACTIVITY_NEW_TASK
     * lets this start an activity from a non-activity context. The params bundle gives the
     * activity everything it needs to retry the start.
     */
    public static void handleResult(Context context, ChocoboStartResult result) {
        if (result.reason == ChocoboStartResult.Reason.UNSATISFIED_PERMISSION) {
            ChocoboParams params = result.params;
            Intent intent = new Intent(context, params.permissionClass)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtras(params.toBundle());
            context.startActivity(intent);
        }
    }

    /**
     * Stopping goes through the same service intent as starting; only the params differ.
     */
    public static void stop(Context context) {
        context.startService(createVpnServiceIntent(context, ChocoboParams.stop()));
    }

    public static void changeNetwork(Context context, Network newNetwork) {
        context.startService(createVpnServiceIntent(context, ChocoboParams.changeDefaultNetwork(newNetwork)));
    }

    public static void switchoverNetwork(Context context, ChocoboAuthAssistParams switchoverParams) {
        context.startService(createVpnServiceIntent(context, ChocoboParams.switchoverNetwork(switchoverParams)));
    }

    /**
     * Returns the first network whose NetworkInfo type is TYPE_MOBILE. Before Lollipop it always
     * returns null, because getAllNetworks needs API 21.
     */
    public static Network getMobileNetwork(Context context) {
        if (mobileNetwork != null) {
            return mobileNetwork;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connManager.getAllNetworks();
            if (networks != null) {
                for (Network network : networks) {
                    NetworkInfo info = connManager.getNetworkInfo(network);
                    if (info != null) {
                        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            return network;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static boolean isMobileNetworkAvailable(Context context) {
        return getMobileNetwork(context) != null;
    }

    /** Returns true if the tun0 interface exists and is up, false otherwise */
    private static boolean checkForActiveInterface() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return false;
            }

            // Only the interface named exactly tun0 counts, and its isUp state decides the result.
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                if (networkInterface.getName().equals("tun0")) {
                    return networkInterface.isUp();
                }
            }
        } catch (SocketException e) {
        }
        // Also reached when no tun0 exists or enumeration throws SocketException.
        return false;
    }

    /**
     * Needs both an active tun0 and ChocoboVpnService listed among running services; a tun0 alone
     * is not enough.
     */
    public static boolean isVPNRunning(Context context) {
        return checkForActiveInterface() && isServiceRunning(context, ChocoboVpnService.class);
    }

    private static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by every service command. The action the service takes is carried entirely in the
     * params bundle.
     */
    private static Intent createVpnServiceIntent(Context context, ChocoboParams params) {
        Intent intent = new Intent(context, ChocoboVpnService.class);
        intent.putExtras(params.toBundle());
        return intent;
    }

    public static StartFailureReason getReasonFrom(Intent intent) {
        return (StartFailureReason)intent.getSerializableExtra(EXTRA_REASON);
    }

    /**
     * Returns -1 when the broadcast carries no response code, which is every reason except
     * ERROR_RESPONSE.
     */
    public static int getResponseCodeFrom(Intent intent) {
        return intent.getIntExtra(EXTRA_RESPONSE_CODE, -1);
    }

    /**
     * Returns null when no throwable was attached, which is every reason except CATCH_ERROR.
     */
    public static Throwable getThrowableFrom(Intent intent) {
        return (Throwable)intent.getSerializableExtra(EXTRA_THROWABLE);
    }
}
