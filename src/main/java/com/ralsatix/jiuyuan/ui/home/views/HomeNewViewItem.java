/*
 * One goods slot on a HomeNewView page that shows an image and a name. fill stores the goods and
 * shows its image and name. A tap on the slot then opens the goods detail screen with that goods
 * id.
 */
package com.ralsatix.jiuyuan.ui.home.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;

public class HomeNewViewItem extends RelativeLayout implements View.OnClickListener {

    private ImageView mImageView;
    private TextView mTitle;
    private Goods mGoods;
    private ImageView mNewTagView;

    public HomeNewViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeNewViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeNewViewItem(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (TextView) findViewById(R.id.home_view_new_title);
        mImageView = (ImageView) findViewById(R.id.home_view_new_image);
        mNewTagView = (ImageView) findViewById(R.id.home_view_new_tag);
        // The whole slot is the click target, not only the image.
        setOnClickListener(this);
    }

    public void fill(Goods goods) {
        mGoods = goods;
        YjjImageLoader.setImage(goods.getImage(), mImageView);
        mTitle.setText(goods.getName());
    }

    @Override
    public void onClick(View view) {
        // Before any fill a tap does nothing; afterwards the most recently filled goods supplies
        // the id.
        if (mGoods != null) {
            Intent detailIntent = new Intent(getContext(), GoodsDetailActivity.class);
            detailIntent.putExtra("goods_id", mGoods.getId());
            getContext().startActivity(detailIntent);
        }
    }

}
