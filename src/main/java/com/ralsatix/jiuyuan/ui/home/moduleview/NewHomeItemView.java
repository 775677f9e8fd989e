/*
 * Shows a row of two goods cards side by side, each half the screen wide, and opens the goods
 * detail screen for whichever card is tapped. Sizes are computed once from the screen width when
 * the class loads. After inflation, each half is bound to a HomeItem holder kept in that view's
 * tag, and both fill and onClick reach the card data through that holder.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeGoodsMeta;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.widgets.HomeItem;

public class NewHomeItemView extends LinearLayout implements View.OnClickListener, NewHomeModuleViewItem {
    private View leftView, rightView;
    private HomeItem left, right;
    private HomeGoodsMeta leftGoods, rightGoods;

    /**
     * These are static and set once at class load, so every instance shares them and they do not
     * follow a later change in screen width.
     */
    private static int mImageWidth, mImageHeight, mImageMargin3_1, mImageMargin3_2;
    private static int mItemWidth;

    static {
        int screenWidth = ScreenUtils.getScreenWidth();
        mItemWidth = screenWidth >> 1;
        // Image sizes scale from a 1080-wide design. On a 1080px screen the item is 540, the image
        // is 464x685, and the margins are (540-464)/3+1 = 26 and 540-464-26 = 50.
        mImageWidth = (int) (screenWidth * 464f / 1080);
        mImageHeight = (int) (screenWidth * 685f / 1080);
        mImageMargin3_1 = (mItemWidth - mImageWidth) / 3 + 1;
        mImageMargin3_2 = mItemWidth - mImageWidth - mImageMargin3_1;
    }

    public NewHomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewHomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewHomeItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftView = findViewById(R.id.left_item);
        rightView = findViewById(R.id.right_item);
        left = new HomeItem(getContext());
        // The tag holds the holder so onClick can recover it from the tapped view alone.
        leftView.setTag(left);
        left.init(leftView);
        right = new HomeItem(getContext());
        rightView.setTag(right);
        right.init(rightView);

        leftView.getLayoutParams().width = mItemWidth;
        rightView.getLayoutParams().width = mItemWidth;

        // The two margins are passed in opposite order for the two cards: with the numbers above,
        // left gets (50, 26) and right gets (26, 50).
        left.setImageSize(mImageWidth, mImageHeight, mImageMargin3_2, mImageMargin3_1);
        right.setImageSize(mImageWidth, mImageHeight, mImageMargin3_1, mImageMargin3_2);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    public void fill(HomeGoodsMeta left, HomeGoodsMeta right) {
        // Visibility is reset first because an earlier fill with no goods may have hidden the
        // whole row.
        setVisibility(View.VISIBLE);
        if (left == null && right == null) {
            setVisibility(View.GONE);
        } else if (right == null) {
            leftView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the right half's space reserved in the row.
            rightView.setVisibility(View.INVISIBLE);
            this.left.setData(left);
            this.right.setData(right);
        } else {
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            this.left.setData(left);
            this.right.setData(right);
        }
    }

    @Override
    public void onClick(View view) {
        HomeItem holder = (HomeItem) view.getTag();
        // Does nothing when the holder has no data bound.
        if (holder != null && holder.getData() != null) {
            // No FLAG_ACTIVITY_NEW_TASK is added, so the view's context must be an Activity.
            Intent detailIntent = new Intent(getContext(), GoodsDetailActivity.class);
            detailIntent.putExtra("goods_id", ((HomeGoodsMeta) holder.getData()).getId());
            getContext().startActivity(detailIntent);
        }
    }

    @Override
    public void fill(NewHomeModule homeModule) {
        // Delegates to the two-goods fill with the module's left and right goods.
        fill(homeModule.getLocalLeft(), homeModule.getLocalRight());
    }
}
