/*
 * Renders one package of an order being confirmed outside the shopping cart: a header labelled
 * with the package number, one inflated row per goods item, and a postage line. The constructors
 * inflate the layout and cache its child views. The caller then calls setData, which stores the
 * package, rebuilds the goods rows and finally chooses the postage display from the package's
 * warehouse. When the warehouse offers free shipping above an item count that the package has not
 * reached, a make-up-order link appears. Tapping it may add the first item to the cart, then opens
 * the warehouse's make-up page and finishes the hosting activity.
 */
package com.ralsatix.jiuyuan.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.event.MessageEvent;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.model.MultipleOrderConfirm;
import com.ralsatix.jiuyuan.model.OrderGoodsItem;
import com.ralsatix.jiuyuan.model.Sku;
import com.ralsatix.jiuyuan.model.Warehouse;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.ui.category.EventCoudanActivity;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 非购物车确认订单界面一个品牌的订单商品列表项的自定义view
 */
public class OrderConfirmView extends LinearLayout {

    /**
     * Whether the free-shipping event area may appear at all; when false, setPostageInfo hides it
     * and shows only the plain postage.
     */
    private boolean mIsShow;

    private TextView mBrandTotalPrice;
    private TextView mBrandTotalRMB;
    private TextView mBrandTotalNum;
    private LinearLayout mGoodsContainer;
    private TextView mGroupName;
    private ImageView mLogo;
    private LayoutInflater mInflater;
    private Context mContext;
    private View mLogoHeaderView;

    private TextView mPackagePostage;

    private View mEventContainer;
    private TextView mEventLeftName;
    private TextView mCoudan;

    /**
     * Item list of the current package, kept in a field so the make-up click handler can still
     * reach its first item after setData has returned.
     */
    private List<OrderGoodsItem> orderItems;
    private MultipleOrderConfirm.OrderGoodsInfo mOrderItem;
    /**
     * Caller origin passed to setData; it is compared with GoodsDetailActivity.FROM_GOODSDETAIL at
     * click time to decide whether to add to the cart first.
     */
    private int mFrom;

    /**
     * Every constructor chains into the three-argument one, so initView runs once per instance.
     */
    public OrderConfirmView(Context context) {
        this(context, null);
    }

    public OrderConfirmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public OrderConfirmView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    private void initView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Inflating with this view as root attaches the layout as its children and returns this
        // view, so the lookups below search this view's own tree.
        View view = mInflater.inflate(R.layout.order_confirm_item, this);

        mLogoHeaderView = view.findViewById(R.id.order_logo_header);

        mLogo = (ImageView) view.findViewById(R.id.order_confirm_logo);
        mGroupName = (TextView) view.findViewById(R.id.order_confirm_item_brand_name);
        mGoodsContainer = (LinearLayout) view.findViewById(R.id.order_confirm_list_item_container);
        mBrandTotalPrice = (TextView) view.findViewById(R.id.shoppingcart_brand_total_price);
        mBrandTotalRMB = (TextView) view.findViewById(R.id.order_confirm_item_rmb);
        mBrandTotalNum = (TextView) view.findViewById(R.id.shoppingcart_brand_total_num);

