/*
 * Stand-in for the uni-app plugin API (io.dcloud.feature.uniapp.ui.action): the attributes a
 * component is created with. The stand-in has none to give.
 */
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
