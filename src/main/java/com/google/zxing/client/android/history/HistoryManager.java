/*
 * Stores each decoded scan as a row with its text, format name, timestamp and a favourite flag,
 * and reads rows back as zxing Results. CaptureActivity adds rows and HistoryActivity lists them.
 * buildResultIntent turns the row at a position into the Intent for ResultScanActivity, parsing
 * the text again with ResultParser to choose the type and the extras. setCollection changes the
 * favourite flag, which later intents carry as Collection.
 */
package com.google.zxing.client.android.history;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.solrevik.zxing.android.resultscan.ResultScanActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * The scan history, one row a scan, in SQLite. Positions count from the newest scan, at 0. Each
 * call closes the database again, since the activities that hold a manager never close it.
 */
public final class HistoryManager {
	private static final String DB_NAME = "history.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "history";
	/**
	 * The order of these names sets the cursor indexes used below: 0 text, 1 format, 2 timestamp,
	 * 3 collection.
	 */
	private static final String[] COLUMNS = { "text", "format", "timestamp", "collection" };
	/**
	 * Ids grow with each insert, so this is insertion order reversed whatever the timestamps;
	 * scans with equal timestamps still keep a fixed order.
	 */
	private static final String NEWEST_FIRST = "id DESC";
	/** The types that ResultScanActivity shows; any other is shown as TEXT. */
	private static final EnumSet<ParsedResultType> SHOWN_TYPES = EnumSet.of(ParsedResultType.URI,
			ParsedResultType.ADDRESSBOOK, ParsedResultType.TEL, ParsedResultType.SMS,
			ParsedResultType.EMAIL_ADDRESS, ParsedResultType.GEO, ParsedResultType.WIFI, ParsedResultType.TEXT);

	private final Context context;
	private final SQLiteOpenHelper helper;

