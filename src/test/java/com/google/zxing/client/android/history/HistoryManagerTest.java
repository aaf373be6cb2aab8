/*
 * Checks HistoryManager against the parser. Each sample text is saved and turned back into an
 * intent, and its type, display text and list extras are compared for each parsed type. Then the
 * address-book extras are checked, and last the favourite flag set by position among three rows.
 */
package com.google.zxing.client.android.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The extras that ResultScanActivity reads, per type, and the favourite flag by position. */
@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {
    /**
     * Each test method gets its own instance of the class, and with it a new manager.
     */
    private final HistoryManager manager = new HistoryManager(RuntimeEnvironment.getApplication());

    private Bundle extrasOf(String text) {
        // Rows pile up within a test, but position 0 is always the row just added.
        manager.addHistoryItem(new Result(text, null, null, BarcodeFormat.QR_CODE, 0L));
        Intent intent = manager.buildResultIntent(0);
        assertEquals(text, intent.getStringExtra("Result"));
        return intent.getExtras();
    }

    private static void assertExtras(Bundle extras, String type, String displayContents, String... listContents) {
        assertEquals(type, extras.getString("type"));
        // A null displayContents skips this check, for types whose display text is left to the
        // parser.
        if (displayContents != null) {
            assertEquals(displayContents, extras.getString("displayContents"));
        }
        assertEquals(Arrays.asList(listContents), extras.getStringArrayList("listContents"));
    }

    @Test
    public void extrasFollowTheParsedType() {
        assertExtras(extrasOf("http://example.com/a"), "URI", "http://example.com/a");
        assertExtras(extrasOf("tel:+8610086"), "TEL", "+8610086", "tel:+8610086");
        // SMS gives the number, then the body.
        assertExtras(extrasOf("smsto:10086:hello"), "SMS", null, "10086", "hello");
        // The address is sent twice, first as a mailto: URI and then alone, followed by subject
        // and body.
        assertExtras(extrasOf("MATMSG:TO:li@mail.cn;SUB:Hi;BODY:Text;;"), "EMAIL_ADDRESS", null,
                "mailto:li@mail.cn", "li@mail.cn", "Hi", "Text");
        // Latitude 39.9 and longitude 116.4 come back longitude first.
        assertExtras(extrasOf("geo:39.9,116.4"), "GEO", null, "116.4", "39.9");
        // Name, password, then encryption type.
        assertExtras(extrasOf("WIFI:S:home;T:WPA;P:secret;;"), "WIFI", null, "home", "secret", "WPA");
        // Plain text falls to TEXT, with the text as display and an empty list.
        assertExtras(extrasOf("just words"), "TEXT", "just words");
        // A calendar event parses to a type that ResultScanActivity does not show, so it is sent
        // as TEXT with an empty list.
        assertExtras(extrasOf("BEGIN:VEVENT\r\nSUMMARY:x\r\nDTSTART:20260101T100000Z\r\nEND:VEVENT\r\n"), "TEXT", null);
    }

    @Test
    public void addressBookExtrasComeFromTheCard() {
        // Two phones and their types stay in order; only the first URL and the first address are
        // sent, as single strings.
        Bundle extras = extrasOf("BEGIN:VCARD\r\nN:Li;Lei\r\nTEL;TYPE=WORK:123\r\nTEL;TYPE=CELL:456\r\n"
                + "EMAIL;TYPE=HOME:l@x.cn\r\nORG:Acme\r\nTITLE:Boss\r\nURL:http://x.cn\r\n"
                + "ADR;TYPE=WORK:;;Road 1;City\r\nNOTE:hi\r\nEND:VCARD\r\n");
        assertEquals("ADDRESSBOOK", extras.getString("type"));
        // The card's structured name is shown given name first.
        assertArrayEquals(new String[] { "Lei Li" }, extras.getStringArray("Names"));
        assertArrayEquals(new String[] { "123", "456" }, extras.getStringArray("PhoneNumbers"));
        assertArrayEquals(new String[] { "WORK", "CELL" }, extras.getStringArray("PhoneTypes"));
        assertArrayEquals(new String[] { "l@x.cn" }, extras.getStringArray("Emails"));
        assertEquals("Acme", extras.getString("Org"));
        assertEquals("Boss", extras.getString("Title"));
        assertEquals("http://x.cn", extras.getString("URL"));
        // The address parts are joined with a line break.
        assertEquals("Road 1\nCity", extras.getString("address1"));
        assertEquals("WORK", extras.getString("address1Type"));
        assertEquals("hi", extras.getString("Note"));
    }

    @Test
    public void setCollectionFlagsOnlyTheItemAtThatPosition() {
        for (String text : new String[] { "oldest", "middle", "newest" }) {
            manager.addHistoryItem(new Result(text, null, null, BarcodeFormat.QR_CODE, 0L));
        }
        // Among oldest, middle and newest, position 1 is the middle scan.
        manager.setCollection(1, 1);
        assertEquals("middle", manager.buildResultIntent(1).getStringExtra("Result"));
        assertEquals(1, manager.buildResultIntent(1).getIntExtra("Collection", -1));
        assertEquals(0, manager.buildResultIntent(0).getIntExtra("Collection", -1));
        // Rows at the other positions keep 0.
        assertEquals(0, manager.buildResultIntent(2).getIntExtra("Collection", -1));
        manager.setCollection(1, 0);
        // Setting 0 clears the flag again.
        assertEquals(0, manager.buildResultIntent(1).getIntExtra("Collection", -1));
    }
}
