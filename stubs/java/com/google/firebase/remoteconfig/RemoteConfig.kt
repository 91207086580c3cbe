// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.remoteConfig): the Kotlin extension
// giving the default FirebaseRemoteConfig.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
