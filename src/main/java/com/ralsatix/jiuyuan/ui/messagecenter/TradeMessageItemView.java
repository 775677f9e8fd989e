/*
 * Row view for the trade-message list. It inflates its layout into itself and lets ButterKnife
 * fill the @Bind fields from the layout's ids.
 */
package com.ralsatix.jiuyuan.ui.messagecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.TradeMessage;

public class TradeMessageItemView extends FrameLayout {
    @Bind(R.id.trade_message_content_item_date)
    TextView mMessageDate;//时间
    @Bind(R.id.trade_message_content_item_container)
    View mItemContainer;
    @Bind(R.id.trade_message_title)
    TextView mTitle;//标题
    @Bind(R.id.trade_message_content_item_image)
    ImageView mImg;
    @Bind(R.id.trade_message_content_item_order_status)
    TextView mOrderStatus;//订单状态描述
    @Bind(R.id.trade_message_content_item_source)
    TextView mSource;//订单来源
    @Bind(R.id.trade_message_content_item_waybill_no)
    TextView meWaybillNo;//运单号
    @Bind(R.id.trade_message_content_item_goods_count)
    TextView mGoodsCount;//商品数量描述

    public TradeMessageItemView(Context context) {
        super(context);
        init(context);
    }

    public TradeMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TradeMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With a non-null parent, View.inflate attaches the layout to this view and returns this
        // view, so root is the item view itself.
        View root = View.inflate(context, R.layout.trade_message_content_item, this);
        // Binding root therefore fills this object's @Bind fields through
        // TradeMessageItemView$$ViewBinder.
        ButterKnife.bind(root);
    }

    public void setData(TradeMessage message) {
    }
}
