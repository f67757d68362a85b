/*
 * Simulates a rail with four moved axes indexed by model number, changed by answer on each frame
 * and moved by advance over elapsed time; ZOOM is never moved but can still be asked about.
 * Jogging moves each axis within 0..MAX. The host A–B run drives every axis at its speed to A (or
 * 0), then to B (or MAX), and repeats only with loop. Repeat and time-lapse paths need at least
 * two keyframes, which store axis positions when added. Each leg interpolates linearly to the next
 * keyframe over its running time and then waits its stay time. The first leg takes one second, a
 * preview caps legs at 1.5 s with no stays, and an unpaused time-lapse counts one photo per
 * interval. status describes one axis, push sends all four, and the sync commands return both
 * keyframe lists. An upgrade request puts an axis in its boot loader, and a finished bin restarts
 * the rail only for ROW.
 */
package com.telvobex.stubs.rail;

/**
 * Stand-in for an AAS02 rail. Its name holds "AAS02" only, so only the AAS02 filter matches it.
 * Axes (model numbers): 1 ROW, 2 TRACK, 3 PITCH and 5 FOCUS present, 6 ZOOM absent. Positions
 * are steps within each axis' range; an axis moves by its speed per second. Every axis runs
 * firmware 0x0100 ("1.00") on hardware version 1.
 */
public class StandInAas02 extends StandInRail {
    public static final String NAME = "AAS02-StandIn";
    static final int ROW = 1, TRACK = 2, PITCH = 3, FOCUS = 5, ZOOM = 6;
    private static final int[] AXES = {ROW, TRACK, PITCH, FOCUS};
    private static final int[] MAX = {0, 10000, 10000, 3600, 0, 1000, 1000};
    private static final int[] SPEED = {0, 1000, 1000, 360, 0, 200, 200};
    /** Running modes of TimeLapseRunningModeEnum. */
    static final int MODE_NORMAL = 0, MODE_PREVIEW = 8, MODE_START = 9, MODE_STOP = 16, MODE_PAUSE = 17;

    private final double[] pos = {0, 2000, 3000, 1800, 0, 500, 0};
    private final int[] jog = new int[7];
    private final int[] firmware = {0, 0x0100, 0x0100, 0x0100, 0, 0x0100, 0x0100};
    private final boolean[] boot = new boolean[7];
    private final int battery = 78;
    private boolean loop;
    private boolean stepMotor = true;
    private boolean aSet, bSet;
    private final int[] aPos = new int[7];
    private final int[] bPos = new int[7];
    private boolean hostRun;
    private int[] hostTarget;
    private boolean hostToB;
    /** Keyframes: running ms, stay ms, positions by model number. */
    private final long[][] repeat = new long[4][9];
    private final long[][] lapse = new long[4][9];
    private int repeatIndex = -1;
    private int lapseIndex = -1;
    private boolean lastEditedLapse;
    private boolean repeatRun;
    private boolean lapseMode;
    private boolean lapsePaused;
    private int runningMode = MODE_NORMAL;
    private int exposureMs = 1000;
    private int intervalS = 2;
    private long workedMs;
    private int photos;
    private long sincePhotoMs;
    /** Keyframe run under way: its keyframes, the one reached last, time spent on this leg. */
    private long[][] path;
    private int pathLast;
    private int pathTo;
    private long legMs;
    private double[] legFrom;
    private boolean pathLoop;
    private boolean pathFast;

    StandInAas02() {
        super(NAME, "A0:02:5A:00:00:02", -61);
    }

    public synchronized int getPosition(int axis) {
        return (int) pos[axis];
    }

    public synchronized boolean isLoop() {
        return loop;
    }

    public synchronized boolean isStepMotor() {
        return stepMotor;
    }

    public synchronized boolean isHostRunning() {
        return hostRun;
    }

    public synchronized boolean isRepeatRunning() {
        return repeatRun;
    }

    public synchronized int getRunningMode() {
        return runningMode;
    }

    public synchronized int getRepeatIndex() {
        return repeatIndex;
    }

