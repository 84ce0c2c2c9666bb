/*
 * Drives the product detail screen against the stub backend: each test creates a seller's product
 * and opens it with the intent its timeline row builds. It waits for loading to finish, then
 * changes the stock spinner or the availability switch and reads the result back with a separate
 * backend call. openProduct must run first in each test, because it fills the token and key fields
 * that onServer reuses. The second test checks that a refused session finishes the screen, starts
 * LoginActivity and clears the token. With the server stopped, it checks that one change brings
 * the detail layout back and a second closes the screen with the network error toast.
 */
package it.jaldetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayGetProductDetailRequest;
import api.it.jaldetra.backend.model.DatawayGetProductDetailResponse;

import it.jaldetra.Listings;
import it.jaldetra.R;
import it.jaldetra.StubBackend;
import it.jaldetra.fragments.TimelineFragment;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.BackendProvider;
import unnamed.UserSession;

/** The product detail screen, opened from the timeline row, changing availability and stock on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest extends Listings {

    /**
     * Session token of the seller registered by openProduct; onServer sends it with each check.
     */
    private String token;
    /**
     * Key of the product created by openProduct, used by onServer and as the product_key extra of
     * the second screen in the session test.
     */
    private String key;

    /** Anna's product opened the way her timeline row opens it; waits until it is shown. */
    private ProductDetailActivity openProduct() throws IOException {
        token = stub.register("anna");
        key = product("anna", token, "Red shoes");
        TimelineFragment timeline = (TimelineFragment) section(home(token, "anna").get());
        // open(timeline, 0) reads the first row, so the timeline, which loads asynchronously, must
        // list the one product before the row is opened.
        StubBackend.await(() -> rows(timeline) == 1);
        Intent intent = open(timeline, 0);
        ProductDetailActivity detail = opened(Robolectric.buildActivity(ProductDetailActivity.class, intent).setup()).get();
        StubBackend.await(() -> ProductDetailActivity.getLoadingPanel(detail).getVisibility() == View.GONE);
        return detail;
    }

    /**
     * Reads the product from the server without going through the screen, so assertions see what
     * the activity's requests changed; it needs token and key, which only openProduct sets.
     */
    private DatawayGetProductDetailResponse onServer() throws IOException {
        return new BackendProvider(RuntimeEnvironment.getApplication()).getBackend().seller().getProductDetail(
                new DatawayGetProductDetailRequest().setAccessToken(token).setProductKey(key)).execute();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductAndSendsOnlyTheSellersChanges() throws IOException {
        ProductDetailActivity detail = openProduct();
        assertEquals("Red shoes (new)", text(detail, R.id.title_textview));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.scrollView).getVisibility());
        Spinner stock = (Spinner) detail.findViewById(R.id.products_quantity_spinner);
        assertEquals(4, stock.getSelectedItemPosition());
        // Drains pending main-looper tasks before checking that the loading panel stays hidden and
        // that no result code has been set yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ProductDetailActivity.getLoadingPanel(detail).getVisibility());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());

        // setSelection with animate false picks position 1. The test then expects the out-of-stock
        // label on screen, OUT_OF_STOCK on the server and result code 100 on the activity.
        stock.setSelection(1, false);
        StubBackend.await(() -> detail.getString(R.string.product_out_of_stock).equals(text(detail, R.id.stock_label)));
        assertEquals("OUT_OF_STOCK", onServer().getCurrentStatus());
        assertEquals(100, shadowOf(detail).getResultCode());

        ((Switch) detail.findViewById(R.id.availableswitch)).performClick();
        StubBackend.await(() -> detail.getString(R.string.product_unavailable).equals(text(detail, R.id.stock_label)));
        assertEquals("UNAVAILABLE", onServer().getCurrentStatus());
        // After the switch turns the product unavailable, the stock read from the server is 0.
        assertEquals(Long.valueOf(0), onServer().getStock());
    }

    @Test
    public void anExpiredSessionGoesToLoginAndNetworkFailuresShowRetryOrClose() throws IOException {
        ProductDetailActivity detail = openProduct();
        // A session with the token "expired" for the same user is created before the second screen
        // opens; that screen's load is expected to finish it, start LoginActivity and leave no
        // stored token.
        new UserSession(detail, "expired", "anna", null, "First", "Last", true);
        ProductDetailActivity expired = opened(Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(detail, ProductDetailActivity.class).putExtra("product_key", key)).setup()).get();
        StubBackend.await(expired::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
        assertNull(new UserSession(expired).getAccessToken());

        // With the server stopped, requests from the first screen, still open, fail: after the
        // switch the detail layout shows again, and after the spinner change the screen finishes
        // with the network error toast.
        stub.server.stop();
        ((Switch) detail.findViewById(R.id.availableswitch)).performClick();
        StubBackend.await(() -> detail.findViewById(R.id.productDetailRelativeLayout).getVisibility() == View.VISIBLE);
        ((Spinner) detail.findViewById(R.id.products_quantity_spinner)).setSelection(0, false);
        StubBackend.await(detail::isFinishing);
        assertEquals(detail.getString(R.string.network_error_message), ShadowToast.getTextOfLatestToast());
    }
}
