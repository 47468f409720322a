/*
 * Stand-in for the Weex engine (com.taobao.weex.common): thrown by a registration with no name or
 * class.
 */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
