/*
 * Carries one payload object from a source as a java.util.EventObject, optionally tagged with an
 * SSBPEventType saying what kind of outcome it reports.
 */
package jp.dormelix.ssbp.core.event;

import java.util.EventObject;

public class SSBPEvent extends EventObject {

    public SSBPEventType type;
    public Object object;

    /**
     * This constructor leaves type unset, so getType returns null for events built this way.
     */
    public SSBPEvent(Object source, final Object object) {
        super(source);
        this.object = object;
    }

    public SSBPEvent(final Object source, final SSBPEventType type, final Object object) {
        super(source);
        this.object = object;
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public SSBPEventType getType() {
        return type;
    }
}
