/*
 * Shows store subscription packages from a PlayStoreHistory list as cards, with the pack image,
 * detail text and subscription length chosen by row position (0, 1, 2 or any later row). Purchased
 * items with a purchase date show the days left until the end of their period. A positive proPrice
 * shows a promotion line. The status button's text and enabled state come from the
 * SUBSCRIBERS_PLAYSTORE setting and the item's purchasedStatus. Most strings come from
 * LoginActivity.getStringResources().
 */
package com.galnerex.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.PlayStoreHistory;
import com.galnerex.service.SettingsService;
import com.galnerex.util.dagger.AppComponent;
import com.servicepos.R;

import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceGalneRexPlayStoreSubscriptionAdapter extends BaseAdapter {

	public static final Logger log = LoggerFactory.getLogger(ServiceGalneRexPlayStoreSubscriptionAdapter.class);
	
	public Context mContext;
	public List<PlayStoreHistory> playStoreHistoryList;
	public SettingsService settingsService;

	/**
	 * AppData.mainApplication must be set, because the settings service comes from its component.
	 */
	public ServiceGalneRexPlayStoreSubscriptionAdapter(Context context, List<PlayStoreHistory> playStoreHistoryList) {
		AppComponent appComponent = AppData.mainApplication.getComponent();
		settingsService = appComponent.getSettingsService();
		this.mContext = context;
		this.playStoreHistoryList = playStoreHistoryList;

	}

	/**
	 * Leaves the list, context and settings service null, so getCount and getView need an instance
	 * built with the other constructor.
	 */
	public ServiceGalneRexPlayStoreSubscriptionAdapter() {
	}

	@Override
	public int getCount() {
		return playStoreHistoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return playStoreHistoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item's id field is used as the row id.
		return playStoreHistoryList.get(position).id;
	}

	public static class Holder {
		public TextView txtFreeCancelText;
		public TextView txtpromotion;
		public TextView txtremainInfo;
		public TextView tvProductDetail, tvProductPrice;
		public TextView tvProductName;
		public ImageView imgpack;
		public Button btnstatus;
		public CardView row;
		public LinearLayout llpromotion;
		public LinearLayout llRemainInfo;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Holder holder;

		// Inflates and caches child views only for a new row. A recycled row reads its Holder back
		// from the tag.
		if (convertView == null) {

			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (AppData.screenSize < 9) {
				convertView = mInflater.inflate(R.layout.activity_service_galnerex_market_fragment_item_tablet, null);
			} else {
				convertView = mInflater.inflate(R.layout.activity_service_galnerex_market_fragment_item, null);
			}
			holder = new Holder();

			holder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
			holder.tvProductPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
			holder.tvProductDetail = (TextView) convertView.findViewById(R.id.tvProductDetail);
			holder.btnstatus = (Button) convertView.findViewById(R.id.btnstatus);
			holder.imgpack = (ImageView) convertView.findViewById(R.id.imgpack);
			holder.llpromotion = (LinearLayout) convertView.findViewById(R.id.llpromotion);
			holder.llRemainInfo = (LinearLayout) convertView.findViewById(R.id.llRemainInfo);
			holder.txtremainInfo = (TextView) convertView.findViewById(R.id.txtremainInfo);
			holder.txtpromotion = (TextView) convertView.findViewById(R.id.txtpromotion);
			holder.txtFreeCancelText = (TextView) convertView.findViewById(R.id.txtFreeCancelText);
			holder.row = (CardView) convertView.findViewById(R.id.card);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}

		// Resets the optional sections on every bind, so a recycled card does not keep the
		// previous row's promotion or remaining info.
		holder.llpromotion.setVisibility(View.GONE);
		holder.llRemainInfo.setVisibility(View.INVISIBLE);

		PlayStoreHistory playStoreHistory = playStoreHistoryList.get(position);

		if (playStoreHistory.purchasedStatus == 1 && playStoreHistory.purchasedDate != null) {
			holder.llRemainInfo.setVisibility(View.VISIBLE);
			Calendar c1 = Calendar.getInstance();
			Calendar diff = Calendar.getInstance();
			c1.setTime(playStoreHistory.purchasedDate);

			// The row index sets the period length: row 0 adds 1 month, row 1 adds 3, row 2 adds 6
			// and any later row adds 12.
			if (position == 0) {
				c1.add(Calendar.MONTH, 1);
			} else if (position == 1) {
				c1.add(Calendar.MONTH, 3);
			} else if (position == 2) {
				c1.add(Calendar.MONTH, 6);
			} else {
				c1.add(Calendar.MONTH, 12);
			}

			// Milliseconds to whole days by division by 86,400,000, which truncates, so 2.9 days
			// left shows 2. After the period has ended the value is negative.
			long mDifference = ((c1.getTimeInMillis() - diff.getTimeInMillis()) / (1000 * 60 * 60 * 24));
			holder.txtremainInfo.setText(
					LoginActivity.getStringResources().getString(R.string.marketremain1) + "\n" + mDifference + " " + LoginActivity.getStringResources().getString(R.string.marketremain2));
		}

		if (playStoreHistory.proPrice > 0) {
			holder.llpromotion.setVisibility(View.VISIBLE);
			holder.txtpromotion.setText(playStoreHistory.proPrice + " " + playStoreHistory.currency + " " + LoginActivity.getStringResources().getString(R.string.markets8));
		}

		String value = playStoreHistory.itemTitle;

		// Keeps the title text before the first "(", so "Monthly (App)" shows as "Monthly " with
		// its trailing space.
		if (value.contains("(")) {
			value = value.substring(0, value.indexOf("("));
		}

		if (position == 0) {
			holder.imgpack.setBackgroundResource(R.drawable.ic_galnerex_pack_1);
			holder.tvProductDetail.setText(R.string.aypospospack1);
		} else if (position == 1) {
			holder.imgpack.setBackgroundResource(R.drawable.schedule_bk_icon);
			holder.tvProductDetail.setText(R.string.aypospospack3);
		} else if (position == 2) {
			holder.imgpack.setBackgroundResource(R.drawable.ic_aypospack3);
			holder.tvProductDetail.setText(R.string.aypospospack6);
		} else {
			holder.imgpack.setBackgroundResource(R.drawable.ic_aypospack_4);
			holder.tvProductDetail.setText(R.string.aypospospack12);
		}

		holder.tvProductName.setText(value);
		holder.txtFreeCancelText.setText(mContext.getString(R.string.free_trial_duration) + " " + playStoreHistory.freeTrialDay + " " + mContext.getString(R.string.marketremain2));

		holder.tvProductPrice.setText(playStoreHistory.currency + " " + playStoreHistory.itemPrice);

		String state;
		// Re-enables the card and button before the setting check, because the checks below only
		// ever disable them.
		holder.row.setEnabled(true);
		holder.btnstatus.setEnabled(true);
		// With the setting "true", the button is disabled and tinted gray, showing productstatus1
		// when purchasedStatus is 0 and productstatus2 otherwise. Any other value, or a missing
		// one, leaves it enabled with productstatus1 and no tint.
		if (settingsService.getValue("SUBSCRIBERS_PLAYSTORE") != null) {
			if (settingsService.getValue("SUBSCRIBERS_PLAYSTORE").equals("true")) {
				if (playStoreHistory.purchasedStatus == 0) {
					state = LoginActivity.getStringResources().getString(R.string.productstatus1);
					holder.row.setEnabled(false);
					holder.btnstatus.setEnabled(false);
					holder.btnstatus.getBackground().setColorFilter(LoginActivity.getStringResources().getColor(R.color.button_gray_google), PorterDuff.Mode.SRC_ATOP);
				} else {
					state = LoginActivity.getStringResources().getString(R.string.productstatus2);
					holder.row.setEnabled(false);
					holder.btnstatus.setEnabled(false);
					holder.btnstatus.getBackground().setColorFilter(LoginActivity.getStringResources().getColor(R.color.button_gray_google), PorterDuff.Mode.SRC_ATOP);
				}
			} else {
				state = LoginActivity.getStringResources().getString(R.string.productstatus1);
				holder.btnstatus.setSelected(false);
				holder.btnstatus.setEnabled(true);
				holder.btnstatus.getBackground().clearColorFilter();
			}
		} else {
			state = LoginActivity.getStringResources().getString(R.string.productstatus1);
			holder.btnstatus.setSelected(false);
			holder.btnstatus.setEnabled(true);
			holder.btnstatus.getBackground().clearColorFilter();
		}
		// Forces a redraw after the background color filter changes.
		holder.btnstatus.invalidate();
		holder.btnstatus.setText(state);

		holder.btnstatus.setOnClickListener(v -> {
			try {
			} catch (Throwable e) {
				log.info(e.getMessage());
			}
		});

		holder.row.setOnClickListener(v -> {
		});
		return convertView;
	}

}
