/*
 * Reads typed Parcelable values from a Parcel, Bundle or Intent, calling the class-checked
 * overloads from API 33 on and falling back to the deprecated untyped ones below that.
 */
package jp.lorvizo.townwifi.extensions

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * The class loader defaults to the one that loaded T, which the unmarshaller uses to find the
 * concrete class.
 */
inline fun <reified T : Parcelable> Parcel.parcelable(classLoader: ClassLoader? = T::class.java.classLoader): T? {
    return if (Build.VERSION.SDK_INT >= 33) {
        readParcelable(classLoader, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        readParcelable(classLoader)
    }
}

inline fun <reified T : Parcelable> Bundle.parcelable(name: String): T? {
    return if (Build.VERSION.SDK_INT >= 33) {
        getParcelable(name, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(name)
    }
}

inline fun <reified T : Parcelable> Intent.parcelableExtra(name: String): T? {
    return if (Build.VERSION.SDK_INT >= 33) {
        getParcelableExtra(name, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableExtra(name)
    }
}
