/*
 * Gets the user's VPN consent and then starts the VPN through Chocobo.start, using parameters read
 * from the launch intent's extras. If consent already exists, it starts at once with those
 * parameters. Otherwise it opens the system consent screen and, on OK, starts with a copy whose
 * permission check is turned off. It finishes on every path.
 */
package jp.lorvizo.chocobo;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.util.Log;

public class StartVpnActivity extends Activity {
	
	private static String TAG = "StartVpnActivity";
	private int requestCode = 0;
	private ChocoboParams params;
	private boolean requested = false;
	
	@Override
	protected void onStart() {
		Log.d(TAG, "starting");
	    super.onStart();
	    this.params = ChocoboParams.fromBundle(getIntent().getExtras());
	    // The consent result is handled in onActivityResult, so only ask once.
	    if (this.requested) {
	    	return;
	    }
	    this.requested = true;
	    Intent vpnPrepare = VpnService.prepare(this);
	    if (vpnPrepare != null) {
	    	startActivityForResult(vpnPrepare, this.requestCode);
	    } else {
	    	Log.e(TAG, "already have VPN permission. BTW you didnt need to call this activity");
	    	Chocobo.start(this, this.params);
	    	finish();
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "got result="+resultCode+"requestCode="+requestCode);
		if(requestCode == this.requestCode) {
			if(resultCode == RESULT_OK) {
				Chocobo.start(this, this.params.newBuilder().checkPermission(false).build());
			}
		}
		finish();
	}
}
