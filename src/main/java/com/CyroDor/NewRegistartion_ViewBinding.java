/*
 * Binds NewRegistartion's form fields to views found by id, checking each view's type. The
 * one-argument constructor searches the activity's decor view. unbind nulls every field and may be
 * called only once.
 */
package com.CyroDor;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewRegistartion_ViewBinding implements Unbinder {
  private NewRegistartion target;

  public NewRegistartion_ViewBinding(NewRegistartion target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A required view that is absent or of another type fails binding at once, with the field name
   * in the message.
   */
  public NewRegistartion_ViewBinding(NewRegistartion target, View source) {
    this.target = target;

    target.firstname = Utils.findRequiredViewAsType(source, R.id.firstname, "field 'firstname'", EditText.class);
    target.lastname = Utils.findRequiredViewAsType(source, R.id.lastname, "field 'lastname'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.countryspinner = Utils.findRequiredViewAsType(source, R.id.countryspinner, "field 'countryspinner'", Spinner.class);
    target.statespinner = Utils.findRequiredViewAsType(source, R.id.statespinner, "field 'statespinner'", Spinner.class);
    target.cityspinner = Utils.findRequiredViewAsType(source, R.id.cityspinner, "field 'cityspinner'", Spinner.class);
    target.zipcode = Utils.findRequiredViewAsType(source, R.id.zipcode, "field 'zipcode'", EditText.class);
    target.memberemail = Utils.findRequiredViewAsType(source, R.id.memberemail, "field 'memberemail'", EditText.class);
    target.mermerContactno = Utils.findRequiredViewAsType(source, R.id.mermerContactno, "field 'mermerContactno'", EditText.class);
    target.designationfor = Utils.findRequiredViewAsType(source, R.id.designationfor, "field 'designationfor'", Spinner.class);
    target.ckecouttext = Utils.findRequiredViewAsType(source, R.id.ckecouttext, "field 'ckecouttext'", TextView.class);
    target.finalcheckout = Utils.findRequiredViewAsType(source, R.id.finalcheckout, "field 'finalcheckout'", LinearLayout.class);
    target.townspinner = Utils.findRequiredViewAsType(source, R.id.townspinner, "field 'townspinner'", Spinner.class);
  }

  /**
   * Clearing target first makes a second call throw instead of silently running again; nulling the
   * fields releases the views.
   */
  @Override
  public void unbind() {
    NewRegistartion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstname = null;
    target.lastname = null;
    target.address = null;
    target.countryspinner = null;
    target.statespinner = null;
    target.cityspinner = null;
    target.zipcode = null;
    target.memberemail = null;
    target.mermerContactno = null;
    target.designationfor = null;
    target.ckecouttext = null;
    target.finalcheckout = null;
    target.townspinner = null;
  }
}
