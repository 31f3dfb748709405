package com.appodeal.ads.config;

import com.explorestack.protobuf.CodedOutputStream;
import com.explorestack.protobuf.Descriptors;
import com.explorestack.protobuf.InvalidProtocolBufferException;
import com.explorestack.protobuf.a0;
import com.explorestack.protobuf.b0;
import com.explorestack.protobuf.d0;
import com.explorestack.protobuf.f0;
import com.explorestack.protobuf.m0;
import com.explorestack.protobuf.o_2;
import com.explorestack.protobuf.r;

import java.io.IOException;
import java.util.Objects;

/**
 * Message with three fields: name (1), value (2) and count (3). Zero and empty values are not
 * written.
 */
public final class NetworkSettings extends r implements d0 {
    private static final long serialVersionUID = 0;
    private int count;
    /**
     * Holds either a String or its byte form, swapped lazily by the getters; never null after
     * construction.
     */
    private volatile Object name;
    private volatile Object value;
    /**
     * Cache for isInitialized: -1 unknown, 0 false, 1 true.
     */
    private byte memoizedIsInitialized;
    private static final NetworkSettings DEFAULT_INSTANCE;
    private static final f0<NetworkSettings> PARSER;

    private NetworkSettings(r.b<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private NetworkSettings() {
        this.memoizedIsInitialized = -1;
        this.name = "";
        this.value = "";
    }

    /**
     * Reads until tag 0 or an end-group stop. Tags: 10 = field 1 length-delimited, 18 = field 2
     * length-delimited, 24 = field 3 varint.
     */
    private NetworkSettings(com.explorestack.protobuf.h_2 input, o_2 extensionRegistry) throws InvalidProtocolBufferException {
        this();
        Objects.requireNonNull(extensionRegistry);
        final m0.b unknownFields = m0.v();
        boolean done = false;
        while (!done) {
            try {
                try {
                    final int tag = input.C();
                    if (tag != 0) {
                        if (tag == 10) {
                            // Stores raw bytes; getName decodes them on first use.
                            this.name = input.B();
                            continue;
                        }
                        if (tag == 18) {
                            this.value = input.B();
                            continue;
                        }
                        if (tag == 24) {
                            // A repeated count field keeps only the last value read.
                            this.count = input.r();
                            continue;
                        }
                        // Unknown tags are kept so they survive a write round trip.
                        if (U(input, unknownFields, extensionRegistry, tag)) {
                            continue;
                        }
                    }
                    done = true;
                }
                catch (InvalidProtocolBufferException ex) {
                    // Attaches what was read so far, so callers can merge the partial message.
                    ex.i(this);
                    throw ex;
                }
                catch (IOException ex2) {
                    final InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(ex2);
                    wrapped.i(this);
                    throw wrapped;
                }
            }
            catch (Throwable ex) {
                // Unknown fields and the immutable state are set even on failure, before
                // rethrowing.
                this.c_3 = unknownFields.build();
                Q();
                throw ex;
            }
        }
        this.c_3 = unknownFields.build();
        Q();
    }

    public static final Descriptors.b getDescriptor() {
        return ConfigProto.networkSettingsDescriptor;
    }

    public static Builder newBuilder() {
        return NetworkSettings.DEFAULT_INSTANCE.c();
    }

    public static Builder newBuilderFrom(final NetworkSettings networkSettings) {
        return NetworkSettings.DEFAULT_INSTANCE.c().mergeFrom(networkSettings);
    }

    public static NetworkSettings getDefaultInstance() {
        return NetworkSettings.DEFAULT_INSTANCE;
    }

    public static f0<NetworkSettings> parser() {
        return NetworkSettings.PARSER;
    }

    @Override
    protected r.f_2 N() {
        final r.f_2 table = ConfigProto.networkSettingsFieldAccessorTable;
        table.e(NetworkSettings.class, Builder.class);
        return table;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public final m0 k() {
        return this.c_3;
    }

    @Override
    public int e() {
        // -1 means not yet computed; the size is cached in b_3.
        final int serializedSize = this.b_3;
        if (serializedSize != -1) {
            return serializedSize;
        }
        int size = 0;
        // Checking emptiness turns a String name into its byte form and keeps that form.
        if (!this.getNameBytes().isEmpty()) {
            size += r.D(1, this.name);
        }
        if (!this.getValueBytes().isEmpty()) {
            size += r.D(2, this.value);
        }
        // A count of 0 is the default and takes no bytes; a negative count is still written.
        if (this.count != 0) {
            size += CodedOutputStream.u(3, this.count);
        }
        return this.b_3 = size + this.c_3.e();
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
        // Compares decoded strings, so a String and a byte-form field with the same text are
        // equal.
        return this.getName().equals(networkSettings.getName()) && this.getValue().equals(networkSettings.getValue()) && this.getCount() == networkSettings.getCount() && this.c_3.equals(networkSettings.c_3);
    }

    @Override
    public int hashCode() {
        // Zero means not computed yet, so a true hash of zero is computed again on each call.
        final int memoizedHash = this.a_4;
        if (memoizedHash != 0) {
            return memoizedHash;
        }
        // Field numbers mixed with 37 and values with 53, in field order, then unknown fields with
        // 29; keep this in step with equals.
        return this.a_4 = (((((((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + this.getName().hashCode()) * 37 + 2) * 53
                + this.getValue().hashCode()) * 37 + 3) * 53 + this.getCount()) * 29 + this.c_3.hashCode();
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
        // No required fields, so the cached result is always true.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public NetworkSettings j() {
        return NetworkSettings.DEFAULT_INSTANCE;
    }

    @Override
    public void m(final CodedOutputStream codedOutputStream) throws IOException {
        // Write order and skip rules must match e(), or the cached size will be wrong.
        if (!this.getNameBytes().isEmpty()) {
            r.V(codedOutputStream, 1, this.name);
        }
        if (!this.getValueBytes().isEmpty()) {
            r.V(codedOutputStream, 2, this.value);
        }
        final int count = this.count;
        if (count != 0) {
            codedOutputStream.r0(3, count);
        }
        this.c_3.m(codedOutputStream);
    }

    public String getValue() {
        final Object value = this.value;
        if (value instanceof String) {
            return (String)value;
        }
        // Decodes once and caches the String form.
        final String s = ((com.explorestack.protobuf.g_2)value).E();
        this.value = s;
        return s;
    }

    public com.explorestack.protobuf.g_2 getValueBytes() {
        final Object value = this.value;
        if (value instanceof String) {
            // Encodes once and caches the bytes for size and write.
            final com.explorestack.protobuf.g_2 bytes = com.explorestack.protobuf.g_2.n((String)value);
            this.value = bytes;
            return bytes;
        }
        return (com.explorestack.protobuf.g_2)value;
    }

    @Override
    public f0<NetworkSettings> p() {
        return NetworkSettings.PARSER;
    }

    @Deprecated
    public String getName() {
        final Object name = this.name;
        if (name instanceof String) {
            return (String)name;
        }
        final String s = ((com.explorestack.protobuf.g_2)name).E();
        this.name = s;
        return s;
    }

    @Deprecated
    public com.explorestack.protobuf.g_2 getNameBytes() {
        final Object name = this.name;
        if (name instanceof String) {
            final com.explorestack.protobuf.g_2 bytes = com.explorestack.protobuf.g_2.n((String)name);
            this.name = bytes;
            return bytes;
        }
        return (com.explorestack.protobuf.g_2)name;
    }

    @Override
    public Builder a() {
        return newBuilder();
    }

    @Override
    protected Builder S(final r.c parent) {
        return new Builder(parent);
    }

    @Override
    public Builder c() {
        // The default instance gives an empty builder; any other instance gives a builder
        // preloaded with its fields.
        return this == NetworkSettings.DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    static {
        DEFAULT_INSTANCE = new NetworkSettings();
        PARSER = new com.explorestack.protobuf.c<NetworkSettings>() {
            @Override
            public NetworkSettings c(com.explorestack.protobuf.h_2 input, o_2 extensionRegistry) throws InvalidProtocolBufferException {
                return new NetworkSettings(input, extensionRegistry);
            }
        };
    }

    public static final class Builder extends r.b implements d0 {
        private int count;
        private Object name;
        private Object value;

        private Builder() {
            this.name = "";
            this.value = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(final r.c parent) {
            super(parent);
            this.name = "";
            this.value = "";
            this.maybeForceBuilderInitialization();
        }

        // Only reads the library's field-builder flag; this message has no nested builders.
        private void maybeForceBuilderInitialization() {
            boolean alwaysUseFieldBuilders = r.d_4;
        }

        public Builder setValue(final String s) {
            // null is refused; pass an empty string to clear the value.
            if (s != null) {
                this.value = s;
                this.d0();
                return this;
            }
            throw new NullPointerException();
        }

        @Override
        public final Builder Y0(final m0 unknownFields) {
            super.Y0(unknownFields);
            return this;
        }

        @Deprecated
        public Builder setName(final String s) {
            if (s != null) {
                this.name = s;
                this.d0();
                return this;
            }
            throw new NullPointerException();
        }

        @Override
        public com.explorestack.protobuf.a.a_2 E_2(final com.explorestack.protobuf.h_2 input, final o_2 extensionRegistry) throws IOException {
            return this.mergeFromStream(input, extensionRegistry);
        }

        @Override
        public com.explorestack.protobuf.a.a_2 F_2(final a0 other) {
            return this.mergeFromMessage(other);
        }

        @Override
        public a0.a K(final a0 other) {
            return this.mergeFromMessage(other);
        }

        @Override
        protected r.f_2 W() {
            final r.f_2 table = ConfigProto.networkSettingsFieldAccessorTable;
            table.e(NetworkSettings.class, Builder.class);
            return table;
        }

        @Override
        public b0.a g0(final com.explorestack.protobuf.h_2 input, final o_2 extensionRegistry) throws IOException {
            return this.mergeFromStream(input, extensionRegistry);
        }

        @Override
        public Descriptors.b i() {
            return ConfigProto.networkSettingsDescriptor;
        }

        @Override
        public Builder n(final Descriptors.f_2 field, final Object value) {
            return (Builder) super.n(field, value);
        }

        @Override
        public NetworkSettings build() {
            final NetworkSettings result = this.h();
            if (result.isInitialized()) {
                return result;
            }
            throw com.explorestack.protobuf.a.a_2.L(result);
        }

        @Override
        public NetworkSettings h() {
            // Copies fields into a new message; string fields are shared in whatever form the
            // builder holds.
            final NetworkSettings networkSettings = new NetworkSettings(this);
            networkSettings.name = this.name;
            networkSettings.value = this.value;
            networkSettings.count = this.count;
            this.b0();
            return networkSettings;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public NetworkSettings j() {
            return NetworkSettings.getDefaultInstance();
        }

        public Builder mergeFrom(final NetworkSettings networkSettings) {
            // The default instance holds only defaults, so there is nothing to merge.
            if (networkSettings == NetworkSettings.getDefaultInstance()) {
                return this;
            }
            // Proto3 merge: only non-empty strings and a non-zero count overwrite, so an explicit
            // 0 or "" never clears a value already set.
            if (!networkSettings.getName().isEmpty()) {
                this.name = networkSettings.name;
                this.d0();
            }
            if (!networkSettings.getValue().isEmpty()) {
                this.value = networkSettings.value;
                this.d0();
            }
            if (networkSettings.getCount() != 0) {
                this.setCount(networkSettings.getCount());
            }
            // Unknown fields are appended, not replaced.
            this.J((m0)networkSettings.c_3);
            this.d0();
            return this;
        }

        public Builder mergeFromStream(final com.explorestack.protobuf.h_2 input, final o_2 extensionRegistry) throws IOException {
            NetworkSettings partial = null;
            NetworkSettings parsed;
            try {
                try {
                    parsed = (NetworkSettings) NetworkSettings.PARSER.c(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException ex) {
                    // The partial message is taken out before the exception is passed on, so it
                    // can be merged below.
                    partial = (NetworkSettings)ex.a();
                    throw ex.k();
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

        /**
         * Other message types go through the general descriptor-based merge.
         */
        public Builder mergeFromMessage(final a0 other) {
            if (other instanceof NetworkSettings) {
                return this.mergeFrom((NetworkSettings)other);
            }
            super.F_2(other);
            return this;
        }

        @Override
        public final Builder J(final m0 unknownFields) {
            return (Builder) super.J(unknownFields);
        }

        @Override
        public com.explorestack.protobuf.b.a w(final com.explorestack.protobuf.h_2 input, final o_2 extensionRegistry) throws IOException {
            return this.mergeFromStream(input, extensionRegistry);
        }

        public Builder setCount(final int count) {
            this.count = count;
            this.d0();
            return this;
        }

        @Override
        public Builder l(final Descriptors.f_2 field, final Object value) {
            super.l(field, value);
            return this;
        }
    }
}
