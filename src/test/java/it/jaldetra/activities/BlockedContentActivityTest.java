/*
 * Checks that the blocked content screen, started with no extras, shows a toolbar titled with
 * titleactivity_blockedcontent and finishes on back.
 */
package it.jaldetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.jaldetra.R;

@RunWith(RobolectricTestRunner.class)
public class BlockedContentActivityTest {

    @Test
    public void opensWithItsToolbarAndTitleAndClosesOnBack() {
        BlockedContentActivity activity = Robolectric.setupActivity(BlockedContentActivity.class);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.mainActionBar);
        assertNotNull(toolbar);
        // The title is read from the toolbar view, not from the activity's own title.
        assertEquals(activity.getString(R.string.titleactivity_blockedcontent), toolbar.getTitle().toString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
