/*
 * Maintains the app's local SQLite database "main" on top of SQLiteOpenHelper and offers thin
 * helpers for creating tables, adding columns, inserting, updating, deleting and querying.
 * onCreate and onUpgrade do nothing, so the schema exists only after CheckTable has run: it
 * creates the tables from the SQL constants below and then adds any listed columns that are
 * missing. Every helper shares the public db field and reopens it through getWritableDatabase
 * whenever it is null or closed. Insert helpers take key/value pairs as String[][] rows, and some
 * of them turn chosen positions into Integer values. Query helpers return either a raw Cursor or
 * rows copied into lists, with null cells turned into "".
 */
package com.example.tuitui99.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SqlInterface extends SQLiteOpenHelper {

	/**
	 * Passed to SQLiteOpenHelper as the database file name. The 'main' prefix in the CREATE
	 * statements is SQLite's name for the primary attached schema, not this file name.
	 */
	private final static String dbName = "main";
	private final static String keyID = "_id";
	/**
	 * Shared handle that every method reuses. Each method checks it for null or closed before use,
	 * so callers never need to open it themselves.
	 */
	public SQLiteDatabase db = null;

	// 表
	private final static String zonestreet = "ff_street";
	private final static String tableRent = "ff_rent";
	private final static String tableSale = "ff_second_sale";
	private final static String tableCom = "ff_community";

	/**
	 * Table built by clienteleSQL. The _id column in it and in most tables below is declared
	 * INTEGER with a single-column PRIMARY KEY, which makes it SQLite's rowid alias. An insert
	 * that leaves _id out therefore gets the next rowid automatically.
	 */
	private final static String clientele = "ff_clientmanage";

	// 客户管理字段
	private static final String UID = "UID", Name = "Name", PinYin = "PinYin",
			ShouZiMu = "ShouZiMu", Phone = "Phone", Sex = "Sex",
			City = "City", Zone = "Zone", Street = "Street",
			IntentionType = "IntentionType", HouseType = "HouseType",
			RoomS = "RoomS", RoomT = "RoomT", RoomW = "RoomW",
			PriceMin = "PriceMin", PriceMax = "PriceMax", SquareMin = "SquareMin",
			SquareMax = "SquareMax", RemarksContent = "RemarksContent", Times = "Times",
			UpDatas = "UpDatas";

	// 建表sql
	private final static String clienteleSQL =  "CREATE TABLE  IF NOT EXISTS 'main'.'"
			+ clientele
			+ "' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ UID
			+ "'  TEXT,'"
			+ Name
			+ "'  TEXT,'"
			+ PinYin
			+ "'  TEXT,'"
			+ ShouZiMu
			+ "'  TEXT,'"
			+ Phone
			+ "'  TEXT,'"
			+ Sex
			+ "'  TEXT,'"
			+ "Email"
			+ "'  TEXT,'"
			+ IntentionType
			+ "'  TEXT,'"
			+ HouseType
			+ "'  TEXT,'"
			+ City
			+ "'  TEXT,'"
			+ Zone
			+ "'  TEXT,'"
			+ Street
			+ "'  TEXT,'"
			+ RoomS
			+ "'  TEXT,'"
			+ RoomT
			+ "'  TEXT,'"
			+ RoomW
			+ "'  TEXT,'"
			+ PriceMin
			+ "'  TEXT,'"
			+ PriceMax
			+ "'  TEXT,'"
			+ SquareMin
			+ "'  TEXT,'"
			+ SquareMax
			+ "'  TEXT,'"
			+ RemarksContent
			+ "'  TEXT,'"
			+ Times
			+ "'  TEXT,'"
			+ UpDatas
			+ "'  TEXT,PRIMARY KEY ('"
			+ keyID
			+ "' ASC))";

	/**
	 * Column names for ff_street; its City column reuses the client-management constant.
	 */
	private static final String zID = "fid", zUID = "fup", zName = "Zonename",
			sName = "Streetname", sales = "sales", pinyin = "pinyin",
			shouzimu = "shouzimu", MapX = "MapX", MapY = "MapY";
	private static final String streetSQL = "CREATE TABLE  IF NOT EXISTS  'main'.'"
			+ zonestreet
			+ "' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ zID
			+ "'  TEXT,'"
			+ zUID
			+ "'  TEXT,'"
			+ zName
			+ "'  TEXT,'"
			+ sName
			+ "'  TEXT,'"
			+ sales
			+ "'  TEXT,'"
			+ pinyin
			+ "'  TEXT,'"
			+ shouzimu
			+ "'  TEXT,'"
			+ MapX
			+ "'  TEXT,'"
			+ MapY
			+ "'  TEXT,'"
			+ City
			+ "'  TEXT,PRIMARY KEY ('"
			+ keyID
			+ "' ASC))";

	// 列表跟进记录
	private static final String KID = "KID", NextFlollowTime = "NextFlollowTime",
			NowFlollowTime = "NowFlollowTime", FlollowContent = "FlollowContent",
			FlollowStatus = "FlollowStatus";
	/**
	 * ff_followrecord has no table constant and is named only inside this string.
	 */
	private static final String followRecordSQL = "CREATE TABLE IF NOT EXISTS 'main'.'ff_followrecord' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ UID
			+ "'  TEXT,'"
			+ Name
			+ "'  TEXT,'"
			+ KID
			+ "'  TEXT,'"
			+ FlollowStatus
			+ "'  TEXT,'"
			+ NextFlollowTime
			+ "'  TEXT,'"
			+ FlollowContent
			+ "'  TEXT,'"
			+ NowFlollowTime
			+ "'  TEXT,PRIMARY KEY ('"
			+ keyID
			+ "' ASC))";

	// 执行助手表
	private static final String SID = "SID", WID = "WID";
	/**
	 * Unlike most tables here, _id uses AUTOINCREMENT, so SQLite records the highest id in
	 * sqlite_sequence and does not reuse ids of deleted rows; deleteAllData resets that counter.
	 */
	private static final String ff_ExecuteAideSql = "create table if not exists 'main'.'ff_ExecuteAide' ('"
			+ keyID
			+ "' integer PRIMARY KEY autoincrement "
			+ " NOT NULL,'"
			+ UID
			+ "' TEXT,'"
			+ SID
			+ "' TEXT,'"
			+ WID
			+ "' TEXT,'"
			+ "N1"
			+ "' TEXT,'"
			+ "N2"
			+ "' TEXT, '"
			+ "N3"
			+ "' TEXT,'"
			+ "N4"
			+ "' TEXT,'"
			+ "N5"
			+ "' TEXT,'"
			+ "N6"
			+ "' TEXT,'"
			+ "N7"
			+ "' TEXT,'"
			+ "ErrorStr"
			+ "' TEXT,'"
			+ "CheckDated"
			+ "' TEXT )";

	/**
	 * Same N1 to N7 layout as ff_ExecuteAide but keyed only by SID, also with an AUTOINCREMENT id.
	 */
	private static final String ff_ExecuteAideNSql = "create table if not exists 'main'.'ff_ExecuteAideN' ('"
			+ keyID
			+ "' integer PRIMARY KEY autoincrement "
			+ " NOT NULL,'"
			+ SID
			+ "' TEXT,'"
			+ "N1"
			+ "' TEXT,'"
			+ "N2"
			+ "' TEXT, '"
			+ "N3"
			+ "' TEXT,'"
			+ "N4"
			+ "' TEXT,'"
			+ "N5"
			+ "' TEXT,'"
			+ "N6"
			+ "' TEXT,'"
			+ "N7"
			+ "' TEXT )";

	// 推送房源记录表
	private static final String HouseID = "HouseID", PushNum = "PushNum",
			time = "times";

	/**
	 * The time constant holds "times" in lower case, which is a different constant from Times.
	 */
	private static final String pastpushhouse_Sql = "create table if not exists 'main'.'ff_pastpushhouse' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ HouseID
			+ "'  TEXT,'"
			+ PushNum
			+ "'  TEXT,'"
			+ time
			+ "'  TEXT,'"
			+ UID
			+ "'  TEXT,PRIMARY KEY ('" + keyID + "'))";

	// 推送服务消息表
	private static final String msgType = "msgType", msgContent = "msgContent",
			msgTime = "msgTime", msgRead = "msgRead";

	private static final String ff_system_msg_Sql = "create table if not exists 'main'.'ff_system_msg' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ UID
			+ "'  TEXT,'"
			+ msgType
			+ "'  TEXT,'"
			+ msgContent
			+ "'  TEXT,'"
			+ msgTime
			+ "' TEXT,'"
			+ msgRead
			+ "'  TEXT,PRIMARY KEY ('" + keyID + "'))";

	// 公司模板表
	private final static String CompanyID = "CompanyID", Name1 = "Name",
			Conent = "Conent", ID = "ID";

	private static final String CompanyTemplate_Sql = "create table if not exists 'main'.'CompanyTemplate' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ ID
			+ "'  TEXT,'"
			+ CompanyID
			+ "'  TEXT,'"
			+ Name1
			+ "'  TEXT,'"
			+ Conent
			+ "'  TEXT,PRIMARY KEY ('" + keyID + "'))";

	// 流量信息
	private final static String MaxGprs = "MaxGprs", NowGprs = "NowGprs",
			dData = "dData", loadImg = "loadImg";
	private static final String Statistical_Sql = "create table if not exists 'main'.'ff_Gprs_Statistical' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ MaxGprs
			+ "'  TEXT,'"
			+ NowGprs
			+ "'  TEXT,'"
			+ dData
			+ "'  TEXT,'"
			+ loadImg
			+ "'  TEXT,PRIMARY KEY ('" + keyID + "'))";

	// 网址号码 房源网址
	private final static String WebUrl = "WebUrl", LocatUrl = "LocatUrl",
			StreetID = "StreetID";
	private static final String WebLocatPicUrl_Sql = "create table if not exists 'main'.'ff_WebLocatPic' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ WebUrl
			+ "'  TEXT,'"
			+ LocatUrl
			+ "'  TEXT,'"
			+ dData
			+ "'  TEXT,PRIMARY KEY ('" + keyID + "'))";

	// 跟进时间管家
	private final static String ff_flollowtime = "ff_flollowtime", ports = "Date";
	/**
	 * Its Date column comes from the ports constant, which CheckTable also checks as a column of
	 * ff_flollowtime.
	 */
	private final static String nextFlollowTime = "CREATE TABLE IF NOT EXISTS 'main'.'ff_flollowtime' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ UID
			+ "'  TEXT,'"
			+ "Time"
			+ "'  TEXT,'"
			+ ports
			+ "'  TEXT,PRIMARY KEY ('" + keyID + "' ASC))";

	// 小助手添加
	private static final String firstTime = "firstTime",
			secondTime = "secondTime", thirdTime = "thirdTime",
			updateTime = "updateTime", Open = "Open";
	private static final String port_assistant = "CREATE TABLE IF NOT EXISTS 'main'.'ff_port_assistant' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ UID
			+ "'  TEXT,'"
			+ SID
			+ "'  TEXT,'"
			+ WID
			+ "' TEXT,'"
			+ firstTime
			+ "' TEXT,'"
			+ secondTime
			+ "' TEXT,'"
			+ thirdTime
			+ "' TEXT,'"
			+ updateTime
			+ "' TEXT,'"
			+ Open
			+ "' TEXT,PRIMARY KEY ('" + keyID + "' ASC))";

	// 超小助手获取日志
	private static final String info = "info", receivedTime = "receivedTime";
	private static final String port_assistant_log = "CREATE TABLE IF NOT EXISTS 'main'.'ff_port_assistant_logs' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ UID
			+ "'  TEXT,'"
			+ SID
			+ "'  TEXT,'"
			+ WID
			+ "' TEXT,'"
			+ info
			+ "' TEXT,'"
			+ receivedTime
			+ "' TEXT,PRIMARY KEY ('" + keyID + "' ASC))";

	// 组信息
	private static final String GroupNum = "GroupNum", GroupName = "GroupName";
	private static final String ff_GroupTableSQL = "CREATE TABLE IF NOT EXISTS 'main'.'ff_GroupTable' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ GroupNum
			+ "'  TEXT,'"
			+ GroupName
			+ "'  TEXT, PRIMARY KEY ('"
			+ keyID
			+ "' ASC))";

	// 用户行为日志
	private static final String ModuleAction = "ModuleAction",
			ButtonAction = "ButtonAction", ActionNum = "ActionNum";
	private static final String ff_UserActionLog = "CREATE TABLE IF NOT EXISTS 'main'.'ff_UserActionLog' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ ModuleAction
			+ "'  TEXT,'"
			+ ButtonAction
			+ "'  TEXT,'"
			+ ActionNum
			+ "'  TEXT,'"
			+ Times
			+ "'  TEXT, PRIMARY KEY ('"
			+ keyID
			+ "' ASC))";

	private static final String pushLogInfo_Sql = "create table if not exists 'main'.'ff_pushloginfo' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ UID
			+ "'  TEXT,'"
			+ "ServiceID"
			+ "'  TEXT,'"
			+ "PushID"
			+ "'  TEXT,'"
			+ "Topic"
			+ "'  TEXT,'"
			+ "Square"
			+ "'  TEXT,'"
			+ "Total"
			+ "'  TEXT,'"
			+ "Room"
			+ "'  TEXT,'"
			+ "Floor"
			+ "'  TEXT,PRIMARY KEY ('"
			+ keyID
			+ "'))";
	private static final String pushSiteLog_Sql = "create table if not exists 'main'.'ff_pushsitelog' ('"
			+ keyID
			+ "'  INTEGER,'"
			+ UID
			+ "'  TEXT,'"
			+ "SID"
			+ "'  TEXT,'"
			+ "WID"
			+ "'  TEXT,'"
			+ "WID2"
			+ "'  TEXT,'"
			+ "FlagStr"
			+ "'  TEXT,PRIMARY KEY ('"
			+ keyID
			+ "'))";

	/**
	 * Database version stays 1 and the create/upgrade hooks are empty, so no schema exists until
	 * CheckTable is called.
	 */
	public SqlInterface(Context context ) {
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Creates every table in the constants and then widens older tables. The order matters: the
	 * CREATE statements run first, so ff_flollowtime, ff_port_assistant and ff_Gprs_Statistical
	 * exist before CheckTableKey reads them. All statements are IF NOT EXISTS or add only missing
	 * columns, so calling CheckTable again on an existing database adds nothing.
	 */
	public void CheckTable() {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		db.execSQL(clienteleSQL);
		db.execSQL(streetSQL);
		db.execSQL(followRecordSQL);
		db.execSQL(nextFlollowTime);
		db.execSQL(port_assistant);
		db.execSQL(port_assistant_log);
		db.execSQL(ff_GroupTableSQL);
		db.execSQL(ff_UserActionLog);
		db.execSQL(ff_ExecuteAideSql);
		db.execSQL(ff_ExecuteAideNSql);
		db.execSQL(ff_system_msg_Sql);
		db.execSQL(CompanyTemplate_Sql);
		db.execSQL(Statistical_Sql);
		db.execSQL(WebLocatPicUrl_Sql);
		db.execSQL(pastpushhouse_Sql);
		db.execSQL(pushLogInfo_Sql);
		db.execSQL(pushSiteLog_Sql);

		// 验证表字段是否存在
		CheckTableKey("ff_help_content", "MaxServiceID");
		CheckTableKey("ff_help_id", "MaxServiceID");
		CheckTableKey("ff_community", "Complete");
		CheckTableKey("ff_websites", "Weight");
		CheckTableKey("ff_websites_account", "Hot");
		CheckTableKey("ff_personal_house", "isNew");
		CheckTableKey("ff_realtors", "Zone,IDCard,Gender,Company3,City,Manager,Street");
		CheckTableKey("ff_tmp_ext_villa", "Sort");
		CheckTableKey("ff_tmp_ext_shop", "Sort");
		CheckTableKey("ff_tmp_ext_office", "Sort");
		CheckTableKey(ff_flollowtime, ports);
		CheckTableKey("ff_port_assistant", "fTimeState,sTimeState,tTimeState");
		CheckTableKey("ff_websites", "City");
		CheckTableKey("ff_realtors", "TestTime,Photo,CompanyID,GroupName,MaxDateID,MaxPushNum,WebdisabledID");
		CheckTableKey("ff_personal_house", "Community");
		CheckTableKey("ff_Gprs_Statistical", "loadImg");
		CheckTableKey("ff_personal_house_area", "Community,ReminType");
		CheckTableKey("ff_realtors", "PushID");
		CheckTableKey("ff_realtors", "PhotoIDCard,PhotoBusinessCard");

	}

	/**
	 * Adds each name in the comma-separated Key list to Table as a TEXT column when the table's
	 * result set does not report it. Example: "PushID" on ff_realtors makes getColumnIndex return
	 * -1 when the column is absent, so "ALTER TABLE `ff_realtors` ADD `PushID` TEXT" runs. Empty
	 * pieces, as from "A,,B", are skipped.
	 */
	private void CheckTableKey(String Table, String Key) {
		// LIMIT 1 keeps the probe cheap; only the cursor's column names are used, not its row
		// data.
		String SQL = "SELECT * FROM " + Table + " limit 1 ";
		Cursor Cursor1 = db.rawQuery(SQL, null);
		Cursor1.moveToFirst();
		String[] KeyArr = Key.split(",");
		for (int i = 0; i < KeyArr.length; i++) {
			if (KeyArr[i].length() > 0)
				if (Cursor1.getColumnIndex(KeyArr[i]) < 1) {
					// New columns are always TEXT, and rows that already exist get NULL in them.
					String SqlCity = "ALTER TABLE `" + Table + "` ADD `" + KeyArr[i] + "` TEXT";
					db.execSQL(SqlCity);
				}
		}
		Cursor1.close();

	}

	/**
	 * @param table
	 * @param data
	 *            table为表名 data为需要插入的键值对数组（如：new String[][]{{"key","value"}};）
	 */
	public long insertData(String table, String[][] data) {
		// Converts each {key, value} pair into ContentValues as a string; a later duplicate key
		// overwrites an earlier one.
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		ContentValues cv = new ContentValues();
		for (int i = 0; i < data.length; i++) {
			cv.put(data[i][0], data[i][1]);
		}
		// keyID is the null-column hack, so an empty data array still inserts a row with _id NULL,
		// which SQLite then fills with a rowid. Returns the new rowid, or -1 if the insert fails.
		long t = db.insert(table, keyID, cv);
		return t;
	}

	/**
	 * Same as insertData but takes prebuilt ContentValues, so value types are kept as given.
	 */
	public long insert(String table, ContentValues ContentValues) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		long t = db.insert(table, keyID, ContentValues);
		return t;
	}

	/**
	 * Lets the caller choose the null-column hack for tables that have no _id column.
	 */
	public long insert(String table,String keyid, ContentValues ContentValues) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		long t = db.insert(table, keyid, ContentValues);
		return t;
	}

	/**
	 * Inserts every row in one transaction. Each row is a {key, value} array, and positions 0, 2,
	 * 3, 4 and 5 are stored as Integer while the other positions stay text. The return value is
	 * always 0, so callers learn of success only by the absence of an exception.
	 */
	public int InsertTemplteCtMassData(String table, List<String[][]> ListContentValues) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		int num = 0;
		db.beginTransaction();
		try { // 全部插入成功才提交事务，否则回滚事务
			for (int i = 0; i < ListContentValues.size(); i++) {
				ContentValues cv = new ContentValues();
				for (int q = 0; q < ListContentValues.get(i).length; q++) {
					// Example: {{"ID","7"},{"Name","A"},{"CompanyID","3"}} stores ID=7 as an
					// integer, Name="A" as text and CompanyID=3 as an integer.
					if ((q != 0) && (q != 2) && (q != 3) && (q != 4) && (q != 5)) {
						cv.put(ListContentValues.get(i)[q][0], ListContentValues.get(i)[q][1]);
					} else {
						// An empty or null value at an integer position is left out of the row. A
						// non-numeric value makes Integer.valueOf throw NumberFormatException,
						// which aborts the whole batch.
						if (!TextUtils.isEmpty(ListContentValues.get(i)[q][1])) {
							cv.put(ListContentValues.get(i)[q][0], Integer.valueOf(ListContentValues.get(i)[q][1]));
						}
					}
				}
				// insertOrThrow raises an exception instead of returning -1. That exception skips
				// setTransactionSuccessful, so endTransaction rolls back every row of the batch.
				db.insertOrThrow(table, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {// finally 的代码必须执行
			db.endTransaction(); // 处理完成
		}
		return num;
	}

	/**
	 * Transactional batch insert with every value stored as text. As in InsertTemplteCtMassData,
	 * any failure rolls back the whole list and the returned count is always 0.
	 */
	public int InsertMassData(String table,
							  List<String[][]> ListContentValues) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		int num = 0;
		db.beginTransaction();
		try { // 全部插入成功才提交事务，否则回滚事务
			for (int i = 0; i < ListContentValues.size(); i++) {
				ContentValues cv = new ContentValues();
				for (int q = 0; q < ListContentValues.get(i).length; q++) {
					cv.put(ListContentValues.get(i)[q][0],
							ListContentValues.get(i)[q][1]);
				}
				db.insertOrThrow(table, null, cv);
			}
			db.setTransactionSuccessful();
		}

		finally {// finally 的代码必须执行
			db.endTransaction();
			// 处理完成
		}

		return num;
	}

	/**
	 * Returns the live Cursor, so the caller must close it.
	 */
	public Cursor selectData(String sql) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(sql, null);
		return cursor;
	}

	/**
	 * Copies every row of the query into a String[] in column order and closes the cursor before
	 * returning. An empty result gives an empty list, because moveToFirst leaves the cursor after
	 * the last row.
	 */
	public List<String[]> selectListData(String sql) {
		List<String[]> list = new ArrayList<String[]>();
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		// The read runs inside a transaction that is marked successful only once all rows are
		// copied; an exception still ends the transaction in finally.
		db.beginTransaction();
		try {
			Cursor cursorS = db.rawQuery(sql, null);
			int KeyNum = cursorS.getColumnCount();
			cursorS.moveToFirst();
			while (!cursorS.isAfterLast()) {
				String[] ValCon = new String[KeyNum];
				for (int i = 0; i < KeyNum; i++) {
					ValCon[i] = cursorS.getString(i);
					// NULL cells become "" so callers never receive null elements.
					if (ValCon[i] == null) {
						ValCon[i] = "";
					}
				}
				list.add(ValCon);
				cursorS.moveToNext();
			}
			cursorS.close();
			db.setTransactionSuccessful();
		} finally {// finally 的代码必须执行
			db.endTransaction(); // 处理完成
		}

		return list;
	}

	/**
	 * Same as selectListData except that each cell is fetched through its column name.
	 */
	public List<String[]> selectListDataC(String sql) {
		List<String[]> list = new ArrayList<String[]>();
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		db.beginTransaction();
		try {
			Cursor cursorS = db.rawQuery(sql, null);
			int KeyNum = cursorS.getColumnCount();
			cursorS.moveToFirst();
			while (!cursorS.isAfterLast()) {
				String[] ValCon = new String[KeyNum];
				for (int i = 0; i < KeyNum; i++) {
					// When a query returns two columns with the same name (for example from a
					// join), both positions resolve to the same index and so receive the same
					// value.
					ValCon[i] = cursorS.getString(cursorS.getColumnIndex(cursorS.getColumnName(i)));
					if (ValCon[i] == null) {
						ValCon[i] = "";
					}
				}
				list.add(ValCon);
				cursorS.moveToNext();
			}
			cursorS.close();
			db.setTransactionSuccessful();
		} finally {// finally 的代码必须执行
			db.endTransaction(); // 处理完成
		}

		return list;
	}

	/**
	 * Returns the number of rows deleted; a null where clause deletes all rows.
	 */
	public int delete(String table, String where, String[] whereValue) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		int t = db.delete(table, where, whereValue);
		return t;
	}

	/**
	 * @param data
	 *            要修改的键值对 （如：new String[][]{{"key","value"}};）
	 */
	public int update(String table, String where, String[] whereValue, String[][] data) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		// All values are stored as strings. Returns the number of rows changed, which is 0 when
		// nothing matches where.
		ContentValues cv = new ContentValues();
		for (int i = 0; i < data.length; i++) {
			cv.put(data[i][0], data[i][1]);
		}
		int t = db.update(table, cv, where, whereValue);
		return t;
	}

	/**
	 * Identical to update.
	 */
	public int update11(String table, String where, String[] whereValue, String[][] data) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		ContentValues cv = new ContentValues();
		for (int i = 0; i < data.length; i++) {
			cv.put(data[i][0], data[i][1]);
		}
		int t = db.update(table, cv, where, whereValue);
		return t;
	}

	/**
	 * Takes prebuilt ContentValues so callers can keep integer or other typed values.
	 */
	public int updateSiteAcc(String table, ContentValues cv, String where, String[] whereValue) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		int t = db.update(table, cv, where, whereValue);
		return t;
	}

	/**
	 * 清空table中的所有数据，并重置自增序号
	 *
	 * @param table
	 */
	public void deleteAllData(String table) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		// Removes every row; the table name is concatenated directly into the SQL.
		db.execSQL("delete from " + table);
		// Only AUTOINCREMENT tables (ff_ExecuteAide and ff_ExecuteAideN here) have a
		// sqlite_sequence entry. For them the next id restarts at 1; for any other table this
		// update matches nothing.
		db.execSQL("update sqlite_sequence SET seq = 0 where name = '" + table + "'");
	}

	/**
	 * 插入网站帐号
	 */
	public long insertSiteAccData(String table, String[][] data) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		ContentValues cv = new ContentValues();
		for (int i = 0; i < data.length; i++) {
			// Positions 0, 1 and 5 must hold integer text and are stored as Integer, while every
			// other position stays text. A null or non-numeric value at those positions throws
			// NumberFormatException before anything is inserted.
			if (i == 0 || i == 1 || i == 5) {
				cv.put(data[i][0], Integer.valueOf(data[i][1]));
			} else {
				cv.put(data[i][0], data[i][1]);
			}
		}
		long t = db.insert(table, keyID, cv);
		return t;
	}

	/**
	 * Only position 0 is stored as an Integer; the rest stays text.
	 */
	public long insertAideData(String table, String[][] data) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		ContentValues cv = new ContentValues();
		for (int i = 0; i < data.length; i++) {
			if (i == 0) {
				cv.put(data[i][0], Integer.valueOf(data[i][1]));
			} else {
				cv.put(data[i][0], data[i][1]);
			}
		}
		long t = db.insert(table, keyID, cv);
		return t;
	}

	/**
	 * 公司模板
	 */
	public Boolean InsertCompanyTemplteData(String tablename, String keys,
											String[] contents, String separator) {
		// Each entry of contents is one row whose values are joined by separator and map in order
		// onto the comma-separated keys. There is no transaction, so rows inserted before a
		// failing row remain.
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		for (int i = 0; i < contents.length; i++) {
			// Empty entries are skipped instead of being treated as mismatched rows.
			if (contents[i].length() < 1) {
				continue;
			}
			// String.split treats separator as a regular expression and drops trailing empty
			// pieces. For example, with four keys and separator "\\|", "1|5|A|" yields only 3
			// values, so the method returns false.
			String[] content = contents[i].split(separator);
			String[] arrkeys = keys.split(",");
			List<String> arrcontent = new ArrayList<String>();
			for (int j = 0; j < content.length; j++) {
				// Single quotes are replaced with double quotes before storage, even though the
				// values are bound as parameters.
				String strcontent = content[j].replace("'", "\"");
				arrcontent.add(j, strcontent);
			}
			// Returning here stops all processing of later rows, while rows already inserted stay
			// in the table.
			if (arrcontent.size() != arrkeys.length) {
				return false;
			}
			String[] storeStr = arrcontent.toArray(new String[arrcontent.size()]);
			// Builds one "?" per value, for example "?,?,?,?" for four keys, so the values are
			// bound rather than concatenated.
			StringBuilder placeholders = new StringBuilder();
			for (int k = 0; k < storeStr.length; k++) {
				if (k > 0) {
					placeholders.append(",");
				}
				placeholders.append("?");
			}
			String sql = "INSERT INTO " + tablename + " (" + keys + ") VALUES ("
					+ placeholders + ")";
			// Table and key names go into the SQL text as given; only the values are bound.
			db.execSQL(sql, storeStr);
		}
		return true;
	}

	/**
	 * Turns every row into a column-name-to-value map, with NULL stored as "". This method opens
	 * no transaction and returns an empty list for an empty result.
	 */
	public List<HashMap<String, String>> selectListMapData(String sql) {

		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		Cursor cursorS = db.rawQuery(sql, null);
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		int KeyNum = cursorS.getColumnCount();
		cursorS.moveToFirst();
		while (!cursorS.isAfterLast()) {
			HashMap<String, String> ValCon = new HashMap<String, String>();
			String keyStr;
			String Value;
			for (int i = 0; i < KeyNum; i++) {
				keyStr = cursorS.getColumnName(i);
				Value = cursorS.getString(i);
				if (Value == null) {
					Value = "";
				}
				// Handles a repeated column name in a join: the second occurrence of "Name" is
				// stored as "Name_1". A third occurrence would overwrite "Name_1" as well.
				if (ValCon.containsKey(keyStr)) {
					ValCon.put(keyStr + "_1", Value);
				} else {
					ValCon.put(keyStr, Value);
				}
			}
			list.add(ValCon);
			cursorS.moveToNext();
		}
		cursorS.close();
		return list;
	}

}
