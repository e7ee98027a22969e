/*
 * Connects TransferAmount's view fields to the views of its layout and later releases them. The
 * one-argument constructor takes the window's decor view as the search root and passes it to the
 * two-argument one, which looks up each id, checks its type and writes it into the activity's
 * package-visible fields. unbind sets those fields and the stored target to null, and calling it
 * twice throws.
 */
package com.CyroDor.PayoutAPI;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

public class TransferAmount_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks that the bindings were already
   * cleared.
   */
  private TransferAmount target;

  public TransferAmount_ViewBinding(TransferAmount target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransferAmount_ViewBinding(TransferAmount target, View source) {
    this.target = target;

    target.transid = Utils.findRequiredViewAsType(source, R.id.transid, "field 'transid'", TextView.class);
    target.accounttype = Utils.findRequiredViewAsType(source, R.id.accounttype, "field 'accounttype'", TextView.class);
    target.accountno = Utils.findRequiredViewAsType(source, R.id.accountno, "field 'accountno'", TextView.class);
    target.ifsccode = Utils.findRequiredViewAsType(source, R.id.ifsccode, "field 'ifsccode'", TextView.class);
    target.upiaddress = Utils.findRequiredViewAsType(source, R.id.upiaddress, "field 'upiaddress'", TextView.class);
    // amount is checked as an EditText, so a layout with a plain TextView under this id would make
    // the lookup throw.
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
    target.transfermoney = Utils.findRequiredViewAsType(source, R.id.transfermoney, "field 'transfermoney'", Button.class);
    target.acountnoheader = Utils.findRequiredViewAsType(source, R.id.acountnoheader, "field 'acountnoheader'", TextView.class);
    target.ifscheader = Utils.findRequiredViewAsType(source, R.id.ifscheader, "field 'ifscheader'", TextView.class);
    target.upiheader = Utils.findRequiredViewAsType(source, R.id.upiheader, "field 'upiheader'", TextView.class);
  }

  @Override
  public void unbind() {
    TransferAmount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind hits the check above and fails at once.
    this.target = null;

    target.transid = null;
    target.accounttype = null;
    target.accountno = null;
    target.ifsccode = null;
    target.upiaddress = null;
    target.amount = null;
    target.transfermoney = null;
    target.acountnoheader = null;
    target.ifscheader = null;
    target.upiheader = null;
  }
}
