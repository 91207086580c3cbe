/*
 * Stand-in for the native library "townwifi", read through android.database.sqlite at the paths the app's
 * MapRepository gives (blockingGetMapFilePath, blockingGetUsenStoresFilePath):
 * - MapRepositoryImpl.nativeGetNearbyWifiDistances: the nearest location of each Wi-Fi not excluded in map2.db
 *   (locations: id, wifi_id, latitude, longitude), nearest first, at most limit of them;
 * - MapUseCaseImpl's cluster manager (the map, MapActivity): nativeCluster (re)reads the locations of map2.db and the
 *   stores of usen-stores.db (stores: id, latitude, longitude), nativeGetMarkerItems groups the points inside the
 *   projection on a grid that halves with each zoom level: a cell of several points is a Cluster (its count and the
 *   count's bucket, 10, 20, 50, 100, 200, 500, 1000 or the count below 10), a cell of one point its Wi-Fi location
 *   (wifis: stars, category_id, name_<language>, url; locations.speed in units of 102.4 KiB/s, 0 unknown) or store
 *   (name, bps).
 * Built with gcc against the JDK's JNI headers (see pom.xml).
 */
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <ctype.h>
#include "map.h"

/* The path the repository's getter gives (NULL: none yet); NULL with a Java exception pending. */
static jstring repositoryPath(JNIEnv *e, jobject repository, const char *getter) {
    return (jstring) (*e)->CallObjectMethod(e, repository, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, repository), getter, "()Ljava/lang/String;"));
}

JNIEXPORT jobject JNICALL Java_jp_lorvizo_townwifi_data_repository_MapRepositoryImpl_nativeGetNearbyWifiDistances(
        JNIEnv *e, jobject self, jdouble lat, jdouble lng, jintArray excludedWifiIds, jint limit) {
    jstring path = repositoryPath(e, self, "blockingGetMapFilePath");
    if ((*e)->ExceptionCheck(e)) return NULL;
    Point *points = NULL;
    int count = 0;
    if (!readPoints(e, path, "SELECT id, wifi_id, latitude, longitude FROM locations", 0, &points, &count)) { free(points); return NULL; }
    jsize excludedCount = (*e)->GetArrayLength(e, excludedWifiIds);
    jint *excluded = (*e)->GetIntArrayElements(e, excludedWifiIds, NULL);
    Distance *nearest = calloc(count ? count : 1, sizeof(Distance));
    int n = 0;
    for (int i = 0; i < count; i++) {
        int skip = 0;
        for (jsize x = 0; x < excludedCount && !skip; x++) skip = excluded[x] == points[i].wifiId;
        if (!skip) keepNearest(nearest, &n, points[i].wifiId, points[i].lat, points[i].lng, lat, lng);
    }
    (*e)->ReleaseIntArrayElements(e, excludedWifiIds, excluded, JNI_ABORT);
    jobject list = distanceList(e, nearest, n, limit, "jp/lorvizo/townwifi/model/WifiDistance");
    free(nearest);
    free(points);
    return list;
}

/* MapUseCaseImpl's cluster manager: the points read, whether they are, and a lock for the IO threads that call it. */
typedef struct { Point *points; int count, loaded; pthread_mutex_t lock; } Manager;

static void clean(Manager *m) {
    free(m->points);
    m->points = NULL;
    m->count = 0;
    m->loaded = 0;
}

static Manager *manager(JNIEnv *e, jobject self) {
    return (Manager *) (intptr_t) (*e)->GetLongField(e, self, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, self), "clusterManager", "J"));
}

static jobject repository(JNIEnv *e, jobject self) {
    return (*e)->GetObjectField(e, self, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, self), "repository", "Ljp/lorvizo/townwifi/data/repository/MapRepository;"));
}

/* Reads the points of both databases unless read; a database with no path yet has none. 0 when a Java exception is pending. */
static int load(JNIEnv *e, jobject self, Manager *m) {
    if (m->loaded) return 1;
    clean(m);
    jobject repo = repository(e, self);
    const char *getters[] = { "blockingGetMapFilePath", "blockingGetUsenStoresFilePath" };
    const char *sql[] = { "SELECT id, wifi_id, latitude, longitude FROM locations", "SELECT id, latitude, longitude FROM stores" };
    for (int source = 0; source < 2; source++) {
        jstring path = repositoryPath(e, repo, getters[source]);
        if ((*e)->ExceptionCheck(e)) return 0;
        if (path && !readPoints(e, path, sql[source], source, &m->points, &m->count)) return 0;
    }
    m->loaded = 1;
    return 1;
}

