/*
 * One type serves both uses. Nothing here ties the two sets of fields together, so a reader must
 * know which use an object came from.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 规格。商品详情里是一个属性维度（propName 的 id "7" 为颜色、"8" 为尺寸，propValues 为可选值）；
 * 确认订单里是所选的 SKU（skuId、skuSnapshot、buyCount）。
 */
public class Sku implements Serializable {

    private static final long serialVersionUID = 826739669924621327L;

    private SkuProp propName;
    private List<SkuProp> propValues;
    /**
     * Here skuId is a String, while OrderDetail keeps skuId as an int, so moving a value between
     * them needs a conversion such as Integer.parseInt.
     */
    private String skuId;
    private String skuSnapshot;// 规格快照，如 "颜色：红  尺寸：M"
    private int buyCount;// 购买数量

    public SkuProp getPropName() {
        return propName;
    }

    public void setPropName(SkuProp propName) {
        this.propName = propName;
    }

    public List<SkuProp> getPropValues() {
        return propValues;
    }

    public void setPropValues(List<SkuProp> propValues) {
        this.propValues = propValues;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuSnapshot() {
        return skuSnapshot;
    }

    public void setSkuSnapshot(String skuSnapshot) {
        this.skuSnapshot = skuSnapshot;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }
}
