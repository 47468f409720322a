/*
 * Holds one banner size entry as two names plus a width and height; the fields are public and
 * mutable, and the getters only return them.
 */
package cn.vellavex.ttlib.model;

public class BannerSizeModel {
    public String adSizeName;
    public String lybName;
    public int width;
    public int height;

    public BannerSizeModel(String adSizeName, String lybName, int width, int height) {
        this.adSizeName = adSizeName;
        this.lybName = lybName;
        this.width = width;
        this.height = height;
    }

    public String getAdSizeName() {
        return adSizeName;
    }

    public String getLybName() {
        return lybName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
