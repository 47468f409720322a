package com.fh.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Result envelope that the native modules hand to their JS callbacks: {"code":0,"msg":"success","data":...}.
 */
public class ModuleUtils {

    public static JSONObject success(JSONObject data) {
        JSONObject result = new JSONObject();
        // A code of 0 marks success; this helper builds no other code.
        result.put("code", 0);
        result.put("msg", "success");
        result.put("data", data);
        return result;
    }
}
