package com.welrilio.sap.vo;

/**
 * Name of a recommended app as the server sends it; nothing reads it, so it holds no members.
 */
public class NameObject {
}