    public synchronized int getLapseIndex() {
        return lapseIndex;
    }

    public synchronized int getPhotos() {
        return photos;
    }

    public synchronized int getFirmwareVersion(int axis) {
        return firmware[axis];
    }

    @Override
    synchronized void answer(RailFrames.Frame f) {
        int model = ROW;
        switch (f.cmd) {
            case RailFrames.CMD_SYNC:
            case RailFrames.CMD_RUNNING_MODE:
            case RailFrames.CMD_SHUTTER:
                break;
            case RailFrames.CMD_POSITION:
            case RailFrames.CMD_FIRMWARE_VERSION:
                model = axis(f);
                break;
            case RailFrames.CMD_FORWARD_START:
            case RailFrames.CMD_BACK_START:
            case RailFrames.CMD_FORWARD_STOP:
            case RailFrames.CMD_BACK_STOP:
                model = axis(f);
                jog[model] = f.cmd == RailFrames.CMD_FORWARD_START ? 1 : f.cmd == RailFrames.CMD_BACK_START ? -1 : 0;
                break;
            case RailFrames.CMD_LOOP:
                loop = f.u8(0) != 0;
                break;
            case RailFrames.CMD_STEP_MOTOR:
                stepMotor = f.u8(0) != 0;
                break;
            case RailFrames.CMD_SET_A:
                aSet = true;
                copy(aPos);
                break;
            case RailFrames.CMD_SET_B:
                bSet = true;
                copy(bPos);
                break;
            case RailFrames.CMD_CANCEL_AB:
                aSet = false;
                bSet = false;
                hostRun = false;
                break;
            case RailFrames.CMD_AB_START:
                stopAll();
                hostRun = true;
                hostToB = false;
                hostTarget = aSet ? aPos : ends(0);
                break;
            case RailFrames.CMD_AB_PAUSE:
                hostRun = false;
                break;
            case RailFrames.CMD_REPEAT_ADD:
            case RailFrames.CMD_LAPSE_ADD: {
                boolean isLapse = f.cmd == RailFrames.CMD_LAPSE_ADD;
                int index = f.u8(0);
                if (index > 3) {
                    error(f.pack, ROW, 3, "Keyframe index out of range.");
                    return;
                }
                long[] k = (isLapse ? lapse : repeat)[index];
                k[0] = f.u32(1);
                k[1] = f.u32(5);
                for (int a : AXES) {
                    k[2 + a] = (long) pos[a];
                }
                if (isLapse) {
                    lapseIndex = index;
                } else {
                    repeatIndex = index;
                }
                lastEditedLapse = isLapse;
                break;
            }
            case RailFrames.CMD_DELETE_POINT:
                if (lastEditedLapse && lapseIndex >= 0) {
                    lapse[lapseIndex] = new long[9];
                    lapseIndex--;
                } else if (!lastEditedLapse && repeatIndex >= 0) {
                    repeat[repeatIndex] = new long[9];
                    repeatIndex--;
                }
                break;
            case RailFrames.CMD_REPEAT_START:
            case RailFrames.CMD_REPEAT_PREVIEW:
                stopAll();
                if (repeatIndex >= 1) {
                    repeatRun = true;
                    startPath(repeat, repeatIndex, f.cmd == RailFrames.CMD_REPEAT_START && loop, f.cmd == RailFrames.CMD_REPEAT_PREVIEW);
                }
                break;
            case RailFrames.CMD_REPEAT_PAUSE:
                repeatRun = false;
                path = null;
                break;
            case RailFrames.CMD_EXPOSURE_TIME:
                exposureMs = (int) f.u32(0);
                break;
            case RailFrames.CMD_EXPOSURE_INTERVAL:
                intervalS = Math.max(1, (int) f.u32(0));
                break;
            case RailFrames.CMD_LAPSE_START:
                if (lapseMode && lapsePaused) {
                    lapsePaused = false;
                } else {
                    stopAll();
                    if (lapseIndex >= 1) {
                        lapseMode = true;
                        workedMs = 0;
                        photos = 0;
                        sincePhotoMs = 0;
                        startPath(lapse, lapseIndex, false, false);
                    }
                }
                runningMode = lapseMode ? MODE_START : MODE_NORMAL;
                break;
            case RailFrames.CMD_LAPSE_PAUSE:
                if (lapseMode) {
                    lapsePaused = true;
                    runningMode = MODE_PAUSE;
                }
                break;
            case RailFrames.CMD_LAPSE_STOP:
                lapseMode = false;
                lapsePaused = false;
                path = null;
                runningMode = MODE_STOP;
                break;
            case RailFrames.CMD_LAPSE_PREVIEW:
                stopAll();
                if (lapseIndex >= 1) {
                    startPath(lapse, lapseIndex, false, true);
                    runningMode = MODE_PREVIEW;
                }
                break;
            case RailFrames.CMD_SYNC_BOTH:
            case RailFrames.CMD_SYNC_REPEAT:
            case RailFrames.CMD_SYNC_LAPSE:
                send(f.pack, f.cmd, syncData());
                return;
            case RailFrames.CMD_UPGRADE_REQUEST: {
                int axis = axis(f);
                boot[axis] = true;
                upgradeEvent(f.pack, axis, 0x01);
                later(() -> upgradeEvent(RailFrames.PACK_PUSH, axis, 0x02), 300);
                return;
            }
            case RailFrames.CMD_UPGRADE_CHECK:
                // An axis not waiting in its boot loader does not answer the check.
                if (boot[axis(f)]) {
                    upgradeEvent(f.pack, axis(f), 0x0F);
                }
                return;
            case RailFrames.CMD_UPGRADE_MD5:
                takeMd5(f);
                upgradeEvent(f.pack, axis(f), 0x09);
                return;
            case RailFrames.CMD_UPGRADE_DATA: {
                int axis = axis(f);
                upgradeEvent(f.pack, axis, 0x0A);
                byte[] bin = takePack(f);
                if (bin != null) {
                    firmware[axis] = versionAfter(bin, firmware[axis]);
                    boot[axis] = false;
                    later(() -> upgradeEvent(RailFrames.PACK_PUSH, axis, 0x07), 300);
                    // The main board restarts on its new firmware: the app links again.
                    if (axis == ROW) {
                        restart(600);
                    }
                }
                return;
            }
            default:
                error(f.pack, ROW, 3, "Command not supported.");
                return;
        }
        send(f.pack, f.cmd, status(model));
    }

