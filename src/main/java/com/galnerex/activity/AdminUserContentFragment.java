/*
 * Lists the users of one role, chosen by matching the title argument against the role
 * descriptions. onCreateView gets the user service and the list view, and onViewCreated relies on
 * both to map the title to a role code, fetch that role's users and set the adapter. newInstance
 * stores the title, the colors and the tab index as arguments, and of these onViewCreated reads
 * the title.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galnerex.adapter.AdminUserDisplayAdapter;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;
import com.galnerex.service.UserService;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminUserContentFragment extends Fragment {
    public static final Logger log = LoggerFactory.getLogger(AdminUserContentFragment.class);

    /**
     * This page's own list.
     */
    public ListView mListView;

    private final static String KEY_INDICATOR_COLOR = "indicator_color";
    private final static String KEY_DIVIDER_COLOR = "divider_color";
    private final static String KEY_TITLE = "title";

    private final static String KEY_TAB_INDEX = "tabIndex";
    public UserService userService;

    /**
     * Immutable title and color pair for one tab.
     */
    public static class SamplePagerItem {
        public final CharSequence mTitle;
        public final int mIndicatorColor;
        public final int mDividerColor;

        public SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }
    }

    /**
     * @param receivedTabIndex : Accept the tab index from the selected stock fragment
     */
    public static AdminUserContentFragment newInstance(int receivedTabIndex, CharSequence title, int indicatorColor, int dividerColor) {
        AdminUserContentFragment fragment = null;
        try{
            Bundle bundle = new Bundle();
            bundle.putCharSequence(KEY_TITLE, title);
            bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor);
            bundle.putInt(KEY_DIVIDER_COLOR, dividerColor);
            bundle.putInt(KEY_TAB_INDEX, receivedTabIndex);
            fragment = new AdminUserContentFragment();
            fragment.setArguments(bundle);
        }
        catch(Throwable e){
            log.error("newInstance2 error. "+Util.getErrorAndShowMsg(e,null));
        }
        // Null if building the bundle or fragment threw, after the error is logged.
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        userService = AppData.mainApplication.component.getUserService();

        View view = inflater.inflate(R.layout.activity_admin_user_fragment_container, container, false);

        mListView = view.findViewById(android.R.id.list);

        // Row child views do not take focus, so a tap on a row goes to the list's item click
        // handling.
        mListView.setItemsCanFocus(false);

        mListView.setOnItemClickListener((parent, itemView, position, id) -> {
        });

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // A non-String title throws ClassCastException, and a missing title throws
            // NullPointerException at equals. Both are caught below, and the list is left without
            // an adapter.
            String mTitle = (String) getArguments().getCharSequence(KEY_TITLE);
            boolean isCashRegister = mTitle.equals(Constants.Role.CASH_REGISTER.getDescription());
            // The cash register code is also used when no title matches.
            int roleCode = Constants.RoleCode.CASH_REGISTER.getDescription();
            // Titles are checked against the role descriptions in turn. For example, a title equal
            // to the kitchen role's description selects the kitchen role code.
            if(!isCashRegister) {
                if(mTitle.equals(Constants.Role.SERVICE.getDescription())) {
                    roleCode = Constants.RoleCode.SERVICE.getDescription();
                }
                else if(mTitle.equals(Constants.Role.ADMIN.getDescription())) {
                    roleCode = Constants.RoleCode.ADMIN.getDescription();
                }
                else if(mTitle.equals(Constants.Role.KITCHEN.getDescription())) {
                    roleCode = Constants.RoleCode.KITCHEN.getDescription();
                }
            }
            // Only users with the resolved role code are fetched and shown.
            List<User> allUserList = userService.getUserList(roleCode);

            AdminUserDisplayAdapter listViewAdapter = new AdminUserDisplayAdapter(getActivity(), allUserList);
            mListView.setAdapter(listViewAdapter);
        } catch (Throwable e) {
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }
}
