/*
 * Implements a Base64-style codec. Its 64-symbol alphabet is built at class load by interleaving
 * five 13-byte rows and then cutting out the byte 'l', which the encoder uses as its padding
 * marker. encode packs every 3 input bytes into four 6-bit table indexes. decode strips bytes it
 * does not accept, sizes its output from the trailing 'l' markers, and reverses the packing
 * through decodeTable. Both static tables are filled once and only read afterwards.
 */
package com.ixnetor.community.util;

public class Base64Codec {

    /**
     * Index-to-byte alphabet of exactly 64 entries; a 6-bit value 0..63 selects the output byte.
     */
    private static final byte[] encodeTable;
    /**
     * Reverse lookup indexed by the encoded byte value, giving back its 6-bit index; bytes outside
     * the alphabet keep the default 0.
     */
    private static final byte[] decodeTable;

    static {
        /**构建编码表**/
        byte[][] lookUpTable = new byte[5][13];
        byte[] nums = new byte[]{'0', '9', '_', '-', '1', '8', '6', '3', '4', '2', '7', '5', '#'};//数字

        // count starts at 'A', and alph1 continues right after count's last byte; alph2 starts at
        // 'a', and alph3 continues after alph2's last byte. All rows share nums' length, so the
        // table below is 13 x 5.
        byte[] count = new byte[nums.length];
        for (int i = 0; i < count.length; i++) {
            count[i] = (byte) ('A' + i);
        }
        byte[] alph1 = new byte[count.length];
        for (int i = 0; i < alph1.length; i++) {
            alph1[i] = (byte) (count[count.length - 1] + i + 1);//字母的顺序后移
        }
        byte[] alph2 = new byte[alph1.length];
        for (int i = 0; i < alph2.length; i++) {
            alph2[i] = (byte) ('a' + i);//小写字母
        }
        byte[] alph3 = new byte[alph2.length];
        for (int i = 0; i < alph3.length; i++) {
            alph3[i] = (byte) (alph2[alph2.length - 1] + i + 1);//小写字母的顺序后移
        }

        lookUpTable[0] = alph2;
        lookUpTable[1] = nums;
        lookUpTable[2] = count;
        lookUpTable[3] = alph3;
        lookUpTable[4] = alph1;

        // Interleaving goes column by column: index i reads row i % 5 at column i / 5. So i = 0..4
        // take the first byte of each row in the order set above, and i = 5 starts the second
        // column, for 65 entries.
        byte[] encode64 = new byte[lookUpTable[0].length * lookUpTable.length];
        int split = 0;
        int filterId = 'l';
        for (int i = 0; i < encode64.length; i++) {
            /**交叉编码数据**/
            int categoryId = i / lookUpTable.length;
            encode64[i] = lookUpTable[i % lookUpTable.length][categoryId];
            // split keeps the last index whose byte equals 'l'. That entry is removed below so the
            // padding marker can never be a data symbol.
            if (encode64[i] == filterId) {
                split = i;//待需要去掉
            }
        }

        /**去掉字母 l**/
        byte[] realEncode64 = new byte[encode64.length - 1];
        // The two copies join the part before split and the part after it, turning 65 entries into
        // 64. 64 - split is exactly the count left after split + 1.
        System.arraycopy(encode64, 0, realEncode64, 0, split);
        System.arraycopy(encode64, split + 1, realEncode64, split, 64 - split);

        encodeTable = realEncode64;

        /**返回的字节数组翻倍**/
        decodeTable = new byte[encode64.length - 1 << 1];
        for (int i = 0; i < encodeTable.length; i++) {
            decodeTable[encodeTable[i]] = (byte) i;//放在i位置，便于ecode对应的字符取
        }
    }

    /**
     * Converts with the platform default charset, so decodeString must run under the same charset
     * to get the text back.
     */
    public static String encodeString(String str) {
        return new String(encode(str.getBytes()));
    }

    public static byte[] encode(byte[] bytes) {

        int modulus = bytes.length % 3;

        /**输出大小**/
        byte[] encoded;

        /**余数为0时正好整除**/
        if (modulus == 0) {
            // Worked sizes: 6 input bytes give modulus 0 and 8 output bytes. 4 or 5 bytes give 4 *
            // (1 + 1) = 8, with the last group padded with 'l'.
            encoded = new byte[(4 * bytes.length) / 3];
        } else {
            encoded = new byte[(4 * ((bytes.length / 3) + 1))];
        }

        /**可被3整除的长度**/
        int maxCount = bytes.length - modulus;

        int count = 0;

        /**转化成4个byte**/
        for (int i = 0; i < maxCount; i = i + 3) {

            // Masking with 0xff turns the signed byte into 0..255 so the right shifts do not pull
            // in sign bits.
            int a = bytes[i] & 0xff;
            int b = bytes[i + 1] & 0xff;
            int c = bytes[i + 2] & 0xff;

            /**3 -> 4  两位一组取到range范围*/
            encoded[count] = encodeTable[(a >>> 2) & 0x3F];
            encoded[count + 1] = encodeTable[((a << 4) | (b >>> 4)) & 0x3F];
            encoded[count + 2] = encodeTable[(b << 2 | (c >>> 6)) & 0x3F];
            encoded[count + 3] = encodeTable[(c) & 0x3F];

            count += 4;
        }

        // A leftover of 1 or 2 bytes fills the final four slots. One byte yields two symbols and
        // two 'l' markers; two bytes yield three symbols and one 'l'. Case 2 runs on into default,
        // which only breaks.
        switch (modulus) {
            case 1:
                int intA = bytes[bytes.length - 1] & 0xff;
                encoded[encoded.length - 4] = encodeTable[(intA >>> 2) & 0x3F];//赋值第一个
                encoded[encoded.length - 3] = encodeTable[(intA << 4) & 0x3F];//第二个
                encoded[encoded.length - 2] = 'l';//第三个
                encoded[encoded.length - 1] = 'l';//第四个
                break;
            case 2:
                int a = bytes[bytes.length - 2] & 0xff;
                int b = bytes[bytes.length - 1] & 0xff;
                encoded[encoded.length - 4] = encodeTable[(a >>> 2) & 0x3F];//赋值第一个
                encoded[encoded.length - 3] = encodeTable[(a << 4 | (b >>> 4)) & 0x3F];//第二个
                encoded[encoded.length - 2] = encodeTable[(b << 2) & 0x3F];//第三个
                encoded[encoded.length - 1] = 'l';//第四个
            default:
                break;
        }
        return encoded;
    }

