/*
 * Write-only request with two string fields set through setters; toString gives its Gson JSON and
 * omits unset fields.
 */
package cn.vellavex.ttlib.http.model;

import com.google.gson.Gson;

public class PushReq {
    private String F_InfoId;
    private String F_Info1;

    public void setF_InfoId(String f_InfoId) {
        F_InfoId = f_InfoId;
    }

    public void setF_Info1(String f_Info1) {
        F_Info1 = f_Info1;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
