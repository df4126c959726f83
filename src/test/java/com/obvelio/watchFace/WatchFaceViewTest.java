/*
 * Draws one dynamic item of a 240 x 240 face through WatchFaceView.onDraw and records which frame
 * bitmaps are drawn and where. The item's frames are 4 x 4 bitmaps kept in bitmaps, so a frame's
 * index there names it. A Canvas whose matrix form of drawBitmap is overridden maps each frame's
 * centre (2, 2) through the drawing matrix. A frame drawn with its top-left corner at (x, y) and
 * no turn is therefore recorded at (x + 2, y + 2). The view's time zone, hour mode, temperature
 * and units are set before drawing to pick which frames appear.
 */
package com.obvelio.watchFace;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.obvelio.watchFace.item.ItemFrame;
import com.obvelio.watchFace.item.ItemPoint;
import com.obvelio.watchFace.item.ItemStyle;
import com.obvelio.watchFace.item.ItemType;
import com.obvelio.watchFace.item.WatchItem;
import com.obvelio.watchFace.item.param.FixPosParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** One item of a 240 x 240 face drawn at scale 1; its frames are 4 x 4. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceViewTest {
    /**
     * Every frame bitmap, in order of creation. indexOf on this list turns a drawn bitmap back
     * into its frame number.
     */
    private final List<Bitmap> bitmaps = new ArrayList<>();
    /** Each frame drawn: its number and where its centre went. */
    private final List<String> drawn = new ArrayList<>();
    /**
     * One view per test instance, reused by the draw helper.
     */
    private final WatchFaceView view = new WatchFaceView(RuntimeEnvironment.getApplication());

    private static ItemPoint point(int x, int y) {
        ItemPoint point = new ItemPoint();
        point.x = x;
        point.y = y;
        return point;
    }

    /** Draws an item at (100, 50) with that many frames; digits stand at x 100, 110 and 120. */
    private List<String> draw(ItemType type, ItemStyle style, int frames) {
        WatchItem item = new WatchItem();
        item.type = type;
        item.style = style;
        item.frameCount = frames;
        item.frames = new ItemFrame[frames];
        for (int i = 0; i < frames; i++) {
            item.frames[i] = new ItemFrame();
            // Every frame is 4 x 4, so its centre is (2, 2) in its own coordinates.
            item.frames[i].width = item.frames[i].height = 4;
            item.frames[i].bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            bitmaps.add(item.frames[i].bitmap);
        }
        item.position = point(100, 50);
        FixPosParam digits = new FixPosParam();
        digits.length = 3;
        digits.positions = new ItemPoint[]{point(100, 50), point(110, 50), point(120, 50)};
        item.param = digits;
        WatchFace face = new WatchFace(240, 240);
        face.dynamicItems = new WatchItem[]{item};
        view.setWatchFace(face);
        // Only the drawBitmap that takes a Matrix is overridden, so frames drawn by any other
        // overload are not recorded.
        view.onDraw(new Canvas(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                float[] centre = {2, 2};
                matrix.mapPoints(centre);
                drawn.add(bitmaps.indexOf(bitmap) + " at " + Math.round(centre[0]) + "," + Math.round(centre[1]));
            }
        });
        // drawn is shared by every draw call of one test instance, but each test calls draw only
        // once.
        return drawn;
    }

    @Test
    public void aRotatedHandTurnsAboutItsPlace() {
        // With one frame at (100, 50), the test expects its centre at (102, 52): the item's place
        // plus half the frame.
        assertEquals(List.of("0 at 102,52"), draw(ItemType.DYNAMIC_POINT_CLOCK_H, ItemStyle.ROTATED_HAND, 1));
    }

    @Test
    public void theHourAtNoonIn12HourModeShows12() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is half past twelve now
        TimeZone.setDefault(new SimpleTimeZone((int) (45_000_000 - System.currentTimeMillis() % 86_400_000), "noon"));
        view.setHourModeIs12(true);
        try {
            // In 12-hour mode the hour 12 stays 12 rather than 0, so frames 1 and 2 are drawn at
            // the first two digit places.
            assertEquals(List.of("1 at 102,52", "2 at 112,52"), draw(ItemType.DYNAMIC_HOUR, ItemStyle.FIX_POS_NUMSTRING, 10));
        } finally {
            // The default zone is process-wide, so it is restored even when the check fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aTemperatureWithItsUnitAtFixedPlaces() {
        view.setWeatherTemperatureCurrent(21);
        view.setUseMetric(true);
        // 21 in metric units is expected as frame 2, then frame 1, then frame 12 at the third
        // place.
        assertEquals(List.of("2 at 102,52", "1 at 112,52", "12 at 122,52"),
                draw(ItemType.DYNAMIC_WEATHER_TEMPERATURE, ItemStyle.FIX_POS_NUMSTRING_WITH_UNIT, 14));
    }
}
