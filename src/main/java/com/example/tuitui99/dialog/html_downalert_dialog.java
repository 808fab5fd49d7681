/*
 * Shows a pop-up menu or a checkbox list, chosen by DialogType, and stores the user's pick in
 * fields that the caller reads after the dialog closes. Types 1–5 and 7 share one layout. Type 1
 * offers five rows that set ButtonID to 1–5. Types 2–5 and 7 hide three rows and relabel the
 * remaining two as choices 1 and 2. Type 6 lists the data strings through MyAdapter, which records
 * checked rows in selected; confirm then joins the chosen entries into Community. Every choice,
 * confirm and cancel dismisses the dialog, so results are read through GetButtonID or Community
 * after dismissal.
 */
package com.example.tuitui99.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tuitui99.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class html_downalert_dialog extends Dialog {

	/**
	 * Holds the number of the clicked row; it stays 0 until a row is clicked and is never reset,
	 * so a reused instance still reports its previous pick.
	 */
	int ButtonID;
    Context context;
	/**
	 * Picks the branch in onCreate; a value outside 1–7 matches no branch, and no content view is
	 * set.
	 */
	int DialogType;
	int theme;
	
	/**********************定义变量*******************************/
	String[] data;
	/**
	 * Assigned only in the type 6 branch.
	 */
	private ListView ListView;
	private MyAdapter adapter;
	/**********************Map定义变量*******************************/
	private Map<Integer, Integer> selected;
	/**
	 * One map per data entry under the key "CommunityNum"; list position i is entry i, which is
	 * how the confirm handler turns a stored position back into its text.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Each entry maps to false. Its size is the fill-once guard in onCreate, so a repeated
	 * onCreate does not add the entries to mData twice. Duplicate strings share one key, but each
	 * is still added to mData.
	 */
	private Map<String, Boolean> HouseCheckboxData = new HashMap<String, Boolean>();
	/**
	 * Built by confirm and cleared only by cancel, so a second confirm appends to the earlier
	 * text. For example, checked entries "A:1" and "B:2" give "'A','B',". The trailing comma is
	 * kept, and the order follows HashMap iteration.
	 */
	public String Community="";
	/**
	 * Shared by all rows and reassigned on every getView call.
	 */
	private ViewHolder holder = null;

	/**
	 * Only stores the arguments; the views are built later in onCreate.
	 */
	public html_downalert_dialog(Context context, int theme, int DialogType,String[] data) {
		super(context, theme);
		this.context = context;
		this.DialogType=DialogType;
		this.theme=theme;
		this.data=data;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Five rows, each storing its own number in ButtonID before dismissing.
		if (DialogType==1) {
			setContentView(R.layout.html_exehouse_house_dialog);
			TextView CheckDated = (TextView) findViewById(R.id.CheckDated);
			CheckDated.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=1;
					html_downalert_dialog.this.dismiss();
					
				}
			});
			TextView textView2 = (TextView) findViewById(R.id.textView2);
			textView2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=2;
					html_downalert_dialog.this.dismiss();
					
				}
			});
			TextView textView3 = (TextView) findViewById(R.id.textView3);
			textView3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=3;
					html_downalert_dialog.this.dismiss();
					
				}
			});
			TextView textView4 = (TextView) findViewById(R.id.textView4);
			textView4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=4;
					html_downalert_dialog.this.dismiss();
					
				}
			});
			
			TextView textView5 = (TextView) findViewById(R.id.textView5);
			textView5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=5;
					html_downalert_dialog.this.dismiss();
					
				}
			});
		}
		if (DialogType==2) {
			setContentView(R.layout.html_exehouse_house_dialog);
			TextView textView3 = (TextView) findViewById(R.id.textView3);
			TextView textView4 = (TextView) findViewById(R.id.textView4);
			TextView textView2 = (TextView) findViewById(R.id.textView2);
			// Hiding rows 2–4 and their separators leaves CheckDated and textView5 as the only
			// choices, which return 1 and 2.
			textView3.setVisibility(View.GONE);textView4.setVisibility(View.GONE);textView2.setVisibility(View.GONE);
			View lineView2 = (View) findViewById(R.id.lineView2);View lineView3 = (View) findViewById(R.id.lineView3);View lineView4 = (View) findViewById(R.id.lineView4);
			lineView2.setVisibility(View.GONE);lineView3.setVisibility(View.GONE);lineView4.setVisibility(View.GONE);
			TextView CheckDated = (TextView) findViewById(R.id.CheckDated);
			CheckDated.setText("录入出售");
			CheckDated.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=1;
					html_downalert_dialog.this.dismiss();
					
				}
			});
			TextView textView5 = (TextView) findViewById(R.id.textView5);
			textView5.setText("录入出租");
			textView5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=2;
					html_downalert_dialog.this.dismiss();
					
				}
			});
		}
		
		if (DialogType==3) {
			setContentView(R.layout.html_exehouse_house_dialog);
			TextView textView3 = (TextView) findViewById(R.id.textView3);
			TextView textView4 = (TextView) findViewById(R.id.textView4);
			TextView textView2 = (TextView) findViewById(R.id.textView2);
			textView3.setVisibility(View.GONE);textView4.setVisibility(View.GONE);textView2.setVisibility(View.GONE);
			View lineView2 = (View) findViewById(R.id.lineView2);View lineView3 = (View) findViewById(R.id.lineView3);View lineView4 = (View) findViewById(R.id.lineView4);
			lineView2.setVisibility(View.GONE);lineView3.setVisibility(View.GONE);lineView4.setVisibility(View.GONE);
			TextView CheckDated = (TextView) findViewById(R.id.CheckDated);
			CheckDated.setText("手机相册");
			CheckDated.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=1;
					html_downalert_dialog.this.dismiss();
					
				}
			});
			TextView textView5 = (TextView) findViewById(R.id.textView5);
			textView5.setText("相机拍照");
			textView5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=2;
					html_downalert_dialog.this.dismiss();
					
				}
			});
		}
		if (DialogType==4) {
			setContentView(R.layout.html_exehouse_house_dialog);
			TextView textView3 = (TextView) findViewById(R.id.textView3);
			TextView textView4 = (TextView) findViewById(R.id.textView4);
			TextView textView2 = (TextView) findViewById(R.id.textView2);
			textView3.setVisibility(View.GONE);textView4.setVisibility(View.GONE);textView2.setVisibility(View.GONE);
			View lineView2 = (View) findViewById(R.id.lineView2);View lineView3 = (View) findViewById(R.id.lineView3);View lineView4 = (View) findViewById(R.id.lineView4);
			lineView2.setVisibility(View.GONE);lineView3.setVisibility(View.GONE);lineView4.setVisibility(View.GONE);
			TextView CheckDated = (TextView) findViewById(R.id.CheckDated);
			CheckDated.setText("推送出售");
			CheckDated.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=1;
					html_downalert_dialog.this.dismiss();
					
				}
			});
			TextView textView5 = (TextView) findViewById(R.id.textView5);
			textView5.setText("推送出租");
			textView5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=2;
					html_downalert_dialog.this.dismiss();
					
				}
			});
		}
		
		if (DialogType==5) {
			setContentView(R.layout.html_exehouse_house_dialog);
			TextView textView3 = (TextView) findViewById(R.id.textView3);
			TextView textView4 = (TextView) findViewById(R.id.textView4);
			TextView textView2 = (TextView) findViewById(R.id.textView2);
			textView3.setVisibility(View.GONE);textView4.setVisibility(View.GONE);textView2.setVisibility(View.GONE);
			View lineView2 = (View) findViewById(R.id.lineView2);View lineView3 = (View) findViewById(R.id.lineView3);View lineView4 = (View) findViewById(R.id.lineView4);
			lineView2.setVisibility(View.GONE);lineView3.setVisibility(View.GONE);lineView4.setVisibility(View.GONE);
			TextView CheckDated = (TextView) findViewById(R.id.CheckDated);
			CheckDated.setText("出售记录");
			CheckDated.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=1;
					html_downalert_dialog.this.dismiss();
					
				}
			});
			TextView textView5 = (TextView) findViewById(R.id.textView5);
			textView5.setText("出租记录");
			textView5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=2;
					html_downalert_dialog.this.dismiss();
					
				}
			});
		}
		if (DialogType==7) {
			setContentView(R.layout.html_exehouse_house_dialog);
			TextView textView3 = (TextView) findViewById(R.id.textView3);
			TextView textView4 = (TextView) findViewById(R.id.textView4);
			TextView textView2 = (TextView) findViewById(R.id.textView2);
			textView3.setVisibility(View.GONE);textView4.setVisibility(View.GONE);textView2.setVisibility(View.GONE);
			View lineView2 = (View) findViewById(R.id.lineView2);View lineView3 = (View) findViewById(R.id.lineView3);View lineView4 = (View) findViewById(R.id.lineView4);
			lineView2.setVisibility(View.GONE);lineView3.setVisibility(View.GONE);lineView4.setVisibility(View.GONE);
			TextView CheckDated = (TextView) findViewById(R.id.CheckDated);
			CheckDated.setText("贷款计算器");
			CheckDated.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=1;
					html_downalert_dialog.this.dismiss();
					
				}
			});
			TextView textView5 = (TextView) findViewById(R.id.textView5);
			textView5.setText("税费计算器");
			textView5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonID=2;
					html_downalert_dialog.this.dismiss();
					
				}
			});
		}
		
		// Multi-select list mode, which uses its own layout with cancel and confirm buttons.
		if (DialogType==6) {
			setContentView(R.layout.html_exehouse_house_synchro_dialog);
			ListView=(ListView) findViewById(R.id.ListVie);
			Button CancelButton=(Button) findViewById(R.id.CancelButton);
			Button AffirmButton=(Button) findViewById(R.id.AffirmButton);
			/******************同步取消按钮监听事件**********************/
			CancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancel clears any earlier result, so an empty Community means nothing was
					// confirmed.
					Community="";
					html_downalert_dialog.this.dismiss();
				}
			});
			/******************同步确定按钮监听事件**********************/
			AffirmButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					/*****************获取选择的小区******************/
					Object[] host_link = selected.values().toArray();
					for (int i = 0; i < host_link.length; i++) {
						// The split keeps only the text before the first colon, or the whole
						// string if it has none, and the result is wrapped in single quotes.
						String CommunityNum=mData.get(Integer.parseInt(host_link[i].toString())).get("CommunityNum").toString();
						Community=Community+"'"+CommunityNum.split(":")[0]+"',";
					}
					html_downalert_dialog.this.dismiss();
				}
			});
			
