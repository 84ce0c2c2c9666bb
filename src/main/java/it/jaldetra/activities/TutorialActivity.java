/*
 * Shows a swipeable tutorial built from layout IDs passed in the intent, with one TutorialFragment
 * and one dot per ID. The pager reports page changes back here, where the current page's dot is
 * darkened and the button caption switches to finish on the last page. The button advances one
 * page, or on the last page stores a viewed flag in the default shared preferences and closes the
 * screen.
 */
package it.jaldetra.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.jaldetra.R;
import it.jaldetra.fragments.TutorialFragment;
import it.jaldetra.libs.FontAwesome;

import java.util.ArrayList;

import unnamed.CrashlyticsHelper;
import unnamed.TutorialPagerAdapter;

public class TutorialActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ArrayList<TutorialFragment> fragments;

    private int slideCount;
    private TextView[] dotViews;
    private TextView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        Bundle bundle = getIntent().getExtras();
        // Precondition: the intent carries extras with a "fragmentSlides" int array; a missing
        // bundle or array throws here or at .length.
        int[] fragmentSlides = bundle.getIntArray("fragmentSlides");

        slideCount = fragmentSlides.length;
        fragments = new ArrayList<TutorialFragment>();
        viewPager = (ViewPager) findViewById(R.id.tutorial_pager);
        dotViews = new TextView[slideCount];
        nextButton = (TextView) findViewById(R.id.tutorial_next_slide);
        LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.tutorial_dots);

        // initialize the fragments
        for (int i = 0; i < slideCount; i++) {
            TutorialFragment tutorialFragment = new TutorialFragment();
            tutorialFragment.setLayoutId(fragmentSlides[i]);

            fragments.add(tutorialFragment);

            FontAwesome dot = new FontAwesome(this);
            dot.setText(getResources().getString(R.string.fa_circle));
            dot.setTextColor(getResources().getColor(R.color.textGrey));
            // Dots start grey; onPageSelected sets the colors for the current page.
            dot.setTextSize(12);
            dot.setPadding(6, 6, 6, 6);
            dotsLayout.addView(dot);
            dotViews[i] = dot;
        }

        // add the adapter and listener so that we can switch the fragment views
        TutorialPagerAdapter adapter = new TutorialPagerAdapter(this, this.getFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        // by default, the selected view is the first one and we update the UI in order to highlight the correct dot
        viewPager.setCurrentItem(0);
        // Called directly, so the first dot and the caption are set before any page change is
        // reported.
        onPageSelected(0);

        CrashlyticsHelper.init(this, "Tutorial");
    }

    /**
     * Move to the next slide, or mark the tutorial as viewed and close it on the last one
     */
    public void nextTutorialSlideButtonPressed(View view) {
        int currentViewPage = viewPager.getCurrentItem();

        // Example with 3 slides: pages 0 and 1 advance, while page 2 is the last and finishes.
        if (currentViewPage == slideCount - 1) {
            // mark this tutorial as viewed
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();

            editor.putBoolean("it.jaldetra.tutorial.viewed", true);
            // apply writes to disk in the background, so finish need not wait.
            editor.apply();

            finish();
        } else {
            viewPager.setCurrentItem(currentViewPage + 1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is not used; the pager's current item decides which dot is dark. Example with 3
        // slides on page 1: dot 1 is dark grey, dots 0 and 2 are grey, and the caption reads next.
        for (int i = 0; i < slideCount; i++) {
            int colorId = R.color.textGrey;
            int currentItem = viewPager.getCurrentItem();

            if (i == currentItem) {
                colorId = R.color.textDarkGrey;
            }

            dotViews[i].setTextColor(getResources().getColor(colorId));

            // update the button textual caption
            nextButton.setText(currentItem == (slideCount - 1) ? R.string.tutorial_finish : R.string.tutorial_next_slide);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
