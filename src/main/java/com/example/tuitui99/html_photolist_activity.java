/*
 * Shows the image folders found on external storage as a list and returns the one the user taps to
 * the calling activity. onCreate sets up the custom title bar and makes sure the application holds
 * a ServiceCheck, then getView finds the views and getData starts loading. loadImages runs an
 * ImageLoadTask in the background. When that task reports a list of ImageGroup, the list is
 * wrapped in html_photo_list_adapter and shown. Tapping a row sets RESULT_OK with the folder name
 * under "mulu" and finishes, so the caller should start this screen for a result.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;
import com.likebamboo.imagechooser.listener.OnTaskResultListener;
import com.likebamboo.imagechooser.model.ImageGroup;
import com.likebamboo.imagechooser.task.ImageLoadTask;
import com.likebamboo.imagechooser.utils.SDcardUtil;
import com.likebamboo.imagechooser.utils.TaskUtil;

import java.util.ArrayList;

public class html_photolist_activity extends Activity implements View.OnClickListener {
	private ListView listview;
	private ArrayList<String> datelist;
	private ArrayList<String> mydataList;
	private ImageView leftbtn;
	private TextView centerText;
	private SqlInterface dbHelper;
	private ServiceCheck network;
	private MyAppData myApp;
	private String datalistItem;
	private int ids = 0;
	private WebView webView1;
	private html_photo_list_adapter myadapter;
	private int FilTypeID = 0;
	private ImageLoadTask mLoadTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // A custom title has to be requested before content is set; setFeatureInt then fills that
		 // title area with the titlebar layout once setContentView has run.
		 requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_photolist_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		dbHelper = new SqlInterface(this);
		myApp = (MyAppData) this.getApplication();
		MyAppData.getInstance().addActivity(this);
		network = myApp.getServiceCheck();
		// If the application has no ServiceCheck yet, UpGetNetwork builds one from the database
		// and the screen density is stored at the same time; otherwise the cached instance is
		// reused.
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
		}
		
		Intent previousIntent = getIntent();
		mydataList = previousIntent.getStringArrayListExtra("dataList");
		getView();
		setListener();
		getData();

	}

	public void onClick(View arg0) {
		if (arg0 == leftbtn) {
			finish();
		}
	}

	private void getView() {
		leftbtn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		leftbtn.setOnClickListener(this);
		centerText = (TextView) findViewById(R.id.center_text);
		centerText.setText("选择相册");
		datelist = new ArrayList<String>();
		listview = (ListView) findViewById(R.id.html_photolist_activity_listview);
	}

	private void setListener() {
	}

	
	/**
	 * Binds each ImageGroup from the load result to a row that shows the folder name and its image
	 * count.
	 */
	public class html_photo_list_adapter extends BaseAdapter {		
		private ArrayList<ImageGroup> siteArray = null;	
		private OnTaskResultListener mContext = null;
			public html_photo_list_adapter(OnTaskResultListener c, ArrayList<ImageGroup> result) {
				mContext = c;
				siteArray = result;
			}

			public int getCount() {
				return siteArray.size();
			}

			public Object getItem(int arg0) {
				
				return null;
			}

			public long getItemId(int arg0) {
				
				return arg0;
			}

			public   class ViewHolder {
				public TextView mulu;
				public TextView picnum;
			}

			/**
			 * Recycled rows reuse the ViewHolder saved in the view tag, so findViewById runs only
			 * when a row is first inflated.
			 */
			public View getView(final int arg0, View convertView, ViewGroup arg2) {
				ViewHolder viewholder;
				if(convertView == null){
					convertView = LayoutInflater.from(html_photolist_activity.this)
							.inflate(R.layout.html_photolist_activity_list_item,
									null);		
					viewholder = new ViewHolder();
					viewholder.mulu = (TextView)(convertView.findViewById(R.id.html_photolist_mulu));
					viewholder.picnum = (TextView)(convertView.findViewById(R.id.picnum));
					convertView.setTag(viewholder);
				}else{
					viewholder = (ViewHolder)(convertView.getTag());					
				}
				viewholder.mulu.setText(siteArray.get(arg0).getDirName());
				// The count is shown in brackets, so a folder with 12 images shows "(12)".
				viewholder.picnum.setText("("+siteArray.get(arg0).getImageCount()+")");
					 // The listener is set again on every bind, so a recycled row always returns
					 // the folder for its current position rather than the one it was first
					 // created for.
					 convertView.setOnClickListener(new View.OnClickListener(){

						public void onClick(View v) {
							
							Intent webProviderIntent = new Intent(); 
							Bundle bundle = new Bundle();
							bundle.putString("mulu", siteArray.get(arg0).getDirName());
							webProviderIntent.putExtras(bundle);
							// The folder name travels back under the "mulu" key, and finishing
							// right away delivers the result to the caller.
							html_photolist_activity.this.setResult(RESULT_OK, webProviderIntent);
							html_photolist_activity.this.finish();
						}
						 
					 });				
				return convertView;
			}

	}
	
	
	private void getData() {
		if(datelist!=null){
			datelist.clear();
		}
		
		loadImages();
	}
	/**
	 * Nothing is loaded when external storage is missing, so the list stays empty.
	 */
	private void loadImages() {

		if (!SDcardUtil.hasExternalStorage()) {
			return;
		}

		// A second task is not started while one is still running, which keeps two loads from
		// racing to set the adapter.
		if (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}

		mLoadTask = new ImageLoadTask(html_photolist_activity.this,new OnTaskResultListener() {

			@SuppressWarnings("unchecked")
			public void onResult(boolean success, String msg, Object result) {

				// The type check guards the unchecked cast. On failure or a null result no adapter
				// is set and the list stays blank.
				if (success && result != null
						&& result instanceof ArrayList<?>) {									
					myadapter = new html_photo_list_adapter(this, (ArrayList<ImageGroup>) result );
					listview.setAdapter(myadapter);				
				}
			}
		});
		TaskUtil.execute(mLoadTask);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The analytics calls are paired with onPause so each visible period is recorded.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
