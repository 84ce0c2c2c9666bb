/*
 * Keeps the signed-in user's profile and token in memory and mirrors them in the app's default
 * shared preferences. The first constructor restores a session from preferences; the second
 * records a new login and saves it. Getters fall back to preferences when their field is null, and
 * setters persist each change at once. logout removes the stored keys but leaves this object's
 * fields as they were.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserSession {
    private String accessToken;
    private String socialUsername;
    private String firstName;
    private String lastName;
    private String profilePicture;
    private String paypalEmail;
    /**
     * Default preferences of the application context, so every UserSession in the app reads and
     * writes the same keys.
     */
    private SharedPreferences preferences;
    private Boolean registered;

    public UserSession(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        loadFromPreferences();
    }

    /**
     * There is no payment email parameter, so the saved email is null.
     */
    public UserSession(Context context,
                       String accessToken,
                       String socialUsername,
                       String profilePicture,
                       String firstName,
                       String lastName,
                       Boolean registered) {

        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        this.accessToken = accessToken;
        this.socialUsername = socialUsername;
        this.firstName = firstName;
        this.lastName = lastName;
        this.profilePicture = profilePicture;
        this.registered = registered;

        saveToPreferences();
    }

    private boolean saveToPreferences() {

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("it.jaldetra.user.access_token", accessToken);
        editor.putString("it.jaldetra.user.social_username", socialUsername);
        editor.putString("it.jaldetra.user.first_name", firstName);
        editor.putString("it.jaldetra.user.last_name", lastName);
        editor.putString("it.jaldetra.user.social_profile_picture", profilePicture);
        editor.putString("it.jaldetra.user.paypal_email", paypalEmail);
        // registered must not be null here, because putBoolean unboxes it.
        editor.putBoolean("it.jaldetra.user.registered", registered);

        // apply writes to disk in the background; the new values are readable from preferences at
        // once.
        editor.apply();

        // Always reports success, whatever the write does.
        return true;
    }

    private void loadFromPreferences() {

        accessToken = preferences.getString("it.jaldetra.user.access_token", null);
        socialUsername = preferences.getString("it.jaldetra.user.social_username", null);
        firstName = preferences.getString("it.jaldetra.user.first_name", null);
        lastName = preferences.getString("it.jaldetra.user.last_name", null);
        profilePicture = preferences.getString("it.jaldetra.user.social_profile_picture", null);
        paypalEmail = preferences.getString("it.jaldetra.user.paypal_email", null);
        // A missing flag reads as false, so after a load registered is never null.
        registered = preferences.getBoolean("it.jaldetra.user.registered", false);
    }

    /**
     * Besides the user keys, a product key is removed too.
     */
    public void logout() {

        SharedPreferences.Editor editor = preferences.edit();

        editor.remove("it.jaldetra.user.access_token");
        editor.remove("it.jaldetra.user.social_username");
        editor.remove("it.jaldetra.user.first_name");
        editor.remove("it.jaldetra.user.last_name");
        editor.remove("it.jaldetra.user.social_profile_picture");
        editor.remove("it.jaldetra.user.paypal_email");
        editor.remove("it.jaldetra.user.registered");
        editor.remove("it.jaldetra.product.gcm_registration_id");

        // Fields of this instance keep their values; getters return the old data until a new
        // UserSession is built.
        editor.apply();
    }

    public String getAccessToken() {

        // A null field triggers a full reload, which also replaces every other field with its
        // stored value.
        if (accessToken == null) {
            loadFromPreferences();
        }
        return accessToken;
    }

    public String getSocialUsername() {

        // For example, if another instance stored a username after this one loaded, the first get
        // with a null field here picks it up.
        if (socialUsername == null) {
            loadFromPreferences();
        }
        return socialUsername;
    }

    public void setSocialUsername(String socialUsername) {

        this.socialUsername = socialUsername;

        // Each setter writes only its own key, leaving the others untouched.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("it.jaldetra.user.social_username", socialUsername);
        editor.apply();
    }

    public String getFirstName() {

        if (firstName == null) {
            loadFromPreferences();
        }
        return firstName;
    }

    public void setFirstName(String firstName) {

        this.firstName = firstName;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("it.jaldetra.user.first_name", firstName);
        editor.apply();
    }

    public String getLastName() {

        if (lastName == null) {
            loadFromPreferences();
        }
        return lastName;
    }

    public void setLastName(String lastName) {

        this.lastName = lastName;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("it.jaldetra.user.last_name", lastName);
        editor.apply();
    }

    public String getProfilePicture() {

        if (profilePicture == null) {
            loadFromPreferences();
        }
        return profilePicture;
    }

    public String getPaypalEmail() {

        if (paypalEmail == null) {
            loadFromPreferences();
        }
        return paypalEmail;
    }

    public void setPaypalEmail(String paypalEmail) {

        this.paypalEmail = paypalEmail;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("it.jaldetra.user.paypal_email", paypalEmail);
        editor.apply();
    }

    public Boolean getRegistered() {

        if (registered == null) {
            loadFromPreferences();
        }
        return registered;
    }

    /**
     * A null value would fail when unboxed for putBoolean.
     */
    public void setRegistered(Boolean registered) {

        this.registered = registered;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("it.jaldetra.user.registered", registered);
        editor.apply();
    }
}
