package it.jaldetra.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayCreateAccountRequest;

import it.jaldetra.R;

import unnamed.BackendProvider;
import unnamed.BitmapCallback;
import unnamed.CircleImageTransformer;
import unnamed.CrashlyticsHelper;
import unnamed.CreateAccountTask;
import unnamed.ImageLoader;
import unnamed.LoadingFooter;
import unnamed.RegisterRetryHandler;
import unnamed.TermsCheckListener;
import unnamed.UserSession;

/**
 * Classe Activity per la Registrazione Utente
 */
public class RegisterActivity extends ActionBarActivity implements BitmapCallback {

	private UserSession session;

	private BackendProvider backendProvider;
	private FrameLayout loadingPanel;

	private TextView greetingView;
	private TextView usernameView;
	private EditText usernameEdit;
	private ImageLoader imageLoader;
	private ImageView avatarView;
	private EditText firstNameEdit;
	private EditText lastNameEdit;
	private CheckBox termsCheckBox;
	private TextView termsView;

	public LoadingFooter overlay;

	/**
	 * Guards against sending the account creation twice. It is set to true on submit and is reset
	 * only through setRegistering.
	 */
	private Boolean registering = false;

	private DatawayCreateAccountRequest createAccountRequest;

	private Button registerButton;

	public static Button getRegisterButton(RegisterActivity activity) {
		return activity.registerButton;
	}

	public static Boolean setRegistering(RegisterActivity activity, Boolean registering) {
		activity.registering = registering;
		return registering;
	}

	public static BackendProvider getBackendProvider(RegisterActivity activity) {
		return activity.backendProvider;
	}

	public static FrameLayout getLoadingPanel(RegisterActivity activity) {
		return activity.loadingPanel;
	}

	public static EditText getUsernameEdit(RegisterActivity activity) {
		return activity.usernameEdit;
	}

	public static UserSession getSession(RegisterActivity activity) {
		return activity.session;
	}

	public static EditText getFirstNameEdit(RegisterActivity activity) {
		return activity.firstNameEdit;
	}

	public static EditText getLastNameEdit(RegisterActivity activity) {
		return activity.lastNameEdit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashlyticsHelper.init(this, "Register");

		// Carica eventuale sessione in corso
		session = new UserSession(this);
		backendProvider = new BackendProvider(this);

		// Inizializza tutto
		initViews();

		Toolbar toolbar = (Toolbar) findViewById(R.id.product_detail_toolbar);
		setSupportActionBar(toolbar);
		setTitle(R.string.title_register_activity);

	}

