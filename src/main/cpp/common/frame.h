/*
 * Rail frame format, shared by bleSlideRail (AAS01) and bleSlideRail2 (AAS02).
 *
 * One frame (multi-byte numbers big-endian):
 *
 *   offset  size  field
 *   0       4     header 11 22 33 44
 *   4       1     marker A5
 *   5       1     direction: 02 app -> rail, 01 rail -> app
 *   6       2     length: bytes from offset 4 to the end of the payload (= 9 + payload size)
 *   8       2     checksum: CRC-16, polynomial 0x1021, initial value 0x5825, no reflection,
 *                 no final xor, over the bytes from offset 10 to the end of the payload
 *   10      2     pack number (the rail echoes the request's number; 0xFFFF for its pushes)
 *   12      1     command
 *   13      n     payload
 *   13+n    4     tail 55 66 77 88
 *
 * The fixed frame in SlideRailConnection.bufferEnableLoopModeCommand2 is such a frame:
 * pack 5, command 02 (loop mode), payload A1 03 01 01 25 01 22 00 (first byte non-zero: on).
 * Several frames may follow each other in one write or notification; a frame may also be split
 * over two notifications.
 *
 * Commands (app -> rail payloads; "axis" is a model number, AAS01 joint 1-3, AAS02
 * 1 ROW, 2 TRACK, 3 PITCH, 4 ALL, 5 FOCUS, 6 ZOOM):
 *   01 sync                        -
 *   02 loop mode                   on(1)
 *   03 current position            AAS02: axis(1)
 *   04 calibration mode start      -
 *   05 manual calibration          start f32, end f32 (IEEE 754 bits)
 *   06 time-lapse start (AAS01)    interval ms u32, total time s u32, exposure ms u32
 *   07 A-B run start               AAS01: back to A(1); AAS02: axis(1)
 *   08 set A                       AAS01: offset f32; AAS02: axis(1)
 *   09 set B                       AAS01: offset f32; AAS02: axis(1)
 *   0A cancel A-B                  -
 *   0B auto calibrate              -
 *   0C forward start    0D back start    0E forward stop    0F back stop    (AAS02: axis(1))
 *   10 stop every movement         -
 *   11 shutter / photo             press(1)
 *   12 firmware version            axis(1)
 *   13 upgrade start (AAS01)       axis(1)
 *   14 upgrade md5                 axis(1), data pack count u16, md5(16)
 *   15 upgrade data                axis(1), index u16 (from 0), file bytes
 *   16 upgrade request (AAS02)     axis(1)
 *   17 upgrade (boot) check        axis(1)
 *   18 step motor                  on(1)
 *   19 A-B run pause               axis(1)
 *   1B track-shooting keyframe     index(1), running ms u32, stay ms u32
 *   1C track shooting start        axis(1)     1D track shooting pause   -
 *   1E delete last keyframe        -           1F track shooting preview axis(1)
 *   20 exposure time               ms u32      21 exposure interval      s u32
 *   22 time-lapse start  23 pause  24 stop     (AAS02)                   -
 *   25 time-lapse keyframe         index(1), running ms u32, stay ms u32
 *   26 time-lapse preview          -
 *   27 time-lapse running mode     -
 *   28 sync repeat and time-lapse  29 sync repeat   2A sync time-lapse   -
 * Rail -> app only:
 *   30 status push                 31 upgrade event push     32 error
 *
 * Rail -> app payloads start with model(1) and code(1):
 *   - commands 13-17 and 31: code is the upgrade code of Constant.java (AAS01: 01 request taken,
 *     02 start upgrade, 07 upgrade success, 0B pack checked; AAS02: AAS02_* codes); the library
 *     calls onUpgradeCommand(pack, code, model).
 *   - command 32: code is an error code (05 md5 not passed), then text; the library calls
 *     onResolvingDataError(pack, code, text, model).
 *   - commands 28-2A: code 0, then the keyframe sets (getSyncCallbackData in bleSlideRail2 hands
 *     the times on in seconds):
 *     repeat index i8, 4 x (running ms u32, stay ms u32, row, track, pitch, focus, zoom i32),
 *     time-lapse index i8, the same 4 keyframes, running status u8.
 *   - any other command: code 0, then the model's status; the library keeps it and calls
 *     onNativeDataRefresh(pack, model).
 *   AAS01 joint 1 status: firmware version u16 (high byte major, low byte minor), hardware
 *     version u16, flags u16 (bit 0 power, 1 camera, 2 calibration, 3 loop, 4 complete course,
 *     5 A-B run, 6 time-lapse, 7 forward, 8 back, 9 A set, 10 B set, 11 direction), position f32,
 *     A f32, B f32 (0..1 of the rail), battery % u8, time-lapse elapsed ms u32, photos u32,
 *     time-lapse total s u32, capture interval ms u32, exposure ms u32.
 *     Joints 2 and 3: firmware version u16, hardware version u16.
 *   AAS02 axis status: flags u16 (bit 0 power, 1 A set, 2 B set, 3 loop, 4 A-B run,
 *     5 track shooting, 6 time-lapse, 7 forward, 8 back, 9 track, 10 pitch, 11 step motor,
 *     12 focus, 13 zoom enabled), battery % u8, min, max, A, B, position i32, photo interval s
 *     u32, exposure ms u32, keyframe run worked ms u32, photos u32, hall limit u8, firmware
 *     version u16, hardware version u16, time-lapse running mode u8.
 *
 * Decoding errors reported through onResolvingDataError(pack, code, text, byte offset), codes of
 * Constant.java: 01 header (pack 0xFFFF), 02 tail, 06 checksum, 07 length, 03 payload.
 */
