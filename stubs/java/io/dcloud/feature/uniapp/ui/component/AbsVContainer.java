/*
 * Stand-in for the uni-app plugin API (io.dcloud.feature.uniapp.ui.component): a component's
 * parent container. The stand-in creates components without one.
 */
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
