/*
 * Fetches category and product listings through static methods. Each one issues a GET with query
 * parameters and hands a fastjson-parsed model to the caller's RequestListener. The paged calls
 * share one pattern: a fixed page size of 20, plus a sort parameter sent only when sortType is
 * non-zero. getCategory also reshapes the tree it receives by inserting a synthetic first child
 * under each top-level category. Parse problems are reported as code 1000, except in
 * getAllGoodsData, where a blank body is delivered as a null success.
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralsatix.jiuyuan.model.BrandCategory;
import com.ralsatix.jiuyuan.model.Category;
import com.ralsatix.jiuyuan.model.CategoryProducts;
import com.ralsatix.jiuyuan.model.HomeQueryData;
import com.ralsatix.jiuyuan.model.WarehouseCategory;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品类查询
 */
public class CategoryManager {

    public static void getCategory(final RequestListener<ArrayList<Category>> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.CATEGORY;
        Map<String,String> map = new HashMap<>();
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        LogUtils.e("Category",result);
                        // The body must be a JSON array of categories; an object body makes
                        // parseArray throw, and the catch reports the 1000 failure.
                        List<Category> list = JSONArray.parseArray(result, Category.class);
                        if (list != null) {
                            int size = list.size();
                            Category category;
                            Category local;
                            ArrayList<Category> children;
                            // Only the top level is changed: each parent gains exactly one extra
                            // first child, e.g. children [A, B] become [All, A, B]. A and B keep
                            // their own children untouched.
                            for(int i = 0; i < size; i++) {
                                category = list.get(i);
                                //本地创建一个全部类型，添加到 子分类的第一个位置
                                local = new Category(category);
                                // Only the name is replaced and parentName is set to the parent's
                                // name; every other field comes from the Category built from the
                                // parent.
                                local.setCategoryName("全部");
                                local.setParentName(category.getCategoryName());
                                children = category.getChildCategories();
                                // A parent sent with no children still ends with a list holding
                                // just the synthetic entry, so every top-level category has at
                                // least one child.
                                if (children == null) {
                                    children = new ArrayList<>();
                                }
                                children.add(0, local);
                                // Storing the list back matters when a new list was created above;
                                // for an existing list it sets the same reference again.
                                category.setChildCategories(children);
                            }
                        }
                        // The result is copied into an ArrayList to match the listener's type. If
                        // parseArray returned null, the copy throws and the catch reports 1000. An
                        // exception from the listener's own onSuccess also reaches that catch,
                        // which logs the raw body.
                        listener.onSuccess(new ArrayList<>(list));
                    } else {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } catch (Exception e) {
                    LogUtils.e("exchange","result=" + result);
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    public static void getCategoryProducts(int category,int page,int sortType,final RequestListener<CategoryProducts> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.CATEGORY_PRODUCTS;
        Map<String,String> map = new HashMap<>();
        // For example, category 7, page 2 and sortType 3 send categoryid=7, page=2, pageSize=20
        // and sort=3. With sortType 0 the sort key is left out entirely.
        map.put("categoryid", String.valueOf(category));
        map.put("page",String.valueOf(page));
        map.put("pageSize",String.valueOf(20));
        if (sortType != 0 ) {
            map.put("sort",String.valueOf(sortType));
        }
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        CategoryProducts category = JSON.parseObject(result, CategoryProducts.class);
                        listener.onSuccess(category);
                    } else {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } catch (Exception e) {
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }


    public static void getBrandCoudanProducts(int page, String brandId, String brandName, int sortType, final RequestListener<BrandCategory> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.BRAND_COUDAN;
        HashMap<String, String> map = new HashMap<>();
        // Unlike getCategoryProducts, the page number goes out as startpage. brandId and brandName
        // are put into the map as given, null included.
        map.put("brandId", brandId);
        map.put("brandName", brandName);
        map.put("startpage", String.valueOf(page));
        map.put("pageSize", String.valueOf(20));

        if (sortType != 0) {
            map.put("sort",String.valueOf(sortType));
        }

        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        // A blank body and a fastjson exception both end as code 1000 with the
                        // fixed message, the same as the other paged calls.
                        BrandCategory brandCategory = JSON.parseObject(result, BrandCategory.class);
                        listener.onSuccess(brandCategory);
                    } else {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } catch (Exception e) {
                    listener.onFailed(1000, "数据解析错误");
                }

            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }


    public static void getWarehouseCoudanProducts(int page, String warehouseId, String warehouseName, int sortType, final RequestListener<WarehouseCategory> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.WAREHOUSE_COUDAN;
        HashMap<String, String> map = new HashMap<>();
        // The warehouse id travels under the key loWarehouseId; the other keys mirror
        // getBrandCoudanProducts.
        map.put("loWarehouseId", warehouseId);
        map.put("warehouseName", warehouseName);
        map.put("startpage", String.valueOf(page));
        map.put("pageSize", String.valueOf(20));

        if (sortType != 0) {
            map.put("sort", String.valueOf(sortType));
        }

        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        WarehouseCategory warehouseCategory = JSON.parseObject(result, WarehouseCategory.class);
                        listener.onSuccess(warehouseCategory);
                    } else {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } catch (Exception e) {
                    listener.onFailed(1000, "数据解析错误");
                }

            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }


    /**
     * 所有分类商品的筛选
     */
    public static void getAllGoodsData(int page, int sortType, final RequestListener<HomeQueryData> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.ALL_GOODS_LIST;
        Map<String,String> map = new HashMap<>();
        // No category parameter is sent, so this pages through the full listing with the same
        // 20-per-page size and optional sort.
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(20));

       if(sortType != 0) {
           map.put("sort", String.valueOf(sortType));
       }

        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        HomeQueryData  data = JSON.parseObject(result, HomeQueryData.class);
                        listener.onSuccess(data);
                    } else {
                        // Here a blank body is a success carrying null rather than a failure, so
                        // this listener must handle a null HomeQueryData.
                        listener.onSuccess(null);
                    }
                } catch (Exception e) {
                    listener.onFailed(1000, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });

    }
}
