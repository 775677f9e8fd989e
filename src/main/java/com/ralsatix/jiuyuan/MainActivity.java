/*
 * Hosts the app's bottom navigation: home, category, cart and account tabs share one fragment
 * container, and a scan button opens a capture screen. Clicks, the cart broadcast, event-bus
 * messages and login results all switch tabs by calling changeIcon and then refreshFragment, which
 * hides the fragment recorded in mCurrentFragment and shows or adds the target. onResume reloads
 * tab icon URLs from preferences and repaints the icons for the current tab. The cart badge is
 * updated by cart fetches and by CartFragment deletion callbacks. Startup delays an update check
 * and push initialisation by one second, and onDestroy undoes each registration made in onCreate.
 */
package com.ralsatix.jiuyuan;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.ralsatix.jiuyuan.event.MessageEvent;
import com.ralsatix.jiuyuan.event.WeChatEvent;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.model.CartData;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.BaseFragment;
import com.ralsatix.jiuyuan.ui.account.AccountFragment;
import com.ralsatix.jiuyuan.ui.cart.CartFragment;
import com.ralsatix.jiuyuan.ui.category.CategoryFragment;
import com.ralsatix.jiuyuan.ui.favor.FavorActivity;
import com.ralsatix.jiuyuan.ui.home.HomeFragment;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.scan.ExchangeActivity;
import com.ralsatix.jiuyuan.ui.show.ShowItActivity;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.ui.zxing.activity.CaptureActivity;
import com.ralsatix.jiuyuan.update.DownloadFileService;
import com.ralsatix.jiuyuan.utils.AppUtils;
import com.ralsatix.jiuyuan.utils.EventBusUtils;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.UpdateDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the click listener for all five tab containers; onClick tells them apart by view
 * id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public request codes for login screens started with this activity's result handling; on
     * RESULT_OK, onActivityResult opens the screen each one stands for (check-in page, favourites,
     * history, show page, coin page).
     */
    public static final int LOGIN_CHECKIN_CODE = 300;

    public static final int LOGIN_FAV_CODE = 400;

    public static final int LOGIN_HISTORY_CODE = 500;

    public static final int LOGIN_SHOW_CODE = 600;

    public static final int LOGIN_MY_COINS_CODE = 700;

    /**
     * Static flag set true in onCreate so other classes can see that this activity has been
     * created.
     */
    public static boolean sRunning = false;
    private View mHomeContainer;
    private View mCategoryContainer;
    private View mScanContainer;
    private View mAccountContainer;
    private View mCartContainer;

    private TextView mCartNum;

    private FragmentManager mFragmentManager;

    /**
     * The fragment now shown in the container, or null before the first refreshFragment;
     * changeIcon reads it before refreshFragment replaces it, so that call order matters.
     */
    private BaseFragment mCurrentFragment;

    /**
     * Private request codes: scanner results and the login started by tapping the account tab.
     */
    private static final int SCAN_CODE = 100;

    private static final int LOGIN_CODE = 200;

    private View mCartNumContainer;

    private ToCartReceiver mToCartReceiver;

    /**
     * Tab icon URLs, read fresh on each onResume and null when the preference is missing; at each
     * use one is passed to YjjImageLoader along with a bundled drawable.
     */
    private String mHomeIcon;
    private String mHomeIconOn;
    private String mCategoryIcon;
    private String mCategoryIconOn;
    private String mScanIcon;
    private String mAccountIcon;
    private String mAccountIconOn;
    private String mCartIcon;
    private String mCartIconOn;
    private ImageView mHomeImage;
    private ImageView mCategoryImage;
    private ImageView mScanImage;
    private ImageView mAccountImage;
    private ImageView mCartImage;

    /**
     * Created while the activity is built on the main thread, so posted tasks run there; onDestroy
     * removes every pending one.
     */
    private Handler mHandler = new Handler();

    /**
     * True for 3000 ms after a first back press; a second press inside that window exits.
     */
    private boolean mHasback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sRunning = true;
        mHomeContainer = findViewById(R.id.home_container);
        mCategoryContainer = findViewById(R.id.category_container);
        mScanContainer = findViewById(R.id.scan_container);
        mAccountContainer = findViewById(R.id.account_container);
        mCartContainer = findViewById(R.id.cart_container);
        mCartNumContainer = findViewById(R.id.cart_num_contianer);
        mCartNum = (TextView) findViewById(R.id.cart_num);
        mHomeImage = (ImageView) findViewById(R.id.home_icon);
        mCategoryImage = (ImageView) findViewById(R.id.category_icon);
        mScanImage = (ImageView) findViewById(R.id.scan_icon);
        mAccountImage = (ImageView) findViewById(R.id.account_icon);
        mCartImage = (ImageView) findViewById(R.id.cart_icon);
        mHomeContainer.setOnClickListener(this);
        mCategoryContainer.setOnClickListener(this);
        mScanContainer.setOnClickListener(this);
        mAccountContainer.setOnClickListener(this);
        mCartContainer.setOnClickListener(this);
        mFragmentManager = getFragmentManager();
        // mCurrentFragment is still null, so this adds the home fragment to the container without
        // hiding anything.
        refreshFragment(HomeFragment.getInstance());
        // After one second, shows the update dialog only if needUpdate reports a newer stored
        // version and a non-blank download URL is saved.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needUpdate()) {
                    String url = PreferencesUtils.getString("new_apk_url", "");
                    if (StringUtils.isNotBlank(url)) {
                        showDialog(url);
                    }
                }
            }
        }, 1000);
        // keep the cart badge in sync when items are deleted
        CartFragment.getsInstance().setCartItemDeleteListener(new CartFragment.CartItemDeleteListener() {
            @Override
            public void onItemDelete(int count) {
                // A positive count shows the badge with that number; zero or less hides it with
                // INVISIBLE, which keeps its layout space.
                if (count > 0) {
                    mCartNumContainer.setVisibility(View.VISIBLE);
                    mCartNum.setText("" + count);
                } else {
                    mCartNumContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Any broadcast with this action switches to the cart tab; the receiver is unregistered in
        // onDestroy.
        mToCartReceiver = new ToCartReceiver();
        IntentFilter intentFilter = new IntentFilter("com.ralsatix.jiuyuan.ToCart");
        registerReceiver(mToCartReceiver, intentFilter);
        // Push initialisation is deferred by one second and uses the application context, so it
        // holds no reference to this activity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PushManager.getInstance().initialize(getApplicationContext());
            }
        }, 1000);
        // Needed for the two @Subscribe handlers below to receive events; paired with the
        // unregister call in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_container:
                BaseFragment fragment = HomeFragment.getInstance();
                changeIcon(fragment);
                refreshFragment(fragment);
                break;
            case R.id.category_container:
                fragment = CategoryFragment.getInstance();
                changeIcon(fragment);
                refreshFragment(fragment);
                break;
            // Scanning does not change tabs; the code read by CaptureActivity returns through
            // onActivityResult under SCAN_CODE.
            case R.id.scan_container:
                Intent openCameraIntent = new Intent(MainActivity.this, CaptureActivity.class);
                startActivityForResult(openCameraIntent, SCAN_CODE);
                break;
            case R.id.cart_container:
                fragment = CartFragment.getsInstance();
                changeIcon(fragment);
                refreshFragment(fragment);
                break;
            // The account tab needs a login; without one, LoginActivity is started and the tab
            // switch happens in onActivityResult under LOGIN_CODE.
            case R.id.account_container:
                if(!YApplication.getInstance().isLoin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, LOGIN_CODE);
                } else {
                    fragment = AccountFragment.getInstance();
                    changeIcon(fragment);
                    refreshFragment(fragment);
                }
                break;
        }
    }

    /**
     * Shows toFragment in the container. The first call only adds it. Later calls with a different
     * fragment hide the current one, then show the target if already added or add it. Example:
     * home is shown and cart is tapped for the first time, so home is hidden and cart is added.
     * Tapping home later hides cart and shows home again. Passing the current fragment commits an
     * empty transaction but still calls setVisiable.
     */
    public void refreshFragment(BaseFragment toFragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mCurrentFragment == null) {
            transaction.add(R.id.home_fragment_container, toFragment);
        } else {
            if (toFragment != null && mCurrentFragment != toFragment) {
                transaction.hide(mCurrentFragment);
                if (toFragment.isAdded()) {
                    transaction.show(toFragment);
                } else {
                    transaction.add(R.id.home_fragment_container, toFragment);
                }
            }
        }
        mCurrentFragment = toFragment;
        // Allows the commit even after the activity state was saved, as can happen from a
        // broadcast or a result callback, at the cost of losing this change if the activity is
        // restored.
        transaction.commitAllowingStateLoss();
        toFragment.setVisiable();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so a login the user backs out of opens nothing.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOGIN_SHOW_CODE:
                    Intent intent = new Intent(this, ShowItActivity.class);
                    startActivity(intent);
                    break;
                case LOGIN_FAV_CODE:
                    intent = new Intent(this, FavorActivity.class);
                    intent.putExtra("is_favor", true);
                    startActivity(intent);
                    break;
                case LOGIN_HISTORY_CODE:
                    intent = new Intent(this, FavorActivity.class);
                    intent.putExtra("is_favor", false);
                    startActivity(intent);
                    break;
                // The scanner puts its text under "result"; it is passed on to ExchangeActivity
                // under "result_code".
                case SCAN_CODE:
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    intent = new Intent(this, ExchangeActivity.class);
                    intent.putExtra("result_code", result);
                    startActivity(intent);
                    break;
                // After logging in from the account tab, switch to that tab and fetch the cart so
                // the badge shows the user's count.
                case LOGIN_CODE:
                    BaseFragment fragment = AccountFragment.getInstance();
                    changeIcon(fragment);
                    refreshFragment(fragment);
                    CartManager.getCart(cartListener);
                    break;
                case LOGIN_CHECKIN_CODE:
                    // 跳转到签到页
                    BrowseActivity.startActivity(this, HttpConstants.SIGN_URL);
                    break;
                case LOGIN_MY_COINS_CODE:
                    BrowseActivity.startActivity(this, HttpConstants.MY_JIUCOIN);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Reloaded on every resume so icon URLs saved since the last resume take effect without
        // recreating the activity.
        mHomeIcon = PreferencesUtils.getString("nav_home_icon", null);
        mHomeIconOn = PreferencesUtils.getString("nav_home_icon_on", null);
        mCategoryIcon = PreferencesUtils.getString("nav_category_icon", null);
        mCategoryIconOn = PreferencesUtils.getString("nav_category_icon_on", null);
        mScanIcon = PreferencesUtils.getString("nav_scan_icon", null);
        mAccountIcon = PreferencesUtils.getString("nav_account_icon", null);
        mAccountIconOn = PreferencesUtils.getString("nav_account_icon_on", null);
        mCartIcon = PreferencesUtils.getString("nav_cart_icon", null);
        mCartIconOn = PreferencesUtils.getString("nav_cart_icon_on", null);
        // When logged out, leave the account tab for home if it, or nothing, is showing, and hide
        // the badge; when logged in, fetch the cart count.
        if(!YApplication.getInstance().isLoin()) {
            if(mCurrentFragment == null || mCurrentFragment instanceof AccountFragment) {
                refreshFragment(HomeFragment.getInstance());
            }
            mCartNumContainer.setVisibility(View.INVISIBLE);
        } else {
            CartManager.getCart(cartListener);
        }
        // Repaints the tab icons to match the current tab, using the on-state icon for the active
        // one and the off-state icons for the others.
        if(mCurrentFragment != null && !(mCurrentFragment instanceof HomeFragment)) {
            if(mCurrentFragment instanceof CategoryFragment) {
                YjjImageLoader.setImage(mHomeIcon, mHomeImage, 0, R.drawable.shouye_01);
                YjjImageLoader.setImage(mCategoryIconOn, mCategoryImage, 0, R.drawable.shouye_category_select);
                YjjImageLoader.setImage(mCartIcon, mCartImage, 0, R.drawable.cart_icon);
                YjjImageLoader.setImage(mAccountIcon, mAccountImage, 0, R.drawable.shouye_03);
            } else if(mCurrentFragment instanceof AccountFragment) {
                YjjImageLoader.setImage(mHomeIcon, mHomeImage, 0, R.drawable.shouye_01);
                YjjImageLoader.setImage(mCategoryIcon, mCategoryImage, 0, R.drawable.shouye_category);
                YjjImageLoader.setImage(mAccountIconOn, mAccountImage, 0, R.drawable.shouye_06);
                YjjImageLoader.setImage(mCartIcon, mCartImage, 0, R.drawable.cart_icon);
            } else if(mCurrentFragment instanceof CartFragment) {
                YjjImageLoader.setImage(mCartIconOn, mCartImage, 0, R.drawable.cart_icon_on);
                YjjImageLoader.setImage(mCategoryIcon, mCategoryImage, 0, R.drawable.shouye_category);
                YjjImageLoader.setImage(mAccountIcon, mAccountImage, 0, R.drawable.shouye_03);
                YjjImageLoader.setImage(mHomeIcon, mHomeImage, 0, R.drawable.shouye_01);
            }
        } else {
            YjjImageLoader.setImage(mHomeIconOn, mHomeImage, 0, R.drawable.shouye_04);
            YjjImageLoader.setImage(mCategoryIcon, mCategoryImage, 0, R.drawable.shouye_category);
            YjjImageLoader.setImage(mScanIcon, mScanImage, 0, R.drawable.shouye_07);
            YjjImageLoader.setImage(mAccountIcon, mAccountImage, 0, R.drawable.shouye_03);
            YjjImageLoader.setImage(mCartIcon, mCartImage, 0, R.drawable.cart_icon);
        }
        super.onResume();
    }

    /**
     * 是否需要更新
     */
    private boolean needUpdate() {
        // Compares the first three dot-separated numbers of the stored "last_version" with the
        // installed version name and returns true only if the stored one is greater. Example:
        // "1.9.0" against "1.8.5" gives 1 equal, then 9 greater than 8, so true. Equal versions
        // finish the loop and return false. The default "0.0.0" can never be greater. Fewer than
        // three parts or a non-numeric part throws, which is caught and yields false.
        try {
            String lastVersion = PreferencesUtils.getString("last_version", "0.0.0");
            String currentVersion = AppUtils.getVersionName();
            String[] last = lastVersion.split("\\.");
            String[] current = currentVersion.split("\\.");
            for (int i = 0; i < 3; i++) {
                int lastNum = Integer.parseInt(last[i]);
                int currentNum = Integer.parseInt(current[i]);
                if (lastNum > currentNum) {
                    return true;
                } else if (lastNum < currentNum) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showDialog(String url) {
        // A forced update blocks the dialog from being dismissed and closes the activity instead
        // of letting the user continue.
        final boolean force = PreferencesUtils.getBoolean(MainActivity.this, "force_update", false);
        String updateTitle = PreferencesUtils.getString(MainActivity.this, "version_update_title", "");
        String updateContent = PreferencesUtils.getString(MainActivity.this, "version_update_content", "");
        final UpdateDialog updateDialog = new UpdateDialog(MainActivity.this);
        updateDialog.setData(updateTitle, updateContent, new UpdateDialog.DialogListener() {
            @Override
            public void onOkClick() {
                // Either way the download service is started; with a forced update the activity is
                // also finished after the dialog is dismissed.
                Intent intent = new Intent(MainActivity.this, DownloadFileService.class);
                startService(intent);
                if (force) {
                    updateDialog.dismiss();
                    MainActivity.this.finish();
                } else {
                    updateDialog.dismiss();
                }
            }

            @Override
            public void onCancelClick() {
                updateDialog.dismiss();
            }
        });
        // Forced mode disables touch-outside and cancel, hides the cancel button, and makes the
        // back key dismiss the dialog and finish the activity; onKey returns false so the key
        // event is not consumed.
        if (force) {
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setCancelable(false);
            updateDialog.hideCancelButton();
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        updateDialog.dismiss();
                        MainActivity.this.finish();
                    }
                    return false;
                }
            });
        }
        updateDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The back stack is popped only while the category fragment is current and the fragment
        // manager has entries; in every other case back goes through the double-press exit.
        if (mCurrentFragment != CategoryFragment.getInstance() || getFragmentManager().getBackStackEntryCount() <= 0) {
            // A second press within the window finishes the activity, tells MobclickAgent the
            // process is ending, then kills the process.
            if(mHasback) {
                finish();
                try {
                    MobclickAgent.onKillProcess(this);
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The first press sets the flag, shows a toast asking for another press, and
                // clears the flag after 3000 ms.
                mHasback = true;
                ToastUtils.show("再次点击返回键退出应用");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHasback = false;
                    }
                }, 3000);
            }
        } else {

            getFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks stops the delayed update check, push initialisation and flag
        // reset from running after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mToCartReceiver != null) {
            unregisterReceiver(mToCartReceiver);
            mToCartReceiver = null;
        }
        EventBusUtils.unregister(this);
        // CartFragment is reached through a static accessor, so its listener is cleared here to
        // stop it keeping a reference to this activity.
        CartFragment.getsInstance().setCartItemDeleteListener(null);
        super.onDestroy();
    }

    /**
     * Handles the "com.ralsatix.jiuyuan.ToCart" broadcast by switching to the cart tab.
     */
    class ToCartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered in code runs on the main thread by default, so the fragment
            // transaction here is made on the UI thread.
            BaseFragment fragment = CartFragment.getsInstance();
            changeIcon(fragment);
            refreshFragment(fragment);
        }
    }

    /**
     * Sets the current tab's icon to its off state, then the target tab's icon to its on state. It
     * must be called before refreshFragment, because it reads mCurrentFragment as the tab being
     * left. If the target equals the current tab, the icon is set off and then on, ending in the
     * on state.
     */
    private void changeIcon(BaseFragment toFragment) {
        if(mCurrentFragment != null) {
            if(mCurrentFragment instanceof HomeFragment) {
                YjjImageLoader.setImage(mHomeIcon, mHomeImage, 0, R.drawable.shouye_01);
            } else if(mCurrentFragment instanceof CategoryFragment) {
                YjjImageLoader.setImage(mCategoryIcon, mCategoryImage, 0, R.drawable.shouye_category);
            } else if(mCurrentFragment instanceof AccountFragment) {
                YjjImageLoader.setImage(mAccountIcon, mAccountImage, 0, R.drawable.shouye_03);
            } else if(mCurrentFragment instanceof CartFragment) {
                YjjImageLoader.setImage(mCartIcon, mCartImage, 0, R.drawable.cart_icon);
            }
        }
        if(toFragment != null) {
            if(toFragment instanceof HomeFragment) {
                YjjImageLoader.setImage(mHomeIconOn, mHomeImage, 0, R.drawable.shouye_04);
            } else if(toFragment instanceof CategoryFragment) {
                YjjImageLoader.setImage(mCategoryIconOn, mCategoryImage, 0, R.drawable.shouye_category_select);
            } else if(toFragment instanceof AccountFragment) {
                YjjImageLoader.setImage(mAccountIconOn, mAccountImage, 0, R.drawable.shouye_06);
            } else if(toFragment instanceof CartFragment) {
                YjjImageLoader.setImage(mCartIconOn, mCartImage, 0, R.drawable.cart_icon_on);
            }
        }
    }

    /**
     * Returns a JSON string with "mac" and "device_id". device_id falls back from the telephony
     * device id to the MAC address and then to ANDROID_ID when the earlier value is empty. Any
     * exception, such as a missing permission or a null service, is printed and null is returned.
     */
    public String getDeviceInfo(Context context) {
        try{
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if( TextUtils.isEmpty(device_id) ){
                device_id = mac;
            }
            if( TextUtils.isEmpty(device_id) ){
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shared by login, resume and the event handler to update the badge: a null result or a zero
     * count hides it, any other count is shown. A failed request leaves the badge as it was.
     */
    private RequestListener<CartData> cartListener = new RequestListener<CartData>() {
        @Override
        public void onSuccess(CartData object) {
            if (object != null) {
                int count = object.getCount();
                if (count != 0) {
                    mCartNumContainer.setVisibility(View.VISIBLE);
                    mCartNum.setText("" + count);
                } else {
                    mCartNumContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                mCartNumContainer.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onFailed(int errorNo, String strMsg) {

        }
    };

    /**
     * Event code 1001 triggers a cart refresh for the badge; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeChatEvent event){
        switch (event.getWhat()){
            case 1001:
                CartManager.getCart(cartListener);
                break;
        }
    }

    /**
     * Event code 4001 switches to the category tab, updating its icons first as the tab clicks do;
     * other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event){
        switch (event.getWhat()){
            case 4001:
                changeIcon(CategoryFragment.getInstance());
                refreshFragment(CategoryFragment.getInstance());
                break;
        }
    }

}
