/*
 * Shared by the native stand-ins map.c and townwifi.c: the points of the map databases (Wi-Fi locations of
 * map2.db, stores of usen-stores.db) read through android.database.sqlite, their grid per zoom level, the
 * nearest location of each Wi-Fi, and the list of WifiDistance objects that both libraries'
 * nativeGetNearbyWifiDistances return, nearest first.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

typedef struct { int wifiId; double lat, lng, km; } Distance;

static int byDistance(const void *a, const void *b) {
    double d = ((const Distance *) a)->km - ((const Distance *) b)->km;
    return d < 0 ? -1 : d > 0;
}

/* Keeps in nearest[0..*n) the nearest location of wifiId seen so far; nearest has room for one more entry. */
static void keepNearest(Distance *nearest, int *n, int wifiId, double pLat, double pLng, double lat, double lng) {
    const double rad = M_PI / 180.0;
    /* great-circle distance (haversine) on a 6371 km sphere */
    double dLat = (pLat - lat) * rad, dLng = (pLng - lng) * rad;
    double h = sin(dLat / 2) * sin(dLat / 2) + cos(lat * rad) * cos(pLat * rad) * sin(dLng / 2) * sin(dLng / 2);
    double km = 2 * 6371.0 * atan2(sqrt(h), sqrt(1 - h));
    int w = 0;
    while (w < *n && nearest[w].wifiId != wifiId) w++;
    if (w == *n) { nearest[w].wifiId = wifiId; nearest[w].km = km + 1; (*n)++; }
    if (km < nearest[w].km) { nearest[w].lat = pLat; nearest[w].lng = pLng; nearest[w].km = km; }
}

/* A java.util.ArrayList of the first limit of nearest (sorted here), as objects of className(int, double, double, double). */
static jobject distanceList(JNIEnv *e, Distance *nearest, int n, jint limit, const char *className) {
    if (n) qsort(nearest, n, sizeof(Distance), byDistance);
    jclass listClass = (*e)->FindClass(e, "java/util/ArrayList");
    jmethodID add = (*e)->GetMethodID(e, listClass, "add", "(Ljava/lang/Object;)Z");
    jobject list = (*e)->NewObject(e, listClass, (*e)->GetMethodID(e, listClass, "<init>", "()V"));
    jclass distanceClass = (*e)->FindClass(e, className);
    jmethodID init = (*e)->GetMethodID(e, distanceClass, "<init>", "(IDDD)V");
    for (int i = 0; i < n && i < limit && !(*e)->ExceptionCheck(e); i++) {
        jobject d = (*e)->NewObject(e, distanceClass, init, (jint) nearest[i].wifiId, nearest[i].lat, nearest[i].lng, nearest[i].km);
        (*e)->CallBooleanMethod(e, list, add, d);
        (*e)->DeleteLocalRef(e, d);
    }
    return list;
}

/* A point of the map: source 0 is a location of map2.db (id, wifiId), 1 a store of usen-stores.db (id). */
typedef struct { int source, id, wifiId; double lat, lng; } Point;

/* The database at path (SQLiteDatabase.openDatabase, read-only); NULL with a Java exception pending. */
static jobject openDatabase(JNIEnv *e, jstring path) {
    jclass dbClass = (*e)->FindClass(e, "android/database/sqlite/SQLiteDatabase");
    return (*e)->CallStaticObjectMethod(e, dbClass,
            (*e)->GetStaticMethodID(e, dbClass, "openDatabase", "(Ljava/lang/String;Landroid/database/sqlite/SQLiteDatabase$CursorFactory;I)Landroid/database/sqlite/SQLiteDatabase;"),
            path, NULL, 1 /* OPEN_READONLY */);
}

static void closeObject(JNIEnv *e, jobject o) {
    if (o && !(*e)->ExceptionCheck(e)) (*e)->CallVoidMethod(e, o, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, o), "close", "()V"));
}

/* rawQuery(sql, args) on db: a Cursor, or NULL with a Java exception pending. */
static jobject query(JNIEnv *e, jobject db, const char *sql, jobjectArray args) {
    return (*e)->CallObjectMethod(e, db,
            (*e)->GetMethodID(e, (*e)->GetObjectClass(e, db), "rawQuery", "(Ljava/lang/String;[Ljava/lang/String;)Landroid/database/Cursor;"),
            (*e)->NewStringUTF(e, sql), args);
}

/* Appends to *points the rows of sql (id[, wifi_id], latitude, longitude) of the database at path; 0 when a Java exception is pending. */
static int readPoints(JNIEnv *e, jstring path, const char *sql, int source, Point **points, int *count) {
    jobject db = openDatabase(e, path);
    if ((*e)->ExceptionCheck(e)) return 0;
    jobject cursor = query(e, db, sql, NULL);
    if (!(*e)->ExceptionCheck(e)) {
        jclass cursorClass = (*e)->FindClass(e, "android/database/Cursor");
        jmethodID next = (*e)->GetMethodID(e, cursorClass, "moveToNext", "()Z");
        jmethodID getInt = (*e)->GetMethodID(e, cursorClass, "getInt", "(I)I");
        jmethodID getDouble = (*e)->GetMethodID(e, cursorClass, "getDouble", "(I)D");
        int wifiColumn = source == 0;
        while ((*e)->CallBooleanMethod(e, cursor, next) && !(*e)->ExceptionCheck(e)) {
            if (*count % 256 == 0) *points = realloc(*points, sizeof(Point) * (*count + 256));
            Point *p = &(*points)[(*count)++];
            p->source = source;
            p->id = (*e)->CallIntMethod(e, cursor, getInt, 0);
            p->wifiId = wifiColumn ? (*e)->CallIntMethod(e, cursor, getInt, 1) : 0;
            p->lat = (*e)->CallDoubleMethod(e, cursor, getDouble, 1 + wifiColumn);
            p->lng = (*e)->CallDoubleMethod(e, cursor, getDouble, 2 + wifiColumn);
        }
        closeObject(e, cursor);
    }
    closeObject(e, db);
    return !(*e)->ExceptionCheck(e);
}

/* A grid cell: its first point, how many points and the sum of their coordinates, its key. */
typedef struct { int first, n; double lat, lng; long key; } Cell;

/*
 * Groups the points inside the bounds on a grid whose cell is a quarter of a 256-pixel tile at zoom (360 / 2^zoom
 * degrees), each source apart; returns the number of cells filled in *cells (freed by the caller).
 */
static int grid(Point *points, int count, double west, double south, double east, double north, int zoom, Cell **cells) {
    double size = 360.0 / pow(2.0, zoom < 0 ? 0 : zoom) / 4.0;
    long columns = (long) (360.0 / size) + 1;
    *cells = calloc(count ? count : 1, sizeof(Cell));
    int used = 0;
    for (int i = 0; i < count; i++) {
        Point *p = &points[i];
        int inside = p->lat >= south && p->lat <= north && (west <= east ? p->lng >= west && p->lng <= east : p->lng >= west || p->lng <= east);
        if (!inside) continue;
        long key = ((long) floor((p->lat + 90.0) / size) * columns + (long) floor((p->lng + 180.0) / size)) * 2 + p->source;
        int c = 0;
        while (c < used && (*cells)[c].key != key) c++;
        if (c == used) { (*cells)[used].key = key; (*cells)[used].first = i; used++; }
        (*cells)[c].n++;
        (*cells)[c].lat += p->lat;
        (*cells)[c].lng += p->lng;
    }
    return used;
}
