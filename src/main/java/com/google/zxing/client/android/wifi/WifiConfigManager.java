/*
 * Builds a WifiConfiguration from a scanned network's name, password and security type, adds it
 * through WifiManager and asks to join it; a separate check reports whether Wi-Fi is connected.
 */
package com.google.zxing.client.android.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Adds and joins the Wi-Fi network of a scanned code.
 */
public final class WifiConfigManager {
	/**
	 * String.matches tests the whole key, so only keys of exactly 10, 26 or 58 hex digits count as
	 * hex.
	 */
	private static final String HEX_WEP_KEY = "[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58}";

	private WifiConfigManager() {
	}

	/**
	 * Turns Wi-Fi on, adds the network and enables it. type is "WEP", "WPA", or anything else for
	 * an open network.
	 */
	public static void configure(WifiManager wifiManager, String ssid, String password, String type) {
		if (!wifiManager.isWifiEnabled()) {
			// Wi-Fi is switched on before the network is added.
			wifiManager.setWifiEnabled(true);
		}
		WifiConfiguration config = new WifiConfiguration();
		// The SSID is given in double quotes, as quoted adds them.
		config.SSID = quoted(ssid);
		if ("WEP".equals(type)) {
			// A WEP key in hex digits is given as is; a text key is quoted.
			config.wepKeys[0] = password.matches(HEX_WEP_KEY) ? password : quoted(password);
			// The key sits in slot 0, and slot 0 is the one used to send.
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			// Both open and shared-key authentication are allowed with the WEP key.
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else if ("WPA".equals(type)) {
			// A WPA passphrase is always quoted, as text.
			config.preSharedKey = quoted(password);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		int networkId = wifiManager.addNetwork(config);
		// true asks to connect to this network now.
		wifiManager.enableNetwork(networkId, true);
	}

	/** Whether Wi-Fi is connected now. */
	public static boolean checkNetworkConnection(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Null when the device has no Wi-Fi network type.
		return wifi != null && wifi.isConnected();
	}

	private static String quoted(String value) {
		// Wraps the value in double quotes, without escaping any quotes inside it.
		return '"' + value + '"';
	}
}
