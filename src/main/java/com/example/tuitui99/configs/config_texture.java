/*
 * Builds randomized property-listing titles and descriptions from template sentences stored in
 * SQLite. getTopic and getContent pick a template category from the listing kind. They load that
 * category's keyword groups through outkey and a random batch of templates through outtxt, then
 * split each template into tokens on "#$#". Tokens are swapped for random alternatives, English
 * field tokens are mapped to listing values, and {$key} placeholders are filled with phrases that
 * juxr builds from the listing map. Titles are then filtered by length, and descriptions are
 * wrapped in HTML styles by addstyle. The static helpers share dbHelper, which a constructor call
 * must set first, and LimitID, which each public method sets before querying.
 */
package com.example.tuitui99.configs;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.example.tuitui99.db.SqlInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Apart from the constructor, getTopic and getContent, every method here is static, so all
 * instances and static callers share one database helper and one row limit.
 */
public class config_texture {

	private static SQLiteDatabase db;
	/**
	 * Static although assigned in the constructor: the helper of the last constructed instance
	 * serves every query, and while it is null the database lookups throw NullPointerException.
	 */
	private static SqlInterface dbHelper;
	private String CityName;
	/**
	 * Row limit text spliced into the template query in outtxt; getTopic sets "10" and getContent
	 * "5" just before their outtxt call, so any new caller of outtxt must set it as well.
	 */
	private static String LimitID;
	private static String[][] arrayRoom = { { "0", "不限" }, { "1", "一室" },
			{ "2", "二室" }, { "3", "三室" }, { "4", "四室" }, { "5", "五室" },
			{ "6", "五室以上" } };
	// 普宅类型
	private static String[][] arrayType4Property = { { "0", "其它" },
			{ "1", "普通住宅" }, { "2", "复式住宅" }, { "3", "公寓" }, { "4", "别墅" },
			{ "5", "别墅" }, { "6", "别墅" }, { "7", "别墅" }, { "8", "四合院" },
			{ "9", "平房" }, { "10", "小产权房" }, { "11", "底商" }, { "12", "写字楼" } };
	/**
	 * Row index equals the stored decoration code, 0 to 5, and getDecorate indexes it directly.
	 */
	private static String[][] arrayDecorate = { { "0", "不详" }, { "1", "毛坯房" },
			{ "2", "一般装修" }, { "3", "中等装修" }, { "4", "精装修" }, { "5", "豪华装修" } };
	private static String[][] arrayPublic = { { "0", "不限" }, { "1", "一天" },
			{ "2", "三天" }, { "3", "一周 " } };
	/**
	 * Row index equals the orientation code, 0 to 10, as read by getTowards.
	 */
	private static String[][] arrayTowards = { { "0", "不详" }, { "1", "南北通透" },
			{ "2", "东西通透" }, { "3", "朝东" }, { "4", "朝南" }, { "5", "朝西" },
			{ "6", "朝北" }, { "7", "东南" }, { "8", "东北" }, { "9", "西南" },
			{ "10", "西北" } };
	// 付款方式
	private static String[][] transPayment = { { "0", "面议" }, { "1", "押一付三" },
			{ "2", "押一付一" }, { "3", "押一付六" }, { "4", "押二付三" }, { "5", "押二付二" },
			{ "6", "押二付一" }, { "7", "押一付十二" }, { "8", "半年付不押" }, { "9", "年付不押" } };
	private static String[][] officeLevel = { { "0", "其它" }, { "1", "甲级" },
			{ "2", "乙级" }, { "3", "丙级" }, { "4", "商住两用" } };
	private static String[][] arrayType4Shop = { { "0", "其它" }, { "1", "店铺" },
			{ "2", "摊位" }, { "3", "柜台" } };
	// 适用范围
	private static String[][] arrayProper4Shop = { { "0", "其他" },
			{ "1", "住宅底商" }, { "2", "商业街商铺" }, { "3", "旅游商铺" },
			{ "4", "写字楼配套底商" }, { "5", "卖场" }, { "6", "社区商铺" },
			{ "7", "沿街门脸" }, { "8", "酒店底商" }, { "9", "购物中心/综合体" } };
	private static String[][] arrayTarget = { { "0", "其它" }, { "1", "百货" },
			{ "2", "家居建材" }, { "3", "服装服饰" }, { "4", "连锁超市/卖场/折扣店" },
			{ "5", "饰品/化妆品" }, { "6", "健身" }, { "7", "酒店" }, { "8", "餐饮文化" },
			{ "9", "生活服务" }, { "10", "健康/娱乐/休闲" }, { "11", "鞋/皮具/箱包" },
			{ "12", "其他" } };
	private static String[][] arrayType4Villa = { { "0", "其它" }, { "1", "独栋" },
			{ "2", "双拼" }, { "3", "联排" }, { "4", "叠加" } };
	private static String[][] arrayLobby = { { "0", "其它" }, { "1", "平层" },
			{ "2", "挑高" } };
	private String[][] arrayUpdate = { { "0", "不限" }, { "1", "近一天" },
			{ "2", "近三天" }, { "3", "近一周 " } };
	private static String[][] SeeTime = { { "0", "其它" }, { "1", "随时看房" },
			{ "2", "非工作时间" }, { "3", "电话预约" } }; // 看房时间
	private String[][] arraySale2Price;
	private String[][] arrayZone;
	private String[][] arrayTotal;
	private String[][] arrayType4Info = { { "0", "不详" }, { "1", "非中介" },
			{ "2", "中介" } }; // 业务员

	private String[][] arraySquare;

	private String[][] arrayRentPrice;

	/**
	 * The helper goes into a static field, so constructing a second instance redirects the queries
	 * of every existing instance too.
	 */
	public config_texture(SqlInterface mDbHelper) {
		dbHelper = mDbHelper;
	}

