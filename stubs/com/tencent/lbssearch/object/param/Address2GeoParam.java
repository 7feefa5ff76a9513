// Stand-in for the Tencent search SDK (a web service): it answers from the place list of Places and straight-line routes.
package com.tencent.lbssearch.object.param;

public class Address2GeoParam {
    public final String address;

    public Address2GeoParam(String address) {
        this.address = address;
    }
}
