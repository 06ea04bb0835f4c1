/*
 * Runs the admin screen for user accounts: one pager tab per role, plus a form that adds a user,
 * edits or deletes one, or changes the role of or deletes many at once. onCreate builds the role
 * list and tab items, and onCreateView binds the views, wires the listeners and registers the
 * fragment as the AdminUserObserver. onDataChanged then switches the form between its modes. The
 * tag on btnAddUser holds the current mode and decides what the add and update handlers do. The
 * selection, the multi-select flag, the set of known names and the role-to-code map live in static
 * AppData fields that these methods share with the page fragments, and cleanScreen resets all of
 * them to the add form.
 */
package com.galnerex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.adminobservers.AdminUserObserver;
import com.galnerex.adminobservers.AdminUserReverseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;
import com.galnerex.service.ProductService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.UserService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.servicepos.BuildConfig;
import com.servicepos.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This fragment displays information about new user registration, category,
 * and updates.
 */
public class AdminUserFragment extends Fragment implements AdminUserObserver, IOnBackPressed {

	/*--------------- Properties ---------------*/
	public static final Logger log = LoggerFactory.getLogger(AdminUserFragment.class);
	
	/**
	 * One pager item per role, filled in onCreate in userRoleList order, so tab index, tab title
	 * and spinner index all name the same role.
	 */
	public final List<AdminUserContentFragment.SamplePagerItem> mTabs = new ArrayList<>();
	
	public ViewPager mViewPager;
	public SlidingUpPanelLayout mLayout;
	
	/**
	 * Id of the user last chosen through the SELECTED action; onUpdateUserChecked passes it to
	 * updateUser.
	 */
	public int userIdUpdate;
	/**
	 * The User object chosen through SELECTED. A single update renames it in place, and a single
	 * delete reads its name and id.
	 */
	public User userSelected;
	
	/**
	 * Its tag is the form mode: "Add User", "Delete User" or "Delete Multi Users". Both the add
	 * handler and the update handler branch on it.
	 */
	public Button btnAddUser;
	public Button btnCancel;
	public Button btnUpdate;
	
	public EditText txtUserName;
	public TextView tvUserPassword;
	public EditText txtUserPassword;
	public Spinner spnRole;
	public CheckBox cbxUserEnable;
	public CheckBox cbcResetPassword;
	public CheckBox chkBoxSelectAllUsers;
	public CheckBox chkPass;
	public TextView txtCheckedUserCount;
	
	public TextView infoStock;
	
	public LinearLayout llUserPassword;
	public LinearLayout llResetPassword;
	public LinearLayout llInvisibleUser;
	public LinearLayout llUserCategory;
	public LinearLayout llUserEnabled;
	public LinearLayout llUserName;
	public LinearLayout llNoPass;
	public LinearLayout llButtonsCancelAdd;
	public LinearLayout llauth;
	public LinearLayout llchangeauth;
	
	public boolean isNoPass = true;
	public int userRoleCount = 0;
	
	/**
	 * Adapter over userRoleList. openScreen uses it to turn a user's role text back into a spinner
	 * position.
	 */
	public ArrayAdapter<String> adptCategory;
	/**
	 * Role descriptions. The same list object backs the spinner and supplies the tab titles, so
	 * its order must match mTabs.
	 */
	public final ArrayList<String> userRoleList = new ArrayList<>();
	public ProductService mealService;
	public UserService userService;
	public SettingsService settingsService;
	
	/**
	 * Kept in a field so that notifyDataSetChanged can rebuild the pages after a selection or data
	 * change.
	 */
	public UserSelectFragmentPagerAdapter adp =null;
	/**
	 * Title of the tab in view. It is used as the roleCodeMap key for multi-user updates.
	 */
	public String selectedRole;
	
	/*--------------- Methods ---------------*/

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		log.info("AdminUserFragment-> onCreate Started");		
		super.onCreate(savedInstanceState);


