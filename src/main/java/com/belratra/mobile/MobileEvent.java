package com.belratra.mobile;

/**
 * An event delivered to the app's listeners.
 */
public class MobileEvent {
}