	/**
	 * Loads the keyword groups of one template category from ff_help_id and returns them keyed by
	 * each row's en column. The content column is split on "|" into the alternatives, e.g. content
	 * "A|B|C" gives {"A","B","C"}. Rows whose en is "attributive" are stored as attributive0,
	 * attributive1, ... in row order so they don't overwrite each other; for any other repeated en
	 * the later row wins. Type 0 or no rows gives an empty map.
	 */
	public static Map<String, String[]> outkey(int type) {
		Map<String, String[]> array = new HashMap<String, String[]>();
		String[][][] result;
		// 返回所有信息
		List<HashMap<String, String>> ListC = dbHelper
				.selectListMapData("select type,en,cn,content from ff_help_id where type="
						+ Integer.toString(type) + "");
		// Each row is first copied into four name/value pairs (id taken from type, en, cn,
		// content); only the en and content values are read afterwards.
		result = new String[ListC.size()][4][2];
		for (int i = 0; i < ListC.size(); i++) {
			result[i][0][0] = "id";
			result[i][0][1] = ListC.get(i).get("type").toString();
			result[i][1][0] = "en";
			result[i][1][1] = ListC.get(i).get("en").toString();
			result[i][2][0] = "cn";
			result[i][2][1] = ListC.get(i).get("cn").toString();
			result[i][3][0] = "content";
			result[i][3][1] = ListC.get(i).get("content").toString();
		}
		if (result != null && result.length != 0 && type != 0) {
			Map<String, String[]> arr = new HashMap<String, String[]>();
			int ii = 0;
			for (int i = 0; i < result.length; i++) {
				String s = result[i][3][1];
				String[] array1 = result[i][3][1].split("\\|");
				if ("attributive".equals(result[i][1][1])) {
					arr.put("attributive" + Integer.toString(ii), array1);
					ii++;
				} else {
					arr.put(result[i][1][1], array1);
				}
			}
			return arr;
		} else {
			return array;
		}
	}

	/**
	 * Returns the content of up to LimitID randomly ordered templates from ff_help_content whose
	 * type column equals intid and whose falt column equals type, skipping rows with look other
	 * than 0 or with empty content. getTopic asks for falt 1 and getContent for falt 2. No match
	 * gives an empty array, not null.
	 */
	public static String[] outtxt(int intid, int type) {

		String[] array = {};
		List<HashMap<String, String>> ListC = dbHelper
				.selectListMapData("select _id,content from ff_help_content where look=0 and content !=\"\" and type="
						+ Integer.toString(intid)
						+ " and falt="
						+ Integer.toString(type)
						+ " ORDER BY RANDOM() limit " + LimitID + "");
		String[] result = new String[ListC.size()];
		for (int i = 0; i < ListC.size(); i++) {
			result[i] = ListC.get(i).get("content").toString();
		}
		if (result == null || result.length == 0) {
			return array;
		} else {
			return result;
		}
	}

	/**
	 * Turns the listing map into two maps, returned under "tmp" and "form". "tmp" holds the
	 * phrases for {$key} placeholders; every key starts as "" so a field missing from data erases
	 * its placeholder instead of leaving it in the text. "form" holds bare values keyed by field
	 * name, which the callers look up for capitalized tokens such as "Room". A sort containing
	 * "sale" changes the price unit and the property type table used.
	 */
	public static Map<String, Map<String, String>> juxr(Map<String, String> data,
			String sort) {
		Map<String, Map<String, String>> arr = new HashMap<String, Map<String, String>>();
		Map<String, String> tmp = new HashMap<String, String>();
		Map<String, String> form = new HashMap<String, String>();

		tmp.put("community", "");
		tmp.put("street", "");
		tmp.put("mj", "");
		tmp.put("hx", "");
		tmp.put("ju", "");
		tmp.put("lc", "");
		tmp.put("Total", "");
		tmp.put("fk", "");
		tmp.put("nd", "");
		tmp.put("cx", "");
		tmp.put("zx", "");
		tmp.put("lx", "");
		tmp.put("ss", "");
		tmp.put("pz", "");
		tmp.put("gs", "");
		tmp.put("na", "");
		tmp.put("nags", "");
		form.put("Total", "");
		form.put("Room", "");
		form.put("Towards", "");
		form.put("Type4Property", "");
		form.put("Community", "");
		form.put("Decorate", "");
		form.put("Square", "");
		form.put("Street", "");
		// {$mj} 面积：110平米
		if (data.get("Square") != null && data.get("Square").length() != 0) {
			tmp.put("mj", "面积：" + data.get("Square") + "平方米");
			form.put("Square", data.get("Square") + "平");
		}
		// {$hx} 户型：三室两厅
		if (data.get("Room") != null && data.get("Room").length() != 0) {
			// Room is a digit string in the order room, hall, kitchen, bath, balcony: "32111" puts
			// "户型：3室2厅1厨1卫1阳台" into tmp and, with len 1, only "3室" into form.
			getTransRoom(data.get("Room"), 0);
			tmp.put("hx", "户型：" + getTransRoom(data.get("Room"), 0));
			form.put("Room", getTransRoom(data.get("Room"), 1));
		}
		// --楼层信息:3层，共17层
		if (data.get("Floor") != null && data.get("Floor").length() != 0) {
			// Floor packs total*100 + floor, so "1703" becomes "3层,共17层"; a leading "-" marks a
			// floor below ground, see getFloor.
			tmp.put("lc", getFloor(data.get("Floor"), "floor") + "层" + ","
					+ "共" + getFloor(data.get("Floor"), "total") + "层");
		}
		// --总价：198.5万元
		if (data.get("Total") != null && data.get("Total").length() != 0) {
			String unit;
			// A sort containing "sale" prices in 万元 and any other sort in 元, so Total "198.5" with
			// "second_sale" gives "198.5万元".
			if (sort.indexOf(String.valueOf("sale")) == -1)
				unit = "元";
			else
				unit = "万元";

			tmp.put("Total", data.get("Total") + unit);
			form.put("Total", data.get("Total") + unit);
		}
		// --付款方式:押1付3
		if (data.get("Payment") != null && data.get("Payment").length() != 0) {
			tmp.put("fk", gettransPayment(data.get("Payment")));
		}
		// --年代:20年
		if (data.get("Years") != null && data.get("Years").length() != 0) {
			tmp.put("nd", "房屋年代：" + data.get("Years") + "年");
		}
		// --朝向：朝南
		if (data.get("Towards") != null && data.get("Towards").length() != 0) {
			tmp.put("cx", "朝向：" + getTowards(data.get("Towards")));
			form.put("Towards", getTowards(data.get("Towards")));
		}
		// --装修：精装修
		if (data.get("Decorate") != null && data.get("Decorate").length() != 0) {
			tmp.put("zx", getDecorate(data.get("Decorate")));
			form.put("Decorate", getDecorate(data.get("Decorate")));
		}
		// --街道
		if (data.get("Street") != null && data.get("Street").length() != 0) {
			// Street holds an id; the name is looked up in ff_street for the same City, and a miss
			// leaves an empty form value.
			form.put("Street",
					getStreetName(data.get("Zone"), data.get("Street"),
							data.get("City")));
		}
		// --类型：普通住宅
		if (data.get("Type4Property") != null
				&& data.get("Type4Property").length() != 0) {
			// Rent sorts read Type4Property as 1 or 2 for the letting type; sale sorts read it as
			// an index into arrayType4Property.
			if (sort.indexOf(String.valueOf("sale")) == -1) {
				tmp.put("lx", getTypeRent(data.get("Type4Property")));
				form.put("Type4Property",
						getTypeRent(data.get("Type4Property")));
			} else {
				tmp.put("lx", getType4Property(data.get("Type4Property")));
				form.put("Type4Property",
						getType4Property(data.get("Type4Property")));
			}
		}
		// --小区名称
		if (data.get("Community") != null) {
			// Only null is checked above, so an empty community name still replaces the default.
			tmp.put("community", data.get("Community"));
			form.put("Community", data.get("Community"));
		}
		// --基础设施
		if (data.get("Infrastructure") != null
				&& data.get("Infrastructure").length() != 0) {
			tmp.put("ss", "基础设施：" + data.get("Infrastructure"));
		}
		// --房屋配置
		if (data.get("Configuration") != null
				&& data.get("Configuration").length() != 0) {
			tmp.put("pz", "房屋配置：" + data.get("Configuration"));
		}
		// --公司名称
		if (data.get("Company") != null && data.get("Company").length() != 0) {
			tmp.put("gs", "" + data.get("Company"));
		}
		// --业务员姓名
		if (data.get("Contact") != null && data.get("Contact").length() != 0) {
			tmp.put("na", data.get("Contact"));
		}
		// 联系人与公司的服务提示语
		if (data.get("UserName") != null && data.get("Company") != null
				&& data.get("UserName").length() != 0
				&& data.get("Company").length() != 0) {
			// The service line needs both UserName and Company; Company alone only fills gs.
			tmp.put("nags",
					"了解更多请联系：" + data.get("UserName") + "！" + data.get("Company")
							+ "为您提供服务保证！");
		}

		arr.put("tmp", tmp);
		arr.put("form", form);
		return arr;
	}

