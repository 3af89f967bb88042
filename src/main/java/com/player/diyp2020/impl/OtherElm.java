package com.player.diyp2020.impl;

public class OtherElm extends DiypElm {
    @Override
    String getConfigJson() {
        String json = decryptXor3("").intern();
        return decode(json);
    }

    // Restores an obfuscated string by XOR-ing each char with a position-dependent key.
    private static String decryptXor3(String text) {
        StringBuilder result = new StringBuilder();
        char[] array = text.toCharArray();
        for (int i = 0; i < array.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) (array[i] ^ 0x3ef3f));
                    break;
                case 1:
                    result.append((char) (array[i] ^ 0x58570604));
                    break;
                case 2:
                    result.append((char) (array[i] ^ 0x4354a3d7));
                    break;
                default:
                    result.append((char) (~array[i]));
                    break;
            }
        }
        return result.toString();
    }

    @Override
    String decode(String text) {
        return text;
    }
}
