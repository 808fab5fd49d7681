/*
 * Shows a bottom-anchored picker dialog whose content is chosen by TypeID. Type 1 offers linked
 * zone and street wheels filled from the ff_street table through SqlInterface. Type 2 offers hour
 * and minute wheels, types 3 and 4 offer room-count wheels, type 5 offers a year/month/day date
 * and type 6 offers a single list built from dataArr. Each wheel listener writes the chosen value
 * into a field as the user scrolls. The confirm button sets Qbutton to 1 and the cancel button
 * sets it to 0, and the getters read the stored fields or the wheels afterwards.
 */
package com.example.tuitui99.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.tuitui99.R;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.wheelview.ArrayWheelAdapter;
import com.example.tuitui99.wheelview.NumericWheelAdapter;
import com.example.tuitui99.wheelview.OnWheelChangedListener;
import com.example.tuitui99.wheelview.OnWheelScrollListener;
import com.example.tuitui99.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class html_wheelview_dialog extends Dialog {
    private Context context;
    private TextView houseStyle;
    private WheelView zone, street, hours, mins, day;
    private WheelView house_shi, house_ting, house_chu, house_wei, house_yangtai, year, month;
    private WheelView citys;
    private int shi = 0, ting = 0, chu = 0, wei = 0, yangtai = 0, yearint = 0, monthint = 0, dayint = 0;
    private int hoursID, minsID;
    private SqlInterface dbHelper;
    private String[] dataArr;
    private String City;
    Context contextCon;
    /**
     * Parallel per-zone lists: entry i holds the street ids and the street names of zone i, in the
     * same order as the zone wheel's items.
     */
    private List<String[]> streetIDList = new ArrayList<String[]>();
    private List<String[]> streetArrList = new ArrayList<String[]>();
    /**
     * Zone names in zone-wheel order, used by getPosition to turn ZoneID back into a name.
     */
    private List<String> zoneArrList = new ArrayList<String>();
    public int StreetID;// 街道
    public int StreetID2;// 街道
    public int ZoneID;// 板块
    /**
     * 1 after the confirm button for TypeID 1 to 6, 0 after cancel; a pick is only meaningful when
     * this is 1.
     */
    public int Qbutton = 0;
    private int index = 0;

    /**
     * Constructor for picker types that take a preselected position (used as the start item of the
     * type 6 list); City stays null here, so type 1 needs the other constructor.
     */
    public html_wheelview_dialog(Context context, int theme, SqlInterface dbHelper, int TypeID, String[] dataArr,
            int index) {
        super(context, theme);
        // The context must be an Activity, or this cast throws ClassCastException.
        setOwnerActivity((Activity) context);
        this.context = context;
        this.dbHelper = dbHelper;
        this.TypeID = TypeID;
        this.dataArr = dataArr;
        this.index = index;
        // Anchors the dialog to the bottom of the screen with a height that wraps its content.
        android.view.WindowManager.LayoutParams lay = getWindow().getAttributes();
        lay.gravity = Gravity.BOTTOM;
        lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Constructor carrying the city value that the type 1 queries filter on; index stays 0.
     */
    public html_wheelview_dialog(Context context, int theme, SqlInterface dbHelper, int TypeID, String[] dataArr,
            String City) {
        super(context, theme);
        setOwnerActivity((Activity) context);
        this.context = context;
        this.dbHelper = dbHelper;
        this.TypeID = TypeID;
        this.dataArr = dataArr;
        this.City = City;
        android.view.WindowManager.LayoutParams lay = getWindow().getAttributes();
        lay.gravity = Gravity.BOTTOM;
        lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private int TypeID;// 标示，用于返回点击时对象的type来标记点击的是哪个弹出的dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // setContentView in the branches below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Zone/street picker: one query for the distinct zones of the city, then one query per
        // zone for its streets, all loaded up front so that switching zones needs no further
        // database access.
        if (TypeID == 1) {
            setContentView(R.layout.wheelview_zonestreet);
            contextCon = context;
            zone = (WheelView) findViewById(R.id.zone);
            street = (WheelView) findViewById(R.id.street);
            // 初始化板块列表
            // 获取板块名和id数据
            List<String[]> zoneList = dbHelper
                    .selectListData("select DISTINCT Zonename,fup from ff_street where city = " + City
                            + " order by fup+0 asc");
            // Column 0 of each row is the zone name and column 1 is its fup id, which is also the
            // key used in the street queries.
            String[] zoneArr = new String[zoneList.size()];
            String[] zoneID = new String[zoneList.size()];
            // With no zones for the city, neither the street wheel nor the zone listener is set
            // up.
            if (zoneList.size() > 0) {
                for (int i = 0; i < zoneList.size(); i++) {
                    zoneArr[i] = zoneList.get(i)[0];
                    zoneID[i] = zoneList.get(i)[1];
                    zoneArrList.add(zoneList.get(i)[0]);
                }
                zone.setVisibleItems(5);
                zone.setAdapter(new ArrayWheelAdapter<String>(zoneArr));
                // 初始化街道列表
                // 根据板块的id找对应街道名和id
                for (int i = 0; i < zoneList.size(); i++) {
                    List<String[]> streetList = dbHelper.selectListData(
                            "select DISTINCT Streetname,fid from ff_street where  fup =" + Integer.valueOf(zoneID[i])
                                    + " and city = " + City + "  order by fid+0 asc");
                    String[] streetArr = new String[streetList.size()];
                    String[] streetID = new String[streetList.size()];
                    for (int q = 0; q < streetList.size(); q++) {
                        streetArr[q] = streetList.get(q)[0];
                        streetID[q] = streetList.get(q)[1];
                    }
                    streetArrList.add(streetArr);
                    streetIDList.add(streetID);
                }
                street.setVisibleItems(5);

                // dataArr here holds a zone id and a street id; their positions come from
                // config_oftenFunction.findArrays, and the street search runs only in the chosen
                // zone's id array.
                if (dataArr != null) {
                    int zonepotion = config_oftenFunction.findArrays(zoneID, dataArr[0]);
                    int streetpotion = config_oftenFunction.findArrays(streetIDList.get(zonepotion), dataArr[1]);
                    street.setAdapter(new ArrayWheelAdapter<String>(streetArrList.get(zonepotion)));
                    zone.setCurrentItem(zonepotion);
                    street.setCurrentItem(streetpotion);
                } else {
                    // 将第一个板块的街道名加载到街道滚轮
                    street.setAdapter(new ArrayWheelAdapter<String>(streetArrList.get(0)));
                    zone.setCurrentItem(0);
                    street.setCurrentItem(0);
                }

                // Switching zones replaces the street items with that zone's names and resets the
                // street wheel to its first item; ZoneID tracks the zone wheel position.
                zone.addChangingListener(new OnWheelChangedListener() {
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        ZoneID = newValue;
                        street.setAdapter(new ArrayWheelAdapter<String>(streetArrList.get(newValue)));
                        street.setCurrentItem(0);
                    }

                });
            }
        }
        // Time picker: dataArr must hold two integer strings, hour then minute, or parseInt
        // throws.
        if (TypeID == 2) {
            setContentView(R.layout.wheelview_times);
            contextCon = context;
            hours = (WheelView) findViewById(R.id.hour);
            // The range starts at 0, so the wheel position equals the hour: "08" selects item 8
            // and hoursID 8.
            hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
            hours.setLabel("点");
            hours.setCurrentItem(Integer.parseInt(dataArr[0]));
            hoursID = Integer.parseInt(dataArr[0]);
            hours.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    hoursID = newValue;
                }
            });
            mins = (WheelView) findViewById(R.id.mins);
            mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            mins.setLabel("分");
            minsID = Integer.parseInt(dataArr[1]);
            mins.setCurrentItem(Integer.parseInt(dataArr[1]));
            // Only the minute wheel wraps around from 59 to 00; the hour wheel stops at 0 and 23.
            mins.setCyclic(true);
            mins.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    minsID = newValue;
                }
            });
        }
        // Five room-count wheels, each 0 to 9, so the wheel position equals the count stored in
        // shi, ting, chu, wei and yangtai.
        if (TypeID == 3) {
            setContentView(R.layout.wheelview_houses_style);
            contextCon = context;
            houseStyle = (TextView) findViewById(R.id.whellview_house_style_text);
            house_shi = (WheelView) findViewById(R.id.house_shi);
            house_ting = (WheelView) findViewById(R.id.house_ting);
            house_chu = (WheelView) findViewById(R.id.house_chu);
            house_wei = (WheelView) findViewById(R.id.house_wei);
            house_yangtai = (WheelView) findViewById(R.id.house_yangtai);
            house_shi.setAdapter(new NumericWheelAdapter(0, 9, "%2d")); // 室
            house_ting.setAdapter(new NumericWheelAdapter(0, 9, "%2d")); // 厅
            house_chu.setAdapter(new NumericWheelAdapter(0, 9, "%2d")); // 厨
            house_wei.setAdapter(new NumericWheelAdapter(0, 9, "%2d")); // 卫
            house_yangtai.setAdapter(new NumericWheelAdapter(0, 9, "%2d")); // 阳台
            // dataArr, when given, holds five integer strings in the order room, hall, kitchen,
            // bathroom, balcony; without it every count starts at 0 and the summary label stays as
            // the layout sets it.
            if (dataArr != null) {
                shi = Integer.valueOf(dataArr[0]);
                ting = Integer.valueOf(dataArr[1]);
                chu = Integer.valueOf(dataArr[2]);
                wei = Integer.valueOf(dataArr[3]);
                yangtai = Integer.valueOf(dataArr[4]);
                houseStyle.setText("户型：" + shi + "室" + ting + "厅" + chu + "厨" + wei + "卫" + yangtai + "阳台");
                house_shi.setCurrentItem(shi);
                house_ting.setCurrentItem(ting);
                house_chu.setCurrentItem(chu);
                house_wei.setCurrentItem(wei);
                house_yangtai.setCurrentItem(yangtai);
            }

            // Each listener stores its own count and rebuilds the summary from all five fields, so
            // the label always shows the latest value of every wheel.
            house_shi.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    shi = newValue;
                    houseStyle.setText("户型：" + shi + "室" + ting + "厅" + chu + "厨" + wei + "卫" + yangtai + "阳台");
                }
            });

            house_ting.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    ting = newValue;
                    houseStyle.setText("户型：" + shi + "室" + ting + "厅" + chu + "厨" + wei + "卫" + yangtai + "阳台");
                }
            });

            house_chu.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    chu = newValue;
                    houseStyle.setText("户型：" + shi + "室" + ting + "厅" + chu + "厨" + wei + "卫" + yangtai + "阳台");
                }
            });

            house_wei.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    wei = newValue;
                    houseStyle.setText("户型：" + shi + "室" + ting + "厅" + chu + "厨" + wei + "卫" + yangtai + "阳台");
                }
            });

            house_yangtai.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    yangtai = newValue;
                    houseStyle.setText("户型：" + shi + "室" + ting + "厅" + chu + "厨" + wei + "卫" + yangtai + "阳台");
                }
            });
        }
        // Same layout as type 3 with the kitchen and balcony wheels hidden; chu and yangtai are
        // never written in this branch, so they keep their initial value of 0.
        if (TypeID == 4) {
            setContentView(R.layout.wheelview_houses_style);
            contextCon = context;
            houseStyle = (TextView) findViewById(R.id.whellview_house_style_text);
            house_shi = (WheelView) findViewById(R.id.house_shi);
            house_ting = (WheelView) findViewById(R.id.house_ting);
            house_chu = (WheelView) findViewById(R.id.house_chu);
            house_chu.setVisibility(View.GONE);
            house_wei = (WheelView) findViewById(R.id.house_wei);
            house_yangtai = (WheelView) findViewById(R.id.house_yangtai);
            house_yangtai.setVisibility(View.GONE);
            house_shi.setAdapter(new NumericWheelAdapter(0, 9, "%2d")); // 室
            house_ting.setAdapter(new NumericWheelAdapter(0, 9, "%2d")); // 厅
            house_chu.setAdapter(new NumericWheelAdapter(0, 9, "%2d")); // 厨
            house_wei.setAdapter(new NumericWheelAdapter(0, 9, "%2d")); // 卫
            house_yangtai.setAdapter(new NumericWheelAdapter(0, 9, "%2d")); // 阳台
            // In this type dataArr holds three values: room, hall, then bathroom at index 2.
            if (dataArr != null) {
                shi = Integer.valueOf(dataArr[0]);
                ting = Integer.valueOf(dataArr[1]);
                wei = Integer.valueOf(dataArr[2]);
                houseStyle.setText("户型：" + shi + "室" + ting + "厅" + wei + "卫");
                house_shi.setCurrentItem(shi);
                house_ting.setCurrentItem(ting);
                house_chu.setCurrentItem(chu);
                house_wei.setCurrentItem(wei);
                house_yangtai.setCurrentItem(yangtai);
            }

            house_shi.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    shi = newValue;
                    houseStyle.setText("户型：" + shi + "室" + ting + "厅" + wei + "卫");
                }
            });

            house_ting.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    ting = newValue;
                    houseStyle.setText("户型：" + shi + "室" + ting + "厅" + wei + "卫");
                }
            });

            house_wei.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    wei = newValue;
                    houseStyle.setText("户型：" + shi + "室" + ting + "厅" + wei + "卫");
                }
            });
        }
        // Date picker: the year wheel covers 50 years either side of the current year and starts
        // on the current date.
        if (TypeID == 5) {
            setContentView(R.layout.wheelview_date_style);
            contextCon = context;
            houseStyle = (TextView) findViewById(R.id.whellview_house_style_text);
            year = (WheelView) findViewById(R.id.year);
            year.setLabel("年");
            year.setCyclic(true);// 可循环
            month = (WheelView) findViewById(R.id.month);
            month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            month.setLabel("月");
            month.setCyclic(true);

            day = (WheelView) findViewById(R.id.day);
            day.setLabel("日");
            day.setCyclic(true);

            // c is shared with the scroll listener, which reuses it to compute month lengths.
            final Calendar c = Calendar.getInstance();

            final int curYear = c.get(Calendar.YEAR);
            int curMonth = c.get(Calendar.MONTH);// 月
            int curDay = c.get(Calendar.DATE);
            // The initial day range is the length of the current month, for example 1 to 30 in a
            // 30-day month.
            int maxDays = c.getActualMaximum(Calendar.DATE);
            day.setAdapter(new NumericWheelAdapter(1, maxDays, "%02d"));// 日

            // Item 50 is the current year, since the range starts at curYear - 50.
            year.setAdapter(new NumericWheelAdapter(curYear - 50, curYear + 50, "%02d"));
            year.setCurrentItem(50);
            month.setCurrentItem(curMonth);
            day.setCurrentItem(curDay - 1);

            // The pattern ends in a space, so the label keeps a trailing space until the first
            // scroll finishes and the label is rebuilt without it.
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");

            Date date = c.getTime();

            String str = formatter.format(date);

            houseStyle.setText(str);

            OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // Only a month change recomputes the day count. The count comes from c, whose
                    // year stays the current year because only the day and month are written into it.
                    if (wheel.equals(month)) {
                        // Setting the day to 1 first keeps the month change from rolling over: on
                        // the 31st, switching to a 30-day month would otherwise move into the next
                        // month.
                        c.set(Calendar.DATE, 1);
                        c.set(Calendar.MONTH, month.getCurrentItem());
                        int maxDays = c.getActualMaximum(Calendar.DATE);
                        day.setAdapter(new NumericWheelAdapter(1, maxDays, "%02d"));
                        // Example: the day wheel on 31 (item 30) and February picked with 28 days
                        // gives 28 < 31, so the day moves to item 27, the 28th.
                        if (maxDays < day.getCurrentItem() + 1) {
                            day.setCurrentItem(maxDays - 1);
                        }
                    }
                    // The year is rebuilt from the wheel offset, for example item 52 gives curYear
                    // + 2; month and day are 1-based and padded to two digits by getMinute.
                    houseStyle.setText((curYear - 50 + year.getCurrentItem()) + "-"
                            + getMinute(month.getCurrentItem() + 1) + "-" + getMinute(day.getCurrentItem() + 1));
                }
            };

            year.addScrollingListener(scrollListener);
            month.addScrollingListener(scrollListener);
            day.addScrollingListener(scrollListener);
        }
        // Single-list picker: dataArr supplies the items and index the starting position.
        if (TypeID == 6) {
            setContentView(R.layout.wheelview_city);
            contextCon = context;
            citys = (WheelView) findViewById(R.id.citys);
            citys.setAdapter(new ArrayWheelAdapter<String>(dataArr));
            citys.setCurrentItem(index);
        }

        // Both buttons are looked up in whichever layout a branch above set, so TypeID must be 1
        // to 6 for these views to exist.
        Button queding = (Button) findViewById(R.id.queding);
        queding.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the zone/street picker copies wheel positions into fields on confirm; the
                // other types have already stored their values through their listeners.
                if (TypeID == 1) {
                    Qbutton = 1;
                    updateStatus();
                }
                if (TypeID == 3 || TypeID == 4 || TypeID == 2 || (TypeID == 5) || (TypeID == 6)) {
                    Qbutton = 1;
                }
                dismiss();
            }
        });
        Button quxiao = (Button) findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the stored values as last scrolled and only marks the result as
                // not confirmed.
                Qbutton = 0;
                dismiss();
            }
        });

    }

    // 返回区域信息
    public String[][] getPosition() {
        // Returns {zone position + 1, zone name} and {street id, street name}. The street name is
        // taken from ZoneID's list at the street wheel's current item, so it needs the zone/street
        // layout and a populated zone list.
        String[][] jiegou = { { Integer.toString(ZoneID + 1), zoneArrList.get(ZoneID) },
                { Integer.toString(StreetID), streetArrList.get(ZoneID)[testWheelValue(R.id.street)] } };
        return jiegou;
    }

    /**
     * Pads each value to two digits, for example hoursID 7 and minsID 5 give {"07", "05"}, while
     * 23 and 45 stay as they are.
     */
    public String[] getTime() {
        String hoss, miss;
        String[] jiegou;
        if (Integer.toString(hoursID).length() > 1) {
            hoss = "" + Integer.toString(hoursID);
        } else {
            hoss = "0" + Integer.toString(hoursID);
        }
        if (Integer.toString(minsID).length() > 1) {
            miss = "" + Integer.toString(minsID);
        } else {
            miss = "0" + Integer.toString(minsID);
        }
        jiegou = new String[] { hoss, miss };
        return jiegou;
    }

    // 记录所选板块和街道
    private void updateStatus() {
        // Reads both wheels directly by view id instead of relying on the listener fields, so the
        // result matches what is on screen at confirm time.
        ZoneID = testWheelValue(R.id.zone);
        StreetID2 = testWheelValue(R.id.street);
        // The street id is parsed only when the zone has at least one street; otherwise StreetID
        // keeps its earlier value, while StreetID2 always gets the street wheel position.
        if (ZoneID < streetIDList.size() && streetIDList.get(ZoneID) != null) {
            if (streetIDList.get(ZoneID).length > 0)
                StreetID = Integer.parseInt(streetIDList.get(ZoneID)[testWheelValue(R.id.street)]);
        }
    }

    // 取当前值
    private int testWheelValue(int id) {
        // Current item position of the wheel with the given view id.
        int getItem = getWheel(id).getCurrentItem();
        return getItem;
    }

    // 按id获取滚轮
    private WheelView getWheel(int id) {
        // Looks the wheel up in the current content view each time; the id must belong to the
        // layout set in onCreate.
        return (WheelView) findViewById(id);
    }

    /**
     * Returns the summary label: the date string for type 5 or the layout summary for types 3 and
     * 4.
     */
    public String getdate() {
        return houseStyle.getText().toString();
    }

    public int getShi() {
        return shi;
    }

    public int getTing() {
        return ting;
    }

    public int getChu() {
        return chu;
    }

    public int getWei() {
        return wei;
    }

    public int getYangtai() {
        return yangtai;
    }

    /**
     * Pads one-digit numbers with a leading zero: 5 gives "05", 12 gives "12".
     */
    public String getMinute(int minute) {
        String min = minute < 10 ? ("0" + minute) : (minute + "");
        return min;
    }

    /**
     * citys is only assigned for TypeID 6, so this is only usable for that picker.
     */
    public int getindex() {
        return citys.getCurrentItem();
    }
}
