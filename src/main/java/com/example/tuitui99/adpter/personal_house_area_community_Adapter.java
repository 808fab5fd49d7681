/*
 * Binds a list of ContactInfo entries to list rows, each showing a community name, an optional
 * initial-letter label and a checkbox. The checkbox takes its state from the entry and writes each
 * toggle back into that same list object, so selection lives only in the caller's list and is read
 * from there.
 */
package com.example.tuitui99.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.tuitui99.R;
import com.example.tuitui99.api.ContactInfo;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.List;

public class personal_house_area_community_Adapter extends BaseAdapter {

	private List<ContactInfo> contactlist;
	private Context context;
	private ServiceCheck network;
    /**
     * 0 shows the initial-letter label; any other value hides it with GONE so it takes no space.
     */
    private int flagwhere=0;
	public personal_house_area_community_Adapter(
			List<ContactInfo> contactlist, Context context,
			ServiceCheck network, int flagwhere) {
		super();
		this.contactlist = contactlist;
		this.context = context;
		this.network = network;
		this.flagwhere=flagwhere;
	}

	@Override
	public int getCount() {
		return contactlist.size();
	}

	@Override
	public Object getItem(int position) {
		return contactlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = View.inflate(context, R.layout.personal_house_area_community_item, null);
		TextView firstNum = (TextView) view.findViewById(R.id.tv_community_item_firstNum);
		TextView commName = (TextView) view.findViewById(R.id.tv_community_item_name);
		CheckBox cb=(CheckBox) view.findViewById(R.id.cb_check);
		
		ContactInfo contact = contactlist.get(position);
		commName.setText(contact.getCommunityName());
		firstNum.setText(contact.getShouZiMu());
		if (flagwhere==0) {
	       firstNum.setVisibility(View.VISIBLE);
		}else {
		   firstNum.setVisibility(View.GONE);
		}
		// Set before the listener is attached, so this initial value is not written back into the
		// list.
		cb.setChecked(contact.getChecked());
	     cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				contactlist.get(position).setChecked(isChecked);
				
			}
		});
		return view;
	}

}
