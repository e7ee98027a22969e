package com.studio.eKYC.AdharUtility.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The PID_OPTIONS XML handed to the RD service's capture. */
@Root(name = "PidOptions")
public class PidOptions {
    @Attribute(name = "ver", required = false)
    public String ver;

    @Element(name = "Opts")
    public Opts Opts;
}
