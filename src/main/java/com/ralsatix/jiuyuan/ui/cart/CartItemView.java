/*
 * Renders one cart group (a brand or a virtual category) as a header with a select-all checkbox
 * and an edit toggle, then one CartItemGoods child per CartItem, then a promotion strip that shows
 * either the discount already reached or how much more must be spent. setData is the entry point:
 * it stores the cart and callbacks, sorts the site-wide tiers, rebuilds the children, picks a
 * discount mode in setEventInfo and syncs the header checkbox. Children call back through
 * CartItemGoods.OnCheckedChangeListener, either to recompute the header state or to delete an item
 * through CartManager. The chosen reduction is written into the Cart via setDiscountMoney, which
 * setEventInfo first resets to 0. Finishing edit mode saves the whole shared cart list through
 * CartManager.
 */
package com.ralsatix.jiuyuan.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.model.Cart;
import com.ralsatix.jiuyuan.model.CartItem;
import com.ralsatix.jiuyuan.model.CategoryDiscountItem;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.category.CategoryDetailActivity;
import com.ralsatix.jiuyuan.ui.category.CategoryDetailFragment;
import com.ralsatix.jiuyuan.ui.category.EventCoudanActivity;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the child listener so that each CartItemGoods can report check changes to
 * changeChecked and delete requests to delete on this view.
 */
public class CartItemView extends LinearLayout implements CartItemGoods.OnCheckedChangeListener {


    private LinearLayout mContainer;
    private TextView mEditView;
    private Context mContext;
    private ImageView mBrandLogo;
    private ImageView mCheckBox;
    private Cart mCart;
    private List<CartItemGoods> mCartItemGoodsList;
    /**
     * Mirrors the header checkbox and is true when every child is checked; changeChecked
     * recomputes it, and the header click uses its inverse as the new state for all children.
     */
    private boolean mIsChecked = true;
    private List<Cart> mCartList;
    private OnAllGoodsDeleteListener mListener;
    private onGoodsItemDeleteListener mOnItemDeleteListener;
    private int mPosition;
    private TextView mEventName;
    private TextView mTopEventName;
    private TextView mTopEventDesc;
    private TextView mCoudanLeftDesc;
    private TextView mCoudan;
    private TextView mMeetLeftDesc;
    private TextView mMeetRightDesc;
    private View mEventCoudanContainer;
    private View mMeetEventContainer;
    private ImageView mTopEventIcon;
    /**
     * Refreshed after a discount recalculation and after a successful delete.
     */
    private CartFragment.CartAdapter mAdapter;
    private boolean mEditState;
    /**
     * Selects both the discount source (category or brand fields) and where the "coudan" button
     * navigates.
     */
    private static final int VIRTUAL_CODE = 1;
    private static final int BRAND_CODE = 2;

    /**
     * Site-wide tiers; when non-empty they take priority over the cart's own tier list in
     * setEventInfo, and setData sorts them ascending by threshold.
     */
    private List<CategoryDiscountItem> mAllCategoryDiscounts;


    public CartItemView(Context context) {
        super(context);
        this.init(context);
    }

    public CartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public CartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    //初始化布局

