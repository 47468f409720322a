package cn.vellavex.ttlib.model;

/**
 * Width and height of a banner location, used only as its aspect ratio: the loaders scale the
 * height to the container width.
 */
public class BannerTypeModel {
    private final int width;
    private final int height;

    /**
     * For example 600 by 150 in a 1080 px wide container gives a banner 270 px high.
     */
    public BannerTypeModel(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
