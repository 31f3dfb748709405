/*
 * Checks that SdkConfig survives protobuf serialization. One test fills every field, some through
 * builders and some through bytes built from descriptors, and expects an equal message and
 * byte-identical output after parsing. The other checks that unknown fields, at the top level and
 * nested, come back unchanged through parse, merge and write.
 */
package com.appodeal.ads.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.UnknownFieldSet;

import java.util.Arrays;

import org.junit.Test;

public class SdkConfigTest {

    /** Bytes written from the descriptor alone, for the fields the builders have no setter for. */
    private static ByteString viaDescriptor(Descriptors.Descriptor type, Object... namesAndValues) {
        // Arguments alternate field name and value, so an odd count fails at i + 1. Each value
        // must match its field's type: an enum value descriptor for enums and a List for repeated
        // fields.
        DynamicMessage.Builder builder = DynamicMessage.newBuilder(type);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            builder.setField(type.findFieldByName((String) namesAndValues[i]), namesAndValues[i + 1]);
        }
        return builder.build().toByteString();
    }

    @Test
    public void sdkConfigWithEveryFieldSetParsesBackEqual() throws Exception {
        // The enum is set through its value descriptor, looked up by name, and is read back as a
        // number below.
        AdEvent status = AdEvent.parser().parseFrom(viaDescriptor(AdEvent.getDescriptor(),
                "type", AdEvent.getDescriptor().findEnumTypeByName("Action").findValueByName("CLICK"),
                "name", "click", "count", 2, "details", "banner", "value", 1.5f));
        ConfigMessage ext = ConfigMessage.parser().parseFrom(viaDescriptor(ConfigMessage.getDescriptor(),
                "text", "ext", "enabled", true, "verbose", true, "cached", true,
                "items", Arrays.asList("i1", "i2"), "deprecated_flag", true));
        // Starts from parsed bytes that hold only the extras list, then adds the fields the
        // builder can set.
        MetricsBatch ad = MetricsBatch.newBuilderFrom(MetricsBatch.parser().parseFrom(
                viaDescriptor(MetricsBatch.getDescriptor(), "extras", Arrays.asList("e1"))))
                .setWeight(0.5f).setLabel("batch").addTags("t1").addTags("t2").build();
        // Network and location get empty default instances, which still count as set and are
        // written as empty messages. mergeExt and mergeStatus on a fresh builder end up the same
        // as setting those messages.
        SdkConfig config = SdkConfig.newBuilder()
                .setDevice(SessionInfo.newBuilder().setAppName("app").setBundleId("com.app")
                        .setSessionStart(1).setSdkVersion("3.0").setOsVersion("15").setDebug(true)
                        .setCountry("TH").setDeviceModel("Pixel").setNetworkType(2)
                        .setSessionDuration(3).setLocale("th_TH").setTimezone("Asia/Bangkok")
                        .setEventCount(4).setCrashCount(5).build())
                .setApp(SessionInfo2.newBuilder().setEnabled(true).setSessionId("s").setUserId("u")
                        .setTimestamp(6).setDeviceId("d").setDuration(7).setCount(8).setConfig(ext)
                        .setEndTime(9).setStartTime(10).setPriority(11).build())
                .setNetwork(NetworkInfo.getDefaultInstance())
                .setSession(NetworkConfig.newBuilder().setEnabled(true).setLabel("wifi")
                        .setDescription("home").setSettings(NetworkSettings.newBuilder()
                                .setName("n").setValue("v").setCount(12).build()).build())
                .setUser(FlagMessage.newBuilder().setEnabled(true).build())
                .setLocation(LocationInfo.getDefaultInstance())
                .setAd(ad)
                .setAppKey("key")
                .setAppName("name")
                .mergeExt(ext)
                .setPricing(PricingInfo.newBuilder())
                .mergeStatus(status)
                .setTimestamp(13)
                .build();

        byte[] bytes = config.toByteArray();
        SdkConfig parsed = SdkConfig.newBuilder().mergeFrom(bytes).build();

        // Message equality compares every field and the unknown fields, so anything dropped or
        // changed fails here.
        assertEquals(config, parsed);
        assertEquals(Arrays.asList("t1", "t2"), parsed.getAd().getTagsList());
        assertEquals(Arrays.asList("e1"), parsed.getAd().getExtrasList());
        assertEquals(Arrays.asList("i1", "i2"), parsed.getApp().getConfig().getItemsList());
        // The status type is read as its number, and the test expects 3 for CLICK.
        assertEquals(3, parsed.getStatus().getType());
        assertEquals("banner", parsed.getStatus().getDetails());
        // The descriptors read the same bytes with no field left over and write them back as they were.
        DynamicMessage described = DynamicMessage.parseFrom(SdkConfig.getDescriptor(), bytes);
        assertTrue(described.getUnknownFields().asMap().isEmpty());
        assertArrayEquals(bytes, described.toByteArray());
    }

    @Test
    public void unknownFieldsAreKeptThroughParseMergeAndWrite() throws Exception {
        // Field 99 is a varint holding 7; the test relies on neither message declaring that
        // number.
        UnknownFieldSet unknown = UnknownFieldSet.newBuilder()
                .addField(99, UnknownFieldSet.Field.newBuilder().addVarint(7).build()).build();
        // The same unknown field is put inside network and also appended after the top-level
        // bytes; a protobuf message is a sequence of fields, so the concatenation is still one
        // valid SdkConfig.
        byte[] bytes = SdkConfig.newBuilder()
                .setAppKey("key")
                .setNetwork(NetworkInfo.parser().parseFrom(unknown.toByteString()))
                .build().toByteString().concat(unknown.toByteString()).toByteArray();

        SdkConfig parsed = SdkConfig.getDefaultInstance().getParserForType().parseFrom(bytes);

        assertEquals("key", parsed.getAppKey());
        assertEquals(unknown, parsed.getUnknownFields());
        assertEquals(unknown, parsed.getNetwork().getUnknownFields());
        // The bytes match because unknown fields are written after the known ones, which is where
        // the appended field already was.
        assertArrayEquals(bytes, parsed.toByteArray());
        // Merging a parsed message into an empty builder must carry its unknown fields along too.
        assertEquals(parsed, SdkConfig.newBuilder().mergeFrom(parsed).build());
    }
}
