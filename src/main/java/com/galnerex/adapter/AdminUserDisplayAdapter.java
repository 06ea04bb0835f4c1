/*
 * Binds a list of User objects to admin list rows that show the username, the role, a blue or red
 * dot for enabled == 1 or any other value, and a selection checkbox. Selection is shared with
 * other screens through static AppData lists. Checking a box adds the user to
 * AppData.selectedUserOperations and broadcasts MULTI_SELECTED. Unchecking clears that whole list
 * and broadcasts UNSELECTED. A row tap only highlights the row and broadcasts SELECTED while that
 * list is empty. Each bind makes this adapter the sole entry in
 * AppData.mAdminUserReverseObservers, and onDataChanged stores the flag it receives.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.adminobservers.AdminUserObserver;
import com.galnerex.adminobservers.AdminUserReverseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminUserDisplayAdapter extends BaseAdapter implements AdminUserReverseObserver {

	/**
	 * Used to get the inflater and cast to Activity when a click error is reported, so it is
	 * expected to be an Activity.
	 */
	public Context mContext;
	public List<User>  userList;
	public static final Logger log = LoggerFactory.getLogger(AdminUserDisplayAdapter.class);
	/**
	 * Username of the tapped row; getView paints the row whose visible name equals it with
	 * RowSelection, and null means no row is highlighted.
	 */
	public String selecteduserName;

	public boolean isAllChecked;


	/**
	 * Leaves mContext and userList null, so getCount would throw until both are assigned.
	 */
	public AdminUserDisplayAdapter()
	{

	}


	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Child views looked up once per inflated row and kept as that row's tag, so recycled rows
	 * skip findViewById.
	 */
	public static class Holder
	{
		public TextView tvUserName;
		public TextView tvRole;

		public LinearLayout row;
		public ImageView imgEnabled;
		public CheckBox checkBoxSelect;
	}

	@Override
	public View getView(final int pos, View inView, ViewGroup parent) {

		// Captured as final so the checkbox lambda below reports the user bound to this row.
		final User user = userList.get(pos);

		Holder holder;

		if (inView == null )
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Values under 9 select the tablet layout, for example 7 gives the tablet cell and 10
			// the regular one.
			if( AppData.screenSize <9) {
				inView = inflater.inflate(R.layout.activity_admin_user_fragment_item_tablet, null);
			}
			else {
				inView = inflater.inflate(R.layout.activity_admin_user_fragment_item, null);
			}

			holder = new Holder();
			holder.tvUserName = inView.findViewById(R.id.tvUserNameItem);
			holder.tvRole = inView.findViewById(R.id.tvUserRoleItem);
			holder.imgEnabled = inView.findViewById(R.id.imgEnabled);
			holder.checkBoxSelect = inView.findViewById(R.id.cbxAllSelectedUsersItem);
			holder.row = inView.findViewById(R.id.primary_target_userItem);

			inView.setTag(holder);
		}
		else
		{
			holder = (Holder) inView.getTag();
		}
		// Clearing before adding leaves this adapter as the only reverse observer, dropping any
		// observer registered earlier.
		AppData.mAdminUserReverseObservers.clear();
		AppData.mAdminUserReverseObservers.add(this);
		holder.tvUserName.setText(userList.get(pos).username);
		holder.tvRole.setText(userList.get(pos).getRole());
		// A recycled row still holds the listener of the user it showed before; it is dropped so
		// the setChecked calls below change no selection and notify nobody.
		holder.checkBoxSelect.setOnCheckedChangeListener(null);
		// The checkbox is forced only when all users or no users are selected; with 5 users and 3
		// selected neither branch runs and a recycled checkbox keeps its old state. The
		// backgrounds set here are overwritten by the block below.
		if(AppData.selectedUserOperations.size() == userList.size()){
			holder.checkBoxSelect.setChecked(true);

			if (pos % 2 == 0)
				holder.row.setBackgroundResource(R.color.White);
			else
				holder.row.setBackgroundResource(R.color.login_text_color_flu2);
		}
		if(AppData.selectedUserOperations.size() == 0 ){
			holder.checkBoxSelect.setChecked(false);

			if (pos % 2 == 0)
				holder.row.setBackgroundResource(R.color.White);
			else
				holder.row.setBackgroundResource(R.color.login_text_color_flu2);
		}
        if(userList.get(pos).enabled ==1){
		holder.imgEnabled.setImageResource(R.drawable.blue_circle);
	    }else{
	    	holder.imgEnabled.setImageResource(R.drawable.red_circle);
	    }


		// A fresh listener per bind captures this row's view and user, so a recycled row reports
		// the user it now shows.
		holder.row.setOnClickListener(new DynamicOnClickListener(inView,userList.get(pos)));
		holder.row.setTag(pos);

		// Matching is by displayed username text, so users sharing a username are all highlighted.
		if(selecteduserName!= null) {


			if(selecteduserName.equals(holder.tvUserName.getText().toString())){
					holder.row.setBackgroundResource(R.color.RowSelection);
			}else{

				if (pos % 2 == 0)
					holder.row.setBackgroundResource(R.color.White);
				else
					holder.row.setBackgroundResource(R.color.login_text_color_flu2);
			}
		}else{
			if (pos % 2 == 0)
				holder.row.setBackgroundResource(R.color.White);
			else
				holder.row.setBackgroundResource(R.color.login_text_color_flu2);
		}
		// Attached only after the checked state is set, so programmatic setChecked calls above
		// never reach it.
		holder.checkBoxSelect.setOnCheckedChangeListener((compoundButton, isChecked) -> {

			if(isChecked){
				if (pos % 2 == 0)
					holder.row.setBackgroundResource(R.color.White);
				else
					holder.row.setBackgroundResource(R.color.login_text_color_flu2);
				AppData.selectedUserOperations.add(user);
				notifyObservers(user,userList, Constants.StockOperaiton.MULTI_SELECTED.getDescription());

			}else{
				// Unchecking any single row empties the entire shared selection, not just this
				// user.
				AppData.selectedUserOperations.clear();
				notifyObservers(user,userList,Constants.StockOperaiton.UNSELECTED.getDescription());

			}
		});

		return inView;
	}
	/**
	 * Each observer call is wrapped separately, so one throwing observer does not stop the rest
	 * from being notified.
	 */
	public void notifyObservers(User user ,List<User> userList,String event) {
		for (AdminUserObserver observer : AppData.mAdminUserObservers){
			try {
				observer.onDataChanged(user,userList, event);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	public AdminUserDisplayAdapter(Context context, List<User> usersList) {
		mContext = context;
		this.userList = usersList;

	}


	/**
	 * Inner class so clicks can set selecteduserName and call notifyDataSetChanged on the
	 * enclosing adapter.
	 */
	public class DynamicOnClickListener implements View.OnClickListener {

		public final User user;
		public final View targetConvertView;

		public DynamicOnClickListener(View convertView, final User user) {
			this.user = user;
			this.targetConvertView = convertView;
		}

		@Override
		public void onClick(View v) {
			try {

				TextView tvUserName = targetConvertView.findViewById(R.id.tvUserNameItem);

				// While a multi-selection exists a tap only removes the highlight and notifies no
				// observer.
				if (AppData.selectedUserOperations.size()> 0) {

					selecteduserName = null;
					// Rebinding the visible rows recomputes every background from
					// selecteduserName.
					notifyDataSetChanged();
				} else {
					selecteduserName = tvUserName.getText().toString();

					notifyDataSetChanged();
					notifyObservers(user,userList, Constants.StockOperaiton.SELECTED.getDescription());
				}

			} catch (Throwable e) {
				log.error("onClick error. " + Util.getErrorAndShowMsg(e, (Activity) mContext));
			}
		}
	}

	@Override
	public void onDataChanged(boolean allChecked, User user) {
		this.isAllChecked  = allChecked;
	}

}
