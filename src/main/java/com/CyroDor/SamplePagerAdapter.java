package com.CyroDor;

/** The legacy home's second pager type; nothing builds one. */
public class SamplePagerAdapter {
}
