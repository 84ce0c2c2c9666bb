package it.jaldetra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The code writes these resource ids as numbers; each must stay the id of the resource it means.
 */
public class ResourceIdsTest {

    @Test
    public void numericIdsInTheCodeNameTheirResources() {
        assertEquals(2130837562, R.drawable.gray_rounded_background);
        assertEquals(2130968587, R.anim.slide_in_left);
        assertEquals(2130968589, R.anim.slide_out_right);
        assertEquals(2131165228, R.string.cancel);
        assertEquals(2131165300, R.string.network_error_message);
        assertEquals(2131165310, R.string.instagram_login_error);
        assertEquals(2131165311, R.string.session_expired);
        assertEquals(2131165315, R.string.login_refused_message);
        assertEquals(2131165912, R.string.warning);
        assertEquals(2131361801, R.color.textDarkGrey);
        assertEquals(2131361870, R.color.jaldeTra_blue);
        assertEquals(2131361871, R.color.jaldeTra_green);
    }
}
