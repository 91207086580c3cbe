/*
 * Defines the Realm-stored record of one content item: its URLs, title, message, thumbnail
 * rectangle, popup settings and publication window, linked to a list of send settings. Its convert
 * method maps every field one to one into a LocalContents and converts each linked send setting
 * through that setting's own convert.
 */
package jp.valnerio.entities

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

import jp.valnerio.entities.local.LocalContents

@RealmClass
open class Contents : RealmObject() {
    /**
     * Realm uses id as the primary key, so it must be unique among stored Contents objects; it
     * defaults to 0 until set.
     */
    @PrimaryKey
    open var id: Long = 0L
    @Required
    open var contentUrl: String = ""
    @Required
    open var contentRichUrl: String = ""
    @Required
    open var contentImageUrl: String = ""
    @Required
    open var contentTitle: String = ""
    @Required
    open var contentMessage: String = ""
    @Required
    open var contentThumbnailRect: String = ""
    /**
     * Unlike the other scalar fields this one is nullable, and a null interval is passed through
     * convert unchanged.
     */
    open var contentPopupInterval: Int? = null
    open var contentPopupEvent: Int = 0
    @Required
    open var contentPubFrom: String = ""
    @Required
    open var contentPubTo: String = ""

    /**
     * Linked list of send-setting objects; it starts empty, and an empty list converts to an empty
     * list.
     */
    open var sendSettings: RealmList<ContentSendSetting> = RealmList()

    // Copies this Realm object into a plain local model, converting each send setting too.
    internal fun convert(): LocalContents = LocalContents(
        id = id,
        contentUrl = contentUrl,
        contentRichUrl = contentRichUrl,
        contentImageUrl = contentImageUrl,
        contentTitle = contentTitle,
        contentMessage = contentMessage,
        contentThumbnailRect = contentThumbnailRect,
        contentPopupInterval = contentPopupInterval,
        contentPopupEvent = contentPopupEvent,
        contentPubFrom = contentPubFrom,
        contentPubTo = contentPubTo,
        sendSettings = sendSettings.map { it.convert() }
    )
}
