package zenrevio.prayertimesazan.ramadanislam.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import zenrevio.prayertimesazan.ramadanislam.R;
import zenrevio.prayertimesazan.ramadanislam.fragments.Entree;
import zenrevio.prayertimesazan.ramadanislam.fragments.PlayerFragment;

/**
 * The launcher activity: it hosts one screen at a time, the home screen (0) or the player (1).
 */
public class MainActivity extends FragmentActivity {

    /** 0 while the timer picker is open, 1 once its result has been handled. */
    public int timerPickerState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start. After a restore, the fragment manager brings back the shown
        // fragment itself, and replacing it here would drop that restored screen for a new one.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    /**
     * Any position other than 1, including negatives, shows the home screen.
     */
    public void displayView(int position) {
        Fragment fragment = position == 1 ? new PlayerFragment() : new Entree();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void quitApp() {
        finish();
    }
}
