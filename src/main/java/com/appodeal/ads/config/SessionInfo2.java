package com.appodeal.ads.config;

import com.explorestack.protobuf.CodedOutputStream;
import com.explorestack.protobuf.Descriptors;
import com.explorestack.protobuf.InvalidProtocolBufferException;
import com.explorestack.protobuf.a0;
import com.explorestack.protobuf.b0;
import com.explorestack.protobuf.d0;
import com.explorestack.protobuf.f0;
import com.explorestack.protobuf.i0;
import com.explorestack.protobuf.m0;
import com.explorestack.protobuf.o_2;
import com.explorestack.protobuf.r;
import com.explorestack.protobuf.t;

import java.io.IOException;
import java.util.Objects;

/**
 * Protobuf message with session data and an optional nested {@link Config}.
 */
public final class SessionInfo2 extends r implements d0 {
  private static final long serialVersionUID = 0L;
  private byte memoizedIsInitialized = -1;

  private SessionInfo2(r.b<?> builder) {
    super(builder);
  }

  private SessionInfo2() {
    sessionId = "";
    userId = "";
    deviceId = "";
  }

  private SessionInfo2(
      com.explorestack.protobuf.h_2 input,
      o_2 extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    Objects.requireNonNull(extensionRegistry);
    m0.b unknownFields = m0.v();
    boolean done = false;
    try {
      while (!done) {
        // Wire tags are (field number << 3) | wire type. For example, 8 is field 1 as a varint and
        // 18 is field 2 length-delimited. Tag 0 means end of input, and any tag not listed here
        // goes to the unknown-field handler.
        int tag = input.C();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 8: {
            enabled = input.j();
            break;
          }
          case 18: {
            sessionId = input.B();
            break;
          }
          case 26: {
            userId = input.B();
            break;
          }
          case 32: {
            timestamp = input.s();
            break;
          }
          case 42: {
            deviceId = input.B();
            break;
          }
          case 48: {
            duration = input.s();
            break;
          }
          case 56: {
            count = input.r();
            break;
          }
          case 66: {
            // A repeated occurrence of the nested message is merged into the earlier one
            Config.Builder subBuilder = null;
            if (config != null) {
              subBuilder = config.c();
            }
            // The new occurrence is read first and then merged over the copy of the earlier value,
            // so fields set in the later occurrence win.
            config = input.t(Config.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFromMessage(config);
              config = subBuilder.h();
            }
            break;
          }
          case 72: {
            endTime = input.s();
            break;
          }
          case 80: {
            startTime = input.s();
            break;
          }
          case 88: {
            priority = input.r();
            break;
          }
          default: {
            // If U returns false, an end-group tag was read, so parsing stops. Otherwise the field
            // is kept in unknownFields so it can be written back out unchanged.
            if (!U(input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly built message is attached to the exception, so a caller can still get to the
      // fields that were read before the failure.
      e.i(this);
      throw e;
    } catch (IOException e) {
      // Plain I/O errors are wrapped so callers only ever see InvalidProtocolBufferException, with
      // the partial message attached in the same way.
      InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e);
      wrapped.i(this);
      throw wrapped;
    } finally {
      // This runs even when parsing fails, so unknown fields seen so far are stored and Q() is
      // always called on the partial message as well.
      c_3 = unknownFields.build();
      Q();
    }
  }

  public static final Descriptors.b
  getDescriptor() {
    return com.appodeal.ads.config.ConfigProto.sessionInfo2Descriptor;
  }

  @Override
  protected r.f_2 N() {
    r.f_2 table = com.appodeal.ads.config.ConfigProto.sessionInfo2FieldAccessorTable;
    table.e(SessionInfo2.class, SessionInfo2.Builder.class);
    return table;
  }

  // Holds either a String or its encoded bytes; the other form is cached on first access.
  private volatile Object sessionId;

  public String getSessionId() {
    Object ref = sessionId;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.explorestack.protobuf.g_2 bs = 
          (com.explorestack.protobuf.g_2) ref;
      String s = bs.E();
      sessionId = s;
      return s;
    }
  }

  public com.explorestack.protobuf.g_2
      getSessionIdBytes() {
    Object ref = sessionId;
    if (ref instanceof String) {
      com.explorestack.protobuf.g_2 b = 
          com.explorestack.protobuf.g_2.n((String) ref);
      sessionId = b;
      return b;
    } else {
      return (com.explorestack.protobuf.g_2) ref;
    }
  }

  private volatile Object userId;

  public String getUserId() {
    Object ref = userId;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.explorestack.protobuf.g_2 bs = 
          (com.explorestack.protobuf.g_2) ref;
      String s = bs.E();
      userId = s;
      return s;
    }
  }

  public com.explorestack.protobuf.g_2
      getUserIdBytes() {
    Object ref = userId;
    if (ref instanceof String) {
      com.explorestack.protobuf.g_2 b = 
          com.explorestack.protobuf.g_2.n((String) ref);
      userId = b;
      return b;
    } else {
      return (com.explorestack.protobuf.g_2) ref;
    }
  }

  private long timestamp;

  public long getTimestamp() {
    return timestamp;
  }

  private volatile Object deviceId;

  public String getDeviceId() {
    Object ref = deviceId;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.explorestack.protobuf.g_2 bs = 
          (com.explorestack.protobuf.g_2) ref;
      String s = bs.E();
      deviceId = s;
      return s;
    }
  }

