package com.welvito.crypt;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class SRPModule extends ReactContextBaseJavaModule {

    @ReactMethod
    public void encryptPassword(String password, String salt, String group, Callback callback) {
        // Returns the verifier g^x mod N as a decimal string.
        String encrypted = SRPUtils.encryptData(password, salt, group);
        callback.invoke(encrypted);
    }

    @ReactMethod
    public void challengePassword(String password, String salt, String group, String serverPublicKey, Callback callback) {
        // A new client per call, so no SRP state carries over between JS calls.
        CustomSRPClient customSRPClient = new CustomSRPClient();
        WritableMap writableMap = Arguments.createMap();
        Map<String, String> result = SRPUtils.generateAuthenticateInfo(customSRPClient, password, salt, group, serverPublicKey);
        // Copies the decimal strings under keys "A" and "M" into the bridge map.
        for(String key : result.keySet()) {
            writableMap.putString(key, result.get(key));
        }
        callback.invoke(writableMap);
    }

    public void verifyEvidenceMessage(String password, String salt, String group, String serverPublicKey, String serverEvidence, Callback callback) {
        CustomSRPClient customSRPClient = new CustomSRPClient();
        // Runs the full client exchange first, so this client holds the A, S and M state that
        // verifyServerEvidenceMessage reads.
        SRPUtils.generateAuthenticateInfo(customSRPClient, password, salt, group, serverPublicKey);
        boolean result = SRPUtils.verifyEvidenceMessage(customSRPClient, serverEvidence);
        callback.invoke(result);
    }

    @Override
    public String getName() {
        // The name the JS side looks this module up by.
        return "RNSRPCrypto";
    }

}
