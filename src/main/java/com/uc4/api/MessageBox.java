package com.uc4.api;

import com.uc4.translate.Message;

/**
 * A message that the server sent in answer to a request: its number and its text from the
 * message catalog.
 */
public class MessageBox {

	private final int number;
	private final String text;

	/**
	 * @param number message number
	 * @param insert "|"-separated values filled into the message text
	 * @param translator catalog from which the text is taken
	 */
	public MessageBox(int number, String insert, Message translator) {
		this.number = number;
		// The text is looked up once and stored, so getText always returns that text. A null
		// translator throws NullPointerException.
		this.text = translator.messageWithoutType(number, insert);
	}

	public int getNumber() {
		return number;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		// E.g. number 12 prints as "12: " followed by the text.
		return number + ": " + text;
	}
}
