/*
 * Defines three message types: a status query request, a per-user status record, and a response
 * that carries a return code and a list of those records. Each type is an immutable message class
 * paired with a mutable Builder, which tracks field values and presence bits. buildPartial copies
 * the builder's state into a new message. The parsing constructors read the wire format tag by
 * tag, and the response hands each nested record to UserStatusInfo.PARSER. The static block at the
 * end builds the file descriptor and fills the per-type descriptor and accessor-table fields that
 * every getDescriptor and internalGetFieldAccessorTable call reads, so those fields are ready once
 * UserStatus is loaded.
 */
package com.caldario.msgcloud.msgpush.proto;

/**
 * The private constructor means this outer class is never instantiated; it only scopes the nested
 * message types and owns the static descriptor state they share.
 */
public final class UserStatus {
  private UserStatus() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Read-only view implemented by both RetrieveUserStatusReq and its Builder, so code that only
   * reads fields can accept either a built message or one still being filled.
   */
  public interface RetrieveUserStatusReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional uint32 dwconcernuserid = 1;
    
    
    boolean hasDwconcernuserid();
    
    /**
     * Returns 0 when the field was never set, so use hasDwconcernuserid to tell an explicit 0 from
     * absence. A uint32 above 2147483647 reads back negative in this int, though the wire value is
     * unchanged.
     */
    int getDwconcernuserid();

    
    // repeated uint32 dwbeconcernedusers = 2;
        java.util.List<Integer> getDwbeconcernedusersList();
    /**
     * Counts the values parsed or added; valid indexes for getDwbeconcernedusers run from 0 to
     * this count minus 1.
     */
    int getDwbeconcernedusersCount();
    int getDwbeconcernedusers(int index);

    
    // optional uint32 dwconcerntype = 3;
    
    
    boolean hasDwconcerntype();
    
    int getDwconcerntype();

    
    // required uint32 dwappid = 4;
    
    
    boolean hasDwappid();
    
    /**
     * dwappid is the only required field of the request: isInitialized, build and the checking
     * parseFrom overloads reject a message that lacks it.
     */
    int getDwappid();

    
    // optional uint64 ddwid64 = 5;
    
    
    boolean hasDdwid64();
    
