/*
 * Carries a device's identifier and, optionally, its maker and model in public fields.
 */
package com.evrovan.speech.entity;

/**
 * 设备信息
 */
public class DeviceInfo {

    public DeviceInfo(String uuid) {
        this.uuid = uuid;
    }

    public DeviceInfo(String uuid, String manufacturer, String model) {
        this(uuid);
        this.manufacturer = manufacturer;
        this.model = model;
    }

    public String uuid;                     //设备唯一标识
    public String manufacturer;             //设备制造商（品牌）
    public String model;                    //设备型号

    public String getUuid() {
        return uuid;
    }

    /**
     * Joins maker and model with an underscore. A field that was never set prints as "null", so a
     * uuid-only instance gives "null_null".
     */
    public String getManufacturerAndmodel() {
        return manufacturer + "_" + model;
    }
}
