package jp.lorvizo.townwifi.data.prefs

/**
 * Persists an enum by its ordinal — breaks if the enum is reordered.
 */
class EnumOrdinalConverter<E : Enum<E>>(
    private val enumClass: Class<E>
) : AbstractPreferences.EntryConverter<Int?, E?> {
    /**
     * Stored 2 maps to the third constant; out-of-range values throw
     * ArrayIndexOutOfBoundsException.
     */
    override fun fromInternalType(internalValue: Int?): E? =
        internalValue?.let { enumClass.enumConstants[it] }

    override fun toInternalType(externalValue: E?): Int? = externalValue?.ordinal
}
