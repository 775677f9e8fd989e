package com.ralsatix.jiuyuan.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue of the stand-in: brands, warehouses, categories, virtual categories (promotions
 * across categories, with full-minus tiers), the whole-store tiers, products with their SKUs, home
 * modules, articles and exchange codes, read from catalogue.json beside this class (as a classpath
 * resource, else from stubs/backend/... under the working directory, or the file that the system
 * property "jiuyuan.catalogue" names).
 */
final class Catalogue {

    static final String FILE = "stubs/backend/com/ralsatix/jiuyuan/backend/catalogue.json";

    final JSONObject data;

    private Catalogue(JSONObject data) {
        this.data = data;
    }

    static Catalogue load() {
        try {
            InputStream in = null;
            String named = System.getProperty("jiuyuan.catalogue");
            if (named != null) {
                in = new FileInputStream(named);
            }
            if (in == null) {
                in = Catalogue.class.getResourceAsStream("catalogue.json");
            }
            if (in == null) {
                File f = new File(FILE);
                if (!f.exists()) {
                    f = new File(System.getProperty("user.dir"), "../" + FILE);
                }
                in = new FileInputStream(f);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return new Catalogue(JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("catalogue.json not found", e);
        }
    }

    JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    private JSONObject find(String list, Object id) {
        for (Object o : list(list)) {
            JSONObject j = (JSONObject) o;
            if (String.valueOf(id).equals(j.getString("id"))) {
                return j;
            }
        }
        return null;
    }

    JSONObject product(Object id) {
        return find("products", id);
    }

    JSONObject brand(Object id) {
        return find("brands", id);
    }

    JSONObject warehouse(Object id) {
        return find("warehouses", id);
    }

    JSONObject article(Object id) {
        return find("articles", id);
    }

    /** A category of either level, or a virtual category. */
    JSONObject category(Object id) {
        for (Object o : list("categories")) {
            JSONObject c = (JSONObject) o;
            if (String.valueOf(id).equals(c.getString("id"))) {
                return c;
            }
            JSONArray children = c.getJSONArray("children");
            for (int i = 0; children != null && i < children.size(); i++) {
                if (String.valueOf(id).equals(children.getJSONObject(i).getString("id"))) {
                    return children.getJSONObject(i);
                }
            }
        }
        return find("virtualCategories", id);
    }

    /** Products of a category and its children, or of a virtual category. */
    List<JSONObject> productsOfCategory(String id) {
        List<String> ids = new ArrayList<String>();
        ids.add(id);
        JSONObject c = category(id);
        JSONArray children = c == null ? null : c.getJSONArray("children");
        for (int i = 0; children != null && i < children.size(); i++) {
            ids.add(children.getJSONObject(i).getString("id"));
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : list("products")) {
            if (ids.contains(((JSONObject) o).getString("categoryId")) || id.equals(((JSONObject) o).getString("virtualCategoryId"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** The SKU with this id, with "product" set to its product id. */
    JSONObject sku(Object skuId) {
        for (Object o : list("products")) {
            JSONObject p = (JSONObject) o;
            for (Object s : p.getJSONArray("skus")) {
                JSONObject sku = (JSONObject) s;
                if (String.valueOf(skuId).equals(sku.getString("id"))) {
                    return sku;
                }
            }
        }
        return null;
    }

    JSONObject productOfSku(Object skuId) {
        for (Object o : list("products")) {
            JSONObject p = (JSONObject) o;
            for (Object s : p.getJSONArray("skus")) {
                if (String.valueOf(skuId).equals(((JSONObject) s).getString("id"))) {
                    return p;
                }
            }
        }
        return null;
    }
}