    private static int axis(RailFrames.Frame f) {
        int a = f.u8(0);
        return a >= 1 && a <= 6 && a != 4 ? a : ROW;
    }

    private void copy(int[] to) {
        for (int a : AXES) {
            to[a] = (int) pos[a];
        }
    }

    private int[] ends(int which) {
        int[] t = new int[7];
        for (int a : AXES) {
            t[a] = which == 0 ? 0 : MAX[a];
        }
        return t;
    }

    private void stopAll() {
        hostRun = false;
        repeatRun = false;
        path = null;
        for (int a : AXES) {
            jog[a] = 0;
        }
    }

    private void startPath(long[][] keys, int last, boolean loopIt, boolean fast) {
        path = keys;
        pathLast = last;
        pathTo = 0;
        pathLoop = loopIt;
        pathFast = fast;
        workedMs = 0;
        legMs = 0;
        legFrom = pos.clone();
    }

    @Override
    synchronized boolean advance(long dtMs) {
        boolean moving = false;
        for (int a : AXES) {
            if (jog[a] != 0) {
                pos[a] = Math.max(0, Math.min(MAX[a], pos[a] + jog[a] * SPEED[a] * dtMs / 1000.0));
                moving = true;
            }
        }
        if (hostRun) {
            boolean there = true;
            for (int a : AXES) {
                double d = hostTarget[a] - pos[a];
                double step = SPEED[a] * dtMs / 1000.0;
                pos[a] = Math.abs(d) <= step ? hostTarget[a] : pos[a] + Math.signum(d) * step;
                there &= pos[a] == hostTarget[a];
            }
            if (there) {
                if (!hostToB) {
                    hostToB = true;
                    hostTarget = bSet ? bPos : ends(1);
                } else if (loop) {
                    hostToB = false;
                    hostTarget = aSet ? aPos : ends(0);
                } else {
                    hostRun = false;
                }
            }
            moving = true;
        }
        if (path != null && !(lapseMode && lapsePaused)) {
            moving = true;
            if (lapseMode) {
                sincePhotoMs += dtMs;
                if (sincePhotoMs >= intervalS * 1000L) {
                    sincePhotoMs -= intervalS * 1000L;
                    photos++;
                }
            }
            legMs += dtMs;
            // Worked time counts the keyframes' times: not the first leg to A, nor a preview.
            if (!pathFast && (pathTo > 0 || legMs > 1000)) {
                workedMs += dtMs;
            }
            long[] k = path[pathTo];
            long travel = pathTo == 0 ? 1000 : k[0];
            if (pathFast) {
                travel = Math.min(travel, 1500);
            }
            double share = travel <= 0 ? 1 : Math.min(1, legMs / (double) travel);
            for (int a : AXES) {
                pos[a] = legFrom[a] + (k[2 + a] - legFrom[a]) * share;
            }
            long stay = pathFast ? 0 : k[1];
            if (share >= 1 && legMs >= travel + stay) {
                legMs = 0;
                legFrom = pos.clone();
                if (pathTo < pathLast) {
                    pathTo++;
                } else if (pathLoop) {
                    pathTo = 0;
                    workedMs = 0;
                } else {
                    path = null;
                    repeatRun = false;
                    if (lapseMode) {
                        lapseMode = false;
                        runningMode = MODE_STOP;
                    } else if (runningMode == MODE_PREVIEW) {
                        runningMode = MODE_NORMAL;
                    }
                }
            }
        }
        return moving;
    }

