/*
 * Runs a three-step exchange flow on one screen: panel 1 explains the rules, panel 2 collects the
 * courier, post code and phone number, and panel 3 shows the courier fee and leads to payment.
 * Each panel's button hides its own panel and recolours the next step indicator. The panel 2
 * button also submits the order through OrderManager.confirmOrderV2, with the cart list and
 * address id taken from the starting Intent. The result reaches mOrderConfirmResultListener, which
 * fills and reveals panel 3 and wires its button to open PayGateActivity with the returned order
 * number.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.Cart;
import com.ralsatix.jiuyuan.model.OrderConfirmResult;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.pay.PayGateActivity;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;

import java.util.List;

public class ExchangeNewActivity extends BaseActivity {

    /**
     * Indicator views for steps 2 and 3; each step has an image, a number label and a name label
     * that are recoloured when that step becomes current.
     */
    private ImageView mStepImage2;
    private TextView mStepView2;
    private TextView mStepName2;
    private ImageView mStepImage3;
    private TextView mStepView3;
    private TextView mStepName3;
    /**
     * Order inputs read in onCreate from the Intent extras and passed unchanged to confirmOrderV2.
     */
    private List<Cart> mCartList;
    private String mAddressId;
    private String mPhoneNum;
    private String mPostCode;
    /**
     * Courier name sent with the order; it starts as the first spinner entry so it is never null
     * even if no selection callback has run.
     */
    private String mCurrentLogis;
    private View mLastStepView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_new);
        mStepImage2 = (ImageView) findViewById(R.id.exchange_step_image_2);
        mStepView2 = (TextView) findViewById(R.id.exchange_step_2);
        mStepName2 = (TextView) findViewById(R.id.exchange_mail_back);
        mStepImage3 = (ImageView) findViewById(R.id.exchange_step_image_3);
        mStepView3 = (TextView) findViewById(R.id.exchange_step_3);
        mStepName3 = (TextView) findViewById(R.id.exchange_mail_fee);
        // Unchecked cast: the extra must be a serialized List of Cart or this throws
        // ClassCastException, and a missing extra leaves the list null.
        mCartList = (List<Cart>) getIntent().getSerializableExtra("cartlist");
        mAddressId = getIntent().getStringExtra("address_id");
        TextView condition2 = (TextView) findViewById(R.id.exchange_condition2);
        String text = "2. 必须将<font color=\"#E54575\">旧衣服</font>和<font color=\"#E54575\">二维码吊牌</font>都一起回寄，否则订单无效";
        // Html.fromHtml renders the font tags so the two required items appear in the accent
        // colour.
        condition2.setText(Html.fromHtml(text));

        final View stepView1 = findViewById(R.id.exchange_new_step_1);
        final View stepView2 = findViewById(R.id.exchange_new_step_2);
        mLastStepView = findViewById(R.id.exchange_new_step_3);

        View stepBt1 = stepView1.findViewById(R.id.exchange_step_1_bt);
        stepBt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving from step 1 to step 2 removes panel 1 from the layout, switches the step
                // 2 indicator to the filled circle with a white number and a black name, then
                // shows panel 2.
                stepView1.setVisibility(View.GONE);
                mStepImage2.setImageDrawable(getResources().getDrawable(R.drawable.circle_2));
                mStepName2.setTextColor(getResources().getColor(R.color.text_black));
                mStepView2.setTextColor(getResources().getColor(R.color.white));
                stepView2.setVisibility(View.VISIBLE);
            }
        });


        final String[] logisticsStrings = {"顺丰快递", "圆通快递"};
        mCurrentLogis = logisticsStrings[0];
        Spinner spinner = (Spinner) stepView2.findViewById(R.id.exchange_select_logistics);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R
                .layout.simple_spinner_item, logisticsStrings);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the same array the adapter was built from, so it always
                // maps to one of the two names.
                mCurrentLogis = logisticsStrings[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final EditText postCodeEditText = (EditText) stepView2.findViewById(R.id.exchange_post_code);
        final EditText phoneNum = (EditText) stepView2.findViewById(R.id.exchange_phone_num);
        View stepBt2 = stepView2.findViewById(R.id.exchange_step_2_bt);
        stepBt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhoneNum = phoneNum.getText().toString();
                mPostCode = postCodeEditText.getText().toString();
                // Both fields are required; a blank one shows a toast and keeps panel 2 open
                // without sending anything.
                if (StringUtils.isBlank(mPhoneNum) || StringUtils.isBlank(mPostCode)) {
                    ToastUtils.show("请完善内容");
                } else {
                    // This hides panel 2, highlights indicator 3 and sends the order with the
                    // send-back details. The last panel becomes visible only in
                    // mOrderConfirmResultListener.onSuccess.
                    stepView2.setVisibility(View.GONE);
                    mStepImage3.setImageDrawable(getResources().getDrawable(R.drawable.circle_2));
                    mStepName3.setTextColor(getResources().getColor(R.color.text_black));
                    mStepView3.setTextColor(getResources().getColor(R.color.white));
                    OrderManager.confirmOrderV2(mCartList, 0, mAddressId, 1, null, mCurrentLogis, mPostCode, mPhoneNum,
                            mOrderConfirmResultListener);
                }
            }
        });

    }

    /**
     * Created with the activity instance, before onCreate runs; it relies on mLastStepView, which
     * onCreate sets before the step 2 button can trigger a request.
     */
    RequestListener<OrderConfirmResult> mOrderConfirmResultListener = new RequestListener<OrderConfirmResult>() {

        @Override
        public void onSuccess(final OrderConfirmResult result) {

            mLastStepView.setVisibility(View.VISIBLE);
            // Turns the amount in cents into yuan text by inserting a decimal point two digits
            // from the right: 1234 gives "12.34", 56 gives "0.56" and 7 gives "0.07".
            String moneyString = String.valueOf(result.getPayAmountInCents());
            int length = moneyString.length();
            if (length > 2) {
                moneyString = moneyString.substring(0, length - 2) + "." + moneyString.substring(length - 2);
            } else if (length == 2) {
                moneyString = "0." + moneyString;
            } else if (length == 1) {
                moneyString = "0.0" + moneyString;
            }
            TextView tView = (TextView) mLastStepView.findViewById(R.id.exchange_new_fee);
            tView.setText(Html.fromHtml("您需要支付的快递费用：<font color=\"#E54575\">￥" + moneyString + "元</font>"));
            // The pay button's listener is attached here so it captures this result; a later
            // success replaces it with one bound to the newer order number.
            findViewById(R.id.exchange_step_3_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String orderIdString = result.getOrderNo();
                    Intent intent = new Intent(ExchangeNewActivity.this, PayGateActivity.class);
                    intent.putExtra("order_id", orderIdString);
                    startActivity(intent);
                    // finish removes this screen, so going back from payment does not return to
                    // the completed exchange form.
                    finish();
                }
            });

        }

        @Override
        public void onFailed(int code, String msg) {
            // Only a fixed toast is shown; code and msg are not displayed.
            ToastUtils.show("订单确认失败");
        }

    };

    /**
     * These lifecycle overrides only call the superclass and add no behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
