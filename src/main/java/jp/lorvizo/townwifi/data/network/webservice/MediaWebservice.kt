package jp.lorvizo.townwifi.data.network.webservice

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming

/**
 * DBファイルを取得するための Webservice
 */
interface MediaWebservice {
    /**
     * map2.db を取得する
     *
     * @param ifModifiedSince If-Modified-Since
     * @return map2.dbのバイナリデータ
     */
    @GET("map2.db")
    @Streaming
    suspend fun getMap(
        @Header("If-Modified-Since") ifModifiedSince: String?
    ): Response<ResponseBody>

    /**
     * usen/stores.db を取得する
     *
     * @param ifModifiedSince If-Modified-Since
     * @return usen/stores.dbのバイナリデータ
     */
    @GET("usen/stores.db")
    @Streaming
    suspend fun getUsenStores(
        @Header("If-Modified-Since") ifModifiedSince: String?
    ): Response<ResponseBody>
}
