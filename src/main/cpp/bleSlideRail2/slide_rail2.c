/* Natives of SlideRail2Connection (AAS02): command frames, received frames, axis models and the
 * keyframe sync data. */
#include "frame.h"

#include <pthread.h>
#include <string.h>

#define FN(name) Java_com_telvobex_blesliderail_aas02_connection_SlideRail2Connection_##name

#define STATUS_SIZE 45
#define KEYFRAME_SIZE 28
#define SYNC_SIZE (2 + 8 * KEYFRAME_SIZE + 1)

typedef struct {
    int reported;
    int flags, battery;
    int32_t min, max, a, b, pos;
    int photoTime, exposure, worked, photos, hall, fw, hw, mode;
} axis_t;

/* Per keyframe: running ms, stay ms, row, track, pitch, focus, zoom. */
typedef struct {
    int repeatIndex, lapseIndex, status;
    int repeat[4][7];
    int lapse[4][7];
} sync_t;

static axis_t axes[7];
static sync_t syncData = {.repeatIndex = -1, .lapseIndex = -1};
static frame_rest_t rest;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void clear_state(void) {
    pthread_mutex_lock(&lock);
    memset(axes, 0, sizeof(axes));
    memset(&syncData, 0, sizeof(syncData));
    syncData.repeatIndex = -1;
    syncData.lapseIndex = -1;
    rest.len = 0;
    pthread_mutex_unlock(&lock);
}

static int read_status(int model, const uint8_t *p, int n) {
    if (model < 1 || model > 6 || n < STATUS_SIZE) {
        return ERR_PAYLOAD;
    }
    axis_t x;
    x.reported = 1;
    x.flags = (int) get_u16(p);
    x.battery = p[2];
    x.min = (int32_t) get_u32(p + 3);
    x.max = (int32_t) get_u32(p + 7);
    x.a = (int32_t) get_u32(p + 11);
    x.b = (int32_t) get_u32(p + 15);
    x.pos = (int32_t) get_u32(p + 19);
    x.photoTime = (int) get_u32(p + 23);
    x.exposure = (int) get_u32(p + 27);
    x.worked = (int) get_u32(p + 31);
    x.photos = (int) get_u32(p + 35);
    x.hall = p[39];
    x.fw = (int) get_u16(p + 40);
    x.hw = (int) get_u16(p + 42);
    x.mode = p[44];
    pthread_mutex_lock(&lock);
    axes[model] = x;
    pthread_mutex_unlock(&lock);
    return 0;
}

/* Running and stay times come in ms and are kept in seconds, the unit the screens read. */
static void read_keyframes(int k[4][7], const uint8_t *p) {
    for (int i = 0; i < 4; i++) {
        for (int j = 0; j < 7; j++) {
            k[i][j] = (int32_t) get_u32(p + i * KEYFRAME_SIZE + j * 4) / (j < 2 ? 1000 : 1);
        }
    }
}

static int read_sync(const uint8_t *p, int n) {
    if (n < SYNC_SIZE) {
        return ERR_PAYLOAD;
    }
    sync_t s;
    s.repeatIndex = (int8_t) p[0];
    read_keyframes(s.repeat, p + 1);
    s.lapseIndex = (int8_t) p[1 + 4 * KEYFRAME_SIZE];
    read_keyframes(s.lapse, p + 2 + 4 * KEYFRAME_SIZE);
    s.status = p[2 + 8 * KEYFRAME_SIZE];
    pthread_mutex_lock(&lock);
    syncData = s;
    pthread_mutex_unlock(&lock);
    return 0;
}

static int handle(JNIEnv *env, jobject cb, const frame_t *f) {
    int model = f->payload[0];
    int err;
    switch (f->cmd) {
        case CMD_SYNC_BOTH:
        case CMD_SYNC_REPEAT:
        case CMD_SYNC_LAPSE:
            if (model < 1 || model > 6) {
                return ERR_PAYLOAD;
            }
            err = read_sync(f->payload + 2, f->len - 2);
            break;
        default:
            err = read_status(model, f->payload + 2, f->len - 2);
            break;
    }
    if (err != 0) {
        return err;
    }
    cb_refresh(env, cb, f->pack, model);
    return 0;
}

JNIEXPORT void JNICALL FN(dealReceivedData)(JNIEnv *env, jobject self, jbyteArray data, jobject cb) {
    frame_deal(env, data, cb, &rest, handle);
}

JNIEXPORT void JNICALL FN(clearNativeData)(JNIEnv *env, jobject self) {
    clear_state();
}

