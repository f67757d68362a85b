/* Frame building and splitting; the format is described in frame.h. */
#include "frame.h"

#include <string.h>

static const uint8_t HEADER[4] = {0x11, 0x22, 0x33, 0x44};
static const uint8_t TAIL[4] = {0x55, 0x66, 0x77, 0x88};

void put_u16(uint8_t *p, uint32_t v) {
    p[0] = (uint8_t) (v >> 8);
    p[1] = (uint8_t) v;
}

void put_u32(uint8_t *p, uint32_t v) {
    p[0] = (uint8_t) (v >> 24);
    p[1] = (uint8_t) (v >> 16);
    p[2] = (uint8_t) (v >> 8);
    p[3] = (uint8_t) v;
}

uint32_t get_u16(const uint8_t *p) {
    return ((uint32_t) p[0] << 8) | p[1];
}

uint32_t get_u32(const uint8_t *p) {
    return ((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | p[3];
}

float get_f32(const uint8_t *p) {
    uint32_t v = get_u32(p);
    float f;
    memcpy(&f, &v, 4);
    return f;
}

void put_f32(uint8_t *p, float f) {
    uint32_t v;
    memcpy(&v, &f, 4);
    put_u32(p, v);
}

uint16_t frame_crc(const uint8_t *p, int n) {
    uint16_t c = 0x5825;
    for (int i = 0; i < n; i++) {
        c ^= (uint16_t) (p[i] << 8);
        for (int b = 0; b < 8; b++) {
            c = (c & 0x8000) ? (uint16_t) ((c << 1) ^ 0x1021) : (uint16_t) (c << 1);
        }
    }
    return c;
}

static int frame_write(uint8_t *out, int pack, int cmd, const uint8_t *payload, int n) {
    memcpy(out, HEADER, 4);
    out[4] = 0xA5;
    out[5] = 0x02;
    put_u16(out + 6, (uint32_t) (9 + n));
    put_u16(out + 10, (uint32_t) pack);
    out[12] = (uint8_t) cmd;
    if (n > 0) {
        memcpy(out + 13, payload, (size_t) n);
    }
    put_u16(out + 8, frame_crc(out + 10, 3 + n));
    memcpy(out + 13 + n, TAIL, 4);
    return FRAME_OVERHEAD + n;
}

jbyteArray frame_new(JNIEnv *env, int pack, int cmd, const uint8_t *payload, int n) {
    uint8_t out[FRAME_MAX_PAYLOAD + FRAME_OVERHEAD];
    int len = frame_write(out, pack, cmd, payload, n);
    jbyteArray arr = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) out);
    return arr;
}

jbyteArray frame_new1(JNIEnv *env, int pack, int cmd, int arg) {
    uint8_t b = (uint8_t) arg;
    return frame_new(env, pack, cmd, &b, arg < 0 ? 0 : 1);
}

void cb_refresh(JNIEnv *env, jobject cb, int pack, int model) {
    jclass c = (*env)->GetObjectClass(env, cb);
    jmethodID m = (*env)->GetMethodID(env, c, "onNativeDataRefresh", "(II)V");
    (*env)->CallVoidMethod(env, cb, m, pack, model);
}

void cb_upgrade(JNIEnv *env, jobject cb, int pack, int code, int model) {
    jclass c = (*env)->GetObjectClass(env, cb);
    jmethodID m = (*env)->GetMethodID(env, c, "onUpgradeCommand", "(IBI)V");
    (*env)->CallVoidMethod(env, cb, m, pack, (jbyte) code, model);
}

void cb_error(JNIEnv *env, jobject cb, int pack, int code, const char *text, int position) {
    jclass c = (*env)->GetObjectClass(env, cb);
    jmethodID m = (*env)->GetMethodID(env, c, "onResolvingDataError", "(IBLjava/lang/String;I)V");
    jstring s = (*env)->NewStringUTF(env, text);
    (*env)->CallVoidMethod(env, cb, m, pack, (jbyte) code, s, position);
}

/* Index of the next header at or after from, or -1. */
static int find_header(const uint8_t *p, int n, int from) {
    for (int i = from; i + 4 <= n; i++) {
        if (memcmp(p + i, HEADER, 4) == 0) {
            return i;
        }
    }
    return -1;
}

/* Errors and upgrade answers read alike for both models; other commands go to the model's handler. */
static int dispatch(JNIEnv *env, jobject cb, const frame_t *f, frame_handler handler) {
    if (f->len < 2) {
        return ERR_PAYLOAD;
    }
    int model = f->payload[0];
    int code = f->payload[1];
    switch (f->cmd) {
        case CMD_ERROR: {
            char text[256];
            int n = f->len - 2 < 255 ? f->len - 2 : 255;
            memcpy(text, f->payload + 2, (size_t) n);
            text[n] = 0;
            cb_error(env, cb, f->pack, code, text, model);
            return 0;
        }
        case CMD_UPGRADE_START:
        case CMD_UPGRADE_MD5:
        case CMD_UPGRADE_DATA:
        case CMD_UPGRADE_REQUEST:
        case CMD_UPGRADE_CHECK:
        case CMD_UPGRADE_EVENT:
            cb_upgrade(env, cb, f->pack, code, model);
            return 0;
        default:
            return handler(env, cb, f);
    }
}

