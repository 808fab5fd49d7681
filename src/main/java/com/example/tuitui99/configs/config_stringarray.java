/*
 * Holds static lookup tables for the app's forms and screens, plus helpers that turn codes into
 * values. Most two-dimensional tables are rows of {code, label}, with the code as a numeric
 * string. A few tables are plain label lists chosen by index. The helpers parse a numeric string
 * to pick a house-type key, a base image address, or a drawable id from a picture name. Trailing
 * commas inside the initializers add no element.
 */
package com.example.tuitui99.configs;

import com.example.tuitui99.R;

/**
 * Codes run 1 to 31 in row order, so row i carries code i+1. CityName and CityName2 also hold 31
 * entries in this same order.
 */
public class config_stringarray {
	// 编号，城市
	public static String[][] city = { { "1", "北京" }, { "2", "广州" },
			{ "3", "深圳" }, { "4", "成都" }, { "5", "上海" }, { "6", "天津" },
			{ "7", "重庆" }, { "8", "长春" }, { "9", "苏州" }, { "10", "杭州" },
			{ "11", "大连" }, { "12", "郑州" }, { "13", "武汉" }, { "14", "东莞" },
			{ "15", "珠海" }, { "16", "沈阳" }, { "17", "石家庄" }, { "18", "西安" },
			{ "19", "济南" }, { "20", "昆明" }, { "21", "福州" }, { "22", "南京" },
			{ "23", "长沙" }, { "24", "惠州" }, { "25", "海南" }, { "26", "佛山" },
			{ "27", "无锡" }, { "28", "贵阳" }, { "29", "厦门" }, { "30", "中山" },
			{ "31", "榆林" }

	};
	/**
	 * Uses its own codes, for example "0" for the first row, so these codes cannot be looked up in
	 * city.
	 */
	public static String[][] city2 = { { "0", "广州" }, { "26", "佛山" },
			{ "30", "中山" }

	};
	// 编号，消息类型
	public static String[][] msgType = { { "1", "系统通知" }, { "2", "业主房源" },
			{ "3", "客源跟进通知" }

	};
	// 大小
	public static String[][] Size = { { "", "" }, { "12", "12PX" },
			{ "14", "14PX" }, { "18", "18PX" }, { "24", "24PX" },
			{ "36", "36PX" }, { "48", "48PX" }

	};
	// 颜色
	public static String[][] Colorname = { { "", "" }, { "12", "黑色" },
			{ "14", "白色" }, { "18", "红色" }, { "24", "绿色" }, { "36", "蓝色" }

	};
	// 颜色
	public static String[] ColorArr = { "#FF0000", "#00FF00", "#0000FF",
			"#FFFF00", "#000000", "#FFFFFF", "#FF00FF", "#00FFFF" };
	// 大小
	public static String[] SizeArr = { "8PX", "12PX", "14PX", "18PX", "24PX",
			"30PX", "36PX", "48PX" };
	// 颜色
	public static int[] ColorID = { 0XFF000000, 0XFFFFFFFF, 0XFFFF0000,
			0XFF00FF00, 0XFF0000FF };
	// 编号，厅名称
	public static String[][] Room = { { "0", "0" }, { "1", "1" }, { "2", "2" },
			{ "3", "3" }, { "4", "4" }, { "5", "5" }, { "6", "6" },
			{ "7", "7" }, { ">8", ">8" } };

	/**
	 * 朝向
	 */
	public static String[][] Towards = { { "1", "南北通透" }, { "2", "东西通透" },
			{ "3", "朝东" }, { "4", "朝南" }, { "5", "朝西" }, { "6", "朝北" },
			{ "7", "东南" }, { "8", "东北" }, { "9", "西南" }, { "10", "西北" },

	};
	/**
	 * 房源 装修情况
	 */
	public static String[][] Decorate = { { "1", "毛坯房" },
			{ "2", "一般装修" }, { "3", "中等装修" }, { "4", "精装修" },
			{ "5", "豪华装修" },

	};
	/**
	 * 各种房型
	 */

	public static String[][] Type4Property2 = { { "1", "普通住宅" },
			{ "2", "复式住宅" }, { "3", "公寓" }, { "4", "别墅" }, { "9", "平房" },
			{ "11", "商铺" }, { "12", "写字楼" }

	};

