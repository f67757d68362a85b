/*
 * Simulates one rail whose state is changed by answer on each frame and moved by advance over
 * elapsed time. Commands that fall through the switch are answered with the same status payload
 * that push sends. Each command that starts a motion first stops any other. An A–B run goes to A,
 * then B, then back to A when loop or back-to-A is set, and repeats only with loop. Manual or auto
 * calibration ends at position 0 two seconds later, while the plain calibration command sets no
 * end. Upgrade commands answer with upgrade events, and once takePack returns a bin the firmware
 * version changes and the rail restarts.
 */
package com.telvobex.stubs.rail;

/**
 * Stand-in for an AAS01 rail (one joint). Its name holds "Slider" only, so only the AAS01 filter
 * matches it. Position, A and B are fractions of the rail (0..1); jogging and runs move it by
 * SPEED per second; forward is toward 0 (the left of the app's bar and its left arrow), back
 * toward 1. Firmware version 0x0100 (V1.0), hardware version 2.
 */
public class StandInAas01 extends StandInRail {
    public static final String NAME = "Slider-StandIn";
    static final float SPEED = 0.1f;

    private int firmwareVersion = 0x0100;
    private final int hardwareVersion = 2;
    private boolean camera;
    private boolean calibration;
    private long calibrationEndsAt;
    private boolean loop;
    private boolean abRun;
    private boolean backToA;
    private boolean timeLapse;
    private int direction; // -1 toward 0 (forward), +1 toward 1 (back), 0 still
    private boolean jogging;
    private float position = 0.3f;
    private float a;
    private float b = 1f;
    private boolean aSet;
    private boolean bSet;
    private float runTarget;
    private int runPhase;
    private int battery = 86;
    private long elapsedMs;
    private int photos;
    private long lapseTotalS;
    private long lapseIntervalMs;
    private long lapseExposureMs;
    private long sinceLastPhotoMs;

    StandInAas01() {
        super(NAME, "A0:01:5A:00:00:01", -52);
    }

    public synchronized float getPosition() {
        return position;
    }

    public synchronized boolean isLoop() {
        return loop;
    }

    public synchronized boolean isASet() {
        return aSet;
    }

    public synchronized boolean isBSet() {
        return bSet;
    }

    public synchronized boolean isRunning() {
        return abRun || timeLapse || jogging;
    }

    public synchronized boolean isTimeLapse() {
        return timeLapse;
    }

    public synchronized int getPhotos() {
        return photos;
    }

    public synchronized boolean isCameraOn() {
        return camera;
    }

    public synchronized boolean isCalibrating() {
        return calibration;
    }

    public synchronized int getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    synchronized void answer(RailFrames.Frame f) {
        switch (f.cmd) {
            case RailFrames.CMD_SYNC:
            case RailFrames.CMD_POSITION:
                break;
            case RailFrames.CMD_LOOP:
                loop = f.u8(0) != 0;
                break;
            case RailFrames.CMD_CALIBRATION:
                stop();
                calibration = true;
                calibrationEndsAt = 0;
                break;
            case RailFrames.CMD_MANUAL_CALIBRATION:
            case RailFrames.CMD_AUTO_CALIBRATE:
                stop();
                calibration = true;
                calibrationEndsAt = now() + 2000;
                break;
            case RailFrames.CMD_TIMELAPSE:
                stop();
                lapseIntervalMs = f.u32(0);
                lapseTotalS = f.u32(4);
                lapseExposureMs = f.u32(8);
                elapsedMs = 0;
                photos = 0;
                sinceLastPhotoMs = 0;
                position = start();
                timeLapse = lapseTotalS > 0;
                break;
            case RailFrames.CMD_AB_START:
                stop();
                backToA = f.u8(0) != 0;
                abRun = true;
                runPhase = 0;
                runTarget = start();
                direction = runTarget >= position ? 1 : -1;
                break;
            case RailFrames.CMD_SET_A:
                a = clamp(f.f32(0));
                aSet = true;
                break;
            case RailFrames.CMD_SET_B:
                b = clamp(f.f32(0));
                bSet = true;
                break;
            case RailFrames.CMD_CANCEL_AB:
                aSet = false;
                bSet = false;
                a = 0f;
                b = 1f;
                break;
            case RailFrames.CMD_FORWARD_START:
                stop();
                jogging = true;
                direction = -1;
                break;
            case RailFrames.CMD_BACK_START:
                stop();
                jogging = true;
                direction = 1;
                break;
            case RailFrames.CMD_FORWARD_STOP:
            case RailFrames.CMD_BACK_STOP:
                if (jogging) {
                    stop();
                }
                break;
            case RailFrames.CMD_STOP:
                stop();
                break;
            case RailFrames.CMD_SHUTTER:
                camera = f.u8(0) != 0;
                break;
            case RailFrames.CMD_FIRMWARE_VERSION:
                if (f.u8(0) != 1) {
                    error(f.pack, f.u8(0), 3, "No such joint.");
                    return;
                }
                break;
            case RailFrames.CMD_UPGRADE_START:
                upgradeEvent(f.pack, 1, 0x01);
                later(() -> upgradeEvent(RailFrames.PACK_PUSH, 1, 0x02), 300);
                return;
            case RailFrames.CMD_UPGRADE_MD5:
                takeMd5(f);
                upgradeEvent(f.pack, 1, 0x0B);
                return;
            case RailFrames.CMD_UPGRADE_DATA: {
                upgradeEvent(f.pack, 1, 0x0B);
                byte[] bin = takePack(f);
                if (bin != null) {
                    firmwareVersion = versionAfter(bin, firmwareVersion);
                    later(() -> upgradeEvent(RailFrames.PACK_PUSH, 1, 0x07), 300);
                    // Restarts on the new firmware: the app links again (isUpgradingReconnect).
                    restart(600);
                }
                return;
            }
            default:
                error(f.pack, 1, 3, "Command not supported.");
                return;
        }
        send(f.pack, f.cmd, status());
    }