		// The three services come from the application-wide component held in AppData.
		this.userService = AppData.mainApplication.component.getUserService();
		this.mealService = AppData.mainApplication.component.getProductService();
		this.settingsService = AppData.mainApplication.component.getSettingsService();
		try {

			// The cash-register role is always added first, so tab 0 and spinner position 0 are
			// that role. The validators treat spinner position 0 specially.
			userRoleList.add(Constants.Role.CASH_REGISTER.getDescription());

			// GALNEREX builds get a service tab only when the IS_SERVICE_ENABLE setting reads
			// exactly "true", and an admin tab last. For example, a setting of "false" gives two
			// tabs: cash register and admin. Other flavors always get cash register and service.
			if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription())){


				if(settingsService.getValue("IS_SERVICE_ENABLE") !=null && settingsService.getValue("IS_SERVICE_ENABLE").equals("true"))
				{
					userRoleList.add(Constants.Role.SERVICE.getDescription());
				}
				userRoleList.add(Constants.Role.ADMIN.getDescription());

			}else {
				userRoleList.add(Constants.Role.SERVICE.getDescription());
			}
			// Every tab gets the same blue indicator and a white divider.
			for(String role:userRoleList)
			{
				mTabs.add(new AdminUserContentFragment.SamplePagerItem(role, Color.rgb(92, 135, 186), Color.WHITE));
			}
		} catch (Throwable e) {
			log.error("onCreate error. " + Util.getErrorAndShowMsg(e, getActivity()));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		log.info("AdminUserFragment-> onCreateView");
		View rootView = null;
		try {
			
			// Screens below size 9 use the _tablet layout, which holds the sliding panel. mLayout
			// is only assigned in this branch, which is why every later use of mLayout sits behind
			// the same size check.
			if (AppData.screenSize < 9)
				rootView = inflater.inflate(R.layout.activity_admin_user_fragment_tablet, container, false);
			else
				rootView = inflater.inflate(R.layout.activity_admin_user_fragment_test, container, false);
			
			
			btnAddUser = rootView.findViewById(R.id.btnVerify);
			btnCancel = rootView.findViewById(R.id.btnCancel);
			btnUpdate = rootView.findViewById(R.id.btnUpdate);
			txtUserName = rootView.findViewById(R.id.txtUserName);
			tvUserPassword = rootView.findViewById(R.id.tvUserPassword);
			txtUserPassword = rootView.findViewById(R.id.txtUserPassword);
			spnRole = rootView.findViewById(R.id.spnUserRole);
			cbxUserEnable = rootView.findViewById(R.id.chkEnabled);
			chkPass = rootView.findViewById(R.id.chkPass);
			cbcResetPassword = rootView.findViewById(R.id.chkPwdReset);
			chkBoxSelectAllUsers = rootView.findViewById(R.id.cbxAllSelectedUsers);
			txtCheckedUserCount = rootView.findViewById(R.id.txtSelectedUsers);
			mViewPager = rootView.findViewById(R.id.viewpager);
			
			infoStock = rootView.findViewById(R.id.infoStock);
			
			llUserPassword = rootView.findViewById(R.id.llUserPassWord);
			llResetPassword = rootView.findViewById(R.id.llResetPassword);
			llInvisibleUser = rootView.findViewById(R.id.llInvisibleUser);
			llUserCategory = rootView.findViewById(R.id.llUserCategory);
			llUserEnabled = rootView.findViewById(R.id.llUserEnabled);
			llUserName = rootView.findViewById(R.id.llUserName);
			llNoPass = rootView.findViewById(R.id.llNoPass);
			llButtonsCancelAdd = rootView.findViewById(R.id.llButtonsCancelAdd);
			llauth = rootView.findViewById(R.id.llauth);
			llchangeauth = rootView.findViewById(R.id.llchangeauth);
			
			// The rows forward taps to the spinner or to the input dialogs. The enabled,
			// no-password and reset rows go to static handlers that only log or do nothing.
			llUserCategory.setOnClickListener(this::ll_UserCategory_Clicked);

			llUserName.setOnClickListener(this::ll_UserName_Clicked);

			llUserPassword.setOnClickListener(this::ll_UserPassword_Clicked);
		
			llUserEnabled.setOnClickListener(AdminUserFragment::cbxUserEnabled_Clicked);
		
			llNoPass.setOnClickListener(AdminUserFragment::cbxtNoPassReset_Clicked);
	
			llResetPassword.setOnClickListener(AdminUserFragment::cbxtPasswordReset_Clicked);

			llchangeauth.setOnClickListener(this::llchangeauth_Clicked);

			// At the start only the add button is in the button bar.
			AddButtonView();
			
			if (AppData.screenSize < 9) {
				mLayout = rootView.findViewById(R.id.sliding_layout);
				mLayout.setTouchEnabled(true);
				
				View finalRootView = rootView;
				// Collapsing the panel with nothing selected resets the form and redraws the
				// pages. Expanding it switches the info bar to its highlighted colors.
				mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
					@Override
					public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
						if (newState == PanelState.COLLAPSED) {
							// The selection is tested so that collapsing during a multi-select
							// keeps the chosen users and the form.
							if (AppData.selectedUserOperations.size() == 0) {
								finalRootView.clearFocus();
								cleanScreen();
								if (mViewPager.getAdapter() != null) {
									mViewPager.getAdapter().notifyDataSetChanged();
								}
							}
						}
						
						if (AppData.screenSize < 9) {
							if (newState == PanelState.EXPANDED) {
								infoStock
										.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
								infoStock.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
							}
						}
					}
					
					@Override
					public void onPanelSlide(View panel, float slideOffset) {
					}
				});
				
			}
			
			chkPass.setOnCheckedChangeListener(this::onCheckedChangeListener);
			
			btnAddUser.setTag("Add User");
			btnUpdate.setTag("Update User");
			
			// Puts the form rows into their default order inside llInvisibleUser before any mode
			// switch moves them.
			initializeUserListInfoView();
			
			rootView.setOnTouchListener(this::onTouchKeyboard);
			
			// If onCreate failed before any tab was added, this get throws and the outer catch
			// skips the rest of the setup.
			selectedRole = mTabs.get(0).mTitle.toString();

			cbcResetPassword.setChecked(false);
			txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());

			// After clear and add, this fragment is the only registered admin-user observer.
			AppData.mAdminUserObservers.clear();
			AppData.mAdminUserObservers.add(this);


			// Rebuilds the same list object that the spinner adapter created below wraps, so the
			// spinner shows the refreshed roles.
			fillCategories();

			List<User> userList =userService.getUserList();
			
			// The limit is the user count. With at most three tabs, a count of 2 or more keeps
			// every tab page alive, and ViewPager raises any value below 1 to 1.
			mViewPager.setOffscreenPageLimit(userList.size());

		    // getChildFragmentManager is used so that the page fragments belong to this fragment.
		    adp=new UserSelectFragmentPagerAdapter(getChildFragmentManager());
			mViewPager.setAdapter(adp);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrollStateChanged(int state)
				{
					// Pages are refreshed once a swipe has settled rather than during it.
					if(state == ViewPager.SCROLL_STATE_IDLE){
						if (mViewPager.getAdapter() != null) {
							mViewPager.getAdapter().notifyDataSetChanged();
						}
					}
				}

				@Override
				public void onPageSelected(int position)
				{
					log.info("AdminUserFragment-> onCreateView -> mViewPager.setOnPageChangeListener -> onPageSelected");		
					// A new tab drops the whole selection, moves the spinner to the same index
					// (the spinner and the tabs share the role order) and resets the form.
					selectedRole = mTabs.get(position).mTitle.toString();
					chkBoxSelectAllUsers.setChecked(false);
					AppData.selectedUserOperations.clear();

					txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());
					spnRole.setSelection(position);
					cleanScreen();
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{
				}

			});

			// The tab strip takes its indicator and divider colors per position from mTabs.
			SlidingTabLayout slidingTabLayout =rootView.findViewById(R.id.sliding_tabs);
			slidingTabLayout.setViewPager(mViewPager);
			slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

				@Override
				public int getIndicatorColor(int position) {
					return mTabs.get(position).mIndicatorColor;
				}

				@Override
				public int getDividerColor(int position) {
					return mTabs.get(position).mDividerColor;
				}

			});
			
			if (AppData.screenSize < 9) {
				// Small screens get the phone spinner layouts. Both branches wrap userRoleList
				// itself rather than a copy.
				adptCategory = new ArrayAdapter<>(requireActivity(),
						R.layout.spinner_dd_etxt_phone, userRoleList);
				adptCategory.setDropDownViewResource(R.layout.spinnner_text_phone);
			} else {
				adptCategory = new ArrayAdapter<>(requireActivity(),
						R.layout.spinner_dd_etxt, userRoleList);
				adptCategory.setDropDownViewResource(R.layout.spinnner_text);
			}

			spnRole.setAdapter(adptCategory);

			// Choosing an item only restores the spinner's activated state and full opacity,
			// reversing the dimming done by DisableAttributes.
			spnRole.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					log.info("AdminUserFragment-> onCreateView -> spnRole.setOnItemSelectedListener -> onItemSelected");		

					try {

						log.debug("Spinner." + "setOnClickListener:" + "showDialog->" + "spnRole");

						spnRole.getSelectedItemPosition();
						spnRole.setActivated(true);
						spnRole.setAlpha(1.0f);

					} catch (Throwable e) {
						log.error("spnMealCategory error. " + Util.getErrorAndShowMsg(e, getActivity()));
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			});


			cbxUserEnable.setOnClickListener(this::onUserEnableChecked);

			if (AppData.screenSize < 9) {
				infoStock.setText(getString(R.string.UserManagement_InfoTablet));
			} else {
				infoStock.setText(getString(R.string.UserManagement_Info));
			}

			// All three buttons share one bar. What add and update do depends on btnAddUser's tag
			// at the moment of the tap.
			btnAddUser.setOnClickListener(this::onAddUserChecked);
			btnUpdate.setOnClickListener(this::onUpdateUserChecked);
			btnCancel.setOnClickListener(this::onCancelUserChecked);
			
			// This listener also fires when code calls setChecked with a changed state, as
			// cleanScreen and both multi-operation screens do.
			chkBoxSelectAllUsers.setOnCheckedChangeListener(this::chkBoxSelectAllUsersEvt);

		} catch (Throwable e) {
			log.error("onCreateView error. " + Util.getErrorAndShowMsg(e, getActivity()));
		}
		
		return rootView;
	}
	
	private void chkBoxSelectAllUsersEvt(CompoundButton compoundButton, boolean isChecked) {
		log.info("AdminUserFragment-> chkBoxSelectAllUsersEvt");		
		// Set for both states. While it is true, onUpdateUserChecked proceeds without the name
		// checks.
		AppData.selectedUserCheckedDelete = true;
		if (isChecked) {
			AppData.selectedUserOperations.clear();
			// roleCodeMap turns the current tab's title into a role code, and every user with that
			// code becomes the selection.
			AppData.selectedUserOperations.addAll(userService.getUserList(AppData.roleCodeMap.get(selectedRole)));
			openAllUserMultiOperationScreen();
			DeleteButtonView();
		} else {
			if (AppData.screenSize < 9) {
				mLayout.setPanelState(PanelState.COLLAPSED);
			}
			AppData.selectedUserOperations.clear();
			txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());

			if (mViewPager.getAdapter() != null) {
				mViewPager.getAdapter().notifyDataSetChanged();
			}
		}
	}
	
	/* On Update click this function will call */
	private void onUpdateUserChecked(View view) {
		log.info("AdminUserFragment-> onUpdateUserChecked");		
		
		// Only the exact name "Administrator" is refused here. Any other spelling or case passes
		// on to validation.
		if (!(txtUserName.getText().toString().equals("Administrator"))) {
			// Short-circuit order: if the plain check passes, the Super check is not run. A name
			// such as "ab" fails the plain check but passes Super when the spinner is past
			// position 0. The multi flag skips both checks.
			if (v_validateAttributes(true) || v_validateAttributesSuper(true) || AppData.selectedUserCheckedDelete) {
				if (btnAddUser.getTag().equals("Delete Multi Users")) {
					for(int i=0; i<	AppData.selectedUserOperations.size(); i++) {
						// Each selected user gets the role code that roleCodeMap holds for the role
						// chosen in the spinner.
						userService.updateRole(AppData.selectedUserOperations.get(i).getId(),
								AppData.roleCodeMap.get(spnRole.getSelectedItem().toString()),AppData.selectedUserOperations.get(i).getUsername());
					}
					Toast.makeText(getActivity(), getString(R.string.userUpdatedMulti), Toast.LENGTH_LONG).show();
				} else {
					// Uses the id and enabled state from the form, and the role code for the
					// spinner text.
					userService.updateUser(userIdUpdate, txtUserName.getText().toString(), cbxUserEnable.isChecked(),
							AppData.roleCodeMap.get(spnRole.getSelectedItem().toString()));
					// The name set has the old name swapped for the new one, so the old name can
					// be added again and the new one cannot.
					AppData.checkForDuplication.remove(userSelected.username);
					userSelected.username = txtUserName.getText().toString();
					AppData.checkForDuplication.add(userSelected.username);
					Toast.makeText(getActivity(), getString(R.string.userUpdated), Toast.LENGTH_LONG).show();
				}
				AppData.selectedUserCheckedDelete = false;

				// The Super check runs again here. The form stays on the edit screen, rebuilt from
				// the form values, only when the name is not blank and the role is not the first
				// one. Otherwise the form goes back to add mode.
				if (v_validateAttributesSuper(true)) {
					User user = new User();
					user.username =txtUserName.getText().toString();
					user.password=null;
					user.enabled = cbxUserEnable.isChecked() ? 1 : 0;
					user.roleCode = Objects.requireNonNull(AppData.roleCodeMap.get(spnRole.getSelectedItem().toString()));
					cleanScreen();
					openScreen(user);
					if (AppData.screenSize < 9) {
						mLayout.setPanelState(PanelState.EXPANDED);
					}
					DeleteButtonView();
				} else {
					cleanScreen();
				}
				// Redrawing the pages makes them show the updated names and roles.
				if (mViewPager.getAdapter() != null) {
					mViewPager.getAdapter().notifyDataSetChanged();
				}
			}
		} else {
			Toast.makeText(getActivity(), getString(R.string.UserManagement_VesaNesneMessage), Toast.LENGTH_LONG).show();
		}
		
	}
	
	/*On User Enabled / Disabled  on click this function will call */
	private static void cbxUserEnabled_Clicked(View view) {
	}
	
	/*
	 * On User Select Checked Button , this function will call with apropriate
	 * parameters
	 */
	@Override
	public void onDataChanged(User user, List<User> userModel, String action) {
		try {
			// An action matching none of the five descriptions changes nothing and is only logged.
			if (action.equals(Constants.StockOperaiton.SELECTED.getDescription())) {
				// The user is copied before opening the form. The original object is kept in
				// userSelected so that later renames change it in place.
				btnUpdate.setTag("Update User");
				User u = new User(user.id, user.username, user.password, user.roleCode, user.enabled);
				AppData.selectedUserCheckedDelete =false;
				userIdUpdate = user.id;
				userSelected = user;
				openScreen(u);
				if (AppData.screenSize < 9) {
					mLayout.setPanelState(PanelState.EXPANDED);
				}
				DeleteButtonView();
			} else if (action.equals(Constants.StockOperaiton.MULTI_SELECTED.getDescription())) {
				// These tags are set before openUserMultiOperationScreen, which does not set them
				// itself. The add button then deletes the whole selection after confirmation.
				btnAddUser.setTag("Delete Multi Users");
				btnUpdate.setTag("Update Multi Users");
				AppData.selectedUserCheckedDelete = true;
				openUserMultiOperationScreen();
				
				if (AppData.screenSize < 9) {
					infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
					infoStock.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
				}
				DeleteButtonView();

			} else if (action.equals(Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription())) {
				btnUpdate.setTag("Update Multi Users");
				btnAddUser.setTag("Delete Multi Users");
				AppData.selectedUserCheckedDelete = false;
				// If the box was unticked, this setChecked runs chkBoxSelectAllUsersEvt. That
				// reloads every user of the current role into the selection and sets
				// selectedUserCheckedDelete back to true before the next line runs.
				chkBoxSelectAllUsers.setChecked(true);
				openAllUserMultiOperationScreen();
				
				if (AppData.screenSize < 9) {
					infoStock
							.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
					infoStock.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
				}
				DeleteButtonView();
			} else if (action.equals(Constants.StockOperaiton.CLEAR.getDescription())
					|| action.equals(Constants.StockOperaiton.UNSELECTED.getDescription())) {
				// A row's untick has emptied the whole selection: back to the add form, with the
				// rows redrawn so that no box stays ticked.
				AppData.selectedUserCheckedDelete = false;
				cleanScreen();
				txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());
				if (mViewPager.getAdapter() != null) {
					mViewPager.getAdapter().notifyDataSetChanged();
				}
			}
			log.info("AdminUserFragment-> onDataChanged -> Action :" + action);
		} catch (Throwable e) {
			// A null action or a failing view call ends up here and is only printed.
			e.printStackTrace();
		}
	}
	
	/*call when destroy fragment*/
	@Override
	public void onDestroyView() {
		log.info("AdminUserFragment-> onDestroyView");		
		super.onDestroyView();
		// cleanScreen still works after super.onDestroyView because the view fields keep their
		// references. It also empties the shared selection, so no selection outlives the view.
		cleanScreen();
		// onCreateView registers the fragment again with its new view.
		AppData.mAdminUserObservers.remove(this);
	}
	
	@Override
	public boolean onBackPressed() {
		// Returns true for every back press, whatever the state of the form.
		return true;
	}
	
	/*On User click on linear layout category*/
	private void ll_UserCategory_Clicked(View view) {
		spnRole.performClick();
	}
	
	/*On User click on linear layout username*/
	private void ll_UserName_Clicked(View view) {
		// The name dialog allows up to 20 characters of text and capitalizes sentences.
		v_showInputDialog(txtUserName, getString(R.string.Description_UserName), 20,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		if (AppData.screenSize < 9) {
			mLayout.setPanelState(PanelState.EXPANDED);
		}
	}
	
	/*On User click on linear layout password*/
	private void ll_UserPassword_Clicked(View view) {
		// The password dialog takes at most 4 characters with a numeric keyboard.
		v_showInputDialog(txtUserPassword, getString(R.string.password), 4, InputType.TYPE_CLASS_NUMBER);
		if (AppData.screenSize < 9) {
			mLayout.setPanelState(PanelState.EXPANDED);
		}
	}
	
	/*Filling category spinner*/
	public final void fillCategories() {
		log.info("AdminUserFragment-> fillCategories");		
		
		// Clearing first means repeated calls never duplicate entries. The order matches onCreate,
		// but the tabs were built there, so spinner and tab positions line up only while
		// IS_SERVICE_ENABLE reads the same in both places.
		userRoleList.clear();
		
		if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription())){
			userRoleList.add(Constants.Role.CASH_REGISTER.getDescription());

			if(settingsService.getValue("IS_SERVICE_ENABLE") !=null &&settingsService.getValue("IS_SERVICE_ENABLE").equals("true")){
				userRoleList.add(Constants.Role.SERVICE.getDescription());
			}
			userRoleList.add(Constants.Role.ADMIN.getDescription());
		}else {
			userRoleList.add(Constants.Role.CASH_REGISTER.getDescription());
			userRoleList.add(Constants.Role.SERVICE.getDescription());
		}

	}
	
	/*On Cancel click this function will call*/
	private void onCancelUserChecked(View view) {
		log.info("AdminUserFragment-> onCancelUserChecked");
		cleanScreen();
		if (AppData.screenSize < 9) {
			mLayout.setPanelState(PanelState.COLLAPSED);
		}
		if (mViewPager.getAdapter() != null) {
			mViewPager.getAdapter().notifyDataSetChanged();	
		}
	}
	
	/*On Add User Checked this function will call*/
	private void onAddUserChecked(View view) {
		log.info("AdminUserFragment-> onAddUserChecked");		
		
		// Either validator is enough to proceed. The Super variant also demands a role other than
		// the first. The multi-user delete needs no name: its name row is hidden.
		if (v_validateAttributes(false) || v_validateAttributesSuper(false) || btnAddUser.getTag().equals("Delete Multi Users")) {

			// Only the "Add User" tag saves. The two delete tags open a confirmation dialog
			// instead, and the deletion runs only when it is confirmed.
			if (btnAddUser.getTag().equals("Add User")) {

				User user = new User();
				user.username =(txtUserName.getText().toString());
				user.password=txtUserPassword.getText().toString();
				user.enabled = cbxUserEnable.isChecked() ? 1 : 0;
				// requireNonNull throws if the spinner text has no entry in roleCodeMap. Nothing
				// in this method catches it.
				user.roleCode = Objects.requireNonNull(AppData.roleCodeMap.get(spnRole.getSelectedItem().toString()));
				
				// Duplicates are judged only against the in-memory name set, and the match is
				// case-sensitive. For example, adding "anna" twice shows UserAlreadyAdded on the
				// second try and returns before the redraw below.
				if(!AppData.checkForDuplication.contains(txtUserName.getText().toString())) {
					userService.saveUser(user);
					// Recorded only after saveUser, so a repeated tap with the same name is
					// refused. A rename swaps the name and the delete paths remove it again.
					AppData.checkForDuplication.add(txtUserName.getText().toString());
				}
				else{
					Toast.makeText(getActivity(), getString(R.string.UserAlreadyAdded), Toast.LENGTH_LONG).show();
					return;
				}

				cleanScreen();
				Toast.makeText(getActivity(), getString(R.string.userAdded), Toast.LENGTH_LONG).show();
				
			} else if (btnAddUser.getTag().equals("Delete User")) {
				checkForUserProcess(Constants.UserProcess.DELETE.getDescription(), null);
			} else if (btnAddUser.getTag().equals("Delete Multi Users")) {
				checkForUserProcess(Constants.UserProcess.DELETE_MULTI.getDescription(), null);
			}

		}
		// The pages are redrawn even when validation failed and nothing changed.
		if (mViewPager.getAdapter() != null) {
			mViewPager.getAdapter().notifyDataSetChanged();	
		}
	}
	
	/*No Pass on Click Listener Calls*/
	private static void cbxtNoPassReset_Clicked(View view) {
		log.info("AdminUserFragment-> cbxtNoPassReset_Clicked");		
	}
	
	/*Password ResetClick*/
	private static void cbxtPasswordReset_Clicked(View view) {
		log.info("AdminUserFragment-> cbxtPasswordReset_Clicked");		
	}

	/*Auth Change*/
	@SuppressLint("ClickableViewAccessibility")
	private void llchangeauth_Clicked(View view) {
		log.info("AdminUserFragment-> llchangeauth_Clicked");
		// Only installs a touch listener on the spinner. After the first tap on this row, each
		// finger lift on the spinner also calls performClick, and returning false lets the spinner
		// handle the touch as usual.
		spnRole.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
					view.performClick();
				}
				return false;
			}
		});
	}

	public final void checkForUserProcess(String processType, User user) {
		// The dialog layout follows the same size-9 rule as the screen layout. Both buttons are
		// labelled from LoginActivity's string resources.
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.Theme_AppCompat_DayNight_Dialog_Alert);
		View dialogView =null;
		if (AppData.screenSize < 9) {
			dialogView =  getLayoutInflater().inflate(R.layout.dialog_2button, null);
		} else {

			dialogView =  getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
		}
		
		TextView txtMessage = dialogView.findViewById(R.id.txtMessage);
		final Button ok_button = dialogView.findViewById(R.id.confirm_button);
		
		Button cancel_button = dialogView.findViewById(R.id.cancel_button);
		
		builder.setView(dialogView);

		ok_button.setText(LoginActivity.getStringResources().getString(R.string.ok));

		cancel_button.setText(LoginActivity.getStringResources().getString(R.string.cancel));

		txtMessage.setText(getString(R.string.userProcessAlert));

		final AlertDialog alertDialog = builder.create();

		// The deletion happens only here, on confirm. Cancel just closes the dialog and keeps the
		// selection and the form as they were.
		ok_button.setOnClickListener(v -> {
			log.info("ok_button -> setOnClickListener");		

			if (processType.equals(Constants.UserProcess.DELETE_MULTI.getDescription())) {
				// Each selected user is deactivated by name and id, and its name is taken out of
				// the duplicate set so that it can be added again.
				for (User selectedOps : AppData.selectedUserOperations) {
					userService.deactivateUsers(selectedOps.username, selectedOps.id);
					AppData.checkForDuplication.remove(selectedOps.username);
				}
				AppData.selectedUserOperations.clear();
				AppData.selectedUserCheckedDelete = false;
				Toast.makeText(getActivity(), getString(R.string.userDeletedMulti), Toast.LENGTH_LONG).show();
				
			} else if (processType.equals(Constants.UserProcess.DELETE.getDescription())) {
				// The single delete acts on userSelected, which only the SELECTED action sets.
				userService.deactivateUsers(userSelected.username, userSelected.id);
				AppData.checkForDuplication.remove(userSelected.username);
				AppData.selectedUserCheckedDelete = false;
				Toast.makeText(getActivity(), getString(R.string.userDeleted), Toast.LENGTH_LONG).show();
			}
			// Unticked only after the deletes: unticking select-all empties the selection.
			chkBoxSelectAllUsers.setChecked(false);
			AppData.selectedUserOperations.clear();
			cleanScreen();
			txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());
			alertDialog.dismiss();
			
			if (mViewPager.getAdapter() != null) {
				mViewPager.getAdapter().notifyDataSetChanged();
			}
			
		});

		cancel_button.setOnClickListener(v -> {
			alertDialog.dismiss();
		});
		
		alertDialog.show();
	}

	
	public final void initializeUserListInfoView() {
		log.info("AdminUserFragment-> initializeUserListInfoView");		
		
		// Removes every child and re-adds seven of them in a fixed order, leaving out the reset
		// row. addView throws for a view that still has another parent, so these rows must sit
		// nowhere else when this runs.
		llInvisibleUser.removeAllViews();
		llInvisibleUser.addView(llUserName);
		llInvisibleUser.addView(llUserCategory);
		llInvisibleUser.addView(llUserEnabled);
		llInvisibleUser.addView(chkPass);
		llInvisibleUser.addView(llNoPass);
		llInvisibleUser.addView(llUserPassword);
		llInvisibleUser.addView(llauth);
	}
	
	/*Password checkbox: swaps the password row and the no-password row*/
	private void onCheckedChangeListener(CompoundButton buttonView, boolean isChecked) {
		log.info("AdminUserFragment-> onCheckedChangeListener");		
		
		// All three rows are removed before one is re-added, so the chosen row is never added
		// twice and always ends up last.
		if (isChecked) {
			llInvisibleUser.removeView(llNoPass);
			llInvisibleUser.removeView(llResetPassword);
			llInvisibleUser.removeView(llUserPassword);
			llInvisibleUser.addView(llUserPassword);
		} else {
			llInvisibleUser.removeView(llUserPassword);
			llInvisibleUser.removeView(llResetPassword);
			llInvisibleUser.removeView(llNoPass);
			llInvisibleUser.addView(llNoPass);
			
		}
	}
	
	private boolean onTouchKeyboard(View view, MotionEvent motionEvent) {
		log.info("AdminUserFragment-> onTouchKeyboard");		
		
		// Any touch on the root hides the keyboard. Returning false leaves the touch to other
		// handlers.
		v_HideKeyboard(view);
		
		return false;
	}
	
	/*User Enable /disable checkbox  onClick Listener*/
	private void onUserEnableChecked(View view) {
		log.info("AdminUserFragment-> onUserEnableChecked");
		boolean enabled = cbxUserEnable.isChecked() ? true : false;
		cbxUserEnable.setChecked(enabled);
	}
	
	/*Updating User and selection screen*/
	public final void openScreen(User user) {
		if (AppData.screenSize < 9) {
			infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
			infoStock.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
		}
		log.info("AdminUserFragment-> openScreen");		

		// Starts from the default row order before swapping in the edit rows.
		initializeUserListInfoView();
		
		// The edit form shows the reset row in place of the password box and the rows it swaps.
		llInvisibleUser.removeView(chkPass);
		llInvisibleUser.removeView(llUserPassword);
		llInvisibleUser.removeView(llNoPass);
		llInvisibleUser.addView(llResetPassword);
		
		btnUpdate.setVisibility(View.VISIBLE);
		btnAddUser.setBackgroundDrawable(LoginActivity.getStringResources().getDrawable(R.drawable.red_rectangle));
		// The add button becomes a red delete button for this one user, confirmed through
		// checkForUserProcess.
		btnAddUser.setTag("Delete User");
		btnAddUser.setText(getString(R.string.delete));
		btnUpdate.setText(getString(R.string.update));
		llUserName.setVisibility(View.VISIBLE);
		txtUserName.setText(user.username);
		llResetPassword.setVisibility(View.VISIBLE);
		llUserPassword.setVisibility(View.INVISIBLE);
		llNoPass.setVisibility(View.GONE);

		// The authorization row shows only when this comparison holds. Otherwise it is hidden.
		if(user.roleCode==Constants.RoleCode.CASH_REGISTER.getDescription()){
			llauth.setVisibility(View.VISIBLE);

        }else{
			llauth.setVisibility(View.GONE);
		}

		// getPosition gives -1 when the user's role text is not among the spinner entries.
		int position= adptCategory.getPosition(user.getRole());
		spnRole.setSelection(position);

		cbxUserEnable.setChecked(user.enabled == 1 ? true : false);
		
		infoStock.setText(user.username + " : " + getString(R.string.UserManagement_Info2));
	}
	
	/*Cleaning screen and Removing all Views*/
	public final void cleanScreen() {
		log.info("AdminUserFragment-> cleanScreen");		
		
		// initializeUserListInfoView adds the authorization row back, so the add form removes it
		// again below.
		initializeUserListInfoView();
		
		if (AppData.screenSize < 9.0) {
			infoStock.setText(getString(R.string.UserManagement_InfoTablet));
		} else {
			infoStock.setText(getString(R.string.UserManagement_Info));
		}
		
		txtUserName.setText("");
		
		// Empties the shared selection that the page fragments also read.
		AppData.selectedUserOperations.clear();
		
		txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());
		// If the box was ticked, this runs chkBoxSelectAllUsersEvt. On small screens that
		// collapses the panel and redraws the pages.
		chkBoxSelectAllUsers.setChecked(false);
		
		cbcResetPassword.setChecked(false);
		
		txtUserName.setError(null);
		txtUserPassword.setError(null);
		
		btnAddUser.setText(getString(R.string.add));
		btnAddUser.setBackgroundDrawable(LoginActivity.getStringResources().getDrawable(R.drawable.green_rectangle));
		llUserName.setVisibility(View.VISIBLE);
		btnUpdate.setVisibility(Button.INVISIBLE);
		llResetPassword.setVisibility(View.INVISIBLE);
		llInvisibleUser.removeView(llauth);
		llNoPass.setVisibility(View.VISIBLE);
		llUserPassword.setVisibility(View.VISIBLE);
		txtUserPassword.setText("");

		// Each reverse observer receives onDataChanged(false, null). One that throws is printed,
		// and the rest still run.
		for(AdminUserReverseObserver observer: AppData.mAdminUserReverseObservers){
			try {
				observer.onDataChanged(false, null);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		tvUserPassword.setText(getString(R.string.password));
		
		// Resetting the tag puts the add button back into add mode.
		btnAddUser.setTag("Add User");

		log.info("AdminUserFragment-> EnableAttributes");		
		
		spnRole.setActivated(true);
		spnRole.setAlpha(1.0f);
		
		cbxUserEnable.setActivated(true);
		cbxUserEnable.setAlpha(1.0f);
		
		if (AppData.screenSize < 9) {
			mLayout.setPanelState(PanelState.COLLAPSED);
		}

		if (AppData.screenSize < 9) {
			infoStock.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
			infoStock.setTextColor(LoginActivity.getStringResources().getColor(R.color.White));
		}

		// Leaves only the add button in the bar.
		AddButtonView();
	}
	
	public final void openUserMultiOperationScreen() {
		log.info("AdminUserFragment-> openUserMultiOperationScreen");		
		
		// The count shown comes from whatever the caller put into selectedUserOperations.
		txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());
		// If select-all was ticked, unticking it runs chkBoxSelectAllUsersEvt, which empties the
		// selection before the button counts below are written.
		chkBoxSelectAllUsers.setChecked(false);

		llUserName.setVisibility(View.INVISIBLE);
		llNoPass.setVisibility(View.GONE);
		llauth.setVisibility(View.GONE);
		btnUpdate.setVisibility(View.VISIBLE);

		infoStock.setText(getString(R.string.UserManagement_Info3));
		btnAddUser.setText(getString(R.string.delete) + " (" + AppData.selectedUserOperations.size() + ")");
		btnUpdate.setText(getString(R.string.update) + " (" + AppData.selectedUserOperations.size() + ")");
		llResetPassword.setVisibility(View.INVISIBLE);
		btnAddUser.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.red_rectangle));
		// The role spinner and enabled box are dimmed, not disabled: a multi update still reads
		// the spinner's selected role.
		DisableAttributes();
	}
	
	public final void openAllUserMultiOperationScreen() {
		log.info("AdminUserFragment-> openAllUserMultiOperationScreen");		
		
		txtCheckedUserCount.setText(getString(R.string.Selected) + " " + AppData.selectedUserOperations.size());
		// Unlike the single-selection variant, this one sets the mode tags itself, so it can be
		// reached straight from the select-all box.
		chkBoxSelectAllUsers.setChecked(true);

		llUserName.setVisibility(View.INVISIBLE);
		llNoPass.setVisibility(View.GONE);
		llauth.setVisibility(View.GONE);
		btnUpdate.setVisibility(View.VISIBLE);

		infoStock.setText(getString(R.string.UserManagement_Info3));
		btnAddUser.setText(getString(R.string.delete) + " (" + AppData.selectedUserOperations.size() + ")");
		btnAddUser.setTag("Delete Multi Users");
		btnUpdate.setTag("Update Multi Users");
		
		btnUpdate.setText(getString(R.string.update) + " (" + AppData.selectedUserOperations.size() + ")");
		llResetPassword.setVisibility(View.INVISIBLE);
		btnAddUser.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.red_rectangle));
		DisableAttributes();
	}
	
	private void v_HideKeyboard(View view) {
		log.info("AdminUserFragment-> v_HideKeyboard");		

		((BaseActivity) getActivity()).v_HideKeyboard(view);
	}
	
	private void v_showInputDialog(EditText editText, String description, int length, int inputType) {
		log.info("AdminUserFragment-> v_showInputDialog");		
		
		((BaseActivity) getActivity()).showInputDialog(editText, description, length, inputType);
	}
	
	private boolean v_validateAttributesSuper(boolean isUpdate) {
		log.info("AdminUserFragment-> v_validateAttributesSuper");		
		
		// A blank name gets the length error only when its raw length is under 3. A name of three
		// spaces returns false with no error shown.
		if ((txtUserName.getText() == null || txtUserName.getText().toString().trim().length() == 0)
				|| (txtUserName.getText().toString().length() <= 0)) {
			if (txtUserName.getText().toString().length() < 3) {
				txtUserName.setError(getString(R.string.usernameLimit3));
				return false;
			}
		} else if ((spnRole.getSelectedItemPosition() == 0)) {
			spnRole.setSelection(spnRole.getSelectedItemPosition());
		} else {
			return true;
		}
		
		return false;
	}
	
	private boolean v_validateAttributes(boolean isUpdate) {
		log.info("AdminUserFragment-> v_validateAttributes");
		// Checks run in order: a blank or whitespace-only name gets the mandatory error, then a
		// raw length under 3 gets the limit error. For example, "Al" fails and "Ali" passes.
		// Untrimmed length is counted, so " a " passes.
		if ((txtUserName.getText() == null || txtUserName.getText().toString().trim().length() == 0)
				|| (txtUserName.getText().toString().length() <= 0)){
			txtUserName.setError(getString(R.string.err_msg_user_mandatory));
			txtUserName.requestFocus();
			return false;
		}
		else if (txtUserName.getText().toString().length() < 3) {
			txtUserName.setError(getString(R.string.usernameLimit3));
			txtUserName.requestFocus();
			return false;
		}
		
		return true;
	}

	
	public final void AddButtonView() {
		llButtonsCancelAdd.removeAllViews();
				
		// Zero width with weight 3 lets the add button fill the bar alone.
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3);
		
		btnAddUser.setLayoutParams(buttonParam);
		// The cast holds because the params just set are LinearLayout params, which extend
		// MarginLayoutParams.
		ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams) btnAddUser.getLayoutParams();
		marginParam.rightMargin=5;//in pixels
		marginParam.leftMargin=5;//in pixels
		btnAddUser.setLayoutParams(marginParam);
		btnCancel.setLayoutParams(marginParam);
		llButtonsCancelAdd.addView(btnAddUser);
		
	}
	
	public final void DeleteButtonView() {
		llButtonsCancelAdd.removeAllViews();

		// Equal weights of 1.5 split the bar evenly between delete and update.
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(0, 
					LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
		
		btnAddUser.setLayoutParams(buttonParam);
		ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams) btnAddUser.getLayoutParams();
		marginParam.leftMargin=5;//in pixels
		marginParam.rightMargin=5;//in pixels
		btnAddUser.setLayoutParams(marginParam);
		
		LinearLayout.LayoutParams buttonParam1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
		btnUpdate.setLayoutParams(buttonParam1);
		
		ViewGroup.MarginLayoutParams marginParam1 = (ViewGroup.MarginLayoutParams) btnUpdate.getLayoutParams();
		marginParam1.rightMargin=5;//in pixels
		marginParam1.leftMargin=5;//in pixels
		btnUpdate.setLayoutParams(marginParam1);
		btnCancel.setLayoutParams(marginParam1);
		
		llButtonsCancelAdd.addView(btnAddUser);
		llButtonsCancelAdd.addView(btnUpdate);
		
	}
	
	public void DisableAttributes() {
		log.info("AdminUserFragment-> DisableAttributes");		
		
		// Only the look changes: activated state and half opacity. The views still take taps.
		spnRole.setActivated(false);
		spnRole.setAlpha(0.5f);
		
		cbxUserEnable.setActivated(false);
		cbxUserEnable.setAlpha(0.5f);
	}
	
	public class UserSelectFragmentPagerAdapter extends FragmentPagerAdapter {
		
		public UserSelectFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			// One page per role tab.
			try {
				return mTabs.size();
			} catch (Throwable e) {
				log.error("ServiceFragmentPager getCount error. " + Util.getErrorAndShowMsg(e, getActivity()));
				return 0;
			}
		}
		
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			try {
				AdminUserContentFragment.SamplePagerItem samplePagerItem = mTabs.get(position);
				Objects.requireNonNull(samplePagerItem);
				try {
					// Each page gets a new content fragment built from its tab's position, title
					// and colors. If that fails, null is returned.
					fragment = AdminUserContentFragment.newInstance(position, samplePagerItem.mTitle, samplePagerItem
						.mIndicatorColor, samplePagerItem.mDividerColor);
				} catch (Throwable e) {
					AdminUserContentFragment.log.error("createFragment2 error. " + Util.getErrorMsg(e));
				}
			} catch (Throwable e) {
				log.error("ServiceFragmentPager getItem error. " + Util.getErrorAndShowMsg(e, getActivity()));
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object){

			// POSITION_NONE makes every notifyDataSetChanged detach and reattach each page
			// fragment, so each page view is rebuilt from the current shared state.
			return PagerAdapter.POSITION_NONE;
		}
		@Override
		public CharSequence getPageTitle(int position){
			try {
				// The tab strip uses these titles, and onPageSelected reads the same mTitle values
				// as roleCodeMap keys.
				return mTabs.get(position).mTitle;
			} catch (Throwable e) {
				log.error("ServiceFragmentPager getPageTitle error. " + Util.getErrorAndShowMsg(e, getActivity()));
				return null;
			}
		}
	}
}
