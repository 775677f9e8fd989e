/*
 * Full-screen popup that lets the user choose between a paid checkout and a free exchange for an
 * order, then reports the choice through BuyWayListener. The constructor fills the price summary
 * from an OrderPrecalc and starts in buy mode. Tapping the buy or exchange tab in onClick sets
 * mCurrenWay and restyles the tabs, text and action button. The action button hands the buy choice
 * straight to the listener and dismisses. The exchange choice first opens a ChangeDialog: its
 * clickPositive callback forwards the choice and closes both windows, while clickNative only
 * closes the dialog.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.OrderPrecalc;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;

public class BuyWaySelect extends PopupWindow implements View.OnClickListener, ChangeDialog.ClickListener
{
    private Context mContext;

    private TextView mButton;

    private TextView mBuy;

    private ImageView mRecommend;

    private TextView mChange;

    private View mBuyContainer;

    private TextView mIntroduce;

    private View mClose;

    private View mBuyTextContainer;

    private TextView mTotalPrice;

    private TextView mTotalYouhui;
    
    private TextView mTotalJiubi;

    private TextView mRealPrice;

    private View mBuyLine;

    private View mChangeLine;

    private String mPrice;

    /**
     * Selected way, either BUY_WAY_BUY or BUY_WAY_CHANGE. The tab clicks set it, and it is read
     * when the action button or the dialog's positive button fires.
     */
    private int mCurrenWay;

    private BuyWayListener mListener;

    /**
     * Exchange confirmation dialog. A new instance replaces it on each exchange-mode button press,
     * and it is only created while mListener is non-null.
     */
    private ChangeDialog mDialog;

    public static int BUY_WAY_BUY = 0;

    public static int BUY_WAY_CHANGE = 1;

    public BuyWaySelect(Context context, OrderPrecalc orderPrecalc, BuyWayListener listener)
    {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.buy_way_select, null);
        setContentView(layoutView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A background drawable together with setFocusable lets the popup close on a back press or
        // an outside touch.
        setBackgroundDrawable(new BitmapDrawable());
        mContext = context;

        mListener = listener;

        mCurrenWay = BUY_WAY_BUY;
        // getPay_type() is used as the payable amount in cents. For example, 9990 becomes "99.9",
        // because String.valueOf(double) drops trailing zeros, and that text is formatted into
        // order_select_price.
        mPrice = mContext.getString(R.string.order_select_price, String.valueOf(orderPrecalc.getPay_type() / 100.0d));

        mButton = (TextView) layoutView.findViewById(R.id.buy_way_button);
        mBuy = (TextView) layoutView.findViewById(R.id.buy_way_buy_text);
        mRecommend = (ImageView) layoutView.findViewById(R.id.buy_way_recommend);
        mChange = (TextView) layoutView.findViewById(R.id.buy_way_change);
        mBuyContainer = layoutView.findViewById(R.id.buy_way_buy);
        mIntroduce = (TextView) layoutView.findViewById(R.id.buy_way_introduce);
        mClose = layoutView.findViewById(R.id.buy_way_close);
        mBuyTextContainer = layoutView.findViewById(R.id.buy_way_buy_container);
        mTotalPrice = (TextView) layoutView.findViewById(R.id.buy_way_total_price);
        mTotalYouhui = (TextView) layoutView.findViewById(R.id.buy_way_total_youhui);
        mTotalJiubi = (TextView) layoutView.findViewById(R.id.buy_way_jiubi);
        mRealPrice = (TextView) layoutView.findViewById(R.id.buy_way_real_price);
        mBuyLine = layoutView.findViewById(R.id.buy_way_buy_line);
        mChangeLine = layoutView.findViewById(R.id.buy_way_change_line);

        mButton.setOnClickListener(this);
        mBuyContainer.setOnClickListener(this);
        mChange.setOnClickListener(this);
        mClose.setOnClickListener(this);

        mTotalPrice.setText(Html.fromHtml("<font color=\"#ff6b84\">商品总价:</font>  ￥" + orderPrecalc.getOriginalAmountInCents()/100d));
        mTotalJiubi.setText(mContext.getResources().getString(R.string.multi_price,orderPrecalc.getUnavalCoinUsed()));
        // The deduction is the original amount minus the payable amount, both in cents: 12990 -
        // 9990 = 3000 is shown as -￥30.0.
        mTotalYouhui.setText(Html.fromHtml("<font color=\"#ff6b84\">抵扣总额:</font>   -￥" + (orderPrecalc.getOriginalAmountInCents() - orderPrecalc.getPay_type()) / 100d));
        mRealPrice.setText(Html.fromHtml("订单实付款：<font font-weight=\"bold\">" + mPrice + "</font>"));

        // The initial state matches the buy-tab branch of onClick, except that the visibility of
        // mIntroduce and mBuyTextContainer and the underline colors stay as the layout defines
        // them until a tab is tapped.
        mButton.setText("继续结算");
        mBuy.setTextColor(mContext.getResources().getColor(R.color.buy_way_select));
        mChange.setTextColor(mContext.getResources().getColor(R.color.buy_way_unselect));

        mRecommend.setImageResource(R.drawable.recommend_selected);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.buy_way_close:
                dismiss();
                break;
            case R.id.buy_way_buy:
                mCurrenWay = BUY_WAY_BUY;
                mBuyTextContainer.setVisibility(View.VISIBLE);
                mIntroduce.setVisibility(View.INVISIBLE);
                mButton.setText("继续结算");
                mBuy.setTextColor(mContext.getResources().getColor(R.color.buy_way_select));
                mChange.setTextColor(mContext.getResources().getColor(R.color.buy_way_unselect));

                mBuyLine.setBackgroundColor(mContext.getResources().getColor(R.color.buy_way_select));
                mChangeLine.setBackgroundColor(mContext.getResources().getColor(R.color.text_gray));
                break;
            case R.id.buy_way_change:
                mCurrenWay = BUY_WAY_CHANGE;
                mBuyTextContainer.setVisibility(View.INVISIBLE);
                mIntroduce.setVisibility(View.VISIBLE);
                // The exchange text comes from the stored exchangeDescription preference, with the
                // built-in text as the fallback.
                mIntroduce.setText(PreferencesUtils.getString("exchangeDescription", "免费兑换仅适合花小铺老会员使用，回寄旧衣服，免费兑换新衣服，只需要支付快递费用哦~"));
                mButton.setText("免费兑换");
                mChange.setTextColor(mContext.getResources().getColor(R.color.buy_way_select));
                mBuy.setTextColor(mContext.getResources().getColor(R.color.buy_way_unselect));

                mBuyLine.setBackgroundColor(mContext.getResources().getColor(R.color.text_gray));
                mChangeLine.setBackgroundColor(mContext.getResources().getColor(R.color.buy_way_select));
                break;
            case R.id.buy_way_button:
                // With no listener the button does nothing, so mDialog is only ever created while
                // a listener exists.
                if (mListener != null)
                {
                    if (mCurrenWay == BUY_WAY_CHANGE)
                    {
                        // Free exchange needs confirmation in a dialog first
                        mDialog = new ChangeDialog(mContext, this);
                        mDialog.show();
                    }
                    else
                    {
                        mListener.buyWayClick(mCurrenWay);
                        dismiss();
                    }
                }

                break;
        }
    }

    public interface BuyWayListener
    {
        void buyWayClick(int buyWay);
    }

    @Override
    public void clickPositive()
    {
        // The guard delivers the choice only from a showing dialog. mListener is non-null here
        // because the dialog is only created when it is. The dialog is dismissed before the popup
        // so both windows close.
        if (mDialog != null && mDialog.isShowing())
        {
            mDialog.dismiss();
            mListener.buyWayClick(mCurrenWay);
            dismiss();
        }
    }

    @Override
    public void clickNative()
    {
        // Cancelling closes just the dialog and leaves the popup open with the exchange tab still
        // selected.
        if (mDialog != null && mDialog.isShowing())
        {
            mDialog.dismiss();
        }
    }

}
