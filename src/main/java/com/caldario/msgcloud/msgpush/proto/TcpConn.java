package com.caldario.msgcloud.msgpush.proto;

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
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TcpConn {
	private TcpConn() {
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	public static interface userStatusInfoOrBuilder extends MessageOrBuilder {

		// optional uint32 dwuserid = 1;
		boolean hasDwuserid();

		int getDwuserid();

		// optional uint32 ctermtype = 2;
		boolean hasCtermtype();

		int getCtermtype();

		// required uint32 cstatus = 3;
		boolean hasCstatus();

		int getCstatus();

		List<Integer> getDwObligateFieldList();

		int getDwObligateFieldCount();

		int getDwObligateField(int index);

		List<String> getStrObligateFieldList();

		int getStrObligateFieldCount();

		String getStrObligateField(int index);

		ByteString getStrObligateFieldBytes(int index);
	}

	public static final class userStatusInfo extends
			GeneratedMessage
			implements userStatusInfoOrBuilder {

		private static final long serialVersionUID = 0L;

		private userStatusInfo(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private userStatusInfo(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final userStatusInfo defaultInstance;

		public static userStatusInfo getDefaultInstance() {
			return defaultInstance;
		}

		public userStatusInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		private final UnknownFieldSet unknownFields;

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private userStatusInfo(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			int mutable_bitField0_ = 0;
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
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
					case 8: {
						bitField0_ |= 0x00000001;
						dwuserid_ = input.readUInt32();
						break;
					}
					case 16: {
						bitField0_ |= 0x00000002;
						ctermtype_ = input.readUInt32();
						break;
					}
					case 24: {
						bitField0_ |= 0x00000004;
						cstatus_ = input.readUInt32();
						break;
					}
					case 32: {
						if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
							dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 0x00000008;
						}
						dwObligateField_.add(input.readInt32());
						break;
					}
					case 34: {
						int length = input.readRawVarint32();
						int limit = input.pushLimit(length);
						if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)
								&& input.getBytesUntilLimit() > 0) {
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
						if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
							strObligateField_ = new LazyStringArrayList();
							mutable_bitField0_ |= 0x00000010;
						}
						strObligateField_.add(input.readBytes());
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
					dwObligateField_ = Collections
							.unmodifiableList(dwObligateField_);
				}
				if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
					strObligateField_ = new UnmodifiableLazyStringList(
							strObligateField_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_userStatusInfo_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_userStatusInfo_fieldAccessorTable
					.ensureFieldAccessorsInitialized(userStatusInfo.class,
							Builder.class);
		}

		public static Parser<userStatusInfo> PARSER = new AbstractParser<userStatusInfo>() {
			public userStatusInfo parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new userStatusInfo(input, extensionRegistry);
			}
		};

		@Override
		public Parser<userStatusInfo> getParserForType() {
			return PARSER;
		}

		private int bitField0_;
		// optional uint32 dwuserid = 1;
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

		// repeated string strObligateField = 5;
		public static final int STROBLIGATEFIELD_FIELD_NUMBER = 5;
		private LazyStringList strObligateField_;

		public List<String> getStrObligateFieldList() {
			return strObligateField_;
		}

		public int getStrObligateFieldCount() {
			return strObligateField_.size();
		}

		public String getStrObligateField(int index) {
			return strObligateField_.get(index);
		}

		public ByteString getStrObligateFieldBytes(int index) {
			return strObligateField_.getByteString(index);
		}

		private void initFields() {
			dwuserid_ = 0;
			ctermtype_ = 0;
			cstatus_ = 0;
			dwObligateField_ = Collections.emptyList();
			strObligateField_ = LazyStringArrayList.EMPTY;
		}

		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			if (!hasCstatus()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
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
			if (size != -1)
				return size;

			size = 0;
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
				size += 1 * getDwObligateFieldList().size();
			}
			{
				int dataSize = 0;
				for (int i = 0; i < strObligateField_.size(); i++) {
					dataSize += com.google.protobuf.CodedOutputStream
							.computeBytesSizeNoTag(strObligateField_
									.getByteString(i));
				}
				size += dataSize;
				size += 1 * getStrObligateFieldList().size();
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static userStatusInfo parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static userStatusInfo parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static userStatusInfo parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static userStatusInfo parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static userStatusInfo parseFrom(InputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static userStatusInfo parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static userStatusInfo parseDelimitedFrom(InputStream input)
				throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static userStatusInfo parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static userStatusInfo parseFrom(CodedInputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static userStatusInfo parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(userStatusInfo prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		public static final class Builder extends
				GeneratedMessage.Builder<Builder>
				implements userStatusInfoOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_userStatusInfo_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_userStatusInfo_fieldAccessorTable
						.ensureFieldAccessorsInitialized(userStatusInfo.class,
								Builder.class);
			}

			// Construct using
			// com.caldario.msgcloud.msgpush.proto.TcpConn.userStatusInfo.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clear() {
				super.clear();
				dwuserid_ = 0;
				bitField0_ = (bitField0_ & ~0x00000001);
				ctermtype_ = 0;
				bitField0_ = (bitField0_ & ~0x00000002);
				cstatus_ = 0;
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

			public Descriptors.Descriptor getDescriptorForType() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_userStatusInfo_descriptor;
			}

			public userStatusInfo getDefaultInstanceForType() {
				return userStatusInfo.getDefaultInstance();
			}

			public userStatusInfo build() {
				userStatusInfo result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public userStatusInfo buildPartial() {
				userStatusInfo result = new userStatusInfo(this);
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
					dwObligateField_ = Collections
							.unmodifiableList(dwObligateField_);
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
				if (other instanceof userStatusInfo) {
					return mergeFrom((userStatusInfo) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(userStatusInfo other) {
				if (other == userStatusInfo.getDefaultInstance())
					return this;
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
				if (!hasCstatus()) {

					return false;
				}
				return true;
			}

			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				userStatusInfo parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input,
							extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (userStatusInfo) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			// optional uint32 dwuserid = 1;
			private int dwuserid_;

			public boolean hasDwuserid() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			public int getDwuserid() {
				return dwuserid_;
			}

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
			private int ctermtype_;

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
			private int cstatus_;

			public boolean hasCstatus() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			public int getCstatus() {
				return cstatus_;
			}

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
			private List<Integer> dwObligateField_ = Collections.emptyList();

			private void ensureDwObligateFieldIsMutable() {
				if (!((bitField0_ & 0x00000008) == 0x00000008)) {
					dwObligateField_ = new ArrayList<Integer>(
							dwObligateField_);
					bitField0_ |= 0x00000008;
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

			public Builder setDwObligateField(int index, int value) {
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
				GeneratedMessage.Builder.addAll(values, dwObligateField_);
				onChanged();
				return this;
			}

			public Builder clearDwObligateField() {
				dwObligateField_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000008);
				onChanged();
				return this;
			}

			// repeated string strObligateField = 5;
			private LazyStringList strObligateField_ = LazyStringArrayList.EMPTY;

			private void ensureStrObligateFieldIsMutable() {
				if (!((bitField0_ & 0x00000010) == 0x00000010)) {
					strObligateField_ = new LazyStringArrayList(
							strObligateField_);
					bitField0_ |= 0x00000010;
				}
			}

			public List<String> getStrObligateFieldList() {
				return Collections.unmodifiableList(strObligateField_);
			}

			public int getStrObligateFieldCount() {
				return strObligateField_.size();
			}

			public String getStrObligateField(int index) {
				return strObligateField_.get(index);
			}

			public ByteString getStrObligateFieldBytes(int index) {
				return strObligateField_.getByteString(index);
			}

			public Builder setStrObligateField(int index, String value) {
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

			public Builder addAllStrObligateField(Iterable<String> values) {
				ensureStrObligateFieldIsMutable();
				GeneratedMessage.Builder.addAll(values, strObligateField_);
				onChanged();
				return this;
			}

			public Builder clearStrObligateField() {
				strObligateField_ = LazyStringArrayList.EMPTY;
				bitField0_ = (bitField0_ & ~0x00000010);
				onChanged();
				return this;
			}

			public Builder addStrObligateFieldBytes(ByteString value) {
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
			defaultInstance = new userStatusInfo(true);
			defaultInstance.initFields();
		}
	}

	public static interface changeStatusReqOrBuilder extends MessageOrBuilder {

		// required .com.caldario.msgcloud.msgpush.proto.userStatusInfo newstatus =
		// 1;
		boolean hasNewstatus();

		userStatusInfo getNewstatus();

		userStatusInfoOrBuilder getNewstatusOrBuilder();

		// optional uint64 ddwid64 = 2;
		boolean hasDdwid64();

		long getDdwid64();

		// optional uint32 dwappid = 3;
		boolean hasDwappid();

		int getDwappid();

		// optional uint64 ddwtermid64 = 4;
		boolean hasDdwtermid64();

		long getDdwtermid64();

		List<Integer> getDwObligateFieldList();

		int getDwObligateFieldCount();

		int getDwObligateField(int index);

		List<String> getStrObligateFieldList();

		int getStrObligateFieldCount();

		String getStrObligateField(int index);

		ByteString getStrObligateFieldBytes(int index);
	}

	/**
	 * Protobuf type {@code com.caldario.msgcloud.msgpush.proto.changeStatusReq}
	 *
	 *
	 * <pre>
	 **改变状态请求 
	 * </pre>
	 */
	public static final class changeStatusReq extends
			GeneratedMessage
			implements changeStatusReqOrBuilder {

		private static final long serialVersionUID = 0L;

		private changeStatusReq(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private changeStatusReq(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final changeStatusReq defaultInstance;

		public static changeStatusReq getDefaultInstance() {
			return defaultInstance;
		}

		public changeStatusReq getDefaultInstanceForType() {
			return defaultInstance;
		}

		private final UnknownFieldSet unknownFields;

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private changeStatusReq(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			int mutable_bitField0_ = 0;
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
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
					case 10: {
						userStatusInfo.Builder subBuilder = null;
						if (((bitField0_ & 0x00000001) == 0x00000001)) {
							subBuilder = newstatus_.toBuilder();
						}
						newstatus_ = input
								.readMessage(userStatusInfo.PARSER,
										extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(newstatus_);
							newstatus_ = subBuilder.buildPartial();
						}
						bitField0_ |= 0x00000001;
						break;
					}
					case 16: {
						bitField0_ |= 0x00000002;
						ddwid64_ = input.readUInt64();
						break;
					}
					case 24: {
						bitField0_ |= 0x00000004;
						dwappid_ = input.readUInt32();
						break;
					}
					case 32: {
						bitField0_ |= 0x00000008;
						ddwtermid64_ = input.readUInt64();
						break;
					}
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
						if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)
								&& input.getBytesUntilLimit() > 0) {
							dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 0x00000010;
						}
						while (input.getBytesUntilLimit() > 0) {
							dwObligateField_.add(input.readInt32());
						}
						input.popLimit(limit);
						break;
					}
					case 50: {
						if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
							strObligateField_ = new LazyStringArrayList();
							mutable_bitField0_ |= 0x00000020;
						}
						strObligateField_.add(input.readBytes());
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
					dwObligateField_ = Collections
							.unmodifiableList(dwObligateField_);
				}
				if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
					strObligateField_ = new UnmodifiableLazyStringList(
							strObligateField_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusReq_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusReq_fieldAccessorTable
					.ensureFieldAccessorsInitialized(changeStatusReq.class,
							Builder.class);
		}

		public static Parser<changeStatusReq> PARSER = new AbstractParser<changeStatusReq>() {
			public changeStatusReq parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new changeStatusReq(input, extensionRegistry);
			}
		};

		@Override
		public Parser<changeStatusReq> getParserForType() {
			return PARSER;
		}

		private int bitField0_;
		// required .com.caldario.msgcloud.msgpush.proto.userStatusInfo newstatus =
		// 1;
		public static final int NEWSTATUS_FIELD_NUMBER = 1;
		private userStatusInfo newstatus_;

		public boolean hasNewstatus() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public userStatusInfo getNewstatus() {
			return newstatus_;
		}

		public userStatusInfoOrBuilder getNewstatusOrBuilder() {
			return newstatus_;
		}

		// optional uint64 ddwid64 = 2;
		public static final int DDWID64_FIELD_NUMBER = 2;
		private long ddwid64_;

		public boolean hasDdwid64() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		public long getDdwid64() {
			return ddwid64_;
		}

		// optional uint32 dwappid = 3;
		public static final int DWAPPID_FIELD_NUMBER = 3;
		private int dwappid_;

		public boolean hasDwappid() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		public int getDwappid() {
			return dwappid_;
		}

		// optional uint64 ddwtermid64 = 4;
		public static final int DDWTERMID64_FIELD_NUMBER = 4;
		private long ddwtermid64_;

		public boolean hasDdwtermid64() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		public long getDdwtermid64() {
			return ddwtermid64_;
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
		private LazyStringList strObligateField_;

		public List<String> getStrObligateFieldList() {
			return strObligateField_;
		}

		public int getStrObligateFieldCount() {
			return strObligateField_.size();
		}

		public String getStrObligateField(int index) {
			return strObligateField_.get(index);
		}

		public ByteString getStrObligateFieldBytes(int index) {
			return strObligateField_.getByteString(index);
		}

		private void initFields() {
			newstatus_ = userStatusInfo.getDefaultInstance();
			ddwid64_ = 0L;
			dwappid_ = 0;
			ddwtermid64_ = 0L;
			dwObligateField_ = Collections.emptyList();
			strObligateField_ = LazyStringArrayList.EMPTY;
		}

		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			if (!hasNewstatus()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!getNewstatus().isInitialized()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeMessage(1, newstatus_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeUInt64(2, ddwid64_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeUInt32(3, dwappid_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeUInt64(4, ddwtermid64_);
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
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(1, newstatus_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt64Size(2, ddwid64_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt32Size(3, dwappid_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt64Size(4, ddwtermid64_);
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
							.computeBytesSizeNoTag(strObligateField_
									.getByteString(i));
				}
				size += dataSize;
				size += 1 * getStrObligateFieldList().size();
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static changeStatusReq parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static changeStatusReq parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static changeStatusReq parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static changeStatusReq parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static changeStatusReq parseFrom(InputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static changeStatusReq parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static changeStatusReq parseDelimitedFrom(InputStream input)
				throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static changeStatusReq parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static changeStatusReq parseFrom(CodedInputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static changeStatusReq parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(changeStatusReq prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		/**
		 * Protobuf type {@code
		 * com.caldario.msgcloud.msgpush.proto.changeStatusReq}
		 *
		 *
		 * <pre>
		 **改变状态请求 
		 * </pre>
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<Builder>
				implements changeStatusReqOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusReq_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusReq_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								changeStatusReq.class, Builder.class);
			}

			// Construct using
			// com.caldario.msgcloud.msgpush.proto.TcpConn.changeStatusReq.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
					getNewstatusFieldBuilder();
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clear() {
				super.clear();
				if (newstatusBuilder_ == null) {
					newstatus_ = userStatusInfo.getDefaultInstance();
				} else {
					newstatusBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00000001);
				ddwid64_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000002);
				dwappid_ = 0;
				bitField0_ = (bitField0_ & ~0x00000004);
				ddwtermid64_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000008);
				dwObligateField_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000010);
				strObligateField_ = LazyStringArrayList.EMPTY;
				bitField0_ = (bitField0_ & ~0x00000020);
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusReq_descriptor;
			}

			public changeStatusReq getDefaultInstanceForType() {
				return changeStatusReq.getDefaultInstance();
			}

			public changeStatusReq build() {
				changeStatusReq result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public changeStatusReq buildPartial() {
				changeStatusReq result = new changeStatusReq(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				if (newstatusBuilder_ == null) {
					result.newstatus_ = newstatus_;
				} else {
					result.newstatus_ = newstatusBuilder_.build();
				}
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.ddwid64_ = ddwid64_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.dwappid_ = dwappid_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.ddwtermid64_ = ddwtermid64_;
				if (((bitField0_ & 0x00000010) == 0x00000010)) {
					dwObligateField_ = Collections
							.unmodifiableList(dwObligateField_);
					bitField0_ = (bitField0_ & ~0x00000010);
				}
				result.dwObligateField_ = dwObligateField_;
				if (((bitField0_ & 0x00000020) == 0x00000020)) {
					strObligateField_ = new UnmodifiableLazyStringList(
							strObligateField_);
					bitField0_ = (bitField0_ & ~0x00000020);
				}
				result.strObligateField_ = strObligateField_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof changeStatusReq) {
					return mergeFrom((changeStatusReq) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(changeStatusReq other) {
				if (other == changeStatusReq.getDefaultInstance())
					return this;
				if (other.hasNewstatus()) {
					mergeNewstatus(other.getNewstatus());
				}
				if (other.hasDdwid64()) {
					setDdwid64(other.getDdwid64());
				}
				if (other.hasDwappid()) {
					setDwappid(other.getDwappid());
				}
				if (other.hasDdwtermid64()) {
					setDdwtermid64(other.getDdwtermid64());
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

			public final boolean isInitialized() {
				if (!hasNewstatus()) {

					return false;
				}
				if (!getNewstatus().isInitialized()) {

					return false;
				}
				return true;
			}

			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				changeStatusReq parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input,
							extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (changeStatusReq) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			// required .com.caldario.msgcloud.msgpush.proto.userStatusInfo
			// newstatus = 1;
			private userStatusInfo newstatus_ = userStatusInfo
					.getDefaultInstance();
			private SingleFieldBuilder<userStatusInfo, userStatusInfo.Builder, userStatusInfoOrBuilder> newstatusBuilder_;

			public boolean hasNewstatus() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			public userStatusInfo getNewstatus() {
				if (newstatusBuilder_ == null) {
					return newstatus_;
				} else {
					return newstatusBuilder_.getMessage();
				}
			}

			public Builder setNewstatus(userStatusInfo value) {
				if (newstatusBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					newstatus_ = value;
					onChanged();
				} else {
					newstatusBuilder_.setMessage(value);
				}
				bitField0_ |= 0x00000001;
				return this;
			}

			public Builder setNewstatus(userStatusInfo.Builder builderForValue) {
				if (newstatusBuilder_ == null) {
					newstatus_ = builderForValue.build();
					onChanged();
				} else {
					newstatusBuilder_.setMessage(builderForValue.build());
				}
				bitField0_ |= 0x00000001;
				return this;
			}

			public Builder mergeNewstatus(userStatusInfo value) {
				if (newstatusBuilder_ == null) {
					if (((bitField0_ & 0x00000001) == 0x00000001)
							&& newstatus_ != userStatusInfo
									.getDefaultInstance()) {
						newstatus_ = userStatusInfo.newBuilder(newstatus_)
								.mergeFrom(value).buildPartial();
					} else {
						newstatus_ = value;
					}
					onChanged();
				} else {
					newstatusBuilder_.mergeFrom(value);
				}
				bitField0_ |= 0x00000001;
				return this;
			}

			public Builder clearNewstatus() {
				if (newstatusBuilder_ == null) {
					newstatus_ = userStatusInfo.getDefaultInstance();
					onChanged();
				} else {
					newstatusBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00000001);
				return this;
			}

			public userStatusInfo.Builder getNewstatusBuilder() {
				bitField0_ |= 0x00000001;
				onChanged();
				return getNewstatusFieldBuilder().getBuilder();
			}

			public userStatusInfoOrBuilder getNewstatusOrBuilder() {
				if (newstatusBuilder_ != null) {
					return newstatusBuilder_.getMessageOrBuilder();
				} else {
					return newstatus_;
				}
			}

			/**
			 * <code>required .com.caldario.msgcloud.msgpush.proto.userStatusInfo
			 * newstatus = 1;</code>
			 */
			private SingleFieldBuilder<userStatusInfo, userStatusInfo.Builder, userStatusInfoOrBuilder> getNewstatusFieldBuilder() {
				if (newstatusBuilder_ == null) {
					newstatusBuilder_ = new SingleFieldBuilder<userStatusInfo, userStatusInfo.Builder, userStatusInfoOrBuilder>(
							newstatus_, getParentForChildren(), isClean());
					newstatus_ = null;
				}
				return newstatusBuilder_;
			}

			// optional uint64 ddwid64 = 2;
			private long ddwid64_;

			public boolean hasDdwid64() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			public long getDdwid64() {
				return ddwid64_;
			}

			public Builder setDdwid64(long value) {
				bitField0_ |= 0x00000002;
				ddwid64_ = value;
				onChanged();
				return this;
			}

			public Builder clearDdwid64() {
				bitField0_ = (bitField0_ & ~0x00000002);
				ddwid64_ = 0L;
				onChanged();
				return this;
			}

			// optional uint32 dwappid = 3;
			private int dwappid_;

			public boolean hasDwappid() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			public int getDwappid() {
				return dwappid_;
			}

			public Builder setDwappid(int value) {
				bitField0_ |= 0x00000004;
				dwappid_ = value;
				onChanged();
				return this;
			}

			public Builder clearDwappid() {
				bitField0_ = (bitField0_ & ~0x00000004);
				dwappid_ = 0;
				onChanged();
				return this;
			}

			// optional uint64 ddwtermid64 = 4;
			private long ddwtermid64_;

			public boolean hasDdwtermid64() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			public long getDdwtermid64() {
				return ddwtermid64_;
			}

			public Builder setDdwtermid64(long value) {
				bitField0_ |= 0x00000008;
				ddwtermid64_ = value;
				onChanged();
				return this;
			}

			public Builder clearDdwtermid64() {
				bitField0_ = (bitField0_ & ~0x00000008);
				ddwtermid64_ = 0L;
				onChanged();
				return this;
			}

			// repeated int32 dwObligateField = 5;
			private List<Integer> dwObligateField_ = Collections.emptyList();

			private void ensureDwObligateFieldIsMutable() {
				if (!((bitField0_ & 0x00000010) == 0x00000010)) {
					dwObligateField_ = new ArrayList<Integer>(
							dwObligateField_);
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

			public Builder setDwObligateField(int index, int value) {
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
				GeneratedMessage.Builder.addAll(values, dwObligateField_);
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
			private LazyStringList strObligateField_ = LazyStringArrayList.EMPTY;

			private void ensureStrObligateFieldIsMutable() {
				if (!((bitField0_ & 0x00000020) == 0x00000020)) {
					strObligateField_ = new LazyStringArrayList(
							strObligateField_);
					bitField0_ |= 0x00000020;
				}
			}

			public List<String> getStrObligateFieldList() {
				return Collections.unmodifiableList(strObligateField_);
			}

			public int getStrObligateFieldCount() {
				return strObligateField_.size();
			}

			public String getStrObligateField(int index) {
				return strObligateField_.get(index);
			}

			public ByteString getStrObligateFieldBytes(int index) {
				return strObligateField_.getByteString(index);
			}

			public Builder setStrObligateField(int index, String value) {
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

			public Builder addAllStrObligateField(Iterable<String> values) {
				ensureStrObligateFieldIsMutable();
				GeneratedMessage.Builder.addAll(values, strObligateField_);
				onChanged();
				return this;
			}

			public Builder clearStrObligateField() {
				strObligateField_ = LazyStringArrayList.EMPTY;
				bitField0_ = (bitField0_ & ~0x00000020);
				onChanged();
				return this;
			}

			public Builder addStrObligateFieldBytes(ByteString value) {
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
			defaultInstance = new changeStatusReq(true);
			defaultInstance.initFields();
		}
	}

	public static interface changeStatusAckOrBuilder extends MessageOrBuilder {

		// required uint32 dwresult = 1;
		boolean hasDwresult();

		int getDwresult();

		// optional uint64 ddwid64 = 2;
		boolean hasDdwid64();

		long getDdwid64();

		List<Integer> getDwObligateFieldList();

		int getDwObligateFieldCount();

		int getDwObligateField(int index);

		List<String> getStrObligateFieldList();

		int getStrObligateFieldCount();

		String getStrObligateField(int index);

		ByteString getStrObligateFieldBytes(int index);
	}

	public static final class changeStatusAck extends
			GeneratedMessage
			implements changeStatusAckOrBuilder {

		private static final long serialVersionUID = 0L;

		private changeStatusAck(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private changeStatusAck(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final changeStatusAck defaultInstance;

		public static changeStatusAck getDefaultInstance() {
			return defaultInstance;
		}

		public changeStatusAck getDefaultInstanceForType() {
			return defaultInstance;
		}

		private final UnknownFieldSet unknownFields;

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private changeStatusAck(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			int mutable_bitField0_ = 0;
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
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
					case 8: {
						bitField0_ |= 0x00000001;
						dwresult_ = input.readUInt32();
						break;
					}
					case 16: {
						bitField0_ |= 0x00000002;
						ddwid64_ = input.readUInt64();
						break;
					}
					case 24: {
						if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
							dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 0x00000004;
						}
						dwObligateField_.add(input.readInt32());
						break;
					}
					case 26: {
						int length = input.readRawVarint32();
						int limit = input.pushLimit(length);
						if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)
								&& input.getBytesUntilLimit() > 0) {
							dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 0x00000004;
						}
						while (input.getBytesUntilLimit() > 0) {
							dwObligateField_.add(input.readInt32());
						}
						input.popLimit(limit);
						break;
					}
					case 34: {
						if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
							strObligateField_ = new LazyStringArrayList();
							mutable_bitField0_ |= 0x00000008;
						}
						strObligateField_.add(input.readBytes());
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
					dwObligateField_ = Collections
							.unmodifiableList(dwObligateField_);
				}
				if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
					strObligateField_ = new UnmodifiableLazyStringList(
							strObligateField_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusAck_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusAck_fieldAccessorTable
					.ensureFieldAccessorsInitialized(changeStatusAck.class,
							Builder.class);
		}

		public static Parser<changeStatusAck> PARSER = new AbstractParser<changeStatusAck>() {
			public changeStatusAck parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new changeStatusAck(input, extensionRegistry);
			}
		};

		@Override
		public Parser<changeStatusAck> getParserForType() {
			return PARSER;
		}

		private int bitField0_;
		// required uint32 dwresult = 1;
		public static final int DWRESULT_FIELD_NUMBER = 1;
		private int dwresult_;

		public boolean hasDwresult() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public int getDwresult() {
			return dwresult_;
		}

		// optional uint64 ddwid64 = 2;
		public static final int DDWID64_FIELD_NUMBER = 2;
		private long ddwid64_;

		public boolean hasDdwid64() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		public long getDdwid64() {
			return ddwid64_;
		}

		// repeated int32 dwObligateField = 3;
		public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 3;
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

		// repeated string strObligateField = 4;
		public static final int STROBLIGATEFIELD_FIELD_NUMBER = 4;
		private LazyStringList strObligateField_;

		public List<String> getStrObligateFieldList() {
			return strObligateField_;
		}

		public int getStrObligateFieldCount() {
			return strObligateField_.size();
		}

		public String getStrObligateField(int index) {
			return strObligateField_.get(index);
		}

		public ByteString getStrObligateFieldBytes(int index) {
			return strObligateField_.getByteString(index);
		}

		private void initFields() {
			dwresult_ = 0;
			ddwid64_ = 0L;
			dwObligateField_ = Collections.emptyList();
			strObligateField_ = LazyStringArrayList.EMPTY;
		}

		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			if (!hasDwresult()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeUInt32(1, dwresult_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeUInt64(2, ddwid64_);
			}
			for (int i = 0; i < dwObligateField_.size(); i++) {
				output.writeInt32(3, dwObligateField_.get(i));
			}
			for (int i = 0; i < strObligateField_.size(); i++) {
				output.writeBytes(4, strObligateField_.getByteString(i));
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt32Size(1, dwresult_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt64Size(2, ddwid64_);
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
							.computeBytesSizeNoTag(strObligateField_
									.getByteString(i));
				}
				size += dataSize;
				size += 1 * getStrObligateFieldList().size();
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static changeStatusAck parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static changeStatusAck parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static changeStatusAck parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static changeStatusAck parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static changeStatusAck parseFrom(InputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static changeStatusAck parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static changeStatusAck parseDelimitedFrom(InputStream input)
				throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static changeStatusAck parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static changeStatusAck parseFrom(CodedInputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static changeStatusAck parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(changeStatusAck prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		/**
		 * Protobuf type {@code
		 * com.caldario.msgcloud.msgpush.proto.changeStatusAck}
		 *
		 *
		 * <pre>
		 **改变状态请求响应
		 * </pre>
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<Builder>
				implements changeStatusAckOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusAck_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusAck_fieldAccessorTable
						.ensureFieldAccessorsInitialized(changeStatusAck.class,
								Builder.class);
			}

			// Construct using
			// com.caldario.msgcloud.msgpush.proto.TcpConn.changeStatusAck.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clear() {
				super.clear();
				dwresult_ = 0;
				bitField0_ = (bitField0_ & ~0x00000001);
				ddwid64_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000002);
				dwObligateField_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000004);
				strObligateField_ = LazyStringArrayList.EMPTY;
				bitField0_ = (bitField0_ & ~0x00000008);
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusAck_descriptor;
			}

			public changeStatusAck getDefaultInstanceForType() {
				return changeStatusAck.getDefaultInstance();
			}

			public changeStatusAck build() {
				changeStatusAck result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public changeStatusAck buildPartial() {
				changeStatusAck result = new changeStatusAck(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.dwresult_ = dwresult_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.ddwid64_ = ddwid64_;
				if (((bitField0_ & 0x00000004) == 0x00000004)) {
					dwObligateField_ = Collections
							.unmodifiableList(dwObligateField_);
					bitField0_ = (bitField0_ & ~0x00000004);
				}
				result.dwObligateField_ = dwObligateField_;
				if (((bitField0_ & 0x00000008) == 0x00000008)) {
					strObligateField_ = new UnmodifiableLazyStringList(
							strObligateField_);
					bitField0_ = (bitField0_ & ~0x00000008);
				}
				result.strObligateField_ = strObligateField_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof changeStatusAck) {
					return mergeFrom((changeStatusAck) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(changeStatusAck other) {
				if (other == changeStatusAck.getDefaultInstance())
					return this;
				if (other.hasDwresult()) {
					setDwresult(other.getDwresult());
				}
				if (other.hasDdwid64()) {
					setDdwid64(other.getDdwid64());
				}
				if (!other.dwObligateField_.isEmpty()) {
					if (dwObligateField_.isEmpty()) {
						dwObligateField_ = other.dwObligateField_;
						bitField0_ = (bitField0_ & ~0x00000004);
					} else {
						ensureDwObligateFieldIsMutable();
						dwObligateField_.addAll(other.dwObligateField_);
					}
					onChanged();
				}
				if (!other.strObligateField_.isEmpty()) {
					if (strObligateField_.isEmpty()) {
						strObligateField_ = other.strObligateField_;
						bitField0_ = (bitField0_ & ~0x00000008);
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

			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				changeStatusAck parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input,
							extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (changeStatusAck) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			// required uint32 dwresult = 1;
			private int dwresult_;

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

			// optional uint64 ddwid64 = 2;
			private long ddwid64_;

			public boolean hasDdwid64() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			public long getDdwid64() {
				return ddwid64_;
			}

			public Builder setDdwid64(long value) {
				bitField0_ |= 0x00000002;
				ddwid64_ = value;
				onChanged();
				return this;
			}

			public Builder clearDdwid64() {
				bitField0_ = (bitField0_ & ~0x00000002);
				ddwid64_ = 0L;
				onChanged();
				return this;
			}

			// repeated int32 dwObligateField = 3;
			private List<Integer> dwObligateField_ = Collections.emptyList();

			private void ensureDwObligateFieldIsMutable() {
				if (!((bitField0_ & 0x00000004) == 0x00000004)) {
					dwObligateField_ = new ArrayList<Integer>(
							dwObligateField_);
					bitField0_ |= 0x00000004;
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

			public Builder setDwObligateField(int index, int value) {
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
				GeneratedMessage.Builder.addAll(values, dwObligateField_);
				onChanged();
				return this;
			}

			public Builder clearDwObligateField() {
				dwObligateField_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000004);
				onChanged();
				return this;
			}

			// repeated string strObligateField = 4;
			private LazyStringList strObligateField_ = LazyStringArrayList.EMPTY;

			private void ensureStrObligateFieldIsMutable() {
				if (!((bitField0_ & 0x00000008) == 0x00000008)) {
					strObligateField_ = new LazyStringArrayList(
							strObligateField_);
					bitField0_ |= 0x00000008;
				}
			}

			public List<String> getStrObligateFieldList() {
				return Collections.unmodifiableList(strObligateField_);
			}

			public int getStrObligateFieldCount() {
				return strObligateField_.size();
			}

			public String getStrObligateField(int index) {
				return strObligateField_.get(index);
			}

			public ByteString getStrObligateFieldBytes(int index) {
				return strObligateField_.getByteString(index);
			}

			public Builder setStrObligateField(int index, String value) {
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

			public Builder addAllStrObligateField(Iterable<String> values) {
				ensureStrObligateFieldIsMutable();
				GeneratedMessage.Builder.addAll(values, strObligateField_);
				onChanged();
				return this;
			}

			public Builder clearStrObligateField() {
				strObligateField_ = LazyStringArrayList.EMPTY;
				bitField0_ = (bitField0_ & ~0x00000008);
				onChanged();
				return this;
			}

			public Builder addStrObligateFieldBytes(ByteString value) {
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
			defaultInstance = new changeStatusAck(true);
			defaultInstance.initFields();
		}
	}

	public static interface queryStatusReqOrBuilder extends MessageOrBuilder {

		// repeated uint32 dwrelationuserid = 1;
		List<Integer> getDwrelationuseridList();

		int getDwrelationuseridCount();

		int getDwrelationuserid(int index);

		// optional uint32 dwtoappid = 2;
		boolean hasDwtoappid();

		int getDwtoappid();

		// optional uint64 id64 = 3;
		boolean hasId64();

		long getId64();

		// optional uint64 ddwid64 = 4;
		boolean hasDdwid64();

		long getDdwid64();

		List<Integer> getDwObligateFieldList();

		int getDwObligateFieldCount();

		int getDwObligateField(int index);

		List<String> getStrObligateFieldList();

		int getStrObligateFieldCount();

		String getStrObligateField(int index);

		ByteString getStrObligateFieldBytes(int index);
	}

	public static final class queryStatusReq extends
			GeneratedMessage
			implements queryStatusReqOrBuilder {

		private static final long serialVersionUID = 0L;

		private queryStatusReq(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private queryStatusReq(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final queryStatusReq defaultInstance;

		public static queryStatusReq getDefaultInstance() {
			return defaultInstance;
		}

		public queryStatusReq getDefaultInstanceForType() {
			return defaultInstance;
		}

		private final UnknownFieldSet unknownFields;

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private queryStatusReq(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			int mutable_bitField0_ = 0;
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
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
					case 8: {
						if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
							dwrelationuserid_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 0x00000001;
						}
						dwrelationuserid_.add(input.readUInt32());
						break;
					}
					case 10: {
						int length = input.readRawVarint32();
						int limit = input.pushLimit(length);
						if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)
								&& input.getBytesUntilLimit() > 0) {
							dwrelationuserid_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 0x00000001;
						}
						while (input.getBytesUntilLimit() > 0) {
							dwrelationuserid_.add(input.readUInt32());
						}
						input.popLimit(limit);
						break;
					}
					case 16: {
						bitField0_ |= 0x00000001;
						dwtoappid_ = input.readUInt32();
						break;
					}
					case 24: {
						bitField0_ |= 0x00000002;
						id64_ = input.readUInt64();
						break;
					}
					case 32: {
						bitField0_ |= 0x00000004;
						ddwid64_ = input.readUInt64();
						break;
					}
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
						if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)
								&& input.getBytesUntilLimit() > 0) {
							dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 0x00000010;
						}
						while (input.getBytesUntilLimit() > 0) {
							dwObligateField_.add(input.readInt32());
						}
						input.popLimit(limit);
						break;
					}
					case 50: {
						if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
							strObligateField_ = new LazyStringArrayList();
							mutable_bitField0_ |= 0x00000020;
						}
						strObligateField_.add(input.readBytes());
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
					dwrelationuserid_ = Collections
							.unmodifiableList(dwrelationuserid_);
				}
				if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
					dwObligateField_ = Collections
							.unmodifiableList(dwObligateField_);
				}
				if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
					strObligateField_ = new UnmodifiableLazyStringList(
							strObligateField_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusReq_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusReq_fieldAccessorTable
					.ensureFieldAccessorsInitialized(queryStatusReq.class,
							Builder.class);
		}

		public static Parser<queryStatusReq> PARSER = new AbstractParser<queryStatusReq>() {
			public queryStatusReq parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new queryStatusReq(input, extensionRegistry);
			}
		};

		@Override
		public Parser<queryStatusReq> getParserForType() {
			return PARSER;
		}

		private int bitField0_;
		// repeated uint32 dwrelationuserid = 1;
		public static final int DWRELATIONUSERID_FIELD_NUMBER = 1;
		private List<Integer> dwrelationuserid_;

		public List<Integer> getDwrelationuseridList() {
			return dwrelationuserid_;
		}

		public int getDwrelationuseridCount() {
			return dwrelationuserid_.size();
		}

		public int getDwrelationuserid(int index) {
			return dwrelationuserid_.get(index);
		}

		// optional uint32 dwtoappid = 2;
		public static final int DWTOAPPID_FIELD_NUMBER = 2;
		private int dwtoappid_;

		public boolean hasDwtoappid() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public int getDwtoappid() {
			return dwtoappid_;
		}

		// optional uint64 id64 = 3;
		public static final int ID64_FIELD_NUMBER = 3;
		private long id64_;

		public boolean hasId64() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		public long getId64() {
			return id64_;
		}

		// optional uint64 ddwid64 = 4;
		public static final int DDWID64_FIELD_NUMBER = 4;
		private long ddwid64_;

		public boolean hasDdwid64() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		public long getDdwid64() {
			return ddwid64_;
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
		private LazyStringList strObligateField_;

		public List<String> getStrObligateFieldList() {
			return strObligateField_;
		}

		public int getStrObligateFieldCount() {
			return strObligateField_.size();
		}

		public String getStrObligateField(int index) {
			return strObligateField_.get(index);
		}

		public ByteString getStrObligateFieldBytes(int index) {
			return strObligateField_.getByteString(index);
		}

		private void initFields() {
			dwrelationuserid_ = Collections.emptyList();
			dwtoappid_ = 0;
			id64_ = 0L;
			ddwid64_ = 0L;
			dwObligateField_ = Collections.emptyList();
			strObligateField_ = LazyStringArrayList.EMPTY;
		}

		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			getSerializedSize();
			for (int i = 0; i < dwrelationuserid_.size(); i++) {
				output.writeUInt32(1, dwrelationuserid_.get(i));
			}
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeUInt32(2, dwtoappid_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeUInt64(3, id64_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeUInt64(4, ddwid64_);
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
			if (size != -1)
				return size;

			size = 0;
			{
				int dataSize = 0;
				for (int i = 0; i < dwrelationuserid_.size(); i++) {
					dataSize += com.google.protobuf.CodedOutputStream
							.computeUInt32SizeNoTag(dwrelationuserid_.get(i));
				}
				size += dataSize;
				size += 1 * getDwrelationuseridList().size();
			}
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt32Size(2, dwtoappid_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt64Size(3, id64_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt64Size(4, ddwid64_);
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
							.computeBytesSizeNoTag(strObligateField_
									.getByteString(i));
				}
				size += dataSize;
				size += 1 * getStrObligateFieldList().size();
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static queryStatusReq parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static queryStatusReq parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static queryStatusReq parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static queryStatusReq parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static queryStatusReq parseFrom(InputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static queryStatusReq parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static queryStatusReq parseDelimitedFrom(InputStream input)
				throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static queryStatusReq parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static queryStatusReq parseFrom(CodedInputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static queryStatusReq parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(queryStatusReq prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		/**
		 * Protobuf type {@code
		 * com.caldario.msgcloud.msgpush.proto.queryStatusReq}
		 *
		 *
		 * <pre>
		 **查询状态请求
		 * </pre>
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<Builder>
				implements queryStatusReqOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusReq_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusReq_fieldAccessorTable
						.ensureFieldAccessorsInitialized(queryStatusReq.class,
								Builder.class);
			}

			// Construct using
			// com.caldario.msgcloud.msgpush.proto.TcpConn.queryStatusReq.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clear() {
				super.clear();
				dwrelationuserid_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000001);
				dwtoappid_ = 0;
				bitField0_ = (bitField0_ & ~0x00000002);
				id64_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000004);
				ddwid64_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000008);
				dwObligateField_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000010);
				strObligateField_ = LazyStringArrayList.EMPTY;
				bitField0_ = (bitField0_ & ~0x00000020);
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusReq_descriptor;
			}

			public queryStatusReq getDefaultInstanceForType() {
				return queryStatusReq.getDefaultInstance();
			}

			public queryStatusReq build() {
				queryStatusReq result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public queryStatusReq buildPartial() {
				queryStatusReq result = new queryStatusReq(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((bitField0_ & 0x00000001) == 0x00000001)) {
					dwrelationuserid_ = Collections
							.unmodifiableList(dwrelationuserid_);
					bitField0_ = (bitField0_ & ~0x00000001);
				}
				result.dwrelationuserid_ = dwrelationuserid_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000001;
				}
				result.dwtoappid_ = dwtoappid_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000002;
				}
				result.id64_ = id64_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000004;
				}
				result.ddwid64_ = ddwid64_;
				if (((bitField0_ & 0x00000010) == 0x00000010)) {
					dwObligateField_ = Collections
							.unmodifiableList(dwObligateField_);
					bitField0_ = (bitField0_ & ~0x00000010);
				}
				result.dwObligateField_ = dwObligateField_;
				if (((bitField0_ & 0x00000020) == 0x00000020)) {
					strObligateField_ = new UnmodifiableLazyStringList(
							strObligateField_);
					bitField0_ = (bitField0_ & ~0x00000020);
				}
				result.strObligateField_ = strObligateField_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof queryStatusReq) {
					return mergeFrom((queryStatusReq) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(queryStatusReq other) {
				if (other == queryStatusReq.getDefaultInstance())
					return this;
				if (!other.dwrelationuserid_.isEmpty()) {
					if (dwrelationuserid_.isEmpty()) {
						dwrelationuserid_ = other.dwrelationuserid_;
						bitField0_ = (bitField0_ & ~0x00000001);
					} else {
						ensureDwrelationuseridIsMutable();
						dwrelationuserid_.addAll(other.dwrelationuserid_);
					}
					onChanged();
				}
				if (other.hasDwtoappid()) {
					setDwtoappid(other.getDwtoappid());
				}
				if (other.hasId64()) {
					setId64(other.getId64());
				}
				if (other.hasDdwid64()) {
					setDdwid64(other.getDdwid64());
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

			public final boolean isInitialized() {
				return true;
			}

			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				queryStatusReq parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input,
							extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (queryStatusReq) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			// repeated uint32 dwrelationuserid = 1;
			private List<Integer> dwrelationuserid_ = Collections.emptyList();

			private void ensureDwrelationuseridIsMutable() {
				if (!((bitField0_ & 0x00000001) == 0x00000001)) {
					dwrelationuserid_ = new ArrayList<Integer>(
							dwrelationuserid_);
					bitField0_ |= 0x00000001;
				}
			}

			public List<Integer> getDwrelationuseridList() {
				return Collections.unmodifiableList(dwrelationuserid_);
			}

			public int getDwrelationuseridCount() {
				return dwrelationuserid_.size();
			}

			public int getDwrelationuserid(int index) {
				return dwrelationuserid_.get(index);
			}

			public Builder setDwrelationuserid(int index, int value) {
				ensureDwrelationuseridIsMutable();
				dwrelationuserid_.set(index, value);
				onChanged();
				return this;
			}

			public Builder addDwrelationuserid(int value) {
				ensureDwrelationuseridIsMutable();
				dwrelationuserid_.add(value);
				onChanged();
				return this;
			}

			public Builder addAllDwrelationuserid(
					Iterable<? extends Integer> values) {
				ensureDwrelationuseridIsMutable();
				GeneratedMessage.Builder.addAll(values,
						dwrelationuserid_);
				onChanged();
				return this;
			}

			public Builder clearDwrelationuserid() {
				dwrelationuserid_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000001);
				onChanged();
				return this;
			}

			// optional uint32 dwtoappid = 2;
			private int dwtoappid_;

			public boolean hasDwtoappid() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			public int getDwtoappid() {
				return dwtoappid_;
			}

			public Builder setDwtoappid(int value) {
				bitField0_ |= 0x00000002;
				dwtoappid_ = value;
				onChanged();
				return this;
			}

			public Builder clearDwtoappid() {
				bitField0_ = (bitField0_ & ~0x00000002);
				dwtoappid_ = 0;
				onChanged();
				return this;
			}

			// optional uint64 id64 = 3;
			private long id64_;

			public boolean hasId64() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			public long getId64() {
				return id64_;
			}

			public Builder setId64(long value) {
				bitField0_ |= 0x00000004;
				id64_ = value;
				onChanged();
				return this;
			}

			public Builder clearId64() {
				bitField0_ = (bitField0_ & ~0x00000004);
				id64_ = 0L;
				onChanged();
				return this;
			}

			// optional uint64 ddwid64 = 4;
			private long ddwid64_;

			public boolean hasDdwid64() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			public long getDdwid64() {
				return ddwid64_;
			}

			public Builder setDdwid64(long value) {
				bitField0_ |= 0x00000008;
				ddwid64_ = value;
				onChanged();
				return this;
			}

			public Builder clearDdwid64() {
				bitField0_ = (bitField0_ & ~0x00000008);
				ddwid64_ = 0L;
				onChanged();
				return this;
			}

			// repeated int32 dwObligateField = 5;
			private List<Integer> dwObligateField_ = Collections.emptyList();

			private void ensureDwObligateFieldIsMutable() {
				if (!((bitField0_ & 0x00000010) == 0x00000010)) {
					dwObligateField_ = new ArrayList<Integer>(
							dwObligateField_);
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

			public Builder setDwObligateField(int index, int value) {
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
				GeneratedMessage.Builder.addAll(values, dwObligateField_);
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
			private LazyStringList strObligateField_ = LazyStringArrayList.EMPTY;

			private void ensureStrObligateFieldIsMutable() {
				if (!((bitField0_ & 0x00000020) == 0x00000020)) {
					strObligateField_ = new LazyStringArrayList(
							strObligateField_);
					bitField0_ |= 0x00000020;
				}
			}

			public List<String> getStrObligateFieldList() {
				return Collections.unmodifiableList(strObligateField_);
			}

			public int getStrObligateFieldCount() {
				return strObligateField_.size();
			}

			public String getStrObligateField(int index) {
				return strObligateField_.get(index);
			}

			public ByteString getStrObligateFieldBytes(int index) {
				return strObligateField_.getByteString(index);
			}

			public Builder setStrObligateField(int index, String value) {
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

			public Builder addAllStrObligateField(Iterable<String> values) {
				ensureStrObligateFieldIsMutable();
				GeneratedMessage.Builder.addAll(values, strObligateField_);
				onChanged();
				return this;
			}

			public Builder clearStrObligateField() {
				strObligateField_ = LazyStringArrayList.EMPTY;
				bitField0_ = (bitField0_ & ~0x00000020);
				onChanged();
				return this;
			}

			public Builder addStrObligateFieldBytes(ByteString value) {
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
			defaultInstance = new queryStatusReq(true);
			defaultInstance.initFields();
		}
	}

	public static interface queryStatusAckOrBuilder extends MessageOrBuilder {

		// required uint32 dwresult = 1;
		boolean hasDwresult();

		int getDwresult();

		// repeated .com.caldario.msgcloud.msgpush.proto.userStatusInfo infos = 2;
		List<userStatusInfo> getInfosList();

		userStatusInfo getInfos(int index);

		int getInfosCount();

		List<? extends userStatusInfoOrBuilder> getInfosOrBuilderList();

		userStatusInfoOrBuilder getInfosOrBuilder(int index);

		// optional uint64 id64 = 3;
		boolean hasId64();

		long getId64();

		// optional uint64 ddwid64 = 4;
		boolean hasDdwid64();

		long getDdwid64();

		List<Integer> getDwObligateFieldList();

		int getDwObligateFieldCount();

		int getDwObligateField(int index);

		List<String> getStrObligateFieldList();

		int getStrObligateFieldCount();

		String getStrObligateField(int index);

		ByteString getStrObligateFieldBytes(int index);
	}

	public static final class queryStatusAck extends
			GeneratedMessage
			implements queryStatusAckOrBuilder {

		private static final long serialVersionUID = 0L;

		private queryStatusAck(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private queryStatusAck(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final queryStatusAck defaultInstance;

		public static queryStatusAck getDefaultInstance() {
			return defaultInstance;
		}

		public queryStatusAck getDefaultInstanceForType() {
			return defaultInstance;
		}

		private final UnknownFieldSet unknownFields;

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private queryStatusAck(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			int mutable_bitField0_ = 0;
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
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
					case 8: {
						bitField0_ |= 0x00000001;
						dwresult_ = input.readUInt32();
						break;
					}
					case 18: {
						if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
							infos_ = new ArrayList<userStatusInfo>();
							mutable_bitField0_ |= 0x00000002;
						}
						infos_.add(input.readMessage(userStatusInfo.PARSER,
								extensionRegistry));
						break;
					}
					case 24: {
						bitField0_ |= 0x00000002;
						id64_ = input.readUInt64();
						break;
					}
					case 32: {
						bitField0_ |= 0x00000004;
						ddwid64_ = input.readUInt64();
						break;
					}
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
						if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)
								&& input.getBytesUntilLimit() > 0) {
							dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 0x00000010;
						}
						while (input.getBytesUntilLimit() > 0) {
							dwObligateField_.add(input.readInt32());
						}
						input.popLimit(limit);
						break;
					}
					case 50: {
						if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
							strObligateField_ = new LazyStringArrayList();
							mutable_bitField0_ |= 0x00000020;
						}
						strObligateField_.add(input.readBytes());
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
					infos_ = Collections.unmodifiableList(infos_);
				}
				if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
					dwObligateField_ = Collections
							.unmodifiableList(dwObligateField_);
				}
				if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
					strObligateField_ = new UnmodifiableLazyStringList(
							strObligateField_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusAck_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusAck_fieldAccessorTable
					.ensureFieldAccessorsInitialized(queryStatusAck.class,
							Builder.class);
		}

		public static Parser<queryStatusAck> PARSER = new AbstractParser<queryStatusAck>() {
			public queryStatusAck parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new queryStatusAck(input, extensionRegistry);
			}
		};

		@Override
		public Parser<queryStatusAck> getParserForType() {
			return PARSER;
		}

		private int bitField0_;
		// required uint32 dwresult = 1;
		public static final int DWRESULT_FIELD_NUMBER = 1;
		private int dwresult_;

		public boolean hasDwresult() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public int getDwresult() {
			return dwresult_;
		}

		// repeated .com.caldario.msgcloud.msgpush.proto.userStatusInfo infos = 2;
		public static final int INFOS_FIELD_NUMBER = 2;
		private List<userStatusInfo> infos_;

		public List<userStatusInfo> getInfosList() {
			return infos_;
		}

		public List<? extends userStatusInfoOrBuilder> getInfosOrBuilderList() {
			return infos_;
		}

		public int getInfosCount() {
			return infos_.size();
		}

		public userStatusInfo getInfos(int index) {
			return infos_.get(index);
		}

		public userStatusInfoOrBuilder getInfosOrBuilder(int index) {
			return infos_.get(index);
		}

		// optional uint64 id64 = 3;
		public static final int ID64_FIELD_NUMBER = 3;
		private long id64_;

		public boolean hasId64() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		public long getId64() {
			return id64_;
		}

		// optional uint64 ddwid64 = 4;
		public static final int DDWID64_FIELD_NUMBER = 4;
		private long ddwid64_;

		public boolean hasDdwid64() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		public long getDdwid64() {
			return ddwid64_;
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
		private LazyStringList strObligateField_;

		public List<String> getStrObligateFieldList() {
			return strObligateField_;
		}

		public int getStrObligateFieldCount() {
			return strObligateField_.size();
		}

		public String getStrObligateField(int index) {
			return strObligateField_.get(index);
		}

		public ByteString getStrObligateFieldBytes(int index) {
			return strObligateField_.getByteString(index);
		}

		private void initFields() {
			dwresult_ = 0;
			infos_ = Collections.emptyList();
			id64_ = 0L;
			ddwid64_ = 0L;
			dwObligateField_ = Collections.emptyList();
			strObligateField_ = LazyStringArrayList.EMPTY;
		}

		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			if (!hasDwresult()) {
				memoizedIsInitialized = 0;
				return false;
			}
			for (int i = 0; i < getInfosCount(); i++) {
				if (!getInfos(i).isInitialized()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeUInt32(1, dwresult_);
			}
			for (int i = 0; i < infos_.size(); i++) {
				output.writeMessage(2, infos_.get(i));
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeUInt64(3, id64_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeUInt64(4, ddwid64_);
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
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt32Size(1, dwresult_);
			}
			for (int i = 0; i < infos_.size(); i++) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(2, infos_.get(i));
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt64Size(3, id64_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt64Size(4, ddwid64_);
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
							.computeBytesSizeNoTag(strObligateField_
									.getByteString(i));
				}
				size += dataSize;
				size += 1 * getStrObligateFieldList().size();
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static queryStatusAck parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static queryStatusAck parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static queryStatusAck parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static queryStatusAck parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static queryStatusAck parseFrom(InputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static queryStatusAck parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static queryStatusAck parseDelimitedFrom(InputStream input)
				throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static queryStatusAck parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static queryStatusAck parseFrom(CodedInputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static queryStatusAck parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(queryStatusAck prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		/**
		 * Protobuf type {@code
		 * com.caldario.msgcloud.msgpush.proto.queryStatusAck}
		 *
		 *
		 * <pre>
		 **查询状态返回
		 * </pre>
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<Builder>
				implements queryStatusAckOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusAck_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusAck_fieldAccessorTable
						.ensureFieldAccessorsInitialized(queryStatusAck.class,
								Builder.class);
			}

			// Construct using
			// com.caldario.msgcloud.msgpush.proto.TcpConn.queryStatusAck.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
					getInfosFieldBuilder();
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clear() {
				super.clear();
				dwresult_ = 0;
				bitField0_ = (bitField0_ & ~0x00000001);
				if (infosBuilder_ == null) {
					infos_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000002);
				} else {
					infosBuilder_.clear();
				}
				id64_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000004);
				ddwid64_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000008);
				dwObligateField_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000010);
				strObligateField_ = LazyStringArrayList.EMPTY;
				bitField0_ = (bitField0_ & ~0x00000020);
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return TcpConn.internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusAck_descriptor;
			}

			public queryStatusAck getDefaultInstanceForType() {
				return queryStatusAck.getDefaultInstance();
			}

			public queryStatusAck build() {
				queryStatusAck result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public queryStatusAck buildPartial() {
				queryStatusAck result = new queryStatusAck(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.dwresult_ = dwresult_;
				if (infosBuilder_ == null) {
					if (((bitField0_ & 0x00000002) == 0x00000002)) {
						infos_ = Collections.unmodifiableList(infos_);
						bitField0_ = (bitField0_ & ~0x00000002);
					}
					result.infos_ = infos_;
				} else {
					result.infos_ = infosBuilder_.build();
				}
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000002;
				}
				result.id64_ = id64_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000004;
				}
				result.ddwid64_ = ddwid64_;
				if (((bitField0_ & 0x00000010) == 0x00000010)) {
					dwObligateField_ = Collections
							.unmodifiableList(dwObligateField_);
					bitField0_ = (bitField0_ & ~0x00000010);
				}
				result.dwObligateField_ = dwObligateField_;
				if (((bitField0_ & 0x00000020) == 0x00000020)) {
					strObligateField_ = new UnmodifiableLazyStringList(
							strObligateField_);
					bitField0_ = (bitField0_ & ~0x00000020);
				}
				result.strObligateField_ = strObligateField_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof queryStatusAck) {
					return mergeFrom((queryStatusAck) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(queryStatusAck other) {
				if (other == queryStatusAck.getDefaultInstance())
					return this;
				if (other.hasDwresult()) {
					setDwresult(other.getDwresult());
				}
				if (infosBuilder_ == null) {
					if (!other.infos_.isEmpty()) {
						if (infos_.isEmpty()) {
							infos_ = other.infos_;
							bitField0_ = (bitField0_ & ~0x00000002);
						} else {
							ensureInfosIsMutable();
							infos_.addAll(other.infos_);
						}
						onChanged();
					}
				} else {
					if (!other.infos_.isEmpty()) {
						if (infosBuilder_.isEmpty()) {
							infosBuilder_.dispose();
							infosBuilder_ = null;
							infos_ = other.infos_;
							bitField0_ = (bitField0_ & ~0x00000002);
							infosBuilder_ = GeneratedMessage.alwaysUseFieldBuilders ? getInfosFieldBuilder()
									: null;
						} else {
							infosBuilder_.addAllMessages(other.infos_);
						}
					}
				}
				if (other.hasId64()) {
					setId64(other.getId64());
				}
				if (other.hasDdwid64()) {
					setDdwid64(other.getDdwid64());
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

			public final boolean isInitialized() {
				if (!hasDwresult()) {

					return false;
				}
				for (int i = 0; i < getInfosCount(); i++) {
					if (!getInfos(i).isInitialized()) {

						return false;
					}
				}
				return true;
			}

			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				queryStatusAck parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input,
							extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (queryStatusAck) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			// required uint32 dwresult = 1;
			private int dwresult_;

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

			// repeated .com.caldario.msgcloud.msgpush.proto.userStatusInfo infos =
			// 2;
			private List<userStatusInfo> infos_ = Collections.emptyList();

			private void ensureInfosIsMutable() {
				if (!((bitField0_ & 0x00000002) == 0x00000002)) {
					infos_ = new ArrayList<userStatusInfo>(infos_);
					bitField0_ |= 0x00000002;
				}
			}

			private RepeatedFieldBuilder<userStatusInfo, userStatusInfo.Builder, userStatusInfoOrBuilder> infosBuilder_;

			public List<userStatusInfo> getInfosList() {
				if (infosBuilder_ == null) {
					return Collections.unmodifiableList(infos_);
				} else {
					return infosBuilder_.getMessageList();
				}
			}

			public int getInfosCount() {
				if (infosBuilder_ == null) {
					return infos_.size();
				} else {
					return infosBuilder_.getCount();
				}
			}

			public userStatusInfo getInfos(int index) {
				if (infosBuilder_ == null) {
					return infos_.get(index);
				} else {
					return infosBuilder_.getMessage(index);
				}
			}

			public Builder setInfos(int index, userStatusInfo value) {
				if (infosBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureInfosIsMutable();
					infos_.set(index, value);
					onChanged();
				} else {
					infosBuilder_.setMessage(index, value);
				}
				return this;
			}

			public Builder setInfos(int index,
					userStatusInfo.Builder builderForValue) {
				if (infosBuilder_ == null) {
					ensureInfosIsMutable();
					infos_.set(index, builderForValue.build());
					onChanged();
				} else {
					infosBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addInfos(userStatusInfo value) {
				if (infosBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureInfosIsMutable();
					infos_.add(value);
					onChanged();
				} else {
					infosBuilder_.addMessage(value);
				}
				return this;
			}

			public Builder addInfos(int index, userStatusInfo value) {
				if (infosBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureInfosIsMutable();
					infos_.add(index, value);
					onChanged();
				} else {
					infosBuilder_.addMessage(index, value);
				}
				return this;
			}

			public Builder addInfos(userStatusInfo.Builder builderForValue) {
				if (infosBuilder_ == null) {
					ensureInfosIsMutable();
					infos_.add(builderForValue.build());
					onChanged();
				} else {
					infosBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}

			public Builder addInfos(int index,
					userStatusInfo.Builder builderForValue) {
				if (infosBuilder_ == null) {
					ensureInfosIsMutable();
					infos_.add(index, builderForValue.build());
					onChanged();
				} else {
					infosBuilder_.addMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addAllInfos(Iterable<? extends userStatusInfo> values) {
				if (infosBuilder_ == null) {
					ensureInfosIsMutable();
					GeneratedMessage.Builder.addAll(values, infos_);
					onChanged();
				} else {
					infosBuilder_.addAllMessages(values);
				}
				return this;
			}

			public Builder clearInfos() {
				if (infosBuilder_ == null) {
					infos_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000002);
					onChanged();
				} else {
					infosBuilder_.clear();
				}
				return this;
			}

			public Builder removeInfos(int index) {
				if (infosBuilder_ == null) {
					ensureInfosIsMutable();
					infos_.remove(index);
					onChanged();
				} else {
					infosBuilder_.remove(index);
				}
				return this;
			}

			public userStatusInfo.Builder getInfosBuilder(int index) {
				return getInfosFieldBuilder().getBuilder(index);
			}

			public userStatusInfoOrBuilder getInfosOrBuilder(int index) {
				if (infosBuilder_ == null) {
					return infos_.get(index);
				} else {
					return infosBuilder_.getMessageOrBuilder(index);
				}
			}

			public List<? extends userStatusInfoOrBuilder> getInfosOrBuilderList() {
				if (infosBuilder_ != null) {
					return infosBuilder_.getMessageOrBuilderList();
				} else {
					return Collections.unmodifiableList(infos_);
				}
			}

			public userStatusInfo.Builder addInfosBuilder() {
				return getInfosFieldBuilder().addBuilder(
						userStatusInfo.getDefaultInstance());
			}

			public userStatusInfo.Builder addInfosBuilder(int index) {
				return getInfosFieldBuilder().addBuilder(index,
						userStatusInfo.getDefaultInstance());
			}

			public List<userStatusInfo.Builder> getInfosBuilderList() {
				return getInfosFieldBuilder().getBuilderList();
			}

			/**
			 * <code>repeated
			 * .com.caldario.msgcloud.msgpush.proto.userStatusInfo infos = 2;</code>
			 */
			private RepeatedFieldBuilder<userStatusInfo, userStatusInfo.Builder, userStatusInfoOrBuilder> getInfosFieldBuilder() {
				if (infosBuilder_ == null) {
					infosBuilder_ = new RepeatedFieldBuilder<userStatusInfo, userStatusInfo.Builder, userStatusInfoOrBuilder>(
							infos_, ((bitField0_ & 0x00000002) == 0x00000002),
							getParentForChildren(), isClean());
					infos_ = null;
				}
				return infosBuilder_;
			}

			// optional uint64 id64 = 3;
			private long id64_;

			public boolean hasId64() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			public long getId64() {
				return id64_;
			}

			public Builder setId64(long value) {
				bitField0_ |= 0x00000004;
				id64_ = value;
				onChanged();
				return this;
			}

			public Builder clearId64() {
				bitField0_ = (bitField0_ & ~0x00000004);
				id64_ = 0L;
				onChanged();
				return this;
			}

			// optional uint64 ddwid64 = 4;
			private long ddwid64_;

			public boolean hasDdwid64() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			public long getDdwid64() {
				return ddwid64_;
			}

			public Builder setDdwid64(long value) {
				bitField0_ |= 0x00000008;
				ddwid64_ = value;
				onChanged();
				return this;
			}

			public Builder clearDdwid64() {
				bitField0_ = (bitField0_ & ~0x00000008);
				ddwid64_ = 0L;
				onChanged();
				return this;
			}

			// repeated int32 dwObligateField = 5;
			private List<Integer> dwObligateField_ = Collections.emptyList();

			private void ensureDwObligateFieldIsMutable() {
				if (!((bitField0_ & 0x00000010) == 0x00000010)) {
					dwObligateField_ = new ArrayList<Integer>(
							dwObligateField_);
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

			public Builder setDwObligateField(int index, int value) {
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
				GeneratedMessage.Builder.addAll(values, dwObligateField_);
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
			private LazyStringList strObligateField_ = LazyStringArrayList.EMPTY;

			private void ensureStrObligateFieldIsMutable() {
				if (!((bitField0_ & 0x00000020) == 0x00000020)) {
					strObligateField_ = new LazyStringArrayList(
							strObligateField_);
					bitField0_ |= 0x00000020;
				}
			}

			public List<String> getStrObligateFieldList() {
				return Collections.unmodifiableList(strObligateField_);
			}

			public int getStrObligateFieldCount() {
				return strObligateField_.size();
			}

			public String getStrObligateField(int index) {
				return strObligateField_.get(index);
			}

			public ByteString getStrObligateFieldBytes(int index) {
				return strObligateField_.getByteString(index);
			}

			public Builder setStrObligateField(int index, String value) {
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

			public Builder addAllStrObligateField(Iterable<String> values) {
				ensureStrObligateFieldIsMutable();
				GeneratedMessage.Builder.addAll(values, strObligateField_);
				onChanged();
				return this;
			}

			public Builder clearStrObligateField() {
				strObligateField_ = LazyStringArrayList.EMPTY;
				bitField0_ = (bitField0_ & ~0x00000020);
				onChanged();
				return this;
			}

			public Builder addStrObligateFieldBytes(ByteString value) {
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
			defaultInstance = new queryStatusAck(true);
			defaultInstance.initFields();
		}
	}

	private static Descriptors.Descriptor internal_static_com_caldario_msgcloud_msgpush_proto_userStatusInfo_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_caldario_msgcloud_msgpush_proto_userStatusInfo_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusReq_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusReq_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusAck_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusAck_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusReq_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusReq_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusAck_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusAck_fieldAccessorTable;

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	private static Descriptors.FileDescriptor descriptor;
	static {
		String[] descriptorData = {
				"\n\rtcpconn.proto\u0012!com.ciwong.msgcloud.msgpush.proto\"y\n\u000euserStatusInfo\u0012\u0010\n\bdwuserid\u0018\u0001 \u0001(\r\u0012\u0011\n\tctermtype\u0018\u0002 \u0001(\r\u0012\u000f\n\u0007cstatus\u0018\u0003 \u0002(\r\u0012\u0017\n\u000fdwObligateField\u0018\u0004 \u0003(\u0005\u0012\u0018\n\u0010strObligateField\u0018\u0005 \u0003(\t\"\u00c1\u0001\n\u000fchangeStatusReq\u0012D\n\tnewstatus\u0018\u0001 \u0002(\u000b21.com.ciwong.msgcloud.msgpush.proto.userStatusInfo\u0012\u000f\n\u0007ddwid64\u0018\u0002 \u0001(\u0004\u0012\u000f\n\u0007dwappid\u0018\u0003 \u0001(\r\u0012\u0013\n\u000bddwtermid64\u0018\u0004 \u0001(\u0004\u0012\u0017\n\u000fdwObligateField\u0018\u0005 \u0003(\u0005\u0012\u0018\n\u0010strObligateField\u0018\u0006 \u0003(\t\"g\n\u000fchangeStatusAck\u0012\u0010\n\bdwresult",
				"\u0018\u0001 \u0002(\r\u0012\u000f\n\u0007ddwid64\u0018\u0002 \u0001(\u0004\u0012\u0017\n\u000fdwObligateField\u0018\u0003 \u0003(\u0005\u0012\u0018\n\u0010strObligateField\u0018\u0004 \u0003(\t\"\u008f\u0001\n\u000equeryStatusReq\u0012\u0018\n\u0010dwrelationuserid\u0018\u0001 \u0003(\r\u0012\u0011\n\tdwtoappid\u0018\u0002 \u0001(\r\u0012\f\n\u0004id64\u0018\u0003 \u0001(\u0004\u0012\u000f\n\u0007ddwid64\u0018\u0004 \u0001(\u0004\u0012\u0017\n\u000fdwObligateField\u0018\u0005 \u0003(\u0005\u0012\u0018\n\u0010strObligateField\u0018\u0006 \u0003(\t\"\u00b6\u0001\n\u000equeryStatusAck\u0012\u0010\n\bdwresult\u0018\u0001 \u0002(\r\u0012@\n\u0005infos\u0018\u0002 \u0003(\u000b21.com.ciwong.msgcloud.msgpush.proto.userStatusInfo\u0012\f\n\u0004id64\u0018\u0003 \u0001(\u0004\u0012\u000f\n\u0007ddwid64\u0018\u0004 \u0001(\u0004\u0012\u0017\n\u000fdwObligateField\u0018\u0005 \u0003(\u0005\u0012\u0018\n\u0010strObligateField\u0018",
				"\u0006 \u0003(\tB\tB\u0007TcpConn" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_com_caldario_msgcloud_msgpush_proto_userStatusInfo_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				internal_static_com_caldario_msgcloud_msgpush_proto_userStatusInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_com_caldario_msgcloud_msgpush_proto_userStatusInfo_descriptor,
						new String[] { "Dwuserid", "Ctermtype", "Cstatus",
								"DwObligateField", "StrObligateField", });
				internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusReq_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusReq_descriptor,
						new String[] { "Newstatus", "Ddwid64", "Dwappid",
								"Ddwtermid64", "DwObligateField",
								"StrObligateField", });
				internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusAck_descriptor = getDescriptor()
						.getMessageTypes().get(2);
				internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusAck_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_com_caldario_msgcloud_msgpush_proto_changeStatusAck_descriptor,
						new String[] { "Dwresult", "Ddwid64",
								"DwObligateField", "StrObligateField", });
				internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusReq_descriptor = getDescriptor()
						.getMessageTypes().get(3);
				internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusReq_descriptor,
						new String[] { "Dwrelationuserid", "Dwtoappid",
								"Id64", "Ddwid64", "DwObligateField",
								"StrObligateField", });
				internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusAck_descriptor = getDescriptor()
						.getMessageTypes().get(4);
				internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusAck_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_com_caldario_msgcloud_msgpush_proto_queryStatusAck_descriptor,
						new String[] { "Dwresult", "Infos", "Id64",
								"Ddwid64", "DwObligateField",
								"StrObligateField", });
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[] {}, assigner);
	}
}
