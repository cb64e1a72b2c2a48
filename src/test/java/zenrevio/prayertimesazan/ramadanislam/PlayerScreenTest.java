/*
 * Robolectric tests of the player screen, which is reached by tapping enter on the home screen.
 * Each test taps grid rows and transport buttons, advances the paused main looper's clock, and
 * checks the player's MediaPlayer, the now-playing text, the button backgrounds and the countdown
 * text. Every data source reports a 3000 ms duration, so a track ends after about three simulated
 * seconds and end-of-track modes can be exercised quickly. Sleep-timer choices go through a real
 * TimerItemsActivity, whose result is fed back by hand.
 */
package zenrevio.prayertimesazan.ramadanislam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import zenrevio.prayertimesazan.ramadanislam.activities.MainActivity;
import zenrevio.prayertimesazan.ramadanislam.activities.TimerItemsActivity;
import zenrevio.prayertimesazan.ramadanislam.adapters.SoundListAdapter;
import zenrevio.prayertimesazan.ramadanislam.fragments.Entree;
import zenrevio.prayertimesazan.ramadanislam.fragments.PlayerFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PlayerFragment player;
    private GridView grid;

    @Before
    public void openPlayer() {
        // Frames come at the device's pace: the playing row asks for a new layout on each one.
        ShadowChoreographer.setPaused(true);
        // MediaInfo(3000, 0) means a 3000 ms track with no preparation delay, given to every
        // source the player sets. As a result the seek bar max is 3000, and idling 3100 ms passes
        // exactly one track end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // setup() runs create, start and resume, so the home screen is live before enter is
        // tapped.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        tap(activity.findViewById(R.id.enterbutton));
        player = (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        grid = activity.findViewById(R.id.grid);
    }

    private void idle(long millis) {
        // idleFor moves the looper clock forward by millis and runs each task that falls due in
        // that span, such as periodic updates and completion callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void tap(View view) {
        view.performClick();
        // The first pass runs what the tap posted, the second the frame that work asked for.
        idle(20);
        idle(20);
    }

    private void tap(int id) {
        tap(activity.findViewById(id));
    }

    private View row(int position) {
        // Grid children are only the rows on screen, so the adapter position is shifted by the
        // first visible position. A row that has scrolled off gives null.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private String nowPlaying() {
        return ((TextView) activity.findViewById(R.id.music_playing)).getText().toString();
    }

    private int backgroundOf(int id) {
        // Identifies a view's current look by the resource id its background drawable was created
        // from.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private String timeText() {
        return ((TextView) activity.findViewById(R.id.TimeTextView)).getText().toString();
    }

    @Test
    public void gridShowsTheThirtyTracks() {
        SoundListAdapter adapter = (SoundListAdapter) grid.getAdapter();
        // The 30 tracks are indexed 0 to 29, and each track's string and raw resources share a
        // name; s29 is the last.
        assertEquals(30, adapter.getCount());
        assertEquals(R.string.s29, adapter.getItem(29).getTitleResId());
        assertEquals(R.raw.s29, adapter.getItem(29).getSoundResId());
        assertEquals(activity.getString(R.string.s0),
                ((TextView) row(0).findViewById(R.id.textview1)).getText().toString());
    }

    @Test
    public void tappingATrackPlaysItAndMarksItsRow() {
        tap(row(0));
        assertTrue(player.getMediaPlayer().isPlaying());
        assertEquals(activity.getString(R.string.s0), nowPlaying());
        assertNotNull(activity.findViewById(R.id.music_playing).getAnimation());
        // An AnimationDrawable background marks the playing row. Switching tracks must replace it,
        // which the second half of this test checks.
        assertTrue(row(0).findViewById(R.id.Layout_isplaying).getBackground() instanceof AnimationDrawable);
        int playingColour = activity.getResources().getColor(R.color.music_playing_text);
        assertEquals(playingColour, ((TextView) row(0).findViewById(R.id.textview1)).getCurrentTextColor());

        // Moving to another track must also restore the old row's colour and indicator, not just
        // mark the new row.
        tap(row(1));
        assertEquals(activity.getString(R.string.s1), nowPlaying());
        assertEquals(activity.getResources().getColor(R.color.music_not_playing_text),
                ((TextView) row(0).findViewById(R.id.textview1)).getCurrentTextColor());
        assertFalse(row(0).findViewById(R.id.Layout_isplaying).getBackground() instanceof AnimationDrawable);
        assertEquals(playingColour, ((TextView) row(1).findViewById(R.id.textview1)).getCurrentTextColor());
    }

    @Test
    public void playPauseKeepsThePositionAndStopRewinds() {
        tap(row(0));
        idle(1000);
        tap(R.id.ButtonPlayStop);
        assertFalse(player.getMediaPlayer().isPlaying());
        int position = player.getMediaPlayer().getCurrentPosition();
        // The shadow player's position follows the looper clock, so after 1000 ms of playback it
        // is at least 1000.
        assertTrue(position >= 1000);
        idle(1500);
        // While paused, the clock moves 1500 ms but the position must not move.
        assertEquals(position, player.getMediaPlayer().getCurrentPosition());
        assertEquals(R.drawable.play, backgroundOf(R.id.ButtonPlayStop));
        tap(R.id.ButtonPlayStop);
        assertTrue(player.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.pause, backgroundOf(R.id.ButtonPlayStop));

        tap(R.id.media_stop);
        assertFalse(player.getMediaPlayer().isPlaying());
        // Stop both rewinds to 0 and resets the time text to 00:00.
        assertEquals(0, player.getMediaPlayer().getCurrentPosition());
        assertEquals("00:00", timeText());
    }

    @Test
    public void nextAndPreviousWrapAndNeedAFirstTrack() {
        // With no track chosen yet, next and previous only show a toast and leave the player
        // stopped.
        tap(R.id.buttonnext);
        assertEquals(activity.getString(R.string.first_time_next_previous), ShadowToast.getTextOfLatestToast());
        assertFalse(player.getMediaPlayer().isPlaying());

        tap(row(0));
        // Previous from track 0 wraps to 29; the next tap wraps from 29 back to 0.
        tap(R.id.buttonprevious);
        assertEquals(activity.getString(R.string.s29), nowPlaying());
        tap(R.id.buttonnext);
        assertEquals(activity.getString(R.string.s0), nowPlaying());
        tap(R.id.buttonnext);
        assertEquals(activity.getString(R.string.s1), nowPlaying());
        tap(R.id.buttonprevious);
        assertEquals(activity.getString(R.string.s0), nowPlaying());
        assertTrue(player.getMediaPlayer().isPlaying());
    }

    @Test
    public void repeatCyclesItsFourModes() {
        int[] icons = {R.drawable.repeat_all, R.drawable.repeat_one, R.drawable.shuffle, R.drawable.no_repeat};
        for (int mode = 0; mode < 4; mode++) {
            tap(R.id.buttonrepeat);
            // repeatMode starts at 0 and each tap adds one modulo 4. The first tap gives 1 with
            // the repeat_all icon; the fourth tap returns to 0 with no_repeat.
            assertEquals((mode + 1) % 4, player.repeatMode);
            assertEquals(icons[mode], backgroundOf(R.id.buttonrepeat));
        }
    }

    @Test
    public void atATracksEndNoRepeatStops() {
        tap(row(0));
        // In the default mode 0, 3500 ms passes the 3000 ms end. Playback stops, the position
        // returns to 0 and the button shows play again.
        idle(3500);
        assertFalse(player.getMediaPlayer().isPlaying());
        assertEquals(0, player.getMediaPlayer().getCurrentPosition());
        assertEquals(R.drawable.play, backgroundOf(R.id.ButtonPlayStop));
    }

    @Test
    public void atATracksEndRepeatAllPlaysTheNextAndWraps() {
        tap(R.id.buttonrepeat);
        tap(row(0));
        // Mode 1 starting from track 29: the first end at 3100 ms wraps to track 0, and the second
        // end moves to track 1.
        tap(R.id.buttonprevious);
        idle(3100);
        assertEquals(activity.getString(R.string.s0), nowPlaying());
        assertTrue(player.getMediaPlayer().isPlaying());
        idle(3100);
        assertEquals(activity.getString(R.string.s1), nowPlaying());
    }

    @Test
    public void atATracksEndRepeatOneReplaysLooping() {
        tap(R.id.buttonrepeat);
        // Two taps select mode 2. At the end of the track the same track s2 is set to loop, so it
        // is still playing 6000 ms later.
        tap(R.id.buttonrepeat);
        tap(row(2));
        idle(3100);
        assertEquals(activity.getString(R.string.s2), nowPlaying());
        assertTrue(player.getMediaPlayer().isLooping());
        idle(6000);
        assertTrue(player.getMediaPlayer().isPlaying());
    }

    @Test
    public void atATracksEndShufflePlaysATrackInRange() {
        for (int i = 0; i < 3; i++) {
            // Three taps select mode 3, shuffle.
            tap(R.id.buttonrepeat);
        }
        tap(row(0));
        MediaPlayer first = player.getMediaPlayer();
        idle(3100);
        // A track end in shuffle leaves a different MediaPlayer object, so identity is compared.
        // The pattern accepts any of the 30 titles, numbered 1 to 30.
        assertTrue(player.getMediaPlayer() != first);
        assertTrue(player.getMediaPlayer().isPlaying());
        assertTrue(nowPlaying().matches("Athan ([1-9]|[12][0-9]|30)"));
    }

    @Test
    public void seekBarFollowsPlaybackAndSeeksOnTouch() {
        tap(row(0));
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // The seek bar's max equals the 3000 ms duration.
        assertEquals(3000, seekBar.getMax());
        idle(1000);
        assertTrue(seekBar.getProgress() >= 1000);
        // setProgress only moves the bar. The touch-down that follows is what must bring the
        // player to at least the bar's 2500.
        seekBar.setProgress(2500);
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(20);
        assertTrue(player.getMediaPlayer().getCurrentPosition() >= 2500);
    }

    private void chooseTimer(int row) {
        tap(R.id.button_set_timer);
        // The timer button starts TimerItemsActivity for a result. The request is read from the
        // shadow so the picker can be built from that same intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TimerItemsActivity.class.getName(), request.intent.getComponent().getClassName());
        TimerItemsActivity picker = Robolectric.buildActivity(TimerItemsActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(R.id.timer_list);
        idle(20);
        // performItemClick drives the picker's item listener directly, with the row used as both
        // position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(row, result.getIntExtra("time", -1));
        // The picker's result is not delivered to the main activity on its own. It is handed back
        // with the original request intent so it matches the pending request.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), result);
        idle(20);
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlayback() {
        tap(row(0));
        chooseTimer(0);
        assertEquals(1, activity.timerPickerState);
        assertEquals(R.drawable.timer_actif, backgroundOf(R.id.button_set_timer));
        idle(1000);
        // Choice 0 shows 00:29 or 00:28 after one second. After about thirty seconds the text
        // reaches 00:00, playback stops and the timer icon turns inactive.
        assertTrue(timeText().matches("00:2[89]"));
        idle(30000);
        assertEquals("00:00", timeText());
        assertFalse(player.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.timer_inactif, backgroundOf(R.id.button_set_timer));
    }

    @Test
    public void noCountdownChoiceStartsNone() {
        tap(row(0));
        // Choice 7 starts no countdown, so the time text keeps its --:-- placeholder.
        chooseTimer(7);
        idle(5000);
        assertEquals("--:--", timeText());
    }

    @Test
    public void settingsGoesBackHome() {
        // The settings button replaces the player with the home screen.
        tap(R.id.settings);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Entree);
    }

    @Test
    public void leavingThePlayerReleasesItsPlayerAndStopsItsCountdown() {
        tap(row(0));
        chooseTimer(0);
        MediaPlayer playing = player.getMediaPlayer();
        TextView time = activity.findViewById(R.id.TimeTextView);
        tap(R.id.settings);
        // END is the shadow state after release(), so leaving the player must release the playing
        // MediaPlayer.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        String shown = time.getText().toString();
        idle(31000);
        // The view is kept from before leaving the player. If the countdown still ran, 31 s of
        // idling would change its text.
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void pausingThePlayerClosesAnOpenOptionsMenu() {
        tap(row(0).findViewById(R.id.more_options));
        SoundListAdapter adapter = (SoundListAdapter) grid.getAdapter();
        // state is static, so reading it through the adapter's latest menu still sees the popup
        // that was opened.
        assertEquals(1, adapter.optionsMenu.state);
        // pause() moves the activity to paused, and at that point any open options menu must
        // close.
        controller.pause();
        assertEquals(0, adapter.optionsMenu.state);
    }
}
