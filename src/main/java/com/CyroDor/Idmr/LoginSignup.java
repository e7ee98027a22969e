package com.CyroDor.Idmr;

import com.CyroDor.ExpressTransfer.ExpressLoginSignup;

/** The DMT sender login: the express sender login, opening the DMT sender screen. */
public class LoginSignup extends ExpressLoginSignup {
    public LoginSignup() {
        mainScreen = Idmr_main.class;
    }
}
