package com.calvatro;

// Forwards each entry together with the stored key name.
class KeysetInvoker implements Invokable {
  private final String keyName;

  public KeysetInvoker(String keyName) {
    this.keyName = keyName;
  }

  @Override
  public Object invoke(Object it) {
    return KeysetUtil.resolveKey(keyName, (KeyData.KeyEntry.KeyEntryValue) it);
  }
}
