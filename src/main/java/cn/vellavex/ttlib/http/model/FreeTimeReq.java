/*
 * Request body for app settings, filled through setters only; every value, including the version
 * code and the VIP flag, is a String.
 */
package cn.vellavex.ttlib.http.model;

import com.google.gson.Gson;

public class FreeTimeReq {
    private String F_Package;
    private String F_Channel;
    private String IsVip;
    private String F_VersionCode;
    private String brand;

    public void setF_Package(String f_Package) {
        this.F_Package = f_Package;
    }

    public void setF_Channel(String f_Channel) {
        this.F_Channel = f_Channel;
    }

    public void setIsVip(String isVip) {
        this.IsVip = isVip;
    }

    public void setF_VersionCode(String f_VersionCode) {
        this.F_VersionCode = f_VersionCode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public String toString() {
        // Unset fields stay null, and Gson's defaults omit them from this JSON.
        return new Gson().toJson(this);
    }

}
