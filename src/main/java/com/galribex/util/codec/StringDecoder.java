package com.galribex.util.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class StringDecoder {
    private static StreamCodec decoder;
    private static int[] keys;

    static {
        keys = new int[0];
        new KeyTable();
        decoder = new StreamCodec();
    }

    public StringDecoder() {
    }

    private static byte[] charsToBytes(char[] chars) {
        byte[] bytes = new byte[chars.length];
        int i;
        for(i = 0; i < chars.length; ++i) {
            bytes[i] = ((byte)chars[i]);
        }

        return bytes;
    }

    public static String decode(String input) throws IOException {
        StreamTransform transform = StringDecoder.decoder;
        byte[] inputBytes = new byte[input.length()];
        input.getBytes(0, input.length(), inputBytes, 0);
        ByteArrayInputStream in = new ByteArrayInputStream(inputBytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transform.transform(in, out);
        char[] decoded = StringDecoder.bytesToChars(out.toByteArray());
        if(decoded.length <= 0) {
            return "";
        }
        char[] result = new char[decoded.length - 1];
        // the last decoded char is the XOR mask for the rest
        int mask = decoded[result.length];
        if(mask < 0) {
            mask += 256;
        }

        int i;
        for(i = 0; i < result.length; ++i) {
            char c = decoded[i];
            int low = StringDecoder.keys[c % 16];
            int high = StringDecoder.keys[c / 16];
            result[i] = ((char)((((high << 4) + low) ^ mask) & 255));
        }

        return new String(StringDecoder.charsToBytes(result), "utf-8");
    }

    private static char[] bytesToChars(byte[] bytes) {
        char[] chars = new char[bytes.length];
        int i;
        for(i = 0; i < bytes.length; ++i) {
            int value = ((int)bytes[i]);
            if(value < 0) {
                value += 256;
            }

            chars[i] = ((char)value);
        }

        return chars;
    }
}
