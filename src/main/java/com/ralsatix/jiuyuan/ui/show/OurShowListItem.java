/*
 * Renders one comment row: the avatar, nickname, text, colour and size, date, and a photo grid.
 * onFinishInflate looks up the child views once after inflation, and setData fills them each time
 * the row is bound. The comment's image field is parsed as a JSON array of objects with a "url"
 * entry, and the URLs go to a PhotoAdapter whose delete buttons are turned off.
 */
package com.ralsatix.jiuyuan.ui.show;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.ShowData;
import com.ralsatix.jiuyuan.model.SkuProps;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.widgets.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class OurShowListItem extends LinearLayout {
    private ImageView mUserHeader;
    private TextView mNickname;
    private MyGridView mPhotoContainer;
    private TextView mContent;
    private TextView mDate;
    private TextView mSize;
    private int mItemWidth;

    public OurShowListItem(Context context) {
        super(context);
    }

    public OurShowListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OurShowListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int width = ScreenUtils.getScreenWidth();
        // Each photo cell takes 18% of the screen width. For example, 1080 px gives 1080 × 18 /
        // 100 = 194.4, truncated to 194.
        mItemWidth = (int) (width * 18d / 100d);
        mUserHeader = (ImageView) findViewById(R.id.our_show_item_header);
        mNickname = (TextView) findViewById(R.id.our_show_item_nickname);
        mPhotoContainer = (MyGridView) findViewById(R.id.our_show_item_photo_container);
        mContent = (TextView) findViewById(R.id.our_show_item_content);
        mDate = (TextView) findViewById(R.id.our_show_item_date);
        mSize = (TextView) findViewById(R.id.our_show_item_size);
    }

    /**
     * showData must not be null. A row is rebound for different comments, so every view is set
     * again here, including the content visibility.
     */
    public void setData(ShowData showData){
        String content = showData.getContent();
        if(StringUtils.isBlank(content)){
            mContent.setVisibility(GONE);
        }else{
            mContent.setVisibility(VISIBLE);
            mContent.setText(content);
        }

        YjjImageLoader.setCircleImage(showData.getUserIcon(),mUserHeader);
        mNickname.setText(showData.getUserNickname());
        List<SkuProps> skuProps = showData.getSkuProps();
        // Color comes first and size second. A missing prop leaves its value blank.
        String colorValue = "";
        String sizeValue = "";
        if(skuProps != null && skuProps.size() > 0){
            SkuProps colorSku = skuProps.get(0);
            colorValue = colorSku.getPropValue().getPropertyValue();
        }
        if(skuProps != null && skuProps.size() > 1){
            SkuProps sizeSku = skuProps.get(1);
            sizeValue = sizeSku.getPropValue().getPropertyValue();
        }
        // With one prop, such as a colour of red, the size part is left empty after its label.
        String desc = "颜色：" + colorValue + "  尺寸：" + sizeValue;
        mSize.setText(desc);
        mDate.setText(showData.getUpdateTimeStr());
        String imageUrl = showData.getImageUrl();

        if(StringUtils.isNotBlank(imageUrl)){
            try {
                // A value such as [{"url":"p1.jpg"},{"url":"p2.jpg"}] yields a list of two URLs in
                // array order.
                JSONArray imageJson = JSON.parseArray(imageUrl);
                ArrayList<String> imageList = new ArrayList<String>();
                for(int i = 0; i < imageJson.size(); i++){
                    // Each array element must be a JSON object. Any other type throws and is
                    // caught below.
                    JSONObject json = (JSONObject) imageJson.get(i);
                    String url = json.getString("url");
                    LogUtils.e("ShowList", url);
                    imageList.add(url);
                }

                int screenWidth = ScreenUtils.getScreenWidth();
                // This is the same 18% width as mItemWidth, computed here in float and truncated
                // to whole pixels.
                int itemWidth = (int)(1f * screenWidth * 18f /100f);
                if(imageList != null && imageList.size() > 0){
                    // false hides the delete button on every cell of this grid.
                    PhotoAdapter photoAdapter = new PhotoAdapter(getContext(),imageList,itemWidth,false);
                    mPhotoContainer.setAdapter(photoAdapter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
