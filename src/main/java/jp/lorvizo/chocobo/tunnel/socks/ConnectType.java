/*
 * Lists the three connection kinds: DIRECT, PROXY and PROXY2.
 */
package jp.lorvizo.chocobo.tunnel.socks;

enum ConnectType {
    DIRECT,
    PROXY,
    PROXY2
}
