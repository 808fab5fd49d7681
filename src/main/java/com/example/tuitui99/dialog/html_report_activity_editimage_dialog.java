/*
 * Lets the user edit one picture's title, move it to another slot, mark it as cover or delete it,
 * then reports the choice to the starting activity through setResult. onCreate reads the PicInfo,
 * the total count, the 0-based position and flag from the intent extras. The order button opens a
 * wheel dialog that can change position. Closing or Back returns RESULT_OK with the edited PicInfo
 * plus the original (mypostion) and current (position) indexes; the cover button returns code 2
 * and delete returns code 1, each carrying pichype derived from the file path.
 */
package com.example.tuitui99.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.tuitui99.R;
import com.example.tuitui99.api.PicInfo;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.ArrayList;

public class html_report_activity_editimage_dialog extends Activity implements
		View.OnClickListener {
	private MyAppData myApp;
	private ServiceCheck network;
	private ImageView tupian, redcha;
	private EditText title;
	/**
	 * flag 1 hides the cover button; any other value shows it.
	 */
	private int flag;// 0,全局 1，单张
	private SqlInterface dbHelper;
	private Button editimage_del, editimage_fengmian_btn, shunxu;
	private Bitmap btm;
	private PicInfo shunxuarray;
	/**
	 * Current 0-based slot; only the wheel dialog changes it after onCreate.
	 */
	private int position;
	private ArrayList<String> shunxunumarray;
	/**
	 * Slot the picture held on entry, sent back beside position so the caller can move the picture
	 * from one to the other.
	 */
	private int mypostion;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		// Must be requested before setContentView installs the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_report_activity_editimage_dialog);

		dbHelper = new SqlInterface(this);
		myApp = (MyAppData) getApplication();
		network = myApp.getServiceCheck();

		MyAppData.getInstance().addActivity(this);

		redcha = (ImageView) findViewById(R.id.editimage_redcha);

		tupian = (ImageView) findViewById(R.id.editimage_tupian);
		editimage_del = (Button) findViewById(R.id.editimage_del);
		editimage_fengmian_btn = (Button) findViewById(R.id.editimage_fengmian_btn);
		editimage_del.setOnClickListener(this);
		editimage_fengmian_btn.setOnClickListener(this);
		title = (EditText) findViewById(R.id.editimage_title);
		shunxu = (Button) findViewById(R.id.editimage_shunxu);
		redcha.setOnClickListener(this);
		shunxunumarray = new ArrayList<String>();
		Intent intent = getIntent();

		shunxuarray = (PicInfo) intent.getExtras().getSerializable("imagelist"); // 读出数据

		int piccount = intent.getExtras().getInt("piccount");
		position = intent.getExtras().getInt("position");
		flag = intent.getExtras().getInt("flag");
		if (flag == 1) {
			editimage_fengmian_btn.setVisibility(View.GONE);
		} else {
			editimage_fengmian_btn.setVisibility(View.VISIBLE);
		}
		btm = BitmapFactory.decodeFile(shunxuarray.getPicpath());
		tupian.setImageBitmap(btm);
		title.setText(shunxuarray.getTexttitle());
		// Labels run "1" to piccount and are indexed by position, so position 0 shows "1" and
		// position must be below piccount or get throws.
		for (int i = 1; i <= piccount; i++) {
			shunxunumarray.add(i + "");
		}
		shunxu.setText(shunxunumarray.get(position));
		shunxu.setOnClickListener(this);
		mypostion = position;
	}

	public void onClick(View v) {
		
		if (v == redcha) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			Intent data = new Intent();
			Bundle mBundle = new Bundle();
			// pichype is 1, 2 or 3 for the first of "hu_", "shi_" or "xiao_" found in the path,
			// checked in that order; a path containing "shi_" but not "hu_" gives 2, and a path
			// with none of them omits the key.
			boolean hu = shunxuarray.getPicpath().contains("hu_");
			boolean shi = shunxuarray.getPicpath().contains("shi_");
			boolean xiao = shunxuarray.getPicpath().contains("xiao_");
			if (hu) {
				mBundle.putInt("pichype", 1);
			} else if (shi) {
				mBundle.putInt("pichype", 2);
			} else if (xiao) {
				mBundle.putInt("pichype", 3);
			}
			// The typed title is copied into the PicInfo before it is serialized, so the caller
			// receives the edit.
			shunxuarray.setTexttitle(title.getText().toString());
			mBundle.putSerializable("imagelist", shunxuarray);
			mBundle.putInt("mypostion", mypostion);
			mBundle.putInt("position", position);

			data.putExtras(mBundle);
			setResult(Activity.RESULT_OK, data);
			finish();
		}
		if (v == editimage_fengmian_btn) {
			Intent data = new Intent();
			boolean hu = shunxuarray.getPicpath().contains("hu_");
			boolean shi = shunxuarray.getPicpath().contains("shi_");
			boolean xiao = shunxuarray.getPicpath().contains("xiao_");
			if (hu) {
				data.putExtra("pichype", 1);
			} else if (shi) {
				data.putExtra("pichype", 2);
			} else if (xiao) {
				data.putExtra("pichype", 3);
			}
			Bundle mBundle = new Bundle();
			shunxuarray.setTexttitle(title.getText().toString());
			mBundle.putSerializable("imagelist", shunxuarray);
			mBundle.putInt("position", position);

			data.putExtras(mBundle);

			// Codes 1 and 2 differ from RESULT_OK (-1), letting the caller tell delete, cover and
			// close apart.
			setResult(2, data);
			finish();
		}
		if (v == editimage_del) {
			Intent data = new Intent();
			boolean hu = shunxuarray.getPicpath().contains("hu_");
			boolean shi = shunxuarray.getPicpath().contains("shi_");
			boolean xiao = shunxuarray.getPicpath().contains("xiao_");
			if (hu) {
				data.putExtra("pichype", 1);
			} else if (shi) {
				data.putExtra("pichype", 2);
			} else if (xiao) {
				data.putExtra("pichype", 3);
			}
			// Delete sends only the index and pichype, not the PicInfo or title.
			data.putExtra("position", position);

			setResult(1, data);
			finish();
		}
		if (v == shunxu) {
			String[] array = new String[shunxunumarray.size()];
			shunxunumarray.toArray(array);
			// 原index
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, array, position);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					// When Qbutton is nonzero the wheel's index replaces position and the label
					// follows; otherwise position stays as it was.
					if (dlg.Qbutton != 0) {
						position = dlg.getindex();
						shunxu.setText(shunxunumarray.get(position));// 返回时候位置
					}
				}
			});

		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back returns the same RESULT_OK payload as the close icon, so leaving either way keeps
		// the edited title and chosen slot.
		case KeyEvent.KEYCODE_BACK:
			Intent data = new Intent();
			Bundle mBundle = new Bundle();
			boolean hu = shunxuarray.getPicpath().contains("hu_");
			boolean shi = shunxuarray.getPicpath().contains("shi_");
			boolean xiao = shunxuarray.getPicpath().contains("xiao_");
			if (hu) {
				mBundle.putInt("pichype", 1);
			} else if (shi) {
				mBundle.putInt("pichype", 2);
			} else if (xiao) {
				mBundle.putInt("pichype", 3);
			}
			shunxuarray.setTexttitle(title.getText().toString());
			mBundle.putSerializable("imagelist", shunxuarray);
			mBundle.putInt("mypostion", mypostion);
			mBundle.putInt("position", position);

			data.putExtras(mBundle);
			setResult(Activity.RESULT_OK, data);
			finish();
			break;
		}
		return false;
	}

	protected void onDestroy() {
		super.onDestroy();
		// Recycled only once the activity is destroyed, since tupian displays the bitmap until
		// then; the null check covers a file that failed to decode.
		if (btm != null && !btm.isRecycled()) {
			btm.recycle();
		}
	}

}
