package com.crashlytics.android;

/**
 * Stand-in for the crash-reporting kit (its service has shut down and cannot be had here). It is
 * only handed to Fabric.with, which records nothing.
 */
public class Crashlytics {
}
