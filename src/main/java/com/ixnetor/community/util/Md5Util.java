/*
 * Computes MD5 digests as 32 lowercase hex characters, either of a string's UTF-8 bytes (md5 and
 * its two aliases) or of a file's content streamed through the digest (getFileMd5 and fileMd5).
 * Both paths end in toHex.
 */
package com.ixnetor.community.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex characters: of a string's UTF-8 bytes, or of a file's content
 * (null when the file cannot be read).
 */
public class Md5Util {

    public static String md5(String text) {
        try {
            // The digest is always 16 bytes, so toHex always yields 32 characters; a null text
            // throws a NullPointerException here.
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so these checked exceptions are
            // rethrown unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    public static String md5Hex(String text) {
        return md5(text);
    }

    public static String stringMd5(String text) {
        return md5(text);
    }

    public static String getFileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // The file is read in 8 KiB chunks, so it never sits in memory whole; passing read
            // makes only the filled part of a short last chunk count.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file gives null, not an exception.
            return null;
        } finally {
            if (in != null) {
                try {
                    // A failed close is ignored; the digest already computed is still returned.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String getFileMd5(String path) {
        return getFileMd5(new File(path));
    }

    public static String fileMd5(File file) {
        return getFileMd5(file);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first; masking with 0xF drops the sign extension, so byte -1 gives 15
            // and 15, that is "ff".
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
