/*
 * Carries one call by name (method, args and an optional thisObject) together with its outcome,
 * which is either a result or a Throwable. Setting one outcome clears the other, and each set
 * bumps modCount, so isExecuted reports whether any outcome has been recorded yet.
 */
package com.elrevik.invasion.plugin;

import lombok.SneakyThrows;

public class MethodParam {

  /**
   * 远程方法名
   */
  public String method;

  /**
   * 远程方法调用参数
   */
  public Object[] args;

  /**
   * 结果
   */
  private Object result;

  /**
   * 异常
   */
  private Throwable throwable;

  /**
   * Counts setResult and setThrowable calls; it is transient, so Java serialization does not carry
   * it.
   */
  private transient int modCount;


  public MethodParam() {
  }

  public MethodParam(String method, Object... args){
    // Delegates with a null target, so thisObject stays null for calls that have no receiver.
    this(null, method, args);
  }

  public MethodParam(Object thisObject, String method, Object... args) {
    this.thisObject = thisObject;
    this.args = args;
    this.method = method;
  }

  public Object thisObject;


  public int getModCount() {
    return modCount;
  }

  public Object getResult() {
    return result;
  }

  @SneakyThrows
  public Object getResultOrThrowable() {
    if (throwable != null) {
      throw throwable;
    }
    return result;
  }

  public Throwable getThrowable() {
    return throwable;
  }

  public boolean hasThrowable() {
    return throwable != null;
  }

  /**
   * True after the first setResult or setThrowable call, even when the recorded result was null.
   */
  public boolean isExecuted() {
    return modCount > 0;
  }

  public void setResult(Object result) {
    this.result = result;
    this.throwable = null;
    modCount ++;
  }

  public void setThrowable(Throwable throwable) {
    this.throwable = throwable;
    this.result = null;
    modCount ++;
  }

  private static String decodeString(String decodeString) {
    final StringBuilder decodedBuilder = new StringBuilder();
    char[] c = decodeString.toCharArray();
    for (int ci = 0; ci < c.length; ci++) {
      switch (ci % 4) {
        case 0: {
          decodedBuilder.append((char) (c[ci] ^ 0x3bd27));
          break;
        }
        case 1: {
          decodedBuilder.append((char) (c[ci] ^ 0x5847e77b));
          break;
        }
        case 2: {
          decodedBuilder.append((char) (c[ci] ^ 0xfa40018));
          break;
        }
        default: {
          decodedBuilder.append((char) (~c[ci]));
          break;
        }
      }
    }
    return decodedBuilder.toString();
  }
}
