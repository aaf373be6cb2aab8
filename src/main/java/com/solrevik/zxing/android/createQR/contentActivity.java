/*
 * Builds the input form for one kind of QR code content and turns the user's entries into the text
 * to encode. onCreate reads the TYPE extra, retitles the screen and shows only the rows that type
 * needs by emptying the form container and re-adding them. The done button's handler reads the
 * same type, collects the fields and fills three fields: a payload, mostly built by GenerateHelp,
 * a readable summary and a short subject. When the summary is non-empty it logs the type to Flurry
 * and starts GenerateActivity with all three as extras; otherwise it shows a toast. A bottom
 * banner ad and an analytics session are opened in onCreate and closed in onDestroy.
 */
package com.solrevik.zxing.android.createQR;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.zxing.android.R;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成内容界面
 */
public class contentActivity extends Activity {
	/**
	 * Outputs of the done handler, sent to GenerateActivity as extras: content is the payload to
	 * encode and sub a short subject.
	 */
	String content, sub;
	/**
	 * Readable summary of the entries; it also serves as the flag for whether anything usable was
	 * entered, since the done handler only moves on when it is non-empty.
	 */
	String str = null;
	String TAG = contentActivity.class.getName();
	Spinner snType;
	EditText etxtSSID, etxtPWD;
	EditText etxLat, etxLot;

	// for schedule
	EditText etxtStartDate, etxtEndDate, etxtStartTime, etxtEndTime, schedule;

	/**
	 * Working calendar for the date picker callback; it is replaced with a fresh instance after
	 * each pick, so values from one pick do not carry into the next.
	 */
	Calendar cal;
	/**
	 * Pattern used to write picked dates into the schedule text fields.
	 */
	SimpleDateFormat sdf;

	ClipboardManager clipboardManager;
	RelativeLayout content_rl;
	private AdView adView;

	/**
	 * Clears the summary when the user comes back, so a later tap on done with empty fields cannot
	 * resend the previous result.
	 */
	@Override
	protected void onRestart() {

		super.onRestart();
		str = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);

		// Starts the analytics session that onDestroy ends with onEndSession, so the two calls
		// stay paired over the activity's lifetime.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		cal = Calendar.getInstance();
		sdf = new SimpleDateFormat("yyyy-MM-dd");

		// Choices shown in the wifi spinner; the selected string goes into both the summary and
		// the GenerateHelp.getWifi call.
		final String[] stype = { "WEP", "WPA" };

		Bundle bun = this.getIntent().getExtras();
		// The launching intent must carry a TYPE extra. Its value picks the form rows set up below
		// and the encoding branch in the done handler. It is final so the anonymous click listener
		// can read it.
		final String type = bun.getString("TYPE"); // 获取类型

		content_rl = (RelativeLayout) findViewById(R.id.content_rl);
		// 在屏幕底部创建标准尺寸为 320x50 的应用内横幅广告
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		// Wrap-content banner pinned to the bottom edge of content_rl.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		content_rl.addView(adView, params);

		// 向 Google 请求广告
		adView.loadAd(new AdRequest());

		// 顶部 导航栏
		TextView titletv = (TextView) findViewById(R.id.base_title_tv);// 标题栏文字
		ImageButton back = (ImageButton) findViewById(R.id.base_title_back);// 返回
		// Shares the listener field, which only reacts to the back button's id.
		back.setOnClickListener(listener);
		ImageButton done = (ImageButton) findViewById(R.id.base_title_ok);// 完成
		// The done button is made visible on this screen and given the done artwork.
		done.setVisibility(View.VISIBLE);
		done.setBackgroundResource(R.drawable.navbar_button_done);
		// 输入信息 表单
		LinearLayout llctt = (LinearLayout) findViewById(R.id.linearlayoutctt);
		// 表单 可能元素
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
		LinearLayout lltype = (LinearLayout) findViewById(R.id.linearlayoutwtype);
		// 文字标签
		final TextView tvUrl = (TextView) findViewById(R.id.tv_url);
		TextView tvAdress = (TextView) findViewById(R.id.tv_adress);
		TextView tvComment = (TextView) findViewById(R.id.tv_comments);

		// 输入框
		final EditText etxtName = (EditText) findViewById(R.id.etxt_name);
		EditText etxtCompany = (EditText) findViewById(R.id.etxt_company);
		EditText etxtTitle = (EditText) findViewById(R.id.etxt_zw_title);
		EditText etxtTel = (EditText) findViewById(R.id.etxt_tel);
		final EditText etxtUrl = (EditText) findViewById(R.id.etxt_url);
		final EditText etxtEmail = (EditText) findViewById(R.id.etxt_email);
		final EditText etxtAdress = (EditText) findViewById(R.id.etxt_adress);
		final EditText etxtComments = (EditText) findViewById(R.id.etxt_comments);

