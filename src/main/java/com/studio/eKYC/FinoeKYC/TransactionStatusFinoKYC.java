package com.studio.eKYC.FinoeKYC;

import com.studio.eKYC.FinoAEPS.FinoAePSTransactionStatus;

/** Outcome of the agent's eKYC (status, aadhar, datetime), shown as a receipt; "value" is the status. */
public class TransactionStatusFinoKYC extends FinoAePSTransactionStatus {
}
