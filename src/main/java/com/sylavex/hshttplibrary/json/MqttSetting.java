/*
 * Wraps one MqttSettingDetail under the property name mqtt, which stays null until set.
 */
package com.sylavex.hshttplibrary.json;

public class MqttSetting {


	private MqttSettingDetail mqtt;
	
	public MqttSettingDetail getMqtt() {
		return mqtt;
	}

	public void setMqtt(MqttSettingDetail mqtt) {
		this.mqtt = mqtt;
	}

}
