/* Natives of SlideRailConnection (AAS01): command frames, received frames and joint models. */
#include "frame.h"

#include <pthread.h>
#include <stdio.h>
#include <string.h>

#define FN(name) Java_com_telvobex_blesliderail_aas01_connection_SlideRailConnection_##name

typedef struct {
    int reported;
    int fw, hw, flags;
    float pos, a, b;
    int battery;
    int elapsed, photos, total, interval, exposure;
} joint_t;

static joint_t joints[4];
static frame_rest_t rest;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int read_status(int model, const uint8_t *p, int n) {
    joint_t j;
    memset(&j, 0, sizeof(j));
    if (model < 1 || model > 3) {
        return ERR_PAYLOAD;
    }
    if (n < 4 || (model == 1 && n < 39)) {
        return ERR_PAYLOAD;
    }
    j.reported = 1;
    j.fw = (int) get_u16(p);
    j.hw = (int) get_u16(p + 2);
    if (model == 1) {
        j.flags = (int) get_u16(p + 4);
        j.pos = get_f32(p + 6);
        j.a = get_f32(p + 10);
        j.b = get_f32(p + 14);
        j.battery = p[18];
        j.elapsed = (int) get_u32(p + 19);
        j.photos = (int) get_u32(p + 23);
        j.total = (int) get_u32(p + 27);
        j.interval = (int) get_u32(p + 31);
        j.exposure = (int) get_u32(p + 35);
    }
    pthread_mutex_lock(&lock);
    joints[model] = j;
    pthread_mutex_unlock(&lock);
    return 0;
}

/* Every frame but errors and upgrade answers carries a joint's status. */
static int handle(JNIEnv *env, jobject cb, const frame_t *f) {
    int model = f->payload[0];
    int err = read_status(model, f->payload + 2, f->len - 2);
    if (err != 0) {
        return err;
    }
    cb_refresh(env, cb, f->pack, model);
    return 0;
}

JNIEXPORT void JNICALL FN(dealReceivedData)(JNIEnv *env, jobject self, jbyteArray data, jobject cb) {
    frame_deal(env, data, cb, &rest, handle);
}

JNIEXPORT jobject JNICALL FN(findTargetModel)(JNIEnv *env, jobject self, jint jointId) {
    if (jointId < 1 || jointId > 3) {
        return NULL;
    }
    pthread_mutex_lock(&lock);
    joint_t j = joints[jointId];
    pthread_mutex_unlock(&lock);
    if (jointId == 1) {
        jclass c = (*env)->FindClass(env, "com/telvobex/blesliderail/aas01/device/Joint1Model");
        if (!j.reported) {
            return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
        }
        jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(IIZZZZZZZFFFIZZZZIIIIIZ)V");
        int fl = j.flags;
        return (*env)->NewObject(env, c, init, j.fw, j.hw,
                                 (jboolean) (fl & 1), (jboolean) ((fl >> 1) & 1), (jboolean) ((fl >> 2) & 1),
                                 (jboolean) ((fl >> 3) & 1), (jboolean) ((fl >> 4) & 1), (jboolean) ((fl >> 5) & 1),
                                 (jboolean) ((fl >> 6) & 1), (jdouble) j.pos, (jdouble) j.a, (jdouble) j.b, j.battery,
                                 (jboolean) ((fl >> 7) & 1), (jboolean) ((fl >> 8) & 1), (jboolean) ((fl >> 9) & 1),
                                 (jboolean) ((fl >> 10) & 1), j.elapsed, j.photos, j.total, j.interval, j.exposure,
                                 (jboolean) ((fl >> 11) & 1));
    }
    jclass c = (*env)->FindClass(env, jointId == 2 ? "com/telvobex/blesliderail/aas01/device/Joint2Model"
                                                   : "com/telvobex/blesliderail/aas01/device/Joint3Model");
    if (!j.reported) {
        return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    }
    char fw[16], hw[16];
    snprintf(fw, sizeof(fw), "%d", j.fw);
    snprintf(hw, sizeof(hw), "%d", j.hw);
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;Ljava/lang/String;)V");
    return (*env)->NewObject(env, c, init, (*env)->NewStringUTF(env, fw), (*env)->NewStringUTF(env, hw));
}

JNIEXPORT jbyteArray JNICALL FN(syncCurrentPositionCommand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_POSITION, -1);
}

JNIEXPORT jbyteArray JNICALL FN(syncDeviceCommand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_SYNC, -1);
}

JNIEXPORT jbyteArray JNICALL FN(startCalibrationModeCommand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_CALIBRATION, -1);
}

JNIEXPORT jbyteArray JNICALL FN(manualCalibrationModeCommand)(JNIEnv *env, jobject self, jint pack, jfloat start, jfloat end) {
    uint8_t p[8];
    put_f32(p, start);
    put_f32(p + 4, end);
    return frame_new(env, pack, CMD_MANUAL_CALIBRATION, p, 8);
}

