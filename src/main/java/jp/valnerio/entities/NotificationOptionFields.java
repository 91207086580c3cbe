/*
 * Field-name strings for notification options: id, group key and small icon resource id.
 */
package jp.valnerio.entities;

public final class NotificationOptionFields {
    public final static String ID = "id";
    public final static String GROUP_KEY = "groupKey";
    public final static String SMALL_ICON_RES_ID = "smallIconResId";
}
