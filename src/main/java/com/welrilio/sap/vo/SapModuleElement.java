package com.welrilio.sap.vo;

/**
 * Stand-in for an element of the ad service's campaign; the ad service is not part of this SDK and
 * nothing reads an element, so it holds no members.
 */
public class SapModuleElement {
}
