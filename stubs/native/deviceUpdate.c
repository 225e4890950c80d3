/* Stand-in for the native "deviceUpdate" library behind com.fenbevia.deviceupdate.DeviceUpdate. It keeps the server
   host and the reflect table it is given and asks the update server at that host (plain http) whether a newer
   firmware exists for the device (serial, model, version, type code): 1 with the firmware code, the short serial and
   the new version (as the upgrade version) where the server answers one, else 0 (the upgrade version staying the
   firmware version); -1 when used before init, without a host or table, or when the server can't be reached. */
#include <jni.h>
#include <netdb.h>
#include <stdio.h>
#include <sys/socket.h>
#include <unistd.h>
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

/* the Java string's characters, percent-encoded where not plain, appended to out (of size n) */
static void append_encoded(JNIEnv *env, char *out, size_t n, jstring value) {
    if (value == NULL) return;
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    if (chars == NULL) return;
    size_t len = strlen(out);
    for (const unsigned char *c = (const unsigned char *) chars; *c && len + 4 < n; c++) {
        if ((*c >= '0' && *c <= '9') || (*c >= 'A' && *c <= 'Z') || (*c >= 'a' && *c <= 'z') || strchr("-._~", *c)) {
            out[len++] = *c;
        } else {
            len += snprintf(out + len, n - len, "%%%02X", *c);
        }
    }
    out[len] = 0;
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

static jstring call_string(JNIEnv *env, jobject info, const char *getter) {
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, info), getter, "()Ljava/lang/String;");
    return id == NULL ? NULL : (jstring) (*env)->CallObjectMethod(env, info, id);
}

static void call_set(JNIEnv *env, jobject info, const char *setter, const char *value) {
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, info), setter, "(Ljava/lang/String;)V");
    if (id != NULL) (*env)->CallVoidMethod(env, info, id, (*env)->NewStringUTF(env, value));
}

/* GET path from host ("name:port") over plain http; the answer's body in body (of size n); -1 on failure */
static int http_get(const char *host, const char *path, char *body, size_t n) {
    char name[256], port[16] = "80";
    snprintf(name, sizeof name, "%s", host);
    char *slash = strchr(name, '/');
    if (slash) *slash = 0;
    char *colon = strchr(name, ':');
    if (colon) { snprintf(port, sizeof port, "%s", colon + 1); *colon = 0; }
    struct addrinfo hints = {0}, *addr;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(name, port, &hints, &addr) != 0) return -1;
    int fd = socket(addr->ai_family, addr->ai_socktype, addr->ai_protocol);
    if (fd < 0 || connect(fd, addr->ai_addr, addr->ai_addrlen) != 0) {
        if (fd >= 0) close(fd);
        freeaddrinfo(addr);
        return -1;
    }
    freeaddrinfo(addr);
    char request[2048], answer[8192];
    int len = snprintf(request, sizeof request, "GET %s HTTP/1.0\r\nHost: %s\r\nConnection: close\r\n\r\n", path, host);
    size_t got = 0;
    ssize_t r;
    if (write(fd, request, len) != len) { close(fd); return -1; }
    while (got + 1 < sizeof answer && (r = read(fd, answer + got, sizeof answer - 1 - got)) > 0) got += r;
    close(fd);
    answer[got] = 0;
    char *start = strstr(answer, "\r\n\r\n");
    if (strncmp(answer, "HTTP/1.", 7) != 0 || strncmp(answer + 9, "200", 3) != 0 || start == NULL) return -1;
    snprintf(body, n, "%s", start + 4);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_fenbevia_deviceupdate_DeviceUpdate_checkDeviceUpdateState(JNIEnv *env, jobject self,
        jobject info) {
    pthread_mutex_lock(&lock);
    int ready = initialized && server_host_name != NULL && reflect_table != NULL;
    pthread_mutex_unlock(&lock);
    if (!ready || info == NULL) return -1;
    char host[256], path[1024] = "/api/device/upgrade/check?serial=", body[1024];
    pthread_mutex_lock(&lock);
    snprintf(host, sizeof host, "%s", server_host_name);
    pthread_mutex_unlock(&lock);
    jstring version = call_string(env, info, "getFirmwareVersion");
    append_encoded(env, path, sizeof path, call_string(env, info, "getFullSerial"));
    strcat(path, "&model=");
    append_encoded(env, path, sizeof path, call_string(env, info, "getModel"));
    strcat(path, "&version=");
    append_encoded(env, path, sizeof path, version);
    jmethodID getType = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, info), "getDeviceTypeCode", "()I");
    snprintf(path + strlen(path), sizeof path - strlen(path), "&type=%d",
            getType == NULL ? -1 : (*env)->CallIntMethod(env, info, getType));
    if ((*env)->ExceptionCheck(env) || http_get(host, path, body, sizeof body) != 0) return -1;
    /* "1 <firmware code> <short serial> <new version>" or "0" */
    char code[128], shortSerial[128];
    int offset = 0;
    if (sscanf(body, "1 %127s %127s %n", code, shortSerial, &offset) == 2 && offset > 0) {
        body[strcspn(body, "\r\n")] = 0;
        call_set(env, info, "setFirmwareCode", code);
        call_set(env, info, "setDeviceShortSerialNo", shortSerial);
        call_set(env, info, "setDeviceType", body + offset);
        return (*env)->ExceptionCheck(env) ? -1 : 1;
    }
    jmethodID setDeviceType = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, info), "setDeviceType",
            "(Ljava/lang/String;)V");
    if (setDeviceType == NULL) return -1;
    (*env)->CallVoidMethod(env, info, setDeviceType, version);
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}
