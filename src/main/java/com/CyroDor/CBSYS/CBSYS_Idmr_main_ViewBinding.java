/*
 * Binds the views of the CBSYS_Idmr_main screen, namely profile name and mobile, limit labels,
 * action buttons and the beneficiary list, into the activity's fields, and clears them on unbind.
 * Lookup happens once, in the constructor, against the given source view; unbind clears the stored
 * target first, so any later unbind call fails.
 */
package com.CyroDor.CBSYS;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyroDor.R;

public class CBSYS_Idmr_main_ViewBinding implements Unbinder {
  private CBSYS_Idmr_main target;

  public CBSYS_Idmr_main_ViewBinding(CBSYS_Idmr_main target) {
    // Searches from the window's decor view, so setContentView must have run before this binding
    // is created.
    this(target, target.getWindow().getDecorView());
  }

  public CBSYS_Idmr_main_ViewBinding(CBSYS_Idmr_main target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or holds another
    // view type; for example a TextView under R.id.logout_idmr would fail the Button check.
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
    CBSYS_Idmr_main target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets the null check above catch a repeated call; the
    // fields are then nulled so the activity no longer holds the views.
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
