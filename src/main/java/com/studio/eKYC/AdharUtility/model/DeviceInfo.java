/*
 * Maps the device information XML that the RD service returns, read with the Simple XML framework.
 * The additional_info element holds a list of name/value Param entries. Because strict is false,
 * elements without a matching field are skipped, and optional pieces that are absent stay null.
 */
package com.studio.eKYC.AdharUtility.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/** The RD service's device information; its additional_info params carry the device serial. */
@Root(name = "DeviceInfo", strict = false)
public class DeviceInfo {
    @Element(name = "additional_info", required = false)
    public AdditionalInfo add_info;

    @Root(strict = false)
    public static class AdditionalInfo {
        /**
         * The inline flag means the Param elements sit directly under additional_info, with no
         * wrapping list element. If there are no Param entries, params is left null rather than an
         * empty list.
         */
        @ElementList(inline = true, entry = "Param", required = false)
        public List<Param> params;
    }

    @Root(name = "Param", strict = false)
    public static class Param {
        @Attribute(required = false)
        public String name;

        @Attribute(required = false)
        public String value;
    }
}
