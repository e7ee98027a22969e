/*
 * Connects BBPSTransReceipt's @BindView fields to views found by id and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given view. unbind nulls each field it set and drops its target,
 * so a second call throws IllegalStateException.
 */
package com.CyroDor.BBPS;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

public class BBPSTransReceipt_ViewBinding implements Unbinder {
  private BBPSTransReceipt target;

  public BBPSTransReceipt_ViewBinding(BBPSTransReceipt target) {
    // The decor view is the window's top-level view, so the layout must already be set by
    // setContentView for these lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws when an id is absent from source or the view has a different
   * type, and the field name string makes that error readable. Every id below must therefore exist
   * in source.
   */
  public BBPSTransReceipt_ViewBinding(BBPSTransReceipt target, View source) {
    this.target = target;

    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.resstatus = Utils.findRequiredViewAsType(source, R.id.resstatus, "field 'resstatus'", TextView.class);
    target.datetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'datetime'", TextView.class);
    target.imageresponse = Utils.findRequiredViewAsType(source, R.id.imageresponse, "field 'imageresponse'", ImageView.class);
    target.transstatus = Utils.findRequiredViewAsType(source, R.id.transstatus, "field 'transstatus'", TextView.class);
    target.billername = Utils.findRequiredViewAsType(source, R.id.billername, "field 'billername'", TextView.class);
    target.transid = Utils.findRequiredViewAsType(source, R.id.transid, "field 'transid'", TextView.class);
    target.accoradharno = Utils.findRequiredViewAsType(source, R.id.accoradharno, "field 'accoradharno'", TextView.class);
    target.kno = Utils.findRequiredViewAsType(source, R.id.kno, "field 'kno'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.consumername = Utils.findRequiredViewAsType(source, R.id.consumername, "field 'consumername'", TextView.class);
    target.consumernumber = Utils.findRequiredViewAsType(source, R.id.consumernumber, "field 'consumernumber'", TextView.class);
    target.franchise = Utils.findRequiredViewAsType(source, R.id.franchise, "field 'franchise'", TextView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", Button.class);
    target.totalamount = Utils.findRequiredViewAsType(source, R.id.totalamount, "field 'totalamount'", TextView.class);
    target.consunumber = Utils.findRequiredViewAsType(source, R.id.consunumber, "field 'consunumber'", TextView.class);
    target.conveniencefees = Utils.findRequiredViewAsType(source, R.id.conveniencefees, "field 'conveniencefees'", TextView.class);
  }

  @Override
  public void unbind() {
    BBPSTransReceipt target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails at this check instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any code in the activity that reads these fields gets null.
    target.share = null;
    target.resstatus = null;
    target.datetime = null;
    target.imageresponse = null;
    target.transstatus = null;
    target.billername = null;
    target.transid = null;
    target.accoradharno = null;
    target.kno = null;
    target.amount = null;
    target.consumername = null;
    target.consumernumber = null;
    target.franchise = null;
    target.done = null;
    target.totalamount = null;
    target.consunumber = null;
    target.conveniencefees = null;
  }
}
