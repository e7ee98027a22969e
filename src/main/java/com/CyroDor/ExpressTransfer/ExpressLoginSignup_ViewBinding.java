/*
 * Looks up each view under a root and stores it in the matching field of ExpressLoginSignup;
 * unbind nulls those same fields and may run once only.
 */
package com.CyroDor.ExpressTransfer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

/**
 * Binds the six views of ExpressLoginSignup by id (written by hand in the form of the generated
 * bindings beside it). Each lookup is required.
 */
public class ExpressLoginSignup_ViewBinding implements Unbinder {
  private ExpressLoginSignup target;

  public ExpressLoginSignup_ViewBinding(ExpressLoginSignup target) {
    // With only the activity given, the root is its window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ExpressLoginSignup_ViewBinding(ExpressLoginSignup target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error.
    target.senderName = Utils.findRequiredViewAsType(source, R.id.sender_name, "field 'senderName'", EditText.class);
    target.pinCode = Utils.findRequiredViewAsType(source, R.id.pin_code, "field 'pinCode'", EditText.class);
    target.mobileNo = Utils.findRequiredViewAsType(source, R.id.mobile_no, "field 'mobileNo'", EditText.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", Button.class);
    target.backlogin = Utils.findRequiredViewAsType(source, R.id.backlogin, "field 'backlogin'", Button.class);
  }

  @Override
  public void unbind() {
    ExpressLoginSignup target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.senderName = null;
    target.pinCode = null;
    target.mobileNo = null;
    target.loginBtn = null;
    target.register = null;
    target.backlogin = null;
  }
}
