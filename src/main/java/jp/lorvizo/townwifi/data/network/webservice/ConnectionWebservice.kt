/*
 * Posts connection records for the current user in one request. The companion extension wraps the
 * list in ConnectionParam and returns the raw Response, so the caller must check the status
 * itself.
 */
package jp.lorvizo.townwifi.data.network.webservice

import jp.lorvizo.townwifi.model.Connection
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 接続情報API
 */
interface ConnectionWebservice {
    /**
     * 接続情報を送信する
     *
     * @param params 送信するパラメータ
     *
     * @return レスポンス
     */
    @POST("/users/me/connections")
    suspend fun send(@Body params: ConnectionParam): Response<Unit>

    /**
     * Request body holding the list under a connections field.
     */
    data class ConnectionParam(
        val connections: List<Connection>
    )

    companion object {
        suspend fun ConnectionWebservice.send(
            connections: List<Connection>
        ): Response<Unit> {
            return send(ConnectionWebservice.ConnectionParam(connections))
        }
    }
}
