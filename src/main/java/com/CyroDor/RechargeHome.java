package com.CyroDor;

/** The legacy home's recharge tile: the recharge screen, prepaid unless a "value" extra says otherwise. */
public class RechargeHome extends Mobile {
}
