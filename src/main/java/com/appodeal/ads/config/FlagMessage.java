package com.appodeal.ads.config;

import com.explorestack.protobuf.CodedOutputStream;
import com.explorestack.protobuf.Descriptors;
import com.explorestack.protobuf.InvalidProtocolBufferException;
import com.explorestack.protobuf.a0;
import com.explorestack.protobuf.b0;
import com.explorestack.protobuf.d0;
import com.explorestack.protobuf.f0;
import com.explorestack.protobuf.h_2;
import com.explorestack.protobuf.m0;
import com.explorestack.protobuf.o_2;
import com.explorestack.protobuf.r;
import com.explorestack.protobuf.t;

import java.io.IOException;
import java.util.Objects;

public final class FlagMessage extends r implements d0 {
   private static final FlagMessage defaultInstance = new FlagMessage();
   private static final f0<FlagMessage> parser = new com.explorestack.protobuf.c<FlagMessage>() {
      @Override
      public FlagMessage c(h_2 input, o_2 extensionRegistry) throws InvalidProtocolBufferException {
         return new FlagMessage(input, extensionRegistry);
      }
   };
   private static final long serialVersionUID = 0L;
   private boolean enabled_;
   private byte memoizedIsInitialized;

   static boolean access$2800() {
      return r.d_4;
   }

   public static FlagMessage getDefaultInstance() {
      return defaultInstance;
   }

   public static final Descriptors.b getDescriptor() {
      return ConfigProto.flagMessageDescriptor;
   }

   public static FlagMessage.Builder newBuilder() {
      return getDefaultInstance().c();
   }

   public static FlagMessage.Builder newBuilder(FlagMessage prototype) {
      return getDefaultInstance().c().mergeFrom(prototype);
   }

   public static f0<FlagMessage> parser() {
      return parser;
   }

   @Override
   protected r.f_2 N() {
      r.f_2 accessorTable = ConfigProto.flagMessageFieldAccessorTable;
      accessorTable.e(FlagMessage.class, FlagMessage.Builder.class);
      return accessorTable;
   }

   public boolean getEnabled() {
      return this.enabled_;
   }

