/*
 * Specializes EnhancePlugin for an Activity host by pairing each lifecycle callback with a String
 * constant whose value is that callback's method name, so a caller can name a stage when it
 * dispatches through invoke. The host's concrete class is kept through getHostClass and
 * setHostClass.
 */
package com.elrevik.invasion.plugin;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityEnhancePlugin<T extends Activity> extends EnhancePlugin<T> {

  Class<T> getHostClass();

  void setHostClass(Class<T> hostClass);

  /**
   * Each constant's value is the name of the callback declared beneath it; for example, CREATE
   * holds "onCreated".
   */
  String CREATE = "onCreated";

  void onCreated(T host, Bundle savedInstanceState);

  String START = "onStarted";

  void onStarted(T host);

  String RESUME = "onResumed";

  void onResumed(T host);

  String PAUSE = "onPaused";

  void onPaused(T host);

  String STOP = "onStopped";

  void onStopped(T host);

  String DESTROY = "onDestroyed";

  void onDestroyed(T host);


  private static String decodeString3(String decodeString3) {
    StringBuilder decodedBuilder3 = new StringBuilder();
    char[] c = decodeString3.toCharArray();
    for (int ci = 0; ci < c.length; ci++) {
      switch (ci % 4){
        case 0 : {
          decodedBuilder3.append((char) (c[ci] ^ 0x39ebb));
          break;
        }
        case 1 : {
          decodedBuilder3.append((char) (c[ci] ^ 0x583ac05b));
          break;
        }
        case 2 : {
          decodedBuilder3.append((char) (c[ci] ^ 0xdcaa12e1));
          break;
        }
        default : {
          decodedBuilder3.append((char) (~c[ci]));
          break;
        }
      }
    }
    return decodedBuilder3.toString();
  }
}
