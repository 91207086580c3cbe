/*
 * Declares a single method, abort, for objects whose ongoing work can be stopped.
 */
package jp.lorvizo.chocobo.tunnel.socks;

interface Abortable {
    void abort();
}
