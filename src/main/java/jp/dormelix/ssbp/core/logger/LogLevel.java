/*
 * The logging levels that Settings can hold: full logging, or none.
 */
package jp.dormelix.ssbp.core.logger;

public enum LogLevel {

    /**
     * しっかりログをとる
     */
    FULL,

    /**
     * ログをとらない
     */
    NONE,
}
