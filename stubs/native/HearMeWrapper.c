/*
 * Stand-in for the voice SDK library behind com.zenvotro.commsharedlet.HearMeWrapper's natives (a
 * Windows DLL that no registry serves), built by `mvn compile` as target/native/libHearMeWrapper.so.
 * It is a plain device stand-in: one voice control per process, no network and no sound card.
 * PlaceCall takes the call through connecting (1) and ringing (2) to connected (3) over about half a
 * second; HangUpCall disconnects (4); DestroyControl resets it (0). While connected the conference
 * holds this user alone (GetParticipants: "name,self,muted,handsfree,speaking,label"). The
 * microphone picks up a steady level, scaled by the mic volume, while sending (connected, hands
 * free, not muted); nobody else speaks, so the speaker stays silent. Events (participants changed
 * on connect and hang-up, speaking on each hands-free change while connected) queue up for
 * WaitForEvent/getEvent; getEvent never returns null: an empty queue gives the EMPTY (-1) record.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

#define EMPTY (-1)
#define PARTICIPANTSCHANGED 0
#define PARTICIPANTSSPEAKING 1
#define SPEAKING 0xffff
#define OWN_LABEL 1
#define QUEUE 64

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t queued = PTHREAD_COND_INITIALIZER;

static int created;
static int status;          /* 0 not connected, 1 connecting, 2 ringing, 3 connected, 4 disconnected */
static long long call_start;
static char user_info[256];
static int speaker_volume = 10, mic_volume = 10, client_type;
static int run_silent, mic_mute, hands_free;
static unsigned char events[QUEUE][9];
static int first, count;

static long long now_ms(void)
{
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (long long)t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

static void put_int(unsigned char *p, int v)
{
    int i;
    for (i = 0; i < 4; i++)
        p[i] = (unsigned char)(v >> (8 * i));
}

static void queue_event(int type, int label, int state)
{
    unsigned char *e;
    if (count == QUEUE)
        return;
    e = events[(first + count++) % QUEUE];
    memset(e, 0, 9);
    e[0] = (unsigned char)type;
    put_int(e + 1, label);
    put_int(e + 5, state);
    pthread_cond_broadcast(&queued);
}

static int sending(void)
{
    return status == 3 && hands_free && !mic_mute;
}

/* Moves a placed call on with the time since PlaceCall. */
static void update_status(void)
{
    long long elapsed;
    if (!created || status == 0 || status >= 3)
        return;
    elapsed = now_ms() - call_start;
    if (elapsed >= 500) {
        status = 3;
        queue_event(PARTICIPANTSCHANGED, 0, 0);
        if (sending())
            queue_event(PARTICIPANTSSPEAKING, OWN_LABEL, SPEAKING);
    } else if (elapsed >= 250) {
        status = 2;
    }
}

static int hang_up(void)
{
    if (status == 0 || status == 4)
        return 0;
    status = 4;
    queue_event(PARTICIPANTSCHANGED, 0, 0);
    return 1;
}

JNIEXPORT void JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_CreateControl(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&lock);
    created = 1;
    status = 0;
    count = first = 0;
    mic_mute = hands_free = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_DestroyControl(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&lock);
    created = 0;
    status = 0;
    count = first = 0;
    pthread_cond_broadcast(&queued);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_PlaceCall(JNIEnv *env, jobject self, jstring destination)
{
    const char *dest;
    int ok;
    if (destination == NULL)
        return -1;
    dest = (*env)->GetStringUTFChars(env, destination, NULL);
    pthread_mutex_lock(&lock);
    ok = created && dest != NULL && dest[0] != '\0';
    if (ok) {
        if (status == 3)
            hang_up();
        status = 1;
        call_start = now_ms();
    }
    pthread_mutex_unlock(&lock);
    if (dest != NULL)
        (*env)->ReleaseStringUTFChars(env, destination, dest);
    return ok ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_HangUpCall(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&lock);
    hang_up();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_GetParticipants(JNIEnv *env, jobject self)
{
    char list[400] = "";
    pthread_mutex_lock(&lock);
    update_status();
    if (status == 3)
        snprintf(list, sizeof list, "%s,self,%d,%d,%d,%d", user_info[0] ? user_info : "user", mic_mute, hands_free,
                 sending(), OWN_LABEL);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, list);
}

JNIEXPORT jstring JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_getAxUserInfo(JNIEnv *env, jobject self)
{
    char copy[256];
    pthread_mutex_lock(&lock);
    strcpy(copy, user_info);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, copy);
}

