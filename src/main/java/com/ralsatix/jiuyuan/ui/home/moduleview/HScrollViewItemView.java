/*
 * A row item view built from XML that, once inflation finishes, looks up its image and its
 * item_goods_name, item_jiubi, item_jiubi_rmb and item_market_price text views by id.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;

public class HScrollViewItemView extends LinearLayout {
    public HScrollViewItemView(Context context) {
        super(context);
    }

    public HScrollViewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HScrollViewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The super call has to come first so the inflated children exist before the lookups;
        // findViewById returns null for any id the inflated layout lacks.
        super.onFinishInflate();
        ImageView image = (ImageView) findViewById(R.id.item_image);
        TextView item_goods_name = (TextView) findViewById(R.id.item_goods_name);
        TextView item_jiubi = (TextView) findViewById(R.id.item_jiubi);
        TextView item_jiubi_rmb = (TextView) findViewById(R.id.item_jiubi_rmb);
        TextView item_market_price = (TextView) findViewById(R.id.item_market_price);
    }
}
