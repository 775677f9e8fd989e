/*
 * Renders one message-center row showing the push time, title, abstract and a picture loaded with
 * Glide. A tap sends the message id to MessageManager.confirmMessage and opens the screen that
 * UrlUtils builds for the item. Every constructor leads into init, which inflates the layout and
 * caches the child views. setData fills those views for each item, and getDateString turns the
 * push time into a relative day label.
 */
package com.ralsatix.jiuyuan.ui.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.MessageManager;
import com.ralsatix.jiuyuan.model.MessageItem;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class MessageContentItemView extends FrameLayout {
    private Context mContext;
    private TextView mMessageTime;
    private ImageView mMessageImg;
    private TextView mMessageTitle;
    private TextView mMessageDesc;
    private View mMessageContainer;

    public MessageContentItemView(Context context) {
        this(context, null);
    }

    public MessageContentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageContentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View root = View.inflate(context, R.layout.message_center_content_item, this);
        int screenWidth = ScreenUtils.getScreenWidth();
        mMessageTime = (TextView) root.findViewById(R.id.message_center_content_item_date);
        mMessageContainer = root.findViewById(R.id.message_center_content_item_container);
        mMessageImg = (ImageView) root.findViewById(R.id.message_center_content_item_img);
        // The image height is half the screen width, for example 540 px on a screen 1080 px wide.
        mMessageImg.getLayoutParams().height = (int) (screenWidth * 50.0 / 100.0);
        mMessageTitle = (TextView) root.findViewById(R.id.message_center_content_item_title);
        mMessageDesc = (TextView) root.findViewById(R.id.message_center_content_item_desc);
    }

    public void setData(final MessageItem item) {
        // A null item leaves the previous text, image and click listener in place on a recycled
        // row.
        if (item != null) {
            mMessageTime.setText(getDateString(item.getPushTime()));
            mMessageTitle.setText(item.getTitle());
            mMessageDesc.setText(item.getAbstracts());
            Glide.with(getContext())
                    .load(item.getImage())
                    .into(mMessageImg);

            mMessageContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(String.valueOf(item.getId()));
                    // The confirmation runs in the background and its result is logged only on
                    // failure. The target screen opens whether or not the confirmation succeeds.
                    MessageManager.confirmMessage(ids, mListener);
                    Intent intent = UrlUtils.getMessageIntent(mContext, item);
                    // When UrlUtils returns null, the tap only sends the confirmation.
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                }
            });
        }

    }

    /**
     * 获取时间
     */
    private String getDateString(long time) {
        // Both instants become local day indexes: the default zone offset is added and the sum is
        // divided by the milliseconds in a day (86,400,000). Days are therefore compared by
        // calendar day, not by elapsed 24-hour spans.
        long temp = 24 * 60 * 60 * 1000;
        long day1 = (time + TimeZone.getDefault().getOffset(time)) / temp;
        long now = System.currentTimeMillis();
        long day2 = (now + TimeZone.getDefault().getOffset(now)) / temp;
        SimpleDateFormat sdf = null;
        // Equal indexes give the today pattern and the previous day gives the yesterday pattern.
        // Anything else, including a future time, gets the full date. For example, index 19001
        // against a current index of 19002 yields the yesterday pattern.
        if (day1 == day2) {
            sdf = new SimpleDateFormat("今天 HH:mm");
        } else if (day1 + 1 == day2) {
            sdf = new SimpleDateFormat("昨天 HH:mm");
        } else {
            sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        }
        return sdf.format(time);
    }

    /**
     * One listener is shared by every tap on this row; success results are ignored.
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onSuccess(Object o) {

        }

        @Override
        public void onFailed(int code, String msg) {
            LogUtils.e("MessageConfirm", msg);
        }
    };
}
