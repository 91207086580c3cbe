/*
 * Empty interface with no members; PermissionUtils passes its own nested PermissionAskListener
 * instead.
 */
package jp.dormelix.ssbp.lite;

public interface PermissionAskListener {
}
