/*
 * Encrypts each string value with AES-GCM and stores it as Base64 under its preference key. On
 * read it decrypts the value, or returns the default when the key is absent. One AES key is loaded
 * or created during construction and serves every read and write of the instance.
 */
package com.fennevan.utils.preferences

import android.content.Context
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The app's preference values, kept AES-GCM encrypted in its private SharedPreferences. The AES
 * key is generated on first use and kept in the same file.
 */
class EncryptedPreferences(context: Context) {

    companion object {
        private const val FILE_NAME = "encrypted_preferences"
        private const val SECRET_KEY = "secret_key"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_SIZE = 12
    }

    private val sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    /**
     * Must stay declared after sharedPreferences: property initializers run in order, and
     * loadSecretKey reads that field.
     */
    private val secretKey: SecretKey = loadSecretKey()

    private fun loadSecretKey(): SecretKey {
        val stored = sharedPreferences.getString(SECRET_KEY, null)
        if (stored != null) {
            return SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
        }
        // On first use the new 256-bit key is saved under SECRET_KEY, so a later instance over the
        // same file decrypts what this one wrote.
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        sharedPreferences.edit().putString(SECRET_KEY, Base64.encodeToString(key.encoded, Base64.NO_WRAP)).apply()
        return key
    }

    fun getString(key: String, defValue: String): String {
        val stored = sharedPreferences.getString(key, null) ?: return defValue
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The stored bytes are the IV in the first IV_SIZE bytes, then the ciphertext with a
        // 128-bit tag. A 10-byte value stores 12 + 10 + 16 = 38 bytes, which is 52 Base64
        // characters. doFinal throws if the tag does not verify under this key.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, bytes, 0, IV_SIZE))
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    }

    fun putString(key: String, value: String) {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        // Without an IV given to init, the cipher picks a fresh one. It is put in front of the
        // ciphertext so that getString can read it back.
        val bytes = cipher.iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        sharedPreferences.edit().putString(key, Base64.encodeToString(bytes, Base64.NO_WRAP)).apply()
    }
}

fun saveValue(prefs: EncryptedPreferences, key: String, value: String) {
    prefs.putString(key, value)
}