   @Override
   public int e() {
      // The size is computed once and cached; -1 marks it as not yet known. This is sound only
      // because the message's fields are not changed after construction.
      int size = this.b_3;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         // A false value takes no space on the wire, matching the proto3 rule that default scalars
         // are not written; true costs one tag byte plus one varint byte, so 2.
         if (this.enabled_) {
            size = 0 + CodedOutputStream.d(1, this.enabled_);
         }

         size += this.c_3.e();
         this.b_3 = size;
         return size;
      }
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof FlagMessage)) {
         return super.equals(obj);
      } else {
         FlagMessage other = (FlagMessage)obj;
         if (this.getEnabled() != other.getEnabled()) {
            return false;
         } else {
            // Unknown fields count toward equality, so two messages with the same flag but
            // different unrecognised data are not equal.
            return !this.c_3.equals(other.c_3) ? false : true;
         }
      }
   }

   @Override
   public FlagMessage j() {
      return defaultInstance;
   }

   @Override
   public int hashCode() {
      // A hash of 0 is taken as not cached, so a message whose hash really is 0 is recomputed on
      // every call, with the same result.
      int cached = this.a_4;
      if (cached != 0) {
         return cached;
      } else {
         // The fixed multipliers and the field number 1 mix the descriptor, the field and the
         // unknown fields into the hash; equal messages give equal hashes because the same parts
         // are compared in equals.
         int hash = 779 + getDescriptor().hashCode();
         hash = hash * 37 + 1;
         hash = hash * 53 + t.b(this.getEnabled());
         hash = hash * 29 + this.c_3.hashCode();
         this.a_4 = hash;
         return hash;
      }
   }

   @Override
   public final boolean isInitialized() {
      // There are no required fields, so once the state is checked it is always initialized; the
      // -1 set by the constructors only means not yet checked.
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public final m0 k() {
      return this.c_3;
   }

   @Override
   public FlagMessage.Builder a() {
      return newBuilder();
   }

   @Override
   protected FlagMessage.Builder S(r.c parent) {
      return new FlagMessage.Builder(parent);
   }

   @Override
   public FlagMessage.Builder c() {
      // The default instance has nothing to copy, so it gets a fresh builder without merging.
      return this == defaultInstance ? new FlagMessage.Builder() : (new FlagMessage.Builder()).mergeFrom(this);
   }

   @Override
   public void m(CodedOutputStream output) throws IOException {
      // Skips false so the output matches the size counted above; writing it anyway would break
      // that agreement.
      if (this.enabled_) {
         output.Z(1, this.enabled_);
      }

      this.c_3.m(output);
   }

   @Override
   public f0<FlagMessage> p() {
      return parser;
   }

   private FlagMessage() {
      this.memoizedIsInitialized = -1;
   }

   private FlagMessage(r.b<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
   }

   private FlagMessage(h_2 input, o_2 extensionRegistry) throws InvalidProtocolBufferException {
      this();
      Objects.requireNonNull(extensionRegistry);
      m0.b unknownFields = m0.v();

      try {
         boolean done = false;

         // Reads tags until tag 0, which means end of input, or until a tag the unknown-field
         // handler declines, for example an end-group tag.
         while(!done) {
            int tag = input.C();
            if (tag != 0) {
               // Tag 8 is field 1 with wire type 0 (varint), since (1 << 3) | 0 = 8; the same
               // field sent under any other wire type falls through to the unknown fields.
               if (tag == 8) {
                  this.enabled_ = input.j();
               } else if (!this.U(input, unknownFields, extensionRegistry, tag)) {
                  done = true;
               }
            } else {
               done = true;
            }
         }
      } catch (InvalidProtocolBufferException e) {
         // Attaches the partly filled message so callers can recover what was read before the
         // failure.
         e.i(this);
         throw e;
      } catch (IOException e) {
         InvalidProtocolBufferException e2 = new InvalidProtocolBufferException(e);
         e2.i(this);
         throw e2;
      } finally {
         // Runs even when parsing fails, so the partial message attached to the exception still
         // carries the unknown fields read so far.
         this.c_3 = unknownFields.build();
         this.Q();
      }

   }

   public static final class Builder extends r.b implements d0 {
      private boolean enabled_;

      // Reads the library's field-builder flag; this message has no nested builders to set up.
      private void checkFieldBuilders() {
         FlagMessage.access$2800();
      }

      @Override
      public final FlagMessage.Builder Y0(m0 unknownFields) {
         super.Y0(unknownFields);
         return this;
      }

      @Override
      public com.explorestack.protobuf.a.a_2 E_2(h_2 input, o_2 extensionRegistry) throws IOException {
         mergeFrom(input, extensionRegistry);
         return this;
      }

      @Override
      public com.explorestack.protobuf.a.a_2 F_2(a0 other) {
         mergeFrom(other);
         return this;
      }

      @Override
      public a0.a K(a0 other) {
         mergeFrom(other);
         return this;
      }

      @Override
      protected r.f_2 W() {
         r.f_2 accessorTable = ConfigProto.flagMessageFieldAccessorTable;
         accessorTable.e(FlagMessage.class, FlagMessage.Builder.class);
         return accessorTable;
      }

      @Override
      public b0.a g0(h_2 input, o_2 extensionRegistry) throws IOException {
         mergeFrom(input, extensionRegistry);
         return this;
      }

      @Override
      public Descriptors.b i() {
         return ConfigProto.flagMessageDescriptor;
      }

      @Override
      public FlagMessage.Builder n(Descriptors.f_2 field, Object value) {
         return (FlagMessage.Builder)super.n(field, value);
      }

      @Override
      public FlagMessage j() {
         return FlagMessage.getDefaultInstance();
      }

      @Override
      public FlagMessage build() {
         FlagMessage result = this.h();
         if (!result.isInitialized()) {
            throw com.explorestack.protobuf.a.a_2.L(result);
         } else {
            return result;
         }
      }

      @Override
      public FlagMessage h() {
         FlagMessage result = new FlagMessage(this);
         // The value is copied into the built message, so later setEnabled calls on this builder
         // do not affect messages already built.
         result.enabled_ = this.enabled_;
         this.b0();
         return result;
      }

      @Override
      public FlagMessage.Builder clone() {
         return (FlagMessage.Builder)super.clone();
      }

      @Override
      public FlagMessage.Builder l(Descriptors.f_2 field, Object value) {
         super.l(field, value);
         return this;
      }

      public FlagMessage.Builder mergeFrom(FlagMessage other) {
         // Merging the default instance changes nothing and skips marking the builder as changed.
         if (other == FlagMessage.getDefaultInstance()) {
            return this;
         } else {
            // Only a true value is copied, so merging a message with false never clears a true
            // already set on this builder.
            if (other.getEnabled()) {
               this.setEnabled(other.getEnabled());
            }

            this.J(other.c_3);
            this.d0();
            return this;
         }
      }

      public FlagMessage.Builder mergeFrom(a0 other) {
         if (other instanceof FlagMessage) {
            return this.mergeFrom((FlagMessage)other);
         } else {
            super.F_2(other);
            return this;
         }
      }

      @Override
      public final FlagMessage.Builder J(m0 unknownFields) {
         return (FlagMessage.Builder)super.J(unknownFields);
      }

      @Override
      public com.explorestack.protobuf.b.a w(h_2 input, o_2 extensionRegistry) throws IOException {
         mergeFrom(input, extensionRegistry);
         return this;
      }

      public FlagMessage.Builder mergeFrom(h_2 input, o_2 extensionRegistry) throws IOException {
         FlagMessage parsedMessage = null;

         try {
            parsedMessage = FlagMessage.parser.c(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            // Takes the partial message from the exception before rethrowing, so the finally block
            // still merges the fields that were parsed.
            parsedMessage = (FlagMessage)e.a();
            throw e.k();
         } finally {
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      public FlagMessage.Builder setEnabled(boolean value) {
         this.enabled_ = value;
         this.d0();
         return this;
      }

      private Builder() {
         checkFieldBuilders();
      }

      private Builder(r.c parent) {
         super(parent);
         checkFieldBuilders();
      }

   }
}
