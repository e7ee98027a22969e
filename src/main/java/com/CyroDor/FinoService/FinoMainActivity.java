package com.CyroDor.FinoService;

import com.CyroDor.FingPayATM.FingpayMainActivity;
import com.CyroDor.R;

/** mATM with the Fino card reader: FingpayMainActivity's screen, recorded as service "finomatm" at domain_name_CF. */
public class FinoMainActivity extends FingpayMainActivity {
    @Override
    protected String service() {
        return "finomatm";
    }

    @Override
    protected int domain() {
        return R.string.domain_name_CF;
    }
}
