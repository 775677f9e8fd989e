/*
 * Opens order screens and cancels an order using a reason the user picks. initPickerView builds
 * the reason picker and keeps its option list in static state. cancelOrder later reads the chosen
 * reason from that list by index, so the picker passed to it should come from the most recent
 * initPickerView call. The reason goes to OrderManager.cancelOrderNew, and the result reaches the
 * caller through CancelResultListener.
 */
package com.ralsatix.jiuyuan.utils;

import android.content.Context;
import android.content.Intent;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.order.ExpressDetailsActivity;
import com.ralsatix.jiuyuan.ui.order.OrderDetailsActivity;
import com.ralsatix.jiuyuan.ui.order.OrderSuccessActivity;
import com.ralsatix.jiuyuan.ui.pay.PayGateActivity;

import java.util.ArrayList;

/**
 * 订单工具
 */
public class OrderUtils {

    /**
     * Holds the options of the last picker built and is shared by all pickers because it is
     * static; the selection callback in cancelOrder reads it.
     */
    private static ArrayList<String> mOptionItems;

    /**
     * Returns null when options_items is null or empty, so callers must check before use;
     * default_select_index is passed on unchecked.
     */
    public static OptionsPickerView initPickerView(Context context, String title, ArrayList<String> options_items, int default_select_index) {
        OptionsPickerView mOptionsPickerView = null;
        if (options_items != null && options_items.size() != 0) {
            mOptionsPickerView = new OptionsPickerView(context);
            mOptionItems = options_items;
            mOptionsPickerView.setPicker(options_items);
            mOptionsPickerView.setCyclic(false);
            mOptionsPickerView.setCancelable(true);
            mOptionsPickerView.setTitle(title);

            mOptionsPickerView.setSelectOptions(default_select_index);
        }
        return mOptionsPickerView;
    }


    public static void checkOrder(Context context, String order_no , int parent_id) {
        // 查看订单详情
        Intent orderDetailsIntent = new Intent(context, OrderDetailsActivity.class);
        orderDetailsIntent.putExtra("order_no", order_no);
        orderDetailsIntent.putExtra("parent_id", parent_id);
        context.startActivity(orderDetailsIntent);
    }


    public static void payOrder(Context context, String order_no, double order_price,String paynames) {
        // 支付
        if (order_price == 0) {
            // Only a price of exactly zero skips the payment gate: 0.0 opens the success page,
            // while 0.01 opens PayGateActivity with the id, price and paynames as extras.
            Intent intent = new Intent(context, OrderSuccessActivity.class);
            intent.putExtra("order_id", order_no);
            context.startActivity(intent);
        } else {
            Intent buy = new Intent(context, PayGateActivity.class);
            buy.putExtra("order_id", order_no);
            buy.putExtra("from_code", PayGateActivity.FROM_WAIT_PAY);
            buy.putExtra("order_id_str", paynames);
            buy.putExtra("order_price", order_price);
            context.startActivity(buy);
        }
    }


    public static void checkExpress(Context context,String order_id_str){
        ExpressDetailsActivity.startActivity(context, order_id_str);
    }


    /**
     * When mOptionsPickerView is null nothing happens and the listener is never called; otherwise
     * the request starts only after the user picks a reason.
     */
    public static void cancelOrder(final Context context, final String orderIdString,
                                   OptionsPickerView mOptionsPickerView,
                                   final CancelResultListener cancelResultListener) {

        // 取消订单
        if (mOptionsPickerView != null) {
            mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 is the index in the first column, so index 2 picks the third string
                    // in the list stored by initPickerView.
                    String reason = mOptionItems.get(options1);
                    // 执行取消操作
                    cancelOrder(orderIdString, reason,cancelResultListener);
                }
            });
            mOptionsPickerView.show();// 弹出取消原因选择器
        }
    }

    private static void cancelOrder(final String orderIdString,
                                    final String reason,final CancelResultListener listener) {

        // Each callback checks for a null listener, so a null listener cancels without reporting;
        // success always reports the fixed message below.
        OrderManager.cancelOrderNew(orderIdString, reason, new RequestListener<Void>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                if(listener!=null){
                    listener.onCancelFailed(errorCode, msg);
                }
            }

            @Override
            public void onSuccess(Void response) {
                if(listener!=null){
                    listener.onCancelSuccess("取消订单成功");
                }
            }
        });
    }


    public interface CancelResultListener{

        void onCancelFailed(int errorcode, String msg);

        void onCancelSuccess(String msg);
    }
}
