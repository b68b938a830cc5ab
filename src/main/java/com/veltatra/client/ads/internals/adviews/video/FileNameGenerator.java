/*
 * Turns a video URL into a 32-character lowercase hex name from the MD5 digest of its UTF-8 bytes.
 * The %032x format pads with zeros, so digests that start with zero bytes still give 32
 * characters.
 */
package com.veltatra.client.ads.internals.adviews.video;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names a video's cache file: the MD5 of its URL, the same for the same URL every time.
 */
class FileNameGenerator {

    String generate(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to throw.
            throw new IllegalStateException(e);
        }
    }
}
