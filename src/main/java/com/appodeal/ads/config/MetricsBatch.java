/*
 * Holds one metrics batch as an immutable protobuf message: a float weight, a label string and two
 * repeated string lists, tags and extras. The stream constructor collects repeated entries into
 * lists it creates itself, then wraps them read-only when the parse ends. writeTo emits each list
 * element as its own field-3 or field-4 entry. Builder shares lists with the messages it builds
 * and with merged messages. bitField0_ records which lists it owns and may change, and
 * ensureTagsIsMutable/ensureExtrasIsMutable copy a list before the first write.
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

public final class MetricsBatch extends GeneratedMessageV3 implements MessageOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Shared empty instance. Its lists are the shared empty LazyStringArrayList.EMPTY, which must
     * never be written to.
     */
    private static final MetricsBatch DEFAULT_INSTANCE = new MetricsBatch();

    /**
     * Every parse path goes through this parser. parsePartialFrom does not run isInitialized().
     */
    private static final Parser<MetricsBatch> PARSER = new AbstractParser<MetricsBatch>() {
        @Override
        public MetricsBatch parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new MetricsBatch(input, extensionRegistry);
        }
    };

    private MetricsBatch(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Both lists start as the shared LazyStringArrayList.EMPTY. The parse or the builder replaces
     * one only when an element arrives.
     */
    private MetricsBatch() {
        label = "";
        tags = LazyStringArrayList.EMPTY;
        extras = LazyStringArrayList.EMPTY;
    }

    /**
     * Tags follow field<<3 | wire type. 13 = 1<<3 | 5 is the fixed32 weight, and 26 = 3<<3 | 2 is
     * one length-delimited tags entry. Each repeated entry is appended in stream order. For label,
     * the last value seen wins.
     */
    private MetricsBatch(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        Objects.requireNonNull(extensionRegistry);
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        // Bit 1: tags copied into a mutable list, bit 2: extras copied into a mutable list.
        int mutableBits = 0;
        boolean done = false;
        try {
            while (!done) {
                int tag;
                tag = input.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 13) {
                    weight = input.readFloat();
                } else if (tag == 18) {
                    String s = input.readStringRequireUtf8();

                    label = s;
                } else if (tag == 26) {
                    String s = input.readStringRequireUtf8();
                    // The first tags entry replaces the shared EMPTY with a fresh list and sets
                    // the bit. Later entries append to that same list, so earlier ones are kept.
                    if ((mutableBits & 0x00000001) == 0) {
                        tags = new LazyStringArrayList();
                        mutableBits |= 0x00000001;
                    }
                    tags.add(s);
                } else if (tag == 34) {
                    String s = input.readStringRequireUtf8();
                    // The same for extras, with its own bit.
                    if ((mutableBits & 0x00000002) == 0) {
                        extras = new LazyStringArrayList();
                        mutableBits |= 0x00000002;
                    }
                    extras.add(s);
                } else {
                    // Unrecognised fields go to unknownFieldsBuilder. A false return means an
                    // end-group tag, which ends the loop.
                    if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partial message so that a builder can still merge what was read.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e);
            exception.setUnfinishedMessage(this);
            throw exception;
        } finally {
            // Wraps only lists this parse created. A list that got no entries stays EMPTY.
            // Example: three tags entries give one list of 3, which is then wrapped read-only.
            if ((mutableBits & 0x00000001) != 0) {
                tags = tags.getUnmodifiableView();
            }
            if ((mutableBits & 0x00000002) != 0) {
                extras = extras.getUnmodifiableView();
            }
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    public static Parser<MetricsBatch> parser() {
        return PARSER;
    }


    public static MetricsBatch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {

        return ConfigProto.metricsBatchDescriptor;
    }


    public static Builder newBuilder() {
        // Returns a fresh empty builder, because toBuilder() on DEFAULT_INSTANCE skips the merge.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilderFrom(MetricsBatch prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFromBatch(prototype);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }


    @Override
    public Builder toBuilder() {
        // For a non-default message, the new builder's lists are empty, so mergeFromBatch hands it
        // this message's read-only lists by reference instead of copying them.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFromBatch(this);
    }


    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the reflective accessors on first use, then returns the shared table.
        GeneratedMessageV3.FieldAccessorTable table = ConfigProto.metricsBatchFieldAccessorTable;
        table.ensureFieldAccessorsInitialized(
                MetricsBatch.class, Builder.class);
        return table;
    }


    private float weight;

    public float getWeight() {
        return weight;
    }

    // Holds either a String or its UTF-8 ByteString; each getter caches its own form.
    private volatile Object label;

    public String getLabel() {
        Object ref = label;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            label = s;
            return s;
        }
    }

    public ByteString
    getLabelBytes() {
        Object ref = label;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            label = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * After construction this is either EMPTY or a read-only view. getTagsList() returns it
     * directly, without copying.
     */
    private LazyStringList tags;


    public ProtocolStringList getTagsList() {
        return tags;
    }

    public int getTagsCount() {
        return tags.size();
    }

    private LazyStringList extras;


    public ProtocolStringList getExtrasList() {
        return extras;
    }

    public int getExtrasCount() {
        return extras.size();
    }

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
    public Parser<MetricsBatch> getParserForType() {
        return PARSER;
    }

    @Override
    public MetricsBatch getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }


    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // weight is skipped when it equals 0F, which includes -0.0F. label is skipped when empty.
        if (weight != 0F) {
            output.writeFloat(1, weight);
        }
        if (!getLabelBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, label);
        }
        // Repeated elements are never skipped: tags ["a", ""] writes two field-3 entries, the
        // second with length 0.
        for (int i = 0; i < tags.size(); i++) {
            GeneratedMessageV3.writeString(output, 3, tags.getByteString(i));
        }

        for (int i = 0; i < extras.size(); i++) {
            GeneratedMessageV3.writeString(output, 4, extras.getByteString(i));
        }

        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize caches the size. -1 means not computed yet.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (weight != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(1, weight);
        }
        if (!getLabelBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, label);
        }
        {
            // computeStringSizeNoTag counts the length varint plus the UTF-8 bytes, and the tag
            // bytes are added after the loop. Example: tags ["ab", "c"] gives a data size of
            // (1+2)+(1+1) = 5, plus 2 tag bytes, for 7.
            int dataSize = 0;

            for (int i = 0; i < tags.size(); i++) {
                dataSize += GeneratedMessageV3.computeStringSizeNoTag(tags.getByteString(i));
            }
            size += dataSize;
            // One tag byte per element.
            int _i = 1;

            size += _i * getTagsList().size();
        }


        {
            // Field 4 also has a one-byte tag, so extras are sized the same way.
            int dataSize = 0;

            for (int i = 0; i < extras.size(); i++) {
                dataSize += GeneratedMessageV3.computeStringSizeNoTag(extras.getByteString(i));
            }
            size += dataSize;
            int _i = 1;

            size += _i * getExtrasList().size();
        }


        // The result is cached in memoizedSize, so later calls skip the loops.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MetricsBatch)) {
            return super.equals(obj);
        }
        MetricsBatch other = (MetricsBatch) obj;

        // Weights are compared by bit pattern, so 0.0F and -0.0F count as different.
        if (Float.floatToIntBits(getWeight())
                != Float.floatToIntBits(
                other.getWeight())) return false;
        if (!getLabel()
                .equals(other.getLabel())) return false;
        // Lists are compared element by element in order, so the same strings in another order are
        // not equal.
        if (!getTagsList()
                .equals(other.getTagsList())) return false;
        if (!getExtrasList()
                .equals(other.getExtrasList())) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // memoizedHashCode caches the hash. 0 means not computed.
        if (memoizedHashCode != 0) return memoizedHashCode;

        // weight and label are always mixed in, while each list adds its field number and hash
        // only when it is non-empty.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + Float.floatToIntBits(
                getWeight());
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getLabel().hashCode();
        if (getTagsCount() > 0) {
            hash = (37 * hash) + 3;
            hash = (53 * hash) + getTagsList().hashCode();
        }
        if (getExtrasCount() > 0) {
            hash = (37 * hash) + 4;
            hash = (53 * hash) + getExtrasList().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Mutable holder for the batch. Scalars are set directly, and the lists are copied on write
     * under bitField0_.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder
            implements
            MessageOrBuilder {
        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ConfigProto.metricsBatchDescriptor;
        }


        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            GeneratedMessageV3.FieldAccessorTable table = ConfigProto.metricsBatchFieldAccessorTable;
            table.ensureFieldAccessorsInitialized(
                    MetricsBatch.class,
                    Builder.class);
            return table;
        }


        @Override
        public Builder clone() {
            // The base-class clone copies the list references as they are, without copying the
            // list contents.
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
        public MetricsBatch getDefaultInstanceForType() {
            // mergeFromBatch compares against this default to skip work.
            return MetricsBatch.getDefaultInstance();
        }


        @Override
        public MetricsBatch build() {
            // No field is required, so the isInitialized() check passes for any builder state.
            MetricsBatch result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }


        @Override
        public MetricsBatch buildPartial() {
            // The base constructor takes the builder's unknown fields, and weight and label are
            // copied directly.
            MetricsBatch result = new MetricsBatch(this);

            result.weight = weight;
            result.label = label;
            // A private mutable list is passed on through getUnmodifiableView() and the bit is cleared, so a later
            // edit copies first instead of changing the built message.
            if ((bitField0_ & 0x00000001) != 0) {
                tags = tags.getUnmodifiableView();
                bitField0_ = (bitField0_ & ~0x00000001);
            }
            result.tags = tags;
            if ((bitField0_ & 0x00000002) != 0) {
                extras = extras.getUnmodifiableView();
                bitField0_ = (bitField0_ & ~0x00000002);
            }
            // After this the message and the builder hold the same read-only list object.
            result.extras = extras;
            onBuilt();
            return result;
        }


        public Builder mergeFromBatch(MetricsBatch other) {
            // Scalars are copied only if they differ from their defaults, so a 0F weight or an
            // empty label in other leaves this builder's value in place.
            if (other == MetricsBatch.getDefaultInstance()) return this;
            if (other.getWeight() != 0F) {
                setWeight(other.getWeight());
            }
            if (!other.getLabel().isEmpty()) {
                label = other.label;
                onChanged();
            }
            if (!other.tags.isEmpty()) {
                // When this builder's list is empty, it adopts other's list by reference and
                // clears its bit, so the next add copies first. Otherwise it copies if needed and
                // appends. Example: ["x"] merged with ["y", "z"] gives ["x", "y", "z"].
                if (tags.isEmpty()) {
                    tags = other.tags;
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    ensureTagsIsMutable();
                    tags.addAll(other.tags);
                }
                onChanged();
            }
            if (!other.extras.isEmpty()) {
                // Extras follow the same adopt-or-append rule, using bit 2.
                if (extras.isEmpty()) {
                    extras = other.extras;
                    bitField0_ = (bitField0_ & ~0x00000002);
                } else {
                    ensureExtrasIsMutable();
                    extras.addAll(other.extras);
                }
                onChanged();
            }

            // Unknown fields are merged into the builder's set.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }


        public Builder mergeFrom(Message other) {
            // Takes the fast path for the same type. Other messages go through the base class's
            // reflective merge.
            if (other instanceof MetricsBatch) {
                mergeFromBatch((MetricsBatch) other);
                return this;
            }
            super.mergeFrom(other);
            return this;
        }


        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            MetricsBatch parsedMessage = null;
            try {
                // On failure, the finally block merges the fields parsed so far before the
                // IOException propagates.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (MetricsBatch) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFromBatch(parsedMessage);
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

        // Bit 1: tags is a private mutable copy, bit 2: extras is a private mutable copy.
        private int bitField0_;

        /**
         * Copied into the message by buildPartial. Setting 0F means the weight is not written.
         */
        private float weight;


        public Builder setWeight(float value) {

            weight = value;
            onChanged();
            return this;
        }


        private Object label = "";

        public Builder setLabel(
                String value) {
            // A null label is rejected with NullPointerException before the builder changes.
            Objects.requireNonNull(value);

            label = value;
            onChanged();
            return this;
        }


        /**
         * This starts out as the shared EMPTY list, and may later be a list borrowed from a
         * message. Each write goes through ensureTagsIsMutable first.
         */
        private LazyStringList tags = LazyStringArrayList.EMPTY;

        /**
         * Copies the current contents into a new list once, then sets the bit so later writes go
         * straight to that copy. Example: after buildPartial clears the bit, addTags("b") copies
         * ["a"] and appends, so the built message keeps ["a"].
         */
        private void ensureTagsIsMutable() {
            if ((bitField0_ & 0x00000001) == 0) {
                tags = new LazyStringArrayList(tags);
                bitField0_ |= 0x00000001;
            }
        }


        
        public Builder addTags(
                String value) {
            Objects.requireNonNull(value);
            // Makes sure the list is the builder's own before appending, so shared lists are never
            // changed.
            ensureTagsIsMutable();
            tags.add(value);
            onChanged();
            return this;
        }


        private LazyStringList extras = LazyStringArrayList.EMPTY;

        /**
         * Same copy-on-first-write rule as for tags, using bit 2.
         */
        private void ensureExtrasIsMutable() {
            if ((bitField0_ & 0x00000002) == 0) {
                extras = new LazyStringArrayList(extras);
                bitField0_ |= 0x00000002;
            }
        }
    }
}
