/*
 * Extends the library's SRP-6 client so A and the credential x, taken from a bcrypt hash, are set
 * in separate steps after init.
 */
package com.welvito.crypt;

import java.math.BigInteger;

import org.mindrot.jbcrypt.BCrypt;
import org.spongycastle.crypto.agreement.srp.SRP6Client;

public class CustomSRPClient extends SRP6Client {
    /**
     * 计算A=g^a(mod n)
     */
    public BigInteger generateA() {
        this.a = this.selectPrivateValue();
        this.A = this.g.modPow(this.a, this.N);
        return A;
    }

    /**
     * 客户端用 password 和 salt 生成x
     */
    public BigInteger generateClientCredentials(String password, String salt) {
        // x is the bcrypt hash string's default-charset bytes read as a big-endian integer.
        x = new BigInteger(BCrypt.hashpw(password, salt).getBytes());
        return x;
    }
}
