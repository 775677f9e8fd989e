package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Stand-in for the Android-PickerView library's OptionsPickerView: picks one item of a list.
 * Shown as a single-choice dialog; the confirm button reports the checked item to the
 * OnOptionsSelectListener as options1 (options2 and options3 are always 0, there is one column).
 */
public class OptionsPickerView {

    /**
     * Told the picked positions when the user confirms.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context mContext;
    private ArrayList<String> mItems = new ArrayList<>();
    private String mTitle;
    private boolean mCancelable = true;
    private boolean mCyclic;
    private int mSelected;
    private OnOptionsSelectListener mListener;
    private AlertDialog mDialog;

    public OptionsPickerView(Context context) {
        mContext = context;
    }

    public void setPicker(ArrayList<String> items) {
        mItems = items != null ? items : new ArrayList<String>();
    }

    /**
     * Whether the wheel wraps round; a list does not scroll round, so this has no visible effect.
     */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    /**
     * Whether back or a touch outside closes the picker without a choice.
     */
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * The item checked when the picker opens.
     */
    public void setSelectOptions(int option1) {
        mSelected = option1;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        String[] items = mItems.toArray(new String[mItems.size()]);
        int checked = mSelected >= 0 && mSelected < items.length ? mSelected : -1;
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setCancelable(mCancelable)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelected = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null && mSelected >= 0 && mSelected < mItems.size()) {
                            mListener.onOptionsSelect(mSelected, 0, 0);
                        }
                    }
                })
                .create();
        mDialog.setCanceledOnTouchOutside(mCancelable);
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
