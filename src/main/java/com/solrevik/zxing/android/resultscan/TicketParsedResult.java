/*
 * Finds the first run of 144 digits in the text and cuts the ticket number, departure time and ID
 * card number out of it at fixed offsets.
 */
package com.solrevik.zxing.android.resultscan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fields of a train ticket's 144-digit code, read at fixed places from the start of the
 * digits:
 * <pre>
 * digits  1-14  station, window and sale date
 * digits 15-21  ticket number
 * digits 22-33  departure, yyyyMMddHHmm
 * digits 34-51  ID card number (18 digits)
 * </pre>
 */
public class TicketParsedResult {
	private static final Pattern TICKET_DIGITS = Pattern.compile("\\d{144}");
	/**
	 * The bounds are zero-based substring indexes, so digits 15 to 21 of the layout are indexes 14
	 * to 20, seven characters.
	 */
	private static final int TICKET_NUM_START = 14;
	private static final int TICKET_NUM_END = 21;
	private static final int DEPARTURE_START = 21;
	private static final int DEPARTURE_END = 33;
	/**
	 * Indexes 33 to 50, the 18 digits of the ID card.
	 */
	private static final int ID_CARD_START = 33;
	private static final int ID_CARD_END = 51;

	private final String digits;

	/** The text must hold 144 digits in a row, as ResultScanActivity checks before it calls. */
	public TicketParsedResult(String text) {
		Matcher matcher = TICKET_DIGITS.matcher(text);
		// In a longer digit run, the first 144 digits are taken; with no run, group() throws
		// IllegalStateException.
		matcher.find();
		digits = matcher.group();
	}

	public String getTicketNum() {
		return digits.substring(TICKET_NUM_START, TICKET_NUM_END);
	}

	/** The departure as yyyy-MM-dd HH:mm. */
	public String getDepartureTime() {
		// Twelve characters: year at 0-3, month at 4-5, day at 6-7, hour at 8-9 and minute at
		// 10-11.
		String d = digits.substring(DEPARTURE_START, DEPARTURE_END);
		return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + " "
				+ d.substring(8, 10) + ":" + d.substring(10, 12);
	}

	public String getIDCard() {
		return digits.substring(ID_CARD_START, ID_CARD_END);
	}
}
