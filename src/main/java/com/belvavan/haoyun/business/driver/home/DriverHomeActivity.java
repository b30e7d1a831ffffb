/*
 * Builds the driver home screen: a main area with three stacked panels (status, supply query,
 * club) switched by bottom tabs, and a sliding side menu whose entries open screens or dialogs.
 * The `position` field records the visible panel and is shared by the title search button, the
 * popup menu and onResume, which rebuilds the panels. Most actions go through
 * checkUpdateSupplyInfo first and show FillUpInfoDialog when the driver's info is incomplete. At
 * creation a main-looper WorkHandler is set up, the popup menu is built and the server version is
 * requested. The network callback posts messages to that handler, which compares versions and may
 * show a forced or optional update dialog.
 */
package com.belvavan.haoyun.business.driver.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.about.AboutActivity;
import com.belvavan.haoyun.business.driver.auction.DriverAlreadyAuctionDialog;
import com.belvavan.haoyun.business.driver.auction.DriverAuctionCheckHelper;
import com.belvavan.haoyun.business.driver.auction.DriverNewAuctionActivity;
import com.belvavan.haoyun.business.driver.contract.manage.ContractManageActivity;
import com.belvavan.haoyun.business.driver.feedback.FeedbackActivity;
import com.belvavan.haoyun.business.driver.home.model.DriverMenuConstants;
import com.belvavan.haoyun.business.driver.home.supply.NewSearchDialog;
import com.belvavan.haoyun.business.driver.home.supply.SearchDialog;
import com.belvavan.haoyun.business.driver.home.version.ForceUpdateDialog;
import com.belvavan.haoyun.business.driver.home.version.GetAppVersionImp;
import com.belvavan.haoyun.business.driver.home.version.UpdateAppDialog;
import com.belvavan.haoyun.business.driver.home.version.VersionParam;
import com.belvavan.haoyun.business.driver.home.view.DriverClubView;
import com.belvavan.haoyun.business.driver.home.view.StatusView;
import com.belvavan.haoyun.business.driver.home.view.SupplyQueryView;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.info.DriverInfoActivity;
import com.belvavan.haoyun.business.driver.invitefriend.InviteFriendDialog;
import com.belvavan.haoyun.business.driver.msgbox.MessageBoxActivity;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.business.driver.vehicle.DriverNewDialog;
import com.belvavan.haoyun.business.driver.vehicle.DriverNewVehicleActivity;
import com.belvavan.haoyun.business.driver.vehicle.DriverVehicleCheckHelper;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.SlidingMenuBaseActivity;
import com.belvavan.haoyun.common.adapter.menu.MenuAdapter;
import com.belvavan.haoyun.common.model.menu.MenuDataHolder;
import com.belvavan.haoyun.common.util.DLog;
import com.belvavan.haoyun.common.view.BaseMenuView;
import com.belvavan.haoyun.common.view.BaseView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 司机主页入口
 * 
 */
