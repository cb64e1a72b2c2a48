/*
 * Robolectric tests of the per-track options popup. Each test opens the popup for the first grid
 * row, taps one of its four items, and then checks the toast, the copy of the sound under external
 * storage, the MediaStore flags of its row, the default ringtone settings, the share chooser or
 * the error dialog. A media content provider is registered so the code under test can insert audio
 * rows and the tests can query them.
 */
package zenrevio.prayertimesazan.ramadanislam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.providers.media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import zenrevio.prayertimesazan.ramadanislam.activities.MainActivity;
import zenrevio.prayertimesazan.ramadanislam.menu.OptionsMenu;

@RunWith(RobolectricTestRunner.class)
public class TrackOptionsTest {
    private MainActivity activity;
    private GridView grid;

    @Before
    public void openPlayer() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity.findViewById(R.id.enterbutton));
        grid = activity.findViewById(R.id.grid);
        // Registered under the media authority, so both the insert and the role queries below
        // reach a working provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private void tap(View view) {
        view.performClick();
        // Draining after each click makes sure popups, toasts and dialogs it triggers exist before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the first track's options and taps the item at index. */
    private ViewGroup openOptions() {
        tap(grid.getChildAt(0).findViewById(R.id.more_options));
        // The latest popup window is the options menu that was just opened.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The content view is the menu's LinearLayout; each child is one item row holding an icon
        // and then a title.
        return (ViewGroup) popup.getContentView();
    }

    private void choose(int index) {
        tap(openOptions().getChildAt(index));
    }

    private File ringtoneFile() {
        // The file name is the decimal value of the R.string.s0 id plus .mp3, under
        // media/audio/ringtones in external storage. The tests expect the copy at exactly this
        // path.
        return new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones/" + R.string.s0 + ".mp3");
    }

    @Test
    public void optionsMenuShowsItsFourItems() {
        ViewGroup items = openOptions();
        // state is static, so it reflects the open popup whichever instance opened it.
        assertEquals(1, OptionsMenu.state);
        assertEquals(4, items.getChildCount());
        int[] titles = {R.string.ringtone, R.string.notification, R.string.alarm, R.string.shareTrack};
        for (int i = 0; i < 4; i++) {
            TextView title = (TextView) ((ViewGroup) items.getChildAt(i)).getChildAt(1);
            assertEquals(activity.getString(titles[i]), title.getText().toString());
        }
        // Tapping an item, here the notification entry, closes the popup and resets state to 0.
        tap(items.getChildAt(1));
        assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(0, OptionsMenu.state);
    }

    @Test
    public void ringtoneThenAlarmKeepsBothRoles() throws Exception {
        choose(0);
        assertEquals(activity.getString(R.string.setringtone), ShadowToast.getTextOfLatestToast());
        try (InputStream sound = activity.getResources().openRawResource(R.raw.s0)) {
            // The copied file must match the raw resource byte for byte.
            assertArrayEquals(sound.readAllBytes(), Files.readAllBytes(ringtoneFile().toPath()));
        }
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        // role() reads one flag column of the row that the default ringtone points to; "1" means
        // the flag is set.
        assertEquals("1", role(ringtone, MediaStore.Audio.Media.IS_RINGTONE));

        choose(2);
        Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM);
        assertEquals("1", role(alarm, MediaStore.Audio.Media.IS_ALARM));
        // Choosing alarm for the same track must reuse the row already marked as ringtone. It
        // keeps that flag, adds the alarm flag and leaves notification at "0".
        assertEquals("1", role(alarm, MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals("0", role(alarm, MediaStore.Audio.Media.IS_NOTIFICATION));
    }

    private String role(Uri row, String column) {
        // getContentUriForPath picks the audio table from the file's path, so the query searches
        // the same table the ringtone file was inserted into.
        Uri table = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile().getAbsolutePath());
        try (Cursor cursor = activity.getContentResolver().query(table, new String[] {column},
                "_id = ?", new String[] {row.getLastPathSegment()}, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    @Test
    public void shareSendsTheSoundResource() {
        choose(3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share Sound File", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        // The stream is the raw resource URI built from the package name and the numeric id of
        // R.raw.s0, not a copied file.
        assertEquals(Uri.parse("android.resource://zenrevio.prayertimesazan.ramadanislam/" + R.raw.s0),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void unwritableStorageShowsTheErrorDialog() throws Exception {
        // A plain file named media takes the place of the directory, so the ringtone folders
        // cannot be created and writing the copy fails.
        new File(Environment.getExternalStorageDirectory(), "media").createNewFile();
        choose(1);
        assertEquals("Could not write to the memory card!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After that failure, no default notification sound has been set.
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
    }
}
