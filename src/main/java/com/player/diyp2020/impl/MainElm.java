package com.player.diyp2020.impl;

class MainElm extends DiypElm {
    @Override
    String getConfigJson() {
        String json = decryptXor2("").intern().replaceAll(decryptXor2("").intern(), "");
        return decode(json);
    }

    // Restores an obfuscated string by XOR-ing each char with a position-dependent key.
    private static String decryptXor2(String text) {
        StringBuilder result = new StringBuilder();
        char[] array = text.toCharArray();
        for (int i = 0; i < array.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) (array[i] ^ 0x49c1c));
                    break;
                case 1:
                    result.append((char) (array[i] ^ 0x59c30864));
                    break;
                case 2:
                    result.append((char) (array[i] ^ 0x466371c3));
                    break;
                default:
                    result.append((char) (~array[i]));
                    break;
            }
        }
        return result.toString();
    }
}
