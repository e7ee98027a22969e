/*
 * Fills nine view fields of an Idmr_main activity from its layout (profile labels, limit labels,
 * action buttons and the beneficiary ListView) and nulls them again in unbind. Each lookup goes
 * through Utils.findRequiredViewAsType, which checks both the id and the view class and fails with
 * an exception quoting the field description when either does not match.
 */
package com.CyroDor.Idmr;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

public class Idmr_main_ViewBinding implements Unbinder {
  private Idmr_main target;

  public Idmr_main_ViewBinding(Idmr_main target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public Idmr_main_ViewBinding(Idmr_main target, View source) {
    this.target = target;

    target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", TextView.class);
    target.profileMobno = Utils.findRequiredViewAsType(source, R.id.profile_mobno, "field 'profileMobno'", TextView.class);
    target.logoutIdmr = Utils.findRequiredViewAsType(source, R.id.logout_idmr, "field 'logoutIdmr'", Button.class);
    target.totalLimit = Utils.findRequiredViewAsType(source, R.id.total_limit, "field 'totalLimit'", TextView.class);
    target.remainLimit = Utils.findRequiredViewAsType(source, R.id.remain_limit, "field 'remainLimit'", TextView.class);
    target.fundTransfer = Utils.findRequiredViewAsType(source, R.id.fund_transfer, "field 'fundTransfer'", Button.class);
    target.addBeneficiary = Utils.findRequiredViewAsType(source, R.id.add_beneficiary, "field 'addBeneficiary'", Button.class);
    target.listBeneficiary = Utils.findRequiredViewAsType(source, R.id.list_beneficiary, "field 'listBeneficiary'", ListView.class);
    target.idmrTranshistory = Utils.findRequiredViewAsType(source, R.id.idmr_transhistory, "field 'idmrTranshistory'", Button.class);
  }

  @Override
  public void unbind() {
    Idmr_main target = this.target;
    // A second unbind throws here; the target reference is dropped before the fields are nulled,
    // so the binder no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileName = null;
    target.profileMobno = null;
    target.logoutIdmr = null;
    target.totalLimit = null;
    target.remainLimit = null;
    target.fundTransfer = null;
    target.addBeneficiary = null;
    target.listBeneficiary = null;
    target.idmrTranshistory = null;
  }
}
