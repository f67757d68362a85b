/*
 * Builds the rail's frames to the app and splits the app's writes into frames. A frame is a
 * four-byte head, a two-byte length counting from byte 4 to the end of the payload, a CRC-16 over
 * pack number, command and payload, and a four-byte tail. split moves one byte on whenever the
 * head, length, tail or CRC does not match. Frame reads payload fields big-endian and gives 0 past
 * the end, and Out writes fields the same way.
 */
package com.telvobex.stubs.rail;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (for the rails' firmware): the rail side of the frame format described in
 * src/main/cpp/common/frame.h. Builds the rail's frames and splits the app's writes into frames.
 */
public final class RailFrames {
    public static final int CMD_SYNC = 0x01, CMD_LOOP = 0x02, CMD_POSITION = 0x03, CMD_CALIBRATION = 0x04,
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
            CMD_STATUS = 0x30, CMD_UPGRADE_EVENT = 0x31, CMD_ERROR = 0x32;
    public static final int PACK_PUSH = 0xFFFF;

    private RailFrames() {
    }

    /** One frame the app wrote. */
    static final class Frame {
        final int pack;
        final int cmd;
        final byte[] payload;

        Frame(int pack, int cmd, byte[] payload) {
            this.pack = pack;
            this.cmd = cmd;
            this.payload = payload;
        }

        int u8(int i) {
            return i < payload.length ? payload[i] & 0xFF : 0;
        }

        long u32(int i) {
            return ((long) u8(i) << 24) | (u8(i + 1) << 16) | (u8(i + 2) << 8) | u8(i + 3);
        }

        float f32(int i) {
            return Float.intBitsToFloat((int) u32(i));
        }
    }

    static int crc(byte[] b, int off, int len) {
        int c = 0x5825;
        for (int i = off; i < off + len; i++) {
            c ^= (b[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                c = (c & 0x8000) != 0 ? ((c << 1) ^ 0x1021) & 0xFFFF : (c << 1) & 0xFFFF;
            }
        }
        return c;
    }

    /** A rail -> app frame. */
    public static byte[] frame(int pack, int cmd, byte[] payload) {
        int n = payload.length;
        byte[] f = new byte[17 + n];
        f[0] = 0x11;
        f[1] = 0x22;
        f[2] = 0x33;
        f[3] = 0x44;
        f[4] = (byte) 0xA5;
        f[5] = 0x01;
        f[6] = (byte) ((9 + n) >> 8);
        f[7] = (byte) (9 + n);
        f[10] = (byte) (pack >> 8);
        f[11] = (byte) pack;
        f[12] = (byte) cmd;
        System.arraycopy(payload, 0, f, 13, n);
        int c = crc(f, 10, 3 + n);
        f[8] = (byte) (c >> 8);
        f[9] = (byte) c;
        f[13 + n] = 0x55;
        f[14 + n] = 0x66;
        f[15 + n] = 0x77;
        f[16 + n] = (byte) 0x88;
        return f;
    }

    /** The good frames of one write; broken bytes are skipped, as a rail would drop them. */
    static List<Frame> split(byte[] data) {
        List<Frame> frames = new ArrayList<>();
        int pos = 0;
        while (pos + 17 <= data.length) {
            if (data[pos] != 0x11 || data[pos + 1] != 0x22 || data[pos + 2] != 0x33 || data[pos + 3] != 0x44) {
                pos++;
                continue;
            }
            int len = ((data[pos + 6] & 0xFF) << 8) | (data[pos + 7] & 0xFF);
            int end = pos + 4 + len;
            if (len < 9 || end + 4 > data.length || data[end] != 0x55 || data[end + 1] != 0x66
                    || data[end + 2] != 0x77 || data[end + 3] != (byte) 0x88
                    || crc(data, pos + 10, len - 6) != (((data[pos + 8] & 0xFF) << 8) | (data[pos + 9] & 0xFF))) {
                pos++;
                continue;
            }
            byte[] payload = new byte[len - 9];
            System.arraycopy(data, pos + 13, payload, 0, payload.length);
            frames.add(new Frame(((data[pos + 10] & 0xFF) << 8) | (data[pos + 11] & 0xFF), data[pos + 12] & 0xFF, payload));
            pos = end + 4;
        }
        return frames;
    }

    /** Big-endian payload writer. */
    public static final class Out {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public Out u8(int v) {
            out.write(v);
            return this;
        }

        public Out u16(int v) {
            out.write(v >> 8);
            out.write(v);
            return this;
        }

        public Out u32(long v) {
            out.write((int) (v >> 24));
            out.write((int) (v >> 16));
            out.write((int) (v >> 8));
            out.write((int) v);
            return this;
        }

        public Out f32(float v) {
            return u32(Float.floatToIntBits(v));
        }

        public Out bytes(byte[] b) {
            out.write(b, 0, b.length);
            return this;
        }

        public byte[] get() {
            return out.toByteArray();
        }
    }
}
