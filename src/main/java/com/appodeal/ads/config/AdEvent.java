/*
 * Holds one ad event as an immutable protobuf message with five fields: an action number, a name,
 * a count, a details string and a float value. The private stream constructor reads the fields
 * from wire bytes, and PARSER wraps it. writeTo and getSerializedSize write the same fields in the
 * same order and skip any field that holds its default value. Builder holds the fields while they
 * are assembled, takes values from setters or from mergeFromEvent, and buildPartial copies them
 * into a new instance. Reflection uses the descriptor and accessor table from ConfigProto.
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
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Objects;

public final class AdEvent extends GeneratedMessageV3 implements MessageOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Shared empty instance. toBuilder() and mergeFromEvent compare against it by identity, so it must
     * stay the single default object.
     */
    private static final AdEvent DEFAULT_INSTANCE = new AdEvent();

    /**
     * Every parse path goes through this parser: parser(), getParserForType() and
     * Builder.mergeFrom(CodedInputStream). parsePartialFrom returns the instance without running
     * isInitialized().
     */
    private static final Parser<AdEvent> PARSER = new AbstractParser<AdEvent>() {
        @Override
        public AdEvent parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new AdEvent(input, extensionRegistry);
        }
    };

    /**
     * The base constructor takes the builder's unknown fields. buildPartial then copies the five
     * known fields in by hand.
     */
    private AdEvent(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets the proto3 defaults for type, name and details. count and value keep the Java default
     * of 0, and writeTo leaves all of these out.
     */
    private AdEvent() {
        type = 0;
        name = "";
        details = "";
    }

    /**
     * Each tag is the field number shifted left by 3, OR'd with the wire type. For example 45 =
     * 5<<3 | 5 is a fixed32 value, and 18 = 2<<3 | 2 is a length-delimited name. A tag of 0 means
     * the input has ended. If a field appears twice, the later value overwrites the earlier one.
     */
    private AdEvent(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        Objects.requireNonNull(extensionRegistry);
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                int tag;
                tag = input.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 8) {
                    // Stores the raw number without checking it against Action, so unlisted
                    // numbers are kept unchanged and written back out.
                    int rawValue = input.readEnum();
                    type = rawValue;
                } else if (tag == 18) {
                    // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes that
                    // are not valid UTF-8, which stops the parse.
                    String s = input.readStringRequireUtf8();

                    name = s;
                } else if (tag == 24) {
                    count = input.readInt32();
                } else if (tag == 34) {
                    String s = input.readStringRequireUtf8();

                    details = s;
                } else if (tag == 45) {
                    value = input.readFloat();
                } else {
                    // parseUnknownField keeps unrecognised fields in unknownFieldsBuilder so that
                    // writeTo can re-emit them. It returns false on an end-group tag, and that
                    // ends the loop.
                    if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception so that Builder.mergeFrom can
            // still merge the fields read before the failure.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e);
            exception.setUnfinishedMessage(this);
            throw exception;
        } finally {
            // Runs on failure as well, so an unfinished message still ends up with a built
            // unknownFields set.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    public static Parser<AdEvent> parser() {
        return PARSER;
    }


    public static AdEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {

        return ConfigProto.adEventDescriptor;
    }


    /**
     * toBuilder() on DEFAULT_INSTANCE returns a plain new Builder, so the result starts with every
     * field at its default.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilderFrom(AdEvent prototype) {
        // Starts from an empty builder and merges the prototype's non-default fields into it.
        return DEFAULT_INSTANCE.toBuilder().mergeFromEvent(prototype);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // The parent builder receives change notifications through onChanged() calls in the
        // returned builder.
        return new Builder(parent);
    }


    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFromEvent(this);
    }


    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the reflective accessors to this class and Builder on first use, then returns the
        // shared table.
        GeneratedMessageV3.FieldAccessorTable table = ConfigProto.adEventFieldAccessorTable;
        table.ensureFieldAccessorsInitialized(
                AdEvent.class, Builder.class);
        return table;
    }

    /**
     * These numbers are the ones compared against type. INSTALL (0) is the default, so writeTo
     * never writes it.
     */
    public enum Action
            implements Internal.EnumLite {
        INSTALL(0),
        IAP(1),
        SHOW(2),
        CLICK(3),
        FINISH(4),
        UNRECOGNIZED(-1);

        static {
            values();
        }

        @Override
        public final int getNumber() {
            // UNRECOGNIZED has no wire number, so asking for one is rejected instead of returning
            // -1.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }


        Action(int value) {
            this.value = value;
        }

        private final int value;

    }

    /**
     * A raw enum number that can hold values with no Action constant. It is read through getType()
     * as a plain int.
     */
    private int type;

    public int getType() {
        return type;
    }

    // Holds either a String or its UTF-8 ByteString; each getter caches its own form.
    private volatile Object name;

    /**
     * After a parse this holds a String. Once getNameBytes() has cached a ByteString, this getter
     * decodes it and stores the String back, so the field switches forms depending on which getter
     * ran last.
     */
    public String getName() {
        Object ref = name;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            name = s;
            return s;
        }
    }

    public ByteString
    getNameBytes() {
        Object ref = name;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            name = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private int count;

    public int getCount() {
        return count;
    }

    private volatile Object details;

    public String getDetails() {
        Object ref = details;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            details = s;
            return s;
        }
    }

    public ByteString
    getDetailsBytes() {
        Object ref = details;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            details = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private float value;

    public float getValue() {
        return value;
    }

    /**
     * -1 means the check has not run, 1 means true and 0 means false. With no required fields, the
     * check always stores 1.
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
        return unknownFields;
    }

    @Override
    public Parser<AdEvent> getParserForType() {
        return PARSER;
    }

    @Override
    public AdEvent getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }


    /**
     * Field order and default-skipping must match getSerializedSize(), or the cached size will disagree with the
     * bytes written.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Each field is written only if it differs from its default. value is compared with !=, so
        // -0.0F counts as equal to 0F and is not written.
        if (type != Action.INSTALL.getNumber()) {
            output.writeEnum(1, type);
        }
        // getNameBytes() caches the UTF-8 form in name, so writeString sends those bytes without
        // encoding them again.
        if (!getNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, name);
        }
        if (count != 0) {
            output.writeInt32(3, count);
        }
        if (!getDetailsBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, details);
        }
        if (value != 0F) {
            output.writeFloat(5, value);
        }
        // Unknown fields kept from parsing or merging are appended after the known fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize caches the size. -1 means not computed yet. This is only valid because the message
        // is immutable.
        int size = memoizedSize;
        if (size != -1) return size;

        // Worked example: type=2 adds computeEnumSize(1, 2) = 1 tag byte + 1 varint byte = 2. name
        // "ab" adds 1 tag + 1 length + 2 bytes = 4. value adds 1 tag + 4 bytes = 5, giving 11 in
        // total.
        size = 0;
        if (type != Action.INSTALL.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, type);
        }
        if (!getNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, name);
        }
        if (count != 0) {
            size += CodedOutputStream
                    .computeInt32Size(3, count);
        }
        if (!getDetailsBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, details);
        }
        if (value != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(5, value);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AdEvent)) {
            // For any other type, the base class's descriptor-and-field comparison decides the
            // result.
            return super.equals(obj);
        }
        AdEvent other = (AdEvent) obj;

        if (type != other.type) return false;
        if (!getName()
                .equals(other.getName())) return false;
        if (getCount()
                != other.getCount()) return false;
        if (!getDetails()
                .equals(other.getDetails())) return false;
        // Floats are compared by bit pattern, so NaN equals NaN, but 0.0F and -0.0F do not match.
        if (Float.floatToIntBits(getValue())
                != Float.floatToIntBits(
                other.getValue())) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // memoizedHashCode caches the hash, with 0 meaning not computed. A hash that really works out to 0 is
        // recomputed on every call.
        if (memoizedHashCode != 0) return memoizedHashCode;

        // Mixes the descriptor and then, for each field, its field number followed by its value,
        // so equal messages give equal hashes.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + type;
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getName().hashCode();
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getCount();
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getDetails().hashCode();
        hash = (37 * hash) + 5;
        hash = (53 * hash) + Float.floatToIntBits(
                getValue());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Mutable holder for the same five fields. Setters call onChanged() so that a parent builder
     * is told of each edit.
     */
    public static final class Builder
            extends
            GeneratedMessageV3.Builder
            implements
            MessageOrBuilder {
        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ConfigProto.adEventDescriptor;
        }


        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            GeneratedMessageV3.FieldAccessorTable table = ConfigProto.adEventFieldAccessorTable;
            table.ensureFieldAccessorsInitialized(
                    AdEvent.class,
                    Builder.class);
            return table;
        }


        @Override
        public Builder clone() {
            // Copies the builder through the base class, including its current field values.
            return (Builder) super.clone();
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        // This message has no nested field builders, so nothing is forced here.
        private void maybeForceBuilderInitialization() {
            if (alwaysUseFieldBuilders) {
            }
        }


        @Override
        public AdEvent getDefaultInstanceForType() {
            // Merges compare against this default to skip work.
            return AdEvent.getDefaultInstance();
        }


        @Override
        public AdEvent build() {
            // buildPartial() builds without checks. build() adds the initialization check, which can never
            // fail here.
            AdEvent result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }


        @Override
        public AdEvent buildPartial() {
            // name and details are passed on in whatever form the builder holds, String or
            // ByteString.
            AdEvent result = new AdEvent(this);
            result.type = type;
            result.name = name;
            result.count = count;
            result.details = details;
            result.value = value;
            onBuilt();
            return result;
        }


        /**
         * Uses proto3 merge rules: only fields of other that differ from their defaults overwrite
         * this builder, so a default in other cannot clear a value. Example: a builder with count
         * 5 merged with other.count 0 keeps 5.
         */
        public Builder mergeFromEvent(AdEvent other) {
            if (other == AdEvent.getDefaultInstance()) return this;
            if (other.type != 0) {
                setType(other.getType());
            }
            if (!other.getName().isEmpty()) {
                // Copies the stored object directly instead of the getter's String, so a cached
                // ByteString form carries over.
                name = other.name;
                onChanged();
            }
            if (other.getCount() != 0) {
                setCount(other.getCount());
            }
            if (!other.getDetails().isEmpty()) {
                details = other.details;
                onChanged();
            }
            if (other.getValue() != 0F) {
                setValue(other.getValue());
            }
            // Unknown fields are merged into the builder's set.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }


        public Builder mergeFrom(Message other) {
            // Takes the fast path for the same type. Other messages go through the base class's
            // reflective field-by-field merge.
            if (other instanceof AdEvent) {
                mergeFromEvent((AdEvent) other);
                return this;
            }
            super.mergeFrom(other);
            return this;
        }


        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            AdEvent parsedMessage = null;
            try {
                // On failure, the finally block merges the unfinished message's fields before the
                // exception leaves. unwrapIOException() rethrows the underlying IOException when
                // the parse error wrapped one.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (AdEvent) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFromEvent(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            // Narrows the return type to Builder so that call chains keep this type.
            super.setField(field, value);
            return (Builder) this;
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            super.setUnknownFields(unknownFields);
            return (Builder) this;
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }

        /**
         * The builder's fields start at the same defaults as the message: 0, "", 0 and 0F.
         */
        private int type;


        /**
         * Accepts any int, including numbers with no Action constant.
         */
        public Builder setType(int value) {
            
            type = value;
            onChanged();
            return this;
        }


        /**
         * Holds a String or a ByteString, copied unchanged by buildPartial.
         */
        private Object name = "";


        private int count;


        /**
         * Setting 0 here is never written out by writeTo.
         */
        public Builder setCount(int value) {
            
            count = value;
            onChanged();
            return this;
        }


        private Object details = "";


        private float value;


        /**
         * The parameter shadows the field, so the assignment needs this.value.
         */
        public Builder setValue(float value) {

            this.value = value;
            onChanged();
            return this;
        }
    }
}
