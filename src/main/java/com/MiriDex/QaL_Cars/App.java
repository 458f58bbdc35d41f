package com.MiriDex.QaL_Cars;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import ads.AdBanner;
import ads.AdBannerListener;
import ads.AdLifecycle;
import ads.AdManager;
import core.BaseActivity;
import core.BaseApplication;
import core.DeviceInfo;
import core.LogConsole;
import core.Logger;
import core.ScaleUtil;

/**
 * Główna aktywność aplikacji. Obsługuje cykl życia aplikacji i
 * przekazuje do niej przechwycone zdarzenia.
 */
public class App extends BaseActivity implements AdBannerListener {
	/**
	 * Created in onCreateApp; every later lifecycle, key and menu callback dereferences it, so
	 * they rely on onCreateApp having run first.
	 */
	public CarQuizView quizView = null;
	private AdLifecycle adLifecycle = null;
	public AdBanner adBanner = null;
	public AdManager adManager = null;
	public LogConsole logger = null;

	/**
	 * Assigned only when the debug menu is built; otherwise they stay null and match no selected
	 * item.
	 */
	private static MenuItem logsItem = null, printTestItem = null,
			spareMenuItem1 = null, spareMenuItem2 = null, spareMenuItem3 = null,
			spareMenuItem4 = null, spareMenuItem5 = null, exitItem = null;

	public App() {
		Update.logEnabled = true;
		Update.mailFiltered = false;
		Update.reportsEnabled = false;
		log("start aplikacji");
	}

	private void log(final String message) {
		Logger.log(getClass(), message);
	}

