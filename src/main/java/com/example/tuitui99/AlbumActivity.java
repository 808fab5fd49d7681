/*
 * Lets the user pick images up to a limit and returns their paths in the "dataList" extra. The
 * images come either from the files of the folder named by the "filepath" extra, or from the album
 * groups that ImageLoadTask loads. The selection lives in dataList and the grid shows the images
 * list; every tap changes dataList and then calls showImages to refresh the counter and the
 * checkboxes. On confirm, album picks are first copied into a folder chosen by imageStyle and
 * those copies are returned, while folder picks are returned as they are. The folder button opens
 * html_photolist_activity, and its "mulu" result switches which album group is shown.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.likebamboo.imagechooser.listener.OnTaskResultListener;
import com.likebamboo.imagechooser.model.ImageGroup;
import com.likebamboo.imagechooser.task.ImageLoadTask;
import com.likebamboo.imagechooser.utils.TaskUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择图片：有 filepath 时列出我的图库目录，否则列出相册（html_photolist_activity 选目录）。
 * 返回 dataList：选中图片在 /mnt/sdcard/tuitui99/hu_pic|shi_pic|xiao_pic 下的路径。
 */
public class AlbumActivity extends Activity implements View.OnClickListener {
	private GridView myGrid;
	private Button album_folder, ok_button;
	private ImageView leftbtn;
	private TextView center_text;
	private String filepath;// 我的图库目录
	private int imageStyle;// 1 户型 2 室内 3 小区
	private int maxnum;// 最多可选张数
	private List<String> images = new ArrayList<String>();// 当前目录的图片
	private ArrayList<String> dataList = new ArrayList<String>();// 已选图片
	private ArrayList<ImageGroup> groups;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, and setFeatureInt only after it,
		// or the custom title bar is not installed.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		MyAppData.getInstance().addActivity(this);

		Intent it = getIntent();
		filepath = it.getStringExtra("filepath");
		imageStyle = it.getIntExtra("imageStyle", 1);
		// The extra is null when the caller passed no earlier selection; dataList then starts
		// empty.
		if (it.getStringArrayListExtra("dataList") != null)
			dataList.addAll(it.getStringArrayListExtra("dataList"));
		// picssize 是总数上限，piccount 是已有张数，已有的在 dataList 里时不重复计
		maxnum = it.getIntExtra("picssize", 0) - it.getIntExtra("piccount", 0) + dataList.size();

		center_text = (TextView) findViewById(R.id.center_text);
		center_text.setText("选择图片");
		leftbtn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		leftbtn.setOnClickListener(this);
		myGrid = (GridView) findViewById(R.id.myGrid);
		album_folder = (Button) findViewById(R.id.album_folder);
		ok_button = (Button) findViewById(R.id.ok_button);
		album_folder.setOnClickListener(this);
		ok_button.setOnClickListener(this);
		adapter = new MyAdapter();
		myGrid.setAdapter(adapter);
		myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				// A tap on a selected image always removes it, even at the limit; a new image is
				// refused with a toast once dataList.size() reaches maxnum, so a maxnum of 0 or
				// less refuses every new pick.
				if (dataList.contains(path)) {
					dataList.remove(path);
				} else if (dataList.size() >= maxnum) {
					Toast.makeText(getApplicationContext(), "最多选择" + maxnum + "张", Toast.LENGTH_SHORT).show();
				} else {
					dataList.add(path);
				}
				// Passing the same list again only refreshes the counter and the checkboxes.
				showImages(images);
			}
		});

		if (filepath != null) {
			album_folder.setVisibility(View.GONE);
			ArrayList<String> files = new ArrayList<String>();
			// listFiles returns null when the path is missing or is not a directory, which leaves
			// the grid empty; Arrays.sort orders the files by path name, and every regular file is
			// kept whatever its type.
			File[] list = new File(filepath).listFiles();
			if (list != null) {
				Arrays.sort(list);
				for (File f : list)
					if (f.isFile())
						files.add(f.getAbsolutePath());
			}
			showImages(files);
		} else {
			// The load runs asynchronously, so groups stays null until its result arrives; on
			// failure or with no groups, the grid stays empty and onActivityResult ignores folder
			// choices.
			TaskUtil.execute(new ImageLoadTask(this, new OnTaskResultListener() {
				@SuppressWarnings("unchecked")
				public void onResult(boolean success, String msg, Object result) {
					if (success && result instanceof ArrayList<?>) {
						groups = (ArrayList<ImageGroup>) result;
						if (!groups.isEmpty())
							showImages(groups.get(0).getImages());
					}
				}
			}));
		}
	}

	private void showImages(List<String> list) {
		// The adapter reads the images field on every call, so replacing the reference and
		// notifying is enough to redraw.
		images = list;
		ok_button.setText("完成(" + dataList.size() + "/" + maxnum + ")");
		adapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		if (v == leftbtn) {
			finish();
		}
		if (v == album_folder) {
			startActivityForResult(new Intent(this, html_photolist_activity.class), 1);
		}
		if (v == ok_button) {
			ArrayList<String> result = dataList;
			if (filepath == null) {
				// 相册里的图片复制进本类图库目录
				String[] mulu = { "hu_pic", "shi_pic", "xiao_pic" };
				// imageStyle 1, 2 and 3 select index 0, 1 and 2; for example, 2 gives the shi_pic
				// folder.
				File dir = new File("/mnt/sdcard/tuitui99/" + mulu[imageStyle - 1]);
				dir.mkdirs();
				result = new ArrayList<String>();
				for (int i = 0; i < dataList.size(); i++) {
					// The loop index is appended to the millisecond time so that copies made in
					// the same millisecond differ; a time of 123456 with i = 2 gives 1234562.jpg.
					String dst = dir + "/" + System.currentTimeMillis() + i + ".jpg";
					try {
						config_oftenFunction.createFile(dst, config_oftenFunction.readStream(new FileInputStream(dataList.get(i))));
						result.add(dst);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			Intent data = new Intent();
			data.putStringArrayListExtra("dataList", result);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// groups is null in folder mode or before the album load finishes, and then the choice is
		// ignored; when several groups share the name, the last match is the one shown.
		if (resultCode == RESULT_OK && groups != null) {
			String mulu = data.getStringExtra("mulu");
			for (ImageGroup group : groups)
				if (group.getDirName().equals(mulu))
					showImages(group.getImages());
		}
	}

	/**
	 * Reads images and dataList live, so each cell's checkbox always mirrors the current
	 * selection.
	 */
	private class MyAdapter extends BaseAdapter {
		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return images.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.choose_griditem, null);
			String path = images.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.image_view));
			((CheckBox) convertView.findViewById(R.id.checkbox)).setChecked(dataList.contains(path));
			return convertView;
		}
	}
}