	public HistoryManager(Context context) {
		this.context = context;
		// The table is created on the first open of the database file; onUpgrade does nothing, so
		// raising DB_VERSION alone leaves the table as it is.
		this.helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// collection defaults to 0 and addHistoryItem does not set it, so a new scan is
				// never a favourite.
				db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT,"
						+ " format TEXT, timestamp INTEGER, collection INTEGER NOT NULL DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public int getHistoryCount() {
		try {
			// The count comes back as a long and is narrowed to int.
			return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE);
		} finally {
			helper.close();
		}
	}

	public void addHistoryItem(Result result) {
		ContentValues values = new ContentValues();
		values.put("text", result.getText());
		// The enum name is stored and read back by BarcodeFormat.valueOf in toResult.
		values.put("format", result.getBarcodeFormat().name());
		values.put("timestamp", result.getTimestamp());
		helper.getWritableDatabase().insert(TABLE, null, values);
		helper.close();
	}

	/** Sets the favourite flag (0 or 1) of the scan at position. */
	public void setCollection(int position, int status) {
		// The subquery finds the id at that offset in newest-first order. With rows oldest,
		// middle, newest (ids 1, 2, 3), position 1 picks id 2, the middle one. A position past the
		// end yields no id, and no row changes.
		helper.getWritableDatabase().execSQL("UPDATE " + TABLE + " SET collection = ? WHERE id ="
				+ " (SELECT id FROM " + TABLE + " ORDER BY " + NEWEST_FIRST + " LIMIT 1 OFFSET ?)",
				new Object[] { status, position });
		helper.close();
	}

	/** The scans, newest first. */
	public List<Result> buildHistoryItems() {
		List<Result> items = new ArrayList<Result>();
		Cursor cursor = queryNewestFirst();
		try {
			while (cursor.moveToNext()) {
				// Each Result carries only text, format and timestamp.
				items.add(toResult(cursor));
			}
		} finally {
			cursor.close();
			helper.close();
		}
		return items;
	}

	/** Opens ResultScanActivity for the scan at position, with the extras it reads. */
	public Intent buildResultIntent(int position) {
		Cursor cursor = queryNewestFirst();
		try {
			// moveToPosition counts in the same newest-first order as buildHistoryItems.
			cursor.moveToPosition(position);
			return buildResultIntent(toResult(cursor), position, cursor.getInt(3));
		} finally {
			cursor.close();
			helper.close();
		}
	}

	/**
	 * type falls back to TEXT for parsed types that ResultScanActivity does not show, but
	 * displayContents still comes from that type's getDisplayResult. listContents holds, in a
	 * fixed order per type, the values the result screen reads; types with no case here, TEXT
	 * included, send it empty.
	 */
	private Intent buildResultIntent(Result result, int position, int collection) {
		ParsedResult parsed = ResultParser.parseResult(result);
		ParsedResultType type = parsed.getType();
		Intent intent = new Intent(context, ResultScanActivity.class);
		intent.putExtra("Result", result.getText());
		intent.putExtra("type", SHOWN_TYPES.contains(type) ? type.name() : ParsedResultType.TEXT.name());
		intent.putExtra("formattedTime", formatTime(result.getTimestamp()));
		intent.putExtra("Position", position);
		intent.putExtra("Collection", collection);
		String displayContents = parsed.getDisplayResult();
		ArrayList<String> listContents = new ArrayList<String>();
		switch (type) {
		case URI:
			// The URI as parsed, instead of the display text.
			displayContents = ((URIParsedResult) parsed).getURI();
			break;
		case TEL:
			TelParsedResult tel = (TelParsedResult) parsed;
			// For a tel: code the display is the bare number, and the list holds the full tel:
			// URI.
			displayContents = tel.getNumber();
			listContents.add(tel.getTelURI());
			break;
		case SMS:
			SMSParsedResult sms = (SMSParsedResult) parsed;
			// Only the first number of the SMS is kept.
			listContents.add(sms.getNumbers()[0]);
			listContents.add(sms.getBody());
			break;
		case EMAIL_ADDRESS:
			EmailAddressParsedResult email = (EmailAddressParsedResult) parsed;
			// With no recipient, the list holds "mailto:" and a null address.
			String address = first(email.getTos());
			listContents.add("mailto:" + (address != null ? address : ""));
			listContents.add(address);
			listContents.add(email.getSubject());
			listContents.add(email.getBody());
			break;
		case GEO:
			GeoParsedResult geo = (GeoParsedResult) parsed;
			// Longitude comes before latitude, so "geo:39.9,116.4" gives 116.4 and then 39.9.
			listContents.add(String.valueOf(geo.getLongitude()));
			listContents.add(String.valueOf(geo.getLatitude()));
			break;
		case WIFI:
			WifiParsedResult wifi = (WifiParsedResult) parsed;
			// Order: network name, password, then an encryption type such as WPA.
			listContents.add(wifi.getSsid());
			listContents.add(wifi.getPassword());
			listContents.add(wifi.getNetworkEncryption());
			break;
		case ADDRESSBOOK:
			AddressBookParsedResult card = (AddressBookParsedResult) parsed;
			// Arrays are passed whole; for URL and address, only the first value is sent.
			intent.putExtra("Names", card.getNames());
			intent.putExtra("PhoneNumbers", card.getPhoneNumbers());
			intent.putExtra("PhoneTypes", card.getPhoneTypes());
			intent.putExtra("Emails", card.getEmails());
			intent.putExtra("EmailTypes", card.getEmailTypes());
			intent.putExtra("proPronunciation", card.getPronunciation());
			intent.putExtra("Note", card.getNote());
			intent.putExtra("InstantMessenger", card.getInstantMessenger());
			intent.putExtra("Org", card.getOrg());
			intent.putExtra("Title", card.getTitle());
			intent.putExtra("URL", first(card.getURLs()));
			intent.putExtra("address1", first(card.getAddresses()));
			intent.putExtra("address1Type", first(card.getAddressTypes()));
			break;
		default:
			break;
		}
		intent.putExtra("displayContents", displayContents);
		intent.putStringArrayListExtra("listContents", listContents);
		return intent;
	}

	static String formatTime(long timestamp) {
		// A new formatter is made on each call, in the default locale and time zone.
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(timestamp));
	}

	private Cursor queryNewestFirst() {
		return helper.getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, NEWEST_FIRST);
	}

	private static Result toResult(Cursor cursor) {
		// Raw bytes and result points are not stored, so they are null here.
		return new Result(cursor.getString(0), null, null, BarcodeFormat.valueOf(cursor.getString(1)), cursor.getLong(2));
	}

	private static String first(String[] values) {
		// Null for a null or empty array.
		return values != null && values.length > 0 ? values[0] : null;
	}
}
