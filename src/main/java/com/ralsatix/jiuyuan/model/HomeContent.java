/*
 * Flat holder for every field any home-module template may send, so one class parses them all;
 * fields a template leaves out stay null or 0 by Java defaults. The nested BannerInfo, ImageInfo,
 * Imgs and Titles hold the sub-objects, products reuses Goods and brand reuses Brand. The class
 * has no logic, and callers pick which fields to read for the template. Unlike Goods it is not
 * Serializable, so it cannot go into an Intent as a Serializable extra.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

/**
 * One content item of a new-style home module (NewHomeModule.content). Which fields are set
 * depends on the module's template: image links (imageUrl/linkUrl/type), a goods (id, name,
 * images and prices: jiuCoin and cash as text, market prices as whole numbers), a brand with
 * goods, banners and image lists. type and the skipType/imgSelect values are the link types
 * of HomeUtils.toPageByType.
 */
public class HomeContent {

    /**
     * imageUrl, linkUrl and type make up the image-link form and are independent of the goods
     * fields below.
     */
    private String imageUrl;
    private String linkUrl;
    /**
     * An int, so an absent type reads as 0, and callers that route by type cannot tell 0 from
     * missing.
     */
    private int type;
    /**
     * Text, as Goods.id is, not the int of Brand.id.
     */
    private String id;
    private String name;
    // 商品简介
    private String proIntroduce;
    private String image;
    private String defaultImg;
    private String promotionImage;
    /**
     * Prices as text, as in Goods; parse them before comparing, since "9.9" sorts after "10.0" as
     * text.
     */
    private String jiuCoin;
    private String cash;
    /**
     * Whole numbers; min and max give a range beside the single market price, and nothing here
     * keeps min <= max.
     */
    private int marketPrice;
    private int marketPriceMin;
    private int marketPriceMax;
    /**
     * Starts at 0 when not sent, which reads the same as none left.
     */
    private int remainCount;
    /**
     * title and brief are plain text beside the titles object, which holds a further subtitle.
     */
    private String title;
    private String brief;
    /**
     * A single String, unlike the list fields imgList and imgs below.
     */
    private String images;
    private Titles titles;
    private Brand brand;
    /**
     * Goods objects, so each entry has the same fields as a goods row elsewhere.
     */
    private List<Goods> products;
    /**
     * banner and seeMore share BannerInfo, so either may carry the bannerUrl form or the bannerImg
     * form.
     */
    private BannerInfo banner;
    private BannerInfo seeMore;
    /**
     * Three lists of different element types; a template that sends none leaves all three null,
     * not empty.
     */
    private List<BannerInfo> bannerList;
    private List<ImageInfo> imgList;
    /**
     * Imgs adds no field to BannerInfo; it is a separate type only to name the brand module's
     * images.
     */
    private List<Imgs> imgs;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProIntroduce() {
        return proIntroduce;
    }

    public void setProIntroduce(String proIntroduce) {
        this.proIntroduce = proIntroduce;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getPromotionImage() {
        return promotionImage;
    }

    public void setPromotionImage(String promotionImage) {
        this.promotionImage = promotionImage;
    }

    public String getJiuCoin() {
        return jiuCoin;
    }

    public void setJiuCoin(String jiuCoin) {
        this.jiuCoin = jiuCoin;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getMarketPriceMin() {
        return marketPriceMin;
    }

    public void setMarketPriceMin(int marketPriceMin) {
        this.marketPriceMin = marketPriceMin;
    }

    public int getMarketPriceMax() {
        return marketPriceMax;
    }

    public void setMarketPriceMax(int marketPriceMax) {
        this.marketPriceMax = marketPriceMax;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public Titles getTitles() {
        return titles;
    }

    public void setTitles(Titles titles) {
        this.titles = titles;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public List<Goods> getProducts() {
        return products;
    }

    public void setProducts(List<Goods> products) {
        this.products = products;
    }

    public BannerInfo getBanner() {
        return banner;
    }

    public void setBanner(BannerInfo banner) {
        this.banner = banner;
    }

    public BannerInfo getSeeMore() {
        return seeMore;
    }

    public void setSeeMore(BannerInfo seeMore) {
        this.seeMore = seeMore;
    }

    public List<BannerInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public List<ImageInfo> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImageInfo> imgList) {
        this.imgList = imgList;
    }

    public List<Imgs> getImgs() {
        return imgs;
    }

    public void setImgs(List<Imgs> imgs) {
        this.imgs = imgs;
    }

    /**
     * A banner of a module. bannerUrl, bannerSelect and linkBannerUrl come from NewHomeBanner;
     * bannerImg with skipType/skipContent is the other form some templates send.
     */
    public static class BannerInfo extends NewHomeBanner {

        /**
         * bannerImg, skipType and skipContent are the second form. A banner may carry either form,
         * and this class does not say which one to read.
         */
        private String bannerImg;
        /**
         * An int like HomeContent.type, so a missing skipType reads as 0.
         */
        private int skipType;
        private String skipContent;

        public String getBannerImg() {
            return bannerImg;
        }

        public void setBannerImg(String bannerImg) {
            this.bannerImg = bannerImg;
        }

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public String getSkipContent() {
            return skipContent;
        }

        public void setSkipContent(String skipContent) {
            this.skipContent = skipContent;
        }
    }

    /**
     * An image of an image-list module. imgSelect is the link type as text.
     */
    public static class ImageInfo {

        private String imgUrl;
        private String imgTitle;
        /**
         * Text, unlike the int skipType. Route with Integer.parseInt(imgSelect), which gives 3 for
         * "3" and throws NumberFormatException on null or non-digit text.
         */
        private String imgSelect;
        private String linkImgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgTitle() {
            return imgTitle;
        }

        public void setImgTitle(String imgTitle) {
            this.imgTitle = imgTitle;
        }

        public String getImgSelect() {
            return imgSelect;
        }

        public void setImgSelect(String imgSelect) {
            this.imgSelect = imgSelect;
        }

        public String getLinkImgUrl() {
            return linkImgUrl;
        }

        public void setLinkImgUrl(String linkImgUrl) {
            this.linkImgUrl = linkImgUrl;
        }
    }

    /**
     * An image of the brand module: bannerImg opens skipContent by skipType, as a banner does.
     */
    public static class Imgs extends BannerInfo {
    }

    /**
     * Subtitles of a module.
     */
    public static class Titles {

        /**
         * The only field of Titles; null when not sent.
         */
        private String cctitle;

        public String getCctitle() {
            return cctitle;
        }

        public void setCctitle(String cctitle) {
            this.cctitle = cctitle;
        }
    }
}
