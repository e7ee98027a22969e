/*
 * On construction, binds the views of CBSYSIdmr_historyDetails by id into that activity's fields,
 * and unbind sets them back to null. When built from the activity alone, it searches the window's
 * decor view. Every lookup is required, so a missing id or a wrong view type makes Butter Knife
 * throw with the field named in the message. unbind works only once, and a second call throws
 * IllegalStateException.
 */
package com.CyroDor.CBSYS;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

public class CBSYSIdmr_historyDetails_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, which marks the binding as
   * cleared.
   */
  private CBSYSIdmr_historyDetails target;

  public CBSYSIdmr_historyDetails_ViewBinding(CBSYSIdmr_historyDetails target) {
    // The decor view is the window's root, so ids anywhere in the activity's layout are found. The
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CBSYSIdmr_historyDetails_ViewBinding(CBSYSIdmr_historyDetails target, View source) {
    this.target = target;

    // The quoted text is only the description used in the error when the view is missing or of
    // another type.
    target.typesel = Utils.findRequiredViewAsType(source, R.id.typesel, "field 'typesel'", TextView.class);
    target.datetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'datetime'", TextView.class);
    target.serviceprovider = Utils.findRequiredViewAsType(source, R.id.serviceprovider, "field 'serviceprovider'", TextView.class);
    target.sendername = Utils.findRequiredViewAsType(source, R.id.sendername, "field 'sendername'", TextView.class);
    target.sendermobile = Utils.findRequiredViewAsType(source, R.id.sendermobile, "field 'sendermobile'", TextView.class);
    target.accountno = Utils.findRequiredViewAsType(source, R.id.accountno, "field 'accountno'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.txnid = Utils.findRequiredViewAsType(source, R.id.txnid, "field 'txnid'", TextView.class);
    target.impsrefno = Utils.findRequiredViewAsType(source, R.id.impsrefno, "field 'impsrefno'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.resstatus = Utils.findRequiredViewAsType(source, R.id.resstatus, "field 'resstatus'", TextView.class);
    target.imageresponse = Utils.findRequiredViewAsType(source, R.id.imageresponse, "field 'imageresponse'", ImageView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", Button.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
  }

  @Override
  public void unbind() {
    CBSYSIdmr_historyDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails the check above.
    this.target = null;

    // Nulling each field releases its view, so the activity holds no views after unbind.
    target.typesel = null;
    target.datetime = null;
    target.serviceprovider = null;
    target.sendername = null;
    target.sendermobile = null;
    target.accountno = null;
    target.amount = null;
    target.txnid = null;
    target.impsrefno = null;
    target.status = null;
    target.resstatus = null;
    target.imageresponse = null;
    target.done = null;
    target.share = null;
  }
}
