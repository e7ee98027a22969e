/*
 * Binds the add-beneficiary screen's views into fields of CBSYS_IdmrAddNewBeneficiary and clears
 * them again. The constructor looks up each view by id in the source view and assigns it to the
 * matching target field; unbind drops the target reference and nulls those same fields, and can
 * run only once per binding.
 */
package com.CyroDor.CBSYS;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

public class CBSYS_IdmrAddNewBeneficiary_ViewBinding implements Unbinder {
  private CBSYS_IdmrAddNewBeneficiary target;

  public CBSYS_IdmrAddNewBeneficiary_ViewBinding(CBSYS_IdmrAddNewBeneficiary target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CBSYS_IdmrAddNewBeneficiary_ViewBinding(CBSYS_IdmrAddNewBeneficiary target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the stated class; the
    // quoted text names the field in that error.
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'accountNumber'", EditText.class);
    target.bankspinner = Utils.findRequiredViewAsType(source, R.id.bankspinner, "field 'bankspinner'", Spinner.class);
    target.ifsccode = Utils.findRequiredViewAsType(source, R.id.ifsccode, "field 'ifsccode'", EditText.class);
    target.beneficiaryName = Utils.findRequiredViewAsType(source, R.id.beneficiary_name, "field 'beneficiaryName'", EditText.class);
    target.getname = Utils.findRequiredViewAsType(source, R.id.getname, "field 'getname'", LinearLayout.class);
    target.buttonAddbene = Utils.findRequiredViewAsType(source, R.id.button_addbene, "field 'buttonAddbene'", Button.class);
  }

  @Override
  public void unbind() {
    CBSYS_IdmrAddNewBeneficiary target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountNumber = null;
    target.bankspinner = null;
    target.ifsccode = null;
    target.beneficiaryName = null;
    target.getname = null;
    target.buttonAddbene = null;
  }
}