    /**
     * The unsigned 64-bit wire value is held in a signed long, so values of 2^63 and above read
     * back as negative numbers.
     */
    long getDdwid64();

    
    // repeated int32 dwObligateField = 6;
        java.util.List<Integer> getDwObligateFieldList();
    int getDwObligateFieldCount();
    int getDwObligateField(int index);

    
    // repeated string strObligateField = 7;
        java.util.List<String> getStrObligateFieldList();
    int getStrObligateFieldCount();
    String getStrObligateField(int index);
    
    
    /**
     * Gives the element as bytes; an element held as a String is encoded as UTF-8 for this call.
     */
    com.google.protobuf.ByteString getStrObligateFieldBytes(int index);
  }
  
  /**
   * Immutable request message. Instances come from Builder.buildPartial, from the parsing
   * constructor through PARSER, or as the single shared default instance.
   */
  public static final class RetrieveUserStatusReq extends
      com.google.protobuf.GeneratedMessage
      implements RetrieveUserStatusReqOrBuilder {
        
        /**
         * The builder constructor copies only the unknown fields, because buildPartial assigns the
         * rest. The parsing constructor loops on readTag until tag 0 or an end-group tag. A tag is
         * the field number times 8 plus the wire type, so 8 is field 1 as a varint and 18 is field
         * 2 in packed form, read until the pushed limit is used up. Lists are created on their
         * first element and wrapped as unmodifiable in finally, even on failure, and the partial
         * message travels on the exception.
         */
        private RetrieveUserStatusReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {        super(builder);        this.unknownFields = builder.getUnknownFields();      }      private RetrieveUserStatusReq(boolean noInit) {        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();      }            private static final RetrieveUserStatusReq defaultInstance;      public static RetrieveUserStatusReq getDefaultInstance() {        return defaultInstance;      }            public RetrieveUserStatusReq getDefaultInstanceForType() {        return defaultInstance;      }            private final com.google.protobuf.UnknownFieldSet unknownFields;      @Override      public final com.google.protobuf.UnknownFieldSet      getUnknownFields() {        return this.unknownFields;      }      private RetrieveUserStatusReq(        com.google.protobuf.CodedInputStream input,        com.google.protobuf.ExtensionRegistryLite extensionRegistry)        throws com.google.protobuf.InvalidProtocolBufferException {        initFields();        int mutable_bitField0_ = 0;        com.google.protobuf.UnknownFieldSet.Builder unknownFields =            com.google.protobuf.UnknownFieldSet.newBuilder();        try {          boolean done = false;          while (!done) {            int tag = input.readTag();            switch (tag) {              case 0:                done = true;                break;              default: {                if (!parseUnknownField(input, unknownFields,                                       extensionRegistry, tag)) {                  done = true;                }                break;              }              case 8: {                bitField0_ |= 0x00000001;                dwconcernuserid_ = input.readUInt32();                break;              }              case 16: {                if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {                  dwbeconcernedusers_ = new java.util.ArrayList<Integer>();                  mutable_bitField0_ |= 0x00000002;                }                dwbeconcernedusers_.add(input.readUInt32());                break;              }              case 18: {                int length = input.readRawVarint32();                int limit = input.pushLimit(length);                if (!((mutable_bitField0_ & 0x00000002) == 0x00000002) && input.getBytesUntilLimit() > 0) {                  dwbeconcernedusers_ = new java.util.ArrayList<Integer>();                  mutable_bitField0_ |= 0x00000002;                }                while (input.getBytesUntilLimit() > 0) {                  dwbeconcernedusers_.add(input.readUInt32());                }                input.popLimit(limit);                break;              }              case 24: {                bitField0_ |= 0x00000002;                dwconcerntype_ = input.readUInt32();                break;              }              case 32: {                bitField0_ |= 0x00000004;                dwappid_ = input.readUInt32();                break;              }              case 40: {                bitField0_ |= 0x00000008;                ddwid64_ = input.readUInt64();                break;              }              case 48: {                if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {                  dwObligateField_ = new java.util.ArrayList<Integer>();                  mutable_bitField0_ |= 0x00000020;                }                dwObligateField_.add(input.readInt32());                break;              }              case 50: {                int length = input.readRawVarint32();                int limit = input.pushLimit(length);                if (!((mutable_bitField0_ & 0x00000020) == 0x00000020) && input.getBytesUntilLimit() > 0) {                  dwObligateField_ = new java.util.ArrayList<Integer>();                  mutable_bitField0_ |= 0x00000020;                }                while (input.getBytesUntilLimit() > 0) {                  dwObligateField_.add(input.readInt32());                }                input.popLimit(limit);                break;              }              case 58: {                if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {                  strObligateField_ = new com.google.protobuf.LazyStringArrayList();                  mutable_bitField0_ |= 0x00000040;                }                strObligateField_.add(input.readBytes());                break;              }            }          }        } catch (com.google.protobuf.InvalidProtocolBufferException e) {          throw e.setUnfinishedMessage(this);        } catch (java.io.IOException e) {          throw new com.google.protobuf.InvalidProtocolBufferException(              e.getMessage()).setUnfinishedMessage(this);        } finally {          if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {            dwbeconcernedusers_ = java.util.Collections.unmodifiableList(dwbeconcernedusers_);          }          if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {            dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);          }          if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {            strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(strObligateField_);          }          this.unknownFields = unknownFields.build();          makeExtensionsImmutable();        }      }      public static final com.google.protobuf.Descriptors.Descriptor        getDescriptor() {        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusReq_descriptor;      }            protected com.google.protobuf.GeneratedMessage.FieldAccessorTable        internalGetFieldAccessorTable() {        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusReq_fieldAccessorTable            .ensureFieldAccessorsInitialized(                RetrieveUserStatusReq.class, Builder.class);      }            public static com.google.protobuf.Parser<RetrieveUserStatusReq> PARSER =          new com.google.protobuf.AbstractParser<RetrieveUserStatusReq>() {            public RetrieveUserStatusReq parsePartialFrom(                com.google.protobuf.CodedInputStream input,                com.google.protobuf.ExtensionRegistryLite extensionRegistry)                throws com.google.protobuf.InvalidProtocolBufferException {              return new RetrieveUserStatusReq(input, extensionRegistry);            }          };            @Override        public com.google.protobuf.Parser<RetrieveUserStatusReq> getParserForType() {          return PARSER;        }
    
    /**
     * Presence bits of the built message: 0x01 dwconcernuserid, 0x02 dwconcerntype, 0x04 dwappid,
     * 0x08 ddwid64. Repeated fields get no bit here; their presence is simply a non-empty list.
     */
    private int bitField0_;
    // optional uint32 dwconcernuserid = 1;
    public static final int DWCONCERNUSERID_FIELD_NUMBER = 1;
    private int dwconcernuserid_;
    public boolean hasDwconcernuserid() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getDwconcernuserid() {
      return dwconcernuserid_;
    }
    
    // repeated uint32 dwbeconcernedusers = 2;
    public static final int DWBECONCERNEDUSERS_FIELD_NUMBER = 2;
    /**
     * Holds either the shared empty list or an unmodifiable list set by parsing or by
     * buildPartial. The getter below returns it directly and callers cannot change it.
     */
    private java.util.List<Integer> dwbeconcernedusers_;
    public java.util.List<Integer>
        getDwbeconcernedusersList() {
      return dwbeconcernedusers_;
    }
    public int getDwbeconcernedusersCount() {
      return dwbeconcernedusers_.size();
    }
    public int getDwbeconcernedusers(int index) {
      // Unboxes the stored Integer. An index outside 0 to count minus 1 throws
      // IndexOutOfBoundsException from the list.
      return dwbeconcernedusers_.get(index);
    }
    
    // optional uint32 dwconcerntype = 3;
    public static final int DWCONCERNTYPE_FIELD_NUMBER = 3;
    private int dwconcerntype_;
    public boolean hasDwconcerntype() {
      // Uses bit 0x02 although dwconcerntype is field 3, because message bits go only to singular
      // fields, in order, and repeated field 2 takes none.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getDwconcerntype() {
      return dwconcerntype_;
    }
    
    // required uint32 dwappid = 4;
    public static final int DWAPPID_FIELD_NUMBER = 4;
    private int dwappid_;
    public boolean hasDwappid() {
      // Bit 0x04 here, while the builder marks the same field with 0x08; buildPartial maps one to
      // the other.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getDwappid() {
      return dwappid_;
    }
    
    // optional uint64 ddwid64 = 5;
    public static final int DDWID64_FIELD_NUMBER = 5;
    private long ddwid64_;
    public boolean hasDdwid64() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public long getDdwid64() {
      return ddwid64_;
    }
    
    // repeated int32 dwObligateField = 6;
    public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 6;
    /**
     * Signed int32 values. A negative value costs ten bytes on the wire, because int32 is
     * sign-extended to 64 bits before varint encoding.
     */
    private java.util.List<Integer> dwObligateField_;
    public java.util.List<Integer>
        getDwObligateFieldList() {
      return dwObligateField_;
    }
    public int getDwObligateFieldCount() {
      return dwObligateField_.size();
    }
    public int getDwObligateField(int index) {
      return dwObligateField_.get(index);
    }
    
    // repeated string strObligateField = 7;
    public static final int STROBLIGATEFIELD_FIELD_NUMBER = 7;
    /**
     * Elements may be held either as String or as the raw bytes read from the wire, and the list
     * converts between the two when an element is asked for in the other form.
     */
    private com.google.protobuf.LazyStringList strObligateField_;
    public java.util.List<String>
        getStrObligateFieldList() {
      return strObligateField_;
    }
    public int getStrObligateFieldCount() {
      return strObligateField_.size();
    }
    public String getStrObligateField(int index) {
      return strObligateField_.get(index);
    }
    public com.google.protobuf.ByteString
        getStrObligateFieldBytes(int index) {
      return strObligateField_.getByteString(index);
    }
    
    /**
     * Sets the field defaults: zeros and shared empty lists. The parsing constructor calls it
     * before reading, so absent fields keep these values, and the static block calls it to fill
     * the default instance.
     */
    private void initFields() {
      dwconcernuserid_ = 0;
      dwbeconcernedusers_ = java.util.Collections.emptyList();
      dwconcerntype_ = 0;
      dwappid_ = 0;
      ddwid64_ = 0L;
      dwObligateField_ = java.util.Collections.emptyList();
      strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    }
    /**
     * Caches isInitialized: -1 means not yet computed, 0 means false and 1 means true. Caching
     * holds because a built message cannot change.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // Only dwappid is checked; optional and repeated fields never affect the result.
      if (!hasDwappid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache before writing; the value it returns is not used in this method.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, dwconcernuserid_);
      }
      // Repeated values are written unpacked, one tag and one varint per element. For example {5,
      // 300} becomes tag 16, then 5, then tag 16, then 300 as two varint bytes, for five bytes in
      // total.
      for (int i = 0; i < dwbeconcernedusers_.size(); i++) {
        output.writeUInt32(2, dwbeconcernedusers_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(3, dwconcerntype_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(4, dwappid_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt64(5, ddwid64_);
      }
      for (int i = 0; i < dwObligateField_.size(); i++) {
        output.writeInt32(6, dwObligateField_.get(i));
      }
      for (int i = 0; i < strObligateField_.size(); i++) {
        output.writeBytes(7, strObligateField_.getByteString(i));
      }
      // Fields that were read from the wire but are not known to this type are written after the
      // known ones, so a message that is re-sent keeps them.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not yet computed, since a real size is never negative.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // Singular fields count only when their presence bit is set. A field set to 0 still costs
      // its tag and one value byte: computeUInt32Size(1, 0) is 2.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, dwconcernuserid_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < dwbeconcernedusers_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeUInt32SizeNoTag(dwbeconcernedusers_.get(i));
        }
        size += dataSize;
        // Adds one tag byte per element, because any field number below 16 fits its tag in one
        // byte ((2 << 3) | 0 = 16). For example {5, 300} costs 1 + 2 value bytes plus 2 tag bytes,
        // which is 5.
        size += 1 * getDwbeconcernedusersList().size();
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, dwconcerntype_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, dwappid_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(5, ddwid64_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < dwObligateField_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(dwObligateField_.get(i));
        }
        size += dataSize;
        // Same one-byte-per-tag rule as above. With the sign extension, {-1} costs 10 value bytes
        // plus 1 tag byte, which is 11.
        size += 1 * getDwObligateFieldList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < strObligateField_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(strObligateField_.getByteString(i));
        }
        size += dataSize;
        // Each string costs a one-byte tag, a length varint and its bytes, and
        // computeBytesSizeNoTag covers the last two. A three-byte string costs 1 + 1 + 3 = 5.
        size += 1 * getStrObligateFieldList().size();
      }
      // Unknown fields count toward the size because writeTo emits them too.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization writes whatever object the superclass supplies in place of this one.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * The parseFrom overloads reject a result lacking dwappid with InvalidProtocolBufferException;
     * parsePartialFrom on PARSER is the variant that skips that check.
     */
    public static RetrieveUserStatusReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RetrieveUserStatusReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RetrieveUserStatusReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RetrieveUserStatusReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RetrieveUserStatusReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RetrieveUserStatusReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another in one stream; at a clean end of stream it returns null instead of a
     * message.
     */
    public static RetrieveUserStatusReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RetrieveUserStatusReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RetrieveUserStatusReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RetrieveUserStatusReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from an empty builder and merges in the prototype, so the prototype's set fields,
     * lists and unknown fields are all carried over.
     */
    public static Builder newBuilder(com.caldario.msgcloud.msgpush.proto.UserStatus.RetrieveUserStatusReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The result is an independent builder, so editing it leaves this message unchanged.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Used when this type is edited as a nested field inside a parent builder; the parent link
     * lets onChanged report edits upward.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart that keeps its own copy of every field and a wider set of bits. Bits
     * 0x01, 0x04, 0x08 and 0x10 mark singular fields 1, 3, 4 and 5 as set. Bits 0x02, 0x20 and
     * 0x40 mean the matching list is a private ArrayList this builder may modify, not a list
     * shared with a message.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements com.caldario.msgcloud.msgpush.proto.UserStatus.RetrieveUserStatusReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusReq_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(RetrieveUserStatusReq.class, Builder.class);
      }
      
      // Construct using com.caldario.msgcloud.msgpush.proto.UserStatus.RetrieveUserStatusReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets each field and drops each bit, including the ownership bits, so the next add copies
       * into a fresh ArrayList rather than writing into a list that a built message may share.
       */
      public Builder clear() {
        super.clear();
        dwconcernuserid_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        dwbeconcernedusers_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        dwconcerntype_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        dwappid_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        ddwid64_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000010);
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }
      
      /**
       * Copies through buildPartial, so it works without dwappid. buildPartial also gives up this
       * builder's list ownership, so the next list edit here makes a fresh copy.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusReq_descriptor;
      }
      
      public RetrieveUserStatusReq getDefaultInstanceForType() {
        return RetrieveUserStatusReq.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException when dwappid was never set; buildPartial returns the
       * message without that check.
       */
      public RetrieveUserStatusReq build() {
        RetrieveUserStatusReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Translates builder bits into message bits: 0x01 stays 0x01, 0x04 becomes 0x02, 0x08
       * becomes 0x04 and 0x10 becomes 0x08. For example, builder bits 0x01|0x02|0x08 give message
       * bits 0x05, because 0x02 only marks list ownership and has no message counterpart.
       */
      public RetrieveUserStatusReq buildPartial() {
        RetrieveUserStatusReq result = new RetrieveUserStatusReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.dwconcernuserid_ = dwconcernuserid_;
        // Wraps the list as unmodifiable and gives up ownership before handing it to the result.
        // The message and this builder then share one list that neither can change, and a later
        // add on the builder copies it first.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          dwbeconcernedusers_ = java.util.Collections.unmodifiableList(dwbeconcernedusers_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.dwbeconcernedusers_ = dwbeconcernedusers_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000002;
        }
        result.dwconcerntype_ = dwconcerntype_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000004;
        }
        result.dwappid_ = dwappid_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000008;
        }
        result.ddwid64_ = ddwid64_;
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        result.dwObligateField_ = dwObligateField_;
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(
              strObligateField_);
          bitField0_ = (bitField0_ & ~0x00000040);
        }
        result.strObligateField_ = strObligateField_;
        result.bitField0_ = to_bitField0_;
        // Marks the builder clean, so the next onChanged reports again to any parent builder.
        onBuilt();
        return result;
      }
      
      /**
       * Other message types go through the descriptor-driven merge of the superclass; this type
       * takes the typed path below.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof RetrieveUserStatusReq) {
          return mergeFrom((RetrieveUserStatusReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(RetrieveUserStatusReq other) {
        // Merging the shared default instance would change nothing, so the method returns at once;
        // the check is by identity.
        if (other == RetrieveUserStatusReq.getDefaultInstance()) return this;
        // A singular field of other overwrites this builder's value only when other has it set;
        // fields unset in other leave ours as they are.
        if (other.hasDwconcernuserid()) {
          setDwconcernuserid(other.getDwconcernuserid());
        }
        // Repeated fields are appended, not replaced: ours {1} merged with {2, 3} gives {1, 2, 3}.
        // When ours is empty, other's unmodifiable list is taken by reference and ownership is
        // cleared, so it is copied only if this builder later edits it.
        if (!other.dwbeconcernedusers_.isEmpty()) {
          if (dwbeconcernedusers_.isEmpty()) {
            dwbeconcernedusers_ = other.dwbeconcernedusers_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureDwbeconcernedusersIsMutable();
            dwbeconcernedusers_.addAll(other.dwbeconcernedusers_);
          }
          onChanged();
        }
        if (other.hasDwconcerntype()) {
          setDwconcerntype(other.getDwconcerntype());
        }
        if (other.hasDwappid()) {
          setDwappid(other.getDwappid());
        }
        if (other.hasDdwid64()) {
          setDdwid64(other.getDdwid64());
        }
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
        // The unknown fields of both messages are combined into this builder's set.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Same rule as the message's isInitialized, but recomputed on every call because a builder
       * can change between calls.
       */
      public final boolean isInitialized() {
        if (!hasDwappid()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Parses a message without checking required fields and merges it in. On a parse error, the
       * part read before the failure is still merged in the finally block and then the exception
       * is rethrown, so the builder keeps whatever was read.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        RetrieveUserStatusReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (RetrieveUserStatusReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;
      
      // optional uint32 dwconcernuserid = 1;
      private int dwconcernuserid_ ;
      public boolean hasDwconcernuserid() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getDwconcernuserid() {
        return dwconcernuserid_;
      }
      /**
       * Stores the value and marks it present; an explicit 0 is then written out, unlike an unset
       * field.
       */
      public Builder setDwconcernuserid(int value) {
        bitField0_ |= 0x00000001;
        dwconcernuserid_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the bit as well as the value, so hasDwconcernuserid turns false and the field is
       * left out of the next build.
       */
      public Builder clearDwconcernuserid() {
        bitField0_ = (bitField0_ & ~0x00000001);
        dwconcernuserid_ = 0;
        onChanged();
        return this;
      }
      
      // repeated uint32 dwbeconcernedusers = 2;
      private java.util.List<Integer> dwbeconcernedusers_ = java.util.Collections.emptyList();
      /**
       * Copy-on-write: copies into a new ArrayList only when bit 0x02 is clear. That is the case
       * when the current list is the empty default, a list adopted from a merged message, or one
       * handed to a message by buildPartial.
       */
      private void ensureDwbeconcernedusersIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          dwbeconcernedusers_ = new java.util.ArrayList<Integer>(dwbeconcernedusers_);
          bitField0_ |= 0x00000002;
         }
      }
      public java.util.List<Integer>
          getDwbeconcernedusersList() {
        // Returns a read-only view of the current list. After a later copy-on-write swaps in a new
        // list, an old view no longer shows further edits.
        return java.util.Collections.unmodifiableList(dwbeconcernedusers_);
      }
      public int getDwbeconcernedusersCount() {
        return dwbeconcernedusers_.size();
      }
      public int getDwbeconcernedusers(int index) {
        return dwbeconcernedusers_.get(index);
      }
      /**
       * The index must already exist, since ArrayList.set replaces an element and never grows the
       * list.
       */
      public Builder setDwbeconcernedusers(
          int index, int value) {
        ensureDwbeconcernedusersIsMutable();
        dwbeconcernedusers_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addDwbeconcernedusers(int value) {
        ensureDwbeconcernedusersIsMutable();
        dwbeconcernedusers_.add(value);
        onChanged();
        return this;
      }
      public Builder addAllDwbeconcernedusers(
          Iterable<? extends Integer> values) {
        ensureDwbeconcernedusersIsMutable();
        // Ownership is taken first so that super.addAll appends to a private ArrayList and not to
        // an unmodifiable shared one.
        super.addAll(values, dwbeconcernedusers_);
        onChanged();
        return this;
      }
      /**
       * Points back at the shared empty list instead of clearing in place, because the current
       * list may be shared with a built message.
       */
      public Builder clearDwbeconcernedusers() {
        dwbeconcernedusers_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }
      
      // optional uint32 dwconcerntype = 3;
      private int dwconcerntype_ ;
      public boolean hasDwconcerntype() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getDwconcerntype() {
        return dwconcerntype_;
      }
      /**
       * Builder bit 0x04 marks dwconcerntype; buildPartial turns it into message bit 0x02.
       */
      public Builder setDwconcerntype(int value) {
        bitField0_ |= 0x00000004;
        dwconcerntype_ = value;
        onChanged();
        return this;
      }
      public Builder clearDwconcerntype() {
        bitField0_ = (bitField0_ & ~0x00000004);
        dwconcerntype_ = 0;
        onChanged();
        return this;
      }
      
      // required uint32 dwappid = 4;
      private int dwappid_ ;
      public boolean hasDwappid() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getDwappid() {
        return dwappid_;
      }
      /**
       * Setting any value, including 0, marks the field present and lets build succeed.
       */
      public Builder setDwappid(int value) {
        bitField0_ |= 0x00000008;
        dwappid_ = value;
        onChanged();
        return this;
      }
      public Builder clearDwappid() {
        bitField0_ = (bitField0_ & ~0x00000008);
        dwappid_ = 0;
        onChanged();
        return this;
      }
      
      // optional uint64 ddwid64 = 5;
      private long ddwid64_ ;
      public boolean hasDdwid64() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public long getDdwid64() {
        return ddwid64_;
      }
      /**
       * Builder bit 0x10 marks ddwid64; it becomes message bit 0x08 in buildPartial.
       */
      public Builder setDdwid64(long value) {
        bitField0_ |= 0x00000010;
        ddwid64_ = value;
        onChanged();
        return this;
      }
      public Builder clearDdwid64() {
        bitField0_ = (bitField0_ & ~0x00000010);
        ddwid64_ = 0L;
        onChanged();
        return this;
      }
      
      // repeated int32 dwObligateField = 6;
      private java.util.List<Integer> dwObligateField_ = java.util.Collections.emptyList();
      /**
       * Same copy-on-write rule as for the other lists, guarded by ownership bit 0x20.
       */
      private void ensureDwObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          dwObligateField_ = new java.util.ArrayList<Integer>(dwObligateField_);
          bitField0_ |= 0x00000020;
         }
      }
      public java.util.List<Integer>
          getDwObligateFieldList() {
        return java.util.Collections.unmodifiableList(dwObligateField_);
      }
      public int getDwObligateFieldCount() {
        return dwObligateField_.size();
      }
      public int getDwObligateField(int index) {
        return dwObligateField_.get(index);
      }
      /**
       * Makes the list private before replacing the element, so a message built earlier keeps its
       * old value.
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
      public Builder clearDwObligateField() {
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        onChanged();
        return this;
      }
      
      // repeated string strObligateField = 7;
      private com.google.protobuf.LazyStringList strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      /**
       * Copies into a new LazyStringArrayList when bit 0x40 is clear, so the shared EMPTY instance
       * and lists handed to messages are never changed.
       */
      private void ensureStrObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          strObligateField_ = new com.google.protobuf.LazyStringArrayList(strObligateField_);
          bitField0_ |= 0x00000040;
         }
      }
      public java.util.List<String>
          getStrObligateFieldList() {
        return java.util.Collections.unmodifiableList(strObligateField_);
      }
      public int getStrObligateFieldCount() {
        return strObligateField_.size();
      }
      public String getStrObligateField(int index) {
        return strObligateField_.get(index);
      }
      public com.google.protobuf.ByteString
          getStrObligateFieldBytes(int index) {
        return strObligateField_.getByteString(index);
      }
      /**
       * Throws NullPointerException before the list is copied or touched, so a rejected call
       * leaves the builder unchanged.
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
      public Builder addStrObligateField(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStrObligateFieldIsMutable();
        strObligateField_.add(value);
        onChanged();
        return this;
      }
      /**
       * Appends each string through the base builder's addAll after ownership is taken, as for the
       * integer lists.
       */
      public Builder addAllStrObligateField(
          Iterable<String> values) {
        ensureStrObligateFieldIsMutable();
        super.addAll(values, strObligateField_);
        onChanged();
        return this;
      }
      /**
       * Points back at the shared EMPTY list and drops ownership rather than clearing a list that
       * a message may still hold.
       */
      public Builder clearStrObligateField() {
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000040);
        onChanged();
        return this;
      }
      /**
       * Adds raw bytes without decoding them; they are turned into a String as UTF-8 only when
       * getStrObligateField asks for that element.
       */
      public Builder addStrObligateFieldBytes(
          com.google.protobuf.ByteString value) {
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
      // The noInit constructor leaves the fields unset, and initFields then gives them their
      // defaults. getDefaultInstance returns this one object, which the mergeFrom methods compare
      // by identity.
      defaultInstance = new RetrieveUserStatusReq(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Read-only view shared by UserStatusInfo and its Builder, so the response can expose its
   * records either as messages or as builders.
   */
  public interface UserStatusInfoOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // required uint32 dwuserid = 1;
    
    
    boolean hasDwuserid();
    
    /**
     * dwuserid and cstatus are the two required fields of this record; without both, isInitialized
     * is false.
     */
    int getDwuserid();

    
    // optional uint32 ctermtype = 2;
    
    
    boolean hasCtermtype();
    
    /**
     * Optional; getCtermtype returns 0 when it is absent, so check hasCtermtype first.
     */
    int getCtermtype();

    
    // required uint32 cstatus = 3;
    
    
    boolean hasCstatus();
    
    int getCstatus();

    
    // repeated int32 dwObligateField = 4;
        java.util.List<Integer> getDwObligateFieldList();
    int getDwObligateFieldCount();
    int getDwObligateField(int index);

    
    // repeated string strObligateField = 5;
        java.util.List<String> getStrObligateFieldList();
    int getStrObligateFieldCount();
    String getStrObligateField(int index);
    
    
    com.google.protobuf.ByteString getStrObligateFieldBytes(int index);
  }
  
  /**
   * One status record per user, parsed on its own or nested repeatedly in RetrieveUserStatusResp.
   */
  public static final class UserStatusInfo extends
      com.google.protobuf.GeneratedMessage
      implements UserStatusInfoOrBuilder {
        
        /**
         * Built the same way as the request. The parsing constructor dispatches on tag: fields 1,
         * 2 and 3 at 8, 16 and 24 as varints, field 4 at 32 unpacked or 34 packed, and field 5 at
         * 42 as length-delimited bytes. Other tags go to parseUnknownField, and an end-group tag
         * ends the loop. RetrieveUserStatusResp calls this PARSER once for each nested record.
         */
        private UserStatusInfo(com.google.protobuf.GeneratedMessage.Builder<?> builder) {        super(builder);        this.unknownFields = builder.getUnknownFields();      }      private UserStatusInfo(boolean noInit) {        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();      }            private static final UserStatusInfo defaultInstance;      public static UserStatusInfo getDefaultInstance() {        return defaultInstance;      }            public UserStatusInfo getDefaultInstanceForType() {        return defaultInstance;      }            private final com.google.protobuf.UnknownFieldSet unknownFields;      @Override      public final com.google.protobuf.UnknownFieldSet      getUnknownFields() {        return this.unknownFields;      }      private UserStatusInfo(        com.google.protobuf.CodedInputStream input,        com.google.protobuf.ExtensionRegistryLite extensionRegistry)        throws com.google.protobuf.InvalidProtocolBufferException {        initFields();        int mutable_bitField0_ = 0;        com.google.protobuf.UnknownFieldSet.Builder unknownFields =            com.google.protobuf.UnknownFieldSet.newBuilder();        try {          boolean done = false;          while (!done) {            int tag = input.readTag();            switch (tag) {              case 0:                done = true;                break;              default: {                if (!parseUnknownField(input, unknownFields,                                       extensionRegistry, tag)) {                  done = true;                }                break;              }              case 8: {                bitField0_ |= 0x00000001;                dwuserid_ = input.readUInt32();                break;              }              case 16: {                bitField0_ |= 0x00000002;                ctermtype_ = input.readUInt32();                break;              }              case 24: {                bitField0_ |= 0x00000004;                cstatus_ = input.readUInt32();                break;              }              case 32: {                if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {                  dwObligateField_ = new java.util.ArrayList<Integer>();                  mutable_bitField0_ |= 0x00000008;                }                dwObligateField_.add(input.readInt32());                break;              }              case 34: {                int length = input.readRawVarint32();                int limit = input.pushLimit(length);                if (!((mutable_bitField0_ & 0x00000008) == 0x00000008) && input.getBytesUntilLimit() > 0) {                  dwObligateField_ = new java.util.ArrayList<Integer>();                  mutable_bitField0_ |= 0x00000008;                }                while (input.getBytesUntilLimit() > 0) {                  dwObligateField_.add(input.readInt32());                }                input.popLimit(limit);                break;              }              case 42: {                if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {                  strObligateField_ = new com.google.protobuf.LazyStringArrayList();                  mutable_bitField0_ |= 0x00000010;                }                strObligateField_.add(input.readBytes());                break;              }            }          }        } catch (com.google.protobuf.InvalidProtocolBufferException e) {          throw e.setUnfinishedMessage(this);        } catch (java.io.IOException e) {          throw new com.google.protobuf.InvalidProtocolBufferException(              e.getMessage()).setUnfinishedMessage(this);        } finally {          if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {            dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);          }          if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {            strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(strObligateField_);          }          this.unknownFields = unknownFields.build();          makeExtensionsImmutable();        }      }      public static final com.google.protobuf.Descriptors.Descriptor        getDescriptor() {        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_UserStatusInfo_descriptor;      }            protected com.google.protobuf.GeneratedMessage.FieldAccessorTable        internalGetFieldAccessorTable() {        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_UserStatusInfo_fieldAccessorTable            .ensureFieldAccessorsInitialized(                UserStatusInfo.class, Builder.class);      }            public static com.google.protobuf.Parser<UserStatusInfo> PARSER =          new com.google.protobuf.AbstractParser<UserStatusInfo>() {            public UserStatusInfo parsePartialFrom(                com.google.protobuf.CodedInputStream input,                com.google.protobuf.ExtensionRegistryLite extensionRegistry)                throws com.google.protobuf.InvalidProtocolBufferException {              return new UserStatusInfo(input, extensionRegistry);            }          };            @Override        public com.google.protobuf.Parser<UserStatusInfo> getParserForType() {          return PARSER;        }
    
    /**
     * Message bits: 0x01 dwuserid, 0x02 ctermtype, 0x04 cstatus. They match the builder's bits
     * because all the singular fields come before the repeated ones.
     */
    private int bitField0_;
    // required uint32 dwuserid = 1;
    public static final int DWUSERID_FIELD_NUMBER = 1;
    private int dwuserid_;
    public boolean hasDwuserid() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getDwuserid() {
      return dwuserid_;
    }
    
    // optional uint32 ctermtype = 2;
    public static final int CTERMTYPE_FIELD_NUMBER = 2;
    private int ctermtype_;
    public boolean hasCtermtype() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getCtermtype() {
      return ctermtype_;
    }
    
    // required uint32 cstatus = 3;
    public static final int CSTATUS_FIELD_NUMBER = 3;
    private int cstatus_;
    public boolean hasCstatus() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getCstatus() {
      return cstatus_;
    }
    
    // repeated int32 dwObligateField = 4;
    public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 4;
    /**
     * Holds either the shared empty list or an unmodifiable one, so handing it out directly does
     * not expose this message to change.
     */
    private java.util.List<Integer> dwObligateField_;
    public java.util.List<Integer>
        getDwObligateFieldList() {
      return dwObligateField_;
    }
    public int getDwObligateFieldCount() {
      return dwObligateField_.size();
    }
    public int getDwObligateField(int index) {
      return dwObligateField_.get(index);
    }
    
    // repeated string strObligateField = 5;
    public static final int STROBLIGATEFIELD_FIELD_NUMBER = 5;
    private com.google.protobuf.LazyStringList strObligateField_;
    public java.util.List<String>
        getStrObligateFieldList() {
      return strObligateField_;
    }
    public int getStrObligateFieldCount() {
      return strObligateField_.size();
    }
    public String getStrObligateField(int index) {
      return strObligateField_.get(index);
    }
    public com.google.protobuf.ByteString
        getStrObligateFieldBytes(int index) {
      return strObligateField_.getByteString(index);
    }
    
    /**
     * Default values that an absent field keeps after parsing; the static block also uses them for
     * the default instance.
     */
    private void initFields() {
      dwuserid_ = 0;
      ctermtype_ = 0;
      cstatus_ = 0;
      dwObligateField_ = java.util.Collections.emptyList();
      strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    }
    /**
     * Caches the required-field check: -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // Both required fields must be present, and the first one found missing decides the false
      // result, which is cached like a true one.
      if (!hasDwuserid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasCstatus()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache; for a nested record this value is the one computed first when the
      // response's size was computed.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, dwuserid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, ctermtype_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, cstatus_);
      }
      // Written unpacked: tag byte 32 (4 << 3 | 0) before each value, although the parser also
      // accepts the packed form under tag 34.
      for (int i = 0; i < dwObligateField_.size(); i++) {
        output.writeInt32(4, dwObligateField_.get(i));
      }
      for (int i = 0; i < strObligateField_.size(); i++) {
        output.writeBytes(5, strObligateField_.getByteString(i));
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // A record holding dwuserid 7 and cstatus 1 and nothing else costs 2 + 2 = 4 bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, dwuserid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, ctermtype_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, cstatus_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < dwObligateField_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(dwObligateField_.get(i));
        }
        size += dataSize;
        // One tag byte per element, valid because field 4 is below 16.
        size += 1 * getDwObligateFieldList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < strObligateField_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(strObligateField_.getByteString(i));
        }
        size += dataSize;
        // Each string costs one tag byte plus its length varint and bytes.
        size += 1 * getStrObligateFieldList().size();
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    public static UserStatusInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static UserStatusInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static UserStatusInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static UserStatusInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Requires dwuserid and cstatus in the parsed data, else throws
     * InvalidProtocolBufferException.
     */
    public static UserStatusInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static UserStatusInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a length-prefixed record and returns null at a clean end of stream, so a loop can read
     * records until null.
     */
    public static UserStatusInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static UserStatusInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static UserStatusInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static UserStatusInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype into a fresh builder through the typed mergeFrom.
     */
    public static Builder newBuilder(com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Bits 0x01, 0x02 and 0x04 mark the three singular fields as set; 0x08 and 0x10 mean this
     * builder owns the dwObligateField and strObligateField lists and may change them in place.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_UserStatusInfo_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_UserStatusInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(UserStatusInfo.class, Builder.class);
      }
      
      // Construct using com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets values and every bit; because the ownership bits are cleared, later edits start
       * from a fresh copy.
       */
      public Builder clear() {
        super.clear();
        dwuserid_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        ctermtype_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        cstatus_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_UserStatusInfo_descriptor;
      }
      
      public UserStatusInfo getDefaultInstanceForType() {
        return UserStatusInfo.getDefaultInstance();
      }
      
      /**
       * Fails with UninitializedMessageException unless both dwuserid and cstatus are set.
       */
      public UserStatusInfo build() {
        UserStatusInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * The singular bits copy straight across (0x01, 0x02, 0x04). Only the ownership bits 0x08
       * and 0x10 are dropped, after their lists are wrapped as unmodifiable and shared with the
       * result.
       */
      public UserStatusInfo buildPartial() {
        UserStatusInfo result = new UserStatusInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.dwuserid_ = dwuserid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.ctermtype_ = ctermtype_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.cstatus_ = cstatus_;
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.dwObligateField_ = dwObligateField_;
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(
              strObligateField_);
          bitField0_ = (bitField0_ & ~0x00000010);
        }
        result.strObligateField_ = strObligateField_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof UserStatusInfo) {
          return mergeFrom((UserStatusInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * The default instance is skipped by identity, singular fields are copied only when set in
       * other, and lists are appended.
       */
      public Builder mergeFrom(UserStatusInfo other) {
        if (other == UserStatusInfo.getDefaultInstance()) return this;
        if (other.hasDwuserid()) {
          setDwuserid(other.getDwuserid());
        }
        if (other.hasCtermtype()) {
          setCtermtype(other.getCtermtype());
        }
        if (other.hasCstatus()) {
          setCstatus(other.getCstatus());
        }
        if (!other.dwObligateField_.isEmpty()) {
          // When ours is empty, other's list is adopted by reference without copying, and the
          // cleared ownership bit makes any later edit copy it first.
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
      
      /**
       * Recomputed on every call, because the builder's fields can change between calls.
       */
      public final boolean isInitialized() {
        if (!hasDwuserid()) {
          
          return false;
        }
        if (!hasCstatus()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Whatever was parsed before an error is merged in and the exception is then rethrown, so a
       * failed read can still leave this builder changed.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        UserStatusInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (UserStatusInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;
      
      // required uint32 dwuserid = 1;
      private int dwuserid_ ;
      public boolean hasDwuserid() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getDwuserid() {
        return dwuserid_;
      }
      /**
       * Marks dwuserid present; any value, including 0, satisfies the required-field check.
       */
      public Builder setDwuserid(int value) {
        bitField0_ |= 0x00000001;
        dwuserid_ = value;
        onChanged();
        return this;
      }
      public Builder clearDwuserid() {
        bitField0_ = (bitField0_ & ~0x00000001);
        dwuserid_ = 0;
        onChanged();
        return this;
      }
      
      // optional uint32 ctermtype = 2;
      private int ctermtype_ ;
      public boolean hasCtermtype() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getCtermtype() {
        return ctermtype_;
      }
      public Builder setCtermtype(int value) {
        bitField0_ |= 0x00000002;
        ctermtype_ = value;
        onChanged();
        return this;
      }
      public Builder clearCtermtype() {
        bitField0_ = (bitField0_ & ~0x00000002);
        ctermtype_ = 0;
        onChanged();
        return this;
      }
      
      // required uint32 cstatus = 3;
      private int cstatus_ ;
      public boolean hasCstatus() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getCstatus() {
        return cstatus_;
      }
      /**
       * Marks cstatus present, the second field that build requires.
       */
      public Builder setCstatus(int value) {
        bitField0_ |= 0x00000004;
        cstatus_ = value;
        onChanged();
        return this;
      }
      public Builder clearCstatus() {
        bitField0_ = (bitField0_ & ~0x00000004);
        cstatus_ = 0;
        onChanged();
        return this;
      }
      
      // repeated int32 dwObligateField = 4;
      private java.util.List<Integer> dwObligateField_ = java.util.Collections.emptyList();
      /**
       * Copy-on-write under ownership bit 0x08: copies only when the current list is shared or the
       * empty default.
       */
      private void ensureDwObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          dwObligateField_ = new java.util.ArrayList<Integer>(dwObligateField_);
          bitField0_ |= 0x00000008;
         }
      }
      public java.util.List<Integer>
          getDwObligateFieldList() {
        return java.util.Collections.unmodifiableList(dwObligateField_);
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
       * Replaces the list with the shared empty one instead of clearing it, because a built record
       * may hold the old list.
       */
      public Builder clearDwObligateField() {
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
        return this;
      }
      
      // repeated string strObligateField = 5;
      private com.google.protobuf.LazyStringList strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      private void ensureStrObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000010) == 0x00000010)) {
          strObligateField_ = new com.google.protobuf.LazyStringArrayList(strObligateField_);
          bitField0_ |= 0x00000010;
         }
      }
      public java.util.List<String>
          getStrObligateFieldList() {
        return java.util.Collections.unmodifiableList(strObligateField_);
      }
      public int getStrObligateFieldCount() {
        return strObligateField_.size();
      }
      public String getStrObligateField(int index) {
        return strObligateField_.get(index);
      }
      public com.google.protobuf.ByteString
          getStrObligateFieldBytes(int index) {
        return strObligateField_.getByteString(index);
      }
      /**
       * Rejects null before the list is copied or touched.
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
      public Builder addStrObligateField(String value) {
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
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000010);
        onChanged();
        return this;
      }
      /**
       * Stores the bytes undecoded; they become a String as UTF-8 only when that element is read
       * as a String.
       */
      public Builder addStrObligateFieldBytes(
          com.google.protobuf.ByteString value) {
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
      // The default record has no required fields set, so isInitialized on it returns false.
      defaultInstance = new UserStatusInfo(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Read-only view shared by RetrieveUserStatusResp and its Builder, with both message and
   * OrBuilder access to the nested records.
   */
  public interface RetrieveUserStatusRespOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // required uint32 dwreturncode = 1;
    
    
    boolean hasDwreturncode();
    
    /**
     * The only required field of the response itself; nested records bring their own required
     * fields.
     */
    int getDwreturncode();

    
    // repeated .com.caldario.msgcloud.msgpush.proto.UserStatusInfo userstatus = 2;
    
    java.util.List<com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo> 
        getUserstatusList();
    
    com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo getUserstatus(int index);
    
    int getUserstatusCount();
    
    /**
     * Lets callers read nested records without building them: from a Builder these may be live
     * nested builders, and from a message they are the messages themselves.
     */
    java.util.List<? extends com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfoOrBuilder> 
        getUserstatusOrBuilderList();
    
    com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfoOrBuilder getUserstatusOrBuilder(
        int index);

    
    // optional uint64 ddwid64 = 3;
    
    
    boolean hasDdwid64();
    
    long getDdwid64();

    
    // repeated int32 dwObligateField = 4;
        java.util.List<Integer> getDwObligateFieldList();
    int getDwObligateFieldCount();
    int getDwObligateField(int index);

    
    // repeated string strObligateField = 5;
        java.util.List<String> getStrObligateFieldList();
    int getStrObligateFieldCount();
    String getStrObligateField(int index);
    
    
    com.google.protobuf.ByteString getStrObligateFieldBytes(int index);
  }
  
  /**
   * Immutable response holding a return code, a list of UserStatusInfo records and the same extra
   * fields as the request.
   */
  public static final class RetrieveUserStatusResp extends
      com.google.protobuf.GeneratedMessage
      implements RetrieveUserStatusRespOrBuilder {
        
        /**
         * Field 2 (tag 18) is read as a nested length-delimited record through
         * UserStatusInfo.PARSER, using the same extension registry, and appended to userstatus_.
         * readMessage does not check the record's required fields; isInitialized does that later.
         * Field 3 comes at tag 24, field 4 at 32 or packed 34, and field 5 at 42. On failure,
         * finally still freezes every list that was started.
         */
        private RetrieveUserStatusResp(com.google.protobuf.GeneratedMessage.Builder<?> builder) {        super(builder);        this.unknownFields = builder.getUnknownFields();      }      private RetrieveUserStatusResp(boolean noInit) {        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();      }            private static final RetrieveUserStatusResp defaultInstance;      public static RetrieveUserStatusResp getDefaultInstance() {        return defaultInstance;      }            public RetrieveUserStatusResp getDefaultInstanceForType() {        return defaultInstance;      }            private final com.google.protobuf.UnknownFieldSet unknownFields;      @Override      public final com.google.protobuf.UnknownFieldSet      getUnknownFields() {        return this.unknownFields;      }      private RetrieveUserStatusResp(        com.google.protobuf.CodedInputStream input,        com.google.protobuf.ExtensionRegistryLite extensionRegistry)        throws com.google.protobuf.InvalidProtocolBufferException {        initFields();        int mutable_bitField0_ = 0;        com.google.protobuf.UnknownFieldSet.Builder unknownFields =            com.google.protobuf.UnknownFieldSet.newBuilder();        try {          boolean done = false;          while (!done) {            int tag = input.readTag();            switch (tag) {              case 0:                done = true;                break;              default: {                if (!parseUnknownField(input, unknownFields,                                       extensionRegistry, tag)) {                  done = true;                }                break;              }              case 8: {                bitField0_ |= 0x00000001;                dwreturncode_ = input.readUInt32();                break;              }              case 18: {                if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {                  userstatus_ = new java.util.ArrayList<com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo>();                  mutable_bitField0_ |= 0x00000002;                }                userstatus_.add(input.readMessage(com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.PARSER, extensionRegistry));                break;              }              case 24: {                bitField0_ |= 0x00000002;                ddwid64_ = input.readUInt64();                break;              }              case 32: {                if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {                  dwObligateField_ = new java.util.ArrayList<Integer>();                  mutable_bitField0_ |= 0x00000008;                }                dwObligateField_.add(input.readInt32());                break;              }              case 34: {                int length = input.readRawVarint32();                int limit = input.pushLimit(length);                if (!((mutable_bitField0_ & 0x00000008) == 0x00000008) && input.getBytesUntilLimit() > 0) {                  dwObligateField_ = new java.util.ArrayList<Integer>();                  mutable_bitField0_ |= 0x00000008;                }                while (input.getBytesUntilLimit() > 0) {                  dwObligateField_.add(input.readInt32());                }                input.popLimit(limit);                break;              }              case 42: {                if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {                  strObligateField_ = new com.google.protobuf.LazyStringArrayList();                  mutable_bitField0_ |= 0x00000010;                }                strObligateField_.add(input.readBytes());                break;              }            }          }        } catch (com.google.protobuf.InvalidProtocolBufferException e) {          throw e.setUnfinishedMessage(this);        } catch (java.io.IOException e) {          throw new com.google.protobuf.InvalidProtocolBufferException(              e.getMessage()).setUnfinishedMessage(this);        } finally {          if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {            userstatus_ = java.util.Collections.unmodifiableList(userstatus_);          }          if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {            dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);          }          if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {            strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(strObligateField_);          }          this.unknownFields = unknownFields.build();          makeExtensionsImmutable();        }      }      public static final com.google.protobuf.Descriptors.Descriptor        getDescriptor() {        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusResp_descriptor;      }            protected com.google.protobuf.GeneratedMessage.FieldAccessorTable        internalGetFieldAccessorTable() {        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusResp_fieldAccessorTable            .ensureFieldAccessorsInitialized(                RetrieveUserStatusResp.class, Builder.class);      }            public static com.google.protobuf.Parser<RetrieveUserStatusResp> PARSER =          new com.google.protobuf.AbstractParser<RetrieveUserStatusResp>() {            public RetrieveUserStatusResp parsePartialFrom(                com.google.protobuf.CodedInputStream input,                com.google.protobuf.ExtensionRegistryLite extensionRegistry)                throws com.google.protobuf.InvalidProtocolBufferException {              return new RetrieveUserStatusResp(input, extensionRegistry);            }          };            @Override        public com.google.protobuf.Parser<RetrieveUserStatusResp> getParserForType() {          return PARSER;        }
    
    /**
     * Message bits: 0x01 dwreturncode and 0x02 ddwid64; the records list has no bit.
     */
    private int bitField0_;
    // required uint32 dwreturncode = 1;
    public static final int DWRETURNCODE_FIELD_NUMBER = 1;
    private int dwreturncode_;
    public boolean hasDwreturncode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getDwreturncode() {
      return dwreturncode_;
    }
    
    // repeated .com.caldario.msgcloud.msgpush.proto.UserStatusInfo userstatus = 2;
    public static final int USERSTATUS_FIELD_NUMBER = 2;
    private java.util.List<com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo> userstatus_;
    public java.util.List<com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo> getUserstatusList() {
      return userstatus_;
    }
    /**
     * Returns the same list typed as OrBuilder, since a built message has no nested builders and
     * each record serves both roles.
     */
    public java.util.List<? extends com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfoOrBuilder> 
        getUserstatusOrBuilderList() {
      return userstatus_;
    }
    public int getUserstatusCount() {
      return userstatus_.size();
    }
    public com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo getUserstatus(int index) {
      return userstatus_.get(index);
    }
    public com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfoOrBuilder getUserstatusOrBuilder(
        int index) {
      return userstatus_.get(index);
    }
    
    // optional uint64 ddwid64 = 3;
    public static final int DDWID64_FIELD_NUMBER = 3;
    /**
     * Message bit 0x02 for field 3; the builder uses 0x04 because the records list takes builder
     * bit 0x02.
     */
    private long ddwid64_;
    public boolean hasDdwid64() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public long getDdwid64() {
      return ddwid64_;
    }
    
    // repeated int32 dwObligateField = 4;
    public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 4;
    private java.util.List<Integer> dwObligateField_;
    public java.util.List<Integer>
        getDwObligateFieldList() {
      return dwObligateField_;
    }
    public int getDwObligateFieldCount() {
      return dwObligateField_.size();
    }
    public int getDwObligateField(int index) {
      return dwObligateField_.get(index);
    }
    
    // repeated string strObligateField = 5;
    public static final int STROBLIGATEFIELD_FIELD_NUMBER = 5;
    private com.google.protobuf.LazyStringList strObligateField_;
    public java.util.List<String>
        getStrObligateFieldList() {
      return strObligateField_;
    }
    public int getStrObligateFieldCount() {
      return strObligateField_.size();
    }
    public String getStrObligateField(int index) {
      return strObligateField_.get(index);
    }
    public com.google.protobuf.ByteString
        getStrObligateFieldBytes(int index) {
      return strObligateField_.getByteString(index);
    }
    
    /**
     * The records list starts as the shared empty list, so a response with no records parsed or
     * built reports a count of 0.
     */
    private void initFields() {
      dwreturncode_ = 0;
      userstatus_ = java.util.Collections.emptyList();
      ddwid64_ = 0L;
      dwObligateField_ = java.util.Collections.emptyList();
      strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // The return code must be present before any record is looked at.
      if (!hasDwreturncode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Every nested record must also have dwuserid and cstatus, so one incomplete record makes
      // the whole response uninitialized; an empty list passes.
      for (int i = 0; i < getUserstatusCount(); i++) {
        if (!getUserstatus(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computing the size here also caches each record's size through computeMessageSize, so
      // writeMessage below reuses those sizes for the length prefixes.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, dwreturncode_);
      }
      for (int i = 0; i < userstatus_.size(); i++) {
        // Each record is written as tag 18, a varint length, then the record's own bytes.
        output.writeMessage(2, userstatus_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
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
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, dwreturncode_);
      }
      // computeMessageSize adds the tag, the length prefix and the body. A 4-byte record costs 1 +
      // 1 + 4 = 6 bytes.
      for (int i = 0; i < userstatus_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, userstatus_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(3, ddwid64_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < dwObligateField_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(dwObligateField_.get(i));
        }
        size += dataSize;
        size += 1 * getDwObligateFieldList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < strObligateField_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(strObligateField_.getByteString(i));
        }
        size += dataSize;
        // The string list costs one tag byte per element on top of the bytes counted above.
        size += 1 * getStrObligateFieldList().size();
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    public static RetrieveUserStatusResp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RetrieveUserStatusResp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RetrieveUserStatusResp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RetrieveUserStatusResp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RetrieveUserStatusResp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RetrieveUserStatusResp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed response; null signals a clean end of stream instead of an error.
     */
    public static RetrieveUserStatusResp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RetrieveUserStatusResp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RetrieveUserStatusResp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RetrieveUserStatusResp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype, including its records, into a fresh builder through the typed
     * mergeFrom.
     */
    public static Builder newBuilder(com.caldario.msgcloud.msgpush.proto.UserStatus.RetrieveUserStatusResp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Keeps the records in one of two forms: the plain userstatus_ list while userstatusBuilder_
     * is null, or inside a RepeatedFieldBuilder once a nested builder is asked for. Every records
     * method branches on userstatusBuilder_, and after the switch userstatus_ is null. Bits: 0x01
     * return code, 0x02 records-list ownership, 0x04 ddwid64, 0x08 and 0x10 list ownership.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements com.caldario.msgcloud.msgpush.proto.UserStatus.RetrieveUserStatusRespOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusResp_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusResp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(RetrieveUserStatusResp.class, Builder.class);
      }
      
      // Construct using com.caldario.msgcloud.msgpush.proto.UserStatus.RetrieveUserStatusResp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library flag alwaysUseFieldBuilders is on, switches to the field-builder form at
       * construction.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getUserstatusFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      public Builder clear() {
        super.clear();
        dwreturncode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        // In field-builder form, clears the field builder in place rather than dropping it, so the
        // form chosen earlier is kept.
        if (userstatusBuilder_ == null) {
          userstatus_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          userstatusBuilder_.clear();
        }
        ddwid64_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      /**
       * Copies through buildPartial, so nested builders are built into messages and the clone
       * starts in list form.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return UserStatus.internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusResp_descriptor;
      }
      
      public RetrieveUserStatusResp getDefaultInstanceForType() {
        return RetrieveUserStatusResp.getDefaultInstance();
      }
      
      /**
       * Fails unless the return code is set and every record has dwuserid and cstatus.
       */
      public RetrieveUserStatusResp build() {
        RetrieveUserStatusResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Builder bit 0x01 stays 0x01 and builder bit 0x04 (ddwid64) becomes message bit 0x02. For
       * example, builder bits 0x01|0x04 give message bits 0x03.
       */
      public RetrieveUserStatusResp buildPartial() {
        RetrieveUserStatusResp result = new RetrieveUserStatusResp(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.dwreturncode_ = dwreturncode_;
        // In list form, the records list is frozen and disowned before being shared with the
        // result, as with the integer and string lists.
        if (userstatusBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            userstatus_ = java.util.Collections.unmodifiableList(userstatus_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.userstatus_ = userstatus_;
        } else {
          // In field-builder form, each nested builder is built into a message and the resulting
          // list is taken by the result.
          result.userstatus_ = userstatusBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000002;
        }
        result.ddwid64_ = ddwid64_;
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          dwObligateField_ = java.util.Collections.unmodifiableList(dwObligateField_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.dwObligateField_ = dwObligateField_;
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(
              strObligateField_);
          bitField0_ = (bitField0_ & ~0x00000010);
        }
        result.strObligateField_ = strObligateField_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof RetrieveUserStatusResp) {
          return mergeFrom((RetrieveUserStatusResp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * The default instance is skipped by identity, singular fields are copied only when set, and
       * records and lists are appended.
       */
      public Builder mergeFrom(RetrieveUserStatusResp other) {
        if (other == RetrieveUserStatusResp.getDefaultInstance()) return this;
        if (other.hasDwreturncode()) {
          setDwreturncode(other.getDwreturncode());
        }
        // In list form, other's records are appended, or adopted by reference when ours is empty,
        // following the same copy-on-write rule as the scalar lists.
        if (userstatusBuilder_ == null) {
          if (!other.userstatus_.isEmpty()) {
            if (userstatus_.isEmpty()) {
              userstatus_ = other.userstatus_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureUserstatusIsMutable();
              userstatus_.addAll(other.userstatus_);
            }
            onChanged();
          }
        } else {
          if (!other.userstatus_.isEmpty()) {
            // In field-builder form with an empty field builder, the builder is disposed and
            // other's list adopted directly. A new field builder is created only if
            // alwaysUseFieldBuilders is set, which avoids wrapping each record.
            if (userstatusBuilder_.isEmpty()) {
              userstatusBuilder_.dispose();
              userstatusBuilder_ = null;
              userstatus_ = other.userstatus_;
              bitField0_ = (bitField0_ & ~0x00000002);
              userstatusBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getUserstatusFieldBuilder() : null;
            } else {
              // Otherwise other's records are appended as messages inside the field builder.
              userstatusBuilder_.addAllMessages(other.userstatus_);
            }
          }
        }
        if (other.hasDdwid64()) {
          setDdwid64(other.getDdwid64());
        }
        if (!other.dwObligateField_.isEmpty()) {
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
        if (!hasDwreturncode()) {
          
          return false;
        }
        // Reads records through getUserstatus, so the check covers both storage forms.
        for (int i = 0; i < getUserstatusCount(); i++) {
          if (!getUserstatus(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      /**
       * Parses a partial response, merges in what was read even when parsing fails, then rethrows
       * any error.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        RetrieveUserStatusResp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (RetrieveUserStatusResp) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;
      
      // required uint32 dwreturncode = 1;
      private int dwreturncode_ ;
      public boolean hasDwreturncode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getDwreturncode() {
        return dwreturncode_;
      }
      /**
       * Any value, including 0, marks the return code present and satisfies build.
       */
      public Builder setDwreturncode(int value) {
        bitField0_ |= 0x00000001;
        dwreturncode_ = value;
        onChanged();
        return this;
      }
      public Builder clearDwreturncode() {
        bitField0_ = (bitField0_ & ~0x00000001);
        dwreturncode_ = 0;
        onChanged();
        return this;
      }
      
      // repeated .com.caldario.msgcloud.msgpush.proto.UserStatusInfo userstatus = 2;
      private java.util.List<com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo> userstatus_ =
        java.util.Collections.emptyList();
      /**
       * Only meaningful in list form; every caller checks first that userstatusBuilder_ is null.
       */
      private void ensureUserstatusIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          userstatus_ = new java.util.ArrayList<com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo>(userstatus_);
          bitField0_ |= 0x00000002;
         }
      }
      
      /**
       * Null until getUserstatusFieldBuilder first runs; from then on it holds all the records and
       * userstatus_ is no longer used.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo, com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.Builder, com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfoOrBuilder> userstatusBuilder_;
      
      /**
       * In list form this is a read-only view of the current list; in field-builder form it comes
       * from the field builder.
       */
      public java.util.List<com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo> getUserstatusList() {
        if (userstatusBuilder_ == null) {
          return java.util.Collections.unmodifiableList(userstatus_);
        } else {
          return userstatusBuilder_.getMessageList();
        }
      }
      public int getUserstatusCount() {
        if (userstatusBuilder_ == null) {
          return userstatus_.size();
        } else {
          return userstatusBuilder_.getCount();
        }
      }
      public com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo getUserstatus(int index) {
        if (userstatusBuilder_ == null) {
          return userstatus_.get(index);
        } else {
          return userstatusBuilder_.getMessage(index);
        }
      }
      /**
       * In list form a null value throws NullPointerException before the list is copied; the index
       * must already exist.
       */
      public Builder setUserstatus(
          int index, com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo value) {
        if (userstatusBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureUserstatusIsMutable();
          userstatus_.set(index, value);
          onChanged();
        } else {
          userstatusBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * builderForValue.build() runs at once, so a record missing dwuserid or cstatus throws here,
       * and later edits to builderForValue do not reach this list.
       */
      public Builder setUserstatus(
          int index, com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.Builder builderForValue) {
        if (userstatusBuilder_ == null) {
          ensureUserstatusIsMutable();
          userstatus_.set(index, builderForValue.build());
          onChanged();
        } else {
          userstatusBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends a finished record; in list form null is rejected before ownership is taken.
       */
      public Builder addUserstatus(com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo value) {
        if (userstatusBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureUserstatusIsMutable();
          userstatus_.add(value);
          onChanged();
        } else {
          userstatusBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * Inserts at index and shifts later records up; the index may equal the count to append at
       * the end.
       */
      public Builder addUserstatus(
          int index, com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo value) {
        if (userstatusBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureUserstatusIsMutable();
          userstatus_.add(index, value);
          onChanged();
        } else {
          userstatusBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * Builds the record immediately, so the required fields must already be set on
       * builderForValue.
       */
      public Builder addUserstatus(
          com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.Builder builderForValue) {
        if (userstatusBuilder_ == null) {
          ensureUserstatusIsMutable();
          userstatus_.add(builderForValue.build());
          onChanged();
        } else {
          userstatusBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addUserstatus(
          int index, com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.Builder builderForValue) {
        if (userstatusBuilder_ == null) {
          ensureUserstatusIsMutable();
          userstatus_.add(index, builderForValue.build());
          onChanged();
        } else {
          userstatusBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * In list form, appends after taking ownership; in field-builder form, hands the values to
       * the field builder.
       */
      public Builder addAllUserstatus(
          Iterable<? extends com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo> values) {
        if (userstatusBuilder_ == null) {
          ensureUserstatusIsMutable();
          super.addAll(values, userstatus_);
          onChanged();
        } else {
          userstatusBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * In list form, points back at the shared empty list and drops ownership; in field-builder
       * form, empties the field builder but keeps it.
       */
      public Builder clearUserstatus() {
        if (userstatusBuilder_ == null) {
          userstatus_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          userstatusBuilder_.clear();
        }
        return this;
      }
      /**
       * Shifts later records down by one; the index must already exist.
       */
      public Builder removeUserstatus(int index) {
        if (userstatusBuilder_ == null) {
          ensureUserstatusIsMutable();
          userstatus_.remove(index);
          onChanged();
        } else {
          userstatusBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Switches to field-builder form for good and returns a live nested builder whose edits
       * appear in the next build.
       */
      public com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.Builder getUserstatusBuilder(
          int index) {
        return getUserstatusFieldBuilder().getBuilder(index);
      }
      public com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfoOrBuilder getUserstatusOrBuilder(
          int index) {
        // In list form, returns the stored message itself, which serves as its own OrBuilder.
        if (userstatusBuilder_ == null) {
          return userstatus_.get(index);  } else {
          return userstatusBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * In field-builder form, entries may be live builders, so what they show can change as those
       * builders are edited.
       */
      public java.util.List<? extends com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfoOrBuilder> 
           getUserstatusOrBuilderList() {
        if (userstatusBuilder_ != null) {
          return userstatusBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(userstatus_);
        }
      }
      /**
       * Appends a nested builder seeded from the empty default record and returns it. Until
       * dwuserid and cstatus are set on it, build of this response fails.
       */
      public com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.Builder addUserstatusBuilder() {
        return getUserstatusFieldBuilder().addBuilder(
            com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.getDefaultInstance());
      }
      public com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.Builder addUserstatusBuilder(
          int index) {
        return getUserstatusFieldBuilder().addBuilder(
            index, com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.getDefaultInstance());
      }
      /**
       * Forces field-builder form; the list holds one live builder per record.
       */
      public java.util.List<com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.Builder> 
           getUserstatusBuilderList() {
        return getUserstatusFieldBuilder().getBuilderList();
      }
      /**
       * Creates the field builder from the current list and passes whether this builder owns it
       * (bit 0x02), along with the parent link and clean state.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo, com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.Builder, com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfoOrBuilder> 
          getUserstatusFieldBuilder() {
        if (userstatusBuilder_ == null) {
          userstatusBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo, com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfo.Builder, com.caldario.msgcloud.msgpush.proto.UserStatus.UserStatusInfoOrBuilder>(
                  userstatus_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          // Nulls the plain list so that nothing reads a stale copy after the field builder takes
          // over the records.
          userstatus_ = null;
        }
        return userstatusBuilder_;
      }
      
      // optional uint64 ddwid64 = 3;
      private long ddwid64_ ;
      public boolean hasDdwid64() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public long getDdwid64() {
        return ddwid64_;
      }
      /**
       * Builder bit 0x04 marks ddwid64, and buildPartial maps it to message bit 0x02.
       */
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
      
      // repeated int32 dwObligateField = 4;
      private java.util.List<Integer> dwObligateField_ = java.util.Collections.emptyList();
      /**
       * Copy-on-write under ownership bit 0x08, the same rule the other lists follow.
       */
      private void ensureDwObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          dwObligateField_ = new java.util.ArrayList<Integer>(dwObligateField_);
          bitField0_ |= 0x00000008;
         }
      }
      public java.util.List<Integer>
          getDwObligateFieldList() {
        return java.util.Collections.unmodifiableList(dwObligateField_);
      }
      public int getDwObligateFieldCount() {
        return dwObligateField_.size();
      }
      public int getDwObligateField(int index) {
        return dwObligateField_.get(index);
      }
      /**
       * Copies the list if it is shared before replacing the element, so a message built earlier
       * keeps its old value.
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
       * Ownership is taken before super.addAll appends, so the append never writes into a shared
       * unmodifiable list.
       */
      public Builder addAllDwObligateField(
          Iterable<? extends Integer> values) {
        ensureDwObligateFieldIsMutable();
        super.addAll(values, dwObligateField_);
        onChanged();
        return this;
      }
      /**
       * Restores the shared empty list and clears ownership instead of emptying a list a message
       * may hold.
       */
      public Builder clearDwObligateField() {
        dwObligateField_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
        return this;
      }
      
      // repeated string strObligateField = 5;
      private com.google.protobuf.LazyStringList strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      /**
       * Copies into a new LazyStringArrayList unless bit 0x10 shows this builder already owns the
       * list.
       */
      private void ensureStrObligateFieldIsMutable() {
        if (!((bitField0_ & 0x00000010) == 0x00000010)) {
          strObligateField_ = new com.google.protobuf.LazyStringArrayList(strObligateField_);
          bitField0_ |= 0x00000010;
         }
      }
      public java.util.List<String>
          getStrObligateFieldList() {
        return java.util.Collections.unmodifiableList(strObligateField_);
      }
      public int getStrObligateFieldCount() {
        return strObligateField_.size();
      }
      public String getStrObligateField(int index) {
        return strObligateField_.get(index);
      }
      public com.google.protobuf.ByteString
          getStrObligateFieldBytes(int index) {
        return strObligateField_.getByteString(index);
      }
      /**
       * A null value is rejected before the list is copied or touched.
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
      public Builder addStrObligateField(String value) {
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
      /**
       * Drops ownership along with the contents, so the next add starts a fresh private list.
       */
      public Builder clearStrObligateField() {
        strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000010);
        onChanged();
        return this;
      }
      /**
       * Stores the bytes undecoded; they become a String as UTF-8 only when that element is read
       * as a String.
       */
      public Builder addStrObligateFieldBytes(
          com.google.protobuf.ByteString value) {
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
      // The default response has no return code, so isInitialized on it is false.
      defaultInstance = new RetrieveUserStatusResp(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Per-type descriptors and reflection accessor tables, null until the static block below runs
   * the assigner. The message classes read them on every getDescriptor and
   * internalGetFieldAccessorTable call.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusReq_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_caldario_msgcloud_msgpush_proto_UserStatusInfo_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_caldario_msgcloud_msgpush_proto_UserStatusInfo_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusResp_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusResp_fieldAccessorTable;
  
  /**
   * Returns the FileDescriptor built by the static block, covering all three message types.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized definition of the three message types, split into escaped string pieces.
    // internalBuildGeneratedFileFrom parses it into the FileDescriptor, so its field numbers and
    // types must agree with the parsing and writing code above.
    String[] descriptorData = {
      "\n\024retrieveStatus.proto\022!com.caldario.msgcl" +
      "oud.msgpush.proto\"\270\001\n\025RetrieveUserStatu" +
      "sReq\022\027\n\017dwconcernuserid\030\001 \001(\r\022\032\n\022dwbecon" +
      "cernedusers\030\002 \003(\r\022\025\n\rdwconcerntype\030\003 \001(\r" +
      "\022\017\n\007dwappid\030\004 \002(\r\022\017\n\007ddwid64\030\005 \001(\004\022\027\n\017dw" +
      "ObligateField\030\006 \003(\005\022\030\n\020strObligateField\030" +
      "\007 \003(\t\"y\n\016UserStatusInfo\022\020\n\010dwuserid\030\001 \002(\r" +
      "\022\021\n\tctermtype\030\002 \001(\r\022\017\n\007cstatus\030\003 \002(\r\022\027\n\017d" +
      "wObligateField\030\004 \003(\005\022\030\n\020strObligateField" +
      "\030\005 \003(\t\"\271\001\n\026RetrieveUserStatusResp\022\024\n\014dwr" +
      "eturncode\030\001 \002(\r\022E\n\nuserstatus\030\002 \003(\01321.co" +
      "m.caldario.msgcloud.msgpush.proto.UserStat" +
      "usInfo\022\017\n\007ddwid64\030\003 \001(\004\022\027\n\017dwObligateFie" +
      "ld\030\004 \003(\005\022\030\n\020strObligateField\030\005 \003(\tB\014B\nUs" +
      "erStatus"
    };
    // Receives the built FileDescriptor and fills the static fields. The types are fetched by
    // index 0, 1 and 2, so that order must match the order of the types in the serialized data.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusReq_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // These names are the accessor suffixes in field order; for example, Dwappid stands for
          // hasDwappid, getDwappid and setDwappid. Reflection looks the methods up by these names,
          // so renaming an accessor breaks the table.
          internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusReq_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusReq_descriptor,
              new String[] { "Dwconcernuserid", "Dwbeconcernedusers", "Dwconcerntype", "Dwappid", "Ddwid64", "DwObligateField", "StrObligateField", });
          internal_static_com_caldario_msgcloud_msgpush_proto_UserStatusInfo_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_com_caldario_msgcloud_msgpush_proto_UserStatusInfo_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_caldario_msgcloud_msgpush_proto_UserStatusInfo_descriptor,
              new String[] { "Dwuserid", "Ctermtype", "Cstatus", "DwObligateField", "StrObligateField", });
          internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusResp_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusResp_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_caldario_msgcloud_msgpush_proto_RetrieveUserStatusResp_descriptor,
              new String[] { "Dwreturncode", "Userstatus", "Ddwid64", "DwObligateField", "StrObligateField", });
          // Returning null tells the library that this file needs no extension registry.
          return null;
        }
      };
    // The empty array says the file depends on no other descriptor files. The build runs in the
    // static initializer, once, when UserStatus is first loaded.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
