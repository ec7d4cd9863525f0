package org.n52.security.common.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.commons.codec.binary.Base64;

/**
 * this class is a collection of Cryptography methods to handle symmetric and asymmetric encryption / decryption and the wrapping of keys
 * with them.
 * 
 */
public final class EncryptionUtil {
	/**
	 * the name of the default symmetric algorithm: <code>{@value #DEFAULT_SYMMETRIC_ALGORITHM}</code>
	 */
	public static final String DEFAULT_SYMMETRIC_ALGORITHM = "AES";
	/**
	 * the size of the default symmetric key: <code>{@value #DEFAULT_SYMMETRIC_KEYSIZE}</code>
	 */
	public static final int DEFAULT_SYMMETRIC_KEYSIZE = 128;
	/**
	 * the name of the default asymmetric algorithm: <code>{@value #DEFAULT_ASYMMETRIC_ALGORITHM}</code>
	 */
	public static final String DEFAULT_ASYMMETRIC_ALGORITHM = "RSA";
	/**
	 * the size of the default asymmetric key: <code>{@value #DEFAULT_ASYMMETRIC_KEYSIZE}</code>
	 */
	public static final int DEFAULT_ASYMMETRIC_KEYSIZE = 2048;

	/**
	 * Cipher-constant for a public key ( see Cipher.PUBLIC_KEY == 1)
	 */
	public static final int KEY_TYPE_PUBLIC = Cipher.PUBLIC_KEY;

	/**
	 * Cipher-constant for a private key ( see Cipher.PRIVATE_KEY == 2)
	 */
	public static final int KEY_TYPE_PRIVATE = Cipher.PRIVATE_KEY;

	/**
	 * Cipher-constant for a secret key ( see Cipher.SECRET_KEY == 3)
	 */
	public static final int KEY_TYPE_SECRET = Cipher.SECRET_KEY;

	/**
	 * private constructor to avoid instantication
	 */
	private EncryptionUtil() {
	}

	/**
	 * return the key type of the key , the result is one of {@link #KEY_TYPE_PRIVATE}, {@link #KEY_TYPE_PUBLIC},
	 * {@link #KEY_TYPE_SECRET}.
	 * 
	 * @param key
	 *          the key
	 * @return the key type
	 * @throws IllegalArgumentException
	 *           in case key is null or the key type is unknown
	 */
	public static int getKeyType(Key key) {
		if (key instanceof SecretKey) {
			return KEY_TYPE_SECRET;
		}
		if (key instanceof PrivateKey) {
			return KEY_TYPE_PRIVATE;
		}
		if (key instanceof PublicKey) {
			return KEY_TYPE_PUBLIC;
		}
		throw new IllegalArgumentException("unknown key type");
	}

