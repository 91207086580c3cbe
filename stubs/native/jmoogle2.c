/*
 * Stand-in for the native library "jmoogle2" (the captive-portal engine behind jp.lorvizo.moogle).
 * It keeps the Java `native` declarations as they are: JNI_OnLoad asks the Java side of the
 * stand-in (jp.lorvizo.moogle.Jmoogle2StandIn, in stubs/java) for every native method of the
 * moogle classes and registers for each a trampoline of the matching shape. A trampoline boxes its
 * arguments, calls Jmoogle2StandIn.call(self, args), which holds the state and does the work, and
 * unboxes the result. Built with gcc against the JDK's JNI headers (see pom.xml).
 */
#include <jni.h>
#include <string.h>

static jclass bridge;
static jmethodID callId;
static jclass objectClass, longClass, intClass, booleanClass;
static jmethodID longOf, intOf, booleanOf, longValue, intValue, booleanValue;

static jobject boxJ(JNIEnv *e, jlong v) { return (*e)->CallStaticObjectMethod(e, longClass, longOf, v); }
static jobject boxI(JNIEnv *e, jint v) { return (*e)->CallStaticObjectMethod(e, intClass, intOf, v); }
static jobject boxZ(JNIEnv *e, jboolean v) { return (*e)->CallStaticObjectMethod(e, booleanClass, booleanOf, v); }
static jobject boxL(JNIEnv *e, jobject v) { (void) e; return v; }

static jobject call(JNIEnv *e, jobject self, int n, jobject *values) {
    jobjectArray args = (*e)->NewObjectArray(e, n, objectClass, NULL);
    for (int i = 0; i < n; i++) (*e)->SetObjectArrayElement(e, args, i, values[i]);
    return (*e)->CallStaticObjectMethod(e, bridge, callId, self, args);
}

static jlong toJ(JNIEnv *e, jobject o) {
    return (o == NULL || (*e)->ExceptionCheck(e)) ? 0 : (*e)->CallLongMethod(e, o, longValue);
}
static jint toI(JNIEnv *e, jobject o) {
    return (o == NULL || (*e)->ExceptionCheck(e)) ? 0 : (*e)->CallIntMethod(e, o, intValue);
}
static jboolean toZ(JNIEnv *e, jobject o) {
    return (o == NULL || (*e)->ExceptionCheck(e)) ? JNI_FALSE : (*e)->CallBooleanMethod(e, o, booleanValue);
}
static jobject toL(JNIEnv *e, jobject o) { (void) e; return o; }

/* One trampoline per shape "R:PARAMS" (J long, I int, Z boolean, L object, V void). */
#define T0(R, RT) \
    static RT R##_0(JNIEnv *e, jobject s) { return to##R(e, call(e, s, 0, NULL)); }
