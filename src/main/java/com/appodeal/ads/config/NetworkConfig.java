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

/**
 * Message with four fields: enabled (1), settings (2), label (3) and description (4). Fields
 * holding their default value are left out when written.
 */
public final class NetworkConfig extends r implements d0 {
    private static final long serialVersionUID = 0;
    private boolean enabled;
    private NetworkSettings settings;
    /**
     * Holds either a String or its byte form; the getters swap one for the other on demand, so the
     * field is volatile and never null after construction.
     */
    private volatile Object description;
    private volatile Object label;
    /**
     * Cache for isInitialized: -1 unknown, 0 false, 1 true.
     */
    private byte memoizedIsInitialized;
    private static final NetworkConfig DEFAULT_INSTANCE = new NetworkConfig();
    /**
     * Each parse builds a fresh instance through the stream constructor.
     */
    private static final f0<NetworkConfig> PARSER = new com.explorestack.protobuf.c<NetworkConfig>() {
        @Override
        public NetworkConfig c(com.explorestack.protobuf.h_2 input, o_2 extensionRegistry) throws InvalidProtocolBufferException {
            return new NetworkConfig(input, extensionRegistry);
        }
    };

    private NetworkConfig(r.b<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * Strings start empty rather than null, so the getters and the size and write code never see
     * null.
     */
    private NetworkConfig() {
        this.memoizedIsInitialized = -1;
        this.label = "";
        this.description = "";
    }

    /**
     * Reads tags until end of input (tag 0) or until an end-group tag stops the unknown-field
     * handler. A tag is field number shifted left by three plus the wire type: 8 = field 1 varint,
     * 18 = field 2 length-delimited, 26 = field 3, 34 = field 4.
     */
    private NetworkConfig(com.explorestack.protobuf.h_2 input, o_2 extensionRegistry) throws InvalidProtocolBufferException {
        this();
        Objects.requireNonNull(extensionRegistry);
        final m0.b unknownFields = m0.v();
        boolean done = false;
        while (!done) {
            try {
                try {
                    final int tag = input.C();
                    if (tag != 0) {
                        if (tag == 8) {
                            // A later value for the same field replaces the earlier one.
                            this.enabled = input.j();
                            continue;
                        }
                        if (tag == 18) {
                            // A repeated settings field is merged into the one read before.
                            NetworkSettings.Builder builder = null;
                            if (this.settings != null) {
                                builder = this.settings.c();
                            }
                            this.settings = input.t(NetworkSettings.parser(), extensionRegistry);
                            if (builder != null) {
                                builder.mergeFrom(this.settings);
                                this.settings = builder.h();
                            }
                            continue;
                        }
                        if (tag == 26) {
                            // Raw bytes are kept; UTF-8 decoding happens only when getLabel is
                            // first called.
                            this.label = input.B();
                            continue;
                        }
                        if (tag == 34) {
                            this.description = input.B();
                            continue;
                        }
                        // Unrecognised tags are kept in unknownFields so that they are written out
                        // again unchanged.
                        if (U(input, unknownFields, extensionRegistry, tag)) {
                            continue;
                        }
                    }
                    done = true;
                }
                catch (InvalidProtocolBufferException ex) {
                    // Attaches the partly read message so that callers can still merge what was
                    // parsed.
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
                // Unknown fields and the immutable state are set even on failure, so the partial
                // message attached to the exception is usable.
                this.c_3 = unknownFields.build();
                Q();
                throw ex;
            }
        }
        this.c_3 = unknownFields.build();
        Q();
    }

    public static final Descriptors.b getDescriptor() {
        return ConfigProto.networkConfigDescriptor;
    }

    public static NetworkConfig getDefaultInstance() {
        return NetworkConfig.DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        // The default instance yields an empty builder; this is the usual way to start a new
        // message.
        return NetworkConfig.DEFAULT_INSTANCE.c();
    }

    public static Builder newBuilderFrom(NetworkConfig networkConfig) {
        return NetworkConfig.DEFAULT_INSTANCE.c().mergeFrom(networkConfig);
    }

    public static f0<NetworkConfig> parser() {
        return NetworkConfig.PARSER;
    }

    @Override
    protected r.f_2 N() {
        final r.f_2 table = ConfigProto.networkConfigFieldAccessorTable;
        table.e(NetworkConfig.class, Builder.class);
        return table;
    }

    @Override
    public int e() {
        // -1 means the size is not yet computed; the result is cached in b_3. Lazy string
        // conversion does not change the cached size.
        int serializedSize = this.b_3;
        if (serializedSize != -1) {
            return serializedSize;
        }
        int size = 0;
        boolean enabled = this.enabled;
        // false is the default and is not written, so it adds no bytes.
        if (enabled) {
            size += CodedOutputStream.d(1, enabled);
        }
        if (this.settings != null) {
            size += CodedOutputStream.D(2, this.getSettings());
        }
        // Emptiness is checked on the byte form, which also converts a String label to bytes and
        // keeps it that way.
        if (!this.getLabelBytes().isEmpty()) {
            size += r.D(3, this.label);
        }
        if (!this.getDescriptionBytes().isEmpty()) {
            size += r.D(4, this.description);
        }
        return this.b_3 = size + this.c_3.e();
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
        // Settings are compared only when both sides have them; an unset field and one set to the
        // default instance are not equal. Unknown fields count toward equality.
        return this.getEnabled() == networkConfig.getEnabled() && this.hasSettings() == networkConfig.hasSettings() && (!this.hasSettings() || this.getSettings().equals(networkConfig.getSettings())) && this.getLabel().equals(networkConfig.getLabel()) && this.getDescription().equals(networkConfig.getDescription()) && this.c_3.equals(networkConfig.c_3);
    }

    @Override
    public int hashCode() {
        int hash;
        // Zero means not yet computed; a real hash of zero is just computed again each time.
        final int memoizedHash = super.a_4;
        if (memoizedHash != 0) {
            hash = memoizedHash;
        }
        else {
            // Field numbers are mixed in with 37 and values with 53, in field order; this must
            // stay in step with equals.
            hash = ((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + t.b(this.getEnabled());
            int withSettings;
            if (this.hasSettings()) {
                withSettings = (hash * 37 + 2) * 53 + this.getSettings().hashCode();
            }
            else {
                withSettings = hash;
            }
            hash = ((withSettings * 37 + 3) * 53 + this.getLabel().hashCode()) * 37 + 4;
            hash = (hash * 53 + this.getDescription().hashCode()) * 29 + this.c_3.hashCode();
        }
        return this.a_4 = hash;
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
        // There are no required fields, so the answer is always true once computed.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final m0 k() {
        return this.c_3;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public void m(final CodedOutputStream codedOutputStream) throws IOException {
        // The write order 1, 2, 3, 4 and the skip-if-default checks must match e(), or the cached
        // size will disagree with the bytes written.
        final boolean enabled = this.enabled;
        if (enabled) {
            codedOutputStream.Z(1, enabled);
        }
        if (this.settings != null) {
            codedOutputStream.v0(2, this.getSettings());
        }
        if (!this.getLabelBytes().isEmpty()) {
            r.V(codedOutputStream, 3, this.label);
        }
        if (!this.getDescriptionBytes().isEmpty()) {
            r.V(codedOutputStream, 4, this.description);
        }
        this.c_3.m(codedOutputStream);
    }

    @Override
    public NetworkConfig j() {
        return NetworkConfig.DEFAULT_INSTANCE;
    }

    /**
     * Decodes the bytes once and caches the String so later calls skip decoding.
     */
    public String getDescription() {
        final Object description = this.description;
        if (description instanceof String) {
            return (String)description;
        }
        final String s = ((com.explorestack.protobuf.g_2)description).E();
        this.description = s;
        return s;
    }

    @Override
    public f0<NetworkConfig> p() {
        return NetworkConfig.PARSER;
    }

    /**
     * Encodes the String once and caches the bytes for size and write.
     */
    public com.explorestack.protobuf.g_2 getDescriptionBytes() {
        final Object description = this.description;
        if (description instanceof String) {
            final com.explorestack.protobuf.g_2 bytes = com.explorestack.protobuf.g_2.n((String)description);
            this.description = bytes;
            return bytes;
        }
        return (com.explorestack.protobuf.g_2)description;
    }

    public String getLabel() {
        final Object label = this.label;
        if (label instanceof String) {
            return (String)label;
        }
        final String s = ((com.explorestack.protobuf.g_2)label).E();
        this.label = s;
        return s;
    }

    public com.explorestack.protobuf.g_2 getLabelBytes() {
        final Object label = this.label;
        if (label instanceof String) {
            final com.explorestack.protobuf.g_2 bytes = com.explorestack.protobuf.g_2.n((String)label);
            this.label = bytes;
            return bytes;
        }
        return (com.explorestack.protobuf.g_2)label;
    }

    /**
     * Never returns null; use hasSettings to tell an unset field from an empty one.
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
    public Builder a() {
        return newBuilder();
    }

    @Override
    protected Builder S(final r.c parent) {
        return new Builder(parent);
    }

    @Override
    public Builder c() {
        // Any other instance gives a builder preloaded with its fields.
        return this == NetworkConfig.DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public static final class Builder extends r.b implements d0 {
        private boolean enabled;
        private NetworkSettings settings;
        /**
         * When present, this nested builder owns the settings value and the plain settings field
         * is ignored.
         */
        private i0<NetworkSettings, NetworkSettings.Builder, Object> settingsBuilder;
        private Object description;
        private Object label;

        private Builder() {
            this.label = "";
            this.description = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(final r.c parent) {
            super(parent);
            this.label = "";
            this.description = "";
            this.maybeForceBuilderInitialization();
        }

        // Only reads the library's field-builder flag; no nested builder is created here.
        private void maybeForceBuilderInitialization() {
            boolean alwaysUseFieldBuilders = r.d_4;
        }

        @Override
        public Builder l(final Descriptors.f_2 field, final Object value) {
            super.l(field, value);
            return this;
        }

        public Builder setDescription(final String s) {
            // null is refused with NullPointerException; use an empty string to clear.
            if (s != null) {
                this.description = s;
                this.d0();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setLabel(final String s) {
            if (s != null) {
                this.label = s;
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

        @Override
        public com.explorestack.protobuf.a.a_2 E_2(final com.explorestack.protobuf.h_2 input, final o_2 extensionRegistry) throws IOException {
            return this.mergeFromStream(input, extensionRegistry);
        }

        public Builder setSettings(final NetworkSettings settings) {
            // With a nested builder active, the value goes to it and is not checked for null here.
            final i0<NetworkSettings, NetworkSettings.Builder, Object> settingsBuilder = this.settingsBuilder;
            if (settingsBuilder == null) {
                if (settings != null) {
                    this.settings = settings;
                    this.d0();
                }
                else {
                    throw new NullPointerException();
                }
            }
            else {
                settingsBuilder.g(settings);
            }
            return this;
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
            final r.f_2 table = ConfigProto.networkConfigFieldAccessorTable;
            table.e(NetworkConfig.class, Builder.class);
            return table;
        }

        @Override
        public b0.a g0(final com.explorestack.protobuf.h_2 input, final o_2 extensionRegistry) throws IOException {
            return this.mergeFromStream(input, extensionRegistry);
        }

        @Override
        public Descriptors.b i() {
            return ConfigProto.networkConfigDescriptor;
        }

        @Override
        public Builder n(final Descriptors.f_2 field, final Object value) {
            return (Builder) super.n(field, value);
        }

        @Override
        public NetworkConfig build() {
            // h() then the initialized check; with no required fields the check always passes.
            final NetworkConfig result = this.h();
            if (result.isInitialized()) {
                return result;
            }
            throw com.explorestack.protobuf.a.a_2.L(result);
        }

        @Override
        public NetworkConfig h() {
            // Strings are shared as-is, String or bytes; the settings come from the nested builder
            // when one exists.
            final NetworkConfig networkConfig = new NetworkConfig(this);
            networkConfig.enabled = this.enabled;
            final i0<NetworkSettings, NetworkSettings.Builder, Object> settingsBuilder = this.settingsBuilder;
            if (settingsBuilder == null) {
                networkConfig.settings = this.settings;
            }
            else {
                networkConfig.settings = settingsBuilder.b();
            }
            networkConfig.label = this.label;
            networkConfig.description = this.description;
            this.b0();
            return networkConfig;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public NetworkConfig j() {
            return NetworkConfig.getDefaultInstance();
        }

        public Builder mergeFrom(final NetworkConfig networkConfig) {
            // Merging the default instance has nothing to add.
            if (networkConfig == NetworkConfig.getDefaultInstance()) {
                return this;
            }
            // Proto3 merge: only non-default values overwrite, so false, empty strings and an
            // unset settings leave the builder's values as they are.
            if (networkConfig.getEnabled()) {
                this.setEnabled(networkConfig.getEnabled());
            }
            if (networkConfig.hasSettings()) {
                // Settings are merged field by field rather than replaced.
                this.mergeSettings(networkConfig.getSettings());
            }
            if (!networkConfig.getLabel().isEmpty()) {
                this.label = networkConfig.label;
                this.d0();
            }
            if (!networkConfig.getDescription().isEmpty()) {
                this.description = networkConfig.description;
                this.d0();
            }
            // Unknown fields are appended to the builder's own.
            this.J((m0)networkConfig.c_3);
            this.d0();
            return this;
        }

        public Builder mergeFromStream(final com.explorestack.protobuf.h_2 input, final o_2 extensionRegistry) throws IOException {
            NetworkConfig partial = null;
            NetworkConfig parsed;
            try {
                try {
                    // A successful parse gives a full message to merge.
                    parsed = (NetworkConfig) NetworkConfig.PARSER.c(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException ex) {
                    partial = (NetworkConfig)ex.a();
                    // k() is the exception to throw further; the partial message is taken out
                    // first so it can still be merged.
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

        public Builder mergeFromMessage(final a0 other) {
            if (other instanceof NetworkConfig) {
                return this.mergeFrom((NetworkConfig)other);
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

        public Builder mergeSettings(final NetworkSettings networkSettings) {
            final i0<NetworkSettings, NetworkSettings.Builder, Object> settingsBuilder = this.settingsBuilder;
            if (settingsBuilder == null) {
                if (this.settings != null) {
                    // Existing settings are combined with the new ones; non-default values from
                    // the argument win.
                    this.settings = NetworkSettings.newBuilderFrom(this.settings).mergeFrom(networkSettings).h();
                }
                else {
                    this.settings = networkSettings;
                }
                this.d0();
            }
            else {
                settingsBuilder.e(networkSettings);
            }
            return this;
        }

        public Builder setEnabled(final boolean enabled) {
            this.enabled = enabled;
            this.d0();
            return this;
        }
    }
}
