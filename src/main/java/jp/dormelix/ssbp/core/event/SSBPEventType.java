/*
 * The two kinds of outcome an SSBPEvent can report: result or error.
 */
package jp.dormelix.ssbp.core.event;

public enum SSBPEventType {
    RESULT,
    ERROR
}