  public com.explorestack.protobuf.g_2
      getDeviceIdBytes() {
    Object ref = deviceId;
    if (ref instanceof String) {
      com.explorestack.protobuf.g_2 b = 
          com.explorestack.protobuf.g_2.n((String) ref);
      deviceId = b;
      return b;
    } else {
      return (com.explorestack.protobuf.g_2) ref;
    }
  }

  private long duration;

  public long getDuration() {
    return duration;
  }

  private int count;

  public int getCount() {
    return count;
  }

  private Config config;

  public boolean hasConfig() {
    return config != null;
  }

  public Config getConfig() {
    return config == null ? Config.getDefaultInstance() : config;
  }

  private long endTime;

  public long getEndTime() {
    return endTime;
  }

  private long startTime;

  @Deprecated public long getStartTime() {
    return startTime;
  }

  private boolean enabled;

  public boolean isEnabled() {
    return enabled;
  }

  private int priority;

  @Deprecated public int getPriority() {
    return priority;
  }

  @Override
  public final m0 k() {
    return c_3;
  }

  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void m(CodedOutputStream output)
                      throws IOException {
    // This is proto3-style presence: fields still at their default (false, 0, empty) are not
    // written at all. Fields are written in field-number order, and unknown fields go last.
    if (enabled != false) {
      output.Z(1, enabled);
    }
    // Checking emptiness through the bytes getter caches the encoded form in sessionId. r.V can
    // then write whichever form is held.
    if (!getSessionIdBytes().isEmpty()) {
      r.V(output, 2, sessionId);
    }
    if (!getUserIdBytes().isEmpty()) {
      r.V(output, 3, userId);
    }
    if (timestamp != 0L) {
      output.t0(4, timestamp);
    }
    if (!getDeviceIdBytes().isEmpty()) {
      r.V(output, 5, deviceId);
    }
    if (duration != 0L) {
      output.t0(6, duration);
    }
    if (count != 0) {
      output.r0(7, count);
    }
    // A nested message is written whenever it is set, even if every field inside it is at its
    // default. This matches hasConfig().
    if (config != null) {
      output.v0(8, getConfig());
    }
    if (endTime != 0L) {
      output.t0(9, endTime);
    }
    if (startTime != 0L) {
      output.t0(10, startTime);
    }
    if (priority != 0) {
      output.r0(11, priority);
    }
    c_3.m(output);
  }

