package com.CyroDor.CBSYS;

import com.CyroDor.ExpressTransfer.ExpressAddBeneficiary;

/** The express (CBSYS) copy of the add-beneficiary screen. */
public class CBSYS_IdmrAddNewBeneficiary extends ExpressAddBeneficiary {
}
