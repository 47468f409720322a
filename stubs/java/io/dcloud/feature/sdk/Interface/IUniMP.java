/*
 * Stand-in for the DCloud UniMP SDK (io.dcloud.feature.sdk.Interface): the app's handle on an
 * opened mini program.
 */
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    String getAppid();

    /** Sends an event with its data to the mini program; false once it is closed. */
    boolean sendUniMPEvent(String event, Object data);

    /** Closes the mini program; false if it was closed already. */
    boolean closeUniMP();
}
