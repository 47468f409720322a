package com.fh.component.camera.adapter.item;

/**
 * One photo of the album: its file path.
 */
public class PictureItem {

    private final String url;

    public PictureItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // The item prints as its path.
        return url;
    }
}
