/*
 * Runs a pointer-backed boolean task and guarantees that consume never throws to its caller.
 */
package jp.lorvizo.moogle.captive;

import android.util.Log;

import jp.lorvizo.moogle.task.BooleanTask;
import jp.lorvizo.moogle.task.SafeTask;

class MaintainTask extends BooleanTask implements SafeTask<Boolean> {

    MaintainTask(final long pointer) {
        super(pointer);
    }

    @Override
    public Boolean consume() {
        try {
            return super.consume();
        } catch (final Exception e) {
            Log.w("moogle.MaintainTask", "ignore error during maintenance", e);
            // Any failure is logged as a warning and reported as true, the same as a successful
            // run, so a maintenance error never stops the caller.
            return true;
        }
    }

}
