package cn.vellavex.ttlib.http.model;

import com.google.gson.Gson;

import org.litepal.crud.LitePalSupport;

/**
 * One ad slot from GetAllAdList, stored by LitePal. Field names are the JSON keys and the DB columns
 * that DbHelper's where-clauses name. advert_param_0/1 are the ad SDK's app id and code id,
 * advert_param_2 the ad-style code (ConstantConfig.AdTypes), is_open "1" when the slot is on.
 */
public class AdvertModel extends LitePalSupport {
    /**
     * Do not rename fields: Gson matches them to the JSON keys and LitePal uses them as column
     * names, so a rename breaks both parsing and the stored queries.
     */
    private String aid;
    private String advert_location;
    private String advert_title;
    private int advert_type;
    private int browser_open;
    /**
     * 0 when the server leaves the size out.
     */
    private int width;
    private int height;
    private String advert_param_0;
    private String advert_param_1;
    private String advert_param_2;
    private String advert_param_3;
    /**
     * A string, so compare it with "1" rather than as a number.
     */
    private String is_open;

    public String getAid() {
        return aid;
    }

    public String getAdvert_location() {
        return advert_location;
    }

    public String getAdvert_title() {
        return advert_title;
    }

    public int getAdvert_type() {
        return advert_type;
    }

    public int getBrowser_open() {
        return browser_open;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getAdvert_param_0() {
        return advert_param_0;
    }

    public String getAdvert_param_1() {
        return advert_param_1;
    }

    public String getAdvert_param_2() {
        return advert_param_2;
    }

    /**
     * The only setter, so the ad style is the one value code can change after parsing.
     */
    public void setAdvert_param_2(String advert_param_2) {
        this.advert_param_2 = advert_param_2;
    }

    public String getAdvert_param_3() {
        return advert_param_3;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
