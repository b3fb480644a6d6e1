/*
 * Computes a lowercase hex digest of each signing certificate of a package, after changing the
 * algorithm name to the form MessageDigest expects.
 */
package com.zenronex.days.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取应用签名证书的摘要
 */
public class SignatureUtils {

    /**
     * 返回包的各个签名证书的摘要（小写十六进制），algorithm 如 "SHA256"、"SHA1"、"MD5"；
     * 读不到时返回空列表
     */
    public static List<String> getSignatureHashes(Context context, String packageName, String algorithm) {
        List<String> hashes = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Inserts the hyphen MessageDigest expects: "SHA256" becomes "SHA-256" and "SHA1"
            // becomes "SHA-1", while "MD5" and names that already have the hyphen are left as they
            // are.
            MessageDigest digest = MessageDigest.getInstance(algorithm.replaceFirst("^SHA(\\d)", "SHA-$1"));
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    StringBuilder hex = new StringBuilder();
                    // digest() resets the MessageDigest, so one instance serves each signature in
                    // turn.
                    for (byte b : digest.digest(signature.toByteArray())) {
                        // Masking with 0xff makes a negative byte such as -1 print as "ff" rather
                        // than as a sign-extended value.
                        hex.append(String.format("%02x", b & 0xff));
                    }
                    hashes.add(hex.toString());
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unknown package or algorithm, is only logged; hashes already
            // added stay in the returned list.
            e.printStackTrace();
        }
        return hashes;
    }
}
