// Stand-in for FlycoTabLayout's CustomTabEntity (the served republish needs AndroidX): one tab of a
// CommonTabLayout. An icon id of 0 or less means the tab has no icon.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