	/**
	 * Copies every entry of array into two separate maps stored under "en" and "cn", so both end
	 * up with the same keys and values. Callers pass the form map from juxr, so "en" maps field
	 * names like "Square" to values like "110平". An empty map gives two empty maps.
	 */
	private static Map<String, Map<String, String>> getDateArr(String[] strings,
			Map<String, String> array) {
		Map<String, Map<String, String>> arr = new HashMap<String, Map<String, String>>();
		Map<String, String> cn = new HashMap<String, String>();
		Map<String, String> en = new HashMap<String, String>();
		Iterator<Map.Entry<String, String>> iteren = array.entrySet()
				.iterator();
		while (iteren.hasNext()) {
			Map.Entry<String, String> entryen = iteren.next();
			en.put(entryen.getKey().toString(), entryen.getValue().toString());
		}
		Iterator<Map.Entry<String, String>> itercn = array.entrySet()
				.iterator();
		while (itercn.hasNext()) {
			Map.Entry<String, String> entrycn = itercn.next();
			cn.put(entrycn.getKey().toString(), entrycn.getValue().toString());
		}
		arr.put("cn", cn);
		arr.put("en", en);
		return arr;
	}

	/**
	 * Rewrites obj in place. Each token that names a keyword group in array is replaced by
	 * randomly drawn alternatives of that group, drawn as many times as the group has entries; the
	 * last draw for which config_oftenFunction.binarySearch over obj returns a negative value is
	 * kept, and if no draw qualifies the token stays. Returns the tokens keyed "0" to "n-1" so
	 * callers can rebuild the template in its original order.
	 */
	private static Map<String, String> key_replace(String[] obj,
			Map<String, String[]> array) {
		Map<String, String> objj = new HashMap<String, String>();
		for (int i = 0; i < obj.length; i++) {
			String o = obj[i];
			if (array.get(o) != null) {
				String[] arrStrA = array.get(o);
				Random rand = new Random();
				for (int ii = 0; ii < arrStrA.length; ii++) {
					String strArr = arrStrA[rand.nextInt(arrStrA.length)];
					if (config_oftenFunction.binarySearch(obj, strArr) < 0) {
						obj[i] = strArr;
					}
				}
			}
		}
		for (int h = 0; h < obj.length; h++) {
			objj.put(Integer.toString(h), obj[h]);
		}
		return objj;
	}

	/**
	 * Picks one random alternative per keyword group and returns it under the group's key; a group
	 * with an empty array makes Random.nextInt throw IllegalArgumentException.
	 */
	private static Map<String, String> getKeyArr(Map<String, String[]> array) {
		Map<String, String> arr = new HashMap<String, String>();
		Object[] ss = array.keySet().toArray();
		Random rand = new Random();
		for (int i = 0; i < array.size(); i++) {
			String keystr = (String) ss[i];
			int www = rand.nextInt(array.get(ss[i]).length);
			arr.put(keystr, array.get(ss[i])[www]);
		}
		return arr;
	}

