/*
 * Connects FinalStep_Registration's view fields to the views in its layout by id, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as the
 * search root and hands off to the two-argument one, which does the lookups. unbind may run only
 * once.
 */
package com.CyroDor;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FinalStep_Registration_ViewBinding implements Unbinder {
  private FinalStep_Registration target;

  public FinalStep_Registration_ViewBinding(FinalStep_Registration target) {
    this(target, target.getWindow().getDecorView());
  }

  public FinalStep_Registration_ViewBinding(FinalStep_Registration target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the field's type; the quoted
    // text names the field in any error.
    target.designationfor = Utils.findRequiredViewAsType(source, R.id.designationfor, "field 'designationfor'", Spinner.class);
    target.panno = Utils.findRequiredViewAsType(source, R.id.panno, "field 'panno'", EditText.class);
    target.aadharcardno = Utils.findRequiredViewAsType(source, R.id.aadharcardno, "field 'aadharcardno'", EditText.class);
    target.ckecouttext = Utils.findRequiredViewAsType(source, R.id.ckecouttext, "field 'ckecouttext'", TextView.class);
    target.finalcheckout = Utils.findRequiredViewAsType(source, R.id.finalcheckout, "field 'finalcheckout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FinalStep_Registration target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.designationfor = null;
    target.panno = null;
    target.aadharcardno = null;
    target.ckecouttext = null;
    target.finalcheckout = null;
  }
}