		etxtSSID = (EditText) findViewById(R.id.etxt_SSID);
		etxtPWD = (EditText) findViewById(R.id.etxt_pwd);
		snType = (Spinner) findViewById(R.id.sn_wtype);
		etxLat = (EditText) findViewById(R.id.etxt_lat);
		etxLot = (EditText) findViewById(R.id.etxt_lot);

		// 绑定数据 到spinner
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, stype);
		// 为适配器设置下拉列表下拉时的菜单样式。
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将适配器添加到下拉列表上
		snType.setAdapter(adapter);

		// Each branch empties llctt and re-adds only the rows for its type, in display order. A
		// single row gets list_corner_round; in multi-row forms the first row gets the _top
		// drawable, middle rows list_corner_shape and the last the _bottom drawable, so the rows
		// look like one rounded group.
		if (type.equals("uri")) { // 网址
			titletv.setText("网址");
			rlurl.setBackgroundResource(R.drawable.list_corner_round);
			// Removing every child first means rows from other types do not appear; only the views
			// added next are shown.
			llctt.removeAllViewsInLayout(); // 清空
			llctt.addView(rlurl);
		} else if (type.equals("email")) { // 邮件
			titletv.setText("电子邮件 ");
			rlemail.setBackgroundResource(R.drawable.list_corner_round_top);
			lladress.setBackgroundResource(R.drawable.list_corner_shape);
			llcomments.setBackgroundResource(R.drawable.list_corner_round_bottom);
			llctt.removeAllViewsInLayout(); // 清空
			// For email the address and comments rows are relabeled, so the address field holds
			// the subject and the comments field holds the body.
			tvAdress.setText("主题    ");
			tvComment.setText("内容    ");
			llctt.addView(rlemail);
			llctt.addView(lladress);
			llctt.addView(llcomments);
		} else if (type.equals("tel")) { // 电话
			titletv.setText("电话号码");
			rltel.setBackgroundResource(R.drawable.list_corner_round);
			llctt.removeAllViewsInLayout(); // 清空
			llctt.addView(rltel);
		} else if (type.equals("sms")) {// 短信
			titletv.setText("短信");
			tvComment.setText("信息    ");
			rltel.setBackgroundResource(R.drawable.list_corner_round_top);
			llcomments.setBackgroundResource(R.drawable.list_corner_round_bottom);
			llctt.removeAllViewsInLayout(); // 清空
			llctt.addView(rltel);
			llctt.addView(llcomments);
		} else if (type.equals("txt")) {// 文本
			titletv.setText("文本内容");
			tvComment.setText("文本    ");
			llcomments.setBackgroundResource(R.drawable.list_corner_round);
			llctt.removeAllViewsInLayout(); // 清空

			llctt.addView(llcomments);
		} else if (type.equals("cards")) { // 名片
			titletv.setText("名片／通讯录");
			rltel.setBackgroundResource(R.drawable.list_corner_shape);
			rlurl.setBackgroundResource(R.drawable.list_corner_shape);
			rlemail.setBackgroundResource(R.drawable.list_corner_shape);
			lladress.setBackgroundResource(R.drawable.list_corner_shape);
			llcomments.setBackgroundResource(R.drawable.list_corner_round_bottom);
			llctt.removeAllViewsInLayout(); // 清空
			llctt.addView(llname);
			llctt.addView(llcompany);
			llctt.addView(lltitle);
			llctt.addView(rltel);
			llctt.addView(rlurl);
			llctt.addView(rlemail);
			llctt.addView(lladress);
			llctt.addView(llcomments);
		} else if (type.equals("wifi")) {// wifi
			titletv.setText("wifi网络设置");
			llSSID.setBackgroundResource(R.drawable.list_corner_round_top);
			lltype.setBackgroundResource(R.drawable.list_corner_shape);
			llpwd.setBackgroundResource(R.drawable.list_corner_round_bottom);
			llctt.removeAllViewsInLayout(); // 清空
			llctt.addView(llSSID);
			llctt.addView(lltype);
			llctt.addView(llpwd);
		} else if (type.equals("geo")) { // 地图
			titletv.setText("地图坐标");
			llctt.removeAllViewsInLayout(); // 清空
			lllat.setBackgroundResource(R.drawable.list_corner_round_top);
			lllot.setBackgroundResource(R.drawable.list_corner_round_bottom);
			llctt.addView(lllat);
			llctt.addView(lllot);
		} else if (type.equals("weibo")) { // 新浪微博
			titletv.setText("新浪微博");
			// The URL row is reused for a user name: label and hint change and any text is
			// cleared.
			tvUrl.setText("微博名称    ");
			etxtUrl.setText("");
			etxtUrl.setHint("例如 姚晨");
			rlurl.setBackgroundResource(R.drawable.list_corner_round);
			llctt.removeAllViewsInLayout(); // 清空
			llctt.addView(rlurl);
		} else if (type.equals("copy")) { // 从剪贴板复制
			// The hint shows the empty-clipboard message and is only covered when the clipboard
			// has text, which is then placed in the URL field for editing.
			String cliptext = "剪贴板内容为空";
			etxtUrl.setHint(cliptext);

			if (clipboardManager.hasText()) {
				cliptext = clipboardManager.getText().toString();
				etxtUrl.setText(cliptext);
			}
			titletv.setText("剪贴板内容");
			tvUrl.setText("内容    ");
			rlurl.setBackgroundResource(R.drawable.list_corner_round);
			llctt.removeAllViewsInLayout(); // 清空
			llctt.addView(rlurl);
		}

		// 完成
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each branch checks its own required fields and only then sets sub, str and
				// content; when the check fails they keep their earlier values, and str is null
				// after onRestart.
				if (type.equals("uri")) {
					String url = etxtUrl.getText().toString();
					if (url.length() > 0) {
						sub = url + "网址";
						str = "网址：" + url;
						content = GenerateHelp.getURI("", url);
					}
				} else if (type.equals("email")) {
					String email = etxtEmail.getText().toString();
					String adress = etxtAdress.getText().toString();
					String comments = etxtComments.getText().toString();
					// Any one of the three fields being non-empty is enough, because their lengths
					// are summed.
					if ((email.length() + adress.length() + comments.length()) > 0) {
						sub = adress + "邮件";
						str = "邮箱：" + email + "\r\n主题：" + adress + "\r\n内容："
								+ comments;
						content = GenerateHelp.getEmails(email, adress,
								comments);
					}
				} else if (type.equals("cards")) {
					String name = etxtName.getText().toString();
					String company = etxtCompany.getText().toString();
					String title = etxtTitle.getText().toString();
					String tel = etxtTel.getText().toString();
					String url = etxtUrl.getText().toString();
					String email = etxtEmail.getText().toString();
					String adress = etxtAdress.getText().toString();
					String comments = etxtComments.getText().toString();
					// Any non-empty field qualifies. The summary leaves out company and title, but
					// getCards receives all eight values.
					if ((name.length() + tel.length() + company.length()
							+ title.length() + url.length() + email.length()
							+ adress.length() + comments.length()) > 0) {
						sub = name + "名片";
						str = "姓名：" + name + "\r\n电话：" + tel + "\r\n网址："
								+ url + "\r\n邮箱：" + email + "\r\n地址："
								+ adress + "\r\n备注：" + comments;
						content = GenerateHelp.getCards(name, company, title,
								tel, url, email, adress, comments);
					}
				} else if (type.equals("tel")) {
					String tel = etxtTel.getText().toString();
					if (tel.length() > 0) {
						sub = tel + "电话";
						str = "电话：" + tel;
						content = GenerateHelp.getTel(tel);
					}
				} else if (type.equals("sms")) {
					String tel = etxtTel.getText().toString();
					String comments = etxtComments.getText().toString();
					if ((tel.length() + comments.length()) > 0) {
						// Subject is the first six characters at most: a message of eight
						// characters keeps six plus the suffix, while a two-character message is
						// kept whole because the end index drops to its length.
						sub = comments.substring(
								0,
								comments.length() > 6 ? 6 : comments.length())
								+ "...短信";
						str = "电话：" + tel + "\r\n信息：" + comments;
						content = GenerateHelp.getSMS(tel, comments);
					}
				} else if (type.equals("txt")) {
					String comments = etxtComments.getText().toString();
					if (comments.length() > 0) {
						sub = comments.substring(
								0,
								comments.length() > 6 ? 6 : comments.length())
								+ "...文本";
						str = "文本：" + comments;
						// Plain text is encoded as typed, with no GenerateHelp formatting.
						content = comments;
					}
				} else if (type.equals("schedule")) {
					final String name = etxtName.getText().toString();
					final String startDate = etxtStartDate.getText().toString();
					final String startTime = etxtStartTime.getText().toString();
					final String endDate = etxtEndDate.getText().toString();
					final String endTime = etxtEndTime.getText().toString();
					String adress = etxtAdress.getText().toString();
					String comments = etxtComments.getText().toString();
					// Unlike the other types, a schedule needs all five of name, both dates and
					// both times; address and comments may be empty.
					if (startDate.length() > 0 && startTime.length() > 0
							&& endDate.length() > 0 && endTime.length() > 0
							&& name.length() > 0) {
						sub = name + "日程";
						str = "名称：" + name + "\r\n开始日期：" + startDate
								+ "\r\n开始时间：" + startTime + "\r\n结束日期："
								+ endDate + "\r\n结束时间：" + endTime + "\r\n地址："
								+ adress + "\r\n说明：" + comments;
						content = GenerateHelp.getSchedule(name, startDate,
								startTime, endDate, endTime, adress, comments);
						// Clearing str along with the null content makes the check after the
						// branches show the toast instead of opening GenerateActivity.
						if (content == null) { // a date or time that does not parse
							str = null;
						}
					}
				} else if (type.equals("wifi")) {
					String SSID = etxtSSID.getText().toString();
					String pwd = etxtPWD.getText().toString();
					// Either SSID or password alone is enough to proceed; the encryption type
					// always comes from the spinner's current choice.
					if (SSID.length() + pwd.length() > 0) {
						sub = SSID + "wifi";
						str = "网络SSID：" + SSID + "\r\n密码：" + pwd + "\r\n类型："
								+ snType.getSelectedItem().toString();
						content = GenerateHelp.getWifi(SSID, pwd, snType
								.getSelectedItem().toString());
					}
				} else if (type.equals("geo")) {
					String lat = etxLat.getText().toString();
					String lot = etxLot.getText().toString();
					// Both coordinates are required, because the check uses && rather than a
					// summed length.
					if (lat.length() != 0 && lot.length() != 0) {
						sub = lat + "," + lot + "坐标";
						str = "纬度：" + lat + "\r\n经度：" + lot;
						content = GenerateHelp.getGEO(lat, lot);
					}
				} else if (type.equals("weibo")) {
					String wbName = etxtUrl.getText().toString();
					if (wbName.length() > 0) {
						sub = wbName + "   新浪微博";
						str = "微博名称：" + wbName;
						// The raw name is passed as the first argument, while the URL gets a
						// URL-encoded copy so spaces and non-ASCII characters fit in the path.
						content = GenerateHelp.getURI(wbName,
								"http://weibo.com/n/"
										+ URLEncoder.encode(wbName));
					}
				} else if (type.equals("copy")) {
					String text = etxtUrl.getText().toString();
					if (text.length() > 0) {
						// Clipboard text is used unchanged as subject, summary and payload.
						sub = text;
						str = text;
						content = text;
					}
				}
				if (str != null && str.length() > 0) {

					// Only the type is sent to analytics; the content (passwords, contact details)
					// stays on the device.
					Map<String, String> session_parameters = new HashMap<String, String>();
					// Only this one key goes into the event parameters.
					session_parameters.put("GEN_TYPE", type);
					FlurryAgent.logEvent("Event name :NewGen",
							session_parameters);

					Intent intent = new Intent();
					// The three extras are what GenerateActivity receives: STR for display,
					// CONTENT for encoding and SUB as the subject.
					intent.putExtra("STR", str);
					intent.putExtra("CONTENT", content);
					intent.putExtra("SUB", sub);// 发送题
					intent.setClass(contentActivity.this,
							GenerateActivity.class);
					startActivity(intent);
				} else {
					// Shown when the chosen branch left str null or empty, meaning the required
					// fields were blank.
					Toast.makeText(getApplicationContext(), "请填写相应信息！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Shared click handler for the title bar; any view other than the back button is ignored.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.base_title_back) {
				finish();
			}
		}
	};

	// 当用户选择日期时，将选择的日期作为文本显示在文本视图中
	private final DatePickerDialog.OnDateSetListener setListener = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear is zero-based like Calendar.MONTH, so it is set without an offset. The
		// formatted date goes into whichever field the schedule field points to.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DATE, dayOfMonth);
			schedule.setText(sdf.format(cal.getTime()));
			// Resets the calendar and clears the target field, so a later pick only writes
			// somewhere once schedule is pointed at a field again.
			cal = Calendar.getInstance();
			schedule = null;
		}
	};

	@Override
	protected void onDestroy() {
		// 销毁广告视图
		if (adView != null) {
			adView.destroy();
		}

		// Ends the analytics session opened in onCreate before the activity is torn down.
		FlurryAgent.onEndSession(this);
		super.onDestroy();
	}
}
