/*
 * Field-name strings for a beacon group record. The top-level constants are bare names. In each
 * nested class, $ is the collection's own name, and every other constant is that name, a dot, then
 * a member name, so a path into the collection is ready to use.
 */
package jp.valnerio.entities;

public final class BeaconGroupFields {
    public final static String ID = "id";
    public final static String NAME = "name";
    public final static String TYPE = "type";
    public final static String EXTRA_INFO = "extraInfo";

    /**
     * Paths into the userGroups collection; each suffix matches a bare name in UserGroupFields,
     * e.g. GROUP_ID is "userGroups" + "." + "groupId".
     */
    public static final class USER_GROUPS {
        public static final String $ = "userGroups";
        public static final String ID = "userGroups.id";
        public static final String NAME = "userGroups.name";
        public static final String GROUP_ID = "userGroups.groupId";
        public static final String EXTRA_INFO = "userGroups.extraInfo";
        public static final String CONTENTS = "userGroups.contents";
    }

    /**
     * Paths into the contents collection; each suffix matches ContentsFields, and SEND_SETTINGS
     * names the sendSettings object itself without reaching its members.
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
