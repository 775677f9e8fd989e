/*
 * Shows the shopping cart as a list of groups, each drawn by a CartItemView, with an empty-state
 * header and a recommendation footer. Each resume fetches the cart through CartManager.getCart
 * into mListener, which replaces mCartsList and refreshes the title, bottom bar and adapter; each
 * pause saves the list back. Selection is stored on the CartItem objects, and every adapter change
 * reaches the data-set observer, which recomputes totals, the checkout label and the select-all
 * mark. Checkout copies the selected items into new Cart groups, requests confirmation data from
 * OrderManager and opens the order confirmation screen, while deletes reported by item views lower
 * mTotalCount and go to an outside listener.
 */
package com.ralsatix.jiuyuan.ui.cart;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.Cart;
import com.ralsatix.jiuyuan.model.CartData;
import com.ralsatix.jiuyuan.model.CartItem;
import com.ralsatix.jiuyuan.model.CategoryDiscountItem;
import com.ralsatix.jiuyuan.model.MultipleOrderConfirm;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseFragment;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.order.OrderConfirmActivity;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends BaseFragment {

    private CartAdapter mAdapter;
    private ListView mListView;
    private TextView mTotalJiuBi;
    private TextView mTotalRMB;
    private TextView mBuyButton;
    private ImageView mCheckState;
    private RelativeLayout mSelectedAll;
    private TitleBar mTitleBar;
    /**
     * Select-all state; flipped by mSelectAllListener and reset by setCartItemNum from the
     * selected and in-stock unit counts.
     */
    private boolean mIsChecked = true;
    private RelativeLayout mNoGoodsContainer;
    private View mNoGoodsImg;
    /**
     * Null when logged out or when the response has no goods, and the adapter then reports zero
     * rows; each row view also receives this same list and can remove groups from it.
     */
    private List<Cart> mCartsList;
    private View layout;
    private View mCartBottom;
    private CartFootView mCartRecommend;
    private TextView mRecommendTitle;
    private GridView mRecommendGridView;//购物车推荐里面的gridView
    private TextView mCartBottomDesc;
    private TextView mActivitySign;
    /**
     * Starts from cartData.getCount(), is lowered by one on each delete callback, is reset to 0
     * when the cart is empty, and is shown in the title as 购物车(n).
     */
    private int mTotalCount;
    /**
     * Created on the first getsInstance call and returned by every later call.
     */
    private static CartFragment sInstance;
    private CartItemDeleteListener cartItemDeleteListener;
    private List<CategoryDiscountItem> mAllDiscountList;

    public void setCartItemDeleteListener(CartItemDeleteListener listener){
        this.cartItemDeleteListener=listener;
    }

    /**
     * Receives the remaining count after each delete.
     */
    public interface CartItemDeleteListener{
        void onItemDelete(int quantity);
    }

    public static CartFragment getsInstance(){
        if(sInstance==null){
            sInstance=new CartFragment();
        }
        return sInstance;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.cart_fragment,null);
        mListView=(ListView) layout.findViewById(R.id.cart_list_view);
        mBuyButton=(TextView)layout.findViewById(R.id.cart_pay);
        mSelectedAll=(RelativeLayout)layout.findViewById(R.id.cart_check);
        mCheckState=(ImageView)layout.findViewById(R.id.cart_check_state_img);
        mTitleBar=(TitleBar)layout.findViewById(R.id.cart_title);
        mNoGoodsContainer=(RelativeLayout)inflater.inflate(R.layout.cart_empty_layout,null);
        mNoGoodsImg=mNoGoodsContainer.findViewById(R.id.cart_empty_img);
        mActivitySign=(TextView)mNoGoodsContainer.findViewById(R.id.cart_is_empty_activity_sign);
        // A ListView header needs AbsListView.LayoutParams, so the empty-state layout goes inside
        // a wrapper that carries them; the header stays in the list for the fragment's lifetime.
        LinearLayout headerParent=new LinearLayout(getActivity());
        AbsListView.LayoutParams headerParentParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        headerParent.setLayoutParams(headerParentParams);
        headerParent.addView(mNoGoodsContainer);
        mListView.addHeaderView(headerParent);
        mTotalJiuBi=(TextView)layout.findViewById(R.id.cart_total_jiubi);
        mTotalRMB=(TextView)layout.findViewById(R.id.cart_total_rmb);
        mCartBottomDesc=(TextView)layout.findViewById(R.id.cart_bottom_desc);
        mCartRecommend=(CartFootView) inflater.inflate(R.layout.cart_foot_layout,null);
        mRecommendTitle=(TextView)mCartRecommend.findViewById(R.id.recommendation_title);
        mRecommendGridView=(GridView)mCartRecommend.findViewById(R.id.recommendation_gridview);
        mCartBottom=layout.findViewById(R.id.cart_bottom);
        mTitleBar.setTitle("购物车");
        mTitleBar.hideBack();
        mAdapter=new CartAdapter();
        mListView.setAdapter(mAdapter);
        mActivitySign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowseActivity.startActivity(getActivity(), HttpConstants.SIGN_PRICE);
            }
        });
        mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout runs only for a logged-in user; anyone else is sent to the login
                // screen.
                if (YApplication.getInstance().isLoin()){
                    buy();
                }else{
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }

            }
        });
        mSelectedAll.setOnClickListener(mSelectAllListener);
        // 添加底部页面
        mListView.addFooterView(mCartRecommend);
        // Every notifyDataSetChanged with a list reruns setCartItemNum, so totals, button label and
        // select-all mark follow any change made through the adapter. Paired with the unregister
        // in onDestroyView.
        mAdapter.registerDataSetObserver(mObserver);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches fetch the cart. The logged-out branch also resets the screen to the empty
        // state at once, and mListener shows the items again if the response has any.
        if (YApplication.getInstance().isLoin()){
            CartManager.getCart(mListener);
        }else {
            CartManager.getCart(mListener);
            hideAndShowEmpty(View.VISIBLE);
            mCartBottom.setVisibility(View.GONE);
            mCartsList=null;
            // With mCartsList null, the observer skips setCartItemNum and getCount returns 0, so
            // the list shows only its header and footer.
            mAdapter.notifyDataSetChanged();
            mTotalCount=0;
            mTitleBar.setTitle("购物车");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the observer registration in onCreateView, so later adapter changes no longer
        // touch this view's widgets.
        mAdapter.unregisterDataSetObserver(mObserver);
    }

    /**
     * 结算点击操作
     */
    private void buy() {
        // Nothing happens, not even a toast, when the list is null or empty. For each group, only
        // items with isSelected 1 are copied into a new Cart that keeps the brand and
        // virtual-category flag, and groups with no selected item are dropped. Example: group A
        // with one selected and one unselected line and group B with one unselected line yield a
        // single Cart holding one item.
        if (mCartsList!=null && mCartsList.size()>0){
            ArrayList<Cart> selectCarts=new ArrayList<>();
            for (Cart cart:mCartsList ){
                ArrayList<CartItem> selectCartItems=new ArrayList<>();
                List<CartItem> cartItems=cart.getItem();
                for (CartItem cartItem:cartItems){
                    if (cartItem.getIsSelected()==1){
                        selectCartItems.add(cartItem);
                    }
                }
                if (selectCartItems.size()>0){
                    Cart selectCart=new Cart();
                    selectCart.setBrand(cart.getBrand());
                    selectCart.setIsVirtualCategory(cart.isVirtualCategory());
                    selectCart.setItem(selectCartItems);
                    selectCarts.add(selectCart);
                }
            }
            if (selectCarts!=null && selectCarts.size()>0){
               // Kept so the success callback can pass the same groups to the confirmation screen.
               mSelectCarts=selectCarts;
                OrderManager.getMultiplePayData(selectCarts,"",mMultOrderConfirmListener);
                // Stays disabled until mMultOrderConfirmListener re-enables it on success or
                // failure, so further taps send no more requests while one is pending.
                mBuyButton.setEnabled(false);
            }else {
                ToastUtils.show("请选择结算的商品");
            }
        }
    }

    @Override
    public void setVisiable() {
        if (!YApplication.getInstance().isLoin()){
        }
    }

    /**
     * 显示或隐藏活动标签
     * @param carts
     */
    private double signPrice;
    private void showOrHindSign(CartData carts) {
        // Only the exact string YES enables the activity. The tip text is set even when a zero
        // amount keeps the label hidden.
        if(StringUtils.isNotBlank(carts.getFirstDiscountAble()) && carts.getFirstDiscountAble().equals("YES")){
            signPrice=carts.getFirstDiscount();
            if(signPrice==0){// 活动金额数为0则不显示，活动标签
                mActivitySign.setVisibility(View.GONE);
            }else{
                mActivitySign.setVisibility(View.VISIBLE);
            }
            mActivitySign.setText(carts.getFirstDiscountTips());
        }else{
            signPrice=0;
            mActivitySign.setVisibility(View.GONE);
        }
    }

    /**
     *  设置 总数量，总价格，等 显示
     *
     */
    private void setCartItemNum() {
        // Requires a non-null mCartsList. selectNum sums buyCount over selected lines and num sums
        // buyCount over lines that have goods. Example: selected lines of 2 units at 10 coins and
        // 5.5 yuan and 1 unit at 0 coins and 20 yuan give price 20 and priceRMB 31.
        int selectNum=0;
        int price=0;
        double priceRMB=0;
        int num = 0;
        double discountPrice=0;
        for (Cart cart:mCartsList ) {
            for (CartItem cartItem:cart.getItem()){
                if (cartItem.getIsSelected()==1){
                    selectNum+=cartItem.getBuyCount();
                    price=price+cartItem.getBuyCount()*cartItem.getProduct().getJiuCoin();
                    priceRMB=priceRMB+cartItem.getBuyCount()*cartItem.getProduct().getCash();
                }
                if(cartItem.isHasGoods()){
                    num+=cartItem.getBuyCount();
                }
            }
            // The group discount is added whether or not any of the group's items are selected.
            discountPrice+=cart.getDiscountMoney();
        }
        double totalPreferential=discountPrice+signPrice;//活动金额+品牌或品类的打折优惠
        // Continuing the example, a group discount of 6 with signPrice 0 gives 31 - 6 = 25; a
        // discount larger than the sum is clamped to 0 below.
        priceRMB-=totalPreferential;
        if(priceRMB<0){
            priceRMB=0.00;
        }

        mTotalJiuBi.setText(getActivity().getResources().getString(R.string.multi_price,price));
        mTotalRMB.setText(getResources().getString(R.string.multi_price_rmb,priceRMB));// 显示人民币总金额
        // Exact comparison with zero, so any nonzero discount produces the saved-amount text.
        if(totalPreferential==0){
            mCartBottomDesc.setText("不含运费");
        }else{
            mCartBottomDesc.setText("不含运费,已为您优惠￥"+getResources().getString(R.string.two_decimal_places_postage_rmb, totalPreferential));
        }

        // The count on the label is capped: 120 selected units show as 结算(99+).
        if (selectNum==0){
            mBuyButton.setText("结算");
        }else if (selectNum>0 && selectNum<=99){
            mBuyButton.setText("结算("+selectNum+")");
        } else if(selectNum>99){
            mBuyButton.setText("结算"+"(99+)");
        }

        // Compares unit counts rather than lines, so selected out-of-stock units also count toward
        // selectNum. An empty cart gives 0 >= 0 and shows as checked.
        if (selectNum>=num){
            mCheckState.setBackgroundResource(R.drawable.checked);
            mIsChecked=true;

        }else {
            mCheckState.setBackgroundResource(R.drawable.unchecked);
            mIsChecked=false;
        }
    }


    /**
     * 显示多个订单的确定详情
     */
    RequestListener<MultipleOrderConfirm> mMultOrderConfirmListener = new RequestListener<MultipleOrderConfirm>() {
        @Override
        public void onSuccess(MultipleOrderConfirm multipleOrderConfirm) {
            Intent intent=new Intent(getActivity(),OrderConfirmActivity.class);
            intent.putExtra("multipleOrderConfirm",multipleOrderConfirm);
            if (mSelectCarts!=null && mSelectCarts.size()>0){
                intent.putExtra("cartlist", (java.io.Serializable) mSelectCarts);
            }
            startActivity(intent);
            mBuyButton.setEnabled(true);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (msg!=null){
                // A server message with code -1506 goes in a centered custom toast; any other
                // message goes in a plain toast.
                if (code==-1506){
                    ToastUtils.showCenterCustomToast(getActivity(),msg,1);
                }else{
                    ToastUtils.show(msg);
                }
            }else{
                ToastUtils.show("订单确认信息获取失败");
            }
            // After a failure the current list is saved and, once the save succeeds, fetched again
            // so the screen shows the server's cart; a failed save is ignored.
            if (mCartsList!=null && mCartsList.size()>0){
                CartManager.saveCart(mCartsList, new RequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        CartManager.getCart(mListener);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
            }
            mBuyButton.setEnabled(true);
        }
    };

    /**
     * Runs after each notifyDataSetChanged on the adapter, including those from row views that are
     * given the adapter.
     */
    DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Without a list (logged out or empty) the bottom bar with the totals is hidden.
            if (mCartsList!=null) {
                setCartItemNum();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pushes the local selection and quantities to CartManager each time the fragment leaves
        // the foreground.
        saveCart();
    }

    /**
     * 保存购物车
     */
    private void saveCart() {
        // No request is sent when the list is null or empty.
        if (mCartsList!=null && mCartsList.size()>0) {
            CartManager.saveCart(mCartsList, new RequestListener<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onFailed(int code, String msg) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private RequestListener<CartData> mListener = new RequestListener<CartData>() {
        @Override
        public void onSuccess(CartData cartData) {
            if (cartData!=null) {
                if(mCartsList!=null){
                    // Empties the previous list object before the field is pointed at the new
                    // data.
                    mCartsList.clear();
                }

                // The response comes in one of two shapes: a list of groups, or only an
                // AllGroupMap whose items are wrapped into a single Cart with no brand set.
                if (cartData.getItems() != null && cartData.getItems().size() > 0) {
                    mCartsList =  cartData.getItems();
                } else {
                    // 当只返回 AllGroupMap 对象时
                    if (cartData.getAllGroupMap() != null && cartData.getAllGroupMap().getItem() != null && cartData.getAllGroupMap().getItem().size() > 0) {
                            Cart cart = new Cart();
                            cart.setItem(cartData.getAllGroupMap().getItem());

                            List<Cart> cartsTmp = new ArrayList<>();
                            cartsTmp.add(cart);

                            mCartsList =  cartsTmp;
                    }else{
                        // Neither shape carries items, so the screen falls back to the empty
                        // state.
                        hideAndShowEmpty(View.VISIBLE);
                        mCartBottom.setVisibility(View.GONE);
                        mCartsList=null;
                        mAdapter.notifyDataSetChanged();
                        mTitleBar.setTitle("购物车");
                        mTotalCount=0;
                    }
                }

                // setCartItemNum runs directly here, and the notify that follows triggers the
                // observer, which computes the same totals again.
                if (mCartsList!=null && mCartsList.size()>0){
                    mTotalCount = cartData.getCount();
                    mAllDiscountList=cartData.getAllDiscountList();
                    hideAndShowEmpty(View.GONE);
                    mCartBottom.setVisibility(View.VISIBLE);
                    mTitleBar.setTitle("购物车("+mTotalCount+")");
                    setCartItemNum();
                    mAdapter.notifyDataSetChanged();
                }

               // The footer is updated only when the response has ad data; otherwise it keeps what
               // it showed before.
               if (cartData.getAd()!=null){//有推荐数据才显示
                   mCartRecommend.setData(cartData.getAd());
               }
                // The activity label is updated only for a logged-in user.
                if (YApplication.getInstance().isLoin()) {
                    showOrHindSign(cartData);// 判断是否显示活动图标
                }
            }else{
                // A null response is handled like an empty cart.
                hideAndShowEmpty(View.VISIBLE);
                mCartBottom.setVisibility(View.GONE);
                mCartsList=null;
                mAdapter.notifyDataSetChanged();
                mTitleBar.setTitle("购物车");
                mTotalCount=0;
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // Only a toast is shown; the current list and views are kept.
            ToastUtils.show(msg);
        }
    };



    /**
     * Finds the group by reference (==), not by equals. The break right after remove ends the
     * for-each, so the loop never steps its iterator over the changed list.
     */
    private CartItemView.OnAllGoodsDeleteListener mDeleteListener = new CartItemView.OnAllGoodsDeleteListener() {
        @Override
        public void onAllGoodsDelete(Cart cart) {
            if(cart!=null){
                if (mCartsList!=null){
                    for (Cart cart1:mCartsList){
                        if(cart1==cart){
                            mCartsList.remove(cart);
                            // A group is removed once its last line is deleted: one line less.
                            mTotalCount--;
                            if(cartItemDeleteListener!=null){
                                cartItemDeleteListener.onItemDelete(mTotalCount);
                            }
                            show();
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * The count always drops by one, but the title and the outside listener are updated only when
     * a listener is registered.
     */
    private CartItemView.onGoodsItemDeleteListener mGoodsItemDeleteListener=new CartItemView.onGoodsItemDeleteListener() {
        @Override
        public void onGoodsItemDeleteListener() {
            mTotalCount--;
            if(cartItemDeleteListener!=null) {
                mTitleBar.setTitle("购物车(" + mTotalCount + ")");
                cartItemDeleteListener.onItemDelete(mTotalCount);
            }
        }
    };

    /**
     * Rebuilds the visible state from mCartsList; an empty list switches to the empty state and
     * resets mTotalCount to 0.
     */
    private void show() {
        if (mCartsList!=null && mCartsList.size()>0){
            hideAndShowEmpty(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mCartBottom.setVisibility(View.VISIBLE);
            mTitleBar.setTitle("购物车(" + mTotalCount + ")");
            mAdapter.notifyDataSetChanged();
        }else{
            hideAndShowEmpty(View.VISIBLE);
            mCartBottom.setVisibility(View.GONE);
            mTitleBar.setTitle("购物车");
            mAdapter.notifyDataSetChanged();
            mTotalCount=0;
        }
    }

    private List<Cart> mSelectCarts;


    /**
     * Relies on mCartsList being non-null. Only items that have goods get the new flag, so
     * out-of-stock items keep their selection. The notify then reaches the observer, whose
     * setCartItemNum sets the mark again from the unit counts.
     */
    private View.OnClickListener mSelectAllListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mIsChecked=!mIsChecked;
            int isSelect=0;
            if (mIsChecked){
                mCheckState.setBackgroundResource(R.drawable.checked);
                isSelect=1;
            }else {
                mCheckState.setBackgroundResource(R.drawable.unchecked);
                isSelect=0;
            }
            for (Cart cart:mCartsList ){
                List<CartItem> cartItems=cart.getItem();
                for (CartItem cartItem:cartItems){
                    if (cartItem.isHasGoods()){
                        cartItem.setIsSelected(isSelect);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Compares against View.GONE and View.VISIBLE; any other value leaves the image as it is.
     * Only the empty image changes, and the header container stays in the list.
     */
    private void hideAndShowEmpty(int status) {
        if (status== View.GONE){
            mNoGoodsImg.setVisibility(View.GONE);
        }else if (status==View.VISIBLE){
            mNoGoodsImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the adapter on demand. When mListView is null it is looked up in layout, so
     * onCreateView must have run first.
     */
    public CartAdapter getCartAdapter() {
        if (mAdapter==null){
            mAdapter=new CartAdapter();
            if (mListView==null){
               mListView=(ListView) layout.findViewById(R.id.cart_list_view);
            }
            mListView.setAdapter(mAdapter);
        }
        return mAdapter;
    }

    public class CartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Each row is one Cart group, not one goods line.
            return mCartsList==null?0:mCartsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns Integer 0 instead of a Cart when there is no list.
            return mCartsList==null?Integer.valueOf(0):mCartsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView as a CartItemView. Each row gets the whole list, both delete
            // listeners, the adapter, its position and the discount list, so it can change
            // selection, delete lines and trigger a refresh.
            CartItemView cartItemView;
            if (convertView==null){
                cartItemView=new CartItemView(getActivity());
            }else {
                cartItemView=(CartItemView)convertView;
            }
            cartItemView.setData(mCartsList.get(position), mCartsList, mDeleteListener, mGoodsItemDeleteListener, mAdapter,position,mAllDiscountList);
            return cartItemView;
        }
    }
}
