package com.CyroDor;

import com.CyroDor.Idmr.LoginSignup;

/** The legacy home's money-transfer tile: the DMT sender login. */
public class NewDmr extends LoginSignup {
}