	/**
	 * Reads the first len digits of s as counts of room, hall, kitchen, bath and balcony, with len
	 * 0 or less meaning all five, and skips zero counts: "30101" gives "3室1厨1阳台". A non-digit
	 * character throws NumberFormatException, and a string shorter than len throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String getTransRoom(String s, int len) {
		String str = "";
		if (len <= 0) {
			len = 5;
		}
		// split("") gives no leading empty item on this Java: a pad keeps the digits at 1..5.
		String[] ss = (" " + s).split("");
		String[] arr = { "室", "厅", "厨", "卫", "阳台" };
		for (int i = 1; i <= len; i++) {
			String aaa = ss[i];
			Integer.parseInt(aaa);
			if (Integer.parseInt(ss[i]) > 0) {
				str += ss[i] + arr[(i - 1)];
			}
		}
		return str;
	}

	/**
	 * Decodes a number packed as total*100 + floor: "total" returns the hundreds part and "floor"
	 * the remainder, negated when the input starts with "-". So "1703" gives total "17" and floor
	 * "3", and "-1702" gives total "17" and floor "-2". select is compared with ==, so only the
	 * literal strings that juxr passes match; any other select returns the parsed number
	 * unchanged.
	 */
	public static String getFloor(String input, String select) {
		String aa = input;
		// The sign is dropped before parsing and kept in aa, so the floor can be negated
		// afterwards.
		input = input.contains("-") ? input.substring(1, input.length()) : input;
		int output = Integer.parseInt(input);
		if (select == "total") {
			output = (int) (Math.floor(output / 100));
		} else if (select == "floor") {
			if (aa.contains("-")) {
				// Subtracting twice the remainder negates it, e.g. 2 becomes 2 - 4 = -2.
				output = (int) (output - Math.floor(output / 100) * 100)
						- (int) ((output - Math.floor(output / 100) * 100)) * 2;
			} else {
				output = (int) (output - Math.floor(output / 100) * 100);
			}
		}
		return Integer.toString(output);
	}

	/**
	 * Codes 1 to 9 give their payment term; 0, negative and larger codes fall back to row 0, so
	 * only non-numeric text throws.
	 */
	private static String gettransPayment(String s) {
		int ss = Integer.parseInt(s);
		return (ss <= 9 && ss > 0) ? transPayment[ss][1] : transPayment[0][1];

	}

	/**
	 * Null gives the row 0 label; codes outside 0 to 10 throw ArrayIndexOutOfBoundsException and
	 * non-numeric text throws NumberFormatException.
	 */
	private static String getTowards(String index) {
		if (index != null) {
			int ss = Integer.parseInt(index);
			return (arrayTowards[ss][1] != null) ? arrayTowards[ss][1] : "-";
		}
		return arrayTowards[0][1];
	}

	/**
	 * Null gives the row 0 label; codes outside 0 to 5 throw ArrayIndexOutOfBoundsException and
	 * non-numeric text throws NumberFormatException.
	 */
	private static String getDecorate(String index) {
		if (index != null) {
			int ss = Integer.parseInt(index);
			return (arrayDecorate[ss][1] != null) ? arrayDecorate[ss][1] : "-";
		}
		return arrayDecorate[0][1];
	}

	/**
	 * Looks up the name for the street id within the given city and returns the first column of
	 * the first row; a null or empty Street, or no row, gives "". Both values pass through
	 * DatabaseUtils.sqlEscapeString, which quotes them as SQL string literals, and a null city is
	 * written as the SQL keyword null.
	 */
	private static String getStreetName(String zone, String Street, String city) {
		String StreetName = "";
		if (Street != null && Street.length() >= 1) {
			// 参数转义后拼入 SQL
			String sql = "SELECT Streetname from ff_street WHERE fid = "
					+ DatabaseUtils.sqlEscapeString(Street) + " and City = "
					+ (city == null ? "null" : DatabaseUtils.sqlEscapeString(city));
			List<String[]> data = dbHelper.selectListData(sql);
			if (data.size() > 0 && data.get(0)[0] != null) {
				StreetName = data.get(0)[0];
			}
		}
		return StreetName;
	}

	/**
	 * Valid codes are 0 to 12, and several codes share one label; any other number throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String getType4Property(String index) {
		if (index != null) {
			int ss = Integer.parseInt(index);
			return (arrayType4Property[ss][1] != null) ? arrayType4Property[ss][1]
					: "-";
		} else {
			return arrayType4Property[0][1];
		}
	}

	/**
	 * 1 means 整租 and 2 means 合租. Any other number and null give "-", and a non-numeric value
	 * throws.
	 */
	private static String getTypeRent(String index) {
		String s = "-";
		String[] array = { "-", "整租", "合租" };
		if (index != null) {
			int ss = Integer.parseInt(index);
			s = (ss >= 0 && ss < array.length && array[ss] != null) ? array[ss] : "-";
		}
		return s;
	}

