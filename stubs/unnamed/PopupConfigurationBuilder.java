package unnamed;

/**
 * Stand-in for the popup-message library's configuration builder (see PopupMessageManager). Its
 * default configuration keeps a popup on screen for three seconds.
 */
public class PopupConfigurationBuilder {

    private long duration = 3000;

    /**
     * Returns the configuration built so far.
     */
    public PopupConfiguration build() {
        return new PopupConfiguration(duration);
    }

    /**
     * How long a popup stays on screen, in milliseconds.
     */
    public static class PopupConfiguration {

        final long duration;

        PopupConfiguration(long duration) {
            this.duration = duration;
        }
    }
}
