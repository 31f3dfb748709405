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

public final class SdkConfig extends r implements d0 {
    private static final long serialVersionUID = 0L;
    private static final SdkConfig DEFAULT_INSTANCE = new SdkConfig();
    private static final f0<SdkConfig> PARSER = new com.explorestack.protobuf.c<SdkConfig>() {
        @Override
        public SdkConfig c(com.explorestack.protobuf.h_2 input, o_2 extensionRegistry)
                throws InvalidProtocolBufferException {
            return new SdkConfig(input, extensionRegistry);
        }
    };
    /**
     * This holds either a String or a byte string. Getters replace it with whichever form was last
     * requested, which is why the field is volatile and typed as Object.
     */
    private volatile Object appKey_;
    private volatile Object appName_;
    /**
     * A null nested field means "not set". Getters return the type's default instance instead of
     * null, and hasX reports whether the field is set.
     */
    private SessionInfo device_;
    private SessionInfo2 app_;
    private NetworkInfo network_;
    private NetworkConfig session_;
    private FlagMessage user_;
    private LocationInfo location_;
    private MetricsBatch ad_;
    private ConfigMessage ext_;
    private PricingInfo pricing_;
    private AdEvent status_;
    private long timestamp_;
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized;

    private SdkConfig(r.b<?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
    }

    private SdkConfig() {
        this.memoizedIsInitialized = (byte) -1;
        this.appKey_ = "";
        this.appName_ = "";
    }

