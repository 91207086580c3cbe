/*
 * Holds the relative API paths of the SSBP service and static factories that create the request
 * objects sent through SSBPHttpManager. Each path starts with "/" and is appended to the stored
 * host by GsonRequest.Builder, so a host ending in "/" would give a doubled slash. Most factories
 * just pass their arguments to a request constructor. The device-update factory instead receives a
 * prepared builder.
 */
package jp.dormelix.ssbp.core.network;

import java.util.List;

import jp.dormelix.ssbp.core.model.SSBPBeaconLog;
import jp.dormelix.ssbp.core.request.AddBeaconLogsRequest;
import jp.dormelix.ssbp.core.request.GetDeviceRequest;
import jp.dormelix.ssbp.core.request.GetLocalesRequest;
import jp.dormelix.ssbp.core.request.SystemParamRequest;
import jp.dormelix.ssbp.core.request.UpdateDeviceInfoRequest;
import jp.dormelix.ssbp.core.request.UuIdRequest;

public class SSBPApiService {
  public static String ENDPOINT_BEACON_OFFERS = "/v1/ssbp/getBeaconOffers";

  public static String ENDPOINT_OFFER_LOGS = "/v1/ssbp/addOfferLogs";

  public static String ENDPOINT_LAUNCH_LOG = "/v1/ssbp/addAppLaunchLogs";

  public static String ENDPOINT_GPS_LOG = "/v1/ssbp/addGpsLogs";

  public static String ENDPOINT_BEACON_LOGS = "/v1/ssbp/addBeaconLogs";

  public static String ENDPOINT_APP_ACTIVITY_LOGS = "/v1/ssbp/addAppActivityLogs";

  public static String ENDPOINT_ADS_LOG = "/v1/ssbp/addAdTapLogs";

  public static String ENDPOINT_PUSH_CAMPAIGN = "/v1/ssbp/getPushCampaign";

  public static String ENDPOINT_LOCALES = "/v1/ssbp/getLocales";

  public static String ENDPOINT_PUSH_ADS = "/v1/ssbp/getPushAd";

  public static String ENDPOINT_UUID = "/v1/ssbp/getUuids";

  public static String ENDPOINT_ADVERTISEMENT = "/v1/ssbp/getAdvertisement";

  public static String ENDPOINT_DEVICE_INFO = "/v1/ssbp/getDeviceInfo";

  public static String ENDPOINT_UPDATE_DEVICE_INFO = "/v1/ssbp/updateDeviceInfo";

  public static String ENDPOINT_SET_CUSTOMER_ID = "/v1/ssbp/addDeviceExternalId";

  public static String ENDPOINT_SYSTEM_PARAMS = "/v1/ssbp/getSysParams";

  /**
   * Each factory returns a new request object on every call, and nothing is cached or shared
   * between calls.
   */
  public static SystemParamRequest SYSTEM_PARAMS() {
    return new SystemParamRequest();
  }

  public static UuIdRequest GET_UUIDS() {
    return new UuIdRequest();
  }

  public static GetLocalesRequest GET_LOCALES() {
    return new GetLocalesRequest();
  }

  /**
   * The log list and request id go straight to the request constructor, with no checks made here.
   */
  public static AddBeaconLogsRequest ADD_BEACON_LOGS(List<SSBPBeaconLog> beaconLogs, String requestId) {
    return new AddBeaconLogsRequest(beaconLogs, requestId);
  }

  public static GetDeviceRequest GET_DEVICE_INFO(String advertisementId) {
    return new GetDeviceRequest(advertisementId);
  }

  /**
   * Only calls build on the builder it is given, so any validation or defaults for this request
   * come from that builder.
   */
  public static UpdateDeviceInfoRequest UPDATE_DEVICE_INFO(UpdateDeviceInfoRequest.Builder builder) {
    return builder.build();
  }
}
