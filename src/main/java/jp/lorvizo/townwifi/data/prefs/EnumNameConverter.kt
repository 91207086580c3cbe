package jp.lorvizo.townwifi.data.prefs

/**
 * Persists an enum by its name — safe across enum reordering.
 */
class EnumNameConverter<E : Enum<E>>(
    private val enumClass: Class<E>
) : AbstractPreferences.EntryConverter<String?, E?> {
    /**
     * An unknown stored name, such as a renamed constant, throws IllegalArgumentException.
     */
    override fun fromInternalType(internalValue: String?): E? =
        internalValue?.let { java.lang.Enum.valueOf(enumClass, it) }

    override fun toInternalType(externalValue: E?): String? = externalValue?.name
}
