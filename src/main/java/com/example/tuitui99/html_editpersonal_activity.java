/*
 * Lets the logged-in user complete their profile: it fills a form from the local ff_realtors row
 * for network.UID, lets them toggle gender and pick a zone and street, and uploads a portrait, an
 * ID card image and a business card image. An image comes from the gallery or the camera. The
 * portrait goes through the system cropper; the card images are compressed and re-saved under
 * /mnt/sdcard/tuitui99/Photo. Each image is then uploaded on a worker thread, and the result is
 * posted to upPHandler. Saving validates the form with checkYES, then a worker calls
 * PerfectRegister and login and reports to codeHandler. selectbtn must be set by showdialog before
 * any picker result arrives, because the result handling and file naming branch on it.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.api.DataValid;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.dialog.html_select_dialog;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.webservice.ServiceCheck;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class html_editpersonal_activity extends Activity implements View.OnClickListener , AdapterView.OnItemSelectedListener{
	private File FILE_LOCAL;
	private EditText email;
	private EditText QQ;
	private EditText name;
	private EditText idcard;
	private EditText Company1;
	private EditText Company2;
	private EditText Company3;
	private SqlInterface dbHelper;
	private RadioButton boy;
	private RadioButton girl;
	private ImageButton savebtn;//右侧
	private TextView titletext;//中间标题栏
	private TextView photo_stat_e;
	private Button btn_sex;//性别
	private MyAppData myApp;
	private ServiceCheck network;
	/**
	 * Zone and street ids chosen for the profile, filled by getdatas or the wheel dialog; on save
	 * a missing or empty entry is sent as "0".
	 */
	Map<String, String> PostDate = new HashMap<String, String>();
	private Button zone;
	private ImageView left_image;
	private String[] zones = null;//区域
	private String[] zonefilds=null;//区域数据
	private String[] zonesIds=null;//区域ids数据
	private String[] ZoneIDStrrrtID={"0","0"};
	private RadioGroup sex;
	/**
	 * Gender sent on save, either "1" or "0"; btn_sex flips it and getdatas sets it from the
	 * stored row.
	 */
	private String Gender = "1";
	private String UID;
	private DisplayImageOptions options;
	private LinearLayout upidcard;
	private LinearLayout upbcard;
	private ImageView img_idcard;
	private ImageView img_idcard_states;
	private ImageView img_photo;
	private ImageView update_idcard;
	private ImageView update_bcard;
	private ImageView img_bcards;
	private ImageView img_bcards_states;
	private ProgressDialog m_pDialog;
	private ImageLoader imageLoader ;
	private Handler codeHandler;
	private Handler upPHandler;
	private File PHOTO_DIR = null;
	/** 照相 */
	private File mCurrentPhotoFile;
	private String mFileName;
	/**
	 * Which image is being replaced: 1 portrait, 2 ID card, 3 business card. showdialog sets it,
	 * and onActivityResult, showPIC and cameraCrop branch on it; it is also the first character of
	 * every generated file name.
	 */
	private int selectbtn = 0;
	/**
	 * Tag set by onClick ("photo", "idcard" or "namecard") and read by upPHandler to show the
	 * pending-review badge on the right card; it is cleared after every upload result.
	 */
	private String witchOne = "";
	/**
	 * Local path of the last image picked for each upload key; the path is copied into the
	 * single-pair array that upPicdata sends.
	 */
	Map<String,String> PhotoData;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Cropper output file created by cameraCrop; it is read back when the CAMERA_CROP_DATA result
	 * arrives.
	 */
	private File sdcardTempFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 必须在setContentView之前调用
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_editpersonal_activity);
	
		// The custom title layout supplies the title bar views (center_text and the left and right
		// image buttons) that getview looks up.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		
		myApp = (MyAppData) getApplication();
		MyAppData.getInstance().addActivity(this);//activity管理
		network = myApp.getServiceCheck();
		dbHelper = new SqlInterface(this);
		
		// When the app-wide ServiceCheck is missing, it is rebuilt from the local database and the
		// display density is recorded, because getdatas, initViewData and the upload and save
		// paths all read fields from network.
		if(network == null){ 
			myApp.UpGetNetwork(dbHelper);//获取数据
			network = myApp.getServiceCheck();
			DisplayMetrics metric = new DisplayMetrics();  
            getWindowManager().getDefaultDisplay().getMetrics(metric);//转换尺寸
            myApp.SetDisplayID(metric.density);
		}
		// Every key starts as an empty string, so a lookup before any pick returns "" rather than
		// null.
		PhotoData = new HashMap<String, String>();
		PhotoData.put("Photo", "");
		PhotoData.put("PhotoIDCard", "");
		PhotoData.put("PhotoBusinessCard", "");
		// getview must run first because the listener, data and state methods all use its views;
		// imageinitcache must run before initViewData because setImages needs imageLoader and
		// options.
		getview();//获取控件
		getlistener();
		getdatas();
		imageinitcache();
		initViewData();
	}
	/*
	 * 初始化图片状态
	 */
	private void initViewData(){
		// Each image has a status extra (suffix S) and a URL extra (suffix U); all six must be
		// present, since calling toString on a missing extra throws a NullPointerException.
		String PhotoS=getIntent().getExtras().getString("PhotoS").toString();
		String PhotoIDCardS =getIntent().getExtras().getString("PhotoIDCardS").toString();
		String PhotoBusinessCardS = getIntent().getExtras().getString("PhotoBusinessCardS").toString();
		String PhotoU=getIntent().getExtras().getString("PhotoU").toString();
		String PhotoIDCardU =getIntent().getExtras().getString("PhotoIDCardU").toString();
		String PhotoBusinessCardU = getIntent().getExtras().getString("PhotoBusinessCardU").toString();
		photostates(PhotoS,PhotoU);
		idcardstates(PhotoIDCardS,PhotoIDCardU);
		namecardstates(PhotoBusinessCardS,PhotoBusinessCardU);
	}
	/*
	 * 名片状态初识化
	 */
	private void namecardstates(String PhotoBusinessCardS,String PhotoBusinessCardU) {
		// "proc" shows the pending badge and "yes" the approved badge, comparing
		// case-insensitively, and both display the given URL. Any other status falls back to the
		// path cached on network, where a name containing ".jpg" counts as already uploaded and
		// anything else shows the upload prompt.
		if(PhotoBusinessCardS.equalsIgnoreCase("proc")){
			upbcard.setVisibility(View.GONE);
			update_bcard.setVisibility(View.VISIBLE);
			img_bcards_states.setVisibility(View.VISIBLE);
			img_bcards_states.setImageResource(R.drawable.uncheck);
			setImages(img_bcards,PhotoBusinessCardU,R.drawable.name_card_default);
		}else if(PhotoBusinessCardS.equalsIgnoreCase("yes")){
			upbcard.setVisibility(View.GONE);
			update_bcard.setVisibility(View.VISIBLE);
			img_bcards_states.setVisibility(View.VISIBLE);
			img_bcards_states.setImageResource(R.drawable.alcheck);
			setImages(img_bcards,PhotoBusinessCardU,R.drawable.name_card_default);
		}else {
			if((!TextUtils.isEmpty(network.PhotoBusinessCard))&&network.PhotoBusinessCard.contains(".jpg")){
				upbcard.setVisibility(View.GONE);
				update_bcard.setVisibility(View.VISIBLE);
				img_bcards_states.setVisibility(View.VISIBLE);
				img_bcards_states.setImageResource(R.drawable.alcheck);
			}else{
				upbcard.setVisibility(View.VISIBLE);
				update_bcard.setVisibility(View.GONE);
				img_bcards_states.setVisibility(View.GONE);
			}
			setImages(img_bcards,network.PhotoBusinessCard,R.drawable.name_card_default);
		}
	}
	/**
	 * 身份证状态初识化
	 * @param PhotoIDCardS 状态
	 * @param PhotoIDCardU 地址
	 */
	private void idcardstates(String PhotoIDCardS,String PhotoIDCardU) {
		// Follows the same three-way rule as the business card: pending, approved, or fall back to
		// network.PhotoIDCard.
		if(PhotoIDCardS.equalsIgnoreCase("proc")){
			upidcard.setVisibility(View.GONE);
			update_idcard.setVisibility(View.VISIBLE);
			img_idcard_states.setVisibility(View.VISIBLE);
			img_idcard_states.setImageResource(R.drawable.uncheck);
			setImages(img_idcard,PhotoIDCardU,R.drawable.idcard_default);
		}else if(PhotoIDCardS.equalsIgnoreCase("yes")){
			upidcard.setVisibility(View.GONE);
			update_idcard.setVisibility(View.VISIBLE);
			img_idcard_states.setVisibility(View.VISIBLE);
			img_idcard_states.setImageResource(R.drawable.alcheck);
			setImages(img_idcard,PhotoIDCardU,R.drawable.idcard_default);
		}else {
			if((!TextUtils.isEmpty(network.PhotoIDCard))&&network.PhotoIDCard.contains(".jpg")){
				upidcard.setVisibility(View.GONE);
				update_idcard.setVisibility(View.VISIBLE);
				img_idcard_states.setVisibility(View.VISIBLE);
				img_idcard_states.setImageResource(R.drawable.alcheck);
			}else{
				upidcard.setVisibility(View.VISIBLE);
				update_idcard.setVisibility(View.GONE);
				img_idcard_states.setVisibility(View.GONE);
			}
			setImages(img_idcard,network.PhotoIDCard,R.drawable.idcard_default);
		}
	}
	/*
	 * 将头像状态初始化
	 */
	private void photostates(String PhotoS,String PhotoU){
		// Only the portrait's label changes with status; for any other status the label stays
		// empty, as getview left it, and network.Photo is shown.
		if(PhotoS.equalsIgnoreCase("proc")){
			setImages(img_photo,PhotoU,R.drawable.default_phpto1);
			photo_stat_e.setText("审核中");
		}else if(PhotoS.equalsIgnoreCase("yes")){
			setImages(img_photo,PhotoU,R.drawable.default_phpto1);
			photo_stat_e.setText("已通过");
		}else {
			img_idcard_states.setVisibility(View.GONE);
			setImages(img_photo,network.Photo,R.drawable.default_phpto1);
		}
	}
	/**
	 * 填充图片
	 * @param view
	 * @param name
	 * @param defaultimg
	 */
	public void setImages(ImageView view, String name,int defaultimg){
		String url = "file:///mnt/sdcard/tuitui99/Photo/";
		String filename = url + name.substring(name.lastIndexOf("/")+1);
		if (name.length()!=0&&name.length() > 5 && name.contains("jpg")) {
			imageLoader.displayImage(filename, view, options, null);	
		} else {
			view.setImageResource(defaultimg);
		}
	}
	/**
	 * 图片初始化加载缓存机制初始化
	 */
	private void imageinitcache(){
		// Images are cached on disk and decoded as RGB_565, which uses 2 bytes per pixel instead
		// of 4 for ARGB_8888; an empty URI or a failed load shows the house placeholder.
		imageLoader = ImageLoader.getInstance(); 
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.html_exehouse_housepic_default)  //设置图片路径为空时的图片
		.showImageOnFail(R.drawable.html_exehouse_housepic_default)  //设置图片加载失败的图片
		.resetViewBeforeLoading(true)  //设置图片加载前是否执行view.reset()
		.cacheOnDisc(true) 
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)  //图片位数编码
		.displayer(new FadeInBitmapDisplayer(300)) //图片加载好后渐入的动画时间
		.build();
	}
	private void getdatas() {
		// The indexes of filds below follow this select list: 0 Email, 1 QQ, 2 Name, 3 IDCard, 4
		// Gender, 5 Zone, 6 Street, then 7 to 9 for Company1 to Company3. With no row for the UID,
		// the form stays as laid out.
		List<String[]> list = dbHelper.selectListData("select " +
				"Email,QQ,Name,IDCard,Gender,Zone,Street,Company1,Company2,Company3" +
				"  from ff_realtors where UID="+network.UID);
		if(list.size()>0){
			String[] filds = (String[])list.get(0);
			email.setText(filds[0]);
			QQ.setText(filds[1]);
			name.setText(filds[2]);
			idcard.setText(filds[3]);
			// A stored ID number longer than 5 characters disables both the name and the ID field
			// and greys their text.
			if(filds[3].length()>5){
				idcard.setEnabled(false);
				idcard.setTextColor(getResources().getColor(R.color.linecolor));
				name.setEnabled(false);
				name.setTextColor(getResources().getColor(R.color.linecolor));
			}
			// An empty gender (a new account) is treated as "1". Values other than 0 or 1 leave the
			// button unchanged and Gender at its default "1". A non-numeric value makes
			// Integer.valueOf throw.
			if (TextUtils.isEmpty(filds[4])) {
				filds[4] = "1";
			}
			if (Integer.valueOf(filds[4]) == 1) {
				btn_sex.setBackgroundResource(R.drawable.nan_nomal);
				Gender = "1";
			} else if (Integer.valueOf(filds[4]) == 0) {
				Gender = "0";
				btn_sex.setBackgroundResource(R.drawable.nv_nomal);
			}
			// An empty Zone column shows the prompt text and leaves PostDate without Zone or
			// Street.
			if (TextUtils.isEmpty(filds[5])) {
				zone.setText("请输入区域信息");
			}
			// With a zone but no street, the first street row of that zone in the user's city is
			// used, filling both ids in PostDate.
			if (!TextUtils.isEmpty(filds[5]) && TextUtils.isEmpty(filds[6])) {
				List<String[]> zonelist = dbHelper
						.selectListData("select Zonename,fup,Streetname,fid from ff_street where City="
								+ network.city
								+ " and fup="
								+ filds[5]
								+ " group by Zonename  order by  fup asc limit 1");
				if (zonelist.size() > 0) {
					zonefilds = zonelist.get(0);
					zone.setText(zonefilds[0]+"-"+zonefilds[2]);
					PostDate.put("Zone", zonefilds[1]);
					PostDate.put("Street", zonefilds[3]);
				}
			}else if (!TextUtils.isEmpty(filds[5])) {
				// With both ids stored, the exact zone and street row is looked up; parseInt
				// throws if either column is not numeric.
				String fup = filds[5];  
				int fu = Integer.parseInt(fup); 
				String fid = filds[6];  
				int fi = Integer.parseInt(fid); 				
				List<String[]> zonelist = dbHelper
						.selectListData("select Zonename,fup,Streetname,fid from ff_street where City="
								+ network.city
								+ " and fup="+fu
								+" and fid="+fi
								+" group by Zonename  order by  fup asc");
				if(zonelist.size()>0){
					zonefilds = zonelist.get(0);
					// The button and PostDate are only filled when both the zone name and the
					// street name are non-empty; otherwise the button keeps its layout text.
					if(!(TextUtils.isEmpty(zonefilds[0].toString())||TextUtils.isEmpty(zonefilds[2].toString()))){
						zone.setText(zonefilds[0]+"-"+zonefilds[2]);
						PostDate.put("Zone", zonefilds[1]);
						PostDate.put("Street", zonefilds[3]);
					}
				}else{
					zone.setText("请输入区域信息");
				}				
			}
			Company1.setText(filds[7]);
			Company2.setText(filds[8]);
			Company3.setText(filds[9]);
		}
	}

	private void getlistener() {
		// Every clickable view routes to this activity's onClick, which dispatches by comparing
		// the view.
		savebtn.setOnClickListener(this);
		zone.setOnClickListener(this);
		btn_sex.setOnClickListener(this);
		left_image.setOnClickListener(this);
		img_photo.setOnClickListener(this);
		upbcard.setOnClickListener(this);
		update_bcard.setOnClickListener(this);
		upidcard.setOnClickListener(this);
		update_idcard.setOnClickListener(this);
	}

	private void getview() {
		savebtn = (ImageButton) findViewById(R.id.titlebar_right_imagebtn);
		titletext = (TextView) findViewById(R.id.center_text);
		photo_stat_e = (TextView) findViewById(R.id.photo_stat_e);
		photo_stat_e.setText("");
		titletext.setText("完善个人资料");
		savebtn.setBackgroundResource(R.drawable.persion_save_ok);
		savebtn.setVisibility(View.VISIBLE);
		email = (EditText) findViewById(R.id.html_editpersonal_email);
		QQ = (EditText) findViewById(R.id.html_editpersonal_qq);
		name = (EditText) findViewById(R.id.html_editpersonal_name);
		idcard = (EditText) findViewById(R.id.html_editpersonal_idcard);
		Company1 = (EditText) findViewById(R.id.html_editpersonal_Company1);
		Company2 = (EditText) findViewById(R.id.html_editpersonal_Company2);
		Company3 = (EditText) findViewById(R.id.html_editpersonal_Company3);
		btn_sex = (Button) findViewById(R.id.btn_sex);
		zone = (Button) findViewById(R.id.html_editpersonal_zone);
		left_image = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		img_photo = (ImageView) findViewById(R.id.img_photoe);
		img_idcard=(ImageView) findViewById(R.id.img_idcard);
		img_idcard_states=(ImageView) findViewById(R.id.img_idcards_states);
		update_idcard=(ImageView) findViewById(R.id.update_idcard);
		upidcard=(LinearLayout)findViewById(R.id.upidcard);
		img_bcards = (ImageView) findViewById(R.id.img_bcards);
		img_bcards_states=(ImageView) findViewById(R.id.img_bcards_states);
		update_bcard=(ImageView) findViewById(R.id.update_bcard);
		upbcard=(LinearLayout)findViewById(R.id.upbcard);
		// Runs on the main thread and receives the save worker's result. 1 means the profile was
		// accepted but the re-login failed, so it opens the login screen with TypeID 1. 2 means
		// failure. 3 means full success: it writes the local tables and closes the screen.
		codeHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// 注册
				case 1:
					m_pDialog.dismiss();
					Intent it = new Intent(html_editpersonal_activity.this,html_login_activity.class);
					Bundle bd = new Bundle();
					bd.putInt("TypeID", 1);
					it.putExtras(bd);
					startActivity(it);
					Toast.makeText(getApplicationContext(), "提交成功，请登录",Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 2:
					m_pDialog.dismiss();
					String errinfo = network.errInfo;
					// Server errors arrive as "error:" plus text, and the 6-character prefix is
					// stripped before the toast; an errInfo without that prefix shows no message.
					if (errinfo.startsWith("error:")) {
						String toasttext = errinfo.substring(6).toString();
						Toast.makeText(getApplicationContext(), toasttext,Toast.LENGTH_SHORT).show();
					}
					break;
				case 3:
					m_pDialog.dismiss();
					insertData();
					Toast.makeText(getApplicationContext(), "提交成功",Toast.LENGTH_SHORT).show();
					finish();
					break;
				}
			}
		};
		// Receives image upload results. 1 shows the pending badge on the card named by witchOne
		// (the portrait has no badge) and 2 shows the server error. Both dismiss the spinner that
		// upPicdata opened.
		upPHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if(witchOne.contains("namecard")){
						img_bcards_states.setVisibility(View.VISIBLE);
						img_bcards_states.setImageResource(R.drawable.uncheck);
					}else if(witchOne.contains("idcard")){
						img_idcard_states.setVisibility(View.VISIBLE);
						img_idcard_states.setImageResource(R.drawable.uncheck);
					}else if(witchOne.contains("photo")){
					}
					m_pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "上传成功，请等待审核。",Toast.LENGTH_SHORT).show();
					witchOne = "";
					break;
				case 2:
					m_pDialog.dismiss();
					String errinfo = network.errInfo;
					if (errinfo.startsWith("error:")) {
						String toasttext = errinfo.substring(6).toString();
						Toast.makeText(getApplicationContext(), toasttext,Toast.LENGTH_SHORT).show();
					}
					witchOne = "";
					break;
				case 3:
					m_pDialog.dismiss();
					Intent it = new Intent(html_editpersonal_activity.this,html_login_activity.class);
					Bundle bd = new Bundle();
					bd.putInt("TypeID", 1);
					it.putExtras(bd);
					startActivity(it);
					witchOne = "";
					Toast.makeText(getApplicationContext(), "上传成功，请登录。",Toast.LENGTH_SHORT).show();
					finish();
					break;
				}
			}
		};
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
	protected void onStop() {
		super.onStop();
	}
	/**
	 * 选择图片来源：本地图库或相机
	 * @param selectType
	 */
	private void showdialog(final int selectType){
		// selectType is stored before the dialog opens, because the gallery, camera and cropper
		// results arrive later and are routed by selectbtn.
		selectbtn = selectType;
		String AlertContent[]={"取消","本地图库","相机"};
		final html_select_dialog dlg =new html_select_dialog(html_editpersonal_activity.this, R.style.mydialog,3,AlertContent);
		dlg.show();
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Qbutton indexes AlertContent: 0 cancel, 1 gallery, 2 camera; it is acted on only
				// once the dialog closes.
				if (dlg.Qbutton != 0) {
					if(dlg.Qbutton == 1){
						openSystemPhoto();
					}
					if(dlg.Qbutton == 2){
						doPickPhotoAction();
					}
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// A cancelled or failed picker, camera or cropper result is ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:// 相册返回
					// A gallery portrait is sent to the cropper; an ID or business card image is
					// resolved to its file path, downscaled and re-saved as a new JPEG in the
					// Photo folder before it is shown and uploaded.
					if(selectbtn == 1){
						Uri uri = mIntent.getData();
						cameraCrop(uri);
					}else{
						Uri kituri = mIntent.getData();
						String FilePath = this.getPath(kituri);
						if (!TextUtils.isEmpty(FilePath)) {
							Bitmap bitmap = compressImage(FilePath);
							FilePath = storeInSD(bitmap, "/Photo");
							if (!TextUtils.isEmpty(FilePath)) {
								showPIC(FilePath);
							}
						}else{
							config_oftenFunction.ToastFunction(this, "未在存储卡中找到这个文件");
						}
					}
				break;
			case CAMERA_CROP_DATA://切图返回     
				// The cropper writes its output to sdcardTempFile, and that file's path is what
				// gets shown and uploaded.
				if (mIntent != null) {
					compressImage(sdcardTempFile.getAbsolutePath());
					showPIC(sdcardTempFile.getAbsolutePath());
				}
				break;
			case CAMERA_WITH_DATA:// 拍照返回
				// mCurrentPhotoFile was set by doTakePhoto before the camera opened; a camera
				// portrait goes to the cropper, while a card photo is downscaled and re-saved into
				// the Photo folder.
				Log.e("将要进行裁剪的图片的路径是 = ", mCurrentPhotoFile.getPath());
				String currentFilePath2 = mCurrentPhotoFile.getPath();
				if(selectbtn == 1){
					Uri fileUri = Uri.fromFile(mCurrentPhotoFile);
					cameraCrop(fileUri);
				}else{
					Bitmap bitmap=compressImage(currentFilePath2);
					String FilePath = storeInSD(bitmap, "/Photo");
					if (!TextUtils.isEmpty(FilePath)) {
						showPIC(FilePath);
					}else{
						config_oftenFunction.ToastFunction(this, "未在存储卡中找到这个文件");
					}
				}				
				break;
		}
	}
	/**
	 * 通过uri获取对应的文件路径
	 * @param uri
	 * @return
	 */
	public	String getPath(Uri uri) { 
       // A URI without an authority yields null, which callers treat as "file not found".
       // Otherwise the MediaStore DATA column of the first result row gives the file path.
       String path = null; 
       if (!TextUtils.isEmpty(uri.getAuthority())) {			
			String[] projection = { MediaStore.Images.Media.DATA, };
			Cursor cursor = this.managedQuery( uri, projection,null, null, null);
			int column_index = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
       return path;
   }
	/**
	 * Uses the same local-folder name mapping as setImages; when the name has no "jpg", the ID or
	 * business card view switches back to its upload prompt.
	 */
	public void setImageResource(ImageView view, String path) {
		String url = "file:///mnt/sdcard/tuitui99/Photo/";
		String filename = url + path.substring(path.lastIndexOf("/")+1);
		if (filename.contains("jpg")) {
			imageLoader.displayImage(filename, view, options, null);	
		} else {
			if(view == img_idcard){
				update_idcard.setVisibility(View.GONE);
				upidcard.setVisibility(View.VISIBLE);
			}
			if(view == img_bcards){
				update_bcard.setVisibility(View.GONE);
				upbcard.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 根据路径将图片显示出来
	 * @param path 路径
	 */
	private void showPIC(String path) {
		// setImages only finds files by name in the Photo folder, so every path arriving here is
		// in that folder: either the cropper's output or storeInSD's copy. Each case uploads one
		// key and value pair; without a network, the image stays shown locally and is not
		// uploaded.
		switch(selectbtn){
			case 1:
				PhotoData.put("Photo", path);
				setImages(img_photo,path,R.drawable.default_phpto1);
				String[][] charArray = { { "Photo", PhotoData.get("Photo") } };
				if (ServiceCheck.detect(this)) {
					upPicdata(charArray);
				} else {
					Toast.makeText(getApplicationContext(), "没有找到可用网络！",Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				setImages(img_idcard,path,R.drawable.idcard_default);
				PhotoData.put("PhotoIDCard", path);
				upidcard.setVisibility(View.GONE);
				update_idcard.setVisibility(View.VISIBLE);
				String[][] charArray2 = { { "PhotoIDCard", PhotoData.get("PhotoIDCard") } };
				if (ServiceCheck.detect(this)) {
					upPicdata(charArray2);
				} else {
					Toast.makeText(getApplicationContext(), "没有找到可用网络！",Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				setImages(img_bcards,path,R.drawable.name_card_default);
				PhotoData.put("PhotoBusinessCard", path);
				upbcard.setVisibility(View.GONE);
				update_bcard.setVisibility(View.VISIBLE);
				String[][] charArray3 = { { "PhotoBusinessCard", PhotoData.get("PhotoBusinessCard") } };
				if (ServiceCheck.detect(this)) {
					upPicdata(charArray3);
				} else {
					Toast.makeText(getApplicationContext(), "没有找到可用网络！",Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	/**
	 * 系统自带的裁剪功能
	 * @param uri
	 */
	private void cameraCrop(Uri uri) {
		// The name is selectbtn, a random number from 100 to 999, epoch seconds and the UID,
		// concatenated. For example, selectbtn 2, random 457, seconds S and UID 88 give "2457" + S
		// + "88".
		String picname = ""+selectbtn+String.valueOf( (int) (Math.random() * 900) + 100)+String.valueOf(System.currentTimeMillis()/1000)+String.valueOf(network.UID);
		sdcardTempFile = new File("/mnt/sdcard/tuitui99/Photo", picname+".jpg");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The portrait is cropped square to 150 by 150 pixels; card images use a 142:89 ratio with
		// 142 by 89 pixels of output.
		if(selectbtn == 1){
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
		}else{
			intent.putExtra("aspectX", 1.42);
			intent.putExtra("aspectY", 0.89);
			intent.putExtra("outputX", 142);
			intent.putExtra("outputY", 89);
		}
		// The cropped image is also written to sdcardTempFile through EXTRA_OUTPUT, and the result
		// handler reads that file rather than the returned data.
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
		startActivityForResult(intent, CAMERA_CROP_DATA);
	}
	/*
	 * 图片压缩 
	 */
	private Bitmap compressImage(String path) {
		// First decodes only the bounds, then reads the EXIF orientation, then decodes with a
		// sample size that brings the longer side near 600 pixels, and finally rotates upright. It
		// returns null for an empty path or an undecodable file.
		if(path == null||path.length()<1)return null;
		Bitmap tBitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
	  	opt.inSampleSize =1; 
	  	opt.inJustDecodeBounds = true;
	  	BitmapFactory.decodeFile(path,opt);
	  	//--------判断图片角度----------
	  	int digree = 0;
		ExifInterface exif = null;
		try {
			exif= new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exif != null) {
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				digree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				digree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				digree = 270;
				break;
			default:
				digree = 0;
				break;
			}
		}
		float imagew = 600;
	    float imageh = 600;
		  // imageh and imagew are floats, so the division keeps fractions before rounding up. For
		  // a 3264 by 2448 photo, yRatio is ceil(4.08) = 5 and xRatio is ceil(5.44) = 6, so
		  // inSampleSize becomes 6. BitmapFactory rounds that down to a power of two, 4, giving
		  // about 816 by 612. Images of 600 pixels or less on both sides keep sample size 1.
		  int yRatio = (int) Math.ceil(opt.outHeight/imageh);
		  int xRatio = (int) Math.ceil(opt.outWidth/imagew);
		  if(yRatio > 1 || xRatio > 1){
		  if(yRatio>xRatio){
			  opt.inSampleSize = yRatio; 
		  }else{
			 opt.inSampleSize = xRatio;
		  }
		 }
		  opt.inJustDecodeBounds = false;
		  opt.inPreferredConfig = Bitmap.Config.RGB_565;
		  //--------压缩---------	
		  tBitmap = BitmapFactory.decodeFile(path,opt);
		  if(digree != 0 && tBitmap != null){
			  // 旋转图片 
			  Matrix m = new Matrix(); 
			  m.postRotate(digree); 
			  // createBitmap with the rotation matrix returns a new, rotated bitmap; the unrotated
			  // one is no longer referenced.
			  tBitmap = Bitmap.createBitmap(tBitmap, 0, 0, tBitmap.getWidth(), tBitmap.getHeight(), m, true); 			  
		  }
		  return tBitmap;
	}
	/**拍照后保存图片到相应的文件夹
	 * @param bitmap
	 * @return
	 */
	private String storeInSD(Bitmap bitmap,String url) {
		// A null bitmap (failed decode) returns a null path, which callers test with
		// TextUtils.isEmpty.
		String filepath = null;
		if (bitmap == null) {
			return filepath;
		}
		
		// url is a subfolder such as "/Photo"; the doubled slash this produces is collapsed by
		// File, and the folder is created if missing.
		File file = new File("/mnt/sdcard/tuitui99/"+ url);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Uses the same naming scheme as cameraCrop: selectbtn, a random 100 to 999, epoch seconds
		// and the UID.
		String picname = ""+selectbtn+String.valueOf( (int) (Math.random() * 900) + 100)+String.valueOf(System.currentTimeMillis()/1000)+String.valueOf(network.UID);
		Log.e("----picname: ", picname);
		File imageFile = new File(file, picname + ".jpg");
		try {
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);
			// Saves as JPEG at quality 70, then recycles the bitmap, so the caller must not draw
			// it afterwards.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			filepath = imageFile.getPath();		
			fos.flush();
			fos.close();
			bitmap.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filepath;
	}
	/**
	 * 通过系统自带的相册
	 */
	private void openSystemPhoto(){
		// The gallery result returns under PHOTO_PICKED_WITH_DATA, and its data URI is resolved in
		// onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);	
	}
	/**
	 * 本地图库
	 * @param type
	 */
	private void openLocalImage(int type){
		int mynum = 0;
			if (type == 1){
				mynum = 1;
			}
			Intent it = new Intent(this, AlbumActivity.class);
		    it.putExtra("piccount", 0);
		    it.putExtra("picssize", mynum);
			it.putExtra("imageStyle", type);
			startActivityForResult(it, type);
	}
	/*
	 * 照相
	 */
	private void doPickPhotoAction() {
		// The camera is only offered when external storage is mounted; otherwise a toast explains
		// there is no storage card.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			config_oftenFunction.ToastFunction(this, "没有可用的存储卡");
		}
	}
	/**
	 * 拍照获取相片
	 */
    protected void doTakePhoto() {
		try {
			// The photo is written to the app's own external pictures folder, not the Photo
			// folder, so onActivityResult copies or crops it from there.
			PHOTO_DIR=getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
			String picname = ""+selectbtn+String.valueOf( (int) (Math.random() * 900) + 100)+String.valueOf(System.currentTimeMillis()/1000)+String.valueOf(network.UID);
			mFileName = picname + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			config_oftenFunction.ToastFunction(this, "未找到系统相机程序");
		}
	}
	
    /** 上传图片 **/
	public void upPicdata(final String[][] charArray) {
		// A non-cancelable spinner blocks the screen until upPHandler dismisses it. m_pDialog is
		// shared with the save dialog, so the handler dismisses whichever was created last.
		m_pDialog = new SafeProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage("正在上传...请等待...");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.setMax(100);
		m_pDialog.show();
		new Thread(new Runnable() {
			public void run() {
				// network.upPic runs on this worker thread; a result of 1 becomes message 1, and
				// any other value becomes message 2.
				int dd=network.upPic(charArray);
				if(dd==1){
					Message ms = new Message();
					ms.what = 1;
					upPHandler.sendMessage(ms);
				}else{
					Message ms = new Message();
					ms.what = 2;
					upPHandler.sendMessage(ms);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// The checks are independent ifs, but a click matches at most one of these views; each
		// upload target sets witchOne before the source dialog opens.
		if(v == img_photo){
			witchOne = "photo";
			showdialog(1);
		}
		if(v ==upidcard ){
			witchOne = "idcard";
			showdialog(2);
		}
		if(v == upbcard ){
			witchOne = "namecard";
			showdialog(3);
		}
		if(v ==update_idcard ){
			witchOne = "idcard";
			showdialog(2);
		}
		if(v == update_bcard ){
			witchOne = "namecard";
			showdialog(3);
		}
		if (v == btn_sex) {
			// Flips Gender between "1" and "0" and swaps the button image to match.
			if("1".endsWith(Gender)){		
				btn_sex.setBackgroundResource(R.drawable.nv_nomal);
				Gender = "0";
			}else if("0".endsWith(Gender)){
				btn_sex.setBackgroundResource(R.drawable.nan_nomal);
				Gender = "1";
			}
		}
		if (v == left_image) {
			finish();
		}		
		if (v==zone){			
			String[] dataArr = null;	
			// When a zone is already known, its zone and street ids pre-position the wheel.
			if(PostDate.get("Zone")!=null){					
				dataArr = new String[]{PostDate.get("Zone"),PostDate.get("Street")};
			}								
			final html_wheelview_dialog dlg =new html_wheelview_dialog(html_editpersonal_activity.this, 
					R.style.mydialog,dbHelper,1,dataArr,network.city);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					// Only a confirmed choice is applied: each row of data holds an id at index 0
					// and a name at index 1, so the button shows the names and PostDate stores the
					// ids.
					if (dlg.Qbutton != 0) {
						String[][] data = dlg.getPosition();
						ZoneIDStrrrtID[0]=Integer.toString(dlg.ZoneID);
						ZoneIDStrrrtID[1]=Integer.toString(dlg.StreetID2);
						zone.setText( data[0][1] + "  -  " +data[1][1]);
						PostDate.put("Zone", data[0][0]);
						PostDate.put("Street", data[1][0]);							
					}
				}
			});	
		}
		if (v == savebtn){
			// checkYES returns null when every rule passes, or the first failing message, which
			// the else branch shows.
			if(TextUtils.isEmpty(checkYES())){
				final String namestr = name.getText().toString().trim();
				final String idcardstr = idcard.getText().toString().trim();
				final String emailstr = email.getText().toString().trim();
				final String qqstr = QQ.getText().toString().trim();			
				final String company1str = Company1.getText().toString().trim();
				final String company2str = Company2.getText().toString().trim();			
				final String company3str = Company3.getText().toString().trim();
				String Zonestr="0";
				String Streetstr="0";
				if(!TextUtils.isEmpty(PostDate.get("Zone"))){
					Zonestr = PostDate.get("Zone");
				}
				if(!TextUtils.isEmpty(PostDate.get("Street"))){
					Streetstr = PostDate.get("Street");
				}
				// The field names in this array are the keys sent to PerfectRegister; they match
				// the ff_realtors column names read in getdatas.
				final String[][] data = { {"Name",namestr},{"IDCard",idcardstr},{"Gender", Gender},{"Email",emailstr},
						{"Zone",Zonestr},{"Street",Streetstr},{"Company1",company1str},{"Company2",company2str},
						{"Company3",company3str},{"QQ",qqstr}};				
				m_pDialog = new SafeProgressDialog(this);
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_pDialog.setTitle("温馨提示");
				m_pDialog.setMessage("正在发送请求，请耐心等待.");
				m_pDialog.setIndeterminate(false);
				m_pDialog.setCancelable(false);
				m_pDialog.setMax(100);
				m_pDialog.show();				
				// The spinner is shown before the network check, so the no-network branch must
				// dismiss it itself.
				if (ServiceCheck.detect(this)) {
					new Thread(new Runnable() {
						public void run() {
							// After the server accepts the profile, login("") refreshes the fields
							// on network, which insertData then copies into the local tables.
							boolean ok = network.PerfectRegister(data);
							if(ok){
								int backcode = network.login("");
								if(backcode == 1){
									insertData();
									Message ms = new Message();
									ms.what = 3;
									codeHandler.sendMessage(ms);
								}else{
									Message ms = new Message();
									ms.what = 1;
									codeHandler.sendMessage(ms);
								}
							}else{
								Message ms = new Message();
								ms.what = 2;
								codeHandler.sendMessage(ms);
							}
						}
					}).start();
				} else {
					m_pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "没有找到可用网络！",Toast.LENGTH_SHORT).show();
				}						
			}else{
				Toast.makeText(getApplicationContext(), checkYES().toString(),Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Rules are checked in this order and the first failure is returned. Email is required and
	 * must be well-formed; name is required and at most 20 trimmed characters; the ID number is
	 * required. Company1 and Company2 are required and at most 20 characters each; Company3 is not
	 * checked.
	 */
	private String checkYES(){
		if(!TextUtils.isEmpty(email.getText())){
			if(!DataValid.isEmail(email.getText().toString())){
				return "邮箱格式不正确";
			}
		}else{
			return "邮箱不能为空";
		}
		if(TextUtils.isEmpty(name.getText())){
			return "姓名不能为空";
		}else{
			if(name.getText().toString().trim().length()>20){
				return "姓名太长";
			}
		}
		if(!TextUtils.isEmpty(idcard.getText())){
			// An ID number must be exactly 15 or 18 characters of digits; an 18-character one may end in X.
			if((idcard.getText().toString().trim().length()==18)||idcard.getText().toString().trim().length()==15){
				
			}else{
				return "不是有效身份证号";
			}
			
			String idstr = idcard.getText().toString().trim();
			// For an 18-character number ending in X or x, only the first 17 characters must be
			// numeric; any other 15- or 18-character number must be entirely numeric.
			if(!DataValid.isNumeric((idstr.length()==18 && (idstr.endsWith("X")||idstr.endsWith("x"))) ? idstr.substring(0,17) : idstr)){
				return "不是有效身份证号";
			}
		}else{
			return "身份证号码不能为空";
		}				
		
		if(!TextUtils.isEmpty(Company1.getText())){
			if(Company1.getText().toString().trim().length()>20){
				return "所属公司最多10个汉字";
			}
		}else{
			return "所属公司不能为空";
		}
		
		if(!TextUtils.isEmpty(Company2.getText())){
			if(Company2.getText().toString().trim().length()>20){
				return "门店最多10个汉字";
			}
		}else{
			return "所属门店不能为空";	
		}
		return null;
	}
	/**
	 * Binds the strings to the spinner with custom item and drop-down layouts; the cast to
	 * CharSequence[] works because Java arrays are covariant.
	 */
	public void ArrayAdapter(Spinner spinner,String[] spinnerstr){
		CharSequence[] spinnerArray =(CharSequence[]) spinnerstr;
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				this,R.layout.cunstom_dropdowndiew,spinnerArray);
		adapter.setDropDownViewResource(R.layout.spinner_dialog);
		spinner.setAdapter(adapter);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	/**
	 * 修改本地数据
	 */
	private void insertData(){
		// Builds column and value pairs from the fields network holds after login. Group is quoted
		// because GROUP is an SQL keyword.
		String [][] Userarr= {{"UID",Integer.toString(network.UID)},{"'Group'",Integer.toString(network.Group)},{"Name",network.Name},{"LogTime",Long.toString(System.currentTimeMillis()/1000)},
				{"Company1",network.company1},{"Company2",network.company2},{"Mobile",network.mobile},{"Email",network.email},
				{"Tel",network.tel},{"QQ",network.qq},{"MSN",network.msn},{"UserName",network.userName},
				{"PassWord",network.userKey},{"checkSum",network.checkSum},{"City",network.city},{"Company3",network.Company3},
				{"IDCard",network.IDCard},{"Zone",network.Zone},{"Gender",network.Gender},{"Street",network.Street},{"Photo",network.Photo},
				{"PhotoIDCard",network.PhotoIDCard},{"PhotoBusinessCard",network.PhotoBusinessCard}};
		//将用户信息保存到本地
		UID=Integer.toString(network.UID);
		String [] MUID={UID};
		List<String[]> list = dbHelper.selectListData("select * from ff_realtors where UID="+UID);
		// Updates the row for this UID when one exists and inserts it otherwise, so repeated calls
		// never duplicate the row.
		if(list.size()!=0){			
			dbHelper.update("ff_realtors", "UID=?", MUID, Userarr);
		}else{
			dbHelper.insertData("ff_realtors", Userarr);
		}
		List<String[]> listtime = dbHelper.selectListData("select * from ff_flollowtime where UID="+UID);
		// A follow-up time row with the default "10:00:00" is only created when the UID has none.
		if(listtime.size() == 0){
			String [][] timeArr={{"UID",Integer.toString(network.UID)},{"Time","10:00:00"}};
			dbHelper.insertData("ff_flollowtime", timeArr);
		}
	}
	public void onResume() {
		super.onResume();
        // StatService.onResume and onPause are called in pairs so that the analytics library can
        // measure time spent on this screen.
        StatService.onResume(this);
	}
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
