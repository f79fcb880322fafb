/*
 * Stand-in for libccaudio-jni.so, the device's native audio engine (capture, AMR codec, jitter
 * buffer, playout). It stands in for the microphone and speaker so the Java side runs here:
 * - the engine calls only record their arguments;
 * - each started recorder runs a pthread that ticks every CCAUDIO_TICK_MS ms (env var, default
 *   20), queues one buffer and calls owner.onReadReady(1) from that (attached) thread;
 * - AMR buffers are silence frames, each led by the TOC byte of its mode ((mode << 3) | 4);
 * - PCM buffers are xorshift64 noise seeded from the time: never constant, never 24 zero bytes
 *   in a row (each 8-byte word is nonzero) and different from the previous buffer;
 * - the player counts the frames it gets and plays them out at 50 frames/s for the metrics
 *   {jitterBuffer, jitterCount, jitterTime, frameCount}.
 * Handles are small ints (table index + 1), 0 = failed. A single mutex guards the table.
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_SLOTS 32
enum { FREE, AMR_REC, PCM_REC, PLAYER };

/* AMR frame sizes in bytes, TOC byte included, by mode (as AmrModeTable); -1 = invalid. */
static const int amr_sizes[16] = { 13, 14, 16, 18, 20, 21, 27, 32, 6, 7, 6, 6, -1, -1, -1, 1 };

typedef struct {
    int kind, frame_type, queued, max_queued, running, has_thread;
    pthread_t thread;
    pthread_cond_t cv;
    jobject owner;
    unsigned long long rng;
    /* player */
    int frame_count, depth, underruns, dry;
    long long last_ms;
} slot_t;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static slot_t slots[MAX_SLOTS];
static JavaVM *jvm;
static int engine_created, ec_type, ec_algo;

