/*
 * Collects a unit price and an area, then opens the tax result screen with both values. A reset
 * button clears the two fields, and the title bar's left image closes the screen. onCreate sets up
 * the custom title bar, looks up the views, then makes this activity the single click listener for
 * all three controls.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;

public class html_CalculatorTaxActivity extends Activity implements View.OnClickListener{
	private Button btn_tax_compute;
	private Button btn_tax_reset;
	private EditText et_price;//单价
	private EditText et_area;//面积
	private SqlInterface dbHelper;
	private TextView center_text;
	private ImageView left_image_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView. setFeatureInt can
		// only fill the title with the titlebar layout after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//在标准标题之上添加自定义标题
		setContentView(R.layout.html_tax_compute);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);
		MyAppData.getInstance().addActivity(this);

		dbHelper = new SqlInterface(this);
		
		getView();
		findViewDyIds();
		// Must run last, because it uses left_image_btn from getView and both buttons from
		// findViewDyIds; before them those fields are still null.
		setclisenters();
	}
	
	private void getView() {
		center_text = (TextView)this.findViewById(R.id.center_text);
		left_image_btn = (ImageView)this.findViewById(R.id.titlebar_left_imagebtn);
		
		center_text.setText("税费计算器");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tax_reset://重置按钮
			et_price.setText("");
			et_area.setText("");
			break;
			
		case R.id.btn_tax_compute://计算
			String et_pr = et_price.getText().toString().trim();
			String et_are = et_area.getText().toString().trim();
			
			// Both values are trimmed first, so input that is only spaces counts as empty and
			// shows the prompt instead of navigating.
			if(et_pr.equals("")||et_are.equals("")){
				Toast.makeText(getApplicationContext(), "请输入单价和面积", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The values go on as trimmed strings with no numeric check here, for example "12000"
			// and "89.5".
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("et_pr", et_pr);//单价
			bundle.putString("et_are", et_are);//面积
			intent.putExtras(bundle);
			intent.setClass(getApplicationContext(), html_CalculatorResulTaxActivity.class);
			startActivity(intent);
			break;
		case R.id.titlebar_left_imagebtn:
			finish();//返回按钮
			break;
		default:
			break;
		}
	}

	protected void findViewDyIds() {
		btn_tax_compute=(Button) findViewById(R.id.btn_tax_compute);
		btn_tax_reset=(Button) findViewById(R.id.btn_tax_reset);
		et_price=(EditText) findViewById(R.id.et_price);
		et_area=(EditText) findViewById(R.id.et_area);
	}

	
	protected void setclisenters() {
		btn_tax_compute.setOnClickListener(this);
		btn_tax_reset.setOnClickListener(this);
		left_image_btn.setOnClickListener(this);
	}
	
	//百度统计
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