    private float start() {
        return aSet ? a : 0f;
    }

    private float end() {
        return bSet ? b : 1f;
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    private void stop() {
        jogging = false;
        abRun = false;
        timeLapse = false;
        direction = 0;
    }

    @Override
    synchronized boolean advance(long dtMs) {
        if (calibration && calibrationEndsAt != 0 && now() >= calibrationEndsAt) {
            calibration = false;
            position = 0f;
        }
        float step = SPEED * dtMs / 1000f;
        if (jogging) {
            position = clamp(position + direction * step);
            return true;
        }
        if (abRun) {
            position += direction * step;
            if ((direction > 0 && position >= runTarget) || (direction < 0 && position <= runTarget)) {
                position = runTarget;
                // Phase 0 goes to A, 1 runs A -> B, 2 returns to A.
                if (runPhase == 0 || (runPhase == 2 && loop)) {
                    runPhase = 1;
                    runTarget = end();
                } else if (runPhase == 1 && (loop || backToA)) {
                    runPhase = 2;
                    runTarget = start();
                } else {
                    stop();
                    return true;
                }
                direction = runTarget >= position ? 1 : -1;
            }
            return true;
        }
        if (timeLapse) {
            elapsedMs += dtMs;
            sinceLastPhotoMs += dtMs;
            if (lapseIntervalMs > 0 && sinceLastPhotoMs >= lapseIntervalMs) {
                sinceLastPhotoMs -= lapseIntervalMs;
                photos++;
            }
            float share = Math.min(1f, elapsedMs / (lapseTotalS * 1000f));
            position = start() + (end() - start()) * share;
            if (share >= 1f) {
                timeLapse = false;
            }
            return true;
        }
        return false;
    }

    @Override
    synchronized void push() {
        send(RailFrames.PACK_PUSH, RailFrames.CMD_STATUS, status());
    }

    private byte[] status() {
        int flags = 1
                | (camera ? 1 << 1 : 0)
                | (calibration ? 1 << 2 : 0)
                | (loop ? 1 << 3 : 0)
                | (abRun ? 1 << 5 : 0)
                | (timeLapse ? 1 << 6 : 0)
                | (direction < 0 ? 1 << 7 : 0)
                | (direction > 0 ? 1 << 8 : 0)
                | (aSet ? 1 << 9 : 0)
                | (bSet ? 1 << 10 : 0);
        return new RailFrames.Out().u8(1).u8(0)
                .u16(firmwareVersion).u16(hardwareVersion).u16(flags)
                .f32(position).f32(a).f32(b).u8(battery)
                .u32(elapsedMs).u32(photos).u32(lapseTotalS).u32(lapseIntervalMs).u32(lapseExposureMs)
                .get();
    }
}