JNIEXPORT jlong JNICALL Java_jp_lorvizo_townwifi_domain_usecase_MapUseCaseImpl_nativeNewClusterManager(JNIEnv *e, jclass cls) {
    (void) e; (void) cls;
    Manager *m = calloc(1, sizeof(Manager));
    pthread_mutex_init(&m->lock, NULL);
    return (jlong) (intptr_t) m;
}

JNIEXPORT void JNICALL Java_jp_lorvizo_townwifi_domain_usecase_MapUseCaseImpl_nativeDeleteClusterManager(JNIEnv *e, jclass cls, jlong pointer) {
    (void) e; (void) cls;
    Manager *m = (Manager *) (intptr_t) pointer;
    if (!m) return;
    clean(m);
    pthread_mutex_destroy(&m->lock);
    free(m);
}

JNIEXPORT void JNICALL Java_jp_lorvizo_townwifi_domain_usecase_MapUseCaseImpl_nativeCluster(JNIEnv *e, jobject self, jboolean forceUpdate) {
    Manager *m = manager(e, self);
    pthread_mutex_lock(&m->lock);
    if (forceUpdate) clean(m);
    load(e, self, m);
    pthread_mutex_unlock(&m->lock);
}

JNIEXPORT void JNICALL Java_jp_lorvizo_townwifi_domain_usecase_MapUseCaseImpl_nativeClean(JNIEnv *e, jobject self) {
    Manager *m = manager(e, self);
    pthread_mutex_lock(&m->lock);
    clean(m);
    pthread_mutex_unlock(&m->lock);
}

/* The one row of sql (a parameter: id) in the database of the repository's getter, opened into *db once; NULL when none. */
static jobject row(JNIEnv *e, jobject self, jobject *db, const char *getter, const char *sql, int id) {
    if (!*db) {
        jstring path = repositoryPath(e, repository(e, self), getter);
        if ((*e)->ExceptionCheck(e) || !path) return NULL;
        *db = openDatabase(e, path);
        if ((*e)->ExceptionCheck(e)) return NULL;
    }
    char text[16];
    snprintf(text, sizeof text, "%d", id);
    jobjectArray args = (*e)->NewObjectArray(e, 1, (*e)->FindClass(e, "java/lang/String"), (*e)->NewStringUTF(e, text));
    jobject cursor = query(e, *db, sql, args);
    if ((*e)->ExceptionCheck(e)) return NULL;
    jboolean found = (*e)->CallBooleanMethod(e, cursor, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, cursor), "moveToNext", "()Z"));
    if (!found || (*e)->ExceptionCheck(e)) { closeObject(e, cursor); return NULL; }
    return cursor;
}

static jstring cursorString(JNIEnv *e, jobject cursor, int column) {
    jstring s = (jstring) (*e)->CallObjectMethod(e, cursor, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, cursor), "getString", "(I)Ljava/lang/String;"), column);
    return s ? s : (*e)->NewStringUTF(e, "");
}

static int cursorInt(JNIEnv *e, jobject cursor, int column) {
    return (*e)->CallIntMethod(e, cursor, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, cursor), "getInt", "(I)I"), column);
}

/* A java.lang.Double of the column's value, or NULL where it is NULL. */
static jobject cursorDouble(JNIEnv *e, jobject cursor, int column) {
    jclass cursorClass = (*e)->GetObjectClass(e, cursor);
    if ((*e)->CallBooleanMethod(e, cursor, (*e)->GetMethodID(e, cursorClass, "isNull", "(I)Z"), column)) return NULL;
    jdouble value = (*e)->CallDoubleMethod(e, cursor, (*e)->GetMethodID(e, cursorClass, "getDouble", "(I)D"), column);
    jclass doubleClass = (*e)->FindClass(e, "java/lang/Double");
    return (*e)->CallStaticObjectMethod(e, doubleClass, (*e)->GetStaticMethodID(e, doubleClass, "valueOf", "(D)Ljava/lang/Double;"), value);
}