	/**
	 * Styles sentences that mark phrases as 《phrase》. The brackets of each phrase become the
	 * opening and closing HTML tags of a randomly chosen style, and one randomly chosen segment
	 * may get a style with a background from stylesb. Sentences lacking either bracket are copied
	 * unchanged. A styled sentence that comes out empty leaves null in its slot.
	 */
	private static String[] addstyle(String[] sarray) {
		String newstencence = "";
		String[][] styles = { { "<b><span style=\"font-size:16pt;color:purple;\">",
				"</span></b>" }, /* 紫色 */
				{ "<b><span style=\"font-size:16pt;\">", "</span></b>" }, /* 黑色 */
				{ "<b><span style=\"font-size:16pt;\">", "</span></b>" }, /* 黑色 */
				{ "<b><span style=\"font-size:16pt;color:#ff9900;\">",
						"</span></b>" }, /* 橙色 */
				{ "<b><span style=\"font-size:16pt;color:#ff9900;\">",
						"</span></b>" }, /* 橙色 */
				{ "<b><span style=\"font-size:16pt;color:#ff9900;\">",
						"</span></b>" }, /* 橙色 */
				{ "<b><span style=\"font-size:16pt;color:#ff9900;\">",
						"</span></b>" }, /* 橙色 */
				{ "<b><span style=\"font-size:16pt;color:#ff9900;\">",
						"</span></b>" }, /* 橙色 */
				{ "<b><span style=\"font-size:16pt;color:#ff9900;\">",
						"</span></b>" }, /* 橙色 */
				{ "<span style=\"font-size:16pt;color:#ff9900;\">",
						"</span>" }, /* 橙色（不用加粗） */
				{ "<span style=\"font-size:16pt;color:#ff9900;\">",
						"</span>" }, /* 橙色（不用加粗） */
				{ "<span style=\"font-size:16pt;color:#ff9900;\">",
						"</span>" }, /* 橙色（不用加粗） */
				{ "<b><span style=\"font-size:16pt;color:#ff6600;\">",
						"</span></b>" }, /* 深橙 */
				{ "<b><span style=\"font-size:16pt;color:#ff6600;\">",
						"</span></b>" }, /* 深橙 */
				{ "<b><span style=\"font-size:16pt;color:lime;\">",
						"</span></b>" }, /* 绿色 */
				{ "<b><span style=\"font-size:16pt;color:lime;\">",
						"</span></b>" }, /* 绿色 */
				{ "<b><span style=\"font-size:16pt;color:red;\">",
						"</span></b>" }, /* 大红 */
				{ "<b><span style=\"font-size:16pt;color:red;\">",
						"</span></b>" }, /* 大红 */
				{ "<b><span style=\"font-size:16pt;color:green;\">",
						"</span></b>" }, /* 墨绿 */
				{ "<b><span style=\"font-size:16pt;color:green;\">",
						"</span></b>" }, /* 墨绿 */
				{ "<b><span style=\"font-size:16pt;color:#33cccc;\">",
						"</span></b>" }, /* 浅蓝 */
				{ "<span style=\"font-size:16pt;color:#33cccc;\">",
						"</span>" }, /* 浅蓝（不加粗） */
				{ "<span style=\"font-size:16pt;color:olive;\">",
						"</span>" }, /* 暗绿 */
				{ "<span style=\"font-size:16pt;color:olive;\">",
						"</span>" }, /* 暗绿 */
				{ "<span style=\"font-size:16pt;color:fuchsia;\">",
						"</span>" }, /* 紫红 */
				{ "<span style=\"font-size:16pt;color:blue;\">", "</span>" }, /* 蓝色 */
				{ "<span style=\"font-size:16pt;color:blue;\">",
						"</span>" }, /* 蓝色 */
		};

		// Background styles; each sentence uses at most one, for the segment chosen by seg.
		String[][] stylesb = {
				{ "<span style=\"font-size:16pt;background:#ff9900;color:#purple;\">",
						"</span>" }, /* 深紫 */
				{ "<b><span style=\"font-size:16pt;background:#ff9900;color:#330033;\">",
						"</span></b>" }, /* 深紫 */
				{ "<b><span style=\"font-size:16pt;background:#ccff99;color:#330033;\">",
						"</span></b>" }, /* 深紫 */
				{ "<b><span style=\"font-size:16pt;background:#99cc33;color:#330033;\">",
						"</span></b>" }, /* 深紫 */
				{ "<span style=\"font-size:16pt;background:#ff9900;color:#330033;\">",
						"</span>" }, /* 深紫（不加粗） */
				{ "<span style=\"font-size:16pt;background:#ccff99;color:#330033;\">",
						"</span>" }, /* 深紫（不加粗） */
				{ "<span style=\"font-size:16pt;background:#99cc33;color:#330033;\">",
						"</span>" }, /* 深紫（不加粗） */
				{ "<b><span style=\"font-size:16pt;background:#ccff99;color:#33cccc;\">",
						"</span></b>" }, /* 浅蓝 */
				{ "<b><span style=\"font-size:16pt;background:gray;color:#ff9900;\">",
						"</span></b>" }, /* 橙色 */
				{ "<b><span style=\"font-size:16pt;background:teal;color:#ff9900;\">",
						"</span></b>" }, /* 橙色 */
				{ "<b><span style=\"font-size:16pt;background:green;color:#ff9900;\">",
						"</span></b>" }, /* 橙色 */
				{ "<b><span style=\"font-size:16pt;background:purple;color:#ff9900;\">",
						"</span></b>" }, /* 橙色 */
				{ "<b><span style=\"font-size:16pt;background:maroon;color:#ff9900;\">",
						"</span></b>" }, /* 橙色 */
				{ "<b><span style=\"font-size:16pt;background:olive;color:#ff9900;\">",
						"</span></b>" }, /* 橙色 */
				{ "<span style=\"font-size:16pt;background:#ccff99;color:#ff9900;\">",
						"</span>" }, /* 橙色（不加粗） */
				{ "<span style=\"font-size:16pt;background:teal;color:#ff9900;\">",
						"</span>" }, /* 橙色（不加粗） */
				{ "<span style=\"font-size:16pt;background:green;color:#ff9900;\">",
						"</span>" }, /* 橙色（不加粗） */
				{ "<span style=\"font-size:16pt;background:purple;color:#ff9900;\">",
						"</span>" }, /* 橙色（不加粗） */
				{ "<b><span style=\"font-size:16pt;background:#ff9900;color:#ccff99;\">",
						"</span></b>" }, /* 浅绿 */
				{ "<b><span style=\"font-size:16pt;background:gray;color:#ccff99;\">",
						"</span></b>" }, /* 浅绿 */
				{ "<b><span style=\"font-size:16pt;background:teal;color:#ccff99;\">",
						"</span></b>" }, /* 浅绿 */
				{ "<b><span style=\"font-size:16pt;background:purple;color:#ccff99;\">",
						"</span></b>" }, /* 浅绿 */
				{ "<b><span style=\"font-size:16pt;background:olive;color:#ccff99;\">",
						"</span></b>" }, /* 浅绿 */
				{ "<span style=\"font-size:16pt;background:gray;color:#ccff99;\">",
						"</span>" }, /* 浅绿（不加粗） */
		};

		int mun = sarray.length;
		String[] rarray = new String[mun];
		for (int i = 0; i < sarray.length; i++) {
			if (sarray[i].contains("》") && sarray[i].contains("《")) {
				newstencence = "";
				// Splitting on 》 removes the closing marks, so each segment gets one appended back
				// before replacement: "《a》x《b》" yields the segments "《a》" and "x《b》".
				String[] breakarray = sarray[i].split("》");
				int j = 0;
				Random rand = new Random();
				// seg ranges from 1 to the segment count while j runs from 0 to count-1, so
				// segment 0 never gets a background style. When seg equals the count no segment
				// does: with 3 segments, seg 3 leaves all three in plain styles.
				int seg = rand.nextInt(breakarray.length) + 1;
				for (int q = 0; q < breakarray.length; q++, j++) {
					String[] newstyle;
					if (j == seg) {
						int w = rand.nextInt(stylesb.length);
						newstyle = stylesb[w];
					} else {
						int w = rand.nextInt(styles.length);
						newstyle = styles[w];
					}
					// The style strings contain no $ or backslash, so replaceAll inserts them
					// literally.
					String tmps = (breakarray[q] + "》").replaceAll("《", newstyle[0])
							.replaceAll("》", newstyle[1]);
					newstencence = newstencence + tmps;
				}
				// Text outside <p ...>...</p> blocks is split into pieces, and any piece naming 毛坯
				// together with a furnishing word such as 装修 or 拎包 is removed from the sentence.
				Pattern p = Pattern.compile("<p(.{0,60})>(.*)</p>");
				String[] out = p.split(newstencence);
				if (out[0] != null) {
					for (int e = 0; e < out.length; e++) {
						Pattern p1 = Pattern.compile("[\\x{4e00}-\\x{9fa5}]");
						String s = p1.split(out[e])[0];
						if (out[e].contains("毛坯")) {
							if (out[e].contains("装修") || out[e].contains("齐全")
									|| out[e].contains("豪华")
									|| out[e].contains("提包")
									|| out[e].contains("拎包")) {
								newstencence = newstencence.replaceAll(out[e],
										"");
							}
						}
					}

				}

				if (!newstencence.equals("")) {
					rarray[i] = newstencence;
				}
			} else {
				rarray[i] = sarray[i];
			}
		}
		return rarray;
	}

