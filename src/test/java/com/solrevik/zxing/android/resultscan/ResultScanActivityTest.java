/*
 * Turns each kind of scanned text into a history entry, opens ResultScanActivity with the
 * history's intent for that entry, and checks the rows shown and the intent each button starts.
 * All tests share three helpers. open goes through HistoryManager, so the screen gets the same
 * extras as after a real scan. click returns the intent a button started, and text reads a field.
 * The kinds covered are links, bookmarks, contacts, phone, SMS, email, map, Wi-Fi, tickets and
 * plain text.
 */
package com.solrevik.zxing.android.resultscan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.HistoryManager;
import com.solrevik.zxing.android.OpenWebActivity;
import com.solrevik.zxing.android.R;
import com.solrevik.zxing.android.createQR.GenerateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Each type fills its rows, and its action button starts the right thing. */
@RunWith(RobolectricTestRunner.class)
public class ResultScanActivityTest {

    /** Opens the result screen for a scan of text, as the scanner and the history do. */
    private static ResultScanActivity open(String text) {
        HistoryManager manager = new HistoryManager(RuntimeEnvironment.getApplication());
        // Several tests call open more than once, and index 0 must always be the item just added,
        // so the history is expected to list the newest item first.
        manager.addHistoryItem(new Result(text, null, null, BarcodeFormat.QR_CODE, 0L));
        return Robolectric.buildActivity(ResultScanActivity.class, manager.buildResultIntent(0)).setup().get();
    }

