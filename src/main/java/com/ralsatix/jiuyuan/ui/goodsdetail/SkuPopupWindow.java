/*
 * Shows a full-screen popup where a buyer picks one color, one size and a quantity for a product,
 * then passes the choice to a SkuListener. Either setData overload fills the header, then setSku
 * builds one chip per option and records the option ids in chip order, and generateReserveMap
 * reads stock for every color/size pair into mReserveMap. Clicking a chip stores its id, runs
 * checkSizeReserve or checkColorReserve to enable or disable the other dimension's chips by stock,
 * and then setNumMax caps the quantity. The id lists must stay index-aligned with the FlowLayout
 * children, because the check methods find chips by position.
 */
package com.ralsatix.jiuyuan.ui.goodsdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.CartItem;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.model.GoodsData;
import com.ralsatix.jiuyuan.model.Product;
import com.ralsatix.jiuyuan.model.Sku;
import com.ralsatix.jiuyuan.model.SkuProp;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.FlowLayout;
import com.ralsatix.jiuyuan.widgets.NumComponent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 描述：商品详情页颜色：尺寸选择popupwindow
 */
public class SkuPopupWindow extends PopupWindow {
	/**
	 * Quantity cap used until both a color and a size are chosen.
	 */
	private int mMaxStorage = Integer.MAX_VALUE;
	/**
	 * Id of the chosen color chip, or null when none is chosen or the chosen color has no stock
	 * for the chosen size.
	 */
	private String mColorId;
	private String mSizeId;
	/**
	 * Color ids in the same order as the chips in mColorLayout.
	 */
	private List<String> mColorList;
	private List<String> mSizeList;
	private ImageView mImageView;
	private TextView mName;
	private TextView mPrice;
	private TextView mPriceRMB;
	private TextView mMarketPrice;
	private FlowLayout mColorLayout;
	private FlowLayout mSizeLayout;
	private NumComponent mNum;
	private Context mContext;
	private TextView mOkButton;
	private SkuListener mListener;
	private GoodsData mGoods;
	private View mNumLine;
	private View mNumTextView;
	/**
	 * Stock per pair, keyed "7:<colorId>;8:<sizeId>"; a missing or null entry counts as out of
	 * stock.
	 */
	private Map<String, Integer> mReserveMap;
	private View mClose;
	private CartItem mCartItem;