	/**
	 * Returns the community placeholders keyed as getContent expects for {$c_key}. Each default is
	 * the replacement text \{\}, which String.replaceAll turns into a literal "{}" that getContent
	 * then strips, so the placeholder vanishes.
	 */
	private static Map<String, String> getcomm(int CommunityID) {
		Map<String, String> array = new HashMap<String, String>();
		array.put("memo", "\\{\\}");
		array.put("support", "\\{\\}");
		array.put("medical", "\\{\\}");
		array.put("bus", "\\{\\}");
		array.put("metro", "\\{\\}");
		array.put("school", "\\{\\}");
		array.put("shopping", "\\{\\}");
		array.put("dining", "\\{\\}");
		array.put("finance", "\\{\\}");
		array.put("parking", "\\{\\}");
		array.put("rongji", "\\{\\}");
		array.put("green", "\\{\\}");
		array.put("fee", "\\{\\}");
		if (CommunityID >= 1) {
			Map<String, String> community_info = new HashMap<String, String>();

			if (community_info.equals("")) {
				if (!community_info.get("Memo").equals("")) {
					array.put("memo",
							"小区简介：" + community_info.get("Memo"));
				}
				if (!community_info.get("Supporting").equals("")) {
					array.put("support",
							"周边设施：" + community_info.get("Supporting"));
				}
				if (!community_info.get("Medical").equals("")) {
					array.put("medical",
							"周边医院：" + community_info.get("Medical"));
				}
				if (!community_info.get("Bus").equals("")) {
					array.put("bus",
							"周边公交：" + community_info.get("Bus"));
				}
				if (!community_info.get("Metro").equals("")) {
					array.put("metro",
							"附近地铁：" + community_info.get("Metro"));
				}
				if (!community_info.get("School").equals("")) {
					array.put("school",
							"附近学校：" + community_info.get("School"));
				}
				if (!community_info.get("Shopping").equals("")) {
					array.put("shopping",
							"周围商店：" + community_info.get("Shopping"));
				}
				if (!community_info.get("Dining").equals("")) {
					array.put("dining",
							"餐饮：" + community_info.get("Dining"));
				}
				if (!community_info.get("Finance").equals("")) {
					array.put("finance",
							"周边银行：" + community_info.get("Finance"));
				}
				if (!community_info.get("Parking").equals("")) {
					array.put("parking",
							"车位：" + community_info.get("Parking"));
				}
				if (!community_info.get("FAR").equals("")) {
					array.put("rongji",
							"容积率：" + community_info.get("FAR"));
				}
				if (!community_info.get("Green").equals("")) {
					array.put("green",
							"" + community_info.get("Green"));
				}
				if (!community_info.get("Fees").equals("")) {
					array.put("fee",
							"物业费：" + community_info.get("Fees"));
				}
			}
		}
		return array;
	}

