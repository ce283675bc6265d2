package team.opay.offline.acquirer.base

import android.util.Base64

import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.interfaces.RSAKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

import kotlin.text.Charsets

/**
 * Chunked RSA/PKCS#1 v1.5, with chunk sizes that follow the key's length.
 */
object RsaCipher {
    /**
     * Returns an empty string on any error instead of throwing.
     */
    fun encrypt(data: String, publicKey: String?): String {
        return try {
            //base64 编码的公钥
            val decoded = Base64.decode(publicKey, Base64.NO_WRAP)
            val pubKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(decoded))
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, pubKey)
            val maxBlock = ((pubKey as RSAKey).modulus.bitLength() + 7) / 8 - 11

            val plainTextData = data.toByteArray(Charsets.UTF_8)
            var inputLen = plainTextData.size
            println("加密字节数：$inputLen")
            var offSet = 0
            var cache: ByteArray
            var encryptedData = ByteArray(0)

            // 对数据分段加密
            while (inputLen - offSet > 0) {
                // maxBlock is the PKCS#1 v1.5 limit, key bytes - 11; e.g. with a 128-byte key 300
                // bytes become chunks of 117, 117, 66 and 384 output bytes.
                if (inputLen - offSet > maxBlock) {
                    cache = cipher.doFinal(plainTextData, offSet, maxBlock)
                    offSet += maxBlock
                } else {
                    cache = cipher.doFinal(plainTextData, offSet, inputLen - offSet)
                    offSet = inputLen
                }
                // Each chunk yields one block of the key's size, appended in order so decrypt can
                // split on it.
                encryptedData = encryptedData.copyOf(encryptedData.size + cache.size)
                System.arraycopy(
                    cache,
                    0,
                    encryptedData,
                    encryptedData.size - cache.size,
                    cache.size
                )
            }
            Base64.encodeToString(
                encryptedData,
                Base64.NO_WRAP
            ) //返回加密串
        } catch (e: Exception) {
            println("rsaEncrypt error:" + e.message)
            ""
        }.also {
            println("加密的结果：$it")
        }
    }

    /**
     * Unlike encrypt, errors here propagate to the caller.
     */
    fun decrypt(encryptData: String, privateKey: String?): String {
        val decoded = Base64.decode(privateKey, Base64.NO_WRAP)
        val priPKCS8 = PKCS8EncodedKeySpec(decoded)
        val kf = KeyFactory.getInstance("RSA")
        val priKey: PrivateKey = kf.generatePrivate(priPKCS8)
        // 数据解密
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, priKey)
        val block = ((priKey as RSAKey).modulus.bitLength() + 7) / 8
        val encryptedData: ByteArray =
            Base64.decode(encryptData.toByteArray(), Base64.NO_WRAP)
        val inputLen = encryptedData.size
        val out = ByteArrayOutputStream()
        var offSet = 0
        var cache: ByteArray
        var i = 0

        // 对数据分段解密
        while (inputLen - offSet > 0) {
            // Input is split into blocks of the key's size matching encrypt's output; a length
            // not divisible by it fails in doFinal.
            cache = if (inputLen - offSet > block) {
                cipher.doFinal(encryptedData, offSet, block)
            } else {
                cipher.doFinal(
                    encryptedData,
                    offSet,
                    inputLen - offSet
                )
            }
            out.write(cache, 0, cache.size)
            i++
            offSet = i * block
        }
        val decryptedData: ByteArray = out.toByteArray()
        out.close()
        // Decodes with the platform default charset.
        return String(decryptedData)
    }
}
