/*
 * Declares one method that supplies a GeofenceBroadcastReceiver instance with its dependencies.
 */
package jp.lorvizo.townwifi.service.geofence;

public interface GeofenceBroadcastReceiver_GeneratedInjector {
  void injectGeofenceBroadcastReceiver(GeofenceBroadcastReceiver geofenceBroadcastReceiver);
}
