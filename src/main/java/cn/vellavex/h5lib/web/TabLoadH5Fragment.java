package cn.vellavex.h5lib.web;

/**
 * The web page that TabLazyLoadH5Fragment's factory methods with a website create. It reads the
 * same bundle (website, url_web, jsmethod, userid, actionbar) and shows the same page, so it is
 * that page under the name those factories return.
 */
public class TabLoadH5Fragment extends TabLazyLoadH5Fragment {
}
