/* Stand-in for the native "HCNetUtils" library, the network utility SDK behind com.hikvision.netutils.HCNetUtils:
   the functions that the app calls. Init and fini switch the library on and off; HTTP clients (HCHttpClient) get
   handles from a counter while it is on (-1 when it is off), and a handle given out can be destroyed. */
#include <jni.h>
#include <pthread.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int initialized = 0;
static jint next_client = 0;

JNIEXPORT jboolean JNICALL Java_com_hikvision_netutils_HCNetUtils_NET_1UTILS_1Init(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    initialized = 1;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_hikvision_netutils_HCNetUtils_NET_1UTILS_1Fini(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    initialized = 0;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_hikvision_netutils_HCNetUtils_NET_1UTILS_1CreateHttpClient(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    jint client = initialized ? next_client++ : -1;
    pthread_mutex_unlock(&lock);
    return client;
}

JNIEXPORT jboolean JNICALL Java_com_hikvision_netutils_HCNetUtils_NET_1UTILS_1DestroyHttpClient(JNIEnv *env, jobject self,
        jint client) {
    pthread_mutex_lock(&lock);
    jboolean ok = initialized && client >= 0 && client < next_client;
    pthread_mutex_unlock(&lock);
    return ok;
}
