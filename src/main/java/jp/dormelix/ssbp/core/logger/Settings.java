/*
 * Mutable logger configuration holding a method count (default 2), a thread-info flag (default on)
 * and a LogLevel (default FULL). hideThreadInfo and the setters return this so calls can be
 * chained, e.g. new Settings().hideThreadInfo().setMethodCount(0).
 */
package jp.dormelix.ssbp.core.logger;

public final class Settings {

    public int methodCount = 2;
    public boolean showThreadInfo = true;
    public LogLevel logLevel = LogLevel.FULL;

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public Settings hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public Settings setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public Settings setMethodCount(int methodCount) {
        this.methodCount = methodCount;
        return this;
    }
}