public class DriverHomeActivity extends SlidingMenuBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String TAG = "DriverHomeActivity";
	/**
	 * Codes posted by the version callback and dispatched in WorkHandler.handleMessage; the
	 * success message carries the JSON reply in obj, the failure message carries nothing.
	 */
	private static final int GET_VERSION_SUC = 1;
	private static final int GET_VERSION_FAILED = 2;

	public SearchDialog dialog;

	private MenuAdapter mMenuAdpater;

	private ListView mMenuListView;

	/**
	 * 应用类型
	 */
	private static final int APPTYPE = 1;

	private BaseMenuView mMenuView;

	private BaseView mAboveView;
	private StatusView mStatusView;
	private SupplyQueryView mSupplyQueryView;
	private DriverClubView mDriverClubView;

	private ImageView mLeftTitleImg;
	private ImageView mRightTitleImg;
	private TextView mTitleTxt;
	private RelativeLayout mContentView;
    private PopupMenu mPopMenu;
	/**
	 * Visible panel index: 0 status, 1 supply query (the starting panel), 2 club; the show*
	 * methods set it and onRightTitleClick and onResume branch on it.
	 */
	private int position = 1;

	@Override
	protected void loadData() {

	}

	@Override
	protected View loadAboveView() {
		prepareAboveView();
		return mAboveView;
	}

	/**
	 * 准备主视图
	 */
	private void prepareAboveView() {

		// Builds a fresh view tree on every call, so the panel and title fields always point at
		// the views of the latest call.
		mAboveView = new BaseView(this);
		mAboveView.getBottomPanel().setVisibility(View.VISIBLE);
		mAboveView.getmLeftBottomTxt().setText(
				getString(R.string.driver_my_status));
		mAboveView.getmMiddleBottomTxt().setText(
				getString(R.string.supply_query));
		mAboveView.getmRightBottomTxt()
				.setText(getString(R.string.driver_club));
		mAboveView.getmLeftBottomImg().setImageResource(
				R.drawable.driver_status_bottom);
		mAboveView.getmMiddleBottomImg().setImageResource(
				R.drawable.driver_merch_bottom);
		mAboveView.getmRightBottomImg().setImageResource(
				R.drawable.bottom_btn_driver_club);
		mAboveView.getmLeftBottomContainer().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showLimitedAuctionView();
					}
				});
		mAboveView.getmMiddleBottomContainer().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showSupplyQueryView();
					}
				});
		mAboveView.getmRightBottomContainer().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the club tab is gated on complete driver info; the status and
						// supply tabs switch panels unconditionally.
						if (!checkUpdateSupplyInfo()) {
							FillUpInfoDialog dialog = new FillUpInfoDialog(
									DriverHomeActivity.this);
							dialog.show();
						} else {
							showDriverClubView();
						}

					}
				});
		// All three panels share one content container and only visibility decides which shows;
		// supply query alone stays visible, matching the initial position of 1.
		mStatusView = new StatusView(this);
		mStatusView.setVisibility(View.GONE);
		mAboveView.getContent().addView(mStatusView);
		mSupplyQueryView = new SupplyQueryView(this);
		mAboveView.getContent().addView(mSupplyQueryView);
		mDriverClubView = new DriverClubView(this);
		mDriverClubView.setVisibility(View.GONE);
		mAboveView.getContent().addView(mDriverClubView);

		// 实例化标题
		mLeftTitleImg = mAboveView.getmLeftTitleImg();
		mLeftTitleImg.setBackgroundResource(R.drawable.home_title_left_img);
		// Both title images share the activity's onClick, which tells them apart by identity: left
		// toggles the side menu, right depends on position.
		mLeftTitleImg.setOnClickListener(this);
		mRightTitleImg = mAboveView.getmRightTitleImg();
		mRightTitleImg.setBackgroundResource(R.drawable.search);
		mRightTitleImg.setOnClickListener(this);
		mTitleTxt = mAboveView.getTitleView();
		mTitleTxt.setText(getString(R.string.ware_owner_home_title));
		mContentView = mAboveView.getContent();

	}

	/**
	 * 准备菜单
	 */
	private void prepareMenu() {

		mMenuView = new BaseMenuView(this);
		mMenuListView = mMenuView.getListView();
		MenuDataHolder dataHolder = DriverMenuConstants.prepareMenuList();
		mMenuAdpater = new MenuAdapter(dataHolder);
		mMenuListView.setAdapter(mMenuAdpater);
		DriverInstance di = DriverInstance.getInstance();
		if (di != null) {
			String drivername = di.getRealName();
			mMenuView.setUserName("您好！\n\n欢迎使用好运168");

		}
		// Clicks come back through onItemClick, which passes on only those from this list.
		mMenuListView.setOnItemClickListener(this);
	}

	@Override
	protected View loadbeHindView() {
		prepareMenu();
		return mMenuView;
	}

	/**
	 * 菜单某个条目被点击的时候调用
	 */
	private void onMenuItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Dispatch is by the item's display name, so menu titles in DriverMenuConstants and the
		// strings below must match exactly; the menu is closed first whatever was picked.
		com.belvavan.haoyun.common.model.menu.MenuItem item = (com.belvavan.haoyun.common.model.menu.MenuItem) parent
				.getItemAtPosition(position);
		String title = item.getName();
		mMenuHelper.toggle();
		System.out.println(title);
		// Log out, personal info, feedback and about are matched before the completeness check, so
		// they still work for a driver with incomplete info.
		if (title.equals("退出登录")) {
			QuitDialog dialog = new QuitDialog(DriverHomeActivity.this);
			dialog.show();
		} else if (title.equals("完善个人信息")) {
			Intent intent = new Intent(this, DriverInfoActivity.class);
			startActivity(intent);
		} else if (title.equals("意见反馈")) {
			Intent intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
		} else if (title.equals("关于我们")) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		} else if (!checkUpdateSupplyInfo()) {
			FillUpInfoDialog dialog = new FillUpInfoDialog(
					DriverHomeActivity.this);
			dialog.show();
		} else if (title.equals("邀请好友")) {
			InviteFriendDialog dialog = new InviteFriendDialog(this);

			dialog.show();
		} else if (title.equals("消息盒子")) {

			Intent intent = new Intent(this, MessageBoxActivity.class);
			startActivity(intent);
		} else if (title.equals("合同管理")) {

			Intent intent = new Intent(this, ContractManageActivity.class);
			startActivity(intent);
		} else if (title.equals("意见反馈")) {

			Intent intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
		} else if (title.equals("关于我们")) {

			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		} else if (title.equals("退出登录")) {

			QuitDialog dialog = new QuitDialog(DriverHomeActivity.this);
			dialog.show();

		}
	}

