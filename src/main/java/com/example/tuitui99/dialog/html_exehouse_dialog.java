/*
 * Runs one of several small pickers, chosen by DialogType in onCreate, and reports what the user
 * picked through ButtonID, the public Community field, or both. Types 1, 2, 3, 4, 5 and 7 share
 * one layout. Type 1 shows five items numbered 1 to 5, and the others show two relabelled items
 * numbered 1 and 2. Type 6 shows a checkbox list built from data, and its confirm button writes
 * the picked entries into Community. Type 8 shows data[0] with cancel and confirm buttons. Each
 * button stores its value, then dismisses the dialog, and the caller reads the result afterwards
 * through GetButtonID or Community.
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

//客户管理对话框
public class html_exehouse_dialog extends Dialog {
	Context context;//上下文窗口
	int theme;//对话框背景
	int DialogType;//对话框类型
	/**
	 * Keeps the Java default of 0 when the dialog closes without any of these buttons being
	 * pressed, so 0 means the same thing as the type 8 cancel button.
	 */
	int ButtonID;//返回按钮编号
	/**
	 * Type 6 turns each element into one list row, and type 8 shows only data[0]. Every other type
	 * ignores it.
	 */
	String []data;//传递过来的参数
	
	public html_exehouse_dialog(Context context, int theme,int DialogType,String[] data) {
		super(context, theme);
		this.context=context;
		this.DialogType=DialogType;
		this.theme=theme;
		this.data=data;
	}

	
	private ListView ListView;//社区小区列表
	private List<Map<String, Object>> mData=new ArrayList<Map<String, Object>>();//社区小区数据
	private MyAdapter adapter;//社区小区适配器
	/**
	 * Maps every data string to false. The code only reads its size, which decides whether the
	 * rows still need to be filled.
	 */
	private Map<String,Boolean> HouseCheckboxData=new HashMap<String,Boolean>();//备份社区选中状态
	/**
	 * Created empty in the MyAdapter constructor. The key is the row position taken from the
	 * checkbox tag, and the value is the row position captured by the listener; both are set from
	 * the same position when a row is bound.
	 */
	private Map<Integer, Integer> selected;//多选框的状态map
	/**
	 * Starts empty. The type 6 confirm button appends to it, and the type 6 cancel button resets
	 * it to "".
	 */
	public String Community="";//社区
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//房源采集对话框
		if(DialogType==1){
			// Type 1 keeps all five items: CheckDated reports 1, textView2 2, textView3 3,
			// textView4 4 and textView5 5.
			setContentView(R.layout.html_exehouse_house_dialog);//背景布局
			TextView CheckDated = (TextView) findViewById(R.id.CheckDated);//查看时间
			//添加按钮监听
			CheckDated.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了查看时间
					ButtonID=1;
					html_exehouse_dialog.this.dismiss();
				}
			});	
			
			TextView textView2 = (TextView) findViewById(R.id.textView2);//电话反馈
			//添加按钮监听
			textView2.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了电话反馈
					ButtonID=2;
					html_exehouse_dialog.this.dismiss();
				}
			});
			
			TextView textView3 = (TextView) findViewById(R.id.textView3);//实地反馈
			//添加按钮监听
			textView3.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了实地反馈
					ButtonID=3;
					html_exehouse_dialog.this.dismiss();
				}
			});
			
			TextView textView4 = (TextView) findViewById(R.id.textView4);//点击了录客户
			//添加按钮监听
			textView4.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonID=4;
					html_exehouse_dialog.this.dismiss();
				}
			});	
			
			TextView textView5 = (TextView) findViewById(R.id.textView5);//下次跟踪
			//添加按钮监听
			textView5.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了下次跟踪
					ButtonID=5;
					html_exehouse_dialog.this.dismiss();
				}
			});	
		}
		
		//网络录入对话框
		if(DialogType==2){
			// Types 2, 3, 4, 5 and 7 reuse the type 1 layout. They hide textView2, textView3 and
			// textView4 along with their separator lines, then relabel the two remaining items:
			// CheckDated reports 1 and textView5 reports 2.
			setContentView(R.layout.html_exehouse_house_dialog);//背景布局
			
			//获得三个隐藏控件的指针，并且隐藏他
			TextView textView3 = (TextView) findViewById(R.id.textView3);//导入到房源后，隐藏这个
			TextView textView4 = (TextView) findViewById(R.id.textView4);//导入到房源后，隐藏这个
			TextView textView2 = (TextView) findViewById(R.id.textView2);//导入到房源后，隐藏这个
			textView3.setVisibility(View.GONE);
			textView4.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			View lineView2=(View)findViewById(R.id.lineView2);
			View lineView3=(View)findViewById(R.id.lineView3);
			View lineView4=(View)findViewById(R.id.lineView4);
			lineView2.setVisibility(View.GONE);
			lineView3.setVisibility(View.GONE);
			lineView4.setVisibility(View.GONE);
			
			
			TextView CheckDated = (TextView) findViewById(R.id.CheckDated);//查看时间
			CheckDated.setText("录入出售");//修改文字
			//添加按钮监听
			CheckDated.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了录入出售
					ButtonID=1;
					html_exehouse_dialog.this.dismiss();
				}
			});	
			
			TextView textView5 = (TextView) findViewById(R.id.textView5);//下次跟踪
			textView5.setText("录入出租");
			//添加按钮监听
			textView5.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了录入出租
					ButtonID=2;
					html_exehouse_dialog.this.dismiss();
				}
			});	
		}
		
		//手机
		if(DialogType==3){
			// The same two-item arrangement as type 2. Only the labels differ, so ButtonID 1 and 2
			// mean different actions depending on DialogType.
			setContentView(R.layout.html_exehouse_house_dialog);//背景布局
			
			//获得三个隐藏控件的指针，并且隐藏他
			TextView textView3 = (TextView) findViewById(R.id.textView3);//导入到房源后，隐藏这个
			TextView textView4 = (TextView) findViewById(R.id.textView4);//导入到房源后，隐藏这个
			TextView textView2 = (TextView) findViewById(R.id.textView2);//导入到房源后，隐藏这个
			textView3.setVisibility(View.GONE);
			textView4.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			View lineView2=(View)findViewById(R.id.lineView2);
			View lineView3=(View)findViewById(R.id.lineView3);
			View lineView4=(View)findViewById(R.id.lineView4);
			lineView2.setVisibility(View.GONE);
			lineView3.setVisibility(View.GONE);
			lineView4.setVisibility(View.GONE);
			
			
			TextView CheckDated = (TextView) findViewById(R.id.CheckDated);//查看时间
			CheckDated.setText("手机相册");//修改文字
			//添加按钮监听
			CheckDated.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了手机相册
					ButtonID=1;
					html_exehouse_dialog.this.dismiss();
				}
			});	
			
			TextView textView5 = (TextView) findViewById(R.id.textView5);//下次跟踪
			textView5.setText("相机拍照");
			//添加按钮监听
			textView5.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了相机拍照
					ButtonID=2;
					html_exehouse_dialog.this.dismiss();
				}
			});	
		}		
		
		//推送客户
		if(DialogType==4){
			setContentView(R.layout.html_exehouse_house_dialog);//背景布局
			
			//获得三个隐藏控件的指针，并且隐藏他
			TextView textView3 = (TextView) findViewById(R.id.textView3);//导入到房源后，隐藏这个
			TextView textView4 = (TextView) findViewById(R.id.textView4);//导入到房源后，隐藏这个
			TextView textView2 = (TextView) findViewById(R.id.textView2);//导入到房源后，隐藏这个
			textView3.setVisibility(View.GONE);
			textView4.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			View lineView2=(View)findViewById(R.id.lineView2);
			View lineView3=(View)findViewById(R.id.lineView3);
			View lineView4=(View)findViewById(R.id.lineView4);
			lineView2.setVisibility(View.GONE);
			lineView3.setVisibility(View.GONE);
			lineView4.setVisibility(View.GONE);
			
			
			TextView CheckDated = (TextView) findViewById(R.id.CheckDated);//查看时间
			CheckDated.setText("推送出售");//修改文字
			//添加按钮监听
			CheckDated.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了推送出售
					ButtonID=1;
					html_exehouse_dialog.this.dismiss();
				}
			});	
			
			TextView textView5 = (TextView) findViewById(R.id.textView5);//下次跟踪
			textView5.setText("推送出租");
			//添加按钮监听
			textView5.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了推送出租
					ButtonID=2;
					html_exehouse_dialog.this.dismiss();
				}
			});	
		}	
		
		//出售出租记录
		if(DialogType==5){
			setContentView(R.layout.html_exehouse_house_dialog);//背景布局
			
			//获得三个隐藏控件的指针，并且隐藏他
			TextView textView3 = (TextView) findViewById(R.id.textView3);//导入到房源后，隐藏这个
			TextView textView4 = (TextView) findViewById(R.id.textView4);//导入到房源后，隐藏这个
			TextView textView2 = (TextView) findViewById(R.id.textView2);//导入到房源后，隐藏这个
			textView3.setVisibility(View.GONE);
			textView4.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			View lineView2=(View)findViewById(R.id.lineView2);
			View lineView3=(View)findViewById(R.id.lineView3);
			View lineView4=(View)findViewById(R.id.lineView4);
			lineView2.setVisibility(View.GONE);
			lineView3.setVisibility(View.GONE);
			lineView4.setVisibility(View.GONE);
			
			
			TextView CheckDated = (TextView) findViewById(R.id.CheckDated);//查看时间
			CheckDated.setText("出售记录");//修改文字
			//添加按钮监听
			CheckDated.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了出售记录
					ButtonID=1;
					html_exehouse_dialog.this.dismiss();
				}
			});	
			
			TextView textView5 = (TextView) findViewById(R.id.textView5);//下次跟踪
			textView5.setText("出租记录");
			//添加按钮监听
			textView5.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了出租记录
					ButtonID=2;
					html_exehouse_dialog.this.dismiss();
				}
			});	
		}			
		
		//贷款宝典计算器对话框
		if(DialogType==7){
			// Each DialogType check is a separate if, so the order of the blocks does not matter.
			// A type with no block, for example 9, sets no layout and wires no button.
			setContentView(R.layout.html_exehouse_house_dialog);//背景布局
			
			//获得三个隐藏控件的指针，并且隐藏他
			TextView textView3 = (TextView) findViewById(R.id.textView3);//导入到房源后，隐藏这个
			TextView textView4 = (TextView) findViewById(R.id.textView4);//导入到房源后，隐藏这个
			TextView textView2 = (TextView) findViewById(R.id.textView2);//导入到房源后，隐藏这个
			textView3.setVisibility(View.GONE);
			textView4.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			View lineView2=(View)findViewById(R.id.lineView2);
			View lineView3=(View)findViewById(R.id.lineView3);
			View lineView4=(View)findViewById(R.id.lineView4);
			lineView2.setVisibility(View.GONE);
			lineView3.setVisibility(View.GONE);
			lineView4.setVisibility(View.GONE);
			
			
			TextView CheckDated = (TextView) findViewById(R.id.CheckDated);//查看时间
			CheckDated.setText("贷款计算器");//修改文字
			//添加按钮监听
			CheckDated.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了贷款计算器
					ButtonID=1;
					html_exehouse_dialog.this.dismiss();
				}
			});	
			
			TextView textView5 = (TextView) findViewById(R.id.textView5);//下次跟踪
			textView5.setText("税费计算器");
			//添加按钮监听
			textView5.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了税费计算器
					ButtonID=2;
					html_exehouse_dialog.this.dismiss();
				}
			});	
		}
		
		//房源社区多选框
		if(DialogType==6){
			// Type 6 is a checklist. The result goes into Community instead of ButtonID, which
			// neither of its buttons sets.
			setContentView(R.layout.html_exehouse_house_synchro_dialog);//背景布局
			ListView=(ListView)findViewById(R.id.ListVie);//社区小区框
			
			
			Button CancelButton = (Button) findViewById(R.id.CancelButton);//取消按钮
			Button AffirmButton = (Button) findViewById(R.id.AffirmButton);//确定按钮
			//添加按钮监听
			CancelButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了取消
					Community="";
					html_exehouse_dialog.this.dismiss();
				}
			});	
			//添加按钮监听
			AffirmButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The values in selected are row positions, read in HashMap iteration order
					// rather than in list order. For each one, the text before the first ':' is
					// wrapped in single quotes and followed by a comma. For example, picking
					// "A12:x" and "B3:y" gives "'A12','B3',", with a trailing comma. A text with
					// no ':' is used whole.
					Object[] obs=selected.values().toArray();//获取选中的Item
					for(int i=0;i<obs.length;i++){
						
						String CommunityNum=mData.get(Integer.parseInt(obs[i].toString())).get("CommunityNum").toString();
						Community+="'"+CommunityNum.split(":")[0]+"',";
					}
					html_exehouse_dialog.this.dismiss();
				}
			});	
			
			// With null data no rows are added, but the adapter is still created below, so
			// selected exists when confirm is pressed.
			if(data!=null){
				//显示的启动社区
				
				if(HouseCheckboxData.size()<1){
					//标题
					for(int i=0;i<data.length;i++){
						//添加新数据
						HashMap<String, Object> hm=new HashMap<String, Object>();
						hm.put("CommunityNum", data[i]);
						HouseCheckboxData.put(data[i], false);//把数据塞入到备份里面去
						mData.add(hm);
					}
				}

			}
			// Creating the adapter is also what allocates selected, so this must happen before the
			// confirm button can be clicked.
			adapter=new MyAdapter(context);
			ListView.setAdapter(adapter);
		}
	
		
		//删除显示的内容
		if(DialogType==8){
			setContentView(R.layout.html_show_delete_dialog);//背景布局
			TextView TextCon=(TextView) findViewById(R.id.TextCon);//删除的数据内容
			Button quxiao=(Button) findViewById(R.id.quxiao);//取消
			Button queren=(Button) findViewById(R.id.queren);//确认
			// Requires data to be non-null with at least one element, otherwise this line throws.
			TextCon.setText(data[0]);
			quxiao.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了取消按钮
					ButtonID=0;
					html_exehouse_dialog.this.dismiss();
				}
			});	
			queren.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirm reports 1, while cancel above reports 0.
					ButtonID=1;
					html_exehouse_dialog.this.dismiss();
				}
			});	
		}
		
	}
	
	//返回按钮编号
	public int GetButtonID(){
		// Returns the value set by the last button pressed, or 0 if none was pressed.
		return ButtonID;
	}
	
	//多选适配器
	public class MyAdapter extends BaseAdapter {
		/**
		 * Counts inflated row views. Its value only reaches the tag set below, which getView then
		 * replaces with the row position.
		 */
		int index = 0;
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			// Each new adapter starts with no rows checked.
			selected = new HashMap<Integer, Integer>();//初始化Map
		}
		@Override
		public int getCount() {
			// The row count follows mData directly, so rows added to mData appear only after the
			// list asks the adapter again.
			return mData.size();
		}
		@Override
		public Object getItem(int arg0) {
			// Rows are read straight from mData by position, so neither item lookup is used to
			// identify a row.
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view brings its ViewHolder in the view's tag, which saves repeating
			// the findViewById calls. The outer holder field is reassigned on every call before it
			// is used.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.html_exehouse_synchro_activity_item, null);
				holder.CommunityNum = (TextView) convertView.findViewById(R.id.CommunityNum);//小区名字
				holder.CommunityCheckBox = (CheckBox) convertView.findViewById(R.id.CommunityCheckBox);//选框
				holder.CommunityCheckBox.setTag(index);
				index++;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.CommunityNum.setText((String) mData.get(position).get("CommunityNum"));
			// The tag is updated before setChecked. A listener left over from the row this view
			// showed before can fire during setChecked. When it does, it acts on the new position:
			// setChecked(true) only happens when that key already exists, so nothing is added, and
			// setChecked(false) removes a key that is not there.
			holder.CommunityCheckBox.setTag(position);
			// 根据selected来设置checkbox的选中状况
			if(selected.containsKey(position)){
				holder.CommunityCheckBox.setChecked(true);
			}else{
				holder.CommunityCheckBox.setChecked(false);
			}
			// A new listener replaces the old one on every bind, so it captures the position
			// currently shown.
			addListener(holder, position);//添加监听器
			return convertView;
		}
		private void addListener(final ViewHolder holder, final int position) {
			holder.CommunityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// A key that is already present is left alone, so checking a row twice
						// keeps a single entry. Unchecking removes it, which removes that row from
						// the Community result.
						if(!selected.containsKey(buttonView.getTag())){
							selected.put((Integer) buttonView.getTag(), position);//存进map
						}
					} else {
						selected.remove((Integer) buttonView.getTag());//删除map中的相应值
					}
				}
			});
		}
	}
	
	/**
	 * A single field shared across every getView call, holding only the holder of the row
	 * currently being bound.
	 */
	private ViewHolder holder = null;
	public final class ViewHolder {
		public TextView CommunityNum;//小区名字
		public CheckBox CommunityCheckBox;//选框
	}
}
