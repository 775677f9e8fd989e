/*
 * Shows a full-screen focusable popup with a pay price and two buttons. It keeps the two values
 * from the last OrderPrecalc passed to setData, which the caller reads back through the getters.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.OrderPrecalc;

public class SkuSelectPopupWindow extends PopupWindow {
    private Context mContext;

    private TextView mPayPriceText;
    private int send_back_type;
    private double pay_type;

    /**
     * Both buttons share onClick, so the listener has to tell them apart by view id.
     */
    public SkuSelectPopupWindow(Context context, View.OnClickListener onClick) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.sku_order_selector,
                null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        mPayPriceText = (TextView) contentView.findViewById(R.id.order_select_pay_price);
        contentView.findViewById(R.id.order_select_change_btn).setOnClickListener(onClick);
        contentView.findViewById(R.id.order_select_pay_btn).setOnClickListener(onClick);
    }

    /**
     * Worked example: a pay_type of 12345 gives 1.00*12345/100 = 123.45, and the concatenation
     * turns this into "123.45"; 12300 becomes "123.0". Until this method runs, both getters return
     * zero.
     */
    public void setData(OrderPrecalc data) {
        send_back_type = data.getSend_back_type();
        pay_type = data.getPay_type();
        // shown divided by 100
        mPayPriceText.setText(mContext.getString(R.string.order_select_price,
                ""+1.00*pay_type/100));
    }

    public int getSend_back_type() {
        return send_back_type;
    }

    public double getPay_type() {
        return pay_type;
    }

}
