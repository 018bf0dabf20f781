/*
 * Shows a list of strings in which one row is marked as selected. Each row is inflated once from a
 * layout, and its three views are cached in a ViewHolder stored as the row's tag so that recycled
 * rows skip the lookups. The selected index starts at 0, so the first row appears selected until a
 * caller sets another one.
 */
package com.fenvetix.cashier.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetix.shoukuanhy.R;

import java.util.List;

public class BluetoothListAdapter extends ArrayAdapter<String>{

	private int selectedPosition = 0;
	
	public BluetoothListAdapter(Context context, List<String> datas) {
		// The layout id is -1 because getView is overridden and builds every row itself, so the
		// parent never inflates a layout.
		super(context, -1, datas);
	}
	
	/**
	 * Returns this so calls can be chained; the index is not range-checked, and one outside the
	 * list marks no row; ArrayAdapter does not redraw existing rows after this call.
	 */
	public BluetoothListAdapter setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
		return this;		
	}
	
	public int getSelectedPosition(){
		return selectedPosition;
	}
	
	@Override	
	public View getView(int position, View convertView, ViewGroup parent) {
	
		Context context = parent.getContext();
		
		ViewHolder viewHolder;
		
		if(convertView == null){

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fenvetix_adapter_bluetooth_list, null);
		    
			viewHolder.icon = ((ImageView) convertView.findViewById(R.id.icon));
		    viewHolder.tvName = ((TextView) convertView.findViewById(R.id.tv_name));
		    viewHolder.tvStatus = ((TextView) convertView.findViewById(R.id.tv_status));
		    
		    // The tag is what the else branch reads back when the row view is recycled.
		    convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
				
		String item = getItem(position);
		
		viewHolder.tvName.setText(item);
		
		// The flag goes to all three views so that selected-state colors or drawables in the
		// layout can change together.
		boolean selected = position == selectedPosition;
		
		viewHolder.icon.setSelected(selected);
		viewHolder.tvName.setSelected(selected);
		viewHolder.tvStatus.setSelected(selected);
		
		// Both branches set the text because a recycled row may still carry the other label.
		if(position == selectedPosition) viewHolder.tvStatus.setText("已选择");
		else viewHolder.tvStatus.setText("未选择");
		
		return convertView;	
	}
	
	class ViewHolder{
		ImageView icon;
		TextView tvName;
		TextView tvStatus;
	}

}
