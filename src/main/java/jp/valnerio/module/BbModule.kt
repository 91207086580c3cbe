package jp.valnerio.module

import io.realm.annotations.RealmModule

/**
 * Beacon Bank Android SDK
 *
 * Realmのモジュール情報
 */
@RealmModule(allClasses = true, library = true)
class BbModule
