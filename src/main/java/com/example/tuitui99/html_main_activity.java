/*
 * Lists every entry of the functions table and opens the screen behind a tapped entry. When the
 * entry's type is not 0, it first asks through html_downalert_dialog which variant to open.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.dialog.html_downalert_dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主菜单: 打开其他界面不打开的各个功能
 */
public class html_main_activity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * 名称, 说明, 界面, 选择框类型 (html_downalert_dialog: 2 录入, 4 推送, 5 记录, 7 计算器;
	 * 选出售/出租的界面收到 housezushouTypeID 0/1). 前七项的名称、说明和图标取自
	 * config_stringarray.html_main_functions.
	 */
	static final String[][] functions = {
			{ "", "", "html_personal_house", "0" },
			{ "", "", "html_port_assistant_activity", "0" },
			{ "", "", "html_exehouses_activity", "4" },
			{ "", "", "html_push_record_activity", "5" },
			{ "", "", "html_postclientele_activity_show", "0" },
			{ "", "", "html_report_activity", "2" },
			{ "", "", "html_sitemanage_activity", "0" },
			{ "计算器", "贷款、税费计算", "", "7" },
			{ "二手房税费", "二手房交易税费计算", "html_second_taxCalculator_activity", "0" },
			{ "推送结果", "每套房源的推送结果", "html_push_return_result_activity", "0" },
			{ "端口助手日志", "端口助手的刷新记录", "html_port_assistant_log_activity", "0" },
			{ "助手消息", "端口助手收到的消息", "dialog.html_port_assistant_log_dialog", "0" },
			{ "系统消息", "系统通知与业主房源提醒", "html_SystemMsgActivity", "0" },
			{ "云拍照", "手机拍照上传到房源", "html_linkserver_activity", "0" },
			{ "购买套餐", "开通会员套餐", "html_pay_activity", "0" },
			{ "个人资料", "查看、完善个人资料", "html_personal_activity", "0" },
			{ "修改密码", "修改登录密码", "html_changepass_activity", "0" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_main_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		MyAppData.getInstance().addActivity(this);
		((TextView) findViewById(R.id.center_text)).setText(R.string.app_name);
		findViewById(R.id.titlebar_left_imagebtn).setVisibility(View.INVISIBLE);

		// Rows are built in table order, so a list position indexes functions directly.
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < functions.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Entries below html_main_functions.length take their icon key, name and description
			// from columns 0, 2 and 3 of that table; later entries get no icon and use their own
			// text.
			if (i < config_stringarray.html_main_functions.length) {
				String[] f = config_stringarray.html_main_functions[i];
				map.put("img", config_stringarray.GetPicID(f[0]));
				map.put("name", f[2]);
				map.put("info", f[3]);
			} else {
				map.put("img", 0);
				map.put("name", functions[i][0]);
				map.put("info", functions[i][1]);
			}
			items.add(map);
		}
		ListView list = (ListView) findViewById(R.id.html_main_list);
		list.setAdapter(new SimpleAdapter(this, items, R.layout.html_main_activity_item,
				new String[] { "img", "name", "info" }, new int[] { R.id.html_main_item_img,
						R.id.html_main_item_name, R.id.html_main_item_info }));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Type 0 opens the screen at once, without the housezushouTypeID extra.
		final int type = Integer.parseInt(functions[position][3]);
		if (type == 0) {
			open(functions[position][2], -1);
			return;
		}
		// The listener is attached before show so that the choice is read when the dialog closes.
		final html_downalert_dialog dlg = new html_downalert_dialog(this, R.style.mydialog, type, null);
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				int button = dlg.GetButtonID();
				// Button 0 means nothing was chosen, so nothing opens.
				if (button == 0) {
					return;
				}
				if (type == 7) {
					// For the calculator, button 1 opens the loan calculator and any other button
					// opens the tax calculator.
					open(button == 1 ? "html_CalculatorLoanActivity" : "html_CalculatorTaxActivity", -1);
				} else {
					// Other types pass the button minus one, so button 1 sends 0 and button 2
					// sends 1.
					open(functions[position][2], button - 1);
				}
			}
		});
		dlg.show();
	}

	/**
	 * The screen name is appended to the package name, so "dialog.html_port_assistant_log_dialog"
	 * resolves into the dialog subpackage; a negative housezushouTypeID adds no extra.
	 */
	private void open(String screen, int housezushouTypeID) {
		Intent it = new Intent();
		it.setClassName(this, getPackageName() + "." + screen);
		if (housezushouTypeID >= 0) {
			it.putExtra("housezushouTypeID", housezushouTypeID);
		}
		startActivity(it);
	}
}
