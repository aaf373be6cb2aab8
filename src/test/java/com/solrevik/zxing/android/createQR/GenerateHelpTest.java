/*
 * Round-trips each GenerateHelp builder through ZXing's ResultParser. A payload is built, wrapped
 * in a Result as if scanned from a QR code, parsed, and the parsed fields are compared with the
 * inputs. A wrong prefix makes the cast fail with a ClassCastException; bad escaping shows up as a
 * changed field.
 */
package com.solrevik.zxing.android.createQR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import org.junit.Test;

import java.time.Instant;
import java.util.TimeZone;

/** The payloads that contentActivity builds, each read back as a scanner reads it. */
public class GenerateHelpTest {

    /**
     * Raw bytes and result points are left null; the parse depends on the text and the QR_CODE
     * format.
     */
    private static ParsedResult scan(String payload) {
        return ResultParser.parseResult(new Result(payload, null, null, BarcodeFormat.QR_CODE));
    }

    @Test
    public void linkAndContactFormatsParseBack() {
        // With an empty title only the address is expected back. With a title, as in the weibo
        // case, the title must also survive parsing.
        assertEquals("http://example.com", ((URIParsedResult) scan(GenerateHelp.getURI("", "http://example.com"))).getURI());
        URIParsedResult weibo = (URIParsedResult) scan(GenerateHelp.getURI("姚晨", "http://weibo.com/n/%E5%A7%9A"));
        assertEquals("http://weibo.com/n/%E5%A7%9A", weibo.getURI());
        assertEquals("姚晨", weibo.getTitle());

        EmailAddressParsedResult mail = (EmailAddressParsedResult) scan(GenerateHelp.getEmails("li@mail.cn", "Hi", "Body"));
        assertArrayEquals(new String[] { "li@mail.cn" }, mail.getTos());
        assertEquals("Hi", mail.getSubject());
        assertEquals("Body", mail.getBody());

        AddressBookParsedResult card = (AddressBookParsedResult) scan(GenerateHelp.getCards("Li, Lei", "Acme", "Boss",
                "123", "http://x.cn", "li@mail.cn", "Road 1", "note"));
        // The input "Li, Lei" is expected back as one name, "Li Lei", not split into two entries.
        assertArrayEquals(new String[] { "Li Lei" }, card.getNames());
        assertArrayEquals(new String[] { "123" }, card.getPhoneNumbers());
        assertArrayEquals(new String[] { "li@mail.cn" }, card.getEmails());
        assertArrayEquals(new String[] { "Road 1" }, card.getAddresses());
        assertEquals("Acme", card.getOrg());
        assertEquals("note", card.getNote());
        // An empty address must reach the parser as no address at all. The builder therefore has
        // to leave out empty fields instead of writing them blank.
        assertArrayEquals(null, ((AddressBookParsedResult) scan(GenerateHelp.getCards("A", "", "", "", "", "", "", ""))).getAddresses());
    }

    @Test
    public void phoneMapAndWifiFormatsParseBack() {
        assertEquals("10086", ((TelParsedResult) scan(GenerateHelp.getTel("10086"))).getNumber());

        SMSParsedResult sms = (SMSParsedResult) scan(GenerateHelp.getSMS("(010) 123-45", "hi there"));
        // A number written with brackets, a space and a dash is expected back as digits only,
        // 01012345.
        assertArrayEquals(new String[] { "01012345" }, sms.getNumbers());
        assertEquals("hi there", sms.getBody());

        GeoParsedResult geo = (GeoParsedResult) scan(GenerateHelp.getGEO("39.9", "116.4"));
        assertEquals(39.9, geo.getLatitude(), 0);
        assertEquals(116.4, geo.getLongitude(), 0);

        // Semicolon, colon and backslash are special characters in the WIFI: format. The builder
        // must escape them, and the parser unescape them, for the SSID and password to come back
        // unchanged.
        WifiParsedResult wifi = (WifiParsedResult) scan(GenerateHelp.getWifi("my;net", "a:b\\c", "WPA"));
        assertEquals("my;net", wifi.getSsid());
        assertEquals("a:b\\c", wifi.getPassword());
        assertEquals("WPA", wifi.getNetworkEncryption());
    }

    @Test
    public void scheduleWritesLocalTimesInUtcAndRefusesTimesThatDoNotParse() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is fixed to Asia/Shanghai (UTC+8) and restored in finally, so other
        // tests keep their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            CalendarParsedResult event = (CalendarParsedResult) scan(GenerateHelp.getSchedule("Meet", "2026-12-15", "18:30",
                    "2026-12-15", "19:00", "Room 1", "all"));
            // 18:30 local time in UTC+8 is 10:30 UTC, so this checks that the local time was
            // converted and not written as is.
            assertEquals(Instant.parse("2026-12-15T10:30:00Z").toEpochMilli(), event.getStartTimestamp());
            assertEquals("Room 1", event.getLocation());
            // A time text that does not parse must give null, not a payload.
            assertNull(GenerateHelp.getSchedule("Meet", "2026-12-15", "half past six", "2026-12-15", "19:00", "", ""));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
