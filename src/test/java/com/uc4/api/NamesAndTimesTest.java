/*
 * Unit tests for the name classes, DateTime and Time: which names the constructors accept or
 * reject, and how dates and times parse, shift and print in a time zone.
 */
package com.uc4.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.TimeZone;

import org.junit.Test;

public class NamesAndTimesTest {

	private static final TimeZone VIENNA = TimeZone.getTimeZone("Europe/Vienna");
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	@Test
	public void namesAreCheckedUnlessThePrefixSkipsTheCheck() {
		UC4ObjectName job = new UC4ObjectName("JOBS.&CLIENT#");
		assertTrue(job.containsVariable());
		assertFalse(new UC4ObjectName("JOBS.DAILY").containsVariable());
		assertTrue(new UC4ObjectName("").isEmpty());
		assertEquals(new UC4ObjectName("JOBS.DAILY"), new UC4ObjectName(new UC4ObjectName("JOBS.DAILY")));
		// The SKIP_NAME_CHECK prefix is dropped from the stored name and lets through blanks and a
		// slash, which the loop below expects the checked constructors to reject.
		assertEquals("a name with blanks", new UC4ObjectName("SKIP_NAME_CHECKa name with blanks").getName());
		assertEquals("ADMIN/DEV", new UC4UserName("SKIP_NAME_CHECKADMIN/DEV").getName());
		assertTrue(new UC4UserName(null).isEmpty());
		assertEquals(new UC4HostName("WIN01"), new UC4HostName("WIN01"));
		assertNotEquals(new UC4HostName("WIN01"), new UC4HostName("WIN02"));

		String[] bad = {"JOB S", "JOB/S", "ADMIN", "ADMIN/", "WIN&01", "X".repeat(201)};
		for (int i = 0; i < bad.length; i++) {
			try {
				// Indexes 0 and 1 go to UC4ObjectName, 2 and 3 to UC4UserName, 4 and 5 to
				// UC4HostName; each must throw IllegalArgumentException, or fail names the
				// accepted value.
				if (i < 2) {
					new UC4ObjectName(bad[i]);
				} else if (i < 4) {
					new UC4UserName(bad[i]);
				} else {
					new UC4HostName(bad[i]);
				}
				fail("accepted " + bad[i]);
			} catch (IllegalArgumentException e) {
				// expected
			}
		}
	}

	@Test
	public void dateTimeParsesAndFormatsInItsZone() {
		DateTime dt = new DateTime("2026-03-29 01:30:00", VIENNA);
		assertEquals("2026-03-29", dt.getDate());
		assertEquals("01:30:00", dt.getTimeWithSeconds());
		// 1774744200000 is 00:30 UTC, the instant of 01:30 in Vienna, which is one hour ahead of
		// UTC at that time.
		assertEquals(1774744200000L, dt.getTimeInMillis());
		dt.addMinutes(45);
		assertEquals("2026-03-29 02:15:00", dt.toString());
		dt.addDays(-1);
		dt.addMinutes(-15);
		assertEquals("2026-03-28 02:00:00", dt.toString());
		// The zone change keeps the wall-clock text and moves the instant: 1774663200000 is 02:00
		// UTC on that day.
		dt.setTimezone(UTC);
		assertEquals("2026-03-28 02:00:00", dt.toString());
		assertEquals(1774663200000L, dt.getTimeInMillis());

		DateTime empty = new DateTime("", VIENNA);
		assertTrue(empty.isEmpty());
		assertEquals("", empty.toString());
		assertEquals(0, empty.getTimeInMillis());
		assertFalse(DateTime.now(UTC).isEmpty());
	}

	@Test
	public void timeParsesWithOrWithoutSeconds() {
		// A time given without seconds is printed with ":00" seconds appended.
		assertEquals("07:05:00", new Time("07:05").toString());
		assertEquals("23:59:59", new Time("23:59:59").toString());
		assertTrue(new Time("").isEmpty());
		assertEquals("", new Time("").toString());
	}
}
