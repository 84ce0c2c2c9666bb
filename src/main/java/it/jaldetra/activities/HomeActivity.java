package it.jaldetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import api.it.jaldetra.backend.model.DatawayPushTokenRequest;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.BackendProvider;
import unnamed.CrashlyticsHelper;
import unnamed.HelpListAdapter;
import unnamed.PaypalEmailCheckTask;
import unnamed.RemovePushTokenTask;
import unnamed.TotalUnreadMessagesTask;
import unnamed.UserSession;

/**
 * Home: a drawer of sections (timeline, messages, sell, my store, my purchases, settings, help)
 * shown one at a time in the container, with the unread-messages counter and log out.
 */
public class HomeActivity extends ActionBarActivity {

	public String[] fragmentClassNames = {
			"it.jaldetra.fragments.TimelineFragment",
			"it.jaldetra.fragments.MessagesFragment",
			"it.jaldetra.fragments.SellProductFragment",
			"it.jaldetra.fragments.MyStoreFragment",
			"it.jaldetra.fragments.MyPurchasesFragment",
			"it.jaldetra.fragments.SettingsFragment",
			"it.jaldetra.fragments.HelpAndSupportFragment"};

	/**
	 * Set by a chat push; the counter timer reloads the unread total and clears it.
	 */
	public static boolean polling = false;

	public UserSession session;

	/**
	 * Set when a screen opened from here returns 100; the lists reload and clear it.
	 */
	public Boolean needsRefresh;

	private BackendProvider backendProvider;
	private View loadingView;
	private DrawerLayout drawer;
	private ListView menuList;
	private Timer counterTimer;

	private String[] titles;
	private int[] iconCodes = {R.string.ic_tachometer, R.string.ic_comments, R.string.ic_credit_alt,
			R.string.ic_seller_ready, R.string.ic_credit_card_outline, R.string.ic_cog,
			R.string.fa_question_circle, R.string.ic_ban_circle};
	private String[] descriptions = {"", "", "", "", "", "", "", ""};
	private int selectedMenuItem;
	private int currentSection;

	public static BackendProvider getBackendProvider(HomeActivity activity) {
		return activity.backendProvider;
	}

	public static View getLoadingView(HomeActivity activity) {
		return activity.loadingView;
	}

	public static String[] getTitles(HomeActivity activity) {
		return activity.titles;
	}

	public static void setCurrentSection(HomeActivity activity, int section) {
		activity.currentSection = section;
	}

	/**
	 * Highlights the section's row in the drawer.
	 */
	public static void setSelectedMenuItem(HomeActivity activity, int position) {
		activity.selectedMenuItem = position;
		activity.menuList.setAdapter(new HelpListAdapter(activity, activity.titles, activity.iconCodes,
				activity.descriptions, position));
	}

	/**
	 * Shows the unread total beside the Messages row.
	 */
	public static void setUnreadCount(HomeActivity activity, long count) {
		activity.descriptions[1] = count > 0 ? activity.getString(R.string.unread_messages, count) : "";
		setSelectedMenuItem(activity, activity.selectedMenuItem);
	}

	/**
	 * Replaces the section in the container with a new fragment of the class.
	 */
	public static void showFragment(HomeActivity activity, String className, boolean animate, boolean addToBackStack) {
		Fragment fragment = Fragment.instantiate(activity, className);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		if (animate) {
			ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		}
		ft.replace(R.id.home_container, fragment);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashlyticsHelper.init(this, "Home");

		setContentView(R.layout.activity_home);
		session = new UserSession(this);
		backendProvider = new BackendProvider(this);
		titles = getResources().getStringArray(R.array.home_titles);
		loadingView = findViewById(R.id.home_loading);

		Toolbar toolbar = (Toolbar) findViewById(R.id.home_toolbar);
		setSupportActionBar(toolbar);
		drawer = (DrawerLayout) findViewById(R.id.home_drawer);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		menuList = (ListView) findViewById(R.id.home_menu);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawer.closeDrawers();
				openSection(position);
			}
		});

		// A chat notification opens the messages.
		openSection(getIntent().getBooleanExtra("toChat", false) ? 1 : 0);
	}

	/**
	 * Opens a section of the drawer; selling checks the PayPal e-mail first, the last row logs out.
	 */
	private void openSection(int position) {
		if (position == 2) {
			openSellProduct();
		} else if (position == fragmentClassNames.length) {
			logout();
		} else {
			showFragment(this, fragmentClassNames[position], true, false);
			setTitle(titles[position]);
			setSelectedMenuItem(this, position);
			setCurrentSection(this, position);
		}
	}

	/**
	 * Opens the sell form, or the PayPal e-mail form when the seller has none yet.
	 */
	public void openSellProduct() {
		loadingView.setVisibility(View.VISIBLE);
		DatawaySimpleRequest request = new DatawaySimpleRequest();
		request.setAccessToken(session.getAccessToken());
		new PaypalEmailCheckTask(this).execute(request);
	}

	/**
	 * Fetches the unread-messages total into the Messages row.
	 */
	public void reloadCounters() {
		DatawaySimpleRequest request = new DatawaySimpleRequest();
		request.setAccessToken(session.getAccessToken());
		new TotalUnreadMessagesTask(this).execute(request);
	}

	/**
	 * Removes this device's push token, ends the session and goes back to the login.
	 */
	private void logout() {
		DatawayPushTokenRequest request = new DatawayPushTokenRequest();
		request.setAccessToken(session.getAccessToken());
		request.setPlatform("ANDROID");
		request.setPushToken(PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("it.jaldetra.product.gcm_registration_id", null));
		new RemovePushTokenTask(this).execute(request);

		session.logout();
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		finish();
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadCounters();
		counterTimer = new Timer();
		counterTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (polling) {
					polling = false;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							reloadCounters();
						}
					});
				}
			}
		}, 1000, 1000);
	}

	@Override
	protected void onPause() {
		counterTimer.cancel();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 100) {
			needsRefresh = true;
		}
	}
}
