/*
 * Runs the shared SSBPScannerManager as a periodic WorkManager job. schedulePeriodicWorkRequest
 * enqueues one unique request, repeating every 15 minutes and only while a network is connected.
 * Each run starts a scan in doWork and then blocks the worker thread on a latch. onStopped
 * releases that latch and stops the scan. cancelWork removes the job using the same tag.
 */
package jp.dormelix.ssbp.lite.work;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.lite.SSBPScannerManager;

/**
 * BeaconスキャナマネージャーをWorkManagerから実行するクラス
 */

public class SSBPBeaconScanWorker extends Worker {

    public static final String TAG = SSBPBeaconScanWorker.class.getSimpleName();
    public final SSBPScannerManager mSSBPScannerManager;
    /**
     * Replaced by a new latch on each doWork; onStopped counts it down to wake the waiting worker
     * thread early. It stays null until the first doWork runs.
     */
    public CountDownLatch countDownLatch;


    public SSBPBeaconScanWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        mSSBPScannerManager = SSBPScannerManager.getInstance(context);
    }

    public static void cancelWork(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        // TAG is both the unique work name and the request's tag, so this cancels whatever
        // schedulePeriodicWorkRequest enqueued.
        workManager.cancelAllWorkByTag(TAG);
    }

    public static void schedulePeriodicWorkRequest(Context context) {
        Constraints constraints = new Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build();

        WorkManager workManager = WorkManager.getInstance(context);
        // 15 minutes is the shortest repeat interval WorkManager accepts for periodic work.
        PeriodicWorkRequest periodicWorkRequest =
            new PeriodicWorkRequest.Builder(SSBPBeaconScanWorker.class, 15, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag(TAG)
                .build();
        // REPLACE cancels any request already running under this name before enqueuing the new
        // one, so calling this again restarts the schedule rather than adding a second job.
        workManager.enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);

    }

    @Override
    public ListenableWorker.Result doWork() {
        LogUtil.i(TAG, "- doWork", null);
        // A fresh latch with count 1 is needed for each run, because a latch cannot be reset after
        // onStopped has counted it down.
        countDownLatch = new CountDownLatch(1);
        mSSBPScannerManager.scanStart();
        try {
            // wait until stopped, just short of the 15 minute period
            countDownLatch.await(15 * 60 - 2, TimeUnit.SECONDS);
            // Reached both when onStopped releases the latch and when the 898-second wait (15 * 60
            // - 2) runs out; success is returned either way.
            return ListenableWorker.Result.success();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Returned only when the wait is interrupted.
        return ListenableWorker.Result.failure();
    }

    @Override
    public void onStopped() {
        super.onStopped();

        // Guards the case where the work is stopped before doWork has created a latch.
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }

        if (mSSBPScannerManager != null) {
            mSSBPScannerManager.scanStop();
        }
    }
}
