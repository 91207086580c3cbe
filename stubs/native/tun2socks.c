/*
 * Stand-in for the native library "tun2socks" (jp.lorvizo.chocobo.tunnel.Tun2Socks): runTun2Socks
 * holds the calling thread until terminateTun2Socks is called and moves no packets; there is no
 * TUN device here. Built with gcc against the JDK's JNI headers (see pom.xml).
 */
#include <jni.h>
#include <pthread.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t changed = PTHREAD_COND_INITIALIZER;
static int terminated;

JNIEXPORT jint JNICALL Java_jp_lorvizo_chocobo_tunnel_Tun2Socks_runTun2Socks(
        JNIEnv *e, jclass c, jint fd, jint mtu, jstring address, jstring netmask, jstring socks) {
    (void) e; (void) c; (void) fd; (void) mtu; (void) address; (void) netmask; (void) socks;
    pthread_mutex_lock(&lock);
    terminated = 0;
    while (!terminated) pthread_cond_wait(&changed, &lock);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT void JNICALL Java_jp_lorvizo_chocobo_tunnel_Tun2Socks_terminateTun2Socks(JNIEnv *e, jclass c) {
    (void) e; (void) c;
    pthread_mutex_lock(&lock);
    terminated = 1;
    pthread_cond_broadcast(&changed);
    pthread_mutex_unlock(&lock);
}
