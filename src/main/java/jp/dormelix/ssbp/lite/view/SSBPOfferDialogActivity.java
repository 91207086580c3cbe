/*
 * Shows an offer as a non-cancelable AlertDialog with Ok and Cancel, in an activity with no layout
 * of its own. Offer data comes from the intent extra; a missing intent or extra finishes at once
 * without any analytics. It posts "show" on creation, "tap" with url or dlink parameters on Ok and
 * "close" on Cancel. Ok clears the popup-display flag at once and starts the offer's intent;
 * onDestroy clears the same flag again 500 ms later.
 */
package jp.dormelix.ssbp.lite.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import jp.dormelix.ssbp.core.model.SSBPOfferData;
import jp.dormelix.ssbp.lite.SSBPOfferManager;
import jp.dormelix.ssbp.lite.analytics.SSBPAnalyticsData;
import jp.dormelix.ssbp.lite.analytics.SSBPAnalyticsManager;

public class SSBPOfferDialogActivity extends FragmentActivity {
    public static final String INTENT_EXTRA_OFFER_DATA = "intent_extra_offer_data";
    public static final String TAG = SSBPOfferDialogActivity.class.getSimpleName();

    public SSBPOfferData mOfferData;

    static public Intent getIntent(Context context, SSBPOfferData data) {
        Intent i = new Intent(context, SSBPOfferDialogActivity.class);
        // NEW_TASK lets this intent be started from a non-Activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(INTENT_EXTRA_OFFER_DATA, data);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null) {
            finish();
            return;
        }

        mOfferData = getIntent().getParcelableExtra(INTENT_EXTRA_OFFER_DATA);
        if (mOfferData == null) {
            finish();
            return;
        }

        createOfferDialog(mOfferData);

        // "show" is posted only once the dialog has been created from valid offer data.
        analytics(new SSBPAnalyticsData.Builder().setAction("show"));
    }

    private void analytics(SSBPAnalyticsData.Builder builder) {
        SSBPAnalyticsManager.getInstance(this).postEvent(builder
                .setType("offer")
                .setMessageId(mOfferData.offerId)
                .setReceivedAt(mOfferData.receivedAt));
    }

    private void createOfferDialog(SSBPOfferData data) {
        // setCancelable(false) stops back presses and outside touches from dismissing the dialog,
        // so it closes only through Ok or Cancel, each of which posts analytics and finishes.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog);
        alertDialogBuilder.setTitle(data.title)
                .setCancelable(false)
                .setMessage(data.desc)
                .setPositiveButton("Ok", (dialog, which) -> handlePositiveClick(data, dialog, which))
                .setNegativeButton("Cancel", (dialog, which) -> handleNegativeClick(dialog, which));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void handlePositiveClick(SSBPOfferData data, DialogInterface dialog, int which) {
        analytics(new SSBPAnalyticsData.Builder().setAction("tap").setParams(new HashMap<String, String>() {{
            // A video offer ("1", ignoring case) reports its videoUrl under "url"; otherwise "url"
            // and "dlink" types both report the url field, and other types send an empty map.
            if (mOfferData.video.equalsIgnoreCase("1")) {
                put("url", mOfferData.videoUrl);
            } else {
                switch (mOfferData.type) {
                    case "url":
                        put("url", mOfferData.url);
                    break;
                    case "dlink":
                        put("dlink", mOfferData.url);
                    break;
                }
            }
        }}));

        SSBPOfferManager.setOfferPopupDisplayStatus(false);
        Intent intent = data.getOfferIntent(this);
        // When getOfferIntent returns null, nothing is started, but the activity still finishes.
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }

    private void handleNegativeClick(DialogInterface dialog, int which) {
        analytics(new SSBPAnalyticsData.Builder().setAction("close"));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The no-argument Handler posts to the current thread's Looper, so the flag is cleared 500
        // ms after the activity is gone.
        new Handler().postDelayed(() -> {
            SSBPOfferManager.setOfferPopupDisplayStatus(false);
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
