// Stand-in for the UVCCamera library's DeviceFilter: the <usb-device> entries of a device filter XML
// (vendor-id, product-id, class, subclass, protocol; an absent attribute matches anything).
package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public final class DeviceFilter {
    private static final String TAG = "DeviceFilter";

    private final int vendorId;
    private final int productId;
    private final int clazz;
    private final int subclass;
    private final int protocol;

    private DeviceFilter(XmlPullParser parser) {
        vendorId = attribute(parser, "vendor-id");
        productId = attribute(parser, "product-id");
        clazz = attribute(parser, "class");
        subclass = attribute(parser, "subclass");
        protocol = attribute(parser, "protocol");
    }

    public static List<DeviceFilter> getDeviceFilters(Context context, int deviceFilterXmlId) {
        List<DeviceFilter> filters = new ArrayList<>();
        try {
            XmlPullParser parser = context.getResources().getXml(deviceFilterXmlId);
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
                    filters.add(new DeviceFilter(parser));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read device filter", e);
        }
        return filters;
    }

    private static int attribute(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? -1 : Integer.decode(value);
    }

    public boolean matches(UsbDevice device) {
        if ((vendorId != -1 && device.getVendorId() != vendorId) || (productId != -1 && device.getProductId() != productId)) {
            return false;
        }
        if (matches(device.getDeviceClass(), device.getDeviceSubclass(), device.getDeviceProtocol())) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            if (matches(intf.getInterfaceClass(), intf.getInterfaceSubclass(), intf.getInterfaceProtocol())) {
                return true;
            }
        }
        return false;
    }

    private boolean matches(int clazz, int subclass, int protocol) {
        return (this.clazz == -1 || clazz == this.clazz) && (this.subclass == -1 || subclass == this.subclass)
                && (this.protocol == -1 || protocol == this.protocol);
    }
}
