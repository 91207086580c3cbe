/*
 * Task<Boolean> built from a native task handle returned by the ref managers' synchronize calls.
 */
package jp.lorvizo.moogle.managers;

import jp.lorvizo.moogle.task.BooleanTask;

class SynchronizeTask extends BooleanTask {
    SynchronizeTask(long pointer) {
        super(pointer);
    }
}
