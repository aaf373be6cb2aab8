/*
 * Maps the locale's country code to a domain suffix through a fixed table, and falls back to com.
 */
package com.google.zxing.client.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the Google domain for the country of the device's locale.
 */
public final class LocaleManager {
	private static final String DEFAULT_TLD = "com";
	/**
	 * Filled only in the static block below, and only read after that.
	 */
	private static final Map<String, String> COUNTRY_TLDS = new HashMap<String, String>();

	static {
		COUNTRY_TLDS.put("CN", "cn");
		COUNTRY_TLDS.put("HK", "com.hk");
		COUNTRY_TLDS.put("TW", "com.tw");
		COUNTRY_TLDS.put("JP", "co.jp");
		COUNTRY_TLDS.put("KR", "co.kr");
		COUNTRY_TLDS.put("GB", "co.uk");
		COUNTRY_TLDS.put("DE", "de");
		COUNTRY_TLDS.put("FR", "fr");
	}

	private LocaleManager() {
	}

	/** The domain suffix, such as "co.uk" for GB; "com" for a country not in the table. */
	public static String getCountryTLD(Context context) {
		// The country code is upper case, as the table keys are; a locale with no country finds no
		// entry and gets the default.
		String country = context.getResources().getConfiguration().locale.getCountry();
		String tld = COUNTRY_TLDS.get(country);
		return tld != null ? tld : DEFAULT_TLD;
	}
}