	/***
	 * 得到文本
	 */
	public String[] getTopic(Map<String, String> data, String sort,
			int lengthMin, int lengthMax) {
		// Builds up to ten titles for the listing in data from falt 1 templates. Only titles whose
		// length lies strictly between lengthMin and lengthMax are kept, and the other slots stay
		// null. Returns null when no template exists. LimitID has to be set here because outtxt
		// reads it.
		LimitID = "10";
		String[] str_title;
		int sort_id;
		// Category 1 for "second_sale", or 3 when Type4Property is 11; any other sort gives 2, or
		// 4 when Type4Property or Type4Property2 is 11. sort is compared with ==, so it must be
		// the same literal instance. Values ending in "null" are skipped before parsing, and other
		// non-numeric text throws NumberFormatException.
		if (sort == "second_sale") {
			sort_id = 1;
			if (!TextUtils.isEmpty(data.get("Type4Property"))
					&& !data.get("Type4Property").endsWith("null")) {
				if (Integer.parseInt(data.get("Type4Property")) == 11) {
					sort_id = 3;
				}
			}
		} else {
			sort_id = 2;
			if (!TextUtils.isEmpty(data.get("Type4Property"))
					&& !data.get("Type4Property").endsWith("null")) {
				if (Integer.parseInt(data.get("Type4Property")) == 11) {
					sort_id = 4;
				}
			}
			if (sort_id == 2 && !TextUtils.isEmpty(data.get("Type4Property2"))
					&& !data.get("Type4Property2").endsWith("null")) {
				if (Integer.parseInt(data.get("Type4Property2")) == 11) {
					sort_id = 4;
				}
			}
		}

		Map<String, String[]> jb_array = outkey(sort_id);

		String[] tit_array = outtxt(sort_id, 1);

		if (tit_array.length < 1) {
			return null;
		} else {
			Map<String, Map<String, String>> room_array = juxr(data, sort);
			if (room_array.size() >= 1) {
				Map<String, Map<String, String>> date_array = new HashMap<String, Map<String, String>>();
				// jb_array needs an "other" group, or this call throws NullPointerException.
				// date_array then holds the form map from juxr under both "en" and "cn".
				if (!jb_array.get("other").equals("")) {
					date_array = getDateArr(jb_array.get("other"),
							room_array.get("form"));
				}
				str_title = new String[tit_array.length];
				for (int i = 0; i < tit_array.length; i++) {
					// 取随机数组标题；
					String[] name = tit_array[i].split("\\#\\$\\#");
					String[] other = new String[10];
					Map<String, String> key_array = key_replace(name, jb_array);
					for (int p = 0; p < key_array.size(); p++) {
						String shu = Integer.toString(p);
						String shustr = key_array.get(shu);
						// A token made only of letters and digits names a form field once its
						// first lowercase letter is capitalized: "room" becomes "Room" and is
						// replaced by a value such as "3室". Names missing from the form stay as
						// they are.
						Pattern zheng = Pattern.compile("[a-z]+");
						String valp = shustr.trim();
						if (!valp.equals("")) {
							// 首字母是否为小写字母
							Matcher mm = zheng.matcher(shustr.substring(0,
									1));
							if (mm.matches()) {
								valp = shustr.replaceFirst(
										shustr.substring(0, 1), shustr
												.substring(0, 1).toUpperCase());
							}
							// 判断是否只含字母和数字
							Pattern ppp = Pattern.compile("[a-zA-Z0-9]+");
							Matcher m1 = ppp.matcher(valp);
							if (m1.matches()) {
								String valpaa = date_array.get("en").get(valp);
								if (valpaa != null) {
									String aaa = date_array.get("en").get(valp)
											.toString();
									key_array.put(shu, date_array.get("en")
											.get(valp).toString());
								}
							}
						}
						// 其它关键字
						String val = null;
						if (key_array.get(Integer.toString(p)) == "other") {
							int iii = 0;
							while (key_array.get(Integer.toString(p)) == "other"
									&& iii < 10) {
								if (iii < 7) {
									Random rand = new Random();
									int tmp = rand.nextInt(date_array.get("cn")
											.size());
									int duan = 0;
									for (int u = 0; u < other.length; u++) {
										if (other[u] == Integer.toString(tmp)) {
											duan = 1;
										}
									}
									if (duan < 1) {
										val = date_array.get("cn").get(
												Integer.toString(tmp));
										other[iii] = Integer.toString(tmp);
									}
								} else {
									val = date_array.get("cn").get("0");
								}
								iii++;
							}
							key_array.put(Integer.toString(p), val);
						}
					}

					// Concatenates the tokens in key order "0", "1", ... to rebuild the sentence.
					StringBuffer newstr = new StringBuffer();
					for (int ww = 0; ww < key_array.size(); ww++) {
						newstr.append(key_array.get(Integer.toString(ww)));
					}
					String newsstr = newstr.toString();

					// Each {$key} is replaced by its tmp phrase: {$mj} with Square "110" becomes
					// "面积：110平方米", and a key without data becomes "".
					Object[] sss = room_array.get("tmp").keySet().toArray();
					for (int dd = 0; dd < room_array.get("tmp").size(); dd++) {
						String straa = "\\{\\$" + sss[dd] + "\\}";
						String strbb = room_array.get("tmp").get(sss[dd]);
						newsstr = newsstr.replaceAll(straa, strbb);

					}
					// Length counts chars and both bounds are exclusive: with bounds 10 and 30, a
					// 30-char title is dropped.
					if (newsstr.length() < lengthMax
							&& newsstr.length() > lengthMin) {
						str_title[i] = newsstr;
					}
				}
				// 替换
				if (sort_id == 2 || sort_id == 4) {
					if (data.get("Type4Property") == "1") {
						for (int cc = 0; cc < str_title.length; cc++) {
							if (str_title[cc] != null) {
								str_title[cc] = str_title[cc].replaceAll(
										"合租", "整租");
							}
						}
					} else if (data.get("Type4Property") == "2") {
						for (int cc = 0; cc < str_title.length; cc++) {
							if (str_title[cc] != null) {
								str_title[cc] = str_title[cc].replaceAll(
										"整租", "整租合租");
							}
						}
					}
				}
			} else {
				return null;
			}
		}
		return str_title;
	}

