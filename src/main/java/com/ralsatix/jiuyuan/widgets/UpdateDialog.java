/*
 * An update-prompt dialog without a title bar, 80% of the screen width, with a title, a message, a
 * confirm button and a cancel button. The constructor inflates and sizes it and caches the views
 * by id. setData fills the texts, hiding blank ones, and forwards taps to a DialogListener.
 * hideCancelButton removes the cancel option and leaves the confirm button.
 */
package com.ralsatix.jiuyuan.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

/**
 * 下载APK对话框类
 */
public class UpdateDialog extends Dialog {

	private Context mContext;

	private TextView mContentView;
	private TextView mBtOK;
	private TextView mBtCancel;
	private TextView mTitle;

	public UpdateDialog(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Suppresses lint's warning about inflating with a null parent; the dialog's content view has
	 * no parent to pass at this point.
	 */
	@SuppressLint("InflateParams")
	private void init(Context context) {
		mContext = context;
		View layoutView = LayoutInflater.from(mContext).inflate(
				R.layout.update_dialog, null);
		// Must come before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutView);

		int screenWidth = ScreenUtils.getScreenWidth();
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// For example, a 720 px wide screen gives a 576 px dialog.
		p.width = (int) (screenWidth * 0.8); // 宽度计算为屏幕宽度的0.8
		getWindow().setAttributes(p);

		// init views
		mContentView = (TextView) layoutView
				.findViewById(R.id.update_dialog_content);
		mBtOK = (TextView) layoutView.findViewById(R.id.update_dialog_down);
		mBtCancel = (TextView) layoutView
				.findViewById(R.id.update_dialog_cancel);
		mTitle = (TextView) layoutView.findViewById(R.id.update_dialog_title);
	}

	/**
	 * 设置提示框信息
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 */
	public void setData(String title, String content, final DialogListener listener) {

		if (StringUtils.isBlank(title)) {
			mTitle.setVisibility(View.GONE);
		} else {
			mTitle.setText(title);
		}

		if (StringUtils.isBlank(content)) {
			mContentView.setVisibility(View.GONE);
		} else {
			mContentView.setText(content);
		}

		if (listener != null) {
			mBtOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onOkClick();
				}
			});

			mBtCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCancelClick();
				}
			});
		}
	}

	/**
	 * Only hides the cancel view; any listener already attached stays but can no longer be tapped.
	 */
	public void hideCancelButton() {
		mBtCancel.setVisibility(View.GONE);
	}

	public interface DialogListener {
		public void onOkClick();

		public void onCancelClick();
	}

}
