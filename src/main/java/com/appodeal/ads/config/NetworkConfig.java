/*
 * Defines an immutable protocol-buffer message with a boolean flag, a nested NetworkSettings
 * message and two UTF-8 strings, together with its mutable Builder. Bytes enter through the
 * private stream constructor, reached via PARSER or Builder.mergeFromStream, and leave through
 * writeTo, whose output length getSerializedSize computes and caches. Builders gather values and
 * buildPartial copies them into a new instance, while the typed mergeFrom copies only fields that
 * differ from their defaults, so it never resets a field to false or empty. DEFAULT_INSTANCE
 * stands for the all-default message and is checked by identity in toBuilder and mergeFrom;
 * descriptor and accessor lookups go to ConfigProto.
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
 * Instances do not change after construction apart from lazy caches: memoizedSize,
 * memoizedHashCode, memoizedIsInitialized and the String or ByteString form held in label and
 * description.
 */
public final class NetworkConfig extends GeneratedMessageV3 implements MessageOrBuilder {
    private static final long serialVersionUID = 0;
    private boolean enabled;
    private NetworkSettings settings;
    /**
     * Holds either a String or a UTF-8 ByteString; the getters swap one form for the other and
     * store it, which is why the field is typed Object and is volatile.
     */
    private volatile Object description;
    /**
     * Same lazy String/ByteString handling as description.
     */
    private volatile Object label;
    private byte memoizedIsInitialized;
    /**
     * Built with the no-argument constructor, so enabled is false, settings is null and both
     * strings are empty; newBuilder and toBuilder start from it.
     */
    private static final NetworkConfig DEFAULT_INSTANCE = new NetworkConfig();
    /**
     * parsePartialFrom returns whatever the stream constructor read; the parseFrom variants
     * inherited from AbstractParser add the isInitialized check on top.
     */
    private static final Parser<NetworkConfig> PARSER = new AbstractParser<NetworkConfig>() {
        @Override
        public NetworkConfig parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new NetworkConfig(input, extensionRegistry);
        }
    };

    /**
     * Used by Builder.buildPartial, which assigns the field values after this returns; -1 marks
     * the initialization check as not yet done.
     */
    private NetworkConfig(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private NetworkConfig() {
        this.memoizedIsInitialized = -1;
        this.label = "";
        this.description = "";
    }

    /**
     * Reads tags until readTag returns 0 at end of input or parseUnknownField declines a tag. Each
     * tag packs the field number and the wire type: 8 is field 1 as a varint, while 18, 26 and 34
     * are fields 2, 3 and 4, all length-delimited. A scalar or string field that appears twice is
     * overwritten, so the last value wins.
     */
    private NetworkConfig(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        Objects.requireNonNull(extensionRegistry);
        // Tags not handled below are collected here so writeTo can emit them again.
        final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    final int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 8) {
                            this.enabled = input.readBool();
                            continue;
                        }
                        if (tag == 18) {
                            // A repeated settings field is merged into the one read before.
                            NetworkSettings.Builder builder = null;
                            if (this.settings != null) {
                                builder = this.settings.toBuilder();
                            }
                            // readMessage parses the nested bytes into a fresh NetworkSettings,
                            // and mergeFrom then overlays its non-default fields on the earlier
                            // value. Example: an earlier name "a" with count 3, followed by only
                            // name "b", gives name "b" and count 3.
                            this.settings = input.readMessage(NetworkSettings.parser(), extensionRegistry);
                            if (builder != null) {
                                builder.mergeFrom(this.settings);
                                this.settings = builder.buildPartial();
                            }
                            continue;
                        }
                        if (tag == 26) {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // malformed UTF-8 instead of substituting characters.
                            this.label = input.readStringRequireUtf8();
                            continue;
                        }
                        if (tag == 34) {
                            this.description = input.readStringRequireUtf8();
                            continue;
                        }
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            continue;
                        }
                    }
                    // Reached at tag 0 or when parseUnknownField returns false, for example on an
                    // end-group marker.
                    done = true;
                }
                catch (InvalidProtocolBufferException ex) {
                    // The partly filled message travels with the exception, so
                    // Builder.mergeFromStream can still merge what was read.
                    ex.setUnfinishedMessage(this);
                    throw ex;
                }
                catch (IOException ex2) {
                    // Any other IOException from the stream is wrapped so callers see one
                    // exception type, which also carries the partial message.
                    final InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(ex2);
                    wrapped.setUnfinishedMessage(this);
                    throw wrapped;
                }
            }
            catch (Throwable ex) {
                // Unknown fields are sealed even on failure, so the partial message attached to
                // the exception is complete as far as parsing got.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw ex;
            }
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ConfigProto.networkConfigDescriptor;
    }

    public static NetworkConfig getDefaultInstance() {
        return NetworkConfig.DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return NetworkConfig.DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Same as newBuilder().mergeFrom(networkConfig): only the argument's non-default fields reach
     * the builder.
     */
    public static Builder newBuilderFrom(NetworkConfig networkConfig) {
        return NetworkConfig.DEFAULT_INSTANCE.toBuilder().mergeFrom(networkConfig);
    }

    public static Parser<NetworkConfig> parser() {
        return NetworkConfig.PARSER;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the reflective accessors to this class and its
        // Builder before the table is handed out.
        final GeneratedMessageV3.FieldAccessorTable table = ConfigProto.networkConfigFieldAccessorTable;
        table.ensureFieldAccessorsInitialized(NetworkConfig.class, Builder.class);
        return table;
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size is not yet computed; the result is cached in memoizedSize. Lazy string
        // conversion does not change the cached size.
        int serializedSize = this.memoizedSize;
        if (serializedSize != -1) {
            return serializedSize;
        }
        int size = 0;
        // Example: enabled true, no settings, label "ab", empty description and no unknown fields
        // give 2 bytes for field 1 (tag and value) plus 4 for field 3 (tag, length 2, two bytes),
        // for 6 in all.
        boolean enabled = this.enabled;
        if (enabled) {
            size += CodedOutputStream.computeBoolSize(1, enabled);
        }
        // Presence is decided by reference, not by content, so an explicitly set default
        // NetworkSettings is still written and costs 2 bytes: a tag plus a zero length.
        if (this.settings != null) {
            size += CodedOutputStream.computeMessageSize(2, this.getSettings());
        }
        // The emptiness test goes through getLabelBytes, which leaves label in ByteString form so
        // computeStringSize can measure it without encoding it again.
        if (!this.getLabelBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, this.label);
        }
        if (!this.getDescriptionBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, this.description);
        }
        return this.memoizedSize = size + this.unknownFields.getSerializedSize();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NetworkConfig)) {
            return super.equals(obj);
        }
        final NetworkConfig networkConfig = (NetworkConfig)obj;
        // Settings presence is compared before content, so a message with no settings differs from
        // one holding the default NetworkSettings, even though getSettings returns equal values
        // for both. Strings are compared as decoded text, so the String and ByteString forms of
        // the same text are equal.
        return this.getEnabled() == networkConfig.getEnabled() && this.hasSettings() == networkConfig.hasSettings() && (!this.hasSettings() || this.getSettings().equals(networkConfig.getSettings())) && this.getLabel().equals(networkConfig.getLabel()) && this.getDescription().equals(networkConfig.getDescription()) && this.unknownFields.equals(networkConfig.unknownFields);
    }

    @Override
    public int hashCode() {
        int hash;
        // Zero means not yet computed. Each field adds its number and then its value, in the order
        // 1 to 4, followed by the unknown fields.
        final int memoizedHash = super.memoizedHashCode;
        if (memoizedHash != 0) {
            hash = memoizedHash;
        }
        else {
            hash = ((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + Internal.hashBoolean(this.getEnabled());
            int withSettings;
            if (this.hasSettings()) {
                // Settings add to the hash only when present, which keeps the hash consistent with
                // equals.
                withSettings = (hash * 37 + 2) * 53 + this.getSettings().hashCode();
            }
            else {
                withSettings = hash;
            }
            hash = ((withSettings * 37 + 3) * 53 + this.getLabel().hashCode()) * 37 + 4;
            hash = (hash * 53 + this.getDescription().hashCode()) * 29 + this.unknownFields.hashCode();
        }
        return this.memoizedHashCode = hash;
    }

    @Override
    public final boolean isInitialized() {
        // -1 means unknown, 0 false and 1 true; this message has no required fields, so the first
        // call stores 1.
        final byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
        // The write order 1, 2, 3, 4 and the skip-if-default checks must match getSerializedSize(), or the cached
        // size will disagree with the bytes written.
        final boolean enabled = this.enabled;
        if (enabled) {
            // false is the field's default and is left out; readers treat a missing field 1 as
            // false.
            codedOutputStream.writeBool(1, enabled);
        }
        if (this.settings != null) {
            // The null check above rules out the default fallback, so getSettings returns the
            // stored message here.
            codedOutputStream.writeMessage(2, this.getSettings());
        }
        if (!this.getLabelBytes().isEmpty()) {
            GeneratedMessageV3.writeString(codedOutputStream, 3, this.label);
        }
        if (!this.getDescriptionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(codedOutputStream, 4, this.description);
        }
        // Unknown fields go after the known ones, so a message that is parsed and written again
        // keeps them, although their position may change.
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public NetworkConfig getDefaultInstanceForType() {
        return NetworkConfig.DEFAULT_INSTANCE;
    }

    /**
     * Decodes once and caches the String; a later getDescriptionBytes encodes it and stores the
     * ByteString again, so the field can switch forms between calls.
     */
    public String getDescription() {
        final Object description = this.description;
        if (description instanceof String) {
            return (String)description;
        }
        final String s = ((ByteString)description).toStringUtf8();
        this.description = s;
        return s;
    }

    @Override
    public Parser<NetworkConfig> getParserForType() {
        return NetworkConfig.PARSER;
    }

    /**
     * Stores the encoded bytes so writeTo and getSerializedSize use the same encoding without
     * redoing it.
     */
    public ByteString getDescriptionBytes() {
        final Object description = this.description;
        if (description instanceof String) {
            final ByteString bytes = ByteString.copyFromUtf8((String)description);
            this.description = bytes;
            return bytes;
        }
        return (ByteString)description;
    }

    public String getLabel() {
        final Object label = this.label;
        if (label instanceof String) {
            return (String)label;
        }
        final String s = ((ByteString)label).toStringUtf8();
        this.label = s;
        return s;
    }

    public ByteString getLabelBytes() {
        final Object label = this.label;
        if (label instanceof String) {
            final ByteString bytes = ByteString.copyFromUtf8((String)label);
            this.label = bytes;
            return bytes;
        }
        return (ByteString)label;
    }

    /**
     * Never returns null: an unset field yields the shared default instance, and hasSettings tells
     * the two cases apart.
     */
    public NetworkSettings getSettings() {
        final NetworkSettings settings = this.settings;
        if (settings == null) {
            return NetworkSettings.getDefaultInstance();
        }
        return settings;
    }

    public boolean hasSettings() {
        return this.settings != null;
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
        // The default instance gets a fresh builder without a merge, since mergeFrom would return
        // at once for it anyway.
        return this == NetworkConfig.DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Mutable companion: the setters store values and call onChanged, and build or buildPartial
     * copy them into a new NetworkConfig. While settingsBuilder is null the settings field holds
     * the nested value directly.
     */
    public static final class Builder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
        private boolean enabled;
        private NetworkSettings settings;
        /**
         * When non-null, this nested builder owns the settings value; buildPartial, setSettings
         * and mergeSettings then use it instead of the settings field.
         */
        private SingleFieldBuilderV3<NetworkSettings, NetworkSettings.Builder, MessageOrBuilder> settingsBuilder;
        private Object description;
        private Object label;

        /**
         * The defaults match the message's no-argument constructor, so an untouched builder builds
         * a message equal to the default.
         */
        private Builder() {
            this.label = "";
            this.description = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(final GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.label = "";
            this.description = "";
            this.maybeForceBuilderInitialization();
        }

        // Only reads the library's field-builder flag; no nested builder is created here.
        private void maybeForceBuilderInitialization() {
            boolean alwaysUseFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        @Override
        public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
            super.setField(field, value);
            return this;
        }

        /**
         * Null throws NullPointerException; an empty string resets the field to its default, which
         * writeTo then omits.
         */
        public Builder setDescription(final String s) {
            if (s != null) {
                this.description = s;
                this.onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setLabel(final String s) {
            if (s != null) {
                this.label = s;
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

        @Override
        public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return this.mergeFromStream(input, extensionRegistry);
        }

        public Builder setSettings(final NetworkSettings settings) {
            // With no nested builder the value is stored by reference; otherwise setMessage
            // replaces the nested builder's content.
            final SingleFieldBuilderV3<NetworkSettings, NetworkSettings.Builder, MessageOrBuilder> settingsBuilder = this.settingsBuilder;
            if (settingsBuilder == null) {
                if (settings != null) {
                    this.settings = settings;
                    this.onChanged();
                }
                else {
                    throw new NullPointerException();
                }
            }
            else {
                settingsBuilder.setMessage(settings);
            }
            return this;
        }

        @Override
        public Builder mergeFrom(final Message other) {
            return this.mergeFromMessage(other);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            final GeneratedMessageV3.FieldAccessorTable table = ConfigProto.networkConfigFieldAccessorTable;
            table.ensureFieldAccessorsInitialized(NetworkConfig.class, Builder.class);
            return table;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ConfigProto.networkConfigDescriptor;
        }

        @Override
        public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        @Override
        public NetworkConfig build() {
            // buildPartial() then the initialized check; with no required fields the check always passes.
            final NetworkConfig result = this.buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        @Override
        public NetworkConfig buildPartial() {
            // String, ByteString and built NetworkSettings values are immutable, and the setters
            // replace references, so later builder changes do not reach the message returned here.
            final NetworkConfig networkConfig = new NetworkConfig(this);
            networkConfig.enabled = this.enabled;
            final SingleFieldBuilderV3<NetworkSettings, NetworkSettings.Builder, MessageOrBuilder> settingsBuilder = this.settingsBuilder;
            if (settingsBuilder == null) {
                networkConfig.settings = this.settings;
            }
            else {
                networkConfig.settings = settingsBuilder.build();
            }
            networkConfig.label = this.label;
            networkConfig.description = this.description;
            this.onBuilt();
            return networkConfig;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public NetworkConfig getDefaultInstanceForType() {
            return NetworkConfig.getDefaultInstance();
        }

        public Builder mergeFrom(final NetworkConfig networkConfig) {
            // This is an identity check: an equal but separate all-default message goes through
            // the field checks below and changes only the unknown fields.
            if (networkConfig == NetworkConfig.getDefaultInstance()) {
                return this;
            }
            // Only true is copied, so a builder with enabled true stays true after merging a
            // message whose enabled is false.
            if (networkConfig.getEnabled()) {
                this.setEnabled(networkConfig.getEnabled());
            }
            if (networkConfig.hasSettings()) {
                // Present settings are merged field by field into any settings the builder already
                // holds, not swapped in.
                this.mergeSettings(networkConfig.getSettings());
            }
            if (!networkConfig.getLabel().isEmpty()) {
                // Copies the raw field, either String or ByteString, which avoids another
                // conversion.
                this.label = networkConfig.label;
                this.onChanged();
            }
            if (!networkConfig.getDescription().isEmpty()) {
                this.description = networkConfig.description;
                this.onChanged();
            }
            // Unknown fields from both sides are combined, not replaced.
            this.mergeUnknownFields((UnknownFieldSet)networkConfig.unknownFields);
            this.onChanged();
            return this;
        }

        public Builder mergeFromStream(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            NetworkConfig partial = null;
            NetworkConfig parsed;
            try {
                try {
                    parsed = (NetworkConfig) NetworkConfig.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException ex) {
                    // getUnfinishedMessage returns the message the stream constructor attached
                    // before it threw.
                    partial = (NetworkConfig)ex.getUnfinishedMessage();
                    // unwrapIOException() is the exception to throw further; the partial message is taken out
                    // first so it can still be merged.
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
            // A NetworkConfig takes the typed merge with its default-skipping rules; any other
            // Message goes to the base class's reflection-based merge, which expects the same
            // message type.
            if (other instanceof NetworkConfig) {
                return this.mergeFrom((NetworkConfig)other);
            }
            super.mergeFrom(other);
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }

        public Builder mergeSettings(final NetworkSettings networkSettings) {
            final SingleFieldBuilderV3<NetworkSettings, NetworkSettings.Builder, MessageOrBuilder> settingsBuilder = this.settingsBuilder;
            if (settingsBuilder == null) {
                if (this.settings != null) {
                    // The held settings become a builder, take the argument's non-default fields
                    // and are rebuilt. Example: held name "a" with count 3, merged with name "b"
                    // and count 0, gives name "b" and count 3.
                    this.settings = NetworkSettings.newBuilderFrom(this.settings).mergeFrom(networkSettings).buildPartial();
                }
                else {
                    // When nothing is held yet, the argument is taken by reference instead.
                    this.settings = networkSettings;
                }
                this.onChanged();
            }
            else {
                settingsBuilder.mergeFrom(networkSettings);
            }
            return this;
        }

        /**
         * Unlike mergeFrom, this stores false as well as true.
         */
        public Builder setEnabled(final boolean enabled) {
            this.enabled = enabled;
            this.onChanged();
            return this;
        }
    }
}
