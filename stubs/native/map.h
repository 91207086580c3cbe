/*
 * Shared by the native stand-ins map.c and townwifi.c: the nearest location of each Wi-Fi, and the list of
 * WifiDistance objects that both libraries' nativeGetNearbyWifiDistances return, nearest first.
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