	public static String encrypt(String content, Key key, String transformation) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] cipherBytes = cipher.doFinal(content.getBytes("UTF-8"));
			byte[] base64bytes = Base64.encodeBase64(cipherBytes, false);
			return new String(base64bytes, "UTF-8");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException("transformation '" + transformation + "'is unknown: " + e, e);
		} catch (NoSuchPaddingException e) {
			throw new IllegalArgumentException("wrong padding value in the transformation '" + transformation + "' : " + e, e);
		} catch (InvalidKeyException e) {
			throw new IllegalArgumentException("invalid key '" + key.getAlgorithm() + "|" + key.getFormat() + "' :" + e, e);
		} catch (IllegalBlockSizeException e) {
			throw new IllegalArgumentException("illegale block size :" + e, e);
		} catch (BadPaddingException e) {
			throw new IllegalArgumentException("bad padding :" + e, e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("invalid enconding :" + e, e);
		}
	}

	/**
	 * @param encryptedBytesAsBase64
	 *          the encrypted data as base64 encoded bytes
	 * @param key
	 *          the key for decryption
	 * @param transformation
	 *          the transformation to use
	 * @return the decrypted string value of <code>encryptedBytesAsBase64</code>
	 */
	public static String decrypt(String encryptedBytesAsBase64, Key key, String transformation) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] cipherBytes = Base64.decodeBase64(encryptedBytesAsBase64.getBytes("UTF-8"));
			byte[] decryptedBytes = cipher.doFinal(cipherBytes);
			return new String(decryptedBytes, "UTF-8");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException("transformation '" + transformation + "'is unknown: " + e, e);
		} catch (NoSuchPaddingException e) {
			throw new IllegalArgumentException("wrong padding value in the transformation '" + transformation + "' : " + e, e);
		} catch (InvalidKeyException e) {
			throw new IllegalArgumentException("invalid key '" + key.getAlgorithm() + "|" + key.getFormat() + "' :" + e, e);
		} catch (IllegalBlockSizeException e) {
			throw new IllegalArgumentException("illegale block size :" + e, e);
		} catch (BadPaddingException e) {
			throw new IllegalArgumentException("bad padding :" + e, e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("invalid enconding :" + e, e);
		}
	}

	public static String wrapKey(Key toWrap, Key key, String transformation) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.WRAP_MODE, key);
			byte[] cipherBytes = cipher.wrap(toWrap);
			byte[] base64bytes = Base64.encodeBase64(cipherBytes, false);
			return new String(base64bytes, "UTF-8");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException("transformation '" + transformation + "'is unknown: " + e, e);
		} catch (NoSuchPaddingException e) {
			throw new IllegalArgumentException("wrong padding value in the transformation '" + transformation + "' : " + e, e);
		} catch (InvalidKeyException e) {
			throw new IllegalArgumentException("invalid key '" + key.getAlgorithm() + "|" + key.getFormat() + "' :" + e, e);
		} catch (IllegalBlockSizeException e) {
			throw new IllegalArgumentException("illegale block size :" + e, e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("invalid enconding :" + e, e);
		}
	}

	/**
	 * @param encryptedKeyBytesAsBase64
	 *          the encrypted key as base64 encoded bytes
	 * @param encryptedKeyAlgorithm
	 *          the algorithm which the key to unwrap is using
	 * @param encryptedKeyType
	 *          the key type ( {@link #KEY_TYPE_PRIVATE}, {@link #KEY_TYPE_PUBLIC}, {@link #KEY_TYPE_SECRET})
	 * @param key
	 *          the key for decryption
	 * @param transformation
	 *          the transformation to use
	 * @return the Key of specified algorithm
	 */
	public static Key unwrapKey(String encryptedKeyBytesAsBase64, String encryptedKeyAlgorithm, int encryptedKeyType, Key key,
			String transformation) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.UNWRAP_MODE, key);
			byte[] cipherBytes = Base64.decodeBase64(encryptedKeyBytesAsBase64.getBytes("UTF-8"));
			return cipher.unwrap(cipherBytes, encryptedKeyAlgorithm, encryptedKeyType);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException("transformation '" + transformation + "'is unknown: " + e, e);
		} catch (NoSuchPaddingException e) {
			throw new IllegalArgumentException("wrong padding value in the transformation '" + transformation + "' : " + e, e);
		} catch (InvalidKeyException e) {
			throw new IllegalArgumentException("invalid key '" + key.getAlgorithm() + "|" + key.getFormat() + "' :" + e, e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("invalid enconding :" + e, e);
		}
	}

	/**
	 * encrypt <code>content</code> using the default {@link #DEFAULT_SYMMETRIC_ALGORITHM} encryption with the provided
	 * <code>symmetricKey</code>.
	 * 
	 * @param content
	 *          the content to encrypt
	 * @param symmetricKey
	 *          the symmetric key for encryption
	 * @return the encrypted data as base64 encoded bytes
	 */
	public static String encryptSymmetric(String content, Key symmetricKey) {
		return encrypt(content, symmetricKey, DEFAULT_SYMMETRIC_ALGORITHM);
	}

	/**
	 * @param encryptedBytesAsBase64
	 *          the encrypted data as base64 encoded bytes
	 * @param symmetricKey
	 *          the secret key for decryption
	 * @return the decrypted string value of <code>encryptedBytesAsBase64</code>
	 */
	public static String decryptSymmetric(String encryptedBytesAsBase64, Key symmetricKey) {
		return decrypt(encryptedBytesAsBase64, symmetricKey, DEFAULT_SYMMETRIC_ALGORITHM);
	}

	/**
	 * @param toWrap
	 *          the Symmetric key to wrap
	 * @param symmetricKey
	 *          the key used for wrapping
	 * @return the wrapped key
	 * @see {@link #wrapKey(Key, Key, String)}
	 */
	public static String wrapSymmetric(Key toWrap, Key symmetricKey) {
		return wrapKey(toWrap, symmetricKey, DEFAULT_SYMMETRIC_ALGORITHM);
	}

	/**
	 * @param encryptedKeyBytesAsBase64
	 *          the encrypted key as base64 encoded bytes
	 * @param encryptedKeyAlgorithm
	 *          the algorithm which the key to unwrap is using
	 * @param encryptedKeyType
	 *          the key type ( {@link #KEY_TYPE_PRIVATE}, {@link #KEY_TYPE_PUBLIC}, {@link #KEY_TYPE_SECRET})
	 * @param symmetricKey
	 *          the key to decrypt the encryptedKeyBytesAsBase64
	 * @return the Key
	 * @see {@link #unwrapKey(String, String, int, Key, String)}
	 */
	public static Key unwrapSymmetric(String encryptedKeyBytesAsBase64, String encryptedKeyAlgorithm, int encryptedKeyType,
			Key symmetricKey) {
		return unwrapKey(encryptedKeyBytesAsBase64, encryptedKeyAlgorithm, encryptedKeyType, symmetricKey, DEFAULT_SYMMETRIC_ALGORITHM);
	}

	/**
	 * encrypt <code>content</code> using the default {@link #DEFAULT_ASYMMETRIC_ALGORITHM} encryption with the provided
	 * <code>asymmetricKey</code>.
	 * 
	 * @param content
	 *          the content to encrypt
	 * @param asymmetricKey
	 *          the asymmetric key used for encryption
	 * @return the encrypted data as base64 encoded bytes
	 */
	public static String encryptAsymmetric(String content, Key asymmetricKey) {
		return encrypt(content, asymmetricKey, DEFAULT_ASYMMETRIC_ALGORITHM);
	}

	/**
	 * @param encryptedBytesAsBase64
	 *          the encrypted data as base64 encoded bytes
	 * @param asymmetricKey
	 *          the key for decryption
	 * @return the decrypted string value of <code>encryptedBytesAsBase64</code>
	 */
	public static String decryptAsymmetric(String encryptedBytesAsBase64, Key asymmetricKey) {
		return decrypt(encryptedBytesAsBase64, asymmetricKey, DEFAULT_ASYMMETRIC_ALGORITHM);
	}

	/**
	 * @param toWrap
	 *          the Asymmetric key to wrap
	 * @param asymmetricKey
	 *          the key used for wrapping
	 * @return the wrapped key
	 * @see {@link #wrapKey(Key, Key, String)}
	 */
	public static String wrapAsymmetric(Key toWrap, Key asymmetricKey) {
		return wrapKey(toWrap, asymmetricKey, DEFAULT_ASYMMETRIC_ALGORITHM);
	}

	/**
	 * @param encryptedKeyBytesAsBase64
	 *          the encrypted key as base64 encoded bytes
	 * @param encryptedKeyAlgorithm
	 *          the algorithm which the key to unwrap is using
	 * @param encryptedKeyType
	 *          the key type ( {@link #KEY_TYPE_PRIVATE}, {@link #KEY_TYPE_PUBLIC}, {@link #KEY_TYPE_SECRET})
	 * @param asymmetricKey
	 *          the key to decrypt the encryptedKeyBytesAsBase64
	 * @return the Key
	 * @see {@link #unwrapKey(String, String, int, Key, String)}
	 */
	public static Key unwrapAsymmetric(String encryptedKeyBytesAsBase64, String encryptedKeyAlgorithm, int encryptedKeyType,
			Key asymmetricKey) {
		return unwrapKey(encryptedKeyBytesAsBase64, encryptedKeyAlgorithm, encryptedKeyType, asymmetricKey,
				DEFAULT_ASYMMETRIC_ALGORITHM);
	}

	/**
	 * calls {@link #createAsymmetricKeys(int,String)} with {@link #DEFAULT_ASYMMETRIC_KEYSIZE} and
	 * {@link #DEFAULT_ASYMMETRIC_ALGORITHM}
	 * 
	 * @return the new keys
	 */
	public static KeyPair createAsymmetricKeys() {
		return createAsymmetricKeys(DEFAULT_ASYMMETRIC_KEYSIZE, DEFAULT_ASYMMETRIC_ALGORITHM);
	}

	/**
	 * calls {@link #createAsymmetricKeys(int,String)} with {@link #DEFAULT_ASYMMETRIC_ALGORITHM} as algorithm
	 * 
	 * @param size
	 *          the size of the keys
	 * @return the new keys
	 */
	public static KeyPair createAsymmetricKeys(int size) {
		return createAsymmetricKeys(size, DEFAULT_ASYMMETRIC_ALGORITHM);
	}

	/**
	 * @param size
	 *          the size of the keys
	 * @param algorithm
	 *          the algorithm to use
	 * @return the new keys
	 */
	public static KeyPair createAsymmetricKeys(int size, String algorithm) {
		try {
			KeyPairGenerator keyPairgen = KeyPairGenerator.getInstance(algorithm);
			keyPairgen.initialize(size);
			return keyPairgen.genKeyPair();
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalArgumentException("key pair generator algorithm <" + algorithm + "> not known");
		}
	}

	/**
	 * calls {@link #createSymmetricKey(int,String)} with {@link #DEFAULT_SYMMETRIC_KEYSIZE} and
	 * {@link #DEFAULT_SYMMETRIC_ALGORITHM}
	 * 
	 * @return the new Key
	 */
	public static Key createSymmetricKey() {
		return createSymmetricKey(DEFAULT_SYMMETRIC_KEYSIZE, DEFAULT_SYMMETRIC_ALGORITHM);
	}

	/**
	 * calls {@link #createSymmetricKey(int,String)} with {@link #DEFAULT_SYMMETRIC_ALGORITHM} as algorithm
	 * 
	 * @param size
	 *          the size of the key
	 * @return the new Key
	 */
	public static Key createSymmetricKey(int size) {
		return createSymmetricKey(size, DEFAULT_SYMMETRIC_ALGORITHM);
	}

	/**
	 * @param size
	 *          the size of the key
	 * @param algorithm
	 *          the algorithm to use
	 * @return the new Key
	 */
	public static Key createSymmetricKey(int size, String algorithm) {
		try {
			KeyGenerator keygen = KeyGenerator.getInstance(algorithm);
			keygen.init(size);
			return keygen.generateKey();
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalArgumentException("key pair generator algorithm <" + algorithm + "> not known");
		}
	}
}
