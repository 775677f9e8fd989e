package com.ralsatix.jiuyuan.ui.cart;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsatix.jiuyuan.model.CartAdInfo;
import com.ralsatix.jiuyuan.widgets.RecommendationView;

/**
 * Footer of the cart list: the recommendations ("guess you like") that come with the cart.
 */
public class CartFootView extends RecommendationView {

    public CartFootView(Context context) {
        super(context);
    }

    public CartFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartFootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(CartAdInfo ad) {
        setData(ad.getGuessProduct());
    }
}
