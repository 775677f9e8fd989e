/*
 * Collects what an order confirmation needs when items ship in several groups: addresses, coin
 * counts, first-order discount values, per-group goods with warehouse and postage, overall
 * postage, a price breakdown in OrderPrice, a flag for showing coins, and a reminder text. Coin
 * counts are ints while money values are doubles. Both inner classes are non-static and
 * Serializable, so serializing either one also writes the enclosing MultipleOrderConfirm, and
 * every non-null field value, Address, OrderGoodsItem and Warehouse among them, must itself be
 * serializable.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;
import java.util.List;

public class MultipleOrderConfirm implements Serializable {

    /**
     * Fixed version id; changing it makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = 2243850859387736902L;


    /**
     * 地址
     */
    private List<Address> addresses;
    /**
     * An int count of usable coins; nothing here keeps it consistent with unavalCoins or with
     * OrderPrice.totalJiuCoin.
     */
    private int avalCoins;
    /**
     * 首单优惠
     */
    private double firstDiscount;
    /**
     * A String flag, not a boolean; OrderPrice has its own firstDiscountAble, the two are set
     * separately, and nothing keeps them equal.
     */
    private String firstDiscountAble;
    /**
     * 商品信息
     */
    private List<OrderGoodsInfo> groupList;
    /**
     * 邮费
     */
    private double postage;
    /**
     * 不可使用九币
     */
    private int unavalCoins;
    /**
     * 订单明细信息
     */
    private OrderPrice price;
    /***
     * 是否显示九币
     */
    private boolean isShow;
    /**
     * 温馨提醒
     */
    private String warmTip;


    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    public int getAvalCoins() {
        return avalCoins;
    }

    public void setAvalCoins(int avalCoins) {
        this.avalCoins = avalCoins;
    }

    public int getUnavalCoins() {
        return unavalCoins;
    }

    public void setUnavalCoins(int unavalCoins) {
        this.unavalCoins = unavalCoins;
    }

    public List<OrderGoodsInfo> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<OrderGoodsInfo> groupList) {
        this.groupList = groupList;
    }

    public double getPostage() {
        return postage;
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    public OrderPrice getPrice() {
        return price;
    }

    public void setPrice(OrderPrice price) {
        this.price = price;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * 返回温馨提醒
     *
     * @return
     */
    public String getWarmTip() {
        return warmTip;
    }

    public void setWarmTip(String warmTip) {
        this.warmTip = warmTip;
    }



    public double getFirstDiscount() {
        return firstDiscount;
    }

    public void setFirstDiscount(double firstDiscount) {
        this.firstDiscount = firstDiscount;
    }

    public String getFirstDiscountAble() {
        return firstDiscountAble;
    }

    public void setFirstDiscountAble(String firstDiscountAble) {
        this.firstDiscountAble = firstDiscountAble;
    }

    /**
     * One shipping group: its items, the group's own postage and the warehouse it ships from.
     */
    public class OrderGoodsInfo implements Serializable {
        private static final long serialVersionUID = -2699629048370637911L;
        /**
         * 商品全部信息
         */
        private List<OrderGoodsItem> itemList;
        /**
         * Postage for this group alone, kept apart from the order-level postage field; no sum over
         * groups is computed here.
         */
        private double itemPostage;
        /**
         * 发货仓库
         */
        private Warehouse warehouse;

        public double getItemPostage() {
            return itemPostage;
        }

        public void setItemPostage(double itemPostage) {
            this.itemPostage = itemPostage;
        }

        public Warehouse getWarehouse() {
            return warehouse;
        }

        public void setWarehouse(Warehouse warehouse) {
            this.warehouse = warehouse;
        }

        public List<OrderGoodsItem> getItemList() {
            return itemList;
        }

        public void setItemList(List<OrderGoodsItem> itemList) {
            this.itemList = itemList;
        }


    }

    /**
     * Price breakdown for the order; every amount is stored as given, with no arithmetic linking
     * originalPrice, the discounts, totalCash and prepay.
     */
    public class OrderPrice implements Serializable {
        private static final long serialVersionUID = 4156647105550714313L;
        /**
         * 9币抵扣的现金
         */
        private double discountCash;
        /**
         * 是否有首单优惠
         */
        private String firstDiscountAble;
        /**
         * 首单优惠额度
         */
        private double firstDiscountCash;
        /**
         * 商品减免的金额
         */
        private double jiuCoinDiscount;
        /**
         * 原价
         */
        private double originalPrice;
        /**
         * 实际支付的价格
         */
        private double prepay;
        /**
         * 总运费
         */
        private double totalCash;
        /**
         * 可使用的九币
         */
        private int totalJiuCoin;


        /**
         * Returned as stored; this class does not derive it from originalPrice minus the
         * discounts.
         */
        public double getPrepay() {
            return prepay;
        }

        public void setPrepay(double prepay) {
            this.prepay = prepay;
        }

        public double getTotalCash() {
            return totalCash;
        }

        public void setTotalCash(double totalCash) {
            this.totalCash = totalCash;
        }

        /**
         * An int coin count, unlike the double cash fields around it.
         */
        public int getTotalJiuCoin() {
            return totalJiuCoin;
        }

        public void setTotalJiuCoin(int totalJiuCoin) {
            this.totalJiuCoin = totalJiuCoin;
        }

        public double getDiscountCash() {
            return discountCash;
        }

        public void setDiscountCash(double discountCash) {
            this.discountCash = discountCash;
        }

        public double getJiuCoinDiscount() {
            return jiuCoinDiscount;
        }

        public void setJiuCoinDiscount(double jiuCoinDiscount) {
            this.jiuCoinDiscount = jiuCoinDiscount;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getFirstDiscountAble() {
            return firstDiscountAble;
        }

        public void setFirstDiscountAble(String firstDiscountAble) {
            this.firstDiscountAble = firstDiscountAble;
        }

        public double getFirstDiscountCash() {
            return firstDiscountCash;
        }

        public void setFirstDiscountCash(double firstDiscountCash) {
            this.firstDiscountCash = firstDiscountCash;
        }

    }
}