    private static Intent click(ResultScanActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(ResultScanActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void uriAndBookmarkOpenTheAddressInsideTheApp() {
        // A link must open in the app's own OpenWebActivity, with the address in the URL extra,
        // not through a browser intent.
        Intent web = click(open("http://example.com/a"), R.id.result_act);
        assertEquals(OpenWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.com/a", web.getStringExtra("URL"));

        // In a MEBKM bookmark the title fills the name row and the URL goes to the same web
        // screen.
        ResultScanActivity bookmark = open("MEBKM:TITLE:a;URL:http://x;");
        assertEquals("a", text(bookmark, R.id.etxt_name));
        assertEquals("http://x", click(bookmark, R.id.result_act).getStringExtra("URL"));
        // A bookmark ending in one semicolon and one ending in two must both give the bare
        // address.
        assertEquals("http://y", click(open("MEBKM:TITLE:b;URL:http://y;;"), R.id.result_act).getStringExtra("URL"));
    }

    @Test
    public void addressBookAddsTheWholeContactAndRowButtonsAct() {
        // The vCard has one field of each kind, each phone and email with a TYPE parameter, so the
        // insert intent can be checked field by field.
        ResultScanActivity card = open("BEGIN:VCARD\r\nN:Li;Lei\r\nTEL;TYPE=WORK:123\r\nEMAIL;TYPE=HOME:li@mail.cn\r\n"
                + "ORG:Acme\r\nTITLE:Boss\r\nADR;TYPE=WORK:;;Road 1\r\nURL:http://x.cn\r\nNOTE:hi\r\nEND:VCARD\r\n");
        // The row buttons each act on a single field: the dial data, the web screen's URL extra,
        // and a mail intent whose recipients are given as an array.
        assertEquals("tel:123", click(card, R.id.ib_tel).getDataString());
        assertEquals("http://x.cn", click(card, R.id.ib_url).getStringExtra("URL"));
        assertArrayEquals(new String[] { "li@mail.cn" }, click(card, R.id.ib_email).getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent insert = click(card, R.id.result_act);
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, insert.getAction());
        // In vCard, N:Li;Lei means family name then given name, so the contact name is expected
        // given name first.
        assertEquals("Lei Li", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("123", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals(Phone.TYPE_WORK, insert.getIntExtra(ContactsContract.Intents.Insert.PHONE_TYPE, -1));
        assertEquals("li@mail.cn", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals(Email.TYPE_HOME, insert.getIntExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, -1));
        assertEquals("hi", insert.getStringExtra(ContactsContract.Intents.Insert.NOTES));
        assertEquals("Road 1", insert.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
        assertEquals("Acme", insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
        assertEquals("Boss", insert.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE));
    }

    @Test
    public void contactTypesMatchByLowerOrUpperCasePrefixAndExtraPhonesAreDropped() {
        // The card has four phones with types in mixed case. The insert intent has only three
        // phone slots (PHONE, SECONDARY_PHONE and TERTIARY_PHONE), so 104 must be dropped.
        Intent insert = click(open("BEGIN:VCARD\r\nN:X\r\nTEL;TYPE=fax:101\r\nTEL;TYPE=Work:102\r\nTEL;TYPE=PAGER:103\r\n"
                + "TEL;TYPE=HOME:104\r\nEMAIL;TYPE=WORKMAIL:w@mail.cn\r\nEND:VCARD\r\n"), R.id.result_act);
        // fax is expected to map to TYPE_FAX_WORK, and WORKMAIL to TYPE_WORK through its WORK
        // prefix.
        assertEquals(Phone.TYPE_FAX_WORK, insert.getIntExtra(ContactsContract.Intents.Insert.PHONE_TYPE, -1));
        // "Work" is neither all upper case nor all lower case, so it must match no type, and the
        // second phone gets no type extra.
        assertFalse(insert.hasExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE));
        assertEquals(Phone.TYPE_PAGER, insert.getIntExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, -1));
        assertEquals("103", insert.getStringExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE));
        // Searching the text of all extras checks that 104 appears under no key.
        assertFalse(insert.getExtras().toString().contains("104"));
        assertEquals(Email.TYPE_WORK, insert.getIntExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, -1));
    }

    @Test
    public void telSmsEmailAndGeoActionsStartTheirIntents() {
        Intent dial = click(open("tel:+8610086"), R.id.result_act);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+8610086", dial.getDataString());

        Intent sms = click(open("smsto:10086:hello"), R.id.result_act);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The smsto: text is split in two: the number stays in the intent's data and the message
        // goes to sms_body.
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("hello", sms.getStringExtra("sms_body"));

        Intent mail = click(open("MATMSG:TO:li@mail.cn;SUB:Hi;BODY:Text;;"), R.id.result_act);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "li@mail.cn" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", mail.getStringExtra(Intent.EXTRA_TEXT));

        Intent map = click(open("geo:39.9,116.4"), R.id.result_act);
        // The default locale gives the Google Maps directions link with the point as destination.
        // After the switch to zh-rCN, the China host is expected.
        assertEquals("http://maps.google.com/maps?f=d&daddr=39.9,116.4", map.getDataString());
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals("http://maps.google.cn/maps?f=d&daddr=39.9,116.4",
                click(open("geo:39.9,116.4"), R.id.result_act).getDataString());
    }

    @Test
    public void wifiActionAddsTheNetworkWithItsKey() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off first, so the test can check that the join action turns it back
        // on.
        wifi.setWifiEnabled(false);
        assertTrue(network(wifi, "WIFI:S:home;T:WPA;P:secret;;").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertTrue(wifi.isWifiEnabled());
        // A WPA passphrase is expected wrapped in double quotes, the form WifiConfiguration uses
        // for an ASCII key.
        assertEquals("\"secret\"", network(wifi, "WIFI:S:home;T:WPA;P:secret;;").preSharedKey);
        // A 10-hex-digit WEP key is expected as is, while the non-hex key pass1 is expected quoted
        // as ASCII.
        assertEquals("0123456789", network(wifi, "WIFI:S:hex;T:WEP;P:0123456789;;").wepKeys[0]);
        assertEquals("\"pass1\"", network(wifi, "WIFI:S:text;T:WEP;P:pass1;;").wepKeys[0]);
        WifiConfiguration open = network(wifi, "WIFI:S:cafe;T:nopass;;");
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // An open network must use key management NONE and set no WEP key.
        assertNull(open.wepKeys[0]);
    }

    /** Scans a Wi-Fi code, presses join, and returns the network that was added last. */
    private static WifiConfiguration network(WifiManager wifi, String code) {
        click(open(code), R.id.result_act);
        // Each network() call adds one network, so the last entry in the list is the one just
        // joined.
        List<WifiConfiguration> networks = wifi.getConfiguredNetworks();
        return networks.get(networks.size() - 1);
    }

    @Test
    public void ticketFillsItsFieldsAndTextShowsItsText() {
        // The ticket text is 票 followed by 144 digits. The first 14 digits are skipped. The next 7
        // are expected in the name row, the next 12 as the year, month, day, hour and minute of
        // the date-time row, and the next 18 as the id row. Zeros fill the rest.
        StringBuilder digits = new StringBuilder("12345678901234" + "7654321" + "202612151830" + "110105194912310021");
        while (digits.length() < 144) {
            digits.append('0');
        }
        ResultScanActivity ticket = open("票" + digits);
        assertEquals("7654321", text(ticket, R.id.etxt_name));
        assertEquals("2026-12-15 18:30", text(ticket, R.id.etxt_company));
        assertEquals("110105194912310021", text(ticket, R.id.etxt_zw_title));

        ResultScanActivity plain = open("just words");
        assertEquals("just words", text(plain, R.id.etxt_comments));
        // Plain text has no action, so the action button must be hidden. The remaining button
        // makes a code of the text and passes it on as CONTENT.
        assertEquals(View.GONE, plain.findViewById(R.id.result_act).getVisibility());
        Intent code = click(plain, R.id.result_act_check);
        assertEquals(GenerateActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("just words", code.getStringExtra("CONTENT"));
    }
}
