/*
 * Contract for work that can be cancelled and asked whether it was.
 */
package jp.lorvizo.captive;

public interface Cancellable {

    /**
     * タスクをキャンセルするためのメソッドです。
     */
    void cancel();

    /**
     * キャンセルされたかを判断するためのメソッドです。
     *
     * @return キャンセルされたかどうか
     */
    boolean isCancelled();
}
