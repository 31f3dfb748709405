/*
 * Assembles, in code, the proto3 file description of this package's messages, links it once at
 * class load, and exposes each message's descriptor and field accessor table through static fields
 * that the message classes read. The helpers message, field and value build the description
 * pieces. The static block must link the file before any lookup, and each table is built from its
 * descriptor right after that descriptor is found. Any validation failure aborts class
 * initialization, so every message class that reads these fields fails with it.
 */
package com.appodeal.ads.config;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.EnumDescriptorProto;
import com.google.protobuf.DescriptorProtos.EnumValueDescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Label;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Descriptor holder of the messages in this package: the file descriptor and, per message, its
 * descriptor and field accessor table. Field numbers and types are the ones each message class
 * reads and writes on the wire.
 */
public final class ConfigProto {
    /**
     * Prefix for the type names of message and enum fields. The leading dot makes the result fully
     * qualified, so it is resolved as written rather than relative to the message that refers to
     * it.
     */
    private static final String PACKAGE = ".com.appodeal.ads.config.";
    /**
     * Set once in the static block and never reassigned; getDescriptor returns it.
     */
    private static final Descriptors.FileDescriptor file;

    /**
     * Each descriptor and table pair below is filled by the static block. A table starts without
     * accessors; it is bound to its message and builder classes on the first
     * internalGetFieldAccessorTable call of that class, as LocationInfo, NetworkInfo and
     * PricingInfo do.
     */
    static final Descriptors.Descriptor flagMessageDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable flagMessageFieldAccessorTable;
    static final Descriptors.Descriptor sessionInfoDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable sessionInfoFieldAccessorTable;
    static final Descriptors.Descriptor sessionInfo2Descriptor;
    static final GeneratedMessageV3.FieldAccessorTable sessionInfo2FieldAccessorTable;
    static final Descriptors.Descriptor networkSettingsDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable networkSettingsFieldAccessorTable;
    static final Descriptors.Descriptor networkConfigDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable networkConfigFieldAccessorTable;
    static final Descriptors.Descriptor metricsBatchDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable metricsBatchFieldAccessorTable;
    static final Descriptors.Descriptor adEventDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable adEventFieldAccessorTable;
    /** ConfigMessage's descriptor and table. */
    static final Descriptors.Descriptor descriptor;
    static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;
    static final Descriptors.Descriptor networkInfoDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable networkInfoFieldAccessorTable;
    static final Descriptors.Descriptor locationInfoDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable locationInfoFieldAccessorTable;
    static final Descriptors.Descriptor pricingInfoDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable pricingInfoFieldAccessorTable;
    static final Descriptors.Descriptor sdkConfigDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable sdkConfigFieldAccessorTable;

