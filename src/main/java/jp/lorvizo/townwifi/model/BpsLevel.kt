/*
 * Four speed levels, each with a unique id and a bps value, from SLOWEST at 250,000 to FASTEST at
 * 2,000,000.
 */
package jp.lorvizo.townwifi.model

enum class BpsLevel(
    val id: Int, // 表示速度の数値自体は意味がないので、追加のときはここをユニークな数値にしたうえでbps値を設定する
    val bps: Double
) {
    SLOWEST(id = 0, bps = 0.25 * 1000.0 * 1000.0),
    SLOW(id = 1, bps = 0.5 * 1000.0 * 1000.0),
    FAST(id = 2, bps = 1.0 * 1000.0 * 1000.0),
    FASTEST(id = 3, bps = 2.0 * 1000.0 * 1000.0)
}
