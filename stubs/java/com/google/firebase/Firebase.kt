// Stand-in for Firebase (com.google.firebase.Firebase): the object the Kotlin extensions
// (Firebase.analytics, Firebase.messaging, Firebase.remoteConfig) hang on.
package com.google.firebase

object Firebase
