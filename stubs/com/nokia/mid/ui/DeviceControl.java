/*
 * Device stand-in for the phone's backlight control (Nokia UI API). No registry serves that API
 * and MicroEmulator has no such class, so this plain stand-in ships in the MIDlet jar: it holds
 * only the member VenusFlyTrap calls and changes nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    public static void setLights(int num, int level) {
    }
}
