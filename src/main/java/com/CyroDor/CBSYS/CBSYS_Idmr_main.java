package com.CyroDor.CBSYS;

import com.CyroDor.ExpressTransfer.ExpressTranHistory;
import com.CyroDor.Idmr.Idmr_main;

/** The express (CBSYS) copy of the DMT sender's home screen: express transfers and history. */
public class CBSYS_Idmr_main extends Idmr_main {
    public CBSYS_Idmr_main() {
        transferOp = "Exp_transfer";
        addScreen = CBSYS_IdmrAddNewBeneficiary.class;
        historyScreen = ExpressTranHistory.class;
    }
}