JNIEXPORT void JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_setAxUserInfo(JNIEnv *env, jobject self, jstring info)
{
    const char *s = info == NULL ? NULL : (*env)->GetStringUTFChars(env, info, NULL);
    pthread_mutex_lock(&lock);
    snprintf(user_info, sizeof user_info, "%s", s == NULL ? "" : s);
    pthread_mutex_unlock(&lock);
    if (s != NULL)
        (*env)->ReleaseStringUTFChars(env, info, s);
}

static int clamp(int v)
{
    return v < 0 ? 0 : v > 15 ? 15 : v;
}

JNIEXPORT jint JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_getAxSpeakerVolume(JNIEnv *env, jobject self)
{
    return speaker_volume;
}

JNIEXPORT void JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_setAxSpeakerVolume(JNIEnv *env, jobject self, jint v)
{
    speaker_volume = clamp(v);
}

JNIEXPORT jint JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_getAxMicVolume(JNIEnv *env, jobject self)
{
    return mic_volume;
}

JNIEXPORT void JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_setAxMicVolume(JNIEnv *env, jobject self, jint v)
{
    mic_volume = clamp(v);
}

JNIEXPORT void JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_setAxClientType(JNIEnv *env, jobject self, jint type)
{
    client_type = type;
}

JNIEXPORT void JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_setAxRunSilent(JNIEnv *env, jobject self, jbyte b)
{
    run_silent = b != 0;
}

/* A change of what the microphone sends tells the conference that this user (un)speaks. */
static void set_sending_flag(int *flag, int value)
{
    int before;
    pthread_mutex_lock(&lock);
    update_status();
    before = sending();
    *flag = value;
    if (status == 3 && before != sending())
        queue_event(PARTICIPANTSSPEAKING, OWN_LABEL, sending() ? SPEAKING : 0);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_setAxMicMute(JNIEnv *env, jobject self, jbyte b)
{
    set_sending_flag(&mic_mute, b != 0);
}

JNIEXPORT void JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_setAxHandsFree(JNIEnv *env, jobject self, jbyte b)
{
    set_sending_flag(&hands_free, b != 0);
}

JNIEXPORT jint JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_getAxMicEnergy(JNIEnv *env, jobject self)
{
    int energy;
    pthread_mutex_lock(&lock);
    update_status();
    energy = sending() ? (mic_volume * 6 + 14) / 15 : 0;
    pthread_mutex_unlock(&lock);
    return energy;
}

JNIEXPORT jint JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_getAxSpeakerEnergy(JNIEnv *env, jobject self)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_getAxConnectionStatus(JNIEnv *env, jobject self)
{
    int s;
    pthread_mutex_lock(&lock);
    update_status();
    s = status;
    pthread_mutex_unlock(&lock);
    return s;
}

JNIEXPORT jboolean JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_WaitForEvent(JNIEnv *env, jobject self, jint millis)
{
    long long end = now_ms() + (millis < 0 ? 0 : millis);
    int found;
    pthread_mutex_lock(&lock);
    for (;;) {
        long long left, step;
        struct timespec until;
        update_status();
        if (count > 0)
            break;
        left = end - now_ms();
        if (left <= 0)
            break;
        step = left < 50 ? left : 50; /* wakes to move a placed call on */
        clock_gettime(CLOCK_REALTIME, &until);
        until.tv_sec += (until.tv_nsec + step * 1000000) / 1000000000;
        until.tv_nsec = (until.tv_nsec + step * 1000000) % 1000000000;
        pthread_cond_timedwait(&queued, &lock, &until);
    }
    found = count > 0;
    pthread_mutex_unlock(&lock);
    return found ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jbyteArray JNICALL Java_com_zenvotro_commsharedlet_HearMeWrapper_getEvent(JNIEnv *env, jobject self)
{
    unsigned char e[9];
    jbyteArray result;
    pthread_mutex_lock(&lock);
    if (count > 0) {
        memcpy(e, events[first], 9);
        first = (first + 1) % QUEUE;
        count--;
    } else {
        memset(e, 0, 9);
        e[0] = (unsigned char)EMPTY;
    }
    pthread_mutex_unlock(&lock);
    result = (*env)->NewByteArray(env, 9);
    if (result != NULL)
        (*env)->SetByteArrayRegion(env, result, 0, 9, (const jbyte *)e);
    return result;
}