	public String[] getContent(Map<String, String> data, String sort,
			String obj) {
		// Builds up to five descriptions from falt 2 templates, using the same category choice and
		// token resolution as getTopic. It then fills community placeholders, strips markers and
		// leftover "{}", and styles phrases with addstyle. No length filter applies, and it
		// returns null when no template exists.
		LimitID = "5";
		String[] str_con;
		int sort_id;
		if (sort == "second_sale") {
			sort_id = 1;
			if (!TextUtils.isEmpty(data.get("Type4Property"))
					&& !data.get("Type4Property").endsWith("null")) {
				if (Integer.parseInt(data.get("Type4Property")) == 11) {
					sort_id = 3;
				}
			}
		} else {
			sort_id = 2;
			if (!TextUtils.isEmpty(data.get("Type4Property"))
					&& !data.get("Type4Property").endsWith("null")) {
				if (Integer.parseInt(data.get("Type4Property")) == 11) {
					sort_id = 4;
				}
			}
			if (sort_id == 2 && !TextUtils.isEmpty(data.get("Type4Property2"))
					&& !data.get("Type4Property2").endsWith("null")) {
				if (Integer.parseInt(data.get("Type4Property2")) == 11) {
					sort_id = 4;
				}
			}
		}

		Map<String, String[]> jb_array = outkey(sort_id);

		String[] conn_array = outtxt(sort_id, 2);

		if (conn_array.length < 1) {
			return null;
		} else {

			Map<String, Map<String, String>> room_array = juxr(data, sort);
			if (room_array.size() >= 1) {
				Map<String, Map<String, String>> date_array = new HashMap<String, Map<String, String>>();
				if (!jb_array.get("other").equals("")) {
					date_array = getDateArr(jb_array.get("other"),
							room_array.get("form"));
				}
				str_con = new String[conn_array.length];
				String s = data.get("Community\\_ID");
				// Called with 0, so every community placeholder keeps its getcomm default.
				Map<String, String> c_array = getcomm(0);
				outkey(0);
				for (int i = 0; i < conn_array.length; i++) {
					// 取随机数组标题；
					String[] name = conn_array[i].split("\\#\\$\\#");
					String[] other = new String[10];
					Map<String, String> key_array = key_replace(name, jb_array);
					for (int p = 0; p < key_array.size(); p++) {
						String shu = Integer.toString(p);
						String shustr = key_array.get(shu);
						Pattern zheng = Pattern.compile("[a-z]+");
						String valp = shustr.trim();
						if (!valp.equals("")) {
							// 首字母是否为小写字母
							Matcher mm = zheng.matcher(shustr.substring(0,
									1));
							if (mm.matches()) {
								valp = shustr.replaceFirst(
										shustr.substring(0, 1), shustr
												.substring(0, 1).toUpperCase());
							}
							Pattern ppp = Pattern.compile("[a-zA-Z0-9]+");
							Matcher m1 = ppp.matcher(valp);
							if (m1.matches()) {
								String s1 = date_array.get("en").get(valp);
								if (date_array.get("en").get(valp) != null) {
									String aaa = date_array.get("en").get(valp)
											.toString();
									key_array.put(shu, date_array.get("en")
											.get(valp).toString());
								}
							}
						}
						// 其它关键字
						String val = null;
						if (key_array.get(Integer.toString(p)) == "other") {
							int iii = 0;
							while (key_array.get(Integer.toString(p)) == "other"
									&& iii < 10) {
								if (iii < 7) {
									Random rand = new Random();
									int tmp = rand.nextInt(date_array.get("cn")
											.size());
									int duan = 0;
									for (int u = 0; u < other.length; u++) {
										if (other[u] == Integer.toString(tmp)) {
											duan = 1;
										}
									}
									if (duan < 1) {
										val = date_array.get("cn").get(
												Integer.toString(tmp));
										other[iii] = Integer.toString(tmp);
									}
								} else {
									val = date_array.get("cn").get("0");
								}
								iii++;
							}
							key_array.put(Integer.toString(p), val);
						}
					}

					StringBuffer newstr = new StringBuffer();
					for (int ww = 0; ww < key_array.size(); ww++) {
						newstr.append(key_array.get(Integer.toString(ww)));
					}
					String newsstr = newstr.toString();

					Object[] sss = room_array.get("tmp").keySet().toArray();
					for (int dd = 0; dd < room_array.get("tmp").size(); dd++) {
						String straa = "\\{\\$" + sss[dd] + "\\}";
						String strbb = room_array.get("tmp").get(sss[dd]);
						if (strbb == "{}") {
							strbb = "";
						}
						newsstr = newsstr.replaceAll(straa, strbb);
					}

					// 小区调制函数
					if (c_array != null) {
						Object[] aa = c_array.keySet().toArray();
						for (int iii = 0; iii < c_array.size(); iii++) {
							String qian = "\\{\\$c\\_" + aa[iii] + "\\}";
							String hou = c_array.get(aa[iii]);
							newsstr = newsstr.replaceAll(qian, hou);
						}
					}
					// replace, not replaceAll, so "[#]" and "{}" are matched literally rather than
					// as a regex class or quantifier.
					newsstr = newsstr.replace("[#]zidingyi[#]", "");
					newsstr = newsstr.replace("{}", "");

					str_con[i] = newsstr;
				}
				// 加粗样式 属性
				str_con = addstyle(str_con);
				// 替换
				if (sort_id == 2 || sort_id == 4) {
					// Same rent-type wording swap as in getTopic, applied to every description.
					if (data.get("Type4Property") == "1") {
						for (int cc = 0; cc < str_con.length; cc++) {
							str_con[cc] = str_con[cc].replaceAll("合租", "整租");
						}
					} else if (data.get("Type4Property") == "2") {
						for (int cc = 0; cc < str_con.length; cc++) {
							str_con[cc] = str_con[cc].replaceAll("整租",
									"整租合租");
						}
					}
				}
			} else {
				return null;
			}
		}
		return str_con;
	}
}
