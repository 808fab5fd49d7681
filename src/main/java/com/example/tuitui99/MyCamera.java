/*
 * Shows a camera preview with an optional overlay drawable chosen through ActivitySubline, writes
 * the taken JPEG to a fixed file and finishes. The camera is opened in onResume and released in
 * onPause, so it is held only while the screen is visible. When camera is null the shutter does
 * nothing. The picker gets the current overlay index and returns the new one, which is turned into
 * a drawable through SUBLINES.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍室内图：相机预览上叠加房间辅助线（ActivitySubline 选择），照片写入 /mnt/sdcard/tuitui99temp.jpg，返回 RESULT_OK。
 */
public class MyCamera extends Activity implements View.OnClickListener {
	// 与 ActivitySubline 的格子顺序相同
	private static final int[] SUBLINES = { 0, R.drawable.livingroom_1, R.drawable.livingroom_2,
			R.drawable.livingroom_3, R.drawable.livingroom_4, R.drawable.livingroom_5, R.drawable.bedroom_1,
			R.drawable.bedroom_2, R.drawable.bedroom_3, R.drawable.bedroom_4, R.drawable.kitchen_1,
			R.drawable.kitchen_2, R.drawable.kitchen_3, R.drawable.kitchen_4, R.drawable.bathroom_1,
			R.drawable.bathroom_2, R.drawable.bathroom_3, R.drawable.balcony };
	private Camera camera;
	private SurfaceHolder holder;
	private ImageView subline;
	private Button icon_subline, take_photo;
	/**
	 * Index 0 hides the overlay, so SUBLINES[0] is never used as a resource.
	 */
	private int sublineIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		holder = ((SurfaceView) findViewById(R.id.myCameraView)).getHolder();
		subline = (ImageView) findViewById(R.id.subline);
		icon_subline = (Button) findViewById(R.id.icon_subline);
		take_photo = (Button) findViewById(R.id.take_photo);
		icon_subline.setOnClickListener(this);
		take_photo.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open returns null when there is no back-facing camera; the next call then
			// throws, and the catch leaves camera null and shows a toast.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			camera = null;
			Toast.makeText(getApplicationContext(), "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is set to null after release so that later taps and the next pause skip it.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void onClick(View v) {
		if (v == icon_subline) {
			Intent it = new Intent(this, ActivitySubline.class);
			// The current index is passed along so the picker can mark the overlay in use.
			it.putExtra(ActivitySubline.INTENT_DATA, sublineIndex);
			startActivityForResult(it, 1);
		}
		if (v == take_photo && camera != null) {
			camera.takePicture(null, null, new Camera.PictureCallback() {
				public void onPictureTaken(byte[] data, Camera c) {
					try {
						FileOutputStream fos = new FileOutputStream("/mnt/sdcard/tuitui99temp.jpg");
						fos.write(data);
						fos.close();
						// RESULT_OK is set only when the write succeeds; on failure the activity
						// still finishes, with the default cancelled result.
						setResult(RESULT_OK);
					} catch (IOException e) {
						Toast.makeText(getApplicationContext(), "照片保存失败", Toast.LENGTH_SHORT).show();
					}
					finish();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A result of 6, for example, shows SUBLINES[6], which is bedroom_1.
			sublineIndex = data.getIntExtra(ActivitySubline.INTENT_DATA, 0);
			if (sublineIndex == 0) {
				subline.setVisibility(View.GONE);
			} else {
				subline.setImageResource(SUBLINES[sublineIndex]);
				subline.setVisibility(View.VISIBLE);
			}
		}
	}
}
