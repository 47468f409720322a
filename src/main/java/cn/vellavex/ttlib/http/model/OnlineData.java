/*
 * Customer-service contact info whose id, nickname and avatar carry built-in defaults that the
 * no-arg constructor keeps. The five-argument constructor replaces all five fields, even with
 * nulls. toString renders the object as JSON.
 */
package cn.vellavex.ttlib.http.model;

import com.google.gson.Gson;

public class OnlineData {
    /**
     * Because a no-arg constructor exists, Gson uses it, so these defaults survive for any key
     * absent from the parsed JSON.
     */
    private int custom_id = 11554;
    private String custom_nickname = "客服管家";
    private String custom_avatar = "https://cdn.example/chat/imgs/ic_kefu.png";

    /**
     * No defaults, so these stay null until set and are left out of toString's output.
     */
    private String custom_url, custom_img;

    public OnlineData() {
    }

    public OnlineData(int custom_id, String custom_nickname, String custom_avatar, String custom_url, String custom_img) {
        this.custom_id = custom_id;
        this.custom_nickname = custom_nickname;
        this.custom_avatar = custom_avatar;
        this.custom_url = custom_url;
        this.custom_img = custom_img;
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

    public void setCustom_id(int custom_id) {
        this.custom_id = custom_id;
    }

    public void setCustom_nickname(String custom_nickname) {
        this.custom_nickname = custom_nickname;
    }

    public void setCustom_avatar(String custom_avatar) {
        this.custom_avatar = custom_avatar;
    }

    public String getCustom_url() {
        return custom_url;
    }

    public void setCustom_url(String custom_url) {
        this.custom_url = custom_url;
    }

    public String getCustom_img() {
        return custom_img;
    }

    public void setCustom_img(String custom_img) {
        this.custom_img = custom_img;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
