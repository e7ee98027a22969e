package com.CyroDor.Idmr;

import android.widget.Button;

import com.CyroDor.ExpressTransfer.ExpressMainTransfer;

/** The DMT sender's home screen: the express one, with DMT transfers and the DMT history. */
public class Idmr_main extends ExpressMainTransfer {
    public Button idmrTranshistory;

    public Idmr_main() {
        transferOp = "Idmr_transfer";
        addScreen = IdmrAddNewBeneficiary.class;
        historyScreen = Idmr_transreport.class;
    }
}
