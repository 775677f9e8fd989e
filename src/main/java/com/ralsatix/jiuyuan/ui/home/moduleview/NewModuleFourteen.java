/*
 * Renders a home module as a grid of linked images taken from the image list of its first content
 * entry. onFinishInflate computes a fixed cell size from the screen width and finds the views.
 * fill then applies the title and bottom-line flags and installs a fresh HomeCategoryAdapter over
 * the image list. It also sets a click listener that hands each image's target type and link to
 * HomeUtils.toPageByType. The adapter reads mItemWidth and mItemHeight from the outer view, so
 * those must be set before any cell is built.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeContent;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.widgets.MyGridView;

import java.util.List;

/**
 * 功能描述: 列表形式的多图片GridView组件
 */

public class NewModuleFourteen extends LinearLayout implements NewHomeModuleViewItem {
    private View mTitleContainer;        // 主标题
    private TextView mTitle;
    private MyGridView mGridView;
    /**
     * Cell image width and height in pixels, set in onFinishInflate and applied to each newly
     * inflated cell.
     */
    private int mItemWidth;
    private int mItemHeight;
    private View mBottomLine;
    private HomeContent homeContent;

    public NewModuleFourteen(Context context) {
        super(context);
    }

    public NewModuleFourteen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleFourteen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int screenWidth = ScreenUtils.getScreenWidth();
        // Width is 23% of the screen and height is half of that. On a 1080-pixel screen, 1080 * 23
        // / 100 = 248.4 becomes 248, and the height becomes 124.
        mItemWidth = (int) (screenWidth*1.0f*23/100);
        mItemHeight = (int) (mItemWidth*1.0f/2);

        mTitleContainer = findViewById(R.id.new_module_title_container);
        mTitle=(TextView) findViewById(R.id.new_module_title);
        mGridView = (MyGridView) findViewById(R.id.module_fourteen_gridview);
        mBottomLine=findViewById(R.id.module_fourteen_bottom_line);

    }
    @Override
    public void fill(NewHomeModule homeModule) {
        makeFloor(homeModule);
        List<HomeContent> homeContents=homeModule.getContent();
        // Null or empty content leaves the grid with whatever adapter and listener it had before.
        if (null != homeContents && homeContents.size() > 0) {
            this.homeContent=homeContents.get(0);
            List<HomeContent.ImageInfo> list = this.homeContent.getImgList();
            // A new adapter is made on each fill, so the grid redraws from the current image list.
            final HomeCategoryAdapter adapter = new HomeCategoryAdapter(list);
            mGridView.setAdapter(adapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped image is looked up through the adapter by position. imgSelect
                    // must be integer text, since Integer.parseInt turns it into the page type
                    // passed to HomeUtils.toPageByType along with the link URL.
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
     * Adapter over the image list. A null list counts as zero cells and makes getItem return null,
     * and the item id is just the position.
     */
    class HomeCategoryAdapter extends BaseAdapter {
        private List<HomeContent.ImageInfo> list;
        public HomeCategoryAdapter(List list){
            this.list=list;
        }
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }
        @Override
        public Object getItem(int i) {
            return list == null ? null : list.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new cell is inflated only when there is no recycled view. Its image gets the fixed
            // cell size, and a ViewHolder is stored in the tag so recycled views skip the lookup.
            if (view == null){
                viewHolder = new ViewHolder();
                view = View.inflate(getContext(), R.layout.new_home_category_gridview_item,null);
                LinearLayout.LayoutParams params;
                ImageView imgV = (ImageView) view.findViewById(R.id.item_image);
                params = new LinearLayout.LayoutParams(mItemWidth, mItemHeight);
                imgV.setLayoutParams(params);
                viewHolder.imgView = imgV;
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }
            // Each call rebinds the cell to the image URL at this position, whether the view is
            // new or recycled.
            HomeContent.ImageInfo imageInfo = list.get(i);
            GlideUtils.setImage(getContext(), imageInfo.getImgUrl(), viewHolder.imgView, false);
            return view;
        }
    }

    static class ViewHolder {
        ImageView imgView;
    }
}
