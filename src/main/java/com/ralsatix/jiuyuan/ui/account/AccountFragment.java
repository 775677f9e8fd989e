/*
 * Builds the account tab: onCreateView inflates the layout, sizes the header, binds every view and
 * registers this fragment as the single click listener. checkLogin runs from onResume and
 * setVisiable. When logged in, it shows the cached name and avatar from YApplication, then fetches
 * user data and fills the balance, counters and order badges. It also writes the fresh name,
 * avatar, number and invite code back to YApplication. When logged out, it resets everything and
 * nulls mUser. onClick reads mUser for the profile, share, coin and settings entries, and sends
 * most taps to login when there is no session.
 */
package com.ralsatix.jiuyuan.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.model.HelpInfo;
import com.ralsatix.jiuyuan.model.User;
import com.ralsatix.jiuyuan.model.UserData;
import com.ralsatix.jiuyuan.model.UserOrder;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.ui.BaseFragment;
import com.ralsatix.jiuyuan.ui.address.AddressManagerActivity;
import com.ralsatix.jiuyuan.ui.favor.FavorActivity;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.order.AfterSalesOrderListActivity;
import com.ralsatix.jiuyuan.ui.order.OrderActivity;
import com.ralsatix.jiuyuan.ui.show.ShowItActivity;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.wxapi.SharePopWindow;

import java.util.List;

public class AccountFragment extends BaseFragment implements OnClickListener {

	private View mMainView;

	/**
	 * Single static instance handed out by getInstance, so every caller gets the same fragment
	 * object and the same view fields.
	 */
	private static AccountFragment sInstance;

	public static AccountFragment getInstance() {
		if (sInstance == null) {
			sInstance = new AccountFragment();
		}
		return sInstance;
	}

	private ImageView mHeaderImage;
	private TextView mUserName;
	private TextView mYjjNumber;
	private View mAllOrder; // 所有的订单,点击跳转所有订单类型
	private TextView mMyOrderCount; // 全部订单的个数
	private View mWaitingCheck; // 待审核
	private View mWaitingPay; // 待付款
	private View mWaitingReceiver; // 待收货
	private View mWaitingSend; // 待发货
	private View mAddress; // 查看地址

	private TextView mNumCheck; // 待审核的个数
	private TextView mNumWaiting; // 待付款个数
	private TextView mNumSend; // 待发货个数
	private TextView mNumReceiver; // 待收货个数
	private TextView mNumAfterSale; // 待售后个数
	private ImageView mPersonInfo; // 个人信息查看
	/**
	 * Badge containers for the order counters; checkLogin hides each with GONE when its count is
	 * zero and shows it when positive.
	 */
	private View mWaitingContainer;
	private View mCheckContainer;

	private View mSendContainer;
	private View mReceiverContainer;
	private View mAfterSale; // 售后入口
	private View mAfterSaleContainer; // 售后
	private View mJiucoinLogContainer; // 入账信息的布局
	private TextView mJiucoinLogNum; // 入账显示数字
	private TextView mJiucoinLogRedNum; // 入账红点
	
    private View mMyCoin; //点击查看更多我的玖币
	private TextView mMyMoney; // 点击查看更多我的信息
	private View mAboutJiubi; // 关于玖币
	private View mShow; // 点击跳转我的晒单
	private TextView mShowNumDesc; // 晒单的数字信息
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, which is why the InflateParams lint warning is suppressed
		// above.
		mMainView = inflater.inflate(R.layout.account_fragment, null);

		View headerContainer = mMainView
				.findViewById(R.id.account_fragment_header_container);
		// Forces the header to full screen width and half that height with integer division; a
		// width of 1080 gives 540, and 1081 also gives 540.
		LayoutParams params = headerContainer.getLayoutParams();
		params.width = ScreenUtils.getScreenWidth();
		params.height = params.width / 2;
		headerContainer.setLayoutParams(params);

