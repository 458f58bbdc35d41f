/*
 * Holds fixed four-value int arrays for the interface layout: a portrait set and a set suffixed
 * Land. App reads quizPanelBounds[1] and scoreBounds[1], scaled through ScaleUtil, to size the ad
 * banner.
 */
package com.MiriDex.QaL_Cars;

/**
 *
 * Granice stałych elementów interfejsu użytkownika.
 * 
 *
 */
public final class LayoutBounds {
	public final static int[] quizPanelBounds = { 0, 252, 330, 48 };
	public final static int[] answer1Bounds = { 10, 300, 145, 60 };
	public final static int[] answer2Bounds = { 165, 300, 145, 60 };
	public final static int[] answer3Bounds = { 10, 370, 145, 60 };
	public final static int[] answer4Bounds = { 165, 370, 145, 60 };
	public final static int[] frameBounds = { 0, 61, 320, 200 };
	/**
	 * dragBounds refers to the same array object as frameBounds, not a copy, so a write into
	 * either array's elements shows through both; final fixes only the reference.
	 */
	public final static int[] dragBounds = frameBounds;
	public final static int[] nextBounds = {64, 345, 145, 60 };
	public final static int[] hintBounds = { 224, 349, 32, 32 };
	public final static int[] targetBounds = { 64, 300, 192, 32 };

	private static int[] langFlagBoundsA = { 438, 0, 42, 42 };
	private static int[] langFlagBoundsB = { 396, 0, 42, 42 };

	public final static int[] scoreBounds = { 0, 213, 480, 48 };

	public final static int[] answer1BoundsLand = { 10, 261, 110, 59 };
	public final static int[] answer2BoundsLand = { 127, 261, 110, 59 };
	public final static int[] answer3BoundsLand = { 244, 261, 110, 59 };
	public final static int[] answer4BoundsLand = { 361, 261, 110, 59 };

	public final static int[] frameBoundsLand = {80, 22, 320, 200 };
	/**
	 * Same aliasing as dragBounds: this is the frameBoundsLand array itself.
	 */
	public final static int[] dragBoundsLand = frameBoundsLand;
	public final static int[] nextBoundsLand = { 63, 261, 110, 60 };
	public final static int[] hintBoundsLand = { 183, 275, 32, 32 };
	public final static int[] targetBoundsLand = { 225, 275, 192, 32 };
}
