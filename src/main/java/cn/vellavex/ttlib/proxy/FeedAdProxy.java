/*
 * Declares an empty class with no fields or methods.
 */
package cn.vellavex.ttlib.proxy;

public class FeedAdProxy {
}
