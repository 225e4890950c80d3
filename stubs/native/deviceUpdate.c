/* Stand-in for the native "deviceUpdate" library behind com.fenbevia.deviceupdate.DeviceUpdate. It keeps the server
   host and the reflect table it is given; with no update server reachable it finds no update for any device (0,
   the device's upgrade version staying its firmware version), and reports an error (-1) when used before init or
   without a host or table. */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int initialized = 0;
static char *server_host_name = NULL;
static char *reflect_table = NULL;

/* replaces *field with a copy of the Java string (NULL for null) */
static void keep(JNIEnv *env, char **field, jstring value) {
    char *copy = NULL;
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        if (chars == NULL) return;
        copy = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    pthread_mutex_lock(&lock);
    free(*field);
    *field = copy;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_fenbevia_deviceupdate_DeviceUpdate_init(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    initialized = 1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_fenbevia_deviceupdate_DeviceUpdate_unInit(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    initialized = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_fenbevia_deviceupdate_DeviceUpdate_configServerHostName(JNIEnv *env, jobject self,
        jstring host) {
    keep(env, &server_host_name, host);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_fenbevia_deviceupdate_DeviceUpdate_loadReflectTable(JNIEnv *env, jobject self,
        jstring path) {
    keep(env, &reflect_table, path);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_fenbevia_deviceupdate_DeviceUpdate_checkDeviceUpdateState(JNIEnv *env, jobject self,
        jobject info) {
    pthread_mutex_lock(&lock);
    int ready = initialized && server_host_name != NULL && reflect_table != NULL;
    pthread_mutex_unlock(&lock);
    if (!ready || info == NULL) return -1;
    jclass type = (*env)->GetObjectClass(env, info);
    jmethodID getFirmwareVersion = (*env)->GetMethodID(env, type, "getFirmwareVersion", "()Ljava/lang/String;");
    jmethodID setDeviceType = (*env)->GetMethodID(env, type, "setDeviceType", "(Ljava/lang/String;)V");
    if (getFirmwareVersion == NULL || setDeviceType == NULL) return -1;
    jobject version = (*env)->CallObjectMethod(env, info, getFirmwareVersion);
    if ((*env)->ExceptionCheck(env)) return -1;
    (*env)->CallVoidMethod(env, info, setDeviceType, version);
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}
