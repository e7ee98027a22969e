package com.studio.eKYC.FinoAEPS;

/** Receipt of FinoCashWithdrawal's withdrawal: the same receipt as the dashboard's. */
public class FinoCashWithdrawStatus extends FinoAePSTransactionStatus {
}
