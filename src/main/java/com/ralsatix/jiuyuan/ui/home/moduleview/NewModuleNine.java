/*
 * Renders a home module as a single row of equal square icons, one column per image in the first
 * content entry's image list. onFinishInflate derives the cell size from the screen width and
 * finds the title, grid and bottom line. fill applies the title and spacing flags, sets the column
 * count, installs a new adapter and routes taps through HomeUtils.toPageByType. The adapter builds
 * cells at the size computed during inflation, so fill relies on onFinishInflate having run first.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeContent;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;

import java.util.List;

public class NewModuleNine extends LinearLayout implements NewHomeModuleViewItem {
    private RelativeLayout mTitleContainer;
    private TextView mTitle;
    private GridView mGridView;
    private View mBottomLine;
    private int mItemWidth;
    private int mItemHeight;
    /**
     * First content entry from the most recent fill that had content.
     */
    private HomeContent mContentItem;

    public NewModuleNine(Context context) {
        super(context);
    }

    public NewModuleNine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleNine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int screenWidth = ScreenUtils.getScreenWidth();
        // Cells are square at 17% of the screen width. On a 1080-pixel screen, 1080 * 17 / 100 =
        // 183.6 truncates to 183, so each icon is 183 by 183.
        mItemWidth = (int) (screenWidth *1.0f*17/100);
        mItemHeight = mItemWidth;

        mTitleContainer = (RelativeLayout) findViewById(R.id.new_module_title_container);
        // The title is looked up inside its container rather than across the whole view.
        mTitle = (TextView) mTitleContainer.findViewById(R.id.new_module_title);
        mGridView = (GridView) findViewById(R.id.module_nine_gridview);
        mBottomLine = findViewById(R.id.module_nine_bottom_line);
    }

    @Override
    public void fill(NewHomeModule homeModule) {
        makeFloor(homeModule);
        List<HomeContent> list = homeModule.getContent();
        // Null or empty content leaves the grid, adapter and listener from any earlier fill
        // untouched.
        if (null != list && list.size() > 0) {
            mContentItem = list.get(0);
            final List<HomeContent.ImageInfo> imgList = mContentItem.getImgList();
            final int itemSize = imgList.size();
            // The column count equals the image count, so every image lands in one row; four
            // images give four columns.
            mGridView.setNumColumns(itemSize);
            final HomeCategoryAdapter adapter = new HomeCategoryAdapter(imgList);
            mGridView.setAdapter(adapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // imgSelect must be integer text. It is parsed into the page type that
                    // HomeUtils.toPageByType receives together with the link URL.
                    HomeContent.ImageInfo imageInfo = (HomeContent.ImageInfo) adapter.getItem(position);
                    String linkUrl = imageInfo.getLinkImgUrl();
                    int homeContentType = Integer.parseInt(imageInfo.getImgSelect());
                    HomeUtils.toPageByType(getContext(), homeContentType, linkUrl);
                }
            });
        }
    }

    /**
     * hasSpacing 0 hides the bottom line and any other value shows it. showName 0 hides the title
     * container; otherwise the module name is set and the container is shown.
     */
    private void makeFloor(NewHomeModule homeModule) {
        int hasSpacing = homeModule.getHasSpacing();
        if (hasSpacing == 0) {
            mBottomLine.setVisibility(View.GONE);
        } else {
            mBottomLine.setVisibility(View.VISIBLE);
        }
        int showName = homeModule.getShowName();
        if (showName == 0) {
            mTitleContainer.setVisibility(View.GONE);
        } else {
            mTitle.setText(homeModule.getName());
            mTitleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter over the image list. A null list yields zero cells, the item id is the position, and
     * getItem reads the list directly.
     */
    private class HomeCategoryAdapter extends BaseAdapter {
        private List<HomeContent.ImageInfo> list;

        public HomeCategoryAdapter(List list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A cell is inflated only when there is no recycled view. The image gets the square
            // cell size and FIT_CENTER so the whole picture fits inside it, and the ViewHolder
            // goes into the tag for reuse.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(getContext(), R.layout.new_module_nine_gridview_item, null);
                ImageView imgV = (ImageView) view.findViewById(R.id.item_image);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, mItemHeight);
                imgV.setLayoutParams(params);
                imgV.setScaleType(ImageView.ScaleType.FIT_CENTER);
                viewHolder.imageView = imgV;
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Each call rebinds the cell to the image at this position, whether the view is new or
            // recycled.
            HomeContent.ImageInfo imageInfo = list.get(i);
            GlideUtils.setImage(getContext(), imageInfo.getImgUrl(), viewHolder.imageView, false);
            return view;
        }
    }

    private class ViewHolder {
        ImageView imageView;
    }
}
