/*
 * Binds twelve widgets of the MovetoBank screen to that activity's fields and nulls them on
 * unbind, following ButterKnife's Unbinder contract. Account details are bound as read-only
 * TextViews. The wallet balance and withdrawal amount are EditTexts.
 */
package com.CyroDor.MoveToBank;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

public class MovetoBank_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private MovetoBank target;

  public MovetoBank_ViewBinding(MovetoBank target) {
    // Uses the window's decor view, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  public MovetoBank_ViewBinding(MovetoBank target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, with the field name in the
    // message.
    target.memberid = Utils.findRequiredViewAsType(source, R.id.memberid, "field 'memberid'", TextView.class);
    target.membername = Utils.findRequiredViewAsType(source, R.id.membername, "field 'membername'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.emailid = Utils.findRequiredViewAsType(source, R.id.emailid, "field 'emailid'", TextView.class);
    target.accounttype = Utils.findRequiredViewAsType(source, R.id.accounttype, "field 'accounttype'", TextView.class);
    target.bankname = Utils.findRequiredViewAsType(source, R.id.bankname, "field 'bankname'", TextView.class);
    target.accountno = Utils.findRequiredViewAsType(source, R.id.accountno, "field 'accountno'", TextView.class);
    target.accountholdername = Utils.findRequiredViewAsType(source, R.id.accountholdername, "field 'accountholdername'", TextView.class);
    target.ifsccode = Utils.findRequiredViewAsType(source, R.id.ifsccode, "field 'ifsccode'", TextView.class);
    // walletbal and withdrawamount are the only editable inputs bound here.
    target.walletbal = Utils.findRequiredViewAsType(source, R.id.walletbal, "field 'walletbal'", EditText.class);
    target.withdrawamount = Utils.findRequiredViewAsType(source, R.id.withdrawamount, "field 'withdrawamount'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
  }

  @Override
  public void unbind() {
    MovetoBank target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling fields releases the views held by the activity.
    target.memberid = null;
    target.membername = null;
    target.mobile = null;
    target.emailid = null;
    target.accounttype = null;
    target.bankname = null;
    target.accountno = null;
    target.accountholdername = null;
    target.ifsccode = null;
    target.walletbal = null;
    target.withdrawamount = null;
    target.submit = null;
  }
}
