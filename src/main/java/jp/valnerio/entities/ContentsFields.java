/*
 * Field-name strings for a contents record: id, contentPubFrom and contentPubTo, the URLs, title,
 * message, image URL, thumbnail rect, and popup event and interval. The same bare names reappear
 * with a "contents." prefix in BeaconGroupFields.CONTENTS and UserGroupFields.CONTENTS. Those
 * copies are separate literals and do not follow changes made here.
 */
package jp.valnerio.entities;

public final class ContentsFields {
    public final static String ID = "id";
    public final static String CONTENT_PUB_FROM = "contentPubFrom";
    public final static String CONTENT_PUB_TO = "contentPubTo";
    public final static String CONTENT_URL = "contentUrl";
    public final static String CONTENT_RICH_URL = "contentRichUrl";
    public final static String CONTENT_TITLE = "contentTitle";
    public final static String CONTENT_MESSAGE = "contentMessage";
    public final static String CONTENT_IMAGE_URL = "contentImageUrl";
    public final static String CONTENT_THUMBNAIL_RECT = "contentThumbnailRect";
    public final static String CONTENT_POPUP_EVENT = "contentPopupEvent";
    public final static String CONTENT_POPUP_INTERVAL = "contentPopupInterval";

    /**
     * Paths into the nested sendSettings object: $ is its name, and each other constant is
     * "sendSettings." followed by the matching ContentSendSettingFields name, e.g. POPUP_DAY
     * becomes "sendSettings.popupDay".
     */
    public static final class SEND_SETTINGS {
        public static final String $ = "sendSettings";
        public static final String ID = "sendSettings.id";
        public static final String POPUP_DAY = "sendSettings.popupDay";
        public static final String POPUP_START_TIME = "sendSettings.popupStartTime";
        public static final String POPUP_END_TIME = "sendSettings.popupEndTime";
        public static final String NOPOP_DATE = "sendSettings.nopopDate";
        public static final String IS_NOPOP_NATLHOLIDAY = "sendSettings.isNopopNatlholiday";
    }
}