#ifndef RAIL_FRAME_H
#define RAIL_FRAME_H

#include <jni.h>
#include <stdint.h>
#include <stddef.h>

#define FRAME_OVERHEAD 17
#define FRAME_MAX_PAYLOAD 1000
#define PACK_PUSH 0xFFFF

enum {
    CMD_SYNC = 0x01, CMD_LOOP = 0x02, CMD_POSITION = 0x03, CMD_CALIBRATION = 0x04,
    CMD_MANUAL_CALIBRATION = 0x05, CMD_TIMELAPSE = 0x06, CMD_AB_START = 0x07,
    CMD_SET_A = 0x08, CMD_SET_B = 0x09, CMD_CANCEL_AB = 0x0A, CMD_AUTO_CALIBRATE = 0x0B,
    CMD_FORWARD_START = 0x0C, CMD_BACK_START = 0x0D, CMD_FORWARD_STOP = 0x0E,
    CMD_BACK_STOP = 0x0F, CMD_STOP = 0x10, CMD_SHUTTER = 0x11, CMD_FIRMWARE_VERSION = 0x12,
    CMD_UPGRADE_START = 0x13, CMD_UPGRADE_MD5 = 0x14, CMD_UPGRADE_DATA = 0x15,
    CMD_UPGRADE_REQUEST = 0x16, CMD_UPGRADE_CHECK = 0x17, CMD_STEP_MOTOR = 0x18,
    CMD_AB_PAUSE = 0x19, CMD_REPEAT_ADD = 0x1B, CMD_REPEAT_START = 0x1C,
    CMD_REPEAT_PAUSE = 0x1D, CMD_DELETE_POINT = 0x1E, CMD_REPEAT_PREVIEW = 0x1F,
    CMD_EXPOSURE_TIME = 0x20, CMD_EXPOSURE_INTERVAL = 0x21, CMD_LAPSE_START = 0x22,
    CMD_LAPSE_PAUSE = 0x23, CMD_LAPSE_STOP = 0x24, CMD_LAPSE_ADD = 0x25,
    CMD_LAPSE_PREVIEW = 0x26, CMD_RUNNING_MODE = 0x27, CMD_SYNC_BOTH = 0x28,
    CMD_SYNC_REPEAT = 0x29, CMD_SYNC_LAPSE = 0x2A,
    CMD_STATUS = 0x30, CMD_UPGRADE_EVENT = 0x31, CMD_ERROR = 0x32
};

/* Error codes of Constant.java */
#define ERR_HEADER 1
#define ERR_TAIL 2
#define ERR_PAYLOAD 3
#define ERR_CRC 6
#define ERR_LENGTH 7

/* One decoded frame handed to the library's handler. */
typedef struct {
    int pack;
    int cmd;
    const uint8_t *payload;
    int len;
} frame_t;

/* Handler of one good frame; returns 0, or an error code for a payload it cannot read. */
typedef int (*frame_handler)(JNIEnv *env, jobject cb, const frame_t *f);

/* Bytes of a frame cut short at the end of a notification, kept for the next one. */
typedef struct {
    uint8_t buf[2 * (FRAME_MAX_PAYLOAD + FRAME_OVERHEAD)];
    int len;
} frame_rest_t;

uint16_t frame_crc(const uint8_t *p, int n);

/* Frame of a command with its payload, as a Java byte[]. */
jbyteArray frame_new(JNIEnv *env, int pack, int cmd, const uint8_t *payload, int n);

/* Frame of a command with a one-byte payload, or none when arg < 0. */
jbyteArray frame_new1(JNIEnv *env, int pack, int cmd, int arg);

/* Splits received bytes into frames: errors and upgrade answers to their callbacks, any other good
 * frame (payload of model and code at least) to handler, onResolvingDataError for the bad ones. */
void frame_deal(JNIEnv *env, jbyteArray data, jobject cb, frame_rest_t *rest, frame_handler handler);

/* HashMap<Integer, byte[]>: the file cut into upgrade data frames of at most frameSize bytes,
 * numbered from pack. */
jobject frame_upload_map(JNIEnv *env, int pack, int axis, int frameSize, jbyteArray file);

/* Upgrade md5 frame: axis, data pack count, the 16 md5 bytes. */
jbyteArray frame_md5(JNIEnv *env, int pack, int axis, int count, jbyteArray md5);

void cb_refresh(JNIEnv *env, jobject cb, int pack, int model);
void cb_upgrade(JNIEnv *env, jobject cb, int pack, int code, int model);
void cb_error(JNIEnv *env, jobject cb, int pack, int code, const char *text, int position);

void put_u16(uint8_t *p, uint32_t v);
void put_u32(uint8_t *p, uint32_t v);
uint32_t get_u16(const uint8_t *p);
uint32_t get_u32(const uint8_t *p);
float get_f32(const uint8_t *p);
void put_f32(uint8_t *p, float v);

#endif
