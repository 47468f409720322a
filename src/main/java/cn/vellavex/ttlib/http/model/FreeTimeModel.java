package cn.vellavex.ttlib.http.model;

import com.google.gson.Gson;

/**
 * App settings from GetAppSet. Field names match the server's JSON keys exactly, as in
 * FreeTimeModelOld; absent keys leave 0 or null.
 */
public class FreeTimeModel {
    /**
     * No setters: Gson fills the private fields by reflection, and a missing int stays 0, so with
     * no F_VipNoAdOpen the VIP still gets the open ad.
     */
    private int F_AdActiveSecond;
    private String F_BeianCode;
    private String F_BeianUrl;
    private String F_PayConfirm;
    private int F_NoAdTimes;
    private int F_ViewAdTimes;
    /** 0 means the VIP still gets the open (splash) ad, respectively the other ads. */
    private int F_VipNoAdOpen;
    private int F_VipNoAdOther;

    private int custom_id;
    private String custom_nickname;
    private String custom_avatar;
    /**
     * Only a non-empty value replaces OnlineServerConfig.ONLINE_SERVER.
     */
    private String custom_url;
    private String custom_img;

    public int getF_AdActiveSecond() {
        return F_AdActiveSecond;
    }

    public String getF_BeianCode() {
        return F_BeianCode;
    }

    public String getF_BeianUrl() {
        return F_BeianUrl;
    }

    public String getF_PayConfirm() {
        return F_PayConfirm;
    }

    public int getF_NoAdTimes() {
        return F_NoAdTimes;
    }

    public int getF_ViewAdTimes() {
        return F_ViewAdTimes;
    }

    public int getF_VipNoAdOpen() {
        return F_VipNoAdOpen;
    }

    public int getF_VipNoAdOther() {
        return F_VipNoAdOther;
    }

    public int getCustom_id() {
        return custom_id;
    }

    public String getCustom_nickname() {
        return custom_nickname;
    }

    public String getCustom_avatar() {
        return custom_avatar;
    }

    public String getCustom_url() {
        return custom_url;
    }

    public String getCustom_img() {
        return custom_img;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
