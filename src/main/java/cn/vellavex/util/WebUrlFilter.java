/*
 * Lazily created process-wide singleton held by the nested Holder class. It collects distinct
 * filter strings. isShouldPayUrl ignores both them and the URL and returns true.
 */
package cn.vellavex.util;

import java.util.ArrayList;
import java.util.List;

public class WebUrlFilter {

    private final static String TAG = "WebUrlFilter";

    private final List<String> filters = new ArrayList<>();

    private static class Holder {
        public static final WebUrlFilter instance = new WebUrlFilter();
    }

    public static WebUrlFilter get() { return Holder.instance; }

    public void addFilters(String filter) {
        if (!filters.contains(filter))
            filters.add(filter);
    }

    // 不做过滤, 所有链接都视为需要支付
    public boolean isShouldPayUrl(String url){
        return true;
    }

}
