/*
 * Shows update notes fetched from a server and offers to start an update or close. onCreate binds
 * the views, installs a main-thread Handler, then calls getMessage, whose worker thread downloads
 * a semicolon-separated reply and posts the readable text back to that Handler. The first reply
 * field is parsed into the static serviceCode, and the upgrade button hands over to
 * UpdateManager.checkUpdate.
 */
package com.example.tuitui99.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.tuitui99.R;
import com.example.tuitui99.api.UpdateManager;
import android.text.Html;
import com.example.tuitui99.webservice.NetInterface;

import java.util.HashMap;

public class html_update_dialog extends Activity implements View.OnClickListener{
	
	private String [] VersionContent;
	private TextView  update_textView;
	private Button update_up,update_quxiao;
	public static int serviceCode;
	HashMap<String, String> mHashMap;
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.html_update_dialog);
		// Views are bound before the worker starts so update_textView exists when the first
		// message arrives.
		findViewByIds();
		setlistener();
		// Replaced here on the main thread so handleMessage runs there and may set
		// update_textView; it has to exist before getMessage starts the worker that posts to it.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				String val = data.get("text").toString();
				update_textView.setText(val);
			}
		};
		getMessage();
	}
	public void getMessage(){
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				NetInterface network =new NetInterface(html_update_dialog.this);
				network.methodGet("http://update.example/mobile/getVersion.php");
				// For a reply "12;Fixes;More", serviceCode becomes 12 and the view shows "Fixes"
				// and "More" on separate lines once fromHtml turns the <br> into a line break. A
				// blank first field sends nothing and leaves serviceCode unchanged.
				VersionContent=network.Content.split(";");
				if(VersionContent[0].trim().length()<1){
				}else{
					serviceCode=Integer.parseInt(VersionContent[0]);
					String text=VersionContent[1]+"<br>"+VersionContent[2];
					text=Html.fromHtml(text).toString();
					Bundle data = new Bundle();
					data.putString("text", text);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	private void setlistener() {
		update_up.setOnClickListener(this);
		update_quxiao.setOnClickListener(this);
	}

	private void findViewByIds() {
		update_textView=(TextView)findViewById(R.id.update_textView);
		update_up=(Button)findViewById(R.id.update_up);
		update_quxiao=(Button)findViewById(R.id.update_quxiao);
	}

	public void onClick(View v) {
		
		switch (v.getId()) {
		// Starts the update flow in UpdateManager and leaves this activity open.
		case R.id.update_up:
				UpdateManager manager = new UpdateManager(this);
				manager.checkUpdate();
			break;
		case R.id.update_quxiao:
			finish();
			break;
		}
		
	}
}
