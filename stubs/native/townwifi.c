/*
 * Stand-in for the native library "townwifi" (jp.lorvizo.townwifi.data.repository.MapRepositoryImpl):
 * nativeGetNearbyWifiDistances reads the Wi-Fi locations of map2.db (locations: wifi_id, latitude, longitude)
 * through android.database.sqlite at the path blockingGetMapFilePath gives, and returns the nearest location
 * of each Wi-Fi not excluded, nearest first, at most limit of them. Built with gcc against the JDK's JNI
 * headers (see pom.xml).
 */
#include "nearest.h"

JNIEXPORT jobject JNICALL Java_jp_lorvizo_townwifi_data_repository_MapRepositoryImpl_nativeGetNearbyWifiDistances(
        JNIEnv *e, jobject self, jdouble lat, jdouble lng, jintArray excludedWifiIds, jint limit) {
    jstring path = (jstring) (*e)->CallObjectMethod(e, self,
            (*e)->GetMethodID(e, (*e)->GetObjectClass(e, self), "blockingGetMapFilePath", "()Ljava/lang/String;"));
    if ((*e)->ExceptionCheck(e)) return NULL;
    jclass dbClass = (*e)->FindClass(e, "android/database/sqlite/SQLiteDatabase");
    jobject db = (*e)->CallStaticObjectMethod(e, dbClass,
            (*e)->GetStaticMethodID(e, dbClass, "openDatabase", "(Ljava/lang/String;Landroid/database/sqlite/SQLiteDatabase$CursorFactory;I)Landroid/database/sqlite/SQLiteDatabase;"),
            path, NULL, 1 /* OPEN_READONLY */);
    if ((*e)->ExceptionCheck(e)) return NULL;
    jobject cursor = (*e)->CallObjectMethod(e, db,
            (*e)->GetMethodID(e, dbClass, "rawQuery", "(Ljava/lang/String;[Ljava/lang/String;)Landroid/database/Cursor;"),
            (*e)->NewStringUTF(e, "SELECT wifi_id, latitude, longitude FROM locations"), NULL);
    if ((*e)->ExceptionCheck(e)) return NULL;
    jclass cursorClass = (*e)->FindClass(e, "android/database/Cursor");
    jmethodID next = (*e)->GetMethodID(e, cursorClass, "moveToNext", "()Z");
    jmethodID getInt = (*e)->GetMethodID(e, cursorClass, "getInt", "(I)I");
    jmethodID getDouble = (*e)->GetMethodID(e, cursorClass, "getDouble", "(I)D");
    jsize excludedCount = (*e)->GetArrayLength(e, excludedWifiIds);
    jint *excluded = (*e)->GetIntArrayElements(e, excludedWifiIds, NULL);
    Distance *nearest = NULL;
    int n = 0;
    while ((*e)->CallBooleanMethod(e, cursor, next) && !(*e)->ExceptionCheck(e)) {
        int wifiId = (*e)->CallIntMethod(e, cursor, getInt, 0);
        double pLat = (*e)->CallDoubleMethod(e, cursor, getDouble, 1), pLng = (*e)->CallDoubleMethod(e, cursor, getDouble, 2);
        int skip = 0;
        for (jsize x = 0; x < excludedCount && !skip; x++) skip = excluded[x] == wifiId;
        if (skip) continue;
        if (n % 256 == 0) nearest = realloc(nearest, sizeof(Distance) * (n + 256));
        keepNearest(nearest, &n, wifiId, pLat, pLng, lat, lng);
    }
    (*e)->ReleaseIntArrayElements(e, excludedWifiIds, excluded, JNI_ABORT);
    if (!(*e)->ExceptionCheck(e)) (*e)->CallVoidMethod(e, cursor, (*e)->GetMethodID(e, cursorClass, "close", "()V"));
    if (!(*e)->ExceptionCheck(e)) (*e)->CallVoidMethod(e, db, (*e)->GetMethodID(e, dbClass, "close", "()V"));
    if ((*e)->ExceptionCheck(e)) { free(nearest); return NULL; }
    jobject list = distanceList(e, nearest, n, limit, "jp/lorvizo/townwifi/model/WifiDistance");
    free(nearest);
    return list;
}
