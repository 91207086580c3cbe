package jp.lorvizo.townwifi.receiver;

/**
 * Declares the hook through which a NotificationBroadcastReceiver receives its injected members.
 */
public interface NotificationBroadcastReceiver_GeneratedInjector {
  void injectNotificationBroadcastReceiver(
      NotificationBroadcastReceiver notificationBroadcastReceiver);
}
