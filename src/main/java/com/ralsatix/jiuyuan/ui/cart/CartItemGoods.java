/*
 * Binds one shopping-cart entry (a CartItem) to a vertical row view. The row shows name, coin and
 * cash price, a struck-through market price, the spec text and the quantity, and it keeps the
 * item's selected and hasGoods flags in line with validity, stock and purchase limits. The owning
 * list calls setData for each bind. setData fills the views, picks edit or normal mode from the
 * item's editing flag, then runs calculateRestrict or setRemainCount, which set the quantity
 * ceiling and enable or disable the check box. In edit mode the NumComponent writes quantities
 * straight into the CartItem, and SkuPopupWindow reports a new spec back through onSkuSelected.
 */
package com.ralsatix.jiuyuan.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.CartItem;
import com.ralsatix.jiuyuan.model.RestrictInfo;
import com.ralsatix.jiuyuan.model.Sku;
import com.ralsatix.jiuyuan.model.SkuProp;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.ui.goodsdetail.SkuPopupWindow;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.widgets.NumComponent;

import java.util.List;

/**
 * Acts as its own SkuPopupWindow listener, so the popup opened from the spec button calls back
 * into onSkuSelected on this row. It is also the click handler for the image and the normal
 * container.
 */
public class CartItemGoods extends LinearLayout implements SkuPopupWindow.SkuListener, View.OnClickListener {

    /**
     * Mirrors the check box. setData and setChecked overwrite it, and getChecked reports it to the
     * owner.
     */
    private boolean mIsChecked = true;
    private ImageView mGoodsEventIcon;
    private CheckBox mCheckBox;
    private View mNormalContainer;
    private View mEditContainer;
    private TextView mDelete;
    private TextView mSkuEdit;
    private TextView mGoodsName;
    private TextView mCurrentPrice;
    private TextView mMarketPrice;
    private TextView mRMBPrice;
    private TextView mGoodsStatus;
    private TextView mSku;
    private TextView mBuyNum;
    private NumComponent mNumEdit;
    private Context mContext;
    private CartItem mData;
    /**
     * Position from the last setData, handed back unchanged in delete.
     */
    private int mPosition;
    private OnCheckedChangeListener mListener;
    private ImageView mGoodsImage;
    private ImageView mGoodsBrandLogo;
    /**
     * Quantity the user may still buy under purchase limits, or -1 when none applies.
     * onSkuSelected reads it to cap the new spec's quantity.
     */
    private int mUserCanBuyNum;
    /**
     * May be null; when set, every check change triggers notifyDataSetChanged.
     */
    private CartFragment.CartAdapter mAdapter;

    public CartItemGoods(Context context) {
        super(context);
        this.init(context);
    }