    private SdkConfig(com.explorestack.protobuf.h_2 input,
                      o_2 extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // The registry must not be null, even though no extensions are read in this method.
        Objects.requireNonNull(extensionRegistry);
        m0.b unknownFields = m0.v();
        boolean done = false;
        while (!done) {
            try {
                try {
                    // Each tag is the field number shifted left by three, combined with the wire
                    // type. For example, 10 is field 1 with wire type 2 (length-delimited), and
                    // 104 is field 13 with wire type 0 (varint). A tag of 0 means the input has
                    // ended.
                    int tag = input.C();
                    switch (tag) {
                        case 0:
                            done = true;
                            continue;
                        case 10:
                            SessionInfo.Builder deviceBuilder;
                            // If the same message field appears more than once in the input, the
                            // new occurrence is merged into the earlier one rather than replacing
                            // it. Every nested field below follows this rule.
                            if (this.device_ != null) {
                                deviceBuilder = this.device_.c();
                            } else {
                                deviceBuilder = null;
                            }
                            // The value just read is merged on top of the builder taken from the
                            // earlier value, so fields set in the later occurrence take priority.
                            this.device_ = input.t(SessionInfo.parser(), extensionRegistry);
                            if (deviceBuilder != null) {
                                deviceBuilder.mergeFrom(this.device_);
                                this.device_ = deviceBuilder.h();
                            }
                            continue;
                        case 18:
                            SessionInfo2.Builder appBuilder;
                            if (this.app_ != null) {
                                appBuilder = this.app_.c();
                            } else {
                                appBuilder = null;
                            }
                            this.app_ = input.t(SessionInfo2.parser(), extensionRegistry);
                            if (appBuilder != null) {
                                appBuilder.mergeFromMessage(this.app_);
                                this.app_ = appBuilder.h();
                            }
                            continue;
                        case 26:
                            NetworkInfo.Builder networkBuilder;
                            if (this.network_ != null) {
                                networkBuilder = this.network_.c();
                            } else {
                                networkBuilder = null;
                            }
                            this.network_ = input.t(NetworkInfo.parser(), extensionRegistry);
                            if (networkBuilder != null) {
                                networkBuilder.mergeFrom(this.network_);
                                this.network_ = networkBuilder.h();
                            }
                            continue;
                        case 34:
                            NetworkConfig.Builder sessionBuilder;
                            if (this.session_ != null) {
                                sessionBuilder = this.session_.c();
                            } else {
                                sessionBuilder = null;
                            }
                            this.session_ = input.t(NetworkConfig.parser(), extensionRegistry);
                            if (sessionBuilder != null) {
                                sessionBuilder.mergeFrom(this.session_);
                                this.session_ = sessionBuilder.h();
                            }
                            continue;
                        case 42:
                            FlagMessage.Builder userBuilder;
                            if (this.user_ != null) {
                                userBuilder = this.user_.c();
                            } else {
                                userBuilder = null;
                            }
                            this.user_ = input.t(FlagMessage.parser(), extensionRegistry);
                            if (userBuilder != null) {
                                userBuilder.mergeFrom(this.user_);
                                this.user_ = userBuilder.h();
                            }
                            continue;
                        case 50:
                            LocationInfo.Builder locationBuilder;
                            if (this.location_ != null) {
                                locationBuilder = this.location_.c();
                            } else {
                                locationBuilder = null;
                            }
                            this.location_ = input.t(LocationInfo.parser(), extensionRegistry);
                            if (locationBuilder != null) {
                                locationBuilder.mergeFrom(this.location_);
                                this.location_ = locationBuilder.h();
                            }
                            continue;
                        case 58:
                            MetricsBatch.Builder adBuilder;
                            if (this.ad_ != null) {
                                adBuilder = this.ad_.c();
                            } else {
                                adBuilder = null;
                            }
                            this.ad_ = input.t(MetricsBatch.parser(), extensionRegistry);
                            if (adBuilder != null) {
                                adBuilder.mergeFromBatch(this.ad_);
                                this.ad_ = adBuilder.h();
                            }
                            continue;
                        case 66:
                            // String fields are stored in whatever form the reader returns.
                            // getAppKey and getAppKeyBytes then convert that value lazily and
                            // cache the result.
                            this.appKey_ = input.B();
                            continue;
                        case 74:
                            this.appName_ = input.B();
                            continue;
                        case 82:
                            ConfigMessage.Builder extBuilder;
                            if (this.ext_ != null) {
                                extBuilder = this.ext_.c();
                            } else {
                                extBuilder = null;
                            }
                            this.ext_ = input.t(ConfigMessage.parser(), extensionRegistry);
                            if (extBuilder != null) {
                                extBuilder.mergeFromMessage(this.ext_);
                                this.ext_ = extBuilder.h();
                            }
                            continue;
                        case 90:
                            PricingInfo.Builder pricingBuilder;
                            if (this.pricing_ != null) {
                                pricingBuilder = this.pricing_.c();
                            } else {
                                pricingBuilder = null;
                            }
                            this.pricing_ = input.t(PricingInfo.parser(), extensionRegistry);
                            if (pricingBuilder != null) {
                                pricingBuilder.mergeFrom(this.pricing_);
                                this.pricing_ = pricingBuilder.h();
                            }
                            continue;
                        case 98:
                            AdEvent.Builder statusBuilder;
                            if (this.status_ != null) {
                                statusBuilder = this.status_.c();
                            } else {
                                statusBuilder = null;
                            }
                            this.status_ = input.t(AdEvent.parser(), extensionRegistry);
                            if (statusBuilder != null) {
                                statusBuilder.mergeFromEvent(this.status_);
                                this.status_ = statusBuilder.h();
                            }
                            continue;
                        case 104:
                            // A repeated timestamp field simply overwrites the previous value;
                            // last one wins.
                            this.timestamp_ = input.s();
                            continue;
                        default:
                            // Tags that are not recognised are handed to the unknown-field set. If
                            // that call returns false, parsing stops the same way as it does at
                            // the end of input.
                            if (!U(input, unknownFields, extensionRegistry,
                                    tag)) {
                                done = true;
                                continue;
                            }
                            continue;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partially filled message is attached to the exception so callers can
                    // recover what was read before the failure; the Builder's mergeFrom relies on
                    // this.
                    e.i(this);
                    throw e;
                } catch (IOException e) {
                    // Any other I/O failure is rethrown as InvalidProtocolBufferException, again
                    // with the partial message attached, so callers deal with a single exception
                    // type.
                    InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e);
                    wrapped.i(this);
                    throw wrapped;
                }
            } catch (Throwable throwable) {
                // Unknown fields gathered so far are kept even when parsing fails, so the partial
                // message attached to the exception still carries them.
                this.c_3 = unknownFields.build();
                Q();
                throw throwable;
            }
        }
        this.c_3 = unknownFields.build();
        Q();
    }

    public static final Descriptors.b getDescriptor() {
        return ConfigProto.sdkConfigDescriptor;
    }

    @Override
    protected r.f_2 N() {
        r.f_2 table = ConfigProto.sdkConfigFieldAccessorTable;
        table.e(SdkConfig.class, Builder.class);
        return table;
    }

    public boolean hasDevice() {
        return this.device_ != null;
    }

    public SessionInfo getDevice() {
        return this.device_ == null ? SessionInfo.getDefaultInstance() : this.device_;
    }

    public boolean hasApp() {
        return this.app_ != null;
    }

    public SessionInfo2 getApp() {
        return this.app_ == null ? SessionInfo2.getDefaultInstance() : this.app_;
    }

    public boolean hasNetwork() {
        return this.network_ != null;
    }

    public NetworkInfo getNetwork() {
        return this.network_ == null ? NetworkInfo.getDefaultInstance() : this.network_;
    }

    public boolean hasSession() {
        return this.session_ != null;
    }

    public NetworkConfig getSession() {
        return this.session_ == null ? NetworkConfig.getDefaultInstance() : this.session_;
    }

    public boolean hasUser() {
        return this.user_ != null;
    }

    public FlagMessage getUser() {
        return this.user_ == null ? FlagMessage.getDefaultInstance() : this.user_;
    }