JNIEXPORT jobject JNICALL Java_jp_lorvizo_townwifi_domain_usecase_MapUseCaseImpl_nativeGetMarkerItems(
        JNIEnv *e, jobject self, jobject projection, jstring language) {
    Manager *m = manager(e, self);
    pthread_mutex_lock(&m->lock);
    if (!load(e, self, m)) { pthread_mutex_unlock(&m->lock); return NULL; }
    jclass projectionClass = (*e)->GetObjectClass(e, projection);
    double west = (*e)->GetDoubleField(e, projection, (*e)->GetFieldID(e, projectionClass, "west", "D"));
    double north = (*e)->GetDoubleField(e, projection, (*e)->GetFieldID(e, projectionClass, "north", "D"));
    double east = (*e)->GetDoubleField(e, projection, (*e)->GetFieldID(e, projectionClass, "east", "D"));
    double south = (*e)->GetDoubleField(e, projection, (*e)->GetFieldID(e, projectionClass, "south", "D"));
    int zoom = (*e)->GetIntField(e, projection, (*e)->GetFieldID(e, projectionClass, "zoom", "I"));
    /* the name column of the language: "ja" reads name_ja, "en-US" name_en_us */
    char column[24] = "", sql[256];
    const char *lang = (*e)->GetStringUTFChars(e, language, NULL);
    for (size_t i = 0; lang[i] && i < sizeof column - 1; i++) column[i] = lang[i] == '-' ? '_' : isalpha((unsigned char) lang[i]) ? tolower((unsigned char) lang[i]) : 'x';
    (*e)->ReleaseStringUTFChars(e, language, lang);
    snprintf(sql, sizeof sql, "SELECT w.stars, w.category_id, w.name_%s, l.speed, w.url FROM locations l JOIN wifis w ON l.wifi_id = w.id WHERE l.id = ?", column);

    jclass setClass = (*e)->FindClass(e, "java/util/HashSet");
    jobject set = (*e)->NewObject(e, setClass, (*e)->GetMethodID(e, setClass, "<init>", "()V"));
    jmethodID add = (*e)->GetMethodID(e, setClass, "add", "(Ljava/lang/Object;)Z");
    jclass clusterClass = (*e)->FindClass(e, "jp/lorvizo/townwifi/model/MapMarkerItem$Cluster");
    jclass wifiClass = (*e)->FindClass(e, "jp/lorvizo/townwifi/model/MapMarkerItem$SinglePoint$WifiLocation");
    jclass storeClass = (*e)->FindClass(e, "jp/lorvizo/townwifi/model/MapMarkerItem$SinglePoint$UsenStoreLocation");
    jmethodID newCluster = (*e)->GetMethodID(e, clusterClass, "<init>", "(IDDII)V");
    jmethodID newWifi = (*e)->GetMethodID(e, wifiClass, "<init>", "(IDDIIILjava/lang/String;Ljava/lang/Double;Ljava/lang/String;)V");
    jmethodID newStore = (*e)->GetMethodID(e, storeClass, "<init>", "(IDDILjava/lang/String;Ljava/lang/Double;)V");
    jobject dbs[2] = { NULL, NULL };
    Cell *cells;
    int used = grid(m->points, m->count, west, south, east, north, zoom, &cells);
    for (int c = 0; c < used && !(*e)->ExceptionCheck(e); c++) {
        Point *p = &m->points[cells[c].first];
        jint id = (jint) (cells[c].key & 0x7fffffff);
        double lat = cells[c].lat / cells[c].n, lng = cells[c].lng / cells[c].n;
        jobject item = NULL, cursor;
        if (cells[c].n > 1) {
            static const int buckets[] = { 1000, 500, 200, 100, 50, 20, 10 };
            int bucket = cells[c].n;
            for (int b = 0; b < 7; b++) if (cells[c].n >= buckets[b]) { bucket = buckets[b]; break; }
            item = (*e)->NewObject(e, clusterClass, newCluster, id, lng, lat, (jint) cells[c].n, (jint) bucket);
        } else if (p->source == 0 && (cursor = row(e, self, &dbs[0], "blockingGetMapFilePath", sql, p->id))) {
            int speed = cursorInt(e, cursor, 3);
            jobject bps = NULL;
            if (speed != 0) {
                jclass doubleClass = (*e)->FindClass(e, "java/lang/Double");
                bps = (*e)->CallStaticObjectMethod(e, doubleClass, (*e)->GetStaticMethodID(e, doubleClass, "valueOf", "(D)Ljava/lang/Double;"), speed * 102.4 * 1024);
            }
            item = (*e)->NewObject(e, wifiClass, newWifi, id, lng, lat, (jint) p->wifiId, (jint) cursorInt(e, cursor, 1),
                    (jint) cursorInt(e, cursor, 0), cursorString(e, cursor, 2), bps, cursorString(e, cursor, 4));
            closeObject(e, cursor);
        } else if (p->source == 1 && (cursor = row(e, self, &dbs[1], "blockingGetUsenStoresFilePath", "SELECT name, bps FROM stores WHERE id = ?", p->id))) {
            item = (*e)->NewObject(e, storeClass, newStore, id, lng, lat, (jint) p->id, cursorString(e, cursor, 0), cursorDouble(e, cursor, 1));
            closeObject(e, cursor);
        }
        if (item && !(*e)->ExceptionCheck(e)) (*e)->CallBooleanMethod(e, set, add, item);
        (*e)->DeleteLocalRef(e, item);
    }
    free(cells);
    closeObject(e, dbs[0]);
    closeObject(e, dbs[1]);
    pthread_mutex_unlock(&m->lock);
    return (*e)->ExceptionCheck(e) ? NULL : set;
}
