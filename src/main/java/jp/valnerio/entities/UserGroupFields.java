/*
 * Field-name strings for a user group record: id, name, groupId and extraInfo. These are the
 * suffixes used in BeaconGroupFields.USER_GROUPS. A nested class holds paths into the group's
 * contents collection.
 */
package jp.valnerio.entities;

public final class UserGroupFields {
    public final static String ID = "id";
    public final static String NAME = "name";
    public final static String GROUP_ID = "groupId";
    public final static String EXTRA_INFO = "extraInfo";

    /**
     * Identical strings to BeaconGroupFields.CONTENTS: $ is "contents", and each member is
     * "contents." plus a ContentsFields name; SEND_SETTINGS names the sendSettings object itself,
     * not its members.
     */
    public static final class CONTENTS {
        public static final String $ = "contents";
        public static final String ID = "contents.id";
        public static final String CONTENT_PUB_FROM = "contents.contentPubFrom";
        public static final String CONTENT_PUB_TO = "contents.contentPubTo";
        public static final String CONTENT_URL = "contents.contentUrl";
        public static final String CONTENT_RICH_URL = "contents.contentRichUrl";
        public static final String CONTENT_TITLE = "contents.contentTitle";
        public static final String CONTENT_MESSAGE = "contents.contentMessage";
        public static final String CONTENT_IMAGE_URL = "contents.contentImageUrl";
        public static final String CONTENT_THUMBNAIL_RECT = "contents.contentThumbnailRect";
        public static final String CONTENT_POPUP_EVENT = "contents.contentPopupEvent";
        public static final String CONTENT_POPUP_INTERVAL = "contents.contentPopupInterval";
        public static final String SEND_SETTINGS = "contents.sendSettings";
    }
}
