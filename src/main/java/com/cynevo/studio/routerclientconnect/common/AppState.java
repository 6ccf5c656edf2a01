/*
 * Process-wide mutable static fields that start as empty strings and false.
 */
package com.cynevo.studio.routerclientconnect.common;

public class AppState {
    public static String firstText = "";
    public static String secondText = "";
    public static String thirdText = "";
    public static boolean enabled = false;
}