    public boolean hasLocation() {
        return this.location_ != null;
    }

    public LocationInfo getLocation() {
        return this.location_ == null ? LocationInfo.getDefaultInstance() : this.location_;
    }

    public boolean hasAd() {
        return this.ad_ != null;
    }

    public MetricsBatch getAd() {
        return this.ad_ == null ? MetricsBatch.getDefaultInstance() : this.ad_;
    }

    public String getAppKey() {
        Object object_ = this.appKey_;
        // After the first decode the String replaces the bytes, so later calls do no conversion.
        // Concurrent callers may both decode, but they store equal values.
        if (object_ instanceof String) {
            return (String) object_;
        } else {
            com.explorestack.protobuf.g_2 s = (com.explorestack.protobuf.g_2) object_;
            String string_ = s.E();
            this.appKey_ = string_;
            return string_;
        }
    }

    public com.explorestack.protobuf.g_2 getAppKeyBytes() {
        Object object_ = this.appKey_;
        // This caches the encoded bytes in place of the String. Serialization calls this method to
        // test for emptiness, so it is on the hot path.
        if (object_ instanceof String) {
            com.explorestack.protobuf.g_2 bytes = com.explorestack.protobuf.g_2.n((String) object_);
            this.appKey_ = bytes;
            return bytes;
        }
        return (com.explorestack.protobuf.g_2) object_;
    }

    public String getAppName() {
        Object object_ = this.appName_;
        if (object_ instanceof String) {
            return (String) object_;
        } else {
            com.explorestack.protobuf.g_2 s = (com.explorestack.protobuf.g_2) object_;
            String string_ = s.E();
            this.appName_ = string_;
            return string_;
        }
    }

    public com.explorestack.protobuf.g_2 getAppNameBytes() {
        Object object_ = this.appName_;
        if (object_ instanceof String) {
            com.explorestack.protobuf.g_2 bytes = com.explorestack.protobuf.g_2.n((String) object_);
            this.appName_ = bytes;
            return bytes;
        }
        return (com.explorestack.protobuf.g_2) object_;
    }

    public boolean hasExt() {
        return this.ext_ != null;
    }

    public ConfigMessage getExt() {
        return this.ext_ == null ? ConfigMessage.getDefaultInstance() : this.ext_;
    }

    public boolean hasPricing() {
        return this.pricing_ != null;
    }

    public PricingInfo getPricing() {
        return this.pricing_ == null ? PricingInfo.getDefaultInstance() : this.pricing_;
    }

    public boolean hasStatus() {
        return this.status_ != null;
    }

    public AdEvent getStatus() {
        return this.status_ == null ? AdEvent.getDefaultInstance() : this.status_;
    }

    public long getTimestamp() {
        return this.timestamp_;
    }

    public static SdkConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public SdkConfig j() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final boolean isInitialized() {
        // No field is required, so once computed the result is always true.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }
    }

    @Override
    public void m(CodedOutputStream output)
            throws IOException {
        // Nested messages are written only when set, in field-number order, so an empty message
        // serializes to nothing except its unknown fields. This check must stay in step with the
        // matching one in e().
        if (this.device_ != null) {
            output.v0(1, getDevice());
        }
        if (this.app_ != null) {
            output.v0(2, getApp());
        }
        if (this.network_ != null) {
            output.v0(3, getNetwork());
        }
        if (this.session_ != null) {
            output.v0(4, getSession());
        }
        if (this.user_ != null) {
            output.v0(5, getUser());
        }
        if (this.location_ != null) {
            output.v0(6, getLocation());
        }
        if (this.ad_ != null) {
            output.v0(7, getAd());
        }
        // Strings are written only when they are non-empty. An empty string and an unset field
        // produce the same bytes, so the distinction is lost on a round trip.
        if (!getAppKeyBytes().isEmpty()) {
            r.V(output, 8, this.appKey_);
        }
        if (!getAppNameBytes().isEmpty()) {
            r.V(output, 9, this.appName_);
        }
        if (this.ext_ != null) {
            output.v0(10, getExt());
        }
        if (this.pricing_ != null) {
            output.v0(11, getPricing());
        }
        if (this.status_ != null) {
            output.v0(12, getStatus());
        }
        long timestamp = this.timestamp_;
        // A timestamp of zero is never written. After parsing it cannot be told apart from an
        // unset timestamp.
        if (timestamp != 0) {
            output.t0(13, timestamp);
        }
        // Unknown fields are written last, after all known fields.
        this.c_3.m(output);
    }

