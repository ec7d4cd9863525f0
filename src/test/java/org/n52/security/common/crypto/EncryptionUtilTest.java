/*
 * Round-trip tests for EncryptionUtil. Keys are generated with default and explicit sizes and
 * algorithms, and text is encrypted and decrypted both symmetrically and with RSA. Keys are
 * wrapped and unwrapped with a secret key and with the RSA pair. One RSA key pair is built before
 * any test runs and is shared by all tests. Unknown algorithm names, a null key and a wrong
 * decryption key are each expected to fail with IllegalArgumentException.
 */
package org.n52.security.common.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.security.Key;
import java.security.KeyPair;
import java.security.interfaces.RSAKey;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

public class EncryptionUtilTest {

	/**
	 * Holds non-ASCII characters, so each round trip also checks that the text comes back with its
	 * characters intact.
	 */
	private static final String TEXT = "Grüße, 52°North €";

	/**
	 * Set once by createKeyPair before the first test and afterwards only read by the tests.
	 */
	private static KeyPair s_keyPair;

	@BeforeClass
	public static void createKeyPair() {
		s_keyPair = EncryptionUtil.createAsymmetricKeys();
	}

	@Test
	public void createsKeysAndTellsTheirType() {
		Key key = EncryptionUtil.createSymmetricKey();
		assertEquals("AES", key.getAlgorithm());
		// The default AES key has 16 bytes, that is 128 bits; asking for 256 bits gives 32 bytes.
		assertEquals(16, key.getEncoded().length);
		assertEquals(EncryptionUtil.KEY_TYPE_SECRET, EncryptionUtil.getKeyType(key));
		assertEquals(32, EncryptionUtil.createSymmetricKey(256).getEncoded().length);
		assertEquals("DESede", EncryptionUtil.createSymmetricKey(168, "DESede").getAlgorithm());

		assertEquals("RSA", s_keyPair.getPublic().getAlgorithm());
		// Without a size argument, the RSA modulus is expected to be 2048 bits long.
		assertEquals(2048, ((RSAKey) s_keyPair.getPublic()).getModulus().bitLength());
		assertEquals(EncryptionUtil.KEY_TYPE_PUBLIC, EncryptionUtil.getKeyType(s_keyPair.getPublic()));
		assertEquals(EncryptionUtil.KEY_TYPE_PRIVATE, EncryptionUtil.getKeyType(s_keyPair.getPrivate()));
		assertEquals(1024, ((RSAKey) EncryptionUtil.createAsymmetricKeys(1024).getPrivate()).getModulus().bitLength());
	}

	@Test
	public void unknownAlgorithmOrKeyIsAnError() {
		assertThrows(IllegalArgumentException.class, () -> EncryptionUtil.createSymmetricKey(128, "NoSuchAlgorithm"));
		assertThrows(IllegalArgumentException.class, () -> EncryptionUtil.createAsymmetricKeys(1024, "NoSuchAlgorithm"));
		// Even a null key must surface as IllegalArgumentException, like the unknown names above
		// and below.
		assertThrows(IllegalArgumentException.class, () -> EncryptionUtil.getKeyType(null));
		assertThrows(IllegalArgumentException.class, () -> EncryptionUtil.encrypt(TEXT, EncryptionUtil.createSymmetricKey(), "NoSuch"));
	}

	@Test
	public void symmetricEncryptionGivesBackTheText() {
		Key key = EncryptionUtil.createSymmetricKey();
		String cipherText = EncryptionUtil.encryptSymmetric(TEXT, key);
		assertNotEquals(TEXT, cipherText);
		assertEquals(TEXT, EncryptionUtil.decryptSymmetric(cipherText, key));

		Key desKey = EncryptionUtil.createSymmetricKey(168, "DESede");
		String transformation = "DESede/ECB/PKCS5Padding";
		// ECB mode takes no initialisation vector, so the same transformation string is enough for
		// both directions.
		assertEquals(TEXT, EncryptionUtil.decrypt(EncryptionUtil.encrypt(TEXT, desKey, transformation), desKey, transformation));
	}

	@Test
	public void decryptingWithAnotherKeyIsAnError() {
		// fixed keys, so that the padding is surely wrong
		byte[] ones = new byte[16];
		Arrays.fill(ones, (byte) 1);
		String cipherText = EncryptionUtil.encryptSymmetric(TEXT, new SecretKeySpec(new byte[16], "AES"));
		assertThrows(IllegalArgumentException.class, () -> EncryptionUtil.decryptSymmetric(cipherText, new SecretKeySpec(ones, "AES")));
	}

	@Test
	public void asymmetricEncryptionGivesBackTheText() {
		String cipherText = EncryptionUtil.encryptAsymmetric(TEXT, s_keyPair.getPublic());
		assertEquals(TEXT, EncryptionUtil.decryptAsymmetric(cipherText, s_keyPair.getPrivate()));
	}

	@Test
	public void unwrappedKeyEqualsTheWrappedOne() {
		Key toWrap = EncryptionUtil.createSymmetricKey();
		Key kek = EncryptionUtil.createSymmetricKey();
		int type = EncryptionUtil.KEY_TYPE_SECRET;
		// Unwrapping gets the algorithm and key type needed to rebuild the key, and the result
		// must equal the original key.
		assertEquals(toWrap, EncryptionUtil.unwrapSymmetric(EncryptionUtil.wrapSymmetric(toWrap, kek), "AES", type, kek));
		assertEquals(toWrap, EncryptionUtil.unwrapAsymmetric(EncryptionUtil.wrapAsymmetric(toWrap, s_keyPair.getPublic()), "AES", type,
				s_keyPair.getPrivate()));
		// Same round trip through the general wrapKey and unwrapKey, with the transformation named
		// by the caller.
		assertEquals(toWrap, EncryptionUtil.unwrapKey(EncryptionUtil.wrapKey(toWrap, kek, "AESWrap"), "AES", type, kek, "AESWrap"));
	}
}