	private void initViews() {
		// Disegna la Activity
		setContentView(R.layout.activity_register);

		greetingView = (TextView) findViewById(R.id.registerNameTextView);
		usernameView = (TextView) findViewById(R.id.registerUsernameTextView);
		// Controlla se è disponibile il nome utente precompilato
		if (session.getFirstName() == null || session.getLastName() == null) {
			// Imposta il testo di benvenuto
			greetingView.setText(String.format(getResources().getString(R.string.activity_full_register_txt_customgreet),
					session.getSocialUsername()));
			// Nasconde il nome utente (sarà questo username)
			usernameView.setVisibility(View.INVISIBLE);

		} else {
			// Imposta il testo di benvenuto
			greetingView.setText(String.format(getResources().getString(R.string.activity_full_register_txt_greet),
					session.getFirstName(), session.getLastName()));
			// Imposta il nome utente
			usernameView.setText("@" + session.getSocialUsername());
		}

		// Imposta lo username
		usernameEdit = (EditText) findViewById(R.id.usernameEdit);
		usernameEdit.setText(session.getSocialUsername());

		// Imposta il nome
		firstNameEdit = (EditText) findViewById(R.id.firstNameEdit);
		if (session.getFirstName() != null)
			firstNameEdit.setText(session.getFirstName());

		// Imposta il cognome
		lastNameEdit = (EditText) findViewById(R.id.lastNameEdit);
		if (session.getLastName() != null)
			lastNameEdit.setText(session.getLastName());

		overlay = new RegisterRetryHandler(this, (RelativeLayout) findViewById(R.id.productDetailRelativeLayout));

		// Crea l'imageLoader
		imageLoader = new ImageLoader();
		// Agganciati alla view per l'immagine dell'utente
		avatarView = (ImageView) findViewById(R.id.userImageView);
		// Carica (eventualmente) l'immagine dell'utente
		imageLoader.loadWithCallback(session.getProfilePicture(), R.id.userImageView, this, this);

		loadingPanel = (FrameLayout) findViewById(R.id.loadingPanel);
		loadingPanel.setVisibility(View.GONE);

		registerButton = (Button) findViewById(R.id.register_account_button);

		// Aggancia la checkbox dei termini di accordo
		termsCheckBox = (CheckBox) findViewById(R.id.termsCheckBox);
		termsCheckBox.setOnCheckedChangeListener(new TermsCheckListener(this));
		// Aggancia il testo con il link alle informative e alla privacy
		termsView = (TextView) findViewById(R.id.termsTextView);
		// The link URLs come from resources and are wrapped in anchor tags. Html.fromHtml turns
		// them into spans.
		String informationTitle = "<a href=\"" + getString(R.string.app_information_url) + "\">"
				+ getString(R.string.information).toLowerCase() + "</a>";
		String privacyTitle = "<a href=\"" + getString(R.string.app_privacy_url) + "\">"
				+ getString(R.string.privacy).toLowerCase() + "</a>";
		// The format string must take two string arguments: first the information link, then the
		// privacy link.
		String text = String.format(getString(R.string.register_terms_agreement), informationTitle, privacyTitle);
		termsView.setText(Html.fromHtml(text));
		// Without LinkMovementMethod, the links are drawn but do not respond to taps.
		termsView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Ingaggia la procedura di registrazione vera e propria
	 */
	public void registerButtonPressed(View view) {
		// Controlla se già non stiamo registrando
		if (!registering) {

			// Rimuovi errori precedenti sugli edittext
			usernameEdit.setError(null);
			firstNameEdit.setError(null);
			lastNameEdit.setError(null);

			// Emptiness is checked on trimmed text. Every empty field gets its own error at once,
			// under a single toast.
			if (usernameEdit.getText().toString().trim().equals("") || firstNameEdit.getText().toString().trim().equals("")
					|| lastNameEdit.getText().toString().trim().equals("")) {

				// Disturba utente
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_missing_field_error_1), Toast.LENGTH_LONG)
						.show();
				// Se mancano i dati evidenzia gli errori
				if (usernameEdit.getText().toString().trim().equals(""))
					usernameEdit.setError(getResources().getString(R.string.register_missing_field_error_4));
				if (firstNameEdit.getText().toString().trim().equals(""))
					firstNameEdit.setError(getResources().getString(R.string.register_missing_field_error_2));
				if (lastNameEdit.getText().toString().trim().equals(""))
					lastNameEdit.setError(getResources().getString(R.string.register_missing_field_error_3));

			} else {
				// Only the first field that fails gets an error. The username length is measured
				// after trimming, but first and last names are measured untrimmed, so 30 letters
				// plus a trailing space is rejected.
				if (usernameEdit.getText().toString().trim().length() > 30) {
					// Disturba utente
					usernameEdit.setError(getResources().getString(R.string.register_fieldtoolong_error_4));
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_missing_field_error_1), Toast.LENGTH_LONG)
							.show();
				} else if (firstNameEdit.getText().toString().length() > 30) {
					// Disturba utente
					firstNameEdit.setError(getResources().getString(R.string.register_fieldtoolong_error_2));
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_missing_field_error_1), Toast.LENGTH_LONG)
							.show();
				} else if (lastNameEdit.getText().toString().length() > 30) {
					// Disturba utente
					lastNameEdit.setError(getResources().getString(R.string.register_fieldtoolong_error_3));
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_missing_field_error_1), Toast.LENGTH_LONG)
							.show();
				} else {
					// Tutti i campi sono stati correttamente inseriti

					registering = true;

					// Crea la chiamata al dataway
					createAccountRequest = new DatawayCreateAccountRequest();
					createAccountRequest.setAccessToken(session.getAccessToken());
					// The username is sent trimmed and in lower case. Names are lowercased, then
					// capitalized per word: "  mARIO  rossi" becomes "Mario  Rossi", keeping the
					// double space.
					createAccountRequest.setUsername(usernameEdit.getText().toString().trim().toLowerCase());
					createAccountRequest.setFirstName(capitalizeWords(firstNameEdit.getText().toString().trim().toLowerCase()));
					createAccountRequest.setLastName(capitalizeWords(lastNameEdit.getText().toString().trim().toLowerCase()));

					// Prepara l'animazione di caricamento e invia la richiesta
					executeCreateAccount();
					// The request is started before the loading panel is shown.
					loadingPanel.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	/**
	 * Trasforma i cominci di ogni parola in maiuscolo (se non sono già
	 * maiuscoli)
	 * 
	 * @param s
	 *            La frase da correggere
	 * @return La frase corretta
	 */
	private String capitalizeWords(String s) {

		// Dividi le parole
		String[] words = s.split(" ");
		StringBuilder sb = new StringBuilder();

		if (words[0].length() > 0) {

			// Rendi maiuscolo il carattere iniziale
			sb.append(Character.toUpperCase(words[0].charAt(0)) + words[0].subSequence(1, words[0].length()).toString().toLowerCase());

			// Monta le stringhe corrette dividendole con gli spazi
			for (int i = 1; i < words.length; i++) {
				// A space is added even for empty words, so runs of spaces keep their length.
				sb.append(" ");
				// Spazi consecutivi producono parole vuote
				if (words[i].length() > 0)
					sb.append(Character.toUpperCase(words[i].charAt(0)) + words[i].subSequence(1, words[i].length()).toString().toLowerCase());
			}
		}
		return sb.toString();
	}

	/**
	 * Intercetta il tasto back per far convergere il flow dell'app su un punto
	 * univoco (LoginActivity)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;

		// Back clears the stored session and returns to LoginActivity. Returning true keeps the
		// default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Cancella i dati in memoria
			session.logout();

			// Vai alla LoginActivity
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			// finish comes before startActivity, so this activity is not left in the back stack
			// under the login screen.
			finish();
			startActivity(intent);

			result = true;

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onBitmapLoaded(Bitmap bmp, int loadTarget) {

		// Se l'immagine è quella dell'utente
		if (loadTarget == R.id.userImageView) {
			// Prepara la trasformazione in un'icona circolare
			CircleImageTransformer transformer = new CircleImageTransformer();
			// Applica la trasformazione
			Bitmap avatarBMP = transformer.transform(bmp);
			// Aggiorna in anteprima con quella circolare
			avatarView.setImageBitmap(avatarBMP);
		}

	}

	private void executeCreateAccount() {
		CreateAccountTask task = new CreateAccountTask(this);
		task.execute(createAccountRequest);
	}

	/**
	 * Resends the createAccountRequest built by the last accepted press. Field edits made since
	 * then are not included.
	 */
	public void reloadRequest() {
		executeCreateAccount();

	}

}