void frame_deal(JNIEnv *env, jbyteArray data, jobject cb, frame_rest_t *rest, frame_handler handler) {
    int n = (*env)->GetArrayLength(env, data);
    if (n > (int) sizeof(rest->buf) - rest->len) {
        /* More than a frame can hold is waiting: start again from this notification. */
        rest->len = 0;
        if (n > (int) sizeof(rest->buf)) {
            n = (int) sizeof(rest->buf);
        }
    }
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) rest->buf + rest->len);
    int total = rest->len + n;
    const uint8_t *p = rest->buf;
    int pos = 0;
    while (pos < total) {
        if (total - pos < 4) {
            if (memcmp(p + pos, HEADER, (size_t) (total - pos)) == 0) {
                break;
            }
        }
        if (total - pos < 4 || memcmp(p + pos, HEADER, 4) != 0) {
            int next = find_header(p, total, pos + 1);
            cb_error(env, cb, PACK_PUSH, ERR_HEADER, "Frame header not matched.", pos);
            if ((*env)->ExceptionCheck(env)) {
                rest->len = 0;
                return;
            }
            pos = next < 0 ? total : next;
            continue;
        }
        if (total - pos < 13) {
            break;
        }
        int len = (int) get_u16(p + pos + 6);
        int pack = (int) get_u16(p + pos + 10);
        if (p[pos + 4] != 0xA5 || len < 9 || len > FRAME_MAX_PAYLOAD + 9) {
            cb_error(env, cb, PACK_PUSH, ERR_LENGTH, "Frame length not valid.", pos);
            if ((*env)->ExceptionCheck(env)) {
                rest->len = 0;
                return;
            }
            int next = find_header(p, total, pos + 1);
            pos = next < 0 ? total : next;
            continue;
        }
        if (total - pos < len + 8) {
            break;
        }
        const uint8_t *f = p + pos;
        int code = 0;
        const char *text = NULL;
        if (memcmp(f + 4 + len, TAIL, 4) != 0) {
            code = ERR_TAIL;
            text = "Frame tail not matched.";
        } else if (get_u16(f + 8) != frame_crc(f + 10, len - 6)) {
            code = ERR_CRC;
            text = "Frame checksum not matched.";
        }
        if (code != 0) {
            cb_error(env, cb, pack, code, text, pos);
            if ((*env)->ExceptionCheck(env)) {
                rest->len = 0;
                return;
            }
            int next = find_header(p, total, pos + 1);
            pos = next < 0 ? total : next;
            continue;
        }
        frame_t fr = {pack, f[12], f + 13, len - 9};
        code = dispatch(env, cb, &fr, handler);
        if (!(*env)->ExceptionCheck(env) && code != 0) {
            cb_error(env, cb, pack, code, "Frame payload not readable.", pos);
        }
        if ((*env)->ExceptionCheck(env)) {
            rest->len = 0;
            return;
        }
        pos += len + 8;
    }
    rest->len = total - pos;
    memmove(rest->buf, p + pos, (size_t) rest->len);
}

jobject frame_upload_map(JNIEnv *env, int pack, int axis, int frameSize, jbyteArray file) {
    jclass mapClass = (*env)->FindClass(env, "java/util/HashMap");
    jmethodID init = (*env)->GetMethodID(env, mapClass, "<init>", "()V");
    jmethodID put = (*env)->GetMethodID(env, mapClass, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    jclass intClass = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, intClass, "valueOf", "(I)Ljava/lang/Integer;");
    jobject map = (*env)->NewObject(env, mapClass, init);
    int n = (*env)->GetArrayLength(env, file);
    int chunk = frameSize - FRAME_OVERHEAD - 3;
    if (chunk > FRAME_MAX_PAYLOAD - 3) {
        chunk = FRAME_MAX_PAYLOAD - 3;
    }
    if (chunk < 1) {
        return map;
    }
    uint8_t payload[FRAME_MAX_PAYLOAD];
    for (int i = 0, off = 0; off < n; i++, off += chunk) {
        int size = n - off < chunk ? n - off : chunk;
        payload[0] = (uint8_t) axis;
        put_u16(payload + 1, (uint32_t) i);
        (*env)->GetByteArrayRegion(env, file, off, size, (jbyte *) payload + 3);
        jbyteArray frame = frame_new(env, pack + i, CMD_UPGRADE_DATA, payload, size + 3);
        jobject key = (*env)->CallStaticObjectMethod(env, intClass, valueOf, pack + i);
        (*env)->CallObjectMethod(env, map, put, key, frame);
        (*env)->DeleteLocalRef(env, frame);
        (*env)->DeleteLocalRef(env, key);
    }
    return map;
}

jbyteArray frame_md5(JNIEnv *env, int pack, int axis, int count, jbyteArray md5) {
    uint8_t payload[3 + 16] = {0};
    payload[0] = (uint8_t) axis;
    put_u16(payload + 1, (uint32_t) count);
    int n = md5 == NULL ? 0 : (*env)->GetArrayLength(env, md5);
    if (n > 0) {
        (*env)->GetByteArrayRegion(env, md5, 0, n < 16 ? n : 16, (jbyte *) payload + 3);
    }
    return frame_new(env, pack, CMD_UPGRADE_MD5, payload, sizeof(payload));
}
