/*
 * Field-name strings for a content send setting: id, popupDay, popup start and end times,
 * nopopDate and isNopopNatlholiday; ContentsFields.SEND_SETTINGS prefixes each with
 * "sendSettings.".
 */
package jp.valnerio.entities;

public final class ContentSendSettingFields {
    public final static String ID = "id";
    public final static String POPUP_DAY = "popupDay";
    public final static String POPUP_START_TIME = "popupStartTime";
    public final static String POPUP_END_TIME = "popupEndTime";
    public final static String NOPOP_DATE = "nopopDate";
    public final static String IS_NOPOP_NATLHOLIDAY = "isNopopNatlholiday";
}
