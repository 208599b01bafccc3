/*
 * Shows a list of strings for a standard Android list widget, inflating one sms_model_item row per
 * call and centering its text within the parent. setChList must run before the widget asks for a
 * count, since getCount and getView read chList directly.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;

public class TextAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	Context context;
	private List<String> chList;

	public void setChList(List<String> chList) {
		this.chList = chList;
	}

	public TextAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Throws if setChList has not been called, because chList starts null.
		return chList.size();
	}

	@Override
	public Object getItem(int position) {
		return chList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// convertView is ignored and a new row is inflated on every call, so each row's holder and
		// layout rules are always built fresh.
		convertView = mInflater.inflate(R.layout.sms_model_item, null);
		holder.textView = (TextView) convertView.findViewById(R.id.orgs_pertv);
		convertView.setTag(holder);
		holder.textView.setText(chList.get(position));

		RelativeLayout.LayoutParams  orgpne_lp = (RelativeLayout.LayoutParams)holder.textView.getLayoutParams(); //取控件textView当前的布局参数
		// CENTER_VERTICAL is removed before CENTER_IN_PARENT is added, so the text ends up
		// centered on both axes.
		orgpne_lp.removeRule(RelativeLayout.CENTER_VERTICAL);
		orgpne_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		holder.textView.setLayoutParams(orgpne_lp);//使设置好的布局参数应用到控件textView
		// Context.getColor(int) needs API level 23 or higher.
		holder.textView.setTextColor(context.getColor(R.color.text_ey));
		return convertView;
	}

	class ViewHolder {

		TextView textView;
	}
}
