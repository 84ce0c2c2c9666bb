/*
 * Robolectric tests of the address book screen and its editor. Each test stores a session with
 * StubBackend.storeSession, opens the book with openBook, and clicks add or a row. The editor is
 * then driven through edit, which builds the editor from the intent the book started for a result,
 * fills both fields, saves, and feeds the editor's result code back to the book. Assertions read
 * rows straight from the list adapter, along with the latest toast. A second user opens a fresh
 * book at the end to check that addresses are kept per session user.
 */
package it.jaldetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import it.jaldetra.R;
import it.jaldetra.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The buyer's saved addresses: list, add and edit, in a database of their own. */
@RunWith(RobolectricTestRunner.class)
public class AddressesActivityTest {

    /** Opens the address book as the Settings row does. */
    private static AddressesActivity openBook() {
        // setup() runs the activity through create, start and resume, so its list, empty view and
        // buttons exist before any click.
        return Robolectric.buildActivity(AddressesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressesActivity.class)).setup().get();
    }

    /** Runs the editor the book started, fills it in and saves; hands its result back to the book. */
    private static void edit(AddressesActivity book, String tag, String data) {
        // getNextStartedActivityForResult consumes the started intent, so each edit call takes
        // exactly one editor that the book started.
        ShadowActivity.IntentForResult started = shadowOf(book).getNextStartedActivityForResult();
        AddressEditorActivity editor = Robolectric.buildActivity(AddressEditorActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.tagField)).setText(tag);
        ((EditText) editor.findViewById(R.id.dataField)).setText(data);
        editor.findViewById(R.id.sendButton).performClick();
        // The result code is only handed back once save has finished the editor.
        assertTrue(editor.isFinishing());
        // The result carries no data intent, so the book has to reload the list from its own
        // storage to show the change.
        shadowOf(book).receiveResult(started.intent, shadowOf(editor).getResultCode(), null);
    }

    /**
     * Builds the row from the adapter rather than from the ListView's children, because without a
     * layout pass the list may have no child views.
     */
    private static String row(AddressesActivity book, int position) {
        ListView list = (ListView) book.findViewById(R.id.mainList);
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void addressesAreAddedEditedAndListedPerUser() {
        StubBackend.storeSession("token-bea", "bea", true);
        AddressesActivity book = openBook();
        // With no addresses yet, the empty view is shown.
        assertEquals(View.VISIBLE, book.findViewById(R.id.emptyView).getVisibility());

        book.findViewById(R.id.addButton).performClick();
        edit(book, "Home", "Via Verdi 3, Torino");
        assertEquals(book.getString(R.string.addresseditor_data_added), ShadowToast.getTextOfLatestToast());
        book.findViewById(R.id.addButton).performClick();
        edit(book, "Work", "Corso Italia 1, Milano");
        // After two saves the empty view hides, and the rows come back in the order added: Home,
        // then Work.
        assertEquals(View.GONE, book.findViewById(R.id.emptyView).getVisibility());
        assertEquals("Home", row(book, 0));
        assertEquals("Work", row(book, 1));

        ListView list = (ListView) book.findViewById(R.id.mainList);
        // Position 1 is the Work row, so the editor is expected to open with Work's address data.
        list.performItemClick(null, 1, 1);
        assertEquals("Corso Italia 1, Milano",
                shadowOf(book).peekNextStartedActivityForResult().intent.getStringExtra("address_data"));
        edit(book, "Atelier", "Corso Italia 2, Milano");
        assertEquals(book.getString(R.string.addresseditor_data_edited), ShadowToast.getTextOfLatestToast());
        // A count that stays at 2 shows the edit replaced Work rather than adding a row; the
        // renamed Atelier is expected at row 0, ahead of Home.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Atelier", row(book, 0));

        // With sam's session stored, a fresh book must show none of bea's addresses.
        StubBackend.storeSession("token-sam", "sam", true);
        assertEquals("another user's book is empty", 0,
                ((ListView) openBook().findViewById(R.id.mainList)).getAdapter().getCount());
    }

    @Test
    public void theEditorNeedsBothFieldsAndItsBackSavesNothing() {
        StubBackend.storeSession("token-bea", "bea", true);
        AddressesActivity book = openBook();
        book.findViewById(R.id.addButton).performClick();
        Intent intent = shadowOf(book).getNextStartedActivityForResult().intent;
        AddressEditorActivity editor = Robolectric.buildActivity(AddressEditorActivity.class, intent).setup().get();

        // Saving with both fields empty sets an error on each field and keeps the editor open.
        editor.findViewById(R.id.sendButton).performClick();
        assertNotNull(((EditText) editor.findViewById(R.id.tagField)).getError());
        assertNotNull(((EditText) editor.findViewById(R.id.dataField)).getError());
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.tagField)).setText("Home");
        // Back with only the tag filled returns RESULT_FIRST_USER, and once the book receives it
        // the list stays empty, so nothing was saved.
        editor.onBackPressed();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(editor).getResultCode());
        shadowOf(book).receiveResult(intent, shadowOf(editor).getResultCode(), null);
        assertEquals(0, ((ListView) book.findViewById(R.id.mainList)).getAdapter().getCount());
    }
}
