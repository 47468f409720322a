package org.litepal.crud;

/**
 * Replacement for LitePal's model base class (org.litepal), written from the app's calls: it only
 * marks a class as storable by {@link org.litepal.LitePal}. It holds no state, so Gson sees only
 * the model's own fields.
 */
public class LitePalSupport {
}