	/**
	 * Four labels in the same order as HouseTypeS.
	 */
	public static String[] ExehouseType4P = { "住宅", "别墅", "商铺", "写字楼" };
	/**
	 * 住宅出租等属性
	 */
	public static String[][] Type4Property = { { "1", "整租" },
			{ "2", "合租" },

	};
	/**
	 * 主卧，次卧等
	 */
	public static String[][] Type4Property3 = { { "0", "主卧" },
			{ "1", "次卧" }, { "2", "隔断" }, { "3", "床位" },

	};
	/**
	 * 小区类型
	 */
	public static String[][] extType2 = { { "1", "独栋" }, { "2", "双拼" },
			{ "3", "联排" }, { "4", "叠加" }, { "0", "其他" }, { "11", "商铺" },
			{ "12", "写字楼" },

	};
	/**
	 * 写字楼等大厅
	 */
	public static String[][] extLobby = { { "1", "平层" }, { "2", "挑高" },
			{ "0", "其他" },

	};
	/**
	 * 商铺大类
	 */
	public static String[][] extProper4Shop = { { "1", "住宅底商" },
			{ "2", "商业街商铺" }, { "3", "旅游商铺" }, { "4", "写字楼配套底商" },
			{ "5", "卖场(如百货、服装、家具、电子等)" }, { "6", "社区商铺" },
			{ "7", "沿街门脸" }, { "8", "酒店底商" }, { "9", "购物中心/综合体" },
			{ "0", "其他" },

	};

	/**
	 * 商铺小类
	 */
	public static String[][] extType4Shop = { { "1", "店铺" },
			{ "2", "摊位" }, { "3", "柜台" },{ "0", "其他" },

	};
	/**
	 * 经营行业
	 */
	public static String[][] extTarget = { { "1", "百货" }, { "2", "家居建材" },
			{ "3", "服装服饰" }, { "4", "连锁超市/卖场/折扣店" }, { "5", "饰品/化妆品" },
			{ "6", "健身" }, { "7", "酒店" }, { "8", "餐饮文化" },
			{ "9", "生活服务" }, { "10", "健康/娱乐/休闲" }, { "11", "鞋/皮具/箱包" },
			{ "0", "其他" },

	};

	/**
	 * 档次
	 */
	public static String[][] extLevel = { { "1", "甲级" }, { "2", "乙级" },
			{ "3", "丙级" }, { "4", "商住两用" }, { "0", "其他" },

	};
	/**
	 * 付款方式
	 */
	public static String[][] Payment = { { "1", "押一付三" },
			{ "2", "押一付一" }, { "3", "押一付六" }, { "4", "押二付三" },
			{ "5", "押二付二" }, { "6", "押二付一" }, { "7", "押一付十二" },
			{ "8", "半年付不押 " }, { "9", "年付不押" },

	};

	public static String[] HouseType = { "全部", "出售", "出租" };

	/**
	 * Has 25 entries, "0点" to "24点". ShiTime2 stops at "23点" with 24 entries, which matches the 24
	 * flags in ShiTimeSelect index for index.
	 */
	public static String[] ShiTime = { "0点", "1点", "2点", "3点", "4点", "5点",
			"6点", "7点", "8点", "9点", "10点", "11点", "12点", "13点", "14点",
			"15点", "16点", "17点", "18点", "19点", "20点", "21点", "22点",
			"23点", "24点", };

	public static String[] ShiTime2 = { "0点", "1点", "2点", "3点", "4点", "5点",
			"6点", "7点", "8点", "9点", "10点", "11点", "12点", "13点", "14点",
			"15点", "16点", "17点", "18点", "19点", "20点", "21点", "22点",
			"23点", };

	/**
	 * All flags start false, as Java defaults booleans. Index h stands for hour h in ShiTime2.
	 */
	public static boolean[] ShiTimeSelect = new boolean[24];

