// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.messaging): the Kotlin extension giving the
// default FirebaseMessaging.
package com.google.firebase.messaging

import com.google.firebase.Firebase

val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging.getInstance()
