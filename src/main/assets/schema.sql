-- Local database schema, run by MyAppData at every start before SqlInterface.CheckTable().
-- Tables that CheckTable creates itself are not here, except ff_street, which also needs Date, and
-- ff_ExecuteAideN, whose rows are seeded below.
-- Every data column is TEXT; column order matters where the code reads rows by index.

-- 登录帐号（login / register / change password write it, UpGetNetwork reads it）
CREATE TABLE IF NOT EXISTS ff_realtors (_id INTEGER PRIMARY KEY, UID TEXT, "Group" TEXT, Name TEXT,
	LogTime TEXT, Company1 TEXT, Company2 TEXT, Mobile TEXT, Email TEXT, Tel TEXT, QQ TEXT, MSN TEXT,
	UserName TEXT, PassWord TEXT, checkSum TEXT, City TEXT, Company3 TEXT, IDCard TEXT, Zone TEXT,
	Gender TEXT, Manager TEXT, Street TEXT, TestTime TEXT, Photo TEXT, CompanyID TEXT, GroupName TEXT,
	MaxDateID TEXT, MaxPushNum TEXT, WebdisabledID TEXT, PushID TEXT, PhotoIDCard TEXT,
	PhotoBusinessCard TEXT);

-- 网站（api/fieldPosition.ff_websites: 0 _id .. 12 weblogo, then Weight, City）
CREATE TABLE IF NOT EXISTS ff_websites (_id INTEGER PRIMARY KEY, WID TEXT, ModName TEXT, name TEXT,
	free TEXT, houseTypes TEXT, rent TEXT, sale TEXT, activemail TEXT, refresh TEXT, "delete" TEXT,
	href TEXT, weblogo TEXT, Weight TEXT, City TEXT);

-- 网站帐号（SID = ff_websites.WID）
CREATE TABLE IF NOT EXISTS ff_websites_account (_id INTEGER PRIMARY KEY, UID TEXT, SID TEXT, WID TEXT,
	userName TEXT, userKey TEXT, Hot TEXT);

-- 区域街道: CheckTable's columns and Date.
CREATE TABLE IF NOT EXISTS ff_street (_id INTEGER PRIMARY KEY, fid TEXT, fup TEXT, Zonename TEXT,
	Streetname TEXT, sales TEXT, pinyin TEXT, shouzimu TEXT, MapX TEXT, MapY TEXT, City TEXT, Date TEXT);

-- 小区（the community suggestions show column 5, Community）
CREATE TABLE IF NOT EXISTS ff_community (_id INTEGER PRIMARY KEY, City TEXT, Zone TEXT, Street TEXT,
	Community_ID TEXT, Community TEXT, Address TEXT, ShouZiMu TEXT, PinYin TEXT, Complete TEXT);

-- 出租房源（select * reads: 4 Topic, 25 Total, 26 Square, 29 Room, 31 Floor）
CREATE TABLE IF NOT EXISTS ff_rent (_id INTEGER PRIMARY KEY, UID TEXT, ServiceID TEXT, ID2 TEXT,
	Topic TEXT, Pics TEXT, Date TEXT, Contact TEXT, Thumbnail TEXT, City TEXT, Zone TEXT, Street TEXT,
	ContactPhone TEXT, ContactMobile TEXT, ContactMail TEXT, ContactQQ TEXT, ContactMSN TEXT,
	Company TEXT, Type4Info TEXT, Type4Property TEXT, Type4Property2 TEXT, Type4Property3 TEXT,
	Community TEXT, Community_ID TEXT, Content TEXT, Total TEXT, Square TEXT, Square2 TEXT,
	Address TEXT, Room TEXT, Years TEXT, Floor TEXT, Towards TEXT, Decorate TEXT, Updated TEXT,
	Retention TEXT, Floorplans TEXT, PhotoInterior TEXT, PhotoOutdoor TEXT, txtFloorplans TEXT,
	txtPhotoInterior TEXT, txtPhotoOutdoor TEXT, Source TEXT, Infrastructure TEXT,
	Configuration TEXT, Payment TEXT, MagnitudeTotal TEXT, MagnitudeSquare TEXT);

-- 二手房源（select * reads: 4 Topic, 24 Total, 25 Square, 28 Room, 30 Floor）
CREATE TABLE IF NOT EXISTS ff_second_sale (_id INTEGER PRIMARY KEY, UID TEXT, ServiceID TEXT, ID2 TEXT,
	Topic TEXT, Pics TEXT, Date TEXT, Contact TEXT, Thumbnail TEXT, City TEXT, Zone TEXT, Street TEXT,
	ContactPhone TEXT, ContactMobile TEXT, ContactMail TEXT, ContactQQ TEXT, ContactMSN TEXT,
	Company TEXT, Type4Info TEXT, Type4Property TEXT, Community TEXT, Community_ID TEXT, Content TEXT,
	Price TEXT, Total TEXT, Square TEXT, Square2 TEXT, Address TEXT, Room TEXT, Years TEXT, Floor TEXT,
	Towards TEXT, Decorate TEXT, Updated TEXT, Retention TEXT, Floorplans TEXT, PhotoInterior TEXT,
	PhotoOutdoor TEXT, txtFloorplans TEXT, txtPhotoInterior TEXT, txtPhotoOutdoor TEXT, Source TEXT,
	Infrastructure TEXT, Configuration TEXT, MagnitudeTotal TEXT, MagnitudePrice TEXT,
	MagnitudeSquare TEXT);