    @Override
    public int e() {
        // The serialized size is memoized, with -1 meaning not yet computed. This is only valid
        // because the message is immutable once built.
        int size2 = this.b_3;
        if (size2 != -1) {
            return size2;
        }
        int size3 = 0;
        if (this.device_ != null) {
            size3 = 0 + CodedOutputStream.D(1, getDevice());
        }
        if (this.app_ != null) {
            size3 += CodedOutputStream.D(2, getApp());
        }
        if (this.network_ != null) {
            size3 += CodedOutputStream.D(3, getNetwork());
        }
        if (this.session_ != null) {
            size3 += CodedOutputStream.D(4, getSession());
        }
        if (this.user_ != null) {
            size3 += CodedOutputStream.D(5, getUser());
        }
        if (this.location_ != null) {
            size3 += CodedOutputStream.D(6, getLocation());
        }
        if (this.ad_ != null) {
            size3 += CodedOutputStream.D(7, getAd());
        }
        if (!getAppKeyBytes().isEmpty()) {
            size3 += r.D(8, this.appKey_);
        }
        if (!getAppNameBytes().isEmpty()) {
            size3 += r.D(9, this.appName_);
        }
        if (this.ext_ != null) {
            size3 += CodedOutputStream.D(10, getExt());
        }
        if (this.pricing_ != null) {
            size3 += CodedOutputStream.D(11, getPricing());
        }
        if (this.status_ != null) {
            size3 += CodedOutputStream.D(12, getStatus());
        }
        long timestamp = this.timestamp_;
        if (timestamp != 0) {
            size3 += CodedOutputStream.w(13, timestamp);
        }
        // This must count exactly the fields that m() writes, using the same conditions; otherwise
        // length prefixes written by enclosing messages would be wrong.
        int size4 = size3 + this.c_3.e();
        this.b_3 = size4;
        return size4;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of other types fall back to the superclass comparison, not a plain false.
        if (!(obj instanceof SdkConfig)) {
            return super.equals(obj);
        }
        SdkConfig other = (SdkConfig) obj;
        // Presence must match before values are compared. A set field holding default content is
        // not equal to an unset field.
        if (hasDevice() != other.hasDevice()) {
            return false;
        }
        if (hasDevice() && !getDevice()
                .equals(other.getDevice())) {
            return false;
        }
        if (hasApp() != other.hasApp()) {
            return false;
        }
        if (hasApp() && !getApp()
                .equals(other.getApp())) {
            return false;
        }
        if (hasNetwork() != other.hasNetwork()) {
            return false;
        }
        if (hasNetwork() && !getNetwork()
                .equals(other.getNetwork())) {
            return false;
        }
        if (hasSession() != other.hasSession()) {
            return false;
        }
        if (hasSession() && !getSession()
                .equals(other.getSession())) {
            return false;
        }
        if (hasUser() != other.hasUser()) {
            return false;
        }
        if (hasUser() && !getUser()
                .equals(other.getUser())) {
            return false;
        }
        if (hasLocation() != other.hasLocation()) {
            return false;
        }
        if (hasLocation() && !getLocation()
                .equals(other.getLocation())) {
            return false;
        }
        if (hasAd() != other.hasAd()) {
            return false;
        }
        if (hasAd() && !getAd()
                .equals(other.getAd())) {
            return false;
        }
        // Strings are compared by decoded value, so a String form and a bytes form holding the
        // same text compare equal.
        if (!getAppKey()
                .equals(other.getAppKey())) {
            return false;
        }
        if (!getAppName()
                .equals(other.getAppName())) {
            return false;
        }
        if (hasExt() != other.hasExt()) {
            return false;
        }
        if (hasExt() && !getExt()
                .equals(other.getExt())) {
            return false;
        }
        if (hasPricing() != other.hasPricing()) {
            return false;
        }
        if (hasPricing() && !getPricing()
                .equals(other.getPricing())) {
            return false;
        }
        if (hasStatus() != other.hasStatus()) {
            return false;
        }
        if (hasStatus() && !getStatus()
                .equals(other.getStatus())) {
            return false;
        }
        // Unknown fields take part in equality, so two messages with the same known fields can
        // still differ.
        return getTimestamp() == other.getTimestamp() && this.c_3.equals(other.c_3);
    }

