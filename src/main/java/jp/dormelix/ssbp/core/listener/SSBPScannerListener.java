package jp.dormelix.ssbp.core.listener;

import java.util.List;

import jp.dormelix.ssbp.core.db.TSsbpBeacon;
import jp.dormelix.ssbp.core.model.SSBPBeaconInfo;
import jp.dormelix.ssbp.core.model.SSBPOffer;
import jp.dormelix.ssbp.core.model.SSBPRegionInfo;

/**
 * Receives scanner events. The interface declares no default bodies, so every implementor must
 * define all callbacks, even ones it ignores. ssbpScannerConfirmUserRecoverGPS takes a boxed
 * Integer, so its argument may be null. ssbpScannerHitOffers carries offers without a geofence id,
 * while ssbpScannerHitGeofenceOffers also passes the id. Several callbacks share the same
 * description, so tell them apart by name, not by comment.
 */
public interface SSBPScannerListener {

    /**
     * SSBP SDKのInitializeの完了を通知
     *
     * @param ssbpSdkInitialized
     */
    void onSSBPSdkInitialized(boolean ssbpSdkInitialized);


    /**
     * 指定したRegion内でビーコンのEnterまたはExitなどの発生を通知
     *
     * @param regionInfo
     */
    void ssbpScannerChangeBeacon(final SSBPRegionInfo regionInfo);

    /**
     * Regionが変更されたことを通知
     *
     * @param regions ビーコンのエリアに関する情報
     * @param beacons ビーコンの情報
     */
    void ssbpScannerChangeBeacons(final List<SSBPRegionInfo> regions, final List<TSsbpBeacon> beacons);

    /**
     * 最寄の店舗の変更を通知
     *
     * @param regionIdentifier
     */
    void ssbpScannerChangeNearest(final String regionIdentifier);

    /**
     * setting画面を表示するか通知
     */
    void ssbpScannerConfirmSettingGPS();

    /**
     * GPS情報からx,y座標を復元したことを通知
     *
     * @param sender
     */
    void ssbpScannerConfirmUserRecoverGPS(final Integer sender);

    /**
     * 向き情報の更新を完了を通知
     */
    void ssbpScannerDidFinishHeading();

    /**
     * コンテンツの受信を通知
     *
     * @param title
     * @param text
     * @param url
     */
    void ssbpScannerDidMessage(final String title, final String text, final String url);

    /**
     * setting画面を表示するか通知
     */
    void ssbpScannerDidNotEnabled();

    /**
     * setting画面を表示するか通知
     */
    void ssbpScannerDidNotBLE();

    /**
     * パーミッションをもらった
     */
    void ssbpScannerDidPermissionGranted();

    /**
     * パーミッションをもらったが、許可を得られなかった
     */
    void ssbpScannerDidPermissionRejected();

    /**
     * Beaconが検知されたことを通知
     *
     * @param beacon
     */
    void ssbpScannerHitBeacon(final TSsbpBeacon beacon);

    /**
     * Beacon(major,minor)から取得された情報の通知
     *
     * @param infos ビーコンの情報
     * @param uuid  ＵＵＩＤ
     * @param major メジャーID
     * @param minor マイナーID
     */
    void ssbpScannerHitBeaconInfos(final List<SSBPBeaconInfo> infos, final String uuid, final String major, final String minor);

    /**
     * Beacon検知時にレスポンスが返却されたことを通知
     *
     * @param offers
     * @param beacon
     */
    void ssbpScannerHitBeaconOffers(final List<SSBPOffer> offers, final TSsbpBeacon beacon);

    /**
     * 発見されたBeaconのリストを通知
     *
     * @param beacons
     */
    void ssbpScannerHitBeacons(final List<TSsbpBeacon> beacons);

    /**
     * 指定したRegion内でEnterまたはExitなどの発生を通知
     *
     * @param type
     * @param info
     */
    void ssbpScannerHitGeofence(final String type, final String info);

    /**
     * Geofence検知時にレスポンスが返却されたことを通知
     *
     * @param offers
     * @param geofenceId
     */
    void ssbpScannerHitGeofenceOffers(final List<SSBPOffer> offers, final String geofenceId);

    /**
     * Geofence検知時にレスポンスが返却されたことを通知
     *
     * @param offers
     */
    void ssbpScannerHitOffers(final List<SSBPOffer> offers);

    /**
     * ユーザーの現在のルート情報を通知
     *
     * @param routes
     */
    void ssbpScannerHitRoute(final List<String> routes);

    /**
     * locationの稼働を開始したことを通知
     *
     * @param sender
     */
    void ssbpScannerLocation(final boolean sender);

    /**
     * アプリでPermissionのリクエストを求めていることを通知
     */
    void ssbpScannerNeedRequestPermission();

    /**
     * アプリで画面によるPermissionの説明を求めていることを通知
     */
    void ssbpScannerNeedRequestPermissionRationale();

    /**
     * Push用キャンペーン一覧
     *
     * @param offers
     */
    void ssbpScannerPushCampaign(final List<SSBPOffer> offers);

}
