/*
 * Binds the six layout views that AddBankAccount marks with BindView to its fields, and releases
 * them on unbind. ButterKnife.bind in the activity's onCreate creates it, so these fields are set
 * before the rest of onCreate uses them.
 */
package com.CyroDor.PayoutAPI;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

public class AddBankAccount_ViewBinding implements Unbinder {
  private AddBankAccount target;

  public AddBankAccount_ViewBinding(AddBankAccount target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view is required, so a missing id or a mismatched type stops binding rather than leaving
   * a null field.
   */
  public AddBankAccount_ViewBinding(AddBankAccount target, View source) {
    this.target = target;

    target.accountType = Utils.findRequiredViewAsType(source, R.id.accountType, "field 'accountType'", Spinner.class);
    target.accountno = Utils.findRequiredViewAsType(source, R.id.accountno, "field 'accountno'", EditText.class);
    target.ifsccode = Utils.findRequiredViewAsType(source, R.id.ifsccode, "field 'ifsccode'", EditText.class);
    target.bankdetailsLinear = Utils.findRequiredViewAsType(source, R.id.bankdetailsLinear, "field 'bankdetailsLinear'", LinearLayout.class);
    target.saveaccount = Utils.findRequiredViewAsType(source, R.id.saveaccount, "field 'saveaccount'", Button.class);
    target.transfermoney = Utils.findRequiredViewAsType(source, R.id.transfermoney, "field 'transfermoney'", Button.class);
  }

  @Override
  public void unbind() {
    AddBankAccount target = this.target;
    // The target reference is cleared before the fields, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountType = null;
    target.accountno = null;
    target.ifsccode = null;
    target.bankdetailsLinear = null;
    target.saveaccount = null;
    target.transfermoney = null;
  }
}
