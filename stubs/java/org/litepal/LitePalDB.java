package org.litepal;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for LitePal's database description (org.litepal), written from the app's calls:
 * a database name, its version and the model classes that get a table in it.
 */
public class LitePalDB {
    final String name;
    final int version;
    final List<String> classNames = new ArrayList<>();

    public LitePalDB(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public void addClassName(String className) {
        if (!classNames.contains(className)) {
            classNames.add(className);
        }
    }
}
