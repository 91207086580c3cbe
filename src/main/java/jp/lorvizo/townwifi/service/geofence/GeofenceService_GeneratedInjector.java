/*
 * Declares one method that supplies a GeofenceService instance with its dependencies.
 */
package jp.lorvizo.townwifi.service.geofence;

public interface GeofenceService_GeneratedInjector {
  void injectGeofenceService(GeofenceService geofenceService);
}
