/*
 * Connects TransactionConfirmation's view fields to the views of its layout and later releases
 * them. The one-argument constructor uses the window's decor view as the search root and passes it
 * to the two-argument one, which looks up each id, checks its type and writes it into the
 * activity's package-visible fields. unbind sets those fields and the stored target to null, and a
 * second call throws.
 */
package com.CyroDor.PayoutAPI;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

public class TransactionConfirmation_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks that the bindings were already
   * cleared.
   */
  private TransactionConfirmation target;

  public TransactionConfirmation_ViewBinding(TransactionConfirmation target) {
    // The decor view contains the whole window, so ids from the content layout are found beneath
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public TransactionConfirmation_ViewBinding(TransactionConfirmation target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.resstatus = Utils.findRequiredViewAsType(source, R.id.resstatus, "field 'resstatus'", TextView.class);
    target.datetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'datetime'", TextView.class);
    target.imageresponse = Utils.findRequiredViewAsType(source, R.id.imageresponse, "field 'imageresponse'", ImageView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", Button.class);
    target.agentinfo = Utils.findRequiredViewAsType(source, R.id.agentinfo, "field 'agentinfo'", TextView.class);
    target.accountinfo = Utils.findRequiredViewAsType(source, R.id.accountinfo, "field 'accountinfo'", TextView.class);
    target.bankname = Utils.findRequiredViewAsType(source, R.id.bankname, "field 'bankname'", TextView.class);
    target.transid = Utils.findRequiredViewAsType(source, R.id.transid, "field 'transid'", TextView.class);
    target.accoradharno = Utils.findRequiredViewAsType(source, R.id.accoradharno, "field 'accoradharno'", TextView.class);
    target.mobileno = Utils.findRequiredViewAsType(source, R.id.mobileno, "field 'mobileno'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.rrnno = Utils.findRequiredViewAsType(source, R.id.rrnno, "field 'rrnno'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionConfirmation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind hits the check above and fails at once.
    this.target = null;

    target.share = null;
    target.resstatus = null;
    target.datetime = null;
    target.imageresponse = null;
    target.done = null;
    target.agentinfo = null;
    target.accountinfo = null;
    target.bankname = null;
    target.transid = null;
    target.accoradharno = null;
    target.mobileno = null;
    target.amount = null;
    target.rrnno = null;
  }
}
