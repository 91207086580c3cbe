/*
 * Stand-in for the native library "map" (jp.lorvizo.townwifi.map.DatabaseManager): reads the Wi-Fi
 * locations of map2.db (locations: id, wifi_id, latitude, longitude) and the stores of usen-stores.db
 * (stores: id, latitude, longitude) through android.database.sqlite, at the paths the manager's
 * getMapFilePath/getUsenStoresFilePath give; nativeCluster (re)reads them, nativeGetClusters groups the
 * points inside the bounds on a grid that halves with each zoom level, nativeGetNearbyWifiDistances
 * gives the nearest location of each Wi-Fi not excluded, nearest first. Built with gcc against the
 * JDK's JNI headers (see pom.xml); the callers hold DatabaseManager's lock.
 */
#include "map.h"

static Point *points;
static int count, loaded;

static void clean(void) {
    free(points);
    points = NULL;
    count = 0;
    loaded = 0;
}

/* The path that the manager's getter gives; NULL with a Java exception pending. */
static jstring path(JNIEnv *e, jobject self, const char *getter) {
    return (jstring) (*e)->CallObjectMethod(e, self, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, self), getter, "()Ljava/lang/String;"));
}

static int load(JNIEnv *e, jobject self) {
    if (loaded) return 1;
    clean();
    jstring map = path(e, self, "getMapFilePath");
    if ((*e)->ExceptionCheck(e) || !readPoints(e, map, "SELECT id, wifi_id, latitude, longitude FROM locations", 0, &points, &count)) return 0;
    jstring stores = path(e, self, "getUsenStoresFilePath");
    if ((*e)->ExceptionCheck(e) || !readPoints(e, stores, "SELECT id, latitude, longitude FROM stores", 1, &points, &count)) return 0;
    loaded = 1;
    return 1;
}

JNIEXPORT void JNICALL Java_jp_lorvizo_townwifi_map_DatabaseManager_nativeCluster(JNIEnv *e, jobject self, jboolean updated) {
    if (updated) clean();
    load(e, self);
}

JNIEXPORT void JNICALL Java_jp_lorvizo_townwifi_map_DatabaseManager_nativeClean(JNIEnv *e, jobject self) {
    (void) e; (void) self;
    clean();
}

JNIEXPORT jobject JNICALL Java_jp_lorvizo_townwifi_map_DatabaseManager_nativeGetClusters(
        JNIEnv *e, jobject self, jdouble west, jdouble south, jdouble east, jdouble north, jint zoom) {
    if (!load(e, self)) return NULL;
    jclass listClass = (*e)->FindClass(e, "java/util/ArrayList");
    jmethodID add = (*e)->GetMethodID(e, listClass, "add", "(Ljava/lang/Object;)Z");
    jobject list = (*e)->NewObject(e, listClass, (*e)->GetMethodID(e, listClass, "<init>", "()V"));
    Cell *cells;
    int used = grid(points, count, west, south, east, north, zoom, &cells);
    jclass clusterClass = (*e)->FindClass(e, "jp/lorvizo/townwifi/map/Cluster");
    jclass sourceClass = (*e)->FindClass(e, "jp/lorvizo/townwifi/map/Cluster$Source");
    jmethodID init = (*e)->GetMethodID(e, clusterClass, "<init>", "(ILjp/lorvizo/townwifi/map/Cluster$Source;IDDI)V");
    const char *names[] = { "MAP", "USEN_STORES" };
    for (int c = 0; c < used && !(*e)->ExceptionCheck(e); c++) {
        Point *p = &points[cells[c].first];
        jobject source = (*e)->GetStaticObjectField(e, sourceClass,
                (*e)->GetStaticFieldID(e, sourceClass, names[p->source], "Ljp/lorvizo/townwifi/map/Cluster$Source;"));
        jobject cluster = (*e)->NewObject(e, clusterClass, init, (jint) (cells[c].key & 0x7fffffff), source, (jint) p->id,
                cells[c].lng / cells[c].n, cells[c].lat / cells[c].n, (jint) cells[c].n);
        (*e)->CallBooleanMethod(e, list, add, cluster);
        (*e)->DeleteLocalRef(e, cluster);
        (*e)->DeleteLocalRef(e, source);
    }
    free(cells);
    return list;
}

JNIEXPORT jobject JNICALL Java_jp_lorvizo_townwifi_map_DatabaseManager_nativeGetNearbyWifiDistances(
        JNIEnv *e, jobject self, jdouble lat, jdouble lng, jintArray excludedWifiIds, jint limit) {
    if (!load(e, self)) return NULL;
    jsize excludedCount = (*e)->GetArrayLength(e, excludedWifiIds);
    jint *excluded = (*e)->GetIntArrayElements(e, excludedWifiIds, NULL);
    Distance *nearest = calloc(count ? count : 1, sizeof(Distance));
    int n = 0;
    for (int i = 0; i < count; i++) {
        Point *p = &points[i];
        if (p->source != 0) continue;
        int skip = 0;
        for (jsize x = 0; x < excludedCount && !skip; x++) skip = excluded[x] == p->wifiId;
        if (!skip) keepNearest(nearest, &n, p->wifiId, p->lat, p->lng, lat, lng);
    }
    (*e)->ReleaseIntArrayElements(e, excludedWifiIds, excluded, JNI_ABORT);
    jobject list = distanceList(e, nearest, n, limit, "jp/lorvizo/townwifi/map/WifiDistance");
    free(nearest);
    return list;
}