static long long now_ms(int clock) {
    struct timespec ts;
    clock_gettime(clock, &ts);
    return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

static int tick_ms(void) {
    const char *s = getenv("CCAUDIO_TICK_MS");
    int v = s ? atoi(s) : 0;
    return v > 0 ? v : 20;
}

static unsigned long long xorshift(unsigned long long *x) {
    *x ^= *x << 13; *x ^= *x >> 7; *x ^= *x << 17;
    return *x;
}

static int slot_new(int kind) {
    pthread_mutex_lock(&mu);
    for (int i = 0; i < MAX_SLOTS; i++) {
        if (slots[i].kind == FREE) {
            memset(&slots[i], 0, sizeof slots[i]);
            slots[i].kind = kind;
            pthread_cond_init(&slots[i].cv, NULL);
            pthread_mutex_unlock(&mu);
            return i + 1;
        }
    }
    pthread_mutex_unlock(&mu);
    return 0;
}

/* Caller holds mu. */
static slot_t *slot_get(int h, int kind) {
    return (h >= 1 && h <= MAX_SLOTS && slots[h - 1].kind == kind) ? &slots[h - 1] : NULL;
}

/* ---------------------------------------------------------------- recorders */

static void *tick_thread(void *arg) {
    slot_t *r = arg;
    JNIEnv *env;
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK) return NULL;
    jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, r->owner), "onReadReady", "(I)V");
    int tick = tick_ms();
    pthread_mutex_lock(&mu);
    while (r->running && cb) {
        long long due = now_ms(CLOCK_REALTIME) + tick;
        struct timespec ts = { (time_t) (due / 1000), (long) (due % 1000) * 1000000 };
        while (r->running && now_ms(CLOCK_REALTIME) < due) pthread_cond_timedwait(&r->cv, &mu, &ts);
        if (!r->running) break;
        if (r->queued < r->max_queued) r->queued++;
        pthread_cond_broadcast(&r->cv);
        pthread_mutex_unlock(&mu);
        (*env)->CallVoidMethod(env, r->owner, cb, 1);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        pthread_mutex_lock(&mu);
    }
    pthread_mutex_unlock(&mu);
    if (!cb && (*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

static jint rec_create(JNIEnv *env, int kind, jint size, jint frame_type, jobject owner) {
    if (!jvm && (*env)->GetJavaVM(env, &jvm) != JNI_OK) return 0;
    if (kind == AMR_REC && (frame_type < 0 || frame_type > 15 || amr_sizes[frame_type] < 1)) return 0;
    int h = slot_new(kind);
    if (!h) return 0;
    jobject ref = (*env)->NewGlobalRef(env, owner);
    pthread_mutex_lock(&mu);
    slot_t *r = &slots[h - 1];
    r->frame_type = frame_type;
    r->max_queued = size > 0 ? size : 1;
    r->owner = ref;
    r->rng = ((unsigned long long) now_ms(CLOCK_REALTIME) << 20) ^ (unsigned long long) clock() ^ (unsigned) h;
    if (!r->rng) r->rng = 0x9E3779B97F4A7C15ULL;
    pthread_mutex_unlock(&mu);
    return h;
}

static jboolean rec_start(int h, int kind) {
    jboolean ok = JNI_FALSE;
    pthread_mutex_lock(&mu);
    slot_t *r = slot_get(h, kind);
    if (r && r->running) ok = JNI_TRUE;
    else if (r && !r->has_thread) {
        r->running = 1;
        if (pthread_create(&r->thread, NULL, tick_thread, r) == 0) ok = r->has_thread = 1;
        else r->running = 0;
    }
    pthread_mutex_unlock(&mu);
    return ok;
}

/* Stops the tick thread (joined outside the lock); stop also frees the slot. */
static void rec_halt(JNIEnv *env, int h, int kind, int free_it) {
    pthread_mutex_lock(&mu);
    slot_t *r = slot_get(h, kind);
    if (!r) { pthread_mutex_unlock(&mu); return; }
    int joined = r->has_thread;
    pthread_t t = r->thread;
    r->running = r->has_thread = 0;
    r->queued = 0;
    pthread_cond_broadcast(&r->cv);
    pthread_mutex_unlock(&mu);
    if (joined && !pthread_equal(t, pthread_self())) pthread_join(t, NULL);
    if (!free_it) return;
    pthread_mutex_lock(&mu);
    jobject owner = r->owner;
    pthread_cond_destroy(&r->cv);
    r->kind = FREE;
    pthread_mutex_unlock(&mu);
    if (owner) (*env)->DeleteGlobalRef(env, owner);
}

static jboolean rec_read(JNIEnv *env, int h, int kind, jbyteArray buf, jint off, jint len, jboolean wait) {
    if (!buf || off < 0 || len <= 0 || off + len > (*env)->GetArrayLength(env, buf)) return JNI_FALSE;
    pthread_mutex_lock(&mu);
    slot_t *r = slot_get(h, kind);
    while (wait && r && r->running && !r->queued) pthread_cond_wait(&r->cv, &mu);
    if (!r || !r->queued) { pthread_mutex_unlock(&mu); return JNI_FALSE; }
    r->queued--;
    jbyte *out = malloc((size_t) len);
    if (!out) { pthread_mutex_unlock(&mu); return JNI_FALSE; }
    if (kind == AMR_REC) {
        int fs = amr_sizes[r->frame_type];
        memset(out, 0, (size_t) len);
        for (int i = 0; i < len; i += fs) out[i] = (jbyte) ((r->frame_type << 3) | 0x04);
    } else {
        for (int i = 0; i < len; i += 8) {
            unsigned long long w = xorshift(&r->rng);
            for (int j = 0; j < 8 && i + j < len; j++) out[i + j] = (jbyte) (w >> (8 * j));
        }
    }
    pthread_mutex_unlock(&mu);
    (*env)->SetByteArrayRegion(env, buf, off, len, out);
    free(out);
    return JNI_TRUE;
}

#define REC_JNI(CLS, KIND)                                                                          \
JNIEXPORT jboolean JNICALL Java_com_brivolor_android_media_audio_##CLS##_doStartRecorder(             \
        JNIEnv *env, jclass c, jint h) { return rec_start(h, KIND); }                               \
JNIEXPORT void JNICALL Java_com_brivolor_android_media_audio_##CLS##_doPauseRecorder(                 \
        JNIEnv *env, jclass c, jint h) { rec_halt(env, h, KIND, 0); }                               \
JNIEXPORT void JNICALL Java_com_brivolor_android_media_audio_##CLS##_doStopRecorder(                  \
        JNIEnv *env, jclass c, jint h) { rec_halt(env, h, KIND, 1); }                               \
JNIEXPORT jboolean JNICALL Java_com_brivolor_android_media_audio_##CLS##_doGetFrames(                 \
        JNIEnv *env, jclass c, jint h, jbyteArray b, jint off, jint len, jboolean wait) {           \
    return rec_read(env, h, KIND, b, off, len, wait); }

REC_JNI(amr_NativeAMRAudioRecorder, AMR_REC)
REC_JNI(pcm_NativePCMAudioRecorder, PCM_REC)