  @Override
  public int e() {
    // b_3 caches the computed size, and -1 means not yet computed. The value is never reset, which
    // relies on the message not changing after it is built.
    int size = b_3;
    if (size != -1) return size;

    size = 0;
    // Each check here must match the one in m(), or the reported size will disagree with the bytes
    // actually written.
    if (enabled != false) {
      size += CodedOutputStream
        .d(1, enabled);
    }
    if (!getSessionIdBytes().isEmpty()) {
      size += r.D(2, sessionId);
    }
    if (!getUserIdBytes().isEmpty()) {
      size += r.D(3, userId);
    }
    if (timestamp != 0L) {
      size += CodedOutputStream
        .w(4, timestamp);
    }
    if (!getDeviceIdBytes().isEmpty()) {
      size += r.D(5, deviceId);
    }
    if (duration != 0L) {
      size += CodedOutputStream
        .w(6, duration);
    }
    if (count != 0) {
      size += CodedOutputStream
        .u(7, count);
    }
    if (config != null) {
      size += CodedOutputStream
        .D(8, getConfig());
    }
    if (endTime != 0L) {
      size += CodedOutputStream
        .w(9, endTime);
    }
    if (startTime != 0L) {
      size += CodedOutputStream
        .w(10, startTime);
    }
    if (priority != 0) {
      size += CodedOutputStream
        .u(11, priority);
    }
    size += c_3.e();
    b_3 = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects of another type are handed to the superclass comparison rather than being treated as
    // unequal straight away.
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
    // A config that is present but equal to the default is not equal to one that is absent,
    // because presence is compared first.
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
    if (!c_3.equals(other.c_3)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // a_4 caches the hash, and 0 means not computed. A hash that really comes out as 0 is simply
    // recomputed on each call.
    int h = a_4;
    if (h != 0) {
      return h;
    }
    // Each field mixes in its field number (37 * h + n) and then its value (53 * h + v). For
    // example, after field 1, h = 53 * (37 * h0 + 1) + hash(enabled). Config is mixed in only when
    // present, to stay consistent with equals.
    h = 779 + getDescriptor().hashCode();
    h = (37 * h) + 1;
    h = (53 * h) + t.b(
        isEnabled());
    h = (37 * h) + 2;
    h = (53 * h) + getSessionId().hashCode();
    h = (37 * h) + 3;
    h = (53 * h) + getUserId().hashCode();
    h = (37 * h) + 4;
    h = (53 * h) + t.g(
        getTimestamp());
    h = (37 * h) + 5;
    h = (53 * h) + getDeviceId().hashCode();
    h = (37 * h) + 6;
    h = (53 * h) + t.g(
        getDuration());
    h = (37 * h) + 7;
    h = (53 * h) + getCount();
    if (hasConfig()) {
      h = (37 * h) + 8;
      h = (53 * h) + getConfig().hashCode();
    }
    h = (37 * h) + 9;
    h = (53 * h) + t.g(
        getEndTime());
    h = (37 * h) + 10;
    h = (53 * h) + t.g(
        getStartTime());
    h = (37 * h) + 11;
    h = (53 * h) + getPriority();
    h = (29 * h) + c_3.hashCode();
    a_4 = h;
    return h;
  }

  public static SessionInfo2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final SessionInfo2 DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new SessionInfo2();
  }

  public static SessionInfo2.Builder newBuilder() {
    return DEFAULT_INSTANCE.c();
  }

  public static SessionInfo2.Builder newBuilderFrom(SessionInfo2 prototype) {
    return DEFAULT_INSTANCE.c().mergeFromMessage(prototype);
  }

  @Override
  public SessionInfo2.Builder a() {
    return newBuilder();
  }

  @Override
  public SessionInfo2.Builder c() {
    // A builder started from the default instance skips the merge, since merging the default would
    // change nothing.
    return (this == DEFAULT_INSTANCE)
        ? new SessionInfo2.Builder() : new SessionInfo2.Builder().mergeFromMessage(this);
  }

  @Override
  protected SessionInfo2.Builder S(
      r.c parent) {
    SessionInfo2.Builder builder = new SessionInfo2.Builder(parent);
    return builder;
  }