    @Override
    synchronized void push() {
        for (int a : AXES) {
            send(RailFrames.PACK_PUSH, RailFrames.CMD_STATUS, status(a));
        }
    }

    private byte[] status(int model) {
        int flags = 1
                | (aSet ? 1 << 1 : 0)
                | (bSet ? 1 << 2 : 0)
                | (loop ? 1 << 3 : 0)
                | (hostRun ? 1 << 4 : 0)
                | (repeatRun ? 1 << 5 : 0)
                | (lapseMode || runningMode == MODE_PREVIEW ? 1 << 6 : 0)
                | (jog[model] > 0 ? 1 << 7 : 0)
                | (jog[model] < 0 ? 1 << 8 : 0)
                | 1 << 9 | 1 << 10
                | (stepMotor ? 1 << 11 : 0)
                | 1 << 12;
        int hall = model == TRACK ? (pos[TRACK] >= MAX[TRACK] ? 1 : pos[TRACK] <= 0 ? 2 : 0) : 0;
        return new RailFrames.Out().u8(model).u8(0)
                .u16(flags).u8(battery)
                .u32(0).u32(MAX[model]).u32(aPos[model]).u32(bPos[model]).u32((long) pos[model])
                .u32(intervalS).u32(exposureMs).u32(workedMs).u32(photos)
                .u8(hall).u16(firmware[model]).u16(1).u8(runningMode)
                .get();
    }

    private byte[] syncData() {
        RailFrames.Out out = new RailFrames.Out().u8(ROW).u8(0).u8(repeatIndex);
        keys(out, repeat);
        out.u8(lapseIndex);
        keys(out, lapse);
        return out.u8(runningMode).get();
    }

    private static void keys(RailFrames.Out out, long[][] keys) {
        for (long[] k : keys) {
            out.u32(k[0]).u32(k[1]).u32(k[2 + ROW]).u32(k[2 + TRACK]).u32(k[2 + PITCH]).u32(k[2 + FOCUS]).u32(k[2 + ZOOM]);
        }
    }
}
