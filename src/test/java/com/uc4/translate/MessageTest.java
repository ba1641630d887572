/*
 * Tests the message catalog: messageWithoutType fills a '|'-separated insert into the text for a
 * number, and reverse maps a text back to its number within a range.
 */
package com.uc4.translate;

import static org.junit.Assert.assertEquals;

import com.uc4.api.MessageBox;

import org.junit.Test;

public class MessageTest {

    private final Message catalog = new Message();

    @Test
    public void fillsTheInsertIntoTheText() {
        assertEquals("Welcome ADMIN, you are logged in to system 'AEDEMO'.", catalog.messageWithoutType(4000010, "ADMIN|AEDEMO"));
        // A missing second insert part leaves its place empty, giving ''.
        assertEquals("Welcome ADMIN, you are logged in to system ''.", catalog.messageWithoutType(4000010, "ADMIN"));
        assertEquals("ENDED_OK - ended normally", catalog.messageWithoutType(1900, ""));
        // An unknown number gives just the number, followed by ": " and the raw insert if the
        // insert is not empty.
        assertEquals("123", catalog.messageWithoutType(123, ""));
        assertEquals("123: a|b", catalog.messageWithoutType(123, "a|b"));

        MessageBox box = new MessageBox(4000011, "NOBODY|0100", catalog);
        assertEquals(4000011, box.getNumber());
        assertEquals("Login failed: user 'NOBODY' is not known in client '0100'.", box.getText());
    }

    @Test
    public void reverseFindsTheNumberWithinTheRange() {
        assertEquals(1900, catalog.reverse("ENDED_OK - ended normally", 1000, 2000));
        // 0 means not found: 1900 lies outside 1000..1899, and a null text also gives 0 rather
        // than throwing.
        assertEquals(0, catalog.reverse("ENDED_OK - ended normally", 1000, 1899));
        assertEquals(0, catalog.reverse("no such status", 1000, 2000));
        assertEquals(0, catalog.reverse(null, 1000, 2000));
    }
}
