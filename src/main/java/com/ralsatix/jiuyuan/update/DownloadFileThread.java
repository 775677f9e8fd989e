/*
 * Fetches the package over HTTP on its own thread, writes it to a local file, and shows progress
 * in the notification bar. The outcome goes to the service's Handler as DownloadFileService codes.
 * run first gets a stream from getInputStream, which lazily builds a shared static HttpClient,
 * then passes it to saveData. saveData copies it in 1024-byte reads and updates progress about
 * every 2%. interrupt sets a volatile flag that ends the copy loop and stops run from sending any
 * result message.
 */
package com.ralsatix.jiuyuan.update;

import android.os.Handler;
import android.os.Message;

import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.notification.NotificationBarManager;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class DownloadFileThread extends Thread {
	
	private static final int BUFF_SIZE = 1024;

	private static boolean DEBUG_LOG = true;
	private Handler mHandler;
	private String mUrl;
	private String mPath;
	private long mFileSize;
	/**
	 * Written by interrupt on the caller's thread and read by the copy loop, hence volatile.
	 */
	private volatile boolean mIsInterrupted;
	/**
	 * Shared by all instances; buildHttpClient creates it only when null, and getInputStream
	 * clears it after each request so the next call builds a fresh client.
	 */
	private static HttpClient sHttpClient;
	
	/**
	 * Leaves URL and path null and size 0, so getInputStream returns null and run reports
	 * DOWN_LOAD_FAILED.
	 */
	DownloadFileThread(Handler handler) {
		mHandler = handler;
	}
	
	DownloadFileThread(Handler handler, String url, String path, long fileSize) {
		mUrl = url;
		mPath = path;
		mFileSize = fileSize;
		mHandler = handler;
		mIsInterrupted = false;
	}
	
	@Override
	public void interrupt() {
		mIsInterrupted = true;
		super.interrupt();
	}
	
	@Override
	public void run() {
		// The progress notification starts at 0 and is cancelled on every exit path of run below.
		NotificationBarManager.getInstance(YApplication.getInstance().getApplicationContext()).showUpdateProgressNotification(0);
		BufferedInputStream inputStream = null;
		try {
			inputStream = getInputStream();
			if (inputStream != null) {
				boolean saveRes = saveData(inputStream);
				// An interrupted download sends no message, so the service gets no completion or
				// failure callback.
				if (!mIsInterrupted) {
					if (saveRes) {
						mHandler.sendEmptyMessage(DownloadFileService.DOWN_LOAD_COMPLETED);
				  } else {
				  	mHandler.sendEmptyMessage(DownloadFileService.DOWN_LOAD_FAILED);
				  }
				}
				NotificationBarManager.getInstance(YApplication.getInstance().getApplicationContext()).cancleUpdateNotify();
			} else {
			  mHandler.sendEmptyMessage(DownloadFileService.DOWN_LOAD_FAILED);
			  NotificationBarManager.getInstance(YApplication.getInstance().getApplicationContext()).cancleUpdateNotify();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			NotificationBarManager.getInstance(YApplication.getInstance().getApplicationContext()).cancleUpdateNotify();
			// getInputStream swallows its own exceptions, so these arrive from saveData's rethrow.
			// SocketTimeoutException and ConnectTimeoutException are InterruptedIOException
			// subclasses, so they must be tested before the InterruptedIOException branch, or
			// timeouts would be silently ignored.
			if (e instanceof NoHttpResponseException || e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
			  mHandler.sendEmptyMessage(DownloadFileService.NETWORK_ERROR);
			  return;
			}	else if (e instanceof InterruptedIOException) {
	      // Note: This is NOT an actual error occurrence. Ignore this exception.
	      LogUtils.d("DownloadFile", "A blocking I/O operation has been interrupted. Ignore this exception.");
	    } else {
	    	LogUtils.d("DownloadFile", "Unknown IOException: " + e.toString());
	      // arg1 and arg2 are set to -1, but mHandler reads only msg.what.
	      Message msg = mHandler.obtainMessage(DownloadFileService.DOWN_LOAD_FAILED, -1, -1);
	      mHandler.sendMessage(msg);
	      return;
	    }
		} finally {
			// Closing the stream here also covers the early returns above.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LogUtils.d("DownloadFile", "failed to close input stream");
					e.printStackTrace();
				}
			}
		}
	}
	
	private boolean saveData(BufferedInputStream inputStream) throws IOException {
		// A size of 0 passes this check, but getInputStream already refuses any size that is not
		// positive.
		if (StringUtils.isBlank(mPath) || inputStream == null ||  mFileSize < 0) {
			LogUtils.d("DownloadFile", "saveDataToSDCard invalid input.");
			return false;
		}
		
		int readCnt = 0;
		int readTotal = 0;
		boolean saveStatus = true;
		// Keeps everything up to and including the last slash; for example,
		// "/sdcard/yjj/download/yjj.apk" gives "/sdcard/yjj/download/".
		String saveDir = mPath.substring(0, mPath.lastIndexOf("/")+1);
		RandomAccessFile saveFile = null;
		final File dir = new File(saveDir);
		if (!dir.exists()){  
			try {
				dir.mkdirs();
			} catch (SecurityException se) {
				LogUtils.d("DownloadFile", "unable to create directory required to save file: " + mPath);
				se.printStackTrace();
				return false;
			}
		}
		
		File dataFile = new File (mPath);
    // Opening in "rw" mode does not truncate, so a longer old file would otherwise keep stale
    // trailing bytes.
    if (dataFile.exists()) {
    	dataFile.delete();
    }
		saveFile = new RandomAccessFile(mPath, "rw");
		final byte[] buf = new byte[BUFF_SIZE];
		int lastVal = 0;
		// Progress is reported every mFileSize/50 bytes. With 5,000,000 bytes the step is 100,000,
		// so the first update comes after 98 reads (100,352 bytes) at 100352*100/5000000 = 2%.
		// Below 50 bytes the step is 0 and every read reports.
		long interVal = mFileSize / 50;
		
		try {
			// Ends at end of stream (read returns -1) or once mIsInterrupted is set.
			while (!mIsInterrupted && (readCnt = inputStream.read(buf, 0, BUFF_SIZE)) > 0) {
				saveFile.write(buf, 0, readCnt);
				readTotal += readCnt;
				if ((readTotal - lastVal) >= interVal) {
					// Multiplying by 100L keeps the product in long, avoiding int overflow on
					// large files.
					NotificationBarManager.getInstance(YApplication.getInstance().getApplicationContext()).setUpdateProgress((int)((readTotal*100L)/mFileSize));
					lastVal = readTotal;
				} else {
					// Reports 100% when the final chunk lands exactly on the size but short of a
					// full step.
					if (readTotal == mFileSize) {
						NotificationBarManager.getInstance(YApplication.getInstance().getApplicationContext()).setUpdateProgress(100);
					}
				}
			}
			// Only a short download fails; receiving more bytes than expected still counts as
			// success.
			if (readTotal < mFileSize) {
				saveStatus = false;
			}
			if (DEBUG_LOG) {
				LogUtils.d("DownloadFile", "Totally download bytes: " + readTotal);
			}
		} catch (FileNotFoundException e) {
			LogUtils.d("DownloadFile", "could not open file: " + mFileSize);
			saveStatus = false;
		} catch (IOException e) {
			LogUtils.d("DownloadFile", "saveData: IOException thrown" + e.getMessage()); 
			// Propagates to run, which classifies it after the finally below closes the file.
			throw e;
		} finally {
			if (saveFile != null) {
				try {
					saveFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}					
			}
		}
    return saveStatus;
	}
	
	/**
	 * Get input stream by url
	 * 
	 * @return A BufferedInputStream which uses the InputStream in HttpResponse as input;
	 * The BufferedInputStream should be closed by caller;
	 * null will be returned if any error occurs
	 * 
	 */
	private BufferedInputStream getInputStream() {
		// Requires a non-blank URL and path and a positive size; otherwise it makes no request and
		// returns null.
		if (StringUtils.isNotBlank(mUrl) && StringUtils.isNotBlank(mPath) && mFileSize > 0) {
			final HttpGet httpGet = new HttpGet(mUrl);
			try {
				buildHttpClient();
        // With redirects off, a 3xx reply falls outside 200–299 and yields null.
        HttpClientParams.setRedirecting(sHttpClient.getParams(), false);
        HttpResponse response = sHttpClient.execute(httpGet);
        if (response != null) {
                  
          int responseCode = response.getStatusLine().getStatusCode();
          if (responseCode >= 200 && responseCode < 300) {
            InputStream content = response.getEntity().getContent();
            if (content != null) {
              // The returned stream still reads from the response entity after the shared field is
              // cleared.
              sHttpClient = null;
              return new BufferedInputStream(content);
            } else {
              if (DEBUG_LOG) {
                LogUtils.d("DownloadFile", "getPackageContent: failed to get inputstream from httpresponse");
              }
              return null;
            }
          } else {
            if (DEBUG_LOG) {
              LogUtils.d("DownloadFile", "failed to get package at: " + mUrl + ", server returned " + responseCode);
            }
            return null;
          }
        } else {
          if (DEBUG_LOG) {
            LogUtils.d("DownloadFile", "get input stream, response is null");
          }
        }
        sHttpClient = null;
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.d("DownloadFile", "get input stream exception");
			} 
		}
		return null;
	}
	
	/**
	 * Builds the client with 20-second connect and read timeouts, an 8 KB socket buffer,
	 * expect-continue, http on 80 and https on 443, a thread-safe connection manager, and
	 * best-match cookies.
	 */
	private void buildHttpClient() {
    
    if (sHttpClient == null) {
      
      final HttpParams httpParams = new BasicHttpParams();
      // 设置连接超时
      HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
      // 设置 读取数据超时
      HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
  
      HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
      
      HttpProtocolParams.setUseExpectContinue(httpParams, true);
      
      SchemeRegistry schReg = new SchemeRegistry();
      schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
  
      ClientConnectionManager conManager = new ThreadSafeClientConnManager(httpParams, schReg);
      sHttpClient = new DefaultHttpClient(conManager, httpParams);
      
      sHttpClient.getParams().setParameter("http.protocol.cookie-policy", CookiePolicy.BEST_MATCH);
      
    }
    
  }

}
