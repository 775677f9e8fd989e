/*
 * Holds cumulative and daily purchase limits, together with the counts bought so far, as four
 * plain ints.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * 限购信息。限购数为 -1 表示不限。
 */
public class RestrictInfo implements Serializable {

    /**
     * Changing this value breaks deserialization of earlier serialized instances.
     */
    private static final long serialVersionUID = 441329183451836183L;

    /**
     * With a limit of 5 and 3 already bought, 2 more remain. A limit of -1 must be tested before
     * subtracting, since -1 minus 3 gives -4.
     */
    private int restrictHistoryBuy;// 累计限购数
    private int historySum;// 累计已购数
    private int restrictDayBuy;// 每日限购数
    private int daySum;// 今日已购数

    public int getRestrictHistoryBuy() {
        return restrictHistoryBuy;
    }

    public void setRestrictHistoryBuy(int restrictHistoryBuy) {
        this.restrictHistoryBuy = restrictHistoryBuy;
    }

    public int getHistorySum() {
        return historySum;
    }

    public void setHistorySum(int historySum) {
        this.historySum = historySum;
    }

    public int getRestrictDayBuy() {
        return restrictDayBuy;
    }

    public void setRestrictDayBuy(int restrictDayBuy) {
        this.restrictDayBuy = restrictDayBuy;
    }

    public int getDaySum() {
        return daySum;
    }

    public void setDaySum(int daySum) {
        this.daySum = daySum;
    }
}