    @Override
    public int hashCode() {
        int hash;
        // The hash is cached in the field, with 0 meaning not computed. A hash that really comes
        // out as 0 is recomputed on every call, which gives the right result but costs time.
        int hash2 = this.a_4;
        if (hash2 != 0) {
            return hash2;
        }
        // Each set field mixes in its field number times 37 and then its value times 53. Unset
        // message fields are skipped, which keeps the hash consistent with equals.
        int hash3 = 779 + getDescriptor().hashCode();
        if (hasDevice()) {
            hash = (((hash3 * 37) + 1) * 53) + getDevice()
                    .hashCode();
        } else {
            hash = hash3;
        }
        if (hasApp()) {
            hash = (((hash * 37) + 2) * 53) + getApp()
                    .hashCode();
        }
        if (hasNetwork()) {
            hash = (((hash * 37) + 3) * 53) + getNetwork()
                    .hashCode();
        }
        if (hasSession()) {
            hash = (((hash * 37) + 4) * 53) + getSession()
                    .hashCode();
        }
        if (hasUser()) {
            hash = (((hash * 37) + 5) * 53) + getUser()
                    .hashCode();
        }
        if (hasLocation()) {
            hash = (((hash * 37) + 6) * 53) + getLocation()
                    .hashCode();
        }
        if (hasAd()) {
            hash = (((hash * 37) + 7) * 53) + getAd()
                    .hashCode();
        }
        // The strings are always mixed in, even when empty, because equals always compares them.
        int hashCode = ((((((hash * 37) + 8) * 53) + getAppKey()
                .hashCode()) * 37) + 9) * 53;
        int hashCode2 = getAppName()
                .hashCode();
        int hash4 = hashCode + hashCode2;
        if (hasExt()) {
            hash4 = (((hash4 * 37) + 10) * 53) + getExt()
                    .hashCode();
        }
        if (hasPricing()) {
            hash4 = (((hash4 * 37) + 11) * 53) + getPricing()
                    .hashCode();
        }
        if (hasStatus()) {
            hash4 = (((hash4 * 37) + 12) * 53) + getStatus()
                    .hashCode();
        }
        // The long is folded to an int by the t.g helper before it is mixed in. Unknown fields are
        // added last with factor 29.
        int hashCode3 = (((((hash4 * 37) + 13) * 53) + t.g(
                getTimestamp())) * 29) + this.c_3.hashCode();
        this.a_4 = hashCode3;
        return hashCode3;
    }

