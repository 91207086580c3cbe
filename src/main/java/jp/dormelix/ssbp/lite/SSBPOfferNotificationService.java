package jp.dormelix.ssbp.lite;

import android.app.IntentService;
import android.content.Intent;

/**
 * SSBPOfferNotificationService, an intent service for offer notifications.
 */
public class SSBPOfferNotificationService extends IntentService {

    public static final String TAG = SSBPOfferNotificationService.class.getSimpleName();

    /**
     * Instantiates a new Ssbp offer notification service.
     */
    public SSBPOfferNotificationService() {
        // The worker thread of this service is named "NotificationService".
        super("NotificationService");
    }

    /**
     * Does no work. Every intent delivered here is ignored.
     */
    @Override
    public void onHandleIntent(Intent intent) {
    }
}
