package com.CyroDor;

/** DTH recharge: the recharge screen with the DTH operators. */
public class DTH extends Mobile {
    @Override
    protected String kind() {
        return "dth";
    }

    @Override
    protected int operators() {
        return R.array.dth_operators;
    }

    @Override
    protected String title() {
        return "DTH Recharge";
    }
}
