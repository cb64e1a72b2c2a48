/*
 * Plays one of thirty bundled raw-resource tracks shown in a grid, and drives the play/pause,
 * stop, seek and repeat controls and a sleep countdown for it. onCreateView builds the tracks, the
 * adapter, an empty MediaPlayer and the button listeners. playSound swaps in a new player for a
 * resource id, sets the seek bar range and wires play/pause. updateProgress then reposts itself
 * every second while playing. The timer button opens a picker activity; onActivityResult turns its
 * answer into a PlayerTimer, whose finish calls stopPlayback, and onDestroyView cancels the
 * countdown and progress loop before releasing the player.
 */
package zenrevio.prayertimesazan.ramadanislam.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import zenrevio.prayertimesazan.ramadanislam.R;
import zenrevio.prayertimesazan.ramadanislam.activities.MainActivity;
import zenrevio.prayertimesazan.ramadanislam.activities.TimerItemsActivity;
import zenrevio.prayertimesazan.ramadanislam.adapters.SoundListAdapter;
import zenrevio.prayertimesazan.ramadanislam.model.AthanTrack;
import zenrevio.prayertimesazan.ramadanislam.model.PlayerSlot;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

@SuppressLint("New Api")
@TargetApi(9)
public class PlayerFragment extends Fragment {
    /**
     * Static, so one value is shared by every instance; it stays 0 until onCreateView sets it.
     */
    public static int trackCount = 0;
    /**
     * Set to 1 by onCreateView and kept for the life of the process, because it is static.
     */
    private static int sStarted = 0;
    public Button playStopButton;
    public Button stopButton;
    public Button nextButton;
    public Button previousButton;
    public Button timerButton;
    /**
     * Cycles 0, 1, 2, 3 on each tap of the repeat button, shown as the no-repeat, repeat-all,
     * repeat-one and shuffle drawables in that order; it is public so other code can read it.
     */
    public int repeatMode;
    public Button repeatButton;
    public Button settingsButton;
    public SoundListAdapter trackAdapter;
    public SeekBar seekBar;
    /**
     * Index returned by the picker activity under the "time" extra; onActivityResult maps 0 to 8
     * to durations and treats anything else like 8.
     */
    int timerChoice;
    /**
     * Field initializers run before timerMillis is assigned, so this first timer has a length of
     * 0; it exists so that the cancel calls in stopPlayback and onActivityResult have an object
     * before any timer was chosen.
     */
    PlayerFragment.PlayerTimer timer = new PlayerFragment.PlayerTimer(this.timerMillis, 1000L);
    /**
     * Holds "pause" only after togglePlayPause pauses; updateProgress reads it to choose between
     * keeping the position and rewinding to the start.
     */
    String playState = "stop";
    private String fallbackUrl = "http//:tamere.com";
    private AthanTrack[] tracks;
    private GridView trackGrid;
    private MediaPlayer mediaPlayer;
    private View rootView;
    private TextView timeText;
    /**
     * 0 means no timer, 1 means the "--:--" choice, and any other value is a countdown length in
     * milliseconds.
     */
    private long timerMillis;
    /**
     * Not assigned anywhere in this class; onCreateView restarts it only if it is non-null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the progress runnables
     * run there; onDestroyView removes everything it still holds.
     */
    private final Handler handler = new Handler();
    NumberPicker numberPicker;
    ImageView playingIndicator;
    /**
     * Fifty slots are created, but only indexes 0 to 29 are handed to tracks.
     */
    PlayerSlot[] playerSlots;
    /**
     * Holds the raw resource id last passed to playSound, not a position in tracks.
     */
    int currentTrackIndex;

