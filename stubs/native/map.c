/*
 * Stand-in for the native library "map" (jp.lorvizo.townwifi.map.DatabaseManager): reads the Wi-Fi
 * locations of map2.db (locations: id, wifi_id, latitude, longitude) and the stores of usen-stores.db
 * (stores: id, latitude, longitude) through android.database.sqlite, at the paths the manager's
 * getMapFilePath/getUsenStoresFilePath give; nativeCluster (re)reads them, nativeGetClusters groups the
 * points inside the bounds on a grid that halves with each zoom level, nativeGetNearbyWifiDistances
 * gives the nearest location of each Wi-Fi not excluded, nearest first. Built with gcc against the
 * JDK's JNI headers (see pom.xml); the callers hold DatabaseManager's lock.
 */
#include <string.h>
#include "nearest.h"

typedef struct { int source, id, wifiId; double lat, lng; } Point;

static Point *points;
static int count, loaded;

static void clean(void) {
    free(points);
    points = NULL;
    count = 0;
    loaded = 0;
}

/* Appends the rows of one query (id[, wifi_id], latitude, longitude); 0 when a Java exception is pending. */
static int readPoints(JNIEnv *e, jobject self, const char *pathGetter, const char *sql, int source) {
    jclass manager = (*e)->GetObjectClass(e, self);
    jstring path = (jstring) (*e)->CallObjectMethod(e, self, (*e)->GetMethodID(e, manager, pathGetter, "()Ljava/lang/String;"));
    if ((*e)->ExceptionCheck(e)) return 0;
    jclass dbClass = (*e)->FindClass(e, "android/database/sqlite/SQLiteDatabase");
    jobject db = (*e)->CallStaticObjectMethod(e, dbClass,
            (*e)->GetStaticMethodID(e, dbClass, "openDatabase", "(Ljava/lang/String;Landroid/database/sqlite/SQLiteDatabase$CursorFactory;I)Landroid/database/sqlite/SQLiteDatabase;"),
            path, NULL, 1 /* OPEN_READONLY */);
    if ((*e)->ExceptionCheck(e)) return 0;
    jobject cursor = (*e)->CallObjectMethod(e, db,
            (*e)->GetMethodID(e, dbClass, "rawQuery", "(Ljava/lang/String;[Ljava/lang/String;)Landroid/database/Cursor;"),
            (*e)->NewStringUTF(e, sql), NULL);
    int ok = !(*e)->ExceptionCheck(e);
    if (ok) {
        jclass cursorClass = (*e)->FindClass(e, "android/database/Cursor");
        jmethodID next = (*e)->GetMethodID(e, cursorClass, "moveToNext", "()Z");
        jmethodID getInt = (*e)->GetMethodID(e, cursorClass, "getInt", "(I)I");
        jmethodID getDouble = (*e)->GetMethodID(e, cursorClass, "getDouble", "(I)D");
        int wifiColumn = source == 0;
        while ((*e)->CallBooleanMethod(e, cursor, next) && !(*e)->ExceptionCheck(e)) {
            if (count % 256 == 0) points = realloc(points, sizeof(Point) * (count + 256));
            Point *p = &points[count++];
            p->source = source;
            p->id = (*e)->CallIntMethod(e, cursor, getInt, 0);
            p->wifiId = wifiColumn ? (*e)->CallIntMethod(e, cursor, getInt, 1) : 0;
            p->lat = (*e)->CallDoubleMethod(e, cursor, getDouble, 1 + wifiColumn);
            p->lng = (*e)->CallDoubleMethod(e, cursor, getDouble, 2 + wifiColumn);
        }
        ok = !(*e)->ExceptionCheck(e);
        (*e)->CallVoidMethod(e, cursor, (*e)->GetMethodID(e, cursorClass, "close", "()V"));
    }
    if (!(*e)->ExceptionCheck(e)) (*e)->CallVoidMethod(e, db, (*e)->GetMethodID(e, dbClass, "close", "()V"));
    return ok && !(*e)->ExceptionCheck(e);
}

static int load(JNIEnv *e, jobject self) {
    if (loaded) return 1;
    clean();
    if (!readPoints(e, self, "getMapFilePath", "SELECT id, wifi_id, latitude, longitude FROM locations", 0)) return 0;
    if (!readPoints(e, self, "getUsenStoresFilePath", "SELECT id, latitude, longitude FROM stores", 1)) return 0;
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

static jobject newList(JNIEnv *e, jmethodID *add) {
    jclass listClass = (*e)->FindClass(e, "java/util/ArrayList");
    *add = (*e)->GetMethodID(e, listClass, "add", "(Ljava/lang/Object;)Z");
    return (*e)->NewObject(e, listClass, (*e)->GetMethodID(e, listClass, "<init>", "()V"));
}

typedef struct { int first, n; double lat, lng; } Cell;

JNIEXPORT jobject JNICALL Java_jp_lorvizo_townwifi_map_DatabaseManager_nativeGetClusters(
        JNIEnv *e, jobject self, jdouble west, jdouble south, jdouble east, jdouble north, jint zoom) {
    jmethodID add;
    jobject list = newList(e, &add);
    if (!load(e, self)) return NULL;
    /* a 256-pixel tile spans 360 / 2^zoom degrees; a cell is a quarter of it */
    double size = 360.0 / pow(2.0, zoom < 0 ? 0 : zoom) / 4.0;
    int columns = (int) (360.0 / size) + 1;
    Cell *cells = calloc(count ? count : 1, sizeof(Cell));
    long *keys = calloc(count ? count : 1, sizeof(long));
    int used = 0;
    for (int i = 0; i < count; i++) {
        Point *p = &points[i];
        int inside = p->lat >= south && p->lat <= north && (west <= east ? p->lng >= west && p->lng <= east : p->lng >= west || p->lng <= east);
        if (!inside) continue;
        long key = ((long) floor((p->lat + 90.0) / size) * columns + (long) floor((p->lng + 180.0) / size)) * 2 + p->source;
        int c = 0;
        while (c < used && keys[c] != key) c++;
        if (c == used) { keys[used] = key; cells[used].first = i; used++; }
        cells[c].n++;
        cells[c].lat += p->lat;
        cells[c].lng += p->lng;
    }
    jclass clusterClass = (*e)->FindClass(e, "jp/lorvizo/townwifi/map/Cluster");
    jclass sourceClass = (*e)->FindClass(e, "jp/lorvizo/townwifi/map/Cluster$Source");
    jmethodID init = (*e)->GetMethodID(e, clusterClass, "<init>", "(ILjp/lorvizo/townwifi/map/Cluster$Source;IDDI)V");
    const char *names[] = { "MAP", "USEN_STORES" };
    for (int c = 0; c < used && !(*e)->ExceptionCheck(e); c++) {
        Point *p = &points[cells[c].first];
        jobject source = (*e)->GetStaticObjectField(e, sourceClass,
                (*e)->GetStaticFieldID(e, sourceClass, names[p->source], "Ljp/lorvizo/townwifi/map/Cluster$Source;"));
        jobject cluster = (*e)->NewObject(e, clusterClass, init, (jint) (keys[c] & 0x7fffffff), source, (jint) p->id,
                cells[c].lng / cells[c].n, cells[c].lat / cells[c].n, (jint) cells[c].n);
        (*e)->CallBooleanMethod(e, list, add, cluster);
        (*e)->DeleteLocalRef(e, cluster);
        (*e)->DeleteLocalRef(e, source);
    }
    free(cells);
    free(keys);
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
