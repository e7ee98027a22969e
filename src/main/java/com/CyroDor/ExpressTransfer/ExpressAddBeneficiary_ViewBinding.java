/*
 * Connects the add-beneficiary activity's fields to the views in its layout, and later clears them
 * again. The constructor looks up each view by id, checks its type and stores it on the target.
 * unbind() releases the target, nulls the same six fields, and may run only once.
 */
package com.CyroDor.ExpressTransfer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

public class ExpressAddBeneficiary_ViewBinding implements Unbinder {
  private ExpressAddBeneficiary target;

  public ExpressAddBeneficiary_ViewBinding(ExpressAddBeneficiary target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ExpressAddBeneficiary_ViewBinding(ExpressAddBeneficiary target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view is not
    // the stated type.
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'accountNumber'", EditText.class);
    target.bankspinner = Utils.findRequiredViewAsType(source, R.id.bankspinner, "field 'bankspinner'", Spinner.class);
    target.ifsccode = Utils.findRequiredViewAsType(source, R.id.ifsccode, "field 'ifsccode'", EditText.class);
    target.beneficiaryName = Utils.findRequiredViewAsType(source, R.id.beneficiary_name, "field 'beneficiaryName'", EditText.class);
    target.getname = Utils.findRequiredViewAsType(source, R.id.getname, "field 'getname'", LinearLayout.class);
    target.buttonAddbene = Utils.findRequiredViewAsType(source, R.id.button_addbene, "field 'buttonAddbene'", Button.class);
  }

  @Override
  public void unbind() {
    ExpressAddBeneficiary target = this.target;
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