    /**
     * Needs rootView and mediaPlayer to exist already, so onCreateView calls it only after both
     * are set. The play button gets no click listener here; playSound installs it, so the button
     * does nothing until a track has been played.
     */
    private void setupControls() {
        this.playStopButton = this.rootView.findViewById(R.id.ButtonPlayStop);
        this.playStopButton.setBackgroundResource(R.drawable.button_selector_play);
        this.seekBar = this.rootView.findViewById(R.id.seekBar);
        // At this point the player was just constructed with no source, so this is not a track
        // length; playSound sets the real maximum later.
        this.seekBar.setMax(this.mediaPlayer.getDuration());
        this.seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PlayerFragment.this.onSeekTouch(v);
                // Returning false lets the SeekBar handle the event too, so dragging still moves
                // the thumb, and each touch event seeks to wherever the thumb is at that moment.
                return false;
            }
        });
    }

    //Logic for the playstop button
    private void togglePlayPause() {
        // Pausing records "pause" so the next updateProgress keeps the position. Starting has to
        // call updateProgress because the one-second loop stops reposting once playback is not
        // running.
        if(mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            this.playStopButton.setBackgroundResource(R.drawable.play);
            playState = "pause";

        } else if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            updateProgress();
            this.playStopButton.setBackgroundResource(R.drawable.pause);
            // With "stop" set, the first progress tick that finds the player not playing (for
            // example, at the end of the track) rewinds it to 0 and resets the icon.
            playState = "stop";

        }
    }

    //Opens the timerpicker
    private void openTimerPicker(){

        // The picker is launched only when a player exists; its answer comes back to
        // onActivityResult under request code 1.
        if (mediaPlayer == null){
        }
        else {
            Intent intent = new Intent(getActivity(), TimerItemsActivity.class);
            startActivityForResult(intent, 1);
        }
        final View timer_layout = LayoutInflater.from(getActivity())
                .inflate(R.layout.cities_layout, null);
        TextView Num_select_text = timer_layout.findViewById(R.id.country_name);
    }

    //When you use the seekbar the mediaplayer skips to the seekbar location
    private void onSeekTouch(View v) {
        // Seeks are ignored while paused or stopped. The progress is in milliseconds, because
        // playSound sets the maximum to the track duration.
        if (this.mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            this.mediaPlayer.seekTo(sb.getProgress());
        }
    }

    /**
     * Pausing and seeking to 0, instead of calling stop, keeps the MediaPlayer in a state where
     * start() works again without a new prepare. It also cancels the sleep timer and turns looping
     * off, but leaves playState as it was.
     */
    public void stopPlayback(){
        this.mediaPlayer.pause();
        this.mediaPlayer.seekTo(0);
        timer.cancel();
        timeText.setText("00:00");
        seekBar.setProgress(0);
        mediaPlayer.setLooping(false);
        playStopButton.setBackgroundResource(R.drawable.play);
    }

    /**
     * playSound replaces the instance on every call, so callers should fetch it again instead of
     * keeping the reference.
     */
    public MediaPlayer getMediaPlayer(){
        return mediaPlayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

        /*
         * Set Full Screen
         */
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs on each view creation, so the slots, tracks, adapter and player below are rebuilt
        // every time the screen is shown.
        this.rootView = inflater.inflate(R.layout.fragment_player, container, false);

        // Set all playerslots

        playerSlots = new PlayerSlot[50];
        // Every slot is filled before the tracks are built, so each track's slot reference is
        // non-null.
        for (int i = 0; i < playerSlots.length; i++) {
            playerSlots[i] = new PlayerSlot();
        }

        // And set all tracks
       
        tracks = new AthanTrack[]
                {
                        new AthanTrack(0, R.string.s0, R.raw.s0, R.drawable.fan1, playerSlots[0]),
                        new AthanTrack(1, R.string.s1, R.raw.s1, R.drawable.fan1, playerSlots[1]),
                        new AthanTrack(2, R.string.s2, R.raw.s2, R.drawable.fan1, playerSlots[2]),
                        new AthanTrack(3, R.string.s3, R.raw.s3, R.drawable.fan1, playerSlots[3]),
                        new AthanTrack(4, R.string.s4, R.raw.s4, R.drawable.fan1, playerSlots[4]),
                        new AthanTrack(5, R.string.s5, R.raw.s5, R.drawable.fan1, playerSlots[5]),
                        new AthanTrack(6, R.string.s6, R.raw.s6, R.drawable.fan1, playerSlots[6]),
                        new AthanTrack(7, R.string.s7, R.raw.s7, R.drawable.fan1, playerSlots[7]),
                        new AthanTrack(8, R.string.s8, R.raw.s8, R.drawable.fan1, playerSlots[8]),
                        new AthanTrack(9, R.string.s9, R.raw.s9, R.drawable.fan1, playerSlots[9]),
                        new AthanTrack(10, R.string.s10, R.raw.s10, R.drawable.fan1, playerSlots[10]),
                        new AthanTrack(11, R.string.s11, R.raw.s11, R.drawable.fan1, playerSlots[11]),
                        new AthanTrack(12, R.string.s12, R.raw.s12, R.drawable.fan1, playerSlots[12]),
                        new AthanTrack(13, R.string.s13, R.raw.s13, R.drawable.fan1, playerSlots[13]),
                        new AthanTrack(14, R.string.s14, R.raw.s14, R.drawable.fan1, playerSlots[14]),
                        new AthanTrack(15, R.string.s15, R.raw.s15, R.drawable.fan1, playerSlots[15]),
                        new AthanTrack(16, R.string.s16, R.raw.s16, R.drawable.fan1, playerSlots[16]),
                        new AthanTrack(17, R.string.s17, R.raw.s17, R.drawable.fan1, playerSlots[17]),
                        new AthanTrack(18, R.string.s18, R.raw.s18, R.drawable.fan1, playerSlots[18]),
                        new AthanTrack(19, R.string.s19, R.raw.s19, R.drawable.fan1, playerSlots[19]),
                        new AthanTrack(20, R.string.s20, R.raw.s20, R.drawable.fan1, playerSlots[20]),
                        new AthanTrack(21, R.string.s21, R.raw.s21, R.drawable.fan1, playerSlots[21]),
                        new AthanTrack(22, R.string.s22, R.raw.s22, R.drawable.fan1, playerSlots[22]),
                        new AthanTrack(23, R.string.s23, R.raw.s23, R.drawable.fan1, playerSlots[23]),
                        new AthanTrack(24, R.string.s24, R.raw.s24, R.drawable.fan1, playerSlots[24]),
                        new AthanTrack(25, R.string.s25, R.raw.s25, R.drawable.fan1, playerSlots[25]),
                        new AthanTrack(26, R.string.s26, R.raw.s26, R.drawable.fan1, playerSlots[26]),
                        new AthanTrack(27, R.string.s27, R.raw.s27, R.drawable.fan1, playerSlots[27]),
                        new AthanTrack(28, R.string.s28, R.raw.s28, R.drawable.fan1, playerSlots[28]),
                        new AthanTrack(29, R.string.s29, R.raw.s29, R.drawable.fan1, playerSlots[29])
                };

        // index of the last track
        trackCount = 29;

        // The host activity is cast to MainActivity, so this throws ClassCastException if the
        // fragment is placed in any other activity.
        trackAdapter = new SoundListAdapter(getActivity(), R.layout.row, tracks, this, (MainActivity) getActivity());

        this.settingsButton = rootView.findViewById(R.id.settings);

        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        trackGrid = rootView.findViewById(R.id.grid);

        trackGrid.setAdapter(trackAdapter);
        // A player with no data source, so isPlaying() is false and togglePlayPause, seeking and
        // stopPlayback have an object to work on before the first playSound replaces it.
        mediaPlayer = new MediaPlayer();
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/digital_7.ttf");
        timeText = rootView.findViewById(R.id.TimeTextView);

        stopButton = rootView.findViewById(R.id.media_stop);
        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();     }   });

        timeText.setText("00:00");
        timeText.setTypeface(tf);

        // Each new view starts with no timer, whatever was chosen before.
        timerMillis = 0L;

        timerButton = rootView.findViewById(R.id.button_set_timer);
        nextButton = rootView.findViewById(R.id.buttonnext);
        previousButton = rootView.findViewById(R.id.buttonprevious);
        repeatButton = rootView.findViewById(R.id.buttonrepeat);
        playingIndicator = rootView.findViewById(R.id.is_playing);

        timerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity)getActivity();
                // Set to 0 before the picker opens; onActivityResult sets it to 1 only on an OK
                // result.
                mainActivity.timerPickerState = 0;
                openTimerPicker();
            }
        });

        this.settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity)getActivity();
                // Hands navigation to the activity with view index 0.
                mainActivity.displayView(0);
            }
        });

        this.sStarted = 1;
        // Only a timer that already exists is restarted here, and it starts from its full original
        // length.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer.start();
        }

        // Must come after the player is created above, because setupControls reads its duration.
        setupControls();

        //Repeat button
        this.repeatMode = 0;
        repeatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps after the last mode; for example, a tap at 3 gives 0 and a tap at 1 gives
                // 2.
                if (repeatMode == 3){
                    repeatMode = 0;
                }
                else{
                    repeatMode = repeatMode + 1;
                }

                if (repeatMode == 0){
                    repeatButton.setBackgroundResource(R.drawable.no_repeat); }

                if (repeatMode == 1){
                    repeatButton.setBackgroundResource(R.drawable.repeat_all); }

                if (repeatMode == 2){
                    repeatButton.setBackgroundResource(R.drawable.repeat_one); }

                if (repeatMode == 3){
                    repeatButton.setBackgroundResource(R.drawable.shuffle); }

                System.out.println("STATUS_REAPEAT_BUTTON : " + repeatMode);
            }
        });

        // Integer Picker
        numberPicker = new NumberPicker(getActivity());

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result for request 1 changes anything; a cancelled picker leaves the current
        // timer and label untouched.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                this.timerChoice = data.getIntExtra("time", 0);
                // Each case cancels the running countdown before storing its length, so two timers
                // never tick at once; for example, choice 2 gives 300000 ms, which is 5 × 60 ×
                // 1000, shown as "05:00".
                switch (timerChoice) {
                    case 0:
                        this.timer.cancel();
                        this.timeText.setText("00:30");
                        this.timerMillis = 30000L;
                        this.timerButton.setBackgroundResource(R.drawable.timer_actif);
                        break;
                    case 1:
                        this.timer.cancel();
                        this.timeText.setText("01:00");
                        this.timerMillis = 60000L;
                        this.timerButton.setBackgroundResource(R.drawable.timer_actif);
                        break;
                    case 2:
                        this.timer.cancel();
                        this.timeText.setText("05:00");
                        this.timerMillis = 300000L;
                        this.timerButton.setBackgroundResource(R.drawable.timer_actif);
                        break;
                    case 3:
                        this.timer.cancel();
                        this.timeText.setText("10:00");
                        this.timerMillis = 600000L;
                        this.timerButton.setBackgroundResource(R.drawable.timer_actif);
                        break;
                    case 4:
                        this.timer.cancel();
                        this.timeText.setText("15:00");
                        this.timerMillis = 900000L;
                        this.timerButton.setBackgroundResource(R.drawable.timer_actif);
                        break;
                    case 5:
                        this.timer.cancel();
                        this.timeText.setText("30:00");
                        this.timerMillis = 1800000L;
                        this.timerButton.setBackgroundResource(R.drawable.timer_actif);
                        break;
                    case 6:
                        this.timer.cancel();
                        this.timeText.setText("60:00");
                        this.timerMillis = 3600000L;
                        this.timerButton.setBackgroundResource(R.drawable.timer_actif);
                        break;
                    case 7:
                        this.timer.cancel();
                        this.timeText.setText("--:--");
                        // A 1 ms marker, not a real duration; it is checked below so that no
                        // countdown starts.
                        this.timerMillis = 1;
                        this.timerButton.setBackgroundResource(R.drawable.timer_actif);
                        break;
                    case 8:
                        this.timer.cancel();
                        this.timeText.setText("00:00");
                        this.timerMillis = 0;
                        this.timerButton.setBackgroundResource(R.drawable.timer_actif);
                        break;
                    // Any unknown index behaves like choice 8 and clears the timer.
                    default:
                        this.timer.cancel();
                        this.timeText.setText("00:00");
                        this.timerMillis = 0;
                        this.timerButton.setBackgroundResource(R.drawable.timer_actif);
                        break;
                }
                if (this.mediaPlayer == null) {
                    Toast.makeText(this.getActivity(), "No mediaplayer", Toast.LENGTH_SHORT).show();
                } else if (this.mediaPlayer != null) {
                    // A new timer is built each time because a CountDownTimer's length is fixed
                    // when it is constructed. A length of 0 only turns looping off, 1 leaves the
                    // countdown stopped, and any other value starts ticking every 1000 ms.
                    timer = new PlayerTimer(timerMillis, 1000);
                    if (timerMillis == 0) {
                        mediaPlayer.setLooping(false);
                    } else if (timerMillis == 1) {
                        timer.cancel();
                        timeText.setText("--:--");
                    } else {
                        timer.start();
                    }
                }

                MainActivity mainActivity = (MainActivity) getActivity();
                // Set only after a successful pick, completing the 0-then-1 sequence begun by the
                // timer button.
                mainActivity.timerPickerState = 1;
            }
        }
    }


    @SuppressLint("New Api")
    @TargetApi(9)
    public class PlayerTimer extends CountDownTimer {

        public PlayerTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Ends the sleep timer by stopping playback, which also rewinds the track, and marks the
         * timer button inactive.
         */
        public void onFinish() {
            timeText.setText("00:00");
            stopPlayback();
            timerButton.setBackgroundResource(R.drawable.timer_inactif);
        }

        @SuppressLint("New Api")
        @TargetApi(9)
        public void onTick(long millisUntilFinished) {
            // Prints minutes within the hour and seconds within the minute: for 125400 ms,
            // toMinutes gives 2 minus 0 hours of minutes, so 2; toSeconds gives 125 minus 120, so
            // 5; the result is "02:05".
            String s = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            timeText.setText(s);
        }
    }

    /**
     * Each call schedules the next one only while the player is playing, so the loop ends by
     * itself on pause or at the end of a track, and the final call below resets the controls.
     */
    public void updateProgress(){
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        if (mediaPlayer.isPlaying()) {
            Runnable progressUpdate = new Runnable() {
                public void run() {
                    updateProgress();
                }
            };
            handler.postDelayed(progressUpdate,1000);
        }

        // Reached when playback is not running and playState is "stop", as when a track ends on
        // its own; it rewinds to 0 and shows the play icon.
        if (!mediaPlayer.isPlaying() && playState == "stop"){
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            playStopButton.setBackgroundResource(R.drawable.play);
            seekBar.setProgress(0);
            System.out.println("TEST 1");
        }

        // After a user pause, the position is kept and the seek bar is left at that point.
        if (!mediaPlayer.isPlaying() && playState == "pause"){
            mediaPlayer.pause();
            playStopButton.setBackgroundResource(R.drawable.play);
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            System.out.println("TEST 2");
        }

    }

    /**
     * Takes a raw resource id, not an index into tracks.
     */
    public void playSound(int trackResourceId) {
        currentTrackIndex = trackResourceId;
        // The previous player is stopped while it is playing, and released whether or not it was.
        if(mediaPlayer.isPlaying()) {
            mediaPlayer.stop();

        }
        // Released on every call, because the reference is replaced just below and the old native
        // player would otherwise never be freed.
        mediaPlayer.release();

        // MediaPlayer Code here!
        mediaPlayer = MediaPlayer.create(getActivity(), trackResourceId );

        mediaPlayer.start();
        // The range is set in milliseconds, matching getCurrentPosition in updateProgress and
        // seekTo in onSeekTouch.
        seekBar.setMax(mediaPlayer.getDuration());
        this.updateProgress();
        this.seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PlayerFragment.this.onSeekTouch(v);
                return false;
            }
        });
        this.playStopButton.setBackgroundResource(R.drawable.pause);
        // The play/pause listener is installed here, so the button only works once a track has
        // been played.
        this.playStopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The adapter's options menu is closed when its state is 1; any exception, such as an
            // adapter not yet created, is caught and ignored, so pausing carries on.
            if (trackAdapter.optionsMenu.state == 1) {
                trackAdapter.optionsMenu.close();
            }
        } catch (Exception e) {}

    }

    /**
     * The player, the countdown and the progress loop belong to this view; onCreateView makes new
     * ones when the screen is shown again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is cancelled and the pending progress ticks are removed before release, so
        // neither onFinish nor updateProgress can call into a released player.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }

}