    static {
        // Field numbers are the wire tags, so renumbering a field makes data written earlier
        // decode into a different or unknown field. Message order is free: SessionInfo2 names
        // ConfigMessage before it is added, which works because buildFrom resolves type names only
        // once the whole file is assembled.
        FileDescriptorProto proto = FileDescriptorProto.newBuilder()
                .setName("com/appodeal/ads/config/config.proto")
                .setPackage("com.appodeal.ads.config")
                .setSyntax("proto3")
                .addMessageType(message("FlagMessage",
                        field("enabled", 1, Type.TYPE_BOOL)))
                .addMessageType(message("SessionInfo",
                        field("app_name", 1, Type.TYPE_STRING),
                        field("bundle_id", 2, Type.TYPE_STRING),
                        field("session_start", 3, Type.TYPE_INT64),
                        field("sdk_version", 4, Type.TYPE_STRING),
                        field("os_version", 5, Type.TYPE_STRING),
                        field("debug", 6, Type.TYPE_BOOL),
                        field("country", 7, Type.TYPE_STRING),
                        field("device_model", 8, Type.TYPE_STRING),
                        field("network_type", 9, Type.TYPE_INT32),
                        field("session_duration", 10, Type.TYPE_INT64),
                        field("locale", 11, Type.TYPE_STRING),
                        field("timezone", 12, Type.TYPE_STRING),
                        field("event_count", 13, Type.TYPE_INT64),
                        field("crash_count", 14, Type.TYPE_INT64)))
                .addMessageType(message("SessionInfo2",
                        field("enabled", 1, Type.TYPE_BOOL),
                        field("session_id", 2, Type.TYPE_STRING),
                        field("user_id", 3, Type.TYPE_STRING),
                        field("timestamp", 4, Type.TYPE_INT64),
                        field("device_id", 5, Type.TYPE_STRING),
                        field("duration", 6, Type.TYPE_INT64),
                        field("count", 7, Type.TYPE_INT32),
                        field("config", 8, Type.TYPE_MESSAGE, "ConfigMessage"),
                        field("end_time", 9, Type.TYPE_INT64),
                        field("start_time", 10, Type.TYPE_INT64),
                        field("priority", 11, Type.TYPE_INT32)))
                .addMessageType(message("NetworkSettings",
                        field("name", 1, Type.TYPE_STRING),
                        field("value", 2, Type.TYPE_STRING),
                        field("count", 3, Type.TYPE_INT32)))
                .addMessageType(message("NetworkConfig",
                        field("enabled", 1, Type.TYPE_BOOL),
                        field("settings", 2, Type.TYPE_MESSAGE, "NetworkSettings"),
                        field("label", 3, Type.TYPE_STRING),
                        field("description", 4, Type.TYPE_STRING)))
                .addMessageType(message("MetricsBatch",
                        field("weight", 1, Type.TYPE_FLOAT),
                        field("label", 2, Type.TYPE_STRING),
                        field("tags", 3, Type.TYPE_STRING).toBuilder().setLabel(Label.LABEL_REPEATED).build(),
                        field("extras", 4, Type.TYPE_STRING).toBuilder().setLabel(Label.LABEL_REPEATED).build()))
                .addMessageType(message("AdEvent",
                        field("type", 1, Type.TYPE_ENUM, "AdEvent.Action"),
                        field("name", 2, Type.TYPE_STRING),
                        field("count", 3, Type.TYPE_INT32),
                        field("details", 4, Type.TYPE_STRING),
                        field("value", 5, Type.TYPE_FLOAT))
                        .addEnumType(EnumDescriptorProto.newBuilder().setName("Action")
                                .addValue(value("INSTALL", 0))
                                .addValue(value("IAP", 1))
                                .addValue(value("SHOW", 2))
                                .addValue(value("CLICK", 3))
                                .addValue(value("FINISH", 4))))
                .addMessageType(message("ConfigMessage",
                        field("text", 1, Type.TYPE_STRING),
                        field("enabled", 2, Type.TYPE_BOOL),
                        field("verbose", 3, Type.TYPE_BOOL),
                        field("cached", 4, Type.TYPE_BOOL),
                        field("items", 5, Type.TYPE_STRING).toBuilder().setLabel(Label.LABEL_REPEATED).build(),
                        field("deprecated_flag", 6, Type.TYPE_BOOL)))
                .addMessageType(message("NetworkInfo"))
                .addMessageType(message("LocationInfo"))
                .addMessageType(message("PricingInfo"))
                .addMessageType(message("SdkConfig",
                        field("device", 1, Type.TYPE_MESSAGE, "SessionInfo"),
                        field("app", 2, Type.TYPE_MESSAGE, "SessionInfo2"),
                        field("network", 3, Type.TYPE_MESSAGE, "NetworkInfo"),
                        field("session", 4, Type.TYPE_MESSAGE, "NetworkConfig"),
                        field("user", 5, Type.TYPE_MESSAGE, "FlagMessage"),
                        field("location", 6, Type.TYPE_MESSAGE, "LocationInfo"),
                        field("ad", 7, Type.TYPE_MESSAGE, "MetricsBatch"),
                        field("app_key", 8, Type.TYPE_STRING),
                        field("app_name", 9, Type.TYPE_STRING),
                        field("ext", 10, Type.TYPE_MESSAGE, "ConfigMessage"),
                        field("pricing", 11, Type.TYPE_MESSAGE, "PricingInfo"),
                        field("status", 12, Type.TYPE_MESSAGE, "AdEvent"),
                        field("timestamp", 13, Type.TYPE_INT64)))
                .build();
        // The empty dependency array means every type name must resolve inside this file. A
        // dangling name, a duplicate field number or a similar defect throws
        // DescriptorValidationException here.
        try {
            file = Descriptors.FileDescriptor.buildFrom(proto, new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            // Wrapping makes class initialization fail; the JVM then reports NoClassDefFoundError
            // on every later use of ConfigProto, including through the message classes' static
            // getters.
            throw new ExceptionInInitializerError(e);
        }
        // Lookups take the short name within the file's package. Each table must come after its
        // descriptor, but the pairs may be set in any order relative to each other.
        flagMessageDescriptor = file.findMessageTypeByName("FlagMessage");
        flagMessageFieldAccessorTable = table(flagMessageDescriptor);
        sessionInfoDescriptor = file.findMessageTypeByName("SessionInfo");
        sessionInfoFieldAccessorTable = table(sessionInfoDescriptor);
        sessionInfo2Descriptor = file.findMessageTypeByName("SessionInfo2");
        sessionInfo2FieldAccessorTable = table(sessionInfo2Descriptor);
        networkSettingsDescriptor = file.findMessageTypeByName("NetworkSettings");
        networkSettingsFieldAccessorTable = table(networkSettingsDescriptor);
        networkConfigDescriptor = file.findMessageTypeByName("NetworkConfig");
        networkConfigFieldAccessorTable = table(networkConfigDescriptor);
        metricsBatchDescriptor = file.findMessageTypeByName("MetricsBatch");
        metricsBatchFieldAccessorTable = table(metricsBatchDescriptor);
        adEventDescriptor = file.findMessageTypeByName("AdEvent");
        adEventFieldAccessorTable = table(adEventDescriptor);
        descriptor = file.findMessageTypeByName("ConfigMessage");
        fieldAccessorTable = table(descriptor);
        networkInfoDescriptor = file.findMessageTypeByName("NetworkInfo");
        networkInfoFieldAccessorTable = table(networkInfoDescriptor);
        locationInfoDescriptor = file.findMessageTypeByName("LocationInfo");
        locationInfoFieldAccessorTable = table(locationInfoDescriptor);
        pricingInfoDescriptor = file.findMessageTypeByName("PricingInfo");
        pricingInfoFieldAccessorTable = table(pricingInfoDescriptor);
        sdkConfigDescriptor = file.findMessageTypeByName("SdkConfig");
        sdkConfigFieldAccessorTable = table(sdkConfigDescriptor);
    }

    /**
     * No instances; the class only holds static state.
     */
    private ConfigProto() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        // Reaching this runs the static block on first use, so whenever it returns, the file is
        // already linked.
        return file;
    }

