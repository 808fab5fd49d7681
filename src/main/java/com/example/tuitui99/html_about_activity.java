/*
 * About screen that shows the first two parts of the installed app's versionName as digit images.
 * onCreate reads the package's versionName, splits it on dots, and passes the first two parts to
 * setVersionNumber, which picks a digit drawable for each view. onResume and onPause report to
 * Baidu statistics.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

/**
 * 关于
 * */
public class html_about_activity extends Activity{
	private MyAppData myApp;
	private SqlInterface dbHelper;//数据库操作
	private TextView center_text;
	private ServiceCheck network;
	private TextView tv_code_first;// 版本号第一个数字
	private TextView tv_code_second;// 版本号第二个数字
	/**
	 * Holds the raw versionName read from the package, such as "1.2.3".
	 */
	private String version=null;// 版本号
	private ImageView aboutbj;// 背景图
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before content is set, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.html_about_activity);

		myApp = (MyAppData)this.getApplication();
		MyAppData.getInstance().addActivity(this);
		network = myApp.getServiceCheck();
		dbHelper = new SqlInterface(this);

		aboutbj = (ImageView) findViewById(R.id.aboutbj);// 背景
		
		tv_code_first=(TextView) findViewById(R.id.tv_code_first);// 版本号第一个数字
		tv_code_second=(TextView) findViewById(R.id.tv_code_second);// 版本号第二个数字
		
		// Any failure in this block is caught and printed, such as the package not being found or
		// a null versionName. The two views then keep their layout backgrounds.
		try {
			// 获取包信息
			PackageInfo pinfo = this.getPackageManager().getPackageInfo("com.example.tuitui99",  
	                    PackageManager.GET_CONFIGURATIONS);  
			version = pinfo.versionName;
			// "1.2.3" splits into ["1","2","3"], and only the first two parts are shown. A
			// versionName with no dot leaves both views unchanged.
			if(version.contains(".")){
				String[] arrays = version.trim().split("\\.");
				setVersionNumber(tv_code_first,arrays[0]);
				setVersionNumber(tv_code_second,arrays[1]);
			}
			
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }
	}


	/**
	 * The digits are tested from 0 to 9, and each match overwrites the earlier one, so the highest
	 * digit in the string wins. "10" shows number1, "12" shows number2, and a string with no digit
	 * leaves the background unchanged.
	 */
	private void setVersionNumber(View view, String str) {
		if(str.contains("0")){
			view.setBackgroundResource(R.drawable.number0);
		}
		if(str.contains("1")){
			view.setBackgroundResource(R.drawable.number1);
		}
		if(str.contains("2")){
			view.setBackgroundResource(R.drawable.number2);
		}
		if(str.contains("3")){
			view.setBackgroundResource(R.drawable.number3);
		}
		if(str.contains("4")){
			view.setBackgroundResource(R.drawable.number4);
		}
		if(str.contains("5")){
			view.setBackgroundResource(R.drawable.number5);
		}
		if(str.contains("6")){
			view.setBackgroundResource(R.drawable.number6);
		}
		if(str.contains("7")){
			view.setBackgroundResource(R.drawable.number7);
		}
		if(str.contains("8")){
			view.setBackgroundResource(R.drawable.number8);
		}
		if(str.contains("9")){
			view.setBackgroundResource(R.drawable.number9);
		}
	}
	
	@Override  
    protected void onDestroy() {   
	    super.onDestroy();  
	}  

	@Override  
    protected void onStart() {   
	    super.onStart();  
	}  
	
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