		mHeaderImage = (ImageView) mMainView
				.findViewById(R.id.account_fragment_image);
		mUserName = (TextView) mMainView.findViewById(R.id.account_fragment_user);
		mYjjNumber = (TextView) mMainView.findViewById(R.id.account_fragment_ralsatix_id);
		mAllOrder = mMainView.findViewById(R.id.account_fragment_all_order);
		mMyOrderCount = (TextView) mMainView.findViewById(R.id.all_order_count);
		mWaitingCheck = mMainView.findViewById(R.id.account_fragment_order_check);
		mWaitingPay = mMainView.findViewById(R.id.account_fragment_order_waiting);
		mWaitingReceiver = mMainView.findViewById(R.id.account_fragment_order_receive);
		mWaitingSend = mMainView.findViewById(R.id.account_fragment_order_send);
		mAddress = mMainView.findViewById(R.id.account_fragment_address);

		mNumAfterSale = (TextView) mMainView.findViewById(R.id.account_fragment_order_return_num);
		mNumCheck = (TextView) mMainView.findViewById(R.id.account_fragment_order_check_num);
		mNumSend = (TextView) mMainView.findViewById(R.id.account_fragment_order_send_num);
		mNumReceiver = (TextView) mMainView.findViewById(R.id.account_fragment_order_receive_num);
		mNumWaiting = (TextView) mMainView.findViewById(R.id.account_fragment_waiting_num);
		
		mPersonInfo = (ImageView) mMainView.findViewById(R.id.account_fragment_person);
		mWaitingContainer = mMainView.findViewById(R.id.account_fragment_waiting_contianer);
		mCheckContainer = mMainView.findViewById(R.id.account_fragment_check_contianer);
		mSendContainer = mMainView.findViewById(R.id.account_fragment_send_contianer);
		mReceiverContainer = mMainView.findViewById(R.id.account_fragment_receive_contianer);
		
		mAfterSaleContainer = mMainView.findViewById(R.id.account_fragment_return_contianer);
		
		mJiucoinLogContainer = mMainView.findViewById(R.id.account_fragment_mycoin_red_num_contianer);
		mJiucoinLogRedNum = (TextView) mMainView.findViewById(R.id.account_fragment_mycoin_red_num);
		mJiucoinLogNum = (TextView) mMainView.findViewById(R.id.account_mycoin_num);
		
		mMyCoin = mMainView.findViewById(R.id.account_fragment_mycoin); //点击查看更多我的玖币
		
		mShow = mMainView.findViewById(R.id.account_fragment_show); // 点击跳转我的晒单
		mShowNumDesc = (TextView) mMainView.findViewById(R.id.account_show_num); // 晒单的数字信息

		// All clickable views share this fragment as listener, and onClick tells them apart by
		// view id.
		mShow.setOnClickListener(this);
		mWaitingSend.setOnClickListener(this);
		mWaitingReceiver.setOnClickListener(this);
		mWaitingPay.setOnClickListener(this);
		mWaitingCheck.setOnClickListener(this);
		mAllOrder.setOnClickListener(this);

		// This TextView both shows the coin balance and opens the coin page when tapped.
		mMyMoney = (TextView) mMainView
				.findViewById(R.id.account_fragment_money);

		mSettingView = mMainView.findViewById(R.id.account_fragment_settings);
		mShareView = mMainView.findViewById(R.id.account_share);
		mSignView = mMainView.findViewById(R.id.account_sign);
		mAfterSale = mMainView.findViewById(R.id.account_fragment_order_return);
		mFavorView = mMainView.findViewById(R.id.account_fragment_favor);
		mFooterView = mMainView.findViewById(R.id.account_fragment_foot);
		mAboutJiubi = mMainView.findViewById(R.id.account_fragment_about_jiubi);
		mHelpView = mMainView.findViewById(R.id.account_fragment_help);
		mFavorNum = (TextView) mMainView.findViewById(R.id.account_favor_num);
		mFootNum = (TextView) mMainView.findViewById(R.id.account_footer_num);

		mPersonInfo.setOnClickListener(this);
		// This listener does not stay fixed: a successful fetch clears it, and the logged-out
		// branch or a -999 failure replaces it with one that opens login directly.
		mUserName.setOnClickListener(this);
		mAddress.setOnClickListener(this);

		mShareView.setOnClickListener(this);

		mSignView.setOnClickListener(this);
		mAfterSale.setOnClickListener(this);
		mSettingView.setOnClickListener(this);

