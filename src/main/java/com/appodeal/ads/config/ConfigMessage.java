/*
 * A protobuf message with one string field, three booleans, a repeated string list and a
 * deprecated boolean, together with its Builder. Parsing goes through PARSER into the stream
 * constructor, which reads tags until the input ends and keeps any unrecognized fields in
 * unknownFields. Builder.parseAndMergeFrom merges even a partly parsed message before it rethrows
 * the error. Serialization writes only fields that differ from their defaults, in field-number
 * order, and the size and hash are cached in inherited memo fields. The text field holds either a
 * String or a ByteString and is converted on demand. The Builder lets built or merged messages
 * share its items list, and bit 0 of bitField0 records whether the Builder still owns a list it
 * may change.
 */
package com.appodeal.ads.config;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Objects;

public final class ConfigMessage extends GeneratedMessageV3 implements MessageOrBuilder {

    private static final long        serialVersionUID = 0;
    /**
     * Every field holds its default here. toBuilder and mergeFromMessage compare against this
     * instance by identity to skip needless work.
     */
    private static final ConfigMessage defaultInstance = new ConfigMessage();
    /**
     * Hands parsing to the stream constructor. parsePartialFrom does not call isInitialized on the
     * result.
     */
    private static final Parser<ConfigMessage> PARSER = new AbstractParser<ConfigMessage>() {
        @Override
        public ConfigMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ConfigMessage(input, extensionRegistry);
        }
    };
    /**
     * Holds either a String or a ByteString. getText and getTextBytes each convert to their own
     * form and store the result back, so a reader can find either form and both getters handle
     * both.
     */
    private volatile Object text;
    private boolean         enabled;
    private boolean         verbose;
    private boolean         cached;
    /**
     * Starts as the shared LazyStringArrayList.EMPTY. After parsing or building it is an
     * unmodifiable view, so appends happen only in the Builder on a list it owns.
     */
    private LazyStringList items;

    private boolean deprecatedFlag;

    /**
     * Caches the result of isInitialized: -1 means not yet computed, 1 means true and 0 means
     * false.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Copies no field values itself. buildPartial assigns each field right after this constructor
     * returns.
     */
    private ConfigMessage(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private ConfigMessage() {
        text = "";
        items = LazyStringArrayList.EMPTY;
    }

    /**
     * Each tag is the field number shifted left by three, ORed with the wire type. For example, 10
     * is field 1 as a length-delimited string, 16 is field 2 as a varint, and 42 is field 5 as a
     * string.
     */
    private ConfigMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        Objects.requireNonNull(extensionRegistry);
        // Bit 0 records that items has been replaced by a fresh list owned by this message, so the
        // shared EMPTY list is never appended to.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of the input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10: {
                        // readStringRequireUtf8 throws InvalidProtocolBufferException on malformed
                        // UTF-8, which is caught below.
                        String s = input.readStringRequireUtf8();
                        this.text = s;
                        break;
                    }
                    case 16: {
                        // If a scalar tag repeats, each read overwrites the earlier value, so the
                        // last occurrence wins.
                        this.enabled = input.readBool();
                        break;
                    }
                    case 24: {
                        this.verbose = input.readBool();
                        break;
                    }
                    case 32: {
                        this.cached = input.readBool();
                        break;
                    }
                    case 42: {
                        String s = input.readStringRequireUtf8();
                        if ((mutable_bitField0_ & 0x00000001) == 0) {
                            items = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        items.add(s);
                        break;
                    }
                    case 48: {
                        this.deprecatedFlag = input.readBool();
                        break;
                    }
                    default: {
                        // Stores unrecognized tags so they survive re-serialization. A false
                        // return, such as on an end-group tag, stops parsing.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches this partly filled message to the exception so parseAndMergeFrom can still
            // merge what was read.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (java.io.IOException e) {
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e);
            wrapped.setUnfinishedMessage(this);
            throw wrapped;
        } finally {
            // Runs on success and on failure alike, so even a partial message gets a frozen items
            // list and its unknown fields.
            if ((mutable_bitField0_ & 0x00000001) != 0) {
                items = items.getUnmodifiableView();
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static Parser<ConfigMessage> parser() {
        return PARSER;
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return ConfigProto.descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        GeneratedMessageV3.FieldAccessorTable table = ConfigProto.fieldAccessorTable;
        table.ensureFieldAccessorsInitialized(ConfigMessage.class, Builder.class);
        return table;
    }

    /**
     * <code>string text = 1;</code>
     *
     * @return The text.
     */
    public String getText() {
        // Decodes the ByteString once and caches the String, so later calls take the fast branch.
        Object ref = text;
        if (!(ref instanceof String)) {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            text = s;
            return s;
        } else {
            return (String) ref;
        }
    }

    /**
     * <code>string text = 1;</code>
     *
     * @return The bytes for text.
     */
    public ByteString
    getTextBytes() {
        // Encodes the String once and caches the bytes, which writeTo and getSerializedSize rely
        // on.
        Object ref = text;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            text = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getVerbose() {
        return verbose;
    }

    public boolean isCached() {
        return cached;
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * Returns the internal list itself rather than a copy.
     */
    public ProtocolStringList getItemsList() {
        return items;
    }

    @Deprecated
    public boolean getDeprecatedFlag() {
        return deprecatedFlag;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public boolean equals(final Object obj) {
        // A non-ConfigMessage falls through to super.equals. Otherwise every field is compared,
        // unknown fields included.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConfigMessage)) {
            return super.equals(obj);
        }
        ConfigMessage other = (ConfigMessage) obj;

        if (!getText()
                .equals(other.getText())) {
            return false;
        }
        if (getEnabled() != other.getEnabled()) {
            return false;
        }
        if (getVerbose() != other.getVerbose()) {
            return false;
        }
        if (isCached() != other.isCached()) {
            return false;
        }
        if (!getItemsList().equals(other.getItemsList())) {
            return false;
        }
        if (getDeprecatedFlag() != other.getDeprecatedFlag()) {
            return false;
        }
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Zero means the hash is not yet computed, so a hash that really comes out as zero is
        // recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Each field mixes in its field number and then its value. items is mixed in only when it
        // is non-empty.
        int hash = 779;
        hash = (37 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getText().hashCode();
        hash = (37 * hash) + 2;
        hash = (53 * hash) + Internal.hashBoolean(
                getEnabled());
        hash = (37 * hash) + 3;
        hash = (53 * hash) + Internal.hashBoolean(
                getVerbose());
        hash = (37 * hash) + 4;
        hash = (53 * hash) + Internal.hashBoolean(
                isCached());
        if (getItemsCount() > 0) {
            hash = (37 * hash) + 5;
            hash = (53 * hash) + getItemsList().hashCode();
        }
        hash = (37 * hash) + 6;
        hash = (53 * hash) + Internal.hashBoolean(
                getDeprecatedFlag());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final boolean isInitialized() {
        // No field is checked, so the first call stores 1 and returns true.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Calling getTextBytes here turns a String into a cached ByteString before writeString
        // reads text.
        if (!getTextBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, text);
        }
        if (enabled != false) {
            output.writeBool(2, enabled);
        }
        if (verbose != false) {
            output.writeBool(3, verbose);
        }
        if (cached != false) {
            output.writeBool(4, cached);
        }
        // Each element is written as its own field-5 record, empty strings included, in list
        // order.
        for (int i = 0; i < items.size(); i++) {
            GeneratedMessageV3.writeString(output, 5, items.getByteString(i));
        }
        if (deprecatedFlag != false) {
            output.writeBool(6, deprecatedFlag);
        }
        // Unknown fields go last, after all known fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed. The result is cached in memoizedSize, which is safe because
        // the message cannot change after it is built.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!getTextBytes().isEmpty()) {
            // computeStringSize counts the tag, the length prefix and the UTF-8 bytes.
            size += GeneratedMessageV3.computeStringSize(1, text);
        }
        if (enabled != false) {
            size += CodedOutputStream
                    .computeBoolSize(2, enabled);
        }
        if (verbose != false) {
            size += CodedOutputStream
                    .computeBoolSize(3, verbose);
        }
        if (cached != false) {
            size += CodedOutputStream
                    .computeBoolSize(4, cached);
        }
        {
            // Each element contributes its length prefix plus its bytes. For example, ["ab","c"]
            // gives 3+2=5.
            int dataSize = 0;
            for (int i = 0; i < items.size(); i++) {
                dataSize += GeneratedMessageV3.computeStringSizeNoTag(
                        items.getByteString(i));
            }
            size += dataSize;
            // Adds one tag byte per element, because tag 42 fits in a single varint byte. For
            // ["ab","c"] that makes 5+2=7.
            size += 1 * getItemsList().size();
        }
        if (deprecatedFlag != false) {
            size += CodedOutputStream
                    .computeBoolSize(6, deprecatedFlag);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public Parser<ConfigMessage> getParserForType() {
        return PARSER;
    }

    @Override
    public ConfigMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static ConfigMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilderDefault();
    }

    public static Builder newBuilderDefault() {
        return defaultInstance.toBuilder();
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    public Builder toBuilder() {
        // For the default instance a fresh Builder already matches, so nothing is merged. Any
        // other message has its non-default fields merged into a new Builder.
        return this == defaultInstance
                ? new Builder() : new Builder().mergeFromMessage(this);
    }

    /**
     * Returns a Builder seeded with the prototype's non-default fields and its unknown fields.
     */
    public static Builder newBuilder(ConfigMessage prototype) {
        return defaultInstance.toBuilder().mergeFromMessage(prototype);
    }

    public static final class Builder extends GeneratedMessageV3.Builder implements MessageOrBuilder {

        /**
         * Bit 0 set means items is a mutable list owned by this Builder. It is cleared whenever
         * the list is shared with another message or handed to a built result.
         */
        private int bitField0;
        private Object       text;
        private boolean      enabled;
        private boolean      verbose;
        private boolean      cached;
        private LazyStringList items;

        private boolean deprecatedFlag;

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ConfigProto.descriptor;
        }

        @Override
        protected
        GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            GeneratedMessageV3.FieldAccessorTable table = ConfigProto.fieldAccessorTable;
            table.ensureFieldAccessorsInitialized(
                    ConfigMessage.class, Builder.class);
            return table;
        }

        private Builder() {
            text = "";
            items = LazyStringArrayList.EMPTY;
            // The method is empty in effect because there are no nested message fields.
            maybeForceBuilderInitialization();
        }

        /**
         * Used by newBuilderForType(parent), so onChanged calls reach the parent builder.
         */
        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.text = "";
            this.items = LazyStringArrayList.EMPTY;
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // No nested message fields, so there are no field builders to create.
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        /**
         * Sets the value of the {@code cached} field.
         *
         * @param value The cached to set.
         * @return This builder for chaining.
         */
        public Builder setCached(boolean value) {

            cached = value;
            // onChanged marks the builder dirty and notifies any parent builder.
            onChanged();
            return this;
        }

        @java.lang.Override
        public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
            return (Builder) super.setField(field,
                    value);
        }

        /**
         * Sets the value of the {@code enabled} field.
         *
         * @param value The enabled to set.
         * @return This builder for chaining.
         */
        public Builder setEnabled(boolean value) {

            enabled = value;
            onChanged();
            return this;
        }

        /**
         * Sets the value of the {@code verbose} field.
         *
         * @param value The verbose to set.
         * @return This builder for chaining.
         */
        public Builder setVerbose(boolean value) {

            verbose = value;
            onChanged();
            return this;
        }

        /**
         * Ensures that the list backing {@code items} is mutable.
         */
        private void ensureItemsMutable() {
            // Copies the list before the first write, so a list shared with a message or with
            // EMPTY is never changed.
            if ((bitField0 & 0x00000001) == 0) {
                items = new LazyStringArrayList(items);
                bitField0 |= 0x00000001;
            }
        }

        @Deprecated
        public Builder setDeprecatedFlag(boolean value) {

            deprecatedFlag = value;
            onChanged();
            return this;
        }

        @java.lang.Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        @java.lang.Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Goes through parseAndMergeFrom, so fields read before a parse error are still
            // merged.
            parseAndMergeFrom(
                    input,
                    extensionRegistry);
            return this;
        }

        public Builder mergeFromAny(Message other) {
            // A ConfigMessage takes the typed merge path. Any other Message goes through the
            // descriptor-based merge in the superclass.
            if (other instanceof ConfigMessage) {
                return mergeFromMessage((ConfigMessage) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }

        @java.lang.Override
        public Builder mergeFrom(Message other) {
            return mergeFromAny(other);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        public Builder mergeFromMessage(ConfigMessage other) {
            // Merging the default instance changes nothing, so it returns at once.
            if (other == getDefaultInstance()) return this;
            // Follows proto3 rules: non-default scalars overwrite and defaults are ignored. text
            // is copied in whatever form other stores it, String or ByteString.
            if (!other.getText().isEmpty()) {
                text = other.text;
                onChanged();
            }
            if (other.getEnabled() != false) {
                setEnabled(other.getEnabled());
            }
            if (other.getVerbose() != false) {
                setVerbose(other.getVerbose());
            }
            if (other.isCached() != false) {
                setCached(other.isCached());
            }
            // Appends other's items. For example, a builder holding ["a"] merged with ["b","c"]
            // ends with ["a","b","c"].
            if (!other.items.isEmpty()) {
                if (items.isEmpty()) {
                    // Shares other's list instead of copying it and clears bit 0, so a later
                    // append copies the list first.
                    items = other.items;
                    bitField0 = (bitField0 & ~0x00000001);
                } else {
                    ensureItemsMutable();
                    items.addAll(other.items);
                }
                onChanged();
            }
            if (other.getDeprecatedFlag() != false) {
                setDeprecatedFlag(other.getDeprecatedFlag());
            }
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public ConfigMessage getDefaultInstanceForType() {
            return ConfigMessage.getDefaultInstance();
        }

        @Override
        public ConfigMessage build() {
            // isInitialized checks no fields, so this never throws here and matches buildPartial.
            ConfigMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ConfigMessage buildPartial() {
            // The superclass constructor takes the builder's unknown fields.
            ConfigMessage result = new ConfigMessage(this);
            result.text = text;
            result.enabled = enabled;
            result.verbose = verbose;
            result.cached = cached;
            // Freezes items and hands ownership to the result. Clearing the bit makes the next
            // builder edit copy the list instead of changing the built message's list.
            if ((bitField0 & 0x00000001) != 0) {
                items = items.getUnmodifiableView();
                bitField0 = (bitField0 & ~0x00000001);
            }
            result.items = items;
            result.deprecatedFlag = deprecatedFlag;
            onBuilt();
            return result;
        }

        public Builder parseAndMergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ConfigMessage parsedMessage = null;
            try {
                // parsePartialFrom skips the initialization check. The merge happens in finally so
                // it also covers the error path.
                parsedMessage = ConfigMessage.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Recovers the partial message attached by the stream constructor, then rethrows
                // the underlying IOException if the error wrapped one.
                parsedMessage = (ConfigMessage) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFromMessage(parsedMessage);
                }
            }
            return this;
        }
    }

}
