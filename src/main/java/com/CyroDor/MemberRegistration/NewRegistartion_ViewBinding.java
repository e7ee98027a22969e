/*
 * Binds the thirteen views of a NewRegistartion screen to that activity's fields by resource id,
 * and clears them again when unbind is called. A binding is made once, in a constructor, and
 * undone once. The target reference held here marks the binding as live, so a second unbind fails
 * rather than silently doing nothing.
 */
package com.CyroDor.MemberRegistration;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

public class NewRegistartion_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings have already been
   * cleared.
   */
  private NewRegistartion target;

  public NewRegistartion_ViewBinding(NewRegistartion target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public NewRegistartion_ViewBinding(NewRegistartion target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is of another type, so
    // a layout change shows up here at bind time rather than later as a null field.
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

  @Override
  public void unbind() {
    NewRegistartion target = this.target;
    // Because the reference is cleared before the fields, a repeated unbind reaches this check and
    // throws.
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
