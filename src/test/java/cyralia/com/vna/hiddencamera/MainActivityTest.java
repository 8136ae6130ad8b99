/*
 * Robolectric tests of the launcher: the grid and thumbnail sizes, that defaults are stored only
 * once, and that a tap opens the matching wallpaper. Its two static helpers, waitForImage and
 * openFromLauncher, are shared with SelectActivityTest, which reaches every SelectActivity through
 * them.
 */
package cyralia.com.vna.hiddencamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cyralia.com.vna.model.WallpaperModel;
import cyralia.com.vna.mydatabase.DbWallpaper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Runs the main looper until Picasso has put a bitmap into the view, or fails. */
    static Bitmap waitForImage(ImageView view) throws InterruptedException {
        // Picasso decodes off the main thread: the real sleep gives that work time, and idling the
        // shadowed main looper delivers its result, for up to 100 rounds.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
        assertNotNull("no image", view.getDrawable());
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Starts the launcher, taps the thumbnail at position and starts the activity it asks for. */
    static SelectActivity openFromLauncher(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rcv_main);
        // RecyclerView binds only laid-out rows, so scrolling to the position and laying out a 480
        // by 800 box lets findViewHolderForAdapterPosition return a holder instead of null.
        grid.scrollToPosition(position);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap only records the intent; building SelectActivity from it runs the activity's
        // real unpacking of its extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
    }

    @Test
    public void launcherShowsTheCatalogStoredOnTheFirstStartOnly() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView grid = first.get().findViewById(R.id.rcv_main);
        grid.layout(0, 0, 480, 800);
        assertEquals(75, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(0);
        Bitmap thumbnail = waitForImage((ImageView) cell.itemView.findViewById(R.id.img_cell_wallpaper));
        // Each cell fills a third of the screen width and is 2.1 times as tall; on a
        // 360-pixel-wide screen that is 120 by 252, integer division dropping any remainder.
        int width = first.get().getResources().getDisplayMetrics().widthPixels / 3;
        assertEquals(width, thumbnail.getWidth());
        assertEquals(width * 21 / 10, thumbnail.getHeight());

        // A second launch on the same database must not store the defaults again, so the count
        // stays 75.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(75, new DbWallpaper(first.get()).countWallpaper());
    }

    @Test
    public void tapOnThumbnailOpensThatWallpaper() throws Exception {
        SelectActivity select = openFromLauncher(4);
        WallpaperModel model = (WallpaperModel) select.getIntent().getBundleExtra("key_data").getSerializable("key_obj");
        // Ids count from one, so position 4 holds wallpaper 5, shown as hidden_note_05.
        assertEquals(5, model.getIdWallpaper());
        Bitmap shown = waitForImage((ImageView) select.findViewById(R.id.img_select));
        assertEquals(R.drawable.hidden_note_05, shadowOf(shown).getCreatedFromResId());
    }
}
