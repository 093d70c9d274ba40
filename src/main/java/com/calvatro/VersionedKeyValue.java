/*
 * Protocol-buffer lite message holding an integer version (field 1) and a byte string (field 2),
 * built on the protobuf runtime shaded inside Tink. Messages come from newBuilder, whose setters
 * copy the message before writing through its private setters, or from parseFrom. The runtime gets
 * everything else through dynamicMethod: new instances, builders, field layout, the parser and the
 * default instance. A single default instance, registered when the class loads, is the template
 * for building and parsing, and one lazily created parser is shared.
 */
package com.calvatro;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.util.Objects;

public final class VersionedKeyValue extends GeneratedMessageLite<VersionedKeyValue, VersionedKeyValue.Builder>
    implements MessageLiteOrBuilder {
  /**
   * keyValue_ starts as the empty byte string so a fresh instance never returns null from
   * getKeyValue; version_ starts at 0.
   */
  private VersionedKeyValue() {
    keyValue_ = ByteString.EMPTY;
  }

  /**
   * Wire number of version_; changing it breaks reading of data already serialized.
   */
  public static final int VERSION_FIELD_NUMBER = 1;
 private int version_;
 /**
  * @return The version.
  */
 public int getVersion() {
   return version_;
 }
 /**
  * @param value The version to set.
  */
 private void setVersion(int value) {

   version_ = value;
 }

 public static final int KEY_VALUE_FIELD_NUMBER = 2;
 private ByteString keyValue_;
 /**
  * @return The keyValue.
  */
 public ByteString getKeyValue() {
   return keyValue_;
 }
 /**
  * @param value The keyValue to set.
  */
 private void setKeyValue(ByteString value) {
   // Rejecting null here keeps keyValue_ non-null; Builder.setKeyValue(null) therefore throws
   // NullPointerException.
   Objects.requireNonNull(value);
   keyValue_ = value;
 }

 /**
  * Parses serialized bytes with the default instance as template; malformed input throws
  * InvalidProtocolBufferException.
  */
 public static VersionedKeyValue parseFrom(
     ByteString data, ExtensionRegistryLite extensionRegistry)
     throws InvalidProtocolBufferException {
   return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
 }

 public static Builder newBuilder() {
   return DEFAULT_INSTANCE.createBuilder();
 }

 /** Builder for {@link VersionedKeyValue}. */
 public static final class Builder extends
     GeneratedMessageLite.Builder<
         VersionedKeyValue, Builder>
     implements
     MessageLiteOrBuilder {
   private Builder() {
     super(DEFAULT_INSTANCE);
   }
   /**
    * @param value The version to set.
    * @return This builder for chaining.
    */
   public Builder setVersion(int value) {
     // copyOnWrite gives the builder its own copy of the message before the write, so messages
     // already built from it don't change.
     copyOnWrite();
     ((VersionedKeyValue) instance).setVersion(value);
     return this;
   }

   /**
    * @param value The keyValue to set.
    * @return This builder for chaining.
    */
   public Builder setKeyValue(ByteString value) {
     copyOnWrite();
     ((VersionedKeyValue) instance).setKeyValue(value);
     return this;
   }
 }

 @Override
 protected final Object dynamicMethod(
     MethodToInvoke method,
     Object arg0, Object arg1) {
   // Single dispatch point the protobuf runtime calls for what it needs from this class; arg0 and
   // arg1 are not used here.
   switch (method) {
     case NEW_MUTABLE_INSTANCE: {
       return new VersionedKeyValue();
     }
     case NEW_BUILDER: {
       return new Builder();
     }
     case BUILD_MESSAGE_INFO: {
       // These names must match the private fields, because the runtime looks the fields up by
       // name together with the info string.
       Object[] objects = new Object[] {
         "version_",
         "keyValue_",
       };
       String info =
           "";
       return GeneratedMessageLite.newMessageInfo(
           DEFAULT_INSTANCE, info, objects);
     }
     case GET_DEFAULT_INSTANCE: {
       return DEFAULT_INSTANCE;
     }
     case GET_PARSER: {
       // Double-checked locking: the volatile read skips the lock once a parser exists, and the
       // recheck inside the lock stops two threads from each installing one.
       Parser<VersionedKeyValue> parser = PARSER;
       if (parser == null) {
         synchronized (VersionedKeyValue.class) {
           parser = PARSER;
           if (parser == null) {
             parser =
                 new GeneratedMessageLite.DefaultInstanceBasedParser<VersionedKeyValue>(
                     DEFAULT_INSTANCE);
             PARSER = parser;
           }
         }
       }
       return parser;
     }
     case GET_MEMOIZED_IS_INITIALIZED: {
       // Reported as initialized every time, so the set case below has nothing to store and
       // returns null.
       return (byte) 1;
     }
     case SET_MEMOIZED_IS_INITIALIZED: {
       return null;
     }
   }
   // Any MethodToInvoke value not handled above ends here.
   throw new UnsupportedOperationException();
 }


 private static final VersionedKeyValue DEFAULT_INSTANCE;
 static {
   // New instances are implicitly immutable so no need to make
   // immutable.
   DEFAULT_INSTANCE = new VersionedKeyValue();
   // Registering lets the runtime find the default instance from the class alone.
   GeneratedMessageLite.registerDefaultInstance(
     VersionedKeyValue.class, DEFAULT_INSTANCE);
 }

 /**
  * Stays null until the first GET_PARSER request creates it.
  */
 private static volatile Parser<VersionedKeyValue> PARSER;
}
