/*
 * A cancellable unit of work whose result is fetched with consume.
 */
package jp.lorvizo.captive;

public interface Task<T> extends Cancellable
{
    public T consume();
}
