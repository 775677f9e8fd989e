/*
 * Gathers everything shown for one product: images, the Goods record, a brief, SKU data, base
 * parameters, comments, brand, three Goods lists, a float aveLiker, VirtualCategoryInfo,
 * restriction info and several discount and restriction texts. It does no work of its own; each
 * getter returns exactly the reference or value last set. Being Serializable, it can only be
 * written while every non-null field value, such as the Goods, Sku, ShowData and Brand objects, is
 * serializable too.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * Des：请求到商品详细基本信息
 */

public class GoodsData implements Serializable {
    /**
     * Fixed version id; changing it makes earlier serialized GoodsData unreadable.
     */
    private static final long serialVersionUID = -85076470038705538L;
    /**
     * 商品图片
     */
    private List<String> imgList;
    /**
     * 商品详情
     */
    private Goods product;
    /**
     * 简介
     */
    private String brief;

    /**
     * Kept as one raw String, unlike skuProps which is a typed list; any structure inside it is
     * left to the caller to parse.
     */
    private String skuMap;
    private List<Sku> skuProps;
    private List<GoodsParams> baseProps;
    /**
     * Also a raw String; nothing here parses or validates it.
     */
    private String userConfig;
    private List<ShowData> comments;

    private Brand brand;

    /**
     * Three separate Goods lists; each may be null or empty on its own, and no accessor
     * substitutes an empty list.
     */
    private List<Goods> seeAgainProduct;
    private List<Goods> buyGuessProduct;
    private List<Goods> matchYouProduct;
    /**
     * Stored as a float with no range check; any bounds are up to whoever sets it.
     */
    private float aveLiker;

    private VirtualCategoryInfo virtualCategory;

    //限购信息
    private RestrictInfo restrictInfo;
    //限购说明
    private String restrictDesc;

    //分类折扣说明
    private String discountDesc;

    // 如果满X减X多条折扣信息存在一起
    private String discountDescMulti;

    /**
     * An int flag and a String set separately; nothing here ties the string's presence to the
     * flag's value.
     */
    private int allDsctFlag;
    private String allDsct;



    /**
     * Returns the Goods reference itself, so changes made through it show up in this object too.
     */
    public Goods getProduct() {
        return product;
    }

    public void setProduct(Goods product) {
        this.product = product;
    }

    public List<Sku> getSkuProps() {
        return skuProps;
    }

    public void setSkuProps(List<Sku> skuProps) {
        this.skuProps = skuProps;
    }

    public List<GoodsParams> getBaseProps() {
        return baseProps;
    }

    public void setBaseProps(List<GoodsParams> baseProps) {
        this.baseProps = baseProps;
    }

    public String getSkuMap() {
        return skuMap;
    }

    public void setSkuMap(String skuMap) {
        this.skuMap = skuMap;
    }

    public String getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(String userConfig) {
        this.userConfig = userConfig;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public List<ShowData> getComments() {
        return comments;
    }

    public void setComments(List<ShowData> comments) {
        this.comments = comments;
    }

    public List<Goods> getBuyGuessProduct() {
        return buyGuessProduct;
    }

    public void setBuyGuessProduct(List<Goods> buyGuessProduct) {
        this.buyGuessProduct = buyGuessProduct;
    }

    public List<Goods> getMatchYouProduct() {
        return matchYouProduct;
    }

    public void setMatchYouProduct(List<Goods> matchYouProduct) {
        this.matchYouProduct = matchYouProduct;
    }

    public List<Goods> getSeeAgainProduct() {
        return seeAgainProduct;
    }

    public void setSeeAgainProduct(List<Goods> seeAgainProduct) {
        this.seeAgainProduct = seeAgainProduct;
    }

    public float getAveLiker() {
        return aveLiker;
    }

    public void setAveLiker(float aveLiker) {
        this.aveLiker = aveLiker;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public VirtualCategoryInfo getVirtualCategory() {
        return virtualCategory;
    }

    public void setVirtualCategory(VirtualCategoryInfo virtualCategory) {
        this.virtualCategory = virtualCategory;
    }

    public RestrictInfo getRestrictInfo() {
        return restrictInfo;
    }

    public void setRestrictInfo(RestrictInfo restrictInfo) {
        this.restrictInfo = restrictInfo;
    }

    public String getRestrictDesc() {
        return restrictDesc;
    }

    public void setRestrictDesc(String restrictDesc) {
        this.restrictDesc = restrictDesc;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getDiscountDescMulti() {
        return discountDescMulti;
    }

    public void setDiscountDescMulti(String discountDescMulti) {
        this.discountDescMulti = discountDescMulti;
    }

    public int getAllDsctFlag() {
        return allDsctFlag;
    }

    public void setAllDsctFlag(int allDsctFlag) {
        this.allDsctFlag = allDsctFlag;
    }

    public String getAllDsct() {
        return allDsct;
    }

    public void setAllDsct(String allDsct) {
        this.allDsct = allDsct;
    }
}
