/*
 * Runs a phone-number registration screen: it validates the form, sends the fields to the server
 * on a worker thread, and reports the outcome back through a Handler on the UI thread. On the
 * worker thread, a successful registration is followed straight away by a login attempt with the
 * same credentials. The result code picks one of three cases: open the login screen, show the
 * server's error, or save the returned profile to SQLite before opening the login screen. The
 * ServiceCheck instance holds the state these steps share: credentials, error text and the profile
 * fields the handler reads after the thread finishes.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.api.DataValid;
import com.example.tuitui99.api.PhoneInfo;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.List;

public class html_reg_activity extends Activity implements OnClickListener {

	private EditText reg_mobile;
	private EditText reg_pass1;
	private EditText reg_pass2;
	private Button reg_city;
	private CheckBox reg_xieyi;// 用户协议
	private Button reg_submit; // 注册按钮
	private TextView reg_login;
	private ImageView left_image_btn; // 返回键
	private TextView user_agreement;
	private TextView center_text; // 标题名称
	/**
	 * City id sent with the registration. It is replaced only when the wheel dialog is confirmed,
	 * and starts paired with the label taken from row 0 of config_stringarray.city.
	 */
	private String cityid = "1";
	/**
	 * Created afresh on each submit in collectData and dismissed by every codeHandler case, so the
	 * handler needs collectData to have run first.
	 */
	private ProgressDialog m_pDialog;
	/**
	 * Built once in onCreate and reused. The worker thread writes its fields and the handler reads
	 * them after receiving a message.
	 */
	private ServiceCheck network;
	private SqlInterface dbHelper;
	private MyAppData myApp;
	private String UID;
	private Handler codeHandler;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A custom title feature must be requested before content is added, which is why this
		// comes before super.onCreate and setContentView. The title layout can only be applied
		// after setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 将应用标题栏设置为自定义
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_reg_activity);
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
		        R.layout.titlebar);

		myApp = (MyAppData) getApplication();
		MyAppData.getInstance().addActivity(this);

		// 初始化DataBaseHelper
		dbHelper = new SqlInterface(html_reg_activity.this);
		
		
		if (network == null) {
			network = new ServiceCheck(html_reg_activity.this);
		}

		/**
		 * 获取屏幕分辨率
		 */
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Stores the screen density on the application object, where other screens can read it.
		myApp.SetDisplayID(metric.density);
		// Views are looked up before listeners are attached; getListener would throw on null
		// fields if the order were reversed.
		getView();
		getListener();

	}

	private void getListener() {
		reg_submit.setOnClickListener(this);
		reg_login.setOnClickListener(this);
		user_agreement.setOnClickListener(this);
		left_image_btn.setOnClickListener(this);
		reg_city.setOnClickListener(this);
	}

	private void getView() {
		reg_mobile = (EditText) this.findViewById(R.id.reg_mobile);
		reg_pass1 = (EditText) this.findViewById(R.id.reg_pass1);
		reg_pass2 = (EditText) this.findViewById(R.id.reg_pass2);
		reg_city = (Button) this.findViewById(R.id.regCity);
		reg_xieyi = (CheckBox) this.findViewById(R.id.reg_xieyi);
		reg_submit = (Button) this.findViewById(R.id.reg_submit);
		reg_login = (TextView) this.findViewById(R.id.reg_login);
		user_agreement = (TextView) this.findViewById(R.id.user_agreement);
		center_text = (TextView) this.findViewById(R.id.center_text);
		left_image_btn = (ImageView) this
				.findViewById(R.id.titlebar_left_imagebtn);
		center_text.setText("注册");
		reg_city.setText(config_stringarray.city[0][1]);

		// Created on the UI thread, so handleMessage runs there even though the messages come from
		// the worker thread in collectData. what=1 means registration succeeded but the automatic
		// login did not return 1; what=2 means regAcc returned null; what=3 means the login
		// returned 1.
		codeHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					m_pDialog.dismiss();
					Intent it = new Intent(html_reg_activity.this,
							html_login_activity.class);
					Bundle bd = new Bundle();
					// TypeID 1 is passed to the login screen here and from the login link, but not
					// from case 3.
					bd.putInt("TypeID", 1);
					it.putExtras(bd);
					html_reg_activity.this.startActivity(it);
					Toast.makeText(getApplicationContext(), "注册成功，请登录",
							Toast.LENGTH_SHORT).show();
					html_reg_activity.this.finish();
					break;
				case 2:
					m_pDialog.dismiss();
					String errinfo = network.errInfo;
					// Only errors in the form "error:<text>" are shown; any other errInfo closes
					// the dialog without a message. The prefix is 6 characters, so "error:abc"
					// becomes "abc".
					if (errinfo.startsWith("error:")) {
						String toasttext = errinfo.substring(6).toString();
						Toast.makeText(getApplicationContext(), toasttext,
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 3:
					m_pDialog.dismiss();
					// The profile fields that login filled into network are saved locally before
					// moving on, so the login screen can find the user's row.
					insertData();
					Intent itlogin = new Intent(html_reg_activity.this,
							html_login_activity.class);
					html_reg_activity.this.startActivity(itlogin);
					Toast.makeText(getApplicationContext(), "注册成功",
							Toast.LENGTH_SHORT).show();
					html_reg_activity.this.finish();
					break;

				}
			}
		};
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		if (view == reg_city) {
			// Converts the city table into display strings and finds the current label's position
			// so the wheel opens on it. binarySearch is given regCityStr as produced by zonestr.
			String[] regCityStr = config_oftenFunction
					.zonestr(config_stringarray.city);
			int cityIndex = config_oftenFunction.binarySearch(regCityStr,
					reg_city.getText().toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, regCityStr, cityIndex);
			dlg.show();
			dlg.setOnDismissListener(new OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {

					// Qbutton being non-zero is the only case where the choice is applied;
					// otherwise the previous city stays. The chosen index selects a city row:
					// column 0 becomes cityid and column 1 the button label.
					if (dlg.Qbutton != 0) {
						int index = dlg.getindex();
						cityid = config_stringarray.city[index][0];
						reg_city.setText(config_stringarray.city[index][1]);
					}
				}
			});
		}
		if (view == reg_submit) {
			// checkValid returns an empty string when every check passes, and otherwise the first
			// failure message, which is shown as a toast.
			if (!TextUtils.isEmpty(checkValid())) {
				Toast.makeText(getApplicationContext(), checkValid(),
						Toast.LENGTH_SHORT).show();
			} else {
				collectData();
			}
		}
		if (view == user_agreement) {
			showPopupwindow(R.layout.html_popup_reg_activity_item);
		}
		if (view == reg_login) {
			Intent intent = new Intent(html_reg_activity.this,
					html_login_activity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("TypeID", 1);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if (view == left_image_btn) {
			finish();
		}

	}

	/**
	 * 收集注册数据并提交
	 */
	private void collectData() {
		// Key/value pairs sent to regAcc. The password is sent once; reg_pass2 is used only for
		// the match check in checkValid.
		final String[][] data = {
				{ "Mobile", reg_mobile.getText().toString().trim() },
				{ "PassWord", reg_pass1.getText().toString().trim() },
				{ "City", cityid },
				{ "IMEI",
						PhoneInfo.getPhoneInfo(getApplicationContext()).mIMEI } };
		m_pDialog = new SafeProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setTitle("温馨提示");
		m_pDialog.setMessage("正在发送请求，请耐心等待.");
		m_pDialog.setIndeterminate(false);
		// The dialog cannot be cancelled, so the user waits until codeHandler dismisses it or the
		// network check fails below.
		m_pDialog.setCancelable(false);
		m_pDialog.setMax(100);
		m_pDialog.show();
		// Without a detected network the request is never sent; the dialog is closed at once and a
		// toast is shown instead.
		if (ServiceCheck.detect(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String[] content = network.regAcc(data);
					if (content != null) {
						// The credentials are stored on network before login runs, because
						// insertData later copies userName and userKey from it into the local
						// table.
						network.userName = reg_mobile.getText().toString()
								.trim();
						network.userKey = reg_pass1.getText().toString().trim();
						int backcode = network.login(reg_mobile.getText()
								.toString().trim());
						if (backcode == 1) {

							Message ms = new Message();
							ms.what = 3;
							codeHandler.sendMessage(ms);
						} else {
							Message ms = new Message();
							ms.what = 1;
							codeHandler.sendMessage(ms);
						}
					} else {
						Message ms = new Message();
						ms.what = 2;
						codeHandler.sendMessage(ms);
					}

				}
			}).start();
		} else {
			m_pDialog.dismiss();
			Toast.makeText(getApplicationContext(), "没有找到可用网络！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	

	/**
	 * 插入数据
	 */

	private void insertData() {
		// 会员信息数据
		String[][] Userarr = {
				{ "UID", Integer.toString(network.UID) },
				{ "'Group'", Integer.toString(network.Group) },
				{ "Name", network.Name },
				{ "LogTime", Long.toString(System.currentTimeMillis() / 1000) },
				{ "Company1", network.company1 },
				{ "Company2", network.company2 },
				{ "Mobile", network.mobile }, { "Email", network.email },
				{ "Tel", network.tel }, { "QQ", network.qq },
				{ "MSN", network.msn }, { "UserName", network.userName },
				{ "PassWord", network.userKey },
				{ "checkSum", network.checkSum }, { "City", network.city },
				{ "Company3", network.Company3 },
				{ "IDCard", network.IDCard }, { "Zone", network.Zone },
				{ "Gender", network.Gender } };
		// Kept in a field as well as used for the lookup, the update argument and the where
		// clause.
		UID = Integer.toString(network.UID);
		String[] MUID = { UID };
		// 会员信息插入
		List<String[]> list = dbHelper
				.selectListData("select * from ff_realtors where UID=" + UID);
		// Upsert on UID: an existing row is overwritten with the new values, otherwise a new row
		// is inserted.
		if (list.size() != 0) {
			dbHelper.update("ff_realtors", "UID=?", MUID, Userarr);
		} else {
			dbHelper.insertData("ff_realtors", Userarr);
		}
		List<String[]> listtime = dbHelper
				.selectListData("select * from ff_flollowtime where UID=" + UID);
		// A follow-time row is only added when none exists for this UID, defaulting to 10:00:00.
		// An existing row keeps its time.
		if (listtime.size() == 0) {
			String[][] timeArr = {
					{ "UID", Integer.toString(network.UID) },
					{ "Time", "10:00:00" } };

			dbHelper.insertData("ff_flollowtime", timeArr);
		}
		
	}

	/**
	 * 注册信息验证
	 */
	private String checkValid() {
		// Checks run in order and stop at the first failure: phone number, password length,
		// password match, then the agreement box. For example, "12345678901" starts with 1 and has
		// 11 characters, so it passes the phone check.
		String ok = "";
		if (reg_mobile.getText().toString().trim().startsWith("1")
				&& reg_mobile.getText().toString().trim().length() == 11) {
			if (DataValid.isPassShort(reg_pass1.getText().toString().trim())) {
				ok = "密码字符不能少于6位";
			} else if (!DataValid.isPasssame(reg_pass1.getText().toString()
					.trim(), reg_pass2.getText().toString().trim())) {
				ok = "两次输入的密码不一致";
			} else if (!reg_xieyi.isChecked()) {
				ok = "请同意协议";
			}
		} else {
			ok = "手机号无效";

		}
		return ok;
	}

	/**
	 * Shows the user agreement in a popup built from the given layout, with a close icon that
	 * dismisses it.
	 */
	public void showPopupwindow(int layoutID) {
		// inflate the popup content layout
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(layoutID, null);

		// create the popup window
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		TextView reg_textView = (TextView) view
				.findViewById(R.id.reg_textView);
		ImageView imageView_del = (ImageView) view
				.findViewById(R.id.imageView_del);
		imageView_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				popupWindow.dismiss();
			}
		});
		// The agreement text uses <br> tags as line breaks, which Html.fromHtml turns into line
		// breaks in the TextView.
		String Con = "1.示例平台服务条款的接受<br>通过完成示例平台注册程序，用户便表明其接受了本服务协议的条款，并同意受本服务协议的约束；同时，用户保证其提交的信息真实、准确、及时和完整。 本服务协议所称的用户是指完全同意所有条款(以下简称“服务条款”)并完成注册程序的服务接受者。<br>2.服务条款的变更和修改<br>示例平台保留依其自主判断在将来的任何时间变更、修改、增加或删除本服务协议条款的权利。所有修改的协议均构成本服务协议的一部分。示例平台有权随时对服务条款进行修改，一旦发生服务条款的变动，示例平台将提示修改的内容；当用户使用示例平台的特殊服务时，应接受示例平台随时提供的与该特殊服务相关的规则或说明，并且此规则或说明均构成本服务条款的一部分。用户如果不同意服务条款的修改，可以主动取消已经获得的网络服务；如果用户继续享用网络服务，则视为用户已经接受服务条款的修改。<br>3.服务说明<br>示例平台运用自己的操作系统通过国际互联网向用户提供丰富的网上资源，包括各种信息工具、网上论坛、个性化内容等(以下简称本服务)。除非另有明确规定，增强或强化目前服务的任何新功能，包括新产品，均无条件地适用本服务条款。<br>除非本协议中另有规定，否则示例平台对网络服务不承担任何责任，即用户对网络服务的使用承担风险。示例平台不保证服务一定会满足用户的使用要求，也不保证服务不会受中断，对服务的及时性、安全性、准确性也不作担保。<br>A. 为使用本服务，用户必须：<br>(1).自行配备进入国际互联网所必需的设备，包括计算机、数据机，其他存取装置或接受服务所需其它设备；<br>(2).自行支付与此服务有关的费用；<br>B. 用户接受本服务须同意：<br>(1).提供完整、真实、准确、最新的个人资料；<br>(2).不断更新注册资料。<br>若用户提供任何错误、不实、过时或不完整的资料，或者示例平台有合理理由怀疑前述资料为错误、不实、过时或不完整，示例平台有权暂停或终止用户的帐号，并拒绝其现在或将来使用本服务的全部或一部分。 示例平台有权规定并修改使用本服务的一般措施，包括但不限于决定保留电子邮件讯息或其他上载内容的时间、限制本服务一个帐号可接收信息的数量等措施。如示例平台未能储存或删除本服务的内容或其他讯息，示例平台不负担任何责任。对于用户3个月未使用的帐号，示例平台有权(但无义务)予以删除。由于用户经由本服务张贴或传送内容、与本服务连线、违反本服务条款或侵害其他人的任何权利导致任何第三方提出权利主张或使示例平台遭受任何形式的罚款或处罚，用户同意以适当方式充分消除对示例平台的不利影响，赔偿示例平台及其分公司、关联公司、代理人或其他合作伙伴及员工的损失，并使其免受损害。<br>4.用户应遵守以下法律及法规<br>用户同意遵守中华人民共和国法律法规，尤其是《中华人民共和国保守国家秘密法》、《中华人民共和国计算机信息系统安全保护条例》、《计算机软件保护条例》等有关计算机及互联网的法律法规和实施办法。在任何情况下，如果示例平台有 合理理由认为用户的行为可能违反上述法律、法规，示例平台可以在任何时候，不经事先通知终止向该用户提供服务。用户应了解国际互联网的无国界性，应特别注意遵守当地所有有关的法律和法规。<br>5.用户隐私权<br>当用户注册示例平台的服务时，用户须提供个人信息。示例平台收集个人信息的目的是为用户提供尽可能多的个人化网上服务以及为广告商提供一个方便的途径来接触到适合的用户，并且可以发送相关的信息和广告。在此过程中，广告商绝对不会接触到用户的个人信息。<br>A. 示例平台不会在未经合法用户授权时，公开、编辑或透露其个人信息及保存在示例平台中的非公开内容，除非有下列情况：<br>(1).有关法律规定或示例平台合法服务程序规定；<br>(2).在紧急情况下，为维护用户及公众的权益；<br>(3).为维护示例平台的合法权益；<br>(4).其他需要公开、编辑或透露个人信息的情况。<br>B. 在以下(包括但不限于)几种情况下，示例平台有权使用用户的个人信息：<br>(1).在进行促销或抽奖时，示例平台可能会与赞助商共享用户的个人信息，在这些情况下示例平台会在发送用户信息之前进行提示，并且用户可以通过不参与来终止传送过程。<br>(2).示例平台可以将用户信息与第三方数据匹配。<br>(3).示例平台会通过透露合计用户统计数据，向未来的合作伙伴、广告商及其他第三方以及为了其他合法目的而描述示例平台的服务。<br>示例平台会向用户发送客户订制的信息或者示例平台认为用户会感兴趣的其他信息。如果用户不希望收到这样的信息，只需在提供个人信息时或其他任何时候告知即可。另外，示例平台会采取行业惯用措施保护用户信息的安全，但示例平台不能确信或保证任何个人信息的安全性，用户须自己承担风险。比如用户联机公布可被公众访问的个人信息时，用户有可能会收到未经用户同意的信息；示例平台的合作伙伴和可通过示例平台访问的第三方因特网站点和服务；通过抽奖、促销等活动得知用户个人信息的第三方会进行独立的数据收集工作等活动。示例平台对用户及其他任何第三方的上述行为，不承担任何责任。<br>6.用户帐号、密码和安全<br>用户一旦注册成功，便成为示例平台的合法用户，将得到一个密码和帐号。用户有义务保证密码和帐号的安全。用户对利用该密码和帐号所进行的一切活动负全部责任；因此所衍生的任何损失或损害，示例平台无法也不承担任何责任。用户的密码和帐号遭到未授权的使用或发生其他任何安全问题，用户可以立即通知示例平台，并且用户在每次连线结束，应结束帐号使用，否则用户可能得不到示例平台的安全保护。<br>7.对用户信息的存储和限制<br>示例平台不对用户所发布信息的删除或储存失败负责。示例平台有权判断用户的行为是否符合示例平台服务条款规定的权利，如果示例平台认为用户违背了服务条款或《示例平台新用户首发房源须知》的规定，示例平台有权删除用户发布或发送的信息（包括但不限于对其执行《虚假房源处理系统规则》的处罚），乃至中断或终止向其提供网络服务。<br>8.禁止用户从事以下行为：<br>(1).上载、张贴、发送或传送任何非法、有害、淫秽、粗俗、猥亵的，胁迫、骚扰、中伤他人的，诽谤、侵害他人隐私或诋毁他人名誉或商誉的，种族歧视或其他不适当的信息或电子邮件，包括但不限于资讯、资料、文字、软件、音乐、照片、图形、信息或其他资料(以下简称内容)。<br>(2).以任何方式危害未成年人。<br>(3).冒充任何人或机构，或以虚伪不实的方式谎称或使人误认为与任何人或任何机构有关。<br>(4).伪造标题或以其他方式操控识别资料，使人误认为该内容为示例平台所传送。<br>(5).上载、张贴、发送电子邮件或以其他方式传送无权传送的内容(例如内部资料、机密资料)。<br>(6).上载、张贴、发送电子邮件或以其他方式传送侵犯任何人的专利、商标、著作权、商业秘密或其他专属权利之内容。<br>(7).在示例平台网站专供张贴广告的区域之外，上载、张贴、发送电子邮件或以其他方式传送广告函件、促销资料、\"垃圾邮件\"等。<br>(8).上载、张贴、发送电子邮件或以其他方式传送有关干扰、破坏或限制任何计算机软件、硬件或通讯设备功能的软件病毒或其他计算机代码、档案和程序之资料。<br>(9).干扰或破坏本服务或与本服务相连的服务器和网络，或不遵守本服务协议之规定。<br>(10).故意或非故意违反任何相关的中国法律、法规、规章、条例等其他具有法律效力的规范。<br>用户对经由本服务上载、张贴、发送电子邮件或传送的内容负全部责任；对于经由本服务而传送的内容，示例平台不保证前述内容的正确性、完整性或品质。用户在接受本服务时，有可能会接触到令人不快、不适当或令人厌恶的内容。在任何情况下，示例平台均不对任何内容负责，包括但不限于任何内容发生任何错误或纰漏以及衍生的任何损失或损害。示例平台有权(但无义务)自行拒绝或删除经由本服务提供的任何内容。用户使用上述内容，应自行承担风险。 示例平台有权利在下述情况下，对内容进行保存或披露：<br>(1) 法律程序所规定；<br>(2) 本服务条款规定；<br>(3) 被侵害的第三人提出权利主张；<br>(4) 为保护示例平台、其使用者及社会公众的权利、财产或人身安全。<br>(5) 其他示例平台认为有必要的情况。<br>9.关于用户在示例平台的公开使用区域张贴内容：<br>“公开使用区域”包括网上论坛和其它一般公众可以使用的区域；用户一旦在本服务公开使用区域张贴内容，即视为用户授予示例平台该内容著作权之免费及非独家许可使用权，示例平台有权为展示、传播及推广前述张贴的内容之服务目的，对上述内容进行复制、修改、出版。由此展示、传播及推广行为所产生的损失或利润，均由示例平台承担或享受。示例平台有权自主决定是否给予此类用户鼓励或奖励。 因用户进行上述张贴，而导致任何第三方提出索赔要求或衍生的任何损害或损失，用户须承担全部责任。 用户不得对他人张贴在公开使用区域或本服务其他内容进行复制、出售或用作其他商业用途。<br>10.关于链接<br>本服务可能会提供与其他国际互联网网站或资源进行链接。对于前述网站或资源是否可以利用，示例平台不予担保。因使用或依赖上述网站或资源所产生的损失或损害，示例平台也不承担任何责任。<br>11.服务的修改和终止<br>示例平台有权在任何时候，暂时或永久地修改或终止本服务或其中任何一部分，无论是否通知。示例平台对本服务的修改或终止对用户和任何第三人不承担任何责任。示例平台有权基于任何理由，终止用户的帐号、密码或拒绝其使用本服务，或删除、转移用户存储、发布在本服务的内容，示例平台采取上述行为均不需通知，并且对用户和任何第三人不承担任何责任。<br>12.通知<br>示例平台向用户发出的通知，可以采用电子邮件、页面公告、常规信件或示例平台认为适合的形式。服务条款的修改或其他事项变更时，示例平台将会以上述形式进行通知。<br>13.全部协议<br>本服务协议规范用户使用本服务，将取代用户先前与示例平台签署的任何协议。本服务协议和示例平台的其他服务条0款构成完整的协议。 <br>同时您也同意遵守以下两项服务管理规定和办法。<br>《互联网电子公告服务管理规定》 《互联网信息服务管理办法》<br>14.法律的适用和管辖<br>本服务条款的生效、履行、解释及争议的解决均适用中华人民共和国法律，发生的争议提交上海仲裁委员会，其仲裁裁决是终局的。如果本服务协议中某项条款因与中华人民共和国现行法律相抵触而导致无效，将不影响其他部分的效力。<br>15.生效条件<br>除非另行通知，本协议自2010年01月01日起生效。";
		reg_textView.setText(Html.fromHtml(Con),TextView.BufferType.SPANNABLE);
		// Focus lets the popup receive the back key. The background drawable together with outside
		// touch lets a tap outside the popup dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimations);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// The popup is centred over the agreement row's layout, so that view must exist in
		// html_reg_activity.
		popupWindow.showAtLocation((View) findViewById(R.id.linearLayout_user_agree),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * 百度统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Statistics session tracking. onResume here and onPause below must stay paired so that
		// each visible period is recorded.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
