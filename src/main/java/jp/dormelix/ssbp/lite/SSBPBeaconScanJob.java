/*
 * Runs a beacon scan as a scheduled job through SSBPScannerManager and lets other code end the
 * scan early with a local broadcast. onCreate fetches the manager, and onStartJob saves the job
 * parameters and registers the stop receiver; it then either starts scanning and keeps the job
 * alive, or unregisters and finishes at once. A running job ends through the receiver, which stops
 * the scan and calls jobFinished without rescheduling, or through onStopJob when the system stops
 * it.
 */
package jp.dormelix.ssbp.lite;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.dormelix.ssbp.core.logger.LogUtil;

/**
 * JobService that runs the beacon scan as a scheduled job.
 */

public class SSBPBeaconScanJob extends JobService {

    /**
     * Key read from the job extras; only the value 1 starts a scan.
     */
    public static final String KEY_JOB_TYPE = "key_job_type";
    /**
     * Action of the local broadcast that ends a running scan; it must be sent through
     * LocalBroadcastManager for the receiver to see it.
     */
    public static final String JOB_STOP_INTENT_FILTER = "StopJobIntentFilter";
    public static final String TAG = SSBPBeaconScanJob.class.getSimpleName();
    /**
     * Saved in onStartJob so that the stop receiver can pass it to jobFinished.
     */
    public JobParameters mParams;
    public SSBPScannerManager mSSBPScannerManager;


    private void startScan() {
        mSSBPScannerManager.scanStart();
    }

    /**
     * Exceptions from scanStop are logged and swallowed, so the receiver and onStopJob still go on
     * to unregister; startScan has no such guard.
     */
    private void stopScan() {
        try {
            mSSBPScannerManager.scanStop();
        } catch (Exception e) {
            LogUtil.e(TAG, "Stop Background Scan Failed ::: ", e);
        }
    }

    public BroadcastReceiver mStopScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Stop scanning and finish the job when the stop broadcast arrives.
            LogUtil.i("Broadcast receiver to cancel job.");
            stopScan();
            // false tells the scheduler not to reschedule the job.
            jobFinished(mParams, false);
            // The receiver unregisters itself, so a later stop broadcast no longer reaches this
            // job.
            LocalBroadcastManager.getInstance(SSBPBeaconScanJob.this).unregisterReceiver(mStopScanReceiver);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mSSBPScannerManager = SSBPScannerManager.getInstance(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.i("onStartJob");
        this.mParams = params;

        //Utilisez BroadcastReceiver utilisant IntentFilter pour terminer le job de scan de manière forcée
        LocalBroadcastManager.getInstance(this).registerReceiver(mStopScanReceiver, new IntentFilter(JOB_STOP_INTENT_FILTER));
        // A missing key reads as 0, which ends the job without scanning.
        int jobType = params.getExtras().getInt(KEY_JOB_TYPE, 0);
        // Job type 1 starts scanning; any other type finishes immediately.
        if (jobType == 1) {
            startScan();
            // true keeps the job running after this returns, until the receiver calls jobFinished
            // or the system calls onStopJob.
            return true;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mStopScanReceiver);
        // false tells the scheduler that the work is already done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtil.i("onStopJob");
        stopScan();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mStopScanReceiver);
        // Returning true asks the scheduler to reschedule the job after a system stop, unlike the
        // receiver path.
        return true;
    }
}