    @Override
    public Builder a() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.c();
    }

    @Override
    public Builder c() {
        // Starting from the default instance avoids a pointless merge of an all-default message.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder()
                .mergeFromSdkConfig(this);
    }

    @Override
    protected Builder S(r.c parent) {
        return new Builder(parent);
    }

    @Override
    public f0<SdkConfig> p() {
        return PARSER;
    }

    @Override
    public final m0 k() {
        return this.c_3;
    }

    /**
     * Mutable builder for SdkConfig. Each nested field is held either as a plain value or through
     * a nested field builder, never both. When the field builder is non-null it owns the value.
     */
    public static final class Builder extends r.b<Builder> implements d0 {
        private SessionInfo device_;
        private i0<SessionInfo, SessionInfo.Builder, Object> deviceBuilder_;
        private SessionInfo2 app_;
        private i0<SessionInfo2, SessionInfo2.Builder, Object> appBuilder_;
        private NetworkInfo network_;
        private i0<NetworkInfo, NetworkInfo.Builder, Object> networkBuilder_;
        private NetworkConfig session_;
        private i0<NetworkConfig, NetworkConfig.Builder, Object> sessionBuilder_;
        private FlagMessage user_;
        private i0<FlagMessage, FlagMessage.Builder, Object> userBuilder_;
        private LocationInfo location_;
        private i0<LocationInfo, LocationInfo.Builder, Object> locationBuilder_;
        private MetricsBatch ad_;
        private i0<MetricsBatch, MetricsBatch.Builder, Object> adBuilder_;
        private Object appKey_;
        private Object appName_;
        private ConfigMessage ext_;
        private i0<ConfigMessage, ConfigMessage.Builder, Object> extBuilder_;
        private PricingInfo pricing_;
        private i0<PricingInfo, PricingInfo.Builder, Object> pricingBuilder_;
        private AdEvent status_;
        private i0<AdEvent, AdEvent.Builder, Object> statusBuilder_;
        private long timestamp_;

        @Override
        protected r.f_2 W() {
            r.f_2 table = ConfigProto.sdkConfigFieldAccessorTable;
            table.e(SdkConfig.class, Builder.class);
            return table;
        }

        private Builder() {
            this.appKey_ = "";
            this.appName_ = "";
            maybeForceBuilderInitialization();
        }

        private Builder(r.c parent) {
            super(parent);
            this.appKey_ = "";
            this.appName_ = "";
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // The read is kept only for its side effect on class state; the value is discarded.
            boolean unused = r.d_4;
        }

        @Override
        public Descriptors.b i() {
            return ConfigProto.sdkConfigDescriptor;
        }

        @Override
        public SdkConfig j() {
            return SdkConfig.getDefaultInstance();
        }

        @Override
        public SdkConfig build() {
            // build() differs from h() only in checking isInitialized, which is always true for
            // this type.
            SdkConfig result = h();
            if (result.isInitialized()) {
                return result;
            }
            throw com.explorestack.protobuf.a.a_2.L(result);
        }

        @Override
        public SdkConfig h() {
            // Each nested field is taken from its field builder if one exists, otherwise from the
            // plain value. Null stays null, meaning the field is not set.
            SdkConfig result = new SdkConfig(this);
            if (this.deviceBuilder_ == null) {
                result.device_ = this.device_;
            } else {
                result.device_ = this.deviceBuilder_.b();
            }
            if (this.appBuilder_ == null) {
                result.app_ = this.app_;
            } else {
                result.app_ = this.appBuilder_.b();
            }
            if (this.networkBuilder_ == null) {
                result.network_ = this.network_;
            } else {
                result.network_ = this.networkBuilder_.b();
            }
            if (this.sessionBuilder_ == null) {
                result.session_ = this.session_;
            } else {
                result.session_ = this.sessionBuilder_.b();
            }
            if (this.userBuilder_ == null) {
                result.user_ = this.user_;
            } else {
                result.user_ = this.userBuilder_.b();
            }
            if (this.locationBuilder_ == null) {
                result.location_ = this.location_;
            } else {
                result.location_ = this.locationBuilder_.b();
            }
            if (this.adBuilder_ == null) {
                result.ad_ = this.ad_;
            } else {
                result.ad_ = this.adBuilder_.b();
            }
            // String fields are passed on in whatever form the builder holds, either String or
            // bytes.
            result.appKey_ = this.appKey_;
            result.appName_ = this.appName_;
            if (this.extBuilder_ == null) {
                result.ext_ = this.ext_;
            } else {
                result.ext_ = this.extBuilder_.b();
            }
            if (this.pricingBuilder_ == null) {
                result.pricing_ = this.pricing_;
            } else {
                result.pricing_ = this.pricingBuilder_.b();
            }
            if (this.statusBuilder_ == null) {
                result.status_ = this.status_;
            } else {
                result.status_ = this.statusBuilder_.b();
            }
            result.timestamp_ = this.timestamp_;
            b0();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public Builder l(Descriptors.f_2 field, Object newValue) {
            return (Builder) super.l(field, newValue);
        }

        @Override
        public Builder n(Descriptors.f_2 field, Object value) {
            return (Builder) super.n(field, value);
        }

        public Builder mergeFromMessage(a0 other) {
            // Merging from the same concrete type goes field by field. Any other message type
            // takes the generic reflective path in the superclass.
            if (other instanceof SdkConfig) {
                return mergeFromSdkConfig((SdkConfig) other);
            }
            super.F_2(other);
            return this;
        }

        @Override
        public com.explorestack.protobuf.a.a_2 F_2(a0 other) {
            mergeFromMessage(other);
            return this;
        }

        @Override
        public a0.a K(a0 other) {
            mergeFromMessage(other);
            return this;
        }

        @Override
        public final Builder Y0(m0 unknownFields) {
            super.Y0(unknownFields);
            return this;
        }

        @Override
        public final Builder J(m0 unknownFields) {
            return (Builder) super.J(unknownFields);
        }

        public Builder mergeFromSdkConfig(SdkConfig other) {
            // Merging the default instance changes nothing, so this returns early.
            if (other == SdkConfig.getDefaultInstance()) {
                return this;
            }
            // Only fields that are set in the other message are merged. Nested messages merge
            // recursively instead of replacing the existing value.
            if (other.hasDevice()) {
                mergeDevice(other.getDevice());
            }
            if (other.hasApp()) {
                mergeApp(other.getApp());
            }
            if (other.hasNetwork()) {
                mergeNetwork(other.getNetwork());
            }
            if (other.hasSession()) {
                mergeSession(other.getSession());
            }
            if (other.hasUser()) {
                mergeUser(other.getUser());
            }
            if (other.hasLocation()) {
                mergeLocation(other.getLocation());
            }
            if (other.hasAd()) {
                mergeAd(other.getAd());
            }
            // A non-empty string replaces the current one. An empty string cannot clear a value
            // through a merge.
            if (!other.getAppKey()
                    .isEmpty()) {
                // The raw stored form is copied, so either a String or bytes may be carried over.
                this.appKey_ = other.appKey_;
                d0();
            }
            if (!other.getAppName()
                    .isEmpty()) {
                this.appName_ = other.appName_;
                d0();
            }
            if (other.hasExt()) {
                mergeExt(other.getExt());
            }
            if (other.hasPricing()) {
                mergePricing(other.getPricing());
            }
            if (other.hasStatus()) {
                mergeStatus(other.getStatus());
            }
            // A zero timestamp in the source never overwrites a non-zero value here.
            if (other.getTimestamp() != 0) {
                setTimestamp(other.getTimestamp());
            }
            // Unknown fields from the other message are merged into this builder's unknown fields.
            J(other.c_3);
            d0();
            return this;
        }

        public Builder mergeFrom(com.explorestack.protobuf.h_2 input,
                                 o_2 extensionRegistry)
                throws IOException {
            // On a parse failure, whatever was read before the error is still merged into this
            // builder before the exception propagates. The builder is therefore left partly
            // updated.
            SdkConfig partialMessage = null;
            SdkConfig parsedMessage;
            try {
                try {
                    parsedMessage = (SdkConfig) SdkConfig.PARSER.c(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    partialMessage = (SdkConfig) e.a();
                    // Unwraps the exception so that the underlying I/O cause, if any, is what gets
                    // rethrown.
                    throw e.k();
                }
            } catch (Throwable th) {
                if (partialMessage != null) {
                    mergeFromSdkConfig(partialMessage);
                }
                throw th;
            }
            // Parsed fields merge over the current contents; they do not replace the whole
            // builder.
            if (parsedMessage != null) {
                mergeFromSdkConfig(parsedMessage);
            }
            return this;
        }

        @Override
        public com.explorestack.protobuf.a.a_2 E_2(com.explorestack.protobuf.h_2 input,
                                                   o_2 extensionRegistry) throws IOException {
            mergeFrom(input, extensionRegistry);
            return this;
        }

        @Override
        public b0.a g0(com.explorestack.protobuf.h_2 input,
                       o_2 extensionRegistry) throws IOException {
            mergeFrom(input, extensionRegistry);
            return this;
        }

        @Override
        public com.explorestack.protobuf.b.a w(com.explorestack.protobuf.h_2 input,
                                               o_2 extensionRegistry) throws IOException {
            mergeFrom(input, extensionRegistry);
            return this;
        }

        public Builder setDevice(SessionInfo value) {
            // Without a field builder the value is stored directly and must not be null. With one,
            // the value is routed through that builder instead.
            i0<SessionInfo, SessionInfo.Builder, Object> fieldBuilder = this.deviceBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.device_ = value;
                d0();
            } else {
                fieldBuilder.g(value);
            }
            return this;
        }

        public Builder mergeDevice(SessionInfo value) {
            i0<SessionInfo, SessionInfo.Builder, Object> fieldBuilder = this.deviceBuilder_;
            if (fieldBuilder == null) {
                // The existing value is combined with the incoming one, with set fields from value
                // taking priority. If nothing was stored yet, the incoming message is kept as it
                // is.
                if (this.device_ != null) {
                    this.device_ = SessionInfo.newBuilder(this.device_)
                            .mergeFrom(value)
                            .h();
                } else {
                    this.device_ = value;
                }
                d0();
            } else {
                fieldBuilder.e(value);
            }
            return this;
        }

        public Builder setApp(SessionInfo2 value) {
            i0<SessionInfo2, SessionInfo2.Builder, Object> fieldBuilder = this.appBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.app_ = value;
                d0();
            } else {
                fieldBuilder.g(value);
            }
            return this;
        }

        public Builder mergeApp(SessionInfo2 value) {
            i0<SessionInfo2, SessionInfo2.Builder, Object> fieldBuilder = this.appBuilder_;
            if (fieldBuilder == null) {
                if (this.app_ != null) {
                    this.app_ = SessionInfo2.newBuilder(this.app_)
                            .mergeFromMessage(value)
                            .h();
                } else {
                    this.app_ = value;
                }
                d0();
            } else {
                fieldBuilder.e(value);
            }
            return this;
        }

        public Builder setNetwork(NetworkInfo value) {
            i0<NetworkInfo, NetworkInfo.Builder, Object> fieldBuilder = this.networkBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.network_ = value;
                d0();
            } else {
                fieldBuilder.g(value);
            }
            return this;
        }

        public Builder mergeNetwork(NetworkInfo value) {
            i0<NetworkInfo, NetworkInfo.Builder, Object> fieldBuilder = this.networkBuilder_;
            if (fieldBuilder == null) {
                if (this.network_ != null) {
                    this.network_ = NetworkInfo.newBuilder(this.network_)
                            .mergeFrom(value)
                            .h();
                } else {
                    this.network_ = value;
                }
                d0();
            } else {
                fieldBuilder.e(value);
            }
            return this;
        }

        public Builder setSession(NetworkConfig value) {
            i0<NetworkConfig, NetworkConfig.Builder, Object> fieldBuilder = this.sessionBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.session_ = value;
                d0();
            } else {
                fieldBuilder.g(value);
            }
            return this;
        }

        public Builder mergeSession(NetworkConfig value) {
            i0<NetworkConfig, NetworkConfig.Builder, Object> fieldBuilder = this.sessionBuilder_;
            if (fieldBuilder == null) {
                if (this.session_ != null) {
                    this.session_ = NetworkConfig.newBuilder(this.session_)
                            .mergeFrom(value)
                            .h();
                } else {
                    this.session_ = value;
                }
                d0();
            } else {
                fieldBuilder.e(value);
            }
            return this;
        }

        public Builder setUser(FlagMessage value) {
            i0<FlagMessage, FlagMessage.Builder, Object> fieldBuilder = this.userBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.user_ = value;
                d0();
            } else {
                fieldBuilder.g(value);
            }
            return this;
        }

        public Builder mergeUser(FlagMessage value) {
            i0<FlagMessage, FlagMessage.Builder, Object> fieldBuilder = this.userBuilder_;
            if (fieldBuilder == null) {
                if (this.user_ != null) {
                    this.user_ = FlagMessage.newBuilder(this.user_)
                            .mergeFrom(value)
                            .h();
                } else {
                    this.user_ = value;
                }
                d0();
            } else {
                fieldBuilder.e(value);
            }
            return this;
        }

        public Builder setLocation(LocationInfo value) {
            i0<LocationInfo, LocationInfo.Builder, Object> fieldBuilder = this.locationBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.location_ = value;
                d0();
            } else {
                fieldBuilder.g(value);
            }
            return this;
        }

        public Builder mergeLocation(LocationInfo value) {
            i0<LocationInfo, LocationInfo.Builder, Object> fieldBuilder = this.locationBuilder_;
            if (fieldBuilder == null) {
                if (this.location_ != null) {
                    this.location_ = LocationInfo.newBuilder(this.location_)
                            .mergeFrom(value)
                            .h();
                } else {
                    this.location_ = value;
                }
                d0();
            } else {
                fieldBuilder.e(value);
            }
            return this;
        }

        public Builder setAd(MetricsBatch value) {
            i0<MetricsBatch, MetricsBatch.Builder, Object> fieldBuilder = this.adBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.ad_ = value;
                d0();
            } else {
                fieldBuilder.g(value);
            }
            return this;
        }

        public Builder mergeAd(MetricsBatch value) {
            i0<MetricsBatch, MetricsBatch.Builder, Object> fieldBuilder = this.adBuilder_;
            if (fieldBuilder == null) {
                if (this.ad_ != null) {
                    this.ad_ = MetricsBatch.newBuilder(this.ad_)
                            .mergeFromBatch(value)
                            .h();
                } else {
                    this.ad_ = value;
                }
                d0();
            } else {
                fieldBuilder.e(value);
            }
            return this;
        }

        /**
         * Null is rejected. An empty string is allowed, but it is equivalent to leaving the field
         * unset when the message is serialized.
         */
        public Builder setAppKey(String value) {
            Objects.requireNonNull(value);
            this.appKey_ = value;
            d0();
            return this;
        }

        public Builder setAppName(String value) {
            Objects.requireNonNull(value);
            this.appName_ = value;
            d0();
            return this;
        }

        public Builder mergeExt(ConfigMessage value) {
            i0<ConfigMessage, ConfigMessage.Builder, Object> fieldBuilder = this.extBuilder_;
            if (fieldBuilder == null) {
                if (this.ext_ != null) {
                    this.ext_ = ConfigMessage.newBuilder(this.ext_)
                            .mergeFromMessage(value)
                            .h();
                } else {
                    this.ext_ = value;
                }
                d0();
            } else {
                fieldBuilder.e(value);
            }
            return this;
        }

        /**
         * The value is built immediately, so later changes to builderForValue do not reach this
         * builder.
         */
        public Builder setPricing(PricingInfo.Builder builderForValue) {
            i0<PricingInfo, PricingInfo.Builder, Object> fieldBuilder = this.pricingBuilder_;
            if (fieldBuilder == null) {
                this.pricing_ = builderForValue.build();
                d0();
            } else {
                fieldBuilder.g(builderForValue.build());
            }
            return this;
        }

        public Builder mergePricing(PricingInfo value) {
            i0<PricingInfo, PricingInfo.Builder, Object> fieldBuilder = this.pricingBuilder_;
            if (fieldBuilder == null) {
                if (this.pricing_ != null) {
                    this.pricing_ = PricingInfo.newBuilder(this.pricing_)
                            .mergeFrom(value)
                            .h();
                } else {
                    this.pricing_ = value;
                }
                d0();
            } else {
                fieldBuilder.e(value);
            }
            return this;
        }

        public Builder mergeStatus(AdEvent value) {
            i0<AdEvent, AdEvent.Builder, Object> fieldBuilder = this.statusBuilder_;
            if (fieldBuilder == null) {
                if (this.status_ != null) {
                    this.status_ = AdEvent.newBuilder(this.status_)
                            .mergeFromEvent(value)
                            .h();
                } else {
                    this.status_ = value;
                }
                d0();
            } else {
                fieldBuilder.e(value);
            }
            return this;
        }

        /**
         * Zero is accepted but is treated as unset when the message is serialized and when it is
         * merged.
         */
        public Builder setTimestamp(long value) {
            this.timestamp_ = value;
            d0();
            return this;
        }
    }
}