#define T1(R, RT, N, A, AT) \
    static RT N(JNIEnv *e, jobject s, AT a) { jobject v[] = {box##A(e, a)}; return to##R(e, call(e, s, 1, v)); }
#define T2(R, RT, N, A, AT, B, BT) \
    static RT N(JNIEnv *e, jobject s, AT a, BT b) { \
        jobject v[] = {box##A(e, a), box##B(e, b)}; return to##R(e, call(e, s, 2, v)); }

T0(L, jobject) T0(Z, jboolean) T0(I, jint) T0(J, jlong)
static void V_0(JNIEnv *e, jobject s) { call(e, s, 0, NULL); }
T1(L, jobject, L_J, J, jlong) T1(Z, jboolean, Z_J, J, jlong) T1(I, jint, I_J, J, jlong)
T1(J, jlong, J_J, J, jlong) T1(J, jlong, J_L, L, jobject) T1(J, jlong, J_I, I, jint)
T2(L, jobject, L_LL, L, jobject, L, jobject) T2(J, jlong, J_LL, L, jobject, L, jobject)
T2(J, jlong, J_LZ, L, jobject, Z, jboolean)
static void V_L(JNIEnv *e, jobject s, jobject a) { jobject v[] = {a}; call(e, s, 1, v); }
static void V_J(JNIEnv *e, jobject s, jlong a) { jobject v[] = {boxJ(e, a)}; call(e, s, 1, v); }
static void V_JL(JNIEnv *e, jobject s, jlong a, jobject b) { jobject v[] = {boxJ(e, a), b}; call(e, s, 2, v); }
static void V_JZ(JNIEnv *e, jobject s, jlong a, jboolean b) { jobject v[] = {boxJ(e, a), boxZ(e, b)}; call(e, s, 2, v); }
static void V_JI(JNIEnv *e, jobject s, jlong a, jint b) { jobject v[] = {boxJ(e, a), boxI(e, b)}; call(e, s, 2, v); }
static void V_LL(JNIEnv *e, jobject s, jobject a, jobject b) { jobject v[] = {a, b}; call(e, s, 2, v); }
static void V_JIL(JNIEnv *e, jobject s, jlong a, jint b, jobject c) {
    jobject v[] = {boxJ(e, a), boxI(e, b), c}; call(e, s, 3, v);
}
static void V_JILL(JNIEnv *e, jobject s, jlong a, jint b, jobject c, jobject d) {
    jobject v[] = {boxJ(e, a), boxI(e, b), c, d}; call(e, s, 4, v);
}
static void V_LIIL(JNIEnv *e, jobject s, jobject a, jint b, jint c, jobject d) {
    jobject v[] = {a, boxI(e, b), boxI(e, c), d}; call(e, s, 4, v);
}
static void V_JILLLLZLLLL(JNIEnv *e, jobject s, jlong a, jint b, jobject c, jobject d, jobject f, jobject g,
                          jboolean h, jobject i, jobject j, jobject k, jobject l) {
    jobject v[] = {boxJ(e, a), boxI(e, b), c, d, f, g, boxZ(e, h), i, j, k, l}; call(e, s, 11, v);
}

static const struct { const char *shape; void *fn; } shapes[] = {
    {"L:", (void *) L_0}, {"Z:", (void *) Z_0}, {"I:", (void *) I_0}, {"J:", (void *) J_0}, {"V:", (void *) V_0},
    {"L:J", (void *) L_J}, {"Z:J", (void *) Z_J}, {"I:J", (void *) I_J}, {"J:J", (void *) J_J},
    {"J:L", (void *) J_L}, {"J:I", (void *) J_I}, {"L:LL", (void *) L_LL}, {"J:LL", (void *) J_LL},
    {"J:LZ", (void *) J_LZ}, {"V:L", (void *) V_L}, {"V:J", (void *) V_J}, {"V:JL", (void *) V_JL},
    {"V:JZ", (void *) V_JZ}, {"V:JI", (void *) V_JI}, {"V:LL", (void *) V_LL}, {"V:JIL", (void *) V_JIL},
    {"V:JILL", (void *) V_JILL}, {"V:LIIL", (void *) V_LIIL}, {"V:JILLLLZLLLL", (void *) V_JILLLLZLLLL},
};

static jclass global(JNIEnv *e, const char *name) {
    return (jclass) (*e)->NewGlobalRef(e, (*e)->FindClass(e, name));
}

static jint fail(JNIEnv *e, const char *message) {
    if (!(*e)->ExceptionCheck(e)) (*e)->ThrowNew(e, (*e)->FindClass(e, "java/lang/UnsatisfiedLinkError"), message);
    return JNI_ERR;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *e;
    (void) reserved;
    if ((*vm)->GetEnv(vm, (void **) &e, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    objectClass = global(e, "java/lang/Object");
    longClass = global(e, "java/lang/Long");
    intClass = global(e, "java/lang/Integer");
    booleanClass = global(e, "java/lang/Boolean");
    longOf = (*e)->GetStaticMethodID(e, longClass, "valueOf", "(J)Ljava/lang/Long;");
    intOf = (*e)->GetStaticMethodID(e, intClass, "valueOf", "(I)Ljava/lang/Integer;");
    booleanOf = (*e)->GetStaticMethodID(e, booleanClass, "valueOf", "(Z)Ljava/lang/Boolean;");
    jclass number = (*e)->FindClass(e, "java/lang/Number");
    longValue = (*e)->GetMethodID(e, number, "longValue", "()J");
    intValue = (*e)->GetMethodID(e, number, "intValue", "()I");
    booleanValue = (*e)->GetMethodID(e, booleanClass, "booleanValue", "()Z");
    jclass b = (*e)->FindClass(e, "jp/lorvizo/moogle/Jmoogle2StandIn");
    if (b == NULL) return fail(e, "jmoogle2: Jmoogle2StandIn not found");
    bridge = (jclass) (*e)->NewGlobalRef(e, b);
    callId = (*e)->GetStaticMethodID(e, b, "call", "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
    jmethodID regId = (*e)->GetStaticMethodID(e, b, "registrations", "()[Ljava/lang/Object;");
    /* [Class, name, descriptor, shape] for every native method */
    jobjectArray regs = (jobjectArray) (*e)->CallStaticObjectMethod(e, b, regId);
    if (regs == NULL || (*e)->ExceptionCheck(e)) return JNI_ERR;
    jsize n = (*e)->GetArrayLength(e, regs);
    for (jsize i = 0; i + 3 < n; i += 4) {
        jclass cls = (jclass) (*e)->GetObjectArrayElement(e, regs, i);
        jstring jname = (jstring) (*e)->GetObjectArrayElement(e, regs, i + 1);
        jstring jdesc = (jstring) (*e)->GetObjectArrayElement(e, regs, i + 2);
        jstring jshape = (jstring) (*e)->GetObjectArrayElement(e, regs, i + 3);
        const char *name = (*e)->GetStringUTFChars(e, jname, NULL);
        const char *desc = (*e)->GetStringUTFChars(e, jdesc, NULL);
        const char *shape = (*e)->GetStringUTFChars(e, jshape, NULL);
        void *fn = NULL;
        for (size_t k = 0; k < sizeof(shapes) / sizeof(shapes[0]); k++) {
            if (strcmp(shapes[k].shape, shape) == 0) fn = shapes[k].fn;
        }
        JNINativeMethod m = {(char *) name, (char *) desc, fn};
        jint rc = fn == NULL ? JNI_ERR : (*e)->RegisterNatives(e, cls, &m, 1);
        (*e)->ReleaseStringUTFChars(e, jname, name);
        (*e)->ReleaseStringUTFChars(e, jdesc, desc);
        (*e)->ReleaseStringUTFChars(e, jshape, shape);
        if (rc != JNI_OK) return fail(e, "jmoogle2: a native method has a shape with no trampoline");
        (*e)->DeleteLocalRef(e, cls);
        (*e)->DeleteLocalRef(e, jname);
        (*e)->DeleteLocalRef(e, jdesc);
        (*e)->DeleteLocalRef(e, jshape);
    }
    return JNI_VERSION_1_6;
}
