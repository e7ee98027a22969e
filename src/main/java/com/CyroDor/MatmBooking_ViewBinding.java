/*
 * Connects the views of a MatmBooking screen to its fields and clears them again. The constructor
 * looks up each id in a source view and casts it to the field's type, which ButterKnife.bind in
 * MatmBooking.onCreate relies on before any listener reads those fields. unbind drops the view
 * references and may run only once.
 */
package com.CyroDor;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MatmBooking_ViewBinding implements Unbinder {
  private MatmBooking target;

  public MatmBooking_ViewBinding(MatmBooking target) {
    // Uses the activity's decor view as the root, so every id must exist in the layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The string argument names the field in the error raised when a view is missing or has another
   * type.
   */
  public MatmBooking_ViewBinding(MatmBooking target, View source) {
    this.target = target;

    target.titlelogin = Utils.findRequiredViewAsType(source, R.id.titlelogin, "field 'titlelogin'", TextView.class);
    target.mobileno = Utils.findRequiredViewAsType(source, R.id.mobileno, "field 'mobileno'", EditText.class);
    target.firstname = Utils.findRequiredViewAsType(source, R.id.firstname, "field 'firstname'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.zipcode = Utils.findRequiredViewAsType(source, R.id.zipcode, "field 'zipcode'", EditText.class);
    target.salespersoname = Utils.findRequiredViewAsType(source, R.id.salespersoname, "field 'salespersoname'", EditText.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.midl = Utils.findRequiredViewAsType(source, R.id.midl, "field 'midl'", LinearLayout.class);
    target.ckecouttext = Utils.findRequiredViewAsType(source, R.id.ckecouttext, "field 'ckecouttext'", TextView.class);
    target.finalcheckout = Utils.findRequiredViewAsType(source, R.id.finalcheckout, "field 'finalcheckout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MatmBooking target = this.target;
    // A second unbind throws because target is cleared just below. The nulling that follows
    // releases the activity's view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlelogin = null;
    target.mobileno = null;
    target.firstname = null;
    target.address = null;
    target.zipcode = null;
    target.salespersoname = null;
    target.amount = null;
    target.remark = null;
    target.midl = null;
    target.ckecouttext = null;
    target.finalcheckout = null;
  }
}
