/*
 * Robolectric tests of the home screen that MainActivity shows at launch. Each test taps one
 * button and then checks what the activity did, either through the container's current fragment,
 * the shadow's queue of started intents, the latest toast, or whether the activity is finishing.
 * The market tests cover both paths: with activity checks off, intents are recorded even when
 * nothing handles them. With checks on, only intents given a resolver succeed, which drives the
 * fallbacks.
 */
package zenrevio.prayertimesazan.ramadanislam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenrevio.prayertimesazan.ramadanislam.activities.MainActivity;
import zenrevio.prayertimesazan.ramadanislam.fragments.Entree;
import zenrevio.prayertimesazan.ramadanislam.fragments.PlayerFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains work still queued on the main looper, such as a committed fragment transaction,
        // so the home screen's views exist before any lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        // Draining after the click makes anything the click posted, such as a fragment
        // replacement, happen before the assertion runs.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Pops the oldest started intent not yet read, so each call sees the next one. It returns
        // null once none are left, which the fallback test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsHomeScreenWithItsButtonsInTheAssetFont() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Entree);
        int[] buttons = {R.id.enterbutton, R.id.rateappbutton, R.id.moreappbutton,
                R.id.buttonShareApp, R.id.buttonFollowUs, R.id.buttonQuit};
        for (int id : buttons) {
            Button button = activity.findViewById(id);
            assertTrue(button.getText().length() > 0);
            // Any typeface other than the default counts as the custom asset font; which font it
            // is goes unchecked.
            assertNotSame(Typeface.DEFAULT, button.getTypeface());
        }
        assertNotNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void enterOpensThePlayer() {
        tap(R.id.enterbutton);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlayerFragment);
    }

    @Test
    public void rateAppAndMoreAppsOpenTheMarket() {
        tap(R.id.rateappbutton);
        // Activity checks are off here, so the market intent is recorded even though nothing
        // handles it, and only its data is compared.
        assertEquals(Uri.parse("market://details?id=zenrevio.prayertimesazan.ramadanislam"), nextStarted().getData());
        tap(R.id.moreappbutton);
        assertEquals(Uri.parse("market://developer?id=Example+Studio"), nextStarted().getData());
    }

    @Test
    public void marketFallsBackToTheWebPageThenToTheToast() {
        // From here on, an intent with no matching activity fails to start. That makes the market
        // scheme unresolvable and lets the test reach the fallbacks.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=zenrevio.prayertimesazan.ramadanislam"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the rate-app web page gets a handler. Rate-app therefore falls back once to the web
        // page, while more-apps finds no resolvable target and ends at the toast.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

        tap(R.id.rateappbutton);
        assertEquals(web.getData(), nextStarted().getData());
        tap(R.id.moreappbutton);
        // Null means nothing was recorded: the failed attempts leave no started intent behind.
        assertNull(nextStarted());
        assertEquals("Could not open Android market, please install the market app.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppOpensTheChooser() {
        tap(R.id.buttonShareApp);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent as its EXTRA_INTENT, so the type, subject and
        // text below are read from that inner intent, not from the chooser.
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=zenrevio.prayertimesazan.ramadanislam"));
    }

    @Test
    public void quitClosesTheApp() {
        tap(R.id.buttonQuit);
        // isFinishing turns true as soon as finish() is called; the lifecycle is not advanced
        // further.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void followUsOpensItsViewIntent() {
        tap(R.id.buttonFollowUs);
        Intent follow = nextStarted();
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        assertEquals(Uri.parse(""), follow.getData());
    }
}
