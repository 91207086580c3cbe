/*
 * Declares map operations for clustering marker data, listing the markers inside a given
 * projection, and observing one spot's data, accepting a null single point and yielding nullable
 * places.
 */
package jp.lorvizo.townwifi.domain.usecase

import jp.lorvizo.townwifi.model.MapMarkerItem
import jp.lorvizo.townwifi.model.MapPlace
import jp.lorvizo.townwifi.model.MapProjection
import kotlinx.coroutines.flow.Flow

/**
 * マップのマーカーのクラスター化・スポットの取得を行うUseCase
 */
interface MapUseCase {

    fun clean()

    /**
     * データのクラスター化を行う
     */
    suspend fun cluster()

    /**
     * 指定されたマップのプロジェクション内に存在するマーカーの一覧を返す
     */
    suspend fun getMarkerItems(projection: MapProjection): Set<MapMarkerItem>

    /**
     * 指定されたスポットのデータを返す
     */
    suspend fun getPlaceFlow(item: MapMarkerItem.SinglePoint?): Flow<MapPlace?>
}