        mEventContainer = view.findViewById(R.id.order_confirm_item_event_container);
        mEventLeftName = (TextView) view.findViewById(R.id.order_confirm_item_event_left_name);
        mCoudan = (TextView) view.findViewById(R.id.order_confirm_item_event_right_coudan);
        mPackagePostage = (TextView) view.findViewById(R.id.order_confirm_item_event_right_money);
    }


    /**
     * A null order does nothing and leaves earlier contents in place. position is zero-based but
     * shown one-based, so position 0 labels the header 包裹1. The fields are stored before the rows
     * are built and the postage is chosen, because setPostageInfo and the click handler read
     * mOrderItem, mIsShow, mFrom and orderItems.
     */
    public void setData(MultipleOrderConfirm.OrderGoodsInfo order, int position, boolean isShow, int from) {
        if (order != null) {
            mOrderItem = order;
            mIsShow = isShow;
            mFrom = from;
            mGroupName.setText("包裹" + (position + 1));
            orderItems = order.getItemList();

            inflateGoodsView(orderItems);

            setPostageInfo();
        }

    }

    /**
     * 判断是否展示活动区域
     */
    private void setPostageInfo() {
        // With no warehouse, the postage and event views are left untouched, so they keep the
        // layout defaults or the text from an earlier setData.
        if (mOrderItem.getWarehouse() != null) {
            final Warehouse warehouse = mOrderItem.getWarehouse();
            if (mIsShow) {
                if (warehouse.getIsFree() == 1) {
                    // Sums the buy counts of all items, e.g. items bought 2 and 1 give 3. Every
                    // item must carry a non-null Sku.
                    int itemNumber = 0;
                    for (OrderGoodsItem orderGoodsItem : mOrderItem.getItemList()) {
                        itemNumber += orderGoodsItem.getSku().getBuyCount();
                    }

                    // 如果原先就包邮
                    if (itemNumber >= warehouse.getFreeCount()) {
                        mEventContainer.setVisibility(View.GONE);
                        mPackagePostage.setText("免邮");
                    } else {
                        // 显示活动框
                        mEventContainer.setVisibility(View.VISIBLE);
                        mEventLeftName.setText("满" + warehouse.getFreeCount() + "件免邮");
                        // Postage text comes from the two_decimal_places_postage_rmb string
                        // resource filled with the package's itemPostage, with 元 appended.
                        mPackagePostage.setText(mContext.getResources().getString(R.string.two_decimal_places_postage_rmb, mOrderItem.getItemPostage()) + "元");

                        // The listener captures the final local warehouse, so a tap uses the
                        // warehouse from the setData call that installed this listener.
                        mCoudan.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // 非购物车凑单，同时加入购物车
                                if (mFrom == GoodsDetailActivity.FROM_GOODSDETAIL) {
                                    OrderGoodsItem goods = orderItems.get(0);
                                    if (goods != null) {
                                        CartManager.addToCart(goods.getProduct().getId(),
                                                goods.getSku().getSkuId(), goods.getSku().getBuyCount(), mAddCartListener);
                                    }
                                }
                                // The make-up page starts as soon as addToCart returns; it does
                                // not wait for mAddCartListener's success or failure.
                                EventCoudanActivity.startActivity(mContext, warehouse.getId(),
                                        warehouse.getName(), EventCoudanActivity.WAREHOUSE_TYPE);

                                // The confirm screen closes only when the view's context is itself
                                // an Activity; any other context leaves it open.
                                if (mContext instanceof Activity) {
                                    ((Activity) mContext).finish();
                                }
                            }
                        });
                    }

                } else {
                    // The warehouse has no free-shipping offer, so there is no event area and only
                    // the plain postage shows.
                    mEventContainer.setVisibility(View.GONE);
                    mPackagePostage.setText(mContext.getResources().getString(R.string.two_decimal_places_postage_rmb, mOrderItem.getItemPostage()) + "元");
                }
            } else {
                // The caller suppressed the event area, so only the plain postage shows, whatever
                // the warehouse terms.
                mEventContainer.setVisibility(View.GONE);
                mPackagePostage.setText(mContext.getResources().getString(R.string.two_decimal_places_postage_rmb, mOrderItem.getItemPostage()) + "元");
            }
        }
    }

    /**
     * 动态加载商品列表
     *
     * @param orderItems 商品列表
     */
    private void inflateGoodsView(List<OrderGoodsItem> orderItems) {
        // Removes the rows from an earlier setData so repeated calls do not stack duplicates; a
        // null or empty list leaves the container empty.
        mGoodsContainer.removeAllViews();
        if (orderItems != null && orderItems.size() > 0) {
            for (OrderGoodsItem goods : orderItems) {
                // The row is inflated with a null parent, so its root layout attributes are
                // dropped and addView gives it default LinearLayout params.
                View view = mInflater.inflate(R.layout.order_confirm_list_item, null);
                ImageView image = (ImageView) view
                        .findViewById(R.id.order_confirm_item_image);
                ImageView logo = (ImageView) view
                        .findViewById(R.id.order_confirm_item_brand_logo);
                TextView introduce = (TextView) view
                        .findViewById(R.id.order_confirm_item_introduce);
                TextView size = (TextView) view
                        .findViewById(R.id.order_confirm_item_size);
                TextView price = (TextView) view
                        .findViewById(R.id.order_confirm_item_price);
                TextView marketPrice = (TextView) view
                        .findViewById(R.id.order_confirm_item_marketprice);
                TextView num = (TextView) view
                        .findViewById(R.id.order_confirm_item_num);
                TextView priceRMB = (TextView) view
                        .findViewById(R.id.order_confirm_item_price_rmb);
                showGoodsList(goods, image, logo, introduce, size, price, priceRMB, marketPrice, num);
                mGoodsContainer.addView(view);
            }
        }
    }

    /**
     * 显示一个商品信息
     *
     * @param goodsItem 商品
     */
    private void showGoodsList(OrderGoodsItem goodsItem, ImageView image, ImageView logo, TextView introduce, TextView size, TextView price, TextView priceRMB, TextView marketPrice, TextView num) {
        // The item must carry a product and a sku. The product image loads through YjjImageLoader;
        // the brand logo loads through GlideUtils and is skipped when there is no brand.
        Goods goods = goodsItem.getProduct();
        Sku sku = goodsItem.getSku();
        YjjImageLoader.setImage(goods.getImage(), image);

        if (goodsItem.getBrand() != null) {
            GlideUtils.setImage(mContext, goodsItem.getBrand().getLogo(), logo, false);
        }

        introduce.setText(goods.getName());
        size.setText(sku.getSkuSnapshot());
        // jiuCoin must parse as an int and cash as a double, or parsing throws. For example, cash
        // "12.5" becomes " +￥" followed by StringUtils.doubleTransString(12.5).
        price.setText(mContext.getResources().getString(R.string.multi_price, Integer.parseInt(goods.getJiuCoin())));
        priceRMB.setText(" +￥" + StringUtils.doubleTransString(Double.parseDouble(goods.getCash())));
        // A price range shows only when both the min and the max are non-zero; otherwise the
        // single market price shows. Both branches OR the strike-through flag into the existing
        // paint flags, so the other flags are kept.
        if (goods.getMarketPriceMax() != 0 && goods.getMarketPriceMin() != 0) {
            marketPrice.setText("￥" + goods.getMarketPriceMin() + "~" + goods.getMarketPriceMax());
            marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            marketPrice.setText("￥" + goods.getMarketPrice());
            marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        num.setText("×" + goodsItem.getSku().getBuyCount());
    }

    /**
     * Receives the result of the add-to-cart request made by the make-up click.
     */
    private RequestListener mAddCartListener = new RequestListener<String>() {
        @Override
        public void onSuccess(String result) {
            // Posts a MessageEvent with code 2001 on the default EventBus for its subscribers.
            EventBus.getDefault().post(new MessageEvent(2001));

        }

        @Override
        public void onFailed(int errno, String strMsg) {
            // Error number -1506 shows the server message in a centred custom toast for a long
            // duration; every other error shows it in a plain toast.
            if (errno == -1506) {
                ToastUtils.showCenterCustomToast(mContext, strMsg, Toast.LENGTH_LONG);
            } else {
                ToastUtils.show(strMsg);
            }
        }
    };

}
