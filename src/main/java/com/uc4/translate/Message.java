package com.uc4.translate;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The message catalog: the text of each message number, read from the resource messages.properties
 * beside this class. A text holds the placeholders &amp;01, &amp;02, ... which are filled with the
 * "|"-separated parts of a message insert.
 */
public class Message {
    private final Properties texts = new Properties();

    /**
     * Reads the catalog.
     */
    public Message() {
        // The resource is looked up relative to this class's package.
        try (InputStream in = Message.class.getResourceAsStream("messages.properties")) {
            // The reader is UTF-8, so texts load as written; Properties.load on a plain stream
            // would read ISO 8859-1.
            texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * @param number message number
     * @param insert "|"-separated values for the placeholders of the text, may be empty
     * @return the text of the message with its placeholders filled; for a number the catalog does not
     *         hold, the number followed by the insert
     */
    public String messageWithoutType(int number, String insert) {
        String text = texts.getProperty(Integer.toString(number));
        if (text == null) {
            // insert must not be null. With number 1234, an empty insert gives "1234" and insert
            // "a|b" gives "1234: a|b".
            return insert.isEmpty() ? Integer.toString(number) : number + ": " + insert;
        }
        // Limit -1 keeps trailing empty parts, so "a||" gives three parts.
        String[] parts = insert.split("\\|", -1);
        // Only &01 to &09 are filled. Missing parts become empty and extra parts are dropped: "&01
        // of &02" with insert "3" gives "3 of ".
        for (int i = 9; i >= 1; i--) {
            text = text.replace("&0" + i, i <= parts.length ? parts[i - 1] : "");
        }
        return text;
    }

    /**
     * Finds the number of a message text.
     * @param text text as {@link #messageWithoutType(int, String)} gives it without insert
     * @param from smallest number searched
     * @param to largest number searched
     * @return the number between from and to whose text it is, or 0 if text is null or no such number holds it
     */
    public int reverse(String text, int from, int to) {
        // Tries every number in the range one by one and returns the smallest match.
        if (text != null) {
            for (int number = from; number <= to; number++) {
                if (text.equals(texts.getProperty(Integer.toString(number)))) {
                    return number;
                }
            }
        }
        return 0;
    }
}
