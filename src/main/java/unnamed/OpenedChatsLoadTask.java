/*
 * Fetches the user's open chats off the main thread and hands the list to the messages fragment.
 * onChatsLoaded does nothing once the fragment reports itself stopped. Otherwise it clears the
 * fetching flag and hides the loading view, then stores the chats, shows the no-chats message for
 * a null list, logs out on either auth code, or shows the footer error for other errors and null
 * responses.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayChatInterface;
import api.it.jaldetra.backend.model.DatawayGetOpenedChatsResponse;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.fragments.MessagesFragment;

import java.io.IOException;
import java.util.List;

public class OpenedChatsLoadTask extends AsyncTask<DatawaySimpleRequest, Void, DatawayGetOpenedChatsResponse> {

    final MessagesFragment fragment;

    public OpenedChatsLoadTask(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected DatawayGetOpenedChatsResponse doInBackground(DatawaySimpleRequest... params) {
        DatawayGetOpenedChatsResponse response = null;

        try {
            DatawaySimpleRequest request = params[0];
            // Uses the common service rather than seller or buyer; the call blocks the worker
            // thread.
            response = MessagesFragment.getBackendProvider(fragment).getBackend().common().getChats(request).execute();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(DatawayGetOpenedChatsResponse response) {
        onChatsLoaded(response);
    }

    protected void onChatsLoaded(DatawayGetOpenedChatsResponse response) {
        super.onPostExecute(response);

        // Unlike the timeline loaders, the fetching flag is reset only inside this check, so a
        // result arriving after the fragment stops leaves it set.
        if (!MessagesFragment.getStopped(fragment)) {
            MessagesFragment.setFetching(fragment, false);
            MessagesFragment.hideLoading(fragment);

            if (response != null) {
                if (response.getStatus().getError()) {
                    if (response.getStatus().getErrorCode() == 100003L || response.getStatus().getErrorCode() == 100001L) {
                        // Either auth code logs the session out, toasts, finishes the activity and
                        // opens login.
                        fragment.session.logout();

                        Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.auth_faled), Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), LoginActivity.class);
                        fragment.getActivity().finish();
                        fragment.startActivity(intent);
                    } else {
                        fragment.loadingFooter.showError();
                    }
                } else {
                    fragment.loadingFooter.hide();

                    if (response.getChats() != null) {
                        List<DatawayChatInterface> items = response.getChats();
                        // The whole chat list is handed over at once, with no cursor or paging.
                        MessagesFragment.setChats(fragment, items);
                    } else {
                        // Only a null chat list shows this message.
                        MessagesFragment.showMessageById(fragment, R.string.no_chats);
                    }
                }
            } else {
                fragment.loadingFooter.showError();
            }
        }
    }
}
