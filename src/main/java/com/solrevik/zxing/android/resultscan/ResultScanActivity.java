/*
 * Shows one decoded scan result on a single screen and offers the action that fits its kind: open
 * a link, save a contact, dial, text, send mail, show a map, join a Wi-Fi network, or nothing for
 * plain text and long digit strings. onCreate reads everything from the launching intent's extras
 * and clears a shared container. It then re-adds only the prebuilt rows that kind needs, fills and
 * locks them, and binds the action button to one of the private helpers that build and fire an
 * intent. The favorite toggle writes through HistoryManager at the passed position, and the Wi-Fi
 * path sends its result back to the UI thread through MyHandler. A Flurry session opened in
 * onCreate is closed in onStop.
 */
package com.solrevik.zxing.android.resultscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.zxing.android.OpenWebActivity;
import com.solrevik.zxing.android.R;
import com.solrevik.zxing.android.createQR.GenerateActivity;
import com.flurry.android.FlurryAgent;
import com.google.zxing.client.android.Contents;
import com.google.zxing.client.android.LocaleManager;
import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.client.android.wifi.WifiConfigManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class ResultScanActivity extends Activity {

	private static final String TAG = ResultScanActivity.class.getSimpleName();

	/**
	 * Lowercase prefixes matched against type strings from the scan; each entry lines up by index
	 * with EMAIL_TYPE_VALUES, so both arrays must keep the same length and order.
	 */
	private static final String[] EMAIL_TYPE_STRINGS = { "home", "work",
			"mobile" };
	/**
	 * Phone prefixes, parallel by index to PHONE_TYPE_VALUES; "fax" resolves to the work-fax
	 * contract type.
	 */
	private static final String[] PHONE_TYPE_STRINGS = { "home", "work",
			"mobile", "fax", "pager", "main" };
	/**
	 * Address prefixes, parallel by index to ADDRESS_TYPE_VALUES.
	 */
	private static final String[] ADDRESS_TYPE_STRINGS = { "home", "work" };
	private static final int[] EMAIL_TYPE_VALUES = {
			ContactsContract.CommonDataKinds.Email.TYPE_HOME,
			ContactsContract.CommonDataKinds.Email.TYPE_WORK,
			ContactsContract.CommonDataKinds.Email.TYPE_MOBILE };
	private static final int[] PHONE_TYPE_VALUES = {
			ContactsContract.CommonDataKinds.Phone.TYPE_HOME,
			ContactsContract.CommonDataKinds.Phone.TYPE_WORK,
			ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
			ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK,
			ContactsContract.CommonDataKinds.Phone.TYPE_PAGER,
			ContactsContract.CommonDataKinds.Phone.TYPE_MAIN };
	private static final int[] ADDRESS_TYPE_VALUES = {
			ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME,
			ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK };
	/**
	 * Returned by doToContractType when nothing matches; callers skip the type extra for any
	 * negative value.
	 */
	private static final int NO_TYPE = -1;
	/**
	 * Text to act on. It is a field rather than a final local so the bookmark branch can rewrite
	 * it and the click listeners read the rewritten value.
	 */
	String displayContents;
	private HistoryManager historyManager;
	/**
	 * History index of this result, used when the favorite state is written back.
	 */
	private int position;
	/**
	 * 1 means marked as favorite and 0 means not; a missing "Collection" extra reads as 0 because
	 * getInt defaults to 0.
	 */
	private int collection_status;


	/**
	 * Reads the extras, then picks exactly one branch by the type string. Each branch sets the
	 * icon and label, adds its rows, and wires the action button; the shared listeners are
	 * attached after the branch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_scan);
		historyManager = new HistoryManager(ResultScanActivity.this);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

		Intent intent = this.getIntent();
		final Bundle extras = intent.getExtras();
		// "Result" is the raw scanned text, "displayContents" the prepared text, and
		// "listContents" holds per-kind items at the indexes each branch below reads.
		final String result = extras.getString("Result");
		final String type = extras.getString("type");
		String formattedTime = extras.getString("formattedTime");
		displayContents = extras.getString("displayContents");
		final ArrayList<String> listContents = extras.getStringArrayList("listContents");
		position = extras.getInt("Position");
		collection_status = extras.getInt("Collection");

		Log.i(TAG, "type:" + type);
		Log.i(TAG, "Position:" + position);
		Log.i(TAG, "collection_status:" + collection_status);

		/* set base title */
		ImageButton back = (ImageButton) findViewById(R.id.base_title_back);
		TextView title = (TextView) findViewById(R.id.base_title_tv);
		title.setText("扫描结果");

		/* get views */
		ImageView resultIv = (ImageView) findViewById(R.id.result_iv);
		TextView resultType = (TextView) findViewById(R.id.result_type);
		TextView resulttime = (TextView) findViewById(R.id.result_time);
		ImageView resultCols = (ImageView) findViewById(R.id.result_collections);
		resulttime.setText(formattedTime);
		// The icon starts in the favorite look only when collection_status is 1.
		if (collection_status == 1) {
			resultCols.setBackgroundResource(R.drawable.bu_fon);
		}

		LinearLayout llctt = (LinearLayout) findViewById(R.id.linearlayoutctt);
		LinearLayout llname = (LinearLayout) findViewById(R.id.linearlayoutname);
		LinearLayout llcompany = (LinearLayout) findViewById(R.id.linearlayoutcompany);
		LinearLayout lltitle = (LinearLayout) findViewById(R.id.linearlayouttitle);
		RelativeLayout rltel = (RelativeLayout) findViewById(R.id.relativelayouttel);
		RelativeLayout rlurl = (RelativeLayout) findViewById(R.id.relativelayouturl);
		RelativeLayout rlemail = (RelativeLayout) findViewById(R.id.relativelayoutemail);
		LinearLayout lladress = (LinearLayout) findViewById(R.id.linearlayoutadress);
		LinearLayout llcomments = (LinearLayout) findViewById(R.id.linearlayoutcomments);
		LinearLayout lllat = (LinearLayout) findViewById(R.id.linearlayoutlat);
		LinearLayout lllot = (LinearLayout) findViewById(R.id.linearlayoutlot);
		LinearLayout llSSID = (LinearLayout) findViewById(R.id.linearlayoutSSID);
		LinearLayout llpwd = (LinearLayout) findViewById(R.id.linearlayoutpwd);
		TextView tvName = (TextView) findViewById(R.id.tv_name);
		TextView tvCompany = (TextView) findViewById(R.id.tv_company);
		TextView tvZwTitle = (TextView) findViewById(R.id.tv_zw_title);
		TextView tvAdress = (TextView) findViewById(R.id.tv_adress);
		TextView tvComment = (TextView) findViewById(R.id.tv_comments);
		final EditText etxtName = (EditText) findViewById(R.id.etxt_name);
		final EditText etxtCompany = (EditText) findViewById(R.id.etxt_company);
		final EditText etxtTitle = (EditText) findViewById(R.id.etxt_zw_title);
		final EditText etxtTel = (EditText) findViewById(R.id.etxt_tel);
		final EditText etxtUrl = (EditText) findViewById(R.id.etxt_url);
		final EditText etxtEmail = (EditText) findViewById(R.id.etxt_email);
		EditText etxtAdress = (EditText) findViewById(R.id.etxt_adress);
		final EditText etxtComments = (EditText) findViewById(R.id.etxt_comments);
		final EditText etxtLat = (EditText) findViewById(R.id.etxt_lat);
		final EditText etxtLot = (EditText) findViewById(R.id.etxt_lot);
		final EditText etxtSSID = (EditText) findViewById(R.id.etxt_SSID);
		final EditText etxtPWD = (EditText) findViewById(R.id.etxt_pwd);

		ImageButton ibTel = (ImageButton) findViewById(R.id.ib_tel);
		ImageButton ibUrl = (ImageButton) findViewById(R.id.ib_url);
		ImageButton ibEmail = (ImageButton) findViewById(R.id.ib_email);

		final Button actionBtn = (Button) findViewById(R.id.result_act);
		final Button actionBtnCheck = (Button) findViewById(R.id.result_act_check);

		// Empties the container so that only the rows the chosen branch adds are shown, in the
		// order they are added; the row views found above stay referenced and can be re-added.
		llctt.removeAllViews();
		/* set hint content null */
		etxtTel.setHint("");
		etxtUrl.setHint("");
		etxtEmail.setHint("");
		etxtComments.setHint("");
		etxtLat.setHint("");
		etxtLot.setHint("");
		etxtSSID.setHint("");
		etxtPWD.setHint("");

		/* type is URL */
		if (type.equals("URI")) {
			resultIv.setBackgroundResource(R.drawable.qr_link);
			resultType.setText("网址 ");
			/* add bookmark type */
			if ((result.startsWith("MEBKM")) || (result.startsWith("mebkm"))) {
				tvName.setText("标题    ");
				etxtName.setText(result.substring(result.indexOf("TITLE:") + 6, result.indexOf("URL") - 1));
				// Removing the key listener keeps the text visible but stops typing into the
				// field; every branch locks its fields this way.
				etxtName.setKeyListener(null);
				displayContents = result.substring(result.indexOf("URL:") + 4).replaceAll(";+$", "");

				llctt.addView(llname);
				// With the title row above it, the link row takes the bottom-rounded background;
				// alone, it takes the fully rounded one.
				rlurl.setBackgroundResource(R.drawable.list_corner_round_bottom);

			} else {
				rlurl.setBackgroundResource(R.drawable.list_corner_round);
			}

			etxtUrl.setText(displayContents);
			etxtUrl.setKeyListener(null);
			llctt.addView(rlurl);
			actionBtn.setText("打开网址");
			actionBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the field at click time, so a bookmark-rewritten link is the one
					// opened.
					openURL(displayContents);
				}
			});
		}
		/* type is ADDRESSBOOK */
		else if (type.equals("ADDRESSBOOK")) {
			resultIv.setBackgroundResource(R.drawable.qr_card);
			resultType.setText("通讯录");

			String aname = "";
			String aphonenumber = "";
			String aemail = "";

			// Only the first name, number and e-mail are shown, and a missing array leaves an
			// empty string. The full arrays still go to addContact on click.
			if (extras.getStringArray("Names") != null) {
				aname = extras.getStringArray("Names")[0];
			}

			if (extras.getStringArray("PhoneNumbers") != null) {
				aphonenumber = extras.getStringArray("PhoneNumbers")[0];
			}
			if (extras.getStringArray("Emails") != null) {
				aemail = extras.getStringArray("Emails")[0];
			}

			etxtName.setText(aname);
			etxtCompany.setText(extras.getString("Org"));
			etxtTitle.setText(extras.getString("Title"));
			etxtTel.setText(aphonenumber);
			etxtUrl.setText(extras.getString("URL"));
			etxtEmail.setText(aemail);
			etxtAdress.setText(extras.getString("address1"));
			etxtComments.setText(extras.getString("Note"));

			etxtName.setKeyListener(null);
			etxtCompany.setKeyListener(null);
			etxtTitle.setKeyListener(null);
			etxtTel.setKeyListener(null);
			etxtUrl.setKeyListener(null);
			etxtEmail.setKeyListener(null);
			etxtAdress.setKeyListener(null);
			etxtComments.setKeyListener(null);

			ibTel.setVisibility(View.VISIBLE);
			ibUrl.setVisibility(View.VISIBLE);
			ibEmail.setVisibility(View.VISIBLE);

			// Middle rows use list_corner_shape and the last row the bottom-rounded background,
			// matching the order they are added below.
			rltel.setBackgroundResource(R.drawable.list_corner_shape);
			rlurl.setBackgroundResource(R.drawable.list_corner_shape);
			rlemail.setBackgroundResource(R.drawable.list_corner_shape);
			lladress.setBackgroundResource(R.drawable.list_corner_shape);
			llcomments.setBackgroundResource(R.drawable.list_corner_round_bottom);

			llctt.addView(llname);
			llctt.addView(llcompany);
			llctt.addView(lltitle);
			llctt.addView(rltel);
			llctt.addView(rlurl);
			llctt.addView(rlemail);
			llctt.addView(lladress);
			llctt.addView(llcomments);

			actionBtn.setText("加入通讯录");
			actionBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every value is re-read from the extras at click time; the field texts are
					// not read back.
					addContact(extras.getStringArray("Names"), extras.getString("proPronunciation"), extras.getStringArray("PhoneNumbers"),
							extras.getStringArray("PhoneTypes"), extras.getStringArray("Emails"), extras.getStringArray("EmailTypes"),
							extras.getString("Note"), extras.getString("InstantMessenger"), extras.getString("address1"), extras.getString("address1Type"),
							extras.getString("Org"), extras.getString("Title"));
				}
			});
		}
		/* type is TEL */
		else if (type.equals("TEL")) {
			resultIv.setBackgroundResource(R.drawable.qr_phone);
			resultType.setText("电话 ");
			etxtTel.setText(displayContents);
			etxtTel.setKeyListener(null);
			rltel.setBackgroundResource(R.drawable.list_corner_round);
			llctt.addView(rltel);

			actionBtn.setText("拨打电话");
			actionBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first list item is passed on unchanged; see dialPhoneFromUri.
					dialPhoneFromUri(listContents.get(0));
				}
			});
		}
		/* type is SMS */
		else if (type.equals("SMS")) {
			resultIv.setBackgroundResource(R.drawable.qr_sms);
			resultType.setText("短信");
			// listContents holds the number at index 0 and the message body at index 1.
			etxtTel.setText(listContents.get(0));
			etxtTel.setKeyListener(null);
			ibTel.setVisibility(View.VISIBLE);
			etxtComments.setKeyListener(null);
			etxtComments.setText(listContents.get(1));

			// Two rows: number on top, body below.
			rltel.setBackgroundResource(R.drawable.list_corner_round_top);
			llctt.addView(rltel);
			llcomments.setBackgroundResource(R.drawable.list_corner_round_bottom);
			llctt.addView(llcomments);

			actionBtn.setText("发送短信");
			actionBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendSMS(listContents.get(0), listContents.get(1));
				}
			});
		} 
		/* type is EMAIL */
		else if (type.equals("EMAIL_ADDRESS")) {
			resultIv.setBackgroundResource(R.drawable.qr_email);
			resultType.setText("邮件");
			rlemail.setBackgroundResource(R.drawable.list_corner_round_top);
			lladress.setBackgroundResource(R.drawable.list_corner_shape);
			llcomments.setBackgroundResource(R.drawable.list_corner_round_bottom);
			// Clears the container again before the e-mail rows are added.
			llctt.removeAllViewsInLayout();

			// The address and comment rows are relabelled to hold the subject and the body.
			tvAdress.setText("主题    ");
			tvComment.setText("内容    ");
			etxtEmail.setKeyListener(null);
			etxtAdress.setKeyListener(null);
			etxtComments.setKeyListener(null);

			// Index 0 is only passed on as the uri argument; index 1 is the address, 2 the subject
			// and 3 the body.
			etxtEmail.setText(listContents.get(1));
			etxtAdress.setText(listContents.get(2));
			etxtComments.setText(listContents.get(3));

			llctt.addView(rlemail);
			llctt.addView(lladress);
			llctt.addView(llcomments);

			actionBtn.setText("发送邮件");
			actionBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendEmailFromUri(listContents.get(0), listContents.get(1), listContents.get(2), listContents.get(3));
				}
			});
		}
		/* type is google map */
		else if (type.equals("GEO")) {
			resultIv.setBackgroundResource(R.drawable.qr_mappin);
			resultType.setText("地图坐标");
			etxtLot.setKeyListener(null);
			etxtLat.setKeyListener(null);
			// Index 0 goes in the lot field and index 1 in the lat field; on click, index 1 is
			// passed as latitude and index 0 as longitude.
			etxtLot.setText(listContents.get(0));
			etxtLat.setText(listContents.get(1));

			lllot.setBackgroundResource(R.drawable.list_corner_round_top);
			lllat.setBackgroundResource(R.drawable.list_corner_round_bottom);
			llctt.addView(lllot);
			llctt.addView(lllat);

			actionBtn.setText("在地图上显示");
			actionBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// parseDouble throws NumberFormatException if either item is not a number.
					getDirections(Double.parseDouble(listContents.get(1)), Double.parseDouble(listContents.get(0)));
				}
			});
		}
		/* type is WIFI */
		else if (type.equals("WIFI")) {
			resultIv.setBackgroundResource(R.drawable.qr_wifi);
			resultType.setText("WIFI");
			// Index 0 is the SSID, 1 the password, and 2 the security type, which is shown in the
			// comments row.
			etxtSSID.setText(listContents.get(0));
			etxtPWD.setText(listContents.get(1));
			etxtComments.setText(listContents.get(2));

			etxtSSID.setKeyListener(null);
			etxtPWD.setKeyListener(null);
			etxtComments.setKeyListener(null);

			// Display order is SSID, type, password, so the type row takes the middle background.
			llSSID.setBackgroundResource(R.drawable.list_corner_round_top);
			llcomments.setBackgroundResource(R.drawable.list_corner_shape);
			llpwd.setBackgroundResource(R.drawable.list_corner_round_bottom);
			llctt.removeAllViewsInLayout();

			llctt.addView(llSSID);
			llctt.addView(llcomments);
			llctt.addView(llpwd);

			actionBtn.setText(getString(R.string.button_wifi));
			actionBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setWIFI(listContents.get(0), listContents.get(1), listContents.get(2));
				}
			});
		} 
		else if (type.equals("TEXT") && Pattern.compile("\\d{144}").matcher(result).find()) {
			resultIv.setBackgroundResource(R.drawable.qr_train);
			resultType.setText("火车票");

			tvName.setText("票号    ");
			tvCompany.setText("时间    ");
			tvZwTitle.setText("身份证    ");

			// The three parsed values reuse the name, company and title rows under new labels.
			TicketParsedResult ticketResult = new TicketParsedResult(result);

			etxtName.setText(ticketResult.getTicketNum());
			etxtCompany.setText(ticketResult.getDepartureTime());
			etxtTitle.setText(ticketResult.getIDCard());
			etxtName.setKeyListener(null);
			etxtCompany.setKeyListener(null);
			etxtTitle.setKeyListener(null);

			lltitle.setBackgroundResource(R.drawable.list_corner_round_bottom);
			llctt.addView(llname);
			llctt.addView(llcompany);
			llctt.addView(lltitle);

			// Neither this kind nor plain text has an action, so the button is hidden.
			actionBtn.setVisibility(View.GONE);
		}
		/* type is TEXT */
		else if (type.equals("TEXT")) {
			resultIv.setBackgroundResource(R.drawable.qr_text);
			resultType.setText("文本");
			resulttime.setText(formattedTime);
			// Plain text goes into the single comments row, which gets the fully rounded
			// background.
			etxtComments.setText(displayContents);
			etxtComments.setKeyListener(null);

			llcomments.setBackgroundResource(R.drawable.list_corner_round);
			llctt.addView(llcomments);

			actionBtn.setVisibility(View.GONE);
		}

		// From 0 the toggle switches on, stores 1 and logs a Flurry event; from 1 it switches off
		// and stores 0. The new state is written at position, and a short toast confirms it.
		resultCols.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts at 0 so the switch-off path writes 0 without setting it.
				int history_status = 0;
				String col_tips = "已加入收藏";
				if (collection_status == 0) {
					FlurryAgent.logEvent("Event name :Btn_Fav_Pressed");
					v.setBackgroundResource(R.drawable.bu_fon);
					history_status = 1;
					collection_status = 1;
				} else if (collection_status == 1) {
					v.setBackgroundResource(R.drawable.bu_foff);
					collection_status = 0;
					col_tips = "已取消收藏";
				}
				historyManager.setCollection(position, history_status);
				Toast.makeText(getApplicationContext(), col_tips, Toast.LENGTH_SHORT).show();
			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Opens the generator screen with the display text, the raw result and the type string
		// under "STR", "CONTENT" and "SUB".
		actionBtnCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Event name :NewViewRaw");
				Intent intent = new Intent(ResultScanActivity.this, GenerateActivity.class);
				intent.putExtra("STR", displayContents);
				intent.putExtra("CONTENT", result);
				intent.putExtra("SUB", type);
				startActivity(intent);
			}
		});

		// The small inline buttons act on the text currently in their fields; this one adds the
		// "tel:" prefix itself.
		ibTel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + etxtTel.getText().toString()));
				startActivity(i);
			}
		});

		ibUrl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openURL(etxtUrl.getText().toString());
			}
		});

		ibEmail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Passes an empty subject and body, which putExtra then leaves out of the intent.
				sendEmailFromUri(null, etxtEmail.getText().toString(), "", "");
			}
		});
	}

	/**
	 * Ends the Flurry session begun in onCreate.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * open_url
	 * 
	 * @param url
	 *            url address
	 */
	private void openURL(String url) {
		// Hands the link to OpenWebActivity under the "URL" extra instead of firing a generic view
		// intent.
		Intent intent = new Intent(ResultScanActivity.this, OpenWebActivity.class);
		intent.putExtra("URL", url);
		startActivity(intent);

	}

	/**
	 * 
	 * @param names
	 *            contacts name
	 * @param pronunciation
	 *            contacts proPronunciation
	 * @param phoneNumbers
	 *            contacts phone number
	 * @param phoneTypes
	 *            contacts phoneType
	 * @param emails
	 *            contacts email
	 * @param emailTypes
	 *            contacts emailType
	 * @param note
	 *            contacts note
	 * @param instantMessenger
	 *            contacts instantMessenger
	 * @param address
	 *            contacts address
	 * @param addressType
	 *            contacts addressType
	 * @param org
	 *            contacts organization
	 * @param title
	 *            contacts title
	 */
	private void addContact(String[] names, String pronunciation, String[] phoneNumbers, String[] phoneTypes, String[] emails, String[] emailTypes,
			String note, String instantMessenger, String address, String addressType, String org, String title) {

		// Builds an insert-or-edit contact intent. Each value goes in only when it is non-empty,
		// through the putExtra helpers, so absent fields stay blank in the contacts editor.
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);

		// Only the first name is used.
		putExtra(intent, ContactsContract.Intents.Insert.NAME, names != null ? names[0] : null);
		putExtra(intent, ContactsContract.Intents.Insert.PHONETIC_NAME, pronunciation);

		// Numbers beyond the slots in Contents.PHONE_KEYS are dropped; if there were 3 keys and 5
		// numbers, only the first 3 would be added.
		int phoneCount = Math.min(phoneNumbers != null ? phoneNumbers.length : 0, Contents.PHONE_KEYS.length);
		for (int x = 0; x < phoneCount; x++) {
			putExtra(intent, Contents.PHONE_KEYS[x], phoneNumbers[x]);
			// A type is attached only when one exists at the same index and maps to a known
			// contract type; NO_TYPE (-1) is skipped.
			if (phoneTypes != null && x < phoneTypes.length) {
				int type = toPhoneContractType(phoneTypes[x]);
				if (type >= 0) {
					intent.putExtra(Contents.PHONE_TYPE_KEYS[x], type);
				}
			}
		}

		// E-mails follow the same capping and typing rule, against Contents.EMAIL_KEYS.
		int emailCount = Math.min(emails != null ? emails.length : 0, Contents.EMAIL_KEYS.length);
		for (int x = 0; x < emailCount; x++) {
			putExtra(intent, Contents.EMAIL_KEYS[x], emails[x]);
			if (emailTypes != null && x < emailTypes.length) {
				int type = toEmailContractType(emailTypes[x]);
				if (type >= 0) {
					intent.putExtra(Contents.EMAIL_TYPE_KEYS[x], type);
				}
			}
		}

		putExtra(intent, ContactsContract.Intents.Insert.NOTES, note);
		putExtra(intent, ContactsContract.Intents.Insert.IM_HANDLE, instantMessenger);
		putExtra(intent, ContactsContract.Intents.Insert.POSTAL, address);
		// The address type is mapped the same way and is added only when it resolves.
		if (addressType != null) {
			int type = toAddressContractType(addressType);
			if (type >= 0) {
				intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, type);
			}
		}
		putExtra(intent, ContactsContract.Intents.Insert.COMPANY, org);
		putExtra(intent, ContactsContract.Intents.Insert.JOB_TITLE, title);

		// Marks the launched activity to be cleared from the task when the task is reset from the
		// launcher, so it is not resumed then.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		startActivity(intent);

	}

	/**
	 * Adds a string extra only when it is non-null and non-empty, so the receiver never gets blank
	 * values.
	 */
	private void putExtra(Intent intent, String key, String value) {
		if (value != null && value.length() > 0) {
			intent.putExtra(key, value);
		}
	}

	/**
	 * Array variant: skips null or zero-length arrays.
	 */
	private static void putExtra(Intent intent, String key, String[] value) {
		if (value != null && value.length > 0) {
			intent.putExtra(key, value);
		}
	}

	private int toPhoneContractType(String typeString) {
		return doToContractType(typeString, PHONE_TYPE_STRINGS, PHONE_TYPE_VALUES);
	}

	/**
	 * Returns the value at the index of the first entry whose all-lowercase or all-uppercase form
	 * starts typeString; mixed case such as "Work" matches nothing. With the phone tables,
	 * "WORK_FAX" matches "WORK" at index 1 and returns TYPE_WORK, because "work" comes before
	 * "fax". Null input returns NO_TYPE.
	 */
	private static int doToContractType(String typeString, String[] types, int[] values) {
		if (typeString == null) {
			return NO_TYPE;
		}
		for (int i = 0; i < types.length; i++) {
			String type = types[i];
			if (typeString.startsWith(type) || typeString.startsWith(type.toUpperCase(Locale.ENGLISH))) {
				return values[i];
			}
		}
		return NO_TYPE;
	}

	/**
	 * The e-mail and address lookups share the same prefix rule; no match or null input gives
	 * NO_TYPE.
	 */
	private static int toEmailContractType(String typeString) {
		return doToContractType(typeString, EMAIL_TYPE_STRINGS, EMAIL_TYPE_VALUES);
	}

	private static int toAddressContractType(String typeString) {
		return doToContractType(typeString, ADDRESS_TYPE_STRINGS, ADDRESS_TYPE_VALUES);
	}

	private void dialPhoneFromUri(String phoneNumber) {

		// Unlike the inline dial button, this adds no "tel:" prefix; the item is parsed as a
		// complete URI.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		startActivity(intent);

	}

	final void sendSMS(String phoneNumber, String message) {
		// The "smsto:" scheme used with ACTION_SENDTO addresses the message to the number.
		String uri = "smsto:" + phoneNumber;
		sendSMSFromUri(uri, message);
	}

	final void sendSMSFromUri(String uri, String message) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));

		// The body goes under "sms_body" only when it is non-empty, and "compose_mode" is set to
		// true.
		putExtra(intent, "sms_body", message);
		intent.putExtra("compose_mode", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		startActivity(intent);
	}

	final void sendEmailFromUri(String uri, String email, String subject, String body) {

		// Sends through ACTION_SEND with a single-recipient array; an empty subject or body is
		// left out.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		Log.e(TAG, "******email:" + email);
		putExtra(intent, Intent.EXTRA_EMAIL, new String[] { email });
		putExtra(intent, Intent.EXTRA_SUBJECT, subject);
		putExtra(intent, Intent.EXTRA_TEXT, body);
		startActivity(intent);
	}

	final void getDirections(double latitude, double longitude) {
		final String uri = "http://maps.google." + LocaleManager.getCountryTLD(this) + "/maps?f=d&daddr=" + latitude + "," + longitude;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(intent);
	}
	
	final void setWIFI(String ssid, String pwd, String type) {
		// The configuration is applied right away; the connection is checked later on a background
		// thread.
		final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		
		Toast.makeText(this, R.string.wifi_changing_network, Toast.LENGTH_LONG).show();
		WifiConfigManager.configure(wifiManager, ssid, pwd, type);
		
		/* after a delay, report whether the network is connected */
		// Made here, on the UI thread, so the worker's message is handled on that thread's looper.
		final MyHandler myhandler = new MyHandler();
		final Runnable connRunnable = new Runnable() {		
			 @Override
			 public void run() {
				try {
					// Waits 10 seconds before checking; an interrupt only prints the stack trace,
					// and the check still runs.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// what is 1 if connected and 0 otherwise; MyHandler switches on it.
				int tag = WifiConfigManager.checkNetworkConnection(ResultScanActivity.this)?1:0;
				Message msg = Message.obtain(myhandler, tag);
				Bundle data = new Bundle();
				// The SSID travels in the message bundle so the toast can name the network.
				data.putString("ssid", ssid);
				msg.setData(data);
				msg.sendToTarget();
			
			 }
		};
		
		// A new thread is started for each tap, so the 10-second wait does not block the UI
		// thread.
		new Thread(connRunnable).start();
	}

	/**
	 * Receives the Wi-Fi check result on the UI thread. what 0 shows the not-connected toast and 1
	 * the connected one, each starting with the SSID; other values are ignored.
	 */
	class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case 0:
            	Bundle data0 = msg.getData();
   		     	Toast.makeText(getApplicationContext(), data0.getString("ssid") + getString(R.string.wifi_ssid_unconn), Toast.LENGTH_LONG).show();
            	break;
            case 1:
            	Bundle data = msg.getData();
   		     	Toast.makeText(getApplicationContext(), data.getString("ssid") + getString(R.string.wifi_ssid_connected), Toast.LENGTH_LONG).show();
            	break;
  
            }
        }
	}
	
}
