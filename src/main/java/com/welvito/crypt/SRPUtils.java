/*
 * Static helpers that drive a CustomSRPClient: one builds a password verifier, one produces A and
 * the evidence M against the server's public value B, and one checks the server's reply evidence.
 * Each builder calls init with SHA-256 and a fresh SecureRandom first. Verification needs the same
 * client object that produced M, since that client holds A, M and S. Numbers cross in and out as
 * decimal strings.
 */
package com.welvito.crypt;

import android.util.Log;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.spongycastle.crypto.CryptoException;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.params.SRP6GroupParameters;

public class SRPUtils {
    public static final String SRP_GROUP = "srp_group";
    public static final String SRP_SALT = "srp_salt";
    public static final String SRP_SERVER_PUBLIC_KEY = "srp_server_public_key";

    private static final String TAG = SRPUtils.class.getSimpleName();

    /**
     * 获取一个原生的SRP加密
     */
    public static CustomSRPClient getCustomSRPClient() {
        return new CustomSRPClient();
    }

    public static String encryptData(CustomSRPClient customSRPClient, String data, String salt, String group) {
        SRP6GroupParameters groupParameters = SRPData.getGroupParameters(group);
        customSRPClient.init(groupParameters,
                new SHA256Digest(),
                new SecureRandom()
        );
        BigInteger x = customSRPClient.generateClientCredentials(data, salt);
        BigInteger g = groupParameters.getG();
        BigInteger N = groupParameters.getN();
        // In SRP the verifier is v = g^x mod N, returned here in decimal.
        BigInteger verifier = g.modPow(x, N);
        return verifier.toString();
    }

    /**
     * 加密data，带上目标的group
     *
     * @param data SRP客户端密码
     * @param salt 密码加盐
     */
    public static String encryptData(String data, String salt, String group) {
        return SRPUtils.encryptData(new CustomSRPClient(), data, salt, group);
    }

    /**
     * 生成要发送到服务器的加密信息
     */
    public static Map<String, String> generateAuthenticateInfo(CustomSRPClient client,
                                             String data, String salt, String group,
                                             String serverPublicKey) {
        client.init(SRPData.getGroupParameters(group),
                new SHA256Digest(),
                new SecureRandom());

        BigInteger clientPublicValue = client.generateA();
        // x must be set before calculateSecret, which uses a, x and B; the return value is not
        // needed because the client keeps x.
        client.generateClientCredentials(data, salt);
        try {
            // B is parsed as decimal; a non-numeric string throws NumberFormatException, which
            // passes out of this method.
            BigInteger serverPublicValue = new BigInteger(serverPublicKey);
            // The library throws CryptoException for a B that is zero modulo N; otherwise it
            // derives u from A and B and computes the shared secret S.
            client.calculateSecret(serverPublicValue);

            BigInteger M = client.calculateClientEvidenceMessage();

            Map<String, String> result = new HashMap<>();
            result.put("A", clientPublicValue.toString());
            result.put("M", M.toString());
            return result;
        } catch (CryptoException e) {
            Log.e(TAG, "generate authenticate info failed", e);
        }
        // null signals that the exchange failed; the error is only logged.
        return null;
    }

    public static boolean verifyEvidenceMessage(CustomSRPClient client, String serverEvidenceMessage) {
        try {
            // The library throws CryptoException, turned into false here, when A, M or S has not
            // been computed yet; otherwise the result is true only if the evidence matches.
            return client.verifyServerEvidenceMessage(new BigInteger(serverEvidenceMessage));
        } catch (CryptoException e) {
            e.printStackTrace();
        }
        return false;
    }


}
