package jp.valnerio.enumurate

/**
 * Whether the API key was authorized; status is what UserStatus.apikey_authorized stores.
 */
enum class Authorized(val status: Int) {
    NOT_AUTHORIZED(0),
    AUTHORIZED(1),
}
