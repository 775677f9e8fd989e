/*
 * Feeds a grid with images from a list of paths, where each entry is either an http(s) URL or a
 * local file path. Every cell is a square of the given width and is loaded with Glide. Tapping a
 * photo opens MyPhotoPagerActivity on that position with the whole list. When deletion is enabled,
 * a delete icon asks for confirmation and then removes the entry from the list this adapter holds.
 */
package com.ralsatix.jiuyuan.ui.show;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.ui.photo.MyPhotoPagerActivity;
import com.ralsatix.jiuyuan.utils.DialogUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list, which is kept by reference,
	 * so a removal here changes the caller's list too.
	 */
	private ArrayList<String> mPhotoPaths = new ArrayList<String>();
	private Context mContext;
	private boolean mIsCanDelete;
	private final int mItemWidth;

	/**
	 * Caches the two child views in the cell's tag, so recycled cells skip findViewById.
	 */
	class PhotoViewHolder {
		ImageView ivPhoto;
		ImageView ivDelete;
	}

	public PhotoAdapter(Context context, ArrayList<String> photoPaths, int itemWidth,boolean isCanDelete) {
		this.mContext = context;
		this.mPhotoPaths = photoPaths;
		this.mIsCanDelete = isCanDelete;
		this.mItemWidth = itemWidth;
	}

	@Override
	public int getCount() {
		return mPhotoPaths == null ? 0 : mPhotoPaths.size();
	}

	@Override
	public String getItem(int i) {
		return mPhotoPaths == null ? null : mPhotoPaths.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		PhotoViewHolder holder;
		if (convertView == null) {
			holder = new PhotoViewHolder();
			convertView = View.inflate(mContext, R.layout.want_show_item_photo,
					null);
			// Gives the cell a fixed square size of mItemWidth in both directions.
			convertView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemWidth));
			holder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.item_photo_img);
			holder.ivDelete = (ImageView) convertView
					.findViewById(R.id.item_photo_delete);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}

		String path = mPhotoPaths.get(i);
		Uri uri;
		// Any path starting with "http" is parsed as a URI. Anything else is treated as a file on
		// the device.
		if(path.startsWith("http")){
			uri = Uri.parse(path);
		}else{
			uri = Uri.fromFile(new File(path));
		}
		// Glide first shows a thumbnail at 10% size and a placeholder, then the centre-cropped
		// full image.
		Glide.with(mContext)
				.load(uri)
				.centerCrop()
				.thumbnail(0.1f)
				.placeholder(R.drawable.placeholder_image)
				.into(holder.ivPhoto);
		holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, MyPhotoPagerActivity.class);
				intent.putExtra("current_item", i);
				intent.putExtra("photos", mPhotoPaths);
				intent.putExtra("show_delete", false);
				// NEW_TASK is needed because mContext may not be an Activity, and starting from
				// such a context requires it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

		// The delete listener below is attached every time, but the icon is visible only when
		// deletion is allowed.
		if(mIsCanDelete){
			holder.ivDelete.setVisibility(View.VISIBLE);
		}else{
			holder.ivDelete.setVisibility(View.GONE);
		}

		holder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDeleteDialog(i);
			}
		});

		return convertView;
	}

	// 显示删除对话框
	private void showDeleteDialog(final int i) {
		// Confirming removes position i and redraws the grid. Later entries shift down by one.
		// Cancelling only closes the dialog.
		DialogUtil.showAlertDialog(mContext, "", "请确认是否删除图片", "确定",
				new DialogUtil.PositiveListener() {
					@Override
					public void OnPositiveClick(Dialog dialog) {
						mPhotoPaths.remove(i);
						PhotoAdapter.this.notifyDataSetChanged();
						dialog.dismiss();
					}
				}, "取消", new DialogUtil.NegativeListener() {
					@Override
					public void OnNegativeClick(Dialog dialog) {
						dialog.dismiss();
					}
				});
	}

}
