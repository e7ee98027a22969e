/*
 * Holds the capture options as string attributes of the Opts element, nested inside PidOptions,
 * and serialized with the Simple XML framework. The caller fills in only the fields it needs, and
 * the other attributes are left out of the XML that is written.
 */
package com.studio.eKYC.AdharUtility.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** The capture options of a PID request; an attribute left null is not written. */
@Root(name = "Opts")
public class Opts {
    /**
     * Every option, counts included, is a String and is written exactly as set; for example,
     * fCount = "1" becomes fCount="1".
     */
    @Attribute(required = false)
    public String fCount;
    @Attribute(required = false)
    public String fType;
    @Attribute(required = false)
    public String iCount;
    @Attribute(required = false)
    public String iType;
    @Attribute(required = false)
    public String pCount;
    @Attribute(required = false)
    public String pType;
    @Attribute(required = false)
    public String format;
    @Attribute(required = false)
    public String pidVer;
    @Attribute(required = false)
    public String timeout;
    @Attribute(required = false)
    public String posh;
    @Attribute(required = false)
    public String env;
    @Attribute(required = false)
    public String wadh;
}
