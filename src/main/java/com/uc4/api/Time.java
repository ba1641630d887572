package com.uc4.api;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * A time of day without a date, e.g. an earliest start time.
 */
public class Time {

	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

	/** Null when empty. */
	private final LocalTime time;

	/**
	 * @param text "HH:mm" or "HH:mm:ss", or "" for an empty time
	 * @throws java.time.format.DateTimeParseException if the text has another form
	 */
	public Time(String text) {
		// LocalTime.parse needs two-digit hours, so "9:00" throws; "08:30" is accepted and prints
		// as "08:30:00".
		time = text.isEmpty() ? null : LocalTime.parse(text);
	}

	/**
	 * @return true if no time is held
	 */
	public boolean isEmpty() {
		return time == null;
	}

	/**
	 * @return the time as "HH:mm:ss", or "" when empty
	 */
	@Override
	public String toString() {
		// Fractions of a second that parse accepted are dropped here.
		return time == null ? "" : time.format(FORMAT);
	}
}
