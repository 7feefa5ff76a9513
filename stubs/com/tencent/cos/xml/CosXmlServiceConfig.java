// Stand-in for the Tencent COS SDK (cloud storage): objects are kept under the app's files dir as cos/<bucket>/<path>.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private final String region;

    private CosXmlServiceConfig(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public static class Builder {
        private String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean isHttps) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(region);
        }
    }
}
