package com.MiriDex.QaL_Cars;

import core.BaseApplication;
import core.ErrorReporter;

/**
 *
 * Klasa Application tworzy obiekty, które współdzielą ten sam cykl życia co cała aplikacja.
 *
 */
public class Application extends BaseApplication {

	public static ErrorReporter logger = null;

	/**
	 * Jeśli aplikacja uruchomiona jest w trybie debug, tworzy i uruchamia
	 * loggera do przechwytywania błędów działania aplikacji.
	 */
	@Override
	public final void initialize() {
		// Outside debug mode logger stays null; App reads it only inside its own debug-mode
		// branch.
		if (isDebugMode()) {
			logger = new ErrorReporter();
			logger.init();
			logger.install();
			logger.start();
		}
	}

}
