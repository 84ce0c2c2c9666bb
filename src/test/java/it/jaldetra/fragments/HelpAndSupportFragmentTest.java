/*
 * Tests the Help section reached from Home's drawer under Robolectric. A fresh stub backend rule
 * runs for each test, and a session is stored before each test. Every test goes through clickRow,
 * which builds a new Home, waits for its timeline, opens drawer row 6, clicks one row and returns
 * the intent that click started. The tests then either check that intent's target or start the
 * target activity with it. They cover where each row leads, the Help page's fee text, the redirect
 * of a refused session to login, and the tutorial's four slides after a recreate.
 */
package it.jaldetra.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.jaldetra.R;
import it.jaldetra.StubBackend;
import it.jaldetra.activities.HelpActivity;
import it.jaldetra.activities.HelpSellActivity;
import it.jaldetra.activities.HomeActivity;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.TutorialActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.TutorialPagerAdapter;

/** Home's Help section, its rows and the screens they open, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndSupportFragmentTest {

    /**
     * Each test gets its own stub backend; register, storeSession and the server handle all act on
     * it.
     */
    @Rule
    public StubBackend stub = new StubBackend();

    @Before
    public void signIn() throws Exception {
        // Registers anna on the stub and stores her token before every test, so each Home built in
        // clickRow starts with a session the server accepts.
        StubBackend.storeSession(stub.register("anna"), "anna", true);
    }

    /** Opens Home's Help section (drawer row 6), clicks the row and returns the intent it started. */
    private Intent clickRow(int row) {
        // A new Home is built per call, so the intent read at the end is the one this click
        // produced and not one left by an earlier row.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        StubBackend.awaitTimeline(home);
        ((ListView) home.findViewById(R.id.home_menu)).performItemClick(null, 6, 6);
        // The row views exist only once the Help section is attached, so the click waits until
        // findViewById finds the requested row.
        StubBackend.await(() -> home.findViewById(row) != null);
        home.findViewById(row).performClick();
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsPage() {
        // Rows one and two start activities by explicit component, while rows three and four are
        // ACTION_VIEW intents checked only by their URI path.
        assertEquals(TutorialActivity.class.getName(), clickRow(R.id.help_option_one).getComponent().getClassName());
        assertEquals(HelpActivity.class.getName(), clickRow(R.id.help_option_two).getComponent().getClassName());
        Intent information = clickRow(R.id.help_option_three);
        assertEquals(Intent.ACTION_VIEW, information.getAction());
        assertEquals("/information", information.getData().getPath());
        assertEquals("/privacy", clickRow(R.id.help_option_four).getData().getPath());

        // The fifth row's intent starts a real HelpSellActivity, so its text can be checked and
        // not only its target.
        HelpSellActivity tips = Robolectric.buildActivity(HelpSellActivity.class, clickRow(R.id.help_option_five)).setup().get();
        // Only the ending of the help text is compared, so the rest of the copy can change without
        // breaking this check.
        assertTrue(((TextView) tips.findViewById(R.id.help_text)).getText().toString().endsWith("9j2Th;"));
    }

    @Test
    public void helpPageShowsTheFeeOrSendsARefusedSessionToLogin() {
        // HelpActivity fills its content from the stub backend asynchronously, which is why the
        // text is awaited before it is read.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, clickRow(R.id.help_option_two)).setup().get();
        TextView content = (TextView) help.findViewById(R.id.help_content);
        StubBackend.await(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().contains("5.0%"));

        // Replaces the stored token with one the stub refuses, so a new HelpActivity finishes
        // itself and starts LoginActivity, as the next lines assert.
        StubBackend.storeSession("refused", "anna", true);
        HelpActivity refused = Robolectric.setupActivity(HelpActivity.class);
        StubBackend.await(refused::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tutorialWalksItsFourSlidesToTheEnd() {
        // Turned first, the tutorial makes its slides again from the state they saved.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, clickRow(R.id.help_option_one)).setup().visible()
                .recreate().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.tutorial_pager);
        TextView next = (TextView) tutorial.findViewById(R.id.tutorial_next_slide);
        LinearLayout dots = (LinearLayout) tutorial.findViewById(R.id.tutorial_dots);
        // There is one dot per slide, and the four dots must match the four pager pages walked
        // below.
        assertEquals(4, dots.getChildCount());
        for (int slide = 0; slide < 4; slide++) {
            StubBackend.await(() -> true);
            assertEquals(slide, pager.getCurrentItem());
            // The adapter's fragment for this slide must have its view attached to the pager, so
            // slides rebuilt after the recreate are really shown.
            assertEquals(pager, ((TutorialPagerAdapter) pager.getAdapter()).getItem(slide).getView().getParent());
            // Only the current slide's dot is checked for the dark grey colour; the other dots are
            // not compared.
            assertEquals(tutorial.getResources().getColor(R.color.textDarkGrey), ((TextView) dots.getChildAt(slide)).getCurrentTextColor());
            // The button reads next on slides 0 to 2 and finish on slide 3, and the fourth click
            // is what ends the activity.
            assertEquals(tutorial.getString(slide == 3 ? R.string.tutorial_finish : R.string.tutorial_next_slide), next.getText().toString());
            next.performClick();
        }
        // Finishing through the last click also stores the viewed flag in default shared
        // preferences, which the next line reads with false as its fallback.
        assertTrue(tutorial.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(tutorial).getBoolean("it.jaldetra.tutorial.viewed", false));
    }
}
