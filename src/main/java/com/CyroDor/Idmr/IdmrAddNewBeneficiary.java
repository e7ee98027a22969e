package com.CyroDor.Idmr;

import com.CyroDor.ExpressTransfer.ExpressAddBeneficiary;

/** Adds a DMT sender's beneficiary: the express screen. */
public class IdmrAddNewBeneficiary extends ExpressAddBeneficiary {
}
