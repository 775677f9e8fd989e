/*
 * Checks that UrlUtils.getRealUrl appends params in map order, form-encoded in UTF-8 with a space
 * as "+". The params follow "?" when the URL has no query or ends in "?", and follow "&" after an
 * existing query.
 */
package com.ralsatix.jiuyuan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtilsTest {

    @Test
    public void getParamsJoinTheUrlAfterQuestionMarkOrAmpersand() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("page", "2");
        params.put("q", "红 裙");
        assertEquals("http://h/list?page=2&q=%E7%BA%A2+%E8%A3%99", UrlUtils.getRealUrl("http://h/list", params));
        assertEquals("http://h/list?page=2&q=%E7%BA%A2+%E8%A3%99", UrlUtils.getRealUrl("http://h/list?", params));
        assertEquals("http://h/list?a=1&page=2&q=%E7%BA%A2+%E8%A3%99", UrlUtils.getRealUrl("http://h/list?a=1", params));
    }
}
