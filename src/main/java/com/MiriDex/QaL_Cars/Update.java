package com.MiriDex.QaL_Cars;

/**
 *
 * Przełączniki logowania i raportów ustawiane przy starcie aplikacji.
 *
 */
public final class Update {
	public static boolean logEnabled = false;
	public static boolean mailFiltered = false;
	public static boolean reportsEnabled = false;
}
