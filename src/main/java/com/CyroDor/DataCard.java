package com.CyroDor;

/** Data card recharge: the recharge screen with the data card operators. */
public class DataCard extends Mobile {
    @Override
    protected String kind() {
        return "datacard";
    }

    @Override
    protected int operators() {
        return R.array.datacard_operators;
    }

    @Override
    protected String title() {
        return "Data Card Recharge";
    }
}