/**
 * 
 * 作用：检查个人信息是否完整
 * 
 * @return
 */
	public boolean checkUpdateSupplyInfo() {
		// Same gate used by the club tab, the later menu entries and the popup menu.
		return DriverInstance.hasCompleteInfo();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == mMenuListView) {
			onMenuItemClick(parent, view, position, id);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mLeftTitleImg) {
			mMenuHelper.toggle();
		} else if (v == mRightTitleImg) {
			onRightTitleClick();
		}
	}

	@SuppressLint("NewApi")
	private void onRightTitleClick() {
		// On the status panel the right image opens the popup menu; on supply query it builds a
		// search dialog. The club panel hides the image, so it is not tapped there.
		if (position != 1) {
			mPopMenu.show();
		} else {
			NewSearchDialog dl = new NewSearchDialog(DriverHomeActivity.this);
			dl.setIResult(new NewSearchDialog.IResult() {

				@Override
				public void result(String sourceAddr, String destinAddr) {
					// 筛选了货源
					mSupplyQueryView.mSearch = true;
					mSupplyQueryView.pageNum = 0;
					mSupplyQueryView.sourceAddr = sourceAddr;
					mSupplyQueryView.destinAddr = destinAddr;

					mSupplyQueryView.updateList(sourceAddr, destinAddr, "1", "1000",
							0, 10);
				}
			});

		}

	}

	/**
	 * 显示状态视图
	 */
	public void showLimitedAuctionView() {
		// Each show* method hides the other two panels, sets position and adjusts the right title
		// image: status gets the popup icon, supply query the search icon, club hides it.
		mStatusView.setVisibility(View.VISIBLE);
		mSupplyQueryView.setVisibility(View.GONE);
		mDriverClubView.setVisibility(View.GONE);
		position = 0;
		mRightTitleImg.setVisibility(View.VISIBLE);
        mRightTitleImg
		.setBackgroundResource(R.drawable.home_title_right_img);

	}

	/**
	 * 显示司机俱乐部视图
	 */
	@SuppressLint("NewApi")
	public void showDriverClubView() {
		mStatusView.setVisibility(View.GONE);
		mSupplyQueryView.setVisibility(View.GONE);
		mDriverClubView.setVisibility(View.VISIBLE);
		position = 2;
		mRightTitleImg.setVisibility(View.GONE);
		
	}

	/**
	 * 显示供应查询视图
	 */
	@SuppressLint("NewApi")
	public void showSupplyQueryView() {
		mStatusView.setVisibility(View.GONE);
		mSupplyQueryView.setVisibility(View.VISIBLE);
		mDriverClubView.setVisibility(View.GONE);
		position = 1;
		mRightTitleImg.setVisibility(View.VISIBLE);
		mRightTitleImg.setBackgroundResource(R.drawable.search);

	}

	/**
	 * Returns the installed versionName, or "" if the lookup throws; "" splits into a single empty
	 * part, so the comparison in onMsgGetVersionSuc then always throws and its catch ends the
	 * check with no dialog.
	 */
	private String getVersion() {
		String version = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;

		} catch (Exception e) {
			Log.d(TAG, "获取版本号失败");
		}
		return version;

	}

	private void getServerVersion() {
		GetAppVersionImp version = new GetAppVersionImp();
		// The reply is not handled in the callback but posted to mHandler, whose main looper is
		// where the update dialogs are shown.
		version.getVersion(0, 1, 2, APPTYPE, new IBusinessCallback() {

			@Override
			public void onSuccess(String result) {
				// A null or empty reply ends the check silently; no failure message is posted.
				if (result == null || result.length() == 0) {
					return;
				}

				Message msg = mHandler.obtainMessage();
				msg.what = GET_VERSION_SUC;
				msg.obj = result;
				mHandler.sendMessage(msg);

			}

			@Override
			public void onFail(int errorCode, String errorDetail) {
				mHandler.sendEmptyMessage(GET_VERSION_FAILED);
			}
		});
	}

	private void onMsgGetVersionSuc(Message msg) {
		Gson gson = new Gson();
		List<VersionParam> listParam = new ArrayList<VersionParam>();
		// The reply must be a JSON array of VersionParam; only the first entry is used and an
		// empty array ends the check.
		listParam = gson.fromJson(msg.obj.toString(),
				new TypeToken<List<VersionParam>>() {
				}.getType());
		if (listParam == null || listParam.size() == 0) {
			return;
		}

		// 版本号按点号拆分
		String[] version = listParam.get(0).getVersion().split("\\.");
		String[] localVersion = getVersion().split("\\.");
		String[] minVersion = listParam.get(0).getMinVersion().split("\\.");
		String downLoadUrl = listParam.get(0).getDownloadUrl();
		try {
			// Any difference in the first three parts leads to a dialog and later parts are
			// ignored; server 2.1.0 against local 2.1.3 prompts, equal 2.1.0 does not.
			if (!version[0].equals(localVersion[0])
					|| !version[1].equals(localVersion[1])
					|| !version[2].equals(localVersion[2])) {
				// Forced below the minimum, the major part first, then the minor part. With minimum
				// 2.5, local 1.2, 1.6 and 2.0 are forced; local 2.5 and 3.0 get the optional update.
				if (Integer.valueOf(localVersion[0]) < Integer
						.valueOf(minVersion[0])
						|| Integer.parseInt(localVersion[0]) == Integer.parseInt(minVersion[0])
						&& Integer.valueOf(localVersion[1]) < Integer
							.valueOf(minVersion[1])) {
						ForceUpdateDialog forceDialog = new ForceUpdateDialog(
								DriverHomeActivity.this);
						forceDialog.setDownLoadUrl(downLoadUrl);
						forceDialog.show();

				} else {

					UpdateAppDialog dialog = new UpdateAppDialog(
							DriverHomeActivity.this);
					dialog.setDownLoadUrl(downLoadUrl);
					dialog.show();
				}

			}
		} catch (Exception e) {
			// Catches both missing parts and non-numeric parts; the check then ends without any
			// dialog.
			Log.d(TAG, "转换失败");
		}

	}

	/**
	 * A failed request is ignored, so startup carries on with no update prompt.
	 */
	private void onMsgGetVersionFailed(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Bound to the main looper so posted version results run on the UI thread; it holds this
		// activity only weakly.
		mHandler = new WorkHandler(Looper.getMainLooper(), this);
		super.onCreate(savedInstanceState);
		 // The popup is anchored on mRightTitleImg, which only prepareAboveView assigns, so the
		 // main view must already be built here.
		 initPopMenu();
		 getServerVersion();
	}

	/*
	 * 当activity显示的时候 得重新获取一下视图数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume replaces all three panels with new instances so they reload their data; any
		// search state kept on the old supply query view is dropped.
		mAboveView.getContent().removeView(mStatusView);
		mStatusView = new StatusView(this);
		mAboveView.getContent().addView(mStatusView);
		mAboveView.getContent().removeView(mDriverClubView);
		mDriverClubView = new DriverClubView(this);
		mAboveView.getContent().addView(mDriverClubView);

		mAboveView.getContent().removeView(mSupplyQueryView);
		mSupplyQueryView = new SupplyQueryView(this);
		mAboveView.getContent().addView(mSupplyQueryView);

		// New panels start visible, so the two not matching position are hidden; the right title
		// image keeps whatever the last show* call set.
		if (position == 0) {
			mDriverClubView.setVisibility(View.GONE);
			mSupplyQueryView.setVisibility(View.GONE);
		} else if (position == 2) {
			mStatusView.setVisibility(View.GONE);
			mSupplyQueryView.setVisibility(View.GONE);
			
		} else {
			mDriverClubView.setVisibility(View.GONE);
			mStatusView.setVisibility(View.GONE);
		}
	}
	@SuppressLint("NewApi")
	private void initPopMenu() {
		mPopMenu = new PopupMenu(this, mRightTitleImg);
		 // The listener below matches entries by title text, so these strings and the ones
		 // compared there must stay identical.
		 mPopMenu.getMenu().addSubMenu("发布车辆");
		 mPopMenu.getMenu().addSubMenu("发布竞拍");
		 
		 mPopMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(android.view.MenuItem item) {
				// 个人信息不完整时弹出完善信息提示框
				if (!checkUpdateSupplyInfo()) {
					FillUpInfoDialog dialog = new FillUpInfoDialog(
							DriverHomeActivity.this);
					dialog.show();
				}else{
					DLog.d(TAG, "onMenuItemClick | title :  "+item.getTitle().toString()+" id : "+item.getItemId());
					int id = item.getItemId();
					// The driver id read from settings is used for both the vehicle check and the
					// auction check below.
					String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
					if ("发布车辆".equals(item.getTitle().toString())) {
						// A null hasVehicle means no vehicle: publishing a vehicle opens its form,
						// otherwise a toast says one is already published.
						if (DriverVehicleCheckHelper.hasVehicle(driverId)==null) {
							Intent intent = new Intent(DriverHomeActivity.this,DriverNewVehicleActivity.class);
							startActivity(intent);
							
						}else{
							Toast.makeText(DriverHomeActivity.this, "车辆已经发布", Toast.LENGTH_LONG).show();
						}
					
					}else if ("发布竞拍".equals(item.getTitle().toString())) {
						// An auction needs a vehicle first (DriverNewDialog), and an existing
						// auction blocks a new one; only with a vehicle and no auction does the
						// auction form open.
						if (DriverVehicleCheckHelper.hasVehicle(driverId)==null) {
							DriverNewDialog dialog = new DriverNewDialog(DriverHomeActivity.this);
							dialog.show();
						}else if(DriverAuctionCheckHelper.hasAuction(driverId)!=null){
							DriverAlreadyAuctionDialog dialog = new DriverAlreadyAuctionDialog(DriverHomeActivity.this);
							dialog.show();
						}else{
							Intent intent = new Intent(DriverHomeActivity.this, DriverNewAuctionActivity.class);
							startActivity(intent);
							
						}
					}
				}
				// Every branch reports the click as handled.
				return true;
			}
		});
	}
	private WorkHandler mHandler;

	/**
	 * Static with a WeakReference so queued messages do not keep a finished activity alive;
	 * messages arriving after it is collected are dropped.
	 */
	static class WorkHandler extends Handler {
		private WeakReference<DriverHomeActivity> outter;

		public WorkHandler(Looper looper, DriverHomeActivity act) {
			super(looper);
			outter = new WeakReference<DriverHomeActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			DriverHomeActivity act = outter.get();
			if (act != null) {
				switch (msg.what) {
				case GET_VERSION_SUC:
					act.onMsgGetVersionSuc(msg);
					break;

				case GET_VERSION_FAILED:
					act.onMsgGetVersionFailed(msg);
					break;
				default:
					break;
				}
			}
		}
	}
}
