/*
 * Defines an immutable protocol-buffer message of two UTF-8 strings and a 32-bit count, used as
 * the nested settings field of NetworkConfig, together with its Builder. Bytes come in through the
 * private stream constructor, reached via PARSER or Builder.mergeFromStream, and go out through
 * writeTo in field order 1, 2, 3, with getSerializedSize giving the length. Builders hold the
 * field values and buildPartial copies them into a new instance; the typed merge copies only
 * non-empty strings and a non-zero count, so it never clears a field. The static block creates
 * DEFAULT_INSTANCE and PARSER, and descriptor and accessor lookups go to ConfigProto.
 */
package com.appodeal.ads.config;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

import java.io.IOException;
import java.util.Objects;

/**
 * Field values stay fixed once built; afterwards only the memoized size, hash and initialized
 * flag, and the String or ByteString form of name and value, change.
 */
public final class NetworkSettings extends GeneratedMessageV3 implements MessageOrBuilder {
    private static final long serialVersionUID = 0;
    private int count;
    /**
     * Holds a String or a ByteString and is switched lazily by the getters, which is why it is
     * typed Object and is volatile; value below works the same way.
     */
    private volatile Object name;
    private volatile Object value;
    private byte memoizedIsInitialized;
    /**
     * Assigned in the static block near the end of the class; it is the all-default message
     * returned by getDefaultInstance and by NetworkConfig.getSettings when nothing is set.
     */
    private static final NetworkSettings DEFAULT_INSTANCE;
    private static final Parser<NetworkSettings> PARSER;

