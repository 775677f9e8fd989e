/*
 * Caches the six views of one goods row so a recycled row can be filled without repeating
 * findViewById.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.widget.ImageView;
import android.widget.TextView;

class GoodsItemHolder {
    ImageView goodImage;
    TextView goodAbstract;
    TextView goodIntroduce;
    TextView goodPrice;
    TextView goodNum;
    TextView goodMarketPrice;
}