-- 房源扩展（别墅 / 商铺 / 写字楼; Sort 3 rent, 6 sale）
CREATE TABLE IF NOT EXISTS ff_tmp_ext_villa (_id INTEGER PRIMARY KEY, LocaID TEXT, Type4Villa TEXT,
	Lobby TEXT, Sort TEXT);
CREATE TABLE IF NOT EXISTS ff_tmp_ext_shop (_id INTEGER PRIMARY KEY, LocaID TEXT, Proper4Shop TEXT,
	Type4Shop TEXT, Target TEXT, Sort TEXT);
CREATE TABLE IF NOT EXISTS ff_tmp_ext_office (_id INTEGER PRIMARY KEY, LocaID TEXT, Level TEXT,
	Sort TEXT);

-- 推送记录（push records read: 2 ServiceID, 4 FeedID, 5 Status, 6 Sort, 7 RemoteHref,
-- 8 RemoteID, 10 Time, 11 SID, 12 WID）
CREATE TABLE IF NOT EXISTS ff_feedlog (_id INTEGER PRIMARY KEY, UID TEXT, ServiceID TEXT, localID TEXT,
	FeedID TEXT, Status TEXT, Sort TEXT, RemoteHref TEXT, RemoteID TEXT, Error TEXT, Time TEXT,
	SID TEXT, WID TEXT);

-- 已下发的推送
CREATE TABLE IF NOT EXISTS ff_feedback (_id INTEGER PRIMARY KEY, UID TEXT, FeedID TEXT, ServiceID TEXT,
	localID TEXT, Sort TEXT, Time TEXT);

-- 业主房源（select A.*, B.Streetname reads: 1 Type, 2 Topic, 3 Date, 4 Type4Property, 5 Contact,
-- 6 ContactMobile, 10 Total, 11 Square, 12 Room, 13 Floor, 19 isNew, 20 Community）
CREATE TABLE IF NOT EXISTS ff_personal_house (_id INTEGER PRIMARY KEY, Type TEXT, Topic TEXT, Date TEXT,
	Type4Property TEXT, Contact TEXT, ContactMobile TEXT, City TEXT, Zone TEXT, Street TEXT, Total TEXT,
	Square TEXT, Room TEXT, Floor TEXT, Towards TEXT, Decorate TEXT, SourceURL TEXT, UID TEXT,
	ServiceID TEXT, isNew TEXT, Community TEXT);

-- 业主房源提醒设置（select * reads: 4 Street, 7 Open, 8 StartTime, 9 EndTime, 10 HouseType,
-- 11 Community, 12 ReminType）
CREATE TABLE IF NOT EXISTS ff_personal_house_area (_id INTEGER PRIMARY KEY, UID TEXT, City TEXT,
	Zone TEXT, Street TEXT, dateEX TEXT, Date TEXT, Open TEXT, StartTime TEXT, EndTime TEXT,
	HouseType TEXT, Community TEXT, ReminType TEXT);

-- 标题助手模板
CREATE TABLE IF NOT EXISTS ff_help_id (_id INTEGER PRIMARY KEY, type TEXT, en TEXT, cn TEXT,
	content TEXT, MaxServiceID TEXT);
CREATE TABLE IF NOT EXISTS ff_help_content (_id INTEGER PRIMARY KEY, type TEXT, falt TEXT, look TEXT,
	content TEXT, MaxServiceID TEXT);

-- 端口助手短信日志
CREATE TABLE IF NOT EXISTS ff_assistant_sms (_id INTEGER PRIMARY KEY, UID TEXT, Memo TEXT, Time TEXT);

-- 端口检查结果的栏目名（按网站 SID; html_port_assistant_show_activity 读 N1..N7; 218 的值错位显示）
CREATE TABLE IF NOT EXISTS ff_ExecuteAideN (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, SID TEXT,
	N1 TEXT, N2 TEXT, N3 TEXT, N4 TEXT, N5 TEXT, N6 TEXT, N7 TEXT);
INSERT OR IGNORE INTO ff_ExecuteAideN VALUES (1, '119', '房源总数', '出售', '出租', '今日已刷新', '剩余点数', '今日推送', '每日点数');
INSERT OR IGNORE INTO ff_ExecuteAideN VALUES (2, '220', '房源总数', '出售', '出租', '今日已刷新', '剩余点数', '今日推送', '每日点数');
INSERT OR IGNORE INTO ff_ExecuteAideN VALUES (3, '236', '房源总数', '出售', '出租', '今日已刷新', '剩余点数', '今日推送', '每日点数');
INSERT OR IGNORE INTO ff_ExecuteAideN VALUES (4, '336', '房源总数', '出售', '出租', '今日已刷新', '剩余点数', '今日推送', '每日点数');
INSERT OR IGNORE INTO ff_ExecuteAideN VALUES (5, '206', '房源总数', '出售', '出租', '今日已刷新', '剩余点数', '今日推送', '每日点数');
INSERT OR IGNORE INTO ff_ExecuteAideN VALUES (6, '218', '房源总数', '剩余点数', '出售', '出租', '今日已刷新', '今日推送', '每日点数');