	/**
	 * Sixty two-digit minute labels, "00分" to "59分", so the index equals the minute.
	 */
	public static String[] fenTime = { "00分", "01分", "02分", "03分", "04分",
			"05分", "06分", "07分", "08分", "09分", "10分", "11分", "12分",
			"13分", "14分", "15分", "16分", "17分", "18分", "19分", "20分",
			"21分", "22分", "23分", "24分", "25分", "26分", "27分", "28分",
			"29分", "30分", "31分", "32分", "33分", "34分", "35分", "36分",
			"37分", "38分", "39分", "40分", "41分", "42分", "43分", "44分",
			"45分", "46分", "47分", "48分", "49分", "50分", "51分", "52分",
			"53分", "54分", "55分", "56分", "57分", "58分", "59分", };

	/**
	 * 意向类型
	 */
	public static String[] IntentionType = { "出售", "出租", "求租", "求售" };

	public static String[] IntentionType2 = { "全部", "出售", "出租", "求租", "求售" };

	public static String[] HouseTypeS = { "住宅", "别墅", "商铺", "写字楼" };

	public static String[] GenJinType = { "跟进状态", "待跟进", "不跟进", "结束" };

	/**
	 * Holds the same five strings as PaySiteID, in the same order.
	 */
	public static String[] notPay = { "119", "236", "220", "206", "218" };
	public static String[] PaySiteID = { "119", "236", "220", "206", "218" };

	public static String[] CityName = { "bj", "gz", "sz", "cd", "sh", "tj",
			"cq", "cc", "suzhou", "hz", "dl", "zz", "wh", "dg", "zh", "sy",
			"sjz", "xa", "jn", "km", "fz", "nj", "cs", "huizhou", "hn", "fs",
			"wx", "gy", "xm", "gdzs", "yulin" };

	public static String[] CityName2 = { "beijing", "guangzhou", "shenzhen",
			"chengdu", "shanghai", "tianjin", "chongqing", "changchun",
			"suzhou", "hangzhou", "dalian", "zhengzhou", "wuhan", "dongguan",
			"zhuhai", "shenyang", "shijiazhuang", "xian", "jinan", "kunming",
			"fuzhou", "nanjing", "changsha", "huizhou", "hainan", "foshan",
			"wuxi", "guiyang", "xiamen", "zhongshan", "yulin" };

	/**
	 * Each row is {key, label, page name}. The third element names a page for that function.
	 */
	public static String[][] functionStr = {
			new String[] { "fa_chushou", "发布出售", "html_postsale", },
			new String[] { "fa_chuzu", "发布出租", "html_postrent", },
			new String[] { "guan_chushou", "出售管理", "html_housesale", },
			new String[] { "guan_chuzu", "出租管理", "html_houserent", },
			new String[] { "succ_house", "成功记录", "html_pushsuccess", },
			new String[] { "personal_house", "个人房源", "html_personal_house", },
			new String[] { "guan_web", "网站管理", "html_websitelist", },
			new String[] { "gearea", "小 助 手", "html_assistant_option_site", },
			new String[] { "clientele", "客源管理", "html_postclientele_show", },

	};

	/**
	 * 用户操作调用哪里，可在此控制，更改位置及图片显示
	 */

	public static String[][] html_main_functions = {
			new String[] { "html_main_bottom_4", ".", "业主房源", "收录海量的业主房源" },
			new String[] { "html_main_bottom_7", "function_hover_7", "端口查询",
					"随时随地查看对应端口状态" },
			new String[] { "html_main_bottom_2", "function_hover_2", "房源管理",
					"将您录入的房源推送到对应的网站" },
			new String[] { "html_main_bottom_3", "function_hover_3", "推送记录",
					"您使用客户端推送成功的记录" },
			new String[] { "html_main_bottom_5", "function_hover_5", "客源管理",
					"随时随地的管理、根据客源" },
			new String[] { "html_main_bottom_1", "function_hover_1", "录入房源",
					"录入您想出售、出租的房源" },
			new String[] { "html_main_bottom_6", "function_hover_6", "网站管理",
					"管理您注册过和可注册的网站" } };

	/* 根据项目参数传值得到默认的房屋标示 */
	static String GetHouseType(String Type4Property) {
		// Codes not matched below return "". For example, "9" gives "house", "4" gives "villa" and
		// "5" gives "".
		String type = "";
		// A non-numeric argument makes parseInt throw NumberFormatException, and nothing here
		// catches it.
		int id = Integer.parseInt(Type4Property);
		// Codes 1, 2, 3 and 9 in Type4Property2 all map to "house". Code 0 and negative codes also
		// pass id < 4.
		if (id < 4 || id == 9) {
			type = "house";
		}
		if (id == 4) {
			type = "villa";
		}
		if (id == 11) {
			type = "shop";
		}
		if (id == 12) {
			type = "office";
		}
		return type;
	}

