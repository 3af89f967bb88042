/*
 * Defines a plugin attached to a host of type T. The plugin reports a name and version, is told
 * about the Application, states whether it is compatible, and receives its host through init. It
 * exposes its functions by name through two invoke forms, and its configuration is set and read
 * back as a map with string keys.
 */
package com.elrevik.invasion.plugin;

import android.app.Application;

import java.util.Map;

public interface EnhancePlugin<T> {

  /**
   * 获得插件名称，用于插件查找
   */
  String pluginName();

  /**
   * 插件功能版本
   */
  int pluginVersion();

  /**
   * @param application the application of host
   */
  void onAppInit(Application application);

  boolean isCompatible();

  void init(T t);

  /**
   * 调用插件方法
   * @param methodName 方法名
   * @param params 方法参数
   * @return 方法返回值
   */
  Object invoke(String methodName, Object... params);

  /**
   * This form carries the method name, arguments and target together and returns nothing, so the
   * outcome has to be read back from the MethodParam.
   */
  void invoke(MethodParam methodParam);

  void setConfigs(Map<String, ?> configs);

  T getHost();

  Map<String, ?> getConfigs();

  private static String decodeString(String decodeString) {
    StringBuilder decodedBuilder = new StringBuilder();
    char[] c = decodeString.toCharArray();
    for (int ci = 0; ci < c.length; ci++) {
      switch (ci % 4){
        case 0 : {
          decodedBuilder.append((char) (c[ci] ^ 0x3c4f4));
          break;
        }
        case 1 : {
          decodedBuilder.append((char) (c[ci] ^ 0x5848d021));
          break;
        }
        case 2 : {
          decodedBuilder.append((char) (c[ci] ^ 0xff82c3c));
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
