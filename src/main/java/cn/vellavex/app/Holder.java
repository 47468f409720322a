/*
 * Declares an empty public class in the app package with no declared members.
 */
package cn.vellavex.app;

public class Holder {
}