JNIEXPORT jbyteArray JNICALL FN(startTimeLapseCommand)(JNIEnv *env, jobject self, jint pack, jint intervalMs, jint total, jint exposureMs) {
    uint8_t p[12];
    put_u32(p, (uint32_t) intervalMs);
    put_u32(p + 4, (uint32_t) total);
    put_u32(p + 8, (uint32_t) exposureMs);
    return frame_new(env, pack, CMD_TIMELAPSE, p, 12);
}

JNIEXPORT jbyteArray JNICALL FN(startABMovementCommand)(JNIEnv *env, jobject self, jint pack, jboolean backToA) {
    return frame_new1(env, pack, CMD_AB_START, backToA ? 1 : 0);
}

JNIEXPORT jbyteArray JNICALL FN(setAPositionCommand)(JNIEnv *env, jobject self, jint pack, jfloat offset) {
    uint8_t p[4];
    put_f32(p, offset);
    return frame_new(env, pack, CMD_SET_A, p, 4);
}

JNIEXPORT jbyteArray JNICALL FN(setBPositionCommand)(JNIEnv *env, jobject self, jint pack, jfloat offset) {
    uint8_t p[4];
    put_f32(p, offset);
    return frame_new(env, pack, CMD_SET_B, p, 4);
}

JNIEXPORT jbyteArray JNICALL FN(cancelABPositionCommand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_CANCEL_AB, -1);
}

JNIEXPORT jbyteArray JNICALL FN(autoCalibrateCommand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_AUTO_CALIBRATE, -1);
}

JNIEXPORT jbyteArray JNICALL FN(startForwardMovementCommand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_FORWARD_START, -1);
}

JNIEXPORT jbyteArray JNICALL FN(startBackMovementCommand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_BACK_START, -1);
}

JNIEXPORT jbyteArray JNICALL FN(stopForwardMovementCommand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_FORWARD_STOP, -1);
}

JNIEXPORT jbyteArray JNICALL FN(stopBackMovementCommand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_BACK_STOP, -1);
}

JNIEXPORT jbyteArray JNICALL FN(stopMovementCommand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_STOP, -1);
}

JNIEXPORT jbyteArray JNICALL FN(enableLoopFlags)(JNIEnv *env, jobject self, jint pack, jboolean loop) {
    return frame_new1(env, pack, CMD_LOOP, loop ? 1 : 0);
}

JNIEXPORT jbyteArray JNICALL FN(triggerShutterCommand)(JNIEnv *env, jobject self, jint pack, jboolean press) {
    return frame_new1(env, pack, CMD_SHUTTER, press ? 1 : 0);
}

JNIEXPORT jbyteArray JNICALL FN(checkFirmwareVersionCommmand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_FIRMWARE_VERSION, 1);
}

JNIEXPORT jbyteArray JNICALL FN(startUpgradeCommand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_UPGRADE_START, 1);
}

JNIEXPORT jbyteArray JNICALL FN(uploadFileMd5Command)(JNIEnv *env, jobject self, jint pack, jint count, jbyteArray md5) {
    return frame_md5(env, pack, 1, count, md5);
}

JNIEXPORT jobject JNICALL FN(generateUploadFileData)(JNIEnv *env, jobject self, jint pack, jint size, jbyteArray file) {
    return frame_upload_map(env, pack, 1, size, file);
}

JNIEXPORT jbyteArray JNICALL FN(checkJoint2FirmwareVersionCommmand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_FIRMWARE_VERSION, 2);
}

JNIEXPORT jbyteArray JNICALL FN(startJoint2UpgradeCommand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_UPGRADE_START, 2);
}

JNIEXPORT jboolean JNICALL FN(checkAAS02Support)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int r = joints[2].reported;
    pthread_mutex_unlock(&lock);
    return (jboolean) r;
}

JNIEXPORT jbyteArray JNICALL FN(uploadJoint2FileMd5Command)(JNIEnv *env, jobject self, jint pack, jint count, jbyteArray md5) {
    return frame_md5(env, pack, 2, count, md5);
}

JNIEXPORT jobject JNICALL FN(generateJoint2UploadFileData)(JNIEnv *env, jobject self, jint pack, jint size, jbyteArray file) {
    return frame_upload_map(env, pack, 2, size, file);
}

JNIEXPORT jbyteArray JNICALL FN(checkJoint3FirmwareVersionCommmand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_FIRMWARE_VERSION, 3);
}

JNIEXPORT jbyteArray JNICALL FN(startJoint3UpgradeCommand)(JNIEnv *env, jobject self, jint pack) {
    return frame_new1(env, pack, CMD_UPGRADE_START, 3);
}

JNIEXPORT jboolean JNICALL FN(checkAAS03Support)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int r = joints[3].reported;
    pthread_mutex_unlock(&lock);
    return (jboolean) r;
}

JNIEXPORT jbyteArray JNICALL FN(uploadJoint3FileMd5Command)(JNIEnv *env, jobject self, jint pack, jint count, jbyteArray md5) {
    return frame_md5(env, pack, 3, count, md5);
}

JNIEXPORT jobject JNICALL FN(generateJoint3UploadFileData)(JNIEnv *env, jobject self, jint pack, jint size, jbyteArray file) {
    return frame_upload_map(env, pack, 3, size, file);
}