    private NetworkSettings(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private NetworkSettings() {
        this.memoizedIsInitialized = -1;
        this.name = "";
        this.value = "";
    }

    /**
     * Tag 10 is field 1 and tag 18 is field 2, both length-delimited; tag 24 is field 3 as a
     * varint. Reading stops at tag 0 or when parseUnknownField declines a tag, and a field seen
     * twice keeps its last value.
     */
    private NetworkSettings(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        Objects.requireNonNull(extensionRegistry);
        final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    final int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            this.name = input.readStringRequireUtf8();
                            continue;
                        }
                        if (tag == 18) {
                            this.value = input.readStringRequireUtf8();
                            continue;
                        }
                        if (tag == 24) {
                            // readInt32 reads a varint as a signed 32-bit value, so a negative
                            // count written as a ten-byte varint is read back unchanged.
                            this.count = input.readInt32();
                            continue;
                        }
                        // Unrecognized fields are collected here and written out again by writeTo.
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            continue;
                        }
                    }
                    done = true;
                }
                catch (InvalidProtocolBufferException ex) {
                    // The partial message goes with the exception, so Builder.mergeFromStream can
                    // still merge it.
                    ex.setUnfinishedMessage(this);
                    throw ex;
                }
                catch (IOException ex2) {
                    // Wrapping gives callers a single exception type, which also carries the
                    // partial message.
                    final InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(ex2);
                    wrapped.setUnfinishedMessage(this);
                    throw wrapped;
                }
            }
            catch (Throwable ex) {
                // Unknown fields are sealed even on failure, so the attached partial message is
                // complete as far as parsing got.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw ex;
            }
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ConfigProto.networkSettingsDescriptor;
    }

    public static Builder newBuilder() {
        return NetworkSettings.DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Same as newBuilder().mergeFrom(networkSettings); NetworkConfig.Builder.mergeSettings uses it
     * to overlay one settings message on another.
     */
    public static Builder newBuilderFrom(final NetworkSettings networkSettings) {
        return NetworkSettings.DEFAULT_INSTANCE.toBuilder().mergeFrom(networkSettings);
    }

    public static NetworkSettings getDefaultInstance() {
        return NetworkSettings.DEFAULT_INSTANCE;
    }

    public static Parser<NetworkSettings> parser() {
        return NetworkSettings.PARSER;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        final GeneratedMessageV3.FieldAccessorTable table = ConfigProto.networkSettingsFieldAccessorTable;
        table.ensureFieldAccessorsInitialized(NetworkSettings.class, Builder.class);
        return table;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; the size is cached in memoizedSize.
        final int serializedSize = this.memoizedSize;
        if (serializedSize != -1) {
            return serializedSize;
        }
        int size = 0;
        // Example: name "k", an empty value and count 5 give 3 bytes for field 1 (tag, length 1,
        // one byte) plus 2 for field 3 (tag, varint 5), for 5 in all. A count of -1 costs 11
        // bytes: a tag plus a ten-byte varint.
        if (!this.getNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, this.name);
        }
        if (!this.getValueBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.value);
        }
        if (this.count != 0) {
            size += CodedOutputStream.computeInt32Size(3, this.count);
        }
        return this.memoizedSize = size + this.unknownFields.getSerializedSize();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NetworkSettings)) {
            return super.equals(obj);
        }
        final NetworkSettings networkSettings = (NetworkSettings)obj;
        // Strings are compared as text, so an instance holding a ByteString and another holding a
        // String with the same text are equal.
        return this.getName().equals(networkSettings.getName()) && this.getValue().equals(networkSettings.getValue()) && this.getCount() == networkSettings.getCount() && this.unknownFields.equals(networkSettings.unknownFields);
    }

    @Override
    public int hashCode() {
        final int memoizedHash = this.memoizedHashCode;
        if (memoizedHash != 0) {
            return memoizedHash;
        }
        // Each field adds its number and then its value, in the order 1 to 3, followed by the
        // unknown fields; a computed hash of 0 is not remembered and is computed again on the next
        // call.
        return this.memoizedHashCode = (((((((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + this.getName().hashCode()) * 37 + 2) * 53
                + this.getValue().hashCode()) * 37 + 3) * 53 + this.getCount()) * 29 + this.unknownFields.hashCode();
    }

    @Override
    public final boolean isInitialized() {
        final byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // There are no required fields, so the first check stores 1 and every later call returns
        // true.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public NetworkSettings getDefaultInstanceForType() {
        return NetworkSettings.DEFAULT_INSTANCE;
    }

    @Override
    public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
        // Write order and skip rules must match getSerializedSize(), or the cached size will be wrong.
        if (!this.getNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(codedOutputStream, 1, this.name);
        }
        if (!this.getValueBytes().isEmpty()) {
            GeneratedMessageV3.writeString(codedOutputStream, 2, this.value);
        }
        final int count = this.count;
        // Zero is the default and is left out; readers treat a missing field 3 as 0.
        if (count != 0) {
            codedOutputStream.writeInt32(3, count);
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    public String getValue() {
        final Object value = this.value;
        if (value instanceof String) {
            return (String)value;
        }
        // Decodes once and caches the String; getValueBytes may later replace it with the encoded
        // bytes again.
        final String s = ((ByteString)value).toStringUtf8();
        this.value = s;
        return s;
    }

    public ByteString getValueBytes() {
        final Object value = this.value;
        if (value instanceof String) {
            final ByteString bytes = ByteString.copyFromUtf8((String)value);
            this.value = bytes;
            return bytes;
        }
        return (ByteString)value;
    }

    @Override
    public Parser<NetworkSettings> getParserForType() {
        return NetworkSettings.PARSER;
    }

    /**
     * Deprecated for callers, yet equals, hashCode, getSerializedSize, writeTo and the merge still
     * read name.
     */
    @Deprecated
    public String getName() {
        final Object name = this.name;
        if (name instanceof String) {
            return (String)name;
        }
        final String s = ((ByteString)name).toStringUtf8();
        this.name = s;
        return s;
    }

    @Deprecated
    public ByteString getNameBytes() {
        final Object name = this.name;
        if (name instanceof String) {
            final ByteString bytes = ByteString.copyFromUtf8((String)name);
            this.name = bytes;
            return bytes;
        }
        return (ByteString)name;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected Builder newBuilderForType(final GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    public Builder toBuilder() {
        // The default instance gets a fresh builder without a merge.
        return this == NetworkSettings.DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    static {
        // DEFAULT_INSTANCE is created before PARSER, and the parser's anonymous class needs
        // nothing from it.
        DEFAULT_INSTANCE = new NetworkSettings();
        PARSER = new AbstractParser<NetworkSettings>() {
            @Override
            public NetworkSettings parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new NetworkSettings(input, extensionRegistry);
            }
        };
    }

    /**
     * Mutable companion with no nested builders: the setters store a value and call onChanged, and
     * build or buildPartial copy the three fields into a new NetworkSettings.
     */
    public static final class Builder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
        private int count;
        private Object name;
        private Object value;

        /**
         * The defaults match the message's no-argument constructor, so an untouched builder builds
         * a message equal to the default.
         */
        private Builder() {
            this.name = "";
            this.value = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(final GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.name = "";
            this.value = "";
            this.maybeForceBuilderInitialization();
        }

        // Only reads the library's field-builder flag; this message has no nested builders.
        private void maybeForceBuilderInitialization() {
            boolean alwaysUseFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        /**
         * Null throws NullPointerException; an empty string resets value to its default, which
         * writeTo then omits.
         */
        public Builder setValue(final String s) {
            if (s != null) {
                this.value = s;
                this.onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        @Override
        public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
            super.setUnknownFields(unknownFields);
            return this;
        }

        /**
         * Same null rule as setValue, and deprecated like getName.
         */
        @Deprecated
        public Builder setName(final String s) {
            if (s != null) {
                this.name = s;
                this.onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        @Override
        public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return this.mergeFromStream(input, extensionRegistry);
        }

        @Override
        public Builder mergeFrom(final Message other) {
            return this.mergeFromMessage(other);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            final GeneratedMessageV3.FieldAccessorTable table = ConfigProto.networkSettingsFieldAccessorTable;
            table.ensureFieldAccessorsInitialized(NetworkSettings.class, Builder.class);
            return table;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ConfigProto.networkSettingsDescriptor;
        }

        @Override
        public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        @Override
        public NetworkSettings build() {
            // With no required fields the check always passes, so build returns the same message
            // as buildPartial.
            final NetworkSettings result = this.buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        @Override
        public NetworkSettings buildPartial() {
            // Strings are immutable and the setters replace references, so later setter calls do
            // not reach the built message.
            final NetworkSettings networkSettings = new NetworkSettings(this);
            networkSettings.name = this.name;
            networkSettings.value = this.value;
            networkSettings.count = this.count;
            this.onBuilt();
            return networkSettings;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public NetworkSettings getDefaultInstanceForType() {
            return NetworkSettings.getDefaultInstance();
        }

        public Builder mergeFrom(final NetworkSettings networkSettings) {
            // This is an identity check: an equal but separate all-default message goes through
            // the checks below and changes only the unknown fields.
            if (networkSettings == NetworkSettings.getDefaultInstance()) {
                return this;
            }
            // Only non-empty strings are copied, so a source with an empty name never clears the
            // builder's name.
            if (!networkSettings.getName().isEmpty()) {
                this.name = networkSettings.name;
                this.onChanged();
            }
            if (!networkSettings.getValue().isEmpty()) {
                this.value = networkSettings.value;
                this.onChanged();
            }
            // A zero count is skipped, so the merge cannot reset a count to 0. Example: a builder
            // with count 4 merged with count 0 keeps 4, while merged with -2 it becomes -2.
            if (networkSettings.getCount() != 0) {
                this.setCount(networkSettings.getCount());
            }
            // Unknown fields from both sides are combined.
            this.mergeUnknownFields((UnknownFieldSet)networkSettings.unknownFields);
            this.onChanged();
            return this;
        }

        public Builder mergeFromStream(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            NetworkSettings partial = null;
            NetworkSettings parsed;
            try {
                try {
                    parsed = (NetworkSettings) NetworkSettings.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException ex) {
                    // The stream constructor attached what it had read before failing; it is taken
                    // out before unwrapIOException supplies the exception that is rethrown.
                    partial = (NetworkSettings)ex.getUnfinishedMessage();
                    throw ex.unwrapIOException();
                }
            }
            catch (Throwable ex) {
                // Whatever was read before the failure is still merged.
                if (partial != null) {
                    this.mergeFrom(partial);
                }
                throw ex;
            }
            if (parsed != null) {
                this.mergeFrom(parsed);
            }
            return this;
        }

        public Builder mergeFromMessage(final Message other) {
            // A NetworkSettings takes the typed merge with its default-skipping rules; any other
            // Message goes to the base class's reflection-based merge.
            if (other instanceof NetworkSettings) {
                return this.mergeFrom((NetworkSettings)other);
            }
            super.mergeFrom(other);
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }

        /**
         * Unlike mergeFrom, this stores zero as well.
         */
        public Builder setCount(final int count) {
            this.count = count;
            this.onChanged();
            return this;
        }

        @Override
        public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
            super.setField(field, value);
            return this;
        }
    }
}
