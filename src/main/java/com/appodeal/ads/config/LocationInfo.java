/*
 * Wraps a field-less message for the protobuf runtime. The empty DEFAULT_INSTANCE seeds every new
 * Builder, PARSER fills a fresh Builder from the stream, and the Builder makes instances through
 * buildPartial. Members the class does not override, such as equals, toString and writeTo, work by
 * reflection over the accessor table ConfigProto prepared, which this class and its Builder bind
 * on first use.
 */
package com.appodeal.ads.config;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Location part of {@link SdkConfig} (field 6). Nothing reads or sets a field of it, so it declares
 * none: whatever it carries on the wire is kept as unknown fields and written back unchanged.
 */
public final class LocationInfo extends GeneratedMessageV3 implements MessageOrBuilder {
    private static final long serialVersionUID = 0L;
    private static final LocationInfo DEFAULT_INSTANCE = new LocationInfo();
    /**
     * parsePartialFrom skips the initialization check; the inherited parseFrom methods apply it
     * after it returns.
     */
    private static final Parser<LocationInfo> PARSER = new AbstractParser<LocationInfo>() {
        @Override
        public LocationInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // A malformed stream still yields what was merged so far, which the caller can
                // fetch through getUnfinishedMessage.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // Plain I/O failures are rewrapped the same way, so parse callers see only
                // InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };

    private LocationInfo() {
    }

    private LocationInfo(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return ConfigProto.locationInfoDescriptor;
    }

    public static LocationInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<LocationInfo> parser() {
        return PARSER;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(LocationInfo prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the shared table to this class and its Builder on the first call and returns it.
        // The Builder passes the same pair, so either side may bind first.
        return ConfigProto.locationInfoFieldAccessorTable.ensureFieldAccessorsInitialized(LocationInfo.class, Builder.class);
    }

    @Override
    public LocationInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<LocationInfo> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
        // Used when an enclosing builder edits this message in place and must hear of its changes.
        return new Builder(parent);
    }

    @Override
    public Builder toBuilder() {
        // The default instance holds nothing, so its builder starts empty without a merge;
        // newBuilder relies on this path.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
        private Builder() {
        }

        private Builder(BuilderParent parent) {
            super(parent);
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ConfigProto.locationInfoFieldAccessorTable.ensureFieldAccessorsInitialized(LocationInfo.class, Builder.class);
        }

        @Override
        public LocationInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public LocationInfo build() {
            LocationInfo result = buildPartial();
            // With no declared fields, nothing required can be missing, so this check does not
            // throw here.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public LocationInfo buildPartial() {
            LocationInfo result = new LocationInfo(this);
            onBuilt();
            return result;
        }
    }
}
