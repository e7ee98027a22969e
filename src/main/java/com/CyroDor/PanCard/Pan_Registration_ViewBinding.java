/*
 * Connects the Pan_Registration screen's fields to views in its layout by id, and clears them
 * again on unbind. The constructor looks up each required view in the given source view and
 * assigns it to the matching field on the target. Unbind then nulls those same fields and drops
 * the target reference, so each binding can be unbound only once.
 */
package com.CyroDor.PanCard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

public class Pan_Registration_ViewBinding implements Unbinder {
  private Pan_Registration target;

  /**
   * Uses the activity window's decor view as the search root, so every view in the activity's
   * content can be found.
   */
  public Pan_Registration_ViewBinding(Pan_Registration target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. A missing id or a view of another class makes construction fail
   * instead of leaving a field null, so layout ids and field types must change together.
   */
  public Pan_Registration_ViewBinding(Pan_Registration target, View source) {
    this.target = target;

    target.psaName = Utils.findRequiredViewAsType(source, R.id.psa_name, "field 'psaName'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.zip = Utils.findRequiredViewAsType(source, R.id.zip, "field 'zip'", EditText.class);
    target.mobile1 = Utils.findRequiredViewAsType(source, R.id.mobile1, "field 'mobile1'", EditText.class);
    target.mobile2 = Utils.findRequiredViewAsType(source, R.id.mobile2, "field 'mobile2'", EditText.class);
    target.emailid = Utils.findRequiredViewAsType(source, R.id.emailid, "field 'emailid'", EditText.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.dob, "field 'dob'", EditText.class);
    target.panNo = Utils.findRequiredViewAsType(source, R.id.pan_no, "field 'panNo'", EditText.class);
    target.aadharNo = Utils.findRequiredViewAsType(source, R.id.aadhar_no, "field 'aadharNo'", EditText.class);
    target.ivproof = Utils.findRequiredViewAsType(source, R.id.ivproof, "field 'ivproof'", ImageView.class);
    target.btproof = Utils.findRequiredViewAsType(source, R.id.btproof, "field 'btproof'", AppCompatButton.class);
    target.pan = Utils.findRequiredViewAsType(source, R.id.pan, "field 'pan'", ImageView.class);
    target.btnpan = Utils.findRequiredViewAsType(source, R.id.btnpan, "field 'btnpan'", AppCompatButton.class);
    target.registerPsa = Utils.findRequiredViewAsType(source, R.id.register_psa, "field 'registerPsa'", Button.class);
  }

  @Override
  public void unbind() {
    Pan_Registration target = this.target;
    // A second unbind finds the target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.psaName = null;
    target.name = null;
    target.zip = null;
    target.mobile1 = null;
    target.mobile2 = null;
    target.emailid = null;
    target.dob = null;
    target.panNo = null;
    target.aadharNo = null;
    target.ivproof = null;
    target.btproof = null;
    target.pan = null;
    target.btnpan = null;
    target.registerPsa = null;
  }
}
