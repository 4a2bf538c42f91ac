/*
 * Defines four protobuf wire messages for a login exchange: a login request, its acknowledgement,
 * a token-refresh request and its acknowledgement. Each is an immutable message paired with a
 * mutable Builder and a read-only OrBuilder interface that both implement. Data enters through a
 * Builder's setters, finished by build() or buildPartial(), or through the static PARSER, whose
 * private stream constructor reads tagged fields until the input ends. Every message and builder
 * keeps a presence bit word that decides which singular fields are written, sized and checked by
 * isInitialized(), while repeated fields are written whenever non-empty. The static block at the
 * bottom builds the file descriptor and fills the descriptor and accessor-table fields that every
 * getDescriptor() and internalGetFieldAccessorTable() return.
 */
package com.caldario.msgcloud.login.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

/**
 * Holds the four message types, their OrBuilder interfaces and the static descriptor state.
 * Nothing here is instance-based, and referencing any of the descriptor fields triggers this
 * class's static initializer at the bottom.
 */
public final class Login {
  /**
   * Private so the holder is never instantiated; all access goes through the nested types and
   * static members.
   */
  private Login() {}
  /**
   * Receives an extension registry but adds nothing to it, since no extensions are declared for
   * these messages; calling it leaves the registry as it was.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Read-only contract shared by loginReq and loginReq.Builder, so code that only reads fields can
   * accept either a finished message or a builder still in progress. Singular fields pair a
   * has-method with a getter, text fields add a byte-form getter, and the two repeated fields
   * expose list, count and indexed access.
   */
  public interface loginReqOrBuilder
      extends MessageOrBuilder {

    // required uint32 dwclient_id = 1;
    /**
     * <code>required uint32 dwclient_id = 1;</code>
     */
    boolean hasDwclientId();
    /**
     * <code>required uint32 dwclient_id = 1;</code>
     */
    int getDwclientId();

    // required bytes strclient_secret = 2;
    /**
     * <code>required bytes strclient_secret = 2;</code>
     */
    boolean hasStrclientSecret();
    /**
     * <code>required bytes strclient_secret = 2;</code>
     */
    com.google.protobuf.ByteString getStrclientSecret();

    // required string strgrant_type = 3;
    /**
     * <code>required string strgrant_type = 3;</code>
     */
    boolean hasStrgrantType();
    /**
     * <code>required string strgrant_type = 3;</code>
     */
    java.lang.String getStrgrantType();
    /**
     * <code>required string strgrant_type = 3;</code>
     */
    com.google.protobuf.ByteString
        getStrgrantTypeBytes();

    // required string strusername = 4;
    /**
     * <code>required string strusername = 4;</code>
     */
    boolean hasStrusername();
    /**
     * <code>required string strusername = 4;</code>
     */
    java.lang.String getStrusername();
    /**
     * <code>required string strusername = 4;</code>
     */
    com.google.protobuf.ByteString
        getStrusernameBytes();

    // required bytes bytespassword = 5;
    /**
     * <code>required bytes bytespassword = 5;</code>
     */
    boolean hasBytespassword();
    /**
     * <code>required bytes bytespassword = 5;</code>
     */
    com.google.protobuf.ByteString getBytespassword();

    // required string strscope = 6;
    /**
     * <code>required string strscope = 6;</code>
     */
    boolean hasStrscope();
    /**
     * <code>required string strscope = 6;</code>
     */
    java.lang.String getStrscope();
    /**
     * <code>required string strscope = 6;</code>
     */
    com.google.protobuf.ByteString
        getStrscopeBytes();

    // repeated int32 dwObligateField = 7;
    /**
     * <code>repeated int32 dwObligateField = 7;</code>
     */
    java.util.List<java.lang.Integer> getDwObligateFieldList();
    /**
     * <code>repeated int32 dwObligateField = 7;</code>
     */
    int getDwObligateFieldCount();
    /**
     * <code>repeated int32 dwObligateField = 7;</code>
     */
    int getDwObligateField(int index);

    // repeated string strObligateField = 8;
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    java.util.List<java.lang.String>
        getStrObligateFieldList();
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    int getStrObligateFieldCount();
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    java.lang.String getStrObligateField(int index);
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    com.google.protobuf.ByteString
        getStrObligateFieldBytes(int index);
  }
  /**
   * Protobuf type {@code com.caldario.msgcloud.login.proto.loginReq}
   */
  public static final class loginReq extends
      GeneratedMessage
      implements loginReqOrBuilder {
    // Use loginReq.newBuilder() to construct.
    private loginReq(GeneratedMessage.Builder<?> builder) {
      // Used only by Builder.buildPartial(), which then assigns each field value and presence bit
      // into the new instance directly.
      super(builder);
      // Unrecognized fields gathered in the builder carry over, so a message that is parsed,
      // merged and rebuilt still writes tags this schema does not know.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Skips field setup for the shared default instance; the static block at the end of this class
     * calls initFields() on it right afterwards.
     */
    private loginReq(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Single empty instance for this type; Builder.mergeFrom compares against it by identity and
     * returns early, so merging the default does no work.
     */
    private static final loginReq defaultInstance;
    public static loginReq getDefaultInstance() {
      // Every field of this instance holds its default and no presence bit is set, so
      // isInitialized() on it returns false.
      return defaultInstance;
    }

    public loginReq getDefaultInstanceForType() {
      // Same shared instance as the static accessor; the protobuf runtime reaches it through the
      // Message interface.
      return defaultInstance;
    }

    /**
     * Fields read from the wire whose tags matched no case in the parsing switch; writeTo appends
     * them after the known fields.
     */
    private final UnknownFieldSet unknownFields;
    @java.lang.Override
    public final UnknownFieldSet
        getUnknownFields() {
      // Returned as built; an UnknownFieldSet does not change once built, so callers cannot alter
      // the message through it.
      return this.unknownFields;
    }
    private loginReq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults go in first so any field absent from the input keeps its empty value while its
      // presence bit stays clear.
      initFields();
      // Local record of which repeated lists this parse has replaced with its own ArrayList: 0x40
      // for dwObligateField, 0x80 for strObligateField. It is kept apart from bitField0_, which
      // only marks presence of the singular fields.
      int mutable_bitField0_ = 0;
      // Collects every field whose tag the switch below does not handle, for storage in the final
      // unknownFields.
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        // Reads one tag per pass until the input ends or an end-group tag closes this message.
        while (!done) {
          // A tag packs the field number and wire type as (number << 3) | type; zero means the
          // input is exhausted.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              // End of input ends the message normally; required fields are not checked here, so a
              // message missing them still comes out of this constructor.
              done = true;
              break;
            default: {
              // Unknown tags are skipped into the unknown-field set; a false result marks an
              // end-group tag, which closes this message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // Tag 8 is field 1 with varint wire type: (1 << 3) | 0. A repeated occurrence
              // overwrites the earlier value, so the last one read wins.
              bitField0_ |= 0x00000001;
              // readUInt32 hands back the raw 32 bits in a signed int, so an id of 3000000000
              // reads as -1294967296.
              dwclientId_ = input.readUInt32();
              break;
            }
            case 18: {
              // Tag 18 is field 2, length-delimited: (2 << 3) | 2. The bytes stay as a ByteString
              // and are never decoded as text.
              bitField0_ |= 0x00000002;
              strclientSecret_ = input.readBytes();
              break;
            }
            case 26: {
              // Tag 26 is field 3. The text is kept as undecoded bytes and getStrgrantType() turns
              // it into a String on first use, so malformed UTF-8 does not fail the parse.
              bitField0_ |= 0x00000004;
              strgrantType_ = input.readBytes();
              break;
            }
            case 34: {
              // Tag 34 is field 4; like field 3, the raw bytes are stored and decoding waits until
              // a getter asks for a String.
              bitField0_ |= 0x00000008;
              strusername_ = input.readBytes();
              break;
            }
            case 42: {
              // Tag 42 is field 5, an opaque bytes field held exactly as received.
              bitField0_ |= 0x00000010;
              bytespassword_ = input.readBytes();
              break;
            }
            case 50: {
              // Tag 50 is field 6, the last required field, stored as bytes for lazy decoding.
              bitField0_ |= 0x00000020;
              strscope_ = input.readBytes();
              break;
            }
            case 56: {
              // Tag 56 is field 7 in unpacked form, one varint per tag. The first value replaces
              // the shared empty list with a private ArrayList; later values append in wire order.
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                dwObligateField_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000040;
              }
              dwObligateField_.add(input.readInt32());
              break;
            }
            case 58: {
              // Tag 58 is the same field 7 in packed form, (7 << 3) | 2: a byte length followed by
              // back-to-back varints. pushLimit fences the read so the inner loop stops at the end
              // of the run; a length of 3 over bytes 01 02 03 adds 1, 2 and 3.
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // A list is allocated only when the run holds data, so a zero-length run leaves the
              // shared empty list in place and its mutable bit clear; a run after earlier unpacked
              // values appends to the list already allocated.
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040) && input.getBytesUntilLimit() > 0) {
                dwObligateField_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000040;
              }
              while (input.getBytesUntilLimit() > 0) {
                dwObligateField_.add(input.readInt32());
              }
              // Restores the enclosing limit so the next readTag continues right after the packed
              // block.
              input.popLimit(limit);
              break;
            }
            case 66: {
              // Tag 66 is field 8, (8 << 3) | 2. Each occurrence adds one element, kept as bytes
              // inside a lazy string list until read as a String.
              if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                strObligateField_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000080;
              }
              strObligateField_.add(input.readBytes());
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches whatever has been read so far, letting Builder.mergeFrom keep those fields
        // before the exception propagates.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures are wrapped into the protobuf exception type so callers handle one
        // kind, again carrying the partial message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike. Lists this parse allocated are sealed so the
        // finished message cannot be changed through its getters; lists never touched are still
        // the shared empty ones and need no wrapping.
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);
        }
        if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
          strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(strObligateField_);
        }
        // Assigned in finally so the final field is set on every exit path, including the partial
        // message attached to an exception.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Filled in by the descriptor assigner in Login's static block; touching Login here runs
      // that block first if it has not yet run.
      return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_loginReq_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Reflection table mapping the accessor names registered in Login's static block onto this
      // class and its Builder; ensureFieldAccessorsInitialized binds them on the first call and
      // returns the same table afterwards.
      return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_loginReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.caldario.msgcloud.login.proto.Login.loginReq.class, com.caldario.msgcloud.login.proto.Login.loginReq.Builder.class);
    }

    /**
     * Shared parser behind every static parseFrom and parseDelimitedFrom below. parsePartialFrom
     * itself skips the required-field check; the AbstractParser parse methods that call it apply
     * that check afterwards and throw when a required field is absent.
     */
    public static Parser<loginReq> PARSER =
        new AbstractParser<loginReq>() {
      public loginReq parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Each call builds a new immutable message through the stream constructor above.
        return new loginReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public Parser<loginReq> getParserForType() {
      // Lets generic protobuf code parse this type without naming the class.
      return PARSER;
    }

    /**
     * Presence bits for the six singular fields: 0x01 for field 1 up to 0x20 for field 6. Repeated
     * fields have no bit here; for them presence is just being non-empty.
     */
    private int bitField0_;
    // required uint32 dwclient_id = 1;
    public static final int DWCLIENT_ID_FIELD_NUMBER = 1;
    /**
     * Unsigned 32-bit client id held in a signed int, so ids at or above 2^31 read back as
     * negative numbers.
     */
    private int dwclientId_;
    /**
     * <code>required uint32 dwclient_id = 1;</code>
     */
    public boolean hasDwclientId() {
      // Tests bit 0x01, set only by parsing tag 8 or by buildPartial copying the builder's bit; an
      // explicit 0 with the bit set still counts as present.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required uint32 dwclient_id = 1;</code>
     */
    public int getDwclientId() {
      // Returns 0 when the field is absent, so callers must check hasDwclientId() to tell an
      // absent id from a zero one.
      return dwclientId_;
    }

    // required bytes strclient_secret = 2;
    public static final int STRCLIENT_SECRET_FIELD_NUMBER = 2;
    /**
     * Opaque bytes from field 2; this message never converts them to text.
     */
    private com.google.protobuf.ByteString strclientSecret_;
    /**
     * <code>required bytes strclient_secret = 2;</code>
     */
    public boolean hasStrclientSecret() {
      // Bit 0x02; set even when the bytes received were empty.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required bytes strclient_secret = 2;</code>
     */
    public com.google.protobuf.ByteString getStrclientSecret() {
      return strclientSecret_;
    }

    // required string strgrant_type = 3;
    public static final int STRGRANT_TYPE_FIELD_NUMBER = 3;
    /**
     * Holds either a String or a ByteString. Parsing stores bytes, and the two getters below
     * replace the stored form with whichever representation they produce.
     */
    private java.lang.Object strgrantType_;
    /**
     * <code>required string strgrant_type = 3;</code>
     */
    public boolean hasStrgrantType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required string strgrant_type = 3;</code>
     */
    public java.lang.String getStrgrantType() {
      java.lang.Object ref = strgrantType_;
      // Already decoded: the cached String comes back without touching any bytes.
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Decodes with replacement characters for malformed sequences. Only valid UTF-8 is cached
        // as a String, so bad input keeps its original bytes for writeTo and is decoded again on
        // every call; a lone 0xFF byte, for example, yields a replacement character each time.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          strgrantType_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string strgrant_type = 3;</code>
     */
    public com.google.protobuf.ByteString
        getStrgrantTypeBytes() {
      java.lang.Object ref = strgrantType_;
      if (ref instanceof java.lang.String) {
        // Encodes the String once and caches the ByteString; writeTo and getSerializedSize go
        // through this method, so after serializing, the field holds bytes again until the String
        // getter runs.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        strgrantType_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // required string strusername = 4;
    public static final int STRUSERNAME_FIELD_NUMBER = 4;
    /**
     * Same dual String/ByteString storage as strgrantType_, filled from tag 34.
     */
    private java.lang.Object strusername_;
    /**
     * <code>required string strusername = 4;</code>
     */
    public boolean hasStrusername() {
      // Bit 0x08 marks field 4 as received or set.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>required string strusername = 4;</code>
     */
    public java.lang.String getStrusername() {
      java.lang.Object ref = strusername_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Decoding mirrors getStrgrantType(): the String replaces the bytes only when they are
        // well-formed UTF-8.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          strusername_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string strusername = 4;</code>
     */
    public com.google.protobuf.ByteString
        getStrusernameBytes() {
      java.lang.Object ref = strusername_;
      if (ref instanceof java.lang.String) {
        // A cached String is converted back to UTF-8 bytes and those bytes are kept, so repeated
        // serialization does not encode again.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        strusername_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // required bytes bytespassword = 5;
    public static final int BYTESPASSWORD_FIELD_NUMBER = 5;
    /**
     * Raw bytes of field 5, returned exactly as read or set, with no text conversion.
     */
    private com.google.protobuf.ByteString bytespassword_;
    /**
     * <code>required bytes bytespassword = 5;</code>
     */
    public boolean hasBytespassword() {
      // Bit 0x10 marks field 5 present.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>required bytes bytespassword = 5;</code>
     */
    public com.google.protobuf.ByteString getBytespassword() {
      return bytespassword_;
    }

    // required string strscope = 6;
    public static final int STRSCOPE_FIELD_NUMBER = 6;
    /**
     * String or ByteString for field 6; the stored form flips as the getters are called.
     */
    private java.lang.Object strscope_;
    /**
     * <code>required string strscope = 6;</code>
     */
    public boolean hasStrscope() {
      // Bit 0x20, the highest presence bit this message uses.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>required string strscope = 6;</code>
     */
    public java.lang.String getStrscope() {
      java.lang.Object ref = strscope_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Converted scope text is cached only for valid UTF-8, keeping the exact wire bytes
        // otherwise.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          strscope_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string strscope = 6;</code>
     */
    public com.google.protobuf.ByteString
        getStrscopeBytes() {
      java.lang.Object ref = strscope_;
      if (ref instanceof java.lang.String) {
        // The byte form is produced from the String on demand and stored in its place.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        strscope_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // repeated int32 dwObligateField = 7;
    public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 7;
    /**
     * Either the shared empty list from initFields() or a list sealed at the end of parsing or by
     * buildPartial; it cannot be modified through this message.
     */
    private java.util.List<java.lang.Integer> dwObligateField_;
    /**
     * <code>repeated int32 dwObligateField = 7;</code>
     */
    public java.util.List<java.lang.Integer>
        getDwObligateFieldList() {
      // Returned directly, not copied; callers receive the sealed list itself.
      return dwObligateField_;
    }
    /**
     * <code>repeated int32 dwObligateField = 7;</code>
     */
    public int getDwObligateFieldCount() {
      // Zero when field 7 never appeared in the input or builder.
      return dwObligateField_.size();
    }
    /**
     * <code>repeated int32 dwObligateField = 7;</code>
     */
    public int getDwObligateField(int index) {
      // Unboxes the stored Integer; an index outside 0..count-1 throws IndexOutOfBoundsException.
      return dwObligateField_.get(index);
    }

    // repeated string strObligateField = 8;
    public static final int STROBLIGATEFIELD_FIELD_NUMBER = 8;
    /**
     * Lazy string list whose elements are held as bytes or as String and converted on access.
     */
    private com.google.protobuf.LazyStringList strObligateField_;
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    public java.util.List<java.lang.String>
        getStrObligateFieldList() {
      // The list is returned as is; it is sealed, so edits made through it fail.
      return strObligateField_;
    }
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    public int getStrObligateFieldCount() {
      return strObligateField_.size();
    }
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    public java.lang.String getStrObligateField(int index) {
      // Decodes the element at the index to a String when read.
      return strObligateField_.get(index);
    }
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    public com.google.protobuf.ByteString
        getStrObligateFieldBytes(int index) {
      // Returns the element's bytes without forcing a decode; writeTo uses this path.
      return strObligateField_.getByteString(index);
    }

    private void initFields() {
      // Defaults used by the parsing constructor and the default instance: zero numbers, empty
      // text and bytes, and shared empty lists, so no getter ever returns null.
      dwclientId_ = 0;
      strclientSecret_ = com.google.protobuf.ByteString.EMPTY;
      strgrantType_ = "";
      strusername_ = "";
      bytespassword_ = com.google.protobuf.ByteString.EMPTY;
      strscope_ = "";
      dwObligateField_ = java.util.Collections.emptyList();
      strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    }
    /**
     * Cache for isInitialized(): -1 not yet checked, 0 missing a required field, 1 complete.
     * Caching holds because field presence cannot change after construction.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // A cached answer short-circuits the six presence checks on later calls.
      if (isInitialized != -1) return isInitialized == 1;

      // Required fields are checked in field-number order and the first missing one decides the
      // result; a message lacking only strscope fails at the last check, after five passes.
      if (!hasDwclientId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStrclientSecret()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStrgrantType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStrusername()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasBytespassword()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStrscope()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // All six required bits are set, so the message is complete; the repeated fields play no
      // part in the verdict.
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the total size before writing; its return value is not used here.
      getSerializedSize();
      // Singular fields are written only when their presence bit is set, in ascending field
      // number, so an absent field costs no bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, dwclientId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, strclientSecret_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Text fields go out through their byte getters, reusing any cached ByteString instead of
        // encoding again.
        output.writeBytes(3, getStrgrantTypeBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getStrusernameBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, bytespassword_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getStrscopeBytes());
      }
      // Each integer of field 7 gets its own tag 56, the unpacked form, although the parser also
      // accepts the packed tag 58.
      for (int i = 0; i < dwObligateField_.size(); i++) {
        output.writeInt32(7, dwObligateField_.get(i));
      }
      // Each element of field 8 is written as its own tag 66 record, in list order.
      for (int i = 0; i < strObligateField_.size(); i++) {
        output.writeBytes(8, strObligateField_.getByteString(i));
      }
      // Unknown fields come last, so a round trip keeps them but may place them after known fields
      // that followed them originally.
      getUnknownFields().writeTo(output);
    }

    /**
     * Stays -1 until getSerializedSize() first runs; the size cannot change afterwards.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Later calls, including the one at the top of writeTo, return the cached total.
      if (size != -1) return size;

      size = 0;
      // Each term counts tag plus payload. For dwclientId_ = 300, the one-byte tag plus a two-byte
      // varint give 3.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeUInt32Size(1, dwclientId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, strclientSecret_);
      }
      // Text fields are measured through the byte getters, which also leaves the UTF-8 form cached
      // for the writeTo that usually follows.
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getStrgrantTypeBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getStrusernameBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBytesSize(5, bytespassword_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(6, getStrscopeBytes());
      }
      {
        // dataSize sums only the varint payloads of field 7; a negative int32 is sign-extended and
        // takes 10 bytes, so [1, -1] gives 1 + 10 = 11.
        int dataSize = 0;
        for (int i = 0; i < dwObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt32SizeNoTag(dwObligateField_.get(i));
        }
        size += dataSize;
        // Adds one tag byte per element, matching the unpacked writeTo loop, since tag 56 fits in
        // one byte. Continuing the example, 11 + 2 = 13.
        size += 1 * getDwObligateFieldList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < strObligateField_.size(); i++) {
          // computeBytesSizeNoTag counts a length prefix plus the bytes, so the two-character
          // string ab costs 1 + 2 = 3 before its tag.
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(strObligateField_.getByteString(i));
        }
        size += dataSize;
        // One tag byte per string, since tag 66 stays below 128.
        size += 1 * getStrObligateFieldList().size();
      }
      // Unknown fields are included so the total matches exactly what writeTo emits.
      size += getUnknownFields().getSerializedSize();
      // Cached here; writeTo and length-prefixed writers rely on this value.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Fixed version id for Java object serialization of this class.
     */
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      // Defers to GeneratedMessage for the object that Java serialization writes in place of this
      // message.
      return super.writeReplace();
    }

    public static com.caldario.msgcloud.login.proto.Login.loginReq parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      // Parses a whole ByteString; throws InvalidProtocolBufferException on malformed input or
      // when a required field is missing.
      return PARSER.parseFrom(data);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginReq parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // The registry is passed along, but with no extensions declared, unknown tags still land in
      // unknownFields.
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      // Byte-array form; the whole array must hold exactly one message.
      return PARSER.parseFrom(data);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads the stream to its end as a single message, without any length prefix.
      return PARSER.parseFrom(input);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginReq parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length first, then exactly that many bytes as the message, so several
      // messages can follow one another in one stream.
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginReq parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginReq parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      // Reads from an existing CodedInputStream, leaving its position just after the message.
      return PARSER.parseFrom(input);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Fresh builder with every field absent.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.caldario.msgcloud.login.proto.Login.loginReq prototype) {
      // Copies the prototype's present fields, lists and unknown fields into a new builder through
      // mergeFrom.
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Starts a builder from this message; the message itself stays unchanged.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Builder tied to a parent builder, used by the runtime when this type is edited inside
      // another builder; onChanged() then notifies that parent.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.caldario.msgcloud.login.proto.loginReq}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements com.caldario.msgcloud.login.proto.Login.loginReqOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        // Same descriptor as the message class, read from Login's static state.
        return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_loginReq_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Shares the message class's accessor table, bound to both classes.
        return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_loginReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.caldario.msgcloud.login.proto.Login.loginReq.class, com.caldario.msgcloud.login.proto.Login.loginReq.Builder.class);
      }

      // Construct using com.caldario.msgcloud.login.proto.Login.loginReq.newBuilder()
      private Builder() {
        // No field-builder setup takes place; the check below has an empty body.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // Keeps the parent so later edits reported through onChanged() reach it.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        // Private construction; callers go through loginReq.newBuilder().
        return new Builder();
      }

      public Builder clear() {
        // The superclass clear resets unknown fields; then each field returns to its default and
        // loses its bit.
        super.clear();
        dwclientId_ = 0;
        // Clearing bit 0x01 makes hasDwclientId() false even though 0 is also the default value.
        bitField0_ = (bitField0_ & ~0x00000001);
        strclientSecret_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        strgrantType_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        strusername_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        bytespassword_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000010);
        strscope_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        // Resetting to the shared empty list with bit 0x40 clear means the next add copies before
        // writing, so the shared list itself is never changed.
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000040);
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }

      public Builder clone() {
        // buildPartial() seals this builder's lists and clears its mutable bits, so after cloning,
        // both builders copy their lists before the next edit and never share changes.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_loginReq_descriptor;
      }

      public com.caldario.msgcloud.login.proto.Login.loginReq getDefaultInstanceForType() {
        // The builder reports loginReq's empty instance as its default.
        return com.caldario.msgcloud.login.proto.Login.loginReq.getDefaultInstance();
      }

      public com.caldario.msgcloud.login.proto.Login.loginReq build() {
        // Checks the six required fields on the result and throws UninitializedMessageException
        // when any is absent; buildPartial() returns the same object without the check.
        com.caldario.msgcloud.login.proto.Login.loginReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.caldario.msgcloud.login.proto.Login.loginReq buildPartial() {
        // The message takes references to this builder's values through the builder constructor,
        // which also copies the unknown fields.
        com.caldario.msgcloud.login.proto.Login.loginReq result = new com.caldario.msgcloud.login.proto.Login.loginReq(this);
        // Only presence bits 0x01 through 0x20 are moved into a fresh word; the builder's
        // mutable-list bits stay behind.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // The value is copied whether or not its bit is set, so an absent field carries its
        // default into the message.
        result.dwclientId_ = dwclientId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.strclientSecret_ = strclientSecret_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        // Copies the String or ByteString reference as it stands; both are immutable, so sharing
        // it with the builder needs no copy.
        result.strgrantType_ = strgrantType_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.strusername_ = strusername_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.bytespassword_ = bytespassword_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.strscope_ = strscope_;
        // When the builder owns a private list, it is sealed and handed to the message, and bit
        // 0x40 is cleared so the next builder edit copies first; later edits therefore never reach
        // the built message.
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);
          bitField0_ = (bitField0_ & ~0x00000040);
        }
        result.dwObligateField_ = dwObligateField_;
        // Same handoff for field 8 under bit 0x80, wrapping the lazy list as unmodifiable.
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(
              strObligateField_);
          bitField0_ = (bitField0_ & ~0x00000080);
        }
        result.strObligateField_ = strObligateField_;
        // The result receives only the presence bits gathered above.
        result.bitField0_ = to_bitField0_;
        // Tells the superclass that this builder has produced a message, which it uses for
        // parent-change tracking.
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        // The same concrete type takes the typed field-by-field merge below; any other Message
        // goes to the superclass's reflective merge.
        if (other instanceof com.caldario.msgcloud.login.proto.Login.loginReq) {
          return mergeFrom((com.caldario.msgcloud.login.proto.Login.loginReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.caldario.msgcloud.login.proto.Login.loginReq other) {
        // Identity test against the empty instance: nothing to merge, and onChanged() is not
        // fired.
        if (other == com.caldario.msgcloud.login.proto.Login.loginReq.getDefaultInstance()) return this;
        // Present singular fields in other overwrite ours and absent ones leave ours alone;
        // merging a message with only dwclientId 5 into one holding 7 gives 5 with every other
        // field unchanged.
        if (other.hasDwclientId()) {
          setDwclientId(other.getDwclientId());
        }
        if (other.hasStrclientSecret()) {
          setStrclientSecret(other.getStrclientSecret());
        }
        if (other.hasStrgrantType()) {
          // Text fields copy the stored reference directly, String or ByteString, without decoding
          // it first.
          bitField0_ |= 0x00000004;
          strgrantType_ = other.strgrantType_;
          onChanged();
        }
        if (other.hasStrusername()) {
          bitField0_ |= 0x00000008;
          strusername_ = other.strusername_;
          onChanged();
        }
        if (other.hasBytespassword()) {
          setBytespassword(other.getBytespassword());
        }
        if (other.hasStrscope()) {
          bitField0_ |= 0x00000020;
          strscope_ = other.strscope_;
          onChanged();
        }
        // Repeated fields concatenate: our [1] merged with [2, 3] becomes [1, 2, 3].
        if (!other.dwObligateField_.isEmpty()) {
          if (dwObligateField_.isEmpty()) {
            // If ours is empty, the other message's sealed list is adopted and bit 0x40 cleared,
            // so the next edit copies rather than touching the other message's list.
            dwObligateField_ = other.dwObligateField_;
            bitField0_ = (bitField0_ & ~0x00000040);
          } else {
            // Otherwise the list is made private by copy-on-write before the other values are
            // appended.
            ensureDwObligateFieldIsMutable();
            dwObligateField_.addAll(other.dwObligateField_);
          }
          onChanged();
        }
        if (!other.strObligateField_.isEmpty()) {
          if (strObligateField_.isEmpty()) {
            strObligateField_ = other.strObligateField_;
            bitField0_ = (bitField0_ & ~0x00000080);
          } else {
            ensureStrObligateFieldIsMutable();
            strObligateField_.addAll(other.strObligateField_);
          }
          onChanged();
        }
        // Unknown fields merge too, so they survive toBuilder() and merges.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        // Not cached, unlike the message's version, since builder fields can still change between
        // calls.
        if (!hasDwclientId()) {
          
          return false;
        }
        if (!hasStrclientSecret()) {
          
          return false;
        }
        if (!hasStrgrantType()) {
          
          return false;
        }
        if (!hasStrusername()) {
          
          return false;
        }
        if (!hasBytespassword()) {
          
          return false;
        }
        if (!hasStrscope()) {
          
          return false;
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Parses a full message first and merges it after, so fields from the stream overwrite or
        // extend the ones already set.
        com.caldario.msgcloud.login.proto.Login.loginReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error the partial message is still merged in finally before the exception
          // propagates, leaving the builder with every field read before the error.
          parsedMessage = (com.caldario.msgcloud.login.proto.Login.loginReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bit word: presence bits 0x01 to 0x20 for fields 1 to 6, plus 0x40 and 0x80 meaning
       * the builder owns private, modifiable lists for fields 7 and 8.
       */
      private int bitField0_;

      // required uint32 dwclient_id = 1;
      private int dwclientId_ ;
      /**
       * <code>required uint32 dwclient_id = 1;</code>
       */
      public boolean hasDwclientId() {
        // Bit 0x01, set by setDwclientId() or a merge that carried the id.
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required uint32 dwclient_id = 1;</code>
       */
      public int getDwclientId() {
        return dwclientId_;
      }
      /**
       * <code>required uint32 dwclient_id = 1;</code>
       */
      public Builder setDwclientId(int value) {
        // Sets the bit even for 0, so an explicit zero id counts as present and is written.
        bitField0_ |= 0x00000001;
        dwclientId_ = value;
        // onChanged() lets a parent builder know this one was modified.
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 dwclient_id = 1;</code>
       */
      public Builder clearDwclientId() {
        // Clears presence and restores 0; the id is then left out of output and build() fails.
        bitField0_ = (bitField0_ & ~0x00000001);
        dwclientId_ = 0;
        onChanged();
        return this;
      }

      // required bytes strclient_secret = 2;
      private com.google.protobuf.ByteString strclientSecret_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>required bytes strclient_secret = 2;</code>
       */
      public boolean hasStrclientSecret() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>required bytes strclient_secret = 2;</code>
       */
      public com.google.protobuf.ByteString getStrclientSecret() {
        // Returns the empty ByteString until a value is set.
        return strclientSecret_;
      }
      /**
       * <code>required bytes strclient_secret = 2;</code>
       */
      public Builder setStrclientSecret(com.google.protobuf.ByteString value) {
        // Null is refused up front, so the stored value is never null.
        if (value == null) {
    throw new NullPointerException();
  }
  // An empty ByteString is accepted and still marks the field present.
  bitField0_ |= 0x00000002;
        strclientSecret_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required bytes strclient_secret = 2;</code>
       */
      public Builder clearStrclientSecret() {
        // Removes presence; the required check in build() then fails until the secret is set
        // again.
        bitField0_ = (bitField0_ & ~0x00000002);
        // Restores the value from the default instance, the empty ByteString.
        strclientSecret_ = getDefaultInstance().getStrclientSecret();
        onChanged();
        return this;
      }

      // required string strgrant_type = 3;
      private java.lang.Object strgrantType_ = "";
      /**
       * <code>required string strgrant_type = 3;</code>
       */
      public boolean hasStrgrantType() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>required string strgrant_type = 3;</code>
       */
      public java.lang.String getStrgrantType() {
        // Unlike the message getter, the builder caches the decoded String without checking UTF-8
        // validity, so after this call the byte getter returns the re-encoded text rather than the
        // original bytes.
        java.lang.Object ref = strgrantType_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          strgrantType_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string strgrant_type = 3;</code>
       */
      public com.google.protobuf.ByteString
          getStrgrantTypeBytes() {
        // Returns cached bytes, or encodes a stored String once and keeps the result.
        java.lang.Object ref = strgrantType_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          strgrantType_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string strgrant_type = 3;</code>
       */
      public Builder setStrgrantType(
          java.lang.String value) {
        // Refuses null; any other String, including an empty one, sets bit 0x04.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        strgrantType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required string strgrant_type = 3;</code>
       */
      public Builder clearStrgrantType() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Takes the default instance's grant type and drops presence, so the field is no longer
        // written.
        strgrantType_ = getDefaultInstance().getStrgrantType();
        onChanged();
        return this;
      }
      /**
       * <code>required string strgrant_type = 3;</code>
       */
      public Builder setStrgrantTypeBytes(
          com.google.protobuf.ByteString value) {
        // Null check before storing the bytes.
        if (value == null) {
    throw new NullPointerException();
  }
  // Bytes are stored without a UTF-8 check; their validity only matters once a getter decodes
  // them.
  bitField0_ |= 0x00000004;
        strgrantType_ = value;
        onChanged();
        return this;
      }

      // required string strusername = 4;
      private java.lang.Object strusername_ = "";
      /**
       * <code>required string strusername = 4;</code>
       */
      public boolean hasStrusername() {
        // Bit 0x08 for the username.
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>required string strusername = 4;</code>
       */
      public java.lang.String getStrusername() {
        // Builder decoding caches the username String unconditionally, the same way as for the
        // grant type.
        java.lang.Object ref = strusername_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          strusername_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string strusername = 4;</code>
       */
      public com.google.protobuf.ByteString
          getStrusernameBytes() {
        java.lang.Object ref = strusername_;
        // A String stored by setStrusername() is encoded here on the first byte access.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          strusername_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string strusername = 4;</code>
       */
      public Builder setStrusername(
          java.lang.String value) {
        // Null rejected; the String is stored as given and encoded only when serialized or read as
        // bytes.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        strusername_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required string strusername = 4;</code>
       */
      public Builder clearStrusername() {
        // Username presence cleared; build() rejects the builder until it is set again.
        bitField0_ = (bitField0_ & ~0x00000008);
        strusername_ = getDefaultInstance().getStrusername();
        onChanged();
        return this;
      }
      /**
       * <code>required string strusername = 4;</code>
       */
      public Builder setStrusernameBytes(
          com.google.protobuf.ByteString value) {
        // Raw-bytes setter for the username, skipping the String form.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        strusername_ = value;
        onChanged();
        return this;
      }

      // required bytes bytespassword = 5;
      private com.google.protobuf.ByteString bytespassword_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>required bytes bytespassword = 5;</code>
       */
      public boolean hasBytespassword() {
        // Bit 0x10 for field 5.
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>required bytes bytespassword = 5;</code>
       */
      public com.google.protobuf.ByteString getBytespassword() {
        // Returned as stored, not copied.
        return bytespassword_;
      }
      /**
       * <code>required bytes bytespassword = 5;</code>
       */
      public Builder setBytespassword(com.google.protobuf.ByteString value) {
        // Password bytes must be non-null; empty bytes are accepted and count as present.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        bytespassword_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required bytes bytespassword = 5;</code>
       */
      public Builder clearBytespassword() {
        // Clears bit 0x10 and restores the empty ByteString.
        bitField0_ = (bitField0_ & ~0x00000010);
        bytespassword_ = getDefaultInstance().getBytespassword();
        onChanged();
        return this;
      }

      // required string strscope = 6;
      private java.lang.Object strscope_ = "";
      /**
       * <code>required string strscope = 6;</code>
       */
      public boolean hasStrscope() {
        // Bit 0x20, the last required field in the builder.
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>required string strscope = 6;</code>
       */
      public java.lang.String getStrscope() {
        // Same unconditional String caching as the other builder text getters.
        java.lang.Object ref = strscope_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          strscope_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string strscope = 6;</code>
       */
      public com.google.protobuf.ByteString
          getStrscopeBytes() {
        java.lang.Object ref = strscope_;
        // Encodes a stored scope String to bytes once and keeps them.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          strscope_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string strscope = 6;</code>
       */
      public Builder setStrscope(
          java.lang.String value) {
        // A non-null scope text sets bit 0x20.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        strscope_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required string strscope = 6;</code>
       */
      public Builder clearStrscope() {
        // Scope presence removed, making the builder incomplete again.
        bitField0_ = (bitField0_ & ~0x00000020);
        strscope_ = getDefaultInstance().getStrscope();
        onChanged();
        return this;
      }
      /**
       * <code>required string strscope = 6;</code>
       */
      public Builder setStrscopeBytes(
          com.google.protobuf.ByteString value) {
        // Byte-form scope setter with no UTF-8 validation.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        strscope_ = value;
        onChanged();
        return this;
      }

      // repeated int32 dwObligateField = 7;
      private java.util.List<java.lang.Integer> dwObligateField_ = java.util.Collections.emptyList();
      /**
       * Copy-on-write guard: while bit 0x40 is clear the list may be the shared empty list or one
       * already handed to a built message, so it is copied into a new ArrayList and the bit set
       * before any edit.
       */
      private void ensureDwObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          dwObligateField_ = new java.util.ArrayList<java.lang.Integer>(dwObligateField_);
          bitField0_ |= 0x00000040;
         }
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public java.util.List<java.lang.Integer>
          getDwObligateFieldList() {
        // Read-only view of the live list, so it reflects edits made afterwards through this
        // builder.
        return java.util.Collections.unmodifiableList(dwObligateField_);
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public int getDwObligateFieldCount() {
        // Size of the current list, whether shared or private.
        return dwObligateField_.size();
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public int getDwObligateField(int index) {
        return dwObligateField_.get(index);
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public Builder setDwObligateField(
          int index, int value) {
        // Copies first if needed, then replaces; an index out of range throws
        // IndexOutOfBoundsException after the copy has been made.
        ensureDwObligateFieldIsMutable();
        dwObligateField_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public Builder addDwObligateField(int value) {
        // Appends after ensuring a private list; three calls on a fresh builder give a
        // three-element list in call order.
        ensureDwObligateFieldIsMutable();
        dwObligateField_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public Builder addAllDwObligateField(
          java.lang.Iterable<? extends java.lang.Integer> values) {
        ensureDwObligateFieldIsMutable();
        // Appends every value from the iterable through the library helper, after the list has
        // been made private.
        GeneratedMessage.Builder.addAll(
            values, dwObligateField_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public Builder clearDwObligateField() {
        // Back to the shared empty list with bit 0x40 cleared, so the next add copies again.
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000040);
        onChanged();
        return this;
      }

      // repeated string strObligateField = 8;
      private com.google.protobuf.LazyStringList strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      /**
       * Same copy-on-write rule for field 8, keyed on bit 0x80.
       */
      private void ensureStrObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000080) == 0x00000080)) {
          // The copy keeps each element in its current byte or String form.
          strObligateField_ = new com.google.protobuf.LazyStringArrayList(strObligateField_);
          bitField0_ |= 0x00000080;
         }
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public java.util.List<java.lang.String>
          getStrObligateFieldList() {
        // Unmodifiable view over the current lazy list; elements are decoded as they are read.
        return java.util.Collections.unmodifiableList(strObligateField_);
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public int getStrObligateFieldCount() {
        return strObligateField_.size();
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public java.lang.String getStrObligateField(int index) {
        // Decodes the element at the index.
        return strObligateField_.get(index);
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public com.google.protobuf.ByteString
          getStrObligateFieldBytes(int index) {
        // Bytes of one element without decoding.
        return strObligateField_.getByteString(index);
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public Builder setStrObligateField(
          int index, java.lang.String value) {
        // Null elements are refused before the list is touched.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        // Replaces the element at the index in the private copy.
        strObligateField_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public Builder addStrObligateField(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        // Appends one String at the end of field 8.
        strObligateField_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public Builder addAllStrObligateField(
          java.lang.Iterable<java.lang.String> values) {
        ensureStrObligateFieldIsMutable();
        // Bulk append through the library helper after the copy-on-write check.
        GeneratedMessage.Builder.addAll(
            values, strObligateField_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public Builder clearStrObligateField() {
        // Shared empty lazy list restored and bit 0x80 cleared.
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000080);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public Builder addStrObligateFieldBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        // Appends raw bytes as an element, decoded only when read as a String.
        strObligateField_.add(value);
        onChanged();
        return this;
      }
    }

    static {
      // Built with the constructor that skips parsing; initFields() then gives every field its
      // default. bitField0_ stays 0, so every has-method reports false.
      defaultInstance = new loginReq(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view of the login acknowledgement, shared by loginAck and its Builder. Only the
   * result code is required; access token, expiry, refresh token, open id and token type are
   * optional, followed by the two repeated fields.
   */
  public interface loginAckOrBuilder
      extends MessageOrBuilder {

    // required int32 dwresult = 1;
    /**
     * <code>required int32 dwresult = 1;</code>
     */
    boolean hasDwresult();
    /**
     * <code>required int32 dwresult = 1;</code>
     */
    int getDwresult();

    // optional string straccess_token = 2;
    /**
     * <code>optional string straccess_token = 2;</code>
     */
    boolean hasStraccessToken();
    /**
     * <code>optional string straccess_token = 2;</code>
     */
    java.lang.String getStraccessToken();
    /**
     * <code>optional string straccess_token = 2;</code>
     */
    com.google.protobuf.ByteString
        getStraccessTokenBytes();

    // optional uint32 dwexpires_in = 3;
    /**
     * <code>optional uint32 dwexpires_in = 3;</code>
     */
    boolean hasDwexpiresIn();
    /**
     * <code>optional uint32 dwexpires_in = 3;</code>
     */
    int getDwexpiresIn();

    // optional string strrefresh_token = 4;
    /**
     * <code>optional string strrefresh_token = 4;</code>
     */
    boolean hasStrrefreshToken();
    /**
     * <code>optional string strrefresh_token = 4;</code>
     */
    java.lang.String getStrrefreshToken();
    /**
     * <code>optional string strrefresh_token = 4;</code>
     */
    com.google.protobuf.ByteString
        getStrrefreshTokenBytes();

    // optional string stropenid = 5;
    /**
     * <code>optional string stropenid = 5;</code>
     */
    boolean hasStropenid();
    /**
     * <code>optional string stropenid = 5;</code>
     */
    java.lang.String getStropenid();
    /**
     * <code>optional string stropenid = 5;</code>
     */
    com.google.protobuf.ByteString
        getStropenidBytes();

    // optional string strtoken_type = 6;
    /**
     * <code>optional string strtoken_type = 6;</code>
     */
    boolean hasStrtokenType();
    /**
     * <code>optional string strtoken_type = 6;</code>
     */
    java.lang.String getStrtokenType();
    /**
     * <code>optional string strtoken_type = 6;</code>
     */
    com.google.protobuf.ByteString
        getStrtokenTypeBytes();

    // repeated int32 dwObligateField = 7;
    /**
     * <code>repeated int32 dwObligateField = 7;</code>
     */
    java.util.List<java.lang.Integer> getDwObligateFieldList();
    /**
     * <code>repeated int32 dwObligateField = 7;</code>
     */
    int getDwObligateFieldCount();
    /**
     * <code>repeated int32 dwObligateField = 7;</code>
     */
    int getDwObligateField(int index);

    // repeated string strObligateField = 8;
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    java.util.List<java.lang.String>
        getStrObligateFieldList();
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    int getStrObligateFieldCount();
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    java.lang.String getStrObligateField(int index);
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    com.google.protobuf.ByteString
        getStrObligateFieldBytes(int index);
  }
  /**
   * Protobuf type {@code com.caldario.msgcloud.login.proto.loginAck}
   */
  public static final class loginAck extends
      GeneratedMessage
      implements loginAckOrBuilder {
    // Use loginAck.newBuilder() to construct.
    private loginAck(GeneratedMessage.Builder<?> builder) {
      // Receives field values from buildPartial(); unknown fields come from the builder.
      super(builder);
      // Keeps the builder's unrecognized tags so they are written back out.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * For the shared empty acknowledgement only; the static block fills its fields.
     */
    private loginAck(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared empty acknowledgement used for identity checks in mergeFrom.
     */
    private static final loginAck defaultInstance;
    public static loginAck getDefaultInstance() {
      return defaultInstance;
    }

    public loginAck getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Tags outside fields 1 to 8 preserved from parsing.
     */
    private final UnknownFieldSet unknownFields;
    @java.lang.Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private loginAck(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Starts from defaults so optional fields missing from the input read as zero or empty.
      initFields();
      // Tracks which repeated lists this parse allocated: 0x40 for field 7, 0x80 for field 8.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        // Reads tag by tag until end of input or an end-group tag.
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              // Tag 0 signals the end of input.
              done = true;
              break;
            default: {
              // Unrecognized tags are preserved rather than dropped, so newer senders' fields
              // survive a pass through this code.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // Tag 8 is field 1 as a varint. readInt32 reads a signed value, so a negative result
              // code such as -1 arrives intact from its 10-byte encoding.
              bitField0_ |= 0x00000001;
              dwresult_ = input.readInt32();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              // Tag 18 is field 2, stored as bytes and decoded lazily by getStraccessToken().
              straccessToken_ = input.readBytes();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              // Tag 24 is field 3 as a varint, (3 << 3) | 0; the unsigned 32 bits are kept in a
              // signed int.
              dwexpiresIn_ = input.readUInt32();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              // Tag 34 is field 4, text stored undecoded.
              strrefreshToken_ = input.readBytes();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              // Tag 42 is field 5, text stored undecoded.
              stropenid_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              // Tag 50 is field 6, text stored undecoded.
              strtokenType_ = input.readBytes();
              break;
            }
            case 56: {
              // Tag 56 is unpacked field 7: the first value swaps in a private list and later ones
              // append.
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                dwObligateField_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000040;
              }
              dwObligateField_.add(input.readInt32());
              break;
            }
            case 58: {
              // Tag 58 is packed field 7: the length prefix bounds a run of varints read under a
              // pushed limit.
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // No allocation happens for an empty packed run.
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040) && input.getBytesUntilLimit() > 0) {
                dwObligateField_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000040;
              }
              while (input.getBytesUntilLimit() > 0) {
                dwObligateField_.add(input.readInt32());
              }
              // Leaves the packed block by restoring the outer limit.
              input.popLimit(limit);
              break;
            }
            case 66: {
              // Tag 66 is field 8, one string element per occurrence.
              if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                strObligateField_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000080;
              }
              strObligateField_.add(input.readBytes());
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial message rides on the exception for Builder.mergeFrom.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Plain I/O errors become InvalidProtocolBufferException with the partial message
        // attached.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Lists allocated here are sealed on every exit path.
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);
        }
        if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
          strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(strObligateField_);
        }
        // Unknown fields are finalized in finally, so even a failed parse leaves a complete object
        // on the exception.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Descriptor for the second message type in the file, set by the static assigner.
      return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_loginAck_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Accessor table for loginAck, bound lazily to the message and Builder classes.
      return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_loginAck_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.caldario.msgcloud.login.proto.Login.loginAck.class, com.caldario.msgcloud.login.proto.Login.loginAck.Builder.class);
    }

    /**
     * Parser behind every loginAck static parse method; the required-field check happens in
     * AbstractParser after parsePartialFrom returns.
     */
    public static Parser<loginAck> PARSER =
        new AbstractParser<loginAck>() {
      public loginAck parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // The stream constructor does the actual decoding.
        return new loginAck(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public Parser<loginAck> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits for fields 1 to 6, 0x01 through 0x20.
     */
    private int bitField0_;
    // required int32 dwresult = 1;
    public static final int DWRESULT_FIELD_NUMBER = 1;
    /**
     * Result code, a signed int32; 0 when absent.
     */
    private int dwresult_;
    /**
     * <code>required int32 dwresult = 1;</code>
     */
    public boolean hasDwresult() {
      // Bit 0x01, the one bit isInitialized() looks at.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required int32 dwresult = 1;</code>
     */
    public int getDwresult() {
      return dwresult_;
    }

    // optional string straccess_token = 2;
    public static final int STRACCESS_TOKEN_FIELD_NUMBER = 2;
    /**
     * String or ByteString holding the access token text.
     */
    private java.lang.Object straccessToken_;
    /**
     * <code>optional string straccess_token = 2;</code>
     */
    public boolean hasStraccessToken() {
      // Bit 0x02; an absent token reads as an empty string, so this is how to tell the two cases
      // apart.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string straccess_token = 2;</code>
     */
    public java.lang.String getStraccessToken() {
      java.lang.Object ref = straccessToken_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Decodes the bytes; the String is cached only when they are valid UTF-8, otherwise the
        // original bytes remain for writing.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          straccessToken_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string straccess_token = 2;</code>
     */
    public com.google.protobuf.ByteString
        getStraccessTokenBytes() {
      java.lang.Object ref = straccessToken_;
      if (ref instanceof java.lang.String) {
        // The String form is encoded once and replaced by its bytes.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        straccessToken_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional uint32 dwexpires_in = 3;
    public static final int DWEXPIRES_IN_FIELD_NUMBER = 3;
    /**
     * Unsigned expiry held in a signed int; 0 when absent.
     */
    private int dwexpiresIn_;
    /**
     * <code>optional uint32 dwexpires_in = 3;</code>
     */
    public boolean hasDwexpiresIn() {
      // Bit 0x04, the only way to tell an absent expiry from an explicit 0.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional uint32 dwexpires_in = 3;</code>
     */
    public int getDwexpiresIn() {
      return dwexpiresIn_;
    }

    // optional string strrefresh_token = 4;
    public static final int STRREFRESH_TOKEN_FIELD_NUMBER = 4;
    /**
     * Dual-form storage for the refresh token text.
     */
    private java.lang.Object strrefreshToken_;
    /**
     * <code>optional string strrefresh_token = 4;</code>
     */
    public boolean hasStrrefreshToken() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string strrefresh_token = 4;</code>
     */
    public java.lang.String getStrrefreshToken() {
      java.lang.Object ref = strrefreshToken_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Same validity-gated caching as the access token getter.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          strrefreshToken_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string strrefresh_token = 4;</code>
     */
    public com.google.protobuf.ByteString
        getStrrefreshTokenBytes() {
      java.lang.Object ref = strrefreshToken_;
      if (ref instanceof java.lang.String) {
        // Encodes the refresh token and caches the bytes.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        strrefreshToken_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string stropenid = 5;
    public static final int STROPENID_FIELD_NUMBER = 5;
    /**
     * Open id text, as String or ByteString.
     */
    private java.lang.Object stropenid_;
    /**
     * <code>optional string stropenid = 5;</code>
     */
    public boolean hasStropenid() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional string stropenid = 5;</code>
     */
    public java.lang.String getStropenid() {
      java.lang.Object ref = stropenid_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Decodes the open id; invalid UTF-8 stays as bytes in the field.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          stropenid_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string stropenid = 5;</code>
     */
    public com.google.protobuf.ByteString
        getStropenidBytes() {
      java.lang.Object ref = stropenid_;
      if (ref instanceof java.lang.String) {
        // Open id bytes produced from a String once and kept.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        stropenid_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string strtoken_type = 6;
    public static final int STRTOKEN_TYPE_FIELD_NUMBER = 6;
    /**
     * Token type text, as String or ByteString.
     */
    private java.lang.Object strtokenType_;
    /**
     * <code>optional string strtoken_type = 6;</code>
     */
    public boolean hasStrtokenType() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional string strtoken_type = 6;</code>
     */
    public java.lang.String getStrtokenType() {
      java.lang.Object ref = strtokenType_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Decodes the token type, caching only valid UTF-8.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          strtokenType_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string strtoken_type = 6;</code>
     */
    public com.google.protobuf.ByteString
        getStrtokenTypeBytes() {
      java.lang.Object ref = strtokenType_;
      if (ref instanceof java.lang.String) {
        // Token type encoded to bytes once and kept.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        strtokenType_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // repeated int32 dwObligateField = 7;
    public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 7;
    /**
     * Sealed list or shared empty list for field 7.
     */
    private java.util.List<java.lang.Integer> dwObligateField_;
    /**
     * <code>repeated int32 dwObligateField = 7;</code>
     */
    public java.util.List<java.lang.Integer>
        getDwObligateFieldList() {
      // Returned directly, since it is already unmodifiable.
      return dwObligateField_;
    }
    /**
     * <code>repeated int32 dwObligateField = 7;</code>
     */
    public int getDwObligateFieldCount() {
      return dwObligateField_.size();
    }
    /**
     * <code>repeated int32 dwObligateField = 7;</code>
     */
    public int getDwObligateField(int index) {
      // Unboxes at the index; an out-of-range index throws.
      return dwObligateField_.get(index);
    }

    // repeated string strObligateField = 8;
    public static final int STROBLIGATEFIELD_FIELD_NUMBER = 8;
    /**
     * Lazy string list for field 8.
     */
    private com.google.protobuf.LazyStringList strObligateField_;
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    public java.util.List<java.lang.String>
        getStrObligateFieldList() {
      return strObligateField_;
    }
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    public int getStrObligateFieldCount() {
      return strObligateField_.size();
    }
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    public java.lang.String getStrObligateField(int index) {
      // Decodes the element at the index.
      return strObligateField_.get(index);
    }
    /**
     * <code>repeated string strObligateField = 8;</code>
     */
    public com.google.protobuf.ByteString
        getStrObligateFieldBytes(int index) {
      // Element bytes without decoding.
      return strObligateField_.getByteString(index);
    }

    private void initFields() {
      // Zero and empty defaults for every field, with shared empty lists for the repeated ones.
      dwresult_ = 0;
      straccessToken_ = "";
      dwexpiresIn_ = 0;
      strrefreshToken_ = "";
      stropenid_ = "";
      strtokenType_ = "";
      dwObligateField_ = java.util.Collections.emptyList();
      strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    }
    /**
     * -1 not yet checked, 0 missing dwresult, 1 complete.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // A cached result returns immediately on repeat calls.
      if (isInitialized != -1) return isInitialized == 1;

      // Only the result code is required, so an acknowledgement carrying nothing but dwresult is
      // complete.
      if (!hasDwresult()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache before writing.
      getSerializedSize();
      // Signed result code; a negative value takes 10 bytes after its tag.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, dwresult_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Each optional field is written only if its bit is set; an empty token set explicitly is
        // still written, with length 0.
        output.writeBytes(2, getStraccessTokenBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, dwexpiresIn_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getStrrefreshTokenBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getStropenidBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getStrtokenTypeBytes());
      }
      // Field 7 goes out unpacked, one tag 56 per value.
      for (int i = 0; i < dwObligateField_.size(); i++) {
        output.writeInt32(7, dwObligateField_.get(i));
      }
      // One tag 66 per string element.
      for (int i = 0; i < strObligateField_.size(); i++) {
        output.writeBytes(8, strObligateField_.getByteString(i));
      }
      // Unknown fields are appended last.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 until first computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // computeInt32Size(1, -1) is 1 + 10 = 11, while a result code of 0 costs 2.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, dwresult_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Measuring text through the byte getter caches the bytes for writeTo.
        size += CodedOutputStream
          .computeBytesSize(2, getStraccessTokenBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Expiry counted as an unsigned varint: 3600 needs 2 bytes, so 3 with the tag.
        size += CodedOutputStream
          .computeUInt32Size(3, dwexpiresIn_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getStrrefreshTokenBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBytesSize(5, getStropenidBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(6, getStrtokenTypeBytes());
      }
      {
        // Payload sizes of field 7 without tags.
        int dataSize = 0;
        for (int i = 0; i < dwObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt32SizeNoTag(dwObligateField_.get(i));
        }
        size += dataSize;
        // One tag byte per element, since tag 56 fits in a single byte.
        size += 1 * getDwObligateFieldList().size();
      }
      {
        // Length-prefixed element sizes for field 8.
        int dataSize = 0;
        for (int i = 0; i < strObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(strObligateField_.getByteString(i));
        }
        size += dataSize;
        // Plus one tag byte per element for tag 66.
        size += 1 * getStrObligateFieldList().size();
      }
      // Unknown field bytes are included in the total.
      size += getUnknownFields().getSerializedSize();
      // Cached for the message's lifetime, since its fields do not change.
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      // Java serialization replacement is delegated to GeneratedMessage.
      return super.writeReplace();
    }

    public static com.caldario.msgcloud.login.proto.Login.loginAck parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      // Parses a complete loginAck from a ByteString, failing if dwresult is missing.
      return PARSER.parseFrom(data);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginAck parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginAck parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      // Byte array holding exactly one message.
      return PARSER.parseFrom(data);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginAck parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginAck parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Consumes the stream to its end as one message.
      return PARSER.parseFrom(input);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginAck parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginAck parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Length-prefixed read for streams that carry several messages in a row.
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginAck parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginAck parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      // Parses from a CodedInputStream the caller keeps using afterwards.
      return PARSER.parseFrom(input);
    }
    public static com.caldario.msgcloud.login.proto.Login.loginAck parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Empty builder; dwresult must be set before build() succeeds.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.caldario.msgcloud.login.proto.Login.loginAck prototype) {
      // Copies the prototype's fields through mergeFrom.
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Builder seeded from this message.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Builder with a parent for nested editing; its changes are reported upward.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.caldario.msgcloud.login.proto.loginAck}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements com.caldario.msgcloud.login.proto.Login.loginAckOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        // Descriptor lookup shared with the message class.
        return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_loginAck_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Same accessor table as the message class.
        return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_loginAck_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.caldario.msgcloud.login.proto.Login.loginAck.class, com.caldario.msgcloud.login.proto.Login.loginAck.Builder.class);
      }

      // Construct using com.caldario.msgcloud.login.proto.Login.loginAck.newBuilder()
      private Builder() {
        // Does nothing beyond the empty check below.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // Records the parent for change notification.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        // Private; reached through loginAck.newBuilder().
        return new Builder();
      }

      public Builder clear() {
        // Resets unknown fields in the superclass, then every field and bit here.
        super.clear();
        dwresult_ = 0;
        // Result code presence cleared, so build() fails until it is set again.
        bitField0_ = (bitField0_ & ~0x00000001);
        straccessToken_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        dwexpiresIn_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        strrefreshToken_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        stropenid_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        strtokenType_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        // Repeated field 7 back to the shared empty list, mutable bit 0x40 cleared.
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000040);
        // Repeated field 8 back to the shared empty list, mutable bit 0x80 cleared.
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }

      public Builder clone() {
        // Clones through a partially built message; that seals this builder's lists, so both
        // copies copy before editing.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_loginAck_descriptor;
      }

      public com.caldario.msgcloud.login.proto.Login.loginAck getDefaultInstanceForType() {
        // The empty acknowledgement is this builder's default.
        return com.caldario.msgcloud.login.proto.Login.loginAck.getDefaultInstance();
      }

      public com.caldario.msgcloud.login.proto.Login.loginAck build() {
        // Throws when dwresult has not been set; the optional fields never block build().
        com.caldario.msgcloud.login.proto.Login.loginAck result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.caldario.msgcloud.login.proto.Login.loginAck buildPartial() {
        // New message that takes this builder's values and unknown fields.
        com.caldario.msgcloud.login.proto.Login.loginAck result = new com.caldario.msgcloud.login.proto.Login.loginAck(this);
        // Presence bits 0x01 to 0x20 are transferred; mutable-list bits are not.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // The value is copied regardless of presence.
        result.dwresult_ = dwresult_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        // The token reference is shared in whichever form it holds.
        result.straccessToken_ = straccessToken_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.dwexpiresIn_ = dwexpiresIn_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.strrefreshToken_ = strrefreshToken_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.stropenid_ = stropenid_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.strtokenType_ = strtokenType_;
        // A private list for field 7 is sealed and handed over; clearing 0x40 forces a copy before
        // the builder edits again.
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);
          bitField0_ = (bitField0_ & ~0x00000040);
        }
        result.dwObligateField_ = dwObligateField_;
        // Same handoff for field 8 under bit 0x80.
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(
              strObligateField_);
          bitField0_ = (bitField0_ & ~0x00000080);
        }
        result.strObligateField_ = strObligateField_;
        // The message gets presence bits only.
        result.bitField0_ = to_bitField0_;
        // Marks the builder as having produced a message.
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        // Typed merge for loginAck, reflective superclass merge for any other message.
        if (other instanceof com.caldario.msgcloud.login.proto.Login.loginAck) {
          return mergeFrom((com.caldario.msgcloud.login.proto.Login.loginAck)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.caldario.msgcloud.login.proto.Login.loginAck other) {
        // Merging the empty instance changes nothing.
        if (other == com.caldario.msgcloud.login.proto.Login.loginAck.getDefaultInstance()) return this;
        if (other.hasDwresult()) {
          // A present result code overwrites ours.
          setDwresult(other.getDwresult());
        }
        if (other.hasStraccessToken()) {
          // The access token reference is copied raw when present.
          bitField0_ |= 0x00000002;
          straccessToken_ = other.straccessToken_;
          onChanged();
        }
        if (other.hasDwexpiresIn()) {
          // Expiry copied through the setter, which sets bit 0x04.
          setDwexpiresIn(other.getDwexpiresIn());
        }
        if (other.hasStrrefreshToken()) {
          bitField0_ |= 0x00000008;
          strrefreshToken_ = other.strrefreshToken_;
          onChanged();
        }
        if (other.hasStropenid()) {
          bitField0_ |= 0x00000010;
          stropenid_ = other.stropenid_;
          onChanged();
        }
        if (other.hasStrtokenType()) {
          bitField0_ |= 0x00000020;
          strtokenType_ = other.strtokenType_;
          onChanged();
        }
        // Repeated ints concatenate; an empty side adopts the other list as it is.
        if (!other.dwObligateField_.isEmpty()) {
          if (dwObligateField_.isEmpty()) {
            // Adopts the other message's sealed list; clearing 0x40 makes the next edit copy it.
            dwObligateField_ = other.dwObligateField_;
            bitField0_ = (bitField0_ & ~0x00000040);
          } else {
            // Non-empty: copy into a private list, then append.
            ensureDwObligateFieldIsMutable();
            dwObligateField_.addAll(other.dwObligateField_);
          }
          onChanged();
        }
        // Strings of field 8 merge the same way under bit 0x80.
        if (!other.strObligateField_.isEmpty()) {
          if (strObligateField_.isEmpty()) {
            strObligateField_ = other.strObligateField_;
            bitField0_ = (bitField0_ & ~0x00000080);
          } else {
            ensureStrObligateFieldIsMutable();
            strObligateField_.addAll(other.strObligateField_);
          }
          onChanged();
        }
        // Unknown fields are merged as well.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        // Only the result code is required; checked live on each call, not cached.
        if (!hasDwresult()) {
          
          return false;
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Parse then merge, so the stream's fields overwrite or extend the builder's.
        com.caldario.msgcloud.login.proto.Login.loginAck parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // The partial message from a failed parse is merged in finally before the exception
          // leaves.
          parsedMessage = (com.caldario.msgcloud.login.proto.Login.loginAck) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Presence bits 0x01 to 0x20, plus 0x40 and 0x80 for owned lists of fields 7 and 8.
       */
      private int bitField0_;

      // required int32 dwresult = 1;
      private int dwresult_ ;
      /**
       * <code>required int32 dwresult = 1;</code>
       */
      public boolean hasDwresult() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required int32 dwresult = 1;</code>
       */
      public int getDwresult() {
        return dwresult_;
      }
      /**
       * <code>required int32 dwresult = 1;</code>
       */
      public Builder setDwresult(int value) {
        // Sets presence even for 0.
        bitField0_ |= 0x00000001;
        dwresult_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required int32 dwresult = 1;</code>
       */
      public Builder clearDwresult() {
        // Presence and value reset together.
        bitField0_ = (bitField0_ & ~0x00000001);
        dwresult_ = 0;
        onChanged();
        return this;
      }

      // optional string straccess_token = 2;
      private java.lang.Object straccessToken_ = "";
      /**
       * <code>optional string straccess_token = 2;</code>
       */
      public boolean hasStraccessToken() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string straccess_token = 2;</code>
       */
      public java.lang.String getStraccessToken() {
        java.lang.Object ref = straccessToken_;
        // The builder caches the decoded token String with no UTF-8 validity check.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          straccessToken_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string straccess_token = 2;</code>
       */
      public com.google.protobuf.ByteString
          getStraccessTokenBytes() {
        java.lang.Object ref = straccessToken_;
        // Encodes a String token once and stores the bytes in its place.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          straccessToken_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string straccess_token = 2;</code>
       */
      public Builder setStraccessToken(
          java.lang.String value) {
        // A null token is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        straccessToken_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string straccess_token = 2;</code>
       */
      public Builder clearStraccessToken() {
        // Token reset to the empty instance's value; hasStraccessToken() becomes false and the
        // field is not written.
        bitField0_ = (bitField0_ & ~0x00000002);
        straccessToken_ = getDefaultInstance().getStraccessToken();
        onChanged();
        return this;
      }
      /**
       * <code>optional string straccess_token = 2;</code>
       */
      public Builder setStraccessTokenBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Raw-bytes token stored without validation.
  bitField0_ |= 0x00000002;
        straccessToken_ = value;
        onChanged();
        return this;
      }

      // optional uint32 dwexpires_in = 3;
      private int dwexpiresIn_ ;
      /**
       * <code>optional uint32 dwexpires_in = 3;</code>
       */
      public boolean hasDwexpiresIn() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional uint32 dwexpires_in = 3;</code>
       */
      public int getDwexpiresIn() {
        return dwexpiresIn_;
      }
      /**
       * <code>optional uint32 dwexpires_in = 3;</code>
       */
      public Builder setDwexpiresIn(int value) {
        // Expiry set, with presence bit 0x04.
        bitField0_ |= 0x00000004;
        dwexpiresIn_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 dwexpires_in = 3;</code>
       */
      public Builder clearDwexpiresIn() {
        // Expiry removed from the output.
        bitField0_ = (bitField0_ & ~0x00000004);
        dwexpiresIn_ = 0;
        onChanged();
        return this;
      }

      // optional string strrefresh_token = 4;
      private java.lang.Object strrefreshToken_ = "";
      /**
       * <code>optional string strrefresh_token = 4;</code>
       */
      public boolean hasStrrefreshToken() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional string strrefresh_token = 4;</code>
       */
      public java.lang.String getStrrefreshToken() {
        java.lang.Object ref = strrefreshToken_;
        // Refresh token decoded and cached unconditionally.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          strrefreshToken_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string strrefresh_token = 4;</code>
       */
      public com.google.protobuf.ByteString
          getStrrefreshTokenBytes() {
        java.lang.Object ref = strrefreshToken_;
        // Refresh token bytes cached after the first encoding.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          strrefreshToken_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string strrefresh_token = 4;</code>
       */
      public Builder setStrrefreshToken(
          java.lang.String value) {
        // A null refresh token is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        strrefreshToken_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string strrefresh_token = 4;</code>
       */
      public Builder clearStrrefreshToken() {
        // Refresh token presence cleared.
        bitField0_ = (bitField0_ & ~0x00000008);
        strrefreshToken_ = getDefaultInstance().getStrrefreshToken();
        onChanged();
        return this;
      }
      /**
       * <code>optional string strrefresh_token = 4;</code>
       */
      public Builder setStrrefreshTokenBytes(
          com.google.protobuf.ByteString value) {
        // Bytes setter for the refresh token.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        strrefreshToken_ = value;
        onChanged();
        return this;
      }

      // optional string stropenid = 5;
      private java.lang.Object stropenid_ = "";
      /**
       * <code>optional string stropenid = 5;</code>
       */
      public boolean hasStropenid() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional string stropenid = 5;</code>
       */
      public java.lang.String getStropenid() {
        java.lang.Object ref = stropenid_;
        // Open id decoded and cached.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          stropenid_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string stropenid = 5;</code>
       */
      public com.google.protobuf.ByteString
          getStropenidBytes() {
        java.lang.Object ref = stropenid_;
        // Open id encoded once.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          stropenid_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string stropenid = 5;</code>
       */
      public Builder setStropenid(
          java.lang.String value) {
        // A null open id is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        stropenid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string stropenid = 5;</code>
       */
      public Builder clearStropenid() {
        // Open id reset to its default.
        bitField0_ = (bitField0_ & ~0x00000010);
        stropenid_ = getDefaultInstance().getStropenid();
        onChanged();
        return this;
      }
      /**
       * <code>optional string stropenid = 5;</code>
       */
      public Builder setStropenidBytes(
          com.google.protobuf.ByteString value) {
        // Bytes setter for the open id.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        stropenid_ = value;
        onChanged();
        return this;
      }

      // optional string strtoken_type = 6;
      private java.lang.Object strtokenType_ = "";
      /**
       * <code>optional string strtoken_type = 6;</code>
       */
      public boolean hasStrtokenType() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional string strtoken_type = 6;</code>
       */
      public java.lang.String getStrtokenType() {
        java.lang.Object ref = strtokenType_;
        // Token type decoded and cached.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          strtokenType_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string strtoken_type = 6;</code>
       */
      public com.google.protobuf.ByteString
          getStrtokenTypeBytes() {
        java.lang.Object ref = strtokenType_;
        // Token type encoded once.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          strtokenType_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string strtoken_type = 6;</code>
       */
      public Builder setStrtokenType(
          java.lang.String value) {
        // A null token type is refused.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        strtokenType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string strtoken_type = 6;</code>
       */
      public Builder clearStrtokenType() {
        // Token type cleared.
        bitField0_ = (bitField0_ & ~0x00000020);
        strtokenType_ = getDefaultInstance().getStrtokenType();
        onChanged();
        return this;
      }
      /**
       * <code>optional string strtoken_type = 6;</code>
       */
      public Builder setStrtokenTypeBytes(
          com.google.protobuf.ByteString value) {
        // Bytes setter for the token type.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        strtokenType_ = value;
        onChanged();
        return this;
      }

      // repeated int32 dwObligateField = 7;
      private java.util.List<java.lang.Integer> dwObligateField_ = java.util.Collections.emptyList();
      /**
       * Copy-on-write for field 7 under bit 0x40: a shared or handed-off list is copied before the
       * first edit.
       */
      private void ensureDwObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          dwObligateField_ = new java.util.ArrayList<java.lang.Integer>(dwObligateField_);
          bitField0_ |= 0x00000040;
         }
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public java.util.List<java.lang.Integer>
          getDwObligateFieldList() {
        // Live read-only view of field 7.
        return java.util.Collections.unmodifiableList(dwObligateField_);
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public int getDwObligateFieldCount() {
        return dwObligateField_.size();
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public int getDwObligateField(int index) {
        return dwObligateField_.get(index);
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public Builder setDwObligateField(
          int index, int value) {
        // Private copy first, then replace at the index.
        ensureDwObligateFieldIsMutable();
        dwObligateField_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public Builder addDwObligateField(int value) {
        // Appends one int.
        ensureDwObligateFieldIsMutable();
        dwObligateField_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public Builder addAllDwObligateField(
          java.lang.Iterable<? extends java.lang.Integer> values) {
        // Bulk append after ensuring a private list.
        ensureDwObligateFieldIsMutable();
        GeneratedMessage.Builder.addAll(
            values, dwObligateField_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 dwObligateField = 7;</code>
       */
      public Builder clearDwObligateField() {
        // Resets field 7 to the shared empty list.
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000040);
        onChanged();
        return this;
      }

      // repeated string strObligateField = 8;
      private com.google.protobuf.LazyStringList strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      /**
       * Copy-on-write for field 8 under bit 0x80.
       */
      private void ensureStrObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000080) == 0x00000080)) {
          strObligateField_ = new com.google.protobuf.LazyStringArrayList(strObligateField_);
          bitField0_ |= 0x00000080;
         }
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public java.util.List<java.lang.String>
          getStrObligateFieldList() {
        // Live read-only view of field 8.
        return java.util.Collections.unmodifiableList(strObligateField_);
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public int getStrObligateFieldCount() {
        return strObligateField_.size();
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public java.lang.String getStrObligateField(int index) {
        return strObligateField_.get(index);
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public com.google.protobuf.ByteString
          getStrObligateFieldBytes(int index) {
        return strObligateField_.getByteString(index);
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public Builder setStrObligateField(
          int index, java.lang.String value) {
        // Null rejected before any copy is made.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public Builder addStrObligateField(
          java.lang.String value) {
        // Appends one string.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public Builder addAllStrObligateField(
          java.lang.Iterable<java.lang.String> values) {
        // Bulk append of strings.
        ensureStrObligateFieldIsMutable();
        GeneratedMessage.Builder.addAll(
            values, strObligateField_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public Builder clearStrObligateField() {
        // Resets field 8.
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000080);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 8;</code>
       */
      public Builder addStrObligateFieldBytes(
          com.google.protobuf.ByteString value) {
        // Appends raw bytes as a string element.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.add(value);
        onChanged();
        return this;
      }
    }

    static {
      // Empty acknowledgement with defaults; every has-method is false, so isInitialized() reports
      // false.
      defaultInstance = new loginAck(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view of the token-refresh request. Numbering differs from loginReq: grant type is
   * field 1 and client id field 2, and the client secret is text here rather than bytes. Four
   * fields are required, and ddwid64 is an optional unsigned 64-bit value.
   */
  public interface refreshTokenReqOrBuilder
      extends MessageOrBuilder {

    // required string strgrant_type = 1;
    /**
     * <code>required string strgrant_type = 1;</code>
     */
    boolean hasStrgrantType();
    /**
     * <code>required string strgrant_type = 1;</code>
     */
    java.lang.String getStrgrantType();
    /**
     * <code>required string strgrant_type = 1;</code>
     */
    com.google.protobuf.ByteString
        getStrgrantTypeBytes();

    // required uint32 dwclient_id = 2;
    /**
     * <code>required uint32 dwclient_id = 2;</code>
     */
    boolean hasDwclientId();
    /**
     * <code>required uint32 dwclient_id = 2;</code>
     */
    int getDwclientId();

    // required string strclient_secret = 3;
    /**
     * <code>required string strclient_secret = 3;</code>
     */
    boolean hasStrclientSecret();
    /**
     * <code>required string strclient_secret = 3;</code>
     */
    java.lang.String getStrclientSecret();
    /**
     * <code>required string strclient_secret = 3;</code>
     */
    com.google.protobuf.ByteString
        getStrclientSecretBytes();

    // required string strrefresh_token = 4;
    /**
     * <code>required string strrefresh_token = 4;</code>
     */
    boolean hasStrrefreshToken();
    /**
     * <code>required string strrefresh_token = 4;</code>
     */
    java.lang.String getStrrefreshToken();
    /**
     * <code>required string strrefresh_token = 4;</code>
     */
    com.google.protobuf.ByteString
        getStrrefreshTokenBytes();

    // optional uint64 ddwid64 = 5;
    /**
     * <code>optional uint64 ddwid64 = 5;</code>
     */
    boolean hasDdwid64();
    /**
     * <code>optional uint64 ddwid64 = 5;</code>
     */
    long getDdwid64();

    // repeated int32 dwObligateField = 6;
    /**
     * <code>repeated int32 dwObligateField = 6;</code>
     */
    java.util.List<java.lang.Integer> getDwObligateFieldList();
    /**
     * <code>repeated int32 dwObligateField = 6;</code>
     */
    int getDwObligateFieldCount();
    /**
     * <code>repeated int32 dwObligateField = 6;</code>
     */
    int getDwObligateField(int index);

    // repeated string strObligateField = 7;
    /**
     * <code>repeated string strObligateField = 7;</code>
     */
    java.util.List<java.lang.String>
        getStrObligateFieldList();
    /**
     * <code>repeated string strObligateField = 7;</code>
     */
    int getStrObligateFieldCount();
    /**
     * <code>repeated string strObligateField = 7;</code>
     */
    java.lang.String getStrObligateField(int index);
    /**
     * <code>repeated string strObligateField = 7;</code>
     */
    com.google.protobuf.ByteString
        getStrObligateFieldBytes(int index);
  }
  /**
   * Protobuf type {@code com.caldario.msgcloud.login.proto.refreshTokenReq}
   */
  public static final class refreshTokenReq extends
      GeneratedMessage
      implements refreshTokenReqOrBuilder {
    // Use refreshTokenReq.newBuilder() to construct.
    private refreshTokenReq(GeneratedMessage.Builder<?> builder) {
      // Receives field values from buildPartial().
      super(builder);
      // Unknown fields carried over from the builder.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the shared empty request.
     */
    private refreshTokenReq(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared empty request, compared by identity in mergeFrom.
     */
    private static final refreshTokenReq defaultInstance;
    public static refreshTokenReq getDefaultInstance() {
      return defaultInstance;
    }

    public refreshTokenReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Tags outside fields 1 to 7 preserved from parsing.
     */
    private final UnknownFieldSet unknownFields;
    @java.lang.Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private refreshTokenReq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults first; the optional ddwid64 stays 0 with its bit clear when absent.
      initFields();
      // Repeated-list allocation flags for this parse: 0x20 for field 6 and 0x40 for field 7, one
      // position lower than in loginReq because this message has five singular fields.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // Same tag loop as the other messages; tag values mean different fields here.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              // End of input completes the request without checking required fields.
              done = true;
              break;
            default: {
              // Unknown tags go to the unknown-field set; false marks an end-group tag.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // Tag 10 is field 1, length-delimited, (1 << 3) | 2; the grant type text is kept as
              // bytes.
              bitField0_ |= 0x00000001;
              strgrantType_ = input.readBytes();
              break;
            }
            case 16: {
              // Tag 16 is field 2 as a varint, (2 << 3) | 0; the unsigned client id lands in a
              // signed int.
              bitField0_ |= 0x00000002;
              dwclientId_ = input.readUInt32();
              break;
            }
            case 26: {
              // Tag 26 is field 3: the client secret is text in this message, stored as bytes and
              // decoded by its getter.
              bitField0_ |= 0x00000004;
              strclientSecret_ = input.readBytes();
              break;
            }
            case 34: {
              // Tag 34 is field 4, the refresh token text.
              bitField0_ |= 0x00000008;
              strrefreshToken_ = input.readBytes();
              break;
            }
            case 40: {
              // Tag 40 is field 5, (5 << 3) | 0. readUInt64 returns all 64 bits in a signed long,
              // so values at or above 2^63 read as negative.
              bitField0_ |= 0x00000010;
              ddwid64_ = input.readUInt64();
              break;
            }
            case 48: {
              // Tag 48 is field 6 unpacked, (6 << 3) | 0; the first value allocates a private
              // list.
              if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                dwObligateField_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000020;
              }
              dwObligateField_.add(input.readInt32());
              break;
            }
            case 50: {
              // Tag 50 is field 6 packed: one length-prefixed run of varints bounded by a pushed
              // limit.
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // Only a non-empty run allocates a list.
              if (!((mutable_bitField0_ & 0x00000020) == 0x00000020) && input.getBytesUntilLimit() > 0) {
                dwObligateField_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000020;
              }
              while (input.getBytesUntilLimit() > 0) {
                dwObligateField_.add(input.readInt32());
              }
              // Outer limit restored after the run.
              input.popLimit(limit);
              break;
            }
            case 58: {
              // Tag 58 is field 7, one string element per tag.
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                strObligateField_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000040;
              }
              strObligateField_.add(input.readBytes());
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Partial request attached for Builder.mergeFrom.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O errors wrapped with the partial request.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Lists this parse allocated are sealed, whatever the outcome.
        if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
          dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);
        }
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(strObligateField_);
        }
        // Unknown fields finalized on every exit path.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Third message type in the file.
      return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_refreshTokenReq_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Accessor table for refreshTokenReq, bound on first use.
      return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_refreshTokenReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.caldario.msgcloud.login.proto.Login.refreshTokenReq.class, com.caldario.msgcloud.login.proto.Login.refreshTokenReq.Builder.class);
    }

    /**
     * Parser behind all refreshTokenReq static parse methods.
     */
    public static Parser<refreshTokenReq> PARSER =
        new AbstractParser<refreshTokenReq>() {
      public refreshTokenReq parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Decoding happens in the stream constructor.
        return new refreshTokenReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public Parser<refreshTokenReq> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits 0x01 to 0x10 for fields 1 to 5.
     */
    private int bitField0_;
    // required string strgrant_type = 1;
    public static final int STRGRANT_TYPE_FIELD_NUMBER = 1;
    /**
     * Grant type text, String or ByteString.
     */
    private java.lang.Object strgrantType_;
    /**
     * <code>required string strgrant_type = 1;</code>
     */
    public boolean hasStrgrantType() {
      // Bit 0x01 marks the grant type present.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string strgrant_type = 1;</code>
     */
    public java.lang.String getStrgrantType() {
      java.lang.Object ref = strgrantType_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Decodes with validity-gated caching: only valid UTF-8 replaces the bytes.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          strgrantType_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string strgrant_type = 1;</code>
     */
    public com.google.protobuf.ByteString
        getStrgrantTypeBytes() {
      java.lang.Object ref = strgrantType_;
      if (ref instanceof java.lang.String) {
        // Encodes once and keeps the bytes.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        strgrantType_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // required uint32 dwclient_id = 2;
    public static final int DWCLIENT_ID_FIELD_NUMBER = 2;
    /**
     * Unsigned client id in a signed int.
     */
    private int dwclientId_;
    /**
     * <code>required uint32 dwclient_id = 2;</code>
     */
    public boolean hasDwclientId() {
      // Bit 0x02 for the client id.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required uint32 dwclient_id = 2;</code>
     */
    public int getDwclientId() {
      return dwclientId_;
    }

    // required string strclient_secret = 3;
    public static final int STRCLIENT_SECRET_FIELD_NUMBER = 3;
    /**
     * Client secret held as text here, String or ByteString.
     */
    private java.lang.Object strclientSecret_;
    /**
     * <code>required string strclient_secret = 3;</code>
     */
    public boolean hasStrclientSecret() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required string strclient_secret = 3;</code>
     */
    public java.lang.String getStrclientSecret() {
      java.lang.Object ref = strclientSecret_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // The same caching rule applies to the secret: only valid UTF-8 replaces the stored bytes.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          strclientSecret_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string strclient_secret = 3;</code>
     */
    public com.google.protobuf.ByteString
        getStrclientSecretBytes() {
      java.lang.Object ref = strclientSecret_;
      if (ref instanceof java.lang.String) {
        // Secret bytes produced from a String once and stored.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        strclientSecret_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // required string strrefresh_token = 4;
    public static final int STRREFRESH_TOKEN_FIELD_NUMBER = 4;
    /**
     * Refresh token, String or ByteString.
     */
    private java.lang.Object strrefreshToken_;
    /**
     * <code>required string strrefresh_token = 4;</code>
     */
    public boolean hasStrrefreshToken() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>required string strrefresh_token = 4;</code>
     */
    public java.lang.String getStrrefreshToken() {
      java.lang.Object ref = strrefreshToken_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Refresh token decoded, cached only when valid UTF-8.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          strrefreshToken_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string strrefresh_token = 4;</code>
     */
    public com.google.protobuf.ByteString
        getStrrefreshTokenBytes() {
      java.lang.Object ref = strrefreshToken_;
      if (ref instanceof java.lang.String) {
        // Refresh token bytes encoded once.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        strrefreshToken_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional uint64 ddwid64 = 5;
    public static final int DDWID64_FIELD_NUMBER = 5;
    /**
     * Unsigned 64-bit value in a signed long; 0 when absent.
     */
    private long ddwid64_;
    /**
     * <code>optional uint64 ddwid64 = 5;</code>
     */
    public boolean hasDdwid64() {
      // Bit 0x10, presence of the only optional singular field.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional uint64 ddwid64 = 5;</code>
     */
    public long getDdwid64() {
      // Returns 0 when absent; check hasDdwid64() to tell the cases apart.
      return ddwid64_;
    }

    // repeated int32 dwObligateField = 6;
    public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 6;
    /**
     * Sealed or shared empty list for field 6.
     */
    private java.util.List<java.lang.Integer> dwObligateField_;
    /**
     * <code>repeated int32 dwObligateField = 6;</code>
     */
    public java.util.List<java.lang.Integer>
        getDwObligateFieldList() {
      // Returned directly; already unmodifiable.
      return dwObligateField_;
    }
    /**
     * <code>repeated int32 dwObligateField = 6;</code>
     */
    public int getDwObligateFieldCount() {
      return dwObligateField_.size();
    }
    /**
     * <code>repeated int32 dwObligateField = 6;</code>
     */
    public int getDwObligateField(int index) {
      // Unboxes at the index; out of range throws.
      return dwObligateField_.get(index);
    }

    // repeated string strObligateField = 7;
    public static final int STROBLIGATEFIELD_FIELD_NUMBER = 7;
    /**
     * Lazy string list for field 7.
     */
    private com.google.protobuf.LazyStringList strObligateField_;
    /**
     * <code>repeated string strObligateField = 7;</code>
     */
    public java.util.List<java.lang.String>
        getStrObligateFieldList() {
      return strObligateField_;
    }
    /**
     * <code>repeated string strObligateField = 7;</code>
     */
    public int getStrObligateFieldCount() {
      return strObligateField_.size();
    }
    /**
     * <code>repeated string strObligateField = 7;</code>
     */
    public java.lang.String getStrObligateField(int index) {
      // Decodes the element at the index.
      return strObligateField_.get(index);
    }
    /**
     * <code>repeated string strObligateField = 7;</code>
     */
    public com.google.protobuf.ByteString
        getStrObligateFieldBytes(int index) {
      // Element bytes without decoding.
      return strObligateField_.getByteString(index);
    }

    private void initFields() {
      // Empty text, zero numbers and shared empty lists as defaults.
      strgrantType_ = "";
      dwclientId_ = 0;
      strclientSecret_ = "";
      strrefreshToken_ = "";
      ddwid64_ = 0L;
      dwObligateField_ = java.util.Collections.emptyList();
      strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    }
    /**
     * -1 not yet checked, 0 incomplete, 1 complete.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // A cached verdict returns at once.
      if (isInitialized != -1) return isInitialized == 1;

      // Four required fields checked in field order; ddwid64 and the repeated fields are not
      // checked.
      if (!hasStrgrantType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasDwclientId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStrclientSecret()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStrrefreshToken()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // All four required bits present.
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // The grant type goes out first as field 1, following field-number order.
        output.writeBytes(1, getStrgrantTypeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, dwclientId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getStrclientSecretBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getStrrefreshTokenBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // The optional 64-bit value is written only when bit 0x10 is set.
        output.writeUInt64(5, ddwid64_);
      }
      // Field 6 unpacked, one tag 48 per value.
      for (int i = 0; i < dwObligateField_.size(); i++) {
        output.writeInt32(6, dwObligateField_.get(i));
      }
      // One tag 58 per element of field 7.
      for (int i = 0; i < strObligateField_.size(); i++) {
        output.writeBytes(7, strObligateField_.getByteString(i));
      }
      // Unknown fields last.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 until first computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Grant type measured through its byte getter, caching the bytes.
        size += CodedOutputStream
          .computeBytesSize(1, getStrgrantTypeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeUInt32Size(2, dwclientId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getStrclientSecretBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getStrrefreshTokenBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // uint64 size: a value of 1 costs 1 + 1 = 2, while one with the top bit set takes the full
        // 10-byte varint, 11 in all.
        size += CodedOutputStream
          .computeUInt64Size(5, ddwid64_);
      }
      {
        // Payload sizes of field 6 without tags.
        int dataSize = 0;
        for (int i = 0; i < dwObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt32SizeNoTag(dwObligateField_.get(i));
        }
        size += dataSize;
        // One tag byte per element, since tag 48 fits in a single byte.
        size += 1 * getDwObligateFieldList().size();
      }
      {
        // Length-prefixed element sizes for field 7.
        int dataSize = 0;
        for (int i = 0; i < strObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(strObligateField_.getByteString(i));
        }
        size += dataSize;
        // One tag byte per element for tag 58.
        size += 1 * getStrObligateFieldList().size();
      }
      // Unknown field bytes included.
      size += getUnknownFields().getSerializedSize();
      // Cached for the message's lifetime.
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      // Serialization replacement delegated to GeneratedMessage.
      return super.writeReplace();
    }

    public static com.caldario.msgcloud.login.proto.Login.refreshTokenReq parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      // Parses a full refreshTokenReq; fails if any of the four required fields is missing.
      return PARSER.parseFrom(data);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenReq parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      // Byte array holding one request.
      return PARSER.parseFrom(data);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Consumes the stream to its end.
      return PARSER.parseFrom(input);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenReq parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Length-prefixed read of one request.
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenReq parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenReq parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      // Parses from a caller-owned CodedInputStream.
      return PARSER.parseFrom(input);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Empty builder; four fields must be set before build().
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.caldario.msgcloud.login.proto.Login.refreshTokenReq prototype) {
      // Copies the prototype through mergeFrom.
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Builder seeded from this request.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Builder attached to a parent for nested editing.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.caldario.msgcloud.login.proto.refreshTokenReq}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements com.caldario.msgcloud.login.proto.Login.refreshTokenReqOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        // Descriptor shared with the message class.
        return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_refreshTokenReq_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Same accessor table as the message class.
        return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_refreshTokenReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.caldario.msgcloud.login.proto.Login.refreshTokenReq.class, com.caldario.msgcloud.login.proto.Login.refreshTokenReq.Builder.class);
      }

      // Construct using com.caldario.msgcloud.login.proto.Login.refreshTokenReq.newBuilder()
      private Builder() {
        // No work beyond the empty check below.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // Keeps the parent for change notification.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        // Private; reached through refreshTokenReq.newBuilder().
        return new Builder();
      }

      public Builder clear() {
        // Superclass reset, then every field and bit.
        super.clear();
        strgrantType_ = "";
        // Clears grant type presence, bit 0x01.
        bitField0_ = (bitField0_ & ~0x00000001);
        dwclientId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        strclientSecret_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        strrefreshToken_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        ddwid64_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000010);
        // Field 6 back to the shared empty list, mutable bit 0x20 cleared.
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        // Field 7 back to the shared empty list, mutable bit 0x40 cleared.
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      public Builder clone() {
        // Clones through buildPartial, which seals this builder's lists.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_refreshTokenReq_descriptor;
      }

      public com.caldario.msgcloud.login.proto.Login.refreshTokenReq getDefaultInstanceForType() {
        // The empty request is this builder's default.
        return com.caldario.msgcloud.login.proto.Login.refreshTokenReq.getDefaultInstance();
      }

      public com.caldario.msgcloud.login.proto.Login.refreshTokenReq build() {
        // Throws when grant type, client id, secret or refresh token is absent.
        com.caldario.msgcloud.login.proto.Login.refreshTokenReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.caldario.msgcloud.login.proto.Login.refreshTokenReq buildPartial() {
        // New request receiving this builder's values and unknown fields.
        com.caldario.msgcloud.login.proto.Login.refreshTokenReq result = new com.caldario.msgcloud.login.proto.Login.refreshTokenReq(this);
        // Only presence bits 0x01 to 0x10 transfer; 0x20 and 0x40 are list ownership flags.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.strgrantType_ = strgrantType_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.dwclientId_ = dwclientId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.strclientSecret_ = strclientSecret_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.strrefreshToken_ = strrefreshToken_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        // ddwid64 copied regardless of presence.
        result.ddwid64_ = ddwid64_;
        // A private field 6 list is sealed and shared; clearing 0x20 forces a copy before the next
        // builder edit.
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        result.dwObligateField_ = dwObligateField_;
        // Same for field 7 under bit 0x40.
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(
              strObligateField_);
          bitField0_ = (bitField0_ & ~0x00000040);
        }
        result.strObligateField_ = strObligateField_;
        // The request gets presence bits only.
        result.bitField0_ = to_bitField0_;
        // Marks the builder as having produced a message.
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        // Typed merge for refreshTokenReq, reflective merge otherwise.
        if (other instanceof com.caldario.msgcloud.login.proto.Login.refreshTokenReq) {
          return mergeFrom((com.caldario.msgcloud.login.proto.Login.refreshTokenReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.caldario.msgcloud.login.proto.Login.refreshTokenReq other) {
        // Merging the empty request changes nothing.
        if (other == com.caldario.msgcloud.login.proto.Login.refreshTokenReq.getDefaultInstance()) return this;
        // A present grant type reference is copied raw, without decoding.
        if (other.hasStrgrantType()) {
          bitField0_ |= 0x00000001;
          strgrantType_ = other.strgrantType_;
          onChanged();
        }
        if (other.hasDwclientId()) {
          // Client id copied through its setter.
          setDwclientId(other.getDwclientId());
        }
        if (other.hasStrclientSecret()) {
          bitField0_ |= 0x00000004;
          strclientSecret_ = other.strclientSecret_;
          onChanged();
        }
        if (other.hasStrrefreshToken()) {
          bitField0_ |= 0x00000008;
          strrefreshToken_ = other.strrefreshToken_;
          onChanged();
        }
        // A present ddwid64 overwrites ours, setting bit 0x10.
        if (other.hasDdwid64()) {
          setDdwid64(other.getDdwid64());
        }
        // Field 6 values concatenate; an empty side adopts the other list and clears bit 0x20.
        if (!other.dwObligateField_.isEmpty()) {
          if (dwObligateField_.isEmpty()) {
            dwObligateField_ = other.dwObligateField_;
            bitField0_ = (bitField0_ & ~0x00000020);
          } else {
            ensureDwObligateFieldIsMutable();
            dwObligateField_.addAll(other.dwObligateField_);
          }
          onChanged();
        }
        // Field 7 strings concatenate the same way under bit 0x40.
        if (!other.strObligateField_.isEmpty()) {
          if (strObligateField_.isEmpty()) {
            strObligateField_ = other.strObligateField_;
            bitField0_ = (bitField0_ & ~0x00000040);
          } else {
            ensureStrObligateFieldIsMutable();
            strObligateField_.addAll(other.strObligateField_);
          }
          onChanged();
        }
        // Unknown fields merged.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        // Four required checks, evaluated live on each call.
        if (!hasStrgrantType()) {
          
          return false;
        }
        if (!hasDwclientId()) {
          
          return false;
        }
        if (!hasStrclientSecret()) {
          
          return false;
        }
        if (!hasStrrefreshToken()) {
          
          return false;
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Parse then merge, so stream fields overwrite or extend the builder's.
        com.caldario.msgcloud.login.proto.Login.refreshTokenReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On failure the partial request is merged in finally before rethrowing.
          parsedMessage = (com.caldario.msgcloud.login.proto.Login.refreshTokenReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Presence bits 0x01 to 0x10, plus 0x20 and 0x40 for owned lists of fields 6 and 7.
       */
      private int bitField0_;

      // required string strgrant_type = 1;
      private java.lang.Object strgrantType_ = "";
      /**
       * <code>required string strgrant_type = 1;</code>
       */
      public boolean hasStrgrantType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required string strgrant_type = 1;</code>
       */
      public java.lang.String getStrgrantType() {
        java.lang.Object ref = strgrantType_;
        // The builder caches the decoded grant type without a UTF-8 check.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          strgrantType_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string strgrant_type = 1;</code>
       */
      public com.google.protobuf.ByteString
          getStrgrantTypeBytes() {
        java.lang.Object ref = strgrantType_;
        // Grant type encoded once to bytes.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          strgrantType_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string strgrant_type = 1;</code>
       */
      public Builder setStrgrantType(
          java.lang.String value) {
        // Null grant type refused; bit 0x01 set.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        strgrantType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required string strgrant_type = 1;</code>
       */
      public Builder clearStrgrantType() {
        // Grant type presence cleared, making build() fail.
        bitField0_ = (bitField0_ & ~0x00000001);
        strgrantType_ = getDefaultInstance().getStrgrantType();
        onChanged();
        return this;
      }
      /**
       * <code>required string strgrant_type = 1;</code>
       */
      public Builder setStrgrantTypeBytes(
          com.google.protobuf.ByteString value) {
        // Bytes setter for the grant type, unvalidated.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        strgrantType_ = value;
        onChanged();
        return this;
      }

      // required uint32 dwclient_id = 2;
      private int dwclientId_ ;
      /**
       * <code>required uint32 dwclient_id = 2;</code>
       */
      public boolean hasDwclientId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>required uint32 dwclient_id = 2;</code>
       */
      public int getDwclientId() {
        return dwclientId_;
      }
      /**
       * <code>required uint32 dwclient_id = 2;</code>
       */
      public Builder setDwclientId(int value) {
        // Client id set, bit 0x02, even for 0.
        bitField0_ |= 0x00000002;
        dwclientId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 dwclient_id = 2;</code>
       */
      public Builder clearDwclientId() {
        // Client id removed.
        bitField0_ = (bitField0_ & ~0x00000002);
        dwclientId_ = 0;
        onChanged();
        return this;
      }

      // required string strclient_secret = 3;
      private java.lang.Object strclientSecret_ = "";
      /**
       * <code>required string strclient_secret = 3;</code>
       */
      public boolean hasStrclientSecret() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>required string strclient_secret = 3;</code>
       */
      public java.lang.String getStrclientSecret() {
        java.lang.Object ref = strclientSecret_;
        // Secret decoded and cached unconditionally.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          strclientSecret_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string strclient_secret = 3;</code>
       */
      public com.google.protobuf.ByteString
          getStrclientSecretBytes() {
        java.lang.Object ref = strclientSecret_;
        // Secret bytes encoded once.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          strclientSecret_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string strclient_secret = 3;</code>
       */
      public Builder setStrclientSecret(
          java.lang.String value) {
        // Null secret refused; bit 0x04 set.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        strclientSecret_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required string strclient_secret = 3;</code>
       */
      public Builder clearStrclientSecret() {
        // Secret presence cleared.
        bitField0_ = (bitField0_ & ~0x00000004);
        strclientSecret_ = getDefaultInstance().getStrclientSecret();
        onChanged();
        return this;
      }
      /**
       * <code>required string strclient_secret = 3;</code>
       */
      public Builder setStrclientSecretBytes(
          com.google.protobuf.ByteString value) {
        // Bytes setter for the secret.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        strclientSecret_ = value;
        onChanged();
        return this;
      }

      // required string strrefresh_token = 4;
      private java.lang.Object strrefreshToken_ = "";
      /**
       * <code>required string strrefresh_token = 4;</code>
       */
      public boolean hasStrrefreshToken() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>required string strrefresh_token = 4;</code>
       */
      public java.lang.String getStrrefreshToken() {
        java.lang.Object ref = strrefreshToken_;
        // Refresh token decoded and cached.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          strrefreshToken_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string strrefresh_token = 4;</code>
       */
      public com.google.protobuf.ByteString
          getStrrefreshTokenBytes() {
        java.lang.Object ref = strrefreshToken_;
        // Refresh token encoded once.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          strrefreshToken_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string strrefresh_token = 4;</code>
       */
      public Builder setStrrefreshToken(
          java.lang.String value) {
        // Null refresh token refused; bit 0x08 set.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        strrefreshToken_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required string strrefresh_token = 4;</code>
       */
      public Builder clearStrrefreshToken() {
        // Refresh token presence cleared.
        bitField0_ = (bitField0_ & ~0x00000008);
        strrefreshToken_ = getDefaultInstance().getStrrefreshToken();
        onChanged();
        return this;
      }
      /**
       * <code>required string strrefresh_token = 4;</code>
       */
      public Builder setStrrefreshTokenBytes(
          com.google.protobuf.ByteString value) {
        // Bytes setter for the refresh token.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        strrefreshToken_ = value;
        onChanged();
        return this;
      }

      // optional uint64 ddwid64 = 5;
      private long ddwid64_ ;
      /**
       * <code>optional uint64 ddwid64 = 5;</code>
       */
      public boolean hasDdwid64() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional uint64 ddwid64 = 5;</code>
       */
      public long getDdwid64() {
        return ddwid64_;
      }
      /**
       * <code>optional uint64 ddwid64 = 5;</code>
       */
      public Builder setDdwid64(long value) {
        // ddwid64 set with bit 0x10, even for 0.
        bitField0_ |= 0x00000010;
        ddwid64_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint64 ddwid64 = 5;</code>
       */
      public Builder clearDdwid64() {
        // ddwid64 removed from output.
        bitField0_ = (bitField0_ & ~0x00000010);
        ddwid64_ = 0L;
        onChanged();
        return this;
      }

      // repeated int32 dwObligateField = 6;
      private java.util.List<java.lang.Integer> dwObligateField_ = java.util.Collections.emptyList();
      /**
       * Copy-on-write for field 6 under bit 0x20.
       */
      private void ensureDwObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          dwObligateField_ = new java.util.ArrayList<java.lang.Integer>(dwObligateField_);
          bitField0_ |= 0x00000020;
         }
      }
      /**
       * <code>repeated int32 dwObligateField = 6;</code>
       */
      public java.util.List<java.lang.Integer>
          getDwObligateFieldList() {
        // Live read-only view of field 6.
        return java.util.Collections.unmodifiableList(dwObligateField_);
      }
      /**
       * <code>repeated int32 dwObligateField = 6;</code>
       */
      public int getDwObligateFieldCount() {
        return dwObligateField_.size();
      }
      /**
       * <code>repeated int32 dwObligateField = 6;</code>
       */
      public int getDwObligateField(int index) {
        return dwObligateField_.get(index);
      }
      /**
       * <code>repeated int32 dwObligateField = 6;</code>
       */
      public Builder setDwObligateField(
          int index, int value) {
        // Private copy first, then replace at the index.
        ensureDwObligateFieldIsMutable();
        dwObligateField_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 dwObligateField = 6;</code>
       */
      public Builder addDwObligateField(int value) {
        // Appends one int to field 6.
        ensureDwObligateFieldIsMutable();
        dwObligateField_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 dwObligateField = 6;</code>
       */
      public Builder addAllDwObligateField(
          java.lang.Iterable<? extends java.lang.Integer> values) {
        // Bulk append after ensuring a private list.
        ensureDwObligateFieldIsMutable();
        GeneratedMessage.Builder.addAll(
            values, dwObligateField_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 dwObligateField = 6;</code>
       */
      public Builder clearDwObligateField() {
        // Field 6 reset to the shared empty list.
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        onChanged();
        return this;
      }

      // repeated string strObligateField = 7;
      private com.google.protobuf.LazyStringList strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      /**
       * Copy-on-write for field 7 under bit 0x40.
       */
      private void ensureStrObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          strObligateField_ = new com.google.protobuf.LazyStringArrayList(strObligateField_);
          bitField0_ |= 0x00000040;
         }
      }
      /**
       * <code>repeated string strObligateField = 7;</code>
       */
      public java.util.List<java.lang.String>
          getStrObligateFieldList() {
        // Live read-only view of field 7.
        return java.util.Collections.unmodifiableList(strObligateField_);
      }
      /**
       * <code>repeated string strObligateField = 7;</code>
       */
      public int getStrObligateFieldCount() {
        return strObligateField_.size();
      }
      /**
       * <code>repeated string strObligateField = 7;</code>
       */
      public java.lang.String getStrObligateField(int index) {
        return strObligateField_.get(index);
      }
      /**
       * <code>repeated string strObligateField = 7;</code>
       */
      public com.google.protobuf.ByteString
          getStrObligateFieldBytes(int index) {
        return strObligateField_.getByteString(index);
      }
      /**
       * <code>repeated string strObligateField = 7;</code>
       */
      public Builder setStrObligateField(
          int index, java.lang.String value) {
        // Null element refused before copying.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 7;</code>
       */
      public Builder addStrObligateField(
          java.lang.String value) {
        // Appends one string to field 7.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 7;</code>
       */
      public Builder addAllStrObligateField(
          java.lang.Iterable<java.lang.String> values) {
        // Bulk append of strings.
        ensureStrObligateFieldIsMutable();
        GeneratedMessage.Builder.addAll(
            values, strObligateField_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 7;</code>
       */
      public Builder clearStrObligateField() {
        // Field 7 reset to the shared empty lazy list.
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000040);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 7;</code>
       */
      public Builder addStrObligateFieldBytes(
          com.google.protobuf.ByteString value) {
        // Appends raw bytes as an element.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.add(value);
        onChanged();
        return this;
      }
    }

    static {
      // Empty request with defaults; no presence bits, so isInitialized() is false.
      defaultInstance = new refreshTokenReq(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view of the token-refresh acknowledgement: the loginAck fields plus an optional
   * unsigned 64-bit ddwid64 as field 7, which pushes the repeated fields to numbers 8 and 9.
   */
  public interface refreshTokenAckOrBuilder
      extends MessageOrBuilder {

    // required int32 dwresult = 1;
    /**
     * <code>required int32 dwresult = 1;</code>
     */
    boolean hasDwresult();
    /**
     * <code>required int32 dwresult = 1;</code>
     */
    int getDwresult();

    // optional string straccess_token = 2;
    /**
     * <code>optional string straccess_token = 2;</code>
     */
    boolean hasStraccessToken();
    /**
     * <code>optional string straccess_token = 2;</code>
     */
    java.lang.String getStraccessToken();
    /**
     * <code>optional string straccess_token = 2;</code>
     */
    com.google.protobuf.ByteString
        getStraccessTokenBytes();

    // optional uint32 dwexpires_in = 3;
    /**
     * <code>optional uint32 dwexpires_in = 3;</code>
     */
    boolean hasDwexpiresIn();
    /**
     * <code>optional uint32 dwexpires_in = 3;</code>
     */
    int getDwexpiresIn();

    // optional string strrefresh_token = 4;
    /**
     * <code>optional string strrefresh_token = 4;</code>
     */
    boolean hasStrrefreshToken();
    /**
     * <code>optional string strrefresh_token = 4;</code>
     */
    java.lang.String getStrrefreshToken();
    /**
     * <code>optional string strrefresh_token = 4;</code>
     */
    com.google.protobuf.ByteString
        getStrrefreshTokenBytes();

    // optional string stropenid = 5;
    /**
     * <code>optional string stropenid = 5;</code>
     */
    boolean hasStropenid();
    /**
     * <code>optional string stropenid = 5;</code>
     */
    java.lang.String getStropenid();
    /**
     * <code>optional string stropenid = 5;</code>
     */
    com.google.protobuf.ByteString
        getStropenidBytes();

    // optional string strtoken_type = 6;
    /**
     * <code>optional string strtoken_type = 6;</code>
     */
    boolean hasStrtokenType();
    /**
     * <code>optional string strtoken_type = 6;</code>
     */
    java.lang.String getStrtokenType();
    /**
     * <code>optional string strtoken_type = 6;</code>
     */
    com.google.protobuf.ByteString
        getStrtokenTypeBytes();

    // optional uint64 ddwid64 = 7;
    /**
     * <code>optional uint64 ddwid64 = 7;</code>
     */
    boolean hasDdwid64();
    /**
     * <code>optional uint64 ddwid64 = 7;</code>
     */
    long getDdwid64();

    // repeated int32 dwObligateField = 8;
    /**
     * <code>repeated int32 dwObligateField = 8;</code>
     */
    java.util.List<java.lang.Integer> getDwObligateFieldList();
    /**
     * <code>repeated int32 dwObligateField = 8;</code>
     */
    int getDwObligateFieldCount();
    /**
     * <code>repeated int32 dwObligateField = 8;</code>
     */
    int getDwObligateField(int index);

    // repeated string strObligateField = 9;
    /**
     * <code>repeated string strObligateField = 9;</code>
     */
    java.util.List<java.lang.String>
        getStrObligateFieldList();
    /**
     * <code>repeated string strObligateField = 9;</code>
     */
    int getStrObligateFieldCount();
    /**
     * <code>repeated string strObligateField = 9;</code>
     */
    java.lang.String getStrObligateField(int index);
    /**
     * <code>repeated string strObligateField = 9;</code>
     */
    com.google.protobuf.ByteString
        getStrObligateFieldBytes(int index);
  }
  /**
   * Protobuf type {@code com.caldario.msgcloud.login.proto.refreshTokenAck}
   */
  public static final class refreshTokenAck extends
      GeneratedMessage
      implements refreshTokenAckOrBuilder {
    // Use refreshTokenAck.newBuilder() to construct.
    private refreshTokenAck(GeneratedMessage.Builder<?> builder) {
      // Receives field values from buildPartial().
      super(builder);
      // Unknown fields carried over from the builder.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the shared empty acknowledgement.
     */
    private refreshTokenAck(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared empty acknowledgement for identity checks.
     */
    private static final refreshTokenAck defaultInstance;
    public static refreshTokenAck getDefaultInstance() {
      return defaultInstance;
    }

    public refreshTokenAck getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Tags outside fields 1 to 9 preserved from parsing.
     */
    private final UnknownFieldSet unknownFields;
    @java.lang.Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private refreshTokenAck(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults first, so absent optional fields read as zero or empty.
      initFields();
      // List allocation flags: 0x80 for field 8 and 0x100 for field 9, since seven singular fields
      // take bits 0x01 to 0x40.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        // Tag loop, same shape as the other messages.
        while (!done) {
          // Tag values here line up with this message's numbering, not loginAck's.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              // End of input ends the acknowledgement.
              done = true;
              break;
            default: {
              // Unknown tags preserved; false marks an end-group tag.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // Tag 8 is the signed result code, field 1.
              bitField0_ |= 0x00000001;
              dwresult_ = input.readInt32();
              break;
            }
            case 18: {
              // Tag 18 is the access token, kept as bytes.
              bitField0_ |= 0x00000002;
              straccessToken_ = input.readBytes();
              break;
            }
            case 24: {
              // Tag 24 is the unsigned expiry, field 3.
              bitField0_ |= 0x00000004;
              dwexpiresIn_ = input.readUInt32();
              break;
            }
            case 34: {
              // Tag 34 is the refresh token text.
              bitField0_ |= 0x00000008;
              strrefreshToken_ = input.readBytes();
              break;
            }
            case 42: {
              // Tag 42 is the open id text.
              bitField0_ |= 0x00000010;
              stropenid_ = input.readBytes();
              break;
            }
            case 50: {
              // Tag 50 is the token type text.
              bitField0_ |= 0x00000020;
              strtokenType_ = input.readBytes();
              break;
            }
            case 56: {
              // Tag 56 here is field 7, the 64-bit value, not a repeated field as in loginAck; its
              // bit is 0x40.
              bitField0_ |= 0x00000040;
              // All 64 bits go into a signed long, so values at or above 2^63 read as negative.
              ddwid64_ = input.readUInt64();
              break;
            }
            case 64: {
              // Tag 64 is field 8 unpacked, (8 << 3) | 0; first value allocates a private list.
              if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                dwObligateField_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000080;
              }
              dwObligateField_.add(input.readInt32());
              break;
            }
            case 66: {
              // Tag 66 is field 8 packed; in this message 66 carries ints, while loginAck uses 66
              // for strings.
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // An empty packed run allocates nothing.
              if (!((mutable_bitField0_ & 0x00000080) == 0x00000080) && input.getBytesUntilLimit() > 0) {
                dwObligateField_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000080;
              }
              while (input.getBytesUntilLimit() > 0) {
                dwObligateField_.add(input.readInt32());
              }
              // Outer limit restored after the run.
              input.popLimit(limit);
              break;
            }
            case 74: {
              // Tag 74 is field 9, (9 << 3) | 2, one string per tag.
              if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                strObligateField_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000100;
              }
              strObligateField_.add(input.readBytes());
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Partial acknowledgement attached for the builder.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O errors wrapped with the partial message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Lists allocated here sealed on every exit path.
        if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
          dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);
        }
        if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
          strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(strObligateField_);
        }
        // Unknown fields finalized in finally.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Fourth message type in the file.
      return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_refreshTokenAck_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Accessor table for refreshTokenAck, bound on first use.
      return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_refreshTokenAck_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.caldario.msgcloud.login.proto.Login.refreshTokenAck.class, com.caldario.msgcloud.login.proto.Login.refreshTokenAck.Builder.class);
    }

    /**
     * Parser behind all refreshTokenAck static parse methods.
     */
    public static Parser<refreshTokenAck> PARSER =
        new AbstractParser<refreshTokenAck>() {
      public refreshTokenAck parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Decoding done by the stream constructor.
        return new refreshTokenAck(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public Parser<refreshTokenAck> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits 0x01 to 0x40 for fields 1 to 7.
     */
    private int bitField0_;
    // required int32 dwresult = 1;
    public static final int DWRESULT_FIELD_NUMBER = 1;
    /**
     * Signed result code, 0 when absent.
     */
    private int dwresult_;
    /**
     * <code>required int32 dwresult = 1;</code>
     */
    public boolean hasDwresult() {
      // Bit 0x01, the only bit isInitialized() checks.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required int32 dwresult = 1;</code>
     */
    public int getDwresult() {
      return dwresult_;
    }

    // optional string straccess_token = 2;
    public static final int STRACCESS_TOKEN_FIELD_NUMBER = 2;
    /**
     * Access token text, String or ByteString.
     */
    private java.lang.Object straccessToken_;
    /**
     * <code>optional string straccess_token = 2;</code>
     */
    public boolean hasStraccessToken() {
      // Bit 0x02 tells an absent token from an empty one.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string straccess_token = 2;</code>
     */
    public java.lang.String getStraccessToken() {
      java.lang.Object ref = straccessToken_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Decodes the token, caching only valid UTF-8.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          straccessToken_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string straccess_token = 2;</code>
     */
    public com.google.protobuf.ByteString
        getStraccessTokenBytes() {
      java.lang.Object ref = straccessToken_;
      if (ref instanceof java.lang.String) {
        // Token bytes encoded once and kept.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        straccessToken_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional uint32 dwexpires_in = 3;
    public static final int DWEXPIRES_IN_FIELD_NUMBER = 3;
    /**
     * Unsigned expiry in a signed int.
     */
    private int dwexpiresIn_;
    /**
     * <code>optional uint32 dwexpires_in = 3;</code>
     */
    public boolean hasDwexpiresIn() {
      // Bit 0x04 for the expiry.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional uint32 dwexpires_in = 3;</code>
     */
    public int getDwexpiresIn() {
      return dwexpiresIn_;
    }

    // optional string strrefresh_token = 4;
    public static final int STRREFRESH_TOKEN_FIELD_NUMBER = 4;
    /**
     * Refresh token text, String or ByteString.
     */
    private java.lang.Object strrefreshToken_;
    /**
     * <code>optional string strrefresh_token = 4;</code>
     */
    public boolean hasStrrefreshToken() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string strrefresh_token = 4;</code>
     */
    public java.lang.String getStrrefreshToken() {
      java.lang.Object ref = strrefreshToken_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Refresh token decoded with validity-gated caching.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          strrefreshToken_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string strrefresh_token = 4;</code>
     */
    public com.google.protobuf.ByteString
        getStrrefreshTokenBytes() {
      java.lang.Object ref = strrefreshToken_;
      if (ref instanceof java.lang.String) {
        // Refresh token encoded once.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        strrefreshToken_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string stropenid = 5;
    public static final int STROPENID_FIELD_NUMBER = 5;
    /**
     * Open id text, String or ByteString.
     */
    private java.lang.Object stropenid_;
    /**
     * <code>optional string stropenid = 5;</code>
     */
    public boolean hasStropenid() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional string stropenid = 5;</code>
     */
    public java.lang.String getStropenid() {
      java.lang.Object ref = stropenid_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Open id decoded with validity-gated caching.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          stropenid_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string stropenid = 5;</code>
     */
    public com.google.protobuf.ByteString
        getStropenidBytes() {
      java.lang.Object ref = stropenid_;
      if (ref instanceof java.lang.String) {
        // Open id encoded once.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        stropenid_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string strtoken_type = 6;
    public static final int STRTOKEN_TYPE_FIELD_NUMBER = 6;
    /**
     * Token type text, String or ByteString.
     */
    private java.lang.Object strtokenType_;
    /**
     * <code>optional string strtoken_type = 6;</code>
     */
    public boolean hasStrtokenType() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional string strtoken_type = 6;</code>
     */
    public java.lang.String getStrtokenType() {
      java.lang.Object ref = strtokenType_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Token type decoded with validity-gated caching.
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          strtokenType_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string strtoken_type = 6;</code>
     */
    public com.google.protobuf.ByteString
        getStrtokenTypeBytes() {
      java.lang.Object ref = strtokenType_;
      if (ref instanceof java.lang.String) {
        // Token type encoded once.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        strtokenType_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional uint64 ddwid64 = 7;
    public static final int DDWID64_FIELD_NUMBER = 7;
    /**
     * Unsigned 64-bit value in a signed long; 0 when absent.
     */
    private long ddwid64_;
    /**
     * <code>optional uint64 ddwid64 = 7;</code>
     */
    public boolean hasDdwid64() {
      // Bit 0x40 for field 7.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional uint64 ddwid64 = 7;</code>
     */
    public long getDdwid64() {
      // Returns 0 when absent; use hasDdwid64() to tell.
      return ddwid64_;
    }

    // repeated int32 dwObligateField = 8;
    public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 8;
    /**
     * Sealed or shared empty list for field 8.
     */
    private java.util.List<java.lang.Integer> dwObligateField_;
    /**
     * <code>repeated int32 dwObligateField = 8;</code>
     */
    public java.util.List<java.lang.Integer>
        getDwObligateFieldList() {
      // Returned directly; already unmodifiable.
      return dwObligateField_;
    }
    /**
     * <code>repeated int32 dwObligateField = 8;</code>
     */
    public int getDwObligateFieldCount() {
      return dwObligateField_.size();
    }
    /**
     * <code>repeated int32 dwObligateField = 8;</code>
     */
    public int getDwObligateField(int index) {
      // Unboxes at the index; out of range throws.
      return dwObligateField_.get(index);
    }

    // repeated string strObligateField = 9;
    public static final int STROBLIGATEFIELD_FIELD_NUMBER = 9;
    /**
     * Lazy string list for field 9.
     */
    private com.google.protobuf.LazyStringList strObligateField_;
    /**
     * <code>repeated string strObligateField = 9;</code>
     */
    public java.util.List<java.lang.String>
        getStrObligateFieldList() {
      return strObligateField_;
    }
    /**
     * <code>repeated string strObligateField = 9;</code>
     */
    public int getStrObligateFieldCount() {
      return strObligateField_.size();
    }
    /**
     * <code>repeated string strObligateField = 9;</code>
     */
    public java.lang.String getStrObligateField(int index) {
      // Decodes the element at the index.
      return strObligateField_.get(index);
    }
    /**
     * <code>repeated string strObligateField = 9;</code>
     */
    public com.google.protobuf.ByteString
        getStrObligateFieldBytes(int index) {
      // Element bytes without decoding.
      return strObligateField_.getByteString(index);
    }

    private void initFields() {
      // Zero, empty and shared-empty defaults for all nine fields.
      dwresult_ = 0;
      straccessToken_ = "";
      dwexpiresIn_ = 0;
      strrefreshToken_ = "";
      stropenid_ = "";
      strtokenType_ = "";
      ddwid64_ = 0L;
      dwObligateField_ = java.util.Collections.emptyList();
      strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    }
    /**
     * -1 not yet checked, 0 missing dwresult, 1 complete.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Only the result code is required.
      if (!hasDwresult()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Result code written first, in field-number order.
        output.writeInt32(1, dwresult_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getStraccessTokenBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, dwexpiresIn_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getStrrefreshTokenBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getStropenidBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getStrtokenTypeBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // The 64-bit value is written only when bit 0x40 is set.
        output.writeUInt64(7, ddwid64_);
      }
      // Field 8 goes out unpacked, one tag 64 per value.
      for (int i = 0; i < dwObligateField_.size(); i++) {
        output.writeInt32(8, dwObligateField_.get(i));
      }
      // One tag 74 per element of field 9.
      for (int i = 0; i < strObligateField_.size(); i++) {
        output.writeBytes(9, strObligateField_.getByteString(i));
      }
      // Unknown fields last.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 until first computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Result code size: 2 bytes for 0, 11 for a negative code.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, dwresult_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getStraccessTokenBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeUInt32Size(3, dwexpiresIn_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getStrrefreshTokenBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBytesSize(5, getStropenidBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(6, getStrtokenTypeBytes());
      }
      // uint64 size: 2 bytes for a value of 1, 11 when the top bit is set.
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeUInt64Size(7, ddwid64_);
      }
      {
        // Payload sizes of field 8 without tags.
        int dataSize = 0;
        for (int i = 0; i < dwObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt32SizeNoTag(dwObligateField_.get(i));
        }
        size += dataSize;
        // One tag byte per element, since tag 64 fits in a single byte.
        size += 1 * getDwObligateFieldList().size();
      }
      {
        // Length-prefixed element sizes for field 9.
        int dataSize = 0;
        for (int i = 0; i < strObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(strObligateField_.getByteString(i));
        }
        size += dataSize;
        // One tag byte per element; tag 74 is still below 128.
        size += 1 * getStrObligateFieldList().size();
      }
      // Unknown field bytes included.
      size += getUnknownFields().getSerializedSize();
      // Cached for the message's lifetime.
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      // Serialization replacement delegated to GeneratedMessage.
      return super.writeReplace();
    }

    public static com.caldario.msgcloud.login.proto.Login.refreshTokenAck parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      // Parses a full refreshTokenAck; fails if dwresult is missing.
      return PARSER.parseFrom(data);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenAck parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenAck parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      // Byte array holding one acknowledgement.
      return PARSER.parseFrom(data);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenAck parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenAck parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Consumes the stream to its end.
      return PARSER.parseFrom(input);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenAck parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenAck parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Length-prefixed read of one acknowledgement.
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenAck parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenAck parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      // Parses from a caller-owned CodedInputStream.
      return PARSER.parseFrom(input);
    }
    public static com.caldario.msgcloud.login.proto.Login.refreshTokenAck parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Empty builder; dwresult must be set before build().
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.caldario.msgcloud.login.proto.Login.refreshTokenAck prototype) {
      // Copies the prototype through mergeFrom.
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Builder seeded from this acknowledgement.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Builder attached to a parent for nested editing.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.caldario.msgcloud.login.proto.refreshTokenAck}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements com.caldario.msgcloud.login.proto.Login.refreshTokenAckOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        // Descriptor shared with the message class.
        return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_refreshTokenAck_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Same accessor table as the message class.
        return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_refreshTokenAck_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.caldario.msgcloud.login.proto.Login.refreshTokenAck.class, com.caldario.msgcloud.login.proto.Login.refreshTokenAck.Builder.class);
      }

      // Construct using com.caldario.msgcloud.login.proto.Login.refreshTokenAck.newBuilder()
      private Builder() {
        // No work beyond the empty check below.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // Keeps the parent for change notification.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        // Private; reached through refreshTokenAck.newBuilder().
        return new Builder();
      }

      public Builder clear() {
        // Superclass reset, then every field and bit.
        super.clear();
        dwresult_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        straccessToken_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        dwexpiresIn_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        strrefreshToken_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        stropenid_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        strtokenType_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        // ddwid64 back to 0.
        ddwid64_ = 0L;
        // Bit 0x40 cleared, so the value is no longer written.
        bitField0_ = (bitField0_ & ~0x00000040);
        // Field 8 back to the shared empty list.
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000080);
        // Field 9 back to the shared empty list; bit 0x100 cleared below.
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }

      public Builder clone() {
        // Clones through buildPartial, sealing this builder's lists.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return com.caldario.msgcloud.login.proto.Login.internal_static_com_caldario_msgcloud_login_proto_refreshTokenAck_descriptor;
      }

      public com.caldario.msgcloud.login.proto.Login.refreshTokenAck getDefaultInstanceForType() {
        // The empty acknowledgement is this builder's default.
        return com.caldario.msgcloud.login.proto.Login.refreshTokenAck.getDefaultInstance();
      }

      public com.caldario.msgcloud.login.proto.Login.refreshTokenAck build() {
        // Throws only when dwresult is absent.
        com.caldario.msgcloud.login.proto.Login.refreshTokenAck result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.caldario.msgcloud.login.proto.Login.refreshTokenAck buildPartial() {
        // New message receiving this builder's values and unknown fields.
        com.caldario.msgcloud.login.proto.Login.refreshTokenAck result = new com.caldario.msgcloud.login.proto.Login.refreshTokenAck(this);
        // Presence bits 0x01 to 0x40 transfer; 0x80 and 0x100 are list ownership flags.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.dwresult_ = dwresult_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.straccessToken_ = straccessToken_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.dwexpiresIn_ = dwexpiresIn_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.strrefreshToken_ = strrefreshToken_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.stropenid_ = stropenid_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.strtokenType_ = strtokenType_;
        // Bit 0x40 carries ddwid64 presence across.
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        // ddwid64 copied regardless of presence.
        result.ddwid64_ = ddwid64_;
        // A private field 8 list is sealed and shared; clearing 0x80 forces a copy before the next
        // edit.
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);
          bitField0_ = (bitField0_ & ~0x00000080);
        }
        result.dwObligateField_ = dwObligateField_;
        // Same for field 9 under bit 0x100.
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
          strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(
              strObligateField_);
          bitField0_ = (bitField0_ & ~0x00000100);
        }
        result.strObligateField_ = strObligateField_;
        // The message gets presence bits only.
        result.bitField0_ = to_bitField0_;
        // Marks the builder as having produced a message.
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        // Typed merge for refreshTokenAck, reflective merge otherwise.
        if (other instanceof com.caldario.msgcloud.login.proto.Login.refreshTokenAck) {
          return mergeFrom((com.caldario.msgcloud.login.proto.Login.refreshTokenAck)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.caldario.msgcloud.login.proto.Login.refreshTokenAck other) {
        // Merging the empty acknowledgement changes nothing.
        if (other == com.caldario.msgcloud.login.proto.Login.refreshTokenAck.getDefaultInstance()) return this;
        // A present result code overwrites ours.
        if (other.hasDwresult()) {
          setDwresult(other.getDwresult());
        }
        // A present access token reference is copied raw.
        if (other.hasStraccessToken()) {
          bitField0_ |= 0x00000002;
          straccessToken_ = other.straccessToken_;
          onChanged();
        }
        if (other.hasDwexpiresIn()) {
          setDwexpiresIn(other.getDwexpiresIn());
        }
        if (other.hasStrrefreshToken()) {
          bitField0_ |= 0x00000008;
          strrefreshToken_ = other.strrefreshToken_;
          onChanged();
        }
        if (other.hasStropenid()) {
          bitField0_ |= 0x00000010;
          stropenid_ = other.stropenid_;
          onChanged();
        }
        if (other.hasStrtokenType()) {
          bitField0_ |= 0x00000020;
          strtokenType_ = other.strtokenType_;
          onChanged();
        }
        // A present ddwid64 overwrites ours through its setter.
        if (other.hasDdwid64()) {
          setDdwid64(other.getDdwid64());
        }
        // Field 8 values concatenate; an empty side adopts the other list and clears bit 0x80.
        if (!other.dwObligateField_.isEmpty()) {
          if (dwObligateField_.isEmpty()) {
            dwObligateField_ = other.dwObligateField_;
            bitField0_ = (bitField0_ & ~0x00000080);
          } else {
            ensureDwObligateFieldIsMutable();
            dwObligateField_.addAll(other.dwObligateField_);
          }
          onChanged();
        }
        // Field 9 strings concatenate the same way under bit 0x100.
        if (!other.strObligateField_.isEmpty()) {
          if (strObligateField_.isEmpty()) {
            strObligateField_ = other.strObligateField_;
            bitField0_ = (bitField0_ & ~0x00000100);
          } else {
            ensureStrObligateFieldIsMutable();
            strObligateField_.addAll(other.strObligateField_);
          }
          onChanged();
        }
        // Unknown fields merged.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        // Only dwresult is required; checked live.
        if (!hasDwresult()) {
          
          return false;
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Parse then merge into this builder.
        com.caldario.msgcloud.login.proto.Login.refreshTokenAck parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On failure the partial acknowledgement is merged in finally before rethrowing.
          parsedMessage = (com.caldario.msgcloud.login.proto.Login.refreshTokenAck) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Presence bits 0x01 to 0x40, plus 0x80 and 0x100 for owned lists of fields 8 and 9.
       */
      private int bitField0_;

      // required int32 dwresult = 1;
      private int dwresult_ ;
      /**
       * <code>required int32 dwresult = 1;</code>
       */
      public boolean hasDwresult() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required int32 dwresult = 1;</code>
       */
      public int getDwresult() {
        return dwresult_;
      }
      /**
       * <code>required int32 dwresult = 1;</code>
       */
      public Builder setDwresult(int value) {
        // Result code set, even for 0.
        bitField0_ |= 0x00000001;
        dwresult_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required int32 dwresult = 1;</code>
       */
      public Builder clearDwresult() {
        // Result code removed; build() then fails.
        bitField0_ = (bitField0_ & ~0x00000001);
        dwresult_ = 0;
        onChanged();
        return this;
      }

      // optional string straccess_token = 2;
      private java.lang.Object straccessToken_ = "";
      /**
       * <code>optional string straccess_token = 2;</code>
       */
      public boolean hasStraccessToken() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string straccess_token = 2;</code>
       */
      public java.lang.String getStraccessToken() {
        java.lang.Object ref = straccessToken_;
        // Builder caches the decoded token String without a UTF-8 check.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          straccessToken_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string straccess_token = 2;</code>
       */
      public com.google.protobuf.ByteString
          getStraccessTokenBytes() {
        java.lang.Object ref = straccessToken_;
        // Token encoded once to bytes.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          straccessToken_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string straccess_token = 2;</code>
       */
      public Builder setStraccessToken(
          java.lang.String value) {
        // Null token refused.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        straccessToken_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string straccess_token = 2;</code>
       */
      public Builder clearStraccessToken() {
        // Token cleared to its default and marked absent.
        bitField0_ = (bitField0_ & ~0x00000002);
        straccessToken_ = getDefaultInstance().getStraccessToken();
        onChanged();
        return this;
      }
      /**
       * <code>optional string straccess_token = 2;</code>
       */
      public Builder setStraccessTokenBytes(
          com.google.protobuf.ByteString value) {
        // Bytes setter for the token.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        straccessToken_ = value;
        onChanged();
        return this;
      }

      // optional uint32 dwexpires_in = 3;
      private int dwexpiresIn_ ;
      /**
       * <code>optional uint32 dwexpires_in = 3;</code>
       */
      public boolean hasDwexpiresIn() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional uint32 dwexpires_in = 3;</code>
       */
      public int getDwexpiresIn() {
        return dwexpiresIn_;
      }
      /**
       * <code>optional uint32 dwexpires_in = 3;</code>
       */
      public Builder setDwexpiresIn(int value) {
        // Expiry set with bit 0x04.
        bitField0_ |= 0x00000004;
        dwexpiresIn_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 dwexpires_in = 3;</code>
       */
      public Builder clearDwexpiresIn() {
        // Expiry removed.
        bitField0_ = (bitField0_ & ~0x00000004);
        dwexpiresIn_ = 0;
        onChanged();
        return this;
      }

      // optional string strrefresh_token = 4;
      private java.lang.Object strrefreshToken_ = "";
      /**
       * <code>optional string strrefresh_token = 4;</code>
       */
      public boolean hasStrrefreshToken() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional string strrefresh_token = 4;</code>
       */
      public java.lang.String getStrrefreshToken() {
        java.lang.Object ref = strrefreshToken_;
        // Refresh token decoded and cached.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          strrefreshToken_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string strrefresh_token = 4;</code>
       */
      public com.google.protobuf.ByteString
          getStrrefreshTokenBytes() {
        java.lang.Object ref = strrefreshToken_;
        // Refresh token encoded once.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          strrefreshToken_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string strrefresh_token = 4;</code>
       */
      public Builder setStrrefreshToken(
          java.lang.String value) {
        // Null refresh token refused.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        strrefreshToken_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string strrefresh_token = 4;</code>
       */
      public Builder clearStrrefreshToken() {
        // Refresh token presence cleared.
        bitField0_ = (bitField0_ & ~0x00000008);
        strrefreshToken_ = getDefaultInstance().getStrrefreshToken();
        onChanged();
        return this;
      }
      /**
       * <code>optional string strrefresh_token = 4;</code>
       */
      public Builder setStrrefreshTokenBytes(
          com.google.protobuf.ByteString value) {
        // Bytes setter for the refresh token.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        strrefreshToken_ = value;
        onChanged();
        return this;
      }

      // optional string stropenid = 5;
      private java.lang.Object stropenid_ = "";
      /**
       * <code>optional string stropenid = 5;</code>
       */
      public boolean hasStropenid() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional string stropenid = 5;</code>
       */
      public java.lang.String getStropenid() {
        java.lang.Object ref = stropenid_;
        // Open id decoded and cached.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          stropenid_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string stropenid = 5;</code>
       */
      public com.google.protobuf.ByteString
          getStropenidBytes() {
        java.lang.Object ref = stropenid_;
        // Open id encoded once.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          stropenid_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string stropenid = 5;</code>
       */
      public Builder setStropenid(
          java.lang.String value) {
        // Null open id refused.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        stropenid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string stropenid = 5;</code>
       */
      public Builder clearStropenid() {
        // Open id cleared.
        bitField0_ = (bitField0_ & ~0x00000010);
        stropenid_ = getDefaultInstance().getStropenid();
        onChanged();
        return this;
      }
      /**
       * <code>optional string stropenid = 5;</code>
       */
      public Builder setStropenidBytes(
          com.google.protobuf.ByteString value) {
        // Bytes setter for the open id.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        stropenid_ = value;
        onChanged();
        return this;
      }

      // optional string strtoken_type = 6;
      private java.lang.Object strtokenType_ = "";
      /**
       * <code>optional string strtoken_type = 6;</code>
       */
      public boolean hasStrtokenType() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional string strtoken_type = 6;</code>
       */
      public java.lang.String getStrtokenType() {
        java.lang.Object ref = strtokenType_;
        // Token type decoded and cached.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          strtokenType_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string strtoken_type = 6;</code>
       */
      public com.google.protobuf.ByteString
          getStrtokenTypeBytes() {
        java.lang.Object ref = strtokenType_;
        // Token type encoded once.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          strtokenType_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string strtoken_type = 6;</code>
       */
      public Builder setStrtokenType(
          java.lang.String value) {
        // Null token type refused.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        strtokenType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string strtoken_type = 6;</code>
       */
      public Builder clearStrtokenType() {
        // Token type cleared.
        bitField0_ = (bitField0_ & ~0x00000020);
        strtokenType_ = getDefaultInstance().getStrtokenType();
        onChanged();
        return this;
      }
      /**
       * <code>optional string strtoken_type = 6;</code>
       */
      public Builder setStrtokenTypeBytes(
          com.google.protobuf.ByteString value) {
        // Bytes setter for the token type.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        strtokenType_ = value;
        onChanged();
        return this;
      }

      // optional uint64 ddwid64 = 7;
      private long ddwid64_ ;
      /**
       * <code>optional uint64 ddwid64 = 7;</code>
       */
      public boolean hasDdwid64() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional uint64 ddwid64 = 7;</code>
       */
      public long getDdwid64() {
        return ddwid64_;
      }
      /**
       * <code>optional uint64 ddwid64 = 7;</code>
       */
      public Builder setDdwid64(long value) {
        // ddwid64 set with bit 0x40, even for 0.
        bitField0_ |= 0x00000040;
        ddwid64_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint64 ddwid64 = 7;</code>
       */
      public Builder clearDdwid64() {
        // ddwid64 removed from output.
        bitField0_ = (bitField0_ & ~0x00000040);
        ddwid64_ = 0L;
        onChanged();
        return this;
      }

      // repeated int32 dwObligateField = 8;
      private java.util.List<java.lang.Integer> dwObligateField_ = java.util.Collections.emptyList();
      /**
       * Copy-on-write for field 8 under bit 0x80.
       */
      private void ensureDwObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000080) == 0x00000080)) {
          dwObligateField_ = new java.util.ArrayList<java.lang.Integer>(dwObligateField_);
          bitField0_ |= 0x00000080;
         }
      }
      /**
       * <code>repeated int32 dwObligateField = 8;</code>
       */
      public java.util.List<java.lang.Integer>
          getDwObligateFieldList() {
        // Live read-only view of field 8.
        return java.util.Collections.unmodifiableList(dwObligateField_);
      }
      /**
       * <code>repeated int32 dwObligateField = 8;</code>
       */
      public int getDwObligateFieldCount() {
        return dwObligateField_.size();
      }
      /**
       * <code>repeated int32 dwObligateField = 8;</code>
       */
      public int getDwObligateField(int index) {
        return dwObligateField_.get(index);
      }
      /**
       * <code>repeated int32 dwObligateField = 8;</code>
       */
      public Builder setDwObligateField(
          int index, int value) {
        // Private copy first, then replace at the index.
        ensureDwObligateFieldIsMutable();
        dwObligateField_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 dwObligateField = 8;</code>
       */
      public Builder addDwObligateField(int value) {
        // Appends one int to field 8.
        ensureDwObligateFieldIsMutable();
        dwObligateField_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 dwObligateField = 8;</code>
       */
      public Builder addAllDwObligateField(
          java.lang.Iterable<? extends java.lang.Integer> values) {
        // Bulk append after ensuring a private list.
        ensureDwObligateFieldIsMutable();
        GeneratedMessage.Builder.addAll(
            values, dwObligateField_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 dwObligateField = 8;</code>
       */
      public Builder clearDwObligateField() {
        // Field 8 reset to the shared empty list.
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000080);
        onChanged();
        return this;
      }

      // repeated string strObligateField = 9;
      private com.google.protobuf.LazyStringList strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      /**
       * Copy-on-write for field 9 under bit 0x100.
       */
      private void ensureStrObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000100) == 0x00000100)) {
          strObligateField_ = new com.google.protobuf.LazyStringArrayList(strObligateField_);
          bitField0_ |= 0x00000100;
         }
      }
      /**
       * <code>repeated string strObligateField = 9;</code>
       */
      public java.util.List<java.lang.String>
          getStrObligateFieldList() {
        // Live read-only view of field 9.
        return java.util.Collections.unmodifiableList(strObligateField_);
      }
      /**
       * <code>repeated string strObligateField = 9;</code>
       */
      public int getStrObligateFieldCount() {
        return strObligateField_.size();
      }
      /**
       * <code>repeated string strObligateField = 9;</code>
       */
      public java.lang.String getStrObligateField(int index) {
        return strObligateField_.get(index);
      }
      /**
       * <code>repeated string strObligateField = 9;</code>
       */
      public com.google.protobuf.ByteString
          getStrObligateFieldBytes(int index) {
        return strObligateField_.getByteString(index);
      }
      /**
       * <code>repeated string strObligateField = 9;</code>
       */
      public Builder setStrObligateField(
          int index, java.lang.String value) {
        // Null element refused before copying.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 9;</code>
       */
      public Builder addStrObligateField(
          java.lang.String value) {
        // Appends one string to field 9.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 9;</code>
       */
      public Builder addAllStrObligateField(
          java.lang.Iterable<java.lang.String> values) {
        // Bulk append of strings.
        ensureStrObligateFieldIsMutable();
        GeneratedMessage.Builder.addAll(
            values, strObligateField_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 9;</code>
       */
      public Builder clearStrObligateField() {
        // Field 9 reset to the shared empty lazy list.
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000100);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string strObligateField = 9;</code>
       */
      public Builder addStrObligateFieldBytes(
          com.google.protobuf.ByteString value) {
        // Appends raw bytes as an element.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.add(value);
        onChanged();
        return this;
      }
    }

    static {
      // Empty acknowledgement with defaults; no presence bits are set.
      defaultInstance = new refreshTokenAck(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Descriptor for the first message type, set by the assigner below; read by loginReq and its
   * Builder.
   */
  private static Descriptors.Descriptor
    internal_static_com_caldario_msgcloud_login_proto_loginReq_descriptor;
  /**
   * Reflection accessor table for loginReq, built from the descriptor and the name list below.
   */
  private static
    GeneratedMessage.FieldAccessorTable internal_static_com_caldario_msgcloud_login_proto_loginReq_fieldAccessorTable;
  /**
   * Descriptor for the second message type.
   */
  private static Descriptors.Descriptor
    internal_static_com_caldario_msgcloud_login_proto_loginAck_descriptor;
  /**
   * Accessor table for loginAck.
   */
  private static
    GeneratedMessage.FieldAccessorTable internal_static_com_caldario_msgcloud_login_proto_loginAck_fieldAccessorTable;
  /**
   * Descriptor for the third message type.
   */
  private static Descriptors.Descriptor
    internal_static_com_caldario_msgcloud_login_proto_refreshTokenReq_descriptor;
  /**
   * Accessor table for refreshTokenReq.
   */
  private static
    GeneratedMessage.FieldAccessorTable internal_static_com_caldario_msgcloud_login_proto_refreshTokenReq_fieldAccessorTable;
  /**
   * Descriptor for the fourth message type.
   */
  private static Descriptors.Descriptor
    internal_static_com_caldario_msgcloud_login_proto_refreshTokenAck_descriptor;
  /**
   * Accessor table for refreshTokenAck.
   */
  private static
    GeneratedMessage.FieldAccessorTable internal_static_com_caldario_msgcloud_login_proto_refreshTokenAck_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    // File descriptor assigned inside the static block, so it is set once class initialization
    // completes.
    return descriptor;
  }
  /**
   * Set only by the assigner callback.
   */
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor split into string chunks; internalBuildGeneratedFileFrom joins
    // and parses them, and the message order it defines is what the assigner's indexes 0 to 3 rely
    // on.
    String[] descriptorData = {
      "\n\013login.proto\022\037com.caldario.msgcloud.login" +
      ".proto\"\301\001\n\010loginReq\022\023\n\013dwclient_id\030\001 \002(\r" +
      "\022\030\n\020strclient_secret\030\002 \002(\014\022\025\n\rstrgrant_t" +
      "ype\030\003 \002(\t\022\023\n\013strusername\030\004 \002(\t\022\025\n\rbytesp" +
      "assword\030\005 \002(\014\022\020\n\010strscope\030\006 \002(\t\022\027\n\017dwObl" +
      "igateField\030\007 \003(\005\022\030\n\020strObligateField\030\010 \003" +
      "(\t\"\302\001\n\010loginAck\022\020\n\010dwresult\030\001 \002(\005\022\027\n\017stra" +
      "ccess_token\030\002 \001(\t\022\024\n\014dwexpires_in\030\003 \001(\r\022" +
      "\030\n\020strrefresh_token\030\004 \001(\t\022\021\n\tstropenid\030\005" +
      " \001(\t\022\025\n\rstrtoken_type\030\006 \001(\t\022\027\n\017dwOblig",
      "ateField\030\007 \003(\005\022\030\n\020strObligateField\030\010 \003(\t" +
      "\"\265\001\n\017refreshTokenReq\022\025\n\rstrgrant_type\030\001 " +
      "\002(\t\022\023\n\013dwclient_id\030\002 \002(\r\022\030\n\020strclient_se" +
      "cret\030\003 \002(\t\022\030\n\020strrefresh_token\030\004 \002(\t\022\017\n\007" +
      "ddwid64\030\005 \001(\004\022\027\n\017dwObligateField\030\006 \003(\005\022\030" +
      "\n\020strObligateField\030\007 \003(\t\"\332\001\n\017refreshToke" +
      "nAck\022\020\n\010dwresult\030\001 \002(\005\022\027\n\017straccess_toke" +
      "n\030\002 \001(\t\022\024\n\014dwexpires_in\030\003 \001(\r\022\030\n\020strrefr" +
      "esh_token\030\004 \001(\t\022\021\n\tstropenid\030\005 \001(\t\022\025\n\rst" +
      "rtoken_type\030\006 \001(\t\022\017\n\007ddwid64\030\007 \001(\004\022\027\n\017dw",
      "ObligateField\030\010 \003(\005\022\030\n\020strObligateField\030" +
      "\t \003(\tB\007B\005Login"
    };
    // Callback run once the file descriptor is built; it stores the descriptor and fills the eight
    // static fields above in one pass.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          // Stored first, since the lookups below go through getDescriptor().
          descriptor = root;
          // Index 0 maps to loginReq; these indexes must follow the message order inside the
          // descriptor.
          internal_static_com_caldario_msgcloud_login_proto_loginReq_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // Each name yields getX, setX, hasX and similar accessors found by reflection; the order
          // must match the message's field order.
          internal_static_com_caldario_msgcloud_login_proto_loginReq_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_caldario_msgcloud_login_proto_loginReq_descriptor,
              new String[] { "DwclientId", "StrclientSecret", "StrgrantType", "Strusername", "Bytespassword", "Strscope", "DwObligateField", "StrObligateField", });
          // Index 1 maps to loginAck.
          internal_static_com_caldario_msgcloud_login_proto_loginAck_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // Accessor names for loginAck's eight fields, in field order.
          internal_static_com_caldario_msgcloud_login_proto_loginAck_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_caldario_msgcloud_login_proto_loginAck_descriptor,
              new String[] { "Dwresult", "StraccessToken", "DwexpiresIn", "StrrefreshToken", "Stropenid", "StrtokenType", "DwObligateField", "StrObligateField", });
          // Index 2 maps to refreshTokenReq.
          internal_static_com_caldario_msgcloud_login_proto_refreshTokenReq_descriptor =
            getDescriptor().getMessageTypes().get(2);
          // Accessor names for refreshTokenReq's seven fields, in field order.
          internal_static_com_caldario_msgcloud_login_proto_refreshTokenReq_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_caldario_msgcloud_login_proto_refreshTokenReq_descriptor,
              new String[] { "StrgrantType", "DwclientId", "StrclientSecret", "StrrefreshToken", "Ddwid64", "DwObligateField", "StrObligateField", });
          // Index 3 maps to refreshTokenAck.
          internal_static_com_caldario_msgcloud_login_proto_refreshTokenAck_descriptor =
            getDescriptor().getMessageTypes().get(3);
          // Accessor names for refreshTokenAck's nine fields, in field order.
          internal_static_com_caldario_msgcloud_login_proto_refreshTokenAck_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_caldario_msgcloud_login_proto_refreshTokenAck_descriptor,
              new String[] { "Dwresult", "StraccessToken", "DwexpiresIn", "StrrefreshToken", "Stropenid", "StrtokenType", "Ddwid64", "DwObligateField", "StrObligateField", });
          // Returning null means no extension registry needs filling.
          return null;
        }
      };
    // Builds the descriptor with an empty dependency array, since this file imports no other
    // descriptors, then hands it to the assigner.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