	/**
	 * Inflating with a null parent is what the suppression covers; the popup itself is sized to
	 * match its parent below.
	 */
	@SuppressLint("InflateParams")
	public SkuPopupWindow(Context context, SkuListener listener) {
		this.mContext = context;
		this.mListener = listener;

		View layoutView = LayoutInflater.from(context).inflate(R.layout.sku_popup_window, null);
		setContentView(layoutView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// On older Android versions a PopupWindow reacts to outside touches and the back key only
		// when it has a background, which is what the empty BitmapDrawable provides.
		setBackgroundDrawable(new BitmapDrawable());
		View mLayout = layoutView.findViewById(R.id.sku_layout);
		// Taps on the outer area around the panel close the popup.
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isShowing()) {
					dismiss();
				}
			}
		});
		View mDataLayout = layoutView.findViewById(R.id.sku_data_layout);
		// The empty listener consumes taps inside the panel so they never reach the outer layout's
		// dismiss handler.
		mDataLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mImageView = (ImageView) layoutView.findViewById(R.id.sku_popup_image);
		mName = (TextView) layoutView.findViewById(R.id.sku_popup_name);
		mPrice = (TextView) layoutView.findViewById(R.id.sku_popup_price);
		mPriceRMB = (TextView) layoutView.findViewById(R.id.sku_popup_price_rmb);
		mMarketPrice = (TextView) layoutView.findViewById(R.id.sku_popup_market_price);
		mColorLayout = (FlowLayout) layoutView.findViewById(R.id.sku_popup_color_flowlayout);
		mSizeLayout = (FlowLayout) layoutView.findViewById(R.id.sku_popup_size_flowlayout);
		mNum = (NumComponent) layoutView.findViewById(R.id.sku_popup_num);
		mNum.setMax(mMaxStorage);
		mOkButton = (TextView) layoutView.findViewById(R.id.sku_popup_sure);
		mNumLine = layoutView.findViewById(R.id.sku_popup_num_line);
		mNumTextView = layoutView.findViewById(R.id.sku_popup_num_text);
		mClose = layoutView.findViewById(R.id.sku_popup_close);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 储存商品sku映射数据
	 *
	 * @param skuMap
	 */
	private void generateReserveMap(String skuMap) {
		// A blank map leaves mReserveMap empty, so every pair later reads as out of stock and its
		// chips get disabled.
		if (!StringUtils.isBlank(skuMap)) {
			try {
				// JSON that is not an object throws a ClassCastException, which the catch below
				// absorbs.
				JSONObject json = (JSONObject) JSON.parse(skuMap);
				//按颜色、尺寸的每种组合读取库存
				for (String color : mColorList) {
					for (String size : mSizeList) {
						// For color "12" and size "34" the key is "7:12;8:34", the same format the
						// check methods and setNumMax look up.
						String key = "7:" + color + ";8:" + size;
						JSONObject item = (JSONObject) json.get(key);
						if (item != null) {
							Log.e("tag", "sku map:" + item.getInteger("remainCount"));
							// An entry without remainCount stores null, which the lookups treat as
							// out of stock.
							mReserveMap.put(key, item.getInteger("remainCount"));
						}
					}
				}
			} catch (Exception e) {
				// Counts stored before a failure stay in the map; the rest stay missing.
				e.printStackTrace();
			}
		}
	}

	public void setData(final GoodsData goodsData, final int userCanBuyNum) {
		if (goodsData == null) {
			ToastUtils.show("商品信息为空");
			return;
		}
		// Fresh lists and map on each call; the chips setSku creates are appended to the flow
		// layouts.
		mColorList = new LinkedList<>();
		mSizeList = new LinkedList<>();
		mReserveMap = new HashMap<>();

		this.mGoods = goodsData;
		Goods goods = mGoods.getProduct();
		if (goods != null) {
			if (goods.getDetailImageArray() != null && goods.getDetailImageArray().size() > 0) {
				YjjImageLoader.setImage(goods.getDetailImageArray().get(0), mImageView);
			}
			mName.setText(goods.getName());
			if (StringUtils.isNotBlank(goods.getJiuCoin())) {
				// The coin value is parsed as an int; a non-numeric string throws
				// NumberFormatException, which is not caught here.
				mPrice.setText(mContext.getResources().getString(R.string.multi_price, Integer.parseInt(goods.getJiuCoin())));
			}
			if (StringUtils.isNotBlank(goods.getCash())) {
				mPriceRMB.setText(" +￥" + StringUtils.doubleTransString(Double.parseDouble(goods.getCash())));
			}

			//有价格区间时显示区间，否则显示市场价
			if (goods.getMarketPriceMax() != 0 && goods.getMarketPriceMin() != 0) {
				mMarketPrice.setText("￥" + goods.getMarketPriceMin() + "~" + goods.getMarketPriceMax());
				mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				mMarketPrice.setText("￥" + goods.getMarketPrice());
				mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}

			//设置颜色、尺寸选项
			setSku(mGoods.getSkuProps(), userCanBuyNum);
			//初始化skumap并储存所有商品库存
			generateReserveMap(mGoods.getSkuMap());

			//点击确定回调所选sku
			mOkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener the button does nothing, not even close the popup.
					if (mListener != null) {
						//都选中了
						if (StringUtils.isNotBlank(mColorId) && StringUtils.isNotBlank(mSizeId)) {
							//数量控件隐藏时数量传0
							if (mNum.getVisibility() == View.GONE) {
								// A hidden quantity view reports 0 rather than reading the
								// counter.
								mListener.onSkuSelected(mColorId, mSizeId, 0);
							} else {
								int num = mNum.getNum();
								//确保数量大于0才添加
								if (num > 0) {
									mListener.onSkuSelected(mColorId, mSizeId, num);
								}
							}
							// Reached whenever both ids are set, so a zero quantity closes the
							// popup without calling the listener.
							dismiss();
						} else {
							ToastUtils.show("请完成选择");
						}
					}
				}
			});
		}
	}

	/**
	 * Builds the color and size chips like the two-argument setSku, but its click handlers cap the
	 * quantity only by stock.
	 */
	private void setSku(List<Sku> skuList) {
		if (skuList == null || skuList.size() == 0) return;
		// Chips are at least 50dp wide and 25dp tall, with 5dp side padding; one LayoutParams
		// instance with weight 17 is shared by all of them.
		final int size = ScreenUtils.dpToPx(50);
		int paddingSize = ScreenUtils.dpToPx(5);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, size / 2, 17.0F);

		for (Sku sku : skuList) {
			//颜色类别
			if (sku.getPropName().getId().equals("7")) {
				List<SkuProp> skuProps = sku.getPropValues();
				for (int i = 0; i < skuProps.size(); i++) {
					//创建
					TextView tView = new TextView(mContext);
					tView.setBackgroundResource(R.drawable.main_gray_round_rect);
					tView.setLayoutParams(lParams);

					tView.setTextColor(mContext.getResources().getColor(R.color.share_color));
					tView.setText(skuProps.get(i).getPropertyValue());
					tView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
					tView.setMinWidth(size);
					tView.setPadding(paddingSize, 0, paddingSize, 0);
					tView.setGravity(Gravity.CENTER);
					//将Id记录为tag
					tView.setTag(skuProps.get(i).getId());
					// Added in the same order as addView, so index i here names child i of
					// mColorLayout.
					mColorList.add(skuProps.get(i).getId());
					mColorLayout.addView(tView);
					tView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//设为选中样式
							((TextView) v).setTextColor(mContext.getResources().getColor(R.color.main_red));
							v.setBackgroundResource(R.drawable.main_red_round_rect);
							mColorId = (String) v.getTag();
							//反向查找可用选项并修改背景
							checkSizeReserve(mColorId);
							//设置最大库存
							setNumMax();
						}
					});
				}
			} else if (sku.getPropName().getId().equals("8")) {
				List<SkuProp> skuProps = sku.getPropValues();
				for (int i = 0; i < skuProps.size(); i++) {
					//创建
					TextView tView = new TextView(mContext);
					tView.setBackgroundResource(R.drawable.main_gray_round_rect);
					tView.setLayoutParams(lParams);

					tView.setTextColor(mContext.getResources().getColor(R.color.share_color));
					tView.setText(skuProps.get(i).getPropertyValue());
					tView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
					tView.setMinWidth(size);
					tView.setPadding(paddingSize, 0, paddingSize, 0);
					tView.setGravity(Gravity.CENTER);
					//将Id记录为tag
					tView.setTag(skuProps.get(i).getId());
					mSizeList.add(skuProps.get(i).getId());
					mSizeLayout.addView(tView);
					tView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//设为选中样式
							((TextView) v).setTextColor(mContext.getResources().getColor(R.color.main_red));
							v.setBackgroundResource(R.drawable.main_red_round_rect);
							// checkColorReserve may clear mColorId, so the cap below uses the
							// updated selection.
							mSizeId = (String) v.getTag();
							//反向查找可用选项并修改背景
							checkColorReserve(mSizeId);
							//设置最大库存
							setNumMax();
						}
					});
				}
			}
		}
	}

	/**
	 * 检查可用尺寸
	 */
	private void checkSizeReserve(String color) {
		// Example: with colors [c1], sizes [s1, s2], stock c1/s1 = 3 and c1/s2 = 0, clicking c1
		// enables s1 and disables s2, clearing mSizeId if it was s2.
		int length = mSizeList.size();
		for (int i = 0; i < length; i++) {
			String item = mSizeList.get(i);
			Integer reserve = mReserveMap.get("7:" + color + ";" + "8:" + item);
			if (reserve != null && reserve > 0) {
				mSizeLayout.getChildAt(i).setEnabled(true);
				//已经被选择过了，
				if (mSizeId != null && mSizeId.equals(item)) {
					mSizeLayout.getChildAt(i).setBackgroundResource(R.drawable.main_red_round_rect);
				} else {
					mSizeLayout.getChildAt(i).setBackgroundResource(R.drawable.main_gray_round_rect);
				}
			} else {
				//已经被选择过了，现在不可用了，所以清空选择并改色
				if (mSizeId != null && mSizeId.equals(item)) {
					// The chosen size has no stock for the new color, so the selection is dropped
					// and its text color is reset.
					mSizeId = null;
					((TextView) mSizeLayout.getChildAt(i)).setTextColor(mContext.getResources().getColor(R.color.share_color));
				}
				mSizeLayout.getChildAt(i).setEnabled(false);
				// Disabled chips use the plain round shape; the reset loop below skips them
				// because it only restyles enabled chips.
				mSizeLayout.getChildAt(i).setBackgroundResource(R.drawable.main_gray_round);
			}
		}
		//重置其他选项背景
		length = mColorList.size();
		for (int i = 0; i < length; i++) {
			String item = mColorList.get(i);
			// The clicked color keeps the red style its click handler just set.
			if (!item.equals(color)) {
				((TextView) mColorLayout.getChildAt(i)).setTextColor(mContext.getResources().getColor(R.color.share_color));
				View childView = mColorLayout.getChildAt(i);
				if (childView.isEnabled()) {
					childView.setBackgroundResource(R.drawable.main_gray_round_rect);
				}
			}
		}
	}

	/**
	 * 检查可用颜色
	 */
	private void checkColorReserve(String size) {
		// Mirror of checkSizeReserve: enables colors with stock for the given size and resets the
		// other size chips.
		int length = mColorList.size();
		for (int i = 0; i < length; i++) {
			String item = mColorList.get(i);
			Integer reserve = mReserveMap.get("7:" + item + ";" + "8:" + size);
			if (reserve != null && reserve > 0) {
				mColorLayout.getChildAt(i).setEnabled(true);
				//已经被选择过了，
				if (mColorId != null && mColorId.equals(item)) {
					mColorLayout.getChildAt(i).setBackgroundResource(R.drawable.main_red_round_rect);
				} else {
					mColorLayout.getChildAt(i).setBackgroundResource(R.drawable.main_gray_round_rect);
				}
			} else {
				//已经被选择过了，现在不可用了，所以清空选择并改色
				if (mColorId != null && mColorId.equals(item)) {
					// The chosen color has no stock for the new size, so the selection is dropped
					// and its text color is reset.
					mColorId = null;
					((TextView) mColorLayout.getChildAt(i)).setTextColor(mContext.getResources().getColor(R.color.share_color));
				}
				mColorLayout.getChildAt(i).setEnabled(false);
				mColorLayout.getChildAt(i).setBackgroundResource(R.drawable.main_gray_round);
			}
		}
		//重置其他选项的背景
		length = mSizeList.size();
		for (int i = 0; i < length; i++) {
			String item = mSizeList.get(i);
			if (!item.equals(size)) {
				((TextView) mSizeLayout.getChildAt(i)).setTextColor(mContext.getResources().getColor(R.color.share_color));
				View childView = mSizeLayout.getChildAt(i);
				if (childView.isEnabled()) {
					childView.setBackgroundResource(R.drawable.main_gray_round_rect);
				}
			}
		}
	}

	/**
	 * 设置输入框数量最大值
	 */
	private void setNumMax() {
		// Example: both chosen with stock 4 gives max 4; stock 0 or no entry gives 0; either id
		// missing restores the unlimited cap.
		if (StringUtils.isNotBlank(mColorId) && StringUtils.isNotBlank(mSizeId)) {
			Integer max = mReserveMap.get("7:" + mColorId + ";" + "8:" + mSizeId);
			if (max != null && max > 0) {
				mNum.setMax(max);
			} else {
				mNum.setMax(0);
			}
		} else {
			mNum.setMax(Integer.MAX_VALUE);
		}
	}

	/**
	 * 用于修改购物车项（商品款号，颜色，尺寸，数量）
	 *
	 * @param cartItem
	 */
	public void setData(final CartItem cartItem, int num, final int userCanBuyNum) {
		// The close button is hidden before the null check, so it stays hidden even on early
		// return; the goods setData does not make it visible again.
		mClose.setVisibility(View.GONE);
		// Assigned before the null check, so a null argument still replaces any earlier cart item.
		this.mCartItem = cartItem;
		if (mCartItem == null) {
			ToastUtils.show("商品信息为空");
			return;
		}

		mColorList = new LinkedList<>();
		mSizeList = new LinkedList<>();
		mReserveMap = new HashMap<>();

		Product product = mCartItem.getProduct();
		if (product != null) {
			YjjImageLoader.setImage(product.getProductImage(), mImageView);
			mName.setText(product.getProductName());
			mPrice.setText(mContext.getResources().getString(
					R.string.multi_price, product.getJiuCoin()));
			mPriceRMB.setText(" +￥" + StringUtils.doubleTransString(product.getCash()));
			//有价格区间时显示区间，否则显示市场价
			if (product.getMarketPriceMax() != 0 && product.getMarketPriceMin() != 0) {
				mMarketPrice.setText("￥" + product.getMarketPriceMin() + "~" + product.getMarketPriceMax());
				mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				mMarketPrice.setText("￥" + product.getMarketPrice());
				mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}

			//设置初始购买数量
			mNum.setInitialNum(num);
			//设置颜色、尺寸选项
			setSku(mCartItem.getSkuProps(), userCanBuyNum);
			//初始化skumap并储存所有商品库存
			generateReserveMap(mCartItem.getSkuMap());

			//点击确定回调所选sku
			mOkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// Unlike the goods flow, the counter is always read, and zero counts as an
						// incomplete choice.
						int num = mNum.getNum();
						//都选中了，并且num>0
						if (StringUtils.isNotBlank(mColorId)
								&& StringUtils.isNotBlank(mSizeId)
								&& num > 0) {
							mListener.onSkuSelected(mColorId, mSizeId, num);
						} else {
							ToastUtils.show("请完成选择");
							// Returning here keeps the popup open so the user can finish choosing.
							return;
						}
						dismiss();
					}
				}
			});
		}
	}

	/**
	 * 设置颜色、尺寸选项控件及点击事件
	 *
	 * @param skuList
	 */
	private void setSku(List<Sku> skuList, final int userCanBuyNum) {
		// Same chips as the one-argument setSku, except that each click handler captures
		// userCanBuyNum and passes it to setNumMax.
		if (skuList == null || skuList.size() == 0) return;
		final int size = ScreenUtils.dpToPx(50);
		int paddingSize = ScreenUtils.dpToPx(5);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, size / 2, 17.0F);

		for (Sku sku : skuList) {
			//颜色类别
			if (sku.getPropName().getId().equals("7")) {
				List<SkuProp> skuProps = sku.getPropValues();
				for (int i = 0; i < skuProps.size(); i++) {
					//创建
					TextView tView = new TextView(mContext);
					tView.setBackgroundResource(R.drawable.main_gray_round_rect);
					tView.setLayoutParams(lParams);

					tView.setTextColor(mContext.getResources().getColor(R.color.share_color));
					tView.setText(skuProps.get(i).getPropertyValue());
					tView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
					tView.setMinWidth(size);
					tView.setPadding(paddingSize, 0, paddingSize, 0);
					tView.setGravity(Gravity.CENTER);
					//将Id记录为tag
					tView.setTag(skuProps.get(i).getId());
					mColorList.add(skuProps.get(i).getId());
					mColorLayout.addView(tView);
					tView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//设为选中样式
							((TextView) v).setTextColor(mContext.getResources().getColor(R.color.main_red));
							v.setBackgroundResource(R.drawable.main_red_round_rect);
							mColorId = (String) v.getTag();
							//反向查找可用选项并修改背景
							checkSizeReserve(mColorId);
							//设置最大库存
							setNumMax(userCanBuyNum);
						}
					});
				}
			} else if (sku.getPropName().getId().equals("8")) {
				List<SkuProp> skuProps = sku.getPropValues();
				for (int i = 0; i < skuProps.size(); i++) {
					//创建
					TextView tView = new TextView(mContext);
					tView.setBackgroundResource(R.drawable.main_gray_round_rect);
					tView.setLayoutParams(lParams);

					tView.setTextColor(mContext.getResources().getColor(R.color.share_color));
					tView.setText(skuProps.get(i).getPropertyValue());
					tView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
					tView.setMinWidth(size);
					tView.setPadding(paddingSize, 0, paddingSize, 0);
					tView.setGravity(Gravity.CENTER);
					//将Id记录为tag
					tView.setTag(skuProps.get(i).getId());
					// Index i here names child i of mSizeLayout, which checkSizeReserve relies on.
					mSizeList.add(skuProps.get(i).getId());
					mSizeLayout.addView(tView);
					tView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//设为选中样式
							((TextView) v).setTextColor(mContext.getResources().getColor(R.color.main_red));
							v.setBackgroundResource(R.drawable.main_red_round_rect);
							mSizeId = (String) v.getTag();
							//反向查找可用选项并修改背景
							checkColorReserve(mSizeId);
							//设置最大库存
							setNumMax(userCanBuyNum);
						}
					});
				}
			}
		}
	}

	/**
	 * 设置输入框数量最大值
	 *
	 * @param userCanBuyNum 用户剩余购买次数
	 */
	private void setNumMax(final int userCanBuyNum) {
		// Example: stock 5 and userCanBuyNum 2 gives max 2; userCanBuyNum -1 gives 5;
		// userCanBuyNum 0 gives 0.
		if (StringUtils.isNotBlank(mColorId) && StringUtils.isNotBlank(mSizeId)) {
			Integer max = mReserveMap.get("7:" + mColorId + ";" + "8:" + mSizeId);
			if (max != null && max > 0) {
				//用户剩余购买次数为-1表示不限制购买，否则取库存与购买次数的较小值
				if (userCanBuyNum == -1) {
					mNum.setMax(max);
				} else {
					mNum.setMax(Math.min(max, userCanBuyNum));
				}
			} else {
				mNum.setMax(0);
			}
		} else {
			mNum.setMax(Integer.MAX_VALUE);
		}
	}

	/**
	 * Receives the chosen chip ids as stored in their tags, plus the quantity, which the goods
	 * flow sends as 0 when the quantity view is gone.
	 */
	public interface SkuListener {
		void onSkuSelected(String colorId, String sizeId, int num);
	}
}
