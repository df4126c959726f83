/*
 * Renders a watch face built from bitmap items onto an Android canvas. Each item's type and style
 * decide how it is drawn, and its value comes from the clock or from sensor and weather fields set
 * from outside. Every draw reads the time once into shared fields, fills the view black, and draws
 * the preview picture, then the static items, then the dynamic items. It then posts a 40 ms tick
 * to a handler, which turns the tick into at most one pending invalidate and so keeps redrawing.
 * The same handler drives per-item frame animations through shared FrameState objects. onMeasure
 * sets the scale factor that every draw helper applies, and setWatchFace requests a layout so that
 * factor is recomputed for a new face.
 */
package com.obvelio.watchFace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.obvelio.watchFace.item.ItemFrame;
import com.obvelio.watchFace.item.ItemPoint;
import com.obvelio.watchFace.item.ItemType;
import com.obvelio.watchFace.item.WatchItem;
import com.obvelio.watchFace.item.param.FixPosParam;
import com.obvelio.watchFace.item.param.NumStringParam;
import com.obvelio.watchFace.item.param.PointListParam;
import com.obvelio.watchFace.item.param.ProgressParam;
import com.obvelio.watchFace.item.param.RingParam;
import com.obvelio.watchFace.item.param.RotaryParam;
import com.obvelio.watchFace.item.param.TextParam;
import com.obvelio.watchFace.item.param.FloatParam;
import com.obvelio.watchFace.item.param.TimerParam;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WatchFaceView extends View {

    private Calendar calendar; // the current time
    // derived from Calendar
    private int hour12, hour, minute, second, millisecond;
    /**
     * Zero selects the first icon set; any other value selects the later frames of unit, AM/PM and
     * weekday icons when the item has enough frames for them.
     */
    private int languageMode;
    /**
     * Measured size in pixels; 240 is kept only until onMeasure runs with a face set.
     */
    private int width = 240;
    private int height = 240;
    private WatchFace watchFace;

    /**
     * Factor from face units to view pixels, set in onMeasure and applied by every draw helper, so
     * item positions and frame sizes can stay in face units.
     */
    private float scale = 1.0F;
    /**
     * Face size in face units, read in onMeasure and used to mirror hand positions across the
     * face.
     */
    private int watchFaceWidth;
    private int watchFaceHeight;
    /**
     * Shared by every draw helper; each one resets it before building its transform, so no
     * transform carries over from one bitmap to the next.
     */
    private final Matrix matrix = new Matrix();
    // gates drawing of the static layer
    private boolean dirty = true;

    // animation state per item
    private final Map<WatchItem, FrameState> frameStates = new HashMap<WatchItem, FrameState>();
    // set once the screen was turned off
    private boolean screenTurnedOff;

    /**
     * Holds the view only weakly, so queued messages do not keep a detached view alive.
     */
    private final RedrawHandler redrawHandler = new RedrawHandler(this);

    /**
     * A percentage; drawBattery divides it by 20 for icon styles and uses 100 as the progress
     * total.
     */
    private int batteryPercent;
    private boolean btConnected;
    /**
     * A goal below 1e-6 falls back to 7 for distance and 300 for calories in drawDecimal.
     */
    private double distanceGoal;
    private double distance;
    private double calories;
    private double caloriesGoal;
    private long steps;
    /**
     * A steps goal of 0 falls back to 10000 in drawSteps.
     */
    private long stepsGoal;
    private int heartRate;

    /**
     * Picks C or F in temperature text and the first or second frame of unit icons.
     */
    private boolean useMetric;
    /**
     * Decides both the hour value shown and whether the AM/PM icon is drawn at all.
     */
    private boolean hourMode12;

    private int weatherTemperatureLow;
    private int weatherTemperatureHigh;
    private int weatherTemperatureCurrent;
    /**
     * Used directly as a frame index in drawWeatherIcon, so it must lie within the item's frames.
     */
    private int weatherPhenomenon;
    private int airPress;

    public WatchFaceView(Context context) {
        super(context);
    }

    public WatchFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WatchFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WatchFaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Applies the parent's measure spec to an intrinsic size: AT_MOST caps it, EXACTLY replaces it
     * and UNSPECIFIED keeps it. Example: intrinsic 240 with AT_MOST 200 gives 200, and with
     * AT_MOST 300 gives 240.
     */
    private static int measureSize(int intrinsic, int spec) {
        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                intrinsic = Math.min(intrinsic, specSize);
                break;
            case MeasureSpec.EXACTLY:
                intrinsic = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        return intrinsic;
    }

    /**
     * Per-item animation state. interval is the frame interval in milliseconds and is passed
     * as the message delay. pending is set by the handler when an interval elapses and consumed by
     * the next draw. cancelled is set once the state is dropped.
     */
    private static class FrameState {
        /**
         * The values 0 and 4294967295 are never posted to the handler; drawFrames advances those
         * states by its own rules.
         */
        long interval;
        /**
         * Only grows; drawFrames takes it modulo the item's frame count, so the animation wraps
         * through the frames.
         */
        int frameIndex;
        boolean pending;
        boolean cancelled;
    }

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the view.
     */
    private static class RedrawHandler extends Handler {
        private static final int MSG_REDRAW = 0;
        private static final int MSG_TICK = 1;
        private static final int MSG_FRAME_ANIM = 2;

        private final WeakReference<WatchFaceView> ownerRef;

        private RedrawHandler(WatchFaceView view) {
            ownerRef = new WeakReference<>(view);
        }

        /**
         * Collapses any number of requests into one queued MSG_REDRAW, so many ticks give at most
         * one pending invalidate.
         */
        public void scheduleRedraw() {
            if (!hasMessages(MSG_REDRAW)) {
                sendEmptyMessage(MSG_REDRAW);
            }
        }

        /**
         * Ticks are not checked for duplicates; each one only asks scheduleRedraw, which does the
         * collapsing.
         */
        public void scheduleTick(long delayMillis) {
            sendEmptyMessageDelayed(MSG_TICK, delayMillis);
        }

        /**
         * The FrameState is both the message payload and the object cancelFrame removes messages
         * by, and its interval is the delay.
         */
        public void scheduleFrame(FrameState frameState) {
            sendMessageDelayed(obtainMessage(MSG_FRAME_ANIM, frameState), frameState.interval);
        }

        /**
         * removeMessages drops queued messages for this state; the flag stops handleMessage from
         * posting it again should one still be delivered.
         */
        public void cancelFrame(FrameState frameState) {
            frameState.cancelled = true;
            removeMessages(MSG_FRAME_ANIM, frameState);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the view has been garbage collected, the message is dropped and nothing is
            // posted again, which ends both the tick loop and the frame loops.
            WatchFaceView owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REDRAW:
                    owner.invalidate();
                    break;
                case MSG_TICK:
                    scheduleRedraw();
                    break;
                // Marks the interval as elapsed and posts itself again, so a state keeps firing
                // every interval until it is cancelled. Because pending is a boolean, several
                // intervals passing before one draw still add only one frame.
                case MSG_FRAME_ANIM:
                    FrameState frameState = (FrameState) msg.obj;
                    if (!frameState.cancelled) {
                        frameState.pending = true;
                        scheduleFrame(frameState);
                    }
                    break;
            }
        }
    }

    /**
     * Dispatches one item on its type, feeding it the matching time field or stored value; types
     * not listed draw nothing.
     */
    private void drawItem(Canvas canvas, WatchItem item) {
        ItemFrame frame;
        switch (item.type) {
            case STATIC_PREVIEW:
            case STATIC_BACKGROUND:
            case STATIC_ICON:
                frame = item.frames[0];
                drawFrame(canvas, frame, item.position.x, item.position.y);
                break;
            case STATIC_NUMSTRING:
                // Draws the fixed value 0, using a glyph set that also holds minus and plus.
                drawNumberString(canvas, item, (NumStringParam) item.param, "0123456789-+", 0L, null, null);
                break;
            case DYNAMIC_MULTI_BG:
                drawFrames(canvas, item);
                break;
            case DYNAMIC_BATTERY_LEVEL:
                drawBattery(canvas, item, batteryPercent);
                break;
            case DYNAMIC_BLE_CONNECT:
                // Frame 1 when connected and frame 0 when not, so the item needs at least two
                // frames.
                frame = item.frames[btConnected ? 1 : 0];
                drawFrame(canvas, frame, item.position.x, item.position.y);
                break;
            case DYNAMIC_HEART_RATE:
                drawProgressNumber(canvas, item, heartRate);
                break;
            case DYNAMIC_DISTANCES:
                drawDecimal(canvas, item, distance);
                break;
            case DYNAMIC_DISTANCES_UNIT:
                drawUnitIcon(canvas, item, useMetric, languageMode);
                break;
            case DYNAMIC_STEPS:
                drawSteps(canvas, item, steps);
                break;
            case DYNAMIC_CALS:
                drawDecimal(canvas, item, calories);
                break;
            case DYNAMIC_CALS_UNIT:
                drawUnitIcon(canvas, item, useMetric, languageMode);
                break;
            case DYNAMIC_YEAR:
                drawYear(canvas, item, calendar.get(Calendar.YEAR));
                break;
            case DYNAMIC_MONTH:
                // Calendar.MONTH is zero based, hence the plus one.
                int month = calendar.get(Calendar.MONTH) + 1;
                drawMonth(canvas, item, month);
                break;
            case DYNAMIC_DAY:
                drawDayNumber(canvas, item, calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case DYNAMIC_YYYY_MM_DD:
                drawFullDate(canvas, item, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case DYNAMIC_YYYY_MM:
                drawYearMonth(canvas, item, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                break;
            case DYNAMIC_MM_DD:
                drawShortDate(canvas, item, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case DYNAMIC_WEEKDAY:
                drawWeekday(canvas, item, calendar.get(Calendar.DAY_OF_WEEK));
                break;
            case DYNAMIC_HOUR:
                drawTimeDigits(canvas, item, hour);
                break;
            case DYNAMIC_MINUTE:
                drawTimeDigits(canvas, item, minute);
                break;
            case DYNAMIC_SECOND:
                drawTimeDigits(canvas, item, second);
                break;
            case DYNAMIC_HH_MM:
                drawTime(canvas, item, hour, minute);
                break;
            case DYNAMIC_HH_MM_SS:
                drawFullTime(canvas, item, hour, minute, second);
                break;
            case DYNAMIC_AM_PM_ICON:
                drawAmPm(canvas, item, calendar.get(Calendar.AM_PM) == Calendar.AM);
                break;
            case DYNAMIC_POINT_CLOCK_H:
                // Turns hours and minutes into a 60-step dial position and a sub step. Example at
                // 3:30: hour12 3 gives (180 + 30) / 12 = 17, and minute 30 gives 30 % 12 * 60 / 12
                // = 30. A rotated hand therefore turns 17 * 6 + 30 * 0.1 = 105 degrees.
                drawDialTick(canvas, item, (hour12 * 60+minute)/12, minute%12 * 60/12);
                break;
            case DYNAMIC_POINT_CLOCK_M:
                drawDialTick(canvas, item, minute, second);
                break;
            case DYNAMIC_POINT_CLOCK_S:
                // Milliseconds scaled into sixty sub steps of one second, so a rotated hand moves
                // between whole seconds: 500 ms gives 30, which adds 3 degrees.
                drawDialTick(canvas, item, second, millisecond * 60 / 1000);
                break;
            case DYNAMIC_WEATHER_ICON:
                drawWeatherIcon(canvas, item, weatherPhenomenon);
                break;
            case DYNAMIC_TEMPERATURE:
                drawTemperature(canvas, item, weatherTemperatureCurrent);
                break;
            case DYNAMIC_TEMPERATURE_RANGE:
                drawRange(canvas, item, weatherTemperatureLow, weatherTemperatureHigh);
                break;
            case DYNAMIC_WEATHER_TEMPERATURE:
                drawTemperature(canvas, item, weatherTemperatureCurrent);
                break;
            case DYNAMIC_ICON:
                drawFrames(canvas, item);
                break;
            case DYNAMIC_AIR_PRESS:
                drawOuterNumber(canvas, item, airPress);
                break;
            default:
                break;
        }
    }

    // phase: position on a 60 step dial, subStep: sub step used for the rotation angle
    private void drawDialTick(Canvas canvas, WatchItem item, int phase, int subStep) {
        // the dial is split into four quadrants, frames of one quadrant are mirrored into the others
        int quadrant = phase / 15;
        // Example: phase 20 is in quadrant 1 with remainder 5, mirrored to frame 10. Phase 15
        // gives frame 15 and phase 30 gives frame 0, so sixteen frames cover a quarter turn
        // including both of its ends.
        int frameIndex = phase % 15;
        if (quadrant == 1 || quadrant == 3) {
            frameIndex = 15 - frameIndex;
        }
        // dispatch on the ordinal of the item's draw style
        int style = item.style.ordinal();
        boolean flipVertical = false;
        // Ordinals 4 and 19 fall through to the frame-count paths after this switch; 27 to 30 draw
        // and return inside it; any other ordinal draws nothing.
        switch (style) {
            case 4:
            case 19:
                break;
            case 27: {
                // Ordinal 27 places frames at one of four points chosen by quadrant. With 60
                // frames each phase has its own frame, with 16 frames one quarter is mirrored into
                // the others, and other counts draw nothing.
                int count = item.frameCount;
                if (count != 16) {
                    if (count != 60) {
                        return;
                    }
                    ItemPoint pt = ((PointListParam) item.param).points[quadrant];
                    drawFrame(canvas, item.frames[phase], pt.x, pt.y);
                    return;
                }
                PointListParam para = (PointListParam) item.param;
                ItemFrame frame = item.frames[frameIndex];
                ItemPoint pt = para.points[quadrant];
                float dx = pt.x;
                float dy = pt.y;
                // The quarter marks are handled apart. Phase 15 draws frame 15 unflipped and phase
                // 45 draws it flipped both ways, where the general rule below would flip only
                // vertically and only horizontally.
                if (phase == 15) {
                    drawFlipped(canvas, frame, dx, dy, false, false);
                } else if (phase == 45) {
                    drawFlipped(canvas, frame, dx, dy, true, true);
                } else {
                    // Quadrants 2 and 3 flip horizontally and 1 and 2 flip vertically, so quadrant
                    // 2 is a half turn of the base frame.
                    drawFlipped(canvas, frame, dx, dy, quadrant == 2 || quadrant == 3, quadrant == 1 || quadrant == 2);
                }
                return;
            }
            case 28: {
                ItemFrame frame = item.frames[0];
                // A single bitmap turned about its own centre by 6 degrees per dial step plus 0.1
                // degree per sub step.
                drawRotated(canvas, frame, item.position.x, item.position.y, phase * 6.0F + subStep * 0.1F);
                return;
            }
            case 29: {
                // Ordinal 29 takes each frame's position from the param's point list, indexed like
                // the frames, and mirrors positions through the param's centre instead of across
                // the face size.
                RotaryParam para = (RotaryParam) item.param;
                ItemFrame frame = item.frames[frameIndex];
                ItemPoint pt = para.points[frameIndex];
                int x = pt.x;
                float dx = x;
                int y = pt.y;
                float dy = y;
                if (phase < 16) {
                    drawFrame(canvas, frame, dx, dy);
                    return;
                }
                boolean flipHorizontal = quadrant == 2 || quadrant == 3;
                if (quadrant == 1 || quadrant == 2) {
                    flipVertical = true;
                }
                // The mirror keeps the flipped frame's far edge at the same distance from the
                // centre: centre x 120, frame width 20 and x 130 give 240 - 20 - 130 = 90.
                drawFlipped(canvas, frame,
                        flipHorizontal ? para.center.x * 2 - frame.width - x : dx,
                        flipVertical ? para.center.y * 2 - frame.height - y : dy,
                        flipHorizontal, flipVertical);
                return;
            }
            case 30: {
                // Ordinal 30 has eight base frames for phases 0 to 7 and covers the rest in seven
                // ranges of seven or eight phases. Each range walks the base frames forward or
                // backward and places them through drawFlippedTurned, with coordinates reflected
                // or swapped around the param's centre.
                RingParam para = (RingParam) item.param;
                if (phase < 8) {
                    ItemFrame frame = item.frames[phase];
                    ItemPoint[] points = para.points;
                    drawFrame(canvas, frame, points[phase].x, points[phase].y);
                    return;
                }
                if (phase < 15) {
                    // Walks backward, turned by 90 degrees and flipped vertically: phase 8 uses
                    // frame 7 and phase 14 uses frame 1.
                    int index = 7 - phase % 8;
                    ItemFrame frame = item.frames[index];
                    ItemPoint pt = para.points[index];
                    ItemPoint center = para.center;
                    drawFlippedTurned(canvas, frame, center.x - (pt.y + frame.height - center.y),
                            center.y - (pt.x + frame.width - center.x), true, false, true);
                    return;
                }
                if (phase < 23) {
                    // Walks forward, from frame 0 at phase 15 to frame 7 at phase 22.
                    int index = (phase + 1) % 8;
                    ItemFrame frame = item.frames[index];
                    ItemPoint pt = para.points[index];
                    ItemPoint center = para.center;
                    drawFlippedTurned(canvas, frame, center.x - (pt.y + frame.height - center.y),
                            center.y - (center.x - pt.x), true, false, false);
                    return;
                }
                if (phase < 31) {
                    // Phase 23 uses frame 7 and phase 30 uses frame 0, not turned, flipped
                    // vertically, with only the y position mirrored through the centre.
                    int index = 7 - (phase + 1) % 8;
                    ItemFrame frame = item.frames[index];
                    ItemPoint pt = para.points[index];
                    drawFlippedTurned(canvas, frame, pt.x, para.center.y * 2 - frame.height - pt.y, false, false, true);
                    return;
                }
                if (phase < 38) {
                    // Phases 31 to 37 use frames 1 to 7, flipped both ways with both coordinates
                    // mirrored, a half turn of the base ring.
                    int index = (phase + 2) % 8;
                    ItemFrame frame = item.frames[index];
                    ItemPoint pt = para.points[index];
                    ItemPoint center = para.center;
                    drawFlippedTurned(canvas, frame, center.x * 2 - frame.width - pt.x,
                            center.y * 2 - frame.height - pt.y, false, true, true);
                    return;
                }
                if (phase < 46) {
                    // Backward again, from frame 7 at phase 38 down to frame 0 at phase 45, turned
                    // and flipped both ways.
                    int index = 7 - (phase + 2) % 8;
                    ItemFrame frame = item.frames[index];
                    ItemPoint pt = para.points[index];
                    ItemPoint center = para.center;
                    drawFlippedTurned(canvas, frame, center.x - (center.y - pt.y),
                            center.y - (center.x - pt.x), true, true, false);
                    return;
                }
                if (phase < 53) {
                    // Frames 1 to 7 for phases 46 to 52, turned and flipped both ways.
                    int index = (phase + 3) % 8;
                    ItemFrame frame = item.frames[index];
                    ItemPoint pt = para.points[index];
                    ItemPoint center = para.center;
                    drawFlippedTurned(canvas, frame, center.x - (center.y - pt.y),
                            center.y - (pt.x + frame.width - center.x), true, true, true);
                    return;
                }
                // Phases 53 to 59 use frames 7 down to 1, with the bitmap flipped and its x
                // position mirrored left to right only.
                int index = 7 - (phase + 3) % 8;
                ItemFrame frame = item.frames[index];
                ItemPoint pt = para.points[index];
                drawFlippedTurned(canvas, frame, para.center.x * 2 - frame.width - pt.x, pt.y, false, true, false);
                return;
            }
            default:
                return;
        }
        // Reached only for ordinals 4 and 19. One frame is rotated like a hand, 16 frames mirror a
        // quarter across the face, and 60 frames give one frame per phase; any other count draws
        // nothing.
        int count = item.frameCount;
        if (count == 1) {
            ItemFrame frame = item.frames[0];
            drawRotated(canvas, frame, item.position.x, item.position.y, phase * 6.0F + subStep * 0.1F);
        } else if (count == 16) {
            ItemFrame frame = item.frames[frameIndex];
            float dx = item.position.x;
            float dy = item.position.y;
            if (phase < 16) {
                drawFrame(canvas, frame, dx, dy);
            } else {
                boolean flipHorizontal = quadrant == 2 || quadrant == 3;
                if (quadrant == 1 || quadrant == 2) {
                    flipVertical = true;
                }
                // Positions mirror across the whole face: face width 240, frame width 20 and x 150
                // give 240 - 20 - 150 = 70.
                drawFlipped(canvas, frame,
                        flipHorizontal ? watchFaceWidth - frame.width - dx : dx,
                        flipVertical ? watchFaceHeight - frame.height - dy : dy,
                        flipHorizontal, flipVertical);
            }
        } else if (count == 60) {
            // Each phase has its own frame here, so only the position is mirrored and the bitmap
            // is drawn unflipped.
            ItemFrame frame = item.frames[phase];
            float dx = item.position.x;
            float dy = item.position.y;
            drawFrame(canvas, frame,
                    quadrant == 2 || quadrant == 3 ? watchFaceWidth - frame.width - dx : dx,
                    quadrant == 1 || quadrant == 2 ? watchFaceHeight - frame.height - dy : dy);
        }
    }

    private void drawBattery(Canvas canvas, WatchItem item, int batteryPercent) {
        ItemFrame frame;
        switch (item.style) {
            case OUTER_ICON:
                // Steps of 20 percent, capped at the last frame: 73 percent gives frame 3, and 100
                // gives 5, clamped to 4 with five frames.
                int index = Math.min((batteryPercent / 20), item.frameCount - 1);
                frame = item.frames[index];
                drawFrame(canvas, frame, item.position.x, item.position.y);
                break;
            case SIMPLE_PROGRESS:
                drawProgressFrame(canvas, item, 100L, batteryPercent);
                break;
            default:
                break;
        }
    }

    private void drawWeatherIcon(Canvas canvas, WatchItem item, int weatherPhenomenon) {
        ItemFrame frame;
        switch (item.style) {
            case OUTER_ICON:
                frame = item.frames[weatherPhenomenon];
                drawFrame(canvas, frame, item.position.x, item.position.y);
                break;
            default:
                break;
        }
    }

    private void drawMonth(Canvas canvas, WatchItem item, int month) {
        String formatStr = "%02d";
        ItemFrame frame;
        String text;
        switch (item.style) {
            case OUTER_ICON:
                // One frame per month from January, so the icon style needs twelve frames.
                frame = item.frames[month - 1];
                drawFrame(canvas, frame, item.position.x, item.position.y);
                break;
            case OUTER_NUMSTRING:
                // Zero padded to two digits, so May reads 05.
                text = String.format(Locale.ENGLISH, formatStr, month);
                drawTextString(canvas, item, (TextParam) item.param, "0123456789", text, 2);
                break;
            case FIX_POS_NUMSTRING:
                text = String.format(Locale.ENGLISH, formatStr, month);
                FixPosParam para = (FixPosParam) item.param;
                drawIndexedText(canvas, item, para, "0123456789", text, 2);
                break;
            default:
                break;
        }
    }

    private void drawSteps(Canvas canvas, WatchItem item, long steps) {
        switch (item.style) {
            case SIMPLE_PROGRESS: {
                ProgressParam para = (ProgressParam) item.param;
                // A param total of -1 makes drawProgress use this goal instead.
                drawProgress(canvas, item, para, stepsGoal == 0L ? 10000L : stepsGoal, steps);
            }
            break;
            case OUTER_NUMSTRING:
            case VALUE_WITH_UINT_NUMSTRING:
                drawNumberString(canvas, item, (NumStringParam) item.param, "0123456789", steps, null, null);
                break;
            case FIX_POS_NUMSTRING:
                drawIndexedNumber(canvas, item, (FixPosParam) item.param, "0123456789", steps, null);
                break;
            default:
                break;
        }
    }

    private void drawRange(Canvas canvas, WatchItem item, int low, int high) {
        String text;
        int style = item.style.ordinal();
        switch (style) {
            case 24:
                // Ordinal 24 draws low and high joined by a tilde at fixed positions, for example
                // -3 and 5 give -3~5.
                text = String.format(Locale.ENGLISH, "%d~%d", low, high);
                drawIndexedText(canvas, item, (FixPosParam) item.param, "0123456789-+~", text, null);
                break;
            default: {
                // Ordinal 8 has no unit and pads to 9 characters. Ordinals 25 and 26 append C, or
                // F outside metric, to both values, as in -3F~5F, and 25 pads to 10 characters.
                String unit = "C";
                switch (style) {
                    case 8:
                        text = String.format(Locale.ENGLISH, "%d~%d", low, high);
                        drawTextString(canvas, item, (TextParam) item.param, "0123456789-+~", text, 9);
                        return;
                    case 25:
                        if (!useMetric) {
                            unit = "F";
                        }
                        text = String.format(Locale.ENGLISH, "%d%s~%d%s", low, unit, high, unit);
                        drawTextString(canvas, item, (TextParam) item.param, "0123456789-+~CF", text, 10);
                        return;
                    case 26:
                        if (!useMetric) {
                            unit = "F";
                        }
                        text = String.format(Locale.ENGLISH, "%d%s~%d%s", low, unit, high, unit);
                        drawIndexedText(canvas, item, (FixPosParam) item.param, "0123456789-+~CF", text, null);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    private void drawProgressNumber(Canvas canvas, WatchItem item, int value) {
        switch (item.style) {
            case SIMPLE_PROGRESS:
                // Heart rate progress uses 200 as its total when the param total is -1.
                drawProgress(canvas, item, (ProgressParam) item.param, 200L, value);
                break;
            case OUTER_NUMSTRING:
                drawNumberString(canvas, item, (NumStringParam) item.param, "0123456789", value, null, null);
                break;
            case FIX_POS_NUMSTRING:
                drawIndexedNumber(canvas, item, (FixPosParam) item.param, "0123456789", value, null);
                break;
            default:
                break;
        }
    }

    // frame animation: the timer interval decides when the next frame is shown
    private void drawFrames(Canvas canvas, WatchItem item) {
        switch (item.style) {
            case EVENT_DIAL_REFRESH:
            case DYNAMIC_FLUSH: {
                // The state is created and posted on the item's first draw; after that the handler
                // keeps posting it every interval by itself.
                FrameState frameState = frameStates.get(item);
                if (frameState == null) {
                    frameState = new FrameState();
                    frameStates.put(item, frameState);
                    // Masked to its low 32 bits and read as unsigned, so 0 and 4294967295 are the
                    // two bounds handled below without posting.
                    frameState.interval = ((TimerParam) item.param).interval & 0xffffffffL;
                    if (frameState.interval != 0L && frameState.interval != 4294967295L) {
                        redrawHandler.scheduleFrame(frameState);
                    }
                }
                // The frame is chosen before the index moves, so a new state shows frame 0 first.
                ItemFrame frame = item.frames[frameState.frameIndex % item.frameCount];
                drawFrame(canvas, frame, item.position.x, item.position.y);
                // interval 0: advance only after the screen was turned off
                if (frameState.interval == 0L) {
                    if (screenTurnedOff) {
                        frameState.frameIndex++;
                    }
                    break;
                }
                // maximum interval: advance on every draw
                if (frameState.interval >= 4294967295L) {
                    frameState.frameIndex++;
                    break;
                }
                // Consumes the handler's flag, giving at most one step per draw however many
                // intervals have passed.
                if (frameState.pending) {
                    frameState.pending = false;
                    frameState.frameIndex++;
                }
                break;
            }
            default:
                break;
        }
    }

    // a total of -1 in the param means the given total is used
    private void drawProgress(Canvas canvas, WatchItem item, ProgressParam para, long total, long value) {
        long paramTotal = para.total;
        drawProgressFrame(canvas, item, paramTotal == -1L ? total : paramTotal, value);
    }

    /**
     * Maps value into frameCount equal slices and clamps at the last frame. Example: 10
     * frames, total 10000 and a value of 7500 give 7; 12000 gives 12, clamped to 9. total 0
     * throws ArithmeticException, and value must not be negative.
     */
    private void drawProgressFrame(Canvas canvas, WatchItem item, long total, long value) {
        int count = item.frameCount;
        long frameCount = count;
        // Multiplying before dividing keeps the fraction from being dropped before the scale to
        // frames.
        long index = value * frameCount / total;
        if (index >= frameCount) {
            count--;
            index = count;
        }
        ItemFrame frame = item.frames[(int) index];
        drawFrame(canvas, frame, item.position.x, item.position.y);
    }

    private void drawDayNumber(Canvas canvas, WatchItem item, int day) {
        // Ordinal 2 draws the day as a text string and 24 draws it at fixed positions, both with
        // length 2; other styles draw nothing.
        String text = String.format(Locale.ENGLISH, "%02d", day);
        int style = item.style.ordinal();
        Integer length = 2;
        switch (style) {
            case 2:
                drawTextString(canvas, item, (TextParam) item.param, "0123456789", text, length);
                break;
            case 24:
                drawIndexedText(canvas, item, (FixPosParam) item.param, "0123456789", text, length);
                break;
            default:
                break;
        }
    }

    private void drawYear(Canvas canvas, WatchItem item, int year) {
        // Ordinals 2 and 24 work as for the day, with a length of 4 used both for alignment
        // padding and as the fixed-position limit.
        String text = String.format(Locale.ENGLISH, "%d", year);
        int style = item.style.ordinal();
        Integer length = 4;
        switch (style) {
            case 2:
                drawTextString(canvas, item, (TextParam) item.param, "0123456789", text, length);
                break;
            case 24:
                drawIndexedText(canvas, item, (FixPosParam) item.param, "0123456789", text, length);
                break;
            default:
                break;
        }
    }

    private void drawTemperature(Canvas canvas, WatchItem item, int weatherTemperatureCurrent) {
        // Negative values keep their minus sign, so every glyph set here includes it. Ordinals 25
        // and 26 append C or F, and 24 and 26 cap the characters at the param's own length.
        String text = String.format(Locale.ENGLISH, "%d", weatherTemperatureCurrent);
        int style = item.style.ordinal();
        Integer length = 4;
        switch (style) {
            case 4:
                drawTextString(canvas, item, (TextParam) item.param, "0123456789-+", text, length);
                break;
            case 24: {
                FixPosParam para = (FixPosParam) item.param;
                drawIndexedText(canvas, item, para, "0123456789-+", text, para.length);
                break;
            }
            case 8:
                drawTextString(canvas, item, (TextParam) item.param, "0123456789-+", text, length);
                break;
            case 25:
                drawTextString(canvas, item, (TextParam) item.param, "0123456789-+CF",
                        text + (useMetric ? 'C' : 'F'), 5);
                break;
            case 26: {
                FixPosParam para = (FixPosParam) item.param;
                drawIndexedText(canvas, item, para, "0123456789-+CF",
                        text + (useMetric ? 'C' : 'F'), para.length);
                break;
            }
            default:
                break;
        }
    }

    private void drawTimeDigits(Canvas canvas, WatchItem item, int value) {
        // Zero padded to two digits: 7 becomes 07.
        String text = String.format(Locale.ENGLISH, "%02d", value);
        int style = item.style.ordinal();
        Integer length = 2;
        switch (style) {
            case 2:
                drawTextString(canvas, item, (TextParam) item.param, "0123456789", text, length);
                break;
            case 24:
                drawIndexedText(canvas, item, (FixPosParam) item.param, "0123456789", text, length);
                break;
            default:
                break;
        }
    }

    private void drawFullTime(Canvas canvas, WatchItem item, int hour, int minute, int second) {
        int length = 8;
        String text;
        String numStr;
        switch (item.style) {
            case OUTER_NUMSTRING:
                // An eleventh glyph means a colon is available, giving hh:mm:ss over 8 characters;
                // otherwise the six digits are drawn back to back.
                if (item.frameCount >= 11) {
                    text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
                    numStr = "0123456789:";
                } else {
                    text = String.format(Locale.ENGLISH, "%02d%02d%02d", hour, minute, second);
                    length = 6;
                    numStr = "0123456789";
                }
                drawTextString(canvas, item, (TextParam) item.param, numStr, text, length);
                break;
            case FIX_POS_NUMSTRING:
                // Fixed positions take the colon form with one shared set of eleven glyphs, or
                // with 88 frames, which is eight sets of eleven for the eight positions; any count
                // in between falls back to six digits.
                if (item.frameCount != 11 && item.frameCount < 88) {
                    text = String.format(Locale.ENGLISH, "%02d%02d%02d", hour, minute, second);
                    length = 6;
                    numStr = "0123456789";
                } else {
                    text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
                    numStr = "0123456789:";
                }
                drawIndexedText(canvas, item, (FixPosParam) item.param, numStr, text, length);
                break;
            default:
                break;
        }
    }

    private void drawFullDate(Canvas canvas, WatchItem item, int year, int month, int day) {
        int length = 10;
        String text;
        String numStr;
        switch (item.style) {
            case OUTER_NUMSTRING:
            case VALUE_WITH_UINT_NUMSTRING:
                // With an eleventh glyph the dash form is drawn over 10 characters, otherwise the
                // eight digits alone.
                if (item.frameCount >= 11) {
                    text = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day);
                    numStr = "0123456789-";
                } else {
                    text = String.format(Locale.ENGLISH, "%04d%02d%02d", year, month, day);
                    length = 8;
                    numStr = "0123456789";
                }
                drawTextString(canvas, item, (TextParam) item.param, numStr, text, length);
                break;
            case FIX_POS_NUMSTRING:
                // 110 frames is ten sets of eleven, one set for each character of the dash form.
                if (item.frameCount != 11 && item.frameCount < 110) {
                    text = String.format(Locale.ENGLISH, "%04d%02d%02d", year, month, day);
                    length = 8;
                    numStr = "0123456789";
                } else {
                    text = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day);
                    numStr = "0123456789-";
                }
                drawIndexedText(canvas, item, (FixPosParam) item.param, numStr, text, length);
                break;
            default:
                break;
        }
    }

    private void drawYearMonth(Canvas canvas, WatchItem item, int year, int month) {
        int length = 7;
        String text;
        String numStr;
        switch (item.style) {
            case OUTER_NUMSTRING:
                // With an eleventh glyph the year and month are separated by a dash over 7
                // characters, otherwise 6 digits.
                if (item.frameCount >= 11) {
                    text = String.format(Locale.ENGLISH, "%04d-%02d", year, month);
                    numStr = "0123456789-";
                } else {
                    text = String.format(Locale.ENGLISH, "%04d%02d", year, month);
                    length = 6;
                    numStr = "0123456789";
                }
                drawTextString(canvas, item, (TextParam) item.param, numStr, text, length);
                break;
            case FIX_POS_NUMSTRING:
                // 77 frames is seven sets of eleven, one set for each character of the dash form.
                if (item.frameCount != 11 && item.frameCount < 77) {
                    text = String.format(Locale.ENGLISH, "%04d%02d", year, month);
                    length = 6;
                    numStr = "0123456789";
                } else {
                    text = String.format(Locale.ENGLISH, "%04d-%02d", year, month);
                    numStr = "0123456789-";
                }
                drawIndexedText(canvas, item, (FixPosParam) item.param, numStr, text, length);
                break;
            default:
                break;
        }
    }

    private void drawShortDate(Canvas canvas, WatchItem item, int month, int day) {
        int length = 5;
        String text;
        String numStr;
        switch (item.style) {
            case OUTER_ICON:
            case OUTER_NUMSTRING:
                // With an eleventh glyph the month and day are separated by a dash over 5
                // characters, otherwise 4 digits.
                if (item.frameCount >= 11) {
                    text = String.format(Locale.ENGLISH, "%02d-%02d", month, day);
                    numStr = "0123456789-";
                } else {
                    text = String.format(Locale.ENGLISH, "%02d%02d", month, day);
                    numStr = "0123456789";
                    length = 4;
                }
                drawTextString(canvas, item, (TextParam) item.param, numStr, text, length);
                break;
            case FIX_POS_NUMSTRING:
                // 55 frames is five sets of eleven, one set for each character of the dash form.
                if (item.frameCount != 11 && item.frameCount < 55) {
                    text = String.format(Locale.ENGLISH, "%02d%02d", month, day);
                    numStr = "0123456789";
                    length = 4;
                } else {
                    text = String.format(Locale.ENGLISH, "%02d-%02d", month, day);
                    numStr = "0123456789-";
                }
                drawIndexedText(canvas, item, (FixPosParam) item.param, numStr, text, length);
                break;
            default:
                break;
        }
    }

    private void drawTime(Canvas canvas, WatchItem item, int hour, int minute) {
        int length = 5;
        String text;
        String numStr;
        switch (item.style) {
            case OUTER_ICON:
            case OUTER_NUMSTRING:
                // With an eleventh glyph hours and minutes are separated by a colon over 5
                // characters, otherwise 4 digits.
                if (item.frameCount >= 11) {
                    text = String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
                    numStr = "0123456789:";
                } else {
                    text = String.format(Locale.ENGLISH, "%02d%02d", hour, minute);
                    numStr = "0123456789";
                    length = 4;
                }
                drawTextString(canvas, item, (TextParam) item.param, numStr, text, length);
                break;
            case FIX_POS_NUMSTRING:
                // As for the short date: one shared set of eleven, or 55 frames for five
                // positions, allows the colon.
                if (item.frameCount != 11 && item.frameCount < 55) {
                    text = String.format(Locale.ENGLISH, "%02d%02d", hour, minute);
                    numStr = "0123456789";
                    length = 4;
                } else {
                    text = String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
                    numStr = "0123456789:";
                }
                drawIndexedText(canvas, item, (FixPosParam) item.param, numStr, text, length);
                break;
            default:
                break;
        }
    }

    private void drawDecimal(Canvas canvas, WatchItem item, double decimal) {
        String numStr;
        String text;
        switch (item.style) {
            case SIMPLE_PROGRESS:
                ProgressParam para = (ProgressParam) item.param;

                long total;
                // Value and goal are scaled by 1000 so three decimals survive the long arithmetic.
                // Example: distance 3.5 with no goal gives total 7000 and value 3500, which is
                // frame 5 of 10.
                if (item.type == ItemType.DYNAMIC_DISTANCES) {
                    total = Math.round((distanceGoal < 1e-6 ? 7d : distanceGoal) * 1000);
                } else {
                    total = Math.round((caloriesGoal < 1e-6 ? 300d : caloriesGoal) * 1000);
                }
                drawProgress(canvas, item, para, total, Math.round(decimal * 1000));
                break;
            case OUTER_NUMSTRING:
                // With the point glyph the value is shown to one decimal: 3.46 rounds to 35 and
                // reads 3.5, while 0.4 gives 4, then .4, then 0.4. A rounded value of 0 or below
                // stays a plain integer.
                if (item.frameCount >= 11) {
                    long num = Math.round(decimal * 10);
                    text = String.format(Locale.ENGLISH, "%d", num);
                    if (num > 0) {
                        text = text.substring(0, text.length() - 1) + "." + text.substring(text.length() - 1);
                        if (text.startsWith(".")) {
                            text = "0" + text;
                        }
                    }
                    numStr = "0123456789.";
                } else {
                    // Without a point glyph the value is rounded to a whole number.
                    text = String.format(Locale.ENGLISH, "%d", Math.round(decimal));
                    numStr = "0123456789";
                }

                drawTextString(canvas, item, (TextParam) item.param, numStr, text, null);
                break;
            case FIX_POS_NUMSTRING:
                // One shared set of eleven glyphs, or at least 44 frames, which is four sets of
                // eleven, allows the point.
                if (item.frameCount == 11 || item.frameCount >= 44) {
                    long num = Math.round(decimal * 10);
                    text = String.format(Locale.ENGLISH, "%d", num);
                    if (num > 0) {
                        text = text.substring(0, text.length() - 1) + "." + text.substring(text.length() - 1);
                        if (text.startsWith(".")) {
                            text = "0" + text;
                        }
                    }
                    numStr = "0123456789.";
                } else {
                    text = String.format(Locale.ENGLISH, "%d", Math.round(decimal));
                    numStr = "0123456789";
                }
                drawIndexedText(canvas, item, (FixPosParam) item.param, numStr, text, null);
                break;
            case OUTER_FLOATSTRING:
                FloatParam param = (FloatParam) item.param;
                // Ten to the power of decimals, so the scaled value keeps that many digits after
                // the point.
                long num = 1;
                for (int i = 0; i < param.decimals; i++) {
                    num *= 10;
                }
                num = Math.round(num * decimal);

                text = String.format(Locale.ENGLISH, "%d", num);
                // Example with 2 decimals: 0.05 scales to 5, is padded to 005 and reads 0.05,
                // while 12.34 scales to 1234 and reads 12.34.
                if (num > 0 && param.decimals > 0) {
                    // pad so there is at least one digit before the point
                    while (text.length() <= param.decimals) {
                        text = "0" + text;
                    }
                    text = text.substring(0, text.length() - param.decimals) + "." + text.substring(text.length() - param.decimals);
                    if (text.startsWith(".")) {
                        text = "0" + text;
                    }
                }
                drawTextString(canvas, item, (TextParam) item.param, "0123456789.", text, null);
                break;
            default:
                break;
        }
    }

    private void drawUnitIcon(Canvas canvas, WatchItem item, boolean useMetric, int languageMode) {
        ItemFrame frame;
        switch (item.style) {
            case OUTER_ICON:
                // Frame 0 is metric and frame 1 is not; with four or more frames and a nonzero
                // language mode, frames 2 and 3 take their place.
                if (item.frameCount >= 4 && languageMode != 0) {
                    frame = item.frames[(!useMetric ? 1 : 0) + 2];
                    drawFrame(canvas, frame, item.position.x, item.position.y);
                    break;
                }
                frame = item.frames[!useMetric ? 1 : 0];
                drawFrame(canvas, frame, item.position.x, item.position.y);
                break;
            default:
                break;
        }
    }

    private void drawOuterNumber(Canvas canvas, WatchItem item, int outerNumber) {
        switch (item.style) {
            case OUTER_NUMSTRING:
                drawNumberString(canvas, item, (NumStringParam) item.param, "0123456789-+", outerNumber, null, null);
                break;
            default:
                break;
        }
    }

    private void drawAmPm(Canvas canvas, WatchItem item, boolean am) {
        // only shown in 12 hour mode
        if (!hourMode12) {
            return;
        }
        ItemFrame frame;
        switch (item.style) {
            case OUTER_ICON:
                // As with unit icons: frames 0 and 1 for AM and PM, or 2 and 3 in a nonzero
                // language mode when the item has at least four frames.
                if (item.frameCount >= 4 && languageMode != 0) {
                    frame = item.frames[(!am ? 1 : 0) + 2];
                    drawFrame(canvas, frame, item.position.x, item.position.y);
                    break;
                }
                frame = item.frames[!am ? 1 : 0];
                drawFrame(canvas, frame, item.position.x, item.position.y);
                break;
            default:
                break;
        }
    }

    private void drawWeekday(Canvas canvas, WatchItem item, int weekday) {
        switch (item.style) {
            case OUTER_ICON:
                // [1, 7] SUN~SAT
                ItemFrame frame = item.frames[(weekday + 5) % 7 + (item.frameCount >= 14 && languageMode != 0 ? 7 : 0)];
                drawFrame(canvas, frame, item.position.x, item.position.y);
                break;
            default:
                break;
        }
    }

    /**
     * Cancels every posted frame message before clearing the map, so no old state keeps posting
     * after the face changes.
     */
    private void resetFrameStates() {
        for (Map.Entry<WatchItem, FrameState> entry : frameStates.entrySet()) {
            FrameState frameState = entry.getValue();
            redrawHandler.cancelFrame(frameState);
        }
        frameStates.clear();
    }

    // width of the text, padded with the first glyph up to minLength characters
    private float measureTextWidth(WatchItem item, String chars, String text, int minLength) {
        // Example: glyphs 10 wide, text 7 and minLength 4 give 10 plus three pads of frame 0's
        // width, 40 in all; text at least minLength long gets no padding.
        float width = 0.0F;
        int index;
        for (index = 0; index < text.length(); index++) {
            width += item.frames[chars.indexOf(text.charAt(index))].width;
        }
        for (; index < minLength; index++) {
            width += item.frames[0].width;
        }
        return width;
    }

    /**
     * Unpadded width, the sum of each glyph's frame width.
     */
    private float measureTextWidth(WatchItem item, String chars, String text) {
        char[] cs = text.toCharArray();
        float width = 0.0F;
        for (char ch : cs) {
            width += item.frames[chars.indexOf(ch)].width;
        }
        return width;
    }

    // height of the text, padded with the first glyph up to minLength characters
    private float measureTextHeight(WatchItem item, String chars, String text, int minLength) {
        float height = 0.0F;
        int index;
        for (index = 0; index < text.length(); index++) {
            height += item.frames[chars.indexOf(text.charAt(index))].height;
        }
        for (; index < minLength; index++) {
            height += item.frames[0].height;
        }
        return height;
    }

    /**
     * Unpadded height, the sum of each glyph's frame height, used for vertical alignment.
     */
    private float measureTextHeight(WatchItem item, String chars, String text) {
        char[] cs = text.toCharArray();
        float height = 0.0F;
        for (char ch : cs) {
            height += item.frames[chars.indexOf(ch)].height;
        }
        return height;
    }

    private void drawNumberString(Canvas canvas, WatchItem item, NumStringParam para, String chars, long value,
            Character suffix, Integer length) {
        // Forwards to the TextParam overload.
        drawNumberString(canvas, item, (TextParam) para, chars, value, suffix, length);
    }

    private void drawNumberString(Canvas canvas, WatchItem item, TextParam para, String chars, long value,
            Character suffix, Integer length) {
        // Decimal digits with a leading minus for negatives, plus the optional suffix character.
        String text = String.format(Locale.ENGLISH, "%d", value);
        drawTextString(canvas, item, para, chars, text + (suffix == null ? "" : suffix), length);
    }

    // draws the glyphs one after another, aligned as the param says
    private void drawTextString(Canvas canvas, WatchItem item, TextParam para, String chars, String text, Integer length) {
        // Every character of text must occur in chars, because its index picks the frame; a
        // missing one gives index -1 and an ArrayIndexOutOfBoundsException.
        float x = item.position.x;
        float y = item.position.y;
        int stepX = 1;
        int stepY;
        switch (para.align) {
            case HORIZONTAL:
                stepY = 0;
                break;
            case HORIZONTAL_CENTER:
                // Centres the text within the padded length: padded width 40 and actual width 10
                // shift x by 15. A non-null length argument overrides the param's length.
                x += (measureTextWidth(item, chars, text, length == null ? para.length : length.intValue())
                        - measureTextWidth(item, chars, text)) / 2.0F;
                stepY = 0;
                break;
            case HORIZONTAL_RIGHT:
                // Right aligns by the full difference, 30 in the same example.
                x += measureTextWidth(item, chars, text, length == null ? para.length : length.intValue())
                        - measureTextWidth(item, chars, text);
                stepY = 0;
                break;
            case VERTICAL:
                stepY = 1;
                stepX = 0;
                break;
            case VERTICAL_CENTER:
                y += (measureTextHeight(item, chars, text, length == null ? para.length : length.intValue())
                        - measureTextHeight(item, chars, text)) / 2.0F;
                stepY = 1;
                stepX = 0;
                break;
            case VERTICAL_BOTTOM:
                y += measureTextHeight(item, chars, text, length == null ? para.length : length.intValue())
                        - measureTextHeight(item, chars, text);
                stepY = 1;
                stepX = 0;
                break;
            // An unlisted alignment keeps both steps at zero, so all glyphs stack at the item
            // position.
            default:
                stepY = 0;
                stepX = 0;
                break;
        }
        char[] cs = text.toCharArray();
        for (char ch : cs) {
            ItemFrame frame = item.frames[chars.indexOf(ch)];
            drawFrame(canvas, frame, x, y);
            x += frame.width * stepX;
            y += frame.height * stepY;
        }
    }

    private void drawIndexedNumber(Canvas canvas, WatchItem item, FixPosParam para, String chars, long value, Integer length) {
        drawIndexedText(canvas, item, para, chars, String.format(Locale.ENGLISH, "%d", value), length);
    }

    // each character has a fixed position; with several glyph sets each position uses its own set
    private void drawIndexedText(Canvas canvas, WatchItem item, FixPosParam para, String chars, String text, Integer length) {
        int setSize = chars.length();
        // With several sets, each position has its own copy of the glyphs. With one set, or fewer
        // frames than one set, every position shares the frames from 0 onward.
        int sets = item.frameCount / setSize;
        int index = 0;
        if ((sets < 1 ? 1 : sets) == 1) {
            setSize = 0;
        }
        int maxLength = length == null ? para.length : length.intValue();
        // Stops at the end of the text or at the length limit, whichever comes first; the param
        // needs a position for each character drawn.
        for (; index < text.length() && index < maxLength; index++) {
            // Example: ten glyphs and 40 frames give four sets, so character 7 at position 1 uses
            // frame 10 + 7 = 17.
            int frameIndex = setSize * index + chars.indexOf(text.charAt(index));
            ItemFrame frame = item.frames[frameIndex];
            ItemPoint[] positions = para.positions;
            drawFrame(canvas, frame, positions[index].x, positions[index].y);
        }
    }

    private void drawFrame(Canvas canvas, ItemFrame frame, float x, float y) {
        // Translation comes before scaling, so x and y are in face units: x 10 at scale 1.5 lands
        // at 15 pixels.
        matrix.reset();
        matrix.postTranslate(x, y);
        matrix.postScale(scale, scale);
        canvas.drawBitmap(frame.bitmap, matrix, null);
    }

    private void drawFlipped(Canvas canvas, ItemFrame frame, float x, float y, boolean flipHorizontal,
            boolean flipVertical) {
        float scaledWidth = frame.width * scale;
        float scaledHeight = frame.height * scale;
        float scaledX = x * scale;
        float scaledY = y * scale;
        matrix.reset();
        // A negative scale puts the bitmap on the other side of its origin, and adding the scaled
        // size moves it back into the same box. Example: width 20, scale 2, x 10: flipped, it
        // spans -40 to 0, and a shift of 20 + 40 moves it to 20 to 60, where the unflipped frame
        // lies.
        matrix.postScale((flipHorizontal ? -1 : 1) * scale, (flipVertical ? -1 : 1) * scale);
        matrix.postTranslate(scaledX + (flipHorizontal ? scaledWidth : 0.0F),
                scaledY + (flipVertical ? scaledHeight : 0.0F));
        canvas.drawBitmap(frame.bitmap, matrix, null);
    }

    private void drawRotated(Canvas canvas, ItemFrame frame, float x, float y, float degrees) {
        matrix.reset();
        // Turning about the bitmap's centre keeps its box at x and y while it rotates; positive
        // degrees turn clockwise on screen.
        matrix.postRotate(degrees, frame.bitmap.getWidth() * 0.5F, frame.bitmap.getHeight() * 0.5F);
        matrix.postTranslate(x, y);
        matrix.postScale(scale, scale);
        canvas.drawBitmap(frame.bitmap, matrix, null);
    }

    // turned: rotated by 90 degrees before flipping
    private void drawFlippedTurned(Canvas canvas, ItemFrame frame, float x, float y, boolean turned,
            boolean flipHorizontal, boolean flipVertical) {
        matrix.reset();
        // A 90 degree turn puts a w by h bitmap at x from -h to 0 and y from 0 to w, and the
        // offsets move that into a box at x and y, h wide and w tall. A horizontal flip already
        // brings x back to 0..h, so only the unflipped case adds the height. A vertical flip sends
        // y to -w..0 and needs the width added.
        if (turned) {
            matrix.postRotate(90.0F);
            if (!flipHorizontal) {
                x += frame.height;
            }
            if (flipVertical) {
                y += frame.width;
            }
        } else {
            // Without the turn, the offsets match those of drawFlipped.
            if (flipHorizontal) {
                x += frame.width;
            }
            if (flipVertical) {
                y += frame.height;
            }
        }
        matrix.postScale((flipHorizontal ? -1 : 1) * scale, (flipVertical ? -1 : 1) * scale);
        // Offsets are in face units, so they are scaled together with the position.
        matrix.postTranslate(x * scale, y * scale);
        canvas.drawBitmap(frame.bitmap, matrix, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (watchFace == null) {
            return;
        }
        // Read once per draw so every item in one frame shows the same instant.
        calendar = Calendar.getInstance();
        // Calendar.HOUR runs 0 to 11. hour12 keeps that range for the analogue hand, while hour
        // shows 12 for 0 in 12 hour mode and switches to HOUR_OF_DAY, 0 to 23, outside it.
        hour12 = calendar.get(Calendar.HOUR);
        // Example at 13:05: hour12 is 1, and hour is 1 in 12 hour mode and 13 otherwise.
        hour = hour12 == 0 ? 12 : hour12;
        if (!hourMode12) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        millisecond = calendar.get(Calendar.MILLISECOND);

        // Clears the whole view, including any area outside the scaled face.
        canvas.drawColor(Color.BLACK);

        // draw preview background
        WatchItem bg = watchFace.preview;
        // The preview item is optional, and only its first frame is drawn.
        if (bg != null) {
            ItemFrame[] frames = bg.frames;
            if (frames != null && frames.length > 0) {
                ItemFrame previewPic = frames[0];
                drawFrame(canvas, previewPic, bg.position.x, bg.position.y);
            }
        }

        // Static items are drawn before the dynamic ones, so dynamic items paint over them.
        if (dirty) {
            // draw static layer
            WatchItem[] itemList = watchFace.staticItems;
            if (itemList != null && itemList.length > 0) {
                for (WatchItem item : itemList) {
                    drawItem(canvas, item);
                }
            }
            dirty = true;
        }

        // Drawn on every pass, all reading the snapshot taken above.
        WatchItem[] itemList = watchFace.dynamicItems;
        if (itemList != null && itemList.length > 0) {
            for (WatchItem item : itemList) {
                drawItem(canvas, item);
            }
        }

        // Cleared after one full draw, so interval-0 animations advance only once for each
        // setScreenTurnedOffOnce(true).
        screenTurnedOff = false;

        // Posts the next tick; the handler turns it into an invalidate, so drawing repeats every
        // 40 ms plus the time a draw takes.
        redrawHandler.scheduleTick(40L);
    }

    // scale the watch face to fit the measure specs
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A new size changes the scale, so the static layer is marked to be drawn again.
        dirty = true;

        if (watchFace == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            watchFaceWidth = watchFace.getWidth();
            watchFaceHeight = watchFace.getHeight();
            width = measureSize(watchFaceWidth, widthMeasureSpec);
            height = measureSize(watchFaceHeight, heightMeasureSpec);

            // A uniform scale from the tighter dimension, with the other side shrunk to match.
            // Example: a 240 by 240 face in EXACTLY 480 by 360 gives scale 1.5 and a measured size
            // of 360 by 360.
            scale = Math.min(width * 1f / watchFaceWidth, height * 1f / watchFaceHeight);
            // Within 1 percent of 1, the sizes from the specs are kept as they are.
            if (Math.abs(scale - 1f) > 0.01) {
                width = Math.round(watchFaceWidth * scale);
                height = Math.round(watchFaceHeight * scale);
            }

            setMeasuredDimension(width, height);
        }
    }

    /**
     * Stored only, without invalidating; the value appears on the next draw, which the tick loop
     * brings once drawing has started.
     */
    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public void setBtConnected(boolean btConnected) {
        this.btConnected = btConnected;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public void setCaloriesGoal(double caloriesGoal) {
        this.caloriesGoal = caloriesGoal;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistanceGoal(double distanceGoal) {
        this.distanceGoal = distanceGoal;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    /**
     * Read on the next draw for the hour field and for whether the AM/PM icon is shown.
     */
    public void setHourModeIs12(boolean hourMode12) {
        this.hourMode12 = hourMode12;
    }

    /**
     * Read on the next draw by the unit, AM/PM and weekday icons.
     */
    public void setLanguageMode(int languageMode) {
        this.languageMode = languageMode;
    }

    /**
     * Consumed by the next draw, which advances each interval-0 animation by one frame and then
     * clears it.
     */
    public void setScreenTurnedOffOnce(boolean screenTurnedOffOnce) {
        this.screenTurnedOff = screenTurnedOffOnce;
    }

    public void setSteps(long steps) {
        this.steps = steps;
    }

    /**
     * Zero makes step progress fall back to 10000.
     */
    public void setStepsGoal(long stepsGoal) {
        this.stepsGoal = stepsGoal;
    }

    public void setUseMetric(boolean useMetric) {
        this.useMetric = useMetric;
    }

    /**
     * Drops and cancels all frame animations, which are keyed by the old face's items. It then
     * requests a layout so onMeasure sets the scale and size for the new face; with a null face,
     * onDraw draws nothing.
     */
    public void setWatchFace(WatchFace watchFace) {
        this.watchFace = watchFace;
        resetFrameStates();
        requestLayout();
    }

    public void setWeatherPhenomenon(int weatherPhenomenon) {
        this.weatherPhenomenon = weatherPhenomenon;
    }

    public void setWeatherTemperatureCurrent(int weatherTemperatureCurrent) {
        this.weatherTemperatureCurrent = weatherTemperatureCurrent;
    }

    public void setWeatherTemperatureHigh(int weatherTemperatureHigh) {
        this.weatherTemperatureHigh = weatherTemperatureHigh;
    }

    public void setWeatherTemperatureLow(int weatherTemperatureLow) {
        this.weatherTemperatureLow = weatherTemperatureLow;
    }
}
