/*
 * Binds seventeen widgets of the MovetoBankRequest screen to that activity's fields by resource
 * id, and clears them again through unbind. The one-argument constructor searches the activity's
 * whole window. The two-argument one searches any root view passed in. Each instance can be
 * unbound exactly once.
 */
package com.CyroDor.MoveToBank;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;
import com.CyroDor.SearchableSpinnerBank;

public class MovetoBankRequest_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private MovetoBankRequest target;

  public MovetoBankRequest_ViewBinding(MovetoBankRequest target) {
    // The decor view covers the whole window, so the activity's content view must already be set
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public MovetoBankRequest_ViewBinding(MovetoBankRequest target, View source) {
    this.target = target;

    // Each lookup must find a view of the given class under source; otherwise ButterKnife throws,
    // naming the quoted field in the message.
    target.memberid = Utils.findRequiredViewAsType(source, R.id.memberid, "field 'memberid'", TextView.class);
    target.membername = Utils.findRequiredViewAsType(source, R.id.membername, "field 'membername'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.emailid = Utils.findRequiredViewAsType(source, R.id.emailid, "field 'emailid'", TextView.class);
    target.lastupdatedate = Utils.findRequiredViewAsType(source, R.id.lastupdatedate, "field 'lastupdatedate'", TextView.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.dob, "field 'dob'", EditText.class);
    target.accountname = Utils.findRequiredViewAsType(source, R.id.accountname, "field 'accountname'", EditText.class);
    // Looked up as the project's SearchableSpinnerBank, while accounttype below is a plain
    // platform Spinner.
    target.bankspinner = Utils.findRequiredViewAsType(source, R.id.bankspinner, "field 'bankspinner'", SearchableSpinnerBank.class);
    target.ifsccode = Utils.findRequiredViewAsType(source, R.id.ifsccode, "field 'ifsccode'", EditText.class);
    target.accountno = Utils.findRequiredViewAsType(source, R.id.accountno, "field 'accountno'", EditText.class);
    target.reenteraccount = Utils.findRequiredViewAsType(source, R.id.reenteraccount, "field 'reenteraccount'", EditText.class);
    target.accounttype = Utils.findRequiredViewAsType(source, R.id.accounttype, "field 'accounttype'", Spinner.class);
    target.bankname = Utils.findRequiredViewAsType(source, R.id.bankname, "field 'bankname'", EditText.class);
    target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", CheckBox.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.pendingbutton = Utils.findRequiredViewAsType(source, R.id.pendingbutton, "field 'pendingbutton'", Button.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
  }

  @Override
  public void unbind() {
    MovetoBankRequest target = this.target;
    // A second unbind throws here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard trips on any later call.
    this.target = null;

    // Dropping every view reference lets the layout be collected even if the activity object
    // outlives it.
    target.memberid = null;
    target.membername = null;
    target.mobile = null;
    target.emailid = null;
    target.lastupdatedate = null;
    target.dob = null;
    target.accountname = null;
    target.bankspinner = null;
    target.ifsccode = null;
    target.accountno = null;
    target.reenteraccount = null;
    target.accounttype = null;
    target.bankname = null;
    target.terms = null;
    target.submit = null;
    target.pendingbutton = null;
    target.remark = null;
  }
}
