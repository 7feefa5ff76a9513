/*
 * Returns the library's fixed parameter objects, so both SRP sides agree on prime and generator by
 * name alone.
 */
package com.welvito.crypt;

import org.spongycastle.crypto.agreement.srp.SRP6StandardGroups;
import org.spongycastle.crypto.params.SRP6GroupParameters;

/**
 * The SRP groups of RFC 5054, named by their bit length.
 */
public class SRPData {

    public static SRP6GroupParameters getGroupParameters(String group) {
        // A switch on a String compares with equals and throws NullPointerException for a null
        // group before reaching default.
        switch (group) {
            case "1024":
                return SRP6StandardGroups.rfc5054_1024;
            case "1536":
                return SRP6StandardGroups.rfc5054_1536;
            case "2048":
                return SRP6StandardGroups.rfc5054_2048;
            case "3072":
                return SRP6StandardGroups.rfc5054_3072;
            case "4096":
                return SRP6StandardGroups.rfc5054_4096;
            case "6144":
                return SRP6StandardGroups.rfc5054_6144;
            case "8192":
                return SRP6StandardGroups.rfc5054_8192;
            default:
                // Text such as "2048 " with a trailing space or "2k" fails here instead of falling
                // back to any group.
                throw new IllegalArgumentException("unknown SRP group: " + group);
        }
    }
}
