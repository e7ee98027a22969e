package com.studio.eKYC.AdharUtility.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The RD service's PID block; the app reads the capture's outcome from its Resp element. */
@Root(name = "PidData", strict = false)
public class PidData {
    @Element(name = "Resp", required = false)
    public Resp _Resp;

    @Root(name = "Resp", strict = false)
    public static class Resp {
        @Attribute(name = "errCode", required = false)
        public String errCode;

        @Attribute(name = "errInfo", required = false)
        public String errInfo;
    }
}
