package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the push-messaging client the app calls PushRegistrar (the platform's cloud
 * messaging registrar, which cannot be had here). It sends nothing anywhere: it hands out one
 * registration id per process, the same for every register call, as the real client keeps one
 * id per installation.
 */
public class PushRegistrar {

    private static PushRegistrar instance;

    private final String registrationId = "stub-push-" + UUID.randomUUID();

    private PushRegistrar() {
    }

    /**
     * Returns the one registrar of the process; the context is not needed by the stand-in.
     */
    public static synchronized PushRegistrar getInstance(Context context) {
        if (instance == null) {
            instance = new PushRegistrar();
        }
        return instance;
    }

    /**
     * Returns the registration id for the given sender ids. The real client throws IOException
     * when the service cannot be reached; the stand-in never does.
     */
    public String register(String... senderIds) throws IOException {
        return registrationId;
    }
}