//------------------------------------获取小区信息------------------------------------------
			if (data !=null && HouseCheckboxData.size()<1) {
				for (int i = 0; i < data.length; i++) {
					HashMap<String, Object> hm = new HashMap<String, Object>();
					hm.put("CommunityNum", data[i]);
					HouseCheckboxData.put(data[i], false);
					mData.add(hm);
				}
			}
			// Building the adapter replaces selected with an empty map, so earlier checks are
			// cleared each time onCreate runs.
			MyAdapter adapter = new MyAdapter(context);
			// 配置适配器
			
			ListView.setAdapter(adapter);
			
		}
		
		
	}
	
	/**
	 * Meaningful only after a choice row has dismissed the dialog; for type 6 it is never set.
	 */
	public int GetButtonID() {return ButtonID;}
//----------------- 设置Adapter -----------------
	public class MyAdapter extends BaseAdapter {
		
		int index = 0;
		private LayoutInflater mInflater;

		/**
		 * Creates the selection map for the enclosing dialog, which ties the map's lifetime to
		 * this adapter.
		 */
		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			selected = new HashMap<Integer, Integer>();
		}

		/**
		 * One row per entry in mData.
		 */
		public int getCount() {
			return mData.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Reuses a recycled row's holder when one is passed in. It then shows entry text for this
		 * position and restores the check state from selected rather than from the recycled box.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.html_exehouse_synchro_activity_item, null);
				holder.CommunityNum = (TextView) convertView.findViewById(R.id.CommunityNum);
				holder.CommunityCheckBox=(CheckBox) convertView.findViewById(R.id.CommunityCheckBox);
				holder.CommunityCheckBox.setTag(index);
				index++;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.CommunityNum.setText((String) mData.get(position).get("CommunityNum"));
			// The tag must change to this position before setChecked. A recycled box still has the
			// previous row's listener, which keys on the tag. With the new tag, setChecked(true)
			// finds the key already present and setChecked(false) removes a key that is absent, so
			// neither call changes selected.
			holder.CommunityCheckBox.setTag(position);
			if (selected.containsKey(position)) {
				holder.CommunityCheckBox.setChecked(true);
			} else {
				holder.CommunityCheckBox.setChecked(false);
			}
			// Attached after the check state is restored, so restoring never triggers this row's
			// own listener.
			addListener(holder, position);
			return convertView;
		}

		/**
		 * Replaces any listener on the box; checking adds the position once, and unchecking
		 * removes it.
		 */
		private void addListener(final ViewHolder holder, final int position) {
			holder.CommunityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						// Skips a position that is already recorded, so repeated checks do not
						// overwrite the stored value.
						if (!selected.containsKey(buttonView.getTag())) {
							selected.put((Integer) buttonView.getTag(), position);
						}
					} else {
						selected.remove((Integer) buttonView.getTag());
					}
				}
			});
		}
	}

	/**
	 * Caches a row's text view and checkbox on the row view so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public TextView 	 CommunityNum;
		public CheckBox      CommunityCheckBox;
	}
	
	
	
}
