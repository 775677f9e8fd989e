/*
 * A quantity stepper made of a minus button, a number text and a plus button, inflated into this
 * LinearLayout. The number lives only as the text of mNumView. Each click parses it, steps it
 * within mMin and mMax, and reports the new value to OnNumChangeListener. The bound setters clamp
 * the shown number and recolour the buttons, and Mode decides whether a button at its limit is
 * disabled or only greyed. The bounds default to 1 and 10000 until setMin and setMax change them.
 */
package com.ralsatix.jiuyuan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;

public class NumComponent extends LinearLayout {
    private static final String TAG = "NumComponent";
    /**
     * Zero means no custom width attribute was given, so the layout's own width for the number is
     * kept.
     */
    private static final int DEFAULT_TEXTVIEW_WIDTH = 0;

    private Context mContext;

    public enum Mode {ENABLE_OVER_CLICK, DISABLE_OVER_CLICK};

    /**
     * 控件显示模式
     *
     * ENABLE_OVER_CLICK：到达最大、最小值后加减号仍可点击，默认
     *
     * DISABLE_OVER_CLICK：到达最大、最小值后加减号禁用
     */
    private Mode mMode = Mode.ENABLE_OVER_CLICK;

    /**
     * 添加
     */
    private TextView mAddView;
    /**
     * 数量
     */
    private TextView mNumView;
    /**
     * 减去
     */
    private TextView mMinusView;
    /**
     * 监听器
     */
    private OnNumChangeListener mListener;
    /**
     * 最大值
     */
    private int mMax = 10000;
    /**
     * 最小值
     */
    private int mMin = 1;

    /**
     * Width for the number text, read from the numTextWidth attribute in pixels.
     */
    private int mTextWidth;


