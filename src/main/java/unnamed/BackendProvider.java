/*
 * Builds one Backend API client when constructed, using the Android HTTP transport and JSON
 * factory, and hands the same instance out on every getBackend call.
 */
package unnamed;

import android.content.Context;

import api.it.jaldetra.backend.Backend;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;

import it.jaldetra.R;

public class BackendProvider {

    private Context context;
    private Backend backend;
    private Backend.Builder builder;

    public BackendProvider(Context context) {
        this.context = context;
        initBackend();
    }

    private void initBackend() {
        // Use a builder to help formulate the API request.
        builder = new Backend.Builder(AndroidHttp.newCompatibleTransport(),
                new AndroidJsonFactory(), null);
        // The application name comes from the project_id string resource.
        builder.setApplicationName(context.getResources()
                .getString(R.string.project_id));
        backend = builder.build();
    }

    public Backend getBackend() {
        return backend;
    }
}
