/*
 * Binds rows of a monthly-payment list from maps. Each row shows a label and an amount, printed in
 * 元 below 900000 and converted to 万元 with two decimals from 900000 up. getView reads the keys
 * "pay_every_month" and "pay_every_month_value" and calls jieQulweixiaoshu for the rounding.
 */
package com.example.tuitui99.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.tuitui99.R;

import java.util.List;
import java.util.Map;

public class html_ListPayEverMonthAdapter extends BaseAdapter { 
      
     private Context context; 
     private LayoutInflater mInflater; 
     private List<Map<String,Object>> list; 
     private int layoutId;    
   
    public html_ListPayEverMonthAdapter( Context c, int itemlayout, List<Map<String,Object>> mData) { 
         mInflater = LayoutInflater.from(c);
         layoutId = itemlayout; 
         list = mData;
         context=c;
     } 
      
     @Override 
     public int getCount() { 
         return list.size(); 
     } 
       
     @Override 
     public Map<String, Object> getItem(int position) { 
         return list.get(position); 
     } 
       
     @Override 
     public long getItemId(int position) { 
         return 0; 
     } 

     @Override 
     public View getView(int location, View arg1, ViewGroup arg2) {      	 
    	 
    	 View view=mInflater.inflate(layoutId, null);
    	 TextView tv_evermonth_item=(TextView) view.findViewById(R.id.tv_evermonth_item);
    	 TextView tv_evermonth_item_value=(TextView) view.findViewById(R.id.tv_evermonth_item_value);
    	 TextView textView4=(TextView) view.findViewById(R.id.textView4);
    	 
    	 // The map value must be a boxed Double. Any other type throws ClassCastException, and a
    	 // missing key throws NullPointerException on unboxing.
    	 double every_month_value =(Double)list.get(location).get("pay_every_month_value");
    	 tv_evermonth_item.setText(list.get(location).get("pay_every_month").toString());
     
    	 // Below the threshold the stored value is printed unchanged, so 850000.0 appears as
    	 // "850000.0" with 元.
    	 if(every_month_value<900000.0)//90万
    	 {
    		 tv_evermonth_item_value.setText(list.get(location).get("pay_every_month_value").toString());
        	 textView4.setText("元");
    	 }
    	 else
    	 {
    		 // Example: 1234567.0 / 10000 = 123.4567, which is rounded to 123.46 and shown with
    		 // 万元.
    		 tv_evermonth_item_value.setText(""+jieQulweixiaoshu((every_month_value/10000.0))+"");
        	 textView4.setText("万元");
    	 }
	     return view; 
     } 

     /**
      * Rounds to two decimals by scaling by 100, rounding half up with Math.round and dividing
      * back: 123.4567 → 12345.67 → 12346 → 123.46.
      */
     private double jieQulweixiaoshu(double pay_everymonth)
 	{		
 		double everymonth=Math.round(pay_everymonth*100);
 		return everymonth/100;
 	}
 }
