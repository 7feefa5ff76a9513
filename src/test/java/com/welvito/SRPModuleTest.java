/*
 * Checks the SRP-6 password calls of the JS host against SpongyCastle's SRP6Server on the RFC 5054
 * 2048-bit group with SHA-256. setUp registers the password through encryptPassword and builds the
 * server from the verifier it returns. Each test then runs an exchange: the server sends B, the
 * module answers A and M, and the server checks M before producing its own evidence for the module
 * to check.
 */
package com.welvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReadableMap;
import com.welvito.crypt.SRPData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mindrot.jbcrypt.BCrypt;
import org.robolectric.RobolectricTestRunner;
import org.spongycastle.crypto.agreement.srp.SRP6Server;
import org.spongycastle.crypto.agreement.srp.SRP6StandardGroups;
import org.spongycastle.crypto.digests.SHA256Digest;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SRPModuleTest {
    /**
     * A fixed bcrypt salt, so the password hash, and with it the verifier, comes out the same on
     * every call.
     */
    private static final String SALT = "$2a$10$abcdefghijklmnopqrstuu";
    private JsHostExample host;
    private SRP6Server server;

    @Before
    public void setUp() throws Exception {
        host = new JsHostExample().start();
        host.call("RNSRPCrypto.encryptPassword(\"secret\", \"" + SALT + "\", \"2048\")");
        // The callback's first argument is the verifier as a decimal string.
        BigInteger verifier = new BigInteger((String) ((List<?>) host.last("callback")).get(0));
        server = new SRP6Server();
        // Group and digest must match the "2048" passed to the module, or even the right password
        // yields evidence the server refuses.
        server.init(SRP6StandardGroups.rfc5054_2048, verifier, new SHA256Digest(), new SecureRandom());
    }

    /**
     * Runs the client step against the server's public value B and returns the map holding the
     * client's public value A and evidence M, both as decimal strings.
     */
    private ReadableMap challenge(String password, BigInteger serverPublicKey) throws Exception {
        host.call("RNSRPCrypto.challengePassword(\"" + password + "\", \"" + SALT + "\", \"2048\", \"" + serverPublicKey + "\")");
        return (ReadableMap) ((List<?>) host.last("callback")).get(0);
    }

    /**
     * Asks the module to check a server evidence value for the password secret; the answer is the
     * callback's first argument, a Boolean.
     */
    private boolean verify(BigInteger serverEvidence) throws Exception {
        host.call("RNSRPCrypto.verifyEvidenceMessage(\"secret\", \"" + SALT + "\", \"2048\", \"0\", \"" + serverEvidence + "\")");
        return (Boolean) ((List<?>) host.last("callback")).get(0);
    }

    @Test
    public void encryptPasswordAnswersTheVerifierOfTheBcryptHash() throws Exception {
        // BigInteger(byte[]) reads the hash string's ASCII bytes as a big-endian two's-complement
        // number, and the leading '$' (0x24) keeps it positive; the verifier is then g^x mod N.
        BigInteger x = new BigInteger(BCrypt.hashpw("secret", SALT).getBytes());
        String expected = SRP6StandardGroups.rfc5054_2048.getG().modPow(x, SRP6StandardGroups.rfc5054_2048.getN()).toString();
        assertEquals(expected, ((List<?>) host.last("callback")).get(0));
    }

    @Test
    public void challengeAnswersEvidenceThatTheServerAccepts() throws Exception {
        // generateServerCredentials comes first because it fixes B, which the challenge needs to
        // compute M.
        ReadableMap answer = challenge("secret", server.generateServerCredentials());
        server.calculateSecret(new BigInteger(answer.getString("A")));
        assertTrue(server.verifyClientEvidenceMessage(new BigInteger(answer.getString("M"))));
    }

    @Test
    public void wrongPasswordGivesEvidenceThatTheServerRejects() throws Exception {
        // The same exchange, but A and M come from a different password, so M cannot match the
        // verifier.
        ReadableMap answer = challenge("wrong", server.generateServerCredentials());
        server.calculateSecret(new BigInteger(answer.getString("A")));
        assertFalse(server.verifyClientEvidenceMessage(new BigInteger(answer.getString("M"))));
    }

    @Test
    public void verifyEvidenceMessageChecksTheServerOfTheLastChallenge() throws Exception {
        ReadableMap answer = challenge("secret", server.generateServerCredentials());
        server.calculateSecret(new BigInteger(answer.getString("A")));
        // SRP6Server computes its own evidence only after the client evidence has been verified,
        // so this call is needed even though its result goes unchecked.
        server.verifyClientEvidenceMessage(new BigInteger(answer.getString("M")));
        BigInteger serverEvidence = server.calculateServerEvidenceMessage();
        assertTrue(verify(serverEvidence));
        // Evidence off by one must be refused, so the module really compares against the evidence
        // of the last challenge.
        assertFalse(verify(serverEvidence.add(BigInteger.ONE)));
    }

    @Test
    public void unknownGroupIsRefused() {
        // An unknown group name throws IllegalArgumentException whose message names the value,
        // while "8192" maps to the 8192-bit RFC 5054 group.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> SRPData.getGroupParameters("999"));
        assertTrue(e.getMessage().contains("999"));
        assertEquals(SRP6StandardGroups.rfc5054_8192, SRPData.getGroupParameters("8192"));
    }
}
