package org.n52.security.common;

import java.security.Key;
import java.security.KeyPair;

import org.n52.security.common.crypto.EncryptionUtil;
import org.n52.security.common.util.URLWildcardMatcher;

/**
 * Example of the library: matches a candidate against a wildcard, then encrypts a text with a new AES key, wraps that key with a
 * new RSA key pair, unwraps it and decrypts the text with the unwrapped key.
 * <p>
 * Arguments: <code>wildcard candidate text</code>
 */
public class Example {

	public static void main(String[] args) {
		if (args.length != 3) {
			System.err.println("usage: Example <wildcard URL or path> <candidate> <text>");
			System.exit(1);
		}
		boolean matches = new URLWildcardMatcher(args[0], false).matches(args[1]);
		System.out.println("'" + args[1] + "' matches '" + args[0] + "': " + matches);

		Key secretKey = EncryptionUtil.createSymmetricKey();
		String cipherText = EncryptionUtil.encryptSymmetric(args[2], secretKey);
		System.out.println("cipher text: " + cipherText);

		KeyPair keyPair = EncryptionUtil.createAsymmetricKeys();
		String wrappedKey = EncryptionUtil.wrapAsymmetric(secretKey, keyPair.getPublic());
		Key unwrappedKey = EncryptionUtil.unwrapAsymmetric(wrappedKey, secretKey.getAlgorithm(), EncryptionUtil.getKeyType(secretKey),
				keyPair.getPrivate());
		System.out.println("text got back: " + EncryptionUtil.decryptSymmetric(cipherText, unwrappedKey));
	}
}
