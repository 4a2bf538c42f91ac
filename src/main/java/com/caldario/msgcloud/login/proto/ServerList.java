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

public final class ServerList {
	private static Descriptors.FileDescriptor descriptor;
	private static Descriptors.Descriptor internal_static_com_caldario_msgcloud_login_proto_getServerListAck_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_caldario_msgcloud_login_proto_getServerListAck_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_caldario_msgcloud_login_proto_getServerListReq_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_caldario_msgcloud_login_proto_getServerListReq_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_caldario_msgcloud_login_proto_getServerTimeAck_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_caldario_msgcloud_login_proto_getServerTimeAck_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_caldario_msgcloud_login_proto_getServerTimeReq_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_caldario_msgcloud_login_proto_getServerTimeReq_fieldAccessorTable;

	static {
		String[] descriptorData = {
				"\n\u0018getserverlistproto.proto\u0012\u001fcom.ciwong.msgcloud.login.proto\"E\n\u0010getServerListReq\u0012\u0017\n\u000fdwObligateField\u0018\u0001 \u0003(\u0005\u0012\u0018\n\u0010strObligateField\u0018\u0002 \u0003(\t\"\u00d1\u0001\n\u0010getServerListAck\u0012\u0010\n\bdwresult\u0018\u0001 \u0002(\r\u0012\u0019\n\u0011bytestcpconserver\u0018\u0002 \u0001(\f\u0012\"\n\u001abytesmessagestoretcpserver\u0018\u0003 \u0001(\f\u0012#\n\u001bbytesmessagestorehttpserver\u0018\u0004 \u0001(\f\u0012\u0014\n\fdwServerTime\u0018\u0005 \u0001(\r\u0012\u0017\n\u000fdwObligateField\u0018\u0006 \u0003(\u0005\u0012\u0018\n\u0010strObligateField\u0018\u0007 \u0003(\t\"E\n\u0010getServerTimeReq\u0012\u0017\n\u000fdwObligateField\u0018\u0001 \u0003(\u0005\u0012\u0018\n\u0010strObliga",
				"teField\u0018\u0002 \u0003(\t\"m\n\u0010getServerTimeAck\u0012\u0010\n\bdwresult\u0018\u0001 \u0002(\r\u0012\u0014\n\fdwServerTime\u0018\u0002 \u0001(\r\u0012\u0017\n\u000fdwObligateField\u0018\u0003 \u0003(\u0005\u0012\u0018\n\u0010strObligateField\u0018\u0004 \u0003(\tB\fB\nServerList" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				ServerList.descriptor = root;
				ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListReq_descriptor = ServerList
						.getDescriptor().getMessageTypes().get(0);
				ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListReq_descriptor,
						new String[] { "DwObligateField", "StrObligateField" });
				ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListAck_descriptor = ServerList
						.getDescriptor().getMessageTypes().get(1);
				ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListAck_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListAck_descriptor,
						new String[] { "Dwresult", "Bytestcpconserver",
								"Bytesmessagestoretcpserver",
								"Bytesmessagestorehttpserver", "DwServerTime",
								"DwObligateField", "StrObligateField" });
				ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeReq_descriptor = ServerList
						.getDescriptor().getMessageTypes().get(2);
				ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeReq_descriptor,
						new String[] { "DwObligateField", "StrObligateField" });
				ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeAck_descriptor = ServerList
						.getDescriptor().getMessageTypes().get(3);
				ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeAck_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeAck_descriptor,
						new String[] { "Dwresult", "DwServerTime",
								"DwObligateField", "StrObligateField" });
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new Descriptors.FileDescriptor[0], assigner);
	}

	private ServerList() {
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	public static final class getServerListReq extends
			GeneratedMessage implements
			ServerList.getServerListReqOrBuilder {
		private static final getServerListReq defaultInstance = new getServerListReq(
				true);
		public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 1;
		public static final int STROBLIGATEFIELD_FIELD_NUMBER = 2;
		public static Parser<getServerListReq> PARSER = new AbstractParser<getServerListReq>() {
			@Override
			public ServerList.getServerListReq parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new ServerList.getServerListReq(input,
						extensionRegistry);
			}
		};
		private static final long serialVersionUID = 0L;
		private int memoizedSerializedSize = -1;
		private final UnknownFieldSet unknownFields;
		private byte memoizedIsInitialized = -1;
		private List<Integer> dwObligateField_;
		private LazyStringList strObligateField_;

		static {
			defaultInstance.initFields();
		}

		private getServerListReq(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private getServerListReq(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static getServerListReq getDefaultInstance() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListReq_descriptor;
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public static Builder newBuilder(
				ServerList.getServerListReq prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public static getServerListReq parseDelimitedFrom(
				InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static getServerListReq parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static getServerListReq parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static getServerListReq parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static getServerListReq parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static getServerListReq parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static getServerListReq parseFrom(CodedInputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static getServerListReq parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static getServerListReq parseFrom(InputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static getServerListReq parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public ServerList.getServerListReq getDefaultInstanceForType() {
			return defaultInstance;
		}

		public int getDwObligateField(int index) {
			return this.dwObligateField_.get(index).intValue();
		}

		public int getDwObligateFieldCount() {
			return this.dwObligateField_.size();
		}

		public List<Integer> getDwObligateFieldList() {
			return this.dwObligateField_;
		}

		public Parser<getServerListReq> getParserForType() {
			return PARSER;
		}

		public String getStrObligateField(int index) {
			return this.strObligateField_.get(index);
		}

		public ByteString getStrObligateFieldBytes(int index) {
			return this.strObligateField_.getByteString(index);
		}

		public int getStrObligateFieldCount() {
			return this.strObligateField_.size();
		}

		public List<String> getStrObligateFieldList() {
			return this.strObligateField_;
		}

		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			int dataSize = 0;
			for (int index = 0; index < this.dwObligateField_.size(); index++) {
				dataSize += CodedOutputStream
						.computeInt32SizeNoTag(this.dwObligateField_
								.get(index).intValue());
			}
			size += dataSize + 1 * getDwObligateFieldList().size();
			dataSize = 0;
			for (int index = 0; index < this.strObligateField_.size(); index++) {
				dataSize += CodedOutputStream
						.computeBytesSizeNoTag(this.strObligateField_
								.getByteString(index));
			}
			size += dataSize + 1 * getStrObligateFieldList().size();
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListReq_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							ServerList.getServerListReq.class,
							Builder.class);
		}

		private void initFields() {
			this.dwObligateField_ = Collections.emptyList();
			this.strObligateField_ = LazyStringArrayList.EMPTY;
		}

		private getServerListReq(
				CodedInputStream input,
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
					default:
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					case 0:
						done = true;
						break;
					case 8:
						if ((mutable_bitField0_ & 0x1) != 1) {
							this.dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 1;
						}
						this.dwObligateField_
								.add(Integer.valueOf(input.readInt32()));
						break;
					case 10: {
						int length = input.readRawVarint32();
						int limit = input.pushLimit(length);
						if (((mutable_bitField0_ & 0x1) != 1)
								&& (input.getBytesUntilLimit() > 0)) {
							this.dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 1;
						}
						while (input.getBytesUntilLimit() > 0)
							this.dwObligateField_.add(Integer
									.valueOf(input.readInt32()));
						input.popLimit(limit);
						break;
					}
					case 18:
						if ((mutable_bitField0_ & 0x2) != 2) {
							this.strObligateField_ = new LazyStringArrayList();
							mutable_bitField0_ |= 2;
						}
						this.strObligateField_.add(input.readBytes());
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				if ((mutable_bitField0_ & 0x1) == 1) {
					this.dwObligateField_ = Collections
							.unmodifiableList(this.dwObligateField_);
				}
				if ((mutable_bitField0_ & 0x2) == 2) {
					this.strObligateField_ = new UnmodifiableLazyStringList(
							this.strObligateField_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public final boolean isInitialized() {
			byte initialized = this.memoizedIsInitialized;
			if (initialized == 1)
				return true;
			if (initialized == 0)
				return false;
			this.memoizedIsInitialized = 1;
			return true;
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		protected Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public void writeTo(CodedOutputStream output)
				throws IOException {
			getSerializedSize();
			int i = 0;
			while (i < this.dwObligateField_.size()) {
				output.writeInt32(1, this.dwObligateField_.get(i).intValue());
				++i;
			}
			int j = 0;
			while (j < this.strObligateField_.size()) {
				output.writeBytes(2,
						this.strObligateField_
								.getByteString(j));
				++j;
			}
			getUnknownFields().writeTo(
					output);
		}

		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				ServerList.getServerListReqOrBuilder {
			private int bitField0_;
			private List<Integer> dwObligateField_ = Collections
					.emptyList();
			private LazyStringList strObligateField_ = LazyStringArrayList.EMPTY;

			public static final Descriptors.Descriptor getDescriptor() {
				return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListReq_descriptor;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (getServerListReq.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder addAllDwObligateField(
					Iterable<? extends Integer> values) {
				ensureDwObligateFieldIsMutable();
				GeneratedMessage.Builder.addAll(values,
						this.dwObligateField_);
				onChanged();
				return this;
			}

			public Builder addAllStrObligateField(
					Iterable<String> values) {
				ensureStrObligateFieldIsMutable();
				GeneratedMessage.Builder.addAll(values,
						this.strObligateField_);
				onChanged();
				return this;
			}

			public Builder addDwObligateField(int value) {
				ensureDwObligateFieldIsMutable();
				this.dwObligateField_.add(Integer.valueOf(value));
				onChanged();
				return this;
			}

			public Builder addStrObligateField(String value) {
				if (value == null)
					throw new NullPointerException();
				ensureStrObligateFieldIsMutable();
				this.strObligateField_.add(value);
				onChanged();
				return this;
			}

			public Builder addStrObligateFieldBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				ensureStrObligateFieldIsMutable();
				this.strObligateField_.add(value);
				onChanged();
				return this;
			}

			public ServerList.getServerListReq build() {
				ServerList.getServerListReq result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			public ServerList.getServerListReq buildPartial() {
				ServerList.getServerListReq result = new ServerList.getServerListReq(
						this);
				int from_bitField0_ = this.bitField0_;
				if ((this.bitField0_ & 0x1) == 1) {
					this.dwObligateField_ = Collections
							.unmodifiableList(this.dwObligateField_);
					this.bitField0_ &= -2;
				}
				result.dwObligateField_ = this.dwObligateField_;
				if ((this.bitField0_ & 0x2) == 2) {
					this.strObligateField_ = new UnmodifiableLazyStringList(
							this.strObligateField_);
					this.bitField0_ &= -3;
				}
				result.strObligateField_ = this.strObligateField_;
				onBuilt();
				return result;
			}

			public Builder clear() {
				super.clear();
				this.dwObligateField_ = Collections
						.emptyList();
				this.bitField0_ &= -2;
				this.strObligateField_ = LazyStringArrayList.EMPTY;
				this.bitField0_ &= -3;
				return this;
			}

			public Builder clearDwObligateField() {
				this.dwObligateField_ = Collections
						.emptyList();
				this.bitField0_ &= -2;
				onChanged();
				return this;
			}

			public Builder clearStrObligateField() {
				this.strObligateField_ = LazyStringArrayList.EMPTY;
				this.bitField0_ &= -3;
				onChanged();
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public int getDwObligateField(int index) {
				return this.dwObligateField_.get(index)
						.intValue();
			}

			public int getDwObligateFieldCount() {
				return this.dwObligateField_.size();
			}

			public List<Integer> getDwObligateFieldList() {
				return Collections
						.unmodifiableList(this.dwObligateField_);
			}

			public ServerList.getServerListReq getDefaultInstanceForType() {
				return ServerList.getServerListReq.getDefaultInstance();
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListReq_descriptor;
			}

			public String getStrObligateField(int index) {
				return this.strObligateField_.get(index);
			}

			public ByteString getStrObligateFieldBytes(int index) {
				return this.strObligateField_
						.getByteString(index);
			}

			public int getStrObligateFieldCount() {
				return this.strObligateField_.size();
			}

			public List<String> getStrObligateFieldList() {
				return Collections.unmodifiableList(this.strObligateField_);
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListReq_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								ServerList.getServerListReq.class,
								Builder.class);
			}

			public final boolean isInitialized() {
				return true;
			}

			public Builder mergeFrom(Message other) {
				if ((other instanceof ServerList.getServerListReq))
					return mergeFrom((ServerList.getServerListReq) other);
				super.mergeFrom(other);
				return this;
			}

			public Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				ServerList.getServerListReq parsedMessage = null;
				try {
					parsedMessage = ServerList.getServerListReq.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (ServerList.getServerListReq) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}

			public Builder mergeFrom(ServerList.getServerListReq other) {
				if (other == ServerList.getServerListReq.getDefaultInstance())
					return this;
				if (!other.dwObligateField_.isEmpty()) {
					if (this.dwObligateField_.isEmpty()) {
						this.dwObligateField_ = other.dwObligateField_;
						this.bitField0_ &= -2;
					} else {
						ensureDwObligateFieldIsMutable();
						this.dwObligateField_.addAll(other.dwObligateField_);
					}
					onChanged();
				}
				if (!other.strObligateField_.isEmpty()) {
					if (this.strObligateField_.isEmpty()) {
						this.strObligateField_ = other.strObligateField_;
						this.bitField0_ &= -3;
					} else {
						ensureStrObligateFieldIsMutable();
						this.strObligateField_.addAll(other.strObligateField_);
					}
					onChanged();
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder setDwObligateField(int index, int value) {
				ensureDwObligateFieldIsMutable();
				this.dwObligateField_.set(index, Integer.valueOf(value));
				onChanged();
				return this;
			}

			public Builder setStrObligateField(int index,
					String value) {
				if (value == null)
					throw new NullPointerException();
				ensureStrObligateFieldIsMutable();
				this.strObligateField_.set(index, value);
				onChanged();
				return this;
			}

			private void ensureDwObligateFieldIsMutable() {
				if ((this.bitField0_ & 0x1) != 1) {
					this.dwObligateField_ = new ArrayList<Integer>(
							this.dwObligateField_);
					this.bitField0_ |= 1;
				}
			}

			private void ensureStrObligateFieldIsMutable() {
				if ((this.bitField0_ & 0x2) != 2) {
					this.strObligateField_ = new LazyStringArrayList(
							this.strObligateField_);
					this.bitField0_ |= 2;
				}
			}
		}
	}

	public static abstract interface getServerListReqOrBuilder extends
			MessageOrBuilder {
		public abstract int getDwObligateField(int index);

		public abstract int getDwObligateFieldCount();

		public abstract List<Integer> getDwObligateFieldList();

		public abstract String getStrObligateField(int index);

		public abstract ByteString getStrObligateFieldBytes(int index);

		public abstract int getStrObligateFieldCount();

		public abstract List<String> getStrObligateFieldList();
	}

	public static final class getServerListAck extends
			GeneratedMessage implements
			ServerList.getServerListAckOrBuilder {
		private static final getServerListAck defaultInstance = new getServerListAck(
				true);
		public static final int BYTESMESSAGESTOREHTTPSERVER_FIELD_NUMBER = 4;
		public static final int BYTESMESSAGESTORETCPSERVER_FIELD_NUMBER = 3;
		public static final int BYTESTCPCONSERVER_FIELD_NUMBER = 2;
		public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 6;
		public static final int DWRESULT_FIELD_NUMBER = 1;
		public static final int DWSERVERTIME_FIELD_NUMBER = 5;
		public static final int STROBLIGATEFIELD_FIELD_NUMBER = 7;
		public static Parser<getServerListAck> PARSER = new AbstractParser<getServerListAck>() {
			@Override
			public ServerList.getServerListAck parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new ServerList.getServerListAck(input,
						extensionRegistry);
			}
		};

		private static final long serialVersionUID = 0L;

		private int bitField0_;

		private int dwresult_;

		private ByteString bytestcpconserver_;

		private ByteString bytesmessagestoretcpserver_;

		private ByteString bytesmessagestorehttpserver_;

		private int dwServerTime_;

		private List<Integer> dwObligateField_;

		private LazyStringList strObligateField_;

		private byte memoizedIsInitialized = -1;

		private int memoizedSerializedSize = -1;

		private final UnknownFieldSet unknownFields;

		static {
			defaultInstance.initFields();
		}

		private getServerListAck(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private getServerListAck(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static getServerListAck getDefaultInstance() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListAck_descriptor;
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public static Builder newBuilder(
				ServerList.getServerListAck prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public static getServerListAck parseDelimitedFrom(
				InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static getServerListAck parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static getServerListAck parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static getServerListAck parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static getServerListAck parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static getServerListAck parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static getServerListAck parseFrom(CodedInputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static getServerListAck parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static getServerListAck parseFrom(InputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static getServerListAck parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		private getServerListAck(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			int mutable_bitField0_ = 0;
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					default:
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					case 0:
						done = true;
						break;
					case 8:
						this.bitField0_ |= 1;
						this.dwresult_ = input.readUInt32();
						break;
					case 18:
						this.bitField0_ |= 2;
						this.bytestcpconserver_ = input.readBytes();
						break;
					case 26:
						this.bitField0_ |= 4;
						this.bytesmessagestoretcpserver_ = input.readBytes();
						break;
					case 34:
						this.bitField0_ |= 8;
						this.bytesmessagestorehttpserver_ = input.readBytes();
						break;
					case 40:
						this.bitField0_ |= 16;
						this.dwServerTime_ = input.readUInt32();
						break;
					case 48:
						if ((mutable_bitField0_ & 0x20) != 32) {
							this.dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 32;
						}
						this.dwObligateField_
								.add(Integer.valueOf(input.readInt32()));
						break;
					case 50: {
						int length = input.readRawVarint32();
						int limit = input.pushLimit(length);
						if (((mutable_bitField0_ & 0x20) != 32)
								&& (input.getBytesUntilLimit() > 0)) {
							this.dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 32;
						}
						while (input.getBytesUntilLimit() > 0)
							this.dwObligateField_.add(Integer
									.valueOf(input.readInt32()));
						input.popLimit(limit);
						break;
					}
					case 58:
						if ((mutable_bitField0_ & 0x40) != 64) {
							this.strObligateField_ = new LazyStringArrayList();
							mutable_bitField0_ |= 64;
						}
						this.strObligateField_.add(input.readBytes());
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				if ((mutable_bitField0_ & 0x20) == 32) {
					this.dwObligateField_ = Collections
							.unmodifiableList(this.dwObligateField_);
				}
				if ((mutable_bitField0_ & 0x40) == 64) {
					this.strObligateField_ = new UnmodifiableLazyStringList(
							this.strObligateField_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		private void initFields() {
			this.dwresult_ = 0;
			this.bytestcpconserver_ = ByteString.EMPTY;
			this.bytesmessagestoretcpserver_ = ByteString.EMPTY;
			this.bytesmessagestorehttpserver_ = ByteString.EMPTY;
			this.dwServerTime_ = 0;
			this.dwObligateField_ = Collections.emptyList();
			this.strObligateField_ = LazyStringArrayList.EMPTY;
		}

		public ServerList.getServerListAck getDefaultInstanceForType() {
			return defaultInstance;
		}

		public ByteString getBytesmessagestorehttpserver() {
			return this.bytesmessagestorehttpserver_;
		}

		public ByteString getBytesmessagestoretcpserver() {
			return this.bytesmessagestoretcpserver_;
		}

		public ByteString getBytestcpconserver() {
			return this.bytestcpconserver_;
		}

		public int getDwObligateField(int index) {
			return this.dwObligateField_.get(index).intValue();
		}

		public int getDwObligateFieldCount() {
			return this.dwObligateField_.size();
		}

		public List<Integer> getDwObligateFieldList() {
			return this.dwObligateField_;
		}

		public int getDwServerTime() {
			return this.dwServerTime_;
		}

		public int getDwresult() {
			return this.dwresult_;
		}

		public Parser<getServerListAck> getParserForType() {
			return PARSER;
		}

		public String getStrObligateField(int index) {
			return this.strObligateField_.get(index);
		}

		public ByteString getStrObligateFieldBytes(int index) {
			return this.strObligateField_.getByteString(index);
		}

		public int getStrObligateFieldCount() {
			return this.strObligateField_.size();
		}

		public List<String> getStrObligateFieldList() {
			return this.strObligateField_;
		}

		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 1)
				size += CodedOutputStream.computeUInt32Size(1, this.dwresult_);
			if ((this.bitField0_ & 0x2) == 2)
				size += CodedOutputStream.computeBytesSize(2, this.bytestcpconserver_);
			if ((this.bitField0_ & 0x4) == 4)
				size += CodedOutputStream.computeBytesSize(3, this.bytesmessagestoretcpserver_);
			if ((this.bitField0_ & 0x8) == 8)
				size += CodedOutputStream.computeBytesSize(4, this.bytesmessagestorehttpserver_);
			if ((this.bitField0_ & 0x10) == 16)
				size += CodedOutputStream.computeUInt32Size(5, this.dwServerTime_);
			int dataSize = 0;
			int index = 0;
			while (index < this.dwObligateField_.size()) {
				dataSize += CodedOutputStream
						.computeInt32SizeNoTag(this.dwObligateField_
								.get(index).intValue());
				++index;
			}
			size += dataSize + 1 * getDwObligateFieldList().size();
			dataSize = 0;
			for (int n = 0; n < this.strObligateField_.size(); n++)
				dataSize += CodedOutputStream
						.computeBytesSizeNoTag(this.strObligateField_
								.getByteString(n));
			this.memoizedSerializedSize = (size + dataSize + 1 * getStrObligateFieldList()
					.size() + getUnknownFields().getSerializedSize());
			return this.memoizedSerializedSize;
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListAck_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							ServerList.getServerListAck.class, Builder.class);
		}

		public boolean hasBytesmessagestorehttpserver() {
			return (this.bitField0_ & 0x8) == 8;
		}

		public boolean hasBytesmessagestoretcpserver() {
			return (this.bitField0_ & 0x4) == 4;
		}

		public boolean hasBytestcpconserver() {
			return (this.bitField0_ & 0x2) == 2;
		}

		public boolean hasDwServerTime() {
			return (this.bitField0_ & 0x10) == 16;
		}

		public boolean hasDwresult() {
			return (this.bitField0_ & 0x1) == 1;
		}

		public final boolean isInitialized() {
			byte initialized = this.memoizedIsInitialized;
			if (initialized == 1)
				return true;
			if (initialized == 0)
				return false;
			if (!hasDwresult()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		protected Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public void writeTo(CodedOutputStream output)
				throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1)
				output.writeUInt32(1, this.dwresult_);
			if ((this.bitField0_ & 0x2) == 2)
				output.writeBytes(2, this.bytestcpconserver_);
			if ((this.bitField0_ & 0x4) == 4)
				output.writeBytes(3, this.bytesmessagestoretcpserver_);
			if ((this.bitField0_ & 0x8) == 8)
				output.writeBytes(4, this.bytesmessagestorehttpserver_);
			if ((this.bitField0_ & 0x10) == 16)
				output.writeUInt32(5, this.dwServerTime_);
			int i = 0;
			while (i < this.dwObligateField_.size()) {
				output.writeInt32(6, this.dwObligateField_.get(i).intValue());
				++i;
			}
			int j = 0;
			while (j < this.strObligateField_.size()) {
				output.writeBytes(7,
						this.strObligateField_
								.getByteString(j));
				++j;
			}
			getUnknownFields().writeTo(
					output);
		}

		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				ServerList.getServerListAckOrBuilder {
			private int bitField0_;

			private int dwresult_;

			private ByteString bytestcpconserver_ = ByteString.EMPTY;

			private ByteString bytesmessagestoretcpserver_ = ByteString.EMPTY;

			private ByteString bytesmessagestorehttpserver_ = ByteString.EMPTY;

			private int dwServerTime_;

			private List<Integer> dwObligateField_ = Collections
					.emptyList();

			private LazyStringList strObligateField_ = LazyStringArrayList.EMPTY;

			public static final Descriptors.Descriptor getDescriptor() {
				return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListAck_descriptor;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (getServerListAck.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder addAllDwObligateField(
					Iterable<? extends Integer> values) {
				ensureDwObligateFieldIsMutable();
				GeneratedMessage.Builder.addAll(values,
						this.dwObligateField_);
				onChanged();
				return this;
			}

			public Builder addAllStrObligateField(
					Iterable<String> values) {
				ensureStrObligateFieldIsMutable();
				GeneratedMessage.Builder.addAll(values,
						this.strObligateField_);
				onChanged();
				return this;
			}

			public Builder addDwObligateField(int value) {
				ensureDwObligateFieldIsMutable();
				this.dwObligateField_.add(Integer.valueOf(value));
				onChanged();
				return this;
			}

			public Builder addStrObligateField(String value) {
				if (value == null)
					throw new NullPointerException();
				ensureStrObligateFieldIsMutable();
				this.strObligateField_.add(value);
				onChanged();
				return this;
			}

			public Builder addStrObligateFieldBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				ensureStrObligateFieldIsMutable();
				this.strObligateField_.add(value);
				onChanged();
				return this;
			}

			public ServerList.getServerListAck build() {
				ServerList.getServerListAck result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			public ServerList.getServerListAck buildPartial() {
				ServerList.getServerListAck result = new ServerList.getServerListAck(
						this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1)
					to_bitField0_ |= 1;
				result.dwresult_ = this.dwresult_;
				if ((from_bitField0_ & 0x2) == 2)
					to_bitField0_ |= 2;
				result.bytestcpconserver_ = this.bytestcpconserver_;
				if ((from_bitField0_ & 0x4) == 4)
					to_bitField0_ |= 4;
				result.bytesmessagestoretcpserver_ = this.bytesmessagestoretcpserver_;
				if ((from_bitField0_ & 0x8) == 8)
					to_bitField0_ |= 8;
				result.bytesmessagestorehttpserver_ = this.bytesmessagestorehttpserver_;
				if ((from_bitField0_ & 0x10) == 16)
					to_bitField0_ |= 16;
				result.dwServerTime_ = this.dwServerTime_;
				if ((this.bitField0_ & 0x20) == 32) {
					this.dwObligateField_ = Collections
							.unmodifiableList(this.dwObligateField_);
					this.bitField0_ &= -33;
				}
				result.dwObligateField_ = this.dwObligateField_;
				if ((this.bitField0_ & 0x40) == 64) {
					this.strObligateField_ = new UnmodifiableLazyStringList(
							this.strObligateField_);
					this.bitField0_ &= -65;
				}
				result.strObligateField_ = this.strObligateField_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder clear() {
				super.clear();
				this.dwresult_ = 0;
				this.bitField0_ &= -2;
				this.bytestcpconserver_ = ByteString.EMPTY;
				this.bitField0_ &= -3;
				this.bytesmessagestoretcpserver_ = ByteString.EMPTY;
				this.bitField0_ &= -5;
				this.bytesmessagestorehttpserver_ = ByteString.EMPTY;
				this.bitField0_ &= -9;
				this.dwServerTime_ = 0;
				this.bitField0_ &= -17;
				this.dwObligateField_ = Collections
						.emptyList();
				this.bitField0_ &= -33;
				this.strObligateField_ = LazyStringArrayList.EMPTY;
				this.bitField0_ &= -65;
				return this;
			}

			public Builder clearBytesmessagestorehttpserver() {
				this.bitField0_ &= -9;
				this.bytesmessagestorehttpserver_ = ServerList.getServerListAck
						.getDefaultInstance().getBytesmessagestorehttpserver();
				onChanged();
				return this;
			}

			public Builder clearBytesmessagestoretcpserver() {
				this.bitField0_ &= -5;
				this.bytesmessagestoretcpserver_ = ServerList.getServerListAck
						.getDefaultInstance().getBytesmessagestoretcpserver();
				onChanged();
				return this;
			}

			public Builder clearBytestcpconserver() {
				this.bitField0_ &= -3;
				this.bytestcpconserver_ = ServerList.getServerListAck
						.getDefaultInstance().getBytestcpconserver();
				onChanged();
				return this;
			}

			public Builder clearDwObligateField() {
				this.dwObligateField_ = Collections
						.emptyList();
				this.bitField0_ &= -33;
				onChanged();
				return this;
			}

			public Builder clearDwServerTime() {
				this.bitField0_ &= -17;
				this.dwServerTime_ = 0;
				onChanged();
				return this;
			}

			public Builder clearDwresult() {
				this.bitField0_ &= -2;
				this.dwresult_ = 0;
				onChanged();
				return this;
			}

			public Builder clearStrObligateField() {
				this.strObligateField_ = LazyStringArrayList.EMPTY;
				this.bitField0_ &= -65;
				onChanged();
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public ByteString getBytesmessagestorehttpserver() {
				return this.bytesmessagestorehttpserver_;
			}

			public ByteString getBytesmessagestoretcpserver() {
				return this.bytesmessagestoretcpserver_;
			}

			public ByteString getBytestcpconserver() {
				return this.bytestcpconserver_;
			}

			public int getDwObligateField(int index) {
				return this.dwObligateField_.get(index)
						.intValue();
			}

			public int getDwObligateFieldCount() {
				return this.dwObligateField_.size();
			}

			public List<Integer> getDwObligateFieldList() {
				return Collections
						.unmodifiableList(this.dwObligateField_);
			}

			public ServerList.getServerListAck getDefaultInstanceForType() {
				return ServerList.getServerListAck.getDefaultInstance();
			}

			public int getDwServerTime() {
				return this.dwServerTime_;
			}

			public int getDwresult() {
				return this.dwresult_;
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListAck_descriptor;
			}

			public String getStrObligateField(int index) {
				return this.strObligateField_.get(index);
			}

			public ByteString getStrObligateFieldBytes(int index) {
				return this.strObligateField_
						.getByteString(index);
			}

			public int getStrObligateFieldCount() {
				return this.strObligateField_.size();
			}

			public List<String> getStrObligateFieldList() {
				return Collections.unmodifiableList(this.strObligateField_);
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerListAck_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								ServerList.getServerListAck.class,
								Builder.class);
			}

			public boolean hasBytesmessagestorehttpserver() {
				return (this.bitField0_ & 0x8) == 8;
			}

			public boolean hasBytesmessagestoretcpserver() {
				return (this.bitField0_ & 0x4) == 4;
			}

			public boolean hasBytestcpconserver() {
				return (this.bitField0_ & 0x2) == 2;
			}

			public boolean hasDwServerTime() {
				return (this.bitField0_ & 0x10) == 16;
			}

			public boolean hasDwresult() {
				return (this.bitField0_ & 0x1) == 1;
			}

			public final boolean isInitialized() {
				return hasDwresult();
			}

			public Builder mergeFrom(Message other) {
				if ((other instanceof ServerList.getServerListAck))
					return mergeFrom((ServerList.getServerListAck) other);
				super.mergeFrom(other);
				return this;
			}

			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				ServerList.getServerListAck parsedMessage = null;
				try {
					parsedMessage = ServerList.getServerListAck.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (ServerList.getServerListAck) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}

			public Builder mergeFrom(
					ServerList.getServerListAck other) {
				if (other == ServerList.getServerListAck
						.getDefaultInstance())
					return this;
				if (other.hasDwresult())
					setDwresult(other.getDwresult());
				if (other.hasBytestcpconserver())
					setBytestcpconserver(other
							.getBytestcpconserver());
				if (other.hasBytesmessagestoretcpserver())
					setBytesmessagestoretcpserver(other
							.getBytesmessagestoretcpserver());
				if (other.hasBytesmessagestorehttpserver())
					setBytesmessagestorehttpserver(other
							.getBytesmessagestorehttpserver());
				if (other.hasDwServerTime())
					setDwServerTime(other.getDwServerTime());
				if (!other.dwObligateField_.isEmpty()) {
					if (this.dwObligateField_.isEmpty()) {
						this.dwObligateField_ = other.dwObligateField_;
						this.bitField0_ &= -33;
					} else {
						ensureDwObligateFieldIsMutable();
						this.dwObligateField_.addAll(other.dwObligateField_);
					}
					onChanged();
				}
				if (!other.strObligateField_.isEmpty()) {
					if (this.strObligateField_.isEmpty()) {
						this.strObligateField_ = other.strObligateField_;
						this.bitField0_ &= -65;
					} else {
						ensureStrObligateFieldIsMutable();
						this.strObligateField_.addAll(other.strObligateField_);
					}
					onChanged();
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder setBytesmessagestorehttpserver(
					ByteString value) {
				if (value == null)
					throw new NullPointerException();
				this.bitField0_ |= 8;
				this.bytesmessagestorehttpserver_ = value;
				onChanged();
				return this;
			}

			public Builder setBytesmessagestoretcpserver(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				this.bitField0_ |= 4;
				this.bytesmessagestoretcpserver_ = value;
				onChanged();
				return this;
			}

			public Builder setBytestcpconserver(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				this.bitField0_ |= 2;
				this.bytestcpconserver_ = value;
				onChanged();
				return this;
			}

			public Builder setDwObligateField(int index, int value) {
				ensureDwObligateFieldIsMutable();
				this.dwObligateField_.set(index, Integer.valueOf(value));
				onChanged();
				return this;
			}

			public Builder setDwServerTime(int value) {
				this.bitField0_ |= 16;
				this.dwServerTime_ = value;
				onChanged();
				return this;
			}

			public Builder setDwresult(int value) {
				this.bitField0_ |= 1;
				this.dwresult_ = value;
				onChanged();
				return this;
			}

			public Builder setStrObligateField(int index,
					String value) {
				if (value == null)
					throw new NullPointerException();
				ensureStrObligateFieldIsMutable();
				this.strObligateField_.set(index, value);
				onChanged();
				return this;
			}

			private void ensureDwObligateFieldIsMutable() {
				if ((this.bitField0_ & 0x20) != 32) {
					this.dwObligateField_ = new ArrayList<Integer>(
							this.dwObligateField_);
					this.bitField0_ |= 32;
				}
			}

			private void ensureStrObligateFieldIsMutable() {
				if ((this.bitField0_ & 0x40) != 64) {
					this.strObligateField_ = new LazyStringArrayList(
							this.strObligateField_);
					this.bitField0_ |= 64;
				}
			}
		}
	}

	public static abstract interface getServerListAckOrBuilder extends
			MessageOrBuilder {
		public abstract ByteString getBytesmessagestorehttpserver();

		public abstract ByteString getBytesmessagestoretcpserver();

		public abstract ByteString getBytestcpconserver();

		public abstract int getDwObligateField(int index);

		public abstract int getDwObligateFieldCount();

		public abstract List<Integer> getDwObligateFieldList();

		public abstract int getDwServerTime();

		public abstract int getDwresult();

		public abstract String getStrObligateField(int index);

		public abstract ByteString getStrObligateFieldBytes(int index);

		public abstract int getStrObligateFieldCount();

		public abstract List<String> getStrObligateFieldList();

		public abstract boolean hasBytesmessagestorehttpserver();

		public abstract boolean hasBytesmessagestoretcpserver();

		public abstract boolean hasBytestcpconserver();

		public abstract boolean hasDwServerTime();

		public abstract boolean hasDwresult();
	}

	public static final class getServerTimeAck extends
			GeneratedMessage implements
			ServerList.getServerTimeAckOrBuilder {
		private static final getServerTimeAck defaultInstance = new getServerTimeAck(
				true);
		public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 3;
		public static final int DWRESULT_FIELD_NUMBER = 1;
		public static final int DWSERVERTIME_FIELD_NUMBER = 2;
		public static final int STROBLIGATEFIELD_FIELD_NUMBER = 4;
		public static Parser<getServerTimeAck> PARSER = new AbstractParser<getServerTimeAck>() {
			@Override
			public ServerList.getServerTimeAck parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new ServerList.getServerTimeAck(input,
						extensionRegistry);
			}
		};

		private static final long serialVersionUID = 0L;

		private int bitField0_;

		private int dwresult_;

		private int dwServerTime_;

		private List<Integer> dwObligateField_;

		private LazyStringList strObligateField_;

		private byte memoizedIsInitialized = -1;

		private int memoizedSerializedSize = -1;

		private final UnknownFieldSet unknownFields;

		static {
			defaultInstance.initFields();
		}

		private getServerTimeAck(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private getServerTimeAck(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static getServerTimeAck getDefaultInstance() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeAck_descriptor;
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public static Builder newBuilder(
				ServerList.getServerTimeAck prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public static getServerTimeAck parseDelimitedFrom(
				InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static getServerTimeAck parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static getServerTimeAck parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static getServerTimeAck parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static getServerTimeAck parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static getServerTimeAck parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static getServerTimeAck parseFrom(CodedInputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static getServerTimeAck parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static getServerTimeAck parseFrom(InputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static getServerTimeAck parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		private getServerTimeAck(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			int mutable_bitField0_ = 0;
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					default:
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					case 0:
						done = true;
						break;
					case 8:
						this.bitField0_ |= 1;
						this.dwresult_ = input.readUInt32();
						break;
					case 16:
						this.bitField0_ |= 2;
						this.dwServerTime_ = input.readUInt32();
						break;
					case 24:
						if ((mutable_bitField0_ & 0x4) != 4) {
							this.dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 4;
						}
						this.dwObligateField_
								.add(Integer.valueOf(input.readInt32()));
						break;
					case 26: {
						int length = input.readRawVarint32();
						int limit = input.pushLimit(length);
						if (((mutable_bitField0_ & 0x4) != 4)
								&& (input.getBytesUntilLimit() > 0)) {
							this.dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 4;
						}
						while (input.getBytesUntilLimit() > 0)
							this.dwObligateField_.add(Integer
									.valueOf(input.readInt32()));
						input.popLimit(limit);
						break;
					}
					case 34:
						if ((mutable_bitField0_ & 0x8) != 8) {
							this.strObligateField_ = new LazyStringArrayList();
							mutable_bitField0_ |= 8;
						}
						this.strObligateField_.add(input.readBytes());
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				if ((mutable_bitField0_ & 0x4) == 4) {
					this.dwObligateField_ = Collections
							.unmodifiableList(this.dwObligateField_);
				}
				if ((mutable_bitField0_ & 0x8) == 8) {
					this.strObligateField_ = new UnmodifiableLazyStringList(
							this.strObligateField_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		private void initFields() {
			this.dwresult_ = 0;
			this.dwServerTime_ = 0;
			this.dwObligateField_ = Collections.emptyList();
			this.strObligateField_ = LazyStringArrayList.EMPTY;
		}

		public ServerList.getServerTimeAck getDefaultInstanceForType() {
			return defaultInstance;
		}

		public int getDwObligateField(int index) {
			return this.dwObligateField_.get(index).intValue();
		}

		public int getDwObligateFieldCount() {
			return this.dwObligateField_.size();
		}

		public List<Integer> getDwObligateFieldList() {
			return this.dwObligateField_;
		}

		public int getDwServerTime() {
			return this.dwServerTime_;
		}

		public int getDwresult() {
			return this.dwresult_;
		}

		public Parser<getServerTimeAck> getParserForType() {
			return PARSER;
		}

		public String getStrObligateField(int index) {
			return this.strObligateField_.get(index);
		}

		public ByteString getStrObligateFieldBytes(int index) {
			return this.strObligateField_.getByteString(index);
		}

		public int getStrObligateFieldCount() {
			return this.strObligateField_.size();
		}

		public List<String> getStrObligateFieldList() {
			return this.strObligateField_;
		}

		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 1)
				size += CodedOutputStream.computeUInt32Size(1, this.dwresult_);
			if ((this.bitField0_ & 0x2) == 2)
				size += CodedOutputStream.computeUInt32Size(2, this.dwServerTime_);
			int dataSize = 0;
			int index = 0;
			while (index < this.dwObligateField_.size()) {
				dataSize += CodedOutputStream
						.computeInt32SizeNoTag(this.dwObligateField_
								.get(index).intValue());
				++index;
			}
			size += dataSize + 1 * getDwObligateFieldList().size();
			dataSize = 0;
			for (int n = 0; n < this.strObligateField_.size(); n++)
				dataSize += CodedOutputStream
						.computeBytesSizeNoTag(this.strObligateField_
								.getByteString(n));
			this.memoizedSerializedSize = (size + dataSize + 1 * getStrObligateFieldList()
					.size() + getUnknownFields().getSerializedSize());
			return this.memoizedSerializedSize;
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeAck_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							ServerList.getServerTimeAck.class,
							Builder.class);
		}

		public boolean hasDwServerTime() {
			return (this.bitField0_ & 0x2) == 2;
		}

		public boolean hasDwresult() {
			return (this.bitField0_ & 0x1) == 1;
		}

		public final boolean isInitialized() {
			byte initialized = this.memoizedIsInitialized;
			if (initialized == 1)
				return true;
			if (initialized == 0)
				return false;
			if (!hasDwresult()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		protected Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public void writeTo(CodedOutputStream output)
				throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1)
				output.writeUInt32(1, this.dwresult_);
			if ((this.bitField0_ & 0x2) == 2)
				output.writeUInt32(2, this.dwServerTime_);
			int i = 0;
			while (i < this.dwObligateField_.size()) {
				output.writeInt32(3, this.dwObligateField_.get(i).intValue());
				++i;
			}
			int j = 0;
			while (j < this.strObligateField_.size()) {
				output.writeBytes(4,
						this.strObligateField_
								.getByteString(j));
				++j;
			}
			getUnknownFields().writeTo(
					output);
		}

		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				ServerList.getServerTimeAckOrBuilder {
			private int bitField0_;
			private int dwresult_;
			private int dwServerTime_;
			private List<Integer> dwObligateField_ = Collections
					.emptyList();
			private LazyStringList strObligateField_ = LazyStringArrayList.EMPTY;

			public static final Descriptors.Descriptor getDescriptor() {
				return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeAck_descriptor;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (getServerTimeAck.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder addAllDwObligateField(
					Iterable<? extends Integer> values) {
				ensureDwObligateFieldIsMutable();
				GeneratedMessage.Builder.addAll(values,
						this.dwObligateField_);
				onChanged();
				return this;
			}

			public Builder addAllStrObligateField(
					Iterable<String> values) {
				ensureStrObligateFieldIsMutable();
				GeneratedMessage.Builder.addAll(values,
						this.strObligateField_);
				onChanged();
				return this;
			}

			public Builder addDwObligateField(int value) {
				ensureDwObligateFieldIsMutable();
				this.dwObligateField_.add(Integer.valueOf(value));
				onChanged();
				return this;
			}

			public Builder addStrObligateField(String value) {
				if (value == null)
					throw new NullPointerException();
				ensureStrObligateFieldIsMutable();
				this.strObligateField_.add(value);
				onChanged();
				return this;
			}

			public Builder addStrObligateFieldBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				ensureStrObligateFieldIsMutable();
				this.strObligateField_.add(value);
				onChanged();
				return this;
			}

			public ServerList.getServerTimeAck build() {
				ServerList.getServerTimeAck result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			public ServerList.getServerTimeAck buildPartial() {
				ServerList.getServerTimeAck result = new ServerList.getServerTimeAck(
						this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1)
					to_bitField0_ |= 1;
				result.dwresult_ = this.dwresult_;
				if ((from_bitField0_ & 0x2) == 2)
					to_bitField0_ |= 2;
				result.dwServerTime_ = this.dwServerTime_;
				if ((this.bitField0_ & 0x4) == 4) {
					this.dwObligateField_ = Collections
							.unmodifiableList(this.dwObligateField_);
					this.bitField0_ &= -5;
				}
				result.dwObligateField_ = this.dwObligateField_;
				if ((this.bitField0_ & 0x8) == 8) {
					this.strObligateField_ = new UnmodifiableLazyStringList(
							this.strObligateField_);
					this.bitField0_ &= -9;
				}
				result.strObligateField_ = this.strObligateField_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder clear() {
				super.clear();
				this.dwresult_ = 0;
				this.bitField0_ &= -2;
				this.dwServerTime_ = 0;
				this.bitField0_ &= -3;
				this.dwObligateField_ = Collections
						.emptyList();
				this.bitField0_ &= -5;
				this.strObligateField_ = LazyStringArrayList.EMPTY;
				this.bitField0_ &= -9;
				return this;
			}

			public Builder clearDwObligateField() {
				this.dwObligateField_ = Collections
						.emptyList();
				this.bitField0_ &= -5;
				onChanged();
				return this;
			}

			public Builder clearDwServerTime() {
				this.bitField0_ &= -3;
				this.dwServerTime_ = 0;
				onChanged();
				return this;
			}

			public Builder clearDwresult() {
				this.bitField0_ &= -2;
				this.dwresult_ = 0;
				onChanged();
				return this;
			}

			public Builder clearStrObligateField() {
				this.strObligateField_ = LazyStringArrayList.EMPTY;
				this.bitField0_ &= -9;
				onChanged();
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public int getDwObligateField(int index) {
				return this.dwObligateField_.get(index)
						.intValue();
			}

			public int getDwObligateFieldCount() {
				return this.dwObligateField_.size();
			}

			public List<Integer> getDwObligateFieldList() {
				return Collections
						.unmodifiableList(this.dwObligateField_);
			}

			public ServerList.getServerTimeAck getDefaultInstanceForType() {
				return ServerList.getServerTimeAck.getDefaultInstance();
			}

			public int getDwServerTime() {
				return this.dwServerTime_;
			}

			public int getDwresult() {
				return this.dwresult_;
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeAck_descriptor;
			}

			public String getStrObligateField(int index) {
				return this.strObligateField_.get(index);
			}

			public ByteString getStrObligateFieldBytes(int index) {
				return this.strObligateField_
						.getByteString(index);
			}

			public int getStrObligateFieldCount() {
				return this.strObligateField_.size();
			}

			public List<String> getStrObligateFieldList() {
				return Collections.unmodifiableList(this.strObligateField_);
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeAck_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								ServerList.getServerTimeAck.class,
								Builder.class);
			}

			public boolean hasDwServerTime() {
				return (this.bitField0_ & 0x2) == 2;
			}

			public boolean hasDwresult() {
				return (this.bitField0_ & 0x1) == 1;
			}

			public final boolean isInitialized() {
				return hasDwresult();
			}

			public Builder mergeFrom(Message other) {
				if ((other instanceof ServerList.getServerTimeAck))
					return mergeFrom((ServerList.getServerTimeAck) other);
				super.mergeFrom(other);
				return this;
			}

			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				ServerList.getServerTimeAck parsedMessage = null;
				try {
					parsedMessage = ServerList.getServerTimeAck.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (ServerList.getServerTimeAck) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}

			public Builder mergeFrom(
					ServerList.getServerTimeAck other) {
				if (other == ServerList.getServerTimeAck
						.getDefaultInstance())
					return this;
				if (other.hasDwresult())
					setDwresult(other.getDwresult());
				if (other.hasDwServerTime())
					setDwServerTime(other.getDwServerTime());
				if (!other.dwObligateField_.isEmpty()) {
					if (this.dwObligateField_.isEmpty()) {
						this.dwObligateField_ = other.dwObligateField_;
						this.bitField0_ &= -5;
					} else {
						ensureDwObligateFieldIsMutable();
						this.dwObligateField_.addAll(other.dwObligateField_);
					}
					onChanged();
				}
				if (!other.strObligateField_.isEmpty()) {
					if (this.strObligateField_.isEmpty()) {
						this.strObligateField_ = other.strObligateField_;
						this.bitField0_ &= -9;
					} else {
						ensureStrObligateFieldIsMutable();
						this.strObligateField_.addAll(other.strObligateField_);
					}
					onChanged();
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder setDwObligateField(int index, int value) {
				ensureDwObligateFieldIsMutable();
				this.dwObligateField_.set(index, Integer.valueOf(value));
				onChanged();
				return this;
			}

			public Builder setDwServerTime(int value) {
				this.bitField0_ |= 2;
				this.dwServerTime_ = value;
				onChanged();
				return this;
			}

			public Builder setDwresult(int value) {
				this.bitField0_ |= 1;
				this.dwresult_ = value;
				onChanged();
				return this;
			}

			public Builder setStrObligateField(int index,
					String value) {
				if (value == null)
					throw new NullPointerException();
				ensureStrObligateFieldIsMutable();
				this.strObligateField_.set(index, value);
				onChanged();
				return this;
			}

			private void ensureDwObligateFieldIsMutable() {
				if ((this.bitField0_ & 0x4) != 4) {
					this.dwObligateField_ = new ArrayList<Integer>(
							this.dwObligateField_);
					this.bitField0_ |= 4;
				}
			}

			private void ensureStrObligateFieldIsMutable() {
				if ((this.bitField0_ & 0x8) != 8) {
					this.strObligateField_ = new LazyStringArrayList(
							this.strObligateField_);
					this.bitField0_ |= 8;
				}
			}
		}
	}

	public static abstract interface getServerTimeAckOrBuilder extends
			MessageOrBuilder {
		public abstract int getDwObligateField(int index);

		public abstract int getDwObligateFieldCount();

		public abstract List<Integer> getDwObligateFieldList();

		public abstract int getDwServerTime();

		public abstract int getDwresult();

		public abstract String getStrObligateField(int index);

		public abstract ByteString getStrObligateFieldBytes(int index);

		public abstract int getStrObligateFieldCount();

		public abstract List<String> getStrObligateFieldList();

		public abstract boolean hasDwServerTime();

		public abstract boolean hasDwresult();
	}

	public static final class getServerTimeReq extends
			GeneratedMessage implements
			ServerList.getServerTimeReqOrBuilder {
		private static final getServerTimeReq defaultInstance = new getServerTimeReq(
				true);
		public static final int DWOBLIGATEFIELD_FIELD_NUMBER = 1;
		public static final int STROBLIGATEFIELD_FIELD_NUMBER = 2;
		public static Parser<getServerTimeReq> PARSER = new AbstractParser<getServerTimeReq>() {
			@Override
			public ServerList.getServerTimeReq parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new ServerList.getServerTimeReq(input,
						extensionRegistry);
			}
		};
		private static final long serialVersionUID = 0L;
		private int memoizedSerializedSize = -1;
		private final UnknownFieldSet unknownFields;
		private byte memoizedIsInitialized = -1;
		private List<Integer> dwObligateField_;
		private LazyStringList strObligateField_;

		static {
			defaultInstance.initFields();
		}

		private getServerTimeReq(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private getServerTimeReq(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static getServerTimeReq getDefaultInstance() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeReq_descriptor;
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public static Builder newBuilder(
				ServerList.getServerTimeReq prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public static getServerTimeReq parseDelimitedFrom(
				InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static getServerTimeReq parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static getServerTimeReq parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static getServerTimeReq parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static getServerTimeReq parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static getServerTimeReq parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static getServerTimeReq parseFrom(CodedInputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static getServerTimeReq parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static getServerTimeReq parseFrom(InputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static getServerTimeReq parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public ServerList.getServerTimeReq getDefaultInstanceForType() {
			return defaultInstance;
		}

		public int getDwObligateField(int index) {
			return this.dwObligateField_.get(index).intValue();
		}

		public int getDwObligateFieldCount() {
			return this.dwObligateField_.size();
		}

		public List<Integer> getDwObligateFieldList() {
			return this.dwObligateField_;
		}

		public Parser<getServerTimeReq> getParserForType() {
			return PARSER;
		}

		public String getStrObligateField(int index) {
			return this.strObligateField_.get(index);
		}

		public ByteString getStrObligateFieldBytes(int index) {
			return this.strObligateField_.getByteString(index);
		}

		public int getStrObligateFieldCount() {
			return this.strObligateField_.size();
		}

		public List<String> getStrObligateFieldList() {
			return this.strObligateField_;
		}

		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			int dataSize = 0;
			for (int index = 0; index < this.dwObligateField_.size(); index++) {
				dataSize += CodedOutputStream
						.computeInt32SizeNoTag(this.dwObligateField_
								.get(index).intValue());
			}
			size += dataSize + 1 * getDwObligateFieldList().size();
			dataSize = 0;
			for (int index = 0; index < this.strObligateField_.size(); index++) {
				dataSize += CodedOutputStream
						.computeBytesSizeNoTag(this.strObligateField_
								.getByteString(index));
			}
			size += dataSize + 1 * getStrObligateFieldList().size();
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeReq_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							ServerList.getServerTimeReq.class,
							Builder.class);
		}

		private void initFields() {
			this.dwObligateField_ = Collections.emptyList();
			this.strObligateField_ = LazyStringArrayList.EMPTY;
		}

		private getServerTimeReq(
				CodedInputStream input,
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
					default:
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					case 0:
						done = true;
						break;
					case 8:
						if ((mutable_bitField0_ & 0x1) != 1) {
							this.dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 1;
						}
						this.dwObligateField_
								.add(Integer.valueOf(input.readInt32()));
						break;
					case 10: {
						int length = input.readRawVarint32();
						int limit = input.pushLimit(length);
						if (((mutable_bitField0_ & 0x1) != 1)
								&& (input.getBytesUntilLimit() > 0)) {
							this.dwObligateField_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 1;
						}
						while (input.getBytesUntilLimit() > 0)
							this.dwObligateField_.add(Integer
									.valueOf(input.readInt32()));
						input.popLimit(limit);
						break;
					}
					case 18:
						if ((mutable_bitField0_ & 0x2) != 2) {
							this.strObligateField_ = new LazyStringArrayList();
							mutable_bitField0_ |= 2;
						}
						this.strObligateField_.add(input.readBytes());
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				if ((mutable_bitField0_ & 0x1) == 1) {
					this.dwObligateField_ = Collections
							.unmodifiableList(this.dwObligateField_);
				}
				if ((mutable_bitField0_ & 0x2) == 2) {
					this.strObligateField_ = new UnmodifiableLazyStringList(
							this.strObligateField_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public final boolean isInitialized() {
			byte initialized = this.memoizedIsInitialized;
			if (initialized == 1)
				return true;
			if (initialized == 0)
				return false;
			this.memoizedIsInitialized = 1;
			return true;
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		protected Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public void writeTo(CodedOutputStream output)
				throws IOException {
			getSerializedSize();
			int i = 0;
			while (i < this.dwObligateField_.size()) {
				output.writeInt32(1, this.dwObligateField_.get(i).intValue());
				++i;
			}
			int j = 0;
			while (j < this.strObligateField_.size()) {
				output.writeBytes(2,
						this.strObligateField_
								.getByteString(j));
				++j;
			}
			getUnknownFields().writeTo(
					output);
		}

		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				ServerList.getServerTimeReqOrBuilder {
			private int bitField0_;

			private List<Integer> dwObligateField_ = Collections
					.emptyList();

			private LazyStringList strObligateField_ = LazyStringArrayList.EMPTY;

			public static final Descriptors.Descriptor getDescriptor() {
				return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeReq_descriptor;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (getServerTimeReq.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder addAllDwObligateField(
					Iterable<? extends Integer> values) {
				ensureDwObligateFieldIsMutable();
				GeneratedMessage.Builder.addAll(values,
						this.dwObligateField_);
				onChanged();
				return this;
			}

			public Builder addAllStrObligateField(
					Iterable<String> values) {
				ensureStrObligateFieldIsMutable();
				GeneratedMessage.Builder.addAll(values,
						this.strObligateField_);
				onChanged();
				return this;
			}

			public Builder addDwObligateField(int value) {
				ensureDwObligateFieldIsMutable();
				this.dwObligateField_.add(Integer.valueOf(value));
				onChanged();
				return this;
			}

			public Builder addStrObligateField(String value) {
				if (value == null)
					throw new NullPointerException();
				ensureStrObligateFieldIsMutable();
				this.strObligateField_.add(value);
				onChanged();
				return this;
			}

			public Builder addStrObligateFieldBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				ensureStrObligateFieldIsMutable();
				this.strObligateField_.add(value);
				onChanged();
				return this;
			}

			public ServerList.getServerTimeReq build() {
				ServerList.getServerTimeReq result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			public ServerList.getServerTimeReq buildPartial() {
				ServerList.getServerTimeReq result = new ServerList.getServerTimeReq(
						this);
				int from_bitField0_ = this.bitField0_;
				if ((this.bitField0_ & 0x1) == 1) {
					this.dwObligateField_ = Collections
							.unmodifiableList(this.dwObligateField_);
					this.bitField0_ &= -2;
				}
				result.dwObligateField_ = this.dwObligateField_;
				if ((this.bitField0_ & 0x2) == 2) {
					this.strObligateField_ = new UnmodifiableLazyStringList(
							this.strObligateField_);
					this.bitField0_ &= -3;
				}
				result.strObligateField_ = this.strObligateField_;
				onBuilt();
				return result;
			}

			public Builder clear() {
				super.clear();
				this.dwObligateField_ = Collections
						.emptyList();
				this.bitField0_ &= -2;
				this.strObligateField_ = LazyStringArrayList.EMPTY;
				this.bitField0_ &= -3;
				return this;
			}

			public Builder clearDwObligateField() {
				this.dwObligateField_ = Collections
						.emptyList();
				this.bitField0_ &= -2;
				onChanged();
				return this;
			}

			public Builder clearStrObligateField() {
				this.strObligateField_ = LazyStringArrayList.EMPTY;
				this.bitField0_ &= -3;
				onChanged();
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public int getDwObligateField(int index) {
				return this.dwObligateField_.get(index)
						.intValue();
			}

			public int getDwObligateFieldCount() {
				return this.dwObligateField_.size();
			}

			public List<Integer> getDwObligateFieldList() {
				return Collections
						.unmodifiableList(this.dwObligateField_);
			}

			public ServerList.getServerTimeReq getDefaultInstanceForType() {
				return ServerList.getServerTimeReq.getDefaultInstance();
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeReq_descriptor;
			}

			public String getStrObligateField(int index) {
				return this.strObligateField_.get(index);
			}

			public ByteString getStrObligateFieldBytes(int index) {
				return this.strObligateField_
						.getByteString(index);
			}

			public int getStrObligateFieldCount() {
				return this.strObligateField_.size();
			}

			public List<String> getStrObligateFieldList() {
				return Collections.unmodifiableList(this.strObligateField_);
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return ServerList.internal_static_com_caldario_msgcloud_login_proto_getServerTimeReq_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								ServerList.getServerTimeReq.class,
								Builder.class);
			}

			public final boolean isInitialized() {
				return true;
			}

			public Builder mergeFrom(Message other) {
				if ((other instanceof ServerList.getServerTimeReq))
					return mergeFrom((ServerList.getServerTimeReq) other);
				super.mergeFrom(other);
				return this;
			}

			public Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				ServerList.getServerTimeReq parsedMessage = null;
				try {
					parsedMessage = ServerList.getServerTimeReq.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (ServerList.getServerTimeReq) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}

			public Builder mergeFrom(ServerList.getServerTimeReq other) {
				if (other == ServerList.getServerTimeReq
						.getDefaultInstance())
					return this;
				if (!other.dwObligateField_.isEmpty()) {
					if (this.dwObligateField_.isEmpty()) {
						this.dwObligateField_ = other.dwObligateField_;
						this.bitField0_ &= -2;
					} else {
						ensureDwObligateFieldIsMutable();
						this.dwObligateField_.addAll(other.dwObligateField_);
					}
					onChanged();
				}
				if (!other.strObligateField_.isEmpty()) {
					if (this.strObligateField_.isEmpty()) {
						this.strObligateField_ = other.strObligateField_;
						this.bitField0_ &= -3;
					} else {
						ensureStrObligateFieldIsMutable();
						this.strObligateField_.addAll(other.strObligateField_);
					}
					onChanged();
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder setDwObligateField(int index, int value) {
				ensureDwObligateFieldIsMutable();
				this.dwObligateField_.set(index, Integer.valueOf(value));
				onChanged();
				return this;
			}

			public Builder setStrObligateField(int index,
					String value) {
				if (value == null)
					throw new NullPointerException();
				ensureStrObligateFieldIsMutable();
				this.strObligateField_.set(index, value);
				onChanged();
				return this;
			}

			private void ensureDwObligateFieldIsMutable() {
				if ((this.bitField0_ & 0x1) != 1) {
					this.dwObligateField_ = new ArrayList<Integer>(
							this.dwObligateField_);
					this.bitField0_ |= 1;
				}
			}

			private void ensureStrObligateFieldIsMutable() {
				if ((this.bitField0_ & 0x2) != 2) {
					this.strObligateField_ = new LazyStringArrayList(
							this.strObligateField_);
					this.bitField0_ |= 2;
				}
			}
		}
	}

	public static abstract interface getServerTimeReqOrBuilder extends
			MessageOrBuilder {
		public abstract int getDwObligateField(int index);

		public abstract int getDwObligateFieldCount();

		public abstract List<Integer> getDwObligateFieldList();

		public abstract String getStrObligateField(int index);

		public abstract ByteString getStrObligateFieldBytes(int index);

		public abstract int getStrObligateFieldCount();

		public abstract List<String> getStrObligateFieldList();
	}
}