    /**
     * Returns the builder rather than a built message so a caller can keep chaining on it, as
     * AdEvent does with addEnumType. Fields are added in argument order, which is also the index
     * order that table relies on.
     */
    private static DescriptorProto.Builder message(String name, FieldDescriptorProto... fields) {
        DescriptorProto.Builder message = DescriptorProto.newBuilder().setName(name);
        for (FieldDescriptorProto field : fields) {
            message.addField(field);
        }
        return message;
    }

    private static FieldDescriptorProto field(String name, int number, Type type) {
        // Every field starts as LABEL_OPTIONAL. In a proto3 file without the proto3_optional flag,
        // that means a scalar has no presence and its default value is not written. Repeated
        // fields such as tags, extras and items replace the label afterwards via toBuilder.
        return FieldDescriptorProto.newBuilder().setName(name).setNumber(number).setType(type)
                .setLabel(Label.LABEL_OPTIONAL).build();
    }

    private static FieldDescriptorProto field(String name, int number, Type type, String typeName) {
        // For TYPE_MESSAGE and TYPE_ENUM fields, PACKAGE is prefixed to the short name, so
        // "AdEvent.Action" names the Action enum nested in AdEvent. The result of the
        // three-argument overload is rebuilt, keeping its optional label.
        return field(name, number, type).toBuilder().setTypeName(PACKAGE + typeName).build();
    }

    private static EnumValueDescriptorProto value(String name, int number) {
        // In proto3 the value numbered 0 is the default, so an AdEvent whose type was never set
        // reads back as INSTALL.
        return EnumValueDescriptorProto.newBuilder().setName(name).setNumber(number).build();
    }

    /** The accessor table names each field in camel case, as the message's getters spell it. */
    private static GeneratedMessageV3.FieldAccessorTable table(Descriptors.Descriptor message) {
        // names[i] must line up with field i in declaration order, which is how FieldAccessorTable
        // pairs them. A message with no fields, such as NetworkInfo, gets an empty array.
        String[] names = new String[message.getFields().size()];
        for (int i = 0; i < names.length; i++) {
            // getJsonName turns the snake_case field name into lowerCamelCase, e.g. session_start
            // becomes sessionStart. Upper-casing the first letter gives SessionStart, to which the
            // table adds prefixes such as get, set and has when it later finds the message's
            // methods by reflection.
            String json = message.getFields().get(i).getJsonName();
            names[i] = Character.toUpperCase(json.charAt(0)) + json.substring(1);
        }
        return new GeneratedMessageV3.FieldAccessorTable(message, names);
    }
}
