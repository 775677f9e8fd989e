/*
 * Shows and edits the signed-in user's profile: avatar, phone number, WeChat link, account code
 * and invite code. onCreate binds the views, registers click handlers, prepares cache files for
 * camera and crop output, and fills the fields from values cached in YApplication. onResume
 * refetches user info, and fillData replaces the phone and WeChat row listeners according to what
 * the server returns. An avatar change runs from a popup to the camera or gallery, then a crop,
 * then an upload, with each step chained through request codes in onActivityResult. The code rows
 * copy their text to the clipboard.
 */
package com.ralsatix.jiuyuan.ui.account;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSS;
import com.android.volley.VolleyError;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.model.UserData;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.upload.ResponseListener;
import com.ralsatix.jiuyuan.upload.UploadApi;
import com.ralsatix.jiuyuan.utils.CropUtils;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.ChoosePhotoPopupWindow;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.io.File;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.person_title)
	TitleBar mTitleBar;
	@Bind(R.id.person_img)
	ImageView mUserImg;
	@Bind(R.id.person_img_container)
	RelativeLayout mImgContainer;

	@Bind(R.id.person_phone)
	TextView mPhone;
	@Bind(R.id.person_phone_bind_text)
	View mPhoneBindText;
	@Bind(R.id.person_phone_container)
	RelativeLayout mPhoneContainer;

	@Bind(R.id.person_change_password_container)
	RelativeLayout mChangePasswordContainer;

	@Bind(R.id.person_wechat_nickname)
	TextView mWechatNickname;
	@Bind(R.id.person_wechat_bind_text)
	View mWechatBindText;
	@Bind(R.id.person_wechat_container)
	RelativeLayout mWechatContainer;

	@Bind(R.id.person_info_container)
	View mMainView;

	@Bind(R.id.person_yjjid)
	View mYjjIdLayout;
	@Bind(R.id.person_yjjid_code)
	TextView mYjjIdCode;
	@Bind(R.id.person_invite)
	View mInviteLayout;
	@Bind(R.id.person_invite_code)
	TextView mInviteCode;

	/**
	 * Cache directory on external storage; the photo and crop files below live here under fixed
	 * names and are overwritten on every avatar change.
	 */
	private static final String dirString = Environment.getExternalStorageDirectory() + "/yjj/Cache/";
	private static final String PHOTO_FILE = "photo_file.jpg";
	private static final String CROP_FILE = "crop_file.jpg";
	private Uri mImagePhotoUri;
	private Uri mImageCropUri;
	private File filePhoto, fileCrop;
	/**
	 * The three photo request codes and BIND_PHONE_CODE must all differ, because onActivityResult
	 * routes on requestCode alone.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 50;// 拍照
	private static final int PHOTO_REQUEST_CUT = 60;// 裁剪
	private static final int PHOTO_REQUEST_GALLERY = 70;// 从相册中选择

	public static final int BIND_PHONE_CODE = 0;

	/**
	 * Used both to create the WeChat API object and to register the app with it.
	 */
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	private OSS mOss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_person_info);
		ButterKnife.bind(this);
		mTitleBar.setTitle("个人信息");

		initView();

		// The directory is created before the files and URIs are built, so the camera and the crop
		// step have somewhere to write.
		File fileRoot = new File(dirString);
		if (!fileRoot.exists())
			fileRoot.mkdirs();
		filePhoto = new File(fileRoot, PHOTO_FILE);
		fileCrop = new File(fileRoot, CROP_FILE);
		// These file URIs are handed to the camera as its output target and to the crop step as
		// its destination.
		mImagePhotoUri = Uri.fromFile(filePhoto);
		mImageCropUri = Uri.fromFile(fileCrop);

		// Shows cached values at once; onResume then refreshes the phone and WeChat rows from the
		// server.
		YjjImageLoader.setCircleImage(YApplication.getInstance().headerImage, mUserImg);
		mYjjIdCode.setText(YApplication.getInstance().yjjNumber);
		mInviteCode.setText(YApplication.getInstance().inviteCode);
		mPhone.setText(AccountManager.getUserPhone());
	}

	/**
	 * Makes the activity the click handler for six rows. fillData later gives the phone and WeChat
	 * rows their own listeners, so until user info arrives the phone row uses the case in onClick
	 * and the WeChat row, which has no case there, does nothing.
	 */
	private void initView() {

		mPhoneContainer.setOnClickListener(this);
		mChangePasswordContainer.setOnClickListener(this);
		mImgContainer.setOnClickListener(this);
		mYjjIdLayout.setOnClickListener(this);
		mInviteLayout.setOnClickListener(this);
		mWechatContainer.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the screen, for example after binding a phone or WeChat
		// elsewhere; on failure the earlier values stay.
		AccountManager.getUserInfo(new RequestListener<UserData>() {

			@Override
			public void onSuccess(UserData data) {
				fillData(data);
			}

			@Override
			public void onFailed(int code, String msg) {

			}

		});
	}

	private void fillData(final UserData userData) {

		// Shows the bind prompt only when bindWeixin is blank and the user type is not 2; for
		// example a blank value with type 1 starts WeChat auth on tap, while type 2 shows the
		// nickname row.
		if (!StringUtils.isNotBlank(userData.getBindWeixin()) && userData.getUser().getUserType() != 2) {
			mWechatNickname.setVisibility(View.GONE);
			mWechatBindText.setVisibility(View.VISIBLE);
			mWechatContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendWeixinAuth();
				}
			});
		} else {
			mWechatNickname.setText(userData.getUser().getUserNickname());
			mWechatNickname.setVisibility(View.VISIBLE);
			mWechatBindText.setVisibility(View.GONE);
			mWechatContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PersonInfoActivity.this, WechatConnectionActivity.class);
					intent.putExtra("yjj_id", userData.getUser().getYJJNumber());
					intent.putExtra("wechat_nickname", userData.getUser().getUserNickname());
					startActivity(intent);
				}
			});
		}

		// A present number is also saved to AccountManager; when it is absent an empty string is
		// saved, so the stored phone follows the server.
		if (StringUtils.isNotBlank(userData.getPhoneNumber())) {
			mPhoneBindText.setVisibility(View.GONE);
			AccountManager.saveUserPhone(userData.getPhoneNumber());
			mPhone.setText(userData.getPhoneNumber());
			mPhone.setVisibility(View.VISIBLE);
			// Both branches use startActivity rather than startActivityForResult, so the
			// BIND_PHONE_CODE result is only produced through the onClick path; later changes show
			// up through the onResume refresh.
			mPhoneContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PersonInfoActivity.this, BindPhoneActivity.class);
					intent.putExtra("phone", userData.getPhoneNumber());
					startActivity(intent);
				}
			});
		} else {
			mPhoneBindText.setVisibility(View.VISIBLE);
			AccountManager.saveUserPhone("");
			mPhone.setVisibility(View.GONE);
			mPhoneContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PersonInfoActivity.this, BindPhoneActivity.class);
					startActivity(intent);
				}
			});
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.person_img_container :
				// Both choices start an activity for a result, which continues in
				// onActivityResult.
				ChoosePhotoPopupWindow choosePhotoPopupWindow = new ChoosePhotoPopupWindow(this, new ChoosePhotoPopupWindow.ChooseListener() {

					@Override
					public void onCameraClick() {
						Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// With EXTRA_OUTPUT the camera writes to filePhoto, so the camera result
						// is read from mImagePhotoUri rather than from the returned intent.
						intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, mImagePhotoUri);
						startActivityForResult(intentCamera, PHOTO_REQUEST_CAREMA);
					}

					@Override
					public void onAlbumClick() {
						Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
						photoPickerIntent.setType("image/*");
						startActivityForResult(photoPickerIntent, PHOTO_REQUEST_GALLERY);
					}

					@Override
					public void onCancelClick() {

					}

				});
				choosePhotoPopupWindow.showAtLocation(mMainView, Gravity.CENTER, 0, 0);
				break;
			case R.id.person_yjjid :
				copyYjjIdCode();
				break;
			case R.id.person_invite :
				copyInviteCode();
				break;
			case R.id.person_phone_container :
				Intent intent = new Intent(this, BindPhoneActivity.class);
				// Passes the number currently shown, trimmed; the new number returns under
				// BIND_PHONE_CODE.
				intent.putExtra("phone", mPhone.getText().toString().trim());
				startActivityForResult(intent, BIND_PHONE_CODE);
				break;
			case R.id.person_change_password_container :
				startActivity(new Intent(this, ChangePasswordActivity.class));
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Camera and gallery results both lead to a 300 by 300 crop written to mImageCropUri, and
		// the crop result triggers the upload of fileCrop.
		switch (requestCode) {
			case BIND_PHONE_CODE :
				// resultCode is not checked here, and the new_phone extra is read whenever any
				// data comes back.
				if (data != null) {
					mPhone.setText(data.getStringExtra("new_phone"));
				}
				break;
			case PHOTO_REQUEST_CAREMA :// 拍照
				if (resultCode == RESULT_OK) {
					if (mImagePhotoUri != null) {
						CropUtils.cropImageUri(this, mImagePhotoUri, mImageCropUri, 300, 300, PHOTO_REQUEST_CUT);
					}
				}
				break;
			case PHOTO_REQUEST_GALLERY : // 手机相册
				if (resultCode == RESULT_OK) {
					String path = CropUtils.getPath(this, data.getData());
					Uri newUri = path != null ? Uri.parse("file:///" + path) : null;
					if (newUri != null) {
						CropUtils.cropImageUri(this, newUri, mImageCropUri, 300, 300, PHOTO_REQUEST_CUT);
					} else
						ToastUtils.show(this, "没有得到相册图片");
				}
				break;
			case PHOTO_REQUEST_CUT :// 裁剪
				if (resultCode == RESULT_OK) {
					// fileCrop is the same file the crop step wrote to through mImageCropUri.
					uploadImg(fileCrop);
				}

				break;
		}
	}

	/**
	 * The progress dialog cannot be dismissed by touching outside it and is closed in both
	 * callbacks, so it stays up until the upload answers.
	 */
	public void uploadImg(File file) {

		final ProgressDialog updateDialog = new ProgressDialog(this);
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setMessage("图片上传中...");
		updateDialog.show();

		UploadApi.uploadImg(file, new ResponseListener<String>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.show("头像上传失败");
				updateDialog.dismiss();
			}

			@Override
			public void onResponse(String response) {

				LogUtils.e("uploadOnResponse", response);
				// Expects a JSON object whose data object holds iconUrl; a non-blank iconUrl
				// replaces the cached header image and redraws the avatar. A blank iconUrl changes
				// nothing and shows no toast.
				JSONObject object = (JSONObject) JSON.parse(response);
				JSONObject dataObject = (JSONObject) object.get("data");
				if (dataObject != null) {
					String iconUrl = dataObject.getString("iconUrl");
					if (StringUtils.isNotBlank(iconUrl)) {
						YApplication.getInstance().headerImage = iconUrl;
						YjjImageLoader.setCircleImage(YApplication.getInstance().headerImage, mUserImg);
					}
				} else
					ToastUtils.show("头像上传失败");
				updateDialog.dismiss();
			}
		});
	}

	/**
	 * Copies the shown account code under the label yjjid_code; copyInviteCode does the same for
	 * the invite code.
	 */
	private void copyYjjIdCode() {
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText("yjjid_code", mYjjIdCode.getText()));
		ToastUtils.show("已复制到剪切板");
	}

	private void copyInviteCode() {
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText("invite_code", mInviteCode.getText()));
		ToastUtils.show("已复制到剪切板");
	}

	/**
	 * Only delegates to the default key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 发送微信授权请求
	 */
	private void sendWeixinAuth() {

		// The app is registered before the install and version check, and the request is sent only
		// when WeChat is installed and supports the API.
		IWXAPI api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, false);
		api.registerApp(WEIXIN_APP_ID);

		if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
			ToastUtils.show("未安装微信或者微信版本太低");
		} else {
			final SendAuth.Req req = new SendAuth.Req();
			// Asks for user info scope with a fixed state string that is returned along with the
			// auth reply.
			req.scope = "snsapi_userinfo";
			req.state = "ralsatix";
			api.sendReq(req);
		}
	}
}
