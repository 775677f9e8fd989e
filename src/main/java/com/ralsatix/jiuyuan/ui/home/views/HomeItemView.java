/*
 * A row of two goods cards side by side on the home screen. The static block sizes the cards once
 * from the screen width, and onFinishInflate applies those sizes to both halves. Each half gets a
 * HomeItem helper stored as the half's view tag. The fill overloads bind a pair of HomeGoodsMeta
 * or Product values, and onClick reads the tag of the tapped half to start the detail screen with
 * that goods id.
 */
package com.ralsatix.jiuyuan.ui.home.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeCategoryModule;
import com.ralsatix.jiuyuan.model.HomeGoodsMeta;
import com.ralsatix.jiuyuan.model.Product;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.widgets.HomeItem;

public class HomeItemView extends LinearLayout implements View.OnClickListener, HomeModuleViewItem {

    /**
     * These statics are computed when the class first loads, so they keep that screen width for
     * the life of the process.
     */
    private static int mItemWidth;
    private static int mImageWidth;
    private static int mImageHeight;
    private static int mImageMargin3_1;
    private static int mImageMargin3_2;
    private HomeItem right;
    private HomeItem left;
    private View leftView;
    private View rightView;
    private HomeGoodsMeta leftGoods;
    private HomeGoodsMeta rightGoods;

    static {
        int width = ScreenUtils.getScreenWidth();
        // Worked example for a 1080-pixel screen: item width 540, image 464 by 685, margin3_1 =
        // 76/3 + 1 = 26, and margin3_2 = 540 - 464 - 26 = 50.
        mItemWidth = width >> 1;
        mImageWidth = (int) (width * 464f / 1080f);
        mImageHeight = (int) (width * 685f / 1080f);
        mImageMargin3_1 = (mItemWidth - mImageWidth) / 3 + 1;
        // Taking margin3_2 as the remainder makes the two margins always add up to exactly item
        // width minus image width.
        mImageMargin3_2 = mItemWidth - mImageWidth - mImageMargin3_1;
    }

    public HomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftView = findViewById(R.id.left_item);
        rightView = findViewById(R.id.right_item);

        left = new HomeItem(getContext());
        // The tag is how onClick finds the HomeItem, and through it the bound data, for the tapped
        // half.
        leftView.setTag(left);
        left.init(leftView);

        right = new HomeItem(getContext());
        rightView.setTag(right);
        right.init(rightView);

        leftView.getLayoutParams().width = mItemWidth;
        rightView.getLayoutParams().width = mItemWidth;
        // The two margins are passed in swapped order for the left and right halves, so the gaps
        // mirror each other across the row.
        left.setImageSize(mImageWidth, mImageHeight, mImageMargin3_2, mImageMargin3_1);
        right.setImageSize(mImageWidth, mImageHeight, mImageMargin3_1, mImageMargin3_2);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    public void fill(HomeGoodsMeta left, HomeGoodsMeta right) {
        // With both sides null the whole row is hidden, and nothing is bound.
        if (left == null && right == null) {
            setVisibility(GONE);
            return;
        }

        // A null right side makes the right half INVISIBLE, not GONE, so it keeps its space and
        // the left card stays at half width. The right HomeItem still receives the null. A null
        // left with a non-null right takes the other branch, and both halves show.
        if (null == right) {
            leftView.setVisibility(VISIBLE);
            rightView.setVisibility(INVISIBLE);
            this.left.setData(left);
            this.right.setData(right);
        } else {
            leftView.setVisibility(VISIBLE);
            rightView.setVisibility(VISIBLE);
            this.left.setData(left);
            this.right.setData(right);
        }
    }

    /**
     * Same layout rules as the HomeGoodsMeta overload, applied to Product data.
     */
    public void fill(Product left, Product right) {

        if (left == null && right == null) {
            setVisibility(GONE);
            return;
        }

        if (null == right) {
            leftView.setVisibility(VISIBLE);
            rightView.setVisibility(INVISIBLE);
            this.left.setData(left);
            this.right.setData(right);
        } else {
            leftView.setVisibility(VISIBLE);
            rightView.setVisibility(VISIBLE);
            this.left.setData(left);
            this.right.setData(right);
        }
    }


    @Override
    public void onClick(View view) {
        HomeItem item = (HomeItem) view.getTag();
        if (item != null) {
            Intent detailIntent = new Intent(getContext(), GoodsDetailActivity.class);
            // The goods id is chosen by the runtime type of the bound data; any other type starts
            // the detail screen without a "goods_id" extra.
            if (item.getData() instanceof HomeGoodsMeta) {
                detailIntent.putExtra("goods_id", ((HomeGoodsMeta) item.getData()).getId());
            } else if (item.getData() instanceof Product) {
                detailIntent.putExtra("goods_id", ((Product) item.getData()).getId());
            }
            getContext().startActivity(detailIntent);
        }
    }

    @Override
    public void fill(HomeCategoryModule module) {
        // The module supplies the pair of goods for this row.
        fill(module.getLocalLeft(), module.getLocalRight());
    }
}