	/**
	 * 根据图片标题来设置 图片
	 */
	public static int GetPicID(String PicName) {
		// Stays 0 when the name contains no digit from 1 to 7. The "." entry in
		// html_main_functions is one such name.
		int PicID = 0;
		// Each check runs in turn and a later match overwrites an earlier one. A name holding
		// several digits therefore ends on the highest matching digit. For example,
		// "function_hover_7" sets only the hover-7 id.
		if (PicName.contains("1") && !PicName.contains("main")) {
			PicID = R.drawable.function_hover_1;
		}
		if (PicName.contains("2") && !PicName.contains("main")) {
			PicID = R.drawable.function_hover_2;
		}
		if (PicName.contains("3") && !PicName.contains("main")) {
			PicID = R.drawable.function_hover_3;
		}
		if (PicName.contains("4") && !PicName.contains("main")) {
			PicID = R.drawable.function_hover_4;
		}
		if (PicName.contains("5") && !PicName.contains("main")) {
			PicID = R.drawable.function_hover_5;
		}
		if (PicName.contains("6") && !PicName.contains("main")) {
			PicID = R.drawable.function_hover_6;
		}
		if (PicName.contains("7") && !PicName.contains("main")) {
			PicID = R.drawable.function_hover_7;
		}

		// Names containing "main" skip the first seven checks and land here. For example,
		// "html_main_bottom_4" matches only the "4" test and returns the bottom-4 drawable.
		if (PicName.contains("1") && PicName.contains("main")) {
			PicID = R.drawable.html_main_bottom_1;
		}
		if (PicName.contains("2") && PicName.contains("main")) {
			PicID = R.drawable.html_main_bottom_2;
		}
		if (PicName.contains("3") && PicName.contains("main")) {
			PicID = R.drawable.html_main_bottom_3;
		}
		if (PicName.contains("4") && PicName.contains("main")) {
			PicID = R.drawable.html_main_bottom_4;
		}
		if (PicName.contains("5") && PicName.contains("main")) {
			PicID = R.drawable.html_main_bottom_5;
		}
		if (PicName.contains("6") && PicName.contains("main")) {
			PicID = R.drawable.html_main_bottom_6;
		}
		if (PicName.contains("7") && PicName.contains("main")) {
			PicID = R.drawable.html_main_bottom_7;
		}

		return PicID;
	}

	/**
	 * 图片地址,返回相应的URL ，根据城市编号
	 */
	public static String GetFengMianImgURL(String ctiyID) {
		// City ids 1, 2, 3 and 100 each get a fixed base address. Any other id uses a fourth host
		// with "/11/<id>/" appended, so "26" produces a path ending in "/11/26/".
		String url;
		// Non-numeric input throws NumberFormatException, as in GetHouseType.
		int id = Integer.parseInt(ctiyID);
		if (id == 1) {
			url = "http://img.housing-app.example/2/";
		} else if (id == 2) {
			url = "http://img2.housing-app.example/2/";
		} else if (id == 3) {
			url = "http://img3.housing-app.example/2/";
		} else if (id == 100)
		{
			url = "http://img.partner-agency.example/2/";
		} else {
			url = "http://img4.housing-app.example/11/" + id + "/";
		}
		return url;
	}

	public static String GetImgURL(String ctiyID) {
		// Picks the same host for each id as GetFengMianImgURL but returns only the host root. No
		// per-city path is added here, even for the fallback.
		String url;
		int id = Integer.parseInt(ctiyID);
		if (id == 1) {
			url = "http://img.housing-app.example/";
		} else if (id == 2) {
			url = "http://img2.housing-app.example/";
		} else if (id == 3) {
			url = "http://img3.housing-app.example/";
		} else if (id == 100)
		{
			url = "http://img.partner-agency.example/";
		} else {
			url = "http://img4.housing-app.example/";
		}

		return url;
	}
}