    private void init(Context context) {
        // Shared by all three constructors, so inflation and click wiring happen once per
        // instance.
        this.mContext = context;
        setOrientation(VERTICAL);
        this.initView();
        // Entering edit mode switches every child into editing; leaving it ends editing on every
        // child, refreshes the list and saves the cart. The flag is flipped only after the branch,
        // so the branch tests the old state, and setEditState then relabels the button.
        mEditView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCart.isEditing()) {
                    if (mCartItemGoodsList != null && mCartItemGoodsList.size() > 0) {
                        for (CartItemGoods item : mCartItemGoodsList) {
                            item.edit();
                        }
                    }
                } else {
                    mEditView.setText("编辑");
                    if (mCartItemGoodsList != null && mCartItemGoodsList.size() > 0) {
                        for (CartItemGoods item : mCartItemGoodsList) {
                            item.editComplete();
                        }
                    }
                    // Refreshes through the CartFragment singleton's adapter rather than mAdapter.
                    CartFragment.getsInstance().getCartAdapter().notifyDataSetChanged();
                    //结束编辑则保存当前列表
                    CartManager.saveCart(mCartList, new RequestListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            Log.e("CartItemView", aBoolean + "");
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            Log.e("CartItemView", "save data error" + "=" + code + ",msg=" + msg);
                        }
                    });
                }
                mCart.setIsEditing(!mCart.isEditing());
                setEditState();
            }
        });

        // Sets every child to the opposite of the current header state; this handler does not
        // redraw the header image itself, which happens only in changeChecked.
        mCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCartItemGoodsList != null) {
                    boolean checked = !mIsChecked;
                    for (CartItemGoods goodsView : mCartItemGoodsList) {
                        goodsView.setChecked(checked);
                    }
                }
            }
        });
    }

    private void initView() {
        // Inflating with this view as root attaches the layout inside this LinearLayout, so the
        // lookups below search its children.
        View v = LayoutInflater.from(mContext).inflate(R.layout.cart_item, this);
        this.mBrandLogo = (ImageView) v.findViewById(R.id.cart_item_logo);
        this.mCheckBox = (ImageView) v.findViewById(R.id.cart_item_check);
        this.mEventName = (TextView) v.findViewById(R.id.cart_item_event_top_name);
        this.mContainer = (LinearLayout) v.findViewById(R.id.cart_item_goods_container);
        this.mEditView = (TextView) v.findViewById(R.id.cart_item_edit);
        // Created once here so setData can clear and refill it on each rebind.
        this.mCartItemGoodsList = new ArrayList<>();
        this.mTopEventIcon = (ImageView) v.findViewById(R.id.cart_item_top_event_icon);
        this.mTopEventName = (TextView) v.findViewById(R.id.cart_item_event_top_name);
        this.mTopEventDesc = (TextView) v.findViewById(R.id.cart_item_event_top_desc);
        this.mEventCoudanContainer = v.findViewById(R.id.cart_item_event_coudan_container);
        this.mCoudanLeftDesc = (TextView) v.findViewById(R.id.cart_item_event_coudan_left_desc);
        this.mCoudan = (TextView) v.findViewById(R.id.cart_item_event_coudan_right_coudan);
        this.mMeetEventContainer = v.findViewById(R.id.cart_item_event_meet_container);
        this.mMeetLeftDesc = (TextView) v.findViewById(R.id.cart_item_event_meet_left_desc);
        this.mMeetRightDesc = (TextView) v.findViewById(R.id.cart_item_event_meet_right_desc);

    }

    //设置当前品牌店所购买的商品列表
    public void setData(Cart cart, List<Cart> carts, OnAllGoodsDeleteListener listener, onGoodsItemDeleteListener onItemDeleteListener, CartFragment.CartAdapter adapter, int position, List<CategoryDiscountItem> allCategoryDiscounts) {
        // Rebinds the view to a cart: callbacks are stored, old children dropped, the label set,
        // then the promotion strip and one child per item built and the header synced.
        // setEditState reads mCart, so it runs only after the field is assigned.
        this.mCart = cart;
        this.mCartList = carts;
        this.mListener = listener;
        this.mAdapter = adapter;
        this.mAllCategoryDiscounts = allCategoryDiscounts;
        if (mAllCategoryDiscounts != null) {
            // Sorts the caller's list in place, ascending by getFull, because the tier scan in
            // showAllDiscountInfo stops at the first threshold not reached.
            Collections.sort(mAllCategoryDiscounts, new DiscountListComparator());
        }
        this.mOnItemDeleteListener = onItemDeleteListener;
        // Clearing both the views and the child list keeps a reused view from showing or counting
        // the previous cart's items.
        mContainer.removeAllViews();
        mCartItemGoodsList.clear();
        setEditState();
        if (cart != null) {
            setEventInfo(cart, position);
            List<CartItem> cartItem = cart.getItem();
            if (cartItem != null && cartItem.size() > 0) {
                for (int i = 0; i < cartItem.size(); i++) {
                    CartItemGoods goodsView = new CartItemGoods(mContext);
                    // The index i is the position the child passes back to delete, where it
                    // indexes both mContainer and the cart's item list.
                    goodsView.setData(cartItem.get(i), i, cart.isVirtualCategory(), mAdapter);
                    goodsView.setCheckedListener(this);
                    mContainer.addView(goodsView);
                    mCartItemGoodsList.add(goodsView);
                }
            }
            // Runs after all children exist; with no items the list is empty and the header shows
            // checked.
            changeChecked();

        }
    }

    //设置不同优惠政策的优惠信息
    private void setEventInfo(Cart cart, int index) {
        // Both strips are hidden and the discount reset before a mode is chosen, so any path that
        // finds no reached tier leaves the cart with a discount of 0.
        mEventCoudanContainer.setVisibility(GONE);
        mMeetEventContainer.setVisibility(GONE);
        cart.setDiscountMoney(0);
        // Priority is site-wide tiers first, then the cart's own tier list, then a header without
        // any discount calculation.
        if (mAllCategoryDiscounts != null && mAllCategoryDiscounts.size() > 0) {
            showAllDiscountInfo(cart);
        } else {
            if (cart.getCategoryDiscountList() != null && cart.getCategoryDiscountList().size() > 0) {
                judgeVirtualCategoryDiscount(cart);
            } else {
                justShowTopInfo(cart);
            }
        }
    }

    /**
     * Applies the site-wide tiers: the header shows the promotion icon instead of a brand logo,
     * then the selected total is matched against the sorted tiers.
     */
    private void showAllDiscountInfo(Cart cart) {
        this.mBrandLogo.setVisibility(GONE);
        this.mTopEventIcon.setVisibility(VISIBLE);
        this.mTopEventName.setVisibility(GONE);
        double selectedAllPrice = 0;
        int selectedMoneyIndex = -1;
        List<CartItem> totalGoods = cart.getItem();
        // Only items with isSelected == 1 count, each as buyCount × cash.
        for (CartItem cartItem : totalGoods) {
            if (cartItem.getIsSelected() == 1) {
                double moneyPrice = cartItem.getBuyCount() * cartItem.getProduct().getCash();
                selectedAllPrice = selectedAllPrice + moneyPrice;
            }
        }
        // Finds the highest tier reached. With thresholds 100/200/300 and a total of 250, i=0 and
        // i=1 match and i=2 breaks, giving index 1; a total under 100 leaves -1.
        for (int i = 0; i < mAllCategoryDiscounts.size(); i++) {
            if (selectedAllPrice >= mAllCategoryDiscounts.get(i).getFull()) {
                selectedMoneyIndex = i;
            } else {
                break;
            }
        }

        // Three cases: no tier reached prompts for the first tier; the top tier reached shows only
        // the met strip; otherwise both appear. For tiers 100/200/300 minus 10/30/50 and a total
        // of 250, the met strip reads 30 off, the prompt says 50 short of 300 minus 50, and the
        // cart discount becomes 30.
        if (selectedMoneyIndex == -1) {
            mMeetEventContainer.setVisibility(GONE);
            showCoudanItem(mAllCategoryDiscounts.get(0).getFull() - selectedAllPrice, mAllCategoryDiscounts.get(0).getFull(), mAllCategoryDiscounts.get(0).getMinus());
            mTopEventDesc.setText("全场满" + StringUtils.doubleTransString(mAllCategoryDiscounts.get(0).getFull()) + "减" + StringUtils.doubleTransString(mAllCategoryDiscounts.get(0).getMinus()));
            mTopEventDesc.setVisibility(VISIBLE);
        } else if (selectedMoneyIndex == mAllCategoryDiscounts.size() - 1) {
            mEventCoudanContainer.setVisibility(GONE);
            showMeetItem(mAllCategoryDiscounts.get(selectedMoneyIndex).getMinus());
            cart.setDiscountMoney(mAllCategoryDiscounts.get(selectedMoneyIndex).getMinus());
            mTopEventDesc.setText("全场满" + StringUtils.doubleTransString(mAllCategoryDiscounts.get(selectedMoneyIndex).getFull()) + "减" + StringUtils.doubleTransString(mAllCategoryDiscounts.get(selectedMoneyIndex).getMinus()));
            mTopEventDesc.setVisibility(VISIBLE);
        } else {
            showMeetItem(mAllCategoryDiscounts.get(selectedMoneyIndex).getMinus());
            showCoudanItem(mAllCategoryDiscounts.get(selectedMoneyIndex + 1).getFull() - selectedAllPrice, mAllCategoryDiscounts.get(selectedMoneyIndex + 1).getFull(), mAllCategoryDiscounts.get(selectedMoneyIndex + 1).getMinus());
            cart.setDiscountMoney(mAllCategoryDiscounts.get(selectedMoneyIndex).getMinus());
            mTopEventDesc.setText("全场满" + StringUtils.doubleTransString(mAllCategoryDiscounts.get(selectedMoneyIndex).getFull()) + "减" + StringUtils.doubleTransString(mAllCategoryDiscounts.get(selectedMoneyIndex).getMinus()));
            mTopEventDesc.setVisibility(VISIBLE);
        }

        // The prompt button opens the category detail screen with the all-goods extra, matching
        // the site-wide scope of these tiers.
        mCoudan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CategoryDetailActivity.class);
                intent.putExtra(CategoryDetailFragment.EXTRA_ALL_GOODS, CategoryDetailFragment.ALL_GOODS);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Same tier logic as showAllDiscountInfo but against the cart's own tier list, with a short
     * "满" prefix instead of "全场满". The scan assumes this list is ascending by getFull; unlike the
     * site-wide list it is not sorted here.
     */
    private void calculateCompositeEventPrice(final Cart cart, int code) {

        int selectedMoneyIndex = -1;
        double selectedAllPrice = 0;
        List<CartItem> totalGoods = cart.getItem();
        for (CartItem cartItem : totalGoods) {
            if (cartItem.getIsSelected() == 1) {
                double moneyPrice = cartItem.getBuyCount() * cartItem.getProduct().getCash();
                selectedAllPrice = selectedAllPrice + moneyPrice;
            }
        }

        List<CategoryDiscountItem> categoryDiscountItemList = cart.getCategoryDiscountList();
        // With no tiers it returns before touching the views, leaving both strips hidden and the
        // discount at 0 from setEventInfo.
        if (categoryDiscountItemList == null || categoryDiscountItemList.size() == 0)
            return;
        for (int i = 0; i < categoryDiscountItemList.size(); i++) {
            if (selectedAllPrice >= categoryDiscountItemList.get(i).getFull()) {
                selectedMoneyIndex = i;
            } else {
                break;
            }
        }

        if (selectedMoneyIndex == -1) {
            mMeetEventContainer.setVisibility(GONE);
            showCoudanItem(categoryDiscountItemList.get(0).getFull() - selectedAllPrice, categoryDiscountItemList.get(0).getFull(), categoryDiscountItemList.get(0).getMinus());
            mTopEventDesc.setText("满" + StringUtils.doubleTransString(categoryDiscountItemList.get(0).getFull()) + "减" + StringUtils.doubleTransString(categoryDiscountItemList.get(0).getMinus()));
            mTopEventDesc.setVisibility(VISIBLE);
        } else if (selectedMoneyIndex == categoryDiscountItemList.size() - 1) {
            mEventCoudanContainer.setVisibility(GONE);
            showMeetItem(categoryDiscountItemList.get(selectedMoneyIndex).getMinus());
            cart.setDiscountMoney(categoryDiscountItemList.get(selectedMoneyIndex).getMinus());
            mTopEventDesc.setText("满" + StringUtils.doubleTransString(categoryDiscountItemList.get(selectedMoneyIndex).getFull()) + "减" + StringUtils.doubleTransString(categoryDiscountItemList.get(selectedMoneyIndex).getMinus()));
            mTopEventDesc.setVisibility(VISIBLE);
        } else {
            showMeetItem(categoryDiscountItemList.get(selectedMoneyIndex).getMinus());
            showCoudanItem(categoryDiscountItemList.get(selectedMoneyIndex + 1).getFull() - selectedAllPrice, categoryDiscountItemList.get(selectedMoneyIndex + 1).getFull(), categoryDiscountItemList.get(selectedMoneyIndex + 1).getMinus());
            cart.setDiscountMoney(categoryDiscountItemList.get(selectedMoneyIndex).getMinus());
            mTopEventDesc.setText("满" + StringUtils.doubleTransString(categoryDiscountItemList.get(selectedMoneyIndex).getFull()) + "减" + StringUtils.doubleTransString(categoryDiscountItemList.get(selectedMoneyIndex).getMinus()));
            mTopEventDesc.setVisibility(VISIBLE);
        }
        // Virtual groups open the category detail by category-discount id; brand groups open the
        // brand's coudan screen by brand id and name.
        if (code == VIRTUAL_CODE) {
            mCoudan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CategoryDetailActivity.startActivity(mContext, null, cart.getCategoryDiscount().getId());
                }
            });
        } else if (code == BRAND_CODE) {
            mCoudan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCoudanActivity.startActivity(mContext, String.valueOf(cart.getBrand().getId()), cart.getBrand().getBrandName(), EventCoudanActivity.BRAND_TYPE);
                }
            });
        }
        // The adapter is refreshed after setDiscountMoney may have changed; a null adapter skips
        // this step.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the met strip with the reduction amount; the caller decides whether the prompt strip
     * is also shown.
     */
    private void showMeetItem(double minus) {
        mMeetLeftDesc.setText("满足啦");
        mMeetRightDesc.setText("立减" + StringUtils.doubleTransString(minus) + "元");
        mMeetLeftDesc.setVisibility(VISIBLE);
        mMeetRightDesc.setVisibility(VISIBLE);
        mMeetEventContainer.setVisibility(VISIBLE);
    }

    /**
     * The shortfall is the next threshold minus the selected total, always positive here because
     * that threshold was not reached.
     */
    private void showCoudanItem(double money, double full, double minus) {
        mCoudanLeftDesc.setText("还差" + StringUtils.doubleTransString(money) + "元可以参加满" + StringUtils.doubleTransString(full) + "减" + StringUtils.doubleTransString(minus));
        mEventCoudanContainer.setVisibility(VISIBLE);

    }

    /**
     * Header only: a virtual group with a category discount shows its name and icon, a virtual
     * group without one hides them, and a brand group shows its logo loaded through GlideUtils. No
     * discount is computed.
     */
    private void justShowTopInfo(Cart cart) {
        if (cart.isVirtualCategory()) {
            if (cart.getCategoryDiscount() != null) {
                mTopEventName.setText(cart.getCategoryDiscount().getName());
                mTopEventName.setVisibility(VISIBLE);
                mTopEventIcon.setVisibility(VISIBLE);
                mBrandLogo.setVisibility(GONE);
                mTopEventDesc.setVisibility(GONE);

            } else {
                mTopEventIcon.setVisibility(GONE);
                mTopEventName.setVisibility(GONE);
                mTopEventDesc.setVisibility(INVISIBLE);

            }
        } else {
            mTopEventIcon.setVisibility(GONE);
            mTopEventName.setVisibility(GONE);
            GlideUtils.setImage(getContext(), cart.getBrand().getBrandIdentity(), mBrandLogo, false);
            mBrandLogo.setVisibility(VISIBLE);
            mTopEventDesc.setText("");
            mTopEventDesc.setVisibility(INVISIBLE);
        }
    }

    /**
     * Used when the cart has its own tier list: it sets up the header like justShowTopInfo, then
     * runs the tier calculation with VIRTUAL_CODE or BRAND_CODE. A virtual group without a
     * category discount gets no calculation.
     */
    private void judgeVirtualCategoryDiscount(Cart cart) {
        if (cart.isVirtualCategory()) {
            if (cart.getCategoryDiscount() != null) {
                mTopEventName.setText(cart.getCategoryDiscount().getName());
                mTopEventName.setVisibility(VISIBLE);
                mTopEventIcon.setVisibility(VISIBLE);
                mBrandLogo.setVisibility(GONE);

                if (cart.getCategoryDiscountList() != null && cart.getCategoryDiscountList().size() > 0) {
                    calculateCompositeEventPrice(cart, VIRTUAL_CODE);
                } else {
                    mTopEventDesc.setVisibility(GONE);
                }
            } else {
                mTopEventIcon.setVisibility(GONE);
                mTopEventName.setVisibility(GONE);
                mTopEventDesc.setVisibility(INVISIBLE);
            }
        } else {
            mTopEventIcon.setVisibility(GONE);
            mTopEventName.setVisibility(GONE);
            GlideUtils.setImage(getContext(), cart.getBrand().getBrandIdentity(), mBrandLogo, false);
            mBrandLogo.setVisibility(VISIBLE);
            if (cart.getCategoryDiscountList() != null && cart.getCategoryDiscountList().size() > 0) {
                calculateCompositeEventPrice(cart, BRAND_CODE);
            } else {
                mTopEventDesc.setText("");
                mTopEventDesc.setVisibility(INVISIBLE);
            }

        }
    }

    /**
     * Single-threshold variant: the category's getIsDiscount or the brand's isDiscount must equal
     * 1 before calculateEventPrice runs; otherwise the description is hidden.
     */
    private void judgeCategoryDiscount(Cart cart) {
        if (cart.isVirtualCategory()) {
            if (cart.getCategoryDiscount() != null) {
                mTopEventName.setText(cart.getCategoryDiscount().getName());
                mTopEventName.setVisibility(VISIBLE);
                mTopEventIcon.setVisibility(VISIBLE);
                mBrandLogo.setVisibility(GONE);

                if (cart.getCategoryDiscount().getIsDiscount() == 1) {
                    calculateEventPrice(cart, VIRTUAL_CODE);
                } else {
                    mTopEventDesc.setVisibility(GONE);
                }
            } else {
                mTopEventIcon.setVisibility(GONE);
                mTopEventName.setVisibility(GONE);
                mTopEventDesc.setVisibility(INVISIBLE);
            }
        } else {
            mTopEventIcon.setVisibility(GONE);
            mTopEventName.setVisibility(GONE);
            GlideUtils.setImage(getContext(), cart.getBrand().getBrandIdentity(), mBrandLogo, false);
            mBrandLogo.setVisibility(VISIBLE);
            if (cart.getBrand().isDiscount() == 1) {
                calculateEventPrice(cart, BRAND_CODE);
            } else {
                mTopEventDesc.setText("");
                mTopEventDesc.setVisibility(INVISIBLE);
            }

        }
    }

    /**
     * Reads one threshold and reduction from the category discount or the brand according to code,
     * sums the selected items and shows either the met strip or the prompt strip. Any other code
     * leaves both at 0, so every total counts as met with no reduction.
     */
    private void calculateEventPrice(final Cart cart, int code) {
        double exceedMoney = 0;
        double minusMoney = 0;
        double selectedAllPrice = 0;
        if (code == VIRTUAL_CODE) {
            Cart.CategoryDiscount categoryDiscount = cart.getCategoryDiscount();
            exceedMoney = categoryDiscount.getExceedMoney();
            minusMoney = categoryDiscount.getMinusMoney();
        } else if (code == BRAND_CODE) {
            exceedMoney = cart.getBrand().getExceedMoney();
            minusMoney = cart.getBrand().getMinusMoney();
        }
        List<CartItem> totalGoods = cart.getItem();
        for (CartItem cartItem : totalGoods) {
            if (cartItem.getIsSelected() == 1) {
                double moneyPrice = cartItem.getBuyCount() * cartItem.getProduct().getCash();
                selectedAllPrice = selectedAllPrice + moneyPrice;
            }
        }
        // The comparison is inclusive: with a threshold of 199, a total of 199 is met and sets the
        // discount, while 150 shows "还差49元哦".
        if (selectedAllPrice >= exceedMoney) {
            mMeetLeftDesc.setText("满足啦");
            mMeetRightDesc.setText("立减" + StringUtils.doubleTransString(minusMoney) + "元");
            mMeetLeftDesc.setVisibility(VISIBLE);
            mMeetRightDesc.setVisibility(VISIBLE);
            mMeetEventContainer.setVisibility(VISIBLE);
            mEventCoudanContainer.setVisibility(GONE);
            cart.setDiscountMoney(minusMoney);
        } else {
            mCoudanLeftDesc.setText("还差" + StringUtils.doubleTransString(exceedMoney - selectedAllPrice) + "元哦");
            mCoudanLeftDesc.setVisibility(VISIBLE);
            mCoudan.setVisibility(VISIBLE);
            if (code == VIRTUAL_CODE) {
                mCoudan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CategoryDetailActivity.startActivity(mContext, null, cart.getCategoryDiscount().getId());
                    }
                });
            } else if (code == BRAND_CODE) {
                mCoudan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCoudanActivity.startActivity(mContext, String.valueOf(cart.getBrand().getId()), cart.getBrand().getBrandName(), EventCoudanActivity.BRAND_TYPE);
                    }
                });
            }
            mEventCoudanContainer.setVisibility(VISIBLE);
            mMeetEventContainer.setVisibility(GONE);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The label reads 完成 while editing and 编辑 otherwise, following the cart's own editing flag.
     */
    private void setEditState() {
        if (mCart.isEditing()) {
            mEditView.setText("完成");
        } else {
            mEditView.setText("编辑");
        }
    }

    /**
     * Called after bind and by children; one unchecked child makes the header unchecked, and an
     * empty list leaves it checked.
     */
    @Override
    public void changeChecked() {
        if (mCartItemGoodsList != null) {
            boolean allChecked = true;
            for (CartItemGoods goodsView : mCartItemGoodsList) {
                if (!goodsView.getChecked()) {
                    allChecked = false;
                    break;
                }
            }
            if (allChecked) {
                this.mCheckBox.setBackgroundResource(R.drawable.checked);
                mIsChecked = true;
            } else {
                mIsChecked = false;
                this.mCheckBox.setBackgroundResource(R.drawable.unchecked);
            }
        }

    }

    /**
     * Removes the item only after the server confirms; position is the index the child received in
     * setData. When the group becomes empty it leaves edit mode and hands the cart to
     * OnAllGoodsDeleteListener, otherwise it notifies the item-delete listener. A failure only
     * shows the server message.
     */
    @Override
    public void delete(final CartItem goods, final int position) {
        if (goods != null) {
            CartManager.deleteGoodsInCart(goods.getId(), new RequestListener<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    // The view and the model entry are removed at the same index so the children
                    // stay aligned with cart.getItem().
                    mContainer.removeViewAt(position);
                    List<CartItem> cartItems = mCart.getItem();
                    cartItems.remove(position);
                    mAdapter.notifyDataSetChanged();
                    if (cartItems != null && cartItems.size() == 0 && mListener != null) {
                        //将这一类的所有商品全部移除之后，将整个IteView移除
                        mCart.setIsEditing(false);
                        setEditState();
                        mListener.onAllGoodsDelete(mCart);
                    } else if (cartItems != null && cartItems.size() > 0 && mOnItemDeleteListener != null) {
                        mOnItemDeleteListener.onGoodsItemDeleteListener();
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    ToastUtils.show(msg);

                }
            });
        }
    }

    /**
     * Implemented by the owner so it can react once a group has no items left.
     */
    interface OnAllGoodsDeleteListener {

        void onAllGoodsDelete(Cart cart);

    }

    /**
     * Notified when an item was deleted but the group still has items.
     */
    interface onGoodsItemDeleteListener {

        void onGoodsItemDeleteListener();
    }
}