static void set_bool(JNIEnv *env, jobject o, jclass c, const char *name, int v) {
    (*env)->SetBooleanField(env, o, (*env)->GetFieldID(env, c, name, "Z"), (jboolean) (v != 0));
}

static void set_int(JNIEnv *env, jobject o, jclass c, const char *name, int v) {
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, name, "I"), v);
}

static void set_long(JNIEnv *env, jobject o, jclass c, const char *name, int64_t v) {
    (*env)->SetLongField(env, o, (*env)->GetFieldID(env, c, name, "J"), v);
}

static const char *MODEL_CLASSES[7] = {
    NULL,
    "com/telvobex/blesliderail/aas02/device/RowModel",
    "com/telvobex/blesliderail/aas02/device/TrackModel",
    "com/telvobex/blesliderail/aas02/device/PitchModel",
    NULL,
    "com/telvobex/blesliderail/aas02/device/FocusModel",
    "com/telvobex/blesliderail/aas02/device/ZoomModel",
};

JNIEXPORT jobject JNICALL FN(findTargetModel)(JNIEnv *env, jobject self, jint model) {
    if (model < 1 || model > 6 || MODEL_CLASSES[model] == NULL) {
        return NULL;
    }
    pthread_mutex_lock(&lock);
    axis_t x = axes[model];
    pthread_mutex_unlock(&lock);
    jclass c = (*env)->FindClass(env, MODEL_CLASSES[model]);
    jobject o = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    if (!x.reported) {
        return o;
    }
    int fl = x.flags;
    set_bool(env, o, c, "isPowerOn", fl & 1);
    set_int(env, o, c, "powerPercent", x.battery);
    set_long(env, o, c, "miniStation", x.min);
    set_long(env, o, c, "maxiStation", x.max);
    set_long(env, o, c, "stationA", x.a);
    set_long(env, o, c, "stationB", x.b);
    set_bool(env, o, c, "isSetAFlag", fl & (1 << 1));
    set_bool(env, o, c, "isSetBFlag", fl & (1 << 2));
    set_bool(env, o, c, "isLoopMode", fl & (1 << 3));
    set_int(env, o, c, "photoTime", x.photoTime);
    set_int(env, o, c, "exposureTime", x.exposure);
    set_bool(env, o, c, "isRequestAB", fl & (1 << 4));
    set_bool(env, o, c, "isRepetitiveMode", fl & (1 << 5));
    set_bool(env, o, c, "isTimeLapseMode", fl & (1 << 6));
    set_bool(env, o, c, "isSliderForward", fl & (1 << 7));
    set_bool(env, o, c, "isSliderBack", fl & (1 << 8));
    set_int(env, o, c, "timeLapseWorkedTime", x.worked);
    set_int(env, o, c, "photoAmount", x.photos);
    set_bool(env, o, c, "isTrackEnable", fl & (1 << 9));
    set_bool(env, o, c, "isPitchEnable", fl & (1 << 10));
    set_bool(env, o, c, "isStepMotorEnable", fl & (1 << 11));
    set_bool(env, o, c, "isFocusEnable", fl & (1 << 12));
    set_bool(env, o, c, "isZoomEnable", fl & (1 << 13));
    set_int(env, o, c, "hallLimit", x.hall);
    set_int(env, o, c, "currentPosition", x.pos);
    set_int(env, o, c, "majorVersion", x.fw);
    set_int(env, o, c, "subversion", x.hw);
    if (model == 1) {
        set_int(env, o, c, "timelapseRunningMode", x.mode);
    }
    return o;
}

static jintArray column(JNIEnv *env, int k[4][7], int j) {
    jint v[4];
    for (int i = 0; i < 4; i++) {
        v[i] = k[i][j];
    }
    jintArray a = (*env)->NewIntArray(env, 4);
    (*env)->SetIntArrayRegion(env, a, 0, 4, v);
    return a;
}

