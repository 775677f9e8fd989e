/*
 * Describes one module of a home screen: a type string, paging URL, name, detail, category id,
 * product lists, category products, banners, a link, a load count and two local products. The type
 * string becomes a ModuleType on each call to getModule or isKnownModule, and getCategory builds a
 * Category from the id and name. getProducts reads from either of two product lists, so which list
 * was filled decides what callers see.
 */
package com.ralsatix.jiuyuan.model;

import java.util.ArrayList;

/**
 * 首页模块信息
 */

public class HomeCategoryModule {

    /**
     * Unknown is the catch-all result and is not counted by size().
     */
    public enum ModuleType {
        Category("category"),
        Season("season"),
        Hot("hot"),
        All("all"),
        Unknown("unknown");

        private String value;

        private ModuleType(String value) {
            this.value = value;
        }

        /**
         * 模块总数
         *
         * @return
         */
        public static int size() {
            // Hard-coded: counts Category, Season, Hot and All and leaves out Unknown, so adding a
            // constant means updating this number; it does not use values().length, which would
            // give 5.
            return 4;
        }

        /**
         * Matching is exact and case-sensitive, with the literal on the left so a null value gives
         * Unknown rather than throwing: "hot" gives Hot, while "Hot", " hot" or null give Unknown.
         */
        public static ModuleType getModuleType(String value) {
            ModuleType type = ModuleType.Unknown;
            if ("category".equals(value)) {
                type = ModuleType.Category;
            } else if ("season".equals(value)) {
                type = ModuleType.Season;
            } else if ("hot".equals(value)) {
                type = ModuleType.Hot;
            } else if ("all".equals(value)) {
                type = ModuleType.All;
            }
            return type;
        }
    }

    private String moduleType;
    private String nextDataUrl;
    private String name;
    private String detail;
    private String categoryId;
    private ArrayList<HomeGoodsMeta> products;
    private ArrayList<HomeGoodsMeta> productList;
    private ArrayList<HomeCategoryProducts> categoryProducts;
    private ArrayList<HomeCategoryBanner> banner;
    /**
     * 链接
     */
    private String linkUrl;
    /**
     * 加载商品个数
     */
    private int weight;
    /**
     * 默认不是
     */
    private boolean localModule;

    // 把模块转为商品
    private HomeGoodsMeta localLeft;
    /**
     * localLeft and localRight are plain slots; nothing in this class fills them.
     */
    private HomeGoodsMeta localRight;

    public boolean isLocalModule() {
        return localModule;
    }

    public void setLocalModule(boolean localModule) {
        this.localModule = localModule;
    }

    public HomeGoodsMeta getLocalLeft() {
        return localLeft;
    }

    public void setLocalLeft(HomeGoodsMeta localLeft) {
        this.localLeft = localLeft;
    }

    public HomeGoodsMeta getLocalRight() {
        return localRight;
    }

    public void setLocalRight(HomeGoodsMeta localRight) {
        this.localRight = localRight;
    }

    /**
     * Converts on every call with no caching, so a later setModuleType is reflected at once.
     */
    public ModuleType getModule() {
        return ModuleType.getModuleType(this.moduleType);
    }

    /**
     * 判断模块是否是已知模块
     *
     * @return
     */
    public boolean isKnownModule() {
        return ModuleType.getModuleType(this.moduleType) != ModuleType.Unknown;
    }


    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getNextDataUrl() {
        return nextDataUrl;
    }

    public void setNextDataUrl(String nextDataUrl) {
        this.nextDataUrl = nextDataUrl;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Prefers products and falls back to productList only when products is null: an empty but
     * non-null products list is returned as is, hiding a filled productList, and if both are null
     * the result is null.
     */
    public ArrayList<HomeGoodsMeta> getProducts() {
        if (products == null) {
            return productList;
        }
        return products;
    }

    public void setProducts(ArrayList<HomeGoodsMeta> products) {
        this.products = products;
    }

    public ArrayList<HomeCategoryProducts> getCategoryProducts() {
        return categoryProducts;
    }

    public void setCategoryProducts(ArrayList<HomeCategoryProducts> categoryProducts) {
        this.categoryProducts = categoryProducts;
    }

    public ArrayList<HomeCategoryBanner> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<HomeCategoryBanner> banner) {
        this.banner = banner;
    }

    public ArrayList<HomeGoodsMeta> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<HomeGoodsMeta> productList) {
        this.productList = productList;
    }

    /**
     * 获得Category对象
     * @return
     */
    public Category getCategory() {
        int id = 0;
        try {
            // Any failure leaves id at 0: null and "abc" throw NumberFormatException, as do " 12"
            // with a space and "3000000000" beyond int range, while "12" gives 12.
            id = Integer.parseInt(categoryId);
        } catch (Exception ex) {
        }
        // A new Category is built on each call, so two calls give two distinct objects.
        Category category = new Category(id, name);
        return category;
    }
}