JNIEXPORT jint JNICALL Java_com_brivolor_android_media_audio_amr_NativeAMRAudioRecorder_doCreateAudioRecorder(
        JNIEnv *env, jclass c, jint size, jint frame_type, jobject owner) {
    return rec_create(env, AMR_REC, size, frame_type, owner);
}

JNIEXPORT jint JNICALL Java_com_brivolor_android_media_audio_pcm_NativePCMAudioRecorder_doCreateAudioRecorder(
        JNIEnv *env, jclass c, jint size, jobject owner) {
    return rec_create(env, PCM_REC, size, 0, owner);
}

/* ---------------------------------------------------------------- player */

/* Plays out buffered frames at 50 frames/s (one per 20 ms) up to now; the output asking for a
 * frame while the buffer is empty is one underrun (jitterCount) per dry spell. Caller holds mu. */
static void play_out(slot_t *p) {
    long long now = now_ms(CLOCK_MONOTONIC), played = (now - p->last_ms) / 20;
    if (played <= 0) return;
    p->last_ms += played * 20;
    if (played > p->depth && !p->dry && p->frame_count > 0) { p->underruns++; p->dry = 1; }
    p->depth = played >= p->depth ? 0 : p->depth - (int) played;
}

JNIEXPORT jint JNICALL Java_com_brivolor_android_media_audio_amr_NativeAMRAudioPlayer_doCreateAudioPlayer(
        JNIEnv *env, jclass c, jint session_id) {
    int h = slot_new(PLAYER);
    if (h) { pthread_mutex_lock(&mu); slots[h - 1].last_ms = now_ms(CLOCK_MONOTONIC); pthread_mutex_unlock(&mu); }
    return h;
}

JNIEXPORT void JNICALL Java_com_brivolor_android_media_audio_amr_NativeAMRAudioPlayer_doBufferPlayerFrames(
        JNIEnv *env, jclass c, jint h, jbyteArray frames, jint off, jint len) {
    if (!frames || off < 0 || len <= 0 || off + len > (*env)->GetArrayLength(env, frames)) return;
    jbyte *in = (*env)->GetByteArrayElements(env, frames, NULL);
    if (!in) return;
    int n = 0;
    for (int i = 0; i < len; ) {  /* walk the frames by their TOC bytes */
        int fs = amr_sizes[((unsigned char) in[off + i] >> 3) & 0x0F];
        if (fs < 1 || i + fs > len) break;
        i += fs;
        n++;
    }
    (*env)->ReleaseByteArrayElements(env, frames, in, JNI_ABORT);
    pthread_mutex_lock(&mu);
    slot_t *p = slot_get(h, PLAYER);
    if (p) {
        play_out(p);
        if (p->depth == 0) p->last_ms = now_ms(CLOCK_MONOTONIC);  /* playout restarts */
        p->dry = 0;
        p->depth += n;
        p->frame_count += n;
    }
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_com_brivolor_android_media_audio_amr_NativeAMRAudioPlayer_doGetJitterMetrics(
        JNIEnv *env, jclass c, jint h, jintArray stats) {
    jint v[4] = { 0, 0, 0, 0 };
    pthread_mutex_lock(&mu);
    slot_t *p = slot_get(h, PLAYER);
    if (p) {
        play_out(p);
        v[0] = p->depth; v[1] = p->underruns; v[2] = p->depth * 20; v[3] = p->frame_count;
    }
    pthread_mutex_unlock(&mu);
    if (stats && (*env)->GetArrayLength(env, stats) >= 4) (*env)->SetIntArrayRegion(env, stats, 0, 4, v);
}

JNIEXPORT void JNICALL Java_com_brivolor_android_media_audio_amr_NativeAMRAudioPlayer_doStopPlayer(
        JNIEnv *env, jclass c, jint h) {
    pthread_mutex_lock(&mu);
    slot_t *p = slot_get(h, PLAYER);
    if (p) p->kind = FREE;
    pthread_mutex_unlock(&mu);
}

/* ---------------------------------------------------------------- engine */

JNIEXPORT void JNICALL Java_com_brivolor_android_media_audio_AndroidAudioEngineV2_doCreateEngine(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&mu); engine_created = 1; pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_com_brivolor_android_media_audio_AndroidAudioEngineV2_doShutdownEngine(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&mu); engine_created = 0; pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_com_brivolor_android_media_audio_AndroidAudioEngineV2_doSetEchoCancellerType(
        JNIEnv *env, jclass c, jint type, jint algo) {
    pthread_mutex_lock(&mu); ec_type = type; ec_algo = algo; pthread_mutex_unlock(&mu);
}