	@Override
	/**
	 * Tworzy widok quizu oraz banner reklamowy i ustawia je jako zawartość aktywności.
	 */
	public final void onCreateApp() {
		// Outside debug mode testDevices is passed to AdManager as null and logger stays null.
		String[] testDevices = null;
		if (BaseApplication.isDebugMode()) {
			testDevices = AdManager.testDevices;
			logger = new LogConsole(this, Application.logger);
			logger.init();
		}

		log("OnCreate");

		// Inicjalizacja skalowania
		ScaleUtil.init(this);

		quizView = new CarQuizView(this);
		quizView.setup(this);

		adManager = new AdManager(this, com.google.ads.AdSize.BANNER,
				"YOUR_AD_UNIT_ID", testDevices);
		// Banner size comes from the scaled second entries of quizPanelBounds (252) and
		// scoreBounds (213); ScaleUtil is initialised above, before these calls.
		adBanner = new AdBanner(this, adManager, (int) ScaleUtil
				.scaleHorizontal(LayoutBounds.quizPanelBounds[1]), (int) ScaleUtil
				.scaleVertical(LayoutBounds.scoreBounds[1]), this);

		final String[] ARRAY_OF_CAR_KEYWORDS = { "cars", "", "car", "auto",
				"automobil", "luxury", "fast", "elegant", "sports", "deals ",
				"new", "old", "used", "movers ", "best ", "classic",
				"insurance", "sales", "rental ", "europe ", "leasing ",
				"extended", "cheaper\u00a0 ", "movers ", "warranty",
				"Alfa Romeo", "Aston Martin", "Audi", "BMW", "Bugatti",
				"Chrysler", "Citro\u00ebn", "Fiat", "Ford", "Honda",
				"Hyundai", "Kia", "Koenigsegg", "Lexus", "Mazda",
				"Mercedes-Benz", "Opel", "Porsche", "Renault", "Rolls-Royce",
				"Saab", "Subaru", "Tata", "Toyota", "VW" };
		adManager.setKeywords(ARRAY_OF_CAR_KEYWORDS);

		// adLifecycle must exist before onPauseApp and onResumeApp, which call it without a null
		// check.
		adLifecycle = new AdLifecycle();
		adLifecycle.attach(adManager);

		quizView.setup(quizView.getContext());
		setContentView(quizView);
		// addContentView layers the banner over the quiz view instead of replacing it as
		// setContentView does.
		addContentView(adBanner.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		log("OnCreate - END");
	}

	@Override
	/**
	 * Obsługa zmiany orientacji ekranu.
	 */
	public final void onOrientationChanged(final Configuration newConfig) {
		log("New orientation =" + DeviceInfo.orientationName(newConfig.orientation));

		ScaleUtil.setOrientation(newConfig.orientation);
		quizView.updateScale();
		quizView.layoutForOrientation();
	}

	@Override
	/**
	 * Obsługa zdarzenia kliknięcia w klawisz.
	 */
	public final boolean onKeyEvent(final byte eventType, final int keyCode) {
		// Only event type 0 is handled, and the method always returns false, so no key is marked
		// as consumed here.
		switch (eventType) {
		case 0:
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back goes to the quiz view while a dialog is open; only without one does it
				// close the app.
				if (quizView.activeDialog != null) {
					quizView.handleCommand(-2);
				} else {
					exitApp();
				}
			}
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				quizView.showScore();
			}
			if (keyCode == KeyEvent.KEYCODE_MOVE_HOME) {
				quizView.gameState.launchCount = 0;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Zapisuje postęp, zwraca identyfikator widgetu i kończy wykonywanie
	 * aplikacji.
	 */
	public final void exitApp() {
		// state is assigned just before the switch, so the 99999 branch always runs: command 9999
		// to the view, banner destroyed, a widget's id returned as the RESULT_OK result, activity
		// finished. The result is set here because one set after finish() never reaches the caller.
		state = 99999;
		switch (state) {
		case 99999:
			quizView.handleCommand(9999);
			adBanner.destroy();
			if (quizView.widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				// Zwrot widgetId operatorowi, który go uruchomił
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
						quizView.widgetId);
				setResult(RESULT_OK, resultValue);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	/**
	 * Wyświetla komunikat o cyklu życia aplikacji.
	 */
	public final void onStartApp() {
		log("OnStart");
		quizView.start();
	}

	@Override
	/**
	 * Wyświetla komunikat o cyklu życia aplikacji i zapisuje postęp gry.
	 */
	public final void onPauseApp() {
		// Ads pause first and the state is saved last; onResumeApp runs in the reverse order.
		log("OnPause");

		adLifecycle.pause();

		pauseLoop();

		quizView.gameState.saveState();
	}

	@Override
	/**
	 * Wyświetla komunikat o cyklu życia aplikacji.
	 */
	public final void onResumeApp() {
		log("OnResume");
		quizView.resume();

		resumeLoop();

		adLifecycle.resume();
	}

	@Override
	/**
	 * Wyświetla komunikat o cyklu życia aplikacji.
	 */
	public final void onStopApp() {
		log("OnStop");
	}

	@Override
	/**
	 * Wyświetla komunikat o cyklu życia aplikacji.
	 */
	public final void onRestartApp() {
		log("OnRestart");
	}

	@Override
	/**
	 * Aktualizuje widget, z którego uruchomiono aplikację, i zwalnia zasoby
	 * quizView.
	 */
	public final void onDestroyApp() {
		log("onDestroy");
		// Only with a valid widget id is the widget redrawn.
		if (quizView.widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(quizView.getContext());
			QaLWidget_Provider.updateWidget(quizView.getContext(),
					appWidgetManager, quizView.widgetId);
			log("Robi Update");
		}

		quizView.releaseResources();
	}

	@Override
	/**
	 * Wywołuje layoutForOrientation() dla quizView.
	 */
	public final void onLayoutChanged() {
		quizView.layoutForOrientation();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Debug - menu
		if (!BaseApplication.isDebugMode()) {
			return super.onCreateOptionsMenu(menu);
		}
		logsItem = menu.add("Logs");
		printTestItem = menu.add("Print Test");
		exitItem = menu.add("Exit");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Apart from Exit, items are ignored unless the menu was opened by the app; false is
		// returned in every case.
		if (!(item == exitItem || isMenuOpenedByApp()))
			return false;
		if (item == logsItem) {
			logger.setVisible(!logger.isVisible());
		} else if (item == printTestItem) {
			quizView.logDebugInfo();
		} else if (item == exitItem) {
			exitApp();
		} else {
			log("B\u0142ad mechanizmu menu : " + item.getTitle());
		}

		return false;
	}
}
