package com.CyroDor;

/** Holds the home screen's item type. */
public class HomeActivity {
    public static class Item {
    }
}
