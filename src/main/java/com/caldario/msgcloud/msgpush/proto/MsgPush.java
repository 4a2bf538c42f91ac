/*
 * Defines two protocol buffer message types, each with a builder, a parser and a descriptor.
 * pushMessageReq carries sender, acceptor, group, app, type, content, id and creation-time values;
 * pushMessageServer2ServerReq wraps one pushMessageReq with an extra string, a required flag and
 * term-type lists. Bytes come in through the static parseFrom methods or PARSER, which run each
 * type's stream constructor, and go out through writeTo and getSerializedSize. Presence is tracked
 * in a bitField0_ int, but a builder and its message number these bits differently, so
 * buildPartial remaps them. The outer static initializer builds the file descriptor and accessor
 * tables that both types' getDescriptor and reflection paths read.
 */
package com.caldario.msgcloud.msgpush.proto;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder for both message types and the static descriptor state they share; its private
 * constructor means it is never instantiated, only used for its nested classes and static members.
 */
public final class MsgPush {
    private MsgPush() {
    }

    /**
     * The body is empty, so calling this adds nothing to the given registry; these message types
     * are read without any registered extensions.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
    }

    /**
     * Read-only view shared by pushMessageReq and its Builder, so code such as
     * pushMessageServer2ServerReq.getReqOrBuilder can hand back either one without building a
     * copy. Each singular field has a has/get pair: has reports whether a value was set or parsed,
     * while get returns 0, an empty ByteString or an empty string when it was not.
     */
    public interface pushMessageReqOrBuilder extends
            com.google.protobuf.MessageOrBuilder {

        // optional uint32 dwsenderuserid = 1;
        boolean hasDwsenderuserid();

        /**
         * uint32 values are held in a Java int, so a wire value above 2147483647 reads back
         * negative; callers that need the unsigned value must widen it, for example with
         * Integer.toUnsignedLong.
         */
        int getDwsenderuserid();

        // optional uint32 csendertermtype = 2;
        boolean hasCsendertermtype();

        int getCsendertermtype();

        // repeated uint32 acceptor = 3;
        List<Integer> getAcceptorList();

        /**
         * Repeated fields have no has method; an absent repeated field is simply an empty list, so
         * a count of 0 is the only sign it was never sent.
         */
        int getAcceptorCount();

        /**
         * Returns the unboxed element; an index outside 0 to count minus 1 throws
         * IndexOutOfBoundsException from the underlying list.
         */
        int getAcceptor(int index);

        // optional uint32 dwgroupid = 4;
        boolean hasDwgroupid();

        int getDwgroupid();

        // optional uint32 dwgrouptype = 5;
        boolean hasDwgrouptype();

        int getDwgrouptype();

        // required uint32 dwfromappid = 6;
        boolean hasDwfromappid();

        /**
         * One of the four required fields; a message lacking it fails isInitialized, so build and
         * the checking parseFrom overloads reject it.
         */
        int getDwfromappid();

        // required uint32 dwtoappid = 7;
        boolean hasDwtoappid();

        int getDwtoappid();

        // required uint32 dwmessagetype = 8;
        boolean hasDwmessagetype();

        int getDwmessagetype();

        // optional bytes bytemessagecontent = 9;
        boolean hasBytemessagecontent();

        /**
         * Returns ByteString.EMPTY when the field is absent, so hasBytemessagecontent is the only
         * way to tell an empty payload from a missing one.
         */
        com.google.protobuf.ByteString getBytemessagecontent();

        // optional uint32 cmessageversion = 10;
        boolean hasCmessageversion();

        int getCmessageversion();

        // optional string strmessageid = 11;
        boolean hasStrmessageid();

        String getStrmessageid();

        /**
         * Gives the UTF-8 bytes of the same value as getStrmessageid; the two views share one
         * stored field that flips between String and ByteString form.
         */
        com.google.protobuf.ByteString getStrmessageidBytes();

        // required uint32 dwcreatetime = 12;
        boolean hasDwcreatetime();

        /**
         * Last of the four required fields, together with dwfromappid, dwtoappid and
         * dwmessagetype.
         */
        int getDwcreatetime();

        // optional string strmessageuniqueid = 15;
        boolean hasStrmessageuniqueid();

        String getStrmessageuniqueid();

        com.google.protobuf.ByteString getStrmessageuniqueidBytes();

        // repeated int32 dwObligateField = 13;
        List<Integer> getDwObligateFieldList();

        /**
         * Unlike the uint32 fields, these are signed int32 values, so negative numbers are stored
         * and returned as they are.
         */
        int getDwObligateFieldCount();

        int getDwObligateField(int index);

        // repeated string strObligateField = 14;
        List<String> getStrObligateFieldList();

        int getStrObligateFieldCount();

        String getStrObligateField(int index);

        /**
         * Returns element index as UTF-8 bytes, so a caller can forward it without decoding.
         */
        com.google.protobuf.ByteString getStrObligateFieldBytes(int index);
    }

