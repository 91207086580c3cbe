/*
 * Holds the state of the screen for earning points from interest, and implements Parcelable by
 * hand so the state can be written to and restored from a Parcel. The outer writeToParcel writes a
 * fixed sequence: a presence flag and then the loading state's name, the content state, the two
 * expanded flags, and finally the error reason. The Parcel constructor reads the same sequence
 * back, so the two must be changed together. Each nested state type supplies its own CREATOR, and
 * readParcelable finds that CREATOR through the class name that writeParcelable recorded.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.interest

import android.os.Parcel
import android.os.Parcelable
import jp.lorvizo.townwifi.model.PointInterest
import jp.lorvizo.townwifi.model.error.PointErrorReason

data class PointEarnInterestUiState(
    val loadingState: LoadingState? = LoadingState.Initializing,
    val contentState: ContentState = ContentState.Initial,
    val isConditionExpanded: Boolean = false,
    val isGrantPointsExpanded: Boolean = false,
    val errorReason: PointErrorReason? = null,
) : Parcelable {

    /**
     * Each constant is parceled as its name string. Renaming a constant therefore breaks restoring
     * parcels written under the old name, because valueOf throws on a name it does not know.
     */
    enum class LoadingState : Parcelable {

        Initializing,
        Refreshing,
        ;

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            dest.writeString(name)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<LoadingState> =
                object : Parcelable.Creator<LoadingState> {
                    // A missing string makes requireNotNull throw instead of producing a default
                    // constant.
                    override fun createFromParcel(parcel: Parcel): LoadingState =
                        valueOf(requireNotNull(parcel.readString()))

                    override fun newArray(size: Int): Array<LoadingState?> = arrayOfNulls(size)
                }
        }
    }

    sealed class ContentState : Parcelable {

        data object Initial : ContentState() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(
                dest: Parcel,
                flags: Int,
            ) {
                // Marker value so the parcel is never empty for this state
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Initial> =
                object : Parcelable.Creator<Initial> {
                    override fun createFromParcel(parcel: Parcel): Initial {
                        // Reads and discards the marker int, so the read side consumes exactly
                        // what writeToParcel wrote.
                        parcel.readInt()
                        return Initial
                    }

                    override fun newArray(size: Int): Array<Initial?> = arrayOfNulls(size)
                }
        }

        data class Loaded(
            val interest: PointInterest,
        ) : ContentState() {

            /**
             * If the parcel holds no PointInterest, requireNotNull throws rather than building a
             * Loaded with missing content.
             */
            constructor(parcel: Parcel) : this(
                interest = requireNotNull(parcel.readParcelable<PointInterest>(Loaded::class.java.classLoader)),
            )

            override fun describeContents(): Int = 0

            override fun writeToParcel(
                dest: Parcel,
                flags: Int,
            ) {
                dest.writeParcelable(interest, flags)
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<Loaded> =
                    object : Parcelable.Creator<Loaded> {
                        override fun createFromParcel(parcel: Parcel): Loaded = Loaded(parcel)

                        override fun newArray(size: Int): Array<Loaded?> = arrayOfNulls(size)
                    }
            }
        }

        data class Error(
            val reason: PointErrorReason,
        ) : ContentState() {

            constructor(parcel: Parcel) : this(
                reason = requireNotNull(parcel.readParcelable<PointErrorReason>(Error::class.java.classLoader)),
            )

            override fun describeContents(): Int = 0

            override fun writeToParcel(
                dest: Parcel,
                flags: Int,
            ) {
                dest.writeParcelable(reason, flags)
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<Error> =
                    object : Parcelable.Creator<Error> {
                        override fun createFromParcel(parcel: Parcel): Error = Error(parcel)

                        override fun newArray(size: Int): Array<Error?> = arrayOfNulls(size)
                    }
            }
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them. For example, Refreshing is stored as
     * the int 1 followed by "Refreshing", while a null loading state is stored as the single int
     * 0.
     */
    constructor(parcel: Parcel) : this(
        loadingState = if (parcel.readInt() == 0) null else LoadingState.CREATOR.createFromParcel(parcel),
        contentState = requireNotNull(
            parcel.readParcelable<ContentState>(PointEarnInterestUiState::class.java.classLoader),
        ),
        isConditionExpanded = parcel.readInt() != 0,
        isGrantPointsExpanded = parcel.readInt() != 0,
        errorReason = parcel.readParcelable<PointErrorReason>(PointEarnInterestUiState::class.java.classLoader),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // Presence flag followed by the enum name for the nullable loading state
        if (loadingState == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // This call writes only the enum name, with no class name, which is why the
            // constructor reads it through LoadingState.CREATOR directly instead of through
            // readParcelable.
            loadingState.writeToParcel(dest, flags)
        }
        dest.writeParcelable(contentState, flags)
        // Booleans are stored as 0 or 1. The reader treats any nonzero value as true.
        dest.writeInt(if (isConditionExpanded) 1 else 0)
        dest.writeInt(if (isGrantPointsExpanded) 1 else 0)
        dest.writeParcelable(errorReason, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PointEarnInterestUiState> =
            object : Parcelable.Creator<PointEarnInterestUiState> {
                override fun createFromParcel(parcel: Parcel): PointEarnInterestUiState =
                    PointEarnInterestUiState(parcel)

                override fun newArray(size: Int): Array<PointEarnInterestUiState?> = arrayOfNulls(size)
            }
    }
}
