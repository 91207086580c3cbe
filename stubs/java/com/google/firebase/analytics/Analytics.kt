// Stand-in for Firebase Analytics (com.google.firebase.analytics.analytics): the Kotlin extension giving the
// default FirebaseAnalytics.
package com.google.firebase.analytics

import com.google.firebase.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance()
