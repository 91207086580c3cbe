package jp.dormelix.ssbp.core.event;

import java.util.EventListener;

/**
 * Receives the outcome of an SSBPManager call as an SSBPEvent (RESULT or ERROR).
 */
public interface SSBPEventListener extends EventListener {
    void result(SSBPEvent event);
}