    public NumComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public NumComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NumComponent(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {


        mContext = context;

        TypedArray a = mContext.obtainStyledAttributes(
                attrs,
                R.styleable.NumComponent);

        mTextWidth = (int)a.getDimension(R.styleable.NumComponent_numTextWidth, DEFAULT_TEXTVIEW_WIDTH);

        // The TypedArray is recycled as soon as the width is read.
        a.recycle();

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.num_component, this);
        // 减号
        mMinusView = (TextView) view.findViewById(R.id.num_component_minus);
        // 数量
        mNumView = (TextView) view.findViewById(R.id.num_component_num);
        // 添加
        mAddView = (TextView) view.findViewById(R.id.num_component_add);

        // 设置自定义的数量显示框尺寸
        if( mTextWidth != DEFAULT_TEXTVIEW_WIDTH ){

            // Only the width is overridden; the other layout params of the number view stay as
            // inflated.
            ViewGroup.LayoutParams l = mNumView.getLayoutParams();
            l.width = mTextWidth;
            mNumView.setLayoutParams(l);
        }

        mMinusView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    String numString = mNumView.getText().toString();
                    int num = Integer.parseInt(numString);
                    // Decrements only above mMin and above zero; with mMin 1, text 2 becomes 1 and
                    // the listener gets 1.
                    if (num > 0
                            && num > mMin) {
                        mNumView.setText(String.valueOf(num - 1));
                        if (mListener != null) {
                            mListener.minus(num - 1);
                        }
                        mAddView.setTextColor(mContext.getResources().getColor(R.color.num_gray));
                        mAddView.setEnabled(true);
                    }

                    // Tested on the value before the decrement: with mMin 1, a click at 2 (now 1)
                    // or at 1 greys minus, which stays clickable in ENABLE_OVER_CLICK mode but
                    // then changes nothing.
                    if ( num <= 1 || num <= (mMin + 1)) {
                        if( mMode == Mode.DISABLE_OVER_CLICK ){
                            mMinusView.setEnabled(false);
                        }else{
                            mMinusView.setEnabled(true);
                        }
                        mMinusView.setTextColor(mContext.getResources().getColor(R.color.slite_gray));
                    }

                } catch (Exception e) {

                    // Non-numeric text is only logged; the number and the buttons stay unchanged.
                    Log.i(TAG, "minus error");
                }
            }
        });

        mAddView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    String numString = mNumView.getText().toString();
                    // Unlike the minus handler, whitespace around the number is trimmed before
                    // parsing.
                    int num = Integer.parseInt(numString.trim());
                    if (mMax > num) {
                        mNumView.setText(String.valueOf(num + 1));
                        if (mListener != null) {
                            mListener.add(num + 1);
                        }
                        mMinusView.setTextColor(mContext.getResources().getColor(R.color.num_gray));
                        mMinusView.setEnabled(true);
                    }

                    // Checks the value before the increment, so reaching mMax does not grey plus
                    // yet; with mMax 3, text 2 becomes 3, and the next click leaves 3, greys plus
                    // and reports maxSize(3).
                    if (mMax <= num ) {
                        if( mMode == Mode.DISABLE_OVER_CLICK ){
                            mAddView.setEnabled(false);
                        } else{
                            mAddView.setEnabled(true);
                        }
                        mAddView.setTextColor(mContext.getResources().getColor(R.color.slite_gray));
                        if (mListener != null) {
                            mListener.maxSize(num);
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "add error");
                }
            }
        });
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        this.mMode = mode;
    }

    public void setSize() {

    }
    /**
     * 获取当前的数量
     *
     * @return
     */
    public int getNum() {
        // Returns -1 when the text is not an integer.
        int count = -1;
        try {
            String numString = mNumView.getText().toString();
            count = Integer.parseInt(numString);
        } catch (Exception e) {
            Log.i(TAG, "get count error！");
        }
        return count;
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setListener(OnNumChangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置初始数量
     *
     * @param num
     */
    public void setInitialNum(int num) {
        // A negative value leaves the text unchanged, but the button states below are still
        // computed from it.
        if (num >= 0) {
            mNumView.setText(String.valueOf(num));
        }

        // A button is disabled only on an exact match with its bound in DISABLE_OVER_CLICK mode;
        // every other case re-enables it with the normal colour.
        if ( num == mMax  && mMode == Mode.DISABLE_OVER_CLICK) {
            mAddView.setEnabled(false);
            mAddView.setTextColor(mContext.getResources().getColor(R.color.slite_gray));
        }  else {
            mAddView.setEnabled(true);
            mAddView.setTextColor(mContext.getResources().getColor(R.color.num_gray));
        }

        if ( num == mMin && mMode == Mode.DISABLE_OVER_CLICK) {
            mMinusView.setEnabled(false);
            mMinusView.setTextColor(mContext.getResources().getColor(R.color.slite_gray));
        } else {
            mMinusView.setEnabled(true);
            mMinusView.setTextColor(mContext.getResources().getColor(R.color.num_gray));
        }
    }

    /**
     * 设置最大值
     * @param max
     */
    public void setMax(int max) {

        // Zero stock sets mMax to 0 without changing the shown number; plus greys but stays
        // clickable in ENABLE_OVER_CLICK mode. Negative values are ignored.
        if (max == 0) {  //无库存情况
            mMax = 0;
            if( mMode == Mode.DISABLE_OVER_CLICK ){
                mAddView.setEnabled(false);
            }
            else{
                mAddView.setEnabled(true);
            }
            mAddView.setTextColor(mContext.getResources().getColor(R.color.slite_gray));
            mMinusView.setTextColor(mContext.getResources().getColor(R.color.num_gray));

        }else if (max > 0) {
            mMax = max;

            // Clamps the shown number down; plus is greyed again afterwards because setInitialNum
            // may have restored the normal colour.
            if (getNum() > max) {
                setInitialNum(max);
                mAddView.setTextColor(mContext.getResources().getColor(R.color.slite_gray));
            }

            //最大数为1
            if (max == 1) {
                // With a maximum of 1, plus is disabled whatever the mode.
                mAddView.setTextColor(mContext.getResources().getColor(R.color.slite_gray));
                mAddView.setEnabled(false);  //addview不能点
            }
        }
    }

    public void setMin(int min) {

        // Negative minimums are ignored; a shown number below the new minimum is raised to it, and
        // minus is greyed.
        if (min >= 0) {
            mMin = min;

            if (getNum() < min) {
                setInitialNum(min);
                mMinusView.setTextColor(mContext.getResources().getColor(R.color.slite_gray));
            }
        }
    }

    //置灰处理
    public void setAllAsh() {
        // Greys and disables both buttons and greys the number text as well; setAllNormal undoes
        // all of this.
        mMinusView.setTextColor(mContext.getResources().getColor(R.color.slite_gray));
        mMinusView.setEnabled(false);
        mAddView.setTextColor(mContext.getResources().getColor(R.color.slite_gray));
        mAddView.setEnabled(false);
        mNumView.setTextColor(mContext.getResources().getColor(R.color.slite_gray));
    }

    public void setAddandMiusAsh(){
        // Same as setAllAsh but leaves the number text colour alone.
        mMinusView.setTextColor(mContext.getResources().getColor(R.color.slite_gray));
        mMinusView.setEnabled(false);
        mAddView.setTextColor(mContext.getResources().getColor(R.color.slite_gray));
        mAddView.setEnabled(false);
    }

    //恢复
    public void setAllNormal() {
        mMinusView.setTextColor(mContext.getResources().getColor(R.color.num_gray));
        mMinusView.setEnabled(true);
        mAddView.setTextColor(mContext.getResources().getColor(R.color.num_gray));
        mAddView.setEnabled(true);
        mNumView.setTextColor(mContext.getResources().getColor(R.color.num_gray));
    }

    /**
     * 监听器
     *
     */
    public interface OnNumChangeListener {
        /**
         * add and minus receive the new value after a click.
         */
        void add(int num);

        void minus(int num);

        /**
         * Called with the current value when plus is clicked while the number is already at or
         * above mMax.
         */
        void maxSize(int maxnum);

    }

}
