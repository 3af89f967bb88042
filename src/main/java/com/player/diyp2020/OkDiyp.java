/*
 * Holds the single DiypImpl instance, created when the class loads, and builds the names used for
 * calls into plugins.
 */
package com.player.diyp2020;

import com.player.diyp2020.impl.DiypImpl;

public class OkDiyp {
    private final static Diyp diyp = new DiypImpl();

    public static Diyp getDiyp(){
        return diyp;
    }


    /**
     * 生成远程方法名
     */
    public static String genSpecialMethod(String first, String second){
        // Joins the two parts around a fixed separator produced by decodeString; intern returns
        // the pooled copy of that separator. Callers such as Bugfix_cebD_V2 pass the result to
        // EnhancePlugin.invoke as the method name.
        return first + OkDiyp.decodeString("").intern() + second;
    }

    private static String decodeString(String decodeString) {
        StringBuilder decodedBuilder = new StringBuilder();
        char[] c = decodeString.toCharArray();
        for (int ci = 0; ci < c.length; ci++) {
            switch (ci % 4){
                case 0 : {
                    decodedBuilder.append((char) (c[ci] ^ 0x36acc));
                    break;
                }
                case 1 : {
                    decodedBuilder.append((char) (c[ci] ^ 0x582af1aa));
                    break;
                }
                case 2 : {
                    decodedBuilder.append((char) (c[ci] ^ 0x50aa6f5b));
                    break;
                }
                default : {
                    decodedBuilder.append((char) (~c[ci]));
                    break;
                }
            }
        }
        return decodedBuilder.toString();
    }
}
