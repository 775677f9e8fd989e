/*
 * Downloads and installs an application package update, reporting through toasts. On creation it
 * picks a target path: external storage if mounted, otherwise the app's files directory. If a file
 * there already matches the stored package size, and the stored new and downloaded versions agree,
 * it opens the installer at once. Otherwise it checks free space, falling back to internal
 * storage, and starts a DownloadFileThread with the URL from preferences. The thread reports back
 * through mHandler, where completion triggers installation and failures stop the service.
 */
package com.ralsatix.jiuyuan.update;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;

import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.utils.DeviceInfoUtils;
import com.ralsatix.jiuyuan.utils.FileUtils;
import com.ralsatix.jiuyuan.utils.NetWorkUtils;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

public class DownloadFileService extends Service {

	/**
	 * Message codes sent by DownloadFileThread and dispatched in mHandler.
	 */
	public static final int NETWORK_ERROR = 0;
	public static final int DOWN_LOAD_COMPLETED = 1;
	public static final int DOWN_LOAD_FAILED = 2;
	/**
	 * mPath is the package file; mIsSDCardExist is cleared when space forces the internal fallback
	 * and later decides whether startInstall runs chmod; mSize is the expected byte count loaded
	 * by checkExist.
	 */
	private String mPath;
	private boolean mIsSDCardExist;
	private long mSize;
	
	/**
	 * Created during service construction, so messages from the download thread run on the thread
	 * that built the service.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case NETWORK_ERROR:
					ToastUtils.show("网络错误");
					stopSelf();
					break;
				case DOWN_LOAD_FAILED:
					ToastUtils.show("下载失败");
					stopSelf();
					break;
				case DOWN_LOAD_COMPLETED:
					// startInstall stops the service itself, whatever its outcome.
					startInstall();
					break;
				default:
					break;
			}
		}
		
	};
	
	public DownloadFileService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only the started form is supported; any attempt to bind throws.
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mIsSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (mIsSDCardExist) {
			String sdCardPath = Environment.getExternalStorageDirectory().getPath();
			mPath = sdCardPath + "/yjj/download/yjj.apk";
		} else {
			String sdCardPath = getFilesDir().getPath();
			mPath = sdCardPath + "/yjj.apk";
		}
		// checkExist must run first because it loads mSize, which enoughStorage and the download
		// thread both rely on.
		if (checkExist()) {
			startInstall();
		} else {
			if (mIsSDCardExist) {
				String sdCardPath = Environment.getExternalStorageDirectory().getPath();
				// Free space must strictly exceed mSize; for example, a 10,000,000-byte package
				// with exactly that much free fails here.
				if (!enoughStorage(sdCardPath)) {
					// fall back to internal storage
					mIsSDCardExist = false;
					sdCardPath = getFilesDir().getPath();
					mPath = sdCardPath + "/yjj.apk";
					if (!enoughStorage(sdCardPath)) {
						ToastUtils.show("存储空间不足");
						stopSelf();
						return;
					}
				}
			}
			if (NetWorkUtils.isNetworkAvailable(YApplication.getInstance().getApplicationContext())) {
				// An absent URL yields an empty string, which the thread rejects, so it replies
				// DOWN_LOAD_FAILED.
				String path = PreferencesUtils.getString(this, Upgrade.UPGRADE_APK_URL, "");
			  DownloadFileThread thread = new DownloadFileThread(mHandler, path, mPath, mSize);
			  thread.start();
			} else {
				ToastUtils.show("网络连接错误");
				stopSelf();
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	  return super.onStartCommand(intent, flags, startId);
	}
	
	private void startInstall() {
		if (StringUtils.isBlank(mPath)) {
			ToastUtils.show("安装失败");
			stopSelf();
		} else { 
			File file = new File(mPath);
			if (!file.exists()) {
				ToastUtils.show("安装失败");
				stopSelf();
			} else {
				// Files in the app's private directory get mode 604 (owner read/write, others
				// read) before another app is handed their file URI.
				if (!mIsSDCardExist) {
					chmod(mPath);
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// Needed because the activity is started from a Service context rather than an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				stopSelf();
			}
		}

	}
	
	/**
	 * Returns true only when the file exists, its length equals the stored package size, and the
	 * stored new version equals the downloaded version.
	 */
	private boolean checkExist() {
	  int new_version = PreferencesUtils.getInt(getApplicationContext(), Upgrade.UPGRADE_NEW_VERSION, 0);
	  int loaded_version = PreferencesUtils.getInt(getApplicationContext(), Upgrade.DOWN_LOADED_VERSION, 0);
	  
	  mSize = PreferencesUtils.getLong(getApplicationContext(), "new_package_size", 0);
	  boolean hasDownLoad = false;
	  if((FileUtils.isFileExist(mPath))){
	  	long size = new File(mPath).length();
	  	if(size == Long.valueOf(mSize)){
	  		hasDownLoad = true;
	  	}
	  }
	  
	  return hasDownLoad && new_version == loaded_version;
	}
	
	@SuppressLint("NewApi")
	private boolean enoughStorage(String path) {
		boolean enough = true;
		try {
			File fl = new File(path);
			StatFs sf = new StatFs(fl.getPath());
			if (DeviceInfoUtils.getSDKVersionInt() > 17) {
				if (sf.getAvailableBytes() <= mSize) {
					enough = false;
				}
			} else {
				int blockSize = sf.getBlockSize();
				int blocks = sf.getAvailableBlocks();
				if (Long.valueOf(blockSize) * Long.valueOf(blocks) <= mSize) {
					enough = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			enough = false;
		}
		return enough;
	}
	
/**
 * Runs the chmod command from the root directory and waits for it. The exit status is not checked,
 * IOException is only logged, and interruption restores the thread's interrupt flag.
 */
private void chmod(String path) {
		
		if (StringUtils.isBlank(path)) {
			return;
		}
		
		String[] commands = new String[]
		{
			"chmod",
			"604",
			path
		};
		
		try {
			ProcessBuilder pb = new ProcessBuilder(commands);
			pb.directory(new File("/"));
			pb.redirectErrorStream(true);
			pb.start().waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		
	}
	
}
