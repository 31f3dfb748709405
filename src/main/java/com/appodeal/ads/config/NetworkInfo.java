/*
 * Provides the protobuf runtime with a message type that declares no fields. newBuilder starts
 * from the shared empty DEFAULT_INSTANCE, PARSER merges input into a new Builder, and buildPartial
 * turns a Builder into an instance. Equality, text form and serialization come from the base
 * class. It walks the accessor table built in ConfigProto after this class and its Builder bind to
 * it on first use.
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
 * Network part of {@link SdkConfig} (field 3). Nothing reads or sets a field of it, so it declares
 * none: whatever it carries on the wire is kept as unknown fields and written back unchanged.
 */
public final class NetworkInfo extends GeneratedMessageV3 implements MessageOrBuilder {
    private static final long serialVersionUID = 0L;
    private static final NetworkInfo DEFAULT_INSTANCE = new NetworkInfo();
    /**
     * Its parsePartialFrom returns without checking initialization; that check is left to the
     * inherited parseFrom callers.
     */
    private static final Parser<NetworkInfo> PARSER = new AbstractParser<NetworkInfo>() {
        @Override
        public NetworkInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The exception keeps the partly merged message, so a caller can still inspect it
                // through getUnfinishedMessage.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // Other read failures become InvalidProtocolBufferException too, with the same
                // partial message attached.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };

    private NetworkInfo() {
    }

    private NetworkInfo(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return ConfigProto.networkInfoDescriptor;
    }

    public static NetworkInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<NetworkInfo> parser() {
        return PARSER;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(NetworkInfo prototype) {
        // Starts from an empty Builder, then merges the prototype's unknown fields into it.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // The first call from either this class or its Builder binds the shared table to both
        // classes; later calls just return it.
        return ConfigProto.networkInfoFieldAccessorTable.ensureFieldAccessorsInitialized(NetworkInfo.class, Builder.class);
    }

    @Override
    public NetworkInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<NetworkInfo> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    public Builder toBuilder() {
        // There is nothing to merge from the empty default instance, so it gets a plain new
        // Builder; every newBuilder call takes this branch.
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
            return ConfigProto.networkInfoFieldAccessorTable.ensureFieldAccessorsInitialized(NetworkInfo.class, Builder.class);
        }

        @Override
        public NetworkInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public NetworkInfo build() {
            NetworkInfo result = buildPartial();
            // No declared fields means no required ones, so build behaves like buildPartial here.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public NetworkInfo buildPartial() {
            NetworkInfo result = new NetworkInfo(this);
            onBuilt();
            return result;
        }
    }
}
