/*
 * Defines four protocol buffer message types: sessionCheckReq, sessionCheckAck, tokenCheckReq and
 * tokenCheckAck. Each has an immutable message class, a mutable Builder and an OrBuilder
 * interface, which is the read view both of them share. Bytes come in through the static parseFrom
 * methods, pass through each class's PARSER, and reach a private constructor that reads tags until
 * the input ends. Values go out through writeTo, which first calls getSerializedSize. Builders
 * record values and presence bits, and build or buildPartial copy them into a new message. The
 * outer class's static block creates the file descriptor, the per-message descriptors and the
 * field accessor tables that every getDescriptor and internalGetFieldAccessorTable method returns.
 */
package com.caldario.msgcloud.login.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public  final class SessionCheck {
  /**
   * Never instantiated; the class only groups the nested message types and the static descriptor
   * state they share.
   */
  private SessionCheck() {}
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Read view shared by sessionCheckReq and its Builder, so code can read either a finished
   * message or one still being built. Presence is separate from value: an unset int field reads as
   * 0 and an unset string reads as empty, so callers that need to tell "absent" from "zero" must
   * check has* first.
   */
  public interface sessionCheckReqOrBuilder
      extends MessageOrBuilder {


    boolean hasDwclientid();
    /**
     * The value travels as an unsigned 32-bit varint but is exposed as a Java int, so wire values
     * of 2^31 and above read back as negative numbers; for example, 4294967295 reads as -1.
     */
    int getDwclientid();

    boolean hasStropenid();
    /**
     * Each string field offers two views of one stored value: the decoded String, and the raw
     * UTF-8 bytes from the matching *Bytes method.
     */
    String getStropenid();
    ByteString
        getStropenidBytes();

    boolean hasStraccesstoken();
    String getStraccesstoken();
    ByteString
        getStraccesstokenBytes();

    boolean hasStrscope();
    String getStrscope();
    ByteString
        getStrscopeBytes();

    boolean hasDwtermtype();
    int getDwtermtype();

    /**
     * Repeated fields have no presence bit. An absent field is an empty list, and index access
     * goes straight to List.get, so an index outside 0 to count-1 throws
     * IndexOutOfBoundsException.
     */
    List<Integer> getDwObligateFieldList();
    int getDwObligateFieldCount();
    int getDwObligateField(int index);

    List<String>
        getStrObligateFieldList();
    int getStrObligateFieldCount();
    String getStrObligateField(int index);
    ByteString
        getStrObligateFieldBytes(int index);
  }

  /**
   * Immutable once constructed; the only later changes are the cached String or ByteString form of
   * each string field and the memoized size and initialization results. All five singular fields
   * are required by isInitialized, while both repeated fields may be empty.
   */
  public   static final class sessionCheckReq extends
      GeneratedMessage
      implements sessionCheckReqOrBuilder {
    /**
     * Called only from Builder.buildPartial, which assigns every field of the new object right
     * afterwards. The unknown fields are those the builder holds at that moment.
     */
    private sessionCheckReq(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the shared default instance. Fields stay at Java defaults until the static
     * block calls initFields, and the unknown field set is the library's shared empty set.
     */
    private sessionCheckReq(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Instance with every field unset. Builder.mergeFrom compares against it by reference, so
     * merging the default instance returns at once without touching the builder.
     */
    private static final sessionCheckReq defaultInstance;
    public static sessionCheckReq getDefaultInstance() {
      return defaultInstance;
    }

    public sessionCheckReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds fields whose tags this class does not recognise. writeTo emits them again, so a
     * parse-then-write round trip keeps them.
     */
    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads one message field by field. Each tag is the field number shifted left three bits, plus
     * the wire type: 8 is field 1 as a varint, 18 is field 2 as length-delimited bytes, 48 is
     * field 6 as a single varint, and 50 is field 6 packed. When a singular field appears twice,
     * the later value overwrites the earlier one, so the last occurrence wins.
     */
    private sessionCheckReq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults are set before reading, so any field missing from the input reads as 0, the empty
      // string or the empty list instead of null.
      initFields();
      // Local flags that record which repeated-field lists this constructor has replaced with its
      // own ArrayList; only those lists are wrapped as unmodifiable in the finally block. The
      // flags use the same bit positions, 0x20 and 0x40, that the Builder uses for list ownership.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of the input, or at a pushed limit, and that ends the
            // loop normally.
            case 0:
              done = true;
              break;
            case 8: {
              bitField0_ |= 0x00000001;
              // Field 1 as a uint32 varint stored in an int. The presence bit is set before the
              // read, so even a value of 0 counts as present.
              dwclientid_ = input.readUInt32();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              // Stored as the raw ByteString; UTF-8 decoding waits until getStropenid is first
              // called, so strings that are never read as String are never decoded.
              stropenid_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              // Field 3 is kept as raw bytes in the same way as field 2.
              straccesstoken_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              // Field 4 is kept as raw bytes in the same way as field 2.
              strscope_ = input.readBytes();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              // Field 5 is a uint32 varint; like dwclientid, it turns negative in Java for values
              // of 2^31 and above.
              dwtermtype_ = input.readUInt32();
              break;
            }
            case 48: {
              // Unpacked field 6: each tag carries one value. The list is created on the first
              // element and appended to afterwards, so values keep their wire order.
              if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                dwObligateField_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000020;
              }
              dwObligateField_.add(input.readInt32());
              break;
            }
            case 50: {
              // packed form of the same repeated field
              int length = input.readRawVarint32();
              // pushLimit restricts reads to the declared payload length, so the loop below stops
              // at the payload's end, and popLimit then restores the outer limit. For example, a
              // 3-byte payload holding varints 1, 2 and 3 adds three elements.
              int limit = input.pushLimit(length);
              // The list is created only when the payload is not empty, so a zero-length packed
              // field leaves the shared empty list in place. Because the flag is shared with case
              // 48, packed and unpacked occurrences of field 6 append to the same list.
              if (!((mutable_bitField0_ & 0x00000020) == 0x00000020) && input.getBytesUntilLimit() > 0) {
                dwObligateField_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000020;
              }
              while (input.getBytesUntilLimit() > 0) {
                dwObligateField_.add(input.readInt32());
              }
              input.popLimit(limit);
              break;
            }
            case 58: {
              // Field 7 elements are added as raw bytes to a LazyStringArrayList, which decodes
              // each element to a String the first time it is read through get.
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                strObligateField_ = new LazyStringArrayList();
                mutable_bitField0_ |= 0x00000040;
              }
              strObligateField_.add(input.readBytes());
              break;
            }
            default: {
              // Unrecognised tags go into the unknown field set. parseUnknownField returns false
              // on an end-group tag, and that ends this message the same way tag 0 does.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches this partly filled message to the exception, so Builder.mergeFrom can still
        // merge the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O failures are wrapped, so callers see a single exception type that also carries
        // the partial message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on both success and failure, so even a partial message attached to an exception
        // exposes unmodifiable lists and a finished unknown field set.
        if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
          dwObligateField_ = Collections.unmodifiableList(dwObligateField_);
        }
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          strObligateField_ = new UnmodifiableLazyStringList(strObligateField_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Reading this static field triggers SessionCheck's static initializer, which fills it through
     * the assigner before the value is returned.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_sessionCheckReq_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The table links each field name listed in the outer static block to the accessor methods
      // of this class and its Builder. ensureFieldAccessorsInitialized makes those links on first
      // use and returns the same table on later calls.
      return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_sessionCheckReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              sessionCheckReq.class, sessionCheckReq.Builder.class);
    }

    /**
     * Every static parseFrom overload goes through this parser. parsePartialFrom builds the
     * message without checking required fields, and the parser's parseFrom variants then reject a
     * result whose isInitialized is false.
     */
    public static Parser<sessionCheckReq> PARSER =
        new AbstractParser<sessionCheckReq>() {
      public sessionCheckReq parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new sessionCheckReq(input, extensionRegistry);
      }
    };

    @Override
    public Parser<sessionCheckReq> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits for the five singular fields only, from 0x01 for dwclientid to 0x10 for
     * dwtermtype; repeated fields are never tracked here.
     */
    private int bitField0_;

    public static final int DWCLIENTID_FIELD_NUMBER = 1;
    private int dwclientid_;

    public boolean hasDwclientid() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public int getDwclientid() {
      return dwclientid_;
    }

    public static final int STROPENID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString; the two getters below swap one form for the other and
     * cache whichever they produce.
     */
    private Object stropenid_;

    public boolean hasStropenid() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * When the stored value is bytes, it is decoded as UTF-8, but the String is cached only if the
     * bytes are valid UTF-8. Invalid bytes stay stored as they are and are decoded again on each
     * call, so getStropenidBytes still returns the exact bytes that were received.
     */
    public String getStropenid() {
      Object ref = stropenid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          stropenid_ = s;
        }
        return s;
      }
    }

    /**
     * A stored String is encoded to UTF-8 once and the ByteString is kept, so the repeated calls
     * from getSerializedSize and writeTo do not encode it again.
     */
    public ByteString
        getStropenidBytes() {
      Object ref = stropenid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        stropenid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int STRACCESSTOKEN_FIELD_NUMBER = 3;
    private Object straccesstoken_;

    public boolean hasStraccesstoken() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * Uses the same caching rule as getStropenid: the String is kept only when the stored bytes
     * are valid UTF-8.
     */
    public String getStraccesstoken() {
      Object ref = straccesstoken_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          straccesstoken_ = s;
        }
        return s;
      }
    }

    /**
     * Encodes and caches once, like getStropenidBytes, so size and write calls share one
     * ByteString.
     */
    public ByteString
        getStraccesstokenBytes() {
      Object ref = straccesstoken_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        straccesstoken_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int STRSCOPE_FIELD_NUMBER = 4;
    private Object strscope_;

    public boolean hasStrscope() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * Decodes and caches field 4 under the same valid-UTF-8 rule as the other string getters.
     */
    public String getStrscope() {
      Object ref = strscope_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          strscope_ = s;
        }
        return s;
      }
    }

    /**
     * Encodes field 4 once and keeps the bytes for later size and write calls.
     */
    public ByteString
        getStrscopeBytes() {
      Object ref = strscope_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        strscope_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int DWTERMTYPE_FIELD_NUMBER = 5;
    private int dwtermtype_;

    public boolean hasDwtermtype() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public int getDwtermtype() {
      return dwtermtype_;
    }

    public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 6;
    /**
     * After parsing or building, this holds either an unmodifiable list or the shared empty list,
     * so callers cannot change the list that getDwObligateFieldList returns.
     */
    private List<Integer> dwObligateField_;

    public List<Integer>
        getDwObligateFieldList() {
      return dwObligateField_;
    }
    public int getDwObligateFieldCount() {
      return dwObligateField_.size();
    }
    public int getDwObligateField(int index) {
      return dwObligateField_.get(index);
    }

    public static final int STROBLIGATEFIELD_FIELD_NUMBER = 7;
    /**
     * Each element is kept as either bytes or a String: get decodes as needed and getByteString
     * encodes as needed.
     */
    private LazyStringList strObligateField_;

    public List<String>
        getStrObligateFieldList() {
      return strObligateField_;
    }
    public int getStrObligateFieldCount() {
      return strObligateField_.size();
    }
    public String getStrObligateField(int index) {
      return strObligateField_.get(index);
    }
    public ByteString
        getStrObligateFieldBytes(int index) {
      return strObligateField_.getByteString(index);
    }

    /**
     * Resets every field to its default. The parse constructor calls it before reading, and the
     * static block calls it on the default instance.
     */
    private void initFields() {
      dwclientid_ = 0;
      stropenid_ = "";
      straccesstoken_ = "";
      strscope_ = "";
      dwtermtype_ = 0;
      dwObligateField_ = Collections.emptyList();
      strObligateField_ = LazyStringArrayList.EMPTY;
    }
    /**
     * -1 means not yet computed, 0 means false and 1 means true. Caching is valid because the
     * presence bits never change after construction.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Requires all five singular fields to be present; repeated fields may be empty. A message
     * parsed partially without dwtermtype, for example, reports false, and PARSER.parseFrom or
     * Builder.build reject it.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (!hasDwclientid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStropenid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStraccesstoken()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStrscope()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasDwtermtype()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes the present singular fields in field-number order, then each repeated element under
     * its own tag, which is not the packed form, then the unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Called first so the memoized size is set and every present string field has been turned
      // into a cached ByteString before the writes below reuse it.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, dwclientid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getStropenidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getStraccesstokenBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getStrscopeBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(5, dwtermtype_);
      }
      // Each element is written as a separate tag-48 varint, so three values cost three tag bytes.
      // The parser accepts both this form and the packed form.
      for (int i = 0; i < dwObligateField_.size(); i++) {
        output.writeInt32(6, dwObligateField_.get(i));
      }
      for (int i = 0; i < strObligateField_.size(); i++) {
        output.writeBytes(7, strObligateField_.getByteString(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Adds the size of each present singular field, each repeated element and the unknown fields.
     * For example, with only dwclientid 300 and stropenid "abc" set, computeUInt32Size(1, 300)
     * gives 1 tag byte plus 2 varint bytes, and computeBytesSize(2, "abc") gives 1 tag byte, 1
     * length byte and 3 data bytes, for 8 in total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // The memo is valid because the message's values are fixed. Only the String or ByteString
      // form of a field changes, and that does not change its encoded length.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeUInt32Size(1, dwclientid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getStropenidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getStraccesstokenBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getStrscopeBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeUInt32Size(5, dwtermtype_);
      }
      {
        int dataSize = 0;
        // computeInt32SizeNoTag counts a negative value as 10 bytes, because negative int32 values
        // are sign-extended to 64 bits on the wire; a value of 5 takes 1 byte.
        for (int i = 0; i < dwObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt32SizeNoTag(dwObligateField_.get(i));
        }
        size += dataSize;
        // Adds one tag byte per element: field 6 as a varint is tag 48, which fits in one varint
        // byte, as does any tag for a field number up to 15.
        size += 1 * getDwObligateFieldList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < strObligateField_.size(); i++) {
          // computeBytesSizeNoTag counts a length varint plus the UTF-8 bytes, so the element "ab"
          // takes 3 bytes.
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(strObligateField_.getByteString(i));
        }
        size += dataSize;
        // Field 7 with length-delimited type is tag 58, again one byte for each element.
        size += 1 * getStrObligateFieldList().size();
      }
      // Unknown fields are counted so the size matches what writeTo actually emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      // Java serialization is handed to GeneratedMessage, which supplies its own replacement
      // object instead of writing these fields directly.
      return super.writeReplace();
    }

    public static sessionCheckReq parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Each parseFrom overload delegates to PARSER, so a message missing any of the five required
      // fields is rejected with InvalidProtocolBufferException instead of being returned.
      return PARSER.parseFrom(data);
    }
    public static sessionCheckReq parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // The registry is passed down to parseUnknownField; this message declares no extensions, so
      // an extension tag still ends up among the unknown fields.
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static sessionCheckReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static sessionCheckReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static sessionCheckReq parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static sessionCheckReq parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static sessionCheckReq parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix and then exactly that many bytes, so several messages can be
      // read one after another from one stream; it returns null if the stream is already at its
      // end.
      return PARSER.parseDelimitedFrom(input);
    }
    public static sessionCheckReq parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static sessionCheckReq parseFrom(
        CodedInputStream input)
        throws IOException {
      // Reads until the end of the CodedInputStream or its current limit, so a caller embedding
      // this message must push a limit first.
      return PARSER.parseFrom(input);
    }
    public static sessionCheckReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * New builders start with every field unset and no owned lists.
     */
    public static sessionCheckReq.Builder newBuilder() { return sessionCheckReq.Builder.create(); }
    public sessionCheckReq.Builder newBuilderForType() { return newBuilder(); }
    public static sessionCheckReq.Builder newBuilder(sessionCheckReq prototype) {
      // Copies the prototype in through mergeFrom, so its lists are shared with the new builder
      // until the builder edits them.
      return newBuilder().mergeFrom(prototype);
    }
    public sessionCheckReq.Builder toBuilder() { return newBuilder(this); }

    @Override
    protected sessionCheckReq.Builder newBuilderForType(
        BuilderParent parent) {
      // A builder attached to a parent builder: its onChanged calls notify that parent, which lets
      // a containing builder know this one changed.
      sessionCheckReq.Builder builder = new sessionCheckReq.Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of the message. In bitField0_, bits 0x01 to 0x10 mark the singular
     * fields as set, while 0x20 and 0x40 mean the builder owns a private mutable copy of
     * dwObligateField_ or strObligateField_. A list without its bit may be shared with a built
     * message or be the shared empty list, so it must be copied before any change.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<sessionCheckReq.Builder>
       implements sessionCheckReqOrBuilder {
      private int bitField0_;

      private int dwclientid_ ;
      /**
       * String fields start as the empty String and may later hold a ByteString set through a
       * *Bytes setter or copied in by mergeFrom.
       */
      private Object stropenid_ = "";
      private Object straccesstoken_ = "";
      private Object strscope_ = "";
      private int dwtermtype_ ;
      private List<Integer> dwObligateField_ = Collections.emptyList();
      private LazyStringList strObligateField_ = LazyStringArrayList.EMPTY;

      public static final Descriptors.Descriptor
          getDescriptor() {
        return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_sessionCheckReq_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.caldario.msgcloud.login.proto.SessionCheck.internal_static_com_caldario_msgcloud_login_proto_sessionCheckReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                sessionCheckReq.class, com.caldario.msgcloud.login.proto.SessionCheck.sessionCheckReq.Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (sessionCheckReq.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets all values and clears every bit, the list ownership bits included, so the next list
       * edit starts a fresh ArrayList instead of touching a list a built message may hold.
       */
      public Builder clear() {
        super.clear();
        dwclientid_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        stropenid_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        straccesstoken_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        strscope_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        dwtermtype_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        dwObligateField_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        strObligateField_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      public Builder clone() {
        // Copies through buildPartial, so cloning works even when required fields are missing.
        // buildPartial also gives up this builder's list ownership, so both builders copy before
        // their next list edit.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_sessionCheckReq_descriptor;
      }

      public sessionCheckReq getDefaultInstanceForType() {
        return sessionCheckReq.getDefaultInstance();
      }

      public sessionCheckReq build() {
        // Required fields are checked on the built result. A builder without strscope, for
        // example, throws UninitializedMessageException here, while buildPartial would return the
        // incomplete message.
        sessionCheckReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value into the result, but sets a presence bit in the result only for fields
       * marked present, so an unset field carries its default value and its has* method returns
       * false.
       */
      public sessionCheckReq buildPartial() {
        sessionCheckReq result = new sessionCheckReq(this);
        // The builder's bits are read once into a local, while the list steps below read
        // bitField0_ directly because they also clear bits in it.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.dwclientid_ = dwclientid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.stropenid_ = stropenid_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.straccesstoken_ = straccesstoken_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.strscope_ = strscope_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.dwtermtype_ = dwtermtype_;
        // The owned list is wrapped as unmodifiable, handed to the result, and its ownership bit
        // cleared. A later add on this builder then copies the list first, so the built message
        // never changes.
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          dwObligateField_ = Collections.unmodifiableList(dwObligateField_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        result.dwObligateField_ = dwObligateField_;
        // Same handoff for the string list, using bit 0x40 and UnmodifiableLazyStringList.
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          strObligateField_ = new UnmodifiableLazyStringList(
              strObligateField_);
          bitField0_ = (bitField0_ & ~0x00000040);
        }
        result.strObligateField_ = strObligateField_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Takes the direct path when other has this type; any other message type goes through the
       * superclass's descriptor-driven field-by-field merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof sessionCheckReq) {
          return mergeFrom((sessionCheckReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Present singular fields in other overwrite this builder's values, and absent ones leave
       * them alone. Repeated fields are appended: if this builder holds [1] and other holds [2,
       * 3], the result is [1, 2, 3].
       */
      public Builder mergeFrom(sessionCheckReq other) {
        if (other == com.caldario.msgcloud.login.proto.SessionCheck.sessionCheckReq.getDefaultInstance()) return this;
        if (other.hasDwclientid()) {
          setDwclientid(other.getDwclientid());
        }
        if (other.hasStropenid()) {
          // Copies the stored String or ByteString as it is, without decoding, and sets the bit
          // directly instead of going through the null-checking setter.
          bitField0_ |= 0x00000002;
          stropenid_ = other.stropenid_;
          onChanged();
        }
        if (other.hasStraccesstoken()) {
          bitField0_ |= 0x00000004;
          straccesstoken_ = other.straccesstoken_;
          onChanged();
        }
        if (other.hasStrscope()) {
          bitField0_ |= 0x00000008;
          strscope_ = other.strscope_;
          onChanged();
        }
        if (other.hasDwtermtype()) {
          setDwtermtype(other.getDwtermtype());
        }
        if (!other.dwObligateField_.isEmpty()) {
          // When this builder's list is empty, it adopts other's unmodifiable list without copying
          // and clears its ownership bit, so the list is copied only if it is edited later.
          if (dwObligateField_.isEmpty()) {
            dwObligateField_ = other.dwObligateField_;
            bitField0_ = (bitField0_ & ~0x00000020);
          } else {
            // Otherwise the builder makes sure it owns its list before appending, so a list shared
            // with some built message is never changed.
            ensureDwObligateFieldIsMutable();
            dwObligateField_.addAll(other.dwObligateField_);
          }
          onChanged();
        }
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
        // Unknown fields from other are merged in as well, so they survive into the next build.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Same required-field rule as the message, but computed fresh on each call because builder
       * fields can still change.
       */
      public final boolean isInitialized() {
        if (!hasDwclientid()) {
          
          return false;
        }
        if (!hasStropenid()) {
          
          return false;
        }
        if (!hasStraccesstoken()) {
          
          return false;
        }
        if (!hasStrscope()) {
          
          return false;
        }
        if (!hasDwtermtype()) {
          
          return false;
        }
        return true;
      }

      /**
       * Parses a whole message, then merges it. On a parse error, the finally block still merges
       * the partial message taken from the exception before the exception propagates, so the
       * builder keeps every field read before the failure.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        sessionCheckReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (sessionCheckReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public boolean hasDwclientid() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getDwclientid() {
        return dwclientid_;
      }
      public Builder setDwclientid(int value) {
        // Setting a value, even 0, marks the field present, which is what isInitialized checks.
        bitField0_ |= 0x00000001;
        dwclientid_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears presence and restores 0, so hasDwclientid becomes false and build fails until the
       * field is set again.
       */
      public Builder clearDwclientid() {
        bitField0_ = (bitField0_ & ~0x00000001);
        dwclientid_ = 0;
        onChanged();
        return this;
      }

      public boolean hasStropenid() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Unlike the message getter, this caches the decoded String even when the stored bytes are
       * not valid UTF-8; after that, getStropenidBytes returns the String re-encoded rather than
       * the original bytes.
       */
      public String getStropenid() {
        Object ref = stropenid_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          stropenid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getStropenidBytes() {
        Object ref = stropenid_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          stropenid_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Null is rejected with NullPointerException; an empty string is accepted and counts as
       * present.
       */
      public Builder setStropenid(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        stropenid_ = value;
        onChanged();
        return this;
      }
      public Builder clearStropenid() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Restores the default instance's value, the empty string, and clears presence.
        stropenid_ = getDefaultInstance().getStropenid();
        onChanged();
        return this;
      }
      /**
       * The bytes are stored without any UTF-8 check; they are decoded only when read as a String.
       */
      public Builder setStropenidBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        stropenid_ = value;
        onChanged();
        return this;
      }

      public boolean hasStraccesstoken() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * Same caching rule as the builder's getStropenid, applied to field 3.
       */
      public String getStraccesstoken() {
        Object ref = straccesstoken_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          straccesstoken_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getStraccesstokenBytes() {
        Object ref = straccesstoken_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          straccesstoken_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Same null rule as setStropenid; presence bit 0x04.
       */
      public Builder setStraccesstoken(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        straccesstoken_ = value;
        onChanged();
        return this;
      }
      public Builder clearStraccesstoken() {
        bitField0_ = (bitField0_ & ~0x00000004);
        straccesstoken_ = getDefaultInstance().getStraccesstoken();
        onChanged();
        return this;
      }
      public Builder setStraccesstokenBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        straccesstoken_ = value;
        onChanged();
        return this;
      }

      public boolean hasStrscope() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * Same caching rule as the builder's getStropenid, applied to field 4.
       */
      public String getStrscope() {
        Object ref = strscope_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          strscope_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getStrscopeBytes() {
        Object ref = strscope_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          strscope_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Same null rule as setStropenid; presence bit 0x08, the last field isInitialized checks
       * before dwtermtype.
       */
      public Builder setStrscope(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        strscope_ = value;
        onChanged();
        return this;
      }
      public Builder clearStrscope() {
        bitField0_ = (bitField0_ & ~0x00000008);
        strscope_ = getDefaultInstance().getStrscope();
        onChanged();
        return this;
      }
      public Builder setStrscopeBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        strscope_ = value;
        onChanged();
        return this;
      }

      public boolean hasDwtermtype() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public int getDwtermtype() {
        return dwtermtype_;
      }
      /**
       * Marks field 5 present; like every other singular field of this message, it is required by
       * build.
       */
      public Builder setDwtermtype(int value) {
        bitField0_ |= 0x00000010;
        dwtermtype_ = value;
        onChanged();
        return this;
      }
      public Builder clearDwtermtype() {
        bitField0_ = (bitField0_ & ~0x00000010);
        dwtermtype_ = 0;
        onChanged();
        return this;
      }

      /**
       * Copy-on-write guard: if the builder does not own the list (bit 0x20 clear), it replaces
       * the list with a new ArrayList holding the same elements and takes ownership. Every list
       * mutator below calls it first.
       */
      private void ensureDwObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          dwObligateField_ = new ArrayList<Integer>(dwObligateField_);
          bitField0_ |= 0x00000020;
         }
      }
      /**
       * Returns an unmodifiable view of the current list object. A view taken before an edit that
       * first copies the list keeps showing the old contents.
       */
      public List<Integer>
          getDwObligateFieldList() {
        return Collections.unmodifiableList(dwObligateField_);
      }
      public int getDwObligateFieldCount() {
        return dwObligateField_.size();
      }
      public int getDwObligateField(int index) {
        return dwObligateField_.get(index);
      }
      /**
       * Copies the list first if it is shared, then replaces one element; an index outside 0 to
       * count-1 throws from List.set after the copy.
       */
      public Builder setDwObligateField(
          int index, int value) {
        ensureDwObligateFieldIsMutable();
        dwObligateField_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addDwObligateField(int value) {
        ensureDwObligateFieldIsMutable();
        dwObligateField_.add(value);
        onChanged();
        return this;
      }
      /**
       * Appends all values in iteration order through the superclass helper, after the list has
       * been made private to this builder.
       */
      public Builder addAllDwObligateField(
          Iterable<? extends Integer> values) {
        ensureDwObligateFieldIsMutable();
        super.addAll(values, dwObligateField_);
        onChanged();
        return this;
      }
      /**
       * Drops the list instead of clearing it in place, because it may be shared with a built
       * message.
       */
      public Builder clearDwObligateField() {
        dwObligateField_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        onChanged();
        return this;
      }

      /**
       * Same copy-on-write guard as for the int list, using bit 0x40 and a new
       * LazyStringArrayList.
       */
      private void ensureStrObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          strObligateField_ = new LazyStringArrayList(strObligateField_);
          bitField0_ |= 0x00000040;
         }
      }
      public List<String>
          getStrObligateFieldList() {
        return Collections.unmodifiableList(strObligateField_);
      }
      public int getStrObligateFieldCount() {
        return strObligateField_.size();
      }
      public String getStrObligateField(int index) {
        return strObligateField_.get(index);
      }
      public ByteString
          getStrObligateFieldBytes(int index) {
        return strObligateField_.getByteString(index);
      }
      /**
       * Null is rejected before any copy, so a failed call leaves the list and its ownership as
       * they were.
       */
      public Builder setStrObligateField(
          int index, String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addStrObligateField(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.add(value);
        onChanged();
        return this;
      }
      /**
       * Appends every value after making the list private to this builder.
       */
      public Builder addAllStrObligateField(
          Iterable<String> values) {
        ensureStrObligateFieldIsMutable();
        super.addAll(values, strObligateField_);
        onChanged();
        return this;
      }
      /**
       * Resets to the shared empty list and gives up ownership, as clearDwObligateField does.
       */
      public Builder clearStrObligateField() {
        strObligateField_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000040);
        onChanged();
        return this;
      }
      /**
       * Adds raw bytes without a UTF-8 check; they are decoded only when the element is read as a
       * String.
       */
      public Builder addStrObligateFieldBytes(
          ByteString value) {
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
      // The default instance is built without a builder and then given its defaults, so all of its
      // presence bits stay zero.
      defaultInstance = new sessionCheckReq(true);
      defaultInstance.initFields();
    }

  }

  /**
   * Read view shared by sessionCheckAck and its Builder: one dwresult field plus the same pair of
   * repeated fields as the request.
   */
  public interface sessionCheckAckOrBuilder
      extends MessageOrBuilder {

    boolean hasDwresult();
    int getDwresult();

    List<Integer> getDwObligateFieldList();
    int getDwObligateFieldCount();
    int getDwObligateField(int index);

    List<String>
        getStrObligateFieldList();
    int getStrObligateFieldCount();
    String getStrObligateField(int index);
    ByteString
        getStrObligateFieldBytes(int index);
  }

  /**
   * Immutable message with a single required singular field, dwresult, at presence bit 0x01; both
   * repeated fields may be empty.
   */
  public   static final class sessionCheckAck extends
      GeneratedMessage
      implements sessionCheckAckOrBuilder {
    private sessionCheckAck(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private sessionCheckAck(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final sessionCheckAck defaultInstance;
    public static sessionCheckAck getDefaultInstance() {
      return defaultInstance;
    }

    public sessionCheckAck getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Tags: 8 is dwresult, 16 and 18 are field 2 unpacked and packed, and 26 is field 3. Anything
     * else goes to the unknown fields.
     */
    private sessionCheckAck(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              bitField0_ |= 0x00000001;
              // Stored as an int, so a uint32 of 2^31 or above reads back negative.
              dwresult_ = input.readUInt32();
              break;
            }
            case 16: {
              // List flag 0x02, shared with the packed case below, so both forms append to one
              // list.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                dwObligateField_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000002;
              }
              dwObligateField_.add(input.readInt32());
              break;
            }
            case 18: {
              // packed form of the same repeated field
              int length = input.readRawVarint32();
              // Reads varints only up to the declared payload length; for a zero-length payload no
              // list is allocated.
              int limit = input.pushLimit(length);
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002) && input.getBytesUntilLimit() > 0) {
                dwObligateField_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000002;
              }
              while (input.getBytesUntilLimit() > 0) {
                dwObligateField_.add(input.readInt32());
              }
              input.popLimit(limit);
              break;
            }
            case 26: {
              // List flag 0x04; elements stay as raw bytes until read.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                strObligateField_ = new LazyStringArrayList();
                mutable_bitField0_ |= 0x00000004;
              }
              strObligateField_.add(input.readBytes());
              break;
            }
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Hands the partial message to the caller through the exception, as the request class
        // does.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Seals only the lists this constructor created, so the shared empty list stays in place
        // for absent fields.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          dwObligateField_ = Collections.unmodifiableList(dwObligateField_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          strObligateField_ = new UnmodifiableLazyStringList(strObligateField_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_sessionCheckAck_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_sessionCheckAck_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              sessionCheckAck.class, sessionCheckAck.Builder.class);
    }

    /**
     * Static parse entry point; parseFrom rejects a reply without dwresult.
     */
    public static Parser<sessionCheckAck> PARSER =
        new AbstractParser<sessionCheckAck>() {
      public sessionCheckAck parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new sessionCheckAck(input, extensionRegistry);
      }
    };

    @Override
    public Parser<sessionCheckAck> getParserForType() {
      return PARSER;
    }

    /**
     * Only bit 0x01 is used, for dwresult.
     */
    private int bitField0_;

    public static final int DWRESULT_FIELD_NUMBER = 1;
    private int dwresult_;

    public boolean hasDwresult() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public int getDwresult() {
      return dwresult_;
    }

    public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 2;
    private List<Integer> dwObligateField_;

    public List<Integer>
        getDwObligateFieldList() {
      return dwObligateField_;
    }
    public int getDwObligateFieldCount() {
      return dwObligateField_.size();
    }
    public int getDwObligateField(int index) {
      return dwObligateField_.get(index);
    }

    public static final int STROBLIGATEFIELD_FIELD_NUMBER = 3;
    private LazyStringList strObligateField_;

    public List<String>
        getStrObligateFieldList() {
      return strObligateField_;
    }
    public int getStrObligateFieldCount() {
      return strObligateField_.size();
    }
    public String getStrObligateField(int index) {
      return strObligateField_.get(index);
    }
    public ByteString
        getStrObligateFieldBytes(int index) {
      return strObligateField_.getByteString(index);
    }

    /**
     * Defaults: dwresult 0 and both lists empty.
     */
    private void initFields() {
      dwresult_ = 0;
      dwObligateField_ = Collections.emptyList();
      strObligateField_ = LazyStringArrayList.EMPTY;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Only dwresult is required; its value is not checked, so 0 passes as long as it was set.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (!hasDwresult()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fills the memoized size before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, dwresult_);
      }
      // Each element is written under tag 16, not in the packed form.
      for (int i = 0; i < dwObligateField_.size(); i++) {
        output.writeInt32(2, dwObligateField_.get(i));
      }
      for (int i = 0; i < strObligateField_.size(); i++) {
        output.writeBytes(3, strObligateField_.getByteString(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * For example, a reply with only dwresult 0 set takes 2 bytes: tag 8 plus a one-byte varint 0.
     * Adding the list [5] adds 2 more: tag 16 plus the varint 5.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeUInt32Size(1, dwresult_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < dwObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt32SizeNoTag(dwObligateField_.get(i));
        }
        size += dataSize;
        // One tag byte per element, since tag 16 fits in one byte.
        size += 1 * getDwObligateFieldList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < strObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(strObligateField_.getByteString(i));
        }
        size += dataSize;
        // Tag 26 for field 3 is also one byte per element.
        size += 1 * getStrObligateFieldList().size();
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      // Java serialization goes through GeneratedMessage's replacement object.
      return super.writeReplace();
    }

    public static sessionCheckAck parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Each parseFrom delegates to PARSER and rejects input without dwresult.
      return PARSER.parseFrom(data);
    }
    public static sessionCheckAck parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static sessionCheckAck parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static sessionCheckAck parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static sessionCheckAck parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static sessionCheckAck parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static sessionCheckAck parseDelimitedFrom(InputStream input)
        throws IOException {
      // Returns null when the stream is already at its end, instead of throwing.
      return PARSER.parseDelimitedFrom(input);
    }
    public static sessionCheckAck parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static sessionCheckAck parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static sessionCheckAck parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static sessionCheckAck.Builder newBuilder() { return sessionCheckAck.Builder.create(); }
    public sessionCheckAck.Builder newBuilderForType() { return newBuilder(); }
    public static sessionCheckAck.Builder newBuilder(sessionCheckAck prototype) {
      // Starts from an empty builder and merges the prototype in, sharing its lists until an edit.
      return newBuilder().mergeFrom(prototype);
    }
    public sessionCheckAck.Builder toBuilder() { return newBuilder(this); }

    @Override
    protected sessionCheckAck.Builder newBuilderForType(
        BuilderParent parent) {
      sessionCheckAck.Builder builder = new sessionCheckAck.Builder(parent);
      return builder;
    }
    /**
     * Bit 0x01 marks dwresult as set; 0x02 and 0x04 mean this builder owns a private copy of the
     * int list or the string list.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<sessionCheckAck.Builder>
       implements sessionCheckAckOrBuilder {
      private int bitField0_;

      private int dwresult_ ;
      private List<Integer> dwObligateField_ = Collections.emptyList();
      private LazyStringList strObligateField_ = LazyStringArrayList.EMPTY;

      public static final Descriptors.Descriptor
          getDescriptor() {
        return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_sessionCheckAck_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.caldario.msgcloud.login.proto.SessionCheck.internal_static_com_caldario_msgcloud_login_proto_sessionCheckAck_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                sessionCheckAck.class, com.caldario.msgcloud.login.proto.SessionCheck.sessionCheckAck.Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (sessionCheckAck.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Clears the values and all three bits, dropping ownership of any list.
       */
      public Builder clear() {
        super.clear();
        dwresult_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        dwObligateField_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        strObligateField_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        // Goes through buildPartial, so it works without dwresult and leaves both builders copying
        // before their next list edit.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_sessionCheckAck_descriptor;
      }

      public sessionCheckAck getDefaultInstanceForType() {
        return sessionCheckAck.getDefaultInstance();
      }

      public sessionCheckAck build() {
        // Throws UninitializedMessageException when dwresult was never set.
        sessionCheckAck result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies dwresult and its presence, then hands over the lists as unmodifiable and gives up
       * ownership, so the built reply cannot be changed through this builder.
       */
      public sessionCheckAck buildPartial() {
        sessionCheckAck result = new sessionCheckAck(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.dwresult_ = dwresult_;
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          dwObligateField_ = Collections.unmodifiableList(dwObligateField_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.dwObligateField_ = dwObligateField_;
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          strObligateField_ = new UnmodifiableLazyStringList(
              strObligateField_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.strObligateField_ = strObligateField_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof sessionCheckAck) {
          return mergeFrom((sessionCheckAck)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(sessionCheckAck other) {
        // Merging the default instance does nothing; this reference check is the shortcut for that
        // case.
        if (other == com.caldario.msgcloud.login.proto.SessionCheck.sessionCheckAck.getDefaultInstance()) return this;
        if (other.hasDwresult()) {
          setDwresult(other.getDwresult());
        }
        if (!other.dwObligateField_.isEmpty()) {
          // An empty list adopts other's list without copying; a non-empty one is made private and
          // then appended to.
          if (dwObligateField_.isEmpty()) {
            dwObligateField_ = other.dwObligateField_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureDwObligateFieldIsMutable();
            dwObligateField_.addAll(other.dwObligateField_);
          }
          onChanged();
        }
        if (!other.strObligateField_.isEmpty()) {
          if (strObligateField_.isEmpty()) {
            strObligateField_ = other.strObligateField_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureStrObligateFieldIsMutable();
            strObligateField_.addAll(other.strObligateField_);
          }
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Only dwresult is required.
       */
      public final boolean isInitialized() {
        if (!hasDwresult()) {
          
          return false;
        }
        return true;
      }

      /**
       * Merges whatever was parsed, even on failure, before rethrowing.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        sessionCheckAck parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (sessionCheckAck) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public boolean hasDwresult() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getDwresult() {
        return dwresult_;
      }
      public Builder setDwresult(int value) {
        bitField0_ |= 0x00000001;
        dwresult_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears presence, so build fails until dwresult is set again.
       */
      public Builder clearDwresult() {
        bitField0_ = (bitField0_ & ~0x00000001);
        dwresult_ = 0;
        onChanged();
        return this;
      }

      /**
       * Copy-on-write guard for the int list, keyed on bit 0x02.
       */
      private void ensureDwObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          dwObligateField_ = new ArrayList<Integer>(dwObligateField_);
          bitField0_ |= 0x00000002;
         }
      }
      public List<Integer>
          getDwObligateFieldList() {
        return Collections.unmodifiableList(dwObligateField_);
      }
      public int getDwObligateFieldCount() {
        return dwObligateField_.size();
      }
      public int getDwObligateField(int index) {
        return dwObligateField_.get(index);
      }
      /**
       * Makes the list private first; an index outside the current count throws from List.set.
       */
      public Builder setDwObligateField(
          int index, int value) {
        ensureDwObligateFieldIsMutable();
        dwObligateField_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addDwObligateField(int value) {
        ensureDwObligateFieldIsMutable();
        dwObligateField_.add(value);
        onChanged();
        return this;
      }
      public Builder addAllDwObligateField(
          Iterable<? extends Integer> values) {
        ensureDwObligateFieldIsMutable();
        super.addAll(values, dwObligateField_);
        onChanged();
        return this;
      }
      /**
       * Replaces the list with the shared empty one instead of clearing in place.
       */
      public Builder clearDwObligateField() {
        dwObligateField_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }

      /**
       * Copy-on-write guard for the string list, keyed on bit 0x04.
       */
      private void ensureStrObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          strObligateField_ = new LazyStringArrayList(strObligateField_);
          bitField0_ |= 0x00000004;
         }
      }
      public List<String>
          getStrObligateFieldList() {
        return Collections.unmodifiableList(strObligateField_);
      }
      public int getStrObligateFieldCount() {
        return strObligateField_.size();
      }
      public String getStrObligateField(int index) {
        return strObligateField_.get(index);
      }
      public ByteString
          getStrObligateFieldBytes(int index) {
        return strObligateField_.getByteString(index);
      }
      public Builder setStrObligateField(
          int index, String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addStrObligateField(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.add(value);
        onChanged();
        return this;
      }
      public Builder addAllStrObligateField(
          Iterable<String> values) {
        ensureStrObligateFieldIsMutable();
        super.addAll(values, strObligateField_);
        onChanged();
        return this;
      }
      public Builder clearStrObligateField() {
        strObligateField_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
        return this;
      }
      /**
       * Stores raw bytes without a UTF-8 check.
       */
      public Builder addStrObligateFieldBytes(
          ByteString value) {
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
      // Default reply with no fields set, used for the reference check in mergeFrom.
      defaultInstance = new sessionCheckAck(true);
      defaultInstance.initFields();
    }

  }

  /**
   * Read view shared by tokenCheckReq and its Builder. It carries the same four fields as
   * sessionCheckReq, then ddwid64 as an unsigned 64-bit value exposed as a Java long.
   */
  public interface tokenCheckReqOrBuilder
      extends MessageOrBuilder {

    boolean hasDwclientid();
    int getDwclientid();

    boolean hasStropenid();
    String getStropenid();
    ByteString
        getStropenidBytes();

    boolean hasStraccesstoken();
    String getStraccesstoken();
    ByteString
        getStraccesstokenBytes();

    boolean hasStrscope();
    String getStrscope();
    ByteString
        getStrscopeBytes();

    boolean hasDdwid64();
    long getDdwid64();

    List<Integer> getDwObligateFieldList();
    int getDwObligateFieldCount();
    int getDwObligateField(int index);

    List<String>
        getStrObligateFieldList();
    int getStrObligateFieldCount();
    String getStrObligateField(int index);
    ByteString
        getStrObligateFieldBytes(int index);
  }

  /**
   * Immutable message. The four singular fields dwclientid, stropenid, straccesstoken and strscope
   * are required, while ddwid64 (bit 0x10) may be absent, in which case it reads as 0.
   */
  public   static final class tokenCheckReq extends
      GeneratedMessage
      implements tokenCheckReqOrBuilder {
    private tokenCheckReq(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private tokenCheckReq(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final tokenCheckReq defaultInstance;
    public static tokenCheckReq getDefaultInstance() {
      return defaultInstance;
    }

    public tokenCheckReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Same tag scheme as sessionCheckReq, except that tag 40 carries ddwid64 as a uint64 varint.
     * Tags 48 and 50 are field 6, and 58 is field 7.
     */
    private tokenCheckReq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              bitField0_ |= 0x00000001;
              dwclientid_ = input.readUInt32();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              stropenid_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              straccesstoken_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              strscope_ = input.readBytes();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              // Stored in a long, so uint64 wire values above 2^63-1 read back as negative
              // numbers.
              ddwid64_ = input.readUInt64();
              break;
            }
            case 48: {
              if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                dwObligateField_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000020;
              }
              dwObligateField_.add(input.readInt32());
              break;
            }
            case 50: {
              // packed form of the same repeated field
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // A zero-length packed payload leaves the shared empty list in place; otherwise the
              // list is created once and shared with tag 48.
              if (!((mutable_bitField0_ & 0x00000020) == 0x00000020) && input.getBytesUntilLimit() > 0) {
                dwObligateField_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000020;
              }
              while (input.getBytesUntilLimit() > 0) {
                dwObligateField_.add(input.readInt32());
              }
              input.popLimit(limit);
              break;
            }
            case 58: {
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                strObligateField_ = new LazyStringArrayList();
                mutable_bitField0_ |= 0x00000040;
              }
              strObligateField_.add(input.readBytes());
              break;
            }
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial message travels with the exception, as in the other message types.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Wraps only the lists this constructor allocated.
        if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
          dwObligateField_ = Collections.unmodifiableList(dwObligateField_);
        }
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          strObligateField_ = new UnmodifiableLazyStringList(strObligateField_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_tokenCheckReq_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_tokenCheckReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              tokenCheckReq.class, tokenCheckReq.Builder.class);
    }

    /**
     * Static parse entry point; parseFrom rejects input missing any of the four required fields.
     */
    public static Parser<tokenCheckReq> PARSER =
        new AbstractParser<tokenCheckReq>() {
      public tokenCheckReq parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new tokenCheckReq(input, extensionRegistry);
      }
    };

    @Override
    public Parser<tokenCheckReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;

    public static final int DWCLIENTID_FIELD_NUMBER = 1;
    private int dwclientid_;

    public boolean hasDwclientid() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public int getDwclientid() {
      return dwclientid_;
    }

    public static final int STROPENID_FIELD_NUMBER = 2;
    private Object stropenid_;

    public boolean hasStropenid() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Decodes bytes to a String and caches it only if the bytes are valid UTF-8.
     */
    public String getStropenid() {
      Object ref = stropenid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          stropenid_ = s;
        }
        return s;
      }
    }

    /**
     * Encodes once and keeps the ByteString for writeTo and getSerializedSize.
     */
    public ByteString
        getStropenidBytes() {
      Object ref = stropenid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        stropenid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int STRACCESSTOKEN_FIELD_NUMBER = 3;
    private Object straccesstoken_;

    public boolean hasStraccesstoken() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public String getStraccesstoken() {
      Object ref = straccesstoken_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          straccesstoken_ = s;
        }
        return s;
      }
    }

    public ByteString
        getStraccesstokenBytes() {
      Object ref = straccesstoken_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        straccesstoken_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int STRSCOPE_FIELD_NUMBER = 4;
    private Object strscope_;

    public boolean hasStrscope() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public String getStrscope() {
      Object ref = strscope_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          strscope_ = s;
        }
        return s;
      }
    }

    public ByteString
        getStrscopeBytes() {
      Object ref = strscope_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        strscope_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int DDWID64_FIELD_NUMBER = 5;
    private long ddwid64_;

    public boolean hasDdwid64() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * Returns 0 when the field is absent; use hasDdwid64 to tell absent from zero.
     */
    public long getDdwid64() {
      return ddwid64_;
    }

    public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 6;
    private List<Integer> dwObligateField_;

    public List<Integer>
        getDwObligateFieldList() {
      return dwObligateField_;
    }
    public int getDwObligateFieldCount() {
      return dwObligateField_.size();
    }
    public int getDwObligateField(int index) {
      return dwObligateField_.get(index);
    }

    public static final int STROBLIGATEFIELD_FIELD_NUMBER = 7;
    private LazyStringList strObligateField_;

    public List<String>
        getStrObligateFieldList() {
      return strObligateField_;
    }
    public int getStrObligateFieldCount() {
      return strObligateField_.size();
    }
    public String getStrObligateField(int index) {
      return strObligateField_.get(index);
    }
    public ByteString
        getStrObligateFieldBytes(int index) {
      return strObligateField_.getByteString(index);
    }

    /**
     * Defaults: 0 for the numbers, empty strings and empty lists.
     */
    private void initFields() {
      dwclientid_ = 0;
      stropenid_ = "";
      straccesstoken_ = "";
      strscope_ = "";
      ddwid64_ = 0L;
      dwObligateField_ = Collections.emptyList();
      strObligateField_ = LazyStringArrayList.EMPTY;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Checks only the first four singular fields; ddwid64 is left out, so a request without it
     * still passes.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (!hasDwclientid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStropenid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStraccesstoken()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStrscope()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fills the memoized size and caches the string bytes before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, dwclientid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getStropenidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getStraccesstokenBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getStrscopeBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // Written only when present, so an unset ddwid64 takes no bytes at all.
        output.writeUInt64(5, ddwid64_);
      }
      for (int i = 0; i < dwObligateField_.size(); i++) {
        output.writeInt32(6, dwObligateField_.get(i));
      }
      for (int i = 0; i < strObligateField_.size(); i++) {
        output.writeBytes(7, strObligateField_.getByteString(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * For example, with dwclientid 1, the three strings "a", "b" and "c", and ddwid64 absent, the
     * size is 2 + 3 + 3 + 3 = 11 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeUInt32Size(1, dwclientid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getStropenidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getStraccesstokenBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getStrscopeBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // computeUInt64Size counts the tag byte plus 1 to 10 varint bytes; a negative long takes
        // the full 10.
        size += CodedOutputStream
          .computeUInt64Size(5, ddwid64_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < dwObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt32SizeNoTag(dwObligateField_.get(i));
        }
        size += dataSize;
        // One tag byte per element, since tag 48 fits in one byte.
        size += 1 * getDwObligateFieldList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < strObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(strObligateField_.getByteString(i));
        }
        size += dataSize;
        size += 1 * getStrObligateFieldList().size();
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    public static tokenCheckReq parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Each parseFrom delegates to PARSER and rejects a request missing any required string or
      // dwclientid.
      return PARSER.parseFrom(data);
    }
    public static tokenCheckReq parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static tokenCheckReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static tokenCheckReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static tokenCheckReq parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static tokenCheckReq parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static tokenCheckReq parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static tokenCheckReq parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static tokenCheckReq parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static tokenCheckReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static tokenCheckReq.Builder newBuilder() { return tokenCheckReq.Builder.create(); }
    public tokenCheckReq.Builder newBuilderForType() { return newBuilder(); }
    public static tokenCheckReq.Builder newBuilder(tokenCheckReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public tokenCheckReq.Builder toBuilder() { return newBuilder(this); }

    @Override
    protected tokenCheckReq.Builder newBuilderForType(
        BuilderParent parent) {
      tokenCheckReq.Builder builder = new tokenCheckReq.Builder(parent);
      return builder;
    }
    /**
     * Bits 0x01 to 0x10 mark the singular fields; 0x20 and 0x40 mark ownership of the two lists.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<tokenCheckReq.Builder>
       implements tokenCheckReqOrBuilder {
      private int bitField0_;

      private int dwclientid_ ;
      private Object stropenid_ = "";
      private Object straccesstoken_ = "";
      private Object strscope_ = "";
      private long ddwid64_ ;
      private List<Integer> dwObligateField_ = Collections.emptyList();
      private LazyStringList strObligateField_ = LazyStringArrayList.EMPTY;

      public static final Descriptors.Descriptor
          getDescriptor() {
        return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_tokenCheckReq_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.caldario.msgcloud.login.proto.SessionCheck.internal_static_com_caldario_msgcloud_login_proto_tokenCheckReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                tokenCheckReq.class, com.caldario.msgcloud.login.proto.SessionCheck.tokenCheckReq.Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (tokenCheckReq.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Clears every value and bit, including list ownership.
       */
      public Builder clear() {
        super.clear();
        dwclientid_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        stropenid_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        straccesstoken_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        strscope_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        ddwid64_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000010);
        dwObligateField_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        strObligateField_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_tokenCheckReq_descriptor;
      }

      public tokenCheckReq getDefaultInstanceForType() {
        return tokenCheckReq.getDefaultInstance();
      }

      /**
       * Throws when any of the four required fields is missing; a missing ddwid64 does not stop
       * the build.
       */
      public tokenCheckReq build() {
        tokenCheckReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies values and presence bits, then hands the lists over as unmodifiable and gives up
       * ownership.
       */
      public tokenCheckReq buildPartial() {
        tokenCheckReq result = new tokenCheckReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.dwclientid_ = dwclientid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.stropenid_ = stropenid_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.straccesstoken_ = straccesstoken_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.strscope_ = strscope_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.ddwid64_ = ddwid64_;
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          dwObligateField_ = Collections.unmodifiableList(dwObligateField_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        result.dwObligateField_ = dwObligateField_;
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          strObligateField_ = new UnmodifiableLazyStringList(
              strObligateField_);
          bitField0_ = (bitField0_ & ~0x00000040);
        }
        result.strObligateField_ = strObligateField_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof tokenCheckReq) {
          return mergeFrom((tokenCheckReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(tokenCheckReq other) {
        // The reference check against the default instance skips a merge that would change
        // nothing.
        if (other == com.caldario.msgcloud.login.proto.SessionCheck.tokenCheckReq.getDefaultInstance()) return this;
        if (other.hasDwclientid()) {
          setDwclientid(other.getDwclientid());
        }
        if (other.hasStropenid()) {
          bitField0_ |= 0x00000002;
          stropenid_ = other.stropenid_;
          onChanged();
        }
        if (other.hasStraccesstoken()) {
          bitField0_ |= 0x00000004;
          straccesstoken_ = other.straccesstoken_;
          onChanged();
        }
        if (other.hasStrscope()) {
          bitField0_ |= 0x00000008;
          strscope_ = other.strscope_;
          onChanged();
        }
        // Goes through setDdwid64, so the merged value becomes present here even if it is 0.
        if (other.hasDdwid64()) {
          setDdwid64(other.getDdwid64());
        }
        if (!other.dwObligateField_.isEmpty()) {
          // Adopts other's list when this builder's list is empty; otherwise it makes the list
          // private and appends.
          if (dwObligateField_.isEmpty()) {
            dwObligateField_ = other.dwObligateField_;
            bitField0_ = (bitField0_ & ~0x00000020);
          } else {
            ensureDwObligateFieldIsMutable();
            dwObligateField_.addAll(other.dwObligateField_);
          }
          onChanged();
        }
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
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Builder version of the same four-field requirement.
       */
      public final boolean isInitialized() {
        if (!hasDwclientid()) {
          
          return false;
        }
        if (!hasStropenid()) {
          
          return false;
        }
        if (!hasStraccesstoken()) {
          
          return false;
        }
        if (!hasStrscope()) {
          
          return false;
        }
        return true;
      }

      /**
       * Merges the partially parsed message before rethrowing, so fields read before the error are
       * kept.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        tokenCheckReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (tokenCheckReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public boolean hasDwclientid() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getDwclientid() {
        return dwclientid_;
      }
      public Builder setDwclientid(int value) {
        bitField0_ |= 0x00000001;
        dwclientid_ = value;
        onChanged();
        return this;
      }
      public Builder clearDwclientid() {
        bitField0_ = (bitField0_ & ~0x00000001);
        dwclientid_ = 0;
        onChanged();
        return this;
      }

      public boolean hasStropenid() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Caches the decoded String even for invalid UTF-8, as in the session request builder.
       */
      public String getStropenid() {
        Object ref = stropenid_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          stropenid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getStropenidBytes() {
        Object ref = stropenid_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          stropenid_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Null is rejected; an empty string counts as present.
       */
      public Builder setStropenid(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        stropenid_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores the empty default and clears presence.
       */
      public Builder clearStropenid() {
        bitField0_ = (bitField0_ & ~0x00000002);
        stropenid_ = getDefaultInstance().getStropenid();
        onChanged();
        return this;
      }
      public Builder setStropenidBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        stropenid_ = value;
        onChanged();
        return this;
      }

      public boolean hasStraccesstoken() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public String getStraccesstoken() {
        Object ref = straccesstoken_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          straccesstoken_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getStraccesstokenBytes() {
        Object ref = straccesstoken_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          straccesstoken_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setStraccesstoken(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        straccesstoken_ = value;
        onChanged();
        return this;
      }
      public Builder clearStraccesstoken() {
        bitField0_ = (bitField0_ & ~0x00000004);
        straccesstoken_ = getDefaultInstance().getStraccesstoken();
        onChanged();
        return this;
      }
      public Builder setStraccesstokenBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        straccesstoken_ = value;
        onChanged();
        return this;
      }

      public boolean hasStrscope() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public String getStrscope() {
        Object ref = strscope_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          strscope_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getStrscopeBytes() {
        Object ref = strscope_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          strscope_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setStrscope(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        strscope_ = value;
        onChanged();
        return this;
      }
      public Builder clearStrscope() {
        bitField0_ = (bitField0_ & ~0x00000008);
        strscope_ = getDefaultInstance().getStrscope();
        onChanged();
        return this;
      }
      public Builder setStrscopeBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        strscope_ = value;
        onChanged();
        return this;
      }

      public boolean hasDdwid64() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public long getDdwid64() {
        return ddwid64_;
      }
      /**
       * Marks field 5 present; it is optional, so build never requires it.
       */
      public Builder setDdwid64(long value) {
        bitField0_ |= 0x00000010;
        ddwid64_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears presence and stores 0L.
       */
      public Builder clearDdwid64() {
        bitField0_ = (bitField0_ & ~0x00000010);
        ddwid64_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Copy-on-write guard for the int list on bit 0x20.
       */
      private void ensureDwObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          dwObligateField_ = new ArrayList<Integer>(dwObligateField_);
          bitField0_ |= 0x00000020;
         }
      }
      public List<Integer>
          getDwObligateFieldList() {
        return Collections.unmodifiableList(dwObligateField_);
      }
      public int getDwObligateFieldCount() {
        return dwObligateField_.size();
      }
      public int getDwObligateField(int index) {
        return dwObligateField_.get(index);
      }
      public Builder setDwObligateField(
          int index, int value) {
        ensureDwObligateFieldIsMutable();
        dwObligateField_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addDwObligateField(int value) {
        ensureDwObligateFieldIsMutable();
        dwObligateField_.add(value);
        onChanged();
        return this;
      }
      public Builder addAllDwObligateField(
          Iterable<? extends Integer> values) {
        ensureDwObligateFieldIsMutable();
        super.addAll(values, dwObligateField_);
        onChanged();
        return this;
      }
      /**
       * Replaces the list with the shared empty one and clears ownership.
       */
      public Builder clearDwObligateField() {
        dwObligateField_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        onChanged();
        return this;
      }

      /**
       * Copy-on-write guard for the string list on bit 0x40.
       */
      private void ensureStrObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          strObligateField_ = new LazyStringArrayList(strObligateField_);
          bitField0_ |= 0x00000040;
         }
      }
      public List<String>
          getStrObligateFieldList() {
        return Collections.unmodifiableList(strObligateField_);
      }
      public int getStrObligateFieldCount() {
        return strObligateField_.size();
      }
      public String getStrObligateField(int index) {
        return strObligateField_.get(index);
      }
      public ByteString
          getStrObligateFieldBytes(int index) {
        return strObligateField_.getByteString(index);
      }
      public Builder setStrObligateField(
          int index, String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addStrObligateField(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.add(value);
        onChanged();
        return this;
      }
      public Builder addAllStrObligateField(
          Iterable<String> values) {
        ensureStrObligateFieldIsMutable();
        super.addAll(values, strObligateField_);
        onChanged();
        return this;
      }
      public Builder clearStrObligateField() {
        strObligateField_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000040);
        onChanged();
        return this;
      }
      /**
       * Adds raw bytes without a UTF-8 check.
       */
      public Builder addStrObligateFieldBytes(
          ByteString value) {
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
      // Default request with no fields set.
      defaultInstance = new tokenCheckReq(true);
      defaultInstance.initFields();
    }

  }

  /**
   * Read view shared by tokenCheckAck and its Builder: dwresult, dwuserid and ddwid64, followed by
   * the two repeated fields.
   */
  public interface tokenCheckAckOrBuilder
      extends MessageOrBuilder {

    boolean hasDwresult();
    int getDwresult();

    boolean hasDwuserid();
    int getDwuserid();

    boolean hasDdwid64();
    long getDdwid64();

    List<Integer> getDwObligateFieldList();
    int getDwObligateFieldCount();
    int getDwObligateField(int index);

    List<String>
        getStrObligateFieldList();
    int getStrObligateFieldCount();
    String getStrObligateField(int index);
    ByteString
        getStrObligateFieldBytes(int index);
  }

  /**
   * Immutable message in which only dwresult (bit 0x01) is required; dwuserid (0x02) and ddwid64
   * (0x04) are optional and read as 0 when absent.
   */
  public   static final class tokenCheckAck extends
      GeneratedMessage
      implements tokenCheckAckOrBuilder {
    private tokenCheckAck(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private tokenCheckAck(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final tokenCheckAck defaultInstance;
    public static tokenCheckAck getDefaultInstance() {
      return defaultInstance;
    }

    public tokenCheckAck getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Tags: 8, 16 and 24 are the three singular varints; 32 and 34 are field 4 unpacked and
     * packed; 42 is field 5.
     */
    private tokenCheckAck(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              bitField0_ |= 0x00000001;
              dwresult_ = input.readUInt32();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              // A uint32 stored in an int, so large values read back negative.
              dwuserid_ = input.readUInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              // A uint64 stored in a long, with the same sign wrap above 2^63-1.
              ddwid64_ = input.readUInt64();
              break;
            }
            case 32: {
              // List flag 0x08, shared with case 34, so both encodings append to one list.
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                dwObligateField_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000008;
              }
              dwObligateField_.add(input.readInt32());
              break;
            }
            case 34: {
              // packed form of the same repeated field
              int length = input.readRawVarint32();
              // The limit keeps the loop inside the packed payload; popLimit restores the outer
              // bound.
              int limit = input.pushLimit(length);
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008) && input.getBytesUntilLimit() > 0) {
                dwObligateField_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000008;
              }
              while (input.getBytesUntilLimit() > 0) {
                dwObligateField_.add(input.readInt32());
              }
              input.popLimit(limit);
              break;
            }
            case 42: {
              // List flag 0x10 for field 5; elements are kept as bytes until read.
              if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                strObligateField_ = new LazyStringArrayList();
                mutable_bitField0_ |= 0x00000010;
              }
              strObligateField_.add(input.readBytes());
              break;
            }
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Exposes the partial message through the exception.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Seals only the lists created during this parse.
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          dwObligateField_ = Collections.unmodifiableList(dwObligateField_);
        }
        if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
          strObligateField_ = new UnmodifiableLazyStringList(strObligateField_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_tokenCheckAck_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_tokenCheckAck_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              tokenCheckAck.class, tokenCheckAck.Builder.class);
    }

    /**
     * Static parse entry point; parseFrom rejects input without dwresult.
     */
    public static Parser<tokenCheckAck> PARSER =
        new AbstractParser<tokenCheckAck>() {
      public tokenCheckAck parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new tokenCheckAck(input, extensionRegistry);
      }
    };

    @Override
    public Parser<tokenCheckAck> getParserForType() {
      return PARSER;
    }

    private int bitField0_;

    public static final int DWRESULT_FIELD_NUMBER = 1;
    private int dwresult_;

    public boolean hasDwresult() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public int getDwresult() {
      return dwresult_;
    }

    public static final int DWUSERID_FIELD_NUMBER = 2;
    private int dwuserid_;

    public boolean hasDwuserid() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public int getDwuserid() {
      return dwuserid_;
    }

    public static final int DDWID64_FIELD_NUMBER = 3;
    private long ddwid64_;

    public boolean hasDdwid64() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public long getDdwid64() {
      return ddwid64_;
    }

    public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 4;
    private List<Integer> dwObligateField_;

    public List<Integer>
        getDwObligateFieldList() {
      return dwObligateField_;
    }
    public int getDwObligateFieldCount() {
      return dwObligateField_.size();
    }
    public int getDwObligateField(int index) {
      return dwObligateField_.get(index);
    }

    public static final int STROBLIGATEFIELD_FIELD_NUMBER = 5;
    private LazyStringList strObligateField_;

    public List<String>
        getStrObligateFieldList() {
      return strObligateField_;
    }
    public int getStrObligateFieldCount() {
      return strObligateField_.size();
    }
    public String getStrObligateField(int index) {
      return strObligateField_.get(index);
    }
    public ByteString
        getStrObligateFieldBytes(int index) {
      return strObligateField_.getByteString(index);
    }

    /**
     * Defaults: all numbers 0 and both lists empty.
     */
    private void initFields() {
      dwresult_ = 0;
      dwuserid_ = 0;
      ddwid64_ = 0L;
      dwObligateField_ = Collections.emptyList();
      strObligateField_ = LazyStringArrayList.EMPTY;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Only dwresult is checked, so a reply without dwuserid or ddwid64 is still complete.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (!hasDwresult()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fills the memoized size before writing.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, dwresult_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, dwuserid_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt64(3, ddwid64_);
      }
      for (int i = 0; i < dwObligateField_.size(); i++) {
        output.writeInt32(4, dwObligateField_.get(i));
      }
      for (int i = 0; i < strObligateField_.size(); i++) {
        output.writeBytes(5, strObligateField_.getByteString(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * For example, with dwresult 0 and dwuserid 5 set and ddwid64 absent, the size is 2 + 2 = 4
     * bytes: two one-byte tags, each followed by a one-byte varint.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeUInt32Size(1, dwresult_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeUInt32Size(2, dwuserid_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeUInt64Size(3, ddwid64_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < dwObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt32SizeNoTag(dwObligateField_.get(i));
        }
        size += dataSize;
        // One tag byte per element, since tag 32 fits in one byte.
        size += 1 * getDwObligateFieldList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < strObligateField_.size(); i++) {
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(strObligateField_.getByteString(i));
        }
        size += dataSize;
        // Tag 42 for field 5 is also one byte per element.
        size += 1 * getStrObligateFieldList().size();
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    public static tokenCheckAck parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Each parseFrom delegates to PARSER and rejects a reply without dwresult.
      return PARSER.parseFrom(data);
    }
    public static tokenCheckAck parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static tokenCheckAck parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static tokenCheckAck parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static tokenCheckAck parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static tokenCheckAck parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static tokenCheckAck parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static tokenCheckAck parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static tokenCheckAck parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static tokenCheckAck parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static tokenCheckAck.Builder newBuilder() { return tokenCheckAck.Builder.create(); }
    public tokenCheckAck.Builder newBuilderForType() { return newBuilder(); }
    public static tokenCheckAck.Builder newBuilder(tokenCheckAck prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public tokenCheckAck.Builder toBuilder() { return newBuilder(this); }

    @Override
    protected tokenCheckAck.Builder newBuilderForType(
        BuilderParent parent) {
      tokenCheckAck.Builder builder = new tokenCheckAck.Builder(parent);
      return builder;
    }
    /**
     * Bits 0x01 to 0x04 mark the singular fields; 0x08 and 0x10 mark ownership of the int and
     * string lists.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<tokenCheckAck.Builder>
       implements tokenCheckAckOrBuilder {
      private int bitField0_;

      private int dwresult_ ;
      private int dwuserid_ ;
      private long ddwid64_ ;
      private List<Integer> dwObligateField_ = Collections.emptyList();
      private LazyStringList strObligateField_ = LazyStringArrayList.EMPTY;

      public static final Descriptors.Descriptor
          getDescriptor() {
        return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_tokenCheckAck_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.caldario.msgcloud.login.proto.SessionCheck.internal_static_com_caldario_msgcloud_login_proto_tokenCheckAck_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                tokenCheckAck.class, com.caldario.msgcloud.login.proto.SessionCheck.tokenCheckAck.Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (tokenCheckAck.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Clears every value and all five bits.
       */
      public Builder clear() {
        super.clear();
        dwresult_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        dwuserid_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        ddwid64_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        dwObligateField_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        strObligateField_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return SessionCheck.internal_static_com_caldario_msgcloud_login_proto_tokenCheckAck_descriptor;
      }

      public tokenCheckAck getDefaultInstanceForType() {
        return tokenCheckAck.getDefaultInstance();
      }

      /**
       * Throws only when dwresult is unset.
       */
      public tokenCheckAck build() {
        tokenCheckAck result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies the three singular values with their presence bits, then hands over the lists as
       * unmodifiable and gives up ownership.
       */
      public tokenCheckAck buildPartial() {
        tokenCheckAck result = new tokenCheckAck(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.dwresult_ = dwresult_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.dwuserid_ = dwuserid_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.ddwid64_ = ddwid64_;
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          dwObligateField_ = Collections.unmodifiableList(dwObligateField_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.dwObligateField_ = dwObligateField_;
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          strObligateField_ = new UnmodifiableLazyStringList(
              strObligateField_);
          bitField0_ = (bitField0_ & ~0x00000010);
        }
        result.strObligateField_ = strObligateField_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof tokenCheckAck) {
          return mergeFrom((tokenCheckAck)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(tokenCheckAck other) {
        // Merging the default instance returns at once.
        if (other == com.caldario.msgcloud.login.proto.SessionCheck.tokenCheckAck.getDefaultInstance()) return this;
        if (other.hasDwresult()) {
          setDwresult(other.getDwresult());
        }
        // Goes through the setter, so the merged dwuserid becomes present even when it is 0.
        if (other.hasDwuserid()) {
          setDwuserid(other.getDwuserid());
        }
        if (other.hasDdwid64()) {
          setDdwid64(other.getDdwid64());
        }
        if (!other.dwObligateField_.isEmpty()) {
          // Adopts other's list without copying when this builder's list is empty.
          if (dwObligateField_.isEmpty()) {
            dwObligateField_ = other.dwObligateField_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            ensureDwObligateFieldIsMutable();
            dwObligateField_.addAll(other.dwObligateField_);
          }
          onChanged();
        }
        if (!other.strObligateField_.isEmpty()) {
          if (strObligateField_.isEmpty()) {
            strObligateField_ = other.strObligateField_;
            bitField0_ = (bitField0_ & ~0x00000010);
          } else {
            ensureStrObligateFieldIsMutable();
            strObligateField_.addAll(other.strObligateField_);
          }
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        if (!hasDwresult()) {
          
          return false;
        }
        return true;
      }

      /**
       * Merges partial results before rethrowing a parse error.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        tokenCheckAck parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (tokenCheckAck) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public boolean hasDwresult() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getDwresult() {
        return dwresult_;
      }
      public Builder setDwresult(int value) {
        bitField0_ |= 0x00000001;
        dwresult_ = value;
        onChanged();
        return this;
      }
      public Builder clearDwresult() {
        bitField0_ = (bitField0_ & ~0x00000001);
        dwresult_ = 0;
        onChanged();
        return this;
      }

      public boolean hasDwuserid() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getDwuserid() {
        return dwuserid_;
      }
      public Builder setDwuserid(int value) {
        bitField0_ |= 0x00000002;
        dwuserid_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears presence and restores 0 for dwuserid.
       */
      public Builder clearDwuserid() {
        bitField0_ = (bitField0_ & ~0x00000002);
        dwuserid_ = 0;
        onChanged();
        return this;
      }

      public boolean hasDdwid64() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public long getDdwid64() {
        return ddwid64_;
      }
      public Builder setDdwid64(long value) {
        bitField0_ |= 0x00000004;
        ddwid64_ = value;
        onChanged();
        return this;
      }
      public Builder clearDdwid64() {
        bitField0_ = (bitField0_ & ~0x00000004);
        ddwid64_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Copy-on-write guard for the int list on bit 0x08.
       */
      private void ensureDwObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          dwObligateField_ = new ArrayList<Integer>(dwObligateField_);
          bitField0_ |= 0x00000008;
         }
      }
      public List<Integer>
          getDwObligateFieldList() {
        return Collections.unmodifiableList(dwObligateField_);
      }
      public int getDwObligateFieldCount() {
        return dwObligateField_.size();
      }
      public int getDwObligateField(int index) {
        return dwObligateField_.get(index);
      }
      public Builder setDwObligateField(
          int index, int value) {
        ensureDwObligateFieldIsMutable();
        dwObligateField_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addDwObligateField(int value) {
        ensureDwObligateFieldIsMutable();
        dwObligateField_.add(value);
        onChanged();
        return this;
      }
      public Builder addAllDwObligateField(
          Iterable<? extends Integer> values) {
        ensureDwObligateFieldIsMutable();
        super.addAll(values, dwObligateField_);
        onChanged();
        return this;
      }
      /**
       * Replaces the list with the shared empty one and gives up ownership.
       */
      public Builder clearDwObligateField() {
        dwObligateField_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
        return this;
      }

      /**
       * Copy-on-write guard for the string list on bit 0x10.
       */
      private void ensureStrObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000010) == 0x00000010)) {
          strObligateField_ = new LazyStringArrayList(strObligateField_);
          bitField0_ |= 0x00000010;
         }
      }
      public List<String>
          getStrObligateFieldList() {
        return Collections.unmodifiableList(strObligateField_);
      }
      public int getStrObligateFieldCount() {
        return strObligateField_.size();
      }
      public String getStrObligateField(int index) {
        return strObligateField_.get(index);
      }
      public ByteString
          getStrObligateFieldBytes(int index) {
        return strObligateField_.getByteString(index);
      }
      public Builder setStrObligateField(
          int index, String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addStrObligateField(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.add(value);
        onChanged();
        return this;
      }
      public Builder addAllStrObligateField(
          Iterable<String> values) {
        ensureStrObligateFieldIsMutable();
        super.addAll(values, strObligateField_);
        onChanged();
        return this;
      }
      public Builder clearStrObligateField() {
        strObligateField_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000010);
        onChanged();
        return this;
      }
      /**
       * Adds raw bytes without a UTF-8 check.
       */
      public Builder addStrObligateFieldBytes(
          ByteString value) {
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
      // Default reply with no fields set.
      defaultInstance = new tokenCheckAck(true);
      defaultInstance.initFields();
    }

  }

  /**
   * These descriptor and accessor-table fields are written once by the assigner in the static
   * block below; the nested classes read them through getDescriptor and
   * internalGetFieldAccessorTable.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_caldario_msgcloud_login_proto_sessionCheckReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_caldario_msgcloud_login_proto_sessionCheckReq_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_caldario_msgcloud_login_proto_sessionCheckAck_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_caldario_msgcloud_login_proto_sessionCheckAck_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_caldario_msgcloud_login_proto_tokenCheckReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_caldario_msgcloud_login_proto_tokenCheckReq_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_caldario_msgcloud_login_proto_tokenCheckAck_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_caldario_msgcloud_login_proto_tokenCheckAck_fieldAccessorTable;

  /**
   * File-level descriptor, set by the assigner during this class's static initialization.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor split into string pieces. The library parses it, and it must
    // agree with the field numbers and types that the parse constructors and writeTo methods above
    // use.
    String[] descriptorData = {
      "\n\022sessionCheck.proto\022\037com.caldario.msgclou" +
      "d.login.proto\"\251\001\n\017sessionCheckReq\022\022\n\ndwc" +
      "lientid\030\001 \002(\r\022\021\n\tstropenid\030\002 \002(\t\022\026\n\016str" +
      "accesstoken\030\003 \002(\t\022\020\n\010strscope\030\004 \002(\t\022\022\n\n" +
      "dwtermtype\030\005 \002(\r\022\027\n\017dwObligateField\030\006 \003" +
      "(\005\022\030\n\020strObligateField\030\007 \003(\t\"V\n\017sessionC" +
      "heckAck\022\020\n\010dwresult\030\001 \002(\r\022\027\n\017dwObligate" +
      "Field\030\002 \003(\005\022\030\n\020strObligateField\030\003 \003(\t\"\244\001" +
      "\n\rtokenCheckReq\022\022\n\ndwclientid\030\001 \002(\r\022\021\n\t" +
      "stropenid\030\002 \002(\t\022\026\n\016straccesstoken\030\003 \002(\t\022" +
      "\020\n\010strscope\030\004 \002(\t\022\017\n\007ddwid64\030\005 \001(\004\022\027\n\017dw" +
      "ObligateField\030\006 \003(\005\022\030\n\020strObligateField\030" +
      "\007 \003(\t\"w\n\rtokenCheckAck\022\020\n\010dwresult\030\001 \002(\r" +
      "\022\020\n\010dwuserid\030\002 \001(\r\022\017\n\007ddwid64\030\003 \001(\004\022\027\n\017d" +
      "wObligateField\030\004 \003(\005\022\030\n\020strObligateField" +
      "\030\005 \003(\tB\016B\014SessionCheck"
    };
    // Callback the library runs once the file descriptor is built. It stores the root, then picks
    // each message descriptor by position, so each index must match the order of the message types
    // in the descriptor data.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_com_caldario_msgcloud_login_proto_sessionCheckReq_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names are the camel-case field names. The accessor table uses them to find methods
          // such as getDwclientid and setDwclientid, so they must match the method names above and
          // follow the field order in the descriptor.
          internal_static_com_caldario_msgcloud_login_proto_sessionCheckReq_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_caldario_msgcloud_login_proto_sessionCheckReq_descriptor,
              new String[] { "Dwclientid", "Stropenid", "Straccesstoken", "Strscope", "Dwtermtype", "DwObligateField", "StrObligateField", });
          internal_static_com_caldario_msgcloud_login_proto_sessionCheckAck_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_com_caldario_msgcloud_login_proto_sessionCheckAck_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_caldario_msgcloud_login_proto_sessionCheckAck_descriptor,
              new String[] { "Dwresult", "DwObligateField", "StrObligateField", });
          internal_static_com_caldario_msgcloud_login_proto_tokenCheckReq_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_com_caldario_msgcloud_login_proto_tokenCheckReq_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_caldario_msgcloud_login_proto_tokenCheckReq_descriptor,
              new String[] { "Dwclientid", "Stropenid", "Straccesstoken", "Strscope", "Ddwid64", "DwObligateField", "StrObligateField", });
          internal_static_com_caldario_msgcloud_login_proto_tokenCheckAck_descriptor =
            getDescriptor().getMessageTypes().get(3);
          internal_static_com_caldario_msgcloud_login_proto_tokenCheckAck_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_caldario_msgcloud_login_proto_tokenCheckAck_descriptor,
              new String[] { "Dwresult", "Dwuserid", "Ddwid64", "DwObligateField", "StrObligateField", });
          // No extensions need registering, so null is returned.
          return null;
        }
      };
    // Builds the FileDescriptor from the data with no dependency files and runs the assigner. This
    // happens when SessionCheck is initialized, which any nested class's descriptor access
    // triggers.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }

}
