/*
 * Robolectric tests that open SelectActivity through the launcher grid, drive its buttons and
 * swipes, then check menu visibility, wallpapers recorded by the shadow WallpaperManager, files
 * under Pictures/HiddenCamera, toasts, the share chooser and the count of ad dialogs. Launcher
 * positions count from zero while drawables count from one, so position 2 opens hidden_note_03.
 */
package cyralia.com.vna.hiddencamera;

import static cyralia.com.vna.hiddencamera.MainActivityTest.openFromLauncher;
import static cyralia.com.vna.hiddencamera.MainActivityTest.waitForImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

    private static void click(SelectActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static boolean shown(SelectActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void swipe(SelectActivity activity, float fromX, float toX) {
        View layout = activity.findViewById(R.id.layout_set);
        // Only a down and an up event are sent, both at y 300; starting right of the end, as 400
        // to 200, moves to the next wallpaper and the reverse moves back, as the tests below show.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    /** Select toggle, save, All (two ads: one for the tap, one for setting) and a swipe. */
    private static void tapEveryActionWithAnAd(SelectActivity activity) {
        click(activity, R.id.fab_select);
        click(activity, R.id.fab_select_save);
        click(activity, R.id.fab_select_set_all);
        swipe(activity, 400, 200);
    }

    private static int screenResId(String field) {
        // Reads the resource id the shadow WallpaperManager last recorded for home or lock; a
        // screen never set reads 0.
        return ReflectionHelpers.getStaticField(ShadowWallpaperManager.class, field);
    }

    private static File savedFile(int resId) {
        // Files are named by drawable resource id, so savedFile(0).getParent() is just the folder
        // that the toasts name.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/HiddenCamera"), resId + ".jpg");
    }

    private static void useStorageThatTheProviderServes() {
        // Moves the public Pictures root under external storage so saved files fall where the
        // FileProvider serves them, then empties FileProvider's static sCache so a path mapping
        // cached earlier in the process is not reused.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void selectButtonTogglesTheMenuAndSetTogglesItsSubmenu() {
        SelectActivity activity = openFromLauncher(0);
        FloatingActionButton select = activity.findViewById(R.id.fab_select);
        click(activity, R.id.fab_select);
        assertTrue(shown(activity, R.id.lnl_select_set) && shown(activity, R.id.lnl_select_share) && shown(activity, R.id.lnl_select_save));
        // While the menu is open the select button shows img_select_off; once closed it shows
        // img_select_on.
        assertEquals(R.drawable.img_select_off, shadowOf(select.getDrawable()).getCreatedFromResId());
        click(activity, R.id.fab_select_set);
        assertTrue(shown(activity, R.id.lnl_select_set_home) && shown(activity, R.id.lnl_select_set_lock) && shown(activity, R.id.lnl_select_set_all));
        click(activity, R.id.fab_select_set);
        assertFalse(shown(activity, R.id.lnl_select_set_home));

        // Closing the menu closes the open submenu too, and the next tap on Set opens it again.
        click(activity, R.id.fab_select_set);
        click(activity, R.id.fab_select);
        assertFalse(shown(activity, R.id.lnl_select_set) || shown(activity, R.id.lnl_select_set_home));
        assertEquals(R.drawable.img_select_on, shadowOf(select.getDrawable()).getCreatedFromResId());
        click(activity, R.id.fab_select);
        click(activity, R.id.fab_select_set);
        assertTrue(shown(activity, R.id.lnl_select_set_home));
    }

    @Test
    public void homeLockAndAllSetTheShownWallpaper() {
        SelectActivity activity = openFromLauncher(2);
        // Home changes only the home screen; lock stays 0, so the two targets are set separately.
        click(activity, R.id.fab_select_set_home);
        assertEquals(R.drawable.hidden_note_03, screenResId("homeScreenResId"));
        assertEquals(0, screenResId("lockScreenResId"));

        // A 200-pixel swipe to the left advances from hidden_note_03 to hidden_note_04, and lock
        // then takes that one.
        swipe(activity, 400, 200);
        click(activity, R.id.fab_select_set_lock);
        assertEquals(R.drawable.hidden_note_04, screenResId("lockScreenResId"));
        assertEquals(R.drawable.hidden_note_03, screenResId("homeScreenResId"));

        swipe(activity, 400, 200);
        click(activity, R.id.fab_select_set_all);
        assertEquals(R.drawable.hidden_note_05, screenResId("homeScreenResId"));
        assertEquals(R.drawable.hidden_note_05, screenResId("lockScreenResId"));
    }

    @Test
    public void saveWritesTheShownWallpaperAndSaysWhere() {
        SelectActivity activity = openFromLauncher(6);
        click(activity, R.id.fab_select_save);
        // Position 6 shows hidden_note_07, so the file is that resource id plus .jpg; a non-empty
        // file shows the bitmap was written.
        assertTrue(savedFile(R.drawable.hidden_note_07).length() > 0);
        assertEquals("Wallpaper saved to: " + savedFile(0).getParent(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAndShareSaySoWhenTheFileCannotBeWritten() {
        useStorageThatTheProviderServes();
        // A directory made at the file's own path keeps the JPEG from being written, forcing the
        // failure path of both save and share.
        assertTrue(savedFile(R.drawable.hidden_note_07).mkdirs());
        SelectActivity activity = openFromLauncher(6);
        click(activity, R.id.fab_select_save);
        assertEquals("Wallpaper could not be saved to: " + savedFile(0).getParent(), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.fab_select_share);
        // Share writes the same file first, so it fails the same way and starts no chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Wallpaper could not be shared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheWrittenFileThroughTheProvider() {
        useStorageThatTheProviderServes();
        SelectActivity activity = openFromLauncher(44);
        click(activity, R.id.fab_select_share);

        // Share wraps an ACTION_SEND intent in a chooser, so the send details are read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("cyralia.com.vna.hiddencamera.provider", stream.getAuthority());
        // Position 44 maps to w_hidden_note_45, and the content URI ends with the same id-named
        // file that was written to Pictures/HiddenCamera.
        assertTrue(stream.getPath().endsWith("/" + R.drawable.w_hidden_note_45 + ".jpg"));
        assertTrue(savedFile(R.drawable.w_hidden_note_45).length() > 0);
    }

    @Test
    public void swipesMoveThroughTheCatalogAndStopAtItsEnds() throws Exception {
        SelectActivity activity = openFromLauncher(0);
        ImageView image = activity.findViewById(R.id.img_select);
        swipe(activity, 200, 400);
        assertEquals("This is the first Wallpaper! Keep using!", ShadowToast.getTextOfLatestToast());
        // A 100-pixel swipe does not move: after it, one 200-pixel swipe lands on hidden_note_02
        // rather than hidden_note_03.
        swipe(activity, 400, 300);
        // Clearing the view first makes waitForImage wait for the newly loaded bitmap instead of
        // returning the one already shown.
        image.setImageDrawable(null);
        swipe(activity, 400, 200);
        assertEquals(R.drawable.hidden_note_02, shadowOf(waitForImage(image)).getCreatedFromResId());
        image.setImageDrawable(null);
        swipe(activity, 200, 400);
        assertEquals(R.drawable.hidden_note_01, shadowOf(waitForImage(image)).getCreatedFromResId());

        // Position 74 is the last of the 75 stored wallpapers, so a swipe to the left has nowhere
        // to go.
        SelectActivity last = openFromLauncher(74);
        swipe(last, 400, 200);
        assertEquals("This is the last Wallpaper! Keep using!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialShowsOnlyWhileNoAdsIsUnset() {
        tapEveryActionWithAnAd(openFromLauncher(0));
        // ShadowDialog keeps every dialog shown during the test, across both activities, and each
        // interstitial puts up one AlertDialog, so 5 means five ads in one pass.
        assertEquals(5, ShadowDialog.getShownDialogs().size());

        // Storing 0 under "noads" in the file PreferenceData reads turns ads off; while unset,
        // getNoAds returns -1.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_preference", Context.MODE_PRIVATE)
                .edit().putInt("noads", 0).commit();
        tapEveryActionWithAnAd(openFromLauncher(0));
        // The total stays at 5, so the second pass showed no ad at all.
        assertEquals(5, ShadowDialog.getShownDialogs().size());
    }
}