		mFavorView.setOnClickListener(this);
		mFooterView.setOnClickListener(this);
		mHelpView.setOnClickListener(this);

		mAboutJiubi.setOnClickListener(this);

		mMyCoin.setOnClickListener(this);
		mMyMoney.setOnClickListener(this);
		return mMainView;
	}
	
	/**
	 * Last user data from the server. It is null until a fetch succeeds and is set back to null on
	 * logout; the profile, share, about-coin and settings clicks depend on it.
	 */
	private UserData mUser;
	private TextView mFavorNum;
	private TextView mFootNum;
	private View mHelpView; // 帮助中心

	/**
	 * 检查登录的状态
	 */
	private void checkLogin() {
		// checkLogin can be reached through setVisiable before onCreateView has bound the views;
		// mUserName is then null and the method does nothing.
		if (mUserName != null) {
			if (YApplication.getInstance().isLoin()) {
				// 设置头像和姓名
				mUserName.setText(YApplication.getInstance().userName);
				if (StringUtils.isNotBlank(YApplication.getInstance().headerImage)) {
					YjjImageLoader.setCircleImage(YApplication.getInstance().headerImage, mHeaderImage);
				} else {
					mHeaderImage.setImageResource(R.drawable.default_header);
				}

				// Each call sends a new request; the callback updates the shared YApplication
				// fields first and then redraws the header from them.
				AccountManager.getUserInfo(new RequestListener<UserData>() {

					@Override
					public void onSuccess(UserData t) {
						mUser = t;
						// Once data arrives, tapping the name no longer opens login.
						mUserName.setOnClickListener(null);
						final User user = t.getUser();
						// A non-blank nickname takes precedence over the account name.
						if (StringUtils.isBlank(user.getUserNickname())) {
							YApplication.getInstance().userName = user
									.getUserName();
						} else {
							YApplication.getInstance().userName = user
									.getUserNickname();
						}

						// A blank icon keeps the previously cached avatar instead of clearing it;
						// the same holds for the number below.
						if (StringUtils.isNotBlank(user.getUserIcon())) {
							YApplication.getInstance().headerImage = user.getUserIcon();
						}
						
						if (StringUtils.isNotBlank(mUser.getYJJNumber())) {
							YApplication.getInstance().yjjNumber = mUser.getYJJNumber();
						}

						mUserName.setText(YApplication.getInstance().userName);
						if (StringUtils.isNotBlank(mUser.getYJJNumber())) {
							mYjjNumber.setText("俞姐姐号：" + mUser.getYJJNumber());
						}

						if (StringUtils.isNotBlank(YApplication.getInstance().headerImage)) {
							YjjImageLoader.setCircleImage(YApplication.getInstance().headerImage, mHeaderImage);
						} else {
							mHeaderImage.setImageResource(R.drawable.default_header);
						}
						
						// The phone is saved only when present, so an earlier saved value survives
						// an empty reply.
						if (StringUtils.isNotBlank(t.getPhoneNumber())) {
							AccountManager.saveUserPhone(t.getPhoneNumber());
						}

						if (t != null) {
							mMyMoney.setText(String.valueOf(t.getUserCoins()));

							// Zero hides the count with INVISIBLE, which keeps its layout space; 3
							// favorites shows as （3）.
							if (t.getFavoriteCount() != 0) {
								mFavorNum.setText(String.valueOf("（"
										+ t.getFavoriteCount() + "）"));
								mFavorNum.setVisibility(View.VISIBLE);
							} else {
								mFavorNum.setVisibility(View.INVISIBLE);
							}

							if (t.getVisitCount() != 0) {
								mFootNum.setText(String.valueOf("（"
										+ t.getVisitCount() + "）"));
								mFootNum.setVisibility(View.VISIBLE);
							} else {
								mFootNum.setVisibility(View.INVISIBLE);
							}

							// 动态设置入账信息的布局大小
							if (t.getNewCoinLogNum() <= 0) {
								mJiucoinLogContainer
										.setVisibility(View.INVISIBLE);
								mJiucoinLogNum.setText("您暂时没有入账新记录");
							} else {
								if (t.getNewCoinLogNum() > 99) {
									mJiucoinLogRedNum.setTextSize(
											TypedValue.COMPLEX_UNIT_DIP, 8);
								} else if (t.getNewCoinLogNum() > 9) {
									mJiucoinLogRedNum.setTextSize(
											TypedValue.COMPLEX_UNIT_DIP, 9);
								} else {
									mJiucoinLogRedNum.setTextSize(
											TypedValue.COMPLEX_UNIT_DIP, 10);
								}
								mJiucoinLogRedNum.setText(String.valueOf(t
										.getNewCoinLogNum()));
								mJiucoinLogNum.setText("您有" + t.getNewCoinLogNum()
										+ "笔入账新记录");
								mJiucoinLogContainer.setVisibility(View.VISIBLE);
							}
							
							if (t.getCommentCount() != 0) {
								// 1.设置晒单个数的信息
								mShowNumDesc.setText("（" + t.getCommentCount()+"）");
								mShowNumDesc.setVisibility(View.VISIBLE);
							} else {
								mShowNumDesc.setVisibility(View.INVISIBLE);
							}
						}

						// The invite code is overwritten only when invite info is present.
						if (mUser.getUserInviteInfo() != null) {
							YApplication.getInstance().inviteCode = mUser
									.getUserInviteInfo().getInviteCode();
						}

						// Each status entry updates one badge and stores the entry as that
						// button's tag. Unlisted statuses are skipped, and a badge with no entry
						// in the list keeps whatever state it had before.
						if (mUser != null && mUser.getOrderNewStatusList() != null) {
							List<UserOrder> list = mUser.getOrderNewStatusList();
							// Statuses 80 and 90 share one after-sales badge, so their counts add
							// up across the loop; entries of 2 and 9 show 11 at 10dip.
							int afterSaleNum = 0;
							for (UserOrder order : list) {
								switch (order.getStatus()) {
									// 待付款
									case 0: {
										// A count above 9 switches to 10dip so two digits fit; 1
										// to 9 use 12dip, and 0 collapses the badge with GONE.
										mWaitingPay.setTag(order);
										if (order.getCount() > 0) {
											mNumWaiting.setText(String.valueOf(order.getCount()));
											mWaitingContainer.setVisibility(View.VISIBLE);
											if (order.getCount() > 9) {
												mNumWaiting.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
											} else {
												mNumWaiting.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
											}
										} else {
											mWaitingContainer.setVisibility(View.GONE);
										}
									}
									break;
									// 待发货
									case 10: {
										mWaitingSend.setTag(order);
										if (order.getCount() > 0) {
											mNumSend.setText(String.valueOf(order.getCount()));
											mSendContainer.setVisibility(View.VISIBLE);
											if (order.getCount() > 9) {
												mNumSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
											} else {
												mNumSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
											}
										} else {
											mSendContainer.setVisibility(View.GONE);
										}
									}
										break;
									// 检查中
									case 20: {
										mWaitingCheck.setTag(order);
										if (order.getCount() > 0) {
											mNumCheck.setText(String.valueOf(order.getCount()));
											mCheckContainer.setVisibility(View.VISIBLE);
											if (order.getCount() > 9) {
												mNumCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
											} else {
												mNumCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
											}
										} else {
											mCheckContainer.setVisibility(View.GONE);
										}
									}
										break;
									// 待收货
									case 50: {
										mWaitingReceiver.setTag(order);
										if (order.getCount() > 0) {
											mNumReceiver.setText(String.valueOf(order.getCount()));
											mReceiverContainer.setVisibility(View.VISIBLE);
											if (order.getCount() > 9) {
												mNumReceiver.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
											} else {
												mNumReceiver.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
											}
										} else {
											mReceiverContainer.setVisibility(View.GONE);
										}
									}
										break;
									// 售后
									case 80:
									case 90:
										afterSaleNum += order.getCount();
										// The tag holds whichever of the 80 or 90 entries comes
										// later in the list.
										mAfterSale.setTag(order);
										if (afterSaleNum > 0) {
											mNumAfterSale.setText(String.valueOf(afterSaleNum));
											mAfterSaleContainer.setVisibility(View.VISIBLE);
											if (afterSaleNum > 9) {
												mNumAfterSale.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
											} else {
												mNumAfterSale.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
											}
										} else {
											mAfterSaleContainer.setVisibility(View.GONE);
										}
										break;
								}
							}
							// The total comes from its own field, not from summing the status
							// counts above.
							mMyOrderCount.setText("全部订单 (" + mUser.getUserOrderCountAll() + ")");
						}

						// Only a non-blank tip overwrites the stored preference value.
						if (StringUtils.isNotBlank(t.getWeiXinUnbindTips())) {
							PreferencesUtils.saveString("unbind_wechat_tips",
									t.getWeiXinUnbindTips());
						}
					}

					@Override
					public void onFailed(int code, String msg) {

						// Code -999 gets the same login prompt and clickable name as the
						// logged-out branch. Any other code only shows the server message and
						// leaves the view as it was.
						if (code != -999) {
							ToastUtils.show(msg);
						} else {
							mUserName.setText("请登录");
							mUserName.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									getActivity().startActivity(
											new Intent(getActivity(),
													LoginActivity.class));

								}
							});
						}
					}
				});

			} else {
				// Logging out resets the name, balance, order total, badges and counts, and drops
				// mUser.
				mUser = null;
				// Order badges collapse with GONE, while the favorites, footprint, show and
				// coin-log indicators use INVISIBLE and keep their space, the same as in the
				// success path.
				mWaitingContainer.setVisibility(View.GONE);
				mSendContainer.setVisibility(View.GONE);
				mCheckContainer.setVisibility(View.GONE);
				mReceiverContainer.setVisibility(View.GONE);
				mAfterSaleContainer.setVisibility(View.GONE);
				mFavorNum.setVisibility(View.INVISIBLE);
				mFootNum.setVisibility(View.INVISIBLE);
				mShowNumDesc.setVisibility(View.INVISIBLE);
				mJiucoinLogContainer.setVisibility(View.INVISIBLE);
				mUserName.setText("请登录");
				mUserName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().startActivity(
								new Intent(getActivity(), LoginActivity.class));

					}
				});
				mMyMoney.setText(null);
				mMyOrderCount.setText("全部订单 (" + 0 + ")");
			}
		}
	}

	private View mSignView;

	/* 分享 */
	private View mShareView;
	private View mFavorView;
	private View mFooterView;

	@Override
	public void setVisiable() {
		// Re-checks login whenever the host marks this tab visible, in addition to the check on
		// resume.
		checkLogin();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from login or an order screen triggers a fresh
		// request and redraw.
		checkLogin();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/* 设置 */
	private View mSettingView;

	/**
	 * The login check lets the name and share taps through without a session. All other ids need
	 * isLoin to be true.
	 */
	@Override
	public void onClick(View v) {
		// 用户点击除了用户名和分享以外的其他按钮时，都需要进行是否的登录的判断，如果没有登录，则跳转登录
		if (YApplication.getInstance().isLoin()
				|| v.getId() == R.id.account_fragment_user
				|| v.getId() == R.id.account_share) {
			// One OrderActivity intent is built up front and only the order cases use it. Each
			// passes order_state using the same status numbers as the badges, with -1 for all
			// orders.
			Intent intent = new Intent(getActivity(), OrderActivity.class);
			switch (v.getId()) {
			// 用户名,跳转登录页
			case R.id.account_fragment_user:
				// This case is also reached while logged in if no fetch has succeeded yet, because
				// the name listener is only cleared on success.
				startActivity(new Intent(getActivity(), LoginActivity.class));
				break;

			// 查看更多我的信息数据
			case R.id.account_fragment_money:
			// The balance text and the coin row open the same page.
			case R.id.account_fragment_mycoin:
				BrowseActivity
						.startActivity(getActivity(), HttpConstants.MY_JIUCOIN);
				break;
				
				// 个人信息查看,连接到个人信息
			case R.id.account_fragment_person: {
				Intent personIntent = new Intent(getActivity(),
						PersonInfoActivity.class);
				// If no fetch has succeeded yet, mUser is null and the extra is null too.
				personIntent.putExtra("user", mUser);
				startActivity(personIntent);
			}
				break;

			case R.id.account_fragment_all_order:
				// -1 requests the unfiltered order list.
				intent.putExtra("order_state", -1);
				startActivity(intent);
				break;

			// 跳转等待付款的列表页
			case R.id.account_fragment_order_waiting:
				intent.putExtra("order_state", 0);
				startActivity(intent);
				break;

			// 只跳转到检查中
			case R.id.account_fragment_order_check:
				// The check tab passes 20 and the send tab 10, matching the status cases in
				// checkLogin rather than the button order.
				intent.putExtra("order_state", 20);
				startActivity(intent);
				break;

			// 跳转到待发货
			case R.id.account_fragment_order_send:
				intent.putExtra("order_state", 10);
				startActivity(intent);
				break;

			// 跳转到待收货页面，使用订单列表，进入时传递标签
			case R.id.account_fragment_order_receive:
				intent.putExtra("order_state", 50);
				startActivity(intent);
				break;

			// 跳转查看退货的数据
			case R.id.account_fragment_order_return: {
				// After-sales opens its own list screen in the common mode, not OrderActivity.
				Intent afterSalesIntent = new Intent(getActivity(),
						AfterSalesOrderListActivity.class);
				afterSalesIntent
						.putExtra(
								"aftersales_list_type",
								AfterSalesOrderListActivity.TYPE_COMMON);
				startActivity(afterSalesIntent);
			}
				break;
			
			case R.id.account_fragment_show:
				//我的晒单
				startActivity(new Intent(getActivity(), ShowItActivity.class));
				break;
				
			// 收藏
			case R.id.account_fragment_favor: {
				Intent favorIntent = new Intent(getActivity(),
						FavorActivity.class);
				// Favorites and footprints open the same activity; is_favor true selects
				// favorites, and the footprint case below passes no extra.
				favorIntent.putExtra("is_favor", true);
				startActivity(favorIntent);
			}
				break;

			// 足迹
			case R.id.account_fragment_foot:
				startActivity(new Intent(getActivity(), FavorActivity.class));
				break;

			// 地址
			case R.id.account_fragment_address:
				startActivity(new Intent(getActivity(),
						AddressManagerActivity.class));
				break;

			// 关于玖币
			case R.id.account_fragment_about_jiubi:

				// Without fetched data or a non-blank URL, the tap does nothing.
				if (mUser != null) {
					if (StringUtils.isNotBlank(mUser.getAboutCoinUrl())) {
						BrowseActivity.startActivity(getActivity(),
								mUser.getAboutCoinUrl());
					}
				}

				break;
			// 签到
			case R.id.account_sign: {
				String urlString = HttpConstants.SIGN_URL;
				BrowseActivity.startActivity(getActivity(), urlString);
			}
				break;

			// 分享
			case R.id.account_share: {
				// Share skips the login check above but still needs fetched data. After logout
				// nulls mUser, a tap here does nothing.
				if (mUser != null) {
					SharePopWindow popWindow = new SharePopWindow(
							getActivity(), mUser.getShareContent());
					// Anchored to the fragment's root view, bottom-centred, with no offset.
					popWindow.showAtLocation(mMainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
				break;
			// 帮助中心
			case R.id.account_fragment_help: {

				String url = HttpConstants.HELP_URL;
				BrowseActivity.startActivity(getActivity(), url);
			}
				break;

			// 设置
			case R.id.account_fragment_settings:
				// Without user data or help info, settings opens with null URLs.
				if (mUser != null) {
					HelpInfo helpInfo = mUser.getHelpInfo();
					if (helpInfo != null) {
						SettingsActivity.startSetting(getActivity(), helpInfo.getAboutUrl(), helpInfo.getAgreementlUrl());
					} else {
						SettingsActivity.startSetting(getActivity(), null, null);
					}
				}else{
					SettingsActivity.startSetting(getActivity(), null, null);
				}
				break;
			}

		} else {
			// 没有登录时跳转登录
			ToastUtils.show("请先登录");
			// Any other tap without a session shows a toast and then opens login.
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}

	}
}
