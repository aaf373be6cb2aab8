/*
 * Builds the text payloads that are encoded into QR codes for each content type: bookmark, email,
 * contact card, phone number, SMS, map location, calendar event and Wi-Fi login. Each method is
 * static, keeps no state, and returns a string. Most of them join their inputs into the format
 * verbatim. getCards drops commas from the name, getSMS strips separators from the number, getWifi
 * escapes special characters, and getSchedule reformats its dates and returns null when they
 * cannot be parsed.
 */
package com.solrevik.zxing.android.createQR;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class GenerateHelp {

		/**
		 * 创建 URI 格式
		 */
		public static String getURI(String title,String uri){
			// Inputs are inserted without escaping; for example, ("a","b") gives
			// "MEBKM:TITLE:a;URL:b;".
			return "MEBKM:TITLE:"+title+";URL:"+uri+";";
		}
		
		/**
		 * 创建 EMAIL 格式的
		 */
		public static String getEmails(String email,String subject,String body){
			return "MATMSG:TO:"+email+";SUB:"+subject+";BODY:"+body+";";
		}
		
		/**
		 * 创建 MECARD 格式
		 * MECARD:N:{fullname};TEL:{tels};URL:{url};EMAIL:{emails};ADR:{address};ORG:{company};TITLE:{position};NOTE:{note};;
		 * ADR 仅在地址非空时写入
		 */
		public static String getCards(String fullname, String company,
				String position, String tels, String url, String emails,
				String address, String note) {
			StringBuilder sb = new StringBuilder();
			sb.append("MECARD:");
			// Commas are dropped from the name, so "A, B" becomes "A B".
			String name = fullname.replace(",", "");
			sb.append("N:").append(name).append(';');

			sb.append("TEL:").append(tels).append(';');

			sb.append("URL:").append(url).append(';');

			sb.append("EMAIL:").append(emails).append(';');

			// Only an empty address is skipped; every other field is written even when empty, for
			// example "URL:;". A null address throws at length().
			if (address.length() > 0) {
				sb.append("ADR:").append(address).append(';');
			}

			sb.append("ORG:").append(company).append(';');

			sb.append("TITLE:").append(position).append(';');

			sb.append("NOTE:").append(note).append(';');
			// The extra ';' ends the record, so the card closes with ";;".
			sb.append(';');
			return sb.toString();
		}
		
		
		public static String getTel(String tels){
			return "tel:"+tels;
		}
		
		public static String getSMS(String telnum, String content){
			// Spaces, dots, commas, hyphens and parentheses are removed, so "(555) 123-4567" with
			// "hi" gives "smsto:5551234567:hi".
			String telno = telnum.replaceAll("[ \\.,\\-\\(\\)]","");
			return "smsto:"+telno+":"+content;
		}
		
		public static String getGEO(String lat, String lon){
			// For example, ("1.5","2.5") gives "geo:1.5,2.5".
			return "geo:"+lat+","+lon;
		}
		
		 public static String getSchedule(String description, String start,
		            String startTime, String end, String endTime, String location, String attendees) {
		        StringBuilder sb = new StringBuilder();

		        // Each line of the event ends in CRLF.
		        sb.append("BEGIN:VEVENT\r\n");
		        sb.append("SUMMARY:" + description + "\r\n");

		        Date startsAt;// 开始时间
		        Date endsAt;// 结束时间
		        // Dates are expected as "yyyy-MM-dd" and times as "HH:mm", joined by a single
		        // space; text that does not parse gives null.
		        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		        try {
					startsAt = dateFormat.parse(start + " " + startTime);
		          endsAt = dateFormat.parse(end + " " + endTime);
				} catch (ParseException e) {
					e.printStackTrace();
					return null;
				}

		        // The local times are written in UTC, as the 'Z' says.
		        dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
		        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		        sb.append("DTSTART:").append(dateFormat.format(startsAt)).append("\r\n");
		        sb.append("DTEND:").append(dateFormat.format(endsAt)).append("\r\n");

		        sb.append("LOCATION:" + location + "\r\n");
		        // The attendees text goes into DESCRIPTION, while description itself was written
		        // as SUMMARY.
		        sb.append("DESCRIPTION:" + attendees + "\r\n");

		        sb.append("END:VEVENT\r\n");
		        return sb.toString();

		    }
		 
		 public static String getWifi(String ssid, String password, String type) {
		        // 先转义反斜杠，避免重复转义后加入的反斜杠
		        ssid = ssid.replace("\\", "\\\\").replace(";", "\\;").replace(":", "\\:").replace("/", "\\/");
		        // The password is escaped the same way as the SSID, so "a;b" becomes "a\;b"; type
		        // is written unescaped.
		        password = password.replace("\\", "\\\\").replace(";", "\\;").replace(":", "\\:").replace("/", "\\/");
		        StringBuilder sb = new StringBuilder(100);
		        sb.append("WIFI:");
		        sb.append("S:").append(ssid).append(';');
		        sb.append("T:").append(type).append(';');
		        sb.append("P:").append(password).append(';');
		        // The doubled ';' closes the WIFI record, as in "WIFI:S:x;T:WPA;P:y;;".
		        sb.append(';');
		        return sb.toString();
		    }
}