    public static String decodeString(String encodeStr) {
        return new String(decode(encodeStr.getBytes()));
    }

    /**
     * 解码
     */
    public static byte[] decode(byte[] encoded) {

        /**剔除不需要的字符**/
        encoded = stripInvalid(encoded);

        byte[] decoded;

        /**编码到4字节分隔**/
        if (encoded[encoded.length - 2] == 'l') {
            // Example: 8 symbols ending in two 'l' give (8 / 4 - 1) * 3 + 1 = 4 bytes, one 'l'
            // gives 5, and no marker gives 6. Fewer than two bytes left after stripping make these
            // index reads throw.
            decoded = new byte[((encoded.length / 4) - 1) * 3 + 1];
        } else if (encoded[encoded.length - 1] == 'l') {
            decoded = new byte[((encoded.length / 4) - 1) * 3 + 2];
        } else {
            decoded = new byte[(encoded.length / 4) * 3];
        }

        int count = 0;
        // Every group except the last is decoded here; the final group is handled after the loop
        // because it may carry 'l' markers.
        for (int i = 0; i < encoded.length - 4; i = i + 4) {
            byte a = decodeTable[encoded[i]];
            byte b = decodeTable[encoded[i + 1]];
            byte c = decodeTable[encoded[i + 2]];
            byte d = decodeTable[encoded[i + 3]];
            // Rebuilds 3 bytes from four 6-bit values, so 19, 22, 5, 46 give back 0x4D, 0x61,
            // 0x6E. The byte cast drops bits shifted above bit 7.
            decoded[count] = (byte) ((a << 2) | (b >> 4));
            decoded[count + 1] = (byte) ((b << 4) | (c >> 2));
            decoded[count + 2] = (byte) ((c << 6) | (d));
            count += 3;
        }

        /**处理最后4字节**/
        if (encoded[encoded.length - 2] == 'l') {
            byte a = decodeTable[encoded[encoded.length - 4]];
            byte b = decodeTable[encoded[encoded.length - 3]];
            decoded[decoded.length - 1] = (byte) ((a << 2) | (b >> 4));
        } else if (encoded[encoded.length - 1] == 'l') {
            byte a = decodeTable[encoded[encoded.length - 4]];
            byte b = decodeTable[encoded[encoded.length - 3]];
            byte c = decodeTable[encoded[encoded.length - 2]];
            decoded[decoded.length - 2] = (byte) ((a << 2) | (b >> 4));
            decoded[decoded.length - 1] = (byte) ((b << 4) | (c >> 2));
        } else {
            byte a = decodeTable[encoded[encoded.length - 4]];
            byte b = decodeTable[encoded[encoded.length - 3]];
            byte c = decodeTable[encoded[encoded.length - 2]];
            byte d = decodeTable[encoded[encoded.length - 1]];
            decoded[decoded.length - 3] = (byte) ((a << 2) | (b >> 4));
            decoded[decoded.length - 2] = (byte) ((b << 4) | (c >> 2));
            decoded[decoded.length - 1] = (byte) ((c << 6) | (d));
        }
        return decoded;
    }

    /**
     * Copies accepted bytes into a scratch array of the input length, then trims it to the count
     * kept, preserving order.
     */
    private static byte[] stripInvalid(byte[] encoded) {
        byte[] temp = new byte[encoded.length];

        int bytesCopied = 0;
        for (int i = 0; i < encoded.length; i++) {
            if (isValidChar(encoded[i])) {
                temp[bytesCopied] = encoded[i];
                bytesCopied++;
            }
        }

        byte[] newArray = new byte[bytesCopied];
        System.arraycopy(temp, 0, newArray, 0, bytesCopied);

        return newArray;
    }

    /**
     * Accepts the padding 'l' and any byte 0..127 whose decodeTable entry is not -1. Every
     * negative byte is rejected, which keeps decode's table lookups in range.
     */
    private static boolean isValidChar(byte value) {

        if (value == 'l')
            return true;

        if ((value >= 0) && (value < 128)) {
            return decodeTable[value] != -1;
        }

        return false;
    }
}
