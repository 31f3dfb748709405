/*
 * Represents one app session as an immutable protobuf message with fourteen scalar fields: eight
 * UTF-8 strings, four 64-bit integers, one 32-bit integer and one boolean. Bytes enter through
 * PARSER, whose parsePartialFrom runs the private parsing constructor. That loop reads tags until
 * the input ends, stores known fields and keeps all others in an UnknownFieldSet so they survive a
 * round trip. Values set in code go through the nested Builder, whose buildPartial copies its
 * fields into a new message. writeTo and getSerializedSize emit only fields that differ from their
 * defaults, in field-number order, followed by the unknown fields, while string fields swap lazily
 * between String and ByteString and the size and hash code are memoized per instance.
 */
package com.appodeal.ads.config;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

import java.io.IOException;
import java.util.Objects;

public final class SessionInfo extends
    GeneratedMessageV3 implements
    MessageOrBuilder {
private static final long serialVersionUID = 0L;
  /**
   * Used only by Builder.buildPartial: the superclass constructor takes the builder's unknown
   * fields, and buildPartial then copies each declared field itself.
   */
  private SessionInfo(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets every string field to the empty string, the proto3 default, while numeric fields and
   * debug keep Java's zero and false; DEFAULT_INSTANCE and the parsing constructor both start from
   * this state.
   */
  private SessionInfo() {
    appName_ = "";
    bundleId_ = "";
    sdkVersion_ = "";
    osVersion_ = "";
    country_ = "";
    deviceModel_ = "";
    locale_ = "";
    timezone_ = "";
  }

  /**
   * Fields absent from the input keep the defaults set by this(), and a field that appears twice
   * keeps its last value, because each case simply overwrites.
   */
  private SessionInfo(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry fails here with NullPointerException before any byte is read.
    Objects.requireNonNull(extensionRegistry);
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        // Each case is a wire tag: field number << 3 | wire type.
        switch (tag) {
          // readTag returns 0 once the input is exhausted, which ends the loop normally.
          case 0:
            done = true;
            break;
          // Example: 10 is field 1 with wire type 2 (length-delimited), while 24 is field 3 with
          // wire type 0 (varint).
          case 10:
            // readStringRequireUtf8 throws InvalidProtocolBufferException on malformed UTF-8, so
            // parsed string fields hold valid text.
            appName_ = input.readStringRequireUtf8();
            break;
          case 18:
            bundleId_ = input.readStringRequireUtf8();
            break;
          case 24:
            sessionStart_ = input.readInt64();
            break;
          case 34:
            sdkVersion_ = input.readStringRequireUtf8();
            break;
          case 42:
            osVersion_ = input.readStringRequireUtf8();
            break;
          case 48:
            debug_ = input.readBool();
            break;
          case 58:
            country_ = input.readStringRequireUtf8();
            break;
          case 66:
            deviceModel_ = input.readStringRequireUtf8();
            break;
          case 72:
            networkType_ = input.readInt32();
            break;
          case 80:
            sessionDuration_ = input.readInt64();
            break;
          case 90:
            locale_ = input.readStringRequireUtf8();
            break;
          case 98:
            timezone_ = input.readStringRequireUtf8();
            break;
          case 104:
            eventCount_ = input.readInt64();
            break;
          case 112:
            crashCount_ = input.readInt64();
            break;
          // Tags with any other field number, or a known number with an unexpected wire type, are
          // kept in unknownFields; parseUnknownField returns false on an end-group tag, which also
          // stops the loop.
          default:
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly filled message lets Builder.mergeFrom recover the fields read before
      // the error.
      e.setUnfinishedMessage(this);
      throw e;
    } catch (IOException e) {
      // Other I/O errors are wrapped so callers see a single exception type that still carries the
      // partial message.
      InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e);
      wrapped.setUnfinishedMessage(this);
      throw wrapped;
    } finally {
      // Runs in finally, so unknown fields are stored and makeExtensionsImmutable() is called even when parsing fails;
      // the partial message attached to the exception depends on this.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  /**
   * Returns the schema descriptor held by ConfigProto; hashCode mixes its hash in, so the message
   * type becomes part of every hash value.
   */
  public static final Descriptors.Descriptor
      getDescriptor() {
    return ConfigProto.sessionInfoDescriptor;
  }

  /**
   * Binds the reflective field accessors in ConfigProto's table to this class and to Builder on
   * first use; reflective calls such as Builder.setField go through this table.
   */
  @Override
  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    GeneratedMessageV3.FieldAccessorTable table = ConfigProto.sessionInfoFieldAccessorTable;
    table.ensureFieldAccessorsInitialized(SessionInfo.class, Builder.class);
    return table;
  }

  /**
   * Holds either a String or a ByteString byte string. Each getter swaps it to the form it just produced
   * so later calls skip the conversion; volatile makes the swapped reference visible to other
   * threads.
   */
  private volatile Object appName_;
  /**
   * The decoded String replaces the stored bytes, but a later call to getAppNameBytes or writeTo
   * swaps the field back to bytes, after which the next call here decodes again.
   */
  public String getAppName() {
    Object ref = appName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      appName_ = s;
      return s;
    }
  }
  /**
   * writeTo and getSerializedSize call this for their emptiness check, which leaves the field in
   * ByteString form. Example: "héllo" becomes 6 bytes, because é takes two bytes in UTF-8.
   */
  public ByteString
      getAppNameBytes() {
    Object ref = appName_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      appName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Uses the same String-or-ByteString scheme as appName_, as do the other string fields below.
   */
  private volatile Object bundleId_;
  public String getBundleId() {
    Object ref = bundleId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      bundleId_ = s;
      return s;
    }
  }
  public ByteString
      getBundleIdBytes() {
    Object ref = bundleId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      bundleId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Read as a varint int64 from tag 24; zero is the default and is never written.
   */
  private long sessionStart_;
  public long getSessionStart() {
    return sessionStart_;
  }

  private volatile Object sdkVersion_;
  public String getSdkVersion() {
    Object ref = sdkVersion_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      sdkVersion_ = s;
      return s;
    }
  }
  public ByteString
      getSdkVersionBytes() {
    Object ref = sdkVersion_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      sdkVersion_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private volatile Object osVersion_;
  public String getOsVersion() {
    Object ref = osVersion_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      osVersion_ = s;
      return s;
    }
  }
  public ByteString
      getOsVersionBytes() {
    Object ref = osVersion_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      osVersion_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Written as field 6 only when true, since false is the default.
   */
  private boolean debug_;
  @Deprecated
  public boolean isDebug() {
    return debug_;
  }

  private volatile Object country_;
  public String getCountry() {
    Object ref = country_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      country_ = s;
      return s;
    }
  }
  public ByteString
      getCountryBytes() {
    Object ref = country_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      country_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private volatile Object deviceModel_;
  public String getDeviceModel() {
    Object ref = deviceModel_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      deviceModel_ = s;
      return s;
    }
  }
  public ByteString
      getDeviceModelBytes() {
    Object ref = deviceModel_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      deviceModel_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * A plain int32 with no enum check; a negative value is still accepted and takes ten bytes on
   * the wire as a varint.
   */
  private int networkType_;
  public int getNetworkType() {
    return networkType_;
  }

  /**
   * int64 field 10; zero is omitted on output.
   */
  private long sessionDuration_;
  public long getSessionDuration() {
    return sessionDuration_;
  }

  private volatile Object locale_;
  public String getLocale() {
    Object ref = locale_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      locale_ = s;
      return s;
    }
  }
  public ByteString
      getLocaleBytes() {
    Object ref = locale_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      locale_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private volatile Object timezone_;
  public String getTimezone() {
    Object ref = timezone_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      timezone_ = s;
      return s;
    }
  }
  public ByteString
      getTimezoneBytes() {
    Object ref = timezone_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      timezone_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * int64 field 13; zero is omitted on output.
   */
  private long eventCount_;
  public long getEventCount() {
    return eventCount_;
  }

  /**
   * int64 field 14; zero is omitted on output, like every other numeric field here.
   */
  private long crashCount_;
  @Deprecated
  public long getCrashCount() {
    return crashCount_;
  }

  /**
   * -1 means not yet checked and 1 means initialized. There are no required fields, so the first
   * call stores 1 and every call returns true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    // Holds fields read from input that no case in the parser matched, plus any merged in from
    // other messages; they are written, sized, compared and hashed along with the declared fields.
    return unknownFields;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Default values (empty string, 0, false) are skipped, so a default-valued field and an absent
    // one produce the same bytes.
    if (!getAppNameBytes().isEmpty()) {
      // The raw field is passed, not a String, so the ByteString form cached by the check above is
      // written without encoding again.
      GeneratedMessageV3.writeString(output, 1, appName_);
    }
    if (!getBundleIdBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 2, bundleId_);
    }
    if (sessionStart_ != 0L) {
      output.writeInt64(3, sessionStart_);
    }
    if (!getSdkVersionBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 4, sdkVersion_);
    }
    if (!getOsVersionBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 5, osVersion_);
    }
    if (debug_ != false) {
      output.writeBool(6, debug_);
    }
    if (!getCountryBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 7, country_);
    }
    if (!getDeviceModelBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 8, deviceModel_);
    }
    if (networkType_ != 0) {
      output.writeInt32(9, networkType_);
    }
    if (sessionDuration_ != 0L) {
      output.writeInt64(10, sessionDuration_);
    }
    if (!getLocaleBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 11, locale_);
    }
    if (!getTimezoneBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 12, timezone_);
    }
    if (eventCount_ != 0L) {
      output.writeInt64(13, eventCount_);
    }
    if (crashCount_ != 0L) {
      output.writeInt64(14, crashCount_);
    }
    // Unknown fields go last, after field 14, so re-serializing a parsed message keeps data for
    // fields this class does not declare.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // The size is cached in memoizedSize; -1 means not yet computed. The cache is valid because the message
    // is immutable once built.
    int size = memoizedSize;
    if (size != -1) return size;

    // Each condition must match the one in writeTo() exactly, or the computed size will disagree with
    // the bytes written.
    size = 0;
    // Example: appName "abc" adds 5 bytes: one tag byte for field 1, one length byte and three
    // data bytes.
    if (!getAppNameBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(1, appName_);
    }
    if (!getBundleIdBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(2, bundleId_);
    }
    // Example: sessionStart_ 1 adds 2 bytes: tag 24 plus a one-byte varint.
    if (sessionStart_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(3, sessionStart_);
    }
    if (!getSdkVersionBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(4, sdkVersion_);
    }
    if (!getOsVersionBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(5, osVersion_);
    }
    if (debug_ != false) {
      size += CodedOutputStream
        .computeBoolSize(6, debug_);
    }
    if (!getCountryBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(7, country_);
    }
    if (!getDeviceModelBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(8, deviceModel_);
    }
    if (networkType_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(9, networkType_);
    }
    if (sessionDuration_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(10, sessionDuration_);
    }
    if (!getLocaleBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(11, locale_);
    }
    if (!getTimezoneBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(12, timezone_);
    }
    if (eventCount_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(13, eventCount_);
    }
    if (crashCount_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(14, crashCount_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // An object of another type goes to the superclass comparison. Two SessionInfo values are
    // equal only if all fourteen fields and their unknown fields match.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof SessionInfo)) {
      return super.equals(obj);
    }
    SessionInfo other = (SessionInfo) obj;

    // String fields are compared through their getters, which decode any ByteString form, so the
    // byte form and the text form of the same value compare equal.
    if (!getAppName()
        .equals(other.getAppName())) return false;
    if (!getBundleId()
        .equals(other.getBundleId())) return false;
    if (getSessionStart()
        != other.getSessionStart()) return false;
    if (!getSdkVersion()
        .equals(other.getSdkVersion())) return false;
    if (!getOsVersion()
        .equals(other.getOsVersion())) return false;
    if (isDebug()
        != other.isDebug()) return false;
    if (!getCountry()
        .equals(other.getCountry())) return false;
    if (!getDeviceModel()
        .equals(other.getDeviceModel())) return false;
    if (getNetworkType()
        != other.getNetworkType()) return false;
    if (getSessionDuration()
        != other.getSessionDuration()) return false;
    if (!getLocale()
        .equals(other.getLocale())) return false;
    if (!getTimezone()
        .equals(other.getTimezone())) return false;
    if (getEventCount()
        != other.getEventCount()) return false;
    if (getCrashCount()
        != other.getCrashCount()) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero marks a hash that has not been computed; a message whose hash really is zero is
    // recomputed on each call, with the same result.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // Each field mixes in its field number (times 37) and then its value (times 53), so equal
    // values in different fields change the hash differently.
    hash = (37 * hash) + 1;
    hash = (53 * hash) + getAppName().hashCode();
    hash = (37 * hash) + 2;
    hash = (53 * hash) + getBundleId().hashCode();
    hash = (37 * hash) + 3;
    hash = (53 * hash) + Internal.hashLong(
        getSessionStart());
    hash = (37 * hash) + 4;
    hash = (53 * hash) + getSdkVersion().hashCode();
    hash = (37 * hash) + 5;
    hash = (53 * hash) + getOsVersion().hashCode();
    hash = (37 * hash) + 6;
    hash = (53 * hash) + Internal.hashBoolean(
        isDebug());
    hash = (37 * hash) + 7;
    hash = (53 * hash) + getCountry().hashCode();
    hash = (37 * hash) + 8;
    hash = (53 * hash) + getDeviceModel().hashCode();
    hash = (37 * hash) + 9;
    hash = (53 * hash) + getNetworkType();
    hash = (37 * hash) + 10;
    hash = (53 * hash) + Internal.hashLong(
        getSessionDuration());
    hash = (37 * hash) + 11;
    hash = (53 * hash) + getLocale().hashCode();
    hash = (37 * hash) + 12;
    hash = (53 * hash) + getTimezone().hashCode();
    hash = (37 * hash) + 13;
    hash = (53 * hash) + Internal.hashLong(
        getEventCount());
    hash = (37 * hash) + 14;
    hash = (53 * hash) + Internal.hashLong(
        getCrashCount());
    // Unknown fields take part in the hash, as they do in equals, so equal messages hash alike.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starts from the default instance, so every field begins at its default.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Only the non-default fields of prototype are copied, through Builder.mergeFrom.
   */
  public static Builder newBuilder(SessionInfo prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to merge, so a fresh Builder is returned without a merge
    // pass.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Mutable holder of the same fourteen fields. Setters and merges change it in place and return
   * this for chaining, and buildPartial copies its current values into a new SessionInfo.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder implements
      MessageOrBuilder {
    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      GeneratedMessageV3.FieldAccessorTable table = ConfigProto.sessionInfoFieldAccessorTable;
      table.ensureFieldAccessorsInitialized(SessionInfo.class, Builder.class);
      return table;
    }

    /**
     * Top-level builder with no parent to notify.
     */
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }

    // Only reads the library's shared builder flag; there are no nested builders here.
    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3.alwaysUseFieldBuilders) {
      }
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return ConfigProto.sessionInfoDescriptor;
    }

    @Override
    public SessionInfo getDefaultInstanceForType() {
      return SessionInfo.getDefaultInstance();
    }

    @Override
    public SessionInfo build() {
      // buildPartial() does not check required fields. build() then does, though for this type the check
      // never fails.
      SessionInfo result = buildPartial();
      if (!result.isInitialized()) {
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public SessionInfo buildPartial() {
      // Fields are copied by reference. Strings and ByteString values are not changed in place, so
      // sharing them is fine.
      SessionInfo result = new SessionInfo(this);
      result.appName_ = appName_;
      result.bundleId_ = bundleId_;
      result.sessionStart_ = sessionStart_;
      result.sdkVersion_ = sdkVersion_;
      result.osVersion_ = osVersion_;
      result.debug_ = debug_;
      result.country_ = country_;
      result.deviceModel_ = deviceModel_;
      result.networkType_ = networkType_;
      result.sessionDuration_ = sessionDuration_;
      result.locale_ = locale_;
      result.timezone_ = timezone_;
      result.eventCount_ = eventCount_;
      result.crashCount_ = crashCount_;
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return (Builder) super.clone();
    }

    /**
     * Reflective setter keyed by a field descriptor, resolved through the accessor table above; it
     * is narrowed to return Builder so calls can be chained.
     */
    @Override
    public Builder setField(Descriptors.FieldDescriptor field, Object value) {
      super.setField(field, value);
      return this;
    }

    @Override
    public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }

    /**
     * A message of another type is merged by the superclass field by field through descriptors; a
     * SessionInfo takes the typed path below.
     */
    public Builder mergeFrom(Message other) {
      if (other instanceof SessionInfo) {
        return mergeFrom((SessionInfo)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Default-valued fields in other leave this builder's values alone. If this builder has
     * country "DE" and other has "", country stays "DE". Passing the default instance returns at
     * once with no change.
     */
    public Builder mergeFrom(SessionInfo other) {
      if (other == SessionInfo.getDefaultInstance()) return this;
      if (!other.getAppName().isEmpty()) {
        // The raw field is copied rather than the decoded String, so whichever form other holds is
        // kept as is.
        appName_ = other.appName_;
        onChanged();
      }
      if (!other.getBundleId().isEmpty()) {
        bundleId_ = other.bundleId_;
        onChanged();
      }
      if (other.getSessionStart() != 0L) {
        setSessionStart(other.getSessionStart());
      }
      if (!other.getSdkVersion().isEmpty()) {
        sdkVersion_ = other.sdkVersion_;
        onChanged();
      }
      if (!other.getOsVersion().isEmpty()) {
        osVersion_ = other.osVersion_;
        onChanged();
      }
      if (other.isDebug() != false) {
        setDebug(other.isDebug());
      }
      if (!other.getCountry().isEmpty()) {
        country_ = other.country_;
        onChanged();
      }
      if (!other.getDeviceModel().isEmpty()) {
        deviceModel_ = other.deviceModel_;
        onChanged();
      }
      if (other.getNetworkType() != 0) {
        setNetworkType(other.getNetworkType());
      }
      if (other.getSessionDuration() != 0L) {
        setSessionDuration(other.getSessionDuration());
      }
      if (!other.getLocale().isEmpty()) {
        locale_ = other.locale_;
        onChanged();
      }
      if (!other.getTimezone().isEmpty()) {
        timezone_ = other.timezone_;
        onChanged();
      }
      if (other.getEventCount() != 0L) {
        setEventCount(other.getEventCount());
      }
      if (other.getCrashCount() != 0L) {
        setCrashCount(other.getCrashCount());
      }
      // Unknown fields are combined with this builder's own, not replaced.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    /**
     * If parsing fails partway, the finally block still merges the fields read so far, taken from
     * the exception's unfinished message. When the failure was a wrapped IOException, the original
     * IOException is rethrown.
     */
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      SessionInfo parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (SessionInfo) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    @Override
    public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
      super.setUnknownFields(unknownFields);
      return this;
    }

    @Override
    public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return (Builder) super.mergeUnknownFields(unknownFields);
    }

    /**
     * Stored as Object like the message fields, so mergeFrom can copy a ByteString in unchanged;
     * the setter itself stores only String.
     */
    private Object appName_ = "";
    public Builder setAppName(
        String value) {
      // null is rejected with NullPointerException; the empty string is how the default is stored.
      if (value == null) { throw new NullPointerException(); }
      appName_ = value;
      onChanged();
      return this;
    }

    private Object bundleId_ = "";
    public Builder setBundleId(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      bundleId_ = value;
      onChanged();
      return this;
    }

    private long sessionStart_ ;
    /**
     * Any long is accepted, including zero, which serialization then omits.
     */
    public Builder setSessionStart(long value) {
      
      sessionStart_ = value;
      onChanged();
      return this;
    }

    private Object sdkVersion_ = "";
    public Builder setSdkVersion(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      sdkVersion_ = value;
      onChanged();
      return this;
    }

    private Object osVersion_ = "";
    public Builder setOsVersion(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      osVersion_ = value;
      onChanged();
      return this;
    }

    private boolean debug_ ;
    @Deprecated
    public Builder setDebug(boolean value) {
      
      debug_ = value;
      onChanged();
      return this;
    }

    private Object country_ = "";
    public Builder setCountry(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      country_ = value;
      onChanged();
      return this;
    }

    private Object deviceModel_ = "";
    public Builder setDeviceModel(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      deviceModel_ = value;
      onChanged();
      return this;
    }

    private int networkType_ ;
    public Builder setNetworkType(int value) {
      
      networkType_ = value;
      onChanged();
      return this;
    }

    private long sessionDuration_ ;
    public Builder setSessionDuration(long value) {
      
      sessionDuration_ = value;
      onChanged();
      return this;
    }

    private Object locale_ = "";
    public Builder setLocale(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      locale_ = value;
      onChanged();
      return this;
    }

    private Object timezone_ = "";
    public Builder setTimezone(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      timezone_ = value;
      onChanged();
      return this;
    }

    private long eventCount_ ;
    public Builder setEventCount(long value) {
      
      eventCount_ = value;
      onChanged();
      return this;
    }

    private long crashCount_ ;
    @Deprecated
    public Builder setCrashCount(long value) {
      
      crashCount_ = value;
      onChanged();
      return this;
    }
  }

  /**
   * Shared all-default message, built once in the static initializer with the no-argument
   * constructor; newBuilder, toBuilder and Builder.mergeFrom compare against it by identity.
   */
  private static final SessionInfo DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new SessionInfo();
  }

  public static SessionInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Builder.mergeFrom and callers of parser() reach the parsing constructor through
   * parsePartialFrom. AbstractParser's parseFrom methods add an initialization check, which always
   * passes for this type.
   */
  private static final Parser<SessionInfo>
      PARSER = new AbstractParser<SessionInfo>() {
    @Override
    public SessionInfo parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return new SessionInfo(input, extensionRegistry);
    }
  };

  public static Parser<SessionInfo> parser() {
    return PARSER;
  }

  @Override
  public Parser<SessionInfo> getParserForType() {
    return PARSER;
  }

  @Override
  public SessionInfo getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
