/*
 * Holds one protocol-buffers message of thirteen fields (ten nested messages, two UTF-8 strings
 * and a 64-bit timestamp) and converts it to and from the wire format. Bytes come in through
 * PARSER, whose parsePartialFrom runs the stream constructor tag by tag. writeTo and
 * getSerializedSize send the set fields back out under the same numbers. The nested Builder
 * collects values, merges other instances or raw streams into them, and buildPartial copies them
 * into a new instance. Size and hash are memoized after their first computation, and the string
 * fields switch lazily between String and ByteString forms.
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
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Objects;

/**
 * Fields are assigned only by the constructors and by Builder.buildPartial, apart from the cached
 * String/ByteString swaps and the memoized size and hash. A null nested field means unset; the has
 * methods report that, and the getters return the type's default instance instead.
 */
public final class SdkConfig extends GeneratedMessageV3 implements MessageOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty instance with no nested message set, both strings empty and timestamp 0.
     * toBuilder compares against it by identity to skip a needless merge, and mergeFromSdkConfig
     * returns at once when given it.
     */
    private static final SdkConfig DEFAULT_INSTANCE = new SdkConfig();
    /**
     * Every parse of this type goes through here. The stream constructor does the work and, on
     * malformed input, attaches the partly filled instance to the exception it throws.
     */
    private static final Parser<SdkConfig> PARSER = new AbstractParser<SdkConfig>() {
        @Override
        public SdkConfig parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new SdkConfig(input, extensionRegistry);
        }
    };
    /**
     * Holds either a String or a ByteString with the same UTF-8 content. getAppKey and
     * getAppKeyBytes each store the form they return, so repeated calls for the same form reuse
     * it. The field is volatile so that a form cached by one thread is visible to others.
     */
    private volatile Object appKey_;
    private volatile Object appName_;
    /**
     * Nested message fields use null for absent, and hasDevice, writeTo, equals and hashCode all
     * depend on that. Storing a default instance here instead of null would make the field count
     * as present and be written as an empty message.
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
    /**
     * Scalar without a presence bit: 0 is both the default and unset, so a 0 is not written and
     * mergeFromSdkConfig ignores it.
     */
    private long timestamp_;
    /**
     * Cache for isInitialized. It is -1 until the first call, which stores 1.
     */
    private byte memoizedIsInitialized;

    /**
     * Used by Builder.buildPartial. The superclass constructor takes the builder's unknown fields,
     * and buildPartial then assigns each declared field directly on the new instance.
     */
    private SdkConfig(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
    }

    /**
     * Produces the empty state that DEFAULT_INSTANCE and the stream constructor start from. The
     * strings begin as "" so that the string getters have a value to convert before any field is
     * read.
     */
    private SdkConfig() {
        this.memoizedIsInitialized = (byte) -1;
        this.appKey_ = "";
        this.appName_ = "";
    }

    /**
     * Reads tags until it gets 0 or until parseUnknownField declines a tag. A protobuf tag is the
     * field number shifted left by three, with the wire type in the low three bits. 10 is field 1
     * with wire type 2 (length-delimited), 66 is field 8, a string, and 104 is field 13 with wire
     * type 0 (varint). Any other tag goes to the unknown-field set, including a known number sent
     * with a different wire type.
     */
    private SdkConfig(CodedInputStream input,
                      ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected with NullPointerException before any bytes are consumed.
        Objects.requireNonNull(extensionRegistry);
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of the input, which ends the loop normally.
                        case 0:
                            done = true;
                            continue;
                        // When field 1 appears more than once, the new occurrence is merged into
                        // the earlier one rather than replacing it. The old value is turned into a
                        // builder before the read, and the freshly read message is folded into it.
                        // Example: a first record that sets one subfield and a second that sets
                        // another leave both subfields set.
                        case 10:
                            SessionInfo.Builder deviceBuilder;
                            if (this.device_ != null) {
                                deviceBuilder = this.device_.toBuilder();
                            } else {
                                deviceBuilder = null;
                            }
                            this.device_ = input.readMessage(SessionInfo.parser(), extensionRegistry);
                            if (deviceBuilder != null) {
                                deviceBuilder.mergeFrom(this.device_);
                                // buildPartial rather than build, so a merged sub-message is kept
                                // during parsing without an initialization check.
                                this.device_ = deviceBuilder.buildPartial();
                            }
                            continue;
                        // Fields 2 through 7, 10, 11 and 12 follow the same read-then-merge
                        // pattern as field 1. Only the nested type and the name of its merge
                        // method change.
                        case 18:
                            SessionInfo2.Builder appBuilder;
                            if (this.app_ != null) {
                                appBuilder = this.app_.toBuilder();
                            } else {
                                appBuilder = null;
                            }
                            this.app_ = input.readMessage(SessionInfo2.parser(), extensionRegistry);
                            if (appBuilder != null) {
                                appBuilder.mergeFromMessage(this.app_);
                                this.app_ = appBuilder.buildPartial();
                            }
                            continue;
                        case 26:
                            NetworkInfo.Builder networkBuilder;
                            if (this.network_ != null) {
                                networkBuilder = this.network_.toBuilder();
                            } else {
                                networkBuilder = null;
                            }
                            this.network_ = input.readMessage(NetworkInfo.parser(), extensionRegistry);
                            if (networkBuilder != null) {
                                networkBuilder.mergeFrom(this.network_);
                                this.network_ = networkBuilder.buildPartial();
                            }
                            continue;
                        case 34:
                            NetworkConfig.Builder sessionBuilder;
                            if (this.session_ != null) {
                                sessionBuilder = this.session_.toBuilder();
                            } else {
                                sessionBuilder = null;
                            }
                            this.session_ = input.readMessage(NetworkConfig.parser(), extensionRegistry);
                            if (sessionBuilder != null) {
                                sessionBuilder.mergeFrom(this.session_);
                                this.session_ = sessionBuilder.buildPartial();
                            }
                            continue;
                        case 42:
                            FlagMessage.Builder userBuilder;
                            if (this.user_ != null) {
                                userBuilder = this.user_.toBuilder();
                            } else {
                                userBuilder = null;
                            }
                            this.user_ = input.readMessage(FlagMessage.parser(), extensionRegistry);
                            if (userBuilder != null) {
                                userBuilder.mergeFrom(this.user_);
                                this.user_ = userBuilder.buildPartial();
                            }
                            continue;
                        case 50:
                            LocationInfo.Builder locationBuilder;
                            if (this.location_ != null) {
                                locationBuilder = this.location_.toBuilder();
                            } else {
                                locationBuilder = null;
                            }
                            this.location_ = input.readMessage(LocationInfo.parser(), extensionRegistry);
                            if (locationBuilder != null) {
                                locationBuilder.mergeFrom(this.location_);
                                this.location_ = locationBuilder.buildPartial();
                            }
                            continue;
                        case 58:
                            MetricsBatch.Builder adBuilder;
                            if (this.ad_ != null) {
                                adBuilder = this.ad_.toBuilder();
                            } else {
                                adBuilder = null;
                            }
                            this.ad_ = input.readMessage(MetricsBatch.parser(), extensionRegistry);
                            if (adBuilder != null) {
                                adBuilder.mergeFromBatch(this.ad_);
                                this.ad_ = adBuilder.buildPartial();
                            }
                            continue;
                        case 66:
                            // A later occurrence of field 8 replaces an earlier one outright.
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes
                            // that are not valid UTF-8, and the handler below attaches this
                            // partial instance to it.
                            this.appKey_ = input.readStringRequireUtf8();
                            continue;
                        case 74:
                            this.appName_ = input.readStringRequireUtf8();
                            continue;
                        case 82:
                            ConfigMessage.Builder extBuilder;
                            if (this.ext_ != null) {
                                extBuilder = this.ext_.toBuilder();
                            } else {
                                extBuilder = null;
                            }
                            this.ext_ = input.readMessage(ConfigMessage.parser(), extensionRegistry);
                            if (extBuilder != null) {
                                extBuilder.mergeFromMessage(this.ext_);
                                this.ext_ = extBuilder.buildPartial();
                            }
                            continue;
                        case 90:
                            PricingInfo.Builder pricingBuilder;
                            if (this.pricing_ != null) {
                                pricingBuilder = this.pricing_.toBuilder();
                            } else {
                                pricingBuilder = null;
                            }
                            this.pricing_ = input.readMessage(PricingInfo.parser(), extensionRegistry);
                            if (pricingBuilder != null) {
                                pricingBuilder.mergeFrom(this.pricing_);
                                this.pricing_ = pricingBuilder.buildPartial();
                            }
                            continue;
                        case 98:
                            AdEvent.Builder statusBuilder;
                            if (this.status_ != null) {
                                statusBuilder = this.status_.toBuilder();
                            } else {
                                statusBuilder = null;
                            }
                            this.status_ = input.readMessage(AdEvent.parser(), extensionRegistry);
                            if (statusBuilder != null) {
                                statusBuilder.mergeFromEvent(this.status_);
                                this.status_ = statusBuilder.buildPartial();
                            }
                            continue;
                        case 104:
                            // Field 13 is read as a varint, and the last occurrence wins. Negative
                            // values are accepted as readInt64 returns them.
                            this.timestamp_ = input.readInt64();
                            continue;
                        default:
                            // parseUnknownField keeps unrecognized fields in unknownFields so that
                            // writeTo emits them again. A false return, given for an end-group
                            // tag, stops the loop just as tag 0 does.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry,
                                    tag)) {
                                done = true;
                                continue;
                            }
                            continue;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The exception carries this half-built instance, so that Builder.mergeFrom
                    // can keep whatever was read before the failure.
                    e.setUnfinishedMessage(this);
                    throw e;
                } catch (IOException e) {
                    // Plain I/O failures are wrapped, so every parse error leaving this
                    // constructor is an InvalidProtocolBufferException carrying the partial
                    // message.
                    InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e);
                    wrapped.setUnfinishedMessage(this);
                    throw wrapped;
                }
            } catch (Throwable throwable) {
                // Runs on every failure path before the rethrow. The unfinished message attached
                // to the exception is this same object, so it too gets its unknown fields and
                // immutable extensions, just like a complete message.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw throwable;
            }
        }
        // Normal completion: the unknown fields collected so far are frozen into the instance.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    /**
     * Static descriptor shared by every instance. hashCode mixes its hash in before any field.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return ConfigProto.sdkConfigDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the reflective accessors to this class and its Builder before the table is handed
        // out. The reflective setField and addRepeatedField paths of the Builder depend on this.
        GeneratedMessageV3.FieldAccessorTable table = ConfigProto.sdkConfigFieldAccessorTable;
        table.ensureFieldAccessorsInitialized(SdkConfig.class, Builder.class);
        return table;
    }

    /**
     * Presence is tracked by nullness alone. Because getDevice returns the default instance rather
     * than null, a caller who needs to tell unset from set-to-empty must check this method first.
     */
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

    /**
     * Returns the String form, decoding a ByteString with toStringUtf8 and caching the result in
     * appKey_. Example: after setAppKey("abc") the field holds a String. getAppKeyBytes then
     * encodes it to three bytes and stores them, and a following getAppKey decodes them back to
     * "abc" and stores the String again.
     */
    public String getAppKey() {
        Object object_ = this.appKey_;
        if (object_ instanceof String) {
            return (String) object_;
        } else {
            ByteString s = (ByteString) object_;
            String string_ = s.toStringUtf8();
            this.appKey_ = string_;
            return string_;
        }
    }

    /**
     * writeTo and getSerializedSize call this only to test for emptiness. As a side effect,
     * appKey_ is left in ByteString form before it is written.
     */
    public ByteString getAppKeyBytes() {
        Object object_ = this.appKey_;
        if (object_ instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) object_);
            this.appKey_ = bytes;
            return bytes;
        }
        return (ByteString) object_;
    }

    /**
     * Uses the same lazy String/ByteString swap as the app key, applied to appName_.
     */
    public String getAppName() {
        Object object_ = this.appName_;
        if (object_ instanceof String) {
            return (String) object_;
        } else {
            ByteString s = (ByteString) object_;
            String string_ = s.toStringUtf8();
            this.appName_ = string_;
            return string_;
        }
    }

    public ByteString getAppNameBytes() {
        Object object_ = this.appName_;
        if (object_ instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) object_);
            this.appName_ = bytes;
            return bytes;
        }
        return (ByteString) object_;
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

    /**
     * Returns 0 both for an explicit zero and for a timestamp never set; there is no way to tell
     * them apart.
     */
    public long getTimestamp() {
        return this.timestamp_;
    }

    public static SdkConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public SdkConfig getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Nested messages are not consulted. The memo goes from -1 to 1 on the first call, and every
     * later call reads it back.
     */
    @Override
    public final boolean isInitialized() {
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
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Nested messages are written only when set, in field-number order, so an empty message
        // serializes to nothing except its unknown fields. This check must stay in step with the
        // matching one in getSerializedSize().
        if (this.device_ != null) {
            output.writeMessage(1, getDevice());
        }
        if (this.app_ != null) {
            output.writeMessage(2, getApp());
        }
        if (this.network_ != null) {
            output.writeMessage(3, getNetwork());
        }
        if (this.session_ != null) {
            output.writeMessage(4, getSession());
        }
        if (this.user_ != null) {
            output.writeMessage(5, getUser());
        }
        if (this.location_ != null) {
            output.writeMessage(6, getLocation());
        }
        if (this.ad_ != null) {
            output.writeMessage(7, getAd());
        }
        // Strings are written only when non-empty and the timestamp only when non-zero, so default
        // values take no bytes and read back as the same defaults. Example: an instance with only
        // timestamp 5 encodes as the tag byte 104 followed by the varint 5, two bytes in all.
        if (!getAppKeyBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 8, this.appKey_);
        }
        if (!getAppNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 9, this.appName_);
        }
        if (this.ext_ != null) {
            output.writeMessage(10, getExt());
        }
        if (this.pricing_ != null) {
            output.writeMessage(11, getPricing());
        }
        if (this.status_ != null) {
            output.writeMessage(12, getStatus());
        }
        long timestamp = this.timestamp_;
        if (timestamp != 0) {
            output.writeInt64(13, timestamp);
        }
        // Unknown fields captured during parsing are appended last, so fields this class does not
        // declare survive a parse-and-write round trip.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first computation, and the stored value is returned after
        // that. This relies on the serialized content not changing after construction; the
        // String/ByteString swaps do not alter it.
        int size2 = this.memoizedSize;
        if (size2 != -1) {
            return size2;
        }
        int size3 = 0;
        if (this.device_ != null) {
            // Each term counts the tag, the length prefix and the body, as computed by
            // CodedOutputStream. Example: a set but empty nested message under field 1 costs two
            // bytes, one for the tag and one for the zero length.
            size3 = 0 + CodedOutputStream.computeMessageSize(1, getDevice());
        }
        if (this.app_ != null) {
            size3 += CodedOutputStream.computeMessageSize(2, getApp());
        }
        if (this.network_ != null) {
            size3 += CodedOutputStream.computeMessageSize(3, getNetwork());
        }
        if (this.session_ != null) {
            size3 += CodedOutputStream.computeMessageSize(4, getSession());
        }
        if (this.user_ != null) {
            size3 += CodedOutputStream.computeMessageSize(5, getUser());
        }
        if (this.location_ != null) {
            size3 += CodedOutputStream.computeMessageSize(6, getLocation());
        }
        if (this.ad_ != null) {
            size3 += CodedOutputStream.computeMessageSize(7, getAd());
        }
        if (!getAppKeyBytes().isEmpty()) {
            size3 += GeneratedMessageV3.computeStringSize(8, this.appKey_);
        }
        if (!getAppNameBytes().isEmpty()) {
            size3 += GeneratedMessageV3.computeStringSize(9, this.appName_);
        }
        if (this.ext_ != null) {
            size3 += CodedOutputStream.computeMessageSize(10, getExt());
        }
        if (this.pricing_ != null) {
            size3 += CodedOutputStream.computeMessageSize(11, getPricing());
        }
        if (this.status_ != null) {
            size3 += CodedOutputStream.computeMessageSize(12, getStatus());
        }
        long timestamp = this.timestamp_;
        if (timestamp != 0) {
            size3 += CodedOutputStream.computeInt64Size(13, timestamp);
        }
        // This must count exactly the fields that writeTo() writes, using the same conditions; otherwise
        // length prefixes written by enclosing messages would be wrong.
        int size4 = size3 + this.unknownFields.getSerializedSize();
        this.memoizedSize = size4;
        return size4;
    }

    /**
     * For each nested field, presence is compared first and content second. An unset field and one
     * set to an empty message are therefore unequal, although both getters return equal defaults.
     * Strings and the timestamp have no presence and are compared by value, and the unknown fields
     * must match as well.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SdkConfig)) {
            // An argument that is not an SdkConfig is handed to the superclass comparison rather
            // than rejected here.
            return super.equals(obj);
        }
        SdkConfig other = (SdkConfig) obj;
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
        // Comparing may convert and cache the String form of the key on both instances as a side
        // effect.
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
        return getTimestamp() == other.getTimestamp() && this.unknownFields.equals(other.unknownFields);
    }

    /**
     * memoizedHashCode is 0 until computed, so a hash that happens to come out as 0 is recomputed
     * on every call. Each present field adds ((hash * 37) + fieldNumber) * 53 + fieldHash, with
     * int arithmetic that wraps on overflow. Absent nested fields leave no trace, so an unset
     * field and one set to an empty message hash differently, in step with equals.
     */
    @Override
    public int hashCode() {
        int hash;
        int hash2 = this.memoizedHashCode;
        if (hash2 != 0) {
            return hash2;
        }
        int hash3 = 779 + getDescriptor().hashCode();
        if (hasDevice()) {
            // Example of one step: with a running hash of 1 and a field hash of 10 for field 1,
            // the result is ((1 * 37) + 1) * 53 + 10 = 38 * 53 + 10 = 2024.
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
        // Fields 8 and 9 are mixed in whether or not the strings are empty, so their field-number
        // steps always change the running value.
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
        // The long is folded to an int by the Internal.hashLong before it is mixed in. Unknown fields are
        // added last with factor 29.
        int hashCode3 = (((((hash4 * 37) + 13) * 53) + Internal.hashLong(
                getTimestamp())) * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hashCode3;
        return hashCode3;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from the default instance; toBuilder turns that case into a plain empty Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public Builder toBuilder() {
        // A non-default instance is copied through mergeFromSdkConfig, so only its set nested
        // fields, non-empty strings and non-zero timestamp reach the new builder. That matches
        // what writeTo would emit.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder()
                .mergeFromSdkConfig(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // Creates a builder tied to a parent, for editing this message as a nested field of
        // another builder. Edits are reported to the parent through onChanged.
        return new Builder(parent);
    }

    @Override
    public Parser<SdkConfig> getParserForType() {
        return PARSER;
    }

    /**
     * Returns the set frozen at construction. writeTo, getSerializedSize, equals and hashCode all
     * use this same set.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Mutable counterpart of SdkConfig. Each nested field has a plain value slot and a
     * SingleFieldBuilderV3 slot. When the latter is non-null it holds the value, and the setters,
     * mergers and buildPartial go through it instead of the plain slot. Each mutator calls
     * onChanged so that a parent builder, if any, learns of the edit.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
        private SessionInfo device_;
        private SingleFieldBuilderV3<SessionInfo, SessionInfo.Builder, MessageOrBuilder> deviceBuilder_;
        private SessionInfo2 app_;
        private SingleFieldBuilderV3<SessionInfo2, SessionInfo2.Builder, MessageOrBuilder> appBuilder_;
        private NetworkInfo network_;
        private SingleFieldBuilderV3<NetworkInfo, NetworkInfo.Builder, MessageOrBuilder> networkBuilder_;
        private NetworkConfig session_;
        private SingleFieldBuilderV3<NetworkConfig, NetworkConfig.Builder, MessageOrBuilder> sessionBuilder_;
        private FlagMessage user_;
        private SingleFieldBuilderV3<FlagMessage, FlagMessage.Builder, MessageOrBuilder> userBuilder_;
        private LocationInfo location_;
        private SingleFieldBuilderV3<LocationInfo, LocationInfo.Builder, MessageOrBuilder> locationBuilder_;
        private MetricsBatch ad_;
        private SingleFieldBuilderV3<MetricsBatch, MetricsBatch.Builder, MessageOrBuilder> adBuilder_;
        /**
         * String or ByteString, as in the message. buildPartial hands over whichever form is
         * present.
         */
        private Object appKey_;
        private Object appName_;
        private ConfigMessage ext_;
        private SingleFieldBuilderV3<ConfigMessage, ConfigMessage.Builder, MessageOrBuilder> extBuilder_;
        private PricingInfo pricing_;
        private SingleFieldBuilderV3<PricingInfo, PricingInfo.Builder, MessageOrBuilder> pricingBuilder_;
        private AdEvent status_;
        private SingleFieldBuilderV3<AdEvent, AdEvent.Builder, MessageOrBuilder> statusBuilder_;
        private long timestamp_;

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            GeneratedMessageV3.FieldAccessorTable table = ConfigProto.sdkConfigFieldAccessorTable;
            table.ensureFieldAccessorsInitialized(SdkConfig.class, Builder.class);
            return table;
        }

        /**
         * Both strings start empty, to match the default instance, and no field builder is
         * created.
         */
        private Builder() {
            this.appKey_ = "";
            this.appName_ = "";
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.appKey_ = "";
            this.appName_ = "";
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ConfigProto.sdkConfigDescriptor;
        }

        @Override
        public SdkConfig getDefaultInstanceForType() {
            return SdkConfig.getDefaultInstance();
        }

        @Override
        public SdkConfig build() {
            // build() differs from buildPartial() only in checking isInitialized, which is always true for
            // this type.
            SdkConfig result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        @Override
        public SdkConfig buildPartial() {
            SdkConfig result = new SdkConfig(this);
            if (this.deviceBuilder_ == null) {
                result.device_ = this.device_;
            } else {
                result.device_ = this.deviceBuilder_.build();
            }
            if (this.appBuilder_ == null) {
                result.app_ = this.app_;
            } else {
                result.app_ = this.appBuilder_.build();
            }
            if (this.networkBuilder_ == null) {
                result.network_ = this.network_;
            } else {
                result.network_ = this.networkBuilder_.build();
            }
            if (this.sessionBuilder_ == null) {
                result.session_ = this.session_;
            } else {
                result.session_ = this.sessionBuilder_.build();
            }
            if (this.userBuilder_ == null) {
                result.user_ = this.user_;
            } else {
                result.user_ = this.userBuilder_.build();
            }
            if (this.locationBuilder_ == null) {
                result.location_ = this.location_;
            } else {
                result.location_ = this.locationBuilder_.build();
            }
            if (this.adBuilder_ == null) {
                result.ad_ = this.ad_;
            } else {
                result.ad_ = this.adBuilder_.build();
            }
            // Strings are shared by reference. Both String and ByteString are immutable, so the
            // built message and the builder cannot affect each other through these fields.
            result.appKey_ = this.appKey_;
            result.appName_ = this.appName_;
            if (this.extBuilder_ == null) {
                result.ext_ = this.ext_;
            } else {
                result.ext_ = this.extBuilder_.build();
            }
            if (this.pricingBuilder_ == null) {
                result.pricing_ = this.pricing_;
            } else {
                result.pricing_ = this.pricingBuilder_.build();
            }
            if (this.statusBuilder_ == null) {
                result.status_ = this.status_;
            } else {
                result.status_ = this.statusBuilder_.build();
            }
            result.timestamp_ = this.timestamp_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        /**
         * Reflective setters are routed to the superclass, which uses the field accessor table.
         * The casts only narrow the return type so chained calls keep Builder.
         */
        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object newValue) {
            return (Builder) super.setField(field, newValue);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        /**
         * Dispatches on the runtime type. Another SdkConfig takes the typed field-by-field path,
         * and any other Message goes through the superclass's reflective merge.
         */
        public Builder mergeFromMessage(Message other) {
            if (other instanceof SdkConfig) {
                return mergeFromSdkConfig((SdkConfig) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Routes the standard Message.Builder entry point to the typed dispatch above.
         */
        @Override
        public Builder mergeFrom(Message other) {
            mergeFromMessage(other);
            return this;
        }

        /**
         * Replaces all unknown fields, whereas mergeUnknownFields combines the given set with the
         * existing one.
         */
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
         * Nested messages set in other are merged recursively. A string replaces ours only when
         * non-empty, and the timestamp only when non-zero, so a merge can add or overwrite but
         * never clear. Example: with our timestamp 5 and other's 0 the result stays 5; with
         * other's 9 it becomes 9.
         */
        public Builder mergeFromSdkConfig(SdkConfig other) {
            // Identity check: merging the empty default instance would change nothing, so the work
            // and the onChanged calls are skipped.
            if (other == SdkConfig.getDefaultInstance()) {
                return this;
            }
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
            if (!other.getAppKey()
                    .isEmpty()) {
                // The getAppKey call just above has already cached the String form in
                // other.appKey_, so that is the form copied here.
                this.appKey_ = other.appKey_;
                onChanged();
            }
            if (!other.getAppName()
                    .isEmpty()) {
                this.appName_ = other.appName_;
                onChanged();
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
            if (other.getTimestamp() != 0) {
                setTimestamp(other.getTimestamp());
            }
            // Unknown fields from other are combined with ours by UnknownFieldSet rather than
            // replacing them.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * Parses one complete SdkConfig from the stream and merges it in. If parsing fails midway,
         * the half-read message carried by the exception is merged first, so fields read before
         * the failure stay in this builder. The error is then rethrown, as the underlying
         * IOException when one was wrapped.
         */
        public Builder mergeFrom(CodedInputStream input,
                                 ExtensionRegistryLite extensionRegistry)
                throws IOException {
            SdkConfig partialMessage = null;
            SdkConfig parsedMessage;
            try {
                try {
                    parsedMessage = (SdkConfig) SdkConfig.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    partialMessage = (SdkConfig) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                if (partialMessage != null) {
                    mergeFromSdkConfig(partialMessage);
                }
                throw th;
            }
            if (parsedMessage != null) {
                mergeFromSdkConfig(parsedMessage);
            }
            return this;
        }

        /**
         * Replaces field 1 outright, unlike mergeDevice. With no field builder attached, a null
         * value is rejected by requireNonNull; otherwise the value is passed to the attached
         * builder.
         */
        public Builder setDevice(SessionInfo value) {
            SingleFieldBuilderV3<SessionInfo, SessionInfo.Builder, MessageOrBuilder> fieldBuilder = this.deviceBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.device_ = value;
                onChanged();
            } else {
                fieldBuilder.setMessage(value);
            }
            return this;
        }

        /**
         * If field 1 is already set, value is merged into it through a temporary builder.
         * Subfields set only in the old value survive, and subfields set in value win. If the
         * field is unset, value is stored as the same reference. Example: an old value with
         * subfield A and a value with subfield B give both.
         */
        public Builder mergeDevice(SessionInfo value) {
            SingleFieldBuilderV3<SessionInfo, SessionInfo.Builder, MessageOrBuilder> fieldBuilder = this.deviceBuilder_;
            if (fieldBuilder == null) {
                if (this.device_ != null) {
                    this.device_ = SessionInfo.newBuilder(this.device_)
                            .mergeFrom(value)
                            .buildPartial();
                } else {
                    this.device_ = value;
                }
                onChanged();
            } else {
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        public Builder setApp(SessionInfo2 value) {
            SingleFieldBuilderV3<SessionInfo2, SessionInfo2.Builder, MessageOrBuilder> fieldBuilder = this.appBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.app_ = value;
                onChanged();
            } else {
                fieldBuilder.setMessage(value);
            }
            return this;
        }

        /**
         * Same set-versus-merge pair as field 1, applied to field 2 with SessionInfo2's own
         * builder and merge method.
         */
        public Builder mergeApp(SessionInfo2 value) {
            SingleFieldBuilderV3<SessionInfo2, SessionInfo2.Builder, MessageOrBuilder> fieldBuilder = this.appBuilder_;
            if (fieldBuilder == null) {
                if (this.app_ != null) {
                    this.app_ = SessionInfo2.newBuilderFrom(this.app_)
                            .mergeFromMessage(value)
                            .buildPartial();
                } else {
                    this.app_ = value;
                }
                onChanged();
            } else {
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        public Builder setNetwork(NetworkInfo value) {
            SingleFieldBuilderV3<NetworkInfo, NetworkInfo.Builder, MessageOrBuilder> fieldBuilder = this.networkBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.network_ = value;
                onChanged();
            } else {
                fieldBuilder.setMessage(value);
            }
            return this;
        }

        /**
         * Merges into field 3 the same way. buildPartial keeps the merged NetworkInfo without an
         * initialization check.
         */
        public Builder mergeNetwork(NetworkInfo value) {
            SingleFieldBuilderV3<NetworkInfo, NetworkInfo.Builder, MessageOrBuilder> fieldBuilder = this.networkBuilder_;
            if (fieldBuilder == null) {
                if (this.network_ != null) {
                    this.network_ = NetworkInfo.newBuilder(this.network_)
                            .mergeFrom(value)
                            .buildPartial();
                } else {
                    this.network_ = value;
                }
                onChanged();
            } else {
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        public Builder setSession(NetworkConfig value) {
            SingleFieldBuilderV3<NetworkConfig, NetworkConfig.Builder, MessageOrBuilder> fieldBuilder = this.sessionBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.session_ = value;
                onChanged();
            } else {
                fieldBuilder.setMessage(value);
            }
            return this;
        }

        /**
         * Merges into field 4 the same way, starting from a builder made from the current
         * NetworkConfig.
         */
        public Builder mergeSession(NetworkConfig value) {
            SingleFieldBuilderV3<NetworkConfig, NetworkConfig.Builder, MessageOrBuilder> fieldBuilder = this.sessionBuilder_;
            if (fieldBuilder == null) {
                if (this.session_ != null) {
                    this.session_ = NetworkConfig.newBuilderFrom(this.session_)
                            .mergeFrom(value)
                            .buildPartial();
                } else {
                    this.session_ = value;
                }
                onChanged();
            } else {
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        public Builder setUser(FlagMessage value) {
            SingleFieldBuilderV3<FlagMessage, FlagMessage.Builder, MessageOrBuilder> fieldBuilder = this.userBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.user_ = value;
                onChanged();
            } else {
                fieldBuilder.setMessage(value);
            }
            return this;
        }

        /**
         * Merges into field 5 the same way. An unset field simply takes the given reference.
         */
        public Builder mergeUser(FlagMessage value) {
            SingleFieldBuilderV3<FlagMessage, FlagMessage.Builder, MessageOrBuilder> fieldBuilder = this.userBuilder_;
            if (fieldBuilder == null) {
                if (this.user_ != null) {
                    this.user_ = FlagMessage.newBuilder(this.user_)
                            .mergeFrom(value)
                            .buildPartial();
                } else {
                    this.user_ = value;
                }
                onChanged();
            } else {
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        public Builder setLocation(LocationInfo value) {
            SingleFieldBuilderV3<LocationInfo, LocationInfo.Builder, MessageOrBuilder> fieldBuilder = this.locationBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.location_ = value;
                onChanged();
            } else {
                fieldBuilder.setMessage(value);
            }
            return this;
        }

        /**
         * Merges into field 6 the same way. When a field builder is attached, the merge goes to
         * that builder instead.
         */
        public Builder mergeLocation(LocationInfo value) {
            SingleFieldBuilderV3<LocationInfo, LocationInfo.Builder, MessageOrBuilder> fieldBuilder = this.locationBuilder_;
            if (fieldBuilder == null) {
                if (this.location_ != null) {
                    this.location_ = LocationInfo.newBuilder(this.location_)
                            .mergeFrom(value)
                            .buildPartial();
                } else {
                    this.location_ = value;
                }
                onChanged();
            } else {
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        public Builder setAd(MetricsBatch value) {
            SingleFieldBuilderV3<MetricsBatch, MetricsBatch.Builder, MessageOrBuilder> fieldBuilder = this.adBuilder_;
            if (fieldBuilder == null) {
                Objects.requireNonNull(value);
                this.ad_ = value;
                onChanged();
            } else {
                fieldBuilder.setMessage(value);
            }
            return this;
        }

        /**
         * Merges into field 7 through MetricsBatch's own merge method. buildPartial keeps the
         * result without an initialization check.
         */
        public Builder mergeAd(MetricsBatch value) {
            SingleFieldBuilderV3<MetricsBatch, MetricsBatch.Builder, MessageOrBuilder> fieldBuilder = this.adBuilder_;
            if (fieldBuilder == null) {
                if (this.ad_ != null) {
                    this.ad_ = MetricsBatch.newBuilderFrom(this.ad_)
                            .mergeFromBatch(value)
                            .buildPartial();
                } else {
                    this.ad_ = value;
                }
                onChanged();
            } else {
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Null is rejected. An empty string is accepted and makes the field count as unset, so
         * writeTo omits it and mergeFromSdkConfig will not copy it into another builder.
         */
        public Builder setAppKey(String value) {
            Objects.requireNonNull(value);
            this.appKey_ = value;
            onChanged();
            return this;
        }

        /**
         * Same rules as setAppKey, applied to field 9.
         */
        public Builder setAppName(String value) {
            Objects.requireNonNull(value);
            this.appName_ = value;
            onChanged();
            return this;
        }

        /**
         * Merges into field 10 as mergeDevice does for field 1. A value given to an unset field is
         * stored as that same reference.
         */
        public Builder mergeExt(ConfigMessage value) {
            SingleFieldBuilderV3<ConfigMessage, ConfigMessage.Builder, MessageOrBuilder> fieldBuilder = this.extBuilder_;
            if (fieldBuilder == null) {
                if (this.ext_ != null) {
                    this.ext_ = ConfigMessage.newBuilder(this.ext_)
                            .mergeFromMessage(value)
                            .buildPartial();
                } else {
                    this.ext_ = value;
                }
                onChanged();
            } else {
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Takes a builder and stores the result of its build(), a snapshot: later edits to
         * builderForValue do not reach this field. An exception from build() propagates before the
         * field changes.
         */
        public Builder setPricing(PricingInfo.Builder builderForValue) {
            SingleFieldBuilderV3<PricingInfo, PricingInfo.Builder, MessageOrBuilder> fieldBuilder = this.pricingBuilder_;
            if (fieldBuilder == null) {
                this.pricing_ = builderForValue.build();
                onChanged();
            } else {
                fieldBuilder.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * Merges into field 11. Subfields set in value override those already present, and the
         * others are kept.
         */
        public Builder mergePricing(PricingInfo value) {
            SingleFieldBuilderV3<PricingInfo, PricingInfo.Builder, MessageOrBuilder> fieldBuilder = this.pricingBuilder_;
            if (fieldBuilder == null) {
                if (this.pricing_ != null) {
                    this.pricing_ = PricingInfo.newBuilder(this.pricing_)
                            .mergeFrom(value)
                            .buildPartial();
                } else {
                    this.pricing_ = value;
                }
                onChanged();
            } else {
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Merges into field 12 through AdEvent's own merge method. Subfields set in value win over
         * the current ones.
         */
        public Builder mergeStatus(AdEvent value) {
            SingleFieldBuilderV3<AdEvent, AdEvent.Builder, MessageOrBuilder> fieldBuilder = this.statusBuilder_;
            if (fieldBuilder == null) {
                if (this.status_ != null) {
                    this.status_ = AdEvent.newBuilderFrom(this.status_)
                            .mergeFromEvent(value)
                            .buildPartial();
                } else {
                    this.status_ = value;
                }
                onChanged();
            } else {
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Any long is accepted. Storing 0 makes the field indistinguishable from unset, so it is
         * omitted on write and ignored by mergeFromSdkConfig.
         */
        public Builder setTimestamp(long value) {
            this.timestamp_ = value;
            onChanged();
            return this;
        }
    }
}
