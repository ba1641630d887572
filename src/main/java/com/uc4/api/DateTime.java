package com.uc4.api;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

/**
 * A point in time as the server writes it: a wall-clock date and time ("yyyy-MM-dd HH:mm:ss")
 * in a time zone. An empty DateTime holds no date; it prints as "" and gives 0 milliseconds,
 * which the filters read as "open".
 */
public class DateTime {

	/**
	 * DateTimeFormatter is immutable, so one instance serves all objects and threads.
	 */
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

	/** Wall-clock value, null when empty. */
	private LocalDateTime wallClock;
	/**
	 * The instant is computed from the wall clock and this zone on every getTimeInMillis call, so
	 * changing the zone moves the instant.
	 */
	private TimeZone timeZone;

	/**
	 * Parses a server timestamp in the given time zone.
	 *
	 * @param text "yyyy-MM-dd HH:mm:ss", or "" for an empty DateTime
	 * @param tz time zone of the text
	 * @throws java.time.format.DateTimeParseException if the text has another form
	 */
	public DateTime(String text, TimeZone tz) {
		timeZone = tz;
		// "" leaves wallClock null, which makes the DateTime empty; a null text throws
		// NullPointerException.
		if (!text.isEmpty()) {
			wallClock = LocalDateTime.parse(text, FORMAT);
		}
	}

	/**
	 * Creates the DateTime of the given instant in the JVM's default time zone.
	 *
	 * @param epochMillis milliseconds since 1970-01-01T00:00:00Z
	 */
	public DateTime(long epochMillis) {
		this(epochMillis, TimeZone.getDefault());
	}

	private DateTime(long epochMillis, TimeZone tz) {
		timeZone = tz;
		// 0 gives 1970-01-01 00:00:00 in UTC and 01:00:00 in a zone at UTC+01:00.
		wallClock = LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), tz.toZoneId());
	}

	/**
	 * @return the current time in the JVM's default time zone
	 */
	public static DateTime now() {
		return now(TimeZone.getDefault());
	}

	/**
	 * @param tz time zone
	 * @return the current time in the given time zone
	 */
	public static DateTime now(TimeZone tz) {
		return new DateTime(System.currentTimeMillis(), tz);
	}

	/**
	 * @return the date as "yyyy-MM-dd", "" when empty
	 */
	public String getDate() {
		return format(DATE);
	}

	/**
	 * @return the time as "HH:mm:ss", "" when empty
	 */
	public String getTimeWithSeconds() {
		return format(TIME);
	}

	/**
	 * @return true if no date is held
	 */
	public boolean isEmpty() {
		return wallClock == null;
	}

	/**
	 * @return milliseconds since the epoch of the wall-clock value in this object's time zone,
	 *         0 when empty
	 */
	public long getTimeInMillis() {
		if (wallClock == null) {
			return 0;
		}
		// A wall-clock time inside a daylight-saving gap moves forward by the gap's length. In an
		// overlap the earlier offset is used.
		return wallClock.atZone(timeZone.toZoneId()).toInstant().toEpochMilli();
	}

	/**
	 * Changes the time zone in place. The wall-clock date and time are kept, so the instant
	 * changes.
	 *
	 * @param tz the new time zone
	 */
	public void setTimezone(TimeZone tz) {
		// Example: 12:00 read in UTC and then set to UTC+02:00 stays 12:00, so getTimeInMillis
		// drops by 7200000.
		timeZone = tz;
	}

	/**
	 * Moves the wall-clock value in place; negative values move it back. An empty DateTime stays
	 * empty.
	 *
	 * @param n minutes to add
	 */
	public void addMinutes(int n) {
		if (wallClock != null) {
			// Adds to the wall clock, so across a daylight-saving change the real time that passes
			// can differ from n minutes.
			wallClock = wallClock.plusMinutes(n);
		}
	}

	/**
	 * Moves the wall-clock value in place; negative values move it back. An empty DateTime stays
	 * empty.
	 *
	 * @param n days to add
	 */
	public void addDays(int n) {
		if (wallClock != null) {
			wallClock = wallClock.plusDays(n);
		}
	}

	private String format(DateTimeFormatter formatter) {
		// An empty DateTime gives "" instead of throwing, so whoever reads the output must accept
		// "".
		return wallClock == null ? "" : wallClock.format(formatter);
	}

	/**
	 * @return "yyyy-MM-dd HH:mm:ss", the form the server reads, or "" when empty
	 */
	@Override
	public String toString() {
		return format(FORMAT);
	}
}