JNIEXPORT jobject JNICALL FN(getSyncCallbackData)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    sync_t s = syncData;
    pthread_mutex_unlock(&lock);
    jclass c = (*env)->FindClass(env, "com/telvobex/blesliderail/aas02/data/SyncCallbackData");
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(I[I[I[I[I[I[I[II[I[I[I[I[I[I[II)V");
    return (*env)->NewObject(env, c, init,
                             s.repeatIndex, column(env, s.repeat, 0), column(env, s.repeat, 1),
                             column(env, s.repeat, 2), column(env, s.repeat, 3), column(env, s.repeat, 4),
                             column(env, s.repeat, 5), column(env, s.repeat, 6),
                             s.lapseIndex, column(env, s.lapse, 0), column(env, s.lapse, 1),
                             column(env, s.lapse, 2), column(env, s.lapse, 3), column(env, s.lapse, 4),
                             column(env, s.lapse, 5), column(env, s.lapse, 6),
                             s.status);
}

static jbyteArray keyframe(JNIEnv *env, int pack, int cmd, int index, jlong run, jlong stay) {
    uint8_t p[9];
    p[0] = (uint8_t) index;
    put_u32(p + 1, (uint32_t) run);
    put_u32(p + 5, (uint32_t) stay);
    return frame_new(env, pack, cmd, p, 9);
}

static jbyteArray u32_frame(JNIEnv *env, int pack, int cmd, int v) {
    uint8_t p[4];
    put_u32(p, (uint32_t) v);
    return frame_new(env, pack, cmd, p, 4);
}

JNIEXPORT jbyteArray JNICALL FN(getCurrentPosition)(JNIEnv *env, jobject self, jint num, jint model) {
    return frame_new1(env, num, CMD_POSITION, model);
}

JNIEXPORT jbyteArray JNICALL FN(startJoint2UpgradeCommand)(JNIEnv *env, jobject self, jint num, jint model) {
    return frame_new1(env, num, CMD_UPGRADE_START, model);
}

JNIEXPORT jbyteArray JNICALL FN(upgradeCheck)(JNIEnv *env, jobject self, jint num, jint model) {
    return frame_new1(env, num, CMD_UPGRADE_CHECK, model);
}

JNIEXPORT jbyteArray JNICALL FN(requestUpgrade)(JNIEnv *env, jobject self, jint num, jint model) {
    return frame_new1(env, num, CMD_UPGRADE_REQUEST, model);
}

JNIEXPORT jbyteArray JNICALL FN(syncDevice)(JNIEnv *env, jobject self, jint num) {
    return frame_new1(env, num, CMD_SYNC, -1);
}

JNIEXPORT jbyteArray JNICALL FN(startForward)(JNIEnv *env, jobject self, jint num, jint axis) {
    return frame_new1(env, num, CMD_FORWARD_START, axis);
}

JNIEXPORT jbyteArray JNICALL FN(startBackward)(JNIEnv *env, jobject self, jint num, jint axis) {
    return frame_new1(env, num, CMD_BACK_START, axis);
}

JNIEXPORT jbyteArray JNICALL FN(stopForward)(JNIEnv *env, jobject self, jint num, jint axis) {
    return frame_new1(env, num, CMD_FORWARD_STOP, axis);
}

JNIEXPORT jbyteArray JNICALL FN(stopBackward)(JNIEnv *env, jobject self, jint num, jint axis) {
    return frame_new1(env, num, CMD_BACK_STOP, axis);
}

JNIEXPORT jbyteArray JNICALL FN(enableLoopFlags)(JNIEnv *env, jobject self, jint num, jboolean loop) {
    return frame_new1(env, num, CMD_LOOP, loop ? 1 : 0);
}

JNIEXPORT jbyteArray JNICALL FN(enableStepMotorFlags)(JNIEnv *env, jobject self, jint num, jboolean on) {
    return frame_new1(env, num, CMD_STEP_MOTOR, on ? 1 : 0);
}

JNIEXPORT jbyteArray JNICALL FN(setAPosition)(JNIEnv *env, jobject self, jint num, jint model) {
    return frame_new1(env, num, CMD_SET_A, model);
}

JNIEXPORT jbyteArray JNICALL FN(setBPosition)(JNIEnv *env, jobject self, jint num, jint model) {
    return frame_new1(env, num, CMD_SET_B, model);
}

JNIEXPORT jbyteArray JNICALL FN(cancelABPosition)(JNIEnv *env, jobject self, jint num) {
    return frame_new1(env, num, CMD_CANCEL_AB, -1);
}

JNIEXPORT jbyteArray JNICALL FN(startABPositionMode)(JNIEnv *env, jobject self, jint num, jint model) {
    return frame_new1(env, num, CMD_AB_START, model);
}

JNIEXPORT jbyteArray JNICALL FN(pauseABPositionMode)(JNIEnv *env, jobject self, jint num, jint model) {
    return frame_new1(env, num, CMD_AB_PAUSE, model);
}

JNIEXPORT jbyteArray JNICALL FN(photoTake)(JNIEnv *env, jobject self, jint num, jboolean take) {
    return frame_new1(env, num, CMD_SHUTTER, take ? 1 : 0);
}

JNIEXPORT jbyteArray JNICALL FN(addRepetitiveModePoint)(JNIEnv *env, jobject self, jint num, jint index, jlong run, jlong stay) {
    return keyframe(env, num, CMD_REPEAT_ADD, index, run, stay);
}

JNIEXPORT jbyteArray JNICALL FN(startRepetitiveMode)(JNIEnv *env, jobject self, jint num, jint model) {
    return frame_new1(env, num, CMD_REPEAT_START, model);
}

JNIEXPORT jbyteArray JNICALL FN(pauseRepetitiveMode)(JNIEnv *env, jobject self, jint num) {
    return frame_new1(env, num, CMD_REPEAT_PAUSE, -1);
}

JNIEXPORT jbyteArray JNICALL FN(deletePoint)(JNIEnv *env, jobject self, jint num) {
    return frame_new1(env, num, CMD_DELETE_POINT, -1);
}

JNIEXPORT jbyteArray JNICALL FN(previewRepetitiveMode)(JNIEnv *env, jobject self, jint num, jint model) {
    return frame_new1(env, num, CMD_REPEAT_PREVIEW, model);
}

JNIEXPORT jbyteArray JNICALL FN(setExposureTime)(JNIEnv *env, jobject self, jint num, jint time) {
    return u32_frame(env, num, CMD_EXPOSURE_TIME, time);
}

JNIEXPORT jbyteArray JNICALL FN(setExposureInterval)(JNIEnv *env, jobject self, jint num, jint time) {
    return u32_frame(env, num, CMD_EXPOSURE_INTERVAL, time);
}

JNIEXPORT jbyteArray JNICALL FN(startLapseTimeMode)(JNIEnv *env, jobject self, jint num) {
    return frame_new1(env, num, CMD_LAPSE_START, -1);
}

JNIEXPORT jbyteArray JNICALL FN(pauseLapseTimeMode)(JNIEnv *env, jobject self, jint num) {
    return frame_new1(env, num, CMD_LAPSE_PAUSE, -1);
}

JNIEXPORT jbyteArray JNICALL FN(stopLapseTimeMode)(JNIEnv *env, jobject self, jint num) {
    return frame_new1(env, num, CMD_LAPSE_STOP, -1);
}

JNIEXPORT jbyteArray JNICALL FN(addTimeLapseModePoint)(JNIEnv *env, jobject self, jint num, jint index, jlong run, jlong stay) {
    return keyframe(env, num, CMD_LAPSE_ADD, index, run, stay);
}

JNIEXPORT jbyteArray JNICALL FN(previewTimeLapseMode)(JNIEnv *env, jobject self, jint num) {
    return frame_new1(env, num, CMD_LAPSE_PREVIEW, -1);
}

JNIEXPORT jbyteArray JNICALL FN(queryTimeLapseRunningMode)(JNIEnv *env, jobject self, jint num) {
    return frame_new1(env, num, CMD_RUNNING_MODE, -1);
}

JNIEXPORT jbyteArray JNICALL FN(syncRepeatAndTimelapseSettingInfo)(JNIEnv *env, jobject self, jint num) {
    return frame_new1(env, num, CMD_SYNC_BOTH, -1);
}

JNIEXPORT jbyteArray JNICALL FN(getFirmwareVersion)(JNIEnv *env, jobject self, jint num, jint axis) {
    return frame_new1(env, num, CMD_FIRMWARE_VERSION, axis);
}

JNIEXPORT jbyteArray JNICALL FN(syncRepeatSettingInfo)(JNIEnv *env, jobject self, jint num) {
    return frame_new1(env, num, CMD_SYNC_REPEAT, -1);
}

JNIEXPORT jbyteArray JNICALL FN(syncTimelapseSettingInfo)(JNIEnv *env, jobject self, jint num) {
    return frame_new1(env, num, CMD_SYNC_LAPSE, -1);
}

JNIEXPORT jbyteArray JNICALL FN(uploadJoint2FileMd5Command)(JNIEnv *env, jobject self, jint num, jint model, jint count, jbyteArray md5) {
    return frame_md5(env, num, model, count, md5);
}

JNIEXPORT jbyteArray JNICALL FN(uploadFileMd5Command)(JNIEnv *env, jobject self, jint num, jint model, jbyteArray md5) {
    return frame_md5(env, num, model, 0, md5);
}

JNIEXPORT jobject JNICALL FN(generateUploadFileData)(JNIEnv *env, jobject self, jint num, jint model, jint size, jbyteArray file) {
    return frame_upload_map(env, num, model, size, file);
}

JNIEXPORT jbyteArray JNICALL FN(checkJoint2FirmwareVersionCommmand)(JNIEnv *env, jobject self, jint num, jint version) {
    return frame_new1(env, num, CMD_FIRMWARE_VERSION, 2);
}
