/*
 * Binds fourteen views of Idmr_historyDetails to its fields by id, and unbind clears the same
 * fields once. With only the activity given, the root searched is its window's decor view.
 */
package com.CyroDor.Idmr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

/**
 * Follows the ButterKnife Unbinder contract: one instance per bound target, released by a single
 * unbind call.
 */
public class Idmr_historyDetails_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null marks the bindings as already cleared.
   */
  private Idmr_historyDetails target;

  public Idmr_historyDetails_ViewBinding(Idmr_historyDetails target) {
    // The layout must be set before this runs, since the lookups search the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public Idmr_historyDetails_ViewBinding(Idmr_historyDetails target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the named class, and puts the
    // quoted field name in the error.
    target.sendername = Utils.findRequiredViewAsType(source, R.id.sendername, "field 'sendername'", TextView.class);
    target.sendermobile = Utils.findRequiredViewAsType(source, R.id.sendermobile, "field 'sendermobile'", TextView.class);
    target.accountno = Utils.findRequiredViewAsType(source, R.id.accountno, "field 'accountno'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.impsrefno = Utils.findRequiredViewAsType(source, R.id.impsrefno, "field 'impsrefno'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.txnid = Utils.findRequiredViewAsType(source, R.id.txnid, "field 'txnid'", TextView.class);
    // done is a Button and imageresponse and share are ImageViews, while the rest are TextViews;
    // each lookup checks its own class.
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", Button.class);
    target.serviceprovider = Utils.findRequiredViewAsType(source, R.id.serviceprovider, "field 'serviceprovider'", TextView.class);
    target.typesel = Utils.findRequiredViewAsType(source, R.id.typesel, "field 'typesel'", TextView.class);
    target.imageresponse = Utils.findRequiredViewAsType(source, R.id.imageresponse, "field 'imageresponse'", ImageView.class);
    target.resstatus = Utils.findRequiredViewAsType(source, R.id.resstatus, "field 'resstatus'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.datetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'datetime'", TextView.class);
  }

  @Override
  public void unbind() {
    Idmr_historyDetails target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the activity holding no bound views after unbind.
    target.sendername = null;
    target.sendermobile = null;
    target.accountno = null;
    target.amount = null;
    target.impsrefno = null;
    target.status = null;
    target.txnid = null;
    target.done = null;
    target.serviceprovider = null;
    target.typesel = null;
    target.imageresponse = null;
    target.resstatus = null;
    target.share = null;
    target.datetime = null;
  }
}
