/*
 * Static helpers for a property-listing form and its assets. CheckTrueData validates a posted
 * field map, adds packed Room and Floor codes, a Price and defaults, and stores the map in the
 * static TruePostDate only when every check passes; getRoom and getFloor unpack those codes again.
 * The other helpers resize and save bitmaps, fetch image bytes over HTTP and write them to files,
 * and split delimited server text into lists of key/value pairs. They also look up resource IDs by
 * reflection, build per-site result lines and set view heights inside LinearLayouts. TruePostDate
 * is the only state the methods share.
 */
package com.example.tuitui99.configs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tuitui99.R;
import com.example.tuitui99.db.SqlInterface;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class config_oftenFunction {

	/**
	 * Returns "OK" or the first failing message, checking fields in a fixed order and writing into
	 * PostDate as it goes, so a failed call can still leave Room, Price or Total changed. Total,
	 * Years, D_Floor and Z_Floor are read with equals or parseInt and no null check, so the caller
	 * must supply them.
	 */
	public static String CheckTrueData(Map<String, String> PostDate,
			String dataType) {
		String Out = "OK";
		if (PostDate.get("Zone") == null){
			Out = "请选择区域！";

		}else if(PostDate.get("Community") == null){
			Out = "请选择小区！";
		}else if(PostDate.get("Address") == null){
			Out = "请填写小区地址！";
		}else if(PostDate.get("shi") == null){
			Out = "请正确填写户型 --室";
		} else if(Integer.parseInt(PostDate.get("shi")) < 1){
			Out = "请正确填写户型 --室";
		}else {
			// 户型：室厅厨卫阳台，缺省的位补0
			String Room = PostDate.get("shi");
			if (PostDate.get("ting") == null) {
				Room += "0";
			} else {
				Room += PostDate.get("ting");
			}
			if (PostDate.get("chu") == null) {
				Room += "0";
			} else {
				Room += PostDate.get("chu");
			}
			if (PostDate.get("wei") == null) {
				Room += "0";
			} else {
				Room += PostDate.get("wei");
			}
			if (PostDate.get("yangtai") == null) {
				Room += "0";
			} else {
				Room += PostDate.get("yangtai");
			}

			PostDate.put("Room", Room);
			if (TextUtils.isEmpty(PostDate.get("Square"))) {
				Out = "请正确填写建筑面积！";
				return Out;
			} else {
				// 建筑面积保留两位小数
				DecimalFormat myformat = new DecimalFormat("#0.00");
				// Rounding goes through the two-decimal format and back to double, so 88.456
				// becomes "88.46" and then 88.46; both areas are compared after this rounding.
				double Square = Double.parseDouble(PostDate.get("Square"));
				Square = Double.parseDouble(myformat.format(Square));
				if (!TextUtils.isEmpty(PostDate.get("Square2"))) {
					// 使用面积保留两位小数
					DecimalFormat myformat2 = new DecimalFormat("#0.00");
					double Square2 = Double.parseDouble(PostDate
							.get("Square2"));
					Square2 = Double.parseDouble(myformat2
							.format(Square2));
					if (Square2 > Square) {
						Out = "使用面积不能大于建筑面积！";
						return Out;
					}
				}
				if (PostDate.get("Total").equals("")) {
					Out = "请正确填写价格";
				} else {
					// 总价保留两位小数
					DecimalFormat myformat2 = new DecimalFormat(
							"#0.00");
					double Total = Double.parseDouble(PostDate
							.get("Total"));
					Total = Double.parseDouble(myformat2.format(Total));

					// A total that rounds below 1 is rejected, which also keeps the division below
					// meaningful.
					if (Total < 1) {
						Out = "请正确填写价格";
					} else {
						// 单价保留两位小数
						double Price = Double.parseDouble(myformat2
								.format(Total
										/ Double.valueOf(PostDate
												.get("Square"))));
						

						// Price is Total divided by the unrounded Square, kept to two decimals.
						// Total 150 and Square 88.456 give 1.6957…, formatted "1.70" and stored as
						// "1.7". Only non-rent types store Price.
						if (!dataType.equals("rent")) {//房租另外处理
							PostDate.put("Price", Double.toString(Price));
						} else {
							// For rent, Total is rounded from the raw input string to an integer
							// with rounding mode 4 (HALF_UP), so "2500.5" becomes "2501"; the
							// Price computed above is discarded.
							PostDate.put("Total", new BigDecimal(
									PostDate.get("Total")).setScale(0, 4)
									.toString());
						}

						if (dataType.equals("rent")) {
							if (PostDate.get("Payment") == null) {//要加一个默认值
								PostDate.put("Payment", "1");
							} else {

								PostDate.put("Payment",
										PostDate.get("Payment"));
							}

							if (PostDate.get("Type4Property") == null) {//要加一个默认值
								PostDate.put("Type4Property", "1");
							}

							if (PostDate.get("Type4Property2") == null) {//要加一个默认值
								PostDate.put("Type4Property2", "1");
							}
						} else {
							// Sale listings must choose Type4Property; rent listings get "1" as
							// the default for both property fields instead.
							if (PostDate.get("Type4Property") == null) {//出售的时候，房源性质必须要选
								Out = "请填选择房源性质！";
								return Out;
							} 
						}

						// 日期处理
						if ((PostDate.get("Years").equals(""))||(PostDate.get("Years").length() != 4)) {
							Out = "请正确填写建筑年代";
						} else {
							int year;
							Calendar cal;
							cal = Calendar.getInstance();
							year = cal.get(Calendar.YEAR);
							// The year must lie between 1900 and the current calendar year
							// inclusive; the length check above already rejects anything that is
							// not 4 characters.
							if ((Integer.parseInt(PostDate.get("Years")) <= year)
									&& (Integer.parseInt(PostDate
											.get("Years")) >= 1900)) {

								// 楼层处理
								if (PostDate.get("D_Floor").equals("")) {

									Out = "楼层用数字，若是地下室，请填负数(减号)";
								} else {
									if (PostDate.get("Z_Floor").equals("")) {

										Out = "楼层用数字，若是地下室，请填负数(减号)";

									} else {
										// Floor checks run in this order: current floor not below
										// -5, total floor at most 99, total at least 1, and total
										// not below the current floor.
										if (Integer.parseInt(PostDate
												.get("D_Floor")) < -5) {
											Out = "地下室最多到地下5层";

										} else if (Integer
												.parseInt(PostDate
														.get("Z_Floor")) > 99) {
											Out = "总楼层不能";

										} else {
											if (PostDate.get("Z_Floor") == null
													|| Integer
													.parseInt(PostDate
															.get("Z_Floor")) < 1) {//最小是1
												Out = "总楼层不能小于1";

											} else {
												if (Integer.parseInt(PostDate
														.get("Z_Floor")) < Integer
														.parseInt(PostDate
																.get("D_Floor"))) {
													Out = "总楼层必须大于等于第几层";
												} else {

													// Floor packs total and current floor so getFloor
													// can split it with division by 100. Z=20, D=15
													// gives "2015"; single-digit floors get a 0 pad, so
													// Z=20, D=3 gives "2003".
													if (Integer.parseInt(PostDate
															.get("D_Floor")) > 9) {
														PostDate.put("Floor",
																PostDate.get("Z_Floor")+ PostDate.get("D_Floor"));

													} else {
														// A basement floor is stored with its sign moved to
														// the front: Z=6, D=-2 rewrites D_Floor to "2" and
														// gives Floor "-602".
														if (PostDate.get("D_Floor").contains("-")) {
															//去除负号
															PostDate.put("D_Floor", PostDate.get("D_Floor").substring(1));

															PostDate.put("Floor",
																		"-"+ PostDate.get("Z_Floor") + "0"
																				+ PostDate.get("D_Floor"));
														}else{
															PostDate.put("Floor",
																	PostDate.get("Z_Floor") + "0"
																			+ PostDate.get("D_Floor"));
														}



													}

													// 朝向处理
													if (PostDate.get("Towards") == null) {

														PostDate.put("Towards",
																"1");
													}

													// 装修处理
													if (PostDate.get("Decorate") == null) {

														PostDate.put(
																"Decorate", "1");
													}

													// Reached only when every check has passed and Out
													// is still "OK"; the map itself, not a copy, becomes
													// TruePostDate.
													TruePostDate = PostDate;
												}
											}
										}
									}

								}
								// 楼层处理完成

							} else {
								Out = "请正确填写建筑年代(1900-"
										+ Integer
												.toString(year)
												.toString() + ")";
							}
						}
					}
				}
			}

		}
		return Out;
	}

	/**
	 * Scales bt so that its longer side equals resize when it is larger, writes the result to
	 * PicUrl as JPEG quality 90 and returns it.
	 */
	public static Bitmap ChangeSizeBitMap(Bitmap bt, int resize, String PicUrl) {
		// 获取这个图片的宽和高
		int src_width = bt.getWidth();
		int src_height = bt.getHeight();

		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 定义预转换成的图片的宽度和高度
		float width = (float) bt.getWidth();
		float height = (float) bt.getHeight();
		// These start values scale each side to resize on its own. They are kept when neither side
		// exceeds resize, so a 500x400 image with resize 1000 gets factors 2 and 2.5, which gives
		// 1000x1000.
		float bmpWidth = resize / width;
		float bmpHeight = resize / height;
		// When the longer side exceeds resize, both factors take the same value: 2000x1000 with
		// resize 1000 gives 0.5, which gives 1000x500.
		if (width >= height) {
			if (width > resize) {
				bmpWidth = resize / width;
				bmpHeight = resize / width;
			}

		} else {
			if (height > resize) {
				bmpHeight = resize / height;
				bmpWidth = resize / height;
			}
		}

		// A factor above 1 means the source is smaller than resize on that side; the original is
		// written first, and the scaled write below then replaces the same file.
		if (bmpWidth > 1 || bmpHeight > 1) {
			// 写文件
			try {
				FileOutputStream out = new FileOutputStream(PicUrl);
				bt.compress(Bitmap.CompressFormat.JPEG, 90, out);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// 缩放图片动作
		matrix.postScale(bmpWidth, bmpHeight);

		Bitmap resizeBmp = Bitmap.createBitmap(bt, 0, 0, src_width, src_height,
				matrix, true);
		// 写文件
		try {
			FileOutputStream out = new FileOutputStream(PicUrl);
			resizeBmp.compress(Bitmap.CompressFormat.JPEG, 90, out);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resizeBmp;
	}

	/**
	 * Decodes a Floor code from CheckTrueData: "total" returns num/100 and "floor" returns the
	 * remainder. "2003" gives 20 and 3. "-602" gives 6 for "total", and for "floor" the remainder
	 * 2 minus twice 2, which is -2. Any other select returns the unsigned number.
	 */
	public static String getFloor(String input, String select) {
		String aa = input;
		int num = 0;
		if (input.contains("-")) {

			num = Integer.parseInt(input.substring(1, input.length()));
		} else {
			num = Integer.parseInt(input);
		}
		if (select == "total") {
			num = (int) Math.floor(num / 100);
		} else if (select == "floor") {
			if (aa.contains("-")) {
				num = (int) ((num - Math.floor(num / 100) * 100) - ((num - Math
						.floor(num / 100) * 100) * 2));
			} else {
				num = (int) (num - Math.floor(num / 100) * 100);
			}
		}
		return Integer.toString(num);
	}

	public static String getRoom(String input, String select) {

		// A null input reads as all zeros, and a short input is right-padded with "0", so "32"
		// becomes "32000".
		if (input == null) {
			input = "00000";
		}
		if (input.length() < 5) {
			for (int i = input.length(); i < 5; i++) {
				input += "0";
			}
		}

		// split("") gives no leading empty item on this Java: a pad keeps the digits at 1..5.
		String[] RoomArray = (" " + input).split("");

		String output = "";
		// Positions 1 to 5 hold shi, ting, chu, wei and yang; any other select returns "", and
		// characters past the fifth are never read.
		if (select == "shi") {
			output = RoomArray[1];
		} else if (select == "ting") {
			output = RoomArray[2];
		} else if (select == "chu") {
			output = RoomArray[3];
		} else if (select == "wei") {
			output = RoomArray[4];
		} else if (select == "yang") {
			output = RoomArray[5];

		}
		return output;
	}

	/**
	 * Returns the index of the first item equal to findStr after trimming both sides, or 0 when
	 * nothing matches, so the first item acts as the default. A blank findStr is searched for as
	 * "1".
	 */
	public static int findArrays(String[] StrArray, String findStr) {
		int TrueI = 0;
		if (findStr.trim().length() < 1) {
			findStr = "1";
		}
		for (int i = 0; i < StrArray.length; i++) {
			if (findStr.trim().equals(StrArray[i].trim())) {
				TrueI = i;
				break;
			}
		}
		return TrueI;
	}

	/**
	 * The cast requires the view to sit in a LinearLayout; under another parent type
	 * getLayoutParams is not LinearLayout.LayoutParams and the cast throws ClassCastException.
	 */
	public static void linearParamsTextView(TextView kongjian, int heightNUM) {
		LinearLayout.LayoutParams name = (LinearLayout.LayoutParams) kongjian
				.getLayoutParams();
		name.height = heightNUM;
		kongjian.setLayoutParams(name);
	}

	static void TableParamsTableLayout(TableLayout kongjian, int heightNUM) {
		LinearLayout.LayoutParams name = (LinearLayout.LayoutParams) kongjian
				.getLayoutParams();
		// Only 0 is applied as a height, which collapses the table; any other value is ignored and
		// the height becomes WRAP_CONTENT.
		if (heightNUM == 0) {
			name.height = heightNUM;
		} else {
			name.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		kongjian.setLayoutParams(name);
	}

	static void linearParamsSpinner(Spinner kongjian, int heightNUM) {
		LinearLayout.LayoutParams name = (LinearLayout.LayoutParams) kongjian
				.getLayoutParams();
		name.height = heightNUM;
		kongjian.setLayoutParams(name);
	}

	public static void linearParamsEditText(EditText kongjian, int heightNUM) {
		LinearLayout.LayoutParams name = (LinearLayout.LayoutParams) kongjian
				.getLayoutParams();
		name.height = heightNUM;
		kongjian.setLayoutParams(name);
	}

	static void linearParamsCheckBox(CheckBox kongjian, int heightNUM) {
		LinearLayout.LayoutParams name = (LinearLayout.LayoutParams) kongjian
				.getLayoutParams();
		name.height = heightNUM;
		kongjian.setLayoutParams(name);
	}

	static void linearParamsImageView(ImageView kongjian, int heightNUM) {
		LinearLayout.LayoutParams name = (LinearLayout.LayoutParams) kongjian
				.getLayoutParams();
		name.height = heightNUM;
		kongjian.setLayoutParams(name);
	}

	/**
	 * Copies column 1 of each row, in row order, so an index into this array matches the same
	 * index in zoneID's column 0; filling a one-element range is the same as a plain assignment.
	 */
	public static String[] zonestr(String[][] zonestr) {
		String[] zonString = new String[zonestr.length];
		for (int i = 0; i < zonestr.length; i++) {
			Arrays.fill(zonString, i, i + 1, zonestr[i][1]);
		}
		return zonString;
	}

	public static String[] zoneID(String[][] zonestr) {
		String[] zonID = new String[zonestr.length];
		for (int i = 0; i < zonestr.length; i++) {
			Arrays.fill(zonID, i, i + 1, zonestr[i][0]);
		}
		return zonID;
	}

	/**
	 * Parses an optional minus sign, then a "0x"/"0X" or "#" prefix for base 16 or a leading 0 for
	 * base 8. "-0x1F" gives -31, "017" gives 15 and "#FF" gives 255. An empty string throws at
	 * charAt(0), and a value above Integer.MAX_VALUE, such as "0xFFFFFFFF", throws
	 * NumberFormatException.
	 */
	public static int convertValueToInt(CharSequence charSeq, int defaultValue) {

		if (null == charSeq)
			return defaultValue;

		String nm = charSeq.toString();

		int sign = 1;
		int index = 0;
		int len = nm.length();
		int base = 10;

		if ('-' == nm.charAt(0)) {
			sign = -1;
			index = 1;
		}

		if ('0' == nm.charAt(index)) {
			// Quick check for a zero by itself
			if (index == (len - 1))
				return 0;

			char c = nm.charAt(index + 1);

			if ('x' == c || 'X' == c) { // check for hex
				index += 2;
				base = 16;
			} else { // check for octal
				index++;
				base = 8;
			}
		} else if ('#' == nm.charAt(index)) {
			index++;
			base = 16;
		}
		return Integer.parseInt(nm.substring(index), base) * sign;

	}

	/*********
	 * 写文件
	 * 
	 * @param FileCatalog
	 * @param FileName
	 * @param Content
	 */
	public static void file_write(String FileCatalog, String FileName,
			String Content) {
		// The directory and the file are created whether or not storage is mounted, and failures
		// there are ignored; Content is appended to any existing text only when external storage
		// reports MEDIA_MOUNTED.
		File ff = new File(FileCatalog);
		if (!ff.exists()) // 只针对某个文件夹
		{
			try {
				ff.mkdirs();
			} catch (Exception e) {
			}

		}

		// 未找到该文件
		File f = new File(FileCatalog + "/" + FileName);

		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (Exception e) {
			}
		}
		String MediaState = Environment.getExternalStorageState();
		if (MediaState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				OutputStreamWriter osw = new OutputStreamWriter(
						new FileOutputStream(f, true)); // 不覆盖写
				try {
					osw.write(Content);
					osw.flush();

				} catch (IOException e) {

					e.printStackTrace();

				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	// 读图片流
	public static byte[] getImage(String path) throws Exception {
		byte[] bs;
		URL url = new URL(path);
		HttpURLConnection httpURLconnection = (HttpURLConnection) url
				.openConnection();
		httpURLconnection.setRequestMethod("GET");
		// Only an HTTP 200 response yields bytes; any other status returns null, and a read that
		// stalls for 6 seconds throws.
		httpURLconnection.setReadTimeout(6 * 1000);
		if (httpURLconnection.getResponseCode() == 200) {
			InputStream in = httpURLconnection.getInputStream();
			bs = readStream(in);
			in.close(); // 关闭流
		}else{
			bs = null;
		}
		return bs;
	}

	// 让流写入文件
	public static void saveBitmapToFile(byte[] bitmap, String _file)
			throws IOException {
		BufferedOutputStream os = null;
		try {
			File file = new File(_file);
			// _file must contain File.separator, because with -1 here the substring call throws
			// StringIndexOutOfBoundsException.
			int end = _file.lastIndexOf(File.separator);
			String _filePath = _file.substring(0, end);
			File filePath = new File(_filePath);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			file.createNewFile();
			// Opening this stream truncates the file, so a null bitmap leaves an empty file. The
			// bytes themselves are written by createFile through its own stream, and this one is
			// only closed.
			os = new BufferedOutputStream(new FileOutputStream(file));
			if (null != bitmap) {
				try {
					createFile(_file, bitmap);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Replaces the whole file at path with content.
	 */
	public static void createFile(String path, byte[] content)
			throws IOException {
		java.io.FileOutputStream fos = new java.io.FileOutputStream(path);
		fos.write(content);
		fos.close();
	}

	/**
	 * Copies the stream in 1024-byte chunks until end of stream and closes in before returning, so
	 * callers need not close it.
	 */
	public static byte[] readStream(InputStream in) throws Exception {
		byte[] bs;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = in.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		outputStream.close();
		in.close();
		bs = outputStream.toByteArray();
		return bs;

	}

	/**
	 * Returns null both for null input and for bytes BitmapFactory cannot decode.
	 */
	public static Drawable ByteToDrawable(byte[] PicByte) {
		Drawable drawable = null;
		if (null != PicByte) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(PicByte, 0,
					PicByte.length, null);
			if (bitmap != null) {
				drawable = new BitmapDrawable(bitmap);
			}
		}
		return drawable;

	}

	/**
	 * A msg longer than 2 characters is shown as it is; otherwise counts come from getDate by
	 * position. Sites 206 and 218 read 2 entries, 110, 220 and 236 read 3, and 119 reads 4. An
	 * unknown sid returns just "<br>".
	 */
	public static String chkBySite(int sid, String[] getDate, String msg) {

		String log = "";
		switch (sid) {
		case 110:// 安居客
			if (msg.length() > 2) {
				log = "安居客:" + msg;
			} else {
				log += "新发布" + getDate[0] + "条,";
				log += "推荐架" + getDate[1] + "条,";
				log += "非优质" + getDate[2] + "条。";
				log = "安居客:" + log;
			}
			break;
		case 206:// 赶集
			if (msg.length() > 2) {
				log = "赶集: " + msg;
			} else {
				log += "新发布" + getDate[0] + "条,";
				log += "刷新点数剩余" + getDate[1] + "点。";
				log = "赶集:" + log;
			}
			break;
		case 220:// 百度乐居
			if (msg.length() > 2) {
				log = "百度乐居: " + msg;
			} else {
				log += "新发布" + getDate[0] + "条,";
				log += "刷新点数剩余" + getDate[1] + "点,";
				log += "优质房源" + getDate[2] + "条。";
				log = "百度乐居:" + log;
			}
			break;
		case 236:// 搜狐焦点
			if (msg.length() > 2) {
				log = "搜狐焦点: " + msg;
			} else {
				log += "新发布" + getDate[0] + "条,";
				log += "刷新点数剩余" + getDate[1] + "点,";
				log += "推荐房源" + getDate[2] + "条。";
				log = "搜狐焦点:" + log;
			}
			break;
		case 218:// 58网邻通
			if (msg.length() > 2) {
				log = "58网邻通: " + msg;
			} else {
				log += "新发布" + getDate[0] + "条,";
				log += "刷新点数剩余" + getDate[1] + "点。";
				log = "58网邻通:" + log;
			}
			break;
		case 119:// 搜房帮
			if (msg.length() > 2) {
				log = "搜房帮: " + msg;
			} else {
				log += "新发布" + getDate[0] + "条,";
				log += "刷新点数剩余" + getDate[1] + "点,";
				log += "架上房源总数" + getDate[2] + "条,";
				log += "多图房源总数" + getDate[3] + "条。";
				log = "搜房帮:" + log;
			}
			break;
		}

		return log += "<br>";
	}

	// 按名称反射取得 drawable 资源 ID
	public static int PicSwitch(String picName) {
		Class<R.drawable> draw = R.drawable.class;
		int fileID = 0;
		try {
			Field field = draw.getDeclaredField(picName);
			// The R fields are static, so the argument to getInt is ignored; a name with no
			// matching field leaves the result at 0.
			fileID = field.getInt(field.getName());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return fileID;
	}

	// 按名称反射取得 xml 资源 ID
	public static int PicSwitchXml(String picName) {
		Class<R.xml> draw = R.xml.class;
		int fileID = 0;
		try {
			Field field = draw.getDeclaredField(picName);
			// The same lookup against R.xml returns 0 when no field has that name.
			fileID = field.getInt(field.getName());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return fileID;
	}

	// 根据命令字符串常量设置程序内参数模板
	public static List<String[][]> StringSwitchList1(String KeyStr,
			String Content, SqlInterface dbHelper) {
		List<String[][]> list = new ArrayList<String[][]>();
		String[] dataArr = Content.split("\\|\\.\\|");
		int dd = dataArr.length;
		int i = dd / 500;
		for (int i1 = 0; i1 < dataArr.length; i1++) {

			String[] valArr = dataArr[i1].split("\\|\\,\\|");

			String[] keyArr = KeyStr.split(",");
			if (keyArr.length != valArr.length) {
				break;
			}
			String[][] data = new String[keyArr.length][2];
			for (int q = 0; q < keyArr.length; q++) {
				data[q][0] = keyArr[q];
				data[q][1] = valArr[q];
			}

			list.add(data);
			// 攒够一批就写入数据库并清空
			if (list.size() > 4000) {
				dbHelper.InsertMassData("ff_community", list);
				list.removeAll(list);
			}

		}
		return list;
	}


	// 根据命令字符串常量设置程序内参数模板
	public static List<String[][]> StringSwitchList(String KeyStr,
			String Content) {
		List<String[][]> list = new ArrayList<String[][]>();
		String[] dataArr = Content.split("\\|\\.\\|");
		for (int i = 0; i < dataArr.length; i++) {

			String[] valArr = dataArr[i].split("\\|\\,\\|");
			String[][] data = new String[KeyStr.split(",").length][2];
			for (int q = 0; q < KeyStr.split(",").length; q++) {
				data[q][0] = KeyStr.split(",")[q];
				if (valArr.length <= q) {
					data[q][1] = "";
				}else{
					data[q][1] = valArr[q];
				}
			}

			list.add(data);

		}
		return list;
	}

	// 根据命令字符串常量设置程序内参数模板
	public static List<String[][]> StringSwitchListCustom(String KeyStr,
			String Content, String tiao, String lie) {
		List<String[][]> list = new ArrayList<String[][]>();
		String[] dataArr = Content.split(tiao);
		for (int i = 0; i < dataArr.length; i++) {

			// The limit of -1 keeps trailing empty fields, so with lie "," the record "a," counts
			// as 2 fields and matches two keys.
			String[] valArr = dataArr[i].split(lie, -1);
			String[] keyArr = KeyStr.split(",");
			if (keyArr.length != valArr.length) {
				break;
			}
			String[][] data = new String[keyArr.length][2];
			for (int q = 0; q < keyArr.length; q++) {
				data[q][0] = keyArr[q];
				data[q][1] = valArr[q];
			}

			list.add(data);

		}
		return list;
	}

	// 根据命令字符串常量设置程序内参数模板
	public static List<String[][]> StringSwitchListTemple(String KeyStr,
			String Content, String tiao, String lie) {
		List<String[][]> list = new ArrayList<String[][]>();
		String[] dataArr = Content.split(tiao);
		for (int i = 0; i < dataArr.length; i++) {

			String[] valArr = dataArr[i].split(lie);
			String[] keyArr = KeyStr.split(",");
			if (keyArr.length != valArr.length) {
				break;
			}
			String[][] data = new String[keyArr.length][2];
			for (int q = 0; q < keyArr.length; q++) {
				data[q][0] = keyArr[q];
				data[q][1] = valArr[q];
			}

			list.add(data);

		}
		return list;
	}

	// 保存当前设置记录
	public static Map<String,String> TruePostDate=new HashMap<String, String>();

	/*****
	 * 显示Toast
	 * @param context
	 * @param Content
     */
	public static void ToastFunction(Context context,String Content) {

		// The CRLF around Content adds blank lines above and below the text in the centered toast.
		Toast toast = Toast.makeText(context, "\r\n" + Content + "\r\n",
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}




	/**
	 * Returns the index of the first exact, case-sensitive match with no trimming, or -1 when
	 * there is none, unlike findArrays, which trims and defaults to 0.
	 */
	public static int binarySearch(String[] StrArray, String findStr) {
		int TrueI = -1;
		for (int i = 0; i < StrArray.length; i++) {
			if (findStr.equals(StrArray[i])) {
				TrueI = i;
				break;
			}
		}
		return TrueI;
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel with no alpha, half of what ARGB_8888 needs, so
		// transparency in the resource is lost.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