    public CartItemGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public CartItemGoods(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context) {
        // Inflates the layout into this view itself, so every findViewById below resolves against
        // its children.
        LayoutInflater.from(context).inflate(R.layout.cart_item_goods, this);
        this.setOrientation(LinearLayout.VERTICAL);
        mBuyNum = (TextView) this.findViewById(R.id.cart_item_goods_num);
        mContext = context;
        mCurrentPrice = (TextView) this.findViewById(R.id.cart_item_goods_price);
        mMarketPrice = (TextView) this.findViewById(R.id.cart_item_goods_market_price);
        mSku = (TextView) this.findViewById(R.id.cart_item_goods_sku);
        mGoodsStatus = (TextView) this.findViewById(R.id.cart_item_goods_status);
        mGoodsImage = (ImageView) this.findViewById(R.id.cart_item_goods_image);
        mGoodsEventIcon = this.findViewById(R.id.cart_item_goods_event_icon);
        mCheckBox = (CheckBox) this.findViewById(R.id.cart_item_goods_check);
        mGoodsName = (TextView) this.findViewById(R.id.cart_item_goods_name);
        mRMBPrice = (TextView) this.findViewById(R.id.cart_item_goods_price_rmb);
        mGoodsBrandLogo = (ImageView) this.findViewById(R.id.cart_item_goods_brand_logo);

        mNormalContainer = this.findViewById(R.id.cart_item_goods_normal);
        mEditContainer = this.findViewById(R.id.cart_item_goods_edit);
        mNumEdit = (NumComponent) this.findViewById(R.id.cart_item_goods_num_edit);
        mDelete = this.findViewById(R.id.cart_item_goods_delete);
        mSkuEdit = this.findViewById(R.id.cart_item_goods_sku_edit);

        // Delete only reports the item and its bound position; removing it is left to the
        // listener.
        mDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.delete(mData, mPosition);
                }
            }
        });

        // Both directions write the new count straight into the bound CartItem, so the model
        // already holds it when editComplete copies it back to the quantity text.
        mNumEdit.setListener(new NumComponent.OnNumChangeListener() {
            /**
             * 当数量改变时调用接口
             * @param currentNum
             */
            @Override
            public void add(int currentNum) {
                mData.setBuyCount(currentNum);
            }

            /**
             * 当数量改变时调用接口
             * @param currentNum
             */
            @Override
            public void minus(int currentNum) {
                mData.setBuyCount(currentNum);
            }

            @Override
            public void maxSize(int currentNum) {

            }
        });

        mSkuEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is created for each click and seeded with the item, the quantity
                // now in the editor and mUserCanBuyNum, so it works with the same limit this row
                // computed.
                SkuPopupWindow skuPopupWindow = new SkuPopupWindow(mContext, CartItemGoods.this);
                skuPopupWindow.setData(mData, mNumEdit.getNum(), mUserCanBuyNum);
                skuPopupWindow.showAtLocation(CartItemGoods.this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        // Fires for user taps and also for programmatic setChecked calls that change the state, so
        // setData and setChecked reach the listener and adapter through here too.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mIsChecked = b;
                // Selection is stored as 1 or 0; setData reads it back with == 1.
                mData.setIsSelected(b ? 1 : 0);
                if (mListener != null) {
                    mListener.changeChecked();
                }
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        });

        mGoodsImage.setOnClickListener(this);
        mNormalContainer.setOnClickListener(this);
    }

    public void setData(CartItem goods, int position, boolean isShowGoodsLogo, CartFragment.CartAdapter adapter) {
        // A null item leaves the row showing whatever was bound before.
        if (goods != null) {
            // The item must be stored before the check box is touched below, because the check
            // listener writes into mData and would otherwise change the previous item's selection.
            this.mData = goods;
            this.mPosition = position;
            this.mAdapter = adapter;
            if (isShowGoodsLogo) {
                if (goods.getBrand() != null && StringUtils.isNotBlank(goods.getBrand().getLogo())) {
                    GlideUtils.setImage(mContext, goods.getBrand().getLogo(), mGoodsBrandLogo, false);
                    mGoodsBrandLogo.setVisibility(VISIBLE);
                } else {
                    mGoodsBrandLogo.setVisibility(GONE);
                }
            } else {
                mGoodsBrandLogo.setVisibility(GONE);
            }

            mBuyNum.setText("× " + mData.getBuyCount());

            // Uses the hasGoods value the item already carries; the stock and limit checks at the
            // end of this method update that flag afterwards.
            if (mData.isHasGoods()) {
                mIsChecked = mData.getIsSelected() == 1;
                mCheckBox.setChecked(mIsChecked);
            } else {
                mIsChecked = false;
                mCheckBox.setChecked(false);
            }


            if (mData.getSku() != null) {
                mSku.setText(mData.getSku().getSkuSnapshot());
            }
            if (mData.getProduct() != null) {
                mGoodsName.setText(mData.getProduct().getProductName());
                mCurrentPrice.setText(" " + mData.getProduct().getJiuCoin());
                mRMBPrice.setText(" +￥" + StringUtils.doubleTransString(mData.getProduct().getCash()));
                Glide.with(mContext).load(mData.getProduct().getProductImage()).dontAnimate().into(mGoodsImage);
            }
            // A market price range is shown only when both ends are non-zero. Otherwise a single
            // market price is shown only when it exceeds the sku price, e.g. market 120 against
            // price 99.
            if (mData.getProduct().getMarketPriceMax() != 0 && mData.getProduct().getMarketPriceMin() != 0) {
                mMarketPrice.setText("￥" + mData.getProduct().getMarketPriceMin() + "~" + mData.getProduct().getMarketPriceMax());
                // OR-ing onto the existing paint flags keeps the other flags set.
                mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            } else if (mData.getProduct().getMarketPrice() > mData.getSku().getPrice()) {
                mMarketPrice.setText("￥" + mData.getProduct().getMarketPrice());
                mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            }

            // Reapplies the mode saved on the item, so a rebound row for an item under edit opens
            // in edit mode again.
            if (goods.isEditing()) {
                edit();
            } else {
                editComplete();
            }

            // -1 means no purchase limit, and onSkuSelected relies on it. It is reset on every
            // bind so a recycled row doesn't keep the previous item's limit. If both limits in
            // restrictInfo are -1, calculateRestrict falls back to the stock-only check.
            mUserCanBuyNum = -1;
            // Items with restriction info show the event icon and go through calculateRestrict;
            // the rest get only the validity and stock checks.
            RestrictInfo restrictInfo = mData.getProduct().getRestrictInfo();
            if (restrictInfo != null) {
                mGoodsEventIcon.setVisibility(VISIBLE);
                calculateRestrict(restrictInfo);
            } else {
                mGoodsEventIcon.setVisibility(INVISIBLE);
                setRemainCount();
            }
        }

    }


    /**
     * 计算最大购买数
     */
    private void setRemainCount() {
        // Here the editor's ceiling is the sku's remaining stock alone.
        mNumEdit.setMax(mData.getSku().getRemainCount());
        // An invalid product is reported before a stock shortage. Either case clears the selection
        // and hasGoods and disables the check box, so the item can't be re-selected.
        if (!mData.getProduct().isValidate()) {  //判断商品是不是过期或下架了
            mData.setHasGoods(false);
            mGoodsStatus.setText("该商品已失效");
            mGoodsStatus.setVisibility(VISIBLE);
            mData.setIsSelected(0);
            mCheckBox.setEnabled(false);
        } else if (mData.getBuyCount() > mData.getSku().getRemainCount()) {
            mData.setHasGoods(false);
            mGoodsStatus.setText("库存不足，剩余" + mData.getSku().getRemainCount() + "件");
            mGoodsStatus.setVisibility(VISIBLE);
            mData.setIsSelected(0);
            mCheckBox.setEnabled(false);
        } else {
            mGoodsStatus.setVisibility(GONE);
            mData.setHasGoods(true);
            mCheckBox.setEnabled(true);
        }
    }

    /**
     * 计算限购数
     * @param restrictInfo
     */
    private void calculateRestrict(RestrictInfo restrictInfo) {
        // Each limit is -1 when it does not apply; what is left under a limit is the limit minus
        // the amount already bought.
        int historyRestr = restrictInfo.getRestrictHistoryBuy();
        int historySum = restrictInfo.getHistorySum();
        int dayRestr = restrictInfo.getRestrictDayBuy();
        int daySum = restrictInfo.getDaySum();
        if (historyRestr == -1 && dayRestr != -1) {  //历史没有限购,今日有限购
            mUserCanBuyNum = dayRestr - daySum;
            if (daySum == 0) {
                mGoodsStatus.setText("今日限购" + dayRestr + "件");
            } else {
                mGoodsStatus.setText("今日限购" + dayRestr + "件,已购" + daySum + "件");
            }
            setRestricInfo(mUserCanBuyNum);
        } else if (historyRestr != -1 && dayRestr == -1) { //历史有限购,今日没有限购
            mUserCanBuyNum = historyRestr - historySum;
            if (historySum == 0) {
                mGoodsStatus.setText("限购" + historyRestr + "件");
            } else {
                mGoodsStatus.setText("限购" + historyRestr + "件,已购" + historySum + "件");
            }
            setRestricInfo(mUserCanBuyNum);
        } else if (historyRestr != -1 && dayRestr != -1) {  //历史和今日都有限购
            int historyCanBuy = historyRestr - historySum;
            int dayCanBuy = dayRestr - daySum;
            mUserCanBuyNum = Math.min(historyCanBuy, dayCanBuy);
            if (dayCanBuy <= historyCanBuy) {
                if (daySum == 0) {  //今日没有购买过
                    mGoodsStatus.setText("今日限购" + dayRestr + "件");
                } else {
                    mGoodsStatus.setText("今日限购" + dayRestr + "件,已购" + daySum + "件");
                }
            } else {
                if (historySum == 0) {
                    mGoodsStatus.setText("限购" + historyRestr + "件");
                } else {
                    mGoodsStatus.setText("限购" + historyRestr + "件,已购" + historySum + "件");
                }

            }
            setRestricInfo(mUserCanBuyNum);
        } else {
            // Both limits are -1, so mUserCanBuyNum stays -1.
            setRemainCount();
        }
    }

    private void setRestricInfo(int restricCount) {
        // The ceiling is the smaller of the allowance and the stock, e.g. allowance 1 and stock 10
        // give 1.
        mNumEdit.setMax(Math.min(restricCount, mData.getSku().getRemainCount()));
        if (!mData.getProduct().isValidate()) {  //判断商品是不是过期或下架了
            mData.setHasGoods(false);
            mGoodsStatus.setText("该商品已失效");
            mGoodsStatus.setVisibility(VISIBLE);
            mData.setIsSelected(0);
            mCheckBox.setEnabled(false);
        } else if (mData.getBuyCount() > mData.getSku().getRemainCount()) {
            mData.setHasGoods(false);
            mGoodsStatus.setText("库存不足，剩余" + mData.getSku().getRemainCount() + "件");
            mGoodsStatus.setVisibility(VISIBLE);
            mData.setIsSelected(0);
            mCheckBox.setEnabled(false);
        } else if (restricCount <= 0 || mData.getBuyCount() > restricCount) {
            mData.setHasGoods(false);
            mGoodsStatus.setVisibility(VISIBLE);
            mData.setIsSelected(0);
            mCheckBox.setEnabled(false);
        } else {
            // Even when the item can be bought, the limit text stays visible.
            mGoodsStatus.setVisibility(VISIBLE);
            mData.setHasGoods(true);
            mCheckBox.setEnabled(true);
        }
    }

    /**
     * Replaces any earlier listener; with none set, deletes and check changes go unreported.
     */
    public void setCheckedListener(OnCheckedChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Seeds the editor from the item and marks the item as editing, so the mode survives a rebind.
     */
    public void edit() {
        mEditContainer.setVisibility(VISIBLE);
        mNormalContainer.setVisibility(GONE);
        mNumEdit.setInitialNum(mData.getBuyCount());
        mSkuEdit.setText(mData.getSku().getSkuSnapshot());
        mData.setIsEditing(true);
    }

    /**
     * Copies the quantity, which the editor may have changed, back into the read-only text.
     */
    public void editComplete() {
        mEditContainer.setVisibility(GONE);
        mNormalContainer.setVisibility(VISIBLE);
        mBuyNum.setText("× " + mData.getBuyCount());
        mData.setIsEditing(false);
    }

    /**
     * Lets the owner check or uncheck the row. An item without goods is forced unselected, and its
     * check box is left untouched.
     */
    public void setChecked(boolean isChecked) {
        if (mData.isHasGoods()) {
            mIsChecked = isChecked;
            mCheckBox.setChecked(isChecked);
            mData.setIsSelected(isChecked ? 1 : 0);
        } else {
            mIsChecked = false;
            mData.setIsSelected(0);
        }
    }

    /**
     * This is the cached value, which setChecked sets to false for items without goods even when
     * true was requested.
     */
    public boolean getChecked() {
        return mIsChecked;
    }

    @Override
    public void onSkuSelected(String colorId, String sizeId, int num) {
        List<Sku> skuList = mData.getSkuProps();
        // A name stays empty when no property value matches its id.
        String colorName = "";
        String sizeName = "";
        for (Sku sku : skuList) {
            // The property group with id "7" supplies colorName and the one with id "8" supplies
            // sizeName; the first matching value ends each search.
            if (sku.getPropName().getId().equals("7")) {
                List<SkuProp> skuProps = sku.getPropValues();
                for (int i = 0; i < skuProps.size(); i++) {
                    if (skuProps.get(i).getId().equals(colorId)) {
                        colorName = skuProps.get(i).getPropertyValue();
                        break;
                    }
                }
            } else if (sku.getPropName().getId().equals("8")) {
                List<SkuProp> skuProps = sku.getPropValues();
                for (int i = 0; i < skuProps.size(); i++) {
                    if (skuProps.get(i).getId().equals(sizeId)) {
                        sizeName = skuProps.get(i).getPropertyValue();
                        break;
                    }
                }
            }
        }
        // Snapshot text, quantity and editor are updated before the JSON lookup, so they change
        // even if the lookup fails.
        mData.getSku().setSkuSnapshot("颜色:" + colorName + "  尺寸:" + sizeName);
        mSkuEdit.setText("颜色:" + colorName + "  尺寸:" + sizeName);
        mNumEdit.setInitialNum(num);
        mData.setBuyCount(num);
        try {
            JSONObject jsonObject = (JSONObject) JSON.parse(mData.getSkuMap());
            // Keys join the two chosen value ids in a fixed order, e.g. ids 12 and 34 give
            // "7:12;8:34".
            String keyJson = "7:" + colorId + ";8:" + sizeId;
            JSONObject jsonobject = (JSONObject) jsonObject.get(keyJson);
            // With no matching entry, the sku keeps its earlier price, id and stock, and the
            // ceiling below uses that stock.
            if (jsonobject != null) {
                mData.getSku().setPrice(jsonobject.getInteger("price"));
                mData.getSku().setSkuId(jsonobject.getInteger("id"));
                mData.getSku().setRemainCount(jsonobject.getInteger("remainCount"));
            }
            int currStock;
            // When a limit applies, the quantity is capped by the smaller of the sku's stock and
            // the allowance.
            if (mUserCanBuyNum != -1) {
                currStock = Math.min(mData.getSku().getRemainCount(), mUserCanBuyNum);
                mNumEdit.setMax(currStock);
            } else {
                mNumEdit.setMax(mData.getSku().getRemainCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The image and the normal container both open the product detail, passing the product id
        // as a string under goods_id.
        switch (view.getId()) {
            case R.id.cart_item_goods_image:
            case R.id.cart_item_goods_normal:
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("goods_id", String.valueOf(mData.getProduct().getProductId()));
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Implemented by the owner: changeChecked follows every check box change, and delete carries
     * the item and its bound position.
     */
    interface OnCheckedChangeListener {
        void changeChecked();

        void delete(CartItem info, int position);
    }
}
