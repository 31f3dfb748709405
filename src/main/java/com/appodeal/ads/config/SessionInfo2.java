/*
 * A protocol buffer message carrying session fields and an optional nested ConfigMessage, with an
 * immutable message class, a mutable Builder and a shared PARSER. Bytes enter through PARSER,
 * which runs the parsing constructor one tag at a time; in memory, a Builder collects values and
 * buildPartial() copies them into a new message. writeTo() and getSerializedSize() apply the same
 * per-field default checks, so the size they report matches the bytes written. Each string field
 * holds either a String or a ByteString and converts lazily, and serialized size, hash and
 * initialization state are memoized on the message after it is built.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

import java.io.IOException;
import java.util.Objects;

/**
 * Protobuf message with session data and an optional nested {@link ConfigMessage}.
 */
public final class SessionInfo2 extends GeneratedMessageV3 implements MessageOrBuilder {
  private static final long serialVersionUID = 0L;
  /**
   * Memo for isInitialized(): -1 means not yet checked, 1 means true and 0 means false; only 1 is
   * ever stored here.
   */
  private byte memoizedIsInitialized = -1;

  /**
   * Used by buildPartial(); the builder copies every field onto the new object after this
   * constructor returns.
   */
  private SessionInfo2(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  /**
   * Sets the strings to "" so the getters never meet null; the numeric fields, enabled and config
   * keep Java defaults (0, false, null). Used for DEFAULT_INSTANCE and as the starting state for
   * parsing.
   */
  private SessionInfo2() {
    sessionId = "";
    userId = "";
    deviceId = "";
  }

  /**
   * Each tag is the field number shifted left by three, ORed with the wire type: 26 = 3<<3|2 is
   * userId as a length-delimited string, and 32 = 4<<3|0 is timestamp as a varint. A scalar field
   * that appears twice keeps the last value read.
   */
  private SessionInfo2(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry fails here, before any byte is consumed.
    Objects.requireNonNull(extensionRegistry);
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    boolean done = false;
    try {
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          // readTag() returns 0 at end of input, which ends the message normally.
          case 0:
            done = true;
            break;
          case 8: {
            enabled = input.readBool();
            break;
          }
          case 18: {
            // readStringRequireUtf8 rejects invalid UTF-8 with InvalidProtocolBufferException,
            // which the catch below handles.
            sessionId = input.readStringRequireUtf8();
            break;
          }
          case 26: {
            userId = input.readStringRequireUtf8();
            break;
          }
          case 32: {
            timestamp = input.readInt64();
            break;
          }
          case 42: {
            deviceId = input.readStringRequireUtf8();
            break;
          }
          case 48: {
            duration = input.readInt64();
            break;
          }
          case 56: {
            count = input.readInt32();
            break;
          }
          case 66: {
            // A repeated occurrence of the nested message is merged into the earlier one
            ConfigMessage.Builder subBuilder = null;
            if (config != null) {
              subBuilder = config.toBuilder();
            }
            // The new occurrence is read on its own and then laid over a builder copy of the old
            // one, so fields present in the later bytes win.
            config = input.readMessage(ConfigMessage.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFromMessage(config);
              config = subBuilder.buildPartial();
            }
            break;
          }
          case 72: {
            endTime = input.readInt64();
            break;
          }
          case 80: {
            startTime = input.readInt64();
            break;
          }
          case 88: {
            priority = input.readInt32();
            break;
          }
          default: {
            // If parseUnknownField returns false, an end-group tag was read, so parsing stops. Otherwise the field
            // is kept in unknownFields so it can be written back out unchanged.
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message travels with the exception, so
      // Builder.mergeFrom(CodedInputStream, ...) can still merge what was read.
      e.setUnfinishedMessage(this);
      throw e;
    } catch (IOException e) {
      // Other I/O failures are wrapped, so callers only ever receive
      // InvalidProtocolBufferException from parsing.
      InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e);
      wrapped.setUnfinishedMessage(this);
      throw wrapped;
    } finally {
      // This runs even when parsing fails, so unknown fields seen so far are stored and makeExtensionsImmutable() is
      // always called on the partial message as well.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  /**
   * The message and its Builder return this same descriptor from ConfigProto.
   */
  public static final Descriptors.Descriptor
  getDescriptor() {
    return com.appodeal.ads.config.ConfigProto.sessionInfo2Descriptor;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    // Reflective, descriptor-based field access on the message goes through this table, bound to
    // the message and Builder classes.
    GeneratedMessageV3.FieldAccessorTable table = com.appodeal.ads.config.ConfigProto.sessionInfo2FieldAccessorTable;
    table.ensureFieldAccessorsInitialized(SessionInfo2.class, SessionInfo2.Builder.class);
    return table;
  }

  // Holds either a String or its encoded bytes; the other form is cached on first access.
  private volatile Object sessionId;

  /**
   * A parsed message holds the ByteString from the wire. The first call decodes it as UTF-8 and
   * writes the String back, so later calls return it without decoding; volatile makes that swap
   * visible to other threads.
   */
  public String getSessionId() {
    Object ref = sessionId;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      sessionId = s;
      return s;
    }
  }

  /**
   * The reverse of getSessionId(): a String is encoded once and the ByteString is cached in its
   * place. Both forms carry the same text.
   */
  public ByteString
      getSessionIdBytes() {
    Object ref = sessionId;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      sessionId = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Same String/ByteString scheme as sessionId; field 3 on the wire.
   */
  private volatile Object userId;

  public String getUserId() {
    Object ref = userId;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      userId = s;
      return s;
    }
  }

  public ByteString
      getUserIdBytes() {
    Object ref = userId;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      userId = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Field 4; written only when non-zero.
   */
  private long timestamp;

  public long getTimestamp() {
    return timestamp;
  }

  /**
   * Same String/ByteString scheme as sessionId; field 5 on the wire.
   */
  private volatile Object deviceId;

  public String getDeviceId() {
    Object ref = deviceId;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      deviceId = s;
      return s;
    }
  }

  public ByteString
      getDeviceIdBytes() {
    Object ref = deviceId;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      deviceId = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Field 6; written only when non-zero.
   */
  private long duration;

  public long getDuration() {
    return duration;
  }

  /**
   * Field 7, encoded as int32.
   */
  private int count;

  public int getCount() {
    return count;
  }

  /**
   * Field 8; null means absent, and that is what hasConfig() reports.
   */
  private ConfigMessage config;

  public boolean hasConfig() {
    return config != null;
  }

  /**
   * Never returns null. An absent config yields the default instance, so only hasConfig() tells
   * absent apart from present-but-empty.
   */
  public ConfigMessage getConfig() {
    return config == null ? ConfigMessage.getDefaultInstance() : config;
  }

  /**
   * Field 9; written only when non-zero.
   */
  private long endTime;

  public long getEndTime() {
    return endTime;
  }

  /**
   * Field 10; the getter is deprecated, but the value is still parsed, written, compared and
   * hashed.
   */
  private long startTime;

  @Deprecated public long getStartTime() {
    return startTime;
  }

  /**
   * Field 1, the first field written.
   */
  private boolean enabled;

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Field 11, the last known field written; its getter is deprecated.
   */
  private int priority;

  @Deprecated public int getPriority() {
    return priority;
  }

  /**
   * Filled by the parsing constructor's finally block, or taken from the builder when built in
   * memory.
   */
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return unknownFields;
  }

  /**
   * The message has no required fields, so the first call stores 1, and every later call returns
   * true from the memo.
   */
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes fields in field-number order and skips any field equal to its default (false, 0 or
   * empty string). After a round trip, a field set to 0 or "" therefore reads the same as one
   * never set.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (enabled != false) {
      output.writeBool(1, enabled);
    }
    // Checking emptiness through the bytes getter caches the encoded form in sessionId. writeString can
    // then write whichever form is held.
    if (!getSessionIdBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 2, sessionId);
    }
    if (!getUserIdBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 3, userId);
    }
    if (timestamp != 0L) {
      output.writeInt64(4, timestamp);
    }
    if (!getDeviceIdBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 5, deviceId);
    }
    if (duration != 0L) {
      output.writeInt64(6, duration);
    }
    if (count != 0) {
      output.writeInt32(7, count);
    }
    // The config is written whenever it is non-null, even when empty, so hasConfig() survives a
    // round trip.
    if (config != null) {
      output.writeMessage(8, getConfig());
    }
    if (endTime != 0L) {
      output.writeInt64(9, endTime);
    }
    if (startTime != 0L) {
      output.writeInt64(10, startTime);
    }
    if (priority != 0) {
      output.writeInt32(11, priority);
    }
    // Unknown fields go after all known ones, and their bytes are kept as they were read.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize caches the computed size, and -1 means not yet computed. The value is never reset, which
    // relies on the message not changing after it is built.
    int size = memoizedSize;
    if (size != -1) return size;

    // Example: with only enabled=true and count=5, computeBoolSize(1, true) gives 1 tag byte plus
    // 1 value byte, and computeInt32Size(7, 5) gives another 2, for a total of 4.
    size = 0;
    // Each check here must match the one in writeTo(), or the reported size will disagree with the bytes
    // actually written.
    if (enabled != false) {
      size += CodedOutputStream
        .computeBoolSize(1, enabled);
    }
    if (!getSessionIdBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(2, sessionId);
    }
    if (!getUserIdBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(3, userId);
    }
    if (timestamp != 0L) {
      size += CodedOutputStream
        .computeInt64Size(4, timestamp);
    }
    if (!getDeviceIdBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(5, deviceId);
    }
    if (duration != 0L) {
      size += CodedOutputStream
        .computeInt64Size(6, duration);
    }
    if (count != 0) {
      size += CodedOutputStream
        .computeInt32Size(7, count);
    }
    // The computed size covers the tag, the length prefix and the nested message's own serialized
    // size.
    if (config != null) {
      size += CodedOutputStream
        .computeMessageSize(8, getConfig());
    }
    if (endTime != 0L) {
      size += CodedOutputStream
        .computeInt64Size(9, endTime);
    }
    if (startTime != 0L) {
      size += CodedOutputStream
        .computeInt64Size(10, startTime);
    }
    if (priority != 0) {
      size += CodedOutputStream
        .computeInt32Size(11, priority);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  /**
   * Strings are compared through the decoding getters, so a message holding a ByteString equals
   * one holding the same text as a String. Any other kind of object is handed to super.equals.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof SessionInfo2)) {
      return super.equals(obj);
    }
    SessionInfo2 other = (SessionInfo2) obj;

    if (isEnabled()
        != other.isEnabled()) return false;
    if (!getSessionId()
        .equals(other.getSessionId())) return false;
    if (!getUserId()
        .equals(other.getUserId())) return false;
    if (getTimestamp()
        != other.getTimestamp()) return false;
    if (!getDeviceId()
        .equals(other.getDeviceId())) return false;
    if (getDuration()
        != other.getDuration()) return false;
    if (getCount()
        != other.getCount()) return false;
    // Presence is compared first, so an absent config and an empty present one make messages
    // unequal, as writeTo() also tells them apart.
    if (hasConfig() != other.hasConfig()) return false;
    if (hasConfig()) {
      if (!getConfig()
          .equals(other.getConfig())) return false;
    }
    if (getEndTime()
        != other.getEndTime()) return false;
    if (getStartTime()
        != other.getStartTime()) return false;
    if (getPriority()
        != other.getPriority()) return false;
    // Messages that differ only in unrecognized fields are not equal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // memoizedHashCode caches the hash, and 0 means not computed. A hash that really comes out as 0 is simply
    // recomputed on each call.
    int h = memoizedHashCode;
    if (h != 0) {
      return h;
    }
    // Each field mixes in its number, as 37*h + n, and then its value hash, as 53*h + hash. The
    // config is mixed in only when present, which keeps hashCode consistent with equals.
    h = 779 + getDescriptor().hashCode();
    h = (37 * h) + 1;
    h = (53 * h) + Internal.hashBoolean(
        isEnabled());
    h = (37 * h) + 2;
    h = (53 * h) + getSessionId().hashCode();
    h = (37 * h) + 3;
    h = (53 * h) + getUserId().hashCode();
    h = (37 * h) + 4;
    h = (53 * h) + Internal.hashLong(
        getTimestamp());
    h = (37 * h) + 5;
    h = (53 * h) + getDeviceId().hashCode();
    h = (37 * h) + 6;
    h = (53 * h) + Internal.hashLong(
        getDuration());
    h = (37 * h) + 7;
    h = (53 * h) + getCount();
    if (hasConfig()) {
      h = (37 * h) + 8;
      h = (53 * h) + getConfig().hashCode();
    }
    h = (37 * h) + 9;
    h = (53 * h) + Internal.hashLong(
        getEndTime());
    h = (37 * h) + 10;
    h = (53 * h) + Internal.hashLong(
        getStartTime());
    h = (37 * h) + 11;
    h = (53 * h) + getPriority();
    // Unknown fields are folded in last, so they affect the hash just as they affect equals.
    h = (29 * h) + unknownFields.hashCode();
    memoizedHashCode = h;
    return h;
  }

  /**
   * One shared instance with every field at its default; newBuilder() and
   * getDefaultInstanceForType() both start from it.
   */
  public static SessionInfo2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Compared by identity in toBuilder() and mergeFromMessage() to skip work that would change
   * nothing.
   */
  private static final SessionInfo2 DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new SessionInfo2();
  }

  /**
   * Calling toBuilder() on the default instance yields an empty Builder.
   */
  public static SessionInfo2.Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Only the prototype's non-default fields are copied, because the copy goes through
   * mergeFromMessage().
   */
  public static SessionInfo2.Builder newBuilderFrom(SessionInfo2 prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFromMessage(prototype);
  }

  @Override
  public SessionInfo2.Builder newBuilderForType() {
    return newBuilder();
  }

  /**
   * The default instance has nothing to copy, so it gets a plain new Builder without the merge.
   */
  @Override
  public SessionInfo2.Builder toBuilder() {
    return (this == DEFAULT_INSTANCE)
        ? new SessionInfo2.Builder() : new SessionInfo2.Builder().mergeFromMessage(this);
  }

  /**
   * The given parent is notified through onChanged() when this builder changes, so the builder can
   * sit inside an enclosing builder.
   */
  @Override
  protected SessionInfo2.Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    SessionInfo2.Builder builder = new SessionInfo2.Builder(parent);
    return builder;
  }

  /**
   * Mutable counterpart of SessionInfo2 with the same eleven fields. The config value lives in
   * config unless configBuilder is set, and buildPartial() checks which one to read.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<SessionInfo2.Builder> implements
      MessageOrBuilder {
    @Override
    public Descriptors.Descriptor getDescriptorForType() {
      return com.appodeal.ads.config.ConfigProto.sessionInfo2Descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      GeneratedMessageV3.FieldAccessorTable table = com.appodeal.ads.config.ConfigProto.sessionInfo2FieldAccessorTable;
      table.ensureFieldAccessorsInitialized(SessionInfo2.class, SessionInfo2.Builder.class);
      return table;
    }

    private Builder() {
      super();
      ensureFieldAccessorsInitialized();
    }

    private Builder(
        GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      ensureFieldAccessorsInitialized();
    }

    private void ensureFieldAccessorsInitialized() {
      if (GeneratedMessageV3.alwaysUseFieldBuilders) {
      }
    }

    /**
     * Overrides like this one only narrow the return type to SessionInfo2.Builder, so calls can be
     * chained.
     */
    @Override
    public SessionInfo2.Builder setField(Descriptors.FieldDescriptor field, Object value) {
      return (SessionInfo2.Builder) super.setField(field, value);
    }

    @Override
    public SessionInfo2.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return (SessionInfo2.Builder) super.addRepeatedField(field, value);
    }

    @Override
    public final SessionInfo2.Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return (SessionInfo2.Builder) super.setUnknownFields(unknownFields);
    }

    @Override
    public final SessionInfo2.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return (SessionInfo2.Builder) super.mergeUnknownFields(unknownFields);
    }

    @Override
    public SessionInfo2 getDefaultInstanceForType() {
      return SessionInfo2.getDefaultInstance();
    }

    @Override
    public SessionInfo2 build() {
      // isInitialized() always ends up true here, because this message has no required fields. buildPartial()
      // skips the check altogether.
      var result = buildPartial();
      if (!result.isInitialized()) {
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public SessionInfo2 buildPartial() {
      // Fields are copied as they stand, so string fields pass on whichever form the builder
      // holds, String or ByteString.
      var result = new SessionInfo2(this);
      result.enabled = enabled;
      result.sessionId = sessionId;
      result.userId = userId;
      result.timestamp = timestamp;
      result.deviceId = deviceId;
      result.duration = duration;
      result.count = count;
      // When configBuilder is null, a null config stays null in the result and hasConfig() reports
      // false.
      if (configBuilder == null) {
        result.config = config;
      } else {
        result.config = configBuilder.build();
      }
      result.endTime = endTime;
      result.startTime = startTime;
      result.priority = priority;
      // onBuilt() is called once the result has been filled in. It comes after every field has been
      // copied.
      onBuilt();
      return result;
    }

    @Override
    public SessionInfo2.Builder clone() {
      return (SessionInfo2.Builder) super.clone();
    }

    /**
     * Another SessionInfo2 takes the field-by-field merge; any other Message goes through the
     * descriptor-based merge in super.
     */
    public SessionInfo2.Builder mergeFrom(Message other) {
      if (other instanceof SessionInfo2) {
        return mergeFromMessage((SessionInfo2)other);
      }
      super.mergeFrom(other);
      return this;
    }

    /**
     * Only the non-default fields of other overwrite this builder, so merging can never reset a
     * value. For example, with count=3 here, a count of 0 in other leaves 3, while a count of 5
     * sets 5. The config is merged recursively, not replaced.
     */
    public SessionInfo2.Builder mergeFromMessage(SessionInfo2 other) {
      if (other == SessionInfo2.getDefaultInstance()) return this;
      if (other.isEnabled() != false) {
        setEnabled(other.isEnabled());
      }
      // The isEmpty check goes through the decoding getter, so the raw field copied on the next
      // line is a String by then.
      if (!other.getSessionId().isEmpty()) {
        sessionId = other.sessionId;
        onChanged();
      }
      if (!other.getUserId().isEmpty()) {
        userId = other.userId;
        onChanged();
      }
      if (other.getTimestamp() != 0L) {
        setTimestamp(other.getTimestamp());
      }
      if (!other.getDeviceId().isEmpty()) {
        deviceId = other.deviceId;
        onChanged();
      }
      if (other.getDuration() != 0L) {
        setDuration(other.getDuration());
      }
      if (other.getCount() != 0) {
        setCount(other.getCount());
      }
      if (other.hasConfig()) {
        mergeConfig(other.getConfig());
      }
      if (other.getEndTime() != 0L) {
        setEndTime(other.getEndTime());
      }
      if (other.getStartTime() != 0L) {
        setStartTime(other.getStartTime());
      }
      if (other.getPriority() != 0) {
        setPriority(other.getPriority());
      }
      // Unknown fields are merged too, not replaced.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    /**
     * The stream is parsed as a whole message first and then merged. If parsing fails, the finally
     * block still merges the unfinished message before the exception leaves.
     */
    public SessionInfo2.Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      SessionInfo2 parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // Keep whatever was parsed before the failure
        parsedMessage = (SessionInfo2) e.getUnfinishedMessage();
        // unwrapIOException() rethrows the underlying IOException when the parse error wrapped
        // one; otherwise it rethrows the parse error itself.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFromMessage(parsedMessage);
        }
      }
      return this;
    }

    private boolean enabled;

    /**
     * Every setter calls onChanged(), which tells a parent builder, if any, that this builder
     * changed.
     */
    public SessionInfo2.Builder setEnabled(boolean value) {
      
      enabled = value;
      onChanged();
      return this;
    }

    /**
     * Holds a String from the setter, or whatever form mergeFromMessage() copied; it starts as "",
     * the wire default.
     */
    private Object sessionId = "";

    public SessionInfo2.Builder setSessionId(
        String value) {
      // Null is rejected; setting "" is the way to return the field to its default.
      if (value == null) { throw new NullPointerException(); }
      
      sessionId = value;
      onChanged();
      return this;
    }

    private Object userId = "";

    public SessionInfo2.Builder setUserId(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      
      userId = value;
      onChanged();
      return this;
    }

    private long timestamp;

    public SessionInfo2.Builder setTimestamp(long value) {
      
      timestamp = value;
      onChanged();
      return this;
    }

    private Object deviceId = "";

    public SessionInfo2.Builder setDeviceId(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      
      deviceId = value;
      onChanged();
      return this;
    }

    private long duration;

    public SessionInfo2.Builder setDuration(long value) {
      
      duration = value;
      onChanged();
      return this;
    }

    private int count;

    public SessionInfo2.Builder setCount(int value) {
      
      count = value;
      onChanged();
      return this;
    }

    /**
     * Used only while configBuilder is null; null here means no config is set.
     */
    private ConfigMessage config;
    private SingleFieldBuilderV3<
            ConfigMessage, ConfigMessage.Builder, MessageOrBuilder> configBuilder;

    /**
     * The null check runs only on the direct path; on the configBuilder path the value goes to
     * setMessage.
     */
    public SessionInfo2.Builder setConfig(ConfigMessage value) {
      if (configBuilder == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        config = value;
        onChanged();
      } else {
        configBuilder.setMessage(value);
      }
      return this;
    }

    /**
     * With an existing config, the value's set fields are laid over a copy of it. For example, old
     * fields {a} merged with new {b} give {a, b}. With no existing config, the value is taken as
     * is.
     */
    public SessionInfo2.Builder mergeConfig(ConfigMessage value) {
      if (configBuilder == null) {
        if (config != null) {
          config =
            ConfigMessage.newBuilder(config).mergeFromMessage(value).buildPartial();
        } else {
          config = value;
        }
        onChanged();
      } else {
        configBuilder.mergeFrom(value);
      }
      return this;
    }

    private long endTime;

    public SessionInfo2.Builder setEndTime(long value) {
      
      endTime = value;
      onChanged();
      return this;
    }

    private long startTime;

    /**
     * Deprecated, yet the value still reaches the wire as field 10 when non-zero.
     */
    @Deprecated public SessionInfo2.Builder setStartTime(long value) {
      
      startTime = value;
      onChanged();
      return this;
    }

    private int priority;

    /**
     * Deprecated, yet the value still reaches the wire as field 11 when non-zero.
     */
    @Deprecated public SessionInfo2.Builder setPriority(int value) {
      
      priority = value;
      onChanged();
      return this;
    }
  }

  /**
   * parsePartialFrom runs the parsing constructor and does no required-field check of its own.
   */
  private static final Parser<SessionInfo2>
      PARSER = new AbstractParser<SessionInfo2>() {
    @Override
    public SessionInfo2 parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new SessionInfo2(input, extensionRegistry);
    }
  };

  /**
   * Returns the same shared PARSER that getParserForType() returns.
   */
  public static Parser<SessionInfo2> parser() {
    return PARSER;
  }

  @Override
  public Parser<SessionInfo2> getParserForType() {
    return PARSER;
  }

  @Override
  public SessionInfo2 getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
