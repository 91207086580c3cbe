/*
 * On any broadcast it receives, restarts the SDK through SwitchSmile.initAndStart, but only when
 * the cached flag "_config:is_started" is true. The flag defaults to false, so where it was never
 * stored nothing starts.
 */
package jp.dormelix.ssbp.lite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.dormelix.ssbp.core.cache.SSBPCache;

/**
 * SSBPRebootReceiver that receives boot completion.
 */
public class SSBPRebootReceiver extends BroadcastReceiver {

    /**
     * The constant TAG.
     */
    public static final String TAG = SSBPRebootReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String message = "onReceive :: [action= " + action + "]";

        SSBPCache cache = SSBPCache.getInstance(context);
        boolean isInit = cache.getBoolean("_config:is_started", false);
        if (isInit) {
            SwitchSmile.initAndStart(context);
        }
    }
}
