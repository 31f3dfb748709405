/*
 * Defines a protocol buffer message that carries one boolean, enabled, as field 1, together with
 * an immutable message class and a mutable Builder for it. Parsing goes through the shared parser,
 * which calls the stream constructor to read tags until the input ends. Building copies the
 * Builder's flag into a new message. The descriptor and field accessor table come from static
 * fields of ConfigProto. Serialized size and hash code are cached on the message after their first
 * computation.
 */
package com.appodeal.ads.config;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Objects;

public final class FlagMessage extends GeneratedMessageV3 implements MessageOrBuilder {
   /**
    * Shared empty message with enabled false; toBuilder and Builder.mergeFrom compare against it
    * by identity to skip work.
    */
   private static final FlagMessage defaultInstance = new FlagMessage();
   /**
    * On a malformed stream the constructor throws with the partly read message attached, so this
    * returns only on a complete read.
    */
   private static final Parser<FlagMessage> parser = new AbstractParser<FlagMessage>() {
      @Override
      public FlagMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new FlagMessage(input, extensionRegistry);
      }
   };
   private static final long serialVersionUID = 0L;
   /**
    * False is both the default and the value left off the wire, so a message with false serializes
    * to zero bytes apart from unknown fields.
    */
   private boolean enabled_;
   /**
    * Tri-state cache for isInitialized: -1 not yet computed, 0 false, 1 true.
    */
   private byte memoizedIsInitialized;

   static boolean access$2800() {
      return GeneratedMessageV3.alwaysUseFieldBuilders;
   }

   public static FlagMessage getDefaultInstance() {
      return defaultInstance;
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return ConfigProto.flagMessageDescriptor;
   }

   public static FlagMessage.Builder newBuilder() {
      return getDefaultInstance().toBuilder();
   }

   public static FlagMessage.Builder newBuilder(FlagMessage prototype) {
      return getDefaultInstance().toBuilder().mergeFrom(prototype);
   }

   public static Parser<FlagMessage> parser() {
      return parser;
   }

   @Override
   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      GeneratedMessageV3.FieldAccessorTable accessorTable = ConfigProto.flagMessageFieldAccessorTable;
      accessorTable.ensureFieldAccessorsInitialized(FlagMessage.class, FlagMessage.Builder.class);
      return accessorTable;
   }

   public boolean getEnabled() {
      return this.enabled_;
   }

   @Override
   public int getSerializedSize() {
      // A memoizedSize of -1 means not yet computed; any other value is reused, since fields are
      // only set while the message is being built.
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         // A false flag adds nothing. When true, the tag takes one byte and the value one byte, so
         // an otherwise empty message measures 2.
         if (this.enabled_) {
            size = 0 + CodedOutputStream.computeBoolSize(1, this.enabled_);
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof FlagMessage)) {
         // Non-FlagMessage arguments are left to the library's general comparison.
         return super.equals(obj);
      } else {
         FlagMessage other = (FlagMessage)obj;
         // The flag is compared first, then unknown fields, so messages that differ only in
         // unrecognised fields are unequal.
         if (this.getEnabled() != other.getEnabled()) {
            return false;
         } else {
            return !this.unknownFields.equals(other.unknownFields) ? false : true;
         }
      }
   }

   @Override
   public FlagMessage getDefaultInstanceForType() {
      return defaultInstance;
   }

   @Override
   public int hashCode() {
      int cached = this.memoizedHashCode;
      if (cached != 0) {
         return cached;
      } else {
         // Mixes the descriptor hash, field number 1 and the flag with fixed multipliers. A result
         // of exactly 0 looks like an empty cache and is recomputed on every call.
         int hash = 779 + getDescriptor().hashCode();
         hash = hash * 37 + 1;
         hash = hash * 53 + Internal.hashBoolean(this.getEnabled());
         hash = hash * 29 + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   @Override
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         // There are no required fields, so the first call records 1 and every call returns true;
         // 0 is never stored here.
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   @Override
   public FlagMessage.Builder newBuilderForType() {
      return newBuilder();
   }

   @Override
   protected FlagMessage.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new FlagMessage.Builder(parent);
   }

   @Override
   public FlagMessage.Builder toBuilder() {
      // The default instance has nothing to copy, so a fresh Builder is returned without merging.
      return this == defaultInstance ? new FlagMessage.Builder() : (new FlagMessage.Builder()).mergeFrom(this);
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Mirrors getSerializedSize: a false flag is not written.
      if (this.enabled_) {
         output.writeBool(1, this.enabled_);
      }

      // Unknown fields are written back after the known field, so bytes read from unrecognised
      // tags survive a parse and serialize round trip.
      this.unknownFields.writeTo(output);
   }

   @Override
   public Parser<FlagMessage> getParserForType() {
      return parser;
   }

   private FlagMessage() {
      // The cache starts as not computed.
      this.memoizedIsInitialized = -1;
   }

   private FlagMessage(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
   }

   private FlagMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry fails here with NullPointerException before any input is read.
      Objects.requireNonNull(extensionRegistry);
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

      try {
         boolean done = false;

         while(!done) {
            // readTag returns 0 at end of input, which ends the loop. Tag 8 is field 1 with varint
            // wire type (1 << 3 | 0). A repeated tag 8 overwrites the flag, so the last value
            // wins.
            int tag = input.readTag();
            if (tag != 0) {
               if (tag == 8) {
                  this.enabled_ = input.readBool();
               } else if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                  done = true;
               }
            } else {
               done = true;
            }
         }
      } catch (InvalidProtocolBufferException e) {
         // The partly filled message travels with the exception so callers can recover the fields
         // read so far.
         e.setUnfinishedMessage(this);
         throw e;
      } catch (IOException e) {
         InvalidProtocolBufferException e2 = new InvalidProtocolBufferException(e);
         e2.setUnfinishedMessage(this);
         throw e2;
      } finally {
         // Runs on success and on failure, so an unfinished message handed out by the catch blocks
         // still carries the unknown fields gathered before the error.
         this.unknownFields = unknownFields.build();
         this.makeExtensionsImmutable();
      }

   }

   /**
    * Mutable counterpart with its own enabled_ copy; buildPartial snapshots that value, so later
    * setter calls do not reach messages already built.
    */
   public static final class Builder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
      private boolean enabled_;

      // Reads the library's field-builder flag; this message has no nested builders to set up.
      private void checkFieldBuilders() {
         FlagMessage.access$2800();
      }

      @Override
      public final FlagMessage.Builder setUnknownFields(UnknownFieldSet unknownFields) {
         super.setUnknownFields(unknownFields);
         return this;
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         GeneratedMessageV3.FieldAccessorTable accessorTable = ConfigProto.flagMessageFieldAccessorTable;
         accessorTable.ensureFieldAccessorsInitialized(FlagMessage.class, FlagMessage.Builder.class);
         return accessorTable;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
         return ConfigProto.flagMessageDescriptor;
      }

      @Override
      public FlagMessage.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return (FlagMessage.Builder)super.addRepeatedField(field, value);
      }

      @Override
      public FlagMessage getDefaultInstanceForType() {
         return FlagMessage.getDefaultInstance();
      }

      @Override
      public FlagMessage build() {
         FlagMessage result = this.buildPartial();
         // For this type isInitialized is always true, so the exception branch is never taken.
         if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      @Override
      public FlagMessage buildPartial() {
         FlagMessage result = new FlagMessage(this);
         result.enabled_ = this.enabled_;
         // Informs the library base class that a message has been built from this builder.
         this.onBuilt();
         return result;
      }

      @Override
      public FlagMessage.Builder clone() {
         return (FlagMessage.Builder)super.clone();
      }

      @Override
      public FlagMessage.Builder setField(Descriptors.FieldDescriptor field, Object value) {
         super.setField(field, value);
         return this;
      }

      public FlagMessage.Builder mergeFrom(FlagMessage other) {
         // Merging the default instance changes nothing, so the call returns at once without
         // firing onChanged.
         if (other == FlagMessage.getDefaultInstance()) {
            return this;
         } else {
            // Only a true flag is copied because false is the default. Merging a message whose
            // flag is false therefore never clears a builder's true flag.
            if (other.getEnabled()) {
               this.setEnabled(other.getEnabled());
            }

            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      public FlagMessage.Builder mergeFrom(Message other) {
         // Other message types go through the base class's descriptor-driven merge.
         if (other instanceof FlagMessage) {
            return this.mergeFrom((FlagMessage)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      @Override
      public final FlagMessage.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return (FlagMessage.Builder)super.mergeUnknownFields(unknownFields);
      }

      public FlagMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         FlagMessage parsedMessage = null;

         try {
            // On a parse error the partial message is still merged in the finally block before the
            // unwrapped IOException is rethrown. The builder therefore keeps the fields read
            // before the failure.
            parsedMessage = FlagMessage.parser.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (FlagMessage)e.getUnfinishedMessage();
            throw e.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      public FlagMessage.Builder setEnabled(boolean value) {
         this.enabled_ = value;
         // onChanged lets a parent builder, if there is one, learn that this builder was modified.
         this.onChanged();
         return this;
      }

      public boolean getEnabled() {
         return this.enabled_;
      }

      public FlagMessage.Builder clearEnabled() {
         this.enabled_ = false;
         this.onChanged();
         return this;
      }

      private Builder() {
         checkFieldBuilders();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
         // The parent receives change notifications through onChanged.
         super(parent);
         checkFieldBuilders();
      }

   }
}