    /**
     * Immutable message: once the stream constructor or buildPartial has filled it, no field
     * changes in value, which is what lets isInitialized and getSerializedSize cache their
     * results. Its bitField0_ holds presence for the twelve singular fields only; repeated fields
     * are judged by list emptiness.
     */
    public static final class pushMessageReq extends
            com.google.protobuf.GeneratedMessage
            implements pushMessageReqOrBuilder {
        // Use pushMessageReq.newBuilder() to construct.
        private pushMessageReq(Builder builder) {
            // The builder's unknown fields are taken over here so tags the builder did not
            // recognise still reach writeTo; the field values themselves are copied afterwards by
            // buildPartial.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only for the shared default instance; it leaves every field unset, and the static
         * block then calls initFields to give them their default values.
         */
        private pushMessageReq(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Shared empty instance with no has-bits set; Builder.mergeFrom compares against it by
         * identity to skip merging, and nested fields start out pointing at it.
         */
        private static final pushMessageReq defaultInstance;

        public static pushMessageReq getDefaultInstance() {
            return defaultInstance;
        }

        public pushMessageReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Holds every tag the parse switch does not name, so data from fields unknown to this type
         * survives a parse and write round trip.
         */
        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @Override
        public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parses a message straight from the stream, reading tags until end of input, an end-group
         * tag or an error. Each recognised tag stores its value and sets its has-bit; a later
         * occurrence of a singular field overwrites the earlier value, and repeated fields append.
         */
        private pushMessageReq(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Defaults go in first so any field the input omits reads 0, empty or a shared empty
            // list instead of null.
            initFields();
            // Tracks which repeated lists have been swapped for a fresh ArrayList during this
            // parse. It uses the builder's bit positions (0x4 acceptor, 0x2000 dwObligateField,
            // 0x4000 strObligateField), is separate from bitField0_, and is read again in the
            // finally block.
            int mutable_bitField0_ = 0;
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left three bits, ORed with the wire type:
                    // 8 is field 1 as a varint, 26 is field 3 length-delimited, 122 is field 15
                    // length-delimited. A tag of 0 means the input has ended.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Java matches default against every tag not listed, wherever it sits in
                        // the switch. parseUnknownField stores the field in unknownFields and
                        // returns false only on an end-group tag, which stops the loop.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            // Bit 0x1 in this message's numbering; a second occurrence of field 1
                            // simply overwrites dwsenderuserid_, so the last value read wins.
                            bitField0_ |= 0x00000001;
                            dwsenderuserid_ = input.readUInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            csendertermtype_ = input.readUInt32();
                            break;
                        }
                        // Unpacked form of field 3: one tag per element. The first element
                        // replaces the shared empty list with a new ArrayList, and each further
                        // tag appends.
                        case 24: {
                            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                acceptor_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            acceptor_.add(input.readUInt32());
                            break;
                        }
                        // Packed form of field 3: a byte length, then back-to-back varints. For
                        // elements 1 and 300 the length is 3 and the bytes are 01, then AC 02,
                        // giving two entries. The list is created only if bytes remain, so a
                        // zero-length packed field allocates nothing, and both forms append to the
                        // same list.
                        case 26: {
                            int length = input.readRawVarint32();
                            // pushLimit stops reads at the end of the packed block, so
                            // getBytesUntilLimit counts down to 0 exactly when its last element
                            // has been read.
                            int limit = input.pushLimit(length);
                            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004) && input.getBytesUntilLimit() > 0) {
                                acceptor_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                acceptor_.add(input.readUInt32());
                            }
                            // Restores the limit of the enclosing input so reading continues past
                            // the packed block.
                            input.popLimit(limit);
                            break;
                        }
                        case 32: {
                            // dwgroupid is bit 0x4 here, but 0x8 in the Builder, where 0x4 marks
                            // the acceptor list as mutable; buildPartial translates between the
                            // two layouts.
                            bitField0_ |= 0x00000004;
                            dwgroupid_ = input.readUInt32();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000008;
                            dwgrouptype_ = input.readUInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000010;
                            dwfromappid_ = input.readUInt32();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000020;
                            dwtoappid_ = input.readUInt32();
                            break;
                        }
                        case 64: {
                            bitField0_ |= 0x00000040;
                            dwmessagetype_ = input.readUInt32();
                            break;
                        }
                        // Kept as raw bytes with no decoding; the bit 0x80 presence flag lets an
                        // empty payload be told apart from no payload.
                        case 74: {
                            bitField0_ |= 0x00000080;
                            bytemessagecontent_ = input.readBytes();
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000100;
                            cmessageversion_ = input.readUInt32();
                            break;
                        }
                        // The string is stored as the raw ByteString and only decoded the first
                        // time getStrmessageid is called.
                        case 90: {
                            bitField0_ |= 0x00000200;
                            strmessageid_ = input.readBytes();
                            break;
                        }
                        case 96: {
                            bitField0_ |= 0x00000400;
                            dwcreatetime_ = input.readUInt32();
                            break;
                        }
                        // Field 13 as a varint read with readInt32, so values are signed; case 106
                        // below is the packed form and feeds the same list.
                        case 104: {
                            if (!((mutable_bitField0_ & 0x00002000) == 0x00002000)) {
                                dwObligateField_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00002000;
                            }
                            dwObligateField_.add(input.readInt32());
                            break;
                        }
                        case 106: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            // Same guard as the packed acceptor case: the list is swapped in only
                            // when the block is non-empty and this parse has not created one yet.
                            if (!((mutable_bitField0_ & 0x00002000) == 0x00002000) && input.getBytesUntilLimit() > 0) {
                                dwObligateField_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00002000;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                dwObligateField_.add(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                        // Field 14 with wire type 2; strings are never packed, so each tag carries
                        // one element, appended as raw bytes and decoded on access by the lazy
                        // list.
                        case 114: {
                            if (!((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
                                strObligateField_ = new com.google.protobuf.LazyStringArrayList();
                                mutable_bitField0_ |= 0x00004000;
                            }
                            strObligateField_.add(input.readBytes());
                            break;
                        }
                        // Field 15 arrives with tag 122, after the repeated fields 13 and 14 in
                        // tag order, yet it owns presence bit 0x800, the last singular bit.
                        case 122: {
                            bitField0_ |= 0x00000800;
                            strmessageuniqueid_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches the partly filled message so Builder.mergeFrom can still merge what was
                // read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Any other I/O failure is rethrown as the protocol exception type, with the
                // partial message attached the same way.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so the message, including one attached to
                // an exception, only ever exposes unmodifiable lists. Only lists created during
                // this parse are wrapped; the shared empty defaults are left as they are.
                if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                    acceptor_ = Collections.unmodifiableList(acceptor_);
                }
                if (((mutable_bitField0_ & 0x00002000) == 0x00002000)) {
                    dwObligateField_ = Collections.unmodifiableList(dwObligateField_);
                }
                if (((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
                    strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(strObligateField_);
                }
                // The final unknownFields field is assigned here in the finally block, so it is
                // set on every path out of the constructor.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Returns a static field that MsgPush's static initializer fills, so it is only non-null
         * once that initializer has run.
         */
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return MsgPush.internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageReq_descriptor;
        }

        /**
         * The accessor table ties descriptor fields to this class's and the builder's methods;
         * ensureFieldAccessorsInitialized binds them on first use, so reflection-based access
         * works only after this call.
         */
        protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MsgPush.internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageReq_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            MsgPush.pushMessageReq.class, MsgPush.pushMessageReq.Builder.class);
        }

        /**
         * parsePartialFrom builds the message without the required-field check; AbstractParser's
         * parseFrom overloads call it and then check isInitialized, while parsePartialFrom callers
         * get whatever was read.
         */
        public static com.google.protobuf.Parser<pushMessageReq> PARSER =
                new com.google.protobuf.AbstractParser<pushMessageReq>() {
                    public pushMessageReq parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new pushMessageReq(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<pushMessageReq> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits in message numbering: 0x1 dwsenderuserid, 0x2 csendertermtype, 0x4
         * dwgroupid, 0x8 dwgrouptype, 0x10 dwfromappid, 0x20 dwtoappid, 0x40 dwmessagetype, 0x80
         * bytemessagecontent, 0x100 cmessageversion, 0x200 strmessageid, 0x400 dwcreatetime, 0x800
         * strmessageuniqueid.
         */
        private int bitField0_;
        // optional uint32 dwsenderuserid = 1;
        public static final int DWSENDERUSERID_FIELD_NUMBER = 1;
        private int dwsenderuserid_;

        /**
         * True only if field 1 was parsed or copied from a builder that had it set;
         * getDwsenderuserid still returns 0 when this is false.
         */
        public boolean hasDwsenderuserid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getDwsenderuserid() {
            return dwsenderuserid_;
        }

        // optional uint32 csendertermtype = 2;
        public static final int CSENDERTERMTYPE_FIELD_NUMBER = 2;
        private int csendertermtype_;

        public boolean hasCsendertermtype() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getCsendertermtype() {
            return csendertermtype_;
        }

        // repeated uint32 acceptor = 3;
        public static final int ACCEPTOR_FIELD_NUMBER = 3;
        private List<Integer> acceptor_;

        /**
         * Returns the stored list itself: either a shared empty list or one wrapped unmodifiable
         * by the parse finally block or by buildPartial, so callers cannot change the message
         * through it.
         */
        public List<Integer> getAcceptorList() {
            return acceptor_;
        }

        public int getAcceptorCount() {
            return acceptor_.size();
        }

        public int getAcceptor(int index) {
            return acceptor_.get(index);
        }

        // optional uint32 dwgroupid = 4;
        public static final int DWGROUPID_FIELD_NUMBER = 4;
        private int dwgroupid_;

        public boolean hasDwgroupid() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getDwgroupid() {
            return dwgroupid_;
        }

        // optional uint32 dwgrouptype = 5;
        public static final int DWGROUPTYPE_FIELD_NUMBER = 5;
        private int dwgrouptype_;

        public boolean hasDwgrouptype() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getDwgrouptype() {
            return dwgrouptype_;
        }

        // required uint32 dwfromappid = 6;
        public static final int DWFROMAPPID_FIELD_NUMBER = 6;
        private int dwfromappid_;

        public boolean hasDwfromappid() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public int getDwfromappid() {
            return dwfromappid_;
        }

        // required uint32 dwtoappid = 7;
        public static final int DWTOAPPID_FIELD_NUMBER = 7;
        private int dwtoappid_;

        public boolean hasDwtoappid() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public int getDwtoappid() {
            return dwtoappid_;
        }

        // required uint32 dwmessagetype = 8;
        public static final int DWMESSAGETYPE_FIELD_NUMBER = 8;
        private int dwmessagetype_;

        public boolean hasDwmessagetype() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public int getDwmessagetype() {
            return dwmessagetype_;
        }

        // optional bytes bytemessagecontent = 9;
        public static final int BYTEMESSAGECONTENT_FIELD_NUMBER = 9;
        private com.google.protobuf.ByteString bytemessagecontent_;

        public boolean hasBytemessagecontent() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        public com.google.protobuf.ByteString getBytemessagecontent() {
            return bytemessagecontent_;
        }

        // optional uint32 cmessageversion = 10;
        public static final int CMESSAGEVERSION_FIELD_NUMBER = 10;
        private int cmessageversion_;

        public boolean hasCmessageversion() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        public int getCmessageversion() {
            return cmessageversion_;
        }

        // optional string strmessageid = 11;
        public static final int STRMESSAGEID_FIELD_NUMBER = 11;
        /**
         * Holds either a String or a ByteString; the getters below convert between them and cache
         * the result in place.
         */
        private Object strmessageid_;

        public boolean hasStrmessageid() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * Returns the cached String, or decodes the stored bytes as UTF-8. For example, bytes 68
         * 69 decode to "hi" and replace the bytes in the field.
         */
        public String getStrmessageid() {
            Object ref = strmessageid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                // Caching only valid UTF-8 keeps malformed bytes stored unchanged, so
                // getStrmessageidBytes and writeTo still emit the exact bytes that were parsed;
                // such input is decoded again on every call.
                if (bs.isValidUtf8()) {
                    strmessageid_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a stored String once and keeps the resulting ByteString, so repeated writeTo and
         * getSerializedSize calls do not encode it again.
         */
        public com.google.protobuf.ByteString getStrmessageidBytes() {
            Object ref = strmessageid_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                strmessageid_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // required uint32 dwcreatetime = 12;
        public static final int DWCREATETIME_FIELD_NUMBER = 12;
        private int dwcreatetime_;

        public boolean hasDwcreatetime() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        public int getDwcreatetime() {
            return dwcreatetime_;
        }

        // optional string strmessageuniqueid = 15;
        public static final int STRMESSAGEUNIQUEID_FIELD_NUMBER = 15;
        private Object strmessageuniqueid_;

        public boolean hasStrmessageuniqueid() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        /**
         * Same String and ByteString caching rule as getStrmessageid: decoded text is stored back
         * only when the bytes are valid UTF-8.
         */
        public String getStrmessageuniqueid() {
            Object ref = strmessageuniqueid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strmessageuniqueid_ = s;
                }
                return s;
            }
        }

        public com.google.protobuf.ByteString getStrmessageuniqueidBytes() {
            Object ref = strmessageuniqueid_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                strmessageuniqueid_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // repeated int32 dwObligateField = 13;
        public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 13;
        private List<Integer> dwObligateField_;

        public List<Integer> getDwObligateFieldList() {
            return dwObligateField_;
        }

        public int getDwObligateFieldCount() {
            return dwObligateField_.size();
        }

        public int getDwObligateField(int index) {
            return dwObligateField_.get(index);
        }

        // repeated string strObligateField = 14;
        public static final int STROBLIGATEFIELD_FIELD_NUMBER = 14;
        private com.google.protobuf.LazyStringList strObligateField_;

        /**
         * Returns the lazy list directly; elements parsed from the wire are decoded from bytes to
         * String on first get.
         */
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

        public com.google.protobuf.ByteString
        getStrObligateFieldBytes(int index) {
            // Returns the element's bytes without decoding, which is how writeTo and
            // getSerializedSize read this list.
            return strObligateField_.getByteString(index);
        }

        /**
         * Default values for every field; called before parsing and for the default instance.
         * Repeated fields start as shared empty lists that are replaced, never modified, when the
         * first element arrives.
         */
        private void initFields() {
            dwsenderuserid_ = 0;
            csendertermtype_ = 0;
            acceptor_ = Collections.emptyList();
            dwgroupid_ = 0;
            dwgrouptype_ = 0;
            dwfromappid_ = 0;
            dwtoappid_ = 0;
            dwmessagetype_ = 0;
            bytemessagecontent_ = com.google.protobuf.ByteString.EMPTY;
            cmessageversion_ = 0;
            strmessageid_ = "";
            dwcreatetime_ = 0;
            strmessageuniqueid_ = "";
            dwObligateField_ = Collections.emptyList();
            strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        }

        /**
         * Cached result of isInitialized: -1 means not yet computed, 0 false, 1 true; caching is
         * valid because the message never changes.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Checks the four required fields dwfromappid, dwtoappid, dwmessagetype and dwcreatetime;
         * any one missing gives false. Optional and repeated fields are never checked.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            if (!hasDwfromappid()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDwtoappid()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDwmessagetype()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDwcreatetime()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes present singular fields and every element of each repeated field in field-number
         * order, then the unknown fields. Absent singular fields are skipped entirely, even though
         * their getters return defaults.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // The result is discarded; the call fills memoizedSerializedSize so the size is
            // computed once and cached before any bytes are written.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, dwsenderuserid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, csendertermtype_);
            }
            // Each acceptor element is written with its own tag 24, unpacked, although the parser
            // also accepts the packed form.
            for (int i = 0; i < acceptor_.size(); i++) {
                output.writeUInt32(3, acceptor_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(4, dwgroupid_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(5, dwgrouptype_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt32(6, dwfromappid_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeUInt32(7, dwtoappid_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeUInt32(8, dwmessagetype_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBytes(9, bytemessagecontent_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeUInt32(10, cmessageversion_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                // Uses the bytes getter, so a String value is encoded once here and cached for
                // later calls.
                output.writeBytes(11, getStrmessageidBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeUInt32(12, dwcreatetime_);
            }
            for (int i = 0; i < dwObligateField_.size(); i++) {
                output.writeInt32(13, dwObligateField_.get(i));
            }
            for (int i = 0; i < strObligateField_.size(); i++) {
                output.writeBytes(14, strObligateField_.getByteString(i));
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeBytes(15, getStrmessageuniqueidBytes());
            }
            // Re-emits fields that were not recognised during parsing, after all known ones, so a
            // round trip keeps them.
            getUnknownFields().writeTo(output);
        }

        /**
         * Cached byte count for writeTo; -1 means not yet computed.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Adds, for each present singular field, its tag plus its encoded value, and for repeated
         * fields the sum of element sizes plus one tag each, then unknown fields. For example,
         * dwsenderuserid set to 5 costs 2 bytes, one tag and one value byte, while 300 costs 3.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(1, dwsenderuserid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(2, csendertermtype_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < acceptor_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeUInt32SizeNoTag(acceptor_.get(i));
                }
                size += dataSize;
                // One byte per element for tag 24, because every tag in this message is below 128
                // and fits in a single varint byte. Elements 1 and 300 give a data size of 3 and a
                // total of 5.
                size += 1 * getAcceptorList().size();
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(4, dwgroupid_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(5, dwgrouptype_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(6, dwfromappid_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(7, dwtoappid_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(8, dwmessagetype_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(9, bytemessagecontent_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(10, cmessageversion_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(11, getStrmessageidBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(12, dwcreatetime_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < dwObligateField_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeInt32SizeNoTag(dwObligateField_.get(i));
                }
                size += dataSize;
                // Same one-byte tag per element; computeInt32SizeNoTag counts a negative int32 as
                // a 10-byte varint, so one entry of -1 adds 11 bytes.
                size += 1 * getDwObligateFieldList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < strObligateField_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeBytesSizeNoTag(strObligateField_.getByteString(i));
                }
                size += dataSize;
                // For strings, each element costs its length prefix and bytes from
                // computeBytesSizeNoTag plus one tag byte.
                size += 1 * getStrObligateFieldList().size();
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(15, getStrmessageuniqueidBytes());
            }
            // Unknown fields are counted last so the total matches what writeTo emits.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Delegates to GeneratedMessage, which supplies the object Java serialization writes in
         * place of this one.
         */
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every parseFrom overload delegates to PARSER, which parses and then throws
         * InvalidProtocolBufferException if any required field is missing.
         */
        public static pushMessageReq parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static pushMessageReq parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static pushMessageReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static pushMessageReq parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static pushMessageReq parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static pushMessageReq parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes as one message, so several
         * messages can be read one after another from the same stream.
         */
        public static pushMessageReq parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static pushMessageReq parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static pushMessageReq parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static pushMessageReq parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts an empty builder with no has-bits set; fields are added through its setters
         * before build.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the prototype's present fields into a new builder through mergeFrom; repeated
         * lists are shared by reference until the builder first changes them.
         */
        public static Builder newBuilder(pushMessageReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder tied to a parent, used when this message is edited as a nested field; changes
         * are reported to the parent through onChanged.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of pushMessageReq. Its bitField0_ uses its own layout: 0x1 and 0x2
         * as in the message, 0x4 meaning the acceptor list is privately owned, then 0x8 dwgroupid
         * up to 0x1000 strmessageuniqueid, with 0x2000 and 0x4000 as ownership bits for the other
         * two lists. For lists, a set bit means this builder may modify the list in place.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements pushMessageReqOrBuilder {
            public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
                return MsgPush.internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageReq_descriptor;
            }

            protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return MsgPush.internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageReq_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                MsgPush.pushMessageReq.class, MsgPush.pushMessageReq.Builder.class);
            }

            // Construct using MsgPush.pushMessageReq.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * The if has an empty body, so this does nothing whatever the flag; pushMessageReq has
             * no message-typed fields needing nested builders.
             */
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every value to its default and clears every bit, including the three
             * list-ownership bits, so the next add on a list starts from a new ArrayList.
             */
            public Builder clear() {
                super.clear();
                dwsenderuserid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                csendertermtype_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                acceptor_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                dwgroupid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                dwgrouptype_ = 0;
                bitField0_ = (bitField0_ & ~0x00000010);
                dwfromappid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000020);
                dwtoappid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000040);
                dwmessagetype_ = 0;
                bitField0_ = (bitField0_ & ~0x00000080);
                bytemessagecontent_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000100);
                cmessageversion_ = 0;
                bitField0_ = (bitField0_ & ~0x00000200);
                strmessageid_ = "";
                bitField0_ = (bitField0_ & ~0x00000400);
                dwcreatetime_ = 0;
                bitField0_ = (bitField0_ & ~0x00000800);
                strmessageuniqueid_ = "";
                bitField0_ = (bitField0_ & ~0x00001000);
                dwObligateField_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00002000);
                strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00004000);
                return this;
            }

            /**
             * Builds a partial copy and merges it into a fresh builder. As a side effect,
             * buildPartial freezes this builder's lists, so this builder and the clone share them
             * until either one next modifies a list, which then copies it.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return MsgPush.internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageReq_descriptor;
            }

            public MsgPush.pushMessageReq getDefaultInstanceForType() {
                return MsgPush.pushMessageReq.getDefaultInstance();
            }

            /**
             * Same as buildPartial, but throws UninitializedMessageException if any of the four
             * required fields is missing.
             */
            public MsgPush.pushMessageReq build() {
                MsgPush.pushMessageReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value into a new message, present or not, so absent fields keep their
             * defaults, and remaps bits from builder to message layout: builder 0x8 to message
             * 0x4, 0x10 to 0x8, and so on up to 0x1000 to 0x800. For example, dwcreatetime at
             * builder bit 0x800 becomes message bit 0x400.
             */
            public MsgPush.pushMessageReq buildPartial() {
                MsgPush.pushMessageReq result = new MsgPush.pushMessageReq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.dwsenderuserid_ = dwsenderuserid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.csendertermtype_ = csendertermtype_;
                // Wraps the list unmodifiable and gives up ownership, so the message and builder
                // share one frozen list; the next addAcceptor on this builder copies it first, so
                // a built message never changes after the fact.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    acceptor_ = Collections.unmodifiableList(acceptor_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.acceptor_ = acceptor_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.dwgroupid_ = dwgroupid_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.dwgrouptype_ = dwgrouptype_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.dwfromappid_ = dwfromappid_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.dwtoappid_ = dwtoappid_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.dwmessagetype_ = dwmessagetype_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.bytemessagecontent_ = bytemessagecontent_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.cmessageversion_ = cmessageversion_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.strmessageid_ = strmessageid_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.dwcreatetime_ = dwcreatetime_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.strmessageuniqueid_ = strmessageuniqueid_;
                if (((bitField0_ & 0x00002000) == 0x00002000)) {
                    dwObligateField_ = Collections.unmodifiableList(dwObligateField_);
                    bitField0_ = (bitField0_ & ~0x00002000);
                }
                result.dwObligateField_ = dwObligateField_;
                if (((bitField0_ & 0x00004000) == 0x00004000)) {
                    strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(
                            strObligateField_);
                    bitField0_ = (bitField0_ & ~0x00004000);
                }
                result.strObligateField_ = strObligateField_;
                // Only the remapped presence bits reach the message; the builder's ownership bits
                // never do.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * A pushMessageReq takes the typed path below; any other message type goes through the
             * descriptor-based merge in the superclass.
             */
            public Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof MsgPush.pushMessageReq) {
                    return mergeFrom((MsgPush.pushMessageReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Merges another message into this builder: present singular fields overwrite,
             * repeated fields append, and unknown fields are merged. Passing the default instance
             * returns at once, since it has nothing to merge.
             */
            public Builder mergeFrom(MsgPush.pushMessageReq other) {
                if (other == MsgPush.pushMessageReq.getDefaultInstance()) return this;
                if (other.hasDwsenderuserid()) {
                    setDwsenderuserid(other.getDwsenderuserid());
                }
                if (other.hasCsendertermtype()) {
                    setCsendertermtype(other.getCsendertermtype());
                }
                // If this builder's list is empty, it takes the other message's frozen list by
                // reference and drops ownership, so a later add copies it rather than changing the
                // other message; otherwise it copies its own list if needed and appends. Merging
                // [7] into [1, 2] gives [1, 2, 7].
                if (!other.acceptor_.isEmpty()) {
                    if (acceptor_.isEmpty()) {
                        acceptor_ = other.acceptor_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        ensureAcceptorIsMutable();
                        acceptor_.addAll(other.acceptor_);
                    }
                    onChanged();
                }
                if (other.hasDwgroupid()) {
                    setDwgroupid(other.getDwgroupid());
                }
                if (other.hasDwgrouptype()) {
                    setDwgrouptype(other.getDwgrouptype());
                }
                if (other.hasDwfromappid()) {
                    setDwfromappid(other.getDwfromappid());
                }
                if (other.hasDwtoappid()) {
                    setDwtoappid(other.getDwtoappid());
                }
                if (other.hasDwmessagetype()) {
                    setDwmessagetype(other.getDwmessagetype());
                }
                if (other.hasBytemessagecontent()) {
                    setBytemessagecontent(other.getBytemessagecontent());
                }
                if (other.hasCmessageversion()) {
                    setCmessageversion(other.getCmessageversion());
                }
                // The raw String or ByteString is copied without conversion; builder bit 0x400 is
                // the one that maps to message bit 0x200 in buildPartial.
                if (other.hasStrmessageid()) {
                    bitField0_ |= 0x00000400;
                    strmessageid_ = other.strmessageid_;
                    onChanged();
                }
                if (other.hasDwcreatetime()) {
                    setDwcreatetime(other.getDwcreatetime());
                }
                if (other.hasStrmessageuniqueid()) {
                    bitField0_ |= 0x00001000;
                    strmessageuniqueid_ = other.strmessageuniqueid_;
                    onChanged();
                }
                if (!other.dwObligateField_.isEmpty()) {
                    if (dwObligateField_.isEmpty()) {
                        dwObligateField_ = other.dwObligateField_;
                        bitField0_ = (bitField0_ & ~0x00002000);
                    } else {
                        ensureDwObligateFieldIsMutable();
                        dwObligateField_.addAll(other.dwObligateField_);
                    }
                    onChanged();
                }
                if (!other.strObligateField_.isEmpty()) {
                    if (strObligateField_.isEmpty()) {
                        strObligateField_ = other.strObligateField_;
                        bitField0_ = (bitField0_ & ~0x00004000);
                    } else {
                        ensureStrObligateFieldIsMutable();
                        strObligateField_.addAll(other.strObligateField_);
                    }
                    onChanged();
                }
                // Merges the other message's unknown fields into the builder's own, so both sets
                // survive into the next build.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Same required-field check as the message's isInitialized, but not cached, since the
             * builder can change between calls.
             */
            public final boolean isInitialized() {
                if (!hasDwfromappid()) {

                    return false;
                }
                if (!hasDwtoappid()) {

                    return false;
                }
                if (!hasDwmessagetype()) {

                    return false;
                }
                if (!hasDwcreatetime()) {

                    return false;
                }
                return true;
            }

            /**
             * Parses a whole message and merges it into this builder. On a parse error, the
             * partial message from the exception is merged in the finally block before the error
             * is rethrown, so the builder keeps every field read before the failure.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                MsgPush.pushMessageReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (MsgPush.pushMessageReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder-layout bits as described on the class; not the same numbering as the
             * message's bitField0_.
             */
            private int bitField0_;

            // optional uint32 dwsenderuserid = 1;
            private int dwsenderuserid_;

            public boolean hasDwsenderuserid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getDwsenderuserid() {
                return dwsenderuserid_;
            }

            /**
             * Sets the value and its presence bit; onChanged tells a parent builder, if any, that
             * this nested value changed.
             */
            public Builder setDwsenderuserid(int value) {
                bitField0_ |= 0x00000001;
                dwsenderuserid_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears the presence bit and puts back 0, so hasDwsenderuserid is false and the value
             * is not written.
             */
            public Builder clearDwsenderuserid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                dwsenderuserid_ = 0;
                onChanged();
                return this;
            }

            // optional uint32 csendertermtype = 2;
            private int csendertermtype_;

            public boolean hasCsendertermtype() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public int getCsendertermtype() {
                return csendertermtype_;
            }

            public Builder setCsendertermtype(int value) {
                bitField0_ |= 0x00000002;
                csendertermtype_ = value;
                onChanged();
                return this;
            }

            public Builder clearCsendertermtype() {
                bitField0_ = (bitField0_ & ~0x00000002);
                csendertermtype_ = 0;
                onChanged();
                return this;
            }

            // repeated uint32 acceptor = 3;
            private List<Integer> acceptor_ = Collections.emptyList();

            /**
             * Copy-on-write step: when the builder does not own the list, for example the shared
             * empty list or a list frozen by buildPartial or adopted in mergeFrom, it copies it
             * into a new ArrayList and takes ownership. A second call finds the bit set and does
             * nothing.
             */
            private void ensureAcceptorIsMutable() {
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    acceptor_ = new ArrayList<Integer>(acceptor_);
                    bitField0_ |= 0x00000004;
                }
            }

            /**
             * The returned view wraps the list held at this moment; if a later change triggers the
             * copy in ensureAcceptorIsMutable, this view no longer reflects the builder.
             */
            public List<Integer> getAcceptorList() {
                return Collections.unmodifiableList(acceptor_);
            }

            public int getAcceptorCount() {
                return acceptor_.size();
            }

            public int getAcceptor(int index) {
                return acceptor_.get(index);
            }

            /**
             * Replaces an existing element; index must be below getAcceptorCount or the list
             * throws.
             */
            public Builder setAcceptor(
                    int index, int value) {
                ensureAcceptorIsMutable();
                acceptor_.set(index, value);
                onChanged();
                return this;
            }

            public Builder addAcceptor(int value) {
                ensureAcceptorIsMutable();
                acceptor_.add(value);
                onChanged();
                return this;
            }

            /**
             * Takes ownership first, then appends every value from the iterable in order through
             * the library's addAll.
             */
            public Builder addAllAcceptor(
                    Iterable<? extends Integer> values) {
                ensureAcceptorIsMutable();
                com.google.protobuf.GeneratedMessage.Builder.addAll(
                        values, acceptor_);
                onChanged();
                return this;
            }

            /**
             * Goes back to the shared empty list and clears ownership rather than emptying the
             * current list, which a built message may still share.
             */
            public Builder clearAcceptor() {
                acceptor_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                onChanged();
                return this;
            }

            // optional uint32 dwgroupid = 4;
            private int dwgroupid_;

            public boolean hasDwgroupid() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public int getDwgroupid() {
                return dwgroupid_;
            }

            /**
             * Builder bit 0x8 for dwgroupid; buildPartial turns it into message bit 0x4.
             */
            public Builder setDwgroupid(int value) {
                bitField0_ |= 0x00000008;
                dwgroupid_ = value;
                onChanged();
                return this;
            }

            public Builder clearDwgroupid() {
                bitField0_ = (bitField0_ & ~0x00000008);
                dwgroupid_ = 0;
                onChanged();
                return this;
            }

            // optional uint32 dwgrouptype = 5;
            private int dwgrouptype_;

            public boolean hasDwgrouptype() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public int getDwgrouptype() {
                return dwgrouptype_;
            }

            public Builder setDwgrouptype(int value) {
                bitField0_ |= 0x00000010;
                dwgrouptype_ = value;
                onChanged();
                return this;
            }

            public Builder clearDwgrouptype() {
                bitField0_ = (bitField0_ & ~0x00000010);
                dwgrouptype_ = 0;
                onChanged();
                return this;
            }

            // required uint32 dwfromappid = 6;
            private int dwfromappid_;

            public boolean hasDwfromappid() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public int getDwfromappid() {
                return dwfromappid_;
            }

            public Builder setDwfromappid(int value) {
                bitField0_ |= 0x00000020;
                dwfromappid_ = value;
                onChanged();
                return this;
            }

            public Builder clearDwfromappid() {
                bitField0_ = (bitField0_ & ~0x00000020);
                dwfromappid_ = 0;
                onChanged();
                return this;
            }

            // required uint32 dwtoappid = 7;
            private int dwtoappid_;

            public boolean hasDwtoappid() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public int getDwtoappid() {
                return dwtoappid_;
            }

            public Builder setDwtoappid(int value) {
                bitField0_ |= 0x00000040;
                dwtoappid_ = value;
                onChanged();
                return this;
            }

            public Builder clearDwtoappid() {
                bitField0_ = (bitField0_ & ~0x00000040);
                dwtoappid_ = 0;
                onChanged();
                return this;
            }

            // required uint32 dwmessagetype = 8;
            private int dwmessagetype_;

            public boolean hasDwmessagetype() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            public int getDwmessagetype() {
                return dwmessagetype_;
            }

            public Builder setDwmessagetype(int value) {
                bitField0_ |= 0x00000080;
                dwmessagetype_ = value;
                onChanged();
                return this;
            }

            public Builder clearDwmessagetype() {
                bitField0_ = (bitField0_ & ~0x00000080);
                dwmessagetype_ = 0;
                onChanged();
                return this;
            }

            // optional bytes bytemessagecontent = 9;
            private com.google.protobuf.ByteString bytemessagecontent_ = com.google.protobuf.ByteString.EMPTY;

            public boolean hasBytemessagecontent() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            public com.google.protobuf.ByteString getBytemessagecontent() {
                return bytemessagecontent_;
            }

            /**
             * Null is rejected before any state changes, so a failed call leaves the builder as it
             * was.
             */
            public Builder setBytemessagecontent(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                bytemessagecontent_ = value;
                onChanged();
                return this;
            }

            /**
             * Restores the default instance's value, an empty ByteString, and clears bit 0x100.
             */
            public Builder clearBytemessagecontent() {
                bitField0_ = (bitField0_ & ~0x00000100);
                bytemessagecontent_ = getDefaultInstance().getBytemessagecontent();
                onChanged();
                return this;
            }

            // optional uint32 cmessageversion = 10;
            private int cmessageversion_;

            public boolean hasCmessageversion() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            public int getCmessageversion() {
                return cmessageversion_;
            }

            public Builder setCmessageversion(int value) {
                bitField0_ |= 0x00000200;
                cmessageversion_ = value;
                onChanged();
                return this;
            }

            public Builder clearCmessageversion() {
                bitField0_ = (bitField0_ & ~0x00000200);
                cmessageversion_ = 0;
                onChanged();
                return this;
            }

            // optional string strmessageid = 11;
            private Object strmessageid_ = "";

            public boolean hasStrmessageid() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            /**
             * Unlike the message getter, this caches the decoded String whatever the bytes were,
             * so after one call on malformed UTF-8 the original bytes are replaced by their
             * decoded text, and getStrmessageidBytes then encodes that text.
             */
            public String getStrmessageid() {
                Object ref = strmessageid_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    strmessageid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public com.google.protobuf.ByteString
            getStrmessageidBytes() {
                Object ref = strmessageid_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    strmessageid_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            /**
             * Stores the String as given and sets bit 0x400; encoding to UTF-8 happens later, when
             * the bytes are first needed.
             */
            public Builder setStrmessageid(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                strmessageid_ = value;
                onChanged();
                return this;
            }

            public Builder clearStrmessageid() {
                bitField0_ = (bitField0_ & ~0x00000400);
                // Resets to the default instance's value, which is the empty string set by
                // initFields.
                strmessageid_ = getDefaultInstance().getStrmessageid();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes without checking that they are valid UTF-8; any decoding happens
             * when getStrmessageid is called.
             */
            public Builder setStrmessageidBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                strmessageid_ = value;
                onChanged();
                return this;
            }

            // required uint32 dwcreatetime = 12;
            private int dwcreatetime_;

            public boolean hasDwcreatetime() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            public int getDwcreatetime() {
                return dwcreatetime_;
            }

            /**
             * Builder bit 0x800 for dwcreatetime, which buildPartial maps to message bit 0x400.
             */
            public Builder setDwcreatetime(int value) {
                bitField0_ |= 0x00000800;
                dwcreatetime_ = value;
                onChanged();
                return this;
            }

            public Builder clearDwcreatetime() {
                bitField0_ = (bitField0_ & ~0x00000800);
                dwcreatetime_ = 0;
                onChanged();
                return this;
            }

            // optional string strmessageuniqueid = 15;
            private Object strmessageuniqueid_ = "";

            public boolean hasStrmessageuniqueid() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            public String getStrmessageuniqueid() {
                Object ref = strmessageuniqueid_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    strmessageuniqueid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public com.google.protobuf.ByteString
            getStrmessageuniqueidBytes() {
                Object ref = strmessageuniqueid_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    strmessageuniqueid_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            /**
             * Builder bit 0x1000 for strmessageuniqueid, which maps to message bit 0x800.
             */
            public Builder setStrmessageuniqueid(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                strmessageuniqueid_ = value;
                onChanged();
                return this;
            }

            public Builder clearStrmessageuniqueid() {
                bitField0_ = (bitField0_ & ~0x00001000);
                strmessageuniqueid_ = getDefaultInstance().getStrmessageuniqueid();
                onChanged();
                return this;
            }

            public Builder setStrmessageuniqueidBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                strmessageuniqueid_ = value;
                onChanged();
                return this;
            }

            // repeated int32 dwObligateField = 13;
            private List<Integer> dwObligateField_ = Collections.emptyList();

            /**
             * Same copy-on-write rule as the acceptor list, using ownership bit 0x2000.
             */
            private void ensureDwObligateFieldIsMutable() {
                if (!((bitField0_ & 0x00002000) == 0x00002000)) {
                    dwObligateField_ = new ArrayList<Integer>(dwObligateField_);
                    bitField0_ |= 0x00002000;
                }
            }

            public List<Integer> getDwObligateFieldList() {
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
                com.google.protobuf.GeneratedMessage.Builder.addAll(
                        values, dwObligateField_);
                onChanged();
                return this;
            }

            public Builder clearDwObligateField() {
                dwObligateField_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00002000);
                onChanged();
                return this;
            }

            // repeated string strObligateField = 14;
            private com.google.protobuf.LazyStringList strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;

            /**
             * Copies the current list into a new LazyStringArrayList before the first change,
             * using ownership bit 0x4000, so a list shared with a built message or the shared
             * EMPTY list is never changed.
             */
            private void ensureStrObligateFieldIsMutable() {
                if (!((bitField0_ & 0x00004000) == 0x00004000)) {
                    strObligateField_ = new com.google.protobuf.LazyStringArrayList(strObligateField_);
                    bitField0_ |= 0x00004000;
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

            public com.google.protobuf.ByteString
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

            /**
             * Null is rejected before ownership is taken, so a rejected call does not copy the
             * list.
             */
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
                com.google.protobuf.GeneratedMessage.Builder.addAll(
                        values, strObligateField_);
                onChanged();
                return this;
            }

            public Builder clearStrObligateField() {
                strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00004000);
                onChanged();
                return this;
            }

            /**
             * Adds the element as raw bytes with no UTF-8 check; it is decoded only when read as a
             * String.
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
            // The default instance is created without initialising, then initFields gives every
            // field its default; no has-bit is ever set on it.
            defaultInstance = new pushMessageReq(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view shared by pushMessageServer2ServerReq and its Builder. Field 1 is the nested
     * pushMessageReq, field 3 a required number, and fields 4 to 6 repeated lists.
     */
    public interface pushMessageServer2ServerReqOrBuilder extends
            com.google.protobuf.MessageOrBuilder {

        // required .com.caldario.msgcloud.msgpush.proto.pushMessageReq req = 1;
        boolean hasReq();

        /**
         * Returns pushMessageReq's default instance when req is absent, never null, so hasReq is
         * needed to tell the two apart.
         */
        MsgPush.pushMessageReq getReq();

        /**
         * On the message this is the stored pushMessageReq; on the Builder it can be the live
         * nested builder, so reading through it avoids building a message.
         */
        MsgPush.pushMessageReqOrBuilder getReqOrBuilder();

        // optional string strApnsString = 2;
        boolean hasStrApnsString();

        String getStrApnsString();

        com.google.protobuf.ByteString getStrApnsStringBytes();

        // required uint32 cneedsend2myself = 3;
        boolean hasCneedsend2Myself();

        /**
         * Required: a message without it fails isInitialized, just as it does without req.
         */
        int getCneedsend2Myself();

        // repeated uint32 cneedpushtermtype = 4;
        List<Integer> getCneedpushtermtypeList();

        int getCneedpushtermtypeCount();

        int getCneedpushtermtype(int index);

        // repeated int32 dwObligateField = 5;
        List<Integer> getDwObligateFieldList();

        int getDwObligateFieldCount();

        int getDwObligateField(int index);

        // repeated string strObligateField = 6;
        List<String> getStrObligateFieldList();

        int getStrObligateFieldCount();

        String getStrObligateField(int index);

        com.google.protobuf.ByteString getStrObligateFieldBytes(int index);
    }

    /**
     * Immutable wrapper message holding one nested pushMessageReq plus delivery fields. Its
     * isInitialized also checks the nested message, so a wrapper with an incomplete req is
     * rejected by build and the checking parseFrom overloads.
     */
    public static final class pushMessageServer2ServerReq extends
            com.google.protobuf.GeneratedMessage
            implements pushMessageServer2ServerReqOrBuilder {
        // Use pushMessageServer2ServerReq.newBuilder() to construct.
        private pushMessageServer2ServerReq(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private pushMessageServer2ServerReq(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        private static final pushMessageServer2ServerReq defaultInstance;

        public static pushMessageServer2ServerReq getDefaultInstance() {
            return defaultInstance;
        }

        public pushMessageServer2ServerReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;

        @Override
        public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        private pushMessageServer2ServerReq(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Defaults come first; req_ starts as pushMessageReq's default instance, so getReq is
            // never null even if field 1 is missing.
            initFields();
            int mutable_bitField0_ = 0;
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Field 1, a length-delimited nested message. If field 1 has already been
                        // read, the new occurrence is merged into the earlier one through its
                        // builder, so singular values from the later copy win and lists from both
                        // are joined. readMessage uses the nested PARSER's partial path, so the
                        // nested required fields are checked later by isInitialized, not here.
                        case 10: {
                            MsgPush.pushMessageReq.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = req_.toBuilder();
                            }
                            req_ = input.readMessage(MsgPush.pushMessageReq.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(req_);
                                req_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            strApnsString_ = input.readBytes();
                            break;
                        }
                        // Tag 24 is field 3 as a varint in this type; tag values only have meaning
                        // within one message, and in pushMessageReq the same 24 is the acceptor
                        // field.
                        case 24: {
                            bitField0_ |= 0x00000004;
                            cneedsend2Myself_ = input.readUInt32();
                            break;
                        }
                        case 32: {
                            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                                cneedpushtermtype_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            cneedpushtermtype_.add(input.readUInt32());
                            break;
                        }
                        // Packed form of field 4; the element loop runs until getBytesUntilLimit
                        // reaches 0, and both forms append to the same list.
                        case 34: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008) && input.getBytesUntilLimit() > 0) {
                                cneedpushtermtype_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                cneedpushtermtype_.add(input.readUInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                        // Field 5 unpacked, read as signed int32; tag 42 below is its packed form.
                        case 40: {
                            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                                dwObligateField_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            dwObligateField_.add(input.readInt32());
                            break;
                        }
                        case 42: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010) && input.getBytesUntilLimit() > 0) {
                                dwObligateField_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                dwObligateField_.add(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                        // Field 6: each tag carries one string, appended as raw bytes.
                        case 50: {
                            if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                                strObligateField_ = new com.google.protobuf.LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000020;
                            }
                            strObligateField_.add(input.readBytes());
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Freezes only the lists built during this parse, on success and failure alike,
                // before the message is returned or attached to an exception.
                if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                    cneedpushtermtype_ = Collections.unmodifiableList(cneedpushtermtype_);
                }
                if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                    dwObligateField_ = Collections.unmodifiableList(dwObligateField_);
                }
                if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                    strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(strObligateField_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return MsgPush.internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageServer2ServerReq_descriptor;
        }

        protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MsgPush.internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageServer2ServerReq_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            MsgPush.pushMessageServer2ServerReq.class, MsgPush.pushMessageServer2ServerReq.Builder.class);
        }

        public static com.google.protobuf.Parser<pushMessageServer2ServerReq> PARSER =
                new com.google.protobuf.AbstractParser<pushMessageServer2ServerReq>() {
                    public pushMessageServer2ServerReq parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new pushMessageServer2ServerReq(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<pushMessageServer2ServerReq> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 req, 0x2 strApnsString, 0x4 cneedsend2Myself; the repeated fields
         * have none.
         */
        private int bitField0_;
        // required .com.caldario.msgcloud.msgpush.proto.pushMessageReq req = 1;
        public static final int REQ_FIELD_NUMBER = 1;
        private MsgPush.pushMessageReq req_;

        public boolean hasReq() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public MsgPush.pushMessageReq getReq() {
            return req_;
        }

        public MsgPush.pushMessageReqOrBuilder getReqOrBuilder() {
            return req_;
        }

        // optional string strApnsString = 2;
        public static final int STRAPNSSTRING_FIELD_NUMBER = 2;
        private Object strApnsString_;

        public boolean hasStrApnsString() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Same decode-and-cache rule as pushMessageReq's string getters: decoded text is stored
         * back only when the bytes are valid UTF-8.
         */
        public String getStrApnsString() {
            Object ref = strApnsString_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strApnsString_ = s;
                }
                return s;
            }
        }

        public com.google.protobuf.ByteString getStrApnsStringBytes() {
            Object ref = strApnsString_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                strApnsString_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // required uint32 cneedsend2myself = 3;
        public static final int CNEEDSEND2MYSELF_FIELD_NUMBER = 3;
        private int cneedsend2Myself_;

        public boolean hasCneedsend2Myself() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getCneedsend2Myself() {
            return cneedsend2Myself_;
        }

        // repeated uint32 cneedpushtermtype = 4;
        public static final int CNEEDPUSHTERMTYPE_FIELD_NUMBER = 4;
        private List<Integer> cneedpushtermtype_;

        public List<Integer> getCneedpushtermtypeList() {
            return cneedpushtermtype_;
        }

        public int getCneedpushtermtypeCount() {
            return cneedpushtermtype_.size();
        }

        public int getCneedpushtermtype(int index) {
            return cneedpushtermtype_.get(index);
        }

        // repeated int32 dwObligateField = 5;
        public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 5;
        private List<Integer> dwObligateField_;

        public List<Integer> getDwObligateFieldList() {
            return dwObligateField_;
        }

        public int getDwObligateFieldCount() {
            return dwObligateField_.size();
        }

        public int getDwObligateField(int index) {
            return dwObligateField_.get(index);
        }

        // repeated string strObligateField = 6;
        public static final int STROBLIGATEFIELD_FIELD_NUMBER = 6;
        private com.google.protobuf.LazyStringList strObligateField_;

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

        public com.google.protobuf.ByteString
        getStrObligateFieldBytes(int index) {
            return strObligateField_.getByteString(index);
        }

        /**
         * req_ defaults to pushMessageReq's default instance, so pushMessageReq's static block
         * must already have run; in this file it has, since that class is initialised when
         * getDefaultInstance is first called.
         */
        private void initFields() {
            req_ = MsgPush.pushMessageReq.getDefaultInstance();
            strApnsString_ = "";
            cneedsend2Myself_ = 0;
            cneedpushtermtype_ = Collections.emptyList();
            dwObligateField_ = Collections.emptyList();
            strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Requires req and cneedsend2Myself to be present and the nested req to pass its own
         * check. For example, a req holding everything but dwcreatetime makes this false even
         * though hasReq is true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            if (!hasReq()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCneedsend2Myself()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getReq().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Computing the size first also fills the nested req_'s cached size, which
            // writeMessage then uses for the length prefix.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Writes tag 10, then the nested message's byte length as a varint, then its body.
                output.writeMessage(1, req_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getStrApnsStringBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, cneedsend2Myself_);
            }
            for (int i = 0; i < cneedpushtermtype_.size(); i++) {
                output.writeUInt32(4, cneedpushtermtype_.get(i));
            }
            for (int i = 0; i < dwObligateField_.size(); i++) {
                output.writeInt32(5, dwObligateField_.get(i));
            }
            for (int i = 0; i < strObligateField_.size(); i++) {
                output.writeBytes(6, strObligateField_.getByteString(i));
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Counts the tag, the varint length prefix and the nested body; for a nested body
                // of 20 bytes that is 1 + 1 + 20 = 22.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, req_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(2, getStrApnsStringBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(3, cneedsend2Myself_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < cneedpushtermtype_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeUInt32SizeNoTag(cneedpushtermtype_.get(i));
                }
                size += dataSize;
                // Field 4's tag 32 fits in one byte, so each element adds exactly one tag byte on
                // top of its varint data.
                size += 1 * getCneedpushtermtypeList().size();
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

        public static pushMessageServer2ServerReq parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static pushMessageServer2ServerReq parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static pushMessageServer2ServerReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static pushMessageServer2ServerReq parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static pushMessageServer2ServerReq parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static pushMessageServer2ServerReq parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static pushMessageServer2ServerReq parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static pushMessageServer2ServerReq parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static pushMessageServer2ServerReq parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static pushMessageServer2ServerReq parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builders start with req unset; req must be set, merged or edited through
         * getReqBuilder before build can pass.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(pushMessageServer2ServerReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of pushMessageServer2ServerReq. Bits 0x1, 0x2 and 0x4 mark req,
         * strApnsString and cneedsend2Myself exactly as in the message, so buildPartial copies
         * them unchanged; 0x8, 0x10 and 0x20 are ownership bits for the three lists. req is held
         * either as req_ or, once a nested builder exists, by reqBuilder_.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements MsgPush.pushMessageServer2ServerReqOrBuilder {
            public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
                return MsgPush.internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageServer2ServerReq_descriptor;
            }

            protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return MsgPush.internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageServer2ServerReq_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                MsgPush.pushMessageServer2ServerReq.class, MsgPush.pushMessageServer2ServerReq.Builder.class);
            }

            // Construct using MsgPush.pushMessageServer2ServerReq.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When GeneratedMessage.alwaysUseFieldBuilders is set, the nested field builder for
             * req is created at once, moving req into reqBuilder_ from the start.
             */
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                    getReqFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                // An existing nested builder is cleared in place rather than dropped, so any
                // reference to it from getReqBuilder stays tied to this builder.
                if (reqBuilder_ == null) {
                    req_ = MsgPush.pushMessageReq.getDefaultInstance();
                } else {
                    reqBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                strApnsString_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                cneedsend2Myself_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                cneedpushtermtype_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
                dwObligateField_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000010);
                strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }

            /**
             * Builds a partial copy and merges it into a fresh builder; this freezes this
             * builder's lists as a side effect, like pushMessageReq's clone.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return MsgPush.internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageServer2ServerReq_descriptor;
            }

            public MsgPush.pushMessageServer2ServerReq getDefaultInstanceForType() {
                return MsgPush.pushMessageServer2ServerReq.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException if req or cneedsend2Myself is missing, or if
             * req lacks any of its own required fields.
             */
            public MsgPush.pushMessageServer2ServerReq build() {
                MsgPush.pushMessageServer2ServerReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies req from whichever holder is active, reqBuilder_ when it exists and req_
             * otherwise, copies the scalars with unchanged bits, and freezes the three lists so
             * later builder changes copy them first.
             */
            public MsgPush.pushMessageServer2ServerReq buildPartial() {
                MsgPush.pushMessageServer2ServerReq result = new MsgPush.pushMessageServer2ServerReq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                if (reqBuilder_ == null) {
                    result.req_ = req_;
                } else {
                    result.req_ = reqBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.strApnsString_ = strApnsString_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.cneedsend2Myself_ = cneedsend2Myself_;
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    cneedpushtermtype_ = Collections.unmodifiableList(cneedpushtermtype_);
                    bitField0_ = (bitField0_ & ~0x00000008);
                }
                result.cneedpushtermtype_ = cneedpushtermtype_;
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    dwObligateField_ = Collections.unmodifiableList(dwObligateField_);
                    bitField0_ = (bitField0_ & ~0x00000010);
                }
                result.dwObligateField_ = dwObligateField_;
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    strObligateField_ = new com.google.protobuf.UnmodifiableLazyStringList(
                            strObligateField_);
                    bitField0_ = (bitField0_ & ~0x00000020);
                }
                result.strObligateField_ = strObligateField_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof MsgPush.pushMessageServer2ServerReq) {
                    return mergeFrom((MsgPush.pushMessageServer2ServerReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Present singular fields overwrite, except req, which is merged field by field
             * through mergeReq; repeated lists append using the same adopt-or-copy rule as
             * pushMessageReq's builder.
             */
            public Builder mergeFrom(MsgPush.pushMessageServer2ServerReq other) {
                if (other == MsgPush.pushMessageServer2ServerReq.getDefaultInstance()) return this;
                if (other.hasReq()) {
                    mergeReq(other.getReq());
                }
                if (other.hasStrApnsString()) {
                    bitField0_ |= 0x00000002;
                    strApnsString_ = other.strApnsString_;
                    onChanged();
                }
                if (other.hasCneedsend2Myself()) {
                    setCneedsend2Myself(other.getCneedsend2Myself());
                }
                if (!other.cneedpushtermtype_.isEmpty()) {
                    if (cneedpushtermtype_.isEmpty()) {
                        cneedpushtermtype_ = other.cneedpushtermtype_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                    } else {
                        ensureCneedpushtermtypeIsMutable();
                        cneedpushtermtype_.addAll(other.cneedpushtermtype_);
                    }
                    onChanged();
                }
                if (!other.dwObligateField_.isEmpty()) {
                    if (dwObligateField_.isEmpty()) {
                        dwObligateField_ = other.dwObligateField_;
                        bitField0_ = (bitField0_ & ~0x00000010);
                    } else {
                        ensureDwObligateFieldIsMutable();
                        dwObligateField_.addAll(other.dwObligateField_);
                    }
                    onChanged();
                }
                if (!other.strObligateField_.isEmpty()) {
                    if (strObligateField_.isEmpty()) {
                        strObligateField_ = other.strObligateField_;
                        bitField0_ = (bitField0_ & ~0x00000020);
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
             * Not cached; getReq may build a message from the nested builder on each call to check
             * req's required fields.
             */
            public final boolean isInitialized() {
                if (!hasReq()) {

                    return false;
                }
                if (!hasCneedsend2Myself()) {

                    return false;
                }
                if (!getReq().isInitialized()) {

                    return false;
                }
                return true;
            }

            /**
             * On a parse error the partial message is merged before the error is rethrown, so
             * fields read before the failure stay in this builder.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                MsgPush.pushMessageServer2ServerReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (MsgPush.pushMessageServer2ServerReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            // required .com.caldario.msgcloud.msgpush.proto.pushMessageReq req = 1;
            private MsgPush.pushMessageReq req_ = MsgPush.pushMessageReq.getDefaultInstance();
            /**
             * Created lazily by getReqFieldBuilder. Once it exists it owns the nested value and
             * req_ is null, which is why every req accessor checks reqBuilder_ first.
             */
            private com.google.protobuf.SingleFieldBuilder<
                    MsgPush.pushMessageReq, MsgPush.pushMessageReq.Builder, MsgPush.pushMessageReqOrBuilder> reqBuilder_;

            public boolean hasReq() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * With a nested builder active, getMessage returns the message that builder currently
             * describes rather than the null req_.
             */
            public MsgPush.pushMessageReq getReq() {
                if (reqBuilder_ == null) {
                    return req_;
                } else {
                    return reqBuilder_.getMessage();
                }
            }

            /**
             * Replaces req outright instead of merging and marks it present; with a nested builder
             * active, the value goes into that builder.
             */
            public Builder setReq(MsgPush.pushMessageReq value) {
                if (reqBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    req_ = value;
                    onChanged();
                } else {
                    reqBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * Calls build on the given builder, so this throws if that builder is missing any of
             * pushMessageReq's required fields.
             */
            public Builder setReq(
                    MsgPush.pushMessageReq.Builder builderForValue) {
                if (reqBuilder_ == null) {
                    req_ = builderForValue.build();
                    onChanged();
                } else {
                    reqBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * If req is already present and is not the default instance, the new value is merged
             * into it: an existing req with dwfromappid 1 merged with a value holding dwtoappid 2
             * ends with both. Otherwise the value replaces req by reference.
             */
            public Builder mergeReq(MsgPush.pushMessageReq value) {
                if (reqBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001) &&
                            req_ != MsgPush.pushMessageReq.getDefaultInstance()) {
                        req_ =
                                MsgPush.pushMessageReq.newBuilder(req_).mergeFrom(value).buildPartial();
                    } else {
                        req_ = value;
                    }
                    onChanged();
                } else {
                    reqBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * Resets req to the default instance, or clears the nested builder in place, and drops
             * the presence bit.
             */
            public Builder clearReq() {
                if (reqBuilder_ == null) {
                    req_ = MsgPush.pushMessageReq.getDefaultInstance();
                    onChanged();
                } else {
                    reqBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Marks req present before handing out the nested builder, so calling this alone is
             * enough for hasReq to be true even if the caller sets nothing.
             */
            public MsgPush.pushMessageReq.Builder getReqBuilder() {
                bitField0_ |= 0x00000001;
                onChanged();
                return getReqFieldBuilder().getBuilder();
            }

            public MsgPush.pushMessageReqOrBuilder getReqOrBuilder() {
                if (reqBuilder_ != null) {
                    return reqBuilder_.getMessageOrBuilder();
                } else {
                    return req_;
                }
            }

            private com.google.protobuf.SingleFieldBuilder<
                    MsgPush.pushMessageReq, MsgPush.pushMessageReq.Builder, MsgPush.pushMessageReqOrBuilder>
            getReqFieldBuilder() {
                // On first use, wraps the current req_ in a field builder linked to this builder's
                // parent for change notices, passing isClean so the new field builder starts in
                // the same clean state as this builder.
                if (reqBuilder_ == null) {
                    reqBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            MsgPush.pushMessageReq, MsgPush.pushMessageReq.Builder, MsgPush.pushMessageReqOrBuilder>(
                            req_,
                            getParentForChildren(),
                            isClean());
                    // From here on reqBuilder_ is the only holder of req; req_ stays null and must
                    // not be read directly.
                    req_ = null;
                }
                return reqBuilder_;
            }

            // optional string strApnsString = 2;
            private Object strApnsString_ = "";

            public boolean hasStrApnsString() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Caches the decoded String whatever the bytes held, like pushMessageReq's builder
             * string getters.
             */
            public String getStrApnsString() {
                Object ref = strApnsString_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    strApnsString_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public com.google.protobuf.ByteString
            getStrApnsStringBytes() {
                Object ref = strApnsString_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    strApnsString_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            public Builder setStrApnsString(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                strApnsString_ = value;
                onChanged();
                return this;
            }

            public Builder clearStrApnsString() {
                bitField0_ = (bitField0_ & ~0x00000002);
                strApnsString_ = getDefaultInstance().getStrApnsString();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes as given, with no UTF-8 check, and marks strApnsString present.
             */
            public Builder setStrApnsStringBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                strApnsString_ = value;
                onChanged();
                return this;
            }

            // required uint32 cneedsend2myself = 3;
            private int cneedsend2Myself_;

            public boolean hasCneedsend2Myself() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public int getCneedsend2Myself() {
                return cneedsend2Myself_;
            }

            /**
             * Sets the required flag field; the value can be any int, and only presence is checked
             * by isInitialized.
             */
            public Builder setCneedsend2Myself(int value) {
                bitField0_ |= 0x00000004;
                cneedsend2Myself_ = value;
                onChanged();
                return this;
            }

            public Builder clearCneedsend2Myself() {
                bitField0_ = (bitField0_ & ~0x00000004);
                cneedsend2Myself_ = 0;
                onChanged();
                return this;
            }

            // repeated uint32 cneedpushtermtype = 4;
            private List<Integer> cneedpushtermtype_ = Collections.emptyList();

            /**
             * Copy-on-write for field 4 using ownership bit 0x8, following the same rule as the
             * other repeated fields.
             */
            private void ensureCneedpushtermtypeIsMutable() {
                if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                    cneedpushtermtype_ = new ArrayList<Integer>(cneedpushtermtype_);
                    bitField0_ |= 0x00000008;
                }
            }

            public List<Integer> getCneedpushtermtypeList() {
                return Collections.unmodifiableList(cneedpushtermtype_);
            }

            public int getCneedpushtermtypeCount() {
                return cneedpushtermtype_.size();
            }

            public int getCneedpushtermtype(int index) {
                return cneedpushtermtype_.get(index);
            }

            public Builder setCneedpushtermtype(
                    int index, int value) {
                ensureCneedpushtermtypeIsMutable();
                cneedpushtermtype_.set(index, value);
                onChanged();
                return this;
            }

            public Builder addCneedpushtermtype(int value) {
                ensureCneedpushtermtypeIsMutable();
                cneedpushtermtype_.add(value);
                onChanged();
                return this;
            }

            public Builder addAllCneedpushtermtype(
                    Iterable<? extends Integer> values) {
                ensureCneedpushtermtypeIsMutable();
                com.google.protobuf.GeneratedMessage.Builder.addAll(
                        values, cneedpushtermtype_);
                onChanged();
                return this;
            }

            /**
             * Puts back the shared empty list and clears ownership instead of emptying a list a
             * built message may share.
             */
            public Builder clearCneedpushtermtype() {
                cneedpushtermtype_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
                onChanged();
                return this;
            }

            // repeated int32 dwObligateField = 5;
            private List<Integer> dwObligateField_ = Collections.emptyList();

            private void ensureDwObligateFieldIsMutable() {
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    dwObligateField_ = new ArrayList<Integer>(dwObligateField_);
                    bitField0_ |= 0x00000010;
                }
            }

            public List<Integer> getDwObligateFieldList() {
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
                com.google.protobuf.GeneratedMessage.Builder.addAll(
                        values, dwObligateField_);
                onChanged();
                return this;
            }

            public Builder clearDwObligateField() {
                dwObligateField_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000010);
                onChanged();
                return this;
            }

            // repeated string strObligateField = 6;
            private com.google.protobuf.LazyStringList strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;

            private void ensureStrObligateFieldIsMutable() {
                if (!((bitField0_ & 0x00000020) == 0x00000020)) {
                    strObligateField_ = new com.google.protobuf.LazyStringArrayList(strObligateField_);
                    bitField0_ |= 0x00000020;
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

            public com.google.protobuf.ByteString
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
                com.google.protobuf.GeneratedMessage.Builder.addAll(
                        values, strObligateField_);
                onChanged();
                return this;
            }

            public Builder clearStrObligateField() {
                strObligateField_ = com.google.protobuf.LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000020);
                onChanged();
                return this;
            }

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
            // The default instance is created without initialising and then given defaults,
            // including the default pushMessageReq for req.
            defaultInstance = new pushMessageServer2ServerReq(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Set once by the assigner in the static block below and read by pushMessageReq's
     * getDescriptor methods.
     */
    private static com.google.protobuf.Descriptors.Descriptor
            internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageReq_descriptor;
    private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageReq_fieldAccessorTable;
    private static com.google.protobuf.Descriptors.Descriptor
            internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageServer2ServerReq_descriptor;
    private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageServer2ServerReq_fieldAccessorTable;

    /**
     * Returns the file descriptor built in the static block; both message types' descriptors come
     * from its message type list.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized form of the file descriptor, handed unchanged to the library. It must match
        // the field numbers, types and labels used by the parse and write code above, and the
        // accessor names given in the assigner, or reflection and the direct code will disagree.
        String[] descriptorData = {
                "\n\rmsgpush.proto\022!com.caldario.msgcloud.msg" +
                        "push.proto\"\352\002\n\016pushMessageReq\022\026\n\016dwsende" +
                        "ruserid\030\001 \001(\r\022\027\n\017csendertermtype\030\002 \001(\r\022" +
                        "\020\n\010acceptor\030\003 \003(\r\022\021\n\tdwgroupid\030\004 \001(\r\022\023\n" +
                        "\013dwgrouptype\030\005 \001(\r\022\023\n\013dwfromappid\030\006 \002(\r" +
                        "\022\021\n\tdwtoappid\030\007 \002(\r\022\025\n\rdwmessagetype\030\010 " +
                        "\002(\r\022\032\n\022bytemessagecontent\030\t \001(\014\022\027\n\017cmes" +
                        "sageversion\030\n \001(\r\022\024\n\014strmessageid\030\013 \001(\t" +
                        "\022\024\n\014dwcreatetime\030\014 \002(\r\022\032\n\022strmessageuni" +
                        "queid\030\017 \001(\t\022\027\n\017dwObligateField\030\r \003(\005\022\030\n\020" +
                        "strObligateField\030\016 \003(\t\"\334\001\n\033pushMessageS" +
                        "erver2ServerReq\022>\n\003req\030\001 \002(\01321.com.ciwo" +
                        "ng.msgcloud.msgpush.proto.pushMessageReq" +
                        "\022\025\n\rstrApnsString\030\002 \001(\t\022\030\n\020cneedsend2mys" +
                        "elf\030\003 \002(\r\022\031\n\021cneedpushtermtype\030\004 \003(\r\022\027\n\017" +
                        "dwObligateField\030\005 \003(\005\022\030\n\020strObligateFiel" +
                        "d\030\006 \003(\tB\tB\007MsgPush"
        };
        // Called back by internalBuildGeneratedFileFrom once the descriptor has been built; it
        // stores the root and looks up the two message types by position, 0 for pushMessageReq and
        // 1 for pushMessageServer2ServerReq.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(
                            com.google.protobuf.Descriptors.FileDescriptor root) {
                        descriptor = root;
                        internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageReq_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // Each name is the suffix the table uses to find the has, get and set
                        // methods by reflection, so "Dwsenderuserid" binds to getDwsenderuserid.
                        // Strmessageuniqueid (field 15) comes before DwObligateField (13) and
                        // StrObligateField (14), the same order the fields are declared in, so a
                        // name's position here is not its field number.
                        internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageReq_fieldAccessorTable = new
                                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                                internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageReq_descriptor,
                                new String[]{"Dwsenderuserid", "Csendertermtype", "Acceptor", "Dwgroupid",
                                        "Dwgrouptype", "Dwfromappid", "Dwtoappid", "Dwmessagetype",
                                        "Bytemessagecontent", "Cmessageversion", "Strmessageid", "Dwcreatetime",
                                        "Strmessageuniqueid", "DwObligateField", "StrObligateField",});
                        internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageServer2ServerReq_descriptor =
                                getDescriptor().getMessageTypes().get(1);
                        // Names for the wrapper type; "Cneedsend2Myself" has to match the
                        // capitalisation of the Cneedsend2Myself accessor methods, or the
                        // reflective lookup fails.
                        internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageServer2ServerReq_fieldAccessorTable = new
                                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                                internal_static_com_caldario_msgcloud_msgpush_proto_pushMessageServer2ServerReq_descriptor,
                                new String[]{"Req", "StrApnsString", "Cneedsend2Myself", "Cneedpushtermtype",
                                        "DwObligateField", "StrObligateField",});
                        // Returning null means no extension registry is needed to finish building
                        // the descriptor.
                        return null;
                    }
                };
        // Builds the file descriptor from the serialized data with an empty dependency array, so
        // this file imports no other descriptors, then runs the assigner above.
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[]{
                        }, assigner);
    }
}
