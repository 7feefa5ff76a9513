package com.welvito.crypt;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class SRPModule extends ReactContextBaseJavaModule {

    /**
     * The client of the last challengePassword, whose A and S the server's evidence must match.
     */
    private CustomSRPClient challengeClient;

    @ReactMethod
    public void encryptPassword(String password, String salt, String group, Callback callback) {
        // Returns the verifier g^x mod N as a decimal string.
        String encrypted = SRPUtils.encryptData(password, salt, group);
        callback.invoke(encrypted);
    }

    @ReactMethod
    public void challengePassword(String password, String salt, String group, String serverPublicKey, Callback callback) {
        // A new client per challenge; it is kept for verifyEvidenceMessage.
        challengeClient = new CustomSRPClient();
        WritableMap writableMap = Arguments.createMap();
        Map<String, String> result = SRPUtils.generateAuthenticateInfo(challengeClient, password, salt, group, serverPublicKey);
        // Copies the decimal strings under keys "A" and "M" into the bridge map.
        for(String key : result.keySet()) {
            writableMap.putString(key, result.get(key));
        }
        callback.invoke(writableMap);
    }

    @ReactMethod
    public void verifyEvidenceMessage(String password, String salt, String group, String serverPublicKey, String serverEvidence, Callback callback) {
        // Checks against the client of the last challengePassword, which holds the A, S and M
        // state of the exchange the server saw.
        boolean result = SRPUtils.verifyEvidenceMessage(challengeClient, serverEvidence);
        callback.invoke(result);
    }

    @Override
    public String getName() {
        // The name the JS side looks this module up by.
        return "RNSRPCrypto";
    }

}
