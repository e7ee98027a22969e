/*
 * Attaches the main-transfer activity's profile, limit, button and beneficiary-list fields to
 * their layout views, and clears them again. The constructor resolves all eight views from one
 * root and assigns them to the target. unbind() drops its own reference first and then nulls each
 * field, so a second call throws.
 */
package com.CyroDor.ExpressTransfer;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

public class ExpressMainTransfer_ViewBinding implements Unbinder {
  private ExpressMainTransfer target;

  public ExpressMainTransfer_ViewBinding(ExpressMainTransfer target) {
    // Searching from the decor view covers the whole window, so setContentView must already have
    // run on the target.
    this(target, target.getWindow().getDecorView());
  }

  public ExpressMainTransfer_ViewBinding(ExpressMainTransfer target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type; listBeneficiary must be a ListView and fundTransfer a Button.
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", TextView.class);
    target.profileMobno = Utils.findRequiredViewAsType(source, R.id.profile_mobno, "field 'profileMobno'", TextView.class);
    target.logoutIdmr = Utils.findRequiredViewAsType(source, R.id.logout_idmr, "field 'logoutIdmr'", TextView.class);
    target.totalLimit = Utils.findRequiredViewAsType(source, R.id.total_limit, "field 'totalLimit'", TextView.class);
    target.remainLimit = Utils.findRequiredViewAsType(source, R.id.remain_limit, "field 'remainLimit'", TextView.class);
    target.fundTransfer = Utils.findRequiredViewAsType(source, R.id.fund_transfer, "field 'fundTransfer'", Button.class);
    target.addBeneficiary = Utils.findRequiredViewAsType(source, R.id.add_beneficiary, "field 'addBeneficiary'", TextView.class);
    target.listBeneficiary = Utils.findRequiredViewAsType(source, R.id.list_beneficiary, "field 'listBeneficiary'", ListView.class);
  }

  @Override
  public void unbind() {
    ExpressMainTransfer target = this.target;
    // A null target means unbind() already ran, so the repeated call is reported instead of
    // nulling the fields again.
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
  }
}