  public static final class Builder extends
      r.b<SessionInfo2.Builder> implements
      d0 {
    @Override
    public Descriptors.b i() {
      return com.appodeal.ads.config.ConfigProto.sessionInfo2Descriptor;
    }

    @Override
    protected r.f_2
        W() {
      r.f_2 table = com.appodeal.ads.config.ConfigProto.sessionInfo2FieldAccessorTable;
      table.e(SessionInfo2.class, SessionInfo2.Builder.class);
      return table;
    }

    private Builder() {
      super();
      ensureFieldAccessorsInitialized();
    }

    private Builder(
        r.c parent) {
      super(parent);
      ensureFieldAccessorsInitialized();
    }

    private void ensureFieldAccessorsInitialized() {
      if (r.d_4) {
      }
    }

    @Override
    public SessionInfo2.Builder l(Descriptors.f_2 field, Object value) {
      return (SessionInfo2.Builder) super.l(field, value);
    }

    @Override
    public SessionInfo2.Builder n(Descriptors.f_2 field, Object value) {
      return (SessionInfo2.Builder) super.n(field, value);
    }

    @Override
    public final SessionInfo2.Builder Y0(m0 unknownFields) {
      return (SessionInfo2.Builder) super.Y0(unknownFields);
    }

    @Override
    public final SessionInfo2.Builder J(m0 unknownFields) {
      return (SessionInfo2.Builder) super.J(unknownFields);
    }

    @Override
    public SessionInfo2 j() {
      return SessionInfo2.getDefaultInstance();
    }

    @Override
    public SessionInfo2 build() {
      // isInitialized() always ends up true here, because this message has no required fields. h()
      // skips the check altogether.
      var result = h();
      if (!result.isInitialized()) {
        throw com.explorestack.protobuf.a.a_2.L(result);
      }
      return result;
    }

    @Override
    public SessionInfo2 h() {
      var result = new SessionInfo2(this);
      result.enabled = enabled;
      result.sessionId = sessionId;
      result.userId = userId;
      result.timestamp = timestamp;
      result.deviceId = deviceId;
      result.duration = duration;
      result.count = count;
      // If a nested builder exists, it holds the current config, and the plain field is out of
      // date.
      if (configBuilder == null) {
        result.config = config;
      } else {
        result.config = configBuilder.b();
      }
      result.endTime = endTime;
      result.startTime = startTime;
      result.priority = priority;
      // b0() is called once the result has been filled in. It comes after every field has been
      // copied.
      b0();
      return result;
    }

    @Override
    public SessionInfo2.Builder clone() {
      return (SessionInfo2.Builder) super.clone();
    }

    public SessionInfo2.Builder mergeFrom(a0 other) {
      if (other instanceof SessionInfo2) {
        return mergeFromMessage((SessionInfo2)other);
      }
      super.F_2(other);
      return this;
    }

    @Override
    public com.explorestack.protobuf.a.a_2 F_2(a0 other) {
      mergeFrom(other);
      return this;
    }

    @Override
    public a0.a K(a0 other) {
      mergeFrom(other);
      return this;
    }

    public SessionInfo2.Builder mergeFromMessage(SessionInfo2 other) {
      // Merging the default instance is a no-op, so it returns early.
      if (other == SessionInfo2.getDefaultInstance()) return this;
      // Merging copies only non-default scalars and strings. That means a merge can never reset a
      // field back to false, 0 or "".
      if (other.isEnabled() != false) {
        setEnabled(other.isEnabled());
      }
      if (!other.getSessionId().isEmpty()) {
        // The raw field is copied without decoding, so a value still held as bytes stays as bytes.
        sessionId = other.sessionId;
        d0();
      }
      if (!other.getUserId().isEmpty()) {
        userId = other.userId;
        d0();
      }
      if (other.getTimestamp() != 0L) {
        setTimestamp(other.getTimestamp());
      }
      if (!other.getDeviceId().isEmpty()) {
        deviceId = other.deviceId;
        d0();
      }
      if (other.getDuration() != 0L) {
        setDuration(other.getDuration());
      }
      if (other.getCount() != 0) {
        setCount(other.getCount());
      }
      if (other.hasConfig()) {
        // Config is merged field by field rather than replaced, so values already set in this
        // builder's config survive unless the other message overrides them.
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
      // Unknown fields from the other message are merged in with this builder's own rather than
      // replacing them.
      this.J(other.c_3);
      d0();
      return this;
    }

    public SessionInfo2.Builder mergeFrom(
        com.explorestack.protobuf.h_2 input,
        o_2 extensionRegistry)
        throws IOException {
      SessionInfo2 parsedMessage = null;
      try {
        // The parse result is merged into this builder instead of replacing it.
        parsedMessage = PARSER.c(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // Keep whatever was parsed before the failure
        parsedMessage = (SessionInfo2) e.a();
        throw e.k();
      } finally {
        if (parsedMessage != null) {
          mergeFromMessage(parsedMessage);
        }
      }
      return this;
    }

    @Override
    public com.explorestack.protobuf.a.a_2 E_2(
        com.explorestack.protobuf.h_2 input,
        o_2 extensionRegistry)
        throws IOException {
      mergeFrom(input, extensionRegistry);
      return this;
    }

    @Override
    public b0.a g0(
        com.explorestack.protobuf.h_2 input,
        o_2 extensionRegistry)
        throws IOException {
      mergeFrom(input, extensionRegistry);
      return this;
    }

    @Override
    public com.explorestack.protobuf.b.a w(
        com.explorestack.protobuf.h_2 input,
        o_2 extensionRegistry)
        throws IOException {
      mergeFrom(input, extensionRegistry);
      return this;
    }

    private boolean enabled;

    public SessionInfo2.Builder setEnabled(boolean value) {
      
      enabled = value;
      d0();
      return this;
    }

    private Object sessionId = "";

    public SessionInfo2.Builder setSessionId(
        String value) {
      // A null string is rejected. Use "" to leave the field unset, because empty strings are
      // never serialized.
      if (value == null) { throw new NullPointerException(); }
      
      sessionId = value;
      d0();
      return this;
    }

    private Object userId = "";

    public SessionInfo2.Builder setUserId(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      
      userId = value;
      d0();
      return this;
    }

    private long timestamp;

    public SessionInfo2.Builder setTimestamp(long value) {
      
      timestamp = value;
      d0();
      return this;
    }

    private Object deviceId = "";

    public SessionInfo2.Builder setDeviceId(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      
      deviceId = value;
      d0();
      return this;
    }

    private long duration;

    public SessionInfo2.Builder setDuration(long value) {
      
      duration = value;
      d0();
      return this;
    }

    private int count;

    public SessionInfo2.Builder setCount(int value) {
      
      count = value;
      d0();
      return this;
    }

    private Config config;
    private i0<
            Config, Config.Builder, Object> configBuilder;

    public SessionInfo2.Builder setConfig(Config value) {
      // With no nested builder, null is rejected here. When configBuilder is active, what happens
      // to the value is up to that builder.
      if (configBuilder == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        config = value;
        d0();
      } else {
        configBuilder.g(value);
      }
      return this;
    }

    public SessionInfo2.Builder mergeConfig(Config value) {
      if (configBuilder == null) {
        // An existing config is copied and merged, not changed in place, because built Config
        // objects are shared.
        if (config != null) {
          config =
            Config.newBuilderFrom(config).mergeFromMessage(value).h();
        } else {
          // When there is no current config, the argument is stored as is, with no copy.
          config = value;
        }
        d0();
      } else {
        configBuilder.e(value);
      }
      return this;
    }

    private long endTime;

    public SessionInfo2.Builder setEndTime(long value) {
      
      endTime = value;
      d0();
      return this;
    }

    private long startTime;

    @Deprecated public SessionInfo2.Builder setStartTime(long value) {
      
      startTime = value;
      d0();
      return this;
    }

    private int priority;

    @Deprecated public SessionInfo2.Builder setPriority(int value) {
      
      priority = value;
      d0();
      return this;
    }
  }

  private static final f0<SessionInfo2>
      PARSER = new com.explorestack.protobuf.c<SessionInfo2>() {
    @Override
    public SessionInfo2 c(
        com.explorestack.protobuf.h_2 input,
        o_2 extensionRegistry)
        throws InvalidProtocolBufferException {
      return new SessionInfo2(input, extensionRegistry);
    }
  };

  public static f0<SessionInfo2> parser() {
    return PARSER;
  }

  @Override
  public f0<SessionInfo2> p() {
    return PARSER;
  }

  @Override
  public SessionInfo2 j() {
    return DEFAULT_INSTANCE;
  }

}
